package com.zalvimex.helper

import android.content.Context
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.model.CompanyDetails
import com.zalvimex.model.TemplateColor

/**
 * Holds no instance state. The only function sits in the companion object, so callers reach it
 * through the class name without creating an instance first.
 */
class DummyTemplateHtml {
    /**
     * Everything here is stateless, so the builder can be called any number of times, from any
     * caller, with no setup and no required call order.
     */
    companion object {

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

    }
}
