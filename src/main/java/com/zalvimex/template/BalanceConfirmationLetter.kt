/*
 * Builds the HTML for a balance confirmation letter from a BalanceConfirmationModel, reading
 * display settings from the shared preferences returned by Singleton on every call.
 * getDetailsHeader and getDetailsFooter return table and footer fragments with no html or body
 * wrapper, so the caller has to embed them. getHtmlReport returns a complete standalone page with
 * inline CSS. All three pass dates through getDateFormat, which uses the Nepali calendar or
 * dh.dateSqliteToNormal depending on the nepaliDatePref flag. No state is kept between calls, so
 * the calls can come in any order.
 */
package com.zalvimex.template

import android.content.Context
import android.content.SharedPreferences
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.model.BalanceConfirmationModel
import com.rensavik.dateconverter.DateConverter
import java.io.File
import java.text.NumberFormat

class BalanceConfirmationLetter {

    /**
     * Every function sits in the companion object, so callers use the class name and never create
     * an instance.
     */
    companion object {

        /**
         * Returns an eight-column table holding the letter date, a From block for the company, a
         * To block for the customer, the subject line and the period sentence; the tax number
         * label comes from taxNoInvoicePref and falls back to R.string.tax_no.
         */
        fun getDetailsHeader(
            context: Context,
            dh: DataHelper,
            balanceConfirmationModel: BalanceConfirmationModel
        ): String {
            // Read on each call, so a changed preference shows up in the next header that is
            // built.
            val pref: SharedPreferences = Singleton.getSharedPreferences(context)
            var detailsHeader = ""

            // The email and phone parts are each added only when their value is non-blank. The
            // customer tax line is also optional, but the company tax line is always written. Any
            // missing date becomes an empty string through getDateFormat.
            detailsHeader += "<table width=100%>" +
                    "      <thead>" +
                    "        <tr>" +
                    "          <th colspan=8>&nbsp;" +
                    " <div style='width:100%; text-align:right;'>" +
                    "              <b>Date:</b> ${getDateFormat(context, dh, balanceConfirmationModel.date)}" +
                    "            </div>" +
                    "          </th>" +
                    "        </tr>" +
                    "        <tr>" +
                    "          <td style='text-align:left;' colspan=4>" +
                    "            <b>From</b>" +
                    "            <br>${balanceConfirmationModel.companyName}<BR>${balanceConfirmationModel.companyAddress}" +
                    "<br>" +
                    (if (balanceConfirmationModel.companyEmail != null && !balanceConfirmationModel.companyEmail
                            .isNullOrBlank()
                    ) "&#x2709; ${balanceConfirmationModel.companyEmail}, " else "") +
                    (if (balanceConfirmationModel.companyPhone != null && !balanceConfirmationModel.companyPhone
                            .isNullOrBlank()
                    ) "&#x2706; ${balanceConfirmationModel.companyPhone}" else "") +
                    " <br>" + pref.getString(
                "taxNoInvoicePref",
                context.getString(R.string.tax_no)
            ) + ": ${balanceConfirmationModel.companyPanNo}" +
                    "<br>&nbsp;" +
                    "          </td>" +
                    "          <td style='text-align:left;' colspan=4>" +
                    "            <b>To</b>" +
                    "            <br>${balanceConfirmationModel.customerName}" +
                    (if (balanceConfirmationModel.customerPanNo != null && !balanceConfirmationModel.customerPanNo
                            .isNullOrBlank()
                    ) "        <br>" + pref.getString(
                        "taxNoInvoicePref",
                        context.getString(R.string.tax_no)
                    ) + ": ${balanceConfirmationModel.customerPanNo}" else "") +
                    "          </td>" +
                    "        </tr>" +
                    "      </thead>" +
                    "      <tbody>" +
                    "        <tr>" +
                    "          <td style='text-align:left; width=100%' colspan=8>" +
                    "            <br>Dear Sir," +
                    "          </td>" +
                    "        </tr>" +
                    "        <tr>" +
                    "          <td style='text-align:center; width=100%' colspan=8>" +
                    "            <b>" +
                    "              <u>SUB : STATEMENT OF ACCOUNT</u>" +
                    "            </b>" +
                    "          </td>" +
                    "        </tr>" +
                    "        <tr>" +
                    "          <td style='text-align:left; width=100%' colspan=8>Given Below is the details of your Account as Standing in my/our Books of Accounts for the period <b>${getDateFormat(context, dh, balanceConfirmationModel.startDate)}</b> To <b>${
                        getDateFormat(
                            context,
                            dh,
                            balanceConfirmationModel.endDate
                        )
                    }</b>" +
                    "          </td>" +
                    "        </tr>" +
                    "        <tr>" +
                    "          <td style='text-align:left; width=100%' colspan=8>Kindly return 3 copies stating your I.T. Permanent A/c No., duly signed and sealed, in confirmation of the same. Please note that if no reply is received from you within a week, it will be assumed that you have accepted the statement shown below</td>" +
                    "        </tr>" +
                    "        <tr>" +
                    "          <td style='text-align:left; width=100%' colspan=8>&nbsp;</td>" +
                    "        </tr>" +
                    "      </tbody>" +
                    "    </table>"

            return detailsHeader
        }


