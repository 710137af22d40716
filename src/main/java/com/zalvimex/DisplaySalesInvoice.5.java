/*
 * Renders a stored voucher (sales, purchase, credit note or debit note) in three forms at once:
 * HTML text collected in myHTML, PDF cells added through pdfDoc, and fixed-width thermal-printer
 * text added to myPrinter or myPrinterStyle3. The column helpers each build a one-row
 * ReceiptCreator sized by MAX_LENGTH and append its printed text, so rows come out in the order
 * the helpers are called. companyInfo writes the same header lines to HTML and, when asked, to a
 * PDF table. The two e-invoice methods return HTML fragments built from eInvoiceDetailStructure,
 * or an empty string when the voucher does not qualify. reportType drives the file name, the
 * e-invoice gating and reportTypeFlag.
 */
package com.zalvimex;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.preference.PreferenceManager;
import com.zalvimex.model.StructElectronicInvoiceDetails;
import com.zalvimex.thermalprinter.ReceiptCreator;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rensavik.dateconverter.DateConverter;
import com.rensavik.dateconverter.Model;
import com.lowagie.text.Chunk;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class DisplaySalesInvoice extends ReportsBaseActivity {

    /**
     * Line width passed to every ReceiptCreator together with the column widths, so it must be set
     * before any print helper runs.
     */
    int MAX_LENGTH;
    String companyName;
    private DataHelper dh;
    /**
     * Read only by printItemThreeColumns; when false the third column is printed blank even if a
     * description is passed in.
     */
    boolean itemDescPref;
    /**
     * Collects the output of the two-, three- and five-column helpers through +=, so it must hold
     * a string before the first helper appends to it.
     */
    String myPrinter;
    /**
     * Separate buffer fed only by printFourColumns and printTwoColumnsPrintStyle3, so the two
     * print layouts never mix.
     */
    String myPrinterStyle3;
    /**
     * Compared with BKConstants.TYPE_SALES, TYPE_PURCHASE, TYPE_CREDIT_NOTE and TYPE_DEBIT_NOTE;
     * any value not matched earlier falls to the debit-note branch in getFileName.
     */
    short reportType;
    int voucherId;
    /**
     * companyInfo appends to this with +=, so it must be assigned before companyInfo is called, or
     * the HTML would start with the text "null".
     */
    String myHTML = null;
    PdfElement pdfDoc;
    /**
     * Only checked for sales: the values 2 and 3 make setZRAEinvoice return an empty string.
     */
    int invoiceType = 0;
    /**
     * Must be true for setZRAEinvoice to produce anything; setEInvoiceInfo does not look at it.
     */
    boolean zraEInvoiceActive = false;
    /**
     * Shared by both e-invoice builders; setZRAEinvoice also writes the QR code URL it parses back
     * into this object.
     */
    StructElectronicInvoiceDetails eInvoiceDetailStructure;
    /**
     * Matched case-insensitively against "DUPLICATE" to pick the Copy or Normal label in the ZRA
     * block; any other value, including empty, gives the Normal label.
     */
    String duplicateOriginalText = "";

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // setLocale runs after the superclass has handled the new configuration, so the language
        // from the preferences is put back on top of what the system just delivered.
        super.onConfigurationChanged(newConfig);
        setLocale();
    }

    // Applies the language chosen in the preferences to the resources
    private void setLocale(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // An unset preference falls back to "en".
        String lang = prefs.getString("languagePref", "en");

        Configuration config = getResources().getConfiguration();
        // A stored empty value skips the update and leaves the current locale as it is.
        if (lang.length() > 0) {
            Locale locale = new Locale(lang);
            // Locale.setDefault changes the default for the whole process, so number and date
            // formatting elsewhere in the app follow the chosen language too.
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    /**
     * Returns the target File built from getFileName and then starts loadWebView(true, false). An
     * exception is only printed; if it happens before the File is created, the method returns
     * null. The returned File is not checked for existence here.
     */
    private File exportPdf() {
        File file = null;
        try {
            String fileName = getFileName();

            // Every "/" in the whole name is turned into "_" so a serial number such as "INV/12"
            // does not act as a directory separator, giving for example
            // "Acme_sales_invoice_INV_12.pdf".
            file = new File(BKConstants.getExportPath(""), fileName.replace("/", "_"));
            loadWebView(true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Joins companyName, a type word and the serial number that dh.getSerialVoucherNo returns for
     * voucherId, then adds ".pdf"; for example, a purchase with serial "P5" gives
     * "Acme_purchase_P5.pdf".
     */
    private String getFileName() {
        String fileName;
        if (reportType == BKConstants.TYPE_SALES) {
            fileName = companyName + "_sales_invoice_" + dh.getSerialVoucherNo(Integer.toString(voucherId)) + ".pdf";
        } else if (reportType == BKConstants.TYPE_PURCHASE) {
            fileName = companyName + "_purchase_" + dh.getSerialVoucherNo(Integer.toString(voucherId)) + ".pdf";
        } else if (reportType == BKConstants.TYPE_CREDIT_NOTE) {
            fileName = companyName + "_credit_note_" + dh.getSerialVoucherNo(Integer.toString(voucherId)) + ".pdf";
        } else {
            fileName = companyName + "_debit_note_" + dh.getSerialVoucherNo(Integer.toString(voucherId)) + ".pdf";
        }
        return fileName;
    }

    /**
     * The alignment argument is used only to look up widths through getColWidths with the value 3;
     * both items themselves are always created with alignment 1.
     */
    private void printTwoColumns(String str1, String str2, SharedPreferences printPref, int alignment) {
        int[] colWidths = BKConstants.getColWidths(printPref, 3, alignment);
        ReceiptCreator receipt = new ReceiptCreator(colWidths, MAX_LENGTH);
        receipt.addRow(new ReceiptCreator.Item[]{new ReceiptCreator.Item(1, str1), new ReceiptCreator.Item(1, str2)});
        myPrinter += receipt.print(null);
    }

    //the third column shows the item description only when itemDescPref is set
    private void printItemThreeColumns(String str1, String str2, String str3, int[] colWidths, int alignment) {
        ReceiptCreator receipt = new ReceiptCreator(colWidths, MAX_LENGTH);
        ReceiptCreator.Item[] items = new ReceiptCreator.Item[3];
        items[0] = new ReceiptCreator.Item(alignment, str1);

        items[1] = new ReceiptCreator.Item(alignment, str2);

        // A null or empty description, or itemDescPref being off, still adds an empty item, so the
        // row always has three cells to match colWidths.
        if (str3 != null && str3.length() != 0 && itemDescPref)
            items[2] = new ReceiptCreator.Item(alignment, str3);
        else
            items[2] = new ReceiptCreator.Item(alignment, "");

        receipt.addRow(items);
        myPrinter += receipt.print(null);
    }

    /**
     * Unlike printItemThreeColumns, the third value is always printed, and all three cells share
     * the one alignment passed in.
     */
    private void printThreeColumns(String str1, String str2, String str3, int[] colWidths, int alignment) {
        ReceiptCreator receipt = new ReceiptCreator(colWidths, MAX_LENGTH);
        receipt.addRow(new ReceiptCreator.Item[]{new ReceiptCreator.Item(alignment, str1),
                new ReceiptCreator.Item(alignment, str2), new ReceiptCreator.Item(alignment, str3)});
        myPrinter += receipt.print(null);
    }

    /**
     * All five cells use alignment 1; the caller supplies colWidths, which should hold five
     * entries to match the row.
     */
    private void printFiveColumns(String str1, String str2, String str3, String str4, String str5, int[] colWidths) {
        ReceiptCreator receipt = new ReceiptCreator(colWidths, MAX_LENGTH);
        receipt.addRow(new ReceiptCreator.Item[]{new ReceiptCreator.Item(1, str1),
                new ReceiptCreator.Item(1, str2), new ReceiptCreator.Item(1, str3), new ReceiptCreator.Item(1, str4),
                new ReceiptCreator.Item(1, str5)});
        myPrinter += receipt.print(null);
    }

    /**
     * The first cell gets the value -1 while the other three get 1, and the row goes to
     * myPrinterStyle3 rather than myPrinter.
     */
    private void printFourColumns(String str1, String str2, String str3, String str4, int[] colWidths) {
        ReceiptCreator receipt = new ReceiptCreator(colWidths, MAX_LENGTH);
        receipt.addRow(new ReceiptCreator.Item[]{new ReceiptCreator.Item(-1, str1),
                new ReceiptCreator.Item(1, str2), new ReceiptCreator.Item(1, str3), new ReceiptCreator.Item(1, str4)});
        myPrinterStyle3 += receipt.print(null);
    }

    /**
     * Same layout as printTwoColumns, but the text goes to the myPrinterStyle3 buffer.
     */
    private void printTwoColumnsPrintStyle3(String str1, String str2, SharedPreferences printPref, int alignment) {
        int[] cols = BKConstants.getColWidths(printPref, 3, alignment);
        ReceiptCreator receipt = new ReceiptCreator(cols, MAX_LENGTH);
        receipt.addRow(new ReceiptCreator.Item[]{new ReceiptCreator.Item(1, str1), new ReceiptCreator.Item(1, str2)});
        myPrinterStyle3 += receipt.print(null);
    }

    /**
     * Builds one PDF cell holding two lines: col1 in baseFont(0), a line break, then col2 in
     * baseFont(1). A null or empty value is replaced by "\n" so it still takes up a line; for
     * example col1 = null gives "\n\n" before col2. rowspan lets the cell cover several table
     * rows.
     */
    private PdfPCell rightInsideTableCell(String col1, String col2, int rowspan){
        if(col1==null || col1.length() == 0)
            col1 = "\n";
        if(col2==null || col2.length() == 0)
            col2 = "\n";
        Phrase pCol1 = new Phrase(new Chunk(col1 + "\n", pdfDoc.baseFont(0)));
        pCol1.add(new Phrase(new Chunk(col2, pdfDoc.baseFont(1))));
        PdfPCell cell = new PdfPCell(pCol1);
        cell.setRowspan(rowspan);
        return cell;
    }

    /**
     * Every line is always appended to myHTML as a table row, but it reaches the PDF table only
     * when image is true. Each optional value is skipped when it is null, empty or the text "0".
     * The align string is inserted directly as the td align attribute, and pdfAlign is passed to
     * the PDF cell helpers.
     */
    private void companyInfo(boolean image, String info1, String info2, String info3, String info4, String phone,
                             String phoneLabel, String vatNumber, String vatLabel, String panNumber, String panLabel,
                             PdfPTable pdf, String align, int pdfAlign, int padding){

        // The company name always comes first and in bold, whatever the other values hold.
        myHTML += "<tr style=\"font-weight:bold;\"><td align="+align+">"+companyName+"</td></tr>";
        if(image)
            pdf.addCell(pdfDoc.cellNoBorderRightAlignBold(companyName, 1, pdfAlign));

        String data;
        // The text "0" is handled as a missing value, the same as null or empty.
        if (info1 != null && info1.length() != 0 && !info1.equals("0")) {
            myHTML += "<tr><td align="+align+">"+info1+"</td></tr>";
            if(image)
                pdf.addCell(pdfDoc.cellNoBorderRightAlignNormal(info1, pdfAlign));
        }

        if (info2 != null && info2.length() != 0 && !info2.equals("0")) {
            myHTML += "<tr><td align="+align+">"+info2+"</td></tr>";
            if(image)
                pdf.addCell(pdfDoc.cellNoBorderRightAlignNormal(info2, pdfAlign));
        }

        if (info3 != null && info3.length() != 0 && !info3.equals("0")) {
            myHTML += "<tr><td align="+align+">"+info3+"</td></tr>";
            if(image)
                pdf.addCell(pdfDoc.cellNoBorderRightAlignNormal(info3, pdfAlign));
        }

        if (info4 != null && info4.length() != 0 && !info4.equals("0")) {
            myHTML += "<tr><td align="+align+">"+info4+"</td></tr>";
            if(image)
                pdf.addCell(pdfDoc.cellNoBorderRightAlignNormal(info4, pdfAlign));
        }

        if (phone != null && phone.length() != 0 && !phone.equals("0")) {
            // Labelled values are written as label, colon, value; for example phoneLabel "Phone"
            // and phone "9800" give the bold row "Phone: 9800".
            data = phoneLabel + ": " + phone;
            myHTML += "<tr style=\"font-weight:bold;\"><td align="+align+">"+data+"</td></tr>";
            if(image)
                pdf.addCell(pdfDoc.cellNoBorderRightAlignBold(data, 1, pdfAlign));
        }

        if (vatNumber != null && vatNumber.length() != 0 && !vatNumber.equals("0")) {
            data = vatLabel + ": " + vatNumber;
            myHTML += "<tr style=\"font-weight:bold;\"><td align="+align+">"+data+"</td></tr>";
            if(image)
                pdf.addCell(pdfDoc.cellNoBorderRightAlignBold(data, 1, pdfAlign));
        }

        if (panNumber != null && panNumber.length() != 0 && !panNumber.equals("0")) {
            data = panLabel + ": " + panNumber;
            myHTML += "<tr style=\"font-weight:bold;\"><td align="+align+">"+data+"</td></tr>";
            if(image)
                pdf.addCell(pdfDoc.cellNoBorderRightAlignBold(data, 1, pdfAlign));
        }

    }

    /**
     * Produces HTML only when a signed QR code string is present and not blank; otherwise returns
     * "". The left half lists the ACK date, ACK number and IRN from eInvoiceDetailStructure, and
     * the right half shows a QR image built from the signed QR code string.
     */
    String setEInvoiceInfo() {
        if (eInvoiceDetailStructure != null &&
                eInvoiceDetailStructure.getE_invoice_signed_qrcode() != null &&
                !eInvoiceDetailStructure.getE_invoice_signed_qrcode().trim().isEmpty()){
            String einvoiceDetails = "";
            einvoiceDetails += "        <table class='top-header-table'>" +
                    "          <tr>" +
                    "            <td width='50%' style='vertical-align:center'>" +
                    "              <table class='customer-table' style='vertical-align:top;'>";
            einvoiceDetails += "                <tr>";
            einvoiceDetails += "                  <td width='38%' style='font-weight:700'>ACK Date</td>";
            einvoiceDetails += "                  <td>:</td>";
            einvoiceDetails += "                  <td width='60%'>" + eInvoiceDetailStructure.getE_invoice_ack_date() + "</td>";
            einvoiceDetails += "                </tr>";
            einvoiceDetails += "                <tr>";
            einvoiceDetails += "                  <td style='font-weight:700'>ACK No</td>";
            einvoiceDetails += "                  <td>:</td>";
            einvoiceDetails += "                  <td width='60%'>" + eInvoiceDetailStructure.getE_invoice_ack_no() + "</td>";
            einvoiceDetails += "                </tr>";
            einvoiceDetails += "                <tr>";
            einvoiceDetails += "                  <td style='font-weight:700;vertical-align:top'>IRN</td>";
            einvoiceDetails += "                  <td style='font-weight:700;vertical-align:top'>:</td>";
            einvoiceDetails += "                  <td width='60%' style='word-wrap:break-word'>" + eInvoiceDetailStructure.getE_invoice_irn() + "</td>";
            einvoiceDetails += "                </tr>";
            einvoiceDetails += "              </table>";
            einvoiceDetails += "            </td>";
            einvoiceDetails += "            <td width='50%' style='border-left:1px solid #000;vertical-align:top'>";
            einvoiceDetails += "              <table class='customer-table' style='vertical-align:top'>";
            einvoiceDetails += "                <tr>";
            einvoiceDetails += "                  <td align='center' style='font-weight:700'>eInvoice</td>";
            einvoiceDetails += "                </tr>";
            einvoiceDetails += "                <tr>";
            einvoiceDetails += "                  <td align='center'>";
            // The same fixed image name is used here and in setZRAEinvoice. The value of
            // BKConstants.randomCacheKey() is added to the end of the src URL each time the tag is
            // written.
            String qrCodePath =  BKConstants.createQRCodeImage(Uri.parse(eInvoiceDetailStructure.getE_invoice_signed_qrcode()), "eInvoiceQRCode.jpg");
            // With no image path, no img tag is written and the centred cell stays empty.
            if(qrCodePath!=null && !qrCodePath.equals(""))
                einvoiceDetails += "<img src=\"file://" + qrCodePath + BKConstants.randomCacheKey() + "\" style=\"width:100px;height=100px\"/></td>";
            einvoiceDetails +=      "                  </td>";
            einvoiceDetails += "                </tr>";
            einvoiceDetails += "              </table>";
            einvoiceDetails += "            </td>";
            einvoiceDetails += "          </tr>";
            einvoiceDetails += "        </table>";
            return einvoiceDetails;
        }
        return "";
    }

    /**
     * Gating runs in order: a sale with invoiceType 2 or 3 returns ""; a credit note, or any
     * voucher for which isPurchaseReturnForSales is true, goes on whatever its invoice type; any
     * other non-sales type returns "". After that, zraEInvoiceActive must be set and the signed
     * invoice JSON must be present and not blank.
     */
    String setZRAEinvoice(String instrumentNo) {

        boolean isPurchaseReturnFlag = isPurchaseReturnForSales(instrumentNo);

        if (reportType == BKConstants.TYPE_SALES && (invoiceType == 2 || invoiceType == 3)){
            return "";
        } else if (reportType == BKConstants.TYPE_CREDIT_NOTE || isPurchaseReturnFlag){
            // invoice type does not matter here
        } else if (reportType != BKConstants.TYPE_SALES){
            return "";
        }
        if (zraEInvoiceActive && eInvoiceDetailStructure != null &&
                eInvoiceDetailStructure.getE_invoice_signed_invoice() != null &&
                !eInvoiceDetailStructure.getE_invoice_signed_invoice().trim().isEmpty()){
            String zraEInvoiceDetails = "";

            // Receipt Sign, VSDC Date, MRC No, Receipt No, Internal Data, SDC Id, QR code
            try {
                String      receiptSign,    VSDCDate,
                            SDCID,          MRCNo,          qrCodeUri,
                            internalData;

                // JsonObject.get returns null for a missing key, so a missing field throws on the
                // getAs call. That exception, like a parse error or JSON that is not an object, is
                // caught below, and the method returns "".
                JsonObject jsonObject = JsonParser.parseString(eInvoiceDetailStructure.getE_invoice_signed_invoice()).getAsJsonObject();
                int rcptNo = jsonObject.get("rcptNo").getAsInt();
                internalData = jsonObject.get("intrlData").getAsString();
                receiptSign = jsonObject.get("rcptSign").getAsString();
                VSDCDate = jsonObject.get("vsdcRcptPbctDate").getAsString();
                SDCID = jsonObject.get("sdcId").getAsString();
                MRCNo = jsonObject.get("mrcNo").getAsString();
                qrCodeUri = jsonObject.get("qrCodeUrl").getAsString();
                // The URL is stored before the HTML is built, so it stays set even if a later step
                // throws.
                eInvoiceDetailStructure.setZra_e_invoice_qrcodeUrl(qrCodeUri);

                // Without an SDC id the receipt number is shown alone. Otherwise every "SDC" is
                // removed and a type prefix is added; for example sdcId "SDC7" with rcptNo 45 on a
                // sale gives "INV7/45". The DBT branch is reached only for a debit note flagged by
                // isPurchaseReturnForSales, because other debit notes returned earlier.
                String sdcId = "" + rcptNo;
                if (!BKConstants.isEmpty(SDCID)){
                    String tempSdcId = SDCID.replace("SDC", "");
                    if (reportType == BKConstants.TYPE_DEBIT_NOTE){
                        sdcId = "DBT" + tempSdcId + "/" + rcptNo;
                    } else if (reportType == BKConstants.TYPE_CREDIT_NOTE) {
                        sdcId = "CRN" + tempSdcId + "/" + rcptNo;
                    } else {
                        sdcId = "INV" + tempSdcId + "/" + rcptNo;
                    }
                }
                String invoice = "";
                // Sales are checked first, so a sale always gets an Invoice label even when the
                // purchase-return flag is set; credit notes and flagged vouchers get a Refund
                // label.
                if (duplicateOriginalText != null && !duplicateOriginalText.trim().isEmpty() &&
                        duplicateOriginalText.equalsIgnoreCase("DUPLICATE")){
                    if (reportType == BKConstants.TYPE_SALES){
                        invoice = "Copy Invoice";
                    } else if (reportType == BKConstants.TYPE_CREDIT_NOTE || isPurchaseReturnFlag){
                        invoice = "Copy Refund";
                    } else {
                        invoice = "";
                    }
                } else {
                    if (reportType == BKConstants.TYPE_SALES){
                        invoice = "Normal Invoice";
                    } else if (reportType == BKConstants.TYPE_CREDIT_NOTE || isPurchaseReturnFlag){
                        invoice = "Normal Refund";
                    } else {
                        invoice = "";
                    }
                }
                zraEInvoiceDetails += "        <table width=100&#37; class='top-header-table'>" +
                        "          <tr>" +
                        "            <td width='50%' style='vertical-align:center'>" +
                        "              <table class='customer-table' style='vertical-align:top;'>";
                zraEInvoiceDetails += "                <tr>";
                zraEInvoiceDetails += "                  <td width='38%' style='font-weight:700'>Receipt No</td>";
                zraEInvoiceDetails += "                  <td>:</td>";
                zraEInvoiceDetails += "                  <td width='60%'>" + sdcId + "</td>";
                zraEInvoiceDetails += "                </tr>";

                zraEInvoiceDetails += "                <tr>";
                zraEInvoiceDetails += "                  <td style='font-weight:700'>Internal Data</td>";
                zraEInvoiceDetails += "                  <td>:</td>";
                zraEInvoiceDetails += "                  <td width='60%'>" + internalData + "</td>";
                zraEInvoiceDetails += "                </tr>";

                zraEInvoiceDetails += "                <tr>";
                zraEInvoiceDetails += "                  <td style='font-weight:700;vertical-align:top'>Receipt Sign</td>";
                zraEInvoiceDetails += "                  <td style='font-weight:700;vertical-align:top'>:</td>";
                zraEInvoiceDetails += "                  <td width='60%' style='word-wrap:break-word'>" + receiptSign + "</td>";
                zraEInvoiceDetails += "                </tr>";

                zraEInvoiceDetails += "                <tr>";
                zraEInvoiceDetails += "                  <td style='font-weight:700;vertical-align:top'>VSDC Date</td>";
                zraEInvoiceDetails += "                  <td style='font-weight:700;vertical-align:top'>:</td>";
                zraEInvoiceDetails += "                  <td width='60%' style='word-wrap:break-word'>" + VSDCDate + "</td>";
                zraEInvoiceDetails += "                </tr>";

                zraEInvoiceDetails += "                <tr>";
                zraEInvoiceDetails += "                  <td style='font-weight:700;vertical-align:top'>SDC ID</td>";
                zraEInvoiceDetails += "                  <td style='font-weight:700;vertical-align:top'>:</td>";
                // The raw sdcId value from the JSON is shown here, while the Receipt No row shows
                // the prefixed form.
                zraEInvoiceDetails += "                  <td width='60%' style='word-wrap:break-word'>" + SDCID + "</td>";
                zraEInvoiceDetails += "                </tr>";

                zraEInvoiceDetails += "                <tr>";
                zraEInvoiceDetails += "                  <td style='font-weight:700;vertical-align:top'>MRC NO</td>";
                zraEInvoiceDetails += "                  <td style='font-weight:700;vertical-align:top'>:</td>";
                zraEInvoiceDetails += "                  <td width='60%' style='word-wrap:break-word'>" + MRCNo + "</td>";
                zraEInvoiceDetails += "                </tr>";

                zraEInvoiceDetails += "                <tr>";
                zraEInvoiceDetails += "                  <td style='font-weight:700;vertical-align:top'>Invoice Type</td>";
                zraEInvoiceDetails += "                  <td style='font-weight:700;vertical-align:top'>:</td>";
                zraEInvoiceDetails += "                  <td width='60%' style='word-wrap:break-word'>" + invoice + "</td>";
                zraEInvoiceDetails += "                </tr>";

                zraEInvoiceDetails += "              </table>";
                zraEInvoiceDetails += "            </td>";
                zraEInvoiceDetails += "            <td width='50%' style='border-left:1px solid #000;vertical-align:top'>";
                zraEInvoiceDetails += "              <table class='customer-table' style='vertical-align:top'>";
                zraEInvoiceDetails += "                <tr>";
                zraEInvoiceDetails += "                  <td align='center' style='font-weight:700'>SDC Information :</td>";
                zraEInvoiceDetails += "                </tr>";
                zraEInvoiceDetails += "                <tr>";
                zraEInvoiceDetails += "                  <td align='center'>";

                // The QR image here comes from the qrCodeUrl field of the JSON, not from the
                // signed QR code string that setEInvoiceInfo uses.
                String qrCodePath = BKConstants.createQRCodeImage(Uri.parse(qrCodeUri), "eInvoiceQRCode.jpg");
                if (qrCodePath != null && !qrCodePath.equals("")) {
                    zraEInvoiceDetails += "<img src=\"file://" + qrCodePath + BKConstants.randomCacheKey() + "\" style=\"width:100px;height=100px\"/></td>";
                }

                zraEInvoiceDetails += "                  </td>";

                zraEInvoiceDetails += "                </tr>";

                zraEInvoiceDetails += "              </table>";
                zraEInvoiceDetails += "            </td>";
                zraEInvoiceDetails += "          </tr>";
                zraEInvoiceDetails += "        </table>";

                return zraEInvoiceDetails;
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * True only for sales and debit notes; purchases and credit notes give false.
     */
    private boolean reportTypeFlag(){
        boolean reportTypeFlag = false;
        if (reportType == BKConstants.TYPE_SALES || reportType == BKConstants.TYPE_DEBIT_NOTE)
            reportTypeFlag = true;

        return reportTypeFlag;
    }

    // Converts a yyyy-MM-dd date to its Nepali calendar text
    private String setNepaliDate(String currDate){

        DateConverter dc = Singleton.INSTANCE.getDateConverterInstance();
        Calendar calendar = Calendar.getInstance();
        // The input must have exactly year, month and day separated by "-". Anything else throws
        // ArrayIndexOutOfBoundsException or NumberFormatException, and neither is caught here.
        String[] currDateComp = currDate.split("-");
        int month = Integer.valueOf(currDateComp[1]);
        int year = Integer.valueOf(currDateComp[0]);
        int day = Integer.valueOf(currDateComp[2]);
        // Calendar months start at zero, hence month - 1, while getNepaliDate below is passed the
        // 1-based month.
        calendar.set(year,month-1,day);

        Model model = dc.getNepaliDate(year, month, day);
        // The output is year, month name and day separated by spaces. The month name comes from
        // the resource id that DateConverter.getNepaliMonth returns, so it follows the locale set
        // by setLocale.
        String nepaliDate = model.getYear()+" "+getResources().getString(DateConverter.getNepaliMonth(model.getMonth()))+" "+model.getDay();
        return nepaliDate;
    }
}
