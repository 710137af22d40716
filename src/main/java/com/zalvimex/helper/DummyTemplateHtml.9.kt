/*
 * Builds one complete HTML page for a sample invoice layout so that a template can be previewed
 * before any real invoice data exists. The single companion function builds the page in two
 * raw-string blocks. The first holds all the CSS and the top of the header. The second closes the
 * header and embeds the company contact values, the invoice number and the footer text, which are
 * worked out between the two blocks. Company details, when given, replace the built-in contact
 * defaults, and a preview type with its content then overrides one field. The four colour
 * placeholders left in the CSS are swapped for TemplateColor values only after both blocks are
 * joined, and nothing is kept between calls.
 */
package com.zalvimex.helper

import android.content.Context
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.model.CompanyDetails
import com.zalvimex.model.TemplateColor

// Builds dummy invoice templates as HTML for previews.
class DummyTemplateHtml {

    /**
     * The builder sits in a companion object, so callers reach it through the class name without
     * creating an instance. The object declares no fields, so every call depends only on its own
     * arguments and on the string resource read through the context.
     */
    companion object {

        /**
         * Returns the finished page as a single String and leaves loading or printing it to the
         * caller. The context is used only to read the default footer text. The color argument
         * supplies the four CSS custom-property values, and each has its own fallback when null.
         * The previewType selects at most one field to override with content. A null or
         * unrecognised previewType leaves every field at its default or company value. If
         * previewType matches but content is null, Kotlin string interpolation writes the four
         * letters null into that field.
         */
        fun createHtmlTemplate12(
            context: Context,
            color: TemplateColor,
            previewType: String?,
            content: String?,
            companyDetails: CompanyDetails?
        ): String {
            // The first block is a var because the second block is appended to it and the colour
            // replacements are applied to the joined result. The :root rule holds the bracketed
            // placeholders, and the CSS below reads them only through var(--primary-color) and
            // similar calls. That is why one replacement per placeholder recolours every table
            // head, border and header shape. The block ends with the header and the
            // S6-container-head div still open, and the second block closes both. The value from
            // BKConstants.randomCacheKey() is evaluated while the string is built and is appended
            // directly to the logo's drawable resource URL.
            var html = """
                <!DOCTYPE html>
                <html>
                  <head>
                    <meta http-equiv='content-type' content='text/html; charset=UTF-8' name='viewport' content='width=device-width'>
                    <title></title>
                    <style>
                      :root {
                        --primary-color: [background_colour_1];
                        --primary-fore-color: [fore_colour_1];
                        --secondary-color: [background_colour_2];
                        --secondary-fore-color: [fore_colour_2];
                        --default-text-color: #Black;
                        --light-color: #bcbcbc;
                        --td-padding-top: 10px;
                        --td-padding-bottom: 10px;
                      }

                      @media print {

                        header,
                        footer {
                          display: block;
                          position: fixed;
                          left: 0;
                          right: 0;
                          /* padding: 10px; */
                        }

                        body {
                          padding: 0;
                          margin: 0;
                          color: #232a33;
                          font-family: Calibri, Calibri, Arial, Helvetica, sans-serif;
                          zoom: 70% !important;
                        }

                        header {
                          top: 0;
                          /* background-color: #e8e8e8; */
                        }

                        footer {
                          bottom: 0;
                        }

                        .hsn-table {
                          page-break-inside: avoid;
                        }

                        .hsn-table-2 {
                          page-break-inside: avoid;
                          margin-bottom: 0px !important;
                        }

                        .top-table {
                          margin-top: 650px !important;
                        }

                        .second {
                          margin-top: 210px !important;
                          margin-bottom: -160px !important;
                          margin-left: 10px !important;
                        }

                        .s2-second {
                          /* margin-top: 210px !important; */
                          margin-bottom: -160px !important;
                          /* margin-left: 10px !important; */
                        }

                        .s2-invoice {
                          display: flex;
                          align-items: center;
                        }

                        .s2-invoice {
                          margin-bottom: 120px;
                        }

                        .s4-invoice {
                          margin-bottom: 40px;
                        }

                        /* .s2-empty {margin-right: 10px;height: 10px;} */
                        /* .s1-head-empty {display: none;}                       					  .triangle {display: none;} */
                        /* .main-head{margin-top: 130px;} */
                        .table-content {
                          margin-top: -430px !important;
                        }
                      }

                      body {
                        padding: 0;
                        margin-top: -100px;
                        margin: 0;
                        color: #232a33;
                        font-family: Calibri, Calibri, Arial, Helvetica, sans-serif;
                        zoom: 85%;
                        /* Scale the element by 150% */
                      }

                      .document-versions form {
                        display: flex;
                        flex-wrap: nowrap;
                      }

                      .main-small-table {
                        margin: 70px;
                      }

                      .document-versions {
                        float: right;
                      }

                      form {
                        text-align: right;
                      }

                      form .item {
                        margin-right: 60px;
                        padding: 10px 0px;
                      }

                      .item {
                        padding-top: 5px;
                        padding-bottom: 5px;
                        padding-right: 25px;
                      }

                      .header {
                        display: flex;
                        justify-content: center;
                      }

                      header .top {
                        display: flex;
                        justify-content: space-between;
                        align-items: center;
                        /* border-bottom: 6px solid var(--secondary-color); */
                        margin-bottom: 20px;
                        margin-left: 60px;
                        margin-right: 60px;
                      }

                      header .top .company {
                        text-align: center;
                      }

                      .company img {
                        margin-bottom: -25px;
                        width: 100px;
                        height: 100px;
                      }

                      .phone {
                        line-height: 1.5;
                        margin-top: 140px;
                        font-size: 17px;
                      }

                      table {
                        border-left: 0;
                        margin-top: 0px;
                        border-collapse: collapse;
                        width: 100%;
                        /* border-radius: 40px 40px 0px 0px; */
                        /* border radius for top left and right corners */
                        overflow: hidden;
                      }

                      .table-content {
                        margin-top: 40px;
                        margin-left: 60px;
                        margin-right: 60px;
                      }

                      .hsn-table {
                        border-radius: 40px 40px 40px 40px;
                      }

                      th,
                      td {
                        border: 1px solid rgb(229, 229, 229);
                        padding: var(--td-padding-top) 10px var(--td-padding-bottom) 10px;
                        text-align: center;
                      }

                      thead th {
                        background-color: Var(--primary-color);
                        color: var(--primary-fore-color);
                      }

                      .Footer {
                        position: relative;
                        margin-top: -500px;
                      }

                      .space-above th {
                        border-color: rgba(0, 0, 0, 0);
                        padding-top: 280px;
                        background-color: rgba(0, 0, 0, 0);
                      }

                      .space-above div {
                        background-color: Var(--primary-color);
                        height: 30px;
                        margin-left: -30px;
                        padding-left: 15px;
                        padding-top: 20px;
                      }

                      tfoot {
                        display: table-footer-group;
                      }

                      tfoot tr td div {
                        height: 70px;
                      }

                      tfoot tr td {
                        border-color: rgba(0, 0, 0, 0);
                      }

                      .info-table1 {
                        margin-top: 30px;
                        border-radius: 0;
                        margin-bottom: 0px;
                        width: 80%;
                      }

                      .info-table1 td {
                        font-size: 17px;
                        text-align: left;
                        border: none;
                        padding: 5px;
                      }

                      .billed-to-info {
                        margin-left: 10px;
                        margin-top: 50px;
                      }

                      .billed-to-info p {
                        font-size: 17px;
                      }

                      .bill-head {
                        font-weight: bold;
                      }

                      .total {
                        background: var(--secondary-color);
                        color: White;
                        border-radius: 0px 0px 0px 00px;
                      }

                      .right-table {
                        border-radius: 0;
                      }

                      .right-table tr {
                        background-color: #ffffff;
                      }

                      .change td {
                        background-color: Var(--primary-color);
                        color: var(--primary-fore-color);
                      }

                      .terms {
                        color: red;
                      }

                      .top-table {
                        padding: 10px;
                        border-radius: 40px;
                        margin-top: -77px;
                        margin-bottom: 40px;
                      }

                      .invoice h2 {
                        font-size: 20px;
                        font-weight: 600;
                      }

                      .empty {
                        width: 240px;
                      }

                      .footer {
                        display: flex;
                        justify-content: end;
                        border-top: 4px solid var(--secondary-color);
                        margin-top: 100px;
                        background-color: var(--primary-color);
                      }

                      .footer h4 {
                        padding: 0px 8px;
                      }

                      .container-head {
                        display: flex;
                        background-color: var(--secondary-color);
                        align-items: center;
                        /* border-bottom: 10px solid #f4e546; */
                      }

                      .partition {
                        margin-top: 20px;
                        padding: 10px;
                      }

                      .partition1 {
                        width: 35%;
                        text-align: center;
                      }

                      .partition2 {
                        flex-grow: 1;
                        margin-top: 0px;
                        border-left: 1px solid #bdbdbd;
                        padding-left: 60px;
                      }

                      .partition2 h1 {
                        font-size: 17px;
                      }

                      /* S4 styles */
                      .S4-container-head {
                        background-color: var(--primary-color);
                        display: flex;
                        align-items: center;
                        height: 210px;
                      }

                      .s4-invoice {
                        display: flex;
                        justify-content: end;
                        margin: -20px 40px;
                      }

                      .s4-invoice h3 {
                        font-size: 32px;
                      }

                      .s4-Footer {
                        height: 40px;
                        background-color: FFE502;
                        display: flex;
                        justify-content: center;
                        width: 100%;
                        align-items: center;
                      }

                      .s4-Footer h3 {
                        font-size: 24px;
                      }

                      .s4-company {
                        text-align: center;
                        background-color: #232a33;
                        padding: 40px 40px;
                        position: absolute;
                        top: 0;
                        left: 40;
                      }

                      .S4-contact {
                        margin-left: 350px;
                        text-align: inherit;
                      }

                      .S6-container-head {
                        /* background-color: var(--secondary-color); */
                        display: flex;
                        justify-content: space-between;
                        align-items: center;
                      }

                      .S6-header-content {
                        /* border-right: 8px solid var(--secondary-color); */
                        padding: 0px 80px;
                      }

                      .s6-tax-invoice {
                        display: flex;
                        justify-content: space-between;
                        align-items: center;
                        border-top: 2px solid var(--secondary-color);
                        border-bottom: 2px solid var(--secondary-color);
                        margin-left: 40px;
                        margin-right: 40px;
                        margin-bottom: 20px;
                      }

                      .s6-contact {
                        display: flex;
                      }

                      .s6-contact .items {
                        margin-left: 20px;
                      }

                      .s3-empty {
                        width: 100%;
                        background-color: 800000;
                        height: 40px;
                      }

                      .s6-Footer {
                        width: 100%;
                        align-items: center;
                        display: flex;
                        justify-content: space-between;
                        position: relative;
                      }

                      .s6-Footer h3 {
                        font-size: 17px;
                      }

                      .s6-footer-contact {
                        display: flex;
                        align-items: center;
                        border: 6px solid #FAE45A;
                        background-color: white;
                        padding: 10px;
                        margin-left: 40px;
                      }

                      .s6-footer-contact .firsts {
                        border-right: 2px solid rgb(92, 92, 92);
                        padding-right: 7px;
                      }

                      .s6-footer-contact .seconds {
                        padding: 8px;
                      }

                      .s6-company {
                        display: flex;
                        justify-content: center;
                        width: 300px;
                      }

                      .s6-header-box {
                        background-color: var(--secondary-color);
                        width: 50px;
                        height: 50px;
                      }

                      .parallelogram {
                        width: 550px;
                        height: 41px;
                        /* transform: skew(20deg); */
                        background-color: Var(--primary-color);
                        border-radius: 0px 0px 0px 60px;
                      }

                      .parallelogram-2 {
                        width: 41px;
                        height: 400px;
                        /* transform: skewY(20deg); */
                        background-color: Var(--primary-color);
                        border-radius: 0px 0px 3px 60px;
                        position: absolute;
                        right: 0;
                      }

                      .l-shape {
                        width: 600px;
                        height: 600px;
                        position: relative;
                      }

                      .vertical-line,
                      .horizontal-line {
                        background-color: var(--secondary-color);
                        position: absolute;
                      }

                      .vertical-line {
                        width: 41px;
                        height: 100%;
                        left: 0;
                        border-radius: 0 76px 0px 0px;
                      }

                      .horizontal-line {
                        width: 100%;
                        height: 41px;
                        bottom: 0;
                        border-radius: 0px 60px 0px 0px;
                      }

                      .s6-footer-box {
                        background-color: var(--primary-color);
                        width: 50px;
                        height: 50px;
                        position: absolute;
                        bottom: 0;
                        right: 0;
                      }

                      .s6-thank {
                        position: absolute;
                        margin-top: 70px;
                        left: 80px;
                        top: 440px;
                      }
                    </style>
                  </head>
                  <body>
                    <header>
                      <div style='display: flex; justify-content: space-between;'>
                        <div class='s6-header-box'></div>
                        <div style='position: absolute; right: 0;'>
                          <div class='parallelogram '></div>
                          <div class='parallelogram-2 '></div>
                        </div>
                      </div>
                      <div class='S6-container-head'>
                        <div class='s6-partition s6-partition1'>
                          <div class='s6-company'>
                          <img src="file:///android_res/drawable/dummy_logo.jpg${BKConstants.randomCacheKey()}" width='75px' align=right/>
                            <br>
                          </div>
                        </div>
            """.trimIndent()
            // The phone number is nullable so that a company value can be copied in. It starts
            // with a sample number so the preview never shows an empty contact line when no
            // details are passed. Company details may replace it, and then the phone preview
            // branch may replace it again. The last assignment is the one interpolated after the
            // PH: label in the second block.
            var phoneNumber: String? = "9999999999"
            // The email follows the same rules as the phone number: sample default first, then the
            // company value if it is not null, then the email preview content if that preview type
            // is chosen. Only the value is replaced, and the Email: label stays fixed in the
            // markup.
            var emailID: String? = "contact@company.example"
            // Unlike the phone and email, the company name has no sample fallback. It stays null
            // when companyDetails is null and takes whatever the details hold otherwise, including
            // null. The result is written into the bold heading beside the word Invoice.
            var companyName: String? = null

            // The sample address is a single line. It is replaced only when the company details
            // carry a non-empty first address line, so an incomplete address on record leaves this
            // text in the preview.
            var companyAddress = "12 Market Street, Sample City"
            // This value fills the Invoice No cell of the info table. No company field changes it,
            // and only the prefix preview branch replaces it, with the content text itself.
            var companyShoreCode = "INV9"
            // This is the only use of the context. The footer text comes from a string resource,
            // so it follows the device locale, and it ends up in the left half-width cell above
            // the signature. The footer preview branch is the only thing that replaces it.
            var invoiceFooter = context.getString(R.string.invoice_footer_default)
            // The company block runs only for a non-null companyDetails, and it must come before
            // the preview when-block. Because of that order, a field being previewed shows the
            // content under edit even when stored details hold a different value. Swapping the two
            // steps would let saved details hide the highlighted preview.
            companyDetails?.let {
                // The elvis operator keeps the sample number only when the stored value is null.
                // An empty string is not null, so it replaces the default and leaves the phone
                // line blank.
                phoneNumber = it.phoneNumber ?: phoneNumber
                // The email uses the same null-only fallback as the phone. A stored empty email
                // therefore blanks the sample address instead of keeping it.
                emailID = it.emailID ?: emailID
                // This is a plain assignment without elvis, so a null company name in the details
                // stays null. No default is defined for it anyway, since the variable started as
                // null.
                companyName = it.companyName
                // The safe call gives null when address1 is null, and null == true is false. So
                // both a null and an empty first line fail this test and keep the sample address.
                // Only a first line with at least one character switches to the stored address.
                if (it.address1?.isNotEmpty() == true)
                    // The two stored lines are joined with an HTML line break so that the second
                    // line renders below the first. For example, address1 "Shop 4" and address2
                    // "Main Road" give "Shop 4 <br> Main Road". The second line is interpolated
                    // without any check of its own.
                    companyAddress =
                        "${it.address1} <br> ${it.address2}"

            }
            // Highlight the field being previewed with a dashed red border
            when (previewType) {
                "invoice_preview_phone" -> {
                    // Only one branch can run per call, so at most one field is outlined. A
                    // previewType matching none of the four strings, including null, changes
                    // nothing. The wrapper element is named normal, which is not a standard HTML
                    // tag. Browsers render unknown elements inline, so the dashed box wraps just
                    // the value, and the PH: label stays outside it. The content replaces the
                    // number outright, whether it came from the sample or from company details.
                    phoneNumber =
                        "<normal style='border-style: dashed; border-width:5px; border-color: red;'>$content</normal>"
                }
                "invoice_preview_email" -> {
                    // The email preview uses the same inline wrapper as the phone, so only the
                    // address after the Email: label is boxed. The label and the phone number
                    // above it stay unstyled, which leaves the field under edit as the only
                    // outlined part of the contact block.
                    emailID =
                        "<normal style='border-style: dashed; border-width:5px; border-color: red;'>$content</normal>"
                }
                "invoice_preview_prefix" -> {
                    // The prefix preview replaces the whole Invoice No value with the content, not
                    // just a leading part of it. For example, content "BILL-" shows only BILL-
                    // inside the dashed box, and the sample number is gone from that cell.
                    companyShoreCode =
                        "<normal style='border-style: dashed; border-width:5px; border-color: red;'>$content</normal>"
                }
                "invoice_preview_footer" -> {
                    // Unlike the other three branches, the footer is wrapped in a div, which is a
                    // block element. The border therefore spans the full width of the half-width
                    // footer cell, and footer text of several lines sits inside one box instead of
                    // one box per line.
                    invoiceFooter =
                        "<div style='border-style: dashed; border-width:5px; border-color: red;'>$content</div>"
                }


            }

            // The second block is appended with += and trimmed on its own. Its indentation differs
            // from the first block's, but HTML ignores that whitespace. The fields worked out
            // above fill the address, contact line, heading, Invoice No cell and footer cell, and
            // everything else is a typed literal. The figures are consistent with each other. Row
            // one is 500.00 plus 70.00 CGST plus 70.00 SGST, giving 640.00. Row two is 99.00 less
            // 4.95, giving 94.05, plus 9% twice at 8.46 each, giving 110.97. The total is 750.97,
            // and adding 1,572.00 gives 2,322.97. Changing one figure means updating the others by
            // hand.
            html += """
                        <div class='S6-header-content'>
                          <div class='Punjabi'> $companyAddress </div>
                          <div class='s6-contact'>
                            <div>
                              <h3>PH:$phoneNumber <br>Email:$emailID </h3>
                            </div>
                            <div class='items'>
                              <h3>05AAACG2115R1ZN</h3>
                            </div>
                          </div>
                        </div>
                      </div>
                      <div class='s6-tax-invoice'>
                        <h3 style='font-size: 20px; font-weight: 800; color: black; margin-top: 10px; margin-bottom: 10px;'>${companyName
                ?: null}</h3>
                        <h2 style='font-size: 20px; margin: 0px 30px;'>Invoice</h2>
                      </div>
                    </header>
                    <div></div>
                    <div class='table-content'>
                      <div class='top-table'>
                        <div style='display: flex'>
                          <div style='flex: 1'>
                            <table class='info-table1' style='border-collapse: collapse;table-layout: fixed;width: 100%'>
                              <tr>
                                <td width=18%>
                                  <strong>Invoice No</strong>
                                </td>
                                <td width=32%>: $companyShoreCode</td>
                                <td width=18%>
                                  <strong>Date</strong>
                                </td>
                                <td width=32%>: 2023-09-05</td>
                              </tr>
                              <tr>
                                <td>
                                  <strong>Purchase Order Number</strong>
                                </td>
                                <td>: PO77</td>
                                <td>
                                  <strong>Due Date</strong>
                                </td>
                                <td>: 2023-09-05</td>
                              </tr>
                              <tr>
                                <td>
                                  <strong>Time Stamp</strong>
                                </td>
                                <td>: 28-06-2023 04:25:11 PM</td>
                                <td>
                                  <strong>&nbsp;</strong>
                                </td>
                                <td>&nbsp;</td>
                              </tr>
                              <tr>
                                <td>
                                  <strong>&nbsp;</strong>
                                </td>
                                <td>&nbsp;</td>
                                <td>
                                  <strong>&nbsp;</strong>
                                </td>
                                <td>&nbsp;</td>
                              </tr>
                              <tr style='vertical-align: top'>
                                <td colspan=2>
                                  <strong>Details of Receiver (Billed To):</strong>
                                  <br>Sample Buyer <br>&#x2709; buyer@mail.example <br>&#9742; 5550100100 <br>Place Of Supply: 07-Delhi
                                </td>
                                <td colspan=2>
                                  <strong>Details of Consignee (Shipped To):</strong>
                                  <br>Sample Buyer <br>&#9742; 5550100100
                                </td>
                              </tr>
                            </table>
                          </div>
                        </div>
                      </div>
                      <table>
                        <thead class='main-head' style='border-radius: 4px'>
                          <tr>
                            <th>
                              <div style='border-radius: 60px 0px 0px 0px; margin-left: 0px'>S. No</div>
                            </th>
                            <th>
                              <div>Description</div>
                            </th>
                            <th>
                              <div>QTY</div>
                            </th>
                            <th>
                              <div>Units</div>
                            </th>
                            <th>
                              <div>Rate</div>
                            </th>
                            <th>
                              <div>Discount</div>
                            </th>
                            <th>
                              <div>CGST Rate</div>
                            </th>
                            <th>
                              <div>CGST Amount</div>
                            </th>
                            <th>
                              <div>SGST Rate</div>
                            </th>
                            <th>
                              <div>SGST Amount</div>
                            </th>
                            <th>
                              <div style='border-radius: 0px 60px 0px 0px; margin-right: 0px'>Amount</div>
                            </th>
                          </tr>
                        </thead>
                        <tbody>
                          <tr>
                            <td>
                              <div>1</div>
                            </td>
                            <td>
                              <div>ANNA</div>
                            </td>
                            <td class='table-cell-decimal'>
                              <div>1.00</div>
                            </td>
                            <td>
                              <div>unit</div>
                            </td>
                            <td class='table-cell-decimal'>
                              <div>500.00</div>
                            </td>
                            <td class='table-cell-decimal'>
                              <div>0.00</div>
                            </td>
                            <td class='table-cell-decimal'>
                              <div>14.0</div>
                            </td>
                            <td class='table-cell-decimal'>
                              <div>70.00</div>
                            </td>
                            <td class='table-cell-decimal'>
                              <div>14.0</div>
                            </td>
                            <td class='table-cell-decimal'>
                              <div>70.00</div>
                            </td>
                            <td class='table-cell-decimal'>
                              <div>640.00</div>
                            </td>
                          </tr>
                          <tr>
                            <td>
                              <div>2</div>
                            </td>
                            <td>
                              <div>Banana</div>
                            </td>
                            <td class='table-cell-decimal'>
                              <div>1.00</div>
                            </td>
                            <td>
                              <div>unit</div>
                            </td>
                            <td class='table-cell-decimal'>
                              <div>99.00</div>
                            </td>
                            <td class='table-cell-decimal'>
                              <div>4.95</div>
                            </td>
                            <td class='table-cell-decimal'>
                              <div>9.0</div>
                            </td>
                            <td class='table-cell-decimal'>
                              <div>8.46</div>
                            </td>
                            <td class='table-cell-decimal'>
                              <div>9.0</div>
                            </td>
                            <td class='table-cell-decimal'>
                              <div>8.46</div>
                            </td>
                            <td class='table-cell-decimal'>
                              <div>110.97</div>
                            </td>
                          </tr>
                        </tbody>
                        <thead class='main-head' style='border-radius: 4px'>
                          <tr>
                            <th>
                              <div></div>
                            </th>
                            <th>
                              <div>Total</div>
                            </th>
                            <th class='table-cell-decimal'>
                              <div>2.00</div>
                            </th>
                            <th>
                              <div></div>
                            </th>
                            <th class='table-cell-decimal'>
                              <div></div>
                            </th>
                            <th class='table-cell-decimal'>
                              <div></div>
                            </th>
                            <th class='table-cell-decimal'>
                              <div></div>
                            </th>
                            <th class='table-cell-decimal'>
                              <div></div>
                            </th>
                            <th class='table-cell-decimal'>
                              <div></div>
                            </th>
                            <th class='table-cell-decimal'>
                              <div></div>
                            </th>
                            <th class='table-cell-decimal'>
                              <div>₹ 750.97</div>
                            </th>
                          </tr>
                        </thead>
                        <tr>
                          <td colspan='6' style='border-color: #00000000; padding-left: 0; padding-right: 60px;'>
                            <div style='border: 1px solid #bcbcbc; margin-top: 0px; padding-left: 60px;'>
                              <p style='font-weight: bold; font-style: italic; text-align: left;'>Remarks:</p>
                              <p style='text-align: left;'></p>
                            </div>
                          </td>
                          <td colspan='5' style='padding: 0; margin-left: 0; border-left: #00000000;'>
                            <table align='right' class='right-table' style='margin-top: 0px; margin-left: 0px'>
                              <tr>
                                <th style='font-weight: bold;'>Subtotal</th>
                                <th style='font-weight: bold;'>750.97</th>
                              </tr>
                              <tr class='change'>
                                <td class='total' style='border-color: #00000000;'>Total</td>
                                <td>₹ 750.97</td>
                              </tr>
                              <tr>
                                <td>Previous Balance</td>
                                <td>₹ 1,572.00</td>
                              </tr>
                              <tr>
                                <td>Outstanding Amount</td>
                                <td>₹ 2,322.97</td>
                              </tr>
                            </table>
                          </td>
                        </tr>
                      </table>
                      <table class='hsn-table' style='margin-top: 0px'>
                        <thead class='main-head' style='border-radius: 4px'>
                          <tr class='space-above'>
                            <th style='padding-top: 0px;'>
                              <div style='border-radius: 60px 0px 0px 0px; margin-left: -10px; background-color: #00000000;'></div>
                            </th>
                          </tr>
                        </thead>
                        <tr>
                          <td style='border-color: #00000000' width=50%>$invoiceFooter</td>
                          <td style='border-color: #00000000' width=50%>
                            <div style='float: right;'>
                              <img src="file:///android_res/drawable/dummy_signature.png${BKConstants.randomCacheKey()}" style=float:right;width:150px;/>
                              <br>Authorized Signatory
                            </div>
                            <div style='float: left;'></div>
                          </td>
                        </tr>
                        <tfoot>
                          <tr>
                            <td>
                              <div></div>
                            </td>
                          </tr>
                        </tfoot>
                      </table>
                    </div>
                    <footer>
                      <div class='s6-Footer'>
                        <div class='l-shape'>
                          <div class='vertical-line'></div>
                          <div class='horizontal-line'></div>
                        </div>
                        <h3 class='s6-thank' style='font-size:17px;'>Thank You <br>
                          <span style='font-size: 17px;'></span>
                        </h3>
                        <div class='s6-footer-box'></div>
                      </div>
                    </footer>
                  </body>
                </html>
            """.trimIndent()

            // Replace the colour placeholders, falling back to default colours
            html = html.replace("[background_colour_1]", color.primaryColor ?: "#E01B33")
                .replace("[background_colour_2]", color.secondaryColor ?: "#232A33")
                .replace("[fore_colour_1]", color.primaryTextColor ?: "#F5F5F5")
                .replace("[fore_colour_2]", color.secondaryTextColor ?: "#F0F8FF")

            // The four bracketed names each appear once, inside the :root rule, and none contains
            // another, so the order of the chained replace calls has no effect. For example, a
            // primaryColor of #1E88E5 yields "--primary-color: #1E88E5", while a null yields the
            // fallback colour. Only the four bracketed names are substituted, so any other text in
            // the CSS reaches the returned page exactly as written.
            return html
        }
    }
}
