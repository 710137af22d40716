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
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Holds no state of its own. Its one entry point is the companion function, so callers use
 * TemplateStyle4.generateInvoiceWithNewTemplate without creating an instance.
 */
class TemplateStyle4 {

    companion object {
        /**
         * Returns the finished HTML text and does not display or save it. invoiceNoString becomes
         * the label of the voucher number cell. invoiceValuesHash must map each of the six keys
         * read below to an object of the cast type; a missing key or a value of another type makes
         * its cast throw before any HTML is built. Preferences are read through
         * Singleton.getSharedPreferences(context) followed by !!, so a null result there throws as
         * well.
         */
        fun generateInvoiceWithNewTemplate(
            context: Context,
            dh: DataHelper,
            invoiceNoString: String,
            invoiceValuesHash: HashMap<String, Any?>
        ): String {
            // The GST flag changes two things. The first company registration goes to the slogan
            // slot instead of the tax list, and the billed-to block gets a Place Of Supply line.
            val isGST = dh.isGst

            // These casts are unchecked beyond the type itself: a field inside each structure can
            // still be null, and the code below guards most of them with isNullOrBlank or ?: "".
            val companyDetailStructure =
                invoiceValuesHash["companyDetailStructure"] as StructCompanyDetails
            val voucherDetailStructure =
                invoiceValuesHash["voucherDetailStructure"] as StructVoucherDetails
            val customerDetailStructure =
                invoiceValuesHash["customerDetailStructure"] as StructCustomerDetails
            val eInvoiceDetailStructure =
                invoiceValuesHash["eInvoiceDetailStructure"] as StructElectronicInvoiceDetails
            val itemTableDetailStructure =
                invoiceValuesHash["itemTableDetailStructure"] as StructItemTableDetails
            val voucherFooterDetailStructure =
                invoiceValuesHash["voucherFooterDetailStructure"] as StructVoucherFooterDetails

            // This stylesheet holds the placeholders [background_colour_1], [background_colour_2],
            // [fore_colour_1], [fore_colour_2] and the two font-size tags, which stay literal
            // until the last replace pass. The @media print block changes a few rules for
            // printing: a fixed header and footer, 50% zoom against 85% on screen, a wider right
            // margin for the logo, and no page break inside .hsn-table. The class names used here
            // (.logo, .contact, .top-table, .hsn-table, .right-table, .change, .Footer) are the
            // ones the fragments below refer to, so a rename must be made on both sides.
            var headContentGenerated = "  <head>" +
                    "<meta http-equiv='content-type' content='text/html; charset=UTF-8' " +
                    "name='viewport' content='width=device-width'>" +
                    "<title></title><style>" +
                    "@media print {  " +
                    "                       header,  " +
                    "                       footer {" +
                    "display: block;" +
                    "position: fixed;" +
                    "left: 0;" +
                    "right: 0;" +
                    "color: #000;" +
                    "background-color: #ffffff;" +
                    "padding: 10px;" +
                    "}  " +
                    "                       body {" +
                    "padding: 0;" +
                    "margin: 0;" +
                    "color: #232a33;" +
                    "font-family:Calibri, Arial, Helvetica, sans-serif;" +
                    "zoom: 50% !important;" +
                    "}  " +
                    "                       header {" +
                    "top: 0;" +
                    "}  " +
                    "                       footer {" +
                    "bottom: 0;" +
                    "}  " +
                    "                       .logo {" +
                    "margin-right: 450px !important;" +
                    "}  " +
                    "                       .hsn-table {" +
                    "page-break-inside: avoid;" +
                    "}  " +
                    "                       .top-table {" +
                    "margin-top: 0px !important;" +
                    "}" +
                    "  " +
                    "                       }" +
                    "  " +
                    "  " +
                    "                       body {" +
                    "padding: 0;" +
                    "margin-top: -100px;" +
                    "margin: 0;" +
                    "color: #232a33;" +
                    "font-family:Calibri, Arial, Helvetica, sans-serif;" +
                    "zoom: 85%;" +
                    "}" +
                    "  " +
                    "                           .document-versions form {" +
                    "display: flex;" +
                    "flex-wrap: nowrap;" +
                    "}" +
                    "  " +
                    "                           .main-small-table {" +
                    "margin: 70px;" +
                    "}" +
                    "  " +
                    "                           .document-versions {" +
                    "float: right;" +
                    "}" +
                    "  " +
                    "                           .item {" +
                    "padding: 20px;" +
                    "}" +
                    "  " +
                    "                           .header {" +
                    "display: flex;" +
                    "justify-content: center;" +
                    "}" +
                    "  " +
                    "                           .logo {" +
                    "background-color: [background_colour_2];" +
                    "color: [fore_colour_2];" +
                    "height: 200px;" +
                    "margin-top: 50px;" +
                    "width: 100%;" +
                    "border-radius: 40px 999em 999em 40px;" +
                    "margin-right: 200px;" +
                    "}" +
                    "  " +
                    "                           .logo .heading {" +
                    "display: flex;" +
                    "flex-direction: column;" +
                    "align-items: center;" +
                    "width: 400px;" +
                    "height: 300px;" +
                    "margin-top: 20px; " +
                    "font-size: [body_font_size_in_pixcel]px; " +
                    "}" +
                    "  " +
                    "                           .contact {" +
                    "background-color: [background_colour_1];" +
                    "height: 100px;" +
                    "margin-top: 50px;" +
                    "width: 70%;" +
                    "border-radius: 0px 0px 0px 100px;" +
                    "position: absolute;" +
                    "right: 0px;" +
                    "}" +
                    "  " +
                    "                           .contact-inner {" +
                    "margin-left: 0px;" +
                    "height: 120px;" +
                    "display: flex;" +
                    "justify-content: space-evenly;" +
                    "align-items: center;" +
                    "}" +
                    "  " +
                    "                           .contact-number {" +
                    "color: white;" +
                    "margin-top: -20px;" +
                    "font-size: [company_detail_font_size_in_pixcel]px;" +
                    "}" +
                    "  " +
                    "                           .contact-address {" +
                    "color: [fore_colour_1];" +
                    "margin-top: -20px;" +
                    "font-size: [company_detail_font_size_in_pixcel]px;" +
                    "}" +
                    "  " +
                    "                           table {" +
                    "margin-top: 0px;" +
                    "border-collapse: collapse;" +
                    "width: 100%;" +
                    "border-radius: 40px 40px 0px 0px;" +
                    "overflow: hidden;" +
                    "}" +
                    "  " +
                    "                           .table-content {" +
                    "margin-top: 40px;" +
                    "margin-left: 80px;" +
                    "margin-right: 80px;" +
                    "}" +
                    "  " +
                    "                           .hsn-table {" +
                    "border-radius: 40px 40px 40px 40px;" +
                    "}" +
                    "  " +
                    "                           th,  " +
                    "                           td {" +
                    "border: 1px solid rgb(229, 229, 229);" +
                    "padding: 10px;" +
                    "text-align: center;" +
                    "}" +
                    "  " +
                    "                           thead th {" +
                    "background-color: [background_colour_1];" +
                    "color: [fore_colour_1];" +
                    "}" +
                    "  " +
                    "                           th {" +
                    "background-color: #f5f5f5;" +
                    "}" +
                    "  " +
                    "                           .Footer {" +
                    "position: relative;" +
                    "}" +
                    "  " +
                    "                           .Footer .left {" +
                    "background-color: [background_colour_1];" +
                    "height: 100px;" +
                    "}" +
                    "  " +
                    "                           .Footer .right {" +
                    "background-color: [background_colour_2];" +
                    "height: 150px;" +
                    "width: 60%;" +
                    "position: absolute;" +
                    "top: -50px;" +
                    "right: 0;" +
                    "border-radius: 150px 0px 0px 0px;" +
                    "}" +
                    "  " +
                    "                           .space-above th {" +
                    "border-color: rgba(0, 0, 0, 0);" +
                    "padding-top: 0px;" +
                    "background-color: rgba(0, 0, 0, 0);" +
                    "}" +
                    "  " +
                    "                           .space-above div {" +
                    "background-color: [background_colour_1];" +
                    "height: 30px;" +
                    "margin-left: -30px;" +
                    "padding-left: 15px;" +
                    "padding-top: 10px;" +
                    "}" +
                    "  " +
                    "                           tfoot {" +
                    "display: table-footer-group;" +
                    "}" +
                    "  " +
                    "                           tfoot tr td div {" +
                    "height: 170px;" +
                    "}" +
                    "  " +
                    "                           tfoot tr td {" +
                    "border-color: rgba(0, 0, 0, 0);" +
                    "}" +
                    "  " +
                    "                           .info-table1 {" +
                    "margin-top: 0;" +
                    "border-radius: 0;" +
                    "margin-bottom: 0px;" +
                    "width: 80%;" +
                    "}" +
                    "  " +
                    "                           .info-table1 td {" +
                    "font-size: [body_font_size_in_pixcel]px;" +
                    "text-align: left;" +
                    "border: none;" +
                    "padding: 5px;" +
                    "}" +
                    "  " +
                    "                           .billed-to-info {" +
                    "margin-left: 10px;" +
                    "margin-top: 50px;" +
                    "}" +
                    "  " +
                    "                           .billed-to-info p {" +
                    "font-size: [body_font_size_in_pixcel]px;" +
                    "}" +
                    "  " +
                    "                           .bill-head {" +
                    "font-weight: bold;" +
                    "}" +
                    "  " +
                    "                           .total {" +
                    "background: [background_colour_1];" +
                    "color: #ffff;" +
                    "border-radius: 0px 0px 0px 0px;" +
                    "}" +
                    "  " +
                    "                           .right-table {" +
                    "border-radius: 0;" +
                    "}" +
                    "  " +
                    "                           .right-table tr {" +
                    "background-color: #fff;" +
                    "}" +
                    "  " +
                    "                           .change td {" +
                    "background: [background_colour_1];" +
                    "color: [fore_colour_1];" +
                    "}" +
                    "  " +
                    "                           .terms {" +
                    "color: [background_colour_1];" +
                    "}" +
                    "  " +
                    "                           .top-table {" +
                    "border: 1px solid rgb(199, 199, 199);" +
                    "padding: 25px;" +
                    "border-radius: 40px;" +
                    "margin-top: 70px;" +
                    "margin-bottom: 20px;" +
                    "}"
            // Closes the style and head elements. The doctype and the opening html tag are added
            // only when the fragments are joined.
            headContentGenerated += "</style>"
            headContentGenerated += "</head>"

            // Three unchecked Original/Duplicate/Triplicate checkboxes, written as fixed text with
            // no placeholders, so every generated document shows the same three boxes.
            var versionHtml = "    <div class='document-versions'>" +
                    "      <form action='/action_page.php' class='document-versions'>" +
                    "        <div class='item'>"
            versionHtml += "          <input type='checkbox' id='original' name='original' value='original' />"
            versionHtml += "          <label for='original'> Original</label>"
            versionHtml += "        </div>"
            versionHtml += "        <div class='item'>"
            versionHtml += "          <input type='checkbox' id='duplicate' name='duplicate' value='duplicate' />"
            versionHtml += "          <label for='duplicate'> Duplicate</label>"
            versionHtml += "        </div>"
            versionHtml += "        <div class='item'>"
            versionHtml += "          <input type='checkbox' id='triplicate' name='triplicate' value='triplicate' />"
            versionHtml += "          <label for='triplicate'> Triplicate</label>"
            versionHtml += "        </div>"
            versionHtml += "      </form>"
            versionHtml += "    </div>"

            // Company banner. [company_slogan] receives the uppercased GST registration, or
            // &nbsp;, and not a slogan. [company_tax_regns] receives the semicolon-joined
            // registration list built further down. Both are filled in the main replace pass.
            var headerHtml = "    <div class='header'>"
            headerHtml += "      <div class='logo'>"
            headerHtml += "        <div class='heading'>"
            headerHtml += "          [company_logo]"
            headerHtml += "          <h2 style='margin-top: 10px; text-align: center;'>[company_name]</h2>"
            headerHtml += "          <p style='margin-top: -15px'>[company_slogan]</p>"
            headerHtml += "        </div>"
            headerHtml += "      </div>"
            headerHtml += "      <div class='contact'>"
            headerHtml += "        <div class='contact-inner'>"
            headerHtml += "          <div class='contact-empty'></div>"
            headerHtml += "          <div class='contact-number'>"
            headerHtml += "            <i class='fa fa-volume-control-phone' style='color: [fore_colour_1]'>"
            // &#9742; and &#x2709; are the telephone and envelope glyphs shown before the phone
            // number and email.
            headerHtml += "\t              <span style='color: [fore_colour_1]; font-size: [company_detail_font_size_in_pixcel]px; font-weight: bold'>&#9742;</span> | [company_contact_number]<br />"
            headerHtml += "\t              <span style='color: [fore_colour_1]; font-size: [company_detail_font_size_in_pixcel]px; font-weight: bold'>&#x2709;</span> | [company_email_id]"
            headerHtml += "\t          </i>"
            headerHtml += "          </div>"
            headerHtml += "          <div class='contact-address'>"
            headerHtml += "            <i class='fa fa-map-marker' style='color: [fore_colour_1]'>"
            headerHtml += "            <span style='color: [fore_colour_1]; font-size: [company_detail_font_size_in_pixcel]px; font-weight: bold'>&#x1F3F3;</span>"
            headerHtml += "            </i>"
            // [company_address] becomes companyAddress, whose two lines are joined with <br>, so
            // the tax list always starts on its own line after it.
            headerHtml += "            <span> | [company_address]<br />[company_tax_regns]</span>"
            headerHtml += "          </div>"
            headerHtml += "        </div>"

            // The voucher title sits inside the .header flex container after the .contact block
            // and is right-aligned by its inline style; [voucher_name] takes voucher_title, or an
            // empty string.
            headerHtml += "        <h1 style='text-align: end; margin-right: 145px; font-size: 40px; margin-top: 15px;'>[voucher_name]</h1>"
            headerHtml += "      </div>"
            headerHtml += "    </div>"


            // This fragment opens four divs but closes only three, which leaves .table-content
            // open. The leading </div> of footerHtml closes it, so the item table and all footer
            // tables added in between inherit the .table-content side margins. The
            // [tempVoucherHeaderDetailTable] slot is swapped for headerDetailTable when this
            // fragment is appended.
            var tableContentHtml =
                "<div class='table-content'>" +
                        "      <div class='top-table'>" +
                        "         <div style='display: flex'>" +
                        "          <div style='flex: 1'>" +
                        "              <table class='info-table1' style='border-collapse: collapse;table-layout: fixed;width: 100%'>"
            tableContentHtml += "                  [tempVoucherHeaderDetailTable]"
            tableContentHtml += "              </table>"
            tableContentHtml += "          </div> "
            tableContentHtml += "      </div>"
            tableContentHtml += "  </div>"

            // Item grid. The header slot is followed by </tr> with no <tr> written here, so
            // item_table_header_HTML has to supply the opening <tr> and its th cells itself.
            var itemTableHtml = "<table>"
            itemTableHtml += " <thead class='main-head' style='border-radius: 4px'>"
            itemTableHtml += "     [item_table_header_th_columns]"
            itemTableHtml += "   </tr>"
            itemTableHtml += " </thead>"

            itemTableHtml += "<tbody>"
            itemTableHtml += "     [item_table_row_td_columns]"
            itemTableHtml += "   </tbody>"

            // The total row is placed in a second thead, so the thead th rule gives any th cells
            // it holds the primary background and text colours.
            itemTableHtml += "          <thead class='main-head' style='border-radius: 4px'>"
            itemTableHtml += "         "
            itemTableHtml += "           [item_table_total_row_HTML]"
            itemTableHtml += "         "
            itemTableHtml += "       </thead>"

            // Summary row under the items. The left cell spans [sub_total_left_colspan] columns
            // and holds the remarks. The right cell spans [sub_total_right_colspan] columns and
            // nests a two-column table of other charges, then the total, then previous-outstanding
            // rows. Both spans come from the header's th count so that together they cover every
            // item column.
            itemTableHtml += "       <tr>"
            itemTableHtml += "         <td colspan='[sub_total_left_colspan]' style='border-color: #00000000; padding-left: 0; padding-right: 60px;'>"
            itemTableHtml += "           <div style='border: 1px solid #bcbcbc; margin-top: 0px; padding-left: 60px;'>"
            itemTableHtml += "             <p style='font-weight: bold; font-style: italic; text-align: left;'>[voucher_narration_label]:</p>"
            itemTableHtml += "             <p style='text-align: left;'>[voucher_narration]</p>"
            itemTableHtml += "           </div>"
            itemTableHtml += "         </td>"
            itemTableHtml += "         <td  colspan='[sub_total_right_colspan]' style='padding: 0; margin-left: 0; border-left: #00000000;'>"
            itemTableHtml += "           <table align='right' class='right-table' style='margin-top: 0px; margin-left: 0px'>"

            // Filled with temp_other_charges in the second replace pass; it stays empty when the
            // charge map is null.
            itemTableHtml += "             [item_table_footer_other_charge]"
            // The change class paints both cells with the primary colours, which sets the total
            // apart from the white rows of .right-table.
            itemTableHtml += "             <tr class='change'>"
            itemTableHtml += "               <td class='total' style='border-color: #00000000;'>[voucher_total_amount_label]</td>"
            itemTableHtml += "               <td>[voucher_total_amount]</td>"
            itemTableHtml += "             </tr>"
            itemTableHtml += "             [item_table_footer_previous_oustanding]"
            itemTableHtml += "           </table>"
            itemTableHtml += "         </td>"
            itemTableHtml += "       </tr>"

            itemTableHtml += " </table>"

            // Shared template for the optional HSN, tax, receipt/payment and last-three summaries.
            // [colspan] occurs twice, in the title row and in the closing bar, and String.replace
            // swaps every occurrence, so one call sets both. The colour placeholders are left for
            // the final pass.
            var footerTableTemplate = "      <table  class='hsn-table' style='margin-top: 0px'>"
            footerTableTemplate += "          <thead class='main-head' style='border-radius: 4px'>"
            footerTableTemplate += "            <tr class='space-above'>"
            footerTableTemplate += "              <th style='padding-top: 0px;'>"
            footerTableTemplate += "                <div style='border-radius: 60px 0px 0px 0px; margin-left: -10px; background-color: #00000000;'></div>"
            footerTableTemplate += "              </th>"
            footerTableTemplate += "            </tr>"
            footerTableTemplate += "          </thead>"
            footerTableTemplate += "          <tr style='background-color: [background_colour_1];color: [fore_colour_1];'>"
            // The title row spans all columns and rounds the top corners. The closing bar below
            // rounds the bottom corners, so together they frame whatever data rows the caller
            // supplies.
            footerTableTemplate += "            <td colspan='[colspan]' style='border-radius: 40px 40px 0px 0px; border-color: #00000000'>[footer_table_name]</td>"
            footerTableTemplate += "          </tr>"
            footerTableTemplate += "\t      [footer_table_data_rows]"
            footerTableTemplate += "          <!-- Footer style tr for table above -->"
            footerTableTemplate += "          <tr>"
            footerTableTemplate += "            <td colspan='[colspan]' style='background-color: [background_colour_1]; border-radius: 0px 0px 40px 40px; border-color: #00000000;'><div>&nbsp;</div></td>"
            footerTableTemplate += "          </tr>"
            footerTableTemplate += "        </table>"

            // add footer tables
            var footerTableContentHtml = "<table class='hsn-table' style='margin-top: 0px'>"
            footerTableContentHtml += "         <thead class='main-head' style='border-radius: 4px'>"
            footerTableContentHtml += "           <tr class='space-above'>"
            footerTableContentHtml += "             <th style='padding-top: 0px;'>"
            footerTableContentHtml += "               <div style='border-radius: 60px 0px 0px 0px; margin-left: -10px; background-color: #00000000;'></div>"
            footerTableContentHtml += "             </th>"
            footerTableContentHtml += "           </tr>"
            footerTableContentHtml += "         </thead>"

            // [report_footer_rows] is replaced by voucher_footer_table after its td and span
            // rewrite, in the third pass.
            footerTableContentHtml += "         [report_footer_rows]"

            // The tfoot row holds an empty div that the tfoot tr td div rule makes 170px high. The
            // display: table-footer-group rule places it at the bottom of the table.
            footerTableContentHtml += "         <tfoot>"
            footerTableContentHtml += "\t   \t<tr><td><div></div></td></tr>"
            footerTableContentHtml += "         </tfoot>"

            footerTableContentHtml += "       </table>"


            // The two footer blocks carry no text. .Footer .right is lifted 50px over .Footer
            // .left and has a rounded top-left corner, which gives the two-colour band at the foot
            // of the page.
            var footerHtml = "</div>"
            footerHtml += "  <footer>"
            footerHtml += "    <div class='Footer'>"
            footerHtml += "      <div class='left'></div>"
            footerHtml += "      <div class='right'></div>"
            footerHtml += "    </div>"
            footerHtml += "  </footer>"

            var htmlClosingTags = "</body>"
            htmlClosingTags += "</html>"

            // Visibility switches: the due date is shown unless it is turned off, while dispatch
            // details and the time stamp stay hidden unless they are turned on.
            val showDueDate = Singleton.getSharedPreferences(context)!!.getBoolean("dueDatePref", true)
            val showDispatchDetails =
                Singleton.getSharedPreferences(context)!!.getBoolean("dispatchDetailsPref", false)
            val showTimeStamp = Singleton.getSharedPreferences(context)!!.getBoolean("timeStampPref", false)
            // Each label falls back to a string resource when its key is absent. A stored null
            // stays null here and becomes an empty string when it is substituted below.
            val datedLabel = Singleton.getSharedPreferences(context)!!
                .getString("datedPref", context.getString(R.string.dated))
            val dueDateLabel = Singleton.getSharedPreferences(context)!!
                .getString("dueDateValuePref", context.getString(R.string.due_date))
            val purchaseOrderLabel = Singleton.getSharedPreferences(context)!!
                .getString("purchaseOrderNoLabel", context.getString(R.string.purchase_order_no))
            val supplierInvoiceLabel = Singleton.getSharedPreferences(context)!!
                .getString("supplierInvoiceNoLabel", context.getString(R.string.supplier_invoice_no))
            val timeStampLabel = Singleton.getSharedPreferences(context)!!
                .getString("timeStampLabelPref", context.getString(R.string.time_stamp))
            val dispatchDocNoLabel = Singleton.getSharedPreferences(context)!!
                .getString("dispatchDocNoLabel", context.getString(R.string.disptach_doc_no))
            val destinationLabel = Singleton.getSharedPreferences(context)!!
                .getString("destinationLabel", context.getString(R.string.destination))
            val dispatchThroughLabel = Singleton.getSharedPreferences(context)!!
                .getString("dispatchThroughLabel", context.getString(R.string.disptached_through))
            val salesPersonLabel = Singleton.getSharedPreferences(context)!!
                .getString("salesPersonTxtPref", context.getString(R.string.salesperson))
            // totalLabel fills the left cell of the highlighted total row; salesPersonLabel is
            // substituted only where a [voucher_sales_person_label] tag occurs in the text.
            val totalLabel = Singleton.getSharedPreferences(context)!!
                .getString("totalPref", context.getString(R.string.total))

            // voucher header detail cells, placed two per table row
            val headerDetailRows = ArrayList<String>()
            // An IRN alone is enough to open the QR column. The ZRA route needs the enabled flag
            // compared equal to true and a non-blank signed invoice as well.
            val hasIrn = !eInvoiceDetailStructure.e_invoice_irn.isNullOrBlank()
            val hasZraInvoice = eInvoiceDetailStructure.zra_e_invoice_enabled == true &&
                    !eInvoiceDetailStructure.e_invoice_signed_invoice.isNullOrBlank()

            // The reference cell always comes first. Its label is chosen by voucher type in the
            // main pass: the purchase-order label for sales, the supplier-invoice label otherwise.
            headerDetailRows.add("<td><strong>[voucher_reference_number_label]</strong></td><td>: [voucher_reference_number]</td>")
            if (showDueDate) {
                headerDetailRows.add("<td><strong>[voucher_due_date_label]</strong></td><td>: [voucher_due_date]</td>")
            }
            if (showDispatchDetails) {
                headerDetailRows.add("<td><strong>[voucher_dispatch_document_number_label]</strong></td><td>: [voucher_dispatch_document_number]</td>")
                headerDetailRows.add("<td><strong>[voucher_dispatch_through_label]</strong></td><td>: [voucher_dispatch_through]</td>")
                headerDetailRows.add("<td><strong>[voucher_dispatch_destination_label]</strong></td><td>: [voucher_dispatch_destination]</td>")
            }
            // The e-way bill and the exchange rate are joined in as literal values, not
            // placeholders, and are added only when non-blank; their labels come straight from
            // string resources rather than preferences.
            if (!voucherDetailStructure.voucher_e_way_bill.isNullOrBlank()) {
                headerDetailRows.add(
                    "<td><strong>" + context.getString(R.string.e_way_bill) + "</strong></td><td>: " +
                            voucherDetailStructure.voucher_e_way_bill + "</td>"
                )
            }
            if (!voucherDetailStructure.exchangeRate.isNullOrBlank()) {
                headerDetailRows.add(
                    "<td><strong>" + context.getString(R.string.exchange_rate) + "</strong></td><td>: " +
                            voucherDetailStructure.exchangeRate + "</td>"
                )
            }
            // The time stamp is always the last detail cell when present, so with an odd total
            // count it is the cell that gets the blank partner added below.
            if (showTimeStamp) {
                headerDetailRows.add("<td><strong>[voucher_time_stamp_label]</strong></td><td>: [voucher_time_stamp]</td>")
            }

            // First row: the number and date pairs, plus a QR column when there is an IRN or a ZRA
            // invoice.
            var headerDetailTable =
                "<tr><td><strong>[voucher_number_label]</strong></td><td>: [voucher_number]</td>" +
                        "<td><strong>[voucher_date_label]</strong></td>"
            headerDetailTable += "<td>: [voucher_date]</td>"
            // The QR cell spans the first row plus one row per pair of detail cells, so rowspan =
            // (size + 1) / 2 + 1. Example: four detail cells make two paired rows and rowspan 3. The IRN
            // text cell added at 546 sits in this same fifth column, further down.
            if (hasIrn) {
                headerDetailTable += "<td width=14%  style='vertical-align: center; text-align: center' rowspan=" +
                        ((headerDetailRows.size + 1) / 2 + 1) + ">"
                // With an IRN, the image is shown when either the signed QR code or the ZRA QR URL
                // is non-blank, the same two sources tried for qrCodeImageString.
                // [qrCodeImageString] is filled after the main pass, and the value of
                // BKConstants.randomCacheKey() is appended to the path. With neither source the
                // cell stays blank but still spans the detail rows.
                headerDetailTable += if (!eInvoiceDetailStructure.e_invoice_signed_qrcode.isNullOrBlank() || !eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl.isNullOrBlank()) {
                    "<img src=\"file://[qrCodeImageString]" + BKConstants.randomCacheKey() +
                            "\" style=\"width:100px;\"/></td>"
                } else {
                    "&nbsp;</td>"
                }
            } else if (hasZraInvoice) {
                headerDetailTable += "<td width=14%  style='vertical-align: center; text-align: center' rowspan=" +
                        ((headerDetailRows.size + 1) / 2 + 1) + ">"
                // Without an IRN, only the ZRA URL decides whether an image appears. The signed
                // invoice text that made hasZraInvoice true is not rendered itself.
                headerDetailTable += if (!eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl.isNullOrBlank()) {
                    "<img src=\"file://[qrCodeImageString]" + BKConstants.randomCacheKey() +
                            "\" style=\"width:100px;\"/></td>"
                } else {
                    "&nbsp;</td>"
                }
            }
            // The first row is closed here whether or not a QR cell was added, so the pairing loop
            // always starts on a fresh row.
            headerDetailTable += "</tr>"

            // Pairs cells into rows: even positions open a <tr> and odd positions close it.
            // Example with three cells (reference, due date, time stamp): row one holds the
            // reference and the due date, and row two holds the time stamp and is left open for
            // the padding step below.
            var isRowStart = true
            for (row in headerDetailRows) {
                headerDetailTable += if (isRowStart) {
                    "<tr>" + row
                } else {
                    row + "</tr>"
                }
                isRowStart = !isRowStart
            }
            // isRowStart is false only when the count was odd, so the last row is given an empty
            // label/value pair to keep four cells.
            if (!isRowStart) {
                headerDetailTable += "<td><strong>&nbsp;</strong></td><td>&nbsp;</td></tr>"
            }
            // blank spacer row
            headerDetailTable += "<tr>"
            headerDetailTable += "<td><strong>&nbsp;</strong></td>"
            headerDetailTable += "<td>&nbsp;</td>"
            headerDetailTable += "<td><strong>&nbsp;</strong></td>"
            headerDetailTable += "<td>&nbsp;</td>"
            headerDetailTable += "</tr>"
            // Bill-to and ship-to each span two columns, four in total. Their placeholders are
            // filled with customerNameBilled and customerNameShiped in the last pass.
            headerDetailTable += "<tr style='vertical-align: top'><td colspan=2><strong>[voucher_bill_to_label]:</strong><br>[voucher_bill_to_detail]</td><td colspan=2><strong>[voucher_ship_to_label]:</strong><br>[voucher_ship_to_detail]</td>"
            // The spacer row and this row lie below the QR cell's rowspan, so a fifth cell appears
            // only here and only when there is an IRN; a ZRA invoice without an IRN leaves this
            // row at four columns.
            if (hasIrn) {
                headerDetailTable += "<td style='vertical-align: center; text-align: center; word-wrap:break-word'>IRN: [e_invoice_irn]</td>"
            }
            // Closes the bill/ship row. The finished headerDetailTable is spliced in before the
            // main replace pass, so every placeholder it holds, including labels picked above, is
            // filled there.
            headerDetailTable += "</tr>"

            // Joins the fragments in page order. Placeholders in the CSS and in every template
            // stay literal until the replace chains further down.
            var invoice = "<!DOCTYPE html> <html>" + headContentGenerated
            invoice += "<body>"
            invoice += versionHtml
            invoice += headerHtml

            // actual fields filling
            invoice += tableContentHtml.replace("[tempVoucherHeaderDetailTable]", headerDetailTable)

            // item table
            invoice += itemTableHtml

            // footer tables
            if (voucherFooterDetailStructure.footer_HSN_summary_colspan > 0) {
                // Each summary table appears only when its colspan is positive, so a zero or
                // negative colspan means no table. These titles are fixed English text, not
                // preferences.
                invoice += footerTableTemplate.replace("[footer_table_name]", "HSN Summary")
                    .replace(
                        "[footer_table_data_rows]",
                        voucherFooterDetailStructure.footer_HSN_summary_data_rows
                    )
                    .replace(
                        "[colspan]",
                        voucherFooterDetailStructure.footer_HSN_summary_colspan.toString()
                    )
            }
            // The tax summary reuses the same template text unchanged, because each replace
            // returns a new string and leaves footerTableTemplate untouched.
            if (voucherFooterDetailStructure.footer_tax_summary_colspan > 0) {
                invoice += footerTableTemplate.replace("[footer_table_name]", "Tax Summary")
                    .replace(
                        "[footer_table_data_rows]",
                        voucherFooterDetailStructure.footer_tax_summary_data_rows
                    )
                    .replace(
                        "[colspan]",
                        voucherFooterDetailStructure.footer_tax_summary_colspan.toString()
                    )
            }
            if (voucherFooterDetailStructure.footer_receipt_payment_detail_colspan > 0) {
                // The receipt/payment title depends on voucher_type matching the sales-type
                // resource: 'Receipt' for sales and 'Payment Details:' otherwise.
                invoice += footerTableTemplate.replace(
                    "[footer_table_name]",
                    if (voucherDetailStructure.voucher_type == context.getString(R.string.v_type_sales))
                        "Receipt" else "Payment Details:"
                )
                    .replace(
                        "[footer_table_data_rows]",
                        voucherFooterDetailStructure.footer_receipt_payment_detail_data_rows
                    )
                    .replace(
                        "[colspan]",
                        voucherFooterDetailStructure.footer_receipt_payment_detail_colspan.toString()
                    )
            }

            // Same choice with a 'Last 3 ' prefix, so a sales voucher shows 'Last 3 Receipt' and
            // any other type shows 'Last 3 Payment Details:'.
            if (voucherFooterDetailStructure.footer_last_three_receipt_detail_colspan > 0) {
                invoice += footerTableTemplate.replace(
                    "[footer_table_name]",
                    "Last 3 " + (
                            if (voucherDetailStructure.voucher_type == context.getString(R.string.v_type_sales))
                                "Receipt" else "Payment Details:"
                            )
                ).replace(
                    "[footer_table_data_rows]",
                    voucherFooterDetailStructure.footer_last_three_receipt_detail_data_rows
                ).replace(
                    "[colspan]",
                    voucherFooterDetailStructure.footer_last_three_receipt_detail_colspan.toString()
                )
            }

            // Appended after every summary table, so the voucher_footer_table content always ends
            // the body content, ahead of the coloured footer and the closing tags.
            invoice += footerTableContentHtml
            invoice += footerHtml
            invoice += htmlClosingTags

            // Worked cases: both lines blank gives &nbsp;. address1 'A1' with address2 null gives
            // 'A1<br>'. address1 null with address2 'A2' gives 'A2'. A non-null but blank address1
            // next to a non-blank address2 is copied as it is, in front of address2.
            val companyAddress: String =
                if (companyDetailStructure.company_address1.isNullOrBlank() &&
                    companyDetailStructure.company_address2.isNullOrBlank()
                ) "&nbsp;"
                else (if (!companyDetailStructure.company_address1.isNullOrBlank()) "${companyDetailStructure.company_address1}<br>" else companyDetailStructure.company_address1 ?: "") +
                        (companyDetailStructure.company_address2 ?: "")

            // Two outputs. company_tax_regn fills [company_slogan] and stays &nbsp; unless GST
            // applies. company_tax_regns fills [company_tax_regns]. Under GST the first
            // registration is uppercased with the default locale and kept out of the list;
            // otherwise it becomes the list's first 'label: value' entry.
            var company_tax_regn = "&nbsp;"
            var company_tax_regns = ""
            if (!companyDetailStructure.company_tax_regn.isNullOrBlank()) {
                if (isGST) {
                    company_tax_regn = companyDetailStructure.company_tax_regn?.uppercase(Locale.getDefault()) ?: ""
                } else {
                    company_tax_regns += "${Singleton.getSharedPreferences(context)!!.getString(
                        "taxNoInvoicePref",
                        context.getString(R.string.tax_no)
                    )}: ${companyDetailStructure.company_tax_regn}"
                }
            }
            // A ";" is appended when the list is already non-blank and regn2 is present.
            // The same happens again for regn3 at 644.
            if (!companyDetailStructure.company_tax_regn2.isNullOrBlank()) {
                company_tax_regns += (if (company_tax_regns.isBlank()) "" else ";")
                company_tax_regns += "${Singleton.getSharedPreferences(context)!!.getString("taxNo2InvoicePref", context.getString(R.string.tax_no2))}: ${companyDetailStructure.company_tax_regn2}"
            }
            // Example: non-GST with registrations 'R1' and 'R3' only gives '<label1>: R1;<label3>:
            // R3'. Under GST with only 'R2' the list is '<label2>: R2' with no leading separator,
            // because the first registration went to the slogan slot.
            if (!companyDetailStructure.company_tax_regn3.isNullOrBlank()) {
                company_tax_regns += (if (company_tax_regns.isBlank()) "" else ";")
                company_tax_regns += "${Singleton.getSharedPreferences(context)!!.getString("taxNo3InvoicePref", context.getString(R.string.tax_no3))}: ${companyDetailStructure.company_tax_regn3}"
            }

