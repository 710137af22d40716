package com.zalvimex.simpleinvoiceview

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.DebitCreditList
import com.zalvimex.PermissionsBaseActivity
import com.zalvimex.R
import com.zalvimex.customdatepicker.Keys
import com.zalvimex.databinding.ActivityCreateInvoiceBinding
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.model.EmailInvoiceHistory
import com.zalvimex.model.ItemServiceModel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CreateInvoicePurchaseActivity : PermissionsBaseActivity(), View.OnClickListener {
    /**
     * Database helper that every method here reads through; it is created in initializeDatabase
     * and closed in onDestroy, so initializeDatabase must run before any other method touches it.
     */
    private lateinit var dh: DataHelper
    private lateinit var binding: ActivityCreateInvoiceBinding
    private val SELECT_ACCOUNT = 0
    private val CREATE_RECEIPT = 0
    private var accountName: String? = null
    /**
     * Outstanding amount for the voucher. createReceiptPayment refuses to continue only when this
     * is exactly 0.0, and the history screen receives it as text.
     */
    private var totalDueAmount = 0.0
    private var prefs: SharedPreferences? = null
    /**
     * This flag and isTakeLogo are set in addLogo just before the storage permission is requested,
     * recording whether an existing image or a new photo was picked.
     */
    private var isFetchLogo = false
    private var isTakeLogo = false
    private var gstInvTypeLocal = false
    /**
     * Null while a new voucher is being created. The history button force-unwraps it, and
     * createReceiptPayment passes it on as invoice_v_id.
     */
    private var editVoucherNo: String? = null
    private var glLogoPath: String? = null
    private var voucherType: String? = null
    /**
     * Force-unwrapped when the add-item button is tapped, so it must be assigned before that
     * button can be used.
     */
    private var itemDetails: ArrayList<ItemServiceModel>? = null

    // Debtor and creditor accounts get their credit period; all others are due on the voucher date.
    private fun setCreditPeriod(accountName: String) {
        // The account type is compared case-sensitively against the debtor and creditor group
        // names.
        val accountType = dh.getAccountType(accountName)
        if (accountType.equals(getString(R.string.group_debtors), ignoreCase = false) || accountType.equals(
                        getString(R.string.group_creaditors), ignoreCase = false)) {
            // The due date is looked up from the voucher date converted to SQLite form, then shown
            // again in display form.
            val dueDate = dh.getAccountDueDate(accountName,
                    dh.dateNormalToSqlite(binding.etVchDate.text.toString()))
            binding.etDueDate.setText(dh.dateSqliteToNormal(dueDate))
        } else {
            binding.etDueDate.setText(binding.etVchDate.text.toString())
        }
    }

    /**
     * Dispatches on the id of the tapped view; an id with no matching branch does nothing.
     */
    override fun onClick(view: View) {
        val id = view.id
        when (id) {
            R.id.tvSave -> {
                saveInvoice()
            }
            R.id.linearAddClient -> {
                val intent = Intent(this, DebitCreditList::class.java)
                // voucherType is force-unwrapped here. A sales voucher opens the account list with
                // fromCreateInvoice, any other type with fromCreatePurchase, and the result
                // returns under SELECT_ACCOUNT.
                if (voucherType!!.equals(getString(R.string.v_type_sales))) {
                    // The tracking event fires only while no invoice has been stored yet.
                    if (dh.getInvoiceCount() < 1) {
                        NewUserEvent.track(this, "addCustomerTapped", null)
                    }
                    intent.putExtra("fromCreateInvoice", true)
                } else {
                    intent.putExtra("fromCreatePurchase", true)
                }
                startActivityForResult(intent, SELECT_ACCOUNT)
            }
            R.id.etVchDate -> {
                getDatePickerDialog(false)
            }
            R.id.etDueDate -> {
                dueDateDialog()
            }
            R.id.btnBack -> {
                onBackPressed()
            }
            R.id.btnAddItem -> {
                // The item-add event is sent only for a new voucher, not one being edited, and
                // only when it is a sales voucher.
                if (editVoucherNo == null) {
                    if (voucherType.equals(getString(R.string.v_type_sales),false)) {
                        NewUserEvent.trackEventForAll(this, "createInvoiceItemAddTapped", null);
                    }
                }
               
                // This event needs both conditions: no stored invoice and no item added so far.
                if (dh.getInvoiceCount() < 1 && itemDetails!!.size < 1) {
                    NewUserEvent.track(this, "addItemTapped", null);
                }
                // The item dialog receives the voucher type, the trimmed client name and the local
                // GST flag as arguments.
                val f = getFragmentManager()
                val dialog = ItemServiceDetailsFragment()
                val bundle = Bundle()
                bundle.putString(Keys.PARAM_VCH_TYPE, voucherType)
                bundle.putString(Keys.PARAM_ACC_NAME, binding.tvClientName.text.toString().trim())
                bundle.putBoolean(Keys.PARAM_GST_INV_TYPE_LOCAL, gstInvTypeLocal)
                dialog.arguments = bundle
                dialog.show(f, getString(R.string.item))
            }
            R.id.btnAddLogo -> {
                if (dh.getInvoiceCount() < 1) {
                    NewUserEvent.track(this, "addLogoTapped", null);
                }
                addLogo()
            }
            R.id.btnRemove -> {
                // Removing the logo shows the placeholder again and clears the stored path.
                binding.tvLogo.visibility = View.VISIBLE
                binding.linearViewLogo.visibility = View.GONE
                glLogoPath = null
            }
            R.id.btnAttachment -> {
                refDocDialog()
            }
            R.id.btSrPr -> {
                BKConstants.upgradeLiteToProIntent(this, null)
            }
            R.id.btAddReceiptPayment -> {
                createReceiptPayment()
            }
            R.id.fabButtonHistory -> {
                val intent = Intent(this, EmailInvoiceHistoryActivity::class.java)
                val invoiceNo = binding.etInvoiceNo.text.toString().trim()
                val partyName = binding.tvClientName.text.toString().trim()
                // The timestamp of the edited voucher is turned into a display date and sent with
                // the draft colour to the history screen.
                val voucherTimeStamp: Int = dh.getVoucherTimeStamp(editVoucherNo)
                val dateTime: String = BKConstants.getNormalDateFromUnixEpochTimeStamp(this, voucherTimeStamp)
                val validityText: String = getString(R.string.you_created_this_invoice)
                intent.putExtra("invoice_details", EmailInvoiceHistory(
                    editVoucherNo!!,
                    invoiceNo,
                    partyName,
                    totalDueAmount.toString(),
                    dateTime,
                    voucherTimeStamp,
                    validityText,
                    R.color.draft_invoice
                ))
                startActivity(intent)
            }
        }
    }

    private fun createReceiptPayment() {
        // The comparison is exact, so any non-zero amount, even a negative one, goes on to open
        // the receipt screen.
        if (totalDueAmount == 0.0) {
            Toast.makeText(this, "No due amount to pay",Toast.LENGTH_SHORT).show()
            return
        }
        val receiptVoucherType: String
        // A sales voucher is settled with a receipt; every other type gets a payment.
        receiptVoucherType =  if (voucherType.equals(getString(R.string.v_type_sales),false)) {
            getString(R.string.v_type_receipt)
        } else {
            getString(R.string.v_type_payment)
        }
        val intent = Intent(this, CreateReceiptPaymentActivity::class.java)
        // setResultBack asks the receipt screen to return here, and its result arrives under
        // CREATE_RECEIPT.
        intent.putExtra("setResultBack", true)
        intent.putExtra("invoice_v_id", editVoucherNo)
        intent.putExtra("voucher_type", receiptVoucherType)
        startActivityForResult(intent, CREATE_RECEIPT)
    }
    
    fun initializeDatabase() {
        // The database name comes from preferences and falls back to an empty string when none is
        // stored.
        val globalDatabaseName = prefs!!.getString("globalDatabaseName", "")
        dh = DataHelper(globalDatabaseName!!, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        dh.close()
    }

    private fun getDatePickerDialog(isDueDate: Boolean) {
        // One formatter built from the date-format preference, which defaults to dd-MM-yyyy,
        // parses the field and formats the shifted due date, so both fields share one format.
        val dateFormat = prefs!!.getString("dateFormatPref", "dd-MM-yyyy")
        val sdfFormatter = SimpleDateFormat(dateFormat!!)
        val date: String
        // isDueDate chooses which field's current value seeds the picker.
        date = if (isDueDate) {
            binding.etDueDate.text.toString()
        } else {
            binding.etVchDate.text.toString()
        }
        var vchDate: Date? = null
        try {
            vchDate = sdfFormatter.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val cal = Calendar.getInstance()
        cal.time = vchDate
        // Calendar.MONTH is zero-based, and DatePickerDialog takes it the same way.
        val year = cal[Calendar.YEAR]
        val month = cal[Calendar.MONTH]
        val day = cal[Calendar.DAY_OF_MONTH]
        val longClickDialog = DatePickerDialog(this,
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    var day = dh.returnDate(year, monthOfYear + 1, dayOfMonth)
                    day = dh.dateSqliteToNormal(day)
                    if (isDueDate) {
                        binding.etDueDate.setText(day)
                    } else {
                        var date: Date? = null
                        val c = Calendar.getInstance()
                        try {
                            date = sdfFormatter.parse(day)
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                        c.time = date
                        // A new voucher date also moves the due date by the configured number of days
                        if (getDueDayAfter() != 0) {
                            c.add(Calendar.DATE, getDueDayAfter())
                            val output = sdfFormatter.format(c.time)
                            binding.etDueDate.setText(output)
                        } else {
                            binding.etDueDate.setText(day)
                        }
                        // The voucher field is written after the due date, which was already
                        // derived from the picked day.
                        binding.etVchDate.setText(day)
                    }
                }, year, month, day)
        // The financial-year start is parsed as yyyy-MM-dd and becomes the picker's minimum date.
        // If parsing fails, the dialog is never shown.
        val format = SimpleDateFormat("yyyy-MM-dd")
        try {
            val finYearDate = format.parse(dh.getFinYear())
            longClickDialog.datePicker.minDate = finYearDate.time
            longClickDialog.show()
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    fun getMaxDate(): String {
        val voucherDatePref = prefs!!.getBoolean("vchDatePref", false)
        val lastVchDate = dh.getMaxVoucherDate()
        val current_date = dh.current_date()
        // Returns today when no voucher exists or the vchDatePref preference is on. Otherwise it
        // returns the earlier of the last voucher date and today, judged by string comparison.
        return if (null == lastVchDate || voucherDatePref) {
            current_date
        } else if (lastVchDate!!.compareTo(current_date) > 0) current_date else lastVchDate
    }

    private fun setDate(sqliteDate: String): String {
        // Shows the date in display form and returns the SQLite input unchanged.
        binding.etVchDate.setText(dh.dateSqliteToNormal(sqliteDate))
        return sqliteDate
    }

    fun setDueDate(sqliteDate: String) {
        var sqliteDate = sqliteDate
        // With an account selected, that account's credit period is applied; without one, the
        // given date is shown as the due date.
        if (accountName != null) {
            sqliteDate = dh.getAccountDueDate(accountName, sqliteDate)
        }
        binding.etDueDate.setText(dh.dateSqliteToNormal(sqliteDate))
    }
    
    private fun setVchNo(vType: String) {
        // When no serial number exists for the type, the voucher prefix followed by "0" is handed
        // to getNextSerialVchNo to start the sequence.
        val MaxSerialVchNo = dh.getMaxSerialVchNoGivenVchType(vType, 0)
        if (null == MaxSerialVchNo || MaxSerialVchNo.isBlank()) {
            val voucher_prefix = dh.getVoucherPrefix(vType, 0)
            binding.etInvoiceNo.setText(dh.getNextSerialVchNo(voucher_prefix + "0"))
        } else {
            binding.etInvoiceNo.setText(MaxSerialVchNo)
        }
    }

    private fun addLogo() {
    // The index of the tapped entry picks the action: 0 fetches an existing photo and 1 takes a
    // new one.
    val items = arrayOfNulls<CharSequence>(2)
    items[0] = getString(R.string.choose_existing_photo)
    items[1] = getString(R.string.take_photo)
    val builder = AlertDialog.Builder(this@CreateInvoicePurchaseActivity)
    builder.setItems(items) { dialog, item ->
        when (item) {
            0 -> {
                isFetchLogo = true
                checkForPermissions("android.permission.WRITE_EXTERNAL_STORAGE", this@CreateInvoicePurchaseActivity, "fetch_media")
            }
            1 -> {
                isTakeLogo = true
                // On a device without any camera, only the flag is set and no permission request
                // is made.
                if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    checkForPermissions("android.permission.WRITE_EXTERNAL_STORAGE", this@CreateInvoicePurchaseActivity, "take_photo")
                }
            }
        }
    }
    val dialog = builder.create()
    dialog.show()
  }

}
