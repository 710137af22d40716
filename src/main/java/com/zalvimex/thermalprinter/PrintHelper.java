/*
 * Turns receipt text into printer command bytes and sends each piece straight to a
 * BluetoothService, with the per-line character width fixed when an instance is made through
 * initiate. The transaction-text, barcode and two-column helpers all go through print, which
 * writes at once and swallows failures, so bytes reach the printer in call order with no
 * buffering. A text line is sent as a style array, an alignment command, the UTF-8 text and then a
 * line feed. The column layout pads text on the left with fill and wraps long values over several
 * lines, using a Holder flag to tell its loops whether text remains.
 */
package com.zalvimex.thermalprinter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

public class PrintHelper {
    /**
     * The wrap helpers return this value to signal that nothing is left to print on a following
     * line.
     */
    public static final String EMPTY = "";
    private final int LEFT = 1;
    private final int RIGHT = 2;
    private final char STAR_CHAR = '*';
    private final char DASH_CHAR = '-';
    private final char SPACE_CHAR = ' ';
    /**
     * number of chars printable per line
     */
    private int NO_OF_CHARS;
    /**
     * Take b as 0 to get normal character size
     */
    private int NORMAL = 1;
    /**
     * Take b as 16 to get text only in width
     **/
    private int MEDIUM = 5;
    /**
     * Take b as 8 for get bold characters
     */
    private int BOLD = 2;
    /**
     * Take b as 1 to get text in small size
     */
    private int SMALL = 4;
    /**
     * Style selector passed to getTextSizeAndStyleBytes, which turns it into 0x80 as the third
     * command byte.
     */
    private int UNDERLINE = 3;
    /**
     * Take b as 32 to get Large text size
     */
    private int LARGE = 6;
    private int SR_WIDTH = 3;
    /**
     * Read only for the NORMAL selector, and assigned only here, so NORMAL always gives a third
     * byte of 0x00.
     */
    private int pageSize = 2;

    /**
     * May be null, in which case print drops every byte without error.
     */
    private BluetoothService service;

    byte[] tmp_ESC_M_n;
    FileOutputStream fileOutputStream;

    /**
     * Sent by printTextInCenter before its text; it starts with the same two bytes as the array
     * from getTextSizeAndStyleBytes, followed by two zero bytes.
     */
    byte[] ESC_dollors_nL_nH = new byte[]{0x1B, 0x21, 0x00, 0x00};
    byte[] ESC_a_n = new byte[]{0x1B, 0x61, 0x00};
    byte[] GS_exclamationmark_n = new byte[]{0x1D, 0x21, 0x00};
    byte[] ESC_M_n = new byte[]{0x1B, 0x4D, 0x00};
    byte[] GS_E_n = new byte[]{0x1B, 0x45, 0x00};
    byte[] ESC_line_n = new byte[]{0x1B, 0x2D, 0x00};
    byte[] ESC_lbracket_n = new byte[]{0x1B, '{', 0x00};
    byte[] GS_B_n = new byte[]{0x1D, 'B', 0x00};
    byte[] ESC_V_n = new byte[]{0x1B, 'V', 0x00};
    byte[] FS_line_n = new byte[]{0x1C, '-', 0x00};
    byte[] FS_AND = new byte[]{0x1C, '&'};
    byte[] ESC_9_n = new byte[]{0x1B, '9', 0x01};
    byte[] FONT2 = new byte[]{0x1b, 0x21, 0x20};

    /**
     * Constructor
     *
     * @param service   {@link BluetoothService}
     * @param noOfChars Number of chars printable per line
     */
    private PrintHelper(BluetoothService service, int noOfChars) {
        this.service = service;
        this.NO_OF_CHARS = noOfChars;
    }

    /**
     * Instantiate the print helper class
     *
     * @param service   {@link BluetoothService}
     * @param noOfChars Number of chars printable per line
     */
    public static PrintHelper initiate(BluetoothService service, int noOfChars) {
        // The constructor is private, so this is the only way to get an instance; noOfChars sets
        // the length of dash and star lines.
        return new PrintHelper(service, noOfChars);
    }

    /**
     * Prints the transaction text to the device
     *
     * @param txnText String text
     */
    public PrintHelper printTxnText(String txnText) {
        printTextInCenter(txnText, SMALL);

        // Adding extra line feed at end
        printLineFeed();
        printLineFeed();
        printLineFeed();
        printLineFeed();

        // Returning this lets callers chain further calls.
        return this;
    }

