/*
 * Records, edits or displays a single receipt or payment voucher that settles part or all of an
 * invoice's outstanding balance, storing it as a double entry between the invoice's party account
 * and a chosen cash or bank account. onCreate reads the intent extras and fills the form, from the
 * stored voucher when editing or from the invoice's outstanding amount when creating. saveButton
 * validates the amount and voucher number, then runs SaveInvoiceTask, which replaces the voucher
 * inside one database transaction, links it to the invoice and broadcasts the change. The
 * reference-document dialog, permission callbacks and activity results share globalDocPath, which
 * the task saves with the voucher. In read-only mode, set by the receipt_pay_view extra, the form
 * is locked and the menu offers edit, delete and PDF export.
 */
package com.zalvimex.simpleinvoiceview

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zalvimex.BKConstants
import com.zalvimex.BkCompressImage
import com.zalvimex.DataHelper
import com.zalvimex.FetchRefDoc
import com.zalvimex.MyAlertDialogFragment
import com.zalvimex.PermissionsBaseActivity
import com.zalvimex.R
import com.zalvimex.UserPermissions
import com.zalvimex.databinding.ActivityCreateReceiptBinding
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
import java.util.Calendar
import java.util.Date
import java.util.Locale

class CreateReceiptPaymentActivity : PermissionsBaseActivity(), View.OnClickListener {

