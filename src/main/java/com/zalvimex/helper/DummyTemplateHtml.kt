/*
 * Builds a complete sample tax-invoice HTML page for previewing a colour theme and for
 * highlighting one editable invoice field. The single method assembles the page from two
 * raw-string halves. It sets the contact, address, footer and invoice-number values in between,
 * optionally wrapping the previewed one in a dashed border. It then swaps four bracketed colour
 * tokens for values from a TemplateColor. Apart from the company details, the footer resource text
 * and the previewed content, every figure on the page is a literal typed into the markup.
 */
package com.zalvimex.helper

import android.content.Context
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.model.CompanyDetails
import com.zalvimex.model.TemplateColor

// Sample HTML invoice templates used for previews; colour placeholders are filled in from a TemplateColor.
class DummyTemplateHtml {

    /**
     * Holding the builder in a companion object lets callers use
     * DummyTemplateHtml.createHtmlTemplate4(...) without an instance, and no state is kept between
     * calls: every value comes from the arguments or is created inside the call.
     */
    companion object {


        /**
         * Returns the full HTML text of the sample invoice. The context is used only to read the
         * default footer string. The colour supplies the four theme colours, and companyDetails
         * supplies the name, phone, email and address. previewType chooses which field, if any,
         * shows the caller's content inside a dashed box instead of its usual value; any other
         * previewType, including null, leaves all four fields at their normal values.
         */
        fun createHtmlTemplate4(
            context: Context,
            color: TemplateColor,
            previewType: String?,
            content: String?,
            companyDetails: CompanyDetails?
        ): String {

            // Whatever BKConstants.randomCacheKey returns is appended directly to the logo image
            // path, so the image URL changes with that key; the signature image further down calls
            // randomCacheKey again instead of reusing this value.
            val cacheKey = BKConstants.randomCacheKey()
            // First half of the page: the head with all CSS, plus the header markup up to an open
            // contact element, which htmlContent closes. Each ${"[...]"} expression evaluates to
            // the literal bracketed token, so the page text carries placeholders that the replace
            // calls at the end turn into real colours. The token spelling here must match those
            // calls exactly, or a CSS value stays as raw brackets. Colour 1 fills the contact
            // band, table headers, the total row and the left footer bar. Colour 2 fills the logo
            // block and the right footer curve. fore_colour_1 and fore_colour_2 are the text
            // colours used on those backgrounds. The @media print block applies only when
            // printing: it lowers zoom to 50% instead of 85% and keeps the HSN table from
            // splitting across pages.
            val html = """
                <!DOCTYPE html>
                <html>
                  <head>
                    <meta http-equiv='content-type' content='text/html; charset=UTF-8' name='viewport' content='width=device-width'>
                    <title></title>
                    <style>
                      @media print {

                        header,
                        footer {
                          display: block;
                          position: fixed;
                          left: 0;
                          right: 0;
                          color: #000;
                          background-color: #ffffff;
                          padding: 10px;
                        }

                        body {
                          padding: 0;
                          margin: 0;
                          color: #232a33;
                          font-family: Calibri, Arial, Helvetica, sans-serif;
                          zoom: 50% !important;
                        }

                        header {
                          top: 0;
                        }

                        footer {
                          bottom: 0;
                        }

                        .logo {
                          margin-right: 450px !important;
                        }

                        .hsn-table {
                          page-break-inside: avoid;
                        }

                        .top-table {
                          margin-top: 0px !important;
                        }
                      }

                      body {
                        padding: 0;
                        margin-top: -100px;
                        margin: 0;
                        color: #232a33;
                        font-family: Calibri, Arial, Helvetica, sans-serif;
                        zoom: 85%;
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

                      .item {
                        padding: 20px;
                      }

                      .header {
                        display: flex;
                        justify-content: center;
                      }

                      .logo {
                        background-color: ${"[background_colour_2]"};
                        color: ${"[fore_colour_2]"};
                        height: 200px;
                        margin-top: 50px;
                        width: 100%;
                        border-radius: 40px 999em 999em 40px;
                        margin-right: 200px;
                      }

                      .logo .heading {
                        display: flex;
                        flex-direction: column;
                        align-items: center;
                        width: 400px;
                        height: 300px;
                        margin-top: 20px;
                        font-size: 14px;
                      }

                      .contact {
                        background-color: ${"[background_colour_1]"};
                        height: 100px;
                        margin-top: 50px;
                        width: 70%;
                        border-radius: 0px 0px 0px 100px;
                        position: absolute;
                        right: 0px;
                      }

                      .contact-inner {
                        margin-left: 0px;
                        height: 120px;
                        display: flex;
                        justify-content: space-evenly;
                        align-items: center;
                      }

                      .contact-number {
                        color: white;
                        margin-top: -20px;
                        font-size: 17px;
                      }

                      .contact-address {
                        color: ${"[fore_colour_1]"};
                        margin-top: -20px;
                        font-size: 17px;
                      }

                      table {
                        margin-top: 0px;
                        border-collapse: collapse;
                        width: 100%;
                        border-radius: 40px 40px 0px 0px;
                        overflow: hidden;
                      }

                      .table-content {
                        margin-top: 40px;
                        margin-left: 80px;
                        margin-right: 80px;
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
                        background-color: ${"[background_colour_1]"};
                        color: ${"[fore_colour_1]"};
                      }

                      th {
                        background-color: #f5f5f5;
                      }

                      .Footer {
                        position: relative;
                      }

                      .Footer .left {
                        background-color: ${"[background_colour_1]"};
                        height: 100px;
                      }

                      .Footer .right {
                        background-color: ${"[background_colour_2]"};
                        height: 150px;
                        width: 60%;
                        position: absolute;
                        top: -50px;
                        right: 0;
                        border-radius: 150px 0px 0px 0px;
                      }

                      .space-above th {
                        border-color: rgba(0, 0, 0, 0);
                        padding-top: 0px;
                        background-color: rgba(0, 0, 0, 0);
                      }

                      .space-above div {
                        background-color: ${"[background_colour_1]"};
                        height: 30px;
                        margin-left: -30px;
                        padding-left: 15px;
                        padding-top: 10px;
                      }

                      tfoot {
                        display: table-footer-group;
                      }

                      tfoot tr td div {
                        height: 170px;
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
                        font-size: 14px;
                        text-align: left;
                        border: none;
                        padding: 5px;
                      }

                      .billed-to-info {
                        margin-left: 10px;
                        margin-top: 50px;
                      }

                      .billed-to-info p {
                        font-size: 14px;
                      }

                      .bill-head {
                        font-weight: bold;
                      }

                      .total {
                        background: ${"[background_colour_1]"};
                        color: #ffff;
                        border-radius: 0px 0px 0px 0px;
                      }

                      .right-table {
                        border-radius: 0;
                      }

                      .right-table tr {
                        background-color: #fff;
                      }

                      .change td {
                        background: ${"[background_colour_1]"};
                        color: ${"[fore_colour_1]"};
                      }

                      .terms {
                        color: ${"[background_colour_1]"};
                      }

                      .top-table {
                        border: 1px solid rgb(199, 199, 199);
                        padding: 25px;
                        border-radius: 40px;
                        margin-top: 70px;
                        margin-bottom: 20px;
                      }
                    </style>
                  </head>
                  <body>
                    <div class='document-versions'>
                      <form action='/action_page.php' class='document-versions'>
                        <div class='item'>
                          <input type='checkbox' id='original' name='original' value='original' />
                          <label for='original'> Original</label>
                        </div>
                        <div class='item'>
                          <input type='checkbox' id='duplicate' name='duplicate' value='duplicate' />
                          <label for='duplicate'> Duplicate</label>
                        </div>
                        <div class='item'>
                          <input type='checkbox' id='triplicate' name='triplicate' value='triplicate' />
                          <label for='triplicate'> Triplicate</label>
                        </div>
                      </form>
                    </div>
                    <div class='header'>
                      <div class='logo'>
                        <div class='heading'>
                          <img src="file:///android_res/drawable/dummy_logo.jpg$cacheKey" width='75px' align=right/>
                          <br>
                          <h2 style='margin-top: 10px; text-align: center;'>${companyDetails?.companyName}</h2>
                          <p style='margin-top: -15px'>07AAAA123A2ZA</p>
                        </div>
                      </div>
                      <div class='contact'>
                        <div class='contact-inner'>
                          <div class='contact-empty'></div>
                          <div class='contact-number'>
                            <i class='fa fa-volume-control-phone' style='color: ${"[fore_colour_1]"}'>
            """.trimIndent()
            // Sample address shown when the company has no first address line.
            val addressLine = "Sample Road, Sample City"

            // Only a null phone number falls back to the sample value; an empty string from
            // companyDetails is kept and shows as an empty field.
            var phoneNumber = companyDetails?.phoneNumber ?: "9999999999"
            // Like the phone number, the email falls back to the sample address only when
            // companyDetails or its emailID is null.
            var emailId = companyDetails?.emailID ?: "contact@sample-business.example"
            // Only address1 decides which branch is taken: if it is null or empty the sample line
            // is used, otherwise address1 and address2 are joined with a comma, e.g. "12 Main St"
            // and "Pune" give "12 Main St, Pune".
            var address = if(companyDetails?.address1.isNullOrEmpty()) addressLine else (companyDetails?.address1 + ", " + companyDetails?.address2)
            // The footer text comes from a string resource, which is why a Context is required
            // even though nothing else on the page depends on it.
            var footer = context.getString(R.string.invoice_footer_default)
            // Fixed sample invoice number, shown in the Invoice No cell unless the prefix itself
            // is being previewed.
            var prefix = "INV9"
            // Highlight the part of the sample invoice that is being previewed
            when (previewType) {

                "invoice_preview_phone" -> {
                    // The phone and email highlights use a white dashed border because they sit on
                    // the colour-1 contact band; the content replaces the company value instead of
                    // being added to it.
                    phoneNumber = "<normal style='border-style: dashed; border-width:5px; border-color: white;'>${content}</normal>"
                }

                "invoice_preview_email" -> {
                    // Same white dashed wrapper as the phone case, placed after the envelope glyph
                    // in the contact block.
                    emailId = "<normal style='border-style: dashed; border-width:5px; border-color: white;'>${content}</normal>"
                }

                "invoice_preview_prefix" -> {
                    // The invoice number sits on the white info panel, so its highlight border is
                    // red. For previewType "invoice_preview_prefix" and content "INV-", the
                    // Invoice No cell shows ": " followed by INV- inside the red box.
                    prefix = "<normal style='border-style: dashed; border-width:5px; border-color: red;'>${content}</normal>"
                }

                "invoice_preview_footer" -> {
                    // A div is used here instead of the inline wrapper because the footer occupies
                    // its own table cell beside the signature, so the dashed box spans the cell
                    // width.
                    footer = "<div style='border-style: dashed; border-width:5px; border-color: red;'>$content</div>"
                }
            }

            // Second half of the page, built only after the when block because Kotlin evaluates
            // the $phoneNumber, $emailId, $address, $prefix and $footer templates at this point;
            // changing those variables afterwards would not affect the text. It closes the contact
            // element left open by html, then lays out the info table, item rows, totals, remarks,
            // footer and signature. The amounts are literal and nothing adds them up, so editing
            // one row means editing the totals by hand. For example, 2 × 200 = 400 and 3 × 500 =
            // 1,500 give a subtotal of 1,900. A 15% discount of 285 leaves 1,615. CGST and SGST at
            // 2.5% are 40.375 each, shown rounded to 40.38. With a 0.24 round-off, 1,615 + 40.38 +
            // 40.38 + 0.24 = 1,696.00, and the quantities 2 + 3 give the 5.00 in the total row.
            val htmlContent = """
                              <span style='color: ${"[fore_colour_1]"}; font-size: 17px; font-weight: bold'>&#9742;</span> | $phoneNumber <br />
                              <span style='color: ${"[fore_colour_1]"}; font-size: 17px; font-weight: bold'>&#x2709;</span> | $emailId </i>
                          </div>
                          <div class='contact-address'>
                            <i class='fa fa-map-marker' style='color: ${"[fore_colour_1]"}'>
                              <span style='color: ${"[fore_colour_1]"}; font-size: 17px; font-weight: bold'>&#x1F3F3;</span>
                            </i>
                            <span> | $address <br />
                            </span>
                          </div>
                        </div>
                        <h1 style='text-align: end; margin-right: 145px; font-size: 40px; margin-top: 15px;'>Tax Invoice</h1>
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
                                <td width=32%>: $prefix</td>
                                <td width=18%>
                                  <strong>Date</strong>
                                </td>
                                <td width=32%>: 2023-07-17</td>
                              </tr>
                              <tr>
                                <td>
                                  <strong>Purchase Order No</strong>
                                </td>
                                <td>: PO-887</td>
                                <td>
                                  <strong>Due Date</strong>
                                </td>
                                <td>: 2023-07-20</td>
                              </tr>
                              <tr>
                                <td>
                                  <strong>Time Stamp</strong>
                                </td>
                                <td>: 17-07-2023 06:56:37 AM</td>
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
                                  <br>Customer A <br>Place Of Supply: 07-Delhi
                                </td>
                                <td colspan=2>
                                  <strong>Details of Consignee (Shipped To):</strong>
                                  <br>Customer A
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
                              <div>Item2</div>
                            </td>
                            <td>
                              <div></div>
                            </td>
                            <td class='table-cell-decimal'>
                              <div>0.00</div>
                            </td>
                            <td class='table-cell-decimal'>
                              <div>2.00</div>
                            </td>
                            <td>
                              <div>unit</div>
                            </td>
                            <td class='table-cell-decimal'>
                              <div>200.00</div>
                            </td>
                            <td class='table-cell-decimal'>
                              <div>400.00</div>
                            </td>
                          </tr>
                          <tr>
                            <td>
                              <div>2</div>
                            </td>
                            <td>
                              <div>Item4</div>
                            </td>
                            <td>
                              <div></div>
                            </td>
                            <td class='table-cell-decimal'>
                              <div>600.00</div>
                            </td>
                            <td class='table-cell-decimal'>
                              <div>3.00</div>
                            </td>
                            <td>
                              <div>unit</div>
                            </td>
                            <td class='table-cell-decimal'>
                              <div>500.00</div>
                            </td>
                            <td class='table-cell-decimal'>
                              <div>1,500.00</div>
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
                              <div>5.00</div>
                            </th>
                            <th>
                              <div></div>
                            </th>
                            <th class='table-cell-decimal'>
                              <div></div>
                            </th>
                            <th class='table-cell-decimal'>
                              <div>INR 1,696.00</div>
                            </th>
                          </tr>
                        </thead>
                        <tr>
                          <td colspan='4' style='border-color: #00000000; padding-left: 0; padding-right: 60px;'>
                            <div style='border: 1px solid #bcbcbc; margin-top: 0px; padding-left: 60px;'>
                              <p style='font-weight: bold; font-style: italic; text-align: left;'>Remarks:</p>
                              <p style='text-align: left;'>My narration text</p>
                            </div>
                          </td>
                          <td colspan='4' style='padding: 0; margin-left: 0; border-left: #00000000;'>
                            <table align='right' class='right-table' style='margin-top: 0px; margin-left: 0px'>
                              <tr>
                                <th style='font-weight: bold;'>Subtotal</th>
                                <th style='font-weight: bold;'>1,900.00</th>
                              </tr>
                              <tr>
                                <td>Discount On Sale</td>
                                <td>285.00</td>
                              </tr>
                              <tr>
                                <td>Amount (Tax Exclusive)</td>
                                <td>1,615.00</td>
                              </tr>
                              <tr>
                                <td>CGST@2.5%</td>
                                <td>40.38</td>
                              </tr>
                              <tr>
                                <td>SGST@2.5%</td>
                                <td>40.38</td>
                              </tr>
                              <tr>
                                <td>Round Off</td>
                                <td>0.24</td>
                              </tr>
                              <tr class='change'>
                                <td class='total' style='border-color: #00000000;'>Total</td>
                                <td >1,696.00</td>
                              </tr>
                              <tr>
                                <td>Previous Balance</td>
                                <td>0.00</td>
                              </tr>
                              <tr>
                                <td>Outstanding Amount</td>
                                <td>1,696.00</td>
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
                          <td style='border-color: #00000000' width=50%>$footer</td>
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
                      <div class='Footer'>
                          <div class='left'> </div>
                          <div class='right'></a>
                      </div>
                    </footer>
                  </body>
                </html>
            """.trimIndent()

            // The two halves are joined with no separator because html ends inside an open element
            // that htmlContent continues. trimIndent was applied to each half separately, so their
            // indentation differs, but that whitespace does not affect how the HTML renders.
            var new = html + htmlContent
            // Each replace swaps every occurrence of the token and matches case exactly
            // (ignoreCase is false). The fallback colour is used only when the TemplateColor field
            // is null; an empty string is inserted as-is and leaves the CSS property with no
            // value.
            new = new.replace("[background_colour_1]", color.primaryColor ?: "#E01B33", false)
            // Values are inserted verbatim and the replacements run in this order. If a colour
            // string itself contained a token still to be processed, such as "[fore_colour_1]", a
            // later call would rewrite it too.
            new = new.replace("[background_colour_2]", color.secondaryColor ?: "#232A33", false)
            // Primary text colour, used for text and glyphs drawn on the colour-1 backgrounds,
            // including the contact icons and the highlighted total row.
            new = new.replace("[fore_colour_1]", color.primaryTextColor ?: "#F5F5F5", false)
            // Secondary text colour; in this page it appears only in the .logo rule, over the
            // colour-2 logo block.
            new = new.replace("[fore_colour_2]", color.secondaryTextColor ?: "#F0F8FF", false)


            // The result is plain HTML text. Its image paths use the WebView android_res scheme,
            // so the drawables named in those paths must exist in the app for the logo and
            // signature to appear.
            return new
        }

    }
}
