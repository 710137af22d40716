/*
 * Builds a complete, self-contained HTML invoice preview for one template layout, filled with
 * fixed sample data and made into a single string. The company details fill the header, and a
 * preview type can swap one field (phone, email, invoice prefix or footer text) for
 * caller-supplied content inside a dashed red box. The page is assembled from three raw-string
 * pieces that must be joined in order, because each piece leaves elements open that the next one
 * closes. Colour placeholders in the stylesheet are replaced only once the pieces have been
 * joined, so the colour choice applies to the whole document at once.
 */
package com.zalvimex.helper

import android.content.Context
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.model.CompanyDetails
import com.zalvimex.model.TemplateColor

/**
 * Holds no state of its own; it only groups the builder function, so every call starts from
 * scratch and the result depends only on its arguments and the string resource.
 */
class DummyTemplateHtml {

    /**
     * Keeping the builder in a companion object lets callers reach it through the class name
     * without creating an instance, since the function reads no instance state.
     */
    companion object {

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
