/*
 * Shows and saves the company's multi-currency settings and manages the bank accounts that carry a
 * foreign currency and exchange rate. onCreate opens a DataHelper for the database named in
 * default preferences. init then fills the currency picker, copies three settings2 flags into
 * checkboxes and attaches the listeners. Adding a currency runs checkFields, an optional company
 * sync, validateAndSave, createBankAccount and afterAddCurrency. Edit and delete start from a list
 * row's action dialog. When Singleton.isOnline is true, each change goes through BKOnlineApi and
 * is written or committed locally only in the success callback; otherwise the local database is
 * changed directly and updateDropBoxDb follows.
 */
package com.zalvimex.preference_settings

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.JsonExportImport
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.adapter.MultiCurrencyBankListAdapter
import com.zalvimex.databinding.ActivityMultiCurrencySettingBinding
import com.zalvimex.databinding.DialogEdittextWithPrefixBinding
import com.zalvimex.helper.DialogUtils
import com.zalvimex.model.CountryWithCodeModel
import com.zalvimex.model.MultiCurrencyBankModel
import com.zalvimex.model.Settings2Model
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.online.json.RequestJson
import com.zalvimex.retrofit.online.sync.SyncCompanyData
import com.zalvimex.simpleinvoiceview.toast
import com.zalvimex.vas.CsvReadWriteOperation
import com.zalvimex.widget.WidgetProvider
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The methods share state: dh, the picker maps built by countryAutoCompleteSetup, and bankList
 * with the adapter that shows it.
 */
class MultiCurrencySettingActivity : AppCompatActivity() {
    lateinit var binding: ActivityMultiCurrencySettingBinding
    /**
     * Set by initialization, set to null while a company sync runs, and closed in onDestroy. Each
     * use through dh!! needs initialization to have run since it was last set to null.
     */
    private var dh: DataHelper? = null

