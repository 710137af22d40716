/*
 * Lets the user pick one online payment gateway, configure it in that gateway's setup activity,
 * and save the choice. onCreate reads the saved choice from shared preferences and hides rows that
 * do not apply to the device's country or app type. It then checks the saved gateway through
 * enableViews. Checking a box or tapping an edit button starts the gateway's setup activity, and
 * onActivityResult either makes that gateway the only active one or rolls its checkbox back. The
 * save menu item writes the checkbox state to preferences, the local settings table and, in online
 * mode, the server, then closes the screen.
 */
package com.zalvimex.upipayments

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.UserPermissions
import com.zalvimex.databinding.ActivityOnlinePaymentGatewaysBinding
import com.zalvimex.helper.DialogUtils
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.online.json.RequestJson
import com.zalvimex.upipayments.basys.BasysPayActivity
import com.zalvimex.upipayments.cashfree.CashfreeActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The activity is its own click and checked-change listener, so onClick and onCheckedChanged
 * branch on the view id. Every button and checkbox wired at the end of onCreate routes into those
 * two methods.
 */
class OnlinePaymentGateways : EdgeBaseActivity(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {
    private lateinit var binding: ActivityOnlinePaymentGatewaysBinding
    /**
     * Default shared preferences, assigned in onCreate after the permission check and read again
     * by savePaymentDetails. It is dereferenced with !!, so it must be set before save can run.
     */
    var prefs: SharedPreferences? = null
    /**
     * Stays null if the permission check finishes the activity before initializeDatabase runs.
     * That is why onDestroy closes it with a safe call.
     */
    private var dh: DataHelper? = null
    /**
     * Tags that enableViews and viewDisable compare by string equality to pick a gateway's
     * checkbox and edit button. A tag outside this set matches no branch, and those methods then
     * do nothing.
     */
    val UPI_PAY = "upi_pay"
    val RAZOR_PAY = "razor_pay"
    val CASHFREE_PAY = "cashfree_pay"
    val BASYS_PAY = "basys_pay"
    val STRIPE_PAY = "stripe_pay"
    val INSTAMOJO_PAY = "instamojo"
    val PAYU_PAY = "pay_u"
    val PAYTM = "paytm"
    val DPO_PAY = "dpo_pay"
    /**
     * Request codes pair each setup-activity launch with its branch in onActivityResult. onClick
     * and onCheckedChanged use the same code for a given gateway, so a result is handled the same
     * way whichever view started it. The codes must stay distinct, or one gateway's result would
     * be handled as another's.
     */
    var REQUEST_UPI_PAY = 1
    var REQUEST_RAZOR_PAY = 2
    var REQUEST_CASHFREE_PAY = 3
    var REQUEST_BASYS_PAY = 4
    var REQUEST_STRIPE_PAY = 5
    var REQUEST_INSTAMOJO = 6
    var REQUEST_PAYU = 7
    var REQUEST_PAYTM = 8
    var REQUEST_DPO_PAY = 9

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the window and views are built with the user's
        // saved theme rather than the manifest default.
        setTheme(
            PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("theme", R.style.CustomActionBarTheme)
        )
        super.onCreate(savedInstanceState)
        // Users without permission for this screen never get a layout. finish plus return stops
        // the rest of onCreate, leaving binding, prefs and dh unset, so nothing below may run in
        // that case.
        if (!UserPermissions.checkUserPermissions(
                this.javaClass.toString(),
                null, null, null, this
            )
        ) {
            finish()
            return
        }
        binding = ActivityOnlinePaymentGatewaysBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(binding.root)
        BKConstants.findViews(this@OnlinePaymentGateways, findViewById(android.R.id.content))
        BKConstants.changeBackgroundDrawable(this@OnlinePaymentGateways, binding.btnRazorPay)
        BKConstants.changeBackgroundDrawable(this@OnlinePaymentGateways, binding.btnUpi)
        val actionBar = supportActionBar
        // The !! throws if the applied theme provides no action bar; the up arrow it enables is
        // handled as android.R.id.home in onOptionsItemSelected.
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        actionBar.title = getString(R.string.online_payment_gateways)
        // The database is opened before any listener is attached, so dh is ready by the time the
        // save item can be tapped.
        initializeDatabase()
        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // The UPI choice is a separate boolean, while the other gateways share one mode string.
        // Each flag below is true only when the stored string equals its label exactly. A missing
        // preference makes mode null, and Kotlin's nullable equals then returns false, so every
        // flag stays false. A saved None also matches no flag.
        var isUpiEnabled = prefs!!.getBoolean("isUpiPaymentEnablePref", false)
        val mode = prefs!!.getString("onlinePaymentModePref", "")
        var isRazorMode = mode.equals("Razor Pay")
        var isCashFreeMode = mode.equals("Cashfree")
        var isBasysEnabled = prefs!!.getBoolean("isBasysEnablePref", false)
        var isStripeMode = mode.equals("Stripe")
        var isInstamojoMode = mode.equals("Instamojo")
        var isPayUMode = mode.equals("Pay U")
        var isPaytmMode = mode.equals("PayTM")
        var isDpoPayMode = mode.equals("DPO")
        // Indian gateways are offered only in India, DPO only outside it
        if (!BKConstants.isIndiaCountry(this)) {
            binding.rlUPi.visibility = View.GONE
            binding.rlCashFree.visibility = View.GONE
            binding.rlRazorPay.visibility = View.GONE
            binding.rlStripe.visibility = View.GONE
            binding.rlInstamojo.visibility = View.GONE
            binding.rlPayU.visibility = View.GONE
            binding.rlPaytm.visibility = View.GONE
            // Clearing the flags as well as hiding the rows keeps enableViews below from checking
            // a gateway the user cannot see, even if preferences still name it.
            isUpiEnabled = false
            isRazorMode = false
            isCashFreeMode = false
            isStripeMode = false
            isInstamojoMode = false
            isPayUMode = false
            isPaytmMode = false
        } else {
            binding.rlDpoPay.visibility = View.GONE
            // Outside the country branch, only the row for DPO_PAY is hidden here and its flag
            // cleared, for the same reason as above.
            isDpoPayMode = false
        }
        // The row for BASYS_PAY needs both the accounting app and the USA. Otherwise the stored
        // flag is reset to false as well as hidden, so preferences stop naming a gateway this
        // device cannot show. For example, the accounting app outside the USA hides the row and
        // writes false.
        if (!Singleton.isAccountingApplication(this) || !BKConstants.isUSA(this)) {
            binding.rlBasys.visibility = View.GONE
            prefs!!.edit().putBoolean("isBasysEnablePref", false).apply()
            isBasysEnabled = false
        }
        if (BKConstants.isUSA(this)) {
            binding.rlUPi.visibility = View.GONE
            isUpiEnabled = false
        }
        // These calls run in this fixed order, and each enableViews unchecks and disables every
        // other gateway, so when several flags are true the last call wins. For example, with UPI
        // enabled and the mode matching RAZOR_PAY, enableViews(UPI_PAY) first checks cbUpi.
        // enableViews(RAZOR_PAY) then calls viewDisable(UPI_PAY), leaving only cbRazorpay checked.
        if (isUpiEnabled) {
            enableViews(UPI_PAY)
        }
        if (isRazorMode) {
            enableViews(RAZOR_PAY)
        }
        if (isCashFreeMode) {
            enableViews(CASHFREE_PAY)
        }
        if (isPaytmMode) {
            enableViews(PAYTM)
        }
        if (isBasysEnabled) {
            enableViews(BASYS_PAY)
        }
        if (isStripeMode) {
            enableViews(STRIPE_PAY)
        }
        if (isInstamojoMode) {
            enableViews(INSTAMOJO_PAY)
        }
        if (isPayUMode) {
            enableViews(PAYU_PAY)
        }
        if (isDpoPayMode) {
            enableViews(DPO_PAY)
        }
        // Listeners are attached only after the saved state is shown. Otherwise the isChecked
        // assignments in enableViews and viewDisable above would fire onCheckedChanged and launch
        // a setup activity as soon as the screen opens.
        binding.btnUpi.setOnClickListener(this)
        binding.btnRazorPay.setOnClickListener(this)
        binding.btnCashfree.setOnClickListener(this)
        binding.btnBasys.setOnClickListener(this)
        binding.btnStripe.setOnClickListener(this)
        binding.btnInstamojo.setOnClickListener(this)
        binding.btnPayU.setOnClickListener(this)
        binding.btnPaytm.setOnClickListener(this)
        binding.btnDpoPay.setOnClickListener(this)
        binding.cbUpi.setOnCheckedChangeListener(this)
        binding.cbRazorpay.setOnCheckedChangeListener(this)
        binding.cbCashfree.setOnCheckedChangeListener(this)
        binding.cbBasys.setOnCheckedChangeListener(this)
        binding.cbStripe.setOnCheckedChangeListener(this)
        binding.cbInstamojo.setOnCheckedChangeListener(this)
        binding.cbPayU.setOnCheckedChangeListener(this)
        binding.cbPaytm.setOnCheckedChangeListener(this)
        binding.cbDpoPay.setOnCheckedChangeListener(this)
    }

    /**
     * Edit buttons are visible only for the active gateway: enableViews shows one, while
     * viewDisable and hideEditButton hide them. These branches reopen that gateway's setup
     * activity to change its details, and the shared request codes send the result to the same
     * handling as a fresh check.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnUpi -> {
                val intentUpi = Intent(this, UPIPaymentActivity::class.java)
                startActivityForResult(intentUpi, REQUEST_UPI_PAY)
            }

            R.id.btnRazorPay -> {
                val intentRazorPay = Intent(this, RazorPayActivity::class.java)
                startActivityForResult(intentRazorPay, REQUEST_RAZOR_PAY)
            }

            R.id.btnCashfree -> {
                val intentCashfree = Intent(this, CashfreeActivity::class.java)
                startActivityForResult(intentCashfree, REQUEST_CASHFREE_PAY)
            }

            R.id.btnBasys -> {
                val intentBasysPay = Intent(this, BasysPayActivity::class.java)
                startActivityForResult(intentBasysPay, REQUEST_BASYS_PAY)
            }

            R.id.btnStripe -> {
                val intentStripePay = Intent(this, StripeActivity::class.java)
                startActivityForResult(intentStripePay, REQUEST_STRIPE_PAY)
            }

            R.id.btnInstamojo -> {
                val instamojo = Intent(this, InstamojoPayActivity::class.java)
                startActivityForResult(instamojo, REQUEST_INSTAMOJO)
            }

            R.id.btnPayU -> {
                val intentPayU = Intent(this, PayUActivity::class.java)
                startActivityForResult(intentPayU, REQUEST_PAYU)
            }

            R.id.btnPaytm -> {
                val intentPayTm = Intent(this, PaytmPayActivity::class.java)
                startActivityForResult(intentPayTm, REQUEST_PAYTM)
            }

            R.id.btnDpoPay -> {
                val intentDpoPay = Intent(this, DpoPayActivity::class.java)
                startActivityForResult(intentDpoPay, REQUEST_DPO_PAY)
            }
        }
    }

    /**
     * Checking a box starts that gateway's setup activity and disables every other checkbox. The
     * box stays checked while setup runs, and onActivityResult decides whether it sticks.
     * Unchecking hides all edit buttons and re-enables the other boxes. The cbUpi branch is the
     * only one with no plan check.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView.id) {
            R.id.cbUpi -> {
                if (isChecked) {
                    val intentUpi = Intent(this, UPIPaymentActivity::class.java)
                    startActivityForResult(intentUpi, REQUEST_UPI_PAY)
                } else {
                    hideEditButton()
                }
                // While cbUpi is checked, no other gateway can be ticked. Unchecking re-enables
                // them all, whatever viewDisable had disabled earlier.
                binding.cbRazorpay.isEnabled = !isChecked
                binding.cbCashfree.isEnabled = !isChecked
                binding.cbBasys.isEnabled = !isChecked
                binding.cbStripe.isEnabled = !isChecked
                binding.cbInstamojo.isEnabled = !isChecked
                binding.cbPayU.isEnabled = !isChecked
                binding.cbPaytm.isEnabled = !isChecked
                binding.cbDpoPay.isEnabled = !isChecked
            }

            R.id.cbRazorpay -> {
                // Every gateway but UPI needs a gold or diamond plan. Setting cbRazorpay.isChecked
                // to false re-enters this method with isChecked false, which takes the bare
                // return. So the upgrade dialog shows once, and no other checkbox or edit button
                // is touched.
                if (!Singleton.isGoldOrDiamondPlan(this)) {
                    if (isChecked) {
                        binding.cbRazorpay.isChecked = false
                        val msg = getString(R.string.gold_diamond_plan_required)
                        DialogUtils.showUpgradeDialog(this, msg, 2)
                    }
                    return
                }
                // From here on the user has a qualifying plan, so the flow matches the cbUpi
                // branch: launch setup when checked, hide edit buttons when unchecked.
                if (isChecked) {
                    val intentRazorPay = Intent(this, RazorPayActivity::class.java)
                    startActivityForResult(intentRazorPay, REQUEST_RAZOR_PAY)
                } else {
                    hideEditButton()
                }
                binding.cbUpi.isEnabled = !isChecked
                binding.cbCashfree.isEnabled = !isChecked
                binding.cbBasys.isEnabled = !isChecked
                binding.cbStripe.isEnabled = !isChecked
                binding.cbInstamojo.isEnabled = !isChecked
                binding.cbPayU.isEnabled = !isChecked
                binding.cbPaytm.isEnabled = !isChecked
                binding.cbDpoPay.isEnabled = !isChecked
            }

            R.id.cbCashfree -> {
                // This is the same plan gate as for cbRazorpay. The forced uncheck re-enters with
                // isChecked false and returns without side effects.
                if (!Singleton.isGoldOrDiamondPlan(this)) {
                    if (isChecked) {
                        binding.cbCashfree.isChecked = false
                        val msg = getString(R.string.gold_diamond_plan_required)
                        DialogUtils.showUpgradeDialog(this, msg, 2)
                    }
                    return
                }
                if (isChecked) {
                    val intentCashfree = Intent(this, CashfreeActivity::class.java)
                    startActivityForResult(intentCashfree, REQUEST_CASHFREE_PAY)
                } else {
                    hideEditButton()
                }
                binding.cbUpi.isEnabled = !isChecked
                binding.cbRazorpay.isEnabled = !isChecked
                binding.cbBasys.isEnabled = !isChecked
                binding.cbStripe.isEnabled = !isChecked
                binding.cbInstamojo.isEnabled = !isChecked
                binding.cbPayU.isEnabled = !isChecked
                binding.cbPaytm.isEnabled = !isChecked
                binding.cbDpoPay.isEnabled = !isChecked
            }

            R.id.cbBasys -> {
                // The forced uncheck of cbBasys re-enters here and returns at once, so the dialog
                // is not shown twice.
                if (!Singleton.isGoldOrDiamondPlan(this)) {
                    if (isChecked) {
                        binding.cbBasys.isChecked = false
                        val msg = getString(R.string.gold_diamond_plan_required)
                        DialogUtils.showUpgradeDialog(this, msg, 2)
                    }
                    return
                }
                if (isChecked) {
                    val intentBasysPay = Intent(this, BasysPayActivity::class.java)
                    startActivityForResult(intentBasysPay, REQUEST_BASYS_PAY)
                } else {
                    binding.cbUpi.isEnabled = true
                    binding.cbRazorpay.isEnabled = true
                    hideEditButton()
                }
                // With isChecked true these lines disable every other box, and with false they
                // enable them. cbBasys itself stays enabled so the user can uncheck it again.
                binding.cbUpi.isEnabled = !isChecked
                binding.cbRazorpay.isEnabled = !isChecked
                binding.cbCashfree.isEnabled = !isChecked
                binding.cbStripe.isEnabled = !isChecked
                binding.cbInstamojo.isEnabled = !isChecked
                binding.cbPayU.isEnabled = !isChecked
                binding.cbPaytm.isEnabled = !isChecked
                binding.cbDpoPay.isEnabled = !isChecked
            }

            R.id.cbStripe -> {
                // The plan gate for cbStripe works like the others: only a check attempt shows the
                // dialog, and the programmatic uncheck passes straight through to return.
                if (!Singleton.isGoldOrDiamondPlan(this)) {
                    if (isChecked) {
                        binding.cbStripe.isChecked = false
                        val msg = getString(R.string.gold_diamond_plan_required)
                        DialogUtils.showUpgradeDialog(this, msg, 2)
                    }
                    return
                }
                if (isChecked) {
                    val intentStripePay = Intent(this, StripeActivity::class.java)
                    startActivityForResult(intentStripePay, REQUEST_STRIPE_PAY)
                } else {
                    hideEditButton()
                }
                binding.cbUpi.isEnabled = !isChecked
                binding.cbRazorpay.isEnabled = !isChecked
                binding.cbCashfree.isEnabled = !isChecked
                binding.cbBasys.isEnabled = !isChecked
                binding.cbInstamojo.isEnabled = !isChecked
                binding.cbPayU.isEnabled = !isChecked
                binding.cbPaytm.isEnabled = !isChecked
                binding.cbDpoPay.isEnabled = !isChecked
            }

            R.id.cbInstamojo -> {
                // Under the plan gate, a user without a qualifying plan never reaches the setup
                // launch, so REQUEST_INSTAMOJO is only issued for eligible plans.
                if (!Singleton.isGoldOrDiamondPlan(this)) {
                    if (isChecked) {
                        binding.cbInstamojo.isChecked = false
                        val msg = getString(R.string.gold_diamond_plan_required)
                        DialogUtils.showUpgradeDialog(this, msg, 2)
                    }
                    return
                }
                if (isChecked) {
                    val instamojo = Intent(this, InstamojoPayActivity::class.java)
                    startActivityForResult(instamojo, REQUEST_INSTAMOJO)
                } else {
                    hideEditButton()
                }
                binding.cbUpi.isEnabled = !isChecked
                binding.cbRazorpay.isEnabled = !isChecked
                binding.cbCashfree.isEnabled = !isChecked
                binding.cbBasys.isEnabled = !isChecked
                binding.cbStripe.isEnabled = !isChecked
                binding.cbPayU.isEnabled = !isChecked
                binding.cbPaytm.isEnabled = !isChecked
                binding.cbDpoPay.isEnabled = !isChecked
            }

            R.id.cbPayU -> {
                // For cbPayU, as in every gated branch, the early return happens before the lines
                // that change the other boxes, so a refused check leaves the rest of the screen as
                // it was.
                if (!Singleton.isGoldOrDiamondPlan(this)) {
                    if (isChecked) {
                        binding.cbPayU.isChecked = false
                        val msg = getString(R.string.gold_diamond_plan_required)
                        DialogUtils.showUpgradeDialog(this, msg, 2)
                    }
                    return
                }
                if (isChecked) {
                    val intentPayU = Intent(this, PayUActivity::class.java)
                    startActivityForResult(intentPayU, REQUEST_PAYU)
                } else {
                    hideEditButton()
                }
                binding.cbUpi.isEnabled = !isChecked
                binding.cbRazorpay.isEnabled = !isChecked
                binding.cbCashfree.isEnabled = !isChecked
                binding.cbBasys.isEnabled = !isChecked
                binding.cbStripe.isEnabled = !isChecked
                binding.cbInstamojo.isEnabled = !isChecked
                binding.cbPaytm.isEnabled = !isChecked
                binding.cbDpoPay.isEnabled = !isChecked
            }

            R.id.cbPaytm -> {
                // An unqualified user who taps cbPaytm ends with it unchecked and the dialog open.
                if (!Singleton.isGoldOrDiamondPlan(this)) {
                    if (isChecked) {
                        binding.cbPaytm.isChecked = false
                        val msg = getString(R.string.gold_diamond_plan_required)
                        DialogUtils.showUpgradeDialog(this, msg, 2)
                    }
                    return
                }
                if (isChecked) {
                    val intentPayTm = Intent(this, PaytmPayActivity::class.java)
                    startActivityForResult(intentPayTm, REQUEST_PAYTM)
                } else {
                    hideEditButton()
                }
                binding.cbUpi.isEnabled = !isChecked
                binding.cbRazorpay.isEnabled = !isChecked
                binding.cbCashfree.isEnabled = !isChecked
                binding.cbBasys.isEnabled = !isChecked
                binding.cbStripe.isEnabled = !isChecked
                binding.cbInstamojo.isEnabled = !isChecked
                binding.cbPayU.isEnabled = !isChecked
                binding.cbDpoPay.isEnabled = !isChecked
            }

            R.id.cbDpoPay -> {
                // The cbDpoPay row is only visible outside India, but the plan gate still applies
                // there.
                if (!Singleton.isGoldOrDiamondPlan(this)) {
                    if (isChecked) {
                        binding.cbDpoPay.isChecked = false
                        val msg = getString(R.string.gold_diamond_plan_required)
                        DialogUtils.showUpgradeDialog(this, msg, 2)
                    }
                    return
                }
                if (isChecked) {
                    val intentDpoPay = Intent(this, DpoPayActivity::class.java)
                    startActivityForResult(intentDpoPay, REQUEST_DPO_PAY)
                } else {
                    hideEditButton()
                }
                binding.cbUpi.isEnabled = !isChecked
                binding.cbRazorpay.isEnabled = !isChecked
                binding.cbCashfree.isEnabled = !isChecked
                binding.cbBasys.isEnabled = !isChecked
                binding.cbStripe.isEnabled = !isChecked
                binding.cbInstamojo.isEnabled = !isChecked
                binding.cbPayU.isEnabled = !isChecked
                binding.cbPaytm.isEnabled = !isChecked
            }
        }
    }

    /**
     * Hides every edit button, not only the one for the unchecked gateway. Since enableViews
     * allows one active gateway, at most one was visible.
     */
    private fun hideEditButton() {
        binding.btnUpi.visibility = View.GONE
        binding.btnRazorPay.visibility = View.GONE
        binding.btnCashfree.visibility = View.GONE
        binding.btnBasys.visibility = View.GONE
        binding.btnStripe.visibility = View.GONE
        binding.btnInstamojo.visibility = View.GONE
        binding.btnPayU.visibility = View.GONE
        binding.btnPaytm.visibility = View.GONE
        binding.btnDpoPay.visibility = View.GONE
    }

    /**
     * A setup activity that returns RESULT_OK makes its gateway the active one. Any other result
     * unchecks the box only if its edit button is hidden, which means the gateway was not already
     * active. So cancelling an edit of the active gateway leaves it checked. The forced uncheck
     * runs onCheckedChanged with false, which hides edit buttons and re-enables the other
     * checkboxes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_UPI_PAY) {
            if (resultCode == RESULT_OK) {
                // The box is usually already checked here, and CompoundButton only notifies
                // listeners on a real change. So enableViews does not relaunch the setup activity;
                // it only shows the edit button and shuts the other gateways.
                enableViews(UPI_PAY)
            } else {
                // The same visibility test, repeated in each branch below, tells a first-time
                // setup apart from an edit of the active gateway.
                if (binding.btnUpi.visibility != View.VISIBLE) binding.cbUpi.isChecked = false
            }
        } else if (requestCode == REQUEST_RAZOR_PAY) {
            if (resultCode == RESULT_OK) {
                enableViews(RAZOR_PAY)
            } else {
                if (binding.btnRazorPay.visibility != View.VISIBLE) binding.cbRazorpay.isChecked =
                    false
            }
        } else if (requestCode == REQUEST_CASHFREE_PAY) {
            if (resultCode == RESULT_OK) {
                enableViews(CASHFREE_PAY)
            } else {
                if (binding.btnCashfree.visibility != View.VISIBLE) binding.cbCashfree.isChecked =
                    false
            }
        } else if (requestCode == REQUEST_BASYS_PAY) {
            if (resultCode == RESULT_OK) {
                enableViews(BASYS_PAY)
            } else {
                if (binding.btnBasys.visibility != View.VISIBLE) binding.cbBasys.isChecked = false
            }
        } else if (requestCode == REQUEST_STRIPE_PAY) {
            if (resultCode == RESULT_OK) {
                enableViews(STRIPE_PAY)
            } else {
                if (binding.btnStripe.visibility != View.VISIBLE) binding.cbStripe.isChecked = false
            }
        } else if (requestCode == REQUEST_INSTAMOJO) {
            if (resultCode == RESULT_OK) {
                enableViews(INSTAMOJO_PAY)
            } else {
                if (binding.btnInstamojo.visibility != View.VISIBLE) binding.cbInstamojo.isChecked =
                    false
            }
        } else if (requestCode == REQUEST_PAYU) {
            if (resultCode == RESULT_OK) {
                enableViews(PAYU_PAY)
            } else {
                if (binding.btnPayU.visibility != View.VISIBLE) binding.cbPayU.isChecked = false
            }
        } else if (requestCode == REQUEST_PAYTM) {
            if (resultCode == RESULT_OK) {
                enableViews(PAYTM)
            } else {
                if (binding.btnPaytm.visibility != View.VISIBLE) binding.cbPaytm.isChecked = false
            }
        } else if (requestCode == REQUEST_DPO_PAY) {
            if (resultCode == RESULT_OK) {
                enableViews(DPO_PAY)
            } else {
                if (binding.btnDpoPay.visibility != View.VISIBLE) binding.cbDpoPay.isChecked = false
            }
        }
    }

    // Only one gateway can be active: enabling one disables all the others
    private fun enableViews(payType: String) {
        // Checks this gateway's box and shows its edit button, then calls viewDisable for the
        // other eight tags. The other boxes end up disabled, not merely unchecked, so the user
        // must uncheck the active box before picking another. That uncheck is what re-enables the
        // rest in onCheckedChanged.
        if (payType == UPI_PAY) {
            binding.cbUpi.isChecked = true
            binding.btnUpi.visibility = View.VISIBLE
            viewDisable(RAZOR_PAY)
            viewDisable(CASHFREE_PAY)
            viewDisable(STRIPE_PAY)
            viewDisable(BASYS_PAY)
            viewDisable(INSTAMOJO_PAY)
            viewDisable(PAYU_PAY)
            viewDisable(PAYTM)
            viewDisable(DPO_PAY)
        } else if (payType == RAZOR_PAY) {
            binding.cbRazorpay.isChecked = true
            binding.btnRazorPay.visibility = View.VISIBLE
            viewDisable(UPI_PAY)
            viewDisable(CASHFREE_PAY)
            viewDisable(STRIPE_PAY)
            viewDisable(BASYS_PAY)
            viewDisable(INSTAMOJO_PAY)
            viewDisable(PAYU_PAY)
            viewDisable(PAYTM)
            viewDisable(DPO_PAY)
        } else if (payType == CASHFREE_PAY) {
            binding.cbCashfree.isChecked = true
            binding.btnCashfree.visibility = View.VISIBLE
            viewDisable(RAZOR_PAY)
            viewDisable(UPI_PAY)
            viewDisable(STRIPE_PAY)
            viewDisable(BASYS_PAY)
            viewDisable(INSTAMOJO_PAY)
            viewDisable(PAYU_PAY)
            viewDisable(PAYTM)
            viewDisable(DPO_PAY)
        } else if (payType == BASYS_PAY) {
            binding.cbBasys.isChecked = true
            binding.btnBasys.visibility = View.VISIBLE
            viewDisable(RAZOR_PAY)
            viewDisable(UPI_PAY)
            viewDisable(CASHFREE_PAY)
            viewDisable(STRIPE_PAY)
            viewDisable(INSTAMOJO_PAY)
            viewDisable(PAYU_PAY)
            viewDisable(PAYTM)
            viewDisable(DPO_PAY)
        } else if (payType == STRIPE_PAY) {
            binding.cbStripe.isChecked = true
            binding.btnStripe.visibility = View.VISIBLE
            viewDisable(RAZOR_PAY)
            viewDisable(UPI_PAY)
            viewDisable(CASHFREE_PAY)
            viewDisable(BASYS_PAY)
            viewDisable(INSTAMOJO_PAY)
            viewDisable(PAYU_PAY)
            viewDisable(PAYTM)
            viewDisable(DPO_PAY)
        } else if (payType == INSTAMOJO_PAY) {
            binding.cbInstamojo.isChecked = true
            binding.btnInstamojo.visibility = View.VISIBLE
            viewDisable(RAZOR_PAY)
            viewDisable(UPI_PAY)
            viewDisable(CASHFREE_PAY)
            viewDisable(BASYS_PAY)
            viewDisable(STRIPE_PAY)
            viewDisable(PAYU_PAY)
            viewDisable(PAYTM)
            viewDisable(DPO_PAY)
        } else if (payType == PAYU_PAY) {
            binding.cbPayU.isChecked = true
            binding.btnPayU.visibility = View.VISIBLE
            viewDisable(RAZOR_PAY)
            viewDisable(UPI_PAY)
            viewDisable(CASHFREE_PAY)
            viewDisable(BASYS_PAY)
            viewDisable(STRIPE_PAY)
            viewDisable(INSTAMOJO_PAY)
            viewDisable(PAYTM)
            viewDisable(DPO_PAY)
        } else if (payType == PAYTM) {
            binding.cbPaytm.isChecked = true
            binding.btnPaytm.visibility = View.VISIBLE
            viewDisable(RAZOR_PAY)
            viewDisable(UPI_PAY)
            viewDisable(CASHFREE_PAY)
            viewDisable(BASYS_PAY)
            viewDisable(STRIPE_PAY)
            viewDisable(INSTAMOJO_PAY)
            viewDisable(PAYU_PAY)
            viewDisable(DPO_PAY)
        } else if (payType == DPO_PAY) {
            binding.cbDpoPay.isChecked = true
            binding.btnDpoPay.visibility = View.VISIBLE
            viewDisable(RAZOR_PAY)
            viewDisable(UPI_PAY)
            viewDisable(CASHFREE_PAY)
            viewDisable(BASYS_PAY)
            viewDisable(STRIPE_PAY)
            viewDisable(INSTAMOJO_PAY)
            viewDisable(PAYU_PAY)
            viewDisable(PAYTM)
        }
    }

    /**
     * Unchecks, disables and hides the edit button for one gateway. When listeners are attached
     * and the box was checked, the uncheck runs onCheckedChanged with false just as a user tap
     * would. In onCreate no listener is attached yet, so nothing fires.
     */
    fun viewDisable(type: String) {
        if (type == UPI_PAY) {
            binding.cbUpi.isChecked = false
            binding.cbUpi.isEnabled = false
            binding.btnUpi.visibility = View.GONE
        } else if (type == RAZOR_PAY) {
            binding.cbRazorpay.isChecked = false
            binding.cbRazorpay.isEnabled = false
            binding.btnRazorPay.visibility = View.GONE
        } else if (type == PAYTM) {
            binding.cbPaytm.isChecked = false
            binding.cbPaytm.isEnabled = false
            binding.btnPaytm.visibility = View.GONE
        } else if (type == CASHFREE_PAY) {
            binding.cbCashfree.isChecked = false
            binding.cbCashfree.isEnabled = false
            binding.btnCashfree.visibility = View.GONE
        } else if (type == BASYS_PAY) {
            binding.cbBasys.isChecked = false
            binding.cbBasys.isEnabled = false
            binding.btnBasys.visibility = View.GONE
        } else if (type == STRIPE_PAY) {
            binding.cbStripe.isChecked = false
            binding.cbStripe.isEnabled = false
            binding.btnStripe.visibility = View.GONE
        } else if (type == INSTAMOJO_PAY) {
            binding.cbInstamojo.isChecked = false
            binding.cbInstamojo.isEnabled = false
            binding.btnInstamojo.visibility = View.GONE
        } else if (type == PAYU_PAY) {
            binding.cbPayU.isChecked = false
            binding.cbPayU.isEnabled = false
            binding.btnPayU.visibility = View.GONE
        } else if (type == DPO_PAY) {
            binding.cbDpoPay.isChecked = false
            binding.cbDpoPay.isEnabled = false
            binding.btnDpoPay.visibility = View.GONE
        }
    }

    /**
     * Reuses a shared menu that holds search and save items. Hiding search leaves save as the only
     * action, and it leads to savePaymentDetails.
     */
    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.search_save_menu, menu)
        menu.findItem(R.id.search).isVisible = false
        return true
    }

    /**
     * Home goes back without saving; only the save item persists the checkbox choices.
     */
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }

            R.id.save -> {
                savePaymentDetails()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun savePaymentDetails() {
        // In online mode the server must be reachable. Without a connection the method warns and
        // returns before any preference, table row or request is written. Offline mode skips this
        // check and saves locally.
        if (Singleton.isOnline(this) && !BKConstants.isInternetConnected(this)) {
            Toast.makeText(this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show()
            return
        }
        // The UPI row always carries the stored payee address and account type, whether or not UPI
        // is checked. Only its numeric value changes, 1 or 0.
        val defaultUpiId = prefs!!.getString("payeeAddressPref", "")
        val accountType = prefs!!.getString("upiAccountTypePref", "")
        // The preferred-mode boolean is not shown on this screen. It is read here and sent
        // unchanged as 1 or 0, so the server row stays in step with the preference.
        val usaPreferredMode =
            if (prefs!!.getBoolean("onlinePaymentPreferredModePref", false)) 1 else 0
        // All preference writes go into this one editor, applied after every branch, so the mode
        // string and UPI flag are committed together.
        val editor = prefs!!.edit()
        val body = JsonObject()
        // The body starts with only the company key. settings2 and the name list are added in the
        // online branch just before sending.
        body.addProperty("company_key", Singleton.getCompanyKey(this@OnlinePaymentGateways))
        val settings = JsonArray()
        settings.add(
            RequestJson.getSettings2JsonObject(
                "onlinePaymentPreferredMode",
                "",
                usaPreferredMode,
                ""
            )
        )
        // UPI is saved independently of the mode chain below. Its flag goes to preferences, the
        // local table and the request array with the same 1 or 0 value.
        if (binding.cbUpi.isChecked) {
            NewUserEvent.trackEventForAll(
                this@OnlinePaymentGateways,
                "OnlinePaymentGateways",
                "Save",
                "UPI"
            )
            editor.putBoolean("isUpiPaymentEnablePref", true)
            dh!!.insertOrUpdateRowsInSetting2Table(false, "upi_payment", defaultUpiId, 1, accountType, null)
            settings.add(RequestJson.getSettings2JsonObject("upi_payment", defaultUpiId, 1, accountType))
        } else {
            editor.putBoolean("isUpiPaymentEnablePref", false)
            dh!!.insertOrUpdateRowsInSetting2Table(false, "upi_payment", defaultUpiId, 0, accountType, null)
            settings.add(RequestJson.getSettings2JsonObject("upi_payment", defaultUpiId, 0, accountType))
        }
        // Basys keeps its own flag (its key and preferred mode were stored by BasysPayActivity)
        editor.putBoolean("isBasysEnablePref", binding.cbBasys.isChecked)
        // Only the first checked box in this chain becomes the mode; if none is checked, the mode
        // is None. Each stored label must equal the string onCreate compares against, or the
        // gateway will not appear checked next time. For example, with only cbPayU checked,
        // upi_payment is saved with 0, and the mode gets the label that sets isPayUMode.
        if (binding.cbRazorpay.isChecked) {
            NewUserEvent.trackEventForAll(
                this@OnlinePaymentGateways,
                "OnlinePaymentGateways",
                "Save",
                "Razor Pay"
            )
            editor.putString("onlinePaymentModePref", "Razor Pay")
            // Mode rows carry their choice in the text field and pass -1 as the number, unlike the
            // UPI row's 1 or 0.
            dh!!.insertOrUpdateRowsInSetting2Table(false, "onlinePaymentMode", "Razor Pay", -1, "", null)
            settings.add(RequestJson.getSettings2JsonObject("onlinePaymentMode", "Razor Pay", -1, ""))
        } else if (binding.cbCashfree.isChecked) {
            NewUserEvent.trackEventForAll(
                this@OnlinePaymentGateways,
                "OnlinePaymentGateways",
                "Save",
                "Cashfree"
            )
            editor.putString("onlinePaymentModePref", "Cashfree")
            dh?.insertOrUpdateRowsInSetting2Table(false, "onlinePaymentMode", "Cashfree", -1, "", null)
            settings.add(RequestJson.getSettings2JsonObject("onlinePaymentMode", "Cashfree", -1, ""))
        } else if (binding.cbStripe.isChecked) {
            NewUserEvent.trackEventForAll(
                this@OnlinePaymentGateways,
                "OnlinePaymentGateways",
                "Save",
                "Stripe"
            )
            editor.putString("onlinePaymentModePref", "Stripe")
            dh!!.insertOrUpdateRowsInSetting2Table(false, "onlinePaymentMode", "Stripe", -1, "", null)
            settings.add(RequestJson.getSettings2JsonObject("onlinePaymentMode", "Stripe", -1, ""))
        } else if (binding.cbInstamojo.isChecked) {
            NewUserEvent.trackEventForAll(
                this@OnlinePaymentGateways,
                "OnlinePaymentGateways",
                "Save",
                "Instamojo"
            )
            editor.putString("onlinePaymentModePref", "Instamojo")
            dh!!.insertOrUpdateRowsInSetting2Table(false, "onlinePaymentMode", "Instamojo", -1, "", null)
            settings.add(RequestJson.getSettings2JsonObject("onlinePaymentMode", "Instamojo", -1, ""))
        } else if (binding.cbPayU.isChecked) {
            NewUserEvent.trackEventForAll(
                this@OnlinePaymentGateways,
                "OnlinePaymentGateways",
                "Save",
                "Pay U"
            )
            editor.putString("onlinePaymentModePref", "Pay U")
            dh!!.insertOrUpdateRowsInSetting2Table(false, "onlinePaymentMode", "Pay U", -1, "", null)
            settings.add(RequestJson.getSettings2JsonObject("onlinePaymentMode", "Pay U", -1, ""))
        } else if (binding.cbPaytm.isChecked) {
            NewUserEvent.trackEventForAll(
                this@OnlinePaymentGateways,
                "OnlinePaymentGateways",
                "Save",
                "Paytm"
            )
            // The stored label, not the tracking label above, is what onCreate compares to set
            // isPaytmMode. So the two can differ without changing what reloads as checked.
            editor.putString("onlinePaymentModePref", "PayTM")
            dh!!.insertOrUpdateRowsInSetting2Table(false, "onlinePaymentMode", "PayTM", -1, "", null)
            settings.add(RequestJson.getSettings2JsonObject("onlinePaymentMode", "PayTM", -1, ""))
        } else if (binding.cbDpoPay.isChecked) {
            NewUserEvent.trackEventForAll(
                this@OnlinePaymentGateways,
                "OnlinePaymentGateways",
                "Save",
                "DPO Pay"
            )
            editor.putString("onlinePaymentModePref", "DPO")
            dh!!.insertOrUpdateRowsInSetting2Table(false, "onlinePaymentMode", "DPO", -1, "", null)
            settings.add(RequestJson.getSettings2JsonObject("onlinePaymentMode", "DPO", -1, ""))
        } else {
            // With no mode box checked, None is stored; onCreate matches it to no gateway, so only
            // cbUpi can reload as checked.
            editor.putString("onlinePaymentModePref", "None")
            dh!!.insertOrUpdateRowsInSetting2Table(false, "onlinePaymentMode", "None", -1, "", null)
            settings.add(RequestJson.getSettings2JsonObject("onlinePaymentMode", "None", -1, ""))
        }
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background, so a reopened screen reads the new values.
        editor.apply()
        // Online mode sends the settings array with the three row names in one request. No
        // callback is given, so the screen never waits for or reacts to the server reply; the
        // toast and finish follow at once.
        if (Singleton.isOnline(this@OnlinePaymentGateways)) {
            val array = JsonArray()
            array.add("'upi_payment'")
            array.add("'onlinePaymentMode'")
            array.add("'onlinePaymentPreferredMode'")
            body.add("settings2", settings)
            body.add("name", array)
            BKOnlineApi.updateSettings2ApiWithoutCallback(
                this@OnlinePaymentGateways,
                "saveClicked",
                body
            )
        }else{
          // Offline mode skips the request and calls dh.updateDropBoxDb after the local rows were
          // written above.
          dh!!.updateDropBoxDb()
        }
        Toast.makeText(this@OnlinePaymentGateways, "Payment Details Saved.", Toast.LENGTH_SHORT)
            .show()
        // The screen closes after every save that got past the connection check, so onDestroy
        // closes dh.
        finish()
    }

    /**
     * Opens DataHelper on the database name kept in default preferences. It must run before
     * anything uses dh; onCreate calls it before any listener or menu action can fire. The !!
     * throws if getString returns null.
     */
    fun initializeDatabase() {
        val globalDataBaseName = PreferenceManager.getDefaultSharedPreferences(
            applicationContext
        ).getString("globalDatabaseName", "")
        dh = DataHelper(globalDataBaseName!!, this)
    }

    /**
     * dh stays null when the permission check finished onCreate early, and the safe call then
     * skips the close.
     */
    override fun onDestroy() {
        super.onDestroy()
        dh?.close()
    }
}
