/*
 * Handles entering, editing and viewing one expense (payment) or income (receipt) voucher. The
 * voucher is made of one or more account rows plus one cash or bank account chosen in a spinner.
 * onCreate reads the voucher type, an optional voucher number and a view-only flag from the
 * intent, then fills the date and number fields and builds the account suggestion list. When
 * editing, it loads the stored voucher and its rows back into the form. Rows are inflated into
 * llRootView, and computeTotal re-sums them into totalAmt whenever an amount changes or a row is
 * removed. Saving runs saveButton, checkAllFields, a duplicate-number check, positiveButtonAction
 * and then SaveExpenseTask, all sharing the DataHelper dh that is opened in onCreate and closed in
 * onDestroy.
 */
package com.zalvimex.simpleinvoiceview

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.animation.LayoutTransition
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zalvimex.BKConstants
import com.zalvimex.BkCompressImage
import com.zalvimex.DataHelper
import com.zalvimex.DebitCreditListAccount
import com.zalvimex.FetchRefDoc
import com.zalvimex.MyAlertDialogFragment
import com.zalvimex.PermissionsBaseActivity
import com.zalvimex.R
import com.zalvimex.UserPermissions
import com.zalvimex.adapter.DebitCreditListAdapterNew
import com.zalvimex.databinding.ActivityCreateExpenseBinding
import com.zalvimex.databinding.ItemExpenseBinding
import com.zalvimex.helper.GroupList
import com.zalvimex.helper.MixPanelUtils
import com.zalvimex.helper.NewUserEvent
import com.flurry.android.FlurryAgent
import com.ipaulpro.afilechooser.utils.FileUtils
import com.nononsenseapps.filepicker.Utils
import java.io.File
import java.io.IOException
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * PermissionsBaseActivity calls performAction with a task key once the requested permission is
 * held. onClick dispatches every clickable view of the layout registered in onCreate.
 */
class CreateExpenseActivity : PermissionsBaseActivity(), View.OnClickListener {
    private lateinit var binding: ActivityCreateExpenseBinding
    private lateinit var prefs: SharedPreferences
    private lateinit var dh: DataHelper
    /**
     * Read from prefs in onCreate. Admins skip the backdating rule in setDate and checkAllFields,
     * and skip the per-user file deletion that runs before an edit is saved.
     */
    private var isAdmin: Boolean = false
    
    /**
     * Built in onCreate from the currency-format and decimal-places prefs with grouping off. It
     * formats totals and also parses localized amounts back in getValue, so both directions use
     * the same fraction digits.
     */
    private lateinit var nf: NumberFormat
    private var currencySymbol: String? = null

    /**
     * Voucher id taken from the intent. Null means a new voucher; non-null makes onCreate load
     * that voucher and makes SaveExpenseTask replace it.
     */
    private var editVoucherNo: String? = null
    /**
     * Path of the attached reference document. It is loaded from the database when editing, set by
     * a file pick or photo capture, cleared by the Delete choice, and written to the voucher on
     * save.
     */
    private var globalDocPath: String? = null

    /**
     * Compared with the payment and receipt string resources throughout. Any other value leaves
     * the labels unset, and SaveExpenseTask inserts no voucher for it.
     */
    private var vchType: String? = null
    /**
     * Set by createImageFile just before the camera is launched, and read back in onActivityResult
     * for REQUEST_IMAGE_CAPTURE.
     */
    private var mCurrentPhotoPath: String? = null
    /**
     * Request codes matched in onActivityResult. PRINT_REPORT is only passed when sendInvoice is
     * called with printReport set.
     */
    private val FILE_SELECT_CODE: Int = 2
    private val REQUEST_IMAGE_CAPTURE: Int = 3
    private val EXPORT_VOUCHER_PDF: Int = 4
    private val PRINT_REPORT: Int = 5
    private val EDIT_VOUCHER: Int = 8
    /**
     * Flat suggestion list built by loadDebitCreditList: each group header entry is followed by
     * that group's accounts. It must be filled before addNewExpenseIncome builds a row adapter
     * from it.
     */
    private lateinit var listAccounts: ArrayList<DebitCreditListAccount>
    /**
     * Sum of all row amounts, recomputed by computeTotal and stored as the voucher total by
     * SaveExpenseTask. When editing it starts as the stored voucher amount.
     */
    var totalAmt: Double = 0.toDouble()

    /**
     * True when the screen is opened read-only. Rows are then added disabled, and disableView
     * locks the header fields.
     */
    var expenseView: Boolean = false
    /**
     * Filled off the main thread at the end of onCreate. onPostExecute logs a first-expense event
     * only when it is zero.
     */
    private var voucherCount: Int = 0

