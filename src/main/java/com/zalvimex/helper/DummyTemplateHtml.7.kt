/*
 * Produces one complete HTML page, returned as a string, that previews invoice template 10 filled
 * with fixed sample data. Hard-coded sample contact values are set first, replaced by any supplied
 * company details, and then the one field chosen by the preview type is wrapped in a dashed box
 * showing the given content. The page is built from two raw-string segments, with the field values
 * worked out between them. The colour placeholders in the style sheet are filled last from the
 * given colour scheme. Nothing is kept between calls: every call builds the whole page again.
 */
package com.zalvimex.helper

import android.content.Context
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.model.CompanyDetails
import com.zalvimex.model.TemplateColor

/**
 * Holds no fields or instance members. Its only job is to give the companion object a namespace,
 * so callers never need an instance of this class.
 */
class DummyTemplateHtml {
    /**
     * The builder lives on the companion object and is called as
     * DummyTemplateHtml.createHtmlTemplate10. It reads nothing but its arguments, the string
     * resource and the cache-key helper, so calls do not depend on one another or on call order.
     */
    companion object {
        // Builds the sample preview HTML for template 10, highlighting the field named by previewType
        fun createHtmlTemplate10(
            context: Context,
            color: TemplateColor,
            previewType: String?,
            content: String?,
            companyDetails: CompanyDetails? = null
        ): String {
            // The value is added straight after the logo file name in the image URL below. The
            // signature image near the end of the page calls BKConstants.randomCacheKey() again on
            // its own instead of reusing this value, so the two image URLs get separate keys.
            val CacheKey = BKConstants.randomCacheKey()
            // The sample phone is used when no company details are given or their phoneNumber is
            // null. The elvis check further down tests only for null, so a company phone that is
            // an empty string replaces this value and leaves the "PH:" label with nothing after
            // it.
            var phone = "9999999999"
            // The sample email follows the same rule as the phone. It is replaced by a non-null
            // emailID, including an empty one, and is kept when companyDetails or emailID is null.
            var email = "contact@company.example"
            // The footer text comes from a string resource, so it follows the resource
            // configuration of the Context passed in. Company details never change it. Only the
            // footer preview type replaces it, and then with the highlighted content, so every
            // other preview shows this default text in the bottom-left cell.
            var footer_text: String = context.getString(R.string.invoice_footer_default)
            // The sample address is shown when companyDetails is null or its address1 is null or
            // empty. Unlike phone and email, an empty address1 also falls back here, because of
            // the takeIf check further down.
            var address: String? = "12 Sample Road, Sample City"
            // The prefix appears by itself after "Invoice No :" in the info table, with no number
            // added to it. Company details have no field that feeds it, so only the prefix preview
            // type changes what is shown.
            var invoiceNumberPrefix = "INV9"
            // The first segment holds the whole style sheet and opens the header band. The four
            // bracketed tokens in :root are plain text that the replace chain at the end turns
            // into real colours. Every colour rule reads them through var(), so the header and
            // footer bands and the Total cell follow the primary pair, and table headings, the
            // logo box and the highlighted total row follow the secondary pair. The android_res
            // file URL is the form Android WebView uses to load a drawable bundled with the app.
            // companyName and CacheKey are interpolated when this literal is evaluated. The print
            // rules switch to fixed header and footer and 70% zoom, against 85% on screen.
            var head =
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

                        .hsn-table {
                          page-break-inside: avoid;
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
                        /* .s1-head-empty {display: none;}                        .triangle {display: none;} */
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
                        height: 50px;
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
                        margin-top: -100px;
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

                      /* S4 styles */
                      .S4-container-head {
                        background-color: var(--primary-color);
                        display: flex;
                        align-items: center;
                        height: 170px;
                      }

                      .s4-invoice {
                        display: flex;
                        justify-content: end;
                        margin: -20px 40px;
                      }

                      .s4-invoice h3 {
                        font-size: 20px;
                      }

                      .s4-Footer {
                        height: 40px;
                        background-color: var(--primary-color);
                        display: flex;
                        justify-content: center;
                        width: 100%;
                        align-items: center;
                      }

                      .s4-Footer h3 {
                        font-size: 20px;
                        color: var(--primary-fore-color)
                      }

                      .s4-company {
                        text-align: center;
                        background-color: var(--secondary-color);
                        padding: 40px 40px;
                        position: absolute;
                        top: 0;
                        left: 40;
                        width: 90px;
                        height: 90px;
                        margin-left: 40px;
                      }

                      .S4-contact {
                        margin-left: 300px;
                        text-align: inherit;
                      }
                    </style>
                  </head>
                  <body>
                    <header>
                      <div class='S4-container-head'>
                        <div class='s4-partition s4-partition1'>
                          <div class='s4-company'>
                          <img src="file:///android_res/drawable/dummy_logo.jpg${CacheKey}" width='75px' align=right/>
                            <br>
                            <h3 style='font-size: 17px; font-weight: 800; color: var(--secondary-fore-color); '></h3>
                          </div>
                        </div>
                        <div class='S4-contact' style='color: var(--primary-fore-color);'>
                          <h1 style='font-size: 20px; padding-bottom:10px; margin-bottom: -20px; margin-top: -10px;'>${companyDetails?.companyName}</h1>
            """.trimIndent()
            // The company overrides are applied before the preview highlight on purpose. If
            // companyDetails.phoneNumber is "123" and the phone preview is given content "456",
            // the header shows 456 in the dashed box, because the branch below overwrites the
            // value set here. Swapping these two steps would let company data hide the value being
            // previewed.
            phone = companyDetails?.phoneNumber ?: phone
            // Same null-only fallback as the phone. Whatever value is set here is later read only
            // by the second template segment.
            email = companyDetails?.emailID ?: email
            // takeIf turns an empty address1 into null, so the whole let is skipped and the elvis
            // keeps the current address. With address1 "A" and address2 "B" the result is "A <br>
            // B", which becomes two lines in the header. address2 is interpolated as it is,
            // without its own check. Because address1 is checked before the let runs, the ?.
            // inside the lambda never sees a null companyDetails.
            address = companyDetails?.address1?.takeIf { it.isNotEmpty() }?.let { address1 ->
                "${address1} <br> ${companyDetails?.address2}"
            } ?: address
            // At most one branch runs, matched by exact string equality. A null or unknown
            // previewType leaves all five values as they were set above, which renders a plain
            // preview with no highlight. Phone and email get a white dashed border because they
            // sit on the coloured header band. The prefix and footer sit on the white body and get
            // a red one.
            if (previewType == "invoice_preview_phone") {
                // The content replaces the phone value completely, so company data or the sample
                // number no longer shows. The markup is inserted into the page without escaping,
                // so tags inside content are rendered as HTML.
                phone =
                    "<normal style='border-style: dashed; border-width:5px; border-color: white;'>${content}</normal>"
            } else if (previewType == "invoice_preview_email") {
                // Same wrapping as the phone branch, with a white dashed border. The result is
                // shown after the "Email:" label in the header.
                email =
                    "<normal style='border-style: dashed; border-width:5px; border-color: white;'>${content}</normal>"
            } else if (previewType == "invoice_preview_prefix") {
                // The wrapped content takes the place of the whole prefix cell text. A red border
                // is used because this cell is on the white info table rather than the coloured
                // band.
                invoiceNumberPrefix =
                    "<normal style='border-style: dashed; border-width:5px; border-color: red;'>${content}</normal>"
            } else if (previewType == "invoice_preview_footer") {
                // The footer uses a block-level div rather than the inline wrapper used for the
                // other fields, so the dashed box spans the left half-width cell in which the
                // footer text appears.
                footer_text =
                "<div style='border-style: dashed; border-width:5px; border-color: red;'>${content}</div>"
            }

            // This second segment must be built after the branches above, because phone, email,
            // address, invoiceNumberPrefix and footer_text are read only here, at the moment the
            // literal is evaluated. Building it earlier would freeze the sample values. Each
            // segment is passed through trimIndent separately and the results are joined with no
            // newline, which the HTML parser ignores. All invoice figures are literals that agree
            // with each other. Row 2 has 99.00 less 4.95 discount, leaving 94.05, and 9% of that
            // is 8.46 per tax, so the row comes to 110.97. Adding 640.00 gives 750.97, and
            // 1,572.00 plus 750.97 gives 2,322.97. Editing any one figure means changing the
            // totals by hand.
            head += """
                          <h1 style='font-size: 20px;'> $address <br>PH:$phone <br>Email:$email </h1>
                        </div>
                      </div>
                      <div class='s4-invoice'>
                        <h3>Tax Invoice</h3>
                      </div>
                    </header>
                    <div class='table-content'>
                      <div class='top-table'>
                        <div style='display: flex'>
                          <div style='flex: 1'>
                            <table class='info-table1' style='border-collapse: collapse;table-layout: fixed;width: 100%'>
                              <tr>
                                <td width=18%>
                                  <strong>Invoice No</strong>
                                </td>
                                <td width=32%>: $invoiceNumberPrefix</td>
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
                                <td>: 28/06/2023 04:25:11 PM</td>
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
                                  <br>Sample Customer <br>&#x2709; customer@mail.example <br>&#9742; 55501001000 <br>Place Of Supply: 07-Delhi
                                </td>
                                <td colspan=2>
                                  <strong>Details of Consignee (Shipped To):</strong>
                                  <br>Sample Customer <br>&#9742; 55501001000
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
                          <td style='border-color: #00000000' width=50%>$footer_text</td>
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
                      <div class='s4-Footer'>
                        <h3>Thank You For Your Business</h3>
                      </div>
                    </footer>
                  </body>
                </html>
            """.trimIndent()
            // Placeholders are swapped only after both segments have been joined, so the tokens in
            // :root are always present when this runs. Each token appears once in the style sheet,
            // but replace changes every occurrence, including any copy that arrives through
            // content or company fields. Any null colour falls back to the literal default next to
            // it. A non-null value, even an empty one, is inserted into the CSS as it is. For
            // example, primaryColor "#123456" produces "--primary-color: #123456;", and that
            // colour then flows to every rule reading var(--primary-color).
            return head.replace(
                "[background_colour_1]", color.primaryColor ?: "#E01B33"
            ).replace(
                "[background_colour_2]", color.secondaryColor ?: "#232A33"
            ).replace(
                "[fore_colour_1]", color.primaryTextColor ?: "#F5F5F5"
            ).replace(
                "[fore_colour_2]", color.secondaryTextColor ?: "#F0F8FF"
            )
        }
    }
}