            // Template specific tags
            var temp_other_charges = ""
            // Each key/value pair of the charge map becomes a two-cell row, in the map's iteration
            // order. The first pair uses bold th cells and the rest use td. A null map leaves the
            // slot empty.
            if (itemTableDetailStructure.item_table_footer_other_charge_hashmap != null) {
                var isFirst = true
                for (item in itemTableDetailStructure.item_table_footer_other_charge_hashmap!!) {
                    temp_other_charges += if (isFirst){
                        "<tr><th style='font-weight: bold;'>" + item.key + "</th>" +
                                "<th style='font-weight: bold;'>" + item.value + "</th></tr>"
                    } else {
                        "<tr><td>" + item.key + "</td><td>" + item.value + "</td></tr>"
                    }
                    // Cleared after the first entry, so at most one row per call gets the th
                    // styling.
                    isFirst = false
                }
            }

            var temp_previous_oustanding = ""
            // item_table_footer_HTML is read as key/value pairs, each turned into a plain two-cell
            // row. These rows land after the total row in the nested right-table.
            if (itemTableDetailStructure.item_table_footer_HTML != null) {
                for (item in itemTableDetailStructure.item_table_footer_HTML!!) {
                    temp_previous_oustanding += "<tr><td>" + item.key + "</td><td>" + item.value + "</td></tr>"
                }
            }

