/*
 * Produces one complete HTML page showing a fixed sample invoice in a single layout. The user's
 * own company name, address, phone and email are placed where available, and hard-coded sample
 * values are used everywhere else. The page is built from three raw-string segments appended in
 * order, because the second segment leaves elements open that the third one closes. Between the
 * second and third segments, one field can be swapped for caller-supplied content in a dashed red
 * box, chosen by a preview key. Colour placeholders in the stylesheet are filled only after the
 * whole text exists, so one pass recolours every rule that reads them.
 */
package com.zalvimex.helper

import android.content.Context
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.model.CompanyDetails
import com.zalvimex.model.TemplateColor

// Builds sample invoice HTML used to preview the invoice templates.
class DummyTemplateHtml {

    /**
     * Puts the builder in a companion object so callers reach it through the class name without
     * creating an instance. The class has no fields, so every call depends only on its arguments
     * and the resources read through the Context.
     */
    companion object {
        /**
         * Runs in a fixed order: header segment, address segment, choice of the highlighted field,
         * body segment, then four colour substitutions. Only color is required; companyDetails,
         * previewType and content may be null. A null companyDetails makes phone, email and
         * address fall back to sample values. A null previewType, or any key other than the four
         * checked below, leaves every field unmarked. The context is used only to read the default
         * footer text from string resources.
         */
        fun createHtmlTemplate8(
            context: Context,
            color: TemplateColor,
            previewType: String?, content: String?, companyDetails: CompanyDetails?
        ): String {
            // The first segment holds the doctype, the whole stylesheet and the start of the page
            // header. The :root block declares CSS custom properties whose values are bracketed
            // placeholders. Later rules read them through var(): for example, thead th uses
            // --secondary-color as its background and --secondary-fore-color as its text, so the
            // four substitutions at the end recolour all such rules at once. The @media print
            // rules marked !important win over later screen rules with the same selector, so
            // .table-content gets a top margin of -430px when printed and 40px on screen.
            // trimIndent drops the blank first line, so the text starts at the doctype.
            var finalHtml =
                """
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

                        .s3-footer-contact .firsts {
                          border-right: 1px solid black;
                          padding-right: 0px;
                        }

                        .s3-footer-contact .s {
                          padding: 0px;
                        }

                        .hsn-table {
                          page-break-inside: avoid;
                        }

                        .top-table {
                          margin-top: 480px !important;
                        }

                        .s {
                          margin-top: 210px !important;
                          margin-bottom: -160px !important;
                          margin-left: 10px !important;
                        }

                        .s2-s {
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

                        /* .s3-empty {margin-right: 10px;height: 10px;} */
                        /* .s1-head-empty {display: none;}.triangle {display: none;} */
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
                        /* border-bottom: 6px solid var(--primary-color); */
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
                        margin-left: 30px;
                        margin-right: 30px;
                      }

                      .hsn-table {
                        border-radius: 40px 40px 40px 40px;
                      }

                      th,
                      td {
                        border: 1px solid rgb(229, 229, 229);
                        padding: 10px;
                        text-align: center;
                      }

                      thead th {
                        background-color: var(--secondary-color);
                        color: var(--secondary-fore-color);
                      }

                      .Footer {
                        position: relative;
                        /* margin-top: 100px; */
                      }

                      .space-above th {
                        border-color: rgba(0, 0, 0, 0);
                        padding-top: 280px;
                        background-color: rgba(0, 0, 0, 0);
                      }

                      .space-above div {
                        background-color: var(--secondary-color);
                        height: 30px;
                        margin-left: -30px;
                        padding-left: 15px;
                        padding-top: 20px;
                      }

                      tfoot {
                        display: table-footer-group;
                      }

                      tfoot tr td div {
                        height: 100px;
                      }

                      tfoot tr td {
                        border-color: rgba(0, 0, 0, 0);
                      }

                      .info-table1 {
                        margin-top: 0;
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
                        background: var(--primary-color);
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
                        background-color: var(--secondary-color);
                        color: var(--secondary-fore-color);
                      }

                      .terms {
                        color: red;
                      }

                      .top-table {
                        padding: 10px;
                        border-radius: 40px;
                        margin-top: 0px;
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
                        border-top: 4px solid var(--primary-color);
                        margin-top: 100px;
                        background-color: var(--secondary-color);
                      }

                      .footer h4 {
                        padding: 0px 8px;
                      }

                      .container-head {
                        display: flex;
                        background-color: var(--primary-color);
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

                      /* S2 styles */
                      .S3-container-head {
                        /* background-color: var(--primary-color); */
                        display: flex;
                        justify-content: space-around;
                        align-items: center;
                        border-bottom: 8px solid var(--primary-color);
                        border-top: 30px solid var(--primary-color);
                      }

                      .S3-header-content {
                        border-right: 8px solid var(--primary-color);
                        padding: 0px 30px;
                      }

                      .s3-contact {
                        display: flex;
                      }

                      .s3-contact .items {
                        margin-left: 20px;
                      }

                      .s3-empty {
                        width: 100%;
                        background-color: 800000;
                        height: 40px;
                      }

                      .s3-Footer {
                        height: 40px;
                        background-color: var(--primary-color);
                        display: flex;
                        margin-bottom: 40px;
                        width: 100%;
                        align-items: center;
                      }

                      .s3-Footer h3 {
                        font-size: 20px;
                      }

                      .s3-footer-contact {
                        display: flex;
                        align-items: center;
                        border: 6px solid var(--primary-color);
                        background-color: white;
                        padding: 10px;
                        margin-left: 40px;
                        padding-left: 60px;
                        padding-right: 60px;
                      }

                      .s3-footer-contact .firsts {
                        border-right: 2px solid rgb(92, 92, 92);
                        padding-right: 7px;
                      }

                      .s3-footer-contact .seconds {
                        padding: 8px;
                      }

                      .s3-company {
                        margin-top: 20px;
                        text-align: center;
                      }
                    </style>
                  </head>
                  <body>
                    <div class='S3-container-head'>
                      <div class='s3-partition s3-partition1'>
                        <div class='s3-company'>
                          <img src="file:///android_res/drawable/dummy_logo.jpg${BKConstants.randomCacheKey()}" width='75px' align=right/>
                          <br>
                          <h3 style='font-size: 20px; font-weight: 800; color: black; margin-top: 15px;'>${companyDetails?.companyName}</h3>
                        </div>
                      </div>
            """.trimIndent()
            // The second segment continues the header with the address block next to the logo. If
            // address1 is null or empty, the sample road text is shown. Otherwise address1 is
            // printed, then a line break, then address2 as it is. The segment ends inside two open
            // div elements, the s3-contact container and its first child. The third segment closes
            // both after writing the phone and email, so this segment must stay directly before
            // that one. Segments are joined by += with no separator; each boundary falls between
            // tags, so the markup still lines up.
            finalHtml += """
                      <div class='S3-header-content'>
                        <div class='Punjabi'>
                          <h3> ${if (companyDetails?.address1.isNullOrEmpty()) "Sample Road, Sample City" else "${companyDetails?.address1} <br> ${companyDetails?.address2}"} </h3>
                        </div>
                        <div class='s3-contact'>
                          <div>
            """.trimIndent()
            // Only null falls back to the sample number, including when companyDetails itself is
            // null. An empty string from companyDetails is kept and shows as an empty field after
            // the PH label. It is declared var because the phone preview branch below may replace
            // it with highlighted markup.
            var phoneNumber = companyDetails?.phoneNumber ?: "9999999999"
            // Follows the same rule as the phone number: null gives the sample address, and any
            // other value, empty included, is shown unchanged after the Email label in the third
            // segment.
            var emailID = companyDetails?.emailID ?: "contact@company.example"
            // Without the prefix preview, the Invoice No cell always shows this fixed sample
            // value. Company details never affect it.
            var invoicePrefix = "INV9"
            // Read from the app's string resources through the given context rather than written
            // inline. It goes into the left cell beside the signature, and only the footer preview
            // key replaces it.
            var footerMessage = context.getString(R.string.invoice_footer_default)
            // Mark the field being previewed with a dashed red border around the given content.
            if (previewType == "invoice_preview_phone") {
                // For the phone key, the real or sample number is dropped and content takes its
                // place inside an inline element with a 5px dashed red border. For example,
                // previewType "invoice_preview_phone" with content "12345" makes the PH line show
                // 12345 boxed in red, while the email stays as resolved above.
                phoneNumber =
                    "<normal style='border-style: dashed; border-width:5px; border-color: red;'>$content</normal>"
            } else if (previewType == "invoice_preview_email") {
                // The email key works the same way: the resolved email is dropped and content
                // appears boxed after the Email label. Because the branches form an else-if chain,
                // at most one field is marked per call.
                emailID =
                    "<normal style='border-style: dashed; border-width:5px; border-color: red;'>$content</normal>"
            } else if (previewType == "invoice_preview_prefix") {
                // The prefix key puts the boxed content into the Invoice No cell of the info table
                // in place of the sample prefix. The date cells next to it stay fixed text.
                invoicePrefix =
                    "<normal style='border-style: dashed; border-width:5px; border-color: red;'>$content</normal>"
            } else if (previewType == "invoice_preview_footer") {
                // The footer key uses a block-level div instead of the inline element. The dashed
                // border therefore frames the content as a box spanning its half-width table cell,
                // next to the signature image.
                footerMessage =
                    "<div style='border-style: dashed; border-width:5px; border-color: red;'>$content</div>"
            }
            // The third segment closes the contact block opened earlier and builds the rest of the
            // page from fixed sample data: info table, item table, totals, remarks, footer message
            // with signature, and page footer. The sample figures agree with each other. Item 1
            // has 500.00 taxable with CGST and SGST at 14.0, 70.00 each, for 640.00. Item 2 is
            // 99.00 less a 4.95 discount, 94.05 taxable, with 8.46 each at 9.0, for 110.97. These
            // give 594.05 taxable and 750.97 in total, and 1,572.00 of previous balance brings the
            // outstanding amount to 2,322.97.
            finalHtml += """
                            <h3>PH: ${phoneNumber} <br>Email:${emailID} </h3>
                          </div>
                          <div class='items'>
                            <h3></h3>
                          </div>
                        </div>
                      </div>
                    </div>
                    <div class='table-content'>
                      <div class='top-table'>
                        <div style='display: flex'>
                          <div style='flex: 1'>
                            <table class='info-table1' style='border-collapse: collapse;table-layout: fixed;width: 100%'>
                              <tr>
                                <td width=18%>
                                  <strong>Invoice No</strong>
                                </td>
                                <td width=32%>: $invoicePrefix</td>
                                <td width=18%>
                                  <strong>Date</strong>
                                </td>
                                <td width=32%>: 2023-05-29</td>
                              </tr>
                              <tr>
                                <td>
                                  <strong>Purchase Order Number</strong>
                                </td>
                                <td>: </td>
                                <td>
                                  <strong>Due Date</strong>
                                </td>
                                <td>: 2023-05-29</td>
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
                                  <br>Sample Customer <br>&#x2709; receiver@mail.example <br>&#9742; 9000000001 <br>Place Of Supply: 07-Delhi
                                </td>
                                <td colspan=2>
                                  <strong>Details of Consignee (Shipped To):</strong>
                                  <br>Sample Customer <br>&#9742; 9000000001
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
                              <div>HSN/SAC</div>
                            </th>
                            <th>
                              <div>MRP</div>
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
                              <div>Rate(Inc. Tax)</div>
                            </th>
                            <th>
                              <div>Discount</div>
                            </th>
                            <th>
                              <div>Taxable Value</div>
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
                            <td>
                              <div></div>
                            </td>
                            <td class='table-cell-decimal'>
                              <div>0.00</div>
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
                              <div>640.00</div>
                            </td>
                            <td class='table-cell-decimal'>
                              <div>0.00</div>
                            </td>
                            <td class='table-cell-decimal'>
                              <div>500.00</div>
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
                            <td>
                              <div></div>
                            </td>
                            <td class='table-cell-decimal'>
                              <div>0.00</div>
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
                              <div>116.82</div>
                            </td>
                            <td class='table-cell-decimal'>
                              <div>4.95</div>
                            </td>
                            <td class='table-cell-decimal'>
                              <div>94.05</div>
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
                            <th>
                              <div></div>
                            </th>
                            <th class='table-cell-decimal'>
                              <div></div>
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
                              <div>594.05</div>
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
                          <td colspan='8' style='border-color: #00000000; padding-left: 0; padding-right: 60px;'>
                            <div style='border: 1px solid #bcbcbc; margin-top: 0px; padding-left: 60px;'>
                              <p style='font-weight: bold; font-style: italic; text-align: left;'>Remarks:</p>
                              <p style='text-align: left;'></p>
                            </div>
                          </td>
                          <td colspan='7' style='padding: 0; margin-left: 0; border-left: #00000000;'>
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
                          <td style='border-color: #00000000' width=50%>${footerMessage}</td>
                          <td style='border-color: #00000000' width=50%>
                            <div style='float: right;'>
                              <img src="file:///android_res/drawable/dummy_signature.png${BKConstants.randomCacheKey()}" style=float:right;width:150px;/>
                              <br>Authorized Signatory
                            </div>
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
                      <div class='s3-Footer'>
                        <div class='s3-footer-contact'>
                          <div class='firsts'>
                            <p class='phone-icon'>&#x1F4DE; 9876543210</p>
                            <p class='phone-icon'>&#9993; sender@mail.example</p>
                          </div>
                          <div class='seconds'>
                          <img src="file:///android_res/drawable/dummy_logo.jpg${BKConstants.randomCacheKey()}" width='75px' align=right/>
                            <br>
                          </div>
                        </div>
                      </div>
                    </footer>
                  </body>
                </html>
            """.trimIndent()
            // Colour substitution runs last, so it works on the finished text. String.replace
            // swaps every occurrence of the literal placeholder, which appears once, in the :root
            // block. A null primaryColor falls back to #E01B33, turning "--primary-color:
            // [background_colour_1];" into "--primary-color: #E01B33;". The header borders, the
            // total cell, the page footer bar and its contact box border all read this property
            // and take that colour.
            finalHtml = finalHtml.replace(
                "[background_colour_1]", color.primaryColor ?: "#E01B33"
            )
            // The secondary colour falls back to #232A33 only when null; an empty string is
            // substituted as it is. Through --secondary-color it fills the item table header
            // cells, the highlighted Total row (.change), the .space-above blocks and the .footer
            // rule.
            finalHtml = finalHtml.replace(
                "[background_colour_2]", color.secondaryColor ?: "#232A33"
            )
            // This is the text colour paired with the primary colour. It falls back to #F5F5F5
            // when null and becomes the value of --primary-fore-color in the :root block.
            finalHtml = finalHtml.replace(
                "[fore_colour_1]", color.primaryTextColor ?: "#F5F5F5"
            )
            // This is the text colour paired with the secondary colour, falling back to #F0F8FF.
            // The thead header cells and the .change row cells read it through
            // --secondary-fore-color, so it is drawn over the secondary background in those cells.
            finalHtml = finalHtml.replace(
                "[fore_colour_2]", color.secondaryTextColor ?: "#F0F8FF"
            )
            // Each call rebuilds the whole page from its arguments and returns it. Nothing is kept
            // between calls, so previews with different keys, content or colours do not affect one
            // another.
            return finalHtml
        }

    }
}
