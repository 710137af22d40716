/*
 * Shows the user's wallet balance and a checklist of reward tasks, and routes each task button to
 * the screen or external link that completes it. onCreate binds the layout with this activity as
 * listener, then init reads counts from the company database to mark finished tasks in the wallet
 * preferences and builds the WalletModel that drives the task rows. setUpBalance animates the
 * amount from the last shown value. onResume skips its first run, because onCreate has already
 * done this work. On later resumes it rebuilds the model and balance, so tasks finished in other
 * screens show up.
 */
package com.zalvimex.wallet

import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvimex.BKConstants
import com.zalvimex.CompanyDetailsNew
import com.zalvimex.CreateAccount
import com.zalvimex.DataHelper
import com.zalvimex.InvCreateItem
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.Tab_DisplayReports
import com.zalvimex.adapter.WalletHistoryAdapter
import com.zalvimex.databinding.ActivityWalletBinding
import com.zalvimex.databinding.WalletHistoryBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.model.WalletModel
import com.zalvimex.simpleinvoiceview.LiteReportsTabActivity
import com.zalvimex.simpleinvoiceview.toast

class WalletActivity : EdgeBaseActivity(), WalletListener {
    /**
     * Nullable because it is only assigned in onCreate; every other member assumes onCreate has
     * already run.
     */
    var binding : ActivityWalletBinding ?= null
    var balance = 0
    /**
     * Last balance shown on screen, used as the start of the next count animation; 0 before the
     * first call, so the first animation counts up from 0.
     */
    var prevBalance = 0
    /**
     * Cleared by the first onResume so that only later resumes refresh the screen.
     */
    var firstTime = true
    /**
     * Filled by init from the database and passed on by openCompanySettings.
     */
    var companyName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = this
        val sharedPreference = PreferenceManager.getDefaultSharedPreferences(activity)
        // The theme must be applied before setContentView, or the inflated views will not pick it
        // up.
        val id_theme = sharedPreference.getInt("theme", R.style.CustomActionBarTheme)
        setTheme(id_theme)
        