            // voucher_footer_table is HTML text. Each '<td' gets a transparent-border style
            // inserted, each contenteditable span opens as a left-aligned div instead, and every
            // </span> is rewritten as </div>.
            var footer_table =
                voucherDetailStructure.voucher_footer_table.replace(
                    "<td",
                    "<td style= 'border-color: #00000000' "
                )
                    .replace("<span contenteditable>", "<div style='text-align:left'>")
                    .replace("</span>", "</div>")

            // find and replace voucher values in above generated html
            invoice = invoice.replace("[company_name]", companyDetailStructure.company_name)
                .replace("[company_slogan]", company_tax_regn)
                .replace("[company_address]", companyAddress)
                .replace("[company_tax_regns]", company_tax_regns)
                .replace(
                    "[company_contact_number]",
                    if (companyDetailStructure.company_phone.isNullOrBlank()) "&nbsp;" else companyDetailStructure.company_phone ?: ""
                )
                .replace(
                    "[company_email_id]",
                    if (companyDetailStructure.company_email_id.isNullOrBlank()) "&nbsp;" else companyDetailStructure.company_email_id
                        ?: ""
                )

                .replace("[company_logo]", companyDetailStructure.company_logo_html ?: "")
                .replace("[voucher_name]", voucherDetailStructure.voucher_title ?: "")
                .replace("[voucher_number_label]", invoiceNoString)
                .replace("[voucher_number]", voucherDetailStructure.voucher_number ?: "")
                .replace("[voucher_date_label]", datedLabel ?: "")
                .replace("[voucher_date]", voucherDetailStructure.voucher_date ?: "")
                .replace("[voucher_due_date_label]", dueDateLabel ?: "")
                .replace("[voucher_due_date]", voucherDetailStructure.voucher_due_date ?: "")
                .replace(
                    "[voucher_reference_number_label]",
                    if (voucherDetailStructure.voucher_type == context.getString(R.string.v_type_sales))
                        purchaseOrderLabel ?: ""
                    else
                        supplierInvoiceLabel ?: ""
                )
                .replace(
                    "[voucher_reference_number]",
                    voucherDetailStructure.voucher_reference_number ?: ""
                )
                .replace("[voucher_time_stamp_label]", timeStampLabel ?: "")
                .replace("[voucher_time_stamp]", voucherDetailStructure.voucher_time_stamp ?: "")
                .replace("[voucher_dispatch_document_number_label]", dispatchDocNoLabel ?: "")
                .replace(
                    "[voucher_dispatch_document_number]",
                    voucherDetailStructure.voucher_dispatch_document_number ?: ""
                )
                .replace("[voucher_dispatch_through_label]", dispatchThroughLabel ?: "")
                .replace(
                    "[voucher_dispatch_through]",
                    voucherDetailStructure.voucher_dispatch_through ?: ""
                )
                .replace("[voucher_dispatch_destination_label]", destinationLabel ?: "")
                .replace(
                    "[voucher_dispatch_destination]",
                    voucherDetailStructure.voucher_dispatch_destination ?: ""
                )
                .replace("[voucher_sales_person_label]", salesPersonLabel ?: "")
                .replace(
                    "[voucher_sales_person]",
                    voucherDetailStructure.voucher_sales_person ?: ""
                )
                .replace(
                    "[voucher_narration_label]",
                    context.getString(R.string.remarks)
                )
                .replace(
                    "[voucher_narration]",
                    voucherDetailStructure.voucher_narration ?: ""
                )
                .replace("[voucher_total_amount_label]", totalLabel ?: "")
                .replace(
                    "[voucher_total_amount]",
                    voucherDetailStructure.voucher_amount ?: ""
                )

