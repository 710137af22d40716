/*
 * Builds one invoice as a single HTML string in two phases. First it joins fixed fragments that
 * hold bracketed placeholders: the head CSS, a coloured header band, the voucher detail grid, the
 * item table, up to four summary tables and the page footer. Then it fills the placeholders with
 * String.replace calls over the whole document. Voucher, company, customer, e-invoice, item and
 * footer data arrive in one map under fixed keys, while labels, on/off switches and theme colours
 * come from shared preferences. Order matters: a fragment that itself carries placeholders must be
 * inserted before the pass that fills them, so the colour pass runs last and reaches every copy.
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
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Holds no instance state; the single entry point lives in the companion object and is called
 * without creating an instance.
 */
class TemplateStyle9 {

    companion object {
        /**
         * Null becomes an empty string, and TextUtils.htmlEncode then encodes characters such as
         * <, >, & and quotes, so user text cannot open tags in the invoice. Most plain text fields
         * below go through this; the prepared HTML fragments from the structures do not.
         */
        private fun escapeHtml(text: String?): String = TextUtils.htmlEncode(text ?: "")

        /**
         * Returns the finished document; the caller passes invoiceNoString as the label shown
         * before the voucher number. Every cast on the six map keys is unchecked against the
         * declared struct type, so an absent key or a value of another type throws here before any
         * HTML is built. As a side effect the item structure's header HTML is rewritten in place
         * further down.
         */
        fun generateInvoiceWithNewTemplate(
            context: Context,
            dh: DataHelper,
            invoiceNoString: String,
            invoiceValuesHash: HashMap<String, Any>
        ): String {
            // GST mode changes two things below: the first company tax registration moves into the
            // slogan slot in upper case, and the customer block gains a Place Of Supply line.
            val isGst: Boolean = dh.isGst
            val companyDetailStructure = invoiceValuesHash["companyDetailStructure"] as StructCompanyDetails
            val voucherDetailStructure = invoiceValuesHash["voucherDetailStructure"] as StructVoucherDetails
            val customerDetailStructure = invoiceValuesHash["customerDetailStructure"] as StructCustomerDetails
            val eInvoiceDetailStructure = invoiceValuesHash["eInvoiceDetailStructure"] as StructElectronicInvoiceDetails
            val itemTableDetailStructure = invoiceValuesHash["itemTableDetailStructure"] as StructItemTableDetails
            val voucherFooterDetailStructure = invoiceValuesHash["voucherFooterDetailStructure"] as StructVoucherFooterDetails

            // HEAD
            var headHTML: String = "  <head>" +
                    "<meta http-equiv='content-type' content='text/html; charset=UTF-8' " +
                    "name='viewport' content='width=device-width'>" +
                    "<title></title><style>" +
                    ":root {       --primary-color: [background_colour_1];       " +
                    "--primary-fore-color: [fore_colour_1];       --secondary-color: [background_colour_2];       " +
                    "--secondary-fore-color: [fore_colour_2];       " +
                    "--default-text-color: #Black;       --light-color: #bcbcbc;     }      " +
                    "@media print {        header,       footer {         display: block;         " +
                    "position: fixed;         left: 0;         right: 0;         " +
                    "/* padding: 10px; */       }        body {         padding: 0;         margin: 0;         " +
                    "color: #232a33;         font-family: Calibri, Calibri, Arial, Helvetica, sans-serif;         " +
                    "zoom: 70% !important;       }        header {         top: 0;         " +
                    "/* background-color: #e8e8e8; */       }        footer {         bottom: 0;       }        " +
                    ".hsn-table {         page-break-inside: avoid;       }        .top-table {         " +
                    "margin-top: 450px !important;       }        .s {         margin-top: 210px !important;         " +
                    "margin-bottom: -160px !important;         margin-left: 10px !important;       }        .s2-s {         " +
                    "/* margin-top: 210px !important; */         margin-bottom: -160px !important;         " +
                    "/* margin-left: 10px !important; */       }        .s5-tax {         width: 20%;         " +
                    "font-size: 17px !important;       }        .s5-invoice {         display: flex;         " +
                    "align-items: center;       }        .s5-invoice {         margin-bottom: 120px;       }        " +
                    "/*                          .s3-empty {margin-right: 10px;height: 10px;}                         " +
                    " .s1-head-empty {display: none;}                         .triangle {display: none;}                         " +
                    " .main-head{margin-top: 130px;}                          */       " +
                    ".table-content {         margin-top: -430px !important;       }     }      " +
                    "body {       padding: 0;       margin-top: -100px;       margin: 0;       " +
                    "color: #232a33;       font-family: Calibri, Calibri, Arial, Helvetica, sans-serif;       " +
                    "zoom: 85%;       /* Scale the element by 150% */     }      " +
                    ".document-versions form {       display: flex;       " +
                    "flex-wrap: nowrap;     }      .main-small-table {       margin: 70px;     }      " +
                    ".document-versions {       float: right;     }      form {       " +
                    "text-align: right;     }      form .item {       margin-right: 60px;       " +
                    "padding: 10px 0px;     }      .item {       padding-top: 5px;       " +
                    "padding-bottom: 5px;       padding-right: 25px;     }      .header {       " +
                    "display: flex;       justify-content: center;     }      " +
                    ".S5-container-head-main {       background-color: var(--primary-color);     }      " +
                    "header .top {       display: flex;       justify-content: space-between;       " +
                    "align-items: center;       /* border-bottom: 6px solid var(--primary-color); */       " +
                    "margin-bottom: 20px;       margin-left: 60px;       margin-right: 60px;     }      " +
                    "header .top .company {       text-align: center;     }      .company img {       " +
                    "margin-bottom: -25px;       width: 100px;       height: 100px;     }      .phone {       " +
                    "line-height: 1.5;       margin-top: 140px;       font-size: 17px;     }      table {       " +
                    "border-left: 0;       margin-top:0px;       border-collapse: collapse;       width: 100%;       " +
                    "/* border-radius: 40px 40px 0px 0px; */       " +
                    "/* border radius for top left and right corners */       overflow: hidden;     }      " +
                    ".table-content {       margin-top: 40px;       margin-left: 30px;       " +
                    "margin-right: 30px;     }      .hsn-table {       border-radius: 0px;     }    " +
                    "  th,     td {       border: 1px solid rgb(229, 229, 229);       padding: 10px;       " +
                    "text-align: center;     }      thead th {       background-color: var(--secondary-color);       " +
                    "color: var(--secondary-fore-color);     }      .Footer {       position: relative;       " +
                    "/* margin-top: 100px; */     }      .space-above th {       " +
                    "border-color: rgba(0, 0, 0, 0);       padding-top: 0px;       " +
                    "background-color: rgba(0, 0, 0, 0);     }      .space-above div {       " +
                    "background-color: var(--secondary-color);       height: 40px;       " +
                    "margin-left: -30px;       padding-left: 15px;       padding-top: 20px;     }      tfoot {       " +
                    "display: table-footer-group;     }      tfoot tr td div {       " +
                    "height: 100px;     }      tfoot tr td {       border-color: rgba(0, 0, 0, 0);     }      " +
                    ".info-table1 {       margin-top: 0;       border-radius: 0;       " +
                    "margin-bottom: 0px;       width: 80%;     }      .info-table1 td {       " +
                    "font-size: 17px;       text-align: left;       border: none;       padding: 5px;     }      " +
                    ".billed-to-info {       margin-left: 10px;       margin-top: 50px;     }      " +
                    ".billed-to-info p {       font-size: 17px;     }      .bill-head {       " +
                    "font-weight: bold;     }      .total {       background: var(--primary-color);       " +
                    "color: White;       border-radius: 0px 0px 0px 00px;     }      .right-table {       " +
                    "border-radius: 0;     }      .right-table tr {       background-color: #ffffff;     }      " +
                    ".change td {       background-color: var(--secondary-color);       " +
                    "color: var(--secondary-fore-color);     }      .terms {       color: red;     }      " +
                    ".top-table {       padding: 10px;       border-radius: 40px;       " +
                    "margin-top: 10px;       margin-bottom: 40px;     }      .invoice h2 {       " +
                    "font-size: 20px;       font-weight: 600;     }      .empty {       " +
                    "width: 240px;     }      .footer {       display: flex;       justify-content: end;       " +
                    "border-top: 4px solid var(--primary-color);       margin-top: 100px;       " +
                    "background-color: var(--secondary-color);     }      " +
                    ".footer h4 {       padding: 0px 8px;     }      .container-head {       " +
                    "display: flex;       background-color: var(--primary-color);       " +
                    "align-items: center;       /* border-bottom: 10px solid #f4e546; */     }      " +
                    ".partition {       margin-top: 20px;       padding: 10px;     }      .partition1 {       " +
                    "width: 35%;       text-align: center;     }      .partition2 {       " +
                    "flex-grow: 1;       margin-top: 0px;       " +
                    "border-left: 1px solid #bdbdbd;       padding-left: 60px;     }      " +
                    ".partition2 h1 {       font-size: 17px;     }      " +
                    "/* S2 styles */     .S5-container-head {       " +
                    "/* background-color: var(--primary-color); */       display: flex;       " +
                    "justify-content: space-between;       align-items: center;       " +
                    "margin: 0px 60px;     }      .S5-header-content {       " +
                    "/* border-right: 8px solid var(--primary-color); */       " +
                    "padding: 0px 30px;     }      .s5-tax-invoice {       " +
                    "display: flex;       align-items: center;       width: 100%;       " +
                    "color: var(--primary-fore-color);     }      .s5-PAN {       " +
                    "background-color: var(--secondary-color);       height: 50px;       " +
                    "display: flex;       align-items: center;       padding: 0px 50px;       " +
                    "width: 70%;       color: var(--secondary-fore-color);     }      .s5-tax {       " +
                    "width: 20%;       font-size: 20px;       text-align: center;     }      .s5-empty {       " +
                    "background-color: var(--secondary-color);       height: 50px;       width: 20%;     }     " +
                    " .s5-contact {       display: flex;       color: var(--primary-fore-color);     }      " +
                    ".s5-contact .items {       margin-left: 20px;     }      .s5-Footer {       " +
                    "border-top: 4px solid var(--primary-color);       width: 100%;     }      .s5-Footer h3 {       " +
                    "font-size: 20px;     }      .s5-footer-contact {       padding: 10px 15px;       " +
                    "font-size: 17px;     }      .s5-company {       display: flex;       align-items: center;     }" +
                    "</style>"
            headHTML += "</head>"

            // HEADER
            var headerHTML: String = "\t" +
                    "<div class='S5-container-head-main'>" +
                    "\t  <div class='S5-container-head'>" +
                    "      <div class='s5-partition s5-partition1'>" +
                    "        <div class='s5-company'>"
            // SECTION - CompanyDetail
            headerHTML += "          [company_logo]"
            // The inline colour uses the --primary-fore-color variable declared in the head, so it
            // changes with the template colour preferences.
            headerHTML += "          <h3 style='font-size: 17px; font-weight: 600; color: var(--primary-fore-color); margin-top: 40px; padding: 0px 30px;'>"
            headerHTML += "            <span style='font-size: 20px;'>[company_name]</span><br>"
            headerHTML += "            [company_address]"
            headerHTML += "          </h3>"
            headerHTML += "        </div>"
            headerHTML += "      </div>"
            // SECTION - Company contact
            headerHTML += "      <div class='S5-header-content'>"
            headerHTML += "        <div class='s5-contact'>"
            headerHTML += "          <div>"
            // Phone and email are later replaced with "&nbsp;" when the company has none, so the
            // labels still show.
            headerHTML += "            <h4>PH: [company_contact_number] <br>Email: [company_email_id] </h4>"
            headerHTML += "          </div>"
            headerHTML += "        </div>"
            headerHTML += "      </div>"
            headerHTML += "    </div>"
            headerHTML += "    <div class='s5-tax-invoice'>"
            headerHTML += "      <div class='s5-PAN'>"
            // With GST the slogan holds the upper-cased first registration and [company_tax_regns]
            // holds only the second and third. Without GST the slogan is a non-breaking space and
            // all registrations go into the second placeholder.
            headerHTML += "        <h4>[company_slogan] [company_tax_regns]</h4>"
            headerHTML += "      </div>"
            headerHTML += "      <div class='s5-tax'>"
            // [voucher_name] is later filled with voucher_title without escaping.
            headerHTML += "        <h2>[voucher_name]</h2>"
            headerHTML += "      </div>"
            headerHTML += "      <div class='s5-empty'></div>"
            headerHTML += "    </div>"
            headerHTML += "\t</div>"

            // TABLE INFORMATION - BILL TO INFO / WITH INVOICE DETAILS
            var voucherHeaderDetailTABLE: String = "<div class='table-content'>" +
                    "      <div class='top-table'>" +
                    "         <div style='display: flex'>" +
                    "          <div style='flex: 1'>"
            voucherHeaderDetailTABLE += "              <table class='info-table1' style='border-collapse: collapse;table-layout: fixed;width: 100%'>"
            // This inner placeholder is swapped for the voucher detail grid before the
            // document-wide fills run, because the grid it receives holds placeholders of its own.
            voucherHeaderDetailTABLE += "                  [tempVoucherHeaderDetailTable]"
            voucherHeaderDetailTABLE += "              </table>" +
                    "          </div> " +
                    "      </div>" +
                    "  </div>"

            // Items Heading
            val itemTableHeaderTABLE: String = "<table> <thead class='main-head' style='border-radius: 4px'>" +
                    "     [item_table_header_th_columns]   " +
                    "</tr> </thead>"

            // Narration and totals row below the items
            var itemTableFooterRow: String = "       <tr>" +
                    "         <td colspan='[sub_total_left_colspan]' style='border-color: #00000000; padding-left: 0; padding-right: 60px;'>" +
                    "           <div style='border: 1px solid #bcbcbc; margin-top: 0px; padding-left: 60px;'>" +
                    "             <p style='font-weight: bold; font-style: italic; text-align: left;'>[voucher_narration_label]:</p>"
            itemTableFooterRow += "             <p style='text-align: left;'>[voucher_narration]</p>"
            itemTableFooterRow += "           </div>" +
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
                    "       </tr>"

            // Item Table
            var itemTableTABLE: String = "<tbody>     " +
                    "[item_table_row_td_columns]   " +
                    "</tbody>  " +
                    "        <thead class='main-head' style='border-radius: 4px'>         " +
                    "           [item_table_total_row_HTML]         "
            itemTableTABLE += "       </thead>"
            // The footer row must come after the totals thead and before the closing </table>.
            itemTableTABLE += itemTableFooterRow
            itemTableTABLE += " </table>"

            // SECTION - Voucher footer summary table (HSN, tax, receipts)
            var footerSummaryTABLE: String = "      <table  class='hsn-table' style='margin-top: 0px'>"
            footerSummaryTABLE += "          <thead class='main-head' style='border-radius: 4px'>"
            footerSummaryTABLE += "            <tr class='space-above'>"
            footerSummaryTABLE += "              <th style='padding-top: 0px;'>"
            footerSummaryTABLE += "                <div style=' margin-left: -10px; background-color: #00000000;'></div>"
            footerSummaryTABLE += "              </th>"
            footerSummaryTABLE += "            </tr>"
            footerSummaryTABLE += "          </thead>"

            // The colour placeholders in this row and in the closing row are left for the final
            // colour pass, which covers every inserted copy.
            footerSummaryTABLE += "          <tr style='background-color: [background_colour_2];color: [fore_colour_2];'>"
            footerSummaryTABLE += "            <td colspan='[colspan]' style='border-color: #00000000'>[footer_table_name]</td>"
            footerSummaryTABLE += "          </tr>"

            footerSummaryTABLE += "\t      [footer_table_data_rows]"

            footerSummaryTABLE += "          <!-- Footer style tr for table above -->"
            footerSummaryTABLE += "          <tr>"
            footerSummaryTABLE += "            <td colspan='[colspan]' style='background-color: [background_colour_2]; border-color: #00000000;'><div>&nbsp;</div></td>"
            footerSummaryTABLE += "          </tr>"
            footerSummaryTABLE += "        </table>"

            // Report footer table (not the page footer)
            var reportFooterTABLE: String = "<table class='hsn-table' style='margin-top: 0px'>" +
                    "         <thead class='main-head' style='border-radius: 4px'>" +
                    "           <tr class='space-above'>" +
                    "             <th style='padding-top: 0px;'>" +
                    "               <div style=' margin-left: -10px; background-color: #00000000;'></div>" +
                    "             </th>" +
                    "           </tr>" +
                    "         </thead>"
            reportFooterTABLE += "         [report_footer_rows]"
            reportFooterTABLE += "         <tfoot>"
            // The CSS gives tfoot cell divs a height of 100px and shows tfoot as a
            // table-footer-group, so this empty row leaves a fixed gap at the table's end.
            reportFooterTABLE += "\t   \t<tr><td><div></div></td></tr>"
            reportFooterTABLE += "         </tfoot>"
            reportFooterTABLE += "       </table>"

            // Footer
            var pageFooterHTML: String = "</div>"
            // In print media the CSS makes the footer element fixed at the bottom, so the
            // thank-you line repeats on each printed page.
            pageFooterHTML += "  <footer>" +
                    "\t<div class='s5-Footer'>" +
                    "      <div class='s5-footer-contact'>Thank You For Your Business</div>" +
                    "    </div>" +
                    "  </footer>" +
                    "</body>"

            // HTML - closing tags
            pageFooterHTML += "</html>"

            // Create the entire HTML String
            var strHTML: String = "<!DOCTYPE html> <html>$headHTML<body>"
            strHTML += headerHTML

            // If the user never set them, the defaults show the due date and hide the dispatch
            // details and time stamp.
            val showDueDate = Singleton.getSharedPreferences(context).getBoolean("dueDatePref", true)
            val showDispatchDetails = Singleton.getSharedPreferences(context).getBoolean("dispatchDetailsPref", false)
            val showTimeStamp = Singleton.getSharedPreferences(context).getBoolean("timeStampPref", false)
            // These three labels are reused for the company registration line and for the
            // customer's registration lines.
            var taxNoLabel : String? = Singleton.getSharedPreferences(context).getString("taxNoInvoicePref", context.getString(R.string.tax_no))
            var taxNo2Label : String? = Singleton.getSharedPreferences(context).getString("taxNo2InvoicePref", context.getString(R.string.tax_no2))
            var taxNo3Label : String? = Singleton.getSharedPreferences(context).getString("taxNo3InvoicePref", context.getString(R.string.tax_no3))

            // Users can change the labels for each of the placeholders in the invoice
            var datedLabel : String? = Singleton.getSharedPreferences(context).getString("datedPref", context.getString(R.string.dated))
            var dueDateLabel : String? = Singleton.getSharedPreferences(context).getString("dueDateValuePref", context.getString(R.string.due_date))
            var poLabel : String? = Singleton.getSharedPreferences(context).getString("purchaseOrderNoLabel", context.getString(R.string.purchase_order_no))
            var supplierInvoiceLabel : String? = Singleton.getSharedPreferences(context).getString("supplierInvoiceNoLabel", context.getString(R.string.supplier_invoice_no))
            val timeStampLabel : String? = Singleton.getSharedPreferences(context).getString("timeStampLabelPref", context.getString(R.string.time_stamp))
            val dispatchDocNoLabel : String? = Singleton.getSharedPreferences(context).getString("dispatchDocNoLabel", context.getString(R.string.disptach_doc_no))
            val destinationLabel : String? = Singleton.getSharedPreferences(context).getString("destinationLabel", context.getString(R.string.destination))
            val dispatchThroughLabel : String? = Singleton.getSharedPreferences(context).getString("dispatchThroughLabel", context.getString(R.string.disptached_through))
            val salesPersonLabel : String? = Singleton.getSharedPreferences(context).getString("salesPersonTxtPref", context.getString(R.string.salesperson))
            val totalLabel : String? = Singleton.getSharedPreferences(context).getString("totalPref", context.getString(R.string.total))

            // Voucher header detail cells, laid out two per row
            val numberOfValues: ArrayList<String> = ArrayList<String>()

            // True when the e-invoice has an IRN. It decides the IRN cell beside the address block
            // and, like a QR code, adds the QR cell in the first row.
            val isNotBlank = !(eInvoiceDetailStructure.e_invoice_irn.isNullOrBlank())
            // A QR image is drawn when either the signed QR payload or the URL field is present;
            // the signed payload wins later when both are set.
            val hasQrCode = !eInvoiceDetailStructure.e_invoice_signed_qrcode.isNullOrBlank() ||
                    !eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl.isNullOrBlank()

            // These cells are label and value pairs that hold placeholders, which the big replace
            // chain fills after the grid is placed in the document.
            val strReferenceNumber = "<td><strong>[voucher_reference_number_label]</strong></td><td>: [voucher_reference_number]</td>"
            val strDueDate = "<td><strong>[voucher_due_date_label]</strong></td>" +
                    "<td>: [voucher_due_date]</td>"

            val strDispatchDocNum =  "<td><strong>[voucher_dispatch_document_number_label]</strong></td><td>: [voucher_dispatch_document_number]</td>"
            val strDispatchThrough =  "<td><strong>[voucher_dispatch_through_label]</strong></td><td>: [voucher_dispatch_through]</td>"
            val strDispatchDestination = "<td><strong>[voucher_dispatch_destination_label]</strong></td><td>: [voucher_dispatch_destination]</td>"
            val strTimeStamp = "<td><strong>[voucher_time_stamp_label]</strong></td><td>: [voucher_time_stamp]</td>"

            // The reference number is always the first pair. After it, in order, come the optional
            // due date, the three dispatch pairs, the e-way bill, the exchange rate and the time
            // stamp.
            numberOfValues.add(strReferenceNumber)
            if (showDueDate) {
                numberOfValues.add(strDueDate)
            }
            if (showDispatchDetails) {
                numberOfValues.add(strDispatchDocNum)
                numberOfValues.add(strDispatchThrough)
                numberOfValues.add(strDispatchDestination)
            }
            // The e-way bill and exchange-rate cells are filled in right away, with escaped values
            // and labels from resources, instead of through placeholders.
            if (!voucherDetailStructure.voucher_e_way_bill.isNullOrBlank()) {
                numberOfValues.add("<td><strong>" + context.getString(R.string.e_way_bill) + "</strong></td><td>: " +
                        escapeHtml(voucherDetailStructure.voucher_e_way_bill) + "</td>")
            }
            if (!voucherDetailStructure.exchangeRate.isNullOrBlank()) {
                numberOfValues.add("<td><strong>" + context.getString(R.string.exchange_rate) + "</strong></td><td>: " +
                        escapeHtml(voucherDetailStructure.exchangeRate) + "</td>")
            }
            if (showTimeStamp) {
                numberOfValues.add(strTimeStamp)
            }

            var strInvNo = ""
            var strVoucherDate = ""
            var qrCell : String? = null

            strInvNo += "<td><strong>[voucher_number_label]</strong></td>" +
                    "<td>: [voucher_number]</td>"

            strVoucherDate += "<td><strong>[voucher_date_label]</strong></td>" +
                    "<td>: [voucher_date]</td>"

            // The QR column is added only with an IRN or a QR code; otherwise the first row has
            // four cells like the others.
            if(isNotBlank || hasQrCode) {

                // The QR cell spans the first row plus one row per pair of values, the padded last
                // row included. Example: 4 values give 2 pair rows, so the rowspan is 3; 5 values
                // give 4.
                val qrSize = (numberOfValues.size + 1) / 2 + 1
                // The cell takes 14% of the table width and its rowspan comes from the count of
                // pairs collected above.
                qrCell = "<td width=14%  style='vertical-align: center; text-align: center' rowspan=$qrSize>"

                if(hasQrCode) {
                    // The random key keeps the web view from showing a cached QR image
                    qrCell += "<img src=\"file://[qrCodeImageString]" + BKConstants.randomCacheKey() + "\" style=\"width:100px;\"/></td>"
                }
                else {
                    // With an IRN but no QR code, a blank cell still fills the column, so the IRN
                    // cell in the address row lines up.
                    qrCell += "&nbsp;</td>"
                }
            }  // QRCode Image

            // Add values accordingly
            var invoiceMayBeWithPONo: String = ""

            // idx counts pairs placed so far; its parity decides whether a pair opens or closes a
            // row.
            var idx = 0

            // The first row is always the voucher number and date, with the QR cell as a fifth
            // column when there is an IRN or a QR code.
            invoiceMayBeWithPONo = "<tr>"+strInvNo+strVoucherDate
            if (qrCell != null)
                invoiceMayBeWithPONo += qrCell

            invoiceMayBeWithPONo += "</tr>"

            // Even positions open a row and odd ones close it. With 3 values the rows are [v0 v1]
            // and [v2 …], and the second is left open for the padding below.
            for (value in numberOfValues) {
                if(idx % 2 == 0)
                    invoiceMayBeWithPONo += "<tr>"+value
                else
                    invoiceMayBeWithPONo += value+"</tr>"
                idx++
            }

            // Close a half-filled last row
            if(idx % 2 != 0)
                // After 3 values idx is 3, which is odd, so one blank label and value pair is
                // added to bring the last row to four cells.
                invoiceMayBeWithPONo += "<td><strong>&nbsp;</strong></td>"+
                        "<td>&nbsp;</td>"+
                        "</tr>"

            // This all-blank row of four cells spaces the detail pairs from the address row.
            invoiceMayBeWithPONo += "<tr>"+
                    "<td><strong>&nbsp;</strong></td>"+
                    "<td>&nbsp;</td>"+
                    "<td><strong>&nbsp;</strong></td>"+
                    "<td>&nbsp;</td>"+
                    "</tr>"
            // Bill To Address
            invoiceMayBeWithPONo += "<tr style='vertical-align: top'>"
            // Billed-to and shipped-to each span two of the four detail columns.
            invoiceMayBeWithPONo += "<td colspan=2><strong>[voucher_bill_to_label]:</strong><br>[voucher_bill_to_detail]</td>"
            invoiceMayBeWithPONo += "<td colspan=2><strong>[voucher_ship_to_label]:</strong><br>[voucher_ship_to_detail]</td>"

            // The IRN cell is added only when there is an IRN, which always brings the QR column,
            // so this row's column count then matches the first row.
            invoiceMayBeWithPONo = when(isNotBlank) {
                true->invoiceMayBeWithPONo + "<td style='vertical-align: center; text-align: center; word-wrap:break-word'>IRN: [e_invoice_irn]</td>"
                else -> invoiceMayBeWithPONo
            }

            invoiceMayBeWithPONo += "</tr>"

            // replace swaps the single inner placeholder for the grid built above; the grid's own
            // placeholders stay for the later passes.
            strHTML += voucherHeaderDetailTABLE.replace("[tempVoucherHeaderDetailTable]",invoiceMayBeWithPONo)

            strHTML+=itemTableHeaderTABLE

            strHTML+=itemTableTABLE

            // Sales vouchers use the purchase order label for the reference number and a receipt
            // title for the payment tables; every other voucher type uses the supplier invoice
            // label and a payment title.
            val isSalesVoucher = voucherDetailStructure.voucher_type == context.getString(R.string.v_type_sales)
            val receiptPaymentTitle = if (isSalesVoucher) "Receipt" else "Payment Details:"

            // A summary table is added only when its colspan is above zero, so a colspan of 0
            // leaves it out. Its data rows are inserted before [colspan] is filled, so any
            // [colspan] text inside those rows would be filled as well.
            if (voucherFooterDetailStructure.footer_HSN_summary_colspan > 0) {
                strHTML += footerSummaryTABLE
                    .replace("[footer_table_name]", "HSN Summary")
                    .replace("[footer_table_data_rows]", voucherFooterDetailStructure.footer_HSN_summary_data_rows)
                    .replace("[colspan]", voucherFooterDetailStructure.footer_HSN_summary_colspan.toString())
            }
            if (voucherFooterDetailStructure.footer_tax_summary_colspan > 0) {
                strHTML += footerSummaryTABLE
                    .replace("[footer_table_name]", "Tax Summary")
                    .replace("[footer_table_data_rows]", voucherFooterDetailStructure.footer_tax_summary_data_rows)
                    .replace("[colspan]", voucherFooterDetailStructure.footer_tax_summary_colspan.toString())
            }
            if (voucherFooterDetailStructure.footer_receipt_payment_detail_colspan > 0) {
                strHTML += footerSummaryTABLE
                    .replace("[footer_table_name]", receiptPaymentTitle)
                    .replace("[footer_table_data_rows]", voucherFooterDetailStructure.footer_receipt_payment_detail_data_rows)
                    .replace("[colspan]", voucherFooterDetailStructure.footer_receipt_payment_detail_colspan.toString())
            }
            // The title is the receipt-or-payment title with "Last 3 " in front, for example "Last
            // 3 Receipt" on a sales voucher.
            if (voucherFooterDetailStructure.footer_last_three_receipt_detail_colspan > 0) {
                strHTML += footerSummaryTABLE
                    .replace("[footer_table_name]", "Last 3 " + receiptPaymentTitle)
                    .replace("[footer_table_data_rows]", voucherFooterDetailStructure.footer_last_three_receipt_detail_data_rows)
                    .replace("[colspan]", voucherFooterDetailStructure.footer_last_three_receipt_detail_colspan.toString())
            }

            // These two appends close body and html; the document's structure is complete from
            // this point.
            strHTML += reportFooterTABLE
            strHTML += pageFooterHTML

            // Company address
            val companyAddress: String = if(companyDetailStructure.company_address1.isNullOrBlank() && companyDetailStructure.company_address2.isNullOrBlank()) "&nbsp;"
            else {
                (escapeHtml(companyDetailStructure.company_address1).let { if(it.isBlank()) it else "$it<br>"}
                        + escapeHtml(companyDetailStructure.company_address2))
            }

            // Company tax registrations; with GST the first one is shown as the slogan
            val companySlogan: String
            var companyTaxRegns: String
            // The first registration either becomes the upper-cased slogan (GST) or starts the tax
            // line with its label (otherwise). When it is blank, the slogan becomes a non-breaking
            // space.
            if (!companyDetailStructure.company_tax_regn.isNullOrBlank()) {
                if (isGst) {
                    companySlogan = escapeHtml(companyDetailStructure.company_tax_regn?.uppercase(Locale.getDefault()))
                    companyTaxRegns = ""
                } else {
                    companyTaxRegns = "$taxNoLabel: ${escapeHtml(companyDetailStructure.company_tax_regn)}"
                    companySlogan = "&nbsp;"
                }
            } else {
                companySlogan = "&nbsp;"
                companyTaxRegns = ""
            }
            // A semicolon is added only when something is already in the line and the next
            // registration is present. Non-GST with all three gives "L1: A;L2: B;L3: C", while GST
            // with all three gives "L2: B;L3: C".
            companyTaxRegns += if (companyTaxRegns.isBlank() || companyDetailStructure.company_tax_regn2.isNullOrBlank()) "" else ";"
            if (!companyDetailStructure.company_tax_regn2.isNullOrBlank()) {
                companyTaxRegns += "$taxNo2Label: ${escapeHtml(companyDetailStructure.company_tax_regn2)}"
            }
            companyTaxRegns += if (companyTaxRegns.isBlank() || companyDetailStructure.company_tax_regn3.isNullOrBlank()) "" else ";"
            if (!companyDetailStructure.company_tax_regn3.isNullOrBlank()) {
                companyTaxRegns += "$taxNo3Label: ${escapeHtml(companyDetailStructure.company_tax_regn3)}"
            }

            // Other charges; the first row is shown in bold
            var otherChargeRows = ""
            // Rows follow the map's iteration order, and only the first entry uses bold th cells.
            // Keys and values are inserted without escaping. A null map leaves the placeholder
            // empty.
            itemTableDetailStructure.item_table_footer_other_charge_hashmap?.let { otherCharges ->
                var isFirstRow = true
                for ((key, value) in otherCharges) {
                    if (isFirstRow) {
                        otherChargeRows += "<tr><th style='font-weight: bold;'>$key</th><th style='font-weight: bold;'>$value</th></tr>"
                    } else {
                        otherChargeRows += "<tr><td>$key</td><td>$value</td></tr>"
                    }
                    isFirstRow = false
                }
            }

            var previousOutstandingRows = ""
            // Each key and value of this map becomes one plain two-cell row under the grand total.
            itemTableDetailStructure.item_table_footer_HTML?.let { footerRows ->
                for ((key, value) in footerRows) {
                    previousOutstandingRows += "<tr><td>$key</td><td>$value</td></tr>"
                }
            }

            // Every "<td" in the voucher's footer HTML gets a transparent border. Each
            // contenteditable span becomes a left-aligned div, and every "</span>" becomes
            // "</div>".
            val reportFooterRows = voucherDetailStructure.voucher_footer_table
                .replace("<td", "<td style= 'border-color: #00000000' ")
                .replace("<span contenteditable>", "<div style='text-align:left'>")
                .replace("</span>", "</div>")

            // The slogan, address and registration strings were escaped as they were built above,
            // so only the name is escaped here.
            strHTML = strHTML
                .replace("[company_name]", escapeHtml(companyDetailStructure.company_name))
                .replace("[company_slogan]", companySlogan)
                .replace("[company_address]", companyAddress)
                .replace("[company_tax_regns]", companyTaxRegns)

            // A missing phone or email becomes a non-breaking space, so the PH: and Email: labels
            // still render.
            val companyPhone: String = if (!companyDetailStructure.company_phone.isNullOrBlank()) escapeHtml(companyDetailStructure.company_phone) else "&nbsp;"
            strHTML = strHTML.replace("[company_contact_number]", companyPhone)
            val companyEmail: String = if (!companyDetailStructure.company_email_id.isNullOrBlank()) escapeHtml(companyDetailStructure.company_email_id) else "&nbsp;"
            strHTML = strHTML.replace("[company_email_id]", companyEmail)

            // A null preference label becomes an empty string instead of the text "null".
            val referenceNumberLabel: String = if (isSalesVoucher) poLabel ?: "" else supplierInvoiceLabel ?: ""

            // Most values are escaped here. The logo HTML, voucher title, number label and total
            // amount go in as given, so they can carry markup. Labels from preferences fall back
            // to empty strings.
            strHTML = strHTML
                .replace("[company_logo]", companyDetailStructure.company_logo_html ?: "")
                .replace("[voucher_name]", voucherDetailStructure.voucher_title)
                .replace("[voucher_number_label]", invoiceNoString)
                .replace("[voucher_number]", escapeHtml(voucherDetailStructure.voucher_number))
                .replace("[voucher_date_label]", datedLabel ?: "")
                .replace("[voucher_date]", escapeHtml(voucherDetailStructure.voucher_date))
                .replace("[voucher_due_date_label]", dueDateLabel ?: "")
                .replace("[voucher_due_date]", escapeHtml(voucherDetailStructure.voucher_due_date))
                .replace("[voucher_reference_number_label]", referenceNumberLabel)
                .replace("[voucher_reference_number]", escapeHtml(voucherDetailStructure.voucher_reference_number))
                .replace("[voucher_time_stamp_label]", timeStampLabel ?: "")
                .replace("[voucher_time_stamp]", escapeHtml(voucherDetailStructure.voucher_time_stamp))
                .replace("[voucher_dispatch_document_number_label]", dispatchDocNoLabel ?: "")
                .replace("[voucher_dispatch_document_number]", escapeHtml(voucherDetailStructure.voucher_dispatch_document_number))
                .replace("[voucher_dispatch_through_label]", dispatchThroughLabel ?: "")
                .replace("[voucher_dispatch_through]", escapeHtml(voucherDetailStructure.voucher_dispatch_through))
                .replace("[voucher_dispatch_destination_label]", destinationLabel ?: "")
                .replace("[voucher_dispatch_destination]", escapeHtml(voucherDetailStructure.voucher_dispatch_destination))
                .replace("[voucher_sales_person_label]", salesPersonLabel ?: "")
                .replace("[voucher_sales_person]", escapeHtml(voucherDetailStructure.voucher_sales_person))
                .replace("[voucher_narration_label]", context.getString(R.string.remarks))
                .replace("[voucher_narration]", escapeHtml(voucherDetailStructure.voucher_narration))
                .replace("[voucher_total_amount_label]", totalLabel ?: "")
                .replace("[voucher_total_amount]", voucherDetailStructure.voucher_amount)

            // E-invoice QR code image
            strHTML = if (!eInvoiceDetailStructure.e_invoice_signed_qrcode.isNullOrBlank()) {
                val qrCodeImage = BKConstants.createQRCodeImage(Uri.parse(eInvoiceDetailStructure.e_invoice_signed_qrcode), "eInvoiceQRCode.jpg")
                strHTML.replace("[qrCodeImageString]", qrCodeImage!!)
            } else if (!eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl.isNullOrBlank()) {
                val qrCodeImage = BKConstants.createQRCodeImage(Uri.parse(eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl), "eInvoiceQRCode.jpg")
                strHTML.replace("[qrCodeImageString]", qrCodeImage!!)
            } else {
                // Without any QR source the placeholder is emptied; the img tag holding it is only
                // built when a QR source exists.
                strHTML.replace("[qrCodeImageString]", "")
            }
            // The IRN cell exists only when an IRN is present; the value is escaped like other
            // text.
            strHTML = strHTML.replace("[e_invoice_irn]", escapeHtml(eInvoiceDetailStructure.e_invoice_irn))

            // Adding the space-above class to each row changes the item structure held in the
            // caller's map, so a second call on the same map adds the class again. The "<th" count
            // below is unaffected.
            itemTableDetailStructure.item_table_header_HTML =
                itemTableDetailStructure.item_table_header_HTML?.replace("<tr", "<tr class='space-above'")

            strHTML = strHTML
                .replace("[item_table_header_th_columns]", itemTableDetailStructure.item_table_header_HTML ?: "")
                .replace("[item_table_row_td_columns]", itemTableDetailStructure.item_table_body_HTML ?: "")
                .replace("[item_table_total_row_HTML]", itemTableDetailStructure.item_table_total_row_HTML ?: "")
                .replace("[item_table_footer_other_charge]", otherChargeRows)
                .replace("[item_table_footer_previous_oustanding]", previousOutstandingRows)

            // Split the item columns between the narration cell and the totals cell
            val headerColumnCount: Int = itemTableDetailStructure.item_table_header_HTML?.split("<th")?.size?.minus(1) ?: 5
            val subTotalLeftColspan: Int
            val subTotalRightColspan: Int
            // An even count splits equally, so 6 gives 3 and 3. An odd count gives the narration
            // side the extra column, so 7 gives left 4 and right 3, and the fallback 5 gives 3 and
            // 2.
            if (headerColumnCount % 2 == 0) {
                subTotalLeftColspan = headerColumnCount / 2
                subTotalRightColspan = subTotalLeftColspan
            } else {
                subTotalRightColspan = headerColumnCount / 2
                subTotalLeftColspan = subTotalRightColspan + 1
            }

            // The report footer rows go in here, after the earlier passes, so placeholders inside
            // them are filled only by the colour pass that follows.
            strHTML = strHTML
                .replace("[report_footer_rows]", reportFooterRows)
                .replace("[div_style_top_left_cell]", "style='border-radius: 60px 0px 0px 0px; margin-left: 0px'")
                .replace("[div_style_top_right_cell]", "style='border-radius: 0px 60px 0px 0px; margin-right: 0px'")
                .replace("[sub_total_left_colspan]", subTotalLeftColspan.toString())
                .replace("[sub_total_right_colspan]", subTotalRightColspan.toString())

            // The phone and email carry telephone and envelope symbols as HTML entities; each is
            // used only if the customer field passes its check below.
            val customerPhone = "&#9742; ${escapeHtml(customerDetailStructure.customer_phone)}"
            val customerEmail: String = "&#x2709; "+escapeHtml(customerDetailStructure.customer_email_id)

            // name
            var custDetails : String = escapeHtml(customerDetailStructure.customer_name)
            if(!customerDetailStructure.customer_address1.isNullOrBlank() && customerDetailStructure.customer_address1 != "0") {
                custDetails+="<br>" + escapeHtml(customerDetailStructure.customer_address1)
            }
            if(!customerDetailStructure.customer_address2.isNullOrBlank() && customerDetailStructure.customer_address2 != "0") {
                custDetails+="<br>" + escapeHtml(customerDetailStructure.customer_address2)
            }
            if(!customerDetailStructure.customer_email_id.isNullOrBlank() && customerDetailStructure.customer_email_id != "0") {
                custDetails+="<br>" + customerEmail
            }
            if(!customerDetailStructure.customer_phone.isNullOrBlank() && customerDetailStructure.customer_phone != "0") {
                custDetails+="<br>" + customerPhone
            }
            if(!customerDetailStructure.customer_tax_regn.isNullOrBlank() && customerDetailStructure.customer_tax_regn != "0") {
                custDetails+="<br>$taxNoLabel: ${escapeHtml(customerDetailStructure.customer_tax_regn)}"
            }
            if(!customerDetailStructure.customer_tax_regn2.isNullOrBlank() && customerDetailStructure.customer_tax_regn2 != "0") {
                custDetails+="<br>$taxNo2Label: ${escapeHtml(customerDetailStructure.customer_tax_regn2)}"
            }
            if(!customerDetailStructure.customer_tax_regn3.isNullOrBlank() && customerDetailStructure.customer_tax_regn3 != "0") {
                custDetails+="<br>$taxNo3Label: ${escapeHtml(customerDetailStructure.customer_tax_regn3)}"
            }
            // Place of supply is only shown for GST
            if (isGst) {
                // With GST this line is always added, even when the place of supply is blank.
                custDetails+="<br>Place Of Supply: ${escapeHtml(customerDetailStructure.customer_place_of_supply)}"
            }

            // Shipped To details; fall back to the billing details when none are given
            var strShipToDetails = ""
            var shipToName = ""
            // When name, phone and address for shipping are all blank, the billing block is reused
            // as is, registrations and place of supply included.
            if(customerDetailStructure.customer_shipping_name.isNullOrBlank() &&
                customerDetailStructure.customer_shipping_phone.isNullOrBlank() &&
                customerDetailStructure.customer_shipping_address.isNullOrBlank())  {
                strShipToDetails = custDetails

            }

            else {

                // A field holding "0" counts as given for the fallback test above, yet it is not
                // printed here, so the shipped-to block can end up empty.
                if (!customerDetailStructure.customer_shipping_name.isNullOrBlank() && customerDetailStructure.customer_shipping_name != "0") {
                    shipToName += escapeHtml(customerDetailStructure.customer_shipping_name)
                }

                strShipToDetails = shipToName

                if (!customerDetailStructure.customer_shipping_address.isNullOrBlank() && customerDetailStructure.customer_shipping_address != "0") {
                    strShipToDetails += "<br>" + escapeHtml(customerDetailStructure.customer_shipping_address)
                }
                if (!customerDetailStructure.customer_shipping_phone.isNullOrBlank() && customerDetailStructure.customer_shipping_phone != "0") {
                    strShipToDetails += "<br>&#9742; " + escapeHtml(customerDetailStructure.customer_shipping_phone)
                }

            }

            // The bill-to and ship-to headings are fixed English text and do not come from
            // preferences.
            strHTML = strHTML.replace("[voucher_bill_to_label]","Details of Receiver (Billed To)")
            strHTML = strHTML.replace("[voucher_bill_to_detail]",custDetails)
            strHTML = strHTML.replace("[voucher_ship_to_label]","Details of Consignee (Shipped To)")
            strHTML = strHTML.replace("[voucher_ship_to_detail]",strShipToDetails)

            // For example, 17 × 1.2 = 20.4 rounds to 20 for the company-detail size, and the body
            // size stays 17.
            val globalFontSize = 17
            strHTML=strHTML.replace("[company_detail_font_size_in_pixcel]",(globalFontSize * 1.2).roundToInt().toString())
            strHTML=strHTML.replace("[body_font_size_in_pixcel]",(globalFontSize).toString())

            // getString can return null even with a default, so each colour has the same fallback
            // again in the final pass.
            val backgroundColour1 = Singleton.getSharedPreferences(context).getString("templatePrimaryColorPref", "#E01B33")
            val backgroundColour2 = Singleton.getSharedPreferences(context).getString("templateSecondaryColorPref", "#232A33")
            val foreColour1 = Singleton.getSharedPreferences(context).getString("templatePrimaryTextColorPref", "#F5F5F5")
            val foreColour2 = Singleton.getSharedPreferences(context).getString("templateSecondaryTextColorPref", "#F0F8FF")

            // This pass runs last so it reaches the :root variables in the head and every summary
            // table copy, which use the same placeholders in their inline styles.
            strHTML = (
                    strHTML
                        .replace("[background_colour_1]",backgroundColour1 ?: "#E01B33")
                        .replace("[background_colour_2]",backgroundColour2 ?: "#232A33")
                        .replace("[fore_colour_1]",foreColour1 ?: "#F5F5F5")
                        .replace("[fore_colour_2]",foreColour2 ?: "#F0F8FF")
                    )

            // The document is returned as one string; nothing here writes it to a file or view.
            return strHTML
        }
    }
}
