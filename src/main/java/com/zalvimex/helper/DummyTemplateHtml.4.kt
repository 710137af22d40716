/*
 * Produces one complete HTML invoice page filled with fixed sample rows, so a colour theme or a
 * single edited field can be previewed. The companion function builds the page in two raw-string
 * blocks. The first holds the head, the stylesheet and the start of the header band; the second
 * closes that band and adds the contact, invoice details, item table, totals, signature and
 * footer. Between the blocks it settles the phone, email, address, invoice prefix and footer
 * values, and after both it swaps the colour placeholders for the chosen theme. Nothing is kept
 * between calls; each call builds and returns a fresh string.
 */
package com.zalvimex.helper

import android.content.Context
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.model.CompanyDetails
import com.zalvimex.model.TemplateColor

// Builds dummy HTML invoice templates filled with sample data for the preview screens.
class DummyTemplateHtml {

    /**
     * Because the builder sits in the companion object, callers use
     * DummyTemplateHtml.createHtmlTemplate7(...) without creating an instance. The class has no
     * fields, so no state is shared between calls or threads.
     */
    companion object {
        /**
         * Returns the finished page as one String. Any of the four colours in color may be null
         * and then falls back to a fixed hex value. previewType selects at most one field to
         * replace with content and outline; any other value, including null, keeps every sample
         * value. companyDetails may be null, and then phone, email and address use sample values.
         * Phone and email fall back only when null, so an empty string is shown empty. Address
         * also falls back when address1 is empty. context is used only to read the default footer
         * string.
         */
        fun createHtmlTemplate7(
            context: Context,
            color: TemplateColor,
            previewType: String?,
            content: String?,
            companyDetails: CompanyDetails?
        ): String {

            // Built in three stages: the first raw block is assigned, the second is appended with
            // +=, then four replace passes rewrite the whole text. The order matters because the
            // first block leaves the header band's outer div open and only the second block closes
            // it. The colour replacements run last, over the fully assembled text.
            var htmlString: String
            // Read once and interpolated straight into the large heading of the header band.
            // Unlike phone, email and address, it has no sample fallback and no preview branch.
            var companyName: String? = companyDetails?.companyName
            var cache_time = BKConstants.randomCacheKey()
            // trimIndent strips the common leading whitespace of this block only; the appended
            // block is trimmed on its own. The :root rule declares custom properties whose values
            // are the bracketed placeholders replaced at the end. Every themed rule reads them
            // through var(), so one replacement recolours all of its users. The @media print rules
            // apply only when printing. They zoom the page to 70 percent instead of the 85 percent
            // used on screen, fix the header and footer to each page's top and bottom, and keep
            // the tax table from splitting across pages.
            htmlString = """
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
                          color: var(--default);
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
                          margin-top: 200px !important;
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

                        /* .s2-empty {margin-right: 10px;height: 10px;} */
                        /* .s1-head-empty {display: none;}       .triangle {display: none;} */
                        /* .main-head{margin-top: 130px;} */
                        .table-content {
                          margin-top: 0px !important;
                        }
                      }

                      body {
                        padding: 0;
                        margin-top: -100px;
                        margin: 0;
                        color: var(--default-text-color);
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
                        margin-top: 20px;
                        margin-left: 30px;
                        margin-right: 30px;
                      }

                      .hsn-table {
                        border-radius: 0px;
                      }

                      th,
                      td {
                        border: 1px solid rgb(229, 229, 229);
                        padding: 10px;
                        text-align: center;
                      }

                      thead th {
                        background-color: var(--primary-color);
                        color: var(--primary-fore-color);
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
                        background-color: var(--primary-color);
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
                        background: var(--secondary-color);
                        color: var(--primary-fore-color);
                        ;
                        border-radius: 0px 0px 0px 00px;
                      }

                      .right-table {
                        border-radius: 0;
                      }

                      .right-table tr {
                        background-color: #ffffff;
                      }

                      .change td {
                        background-color: var(--primary-color);
                        color: var(--primary-fore-color);
                      }

                      .terms {
                        color: red;
                      }

                      .top-table {
                        padding: 10px;
                        border-radius: 40px;
                        margin-top: 10px;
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

                      /* S2 styles */
                      .S2-container-head {
                        background-color: var(--secondary-color);
                        display: flex;
                        justify-content: space-around;
                        align-items: center;
                      }

                      .s2-empty {
                        width: 100%;
                        background-color: var(--primary-color);
                        height: 20px;
                        margin-bottom: 30px;
                      }

                      .s2-Footer {
                        height: 40px;
                        background-color: var(--secondary-color);
                        display: flex;
                        justify-content: center;
                        width: 100%;
                        align-items: center;
                        color: var(--secondary-fore-color);
                      }

                      .s2-Footer h3 {
                        font-size: 17px;
                      }

                      .s2-company {
                        margin-top: 40px;
                        text-align: center;
                      }
                    </style>
                  </head>
                  <body>
                    <div class='S2-container-head'>
                      <div class='s2-partition s2-partition1'>
                        <div class='s2-company'>
                          <img src="file:///android_res/drawable/dummy_logo.jpg$cache_time" width='75px' align=right/>
                          <h3 style='font-size: 28px; font-weight: 800; color: var(--secondary-fore-color); margin-top: 5px;'>$companyName</h3>
                        </div>
                      </div>
            """.trimIndent()

            //Phone Number
            var phoneNumber = if (companyDetails?.phoneNumber != null) companyDetails?.phoneNumber else "9999999999"

            //Email Address
            var email = if (companyDetails?.emailID != null) companyDetails?.emailID else "contact@sample-company.example"

            //Address
            var address =
                if (companyDetails?.address1.isNullOrEmpty()) "12 Sample Road, Sample City" else "${companyDetails?.address1} <br> ${companyDetails?.address2 ?: null}"

            // The sample invoice number shown after "Invoice No". It changes only when previewType
            // is the prefix preview, and then content replaces it completely.
            var prefix = "INV9"

            // The default footer text comes from the app's string resources, so it follows the
            // device locale like other resource strings. It is placed in the left half of the
            // signature table, opposite the signature image.
            var footer = context.getString(R.string.invoice_footer_default)

            // At most one branch runs, because previewType is compared with four distinct
            // literals. A match replaces that field's sample or company value with content wrapped
            // in a 5px dashed outline, so the field being edited stands out. Phone and email sit
            // on the header band, which is painted with the secondary colour, and get a white
            // outline; prefix and footer get a red one. Any other previewType, including null,
            // skips every branch and leaves the defaults chosen above.
            if (previewType == "invoice_preview_phone") {
                // normal is not a standard HTML element, and browsers display unknown elements
                // inline. The dashed outline therefore hugs the value inside the "PH:" line
                // instead of breaking the line. The company phone number is discarded in this
                // case, not shown beside content.
                phoneNumber =
                    "<normal style='border-style: dashed; border-width:5px; border-color: white;'>$content</normal>"
            } else if (previewType == "invoice_preview_email") {
                // Uses the same inline wrapper and white outline as the phone case. It appears
                // after "Email:" in the same heading, so only one of the two contact values is
                // outlined in any one preview.
                email =
                    "<normal style='border-style: dashed; border-width:5px; border-color: white;'>$content</normal>"
            } else if (previewType == "invoice_preview_prefix") {
                // Replaces the whole INV9 sample, so the preview shows content alone after
                // "Invoice No :" rather than content joined to a number. A red outline is used
                // here because this cell sits in the invoice details table, outside the coloured
                // header band.
                prefix =
                    "<normal style='border-style: dashed; border-width:5px; border-color: red;'>$content</normal>"
            } else if (previewType == "invoice_preview_footer") {
                // A div is used here instead of the inline wrapper because the footer text fills a
                // 50 percent wide table cell and may run over several lines. A block element lets
                // the dashed outline enclose the whole text.
                footer =
                    "<div style='border-style: dashed; border-width:5px; border-color: red;'>$content</div>"
            }
            // The appended text first closes the header band opened by the first block, filling
            // CONTACT and ADDRESS with the values chosen above. The item table has twelve header
            // columns, and the summary row splits them as colspan 6 plus 6 to keep the grid
            // aligned. The Total row is placed in a second thead so it takes the primary-colour
            // header styling. The sample figures agree with each other. 500.00 at 28 percent gives
            // 640.00. 99.00 less a 4.95 discount gives 94.05. 640.00 plus 110.97 gives 750.97, and
            // adding the 1,572.00 previous balance gives 2,322.97 outstanding.
            htmlString += """
                      <div class='S2-phone' style='color: var(--secondary-fore-color); text-align: center;'>
                        <h1 style='font-size: 20px; padding: 0; margin-bottom: -10px;'>CONTACT</h1>
                        <h1 style='font-size: 17px;'>PH:$phoneNumber <br> Email:$email </h1>
                      </div>
                      <div class='S2-info' style='color: var(--secondary-fore-color); text-align: center;'>
                        <h1 style='font-size: 20px; padding: 0; margin-bottom: -10px;'>INFO</h1>
                        <h1 style='font-size: 17px;'></h1>
                      </div>
                      <div class='S2-address' style='color: var(--secondary-fore-color); text-align: center;'>
                        <h1 style='font-size: 20px; padding: 0; margin-bottom: -10px;'>ADDRESS</h1>
                        <h1 style='font-size: 17px;'>$address </h1>
                      </div>
                    </div>
                    <div class='s2-second'>
                      <div class='s2-empty'></div>
                    </div>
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
                                <td width=32%>: $prefix</td>
                                <td width=18%>
                                  <strong>Date</strong>
                                </td>
                                <td width=32%>: 2023-08-07</td>
                              </tr>
                              <tr>
                                <td>
                                  <strong>Purchase Order Number</strong>
                                </td>
                                <td>: PO-088</td>
                                <td>
                                  <strong>Due Date</strong>
                                </td>
                                <td>: 2023-08-07</td>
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
                                  <br>Ramesh <br>&#x2709; buyer@mail.example <br>&#9742; 61616494959 <br>Place Of Supply: 07-Delhi
                                </td>
                                <td colspan=2>
                                  <strong>Details of Consignee (Shipped To):</strong>
                                  <br>Ramesh <br>&#9742; 61616494959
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
                              <div style='margin-left: 0px'>S. No</div>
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
                              <div>GSTIN</div>
                            </th>
                            <th>
                              <div style='margin-right: 0px'>Amount</div>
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
                            <td>
                              <div>GST@28%</div>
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
                            <td>
                              <div>GST@18%</div>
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
                            <th>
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
                          <td colspan='6' style='padding: 0; margin-left: 0; border-left: #00000000;'>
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
                                <td>Paid</td>
                                <td>₹ 0.00</td>
                              </tr>
                              <tr>
                                <td>Balance</td>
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
                              <div style=' margin-left: -10px; background-color: #00000000;'></div>
                            </th>
                          </tr>
                        </thead>
                        <tr>
                          <td style='border-color: #00000000' width=50%>$footer</td>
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
                      <div class='s2-Footer'>
                        <h3>Thank You For Your Business</h3>
                      </div>
                    </footer>
                  </body>
                </html>
            """.trimIndent()

            // Fill the colour placeholders, falling back to the default theme colours
            htmlString = htmlString.replace("[background_colour_1]", color.primaryColor ?: "#E01B33")
            // Each replace returns a new string and swaps every occurrence, so the result must be
            // assigned back or the placeholder survives into the page. The secondary colour paints
            // the header band, the bottom thank-you bar and the Total label cell in the summary
            // table. With secondaryColor null the fixed value #232A33 is used instead.
            htmlString = htmlString.replace("[background_colour_2]", color.secondaryColor ?: "#232A33")
            // The primary foreground colour is the text colour on the primary-coloured table
            // header cells and the summary Total row. It is also the text colour of the Total
            // label cell, whose background is the secondary colour, so this one value is drawn
            // over both background colours. A null primaryTextColor falls back to #F5F5F5.
            htmlString = htmlString.replace("[fore_colour_1]", color.primaryTextColor ?: "#F5F5F5")
            // The secondary foreground colour is read by inline styles on the company name and the
            // CONTACT, INFO and ADDRESS headings, and by the thank-you bar at the bottom. All of
            // these sit on the secondary colour. A null secondaryTextColor falls back to #F0F8FF.
            htmlString = htmlString.replace("[fore_colour_2]", color.secondaryTextColor ?: "#F0F8FF")
            // The bracketed tokens appear only inside the :root rule, so after the four passes no
            // placeholder remains. The primary colour from the first pass fills the table header
            // cells, the Total row, the thin strip under the header band and the .footer rule. The
            // caller receives one complete HTML document holding the sample data, the selected
            // theme and any outlined preview value.
            return htmlString
        }
    }
}
