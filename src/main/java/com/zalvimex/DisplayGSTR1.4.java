/*
 * Fills a copied blank GSTR1 spreadsheet with invoice, note, nil/exempt, HSN and document-summary
 * data already held in this activity's fields, then offers the saved file for export.
 * doGstrEReturn shows a non-cancellable progress dialog and picks a template by a format flag
 * computed from cl_month. It copies that template and, if the copy succeeds, starts a worker
 * thread that opens it with Apache POI, writes every sheet from row index 4 down, and saves the
 * workbook. The id lists fix the row order, and the matching maps supply each row's values, so all
 * of them must be filled before the call. The worker always finishes on the UI thread, dismissing
 * the dialog and opening the export dialog; the three addCols helpers share its reuse-or-create
 * cell rule.
 */
package com.zalvimex;
import android.app.ProgressDialog;
import android.util.Log;
import com.zalvimex.model.DocumentSummary;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Row;

/**
 * Activity that turns collected GSTR1 data into a spreadsheet. Its fields are the inputs to
 * doGstrEReturn and must hold their final values before that method runs, because the worker
 * thread reads most of them directly while it fills the sheets.
 */
public class DisplayGSTR1 extends ReportsBaseActivity {

    /**
     * Used both on the worker thread (company GSTIN for the file name, date conversion) and on the
     * UI thread (company name, date display, export dialog). It starts null, so it must be
     * assigned before doGstrEReturn runs, or the worker's first statement fails.
     */
    private DataHelper dh = null;
    /**
     * Period bounds. Both are inserted verbatim into the output file name, e.g. bounds A and B
     * give a name ending in _A_B.xls, and both pass through dh.dateSqliteToNormal for the dialog
     * title. Only cl_month decides which template and HSN layout are used.
     */
    String op_month = null;
    String cl_month = null;

    /**
     * Target the finished workbook is written to. It is a separate field from the path the worker
     * opens for reading and later hands to the export dialog. It must be set before the worker
     * reaches the save step, because FileOutputStream throws NullPointerException on a null File
     * and that save catch only logs it.
     */
    File newFileName = null;

    /**
     * Nil-rated totals split four ways by inter/intra-state and registered/unregistered. They are
     * written to column 1 of the exemp sheet's rows 4 to 7 in exactly this field order, so
     * reordering the fields has no effect but reordering the rows below would mislabel them.
     */
    double inter_registered_nil = 0.0;
    double intra_registered_nil = 0.0;
    double inter_unregistered_nil = 0.0;
    double intra_unregistered_nil = 0.0;

    /**
     * Exempt totals with the same four-way split. Each one is written one column to the right of
     * its nil counterpart, in column 2 of the same row, e.g. intra_registered_exempt goes to row
     * 5, column 2.
     */
    double inter_registered_exempt = 0.0;
    double intra_registered_exempt = 0.0;
    double inter_unregistered_exempt = 0.0;
    double intra_unregistered_exempt = 0.0;

    /**
     * Entry i becomes sheet row 4 + i on the b2b sheet, and the entry itself is the key used to
     * fetch that row's data from b2bHashMap. Duplicate ids therefore produce duplicate rows.
     */
    ArrayList<String> arrb2bVid = new ArrayList<>(); // Take all #Voucher# of B2B Invoice

    ArrayList<String> arrb2clVid = new ArrayList<>(); // Take all #Voucher# of B2CL Invoice

    /**
     * The b2cs and exp sheets follow the same rule: each id needs a matching entry in its map,
     * because the fetched object's getters are called with no null check. A missing entry makes
     * the worker throw NullPointerException, which no catch there handles.
     */
    ArrayList<String> arrb2csVid = new ArrayList<>();
    ArrayList<String> arrExportVid = new ArrayList<>();

    /**
     * Per-voucher row data keyed by the ids in the lists above. An entry whose key is absent from
     * its list is never written, so the lists, not the maps, decide which vouchers and how many
     * rows appear.
     */
    HashMap<String, Gstr1B2B> b2bHashMap = new HashMap<>();
    HashMap<String, Gstr1B2CL> b2clHashMap = new HashMap<>();
    HashMap<String, Gstr1B2CS> b2csHashMap = new HashMap<>();
    HashMap<String, Gstr1Export> exportHashMap = new HashMap<>();

    /**
     * Credit/debit note rows for the cdnr and cdnur sheets. The list/map pairing and the
     * null-lookup rule are the same as for the invoice sections.
     */
    ArrayList<String> arrCDNRVid = new ArrayList<>();
    ArrayList<String> arrCDNURVid = new ArrayList<>();
    HashMap<String, Gstr1CDNR> cdnrHashMap = new HashMap<>();
    HashMap<String, Gstr1CDNUR> cdnurHashMap = new HashMap<>();

