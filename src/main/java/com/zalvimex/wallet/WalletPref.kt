/*
 * Keeps a set of reward milestones in the app's default SharedPreferences and turns them into a
 * wallet balance. Most milestones are boolean flags that only ever get set to true here, and two
 * are counters. getWalletBalance adds 100 for each milestone met and subtracts the running total
 * recorded by setWalletUsedAmt. setWalletAmt fills in several flags from database counts on a
 * background thread. Every method dereferences sharedPreferences with !!, so the Context
 * constructor, or an assignment to that field, must come before any call.
 */
package com.zalvimex.wallet

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.Singleton

class WalletPref {
    /**
     * Null until the Context constructor or a caller assigns it; every getter and setter throws on
     * a null value.
     */
    var sharedPreferences : SharedPreferences? = null

    /**
     * Leaves sharedPreferences null, so this instance is unusable until the field is assigned.
     */
    constructor()

    constructor(context: Context){
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    }

    // This amount is after signup
    fun setSignUpAppStatus(){
        sharedPreferences!!.edit().putBoolean("wallet_signup_pref" , true).apply()
    }

    fun getSignUpAppStatus() : Boolean {
        return sharedPreferences!!.getBoolean("wallet_signup_pref" , false)
    }

    fun setCreateCompanyStatus(){
        sharedPreferences!!.edit().putBoolean("wallet_create_company_pref", true).apply()
    }

    fun getCreateCompanyStatus() : Boolean {
        return sharedPreferences!!.getBoolean("wallet_create_company_pref", false)
    }

    fun setSelectIndustryStatus(){
        sharedPreferences!!.edit().putBoolean("wallet_select_industry_pref", true).apply()
    }

    fun getSelectIndustryStatus() : Boolean {
        return sharedPreferences!!.getBoolean("wallet_select_industry_pref", false)
    }

    fun setCreateFirstInvoiceStatus(){
        sharedPreferences!!.edit().putBoolean("wallet_create_first_invoice_pref", true).apply()
    }

    fun getCreateFirstInvoiceStatus() : Boolean {
        return sharedPreferences!!.getBoolean("wallet_create_first_invoice_pref", false)
    }

    /**
     * The "5" in the name matches the threshold that setWalletAmt checks, a customer count of at
     * least 5, and not anything stored here.
     */
    fun setCreate5CustomerStatus(){
        sharedPreferences!!.edit().putBoolean("wallet_create_customer_count_pref", true).apply()
    }

    fun getCreate5CustomerStatus() : Boolean {
        return sharedPreferences!!.getBoolean("wallet_create_customer_count_pref", false)
    }

    fun setCreateInvItemStatus(){
        sharedPreferences!!.edit().putBoolean("wallet_inv_item_count_pref", true).apply()
    }

    fun getCreateInvItemStatus() : Boolean {
        return sharedPreferences!!.getBoolean("wallet_inv_item_count_pref", false)
    }

    fun setAddLogoStatus(){
        sharedPreferences!!.edit().putBoolean("wallet_add_logo_pref", true).apply()
    }

    fun getAddLogoStatus() : Boolean {
        return sharedPreferences!!.getBoolean("wallet_add_logo_pref", false)
    }

    fun setCreateAnyVoucherStatus() {
        sharedPreferences!!.edit().putBoolean("wallet_create_any_voucher_pref", true).apply()
    }

    fun getCreateAnyVoucherStatus() : Boolean {
        return sharedPreferences!!.getBoolean("wallet_create_any_voucher_pref", false)
    }

    /**
     * Overwrites the stored value with the whole days since first install on every call, rather
     * than adding to it.
     */
    fun setUseBkCount(context: Context) {
        var appDays: Long
        val currentTime = System.currentTimeMillis()
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        val time_diff = currentTime - packageInfo.firstInstallTime
        // 1000*60*60*24 is 86,400,000 ms per day, and Long division truncates, so 36 hours since
        // install stores 1.
        appDays = time_diff / (1000 * 60 * 60 * 24)
        sharedPreferences!!.edit().putInt("wallet_use_bk_count_pref", appDays.toInt()).apply()
    }

    fun getUseBkCount() : Int {
        return sharedPreferences!!.getInt("wallet_use_bk_count_pref", 0)
    }

    fun setCreateVoucherStatus() {
        sharedPreferences!!.edit().putBoolean("wallet_create_voucher_pref", true).apply()
    }

