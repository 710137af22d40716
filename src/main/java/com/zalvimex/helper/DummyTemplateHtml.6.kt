/*
 * Produces a complete HTML page for one sample invoice layout, so the layout can be previewed
 * before any real invoice data exists. The page holds fixed example rows and totals plus whatever
 * company details the caller has saved. The single method first resolves each company value,
 * falling back to built-in sample values. It can then replace one value with caller-supplied text
 * wrapped in a dashed border, so the field being edited stands out. It joins three raw string
 * pieces into the page and finally fills the four colour placeholders in the CSS :root block;
 * nothing is kept between calls.
 */
package com.zalvimex.helper

import android.content.Context
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.model.CompanyDetails
import com.zalvimex.model.TemplateColor

/**
 * Has no instance state and declares no instance members. All the work happens in the companion
 * object, so callers never construct it.
 */
class DummyTemplateHtml {
    /**
     * Members here are reached through the class name, as
     * DummyTemplateHtml.createHtmlTemplate9(...). The function reads only its parameters, a string
     * resource and BKConstants.randomCacheKey(). Repeated calls with the same inputs therefore
     * build the same markup, apart from what that key call contributes.
     */
    companion object {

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
    }
}
