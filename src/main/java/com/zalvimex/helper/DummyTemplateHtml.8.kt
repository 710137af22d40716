/*
 * Builds one complete HTML page showing a sample invoice in template 11's layout. The page uses
 * fixed sample line items and totals, but takes the company's name, phone, email and address when
 * they are given. The single companion function assembles the page from two raw string segments.
 * The first holds the head, the stylesheet and the start of the header; the second holds the
 * contact block, the invoice tables and the footer. Between the two, at most one field can be
 * replaced by caller text inside a red dashed frame, and the colour placeholders in the stylesheet
 * are filled in last, on the finished text.
 */
package com.zalvimex.helper

import android.content.Context
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.model.CompanyDetails
import com.zalvimex.model.TemplateColor

/**
 * The class has no fields and no instance members, and all the work is in its companion, so
 * callers use DummyTemplateHtml.createHtmlTemplate11(...) without creating an instance. Every call
 * builds a new string from scratch and reads only its own arguments, so separate calls share no
 * state and need no set order.
 */
class DummyTemplateHtml {

    /**
     * The companion gives static-style access to the builder. It declares no properties, so
     * nothing is cached or carried from one call to the next, and the whole document and its four
     * colour replacements are rebuilt on every call.
     */
    companion object{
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

    }
}