    /**
     * The settings2 row for isMultiCurrencyEnabled, or null when no such row exists. It is loaded
     * in init and refreshed in updateLocalDb. checkFields and updateButtonColor read this saved
     * status, not the checkbox.
     */
    var isMultiCurrencyEnabled: Settings2Model? = null
    /**
     * Company country name. It is taken from the current_country preference, and the
     * companyCountry setting's label replaces it when that label is non-blank. The picker leaves
     * this country out, and it gives the company currency label.
     */
    var currentCountry: String? = null
    /**
     * Entries have the form "Country (CODE-SYMBOL)". Each entry is also a key of modelMap.
     */
    val displayList = mutableListOf<String>() // Populate this with display strings
    /**
     * Lookups use the picker's exact text. Text typed by hand that matches no entry gives null,
     * and checkFields rejects it.
     */
    val modelMap = mutableMapOf<String, CountryWithCodeModel>() // String key → model
    /**
     * setUpAdapter replaces this list. Edit and delete change it by the row position the adapter
     * reports.
     */
    var bankList = arrayListOf<MultiCurrencyBankModel>()
    var multiCurrencyBankListAdapter: MultiCurrencyBankListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme resource id is stored under "theme". setTheme has to run before the layout is
        // inflated so that the inflated views use it.
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme))
        binding = ActivityMultiCurrencySettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.multi_currency_currency)
        supportActionBar?.elevation = 0f
        // initialization must come before init, because init and everything it starts use dh.
        initialization()
        init()
    }

    fun initialization() {
        // The database name comes from the globalDatabaseName preference, and the sync callback
        // calls this method again to reopen the database.
        dh = DataHelper(
            PreferenceManager.getDefaultSharedPreferences(applicationContext).getString("globalDatabaseName", "")!!,
            this@MultiCurrencySettingActivity
        )
    }

    fun init() {
        // countryAutoCompleteSetup is a suspend call, so the setting reads and listener setup
        // below run only after the currency data has loaded.
        lifecycleScope.launch(Dispatchers.Main) {
            countryAutoCompleteSetup()
            isMultiCurrencyEnabled = dh!!.getSettings2ByName("isMultiCurrencyEnabled")
            // A missing settings row leaves the box unchecked.
            binding.cbEnableMultiCurrency.isChecked = (isMultiCurrencyEnabled?.status == 1)
            val useFixedRateMulticurrency = dh!!.getSettings2ByName("use_fixed_rate_multicurrency")
            val fixedRate = (useFixedRateMulticurrency != null && useFixedRateMulticurrency.status == 1)
            // The fixed-rate box is shown checked only when multi-currency is also checked. For
            // example, stored values enable=0 and fixed=1 show it unchecked, and the next save
            // sends 0.
            binding.cbAdditionalSettings.isChecked = (binding.cbEnableMultiCurrency.isChecked && fixedRate)

            val displayExchangeRateEnabled = dh!!.getSettings2ByName("isDisplayExchangeRateEnabled")
            binding.checkDisplayExchangeRate.isChecked = displayExchangeRateEnabled != null && displayExchangeRateEnabled.status == 1
            // The check states are set before the change listeners are attached, so hideShowView
            // is called here explicitly. Setting the boxes does not trigger it.
            hideShowView()
            updateButtonColor()

            binding.infoIcon.setOnClickListener {
                val title = getString(R.string.bk_web)
                val message = getString(R.string.message_bkweb)
                DialogUtils.showDialog(this@MultiCurrencySettingActivity, title, message)
            }

            binding.infoIconAdditional.setOnClickListener {
                val title = getString(R.string.bk_web)
                val message = getString(R.string.mul_cur_add_info)
                DialogUtils.showDialog(this@MultiCurrencySettingActivity, title, message)
            }

            binding.btnSaveSetting.setOnClickListener {
                // Sends all three checkbox states together.
                updateSettings2Api()
            }


            binding.cbAdditionalSettings.setOnCheckedChangeListener { _, _ ->
                updateButtonColor()
                hideShowView()
            }
            binding.cbEnableMultiCurrency.setOnCheckedChangeListener { _, _ ->
                hideShowView()
            }

            // setUpAdapter reads tvCompanyCurrencySymbol, which countryAutoCompleteSetup filled
            // earlier in this coroutine. This call must stay after it.
            setUpAdapter()
            binding.btnAddCurrency.setOnClickListener {
                // The fields are validated first. Online, the database is closed and company data
                // is synced, then it is reopened and the fields are checked again before saving.
                // Offline, the entry is saved at once.
                if (checkFields()) {
                    if (Singleton.isOnline(this@MultiCurrencySettingActivity)) {
                        // Close the database before syncing
                        if (dh != null && dh!!.db.isOpen) {
                            Log.i("BK", "closing database")
                            dh!!.close()
                            dh = null
                        }
                        SyncCompanyData.sync(
                            this@MultiCurrencySettingActivity,
                            true,
                            false,
                            object : SyncCompanyData.Callback {
                                override fun syncComplete(syncStatus: Boolean, isAuthorized: Boolean) {
                                    // If the sync reports not authorized, the database is reopened
                                    // but nothing is saved.
                                    if (!this@MultiCurrencySettingActivity.isFinishing && !isAuthorized) {
                                        initialization() // Reopen database
                                    }
                                    if (!this@MultiCurrencySettingActivity.isFinishing && isAuthorized) {
                                        initialization() // Reopen database
                                        // After 1000 ms the entry is saved only if the activity is
                                        // still running and the fields still pass checkFields. The
                                        // user can edit the fields during the sync and the delay.
                                        val handler = Handler(Looper.getMainLooper())
                                        handler.postDelayed({
                                            if (!this@MultiCurrencySettingActivity.isFinishing && checkFields()) {
                                                validateAndSave()
                                            }
                                        }, 1000)
                                    }
                                }
                            }
                        )
                    } else {
                        validateAndSave()
                    }
                }
            }
        }
    }

    /**
     * Example: with multi-currency checked in a Zambia company, the fixed-rate row is hidden, but
     * the additional card still shows if its box was already checked. Unchecking multi-currency
     * hides all three views.
     */
    fun hideShowView(){
        // Hide or show the additional setting CheckBox and linear layout
        if(binding.cbEnableMultiCurrency.isChecked){
            if(BKConstants.isZambia(this@MultiCurrencySettingActivity))
                binding.linearAdditionalSettings.visibility = View.GONE
            else
                binding.linearAdditionalSettings.visibility = View.VISIBLE

            binding.checkDisplayExchangeRate.visibility = View.VISIBLE

            if(binding.cbAdditionalSettings.isChecked)
                binding.cardAdditionalView.visibility = View.VISIBLE
            else
                binding.cardAdditionalView.visibility = View.GONE
        } else {
            binding.linearAdditionalSettings.visibility = View.GONE
            binding.cardAdditionalView.visibility = View.GONE
            binding.checkDisplayExchangeRate.visibility = View.GONE
        }
    }

    /**
     * The cases are tested in order, and the first failure shows its message and returns false.
     * The exchange rate must parse to more than 0, so "0" or "-1" is rejected. validateAndSave
     * relies on a true result for its modelMap!! lookup.
     */
    private fun checkFields(): Boolean {
        val selectedCurrency = binding.autoCurrency.text.toString()
        val exchangeRateText = binding.etExchangeRate.text.toString()
        val displayName = binding.etDisplayName.text.toString()

        when {
            selectedCurrency.isBlank() -> {
                Toast.makeText(this, "Select currency", Toast.LENGTH_SHORT).show()
                return false
            }
            modelMap[selectedCurrency] == null -> {
                Toast.makeText(this, "Invalid Currency Selection", Toast.LENGTH_SHORT).show()
                return false
            }
            exchangeRateText.isBlank() -> {
                Toast.makeText(this, "Enter exchange rate", Toast.LENGTH_SHORT).show()
                return false
            }
            BKConstants.convertStringToDouble(exchangeRateText) <= 0.0 -> {
                Toast.makeText(this, "Input valid exchange rate", Toast.LENGTH_SHORT).show()
                return false
            }
            displayName.isBlank() -> {
                Toast.makeText(this, "Enter Bank Name", Toast.LENGTH_SHORT).show()
                return false
            }
            // This applies only when a settings row exists with a status other than 1. When the
            // row is missing, the check passes.
            isMultiCurrencyEnabled != null && isMultiCurrencyEnabled?.status != 1 -> {
                BKConstants.openAlertDialog(
                    this,
                    "Please enable MultiCurrency and save the settings, then try adding the currency again."
                )
                return false
            }
        }
        return true
    }


    /**
     * Builds the account name and currency label from the picked entry, rejects duplicates, then
     * hands a MultiCurrencyBankModel to createBankAccount. Example: CAD with symbol "$" and
     * display name "Canada  Bank" gives account "bank_CAD_canada_bank" and currency label "CAD-$".
     */
    fun validateAndSave() {
        val selectedCurrency = binding.autoCurrency.text.toString()
        val exchangeRateText = binding.etExchangeRate.text.toString()
        val displayName = binding.etDisplayName.text.toString()
        val exchangeRate = BKConstants.convertStringToDouble(exchangeRateText)
        // Get country details from modelMap
        val country = modelMap[selectedCurrency]!!
        val countryName = country.countryName
        val currencyCode = country.currencyCode
        val currencySymbol = country.currencySymbol
        val displayName2 = "$currencyCode-$currencySymbol"
        binding.tvCustomerCurrencySymbol.text = "1 $displayName2 = "

        // isBankExist receives only the currency code. The full-name check below runs only when
        // this one passes.
        val isBankExist = dh!!.isBankExist(currencyCode)
        if (isBankExist) {
            Toast.makeText(this, "Currency already added.", Toast.LENGTH_SHORT).show()
            return
        }

        // Generate account name using the displayed name
        var formattedName = displayName
        if (formattedName.isNotBlank()) {
            formattedName = formatNameToKey(formattedName)
            formattedName = "_$formattedName"
        }
        // With a blank display name, the account name is just "bank_" plus the code, such as
        // "bank_CAD".
        val accountName = "bank_$currencyCode$formattedName"
        binding.tvAccountName.text = accountName

        // The name is read back from the text view that was just set, so the value shown is the
        // value checked and stored.
        val accName = binding.tvAccountName.text.toString() // e.g., "bank_CAD_Canada_Bank"
        val accountExists = dh!!.accountExists(accName)
        if (accountExists) {
            toast(this@MultiCurrencySettingActivity, "Account already exist : $accName")
            return
        }

        // Create the object
        val bankModel = MultiCurrencyBankModel(
            aname = accName,
            displayName = displayName,
            country = countryName,
            isMultiCurrency = 1,
            exchangeRate = exchangeRate,
            currencySymbol = displayName2,
            currencyDecimal = 2
        )
        createBankAccount(bankModel)
    }

    /**
     * Reloads the bank accounts of the bank group from the database and builds a new adapter on
     * each call. afterAddCurrency calls it again so a new account appears. The adapter gets the
     * company currency text as it reads at this moment.
     */
    fun setUpAdapter() {
        bankList.clear()
        // The old list is emptied and then replaced by a new list object. The adapter created
        // below holds the new list, and edit and delete index into it.
        bankList = dh!!.getCurrencyWiseBankList(getString(R.string.group_bank))
        val companyCurrencySymbol = binding.tvCompanyCurrencySymbol.text.toString()

        ViewCompat.setNestedScrollingEnabled(binding.recyclerView, false)
        val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = mLayoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        multiCurrencyBankListAdapter =
            MultiCurrencyBankListAdapter(this, bankList,companyCurrencySymbol,object :MultiCurrencyBankListAdapter.OnItemClickListener{
                override fun onItemClick(multiCurrencyBankModel: MultiCurrencyBankModel, position: Int) {
                   moreOptions(multiCurrencyBankModel,position)
                }
            })
        binding.recyclerView.adapter = multiCurrencyBankListAdapter
    }

    fun moreOptions(multiCurrencyBankModel: MultiCurrencyBankModel,position: Int){
        val options = arrayOf<CharSequence>(getString(R.string.edit), getString(R.string.delete))
        AlertDialog.Builder(this)
            .setTitle("Choose Action")
            .setItems(options) { _, which ->
                val selected = options[which]
                // The chosen label is matched against the same string resources used to build the
                // options, so each choice reaches its branch.
                when (selected) {
                    getString(R.string.edit) -> {
                        showPrefixedEditTextDialog(multiCurrencyBankModel,position)
                    }
                    getString(R.string.delete) -> {
                        deleteAccountDialog(multiCurrencyBankModel,position)
                    }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * The dialog is prefilled with the current rate and shows "1 CODE-SYMBOL" against the company
     * currency. The positive button's listener is attached in the show listener, because getButton
     * returns the button only after the dialog is shown. Replacing its click handler keeps the
     * dialog open when the input is invalid.
     */
    fun showPrefixedEditTextDialog(multiCurrencyBankModel: MultiCurrencyBankModel,position: Int) {
        // Inflate custom layout
        val dialogBinding = DialogEdittextWithPrefixBinding.inflate(layoutInflater)
        val dialogView = dialogBinding.root

        // Set exchange rate value
        dialogBinding.etExchangeRate.setText(multiCurrencyBankModel.exchangeRate.toString())
        dialogBinding.tvCustomerCurrencySymbol.text = "1 ${multiCurrencyBankModel.currencySymbol}"
        // This uses the same lookup as the company currency label in countryAutoCompleteSetup.
        val companyCountry = CsvReadWriteOperation.getCountryCodeByCountryName(currentCountry)

        dialogBinding.tvCompanyCurrencySymbol.text = companyCountry

        // Build dialog
        val dialog = AlertDialog.Builder(this)
            .setTitle(getString(R.string.exchange_rate))
            .setView(dialogView)
            .setPositiveButton("Update", null) // Set null so we can override after showing
            .setNegativeButton("Cancel", null)
            .create()

        // Override button to prevent auto-dismiss
        dialog.setOnShowListener {
            val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            button.setOnClickListener {
                val enteredText = dialogBinding.etExchangeRate.text.toString().trim()
                val exchangeRate = BKConstants.convertStringToDouble(enteredText)

                // A rate of 0 or less sets an inline error and leaves the dialog open.
                if (exchangeRate <= 0.0) {
                    dialogBinding.etExchangeRate.error = "Input valid exchange rate."
                } else {
                    // The dialog closes as soon as the update is started. Online, the list row
                    // changes only if the server accepts it.
                    editAccountApi(multiCurrencyBankModel, exchangeRate,position)
                    dialog.dismiss()
                }
            }
        }

        dialog.show()
    }

    /**
     * Asks for confirmation with the account name as the message. canAccountBeDeleted decides
     * whether deletion may go ahead. Online, the server delete runs first and the local delete
     * follows on success; offline, only the local delete runs.
     */
    private fun deleteAccountDialog(multiCurrencyBankModel: MultiCurrencyBankModel,position: Int) {
        DialogUtils.showDialogWithCallback(
            this,
            getString(R.string.delete_account),
            multiCurrencyBankModel.aname,
            getString(R.string.yes),
            getString(R.string.no),
            object : DialogUtils.Companion.DialogCallback {
                override fun yes() {
                    val canDelete = dh!!.canAccountBeDeleted(multiCurrencyBankModel.aname, this@MultiCurrencySettingActivity)
                    if (canDelete) {
                        if (Singleton.isOnline(this@MultiCurrencySettingActivity)) {
                            deleteAccountApi(multiCurrencyBankModel.aname,position)
                        } else {
                            deleteAccountFromDb(multiCurrencyBankModel.aname,position)
                        }
                    } else {
                        Toast.makeText(this@MultiCurrencySettingActivity, getString(R.string.account_cant_del), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )
    }

    /**
     * Writes the new exchange rate into account_detail for this account. Online, it also sends an
     * update request that carries the account's other stored columns, so these are read before the
     * write. The list row and its toast change only when the write is committed.
     */
    private fun editAccountApi(multiCurrencyBankModel: MultiCurrencyBankModel, exchangeRate:Double,position: Int){
        val accoName = multiCurrencyBankModel.aname
        val whereArgs = arrayOf(accoName)
        val displayName = multiCurrencyBankModel.displayName

        // date!! requires the account to have a stored date_created.
        val date = dh!!.getAccountColumn(accoName, "date_created")
        val rm = dh!!.getAccountColumn(accoName, "remarks")
        val country = dh!!.getAccountColumn(accoName, "country")
        val uniqueServerId = dh!!.getAccountColumn(accoName, "unique_server_id")
        val isMultiCurrency = dh!!.getAccountColumnInt(accoName, "isMultiCurrency")
        val currencySymbol = dh!!.getAccountColumn(accoName, "currencySymbol")
        val currencyDecimal = dh!!.getAccountColumnInt(accoName, "currencyDecimal")

        // Online, the transaction stays open across the asynchronous server call. It is marked
        // successful only in success(); failure, or no matching row, ends it unmarked.
        dh!!.beginTransaction(dh!!.db)
        val updateExchangeInLocal = ContentValues().apply {
            put("exchangeRate", exchangeRate) // Set new value
        }
        val rowsUpdated = dh!!.db.update(
            "account_detail",
            updateExchangeInLocal,
            "aname = ?",
            whereArgs
        )
        // rowsUpdated is 0 when no account_detail row has this aname. The transaction then ends
        // unmarked and nothing is shown.
        if(rowsUpdated > 0){
            if (!Singleton.isOnline(this@MultiCurrencySettingActivity)) {
                dh!!.setTransactionSuccessful(dh!!.db)
                dh!!.endTransaction(dh!!.db)
                dh!!.updateDropBoxDb()
                // The model is changed in place and put back at the same position, so the row
                // shows the new rate without a reload.
                multiCurrencyBankModel.exchangeRate = exchangeRate
                bankList[position] = multiCurrencyBankModel
                multiCurrencyBankListAdapter?.notifyDataSetChanged()
                toast(this@MultiCurrencySettingActivity,"Account Updated.")
                return
            }
            val groupName = getString(R.string.group_bank)

            val jsonObject: JsonObject =
                RequestJson.updateAccountJson(
                    this@MultiCurrencySettingActivity,
                    accoName,
                    accoName,
                    "",
                    "",
                    "",
                    groupName,
                    date!!,
                    "",
                    "",
                    "",
                    "",
                    "",
                    0.0,
                    "d",
                    0,
                    0.0,
                    "",
                    "",
                    rm,
                    displayName,
                    country,
                    "",
                    "",
                    "",
                    "",
                    uniqueServerId,
                    "",
                    "",
                    "",
                    0,
                    0.0,
                    exchangeRate,
                    isMultiCurrency,
                    currencySymbol,
                    currencyDecimal,
                    "",
                    1
                )

            // On failure, the transaction ends unmarked and the row keeps its old rate.
            BKOnlineApi.updateAccountApi(this@MultiCurrencySettingActivity,"updateAccount",jsonObject,object : BKOnlineApi.Companion.ApiCallback{
                override fun success(apiResponse: Any) {
                    dh!!.setTransactionSuccessful(dh!!.db)
                    dh!!.endTransaction(dh!!.db)

                    multiCurrencyBankModel.exchangeRate = exchangeRate
                    bankList[position] = multiCurrencyBankModel
                    multiCurrencyBankListAdapter?.notifyDataSetChanged()

                    toast(this@MultiCurrencySettingActivity,"Account Updated.")
                }

                override fun failure() {
                    dh!!.endTransaction(dh!!.db)
                }
            })
        }else{
            dh!!.endTransaction(dh!!.db)
        }
    }

    /**
     * After the local delete, the method visits every WidgetProvider widget. For each widget whose
     * "company:<id>" preference equals the current database name, it removes the account from the
     * string set stored under the widget id. It then refreshes the widgets and the Dropbox copy
     * and removes the row at position.
     */
    private fun deleteAccountFromDb(accountName:String,position: Int){
        // Delete the account locally and remove it from this company's widgets
        dh!!.delete_account(accountName)
        val context: Context = this@MultiCurrencySettingActivity
        Toast.makeText(context, context.getString(R.string.account_deleted), Toast.LENGTH_SHORT).show()
        val manager = AppWidgetManager.getInstance(context)
        val appWidgetIds = manager.getAppWidgetIds(
            ComponentName(
                applicationContext,
                WidgetProvider::class.java
            )
        )
        var appWidgetId: Int
        val remove_appWidgetIDs: MutableList<Int> = ArrayList()
        val pref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val dbName = pref.getString("globalDatabaseName", "")
        val editor = pref.edit()
        for (i in appWidgetIds.indices) {
            appWidgetId = appWidgetIds[i]
            // Widgets with no company entry are skipped.
            val companyName = pref.getString("company:$appWidgetId", null)
            if (companyName != null) {
                // widget exist
                val company = companyName
                if (company == dbName) {
                    remove_appWidgetIDs.add(appWidgetId)
                    // The !! requires every widget of this company to have a stored account set
                    // under its id.
                    val accountList = pref.getStringSet(
                        appWidgetId.toString(),
                        null
                    )!!
                    if (accountList.contains(accountName)) {
                        // removing account name from list
                        accountList.remove(accountName)
                        // The widget's key is written again with the set that no longer holds this
                        // account.
                        editor.remove(appWidgetId.toString())
                        editor.apply()
                        editor.putStringSet(appWidgetId.toString(), accountList).apply()
                        editor.apply()
                    }
                }
            }
        }
        dh?.updateWidget() // update widget
        dh?.updateDropBoxDb() // update dropbox
        // position must still point at this account's row in bankList.
        bankList.removeAt(position)
        multiCurrencyBankListAdapter?.notifyDataSetChanged()
    }

    private fun deleteAccountApi(accountName:String,position: Int) {
        val accountType = dh!!.getAccountType(accountName)
        // The server request includes a flag that is true when the account belongs to the duties
        // and taxes group.
        val isTaxesGroup = accountType == getString(R.string.group_duties_taxes)
        val jsonObject = RequestJson.deleteAccountJson(this, accountName, false, isTaxesGroup)
        BKOnlineApi.deleteAccountApi(this, "deleteAccountClicked", jsonObject, object : BKOnlineApi.Companion.ApiCallback {
            override fun success(apiResponse: Any) {
                // The local delete runs only after the server confirms. On failure, the account
                // and the list row stay.
                deleteAccountFromDb(accountName,position)
            }

            override fun failure() {
                // On failure, do nothing
            }
        })

    }

    /** country name and currency auto complete setup **/
    private suspend fun countryAutoCompleteSetup() {
        // Both collections are cleared first, so calling this again does not add duplicate
        // entries. If the country map is empty, the CSV is loaded on the IO dispatcher and the map
        // is read again. If it is still empty, the picker has no entries.
        displayList.clear()
        modelMap.clear()

        var associateCompanyCountryMap = Singleton.getCountryDetails()
        if (associateCompanyCountryMap.isEmpty()) {
            // readCurrencySymbol run on background thread
            withContext(Dispatchers.IO) {
                CsvReadWriteOperation.readCurrencySymbol(application)
            }
            // Once loaded, get the data
            associateCompanyCountryMap = Singleton.getCountryDetails()
        }

        // Falls back to "" when the preference is missing.
        currentCountry = Singleton.getSharedPreferences(this).getString("current_country", "")
        val companyCountry = dh!!.getSettings2ByName("companyCountry")
        if (companyCountry != null && companyCountry.label != null && companyCountry.label.trim().isNotEmpty()) {
            currentCountry = companyCountry.label
        }

        // The company's own country is left out, compared without case, so its currency cannot be
        // added as foreign. Entries with the same display string share one modelMap key, and the
        // last one wins.
        for ((_, value) in associateCompanyCountryMap) {
            if (!value.countryName.equals(currentCountry, ignoreCase = true)) {
                val displayValue = "${value.countryName} (${value.currencyCode}-${value.currencySymbol})"
                displayList.add(displayValue)
                modelMap[displayValue] = value
            }
        }

        val countryDisplayAdapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_1,
            displayList
        )
        binding.autoCurrency.setAdapter(countryDisplayAdapter)

        // setUpAdapter later reads this text and passes it to the list adapter.
        val companyCountryName = CsvReadWriteOperation.getCountryCodeByCountryName(currentCountry)
        binding.tvCompanyCurrencySymbol.text = companyCountryName


        // Picking an entry sets the rate prefix and previews the account name from the display
        // name typed so far. The text watcher below covers a name typed after the pick, so both
        // paths build the name the same way.
        binding.autoCurrency.setOnItemClickListener { parent, _, position, _ ->
            val selectedDisplay = parent.getItemAtPosition(position) as String
            val model = modelMap[selectedDisplay]

            model?.let {
                val countryName = it.countryName
                val currencyCode = it.currencyCode
                val currencySymbol = it.currencySymbol
                binding.tvCustomerCurrencySymbol.text = "1 $currencyCode-$currencySymbol = "

                var name = binding.etDisplayName.text.toString().trim()
                if (name.isNotBlank()) {
                    name = formatNameToKey(name) // Clean the input
                    name = "_$name"
                }
                val accountName = "bank_$currencyCode$name"
                binding.tvAccountName.text = accountName
            }
        }

        binding.etDisplayName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // The preview updates only while the picker text matches a modelMap key. Before a
            // currency is picked, typing changes nothing.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val selectedDisplay = binding.autoCurrency.text.toString()
                val model = modelMap[selectedDisplay]

                model?.let {
                    val countryName = it.countryName
                    val currencyCode = it.currencyCode
                    val currencySymbol = it.currencySymbol

                    var name = s.toString()
                    if (name.isNotBlank()) {
                        name = formatNameToKey(name) // Clean the input
                        name = "_$name"
                    }
                    val accountName = "bank_$currencyCode$name"
                    binding.tvAccountName.text = accountName
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

    }

    /**
     * A transaction is begun before the insert, and every path below ends it. It is marked
     * successful only offline or in the server's success callback. After a successful insert, the
     * creation date is set to the financial year and an account JSON file is written for the
     * server request.
     */
    fun createBankAccount(bankModel: MultiCurrencyBankModel ) {
        dh!!.beginTransaction(dh!!.db)

        val aname = bankModel.aname
        val displayName = bankModel.displayName
        val groupName = getString(R.string.group_bank)
        val floatVal = 0.0
        val balanceType = "d"
        val regType = getString(R.string.gst_regn_type_unknown) // GST Regn Unknown
        // dateTime stays null. The creation date is set after the insert through
        // change_account_creation_date.
        var dateTime: String? = null
        val country = bankModel.country
        // validateAndSave always sets exchangeRate and isMultiCurrency, so these !! hold on that
        // path.
        val exchangeRate = bankModel.exchangeRate!!
        val isMultiCurrency = bankModel.isMultiCurrency!!
        val currencySymbol = bankModel.currencySymbol
        val currencyDecimal = bankModel.currencyDecimal

        val rowId = dh!!.insert_account_detail(
            aname,
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            groupName,  // group
            floatVal,
            balanceType,  // d -> debit, c ->credit
            "",
            "",
            "",
            regType,
            displayName,  // display name
            country,  // country
            "",
            "",
            "",
            floatVal,
            "",
            "",
            dateTime,
            "",
            "",
            "",
            0,
            floatVal,
            exchangeRate,isMultiCurrency,currencySymbol,currencyDecimal,
            "",
            1
        )

        if (rowId > 0) {
            val finYear = dh!!.getFinYear()
            // A rowId of 0 or less skips all of this, and the transaction ends unmarked in the
            // else branch.
            dh!!.change_account_creation_date(aname, finYear)

            // Create the account JSON file used for the API request
            val context: Context = this@MultiCurrencySettingActivity
            val jei = JsonExportImport(context)
            val fileName = jei.createAccountDetail(
                dh,
                aname,
                "",
                "",
                "",
                groupName,
                finYear,
                "",
                "",
                "",
                "",
                "",
                floatVal,
                balanceType,  // bal type cr/dr
                0,
                0.0,
                "", "", "",
                displayName,
                country,  // country
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                0,
                floatVal,
                exchangeRate,  isMultiCurrency,currencySymbol,
                currencyDecimal,
                "",
                1
            )
            if (Singleton.isOnline(application)) {
                // Singleton.isOnline chooses the server path, and the connection is checked
                // separately. With no connection, the transaction ends unmarked and a message is
                // shown.
                if (!BKConstants.isInternetConnected(context)) {
                    Toast.makeText(context, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show()
                    dh!!.endTransaction(dh!!.db)
                    return
                }
                // A missing JSON file ends the transaction unmarked and shows no message.
                if (fileName == null) {
                    dh!!.endTransaction(dh!!.db)
                    return
                }
                val unique_server_id_s = BKConstants.getUniqueServerID(context)
                // The request body is read from the JSON file and receives the unique_server_id.
                val jsonObject = BKConstants.getJsonObjectForApi(context, fileName)
                jsonObject.addProperty("unique_server_id", unique_server_id_s)
                BKOnlineApi.createAccountApi(this@MultiCurrencySettingActivity, "", jsonObject, object : BKOnlineApi.Companion.ApiCallback {
                    override fun success(apiResponse: Any) {
                        dh!!.setTransactionSuccessful(dh!!.db)
                        dh!!.endTransaction(dh!!.db)
                        // The inputs are cleared and the list reloaded only after the server
                        // accepts the new account.
                        afterAddCurrency()
                    }

                    override fun failure() {
                        dh!!.endTransaction(dh!!.db)
                    }
                })
            } else {
                // offline: commit the local transaction
                dh!!.setTransactionSuccessful(dh!!.db)
                dh!!.endTransaction(dh!!.db)
                dh!!.updateDropBoxDb()

                afterAddCurrency()
            }
        } else {
            // ending transaction if the insert failed
            dh!!.endTransaction(dh!!.db)
        }
    }

    /**
     * Clears the three inputs and reloads the list from the database, so the new account appears
     * with its stored values.
     */
    fun afterAddCurrency(){
        binding.autoCurrency.setText("")
        binding.etDisplayName.setText("")
        binding.etExchangeRate.setText("")
        setUpAdapter()
        toast(this@MultiCurrencySettingActivity,"Currency Added")
    }

    /**
     * Turns each checkbox into 1 or 0. Online, the three settings2 entries and their names are
     * sent, and the local rows change only in the success callback. A failure leaves both the
     * local rows and the button tint unchanged. Offline, the rows are written and the Dropbox copy
     * is updated.
     */
    fun updateSettings2Api() {
        val fixedRateStatus = if (binding.cbAdditionalSettings.isChecked) 1 else 0
        val enableMulticurrencyStatus = if (binding.cbEnableMultiCurrency.isChecked) 1 else 0
        val displayExchangeRateStatus = if (binding.checkDisplayExchangeRate.isChecked) 1 else 0
        val context:Context = this@MultiCurrencySettingActivity
        if (Singleton.isOnline(context)) {
            val companyKey = Singleton.getCompanyKey(context)
            val jsonObject = JsonObject()
            jsonObject.addProperty("company_key", companyKey)
            val settings2JsonArray = JsonArray()
            settings2JsonArray.add(RequestJson.getSettings2JsonObject("isMultiCurrencyEnabled", "", enableMulticurrencyStatus, ""))
            settings2JsonArray.add(RequestJson.getSettings2JsonObject("use_fixed_rate_multicurrency", "", fixedRateStatus, ""))
            settings2JsonArray.add(RequestJson.getSettings2JsonObject("isDisplayExchangeRateEnabled", "", displayExchangeRateStatus, ""))
            val settingsNameJsonArray = JsonArray()
            // The names are added wrapped in single quotes, in the same order as the settings2
            // entries.
            settingsNameJsonArray.add("'isMultiCurrencyEnabled'")
            settingsNameJsonArray.add("'use_fixed_rate_multicurrency'")
            settingsNameJsonArray.add("'isDisplayExchangeRateEnabled'")
            jsonObject.add("settings2", settings2JsonArray)
            jsonObject.add("name", settingsNameJsonArray)
            jsonObject.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))

            BKOnlineApi.updateSettings2ApiCallback(this, "", jsonObject, object : BKOnlineApi.Companion.ApiCallback {
                override fun success(apiResponse: Any) {
                    updateLocalDb(enableMulticurrencyStatus,fixedRateStatus,displayExchangeRateStatus)
                }

                override fun failure() {
                }
            })
        } else {
            updateLocalDb(enableMulticurrencyStatus,fixedRateStatus,displayExchangeRateStatus)
            dh!!.updateDropBoxDb()
        }
    }

    /**
     * For each of the three settings, the first argument is true when the row is missing, so a
     * missing row is inserted and an existing one updated. isMultiCurrencyEnabled is read again
     * after its write, so checkFields and updateButtonColor see the new status.
     */
    private fun updateLocalDb(enableMulticurrencyStatus: Int, fixedRateStatus:Int, displayExchangeRateStatus:Int){
        isMultiCurrencyEnabled = dh!!.getSettings2ByName("isMultiCurrencyEnabled")
        dh!!.insertOrUpdateRowsInSetting2Table(isMultiCurrencyEnabled == null, "isMultiCurrencyEnabled", "", enableMulticurrencyStatus, "", if (isMultiCurrencyEnabled == null) HashMap() else null)
        isMultiCurrencyEnabled = dh!!.getSettings2ByName("isMultiCurrencyEnabled")

        val useFixedRateMulticurrency = dh!!.getSettings2ByName("use_fixed_rate_multicurrency")
        dh!!.insertOrUpdateRowsInSetting2Table(useFixedRateMulticurrency == null,"use_fixed_rate_multicurrency", "", fixedRateStatus, "", if (useFixedRateMulticurrency == null) HashMap() else null)

        val displayExchangeRateEnabled = dh!!.getSettings2ByName("isDisplayExchangeRateEnabled")
        dh!!.insertOrUpdateRowsInSetting2Table(displayExchangeRateEnabled == null,"isDisplayExchangeRateEnabled", "", displayExchangeRateStatus, "", if (displayExchangeRateEnabled == null) HashMap() else null)

        updateButtonColor()
        hideShowView()
        toast(this@MultiCurrencySettingActivity,getString(R.string.done))
    }

    fun updateButtonColor(){
        // Only the tint changes. The button stays clickable, and checkFields enforces the setting.
        if(isMultiCurrencyEnabled != null && isMultiCurrencyEnabled!!.status == 1){
            binding.btnAddCurrency.backgroundTintList = ContextCompat.getColorStateList(this, R.color.titlebackgroundcolor)
        }else{
            binding.btnAddCurrency.backgroundTintList = ContextCompat.getColorStateList(this, R.color.grey_200)
        }
    }

    /**
     * Example: "  My   Bank " becomes "my_bank". An input that trims to empty gives "". The
     * callers here pass only non-blank names.
     */
    fun formatNameToKey(name: String): String {
        return name.trim()
            .lowercase()              // convert to lowercase
            .split("\\s+".toRegex())  // split on any number of spaces (including multiple)
            .joinToString("_")        // join with underscores
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The action bar's up arrow behaves like the back button.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // dh is null when the activity finishes while a company sync is pending, so the close call
        // uses ?.
        dh?.close()
        super.onDestroy()
    }
}
