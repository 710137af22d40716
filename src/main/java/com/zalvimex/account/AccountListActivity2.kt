/*
 * Hosts the account list screen: a header of quick filter chips above a swappable
 * DebitCreditListFragment2, plus a bottom-sheet dialog for filtering and sorting. Startup checks
 * permissions, may run a company sync first, then calls init, which chooses the first filter from
 * the launching intent. Every filter change goes through one of the four on*Clicked toggles or
 * allAccountClicked, and each builds a Bundle of display flags that addReplaceFragment passes to a
 * fresh fragment. The shared state is filterGroupBy together with sortAsc/sortDesc: the dialog
 * edits them, the toggles read the visibility of the chip marker images to decide between
 * selecting and clearing, and the sort flags travel with every fragment replacement.
 */
package com.zalvimex.account

import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.UserPermissions
import com.zalvimex.databinding.ActivityAccountList2Binding
import com.zalvimex.databinding.BottomSheetFilterDialogBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.retrofit.online.sync.SyncCompanyData
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.Locale

class AccountListActivity2 : EdgeBaseActivity() {
    private lateinit var binding: ActivityAccountList2Binding
    private lateinit var viewModel: AccountListViewModel
    /**
     * Holds the active filter as a localized label (the customers, suppliers, cash or bank string)
     * or null for all accounts; it is compared against getString results, so it only matches
     * labels resolved under the same language.
     */
    private var filterGroupBy: String? = null
    /**
     * Both flags start false, meaning no sort was chosen; Apply sets exactly one of them when a
     * radio button is checked and leaves both unchanged otherwise, and addReplaceFragment copies
     * them into each new fragment's arguments.
     */
    var sortAsc = false
    var sortDesc = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be applied before super.onCreate and before the layout is inflated, or
        // the stored theme would not reach the views.
        setTheme(
            PreferenceManager.getDefaultSharedPreferences(this).getInt(
                "theme",
                R.style.CustomActionBarTheme
            )
        )
        super.onCreate(savedInstanceState)
        // The permission check runs before any layout is set; on refusal the activity finishes and
        // returns, so no binding, view model or fragment is ever created.
        if (!UserPermissions.checkUserPermissions(
                this@AccountListActivity2.javaClass.toString(), null, null, null, this
            )
        ) {
            finish()
            return
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_account_list2)
        binding.setActivity(this)
        applyEdgeToEdgeInsets(binding.root)
        // Calling create on the factory builds a new AccountListViewModel on every onCreate rather
        // than fetching one kept in the activity's ViewModelStore.
        viewModel =
            ViewModelProvider.AndroidViewModelFactory.getInstance(application).create(
                AccountListViewModel::class.java
            )
        NewUserEvent.trackEventForAll(this@AccountListActivity2, "accountNewUIOpen", null)
        BKConstants.changeBackgroundColorCardView(this@AccountListActivity2, binding.btnCreateNewParty)
        // Tints the filter dot and the chip marker images with the user's colour code, the same
        // colour the selected chip receives later.
        binding.imgFilterDot.backgroundTintList =
            ColorStateList.valueOf(BKConstants.getColorCode(this@AccountListActivity2))
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.elevation = 0f
        setActionBarTitle(getString(R.string.tab_accounts))

