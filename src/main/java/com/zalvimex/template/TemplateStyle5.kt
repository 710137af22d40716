/*
 * Builds a printable invoice page as one HTML string from six detail structures passed in a hash
 * map, plus labels, flags and colours read from shared preferences. The work runs in two passes:
 * fixed template text holding bracketed placeholders is first appended in page order (styles,
 * company banner, voucher header table, item table with totals, optional summary tables, footer),
 * then each placeholder is swapped for data with String.replace. Because replace acts on the whole
 * string, placeholders carried in by an earlier replacement, such as those inside the voucher
 * header rows, are filled by later steps. A placeholder must therefore be in the string before the
 * step that replaces it.
 */
package com.zalvimex.template

import android.content.Context
import android.net.Uri
import android.text.TextUtils

import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.model.StructCompanyDetails
import com.zalvimex.model.StructCustomerDetails
import com.zalvimex.model.StructElectronicInvoiceDetails
import com.zalvimex.model.StructItemTableDetails
import com.zalvimex.model.StructVoucherDetails
import com.zalvimex.model.StructVoucherFooterDetails
import kotlin.math.roundToInt

/**
 * Holds no state; its only public member sits in the companion object, so callers use
 * TemplateStyle5.generateInvoiceWithNewTemplate without creating an instance, and everything built
 * lives in locals of one call.
 */
