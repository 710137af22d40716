/*
 * Builds styled table cells for PDF output from a text string and a numeric cell-type code. The
 * constructor reads the font-size preference once and derives every Font from it. Later cells
 * share these Font objects. createCell switches on the code to choose the font and whether to
 * right-align, drop the border or fill a background. The three-argument overload handles only
 * codes 4 and 7 and also sets a column span. Any other code returns null.
 */
package com.zalvimex;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.html.WebColors;
import com.lowagie.text.pdf.PdfPCell;

import harmony.java.awt.Color;

public class createPDF {
		/**
		 * Values that callers pass as cellType. createCell switches on the literal numbers, so
		 * each constant must keep the value its case label expects.
		 */
		final short CELL_HEADING =				0;
		final short CELL_NORMAL	=				1;
		final short CELL_DECIMAL =				2;
		final short CELL_BOLD_DECIMAL =			3;
		final short CELL_HEADING_NO_BORDER =	4;
		final short CELL_NORMAL_NO_BORDER =		5;
		final short CELL_DECIMAL_NO_BORDER =	6;	
		final short CELL_BOLD_DECIMAL_NO_BORDER = 7;
		final short CELL_ITALIC =			8;
		final short CELL_ITALIC_NO_BORDER = 9;	
		final short CELL_CATEGORY = 		10;	
		final short CELL_SUBCATEGORY =		11;
		final short CELL_CATEGORY_DECIMAL =	12;	
		final short CELL_SUBCATEGORY_DECIMAL = 13;
		final short CELL_HEADING_INVOICE =	14;
		final short CELL_HEADING_INVOICE_RIGHT = 16;
		final short CELL_SMALL_ITALIC = 17;
		final short CELL_SMALL_BOLD_ITALIC_UNDERLINE = 18;
		final short CELL_SMALL_BOLD_ITALIC_UNDERLINE_RIGHT_ALIGN =	19;
		final short CELL_SMALL_ITALIC_ALIGN_RIGHT = 20;
		final short CELL_SUBCATEGORY_BOLD_DECIMAL = 21;

		/**
		 * Created once in the constructor and reused by every cell. A colour or style change to
		 * one of these objects shows up in all cells that use it.
		 */
		Font textStyleHeading;
		Font textStyleNormal;
		Font textCompanyName;
		Font textReportName;
		Font textStyleItalic;
		Font textStyleCategory;
		Font textStyleSubcategory;
		Font textStyleInvoiceHeading;
		Font textStyleInvoiceBalanceRed;
		Font textStyleInvoiceBalanceGreen;
		Font textStyleSmallItalic;
		Font textStyleSmallItalicBold;
		Font textStyleSubcategoryBold;

	public createPDF (Context context) {
	
		int initialTextSize;
		SharedPreferences Sp = PreferenceManager.getDefaultSharedPreferences(context);
		// The preference is stored as a string, with "9" as the default. Integer.valueOf throws
		// NumberFormatException if the stored text is not an integer. With size 9, headings are 9,
		// the company name is 12, the report name is 10 and the small italic fonts are 7.
		initialTextSize = Integer.valueOf(Sp.getString("fontSizePref", "9"));

		textStyleHeading = PdfElement.newFont(initialTextSize, Font.BOLD);
		textStyleNormal = PdfElement.newFont(initialTextSize, Font.NORMAL);
		textCompanyName = PdfElement.newFont(initialTextSize + 3, Font.BOLD);
		textReportName = PdfElement.newFont(initialTextSize + 1, Font.BOLD);
		textStyleItalic = PdfElement.newFont(initialTextSize, Font.ITALIC);
		textStyleCategory = PdfElement.newFont(initialTextSize, Font.BOLD);
		// RGB channels in the 0–255 range. Category text gets a grey slightly tinted toward blue.
		textStyleCategory.setColor(new Color(128,128,144));
		textStyleSubcategory = PdfElement.newFont(initialTextSize, Font.ITALIC);
		textStyleInvoiceHeading = PdfElement.newFont(initialTextSize, Font.BOLD);
		// White text, meant to sit on the dark background that codes 14 and 16 set.
		textStyleInvoiceHeading.setColor(new Color(255,255,255));
		textStyleInvoiceBalanceRed = PdfElement.newFont(initialTextSize, Font.BOLD);
		textStyleInvoiceBalanceRed.setColor(new Color(180,0,0));
		textStyleInvoiceBalanceGreen = PdfElement.newFont(initialTextSize, Font.BOLD);
		textStyleInvoiceBalanceGreen.setColor(new Color(0,130,0));
		textStyleSmallItalic = PdfElement.newFont(initialTextSize - 2, Font.ITALIC);
		// OR-ing the style flags gives one font that is underlined, bold and italic at once.
		textStyleSmallItalicBold = PdfElement.newFont(initialTextSize - 2, Font.UNDERLINE | Font.BOLD | Font.ITALIC);
		textStyleSubcategoryBold = PdfElement.newFont(initialTextSize, Font.BOLDITALIC); 
	}