        binding.imgCrossCustomer.setColorFilter((BKConstants.getColorCode(this@AccountListActivity2)))
        binding.imgCrossSupplier.setColorFilter((BKConstants.getColorCode(this@AccountListActivity2)))
        binding.imgCash.setColorFilter((BKConstants.getColorCode(this@AccountListActivity2)))
        binding.imgBank.setColorFilter((BKConstants.getColorCode(this@AccountListActivity2)))
        binding.imgButton.setColorFilter((BKConstants.getColorCode(this@AccountListActivity2)))
        // With frequent sync on and a connection available, init waits for the sync callback and
        // runs only if the activity is still alive and the sync reports authorization; in every
        // other case init runs at once.
        if (BKConstants.isFrequentSyncEnable(this@AccountListActivity2)) {
            if (BKConstants.isInternetConnected(this@AccountListActivity2)) {
                SyncCompanyData.sync(this@AccountListActivity2, true, false, object : SyncCompanyData.Callback {
                    override fun syncComplete(syncStatus: Boolean, isAuthorize: Boolean) {
                        if (!this@AccountListActivity2.isFinishing && isAuthorize) {
                            init()
                        }
                    }
                })
            } else {
                init()
            }
        } else {
            init()
        }

    }

    // Applies the filter preselected by the launching intent, if any
    fun init() {
        // Maps the extra to a starting filter, for example "2" shows the customer/supplier chips
        // and selects customers, while a missing or unknown value falls through to all accounts.
        val item = intent.getStringExtra("display_item")
        when (item) {
            "0" -> {
                displayCustomerSupplierButton(false)
                visibleFilterDot(true)
                onCashClicked()
            }

            "1" -> {
                displayCustomerSupplierButton(false)
                visibleFilterDot(true)
                onBankClicked()

            }

            "2" -> {
                displayCustomerSupplierButton(true)
                visibleFilterDot(true)
                onCustomerClicked()
            }

            "3" -> {
                displayCustomerSupplierButton(true)
                visibleFilterDot(true)
                onSupplierClicked()
            }

            else -> allAccountClicked()
        }
    }

    /**
     * Only one chip pair is visible at a time: true shows customers and suppliers and hides cash
     * and bank, false does the reverse.
     */
    fun displayCustomerSupplierButton(customerSupplier: Boolean) {
        if (customerSupplier) {
            binding.llCustomers.visibility = View.VISIBLE
            binding.llSuppliers.visibility = View.VISIBLE
            binding.llCash.visibility = View.GONE
            binding.llBank.visibility = View.GONE
        } else {
            binding.llCash.visibility = View.VISIBLE
            binding.llBank.visibility = View.VISIBLE
            binding.llCustomers.visibility = View.GONE
            binding.llSuppliers.visibility = View.GONE
        }
    }

    private fun setActionBarTitle(title: String) {
        val actionBar = supportActionBar ?: return
        actionBar.title = title
    }

    /**
     * Every list switch goes through here, so the sort flags and the caller's class name are added
     * to whichever display flag the caller already put in the bundle.
     */
    private fun addReplaceFragment(bundle: Bundle) {
        bundle.putString("class_name", this@AccountListActivity2.javaClass.simpleName)
        bundle.putBoolean("sort_asc", sortAsc)
        bundle.putBoolean("sort_desc", sortDesc)
        // Skipped while finishing, since the sync callback can arrive after the activity is
        // closing; commitAllowingStateLoss keeps a late replacement from throwing once state has
        // been saved.
        if (!this@AccountListActivity2.isFinishing) {
            val fragment: Fragment = DebitCreditListFragment2()
            fragment.arguments = bundle
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_container, fragment).commitAllowingStateLoss()
        }
    }

    /**
     * Clears the filter dot, title and chip selection and shows every account; unlike the chip
     * toggles it does not reset filterGroupBy itself.
     */
    private fun allAccountClicked() {
        visibleFilterDot(false)
        setActionBarTitle(getString(R.string.all_accounts))
        binding.tvAddNewAccount.text = getString(R.string.add_new_account)
        viewModel.unselectedMainView(binding)
        val bundle = Bundle()
        bundle.putBoolean("display_all_accounts", true)
        addReplaceFragment(bundle)
    }

    /**
     * Works as a toggle keyed on the marker image: a visible marker means customers are already
     * selected, so a tap clears the filter and reloads all accounts; otherwise customers become
     * selected and the list reloads with display_debtors.
     */
    fun onCustomerClicked() {
        if (binding.imgCrossCustomer.visibility == View.VISIBLE) {
            visibleFilterDot(false)
            setActionBarTitle(getString(R.string.all_accounts))
            binding.tvAddNewAccount.text = getString(R.string.add_new_account)
            filterGroupBy = null
            viewModel.unselectedMainView(binding)
            val bundle = Bundle()
            bundle.putBoolean("display_all_accounts", true)
            addReplaceFragment(bundle)
        } else {
            visibleFilterDot(true)
            setActionBarTitle(getString(R.string.customers))
            binding.tvAddNewAccount.text = getString(R.string.add_new_customer)
            filterGroupBy = getString(R.string.customers)
            // Marks customers as the selected chip and resets suppliers, so the two never show as
            // selected together.
            binding.llCustomers.setBackgroundResource(R.drawable.bottomsheet_filter_selected_button)
            binding.llSuppliers.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
            binding.llCustomers.backgroundTintList = ColorStateList.valueOf(BKConstants.getColorCode(this))
            binding.llSuppliers.backgroundTintList = null
            binding.imgCrossSupplier.visibility = View.GONE
            binding.imgCrossCustomer.visibility = View.VISIBLE
            val bundle = Bundle()
            bundle.putBoolean("display_debtors", true)
            addReplaceFragment(bundle)
        }
    }

    /**
     * Same toggle as onCustomerClicked mirrored for suppliers, which loads the list with
     * display_creditors when selecting.
     */
    fun onSupplierClicked() {
        if (binding.imgCrossSupplier.visibility == View.VISIBLE) {
            visibleFilterDot(false)
            setActionBarTitle(getString(R.string.all_accounts))
            binding.tvAddNewAccount.text = getString(R.string.add_new_account)
            filterGroupBy = null
            viewModel.unselectedMainView(binding)
            val bundle = Bundle()
            bundle.putBoolean("display_all_accounts", true)
            addReplaceFragment(bundle)
        } else {
            visibleFilterDot(true)
            setActionBarTitle(getString(R.string.suppliers))
            binding.tvAddNewAccount.text = getString(R.string.add_new_supplier)
            filterGroupBy = getString(R.string.suppliers)
            binding.llSuppliers.setBackgroundResource(R.drawable.bottomsheet_filter_selected_button)
            binding.llCustomers.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
            binding.llCustomers.backgroundTintList = null
            binding.llSuppliers.backgroundTintList = ColorStateList.valueOf(BKConstants.getColorCode(this))
            binding.imgCrossSupplier.visibility = View.VISIBLE
            binding.imgCrossCustomer.visibility = View.GONE
            val bundle = Bundle()
            bundle.putBoolean("display_creditors", true)
            addReplaceFragment(bundle)
        }
    }

    /**
     * Toggle keyed on imgCash: while it is visible a tap returns to all accounts; otherwise cash
     * is selected, bank is reset and the list reloads with display_cash.
     */
    fun onCashClicked() {
        if (binding.imgCash.visibility == View.VISIBLE) {
            visibleFilterDot(false)
            setActionBarTitle(getString(R.string.all_accounts))
            binding.tvAddNewAccount.text = getString(R.string.add_new_account)
            filterGroupBy = null
            viewModel.unselectedMainView(binding)
            val bundle = Bundle()
            bundle.putBoolean("display_all_accounts", true)
            addReplaceFragment(bundle)
        } else {
            visibleFilterDot(true)
            setActionBarTitle(getString(R.string.cash))
            binding.tvAddNewAccount.text = getString(R.string.add_new_account)
            filterGroupBy = getString(R.string.cash)
            binding.llCash.setBackgroundResource(R.drawable.bottomsheet_filter_selected_button)
            binding.llBank.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
            binding.llCash.backgroundTintList = ColorStateList.valueOf(BKConstants.getColorCode(this))
            binding.llBank.backgroundTintList = null
            binding.imgCash.visibility = View.VISIBLE
            binding.imgBank.visibility = View.GONE
            val bundle = Bundle()
            bundle.putBoolean("display_cash", true)
            addReplaceFragment(bundle)
        }
    }

    /**
     * Mirror of onCashClicked for bank, keyed on imgBank and loading the list with display_bank.
     */
    fun onBankClicked() {
        if (binding.imgBank.visibility == View.VISIBLE) {
            visibleFilterDot(false)
            setActionBarTitle(getString(R.string.all_accounts))
            binding.tvAddNewAccount.text = getString(R.string.add_new_account)
            filterGroupBy = null
            viewModel.unselectedMainView(binding)
            val bundle = Bundle()
            bundle.putBoolean("display_all_accounts", true)
            addReplaceFragment(bundle)
        } else {
            visibleFilterDot(true)
            setActionBarTitle(getString(R.string.bank))
            binding.tvAddNewAccount.text = getString(R.string.add_new_account)
            filterGroupBy = getString(R.string.bank)
            binding.llBank.setBackgroundResource(R.drawable.bottomsheet_filter_selected_button)
            binding.llCash.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
            binding.llBank.backgroundTintList = ColorStateList.valueOf(BKConstants.getColorCode(this))
            binding.llCash.backgroundTintList = null
            binding.imgCash.visibility = View.GONE
            binding.imgBank.visibility = View.VISIBLE
            val bundle = Bundle()
            bundle.putBoolean("display_bank", true)
            addReplaceFragment(bundle)
        }
    }

    /**
     * Applies the same toggle rule inside the dialog: a visible marker image means that choice is
     * active, so a tap clears filterGroupBy, otherwise filterBy replaces it; the dialog's view
     * changes are left to the view model, and the main screen changes only on Apply.
     */
    fun dialogButtonsClickHandle(
        bindingDialog: BottomSheetFilterDialogBinding,
        view: ImageView,
        filterBy: String,
        id: Int
    ) {
        if (view.visibility == View.VISIBLE) {
            filterGroupBy = null
            viewModel.unselectedDialogFilterView(bindingDialog)
        } else {
            filterGroupBy = filterBy
            viewModel.buttonChecked(bindingDialog, id)
        }
    }

    fun filterAccounts() {

        NewUserEvent.trackEventForAll(this@AccountListActivity2, "accountFilterDialogOpen", null)
        val bindingDialog =
            BottomSheetFilterDialogBinding.inflate(
                layoutInflater
            )
        val dialog =
            BottomSheetDialog(
                this@AccountListActivity2
            )
        dialog.setContentView(bindingDialog.root)
        val appliedFilter = filterGroupBy
        dialog.setOnCancelListener { filterGroupBy = appliedFilter }
        // On show, the peek height is set to the measured height of the dialog content so the
        // sheet opens to the height of that content.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialog as BottomSheetDialog

            val bottomSheet: View? = bottomSheetDialog.findViewById(R.id.design_bottom_sheet)
            bottomSheet?.let {

                val behavior = BottomSheetBehavior.from(it)
                val peekHeight: Int = bindingDialog.root.measuredHeight

                behavior.peekHeight = peekHeight

            }
        }

        BKConstants.changeBackgroundColorCardView(this@AccountListActivity2, bindingDialog.btnApply)
        viewModel.setDialogImgTintColor(bindingDialog)

        val sharedPref: SharedPreferences =
            Singleton.getSharedPreferences(this@AccountListActivity2)
        // The checkboxes start from the stored preferences, and the radio buttons reflect the last
        // applied sort; with neither flag set, no radio is checked.
        bindingDialog.checkHideZeroBal.isChecked =
            sharedPref.getBoolean("hide_zero_balance", false)
        bindingDialog.checkShowProfitLossBalance.isChecked =
            sharedPref.getBoolean("show_pl_balance", false)
        if (sortAsc) {
            bindingDialog.rbLowToHigh.isChecked = true
        } else if (sortDesc) {
            bindingDialog.rbHighToLow.isChecked = true
        }


        // These preferences are written the moment a box is toggled, so they persist even if the
        // dialog is dismissed without pressing Apply.
        bindingDialog.checkHideZeroBal.setOnCheckedChangeListener { buttonView, isChecked ->
            Singleton.getSharedPreferences(this@AccountListActivity2).edit()
                .putBoolean("hide_zero_balance", isChecked).apply()
        }

        bindingDialog.checkShowProfitLossBalance.setOnCheckedChangeListener { buttonView, isChecked ->
            Singleton.getSharedPreferences(this@AccountListActivity2).edit()
                .putBoolean("show_pl_balance", isChecked).apply()
        }

        // Each chip passes its own marker image, label and view id, so one handler serves all four
        // choices.
        bindingDialog.llCustomers.setOnClickListener {
            dialogButtonsClickHandle(
                bindingDialog,
                bindingDialog.imgCrossCustomer,
                getString(R.string.customers),
                bindingDialog.llCustomers.id
            )
        }

        bindingDialog.llSuppliers.setOnClickListener {
            dialogButtonsClickHandle(
                bindingDialog, bindingDialog.imgCrossSupplier,
                getString(R.string.suppliers), bindingDialog.llSuppliers.id
            )
        }

        bindingDialog.llCash.setOnClickListener {
            dialogButtonsClickHandle(
                bindingDialog,
                bindingDialog.imgCash,
                getString(R.string.cash),
                bindingDialog.llCash.id
            )
        }

        bindingDialog.llBank.setOnClickListener {
            dialogButtonsClickHandle(
                bindingDialog,
                bindingDialog.imgBank,
                getString(R.string.bank),
                bindingDialog.llBank.id
            )
        }

        // Replays the current filter through the click handlers so the dialog opens with it
        // selected; this must come after the listeners are set, since performClick only calls a
        // listener that is already registered.
        if (filterGroupBy != null) {
            if (filterGroupBy == getString(R.string.customers)) {
                bindingDialog.llCustomers.performClick()
            } else if (filterGroupBy == getString(R.string.suppliers)) {
                bindingDialog.llSuppliers.performClick()
            } else if (filterGroupBy == getString(R.string.cash)) {
                bindingDialog.llCash.performClick()
            } else if (filterGroupBy == getString(R.string.bank)) {
                bindingDialog.llBank.performClick()
            }
        }


        // Apply copies the chosen sort into the flags that addReplaceFragment will read, then
        // hands the chosen filter to the main screen.
        bindingDialog.btnApply.setOnClickListener {
            if (bindingDialog.rbHighToLow.isChecked) {
                sortAsc = false
                sortDesc = true
            } else if (bindingDialog.rbLowToHigh.isChecked) {
                sortAsc = true
                sortDesc = false
            }

            if (filterGroupBy == getString(R.string.customers)) {
                // The marker is made INVISIBLE before the toggle is called so the toggle sees it
                // as not VISIBLE and takes the selecting branch; without this, reapplying a filter
                // that is already active would clear it.
                displayCustomerSupplierButton(true)
                binding.imgCrossCustomer.visibility = View.INVISIBLE
                onCustomerClicked()


            } else if (filterGroupBy == getString(R.string.suppliers)) {
                displayCustomerSupplierButton(true)
                binding.imgCrossSupplier.visibility = View.INVISIBLE
                onSupplierClicked()
            } else if (filterGroupBy == getString(R.string.cash)) {
                displayCustomerSupplierButton(false)
                binding.imgCash.visibility = View.INVISIBLE
                onCashClicked()

            } else if (filterGroupBy == getString(R.string.bank)) {
                displayCustomerSupplierButton(false)
                binding.imgBank.visibility = View.INVISIBLE
                onBankClicked()
            } else allAccountClicked()
            // The analytics bundle carries filterBy only for a non-null, non-blank filter; the
            // apply event is sent either way.
            val filterBundle = Bundle()
            if (filterGroupBy != null) {
                if (filterGroupBy!!.isNotBlank()) {
                    visibleFilterDot(true)
                    filterBundle.putString("filterBy", filterGroupBy)

                }


            }
            NewUserEvent.trackEventForAll(this@AccountListActivity2,"accountFilterApply",filterBundle)
            dialog.dismiss()
        }
        dialog.show()

    }

    /**
     * Adding an account is delegated to the list, the first fragment in the manager, which
     * addReplaceFragment installs; before init has installed it, the tap does nothing.
     */
    fun handleAddNewAccount() {
        (supportFragmentManager.fragments.firstOrNull() as? DebitCreditListFragment2)?.addAccount()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar's up arrow is handled exactly like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // The list fragment asks for permissions through this activity, so the answer is passed on to it.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        supportFragmentManager.fragments[0].onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * After a configuration change the app's stored language is applied again, so resources keep
     * resolving in that language rather than the system's.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setLocale()
    }

    /**
     * Reads languagePref with "en" as the default; an empty stored value leaves both the default
     * locale and the resources untouched.
     */
    private fun setLocale() {
        val viewPreferences =
            PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val lang = viewPreferences.getString(
            "languagePref",
            "en"
        )
        val res = resources
        val conf = res.configuration
        if (lang!!.isNotEmpty()) {
            val locale = Locale(lang)
            Locale.setDefault(locale)
            conf.locale = locale
            res.updateConfiguration(conf, res.displayMetrics)
        }
    }
    /**
     * GONE rather than INVISIBLE, so the hidden dot takes up no layout space.
     */
    fun visibleFilterDot(visible: Boolean) {
        if (visible)
            binding.imgFilterDot.visibility = View.VISIBLE
        else binding.imgFilterDot.visibility = View.GONE

    }


}