            // Signed e-invoice QR data takes priority over the ZRA URL. The chosen text is parsed
            // as a Uri and handed to BKConstants.createQRCodeImage with one fixed file name, and
            // the !! makes a null return throw. The img tag is written only when one of these two
            // sources is non-blank, so whenever it exists it gets the result of one of these
            // calls.
            val qrCodeImageString =
                if (!eInvoiceDetailStructure.e_invoice_signed_qrcode.isNullOrBlank()) {

                    BKConstants.createQRCodeImage(
                        Uri.parse(eInvoiceDetailStructure.e_invoice_signed_qrcode),
                        "eInvoiceQRCode.jpg"
                    )!!

                } else if (!eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl.isNullOrBlank()) {

                    BKConstants.createQRCodeImage(
                        Uri.parse(eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl),
                        "eInvoiceQRCode.jpg"
                    )!!

                } else {
                    ""
                }

            // Second pass. The item HTML and the charge rows are inserted only now, after the
            // company and voucher placeholders were filled, so any such tag inside them stays
            // literal. Colour and font tags inside them are still filled by the last pass.
            invoice = invoice
                .replace("[qrCodeImageString]", qrCodeImageString)
                .replace("[e_invoice_irn]", eInvoiceDetailStructure.e_invoice_irn ?: "")

