/*
 * Builds one screen for creating, editing and viewing a sales order or purchase order, chosen by
 * the intent extras read in onCreate. Line items are kept in itemDetails, shown through
 * ItemServiceDetailsAdapter and added or edited in ItemServiceDetailsFragment. Each change runs
 * computeValue, which sums line totals, discounts and tax into the total views and totalAmount.
 * Saving checks the client and the voucher number, then saveVoucherDetails replaces any edited
 * order with freshly inserted header and item rows and either reopens the order in view mode or
 * finishes. Actions that need a permission go through checkForPermissions and come back to
 * performAction by a string key; onCreate must set prefs, dh and the number formats before any
 * value is parsed or computed.
 */
package com.zalvimex.simpleinvoiceview

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Patterns
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.DebitCreditList
import com.zalvimex.MyAlertDialogFragment
import com.zalvimex.PermissionsBaseActivity
import com.zalvimex.R
import com.zalvimex.adapter.ItemServiceDetailsAdapter
import com.zalvimex.customdatepicker.Keys
import com.zalvimex.databinding.ActivityCreateInvoiceBinding
import com.zalvimex.helper.MixPanelUtils
import com.zalvimex.helper.PermissionManager
import com.zalvimex.model.ItemServiceModel
import com.flurry.android.FlurryAgent
import com.ipaulpro.afilechooser.utils.FileUtils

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

// Screen to create, edit and display sales orders. purchaseOrder boolean decides whether
// this is a Sales Order or Purchase Order
class CreateEstimateActivity : PermissionsBaseActivity(), View.OnClickListener {
    /**
     * Opened in initializeDatabase from the company database name in prefs and closed in
     * onDestroy; every read and write of orders, items, accounts and tax goes through it.
     */
    private lateinit var dh: DataHelper
    private lateinit var binding: ActivityCreateInvoiceBinding
    private lateinit var prefs: SharedPreferences
    /**
     * Decimal places preference kept as text, default "2"; it is converted to Int for nf and
     * passed as is to BKConstants.roundDouble and the tax helper.
     */
    private var noOfDecimal: String? = null
    /**
     * Amount format with a fixed number of fraction digits and no grouping, used both to show
     * amounts and, through getValue, to read them back.
     */
    internal lateinit var nf: NumberFormat
    /**
     * Quantity format built from the same locale parts; getValue uses it instead of nf when isQty
     * is true.
     */
    internal lateinit var nfQty: NumberFormat

    /**
     * Line items in display order. The adapter is built over this same list object, so removeAt by
     * position plus notifyDataSetChanged keep list and screen in step; assigning a new list after
     * the adapter exists would leave the adapter showing the old one.
     */
    var itemDetails = ArrayList<ItemServiceModel>()
    /**
     * Filled by the fetchItemService callback started in onCreate.
     */
    var itemServiceDetails: ArrayList<HashMap<String, Any>>? = null
    lateinit var itemServiceDetailsAdapter: ItemServiceDetailsAdapter

