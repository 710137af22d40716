/*
 * Builds a Gson JsonObject that maps bracketed placeholder keys such as "[voucher_number]" to the
 * text and HTML fragments that fill an invoice template. generateInvoiceJson takes six detail
 * structures from the caller's hash map, reads display flags, labels and colours from shared
 * preferences, and assembles the header table, the optional footer tables, and the company and
 * bill-to/ship-to blocks. The header table is stored with placeholder tokens still inside it, and
 * values for those same tokens are added as separate keys of the same object. The companion
 * function v is a separate helper that writes a long string to the verbose log in pieces.
 */
package com.zalvimex.template

import android.content.Context
import android.util.Log
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.model.StructCompanyDetails
import com.zalvimex.model.StructCustomerDetails
import com.zalvimex.model.StructElectronicInvoiceDetails
import com.zalvimex.model.StructItemTableDetails
import com.zalvimex.model.StructVoucherDetails
import com.zalvimex.model.StructVoucherFooterDetails
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Holds no instance state; both functions live in the companion object and are called on the class
 * itself.
 */
class GenerateJsonForWhatsAppTemplate {
    companion object {
        /**
         * Chunk size used by v, 2000 characters; it is a mutable companion var, so changing it
         * alters the chunk size for every later call.
         */
        var _charLimit = 2*1000
        /**
         * The map must hold all six structures under these exact keys, because each `as` cast to a
         * non-null type throws if an entry is missing or has another type. invoiceNoString is used
         * as the label of the voucher number, and jsonForSaudiEinvoice adds four extra table keys.
         */
        fun generateInvoiceJson(context : Context, dh : DataHelper, invoiceNoString : String, invoiceValuesHash : HashMap<String, Any>, jsonForSaudiEinvoice :Boolean) : JsonObject {
            // The GST flag decides two things further down: whether the first company registration
            // is shown as the slogan or on the registration line, and whether "Place Of Supply" is
            // added to the bill-to block.
            val isGst = dh.isGst
            val compStuct = invoiceValuesHash.get("companyDetailStructure") as StructCompanyDetails
            val vouStruct = invoiceValuesHash.get("voucherDetailStructure") as StructVoucherDetails
            val cusStruct = invoiceValuesHash.get("customerDetailStructure") as StructCustomerDetails
            val invStruct = invoiceValuesHash.get("eInvoiceDetailStructure") as StructElectronicInvoiceDetails
            val itemStruct = invoiceValuesHash.get("itemTableDetailStructure") as StructItemTableDetails
            val footerStruct = invoiceValuesHash.get("voucherFooterDetailStructure") as StructVoucherFooterDetails

            val jsonData = JsonObject()
            // These two values are fixed and do not depend on any preference.
            jsonData.addProperty("[invoice_font_style]","Calibri")
            jsonData.addProperty("[invoice_footer_generated_by]","Thank You For Your Business")
            // By default only the due-date row is shown; the dispatch rows and the time-stamp row
            // stay hidden until their preferences are set.
            val isDueDate = Singleton.getSharedPreferences(context).getBoolean("dueDatePref", true)
            val isDispatchDetails = Singleton.getSharedPreferences(context).getBoolean("dispatchDetailsPref", false)
            val isTimeStamp = Singleton.getSharedPreferences(context).getBoolean("timeStampPref", false)
            // Labels for the three tax registrations, falling back to string resources. The same
            // labels are used for both the company and the customer registrations.
            var taxNo = Singleton.getSharedPreferences(context).getString("taxNoInvoicePref",context.getString(R.string.tax_no))
            var taxNo2 = Singleton.getSharedPreferences(context).getString("taxNo2InvoicePref",context.getString(R.string.tax_no2))
            var taxNo3 = Singleton.getSharedPreferences(context).getString("taxNo3InvoicePref",context.getString(R.string.tax_no3))
            // User-editable field labels. Each one is later passed through `?: ""`, so a null
            // label becomes an empty string in the JSON.
            val lbl_dateLabel = Singleton.getSharedPreferences(context).getString("datedPref", context.getString(R.string.dated))
            val lbl_dueDate = Singleton.getSharedPreferences(context).getString("dueDateValuePref", context.getString(R.string.due_date))
            val lbl_name = Singleton.getSharedPreferences(context).getString("purchaseOrderNoLabel", context.getString(R.string.purchase_order_no))
            val supplierInvoicelabel = Singleton.getSharedPreferences(context).getString("supplierInvoiceNoLabel", context.getString(R.string.supplier_invoice_no))
            val lbl_timeStamp = Singleton.getSharedPreferences(context).getString("timeStampLabelPref", context.getString(R.string.time_stamp))
            val lbl_dispatchDoc = Singleton.getSharedPreferences(context).getString("dispatchDocNoLabel", context.getString(R.string.disptach_doc_no))
            val lbl_destination = Singleton.getSharedPreferences(context).getString("destinationLabel", context.getString(R.string.destination))
            val lbl_DispatchThrough = Singleton.getSharedPreferences(context).getString("dispatchThroughLabel", context.getString(R.string.disptached_through))
            val lbl_salesPerson = Singleton.getSharedPreferences(context).getString("salesPersonTxtPref", context.getString(R.string.salesperson))
            val labelTotal = Singleton.getSharedPreferences(context).getString("totalPref", context.getString(R.string.total))

            // The `also` block fills this list with optional two-cell header entries, each a bold
            // label cell plus a value cell, in this fixed order: reference, due date, dispatch
            // trio, e-way bill, time stamp. It then builds the header table HTML from the list and
            // stores it in jsonData.
            val headerDetail = ArrayList<String>().also{
                // True only for a non-blank IRN. When true, the table gets a fifth column for the
                // QR image and the IRN text.
                val isIrnAvailable = (invStruct.e_invoice_irn == null || invStruct.e_invoice_irn.isNullOrBlank()).not()

                // The reference entry is always added, so the list holds at least one entry even
                // with every flag off.
                it.add("<td><strong>[voucher_reference_number_label]</strong></td><td>: [voucher_reference_number]</td>")
                if(isDueDate) {it.add("<td><strong>[voucher_due_date_label]</strong></td><td>: [voucher_due_date]</td>")}

                if (isDispatchDetails) {
                    it.add("<td><strong>[voucher_dispatch_document_number_label]</strong></td><td>: [voucher_dispatch_document_number]</td>")
                    it.add("<td><strong>[voucher_dispatch_through_label]</strong></td><td>: [voucher_dispatch_through]</td>")
                    it.add("<td><strong>[voucher_dispatch_destination_label]</strong></td><td>: [voucher_dispatch_destination]</td>")
                }
                // The e-way bill row is written as literal text, with its label from resources,
                // rather than as a placeholder resolved later.
                if (vouStruct.voucher_e_way_bill != null && vouStruct.voucher_e_way_bill.isNullOrBlank().not()) {
                    it.add("<td><strong>${context.getString(R.string.e_way_bill)}</strong></td><td>: ${vouStruct.voucher_e_way_bill}</td>")
                }

                if (isTimeStamp) {
                    it.add("<td><strong>[voucher_time_stamp_label]</strong></td><td>: [voucher_time_stamp]</td>")
                }
                // The widths add up to a full row in both layouts. With an IRN, 15+28+15+28 = 86
                // plus the 14% QR cell gives 100. Without one, 18+32+18+32 = 100.
                var headerHtml = "<tr><td width='${if(isIrnAvailable) 15 else 18}%'><strong>[voucher_number_label]</strong></td>" +
                        "<td width='${if(isIrnAvailable) 28 else 32}%'>: [voucher_number]</td>" +
                        "<td width='${if(isIrnAvailable) 15 else 18}%'><strong>[voucher_date_label]</strong></td>" +
                        "<td width='${if(isIrnAvailable) 28 else 32}%'>: [voucher_date]</td>"

                if(isIrnAvailable){

                    // The QR cell spans the voucher number row plus one row per pair of header
                    // cells, a trailing half row included. For example, 4 header cells make two
                    // paired rows, so rowspan is (4+1)/2+1 = 3.
                    headerHtml += "<td width=14%  style='vertical-align: center; text-align: center' rowspan=${((it.size+1)/2)+1}>"
                    // This branch runs only inside isIrnAvailable, so the image is the case taken.
                    // Its data URI carries the [qrCodeImageString] token as its payload.
                    headerHtml += if((invStruct.e_invoice_irn == null || invStruct.e_invoice_irn.isNullOrBlank())){
                        "&nbsp;</td>"
                    }else "<img src='data:image/gif;base64, [qrCodeImageString] ' width=100%></td>"
                }
                headerHtml+="</tr>"
                // two header cells per table row
                var isEvenNo = true
                // Trace with 3 entries: "<tr>"+e0, then e1+"</tr>", then "<tr>"+e2. The flag ends
                // false, which signals that the last row is still open.
                for (headetElement in it){
                    if(isEvenNo) headerHtml+="<tr>"+headetElement
                    else headerHtml += headetElement+"</tr>"
                    isEvenNo = !isEvenNo
                }
                // With an odd entry count, a blank label/value pair fills the open row and closes
                // it, so every row has four cells.
                headerHtml += if(!isEvenNo){
                    "<td><strong>&nbsp;</strong></td>" +
                            "<td>&nbsp;</td></tr>"
                }else ""
                // A blank four-cell row separates the header fields from the bill-to/ship-to row.
                headerHtml += "<tr>" +
                        "<td><strong>&nbsp;</strong></td>" +
                        "<td>&nbsp;</td>"+
                        "<td><strong>&nbsp;</strong></td>" +
                        "<td>&nbsp;</td>"+
                        "</tr>"
                // Bill-to and ship-to each span two columns. Their placeholders are filled by keys
                // added further down in this method.
                headerHtml += "<tr style='vertical-align: top'><td colspan=2><strong>[voucher_bill_to_label]:</strong><br>[voucher_bill_to_detail]</td><td colspan=2><strong>[voucher_ship_to_label]:</strong><br>[voucher_ship_to_detail]</td>"
                if(isIrnAvailable){
                    // With an IRN, a fifth cell under the QR image shows the IRN text, with
                    // word-wrap so that a long IRN breaks inside the narrow column.
                    headerHtml += "<td style='vertical-align: center; text-align: center; word-wrap:break-word'>"
                    headerHtml += if((invStruct.e_invoice_irn == null || invStruct.e_invoice_irn.isNullOrBlank())){
                        "&nbsp;"
                    }else "IRN: [e_invoice_irn]"
                    headerHtml += "</td>"
                }
                headerHtml += "</tr>"
                // The stored HTML still contains tokens such as [voucher_number], whose values are
                // added to the same object below.
                jsonData.addProperty("[tempVoucherHeaderDetailTable]",headerHtml)
            }
            // These four tables are copied verbatim from the e-invoice structure. Without the
            // flag, their keys are absent from the JSON.
            if(jsonForSaudiEinvoice){
                jsonData.addProperty("[tempSaudiVoucherBuyerSellerDetailTable]",invStruct.saudi_seller_buyer_details)
                jsonData.addProperty("[tempSaudiBankDetailTable]",invStruct.saudi_bank_details)
                jsonData.addProperty("[tempSaudiVoucherHeadingTable]",invStruct.saudi_voucher_details)
                jsonData.addProperty("[tempSaudiAmtInWordTable]",invStruct.saudi_amtinword_details)
            }

            // Each footer table is added only when its colspan is positive, always in this order:
            // HSN, tax, receipt/payment, last three. If none qualify, an empty array is still
            // stored under [generic_tables].
            val jsonGenericTable = JsonArray()
            if(footerStruct.footer_HSN_summary_colspan > 0){
                val obj = JsonObject()
                obj.addProperty("[footer_table_name]","HSN Summary")
                obj.addProperty("[footer_table_data_rows]",footerStruct.footer_HSN_summary_data_rows)
                // The colspan is stored as a string, like every other value in the object.
                obj.addProperty("[colspan]",footerStruct.footer_HSN_summary_colspan.toString())
                jsonGenericTable.add(obj)
            }
            if(footerStruct.footer_tax_summary_colspan > 0){
                val obj = JsonObject()
                obj.addProperty("[footer_table_name]","Tax Summary")
                obj.addProperty("[footer_table_data_rows]",footerStruct.footer_tax_summary_data_rows)
                obj.addProperty("[colspan]",footerStruct.footer_tax_summary_colspan.toString())
                jsonGenericTable.add(obj)
            }
            if(footerStruct.footer_receipt_payment_detail_colspan > 0){
                val obj = JsonObject()
                // voucher_type is compared with the sales-type resource string. Sales gives
                // "Receipt"; any other type gives "Payment Details:".
                val tableName = if (vouStruct.voucher_type == context.getString(R.string.v_type_sales))"Receipt" else "Payment Details:"
                obj.addProperty("[footer_table_name]",tableName)
                obj.addProperty("[footer_table_data_rows]",footerStruct.footer_receipt_payment_detail_data_rows)
                obj.addProperty("[colspan]",footerStruct.footer_receipt_payment_detail_colspan.toString())
                jsonGenericTable.add(obj)
            }
            if(footerStruct.footer_last_three_receipt_detail_colspan > 0){
                val obj = JsonObject()
                val tableName = if (vouStruct.voucher_type == context.getString(R.string.v_type_sales))"Receipt" else "Payment Details:"
                // For example, a sales voucher gets "Last 3 Receipt" and any other voucher gets
                // "Last 3 Payment Details:".
                obj.addProperty("[footer_table_name]","Last 3 $tableName")
                obj.addProperty("[footer_table_data_rows]",footerStruct.footer_last_three_receipt_detail_data_rows)
                obj.addProperty("[colspan]",footerStruct.footer_last_three_receipt_detail_colspan.toString())
                jsonGenericTable.add(obj)
            }
            jsonData.add("[generic_tables]",jsonGenericTable)

            //company detail
            val header_comp_addr = if ((compStuct.company_address1 == null || compStuct.company_address1.isNullOrBlank()) &&
                (compStuct.company_address2 == null || compStuct.company_address2.isNullOrBlank())
            ){
                "&nbsp;"
            }else{
                // Reached only when at least one address line is non-blank. The "<br>" is added
                // only after a non-blank first line, so address1 blank and address2 "X" gives just
                // "X".
                var tempCompAddress : String = compStuct.company_address1 ?: ""
                tempCompAddress+=if(tempCompAddress.isNotBlank()) "<br>" else ""
                tempCompAddress+=compStuct.company_address2 ?: ""
                tempCompAddress
            }

            // The slogan defaults to a non-breaking space. The registration line starts empty and
            // grows only from non-blank registrations.
            var header_comp_tax_regns = ""
            var header_comp_slogan = "&nbsp;"
            if (compStuct.company_tax_regn == null || compStuct.company_tax_regn.isNullOrBlank()){
            }else{
                // Without GST, the first registration goes on the registration line with its
                // label. With GST, it becomes the slogan in upper case instead and adds nothing to
                // the registration line.
                if(!isGst) header_comp_tax_regns+="${taxNo}: ${compStuct.company_tax_regn}"
                else{ header_comp_slogan = compStuct.company_tax_regn?.uppercase() ?: "" }
            }
            // The ";" separator is appended only after something is already present and before a
            // non-blank registration, so blank registrations add no separator.
            header_comp_tax_regns += if(header_comp_tax_regns.isBlank() || compStuct.company_tax_regn2.isNullOrBlank()) "" else ";"
            if (compStuct.company_tax_regn2 == null || compStuct.company_tax_regn2.isNullOrBlank()){
            }else{
                header_comp_tax_regns+="${taxNo2}: ${compStuct.company_tax_regn2}"
            }
            // Worked case: non-GST with regn "A", regn2 blank and regn3 "C" gives "label1:
            // A;label3: C". Under GST with only regn2 "B", the line is just "label2: B".
            header_comp_tax_regns += if(header_comp_tax_regns.isBlank() || compStuct.company_tax_regn3.isNullOrBlank()) "" else ";"
            if (compStuct.company_tax_regn3 == null || compStuct.company_tax_regn3.isNullOrBlank()){
            }else{
                header_comp_tax_regns+="${taxNo3}: ${compStuct.company_tax_regn3}"
            }

            //Footer
            // row - other charges
            var itemFooterOtherCharge = ""
            // The first map entry is rendered as bold header cells and the rest as plain cells, in
            // the map's own iteration order. A null map adds no rows.
            if (itemStruct.item_table_footer_other_charge_hashmap != null){
                var isFirstRecord = true
                for((key, value) in itemStruct.item_table_footer_other_charge_hashmap) {
                        itemFooterOtherCharge += if(isFirstRecord){
                        "<tr><th style='font-weight: bold;'>$key</th><th style='font-weight: bold;'>$value</th></tr>"
                    }else{
                        "<tr><td>$key</td><td>$value</td></tr>"
                    }
                    isFirstRecord = false
                }
            }
            // The total row is always appended after the other charges, labelled with the total
            // preference and showing voucher_amount.
            itemFooterOtherCharge += "             <tr class='change'>"+
                    "               <td class='total' >"+(labelTotal?:"")+"</td>"+
                    "               <td>${vouStruct.voucher_amount}</td>"+
                    "             </tr>"

            //add item table footer row
            if (itemStruct.item_table_footer_HTML != null){
                // Extra item-footer rows come after the total row, one key/value pair per row.
                for((key, value) in itemStruct.item_table_footer_HTML) itemFooterOtherCharge += "<tr><td>$key</td><td>$value</td></tr>"
            }

            // The voucher footer table is taken in string form and then restyled before it is
            // stored.
            var report_footer_rows = ""+vouStruct.voucher_footer_table

            // Each "<td" gets a border-colour style placed ahead of its existing attributes.
            report_footer_rows = report_footer_rows.replace("<td","<td style= 'border-color: #00000000' ")
            // Editable spans are turned into left-aligned divs, and closing span tags become
            // closing div tags to match.
            report_footer_rows = report_footer_rows.replace("<span contenteditable>","<div style='text-align:left'>")
            report_footer_rows = report_footer_rows.replace("</span>","</div>")

            //Footer

            jsonData.addProperty("[company_name]",compStuct.company_name)
            // The slogan holds either the non-breaking space or the upper-cased GST registration,
            // as chosen above.
            jsonData.addProperty("[company_slogan]",header_comp_slogan)
            jsonData.addProperty("[paymentQrCodeValue]",vouStruct.paymentQrCodeValue)
            jsonData.addProperty("[company_address]",header_comp_addr)
            jsonData.addProperty("[company_tax_regns]",header_comp_tax_regns)

            // A null or blank phone or email is stored as an empty string; a null logo HTML
            // likewise becomes "".
            val company_phone = if(compStuct.company_phone.isNullOrBlank()) "" else compStuct.company_phone
            jsonData.addProperty("[company_contact_number]",company_phone)
            val company_Email_Id = if(compStuct.company_email_id.isNullOrBlank()) "" else compStuct.company_email_id
            jsonData.addProperty("[company_email_id]",company_Email_Id)
            val company_logo = compStuct.company_logo_html ?: ""
            jsonData.addProperty("[company_logo]",company_logo)

            jsonData.addProperty("[voucher_name]",vouStruct.voucher_title)

            // The caller's invoiceNoString is the label shown before the voucher number.
            jsonData.addProperty("[voucher_number_label]",invoiceNoString)
            jsonData.addProperty("[voucher_number]",vouStruct.voucher_number)
            jsonData.addProperty("[voucher_date_label]",lbl_dateLabel?:"")
            jsonData.addProperty("[voucher_date]",vouStruct.voucher_date)

            // These label and value keys are added regardless of the preference flags. When a flag
            // hides a header row, the header HTML simply does not reference its keys.
            jsonData.addProperty("[voucher_due_date_label]",lbl_dueDate?:"")
            jsonData.addProperty("[voucher_due_date]",vouStruct.voucher_due_date?:"")
            //Purchase order no for sales vouchers, otherwise supplier invoice no
            val refNoLabel = if(vouStruct.voucher_type==context.getString(R.string.v_type_sales))
                lbl_name?:"" else supplierInvoicelabel?:""
            jsonData.addProperty("[voucher_reference_number_label]",refNoLabel)
            jsonData.addProperty("[voucher_reference_number]",vouStruct.voucher_reference_number?:"")

            jsonData.addProperty("[voucher_time_stamp_label]",lbl_timeStamp?:"")
            jsonData.addProperty("[voucher_time_stamp]",vouStruct.voucher_time_stamp?:"")
            jsonData.addProperty("[voucher_dispatch_document_number_label]",lbl_dispatchDoc?:"")
            jsonData.addProperty("[voucher_dispatch_document_number]",vouStruct.voucher_dispatch_document_number?:"")
            jsonData.addProperty("[voucher_dispatch_through_label]",lbl_DispatchThrough?:"")
            jsonData.addProperty("[voucher_dispatch_through]",vouStruct.voucher_dispatch_through?:"")
            jsonData.addProperty("[voucher_dispatch_destination_label]",lbl_destination?:"")
            jsonData.addProperty("[voucher_dispatch_destination]",vouStruct.voucher_dispatch_destination?:"")

            jsonData.addProperty("[voucher_sales_person_label]",lbl_salesPerson?:"")
            jsonData.addProperty("[voucher_sales_person]",vouStruct.voucher_sales_person?:"")

            jsonData.addProperty("[voucher_narration_label]",context.getString(R.string.remarks))
            jsonData.addProperty("[voucher_narration]",vouStruct.voucher_narration?:"")

            jsonData.addProperty("[voucher_total_amount_label]",labelTotal?:"")
            jsonData.addProperty("[voucher_total_amount]",vouStruct.voucher_amount)

            // Null QR and IRN values become empty strings, so these keys are always present.
            jsonData.addProperty("[qrCodeString]",invStruct.e_invoice_signed_qrcode?:"")
            jsonData.addProperty("[e_invoice_irn]",invStruct.e_invoice_irn?:"")

            // Every opening "<tr>" is removed from the header HTML, leaving only the header cells
            // and any closing tags.
            jsonData.addProperty("[item_table_header_th_columns]",(itemStruct.item_table_header_HTML?:"").replace("<tr>",""))
            // Only the exact opening table tag given here is swapped for one with the right-table
            // class and zero margins. Body HTML with any other opening tag passes through
            // unchanged.
            jsonData.addProperty("[item_table_row_td_columns]",(itemStruct.item_table_body_HTML?:"").replace("<table id=itemTable width='100%' cellpadding=1>","<table class='right-table' style='margin-top: 0px; margin-left: 0px'>"))
            jsonData.addProperty("[item_table_total_row_HTML]",(itemStruct.item_table_total_row_HTML?:""))
            jsonData.addProperty("[item_table_footer_other_charge]",(itemFooterOtherCharge))
            jsonData.addProperty("[report_footer_rows]",(report_footer_rows))

            // Fixed styles that round the top-left and top-right corners.
            jsonData.addProperty("[div_style_top_left_cell]","style='border-radius: 60px 0px 0px 0px; margin-left: -10px'")
            jsonData.addProperty("[div_style_top_right_cell]","style='border-radius: 0px 60px 0px 0px; margin-right: -10px'")

            //customer detail
            var custDetailForWhatsAppInvoice = cusStruct.customer_name
            // The customer name always starts the block. Each later field is appended after "<br>"
            // only when it is non-null, non-blank and not "0". For example, name "N", address1 "0"
            // and phone "P" give "N<br>&#9742; P".
            if (!(cusStruct.customer_address1 == null || cusStruct.customer_address1.isNullOrBlank() || cusStruct.customer_address1 == "0")){
                custDetailForWhatsAppInvoice += "<br>${cusStruct.customer_address1}"
            }
            if (!(cusStruct.customer_address2 == null || cusStruct.customer_address2.isNullOrBlank() || cusStruct.customer_address2 == "0")){
                custDetailForWhatsAppInvoice += "<br>${cusStruct.customer_address2}"
            }
            if (!(cusStruct.customer_email_id == null || cusStruct.customer_email_id.isNullOrBlank() || cusStruct.customer_email_id == "0")){
                custDetailForWhatsAppInvoice += "<br>&#x2709; ${cusStruct.customer_email_id}"
            }
            if (!(cusStruct.customer_phone == null || cusStruct.customer_phone.isNullOrBlank() || cusStruct.customer_phone == "0")){
                custDetailForWhatsAppInvoice += "<br>&#9742; ${cusStruct.customer_phone}"
            }
            if (!(cusStruct.customer_tax_regn == null || cusStruct.customer_tax_regn.isNullOrBlank() || cusStruct.customer_tax_regn == "0")){
                custDetailForWhatsAppInvoice += "<br>${taxNo}: ${cusStruct.customer_tax_regn}"
            }
            if (!(cusStruct.customer_tax_regn2 == null || cusStruct.customer_tax_regn2.isNullOrBlank() || cusStruct.customer_tax_regn2 == "0")){
                custDetailForWhatsAppInvoice += "<br>${taxNo2}: ${cusStruct.customer_tax_regn2}"
            }
            if (!(cusStruct.customer_tax_regn3 == null || cusStruct.customer_tax_regn3.isNullOrBlank() || cusStruct.customer_tax_regn3 == "0")){
                custDetailForWhatsAppInvoice += "<br>${taxNo3}: ${cusStruct.customer_tax_regn3}"
            }
            // Under GST, the place of supply is appended without the blank or "0" checks applied
            // to the other fields.
            if(isGst) custDetailForWhatsAppInvoice += "<br>Place Of Supply: ${cusStruct.customer_place_of_supply}"

            var shippingDetail = ""
            // The shipping name is written without a leading "<br>", and the address and phone
            // follow with one. Each value is skipped when it is blank or "0".
            if (!(cusStruct.customer_shipping_name == null || cusStruct.customer_shipping_name.isNullOrBlank())){
                if (cusStruct.customer_shipping_name != "0"){
                    shippingDetail += cusStruct.customer_shipping_name
                }
            }
            if (!(cusStruct.customer_shipping_address == null || cusStruct.customer_shipping_address.isNullOrBlank())){
                if (cusStruct.customer_shipping_address != "0"){
                    shippingDetail += "<br>${cusStruct.customer_shipping_address}"
                }
            }
            if (!(cusStruct.customer_shipping_phone == null || cusStruct.customer_shipping_phone.isNullOrBlank())){
                if (cusStruct.customer_shipping_phone != "0"){
                    shippingDetail += "<br>&#9742; ${cusStruct.customer_shipping_phone}"
                }
            }
            // Ship-to copies the bill-to block only when all three shipping fields are null or
            // blank. A value of "0" counts as present here, so three "0" values leave ship-to
            // empty.
            if ((cusStruct.customer_shipping_name == null || cusStruct.customer_shipping_name.isNullOrBlank()) &&
                (cusStruct.customer_shipping_phone == null || cusStruct.customer_shipping_phone.isNullOrBlank()) &&
                (cusStruct.customer_shipping_address == null || cusStruct.customer_shipping_address.isNullOrBlank())) shippingDetail = custDetailForWhatsAppInvoice

            jsonData.addProperty("[voucher_bill_to_label]","Details of Receiver (Billed To)")
            jsonData.addProperty("[voucher_bill_to_detail]",custDetailForWhatsAppInvoice)
            jsonData.addProperty("[voucher_ship_to_label]","Details of Consignee (Shipped To)")
            jsonData.addProperty("[voucher_ship_to_detail]",shippingDetail)

            val compDetFontSize = 17
            val bodyFontsize = 17
            // 17 × 1.2 = 20.4. Math.round of a Double returns the Long 20, which is stored as
            // "20".
            val companyDetailFontSizeInPixcel = Math.round(compDetFontSize*1.2)

            jsonData.addProperty("[company_detail_font_size_in_pixcel]",companyDetailFontSizeInPixcel.toString())
            jsonData.addProperty("[body_font_size_in_pixcel]",bodyFontsize.toString())
            // Template colours come from preferences with built-in defaults. The `?:` below falls
            // back to the same defaults if a stored value is null.
            val backgroundColour_1 = Singleton.getSharedPreferences(context).getString("templatePrimaryColorPref","#E01B33")
            val backgroundColour_2 = Singleton.getSharedPreferences(context).getString("templateSecondaryColorPref","#232A33")
            val foreColour_1 = Singleton.getSharedPreferences(context).getString("templatePrimaryTextColorPref","#F5F5F5")
            val foreColour_2 = Singleton.getSharedPreferences(context).getString("templateSecondaryTextColorPref","#F0F8FF")

            jsonData.addProperty("[background_colour_1]",backgroundColour_1?:"#E01B33")
            jsonData.addProperty("[background_colour_2]",backgroundColour_2?:"#232A33")
            jsonData.addProperty("[fore_colour_1]",foreColour_1?:"#F5F5F5")
            jsonData.addProperty("[fore_colour_2]",foreColour_2?:"#F0F8FF")


            // The serialized object is printed to standard output before it is returned.
            var tempJsonData = "Json dada->>>>$jsonData"
            println(tempJsonData)
            return jsonData
        }

        // logs the message in chunks of _charLimit characters
        @JvmStatic
        fun v(tag : String?, message : String) : Int {
            // A message shorter than _charLimit is logged once, and Log.v's result is returned.
            // Otherwise, splitcount+1 pieces are logged and 1 is returned. Example with 4500
            // characters: splitcount is 2, so the pieces are 0–2000, 2000–4000 and 4000–4500. With
            // a length that is an exact multiple, such as 4000, the last pass logs an empty
            // substring. With a length equal to the limit, the whole message is logged and then an
            // empty piece follows.
            val msglen = message.length
            if (msglen < _charLimit) {
                return Log.v(tag, message)
            }
            else {
                val splitcount = msglen/_charLimit
                for (i in 0..splitcount){
                    if(((i+1)*_charLimit) >= message.length) Log.v(tag, message.substring(i*_charLimit))
                    else Log.v(tag, message.substring(i*_charLimit,(i+1)*_charLimit))
                }
                return 1
            }

        }

    }

}