                .replace(
                    "[item_table_header_th_columns]",
                    itemTableDetailStructure.item_table_header_HTML ?: ""
                )

                .replace(
                    "[item_table_row_td_columns]",
                    itemTableDetailStructure.item_table_body_HTML ?: ""
                )

                .replace(
                    "[item_table_total_row_HTML]",
                    itemTableDetailStructure.item_table_total_row_HTML ?: ""
                )

                .replace("[item_table_footer_other_charge]", temp_other_charges)
                .replace(
                    "[item_table_footer_previous_oustanding]",
                    temp_previous_oustanding
                )

            // Counts '<th' occurrences in the header HTML by splitting on it and taking the number
            // of pieces minus one. A null header gives 5; an empty one gives 0, and both spans
            // then become 0.
            val num_of_colspan_ths =
                itemTableDetailStructure.item_table_header_HTML?.split("<th")?.size?.minus(
                    1
                ) ?: 5

            val sub_total_left_colspan: Int
            val sub_total_right_colspan: Int

            // Splits the columns between the remarks cell and the totals cell, with the odd one
            // going left. Example: 7 columns give right 3 and left 4; 6 give 3 and 3; the default
            // 5 gives left 3 and right 2.
            if (num_of_colspan_ths % 2 == 0) {
                sub_total_left_colspan = num_of_colspan_ths / 2
                sub_total_right_colspan = sub_total_left_colspan
            } else {
                sub_total_right_colspan = num_of_colspan_ths / 2
                sub_total_left_colspan = sub_total_right_colspan + 1
            }