    /**
     * Prints barcode
     *
     * @param barcode barcode content
     */
    public void printBarcode(String barcode) {
        try {
            // The buffer holds the three header bytes, the barcode data and a closing zero byte,
            // which stays at its default value of 0x00.
            byte b1[] = new byte[]{0x1D, 0x6B, 0x04};
            byte b[] = new byte[4 + barcode.length()];
            System.arraycopy(b1, 0, b, 0, b1.length);
            // Copies barcode.length() bytes of the UTF-8 form, which equals the encoded length
            // when every character encodes to one byte, as digits and ASCII letters do.
            System.arraycopy(barcode.getBytes("UTF-8"), 0, b, b1.length, barcode.length());

            print(b);

            printLineFeed();
        } catch (Exception e) {
            // Failures are only logged, so nothing after the failing step is sent.
            e.printStackTrace();
        }
    }

    private String wrapTextIfNeededWithPadding(String value, StringBuilder targetSB, int column1Width, int textSize, Holder holder) {
        // The test is strict because one space is appended: value plus the space must fit in
        // column1Width, and fill then pads its left side to that width.
        if (value.length() < column1Width) {
            targetSB.append(fill(column1Width, value + extraPad(), SPACE_CHAR, textSize));
            return EMPTY;
        } else {
            holder.continueLoop = true;
            // Splitting at column1Width - 1 leaves room for the appended space, so the
            // first-column piece is always exactly column1Width wide.
            String split[] = splitString(value, column1Width - 1);
            targetSB.append(split[0] + extraPad());
            return split[1];
        }
    }

    private String wrapTextIfNeeded(String value, StringBuilder targetSB, int column2Width, int textSize, Holder holder) {
        // A value that fits is right-aligned in column2Width; a longer one yields its first
        // column2Width characters now and returns the rest.
        if (value.length() <= column2Width) {
            targetSB.append(fill(column2Width, EMPTY + value, SPACE_CHAR, textSize));
            return EMPTY;
        } else {
            holder.continueLoop = true;
            String split[] = splitString(value, column2Width);
            targetSB.append(split[0]);
            return split[1];
        }
    }

    /**
     * Example with optText1, columnWidth 20 and txt2 "5.00": column1Width is 16, so "Chicken
     * biryani large" prints as "Chicken biryani " + "5.00" and then " large " right-padded to 16
     * on a second line.
     */
    private void printIn2Cols(String txt1, String txt2, int columnWidth, boolean optText1, int pad, int txtSize, int alignment) {
        try {
            StringBuilder builder = new StringBuilder();
            Holder holder = new Holder();
            if (optText1) {
                int column1Width = columnWidth - txt2.length();
                // string value
                String value = txt1;
                while (true) {
                    holder.continueLoop = false;
                    builder.setLength(0);
                    value = wrapTextIfNeededWithPadding(value, builder, column1Width, pad, holder);
                    builder.append(txt2);
                    if (alignment == RIGHT) printTextOnRight(builder.toString(), txtSize);
                    else printTextOnLeft(builder.toString(), txtSize);
                    printLineFeed();
                    // Cleared so that continuation lines carry only the wrapped first-column text.
                    txt2 = EMPTY;
                    if (!holder.continueLoop) break;
                }
            } else {
                int column2Width = columnWidth - txt1.length();
                String col1 = txt1;
                String col2 = txt2;
                do {
                    holder.continueLoop = false;
                    builder.setLength(0);
                    builder.append(col1);
                    // After the first line col1 becomes spaces of the same length, so wrapped
                    // second-column text stays indented under its column.
                    col1 = fill(col1.length(), EMPTY, SPACE_CHAR, NORMAL);
                    // Example: txt1 "Qty: " and columnWidth 20 give column2Width 15, so 20
                    // characters of txt2 print as 15 on the first line and 5 right-aligned behind
                    // five spaces on the next.
                    col2 = wrapTextIfNeeded(col2, builder, column2Width, pad, holder);
                    if (alignment == RIGHT) printTextOnRight(builder.toString(), txtSize);
                    else printTextOnLeft(builder.toString(), txtSize);
                    printLineFeed();
                } while (holder.continueLoop);
            }
        } catch (Exception e) {
            // Any exception ends the layout after the lines already sent.
            e.printStackTrace();
        }

    }

    /**
     * Splits a String of specific length at specific index
     *
     * @param token       value to split
     * @param splitLength index to split
     * @return the part before the index and the part from the index on
     */
    private String[] splitString(String token, int splitLength) {
        String[] split = new String[2];
        // splitLength must lie between 0 and token.length(), or substring throws; the callers only
        // split values at least that long.
        split[0] = token.substring(0, splitLength);
        split[1] = token.substring(splitLength, token.length());
        return split;
    }

