/*
 * Checks two libraries through the app's own wrappers. The date converter comes from Singleton,
 * and BKConstants.setNepaliDate formats a date with it. The PDF library is used through PdfElement
 * and createPDF. The invoice PDF is written to the cache directory, then reopened, and page one's
 * text must hold the party name and the total row.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.rensavik.dateconverter.DateConverter;
import com.rensavik.dateconverter.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The Nepali calendar the app converts its dates with, and an invoice PDF written with the app's PDF elements. */
@RunWith(RobolectricTestRunner.class)
public class LibrariesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** 1 Baishakh 2080 = 14 April 2023, 1 Baishakh 2081 = 13 April 2024 (months 0-based in a Model). */
    @Test
    public void nepaliDatesConvertBothWays() {
        // Months given to the converter are 1-based while the Model it returns is 0-based.
        // getNepaliDate(2023, 4, 14) gives Model(2080, 0, 1), and getEnglishDate(2080, 1, 1) gives
        // Model(2023, 3, 14).
        DateConverter converter = Singleton.getDateConverterInstance();
        assertEquals(new Model(2080, 0, 1), converter.getNepaliDate(2023, 4, 14));
        // The day before the 2081 new year is the last day of 2080's last month, 0-based month 11.
        assertEquals(new Model(2080, 11, 30), converter.getNepaliDate(2024, 4, 12));
        assertEquals(new Model(2081, 0, 1), converter.getNepaliDate(2024, 4, 13));
        assertEquals(new Model(2023, 3, 14), converter.getEnglishDate(2080, 1, 1));
        assertEquals(new Model(2024, 3, 13), converter.getEnglishDate(2081, 1, 1));
        assertThrows(IllegalArgumentException.class, () -> converter.getEnglishDate(2080, 12, 31));

        String baishakh = app.getString(R.string.nepali_month_baishakh);
        // With true the result is the year, the month name and the day, separated by spaces. With
        // false the result is an empty string.
        assertEquals("2081 " + baishakh + " 1", BKConstants.setNepaliDate("2024-04-13", true, app));
        assertEquals("", BKConstants.setNepaliDate("2024-04-13", false, app));
    }

    /** Laid out as DisplaySalesInvoice lays out its PDF: heading, party beside company, item table, total row. */
    @Test
    public void invoicePdfIsWrittenAndReadsBack() throws Exception {
        File file = new File(app.getCacheDir(), "INV1.pdf");
        Document document = new Document();
        // The writer is attached before open. document.close writes out the file that the reader
        // opens below.
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        PdfElement pdfDoc = new PdfElement(app);
        createPDF cells = new createPDF(app);
        document.add(pdfDoc.heading("Tax Invoice", Element.ALIGN_CENTER, 12, Font.BOLD));

        PdfPTable topTable = pdfDoc.table(2, 100), partyTable = pdfDoc.table(1, 100), companyTable = pdfDoc.table(1, 100);
        partyTable.addCell(pdfDoc.cellNoBorderLeftAlignBold("Acme Traders"));
        companyTable.addCell(pdfDoc.cellNoBorderRightAlignNormal("Rules Traders", Element.ALIGN_RIGHT));
        // Party and company tables are nested as the two cells of one row, party on the left and
        // company on the right.
        topTable.addCell(pdfDoc.cellAsTable(partyTable, 0));
        topTable.addCell(pdfDoc.cellAsTable(companyTable, 0));
        document.add(topTable);

        PdfPTable itemTable = pdfDoc.table(4, 100);
        for (String heading : new String[]{"Item", "Qty", "Rate", "Amount"}) {
            itemTable.addCell(pdfDoc.cellNoBorderHeading(heading, Element.ALIGN_LEFT, 1));
        }
        itemTable.addCell(cells.createCell("Widget", (short) 1));
        itemTable.addCell(cells.createCell("2", (short) 2));
        itemTable.addCell(cells.createCell("500.00", (short) 2));
        itemTable.addCell(cells.createCell("1,000.00", (short) 2));
        // The total is added to the item table itself, so it is written with it on the next line.
        pdfDoc.pdfTwoColumns(itemTable, itemTable.getNumberOfColumns() - 2, "Total", "1,008.00");
        document.add(itemTable);
        document.close();

        PdfReader reader = new PdfReader(file.getPath());
        // Page numbers start at 1, so this reads the first and only page.
        String text = new PdfTextExtractor(reader).getTextFromPage(1);
        reader.close();
        assertTrue(text, text.contains("Acme Traders"));
        assertTrue(text, text.contains("Total"));
        assertTrue(text, text.contains("1,008.00"));
    }
}
