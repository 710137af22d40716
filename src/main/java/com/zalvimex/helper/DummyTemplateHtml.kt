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


        // Builds the sample invoice HTML for template 5. When previewType names a field,
        // that field shows the given content inside a dashed border.
        fun createHtmlTemplate5(
            context: Context,
            color: TemplateColor, previewType: String?, content: String?, companyDetails: CompanyDetails?
        ): String {
            // First chunk: the document head with all CSS, plus the opening of the coloured header
            // band. The CSS holds bracketed tokens such as [background_colour_1] and
            // [fore_colour_1], which stay literal until the replace calls at the end.
            // --primary-color is defined from the first token and reused by table heads, the
            // header band, the title-bar border and the total row. The @media print block fixes
            // header and footer, zooms to 70% instead of the screen's 85% and shifts margins. The
            // chunk ends inside the logo's src attribute, with the quote left open.
            var htmlBody = """
                <!DOCTYPE html>
                <html>
                  <head>
                    <meta http-equiv='content-type' content='text/html; charset=UTF-8' name='viewport' content='width=device-width'>
                    <title></title>
                    <style>
                      :root {
                        --primary-color: [background_colour_1];
                        --secondary-color: #00000000;
                        --light-color: #bcbcbc;
                      }

                      @media print {

                        header,
                        footer {
                          display: block;
                          position: fixed;
                          left: 0;
                          right: 0;
                          padding: 10px;
                        }

                        body {
                          padding: 0;
                          margin: 0;
                          color: #232a33;
                          font-family: Calibri, Arial, Helvetica, sans-serif;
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
                          margin-top: 320px !important;
                        }

                        .second {
                          margin-top: 0px !important;
                          margin-bottom: -160px !important;
                        }

                        .table-content {
                          margin-top: -320px !important;
                        }
                      }

                      body {
                        padding: 0;
                        margin-top: -100px;
                        margin: 0;
                        color: #232a33;
                        font-family: Calibri, Arial, Helvetica, sans-serif;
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
                        padding: 0px 0px;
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
                        font-size: 20px;
                      }

                      table {
                        border-left: 0;
                        margin-top: 0px;
                        border-collapse: collapse;
                        width: 100%;
                        overflow: hidden;
                      }

                      .table-content {
                        margin-top: 40px;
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
                        color: [fore_colour_1];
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
                        padding-top: 10px;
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
                        color: Black;
                        border-radius: 0px 0px 0px 00px;
                      }

                      .right-table {
                        border-radius: 0;
                      }

                      .right-table tr {
                        background-color: #ffffff;
                      }

                      .change td {
                        background: var(--primary-color);
                        color: [fore_colour_1];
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

                      .second {
                        display: flex;
                        justify-content: space-between;
                        color: var(--primary-color);
                        border-bottom: 6px solid var(--primary-color);
                        margin-bottom: 0px;
                      }

                      .invoice h2 {
                        font-size: 34px;
                        font-weight: 600;
                      }

                      .empty {
                        width: 240px;
                      }

                      .footer {
                        display: flex;
                        justify-content: end;
                        border-top: 4px solid var(--primary-color);
                        margin-top: 20px;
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
                        font-size: 20px;
                      }
                    </style>
                  </head>
                  <body>
                    <div class='container-head'>
                      <div class='partition partition1'>
                        <div class='company'>
                          <img src="file:///android_res/drawable/dummy_logo.jpg""";

            // Appends the result of BKConstants.randomCacheKey() directly onto the logo URL while
            // the src quote is still open, so that result becomes part of the image address rather
            // than visible text. The signature image below gets the same treatment inline.
            htmlBody += BKConstants.randomCacheKey()
            // Kotlin treats the first three of these four quotes as the raw-string opener and
            // keeps the fourth as content, and that fourth quote closes the src attribute left
            // open above. Without it, the rest of the img tag would end up inside the URL. The
            // chunk then closes the logo block, shows a fixed sample tax id in the foreground
            // colour, and opens the heading that will hold the company name.
            htmlBody += """" width='75px'/>
                          <br>
                          <h3 style='font-size: 20px; font-weight: 800; color: [fore_colour_1]; margin-top: 40px;'>05AAACG2115R1ZN</h3>
                        </div>
                      </div>
                      <div class='partition partition2' style='color: [fore_colour_1];'>
                        <h1 style='font-size: 34px; padding: 0; margin-bottom: -10px;'>"""

            // String += on a nullable value appends its text form. So when companyDetails or its
            // companyName is null, the heading shows the literal word null instead of staying
            // empty.
            htmlBody += companyDetails?.companyName
            htmlBody += """</h1>
                        <h1>
            """
            // The header part and the rest of the page each lose their own common indent.
            htmlBody = htmlBody.trimIndent()

            // Both values are var because the preview branch below may replace one of them with a
            // highlighted version. When companyDetails is null, or the field itself is null, the
            // fixed sample value is used instead.
            var phoneNumber = companyDetails?.phoneNumber ?: "9999999999"
            var phoneEmailID = companyDetails?.emailID ?: "contact@company.example"

            // Chooses the address shown under phone and email. A null companyDetails also takes
            // the sample branch, because the safe call yields null and isNullOrEmpty treats null
            // as empty. With address1 "12 Main St" and address2 "Block B", the result is "12 Main
            // St <br> Block B", and the break tag puts the two lines one under the other. A null
            // address2 becomes the word null through string concatenation.
            val phoneEmailAddress =
                if (!companyDetails?.address1.isNullOrEmpty()) {
                    companyDetails?.address1 + " <br> " + companyDetails?.address2
                } else {
                    "Example Road, Example City"
                }
            // Fixed sample invoice number shown after "Invoice No". It is var so the prefix
            // preview can replace it.
            var invoiceFormat = "INV9"
            // Default footer text is read from app string resources, so it goes through the same
            // resource lookup as other UI text. The footer preview can swap it for the supplied
            // content.
            var invoiceFooter = context.getString(R.string.invoice_footer_default)



            // At most one field is highlighted, because the branches exclude each other, and a
            // null or unrecognised previewType leaves every value at its default. In each branch,
            // content is concatenated as-is with no HTML escaping, so any markup in it is
            // rendered, and null content shows as the word null. Phone and email sit on the
            // coloured header band, so their dashed border is white. Prefix and footer sit on the
            // white body, so theirs is red.
            if (previewType!= null && previewType == "invoice_preview_phone")
            {
                // Phone highlight: the inline wrapper only adds a dashed white border, so the text
                // keeps the header's colour and size. Example: previewType "invoice_preview_phone"
                // with content "98765 43210" shows that number boxed right after "Phone:".
                phoneNumber="<normal style='border-style: dashed; border-width:5px; border-color: white;'>"+
                        content+"</normal>"
            }else if (previewType!= null && previewType == "invoice_preview_email")
            {
                // Email highlight, with the same white dashed wrapper as the phone, shown after
                // "Email:" in the same header line.
                phoneEmailID="<normal style='border-style: dashed; border-width:5px; border-color: white;'>"+
                        content+"</normal>"
            }else if (previewType!= null && previewType == "invoice_preview_prefix")
            {
                // Prefix highlight replaces the whole sample number "INV9". The content must
                // therefore already be the full text that should follow "Invoice No:".
                invoiceFormat="<normal style='border-style: dashed; border-width:5px; border-color: red;'>"+
                        content+"</normal>"
            }else if (previewType!= null && previewType == "invoice_preview_footer")
            {
                // Footer highlight uses a block div rather than an inline wrapper, so the dashed
                // border spans the footer cell. That cell takes half the width of the bottom
                // table, next to the signature.
                invoiceFooter="<div style='border-style: dashed; border-width:5px; border-color: red;'>"+
                        content+"</div>"
            }

            // Second chunk, trimmed on its own: it finishes the header heading opened in the first
            // chunk, so the two must be joined in this order to nest correctly. It interpolates
            // phone, email, address, invoice number and footer. Everything else is fixed sample
            // data that agrees with itself. Item amounts 640.00 and 110.97 give the subtotal
            // 750.97, a round off of 0.03 makes 751.00, and adding the previous balance of
            // 1,572.00 gives the outstanding 2,323.00. Taxable values 500.00 and 94.05 sum to
            // 594.05.
            htmlBody += """
                          <BR>Phone: $phoneNumber || Email: $phoneEmailID <br> $phoneEmailAddress <br />
                        </h1>
                      </div>
                    </div>
                    <div class='second'>
                      <div class='empty'></div>
                      <div class='invoice'>
                        <h2>Invoice</h2>
                      </div>
                      <div>
                        <form action='/action_page.php' class='document-versions'>
                          <div class='item'>
                            <label for='original'> Original for Recipient</label>
                            <input type='checkbox' id='original' name='original' value='original' />
                          </div>
                          <div class='item'>
                            <label for='duplicate'> Duplicate for Transporter</label>
                            <input type='checkbox' id='duplicate' name='duplicate' value='duplicate' />
                          </div>
                          <div class='item'>
                            <label for='triplicate'> Triplicate for Supplier</label>
                            <input type='checkbox' id='triplicate' name='triplicate' value='triplicate' />
                          </div>
                        </form>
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
                                <td width=32%>: $invoiceFormat</td>
                                <td width=18%>
                                  <strong>Date</strong>
                                </td>
                                <td width=32%>: 2023-05-29</td>
                              </tr>
                              <tr>
                                <td>
                                  <strong>Purchase Order Number</strong>
                                </td>
                                <td>: PO-889</td>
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
                                  <br>Ramesh <br>&#x2709; receiver@mail.example <br>&#9742; 61616494959 <br>Place Of Supply: 07-Delhi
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
                        <thead class='main-head'>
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
                        <thead class='main-head'>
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
                        </thead>
                        <tbody>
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
                              <div>₹ 751.00</div>
                            </th>
                          </tr>
                        </tbody>
                        <thead class='main-head' style='border-radius: 4px'>
                          <tr>
                            <td colspan='6' style='border-color: #00000000; padding-left: 0; padding-right: 60px;'>
                              <div style='border: 1px solid #bcbcbc; margin-top: 0px; padding-left: 60px;'>
                                <p style='font-weight: bold; font-style: italic; text-align: left;'>Remarks:</p>
                                <p style='text-align: left;'>My narration text</p>
                              </div>
                            </td>
                            <td colspan='6' style='padding: 0; margin-left: 0; border-left: #00000000;'>
                              <table align='right' class='right-table' style='margin-top: 0px; margin-left: 0px'>
                                <tr>
                                  <th style='font-weight: bold;'>Subtotal</th>
                                  <th style='font-weight: bold;'>750.97</th>
                                </tr>
                                <tr>
                                  <td>Round Off</td>
                                  <td>0.03</td>
                                </tr>
                                <tr class='change'>
                                  <td class='total' style='border-color: #00000000;'>Total</td>
                                  <td>₹ 751.00</td>
                                </tr>
                                <tr>
                                  <td>Previous Balance</td>
                                  <td>₹ 1,572.00</td>
                                </tr>
                                <tr>
                                  <td>Outstanding Amount</td>
                                  <td>₹ 2,323.00</td>
                                </tr>
                              </table>
                            </td>
                          </tr>
                        </thead>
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
                      <div class='Footer'>
                        <div class='left'></div>
                        <div class='right'></div>
                      </div>
                    </footer>
                  </body>
                </html>
            """.trimIndent()
            // Colour tokens are replaced only after the whole page is built. So they are resolved
            // in the CSS and in the header markup, and also in any company name or preview content
            // that contains the same bracketed text. Each replace covers every occurrence of its
            // token. A null colour falls back to a fixed hex value; for example, a null
            // primaryColor makes --primary-color #E01B33, which then colours the header band,
            // table heads and the title-bar border.
            htmlBody = htmlBody.replace("[background_colour_1]", color.primaryColor ?: "#E01B33")
            // Second background token, replaced with #232A33 when secondaryColor is null. It runs
            // after the first replacement, on the string that replacement produced.
            htmlBody = htmlBody.replace("[background_colour_2]", color.secondaryColor ?: "#232A33")
            // Foreground colour for text drawn on the primary colour: table-head text, the
            // highlighted total row, and the whole header band, including the tax id and company
            // details. When primaryTextColor is null it falls back to #F5F5F5, a light shade that
            // stands out against the default red header.
            htmlBody = htmlBody.replace("[fore_colour_1]", color.primaryTextColor ?: "#F5F5F5")
            // The last replacement is returned directly, so the caller gets the finished page in
            // one step. The fourth token falls back to #F0F8FF when secondaryTextColor is null.
            return htmlBody.replace("[fore_colour_2]", color.secondaryTextColor ?: "#F0F8FF")
        }


        /**
         * Returns the page as one string. Only the company name, address, phone, email, invoice
         * number and footer text vary; every other field is literal sample text. context only
         * reads the default footer string, and color supplies the theme colours. A null
         * companyDetails sends the address, phone and email to their fallbacks. The item figures
         * are literal but agree: 500.00 with 14% CGST and 14% SGST gives 70.00 twice and 640.00.
         * Then 99.00 less 4.95 is 94.05, whose 9% rounds to 8.46 twice, for 110.97. These sum to
         * 750.97, rounded by 0.03 to 751.00, and 1,572.00 previous balance makes 2,323.00
         * outstanding.
         */
        fun createHtmlTemplate6(
            context: Context,
            color: TemplateColor,
            previewType: String?,
            content: String?,
            companyDetails: CompanyDetails?
        ): String {
            //language=html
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
                          color: black;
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
                          margin-top: 600px !important;
                        }

                        .second {
                          margin-top: 210px !important;
                          margin-bottom: -160px !important;
                          margin-left: 10px !important;
                        }

                        .s1-second {
                          /* margin-top: 210px !important; */
                          margin-bottom: -160px !important;
                          /* margin-left: 10px !important; */
                        }

                        .s1-invoice {
                          display: flex;
                          align-items: center;
                        }

                        .s1-invoice {
                          margin-bottom: 120px;
                        }

                        .s1-second .s1-empty {
                          width: 80% !important;
                          height: 27px;
                          background-color: var(--primary-color);
                          margin-top: -1px;
                          clip-path: polygon(0% 0%, 100% 0, 100% 100%, 2% 100%);
                        }

                        .s1-h1a {
                          font-size: 24px !important;
                        }

                        .s1-h1b {
                          font-size: 17px !important;
                        }

                        .table-content {
                          margin-top: -320px !important;
                        }
                      }

                      body {
                        padding: 0;
                        margin-top: -100px;
                        margin: 0;
                        color: black;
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
                        background: var(--primary-color);
                        color: var(--primary-fore-color);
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
                        margin-top: -40px;
                        margin-bottom: 40px;
                      }

                      .invoice h2 {
                        font-size: 24px;
                        font-weight: 600;
                      }

                      .empty {
                        width: 240px;
                      }

                      .footer {
                        display: flex;
                        justify-content: end;
                        border-top: 4px solid var(--primary-color);
                        margin-top: 20px;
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

                      /* S1 Template Styles */
                      .S1-container-head {
                        background-color: var(--primary-color);
                        display: flex;
                        justify-content: space-between;
                        padding: 10px 70px;
                      }

                      .S1-container-head .s1-company {
                        text-align: center;
                      }

                      .s1-second {
                        display: flex;
                        /* justify-content: space-between; */
                        color: var(--secondary-fore-color);
                      }

                      .s1-second .s1-invoice {
                        padding: 0px 40px;
                        width: 50%;
                        height: 39px;
                        background-color: var(--secondary-color);
                        margin-bottom: 0px;
                        border-top: 8px solid white;
                        border-bottom: 8px solid white;
                        clip-path: polygon(0% 0%, 96% 0, 100% 100%, 0% 100%);
                        display: flex;
                        align-items: center;
                      }

                      .s1-second .s1-empty {
                        width: 60%;
                        height: 27px;
                        background-color: var(--primary-color);
                        margin-top: -1px;
                        clip-path: polygon(0% 0%, 100% 0, 100% 100%, 2% 100%);
                      }

                      .s1-head-empty {
                        width: 50%;
                        height: 25px;
                        background-color: var(--secondary-color);
                        margin-bottom: 0;
                        clip-path: polygon(0 0, 100% 0, 100% 100%, 2% 100%);
                      }

                      .triangle {
                        position: absolute;
                        left: 59.1%;
                        transform: translateX(-50%) rotate(180deg);
                        width: 0;
                        height: 0;
                        border-left: 23px solid transparent;
                        border-right: 18px solid transparent;
                        border-bottom: 42px solid #971321;
                        transform: rotate(180deg);
                        /* background-color: blue; */
                      }

                      .s1-Footer {
                        display: flex;
                        width: 100%;
                        align-items: center;
                      }

                      .s1-Footer .s1-left {
                        width: 50%;
                        background-color: var(--primary-color);
                        height: 40px;
                        margin-top: 14px;
                        clip-path: polygon(0% 0, 100% 0, 97% 100%, 0% 100%);
                      }

                      .s1-Footer .s1-right {
                        display: flex;
                        justify-content: center;
                        align-items: center;
                        width: 50%;
                        height: 55px;
                        clip-path: polygon(4% 0, 100% 0, 100% 100%, 0% 100%);
                        text-align: center;
                        background-color: var(--secondary-color);
                      }

                      .s1-right h3 {
                        font-size: 24px;
                        color: var(--secondary-fore-color);
                      }

                      .top-div {
                        display: flex;
                        justify-content: right;
                        background-color: var(--primary-color);
                      }

                      .s1-h1a {
                        margin-bottom: -20px;
                        font-size: 24px;
                      }

                      .s1-h1b {
                        font-size: 24px;
                      }
                    </style>
                  </head>
                  <body>
                    <header>
                      <div class='top-div'>
                        <div class='s1-head-empty'></div>
                      </div>
                      <div class='S1-container-head'>
                        <div class='s1-partition s1-partition1'>
                          <div class='s1-company'>
                          <img src="file:///android_res/drawable/dummy_logo.jpg${BKConstants.randomCacheKey()}" width='75px'/>
                            <br>
                            <h3 style='font-size: 24px; font-weight: 800; color: var(--primary-fore-color); margin-top: 10px;'>${companyDetails?.companyName}</h3>
                          </div>
                        </div>
            """.trimIndent()
            //language=html
            html += """
                        <div class='s1-partition s1-partition2' style='color: var(--primary-fore-color);'>
                          <h1 class='s1-h1a' style='padding: 0; margin-bottom: -10px;'>${
                if (companyDetails?.address1?.isNotEmpty() == true)
                    "${companyDetails?.address1} <br> ${companyDetails?.address2}"
                else "Barakhamba Road, New Delhi"
            } </h1>
            """.trimIndent()

            // The address line has already been appended by this point. It prints address1 and
            // address2 separated by a line break when address1 is non-empty. When companyDetails
            // or address1 is null, or address1 is empty, it prints fixed sample text instead. The
            // phone follows a narrower rule: only a null phoneNumber, or a null companyDetails,
            // picks the fallback number. An empty string passes through unchanged and leaves the
            // text after the PH: label blank.
            val phone = companyDetails?.phoneNumber ?: "9999999999"
            // Email follows the same null-only rule as the phone. An empty emailID is kept, so
            // nothing appears after the Email: label, while a null one shows the sample address.
            val email = companyDetails?.emailID ?: "contact@ledgerapp.example"
            // The default footer is read from a string resource, so it follows the device's
            // current locale. It is printed in the left half of the signature row near the bottom
            // of the page, next to the signature image. It is a var because the footer preview
            // replaces it below.
            var footerText = context.getString(R.string.invoice_footer_default)
            // This literal is shown after Invoice No whenever the prefix is not being previewed.
            // No counter or date is joined to it, so every non-prefix preview shows exactly this
            // text.
            var invoicePrefix = "INV9"
            // mPhone and mEmail start as the resolved values, and they are what the header
            // actually prints. A preview can therefore swap one of them while phone and email
            // still hold the originals. Both must be settled before the third fragment is built,
            // because string templates read their values at the moment that fragment is created.
            var mPhone = phone
            // Each of the three fragments gets trimIndent separately, and only after its templates
            // are filled in. Multi-line content or company text therefore takes part in working
            // out the common indent. This can shift only leading whitespace, which HTML rendering
            // ignores, so the layout is unaffected.
            var mEmail = email
            // The field being edited in the preview is outlined with a dashed border
            if (previewType == "invoice_preview_phone") {
                // Phone preview: the content replaces the whole phone value rather than being
                // added to it. It is wrapped in an inline element with a white dashed five-pixel
                // outline, because the contact line sits on the header band filled with the
                // primary colour. The stored phone number does not appear in this case.
                mPhone =
                    "<normal style='border-style: dashed; border-width:5px; border-color: white;'>$content</normal>"
            } else if (previewType == "invoice_preview_email") {
                // Email preview works the same way, with the same white outline on the header
                // band. The branches are exclusive, so at most one field is outlined per call. A
                // null or unrecognised previewType outlines nothing and leaves every field at its
                // resolved value.
                mEmail =
                    "<normal style='border-style: dashed; border-width:5px; border-color: white;'>$content</normal>"
            } else if (previewType == "invoice_preview_prefix") {
                // Prefix preview replaces the invoice number cell after the colon. Here the
                // outline is red because this table has no background of its own and sits on the
                // page body, not on the coloured header band where the white outline is used.
                invoicePrefix =
                    "<normal style='border-style: dashed; border-width:5px; border-color: red;'>$content</normal>"
            } else if (previewType == "invoice_preview_footer") {
                // Footer preview discards the string resource for this call and shows the content
                // in a block div rather than the inline element the other branches use. The dashed
                // border then encloses the whole cell text as one box instead of being drawn
                // around each wrapped line separately.
                footerText =
                    "<div style='border-style: dashed; border-width:5px; border-color: red;'>${content}</div>"
            }

            //language=html
            html += """
                          <h1 class='s1-h1b'>PH: $mPhone || Email: $mEmail <BR>
                          </h1>
                        </div>
                      </div>
                      <div class='s1-second'>
                        <div class='s1-invoice'>
                          <h2 style='font-size: 24px;'>Invoice</h2>
                        </div>
                        <div class='s1-empty'></div>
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
                                <td width=32%>: $invoicePrefix</td>
                                <td width=18%>
                                  <strong>Date</strong>
                                </td>
                                <td width=32%>: 2023-08-01</td>
                              </tr>
                              <tr>
                                <td>
                                  <strong>Purchase Order Number</strong>
                                </td>
                                <td>: PO 888</td>
                                <td>
                                  <strong>Due Date</strong>
                                </td>
                                <td>: 2023-08-01</td>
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
                                  <br>Arjun <br>&#x2709; buyer@mail.example <br>&#9742; 5550100200 <br>Place Of Supply: 07-Delhi
                                </td>
                                <td colspan=2>
                                  <strong>Details of Consignee (Shipped To):</strong>
                                  <br>Arjun <br>&#9742; 5550100200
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
                            <td>
                              <div></div>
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
                            <th>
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
                              <div></div>
                            </th>
                            <th class='table-cell-decimal'>
                              <div></div>
                            </th>
                            <th class='table-cell-decimal'>
                              <div></div>
                            </th>
                            <th class='table-cell-decimal'>
                              <div>₹ 751.00</div>
                            </th>
                          </tr>
                        </thead>
                        <tr>
                          <td colspan='6' style='border-color: #00000000; padding-left: 0; padding-right: 60px;'>
                            <div style='border: 1px solid #bcbcbc; margin-top: 0px; padding-left: 60px;'>
                              <p style='font-weight: bold; font-style: italic; text-align: left;'>Remarks:</p>
                              <p style='text-align: left;'>Narration text here</p>
                            </div>
                          </td>
                          <td colspan='6' style='padding: 0; margin-left: 0; border-left: #00000000;'>
                            <table align='right' class='right-table' style='margin-top: 0px; margin-left: 0px'>
                              <tr>
                                <th style='font-weight: bold;'>Subtotal</th>
                                <th style='font-weight: bold;'>750.97</th>
                              </tr>
                              <tr>
                                <td>Round Off</td>
                                <td>0.03</td>
                              </tr>
                              <tr class='change'>
                                <td class='total' style='border-color: #00000000;'>Total</td>
                                <td>₹ 751.00</td>
                              </tr>
                              <tr>
                                <td>Previous Balance</td>
                                <td>₹ 1,572.00</td>
                              </tr>
                              <tr>
                                <td>Outstanding Amount</td>
                                <td>₹ 2,323.00</td>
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
                          <td style='border-color: #00000000' width=50%>${footerText}</td>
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
                      <div class='s1-Footer'>
                        <div class='s1-left'></div>
                        <div class='s1-right'>
                          <h3>Thank You For Your Business</h3>
                        </div>
                      </div>
                    </footer>
                  </body>
                </html>
            """.trimIndent()

            // Substitution runs last, on the finished string, so the tokens in the :root block
            // become real CSS values that every var() reference picks up. The primary pair colours
            // the header band, table heads, the Total cell and the footer's left half. The
            // secondary pair colours the top strip, the Invoice band and the footer's right half.
            // Each replace covers every occurrence, and a null colour falls back to a fixed hex
            // value. The tokens are plain text, so if one appears in content or company fields it
            // is replaced there too.
            return html.replace("[background_colour_1]", color.primaryColor ?: "#E01B33")
                .replace("[background_colour_2]", color.secondaryColor ?: "#232A33")
                .replace("[fore_colour_1]", color.primaryTextColor ?: "#F5F5F5")
                .replace("[fore_colour_2]", color.secondaryTextColor ?: "#F0F8FF")
        }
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


        // Builds the sample HTML for invoice template 9: company details, the field highlighted
        // for the given preview type, and the template colours.
        fun createHtmlTemplate9(context: Context, color: TemplateColor, previewType: String?, content: String?, companyDetails: CompanyDetails?): String {
            // The sample address is used whenever address1 is null or empty, including when
            // companyDetails itself is null, because the safe call then yields null. Otherwise
            // both address lines are joined with line breaks. address2 goes in as it is, so a null
            // address2 appears as the literal text null through Kotlin string concatenation, and
            // an empty one leaves a trailing break. The leading <br> places the address on the
            // line below the company name in the header heading.
            var companyAddress =   if(companyDetails?.address1.isNullOrEmpty())  "<br>12 Sample Street, Sample City" else "<br>" + companyDetails?.address1 +" <br> "+ companyDetails?.address2
            // The elvis fallback applies only when phoneNumber is null or companyDetails is null.
            // An empty string is kept and prints an empty entry. The value lands after 'PH:' in
            // the header contact block, and the phone preview branch below may replace it.
            var phone = companyDetails?.phoneNumber ?: "9999999999"
            // Same fallback rule as the phone: only null triggers the sample address, and an empty
            // string is printed as empty. The value appears after 'Email:' on the line below the
            // phone.
            var email = companyDetails?.emailID ?: "contact@company.example"
            // Sample invoice number shown in the 'Invoice No' cell of the information table. It
            // never comes from companyDetails, so without a prefix preview the page always shows
            // this fixed value.
            var invoiceNumberPrefix = "INV9"
            var logo = "<img src=\"file:///android_res/drawable/dummy_logo.jpg" + BKConstants.randomCacheKey() + "\" width='75px' align=right/>"
            // Loads the signature image the same way as the logo. It sits at the right of the
            // lower table, above the 'Authorized Signatory' caption. Its inline style floats it
            // right and fixes its width at 150px, whatever the stylesheet rules say.
            var signature = "<img src=\"file:///android_res/drawable/dummy_signature.png" + BKConstants.randomCacheKey() + "\" style=float:right;width:150px;/>"
            // The default footer text comes from a string resource, so it follows the device
            // locale. It is inserted unescaped into the left cell beside the signature, so any
            // markup inside the resource is rendered rather than shown as text.
            var footer = context.getString(R.string.invoice_footer_default)
            // At most one branch applies, chosen by exact string equality; a null or unrecognised
            // previewType keeps every default. In each branch the caller's content replaces the
            // value entirely rather than being added to it. For example, previewType
            // 'invoice_preview_phone' with content '12345' shows 12345 after 'PH:' in place of the
            // company number. Content is inserted without escaping, and a null content becomes the
            // text null through concatenation.
            if(previewType == "invoice_preview_phone"){
                // The phone sits in the header, whose background is --primary-color. So this
                // dashed border is white to show against that colour, unlike the red used for the
                // prefix and footer. The <normal> tag has no rule in the stylesheet, so browsers
                // treat it as an inline element. That keeps the highlighted value on the same line
                // as its 'PH:' label.
                phone = "<normal style='border-style: dashed; border-width:5px; border-color: white;'>" + content + "</normal>"
            }else if(previewType == "invoice_preview_email"){
                // Email uses the same white dashed inline wrapper as the phone because it sits in
                // the same coloured header heading. Only the email text changes here; the phone
                // keeps its resolved or default value.
                email = "<normal style='border-style: dashed; border-width:5px; border-color: white;'>" + content + "</normal>"
            }else if(previewType == "invoice_preview_prefix"){
                // The invoice number sits in the information table below the header, on the page
                // background rather than the coloured header, so this highlight uses a red border.
                // The wrapper stays inline, so the value still follows the ': ' inside its table
                // cell.
                invoiceNumberPrefix = "<normal style='border-style: dashed; border-width:5px; border-color: red;'>" + content + "</normal>"
            }
            else if(previewType == "invoice_preview_footer"){
                // The footer is wrapped in a block-level div instead of the inline element used
                // above. That lets the red dashed border surround the whole cell content, which
                // may span several lines. This replacement also discards the string-resource
                // default read earlier.
                footer = "<div style='border-style: dashed; border-width:5px; border-color: red;'>" + content + "</div>";
            }

            // HTML template with placeholders for the colours
            var template = """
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
            
                        .s5-tax {
                          width: 20%;
                          font-size: 17px !important;
                        }
            
                        .s5-invoice {
                          display: flex;
                          align-items: center;
                        }
            
                        .s5-invoice {
                          margin-bottom: 120px;
                        }
            
                        /*                          .s3-empty {margin-right: 10px;height: 10px;}                          .s1-head-empty {display: none;}                         .triangle {display: none;}                          .main-head{margin-top: 130px;}                          */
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
            
                      header {
                        background-color: var(--primary-color);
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
                        border-radius: 0px;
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
                        padding-top: 0px;
                        background-color: rgba(0, 0, 0, 0);
                      }
            
                      .space-above div {
                        background-color: var(--secondary-color);
                        height: 40px;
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
                      .S5-container-head {
                        /* background-color: var(--primary-color); */
                        display: flex;
                        justify-content: space-between;
                        align-items: center;
                        margin: 0px 60px;
                      }
            
                      .S5-header-content {
                        /* border-right: 8px solid var(--primary-color); */
                        padding: 0px 30px;
                      }
            
                      .s5-tax-invoice {
                        display: flex;
                        align-items: center;
                        width: 100%;
                        color: var(--primary-fore-color);
                      }
            
                      .s5-PAN {
                        background-color: var(--secondary-color);
                        height: 50px;
                        display: flex;
                        align-items: center;
                        padding: 0px 50px;
                        width: 70%;
                        color: var(--secondary-fore-color);
                      }
            
                      .s5-tax {
                        width: 20%;
                        font-size: 20px;
                        text-align: center;
                      }
            
                      .s5-empty {
                        background-color: var(--secondary-color);
                        height: 50px;
                        width: 20%;
                      }
            
                      .s5-contact {
                        display: flex;
                        color: var(--primary-fore-color);
                      }
            
                      .s5-contact .items {
                        margin-left: 20px;
                      }
            
                      .s5-Footer {
                        border-top: 4px solid var(--primary-color);
                        width: 100%;
                      }
            
                      .s5-Footer h3 {
                        font-size: 20px;
                      }
            
                      .s5-footer-contact {
                        padding: 10px 15px;
                        font-size: 17px;
                      }
            
                      .s5-company {
                        display: flex;
                        align-items: center;
                      }
                    </style>
                  </head>
                  <body>
                    <header>
                      <div class='S5-container-head'>""".trimIndent() + """
                        <div class='s5-partition s5-partition1'>
                          <div class='s5-company'>
                          $logo
                            <br>
                            <h3 style='font-size: 17px; font-weight: 600; color: var(--primary-fore-color); margin-top: 40px; padding: 0px 30px;'>
                              <span style='font-size: 20px;'>${companyDetails?.companyName}</span> $companyAddress
                            </h3>
                          </div>
                        </div>
            """.trimIndent()

            // Appends the rest of the page after the header's opening block. That covers the
            // contact details, the 'Invoice' heading bar, the information table, the sample item
            // rows and totals, the remarks and balance summary, the footer and signature row, and
            // the closing tags. Kotlin interpolates phone, email, invoiceNumberPrefix, footer and
            // signature at this point, so every override must be applied before this line runs.
            // The figures are fixed text that agree by hand: 640.00 + 110.97 = 750.97, and 750.97
            // + 1,572.00 = 2,322.97 outstanding.
            template = template+"""
                        <div class='S5-header-content'>
                          <div class='s5-contact'>
                            <div>
                              <h4>PH: $phone <br>Email: $email </h4>
                            </div>
                          </div>
                        </div>
                      </div>
                      <div class='s5-tax-invoice'>
                        <div class='s5-PAN'>
                          <h4>05AAACG2115R1ZN</h4>
                        </div>
                        <div class='s5-tax'>
                          <h2>Invoice</h2>
                        </div>
                        <div class='s5-empty'></div>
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
                                <td width=32%>: ${invoiceNumberPrefix}</td>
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
                                  <br>Ramesh <br>&#x2709; abc@gmail.com <br>&#9742; 61616494959 <br>Place Of Supply: 07-Delhi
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
                          <tr class='space-above'>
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
                              <div style=' margin-left: -10px; background-color: #00000000;'></div>
                            </th>
                          </tr>
                        </thead>
                        <tr>
                          <td style='border-color: #00000000' width=50%>${footer}</td>
                          <td style='border-color: #00000000' width=50%>
                            <div style='float: right;'>
                              $signature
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
                      <div class='s5-Footer'>
                        <div class='s5-footer-contact'>Thank You For Your Business</div>
                      </div>
                    </footer>
                  </body>
                </html>
            """.trimIndent()

            // Colour substitution runs last, on the fully assembled page. Each placeholder appears
            // once, in the CSS :root block, and String.replace swaps every occurrence. The four
            // custom properties then drive the header, the table heads, the total cell and the
            // footer borders. A null colour falls back to a fixed hex value; for example, a null
            // primaryColor gives --primary-color: #E01B33, while an empty string is inserted as
            // is. Because replacement runs after insertion, preview content containing a token
            // such as [fore_colour_1] is replaced as well.
            return template.replace("[background_colour_1]", color.primaryColor ?: "#E01B33")
                .replace("[background_colour_2]", color.secondaryColor ?: "#232A33")
                .replace("[fore_colour_1]", color.primaryTextColor ?: "#F5F5F5")// White
                .replace("[fore_colour_2]", color.secondaryTextColor ?: "#F0F8FF")
        }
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
        // Builds the sample invoice HTML for template 11, highlighting the field given by previewType.
        fun createHtmlTemplate11(
            context: Context,
            color: TemplateColor,
            previewType: String?,
            content: String?, companyDetails: CompanyDetails?
        ): String {
            // cacheKey is used only by the logo URL below. The signature URL calls
            // BKConstants.randomCacheKey() again where it is interpolated, so one build makes two
            // separate calls. The key is joined with no separator, so whatever text it holds
            // becomes the tail of the path string placed in the img src attribute.
            val cacheKey = BKConstants.randomCacheKey()

            val companyLogo =
                "file:///android_res/drawable/dummy_logo.jpg"+cacheKey
            // Unlike the logo, this path is stored without a key. A key is added only where the
            // string is interpolated into the signature img tag in the second segment, so editing
            // this value alone still leaves that key suffix in the final src.
            val customerSign =
                "file:///android_res/drawable/dummy_signature.png"
            // First segment: the head, the full stylesheet and the header, up to an opened
            // s7-tax-invoice div whose contact, info and address columns and closing tags come
            // from the segment appended below, so the two must stay paired. trimIndent drops the
            // blank first and last lines and the shared indentation, so this text ends right after
            // that tag and the next segment joins directly. The seven header circles get their
            // colours by position through .circle:nth-child(1) to (7), so adding or reordering
            // elements in that stack shifts the colours. A null companyDetails makes the company
            // heading print null.
            var html =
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

                    footer {
                      bottom: 0;
                    }

                    .s6-footer-contact .firsts {
                      border-right: 1px solid black;
                      padding-right: 0px;
                    }

                    .s6-footer-contact .s {
                      padding: 0px;
                    }

                    .hsn-table {
                      page-break-inside: avoid;
                    }

                    .top-table {
                      margin-top: 950px !important;
                    }

                    .s7-header-top {
                      margin-top: -230px !important;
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

                    .circle {
                      width: 80px !important;
                      height: 80px !important;
                      border-radius: 50%;
                      background-color: #555;
                      position: absolute;
                    }

                    .text {
                      position: absolute;
                      top: -200px !important;
                      left: 75% !important;
                      transform: translateX(-50%);
                      font-size: 39px;
                      /* font-weight: bold; */
                      color: white !important;
                      z-index: 4;
                    }

                    .s7-thanks {
                      text-align: center;
                      font-size: 17px !important;
                      margin-bottom: 10px !important;
                    }

                    .table-content {
                      margin-top: -730px !important;
                    }

                    .circle-letter-div {
                      margin-top: 10px !important;
                      margin-left: 25px !important;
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
                    border-top: 4px solid var(--primary-color);
                    margin-top: 100px;
                    background-color: var(--sary-color);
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
                  .S6-container-head {
                    /* background-color: var(--primary-color); */
                    display: flex;
                    justify-content: space-between;
                    align-items: center;
                  }

                  .S6-header-content {
                    /* border-right: 8px solid var(--primary-color); */
                    padding: 0px 80px;
                  }

                  .s7-tax-invoice {
                    display: flex;
                    justify-content: space-around;
                    border-bottom: 1px solid gray;
                    border-top: 1px solid gray;
                  }

                  .s6-contact {
                    display: flex;
                  }

                  .s6-contact .items {
                    margin-left: 20px;
                  }

                  .s3-empty {
                    width: 100%;
                    background-color: var(--primary-color);
                    height: 40px;
                  }

                  .s6-Footer {
                    width: 100%;
                    align-items: center;
                    display: flex;
                    justify-content: center;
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

                  /* .s6-company {display: flex;justify-content: center;width: 300px;} */
                  .s6-header-box {
                    background-color: yellow;
                    width: 50px;
                    height: 50px;
                  }

                  .s6-footer-box {
                    background-color: yellow;
                    width: 50px;
                    height: 50px;
                    position: absolute;
                    bottom: 0;
                    right: 0;
                  }

                  .s6-thank {
                    position: absolute;
                    left: 100px;
                    top: 280px;
                  }

                  .circle-stack {
                    margin-right: -35px;
                    display: flex;
                    /* Adjust the height according to your needs */
                  }

                  .circle {
                    width: 100px;
                    height: 100px;
                    border-radius: 50%;
                    background-color: #28CF43;
                    position: relative;
                    left: -52px;
                    border-radius: 50%;
                  }

                  .circle:nth-child(1) {
                    position: relative;
                    left: 35;
                    z-index: 5;
                    opacity: 0.5;
                  }

                  .circle:nth-child(2) {
                    position: relative;
                    left: 17;
                    /* Adjust the spacing between circles */
                    /* Adjust the spacing between circles */
                    z-index: 4;
                    background-color: #baa530;
                    opacity: 0.8;
                  }

                  .circle:nth-child(3) {
                    position: relative;
                    left: 2;
                    /* Adjust the spacing between circles */
                    /* Adjust the spacing between circles */
                    z-index: 3;
                    background-color: #FC8E03;
                    opacity: 0.8;
                  }

                  .circle:nth-child(4) {
                    position: relative;
                    left: -15;
                    /* Adjust the spacing between circles */
                    /* Adjust the spacing between circles */
                    z-index: 2;
                    background-color: #F20696;
                    opacity: 0.8;
                  }

                  .circle:nth-child(5) {
                    position: relative;
                    left: -34;
                    /* Adjust the spacing between circles */
                    /* Adjust the spacing between circles */
                    z-index: 1;
                    background-color: #1F84CC;
                    opacity: 0.8;
                  }

                  .circle:nth-child(6) {
                    position: relative;
                    left: -54;
                    /* Adjust the spacing between circles */
                    /* Adjust the spacing between circles */
                    z-index: 1;
                    background-color: #17804f;
                    opacity: 0.8;
                  }

                  .circle:nth-child(7) {
                    position: relative;
                    left: -74;
                    /* Adjust the spacing between circles */
                    /* Adjust the spacing between circles */
                    z-index: 1;
                    background-color: #d55d39;
                    opacity: 0.8;
                  }

                  .s7-footer-circle-stack {
                    display: flex;
                  }

                  .s7-footer-circle {
                    width: 70px;
                    height: 70px;
                    background-color: #28CF43;
                    position: relative;
                    left: -52px;
                  }

                  .s7-footer-circle {
                    width: 280px;
                    height: 70px;
                    border-radius: 50%;
                    background-color: #28CF43;
                    position: relative;
                    left: -52px;
                    border-radius: 50% / 100% 100% 0 0;
                  }

                  .s7-footer-circle:nth-child(1) {
                    position: relative;
                    left: 35;
                    z-index: 5;
                    opacity: 0.8;
                  }

                  .s7-footer-circle:nth-child(2) {
                    position: relative;
                    left: 17;
                    /* Adjust the spacing between circles */
                    /* Adjust the spacing between circles */
                    z-index: 4;
                    background-color: #F6D003;
                    opacity: 0.8;
                  }

                  .s7-footer-circle:nth-child(3) {
                    position: relative;
                    left: 2;
                    /* Adjust the spacing between circles */
                    /* Adjust the spacing between circles */
                    z-index: 3;
                    background-color: #FC8E03;
                    opacity: 0.8;
                  }

                  .s7-footer-circle:nth-child(4) {
                    position: relative;
                    left: -15;
                    /* Adjust the spacing between circles */
                    /* Adjust the spacing between circles */
                    z-index: 2;
                    background-color: #F20696;
                    opacity: 0.8;
                  }

                  .s7-footer-circle:nth-child(5) {
                    position: relative;
                    left: -34;
                    /* Adjust the spacing between circles */
                    /* Adjust the spacing between circles */
                    z-index: 1;
                    background-color: #1F84CC;
                    opacity: 0.8;
                  }

                  .s7-partition {
                    display: flex;
                    align-items: center;
                  }

                  .s7-partition h3 {
                    margin: 0;
                  }

                  .s7-header-top {
                    display: flex;
                    padding: 15px 40px;
                    /* align-items: center; */
                    /* align-items: center; */
                    justify-content: space-between;
                    /* width: 100%; */
                  }

                  .text {
                    position: absolute;
                    top: 38px;
                    left: 80%;
                    transform: translateX(-50%);
                    font-size: 39px;
                    /* font-weight: bold; */
                    color: WHITE;
                    z-index: 4;
                  }

                  .s7-thanks {
                    text-align: center;
                    font-size: 17px;
                  }

                  .circle-letter {
                    font-size: 50px;
                    font-weight: 400;
                    color: #ffffff;
                  }

                  .circle-letter-div {
                    margin-top: 18px;
                    margin-left: 35px;
                  }
                </style>
              </head>
              <body>
                <header>
                  <div class='s7-header-top'>
                    <div class='s7-partition s7-partition1'>
                      <div class='s6-company'>
                      <img src="$companyLogo" width='75px' align=right/>
                        <br>
                      </div>
                      <h3 style='font-size: 20px; font-weight: 800; color: black; padding: 0px 20px; '>${companyDetails?.companyName}</h3>
                    </div>
                    <div class='circle-stack'>
                      <!-- <div class='text'>INVOICE</div> -->
                      <div class='circle'>
                        <div class='circle-letter-div'>
                          <span class='circle-letter' style='margin-left: 8px;'>I</span>
                        </div>
                      </div>
                      <div class='circle'>
                        <div class='circle-letter-div'>
                          <span class='circle-letter'>N</span>
                        </div>
                      </div>
                      <div class='circle'>
                        <div class='circle-letter-div'>
                          <span class='circle-letter'>V</span>
                        </div>
                      </div>
                      <div class='circle'>
                        <div class='circle-letter-div'>
                          <span class='circle-letter'>O</span>
                        </div>
                      </div>
                      <div class='circle'>
                        <div class='circle-letter-div'>
                          <span class='circle-letter' style='margin-left: 8px;'>I</span>
                        </div>
                      </div>
                      <div class='circle'>
                        <div class='circle-letter-div'>
                          <span class='circle-letter'>C</span>
                        </div>
                      </div>
                      <div class='circle'>
                        <div class='circle-letter-div'>
                          <span class='circle-letter'>E</span>
                        </div>
                      </div>
                    </div>
                  </div>
                  <div class='s7-tax-invoice' style='text-align: center;'>
            """.trimIndent()
            // The elvis operator only covers null: a null companyDetails or a null phoneNumber
            // gives the sample number, while an empty string is kept and prints as a bare "PH:"
            // line. It is declared var because the phone preview branch below may replace it.
            var phoneNumber = companyDetails?.phoneNumber ?: "9999999999"
            // This has the same null-only fallback as the phone: a non-null but empty emailID
            // prints as nothing rather than being replaced by the sample email. It is also a var
            // so that the email preview branch can overwrite it.
            var emailID = companyDetails?.emailID ?: "contact@mail.example"
            // The footer text is the only value read from resources, through context.getString, so
            // it follows whichever resource configuration the given context resolves; context is
            // used for nothing else here. The text lands in the left cell of the signature table,
            // opposite the Authorized Signatory block.
            var footerText = context.getString(R.string.invoice_footer_default)
            // This sample invoice number is shown in the info table after "Invoice No:". It never
            // comes from companyDetails, so only the prefix preview changes what appears in that
            // cell.
            var invoiceNo = "INV9"
            // The currency sign is put in front of the money cells that interpolate it: the Total
            // row of the item table and the Total, Paid, Balance, Previous Balance and Outstanding
            // Amount rows. The Subtotal cell is written without it. All the amounts are literals,
            // not computed: 640.00 + 110.97 = 750.97 for the total, and 750.97 + 1,572.00 =
            // 2,322.97 for the outstanding amount. Changing one figure therefore means editing the
            // related ones by hand.
            var cSymbol = "₹"

            // Outline the field being previewed with a dashed red border
            if (previewType == "invoice_preview_phone") {
                // Each branch overwrites the whole value with content, so in preview the company's
                // real phone is not shown, only content inside the frame. The frame uses a normal
                // element, which is not a standard HTML tag; browsers render unknown elements
                // inline, so the border wraps just the text after "PH:". content is interpolated
                // as-is, so markup in it is rendered as markup, and a null content prints the text
                // null. Any previewType other than the four strings, including null, matches no
                // branch, and the page then shows no frame at all.
                phoneNumber = "<normal style='border-style: dashed; border-width:5px; border-color: red;'>$content</normal>"
            } else if (previewType == "invoice_preview_email") {
                // In the email preview, the framed content takes the place of the email on the
                // second line of the CONTACT paragraph, after the br that follows the phone.
                emailID =
                    "<normal style='border-style: dashed; border-width:5px; border-color: red;'>$content</normal>"
            } else if (previewType == "invoice_preview_prefix") {
                // In the prefix preview, the framed content replaces the whole of "INV9", not just
                // a leading part, so the Invoice No cell shows only content after the colon.
                invoiceNo =
                    "<normal style='border-style: dashed; border-width:5px; border-color: red;'>$content</normal>"
            } else if (previewType == "invoice_preview_footer") {
                // The footer preview uses a div instead of the inline normal element. A div is
                // block-level, so the frame spans the full width of the left table cell rather
                // than hugging the text, and it still shows when content is short.
                footerText = "<div style='border-style: dashed; border-width:5px; border-color: red;'>$content</div>"
            }

            // This is the second segment, appended to html. Kotlin string templates are evaluated
            // when the literal is built, so the preview branches above must run first, or the
            // defaults would end up in the page. The segment closes the div and header opened
            // earlier, then adds the info, item, totals and signature tables and the footer. The
            // INFO column is a fixed literal that ignores companyDetails. When companyDetails or
            // address1 is null or empty, the sample address is used; otherwise address1 and
            // address2 are joined by a br, and a null address2 prints as null. The five footer
            // circles take their colours by position from .s7-footer-circle:nth-child(1) to (5).
            html += """
                    <div>
                      <h2 style='margin-top: 10px; margin-bottom: -10px;'>CONTACT</h2>
                      <p>PH:$phoneNumber <br>$emailID </p>
                    </div>
                    <div>
                      <h2 style='margin-top: 10px; margin-bottom: -10px;'>INFO</h2>
                      <p>05AAACG2115R1ZN</p>
                    </div>
                    <div>
                      <h2 style='margin-top: 10px; margin-bottom: -10px;'>ADDRESS</h2>
                      <p>${if (!companyDetails?.address1.isNullOrEmpty()) "${companyDetails?.address1} <br> ${companyDetails?.address2}" else "Sample Road, Example City"} </p>
                    </div>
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
                            <td width=32%>: $invoiceNo</td>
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
                              <br>Ramesh <br>&#x2709; abc@gmail.com <br>&#9742; 61616494959 <br>Place Of Supply: 07-Delhi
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
                          <div>GSTIN</div>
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
                        <th>
                          <div></div>
                        </th>
                        <th class='table-cell-decimal'>
                          <div>$cSymbol 750.97</div>
                        </th>
                      </tr>
                    </thead>
                    <tr>
                      <td colspan='4' style='border-color: #00000000; padding-left: 0; padding-right: 60px;'>
                        <div style='border: 1px solid #bcbcbc; margin-top: 0px; padding-left: 60px;'>
                          <p style='font-weight: bold; font-style: italic; text-align: left;'>Remarks:</p>
                          <p style='text-align: left;'></p>
                        </div>
                      </td>
                      <td colspan='4' style='padding: 0; margin-left: 0; border-left: #00000000;'>
                        <table align='right' class='right-table' style='margin-top: 0px; margin-left: 0px'>
                          <tr>
                            <th style='font-weight: bold;'>Subtotal</th>
                            <th style='font-weight: bold;'>750.97</th>
                          </tr>
                          <tr class='change'>
                            <td class='total' style='border-color: #00000000;'>Total</td>
                            <td>$cSymbol 750.97</td>
                          </tr>
                          <tr>
                            <td>Paid</td>
                            <td>$cSymbol 0.00</td>
                          </tr>
                          <tr>
                            <td>Balance</td>
                            <td>$cSymbol 750.97</td>
                          </tr>
                          <tr>
                            <td>Previous Balance</td>
                            <td>$cSymbol 1,572.00</td>
                          </tr>
                          <tr>
                            <td>Outstanding Amount</td>
                            <td>$cSymbol 2,322.97</td>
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
                      <td style='border-color: #00000000' width=50%>$footerText</td>
                      <td style='border-color: #00000000' width=50%>
                        <div style='float: right;'>
                          <img src="$customerSign${BKConstants.randomCacheKey()}" style=float:right;width:150px;/>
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
                  <h4 class='s7-thanks'>Thank You For Your Business</h4>
                  <div class='s6-Footer'>
                    <div class='s7-footer-circle-stack'>
                      <div class='s7-footer-circle'></div>
                      <div class='s7-footer-circle'></div>
                      <div class='s7-footer-circle'></div>
                      <div class='s7-footer-circle'></div>
                      <div class='s7-footer-circle'></div>
                    </div>
                  </div>
                </footer>
              </body>
            </html>
            """.trimIndent()
            // The placeholders appear only in the :root block, where they define custom
            // properties, and the themed rules read them through var(). These replace calls
            // therefore recolour the table header cells, the totals row and the coloured strips
            // together. String.replace with two strings does a literal, non-regex replacement of
            // every occurrence, so the square brackets need no escaping. Replacement has to run
            // after both segments are joined, since it works on the finished text. For example, a
            // null primaryColor gives "--primary-color: #E01B33;".
            html = html.replace("[background_colour_1]", color.primaryColor ?: "#E01B33")
            // This fills --secondary-color. Like the other three replacements, it falls back only
            // when the TemplateColor field is null, so an empty string produces an empty custom
            // property value instead of the default.
            html = html.replace("[background_colour_2]", color.secondaryColor ?: "#232A33")
            // This value pairs with background_colour_1: the thead cells and the change row use
            // var(--primary-fore-color) as their text colour over var(--primary-color), so the two
            // values are seen together and need to contrast.
            html = html.replace("[fore_colour_1]", color.primaryTextColor ?: "#F5F5F5")
            // This is the last placeholder to be replaced. A placeholder in the stylesheet spelled
            // differently from these four strings would reach the output unchanged, because
            // replace leaves the text as it is when it finds no match.
            html = html.replace("[fore_colour_2]", color.secondaryTextColor ?: "#F0F8FF")
            // The returned string is the whole document, with every placeholder filled. The
            // function keeps no copy, so each call repeats all the string building, both key
            // lookups and the four replacements.
            return html
        }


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

        // Builds the dummy invoice HTML for template 13 from the company details, the preview type and the colours.
        // The field named by previewType is replaced by content inside a dashed red border.
        fun createHtmlTemplate13(context: Context, color: TemplateColor, previewType: String?, content: String?,
                                 companyDetails: CompanyDetails?): String {

            // The first piece holds the doctype, the whole stylesheet and the opening of the
            // header, and it stops inside the open s8-company div right after the logo. It cannot
            // be shown alone; the middle piece closes that div and its parent. The :root block
            // declares CSS variables whose values are bracketed tokens rather than colours, and
            // those tokens are swapped for real colours at the end of the function. The @media
            // print rules apply only when printing: they fix the header and footer to the page
            // edges, set zoom to 70% instead of the screen's 85%, and use large negative margins
            // to pull the content up under the fixed header. The logo and signature URLs use the
            // android_res scheme to load app drawables, and the value of
            // BKConstants.randomCacheKey() is appended to each URL. trimIndent strips the shared
            // leading whitespace and the blank first and last lines, so no newline sits between
            // this piece and the next.
            val head = """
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

                       /* .s {margin-top: 210px !important;margin-bottom: -160px !important;margin-left: 10px !important;} */
                       .s2-s {
                         /* margin-top: 210px !important; */
                         margin-bottom: -160px !important;
                         /* margin-left: 10px !important; */
                       }

                       /* .s8-tax {width: 20%;font-size: 17px !important;background-color: black;} */
                       .s5-invoice {
                         display: flex;
                         align-items: center;
                       }

                       .s5-invoice {
                         margin-bottom: 120px;
                       }

                       .s8-footer-contact h4 {
                         font-size: 17px !important;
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

                     header {
                       /* background-color: #B0B0B0; */
                       padding: 15px 0px;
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

                     .footer {
                       display: flex;
                       justify-content: end;
                       border-top: 4px solid var(--primary-color);
                       margin-top: 100px;
                       background-color: var(--sary-color);
                     }

                     .container-head {
                       display: flex;
                       background-color: var(--primary-color);
                       align-items: center;
                       /* border-bottom: 10px solid #f4e546; */
                     }

                     /* .partition {margin-top: 20px;padding: 10px;}.partition1 {width: 35%;text-align: center;} */
                     /* S2 styles */
                     .S8-container-head {
                       /* background-color: var(--primary-color); */
                       display: flex;
                       justify-content: space-between;
                       align-items: center;
                       /* margin: 0px 60px; */
                     }

                     .s8-partition {
                       background-color: var(--primary-color);
                       color: var(--primary-fore-color);
                       padding: 0px 35px;
                     }

                     .S8-header-content {}

                     .s8-empty-div {
                       border: 2px solid rgb(63, 63, 63);
                       height: 10px;
                       margin-top: 10px;
                     }

                     .s5-PAN {
                       background-color: #FFC809;
                       height: 50px;
                       display: flex;
                       align-items: center;
                       padding: 0px 50px;
                       width: 70%;
                       color: white;
                     }

                     .s8-tax {
                       /* width: 20%; */
                       font-size: 17px;
                       text-align: center;
                       background-color: var(--primary-color);
                       color: var(--primary-fore-color);
                       height: 50px;
                       display: flex;
                       align-items: center;
                       justify-content: center;
                     }

                     .s8-empty {
                       /* background-color: #FFC809; */
                       height: 50px;
                       width: 20%;
                     }

                     .s8-Footer {
                       background-color: var(--primary-color);
                       text-align: center;
                       width: 100%;
                       color: var(--primary-fore-color);
                       padding: 10px 0px;
                     }

                     .s8-footer-contact {
                       /* padding: 10px 15px; */
                       font-size: 17px;
                     }
                     .s8-company {
                       display: flex;
                       align-items: center;
                     }
                   </style>
                 </head>
                 <body>
                   <header>
                     <div class='S8-container-head'>
                       <div class='s8-partition s8-partition1'>
                         <div class='s8-company'>
                          <img src="file:///android_res/drawable/dummy_logo.jpg${BKConstants.randomCacheKey()}" width='75px' align=right/>
                           <br>
            """.trimIndent()


            // Collects the markup in order. It starts as the head piece, then gets the company
            // block appended, and is finally joined with the body piece.
            var bodyTop = head

            // The safe-call chain makes the condition false when companyDetails is null, when
            // address1 is null or when address1 is empty, so all three cases fall back to the
            // fixed sample address. Only a non-empty first line makes the real address appear.
            val address = if (companyDetails?.address1?.isNotEmpty() == true) {
                // Puts the two address lines into one HTML fragment with a line break between
                // them. For example, address1 "A" and address2 "B" give "A <br> B" inside the
                // header h3.
                companyDetails?.address1  + " <br> " + companyDetails?.address2 + ""
            }
            else {
                "Barakhamba Road, New Delhi"
            }

            // Adds the company name and the address from above into the header. It then closes the
            // s8-company and s8-partition divs that the head piece left open, so it must come
            // right after the head and before the body piece.
            val middle = """
                           <h3 style='font-size: 17px; font-weight: white; margin-top: 40px; padding: 0px 30px;'>
                             <span style='font-size: 20px;'>${companyDetails?.companyName}</span> <br>${address}
                           </h3>
                         </div>
                       </div>
            """.trimIndent()

            // Appending here keeps the open/close nesting correct. If this piece were put after
            // middleContent1, the company block would land after the closing html tag.
            bodyTop += middle

            // The phone starts from the company details and may later be replaced by the preview
            // content. It is a var so that the previewType branch below can overwrite it.
            var phone = companyDetails?.phoneNumber
            // Only null triggers the fallback. An empty phone string is kept and renders as an
            // empty value after "PH:".
            if (phone == null) {
                // The fallback applies when companyDetails itself is null as well as when only its
                // phone number is null, because the safe call gives null in both cases.
                phone = "9999999999"
            }

            // Follows the same rule as the phone: the company email, or the preview content, or a
            // fallback.
            var email = companyDetails?.emailID
            // As with the phone, only null counts as missing. An empty email string prints nothing
            // after "Email:".
            if (email == null) {
                // Fills the header contact line when no email is known, so the preview never shows
                // a bare label.
                email = "contact@company.example"
            }

            // A fixed sample value for the "Invoice No" cell. It is a var so that the prefix
            // preview can replace it with the caller's content.
            var invoicePrefix = "INV9"

            // Reads the default footer from string resources, which is the only use of context in
            // this function. The prefix preview can replace it with caller content.
            var footerText = context.getString(R.string.invoice_footer_default)

            // The if/else-if chain means at most one field is replaced per call. A previewType
            // that is null or matches none of the four values leaves all defaults in place and
            // never uses content.
            if (previewType == "invoice_preview_phone") {
                // Phone, email and prefix sit in the middle of a line of text, so they are wrapped
                // in an unknown element that displays inline. That way the dashed red border
                // surrounds just the new value without breaking the line.
                phone = "<normal style='border-style: dashed; border-width:5px; border-color: red;'>$content</normal>"
            }
            else if (previewType == "invoice_preview_email") {
                // The email gets the same highlighted inline wrapper. Because the replacement
                // happens before the body piece is built, the wrapper lands in the header contact
                // line.
                email = "<normal style='border-style: dashed; border-width:5px; border-color: red;'>$content</normal>"
            }
            else if (previewType == "invoice_preview_prefix") {
                // The prefix replacement goes into the "Invoice No" cell of the info table,
                // highlighted the same way.
                invoicePrefix = "<normal style='border-style: dashed; border-width:5px; border-color: red;'>$content</normal>"
            }
            else if (previewType == "invoice_preview_footer") {
                // The footer text fills a whole table cell, so it uses a block-level div. The
                // dashed border then boxes the full width of the footer text rather than a single
                // line.
                footerText = "<div style='border-style: dashed; border-width:5px; border-color: red;'>$content</div>"
            }

            // The last piece finishes the header (contact details, the fixed tax registration line
            // and the "Invoice" banner) and then closes the body and html tags, so it must come
            // last. The sample line items are consistent with each other. Row 1: 500.00 at 14%
            // CGST and 14% SGST gives 70.00 each, so 500 + 70 + 70 = 640.00. Row 2: 99.00 less
            // 4.95 discount is 94.05, and 9% of that is 8.4645, shown as 8.46 per tax, so 94.05 +
            // 16.92 = 110.97. The total is 640.00 + 110.97 = 750.97, and adding the previous
            // balance of 1,572.00 gives the outstanding 2,322.97.
            val middleContent1 = """
                       <div class='S8-header-content'>
                         <div class='s8-contact' style=' margin-top: 25px;'>
                           <div style='padding-right:20px ; padding-bottom:10px ; text-align: right;'> PH: ${phone} <br>Email: ${email} <br> 05AAACG2115R1ZN </h4>
                           </div>
                           <div class='s8-tax'>
                             <h2>Invoice</h2>
                           </div>
                         </div>
                       </div>
                     </div>
                     <div class='s8-empty-div'></div>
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
                               <td width=32%>: ${invoicePrefix}</td>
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
                                 <br>Ramesh <br>&#x2709; abc@gmail.com <br>&#9742; 61616494959 <br>Place Of Supply: 07-Delhi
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
                         <td style='border-color: #00000000' width=50%>$footerText</td>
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
                     <div class='s8-Footer'>
                       <div class='s8-footer-contact'>
                         <h4 style='font-size: 17px;'>Thank You For Your Business</h4>
                       </div>
                     </div>
                   </footer>
                 </body>
                 </html>
            """.trimIndent()

            // Joins the header part with the body. Only this combined string contains every colour
            // token and the full closed document.
            var html = bodyTop + middleContent1

            // Each replace swaps every occurrence of its token in the joined document, not just in
            // the stylesheet. A bracketed token that appears inside company details, preview
            // content or footer text is therefore replaced too. A null primaryColor falls back to
            // a fixed red, which then colours the table headers, the banner, the partitions and
            // the total cell through var(--primary-color).
            html = html.replace(oldValue = "[background_colour_1]", newValue = color.primaryColor ?: "#E01B33")
            // Fills --secondary-color from secondaryColor, or from a fixed dark fallback when that
            // is null. The replacements run one after another on the result of the previous step,
            // so their order does not matter as long as no colour value itself contains a token.
            html = html.replace(oldValue = "[background_colour_2]", newValue = color.secondaryColor ?: "#232A33")
            // Sets the text colour used on primary-coloured areas such as table headers, the tax
            // banner and the page footer. It falls back to a near-white value when
            // primaryTextColor is null, so the text stays readable on the default red.
            html = html.replace(oldValue = "[fore_colour_1]", newValue = color.primaryTextColor ?: "#F5F5F5")
            // Fills --secondary-fore-color, using a fixed light fallback when secondaryTextColor
            // is null. After this step no bracketed colour token from the stylesheet is left.
            html = html.replace(oldValue = "[fore_colour_2]", newValue = color.secondaryTextColor ?: "#F0F8FF")

            // Returns the finished document as a single string, with no files written and nothing
            // cached, so each call rebuilds it fully from its arguments.
            return html
        }
    }
}
