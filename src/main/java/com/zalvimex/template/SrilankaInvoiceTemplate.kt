/*
 * Builds a printable HTML tax invoice as one string from company, voucher, customer and item data
 * passed in a map, plus a few values read from shared preferences. Its single method first pulls
 * typed structures out of the map and derives display strings such as joined addresses, payment
 * term text, the delivery block and the logo size. It then appends markup in document order:
 * styles, then the letterhead and detail tables inside the table head, then one body row per item,
 * then totals, payment instructions, an acknowledgement grid and a closing footer. The
 * concatenation order matters because tags opened in one string are closed in a later one.
 */
package com.zalvimex.template

import android.content.Context
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.model.StructCompanyDetails
import com.zalvimex.model.StructCustomerDetails
import com.zalvimex.model.StructElectronicInvoiceDetails
import com.zalvimex.model.StructItemTableDetails
import com.zalvimex.model.StructVoucherDetails
import com.zalvimex.model.StructVoucherFooterDetails

class SrilankaInvoiceTemplate {

    companion object {

        /**
         * Expects six structures under fixed map keys; a missing key or a value of another type
         * makes the cast throw before any HTML is produced. The result is the whole document, from
         * doctype to closing html tag, with field values inserted into the markup as they stand.
         */
        fun generateInvoiceWithNewTemplate(context: Context, invoiceValuesHash: HashMap<String, Any>): String {

            // Get structure objects from invoiceValuesHash
            val cds: StructCompanyDetails = invoiceValuesHash["companyDetailStructure"] as StructCompanyDetails  // Company Details
            val vds: StructVoucherDetails = invoiceValuesHash["voucherDetailStructure"] as StructVoucherDetails  // Voucher Details
            val cds2: StructCustomerDetails = invoiceValuesHash["customerDetailStructure"] as StructCustomerDetails  // Customer Details
            val eds: StructElectronicInvoiceDetails = invoiceValuesHash["eInvoiceDetailStructure"] as StructElectronicInvoiceDetails  // E-Invoice
            val itds: StructItemTableDetails = invoiceValuesHash["itemTableDetailStructure"] as StructItemTableDetails  // Item Table
            val vfds: StructVoucherFooterDetails = invoiceValuesHash["voucherFooterDetailStructure"] as StructVoucherFooterDetails  // Footer Details


            // Company
            val company_name: String? = cds.company_name
            var company_address = cds.company_address1
            // The second address line is appended only when it has content, and the comma is added
            // only if the first line is non-blank, so "12 Main St" + "Colombo" gives "12 Main St,
            // Colombo".
            if (cds.company_address2!=null && !cds.company_address2.isNullOrBlank()) company_address = (company_address ?: "") + (if (company_address.isNullOrBlank()) "" else ", ") + cds.company_address2

            val company_phone: String? = cds.company_phone
            val company_email_id: String? = cds.company_email_id
            val company_tpin: String? = cds.company_tax_regn
            // The second company tax registration is the value shown later as the Supplier's TIN.
            val company_tpan: String? = cds.company_tax_regn2


            // Invoice
            val invoice_number: String? = vds.voucher_number
            val invoice_date: String? = vds.voucher_date
            // The same voucher date fills both "Date of Invoice" and "Date of Supply".
            val invoice_date1: String? = vds.voucher_date
            var invoice_ref: String? = vds.voucher_reference_number
            // A term of 0 prints as "Due on Receipt"; any other set value prints its number followed
            // by " Days", so 30 becomes "30 Days". An unset term leaves the cell empty.
            val paymentTerms: String = if (vds.paymentTerm == null) "" else if (vds.paymentTerm == 0L) "Due on Receipt" else vds.paymentTerm.toString() + " Days"
            var amount_in_words: String? = vds.voucher_amount_in_words

            val prefs = Singleton.getSharedPreferences(context)
            // The currency symbol defaults to "LKR". It is shown in the Currency row and is also
            // stripped from the grand total further down.
            val currency = prefs.getString("currencySymbolPref", "LKR")
            // Customer
            val customer_name: String? = cds2.customer_name
            var customer_address = cds2.customer_address1

            // A second customer address line of "0" is skipped just like a blank one, so it never
            // appears after the comma.
            if (cds2.customer_address2 != null && !cds2.customer_address2.isNullOrBlank() && cds2.customer_address2 != "0") customer_address = (customer_address ?: "") + (if (customer_address.isNullOrBlank()) "" else ", ") + cds2.customer_address2

            val customer_phone: String? = cds2.customer_phone
            val customer_tpin: String? = cds2.customer_tax_regn2
            // A null place of supply becomes an empty string so the table cell stays empty.
            val customer_pos: String? = cds2.customer_place_of_supply ?: ""

            var deliver_to: String = ""
            if (!cds2.customer_shipping_name.isNullOrBlank()) deliver_to += cds2.customer_shipping_name

            // Each newline in the shipping address is turned into a <br> so multi-line addresses
            // keep their breaks in HTML. The address goes on its own line under the shipping name.
            if (!cds2.customer_shipping_address.isNullOrBlank()) deliver_to += "<br>" + cds2.customer_shipping_address?.replace("\n","\r\n")?.replace("\r\n","<br>")

            // When neither shipping name nor shipping address is set, the delivery block falls
            // back to the billing name and address.
            if (deliver_to.length == 0)
                deliver_to = "$customer_name<br>$customer_address"

            // Logo size from preferences; the logo may be up to twice as wide as it is high
            var logoSize = BKConstants.convertStringToInt(
                prefs.getString(
                    "logoSizePref",
                    "150"
                ))
                // A stored logo size of 0 is replaced by 150. For example, 150 gives a logo capped
                // at 150px high and 300px wide by the CSS below.
                if (logoSize == 0)
                    logoSize = 150

            // Shared styles for the whole document. Detail tables use a fixed layout so their
            // column widths follow the th width of 18% and the inline widths. The print rule keeps
            // table rows from being split across pages.
            val htmlString = """
                <!doctype html>
                <html>
                <head>
                    <meta http-equiv='content-type' content='text/html; charset=UTF-8'>
                    <title>Tax Invoice</title>
                    <style>
                        body { font-family: Arial, sans-serif; font-size: 15px; margin: 20px 30px; color: #000; }
                        table#sl-invoice { width: 100%; border-collapse: collapse; }
                        .letterhead { display: flex; justify-content: space-between; align-items: center; gap: 16px; border-bottom: 2px solid #000; padding-bottom: 8px; margin-bottom: 6px; }
                        .letterhead-left { display: flex; align-items: center; gap: 12px; }
                         .letterhead-info {display: flex;flex-direction: column;}
                        .letterhead-logo img { max-height: ${logoSize}px; max-width: ${logoSize * 2}px; }
                        .letterhead-name { font-weight: bold; font-size: 18px; }
                        .letterhead-contact { font-size: 14px; color: #333; margin-top: 2px; }
                        .letterhead-vat { text-align: right; white-space: nowrap; font-size: 14px; }
                        .letterhead-vat .vat-no { font-weight: bold; font-size: 15px; }
                        .page-no { text-align: right; font-size: 13px; color: #333; }
                        .invoice-title { text-align: center; font-size: 19px; font-weight: bold; letter-spacing: 0.03em; margin: 8px 0; }
                        .details-table { width: 100%; border-collapse: collapse; margin-top: 4px; font-size: 15px; table-layout: fixed;}
                        .details-table td, .details-table th, table#sl-invoice > tbody > tr > td, table#sl-invoice > thead > tr > th { border: 1px solid #000; padding: 3px 8px; text-align: left; vertical-align: top; font-size: 15px; }
                        .details-table th { background-color: #f2f2f2; width: 18%; }
                        .label-cell { background-color: #f2f2f2; font-weight: bold; }
                        .narrow-label { width: 1%; white-space: nowrap; }
                        .bold-row td { font-weight: bold; }
                        .footer-note { text-align: center; font-size: 13px; padding: 4px 0; }
                        table[name="bankdetails"] {width: 50%;border-collapse: collapse;border: 1px solid #000;}
                        table[name="bankdetails"] td {border: 1px solid #000;padding: 5px 8px;}
                        .spacer-cell {border: none !important;background-color: transparent;padding: 0 !important;}
                        @media print { tr { page-break-inside: avoid; } }
                    </style>
                </head>
                <body>
            """.trimIndent()

            //I-----------------------I Letterhead: logo (optional) + company details I------------------------I

            var header_html = htmlString +
                    "<table id='sl-invoice'>" +
                    "<thead>" +
                    "<tr><th colspan='6' style='border: none; padding: 0;'>" +
                    "<div class='letterhead'>" +
                    "<div class='letterhead-left'>"

            println("companyDetailStructure.company_logo_html:${cds.company_logo_html}")
            // Add logo only when available
            if (!cds.company_logo_html.isNullOrBlank())  header_html += "<div class='letterhead-logo'>${cds.company_logo_html}</div>"

            // Company name, address and phone always appear; the email is appended after a middle
            // dot only when it is non-empty.
            header_html +=  "<div class='letterhead-info'>" +
                    "<div class='letterhead-name'>${company_name}</div>" +
                    "<div class='letterhead-contact'>${company_address}</div>" +
                    "<div class='letterhead-contact'>${company_phone}${if (company_email_id.isNullOrEmpty()) "" else " &nbsp;&middot;&nbsp; $company_email_id"}</div>" +
                    "</div>" +
                    "</div>" +
                    "</div>" +
                    "<div class='invoice-title'>TAX INVOICE</div>"


            // Detail tables are laid out as label/value pairs either side of a narrow borderless
            // spacer cell, giving two side-by-side columns.
            val letterHeaderTable = "<table class='details-table'>" +
                    "<tr><th>Date of Invoice</th><td>${invoice_date}</td>" +
                    "<td class='spacer-cell' style='width: 8px'></td>" +

                    "<th>Tax Invoice No</th><td>${invoice_number}</td></tr>" +
                    "</table>"

            // Supplier fields on the left and purchaser fields on the right share rows, so each
            // row pairs the matching fields of both parties.
            val bodyTable = "<table class='details-table' style='margin-top: 8px'>" +
                    "<tr><th>Supplier's TIN</th><td>${company_tpan}</td>" +
                    "<td class='spacer-cell' style='width: 8px'></td>" +
                    "<th>Purchaser's TIN</th><td>${customer_tpin}</td></tr>" +
                    "<tr><th>Supplier's Name</th><td>${company_name}</td>" +
                    "<td class='spacer-cell' style='width: 8px'></td>" +
                    "<th>Purchaser's Name</th><td>${customer_name}</td></tr>" +
                    "<tr><th>Address</th><td>${company_address}</td>" +
                    "<td class='spacer-cell' style='width: 8px'></td>" +
                    "<th>Address</th><td>${customer_address}</td></tr>" +
                    "<tr><th>Telephone No</th><td>${company_phone}</td>" +
                    "<td class='spacer-cell' style='width: 8px'></td>" +
                    "<th>Telephone No</th><td>${customer_phone}</td></tr>" +
                    "</table>"

            val billingTable = "<table class='details-table' style='margin-top: 8px'>" +
                    "<tr><th>Date of Supply</th><td>${invoice_date1}</td>" +
                    "<td class='spacer-cell' style='width: 8px'></td>" +
                    "<th>Place to Supply</th><td>${customer_pos}</td></tr>" +
                    "</table>"
            // Besides the delivery and payment details, this string closes the full-width th
            // opened with the letterhead. It then adds the six item column headers, ends thead and
            // opens tbody, so it must come last among the header pieces.
            val itemsTable = "<table class='details-table' style='margin-top: 8px'>" +
                    "<tr><td colspan='4' class='label-cell'>Additional information if any :</td></tr>" +
                    "<tr><td rowspan='3' class='label-cell' style='width: 15%; vertical-align: top;'>Deliver To :</td><td rowspan='3' style='width: 35%; vertical-align: top;'>${deliver_to}</td>" +
                    "<th style='width: 15%'>Payment Term</th><td style='width: 35%'>$paymentTerms</td></tr>" +
                    "<tr><th style='width: 15%'>PO/REF</th><td style='width: 35%'>${invoice_ref}</td></tr>" +
                    "<tr><th style='width: 15%'>Currency</th><td style='width: 35%'>$currency</td></tr>" +
                    "</table>" +
                    "</th></tr>" +
                    "<tr style='background-color: #f2f2f2; font-weight: bold;'>" +
                    "<th>Reference</th>" +
                    "<th>Description of Goods or Service</th>" +
                    "<th style='text-align: center'>Quantity</th>" +
                    "<th style='text-align: center'>UoM</th>" +
                    "<th style='text-align: right'>Unit Price</th>" +
                    "<th style='text-align: right'>Amount Excl. VAT (Rs.)</th>" +
                    "</tr>" +
                    "</thead>" +
                    "<tbody>"

            // The four header pieces are appended in this order so the open th, thead and tbody
            // tags nest correctly.
            header_html += letterHeaderTable + bodyTable + billingTable + itemsTable

            // With a null item list the body has no item rows, and the totals section follows the
            // column headers directly.
            val arrlist = itds.item_details_array
            if (arrlist != null) {
                for (i in arrlist) {
                    // Entries with a null or blank item name are skipped and produce no row.
                    if (BKConstants.isNullOrBlank(i.itemName)) continue
                    header_html += "<tr>"
                    // The Reference column shows the item's hsnCode.
                    header_html += "<td>${i.hsnCode}</td>"
                    header_html += "<td>${i.itemName}</td>"
                    header_html += "<td style='text-align: center'>${i.qty}</td>"
                    header_html += "<td style='text-align: center'>${i.unit}</td>"
                    header_html += "<td style='text-align: right'>${i.rate}</td>"
                    header_html += "<td style='text-align: right'>${i.amount}</td>"
                    header_html += "</tr>"
                }
            }

            // A single borderless six-column row holds totals, payment, instructions and
            // acknowledgement. It stays open until the closing markup at the end.
            header_html += "<tr><td colspan='6' style='border: none; padding: 0;'>" +
                    "<table class='details-table'>"

            val totalsArrList = itds.item_table_footer_other_charge_hashmap
            if (totalsArrList != null)
                // Each map entry becomes one row with the label at 78% width and the value
                // right-aligned. Rows appear in the map's iteration order.
                for ((key, value) in totalsArrList) {
                    header_html += "<tr><td style='width: 78%'>$key</td><td style='text-align: right'>$value</td></tr>"
                }

            // The label for the grand total row comes from the "totalPref" preference, or the
            // string resource when it is unset.
            var word_to_be_made_bold = prefs.getString("totalPref", context.getString(R.string.total))
            // The currency symbol is removed from the voucher amount because the column header
            // already names the currency; "LKR 1,250.00" becomes " 1,250.00".
            var word_to_replace_currency = vds.voucher_amount.replace(currency ?: "", "")
            header_html += "<tr><td style='width: 78%'>$word_to_be_made_bold</td><td style='text-align: right'>$word_to_replace_currency</td></tr>"

            header_html += "</table>"

            // The Mode of Payment cell is always left empty.
            header_html += "<table class='details-table'>" +
                    "<tr><th>Amount in Words</th><td> ${amount_in_words}</td></tr>" +
                    "<tr><th>Mode of Payment</th><td> </td></tr>" +
                    "</table>"

            // The "footerInvoicePref" preference, or its string-resource default, is inserted as
            // raw HTML under the Bank Details heading.
            header_html += "<div style='margin-top: 10px'>" +
                    "<div style='font-weight: bold; text-decoration: underline'>Instructions</div>" +
                    "<div style='font-size: 15px; margin-top: 2px'>&#8226; Cheque should be drawn in favour of ${company_name}</div>" +
                    "<div style='font-weight: bold; font-size: 14px; margin-top: 2px'>&#8226; Bank Details</div>" +
                    prefs.getString(
                        "footerInvoicePref",  context.getString(R.string.invoice_footer_default)) +
                    "</div>"

            // Blank name, signature, ID and date cells for the customer to fill in on the printed
            // copy.
            header_html += "<div style='margin-top: 10px'>" +
                    "<div style='font-weight: bold'>Customer Acknowledgement</div>" +
                    "<table class='details-table' style='font-size: 14px'>" +
                    "<tr><td class='label-cell' style='width: 15%'>Name</td><td style='width: 35%'>&nbsp;</td><td class='label-cell' style='width: 15%'>Signature</td><td>&nbsp;</td></tr>" +
                    "<tr><td class='label-cell'>ID</td><td>&nbsp;</td><td class='label-cell'>Date</td><td>&nbsp;</td></tr>" +
                    "</table>" +
                    "</div>"


            // Closes the open row and tbody, then adds a tfoot with the computer-generated notice
            // before ending the table and the document.
            header_html += "</td></tr>" +
                    "</tbody>" +
                    "<tfoot><tr><td colspan='6' style='border: none; border-top: 1px solid #000;'>" +
                    "<div class='footer-note'>This is a computer-generated document and will not bear any signature.</div>" +
                    "</td></tr></tfoot>" +
                    "</table>" +

                    "</body></html>"

            // The caller gets the complete HTML text, ready to render or print.
            return header_html
        }
    }
}