        /**
         * Returns a footer fragment with the company name under "Yours faithfully", the customer's
         * confirmation sentence, an optional signature image and the authorised signatory label
         * underneath.
         */
        fun getDetailsFooter(
            context: Context, balanceConfirmationModel: BalanceConfirmationModel
        ): String {
            val pref: SharedPreferences = Singleton.getSharedPreferences(context)
            var footer = ""
            // The elvis operator catches a null from getString, so the label is always a non-null
            // String that ends up as the resource text or the stored value.
            val authSignLabel: String = pref.getString(
                "authorizedSingatureLabelPref",
                context.getString(R.string.authorized_signatory)
            ) ?: context.getString(R.string.authorized_signatory)
            // The flag defaults to true, so the signature is shown unless the user has turned it
            // off.
            val isCompSign =
                pref.getBoolean("companySignPref", true)
            val compSignPath = balanceConfirmationModel.signPath

            // The img tag is written only when all four checks pass, in this order: signPath is
            // non-null, it is non-empty, companySignPref is true, and a file exists at that path
            // when the footer is built. A deleted file drops the image but keeps the label. The
            // value from BKConstants.randomCacheKey() is joined straight onto the path inside the
            // file URL.
            footer =
                "<footer>" + "      <br>" + "      <table width=100%>" + "        <tr>" + "          <td width=60%>&nbsp;</td>" + "          <td width=40%; align=right valign=top>Yours faithfully <br>" + "            <b>${balanceConfirmationModel.companyName}</b>" + "          </td>" + "        </tr>" + "        <tr>" + "          <td>I/We confirm and certify that the above statement of A/c received from you is true and correct. <br>&nbsp; </td>" + "          <td align=right valign=bottom>" + ((if (compSignPath != null && compSignPath.isNotEmpty() && isCompSign && File(
                    compSignPath
                ).exists()
            ) "            <img src='file://${compSignPath}${BKConstants.randomCacheKey()}'" + " style = 'height:100px;'" + " alt='Thank You Image'>"
            else "") + "            <br>${authSignLabel}") + "          </td>" + "        </tr>" + "      </table>" + "    </footer>"



            return footer
        }

