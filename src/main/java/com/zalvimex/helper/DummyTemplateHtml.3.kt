/*
 * Builds a complete HTML invoice page from fixed sample data, used to show what a colour template
 * looks like and to preview one edited field in place. The single function concatenates three
 * raw-string fragments: the head with all CSS and the start of the company header, then the
 * address line, then everything from the phone and email line to the footer. They must be appended
 * in that order, because each fragment closes tags the previous one opened. Company details supply
 * the name, address and contacts, and the preview type picks at most one field to replace with the
 * caller's content inside a dashed outline. Only after the page is complete are its four colour
 * placeholders swapped for the template's colours. Nothing is kept between calls: the result
 * depends only on the arguments, one string resource and whatever randomCacheKey returns for the
 * two image URLs.
 */
package com.zalvimex.helper

import android.content.Context
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.model.CompanyDetails
import com.zalvimex.model.TemplateColor

/**
 * Has no fields and no instance members; all the work sits in the companion, so callers use
 * DummyTemplateHtml.createHtmlTemplate6 on the class name and never construct an instance.
 */
class DummyTemplateHtml {

    /**
     * The companion holds only the builder, and nothing in it is cached or shared. Every call
     * therefore rebuilds the whole page, including the CSS, from scratch.
     */
    companion object {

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
    }
}
