/*
 * Logs time in one of two modes chosen by an intent flag: a running timer whose elapsed time
 * survives leaving the screen, or a manual time entry. onCreate builds the binding and view model
 * and registers this activity as the view model's listener. initCall then restores any saved
 * timer, shows the matching panel and loads customers, tax accounts and services. The view model
 * calls back into the listener methods here to update the timer text, customer card and tax list.
 * Timer state is written to Singleton on pause, from the back-press dialog and after a save, and
 * isDiscardDialogEventClicked keeps onPause from overwriting what those paths stored.
 */
package com.zalvimex.simpleinvoiceview

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvimex.CreateTaxAccount
import com.zalvimex.DebitCreditList
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.adapter.CustomerAdapter
import com.zalvimex.customdatepicker.Keys
import com.zalvimex.databinding.ActivityTimeTrackingBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.model.CustomerTrackingModel
import com.zalvimex.model.LogTimeModel
import com.zalvimex.simpleinvoiceview.listener.TimeTrackingListener
import com.zalvimex.simpleinvoiceview.viewmodel.TimeTrackingViewModel
import android.app.AlertDialog
import java.util.concurrent.TimeUnit

class TimeTrackingActivity : EdgeBaseActivity(), TimeTrackingListener {

    /**
     * True for the manual-entry mode. It is read from the intent in initCall and decides whether
     * any timer state is stored or restored.
     */
    var isTimeEntryView = false
    lateinit var dataBinding: ActivityTimeTrackingBinding
    var viewModel: TimeTrackingViewModel? = null
    var logTimeModel: LogTimeModel? = null
    /**
     * Request codes that onActivityResult uses to tell the tax-account screen (2) from the
     * customer picker (SELECT_ACCOUNT, 0) apart.
     */
    val CREATE_TAX_ACCOUNT = 2
    private var SELECT_ACCOUNT = 0
    /**
     * Set once the user leaves through the discard dialog or after a save, so onPause skips its
     * own write that would replace the state just stored.
     */
    var isDiscardDialogEventClicked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActionbar()
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_time_tracking)
        applyEdgeToEdgeInsets(dataBinding.root)
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(application).create(TimeTrackingViewModel(application)::class.java)
        dataBinding.viewModel = viewModel
        logTimeModel = LogTimeModel()
        dataBinding.logTimeModel = logTimeModel
        // The listener must be registered before initCall, because the timer start and fetch calls
        // there report back through this activity's listener methods.
        viewModel!!.timeTrackingListener = this
        initCall()
    }

    override fun initCall() {
        NewUserEvent.trackEventForAll(this, "timeTrackingOpen", null)
        isTimeEntryView = intent.extras?.getBoolean(Keys.IS_TIME_ENTRY_VIEW) as Boolean
        viewModel!!.isTimeEntryView = isTimeEntryView

        val totalMilliSeconds = Singleton.getTrackingTime(this)
        // A stored total of 0 means there is no timer to resume, since the discard and save paths
        // store 0. Any other total is restored into the view model.
        if (!isTimeEntryView && totalMilliSeconds != null && totalMilliSeconds != 0L) {
            val currentTime = System.currentTimeMillis()
            val savedTime = Singleton.getSavedCurrentTime(this)
            // A running timer adds the wall-clock time since it was saved. For example, 90,000 ms
            // stored at time T and reopened at T+30,000 gives 120,000 ms. A paused timer keeps its
            // 90,000 ms.
            var updatedTime = if (Singleton.isTimerPause(this)) totalMilliSeconds!! else (currentTime - savedTime!!) + totalMilliSeconds!!
            viewModel!!.ticktimerInMilliseconds = updatedTime
        }
        // Called after isTimeEntryView is set, because setStartTime reads it to choose between the
        // saved and the current start time.
        setStartTime()
        if (isTimeEntryView) {
            //entry
            dataBinding.viewTimeEntry.visibility = View.VISIBLE
            dataBinding.viewTimer.visibility = View.GONE
            viewModel!!.addEntryTime()
        } else {
            //timer
            dataBinding.viewTimeEntry.visibility = View.GONE
            dataBinding.viewTimer.visibility = View.VISIBLE
            dataBinding.tvEndTime.visibility = View.GONE
            // A paused timer only shows its restored value once, while a running one is started
            // through the view model.
            if (Singleton.isTimerPause(this)) {
                showTimer(viewModel!!.ticktimerInMilliseconds)
            } else {
                viewModel!!.startTimer()
            }
        }
        viewModel!!.fetchCustomerList()
        viewModel!!.fetchTaxAccounts()
        fetchService()
    }

    override fun setActionbar() {
        if (supportActionBar != null) {
            supportActionBar?.hide()
        }
    }

    override fun setCustomerAdapter(customerList: List<CustomerTrackingModel>) {
        // The horizontal list is laid out in reverse order, with stackFromEnd also set.
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, true)
        linearLayoutManager.stackFromEnd = true
        dataBinding.recyclerViewCustomer.layoutManager = linearLayoutManager
        var customerAdapter =
            CustomerAdapter(this, customerList, object : CustomerAdapter.Callback {
                override fun onItemClickListener(
                    position: Int,
                    customerTrackingModel: CustomerTrackingModel
                ) {
                    var cName = customerTrackingModel.customerName
                    // The entry labelled with R.string.more2 is not a customer. It opens
                    // DebitCreditList to pick from all accounts, and the chosen name returns
                    // through onActivityResult under SELECT_ACCOUNT.
                    if (cName.equals(getString(R.string.more2))) {
                        var intent = Intent(this@TimeTrackingActivity, DebitCreditList::class.java)
                        intent.putExtra("fromCreateEstimate", true)
                        startActivityForResult(intent, SELECT_ACCOUNT)
                    } else {
                        onCustomerSelected(cName)
                    }
                }
            })
        dataBinding.recyclerViewCustomer.adapter = customerAdapter
    }

    override fun setTaxAccount(listTaxAcc: ArrayList<String>) {
        val adapterTaxAcc: ArrayAdapter<*> =
            object : ArrayAdapter<String?>(this, R.layout.simple_spinner, listTaxAcc) {
                override fun getDropDownView(
                    position: Int,
                    convertView: View?,
                    parent: ViewGroup
                ): View {
                    // Reuses the recycled row when one is passed in and inflates a new one
                    // otherwise.
                    var convertView = convertView
                    if (convertView == null) {
                        convertView = (context.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                                R.layout.simple_spinner, parent, false
                            )
                    }
                    val textView = convertView!!.findViewById<View>(R.id.text1) as TextView
                    textView.text = listTaxAcc[position]
                    // The create-new entry is drawn in italics so it stands apart from real tax
                    // accounts.
                    if (listTaxAcc[position] == getContext().getString(R.string.create_new_tax_account)) {
                        textView.setTypeface(null, Typeface.ITALIC)
                    } else {
                        textView.setTypeface(null, Typeface.NORMAL)
                    }
                    return convertView
                }
            }
        dataBinding.spinnerTaxAcc.adapter = adapterTaxAcc
        dataBinding.spinnerTaxAcc.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>, view: View?,
                    position: Int, id: Long
                ) {
                    // Choosing create-new clears the tax, opens CreateTaxAccount and moves the
                    // spinner back to position 0. The list is fetched again when that screen
                    // returns.
                    if (listTaxAcc[position] == getString(R.string.create_new_tax_account)) { // create new tax funtionality
                        logTimeModel!!.tax = ""
                        var intent = Intent(this@TimeTrackingActivity, CreateTaxAccount::class.java)
                        startActivityForResult(intent, CREATE_TAX_ACCOUNT)
                        dataBinding.spinnerTaxAcc.setSelection(0)
                    } else {
                        // Only the text before the first " - " is kept as the tax, so "A - B"
                        // stores "A". An entry without the separator is kept whole after trimming.
                        val word = listTaxAcc[position].split(" - ".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                        logTimeModel!!.tax = word[0].trim { it <= ' ' }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            };
    }

    override fun onCustomerSelected(cusName: String) {
        dataBinding.tvCustomerName.setText(cusName)
        // The chosen customer moves into a card with initials from the view model. The horizontal
        // list stays hidden until onCustomerRemoved.
        dataBinding.tvSelectedImgName.setText(viewModel!!.getAlphabetsFromCustomerName(cusName))
        dataBinding.tvSelectedCustName.setText(cusName)
        dataBinding.recyclerViewCustomer.visibility = View.GONE
        dataBinding.layoutCustomerView.visibility = View.VISIBLE
    }

    override fun onCustomerRemoved() {
        dataBinding.recyclerViewCustomer.visibility = View.VISIBLE
        dataBinding.layoutCustomerView.visibility = View.GONE
        dataBinding.tvCustomerName.setText("")
    }

    override fun startTimerView() {
        dataBinding.imgViewPlayPause.setImageResource(R.drawable.ic_pause_circle_24dp)

    }

    override fun pauseTimerView() {
        dataBinding.imgViewPlayPause.setImageResource(R.drawable.ic_play_circle_24dp)

    }

    override fun showTimer(milliseconds: Long) {
        // Posted with runOnUiThread because the view model may call this from a thread other than
        // the main one.
        runOnUiThread {
            // Each unit is the remainder after the larger unit is taken out. For example,
            // 3,725,000 ms gives 1h 2m 5s. Hours are not wrapped at 24.
            var seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(milliseconds)
                )
            var minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(milliseconds)
                )
            var hours = TimeUnit.MILLISECONDS.toHours(milliseconds)
            dataBinding.tvTimer.text = "${hours}h ${minutes}m ${seconds}s"
        }
    }

    override fun showEntryTimer(hours: Int, minutes: Int, period: Int) {
        dataBinding.tvEntryTime.text = "${hours}h ${minutes}m"
        // The view model derives the end time from period, and the same text is kept as the
        // description's end time.
        var endTime = viewModel!!.getEndTime(period)
        dataBinding.tvEndTime.text = "end time\n${endTime}"
        viewModel!!.descEndTime = endTime

    }

    override fun setStartTime() {
        var time = Singleton.getStartTime(this)
        // In timer mode a saved start time is reused, so a resumed timer keeps its original start.
        // Entry mode, or an empty saved value, uses the view model's start time instead.
        if (!isTimeEntryView && Singleton.getStartTime(this) != "") {
            dataBinding.tvStartTime.text = "start time\n${time}"
            viewModel!!.descStartTime = time!!
        } else {
            dataBinding.tvStartTime.text = "start time\n${viewModel!!.getStartTime()}"
            viewModel!!.descStartTime = viewModel!!.getStartTime()
        }
    }

    override fun fetchService() {
        var list = viewModel!!.dh!!.getServiceList()
        // The threshold of 1 lets suggestions appear after one character. The touch listener also
        // opens the full list on touch and returns false, so normal focus and cursor handling
        // still happen.
        dataBinding.actvServices.threshold = 1
        var adapter = ArrayAdapter<String>(this, R.layout.list_item, list)
        dataBinding.actvServices.setAdapter(adapter)
        dataBinding.actvServices.setOnTouchListener { v, event ->
            dataBinding.actvServices.showDropDown()
            false
        }
    }

    override fun showToastMessage(message: String) {
        toast(this, message)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A customer is applied only on RESULT_OK. The tax list is reloaded for any result from
        // the tax screen, including a cancel.
        if (requestCode == SELECT_ACCOUNT && resultCode == Activity.RESULT_OK) {
            onCustomerSelected(data!!.getStringExtra("account_name")!!)
        } else if (requestCode == CREATE_TAX_ACCOUNT) {
            //update tax list
            viewModel!!.fetchTaxAccounts()
        }
    }

    override fun onPause() {
        // Stores the ticker value, the wall-clock time, the start text and a paused flag (the
        // inverse of isTimerStart), which initCall uses to rebuild elapsed time. This is skipped
        // in entry mode and after the dialog or a save has already written.
        if (!isTimeEntryView && !isDiscardDialogEventClicked) {
            Singleton.setTrackingTime(this, viewModel!!.getTickerTime(), System.currentTimeMillis(), viewModel!!.descStartTime, !viewModel!!.isTimerStart)
        }
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the view model's database when the screen is destroyed.
        viewModel!!.closeDb()
    }

    override fun onBackPressed() {
        showDiscardAlert()
    }

    override fun showDiscardAlert() {
        // Entry mode closes without asking, since it never stores timer state.
        if (isTimeEntryView) {
            finish()
        } else {
            var builder = AlertDialog.Builder(this)
            builder.setTitle(getString(R.string.discard_timer))
                .setMessage(getString(R.string.discard_timer_msg))
                .setPositiveButton(getString(R.string.continue_in_background)) { dialog, which ->
                    isDiscardDialogEventClicked = true
                    // Continue in background stores the current state just as onPause would, so
                    // the next open adds the time spent away.
                    Singleton.setTrackingTime(this, viewModel!!.getTickerTime(), System.currentTimeMillis(), viewModel!!.descStartTime, !viewModel!!.isTimerStart)
                    finish()
                }.setNegativeButton(getString(R.string.discard)) { dialog, which ->
                    isDiscardDialogEventClicked = true
                    // Discard stores a total of 0 and an empty start time, which initCall and
                    // setStartTime treat as no timer to resume.
                    Singleton.setTrackingTime(this, 0, System.currentTimeMillis(), "", false)
                    finish()
                }
            builder.create().show()

        }
    }

    override fun onTimeLogSaved(vId: String) {
        if (!isTimeEntryView) {
            // After a save in timer mode, the stored timer is reset the same way as a discard. The
            // saved sales voucher then opens in view mode and this screen closes.
            isDiscardDialogEventClicked = true
            Singleton.setTrackingTime(this, 0, System.currentTimeMillis(), "", false)
        }
        NewUserEvent.trackEventForAll(this, "timeTrackingSaved", null)
        var intent = Intent(this, CreateInvoicePurchaseActivity::class.java)
        intent.putExtra("voucher_view", true)
        intent.putExtra("voucher_type", getString(R.string.v_type_sales))
        intent.putExtra("voucher_no", vId)
        startActivity(intent)
        finish()
    }
}