    /**
     * HSN summaries have no separate id list. The worker walks each map's keySet directly, so
     * LinkedHashMap insertion order becomes row order. This single map feeds the older template's
     * lone hsn sheet, and the two below feed the newer template's split sheets, so each run writes
     * only one of the two sets.
     */
    LinkedHashMap<String, GstrlHsnSummary> newFinalHsnHashMap = new LinkedHashMap<>();
    LinkedHashMap<String, GstrlHsnSummary> newFinalB2B_hsnHashMap = new LinkedHashMap<>();
    LinkedHashMap<String, GstrlHsnSummary> newFinalB2C_hsnHashMap = new LinkedHashMap<>();
    /**
     * Document-summary rows for the docs sheet, also written in insertion order, five columns
     * each.
     */
    LinkedHashMap<String, DocumentSummary> docSummaryHashMap = new LinkedHashMap<>();

    /**
     * Runs on the calling thread until the worker starts and returns right after. It must be
     * called on the UI thread because it creates and shows a ProgressDialog. Template copying
     * happens here, the workbook is filled and saved on a worker, and dialog work returns to the
     * UI thread at the end.
     */
    private void doGstrEReturn() {
        // creating new .xls file and putting all the inputs in it

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.in_progress));
        // Not cancellable, so only the code can close it. It is dismissed in the else branch when
        // the copy fails, or by the UI-thread runnable after the worker finishes. Any path that
        // skips both leaves the dialog on screen.
        pd.setCancelable(false);
        pd.show();

        boolean status;
        // The flag is computed from cl_month alone and steers two choices that must agree: which
        // blank template is copied, and later whether the split HSN sheets or the single hsn sheet
        // are filled. Filling a sheet name the chosen template lacks makes getSheet return null.
        boolean from_may2025 = BKConstants.dateFrom1May2025(cl_month);
        String fileName = "GSTR1_blank.xls";
        if (from_may2025) {
            // Use Blank sheet in new format
            fileName = "GSTR1_blank_new.xls";
        }
        // copyFile reports whether the template copy succeeded. Only a true result starts any
        // workbook writing.
        status = copyFile(fileName);

        if (status) {
            // The eight nil/exempt totals are copied before the worker starts, so the worker
            // writes the values as they stand at this moment even if the fields change later. The
            // lists and maps get no such copy; the worker reads them live, so they should not be
            // modified until it finishes.
            final double finalInter_registered_nil = inter_registered_nil;
            final double finalIntra_registered_nil = intra_registered_nil;
            final double finalInter_unregistered_nil = inter_unregistered_nil;
            final double finalIntra_unregistered_nil = intra_unregistered_nil;

            final double finalInter_registered_exempt = inter_registered_exempt;
            final double finalIntra_registered_exempt = intra_registered_exempt;
            final double finalInter_unregistered_exempt = inter_unregistered_exempt;
            final double finalIntra_unregistered_exempt = intra_unregistered_exempt;

            // The single-element array gives the anonymous thread a slot it can assign and the
            // inner UI runnable can later read. A plain local could not serve, since locals
            // captured by inner classes must be effectively final.
            final File[] outputFile = new File[1]; // file handed to the export dialog
            // All file I/O and POI work happens on this thread, keeping it off the UI thread. The
            // progress dialog covers the wait.
            Thread t = new Thread() {

                @Override
                public void run() {

                    try {
                        // The copied template is expected at this path: the BK directory plus a
                        // name built from the company GSTIN and both period bounds. A missing file
                        // makes FileInputStream throw FileNotFoundException, caught at the end of
                        // run(), and the UI step still opens with this same path.
                        outputFile[0] = new File(BKConstants.getBKDirectoryPath(""), "GSTR1_" + dh.getCompanyGSTIN() + "_" + op_month + "_" + cl_month + ".xls");
                        FileInputStream fis = new FileInputStream(outputFile[0]);
                        POIFSFileSystem fs = new POIFSFileSystem(fis);
                        // The second argument tells POI to preserve the other nodes of the file
                        // system it read, so they are carried through when the workbook is
                        // written. Without it, only the workbook stream would be kept.
                        HSSFWorkbook wb = new HSSFWorkbook(fs, true);

                        int i;
                        // ************* B2B Start ************//
                        HSSFSheet b2b = wb.getSheet("b2b");

                        // Data starts at row index 4, the fifth row. Rows 0 to 3 of every sheet
                        // are never touched, so whatever the template holds there survives as is.
                        int row_count = 4;

                        Row setRow;
                        Row row;

                        // List position i maps to sheet row 4 + i, e.g. three B2B ids fill rows 4,
                        // 5 and 6. An empty list writes nothing and leaves the sheet as copied.
                        for (i = 0; i < arrb2bVid.size(); i++) {
                            int col = 0;

                            // The template's row is reused when it exists, so its cells and
                            // formatting stay. createRow is called only for indexes the template
                            // never defined.
                            setRow = b2b.getRow(row_count);
                            if (setRow == null) {
                                setRow = b2b.createRow(row_count);
                            }
                            row = setRow;

                            // A missing id gives null here, and the first getter call throws
                            // NullPointerException. Neither catch block at the end handles it, so
                            // the thread stops before the UI runnable is posted.
                            Gstr1B2B getRow = b2bHashMap.get(arrb2bVid.get(i));

                            // GST Number of Registered Person - Column 0
                            col = 0;
                            // Every column block follows the same rule as the addCols helpers:
                            // write into the existing cell to keep its style, otherwise create
                            // one. The index advances with col++ ahead of each block, so inserting
                            // or removing a block shifts every later column on the row.
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getGstin());
                            } else {
                                row.createCell(col).setCellValue(getRow.getGstin());
                            }

                            // Invoice Number - Column 1
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getVch_no());
                            } else {
                                row.createCell(col).setCellValue(getRow.getVch_no());
                            }

                            // Invoice date - Column 2
                            col++;
                            if (row.getCell(col) != null) {
                                // Dates pass through dh.convertDateToGSTFormat on every write. The
                                // cell therefore gets the converted value, not the voucher's
                                // stored date string.
                                row.getCell(col).setCellValue(dh.convertDateToGSTFormat(getRow.getVoucher_date()));
                            } else {
                                row.createCell(col).setCellValue(dh.convertDateToGSTFormat(getRow.getVoucher_date()));
                            }

                            // Invoice value - Column 3
                            col++;
                            if (row.getCell(col) != null) {
                                // Amounts pass through BKConstants.roundDouble with "2" and are
                                // written as numeric cells. Rate, taxable value and cess below
                                // follow the same path.
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getInvoice_amount(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getInvoice_amount(), "2"));
                            }

                            // Place Of Supply - Column 4
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getPlace_of_supply());
                            } else {
                                row.createCell(col).setCellValue(getRow.getPlace_of_supply());
                            }

                            // Reverse Charge - Column 5
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getReverse_charge());
                            } else {
                                row.createCell(col).setCellValue(getRow.getReverse_charge());
                            }

                            // Invoice Type - Column 6
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getInvoice_type());
                            } else {
                                row.createCell(col).setCellValue(getRow.getInvoice_type());
                            }

                            // E-Commerce GSTIN - Column 7
                            col++;
                            // On this sheet the e-commerce GSTIN comes before rate, taxable value
                            // and cess. On the b2cl sheet it comes last, after cess, so column
                            // blocks cannot be moved between sections unchanged.
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getEcom_gstin());
                            } else {
                                row.createCell(col).setCellValue(getRow.getEcom_gstin());
                            }

                            // Rate - Column 8
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getRate(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getRate(), "2"));
                            }

                            // Taxable Value - Column 9
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getTaxable_value(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getTaxable_value(), "2"));
                            }

                            // Cess Amount - Column 10
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getCess(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getCess(), "2"));
                            }

                            // Advances only after every column is written, so each voucher
                            // occupies exactly one row.
                            row_count++;

                        }
                        // ************* B2B End ************//


                        // ************* B2CL Start ************//
                        HSSFSheet b2cl = wb.getSheet("b2cl");

                        // row_count is shared by all sections, so each sheet must reset it to 4.
                        // Without the reset, this sheet would start where the previous one ended.
                        row_count = 4;

                        for (i = 0; i < arrb2clVid.size(); i++) {
                            int col = 0;

                            setRow = b2cl.getRow(row_count);
                            if (setRow == null) {
                                setRow = b2cl.createRow(row_count);
                            }
                            row = setRow;

                            // B2CL rows carry no buyer GSTIN. Invoice number therefore takes
                            // column 0, and the fields up to place of supply sit one column left
                            // of their b2b positions.
                            Gstr1B2CL getRow = b2clHashMap.get(arrb2clVid.get(i));


                            // Invoice Number - Column 0
                            col = 0;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getVch_no());
                            } else {
                                row.createCell(col).setCellValue(getRow.getVch_no());
                            }

                            // Invoice date - Column 1
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(dh.convertDateToGSTFormat(getRow.getVoucher_date()));
                            } else {
                                row.createCell(col).setCellValue(dh.convertDateToGSTFormat(getRow.getVoucher_date()));
                            }

                            // Invoice value - Column 2
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getInvoice_amount(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getInvoice_amount(), "2"));
                            }

                            // Place Of Supply - Column 3
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getPlace_of_supply());
                            } else {
                                row.createCell(col).setCellValue(getRow.getPlace_of_supply());
                            }

                            // Rate - Column 4
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getRate(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getRate(), "2"));
                            }

                            // Taxable Value - Column 5
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getTaxable_value(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getTaxable_value(), "2"));
                            }

                            // Cess Amount - Column 6
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getCess(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getCess(), "2"));
                            }

                            // E-Commerce GSTIN - Column 7
                            col++;
                            // Column 7 here is the last one written, after cess. Columns beyond it
                            // keep whatever the template holds.
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getEcom_gstin());
                            } else {
                                row.createCell(col).setCellValue(getRow.getEcom_gstin());
                            }

                            row_count++;

                        }
                        // ************* B2CL End ************//


                        // ************* B2CS Start ************//
                        HSSFSheet b2cs = wb.getSheet("b2cs");

                        row_count = 4;

                        for (i = 0; i < arrb2csVid.size(); i++) {

                            int col = 0;

                            setRow = b2cs.getRow(row_count);
                            if (setRow == null) {
                                setRow = b2cs.createRow(row_count);
                            }
                            row = setRow;

                            // B2CS rows have no invoice number, date or invoice value. Column 0
                            // holds the type value and the row runs only to column 5.
                            Gstr1B2CS getRow = b2csHashMap.get(arrb2csVid.get(i));


                            // Type - Column 0
                            col = 0;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getType());
                            } else {
                                row.createCell(col).setCellValue(getRow.getType());
                            }

                            // Place Of Supply - Column 1
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getPlace_of_supply());
                            } else {
                                row.createCell(col).setCellValue(getRow.getPlace_of_supply());
                            }

                            // Rate - Column 2
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getRate(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getRate(), "2"));
                            }

                            // Taxable Value - Column 3
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getTaxable_value(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getTaxable_value(), "2"));
                            }

                            // Cess Amount - Column 4
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getCess(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getCess(), "2"));
                            }

                            // E-Commerce GSTIN - Column 5
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getEcom_gstin());
                            } else {
                                row.createCell(col).setCellValue(getRow.getEcom_gstin());
                            }
                            row_count++;
                        }
                        // ************* B2CS End ************//


                        // ************* EXP Start ************//
                        HSSFSheet exp = wb.getSheet("exp");

                        row_count = 4;
                        // Export rows follow the same id-list order rule, starting again at row
                        // index 4 of the exp sheet.
                        for (i = 0; i < arrExportVid.size(); i++) {

                            int col = 0;

                            setRow = exp.getRow(row_count);
                            if (setRow == null) {
                                setRow = exp.createRow(row_count);
                            }
                            row = setRow;

                            Gstr1Export getRow = exportHashMap.get(arrExportVid.get(i));

                            // Export Type - Column 0
                            col = 0;
                            // Export type is the fixed string "WPAY" for every row; no field of
                            // the export record can change it.
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue("WPAY");
                            } else {
                                row.createCell(col).setCellValue("WPAY");
                            }

                            // Invoice number - Column 1
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getVch_no());
                            } else {
                                row.createCell(col).setCellValue(getRow.getVch_no());
                            }

                            // Invoice date - Column 2
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(dh.convertDateToGSTFormat(getRow.getVoucher_date()));
                            } else {
                                row.createCell(col).setCellValue(dh.convertDateToGSTFormat(getRow.getVoucher_date()));
                            }

                            // Invoice value - Column 3
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getInvoice_amount(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getInvoice_amount(), "2"));
                            }

                            // Port_Code - Column 4
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getPort_code());
                            } else {
                                row.createCell(col).setCellValue(getRow.getPort_code());
                            }

                            // Shipping_Bill_Number - Column 5
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getShipping_no());
                            } else {
                                row.createCell(col).setCellValue(getRow.getShipping_no());
                            }

                            // Shipping_Bill_Date - Column 6
                            col++;
                            // The shipping bill date is written only when the date string is
                            // non-empty and at least one of shipping number or port code is
                            // non-empty. For example, a date with an empty number and empty port
                            // leaves column 6 as the template has it, while a date plus a port
                            // code writes it. All three getters must return non-null, since equals
                            // is called on them directly.
                            if (!getRow.getShipping_date_string().equals("")) {
                                if (!getRow.getShipping_no().equals("") || !getRow.getPort_code().equals("")) {
                                    if (row.getCell(col) != null) {
                                        // The test uses the string form, but the cell gets
                                        // getShipping_date_date(). This is the only date in the
                                        // file that skips dh.convertDateToGSTFormat.
                                        row.getCell(col).setCellValue(getRow.getShipping_date_date());
                                    } else {
                                        row.createCell(col).setCellValue(getRow.getShipping_date_date());
                                    }
                                }
                            }

                            // Rate - Column 7
                            col++;
                            // Export rows have no cess column; taxable value at column 8 ends the
                            // row.
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getRate(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getRate(), "2"));
                            }

                            // Taxable Value - Column 8
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getTaxable_value(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getTaxable_value(), "2"));
                            }
                            row_count++;
                        }
                        // ************* EXP End ************//

                        // ************* CDNR Start ************//
                        HSSFSheet cdnr = wb.getSheet("cdnr");

                        row_count = 4;

                        for (i = 0; i < arrCDNRVid.size(); i++) {

                            int col = 0;

                            setRow = cdnr.getRow(row_count);
                            if (setRow == null) {
                                setRow = cdnr.createRow(row_count);
                            }
                            row = setRow;

                            // CDNR rows are keyed by note id, but columns 1 and 2 describe the
                            // original invoice, while the note's own number and date follow in
                            // columns 3 and 4.
                            Gstr1CDNR getRow = cdnrHashMap.get(arrCDNRVid.get(i));

                            // GSTIN - Column 0
                            col = 0;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getGstin());
                            } else {
                                row.createCell(col).setCellValue(getRow.getGstin());
                            }

                            // Invoice/Advance Receipt Number - Column 1
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getOriginal_inv_no());
                            } else {
                                row.createCell(col).setCellValue(getRow.getOriginal_inv_no());
                            }

                            // Invoice/Advance Receipt date - Column 2
                            col++;
                            // The original invoice date is optional. An empty string leaves column
                            // 2 untouched instead of passing "" to the converter. The note date in
                            // column 4 has no such check and is always converted.
                            if (!getRow.getOriginal_inv_date().equals("")) {
                                if (row.getCell(col) != null) {
                                    row.getCell(col).setCellValue(dh.convertDateToGSTFormat(getRow.getOriginal_inv_date()));
                                } else {
                                    row.createCell(col).setCellValue(dh.convertDateToGSTFormat(getRow.getOriginal_inv_date()));
                                }
                            }

                            // Note Number - Column 3
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getNote_vch_no());
                            } else {
                                row.createCell(col).setCellValue(getRow.getNote_vch_no());
                            }

                            // Note Date - Column 4
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(dh.convertDateToGSTFormat(getRow.getNote_vch_date()));
                            } else {
                                row.createCell(col).setCellValue(dh.convertDateToGSTFormat(getRow.getNote_vch_date()));
                            }

                            // Document Type - Column 5
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getDocument_type());
                            } else {
                                row.createCell(col).setCellValue(getRow.getDocument_type());
                            }

                            // Reason for Issuing document - Column 6
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getReason());
                            } else {
                                row.createCell(col).setCellValue(getRow.getReason());
                            }

                            // Place Of Supply - Column 7
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getPlace_of_supply());
                            } else {
                                row.createCell(col).setCellValue(getRow.getPlace_of_supply());
                            }

                            // Note Value - Column 8
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getNote_voucher_value(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getNote_voucher_value(), "2"));
                            }

                            // Rate - Column 9
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getRate(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getRate(), "2"));
                            }

                            // Taxable Value - Column 10
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getTaxable_value(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getTaxable_value(), "2"));
                            }

                            // Cess Amount - Column 11
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getCess(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getCess(), "2"));
                            }

                            // Pre GST - Column 12
                            col++;
                            // Pre GST is written exactly as the getter returns it, without
                            // rounding or conversion.
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getPre_gst());
                            } else {
                                row.createCell(col).setCellValue(getRow.getPre_gst());
                            }

                            row_count++;
                        }
                        // ************* CDNR End ************//

                        // ************* CDNUR Start ************//
                        HSSFSheet cdnur = wb.getSheet("cdnur");

                        row_count = 4;

                        for (i = 0; i < arrCDNURVid.size(); i++) {

                            int col = 0;

                            setRow = cdnur.getRow(row_count);
                            if (setRow == null) {
                                setRow = cdnur.createRow(row_count);
                            }
                            row = setRow;

                            // CDNUR rows have no GSTIN. UR type takes column 0, and the note
                            // number and date come before the document type and original invoice
                            // fields, the reverse of the cdnr order.
                            Gstr1CDNUR getRow = cdnurHashMap.get(arrCDNURVid.get(i));

                            // UR Type - Column 0
                            col = 0;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getUr_type());
                            } else {
                                row.createCell(col).setCellValue(getRow.getUr_type());
                            }

                            // Note Number - Column 1
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getNote_vch_no());
                            } else {
                                row.createCell(col).setCellValue(getRow.getNote_vch_no());
                            }

                            // Note Date - Column 2
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(dh.convertDateToGSTFormat(getRow.getNote_vch_date()));
                            } else {
                                row.createCell(col).setCellValue(dh.convertDateToGSTFormat(getRow.getNote_vch_date()));
                            }

                            // Document Type - Column 3
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getDocument_type());
                            } else {
                                row.createCell(col).setCellValue(getRow.getDocument_type());
                            }

                            // Invoice Number - Column 4
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getOriginal_inv_no());
                            } else {
                                row.createCell(col).setCellValue(getRow.getOriginal_inv_no());
                            }

                            // Invoice date - Column 5
                            col++;
                            // Same optional rule as in cdnr: an empty original invoice date leaves
                            // column 5 untouched.
                            if (!getRow.getOriginal_inv_date().equals("")) {
                                if (row.getCell(col) != null) {
                                    row.getCell(col).setCellValue(dh.convertDateToGSTFormat(getRow.getOriginal_inv_date()));
                                } else {
                                    row.createCell(col).setCellValue(dh.convertDateToGSTFormat(getRow.getOriginal_inv_date()));
                                }
                            }

                            // Reason for issuing document - Column 6
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getReason());
                            } else {
                                row.createCell(col).setCellValue(getRow.getReason());
                            }

                            // Place of supply - Column 7
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getPlace_of_supply());
                            } else {
                                row.createCell(col).setCellValue(getRow.getPlace_of_supply());
                            }

                            // Note Value - Column 8
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getNote_voucher_value(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getNote_voucher_value(), "2"));
                            }

                            // Rate - Column 9
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getRate(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getRate(), "2"));
                            }

                            // Taxable Value - Column 10
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getTaxable_value(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getTaxable_value(), "2"));
                            }

                            // Cess Amount - Column 11
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getCess(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getCess(), "2"));
                            }

                            // Pre GST - Column 12
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getPre_gst());
                            } else {
                                row.createCell(col).setCellValue(getRow.getPre_gst());
                            }

                            row_count++;
                        }
                        // ************* CDNUR End ************//

                        // ************** EXEMP Start **************//
                        HSSFSheet exempt = wb.getSheet("exemp");

                        // The exemp sheet has a fixed shape: exactly four rows, index 4 to 7, one
                        // per supply category, however many vouchers exist. Rows the template
                        // lacks are created so the writes below never meet null.
                        Row exemp_row1 = exempt.getRow(4);  // Inter-state, registered
                        if (exemp_row1 == null) {
                            exemp_row1 = exempt.createRow(4);
                        }

                        Row exemp_row2 = exempt.getRow(5);  // Intra-state, registered
                        if (exemp_row2 == null) {
                            exemp_row2 = exempt.createRow(5);
                        }

                        Row exemp_row3 = exempt.getRow(6);  // Inter-state, unregistered
                        if (exemp_row3 == null) {
                            exemp_row3 = exempt.createRow(6);
                        }

                        Row exemp_row4 = exempt.getRow(7);  // Intra-state, unregistered
                        if (exemp_row4 == null) {
                            exemp_row4 = exempt.createRow(7);
                        }
                        // Column 1 receives the four nil-rated totals and column 2 the four exempt
                        // totals, e.g. finalIntra_unregistered_exempt lands in row 7, column 2.
                        // Column 0 and everything right of column 2 stay as the template has them.
                        int col = 1; // **** For Nil_Rated

                        if (exemp_row1.getCell(col) != null) {
                            exemp_row1.getCell(col).setCellValue(BKConstants.roundDouble(finalInter_registered_nil, "2"));
                        } else {
                            exemp_row1.createCell(col).setCellValue(BKConstants.roundDouble(finalInter_registered_nil, "2"));
                        }

                        if (exemp_row2.getCell(col) != null) {
                            exemp_row2.getCell(col).setCellValue(BKConstants.roundDouble(finalIntra_registered_nil, "2"));
                        } else {
                            exemp_row2.createCell(col).setCellValue(BKConstants.roundDouble(finalIntra_registered_nil, "2"));
                        }

                        if (exemp_row3.getCell(col) != null) {
                            exemp_row3.getCell(col).setCellValue(BKConstants.roundDouble(finalInter_unregistered_nil, "2"));
                        } else {
                            exemp_row3.createCell(col).setCellValue(BKConstants.roundDouble(finalInter_unregistered_nil, "2"));
                        }

                        if (exemp_row4.getCell(col) != null) {
                            exemp_row4.getCell(col).setCellValue(BKConstants.roundDouble(finalIntra_unregistered_nil, "2"));
                        } else {
                            exemp_row4.createCell(col).setCellValue(BKConstants.roundDouble(finalIntra_unregistered_nil, "2"));
                        }

                        // The same four rows are revisited in the same order, now one column to
                        // the right for the exempt values.
                        col++; // **** Start with Exempted column 2

                        if (exemp_row1.getCell(col) != null) {
                            exemp_row1.getCell(col).setCellValue(BKConstants.roundDouble(finalInter_registered_exempt, "2"));
                        } else {
                            exemp_row1.createCell(col).setCellValue(BKConstants.roundDouble(finalInter_registered_exempt, "2"));
                        }

                        if (exemp_row2.getCell(col) != null) {
                            exemp_row2.getCell(col).setCellValue(BKConstants.roundDouble(finalIntra_registered_exempt, "2"));
                        } else {
                            exemp_row2.createCell(col).setCellValue(BKConstants.roundDouble(finalIntra_registered_exempt, "2"));
                        }

                        if (exemp_row3.getCell(col) != null) {
                            exemp_row3.getCell(col).setCellValue(BKConstants.roundDouble(finalInter_unregistered_exempt, "2"));
                        } else {
                            exemp_row3.createCell(col).setCellValue(BKConstants.roundDouble(finalInter_unregistered_exempt, "2"));
                        }

                        if (exemp_row4.getCell(col) != null) {
                            exemp_row4.getCell(col).setCellValue(BKConstants.roundDouble(finalIntra_unregistered_exempt, "2"));
                        } else {
                            exemp_row4.createCell(col).setCellValue(BKConstants.roundDouble(finalIntra_unregistered_exempt, "2"));
                        }

                        // ************** EXEMP End **************//

                        if (from_may2025) {
                            // ************** HSN Formats From 01May2025 - Start **************//
                            // ************** HSN B2B - Start **************//
                            HSSFSheet b2b_hsn = wb.getSheet("hsn(b2b)");
                            // In this branch, HSN rows are split across the hsn(b2b) and hsn(b2c)
                            // sheets, each filled from its own map starting at row 4. The else
                            // branch fills the single hsn sheet instead. Both branches write the
                            // same eleven-column row.
                            row_count = 4;

                            // A raw Iterator over a LinkedHashMap's keys yields rows in insertion
                            // order. Each key is cast to String and then used to fetch its value
                            // from the same map.
                            Iterator iterator = newFinalB2B_hsnHashMap.keySet().iterator();

                            while (iterator.hasNext()) {
                                String key = (String) iterator.next();
                                int col_count = 0;

                                setRow = b2b_hsn.getRow(row_count);
                                if (setRow == null) {
                                    setRow = b2b_hsn.createRow(row_count);
                                }
                                row = setRow;

                                // The key came from this map, so the lookup finds its entry. A
                                // null value stored under that key would still fail at the first
                                // getter.
                                GstrlHsnSummary obj = newFinalB2B_hsnHashMap.get(key);

                                // HSN - Column 0
                                addColsString(row, col_count, obj.getHsn());

                                // Description - Column 1 (only if no HSN found)
                                col_count++;
                                // Description goes into column 1 only when the HSN is the empty
                                // string; otherwise column 1 keeps the template's content.
                                // col_count was already advanced, so UQC lands in column 2 either
                                // way. For example, HSN "" gives "", description, UQC; HSN present
                                // gives HSN, untouched, UQC. getHsn must not be null here.
                                if (obj.getHsn().length() == 0) {
                                    addColsString(row, col_count, obj.getDescription());
                                }

                                // UQC - Column 2
                                addColsString(row, ++col_count, obj.getUqc());

                                // Total Quantity - Column 3
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getTotal_qty(), "2"));

                                // Total Value - Column 4
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getTotal_value(), "2"));

                                // Rate - Column 5
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getTaxRate(), "2"));

                                // Total Taxable Value - Column 6
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getTotal_taxable_value(), "2"));

                                // IGST - Column 7
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getIgst(), "2"));

                                // CGST - Column 8
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getCgst(), "2"));

                                // SGST - Column 9
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getSgst(), "2"));

                                // Cess - Column 10
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getCess(), "2"));

                                // One row per map entry, e.g. two B2B HSN entries fill rows 4 and
                                // 5. An empty map leaves the sheet as copied.
                                row_count++;

                            }
                            // ************** HSN B2B - End **************//

                            // ************** HSN B2C - Start **************//
                            HSSFSheet b2c_hsn = wb.getSheet("hsn(b2c)");
                            // The B2C sheet restarts at row index 4 and is fed only from
                            // newFinalB2C_hsnHashMap, so an entry in the B2B map never appears
                            // here.
                            row_count = 4;

                            Iterator iteratorB2C = newFinalB2C_hsnHashMap.keySet().iterator();

                            while (iteratorB2C.hasNext()) {
                                String key = (String) iteratorB2C.next();
                                int col_count = 0;

                                setRow = b2c_hsn.getRow(row_count);
                                if (setRow == null) {
                                    setRow = b2c_hsn.createRow(row_count);
                                }
                                row = setRow;

                                GstrlHsnSummary obj = newFinalB2C_hsnHashMap.get(key);

                                // HSN - Column 0
                                addColsString(row, col_count, obj.getHsn());

                                // Description - Column 1 (only if no HSN found)
                                col_count++;
                                // Same rule as the B2B sheet: the description is filled only for
                                // an empty HSN, and UQC stays in column 2.
                                if (obj.getHsn().length() == 0) {
                                    addColsString(row, col_count, obj.getDescription());
                                }

                                // UQC - Column 2
                                addColsString(row, ++col_count, obj.getUqc());

                                // Total Quantity - Column 3
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getTotal_qty(), "2"));

                                // Total Value - Column 4
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getTotal_value(), "2"));

                                // Rate - Column 5
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getTaxRate(), "2"));

                                // Total Taxable Value - Column 6
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getTotal_taxable_value(), "2"));

                                // IGST - Column 7
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getIgst(), "2"));

                                // CGST - Column 8
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getCgst(), "2"));

                                // SGST - Column 9
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getSgst(), "2"));

                                // Cess - Column 10
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getCess(), "2"));

                                row_count++;

                            }
                            // ************** HSN B2C - End **************//
                            // ************** HSN Formats From 01May2025 - End **************//
                        } else {
                            // ************** HSN Formats upto 30Apr2025 - Start **************//
                            HSSFSheet hsn = wb.getSheet("hsn");
                            // Older layout: a single hsn sheet fed from newFinalHsnHashMap. The
                            // split maps are ignored in this branch.
                            row_count = 4;

                            Iterator i1 = newFinalHsnHashMap.keySet().iterator();

                            while (i1.hasNext()) {
                                String key = (String) i1.next();
                                int col_count = 0;

                                setRow = hsn.getRow(row_count);
                                if (setRow == null) {
                                    setRow = hsn.createRow(row_count);
                                }
                                row = setRow;

                                GstrlHsnSummary obj = newFinalHsnHashMap.get(key);

                                // HSN - Column 0
                                addColsString(row, col_count, obj.getHsn());

                                // Description - Column 1 (only if no HSN found)
                                col_count++;
                                // Same description-only-when-HSN-is-empty rule, so the three HSN
                                // loops write identical column positions.
                                if (obj.getHsn().length() == 0) {
                                    addColsString(row, col_count, obj.getDescription());
                                }

                                // UQC - Column 2
                                addColsString(row, ++col_count, obj.getUqc());

                                // Total Quantity - Column 3
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getTotal_qty(), "2"));

                                // Total Value - Column 4
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getTotal_value(), "2"));

                                // Rate - Column 5
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getTaxRate(), "2"));

                                // Total Taxable Value - Column 6
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getTotal_taxable_value(), "2"));

                                // IGST - Column 7
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getIgst(), "2"));

                                // CGST - Column 8
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getCgst(), "2"));

                                // SGST - Column 9
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getSgst(), "2"));

                                // Cess - Column 10
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getCess(), "2"));

                                row_count++;

                            }
                            // ************** HSN Formats upto 30Apr2025 - End **************//
                        }

                        // ************** DOCS - Start **************//
                        HSSFSheet docs = wb.getSheet("docs");

                        // The docs sheet is always filled, whichever HSN layout was chosen,
                        // starting at row index 4.
                        row_count = 4;

                        Iterator i3 = docSummaryHashMap.keySet().iterator();

                        while (i3.hasNext()) {
                            String key = (String) i3.next();

                            setRow = docs.getRow(row_count);
                            if (setRow == null) {
                                setRow = docs.createRow(row_count);
                            }

                            row = setRow;

                            DocumentSummary obj = docSummaryHashMap.get(key);

                            int columnIndex = 0;
                            // Five columns per entry in insertion order: document type, first
                            // voucher number, last voucher number, total count and cancelled
                            // count.
                            addColsString(row, columnIndex, obj.getDocType());

                            addColsString(row, ++columnIndex, obj.getFromVoucherNumber());

                            addColsString(row, ++columnIndex, obj.getToVoucherNumber());

                            // addColsInt writes the counts as numeric cells. The int widens to the
                            // double overload of setCellValue, so e.g. 12 is stored as 12.0 and
                            // shows as 12.
                            addColsInt(row, ++columnIndex, obj.getTotalVoucher());

                            addColsInt(row, ++columnIndex, obj.getCancelledVoucher());

                            row_count++;
                        }
                        // ************** DOCS - End **************//

                        FileOutputStream fileOut = null;
                        try {
                            // The workbook goes to newFileName, not back to the stream it was read
                            // from. A null newFileName throws NullPointerException, which the
                            // generic catch logs. An IOException during write is swallowed. Either
                            // way, run() continues to the UI step.
                            fileOut = new FileOutputStream(newFileName);
                            wb.write(fileOut);
                        } catch (IOException ioe) {
                            // I/O failures while saving are ignored; the export dialog is still shown
                        } catch (Exception e) {
                            Log.w("FileUtils", "Failed to save file", e);
                        } finally {
                            if (fileOut != null) {
                                try {
                                    // Closed in finally so the stream is released whether or not
                                    // the write succeeded. A failure while closing is ignored.
                                    fileOut.close();
                                } catch (Exception e) {
                                    // ignored
                                }
                            }
                        }
                    } catch (FileNotFoundException fnfe) {
                        // FileNotFoundException means the copied template was not at the expected
                        // path, and the IOException handler covers POI failing to read it. Both
                        // only print a stack trace and fall through, so the UI step below still
                        // runs. Runtime exceptions are not caught here.
                        fnfe.printStackTrace();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }

                    // Dialog work must run on the main thread: the progress dialog was created
                    // there, and the export dialog uses this activity. Every path that reaches the
                    // end of run() posts this runnable, including the read failures above.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            // The title joins the company name with both bounds converted by
                            // dh.dateSqliteToNormal. The file passed on is outputFile[0], the path
                            // opened for reading, and "Excel" names the format.
                            dh.postExportReportDialog(outputFile[0], dh.get_company_name() + ": GSTR1 - " + dh.dateSqliteToNormal(op_month) + " - " + dh.dateSqliteToNormal(cl_month), "Excel", DisplayGSTR1.this);
                        }
                    });
                }
            };
            t.start();

        } else {
            // No worker starts when the copy fails. The dialog must be closed here, since it is
            // not cancellable and nothing else would dismiss it.
            pd.dismiss();
        }

    }

    /**
     * Writes a string into column col of row. The existing cell is reused when present so its
     * formatting survives, and createCell is used only where none exists. Used by the HSN and docs
     * sections in place of the inline blocks above.
     */
    void addColsString(Row row, int col, String content) {
        if (row.getCell(col) != null) {
            row.getCell(col).setCellValue(content);
        } else {
            row.createCell(col).setCellValue(content);
        }
    }

    /**
     * Same reuse-or-create rule for numeric cells. Callers pass values already passed through
     * BKConstants.roundDouble.
     */
    void addColsDouble(Row row, int col, double content) {
        if (row.getCell(col) != null) {
            row.getCell(col).setCellValue(content);
        } else {
            row.createCell(col).setCellValue(content);
        }
    }

    /**
     * Same rule for whole numbers. The int widens to the double overload of setCellValue, so the
     * cell holds a numeric value, e.g. 7 becomes 7.0.
     */
    void addColsInt(Row row, int col, int content) {
        if (row.getCell(col) != null) {
            row.getCell(col).setCellValue(content);
        } else {
            row.createCell(col).setCellValue(content);
        }
    }

}
