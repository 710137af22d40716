/*
 * Builds a complete HTML invoice page as a string from six structures taken out of a hash map,
 * plus labels, flags and colours read from preferences. The markup is first written as three
 * strings that hold bracketed placeholders: the head, header, detail table and item table; a
 * summary-table pattern; and the report footer, page footer and closing tags. The header detail
 * rows are then assembled and substituted into the first string. A copy of the summary pattern is
 * appended for each summary with a positive colspan, the footer string follows, and chained
 * replace calls fill the placeholders. Colours are filled last.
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
 * Holds no instance state; its only member is the companion generator, so callers use
 * TemplateStyle11.generateInvoiceWithNewTemplate without creating an object.
 */
class TemplateStyle11 {
    companion object{

        /**
         * Returns the finished HTML page. It writes nothing itself, apart from whatever
         * BKConstants.createQRCodeImage does when a QR value exists. invoiceNoString is used only
         * as the label of the voucher number cell, and dh is read only for isGst. The hash map
         * must hold all six structures under the keys read below.
         */
        fun generateInvoiceWithNewTemplate(context: Context, dh: DataHelper, invoiceNoString: String, invoiceValuesHash: HashMap<String,Any>): String {
            // isGst switches three outputs. The INFO block shows the upper-cased first tax number,
            // that number is left out of the joined tax list, and the billed-to text gains a Place
            // Of Supply line.
            val isGst = dh.isGst
            // These casts are to non-null types, so each one throws if its key is absent or holds
            // another type. There is no fallback for a missing structure.
            var companyDetails = invoiceValuesHash["companyDetailStructure"] as StructCompanyDetails
            var voucherDetails = invoiceValuesHash["voucherDetailStructure"] as StructVoucherDetails
            var customerDetails = invoiceValuesHash["customerDetailStructure"] as StructCustomerDetails
            var eInvoiceDetails = invoiceValuesHash["eInvoiceDetailStructure"] as StructElectronicInvoiceDetails
            var itemTableDetails = invoiceValuesHash["itemTableDetailStructure"] as StructItemTableDetails
            var voucherFooterDetails = invoiceValuesHash["voucherFooterDetailStructure"] as StructVoucherFooterDetails

            // Receives the head, header, detail-table shell and item table. It is never edited
            // after the template is built; the page is assembled in tempHTML, which starts from a
            // copy of this string with the detail rows substituted.
            var htmlTemplate = ""
            // summary table, added once for each footer summary that has columns
            var customTableTemplate = ""
            // report footer table, page footer and end of the document
            var footerTemplate = ""

            // The run blocks only group the string building. All three templates are outer vars,
            // appended in document order.
            run {
                htmlTemplate += "<!DOCTYPE html> <html>"

                // ###################################### <Head> ############################################
                run {
                    htmlTemplate += "  <head><meta http-equiv='content-type' content='text/html; charset=UTF-8' name='viewport' content='width=device-width'><title></title>"
                    run {
                        // The :root custom properties carry the four colour placeholders, which
                        // are filled from preferences at the end of the method. Rules below read
                        // them through var(), so one substitution recolours table heads, the
                        // totals row, the summary bands and the other primary-coloured parts.
                        htmlTemplate += "<style>:root {"
                        htmlTemplate += "           --primary-color: [background_colour_1];"
                        htmlTemplate += "           --primary-fore-color: [fore_colour_1];"
                        htmlTemplate += "           --secondary-color: [background_colour_2];"
                        htmlTemplate += "           --secondary-fore-color: [fore_colour_2];"
                        htmlTemplate += "           --default-text-color: #Black;"
                        htmlTemplate += "           --light-color: #bcbcbc;"
                        htmlTemplate += "         }"

                        // The rules after this print block are not limited to screen, and a later
                        // rule wins by source order. So where a print rule repeats a property that
                        // a later rule also sets, only an !important value takes effect in print.
                        // The zoom, offsets and sizes below rely on that.
                        htmlTemplate += "           @media print {" // start of @media print  block

                        // Fixed positioning pins the footer element built in footerTemplate to the
                        // left and right page edges. The footer rule just below adds bottom: 0.
                        htmlTemplate += "          header, footer { display: block; position: fixed; left: 0; right: 0; }"

                        // The print zoom of 70% beats the 85% of the later screen body rule only
                        // because it carries !important.
                        htmlTemplate += "       body { padding: 0; margin: 0; color: #232a33; font-family: Calibri, Calibri, Arial, Helvetica, sans-serif; zoom: 70% !important; }"

                        htmlTemplate += "          footer { "
                        htmlTemplate += " bottom: 0; "
                        htmlTemplate += " }"

                        htmlTemplate += "           .s6-footer-contact .firsts { "
                        htmlTemplate += " border-right: 1px solid black; "
                        htmlTemplate += " padding-right: 0px; "
                        htmlTemplate += "}"

                        htmlTemplate += "           .s6-footer-contact .s { "
                        htmlTemplate += " padding: 0px; "
                        htmlTemplate += " }"

                        // Asks the printer not to split a table across pages. Both
                        // customTableTemplate and footerTemplate give their tables this class.
                        htmlTemplate += "           .hsn-table { "
                        htmlTemplate += " page-break-inside: avoid; "
                        htmlTemplate += "}"

                        htmlTemplate += "           .top-table { "
                        htmlTemplate += " margin-top: 950px !important; "
                        htmlTemplate += "}"

                        htmlTemplate += "           .s7-header-top { "
                        htmlTemplate += "margin-top: -230px !important; "
                        htmlTemplate += "}"

                        htmlTemplate += "           .s { "
                        htmlTemplate += " margin-top: 210px !important; "
                        htmlTemplate += " margin-bottom: -160px !important; "
                        htmlTemplate += " margin-left: 10px !important; "
                        htmlTemplate += " }"

                        htmlTemplate += "           .s2-s { "
                        htmlTemplate += "margin-bottom: -160px !important; "
                        htmlTemplate += "}"

                        htmlTemplate += "           .s2-invoice { "
                        htmlTemplate += " display: flex; "
                        htmlTemplate += "align-items: center; "
                        htmlTemplate += "}"

                        // This is a second .s2-invoice rule. CSS merges it with the one above, so
                        // the selector gets flex layout, centring and the bottom margin.
                        htmlTemplate += "           .s2-invoice { "
                        htmlTemplate += "margin-bottom: 120px; "
                        htmlTemplate += " }"

                        // In print the header letter circles shrink to 80px square and become
                        // absolutely positioned. The !important sizes override the 100px relative
                        // circles defined for screen further down.
                        htmlTemplate += "           .circle { "
                        htmlTemplate += " width: 80px !important; "
                        htmlTemplate += " height: 80px !important; "
                        htmlTemplate += "border-radius: 50%; "
                        htmlTemplate += "background-color: #555; "
                        htmlTemplate += "position: absolute; "
                        htmlTemplate += "}"

                        htmlTemplate += "           .text { "
                        htmlTemplate += " position: absolute; "
                        htmlTemplate += "top: -200px !important; "
                        htmlTemplate += "left: 75% !important; "
                        htmlTemplate += "transform: translateX(-50%); "
                        htmlTemplate += "font-size: 39px; "
                        htmlTemplate += "color: white !important; "
                        htmlTemplate += "z-index: 4; "
                        htmlTemplate += "}"

                        htmlTemplate += "           .s7-thanks { "
                        htmlTemplate += "text-align: center; "
                        htmlTemplate += "font-size: 17px !important; "
                        htmlTemplate += "margin-bottom: 10px !important; "
                        htmlTemplate += "}"

                        htmlTemplate += "           .table-content { "
                        htmlTemplate += "margin-top: -930px !important; "
                        htmlTemplate += "}"

                        htmlTemplate += "           .circle-letter-div {"
                        htmlTemplate += "             margin-top: 10px !important;"
                        htmlTemplate += "             margin-left: 25px !important;"
                        htmlTemplate += "           }"
                        htmlTemplate += "         }" // end of @media print  block

                        // Screen body rule: the page is zoomed to 85% and uses the same font stack
                        // as the print body rule.
                        htmlTemplate += "         body { "
                        htmlTemplate += " padding: 0; "
                        htmlTemplate += " margin-top: -100px; "
                        htmlTemplate += " margin: 0; "
                        htmlTemplate += " color: #232a33; "
                        htmlTemplate += "font-family: Calibri, Calibri, Arial, Helvetica, sans-serif; "
                        htmlTemplate += "zoom: 85%; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .document-versions form { "
                        htmlTemplate += " display: flex; "
                        htmlTemplate += "flex-wrap: nowrap; "
                        htmlTemplate += "}"
                        htmlTemplate += "         .main-small-table { "
                        htmlTemplate += "margin: 70px; "
                        htmlTemplate += "}"
                        htmlTemplate += "         .document-versions { "
                        htmlTemplate += " float: right; "
                        htmlTemplate += " }"

                        htmlTemplate += "         form { "
                        htmlTemplate += "text-align: right; "
                        htmlTemplate += "}"
                        htmlTemplate += "         form .item { "
                        htmlTemplate += " margin-right: 60px; "
                        htmlTemplate += " padding: 10px 0px;"
                        htmlTemplate += "}"

                        htmlTemplate += "         .item { "
                        htmlTemplate += " padding-top: 5px; "
                        htmlTemplate += "padding-bottom: 5px; "
                        htmlTemplate += "padding-right: 25px; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .header { "
                        htmlTemplate += "display: flex; "
                        htmlTemplate += "justify-content: center; "
                        htmlTemplate += "}"

                        htmlTemplate += "         header .top { "
                        htmlTemplate += "display: flex; "
                        htmlTemplate += "justify-content: space-between; "
                        htmlTemplate += "align-items: center; "
                        htmlTemplate += "margin-bottom: 20px; "
                        htmlTemplate += "margin-left: 60px; "
                        htmlTemplate += "margin-right: 60px; "
                        htmlTemplate += "}"

                        htmlTemplate += "         header .top .company { "
                        htmlTemplate += " text-align: center; "
                        htmlTemplate += " }"

                        htmlTemplate += "         .company img { "
                        htmlTemplate += "margin-bottom: -25px; "
                        htmlTemplate += "width: 100px; "
                        htmlTemplate += "height: 100px; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .phone { "
                        htmlTemplate += "line-height: 1.5; "
                        htmlTemplate += "margin-top: 140px; "
                        htmlTemplate += "font-size: 17px; "
                        htmlTemplate += "}"

                        // Every table collapses its borders, hides overflow and takes full width
                        // unless a class or inline style changes it. This covers the nested totals
                        // table and the detail table as well.
                        htmlTemplate += "         table { "
                        htmlTemplate += "border-left: 0; "
                        htmlTemplate += "margin-top: 0px; "
                        htmlTemplate += "border-collapse: collapse; "
                        htmlTemplate += "width: 100%; "
                        htmlTemplate += "overflow: hidden; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .table-content { "
                        htmlTemplate += "margin-top: 40px; "
                        htmlTemplate += "margin-left: 30px; "
                        htmlTemplate += "margin-right: 30px; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .hsn-table { "
                        htmlTemplate += "border-radius: 40px 40px 40px 40px; "
                        htmlTemplate += "}"

                        // Default look for every cell: a light grey border, 10px padding and
                        // centred text. Cells that must look borderless set a transparent border
                        // colour instead, for example the narration cell, the report footer cells
                        // and the tfoot cells.
                        htmlTemplate += "         th, td { "
                        htmlTemplate += "border: 1px solid rgb(229, 229, 229); "
                        htmlTemplate += "padding: 10px; "
                        htmlTemplate += "text-align: center; "
                        htmlTemplate += "}"

                        // Header cells inside any thead take the primary background and text
                        // colour. This reaches the item header row and any th in the totals row,
                        // which sits in a second thead.
                        htmlTemplate += "         thead th { "
                        htmlTemplate += "background-color: var(--primary-color); "
                        htmlTemplate += "color: var(--primary-fore-color); "
                        htmlTemplate += "}"
                        htmlTemplate += "         .Footer { "
                        htmlTemplate += "position: relative; "
                        htmlTemplate += "}"

                        // A class plus an element outranks thead th, so the spacer header rows of
                        // customTableTemplate and footerTemplate get transparent borders and
                        // background even though they sit in a thead. Their inline padding-top of
                        // 0px in turn overrides the padding set here.
                        htmlTemplate += "         .space-above th { "
                        htmlTemplate += "border-color: rgba(0, 0, 0, 0); "
                        htmlTemplate += "padding-top: 280px; "
                        htmlTemplate += "background-color: rgba(0, 0, 0, 0); "
                        htmlTemplate += "}"

                        // The spacer div inside a .space-above cell is coloured here. The spacer
                        // divs in both templates set an inline transparent background, and inline
                        // styles take precedence.
                        htmlTemplate += "         .space-above div {"
                        htmlTemplate += "           background-color: var(--primary-color);"
                        htmlTemplate += "           height: 30px;"
                        htmlTemplate += "           margin-left: -30px;"
                        htmlTemplate += "           padding-left: 15px;"
                        htmlTemplate += "           padding-top: 20px;"
                        htmlTemplate += "         }"

                        // The report footer table has a tfoot with one row. The tfoot rules give
                        // that row's div a 100px height and its cell a transparent border, which
                        // leaves a blank band after the footer rows.
                        htmlTemplate += "         tfoot { "
                        htmlTemplate += "display: table-footer-group; "
                        htmlTemplate += "}"

                        htmlTemplate += "         tfoot tr td div { "
                        htmlTemplate += "height: 100px; "
                        htmlTemplate += "}"

                        htmlTemplate += "         tfoot tr td { "
                        htmlTemplate += "border-color: rgba(0, 0, 0, 0); "
                        htmlTemplate += "}"

                        // Styles the voucher detail table: borderless, left-aligned 17px cells
                        // with 5px padding. The inline width of 100% on the table element
                        // overrides the 80% set here.
                        htmlTemplate += "         .info-table1 { "
                        htmlTemplate += "margin-top: 0; "
                        htmlTemplate += "border-radius: 0; "
                        htmlTemplate += "margin-bottom: 0px; "
                        htmlTemplate += "width: 80%; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .info-table1 td { "
                        htmlTemplate += "font-size: 17px; "
                        htmlTemplate += "text-align: left; "
                        htmlTemplate += "border: none; "
                        htmlTemplate += "padding: 5px; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .billed-to-info { "
                        htmlTemplate += "margin-left: 10px; "
                        htmlTemplate += "margin-top: 50px; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .billed-to-info p { "
                        htmlTemplate += "font-size: 17px; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .bill-head { "
                        htmlTemplate += "font-weight: bold; "
                        htmlTemplate += "}"

                        // .total marks the label cell of the grand total row in the nested totals
                        // table.
                        htmlTemplate += "         .total { "
                        htmlTemplate += "background: var(--primary-color); "
                        htmlTemplate += "color: White; "
                        htmlTemplate += "border-radius: 0px 0px 0px 00px; "
                        htmlTemplate += "}"

                        // .right-table is the nested totals table in the item table's last row.
                        // Its rows are given a white background.
                        htmlTemplate += "         .right-table { "
                        htmlTemplate += "border-radius: 0; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .right-table tr { "
                        htmlTemplate += "background-color: #ffffff; "
                        htmlTemplate += "}"
                        // .change td is more specific than .total. So in the grand total row both
                        // cells, the label included, take the primary background and primary text
                        // colour from this rule, not the White text of .total.
                        htmlTemplate += "         .change td { "
                        htmlTemplate += "background-color: var(--primary-color); "
                        htmlTemplate += "color: var(--primary-fore-color); "
                        htmlTemplate += "}"
                        htmlTemplate += "         .terms { "
                        htmlTemplate += "color: red; "
                        htmlTemplate += "}"

                        // Screen spacing for the detail table block. The print rule near the top
                        // replaces its top margin with an !important value.
                        htmlTemplate += "         .top-table {"
                        htmlTemplate += "padding: 10px; "
                        htmlTemplate += "border-radius: 40px; "
                        htmlTemplate += "margin-top: 10px; "
                        htmlTemplate += "margin-bottom: 40px; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .invoice h2 { "
                        htmlTemplate += "font-size: 20px; "
                        htmlTemplate += "font-weight: 600; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .empty { "
                        htmlTemplate += "width: 240px; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .footer { "
                        htmlTemplate += "display: flex; "
                        htmlTemplate += "justify-content: end;"
                        htmlTemplate += "           border-top: 4px solid var(--primary-color);"
                        htmlTemplate += "           margin-top: 100px;"
                        htmlTemplate += "           background-color: var(--sary-color);"
                        htmlTemplate += "         }"

                        htmlTemplate += "         .footer h4 { "
                        htmlTemplate += "padding: 0px 8px; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .container-head { "
                        htmlTemplate += "display: flex;"
                        htmlTemplate += "           background-color: var(--primary-color);"
                        htmlTemplate += "           align-items: center;"
                        htmlTemplate += "         }"

                        htmlTemplate += "         .partition2 { "
                        htmlTemplate += "flex-grow: 1; "
                        htmlTemplate += "margin-top: 0px; "
                        htmlTemplate += "border-left: 1px solid #bdbdbd; "
                        htmlTemplate += "padding-left: 60px; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .partition2 h1 { "
                        htmlTemplate += "font-size: 17px; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .S6-container-head { "
                        htmlTemplate += "display: flex; "
                        htmlTemplate += "justify-content: space-between; "
                        htmlTemplate += "align-items: center; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .S6-header-content { "
                        htmlTemplate += "padding: 0px 80px; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .s7-tax-invoice { "
                        htmlTemplate += "display: flex; "
                        htmlTemplate += "justify-content: space-between; "
                        htmlTemplate += "border-bottom: 1px solid gray; "
                        htmlTemplate += "border-top: 1px solid gray; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .top-head { "
                        htmlTemplate += "display: flex; "
                        htmlTemplate += "justify-content: space-between; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .s6-contact { "
                        htmlTemplate += "display: flex; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .s6-contact .items { "
                        htmlTemplate += "margin-left: 20px; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .s3-empty { "
                        htmlTemplate += "width: 100%; "
                        htmlTemplate += "background-color: var(--primary-color); "
                        htmlTemplate += "height: 40px; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .s6-Footer { "
                        htmlTemplate += "width: 100%; "
                        htmlTemplate += "align-items: center; "
                        htmlTemplate += "display: flex; "
                        htmlTemplate += "justify-content: center; "
                        htmlTemplate += "position: relative; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .s6-Footer h3 { "
                        htmlTemplate += "font-size: 17px; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .s6-footer-contact { "
                        htmlTemplate += "display: flex; "
                        htmlTemplate += "align-items: center; "
                        htmlTemplate += "border: 6px solid #FAE45A; "
                        htmlTemplate += "background-color: white; "
                        htmlTemplate += "padding: 10px; "
                        htmlTemplate += "margin-left: 40px; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .s6-footer-contact .firsts { "
                        htmlTemplate += "border-right: 2px solid rgb(92, 92, 92); "
                        htmlTemplate += "padding-right: 7px; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .s6-footer-contact .seconds { "
                        htmlTemplate+= "padding: 8px; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .s6-header-box { "
                        htmlTemplate += "background-color: yellow; "
                        htmlTemplate += "width: 50px; "
                        htmlTemplate += "height: 50px; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .s6-footer-box { "
                        htmlTemplate += "background-color: yellow; "
                        htmlTemplate += "width: 50px; "
                        htmlTemplate += "height: 50px; "
                        htmlTemplate += "position: absolute; "
                        htmlTemplate += "bottom: 0; "
                        htmlTemplate += "right: 0; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .s6-thank { "
                        htmlTemplate += "position: absolute; "
                        htmlTemplate += "left: 100px; "
                        htmlTemplate += "top: 280px; "
                        htmlTemplate += "}"

                        // Header letter stack: seven circles laid out in a flex row. The nth-child
                        // rules below shift each circle sideways and set its colour and opacity.
                        // The z-index falls from 5 to 1 over the first five circles, so where they
                        // overlap, earlier circles are painted over later ones.
                        htmlTemplate += "         .circle-stack { "
                        htmlTemplate += "margin-right: -35px; "
                        htmlTemplate += "display: flex; "
                        htmlTemplate += "}"

                        // Base circle: 100px, round, green and relatively positioned. Only the
                        // first circle keeps this green, because children 2 to 7 each set their
                        // own background colour.
                        htmlTemplate += "         .circle { "
                        htmlTemplate += "width: 100px; "
                        htmlTemplate += "height: 100px; "
                        htmlTemplate += "border-radius: 50%; "
                        htmlTemplate += "background-color: #28CF43; "
                        htmlTemplate += "position: relative; "
                        htmlTemplate += "left: -52px; "
                        htmlTemplate += "border-radius: 50%; "
                        htmlTemplate += "}"

                        // The pseudo-class makes each nth-child rule more specific than .circle.
                        // Each left value therefore replaces the base -52px instead of adding to
                        // it, so the first circle sits at 35px, half transparent and on top.
                        htmlTemplate += "         .circle:nth-child(1) { "
                        htmlTemplate += "position: relative; "
                        htmlTemplate += "left: 35px; "
                        htmlTemplate += "z-index: 5; "
                        htmlTemplate += "opacity: 0.5; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .circle:nth-child(2) { "
                        htmlTemplate += "position: relative; "
                        htmlTemplate += "left: 17px; "
                        htmlTemplate += "z-index: 4; "
                        htmlTemplate += "background-color: #baa530; "
                        htmlTemplate += "opacity: 0.8; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .circle:nth-child(3) { "
                        htmlTemplate += "position: relative; "
                        htmlTemplate += "left: 2px; "
                        htmlTemplate += "z-index: 3; "
                        htmlTemplate += "background-color: #FC8E03; "
                        htmlTemplate += "opacity: 0.8; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .circle:nth-child(4) { "
                        htmlTemplate += "position: relative; "
                        htmlTemplate += "left: -15px; "
                        htmlTemplate += "z-index: 2; "
                        htmlTemplate += "background-color: #F20696; "
                        htmlTemplate += "opacity: 0.8; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .circle:nth-child(5) { "
                        htmlTemplate += "position: relative; "
                        htmlTemplate += "left: -34px; "
                        htmlTemplate += "z-index: 1; "
                        htmlTemplate += "background-color: #1F84CC; "
                        htmlTemplate += "opacity: 0.8; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .circle:nth-child(6) { "
                        htmlTemplate += "position: relative; "
                        htmlTemplate += "left: -54px; "
                        htmlTemplate += "z-index: 1; "
                        htmlTemplate += "background-color: #17804f; "
                        htmlTemplate += "opacity: 0.8; "
                        htmlTemplate += " }"

                        htmlTemplate += "         .circle:nth-child(7) { "
                        htmlTemplate += "position: relative; "
                        htmlTemplate += "left: -74px; "
                        htmlTemplate += "z-index: 1; "
                        htmlTemplate += "background-color: #d55d39; "
                        htmlTemplate += "opacity: 0.8; "
                        htmlTemplate += "}"

                        // Page footer decoration: the five s7-footer-circle divs in footerTemplate
                        // sit in this flex row inside .s6-Footer. The nth-child rules below colour
                        // and offset them, and the first keeps the base green.
                        htmlTemplate += "         .s7-footer-circle-stack { "
                        htmlTemplate += "display: flex; "
                        htmlTemplate += " }"

                        htmlTemplate += "         .s7-footer-circle { "
                        htmlTemplate += "width: 70px; "
                        htmlTemplate += "height: 70px; "
                        htmlTemplate += "background-color: #28CF43; "
                        htmlTemplate += "position: relative; "
                        htmlTemplate += "left: -52px; "
                        htmlTemplate += "}"

                        // This second .s7-footer-circle rule comes later, so its 280px width and
                        // elliptical radius replace the 70px square of the rule above. The radius
                        // 50% / 100% 100% 0 0 rounds only the top two corners, which gives each
                        // shape a dome outline.
                        htmlTemplate += "         .s7-footer-circle { "
                        htmlTemplate += "width: 280px; "
                        htmlTemplate += "height: 70px; "
                        htmlTemplate += "border-radius: 50%; "
                        htmlTemplate += "background-color: #28CF43; "
                        htmlTemplate += "position: relative; "
                        htmlTemplate += "left: -52px; "
                        htmlTemplate += "border-radius: 50% / 100% 100% 0 0; "
                        htmlTemplate += "}"

                        htmlTemplate += "        .s7-footer-circle:nth-child(1) { "
                        htmlTemplate += "position: relative; "
                        htmlTemplate += "left: 35px; "
                        htmlTemplate += "z-index: 5; "
                        htmlTemplate += "opacity: 0.8; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .s7-footer-circle:nth-child(2) { "
                        htmlTemplate += "position: relative; "
                        htmlTemplate += "left: 17px; "
                        htmlTemplate += "z-index: 4; "
                        htmlTemplate += "background-color: #F6D003; "
                        htmlTemplate += "opacity: 0.8; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .s7-footer-circle:nth-child(3) { "
                        htmlTemplate += "position: relative; "
                        htmlTemplate += "left: 2px; "
                        htmlTemplate += "z-index: 3; "
                        htmlTemplate += "background-color: #FC8E03; "
                        htmlTemplate += "opacity: 0.8; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .s7-footer-circle:nth-child(4) { "
                        htmlTemplate += "position: relative; "
                        htmlTemplate += "left: -15px; "
                        htmlTemplate += "z-index: 2; "
                        htmlTemplate += "background-color: #F20696; "
                        htmlTemplate += "opacity: 0.8; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .s7-footer-circle:nth-child(5) { "
                        htmlTemplate += "position: relative; "
                        htmlTemplate += "left: -34px; "
                        htmlTemplate += " z-index: 1; "
                        htmlTemplate += "background-color: #1F84CC; "
                        htmlTemplate += "opacity: 0.8; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .s7-partition { "
                        htmlTemplate += "display: flex; "
                        htmlTemplate += "align-items: center; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .s7-partition h3 { "
                        htmlTemplate += "margin: 0;  "
                        htmlTemplate += "}"

                        htmlTemplate += "         .s7-header-top { "
                        htmlTemplate += "display: flex; "
                        htmlTemplate += "padding: 15px 40px; "
                        htmlTemplate += "justify-content: space-between; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .text { "
                        htmlTemplate += "position: absolute; "
                        htmlTemplate += "top: 38px; "
                        htmlTemplate += "left: 80%; "
                        htmlTemplate += "transform: translateX(-50%); "
                        htmlTemplate += "font-size: 39px; "
                        htmlTemplate += "color: WHITE; "
                        htmlTemplate += "z-index: 4; "
                        htmlTemplate += " }"

                        htmlTemplate += "         .s7-thanks { "
                        htmlTemplate += "text-align: center; "
                        htmlTemplate += "font-size: 17px; "
                        htmlTemplate += "}"

                        // The letter inside each header circle is white 50px text. The wrapping
                        // .circle-letter-div sets its offset inside the circle, with smaller
                        // !important offsets for print.
                        htmlTemplate += "         .circle-letter { "
                        htmlTemplate += "font-size: 50px; "
                        htmlTemplate += "font-weight: 400; "
                        htmlTemplate += "color: #ffffff; "
                        htmlTemplate += "}"

                        htmlTemplate += "         .circle-letter-div { "
                        htmlTemplate += "margin-top: 18px; "
                        htmlTemplate += "margin-left: 35px; "
                        htmlTemplate += "}"

                    } //style end
                    // The style block closes here, so every rule above applies to the whole page.
                    // That includes the summary and footer markup appended later from the other
                    // two strings.
                    htmlTemplate += "</style>"
                    htmlTemplate += "</head>"

                }
                // ###################################### </Head> ############################################

                // ###################################### <Body> #############################################
                run {
                    // The body is opened in htmlTemplate but closed in footerTemplate. The page is
                    // only complete once both are joined, with the summary tables between them.
                    htmlTemplate += "<body>"

                    // ###################################### <Header> #######################################
                    run {
                        // header details company name with company Logo
                        htmlTemplate += "       <div class='top-head' style='width: 100%;'>"
                        // The top band is a flex row with space-between. This left block holds the
                        // logo HTML and the company name; the circle stack on the right spells
                        // INVOICE, one letter per circle.
                        htmlTemplate += "         <div class='s7-partition s7-partition1'; style='height: 100px; float: left;'>"
                        htmlTemplate += "           <div class='s6-company' style='margin-left: 10px;margin-top: 20px;'>"
                        htmlTemplate += "             [company_logo]"
                        htmlTemplate += "           </div>"
                        htmlTemplate += "           <h3 style='font-size: 20px; font-weight: 800; color: black; padding: 0px 20px; '>[company_name]</h3>"
                        htmlTemplate += "         </div>"
                        htmlTemplate += "         <div class='circle-stack'; style='margin-left: 5%; height: 100px;margin-top: 20px;'>"
                        htmlTemplate += "           <!-- <div class='text'>INVOICE</div> -->"
                        htmlTemplate += "           <div class='circle'>"
                        htmlTemplate += "             <div class='circle-letter-div'>"
                        htmlTemplate += "               <span class='circle-letter' style='margin-left: 8px;'>I</span>"
                        htmlTemplate += "             </div>"
                        htmlTemplate += "           </div>"
                        htmlTemplate += "           <div class='circle'>"
                        htmlTemplate += "             <div class='circle-letter-div'>"
                        htmlTemplate += "               <span class='circle-letter'>N</span>"
                        htmlTemplate += "             </div>"
                        htmlTemplate += "           </div>"
                        htmlTemplate += "           <div class='circle'>"
                        htmlTemplate += "             <div class='circle-letter-div'>"
                        htmlTemplate += "               <span class='circle-letter'>V</span>"
                        htmlTemplate += "             </div>"
                        htmlTemplate += "           </div>"
                        htmlTemplate += "           <div class='circle'>"
                        htmlTemplate += "             <div class='circle-letter-div'>"
                        htmlTemplate += "               <span class='circle-letter'>O</span>"
                        htmlTemplate += "             </div>"
                        htmlTemplate += "           </div>"
                        htmlTemplate += "           <div class='circle'>"
                        htmlTemplate += "             <div class='circle-letter-div'>"
                        htmlTemplate += "               <span class='circle-letter' style='margin-left: 8px;'>I</span>"
                        htmlTemplate += "             </div>"
                        htmlTemplate += "           </div>"
                        htmlTemplate += "           <div class='circle'>"
                        htmlTemplate += "             <div class='circle-letter-div'>"
                        htmlTemplate += "               <span class='circle-letter'>C</span>"
                        htmlTemplate += "             </div>"
                        htmlTemplate += "           </div>"
                        htmlTemplate += "           <div class='circle'>"
                        htmlTemplate += "             <div class='circle-letter-div'>"
                        htmlTemplate += "               <span class='circle-letter'>E</span>"
                        htmlTemplate += "             </div>"
                        htmlTemplate += "           </div>"
                        htmlTemplate += "         </div>"
                        htmlTemplate += "       </div>"

                        // Three columns under the top band: contact, info and address. A blank
                        // phone or email is filled with a non-breaking space, so the PH and Email
                        // labels still show.
                        htmlTemplate += "     <div style='margin-top: 10px;'>"
                        htmlTemplate += "       <div class='s7-tax-invoice' style='text-align: center;'>"
                        htmlTemplate += "         <div style='margin-left: 10px;'>"
                        htmlTemplate += "           <h2 style='margin-top: 10px; margin-bottom: -10px;'>CONTACT</h2>"
                        htmlTemplate += "           <p>PH:[company_contact_number] <br>Email:[company_email_id] </p>"
                        htmlTemplate += "         </div>"
                        htmlTemplate += "         <div>"
                        htmlTemplate += "           <h2 style='margin-top: 10px; margin-bottom: -10px;'>INFO</h2>"
                        // [company_slogan] receives the upper-cased first tax number for GST
                        // companies and a non-breaking space otherwise. [company_tax_regns]
                        // receives the remaining numbers joined with semicolons.
                        htmlTemplate += "           <p>[company_slogan] [company_tax_regns]</p>"
                        htmlTemplate += "         </div>"
                        htmlTemplate += "         <div style='margin-left: 10px; margin-right: 10px;'>"
                        htmlTemplate += "           <h2 style='margin-top: 10px; margin-bottom: -10px;'>ADDRESS</h2>"
                        htmlTemplate += "           <p>[company_address]</p>"
                        htmlTemplate += "         </div>"
                        htmlTemplate += "       </div>"
                        htmlTemplate += "     </div>"
                    }
                    // ###################################### </Header> ######################################

                    // ###################################### <top-Table> ####################################
                    run {

                        // This div is left open here; footerTemplate closes it with its first tag.
                        // As a result the detail table, the item table, every summary table and
                        // the report footer table all sit inside it.
                        htmlTemplate += "<div class='table-content'>"
                        htmlTemplate += "      <div class='top-table'>"
                        htmlTemplate += "         <div style='display: flex'>"
                        htmlTemplate += "          <div style='flex: 1'>"

                        htmlTemplate += "              <table class='info-table1' style='border-collapse: collapse;table-layout: fixed;width: 100%'>"

                        // Filled by a single replace with the rows built in bodyWithTable. That
                        // call also adds the optional IRN cell and the closing row tag.
                        htmlTemplate += "                  [tempVoucherHeaderDetailTable]"

                        htmlTemplate += "              </table>"
                        htmlTemplate += "          </div> "
                        htmlTemplate += "      </div>"
                        htmlTemplate += "  </div>"

                    }

                    // ###################################### </top-Table> ###################################

                    // ###################################### <main-Table> ################################
                    run {
                        // The template supplies the closing tr of the header row but no opening
                        // tag, so item_table_header_HTML must start the row itself. Its th count
                        // also sets the narration and totals split further down.
                        htmlTemplate += "<table> <thead class='main-head' style='border-radius: 4px'>"
                        htmlTemplate += "     [item_table_header_th_columns]"
                        htmlTemplate += "   </tr>"
                        htmlTemplate += " </thead>"
                        htmlTemplate += "<tbody>"
                        htmlTemplate += "     [item_table_row_td_columns]"
                        htmlTemplate += "   </tbody>"
                        // The totals row goes into a second thead, so any th cells in it pick up
                        // the thead th colours. The template gives it no tr, so
                        // item_table_total_row_HTML supplies its own.
                        htmlTemplate += "          <thead class='main-head' style='border-radius: 4px'>"
                        htmlTemplate += "         "
                        htmlTemplate += "           [item_table_total_row_HTML]"
                        htmlTemplate += "         "
                        htmlTemplate += "       </thead>"
                        htmlTemplate += "       <tr>"
                        // The last row of the item table holds the narration box on the left and
                        // the totals table on the right. The two colspans add up to the item
                        // column count; for example, 7 columns give 4 and 3.
                        htmlTemplate += "         <td colspan='[sub_total_left_colspan]' style='border-color: #00000000; padding-left: 0; padding-right: 60px;'>"
                        htmlTemplate += "           <div style='border: 1px solid #bcbcbc; margin-top: 0px; padding-left: 60px;'>"
                        htmlTemplate += "             <p style='font-weight: bold; font-style: italic; text-align: left;'>[voucher_narration_label]:</p>"
                        htmlTemplate += "             <p style='text-align: left;'>[voucher_narration]</p>"
                        htmlTemplate += "           </div>"
                        htmlTemplate += "         </td>"
                        // This right cell holds the nested totals table. The other charges rows
                        // come first, then the grand total row, then the outstanding rows.
                        htmlTemplate += "         <td  colspan='[sub_total_right_colspan]' style='padding: 0; margin-left: 0; border-left: #00000000;'>"
                        htmlTemplate += "           <table align='right' class='right-table' style='margin-top: 0px; margin-left: 0px'>"
                        htmlTemplate += "             [item_table_footer_other_charge]"
                        htmlTemplate += "             <tr class='change'>"
                        htmlTemplate += "               <td class='total' style='border-color: #00000000;'>[voucher_total_amount_label]</td>"
                        htmlTemplate += "               <td>[voucher_total_amount]</td>"
                        htmlTemplate += "             </tr>"
                        htmlTemplate += "             [item_table_footer_previous_oustanding]"
                        htmlTemplate += "           </table>"
                        htmlTemplate += "         </td>"
                        htmlTemplate += "       </tr>"
                        htmlTemplate += " </table>"
                    }
                    // ###################################### </main-Table> ###############################

                    // ###################################### <3 CustomTables> ############################
                    // Start Custom Tables here
                    run {

                        // Pattern for one summary table. It never enters the page as is: each
                        // summary appends its own copy with the name, rows and colspan filled in.
                        // The copy's colour placeholders are left for the final colour pass.
                        customTableTemplate += "      <table  class='hsn-table' style='margin-top: 0px'>"
                        customTableTemplate += "          <thead class='main-head' style='border-radius: 4px'>"
                        customTableTemplate += "            <tr class='space-above'>"
                        customTableTemplate += "              <th style='padding-top: 0px;'>"
                        customTableTemplate += "                <div style='border-radius: 60px 0px 0px 0px; margin-left: -10px; background-color: #00000000;'></div>"
                        customTableTemplate += "              </th>"
                        customTableTemplate += "            </tr>"
                        customTableTemplate += "          </thead>"
                        customTableTemplate += "          <tr style='background-color: [background_colour_1];color: [fore_colour_1];'>"
                        // [colspan] appears in this title cell and again in the closing band
                        // below. String.replace substitutes every occurrence, so one call sets
                        // both.
                        customTableTemplate += "            <td colspan='[colspan]' style='border-radius: 40px 40px 0px 0px; border-color: #00000000'>[footer_table_name]</td>"
                        customTableTemplate += "          </tr>"
                        // Receives the summary's prebuilt row HTML from voucherFooterDetails,
                        // inserted unchanged.
                        customTableTemplate += "\t      [footer_table_data_rows]"
                        customTableTemplate += "          <!-- Footer style tr for table above -->"
                        customTableTemplate += "          <tr>"
                        customTableTemplate += "            <td colspan='[colspan]' style='background-color: [background_colour_1]; border-radius: 0px 0px 40px 40px; border-color: #00000000;'><div>&nbsp;</div></td>"
                        customTableTemplate += "          </tr>"
                        customTableTemplate += "        </table>"

                    }

                    // ###################################### </3 CustomTables> ##############################

                    // ###################################### <Report Footer End section> ####################
                    run {
                        // [report_footer_rows] becomes the voucher footer table after its cells
                        // are restyled. The empty div in the tfoot row takes its 100px height from
                        // the tfoot rule.
                        footerTemplate += "<table class='hsn-table' style='margin-top: 0px'>"
                        footerTemplate += "         <thead class='main-head' style='border-radius: 4px'>"
                        footerTemplate += "           <tr class='space-above'>"
                        footerTemplate += "             <th style='padding-top: 0px;'>"
                        footerTemplate += "               <div style='border-radius: 60px 0px 0px 0px; margin-left: -10px; background-color: #00000000;'></div>"
                        footerTemplate += "             </th>"
                        footerTemplate += "           </tr>"
                        footerTemplate += "         </thead>"
                        footerTemplate += "         [report_footer_rows]"
                        footerTemplate += "         <tfoot>"
                        footerTemplate += "\t   \t<tr><td><div></div></td></tr>"
                        footerTemplate += "         </tfoot>"
                        footerTemplate += "       </table>"

                    }
                    // ###################################### </Report Footer End> ###########################

                    // ###################################### <Footer> #######################################
                    run {

                        // Closes the table-content div opened before the detail table, so the
                        // fixed footer that follows lies outside it.
                        footerTemplate += "</div>"
                        footerTemplate += "  <footer>"
                        // The thank-you heading and the five footer shapes are the same on every
                        // invoice; nothing in this block is filled from data.
                        footerTemplate += "\t<h4 class='s7-thanks'>Thank You For Your Business</h4>"
                        footerTemplate += "\t<div class='s6-Footer'>"
                        footerTemplate += "\t<div class='s7-footer-circle-stack'>"
                        footerTemplate += "\t<div class='s7-footer-circle'></div>"
                        footerTemplate += "\t<div class='s7-footer-circle'></div>"
                        footerTemplate += "\t<div class='s7-footer-circle'></div>"
                        footerTemplate += "\t<div class='s7-footer-circle'></div>"
                        footerTemplate += "\t<div class='s7-footer-circle'></div>"
                        footerTemplate += "    </div>"
                        footerTemplate += "    </div>"
                        footerTemplate += "  </footer>"

                    }
                    // ###################################### </Footer> #######################################

                    footerTemplate += "</body>" // </body>

                    // footerTemplate ends the document, so it must be appended after every summary
                    // table. Anything added to tempHTML after it would fall outside the html
                    // element.
                    footerTemplate += "</html>" // </html>
                }
                // ###################################### </Body> ########################################
            }

            // set values

            var tempHTML = ""
            // Collects the detail table rows in order: the number and date row with an optional QR
            // cell, the remaining header entries two to a row, a spacer row, and the billed-to and
            // shipped-to row. That last row is left open for the optional IRN cell.
            var bodyWithTable = ""

            // Preference flags and their defaults: the due date entry shows unless turned off,
            // while the dispatch entries and the time stamp stay hidden unless turned on.
            var dueDateEnabled = Singleton.getSharedPreferences(context).getBoolean("dueDatePref", true)
            var isDispatchEnabled = Singleton.getSharedPreferences(context).getBoolean("dispatchDetailsPref", false)
            var isTimeStampEnabled = Singleton.getSharedPreferences(context).getBoolean("timeStampPref", false)

            // Each label text falls back to a string resource when its preference is missing.
            // getString returns a nullable value, which is why the replacements below add ?: "".
            var tax_no_text = Singleton.getSharedPreferences(context).getString("taxNoInvoicePref", context.getString(R.string.tax_no))
            var tax_no_2_text = Singleton.getSharedPreferences(context).getString("taxNo2InvoicePref", context.getString(R.string.tax_no2))
            var tax_no_3_text = Singleton.getSharedPreferences(context).getString("taxNo3InvoicePref", context.getString(R.string.tax_no3))
            var dated_text = Singleton.getSharedPreferences(context).getString("datedPref", context.getString(R.string.dated))
            var due_date_text = Singleton.getSharedPreferences(context).getString("dueDateValuePref", context.getString(R.string.due_date))
            var purchase_order_no_text = Singleton.getSharedPreferences(context).getString("purchaseOrderNoLabel", context.getString(R.string.purchase_order_no))
            var supplier_invoice_no_label = Singleton.getSharedPreferences(context).getString("supplierInvoiceNoLabel", context.getString(R.string.supplier_invoice_no))
            var time_stamp_text = Singleton.getSharedPreferences(context).getString("timeStampLabelPref", context.getString(R.string.time_stamp))
            var dispatch_doc_no_text = Singleton.getSharedPreferences(context).getString("dispatchDocNoLabel", context.getString(R.string.disptach_doc_no))
            var destination_text = Singleton.getSharedPreferences(context).getString("destinationLabel", context.getString(R.string.destination))
            var dispatch_through_text = Singleton.getSharedPreferences(context).getString("dispatchThroughLabel", context.getString(R.string.disptached_through))
            var sales_person_text = Singleton.getSharedPreferences(context).getString("salesPersonTxtPref", context.getString(R.string.salesperson))
            var total_text = Singleton.getSharedPreferences(context).getString("totalPref", context.getString(R.string.total))

            run { //Voucher Header detail table

                // Each entry is a complete pair of label cell and value cell. Entries are laid out
                // two to a row, so their number decides both the row count and the QR rowspan.
                var headerColumnArray: ArrayList<String> = ArrayList()
                // With a null IRN the safe call yields null, and null == false is false. So only a
                // non-blank IRN counts as present; blank and null both count as absent.
                var isIRNPresent = (eInvoiceDetails.e_invoice_irn?.isNullOrBlank() == false)
                // Both conditions must hold: a flag that is exactly true and a non-blank signed
                // invoice. A null flag counts as off.
                var isSignedInvoicePresent = ((eInvoiceDetails.zra_e_invoice_enabled == true) && (eInvoiceDetails.e_invoice_signed_invoice?.isNullOrBlank() == false))

                // reference number
                headerColumnArray.add("<td><strong>[voucher_reference_number_label]</strong></td><td>: [voucher_reference_number]</td>")

                if(dueDateEnabled) {
                    // due date
                    headerColumnArray.add("<td><strong>[voucher_due_date_label]</strong></td><td>: [voucher_due_date]</td>")
                }

                // Dispatch adds three entries at once. With both the due date and dispatch on
                // there are five entries counting the reference number, which fill three rows with
                // the last one half empty.
                if(isDispatchEnabled) {
                    // dispatch doc no , dispatched through & destination
                    headerColumnArray.add("<td><strong>[voucher_dispatch_document_number_label]</strong></td><td>: [voucher_dispatch_document_number]</td>")
                    headerColumnArray.add("<td><strong>[voucher_dispatch_through_label]</strong></td><td>: [voucher_dispatch_through]</td>")
                    headerColumnArray.add("<td><strong>[voucher_dispatch_destination_label]</strong></td><td>: [voucher_dispatch_destination]</td>")
                }

                // The e-way bill and exchange rate are written directly with string resource
                // labels, so no placeholder is left for them. A null or blank value skips the
                // entry.
                if( !voucherDetails.voucher_e_way_bill.isNullOrBlank()) {
                    headerColumnArray.add("<td><strong>" + context.getString(R.string.e_way_bill) + "</strong></td><td>: "+voucherDetails.voucher_e_way_bill+"</td>")
                }

                if( !voucherDetails.exchangeRate.isNullOrBlank()) {
                    headerColumnArray.add("<td><strong>" + context.getString(R.string.exchange_rate) + "</strong></td><td>: "+voucherDetails.exchangeRate+"</td>")
                }

                if(isTimeStampEnabled) {
                    // time stamp
                    headerColumnArray.add("<td><strong>[voucher_time_stamp_label]</strong></td><td>: [voucher_time_stamp]</td>")
                }

                // The first row holds the voucher number and date. When either e-invoice case
                // applies, the QR cell is appended to this row and spans down through the paired
                // header rows.
                bodyWithTable += "<tr>"
                // invoice no and date
                bodyWithTable += "<td><strong>[voucher_number_label]</strong></td><td>: [voucher_number]</td>"
                bodyWithTable += "<td><strong>[voucher_date_label]</strong></td>"
                bodyWithTable += "<td>: [voucher_date]</td>"

                if (isIRNPresent) {
                    // Spans the number/date row plus one row per pair of header entries, a
                    // half-filled last row included. With 4 entries the rowspan is (4+1)/2 + 1 = 3.
                    var rowSpanForImage = ((headerColumnArray.count()+1)/2) + 1
                    // The rowspan covers the number and date row and the header entry rows only.
                    // The spacer row and the billed-to row below it are not covered.
                    bodyWithTable += "<td width=14%  style='vertical-align: center; text-align: center' rowspan="+rowSpanForImage+">"
                    // A blank or null signed QR code falls back to zra_e_invoice_qrcodeUrl, which
                    // may itself be blank.
                    var eInvoiceQrString = if (eInvoiceDetails.e_invoice_signed_qrcode.isNullOrBlank()) eInvoiceDetails.zra_e_invoice_qrcodeUrl else eInvoiceDetails.e_invoice_signed_qrcode

                    if( eInvoiceQrString.isNullOrBlank() == false ) {
                        var qrcodeTempFileUri = BKConstants.randomCacheKey()
                        // The image path is [qrCodeImageString] followed by a random cache key, so
                        // each call produces a different src. The placeholder is later replaced
                        // with the value returned by BKConstants.createQRCodeImage for the signed
                        // QR code or the ZRA QR URL, the one tested here.
                        bodyWithTable += "<img src=\"file://[qrCodeImageString]"+qrcodeTempFileUri+"\" style=\"width:100px;\"/></td>"
                    }
                    else{
                        // With no QR value the cell keeps its rowspan and holds only a
                        // non-breaking space, so the row layout does not change.
                        bodyWithTable += "&nbsp;</td>"
                    }
                }
                else if (isSignedInvoicePresent) {
                    // Reached only when there is no IRN. The rowspan rule is the same; for
                    // example, 2 entries give (2+1)/2 + 1 = 2 rows.
                    var rowSpanForImage = ((headerColumnArray.count()+1)/2) + 1
                    bodyWithTable += "<td width=14%  style='vertical-align: center; text-align: center' rowspan="+rowSpanForImage+">"
                    // In this branch only zra_e_invoice_qrcodeUrl decides whether an image tag is
                    // written into the cell.
                    var eInvoiceQRCodeUrl = eInvoiceDetails.zra_e_invoice_qrcodeUrl

                    if( eInvoiceQRCodeUrl.isNullOrBlank() == false ) {
                        var eInvQrcodeTempFileUri = BKConstants.randomCacheKey()
                        bodyWithTable += "<img src=\"file://[qrCodeImageString]"+eInvQrcodeTempFileUri+"\" style=\"width:100px;\"/></td>"

                    }
                    else{
                        bodyWithTable += "&nbsp;</td>"
                    }
                }

                bodyWithTable += "</tr>"

                // two header columns per row
                var isFirstTime = true
                // Odd-numbered entries open a row and even-numbered ones close it. With three
                // entries, e1 opens row one and e2 closes it; e3 opens row two and leaves
                // isFirstTime false for the padding step.
                for (headerString in headerColumnArray) {
                    if(isFirstTime) {
                        bodyWithTable += "<tr>"+headerString
                        isFirstTime = false
                    }
                    else{
                        bodyWithTable += headerString+"</tr>"
                        isFirstTime = true
                    }
                }

                // A half-filled last row gets an empty pair of label and value cells, so every
                // header row has four cells before the QR column.
                if( !isFirstTime ) {
                    bodyWithTable += "<td><strong>&nbsp;</strong></td><td>&nbsp;</td></tr>"

                }

                // table end and second row start
                bodyWithTable += "<tr>"

                // column seperator
                bodyWithTable += "<td><strong>&nbsp;</strong></td>"
                // A spacer row of two empty label and value pairs separates the header entries
                // from the address blocks.
                bodyWithTable += "<td>&nbsp;</td>"

                bodyWithTable += "<td><strong>&nbsp;</strong></td>"
                bodyWithTable += "<td>&nbsp;</td>"

                bodyWithTable += "</tr>"

                // Top alignment keeps the billed-to and shipped-to blocks level when one has more
                // lines. Each block spans two columns, the width of one label and value pair
                // above.
                bodyWithTable += "<tr style='vertical-align: top'>"

                // Billed to and shipping details
                bodyWithTable += "<td colspan=2><strong>[voucher_bill_to_label]:</strong><br>[voucher_bill_to_detail]</td>"
                bodyWithTable += "<td colspan=2><strong>[voucher_ship_to_label]:</strong><br>[voucher_ship_to_detail]</td>"

                // The template is copied into tempHTML here, not changed in place. The last row
                // stays open until this call. With an IRN, the IRN cell becomes a third cell
                // beside the ship-to block before the row is closed; without one, the row has only
                // the two address cells.
                tempHTML += htmlTemplate.replace("[tempVoucherHeaderDetailTable]", bodyWithTable + (if(isIRNPresent) "<td style='vertical-align: center; text-align: center; word-wrap:break-word'>"+"IRN: [e_invoice_irn]</td>" else "" )+"</tr>")
            }

            // Footer summary tables
            run {

                // A summary is added only when its colspan is above zero, so a zero colspan skips
                // it. These blocks run in page order: HSN, tax, receipt or payment details, then
                // the last three.
                if (voucherFooterDetails.footer_HSN_summary_colspan > 0) {
                    tempHTML += customTableTemplate.replace("[footer_table_name]", "HSN Summary")
                            .replace("[footer_table_data_rows]", voucherFooterDetails.footer_HSN_summary_data_rows)
                            .replace("[colspan]", voucherFooterDetails.footer_HSN_summary_colspan.toString())
                }

                if (voucherFooterDetails.footer_tax_summary_colspan > 0) {
                    tempHTML += customTableTemplate.replace("[footer_table_name]", "Tax Summary")
                            .replace("[footer_table_data_rows]", voucherFooterDetails.footer_tax_summary_data_rows)
                            .replace("[colspan]", voucherFooterDetails.footer_tax_summary_colspan.toString())
                }

                if (voucherFooterDetails.footer_receipt_payment_detail_colspan > 0) {
                    // voucher_type is compared with the sales type string: sales vouchers get the
                    // title Receipt, and every other type gets Payment Details:.
                    var ReceiptPaymentTitle = if (voucherDetails.voucher_type == context.getString(R.string.v_type_sales)) "Receipt" else "Payment Details:";
                    tempHTML += customTableTemplate
                            .replace("[footer_table_name]", ReceiptPaymentTitle)
                            .replace("[footer_table_data_rows]", voucherFooterDetails.footer_receipt_payment_detail_data_rows)
                            .replace("[colspan]", voucherFooterDetails.footer_receipt_payment_detail_colspan.toString())
                }

                if (voucherFooterDetails.footer_last_three_receipt_detail_colspan > 0) {
                    // The title becomes Last 3 Receipt for sales vouchers and Last 3 Payment
                    // Details: otherwise.
                    var ReceiptPaymentTitle = if (voucherDetails.voucher_type == context.getString(R.string.v_type_sales)) "Receipt" else "Payment Details:";
                    tempHTML += customTableTemplate
                            .replace("[footer_table_name]", "Last 3 " + ReceiptPaymentTitle)
                            .replace("[footer_table_data_rows]", voucherFooterDetails.footer_last_three_receipt_detail_data_rows)
                            .replace("[colspan]", voucherFooterDetails.footer_last_three_receipt_detail_colspan.toString())
                }

                // Appended after all summaries, so the report footer, the page footer and the
                // closing tags follow them.
                tempHTML += footerTemplate

            }

            var companyName = companyDetails.company_name
            // A non-blank value is never null, so the trailing ?: only settles the nullable type.
            // A blank phone or email is shown as a non-breaking space.
            var companyContactNumber = if(companyDetails.company_phone.isNullOrBlank()) "&nbsp;" else companyDetails.company_phone?: ""
            var companyEmail = if(companyDetails.company_email_id.isNullOrBlank()) "&nbsp;" else companyDetails.company_email_id?:""
            // The logo is already HTML and is inserted unchanged. A null logo leaves that spot
            // empty.
            var companyLogo = companyDetails.company_logo_html?:""
            // the info block shows the GST number in upper case for GST companies
            var companySlogan = if(companyDetails.company_tax_regn.isNullOrBlank()) "&nbsp;" else (if( isGst ) companyDetails.company_tax_regn?.uppercase()?:"" else "&nbsp;")
            // Examples: address1 A and address2 B give A<br>B; only B gives B; only A, with
            // address2 null or empty, gives A<br>; both blank give a non-breaking space.
            var companyAddress = if(companyDetails.company_address1.isNullOrBlank() && companyDetails.company_address2.isNullOrBlank()) "&nbsp;" else (companyDetails.company_address1?:"")+(if(companyDetails.company_address1.isNullOrBlank()) "" else "<br>" )+(companyDetails.company_address2?:"")

            // For GST companies the first tax number is left out here because the INFO block shows
            // it; non-GST companies get a non-breaking space in INFO and the number here instead.
            // A ";" goes between non-empty results. A non-GST company with numbers A and B
            // and no third gives "label1: A;label2: B".
            var companyTaxRegn = if(companyDetails.company_tax_regn.isNullOrBlank()) "" else (if( isGst ) "" else "$tax_no_text: ${companyDetails.company_tax_regn}")
            // For a GST company with numbers A and B, the first part is empty, so no separator is
            // added and the result is label2: B. A third number C then gives label2: B;label3: C.
            companyTaxRegn += if(companyTaxRegn.isNullOrBlank() || companyDetails.company_tax_regn2.isNullOrBlank()) "" else ";"
            companyTaxRegn += if(companyDetails.company_tax_regn2.isNullOrBlank()) "" else "$tax_no_2_text: ${companyDetails.company_tax_regn2}"
            companyTaxRegn += if(companyTaxRegn.isNullOrBlank() || companyDetails.company_tax_regn3.isNullOrBlank()) "" else ";"
            companyTaxRegn += if(companyDetails.company_tax_regn3.isNullOrBlank()) "" else "$tax_no_3_text: ${companyDetails.company_tax_regn3}"

            // Builds the rows that go above the grand total row. The first map entry uses bold th
            // cells and the rest use td cells, in the map's own iteration order. A null map adds
            // no rows.
            var otherChargesTableHTML = ""
            itemTableDetails.item_table_footer_other_charge_hashmap?.let {
                var isFirstRow = true

                for (keyValue in it.entries){
                    if(isFirstRow) {
                        otherChargesTableHTML += "<tr><th style='font-weight: bold;'>"+keyValue.key+"</th><th style='font-weight: bold;'>"+ keyValue.value+"</th></tr>"
                        isFirstRow = false
                    }
                    else{
                        otherChargesTableHTML += "<tr><td>"+keyValue.key+"</td><td>"+ keyValue.value+"</td></tr>"
                    }
                }
            }

            var outstandingRowHTML = ""
            // Each entry of item_table_footer_HTML becomes a plain key and value row below the
            // grand total row. A null map leaves that spot empty.
            itemTableDetails.item_table_footer_HTML?.let {
                for (keyValue in it.entries){
                    outstandingRowHTML += "<tr><td>"+keyValue.key+"</td><td>"+ keyValue.value+"</td></tr>"
                }
            }

            // Restyles the voucher footer HTML before it goes into the report footer table: every
            // "<td" gets a transparent border style, and each editable span becomes a left-aligned
            // div. The chain that follows runs each replace over the whole page, so a placeholder
            // is filled wherever it appears.
            var voucherFooterTable = voucherDetails.voucher_footer_table.replace("<td","<td style= 'border-color: #00000000' ").replace("<span contenteditable>", "<div style='text-align:left'>").replace("</span>","</div>")

            // Set values
            tempHTML = tempHTML.replace("[company_name]", companyName)
                .replace("[company_slogan]", companySlogan)
                .replace("[company_address]", companyAddress)
                .replace("[company_tax_regns]", companyTaxRegn)
                .replace("[company_contact_number]", companyContactNumber)
                .replace("[company_email_id]", companyEmail)
                .replace("[company_logo]", companyLogo)
                .replace("[voucher_name]", voucherDetails.voucher_title?:"")
                .replace("[voucher_number_label]", invoiceNoString)
                .replace("[voucher_number]", voucherDetails.voucher_number?:"")
                .replace("[voucher_date_label]", dated_text ?: "")
                .replace("[voucher_date]", voucherDetails.voucher_date?: "")

                .replace("[voucher_due_date_label]", due_date_text ?: "")
                .replace("[voucher_due_date]", voucherDetails.voucher_due_date ?: "")

                .replace("[voucher_reference_number_label]", if(voucherDetails.voucher_type == context.getString(R.string.v_type_sales)) (purchase_order_no_text ?: "") else (supplier_invoice_no_label ?: ""))
                .replace("[voucher_reference_number]", voucherDetails.voucher_reference_number ?: "")

                .replace("[voucher_time_stamp_label]", time_stamp_text ?: "")
                .replace("[voucher_time_stamp]", voucherDetails.voucher_time_stamp ?: "")

                .replace("[voucher_dispatch_document_number_label]", dispatch_doc_no_text ?: "")
                .replace("[voucher_dispatch_document_number]", voucherDetails.voucher_dispatch_document_number ?: "")

                .replace("[voucher_dispatch_through_label]", dispatch_through_text ?: "")
                .replace("[voucher_dispatch_through]", voucherDetails.voucher_dispatch_through ?: "")

                .replace("[voucher_dispatch_destination_label]", destination_text ?: "")
                .replace("[voucher_dispatch_destination]", voucherDetails.voucher_dispatch_destination ?: "" )

                .replace("[voucher_sales_person_label]", sales_person_text ?: "")
                .replace("[voucher_sales_person]", voucherDetails.voucher_sales_person ?: "" )

                .replace("[voucher_narration_label]", context.getString(R.string.remarks) )
                .replace("[voucher_narration]", voucherDetails.voucher_narration?: "" )

                .replace("[voucher_total_amount_label]", total_text ?: "")
                .replace("[voucher_total_amount]", voucherDetails.voucher_amount?:"")

            // Must run after the detail table is inserted, because only then does the page hold
            // this placeholder in the img src. A non-blank signed QR code is preferred over
            // zra_e_invoice_qrcodeUrl. When both are blank, the placeholder is replaced by an
            // empty string.
            if(!eInvoiceDetails.e_invoice_signed_qrcode.isNullOrBlank()) {
                // The !! throws if createQRCodeImage returns null, so a failure to create the
                // image stops the whole invoice. The returned value is placed before the random
                // cache key in the src.
                tempHTML = tempHTML.replace("[qrCodeImageString]", BKConstants.createQRCodeImage(Uri.parse(eInvoiceDetails.e_invoice_signed_qrcode),"eInvoiceQRCode.jpg")!!)
            }
            else if(!eInvoiceDetails.zra_e_invoice_qrcodeUrl.isNullOrBlank()) {
                tempHTML = tempHTML.replace("[qrCodeImageString]", BKConstants.createQRCodeImage(Uri.parse(eInvoiceDetails.zra_e_invoice_qrcodeUrl),"eInvoiceQRCode.jpg")!!)

            }
            else{
                tempHTML = tempHTML.replace("[qrCodeImageString]", "")
            }

            // The item table parts are prebuilt HTML, and null parts become empty strings. The two
            // row strings built above fill the nested totals table.
            tempHTML = tempHTML.replace("[e_invoice_irn]", eInvoiceDetails.e_invoice_irn?: "")
                .replace("[item_table_header_th_columns]", itemTableDetails.item_table_header_HTML?: "")
                .replace("[item_table_row_td_columns]", itemTableDetails.item_table_body_HTML?: "")
                .replace("[item_table_total_row_HTML]", itemTableDetails.item_table_total_row_HTML?: "")
                .replace("[item_table_footer_other_charge]", otherChargesTableHTML)
                .replace("[item_table_footer_previous_oustanding]", outstandingRowHTML)

            // split the item table columns between the narration cell and the totals cell
            var itemTableColumnCount = itemTableDetails.item_table_header_HTML?.split("<th")?.size?.minus(1) ?: 5
            var subTotalLeftColspan: Int
            var subTotalRightColspan: Int
            // Odd counts give the extra column to the narration side: 5 columns make right 2 and
            // left 3. Even counts split equally: 6 makes 3 and 3, and 0 makes 0 and 0.
            if (itemTableColumnCount % 2 == 0) {
                subTotalLeftColspan = itemTableColumnCount / 2
                subTotalRightColspan = subTotalLeftColspan
            }
            else {
                subTotalRightColspan = itemTableColumnCount / 2
                subTotalLeftColspan = subTotalRightColspan + 1
            }

            // The report footer rows and the subtotal colspans are filled here. The two div style
            // placeholders take fixed corner radius styles.
            tempHTML = tempHTML.replace("[report_footer_rows]", voucherFooterTable)
                .replace("[div_style_top_left_cell]", "style='border-radius: 60px 0px 0px 0px; margin-left: 0px'")
                .replace("[div_style_top_right_cell]", "style='border-radius: 0px 60px 0px 0px; margin-right: 0px'")
                .replace("[sub_total_left_colspan]", subTotalLeftColspan.toString())
                .replace("[sub_total_right_colspan]", subTotalRightColspan.toString())

            // Billed to details
            var billToDetail: String = customerDetails.customer_name
            // Each address, email, phone and tax field is skipped when blank or exactly "0", so a
            // stored zero reads as absent. Every kept field starts a new line after the customer
            // name.
            if(!customerDetails.customer_address1.isNullOrBlank() && customerDetails.customer_address1 != "0") {
                billToDetail += "<br>" + customerDetails.customer_address1
            }
            if(!customerDetails.customer_address2.isNullOrBlank() && customerDetails.customer_address2 != "0") {
                billToDetail += "<br>" + customerDetails.customer_address2
            }
            if(!customerDetails.customer_email_id.isNullOrBlank() && customerDetails.customer_email_id != "0") {
                billToDetail += "<br>&#x2709; " + customerDetails.customer_email_id
            }
            if(!customerDetails.customer_phone.isNullOrBlank() && customerDetails.customer_phone != "0") {
                billToDetail += "<br>&#9742; " + customerDetails.customer_phone
            }
            if(!customerDetails.customer_tax_regn.isNullOrBlank() && customerDetails.customer_tax_regn != "0") {
                billToDetail += "<br>" + tax_no_text + ": " + customerDetails.customer_tax_regn
            }
            if(!customerDetails.customer_tax_regn2.isNullOrBlank() && customerDetails.customer_tax_regn2 != "0") {
                billToDetail += "<br>" + tax_no_2_text + ": " + customerDetails.customer_tax_regn2
            }
            if(!customerDetails.customer_tax_regn3.isNullOrBlank() && customerDetails.customer_tax_regn3 != "0") {
                billToDetail += "<br>" + tax_no_3_text + ": " + customerDetails.customer_tax_regn3
            }
            // Added only for GST companies, after the tax numbers.
            if(isGst) {
                billToDetail += "<br>Place Of Supply: " + customerDetails.customer_place_of_supply
            }

            // Shipped to details, same as billed to when no shipping details are given
            var shipToDetail = billToDetail
            // Any non-blank shipping field, including "0", replaces the whole billed-to copy, so
            // fields left out are not taken from the billing details. A blank or "0" shipping name
            // starts the text empty; with only a phone the result is "<br>&#9742; " plus the
            // phone.
            if(!customerDetails.customer_shipping_name.isNullOrBlank() || !customerDetails.customer_shipping_phone.isNullOrBlank() || !customerDetails.customer_shipping_address.isNullOrBlank()) {
                shipToDetail = if(!customerDetails.customer_shipping_name.isNullOrBlank() && customerDetails.customer_shipping_name != "0") "" + customerDetails.customer_shipping_name else ""
                // The shipping address comes before the phone. No email or tax number is ever
                // placed in the shipped-to text.
                if(!customerDetails.customer_shipping_address.isNullOrBlank() && customerDetails.customer_shipping_address != "0") {
                    shipToDetail += "<br>" + customerDetails.customer_shipping_address
                }
                if(!customerDetails.customer_shipping_phone.isNullOrBlank() && customerDetails.customer_shipping_phone != "0") {
                    shipToDetail += "<br>&#9742; " + customerDetails.customer_shipping_phone
                }
            }

            // The billed-to and shipped-to labels are fixed English text, not preference labels.
            // The font size placeholders get 17 and Math.round(17 * 1.2) = Math.round(20.4) = 20.
            tempHTML = tempHTML.replace("[voucher_bill_to_label]", "Details of Receiver (Billed To)")
                .replace("[voucher_bill_to_detail]", billToDetail)
                .replace("[voucher_ship_to_label]", "Details of Consignee (Shipped To)")
                .replace("[voucher_ship_to_detail]", shipToDetail)
                .replace("[company_detail_font_size_in_pixcel]", Math.round(17 * 1.2).toString())
                .replace("[body_font_size_in_pixcel]", 17.toString())

            // The colour pass runs last, so the :root variables and the colour placeholders in
            // every appended summary table are all filled. The defaults apply when a preference is
            // missing, and the ?: repeats them when a stored value is null.
            tempHTML = tempHTML
                .replace("[background_colour_1]", Singleton.getSharedPreferences(context).getString("templatePrimaryColorPref", "#E01B33") ?: "#E01B33")
                .replace("[background_colour_2]", Singleton.getSharedPreferences(context).getString("templateSecondaryColorPref", "#232A33") ?: "#232A33")
                .replace("[fore_colour_1]", Singleton.getSharedPreferences(context).getString("templatePrimaryTextColorPref", "#F5F5F5") ?: "#F5F5F5")
                .replace("[fore_colour_2]", Singleton.getSharedPreferences(context).getString("templateSecondaryTextColorPref", "#F0F8FF") ?: "#F0F8FF")

            // Returns the whole page. Nothing is cached, so each call rebuilds the template, reads
            // the preferences again and draws a new random cache key for any QR image.
            return tempHTML
        }

    }
}