	/**
	 * Returns a new cell on each call, built from a Phrase in the shared font for the code.
	 */
	public PdfPCell createCell(String textString, short cellType) {
		switch (cellType) {
		case CELL_HEADING:			
			return new PdfPCell(new Phrase(textString, textStyleHeading));

		case CELL_NORMAL:
			return new PdfPCell(new Phrase(textString, textStyleNormal));

		// The decimal variants use the same fonts as their plain counterparts, but right-aligned
		// so number columns line up.
		case CELL_DECIMAL:
			PdfPCell cell2 = new PdfPCell(new Phrase(textString, textStyleNormal));
			cell2.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			return cell2;

		case CELL_BOLD_DECIMAL:
			PdfPCell cell3 = new PdfPCell(new Phrase(textString, textStyleHeading));
			cell3.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			return cell3;

		case CELL_HEADING_NO_BORDER:
			PdfPCell cell4 = new PdfPCell(new Phrase(textString, textStyleHeading));
			// NO_BORDER removes every cell edge. All the *_NO_BORDER codes use this, so the cells
			// blend into borderless layouts.
			cell4.setBorder(Rectangle.NO_BORDER);
			return cell4;
		case CELL_NORMAL_NO_BORDER:
			PdfPCell cell5 = new PdfPCell(new Phrase(textString, textStyleNormal));
			cell5.setBorder(Rectangle.NO_BORDER);
			return cell5;
	
		case CELL_DECIMAL_NO_BORDER:
			PdfPCell cell6 = new PdfPCell(new Phrase(textString, textStyleNormal));
			cell6.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			cell6.setBorder(Rectangle.NO_BORDER);
			return cell6;
			
		case CELL_BOLD_DECIMAL_NO_BORDER:
			PdfPCell cell7 = new PdfPCell(new Phrase(textString, textStyleHeading));
			cell7.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			cell7.setBorder(Rectangle.NO_BORDER);
			return cell7;
		
		case CELL_ITALIC:
			return  new PdfPCell(new Phrase(textString, textStyleItalic));

		case CELL_ITALIC_NO_BORDER:
			PdfPCell cell9 = new PdfPCell(new Phrase(textString, textStyleItalic));
			cell9.setBorder(Rectangle.NO_BORDER);
			return cell9;

		case CELL_CATEGORY:
			return new PdfPCell(new Phrase(textString, textStyleCategory));

		case CELL_SUBCATEGORY:
			return new PdfPCell(new Phrase(textString, textStyleSubcategory));

		case CELL_CATEGORY_DECIMAL:
			// Code 12 is the category font right-aligned, and code 13 the subcategory font
			// right-aligned.
			PdfPCell cellTest = new PdfPCell(new Phrase(textString, textStyleCategory));
			cellTest.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			return cellTest;
			
		case CELL_SUBCATEGORY_DECIMAL:
			PdfPCell cell13 = new PdfPCell(new Phrase(textString, textStyleSubcategory));
			cell13.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			return cell13;
			
		case CELL_HEADING_INVOICE:
			PdfPCell cell14 = new PdfPCell(new Phrase(textString, textStyleInvoiceHeading));
			cell14.setBorder(Rectangle.NO_BORDER);
			// The background is parsed from a hex colour string on every call. Code 16 repeats
			// this and adds right alignment.
			cell14.setBackgroundColor(WebColors.getRGBColor("#696969"));
			return cell14;
			
		case CELL_HEADING_INVOICE_RIGHT:
			PdfPCell cell16 = new PdfPCell(new Phrase(textString, textStyleInvoiceHeading));
			cell16.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			cell16.setBorder(Rectangle.NO_BORDER);
			cell16.setBackgroundColor(WebColors.getRGBColor("#696969"));
			return cell16;
			
		case CELL_SMALL_ITALIC:
			PdfPCell cell17 = new PdfPCell(new Phrase(textString, textStyleSmallItalic));
			cell17.setBorder(Rectangle.NO_BORDER);
			return cell17;
			
		case CELL_SMALL_BOLD_ITALIC_UNDERLINE:
			PdfPCell cell18 = new PdfPCell(new Phrase(textString, textStyleSmallItalicBold));
			cell18.setBorder(Rectangle.NO_BORDER);
			return cell18;
			
		case CELL_SMALL_BOLD_ITALIC_UNDERLINE_RIGHT_ALIGN:
			PdfPCell cell19 = new PdfPCell(new Phrase(textString, textStyleSmallItalicBold));
			cell19.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			cell19.setBorder(Rectangle.NO_BORDER);
			return cell19;
			
		case CELL_SMALL_ITALIC_ALIGN_RIGHT:
			PdfPCell cell20 = new PdfPCell(new Phrase(textString, textStyleSmallItalic));
			cell20.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			cell20.setBorder(Rectangle.NO_BORDER);
			return cell20;

		case CELL_SUBCATEGORY_BOLD_DECIMAL:
			// Bold italic subcategory text, right-aligned and with its border kept, unlike the
			// small-italic codes above.
			PdfPCell cell21 = new PdfPCell(new Phrase(textString, textStyleSubcategoryBold));
			cell21.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			return cell21;
			
		// A code with no case label, such as 15 or anything above 21, yields null rather than an
		// exception.
		default:
			return null;
		}
	}

	/**
	 * Only codes 4 and 7 are handled here. For example, code 7 with colSpan 3 gives a borderless,
	 * right-aligned bold cell three columns wide. Every other code returns null, even those the
	 * two-argument method supports.
	 */
	public PdfPCell createCell(String textString, short cellType, int colSpan) {
		PdfPCell cell;
		switch (cellType) {
		case CELL_HEADING_NO_BORDER:
			cell = new PdfPCell(new Phrase(textString, textStyleHeading));
			cell.setBorder(Rectangle.NO_BORDER);
			cell.setColspan(colSpan);
			return cell;
			
		case CELL_BOLD_DECIMAL_NO_BORDER:
			cell = new PdfPCell(new Phrase(textString, textStyleHeading));
			cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			cell.setBorder(Rectangle.NO_BORDER);
			cell.setColspan(colSpan);
			return cell;
		
		default:
			return null;
		}
	}
}