        binding = DataBindingUtil.setContentView(activity, R.layout.activity_wallet)
        // The layout expressions read these variables; walletActivity lets the layout call the
        // WalletListener methods.
        binding!!.context = activity
        binding!!.walletActivity = activity
        applyEdgeToEdgeInsets(binding!!.root)
        init()
        // Runs after init has set walletModel, so the task rows show real values on the first
        // frame instead of waiting for the next binding pass.
        binding!!.executePendingBindings()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.bk_cash)
        setUpBalance()
        val walletDateAmt = Singleton.getWalletPreferences(activity).getWalletDateAmt() ?: ""
        // With no stored withdrawal records there is nothing for walletUsedHistory to show, so its
        // icon is hidden.
        if (walletDateAmt.isBlank()) binding?.imgWalletHistory?.visibility = View.GONE

        // The caller's origin only selects which analytics event is sent; any other value, or no
        // extra at all, sends nothing.
        val data = intent.getStringExtra("param_home_dashboard")
        if(data != null){
            when(data){
                "home_screen" -> {
                    NewUserEvent.trackEventForAll( activity,"homeScreenBkCashOpened", null)
                }
                "dashboard_screen" -> {
                    NewUserEvent.trackEventForAll( activity,"dashboardbkCashOpened", null)
                }
            }
        }
    }

    private fun setUpBalance() {
        // Example: prevBalance 50 and a stored balance of 80 animate the amount from 50 to 80;
        // prevBalance then becomes 80, so an unchanged balance on the next resume does not
        // animate.
        balance = Singleton.getWalletPreferences(this).getWalletBalance()
        animateTextView(prevBalance, balance)
        prevBalance = balance
        binding?.textViewWorthCash?.text = "Your total Book Keeper Cash is worth \u20B9 $balance"
    }

    fun init() {
        val activity = this
        val dbName = Singleton.getSharedPreferences(activity).getString("globalDatabaseName", "")!!
        val dataHelper = DataHelper(dbName, activity)
        val noOfCustomers = dataHelper.noOfCustomers
        val noOfInvItem = dataHelper.noOfItems // inventory items count
        val vouchersCount = dataHelper.vouchersCount
        val invoiceCount = dataHelper.invoiceCount
        companyName = dataHelper.get_company_name()
        val walletPref = Singleton.getWalletPreferences(activity)
        // These three tasks are marked complete without a check, because this screen is only
        // reachable after they are done.
        walletPref.setSignUpAppStatus()
        walletPref.setCreateCompanyStatus()
        walletPref.setSelectIndustryStatus()
        var create5CustomerText = "0 customer left"
        // A task, once flagged, stays flagged even if records are deleted later, because the flag
        // is checked before the count. Example: 3 customers and no flag gives "2 customers left";
        // at 5 or more the flag is set and the text stays "0 customer left".
        if (!walletPref.getCreate5CustomerStatus() && noOfCustomers < 5) {
            create5CustomerText = "${5-noOfCustomers} customers left"
        } else walletPref.setCreate5CustomerStatus()
        var createInvItemText = "0 item left"
        if (!walletPref.getCreateInvItemStatus() && noOfInvItem < 10) {
            createInvItemText = "${10-noOfInvItem} items left"
        } else walletPref.setCreateInvItemStatus()
        var createAnyVoucherText = "0 vouchers left"
        // Both voucher tasks read the same count against different targets. Example: 7 vouchers
        // completes the 5-voucher task and shows "13 vouchers left" for the 20-voucher task.
        if (!walletPref.getCreateAnyVoucherStatus() && vouchersCount < 5) {
            createAnyVoucherText = "${5-vouchersCount} vouchers left"
        } else walletPref.setCreateAnyVoucherStatus()
        var createVoucherText = "0 vouchers left"
        if (!walletPref.getCreateVoucherStatus() && vouchersCount < 20) {
            createVoucherText = "${20-vouchersCount} vouchers left"
        } else walletPref.setCreateVoucherStatus()
        if (walletPref.getCreateFirstInvoiceStatus() || invoiceCount >= 1){
            walletPref.setCreateFirstInvoiceStatus()
        }

        // The logo task counts as done once the company has a non-blank logo path; a flag that is
        // already set is simply written again.
        if(!walletPref.getAddLogoStatus()){
            val logoFilePath = dataHelper.getLogoPath(dbName)
            if(logoFilePath.isNullOrBlank().not()){
                walletPref.setAddLogoStatus()
            }
        }else walletPref.setAddLogoStatus()

        // Closed before the model is built, since everything needed from the database has already
        // been read into locals.
        dataHelper.close()
        // The WalletModel is rebuilt on every call so the binding picks up the changed flags and
        // texts.
        binding!!.walletModel = WalletModel(walletPref.getCreateFirstInvoiceStatus(),
            walletPref.getCreate5CustomerStatus(), walletPref.getCreateInvItemStatus(),
            walletPref.getCreateAnyVoucherStatus(), walletPref.getCreateVoucherStatus(),
            create5CustomerText, createInvItemText, createAnyVoucherText,createVoucherText)
    }

    override fun openCreateCustomerWindow() {
        val activity = this
        val intent = Intent(activity, CreateAccount::class.java)
        intent.putExtra("group", "customer")
        intent.putExtra("fromAccountList", false)
        startActivity(intent)
    }

    override fun shareOnWhatsApp() {
        val activity = this
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.setPackage("com.whatsapp")
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.zalvimex")
        try {
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            toast(activity, "Whatsapp have not been installed.")
        }
        // Recorded after the share attempt, whether or not the chooser could be opened.
        Singleton.getWalletPreferences(activity).setShareWhatsAppCount()
    }

    override fun subscribeYoutube() {
        val activity = this
        // The URL comes from server-provided config; the hard-coded address is used only when none
        // is available.
        var url = BKConstants.getUrlFromServer(activity,"url_BK_youtube")
        if (BKConstants.isEmpty(url)) url = "https://video.example/user/SampleChannel"
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
        // The status is written right after the view intent is launched; nothing confirms what the
        // user did in the external app.
        Singleton.getWalletPreferences(activity).setSubscribeYoutubeStatus()
    }

    override fun playStoreRating() {
        val activity = this
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.zalvimex")
        startActivity(intent)
        Singleton.getWalletPreferences(activity).setPlayStoreRatingStatus()
    }

    override fun likeOnFacebook() {
        val activity = this
        var url = BKConstants.getUrlFromServer(activity, "url_BK_facebook")
        if (BKConstants.isEmpty(url)) url = "https://social.example/SamplePage"
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
        Singleton.getWalletPreferences(activity).setLikeOnFacebookStatus()
    }

    override fun openCompanySettings() {
        val activity = this
        val dbName = Singleton.getSharedPreferences(activity).getString("globalDatabaseName", "")
        val videoIntent = Intent(activity, CompanyDetailsNew::class.java)
        videoIntent.putExtra("company_name", companyName)
        videoIntent.putExtra("db_name", dbName)
        videoIntent.putExtra("from_settings", true)
        startActivity(videoIntent)
    }

    override fun openAddInventoryItem() {
        startActivity(Intent(this, InvCreateItem::class.java))
    }

    override fun openReportsWindow() {
        val activity = this
        val dbName = Singleton.getSharedPreferences(activity).getString("globalDatabaseName", "")!!
        val dataHelper = DataHelper(dbName, activity)
        var from_date = ""
        var to_date: String
        val fin_year = Singleton.getSharedPreferences(activity).getBoolean("finYrStartDatePref", true)
        if (fin_year) {
            // The stored period is expected as "from:to"; when the end date is later than today's
            // date, it is capped to today by string comparison.
            val strPeriod = Singleton.getSharedPreferences(activity).getString("periodPref", "2")!!
            val array = strPeriod.split(":".toRegex()).toTypedArray()
            val current = dataHelper.current_date()
            // A stored value without a separator falls back to the current month so far.
            if (array.size < 2) {
                from_date = dataHelper.getFirstDateOfMonth(current)
                to_date = current
            } else {
                from_date = array[0]
                to_date = array[1]
            }
            if (to_date.compareTo(current) > 0) {
                to_date = current
            }
        } else {
            // Without the financial-year setting, the report covers the current month so far, from
            // its first day to today.
            val newDate = dataHelper.current_date()
            to_date = newDate
            from_date = dataHelper.getFirstDateOfMonth(newDate)
        }
        dataHelper.close()
        // The accounting build and the lite build use different report screens, but both take the
        // same date extras.
        var reportIntent: Intent? = if(Singleton.isAccountingApplication(activity)) {
            Intent(activity, Tab_DisplayReports::class.java)
        }
        else {
            Intent(activity,LiteReportsTabActivity::class.java)
        }
        reportIntent!!.putExtra("from_date", from_date)
        reportIntent.putExtra("to_date", to_date)
        startActivity(reportIntent)
    }

    override fun walletUsedHistory() {
        val activity = this
        val dateAmt = Singleton.getWalletPreferences(activity).getWalletDateAmt() ?: ""
        if (dateAmt.isBlank()) return
        // The stored string alternates date and amount, as "d1,a1,d2,a2": even indexes go to
        // dateList and odd ones to amtList, and every entry must parse as an Int.
        val strArr = dateAmt.split(",")
        val amtList = arrayListOf<Int>()
        val dateList = arrayListOf<Int>()
        for (i in strArr.indices) {
            if(i%2 == 0) dateList.add(strArr[i].toInt())
            else amtList.add(strArr[i].toInt())
        }
        // The history list is shown in a dialog with its own binding, separate from the activity
        // binding.
        val binding = WalletHistoryBinding.inflate(layoutInflater)
        binding.recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val animator: RecyclerView.ItemAnimator? = DefaultItemAnimator()
        binding.recyclerView.itemAnimator = animator
        val adapter = WalletHistoryAdapter(activity, dateList, amtList)
        binding.recyclerView.adapter = adapter
        val alertBuilder = AlertDialog.Builder(activity)
        alertBuilder.setView(binding.root)
                .setTitle(getString(R.string.bk_cash_withdrawal_history))
                .setCancelable(true)
        val alert = alertBuilder.create()
        alert.show()
    }

    override fun onResume() {
        super.onResume()
        // add this code for skipping first time when activity is created and
        // invalidate binding is when onResume executes. We doesn't want to execute that
        // for first time because on first time we initialize binding and set all parameters.
        if(firstTime){
            firstTime = false
            return
        }

        // Marks every binding expression dirty so the views are redrawn from the new model that
        // init sets next.
        binding?.invalidateAll()
        init()
        // Called after init so that animateTextView starts from the balance shown before the user
        // left this screen.
        setUpBalance()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun animateTextView(initialValue: Int, finalValue: Int) {
        val valueAnimator = ValueAnimator.ofInt(initialValue, finalValue)
        // The 1.5 second animation writes each intermediate integer to tvAmount; the text line
        // below it in setUpBalance shows the final value at once.
        valueAnimator.duration = 1500
        valueAnimator.addUpdateListener { valueAnimator ->
            binding?.tvAmount?.text = "\u20B9 ${valueAnimator.animatedValue}"
        }
        valueAnimator.start()
    }

}