    /**
     * Opened in initializeDatabase during onCreate and closed in onDestroy; every database read
     * and write in this activity goes through it.
     */
    private lateinit var dh: DataHelper
    private lateinit var prefs: SharedPreferences
    /**
     * Path of the attached reference document; null means none is attached. The delete option
     * clears it, the file chooser and camera results set it, and SaveInvoiceTask stores whatever
     * it holds at save time.
     */
    private var globalDocPath: String? = null
    /**
     * Id of the invoice being settled; only used when creating, where it names both the party
     * account and the invoice the new voucher is set off against.
     */
    private var invoiceVId: String? = null
    /**
     * Voucher id of the receipt or payment being edited or viewed; null means a new voucher is
     * being created, and most branches in this class test this.
     */
    private var editVoucherNo: String? = null
    /**
     * Compared with the v_type_receipt string resource; any other value is handled as a payment.
     */
    private var voucherType: String? = null
    private var noOfDecimal: String? = null
    /**
     * True when opened from an invoice view, which makes the form read-only and enables the
     * invoice_view menu.
     */
    private var receiptPayView: Boolean = false
    private lateinit var binding: ActivityCreateReceiptBinding
    /**
     * Money format built from the locale and decimal preferences in onCreate, with grouping turned
     * off so formatted amounts can be parsed back by getValue.
     */
    internal lateinit var nf: NumberFormat
    internal lateinit var nfQty: NumberFormat
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private val FILE_SELECT_CODE = 2
    private val REQUEST_IMAGE_CAPTURE = 3
    private val EXPORT_VOUCHER_PDF = 4
    private val PRINT_REPORT = 5
    private val EDIT_VOUCHER = 6
    private var mCurrentPhotoPath: String? = null
    /**
     * Upper limit for the entered amount, checked in saveButton; set from the invoice's
     * outstanding balance.
     */
    private var outstandingAmt: Double = 0.toDouble()
    /**
     * Party account of the voucher: the credit side of a receipt and the debit side of a payment.
     */
    internal var accName: String? = null
    /**
     * Parallel lists for setOffPaymentAgainstUnpaidPurchaseOrSale: arrayVchNo holds invoice
     * voucher ids and arrayAmt holds, at the same index, the amount applied to each.
     */
    private lateinit var arrayAmt: ArrayList<String>
    private lateinit var arrayVchNo: ArrayList<String>
    /**
     * Id of the newly inserted voucher, taken as the largest voucher id right after the insert.
     */
    internal var newVid: Int = 0
    /**
     * Number of receipts in the database, loaded only when a new receipt is being created; 0 there
     * marks the first receipt, for the first-time tracking events.
     */
    private var receiptCount: Int = 0

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateReceiptBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Pads the root view for system bars; the helper comes from the base activity.
        applyEdgeToEdgeInsets(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        initializeDatabase()
        // The voucher_no extra holds a voucher id, used below in the v_id query.
        editVoucherNo = intent.getStringExtra("voucher_no")
        voucherType = intent.getStringExtra("voucher_type")
        receiptPayView = intent.getBooleanExtra("receipt_pay_view", false)
        // Currency symbol is only prepended to the outstanding amount label, never to the editable
        // amount, so getValue does not have to strip it.
        val currSymbol = prefs.getString("currencySymbolPref", "$")
        noOfDecimal = prefs.getString("noOfDecimalPref", "2")
        // A preference such as en_US splits on the underscore into language en and country US;
        // both parts are read below, so the value must contain an underscore.
        val currencyLocale =
        prefs.getString("currencyFormatPref", "en_US")!!.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        nf = NumberFormat.getNumberInstance(Locale(currencyLocale[0], currencyLocale[1]))
        // Minimum and maximum fraction digits are set alike, so with 2 decimals 12.5 is shown as
        // 12.50 and 3.456 is rounded to 3.46.
        nf.minimumFractionDigits = Integer.parseInt(noOfDecimal!!)
        nf.maximumFractionDigits = Integer.parseInt(noOfDecimal!!)
        nf.isGroupingUsed = false
        nfQty = BKConstants.numberFormatQty(prefs, currencyLocale)
        nfQty.isGroupingUsed = false

        // Read-only mode uses the standard action bar (titled with the serial voucher number) for
        // the menu, while the edit and create modes hide it and use the layout's own title and
        // back button.
        if (receiptPayView) {
            // if call from Invoice View
            binding.appbar.visibility = View.GONE
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.title = dh.getSerialVoucherNo(editVoucherNo)
        } else {
            supportActionBar?.hide()

            // Only a new voucher triggers the open-tracking events; edits just change the title.
            if (editVoucherNo == null) {
                if (voucherType == getString(R.string.v_type_receipt)) {
                    binding.tvTitle.text = getString(R.string.create) + " " + getString(R.string.v_type_receipt)
                    NewUserEvent.trackEventForAll(this, "createReceiptFromCustomerOpen", null)
                    receiptCount = dh.receiptCount
                    // A receipt count of zero marks this as the user's first receipt, which gets
                    // its own tracking event here and again on save.
                    if (receiptCount == 0) {
                        NewUserEvent.trackNew(this, "receipt_tapped", null)
                    }
                } else {
                    binding.tvTitle.text = getString(R.string.create) + " " + getString(R.string.v_type_payment)
                    NewUserEvent.trackEventForAll(this, "createPaymentToSupplierOpen", null)
                }
            } else if (voucherType == getString(R.string.v_type_receipt)) {
                binding.tvTitle.text = getString(R.string.edit) + " " + getString(R.string.v_type_receipt)
            } else {
                binding.tvTitle.text = getString(R.string.edit) + " " + getString(R.string.v_type_payment)
            }
        }
        binding.btnBack.setOnClickListener(this)
        binding.tvSave.setOnClickListener(this)
        binding.rlAttachReceipt.setOnClickListener(this)
        binding.etPaymentDate.setOnClickListener(this)
        // Proposes the default date from getMaxDate; when editing, the stored date set further
        // down replaces it.
        val datePicked = getMaxDate()
        setDate(datePicked)
        // Fills the suggested number even when editing; the stored number replaces it further
        // down.
        setVchNo(voucherType!!)
        // The received-into spinner lists only accounts in the cash, bank and bank overdraft
        // groups.
        val cashOrBankArray = arrayOf(getString(R.string.group_cash), getString(R.string.group_bank), getString(R.string.group_bank_od))
        val receivedIntoList = dh.getGroupList(cashOrBankArray)
        val receivedIntoAdapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item, receivedIntoList
        )
        receivedIntoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.btRcvdInto.adapter = receivedIntoAdapter
        arrayVchNo = ArrayList()
        arrayAmt = ArrayList()

