/*
 * Builds one invoice or voucher as a single HTML page string for this template style. Colours and
 * labels come from shared preferences and string resources, and the data comes from the structures
 * in the value map. generateInvoiceWithNewTemplate first joins fixed markup that holds bracketed
 * tokens such as [company_name] and appends the blocks in page order. It then fills a
 * LinkedHashMap of token values and replaces each token across the whole string in insertion
 * order. A few tokens are resolved earlier by direct replace calls: the header detail table, and
 * the name, rows and colspan of each summary table.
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

/**
 * Holds no state; its only public function lives in the companion object, so callers use
 * TemplateStyle12.generateInvoiceWithNewTemplate without creating an instance.
 */
class TemplateStyle12 {

    companion object {
        /**
         * Escapes a value with TextUtils.htmlEncode, so characters such as <, >, & and quotes show
         * as text rather than markup. Null becomes an empty string, so nullable fields can be
         * passed in directly. Most company, customer and voucher text goes through this before it
         * lands in the page, while fields that already carry markup are inserted as they are.
         */
        private fun htmlText(value: String?): String = TextUtils.htmlEncode(value ?: "")

        /**
         * Returns the complete HTML page. invoiceValuesHash must hold the six structures under
         * exactly the keys read below; a missing entry, or one of another type, makes its cast
         * throw. dh is read only for its GST flag. That flag decides whether the company tax
         * number goes into the slogan slot and whether the bill-to block gets a place of supply
         * line.
         */
        fun generateInvoiceWithNewTemplate(context: Context, dh: DataHelper, invoiceNoString: String, invoiceValuesHash: HashMap<String, Any>): String {

            var isGst = dh.isGst()

            val companyDetailStructure: StructCompanyDetails = invoiceValuesHash["companyDetailStructure"] as StructCompanyDetails
            val voucherDetailStructure: StructVoucherDetails = invoiceValuesHash["voucherDetailStructure"] as StructVoucherDetails
            val customerDetailStructure: StructCustomerDetails = invoiceValuesHash["customerDetailStructure"] as StructCustomerDetails
            val eInvoiceDetailStructure: StructElectronicInvoiceDetails = invoiceValuesHash["eInvoiceDetailStructure"] as StructElectronicInvoiceDetails
            val itemTableDetailStructure: StructItemTableDetails = invoiceValuesHash["itemTableDetailStructure"] as StructItemTableDetails
            val voucherFooterDetailStructure: StructVoucherFooterDetails = invoiceValuesHash["voucherFooterDetailStructure"] as StructVoucherFooterDetails

            // htmlFile grows by appending blocks in page order: the head and style, the header
            // region, the header detail table, the item table, up to four summary tables, the
            // report table and the closing footer. Tokens stay literal until the replacement loop
            // at the end.
            var htmlFile ="<!DOCTYPE html> <html>"

            //Create Style
            var styleString = ""
            // The :root block defines CSS variables from the [background_colour_*] and
            // [fore_colour_*] tokens, which are filled from the template colour preferences only
            // at the very end. The rest of the stylesheet reads them through var(), so a change to
            // one preference recolours the table headers, the total row, the header bars and the
            // footer shapes together.
            styleString += "  <head><meta http-equiv='content-type' content='text/html; charset=UTF-8' name='viewport' content='width=device-width'><title></title><style>"+
                    ":root {" +
                    "       --primary-color: [background_colour_1];" +
                    "       --primary-fore-color: [fore_colour_1];" +
                    "       --secondary-color: [background_colour_2];" +
                    "       --secondary-fore-color: [fore_colour_2];" +
                    "       --default-text-color: #Black;" +
                    "       --light-color: #bcbcbc;" +
                    "       --td-padding-top: 10px;" +
                    "       --td-padding-bottom: 10px;" +
                    "     }"

            // These are print-only rules. The header and footer elements become fixed to the top
            // and bottom of each printed page, and summary tables avoid splitting across a page
            // break. Several margins are overridden with !important, so the printed layout differs
            // from the screen layout defined below.
            styleString += "" +
                    "      @media print {" +
                    "       header," +
                    "       footer { display: block; position: fixed; left: 0; right: 0; }" +
                    "       body { padding: 0; margin: 0; color: #232a33; font-family: Calibri, Calibri, Arial, Helvetica, sans-serif; zoom: 70% !important; }" +
                    "       header { top: 0; }" +
                    "       footer { bottom: 0; }" +
                    "       .hsn-table { page-break-inside: avoid; }" +
                    "       .hsn-table-2 { page-break-inside: avoid; margin-bottom: 0px !important; }" +
                    "       .top-table { margin-top: 450px !important; }" +
                    "       .second { margin-top: 210px !important; margin-bottom: -160px !important; margin-left: 10px !important; }" +
                    "       .s2-second { margin-bottom: -160px !important; }" +
                    "       .s2-invoice { display: flex; align-items: center; }" +
                    "       .s2-invoice { margin-bottom: 120px; }" +
                    "       .s4-invoice { margin-bottom: 40px; }" +
                    "       .table-content { margin-top: -430px !important; }" +
                    "     }"

            // Cell padding for th and td comes from the --td-padding variables. The thead cells
            // and the .change total row both take the primary colour pair, so the item table
            // header and the total row always share one colour scheme.
            styleString += "" +
                    "     body { padding: 0; margin-top: -100px; margin: 0; color: #232a33; font-family: Calibri, Calibri, Arial, Helvetica, sans-serif; zoom: 85%; }" +
                    "     .document-versions form { display: flex; flex-wrap: nowrap; }" +
                    "     .main-small-table { margin: 70px; }" +
                    "     .document-versions { float: right; }" +
                    "     form { text-align: right; }" +
                    "     form .item { margin-right: 60px; padding: 10px 0px; }" +
                    "     .item { padding-top: 5px; padding-bottom: 5px; padding-right: 25px; }" +
                    "     .div { display: flex; justify-content: center; }" +
                    "     div .top { display: flex; justify-content: space-between; align-items: center; margin-bottom: 20px; margin-left: 60px; margin-right: 60px; }" +
                    "     div .top .company { text-align: center; }" +
                    "     .company img { margin-bottom: -25px; width: 100px; height: 100px; }" +
                    "     .phone { line-height: 1.5; margin-top: 140px; font-size: 17px; }" +
                    "     table { border-left: 0; margin-top: 0px; border-collapse: collapse; width: 100%; overflow: hidden; }" +
                    "     .table-content { margin-top: 40px; margin-left: 60px; margin-right: 60px; }" +
                    "     .hsn-table { border-radius: 40px 40px 40px 40px; }" +
                    "     th," +
                    "     td { border: 1px solid rgb(229, 229, 229); padding: var(--td-padding-top) 10px var(--td-padding-bottom) 10px; text-align: center; }" +
                    "     thead th { background-color: Var(--primary-color); color: var(--primary-fore-color); }" +
                    "     .Footer { position: relative; margin-top: -500px; }" +
                    "     .space-above th { border-color: rgba(0, 0, 0, 0); padding-top: 280px; background-color: rgba(0, 0, 0, 0); }" +
                    "     .space-above div { background-color: Var(--primary-color); height: 30px; margin-left: -30px; padding-left: 15px; padding-top: 20px; }" +
                    "     tfoot { display: table-footer-group; }" +
                    "     tfoot tr td div { height: 70px; }" +
                    "     tfoot tr td { border-color: rgba(0, 0, 0, 0); }" +
                    "     .info-table1 { margin-top: 30px; border-radius: 0; margin-bottom: 0px; width: 80%; }" +
                    "     .info-table1 td { font-size: 17px; text-align: left; border: none; padding: 5px; }" +
                    "     .billed-to-info { margin-left: 10px; margin-top: 50px; }" +
                    "     .billed-to-info p { font-size: 17px; }" +
                    "     .bill-head { font-weight: bold; }" +
                    "     .total { background: var(--secondary-color); color: White; border-radius: 0px 0px 0px 00px; }" +
                    "     .right-table { border-radius: 0; }" +
                    "     .right-table tr { background-color: #ffffff; }" +
                    "     .change td { background-color: Var(--primary-color); color: var(--primary-fore-color); }" +
                    "     .terms { color: red; }" +
                    "     .top-table { padding: 10px; border-radius: 40px; margin-top: -77px; margin-bottom: 40px; }" +
                    "     .invoice h2 { font-size: 20px; font-weight: 600; }" +
                    "     .empty { width: 240px; }" +
                    "     .footer { display: flex; justify-content: end; border-top: 4px solid var(--secondary-color); margin-top: 100px; background-color: var(--primary-color); }" +
                    "     .footer h4 { padding: 0px 8px; }" +
                    "     .container-head { display: flex; background-color: var(--secondary-color); align-items: center; }" +
                    "     .partition { margin-top: 20px; padding: 10px; }" +
                    "     .partition1 { width: 35%; text-align: center; }" +
                    "     .partition2 { flex-grow: 1; margin-top: 0px; border-left: 1px solid #bdbdbd; padding-left: 60px; }" +
                    "     .partition2 h1 { font-size: 17px; }" +
                    "     .S4-container-head { background-color: var(--primary-color); display: flex; align-items: center; height: 210px; }" +
                    "     .s4-invoice { display: flex; justify-content: end; margin: -20px 40px; }" +
                    "     .s4-invoice h3 { font-size: 32px; }" +
                    "     .s4-Footer { height: 40px; background-color: FFE502; display: flex; justify-content: center; width: 100%; align-items: center; }" +
                    "     .s4-Footer h3 { font-size: 24px; }" +
                    "     .s4-company { text-align: center; background-color: #232a33; padding: 40px 40px; position: absolute; top: 0; left: 40; }" +
                    "     .S4-contact { margin-left: 350px; text-align: inherit; }" +
                    "     .S6-container-head { display: flex; justify-content: space-between; align-items: center; }" +
                    "     .S6-header-content { padding: 0px 80px; }" +
                    "     .s6-tax-invoice { display: flex; justify-content: space-between; align-items: center; border-top: 2px solid var(--secondary-color); border-bottom: 2px solid var(--secondary-color); margin-left: 40px; margin-right: 40px; margin-bottom: 20px; }" +
                    "     .s6-contact { display: flex; }" +
                    "     .s6-contact .items { margin-left: 20px; }" +
                    "     .s3-empty { width: 100%; background-color: 800000; height: 40px; }" +
                    "     .s6-Footer { width: 100%; align-items: center; display: flex; justify-content: space-between; position: relative; }" +
                    "     .s6-Footer h3 { font-size: 17px; }" +
                    "     .s6-footer-contact { display: flex; align-items: center; border: 6px solid #FAE45A; background-color: white; padding: 10px; margin-left: 40px; }" +
                    "     .s6-footer-contact .firsts { border-right: 2px solid rgb(92, 92, 92); padding-right: 7px; }" +
                    "     .s6-footer-contact .seconds { padding: 8px; }" +
                    "     .s6-company { display: flex; justify-content: center; width: 300px; }" +
                    "     .s6-header-box { background-color: var(--secondary-color); width: 50px; height: 50px; }" +
                    "     .parallelogram { width: 550px; height: 41px; background-color: Var(--primary-color); border-radius: 0px 0px 0px 60px; }" +
                    "     .parallelogram-2 { width: 41px; height: 400px; background-color: Var(--primary-color); border-radius: 0px 0px 3px 60px; position: absolute; right: 0; }" +
                    "     .l-shape { width: 600px; height: 600px; position: relative; }" +
                    "     .vertical-line," +
                    "     .horizontal-line { background-color: var(--secondary-color); position: absolute; }" +
                    "     .vertical-line { width: 41px; height: 100%; left: 0; border-radius: 0 76px 0px 0px; }" +
                    "     .horizontal-line { width: 100%; height: 41px; bottom: 0; border-radius: 0px 60px 0px 0px; }" +
                    "     .s6-footer-box { background-color: var(--primary-color); width: 50px; height: 50px; position: absolute; bottom: 0; right: 0; }" +
                    "     .s6-thank { position: absolute; margin-top: 70px; left: 80px; top: 440px; }"

            // </style> and then </head> close the head before the body starts, so any further CSS
            // has to be added to styleString above this line.
            styleString = styleString + "</style>"

            //End Style
            styleString = styleString + "</head>"

            htmlFile+=styleString
            // The body opened here is closed only inside htmlEnd, which therefore has to stay the
            // last block appended.
            htmlFile+="<body>"

            //****** HTML File Generation Starts During Generation Of PDF
            var bodyString = ""

            //Create Header Region
            bodyString += "<div>" +
                    "    <div style='display: flex; justify-content: space-between;'>" +
                    "      <div class='s6-header-box'></div>" +
                    "      <div style='position: absolute; right: 0;'>"
            // The two divs draw a wide bar 41px high and a narrow bar 41px wide and 400px high,
            // both in the primary colour. They sit in an absolutely positioned box at the right
            // edge, opposite the small secondary-coloured square on the left.
            bodyString += "        <div class='parallelogram '></div>"
            bodyString += "        <div class='parallelogram-2 '></div>"
            bodyString += "      </div>"
            bodyString += "    </div>"

            bodyString += "    <div class='S6-container-head'>"
            bodyString += "      <div class='s6-partition s6-partition1'>"
            bodyString += "        <div class='s6-company'>"
            // [company_logo] is replaced by company_logo_html unchanged, so logo markup built
            // elsewhere renders as it is; a null logo leaves this cell empty.
            bodyString += "          [company_logo]"
            bodyString += "        </div>"
            bodyString += "      </div>"

            bodyString += "      <div class='S6-header-content'>"
            bodyString += "        <div class='Punjabi'>"
            bodyString += "          [company_address]"
            bodyString += "        </div>"
            bodyString += "        <div class='s6-contact'>"
            bodyString += "          <div>"
            bodyString += "            <h3>PH:[company_contact_number] <br>Email:[company_email_id] </h3>"
            bodyString += "          </div>"
            bodyString += "          <div class='items'>"
            // In GST mode the slot holds the upper-cased company tax registration; otherwise it
            // holds a non-breaking space. [company_tax_regns] then carries the remaining labelled
            // tax numbers under the same heading.
            bodyString += "            <h3>[company_slogan] [company_tax_regns]</h3>"
            bodyString += "          </div>"
            bodyString += "        </div>"
            bodyString += "      </div>"
            bodyString += "    </div>"

            bodyString += "    <div class='s6-tax-invoice'>"
            bodyString += "      <h3 style='font-size: 20px; font-weight: 800; color: black; margin-top: 10px; margin-bottom: 10px;'>[company_name]</h3>"
            bodyString += "      <h2 style='font-size: 20px; margin: 0px 30px;'>[voucher_name]</h2>"
            bodyString += "    </div>"
            bodyString += "  </div>"

            bodyString += "  <div></div>"
            //End Header Region

            htmlFile+=bodyString

            //Body Region
            //Information Region
            var voucherTableClose = "<div class='table-content'>" +
                    "      <div class='top-table'>" +
                    "         <div style='display: flex'>" +
                    "          <div style='flex: 1'>"
            //Common Subpart
            voucherTableClose += "              <table class='info-table1' style='border-collapse: collapse;table-layout: fixed;width: 100%'>"
            // This token has no entry in the replacement map. It is swapped for the built header
            // detail rows by a direct replace just before this block is appended. The tokens
            // inside those rows are filled later, together with all the others.
            voucherTableClose += "                  [tempVoucherHeaderDetailTable]"
            voucherTableClose += "              </table>"
            voucherTableClose += "          </div> "
            voucherTableClose += "      </div>"
            // Only three of the four divs opened above are closed here. The outer table-content
            // div stays open around the item and summary tables and is closed by the first </div>
            // of htmlEnd.
            voucherTableClose += "  </div>"

            //Item Table Header
            val itemTableHead = "<table> <thead class='main-head' style='border-radius: 4px'>" +
                    "     [item_table_header_th_columns]" +
                    "   </tr>" +
                    " </thead>"

            //Table Panel Start
            var itemTableClose = "<tbody>" +
                    "     [item_table_row_td_columns]" +
                    "   </tbody>" +
                    "              [item_table_total_row_HTML]" +
                    "         "
            //Table Panel End

            //Item Table End
            itemTableClose += "" +
                    "       <tr>" +
                    "         <td colspan='[sub_total_left_colspan]' style='border-color: #00000000; padding-left: 0; padding-right: 60px;'>" +
                    "           <div style='border: 1px solid #bcbcbc; margin-top: 0px; padding-left: 60px;'>"
            // The narration box fills the left cell of the summary row and the totals table fills
            // the right cell. Their two colspans are computed from the item header's column count,
            // so together they span the full item table width.
            itemTableClose += "             <p style='font-weight: bold; font-style: italic; text-align: left;'>[voucher_narration_label]:</p>"
            itemTableClose += "             <p style='text-align: left;'>[voucher_narration]</p>"
            itemTableClose += "           </div>"
            itemTableClose += "         </td>"

            itemTableClose += "         <td  colspan='[sub_total_right_colspan]' style='padding: 0; margin-left: 0; border-left: #00000000;'>"
            //Common Subpart
            itemTableClose += "           <table align='right'  style='margin-top: 0px; margin-left: 0px'>"
            // Other charge rows come before the total row and previous outstanding rows come after
            // it. Both sets of rows are built further down from item table maps.
            itemTableClose += "             [item_table_footer_other_charge]"
            itemTableClose += "             <tr class='change'>"
            itemTableClose += "               <td style='border-color: #00000000;'>[voucher_total_amount_label]</td>"
            itemTableClose += "               <td align='right'>[voucher_total_amount]</td>"
            itemTableClose += "             </tr>"
            itemTableClose += "             [item_table_footer_previous_oustanding]"
            itemTableClose += "           </table>"
            itemTableClose += "         </td>"
            itemTableClose += "       </tr>"
            // This closes the table opened by itemTableHead, so the two blocks have to be appended
            // one right after the other. itemTableHead closes a header row it never opens, so the
            // opening <tr> has to come from the header HTML.
            itemTableClose += " </table>"

            //HSN Table Start
            var footerTableEnd ="      <table  class='hsn-table' style='margin-top: 0px'>" +
                    "          <thead class='main-head' style='border-radius: 4px'>" +
                    "            <tr class='space-above'>" +
                    "              <th style='padding-top: 0px;'>"
            footerTableEnd += "                <div style='border-radius: 60px 0px 0px 0px; margin-left: -10px; background-color: #00000000;'></div>"
            footerTableEnd += "              </th>"
            footerTableEnd += "            </tr>"
            footerTableEnd += "          </thead>"

            // The per-table replace calls below leave these colour tokens untouched. Every copy of
            // this block keeps them until the final loop sets them to the primary colour pair.
            footerTableEnd += "          <tr style='background-color: [background_colour_1];color: [fore_colour_1];'>"
            // [colspan] appears in both the title row and the closing row, and String.replace
            // swaps both. As a result, the rounded top and bottom bars span the same number of
            // columns as the data rows.
            footerTableEnd += "            <td colspan='[colspan]' style='border-radius: 40px 40px 0px 0px; border-color: #00000000'>[footer_table_name]</td>"
            footerTableEnd += "          </tr>"
            // The data rows come from voucherFooterDetailStructure already rendered as HTML and
            // are inserted without encoding.
            footerTableEnd += "\t      [footer_table_data_rows]"

            footerTableEnd += "          <!-- Footer style tr for table above -->"
            footerTableEnd += "          <tr>"
            footerTableEnd += "            <td colspan='[colspan]' style='background-color: [background_colour_1]; border-radius: 0px 0px 40px 40px; border-color: #00000000;'><div>&nbsp;</div></td>"
            footerTableEnd += "          </tr>"
            //HSN Table End
            footerTableEnd +="        </table>"

            //Report Table Start
            var reportTableEnd ="<table class='hsn-table' style='margin-top: 0px'>" +
                    "         <thead class='main-head' style='border-radius: 4px'>" +
                    "           <tr class='space-above'>" +
                    "             <th style='padding-top: 0px;'>"
            reportTableEnd += "               <div style='border-radius: 60px 0px 0px 0px; margin-left: -10px; background-color: #00000000;'></div>"
            reportTableEnd += "             </th>"
            reportTableEnd += "           </tr>"
            reportTableEnd += "         </thead>"
            // Filled with voucher_footer_table after its cells lose their borders and its editable
            // spans are turned into left-aligned divs; see footerTable further down.
            reportTableEnd += "         [report_footer_rows]"
            reportTableEnd += "         <tfoot>"
            // The empty footer row takes its 70px height from the tfoot div rule, which leaves
            // blank space under the report rows.
            reportTableEnd += "\t   \t<tr><td><div></div></td></tr>"
            reportTableEnd += "         </tfoot>"
            //Report Table End
            reportTableEnd +="       </table>"
            //End Body Region

            var htmlEnd ="</div>"

            //Footer Region
            htmlEnd += "  <footer>" +
                    "\t<div class='s6-Footer'>" +
                    "\t    <div class='l-shape'>"
            // The vertical and horizontal lines inside the 600px l-shape box draw a
            // secondary-coloured L at the bottom left. A primary-coloured square sits at the
            // bottom right. In print, the footer element is fixed to the bottom of the page.
            htmlEnd += "\t        <div class='vertical-line'></div>"
            htmlEnd += "\t        <div class='horizontal-line'></div>"
            htmlEnd += "\t    </div>"
            htmlEnd += "\t    <h3 class='s6-thank' style='font-size:17px;'>Thank You <br><span style='font-size: 17px;'></span></h3>"
            htmlEnd += "\t    <div class='s6-footer-box'></div>"
            htmlEnd += "    </div>"
            htmlEnd += "  </footer>"
            //End Footer Region

            htmlEnd += "</body>"
            //******* HTML File Generation Ends

            htmlEnd += "</html>"

            // Display switches read from shared preferences. The due date row is shown by default,
            // while dispatch details and the timestamp are hidden by default. Each flag only
            // decides whether its rows are added to the header detail list below.
            var showDueDateOnA5 = Singleton.getSharedPreferences(context)
                .getBoolean("dueDatePref", true)
            var showDispatchDetailsOnA5 = Singleton.getSharedPreferences(context)
                .getBoolean("dispatchDetailsPref", false)
            var showTimestampOnA5 = Singleton.getSharedPreferences(context)
                .getBoolean("timeStampPref", false)
            // Labels fall back to string resources when the preference key is missing. getString
            // can still return null, so most later uses add ?: "" before storing the label.
            var taxNoTxt = Singleton.getSharedPreferences(context)
                .getString("taxNoInvoicePref",context.getString(R.string.tax_no))
            var taxNo2Txt = Singleton.getSharedPreferences(context)
                .getString("taxNo2InvoicePref",context.getString(R.string.tax_no2))
            var taxNo3Txt = Singleton.getSharedPreferences(context)
                .getString("taxNo3InvoicePref",context.getString(R.string.tax_no3))
            var datedTxt = Singleton.getSharedPreferences(context)
                .getString("datedPref",context.getString(R.string.dated))
            var dueDateTxt = Singleton.getSharedPreferences(context)
                .getString("dueDateValuePref",context.getString(R.string.due_date))
            var purchaseOrderNoTxt = Singleton.getSharedPreferences(context)
                .getString("purchaseOrderNoLabel",context.getString(R.string.purchase_order_no))
            var supplierInvoiceNoTxt = Singleton.getSharedPreferences(context)
                .getString("supplierInvoiceNoLabel",context.getString(R.string.supplier_invoice_no))
            var timeStampTxt = Singleton.getSharedPreferences(context)
                .getString("timeStampLabelPref",context.getString(R.string.time_stamp))
            var dispatchDocNoTxt = Singleton.getSharedPreferences(context)
                .getString("dispatchDocNoLabel",context.getString(R.string.disptach_doc_no))
            var destinationTxt = Singleton.getSharedPreferences(context)
                .getString("destinationLabel",context.getString(R.string.destination))
            var dispatchThroughTxt = Singleton.getSharedPreferences(context)
                .getString("dispatchThroughLabel",context.getString(R.string.disptached_through))
            var salesPersonTxt = Singleton.getSharedPreferences(context)
                .getString("salesPersonTxtPref",context.getString(R.string.salesperson))
            var totalTxt = Singleton.getSharedPreferences(context)
                .getString("totalPref",context.getString(R.string.total))

            //Data Rows => Left Column, Right Column
            var voucherHeaderDetailTable = ArrayList<String>()
            // A present IRN adds a QR cell to the first detail row and an IRN cell to the bill-to
            // row. Both are keyed off this one flag, so those rows always gain their extra cell
            // together.
            val is_eInvoice_irn_blank = eInvoiceDetailStructure.e_invoice_irn.isNullOrBlank()

            // ZRA mode needs both the enabled flag and a non-blank signed invoice. It is checked
            // only when no IRN is present, so an IRN always takes precedence.
            val isZRAenabled = (eInvoiceDetailStructure.zra_e_invoice_enabled == true &&
                    !eInvoiceDetailStructure.e_invoice_signed_invoice.isNullOrBlank()
                    )
            //Add Left Column Data
            voucherHeaderDetailTable.add("<td><strong>[voucher_reference_number_label]</strong></td><td>: [voucher_reference_number]</td>")
            // The reference number entry is always first, and the optional entries follow in this
            // fixed order. With every switch on and both the e-way bill and the exchange rate
            // present, the list holds eight entries, which become four paired rows.
            if(showDueDateOnA5) {
                voucherHeaderDetailTable.add("<td><strong>[voucher_due_date_label]</strong></td><td>: [voucher_due_date]</td>")
            }
            if(showDispatchDetailsOnA5) {
                voucherHeaderDetailTable.add("<td><strong>[voucher_dispatch_document_number_label]</strong></td><td>: [voucher_dispatch_document_number]</td>")
                voucherHeaderDetailTable.add("<td><strong>[voucher_dispatch_through_label]</strong></td><td>: [voucher_dispatch_through]</td>")
                voucherHeaderDetailTable.add("<td><strong>[voucher_dispatch_destination_label]</strong></td><td>: [voucher_dispatch_destination]</td>")
            }
            // The e-way bill and exchange rate rows use resource labels and encoded values written
            // in directly rather than tokens. Each appears only when the voucher has a non-blank
            // value.
            if(!voucherDetailStructure.voucher_e_way_bill.isNullOrBlank()){
                voucherHeaderDetailTable.add("<td><strong>"+context.getString(R.string.e_way_bill)+"</strong></td><td>: "+htmlText(voucherDetailStructure.voucher_e_way_bill)+"</td>")
            }
            if(!voucherDetailStructure.exchangeRate.isNullOrBlank()){
                voucherHeaderDetailTable.add("<td><strong>"+context.getString(R.string.exchange_rate)+"</strong></td><td>: "+htmlText(voucherDetailStructure.exchangeRate)+"</td>")
            }
            if(showTimestampOnA5) {
                voucherHeaderDetailTable.add("<td><strong>[voucher_time_stamp_label]</strong></td><td>: [voucher_time_stamp]</td>")
            }
            // The first row holds the voucher number and date as four cells, plus an optional
            // fifth QR cell that spans downward. It is built apart from the paired list, so it is
            // present whatever the switches say.
            var voucherHeaderDetailTableString = "<tr><td><strong>[voucher_number_label]</strong></td><td>: [voucher_number]</td>"+
                    "<td><strong>[voucher_date_label]</strong></td>"+
                    "<td>: [voucher_date]</td>"

            if(!is_eInvoice_irn_blank) {
                // Detail cells are paired two per row, so half the list rounded up, plus the voucher
                // number row, gives the QR cell's rowspan. For example, 4 entries give 2 paired
                // rows and rowspan 3, which covers the number row and both paired rows.
                val spanIndex = ((voucherHeaderDetailTable.size+1)/2)+1
                voucherHeaderDetailTableString +=  "<td width=14%  style='vertical-align: center; text-align: center' rowspan="+spanIndex+">"
                if(!eInvoiceDetailStructure.e_invoice_signed_qrcode.isNullOrBlank() || !eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl.isNullOrBlank()) {
                    val randomString = BKConstants.randomCacheKey()
                    voucherHeaderDetailTableString += "<img src=\"file://[qrCodeImageString]${randomString}\" style=\"width:100px;\"/></td>"
                }else{
                    voucherHeaderDetailTableString += "&nbsp;</td>"
                }
            }else if(isZRAenabled){
                // Same rowspan rule as the IRN case. For example, with only the reference number
                // entry, (1+1)/2+1 gives 2, which covers the number row and the one paired row.
                val spanIndex = ((voucherHeaderDetailTable.size+1)/2)+1
                voucherHeaderDetailTableString += "<td width=14%  style='vertical-align: center; text-align: center' rowspan="+spanIndex+">"
                // Unlike the IRN case, only the ZRA QR URL is checked here to decide whether an
                // image is shown.
                if(!eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl.isNullOrBlank()) {
                    val randomString = BKConstants.randomCacheKey()
                    voucherHeaderDetailTableString += "<img src=\"file://[qrCodeImageString]${randomString}\" style=\"width:100px;\"/></td>"
                }else{
                    voucherHeaderDetailTableString += "&nbsp;</td>"
                }
            }
            voucherHeaderDetailTableString += "</tr>"
            //Two data cells per row
            var isRowStart = true
            // Entries alternate between opening and closing a row, so entries 1 and 2 share a row,
            // 3 and 4 share the next, and so on. isRowStart ends false only when the count is odd.
            for(item in voucherHeaderDetailTable) {
                if (isRowStart) {
                    voucherHeaderDetailTableString += "<tr>"+item
                    isRowStart = false
                } else {
                    voucherHeaderDetailTableString += item+"</tr>"
                    isRowStart = true
                }
            }

            //Fill the empty right column of an unfinished row
            if (!isRowStart) {
                // For example, with 3 entries the second row gets entry 3 plus this empty label
                // and value pair, so it keeps the same four cells as the rows above.
                voucherHeaderDetailTableString += "<td><strong>&nbsp;</strong></td><td>&nbsp;</td></tr>"
            }

            // Adds a blank four-cell spacer row, then the bill-to and ship-to blocks, each
            // spanning two columns. Neither row falls under the QR rowspan, which ends with the
            // last paired row.
            voucherHeaderDetailTableString += "<tr>" +
                    "<td><strong>&nbsp;</strong></td>" +
                    "<td>&nbsp;</td>" +
                    "<td><strong>&nbsp;</strong></td>" +
                    "<td>&nbsp;</td>" +
                    "</tr>"+
                    "<tr style='vertical-align: top'><td colspan=2><strong>[voucher_bill_to_label]:</strong><br>" +
                    "[voucher_bill_to_detail]</td><td colspan=2><strong>[voucher_ship_to_label]:</strong><br>[voucher_ship_to_detail]</td>"

            //Add e_invoice_irn
            if (!is_eInvoice_irn_blank) {
                // With an IRN present, this fifth cell sits in the bill-to row, in the column the
                // QR cell occupies above it.
                voucherHeaderDetailTableString += "<td style='vertical-align: center; text-align: center; word-wrap:break-word'>IRN: [e_invoice_irn]</td>"
            }
            //Close Html
            voucherHeaderDetailTableString += "</tr>"
            // The detail table is substituted only now. Its tokens, such as [voucher_number], stay
            // in htmlFile and are filled by the final loop.
            bodyString = voucherTableClose.replace("[tempVoucherHeaderDetailTable]",voucherHeaderDetailTableString)
            htmlFile+=bodyString

            //Item Table Header
            bodyString = itemTableHead
            htmlFile+=bodyString

            //Add Item Table Rows
            bodyString = itemTableClose
            htmlFile+=bodyString

            //Replace Footer Section
            //Footer First Table
            if(voucherFooterDetailStructure.footer_HSN_summary_colspan > 0) {
                //Add Footer Col Span Value
                val footerBlockString = footerTableEnd
                    .replace("[footer_table_name]","HSN Summary")
                    .replace("[footer_table_data_rows]",voucherFooterDetailStructure.footer_HSN_summary_data_rows)
                    .replace("[colspan]",voucherFooterDetailStructure.footer_HSN_summary_colspan.toString())
                // Each summary table is a fresh copy of footerTableEnd with its own title, rows
                // and colspan. A colspan of zero or less leaves that table out. The tables print
                // in this order: HSN, tax, receipt or payment, and last three.
                bodyString = footerBlockString
                htmlFile+=bodyString
            }
            //Footer Second Table
            if(voucherFooterDetailStructure.footer_tax_summary_colspan > 0) {
                //Add Footer Col Span Value
                val footerBlockString = footerTableEnd
                    .replace("[footer_table_name]","Tax Summary")
                    .replace("[footer_table_data_rows]",voucherFooterDetailStructure.footer_tax_summary_data_rows)
                    .replace("[colspan]",voucherFooterDetailStructure.footer_tax_summary_colspan.toString())
                bodyString = footerBlockString
                htmlFile+=bodyString
            }
            //Footer Third Table
            if(voucherFooterDetailStructure.footer_receipt_payment_detail_colspan > 0) {
                //Add Footer Col Span Value
                val footerBlockString = footerTableEnd
                    .replace("[footer_table_name]",if(voucherDetailStructure.voucher_type == context.getString(R.string.v_type_sales)) "Receipt" else "Payment Details:")
                    .replace("[footer_table_data_rows]",voucherFooterDetailStructure.footer_receipt_payment_detail_data_rows)
                    .replace("[colspan]",voucherFooterDetailStructure.footer_receipt_payment_detail_colspan.toString())
                // The title is Receipt when voucher_type equals the sales type string resource,
                // and Payment Details: otherwise.
                bodyString = footerBlockString
                htmlFile+=bodyString
            }
            //Footer Fourth Table
            if(voucherFooterDetailStructure.footer_last_three_receipt_detail_colspan > 0) {
                //Add Footer Col Span Value
                var footerBlockString = footerTableEnd
                    .replace("[footer_table_name]","Last 3 "+if(voucherDetailStructure.voucher_type == context.getString(R.string.v_type_sales)) "Receipt" else "Payment Details:")
                    .replace("[footer_table_data_rows]",voucherFooterDetailStructure.footer_last_three_receipt_detail_data_rows)
                    .replace("[colspan]",voucherFooterDetailStructure.footer_last_three_receipt_detail_colspan.toString())
                // The prefix joins the whole if expression, giving Last 3 Receipt for sales and
                // Last 3 Payment Details: for everything else.
                bodyString = footerBlockString
                htmlFile+=bodyString
            }

            // The report table is always appended, even when voucher_footer_table is empty.
            // htmlEnd then closes the content div, the body and the html element.
            bodyString = reportTableEnd
            htmlFile+=bodyString

            bodyString = htmlEnd

            htmlFile+=bodyString

            //Create Hash for Replcements, insertion order is the replacement order
            val Hashtemp = LinkedHashMap<String, String>()
            //***************** Replace [variable_name] for Company Data
            Hashtemp.put("company_name", htmlText(companyDetailStructure.company_name))

            // companyTaxNos collects labelled registrations separated by semicolons. In GST mode
            // the first registration goes to the slogan instead, so this string starts empty.
            var companyTaxNos = ""
            if (!companyDetailStructure.company_tax_regn.isNullOrBlank()) {
                if (isGst) {
                    // In GST mode the registration is upper-cased with the device's default locale
                    // before it is encoded.
                    Hashtemp.put("company_slogan", htmlText(companyDetailStructure.company_tax_regn?.uppercase(Locale.getDefault())))
                } else {
                    companyTaxNos = "${taxNoTxt}: ${htmlText(companyDetailStructure.company_tax_regn)}"
                    Hashtemp.put("company_slogan", "&nbsp;")
                }
            } else {
                Hashtemp.put("company_slogan", "&nbsp;")
            }

            if (companyDetailStructure.company_address1.isNullOrBlank() && companyDetailStructure.company_address2.isNullOrBlank()) {
                Hashtemp.put("company_address", "&nbsp;")
            } else {
                val address1 = htmlText(companyDetailStructure.company_address1)
                var address1symbol = ""
                // The break is added only after a non-blank first line, so a lone second line has
                // no leading break. A lone first line "A" with a null second line yields "A<br>",
                // because htmlText turns null into "".
                if (address1.isNotBlank()) {
                    address1symbol = "<br>"
                }
                val combineAddress =
                    address1 + address1symbol + htmlText(companyDetailStructure.company_address2)
                Hashtemp.put("company_address", combineAddress)
            }

            // A semicolon is added only when text already exists and the next registration is
            // present. For example, non-GST with regn "A", regn2 "B" and regn3 blank gives
            // "label1: A;label2: B". In GST mode the same values give "label2: B", because "A"
            // went to the slogan.
            if (companyTaxNos.isNotBlank() && !companyDetailStructure.company_tax_regn2.isNullOrBlank()) {
                companyTaxNos += ";"
            }
            if (!companyDetailStructure.company_tax_regn2.isNullOrBlank()) {
                companyTaxNos += "${taxNo2Txt}: ${htmlText(companyDetailStructure.company_tax_regn2)}"
            }
            if (companyTaxNos.isNotBlank() && !companyDetailStructure.company_tax_regn3.isNullOrBlank()) {
                companyTaxNos += ";"
            }
            if (!companyDetailStructure.company_tax_regn3.isNullOrBlank()) {
                companyTaxNos += "${taxNo3Txt}: ${htmlText(companyDetailStructure.company_tax_regn3)}"
            }
            Hashtemp.put("company_tax_regns", companyTaxNos)

            // A blank phone or email becomes a non-breaking space, so the fixed PH and Email
            // labels in the header still show, just without a value.
            if (!companyDetailStructure.company_phone.isNullOrBlank()) {
                Hashtemp.put("company_contact_number", htmlText(companyDetailStructure.company_phone))
            } else {
                Hashtemp.put("company_contact_number", "&nbsp;")
            }
            if (!companyDetailStructure.company_email_id.isNullOrBlank()) {
                Hashtemp.put("company_email_id", htmlText(companyDetailStructure.company_email_id))
            } else {
                Hashtemp.put("company_email_id", "&nbsp;")
            }
            Hashtemp.put("company_logo", companyDetailStructure.company_logo_html ?: "")

            //***************** Replace [variable_name] for Voucher Data
            Hashtemp.put("voucher_name", htmlText(voucherDetailStructure.voucher_title))
            // invoiceNoString labels the voucher number cell as it is, without encoding.
            Hashtemp.put("voucher_number_label", invoiceNoString)
            Hashtemp.put("voucher_number", htmlText(voucherDetailStructure.voucher_number))
            Hashtemp.put("voucher_date_label", datedTxt ?: "")

            Hashtemp.put("voucher_date", htmlText(voucherDetailStructure.voucher_date))
            Hashtemp.put("voucher_due_date_label", dueDateTxt ?: "")
            Hashtemp.put("voucher_due_date", htmlText(voucherDetailStructure.voucher_due_date))
            var referenceLabel = ""
            // Sales vouchers label the reference as a purchase order number; every other type
            // labels it as a supplier invoice number.
            if(voucherDetailStructure.voucher_type==context.getString(R.string.v_type_sales)){
                referenceLabel = purchaseOrderNoTxt ?: ""
            }else {
                referenceLabel = supplierInvoiceNoTxt ?: ""
            }
            Hashtemp.put("voucher_reference_number_label", referenceLabel)
            Hashtemp.put("voucher_reference_number", htmlText(voucherDetailStructure.voucher_reference_number))

            Hashtemp.put("voucher_time_stamp_label", timeStampTxt ?: "")
            Hashtemp.put("voucher_time_stamp", htmlText(voucherDetailStructure.voucher_time_stamp))
            Hashtemp.put("voucher_dispatch_document_number_label", dispatchDocNoTxt ?: "")
            Hashtemp.put("voucher_dispatch_document_number", htmlText(voucherDetailStructure.voucher_dispatch_document_number))
            Hashtemp.put("voucher_dispatch_through_label", dispatchThroughTxt ?: "")
            Hashtemp.put("voucher_dispatch_through", htmlText(voucherDetailStructure.voucher_dispatch_through))
            Hashtemp.put("voucher_dispatch_destination_label", destinationTxt ?: "")
            Hashtemp.put("voucher_dispatch_destination", htmlText(voucherDetailStructure.voucher_dispatch_destination))
            Hashtemp.put("voucher_sales_person_label", salesPersonTxt ?: "")
            Hashtemp.put("voucher_sales_person", htmlText(voucherDetailStructure.voucher_sales_person))
            val remarksLabel = context.getString(R.string.remarks)
            Hashtemp.put("voucher_narration_label", remarksLabel)
            Hashtemp.put("voucher_narration", htmlText(voucherDetailStructure.voucher_narration))

            Hashtemp.put("voucher_total_amount_label", totalTxt ?: "")
            Hashtemp.put("voucher_total_amount", htmlText(voucherDetailStructure.voucher_amount))
            // The signed e-invoice QR is preferred over the ZRA URL. The string that
            // BKConstants.createQRCodeImage returns for the parsed value and file name becomes the
            // image path, and !! throws if that call returns null. With neither source, the path
            // is empty.
            if (!eInvoiceDetailStructure.e_invoice_signed_qrcode.isNullOrBlank()) {
                //Get File Name
                val imgString =
                    BKConstants.createQRCodeImage(Uri.parse(eInvoiceDetailStructure.e_invoice_signed_qrcode), "eInvoiceQRCode.jpg")
                Hashtemp.put("qrCodeImageString", imgString!!)
            }else if(!eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl.isNullOrBlank()){
                val imgString = BKConstants.createQRCodeImage(Uri.parse(eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl), "eInvoiceQRCode.jpg")
                Hashtemp.put("qrCodeImageString", imgString!!)
            } else {
                Hashtemp.put("qrCodeImageString", "")
            }
            Hashtemp.put("e_invoice_irn", htmlText(eInvoiceDetailStructure.e_invoice_irn))

            // Item table header, body and total row HTML are inserted unencoded, and a null piece
            // becomes empty.
            Hashtemp.put("item_table_header_th_columns", itemTableDetailStructure.item_table_header_HTML ?: "")
            Hashtemp.put("item_table_row_td_columns", itemTableDetailStructure.item_table_body_HTML ?: "")
            Hashtemp.put("item_table_total_row_HTML", itemTableDetailStructure.item_table_total_row_HTML ?: "")
            var otherChargeHTML = ""
            val otherChargeHashmap = itemTableDetailStructure.item_table_footer_other_charge_hashmap
            if (otherChargeHashmap != null) {
                // The first entry renders as bold header cells and later entries as plain cells.
                // Titles and prices are inserted without encoding.
                var isFirstFlag = true
                for ((titleTxt, price) in otherChargeHashmap.entries) {
                    //Title
                    if (isFirstFlag) {
                        otherChargeHTML += "<tr><th style='font-weight: bold;'>${titleTxt}</th><th style='font-weight: bold;'>${price}</th></tr>"
                    } else {
                        otherChargeHTML += "<tr><td>${titleTxt}</td><td>${price}</td></tr>"
                    }
                    isFirstFlag = false
                }
            }
            Hashtemp.put("item_table_footer_other_charge", otherChargeHTML)
            var outstandingHTML: String = ""
            //OutstandingHTML
            val outstandingHashmap = itemTableDetailStructure.item_table_footer_HTML
            if (outstandingHashmap != null) {
                // Every previous outstanding entry becomes a plain two-cell row, with title and
                // price inserted unencoded.
                for ((titleTxt, price) in outstandingHashmap.entries) {
                    //Title
                    outstandingHTML += "<tr><td>${titleTxt}</td><td>${price}</td></tr>"
                }
            }
            Hashtemp.put("item_table_footer_previous_oustanding", outstandingHTML)

            //Footer table cells without borders, editable spans as left aligned blocks
            val footerTable = voucherDetailStructure.voucher_footer_table
                .replace("<td", "<td style= 'border-color: #00000000' ")
                .replace("<span contenteditable>", "<div style='text-align:left'>")
                .replace("</span>", "</div>")

            // The summary row colspans come from the header. Splitting on "<th" yields one more
            // piece than there are matches, so a header with 7 th tags counts as 7 columns. Odd
            // counts give the extra column to the left, so 7 splits into 4 and 3, and 6 into 3 and
            // 3. Without header HTML, 5 columns are assumed, giving 3 and 2.
            var itemTableHeaderColumnCount = 5
            val itemTableHeaderHTML = itemTableDetailStructure.item_table_header_HTML
            if (itemTableHeaderHTML != null) {
                val thTagArray = itemTableHeaderHTML.split("<th")
                itemTableHeaderColumnCount = thTagArray.size - 1
            }
            var colspanFrist = 0
            var colspanSecond = 0
            if (itemTableHeaderColumnCount % 2 == 0) {
                colspanFrist = itemTableHeaderColumnCount / 2
                colspanSecond = colspanFrist
            } else {
                colspanSecond = itemTableHeaderColumnCount / 2
                colspanFrist = colspanSecond + 1
            }
            // footerTable inserts a borderless style right after every "<td" and turns "<span
            // contenteditable>" into a left-aligned div. It also turns every "</span>" into
            // "</div>".
            Hashtemp.put("report_footer_rows", footerTable)
            Hashtemp.put("div_style_top_left_cell", "style='border-radius: 60px 0px 0px 0px; margin-left: 0px'")
            Hashtemp.put("div_style_top_right_cell", "style='border-radius: 0px 60px 0px 0px; margin-right: 0px'")
            Hashtemp.put("sub_total_left_colspan", "${colspanFrist.toString()}")
            Hashtemp.put("sub_total_right_colspan", "${colspanSecond.toString()}")

            // billTo starts with the encoded customer name. Each further line is added only when
            // its field is non-blank and not the literal "0". Email is prefixed with an envelope
            // character, phone with a telephone character, and tax numbers with their preference
            // labels.
            var billTo =  htmlText(customerDetailStructure.customer_name)
            if (!customerDetailStructure.customer_address1.isNullOrBlank() && customerDetailStructure.customer_address1 !=  "0") {
                billTo+="<br>${htmlText(customerDetailStructure.customer_address1)}"
            }
            if (!customerDetailStructure.customer_address2.isNullOrBlank() && customerDetailStructure.customer_address2 !=  "0") {
                billTo+="<br>${htmlText(customerDetailStructure.customer_address2)}"
            }
            if (!customerDetailStructure.customer_email_id.isNullOrBlank() && customerDetailStructure.customer_email_id !=  "0") {
                billTo+="<br>&#x2709; ${htmlText(customerDetailStructure.customer_email_id)}"
            }
            if (!customerDetailStructure.customer_phone.isNullOrBlank() && customerDetailStructure.customer_phone !=  "0") {
                billTo+="<br>&#9742; ${htmlText(customerDetailStructure.customer_phone)}"
            }
            if (!customerDetailStructure.customer_tax_regn.isNullOrBlank() && customerDetailStructure.customer_tax_regn !=  "0") {
                billTo+="<br>$taxNoTxt: ${htmlText(customerDetailStructure.customer_tax_regn)}"
            }
            if (!customerDetailStructure.customer_tax_regn2.isNullOrBlank() && customerDetailStructure.customer_tax_regn2 !=  "0") {
                billTo+="<br>$taxNo2Txt: ${htmlText(customerDetailStructure.customer_tax_regn2)}"
            }
            if (!customerDetailStructure.customer_tax_regn3.isNullOrBlank() && customerDetailStructure.customer_tax_regn3 !=  "0") {
                billTo+="<br>$taxNo3Txt: ${htmlText(customerDetailStructure.customer_tax_regn3)}"
            }
            // The place of supply line is added only in GST mode.
            if(isGst) {
                billTo+="<br>Place Of Supply: ${htmlText("${customerDetailStructure.customer_place_of_supply}")}"
            }

            var shipTo = ""
            // Ship-to reuses the whole bill-to block only when the shipping name, phone and
            // address are all blank. Otherwise only the shipping fields present are used, so a
            // blank shipping name with an address gives text that starts with a line break.
            if (customerDetailStructure.customer_shipping_name.isNullOrBlank() && customerDetailStructure.customer_shipping_phone.isNullOrBlank() && customerDetailStructure.customer_shipping_address.isNullOrBlank()) {
                shipTo = billTo
            } else {
                if (!customerDetailStructure.customer_shipping_name.isNullOrBlank() && customerDetailStructure.customer_shipping_name != "0") {
                    shipTo += htmlText(customerDetailStructure.customer_shipping_name)
                }
                if (!customerDetailStructure.customer_shipping_address.isNullOrBlank() && customerDetailStructure.customer_shipping_address != "0") {
                    shipTo += "<br>${htmlText(customerDetailStructure.customer_shipping_address)}"
                }
                if (!customerDetailStructure.customer_shipping_phone.isNullOrBlank() && customerDetailStructure.customer_shipping_phone != "0") {
                    shipTo += "<br>&#9742; ${htmlText(customerDetailStructure.customer_shipping_phone)}"
                }
            }
            Hashtemp.put("voucher_bill_to_label", "Details of Receiver (Billed To)")
            Hashtemp.put("voucher_bill_to_detail", billTo)

            Hashtemp.put("voucher_ship_to_label", "Details of Consignee (Shipped To)")
            Hashtemp.put("voucher_ship_to_detail", shipTo)

            // Worked example: 17 × 1.2 = 20.4, which Math.round turns into 20 for the company
            // size; the body size stays 17.
            val companyFontSize = 17
            val bodyFontSize = 17
            //Add Font Multiplier for All Values
            Hashtemp.put("company_detail_font_size_in_pixcel", "${Math.round(companyFontSize*1.2)}")
            Hashtemp.put("body_font_size_in_pixcel", "${(bodyFontSize)}")

            // These are colour preferences with fixed hex defaults. The ?: below repeats the same
            // default for a stored null.
            val template12PrimaryColor = Singleton.getSharedPreferences(context).getString("templatePrimaryColorPref","#E01B33")
            val template12SecondaryColor = Singleton.getSharedPreferences(context).getString("templateSecondaryColorPref","#232A33")
            val template12PrimaryTextColor = Singleton.getSharedPreferences(context).getString("templatePrimaryTextColorPref","#F5F5F5")
            val template12SecondaryTextColor = Singleton.getSharedPreferences(context).getString("templateSecondaryTextColorPref","#F0F8FF")

            // These colour keys are inserted last, so they are replaced last. This final pass
            // fills the colour tokens in the :root block and in every summary table copy.
            Hashtemp.put("background_colour_1", template12PrimaryColor ?: "#E01B33")
            Hashtemp.put("background_colour_2", template12SecondaryColor ?: "#232A33")
            Hashtemp.put("fore_colour_1", template12PrimaryTextColor ?: "#F5F5F5")
            Hashtemp.put("fore_colour_2", template12SecondaryTextColor ?: "#F0F8FF")

            //Replace Hashtemp
            for ((key, value) in Hashtemp) {
                //Replace Key found in template
                val newKey = "[${key}]"
                // Each key is wrapped in brackets, and String.replace swaps every occurrence
                // across the whole page. Keys run in insertion order, so a value put in earlier
                // that contains a later bracketed key has that token filled too. Tokens with no
                // map entry remain as literal text.
                htmlFile = htmlFile.replace(newKey, value.toString())
            }
            // The result is a single in-memory string; nothing here writes it to a file or renders
            // it.
            return htmlFile
        }
    }
}