class TemplateStyle5 {
    companion object {
        /**
         * Turns a nullable value into HTML text: null becomes the empty string, and
         * TextUtils.htmlEncode escapes characters such as <, >, & and quotes, so customer and
         * voucher values show as text instead of being read as markup.
         */
        private fun htmlText(text: String?): String = TextUtils.htmlEncode(text ?: "")

        /**
         * Returns the finished HTML page. invoiceNoString becomes the label of the voucher number
         * cell, dh supplies only the GST flag here, and context is used for string resources and
         * shared preferences. The hash must hold all six structures under the exact keys read
         * below; a missing key or a value of another type makes the cast throw before any HTML is
         * built.
         */
        fun generateInvoiceWithNewTemplate(
                context: Context,
                dh: DataHelper,
                invoiceNoString: String,
                `invoiceValuesHash`: HashMap<String, Any?>
        )
                : String {
            // Decides two GST-specific outputs: whether the company tax registration is shown
            // upper-cased as the banner slogan instead of in the tax line, and whether a Place Of
            // Supply line is added to the billed-to block.
            var isGst = dh.isGst
            // Each lookup is cast to a non-null type, so a null or absent entry throws at once
            // instead of yielding an empty section.
            val companyDetailStructure = invoiceValuesHash["companyDetailStructure"] as StructCompanyDetails
            // Voucher fields fill the header cells, narration and total; voucher_type also picks
            // the reference-number label and the receipt table titles.
            val voucherDetailStructure = invoiceValuesHash["voucherDetailStructure"] as StructVoucherDetails
            // Supplies the billed-to block and, when any shipping field is set, the shipped-to
            // block.
            val customerDetailStructure = invoiceValuesHash["customerDetailStructure"] as StructCustomerDetails
            // Drives the QR image cell, the IRN cell and which of the two QR sources is turned
            // into an image.
            val eInvoiceDetailStructure = invoiceValuesHash["eInvoiceDetailStructure"] as StructElectronicInvoiceDetails
            // Provides the item table's header, body and total row as ready HTML, plus the two
            // maps that fill the totals table.
            val itemTableDetailStructure = invoiceValuesHash["itemTableDetailStructure"] as StructItemTableDetails
            // Its colspans decide which summary tables appear, and its data rows fill them.
            val voucherFooterDetailStructure = invoiceValuesHash["voucherFooterDetailStructure"] as StructVoucherFooterDetails


            // The page is built by repeated string concatenation; the placeholder pass later works
            // on formattedString, which starts from this text once every template part is
            // appended.
            var htmlstring = "<!DOCTYPE html> <html>"

            // Style sheet for screen and print. The :root rule takes the primary colour from
            // [background_colour_1] and several rules use [fore_colour_1]; both are filled at the
            // colour step at the end. In print, .top-table gets a +320px and its parent
            // .table-content a -320px top margin, so these two values are paired and should be
            // changed together.
            htmlstring += "  <head>" +
                    "<meta http-equiv='content-type' content='text/html; charset=UTF-8'"+
                    " name='viewport' content='width=device-width'>"+
                    "<title></title>" +
                    "<style>" +
                    ":root {" +
                    "  --primary-color: [background_colour_1];" +
                    "  --secondary-color: #00000000;" +
                    "  --light-color: #bcbcbc;" +
                    "}" +
                    "  @media print {" +
                    "    header," +
                    "    footer {" +
                    "      display: block;" +
                    "      position: fixed;" +
                    "      left: 0;" +
                    "      right: 0;" +
                    "      padding: 10px;" +
                    "    }" +
                    "    body {" +
                    "      padding: 0;" +
                    "      margin: 0;" +
                    "      color: #232a33;" +
                    "      font-family: Calibri, Arial, Helvetica, sans-serif;" +
                    "      zoom: 70% !important;" +
                    "    }" +
                    "    header {" +
                    "      top: 0;" +
                    "      /* background-color: #e8e8e8; */" +
                    "    }" +
                    "    footer {" +
                    "      bottom: 0;" +
                    "    }" +
                    "    .hsn-table {" +
                    "      page-break-inside: avoid;" +
                    "    }" +
                    "    .top-table {" +
                    "      margin-top: 320px !important;" +
                    "    }" +
                    "    .second {" +
                    "      margin-top: 0px !important;" +
                    "      margin-bottom: -160px !important;" +
                    "    }" +
                    "    .table-content {" +
                    "      margin-top: -320px !important;" +
                    "    }" +
                    "  }" +
                    "  body {" +
                    "    padding: 0;" +
                    "    margin-top: -100px;" +
                    "    margin: 0;" +
                    "    color: #232a33;" +
                    "    font-family: Calibri, Arial, Helvetica, sans-serif;" +
                    "    zoom: 85%;" +
                    "    /* Scale the element by 150% */" +
                    "  }" +
                    "  .document-versions form {" +
                    "    display: flex;" +
                    "    flex-wrap: nowrap;" +
                    "  }" +
                    "  .main-small-table {" +
                    "    margin: 70px;" +
                    "  }" +
                    "  .document-versions {" +
                    "    float: right;" +
                    "  }" +
                    "  form {" +
                    "    text-align: right;" +
                    "  }" +
                    "  form .item {" +
                    "    margin-right: 60px;" +
                    "    padding: 0px 0px;" +
                    "  }" +
                    "  .item {" +
                    "    padding-top: 5px;" +
                    "    padding-bottom: 5px;" +
                    "    padding-right: 25px;" +
                    "  }" +
                    "  .header {" +
                    "    display: flex;" +
                    "    justify-content: center;" +
                    "  }" +
                    "  header .top {" +
                    "    display: flex;" +
                    "    justify-content: space-between;" +
                    "    align-items: center;" +
                    "    /* border-bottom: 6px solid var(--primary-color); */" +
                    "    margin-bottom: 20px;" +
                    "    margin-left: 60px;" +
                    "    margin-right: 60px;" +
                    "  }" +
                    "  header .top .company {" +
                    "    text-align: center;" +
                    "  }" +
                    "  .company img {" +
                    "    margin-bottom: -25px;" +
                    "    width: 100px;" +
                    "    height: 100px;" +
                    "  }" +
                    "  .phone {" +
                    "    line-height: 1.5;" +
                    "    margin-top: 140px;" +
                    "    font-size: 20px;" +
                    "  }" +
                    "  table {" +
                    "    border-left: 0;" +
                    "    margin-top: 0px;" +
                    "    border-collapse: collapse;" +
                    "    width: 100%;" +
                    "    overflow: hidden;" +
                    "  }" +
                    "  .table-content {" +
                    "    margin-top: 40px;" +
                    "    margin-left: 30px;" +
                    "    margin-right: 30px;" +
                    "  }" +
                    "  .hsn-table {" +
                    "    border-radius: 0px;" +
                    "  }" +
                    "  th," +
                    "  td {" +
                    "    border: 1px solid rgb(229, 229, 229);" +
                    "    padding: 10px;" +
                    "    text-align: center;" +
                    "  }" +
                    "  thead th {" +
                    "    background-color: var(--primary-color);" +
                    "    color: [fore_colour_1];" +
                    "  }" +
                    "  .Footer {" +
                    "    position: relative;" +
                    "    /* margin-top: 100px; */" +
                    "  }" +
                    "  .space-above th {" +
                    "    border-color: rgba(0, 0, 0, 0);" +
                    "    padding-top: 280px;" +
                    "    background-color: rgba(0, 0, 0, 0);" +
                    "  }" +
                    "  .space-above div {" +
                    "    background-color: var(--primary-color);" +
                    "    height: 30px;" +
                    "    margin-left: -30px;" +
                    "    padding-left: 15px;" +
                    "    padding-top: 10px;" +
                    "  }" +
                    "  tfoot {" +
                    "    display: table-footer-group;" +
                    "  }" +
                    "  tfoot tr td div {" +
                    "    height: 100px;" +
                    "  }" +
                    "  tfoot tr td {" +
                    "    border-color: rgba(0, 0, 0, 0);" +
                    "  }" +
                    "  .info-table1 {" +
                    "    margin-top: 0;" +
                    "    border-radius: 0;" +
                    "    margin-bottom: 0px;" +
                    "    width: 80%;" +
                    "  }" +
                    "  .info-table1 td {" +
                    "    font-size: 17px;" +
                    "    text-align: left;" +
                    "    border: none;" +
                    "    padding: 5px;" +
                    "  }" +
                    "  .billed-to-info {" +
                    "    margin-left: 10px;" +
                    "    margin-top: 50px;" +
                    "  }" +
                    "  .billed-to-info p {" +
                    "    font-size: 17px;" +
                    "  }" +
                    "  .bill-head {" +
                    "    font-weight: bold;" +
                    "  }" +
                    "  .total {" +
                    "    background: var(--primary-color);" +
                    "    color: Black;" +
                    "    border-radius: 0px 0px 0px 00px;" +
                    "  }" +
                    "  .right-table {" +
                    "    border-radius: 0;" +
                    "  }" +
                    "  .right-table tr {" +
                    "    background-color: #ffffff;" +
                    "  }" +
                    "  .change td {" +
                    "    background: var(--primary-color);" +
                    "    color: [fore_colour_1];" +
                    "  }" +
                    "  .terms {" +
                    "    color: red;" +
                    "  }" +
                    "  .top-table {" +
                    "    padding: 10px;" +
                    "    border-radius: 40px;" +
                    "    margin-top: 10px;" +
                    "    margin-bottom: 40px;" +
                    "  }" +
                    "  .second {" +
                    "    display: flex;" +
                    "    justify-content: space-between;" +
                    "    color: var(--primary-color);" +
                    "    border-bottom: 6px solid var(--primary-color);" +
                    "    margin-bottom: 0px;" +
                    "  }" +
                    "  .invoice h2 {" +
                    "    font-size: 34px;" +
                    "    font-weight: 600;" +
                    "  }" +
                    "  .empty {" +
                    "    width: 240px;" +
                    "  }" +
                    "  .footer {" +
                    "    display: flex;" +
                    "    justify-content: end;" +
                    "    border-top: 4px solid var(--primary-color);" +
                    "    margin-top: 20px;" +
                    "    background-color: var(--secondary-color);" +
                    "  }" +
                    "  .footer h4 {" +
                    "    padding: 0px 8px;" +
                    "  }" +
                    "  .container-head {" +
                    "    display: flex;" +
                    "    background-color: var(--primary-color);" +
                    "    align-items: center;" +
                    "    /* border-bottom: 10px solid #f4e546; */" +
                    "  }" +
                    "  .partition {" +
                    "    margin-top: 20px;" +
                    "    padding: 10px;" +
                    "  }" +
                    "  .partition1 {" +
                    "    width: 35%;" +
                    "    text-align: center;" +
                    "  }" +
                    "  .partition2 {" +
                    "    flex-grow: 1;" +
                    "    margin-top: 0px;" +
                    "    border-left: 1px solid #bdbdbd;" +
                    "    padding-left: 60px;" +
                    "  }" +
                    "  .partition2 h1 {" +
                    "    font-size: 20px;" +
                    "  }"
            htmlstring += "</style>"
            // end of style block
            htmlstring += "</head>"
            //body begins
            htmlstring += "<body>"
            // Company banner, title bar and the opening of .table-content, whose closing div is
            // appended with the page footer. The three copy checkboxes are rendered unchecked.
            // [tempVoucherHeaderDetailTable] is replaced as soon as the header rows are built,
            // before the general placeholder pass fills the company and voucher names used here.
            htmlstring += "  <div class='container-head'>" +
                    "    <div class='partition partition1'>" +
                    "      <div class='company'>" +
                    "        [company_logo]" +
                    "        <h3 style='font-size: 20px; font-weight: 800; color: [fore_colour_1]; margin-top: 40px;'>[company_slogan]</h3>" +
                    "      </div>" +
                    "    </div>" +
                    "    <div class='partition partition2' style='color: [fore_colour_1];'>" +
                    "      <h1 style='font-size: 34px; padding: 0; margin-bottom: -10px;'>[company_name]</h1>" +
                    "      <h1>" +
                    "        <BR>Phone: [company_contact_number] || Email: [company_email_id] <br> [company_address]<br />[company_tax_regns]" +
                    "      </h1>" +
                    "    </div>" +
                    "  </div>" +
                    "    <div class='second'>" +
                    "      <div class='empty'></div>" +
                    "      <div class='invoice'>" +
                    "        <h2>[voucher_name]</h2>" +
                    "      </div>" +
                    "      <div>" +
                    "        <form action='/action_page.php' class='document-versions'>" +
                    "          <div class='item'>" +
                    "            <label for='original'> Original for Recipient</label>" +
                    "            <input type='checkbox' id='original' name='original' value='original' />" +
                    "          </div>" +
                    "          <div class='item'>" +
                    "            <label for='duplicate'> Duplicate for Transporter</label>" +
                    "            <input type='checkbox' id='duplicate' name='duplicate' value='duplicate' />" +
                    "          </div>" +
                    "          <div class='item'>" +
                    "            <label for='triplicate'> Triplicate for Supplier</label>" +
                    "            <input type='checkbox' id='triplicate' name='triplicate' value='triplicate' />" +
                    "          </div>" +
                    "        </form>" +
                    "      </div>" +
                    "    </div>" +
                    "<div class='table-content'>" +
                    "      <div class='top-table'>" +
                    "         <div style='display: flex'>" +
                    "          <div style='flex: 1'>" +
                    "              <table class='info-table1' style='border-collapse: collapse;table-layout: fixed;width: 100%'>" +
                    "                  [tempVoucherHeaderDetailTable]" +
                    "              </table>" +
                    "          </div> " +
                    "      </div>" +
                    "  </div>"

            // get voucher header details
            val detailsList = ArrayList<String>()
            // Header options come from shared preferences: the due date is shown by default,
            // dispatch details and time stamp are hidden by default. These flags only decide which
            // rows enter detailsList; the values themselves come from the voucher structure.
            val showDueDate = Singleton.getSharedPreferences(context).getBoolean("dueDatePref", true)
            val showDispatchDetails = Singleton.getSharedPreferences(context).getBoolean("dispatchDetailsPref", false)
            val showTimeStamp = Singleton.getSharedPreferences(context).getBoolean("timeStampPref", false)
            // User-set names for up to three tax numbers, defaulting to string resources; the same
            // names label both the company's and the customer's registrations.
            val taxNumber = Singleton.getSharedPreferences(context).getString("taxNoInvoicePref", context.getString(R.string.tax_no))
            val taxNumber2 = Singleton.getSharedPreferences(context).getString("taxNo2InvoicePref", context.getString(R.string.tax_no2))
            val taxNumber3 = Singleton.getSharedPreferences(context).getString("taxNo3InvoicePref", context.getString(R.string.tax_no3))
            // These label reads are typed nullable, so each later replacement falls back with ?:
            // "" rather than inserting the text null.
            val datedLabel = Singleton.getSharedPreferences(context).getString("datedPref", context.getString(R.string.dated))
            val dueDateLabel = Singleton.getSharedPreferences(context).getString("dueDateValuePref", context.getString(R.string.due_date))
            // Only one of these two becomes the reference-number label: the purchase order label
            // for sales vouchers, the supplier invoice label for every other type.
            var poNumberLabel = Singleton.getSharedPreferences(context).getString("purchaseOrderNoLabel", context.getString(R.string.purchase_order_no))
            val invoicenoLabel = Singleton.getSharedPreferences(context).getString("supplierInvoiceNoLabel", context.getString(R.string.supplier_invoice_no))
            val timeStampLabel = Singleton.getSharedPreferences(context).getString("timeStampLabelPref", context.getString(R.string.time_stamp))
            val dispatchDocNoLabel = Singleton.getSharedPreferences(context).getString("dispatchDocNoLabel", context.getString(R.string.disptach_doc_no))
            val destinationLabel = Singleton.getSharedPreferences(context).getString("destinationLabel", context.getString(R.string.destination))
            val dispatchThroughLabel = Singleton.getSharedPreferences(context).getString("dispatchThroughLabel", context.getString(R.string.disptached_through))
            val salesPersonLabel = Singleton.getSharedPreferences(context).getString("salesPersonTxtPref", context.getString(R.string.salesperson))
            // Label of the grand total row in the totals table.
            val totalStringLabel = Singleton.getSharedPreferences(context).getString("totalPref", context.getString(R.string.total))
            // An IRN adds both the QR cell and an IRN cell to the header; without an IRN, a ZRA
            // e-invoice gets the QR cell only. hasZraEInvoice needs the flag to be exactly true,
            // so a null flag counts as off, and also needs a non-blank signed invoice.
            val hasIRN = !eInvoiceDetailStructure.e_invoice_irn.isNullOrBlank()
            val hasZraEInvoice = (eInvoiceDetailStructure.zra_e_invoice_enabled == true && !eInvoiceDetailStructure.e_invoice_signed_invoice.isNullOrBlank())

            // Each entry is one label cell and one value cell, so two entries fill the four
            // columns of a header row. The reference row is always first; the bracketed names
            // inside are filled in the placeholder pass.
            detailsList.add("<td><strong>[voucher_reference_number_label]</strong></td><td>: [voucher_reference_number]</td>")
            if(showDueDate){
                detailsList.add("<td><strong>[voucher_due_date_label]</strong></td><td>: [voucher_due_date]</td>")
            }
            // The three dispatch rows are added together or not at all, so they always take three
            // slots.
            if(showDispatchDetails){
                detailsList.add("<td><strong>[voucher_dispatch_document_number_label]</strong></td><td>: [voucher_dispatch_document_number]</td>")
                detailsList.add("<td><strong>[voucher_dispatch_through_label]</strong></td><td>: [voucher_dispatch_through]</td>")
                detailsList.add("<td><strong>[voucher_dispatch_destination_label]</strong></td><td>: [voucher_dispatch_destination]</td>")
            }
            // E-way bill and exchange rate rows appear only when the voucher has a value, and
            // their labels and escaped values are written in directly instead of through
            // placeholders.
            if (!voucherDetailStructure.voucher_e_way_bill.isNullOrBlank()) {
                detailsList.add("<td><strong>" + context.getString(R.string.e_way_bill) + "</strong></td><td>: " + htmlText(voucherDetailStructure.voucher_e_way_bill) + "</td>")
            }
            if (!voucherDetailStructure.exchangeRate.isNullOrBlank()) {
                detailsList.add("<td><strong>" + context.getString(R.string.exchange_rate) + "</strong></td><td>: " + htmlText(voucherDetailStructure.exchangeRate) + "</td>")
            }
            // The time stamp is the last optional entry, so when the entry count is odd it is the
            // one that shares its row with the padding cells.
            if(showTimeStamp){
                detailsList.add("<td><strong>[voucher_time_stamp_label]</strong></td><td>: [voucher_time_stamp]</td>")
            }
            // Voucher number and date always take the first row; the row is left open so a QR cell
            // can be added as its fifth column before it is closed.
            var voucherHeaderRows = "<tr><td><strong>[voucher_number_label]</strong></td><td>: [voucher_number]</td><td><strong>[voucher_date_label]</strong></td><td>: [voucher_date]</td>"

            // QR code cell spanning the header rows
            if (hasIRN) {
                // The QR cell spans the first row plus one row per pair of details, rounded up.
                // For example, four details give (4 + 1) / 2 + 1 = 3 rows. It sits as a fifth
                // column to the right of the four label/value cells.
                voucherHeaderRows += "<td width=14%  style='vertical-align: center; text-align: center' rowspan=" + (((detailsList.size + 1) / 2) + 1) + ">"
                voucherHeaderRows += if (!eInvoiceDetailStructure.e_invoice_signed_qrcode.isNullOrBlank() || !eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl.isNullOrBlank()) {
                    val key = BKConstants.randomCacheKey()
                    "<img src=\"file://[qrCodeImageString]$key\" style=\"width:100px;\"/></td>"
                } else {
                    "&nbsp;</td>"
                }
            }else if (hasZraEInvoice) {
                // Reached only when there is no IRN; the rowspan uses the same formula, but only
                // the ZRA QR URL is checked before adding the image.
                voucherHeaderRows += "<td width=14%  style='vertical-align: center; text-align: center' rowspan=" + (((detailsList.size + 1) / 2) + 1) + ">"
                voucherHeaderRows += if (!eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl.isNullOrBlank()) {
                    val key = BKConstants.randomCacheKey()
                    "<img src=\"file://[qrCodeImageString]$key\" style=\"width:100px;\"/></td>"
                } else {
                    "&nbsp;</td>"
                }
            }
            // Closes the first row whether or not a QR cell was added.
            voucherHeaderRows += "</tr>"

            // two details per row
            var isFirst = true
            // Pairs the entries into rows: an entry met with isFirst true opens a row and the next
            // one closes it. With five entries the rows hold 2, 2 and 1 entries and isFirst ends
            // false, which the padding below handles; this matches the QR rowspan (5 + 1) / 2 + 1
            // = 4, the first row plus three detail rows.
            for (s in detailsList) {
                if (isFirst) {
                    voucherHeaderRows += "<tr>" + s
                    isFirst = false
                } else {
                    voucherHeaderRows += s + "</tr>"
                    isFirst = true
                }
            }
            // pad a row that holds only one detail
            if (!isFirst) {
                // Adds an empty label and value cell so the odd last row still has four columns
                // like the others.
                voucherHeaderRows += "<td><strong>&nbsp;</strong></td><td>&nbsp;</td></tr>"
            }

            // A blank spacer row, then the billed-to and shipped-to blocks, each spanning two
            // columns; their contents are built from the customer structure near the end of the
            // method.
            voucherHeaderRows += "<tr>" +
                    "<td><strong>&nbsp;</strong></td>" +
                    "<td>&nbsp;</td>" +
                    "<td><strong>&nbsp;</strong></td>" +
                    "<td>&nbsp;</td>" +
                    "</tr>" +
                    "<tr style='vertical-align: top'>" +
                    "<td colspan=2><strong>[voucher_bill_to_label]:</strong><br>[voucher_bill_to_detail]</td>" +
                    "<td colspan=2><strong>[voucher_ship_to_label]:</strong><br>[voucher_ship_to_detail]</td>"

            // The QR cell's rowspan ends before the spacer row, so with an IRN the IRN text takes
            // the fifth column of the bill/ship row; in the ZRA-only case that row keeps four
            // cells.
            voucherHeaderRows += if (hasIRN) {
                "<td style='vertical-align: center; text-align: center; word-wrap:break-word'>IRN: [e_invoice_irn]</td>"
            } else {
                ""
            }
            voucherHeaderRows += "</tr>"

            // The header rows go into the info table now; the placeholders they carry, including
            // [qrCodeImageString], stay in the string and are filled in the pass below. The item
            // table appended next ends with a narration cell and a totals cell whose colspans are
            // later derived from the header column count.
            htmlstring = htmlstring.replace("[tempVoucherHeaderDetailTable]", voucherHeaderRows)

            // get Item Table Details
            htmlstring += "<table> <thead class='main-head'>" +
                    "     [item_table_header_th_columns] " +
                    "  </tr>" +
                    " </thead>"

            // main table rows
            htmlstring += "<thead class='main-head'>" +
                    "     [item_table_row_td_columns]" +
                    "</thead>" +
                    "<tbody>" +
                    "           [item_table_total_row_HTML]" +
                    "         " +
                    "</tbody>"

            // footer table
            htmlstring += "       <thead class='main-head' style='border-radius: 4px'>" +
                    "       <tr>" +
                    "         <td colspan='[sub_total_left_colspan]' style='border-color: #00000000; padding-left: 0; padding-right: 60px;'>" +
                    "           <div style='border: 1px solid #bcbcbc; margin-top: 0px; padding-left: 60px;'>" +
                    "             <p style='font-weight: bold; font-style: italic; text-align: left;'>[voucher_narration_label]:</p>" +
                    "             <p style='text-align: left;'>[voucher_narration]</p>" +
                    "           </div>" +
                    "         </td>" +
                    "         <td  colspan='[sub_total_right_colspan]' style='padding: 0; margin-left: 0; border-left: #00000000;'>" +
                    "           <table align='right' class='right-table' style='margin-top: 0px; margin-left: 0px'>" +
                    "             [item_table_footer_other_charge]" +
                    "             <tr class='change'>" +
                    "               <td class='total' style='border-color: #00000000;'>[voucher_total_amount_label]</td>" +
                    "               <td>[voucher_total_amount]</td>" +
                    "             </tr>" +
                    "             [item_table_footer_previous_oustanding]" +
                    "           </table>" +
                    "         </td>" +
                    "       </tr>" +
                    "       </thead>" +
                    " </table>"

            // template for the summary tables below the item table
            val footerTableTemplate = "      <table  class='hsn-table' style='margin-top: 0px'>" +
                    "          <thead class='main-head' style='border-radius: 4px'>" +
                    "            <tr class='space-above'>" +
                    "              <th style='padding-top: 0px;'>" +
                    "                <div style=' margin-left: -10px; background-color: #00000000;'></div>" +
                    "              </th>" +
                    "            </tr>" +
                    "          </thead>" +
                    "          <tr style='background-color: [background_colour_1];color: [fore_colour_1];'>" +
                    "            <td colspan='[colspan]' style=' border-color: #00000000'>[footer_table_name]</td>" +
                    "          </tr>" +
                    "\t      [footer_table_data_rows]" +
                    "          <!-- Footer style tr for table above -->" +
                    "          <tr>" +
                    "            <td colspan='[colspan]' style='background-color: [background_colour_1]; border-color: #00000000;'><div>&nbsp;</div></td>" +
                    "          </tr>" +
                    "        </table>"

            // Wraps the voucher's own footer table rows, which replace [report_footer_rows] after
            // their cells are restyled. Unlike the summary tables it is appended for every
            // voucher. The empty tfoot row gets its height from the tfoot tr td div rule, and
            // display: table-footer-group places the tfoot at the table's foot.
            val reportWiseFooterTable = ("<table class='hsn-table' style='margin-top: 0px'>" +
                    "         <thead class='main-head' style='border-radius: 4px'>" +
                    "           <tr class='space-above'>" +
                    "             <th style='padding-top: 0px;'>" +
                    "               <div style=' margin-left: -10px; background-color: #00000000;'></div>" +
                    "             </th>" +
                    "           </tr>" +
                    "         </thead>" +
                    "         [report_footer_rows]" +
                    "         <tfoot>" +
                    "	   	<tr><td><div></div></td></tr>" + // tfoot space
                    "         </tfoot>" +
                    "       </table>")

            // HSN summary
            if(voucherFooterDetailStructure.footer_HSN_summary_colspan > 0) {
                // Summary tables are appended only when their colspan is positive, so a zero
                // colspan hides the table. [colspan] appears twice in the template and replace
                // fills both; the data rows are ready HTML and go in unchanged, while the band
                // colours are filled at the colour step.
                val hsnTableData = voucherFooterDetailStructure.footer_HSN_summary_data_rows
                htmlstring += footerTableTemplate
                        .replace("[footer_table_name]", "HSN Summary")
                        .replace("[footer_table_data_rows]", hsnTableData)
                        .replace("[colspan]", voucherFooterDetailStructure.footer_HSN_summary_colspan.toString())
            }

            // tax summary
            if(voucherFooterDetailStructure.footer_tax_summary_colspan > 0) {
                val table2Data = voucherFooterDetailStructure.footer_tax_summary_data_rows
                htmlstring += footerTableTemplate
                        .replace("[footer_table_name]", "Tax Summary")
                        .replace("[footer_table_data_rows]", table2Data)
                        .replace("[colspan]", voucherFooterDetailStructure.footer_tax_summary_colspan.toString())
            }

            // receipt / payment details
            if(voucherFooterDetailStructure.footer_receipt_payment_detail_colspan > 0) {
                val table3Data = voucherFooterDetailStructure.footer_receipt_payment_detail_data_rows

                // The voucher type is compared with a localised string resource, so the title
                // reads Receipt for sales vouchers and Payment Details: for every other type.
                val receiptString = if (voucherDetailStructure.voucher_type == context.getString(R.string.v_type_sales)) {
                    "Receipt"
                } else {
                    "Payment Details:"
                }

                htmlstring += footerTableTemplate
                        .replace("[footer_table_name]", receiptString)
                        .replace("[footer_table_data_rows]", table3Data)
                        .replace("[colspan]", voucherFooterDetailStructure.footer_receipt_payment_detail_colspan.toString())
            }

            // last three receipts / payments
            if(voucherFooterDetailStructure.footer_last_three_receipt_detail_colspan > 0) {
                val table4Data = voucherFooterDetailStructure.footer_last_three_receipt_detail_data_rows

                // Same choice with a prefix: a sales voucher gets the title Last 3 Receipt and any
                // other voucher Last 3 Payment Details:.
                val receiptString = "Last 3 " + if (voucherDetailStructure.voucher_type == context.getString(R.string.v_type_sales)) {
                    "Receipt"
                } else {
                    "Payment Details:"
                }

                htmlstring += footerTableTemplate
                        .replace("[footer_table_name]", receiptString)
                        .replace("[footer_table_data_rows]", table4Data)
                        .replace("[colspan]", voucherFooterDetailStructure.footer_last_three_receipt_detail_colspan.toString())
            }

            // Appended after the optional summaries, so the report rows always come last before
            // the page footer.
            htmlstring += reportWiseFooterTable

            // Closes .table-content, opened in the banner markup, then adds an empty footer that
            // the print rules fix to the bottom of the page.
            htmlstring += "</div>" +
                    "  <footer>" +
                    "    <div class='Footer'>" +
                    "      <div class='left'></div>" +
                    "      <div class='right'></div>" +
                    "    </div>" +
                    "  </footer>" +
                    "</body>" +
                    "</html>"

            // html string formatting
            var formattedString = htmlstring
                    .replace("[company_name]", companyDetailStructure.company_name)
            // company others
            val companyAddrString = if (companyDetailStructure.company_address1.isNullOrBlank() && companyDetailStructure.company_address2.isNullOrBlank()) {
                "&nbsp;"
            } else {
                // Address1 gets a line break only when it has text, so address1 A with a null
                // address2 gives A<br>, and a blank address1 gives address2 alone.
                val address1 = companyDetailStructure.company_address1 ?: ""
                val addr1 = if (address1.isNotBlank()) address1 + "<br>" else address1
                addr1 + (companyDetailStructure.company_address2 ?: "")
            }
            // Three cases: no registration gives a blank slogan and no tax line; under GST the
            // upper-cased registration becomes the slogan; otherwise the slogan is blank and the
            // registration goes in the tax line after its label.
            val companySloganString: String
            val companyTaxRegnsString: String

            if (companyDetailStructure.company_tax_regn.isNullOrBlank()) {
                companySloganString = "&nbsp;"
                companyTaxRegnsString = ""
            } else {
                if (isGst) {
                    companySloganString = companyDetailStructure.company_tax_regn?.uppercase() ?: ""
                    companyTaxRegnsString = ""
                } else {
                    companySloganString = "&nbsp;"
                    companyTaxRegnsString = taxNumber + ": " + companyDetailStructure.company_tax_regn
                }
            }
            // Joins up to three registrations with ';', adding a separator only when text is
            // already present and the next value is non-blank. Example: a non-GST company with
            // regn A, no regn2 and regn3 C gives Label1: A;Label3: C. Under GST the first
            // registration sits in the slogan, so the list starts at regn2 without a leading
            // separator.
            var companyTaxRegns = companyTaxRegnsString + (if (companyTaxRegnsString.isBlank() || companyDetailStructure.company_tax_regn2.isNullOrBlank()) "" else ";")
            companyTaxRegns += if(companyDetailStructure.company_tax_regn2.isNullOrBlank()) ""  else taxNumber2 + ": " + companyDetailStructure.company_tax_regn2
            companyTaxRegns += (if (companyTaxRegns.isBlank() || companyDetailStructure.company_tax_regn3.isNullOrBlank()) "" else ";")
            companyTaxRegns += if(companyDetailStructure.company_tax_regn3.isNullOrBlank()) ""  else taxNumber3 + ": " + companyDetailStructure.company_tax_regn3
            // Blank phone and email become &nbsp; so the banner line keeps its shape; the logo is
            // ready HTML and is inserted as markup, and an absent logo leaves nothing.
            formattedString = formattedString
                    .replace("[company_slogan]", companySloganString)
                    .replace("[company_address]", companyAddrString)
                    .replace("[company_tax_regns]", companyTaxRegns)
                    .replace("[company_contact_number]", if(companyDetailStructure.company_phone.isNullOrBlank()) "&nbsp;" else companyDetailStructure.company_phone ?: "")
                    .replace("[company_email_id]", if(companyDetailStructure.company_email_id.isNullOrBlank()) "&nbsp;" else companyDetailStructure.company_email_id ?:"")
                    .replace("[company_logo]", companyDetailStructure.company_logo_html ?: "")
            // voucher header details
            var purchaseOrderLabelStr = if(voucherDetailStructure.voucher_type == context.getString(R.string.v_type_sales)){
                // A null preference value yields an empty label here rather than the text null.
                poNumberLabel ?: ""
            }else{
                invoicenoLabel ?: ""
            }

            // Voucher values pass through htmlText while labels are inserted as they are.
            // Placeholders for rows left out of detailsList, such as the due date when it is
            // hidden, have no match, and replace then leaves the string unchanged.
            formattedString = formattedString
                    .replace("[voucher_name]", htmlText(voucherDetailStructure.voucher_title))
                    .replace("[voucher_number_label]", invoiceNoString)
                    .replace("[voucher_number]", htmlText(voucherDetailStructure.voucher_number))
                    .replace("[voucher_date_label]", datedLabel ?: "")
                    .replace("[voucher_date]", htmlText(voucherDetailStructure.voucher_date))
                    .replace("[voucher_due_date_label]", dueDateLabel ?: "")
                    .replace("[voucher_due_date]", htmlText(voucherDetailStructure.voucher_due_date))
                    .replace("[voucher_reference_number_label]",purchaseOrderLabelStr)
                    .replace("[voucher_reference_number]", htmlText(voucherDetailStructure.voucher_reference_number))
                    .replace("[voucher_time_stamp_label]", timeStampLabel ?: "")
                    .replace("[voucher_time_stamp]", htmlText(voucherDetailStructure.voucher_time_stamp))
                    .replace("[voucher_dispatch_document_number_label]", dispatchDocNoLabel ?: "")
                    .replace("[voucher_dispatch_document_number]", htmlText(voucherDetailStructure.voucher_dispatch_document_number))
                    .replace("[voucher_dispatch_through_label]", dispatchThroughLabel ?: "")
                    .replace("[voucher_dispatch_through]", htmlText(voucherDetailStructure.voucher_dispatch_through))
                    .replace("[voucher_dispatch_destination_label]", destinationLabel ?: "")
                    .replace("[voucher_dispatch_destination]", htmlText(voucherDetailStructure.voucher_dispatch_destination))
                    .replace("[voucher_sales_person_label]", salesPersonLabel ?: "")
                    .replace("[voucher_sales_person]", htmlText(voucherDetailStructure.voucher_sales_person))
                    .replace("[voucher_narration_label]", context.getString(R.string.remarks))
                    .replace("[voucher_narration]", htmlText(voucherDetailStructure.voucher_narration))
                    .replace("[voucher_total_amount_label]", totalStringLabel ?: "")
                    .replace("[voucher_total_amount]", htmlText(voucherDetailStructure.voucher_amount))

            // print qrcode image
            formattedString = if(!eInvoiceDetailStructure.e_invoice_signed_qrcode.isNullOrBlank()) formattedString.replace("[qrCodeImageString]", BKConstants.createQRCodeImage(Uri.parse(eInvoiceDetailStructure.e_invoice_signed_qrcode), "eInvoiceQRCode.jpg")!!)
            else if (!eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl.isNullOrBlank()) formattedString.replace("[qrCodeImageString]", BKConstants.createQRCodeImage(Uri.parse(eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl), "eInvoiceQRCode.jpg")!!)
            else formattedString.replace("[qrCodeImageString]", "")
            // Without an IRN the header has no [e_invoice_irn] cell and this replace changes
            // nothing; htmlText turns a null IRN into an empty string.
            formattedString = formattedString.replace("[e_invoice_irn]", htmlText(eInvoiceDetailStructure.e_invoice_irn))

            // item table Header
            formattedString = formattedString
                    .replace("[item_table_header_th_columns]", itemTableDetailStructure.item_table_header_HTML ?: "")

            // item table Body
            formattedString = formattedString
                    .replace("[item_table_row_td_columns]", itemTableDetailStructure.item_table_body_HTML ?: "")

            // item table total row
            formattedString = formattedString
                    .replace("[item_table_total_row_HTML]", itemTableDetailStructure.item_table_total_row_HTML ?: "")

            // other charge rows, the first one in bold
            var subTotalLabels = ""
            // isFirst is reused from the header loop and reset here; the first other-charge entry
            // is set in bold header cells and the rest in normal cells, in the map's iteration
            // order. A null map leaves the rows out entirely.
            isFirst = true
            if (itemTableDetailStructure.item_table_footer_other_charge_hashmap != null) {
                for ((key, value) in itemTableDetailStructure.item_table_footer_other_charge_hashmap!!) {
                    if (isFirst) {
                        subTotalLabels += "<tr><th style='font-weight: bold;'>$key</th><th style='font-weight: bold;'>$value</th></tr>"
                    } else {
                        subTotalLabels += "<tr><td>$key</td><td>$value</td></tr>"
                    }
                    isFirst = false
                }
            }
            formattedString = formattedString
                    .replace("[item_table_footer_other_charge]", subTotalLabels)

            // previous outstanding rows
            var subTotalLabel = ""
            // Rows placed after the grand total row in the totals table, one per entry; a null map
            // leaves the placeholder empty.
            if (itemTableDetailStructure.item_table_footer_HTML != null) {
                for ((key, value) in itemTableDetailStructure.item_table_footer_HTML!!) {
                    subTotalLabel += "<tr><td>$key</td><td>$value</td></tr>"
                }
            }
            // The placeholder is spelled oustanding both here and in the template, and the two
            // must match for these rows to appear.
            formattedString = formattedString
                    .replace("[item_table_footer_previous_oustanding]", subTotalLabel)

            // report wise footer table
            formattedString = formattedString
                    .replace("[report_footer_rows]", voucherDetailStructure.voucher_footer_table.replace("<td", "<td style= 'border-color: #00000000' ").replace("<span contenteditable>", "<div style='text-align:left'>").replace("</span>", "</div>"))

            // The templates here contain neither of these placeholders, so they take effect only
            // if inserted HTML, such as the item rows or footer rows, carries them.
            formattedString = formattedString.replace("[div_style_top_left_cell]", "style='margin-left: 0px'")
                    .replace("[div_style_top_right_cell]", "style='margin-right: 0px'")

            // split the item table columns between the narration cell and the totals cell, the larger half on the left
            val totalCellNumber = itemTableDetailStructure.item_table_header_HTML?.split("<th")?.size?.minus(1) ?: 5
            var subTotalLeftCellNumber: Int
            val subTotalRightCellNumber: Int
            // Halves the columns with the extra one on the left: 7 gives 4 and 3, 6 gives 3 and 3,
            // and the fallback 5 gives 3 and 2. The two colspans always add up to the column
            // count, so the narration and totals cells together span the item table's width.
            if (totalCellNumber % 2 == 0) {
                subTotalLeftCellNumber = totalCellNumber / 2
                subTotalRightCellNumber = totalCellNumber / 2
            } else {
                subTotalLeftCellNumber = totalCellNumber / 2
                subTotalRightCellNumber = subTotalLeftCellNumber
                subTotalLeftCellNumber++
            }
            formattedString = formattedString
                    .replace("[sub_total_left_colspan]", subTotalLeftCellNumber.toString())
                    .replace("[sub_total_right_colspan]", subTotalRightCellNumber.toString())

            // customer details
            var custString = htmlText(customerDetailStructure.customer_name)
            // Each customer field is skipped when blank or equal to the text "0", and each one
            // added starts on a new line; the name has no such check, so a null name starts the
            // block with an empty string.
            if (!customerDetailStructure.customer_address1.isNullOrBlank() && customerDetailStructure.customer_address1 != "0") {
                custString += "<br>" + htmlText(customerDetailStructure.customer_address1)
            }
            if (!customerDetailStructure.customer_address2.isNullOrBlank() && customerDetailStructure.customer_address2 != "0") {
                custString += "<br>" + htmlText(customerDetailStructure.customer_address2)
            }

            if (!customerDetailStructure.customer_email_id.isNullOrBlank() && customerDetailStructure.customer_email_id != "0") {
                custString += "<br>&#x2709; " + htmlText(customerDetailStructure.customer_email_id)
            }
            if (!customerDetailStructure.customer_phone.isNullOrBlank() && customerDetailStructure.customer_phone != "0") {
                custString+= "<br>&#9742; "+ htmlText(customerDetailStructure.customer_phone)
            }

            // Customer registrations reuse the same three tax number labels as the company tax
            // line.
            if (!customerDetailStructure.customer_tax_regn.isNullOrBlank() && customerDetailStructure.customer_tax_regn != "0") {
                custString += "<br>"  + taxNumber + ": " + htmlText(customerDetailStructure.customer_tax_regn)
            }

            // Same blank-or-"0" test folded into one expression, so a missing second or third
            // registration adds nothing.
            custString += if(customerDetailStructure.customer_tax_regn2.isNullOrBlank() || customerDetailStructure.customer_tax_regn2 == "0") "" else "<br>" + taxNumber2 + ": " + htmlText(customerDetailStructure.customer_tax_regn2)
            custString += if(customerDetailStructure.customer_tax_regn3.isNullOrBlank() || customerDetailStructure.customer_tax_regn3 == "0") "" else "<br>" + taxNumber3 + ": " + htmlText(customerDetailStructure.customer_tax_regn3)

            // Under GST the Place Of Supply line is always added, even when the value is blank, in
            // which case the line ends after the colon.
            if(isGst){
                custString+= "<br>Place Of Supply: " + htmlText(customerDetailStructure.customer_place_of_supply)
            }

            // without any shipping details the billing details are shown
            var shippingString = ""
            // Only when all three shipping fields are blank does the shipped-to block repeat the
            // billed-to block. Otherwise only non-blank fields other than "0" are used, so a
            // shipping address alone gives <br> plus the address, and fields that are all "0" give
            // an empty block.
            if (customerDetailStructure.customer_shipping_name.isNullOrBlank() && customerDetailStructure.customer_shipping_phone.isNullOrBlank()
                    && customerDetailStructure.customer_shipping_address.isNullOrBlank()) {
                // Copies the finished billed-to text, including its tax and place of supply lines.
                shippingString = custString
            } else {
                if (!customerDetailStructure.customer_shipping_name.isNullOrBlank() && customerDetailStructure.customer_shipping_name != "0") {
                    shippingString += htmlText(customerDetailStructure.customer_shipping_name)
                }
                if (!customerDetailStructure.customer_shipping_address.isNullOrBlank() && customerDetailStructure.customer_shipping_address != "0") {
                    shippingString += "<br>" + htmlText(customerDetailStructure.customer_shipping_address)
                }
                if (!customerDetailStructure.customer_shipping_phone.isNullOrBlank() && customerDetailStructure.customer_shipping_phone != "0") {
                    shippingString += "<br>&#9742; " + htmlText(customerDetailStructure.customer_shipping_phone)
                }
            }

            // The two block titles are fixed English text rather than preferences or string
            // resources.
            formattedString = formattedString
                    .replace("[voucher_bill_to_label]", "Details of Receiver (Billed To)")
                    .replace("[voucher_bill_to_detail]", custString)
                    .replace("[voucher_ship_to_label]", "Details of Consignee (Shipped To)")
                    .replace("[voucher_ship_to_detail]", shippingString)

            // font sizes
            formattedString = formattedString
                    .replace("[company_detail_font_size_in_pixcel]", (17.div(1).times(1.2)).roundToInt().toString())
                    .replace("[body_font_size_in_pixcel]", "17")


            // COLORS
            val backgroundColour1 = Singleton.getSharedPreferences(context).getString("templatePrimaryColorPref", "#E01B33")
            // Colours are read and applied last; they fill the CSS variables, the banner text
            // colour and the summary table bands. The same default serves both when a preference
            // is missing and when it reads as null. [background_colour_2] and [fore_colour_2] only
            // change text that carries them.
            val backgroundColour2 = Singleton.getSharedPreferences(context).getString("templateSecondaryColorPref", "#232A33")
            val foreColour1 = Singleton.getSharedPreferences(context).getString("templatePrimaryTextColorPref", "#F5F5F5")
            val foreColour2 = Singleton.getSharedPreferences(context).getString("templateSecondaryTextColorPref", "#F0F8FF")
            formattedString = formattedString
                    .replace("[background_colour_1]", backgroundColour1 ?: "#E01B33")
                    .replace("[background_colour_2]", backgroundColour2 ?: "#232A33")
                    .replace("[fore_colour_1]", foreColour1 ?: "#F5F5F5")
                    .replace("[fore_colour_2]", foreColour2 ?: "#F0F8FF")

         return formattedString
        }
    }
}