        invoiceVId = intent.getStringExtra("invoice_v_id")
        // Editing takes precedence: the form is filled from the stored voucher, and the
        // invoice_v_id extra is used only when creating.
        if (editVoucherNo != null) {
            globalDocPath = dh.getDocPathGivenVchId(editVoucherNo)
            val vCursor = dh.db.query(
                true,
                "vouchers",
                null,
                "v_id=?",
                arrayOf(editVoucherNo),
                null,
                null,
                null,
                null
            )
            if (vCursor.moveToFirst()) {
                val debAc = vCursor.getString(vCursor.getColumnIndex("debit"))
                val creditAc = vCursor.getString(vCursor.getColumnIndex("credit"))
                val dateSqlite = vCursor.getString(vCursor.getColumnIndex("date"))
                val amount = vCursor.getDouble(vCursor.getColumnIndex("amount"))
                val narration = vCursor.getString(vCursor.getColumnIndex("narration"))
                val vchNoPayment = vCursor.getString(vCursor.getColumnIndex("vch_no"))

                // A receipt debits the cash or bank account and credits the party; a payment is
                // the reverse, so the spinner position and accName come from opposite columns.
                val index: Int
                if (voucherType == getString(R.string.v_type_receipt)) {
                    accName = creditAc
                    index = receivedIntoList.indexOf(debAc)
                } else {
                    // for payment voucher type
                    accName = debAc
                    index = receivedIntoList.indexOf(creditAc)
                }

                binding.btRcvdInto.setSelection(index)
                binding.etPaymentDate.setText(dh.dateSqliteToNormal(dateSqlite))
                binding.etReceiptNo.setText(vchNoPayment)
                binding.narration.setText(narration)
                binding.etPaymentAmt.setText(nf.format(amount))

                // The stored amount is already deducted from the invoice's pending balance, so it
                // is added back to let the user re-enter up to the full original figure; pending
                // 600 plus this voucher's 400 gives a limit of 1000.
                outstandingAmt = dh.getPendingAmountOfInvoice(editVoucherNo) + amount
                binding.tvOutstandingAmt.text = "$currSymbol " + nf.format(outstandingAmt)

            }
            vCursor.close()
        } else if (invoiceVId != null) {
            // For a receipt the invoice's account name is the party, for a payment its credit
            // account is.
            accName = if (voucherType == getString(R.string.v_type_receipt)) {
                // if receipt
                dh.getVoucherAccountName(invoiceVId)
            } else {
                // if payment
                dh.getVoucherCreditAccountName(invoiceVId)
            }

            outstandingAmt = dh.getOutstandingAmountGivenVchNo(invoiceVId)
            binding.tvOutstandingAmt.text = "$currSymbol " + nf.format(outstandingAmt)
            // Proposes settling the whole outstanding balance by default.
            binding.etPaymentAmt.setText(nf.format(outstandingAmt))
        }

