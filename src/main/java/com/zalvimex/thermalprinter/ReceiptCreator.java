/*
 * Lays out text as fixed-width columns for receipts, returning the text and also queuing it on an
 * Epson ePOS2 printer when one is given. Rows are Item arrays, one Item per column, holding text
 * and alignment. print emits the optional header rows, a dashed rule, then each stored row;
 * createLine slices each cell into column-wide chunks and pads them with getStringWithPadding. The
 * static createRow and createRepeatCharacterLine format single lines without any column setup.
 */
package com.zalvimex.thermalprinter;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;

import java.util.ArrayList;

public class ReceiptCreator {

	public static final int ALIGN_LEFT = -1;
	public static final int ALIGN_CENTER = 0;
	public static final int ALIGN_RIGHT = 1;

	ArrayList<Item[]> itemList = new ArrayList<ReceiptCreator.Item[]>();
	Item[] headers;
	/**
	 * Width in characters of each column; the array length fixes the column count that rows are
	 * checked against.
	 */
	int[] numOfColWidth;

	public ReceiptCreator(int[] numOfColWidth, int totalLineWidth) {
		this.numOfColWidth = numOfColWidth;
		int total = 0;
		for (int i = 0; i < numOfColWidth.length; i++) {
			if (numOfColWidth[i] <= 0)
				throw new RuntimeException(
						"Column width should be greater than 1");
			total += numOfColWidth[i];
		}

		// Columns are joined by one space, so n columns need n-1 separators: widths {10,20,8} take
		// 38+2=40 characters. totalLineWidth is only checked here, not stored.
		if (total + numOfColWidth.length - 1 > totalLineWidth) {
			throw new RuntimeException("Total Column width + space exceeds "
					+ totalLineWidth + " characters");
		}
	}

	public static class Item {
		public Item(int alignment, String value) {
			this.alignment = alignment;
			this.value = value;
		}

		int alignment;
		String value;
	}

	public void addRow(Item[] items) {
		// Rows may have fewer items than columns; createLine fills the missing cells with blanks.
		if (items.length <= 0 || items.length > numOfColWidth.length)
			throw new RuntimeException("Row Items size incorrect");

		itemList.add(items);
	}

	public String print(Printer mPrinter) {

		StringBuilder sb = new StringBuilder();

		try {
			if (headers != null && headers.length > 0) {

				// A null printer makes print only build and return the text.
				if (mPrinter != null)
					mPrinter.addTextStyle(0, 0, 1, 1);

				int lastLineNumber = calculateNumberOfLines(headers);
				for (int i = 0; i < lastLineNumber; i++) {
					sb.append(createLine(i, headers));
					sb.append("\n");
				}

				sb.append("----------------------------------------\n");
			}

			if (itemList != null && itemList.size() > 0) {

				if (mPrinter != null)
					mPrinter.addTextStyle(0, 0, 0, 1);
				for (Item[] items : itemList) {

					int lastLineNumber = calculateNumberOfLines(items);
					for (int i = 0; i < lastLineNumber; i++) {
						sb.append(createLine(i, items));
						sb.append("\n");
					}

				}
			}

			// All header and row text goes to the printer in one addText call after both style
			// calls.
			if (mPrinter != null)
				mPrinter.addText(sb.toString());

		} catch (Epos2Exception e) {
			// Printer failures are rethrown unchecked, whereas the static helpers only log them.
			throw new RuntimeException(e);
		}
		
		return sb.toString();

	}

	private String createLine(int lineNumber, Item[] items) {

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < numOfColWidth.length; i++) {
			String col = i < items.length ? items[i].value : "";
			int alignment = i < items.length ? items[i].alignment : ALIGN_LEFT;
			int width = numOfColWidth[i];
			sb.append(getStringWithPadding(
					getSubString(col, lineNumber * width, width),
					numOfColWidth[i], alignment));
			if (i < numOfColWidth.length - 1) {
				sb.append(" ");
			}
		}