    fun getCreateVoucherStatus() : Boolean {
        return sharedPreferences!!.getBoolean("wallet_create_voucher_pref", false)
    }

    /**
     * Read-then-write increment: a count of 2 becomes 3, which is the point where getWalletBalance
     * starts counting this milestone.
     */
    fun setShareWhatsAppCount() {
        val oldCount = getShareWhatsAppCount()
        sharedPreferences!!.edit().putInt("wallet_share_whatsapp_pref", oldCount + 1).apply()
    }

    fun getShareWhatsAppCount() : Int {
        return sharedPreferences!!.getInt("wallet_share_whatsapp_pref", 0)
    }

    fun setSubscribeYoutubeStatus() {
        sharedPreferences!!.edit().putBoolean("wallet_share_youtube_pref", true).apply()
    }

    fun getSubscribeYoutubeStatus() : Boolean {
        return sharedPreferences!!.getBoolean("wallet_share_youtube_pref", false)
    }

    fun setPlayStoreRatingStatus() {
        sharedPreferences!!.edit().putBoolean("wallet_store_ratings_pref", true).apply()
    }

    fun getPlayStoreRatingStatus() : Boolean {
        return sharedPreferences!!.getBoolean("wallet_store_ratings_pref", false)
    }

    fun setLikeOnFacebookStatus() {
        sharedPreferences!!.edit().putBoolean("wallet_like_facebook_pref", true).apply()
    }

    fun getLikeOnFacebookStatus() : Boolean {
        return sharedPreferences!!.getBoolean("wallet_like_facebook_pref", false)
    }

    fun getReportCheckStatus() : Boolean {
        // All three report flags must be true for this one combined milestone, so checking two
        // reports earns nothing toward the balance.
        return getDayBookReportCheckStatus() && getSaleRegisterReportCheckStatus() && getInvSummaryReportCheckStatus()
    }

    fun setDayBookReportCheckStatus() {
        sharedPreferences!!.edit().putBoolean("wallet_daybook_report_check_pref", true).apply()
    }

    fun getDayBookReportCheckStatus() : Boolean {
        return sharedPreferences!!.getBoolean("wallet_daybook_report_check_pref", false)
    }

    fun setSaleRegisterReportCheckStatus() {
        sharedPreferences!!.edit().putBoolean("wallet_sale_register_report_check_pref", true).apply()
    }

    fun getSaleRegisterReportCheckStatus() : Boolean {
        return sharedPreferences!!.getBoolean("wallet_sale_register_report_check_pref", false)
    }

    fun setInvSummaryReportCheckStatus() {
        sharedPreferences!!.edit().putBoolean("wallet_inv_summary_report_check_pref", true).apply()
    }

    fun getInvSummaryReportCheckStatus() : Boolean {
        return sharedPreferences!!.getBoolean("wallet_inv_summary_report_check_pref", false)
    }

    fun getWalletUsedAmt() : Int {
        return sharedPreferences!!.getInt("wallet_used_amt_pref", 0)
    }

    fun getWalletDateAmt() : String? {
        return sharedPreferences!!.getString("wallet_used_date_amt_pref", null)
    }

    // Adds to the used amount and appends "timestamp,amount" to the usage log
    fun setWalletUsedAmt(amt : Int) {
        val oldUsedAmt = getWalletUsedAmt()
        val newWalletUsedAmt = oldUsedAmt + amt
        sharedPreferences!!.edit().putInt("wallet_used_amt_pref", newWalletUsedAmt).apply()

        // Each log entry is an epoch timestamp and the amount added, so two calls with 50 then 30
        // leave "t1,50,t2,30" as one flat comma list.
        val str = BKConstants.getUnixEpochTimeStamp().toString() + "," + amt
        val oldStr = getWalletDateAmt()
        // A missing or blank log starts fresh; otherwise the new pair is appended after a comma.
        val dateAmtStr = if (oldStr.isNullOrBlank()) {
            str
        } else {
            oldStr + "," + str
        }

        sharedPreferences!!.edit().putString("wallet_used_date_amt_pref", dateAmtStr).apply()
    }

