/*
 * Renders one invoice as a complete HTML page string from six detail structures passed in a hash
 * map. A skeleton with bracketed placeholders such as [company_name] is concatenated first. The
 * voucher header grid is then built from preferences and e-invoice data and substituted, and the
 * footer summary tables, the terms table and the closing markup are appended. Chains of
 * String.replace calls then fill the company, voucher, customer, QR image, item table and colour
 * placeholders, with colours last so that markup appended after the skeleton is coloured too. All
 * working state is local to the one call, and preferences are read through
 * Singleton.getSharedPreferences each time they are used.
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
 * Holds no state of its own; the generator lives in the companion object and is called on the
 * class, as in TemplateStyle7.generateInvoiceWithNewTemplate(context, dh, label, map).
 */
class TemplateStyle7
{
    companion object
    {

        // Returns the finished page. invoiceNoString becomes the label beside the voucher number,
        // dh is used here only for its GST flag, and invoiceValuesHash must hold all six
        // structures under the exact keys read below. When the e-invoice data carries a QR source,
        // the call also asks BKConstants.createQRCodeImage for an image and links to its path.
        fun generateInvoiceWithNewTemplate(context: Context, dh: DataHelper,invoiceNoString: String,invoiceValuesHash: HashMap<String,Any>) : String
        {

            // Accumulates the raw skeleton with placeholders only; no values go into it, because
            // htmlWithValues takes over as a copy of it once the header grid is filled in.
            var invoiceHtml: String = ""
            // Decides two GST-specific outputs below: the Place Of Supply line in the billed-to
            // block and the uppercasing of the first company tax registration.
            var isGst = dh.isGst()

            // Each cast throws if its key is missing or holds another type, so the caller must
            // supply every one of the six keys, even when, for example, there is no e-invoice data
            // to show.
            val companyDetailStructure = invoiceValuesHash["companyDetailStructure"] as StructCompanyDetails
            val voucherDetailStructure = invoiceValuesHash["voucherDetailStructure"] as StructVoucherDetails
            val customerDetailStructure = invoiceValuesHash["customerDetailStructure"] as StructCustomerDetails
            val eInvoiceDetailStructure = invoiceValuesHash["eInvoiceDetailStructure"] as StructElectronicInvoiceDetails
            val itemTableDetailStructure = invoiceValuesHash["itemTableDetailStructure"] as StructItemTableDetails
            val voucherFooterDetailStructure = invoiceValuesHash["voucherFooterDetailStructure"] as StructVoucherFooterDetails


            // Opens head and the style block. The :root custom properties take the four colour
            // placeholders, which stay literal until the final replace chain swaps in the
            // preference colours. The @media print rules fix header and footer to the page edges
            // and add top margins for printed output, while the rules after that block apply on
            // screen.
            val styleTagStartHtml : String =
                "  <head><meta http-equiv='content-type' content='text/html; charset=UTF-8' name='viewport' content='width=device-width'><title></title><style>:root {       --primary-color: [background_colour_1];       --primary-fore-color: [fore_colour_1];       --secondary-color: [background_colour_2];       --secondary-fore-color: [fore_colour_2];       --default-text-color: #Black;     }     @media print {       header,       footer {         display: block;         position: fixed;         left: 0;         right: 0;         /* padding: 10px; */       }       body {         padding: 0;         margin: 0;         color: var(--default);         font-family: Calibri, Calibri, Arial, Helvetica, sans-serif;         zoom: 70% !important;       }       header {         top: 0;         /* background-color: #e8e8e8; */       }       footer {         bottom: 0;       }       .hsn-table {         page-break-inside: avoid;       }       .top-table {         margin-top: 200px !important;       }       .second {         margin-top: 210px !important;         margin-bottom: -160px !important;         margin-left: 10px !important;       }       .s2-second {         /* margin-top: 210px !important; */         margin-bottom: -160px !important;         /* margin-left: 10px !important; */       }       .s2-invoice {         display: flex;         align-items: center;       }       .s2-invoice {         margin-bottom: 120px;       }       /* .s2-empty {margin-right: 10px;height: 10px;} */       /* .s1-head-empty {display: none;}       .triangle {display: none;} */       /* .main-head{margin-top: 130px;} */       .table-content {         margin-top: 0px !important;       }     }     body {       padding: 0;       margin-top: -100px;       margin: 0;       color: var(--default-text-color);       font-family: Calibri, Calibri, Arial, Helvetica, sans-serif;       zoom: 85%;       /* Scale the element by 150% */     }     .document-versions form {       display: flex;       flex-wrap: nowrap;     }     .main-small-table {       margin: 70px;     }     .document-versions {       float: right;     }     form {       text-align: right;     }     form .item {       margin-right: 60px;       padding: 10px 0px;     }     .item {       padding-top: 5px;       padding-bottom: 5px;       padding-right: 25px;     }     .header {       display: flex;       justify-content: center;     }     header .top {       display: flex;       justify-content: space-between;       align-items: center;       /* border-bottom: 6px solid var(--secondary-color); */       margin-bottom: 20px;       margin-left: 60px;       margin-right: 60px;     }     header .top .company {       text-align: center;     }     .company img {       margin-bottom: -25px;       width: 100px;       height: 100px;     }     .phone {       line-height: 1.5;       margin-top: 140px;       font-size: 17px;     }     table {       border-left: 0;       margin-top: 0px;       border-collapse: collapse;       width: 100%;       /* border-radius: 40px 40px 0px 0px; */       /* border radius for top left and right corners */       overflow: hidden;     }     .table-content {       margin-top: 20px;       margin-left: 30px;       margin-right: 30px;     }     .hsn-table {       border-radius: 0px;     }     th,     td {       border: 1px solid rgb(229, 229, 229);       padding: 10px;       text-align: center;     }     thead th {       background-color: var(--primary-color);       color: var(--primary-fore-color);     }     .Footer {       position: relative;       /* margin-top: 100px; */     }     .space-above th {       border-color: rgba(0, 0, 0, 0);       padding-top: 280px;       background-color: rgba(0, 0, 0, 0);     }     .space-above div {       background-color: var(--primary-color);       height: 30px;       margin-left: -30px;       padding-left: 15px;       padding-top: 20px;     }     tfoot {       display: table-footer-group;     }     tfoot tr td div {       height: 100px;     }     tfoot tr td {       border-color: rgba(0, 0, 0, 0);     }     .info-table1 {       margin-top: 0;       border-radius: 0;       margin-bottom: 0px;       width: 80%;     }     .info-table1 td {       font-size: 17px;       text-align: left;       border: none;       padding: 5px;     }     .billed-to-info {       margin-left: 10px;       margin-top: 50px;     }     .billed-to-info p {       font-size: 17px;     }     .bill-head {       font-weight: bold;     }     .total {       background: var(--secondary-color);       color: var(--primary-fore-color);       ;       border-radius: 0px 0px 0px 00px;     }     .right-table {       border-radius: 0;     }     .right-table tr {       background-color: #ffffff;     }     .change td {       background-color: var(--primary-color);       color: var(--primary-fore-color);     }     .terms {       color: red;     }     .top-table {       padding: 10px;       border-radius: 40px;       margin-top: 10px;       margin-bottom: 40px;     }     .invoice h2 {       font-size: 20px;       font-weight: 600;     }     .empty {       width: 240px;     }     .footer {       display: flex;       justify-content: end;       border-top: 4px solid var(--secondary-color);       margin-top: 100px;       background-color: var(--primary-color);     }     .footer h4 {       padding: 0px 8px;     }     .container-head {       display: flex;       background-color: var(--secondary-color);       align-items: center;       /* border-bottom: 10px solid #f4e546; */     }     .partition {       margin-top: 20px;       padding: 10px;     }     .partition1 {       width: 35%;       text-align: center;     }     .partition2 {       flex-grow: 1;       margin-top: 0px;       border-left: 1px solid #bdbdbd;       padding-left: 60px;     }     .partition2 h1 {       font-size: 17px;     }     /* S2 styles */     .S2-container-head {       background-color: var(--secondary-color);       display: flex;       justify-content: space-around;       align-items: center;     }     .s2-empty {       width: 100%;       background-color: var(--primary-color);       height: 20px;       margin-bottom: 30px;     }     .s2-Footer {       height: 40px;       background-color: var(--secondary-color);       display: flex;       justify-content: center;       width: 100%;       align-items: center;       color: var(--secondary-fore-color);     }     .s2-Footer h3 {       font-size: 17px;     }     .s2-company {       margin-top: 40px;       text-align: center;     }"
            // The style block is closed here rather than inside styleTagStartHtml, so the CSS
            // string must end without a closing style tag of its own.
            invoiceHtml += "<!DOCTYPE html> <html>"+styleTagStartHtml+"</style>" + "</head>"
            invoiceHtml += "<body>"

            // Starts the company banner: the logo HTML and the name are placeholders filled from
            // companyDetailStructure, and the two enclosing divs are closed by the next two
            // appends.
            val bodyStartHtml: String ="     <div class='S2-container-head'>       <div class='s2-partition s2-partition1'>         <div class='s2-company'>"+ "           [company_logo]" + "           <h3 style='font-size: 28px; font-weight: 800; color: var(--secondary-fore-color); margin-top: 5px;'>[company_name]</h3>"
            invoiceHtml += bodyStartHtml
            invoiceHtml += "         </div>"
            invoiceHtml += "       </div>"
            // Contact column; when the phone or the email is blank, its placeholder becomes
            // &nbsp;, so the PH: and Email: labels still print.
            invoiceHtml += "       <div class='S2-phone' style='color: var(--secondary-fore-color); text-align: center;'>"
            invoiceHtml += "         <h1 style='font-size: 20px; padding: 0; margin-bottom: -10px;'>CONTACT</h1>"
            invoiceHtml += "         <h1 style='font-size: 17px;'>PH:[company_contact_number] <br> Email:[company_email_id] </h1>"
            invoiceHtml += "       </div>"
            // [company_tax_regns] receives up to three label: value pairs joined by semicolons, or
            // an empty string when none of the three registrations is set.
            invoiceHtml += "       <div class='S2-info' style='color: var(--secondary-fore-color); text-align: center;'>"
            invoiceHtml += "         <h1 style='font-size: 20px; padding: 0; margin-bottom: -10px;'>INFO</h1>"
            invoiceHtml += "         <h1 style='font-size: 17px;'>[company_tax_regns]</h1>"
            invoiceHtml += "       </div>"
            // Receives companyAddrToLoad, which stays &nbsp; when both company address lines are
            // blank.
            invoiceHtml += "       <div class='S2-address' style='color: var(--secondary-fore-color); text-align: center;'>"
            invoiceHtml += "         <h1 style='font-size: 20px; padding: 0; margin-bottom: -10px;'>ADDRESS</h1>"
            invoiceHtml += "         <h1 style='font-size: 17px;'>[company_address]</h1>"
            invoiceHtml += "       </div>"
            invoiceHtml += "     </div>"
            // Coloured band under the banner; in print the s2-second rule gives it a negative
            // bottom margin, which pulls the following content upward.
            invoiceHtml += "     <div class='s2-second'>"
            invoiceHtml += "       <div class='s2-empty'></div>"
            invoiceHtml += "     </div>"
            invoiceHtml += "   <div></div>"

            // Opens the table-content wrapper, which stays open through the item and footer tables
            // and is closed by the leading </div> of pageEndHtml. The inner info table receives
            // the header grid built in tempVoucherHeaderDetailTable, and that placeholder is
            // replaced before any other value is inserted.
            invoiceHtml += "<div class=\'table-content\'>" +
                    "      <div class=\'top-table\'>" +
                    "         <div style=\'display: flex\'>" +
                    "          <div style=\'flex: 1\'>" +
                    "              <table class=\'info-table1\' style=\'border-collapse: collapse;table-layout: fixed;width: 100%\'>" +
                    "                  [tempVoucherHeaderDetailTable]" +
                    "              </table>" +
                    "          </div> " +
                    "      </div>" +
                    "  </div>"



                // Starts the item table. The closing </tr> is written here but no opening one, so
                // item_table_header_HTML must open the header row itself; its count of <th tags
                // also sets totalColspan below.
                invoiceHtml += "<table> " +
                        "<thead class=\'main-head\' style=\'border-radius: 4px\'>" +
                        "     [item_table_header_th_columns]" +
                        "   </tr>" +
                        " </thead>"

                // The body rows come whole from item_table_body_HTML. The total row is wrapped in
                // a second thead, so any th cells in it take the primary colours that the thead th
                // rule sets.
                invoiceHtml += "<tbody>" +
                        "     [item_table_row_td_columns]" +
                        "   </tbody>" +
                        "          <thead class=\'main-head\' style=\'border-radius: 4px\'>" +
                        "         " +
                        "           [item_table_total_row_HTML]" +
                        "         " +
                        "       </thead>"

            // Last row of the item table: the narration sits on the left and a nested totals table
            // on the right. Their colspans partA and partB add up to the item column count, so the
            // row spans the full width. The nested table stacks the other charges, the grand total
            // and the previous outstanding rows in that order.
            invoiceHtml += "       <tr>" +
                    "         <td colspan=\'[sub_total_left_colspan]\' style=\'border-color: #00000000; padding-left: 0; padding-right: 60px;\'>" +
                    "           <div style=\'border: 1px solid #bcbcbc; margin-top: 0px; padding-left: 60px;\'>" +
                    "             <p style=\'font-weight: bold; font-style: italic; text-align: left;\'>[voucher_narration_label]:</p>" +
                    "             <p style=\'text-align: left;\'>[voucher_narration]</p>" +
                    "           </div>" +
                    "         </td>" +
                    "         <td  colspan=\'[sub_total_right_colspan]\' style=\'padding: 0; margin-left: 0; border-left: #00000000;\'>" +
                    "           <table align=\'right\' class=\'right-table\' style=\'margin-top: 0px; margin-left: 0px\'>" +
                    "             [item_table_footer_other_charge]" +
                    "             <tr class=\'change\'>" +
                    "               <td class=\'total\' style=\'border-color: #00000000;\'>[voucher_total_amount_label]</td>" +
                    "               <td>[voucher_total_amount]</td>" +
                    "             </tr>" +
                    "             [item_table_footer_previous_oustanding]" +
                    "           </table>" +
                    "         </td>" +
                    "       </tr>"

            // Closes the item table; everything appended after this point goes into the still-open
            // table-content div.
            invoiceHtml += " </table>"

                // template for each footer summary table
                val footerTableHtml = "      <table  class=\'hsn-table\' style=\'margin-top: 0px\'>" +
                        "          <thead class=\'main-head\' style=\'border-radius: 4px\'>" +
                        "            <tr class=\'space-above\'>" +
                        "              <th style=\'padding-top: 0px;\'>" +
                        "                <div style=\'margin-left: -10px; background-color: #00000000;\'></div>" +
                        "              </th>" +
                        "            </tr>" +
                        "          </thead>" +
                        "          <tr style=\'background-color: [background_colour_1];color: [fore_colour_1];\'>" +
                        "            <td colspan=\'[colspan]\' style=\' border-color: #00000000\'>[footer_table_name]</td>" +
                        "          </tr>" +
                        "\t      [footer_table_data_rows]" +
                        "          <!-- Footer style tr for table above -->" +
                        "          <tr>" +
                        "            <td colspan=\'[colspan]\' style=\'background-color: [background_colour_1];  border-color: #00000000;\'><div>&nbsp;</div></td>" +
                        "          </tr>" +
                        "        </table>"

                // Wraps the voucher footer terms, which replace [report_footer_rows] later. Its
                // tfoot holds one empty div that the tfoot tr td div rule makes 100px high, and
                // the tfoot tr td rule gives that cell transparent borders.
                val reportFooterTableHtml = "<table class='hsn-table' style='margin-top: 0px'>" +
                        "         <thead class='main-head' style='border-radius: 4px'>" +
                        "           <tr class='space-above'>" +
                        "             <th style='padding-top: 0px;'>" +
                        "               <div style=' margin-left: -10px; background-color: #00000000;'></div>" +
                        "             </th>" +
                        "           </tr>" +
                        "         </thead>" +
                        "         [report_footer_rows]" +
                        "         <tfoot>"+
                        "\t   \t<tr><td><div></div></td></tr>"+
                        "         </tfoot>"+
                        "       </table>"

            // The leading </div> closes the table-content wrapper opened before the header grid.
            // In print, the @media print footer rule fixes the thank-you band to the bottom edge.
            val pageEndHtml = "</div>" +
                        "  <footer>" +
                        "    <div class='s2-Footer'>" +
                        "      <h3>Thank You For Your Business</h3>" +
                        "    </div>" +
                        "  </footer>" +
                        "</body>" +
                        "</html>"

            // Visibility flags for optional header entries: the due date shows unless turned off,
            // while the dispatch details and the time stamp stay hidden unless turned on.
            val isShowDueDatePref = Singleton.getSharedPreferences(context).getBoolean("dueDatePref",true)
            val isShowDispatchDetailsPref = Singleton.getSharedPreferences(context).getBoolean("dispatchDetailsPref",false)
            val isShowTimeStampPref = Singleton.getSharedPreferences(context).getBoolean("timeStampPref", false)
            // The three tax labels are used both in the billed-to block and in the company
            // registrations string. Each falls back to its string resource when the preference was
            // never stored.
            val taxNoInvoiceLabel = Singleton.getSharedPreferences(context).getString("taxNoInvoicePref", context.getString(R.string.tax_no))
            val taxNo2InvoiceLabel = Singleton.getSharedPreferences(context).getString("taxNo2InvoicePref", context.getString(R.string.tax_no2))
            val taxNo3InvoiceLabel = Singleton.getSharedPreferences(context).getString("taxNo3InvoicePref",context.getString(R.string.tax_no3))

            // Labels for header grid entries and the grand total. getString gives a nullable
            // String, so each label is turned into an empty string where it is substituted.
            val invoiceDateLabel = Singleton.getSharedPreferences(context).getString("datedPref",context.getString(R.string.dated))
            val dueDateLabel = Singleton.getSharedPreferences(context).getString("dueDateValuePref",context.getString(R.string.due_date))
            val purchaseOrderNoLabel = Singleton.getSharedPreferences(context).getString("purchaseOrderNoLabel", context.getString(R.string.purchase_order_no))
            val supplierInvoiceNoLabel = Singleton.getSharedPreferences(context).getString("supplierInvoiceNoLabel", context.getString(R.string.supplier_invoice_no))
            val timeStampLabel = Singleton.getSharedPreferences(context).getString("timeStampLabelPref", context.getString(R.string.time_stamp))
            val dispatchDocNoLabel = Singleton.getSharedPreferences(context).getString("dispatchDocNoLabel", context.getString(R.string.disptach_doc_no))
            val destinationLabel = Singleton.getSharedPreferences(context).getString("destinationLabel", context.getString(R.string.destination))
            val dispatchThroughLabel = Singleton.getSharedPreferences(context).getString("dispatchThroughLabel", context.getString(R.string.disptached_through))
            val salesPersonLabel = Singleton.getSharedPreferences(context).getString("salesPersonTxtPref", context.getString(R.string.salesperson))
            val totalLabel = Singleton.getSharedPreferences(context).getString("totalPref", context.getString(R.string.total))

            // Each entry is one label cell plus one value cell, mostly built from placeholders
            // that are filled later. The order of the adds fixes the display order: reference
            // number, due date, dispatch fields, e-way bill, exchange rate, time stamp.
            val tempToRenderVoucherHeaderDetailList = ArrayList<String>()

            // eInvoiceIrn selects the first QR layout and also adds the IRN cell to the address
            // row. eInvoiceSignedIrn is checked only when no IRN is present, and it needs
            // zra_e_invoice_enabled to be exactly true, so null counts as false.
            val eInvoiceIrn = !eInvoiceDetailStructure.e_invoice_irn.isNullOrBlank()
            val eInvoiceSignedIrn = eInvoiceDetailStructure.zra_e_invoice_enabled == true && !eInvoiceDetailStructure.e_invoice_signed_invoice.isNullOrBlank()

            // The reference entry is always added, so the list is never empty and the QR rowspan
            // below is at least (1 + 1) / 2 + 1 = 2.
            tempToRenderVoucherHeaderDetailList.add("<td><strong>[voucher_reference_number_label]</strong></td><td>: [voucher_reference_number]</td>")
            if (isShowDueDatePref) tempToRenderVoucherHeaderDetailList.add("<td><strong>[voucher_due_date_label]</strong></td><td>: [voucher_due_date]</td>")
            if (isShowDispatchDetailsPref)
            {
                // The three dispatch entries are added together, so switching the preference on
                // always adds three entries and changes whether the count is odd.
                tempToRenderVoucherHeaderDetailList.add("<td><strong>[voucher_dispatch_document_number_label]</strong></td><td>: [voucher_dispatch_document_number]</td>")
                tempToRenderVoucherHeaderDetailList.add("<td><strong>[voucher_dispatch_through_label]</strong></td><td>: [voucher_dispatch_through]</td>")
                tempToRenderVoucherHeaderDetailList.add("<td><strong>[voucher_dispatch_destination_label]</strong></td><td>: [voucher_dispatch_destination]</td>")
            }
            // The e-way bill and the exchange rate are written as literal values instead of
            // placeholders, and only when non-blank; a null value fails the == true check and is
            // skipped.
            if (voucherDetailStructure.voucher_e_way_bill?.isNotBlank() == true)
                tempToRenderVoucherHeaderDetailList.add(
                    "<td><strong>" + context.getString(R.string.e_way_bill) + "</strong></td><td>: " +
                            voucherDetailStructure.voucher_e_way_bill + "</td>"
                )
            if (voucherDetailStructure.exchangeRate?.isNotBlank() == true)
                tempToRenderVoucherHeaderDetailList.add(
                    "<td><strong>" + context.getString(R.string.exchange_rate) + "</strong></td><td>: " +
                            voucherDetailStructure.exchangeRate + "</td>"
                )
            // The time stamp is added last, so it always lands in the final pair row of the grid.
            if (isShowTimeStampPref) tempToRenderVoucherHeaderDetailList.add("<td><strong>[voucher_time_stamp_label]</strong></td><td>: [voucher_time_stamp]</td>")

                // Builds the header grid rows. The first row always carries the voucher number and
                // date, followed by the QR cell when one of the two e-invoice layouts applies.
                var tempVoucherHeaderDetailTable = ""
            tempVoucherHeaderDetailTable += "<tr>" +
                    "<td><strong>[voucher_number_label]</strong></td>" +
                    "<td>: [voucher_number]</td>" +
                    "<td><strong>[voucher_date_label]</strong></td>" +
                    "<td>: [voucher_date]</td>" // start

            if (eInvoiceIrn)
            {
                // The QR cell spans the first row and the paired rows. Example: 4 entries give (4 + 1) /
                // 2 + 1 = 3 rows. An odd count rounds up for the padded row, so 5 entries give 4.
                tempVoucherHeaderDetailTable += "<td width=14%  style='vertical-align: center; text-align: center' rowspan=" + ((tempToRenderVoucherHeaderDetailList.size + 1) / 2 + 1) + ">"
                if (eInvoiceDetailStructure.e_invoice_signed_qrcode.isNullOrBlank() == false || eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl.isNullOrBlank() == false)
                {
                    val randomHash = BKConstants.randomCacheKey()
                    tempVoucherHeaderDetailTable += "<img src=\"file://[qrCodeImageString]%s\" style=\"width:100px;\"/>".format(randomHash)+"</td>"
                }
                else{
                    // Without a QR source the spanning cell is still emitted, holding &nbsp;, so
                    // every row covered by the rowspan keeps the same column count.
                    tempVoucherHeaderDetailTable += "&nbsp;</td>"
                }
            }
            else
                if (eInvoiceSignedIrn) {
                    // Same rowspan cell as in the IRN branch, but here only the ZRA QR URL
                    // produces an image, and no IRN cell is added to the address row later.
                    tempVoucherHeaderDetailTable += "<td width=14%  style='vertical-align: center; text-align: center' rowspan=" + ((tempToRenderVoucherHeaderDetailList.size + 1) / 2 + 1) + ">"
                    if (eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl.isNullOrBlank() == false) {
                        val randomHash = BKConstants.randomCacheKey()
                        tempVoucherHeaderDetailTable += "<img src=\"file://[qrCodeImageString]%s\" style=\"width:100px;\"/>".format(randomHash) + "</td>"
                    } else {
                        tempVoucherHeaderDetailTable += "&nbsp;</td>"
                    }
                }


                // Closes the first row; each pair row that follows holds four cells, the same as
                // the number and date cells.
                tempVoucherHeaderDetailTable += "</tr>"
                // place row by row, two cells per row
                for ((count,row) in tempToRenderVoucherHeaderDetailList.withIndex()) {
                    // Even indexes open a row and odd indexes close it. Example: with 3 entries,
                    // index 0 opens the first pair row, index 1 closes it, and index 2 opens a
                    // second row, which the padding below then closes.
                    if (count%2 == 0) tempVoucherHeaderDetailTable += "<tr>" + row
                    else tempVoucherHeaderDetailTable += row + "</tr>"
                } // end
                // An odd count leaves the last row open, so two blank cells are added and the row
                // is closed here; the spacer row that follows therefore always starts after a
                // closed row.
                if (tempToRenderVoucherHeaderDetailList.size%2 ==1 )
                    tempVoucherHeaderDetailTable += "<td><strong>&nbsp;</strong></td><td>&nbsp;</td></tr>"

                // Blank spacer row of four empty cells between the detail pairs and the addresses;
                // the QR rowspan ends just before it.
                tempVoucherHeaderDetailTable += "<tr>" +
                        "<td><strong>&nbsp;</strong></td>" +
                        "<td>&nbsp;</td>" +
                        "<td><strong>&nbsp;</strong></td>" +
                        "<td>&nbsp;</td>" +
                        "</tr>"

                // The billed-to and shipped-to blocks each span two of the four detail columns;
                // their placeholders receive billedTo and shippedToName, built from
                // customerDetailStructure below.
                tempVoucherHeaderDetailTable += "<tr style='vertical-align: top'>" +
                        "<td colspan=2><strong>[voucher_bill_to_label]:</strong><br>[voucher_bill_to_detail]" +
                        "</td>" +
                        "<td colspan=2><strong>[voucher_ship_to_label]:</strong><br>[voucher_ship_to_detail]</td>"

                // Only the IRN layout adds this fifth cell, in the column under the QR image,
                // showing the IRN text with word wrapping.
                if (eInvoiceIrn) tempVoucherHeaderDetailTable += "<td style='vertical-align: center; text-align: center; word-wrap:break-word'>IRN: [e_invoice_irn]</td>"

                tempVoucherHeaderDetailTable += "</tr>"

            // The grid goes in before any other value, so its own placeholders, such as
            // [voucher_number] and [voucher_bill_to_detail], are present when the replace chains
            // below run. From here on htmlWithValues is the working copy and invoiceHtml is not
            // changed again.
            var htmlWithValues = invoiceHtml.replace("[tempVoucherHeaderDetailTable]",tempVoucherHeaderDetailTable)

               // Collects the optional summary tables in a fixed order: HSN, tax, receipt or
               // payment, then the last three receipts or payments.
               var voucherFooterDataTable = ""

            // number of item columns, split between the narration cell and the totals cell
            var totalColspan = 5

            // Splitting on <th yields one piece before the first tag plus one per tag, so the size
            // minus one is the column count. Example: <tr><th>Item</th><th>Qty</th><th>Rate</th>
            // splits into 4 pieces, giving 3. A null header keeps the default of 5.
            if (itemTableDetailStructure.item_table_header_HTML != null )
            {
                var itemHeaderToRenderList = itemTableDetailStructure.item_table_header_HTML!!.split("<th")

                totalColspan = itemHeaderToRenderList.size-1
            }
            // Splits the columns between the narration cell and the totals cell, with the extra
            // column on the left when the count is odd. Example: 7 columns give 4 and 3; 6 give 3
            // and 3.
            val (partA,partB) = if (totalColspan % 2 == 0) {
                Pair(totalColspan / 2, totalColspan / 2)
            } else {
                Pair((totalColspan / 2) + 1, totalColspan / 2)
            }

            var htmlAfterLoadingFooter = ""

            // A table is added only when its colspan is positive. That one colspan is used for
            // both the title row and the closing coloured row of the table, and the data rows come
            // in as ready HTML from the footer structure.
            if (voucherFooterDetailStructure.footer_HSN_summary_colspan > 0) {
                htmlAfterLoadingFooter = footerTableHtml
                    .replace("[footer_table_name]", "HSN Summary")
                    .replace("[footer_table_data_rows]", voucherFooterDetailStructure.footer_HSN_summary_data_rows)
                    .replace("[colspan]", voucherFooterDetailStructure.footer_HSN_summary_colspan.toString())
                voucherFooterDataTable += htmlAfterLoadingFooter
            }

            // htmlAfterLoadingFooter is overwritten for each table, so only the copies already
            // appended to voucherFooterDataTable end up on the page.
            if (voucherFooterDetailStructure.footer_tax_summary_colspan >0)
            {
                htmlAfterLoadingFooter = footerTableHtml
                    .replace("[footer_table_name]", "Tax Summary")
                    .replace("[footer_table_data_rows]", voucherFooterDetailStructure.footer_tax_summary_data_rows)
                    .replace("[colspan]", voucherFooterDetailStructure.footer_tax_summary_colspan.toString())
                voucherFooterDataTable += htmlAfterLoadingFooter

            }
            if (voucherFooterDetailStructure.footer_receipt_payment_detail_colspan >0)
            {
                // voucher_type is compared with the localized sales type string; a sales voucher
                // gets the title Receipt, and any other type gets Payment Details:.
                val receiptPaymentTName = if (voucherDetailStructure.voucher_type == context.getString(R.string.v_type_sales)) "Receipt" else "Payment Details:"
                htmlAfterLoadingFooter = footerTableHtml
                    .replace("[footer_table_name]", receiptPaymentTName)
                    .replace("[footer_table_data_rows]", voucherFooterDetailStructure.footer_receipt_payment_detail_data_rows)
                    .replace("[colspan]", voucherFooterDetailStructure.footer_receipt_payment_detail_colspan.toString())
                voucherFooterDataTable += htmlAfterLoadingFooter

            }
            if (voucherFooterDetailStructure.footer_last_three_receipt_detail_colspan >0)
            {
                // Same title choice as above with a Last 3 prefix, for example Last 3 Receipt on a
                // sales voucher.
                val receiptPaymentTName = "Last 3 "+ (if (voucherDetailStructure.voucher_type == context.getString(R.string.v_type_sales)) "Receipt" else "Payment Details:")
                htmlAfterLoadingFooter = footerTableHtml
                    .replace("[footer_table_name]", receiptPaymentTName)
                    .replace("[footer_table_data_rows]", voucherFooterDetailStructure.footer_last_three_receipt_detail_data_rows)
                    .replace("[colspan]", voucherFooterDetailStructure.footer_last_three_receipt_detail_colspan.toString())
                voucherFooterDataTable += htmlAfterLoadingFooter

            }

            // These parts are appended after the header grid was substituted. The placeholders
            // they carry, [report_footer_rows] and the colour placeholders in the summary tables'
            // inline styles, are filled by the chains below.
            htmlWithValues += voucherFooterDataTable + reportFooterTableHtml + pageEndHtml

            // billed to
            var billedTo = customerDetailStructure.customer_name
            // The name is always the first line. Each further field goes on its own line only when
            // non-blank and not the literal 0. Under GST the place of supply is appended without
            // that check, so its label shows even when the value is empty.
            if (customerDetailStructure.customer_address1?.isNotBlank() == true && customerDetailStructure.customer_address1!= "0") billedTo += "<br>" + customerDetailStructure.customer_address1
            if (customerDetailStructure.customer_address2?.isNotBlank() == true && customerDetailStructure.customer_address2 != "0") billedTo += "<br>" + customerDetailStructure.customer_address2
            if (customerDetailStructure.customer_email_id?.isNotBlank() == true && customerDetailStructure.customer_email_id != "0") billedTo += "<br>&#x2709; " + customerDetailStructure.customer_email_id
            if (customerDetailStructure.customer_phone?.isNotBlank() == true && customerDetailStructure.customer_phone != "0") billedTo += "<br>&#9742; " + customerDetailStructure.customer_phone
            if (customerDetailStructure.customer_tax_regn?.isNotBlank() == true && customerDetailStructure.customer_tax_regn != "0") billedTo += "<br>" + taxNoInvoiceLabel + ": " + customerDetailStructure.customer_tax_regn
            if (customerDetailStructure.customer_tax_regn2?.isNotBlank() == true && customerDetailStructure.customer_tax_regn2 != "0") billedTo += "<br>" + taxNo2InvoiceLabel + ": " + customerDetailStructure.customer_tax_regn2
            if (customerDetailStructure.customer_tax_regn3?.isNotBlank() == true && customerDetailStructure.customer_tax_regn3 != "0") billedTo += "<br>" + taxNo3InvoiceLabel + ": " + customerDetailStructure.customer_tax_regn3
            if (isGst) billedTo += "<br>Place Of Supply: " + customerDetailStructure.customer_place_of_supply

            // Stays empty when shipping data exists but none of its fields is printable.
            var shippedToName = ""

            // Any non-blank shipping field selects a separate consignee block; a field equal to 0
            // still selects it but is not printed. With no shipping data at all, the consignee
            // block repeats billedTo in full, GST place of supply included.
            if (customerDetailStructure.customer_shipping_name.isNullOrBlank() == false || customerDetailStructure.customer_shipping_phone.isNullOrBlank() == false || customerDetailStructure.customer_shipping_address.isNullOrBlank() == false)
            {
                // The name line is assigned rather than appended; the address and the phone are
                // then added on new lines.
                if (customerDetailStructure.customer_shipping_name?.isNotBlank() == true &&
                    customerDetailStructure.customer_shipping_name != "0") shippedToName = "" +customerDetailStructure.customer_shipping_name
                if (customerDetailStructure.customer_shipping_address?.isNotBlank() == true &&
                    customerDetailStructure.customer_shipping_address != "0") shippedToName += "<br>" + customerDetailStructure.customer_shipping_address
                if (customerDetailStructure.customer_shipping_phone?.isNotBlank() == true &&
                    customerDetailStructure.customer_shipping_phone != "0") shippedToName += "<br>&#9742; " + customerDetailStructure.customer_shipping_phone
                }
            else{
                shippedToName = billedTo
            }


            // "&nbsp;" keeps the address cell from being empty when both lines are blank.
            var companyAddrToLoad = "&nbsp;"
            // address1 comes first, and address2 follows on a new line only when address1 is not
            // blank; otherwise address2 stands alone. Example: address1 null and address2 set
            // gives just address2.
            if (companyDetailStructure.company_address1.isNullOrBlank() == false ||
                companyDetailStructure.company_address2.isNullOrBlank() == false)
            {
                companyAddrToLoad = companyDetailStructure.company_address1 ?: ""
                if (companyAddrToLoad.isNotBlank())
                    companyAddrToLoad += "<br>"+(companyDetailStructure.company_address2 ?: "")
                else
                    companyAddrToLoad += companyDetailStructure.company_address2 ?: ""
            }
            // slogan feeds [company_slogan] and keeps &nbsp; unless GST applies; taxRegns collects
            // the registrations for the banner's INFO column.
            var slogan = "&nbsp;"
            var taxRegns = ""
            if (companyDetailStructure.company_tax_regn.isNullOrBlank() == false)
            {

                // Under GST, the first registration goes, uppercased, into slogan and also into
                // taxRegns as the first item in the list.
                if (isGst)
                {
                    taxRegns = taxNoInvoiceLabel + ": " + (companyDetailStructure.company_tax_regn?.uppercase() ?: "")
                    slogan = companyDetailStructure.company_tax_regn?.uppercase() ?: ""
                }
                else
                {
                    // Outside GST the first registration is written as stored, and slogan stays
                    // &nbsp;.
                    taxRegns = taxNoInvoiceLabel + ": " + companyDetailStructure.company_tax_regn
                }
            }

            // Registrations 2 and 3 add a semicolon only when something is already present.
            // Example: with only regn2 and regn3 set, the result is label2: A;label3: B, with no
            // leading separator.
            if (companyDetailStructure.company_tax_regn2.isNullOrBlank() == false)
                taxRegns += (if (taxRegns.isNotBlank()) ";" else "") + taxNo2InvoiceLabel + ": " + companyDetailStructure.company_tax_regn2


            if (companyDetailStructure.company_tax_regn3.isNullOrBlank() == false)
                taxRegns += (if (taxRegns.isNotBlank()) ";" else "") + taxNo3InvoiceLabel + ": " + companyDetailStructure.company_tax_regn3

            // Other charges, the first one in bold
            var otherChargeHTML = ""
            // The first entry in the map's iteration order is drawn as bold th cells and the rest
            // as plain td cells; each entry becomes one row of the nested totals table, above the
            // grand total.
            if (itemTableDetailStructure.item_table_footer_other_charge_hashmap.isNullOrEmpty() == false)
            {
                for ((i,otherCharge) in itemTableDetailStructure.item_table_footer_other_charge_hashmap!!.entries.withIndex())
                {
                    if (i == 0)
                    {
                        otherChargeHTML += "<tr><th style='font-weight: bold;'>" + otherCharge.key+ "</th><th style='font-weight: bold;'>" + otherCharge.value + "</th></tr>"
                    }else{
                        otherChargeHTML += "<tr><td>" + otherCharge.key+ "</td><td>" + otherCharge.value + "</td></tr>"
                    }
                }
            }

            var otherLedgerAccountOutstanding: String = ""
            // item_table_footer_HTML is read as a map here; each key and value become one two-cell
            // row placed below the grand total in the nested totals table.
            if (itemTableDetailStructure.item_table_footer_HTML.isNullOrEmpty() == false)
            {
                for (otherLedgerAccount in itemTableDetailStructure.item_table_footer_HTML!!.entries)
                {
                    otherLedgerAccountOutstanding += "<tr><td>" + otherLedgerAccount.key+ "</td><td>" + otherLedgerAccount.value + "</td></tr>"
                }
            }


            // Every <td in the footer terms gets a transparent border, and each contenteditable
            // span opening becomes a left-aligned div. The </span> replacement applies to every
            // closing span in the text, not only to the ones that were editable.
            val footerTerms = voucherDetailStructure.voucher_footer_table.replace("<td","<td style= \'border-color: #00000000\' ")
                .replace("<span contenteditable>","<div style='text-align:left'>")
                .replace("</span>","</div>")

            // String.replace swaps every occurrence, so a placeholder used twice is filled
            // everywhere. Nullable values fall back to empty strings, except the phone and the
            // email, which fall back to &nbsp;.
            htmlWithValues = htmlWithValues.replace("[company_name]", companyDetailStructure.company_name)
                .replace("[company_slogan]", slogan)
                .replace("[company_address]", companyAddrToLoad)
                .replace("[company_tax_regns]", taxRegns)
                .replace("[company_contact_number]", if(companyDetailStructure.company_phone.isNullOrBlank() == false) companyDetailStructure.company_phone ?: "" else "&nbsp;")
                .replace("[company_email_id]", if(companyDetailStructure.company_email_id.isNullOrBlank() == false) companyDetailStructure.company_email_id ?: "" else "&nbsp;")
                .replace("[company_logo]", companyDetailStructure.company_logo_html?:"")
                .replace("[voucher_name]", voucherDetailStructure.voucher_title)
                .replace("[voucher_number_label]", invoiceNoString)
                .replace("[voucher_number]", voucherDetailStructure.voucher_number)
                .replace("[voucher_date_label]", invoiceDateLabel?:"")
                .replace("[voucher_date]", voucherDetailStructure.voucher_date)
                .replace("[voucher_due_date_label]", dueDateLabel?:"")
                .replace("[voucher_due_date]", voucherDetailStructure.voucher_due_date?:"")
                .replace("[voucher_reference_number_label]", if (voucherDetailStructure.voucher_type == context.getString(R.string.v_type_sales)) (purchaseOrderNoLabel ?: "") else (supplierInvoiceNoLabel ?: ""))
                .replace("[voucher_reference_number]", voucherDetailStructure.voucher_reference_number?:"")
                .replace("[voucher_time_stamp_label]", timeStampLabel ?: "")
                .replace("[voucher_time_stamp]", voucherDetailStructure.voucher_time_stamp?:"")
                .replace("[voucher_dispatch_document_number_label]", dispatchDocNoLabel ?: "")
                .replace("[voucher_dispatch_document_number]", voucherDetailStructure.voucher_dispatch_document_number?:"")
                .replace("[voucher_dispatch_through_label]", dispatchThroughLabel?:"")
                .replace("[voucher_dispatch_through]", voucherDetailStructure.voucher_dispatch_through?:"")
                .replace("[voucher_dispatch_destination_label]", destinationLabel?:"")
                .replace("[voucher_dispatch_destination]", voucherDetailStructure.voucher_dispatch_destination?:"")
                .replace("[voucher_sales_person_label]",salesPersonLabel?:"")
                .replace("[voucher_sales_person]",voucherDetailStructure.voucher_sales_person?:"")
                .replace("[voucher_narration_label]", context.getString(R.string.remarks))
                .replace("[voucher_narration]", voucherDetailStructure.voucher_narration?:"")
                .replace("[voucher_total_amount_label]", totalLabel?:"")
                .replace("[voucher_total_amount]", voucherDetailStructure.voucher_amount)

            // e-invoice signed QR code
            if (eInvoiceDetailStructure.e_invoice_signed_qrcode.isNullOrBlank() == false)
            {
                // The signed QR code takes priority over the ZRA URL, and only one image is
                // requested, under the fixed name eInvoiceQRCode.jpg. The !! throws if
                // createQRCodeImage returns null, which ends the whole render.
                val invoiceSignedQRCodeImagePath = BKConstants.createQRCodeImage(Uri.parse(eInvoiceDetailStructure.e_invoice_signed_qrcode), "eInvoiceQRCode.jpg")!!
                htmlWithValues = htmlWithValues.replace("[qrCodeImageString]",invoiceSignedQRCodeImagePath)
            }else{
                if (eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl.isNullOrBlank() == false)
                {
                    // Reached only when there is no signed QR code; the ZRA URL is parsed as a Uri
                    // and passed to the same image helper.
                    val invoiceSignedQRCodeImagePath = BKConstants.createQRCodeImage(Uri.parse(eInvoiceDetailStructure.zra_e_invoice_qrcodeUrl), "eInvoiceQRCode.jpg")!!
                    htmlWithValues = htmlWithValues.replace("[qrCodeImageString]",invoiceSignedQRCodeImagePath)
                }else{
                    // With no QR source the placeholder is cleared; the grid holds no image tag
                    // that uses it in this case, because an image was emitted only for these same
                    // sources.
                    htmlWithValues = htmlWithValues.replace("[qrCodeImageString]","")
                }
            }
            // Fills the item table and footer parts. partA and partB set the narration and totals
            // colspans, and both address labels are fixed English text. The two font size
            // placeholders become Math.round(17 * 1.2), which is 20, and 17.
            htmlWithValues = htmlWithValues
                .replace("[e_invoice_irn]", eInvoiceDetailStructure.e_invoice_irn ?: "")
                .replace("[item_table_header_th_columns]", itemTableDetailStructure.item_table_header_HTML?:"")
                .replace("[item_table_row_td_columns]", itemTableDetailStructure.item_table_body_HTML?:"")
                .replace("[item_table_total_row_HTML]", itemTableDetailStructure.item_table_total_row_HTML?:"")
                .replace("[item_table_footer_other_charge]", otherChargeHTML)
                .replace("[item_table_footer_previous_oustanding]", otherLedgerAccountOutstanding)
                .replace("[report_footer_rows]", footerTerms)
                .replace("[div_style_top_left_cell]", "style='margin-left: 0px'")
                .replace("[div_style_top_right_cell]", "style='margin-right: 0px'")
                .replace("[sub_total_left_colspan]", partA.toString())
                .replace("[sub_total_right_colspan]", partB.toString())
                .replace("[voucher_bill_to_label]","Details of Receiver (Billed To)")
                .replace("[voucher_bill_to_detail]", billedTo)
                .replace("[voucher_ship_to_label]","Details of Consignee (Shipped To)")
                .replace("[voucher_ship_to_detail]", shippedToName)
                .replace("[company_detail_font_size_in_pixcel]", Math.round(17 * 1.2).toString())
                .replace("[body_font_size_in_pixcel]", 17.toString())

            // put colors
                htmlWithValues = htmlWithValues
                    .replace("[background_colour_1]", Singleton.getSharedPreferences(context).getString("templatePrimaryColorPref","#E01B33") ?: "#E01B33")
                    .replace("[background_colour_2]", Singleton.getSharedPreferences(context).getString("templateSecondaryColorPref","#232A33") ?: "#232A33")
                    .replace("[fore_colour_1]", Singleton.getSharedPreferences(context).getString("templatePrimaryTextColorPref","#F5F5F5") ?: "#F5F5F5")
                    .replace("[fore_colour_2]", Singleton.getSharedPreferences(context).getString("templateSecondaryTextColorPref","#F0F8FF") ?: "#F0F8FF")


        // By this point the summary tables and the other parts appended after the skeleton are all
        // in htmlWithValues, so the colour replacements just above reach them too. Each colour
        // falls back to its built-in default when the preference is missing or stored as null.
        return htmlWithValues
    }

}
}