    /**
     * True when the screen only displays a saved order, from the "order_view" extra; it disables
     * editing in disableView, ignores row taps and skips the logo check.
     */
    var orderView = false
    /**
     * From the "purchase_order" extra; picks the order type string "PO" or "Estimate", the number
     * prefix, the labels and the heading colours.
     */
    var purchaseOrder = false
    /**
     * Grand total from the last computeValue run: subtotal plus tax minus discount, e.g. 100.00 +
     * 18.00 − 10.00 = 108.00. saveVoucherDetails stores it as the order amount.
     */
    private var totalAmount = 0.0
    /**
     * Id of the order being edited or viewed, from the "order_id" extra; null means a new order,
     * which decides the title, the menu, and whether saving deletes an old row first.
     */
    private var editOrderId: String? = null
    /**
     * Absolute path of the file handed to the camera app; read back when REQUEST_IMAGE_CAPTURE
     * returns.
     */
    private var mCurrentLogoPath: String? = null
    /**
     * Path of the logo picked for this order, set by the gallery or camera result and cleared by
     * the remove button; saveLogo copies a file only while it is non-null.
     */
    private var glLogoPath: String? = null
    /**
     * Request codes that onActivityResult uses to dispatch results; they must stay distinct from
     * one another.
     */
    private val SELECT_ACCOUNT = 1
    private val FILE_SELECT_CODE = 2
    private val REQUEST_IMAGE_CAPTURE = 3
    private val EXPORT_VOUCHER_PDF = 4
    private val PRINT_REPORT = 5
    /**
     * Shared by the edit and make-purchase launches, so a successful result from either closes
     * this screen.
     */
    private val EDIT_VOUCHER = 8
    /**
     * Put in front of the grand total by computeValue; onCreate replaces it with the currency
     * preference.
     */
    private var currencySymbol: String? = "$"
    
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before the layout is inflated so the views pick it up.
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme",
                R.style.CustomActionBarTheme))
        binding = ActivityCreateInvoiceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        applyEdgeToEdgeInsets(binding.root)

        BKConstants.findViews(this, findViewById(android.R.id.content))

        prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        initializeDatabase()
        // With no extras, editOrderId stays null and both flags stay false, which gives a new
        // sales order.
        var extras: Bundle? = getIntent().getExtras()
        if (extras != null) {
            editOrderId = extras.getString("order_id")
            orderView = extras.getBoolean("order_view", false)
            purchaseOrder = extras.getBoolean("purchase_order")
        }
        // Order name used in the "create" or "edit" title.
        var poSoName: String
        if (purchaseOrder) {
            poSoName = getString(R.string.purchase_order)
            binding.vchNoLabel.setText(getString(R.string.purchase_order_no))
            if (BKConstants.isIndia(this)) {
                binding.tvAddClient.setText(getString(R.string.add_a_supplier))
            } else {
                binding.tvAddClient.setText(getString(R.string.add_a_vendor))
            }
        } else {
            poSoName = getString(R.string.sales_order)
            binding.vchNoLabel.setText(getString(R.string.sales_order) + " " + getString(
                    R.string.no))
            if (BKConstants.isIndia(this)) {
                binding.tvAddClient.setText(getString(R.string.add_a_customer))
            } else {
                binding.tvAddClient.setText(getString(R.string.add_a_client))
            }
        }
        // New orders get a "create" title and existing ones an "edit" title; in view mode the
        // title view is left alone because the action bar title is used instead.
        if (editOrderId == null) {
            binding.tvTitle.setText(getString(R.string.create) + " " + poSoName)
        } else if (!orderView) {
            binding.tvTitle.setText(getString(R.string.edit) + " " + poSoName)
        }
        // View mode shows the system action bar with an up button, titled with the order's serial
        // number, and hides the layout's own app bar; the other modes hide the action bar and rely
        // on the layout bar with btnBack.
        if (orderView && editOrderId != null) {
            val ab = supportActionBar
            ab!!.setDisplayHomeAsUpEnabled(true)
            ab.title = dh.getSerialOrderNo(editOrderId)
            binding.appbar.visibility = View.GONE
        } else {
            if (supportActionBar != null) {
                supportActionBar!!.hide()
            }
        }
        binding.tvBillToLabel.setText(getString(R.string.to))
        // The attachment, due, round off and due amount sections of this layout are hidden on this
        // screen.
        binding.btnAttachment.visibility = View.GONE
        binding.llDuePoView.visibility = View.GONE
        binding.llRoundOff.visibility = View.GONE
        binding.linearDueAmountUI.visibility = View.GONE
        if (purchaseOrder) {
            binding.tvBillToLabel.setTextColor(ContextCompat.getColor(this,
                    R.color.purchase_order))
            binding.vchNoLabel.setTextColor(ContextCompat.getColor(this,
                    R.color.purchase_order))
            binding.tvDateOfIssue.setTextColor(ContextCompat.getColor(this,
                    R.color.purchase_order))
            binding.tvDescLabel.setTextColor(ContextCompat.getColor(this,
                    R.color.purchase_order))
            binding.tvLineTotalLabel.setTextColor(ContextCompat.getColor(this,
                    R.color.purchase_order))
        } else {
            binding.tvBillToLabel.setTextColor(ContextCompat.getColor(this,
                    R.color.estimate))
            binding.vchNoLabel.setTextColor(ContextCompat.getColor(this,
                    R.color.estimate))
            binding.tvDateOfIssue.setTextColor(ContextCompat.getColor(this,
                    R.color.estimate))
            binding.tvDescLabel.setTextColor(ContextCompat.getColor(this,
                    R.color.estimate))
            binding.tvLineTotalLabel.setTextColor(ContextCompat.getColor(this,
                    R.color.estimate))
        }
        // The list must exist before the adapter is created further down, and loaded items are
        // appended to it.
        itemDetails = ArrayList()
        this.itemDetails = ArrayList()
        // The fetched item and service details are stored in itemServiceDetails when the callback
        // runs.
        BKSimpleInvConstants.fetchItemService(this, dh,
                object : BKSimpleInvConstants.Companion.Callback {
            override fun fetchedItemServiceDetails(itemServicelist: ArrayList<HashMap<String, Any>>) {
                itemServiceDetails = itemServicelist
            }
        })

        var taxNoHeading = prefs.getString("taxNoInvoicePref", getString(R.string.tax_no))
        var taxHeading = prefs.getString("taxAmountHeadingPref", getString(R.string.tax))
        currencySymbol = prefs.getString("currencySymbolPref", "$")
        noOfDecimal = prefs.getString("noOfDecimalPref", "2")
        // The currency preference has the form language_country, default "en_US"; both parts are
        // required, because index 1 is read as the country. For example "de_DE" gives Locale("de",
        // "DE").
        var currencyFormat = prefs.getString("currencyFormatPref", "en_US")!!
        var currencyValues = currencyFormat.split("_".toRegex()).dropLastWhile(String::isEmpty)
            .toTypedArray()
        var language = currencyValues[0]
        var country = currencyValues[1]

        // Equal minimum and maximum fraction digits make every amount show exactly noOfDecimal
        // places, and with grouping off the text has no separators, so getValue can parse it back.
        // With "2" in an "en_US" locale, 1234.5 becomes "1234.50".
        nf = NumberFormat.getNumberInstance(Locale(language, country))
        nf.minimumFractionDigits = noOfDecimal!!.toInt()
        nf.maximumFractionDigits = noOfDecimal!!.toInt()
        nf.isGroupingUsed = false
        nfQty = BKConstants.numberFormatQty(prefs, currencyValues)
        nfQty.isGroupingUsed = false

        binding.tvTaxLabel.setText(taxHeading)
        // A default date and order number for a new order; when an order is loaded below, its
        // stored date and number overwrite them.
        setDate(getMaxDate())
        setVchNo()

        binding.btnBack.setOnClickListener(this)
        binding.etVchDate.setOnClickListener(this)
        binding.btnAddLogo.setOnClickListener(this)
        binding.linearAddClient.setOnClickListener(this)
        binding.btnAddItem.setOnClickListener(this)
        binding.tvSave.setOnClickListener(this)
        binding.btnRemove.setOnClickListener(this)

        // Loading an existing order: the header row supplies client, date, narration, number and
        // amount, then the item rows are read by the numeric order id and totals are recomputed
        // from them.
        if (editOrderId != null) {
            var c = dh.getPoSoDetails(editOrderId)
            if (c.moveToFirst()) {
                val clientName = c.getString(c.getColumnIndex("aname"))
                var dateSql = c.getString(c.getColumnIndex("date"))
                val amount = c.getDouble(c.getColumnIndex("amount"))
                val narration = c.getString(c.getColumnIndex("narration"))
                val vchNo = c.getString(c.getColumnIndex("vch_no"))
                setAccountInfo(clientName)
                binding.etVchDate.setText(dh.dateSqliteToNormal(dateSql))
                binding.narration.setText(narration)
                binding.etInvoiceNo.setText(vchNo)
                // A stored total without currency symbol; computeValue, run after the items load,
                // replaces it.
                binding.tvTotal.setText(nf.format(amount))
                c = dh.getDetailsFromPoSoItemTable(editOrderId!!.toInt())
                if (c.moveToFirst()) {
                    do {
                        val itemName = c.getString(c.getColumnIndex("item"))
                        val qty = c.getString(c.getColumnIndex("units"))
                        val rate = c.getString(c.getColumnIndex("rate_per_unit"))
                        val discount = c.getString(c.getColumnIndex("discount"))
                        val tax = c.getString(c.getColumnIndex("scheme_name"))
                        var desc: String? = c.getString(c.getColumnIndex("desc"))
                        // A stored description of "0" means the line kept the catalogue text, so
                        // it is looked up again from the item or service table; saveVoucherDetails
                        // writes "0" in exactly that case.
                        if (desc != null && desc == "0") {
                            if (!dh.itemIsService(itemName)) {
                                desc = dh.getItemDescription(itemName)
                            } else {
                                desc = dh.getServiceDescription(itemName)
                            }
                        }
                        var itemServiceModel = ItemServiceModel()
                        itemServiceModel.itemServiceName = itemName
                        itemServiceModel.description = desc
                        itemServiceModel.quantity = qty
                        itemServiceModel.rate = rate
                        itemServiceModel.discount = discount
                        itemServiceModel.tax = tax
                        // The line total is rebuilt as quantity × rate only, e.g. "2" × "12.50"
                        // gives "25.00"; discount and tax are applied later in computeValue.
                        val qtyVal: Double = getValue(qty, true)
                        val rateVal: Double = getValue(rate, false)
                        val total = qtyVal * rateVal
                        itemServiceModel.total = nf.format(total)
                        itemDetails.add(itemServiceModel)
                    } while (c.moveToNext())
                }
                c.close()
                computeValue()
            }
        }

        binding.recyclerView.isNestedScrollingEnabled = false
        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        // Row taps do nothing in view mode; otherwise a dialog offers Remove, which drops the row
        // by position and recomputes totals, or Edit, which opens the item fragment with the edit
        // flag and the row position.
        var callback = object : ItemServiceDetailsAdapter.Callback {
            override fun onItemClick(position: Int, itemServiceModel: ItemServiceModel) {
                val context = this@CreateEstimateActivity
                if (orderView) {
                    return
                }
                val alertBuilder = AlertDialog.Builder(context)
                alertBuilder.setMessage(context.getString(R.string.edit_remove_line))
                val removeText = context.getString(R.string.remove)
                alertBuilder.setNegativeButton(removeText)
                { dialog, which ->
                    context.itemDetails.removeAt(position)
                    context.itemServiceDetailsAdapter.notifyDataSetChanged()
                    context.computeValue()
                }
                val editText = context.getString(R.string.edit)
                alertBuilder.setPositiveButton(editText)
                { dialog, which ->
                    val mFragmentManager = context.getFragmentManager()
                    val itemServiceDetailsDialogFragment = ItemServiceDetailsFragment()
                    val bundle = Bundle()
                    bundle.putBoolean(Keys.PARAM_EDIT, true)
                    bundle.putInt(Keys.PARAM_POSITION, position)
                    // The fragment gets the order type as "PO" or "Estimate" and the chosen client
                    // name.
                    bundle.putString(Keys.PARAM_VCH_TYPE, if (
                            context.purchaseOrder) "PO" else "Estimate")
                    bundle.putString(Keys.PARAM_ACC_NAME,
                            context.binding.tvClientName.getText().toString().trim())
                    itemServiceDetailsDialogFragment.arguments = bundle
                    itemServiceDetailsDialogFragment.show(mFragmentManager, context.getString(
                            R.string.item))
                }
                val alertDialog: AlertDialog = alertBuilder.create()
                alertDialog.show()
            }
        }
        itemServiceDetailsAdapter = ItemServiceDetailsAdapter(this, itemDetails, callback)
        binding.recyclerView.setAdapter(itemServiceDetailsAdapter)
        // Every change in the received amount field reruns computeValue.
        binding.etRcvdAmt.addTextChangedListener(receivedAmtWatcher)
        // Runs after the order has been loaded so the narration check in disableView sees the
        // stored text.
        if (orderView) {
            disableView()
        }

        // Key "check_logo" is handled in performAction, which hides the add-logo button when the
        // company folder already has a logo file.
        checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this, "check_logo")
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnBack -> onBackPressed()
            R.id.etVchDate -> getDatePickerDialog()
            R.id.btnAddLogo -> addLogo()
            R.id.linearAddClient -> {
                // The account list is told which order type asked for it; the picked account comes
                // back under SELECT_ACCOUNT.
                var debitCreditList = Intent(this, DebitCreditList::class.java)
                if (purchaseOrder) {
                    debitCreditList.putExtra("fromCreatePurchaseOrder", true)
                } else {
                    debitCreditList.putExtra("fromCreateEstimate", true)
                }
                startActivityForResult(debitCreditList, SELECT_ACCOUNT)
            }
            R.id.btnAddItem -> {
                // Same fragment as the row edit but without the edit flag or position, so it adds
                // a new line.
                val mFragmentManager = getFragmentManager()
                val itemServiceDetailsDialogFragment = ItemServiceDetailsFragment()
                val bundle = Bundle()
                bundle.putString(Keys.PARAM_VCH_TYPE, if (
                        purchaseOrder) "PO" else "Estimate")
                bundle.putString(Keys.PARAM_ACC_NAME,
                        binding.tvClientName.getText().toString().trim())
                itemServiceDetailsDialogFragment.arguments = bundle
                itemServiceDetailsDialogFragment.show(mFragmentManager, getString(R.string.item))
            }
            R.id.tvSave -> {
                saveInvoice()
            }
            R.id.btnRemove -> {
                // Clearing glLogoPath keeps saveLogo from copying the removed image.
                binding.tvLogo.visibility = View.VISIBLE
                binding.linearViewLogo.visibility = View.GONE
                glLogoPath = null
            }
        }
    }

    // Initializes the database to insert and retrieve records
    fun initializeDatabase() {
        // Depends on prefs being assigned first in onCreate; an unset name falls back to "".
        var prefsManager = prefs
        var dbName = prefsManager.getString("globalDatabaseName", "")
        dh = DataHelper(dbName, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        dh.close()
    }

    private fun getDatePickerDialog() {
        // The picker opens on the date currently in the field, read with the date format
        // preference, default "dd-MM-yyyy".
        val sdf = SimpleDateFormat(prefs.getString("dateFormatPref", "dd-MM-yyyy"))
        val etVchDate = binding.etVchDate.getText().toString()
        var oldDate: Date? = null
        try {
            oldDate = sdf.parse(etVchDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        val c = Calendar.getInstance()
        c.setTime(oldDate)
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(this,
                { view, yr, monthOfYear, dayOfMonth ->
                    var month = monthOfYear
                    // The picker gives a zero-based month, so picking March gives 2, which is
                    // passed as 3 to dh.returnDate; the result is shown in the normal date format.
                    month += 1
                    var date = dh.returnDate(yr, month, dayOfMonth)
                    var NormalDate = dh.dateSqliteToNormal(date)
                    binding.etVchDate.setText(NormalDate)
                }, year, month, day)
        val mDateFormat = SimpleDateFormat("yyyy-MM-dd")
        var mOldDate: Date? = null
        try {
            // Dates before the start of dh.getFinYear() cannot be picked. The dialog is shown only
            // inside this try, so if that value does not parse as yyyy-MM-dd no picker appears.
            mOldDate = mDateFormat.parse(dh.getFinYear())
            datePickerDialog.datePicker.minDate = mOldDate!!.time
            datePickerDialog.show()
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    // unless vchDatePref is set, returns the earlier of the latest voucher date and today;
    // otherwise returns today's date
    fun getMaxDate(): String {
        // The dates are compared as strings with compareTo; a latest voucher date after today
        // gives today, and with no voucher dates or with vchDatePref set the result is today.
        val vchDatePref = prefs.getBoolean("vchDatePref", false)
        val maxDate = dh.getMaxVoucherDate()
        val currentDate: String = dh.current_date()
        var dateToSet = currentDate

        if (maxDate != null && !vchDatePref) {
            if (maxDate.compareTo(currentDate) > 0) {
                dateToSet = currentDate
            } else {
                dateToSet = maxDate
            }
        }
        return dateToSet
    }

    // shows the given sqlite date in the voucher date field
    private fun setDate(dateToSet: String): String {
        val formattedDate: String = dh.dateSqliteToNormal(dateToSet)
        this.binding.etVchDate.setText(formattedDate)

        return dateToSet
    }

    // Uses the max order number of this order type from db, or the next serial number after "EST0" / "PO0"
    private fun setVchNo() {
        // The order type string here must match the one used when saving, so the number sequence
        // stays per type.
        val orderType = if (purchaseOrder) "PO" else "Estimate"
        val vchNo = dh.getMaxSerialVchNoGivenOrderType(orderType)
        if (vchNo == null) {
            val prefix = if (purchaseOrder) "PO" else "EST"
            val nextVchNo = dh.getNextSerialVchNo(prefix + "0")
            this.binding.etInvoiceNo.setText(nextVchNo)
        } else {
            binding.etInvoiceNo.setText(vchNo)
        }
    }

    private fun addLogo() {
        val options = arrayOf<CharSequence>(getString(R.string.choose_existing_photo),
                getString(R.string.take_photo))
        val builder = AlertDialog.Builder(this)
        // Choice 0 picks an image and choice 1 takes a photo, the second only if the device has a
        // camera; both go through the storage permission check and continue in performAction under
        // their key.
        builder.setItems(options) { dialog, item ->
            when (item) {
                0 -> checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this,
                        "fetch_media")
                1 -> {
                    if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                        checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this,
                                "take_photo")
                    }
                }
            }
        }
        builder.create().show()
    }

    @Throws(IOException::class)
    fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // File.createTempFile adds a random part between this prefix and ".png", so two captures
        // in the same second still get different files.
        val imageFileName = "BK_IMG_" + timeStamp + "_"
        val storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES)
        // mkdir creates only the last directory level, and its result is not checked;
        // createTempFile throws IOException if the folder is still missing.
        if (!storageDir.exists()) {
            storageDir.mkdir()
        }
        val image = File.createTempFile(
                imageFileName, /* prefix */
                ".png", /* suffix */
                storageDir      /* directory */
        )

        // Remember the path for the camera result
        mCurrentLogoPath = image.absolutePath
        return image
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are handled; a cancelled pick, capture or export leaves the
        // screen as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_ACCOUNT) {
                // The account list returns the chosen name under "account_name", and it must be
                // present.
                var accName = data!!.getStringExtra("account_name")!!
                setAccountInfo(accName)
            } else if (requestCode == FILE_SELECT_CODE) {
                val uri = data!!.data
                // A content URI may have no file path; then the stream is copied to a local file
                // so a path can be used. If that copy fails, a toast shows the error message.
                var uriString: String? = FileUtils.getPath(this, uri)
                if (uriString == null) {
                    var bkRefDocImgFile: File
                    try {
                        bkRefDocImgFile = FileUtils.createFileFromInputStream(this, uri,
                                "bk_ref_doc")
                        uriString = bkRefDocImgFile.absolutePath
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
                    }

                }
                // The picked image is decoded for preview and its path kept in glLogoPath until
                // the order is saved.
                val file = File(uriString)
                val b = BKConstants.decodeFile(file)
                binding.imgViewLogo.setImageBitmap(b)
                binding.tvLogo.visibility = View.GONE
                binding.linearViewLogo.visibility = View.VISIBLE
                glLogoPath = uriString
            } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
                // The camera wrote its image to the file made in createImageFile, so the path is
                // taken from mCurrentLogoPath and not from the result data.
                if (mCurrentLogoPath != null) {
                    val file = File(mCurrentLogoPath)
                    val b = BKConstants.decodeFile(file)
                    binding.imgViewLogo.setImageBitmap(b)
                    binding.tvLogo.visibility = View.GONE
                    binding.linearViewLogo.visibility = View.VISIBLE
                    glLogoPath = mCurrentLogoPath
                }
            } else if (requestCode == EXPORT_VOUCHER_PDF) {
                // The export screen returns the PDF path, the party email and an HTML message
                // body.
                var fileUriString = data!!.getStringExtra("file_path")
                Toast.makeText(this, getString(R.string.export_pdf_success),
                        Toast.LENGTH_LONG).show()
                var to = data.getStringExtra("party_email")
                var bodyText = data.getStringExtra("msgBody")

                val emailPattern = Patterns.EMAIL_ADDRESS
                val intent = Intent(Intent.ACTION_SEND)
                // The recipient is added only if it matches the standard email pattern; otherwise
                // the mail app opens without a recipient.
                if (to != null && emailPattern.matcher(to).matches()) {
                    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
                }
                intent.type = "application/pdf"
                if (bodyText != null) {
                    intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(bodyText))
                }
                // The PDF is shared through a FileProvider content URI instead of a raw file path.
                val phoneUri = FileProvider.getUriForFile(this,
                        "com.zalvimex.provider", File(fileUriString))
                intent.putExtra(Intent.EXTRA_STREAM, phoneUri)
                try {
                    startActivity(Intent.createChooser(intent, "Send via"))
                } catch (ex: ActivityNotFoundException) {
                    Toast.makeText(this, "No package found", Toast.LENGTH_LONG).show()
                }
            } else if (requestCode == EDIT_VOUCHER) {
                // The edit or make-purchase screen saved successfully, so this view closes with OK
                // and the caller can refresh.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    private fun setAccountInfo(accName: String) {
        // Replaces the "add client" prompt with the client's name and address.
        binding.llAddClient.visibility = View.GONE
        binding.linearClientDetails.visibility = View.VISIBLE
        binding.tvClientName.text = accName
        val queryColumns = null
        val selection = "aname=?"
        val queryArgs = arrayOf(accName)
        val queryGroupBy = null
        val queryHaving = null
        val queryOrderBy = null
        // Reads the account_detail row whose aname equals the name given; if there is none, only
        // the name is shown.
        val c = dh.db.query("account_detail", queryColumns, selection, queryArgs, queryGroupBy,
                queryHaving, queryOrderBy)
        if (c.moveToFirst()) {
            var address = c.getString(c.getColumnIndex("address"))
            var address2 = c.getString(c.getColumnIndex("address2"))
            var state = c.getString(c.getColumnIndex("state"))
            var country = c.getString(c.getColumnIndex("country"))
            var pincode = c.getString(c.getColumnIndex("pincode"))
            // Address and address2 are skipped when empty or "0", and the other fields only when
            // empty. With address A, state S, country C and pincode P the text is "A,S", a line
            // break, then "C, P".
            var accountDetails = ""
            if (address != null && !address.equals("", ignoreCase = false) && !address.equals("0",
                            ignoreCase = false)) {
                accountDetails += address + ","
            }
            if (address2 != null && !address2.equals("", ignoreCase = false) && !address2.equals(
                            "0"
                            , ignoreCase = false)) {
                accountDetails += " " + address2 + "\n"
            }
            if (state != null && !state.equals("", ignoreCase = false)) {
                accountDetails += state + "\n"
            }
            if (country != null && !country.equals("", ignoreCase = false)) {
                accountDetails += country
            }
            if (pincode != null && !pincode.equals("", ignoreCase = false)) {
                accountDetails += ", " + pincode
            }
            binding.tvClientAddress.text = accountDetails
        }
        c.close()
    }

    // parses a plain or locale formatted number, using the quantity format when isQty is set
    fun getValue(stringVal: String, isQty: Boolean): Double {
        var doubleVal = 0.0
        // Empty text gives 0.0. A string that Double.valueOf accepts is parsed as a plain number,
        // so "1234.50" gives 1234.5 in any locale; only text it rejects is read with nf, or nfQty
        // for quantities, so in a German locale "1234,50" also gives 1234.5. If the locale parse
        // fails too, the result stays 0.0.
        if (stringVal.length > 0) {
            if (isNumberLocalized(stringVal)) {
                try {
                    if (!isQty) {
                        doubleVal = nf.parse(stringVal).toDouble()
                    } else {
                        doubleVal = nfQty.parse(stringVal).toDouble()
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

            } else {
                doubleVal = object : Any() {
                    var tempVal = stringVal
                    fun toDouble(): Double {
                        return java.lang.Double.valueOf(tempVal)
                    }
                }.toDouble()
            }
        }

        return doubleVal
    }

    internal fun getValue(stringVal: String): Double {
        // Only plain numbers are read here; text that Double.valueOf rejects raises
        // NumberFormatException. The value is rounded to noOfDecimal places, e.g. "3.14159" with
        // "2" gives 3.14.
        var doubleVal = 0.0
        if (stringVal != "") {
            doubleVal = object : Any() {
                var tempVal = stringVal
                fun toDouble(): Double {
                    return java.lang.Double.valueOf(tempVal)
                }
            }.toDouble()
            doubleVal = BKConstants.roundDouble(doubleVal, noOfDecimal)
        }

        return doubleVal
    }

    // returns true if the value is not a plain number, i.e. given in the locale number format
    internal fun isNumberLocalized(number: String): Boolean {
        var numVal = 0.0
        try {
            // Anything Double.valueOf accepts counts as plain, including forms such as "1e3";
            // getValue then parses it without the locale format.
            numVal = object : Any() {
                var tempVal = number
                fun toDouble(): Double {
                    return java.lang.Double.valueOf(tempVal)
                }
            }.toDouble()
            return false
        } catch (e: Exception) {
            return true
        }

    }

    // computes the total tax, total amount etc
    fun computeValue() {
        val itemCount = itemDetails.size
        var taxSum = 0.0
        var discountSum = 0.0
        var totalSum = 0.0

        for (i in 0..itemCount - 1) {
            // Each line's discount is a percentage of its line total: a total of 100 with discount
            // "10" gives a discount amount of 10, and tax is then worked out on the remaining 90.
            val lineTotal: Double = getValue(itemDetails.get(i).total!!, false)
            val discount: Double = getValue(itemDetails.get(i).discount!!, false)
            val discountAmt = discount / 100 * lineTotal

            var taxPer: Double = 0.0
            // The tax percentage is looked up by the line's tax scheme name; a line with no scheme
            // has 0.
            taxPer = if (!itemDetails.get(i).tax.isNullOrEmpty()) {
                dh.getTaxPercentage(itemDetails.get(i).tax)
            } else {
                0.0
            }

            var additionalCess: Double = 0.0
            // Additional cess applies only when the database uses GST and only to goods, not
            // services: the item's cess value is multiplied by the line quantity.
            if (dh.isGst()) {
                if (!dh.itemIsService(itemDetails.get(i).itemServiceName)) {
                    additionalCess =
                            dh.returnAdditionalCessForItem(itemDetails.get(i).itemServiceName)
                            .toDouble() * getValue(itemDetails.get(i).quantity!!,
                                    true).toDouble()
                } else {
                    additionalCess = 0.0
                }
            } else {
                additionalCess = 0.0
            }
            taxSum += dh.computeTaxValueFromSubtotal(itemDetails.get(i).tax,
                    lineTotal - discountAmt, taxPer, noOfDecimal, true,
                    additionalCess)
            discountSum += discountAmt
            totalSum += lineTotal
        }

        // Each sum is rounded, formatted, then parsed back, so the stored totalAmount uses the
        // same rounded figures the screen shows.
        var taxSumStr: String = nf.format(BKConstants.roundDouble(taxSum, noOfDecimal))
        var taxSumVal: Double = getValue(taxSumStr, false)
        var discountSumStr: String = nf.format(BKConstants.roundDouble(discountSum, noOfDecimal))
        var discountSumVal: Double = getValue(discountSumStr, false)

        var totalSumStr: String = nf.format(BKConstants.roundDouble(totalSum, noOfDecimal))
        var totalSumVal: Double = getValue(totalSumStr, false)
        binding.tvSubTotal.setText(nf.format(totalSumVal))
        binding.tvTax.setText(nf.format(taxSumVal))

        // The discount line is written only when the summed discount is non-zero.
        if (discountSumVal != 0.0) {
            binding.tvDiscount.setText("- " + nf.format(discountSumVal))
        }
        // Grand total = subtotal + tax − discount, shown with the currency symbol; saving reads it
        // from totalAmount.
        totalAmount = taxSumVal + totalSumVal
        totalAmount = totalAmount - discountSumVal
        binding.tvTotal.setText(currencySymbol + " " + nf.format(totalAmount))
    }

    var receivedAmtWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            computeValue()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    private fun saveInvoice() {
        // Saving goes on only when a client is set, then the voucher number is checked for
        // duplicates within this order type.
        val isValidInvoice = checkAllFields()
        if (isValidInvoice) {
            var vchNo = binding.etInvoiceNo.getText().toString().trim { it <= ' ' }
            // editOrderId is passed along with the number and order type for the duplicate check.
            var vchExists = dh.checkDuplicateVoucherNumber(vchNo, editOrderId, true,
                    if (purchaseOrder) "PO" else "Estimate")
            if (vchExists) {
                // provide alert box to confirm
                var duplicateVchDialog = MyAlertDialogFragment()
                var bdl = Bundle()
                bdl.putString("title", getString(R.string.important))
                bdl.putString("message", vchNo + " " + getString(
                        R.string.already_exists) + ".\n" + getString(R.string.want_to_continue))
                bdl.putString("from_class", javaClass.name)
                duplicateVchDialog.setArguments(bdl)
                duplicateVchDialog.show(supportFragmentManager, getString(R.string.important))
            } else {
                // The number is unique, so the order is saved at once.
                positiveButtonAction()
            }
        }
    }

    private fun saveVoucherDetails() {
        var id = editOrderId
        // An edited order is stored by deleting the old order and inserting it again, so the saved
        // order gets a new id.
        if (editOrderId != null) {
            dh.deletePurchaseSaleOrder(id)
        }

        var amount = totalAmount
        var accName = binding.tvClientName.getText().toString().trim { it <= ' ' }
        var date = dh.dateNormalToSqlite(binding.etVchDate.getText().toString())
        var orderType = if (purchaseOrder) "PO" else "Estimate"
        var narration = binding.narration.getText().toString().trim { it <= ' ' }
        var vchNo = binding.etInvoiceNo.getText().toString().trim { it <= ' ' }

        // The header is inserted with totalAmount from the last computeValue run and the user name
        // preference.
        var rowId = dh.insertIntoPoSoVouchersTable(accName, date, amount, narration, "", vchNo,
                orderType, 0, 0.0, 0.0, 0.0, 0.0, prefs.getString("userNamePref", null))

        // Save the item details
        if (rowId > 0) {
            // Item rows are linked to the highest order id, taken to be the header just inserted.
            var maxPoSoId = dh.getMaxPoSoId()
            if (!itemDetails.isEmpty()) {
                val itemCount = itemDetails.size
                for (i in 0..itemCount - 1) {
                    val itemName = itemDetails.get(i).itemServiceName
                    val qty: Double = getValue(itemDetails.get(i).quantity!!, true)
                    val rate: Double = getValue(itemDetails.get(i).rate!!, false)
                    val discount: Double = getValue(itemDetails.get(i).discount!!, false)
                    val tax = itemDetails.get(i).tax

                    var desc: String?
                    if (!dh.itemIsService(itemName)) {
                        desc = dh.getItemDescription(itemName)
                    } else {
                        desc = dh.getServiceDescription(itemName)
                    }

                    var descInfo: String? = itemDetails.get(i).description
                    // When the line description equals the catalogue description, "0" is stored so
                    // later catalogue changes are picked up on load; otherwise the edited text is
                    // stored.
                    descInfo = if (descInfo == desc) "0" else
                        itemDetails.get(i).description!!
                    dh.insertIntoPoSoItemTable(maxPoSoId, itemName, rate, qty, discount, tax,
                            descInfo, 0.0, "")
                }
            }

            var mesg = getString(if (purchaseOrder)
                R.string.purchase_order else R.string.sales_order)
            if (id == null) {
                Toast.makeText(this, mesg + " " + getString(R.string.created), Toast.LENGTH_SHORT)
                        .show()
            } else {
                Toast.makeText(this, mesg + " " + getString(R.string.altered),
                        Toast.LENGTH_SHORT).show()
            }

            if (editOrderId != null) {
                // Runs on the old id after the order was re-inserted.
                dh.updateOrderNoAfterEdit(id)
            }
            var transactionParams: MutableMap<String, String> = HashMap()
            transactionParams["Transaction_Order"] = "SO"
            FlurryAgent.logEvent("Transactions", transactionParams)
            MixPanelUtils.track(this, "Transactions", transactionParams)
            // The logo is copied only when storage permission is already granted; no request is
            // made at this point.
            if (PermissionManager.checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)) {
                var prefsManager = prefs
                val dbName = prefsManager.getString("globalDatabaseName", "")
                var db_name = BKConstants.getCmpFolderName(dbName)
                saveLogo(db_name)
            }
            // Passes the id of the newly inserted header so view mode opens the saved copy.
            restartActivity(maxPoSoId.toString())
        }
    }

    private fun restartActivity(invoice_id: String) {
        // A new order reopens in view mode on its saved id and this instance finishes; an edited
        // one just finishes with OK, which makes the view screen that launched it close too.
        if (editOrderId == null) {
            var createInvoiceIntent = Intent(this, CreateEstimateActivity::class.java)
            createInvoiceIntent.putExtra("order_view", true)
            createInvoiceIntent.putExtra("purchase_order", purchaseOrder)
            createInvoiceIntent.putExtra("order_id", invoice_id)
            startActivity(createInvoiceIntent)
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }


    /**
     * Saves without further checks; saveInvoice calls it when the number is unique.
     */
    fun positiveButtonAction() {
        saveVoucherDetails()
    }

    // checks that a client is chosen before saving the voucher
    fun checkAllFields(): Boolean {
        // Only the client is checked; the name is not trimmed, so whitespace alone passes.
        val accName = binding.tvClientName.getText().toString()
        if (accName.length == 0) {
            Toast.makeText(this, "Client is not added.", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    override fun performAction(str: String) {
        if (str == "fetch_media") {
            val intent: Intent = FileUtils.createGetContentIntent()
            val intentChooser: Intent = Intent.createChooser(intent, "Select a file")
            startActivityForResult(intentChooser, FILE_SELECT_CODE)
        } else if (str == "take_photo") {
            // Without camera permission it asks for it under the same key, so this branch runs
            // again once that check calls back.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                checkForPermissions(Manifest.permission.CAMERA, this, "take_photo")
            } else {
                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // The camera writes the full image to the FileProvider URI given as EXTRA_OUTPUT;
                // if the file cannot be created, photoFile stays null and the camera is not
                // launched.
                if (takePictureIntent.resolveActivity(packageManager) != null) {
                    var photoFile: File? = null
                    try {
                        photoFile = createImageFile()
                    } catch (ex: IOException) {
                        Toast.makeText(this, ex.message, Toast.LENGTH_LONG).show()
                    }

                    if (photoFile != null) {
                        val photoURI: Uri = FileProvider.getUriForFile(this,
                                "com.zalvimex.provider", photoFile)
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE)
                    }
                }
            }
        } else if (str == "export_pdf") {
            // Export needs a saved order, so editOrderId must be set; the PDF comes back under
            // EXPORT_VOUCHER_PDF.
            sendInvoice(editOrderId!!, true, false)
        } else if (str == "check_logo") {
            // The add-logo button is shown only while the company folder has no file named "logo".
            if (!orderView) {
                var prefsManager = prefs
                val dbName = prefsManager.getString("globalDatabaseName", "")
                val db_name = BKConstants.getCmpFolderName(dbName)
                val companyLogoPath = BKConstants.getBKDirectoryPath(db_name)
                var companyLogoFile: File = File(companyLogoPath, "logo")
                if (companyLogoFile.exists()) {
                    binding.btnAddLogo.visibility = View.GONE
                } else {
                    binding.btnAddLogo.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu appears only for saved orders; the receipt entry is hidden and the
        // make-purchase entry is shown.
        if (editOrderId != null) {
            val menuInflater = menuInflater
            menuInflater.inflate(R.menu.invoice_view, menu)
            menu.findItem(R.id.inv_add_receipt).setVisible(false)
            menu.findItem(R.id.inv_make_purchase).setVisible(true)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var id = item.itemId
        when (id) {
            R.id.inv_delete -> showDeleteTransDialog(editOrderId!!)
            R.id.inv_send -> {
                // When this preference flag is set, a PDF message toast is shown before the export
                // starts.
                if (prefs.getBoolean("isZenfone", false)) {
                    Toast.makeText(this, getString(R.string.pdf_create_msg), Toast.LENGTH_SHORT)
                            .show()
                }
                checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this, "export_pdf")
            }
            R.id.inv_edit -> {
                // Editing opens a second instance in edit mode; its OK result comes back under
                // EDIT_VOUCHER and closes this view.
                var editVoucher = Intent(this, CreateEstimateActivity::class.java)
                editVoucher.putExtra("purchase_order", purchaseOrder)
                editVoucher.putExtra("order_id", editOrderId)
                editVoucher.putExtra("setResultBack", true)
                startActivityForResult(editVoucher, EDIT_VOUCHER)
            }
            R.id.inv_make_purchase -> {
                // Starts a purchase invoice from this order number; its result also uses
                // EDIT_VOUCHER.
                var makePurchase = Intent(this, CreateInvoicePurchaseActivity::class.java)
                makePurchase.putExtra("voucher_type", getString(R.string.v_type_purchase))
                makePurchase.putExtra("order_no", editOrderId)
                makePurchase.putExtra("setResultBack", true)
                startActivityForResult(makePurchase, EDIT_VOUCHER)
            }
            android.R.id.home -> {
                onBackPressed()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun showDeleteTransDialog(id: String) {
        val mesgBuilder = AlertDialog.Builder(this)
        mesgBuilder.setMessage(getString(R.string.delete) + "?")
                .setCancelable(true)
                .setPositiveButton(getString(R.string.yes)) { dialog, which ->
                    dh.deletePurchaseSaleOrder(id)
                    if (this.purchaseOrder) {
                        Toast.makeText(this, getString(R.string.purchase_order) + " " + getString(
                                R.string.deleted), Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this,
                                getString(R.string.sales_order) + " " + getString(R.string.deleted),
                                Toast.LENGTH_SHORT).show()
                    }
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                .setNegativeButton(getString(R.string.no)) { dialog, which -> dialog.dismiss() }
        val alertDialog = mesgBuilder.create()
        alertDialog.show()
    }

    private fun sendInvoice(invoice_id: String, isPDFExport: Boolean, isPrinted: Boolean) {
        var viewEstimateIntent = Intent(this, DisplayEstimateActivity::class.java)
        viewEstimateIntent.putExtra("purchase_order", purchaseOrder)
        viewEstimateIntent.putExtra("order_id", invoice_id)
        viewEstimateIntent.putExtra("export_pdf", isPDFExport)
        viewEstimateIntent.putExtra("print_report", isPrinted)
        // The PDF flag wins over the print flag; with neither set the estimate screen opens
        // without expecting a result.
        if (isPDFExport) {
            startActivityForResult(viewEstimateIntent, EXPORT_VOUCHER_PDF)
        } else if (isPrinted) {
            startActivityForResult(viewEstimateIntent, PRINT_REPORT)
        } else {
            startActivity(viewEstimateIntent)
        }
    }

    // disables widgets and changes text colors when order view is opened
    private fun disableView() {
        binding.etInvoiceNo.setEnabled(false)
        binding.etInvoiceNo.setTextColor(ContextCompat.getColor(this, R.color.grey))
        binding.etVchDate.setEnabled(false)
        binding.etVchDate.setTextColor(ContextCompat.getColor(this, R.color.grey))
        // The add-item area and the client picker are switched off so a viewed order cannot
        // change.
        binding.llAddItem.visibility = View.GONE
        binding.linearAddClient.setOnClickListener(null)
        binding.btnAddLogo.visibility = View.GONE
        // An empty narration is hidden; otherwise it is shown greyed and read-only.
        if (binding.narration.getText().toString().trim({ it <= ' ' }).length == 0) {
            binding.tilNarration.visibility = View.GONE
        } else {
            binding.narration.setEnabled(false)
            binding.narration.setTextColor(ContextCompat.getColor(this, R.color.grey))
            binding.narration.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        }
    }

    // Copies the chosen logo into the company folder and stores its path
    private fun saveLogo(db_name_param: String) {
        try {
            var newFile: File
            // The picked image is copied into the company folder under the fixed name "logo",
            // replacing any earlier logo, and that path is recorded for the company. An
            // IOException is only logged, and the save still goes on.
            if (glLogoPath != null) {
                val db_name = db_name_param
                val dir = File(BKConstants.getBKDirectoryPath(db_name))
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                newFile = File(dir.absolutePath, "logo")
                val logoFile = File(glLogoPath)
                if (logoFile.exists()) {
                    BKConstants.copyFile(logoFile, newFile)
                }
                dh.insertCompanyLogoAndSignature(newFile.absolutePath, db_name_param)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }
}