            // Third pass. Both let blocks evaluate to footer_table. [report_footer_rows] is
            // replaced first in this chain, so any [div_style_top_left_cell] or
            // [div_style_top_right_cell] tag carried in by footer_table is filled by the next two
            // calls. The two colspans land in the summary row of the item table.
            invoice = invoice
                .replace("[report_footer_rows]", footerTableTemplate.let {
                    footerTableTemplate.let {
                        footer_table
                    }
                })
                .replace(
                    "[div_style_top_left_cell]",
                    "style='border-radius: 60px 0px 0px 0px; margin-left: 0px'"
                )
                .replace(
                    "[div_style_top_right_cell]",
                    "style='border-radius: 0px 60px 0px 0px; margin-right: 0px'"
                )
                .replace("[sub_total_left_colspan]", sub_total_left_colspan.toString())
                .replace("[sub_total_right_colspan]", sub_total_right_colspan.toString())

            // generate customer details below
            var customerNameBilled =
                customerDetailStructure.customer_name
            // Billed block: the name, then each address line, email, phone and tax registration on
            // its own <br> line. Fields that are blank or exactly '0' are skipped. The tax labels
            // use the same preference keys and defaults as the company list.
            if (!customerDetailStructure.customer_address1.isNullOrBlank() && customerDetailStructure.customer_address1 != "0") {
                customerNameBilled += "<br>${customerDetailStructure.customer_address1}"
            }
            if (!customerDetailStructure.customer_address2.isNullOrBlank() && customerDetailStructure.customer_address2 != "0") {
                customerNameBilled += "<br>${customerDetailStructure.customer_address2}"
            }
            if (!customerDetailStructure.customer_email_id.isNullOrBlank() && customerDetailStructure.customer_email_id != "0") {
                customerNameBilled += "<br>&#x2709; ${customerDetailStructure.customer_email_id}"
            }
            if (!customerDetailStructure.customer_phone.isNullOrBlank() && customerDetailStructure.customer_phone != "0") {
                customerNameBilled += "<br>&#9742; ${customerDetailStructure.customer_phone}"
            }