    /**
     * The order matters here. Prefs and the database come first, then the intent extras, because
     * the title, number format, date, voucher number and account list all depend on them. Loading
     * an existing voucher has to follow loadDebitCreditList, since each restored row builds its
     * adapter from listAccounts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateExpenseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(binding.root)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        initializeDatabase()

        if (intent.extras != null) {
            vchType = intent.extras!!.getString("voucher_type")
            editVoucherNo = intent.extras!!.getString("voucher_no")
            expenseView = intent.extras!!.getBoolean("expense_view", false)
        }

        // In view mode the custom app bar is hidden and the action bar shows the serial voucher
        // number. Otherwise the action bar is hidden and tvTitle shows create or edit wording for
        // expense or income.
        if (expenseView) {
            binding.appbar.visibility = View.GONE
            actionBar!!.setDisplayHomeAsUpEnabled(true)
            actionBar.title = dh.getSerialVoucherNo(editVoucherNo)
        } else {
            actionBar?.hide()
            if (editVoucherNo != null) {
                if (vchType == getString(R.string.v_type_payment))
                    binding.tvTitle.text = getString(R.string.edit) + " " + getString(R.string.expense)
                else if (vchType == getString(R.string.v_type_receipt))
                    binding.tvTitle.text = getString(R.string.edit) + " " + getString(R.string.income)
            } else {
                if (vchType == getString(R.string.v_type_payment)) {
                    binding.tvTitle.text = getString(R.string.create) + " " + getString(R.string.expense)
                    NewUserEvent.trackEventForAll(this@CreateExpenseActivity, "createExpenseOpen", null)
                } else if (vchType == getString(R.string.v_type_receipt)) {
                    binding.tvTitle.text = getString(R.string.create) + " " + getString(R.string.income)
                    NewUserEvent.trackEventForAll(this@CreateExpenseActivity, "createIncomeOpen", null)
                }
            }
        }

        isAdmin = prefs.getBoolean("isAdmin", false)
        currencySymbol = prefs.getString("currencySymbolPref", "$")
        // The decimal-places pref is parsed with Integer.parseInt below, so it must hold a whole
        // number. For example "2" makes 12.5 format as 12.50.
        val no_of_decimal = prefs.getString("noOfDecimalPref", "2")!!
        val currencyFormat = prefs.getString("currencyFormatPref", "en_US")!!
        // Splits the format pref at underscores into language and country, so "en_US" becomes
        // Locale("en", "US"). The pref needs both parts for locale[1] to exist.
        val locale = currencyFormat.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        nf = NumberFormat.getNumberInstance(Locale(locale[0], locale[1]))
        nf.minimumFractionDigits = Integer.parseInt(no_of_decimal)
        nf.maximumFractionDigits = Integer.parseInt(no_of_decimal)
        // Grouping is off, so formatted totals carry no thousands separator. With two decimals
        // 1234.5 shows as 1234.50.
        nf.isGroupingUsed = false

        // getMaxDate picks today or the financial-year end. setDate may still force today for
        // users without backdating rights.
        setDate(getMaxDate())
        if (vchType == getString(R.string.v_type_payment)) {
            // Prefills the number and relabels the form for expense or income, since one layout
            // serves both types.
            setVchNo(getString(R.string.v_type_payment))
            binding.tvAddExpense.text = getString(R.string.add_an_expense)
            binding.tvVchNoLabel.text = getString(R.string.payment_no)
            binding.paidFromLabel.text = getString(R.string.paid_from_account)
            binding.tvAttachDoc.text = getString(R.string.attach_expense)
        } else if (vchType == getString(R.string.v_type_receipt)) {
            setVchNo(getString(R.string.v_type_receipt))
            binding.tvAddExpense.text = getString(R.string.add_an_income)
            binding.tvVchNoLabel.text = getString(R.string.receipt_no)
            binding.paidFromLabel.text = getString(R.string.recvd_into_account)
            binding.tvAttachDoc.text = getString(R.string.attach_income)
        }

        // Only the cash, bank and bank-overdraft groups feed the paid-from spinner. groupList is
        // reused below to reselect the stored cash or bank account.
        val accountsArray = arrayOf(getString(R.string.group_cash), getString(R.string.group_bank), getString(R.string.group_bank_od))
        val groupList = dh.getGroupList(accountsArray)

        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, groupList)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spPaidFrom.adapter = adapter

        loadDebitCreditList()

        binding.btnBack.setOnClickListener(this)
        binding.tvSave.setOnClickListener(this)
        binding.tvAddExpense.setOnClickListener(this)
        binding.etVchDate.setOnClickListener(this)
        binding.ivTodayDate.setOnClickListener(this)
        binding.rlAttachExpense.setOnClickListener(this)

        // Editing path: header fields come from the vouchers table, and one row per entry comes
        // from the detail table.
        if (editVoucherNo != null) {
            globalDocPath = dh.getDocPathGivenVchId(editVoucherNo)
            binding.llPaidFrom.visibility = View.VISIBLE
            if (vchType == getString(R.string.v_type_payment))
                binding.tvAddExpense.text = getString(R.string.add_another_expense)
            else if (vchType == getString(R.string.v_type_receipt))
                binding.tvAddExpense.text = getString(R.string.add_another_income)
            var voucherDate: String? = null
            var narration: String? = null
            var vchNo: String? = null
            // Distinct query on v_id. If no row matches, the date, narration and number stay null
            // and the form shows them blank.
            val cVouchersTmp = dh.db.query(true, "vouchers", null, "v_id=?", arrayOf(editVoucherNo!!), null, null, null, null)
            if (cVouchersTmp.moveToFirst()) {
                voucherDate = cVouchersTmp.getString(cVouchersTmp.getColumnIndex("date"))
                totalAmt = cVouchersTmp.getDouble(cVouchersTmp.getColumnIndex("amount"))
                narration = cVouchersTmp.getString(cVouchersTmp.getColumnIndex("narration"))
                vchNo = cVouchersTmp.getString(cVouchersTmp.getColumnIndex("vch_no"))
            }
            cVouchersTmp.close()
            binding.etVchDate.setText(dh.dateSqliteToNormal(voucherDate))
            binding.narration.setText(narration)
            binding.tvTotal.text = currencySymbol + " " + nf.format(totalAmt)
            binding.etVchNo.setText(vchNo)

            var paidFrom = ""
            var creditPaidFrom = ""
            // For a payment, each detail row's debit side is the expense account and its credit
            // side is the cash or bank account; for a receipt the sides swap. Rows are added with
            // requestFocus false so that loading does not raise the keyboard.
            val cVouchersAll = dh.getDetailsFromAllVouchersTableGivenVoucherId(editVoucherNo!!)
            if (cVouchersAll.moveToFirst()) {
                do {
                    paidFrom = cVouchersAll.getString(cVouchersAll.getColumnIndex("debit"))
                    creditPaidFrom = cVouchersAll.getString(cVouchersAll.getColumnIndex("credit"))
                    val amount = cVouchersAll.getDouble(cVouchersAll.getColumnIndex("amount"))
                    if (vchType == getString(R.string.v_type_payment))
                        addNewExpenseIncome(paidFrom, amount, false)
                    else if (vchType == getString(R.string.v_type_receipt))
                        addNewExpenseIncome(creditPaidFrom, amount, false)
                } while (cVouchersAll.moveToNext())

                // The spinner account is taken from the last detail row read: its credit side for
                // a payment, its debit side for a receipt. indexOf returns -1 when that name is
                // not in groupList.
                val paidFromIndex: Int
                if (vchType == getString(R.string.v_type_payment))
                    paidFromIndex = groupList.indexOf(creditPaidFrom)
                else if (vchType == getString(R.string.v_type_receipt))
                    paidFromIndex = groupList.indexOf(paidFrom)
                else
                    paidFromIndex = 0
                binding.spPaidFrom.setSelection(paidFromIndex)
            }
            cVouchersAll.close()
        }

        // disableView runs after the fields are filled because it hides the narration only when
        // the loaded text is empty.
        if (expenseView)
            disableView()

        // The count is read on the IO dispatcher so onCreate does not wait on the query. It is
        // only read later, after a save finishes.
        CoroutineScope(Dispatchers.IO).launch {
            voucherCount = dh.getVouchersCount()
        }
    }

    /**
     * tvAddExpense adds an empty row and focuses it, ivTodayDate resets the field to today in the
     * user's format, and tvSave starts the validation and save chain.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvAddExpense -> addNewExpenseIncome("", 0.0, true)
            R.id.etVchDate -> getDatePickerDialog()
            R.id.ivTodayDate -> binding.etVchDate.setText(dh.dateSqliteToNormal(dh.current_date()))
            R.id.rlAttachExpense -> refDocDialog()
            R.id.btnBack -> onBackPressed()
            R.id.tvSave -> saveButton()
        }
    }

    /**
     * Opens a date picker seeded from the date now in the field, which is parsed with the user's
     * date-format pref. The picker's minimum is the financial-year start dh.finYear, parsed as
     * yyyy-MM-dd, so earlier dates cannot be picked.
     */
    private fun getDatePickerDialog() {
        val dateFormat = prefs.getString("dateFormatPref", "dd-MM-yyyy")
        val sdf = SimpleDateFormat(dateFormat!!)
        val mDateStr = binding.etVchDate.text.toString()
        var mValidFromDate: Date? = null
        try {
            mValidFromDate = sdf.parse(mDateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        val c = Calendar.getInstance()
        c.time = mValidFromDate
        val mYear = c.get(Calendar.YEAR)
        val mMonth = c.get(Calendar.MONTH)
        val mDay = c.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(this, { datePicker, year, monthOfYear, dayOfMonth ->
            val monthOfYearInc = monthOfYear + 1
            val date = dh.returnDate(year, monthOfYearInc, dayOfMonth)
            val normalDate = dh.dateSqliteToNormal(date)
            binding.etVchDate.setText(normalDate)
        }, mYear, mMonth, mDay)
        val sdf1 = SimpleDateFormat("yyyy-MM-dd")
        try {
            val startDate = sdf1.parse(dh.finYear)
            datePickerDialog.datePicker.minDate = startDate.time
            datePickerDialog.show()
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the default voucher date in the stored format. It is today when the future-date pref
     * is on or dh.maxVoucherDate is null; otherwise it is the earlier of today and that maximum.
     * The plain string comparison follows date order for year-first strings like the yyyy-MM-dd
     * ones parsed in getDatePickerDialog.
     */
    fun getMaxDate(): String {
        val allowFutureVchDate = prefs.getBoolean("vchDatePref", false)
        val finYearEnd = dh.maxVoucherDate
        val todaysDate = dh.current_date()
        val date: String
        if (finYearEnd == null || allowFutureVchDate) {
            date = todaysDate
        } else {
            if (finYearEnd < todaysDate)
                date = finYearEnd
            else
                date = todaysDate
        }
        return date
    }

    /**
     * Shows the given stored-format date in the field, converted to the user format, and returns
     * the date actually used. Users who are neither admin nor allowed backdated entries always get
     * today instead.
     */
    private fun setDate(sqliteDate: String): String {
        var date = sqliteDate
        val curDate = dh.current_date()
        if (!isAdmin && !UserPermissions.allowBackdated) {
            date = curDate
        }
        binding.etVchDate.setText(dh.dateSqliteToNormal(date))
        return date
    }

    /**
     * When the stored lookup for this type returns null or blank, the number shown comes from
     * getNextSerialVchNo applied to the type's prefix followed by "0". Otherwise the lookup's
     * value is shown as it is.
     */
    private fun setVchNo(vchType: String) {
        val vchNo = dh.getMaxSerialVchNoGivenVchType(vchType, 0)
        if (vchNo == null || vchNo.isBlank())
            binding.etVchNo.setText(dh.getNextSerialVchNo(dh.getVoucherPrefix(vchType, 0) + "0"))
        else
            binding.etVchNo.setText(vchNo)
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled pick or capture leaves globalDocPath
     * unchanged.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FILE_SELECT_CODE) {
                val uri = data!!.data
                // FileUtils.getPath gives a filesystem path when it can resolve the URI. On null,
                // the content is copied into a file named from "bk_ref_doc", its path is kept, and
                // the method returns early. If the copy throws, the message is toasted and
                // globalDocPath is then set to the null path below.
                val path = FileUtils.getPath(this, uri)
                if (path == null) {
                    try {
                        globalDocPath = FileUtils.createFileFromInputStream(this, uri, "bk_ref_doc").absolutePath
                        return
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
                    }
                }
                globalDocPath = path
            } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
                if (mCurrentPhotoPath != null) {
                    // The camera wrote to mCurrentPhotoPath. That file is wrapped in a
                    // FileProvider URI so BkCompressImage can read it, and the compressed file's
                    // path becomes the attachment.
                    val uri = FileProvider.getUriForFile(this, "com.zalvimex.provider", File(mCurrentPhotoPath!!))
                    globalDocPath = BkCompressImage.compressImage(this, uri, null, null)
                    // the uncompressed capture is no longer needed
                    val globalFile = Utils.getFileForUri(this, uri)
                    if (globalFile.exists()) globalFile.delete()
                }
            } else if (requestCode == EXPORT_VOUCHER_PDF) {
                // Result of a PDF export from DisplayExpenseActivity: the file path, an optional
                // party email and an HTML message body feed a share chooser.
                val filePath: String? = data!!.getStringExtra("file_path")
                Toast.makeText(this, getString(R.string.export_pdf_success), Toast.LENGTH_LONG).show()
                val partyEmail = data.getStringExtra("party_email")
                val msgBody = data.getStringExtra("msgBody")

                val emailPattern = android.util.Patterns.EMAIL_ADDRESS
                val emailIntent = Intent(android.content.Intent.ACTION_SEND)
                // The party email goes into EXTRA_EMAIL only when it matches the platform's email
                // pattern. Otherwise the chooser opens with no recipient.
                if (partyEmail != null && emailPattern.matcher(partyEmail).matches())
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(partyEmail))
                emailIntent.type = "application/pdf"
                if (msgBody != null)
                    emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(msgBody))
                emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.zalvimex.provider", File(filePath)))
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send via"))
                } catch (ex: android.content.ActivityNotFoundException) {
                    Toast.makeText(this, "No package found", Toast.LENGTH_LONG).show()
                }

            } else if (requestCode == EDIT_VOUCHER) {
                // The edit screen reported a saved change through RESULT_OK, so this read-only
                // view closes.
                finish()
            } else
                super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Builds listAccounts for the row autocompletes. GroupList.getGroupList returns the group
     * names allowed for this type. They are joined into a quoted list and one CASE branch per
     * group, so populateAccountList can filter and order accounts by that list. The result is
     * flattened into header entries marked with setGroup(true), each followed by its accounts with
     * their balances.
     */
    private fun loadDebitCreditList() {
        val list: List<String>
        if (vchType == getString(R.string.v_type_payment))
            list = GroupList.getGroupList(this@CreateExpenseActivity, "discount_payment", getString(R.string.v_type_receipt), 6.toShort(), dh)
        else if (vchType == getString(R.string.v_type_receipt))
            list = GroupList.getGroupList(this@CreateExpenseActivity, "discount_payment", getString(R.string.v_type_payment), 7.toShort(), dh)
        else
            list = arrayListOf()

        val sbGroups = StringBuilder()
        val sbGroupOrder = StringBuilder()
        // Numbering starts at 1 so the first group sorts first. Groups A and B give "'A','B'" and
        // " WHEN 'A' THEN 1 WHEN 'B' THEN 2".
        var i = 1
        for (group in list) {
            if (sbGroups.isNotEmpty())
                sbGroups.append(',')
            sbGroups.append("'$group'")
            sbGroupOrder.append(" WHEN '$group' THEN $i")
            i++
        }
        val queryGroups = sbGroups.toString()
        val json = ""
        val datesList = BKConstants.populateAccountList(dh, json, queryGroups, sbGroupOrder.toString(), isAdmin, nf, "debit", this@CreateExpenseActivity, false, "")
        listAccounts = ArrayList()
        // Flattening keeps the returned order: a header, its accounts, then the next header.
        val groupListCount = datesList.size
        for (i in 0 until groupListCount) {
            val groupName = datesList[i].name

            val debitCreditListAccount = DebitCreditListAccount(groupName, "", "", "")
            debitCreditListAccount.setGroup(true)
            listAccounts.add(debitCreditListAccount)

            val accountList = datesList[i].accountList
            val accountListCount = accountList.size
            for (j in 0 until accountListCount) {
                val accountName = datesList[i].accountList[j].name
                val balance = datesList[i].accountList[j].balance
                val debitCreditListAccount1 = DebitCreditListAccount(accountName, balance, "", "")
                debitCreditListAccount1.setGroup(false)
                listAccounts.add(debitCreditListAccount1)
            }
        }
    }

