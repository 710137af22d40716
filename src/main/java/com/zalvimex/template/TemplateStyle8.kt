/*
 * Builds one complete invoice page as an HTML string from six detail structures passed in a map,
 * plus labels, switches and colours read from shared preferences. It works in two phases. First a
 * fixed template is concatenated with bracketed tokens such as [company_name], and rows built at
 * run time (voucher info pairs, summary tables, charge rows) are spliced in. Then chains of
 * String.replace fill every token, and each replace rewrites all occurrences in the whole string.
 * A token that arrives inside a spliced fragment is filled only if that fragment goes in before
 * the replace aimed at it, so the header rows go in first and colours are applied last.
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
 * Holds no state of its own; the only entry point sits in the companion object, so callers use
 * TemplateStyle8.generateInvoiceWithNewTemplate without creating an instance.
 */
class TemplateStyle8 {

    companion object
    {
        // Encodes a value with TextUtils.htmlEncode so that characters such as <, >, & and quotes
        // show as text rather than markup, and turns null into an empty string. It is applied to
        // the reference, dispatch and narration fields and to every customer and shipping field;
        // company fields, amounts and the ready-made table fragments go into the page as they are,
        // so any markup they hold is rendered.
        private fun escapeHtml(value: String?): String = TextUtils.htmlEncode(value ?: "")

        // Returns the finished HTML document for one voucher. invoiceValuesHash must hold the six
        // entries read below under those exact keys; a missing key, a null entry or a value of
        // another type makes the cast throw before any HTML is built. invoiceNoString becomes the
        // label of the voucher number, dh is read only for its isGst flag, and context supplies
        // string resources and the shared preferences for labels, switches and colours.
        fun generateInvoiceWithNewTemplate(context: Context,
                                           dh: DataHelper,
                                           invoiceNoString: String,
                                           invoiceValuesHash: HashMap<String, Any>): String
        {
            // With gst on, the company's first tax registration is shown uppercased in the slogan
            // slot and the customer block gains a Place Of Supply line; with it off, the first
            // registration is listed with its label among the other registrations.
            val gst = dh.isGst
            // Each structure is taken from the map by key and cast to a non-null type, so every
            // key is required even when its content ends up not being shown.
            val companyDetailStructure: StructCompanyDetails = invoiceValuesHash["companyDetailStructure"] as StructCompanyDetails
            val voucherDetailStructure: StructVoucherDetails = invoiceValuesHash["voucherDetailStructure"] as StructVoucherDetails
            val customerDetailStructure: StructCustomerDetails = invoiceValuesHash["customerDetailStructure"] as StructCustomerDetails
            val eInvoiceDetailStructure: StructElectronicInvoiceDetails = invoiceValuesHash["eInvoiceDetailStructure"] as StructElectronicInvoiceDetails
            val itemTableDetailStructure: StructItemTableDetails = invoiceValuesHash["itemTableDetailStructure"] as StructItemTableDetails
            val voucherFooterDetailStructure: StructVoucherFooterDetails = invoiceValuesHash["voucherFooterDetailStructure"] as StructVoucherFooterDetails

            //Start Invoice HTML Template
            var htmlData: String
            // The style sheet is built first and holds four colour tokens in CSS custom
            // properties; they are filled only in the last steps of the method, after every
            // fragment that reuses the same tokens has been appended. The @media print block
            // changes margins and zoom for printed output only, so screen layout and print layout
            // are tuned separately.
            htmlData = "" +
                    "<!DOCTYPE html> <html>" +
            "  <head><meta http-equiv='content-type' content='text/html; charset=UTF-8' name='viewport' content='width=device-width'><title></title><style>:root {" +
            "       --primary-color: [background_colour_1];" +
            "       --primary-fore-color: [fore_colour_1];" +
            "       --secondary-color: [background_colour_2];" +
            "       --secondary-fore-color: [fore_colour_2];" +
            "       --default-text-color: #Black;" +
            "       --light-color: #bcbcbc;" +
            "     }" +
            "      @media print {" +
            "        header," +
            "       footer {" +
            "         display: block;" +
            "         position: fixed;" +
            "         left: 0;" +
            "         right: 0;" +
            "         /* padding: 10px; */" +
            "       }" +
            "        body {" +
            "         padding: 0;" +
            "         margin: 0;" +
            "         color: #232a33;" +
            "         font-family: Calibri, Calibri, Arial, Helvetica, sans-serif;" +
            "         zoom: 70% !important;" +
            "       }" +
            "        header {" +
            "         top: 0;" +
            "         /* background-color: #e8e8e8; */" +
            "       }" +
            "        footer {" +
            "         bottom: 0;" +
            "       }" +
            "        .s3-footer-contact .firsts {" +
            "         border-right: 1px solid black;" +
            "         padding-right: 0px;" +
            "       }" +
            "        .s3-footer-contact .s {" +
            "         padding: 0px;" +
            "       }" +
            "        .hsn-table {" +
            "         page-break-inside: avoid;" +
            "       }" +
            "        .top-table {" +
            "         margin-top: 480px !important;" +
            "       }" +
            "        .s {" +
            "         margin-top: 210px !important;" +
            "         margin-bottom: -160px !important;" +
            "         margin-left: 10px !important;" +
            "       }" +
            "        .s2-s {" +
            "         /* margin-top: 210px !important; */" +
            "         margin-bottom: -160px !important;" +
            "         /* margin-left: 10px !important; */" +
            "       }" +
            "        .s2-invoice {" +
            "         display: flex;" +
            "         align-items: center;" +
            "       }" +
            "        .s2-invoice {" +
            "         margin-bottom: 120px;" +
            "       }" +
            "        /* .s3-empty {margin-right: 10px;height: 10px;} */" +
            "       /* .s1-head-empty {display: none;}.triangle {display: none;} */" +
            "       /* .main-head{margin-top: 130px;} */" +
            "       .table-content {" +
            "         margin-top: -430px !important;" +
            "       }" +
            "     }" +
            "      body {" +
            "       padding: 0;" +
            "       margin-top: -100px;" +
            "       margin: 0;" +
            "       color: #232a33;" +
            "       font-family: Calibri, Calibri, Arial, Helvetica, sans-serif;" +
            "       zoom: 85%;" +
            "       /* Scale the element by 150% */" +
            "     }" +
            "      .document-versions form {" +
            "       display: flex;" +
            "       flex-wrap: nowrap;" +
            "     }" +
            "      .main-small-table {" +
            "       margin: 70px;" +
            "     }" +
            "      .document-versions {" +
            "       float: right;" +
            "     }" +
            "      form {" +
            "       text-align: right;" +
            "     }" +
            "      form .item {" +
            "       margin-right: 60px;" +
            "       padding: 10px 0px;" +
            "     }" +
            "      .item {" +
            "       padding-top: 5px;" +
            "       padding-bottom: 5px;" +
            "       padding-right: 25px;" +
            "     }" +
            "      .header {" +
            "       display: flex;" +
            "       justify-content: center;" +
            "     }" +
            "      header .top {" +
            "       display: flex;" +
            "       justify-content: space-between;" +
            "       align-items: center;" +
            "       /* border-bottom: 6px solid var(--primary-color); */" +
            "       margin-bottom: 20px;" +
            "       margin-left: 60px;" +
            "       margin-right: 60px;" +
            "     }" +
            "      header .top .company {" +
            "       text-align: center;" +
            "     }" +
            "      .company img {" +
            "       margin-bottom: -25px;" +
            "       width: 100px;" +
            "       height: 100px;" +
            "     }" +
            "      .phone {" +
            "       line-height: 1.5;" +
            "       margin-top: 140px;" +
            "       font-size: 17px;" +
            "     }" +
            "      table {" +
            "       border-left: 0;" +
            "       margin-top: 0px;" +
            "       border-collapse: collapse;" +
            "       width: 100%;" +
            "       /* border-radius: 40px 40px 0px 0px; */" +
            "       /* border radius for top left and right corners */" +
            "       overflow: hidden;" +
            "     }" +
            "      .table-content {" +
            "       margin-top: 40px;" +
            "       margin-left: 30px;" +
            "       margin-right: 30px;" +
            "     }" +
            "      .hsn-table {" +
            "       border-radius: 40px 40px 40px 40px;" +
            "     }" +
            "      th," +
            "     td {" +
            "       border: 1px solid rgb(229, 229, 229);" +
            "       padding: 10px;" +
            "       text-align: center;" +
            "     }" +
            "      thead th {" +
            "       background-color: var(--secondary-color);" +
            "       color: var(--secondary-fore-color);" +
            "     }" +
            "      .Footer {" +
            "       position: relative;" +
            "       /* margin-top: 100px; */" +
            "     }" +
            "      .space-above th {" +
            "       border-color: rgba(0, 0, 0, 0);" +
            "       padding-top: 280px;" +
            "       background-color: rgba(0, 0, 0, 0);" +
            "     }" +
            "      .space-above div {" +
            "       background-color: var(--secondary-color);" +
            "       height: 30px;" +
            "       margin-left: -30px;" +
            "       padding-left: 15px;" +
            "       padding-top: 20px;" +
            "     }" +
            "      tfoot {" +
            "       display: table-footer-group;" +
            "     }" +
            "      tfoot tr td div {" +
            "       height: 100px;" +
            "     }" +
            "      tfoot tr td {" +
            "       border-color: rgba(0, 0, 0, 0);" +
            "     }" +
            "      .info-table1 {" +
            "       margin-top: 0;" +
            "       border-radius: 0;" +
            "       margin-bottom: 0px;" +
            "       width: 80%;" +
            "     }" +
            "      .info-table1 td {" +
            "       font-size: 17px;" +
            "       text-align: left;" +
            "       border: none;" +
            "       padding: 5px;" +
            "     }" +
            "      .billed-to-info {" +
            "       margin-left: 10px;" +
            "       margin-top: 50px;" +
            "     }" +
            "      .billed-to-info p {" +
            "       font-size: 17px;" +
            "     }" +
            "      .bill-head {" +
            "       font-weight: bold;" +
            "     }" +
            "      .total {" +
            "       background: var(--primary-color);" +
            "       color: White;" +
            "       border-radius: 0px 0px 0px 00px;" +
            "     }" +
            "      .right-table {" +
            "       border-radius: 0;" +
            "     }" +
            "      .right-table tr {" +
            "       background-color: #ffffff;" +
            "     }" +
            "      .change td {" +
            "       background-color: var(--secondary-color);" +
            "       color: var(--secondary-fore-color);" +
            "     }" +
            "      .terms {" +
            "       color: red;" +
            "     }" +
            "      .top-table {" +
            "       padding: 10px;" +
            "       border-radius: 40px;" +
            "       margin-top: 0px;" +
            "       margin-bottom: 40px;" +
            "     }" +
            "      .invoice h2 {" +
            "       font-size: 20px;" +
            "       font-weight: 600;" +
            "     }" +
            "      .empty {" +
            "       width: 240px;" +
            "     }" +
            "      .footer {" +
            "       display: flex;" +
            "       justify-content: end;" +
            "       border-top: 4px solid var(--primary-color);" +
            "       margin-top: 100px;" +
            "       background-color: var(--secondary-color);" +
            "     }" +
            "      .footer h4 {" +
            "       padding: 0px 8px;" +
            "     }" +
            "      .container-head {" +
            "       display: flex;" +
            "       background-color: var(--primary-color);" +
            "       align-items: center;" +
            "       /* border-bottom: 10px solid #f4e546; */" +
            "     }" +
            "      .partition {" +
            "       margin-top: 20px;" +
            "       padding: 10px;" +
            "     }" +
            "      .partition1 {" +
            "       width: 35%;" +
            "       text-align: center;" +
            "     }" +
            "      .partition2 {" +
            "       flex-grow: 1;" +
            "       margin-top: 0px;" +
            "       border-left: 1px solid #bdbdbd;" +
            "       padding-left: 60px;" +
            "     }" +
            "      .partition2 h1 {" +
            "       font-size: 17px;" +
            "     }" +
            "      /* S2 styles */" +
            "     .S3-container-head {" +
            "       /* background-color: var(--primary-color); */" +
            "       display: flex;" +
            "       justify-content: space-around;" +
            "       align-items: center;" +
            "       border-bottom: 8px solid var(--primary-color);" +
            "       border-top: 30px solid var(--primary-color);" +
            "     }" +
            "      .S3-header-content {" +
            "       border-right: 8px solid var(--primary-color);" +
            "       padding: 0px 30px;" +
            "     }" +
            "      .s3-contact {" +
            "       display: flex;" +
            "     }" +
            "      .s3-contact .items {" +
            "       margin-left: 20px;" +
            "     }" +
            "      .s3-empty {" +
            "       width: 100%;" +
            "       background-color: 800000;" +
            "       height: 40px;" +
            "     }" +
            "      .s3-Footer {" +
            "       height: 40px;" +
            "       background-color: var(--primary-color);" +
            "       display: flex;" +
            "       margin-bottom: 40px;" +
            "       width: 100%;" +
            "       align-items: center;" +
            "     }" +
            "      .s3-Footer h3 {" +
            "       font-size: 20px;" +
            "     }" +
            "      .s3-footer-contact {" +
            "       display: flex;" +
            "       align-items: center;" +
            "       border: 6px solid var(--primary-color);" +
            "       background-color: white;" +
            "       padding: 10px;" +
            "       margin-left: 40px;" +
            "       padding-left: 60px;" +
            "       padding-right: 60px;" +
            "     }" +
            "      .s3-footer-contact .firsts {" +
            "       border-right: 2px solid rgb(92, 92, 92);" +
            "       padding-right: 7px;" +
            "     }" +
            "      .s3-footer-contact .seconds {" +
            "       padding: 8px;" +
            "     }" +
            "      .s3-company {" +
            "       margin-top: 20px;" +
            "       text-align: center;" +
            "     }"
            // Closes the style sheet and head and opens the body; the body stays open until the
            // page footer fragment is appended near the end.
            htmlData = htmlData + "</style>"
            htmlData = htmlData + "</head>"
            htmlData = htmlData + "<body>"
            // Company banner: logo and name in the left part, address and contact lines beside it;
            // every token here is filled from the company structure by the main replace chain.
            htmlData = htmlData + "" +
            "\t<div class='S3-container-head'>" +
            "      <div class='s3-partition s3-partition1'>" +
            "        <div class='s3-company'>"
            // [company_logo] appears again in the page footer; the single replace later fills both
            // places with company_logo_html, or with nothing when that is null.
            htmlData = htmlData + "          [company_logo]"
            htmlData = htmlData + "          <h3 style='font-size: 20px; font-weight: 800; color: black; margin-top: 15px;'>[company_name]</h3>"
            htmlData = htmlData + "        </div>" +
                    "      </div>" +
                    "      <div class='S3-header-content'>" +
                    "        <div class='Punjabi'>"
            // Receives the joined company address lines built further down, or &nbsp; when both
            // lines are blank, so the heading is never left empty.
            htmlData = htmlData + "          <h3> [company_address]</h3>"
            htmlData = htmlData + "        </div>" +
                    "        <div class='s3-contact'>" +
                    "          <div>"
            // Phone and email tokens also occur in the page footer; a blank value is replaced by
            // &nbsp; in both places at once.
            htmlData = htmlData + "            <h3>PH: [company_contact_number] <br>Email: [company_email_id] </h3>"
            // Slogan and tax registrations share one heading. With gst on and a first registration
            // set, the slogan holds that registration uppercased and the registrations hold only
            // the second and third; otherwise the slogan is &nbsp; and the registrations list
            // every one that is set, each with its label.
            htmlData = htmlData + "          </div>" +
                    "          <div class='items'>" +
                    "            <h3>[company_slogan] [company_tax_regns]</h3>"
            htmlData = htmlData + "          </div>"
            htmlData = htmlData + "        </div>" +
                    "      </div>" +
                    "    </div>"
            //Start Info Table
            htmlData = htmlData + "<div class='table-content'>" +
                    "      <div class='top-table'>" +
                    "         <div style='display: flex'>" +
                    "          <div style='flex: 1'>" +
                    "              <table class='info-table1' style='border-collapse: collapse;table-layout: fixed;width: 100%'>"
            // Placeholder for the voucher header rows. Those rows are assembled later from
            // preferences and the voucher structure and swapped in before the main replace chain,
            // because they carry tokens of their own that the chain must still see.
            htmlData = htmlData + "                  [tempVoucherHeaderDetailTable]"
            htmlData = htmlData + "              </table>" +
                    "          </div> "
            // Closes the flex and top-table divs; the outer table-content div stays open and is
            // closed by the first tag of the page footer fragment.
            htmlData = htmlData + "      </div>" +
                    "  </div>"
            // The header fragment supplies the opening row and its th cells, while this template
            // adds the closing </tr>. The same fragment is later scanned for the text <th to size
            // the two halves of the narration and totals row.
            htmlData = htmlData + "<table> <thead class='main-head' style='border-radius: 4px'>     [item_table_header_th_columns]   </tr>"
            htmlData = htmlData + " </thead>"
            // Body rows and the total row come as ready-made HTML from the item table structure
            // and are inserted without encoding; a null fragment turns its token into an empty
            // string.
            htmlData = htmlData + "<tbody>     [item_table_row_td_columns]   </tbody>          <thead class='main-head' style='border-radius: 4px'>         "
            htmlData = htmlData + "           [item_table_total_row_HTML]         "
            htmlData = htmlData + "       </thead>"
            // Row below the items: the left cell holds the narration box and the right cell a
            // nested table of charges, total and outstanding rows. The two colspans are computed
            // from the header column count so that together they cover every column; for 7 columns
            // they become 4 and 3.
            htmlData = htmlData + "       <tr>" +
                    "         <td colspan='[sub_total_left_colspan]' style='border-color: #00000000; padding-left: 0; padding-right: 60px;'>" +
                    "           <div style='border: 1px solid #bcbcbc; margin-top: 0px; padding-left: 60px;'>"
            // The label comes from the remarks string resource, and the narration text is
            // HTML-encoded, so any tags typed into the narration display literally.
            htmlData = htmlData + "             <p style='font-weight: bold; font-style: italic; text-align: left;'>[voucher_narration_label]:</p>"
            htmlData = htmlData + "             <p style='text-align: left;'>[voucher_narration]</p>"
            htmlData = htmlData + "           </div>" +
                    "         </td>" +
                    "         <td  colspan='[sub_total_right_colspan]' style='padding: 0; margin-left: 0; border-left: #00000000;'>" +
                    "           <table align='right' class='right-table' style='margin-top: 0px; margin-left: 0px'>"
            // Receives one row per other-charge entry, built below, where the first entry is set
            // in bold th cells and the rest in td cells.
            htmlData = htmlData + "             [item_table_footer_other_charge]"
            // Grand total row; its label comes from the totalPref preference and the amount is
            // inserted exactly as the voucher structure gives it.
            htmlData = htmlData + "             <tr class='change'>" +
                    "               <td class='total' style='border-color: #00000000;'>[voucher_total_amount_label]</td>"
            htmlData = htmlData + "               <td>[voucher_total_amount]</td>"
            htmlData = htmlData + "             </tr>"
            // Receives one plain two-cell row per entry of item_table_footer_HTML, or nothing when
            // that map is null.
            htmlData = htmlData + "             [item_table_footer_previous_oustanding]"
            htmlData = htmlData + "           </table>" +
                    "         </td>" +
                    "       </tr>"
            // Closes the item table; the summary tables appended later are separate tables below
            // it.
            htmlData = htmlData + " </table>"
            //Start HSN Table (template for each footer summary table)
            var footerTableTemplate: String
            // Shared shell for each summary table below the items. It is never changed after this
            // point: each of up to four summary sections takes its own copy through replace and
            // fills the name, rows and colspan, so one section's values cannot leak into another.
            footerTableTemplate = "      <table  class='hsn-table' style='margin-top: 0px'>" +
                    "          <thead class='main-head' style='border-radius: 4px'>" +
                    "            <tr class='space-above'>" +
                    "              <th style='padding-top: 0px;'>"
            footerTableTemplate = footerTableTemplate + "                <div style='border-radius: 60px 0px 0px 0px; margin-left: -10px; background-color: #00000000;'></div>"
            footerTableTemplate = footerTableTemplate + "              </th>"
            footerTableTemplate = footerTableTemplate + "            </tr>"
            footerTableTemplate = footerTableTemplate + "          </thead>"
            // The title row uses [background_colour_2] and [fore_colour_2] inline; these tokens
            // are filled only by the colour replaces at the very end, which reaches them because
            // each copy is appended to htmlData before those replaces run.
            footerTableTemplate = footerTableTemplate + "" +
                    "          <tr style='background-color: [background_colour_2];color: [fore_colour_2];'>"
            // [colspan] occurs in the title row and in the closing row, and one replace fills
            // both, so the title and the rounded closing bar span the same number of columns as
            // the data rows.
            footerTableTemplate = footerTableTemplate + "            <td colspan='[colspan]' style='border-radius: 40px 40px 0px 0px; border-color: #00000000'>[footer_table_name]</td>"
            footerTableTemplate = footerTableTemplate + "          </tr>"
            // Data rows are inserted exactly as the footer structure provides them, with no
            // encoding or wrapping.
            footerTableTemplate = footerTableTemplate + "\t      [footer_table_data_rows]"
            footerTableTemplate = footerTableTemplate + "          <!-- Footer style tr for table above -->"
            footerTableTemplate = footerTableTemplate + "          <tr>"
            footerTableTemplate = footerTableTemplate + "            <td colspan='[colspan]' style='background-color: [background_colour_2]; border-radius: 0px 0px 40px 40px; border-color: #00000000;'><div>&nbsp;</div></td>"
            footerTableTemplate = footerTableTemplate + "          </tr>"
            footerTableTemplate = footerTableTemplate + "        </table>"
            var reportFooterTable: String
            // Table that holds the voucher's own footer table markup through [report_footer_rows];
            // it is appended once, after every summary table.
            reportFooterTable = "<table class='hsn-table' style='margin-top: 0px'>" +
                    "         <thead class='main-head' style='border-radius: 4px'>" +
                    "           <tr class='space-above'>" +
                    "             <th style='padding-top: 0px;'>"
            reportFooterTable = reportFooterTable + "               <div style='border-radius: 60px 0px 0px 0px; margin-left: -10px; background-color: #00000000;'></div>"
            reportFooterTable = reportFooterTable + "             </th>"
            reportFooterTable = reportFooterTable + "           </tr>" +
                    "         </thead>"
            reportFooterTable = reportFooterTable + "         [report_footer_rows]"
            // The tfoot holds one empty cell whose div the tfoot CSS rules make 100px high with
            // transparent borders, leaving blank space below the footer rows.
            reportFooterTable = reportFooterTable + "         <tfoot>" +
                    "\t   \t<tr><td><div></div></td></tr>" +
                    "         </tfoot>"
            reportFooterTable = reportFooterTable + "       </table>"
            var pageFooter: String
            // Starts with </div> to close the table-content div opened before the header table,
            // then adds the footer bar with contact details and the logo again.
            pageFooter = "</div>" +
                    "  <footer>" +
                    "\t<div class='s3-Footer'>" +
                    "      <div class='s3-footer-contact'>" +
                    "        <div class='firsts'>"
            // The phone and envelope glyphs are numeric character references; the tokens after
            // them are shared with the banner and filled by the same replace calls.
            pageFooter = pageFooter + "          <p class='phone-icon'>&#x1F4DE; [company_contact_number]</p>"
            pageFooter = pageFooter + "          <p class='phone-icon'>&#9993; [company_email_id]</p>"
            pageFooter = pageFooter + "        </div>" +
                    "        <div class='seconds'>"
            pageFooter = pageFooter + "          [company_logo]"
            pageFooter = pageFooter + "        </div>" +
                    "      </div>" +
                    "    </div>" +
                    "  </footer>"

            // Closes body and html, so pageFooter must be the last fragment appended; anything
            // added after it would fall outside the document element.
            pageFooter = pageFooter + "</body></html>"
            //End Invoice HTML Template

            val showDueDate = Singleton.getSharedPreferences(context).getBoolean("dueDatePref", true)
            // These switches decide which optional pairs enter the voucher header: the due date
            // shows unless turned off, while dispatch details and the time stamp show only when
            // turned on.
            val showDispatchDetails = Singleton.getSharedPreferences(context).getBoolean("dispatchDetailsPref", false)
            val showTimeStamp = Singleton.getSharedPreferences(context).getBoolean("timeStampPref", false)
            // Each label preference falls back to a string resource when unset; where a label is
            // passed to replace, ?: "" turns a null result into an empty label.
            val taxNoPref = Singleton.getSharedPreferences(context).getString("taxNoInvoicePref", context.getString(R.string.tax_no))
            val taxNo2Pref = Singleton.getSharedPreferences(context).getString("taxNo2InvoicePref", context.getString(R.string.tax_no2))
            val taxNo3Pref = Singleton.getSharedPreferences(context).getString("taxNo3InvoicePref", context.getString(R.string.tax_no3))
            val datedPref = Singleton.getSharedPreferences(context).getString("datedPref", context.getString(R.string.dated))
            val dueDateValuePref = Singleton.getSharedPreferences(context).getString("dueDateValuePref", context.getString(R.string.due_date))
            val purchaseOrderNoLabel = Singleton.getSharedPreferences(context).getString("purchaseOrderNoLabel", context.getString(R.string.purchase_order_no))
            val supplierInvoiceNoLabel = Singleton.getSharedPreferences(context).getString("supplierInvoiceNoLabel", context.getString(R.string.supplier_invoice_no))
            val timeStampPref = Singleton.getSharedPreferences(context).getString("timeStampLabelPref", context.getString(R.string.time_stamp))
            val disptachDocNoLabel = Singleton.getSharedPreferences(context).getString("dispatchDocNoLabel", context.getString(R.string.disptach_doc_no))
            val destinationLabel = Singleton.getSharedPreferences(context).getString("destinationLabel", context.getString(R.string.destination))
            val dispatchThroughLabel = Singleton.getSharedPreferences(context).getString("dispatchThroughLabel", context.getString(R.string.disptached_through))
            val salesPersonTxtPref = Singleton.getSharedPreferences(context).getString("salesPersonTxtPref", context.getString(R.string.salesperson))
            val totalPref = Singleton.getSharedPreferences(context).getString("totalPref", context.getString(R.string.total))

            // Collects the optional header pairs, each a label cell plus a value cell. They are
            // laid out two pairs per row below, so their count drives both the number of rows and
            // the rowspan of the QR cell.
            var voucherInfoValues = ArrayList<String>()
            // True only when the IRN is neither null nor blank; it adds a fifth column to the
            // header table, holding the QR cell in the first row and the IRN text in the bill-to
            // row.
            val showIRN = !(eInvoiceDetailStructure.e_invoice_irn == null || eInvoiceDetailStructure.e_invoice_irn.isNullOrBlank())
            // The reference pair is always first, so the list is never empty and the loop below
            // always emits at least one row.
            voucherInfoValues.add("<td><strong>[voucher_reference_number_label]</strong></td><td>: [voucher_reference_number]</td>")
            if (showDueDate) voucherInfoValues.add("<td><strong>[voucher_due_date_label]</strong></td><td>: [voucher_due_date]</td>")
            // The three dispatch pairs are added together or not at all, so they always fill three
            // consecutive slots.
            if (showDispatchDetails) {
                voucherInfoValues.add("<td><strong>[voucher_dispatch_document_number_label]</strong></td><td>: [voucher_dispatch_document_number]</td>")
                voucherInfoValues.add("<td><strong>[voucher_dispatch_through_label]</strong></td><td>: [voucher_dispatch_through]</td>")
                voucherInfoValues.add("<td><strong>[voucher_dispatch_destination_label]</strong></td><td>: [voucher_dispatch_destination]</td>")
            }
            // The e-way bill and exchange rate pairs skip the token step: label and value are
            // written straight in, and the value is not HTML-encoded.
            if (!voucherDetailStructure.voucher_e_way_bill.isNullOrBlank()) {
                voucherInfoValues.add("<td><strong>"+ context.getString(R.string.e_way_bill) +"</strong></td><td>: "+ voucherDetailStructure.voucher_e_way_bill +"</td>")

            }
            if (!voucherDetailStructure.exchangeRate.isNullOrBlank()){
                voucherInfoValues.add("<td><strong>"+ context.getString(R.string.exchange_rate) +"</strong></td><td>: "+ voucherDetailStructure.exchangeRate +"</td>")
            }
            // When switched on, the time stamp pair is always the last slot.
            if (showTimeStamp) voucherInfoValues.add("<td><strong>[voucher_time_stamp_label]</strong></td><td>: [voucher_time_stamp]</td>")

            var tempInvoiceValues = ""
            // First header row: voucher number and date, plus the optional QR cell. It is always
            // present and is not part of the paired list.
            tempInvoiceValues = tempInvoiceValues + "<tr><td><strong>[voucher_number_label]</strong></td><td>: [voucher_number]</td>"
            tempInvoiceValues = tempInvoiceValues + "<td><strong>[voucher_date_label]</strong></td>"
            tempInvoiceValues = tempInvoiceValues + "<td>: [voucher_date]</td>"
            // The rowspan counts the paired rows, rounded up, and adds one for this first row.
            // With 5 pairs, (5 + 1) / 2 + 1 gives 4 rows; with 1 pair, (1 + 1) / 2 + 1 gives 2.
            if (showIRN) {
                // QR code cell spans all rows of the voucher info pairs
                tempInvoiceValues = tempInvoiceValues + "<td width=14%  style='vertical-align: center; text-align: center' rowspan=" + ((voucherInfoValues.size + 1) / 2 + 1) + ">"
                // An image is emitted only when either QR source is set, the same test used when
                // the image path is created later. The [qrCodeImageString] token is filled with
                // that path, and the value of BKConstants.randomCacheKey() is appended right after
                // it inside src.
                if (!eInvoiceDetailStructure.e_invoice_signed_qrcode.isNullOrBlank() || !eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl.isNullOrBlank())
                    tempInvoiceValues = tempInvoiceValues + "<img src=\"file://[qrCodeImageString]" + BKConstants.randomCacheKey() + "\" style=\"width:100px;\"/></td>"
                else
                    tempInvoiceValues = tempInvoiceValues + "&nbsp;</td>"
            }
            tempInvoiceValues = tempInvoiceValues + "</tr>"

            // isRold is true when the next pair opens a new row: pairs at even positions open a
            // tr, and pairs at odd positions close it.
            var isRold = true
            for (x in 0 until voucherInfoValues.size) {
                if (isRold) tempInvoiceValues = tempInvoiceValues + "<tr>" + voucherInfoValues[x]
                else tempInvoiceValues = tempInvoiceValues + voucherInfoValues[x] + "</tr>"
                isRold = !isRold
            }
            // After an odd count the last row is still open, so an empty label and value pair pads
            // it to four cells and closes it. With 3 pairs the rows hold pairs 0 and 1, then pair
            // 2 and the padding.
            if (!isRold) tempInvoiceValues = tempInvoiceValues + "<td><strong>&nbsp;</strong></td><td>&nbsp;</td></tr>"

            // A row of four empty cells adds a blank line between the voucher pairs and the
            // address blocks.
            tempInvoiceValues = tempInvoiceValues +
                    "<tr>" +
                    "<td><strong>&nbsp;</strong></td>" +
                    "<td>&nbsp;</td>" +
                    "<td><strong>&nbsp;</strong></td>" +
                    "<td>&nbsp;</td>" +
                    "</tr>"

            // Billed-to and shipped-to blocks each span two columns, matching the four label and
            // value columns above.
            tempInvoiceValues = tempInvoiceValues +
                    "<tr style='vertical-align: top'><td colspan=2><strong>[voucher_bill_to_label]:</strong><br>[voucher_bill_to_detail]</td>" +
                    "<td colspan=2><strong>[voucher_ship_to_label]:</strong><br>[voucher_ship_to_detail]</td>"

            // When the IRN is shown it fills the fifth column of this row; the QR cell's rowspan
            // ends before the blank row, so the two do not overlap.
            tempInvoiceValues = tempInvoiceValues + if (showIRN) "<td style='vertical-align: center; text-align: center; word-wrap:break-word'>IRN: [e_invoice_irn]</td>" else ""
            tempInvoiceValues = tempInvoiceValues + "</tr>"
            // Swaps the assembled rows in now, before the replace chain, so their label and value
            // tokens and [qrCodeImageString] are filled by the later steps.
            htmlData = htmlData.replace("[tempVoucherHeaderDetailTable]", tempInvoiceValues)

            // Each summary section is appended only when its colspan is above zero, so the colspan
            // doubles as the presence flag. The four sections always come in this order, after the
            // item table and before the report footer table.
            if (voucherFooterDetailStructure.footer_HSN_summary_colspan > 0) {
                // Works on a fresh copy of the shared shell; the title is a fixed English string.
                var tempData = footerTableTemplate.replace("[footer_table_name]", "HSN Summary")
                tempData = tempData.replace("[footer_table_data_rows]", voucherFooterDetailStructure.footer_HSN_summary_data_rows)
                tempData = tempData.replace("[colspan]", voucherFooterDetailStructure.footer_HSN_summary_colspan.toString())
                htmlData += tempData
            }

            if (voucherFooterDetailStructure.footer_tax_summary_colspan > 0) {
                var tempData = footerTableTemplate.replace("[footer_table_name]", "Tax Summary")
                tempData = tempData.replace("[footer_table_data_rows]", voucherFooterDetailStructure.footer_tax_summary_data_rows)
                tempData = tempData.replace("[colspan]", voucherFooterDetailStructure.footer_tax_summary_colspan.toString())
                htmlData += tempData
            }

            if (voucherFooterDetailStructure.footer_receipt_payment_detail_colspan > 0) {
                // The title depends on the voucher type: Receipt for the sales type resource,
                // Payment Details: for any other type.
                var tempData = footerTableTemplate.replace("[footer_table_name]", if (voucherDetailStructure.voucher_type == context.getString(R.string.v_type_sales)) "Receipt" else "Payment Details:")
                tempData = tempData.replace("[footer_table_data_rows]", voucherFooterDetailStructure.footer_receipt_payment_detail_data_rows)
                tempData = tempData.replace("[colspan]", voucherFooterDetailStructure.footer_receipt_payment_detail_colspan.toString())
                htmlData += tempData
            }

            if (voucherFooterDetailStructure.footer_last_three_receipt_detail_colspan > 0) {
                // Same choice with Last 3 in front, giving for example Last 3 Receipt for a sales
                // voucher.
                var tempData = footerTableTemplate.replace("[footer_table_name]", "Last 3 ${if (voucherDetailStructure.voucher_type == context.getString(R.string.v_type_sales)) "Receipt" else "Payment Details:"}")
                tempData = tempData.replace("[footer_table_data_rows]", voucherFooterDetailStructure.footer_last_three_receipt_detail_data_rows)
                tempData = tempData.replace("[colspan]", voucherFooterDetailStructure.footer_last_three_receipt_detail_colspan.toString())
                htmlData += tempData
            }

            // The report footer table follows the summaries, and the page footer goes last because
            // it closes the open div, body and html.
            htmlData += reportFooterTable
            htmlData += pageFooter

            // Joins the two company address lines with <br>, which is added only after a non-blank
            // first line. First line A and second B give A<br>B; a blank first line and B give B;
            // A with no second line gives A<br>. Both blank give &nbsp;.
            var companyAddress = if ((companyDetailStructure.company_address1 == null || companyDetailStructure.company_address1!!.isBlank())
                    && (companyDetailStructure.company_address2 == null || companyDetailStructure.company_address2!!.isBlank()))
                "&nbsp;"
            else
            {
                var tempCompanyAddress = companyDetailStructure.company_address1 ?: ""
                tempCompanyAddress = tempCompanyAddress + if (tempCompanyAddress.isBlank()) "" else "<br>"
                tempCompanyAddress = tempCompanyAddress + (companyDetailStructure.company_address2 ?: "")
                tempCompanyAddress
            }

            var companySlogan = ""
            var companyTaxRegns = ""
            // With gst on and first registration ab, the slogan becomes AB using the default
            // locale and companyTaxRegns stays empty, so a second registration Y is added with no
            // leading separator, giving L2: Y.
            if (companyDetailStructure.company_tax_regn != null && !companyDetailStructure.company_tax_regn!!.isBlank())
            {
                if (gst) companySlogan = companyDetailStructure.company_tax_regn?.uppercase(Locale.getDefault()) ?: ""
                else {
                    companyTaxRegns = "$taxNoPref: " + companyDetailStructure.company_tax_regn
                    companySlogan = "&nbsp;"
                }
            }
            else companySlogan = "&nbsp;"

            // ";" is appended only after a non-empty list and before a present registration. With
            // GST off and only the first two registrations "X" and "Y", the result is "L1: X;L2: Y",
            // where L1 and L2 are the label preferences.
            companyTaxRegns = companyTaxRegns + if (companyTaxRegns.isBlank() || companyDetailStructure.company_tax_regn2.isNullOrBlank()) "" else ";"
            if (companyDetailStructure.company_tax_regn2 != null && !companyDetailStructure.company_tax_regn2!!.isBlank()) {
                companyTaxRegns = companyTaxRegns + "$taxNo2Pref: " + companyDetailStructure.company_tax_regn2
            }
            companyTaxRegns = companyTaxRegns + if (companyTaxRegns.isBlank() || companyDetailStructure.company_tax_regn3.isNullOrBlank()) "" else ";"
            if (companyDetailStructure.company_tax_regn3 != null && !companyDetailStructure.company_tax_regn3!!.isBlank()){
                companyTaxRegns = companyTaxRegns + "$taxNo3Pref: " + companyDetailStructure.company_tax_regn3
            }

            // Builds the rows for the other-charge token. Entries follow the map's iteration
            // order: the first becomes a bold th row and every later one a plain td row. Keys and
            // values are inserted as they are, and a null map leaves the string empty.
            var otherChargeHTML = ""
            run {
                if (itemTableDetailStructure.item_table_footer_other_charge_hashmap != null) {
                    var isLeft = true
                    for (item in itemTableDetailStructure.item_table_footer_other_charge_hashmap!!.entries) {
                        if (isLeft) {
                            val tempKey = "<th style='font-weight: bold;'>" + item.key + "</th>"
                            val tempValue = "<th style='font-weight: bold;'>" + item.value + "</th>"
                            otherChargeHTML = otherChargeHTML + "<tr>" + tempKey + tempValue + "</tr>"
                            isLeft = false
                        } else {
                            val tempKey = "<td>" + item.key + "</td>"
                            val tempValue = "<td>" + item.value + "</td>"
                            otherChargeHTML = otherChargeHTML + "<tr>" + tempKey + tempValue + "</tr>"
                        }
                    }
                }
            }

            // Rows for the outstanding token: every entry, the first included, becomes a two-cell
            // td row in the map's iteration order.
            var footerHTML = ""
            run {
                if (itemTableDetailStructure.item_table_footer_HTML != null) {
                    for (item in itemTableDetailStructure.item_table_footer_HTML!!.entries) {
                        val tempKey = "<td>" + item.key + "</td>"
                        val tempValue = "<td>" + item.value + "</td>"
                        footerHTML = footerHTML + "<tr>" + tempKey + tempValue + "</tr>"
                    }
                }
            }

            // Rewrites the voucher's footer table markup before insertion: every <td gets a
            // transparent-border style attribute, each <span contenteditable> becomes a
            // left-aligned div, and every </span> becomes </div>. For example <td>x</td> turns
            // into <td style= 'border-color: #00000000' >x</td>.
            val item_table_footer_HTML = voucherDetailStructure.voucher_footer_table.replace("<td", "<td style= 'border-color: #00000000' ")
                    .replace("<span contenteditable>", "<div style='text-align:left'>").replace("</span>", "</div>")
            // Main fill step; each replace rewrites every occurrence, so tokens used in both
            // banner and page footer are filled once here. Company fields go in as given, phone
            // and email fall back to &nbsp; when blank, and the reference label is the purchase
            // order label for the sales type and the supplier invoice label otherwise. Reference,
            // dispatch and narration values pass through escapeHtml.
            htmlData = htmlData.replace("[company_name]", companyDetailStructure.company_name)
                    .replace("[company_slogan]", companySlogan)
                    .replace("[company_address]", companyAddress!!)
                    .replace("[company_tax_regns]", companyTaxRegns)
                    .replace("[company_contact_number]", if (companyDetailStructure.company_phone == null || companyDetailStructure.company_phone!!.isBlank()) "&nbsp;" else companyDetailStructure.company_phone!!)
                    .replace("[company_email_id]", if (companyDetailStructure.company_email_id == null || companyDetailStructure.company_email_id!!.isBlank()) "&nbsp;" else companyDetailStructure.company_email_id!!)
                    .replace("[company_logo]", companyDetailStructure.company_logo_html ?: "")
                    .replace("[voucher_name]", voucherDetailStructure.voucher_title)
                    .replace("[voucher_number_label]", invoiceNoString)
                    .replace("[voucher_number]", voucherDetailStructure.voucher_number)
                    .replace("[voucher_date_label]", datedPref ?: "")
                    .replace("[voucher_date]", voucherDetailStructure.voucher_date)
                    .replace("[voucher_due_date_label]", dueDateValuePref ?: "")
                    .replace("[voucher_due_date]", voucherDetailStructure.voucher_due_date ?: "")
                    .replace("[voucher_reference_number_label]", if (voucherDetailStructure.voucher_type == context.getString(R.string.v_type_sales)) purchaseOrderNoLabel?:"" else supplierInvoiceNoLabel?:"")
                    .replace("[voucher_reference_number]", escapeHtml(voucherDetailStructure.voucher_reference_number))
                    .replace("[voucher_time_stamp_label]", timeStampPref ?: "")
                    .replace("[voucher_time_stamp]", voucherDetailStructure.voucher_time_stamp ?: "")
                    .replace("[voucher_dispatch_document_number_label]", disptachDocNoLabel ?: "")
                    .replace("[voucher_dispatch_document_number]", escapeHtml(voucherDetailStructure.voucher_dispatch_document_number))
                    .replace("[voucher_dispatch_through_label]", dispatchThroughLabel ?: "")
                    .replace("[voucher_dispatch_through]", escapeHtml(voucherDetailStructure.voucher_dispatch_through))
                    .replace("[voucher_dispatch_destination_label]", destinationLabel ?: "")
                    .replace("[voucher_dispatch_destination]", escapeHtml(voucherDetailStructure.voucher_dispatch_destination))
                    .replace("[voucher_sales_person_label]", salesPersonTxtPref ?: "")
                    .replace("[voucher_sales_person]", voucherDetailStructure.voucher_sales_person ?: "")
                    .replace("[voucher_narration_label]", context.getString(R.string.remarks))
                    .replace("[voucher_narration]", escapeHtml(voucherDetailStructure.voucher_narration))
                    .replace("[voucher_total_amount_label]", totalPref ?: "")
                    .replace("[voucher_total_amount]", voucherDetailStructure.voucher_amount)

            // eInvoice QR code: signed QR code first, then the ZRA QR code URL
            val qrCodeImageString: String = if (!eInvoiceDetailStructure.e_invoice_signed_qrcode.isNullOrBlank())
                // The signed QR code is preferred over zra_e_invoice_qrcodeUrl. The chosen value
                // is parsed as a Uri and handed to createQRCodeImage with a fixed file name, and
                // the result is forced non-null with !!, so a null result throws. With neither
                // source set the path is empty, the case in which no img tag was emitted.
                BKConstants.createQRCodeImage(Uri.parse(eInvoiceDetailStructure.e_invoice_signed_qrcode), "eInvoiceQRCode.jpg")!!
            else if (!eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl.isNullOrBlank())
                BKConstants.createQRCodeImage(Uri.parse(eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl), "eInvoiceQRCode.jpg")!!
            else ""

            // Fills the QR path, the IRN text and the item table fragments; their tokens sit in
            // the header rows and the main table, both already in htmlData. Null fragments become
            // empty strings.
            htmlData = htmlData.replace("[qrCodeImageString]", qrCodeImageString)
                    .replace("[e_invoice_irn]", eInvoiceDetailStructure.e_invoice_irn ?: "")
                    .replace("[item_table_header_th_columns]", itemTableDetailStructure.item_table_header_HTML ?: "")
                    .replace("[item_table_row_td_columns]", itemTableDetailStructure.item_table_body_HTML ?: "")
                    .replace("[item_table_total_row_HTML]", itemTableDetailStructure.item_table_total_row_HTML ?: "")
                    .replace("[item_table_footer_other_charge]", otherChargeHTML)
                    .replace("[item_table_footer_previous_oustanding]", footerHTML)


            val temp_item_table_HTML: String? = itemTableDetailStructure.item_table_header_HTML
            // The column count is the number of times the text <th occurs in the header fragment:
            // splitting around n matches yields n + 1 parts. A null header falls back to 5.
            var colspan = if (temp_item_table_HTML != null) temp_item_table_HTML.split("<th").size - 1 else 5
            var leftColspan = 5
            var rightColspan = 5
            // Even counts split evenly; odd counts give the extra column to the left narration
            // cell. 6 columns give 3 and 3, 7 give 4 and 3, and the fallback 5 gives 3 and 2.
            if (colspan % 2 == 0) {
                leftColspan = colspan / 2
                rightColspan = leftColspan
            }
            else {
                rightColspan = colspan / 2
                leftColspan = rightColspan + 1
            }

            // Inserts the rewritten footer table markup and the two computed colspans into the row
            // below the items.
            htmlData = htmlData.replace("[report_footer_rows]", item_table_footer_HTML)
                .replace("[div_style_top_left_cell]", "style='border-radius: 60px 0px 0px 0px; margin-left: 0px'")
                .replace("[div_style_top_right_cell]", "style='border-radius: 0px 60px 0px 0px; margin-right: 0px'")
                .replace("[sub_total_left_colspan]", leftColspan.toString())
                .replace("[sub_total_right_colspan]", rightColspan.toString())

            // Billed-to block: the encoded customer name, then each optional field on its own <br>
            // line when it is non-null, non-blank and not exactly "0". Email and phone get
            // envelope and telephone glyphs, and tax registrations use the same label preferences
            // as the company.
            var customerAddress = escapeHtml(customerDetailStructure.customer_name)
            if (customerDetailStructure.customer_address1 != null && !customerDetailStructure.customer_address1!!.isBlank()
                && customerDetailStructure.customer_address1 != "0") customerAddress = customerAddress + "<br>" + escapeHtml(customerDetailStructure.customer_address1)
            if (customerDetailStructure.customer_address2 != null && !customerDetailStructure.customer_address2!!.isBlank()
                && customerDetailStructure.customer_address2 != "0") customerAddress = customerAddress + "<br>" + escapeHtml(customerDetailStructure.customer_address2)
            if (customerDetailStructure.customer_email_id != null && !customerDetailStructure.customer_email_id!!.isBlank()
                && customerDetailStructure.customer_email_id != "0") customerAddress = customerAddress + "<br>&#x2709; " + escapeHtml(customerDetailStructure.customer_email_id)
            if (customerDetailStructure.customer_phone != null && !customerDetailStructure.customer_phone!!.isBlank()
                && customerDetailStructure.customer_phone != "0") customerAddress = customerAddress + "<br>&#9742; " + escapeHtml(customerDetailStructure.customer_phone)
            if (customerDetailStructure.customer_tax_regn != null && !customerDetailStructure.customer_tax_regn!!.isBlank()
                && customerDetailStructure.customer_tax_regn != "0") customerAddress = customerAddress + "<br>" + taxNoPref + ": " + escapeHtml(customerDetailStructure.customer_tax_regn)
            if (customerDetailStructure.customer_tax_regn2 != null && !customerDetailStructure.customer_tax_regn2!!.isBlank()
                && customerDetailStructure.customer_tax_regn2 != "0") customerAddress = customerAddress + "<br>" + taxNo2Pref + ": " + escapeHtml(customerDetailStructure.customer_tax_regn2)
            if (customerDetailStructure.customer_tax_regn3 != null && !customerDetailStructure.customer_tax_regn3!!.isBlank()
                && customerDetailStructure.customer_tax_regn3 != "0") customerAddress = customerAddress + "<br>" + taxNo3Pref + ": " + escapeHtml(customerDetailStructure.customer_tax_regn3)
            // With gst on, Place Of Supply is always appended, using the string form of
            // customer_place_of_supply.
            if (gst) customerAddress = customerAddress + "<br>Place Of Supply: " + escapeHtml(customerDetailStructure.customer_place_of_supply.toString())

            var shippingAddress = ""
            // If shipping name, phone and address are all blank, the shipped-to block repeats the
            // billed-to block exactly. Otherwise only the shipping fields are used, each skipped
            // when blank or "0"; each field after the name starts with <br>, so with no name but
            // address X the block begins <br>X.
            if ((customerDetailStructure.customer_shipping_name == null || customerDetailStructure.customer_shipping_name!!.isBlank())
                && (customerDetailStructure.customer_shipping_phone == null || customerDetailStructure.customer_shipping_phone!!.isBlank())
                && (customerDetailStructure.customer_shipping_address == null || customerDetailStructure.customer_shipping_address!!.isBlank()))
                shippingAddress = customerAddress
            else
            {
                if (customerDetailStructure.customer_shipping_name != null && !customerDetailStructure.customer_shipping_name!!.isBlank()
                    && customerDetailStructure.customer_shipping_name != "0") shippingAddress = shippingAddress + escapeHtml(customerDetailStructure.customer_shipping_name)
                if (customerDetailStructure.customer_shipping_address != null && !customerDetailStructure.customer_shipping_address!!.isBlank()
                    && customerDetailStructure.customer_shipping_address != "0") shippingAddress = shippingAddress + "<br>" + escapeHtml(customerDetailStructure.customer_shipping_address)
                if (customerDetailStructure.customer_shipping_phone != null && !customerDetailStructure.customer_shipping_phone!!.isBlank()
                    && customerDetailStructure.customer_shipping_phone != "0") shippingAddress = shippingAddress + "<br>&#9742; " + escapeHtml(customerDetailStructure.customer_shipping_phone)
            }

            // Pixel sizes for two font-size tokens: the body size is 17, and the detail size is
            // 1.2 times that, 20.4, rounded to 20.
            val bodyFontSize = 17
            val detailFontSize: Int = (1.2 * 17).roundToInt()

            // Block headings are fixed English strings, unlike most labels, which come from
            // preferences or resources.
            htmlData = htmlData.replace("[voucher_bill_to_label]", "Details of Receiver (Billed To)")
                .replace("[voucher_bill_to_detail]", customerAddress)
                .replace("[voucher_ship_to_label]", "Details of Consignee (Shipped To)")
                .replace("[voucher_ship_to_detail]", shippingAddress)
                .replace("[company_detail_font_size_in_pixcel]", "$detailFontSize")
                .replace("[body_font_size_in_pixcel]", "$bodyFontSize")
            // Colours are filled last, so one pass each covers the CSS custom properties and the
            // inline colours of every appended summary table. Each preference has a default, and
            // the ?: repeats it in case the stored value is null.
            htmlData = htmlData.replace("[background_colour_1]", Singleton.getSharedPreferences(context).getString("templatePrimaryColorPref", "#E01B33") ?: "#E01B33")
            htmlData = htmlData.replace("[background_colour_2]", Singleton.getSharedPreferences(context).getString("templateSecondaryColorPref", "#232A33") ?: "#232A33")
            // Text colours pair with the backgrounds: fore_colour_1 with background_colour_1, and
            // fore_colour_2 with background_colour_2 in the CSS variables and in the summary title
            // rows.
            htmlData = htmlData.replace("[fore_colour_1]", Singleton.getSharedPreferences(context).getString("templatePrimaryTextColorPref", "#F5F5F5") ?: "#F5F5F5")
            htmlData = htmlData.replace("[fore_colour_2]", Singleton.getSharedPreferences(context).getString("templateSecondaryTextColorPref", "#F0F8FF") ?: "#F0F8FF")
            // Returns the completed document as one string.
            return htmlData
        }
    }

}
