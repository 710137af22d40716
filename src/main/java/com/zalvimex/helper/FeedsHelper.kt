/*
 * Builds the dashboard feed cards for the current day, handles taps on them, and registers the
 * recurring feed notifications, logging each card shown or tapped to analytics. getFeeds checks
 * today's date against the GST settings, the financial-year start held by DataHelper, a discount
 * flag and last month's payment vouchers, adding one NewFeedsModel with a string tag for each case
 * that matches. onItemClick switches on that same tag string, so the tag values written in
 * getFeeds and the branch labels in onItemClick must stay identical. The members hold no state of
 * their own; callers pass in the Context and, where needed, the DataHelper.
 */
package com.zalvimex.helper

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.DisplayGSTR3B
import com.zalvimex.EnterVoucher
import com.zalvimex.EnterVoucherMultiple
import com.zalvimex.MyNotificationManager
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.model.NewFeedsModel
import com.zalvimex.simpleinvoiceview.CreateContraActivity
import com.zalvimex.simpleinvoiceview.CreateExpenseActivity
import com.zalvimex.vas.VasActivity
import com.flurry.android.FlurryAgent
import java.util.Calendar
import java.util.HashMap

class FeedsHelper {

    companion object {

        /**
         * Returns the cards that apply today, in the order of the checks below: GSTR-3B, financial
         * year, discount, then one card per matching expense voucher.
         */
        fun getFeeds(
            context: Context,
            dh: DataHelper,
            prefs: SharedPreferences,
        ): ArrayList<NewFeedsModel> {

            val list = ArrayList<NewFeedsModel>()

            // All checks share this one try block, so any exception ends the scan early and the
            // caller gets only the cards added before it, or an empty list.
            try {
                val cal = Calendar.getInstance()
                val dOfMonth = cal[Calendar.DAY_OF_MONTH]
                // Calendar.MONTH is zero-based (0 is January), so the month values compared below
                // are zero-based too.
                val monthOfYr = cal[Calendar.MONTH]
                val yr = cal[Calendar.YEAR]

                // on 19th & 20th of every month
                if (dh.isGst() && !dh.isCompositionOn()) {
                    // Shown only when isGst is true and composition is off, and then only on days
                    // 19 and 20 of any month.
                    if (dOfMonth == 19 || dOfMonth == 20) {
                        list.add(NewFeedsModel(R.drawable.feed_gst, context.getString(R.string.feed_title_gstr3b), "", "feed_tag_gstr3b"))
                        displayFlurryEvent(context, "GSTR3B")
                    }
                }

                // on start/end dt for fin yr
                val finYr = dh.finYear
                // finYear is read as year-month-day parts separated by hyphens. A null value
                // throws at the !! operator. Fewer than three parts or a non-numeric part also
                // throws. Because the exception is caught, this check and every later check are
                // skipped.
                val arrFinYr = finYr!!.split("-").toTypedArray()
                val s_yr = arrFinYr[0].toInt()
                // The stored month is 1-based, so 1 is subtracted to match Calendar's zero-based
                // months.
                val s_mth = arrFinYr[1].toInt() - 1
                val s_dOfMonth = arrFinYr[2].toInt()

                cal.set(s_yr, s_mth, s_dOfMonth)
                // Stepping back one day from the start date gives the last day of the previous
                // financial year. For example, a start of month 4, day 1 gives s_mth 3, and the
                // day before it is day 31 of month index 2. Calendar carries the change across
                // month and year boundaries.
                cal.add(Calendar.DAY_OF_MONTH, -1)
                val e_dOfMonth = cal[Calendar.DAY_OF_MONTH]
                val e_monthOfYr = cal[Calendar.MONTH]

                // The year is not compared, so this card appears on the start day and the day
                // before it in every year.
                if ((dOfMonth == s_dOfMonth && monthOfYr == s_mth) || (dOfMonth == e_dOfMonth && monthOfYr == e_monthOfYr)) {
                    list.add(
                        NewFeedsModel(
                            R.drawable.feed_financial_year,
                            context.getString(R.string.feed_title_fin_year),
                            context.getString(R.string.feed_desc_fin_year),
                            "feed_tag_fin_year"
                        )
                    )
                    displayFlurryEvent(context, "Financial Year")
                }

                // check for discount notification to be displayed
                if (Singleton.isDiscountNotification()) {
                    list.add(
                        NewFeedsModel(
                            R.drawable.discount_notification_big_img,
                            context.getString(R.string.title_special_disc),
                            context.getString(R.string.msg_discount_notification),
                            "feed_tag_disc_notification"
                        )
                    )
                    displayFlurryEvent(context, "Discount")
                }

                // on the same date in past if there has been an expense voucher, prompt the user to do the same again! :)
                //first get last month date
                cal.set(yr, monthOfYr, dOfMonth)
                // The calendar was moved by the financial-year step, so the line above first
                // resets it to today before going back one month. Calendar clamps the day when the
                // earlier month is shorter: day 31 of month index 2 becomes the last day of month
                // index 1.
                cal.add(Calendar.MONTH, -1)

                val dOfMonth2 = cal[Calendar.DAY_OF_MONTH]
                val monthOfYr2 = cal[Calendar.MONTH]
                val yr2 = cal[Calendar.YEAR]

                // returnDate is given a 1-based month here, hence the +1.
                val lastYrDt = dh.returnDate(yr2, monthOfYr2 + 1, dOfMonth2)

                // Passing the same date as both the start and the end of the range limits the
                // query to vouchers on that single day. The value 6 is the same one onItemClick
                // later sends as voucher_type_subtype.
                val cursor =
                    dh.getDetailsFromVouchersGivenVoucherTypeAndDateRange(context.getString(R.string.v_type_payment), lastYrDt, lastYrDt, 6, -1)
                if (cursor != null && !cursor.isClosed) {
                    // Each row becomes its own card: the title ends with the row's debit column,
                    // and v_id is stored as a string for the duplicate action on tap. The
                    // analytics event is logged once for the batch, however many rows there are.
                    if (cursor.moveToFirst()) {
                        // there has been an expense voucher for last month's date. Hence show msg to user
                        do {
                            val fld = cursor.getString(cursor.getColumnIndex("debit"))
                            val vId = cursor.getInt(cursor.getColumnIndex("v_id"))
                            list.add(
                                NewFeedsModel(
                                    R.drawable.feed_on_this_day,
                                    context.getString(R.string.feed_title_expense) + " " + fld,
                                    context.getString(R.string.feed_desc_expense),
                                    "feed_tag_expense",
                                    vId.toString()
                                )
                            )
                        } while (cursor.moveToNext())
                        displayFlurryEvent(context, "Expense")
                    }
                }
                // The cursor is closed here only when the query returned one that is still open.
                if (cursor != null && !cursor.isClosed) {
                    cursor.close()
                }
            } catch (e: Exception) {

            }

            // Returns an empty list when no check matched.
            return list
        }

        /**
         * Sends the event named "Dashboard" to both Flurry and MixPanelUtils, with the key "Feeds"
         * set to "Display " plus the given label. clickedFlurryEvent below sends the same event
         * with a "Clicked " prefix instead.
         */
        fun displayFlurryEvent(context: Context, event: String) {
            val params = HashMap<String, String>()
            params["Feeds"] = "Display $event"
            FlurryAgent.logEvent("Dashboard", params)

            MixPanelUtils.track(context, "Dashboard", params)
        }

        fun clickedFlurryEvent(context: Context, event: String) {
            val params = HashMap<String, String>()
            params["Feeds"] = "Clicked $event"
            FlurryAgent.logEvent("Dashboard", params)

            MixPanelUtils.track(context, "Dashboard", params)
        }

        /**
         * Dispatches on the card's tag. A tag with no branch here matches nothing, so it opens no
         * screen and logs no click.
         */
        fun onItemClick(context: Context, newFeedsModel: NewFeedsModel, dh: DataHelper) {
            when (newFeedsModel.tag) {
                "feed_tag_transfer_money" -> {
                    clickedFlurryEvent(context, "Tips")

                    // display contra screen
                    val intent: Intent

                    // Accounting builds open the full voucher screen and other builds open the
                    // simpler contra screen. Both receive the contra voucher type as an extra.
                    if (Singleton.isAccountingApplication(context)) {
                        intent = Intent(context, EnterVoucher::class.java)
                    } else {
                        intent = Intent(context, CreateContraActivity::class.java)
                    }

                    intent.putExtra("voucher_type", context.getString(R.string.v_type_contra))
                    context.startActivity(intent)
                }
                "feed_tag_facebook" -> {
                    clickedFlurryEvent(context, "Facebook")
                    // find if facebook url is set or not
                    var url = BKConstants.getUrlFromServer(context, "url_BK_facebook")
                    // The server-provided URL is used first. The built-in page is used only when
                    // BKConstants.isEmpty reports no URL was set.
                    if (BKConstants.isEmpty(url)) {
                        url = "https://www.facebook.com/ExamplePage"
                    }
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
                "feed_tag_disc_notification" -> {
                    clickedFlurryEvent(context, "Discount")

                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/log-me-in/")))
                }
                "feed_tag_ratings" -> {
                    clickedFlurryEvent(context, "Rating")
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zalvimex")))
                }
                "feed_tag_support" -> {
                    clickedFlurryEvent(context, "Support")

                    // check if whatsapp is installed or not
                    val number = BKConstants.getSupportNumber(context, "+910000000000")
                    // The wa.me path takes the number without its '+' sign, and the query prefills
                    // "Hi" as the message. The !! operator throws if getSupportNumber returns
                    // null, and this method has no catch block, so the exception reaches the
                    // caller.
                    val url = "https://wa.me/" + number!!.replace("+", "") + "?text=Hi"
                    val whatsappIntent = Intent(Intent.ACTION_VIEW)
                    whatsappIntent.data = Uri.parse(url)

                    val whatsAppInstalled = BKConstants.appInstalledOrNot(context, "com.whatsapp")
                    val whatsAppBusinessInstalled = BKConstants.appInstalledOrNot(context, "com.whatsapp.w4b")

                    // A target package is set only when both WhatsApp apps are installed. The
                    // saved preference, which defaults to "1", picks the consumer app, and any
                    // other value picks the business app. With one app or none installed, no
                    // package is set, so Android resolves the view intent the usual way.
                    if (whatsAppInstalled) {
                        if (whatsAppBusinessInstalled) {
                            val sp = Singleton.getSharedPreferences(context)
                            val whatsAppSharePref = sp.getString("whatsAppSharePref", "1")
                            if (whatsAppSharePref == "1") {
                                whatsappIntent.setPackage("com.whatsapp")
                            } else {
                                whatsappIntent.setPackage("com.whatsapp.w4b")
                            }
                        }
                    }
                    context.startActivity(whatsappIntent)
                }
                "feed_tag_gstr3b" -> {
                    clickedFlurryEvent(context, "GSTR3B")

                    val cal = Calendar.getInstance()
                    val dOfMonth = cal[Calendar.DAY_OF_MONTH]
                    val monthOfYr = cal[Calendar.MONTH]
                    val yr = cal[Calendar.YEAR]

                    // Today's date is turned into the first and last dates of its month, and that
                    // range is passed to DisplayGSTR3B as from_date and to_date.
                    val currDt = dh.returnDate(yr, monthOfYr, dOfMonth)
                    val intent = Intent(context, DisplayGSTR3B::class.java)
                    intent.putExtra("from_date", dh.getFirstDateOfMonth(currDt))
                    intent.putExtra("to_date", dh.getLastDateOfMonth(currDt))
                    context.startActivity(intent)
                }
                "feed_tag_vas" -> {
                    clickedFlurryEvent(context, "Value Added Services")
                    context.startActivity(Intent(context, VasActivity::class.java))
                }
                "feed_tag_window" -> {
                    clickedFlurryEvent(context, "Window Try")
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/accounting-app-for-windows")))
                }
                "feed_tag_expense" -> {
                    clickedFlurryEvent(context, "Expense")

                    val intent: Intent
                    if (Singleton.isAccountingApplication(context)) {
                        intent = Intent(context, EnterVoucherMultiple::class.java)
                    } else {
                        intent = Intent(context, CreateExpenseActivity::class.java)
                    }

                    // vId holds the voucher id taken from the card built in getFeeds, which the
                    // target screen receives as the voucher to duplicate. The subtype is sent as a
                    // Short with the same value 6 used in the getFeeds query.
                    intent.putExtra("duplicate_vch_no", newFeedsModel.vId)
                    intent.putExtra("voucher_type", context.getString(R.string.v_type_payment))
                    intent.putExtra("voucher_type_subtype", 6.toShort())
                    context.startActivity(intent)
                }
                "feed_tag_youtube" -> {
                    clickedFlurryEvent(context, "Youtube")
                    // find if youtube url is set or not
                    var url = BKConstants.getUrlFromServer(context, "url_BK_youtube")
                    if (BKConstants.isEmpty(url)) {
                        url = "https://www.youtube.com/user/ExampleChannel"
                    }
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            }
        }

        /**
         * Registers a set of feed notifications through MyNotificationManager.feedsNotification.
         * Each one carries a tag and its own trailing integer; no two calls here pass the same
         * integer. Which notifications are registered depends on the saved plan id and on
         * BKConstants.isIndia.
         */
        fun setMonthlyNotification(context: Context) {
            val sp = Singleton.getSharedPreferences(context)
            val loginPlanId = sp.getString("loginPlanId", null)
            var isNoPlan: Boolean
            // A missing plan id, or one of the listed ids, counts as having no plan. Only in that
            // case are the two window notifications, with values 5 and 15, registered.
            if (loginPlanId == null) {
                isNoPlan = true
            } else {
                when (loginPlanId) {
                    "2", "18", "19", "20", "14", "50" -> isNoPlan = true
                    else -> isNoPlan = false
                }
            }
            if (isNoPlan) {
                MyNotificationManager.feedsNotification(
                    context,
                    context.getString(R.string.feed_title_window),
                    context.getString(R.string.feed_desc_window),
                    "feed_tag_window", 5
                )
                MyNotificationManager.feedsNotification(
                    context,
                    context.getString(R.string.feed_title_window),
                    context.getString(R.string.feed_desc_window),
                    "feed_tag_window", 15
                )
            }

            // The YouTube, Facebook, support, rating and free-marketing notifications are
            // registered for every user, whatever the plan or region.
            MyNotificationManager.feedsNotification(
                context,
                context.getString(R.string.feed_title_youtube),
                "",
                "feed_tag_youtube", 7
            )

            MyNotificationManager.feedsNotification(
                context,
                context.getString(R.string.feed_title_facebook),
                "",
                "feed_tag_facebook", 17
            )

            MyNotificationManager.feedsNotification(
                context,
                context.getString(R.string.feed_title_support),
                context.getString(R.string.feed_desc_support),
                "feed_tag_support", 3
            )

            MyNotificationManager.feedsNotification(
                context,
                context.getString(R.string.feed_title_rating),
                context.getString(R.string.feed_desc_rating),
                "feed_tag_ratings", 12
            )

            // From here on, most notifications depend on BKConstants.isIndia, which is called
            // again for each one. India gets the value-added-services notification, the
            // online-payments card three times (9, 11 and 30), two financing cards, the other-apps
            // card and the cash-manager card. Other regions get the marketing-app card (10) and
            // the FAQ card (18).
            if (BKConstants.isIndia(context)) MyNotificationManager.feedsNotification(
                context,
                "Check out our new tab: Value Added Services for our other apps and partners.",
                "",
                "feed_tag_vas",
                14
            )

            if (BKConstants.isIndia(context)) MyNotificationManager.feedsNotification(
                context,
                "\uD83D\uDCE3Online Invoice Payments in Android & Windows\u203C\uFE0F",
                "\uD83D\uDCE3Fill the form and start accepting \u20B9 online payments\uD83D\uDCF1",
                "feed_tag_cash_free_service",
                9
            )

            // The marketing-app notification below is the non-India counterpart to the India-only
            // cards around it.
            if (!BKConstants.isIndia(context)) MyNotificationManager.feedsNotification(
                context,
                "Business Marketing App",
                "Now you can create impressive posts for your business with sales offer/discounts and share with your customers/clients to drive sales.",
                "feed_tag_marketing_app",
                10
            )

            if (BKConstants.isIndia(context)) MyNotificationManager.feedsNotification(
                context,
                "\uD83D\uDCE3Online Invoice Payments in Android & Windows\u203C\uFE0F",
                "\uD83D\uDCE3Fill the form and start accepting \u20B9 online payments\uD83D\uDCF1",
                "feed_tag_cash_free_service",
                11
            )

            if (BKConstants.isIndia(context)) MyNotificationManager.feedsNotification(
                context,
                "Get Instant Working Capital",
                "Sign in with KredX to unlock your tied-up invoices & avail immediate financing for your business.",
                "feed_tag_business_loan",
                13
            )

            if (!BKConstants.isIndia(context)) MyNotificationManager.feedsNotification(
                context,
                "Answer to all your queries",
                "Check out our FAQ Portal",
                "feed_tag_faq_portal",
                18
            )

            if (BKConstants.isIndia(context)) MyNotificationManager.feedsNotification(
                context,
                "Did you check our other applications?",
                "Have a look and try out other applications too.",
                "feed_tag_check_other_app",
                22
            )

            if (BKConstants.isIndia(context)) MyNotificationManager.feedsNotification(
                context,
                "Managing Cash is tedious for you?",
                "Download free Cash Manager app on your phone and make it easy.",
                "feed_tag_download_cash_manager",
                24
            )

            if (BKConstants.isIndia(context)) MyNotificationManager.feedsNotification(
                context,
                "Encash Your Tied-Up Invoices",
                "Get collateral-free working capital for your business & solve your liquidity crisis in 72* hours.",
                "feed_tag_loan_gst_service",
                26
            )

            // Unlike the cards around it, this free marketing-app notification is not gated on
            // region, so every user gets it.
            MyNotificationManager.feedsNotification(
                context,
                "Free Business Marketing App for you",
                "Now you can create impressive posts for your business with sales offer/discounts and share with your customers/clients to drive sales",
                "feed_tag_free_marketing_app",
                28
            )

            if (BKConstants.isIndia(context)) MyNotificationManager.feedsNotification(
                context,
                "\uD83D\uDCE3Online Invoice Payments in Android & Windows\u203C\uFE0F",
                "\uD83D\uDCE3Fill the form and start accepting \u20B9 online payments\uD83D\uDCF1",
                "feed_tag_cash_free_service",
                30
            )
        }
    }

}