    /**
     * Inflates one row, fills the account name and the amount (bal.toString(), so 0.0 shows as
     * "0.0"), and appends the row to llRootView. Editable rows get an autocomplete over
     * listAccounts, a delete button and an amount watcher that recomputes the total. In view mode
     * the row is disabled and greyed. onClick calls this with empty values and focus; onCreate
     * calls it for each stored row without focus.
     */
    fun addNewExpenseIncome(accName: String, bal: Double, requestFocus: Boolean) {
        val mInflater = LayoutInflater.from(this)
        val itemBinding = ItemExpenseBinding.inflate(mInflater, binding.llRootView, false)
        val rlayout = itemBinding.root
        
        val height = resources.displayMetrics.heightPixels
        // The suggestion drop-down is capped at a third of the screen height, for example 640 px
        // on a 1920 px display.
        itemBinding.actvAccName.dropDownHeight = height / 3
        itemBinding.actvAccName.setText(accName)
        itemBinding.etAccBalance.setText(bal.toString())
        if (!expenseView) {
            itemBinding.actvAccName.threshold = 1 //will start working from first character
            val adapter = DebitCreditListAdapterNew(this@CreateExpenseActivity, R.layout.debit_credit_item_list, listAccounts, false)
            itemBinding.actvAccName.setAdapter(adapter)
            // Touching a filled field clears the filter so the full list shows, not only matches
            // for the current text. Returning false lets the touch carry on to the field.
            itemBinding.actvAccName.setOnTouchListener { v, event ->
                if (listAccounts.size > 0) {
                    if (itemBinding.actvAccName.text.toString() != "") {
                        adapter.filter.filter(null)
                    }
                    itemBinding.actvAccName.showDropDown()
                }
                false
            }
            // Holds the field text as it was before the latest edit, so that a group header picked
            // from the list can be undone.
            val tempStringBuilder = StringBuilder("")
            itemBinding.actvAccName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    // remember the text as it was before the change
                    tempStringBuilder.setLength(0)
                    tempStringBuilder.append(s)
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                }
            })
            // Picking a suggestion has already replaced the text. A header is rejected by
            // restoring the saved text and moving the cursor to its end.
            itemBinding.actvAccName.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                val account = adapter.getItem(position) as? DebitCreditListAccount
                if (account != null && account.isGroup) {
                    // a group header is not an account; put back the previous text
                    itemBinding.actvAccName.setText(tempStringBuilder.toString())
                    itemBinding.actvAccName.setSelection(itemBinding.actvAccName.text.length)
                }
            }
            if (requestFocus) {
                rlayout.requestFocus()
                showKeyboard()
            }
            // Removing a row must recompute the total and also the add-button label and paid-from
            // visibility, which depend on the row count.
            itemBinding.ivDelete.setOnClickListener {
                binding.llRootView.removeView(rlayout)
                computeTotal()
            }

            // The total is recomputed on every keystroke, so tvTotal follows the typed amount at
            // once.
            itemBinding.etAccBalance.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(cs: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
                    computeTotal()
                }

                override fun beforeTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
                }

                override fun afterTextChanged(arg0: Editable) {
                }
            })
        } else {
            itemBinding.actvAccName.isEnabled = false
            itemBinding.actvAccName.setTextColor(ContextCompat.getColor(this, R.color.grey))
            itemBinding.actvAccName.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
            itemBinding.etAccBalance.isEnabled = false
            itemBinding.etAccBalance.setTextColor(ContextCompat.getColor(this, R.color.grey))
            itemBinding.etAccBalance.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
            itemBinding.ivDelete.visibility = View.GONE
            itemBinding.rlMain.setPadding(15, 2, 15, 2)
        }
        binding.llRootView.addView(rlayout)
        // A fresh LayoutTransition is set on every add, so adding and removing rows animates.
        val layoutTransition = LayoutTransition()
        binding.llRootView.layoutTransition = layoutTransition
    }

    /**
     * Re-sums every row's amount through getValue, so a blank amount counts as 0. For example,
     * rows "100" and "25.5" give 125.5, shown as the currency symbol plus the nf format. The
     * paid-from section and the "add another" label appear only while at least one row exists.
     */
    private fun computeTotal() {
        totalAmt = 0.0
        for (i in 0..binding.llRootView.childCount - 1) {
            val v = binding.llRootView.getChildAt(i) as ViewGroup
            val vBinding = ItemExpenseBinding.bind(v)
            vBinding.actvAccName.text.toString().trim { it <= ' ' }
            val accBalance = vBinding.etAccBalance.text.toString().trim { it <= ' ' }
            totalAmt = totalAmt + getValue(accBalance)
        }
        if (binding.llRootView.childCount > 0) {
            binding.llPaidFrom.visibility = View.VISIBLE
            if (vchType == getString(R.string.v_type_payment))
                binding.tvAddExpense.text = getString(R.string.add_another_expense)
            else if (vchType == getString(R.string.v_type_receipt))
                binding.tvAddExpense.text = getString(R.string.add_another_income)
        } else {
            binding.llPaidFrom.visibility = View.GONE
            if (vchType == getString(R.string.v_type_payment))
                binding.tvAddExpense.text = getString(R.string.add_an_expense)
            else if (vchType == getString(R.string.v_type_receipt))
                binding.tvAddExpense.text = getString(R.string.add_an_income)
        }
        binding.tvTotal.text = currencySymbol + " " + nf.format(totalAmt)
    }

    fun getValue(stringVal: String): Double {
        var value = 0.0
        if (stringVal.isNotEmpty()) {
            if (isNumberLocalized(stringVal)) {
                //parse to double if it is localized
                try {
                    value = nf.parse(stringVal).toDouble()
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            } else {
                //convert to double format
                value = stringVal.toDouble()
            }
        }
        return value
    }

    internal fun isNumberLocalized(number: String): Boolean {
        try {
            number.toDouble()
            return false
        } catch (e: Exception) {
            return true
        }
    }

    /**
     * Opens DataHelper on the database named by the globalDatabaseName pref. This must run before
     * anything else touches dh.
     */
    fun initializeDatabase() {
        val databaseName = prefs.getString("globalDatabaseName", "")
        dh = DataHelper(databaseName!!, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // dh is closed here, so no work may use it once the activity is destroyed.
        dh.close()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The voucher menu appears only when viewing an existing voucher, and its add-receipt
        // entry is hidden.
        if (expenseView && editVoucherNo != null) {
            val inflater = menuInflater
            inflater.inflate(R.menu.invoice_view, menu)
            menu.findItem(R.id.inv_add_receipt).isVisible = false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            
            R.id.inv_delete -> {
                // Deletion asks for confirmation first through showDeleteTransDialog.
                val v_no = editVoucherNo!!
                showDeleteTransDialog(v_no)
            }
            
            R.id.inv_edit -> {
                // BKConstants.editVoucher returns an intent for editing this voucher, or null.
                // setResultBack asks the editor to report success, which onActivityResult turns
                // into finish for EDIT_VOUCHER.
                val editIntent = BKConstants.editVoucher(editVoucherNo, this, dh)
                if (editIntent != null) {
                    editIntent.putExtra("setResultBack", true)
                    startActivityForResult(editIntent, EDIT_VOUCHER)
                }
            }
            
            R.id.inv_send -> {
                // PDF export needs storage permission; performAction runs "export_pdf" once it is
                // granted. The pref check before it only adds an extra toast.
                if (prefs.getBoolean("isZenfone", false))
                    Toast.makeText(this@CreateExpenseActivity, getString(R.string.pdf_create_msg), Toast.LENGTH_SHORT).show()
                checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this@CreateExpenseActivity, "export_pdf")
            }
            
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun showDeleteTransDialog(voucher_no: String) {
        // Yes deletes and No dismisses; the dialog is cancelable, so back also dismisses it.
        val builder = AlertDialog.Builder(this@CreateExpenseActivity)
        val message = getString(R.string.delete_voucher)
        builder.setMessage(message)
                .setCancelable(true)
                .setPositiveButton(getString(R.string.yes)) { _, _ -> deleteTrans(voucher_no) }
                .setNegativeButton(getString(R.string.no)) { dialog, _ -> dialog.dismiss() }
        val delete_warning = builder.create()
        delete_warning.show()
    }

    /**
     * A settled voucher is refused with a toast naming its serial number. Otherwise the voucher is
     * deleted; on failure the error is shown and the screen stays. On success the activity
     * finishes and a local "TransactionEvent" broadcast with event delete_voucher lets listening
     * screens refresh.
     */
    private fun deleteTrans(voucher_no: String) {
        if (dh.isVoucherAlreadySettled(voucher_no)) {
            Toast.makeText(this, dh.getSerialVoucherNo(voucher_no) + ": " + getString(R.string.voucher_cant_edited_already_settled),
                    Toast.LENGTH_LONG).show()
        } else {
            try {
                dh.deleteVoucherFromUI(voucher_no)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
                return
            }

            Toast.makeText(this@CreateExpenseActivity, getString(R.string.deleted_successfuly), Toast.LENGTH_SHORT).show()
            finish()
            val intent = Intent("TransactionEvent")
            intent.putExtra("event", "delete_voucher")
            LocalBroadcastManager.getInstance(this@CreateExpenseActivity).sendBroadcast(intent)
        }
    }

    /**
     * Validates the form, then checks the trimmed number for duplicates. A duplicate opens
     * MyAlertDialogFragment with this class name in its arguments, leaving the decision to
     * continue to that dialog. Otherwise positiveButtonAction saves.
     */
    private fun saveButton() {
        if (!checkAllFields()) return
        else {
            //get trimmed text to check if duplicate exists, as database query will not match if spaces are there
            val charSeq = binding.etVchNo.getText().toString()
            val first = 0
            val last = charSeq.length
            var firstFound = false
            var firstIndex = first
            var lastIndex = last - 1
            // firstIndex moves right past characters up to ' ' until a visible one is found, then
            // lastIndex moves left past trailing ones. For "  P12 " this gives firstIndex 2 and
            // lastIndex 4, so the result is "P12". An all-blank or empty string ends with
            // firstIndex past lastIndex and yields "".
            while (firstIndex <= lastIndex) {
                val index = if (!firstFound) firstIndex else lastIndex
                val `val` = charSeq[index]
                val isWhiteSpace = `val` <= ' '
                if (!firstFound) {
                    if (!isWhiteSpace) {
                        firstFound = true
                    } else {
                        firstIndex++
                    }
                } else {
                    if (isWhiteSpace)
                        lastIndex--
                    else
                        break
                }
            }

            val trimmedVoucherNo = charSeq.subSequence(firstIndex, lastIndex + 1).toString()
            if (dh.checkDuplicateVoucherNumber(trimmedVoucherNo, editVoucherNo, true, vchType ?: getString(R.string.v_type_payment))) {
                //duplicate voucher number is present, now get what the user wants to do
                val fm = supportFragmentManager
                val alertDialog = MyAlertDialogFragment()
                val bundle = Bundle()
                bundle.putString("title", getString(R.string.important))
                bundle.putString("message", trimmedVoucherNo + " " + getString(R.string.already_exists) + "." + "\n" +
                        getString(R.string.want_to_continue))
                bundle.putString("from_class", javaClass.name)
                alertDialog.arguments = bundle
                alertDialog.show(fm, getString(R.string.important))
            } else {
                //no duplicate vch no
                positiveButtonAction()
            }
        }
    }

    /**
     * Every save path ends here; the work runs on SaveExpenseTask. An edit by a non-admin with a
     * token first deletes the user's transaction file and saves only in its success callback.
     */
    fun positiveButtonAction() {
        if (editVoucherNo != null && !isAdmin && BKConstants.hasToken(this)) {
            //delete json file
            BKConstants.deleteTransactionFileForUser(this@CreateExpenseActivity, editVoucherNo, false, dh, object : BKConstants.OnJsonFileDeleted {
                override fun success() {
                    SaveExpenseTask().execute()
                }

                override fun error() {
                    Toast.makeText(this@CreateExpenseActivity, getString(R.string.file_edit_error_msg), Toast.LENGTH_LONG).show()
                }
            })
            return
        }
        SaveExpenseTask().execute()
    }

    /**
     * Applies its rules in order. Restricted users may not pick a date before today (a string
     * comparison of stored-format dates). There must be at least one row, each row needs a
     * non-blank account name, and no account may appear twice. A blank name marks that row,
     * focuses it and stops at the first one found; a repeated name only toasts. Amounts are not
     * checked, and blank ones count as 0.
     */
    fun checkAllFields(): Boolean {
        var isCorrect = true
        val vchDate = dh.dateNormalToSqlite(binding.etVchDate.text.toString())
        if (!isAdmin && !UserPermissions.allowBackdated) {
            val createdDate = dh.current_date()
            if (vchDate < createdDate) {
                val field = binding.etVchDate
                val errorMsg = getString(R.string.back_dated_error)
                BKConstants.displayErrorMsg(errorMsg, field)
                return false
            }
        }
        if (binding.llRootView.childCount == 0) {
            if (vchType == getString(R.string.v_type_payment))
                Toast.makeText(this, getString(R.string.add_an_expense), Toast.LENGTH_SHORT).show()
            else if (vchType == getString(R.string.v_type_receipt))
                Toast.makeText(this, getString(R.string.add_an_income), Toast.LENGTH_SHORT).show()
            return false
        }
        // Names are compared after trimming, so "Rent" and " Rent " count as repeated, but names
        // differing only in case do not.
        val listAccountsAdded = ArrayList<String>()
        for (i in 0..binding.llRootView.childCount - 1) {
            val v = binding.llRootView.getChildAt(i)
            val vBinding = ItemExpenseBinding.bind(v)

            val accountName = vBinding.actvAccName.text.toString().trim { it <= ' ' }
            val accBalance = vBinding.etAccBalance.text.toString().trim { it <= ' ' }
            vBinding.actvAccName.error = null
            if (accountName == "") {
                vBinding.actvAccName.error = getString(R.string.account_not_entered)
                vBinding.actvAccName.requestFocus()
                showKeyboard()
                isCorrect = false
                break
            } else if (listAccountsAdded.contains(accountName)) {
                Toast.makeText(this, getString(R.string.accounts_repeated), Toast.LENGTH_SHORT).show()
                return false
            }

            listAccountsAdded.add(accountName)
        }
        return isCorrect
    }

    /**
     * Shows a non-cancelable progress dialog, writes the voucher in doInBackground, then reports
     * and navigates in onPostExecute. Messages are queued in toastList in the background and shown
     * later on the main thread. doInBackground always returns true; vchCreationSuccess carries the
     * real outcome.
     */
    inner class SaveExpenseTask : AsyncTask<String, Void, Boolean>() {
        private var vchCreationSuccess: Boolean = false
        var newVid: Int = 0
        private val dialog: ProgressDialog = ProgressDialog(this@CreateExpenseActivity)
        internal var dueDate: String? = null
        internal var toastList = mutableListOf<String>()
        override fun onPreExecute() {
            super.onPreExecute()
            dialog.setMessage(getString(R.string.in_progress))
            dialog.setCancelable(false)
            dialog.show()
        }

        /**
         * All writes run in one transaction. For an edit, the old voucher's tax, consolidated and
         * main entries are deleted and a new voucher is inserted with the original timestamp. The
         * header pairs the first row's account with the paid-from account for the full total. A
         * payment puts the row account first and the cash or bank account second; a receipt swaps
         * them.
         */
        override fun doInBackground(vararg params: String): Boolean {
            val vchDate = dh.dateNormalToSqlite(binding.etVchDate.text.toString())
            var id: Long = 0
            dh.db.beginTransactionNonExclusive()
            try {
                val payee = binding.spPaidFrom.selectedItem.toString()
                var v = binding.llRootView.getChildAt(0) as ViewGroup
                var vBinding = ItemExpenseBinding.bind(v)
                val accName = vBinding.actvAccName.text.toString().trim { it <= ' ' }
                // The first row's account is made to exist before the header insert, because the
                // header names it.
                createDirectExpenseOrIncomeAccount(accName)
                var timeStamp = BKConstants.getUnixEpochTimeStamp()

                if (editVoucherNo != null) {
                    timeStamp = dh.getVoucherTimeStamp(editVoucherNo!!)
                    dh.deleteFromVoucherTaxTable(editVoucherNo!!)
                    dh.deleteFromConsolidatedVoucherTable(editVoucherNo!!)
                    dh.delete_voucher(editVoucherNo!!, false, false)
                }
                if (vchType == getString(R.string.v_type_payment)) {
                    val narration = binding.narration.text.toString().trim { it <= ' ' }
                    id = dh.insert_voucher(accName, payee, totalAmt, vchDate, narration, getString(R.string.v_type_payment),
                            binding.etVchNo.text.toString().trim { it <= ' ' },
                            -1, "", "", "", "", "", 0, -1, "", "", 0, "", "", "",
                            0.0, 0.0, timeStamp, "", "", "", 0.0, 0.0, null, null, null, null, 0, "", null, 0.0, 0.0, 0.0, 0.0, null, null)
                } else if (vchType == getString(R.string.v_type_receipt)) {
                    val narration = binding.narration.text.toString().trim { it <= ' ' }
                    id = dh.insert_voucher(payee, accName, totalAmt, vchDate, narration, getString(R.string.v_type_receipt),
                            binding.etVchNo.text.toString().trim { it <= ' ' },
                            -1, "", "", "", "", "", 0, -1, "", "", 0, "", "", "",
                            0.0, 0.0, timeStamp, "", "", "", 0.0, 0.0, null, null, null, null, 0, "", null, 0.0, 0.0, 0.0, 0.0, null, null)
                }

                if (id > 0) {
                    // Detail rows need the new voucher's id, read as dh.maxVoucherId right after
                    // the insert. Each row's account is created if needed before its entry is
                    // written with that row's own amount.
                    newVid = dh.maxVoucherId
                    for (i in 0..binding.llRootView.childCount - 1) {
                        v = binding.llRootView.getChildAt(i) as ViewGroup
                        vBinding = ItemExpenseBinding.bind(v)
                        val accountName = vBinding.actvAccName.text.toString().trim { it <= ' ' }
                        createDirectExpenseOrIncomeAccount(accountName)
                        val accBalance = vBinding.etAccBalance.text.toString().trim { it <= ' ' }
                        if (vchType == getString(R.string.v_type_payment)) {
                            id = dh.insert_vouchers_all(newVid, accountName, payee, getValue(accBalance), vchDate)
                        } else if (vchType == getString(R.string.v_type_receipt)) {
                            id = dh.insert_vouchers_all(newVid, payee, accountName, getValue(accBalance), vchDate)
                        }
                    }
                }

                // id now holds the result of the last insert made, a detail row when there are
                // rows, and that decides the reported outcome.
                if (id > 0) {
                    if (editVoucherNo != null) {
                        // For an edit, the serial number and attachment are stored against
                        // editVoucherNo; a new voucher uses newVid as a string.
                        dh.updateVoucherNumberAfterEdit(editVoucherNo!!) //update serial no
                        dh.updateReferenceDoc(editVoucherNo, globalDocPath) //update reference doc
                        toastList.add(getString(R.string.voucher_altered))

                    } else {
                        dh.updateReferenceDoc(newVid.toString(), globalDocPath) //update reference doc
                        toastList.add(getString(R.string.voucher_created))
                    }
                    vchCreationSuccess = true
                } else {
                    toastList.add(getString(R.string.voucher_not_created))
                }
                // Marked successful only when no exception was thrown and id shows success.
                // Otherwise endTransaction in finally rolls back all the deletes and inserts.
                if (id > 0) dh.db.setTransactionSuccessful()
            } catch (e: Exception) {
                e.printStackTrace()
                toastList.add(getString(R.string.voucher_not_created))
            } finally {
                dh.db.endTransaction()
            }
            return true
        }

        /**
         * Dismisses the dialog and shows each queued message in order. On success it hides the
         * keyboard and sets RESULT_OK when the caller asked through setResultBack. It then
         * broadcasts create_voucher or edit_voucher and logs events. After 100 ms it restarts this
         * activity in view mode for the saved voucher and finishes this instance.
         */
        override fun onPostExecute(success: Boolean) {
            super.onPostExecute(success)
            try {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                while (!toastList.isEmpty()) {
                    Toast.makeText(this@CreateExpenseActivity, toastList.removeAt(0), Toast.LENGTH_LONG).show()
                }
                if (vchCreationSuccess) {
                    val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.hideSoftInputFromWindow(binding.etVchDate.windowToken, 0)
                    if(intent.getBooleanExtra("setResultBack", false))
                        setResult(Activity.RESULT_OK)
                    val intent = Intent("TransactionEvent")
                    if (editVoucherNo == null) {
                        intent.putExtra("event", "create_voucher")
                    } else {
                        intent.putExtra("event", "edit_voucher")
                    }
                    LocalBroadcastManager.getInstance(this@CreateExpenseActivity).sendBroadcast(intent)
                    // Logging this event
                    if(editVoucherNo == null && vchType == getString(R.string.v_type_payment) && voucherCount==0)
                        NewUserEvent.trackNew(this@CreateExpenseActivity, "expense_saved", null)
                    if (editVoucherNo == null && vchType == getString(R.string.v_type_payment))
                        NewUserEvent.trackEventForAll(this@CreateExpenseActivity, "createExpenseSaved", null)
                    else if (editVoucherNo == null && vchType == getString(R.string.v_type_receipt))
                        NewUserEvent.trackEventForAll(this@CreateExpenseActivity, "createIncomeSaved", null)
                    val handler = Handler()
                    handler.postDelayed({
                        // Reuses this activity's own intent, so any other extras stay. voucher_no,
                        // voucher_type and expense_view are overwritten so that the restart opens
                        // read-only on the saved voucher.
                        val expenseIntent = this@CreateExpenseActivity.intent
                        if (editVoucherNo == null)
                            expenseIntent.putExtra("voucher_no", newVid.toString())
                        else
                            expenseIntent.putExtra("voucher_no", editVoucherNo)
                        expenseIntent.putExtra("voucher_type", vchType)
                        expenseIntent.putExtra("expense_view", true)
                        startActivity(expenseIntent)
                        finish()
                    }, 100)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Makes sure an account with this name exists in the Direct Expenses group for payments or
     * Direct Income for receipts. If the name exists in that group, nothing happens. If it is
     * missing, or exists in a different group, insert_account_detail is called with the group's
     * debit or credit nature. A created account has its creation date set to the financial-year
     * start.
     */
    fun createDirectExpenseOrIncomeAccount(accName: String) {
        val accountType: String
        if (vchType == getString(R.string.v_type_payment))
            accountType = getString(R.string.group_direct_expenses)
        else if (vchType == getString(R.string.v_type_receipt))
            accountType = getString(R.string.group_direct_income)
        else
            accountType = ""
        var success = false
        if (dh.accountExists(accName)) {
            val type = dh.getAccountType(accName)
            if (type == accountType)
                success = true
        }
        if (!success) {
            val debitOrCredit = dh.isAccountDebitOrCredit(accountType)
            val id = dh.insert_account_detail(accName, "", "", "", "", "", "", "", accountType, 0.0,
                    debitOrCredit, "", "", "", getString(R.string.gst_regn_type_unknown), accName, "", "",
                    "", "", 0.0, "", "", null, "", "", "", 0, 0.0, 0.0, 0, "", 0, "", 1)
            // set the account's created_date to the financial year start
            if (id > 0) {
                val finYear = dh.finYear
                dh.change_account_creation_date(accName, finYear)
            }
        }
    }

    /**
     * Add offers choosing a file or taking a photo, each behind a storage permission request; the
     * photo option appears to work only when the device has a camera. View opens globalDocPath
     * through FetchRefDoc and logs the event. Delete only clears globalDocPath, and the next save
     * stores that change.
     */
    fun refDocDialog() {
        val items: Array<CharSequence>
        val context = this
        items = arrayOf(getString(R.string.add), getString(R.string.view), getString(R.string.delete))
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.reference_doc))
        builder.setItems(items) { _, which ->
            when (which) {
                0 -> {
                    val mChooseItems = arrayOf<CharSequence>(getString(R.string.choose_existing_doc), getString(R.string.take_photo))
                    AlertDialog.Builder(context).apply {
                        setItems(mChooseItems) { _, item ->
                            if (item == 0) {
                                checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this@CreateExpenseActivity, "fetch_media")
                            } else if (item == 1) {
                                if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                                    checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this@CreateExpenseActivity, "take_photo")
                                }
                            }
                        }
                    }.create().show()
                }
                1 -> if (globalDocPath != null) {
                    val eventParams = HashMap<String, String>()
                    eventParams["Ref_Doc_View"] = "Enter_Voucher"
                    FlurryAgent.logEvent("Transactions", eventParams)
                    MixPanelUtils.track(this@CreateExpenseActivity, "Transactions", eventParams)
                    val fetchRefDoc = FetchRefDoc(this@CreateExpenseActivity, false)
                    fetchRefDoc.downloadAndOpenDoc(globalDocPath, null, null)
                }
                2 -> {
                    globalDocPath = null
                }
                else -> {
                }
            }
        }
        val alertD = builder.create()
        alertD.show()
    }

    /**
     * Called by the base activity with the task key once the permission is granted. take_photo
     * checks camera permission and re-requests it with the same key, so the flow resumes after
     * that grant too. The camera writes into a file from createImageFile, shared through
     * FileProvider; if no file can be made, nothing launches.
     */
    override fun performAction(task: String) {
        when (task) {
            "fetch_media" -> {
                startActivityForResult(Intent.createChooser(FileUtils.createGetContentIntent(), "Select a file"), FILE_SELECT_CODE)
            }
            "take_photo" -> {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    checkForPermissions(Manifest.permission.CAMERA, this@CreateExpenseActivity, "take_photo")
                else {
                    val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // Ensure that there's a camera activity to handle the intent
                    if (takePictureIntent.resolveActivity(packageManager) != null) {
                        // Create the File where the photo should go
                        var photoFile: File? = null
                        try {
                            photoFile = createImageFile()
                        } catch (ex: IOException) {
                            Toast.makeText(this, ex.message, Toast.LENGTH_LONG).show()
                        }

                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            val photoURI = FileProvider.getUriForFile(this,
                                    "com.zalvimex.provider",
                                    photoFile)
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE)
                        }
                    }
                }
            }
            "export_pdf" -> {
                // Hands the viewed voucher to DisplayExpenseActivity for PDF export; the result
                // returns under EXPORT_VOUCHER_PDF.
                sendInvoice(editVoucherNo!!, true, false)
            }
        }
    }

    //common wrapper to deal with send invoice, export to pdf invoice, print invoice
    private fun sendInvoice(vchNo: String, exportPdf: Boolean, printReport: Boolean) {
        // Export and print use request codes so onActivityResult sees their results, while a plain
        // view does not. The action taken is logged under List_Icon.
        val intent = Intent(this@CreateExpenseActivity, DisplayExpenseActivity::class.java)
        val eventParams = HashMap<String, String>()
        intent.putExtra("voucher_no", vchNo)
        intent.putExtra("export_pdf", exportPdf)
        intent.putExtra("print_report", printReport)
        intent.putExtra("voucher_type", vchType)
        //startActivityForResult for export or print, plain startActivity otherwise
        if (exportPdf) {
            startActivityForResult(intent, EXPORT_VOUCHER_PDF)
            eventParams["List_Icon"] = "export_pdf"
        } else if (printReport) {
            startActivityForResult(intent, PRINT_REPORT)
            eventParams["List_Icon"] = "print_report"
        } else {
            startActivity(intent)
            eventParams["List_Icon"] = "view_report"
        }

        FlurryAgent.logEvent("Transactions", eventParams)
        MixPanelUtils.track(this@CreateExpenseActivity, "Transactions", eventParams)
    }

    /**
     * Creates a uniquely named empty .png file in the public Pictures directory, making the
     * directory if it is missing. The name starts with BK_IMG_, then the current time as
     * yyyyMMdd_HHmmss, then an underscore, followed by the random part createTempFile adds. Throws
     * IOException if the file cannot be made.
     */
    @Throws(IOException::class)
    fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "BK_IMG_" + timeStamp + "_"
        val storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES)
        if (!storageDir.exists())
            storageDir.mkdir()
        val image = File.createTempFile(
                imageFileName, /* prefix */
                ".png", /* suffix */
                storageDir      /* directory */
        )
        // keep the path so the captured photo can be picked up in onActivityResult
        mCurrentPhotoPath = image.absolutePath
        return image
    }

    /**
     * Locks the date, number and paid-from spinner, and hides the add-row button, the today button
     * and the attachment section. The narration is hidden when empty and greyed otherwise.
     */
    private fun disableView() {
        binding.etVchDate.isEnabled = false
        binding.etVchDate.setTextColor(ContextCompat.getColor(this, R.color.grey))
        binding.etVchDate.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        binding.ivTodayDate.visibility = View.GONE

        binding.etVchNo.isEnabled = false
        binding.etVchNo.setTextColor(ContextCompat.getColor(this, R.color.grey))
        binding.etVchNo.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))

        binding.tvAddExpense.visibility = View.GONE
        binding.spPaidFrom.isEnabled = false
        binding.spPaidFrom.isClickable = false

        val narration = binding.narration.text.toString().trim { it <= ' ' }
        if (narration.length == 0) {
            //no narration
            binding.tilNarration.visibility = View.GONE
        } else {
            binding.narration.isEnabled = false
            binding.narration.setTextColor(ContextCompat.getColor(this, R.color.grey))
            binding.narration.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        }
        binding.view.visibility = View.GONE
        binding.rlAttachExpense.visibility = View.GONE
    }

    private fun dismissKeyboard(view: View) {
        // Hides the keyboard for the window holding the given view.
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun showKeyboard() {
        val imgr = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Forces the keyboard up; it is used after a new row takes focus or a validation error
        // focuses a field.
        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

}