            // A customer registration is added whether or not GST applies, unlike the company's
            // first registration, which moves to the slogan slot under GST.
            if (!customerDetailStructure.customer_tax_regn.isNullOrBlank() && customerDetailStructure.customer_tax_regn != "0") {
                customerNameBilled += "<br>" + Singleton.getSharedPreferences(context)!!.getString(
                    "taxNoInvoicePref",
                    context.getString(R.string.tax_no)
                ) + ": ${customerDetailStructure.customer_tax_regn}"
            }

            if (!customerDetailStructure.customer_tax_regn2.isNullOrBlank() && customerDetailStructure.customer_tax_regn2 != "0") {
                customerNameBilled += "<br>" + Singleton.getSharedPreferences(context)!!.getString(
                    "taxNo2InvoicePref",
                    context.getString(R.string.tax_no2)
                ) + ": ${customerDetailStructure.customer_tax_regn2}"
            }

            if (!customerDetailStructure.customer_tax_regn3.isNullOrBlank() && customerDetailStructure.customer_tax_regn3 != "0") {
                customerNameBilled += "<br>" + Singleton.getSharedPreferences(context)!!.getString(
                    "taxNo3InvoicePref",
                    context.getString(R.string.tax_no3)
                ) + ": ${customerDetailStructure.customer_tax_regn3}"
            }