		return sb.toString();
	}

	private static String getSubString(String col, int offset, int width) {
		if (col.length() < offset)
			return "";

		int end = offset + width;
		if (end > col.length()) {
			return col.substring(offset);
		} else {
			return col.substring(offset, end);
		}
	}

	private static String getStringWithPadding(String value, int width,
			int alignment) {

		StringBuilder sb = new StringBuilder();

		// Text at or over the width is cut to exactly width, so every cell keeps its column size.
		if (value.length() >= width) {
			sb.append(value.substring(0, width));
		} else {

			if (alignment == ALIGN_LEFT) {
				sb.append(rightPad(value, width));
			} else if (alignment == ALIGN_RIGHT) {
				sb.append(leftPad(value, width));
			} else if (alignment == ALIGN_CENTER) {

				sb.append(centerPad(value, width));
			}

		}
		return sb.toString();
	}

	private static String leftPad(String str, int length) {
		return String.format("%" + length + "s", str);
	}

	private static String rightPad(String str, int length) {
		return String.format("%-" + length + "s", str);
	}

	private static String centerPad(String str, int length) {

		int spaces = length - str.length();
		// A single spare space goes on the left, so the text sits to the right.
		if (spaces == 1)
			return leftPad(str, length);

		// Otherwise the extra space goes on the left: width 10 with 5 characters gives 3 spaces
		// before and 2 after.
		int xtraSpaces = spaces / 2;
		str = rightPad(str, str.length() + xtraSpaces);
		str = leftPad(str, length);

		return str;
	}

	private int calculateNumberOfLines(Item[] items) {
		// Starts at 1 so a row with only empty values still prints one line.
		int maxLn = 1;
		for (int i = 0; i < items.length; i++) {
			// Ceiling division: 25 characters in a 10-wide column need 2 full chunks plus 1
			// partial, so 3 lines.
			int colLns = items[i].value.length() / numOfColWidth[i];
			if (items[i].value.length() % numOfColWidth[i] > 0)
				colLns++;

			if (colLns > maxLn)
				maxLn = colLns;
		}

		return maxLn;
	}
	
	public static String createRow(String value, int width, int alignment, Printer printer){
		if(width<=0){
			return "";
		}
		
		// Each <br>, <br/> or <BR> marker starts a new output line.
		String[] textLines = value.replace("<br>", "\n").replace("<br/>", "\n").replace("<BR>", "\n").split("\n");
		StringBuilder responseString = new StringBuilder();
		for(String textLine : textLines){
			if(textLine.length()>width){
				StringBuilder tmpResponseString = new StringBuilder();
				int numOfLines = (textLine.length()/width)+1;
				for(int i=0;i<numOfLines;i++){
					tmpResponseString.append(getStringWithPadding(getSubString(textLine, i*width, width), width, alignment));
					tmpResponseString.append("\n");
				}
				if(printer!=null){
					try {
						// Each wrapped source line goes to the printer as soon as it is formatted,
						// and errors are only logged.
						printer.addText(tmpResponseString.toString());
					} catch (Epos2Exception e) {
						e.printStackTrace();
					}
				}
				responseString.append(tmpResponseString.toString());
			}
			else{
				StringBuilder tmpStr = new StringBuilder(getStringWithPadding(textLine, width, alignment));
				tmpStr.append("\n");
				if(printer!=null){
					try {
						// Trimming to width+1 keeps the padded text plus its newline.
						printer.addText(tmpStr.substring(0, width+1));
					} catch (Epos2Exception e) {
						e.printStackTrace();
					}
				}
				responseString.append(tmpStr.toString().substring(0, width+1));
			}
		}
		return responseString.toString();
	}
	
	public static String createRepeatCharacterLine(String value, int width, Printer printer){
		if(width<=0){
			return "";
		}
		
		String textLine = value;
		StringBuilder tmpStr = new StringBuilder(textLine);
		// Repeats the pattern until it is longer than width, then cuts it: "-=" at width 5 gives
		// "-=-=-".
		while(tmpStr.length()<=width){
			tmpStr.append(textLine);
		}
		tmpStr = new StringBuilder(tmpStr.substring(0, width));
		tmpStr.append("\n");
		if(printer!=null){
			try {
				printer.addText(tmpStr.toString().substring(0, width+1));
			} catch (Epos2Exception e) {
				e.printStackTrace();
			}
		}
		return tmpStr.toString().substring(0, width+1);
		
	}
	
}