    /**
     * Recomputes days since install the same way as setUseBkCount and does not read the stored
     * count.
     */
    fun getUseBkSummary(context: Context) : String {
        val no_of_days_btw_install_and_current_day = 15
        var appDays: Long
        val currentTime = System.currentTimeMillis()
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        val time_diff = currentTime - packageInfo.firstInstallTime
        appDays = time_diff / (1000 * 60 * 60 * 24)

        // With appDays 4 this returns "11 days left"; from day 15 on it stays at "0 days left"
        // instead of going negative.
        return if (appDays >= 15)
            "0 days left"
        else
            appDays.let { (no_of_days_btw_install_and_current_day - it).toString() } + " days left"
    }

    /**
     * A count of 1 gives "2 shares left", and any count of 3 or more gives 0, matching the
     * threshold in getWalletBalance.
     */
    fun getShareWhatsAppSummary() : String {
        return if (getShareWhatsAppCount() >= 3)
            "Tap here to share, 0 shares left"
        else
            "Tap here to share, " + (3 - getShareWhatsAppCount()) + " shares left"
    }

    /**
     * There are fifteen milestones at 100 each, so the earned total runs from 0 to 1500 before the
     * used amount is subtracted.
     */
    fun getWalletBalance() : Int {
        var amt = 0     // Mark to Zero
        if (getSignUpAppStatus()) {
            amt += 100
        }
        if (getCreateCompanyStatus()) {
            amt += 100
        }
        if (getSelectIndustryStatus()) {
            amt += 100
        }
        if (getCreateFirstInvoiceStatus()) {
            amt += 100
        }
        if (getCreate5CustomerStatus()) {
            amt += 100
        }
        if (getCreateInvItemStatus()) {
            amt += 100
        }
        if (getAddLogoStatus()) {
            amt += 100
        }
        if (getCreateAnyVoucherStatus()) {
            amt += 100
        }
        // Depends on the last value stored by setUseBkCount, so the milestone stays unearned until
        // that method has been called on or after day 15.
        if (getUseBkCount() >= 15) {
            amt += 100
        }
        if (getCreateVoucherStatus()) {
            amt += 100
        }
        // Counts only once three or more shares are recorded; extra shares add nothing.
        if (getShareWhatsAppCount() >= 3) {
            amt += 100
        }
        if (getSubscribeYoutubeStatus()) {
            amt += 100
        }
        if (getPlayStoreRatingStatus()) {
            amt += 100
        }
        if (getLikeOnFacebookStatus()) {
            amt += 100
        }
        // The three report flags count as a single milestone here, not as three separate ones.
        if (getReportCheckStatus()) {
            amt += 100
        }
        // Nothing caps the used amount against the earned amount, so earning 300 and using 450
        // returns -150.
        val usedAmt = getWalletUsedAmt()
        return amt - usedAmt
    }

    /**
     * Returns as soon as the thread starts, so a getWalletBalance call made right after may not
     * yet see the flags set below.
     */
    fun setWalletAmt(context: Context) {
        // Database reads run on this worker thread and the preference writes use apply, so the
        // caller is never blocked.
        val thread = Thread {
            val databaseName = Singleton.getSharedPreferences(context).getString("globalDatabaseName", "")
            val datahelper = DataHelper(databaseName!!, context)
            // These three flags are set on every run, with no condition.
            setSignUpAppStatus()
            setCreateCompanyStatus()
            setSelectIndustryStatus()
            // Checking the flag first short-circuits the database query once the milestone is
            // earned, so each count is queried only until it passes.
            if (!getCreate5CustomerStatus() && datahelper.getNoOfCustomers() >= 5)
                setCreate5CustomerStatus()
            if (!getCreateInvItemStatus() && datahelper.getNoOfItems() >= 10)
                setCreateInvItemStatus()
            // Both voucher milestones read the same count: 5 or more earns the first one and 20 or
            // more earns the second, so 20 vouchers earns both.
            if (!getCreateAnyVoucherStatus() && datahelper.getVouchersCount() >= 5)
                setCreateAnyVoucherStatus()
            if (!getCreateVoucherStatus() && datahelper.getVouchersCount() >= 20)
                setCreateVoucherStatus()
            if (!getCreateFirstInvoiceStatus() && datahelper.getInvoiceCount() >= 1)
                setCreateFirstInvoiceStatus()
            // Any non-blank logo path counts as having added a logo.
            val logoName = datahelper.getLogoPath(databaseName)
            if (!logoName.isNullOrBlank())
                setAddLogoStatus()

            // The helper is closed only after all queries and flag writes in this thread have
            // finished.
            datahelper.close()
        }
        thread.start()
    }
}