        /**
         * Builds the full letter page: a header with company details and two divider rules, the
         * dated recipient block, the subject and period text, the opening balance, a table of
         * sales and purchase amounts plus the due balance, a thank-you row with an optional
         * signature, and two signature blocks. Every amount goes through the numberFormat passed
         * in, and the currency symbol is put in front of it.
         */
        fun getHtmlReport(
            context: Context,
            dh: DataHelper,
            balanceConfirmationModel: BalanceConfirmationModel,
            numberFormat: NumberFormat
        ): String {
            var htmlReport = ""
            val pref: SharedPreferences = Singleton.getSharedPreferences(context)
            // The string template always gives a non-null String here; when the preference is
            // absent the default "$" is used.
            val currencySymbol = "${pref.getString("currencySymbolPref", "$")}"
            // This reads the same key that getDateFormat reads, so the financial-year labels and
            // the printed dates follow the same calendar setting within one call.
            var useNepaliDat =
                pref.getBoolean("nepaliDatePref", false)
            val taxNoLabel = pref.getString(
                "taxNoInvoicePref", context.getString(R.string.tax_no)
            )
            val isCompSign =
                pref.getBoolean("companySignPref", true)
            val compSignPath = balanceConfirmationModel.signPath
            // An empty date string is printed wherever the letter date appears, both in the Date
            // line and in the subject.
            var daymiti = if(balanceConfirmationModel.date!=null && !balanceConfirmationModel.date.isNullOrBlank()) getDateFormat(context, dh, balanceConfirmationModel.date) else ""

            // The financial year is expected as two integers joined by a hyphen; yrs[0] and yrs[1]
            // are parsed with toInt, so a value without a hyphen or with non-numeric parts throws
            // instead of producing a report. For example, "2023-2024" gives startYr 2023 and endYr
            // 2024.
            val fnYear:String = BKConstants.getCurrentFinancialYear(balanceConfirmationModel.date, balanceConfirmationModel.finYear)
            val yrs = fnYear.split("-")
            var startYr = yrs[0].toInt()
            var endYr = yrs[1].toInt()

            // With the Nepali calendar on, each Gregorian year is replaced by the Nepali year that
            // contains April 1 of that year; these values are printed as the audit period
            // startYr/endYr.
            if (useNepaliDat) {
                 startYr = getFinYear(yrs[0].toInt())
                 endYr = getFinYear(yrs[1].toInt())
            }


            // The CSS classes defined below (container, header, content, thankyou, signature,
            // divider-black, divider-red, red-italic) are used only by the markup in this same
            // string, so a renamed class has to be changed in both places. The due-balance row
            // spans three columns to line up under the four-column rows above it.
            htmlReport += "<html>" +
                    "<head>" +
                    "<meta http-equiv='content-type' content='text/html; charset=UTF-8' name='viewport' content='width=device-width'>" +
                    "    <title>Balance Confirmation</title>" +
                    "    <style>" +
                    "      body {" +
                    "        font-family: Arial, sans-serif;" +
                    "        margin: 0;" +
                    "        padding: 0;" +
                    "        background-color: white;" +
                    "      }" +
                    "      .container {" +
                    "        width: 90%;" +
                    "        margin: 20px auto;" +
                    "        background-color: white;" +
                    "        padding-left: 20px;" +
                    "        padding-right: 20px;" +
                    "      }" +
                    "      .header {" +
                    "        text-align: center;" +
                    "        margin-bottom: 20px;" +
                    "      }" +
                    "      .content {" +
                    "        margin-top: 20px;" +
                    "      }" +
                    "      .content .date {" +
                    "        text-align: right;" +
                    "        margin-bottom: 20px;" +
                    "        font-size: 14px;" +
                    "      }" +
                    "      .content h3 {" +
                    "        text-align: center;" +
                    "        margin-bottom: 10px;" +
                    "      }" +
                    "      .content table {" +
                    "        width: 100%;" +
                    "        border-collapse: collapse;" +
                    "        margin: 20px 0;" +
                    "      }" +
                    "      .content table th," +
                    "      .content table td {" +
                    "        border: 1px solid #ddd;" +
                    "        padding: 10px;" +
                    "        text-align: left;" +
                    "      }" +
                    "      .content table th {" +
                    "        background-color: #f2f2f2;" +
                    "      }" +
                    "      .signature {" +
                    "        display: flex;" +
                    "        justify-content: space-between;" +
                    "        margin-top: 50px;" +
                    "      }" +
                    "      .signature div {" +
                    "        width: 45%;" +
                    "        text-align: center;" +
                    "        border-top: 1px dashed #000;" +
                    "        padding-top: 10px;" +
                    "      }" +
                    "      .thankyou {" +
                    "        display: flex;" +
                    "        justify-content: space-between;" +
                    "      }" +
                    "      .thankyou div {" +
                    "        width: 45%;" +
                    "        text-align: center;" +
                    "        padding-top: 10px;" +
                    "      }" +
                    "      .thankyou img {" +
                    "        margin-top: 10px;" +
                    "        max-width: 100%;" +
                    "        height: 100px;" +
                    "      }" +
                    "      .divider-black {" +
                    "        border-top: 1px solid black;" +
                    "        margin-top: 0px;" +
                    "      }" +
                    "      .divider-red {" +
                    "        border-top: 3px solid red;" +
                    "        margin-top: -7px;" +
                    "      }" +
                    "      .red-italic {" +
                    "        color: red;" +
                    "        font-style: italic;" +
                    "        padding: 0;" +
                    "        margin: 0;" +
                    "      }" +
                    "    </style>" +
                    "  </head>" +
                    "  <body>" +
                    "    <div class='container'>" +
                    "      <!-- Header Section -->" +
                    "      <div class='header'>" +
                    "        <h2>${balanceConfirmationModel.companyName}</h2>" +
                    "        <p>${balanceConfirmationModel.companyAddress}</p>" +
                    "        <p>${taxNoLabel}: ${balanceConfirmationModel.companyPanNo}</p>" +
                    "        <hr class='divider-black'>" + "        <hr class='divider-red'>" +
                    "      </div>" + "      <!-- Content Section -->" +
                    "      <div class='content'>" +
                    "        <!-- Right-Aligned Date -->" +
                    "        <div class='date'>Date: ${daymiti}</div>" +
                    "        <!-- Center-Aligned Subject -->" +
                    "        <p>To:</p>" +
                    "        <p>" + "          <strong>${balanceConfirmationModel.customerName}</strong>" +
                    "        </p>" +
                    (if (balanceConfirmationModel.customerPanNo != null && !balanceConfirmationModel.customerPanNo
                            .isNullOrBlank()
                    ) "        <p>${taxNoLabel}: ${balanceConfirmationModel.customerPanNo}</p>" else "") +
                    "        <h3>Subject: Confirmation of Balance as on ${daymiti}</h3>" +
                    "        <p>Dear Sir/Madam,</p>" +
                    "        <p style='text-indent: 20px;'>With reference to the above subject, please note that we are in the process of reconciling our records with your account for audit (${startYr}/${endYr}) of our financial statements. In connection therewith, our books of account show the following transactions during the period ${getDateFormat(context, dh, balanceConfirmationModel.startDate)} To ${
                        getDateFormat(
                            context,
                            dh,
                            balanceConfirmationModel.endDate
                        )
                    }. </p>" +
                    "        <p class='red-italic'>Opening Balance : ${currencySymbol} ${numberFormat.format(balanceConfirmationModel.openingBalance)}/- </p>" +
                    "        <!-- Table Section -->" +
                    "        <table>" +
                    "          <tbody>" +
                    "            <tr>" +
                    "              <td>Taxable Amount - Sales</td>" +
                    "              <td>${currencySymbol} ${numberFormat.format(balanceConfirmationModel.taxableAmtSales)}/-</td>" +
                    "              <td>Taxable Amount - Purchase</td>" +
                    "              <td>${currencySymbol} ${numberFormat.format(balanceConfirmationModel.taxableAmtPurchase)}/-</td>" +
                    "            </tr>" +
                    "            <tr>" +
                    "              <td>VAT - Sales</td>" +
                    "              <td>${currencySymbol} ${numberFormat.format(balanceConfirmationModel.vatSales)}/-</td>" +
                    "              <td>VAT - Purchase</td>" +
                    "              <td>${currencySymbol} ${numberFormat.format(balanceConfirmationModel.vatPurchase)}/-</td>" +
                    "            </tr>" +
                    "            <tr>" +
                    "              <td>Total Amount - Sales</td>" +
                    "              <td>${currencySymbol} ${numberFormat.format(balanceConfirmationModel.totalAmtSales)}/-</td>" +
                    "              <td>Total Amount - Purchase</td>" +
                    "              <td>${currencySymbol} ${numberFormat.format(balanceConfirmationModel.totalAmtPurchases)}/-</td>" +
                    "            </tr>" +
                    "            <tr>" +
                    "              <td>Due Balance as on ${getDateFormat(context, dh, balanceConfirmationModel.dueBalanceDate)
                        }</td>" +
                    "              <td colspan='3'>${currencySymbol} ${numberFormat.format(balanceConfirmationModel.dueBalance)}/-</td>" +
                    "            </tr>" +
                    "          </tbody>" +
                    "        </table>" +
                    "        <!-- Footer Section -->" +
                    "        <p> Please note that if no reply is received from you within 7 days, it will be assumed that you have accepted the balance shown on table. </p>" +
                    "      </div>" +
                    "      <div class='thankyou'>" +
                    "        <div>" +
                    "          <p>Thanking You!!</p>" +
                    (if (compSignPath != null && compSignPath.isNotEmpty() && isCompSign && File(compSignPath).exists())
                        "<img src='file://${compSignPath}${BKConstants.randomCacheKey()}' style = 'height:100px;' alt='Thank You Image'>"
                    else "") +
                    "        </div>" +
                    "        <div>" +
                    "          <p>Acceptance by Signing & affixing</p>" +
                    "        </div>" +
                    "      </div>" +
                    "      <!-- Signature Section -->" +
                    "      <div class='signature'>" +
                    "        <div>" +
                    "          <p>Finance Department</p>" +
                    "          <p><b>${balanceConfirmationModel.companyName}</b></p>" +
                    "        </div>" +
                    "        <div>" +
                    "          <p>Finance Department</p>" +
                    "          <p><b>${balanceConfirmationModel.customerName}</b></p>" +
                    "        </div>" +
                    "      </div>" +
                    "    </div>" +
                    "  </body>" +
                    "</html>"
            // The HTML is returned as a single string; nothing is written to a file or cached.
            return htmlReport
        }

        /**
         * Returns "" for a null or blank date, so callers can place the result directly into HTML.
         * Otherwise it formats the date for display in the calendar chosen by nepaliDatePref.
         */
        private fun getDateFormat(context: Context, dh: DataHelper, date: String?): String {

            if (date == null || date.isNullOrBlank()) {
                return ""
            }
            // Read on every call rather than passed in, so every caller gets the current setting.
            val pref: SharedPreferences = Singleton.getSharedPreferences(
                context
            )
            val useNepaliDate = pref.getBoolean("nepaliDatePref", false)

            // In the Nepali branch the result is "year monthName day", with the month name taken
            // from the string resource id that DateConverter.getNepaliMonth returns.
            return if (useNepaliDate) {
                val nep = Singleton.getDateConverterInstance()
                // The input is split on "-" and the first three parts are read as year, month and
                // day, so "2024-04-13" becomes 2024, 4, 13. Fewer than three parts, or non-numeric
                // parts, throw an exception.
                val sd = date.split("-")
                val nepDate = nep.getNepaliDate(
                    sd[0].toInt(),
                    sd[1].toInt(),
                    sd[2].toInt()
                )
                nepDate.year.toString() + " " + context.resources.getString(
                    DateConverter.getNepaliMonth(nepDate.month)
                ) + " " + nepDate.day
            } else dh.dateSqliteToNormal(
                date
            )

        }

        /**
         * Converts April 1 of the given Gregorian year to a Nepali date and returns only its year;
         * getHtmlReport uses this to relabel both ends of the financial year.
         */
        private fun getFinYear(yr: Int): Int {
            // The initial 0 is always overwritten by the converted year before it is returned.
            var nepyear = 0
            val nepaliDate = Singleton.getDateConverterInstance()
                .getNepaliDate(
                    yr,
                    4,
                    1
                )
            nepyear = nepaliDate.year
            return nepyear
        }

    }


}