        // Done last so the fields are locked after they have been filled.
        if (receiptPayView) { // disable view
            disableView()
        }
    }

    /**
     * Single click handler for the views registered in onCreate, dispatched by view id.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnBack -> onBackPressed()
            R.id.tvSave -> saveButton()
            R.id.rlAttachReceipt -> refDocDialog()
            R.id.etPaymentDate -> getDatePickerDialog()
        }
    }

    /**
     * Opens the database named by the globalDatabaseName preference; it must run before any dh use
     * in onCreate.
     */
    fun initializeDatabase() {
        val dbName = prefs.getString("globalDatabaseName", "")
        dh = DataHelper(dbName!!, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        dh.close()
    }

    /**
     * Opens a date picker starting at the date currently shown, parsed with the user's date-format
     * preference, and writes the picked date back in the same display form.
     */
    private fun getDatePickerDialog() {
        val simpleDateFormat =
            SimpleDateFormat(prefs.getString("dateFormatPref", "dd-MM-yyyy")!!)
        var date: Date? = null
        val dateTyped = binding.etPaymentDate.text.toString()
        try {
            date = simpleDateFormat.parse(dateTyped)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val c = Calendar.getInstance()
        c.time = date

        val mYear = c.get(Calendar.YEAR)
        val mMonth = c.get(Calendar.MONTH)
        val mDay = c.get(Calendar.DAY_OF_MONTH)

        val mDatePickerDialog = DatePickerDialog(
            this,
            object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                    // DatePicker months are zero-based, so one is added before building the SQLite
                    // date.
                    val dateSql = dh.returnDate(year, monthOfYear + 1, dayOfMonth)
                    val dateNeeded = dh.dateSqliteToNormal(dateSql)
                    binding.etPaymentDate.setText(dateNeeded)
                }
            }, mYear, mMonth, mDay
        )
        //Get current finYear and set in DatePicker
        val simpleFormat = SimpleDateFormat("yyyy-MM-dd")
        // Earliest selectable date is the current financial year's start, read in yyyy-MM-dd form;
        // the dialog is shown only if that date parses.
        try {
            val finYear = simpleFormat.parse(dh.finYear)
            mDatePickerDialog.datePicker.minDate = finYear.time
            mDatePickerDialog.show()
        } catch (e: ParseException) {
            e.printStackTrace()
        }

    }


    /**
     * Returns the default voucher date in SQLite form. With future vouchers allowed, or with no
     * vouchers yet, it is today; otherwise it is the earlier of today and the latest voucher date.
     */
    fun getMaxDate(): String {
        val futureVouchersAllow = prefs.getBoolean("vchDatePref", false)
        val maxVoucherDate = dh.maxVoucherDate
        val currentDate = dh.current_date()
        var dateNeeded = currentDate

        // Only when future-dated vouchers are not allowed
        if (maxVoucherDate != null && !futureVouchersAllow) {
            // If maxVoucherDate > currDate => select currDate
            // Else select maxVoucherDate
            if (maxVoucherDate.compareTo(currentDate) > 0) {
                dateNeeded = currentDate
            } else {
                dateNeeded = maxVoucherDate
            }
        }
        return dateNeeded
    }

    /**
     * Suggests a voucher number for the type and relabels the field for payments.
     */
    private fun setVchNo(vType: String) {
        if (vType == getString(R.string.v_type_payment)) {
            binding.tilReceiptNo.hint = getString(R.string.payment_no)
        }
        val serialNo = dh.getMaxSerialVchNoGivenVchType(vType, 0)
        // With no stored serial for this type, the next number is built from the type's prefix
        // followed by 0; otherwise the returned value is shown as is.
        if (serialNo == null || serialNo.isBlank()) {
            binding.etReceiptNo.setText(dh.getNextSerialVchNo(dh.getVoucherPrefix(vType, 0) + "0"))
        } else {
            binding.etReceiptNo.setText(serialNo)
        }
    }

    /**
     * Shows the given SQLite date in display form and returns the input unchanged.
     */
    private fun setDate(sqliteDate: String): String {
        binding.etPaymentDate.setText(dh.dateSqliteToNormal(sqliteDate))
        return sqliteDate
    }

    /**
     * Offers add, view and delete for the reference document; add then offers choosing a file or
     * taking a photo.
     */
    fun refDocDialog() {
        val refDocList = listOf(getString(R.string.add), getString(R.string.view), getString(R.string.delete))
        val refDocAddList = listOf(getString(R.string.choose_existing_doc), getString(R.string.take_photo))

        val adb = AlertDialog.Builder(this)
        adb.setTitle(getString(R.string.reference_doc))
        adb.setItems(refDocList.toTypedArray()) { _, i ->
            when (i) {
                0 -> {
                    val adbAdd = AlertDialog.Builder(this)
                    adbAdd.setItems(refDocAddList.toTypedArray()) { _, j ->
                        when (j) {
                            // Choosing a file first needs storage permission; once granted,
                            // performAction receives fetch_media.
                            0 // fetch existing doc
                            -> checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this, "fetch_media")

                            1 // take photo
                            -> if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                                checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this, "take_photo")
                            }
                        }
                    }
                    adbAdd.create().show()
                }

                // Viewing opens the stored path after logging an analytics event; with no document
                // attached nothing happens.
                1 -> if (globalDocPath != null) {
                    val event = HashMap<String, String>()
                    event["Ref_Doc_View"] = "Enter_Voucher"
                    FlurryAgent.logEvent("Transactions", event)
                    MixPanelUtils.track(this, "Transactions", event)
                    FetchRefDoc(this, false).downloadAndOpenDoc(globalDocPath, null, null)
                }

                else // delete
                -> globalDocPath = null
            }
        }
        adb.create().show()
    }

    /**
     * Called with the task name passed to checkForPermissions once the permission is granted, so
     * each branch runs only after its permission check.
     */
    override fun performAction(task: String) {
        if (task == "fetch_media") {
            // call when permission granted
            val chooser = Intent.createChooser(FileUtils.createGetContentIntent(), "Select a file")
            startActivityForResult(chooser, FILE_SELECT_CODE)
        } else if (task == "take_photo") {
            // Storage permission alone is not enough for the camera, so CAMERA is requested with
            // the same task name, which leads back into this method once granted.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                checkForPermissions(Manifest.permission.CAMERA, this, "take_photo")
            } else {
                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // Skips the capture when no app can handle the camera intent.
                if (takePictureIntent.resolveActivity(packageManager) != null) {
                    // Create the File where the photo should go
                    var photoFile: File? = null
                    try {
                        photoFile = createImageFile()
                    } catch (ex: IOException) {
                        // Error occurred while creating the File
                        Toast.makeText(this, ex.message, Toast.LENGTH_LONG).show()
                    }

                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // The file is shared with the camera app through the content provider
                        // authority, and the app writes the photo into that file.
                        val photoURI = FileProvider.getUriForFile(this, "com.zalvimex.provider", photoFile)
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE)
                    }
                }
            }
        } else if (task == "export_pdf") {
            // Export PDF of this receipt or payment
            sendReceiptPayment(editVoucherNo!!, true, false)
        }
    }

    @Throws(IOException::class)
    fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "BK_IMG_" + timeStamp + "_"
        var storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        if (!storageDir.exists()) storageDir.mkdir()

        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".png",  /* suffix */
            storageDir      /* directory */
        )
        mCurrentPhotoPath = image.absolutePath
        return image
    }

    /**
     * Opens DisplayReceiptPaymentActivity for the voucher; export and print are launched for a
     * result, plain viewing is not, and the chosen action is logged to analytics.
     */
    private fun sendReceiptPayment(voucher_no: String, exportPdf: Boolean, printReport: Boolean) {
        val mIntent = Intent(this, DisplayReceiptPaymentActivity::class.java)

        val event = HashMap<String, String>()

        mIntent.putExtra("voucher_no", voucher_no)
        mIntent.putExtra("voucher_type", voucherType)
        mIntent.putExtra("export_pdf", exportPdf)
        mIntent.putExtra("print_report", printReport)

        if (exportPdf) {
            startActivityForResult(mIntent, EXPORT_VOUCHER_PDF)
            event["List_Icon"] = "export_pdf"
        } else if (printReport) {
            startActivityForResult(mIntent, PRINT_REPORT)
            event["List_Icon"] = "print_report"
        } else {
            startActivity(mIntent)
            event["List_Icon"] = "view_report"
        }
        FlurryAgent.logEvent("Transactions", event)
        MixPanelUtils.track(this, "Transactions", event)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so the attached document and the form stay as
        // they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FILE_SELECT_CODE) {
                val uri = data!!.data
                // Get the path
                val path: String?

                path = FileUtils.getPath(this, uri)
                // Some content URIs have no file path, so the content is copied into a local file
                // named from bk_ref_doc and that file's path is kept; if the copy fails the
                // attachment is cleared and the error shown.
                if (path == null) {
                    try {
                        globalDocPath = FileUtils.createFileFromInputStream(this, uri, "bk_ref_doc")!!.absolutePath
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
                        globalDocPath = null
                    }

                } else {
                    globalDocPath = path
                }
            } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
                // The full-size photo is compressed, the compressed file's path becomes the
                // attachment, and the original capture is deleted.
                if (mCurrentPhotoPath != null) {
                    val uri = FileProvider.getUriForFile(this, "com.zalvimex.provider", File(mCurrentPhotoPath!!))
                    globalDocPath = BkCompressImage.compressImage(this, uri, null, null)

                    val file = Utils.getFileForUri(this, uri)

                    if (file.exists()) file.delete()
                }
            } else if (requestCode == EDIT_VOUCHER) {
                finish()
            }
        }
    }

    /**
     * Saves the voucher on a background thread behind a non-cancelable progress dialog, then
     * reports the result on the UI thread. Messages collected in toastList during the save are
     * shown afterwards, and the activity closes only when vchCreationSuccess is set.
     */
    inner class SaveInvoiceTask : AsyncTask<Void, Void, Void>() {
        private val dialog = ProgressDialog(this@CreateReceiptPaymentActivity)
        private val toastList = ArrayList<String>()
        internal var dueDate: String? = null
        private var vchCreationSuccess: Boolean = false

        override fun onPreExecute() {
            super.onPreExecute()
            dialog.setMessage(getString(R.string.in_progress))
            dialog.setCancelable(false)
            dialog.show()
        }

        override fun doInBackground(vararg voids: Void): Void? {
            val dateSql = dh.dateNormalToSqlite(binding.etPaymentDate.text.toString())
            val amountString = binding.etPaymentAmt.text.toString().trim()
            // Same parsing as saveButton, which has already rejected zero and amounts over the
            // outstanding balance.
            val amount = getValue(amountString, false)

            // Run all db changes in one transaction
            dh.db.beginTransactionNonExclusive()

            try {
                arrayVchNo.clear()
                arrayAmt.clear()
                var vchDateTime = BKConstants.getUnixEpochTimeStamp()

                // When editing, remove the old voucher before inserting the new one
                if (editVoucherNo != null) {
                    // Add prev invoice no to arrayVchNo
                    val getInv = dh.getInvoiceDetailsGivenReceiptNo(Integer.parseInt(editVoucherNo!!))
                    if (getInv.moveToFirst()) {
                        val bVoucherId =
                            getInv.getString(getInv.getColumnIndex("b_v_id"))
                        arrayVchNo.add(bVoucherId)
                        arrayAmt.add(amount.toString())
                    }
                    getInv.close()
                    //retain original vch timestamp while saving it while editing
                    vchDateTime = dh.getVoucherTimeStamp(editVoucherNo)

                    //delete from VoucherTaxTable
                    dh.deleteFromVoucherTaxTable(editVoucherNo)

                    // The old voucher's tax and consolidated rows are removed before the voucher
                    // itself.
                    dh.deleteFromConsolidatedVoucherTable(editVoucherNo)

                    dh.delete_voucher(editVoucherNo, false, false)
                }

                val debitAcc: String
                val creditAcc: String
                val voucherType: String
                // The outer voucherType is reached through the activity label because the local
                // val below shadows it.
                if (this@CreateReceiptPaymentActivity.voucherType == getString(R.string.v_type_receipt)) {
                    voucherType = getString(R.string.v_type_receipt)
                    debitAcc = binding.btRcvdInto.selectedItem.toString()
                    creditAcc = accName!!
                } else {
                    voucherType = getString(R.string.v_type_payment)
                    debitAcc = accName!!
                    creditAcc = binding.btRcvdInto.selectedItem.toString()
                }

                // Inserts the voucher with the sides chosen above; the remaining arguments are
                // fixed values for a plain receipt or payment.
                val id = dh.insert_voucher(
                    debitAcc, creditAcc, amount, dateSql,
                    binding.narration.text.toString().trim(), voucherType, binding.etReceiptNo.text.toString().trim(),
                    -1, "", "", "", "", "", 0, -1, "",
                    null, 0, "", "",
                    "", 0.0, 0.0,
                    vchDateTime, "", "", "", 0.0,
                    0.0, null, null, null, null,
                    0, "", null, 0.0, 0.0, 0.0,
                    0.0, null, null
                )
                // When the insert returns no positive id nothing further is linked,
                // vchCreationSuccess stays false, and the activity remains open with no message.
                if (id > 0) {
                    newVid = dh.maxVoucherId

                    //if it is new invoice then add invoiceVId to arrayVchNo
                    if (editVoucherNo == null) {
                        arrayVchNo.add(invoiceVId!!)
                        arrayAmt.add(amount.toString())
                    }

                    // Applies each amount in arrayAmt to the invoice at the same index in
                    // arrayVchNo, against the new voucher.
                    dh.setOffPaymentAgainstUnpaidPurchaseOrSale(arrayVchNo, arrayAmt, newVid, null)
                    dh.insertIntoAllVouchersTable(newVid.toString(), true, 0.0, false, false)

                    // Number and reference document are updated through the old id when editing
                    // and through the largest voucher id when creating.
                    if (editVoucherNo != null) {
                        dh.updateVoucherNumberAfterEdit(editVoucherNo)
                        dh.updateReferenceDoc(editVoucherNo, globalDocPath)
                        toastList.add(getString(R.string.voucher_altered))
                    } else {
                        val vId = dh.maxVoucherId
                        dh.updateReferenceDoc(vId.toString(), globalDocPath)
                        toastList.add(getString(R.string.voucher_created))
                    }
                    vchCreationSuccess = true
                }

                if (id > 0) dh.db.setTransactionSuccessful()
            } catch (e: Exception) {
                e.printStackTrace()
                toastList.add(getString(R.string.voucher_not_created))
            } finally {
                dh.db.endTransaction()
            }
            return null
        }

        /**
         * Runs on the UI thread after the save: shows the messages, then on success notifies
         * listeners and closes.
         */
        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)

            if (dialog.isShowing) {
                dialog.dismiss()
            }

            // Each message is shown in the order it was added.
            while (!toastList.isEmpty()) {
                Toast.makeText(this@CreateReceiptPaymentActivity, toastList.removeAt(0), Toast.LENGTH_SHORT).show()
            }

            if (vchCreationSuccess) {
                // Local listeners for TransactionEvent learn whether a voucher was created or
                // edited.
                val sendBroadcast = Intent("TransactionEvent")
                if (editVoucherNo == null) {
                    sendBroadcast.putExtra("event", "create_voucher")
                } else {
                    sendBroadcast.putExtra("event", "edit_voucher")
                }
                Log.e("BROADCAST TEST ", "create receipt")

                LocalBroadcastManager.getInstance(this@CreateReceiptPaymentActivity).sendBroadcast(sendBroadcast)

                // Only reachable as true for a first new receipt, since receiptCount is loaded
                // only for new receipts.
                if (editVoucherNo == null && voucherType == getString(R.string.v_type_receipt) && receiptCount == 0) {
                    NewUserEvent.trackNew(this@CreateReceiptPaymentActivity, "receipt_saved", null)
                }

                if (editVoucherNo == null && voucherType == getString(R.string.v_type_receipt)) {
                    NewUserEvent.trackEventForAll(
                        this@CreateReceiptPaymentActivity,
                        "createReceiptFromCustomerSaved",
                        null
                    )
                } else if (editVoucherNo == null && voucherType == getString(R.string.v_type_payment)) {
                    NewUserEvent.trackEventForAll(
                        this@CreateReceiptPaymentActivity,
                        "createPaymentToSupplierSaved",
                        null
                    )
                }

                // Set when this activity was opened for editing from a read-only view, whose
                // onActivityResult then closes that view too.
                if (intent.getBooleanExtra("setResultBack", false)) {
                    setResult(Activity.RESULT_OK)
                }
                finish()
            }
        }
    }

    /**
     * Validates the form and either saves at once or asks the user to confirm a duplicate voucher
     * number.
     */
    private fun saveButton() {
        //remove pre exist error if any
        binding.tilPaymentAmt.error = null
        binding.tilPaymentAmt.clearFocus()
        binding.tilPaymentAmt.isErrorEnabled = false

        val amountString = binding.etPaymentAmt.text.toString().trim()
        val amount = getValue(amountString, false)

        // Empty or unparsable input yields 0.0 from getValue, so both count as a missing amount.
        if (amount == 0.0) {
            binding.etPaymentAmt.error = getString(R.string.mandatory_fields_missing)
            binding.etPaymentAmt.requestFocus()
            return
        }

        // An amount above the outstanding balance is refused; an amount equal to it is allowed.
        if (amount > outstandingAmt) {
            Toast.makeText(
                this@CreateReceiptPaymentActivity,
                getString(R.string.amount_settled_greater_pending_amount),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        val vch_no = binding.etReceiptNo.text.toString().trim()
        // When editing, the voucher's own id is passed along with the number being checked.
        val isVchExist = dh.checkDuplicateVoucherNumber(
            vch_no,
            editVoucherNo,
            true,
            voucherType
        )

        if (isVchExist) {
            val fm = supportFragmentManager
            val newFragment = MyAlertDialogFragment()
            val bundle = Bundle()
            bundle.putString("title", getString(R.string.important))
            bundle.putString(
                "message",
                vch_no + " " + getString(R.string.already_exists) + ".\n" + getString(R.string.want_to_continue)
            )
            // The dialog fragment receives this class's name so that, on confirmation,
            // positiveButtonAction here is called.
            bundle.putString("from_class", javaClass.name)
            newFragment.arguments = bundle
            newFragment.show(fm, getString(R.string.important))
        } else {
            positiveButtonAction()
        }
    }

    /**
     * Positive button action for MyAlertDialogFragment; also saves directly when the number is unique.
     */
    fun positiveButtonAction() {
        // A new task is created on every call because an AsyncTask instance can be executed only
        // once.
        SaveInvoiceTask().execute()
    }

    /**
     * Parses an amount or quantity entered by the user. Empty text gives 0.0; text that
     * parseDouble accepts, such as 12.50, is used directly; other text, such as 12,50 under a
     * comma-decimal locale, is parsed with nf, or nfQty when qty is true, giving 12.5. If that
     * parse fails the result stays 0.0.
     */
    fun getValue(stringVal: String, qty: Boolean): Double {
        var value = 0.0
        if (stringVal.length > 0) {
            if (isNumberLocalized(stringVal)) {
                try {
                    value = if (!qty) {
                        nf.parse(stringVal).toDouble()
                    } else {
                        nfQty.parse(stringVal).toDouble()
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

            } else { // if string value is in English local then double value directly
                value = java.lang.Double.parseDouble(stringVal)
            }
        }
        return value
    }

    /**
     * True when parseDouble rejects the text, which is taken to mean it is in the locale's own
     * format.
     */
    internal fun isNumberLocalized(number: String): Boolean {
        return try {
            java.lang.Double.parseDouble(number)
            false
        } catch (nfe: Exception) {
            true
        }
    }

    /**
     * Locks the fields for read-only display, greys them out and hides the attachment row.
     */
    private fun disableView() {
        binding.etPaymentAmt.setEnabled(false)
        binding.etPaymentAmt.setTextColor(ContextCompat.getColor(this, R.color.grey))
        binding.etPaymentAmt.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        binding.etPaymentDate.setEnabled(false)
        binding.etPaymentDate.setTextColor(ContextCompat.getColor(this, R.color.grey))
        binding.etPaymentDate.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        binding.etReceiptNo.setEnabled(false)
        binding.etReceiptNo.setTextColor(ContextCompat.getColor(this, R.color.grey))
        binding.etReceiptNo.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))

        // An empty narration is hidden rather than shown as a disabled blank field.
        if (binding.narration.text.toString().trim().isEmpty()) {
            binding.tilNarration.visibility = View.GONE
        } else {
            binding.narration.setEnabled(false)
            binding.narration.setTextColor(ContextCompat.getColor(this, R.color.grey))
            binding.narration.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        }

        binding.btRcvdInto.setEnabled(false)
        binding.btRcvdInto.setClickable(false)
        binding.rlAttachReceipt.visibility = View.GONE
    }

    /**
     * The invoice_view menu appears only in read-only mode for an existing voucher, with its
     * add-receipt item hidden; true is returned in both cases.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (receiptPayView && editVoucherNo != null) {
            val inflater = menuInflater
            inflater.inflate(R.menu.invoice_view, menu)
            menu.findItem(R.id.inv_add_receipt).isVisible = false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.inv_edit//edit Invoice
                -> {
                // The helper builds the edit intent for this voucher; setResultBack asks the
                // editor to return RESULT_OK so onActivityResult can close this view.
                val mIntent = BKConstants.editVoucher(editVoucherNo, this, dh)
                if (mIntent != null) {
                    mIntent.putExtra("setResultBack", true)
                    startActivityForResult(mIntent, EDIT_VOUCHER)
                }
            }
            R.id.inv_delete//delete Invoice
                -> showDeleteTransDialog(editVoucherNo!!)

            R.id.inv_send -> {
                // The preference only adds a notice; export always goes through the storage
                // permission check and then performAction with export_pdf.
                if (prefs.getBoolean("isZenfone", false))
                    Toast.makeText(this, getString(R.string.pdf_create_msg), Toast.LENGTH_SHORT).show()
                checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this, "export_pdf")
            }

            android.R.id.home -> onBackPressed()

            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Asks for confirmation before deleting, but only if the user has the deleteTrans permission.
     */
    private fun showDeleteTransDialog(voucher_no: String) {

        if (!UserPermissions.checkUserPermissions("deleteTrans", null, null, null, this)) {
            return
        }

        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.delete_voucher))
            .setCancelable(true)
            .setPositiveButton(
                getString(R.string.yes)
            ) { _, _ -> deleteTrans(voucher_no) }
            .setNegativeButton(
                getString(R.string.no)
            ) { di, _ -> di.dismiss() }
        builder.create().show()
    }

    /**
     * Deletes the voucher unless it is already settled; on success it closes the view and sends a
     * TransactionEvent with delete_voucher.
     */
    private fun deleteTrans(voucher_no: String) {

        // A settled voucher is refused with a message naming its serial number, and nothing is
        // deleted.
        if (dh.isVoucherAlreadySettled(voucher_no)) {
            Toast.makeText(
                this, dh.getSerialVoucherNo(voucher_no) + ": "
                        + getString(R.string.voucher_cant_edited_already_settled), Toast.LENGTH_LONG
            ).show()
            return
        }

        try {
            dh.deleteVoucherFromUI(voucher_no)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
            return
        }
        Toast.makeText(this, getString(R.string.deleted_successfuly), Toast.LENGTH_SHORT).show()
        // finish only schedules closing, so the broadcast below is still sent.
        finish()
        //send intent to inform reports list that transaction has been changed.
        val sendbroadcast = Intent("TransactionEvent")
        sendbroadcast.putExtra("event", "delete_voucher")
        LocalBroadcastManager.getInstance(this).sendBroadcast(sendbroadcast)
    }

}