    /**
     * Left-pads the text with a definite character up to the max size
     *
     * @param maxSize        Max size of the string <b>Eg: 60</b>
     * @param actualTextSize Text to pad
     * @param extraPadChar   Pad character. Eg: Use <b>' ' </b> space to add spaces or use <b>f</b> to add f
     * @param b              Unused
     * @return the padded text
     */
    private String fill(int maxSize, String actualTextSize, char extraPadChar, int b) {
        StringBuilder returnSB = new StringBuilder();
        int maxSizeEnd = maxSize;
        // The text must be no longer than maxSize, or the array size is negative and construction
        // throws; fill(5, "ab", '-', x) gives "---ab".
        char chars[] = new char[maxSizeEnd - actualTextSize.length()];
        Arrays.fill(chars, extraPadChar);
        returnSB.append(chars).append(actualTextSize);
        return returnSB.toString();
    }

    /**
     * Resets the print mode and prints text
     *
     * @param value Text to print
     */
    private void printTextInCenter(String value, int a) {
        // Only the reset array and the text are sent, with no alignment bytes, so the alignment
        // last sent stays in effect.
        print(ESC_dollors_nL_nH);
        printText(value);
    }

    /**
     * Prints text on right {@link PrintHelper#printTextOnLeft} reverse operation
     *
     * @param value Text to print
     */
    private void printTextOnRight(String value, int a) {
        // Style first, then alignment, then text; the line feed is left to the caller.
        byte[] b = getTextSizeAndStyleBytes(a);
        print(b);
        print(PrinterCommands.ESC_ALIGN_RIGHT);
        printText(value);
    }

    /**
     * Prints text on left {@link PrintHelper#printTextOnRight} reverse operation
     *
     * @param value Text to print
     */
    private void printTextOnLeft(String value, int a) {

        byte[] b = getTextSizeAndStyleBytes(a);
        print(b);
        print(PrinterCommands.ESC_ALIGN_LEFT);
        printText(value);
    }

    /**
     * Builds a fresh array each call from the selector; a selector matching none of the constants
     * leaves the third byte at 0x00.
     */
    private byte[] getTextSizeAndStyleBytes(int a) {
        byte b[] = new byte[]{0x1B, 0x21, 0x00};

        if (a == BOLD) {
            b[2] = 0x08;
        } else if (a == NORMAL) {
            if (pageSize == 1)
                b[2] = 0x07;
            else
                b[2] = 0x00;
        } else if (a == UNDERLINE) {
            b[2] = (byte) 0x80;
        } else if (a == SMALL) {
            b[2] = 0x01;
        } else if (a == MEDIUM) {
            b[2] = 0x10;
        } else if (a == LARGE) {
            b[2] = 0x20;
        }
        return b;
    }

    private void printDashLine() {
        // Filling empty text yields a line of exactly NO_OF_CHARS dashes.
        printTextOnLeft(fill(NO_OF_CHARS, EMPTY, DASH_CHAR, NORMAL), NORMAL);
    }

    private void printStarLine() {
        printTextOnLeft(fill(NO_OF_CHARS, EMPTY, STAR_CHAR, NORMAL), NORMAL);
    }

    /**
     * Prints text
     *
     * @param value Text to print
     */
    private void printText(String value) {
        try {
            // Encoding errors are logged and the text is skipped.
            print(value.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Feeds the line i.e., goes to next line
     */
    private void printLineFeed() {
        print(PrinterCommands.FEED_LINE);
    }

    private void cutPaper() {
        print(PrinterCommands.FEED_PAPER_AND_CUT);
    }

    /**
     * Prints the given byte array to the printer
     *
     * @param b byte[]
     */
    private void print(byte[] b) {
        // Each write stands alone, so one failure does not stop later calls from being sent.
        try {
            if (service != null) {
                service.write(b);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        print(PrinterCommands.INIT);
    }

    private String extraPad() {
        return SPACE_CHAR + "";
    }

    /**
     * Lets the wrap helpers report whether text remains while their return value carries that
     * remaining text.
     */
    class Holder {
        public boolean continueLoop;
    }

    private void writeToFile(byte[] b) {
        try {
            // The stream is opened once and kept open, so later calls keep writing to the same
            // file; any error is silently ignored.
            if (fileOutputStream == null) {
                fileOutputStream = new FileOutputStream(new File("/sdcard/print_copy.txt"));
            }
            fileOutputStream.write(b);
        }catch (Exception e){

        }
    }
}
