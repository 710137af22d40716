/*
 * Builds a complete HTML invoice as one string from six prepared detail structures passed in a
 * map, plus labels, colours and on/off switches read from shared preferences. The single companion
 * function first sets up fixed HTML fragments that contain bracketed placeholders: styles, company
 * banner, title, header grid, item table, summary tables and page footer. It joins them in page
 * order and then runs one long chain of string replacements that fills every placeholder. Some
 * fragments are spliced into others before that chain runs, and the spliced text holds further
 * placeholders, so the order of splicing and replacing matters.
 */
package com.zalvimex.template

import android.content.Context
import android.net.Uri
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

/**
 * Has no state of its own. The only entry point lives in the companion object, so callers invoke
 * it on the class without creating an instance.
 */
class TemplateStyle10 {
    companion object {
        /**
         * Returns the finished HTML document. invoiceNoString is used as the label text in front
         * of the voucher number. invoiceValuesHash must hold all six structure keys read below.
         * Every fragment is built first, concatenated into invoiceHTMLString, and then resolved by
         * the replacement chain at the end, so a placeholder added to any fragment needs a
         * matching replace call.
         */
        fun generateInvoiceWithNewTemplate(context: Context, dh: DataHelper, invoiceNoString: String, invoiceValuesHash: HashMap<String, Any>): String {
            // Read once and used in three places: whether the company tax number goes to the
            // slogan slot or into the registration list, and whether the bill-to block ends with a
            // Place Of Supply line.
            val isGst = dh.isGst()
            // Starts as the bare document skeleton and only becomes the finished invoice after the
            // final replacement chain has run over it.
            var invoiceHTMLString: String

            // Each of these casts requires its key to be present and to hold exactly that type. A
            // missing key or a different type throws here, before any HTML is produced.
            val companyDetailsStructure = invoiceValuesHash["companyDetailStructure"] as StructCompanyDetails
            val voucherDetailStructure = invoiceValuesHash["voucherDetailStructure"] as StructVoucherDetails
            val customerDetailStructure = invoiceValuesHash["customerDetailStructure"] as StructCustomerDetails
            val eInvoiceDetailStructure = invoiceValuesHash["eInvoiceDetailStructure"] as StructElectronicInvoiceDetails
            val itemTableDetailStructure = invoiceValuesHash["itemTableDetailStructure"] as StructItemTableDetails
            val voucherFooterDetailStructure = invoiceValuesHash["voucherFooterDetailStructure"] as StructVoucherFooterDetails

            // These three labels appear both in the company registration line and in the customer
            // bill-to block. They fall back to string resources when the preference key has never
            // been set.
            val stringTaxNoLabel: String? = Singleton.getSharedPreferences(context).getString("taxNoInvoicePref", context.getString(R.string.tax_no))
            val stringTaxNo2Label: String? = Singleton.getSharedPreferences(context).getString("taxNo2InvoicePref", context.getString(R.string.tax_no2))
            val stringTaxNo3Label: String? = Singleton.getSharedPreferences(context).getString("taxNo3InvoicePref", context.getString(R.string.tax_no3))

            // The elvis operator repeats the default because getString is typed as nullable. These
            // four values only fill the colour placeholders at the very end of the chain, which
            // reach both the CSS root variables and the inline styles of the summary tables.
            val backgroundColour1: String = Singleton.getSharedPreferences(context).getString("templatePrimaryColorPref", "#E01B33") ?: "#E01B33"
            val backgroundColour2: String = Singleton.getSharedPreferences(context).getString("templateSecondaryColorPref", "#232A33") ?: "#232A33"
            val foreColour1: String = Singleton.getSharedPreferences(context).getString("templatePrimaryTextColorPref", "#F5F5F5") ?: "#F5F5F5"
            val foreColour2: String = Singleton.getSharedPreferences(context).getString("templateSecondaryTextColorPref", "#F0F8FF") ?: "#F0F8FF"

            // Each variable holds one page fragment, assigned once below. They stay apart until
            // the assembly step joins them in page order.
            var documentHeaderHTMLStringS10: String
            var documentContainerHeadHTMLStringS10: String
            var documentInvoiceInfoHTMLStringS10: String
            var documentItemTableHTMLStringS10: String
            var documentHSNTableHTMLStringS10: String
            var documentFooterTableHTMLStringS10: String
            var documentFooterHTMLStringS10: String
            var documentBillShipToTopHTMLString: String

            // Every entry is one label cell plus one value cell, and the grid below lays them out
            // two entries per row in the order they are added. The reference number entry is
            // always first. The due date, dispatch, e-way bill, exchange rate and timestamp
            // entries then follow when enabled.
            val documentLeftAlignedLabelValueTagHTMLStringList = ArrayList<String>()
            documentLeftAlignedLabelValueTagHTMLStringList.add("<td><strong>[voucher_reference_number_label]</strong></td><td>: [voucher_reference_number]</td>")
            // dueDatePref defaults to true, so the due date row shows unless the user switched it
            // off. Its placeholders are filled later from the voucher structure.
            if (Singleton.getSharedPreferences(context).getBoolean("dueDatePref", true)) {
                documentLeftAlignedLabelValueTagHTMLStringList.add("<td><strong>[voucher_due_date_label]</strong></td><td>: [voucher_due_date]</td>")
            }
            // Dispatch details add three entries at once. Turning them on therefore shifts which
            // entries share a row for everything added after them.
            if (Singleton.getSharedPreferences(context).getBoolean("dispatchDetailsPref", false)) {
                documentLeftAlignedLabelValueTagHTMLStringList.add("<td><strong>[voucher_dispatch_document_number_label]</strong></td><td>: [voucher_dispatch_document_number]</td>")
                documentLeftAlignedLabelValueTagHTMLStringList.add("<td><strong>[voucher_dispatch_through_label]</strong></td><td>: [voucher_dispatch_through]</td>")
                documentLeftAlignedLabelValueTagHTMLStringList.add("<td><strong>[voucher_dispatch_destination_label]</strong></td><td>: [voucher_dispatch_destination]</td>")
            }

            // Unlike the other entries, the e-way bill and exchange rate values are concatenated
            // in directly rather than through placeholders. Their labels come straight from string
            // resources, not from preferences.
            val voucherEWayBillNestedTableTagHTMLString: String? = voucherDetailStructure.voucher_e_way_bill
            if (!voucherEWayBillNestedTableTagHTMLString.isNullOrBlank()) {
                documentLeftAlignedLabelValueTagHTMLStringList.add("<td><strong>" + context.getString(R.string.e_way_bill) + "</strong></td><td>: " + voucherDetailStructure.voucher_e_way_bill + "</td>")
            }
            val stringExchangeRate: String? = voucherDetailStructure.exchangeRate
            if (!stringExchangeRate.isNullOrBlank()) {
                documentLeftAlignedLabelValueTagHTMLStringList.add("<td><strong>" + context.getString(R.string.exchange_rate) + "</strong></td><td>: " + voucherDetailStructure.exchangeRate + "</td>")
            }

            // The timestamp entry is added last. It is off by default and is still counted in the
            // QR cell's rowspan when enabled.
            if (Singleton.getSharedPreferences(context).getBoolean("timeStampPref", false)) {
                documentLeftAlignedLabelValueTagHTMLStringList.add("<td><strong>[voucher_time_stamp_label]</strong></td><td>: [voucher_time_stamp]</td>")
            }

            // Assigned only inside the IRN and ZRA branches. It is used only to build the spanning
            // QR cell.
            var stringIRN_QR_Code: String
            // Any non-blank IRN enables the IRN layout. ZRA needs both the flag set to true and a
            // non-blank signed invoice. Because the branches below use else-if, IRN wins when both
            // hold.
            val isIRNEnabled: Boolean = (!eInvoiceDetailStructure.e_invoice_irn.isNullOrBlank())
            val isZRAEnabled: Boolean = (eInvoiceDetailStructure.zra_e_invoice_enabled == true && !eInvoiceDetailStructure.e_invoice_signed_invoice.isNullOrBlank())

            // The first grid row is always present and holds four cells: voucher number and
            // voucher date. A fifth, spanning QR cell is appended to this row only when an
            // e-invoice mode is active.
            var documentLeftAlignedLabelValueTagHTMLString: String = "<tr><td><strong>[voucher_number_label]</strong></td><td>: [voucher_number]</td>" + "<td><strong>[voucher_date_label]</strong></td>" + "<td>: [voucher_date]</td>"
            // QR code cell spans the voucher number row and all label/value rows
            if (isIRNEnabled) {
                // Only the width is fixed, at 100 pixels. The height follows the image's aspect
                // ratio.
                val imageSize: Int = 100
                // &nbsp; keeps the spanning cell present when there is no QR source, so the table
                // columns stay aligned.
                stringIRN_QR_Code = "&nbsp;"
                // In IRN mode either the signed QR payload or the ZRA URL justifies an image.
                // Which one actually becomes the picture is decided later, where
                // [qrCodeImageString] is replaced by the generated file path.
                if (!eInvoiceDetailStructure.e_invoice_signed_qrcode.isNullOrBlank() || !eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl.isNullOrBlank()) {
                    val qrcodeImageRandomCacheKey = BKConstants.randomCacheKey()
                    stringIRN_QR_Code = "<img src=\"file://[qrCodeImageString]$qrcodeImageRandomCacheKey\" style=\"width:${imageSize}px;\"/>"
                }
                // The QR cell spans the voucher number row plus one row per pair of label/value
                // entries, counting a half-filled last row. For example, 4 entries give
                // (4 + 1) / 2 + 1 = 3. Its size is read here, so
                // every entry must be added to the list before this point.
                documentLeftAlignedLabelValueTagHTMLString += "<td width=14%  style='vertical-align: center; text-align: center' rowspan=${(documentLeftAlignedLabelValueTagHTMLStringList.size + 1) / 2 + 1}>$stringIRN_QR_Code</td>"
            } else if (isZRAEnabled) {
                // This branch runs only when the IRN is blank. In this mode only the ZRA URL is
                // checked before an image tag is emitted.
                val imageSize: Int = 100
                stringIRN_QR_Code = "&nbsp;"
                if (!eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl.isNullOrBlank()) {
                    val qrcodeImageRandomCacheKey = BKConstants.randomCacheKey()
                    stringIRN_QR_Code = "<img src=\"file://[qrCodeImageString]$qrcodeImageRandomCacheKey\" style=\"width:${imageSize}px;\"/>"
                }
                // Uses the same rowspan formula as the IRN branch, so the entry list must already
                // be complete here as well.
                documentLeftAlignedLabelValueTagHTMLString += "<td width=14%  style='vertical-align: center; text-align: center' rowspan=${(documentLeftAlignedLabelValueTagHTMLStringList.size + 1) / 2 + 1}>$stringIRN_QR_Code</td>"
            }
            // Closes the first row whether or not a QR cell was added to it.
            documentLeftAlignedLabelValueTagHTMLString += "</tr>"

            // Two label/value pairs per row
            var isFirstCellOfRow = true
            // Entries alternate between opening a row and closing it. For example, three entries
            // give a row holding entries one and two, then a row that opens with entry three.
            for (labelValueTag in documentLeftAlignedLabelValueTagHTMLStringList) {
                if (isFirstCellOfRow) {
                    documentLeftAlignedLabelValueTagHTMLString += "<tr>" + labelValueTag
                } else {
                    documentLeftAlignedLabelValueTagHTMLString += labelValueTag + "</tr>"
                }
                isFirstCellOfRow = !isFirstCellOfRow
            }
            // When the count is odd, the last row is still open. Empty label and value cells pad
            // it to four cells before closing it. For example, three entries end with entry three
            // next to a blank pair.
            if (!isFirstCellOfRow) {
                documentLeftAlignedLabelValueTagHTMLString += "<td><strong>&nbsp;</strong></td><td>&nbsp;</td></tr>"
            }
            // An empty spacer row of four cells. It and the bill/ship row below are not counted in
            // the QR rowspan, so the QR cell ends above them.
            documentLeftAlignedLabelValueTagHTMLString += "<tr>" + "<td><strong>&nbsp;</strong></td>" + "<td>&nbsp;</td>" + "<td><strong>&nbsp;</strong></td>" + "<td>&nbsp;</td>" + "</tr>"
            // Bill-to and ship-to each span two of the four columns. Their labels and details are
            // placeholders filled in the last let block of the chain.
            documentLeftAlignedLabelValueTagHTMLString += "<tr style='vertical-align: top'><td colspan=2><strong>[voucher_bill_to_label]:</strong><br>[voucher_bill_to_detail]</td><td colspan=2><strong>[voucher_ship_to_label]:</strong><br>[voucher_ship_to_detail]</td>"
            // Only in IRN mode does this row get a fifth cell carrying the IRN text, sitting under
            // the QR cell. ZRA mode adds no such cell, so this row has four cells there.
            if (isIRNEnabled) {
                documentLeftAlignedLabelValueTagHTMLString += "<td style='vertical-align: center; text-align: center; word-wrap:break-word'>IRN: [e_invoice_irn]</td>"
            }
            documentLeftAlignedLabelValueTagHTMLString += "</tr>"

            // The head carries every CSS rule for the page. The root variables use the colour
            // placeholders, which the final chain fills, and the rules for thead, footer and
            // summary tables refer to those variables. The run block only returns the
            // root-variable string so it can be joined into the larger expression.
            documentHeaderHTMLStringS10 = "  <head>" +
                    "<meta http-equiv='content-type' content='text/html; charset=UTF-8'" +
                    " name='viewport' content='width=device-width'>" +
                    // Title
                    "<title></title><style>" +
                    // Styles
                    run {
                        ":root {" +
                                "       --primary-color: [background_colour_1];" +
                                "       --primary-fore-color: [fore_colour_1];" +
                                "       --secondary-color: [background_colour_2];" +
                                "       --secondary-fore-color: [fore_colour_2];" +
                                "       --default-text-color: #Black;" +
                                "       --light-color: #bcbcbc;" +
                                "     }"
                    } +

                    "     @media print {" +
                    "       header, footer { display: block; position: fixed; left: 0; right: 0; }" +
                    "       body { padding: 0; margin: 0; color: #232a33; font-family: Calibri, Calibri, Arial, Helvetica, sans-serif; zoom: 70% !important; }" +
                    "       header { top: 0; }" +
                    "       footer { bottom: 0; }" +
                    "       .hsn-table { page-break-inside: avoid; }" +
                    "       .top-table { margin-top: 420px !important; }" +
                    "       .second { margin-top: 210px !important; margin-bottom: -160px !important; margin-left: 10px !important; }" +
                    "       .s2-second { margin-bottom: -160px !important; }" +
                    "       .s2-invoice { display: flex; align-items: center; }" +
                    "       .s2-invoice { margin-bottom: 120px; }" +
                    "       .s4-invoice { margin-bottom: 40px; }" +
                    "       .table-content { margin-top: -430px !important; }" +
                    "     }" +
                    "     body { padding: 0; margin-top: -100px; margin: 0; color: #232a33; font-family: Calibri, Calibri, Arial, Helvetica, sans-serif; zoom: 85%; }" +
                    "     .document-versions form { display: flex; flex-wrap: nowrap; }" +
                    "     .main-small-table { margin: 70px; }" +
                    "     .document-versions { float: right; }" +
                    "     form { text-align: right; }" +
                    "     form .item { margin-right: 60px; padding: 10px 0px; }" +
                    "     .item { padding-top: 5px; padding-bottom: 5px; padding-right: 25px; }" +
                    "     .header {" +
                    "       display: flex;" +
                    "       justify-content: center;" +
                    "     }" +
                    " " +
                    "     header .top {" +
                    "       display: flex;" +
                    "       justify-content: space-between;" +
                    "       align-items: center;" +
                    "       /* border-bottom: 6px solid var(--primary-color); */" +
                    "       margin-bottom: 20px;" +
                    "       margin-left: 60px;" +
                    "       margin-right: 60px;" +
                    "     }" +
                    " " +
                    "     header .top .company {" +
                    "       text-align: center;" +
                    "     }" +
                    " " +
                    "     .company img {" +
                    "       margin-bottom: -25px;" +
                    "       width: 100px;" +
                    "       height: 100px;" +
                    "     }" +
                    " " +
                    "     .phone {" +
                    "       line-height: 1.5;" +
                    "       margin-top: 140px;" +
                    "       font-size: 17px;" +
                    "     }" +
                    " " +
                    "     table {" +
                    "       border-left: 0;" +
                    "       margin-top: 0px;" +
                    "       border-collapse: collapse;" +
                    "       width: 100%;" +
                    "       /* border-radius: 40px 40px 0px 0px; */" +
                    "       /* border radius for top left and right corners */" +
                    "       overflow: hidden;" +
                    "     }" +
                    " " +
                    "     .table-content {" +
                    "       margin-top: 40px;" +
                    "       margin-left: 30px;" +
                    "       margin-right: 30px;" +
                    "     }" +
                    " " +
                    "     .hsn-table {" +
                    "       border-radius: 40px 40px 40px 40px;" +
                    "     }" +
                    " " +
                    "     th," +
                    "     td {" +
                    "       border: 1px solid rgb(229, 229, 229);" +
                    "       padding: 10px;" +
                    "       text-align: center;" +
                    "     }" +
                    " " +
                    "     thead th {" +
                    "       background-color: var(--secondary-color);" +
                    "       color: var(--secondary-fore-color);" +
                    "     }" +
                    " " +
                    "     .Footer {" +
                    "       position: relative;" +
                    "       /* margin-top: 100px; */" +
                    "     }" +
                    " " +
                    "     .space-above th {" +
                    "       border-color: rgba(0, 0, 0, 0);" + // Set border color to transparent
                    "       padding-top: 280px;" +
                    "       background-color: rgba(0, 0, 0, 0);" + // Set background color to transparent
                    "     }" +
                    " " +
                    "     .space-above div {" +
                    "       background-color: var(--secondary-color);" +
                    "       height: 30px;" +
                    "       margin-left: -30px;" +
                    "       padding-left: 15px;" +
                    "       padding-top: 20px;" +
                    "     }" +
                    " " +
                    "     tfoot {" +
                    "       display: table-footer-group;" +
                    "     }" +
                    " " +
                    "     tfoot tr td div {" +
                    "       height: 50px;" +
                    "     }" +
                    " " +
                    "     tfoot tr td {" +
                    "       border-color: rgba(0, 0, 0, 0);" + // Set border color to transparent
                    "     }" +
                    " " +
                    "     .info-table1 {" +
                    "       margin-top: 30px;" +
                    "       border-radius: 0;" +
                    "       margin-bottom: 0px;" +
                    "       width: 80%;" +
                    "     }" +
                    " " +
                    "     .info-table1 td {" +
                    "       font-size: 17px;" +
                    "       text-align: left;" +
                    "       border: none;" +
                    "       padding: 5px;" +
                    "     }" +
                    " " +
                    "     .billed-to-info {" +
                    "       margin-left: 10px;" +
                    "       margin-top: 50px;" +
                    "     }" +
                    " " +
                    "     .billed-to-info p {" +
                    "       font-size: 17px;" +
                    "     }" +
                    " " +
                    "     .bill-head {" +
                    "       font-weight: bold;" +
                    "     }" +
                    " " +
                    "     .total {" +
                    "       background: var(--primary-color);" +
                    "       color: White;" +
                    "       border-radius: 0px 0px 0px 00px;" +
                    "     }" +
                    " " +
                    "     .right-table {" +
                    "       border-radius: 0;" +
                    "     }" +
                    " " +
                    "     .right-table tr {" +
                    "       background-color: #ffffff;" +
                    "     }" +
                    " " +
                    "     .change td {" +
                    "       background-color: var(--secondary-color);" +
                    "       color: var(--secondary-fore-color);" +
                    "     }" +
                    " " +
                    "     .terms {" +
                    "       color: red;" +
                    "     }" +
                    " " +
                    "     .top-table {" +
                    "       padding: 10px;" +
                    "       border-radius: 40px;" +
                    "       margin-top: -100px;" +
                    "       margin-bottom: 40px;" +
                    "     }" +
                    " " +
                    "     .invoice h2 {" +
                    "       font-size: 20px;" +
                    "       font-weight: 600;" +
                    "     }" +
                    " " +
                    "     .empty {" +
                    "       width: 240px;" +
                    "     }" +
                    " " +
                    "     .footer {" +
                    "       display: flex;" +
                    "       justify-content: end;" +
                    "       border-top: 4px solid var(--primary-color);" +
                    "       margin-top: 100px;" +
                    "       background-color: var(--secondary-color);" +
                    "     }" +
                    " " +
                    "     .footer h4 {" +
                    "       padding: 0px 8px;" +
                    "     }" +
                    " " +
                    "     .container-head {" +
                    "       display: flex;" +
                    "       background-color: var(--primary-color);" +
                    "       align-items: center;" +
                    "     }" +
                    " " +
                    "     .partition {" +
                    "       margin-top: 20px;" +
                    "       padding: 10px;" +
                    "     }" +
                    " " +
                    "     .partition1 {" +
                    "       width: 35%;" +
                    "       text-align: center;" +
                    "     }" +
                    " " +
                    "     .partition2 {" +
                    "       flex-grow: 1;" +
                    "       margin-top: 0px;" +
                    "       border-left: 1px solid #bdbdbd;" +
                    "       padding-left: 60px;" +
                    "     }" +
                    " " +
                    "     .partition2 h1 {" +
                    "       font-size: 17px;" +
                    "     }" +
                    " " +
                    "     /* S4 styles */" +
                    "     .S4-container-head {" +
                    "       background-color: var(--primary-color);" +
                    "       display: flex;" +
                    "       align-items: center;" +
                    "       height: 170px;" +
                    "     }" +
                    " " +
                    "     .s4-invoice {" +
                    "       display: flex;" +
                    "       justify-content: end;" +
                    "       margin: -20px 40px;" +
                    "     }" +
                    " " +
                    "     .s4-invoice h3 {" +
                    "       font-size: 20px;" +
                    "     }" +
                    " " +
                    "     .s4-Footer {" +
                    "       height: 40px;" +
                    "       background-color: var(--primary-color);" +
                    "       display: flex;" +
                    "       justify-content: center;" +
                    "       width: 100%;" +
                    "       align-items: center;" +
                    "     }" +
                    " " +
                    "     .s4-Footer h3 {" +
                    "       font-size: 20px;" +
                    "       color: var(--primary-fore-color)" +
                    "     }" +
                    " " +
                    "     .s4-company {" +
                    "       text-align: center;" +
                    "       background-color: var(--secondary-color);" +
                    "       padding: 40px 40px;" +
                    "       position: absolute;" +
                    "       top: 0;" +
                    "       left: 40;" +
                    "       width:90px;" +
                    "       height:90px; " +
                    "       margin-left:40px;" +
                    "     }" +
                    " " +
                    "     .S4-contact {" +
                    "       margin-left: 300px;" +
                    "       text-align: inherit;" +
                    "     }"
            // The style and head elements are closed by separate appends after the large
            // expression, so the CSS expression itself must never close them.
            documentHeaderHTMLStringS10+="</style>"
            documentHeaderHTMLStringS10+="</head>"

            // A company banner in the primary colour. The logo sits in the left box, and name,
            // address, phone, email, slogan slot and registrations sit on the right. The slogan
            // slot actually receives the GST number, or a non-breaking space when there is none.
            documentContainerHeadHTMLStringS10 = "" +
                    "    <div class='S4-container-head'>" +
                    "      <div class='s4-partition s4-partition1'>" +

                    "        <div class='s4-company'>" +
                    "          [company_logo]" +
                    "          <h3 style='font-size: 17px; font-weight: 800; color: var(--secondary-fore-color); '></h3>" +
                    "        </div>" +

                    "      </div>" +

                    "      <div class='S4-contact' style='color: var(--primary-fore-color);'>" +
                    "        <h1 style='font-size: 20px; padding-bottom:10px; margin-bottom: -20px; margin-top: -10px;'>[company_name]</h1>" +
                    "        <h1 style='font-size: 20px;'> [company_address] <br>PH:[company_contact_number] <br>Email:[company_email_id] <br>[company_slogan] [company_tax_regns]</h1>" +
                    "      </div>" +
                    "    </div>"

            // S4 Content
            documentInvoiceInfoHTMLStringS10 = "" +
                    "    <div class='s4-invoice'>" +
                    "      <h3>[voucher_name]</h3>" +
                    "    </div>"

            // A single summary-table template reused for up to four sections. [colspan] appears
            // twice and String.replace swaps every occurrence, so both the title row and the
            // closing row span the full table. Its inline colour placeholders are left for the
            // final chain to fill.
            documentHSNTableHTMLStringS10 = "      <table  class='hsn-table' style='margin-top: 0px'>" +
                    "          <thead class='main-head' style='border-radius: 4px'>" +
                    "            <tr class='space-above'>" +
                    "              <th style='padding-top: 0px;'>" +
                    "                <div style='border-radius: 60px 0px 0px 0px; margin-left: -10px; background-color: #00000000;'></div>" +
                    "              </th>" +
                    "            </tr>" +
                    "          </thead>" +
                    "          <tr style='background-color: [background_colour_2];color: [fore_colour_2];'>" +
                    "            <td colspan='[colspan]' style='border-radius: 40px 40px 0px 0px; border-color: #00000000'>[footer_table_name]</td>" +
                    "          </tr>" +
                    "\t      [footer_table_data_rows]" +
                    "          <!-- Footer style tr for table above -->" +
                    "          <tr>" +
                    "            <td colspan='[colspan]' style='background-color: [background_colour_2]; border-radius: 0px 0px 40px 40px; border-color: #00000000;'><div>&nbsp;</div></td>" +
                    "          </tr>" +
                    "        </table>"
            // The leading closing div ends the table-content div that the bill/ship fragment
            // leaves open. Everything appended between the two, including the item and summary
            // tables, therefore sits inside it, and the two fragments must stay paired.
            documentFooterHTMLStringS10 = "</div>" +
                    "  <footer>" +
                    "\t<div class='s4-Footer'>" +
                    "        <h3>Thank You For Your Business</h3>" +
                    "    </div>" +
                    "  </footer>"
            // Wraps the voucher's own footer rows, which replace [report_footer_rows] after being
            // restyled further down. An empty tfoot row is added below them.
            documentFooterTableHTMLStringS10 = "<table class='hsn-table' style='margin-top: 0px'>" +
                    "         <thead class='main-head' style='border-radius: 4px'>" +
                    "           <tr class='space-above'>" +
                    "             <th style='padding-top: 0px;'>" +
                    "               <div style='border-radius: 60px 0px 0px 0px; margin-left: -10px; background-color: #00000000;'></div>" +
                    "             </th>" +
                    "           </tr>" +
                    "         </thead>" +
                    "         [report_footer_rows]" +       //To be replaced
                    "         <tfoot>" +
                    "\t   \t<tr><td><div></div></td></tr>" +
                    "         </tfoot>" +
                    "       </table>"


            // The template supplies only a closing tr after the header placeholder, so the header
            // HTML is expected to open the row itself. The total row sits in a second thead. The
            // last row splits the width between a narration box and a nested totals table using
            // colspans computed in the chain.
            documentItemTableHTMLStringS10 = "" +
                    "<table> <thead class='main-head' style='border-radius: 4px'>" +
                    "     [item_table_header_th_columns]" +
                    "   </tr>" +
                    " </thead>" +
                    "<tbody>" +
                    "     [item_table_row_td_columns]" +
                    "   </tbody>" +
                    "          <thead class='main-head' style='border-radius: 4px'>         " +
                    "           [item_table_total_row_HTML]         " +
                    "       </thead>" +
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
                    " </table>"

            // Wraps the header grid built above. It opens the table-content div and closes only
            // the three inner divs, leaving table-content for the page footer fragment to close.
            documentBillShipToTopHTMLString = "" +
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


            // Create HTML String
            /*Insert Header*/
            invoiceHTMLString = "<!DOCTYPE html> <html>"
            // Fragments are appended in visual page order: head, banner, title, header grid,
            // items, summaries, footer table, page footer.
            invoiceHTMLString += documentHeaderHTMLStringS10

            invoiceHTMLString += "<body>"

            /*Insert voucher information*/
            invoiceHTMLString += documentContainerHeadHTMLStringS10
            // Adds the voucher title bar, which shows [voucher_name] filled from voucher_title.
            invoiceHTMLString += documentInvoiceInfoHTMLStringS10

            /*Insert Bill to and due date*/
            invoiceHTMLString += documentBillShipToTopHTMLString.replace("[tempVoucherHeaderDetailTable]", documentLeftAlignedLabelValueTagHTMLString, ignoreCase = false)

            /*Insert Details table*/
            invoiceHTMLString += documentItemTableHTMLStringS10

            /*Insert HSN table*/
            if (voucherFooterDetailStructure.footer_HSN_summary_colspan > 0) {
                // A positive colspan both switches the section on and gives its column count. A
                // zero or negative colspan omits the whole table.
                invoiceHTMLString += documentHSNTableHTMLStringS10
                        .replace("[footer_table_name]", "HSN Summary", ignoreCase = false)
                        .replace("[footer_table_data_rows]", voucherFooterDetailStructure.footer_HSN_summary_data_rows, ignoreCase = false)
                        .replace("[colspan]", voucherFooterDetailStructure.footer_HSN_summary_colspan.toString(), ignoreCase = false)
                }

            /*Insert Summary Footer*/
            if (voucherFooterDetailStructure.footer_tax_summary_colspan > 0) {
                // Same template and rule as the HSN section, with the tax summary rows and
                // colspan.
                invoiceHTMLString += documentHSNTableHTMLStringS10
                        .replace("[footer_table_name]", "Tax Summary", ignoreCase = false)
                        .replace("[footer_table_data_rows]", voucherFooterDetailStructure.footer_tax_summary_data_rows, ignoreCase = false)
                        .replace("[colspan]", voucherFooterDetailStructure.footer_tax_summary_colspan.toString(), ignoreCase = false)
            }

            /*Insert Receipt Payment details footer*/
            if (voucherFooterDetailStructure.footer_receipt_payment_detail_colspan > 0) {
                // The title depends on whether voucher_type equals the sales type string resource:
                // sales vouchers get "Receipt", and every other type gets "Payment Details:".
                invoiceHTMLString += documentHSNTableHTMLStringS10
                        .replace("[footer_table_name]", (if (voucherDetailStructure.voucher_type==context.getString(R.string.v_type_sales)) "Receipt" else "Payment Details:"), ignoreCase = false)
                        .replace("[footer_table_data_rows]", voucherFooterDetailStructure.footer_receipt_payment_detail_data_rows, ignoreCase = false)
                        .replace("[colspan]", voucherFooterDetailStructure.footer_receipt_payment_detail_colspan.toString(), ignoreCase = false)
            }

            /*Insert Last 3 Receipt Payment details footer*/
            if (voucherFooterDetailStructure.footer_last_three_receipt_detail_colspan > 0) {
                // Uses the same title choice as the previous section, prefixed with "Last 3 ".
                invoiceHTMLString += documentHSNTableHTMLStringS10
                        .replace("[footer_table_name]", "Last 3 "+(if (voucherDetailStructure.voucher_type==context.getString(R.string.v_type_sales)) "Receipt" else "Payment Details:"), ignoreCase = false)
                        .replace("[footer_table_data_rows]", voucherFooterDetailStructure.footer_last_three_receipt_detail_data_rows, ignoreCase = false)
                        .replace("[colspan]", voucherFooterDetailStructure.footer_last_three_receipt_detail_colspan.toString(), ignoreCase = false)
            }

            /*Insert Footer*/
            invoiceHTMLString += documentFooterTableHTMLStringS10
            // Closes the table-content div and adds the fixed thank-you footer bar.
            invoiceHTMLString += documentFooterHTMLStringS10

            invoiceHTMLString += "</body>"
            // From here the document structure is fixed, and the rest of the function only fills
            // placeholders.
            invoiceHTMLString += "</html>"

            // Both address lines blank gives a non-breaking space. A non-blank first line gives
            // that line, a br and the second line or nothing. For example, "12 Main St" with a
            // null second line gives "12 Main St<br>". A blank first line gives the first line or
            // empty text followed by the second line.
            val stringCompanyAddress: String = (if (companyDetailsStructure.company_address1.isNullOrBlank() && companyDetailsStructure.company_address2.isNullOrBlank()) "&nbsp;" else (if (!companyDetailsStructure.company_address1.isNullOrBlank()) companyDetailsStructure.company_address1 + "<br>" else (companyDetailsStructure.company_address1 ?: "")) + (companyDetailsStructure.company_address2 ?: ""))
            // With GST the company tax number goes to the slogan placeholder instead of the tax registration list
            val stringCompanyGstNumber: String = (if (!companyDetailsStructure.company_tax_regn.isNullOrBlank() && isGst) (companyDetailsStructure.company_tax_regn?.uppercase() ?: "") else "&nbsp;")
            // Registrations are labelled and joined with a semicolon only when text already exists
            // and the next number is non-blank. For example, with GST off and numbers A1, blank
            // and C3, the result is label1: A1;label3: C3. With GST on, the first number is left
            // out here.
            var stringCompanyTaxRegns: String = (if (!companyDetailsStructure.company_tax_regn.isNullOrBlank() && !isGst) stringTaxNoLabel + ": " + companyDetailsStructure.company_tax_regn else "")
            stringCompanyTaxRegns += (if (stringCompanyTaxRegns.isNullOrBlank() || companyDetailsStructure.company_tax_regn2.isNullOrBlank()) "" else ";")
            if (!companyDetailsStructure.company_tax_regn2.isNullOrBlank()) {
                stringCompanyTaxRegns += stringTaxNo2Label + ": " + companyDetailsStructure.company_tax_regn2
            }
            stringCompanyTaxRegns += (if (stringCompanyTaxRegns.isNullOrBlank() || companyDetailsStructure.company_tax_regn3.isNullOrBlank()) "" else ";")
            if (!companyDetailsStructure.company_tax_regn3.isNullOrBlank()) {
                stringCompanyTaxRegns += stringTaxNo3Label + ": " + companyDetailsStructure.company_tax_regn3
            }


            // Rows for the nested totals table, placed above the total row.
            var stringItemTableFooterOtherChargeRows: String = ""

            // The first map entry becomes a bold header-cell row and every later entry an ordinary
            // row, following the map's iteration order. An empty or null map leaves the
            // placeholder replaced by empty text.
            if (!itemTableDetailStructure.item_table_footer_other_charge_hashmap.isNullOrEmpty()) {
                var isFirstRecord = true
                for ((key, value) in itemTableDetailStructure.item_table_footer_other_charge_hashmap!!) {
                    if (isFirstRecord)
                        stringItemTableFooterOtherChargeRows += "<tr><th style='font-weight: bold;'>$key</th><th style='font-weight: bold;'>$value</th></tr>"
                    else
                        stringItemTableFooterOtherChargeRows += "<tr><td>$key</td><td>$value</td></tr>"
                    isFirstRecord = false
                }
            }

            // Every entry of item_table_footer_HTML becomes a plain two-cell row. These rows are
            // placed below the total row.
            var stringItemTableFooterPreviousOutstandingRows: String = ""
            if (!itemTableDetailStructure.item_table_footer_HTML.isNullOrEmpty()) {
                for ((key, value) in itemTableDetailStructure.item_table_footer_HTML!!) {
                    stringItemTableFooterPreviousOutstandingRows += "<tr><td>$key</td><td>$value</td></tr>"
                }
            }

            // Every occurrence of "<td" gets a transparent border style inserted, and only the
            // exact tag <span contenteditable> is turned into a left-aligned div, with each
            // closing span becoming a closing div.
            val stringReportFooterRows: String = (voucherDetailStructure.voucher_footer_table)
                    .replace("<td", "<td style= 'border-color: #00000000' ")
                    .replace("<span contenteditable>", "<div style='text-align:left'>")
                    .replace("</span>", "</div>")
            // Each replace swaps every occurrence of its placeholder, case-sensitively, in the
            // whole document. Text inserted by an earlier step that happens to contain a later
            // placeholder would also be replaced.
            invoiceHTMLString = invoiceHTMLString
                    .replace("[company_name]", companyDetailsStructure.company_name, ignoreCase = false)
                    .replace("[company_slogan]", stringCompanyGstNumber, ignoreCase = false)
                    .replace("[company_address]", stringCompanyAddress, ignoreCase = false)
                    .replace("[company_tax_regns]", stringCompanyTaxRegns, ignoreCase = false)
                    .replace("[company_contact_number]", (if(companyDetailsStructure.company_phone.isNullOrBlank()) "&nbsp;" else (companyDetailsStructure.company_phone ?: "")), ignoreCase = false)
                    .replace("[company_email_id]", (if(companyDetailsStructure.company_email_id.isNullOrBlank()) "&nbsp;" else (companyDetailsStructure.company_email_id ?: "")), ignoreCase = false)
                    .replace("[company_logo]", companyDetailsStructure.company_logo_html ?: "", ignoreCase = false)
                    .replace("[voucher_name]", voucherDetailStructure.voucher_title, ignoreCase = false)
                    .replace("[voucher_number_label]", invoiceNoString, ignoreCase = false)
                    .replace("[voucher_number]", voucherDetailStructure.voucher_number, ignoreCase = false)
                    .replace("[voucher_date_label]", Singleton.getSharedPreferences(context).getString("datedPref", context.getString(R.string.dated)) ?: "", ignoreCase = false)
                    .replace("[voucher_date]", voucherDetailStructure.voucher_date, ignoreCase = false)
                    .replace("[voucher_due_date_label]", Singleton.getSharedPreferences(context).getString("dueDateValuePref", context.getString(R.string.due_date)) ?: "", ignoreCase = false)
                    .replace("[voucher_due_date]", voucherDetailStructure.voucher_due_date ?: "", ignoreCase = false)
                    .replace("[voucher_reference_number_label]", (if (voucherDetailStructure.voucher_type==context.getString(R.string.v_type_sales)) (Singleton.getSharedPreferences(context).getString("purchaseOrderNoLabel", context.getString(R.string.purchase_order_no))  ?: "") else (Singleton.getSharedPreferences(context).getString("supplierInvoiceNoLabel", context.getString(R.string.supplier_invoice_no)) ?: "")), ignoreCase = false)
                    .replace("[voucher_reference_number]", voucherDetailStructure.voucher_reference_number ?: "", ignoreCase = false)
                    .replace("[voucher_time_stamp_label]", Singleton.getSharedPreferences(context).getString("timeStampLabelPref", context.getString(R.string.time_stamp)) ?: "", ignoreCase = false)
                    .replace("[voucher_time_stamp]", voucherDetailStructure.voucher_time_stamp ?: "", ignoreCase = false)
                    .replace("[voucher_dispatch_document_number_label]", Singleton.getSharedPreferences(context).getString("dispatchDocNoLabel", context.getString(R.string.disptach_doc_no))  ?: "", ignoreCase = false)
                    .replace("[voucher_dispatch_document_number]", voucherDetailStructure.voucher_dispatch_document_number ?: "", ignoreCase = false)
                    .replace("[voucher_dispatch_through_label]", Singleton.getSharedPreferences(context).getString("dispatchThroughLabel", context.getString(R.string.disptached_through))  ?: "", ignoreCase = false)
                    .replace("[voucher_dispatch_through]", voucherDetailStructure.voucher_dispatch_through ?: "", ignoreCase = false)
                    .replace("[voucher_dispatch_destination_label]", Singleton.getSharedPreferences(context).getString("destinationLabel", context.getString(R.string.destination))  ?: "", ignoreCase = false)
                    .replace("[voucher_dispatch_destination]", voucherDetailStructure.voucher_dispatch_destination ?: "", ignoreCase = false)
                    .replace("[voucher_sales_person_label]", Singleton.getSharedPreferences(context).getString("salesPersonTxtPref", context.getString(R.string.salesperson))  ?: "", ignoreCase = false)
                    .replace("[voucher_sales_person]", voucherDetailStructure.voucher_sales_person ?: "", ignoreCase = false)
                    .replace("[voucher_narration_label]", context.getString(R.string.remarks), ignoreCase = false)
                    .replace("[voucher_narration]", voucherDetailStructure.voucher_narration ?: "", ignoreCase = false)
                    .replace("[voucher_total_amount_label]", Singleton.getSharedPreferences(context).getString("totalPref", context.getString(R.string.total)) ?: "", ignoreCase = false)
                    .replace("[voucher_total_amount]", voucherDetailStructure.voucher_amount, ignoreCase = false)
                    .let {
                        // The signed QR payload takes precedence over the ZRA URL.
                        // createQRCodeImage turns the chosen value into an image file whose path
                        // fills the placeholder. The double-bang means a null path throws. With
                        // neither source set, no img tag was emitted and the placeholder is simply
                        // removed.
                        if (!eInvoiceDetailStructure.e_invoice_signed_qrcode.isNullOrBlank()) {
                            it.replace("[qrCodeImageString]", BKConstants.createQRCodeImage(Uri.parse(eInvoiceDetailStructure.e_invoice_signed_qrcode), "eInvoiceQRCode.jpg")!!)
                        } else if (!eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl.isNullOrBlank()) {
                            it.replace("[qrCodeImageString]", BKConstants.createQRCodeImage(Uri.parse(eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl), "eInvoiceQRCode.jpg")!!)
                        } else {
                            it.replace("[qrCodeImageString]", "")
                        }
                    }
                    .replace("[e_invoice_irn]", eInvoiceDetailStructure.e_invoice_irn ?: "", ignoreCase = false)
                    .replace("[item_table_header_th_columns]", itemTableDetailStructure.item_table_header_HTML ?: "", ignoreCase = false)
                    .replace("[item_table_row_td_columns]", itemTableDetailStructure.item_table_body_HTML ?: "", ignoreCase = false)
                    .replace("[item_table_total_row_HTML]", itemTableDetailStructure.item_table_total_row_HTML ?: "", ignoreCase = false)
                    .replace("[item_table_footer_other_charge]", stringItemTableFooterOtherChargeRows, ignoreCase = false)
                    .replace("[item_table_footer_previous_oustanding]", stringItemTableFooterPreviousOutstandingRows, ignoreCase = false)
                    .replace("[report_footer_rows]", stringReportFooterRows, ignoreCase = false)
                    .replace("[div_style_top_left_cell]", "style='border-radius: 60px 0px 0px 0px; margin-left: 0px'", ignoreCase = false)
                    .replace("[div_style_top_right_cell]", "style='border-radius: 0px 60px 0px 0px; margin-right: 0px'", ignoreCase = false)
                    .let {
                        // Number of item table columns, split between the narration cell and the totals cell
                        val stringSplitResult = itemTableDetailStructure.item_table_header_HTML?.split("<th")
                        // Counts header cells as the number of pieces after splitting on "<th",
                        // minus one. A null header falls back to 5.
                        val stringSplitResultSize = stringSplitResult?.size?.minus(1) ?: 5
                        var subtotalLeftColSpan: Int = 0
                        var subtotalRightColSpan: Int = 0
                        // An even count splits evenly, and an odd count gives the extra column to
                        // the narration side. For example, 7 columns give a left span of 4 and a
                        // right span of 3, while 6 give 3 and 3.
                        if ((stringSplitResultSize % 2) == 0) {
                            subtotalLeftColSpan = (stringSplitResultSize / 2)
                            subtotalRightColSpan = subtotalLeftColSpan
                        } else {
                            subtotalRightColSpan = (stringSplitResultSize / 2)
                            subtotalLeftColSpan = subtotalRightColSpan + 1
                        }
                        it
                                .replace("[sub_total_left_colspan]", subtotalLeftColSpan.toString(), ignoreCase = false)
                                .replace("[sub_total_right_colspan]", subtotalRightColSpan.toString(), ignoreCase = false)
                    }.let {
                        // The bill-to text starts with the customer name. Each optional field is
                        // appended on its own line only when it is non-blank and not the literal
                        // "0".
                        var stringVoucherBillToDetails: String = ""
                        val stringVoucherBillToLabel: String = "Details of Receiver (Billed To)"
                        var stringVoucherShipToDetails: String = ""
                        val stringVoucherShipToLabel: String = "Details of Consignee (Shipped To)"
                        stringVoucherBillToDetails += customerDetailStructure.customer_name
                        if (!customerDetailStructure.customer_address1.isNullOrBlank() && customerDetailStructure.customer_address1 != "0") {
                            stringVoucherBillToDetails += "<br>${customerDetailStructure.customer_address1}"
                        }
                        if (!customerDetailStructure.customer_address2.isNullOrBlank() && customerDetailStructure.customer_address2 != "0") {
                            stringVoucherBillToDetails += "<br>${customerDetailStructure.customer_address2}"
                        }
                        if (!customerDetailStructure.customer_email_id.isNullOrBlank() && customerDetailStructure.customer_email_id != "0") {
                            stringVoucherBillToDetails += "<br>&#x2709; ${customerDetailStructure.customer_email_id}"
                        }
                        if (!customerDetailStructure.customer_phone.isNullOrBlank() && customerDetailStructure.customer_phone != "0") {
                            stringVoucherBillToDetails += "<br>&#9742; ${customerDetailStructure.customer_phone}"
                        }
                        if (!customerDetailStructure.customer_tax_regn.isNullOrBlank() && customerDetailStructure.customer_tax_regn != "0") {
                            stringVoucherBillToDetails += "<br>$stringTaxNoLabel: ${customerDetailStructure.customer_tax_regn}"
                        }
                        if (!customerDetailStructure.customer_tax_regn2.isNullOrBlank() && customerDetailStructure.customer_tax_regn2 != "0") {
                            stringVoucherBillToDetails += "<br>$stringTaxNo2Label: ${customerDetailStructure.customer_tax_regn2}"
                        }
                        if (!customerDetailStructure.customer_tax_regn3.isNullOrBlank() && customerDetailStructure.customer_tax_regn3 != "0") {
                            stringVoucherBillToDetails += "<br>$stringTaxNo3Label: ${customerDetailStructure.customer_tax_regn3}"
                        }
                        // With GST on, the place of supply is always appended, without the blank
                        // or "0" check used for the other fields.
                        stringVoucherBillToDetails += if (!isGst) "" else "<br>Place Of Supply: ${customerDetailStructure.customer_place_of_supply}"
                        // Ship-to defaults to a copy of the full bill-to block, including tax
                        // numbers and place of supply.
                        stringVoucherShipToDetails += stringVoucherBillToDetails
                        // Any non-blank shipping field replaces the copy entirely. The shipping
                        // name, address and phone then each follow the same blank-or-"0" skip rule
                        // as the bill-to fields.
                        if (!customerDetailStructure.customer_shipping_name.isNullOrBlank() || !customerDetailStructure.customer_shipping_address.isNullOrBlank() || !customerDetailStructure.customer_shipping_phone.isNullOrBlank()) {
                            // Cleared so shipping data replaces the billing copy rather than being
                            // appended to it. If the name is skipped but the address is kept, the
                            // text starts with a br.
                            stringVoucherShipToDetails = ""
                            if (!customerDetailStructure.customer_shipping_name.isNullOrBlank() && customerDetailStructure.customer_shipping_name != "0") {
                                stringVoucherShipToDetails = customerDetailStructure.customer_shipping_name ?: ""
                            }
                            if (!customerDetailStructure.customer_shipping_address.isNullOrBlank() && customerDetailStructure.customer_shipping_address != "0") {
                                stringVoucherShipToDetails += "<br>${customerDetailStructure.customer_shipping_address}"
                            }
                            if (!customerDetailStructure.customer_shipping_phone.isNullOrBlank() && customerDetailStructure.customer_shipping_phone != "0") {
                                stringVoucherShipToDetails += "<br>&#9742; ${customerDetailStructure.customer_shipping_phone}"
                            }
                        }
                        it
                                .replace("[voucher_bill_to_label]", stringVoucherBillToLabel, ignoreCase = false)
                                .replace("[voucher_bill_to_detail]", stringVoucherBillToDetails, ignoreCase = false)
                                .replace("[voucher_ship_to_label]", stringVoucherShipToLabel, ignoreCase = false)
                                .replace("[voucher_ship_to_detail]", stringVoucherShipToDetails, ignoreCase = false)
                                .replace("[company_detail_font_size_in_pixcel]", Math.round(17 * 1.2).toString(), ignoreCase = false)
                                .replace("[body_font_size_in_pixcel]", 17.toString(), ignoreCase = false)
                                .replace("[background_colour_1]", backgroundColour1, ignoreCase = false)
                                .replace("[background_colour_2]", backgroundColour2, ignoreCase = false)
                                .replace("[fore_colour_1]", foreColour1, ignoreCase = false)
                                .replace("[fore_colour_2]", foreColour2, ignoreCase = false)
                    }
            // Returns the fully resolved document string. Any placeholder left without a matching
            // replace call remains as literal bracketed text.
            return invoiceHTMLString
        }

    }
}
