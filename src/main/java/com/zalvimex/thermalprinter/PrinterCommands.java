package com.zalvimex.thermalprinter;

/** ESC/POS command bytes for the Bluetooth receipt printers. */
public final class PrinterCommands {
    private PrinterCommands() {
    }

    public static final byte HT = 0x9;
    public static final byte LF = 0x0A;
    public static final byte CR = 0x0D;
    public static final byte ESC = 0x1B;
    public static final byte DLE = 0x10;
    public static final byte GS = 0x1D;
    public static final byte FS = 0x1C;
    public static final byte STX = 0x02;
    public static final byte US = 0x1F;
    public static final byte CAN = 0x18;
    public static final byte CLR = 0x0C;
    public static final byte EOT = 0x04;

    /** ESC @: reset the printer to its power-on settings */
    public static final byte[] INIT = {27, 64};
    /** LF: print the buffer and go to the next line */
    public static final byte[] FEED_LINE = {10};
    /** GS V 66 0: feed to the cutter and cut */
    public static final byte[] FEED_PAPER_AND_CUT = {0x1D, 0x56, 66, 0x00};
    /** ESC a n: left / centre / right alignment */
    public static final byte[] ESC_ALIGN_LEFT = new byte[]{0x1b, 'a', 0x00};
    public static final byte[] ESC_ALIGN_CENTER = new byte[]{0x1b, 'a', 0x01};
    public static final byte[] ESC_ALIGN_RIGHT = new byte[]{0x1b, 'a', 0x02};
}
