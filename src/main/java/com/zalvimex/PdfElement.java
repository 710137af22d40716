/*
 * Builds iText PDF pieces for reports and, in companyDetails, builds the company header in three
 * forms at once: a PDF table, an HTML fragment and thermal-printer text. The constructor reads a
 * font size and a template style from the default shared preferences. Every cell helper then
 * checks whether that style starts with "Template" to choose between side borders and no borders,
 * so one setting drives the look of all cells. Callers get a Document bound to a file in the
 * export directory from document, build tables from the cell helpers and add them. Fonts come from
 * newFont, which prefers a font file in the app's font directory over a bundled asset.
 */
package com.zalvimex;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalvimex.thermalprinter.ReceiptCreator;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.html.WebColors;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import harmony.java.awt.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PdfElement {
	/**
	 * Point size for body cells built through baseFont. Headings and the company name take
	 * explicit sizes instead, such as fontSize + 3.
	 */
	int fontSize; 
	/**
	 * Selected template name. Output changes only for its prefix "Template", the prefix "Template
	 * 1" in companyDetails, and the exact value "Default 2" in cellInvoiceInfo.
	 */
	String templateStyle;
	
	public PdfElement (Context context) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The preference is stored as a string, so it is parsed here. A value that is not a whole
        // number throws NumberFormatException out of the constructor.
        fontSize = Integer.valueOf(sharedPrefs.getString("fontSizePref", "9")); //default size 9pt
        templateStyle = sharedPrefs.getString("templatePref", "Default 2");         
	} 
	
	public Document document(String reportName) throws Exception{
		Document document = new Document();
		
		File tempFile = exportDirectory();
		// Slashes in the report name become underscores so the name stays one file directly inside
		// the export directory, e.g. "Invoice A/7" becomes "Invoice A_7".
		tempFile = new File(tempFile, reportName.replace("/","_"));
		 //the instance associates a Document object with a FileOutputStream object 
		PdfWriter.getInstance(document, new FileOutputStream(tempFile));
        
        // The document is returned unopened. The caller must open it before adding elements and
        // close it to finish the file, as iText requires.
        return document;
	}
	
	public Paragraph heading(String headingName, int align, int fontSize, int style){
		// Uses the given size and style rather than the preference size, so headings can be larger
		// than body text.
		Paragraph paragraph = new Paragraph(headingName, newFont(fontSize, style));
        paragraph.setAlignment(align);
        return paragraph;
	}
	
	public Image image(String imageName, int size, int align) throws Exception{
		Image image2 = com.lowagie.text.Image.getInstance(imageName);
		// Scales to fit a size-by-size box while keeping the aspect ratio, so the longer side ends
		// up at most size points.
		image2.scaleToFit(size,size);
		image2.setAlignment(align);
		return image2;
	}
	
	public PdfPTable table(int columnSize, int widthPercentage) throws Exception{
		PdfPTable table1 = new PdfPTable(columnSize);
		// Percentage of the width between page margins, e.g. 100 spans the full text width.
		table1.setWidthPercentage(widthPercentage); 
		return table1;
	}
	
	public File exportDirectory(){
		// The path comes from BKConstants with an empty subfolder name. The directory is not
		// created here.
		String path = BKConstants.getBKDirectoryPath("");
		File tempFile = new File(path);
		
		return tempFile;
	}
	
	public PdfPCell cellNoBorderLeftAlignBold(String text) {
		PdfPCell cell = baseCell(text, Font.BOLD);
		cell.setHorizontalAlignment(Element.ALIGN_LEFT);
		return cell;
	}
	
	/**
	 * Alignment is taken from align rather than fixed, and the cell spans units columns.
	 * pdfTwoColumns calls it with ALIGN_RIGHT.
	 */
	public PdfPCell cellNoBorderRightAlignBold(String text, int units, int align) {
		PdfPCell cell = baseCell(text, Font.BOLD);
		cell.setHorizontalAlignment(align);
		cell.setColspan(units);
		return cell;
	}
	
	public PdfPCell cellHeadingRightAlignBold(String text, int units, int fontSize) {
		Font boldFont = newFont(fontSize, Font.BOLD);
		PdfPCell cell = new PdfPCell(new Phrase(text,boldFont));
		// Builds its own font at the given size instead of using baseFont, but follows the same
		// border rule as baseCell.
		if (templateStyle.startsWith("Template")) {
			cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
		} else {
			cell.setBorder(Rectangle.NO_BORDER);
		}
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cell.setColspan(units);
		return cell;
	}
	
	public PdfPCell cellNoBorderLeftAlignNormal(String text) {
		PdfPCell cell = baseCell(text, Font.NORMAL);
		cell.setHorizontalAlignment(Element.ALIGN_LEFT);
		return cell;
	}
	
	public PdfPCell cellNoBorderCenterAlignNormal(String text) {
		PdfPCell cell = baseCell(text, Font.NORMAL);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		return cell;
	}
	
	public PdfPCell cellInvoiceInfo(String text, boolean typeInvoice) {
		PdfPCell cell = baseCell(text, Font.NORMAL);
		// Template styles align right and others align left. For an invoice under "Default 2" the
		// second check turns it back to right. So typeInvoice true gives right with "Default 2",
		// left with any other non-Template style, and right with any "Template" style either way.
		if (templateStyle.startsWith("Template")) {
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		}else {
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
		}
		if (typeInvoice) {
			if(templateStyle.equals("Default 2")) {
				cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			}
		}
		return cell;
	}
	
	public PdfPCell cellNoBorderRightAlignNormal(String text, int align) {
		PdfPCell cell = baseCell(text, Font.NORMAL);	
		cell.setHorizontalAlignment(align);
		return cell;
	}
	
	public PdfPCell cellNoBorderEmpty() {
		return baseCell("", Font.NORMAL);
	}
	
	/**
	 * Shared by most cell helpers: wraps text in a phrase at the preference font size, then
	 * applies the template border rule. Template styles get left and right edges, so columns get
	 * vertical rules; other styles get no border.
	 */
	public PdfPCell baseCell(String text, int textWeight) {
		Font baseFont = baseFont(textWeight);
		PdfPCell cell = new PdfPCell(new Phrase(text, baseFont));
		if (templateStyle.startsWith("Template")) {
			cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
		} else {
			cell.setBorder(Rectangle.NO_BORDER);
		}
		return cell;
	}
	
	public Font baseFont(int weight) {
		// Returns a fresh Font on each call, so callers can recolour it, as cellNoBorderHeading
		// and pdfTwoColumns2 do, without affecting other cells.
		return newFont(fontSize, weight);
	}

    /**
     * Wraps a nested table in a cell. The caller's border mask applies only under Template styles;
     * otherwise the cell has no border.
     */
    public PdfPCell cellAsTable(PdfPTable table, int border){
    	PdfPCell cell = new PdfPCell(table);

        if (templateStyle.startsWith("Template")) {
            cell.setBorder(border);
        }else{
            cell.setBorder(Rectangle.NO_BORDER);
        }

        return cell;
    }
	
	public PdfPCell cellNoBorderHeading(String text, int align, int units) {
		Font base = baseFont(Font.BOLD);
		//If template present, color text black
		if (! templateStyle.startsWith("Template")) {
			// Non-template styles get white bold text on the dark grey background set below.
			// Template styles keep the default font colour and the default cell border.
			base.setColor(new Color(255, 255, 255));
		}
		PdfPCell cell = new PdfPCell(new Phrase(text, base));
		cell.setHorizontalAlignment(align);
        cell.setColspan(units);
        //If template present, don't set colored background 
		if (! templateStyle.startsWith("Template")) {
			cell.setBorder(Rectangle.NO_BORDER);
			cell.setBackgroundColor(WebColors.getRGBColor("#696969"));
		}
		return cell;
	}
	
	public PdfPCell cellNoBorderLeftAlignItalic(String text) {
		PdfPCell cell = baseCell(text, Font.ITALIC);
		cell.setHorizontalAlignment(Element.ALIGN_LEFT);
		return cell;
	}
	
	/**
	 * Fills one row of a table with 1 + numberUnits + 1 columns: an empty leading cell, a bold
	 * label spanning numberUnits columns, and a one-column bold value. The label and value are
	 * both right aligned. For example, on a 5-column table, numberUnits 3 fills the row exactly.
	 */
	public void pdfTwoColumns(PdfPTable table, int numberUnits, String text, String text2) {
		//First column
		table.addCell(cellNoBorderEmpty());
		//Second column
		table.addCell(cellNoBorderRightAlignBold(text, numberUnits, Element.ALIGN_RIGHT));
		//Third column
		table.addCell(cellNoBorderRightAlignBold(text2, 1 , Element.ALIGN_RIGHT));
	}
	
    /**
     * Same layout as the overload above, but under Template styles each of the three cells takes
     * the given border mask instead of the left and right edges from baseCell.
     */
    public void pdfTwoColumns(PdfPTable table, int numberUnits, String label, String amount, int border) {
        //First column
        PdfPCell firstCell = cellNoBorderEmpty();
        if (templateStyle.startsWith("Template")) {
            firstCell.setBorder(border);
        }
        table.addCell(firstCell);
        //Second column
        PdfPCell secondCell = cellNoBorderRightAlignBold(label, numberUnits, Element.ALIGN_RIGHT);
        if (templateStyle.startsWith("Template")) {
            secondCell.setBorder(border);
        }
        table.addCell(secondCell);
        //Third column
        PdfPCell thirdCell = cellNoBorderRightAlignBold(amount, 1 , Element.ALIGN_RIGHT);
        if (templateStyle.startsWith("Template")) {
            thirdCell.setBorder(border);
        }
        table.addCell(thirdCell);
    }
    
    /**
     * Like pdfTwoColumns with a border, but the value cell uses a bold font coloured outColor. Its
     * NO_BORDER is replaced by border only under Template styles.
     */
    public void pdfTwoColumns2(PdfPTable table, int numberUnits, String text, String text2, int border, Color outColor) {
        //First column
        PdfPCell firstCell = cellNoBorderEmpty();
        if (templateStyle.startsWith("Template")) {
            firstCell.setBorder(border);
        }
        table.addCell(firstCell);
        //Second column
        PdfPCell secondCell = cellNoBorderRightAlignBold(text, numberUnits, Element.ALIGN_RIGHT);
        if (templateStyle.startsWith("Template")) {
            secondCell.setBorder(border);
        }
        table.addCell(secondCell);
        //Third column
        Font base = baseFont(Font.BOLD);
        base.setColor(outColor);
        PdfPCell cell = new PdfPCell(new Phrase(text2, base));
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setColspan(1);
        if (templateStyle.startsWith("Template")) {
            cell.setBorder(border);
        }
        table.addCell(cell);
    }
	
	/**
	 * Adds an empty cell, the italic description, then three empty cells, five cells in all. When
	 * unusedColumnSpace is 0, two more empty cells make seven, filling a row that is two columns
	 * wider.
	 */
	public void pdfItemDescriptionColumns(PdfPTable table,String itemDescription, int unusedColumnSpace) {
        //First column
        table.addCell(cellNoBorderEmpty());
        //Second column
        table.addCell(cellNoBorderLeftAlignItalic(itemDescription));
        //Empty cells
        table.addCell(cellNoBorderEmpty());
        table.addCell(cellNoBorderEmpty());
        table.addCell(cellNoBorderEmpty());
        if(unusedColumnSpace == 0){
        	table.addCell(cellNoBorderEmpty());
        	table.addCell(cellNoBorderEmpty());
        }
	}
	
	/**
	 * Copies cell1 when it is given, otherwise builds a cell holding image2. The row span lets a
	 * logo or blank sit beside several stacked lines of company text.
	 */
	public PdfPCell companyCell(PdfPCell cell1, Image image2, int numRows, int align) {
		PdfPCell cell;
		if (cell1 != null) {
			cell = new PdfPCell(cell1);
		} else {
			cell  = new PdfPCell(image2);
		}
		cell.setRowspan(numRows);
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setHorizontalAlignment(align);
		return cell;
	}

	public static Font newFont(int fontSize, int style){
        BaseFont base = null;

        try {
            // A file named ARIALUNI.TTF in the app font directory is preferred when present;
            // otherwise the bundled roboto asset is loaded. Both are embedded with Identity-H
            // encoding, so text is written as Unicode glyph ids.
            File notoSansFont = new File(BKConstants.getBKDirectoryPath("font"), "ARIALUNI.TTF");
            if (notoSansFont.exists()) {
                base = BaseFont.createFont(notoSansFont.getAbsolutePath(), BaseFont.IDENTITY_H, true);
            } else {
                base = BaseFont.createFont("assets/roboto.ttf", BaseFont.IDENTITY_H, true);
            }

        } catch (DocumentException e) {
            // On a load failure the stack trace is printed, base stays null, and the Font below is
            // still built from it.
            e.printStackTrace();  
          } catch (IOException e) {
        	  e.printStackTrace();
          }
        
        return new Font(base, fontSize, style);
    }
	
	/**
	 * Builds the company header once for three outputs and returns them as an array. Index 0 is
	 * the HTML fragment, index 1 is thermalPrintText with the header rows appended, and index 2 is
	 * the report title left for the caller, or an empty string. The table and title are added to
	 * document only when isPdf is true; otherwise document is not used.
	 */
	public Object[] companyDetails(boolean showLogo, boolean isPdf, String companyName, boolean printName, String headerText,
                                   String thermalPrintText, int imageShortSide, String imageName, Document document,
                                   String address1, String address2, String email, String phone,
                                   String customdetail1, String customdetail1label,
                                   String customdetail2, String customdetail2label,
                                   String customdetail3, String customdetail3label,
                                   String reportTitle, Context context)throws Exception {
		
		PdfPTable pdfTable1 = null; //only created for PDF output
		if (isPdf){
			// Three columns at 20, 60 and 20 percent. The left column holds the logo or a blank,
			// and the middle holds four stacked rows: name, address, contact and custom details.
			// The right column is blank, and the left and right cells each span four rows to
			// match.
			pdfTable1 = table(3, 100);
			pdfTable1.setWidths(new float[]{20, 60, 20});
		}
		int mMaxChar = BKConstants.getMaxLengthThermalPrinter(PreferenceManager.getDefaultSharedPreferences(context));
		String printText = "<div id='heading' class='company-heading'><div class='company-name'>" + companyName + "</div>";
		thermalPrintText += ReceiptCreator.createRow(companyName, mMaxChar, ReceiptCreator.ALIGN_LEFT, null);
		
		// Every PDF path adds exactly one left cell: a blank here when the logo is off, the image
		// when it is usable, or a blank in the else branch below.
		if (!showLogo && isPdf){
			//Logo turned off, PDF has empty cell for image
			pdfTable1.addCell(companyCell(cellNoBorderEmpty(), null, 4, Element.ALIGN_LEFT));
		}
		if (showLogo){
			// The logo is used only when a file name is given, printName is true and the file
			// exists. Sizes differ by output: with imageShortSide 150, the HTML width is 150 / 1.5
			// = 100.0 px and the PDF image fits a 120 by 120 box.
			if ((imageName != null) && imageName.length() != 0 && printName && new File(imageName).exists()){
		    	//Company logo added as img
		    	printText += "<div id='heading' class='company-image'><img src='" + "file://" + imageName +  BKConstants.randomCacheKey() + "'/ style='width:" + (imageShortSide/1.5) + "px'></div>";
		    	if (isPdf){
		    		pdfTable1.addCell(companyCell(null, image(imageName, imageShortSide - 30, Element.ALIGN_LEFT), 4, Element.ALIGN_LEFT));
		    	}
			}else if (isPdf){
				//No usable image, PDF has empty cell for image
				pdfTable1.addCell(companyCell(cellNoBorderEmpty(), null, 4, Element.ALIGN_LEFT));	
			}
		}
				
    	
    	if (isPdf){
    		//PDF cell for company name 	
    		pdfTable1.addCell(companyCell(cellHeadingRightAlignBold(companyName, 1, fontSize + 3), null, 1, Element.ALIGN_CENTER));
    		// This right-hand blank spans four rows, so the three address rows added below land in
    		// the middle column under the name.
    		pdfTable1.addCell(companyCell(cellNoBorderEmpty(), null, 4, Element.ALIGN_LEFT));	
    	}
    	
    	String mTitle = "";
    	String address = "";
		//First line, company address	
		if(address1 != null && address1.length()!=0 && !address1.equals("0")){
			address += address1;
			printText += address1;
			thermalPrintText += ReceiptCreator.createRow(address1, mMaxChar, ReceiptCreator.ALIGN_LEFT, null);
		}
		if(address2 != null && address2.length()!= 0 && !address2.equals("0")){
			address += ", " + address2;
			printText += ", " + address2;
			thermalPrintText += ReceiptCreator.createRow(address2, mMaxChar, ReceiptCreator.ALIGN_LEFT, null);
		}
		//If PDF, clear address line
		if(isPdf){
			pdfTable1.addCell(companyCell(cellNoBorderCenterAlignNormal(address), null, 1, Element.ALIGN_CENTER));
			address = "";
		}
				
				
		printText += "<br />";
		//Second line, company email and phone
		if(email != null && email.length()!= 0 && !email.equals("0")){
			// The PDF line labels email and phone from string resources, while the HTML shows
			// symbols instead of labels.
			address += context.getString(R.string.email_id) + ": " + email;
			printText += "&#x2709; " + email;
			thermalPrintText += ReceiptCreator.createRow(email, mMaxChar, ReceiptCreator.ALIGN_LEFT, null);
		}
		if(phone != null && phone.length()!= 0 && !phone.equals("0")){
			address += ", " + context.getString(R.string.phone_no) + ": " + phone;
			printText += ", &#x2706; " + phone;
			thermalPrintText += ReceiptCreator.createRow(phone, mMaxChar, ReceiptCreator.ALIGN_LEFT, null);
		}
		//If PDF, clear address line
		if(isPdf){
		pdfTable1.addCell(companyCell(cellNoBorderCenterAlignNormal(address), null, 1, Element.ALIGN_CENTER));
		address = "";
		}
			
				
		//Third line
		printText += "<br />";
		// Custom details carry their own labels. In PDF mode all three share the last
		// middle-column row, e.g. "VAT: 123, Reg: 45".
		if(customdetail1 != null && customdetail1.length()!=0 && !customdetail1.equals("0")){
			address += customdetail1label + ": " + customdetail1;
			printText += customdetail1label + ": " + customdetail1;
			thermalPrintText += ReceiptCreator.createRow(customdetail1label+ ": " + customdetail1, mMaxChar, ReceiptCreator.ALIGN_LEFT, null);
		}
		if(customdetail2 != null && customdetail2.length()!= 0 && !customdetail2.equals("0")){
			address += ", " + customdetail2label + ": " + customdetail2;
			printText += ", " + customdetail2label + ": " + customdetail2;
			thermalPrintText += ReceiptCreator.createRow(customdetail2label+ ": " + customdetail2, mMaxChar, ReceiptCreator.ALIGN_LEFT, null);
		}
		if(customdetail3 != null && customdetail3.length()!= 0 && !customdetail3.equals("0")){
			address += ", " + customdetail3label + ": " + customdetail3;
			printText += ", " + customdetail3label + ": " + customdetail3;
			thermalPrintText += ReceiptCreator.createRow(customdetail3label+ ": " + customdetail3, mMaxChar, ReceiptCreator.ALIGN_LEFT, null);
		}
		printText += "</div>";
		//If PDF, add last line and the company table to the document
		if(isPdf){
			pdfTable1.addCell(companyCell(cellNoBorderCenterAlignNormal(address), null, 1, Element.ALIGN_CENTER));
			document.add(pdfTable1);
		}
		String titleText = reportTitle;
		//If title (i.e. Invoice)
		if (reportTitle != null && templateStyle.startsWith("Template 1")){
			printText += "<div id='heading' class='report-title'>" + reportTitle + "</div>";
			
			if (isPdf){
				//If PDF, print title to PDF 
				document.add(heading(reportTitle, Element.ALIGN_CENTER, fontSize + 3, Font.BOLD));
			}
		} else {
			//Otherwise return the title to the caller
			mTitle = titleText;
		}
		
		Object[] companyDetailList = new Object[3];
		for (int j = 0; j < 3; j++) {
			companyDetailList[j] = new Object();
		}
		
		companyDetailList[0] = printText;
		companyDetailList[1] = thermalPrintText;
		companyDetailList[2] = mTitle;
		
		return companyDetailList;
	}
	
	public PdfPCell cellInvoiceCopy(String text) {		
		// Uses a fixed 7 point font regardless of the preference and tight 1 point padding, with
		// no border under any template style.
		Font baseFont = newFont(7,Font.NORMAL);
		PdfPCell cell = new PdfPCell(new Phrase(text, baseFont));
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cell.setPadding(1f);
		return cell;		
	}
}