            // Under GST a Place Of Supply line is added whatever customer_place_of_supply holds;
            // the label is fixed English text.
            if (isGST) {
                customerNameBilled += "<br>Place Of Supply: ${customerDetailStructure.customer_place_of_supply}"
            }

            var customerNameShiped = ""

            // When all three shipping fields are blank, the ship-to block copies the billed block,
            // tax lines included. Otherwise it is built from shipping fields only. Example: a
            // blank name with address 'S1' gives '<br>S1', which starts with a line break.
            if (customerDetailStructure.customer_shipping_name.isNullOrBlank() &&
                customerDetailStructure.customer_shipping_phone.isNullOrBlank() &&
                customerDetailStructure.customer_shipping_address.isNullOrBlank()
            ) {
                customerNameShiped = customerNameBilled
            } else {
                if (!customerDetailStructure.customer_shipping_name.isNullOrBlank() && customerDetailStructure.customer_shipping_name != "0") {
                    customerNameShiped += customerDetailStructure.customer_shipping_name
                }
                if (!customerDetailStructure.customer_shipping_address.isNullOrBlank() && customerDetailStructure.customer_shipping_address != "0") {
                    customerNameShiped += "<br>${customerDetailStructure.customer_shipping_address}"
                }
                if (!customerDetailStructure.customer_shipping_phone.isNullOrBlank() && customerDetailStructure.customer_shipping_phone != "0") {
                    customerNameShiped += "<br>&#9742; ${customerDetailStructure.customer_shipping_phone}"
                }
            }

            // Last pass: the customer blocks, the fixed English bill/ship headings, the font sizes
            // and the four colours. Because it runs last, every earlier fragment, including the
            // CSS and the summary templates, keeps its colour tags until here. The company-detail
            // size is 17 × 1.2 = 20.4, rounded to 20; the body size is 17. The colour defaults are
            // used when a key is absent or stores null.
            invoice = invoice
                .replace("[voucher_bill_to_label]", "Details of Receiver (Billed To)")
                .replace("[voucher_bill_to_detail]", customerNameBilled)
                .replace("[voucher_ship_to_label]", "Details of Consignee (Shipped To)")
                .replace("[voucher_ship_to_detail]", customerNameShiped)

                .replace(
                    "[company_detail_font_size_in_pixcel]",
                    ("17".toDouble() * 1.2).roundToInt().toString()
                )
                .replace("[body_font_size_in_pixcel]", "17".toDouble().roundToInt().toString())
                .replace(
                    "[background_colour_1]",
                    Singleton.getSharedPreferences(context)!!.getString(
                        "templatePrimaryColorPref", "#E01B33"
                    ) ?: "#E01B33"
                )
                .replace(
                    "[background_colour_2]",
                    Singleton.getSharedPreferences(context)!!
                        .getString("templateSecondaryColorPref", "#232A33") ?: "#232A33"
                )
                .replace(
                    "[fore_colour_1]",
                    Singleton.getSharedPreferences(context)!!
                        .getString("templatePrimaryTextColorPref", "#F5F5F5") ?: "#F5F5F5"
                )
                .replace(
                    "[fore_colour_2]",
                    Singleton.getSharedPreferences(context)!!
                        .getString("templateSecondaryTextColorPref", "#F0F8FF") ?: "#F0F8FF"
                )

            // The returned HTML points at the QR image by file path, so that file must still exist
            // when the page is rendered.
            return invoice
        }
    }
}
