/*
 * Builds one complete HTML invoice page as a string from six detail objects taken out of
 * invoiceValuesHash, plus labels and colours read from shared preferences. It works in two phases.
 * First it joins fixed markup fragments that contain bracketed slots such as [voucher_number], and
 * a header-details table whose rows depend on preferences and e-invoice data. Then it runs a long
 * series of String.replace calls that fill every slot with company, voucher, customer, item and
 * footer values. The theme colours are filled last, so they also reach the summary-table copies
 * appended during assembly.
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
import kotlin.math.roundToInt

/**
 * Holds no state of its own. The generator sits in the companion object so callers can run it
 * without creating an instance, and each call works only on its arguments and on shared
 * preferences.
 */
class TemplateStyle13 {
    companion object {

        /**
         * Returns the finished HTML document. invoiceValuesHash must hold all six structure keys
         * with the expected types. invoiceNoString becomes the label beside the voucher number,
         * and dh supplies only the GST flag.
         */
        fun generateInvoiceWithNewTemplate(context: Context, dh: DataHelper, invoiceNoString: String, invoiceValuesHash: HashMap<String, Any>): String {

            // The GST flag decides where the company's first tax registration appears. It also
            // decides whether a Place Of Supply line is added to the billed-to block.
            var GST = dh.isGst
            // Each lookup uses an unchecked `as` cast. A missing key or a value of another type
            // throws here, before any HTML is produced.
            val companyDetailStructure: StructCompanyDetails = invoiceValuesHash["companyDetailStructure"] as StructCompanyDetails
            val voucherDetailStructure: StructVoucherDetails = invoiceValuesHash["voucherDetailStructure"] as StructVoucherDetails
            val customerDetailStructure: StructCustomerDetails = invoiceValuesHash["customerDetailStructure"] as StructCustomerDetails
            val eInvoiceDetailStructure: StructElectronicInvoiceDetails = invoiceValuesHash["eInvoiceDetailStructure"] as StructElectronicInvoiceDetails
            val itemTableDetailStructure: StructItemTableDetails = invoiceValuesHash["itemTableDetailStructure"] as StructItemTableDetails
            val voucherFooterDetailStructure: StructVoucherFooterDetails = invoiceValuesHash["voucherFooterDetailStructure"] as StructVoucherFooterDetails

             // The :root custom properties hold colour slots that are replaced only at the very
             // end of the method. Rules later in the stylesheet read them through var(), for
             // example thead th backgrounds and the .change total row. The @media print block
             // overrides screen values when the page is printed, for example a zoom of 70% instead
             // of 85% and larger margins on .top-table and .table-content.
             val head = "  <head>" +
                            "<meta http-equiv='content-type' content='text/html; charset=UTF-8' name='viewport' " +
                            "content='width=device-width'><title></title>" +
                            "<style>" +
                            ":root {        " +
                                "--primary-color: [background_colour_1];        " +
                                "--primary-fore-color: [fore_colour_1];        " +
                                "--secondary-color: [background_colour_2];        " +
                                "--secondary-fore-color: [fore_colour_2];        " +
                                "--default-text-color: #Black;        " +
                                "--light-color: #bcbcbc;      " +
                            "}        " +
                            "@media print {          " +
                                "header,        " +
                                "footer {          " +
                                    "display: block;          " +
                                    "position: fixed;          " +
                                    "left: 0;          " +
                                    "right: 0;        " +
                                "}          " +
                                "body {          " +
                                    "padding: 0;          " +
                                    "margin: 0;          " +
                                    "color: #232a33;          " +
                                    "font-family: Calibri, Calibri, Arial, Helvetica, sans-serif;          " +
                                    "zoom: 70% !important;        " +
                                "}          " +
                                "header {          " +
                                    "top: 0;        " +
                                "}          " +
                                "footer {          " +
                                    "bottom: 0;        " +
                                "}          " +
                                ".hsn-table {          " +
                                    "page-break-inside: avoid;        " +
                                "}          " +
                                ".top-table {          " +
                                    "margin-top: 450px !important;        " +
                                "}          " +
                                ".s2-s {          " +
                                    "margin-bottom: -160px !important;        " +
                                "}          " +
                                ".s5-invoice {          " +
                                    "display: flex;          " +
                                    "align-items: center;        " +
                                "}          " +
                                ".s5-invoice {          " +
                                    "margin-bottom: 120px;        " +
                                "}          " +
                                ".s8-footer-contact h4 {          " +
                                    "font-size: 17px !important;        " +
                                "}          " +
                                ".table-content {          " +
                                    "margin-top: -430px !important;        " +
                                "}      " +
                            "}        " +
                            "body {        " +
                            "padding: 0;        " +
                            "margin-top: -100px;        " +
                            "margin: 0;        " +
                            "color: #232a33;        " +
                            "font-family: Calibri, Calibri, Arial, Helvetica, sans-serif;        " +
                            "zoom: 85%;      " +
                            "}        " +
                            ".document-versions form {        " +
                                "display: flex;        " +
                                "flex-wrap: nowrap;      " +
                            "}        " +
                            ".main-small-table {        margin: 70px;      }        .document-versions {        " +
                                   "float: right;      }        form {        " +
                                    "text-align: right;      }        form .item {        " +
                                    "margin-right: 60px;        padding: 10px 0px;      " +
                            "}        " +
                            ".item {        " +
                                    "padding-top: 5px;        " +
                                "padding-bottom: 5px;        " +
                                "padding-right: 25px;      }        " +
                            ".header {        " +
                                    "display: flex;        justify-content: center;      }        " +
                            "header {        " +
                                    "padding: 15px 0px;      }        " +
                            "header .top {        " +
                                    "display: flex;        " +
                                    "justify-content: space-between;        " +
                                    "align-items: center;        " +
                                    "margin-bottom: 20px;       " +
                                    " margin-left: 60px;        " +
                                    "margin-right: 60px;      " +
                                    "}        " +
                           "header .top .company {        " +
                                   "text-align: center;      " +
                                "}        " +
                                "" +
                                ".company img {        " +
                                   "margin-bottom: -25px;        " +
                                    "width: 100px;        " +
                                     "height: 100px;    " +
                                    "  }        " +
                                ".phone {        " +
                                    "line-height: 1.5;        " +
                                    "margin-top: 140px;        " +
                                     "font-size: 17px;      " +
                                  "}        " +
                                "" +
                                "table {        " +
                                    "border-left: 0;       " +
                                    " margin-top: 0px;        " +
                                    "border-collapse: collapse;        " +
                                     "width: 100%;        " +
                                    "overflow: hidden;      }        " +
                                "" +
                                ".table-content {        " +
                                    "margin-top: 40px;        " +
                                     "margin-left: 30px;        " +
                                    "margin-right: 30px;      }        " +
                                "" +
                            ".hsn-table {        " +
                                        "border-radius: 40px 40px 40px 40px;      }        " +
                                "" +
                                "th,      " +
                                "td {        " +
                                    "border: 1px solid rgb(229, 229, 229);     " +
                                "   padding: 10px;        " +
                                "text-align: center;      " +
                                "}        " +
                                "thead th {        " +
                                    "background-color: var(--primary-color);        " +
                                    "color: var(--primary-fore-color);      }        " +
                                "" +
                                ".Footer {        " +
                                    "position: relative;      }        " +
                                ".space-above th {       " +
                                    " border-color: rgba(0, 0, 0, 0);       " +
                                       " padding-top: 280px;        " +
                                "background-color: rgba(0, 0, 0, 0);      }        " +
                                ".space-above div {        " +
                                    "background-color: var(--primary-color);        " +
                                           "height: 30px;     " +
                                           "   margin-left: -30px;    " +
                                       "    padding-left: 15px;     " +
                                       "   padding-top: 20px;      " +
                                     "}        " +
                                "" +
                                "tfoot {       " +
                                     " display: table-footer-group;      " +
                                "}   " +
                                "     " +
                                "tfoot tr td div " +
                                "{       " +
                                " height: 100px;    " +
                                "  }" +
                                "        " +
                                "tfoot tr td {        " +
                                    "border-color: rgba(0, 0, 0, 0);      }  " +
                                "    " +
                                "  " +
                                ".info-table1 {        " +
                                "margin-top: 0;        " +
                                "border-radius: 0;      " +
                                "  margin-bottom: 0px;        " +
                                "width: 80%;      }        " +
                                "" +
                                ".info-table1 td {        " +
                                    "font-size: 17px;        " +
                                    "text-align: left;        " +
                                    "border: none;        " +
                                    "padding: 5px;      }        " +
                                "" +
                                ".billed-to-info {        " +
                                    "margin-left: 10px;        " +
                                    "margin-top: 50px;      }" +
                            "   " +
                            "     " +
                            ".billed-to-info p {        font-size: 17px;      }        .bill-head {        font-weight: bold;      }        " +
                            ".total {    " +
                            "    background: var(--primary-color);      " +
                            "  color: White;        " +
                            "border-radius: 0px 0px 0px 00px;      }        " +
                            ".right-table {      " +
                            "  border-radius: 0;      }        .right-table tr {   " +
                            "     background-color: #ffffff;    " +
                            "  }        .change td {" +
                            "        background-color: var(--primary-color);     " +
                            "   color: var(--primary-fore-color);      }    " +
                            "    .terms {    " +
                            "    color: red;      }        .top-table {        " +
                            "padding: 10px;        border-radius: 40px;        " +
                            "margin-top: 10px;      " +
                            "  margin-bottom: 40px;      }        .footer {   " +
                            "     display: flex;   " +
                            "     justify-content: end;   " +
                            "     border-top: 4px solid var(--primary-color);      " +
                            "  margin-top: 100px;      " +
                            "  background-color: var(--sary-color);      }      " +
                            "  .container-head {      " +
                            "  display: flex;        background-color: var(--primary-color);       " +
                            " align-items: center;      }        .S8-container-head {        " +
                            "display: flex;        justify-content: space-between;       " +
                            " align-items: center;      }        .s8-partition {        " +
                            "background-color: var(--primary-color);        " +
                            "color: var(--primary-fore-color);        " +
                            "padding: 0px 35px;      }        .S8-header-content {}        .s8-empty-div {        " +
                            "border: 2px solid rgb(63, 63, 63);        " +
                            "height: 10px;        " +
                            "margin-top: 10px;      }        .s5-PAN {        " +
                            "background-color: #FFC809;        " +
                            "height: 50px;        " +
                            "display: flex;        align-items: center;        " +
                            "padding: 0px 50px;        " +
                            "width: 70%;        " +
                            "color: white;    " +
                            "  }        .s8-tax {        font-size: 17px;        " +
                            "text-align: center;        " +
                            "background-color: var(--primary-color);        " +
                            "color: var(--primary-fore-color);        " +
                            "height: 50px;        " +
                            "display: flex;        " +
                            "align-items: center;        " +
                            "justify-content: center;      " +
                            "}        .s8-empty {        height: 50px;        " +
                            "width: 20%;      }        .s8-Footer {        " +
                            "background-color: var(--primary-color);  " +
                            "      text-align: center;        " +
                            "width: 100%;        " +
                            "color: var(--primary-fore-color);        " +
                            "padding: 10px 0px;      }        .s8-footer-contact {        " +
                            "font-size: 17px;      }        .s8-company {        display: flex;        " +
                            "align-items: center;      }" +
                            "</style>" +
                        "</head>"



            // The header is built as a chain. Each of HEADER_NAME, HEADER_ADDRESS and HEADER_END
            // extends the one before it, and only HEADER_END is appended to the output.
            // HEADER_START opens the partition, company and h3 elements that HEADER_END closes.
            val HEADER_START = "    <div class='S8-container-head'>" +
                               "      <div class='s8-partition s8-partition1'>" +
                               "        <div class='s8-company'>" +
                                "          [company_logo]" +
                              "          <h3 style='font-size: 17px; font-weight: white; margin-top: 40px; padding: 0px 30px;'>"

            // Adds the [company_name] slot inside the h3 opened by HEADER_START, in a larger 20px
            // span.
            val HEADER_NAME = HEADER_START +
                              "            <span style='font-size: 20px;'>[company_name]</span><br>"

            // Adds the [company_address] slot after the name's line break. It is later filled with
            // the joined address lines or &nbsp;.
            val HEADER_ADDRESS = HEADER_NAME +
                                 "            [company_address]"


            // Carries the [company_contact_number], [company_email_id], [company_slogan],
            // [company_tax_regns] and [voucher_name] slots, which are filled after assembly.
            val HEADER_END = HEADER_ADDRESS +
                            "          </h3>" +
                          "        </div>" +
                        "      </div>" +
                        "      <div class='S8-header-content'>" +
                        "        <div class='s8-contact' style=' margin-top: 25px;'>" +
                        "          <div style='padding-right:20px ; padding-bottom:10px ; text-align: right;'> PH: [company_contact_number] " +
                        "<br>Email: [company_email_id] <br> [company_slogan] [company_tax_regns] </h4>" +
                        "          </div>" +
                        "          <div class='s8-tax'>" +
                        "            <h2>[voucher_name]</h2>" +
                        "          </div>" +
                        "        </div>" +
                        "      </div>" +
                        "    </div>" +
                        "    <div class='s8-empty-div'></div>"


            // Opens a 'table-content' div plus three nested divs, but closes only the three inner
            // ones. The item table and all summary tables therefore land inside 'table-content'
            // until FOOTER's leading </div> closes it. The [tempVoucherHeaderDetailTable] slot is
            // replaced right away with the rows built in linkedRows.
            val TEMP_VOUCHER_HEADER_DETAIL_TABLE = "<div class='table-content'>" +
                                                    "      <div class='top-table'>" +
                                                    "         <div style='display: flex'>" +
                                                    "          <div style='flex: 1'>" +
                                                    "              <table class='info-table1' " +
                                                                    "style='border-collapse: collapse;table-layout: fixed;width: 100%'>" +
                                                                    "                  [tempVoucherHeaderDetailTable]" +
                                                                    "              </table>" +
                                                                    "          </div> " +
                                                    "      </div>" +
                                                    "  </div>"



            // Leaves its <table> element open. ITEM_TABLE, appended immediately after it, supplies
            // the body and the closing </table>, so the two must stay together and in this order.
            val ITEM_TABLE_HEAD = "<table> <thead class='main-head' style='border-radius: 4px'>" +
                                        "     [item_table_header_th_columns]" +
                                        "   </tr>" +
                                  " </thead>"

            // Adds one row beneath the item rows. Its left cell holds the narration box and its
            // right cell a nested table with other charges, the total and previous outstanding.
            // The two colspans are computed near the end of the method from the item header's
            // column count, so together the cells span the item table's width.
            val ITEM_TABLE_SUB_CALCS = "       <tr>" +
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
                        "       </tr>"

            // Holds the body rows, then a second thead that carries the totals row, then the
            // sub-calculation row, and finally closes the table that ITEM_TABLE_HEAD opened.
            val ITEM_TABLE = "<tbody>     [item_table_row_td_columns]   </tbody> " +
                                "         <thead class='main-head' style='border-radius: 4px'>         " +
                                "           [item_table_total_row_HTML]         " +
                            "       </thead>" +
                            ITEM_TABLE_SUB_CALCS +
                        " </table>"

            // Serves as a reusable template for each optional summary table (HSN, tax,
            // receipt/payment and last three). Each use replaces its own title, rows and colspan
            // before the copy is appended. Replacement covers every occurrence, so both [colspan]
            // cells get the same value. The colour slots stay in place until the end-of-method
            // colour pass.
            val HSN_TABLE = "      <table  class='hsn-table' style='margin-top: 0px'> " +
                                    "         <thead class='main-head' style='border-radius: 4px'>" +
                                    "            <tr class='space-above'>" +
                                    "              <th style='padding-top: 0px;'>" +
                                    "                <div style='border-radius: 60px 0px 0px 0px; margin-left: -10px; background-color: #00000000;'></div>" +
                                    "              </th>" +
                                    "            </tr>" +
                                    "          </thead>" +
                                    "          <tr style='background-color: [background_colour_1];color: [fore_colour_1];'>" +
                                    "            <td colspan='[colspan]' style='border-radius: 40px 40px 0px 0px; border-color: #00000000'>[footer_table_name]</td>" +
                                    "          </tr>" +
                                    "\t      [footer_table_data_rows]" +
                                    "          <!-- Footer style tr for table above -->" +
                                    "          <tr>" +
                                    "            <td colspan='[colspan]' style='background-color: [background_colour_1]; border-radius: 0px 0px 40px 40px; border-color: #00000000;'><div>&nbsp;</div></td>" +
                                    "          </tr>" +
                                    "        </table>"


            // Differs from HSN_TABLE in having no title row. It takes its body from
            // [report_footer_rows] and ends with a tfoot whose empty div gets a fixed height from
            // the stylesheet.
            val FOOTER_TABLE = "<table class='hsn-table' style='margin-top: 0px'>" +
                                        "         <thead class='main-head' style='border-radius: 4px'>" +
                                        "           <tr class='space-above'>" +
                                        "             <th style='padding-top: 0px;'>" +
                                        "               <div style='border-radius: 60px 0px 0px 0px; margin-left: -10px; background-color: #00000000;'></div>" +
                                        "             </th>" +
                                        "           </tr>" +
                                        "         </thead>" +
                                        "         [report_footer_rows]" +
                                        "         <tfoot>" +
                                    "\t   \t<tr><td><div></div></td></tr>" +
                                    "         </tfoot>" +
                                    "       </table>"

            // The leading </div> closes the 'table-content' wrapper opened by
            // TEMP_VOUCHER_HEADER_DETAIL_TABLE, so FOOTER must be appended after every table.
            val FOOTER = "</div>"+
                        "  <footer>" +
                        "\t<div class='s8-Footer'>" +
                                        "\t    <div class='s8-footer-contact'>" +
                                        "\t    <h4 style='font-size: 17px;'>Thank You For Your Business</h4>" +
                                        "        </div>" +
                                        "    </div>" +
                                        "  </footer>"

            // Closes the body and html elements opened at the start of OUT.
            val END = "</body>" +
                    "</html>"

            // Assembly order sets the page layout: doctype and head, header, voucher details, item
            // table, optional summaries, the footer table, the footer, then the closing tags. All
            // slot replacement happens after this assembly, on the full string.
            var OUT = "<!DOCTYPE html> <html>"
            OUT += head
            OUT += "<body>"
            // Only the last header fragment is appended, because it already contains the start,
            // name and address parts.
            OUT += HEADER_END




            // These three flags control which optional entries go into the voucher details table.
            // The due date is shown unless turned off, while dispatch details and the time stamp
            // are shown only when turned on.
            val dueDatePref = Singleton.getSharedPreferences(context).getBoolean("dueDatePref", true)
            val dispatchDetailsPref = Singleton.getSharedPreferences(context).getBoolean("dispatchDetailsPref", false)
            val timeStampPref = Singleton.getSharedPreferences(context).getBoolean("timeStampPref", false)

            // These labels caption the company registrations in the header and the customer
            // registrations in the billed-to block. Each falls back to a string resource when the
            // preference is unset.
            val taxNoInvoicePref = Singleton.getSharedPreferences(context).getString("taxNoInvoicePref", context.getString(R.string.tax_no))
            val taxNo2InvoicePref = Singleton.getSharedPreferences(context).getString("taxNo2InvoicePref", context.getString(R.string.tax_no2))
            val taxNo3InvoicePref = Singleton.getSharedPreferences(context).getString("taxNo3InvoicePref", context.getString(R.string.tax_no3))

            // These hold captions for the voucher detail entries, each preferring a stored
            // preference over its resource default. getString returns a nullable type here, which
            // is why later replacements add ?: "".
            var datedPref = Singleton.getSharedPreferences(context).getString("datedPref", context.getString(R.string.dated))
            var dueDatePref2 = Singleton.getSharedPreferences(context).getString("dueDateValuePref", context.getString(R.string.due_date))
            var purchaseorderNoLabel = Singleton.getSharedPreferences(context).getString("purchaseOrderNoLabel", context.getString(R.string.purchase_order_no))
            var supplier_invoiceNoLabel = Singleton.getSharedPreferences(context).getString("supplierInvoiceNoLabel", context.getString(R.string.supplier_invoice_no))
            val timeStampLabel = Singleton.getSharedPreferences(context).getString("timeStampLabelPref", context.getString(R.string.time_stamp))
            val dispatchDocNoLabel = Singleton.getSharedPreferences(context).getString("dispatchDocNoLabel", context.getString(R.string.disptach_doc_no))
            val destinationLabel = Singleton.getSharedPreferences(context).getString("destinationLabel", context.getString(R.string.destination))
            val dispatchThroughLabel = Singleton.getSharedPreferences(context).getString("dispatchThroughLabel", context.getString(R.string.disptached_through))
            val salesPersonTxtPref = Singleton.getSharedPreferences(context).getString("salesPersonTxtPref", context.getString(R.string.salesperson))

            // Caption for the grand-total cell in the sub-calculation table.
            val totalPref = Singleton.getSharedPreferences(context).getString("totalPref", context.getString(R.string.total))


            // Each entry is one label cell plus one value cell without a row wrapper. The pairing
            // loop below groups them two per row.
            val tableRows = ArrayList<String>()
            // True only when the IRN is neither null nor blank. It decides whether the QR column
            // and the IRN cell are added.
            val hasEInvoiceNumber = ! (eInvoiceDetailStructure.e_invoice_irn == null || eInvoiceDetailStructure.e_invoice_irn.isNullOrBlank())

            // Counts as signed only when the ZRA flag is exactly true and the signed-invoice text
            // is non-blank. A null or false flag gives false.
            val hasZRASignedInvoices =  if (eInvoiceDetailStructure.zra_e_invoice_enabled == true)
                                          ! (eInvoiceDetailStructure.e_invoice_signed_invoice == null || eInvoiceDetailStructure.e_invoice_signed_invoice.isNullOrBlank())
                                        else
                                              false

            // The reference number entry is always first. Its label slot is filled later with the
            // purchase-order or supplier-invoice caption, depending on the voucher type.
            tableRows.add("<td><strong>[voucher_reference_number_label]</strong></td><td>" +
                    ": [voucher_reference_number]</td>")
            // Due date is the second entry when enabled.
            if (dueDatePref) {
                tableRows.add("<td><strong>[voucher_due_date_label]</strong></td><td>" +
                        ": [voucher_due_date]</td>")
            }
            // Dispatch details add three entries at once (document number, dispatched through,
            // destination), so they can shift the pairing of the entries after them.
            if (dispatchDetailsPref) {
                tableRows.add("<td><strong>[voucher_dispatch_document_number_label]</strong></td><td>" +
                        ": [voucher_dispatch_document_number]</td>")
                tableRows.add("<td><strong>[voucher_dispatch_through_label]</strong></td><td>" +
                        ": [voucher_dispatch_through]</td>")
                tableRows.add("<td><strong>[voucher_dispatch_destination_label]</strong></td><td>" +
                        ": [voucher_dispatch_destination]</td>")
            }
            // Unlike the slot-based entries, the e-way bill value is written straight into the
            // cell. Its label comes from a string resource rather than a preference.
            if (!(voucherDetailStructure.voucher_e_way_bill == null || voucherDetailStructure.voucher_e_way_bill.isNullOrBlank())) {
                tableRows.add("<td><strong>" + context.getString(R.string.e_way_bill) + "</strong></td><td>" +
                        ": " + voucherDetailStructure.voucher_e_way_bill + "</td>")

            }
            // The exchange rate is added only when non-blank, and like the e-way bill it is
            // written in directly rather than through a slot.
            if (!(voucherDetailStructure.exchangeRate == null || voucherDetailStructure.exchangeRate.isNullOrBlank())) {
                tableRows.add("<td><strong>" + context.getString(R.string.exchange_rate) + "</strong></td><td>" +
                        ": " + voucherDetailStructure.exchangeRate + "</td>")
            }
            // The time stamp is the last optional entry, so with an odd entry count it is the one
            // paired with the blank padding cell.
            if (timeStampPref) {
                tableRows.add("<td><strong>[voucher_time_stamp_label]</strong></td><td>" +
                        ": [voucher_time_stamp]</td>")
            }

            // The voucher number and date always fill the first row's four cells. That row is left
            // open so the QR cell can be added as a fifth column.
            var linkedRows = "<tr><td><strong>[voucher_number_label]</strong></td><td>: [voucher_number]</td>" +
                    "<td><strong>[voucher_date_label]</strong></td>" +
                    "<td>" + ": [voucher_date]</td>"


            if (hasEInvoiceNumber) {
                // The rowspan covers the voucher number/date row plus one row per pair of entries.
                // For example, 4 entries give (4 + 1) / 2 + 1 = 3. This cell is a fifth column beside
                // the four label/value cells.
                linkedRows += "<td width=14%  style='vertical-align: " +
                        "center; text-align: center' rowspan=" + (((tableRows.size + 1) / 2) + 1) + ">"
                // The QR cell shows an image when either the signed QR code or the ZRA QR URL is
                // non-blank. Otherwise it holds only &nbsp;, but it still spans its rows.
                if (eInvoiceDetailStructure.e_invoice_signed_qrcode.isNullOrBlank() && eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl.isNullOrBlank()) {
                    linkedRows += "&nbsp;</td>"
                } else {
                    // The value from BKConstants.randomCacheKey() is appended right after the
                    // [qrCodeImageString] slot. The slot itself is later replaced with the path
                    // returned by createQRCodeImage.
                    val randomCacheKey: String = BKConstants.randomCacheKey()
                    linkedRows += "<img src=\"file://[qrCodeImageString]$randomCacheKey\" style=\"width:100px;\"/></td>"
                }
            }else if(hasZRASignedInvoices){
                // This ZRA branch runs only when there is no IRN. It builds the same spanning QR
                // cell, but here only the ZRA QR URL decides whether an image is shown.
                linkedRows += "<td width=14%  style='vertical-align: " +
                        "center; text-align: center' rowspan=" + (((tableRows.size + 1) / 2) + 1) + ">"
                // Here a signed QR code alone does not produce an image, unlike the IRN branch
                // above.
                if (eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl == null || eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl.isNullOrBlank()) {
                    linkedRows += "&nbsp;</td>"
                } else {
                    val randomCacheKey: String = BKConstants.randomCacheKey()
                    linkedRows += "<img src=\"file://[qrCodeImageString]$randomCacheKey\" style=\"width:100px;\"/></td>"
                }
            }
            // Closes the first row, with or without the QR cell.
            linkedRows += "</tr>"


            // Two label/value pairs per table row
            var rowLoopCount = 0
            // Entries at even indexes open a row and entries at odd indexes close it. For example,
            // five entries give rows [0,1], [2,3] and a half-filled row [4].
            for (rowString in tableRows) {
                if (rowLoopCount % 2 == 0) {
                    linkedRows += "<tr>" + rowString
                } else {
                    linkedRows += rowString + "</tr>"
                }
                rowLoopCount++
            }
            // An odd count leaves the last row open, so a blank label/value pair completes its
            // four cells and closes it.
            if (rowLoopCount % 2 == 1) {
                linkedRows += "<td><strong>&nbsp;</strong></td><td>&nbsp;</td></tr>"
            }

            // Adds an empty four-cell spacer row between the detail entries and the
            // bill-to/ship-to row.
            linkedRows += "<tr>" +
                    "<td><strong>&nbsp;</strong></td>" +
                    "<td>&nbsp;</td>" +
                    "<td><strong>&nbsp;</strong></td>" +
                    "<td>&nbsp;</td>" +
                    "</tr>"

            // Each party block spans two of the four columns. The row stays open so the IRN cell
            // can follow.
            linkedRows += "<tr style='vertical-align: top'><td colspan=2><strong>[voucher_bill_to_label]" +
                            ":</strong><br>[voucher_bill_to_detail]</td><td colspan=2><strong>[voucher_ship_to_label]" +
                            ":</strong><br>[voucher_ship_to_detail]</td>"


            // The IRN cell is added only when an IRN exists; under the ZRA-only case this row
            // stays at four cells. Its [e_invoice_irn] slot is filled later.
            if (hasEInvoiceNumber) {
                linkedRows += "<td style='vertical-align: center; text-align: center; word-wrap:" +
                        "break-word'>IRN: [e_invoice_irn]</td>"
            }
            linkedRows += "</tr>"

            // The finished rows replace the single slot inside the details-table wrapper before
            // the wrapper is appended.
            OUT += TEMP_VOUCHER_HEADER_DETAIL_TABLE.replace("[tempVoucherHeaderDetailTable]", linkedRows)
            // The header and body halves of the item table are appended back to back. Their slots
            // are filled in the replacement phase.
            OUT += ITEM_TABLE_HEAD
            OUT += ITEM_TABLE


            // A colspan of zero or less means the summary is skipped entirely. Otherwise a fresh
            // HSN_TABLE copy gets its title, rows and colspan before it is appended.
            if (voucherFooterDetailStructure.footer_HSN_summary_colspan > 0) {
                OUT += HSN_TABLE.replace(
                        "[footer_table_name]", "HSN Summary")
                    .replace("[footer_table_data_rows]", voucherFooterDetailStructure.footer_HSN_summary_data_rows)
                    .replace("[colspan]", voucherFooterDetailStructure.footer_HSN_summary_colspan.toString())
            }


            // Uses the same gating and template as the HSN summary, titled "Tax Summary".
            if (voucherFooterDetailStructure.footer_tax_summary_colspan > 0) {
                OUT += HSN_TABLE.replace(
                        "[footer_table_name]", "Tax Summary")
                    .replace("[footer_table_data_rows]", voucherFooterDetailStructure.footer_tax_summary_data_rows)
                    .replace("[colspan]", voucherFooterDetailStructure.footer_tax_summary_colspan.toString())
            }


            // The table title depends on the voucher type: "Receipt" for sales vouchers, and
            // "Payment Details:" for any other type.
            if (voucherFooterDetailStructure.footer_receipt_payment_detail_colspan > 0) {

                var receiptPaymentText = "Payment Details:"
                if (voucherDetailStructure.voucher_type == context.getString(R.string.v_type_sales))
                    receiptPaymentText = "Receipt"

                OUT += HSN_TABLE.replace(
                        "[footer_table_name]", receiptPaymentText)
                    .replace("[footer_table_data_rows]", voucherFooterDetailStructure.footer_receipt_payment_detail_data_rows)
                    .replace("[colspan]", voucherFooterDetailStructure.footer_receipt_payment_detail_colspan.toString())
            }


            // Builds the title "Last 3 " plus the same receipt/payment word, for example "Last 3
            // Receipt" for a sales voucher.
            if (voucherFooterDetailStructure.footer_last_three_receipt_detail_colspan > 0) {
                var receiptPaymentText = "Payment Details:"
                if (voucherDetailStructure.voucher_type == context.getString(R.string.v_type_sales))
                    receiptPaymentText = "Receipt"

                OUT += HSN_TABLE.replace(
                        "[footer_table_name]", "Last 3 $receiptPaymentText")
                    .replace("[footer_table_data_rows]", voucherFooterDetailStructure.footer_last_three_receipt_detail_data_rows)
                    .replace("[colspan]", voucherFooterDetailStructure.footer_last_three_receipt_detail_colspan.toString())
            }
            // The footer table is appended unconditionally. Its body comes from the voucher's
            // footer table HTML, which is adjusted further down.
            OUT += FOOTER_TABLE



            // After this the structure is complete, and every following step only replaces slots
            // in OUT.
            OUT += FOOTER
            OUT += END
            // String.replace substitutes every occurrence of a slot. Text inserted here is part of
            // OUT for all later replacements.
            OUT = OUT.replace("[company_name]", companyDetailStructure.company_name)


            var companyAddressHtml: String = ""
            // A line counts as empty when it is null or contains only whitespace.
            val companyAddress1IsEmpty = (companyDetailStructure.company_address1 == null || companyDetailStructure.company_address1.isNullOrBlank())
            val companyAddress2IsEmpty = (companyDetailStructure.company_address2 == null || companyDetailStructure.company_address2.isNullOrBlank())
            // If both address lines are blank, the slot gets &nbsp; so it is not left empty.
            // Otherwise address1 is followed by <br> only when it is non-blank, and address2 is
            // added as it is unless null or empty. For example, address1 "A" with address2 null
            // gives "A<br>".
            companyAddressHtml += if (!companyAddress1IsEmpty || !companyAddress2IsEmpty)
                                    (if (companyDetailStructure.company_address1.isNullOrBlank()) companyDetailStructure.company_address1 ?: "" else companyDetailStructure.company_address1 + "<br>") +
                                    (if (companyDetailStructure.company_address2.isNullOrEmpty()) "" else companyDetailStructure.company_address2)
                                else "&nbsp;"
            // The [company_address] slot sits inside the header's h3 after the name.
            OUT = OUT.replace("[company_address]", companyAddressHtml)


            // The slogan slot and the registration-list slot are built separately because the GST
            // flag sends the first registration to one or the other.
            var companySloganHtml: String = ""
            var billedTaxRegnsHtml: String = ""
            // True when the first company registration is neither null nor blank.
            val companyTaxRegn1 = (! (companyDetailStructure.company_tax_regn == null || companyDetailStructure.company_tax_regn.isNullOrBlank()))

            // Under GST, the first registration is shown upper-cased in the header's
            // [company_slogan] slot. Without GST, it goes into the labelled registration list and
            // the slogan slot gets &nbsp;.
            if (companyTaxRegn1 && GST) {
                companySloganHtml += companyDetailStructure.company_tax_regn?.uppercase() ?: ""
            } else if (companyTaxRegn1 && !GST) {
                billedTaxRegnsHtml += taxNoInvoicePref + ": "  + companyDetailStructure.company_tax_regn

                // After the non-GST branch the slogan is always still empty here, so the slot gets
                // &nbsp;.
                if (companySloganHtml.isBlank()) companySloganHtml += "&nbsp;"
            } else {
                companySloganHtml += "&nbsp;"
            }
            // A ';' is appended when text has been collected so far and the next registration is
            // present.
            billedTaxRegnsHtml += (if(billedTaxRegnsHtml.isBlank() || companyDetailStructure.company_tax_regn2.isNullOrBlank()) "" else ";")

            // Example without GST, where registration 1 is "A", registration 2 is "B" and
            // registration 3 is blank: the result is "<tax_no label>: A;<tax_no2 label>: B". Under
            // GST, "A" goes to the slogan instead, so the list starts with registration 2 and has
            // no leading ';'.
            if (! (companyDetailStructure.company_tax_regn2 == null || companyDetailStructure.company_tax_regn2.isNullOrBlank())) {
                billedTaxRegnsHtml += taxNo2InvoicePref  + ": " +
                        companyDetailStructure.company_tax_regn2
            }
            billedTaxRegnsHtml += (if(billedTaxRegnsHtml.isBlank() || companyDetailStructure.company_tax_regn3.isNullOrBlank()) "" else ";")

            if (! (companyDetailStructure.company_tax_regn3 == null || companyDetailStructure.company_tax_regn3.isNullOrBlank())) {
                billedTaxRegnsHtml += taxNo3InvoicePref  + ": " +
                        companyDetailStructure.company_tax_regn3
            }

            // Both header slots are filled once the slogan and the registration list are complete.
            OUT = OUT.replace("[company_slogan]", companySloganHtml)
            OUT = OUT.replace("[company_tax_regns]", billedTaxRegnsHtml)


            // An empty phone or email becomes &nbsp; so its header line keeps its place.
            var companyContactNumberHtml = companyDetailStructure.company_phone
            if (companyContactNumberHtml == null || companyContactNumberHtml.isBlank()) {
                companyContactNumberHtml = "&nbsp;"
            }
            // Fills the PH: line of the header contact block.
            OUT = OUT.replace("[company_contact_number]", companyContactNumberHtml)

            var companyEmailIdHtml = companyDetailStructure.company_email_id
            if (companyEmailIdHtml == null || companyEmailIdHtml.isBlank()) {
                companyEmailIdHtml = "&nbsp;"
            }
            // Fills the Email: line, keeping &nbsp; for a missing address.
            OUT = OUT.replace("[company_email_id]", companyEmailIdHtml)

            // A null logo HTML becomes an empty string, which leaves the logo position empty in
            // the company block.
            OUT = OUT.replace("[company_logo]", companyDetailStructure.company_logo_html ?: "")


            // The voucher title appears as the h2 inside the header's coloured tax box.
            OUT = OUT.replace("[voucher_name]", voucherDetailStructure.voucher_title)
            // The caller's invoiceNoString is used as the caption beside the voucher number.
            OUT = OUT.replace("[voucher_number_label]", invoiceNoString)
            OUT = OUT.replace("[voucher_number]", voucherDetailStructure.voucher_number)

            // A null date caption becomes an empty label.
            OUT = OUT.replace("[voucher_date_label]", datedPref ?: "")
            OUT = OUT.replace("[voucher_date]", voucherDetailStructure.voucher_date)

            // These two replacements find their slots only when the due-date entry was added;
            // otherwise no slot exists and the call changes nothing.
            OUT = OUT.replace("[voucher_due_date_label]",  dueDatePref2 ?: "")
            OUT = OUT.replace("[voucher_due_date]", voucherDetailStructure.voucher_due_date ?: "")

            // Sales vouchers caption the reference number as a purchase order number. Every other
            // voucher type uses the supplier-invoice caption.
            val referenceNumberLabel: String = if (voucherDetailStructure.voucher_type == context.getString(R.string.v_type_sales))
                purchaseorderNoLabel ?: ""
                else
                    supplier_invoiceNoLabel ?: ""
            OUT = OUT.replace("[voucher_reference_number_label]", referenceNumberLabel)
            OUT = OUT.replace("[voucher_reference_number]", voucherDetailStructure.voucher_reference_number ?: "")

            // Like the due date, these slots exist only when their preference added the entry.
            OUT = OUT.replace("[voucher_time_stamp_label]", timeStampLabel ?: "")
            OUT = OUT.replace("[voucher_time_stamp]", voucherDetailStructure.voucher_time_stamp ?: "")


            // The three dispatch slots exist only when the dispatch preference is on, and missing
            // values become empty strings.
            OUT = OUT.replace("[voucher_dispatch_document_number_label]", dispatchDocNoLabel ?: "")
            OUT = OUT.replace("[voucher_dispatch_document_number]", voucherDetailStructure.voucher_dispatch_document_number ?: "")
            OUT = OUT.replace("[voucher_dispatch_through_label]", dispatchThroughLabel ?: "")
            OUT = OUT.replace("[voucher_dispatch_through]", voucherDetailStructure.voucher_dispatch_through ?: "")
            OUT = OUT.replace("[voucher_dispatch_destination_label]", destinationLabel ?: "")
            OUT = OUT.replace("[voucher_dispatch_destination]", voucherDetailStructure.voucher_dispatch_destination ?: "")

            // The sales-person caption falls back to "" when null, like the other captions.
            OUT = OUT.replace("[voucher_sales_person_label]", salesPersonTxtPref ?: "")
            OUT = OUT.replace("[voucher_sales_person]", voucherDetailStructure.voucher_sales_person ?: "")
            // The narration caption comes from a string resource, not from a preference.
            OUT = OUT.replace("[voucher_narration_label]", context.getString(R.string.remarks))
            OUT = OUT.replace("[voucher_narration]", voucherDetailStructure.voucher_narration ?: "")
            // Fills the highlighted total row in the sub-calculation table, using the preference
            // caption and the voucher amount.
            OUT = OUT.replace("[voucher_total_amount_label]", totalPref ?: "")
            OUT = OUT.replace("[voucher_total_amount]", voucherDetailStructure.voucher_amount)



                   // Prefers the signed e-invoice QR code. It uses the ZRA QR URL only when the
                   // signed code is null or blank, and gives an empty string when neither exists.
                   // Each source is parsed as a Uri and passed to BKConstants.createQRCodeImage,
                   // which receives the same file name in both cases.
                   val qrCodeString: String = if (!(eInvoiceDetailStructure.e_invoice_signed_qrcode==null ||
                                                   eInvoiceDetailStructure.e_invoice_signed_qrcode.isNullOrBlank())) {

                                              BKConstants.createQRCodeImage(Uri.parse(eInvoiceDetailStructure.e_invoice_signed_qrcode),
                                              "eInvoiceQRCode.jpg")
                                              } else{
                                                  if(!(eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl == null || eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl.isNullOrBlank())){
                                                      BKConstants.createQRCodeImage(Uri.parse(eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl),
                                                          "eInvoiceQRCode.jpg")
                                                      }else{
                                                            ""
                                                            }
                                                  }

            // When no QR image was built into the details table, the slot is absent and this
            // replacement changes nothing.
            OUT = OUT.replace("[qrCodeImageString]", qrCodeString)


            // A null IRN becomes an empty string. The slot exists only when the IRN cell was
            // added.
            OUT = OUT.replace("[e_invoice_irn]", eInvoiceDetailStructure.e_invoice_irn ?: "")

            // The three item-table parts are inserted as ready-made HTML, and null parts become
            // empty.
            OUT = OUT.replace("[item_table_header_th_columns]", itemTableDetailStructure.item_table_header_HTML ?: "")
            OUT = OUT.replace("[item_table_row_td_columns]", itemTableDetailStructure.item_table_body_HTML ?: "")
            OUT = OUT.replace("[item_table_total_row_HTML]", itemTableDetailStructure.item_table_total_row_HTML ?: "")


            // Builds the rows of other charges for the totals table in the map's iteration order.
            // A null map leaves the string empty.
            var othrCharges = ""
            itemTableDetailStructure.item_table_footer_other_charge_hashmap?.let { it ->
                var firstValue = true
                for ((othrChargeName, othrChargeValue) in it) {
                    // Whichever entry the map yields first is drawn in bold header cells, and all
                    // later entries use plain data cells.
                    if (firstValue) {
                        othrCharges += "<tr><th style='font-weight: bold;'>" + othrChargeName +
                                "</th><th style='font-weight: bold;'>" + othrChargeValue + "</th></tr>"
                    } else {
                        othrCharges += "<tr><td>" + othrChargeName +
                                "</td><td>" + othrChargeValue + "</td></tr>"
                    }
                    firstValue = false
                }
            }
            OUT = OUT.replace("[item_table_footer_other_charge]", othrCharges)


            // Each title/value pair becomes a plain two-cell row. These rows follow the total row
            // in the nested totals table.
            var previousOustanding = ""
            itemTableDetailStructure.item_table_footer_HTML?.let{
                for ((title, value) in it) {
                    previousOustanding += "<tr><td>" + title + "</td><td>" +
                            value + "</td></tr>"
                }
            }
            OUT = OUT.replace("[item_table_footer_previous_oustanding]", previousOustanding)


            // Every "<td" gets an inline transparent border, and each editable span becomes a
            // left-aligned div. For example, "<td>x</td>" becomes "<td style= 'border-color:
            // #00000000' >x</td>".
            var footerHTML = voucherDetailStructure.voucher_footer_table
            footerHTML = footerHTML.replace("<td",
                    "<td style= 'border-color: #00000000' ")
                    .replace("<span contenteditable>", "<div style='text-align:left'>")
                    .replace("</span>", "</div>")
            OUT = OUT.replace("[report_footer_rows]", footerHTML)


            // Split the item table's column count between the narration cell and the totals cell
            val pHeaderSplit =  itemTableDetailStructure.item_table_header_HTML?.split("<th")
            // Splitting on "<th" yields one more piece than there are occurrences, so size - 1
            // counts them. A null header HTML falls back to 5 columns.
            var subTotalLeftSpan = if (pHeaderSplit == null) 5 else pHeaderSplit.size - 1
            var subTotalRightSpan = subTotalLeftSpan / 2
            // An odd count puts the extra column on the left. For example, 7 gives left 4 and
            // right 3, 6 gives 3 and 3, and the fallback of 5 gives 3 and 2.
            if (subTotalLeftSpan % 2 == 1) {
                subTotalLeftSpan = subTotalLeftSpan / 2
                subTotalLeftSpan = subTotalLeftSpan + 1
            } else {
                subTotalLeftSpan = subTotalLeftSpan / 2
                subTotalRightSpan = subTotalLeftSpan
            }

            OUT = OUT.replace("[div_style_top_left_cell]", "style='border-radius: 60px 0px 0px 0px; margin-left: 0px'")
            OUT = OUT.replace("[div_style_top_right_cell]", "style='border-radius: 0px 60px 0px 0px; margin-right: 0px'")

            // The two spans fill the placeholders in ITEM_TABLE_SUB_CALCS, so the narration cell
            // and the totals cell together span the counted columns.
            OUT = OUT.replace("[sub_total_left_colspan]", subTotalLeftSpan.toString())
            OUT = OUT.replace("[sub_total_right_colspan]", subTotalRightSpan.toString())


            // The billed-to block starts with the customer name. Each further line is added with a
            // <br> only when its value is non-blank and not the literal "0".
            var customerName: String = customerDetailStructure.customer_name

            // Both the blank check and the "0" check must pass. An address of "0" is treated as
            // missing.
            if (!(customerDetailStructure.customer_address1 == null || customerDetailStructure.customer_address1.isNullOrBlank()) &&
                                customerDetailStructure.customer_address1 != "0") {
                customerName += "<br>" + customerDetailStructure.customer_address1
            }

            if (!(customerDetailStructure.customer_address2 == null || customerDetailStructure.customer_address2.isNullOrBlank()) &&
                                customerDetailStructure.customer_address2 != "0") {
                customerName += "<br>" + customerDetailStructure.customer_address2
            }

            if (!(customerDetailStructure.customer_email_id == null || customerDetailStructure.customer_email_id.isNullOrBlank()) &&
                                customerDetailStructure.customer_email_id != "0") {
                // &#x2709; is the HTML entity for an envelope symbol, shown before the email.
                customerName += "<br>&#x2709; " + customerDetailStructure.customer_email_id
            }

            if (!(customerDetailStructure.customer_phone == null || customerDetailStructure.customer_phone.isNullOrBlank()) &&
                                customerDetailStructure.customer_phone != "0") {
                // &#9742; is the HTML entity for a telephone symbol, shown before the number.
                customerName += "<br>&#9742; " + customerDetailStructure.customer_phone
            }

            if (!(customerDetailStructure.customer_tax_regn == null || customerDetailStructure.customer_tax_regn.isNullOrBlank()) &&
                                customerDetailStructure.customer_tax_regn != "0") {
                // Customer registrations reuse the same three preference captions as the company's
                // registrations.
                customerName += "<br>" + taxNoInvoicePref + ": " + customerDetailStructure.customer_tax_regn
            }

            if (!(customerDetailStructure.customer_tax_regn2 == null || customerDetailStructure.customer_tax_regn2.isNullOrBlank()) &&
                                customerDetailStructure.customer_tax_regn2 != "0") {
                customerName += "<br>" + taxNo2InvoicePref + ": " + customerDetailStructure.customer_tax_regn2
            }


            if (!(customerDetailStructure.customer_tax_regn3 == null || customerDetailStructure.customer_tax_regn3.isNullOrBlank()) &&
                                customerDetailStructure.customer_tax_regn3 != "0") {
                customerName += "<br>" + taxNo3InvoicePref + ": " + customerDetailStructure.customer_tax_regn3
            }

            // Under GST the place-of-supply line is always appended, whatever its value.
            if (GST) {
                customerName += "<br>Place Of Supply: " + customerDetailStructure.customer_place_of_supply
            }
            // The bill-to caption is fixed English text, unlike the preference-based voucher
            // captions.
            OUT = OUT.replace("[voucher_bill_to_label]", "Details of Receiver (Billed To)")
            OUT = OUT.replace("[voucher_bill_to_detail]", customerName)


            // The ship-to block is built only from the shipping fields, and each is added only
            // when non-blank and not "0".
            var shippingAddress = ""
            val shippingNameIsEmpty = (customerDetailStructure.customer_shipping_name == null || customerDetailStructure.customer_shipping_name.isNullOrBlank())
            val shippingPhoneIsEmpty = (customerDetailStructure.customer_shipping_phone == null || customerDetailStructure.customer_shipping_phone.isNullOrBlank())
            val shippingAddressIsEmpty = (customerDetailStructure.customer_shipping_address == null || customerDetailStructure.customer_shipping_address.isNullOrBlank())

            // If any one of the shipping name, phone or address is non-blank, the ship-to block
            // uses only the shipping fields.
            if (!shippingNameIsEmpty || !shippingPhoneIsEmpty || !shippingAddressIsEmpty) {
                if (!(customerDetailStructure.customer_shipping_name == null || customerDetailStructure.customer_shipping_name.isNullOrBlank()) &&
                                    customerDetailStructure.customer_shipping_name != "0") {
                    shippingAddress += customerDetailStructure.customer_shipping_name
                }


                if (!(customerDetailStructure.customer_shipping_address == null || customerDetailStructure.customer_shipping_address.isNullOrBlank()) &&
                                    customerDetailStructure.customer_shipping_address != "0") {
                    shippingAddress += "<br>" + customerDetailStructure.customer_shipping_address
                }


                if (!(customerDetailStructure.customer_shipping_phone == null || customerDetailStructure.customer_shipping_phone.isNullOrBlank()) &&
                                    customerDetailStructure.customer_shipping_phone != "0") {
                    shippingAddress += "<br>&#9742; " + customerDetailStructure.customer_shipping_phone
                }


            } else {
                // With no shipping data at all, the consignee block repeats the full billed-to
                // block, including registrations and place of supply.
                shippingAddress = customerName
            }
            // Like the bill-to caption, the consignee caption is fixed English text.
            OUT = OUT.replace("[voucher_ship_to_label]", "Details of Consignee (Shipped To)")
            OUT = OUT.replace("[voucher_ship_to_detail]", shippingAddress)




            // The company detail size is 1.2 times this value. For example, 17 × 1.2 = 20.4, and
            // roundToInt gives 20.
            val FontSize = 17

            OUT = OUT.replace("[company_detail_font_size_in_pixcel]",
                        (FontSize.toDouble() * (1.2) ).roundToInt().toString()   )
            OUT = OUT.replace("[body_font_size_in_pixcel]", FontSize.toString())


            // Each theme colour comes from a preference with a built-in hex default.
            val backgroundColour1 = Singleton.getSharedPreferences(context).getString("templatePrimaryColorPref", "#E01B33")
            val backgroundColour2 = Singleton.getSharedPreferences(context).getString("templateSecondaryColorPref", "#232A33")
            val foreColour1 = Singleton.getSharedPreferences(context).getString("templatePrimaryTextColorPref", "#F5F5F5")
            val foreColour2 = Singleton.getSharedPreferences(context).getString("templateSecondaryTextColorPref", "#F0F8FF")


            // The colour slots are replaced last, so every occurrence is covered at once: the
            // :root variables in the head and the inline styles in each appended HSN_TABLE copy.
            // The ?: repeats the defaults in case the stored value is null.
            OUT = OUT.replace("[background_colour_1]", backgroundColour1 ?: "#E01B33")
            OUT = OUT.replace("[background_colour_2]", backgroundColour2 ?: "#232A33")
            OUT = OUT.replace("[fore_colour_1]", foreColour1 ?: "#F5F5F5")
            OUT = OUT.replace("[fore_colour_2]", foreColour2 ?: "#F0F8FF")

            // Returns the complete HTML string. The method does not save it or render it.
            return OUT
        }

    }
}
