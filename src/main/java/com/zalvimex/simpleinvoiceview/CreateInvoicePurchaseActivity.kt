/*
 * Holds the state for an invoice or purchase screen: item lists, number formats, totals, paths,
 * flags and a text watcher. The activity handles clicks through its own View.OnClickListener. The
 * watcher calls computeValue on every edit of the field it is attached to.
 */
package com.zalvimex.simpleinvoiceview

import android.content.SharedPreferences
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.zalvimex.DataHelper
import com.zalvimex.PermissionsBaseActivity
import com.zalvimex.adapter.ItemServiceDetailsAdapter
import com.zalvimex.databinding.ActivityCreateInvoiceBinding
import com.zalvimex.model.ItemServiceModel
import java.text.NumberFormat
import android.Manifest
import android.app.AlertDialog
import android.app.FragmentManager
import android.content.DialogInterface
import android.os.Bundle
import android.preference.PreferenceManager
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.adapter.ReceiptListAdapter
import com.zalvimex.customdatepicker.Keys
import com.zalvimex.helper.MixPanelUtils
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.helper.PermissionManager
import com.zalvimex.model.ReceiptModel
import com.flurry.android.FlurryAgent
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Toast
import com.zalvimex.DebitCreditList
import com.zalvimex.model.EmailInvoiceHistory
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import android.content.ActivityNotFoundException
import android.os.Environment
import android.text.Html
import android.util.Patterns
import androidx.core.content.FileProvider
import com.zalvimex.BkCompressImage
import com.zalvimex.model.EmailInvoiceModel
import com.ipaulpro.afilechooser.utils.FileUtils
import com.nononsenseapps.filepicker.Utils
import java.io.File
import java.io.IOException
import java.util.HashMap
import com.zalvimex.MyAlertDialogFragment
import java.text.DateFormat
import android.content.ContentValues
import android.database.Cursor
import android.text.TextUtils
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import com.zalvimex.FetchRefDoc
import com.zalvimex.UserPermissions
import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import android.app.Activity
import android.os.Handler

class CreateInvoicePurchaseActivity : PermissionsBaseActivity(), View.OnClickListener {
    private lateinit var binding: ActivityCreateInvoiceBinding
    /**
     * Starts as null, so readers must handle a missing list before it is assigned.
     */
    var itemDetails: ArrayList<ItemServiceModel>? = null
    lateinit var itemServiceDetailsAdapter: ItemServiceDetailsAdapter
    private lateinit var dh: DataHelper
    private var accountName: String? = null
    var itemServiceDetails: ArrayList<HashMap<String, Any>>? = null
    private var noOfDecimal: String? = null
    /**
     * Eight request constants take the distinct values 1 to 8, so no two of them compare equal.
     */
    private val SELECT_ACCOUNT = 1
    private val FILE_SELECT_CODE = 2
    private val REQUEST_IMAGE_CAPTURE = 3
    private val EXPORT_VOUCHER_PDF = 4
    private val PRINT_REPORT = 5
    private val CREATE_RECEIPT = 6
    private val EDIT_RECEIPT = 7
    private val EDIT_VOUCHER = 8
    private var mCurrentPhotoPath: String? = null
    private var mCurrentLogoPath: String? = null
    private var glLogoPath: String? = null
    private var globalDocPath: String? = null
    private var isFetchLogo = false
    private var isTakeLogo = false
    var voucherView = false
    /**
     * Defaults to "$" until something replaces it.
     */
    private var currencySymbol: String? = "$"
    internal var newVid = 0
    internal var nf: NumberFormat? = null
    internal var nfQty: NumberFormat? = null
    private var prefs: SharedPreferences? = null
    private var sendEmailInvoiceClicked = false
    /**
     * Both totals start at 0.0.
     */
    private var totalAmount = 0.0
    private var totalDueAmount = 0.0

    private var voucherType: String? = null

    private var voucherCount = 0

    /**
     * Messages queued by the save task and shown, then removed, in onPostExecute.
     */
    internal var toastList: MutableList<String> = ArrayList()

    var gstInvTypeLocal = true
    var dueDayAfter = 0
    private var editVoucherNo: String? = null
    private var editOrderId: String? = null

    // Recomputes the totals whenever the received amount changes
    private var receivedAmtWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(arg0: Editable) {
        }

        override fun beforeTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
        }

        // This fires on each keystroke and on setText calls, so computeValue runs on every change,
        // including partial input. The other two callbacks do nothing.
        override fun onTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {
            computeValue()
        }
    }

    /**
     * Steps run in a fixed order: theme and layout, extras, titles and analytics, formatting
     * preferences, type labels, stored order or voucher data, then the list adapter and listeners.
     * Moving a listener earlier would make the loading steps fire it.
     */
    public override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)

        // for dynamic Theme setting
        setTheme( PreferenceManager.getDefaultSharedPreferences(this@CreateInvoicePurchaseActivity)
            .getInt("theme",R.style.CustomActionBarTheme))

        // The layout is inflated after setTheme so its views pick up the chosen theme. The binding
        // must exist before findViews and every binding access below.
        binding = ActivityCreateInvoiceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(binding.root)

        BKConstants.findViews(this@CreateInvoicePurchaseActivity, findViewById(android.R.id.content))

        // initializeDatabase must run before the first dh call, which comes just below in the
        // wallet check.
        prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        initializeDatabase()
        // Extras are optional. With none, editVoucherNo stays null, so the create branch is taken.
        val extras = intent.extras
        if(extras != null){
            editVoucherNo = extras.getString("voucher_no")
            voucherView = extras.getBoolean("voucher_view",false)
            editOrderId = extras.getString("order_no")
            voucherType = extras.getString("voucher_type")
        }

        // show the wallet balance only while no invoice exists yet
        // and the voucher is a sales one
        if(BKConstants.isIndia(this@CreateInvoicePurchaseActivity)) {
            // Applies on India only, and the sales match is case-sensitive; the balance is shown
            // with a leading plus sign.
            if (voucherType.equals(getString(R.string.v_type_sales), ignoreCase = false)) {
                if (dh.invoiceCount < 1) {
                    binding.layoutTotalEarning.rootView.visibility = View.VISIBLE
                    binding.layoutTotalEarning.tvTotalEarningAmt.text =
                        "+" + Singleton.getWalletPreferences(this@CreateInvoicePurchaseActivity).getWalletBalance()
                }
            }
        }

        // Shared analytics parameters. The create branch fills VoucherType for Create_Voucher, and
        // the view branch below overwrites the same key for Display_Voucher.
        val params= HashMap<String,String>()
        // A null voucher number means a new voucher: the animation starts, and the title and
        // new-user event depend on the type. An existing voucher outside view mode only gets an
        // Edit title.
        if(editVoucherNo ==null){
            startAnimation(true,false)
            if(voucherType.equals(getString(R.string.v_type_sales),ignoreCase = false)){
                binding.tvTitle.text =  getString(R.string.create)+ " " + getString(R.string.invoice)
                params["VoucherType"] = getString(R.string.v_type_sales)
                NewUserEvent.trackEventForAll(this@CreateInvoicePurchaseActivity,"createInvoiceOpen",null)
            }else{
                binding.tvTitle.text = getString(R.string.create) + " " + getString(R.string.v_type_purchase)
                params["VoucherType"] = getString(R.string.v_type_purchase)
                NewUserEvent.trackEventForAll(this@CreateInvoicePurchaseActivity,"createPurchaseOpen",null)
            }
            FlurryAgent.logEvent("Create_Voucher", params)
        }else if(!voucherView) {
            if(voucherType.equals(getString(R.string.v_type_sales),ignoreCase = false)){
                binding.tvTitle.text =  getString(R.string.edit)+ " " + getString(R.string.invoice)
            }else{
                binding.tvTitle.text = getString(R.string.edit) + " " + getString(R.string.v_type_purchase)
            }
        }

        // View mode needs both a voucher number and the view flag. It requires an action bar,
        // which is titled with the serial voucher number while the custom app bar is hidden.
        // Purchases log Display_Voucher but no new-user event, and every other case hides the
        // action bar.
        if(voucherView && editVoucherNo != null){
            // view mode: hide the app bar and show the action bar with the voucher number
            val actionBar = supportActionBar!!
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.title = dh.getSerialVoucherNo(editVoucherNo)
            binding.appbar.visibility = View.GONE
            if(voucherType.equals(getString(R.string.v_type_sales),ignoreCase = false)){
                params["VoucherType"] = getString(R.string.v_type_sales)
                NewUserEvent.trackEventForAll(this@CreateInvoicePurchaseActivity,"viewInvoiceOpened",null)
            }else{
                params["VoucherType"] = getString(R.string.v_type_purchase)
            }
            FlurryAgent.logEvent("Display_Voucher", params)
            MixPanelUtils.track(this@CreateInvoicePurchaseActivity, "Display_Voucher", params)
        }else{
            val actionBar = supportActionBar
            actionBar?.hide()
        }
        // Both lists are created before the fetch and the order or voucher loading, because the
        // callback and the loading loops write into them.
        itemDetails = ArrayList()
        itemServiceDetails = ArrayList()
        BKSimpleInvConstants.fetchItemService(this@CreateInvoicePurchaseActivity, dh,
            object : BKSimpleInvConstants.Companion.Callback {
                override fun fetchedItemServiceDetails(itemServicelist: ArrayList<HashMap<String, Any>>){
                    //keep the fetched item and service list
                    itemServiceDetails = itemServicelist
                }
            })

        prefs!!.getString("taxNoInvoicePref", getString(R.string.tax_no))
        val taxAmountHeading = prefs!!.getString("taxAmountHeadingPref", getString(R.string.tax))
        // Defaults apply when a preference is unset: $ as the symbol, 2 decimals and en_US as the
        // format.
        currencySymbol = prefs!!.getString("currencySymbolPref", "$")
        noOfDecimal = prefs!!.getString("noOfDecimalPref", "2")
        val currencyFormat = prefs!!.getString("currencyFormatPref", "en_US")
        // The format is split on underscores into language and country, so en_US gives Locale(en,
        // US). Both parts are expected to be present.
        val currencyFormats = currencyFormat!!.split("_".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()

        // With noOfDecimal 2 and grouping off, 1234.5 formats as 1234.50 and 1234567 as
        // 1234567.00, with no thousands separators.
        nf = NumberFormat.getNumberInstance(Locale(currencyFormats[0], currencyFormats[1]))
        nf!!.setMinimumFractionDigits(noOfDecimal!!.toInt())
        nf!!.setMaximumFractionDigits(noOfDecimal!!.toInt())
        nf!!.isGroupingUsed = false
        nfQty = BKConstants.numberFormatQty(prefs,currencyFormats)

        // Default wording for the party button. The purchase block below replaces it with supplier
        // or vendor wording.
        if(BKConstants.isIndia(this@CreateInvoicePurchaseActivity)){
            binding.tvAddClient.text = getString(R.string.add_a_customer)
        }else{
            binding.tvAddClient.text = getString(R.string.add_a_client)
        }

        // Purchase screens relabel the number, reference, party, payment and return controls, hide
        // the logo button and tint the headings with the purchase color. Other types keep whatever
        // the layout sets.
        if(voucherType!!.equals(getString(R.string.v_type_purchase),ignoreCase = false)){
            binding.vchNoLabel.text = getString(R.string.purchase_no)
            binding.tvPoNo.text = getString(R.string.supplier_invoice_no)
            binding.tvBillToLabel.text = getString(R.string.bill_from)
            binding.btAddReceiptPayment.text = getString(R.string.add_payment)
            binding.btSrPr.text = getString(R.string.v_type_pr)
            if(BKConstants.isIndia(this@CreateInvoicePurchaseActivity)){
                binding.tvAddClient.text = getString(R.string.add_a_supplier)
            }else{
                binding.tvAddClient.text = getString(R.string.add_a_vendor)
            }
            binding.btnAddLogo.visibility = View.GONE

            binding.tvBillToLabel.setTextColor(ContextCompat.getColor(this@CreateInvoicePurchaseActivity,R.color.purchase))
            binding.vchNoLabel.setTextColor(ContextCompat.getColor(this@CreateInvoicePurchaseActivity,R.color.purchase))
            binding.tvDateOfIssue.setTextColor(ContextCompat.getColor(this@CreateInvoicePurchaseActivity,R.color.purchase))
            binding.tvDescLabel.setTextColor(ContextCompat.getColor(this@CreateInvoicePurchaseActivity,R.color.purchase))
            binding.tvLineTotalLabel.setTextColor(ContextCompat.getColor(this@CreateInvoicePurchaseActivity,R.color.purchase))
            binding.tvDueDateLabel.setTextColor(ContextCompat.getColor(this@CreateInvoicePurchaseActivity,R.color.purchase))
            binding.tvPoNo.setTextColor(ContextCompat.getColor(this@CreateInvoicePurchaseActivity,R.color.purchase))
            binding.tvDueAmtLabel.setTextColor(ContextCompat.getColor(this@CreateInvoicePurchaseActivity,R.color.purchase))
        }

        binding.tvTaxLabel.text = taxAmountHeading

        // The default due date and voucher number are set before stored data is read. The order
        // and voucher branches below then write the date fields directly, and the voucher branch
        // also writes the invoice number.
        setDueDate(setDate(getMaxDate()))
        if(voucherType.equals(getString(R.string.v_type_sales),ignoreCase = false)){
            setVchNo(getString(R.string.v_type_sales))
        }else{
            setVchNo(getString(R.string.v_type_purchase))
        }

        if(BKConstants.isIndia(this@CreateInvoicePurchaseActivity)){
            binding.btnAddItem.text = getString(R.string.add_a_item)
            binding.btnAddLogo.visibility = View.GONE
        }else{
            binding.btnAddItem.text = getString(R.string.add_a_line)
            binding.btnAddLogo.visibility = View.VISIBLE
        }

        // Fills the received-into spinner with the accounts returned for the cash, bank and
        // bank-overdraft groups.
        val groupArray = arrayOf(getString(R.string.group_cash), getString(R.string.group_bank),getString(R.string.group_bank_od))
        val groupList = dh.getGroupList(groupArray)
        val adapter = ArrayAdapter(this@CreateInvoicePurchaseActivity, android.R.layout.simple_spinner_item, groupList)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.btRcvdInto.adapter = adapter

        // All these views share this activity's onClick.
        binding.btnBack.setOnClickListener(this)
        binding.etVchDate.setOnClickListener(this)
        binding.etDueDate.setOnClickListener(this)
        binding.btnAddLogo.setOnClickListener(this)
        binding.linearAddClient.setOnClickListener(this)
        binding.btnAddItem.setOnClickListener(this)
        binding.btnAttachment.setOnClickListener(this)
        binding.tvSave.setOnClickListener(this)
        binding.btnRemove.setOnClickListener(this)
        binding.btAddReceiptPayment.setOnClickListener(this)
        binding.fabButtonHistory.setOnClickListener(this)
        binding.btSrPr.setOnClickListener(this)

        // Prefills from an order using only the first header row; the voucher date and due date
        // both take the order date. The account is applied with its credit period, and the stored
        // amount is shown until computeValue runs on the rebuilt lines.
        if(editOrderId !=null){
            val curPo =dh.getPoSoDetails(editOrderId)
            if(curPo.moveToFirst()){
                val accName = curPo.getString(curPo.getColumnIndex("aname"))
                val date = curPo.getString(curPo.getColumnIndex("date"))
                val amount = curPo.getDouble(curPo.getColumnIndex("amount"))
                val narration = curPo.getString(curPo.getColumnIndex("narration"))
                binding.etVchDate.setText(dh.dateSqliteToNormal(date))
                binding.etDueDate.setText(dh.dateSqliteToNormal(date))
                setAccountInfo(accName)
                setCreditPeriod(accName)
                binding.narration.setText(narration)
                binding.tvTotal.text =nf!!.format(amount)
                // The order id must parse as an Int here, or toInt throws.
                val poNo: Int = editOrderId!!.toInt()
                val cursor = dh.getDetailsFromPoSoItemTable(poNo)
                if (cursor.moveToFirst()) {
                    do {
                        val item = cursor.getString(cursor.getColumnIndex("item"))
                        val quantity = cursor.getString(cursor.getColumnIndex("units"))
                        val rate = cursor.getString(cursor.getColumnIndex("rate_per_unit"))
                        val discount = cursor.getString(cursor.getColumnIndex("discount"))
                        val taxFromCursor = cursor.getString(cursor.getColumnIndex("scheme_name"))
                        var desc = cursor.getString(cursor.getColumnIndex("desc"))

                        // A null description stays null. Only the 0 marker is replaced, and
                        // itemIsService picks the item or service description because order lines
                        // mix both kinds.
                        if (desc != null) {
                            if(desc == "0") {
                                //the user hasn't entered a description for the line created by shortcut so get_item_description
                                desc = if (!dh.itemIsService(item)) {
                                    dh.getItemDescription(item)
                                } else {
                                    dh.getServiceDescription(item)
                                }
                            }
                        }

                        // Show respective UI based on GST type
                        if (dh.isGst) {
                            // Under GST, taxFromCursor must be non-null here. A scheme beginning
                            // with IGST@ marks the order as interstate.
                            if(taxFromCursor!!.startsWith("IGST@")) gstInvTypeLocal = false
                        }

                        // Each row's total is rate times quantity, formatted with nf and without
                        // discount or tax; for example, a rate of 12.5 and a quantity of 3 shows
                        // 37.50. Discount and tax are stored on the row as read.
                        val itemServiceModel = ItemServiceModel()
                        itemServiceModel.run {
                            itemServiceName = item
                            this.description = desc
                            this.quantity = quantity
                            this.rate = nf!!.format(getValue(rate, false))
                            this.discount = discount
                            this.tax = taxFromCursor
                            val q = getValue(quantity, true)
                            val amt = getValue(rate, false) * q
                            total = nf!!.format(amt)
                        }
                        itemDetails!!.add(itemServiceModel)
                    } while (cursor.moveToNext())
                }
                cursor.close()
                // Called once, after every order line is in itemDetails, so the recomputation sees
                // the complete list.
                computeValue()
            }
            curPo.close()
        }

        if(editVoucherNo !=null){
            //path of the document attached to this voucher, if any
            globalDocPath = dh.getDocPathGivenVchId(editVoucherNo)
            // Distinct query on vouchers by v_id. Only the first row is read, and nothing in this
            // branch runs if none matches.
            val cursor = dh.db.query(true, "vouchers", null, "v_id=?", arrayOf(editVoucherNo),
                null, null, null, null)
            if(cursor.moveToFirst()){
                val debit = cursor.getString(cursor.getColumnIndex("debit"))
                val credit = cursor.getString(cursor.getColumnIndex("credit"))
                val date = cursor.getString(cursor.getColumnIndex("date"))
                val amount = cursor.getDouble(cursor.getColumnIndex("amount"))
                val narration = cursor.getString(cursor.getColumnIndex("narration"))
                val poNo = cursor.getString(cursor.getColumnIndex("ref_no"))
                val invoiceNo = cursor.getString(cursor.getColumnIndex("vch_no"))

                // GST invoice type decides whether the local or interstate tax UI is shown
                val gstInvoiceType = cursor.getInt(cursor.getColumnIndex("gstIndiaInvoice_type"))

                //check if the invoice is a purchase or sales one
                if (voucherType.equals(getString(R.string.v_type_sales), ignoreCase = false)) {
                    // The party is the debit account on a sales voucher and the credit account on
                    // a purchase.
                    setAccountInfo(debit)
                } else {
                    setAccountInfo(credit)
                }

                //check if the ledger is of type cash or bank then hide the due amount ui on edit or view mode
                val accountType = dh.getAccountType(debit)
                if(accountType == getString(R.string.group_cash) || accountType == getString(R.string.group_bank)){
                    binding.linearDueAmountUI.visibility = View.GONE
                }

                binding.etVchDate.setText(dh.dateSqliteToNormal(date))
                // When no separate due date is stored, the due-date field repeats the voucher
                // date.
                val dueDate = dh.getVoucherDueDate(editVoucherNo!!.toInt())
                if(dueDate.isNullOrBlank()){
                    binding.etDueDate.setText(dh.dateSqliteToNormal(date))
                }else{
                    binding.etDueDate.setText(dh.dateSqliteToNormal(dueDate))
                }
                // Stored types other than the local and interstate constants leave gstInvTypeLocal
                // at its current value.
                if(gstInvoiceType == BKConstants.GST_INVOICE_TYPE_LOCAL.toInt()) {
                    gstInvTypeLocal = true
                }
                else if (gstInvoiceType == BKConstants.GST_INVOICE_TYPE_INTERSTATE.toInt()) {
                    gstInvTypeLocal = false
                }

                binding.narration.setText(narration)
                binding.etInvoiceNo.setText(invoiceNo)
                binding.tvTotal.text = nf!!.format(amount)
                binding.etPurchaseOrderNo.setText(poNo)
                //check if the invoice is a purchase or sales one
                if(voucherType.equals(getString(R.string.v_type_sales),ignoreCase = false)){
                    // Sales item lines. The ifnull expressions turn a null discount or scheme into
                    // an empty string, and a missing warehouse into the main location name.
                    val cursor = dh.db.query(
                        "sales",
                        arrayOf(
                            "item", "units", "sp_per_unit", "ifnull(discount,'')",
                            "ifnull(scheme_name,'')", "desc", "ifnull(w_name,'${getString(R.string.main_location)}')",
                            "ifnull(mrp,'')", "ifnull(batch,'') batch", "ifnull(brand,'') brand",
                            "ifnull(mfg_date,'') mfg_date", "ifnull(exp_date,'') exp_date",
                            "ifnull(weight,0) weight", "ifnull(height,0) height", "ifnull(count,0) count"
                        ),"v_id=?", arrayOf(editVoucherNo), null, null, null, null
                    )
                    if (cursor.moveToFirst()) {
                        do {
                            val item = cursor.getString(cursor.getColumnIndex("item"))
                            val quantity = cursor.getString(cursor.getColumnIndex("units"))
                            val rate = cursor.getString(cursor.getColumnIndex("sp_per_unit"))
                            // Discount and scheme are read by positions 3 and 4. An unaliased
                            // ifnull expression takes its own text as the column name, so
                            // getColumnIndex(discount) would not find it.
                            val discount = cursor.getString(3)
                            val taxFromCursor = cursor.getString(4)
                            var desc = cursor.getString(cursor.getColumnIndex("desc"))
                            if (desc != null) {
                                // Lines in this table are items, so the 0 marker takes the item
                                // description.
                                if(desc == "0") {
                                    //the user hasn't entered a description for the line created by shortcut so get_item_description
                                    desc = dh.getItemDescription(
                                        cursor.getString(
                                            cursor.getColumnIndex(
                                                "item"
                                            )
                                        )
                                    )
                                }
                            }
                            val itemServiceModel = ItemServiceModel()
                            itemServiceModel.run {
                                this.itemServiceName = item
                                this.description = desc
                                this.quantity = quantity
                                this.rate = nf!!.format(getValue(rate, false)!!)
                                this.discount = discount
                                this.tax = taxFromCursor
                                val q = getValue(quantity, true)
                                val amt = getValue(rate, false) * q
                                this.total = nf!!.format(amt)
                            }
                            itemDetails!!.add(itemServiceModel)
                        } while (cursor.moveToNext())
                    }
                    cursor.close()
                    // Service lines of the same voucher are appended after the item lines, so
                    // items always come first in the list. Positions 3 and 4 again hold discount
                    // and scheme.
                    val cursor1 = dh.db.query("service_sales", arrayOf("service", "units", "rate_per_unit", "ifnull(discount,'')", "ifnull(scheme_name,'')", "desc", "ifnull(mrp,'')"),
                        "v_id=?", arrayOf(editVoucherNo), null, null, null, null)
                    if (cursor1.moveToFirst()) {
                        do {
                            val item = cursor1.getString(cursor1.getColumnIndex("service"))
                            val quantity = cursor1.getString(cursor1.getColumnIndex("units"))
                            val rate = cursor1.getString(cursor1.getColumnIndex("rate_per_unit"))
                            val discount = cursor1.getString(3)
                            val taxFromCursor = cursor1.getString(4)
                            var desc = cursor1.getString(cursor1.getColumnIndex("desc"))
                            if (desc != null) {
                                // Lines in this table are services, so the marker takes the
                                // service description.
                                if(desc == "0") {
                                    //the user hasn't entered a description for the line created by shortcut so get_item_description
                                    desc = dh.getServiceDescription(
                                        cursor1.getString(
                                            cursor1.getColumnIndex(
                                                "service"
                                            )
                                        )
                                    )
                                }
                            }
                            val itemServiceModel = ItemServiceModel()
                            itemServiceModel.run {
                                this.itemServiceName = item
                                this.description = desc
                                this.quantity = quantity
                                this.rate = nf!!.format(getValue(rate, false)!!)
                                this.discount = discount
                                this.tax = taxFromCursor
                                val q = getValue(quantity, true)
                                val amt = getValue(rate, false) * q
                                this.total = nf!!.format(amt)
                            }
                            itemDetails!!.add(itemServiceModel)
                        } while (cursor1.moveToNext())
                    }
                    cursor1.close()
                }else{
                    // Purchase vouchers load their lines through fetchPurchaseItemDetails instead
                    // of the two sales queries.
                    fetchPurchaseItemDetails(editVoucherNo!!)
                }
                if(voucherView){
                    // The received amount is the voucher amount minus what is still outstanding;
                    // for example, 1000 with 250 outstanding shows 750.00.
                    val outstandingAmtGivenVchNo = dh.getOutstandingAmountGivenVchNo(editVoucherNo)
                    val receivedAmt = amount - outstandingAmtGivenVchNo
                    binding.etRcvdAmt.setText(nf!!.format(getValue(receivedAmt.toString(), false)!!))

                    // Checks run in order. Settled and present in the bill table shows partial
                    // paid with the add-payment row. Settled only shows paid in full and hides
                    // that row. Otherwise, a non-zero outstanding amount shows the stored status.
                    // If none of these holds, no status is set here.
                    val isVoucherAlreadySettled = dh.isVoucherAlreadySettled(editVoucherNo)
                    val isVoucherPartialPayment = dh.isVoucherInBillTable(editVoucherNo)
                    if(isVoucherAlreadySettled && isVoucherPartialPayment) {
                        binding.llInvoiceStatus.visibility = View.VISIBLE
                        binding.llAddReceiptPayment.visibility = View.VISIBLE
                        binding.cardPaymentStatus.setCardBackgroundColor(ContextCompat.getColor(this@CreateInvoicePurchaseActivity,R.color.invoice_partial_bg))
                        binding.tvPaymentStatus.setTextColor(ContextCompat.getColor(this@CreateInvoicePurchaseActivity,R.color.invoice_status_partial))
                        binding.tvPaymentStatus.text = getString(R.string.partial) + " " + getString(R.string.paid)
                    }else if(isVoucherAlreadySettled){
                        binding.llInvoiceStatus.visibility = View.VISIBLE
                        binding.llAddReceiptPayment.visibility = View.GONE
                        binding.cardPaymentStatus.setCardBackgroundColor(ContextCompat.getColor(this@CreateInvoicePurchaseActivity,R.color.invoice_paid_bg))
                        binding.tvPaymentStatus.setTextColor(ContextCompat.getColor(this@CreateInvoicePurchaseActivity,R.color.invoice_status_paid))
                        binding.tvPaymentStatus.text = getString(R.string.paid_in_full).toString()
                    } else if (outstandingAmtGivenVchNo != 0.0) {
                        // Unsettled with money outstanding: receipt details are hidden, and the
                        // add-payment row is shown with top padding. The badge follows the status
                        // column, and values other than 0, 1 and 2 leave it untouched.
                        binding.llInvoiceStatus.visibility = View.VISIBLE
                        binding.llReceiptDetails.visibility = View.GONE
                        binding.llAddReceiptPayment.visibility = View.VISIBLE
                        binding.llAddReceiptPayment.setPadding(0,30,0,0)
                        // status: 0 draft, 1 sent, 2 viewed
                        when (dh.getVoucherAdditionalColumnDataIntegerType(editVoucherNo!!.toInt(), "status")) {
                            0 -> {
                                binding.cardPaymentStatus.setCardBackgroundColor(ContextCompat.getColor(
                                    this@CreateInvoicePurchaseActivity,
                                    R.color.invoice_partial_bg
                                ))
                                binding.tvPaymentStatus.setTextColor(ContextCompat.getColor(
                                    this@CreateInvoicePurchaseActivity,
                                    R.color.draft_invoice
                                ))
                                binding.tvPaymentStatus.text = getString(R.string.draft).toString()
                            }
                            1 -> {
                                binding.cardPaymentStatus.setCardBackgroundColor(ContextCompat.getColor(
                                    this@CreateInvoicePurchaseActivity,
                                    R.color.invoice_partial_bg
                                ))
                                binding.tvPaymentStatus.setTextColor(ContextCompat.getColor(
                                    this@CreateInvoicePurchaseActivity,
                                    R.color.sent_invoice
                                ))
                                binding.tvPaymentStatus.text = getString(R.string.sent).toString()
                            }
                            2 -> {
                                binding.cardPaymentStatus.setCardBackgroundColor(ContextCompat.getColor(
                                    this@CreateInvoicePurchaseActivity,
                                    R.color.invoice_partial_bg
                                ))
                                binding.tvPaymentStatus.setTextColor(ContextCompat.getColor(
                                    this@CreateInvoicePurchaseActivity,
                                    R.color.viewed_invoice
                                ))
                                binding.tvPaymentStatus.text = getString(R.string.viewed).toString()
                            }
                        }
                    }
                    //get payment details for this invoice to be displayed on the screen
                    val receiptList = ArrayList<ReceiptModel>()
                    // Builds one receipt row per payment against this invoice, skipping ids -1 and
                    // -2. In a do-while, continue jumps to the moveToNext condition, so the loop
                    // still advances past skipped rows.
                    val cursor = dh.getReceiptPaymentDetailsGivenInvoiceNo(
                        editVoucherNo!!.toInt()
                    )
                    if (cursor.moveToFirst()) {
                        do {
                            val receiptId = cursor.getString(cursor.getColumnIndex("r_p_v_id"))
                            if(receiptId == "-1" || receiptId == "-2")continue
                            val receiptDate = dh.getVoucherDate(receiptId)
                            val receiptVoucherNo = dh.getSerialVoucherNo(receiptId)
                            val receiptAmount = cursor.getDouble(cursor.getColumnIndex("amount"))
                            // The receipt's account comes from the voucher's account name for
                            // sales and from its credit account for purchases.
                            val receiptAccountName: String = if (voucherType.equals(getString(R.string.v_type_sales), ignoreCase = false)) {
                                dh.getVoucherAccountName(receiptId)
                            } else {
                                dh.getVoucherCreditAccountName(receiptId)
                            }
                            val receiptModel = ReceiptModel()
                            receiptModel.run {
                                this.receiptId = receiptId
                                this.receiptDate = dh.dateSqliteToNormal(receiptDate)
                                this.receiptVchNo = receiptVoucherNo
                                this.receiptAccount = receiptAccountName
                                this.receiptAmount = nf!!.format(getValue(receiptAmount.toString(), false)!!)
                            }
                            receiptList.add(receiptModel)
                        } while (cursor.moveToNext())
                    }
                    cursor.close()
                    // The receipt list is built only when at least one row remains. Nested
                    // scrolling is off so the list scrolls with the page.
                    if (receiptList.size > 0) {
                        binding.llInvoiceStatus.visibility = View.VISIBLE
                        binding.tvInvNo.text = "${getString(R.string.payment_for_invoice)} #$invoiceNo"
                        binding.run {
                            recyclerViewReceipt.isNestedScrollingEnabled = false
                            recyclerViewReceipt.layoutManager = LinearLayoutManager(this@CreateInvoicePurchaseActivity)
                        }
                        val receiptListAdapter = ReceiptListAdapter(this@CreateInvoicePurchaseActivity, receiptList,currencySymbol!!,
                            object : ReceiptListAdapter.Callback {
                                // The intent from editVoucher gets setResultBack and is started
                                // with EDIT_RECEIPT. When editVoucher returns null, nothing opens.
                                override fun onItemClick(receiptId: String?) {
                                    //edit the receipt voucher clicked
                                    val editIntent =BKConstants.editVoucher(receiptId,this@CreateInvoicePurchaseActivity,dh)
                                    if (editIntent != null) {
                                        editIntent.putExtra("setResultBack", true)
                                        startActivityForResult(editIntent, EDIT_RECEIPT)
                                    }
                                }
                            })
                        binding.recyclerViewReceipt.adapter = receiptListAdapter
                    }
                }
                // The box is checked before the round-off listener is attached at the end of
                // onCreate, so this does not trigger computeValue. The explicit call below
                // recomputes instead.
                if(dh.getRoundOffAmount(editVoucherNo) !=0.0){
                    binding.cbRoundOff.isChecked = true
                }
                //recompute the line and invoice totals
                computeValue()
            }
            cursor.close()
        }
        // Nested scrolling is off so the line list scrolls with the form.
        binding.run {
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.layoutManager = LinearLayoutManager(this@CreateInvoicePurchaseActivity)
        }
        // The adapter wraps the same itemDetails list filled above. A row tap does nothing in view
        // mode. Otherwise a dialog offers remove, which deletes that position, refreshes the list,
        // recomputes and animates, or edit.
        itemServiceDetailsAdapter = ItemServiceDetailsAdapter(this@CreateInvoicePurchaseActivity, itemDetails!!,
            object : ItemServiceDetailsAdapter.Callback {
                override fun onItemClick(position: Int, itemServiceModel: ItemServiceModel) {
                    if (voucherView) return
                    val builder = AlertDialog.Builder(this@CreateInvoicePurchaseActivity)
                    builder.setMessage(getString(R.string.edit_remove_line))
                    builder.setNegativeButton(getString(R.string.remove)) { _, _ ->
                        itemDetails!!.removeAt(position)
                        itemServiceDetailsAdapter.notifyDataSetChanged()
                        computeValue()
                        startAnimation(accountLayoutAnimation = false,
                            itemServiceAnimation = true
                        )
                    }
                    // Edit opens ItemServiceDetailsFragment through the framework fragment
                    // manager. It passes the edit flag, the tapped position, the voucher type and
                    // the trimmed client name.
                    builder.setPositiveButton(R.string.edit) { _: DialogInterface?, _: Int ->
                        val fm: FragmentManager = fragmentManager
                        val editItemServiceFragment = ItemServiceDetailsFragment()
                        val args = Bundle()
                        args.putBoolean(Keys.PARAM_EDIT,true)
                        args.putInt(Keys.PARAM_POSITION,position)
                        args.putString(Keys.PARAM_VCH_TYPE,voucherType)
                        args.putString(Keys.PARAM_ACC_NAME, binding.tvClientName.text.toString().trim())
                        editItemServiceFragment.arguments = args
                        editItemServiceFragment.show(fm, getString(R.string.item))
                    }
                    builder.show()
                }
            })
        
        binding.run {
            recyclerView.adapter = itemServiceDetailsAdapter
            etRcvdAmt.addTextChangedListener(receivedAmtWatcher)
        }

        // Applied after any order or voucher data, so an account passed in select_account_name
        // replaces the one loaded from storage, together with its credit period.
        val selectedAccName = extras?.getString("select_account_name")

        if(selectedAccName !=null){
            //only update UI once the name is set
            setAccountInfo(selectedAccName)
            setCreditPeriod(selectedAccName)
        }
        // Runs after all fields are filled, so the read-only state covers the loaded values.
        if(voucherView){
            disableView()
        }
        // When PermissionManager's storage check returns true, and the screen is outside view mode
        // and outside India, the activity's checkForPermissions is called with the check_logo tag.
        if(PermissionManager.checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)){
            if(!voucherView && !BKConstants.isIndia(this@CreateInvoicePurchaseActivity)){
                //check for storage permission
                checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    this@CreateInvoicePurchaseActivity,
                    "check_logo")
            }
        }

        // Attached last, so only user changes and later checks recompute the totals.
        binding.cbRoundOff.setOnCheckedChangeListener { _, _ ->
            computeValue()
        }

        // The count runs on the IO dispatcher, and voucherCount stays 0 until it completes.
        CoroutineScope(Dispatchers.IO).launch {
            voucherCount = dh.vouchersCount
        }
    }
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
                        if (dueDayAfter != 0) {
                            c.add(Calendar.DATE, dueDayAfter)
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

    /**
     * Creates an empty PNG whose prefix is BK_IMG_ plus a yyyyMMdd_HHmmss timestamp;
     * createTempFile adds random characters, so two calls in the same second still get different
     * names.
     */
    @Throws(IOException::class)
    fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "BK_IMG_" + timeStamp + "_"
        val storageDir = File(BKConstants.getDirectoryPath(Environment.DIRECTORY_PICTURES, ""))
        // mkdir creates only the final directory, not any missing parents.
        if (!storageDir.exists()) {
            storageDir.mkdir()
        }
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".png",  /* suffix */
            storageDir /* directory */
        )
        // The stored path is what the REQUEST_IMAGE_CAPTURE branch later reads, so isTakeLogo must
        // not change between this call and the capture result.
        if (isTakeLogo) {
            mCurrentLogoPath = image.absolutePath
        } else {
            mCurrentPhotoPath = image.absolutePath
        }
        return image
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int,
                                  data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored entirely, leaving every path and field
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_ACCOUNT) {
                val accName = data!!.getStringExtra("account_name")!!
                setAccountInfo(accName)
                setCreditPeriod(accName)
                cancelAnimation(true, false)
                startAnimation(false, true)
                // Debtors are logged as Customer and creditors as Supplier; any other group logs
                // the event with no accountType.
                val articleParams = HashMap<String, String>()
                val accountType = dh.getAccountType(accName)
                if ((accountType == getString(R.string.group_debtors))) {
                    articleParams["accountType"] = "Customer"
                } else if ((accountType == getString(R.string.group_creaditors))) {
                    articleParams["accountType"] = "Supplier"
                }
                FlurryAgent.logEvent("Create_Customer", articleParams)
            } else if (requestCode == FILE_SELECT_CODE) {
                // The new-user event fires only while no invoice exists yet.
                if (dh!!.getInvoiceCount() < 1) {
                    NewUserEvent.track(this, "addLogoSaved", null)
                }
                // Get the Uri of the selected file
                val uri = data!!.data
                // When no file path can be resolved from the URI, the content is copied into a
                // file created with the name bk_ref_doc; if that fails, a toast shows the error
                // and the pick is dropped.
                var path = FileUtils.getPath(this, uri)
                if (path == null) {
                    try {
                        val file = FileUtils.createFileFromInputStream(this, uri, "bk_ref_doc")
                        path = file.absolutePath
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
                        return
                    }
                }
                if (isFetchLogo) {
                    val b = BKConstants.decodeFile(File(path))
                    binding.imgViewLogo.setImageBitmap(b)
                    binding.tvLogo.visibility = View.GONE
                    binding.linearViewLogo.visibility = View.VISIBLE
                    glLogoPath = path
                } else {
                    globalDocPath = path
                }
            } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
                if (dh!!.getInvoiceCount() < 1) {
                    NewUserEvent.track(this, "addLogoSaved", null)
                }
                if (isTakeLogo) {
                    if (mCurrentLogoPath != null) {
                        val imgFile = File(mCurrentLogoPath!!)
                        val b = BKConstants.decodeFile(imgFile)
                        binding.imgViewLogo.setImageBitmap(b)
                        binding.tvLogo.visibility = View.GONE
                        binding.linearViewLogo.visibility = View.VISIBLE
                        // Size uses integer KB: 600,000 bytes gives 585, which is over 500, so the
                        // file is compressed and the original deleted; 400,000 bytes gives 390 and
                        // the file is kept as is.
                        val fileSizeInKB = imgFile.length() / 1024
                        if (fileSizeInKB > 500) {
                            //compress image
                            glLogoPath = BkCompressImage.compressImage(this, null, mCurrentLogoPath, null)
                            if (imgFile.exists()) {
                                imgFile.delete()
                            }
                        } else {
                            glLogoPath = mCurrentLogoPath
                        }
                    }
                } else {
                    // Document captures are always compressed, whatever their size, and the raw
                    // capture file is then removed.
                    if (mCurrentPhotoPath != null) {
                        val imgFile = File(mCurrentPhotoPath!!)
                        // The authority string must match the FileProvider declared for the app,
                        // or getUriForFile throws.
                        val photoURI = FileProvider.getUriForFile(this,
                            "com.zalvimex.provider", imgFile)
                        globalDocPath = BkCompressImage.compressImage(this, photoURI, null, null)
                        val file = Utils.getFileForUri(this, photoURI)
                        if (file.exists()) {
                            file.delete()
                        }
                    }
                }
            } else if (requestCode == EXPORT_VOUCHER_PDF) {
                val generateVoucherActivity = this
                val filePath = data!!.getStringExtra("file_path")
                val partyEmail = data.getStringExtra("party_email")
                val msgBody = data.getStringExtra("msgBody")
                // Decides whether the exported PDF goes to the in-app email screen or to a system
                // share intent.
                if (sendEmailInvoiceClicked) {
                    val intentEmailInvoice = Intent(generateVoucherActivity, EmailInvoiceActivity::class.java)
                    val selectedCompanyName = dh!!.get_company_name()
                    val invoiceNoValue = binding.etInvoiceNo.text.toString().trim()
                    // For company X and invoice number 12, this yields X, the has_sent_inv text,
                    // then (12).
                    val invoiceNo = "$selectedCompanyName " + getString(R.string.has_sent_inv) + " " + "($invoiceNoValue)"
                    var fileName : String? = null
                    if (filePath != null) {
                        // Keeps the text after the last slash, so /a/b/inv.pdf gives inv.pdf; with
                        // no slash, lastIndexOf returns -1 and the whole string is kept.
                        fileName = filePath.substring(filePath.lastIndexOf("/") + 1)
                    }
                    val companyEmailId = dh!!.getCompanyDataByColumnName("email_id")
                    val clientName = binding.tvClientName.text.toString().trim()
                    var clientEmail = partyEmail
                    // A party email stored as "0" means none, so the recipient field is left
                    // blank.
                    if ("0" == clientEmail) {
                        clientEmail = ""
                    }
                    // The displayed due date is converted to the SQLite form and then to a
                    // day-month-year form for the email.
                    val dueDate = dh.dateSqliteTo_dd_MMM_yyyy(dh.dateNormalToSqlite(binding.etDueDate.text.toString()))
                    val invoiceBody = "<b>$selectedCompanyName</b> " + getString(R.string.sent_you_an_inv) + " " + "<b>($invoiceNoValue)</b>" + " for <b>" + currencySymbol + " " + totalDueAmount + "</b>" + " that's due on <b>" + dueDate + "</b>"

                    // The arguments are positional, so their order must match the
                    // EmailInvoiceModel constructor; the company name fills two of the slots.
                    intentEmailInvoice.putExtra("invoice_details", EmailInvoiceModel(
                        clientName,
                        clientEmail,
                        invoiceNo,
                        "",
                        invoiceBody,
                        filePath,
                        fileName,
                        selectedCompanyName,
                        companyEmailId,
                        editVoucherNo!!,
                        selectedCompanyName,
                        invoiceNoValue,
                        totalDueAmount.toString(),
                        dueDate
                    ))
                    // Launched as EDIT_VOUCHER, so a successful return from the email screen
                    // closes this screen too.
                    startActivityForResult(intentEmailInvoice, EDIT_VOUCHER)
                } else {
                    Toast.makeText(this@CreateInvoicePurchaseActivity, getString(R.string.export_pdf_success), Toast.LENGTH_LONG).show()
                    val emailPattern = Patterns.EMAIL_ADDRESS
                    val intent = Intent(Intent.ACTION_SEND)
                    // The recipient is added only when it matches the email pattern, so "0" or
                    // malformed values are left out.
                    if (partyEmail != null && emailPattern.matcher(partyEmail).matches()) {
                        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(partyEmail))
                    }
                    intent.type = "application/pdf"
                    if (msgBody != null) {
                        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(msgBody))
                    }
                    // The exported file is shared as a content URI through the provider instead of
                    // as a raw file path.
                    val photoURI = FileProvider.getUriForFile(
                        this,
                        "com.zalvimex.provider",
                        File(filePath)
                    )
                    intent.putExtra(Intent.EXTRA_STREAM, photoURI)
                    // If no app can handle the send intent, a toast is shown instead of crashing.
                    try {
                        startActivity(Intent.createChooser(intent, "Send via"))
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(this@CreateInvoicePurchaseActivity, "No package found", Toast.LENGTH_LONG).show()
                    }
                }
            } else if(requestCode == CREATE_RECEIPT){
                // Reuses the intent that started this screen, adding the voucher number and the
                // view flag; finishing and restarting reopens the screen showing that voucher.
                val intent = intent
                intent.putExtra("voucher_no", editVoucherNo)
                intent.putExtra("voucher_view", true)

                finish()
                startActivity(intent)
            } else if(requestCode == EDIT_RECEIPT || requestCode == EDIT_VOUCHER){
                finish()
            }
        }
    }

    /**
     * Uses the account's state column when it is non-empty; otherwise derives a state code from
     * address2, looks up the combined code-and-name string and drops its first three characters.
     * An empty or "0" lookup returns "".
     */
    private fun getPartyStateName(partyName: String?): String {
        val stateName = dh!!.getAccountColumn(partyName, "state")
        if (stateName != null && stateName.isNotEmpty()) {
            return stateName
        }

        val userAddress = BKConstants.returnStateCode(dh!!.getAccountColumn(partyName, "address2"))
        val state = BKConstants.returnStateCodeWithStateName(userAddress)

        if (state != null && state.isNotEmpty() && state != "0") {
            val s = state.substring(3, state.length)
            return s
        }
        return ""
    }
    private fun setAccountInfo(accName: String) {
        binding.llAddClient.visibility = View.GONE
        binding.linearClientDetails.visibility = View.VISIBLE
        binding.tvClientName.text = accName
        val accountType = dh!!.getAccountType(accName)
        // Cash and bank accounts hide the due-amount section and reset the received amount through
        // getValue and nf.
        if (accountType == getString(R.string.group_cash) || accountType == getString(R.string.group_bank)
        ) {
            binding.let {
                it.linearDueAmountUI.visibility = View.GONE
                it.etRcvdAmt.setText(nf!!.format(getValue("0.0", false).toDouble()))
            }
        } else binding.linearDueAmountUI.visibility = View.VISIBLE

        setLocalInterstate(accName)

        val dbAccounts = dh!!.db
        // Only the first row matching the account name is used; with no row, the previous address,
        // tax and place-of-supply texts stay as they were.
        val cursor = dbAccounts.query("account_detail", null, "aname=?", arrayOf(accName), null, null, null)
        if (cursor.moveToFirst()) {
            val address = cursor.getString(cursor.getColumnIndex("address"))
            val address2 = cursor.getString(cursor.getColumnIndex("address2"))
            val taxRegn = cursor.getString(cursor.getColumnIndex("tax_regn"))
            val state = cursor.getString(cursor.getColumnIndex("state"))
            val country = cursor.getString(cursor.getColumnIndex("country"))
            val pincode = cursor.getString(cursor.getColumnIndex("pincode"))

            val taxNo = prefs!!.getString("taxNoInvoicePref", getString(R.string.tax_no))
            // A tax registration that is null, empty or "0" counts as absent, and the tax line is
            // hidden.
            val tax = if (!(taxRegn == null || taxRegn == "0" || taxRegn.isEmpty())) {
                "$taxNo: $taxRegn"
            } else {
                ""
            }

            if (tax.isEmpty()) {
                binding.let {
                    it.tvTaxDetails.visibility = View.GONE
                }
            } else {
                binding.let {
                    it.tvTaxDetails.visibility = View.VISIBLE
                    it.tvTaxDetails.text = tax
                }
            }

            // With address A, address2 B, state S, country C and pincode P, the steps below build
            // "A, B\nS\nC, P". Only the first two parts treat "0" as absent.
            var customerAddress = ""
            if (!(address == null || address == "" || address == "0")) {
                customerAddress = "$address,"
            }
            if (!(address2 == null || address2 == "" || address2 == "0")) {
                customerAddress = "$customerAddress $address2\n"
            }

            if (!(state == null || state == "")) {
                customerAddress = "$customerAddress$state\n"
            }
            if (!(country == null || country == "")) {
                customerAddress = "$customerAddress$country"
            }
            if (!(pincode == null || pincode == "")) {
                customerAddress = "$customerAddress, $pincode"
            }
            // Cleared first so that a previously selected party's place of supply does not remain
            // when the new party has none.
            binding.tvPlaceOfSupply.text = ""

            // Display place of supply
            if (dh?.isGst() == true && state != null && state.isNotEmpty()) {
                // Shown only when GST is enabled and the party has a state; the name comes from
                // converting that state to a code and looking it up.
                val gstStateCode = BKConstants.returnStateCode(state)
                val gstStateName = BKConstants.returnStateCodeWithStateName(gstStateCode)
                val placeOfSupply = getString(R.string.place_of_supply) + ": " + gstStateName
                binding.tvPlaceOfSupply.text = placeOfSupply
            }
            binding.tvClientAddress.text = customerAddress
        }
        // The cursor is closed whether or not a row was found.
        cursor.close()
    }
    private fun setLocalInterstate(partyName: String) {
        if (editVoucherNo == null) {//do not change local/interstate/igst/cgst/sgst unless new invoice
            if (dh.isGst) {
                gstInvTypeLocal = true
                val tempC = dh.findCompanyState()
                var tempP = getPartyStateName(partyName)
                if (tempP.isNotEmpty()) tempP = BKConstants.returnStateCode(tempP)
                // Stays true (local) unless both state codes are known and differ.
                if (tempC != null && tempC.isNotEmpty() && tempP.isNotEmpty()) gstInvTypeLocal = tempC == tempP
                if (gstInvTypeLocal) {
                    // Local invoices turn every "IGST@" label into "GST@" in place.
                    for (i in itemDetails!!.indices) {
                        val model = itemDetails!![i]
                        model.tax = model.tax!!.replace("IGST@", "GST@")
                        itemDetails!![i] = model
                    }
                } else {
                    for (i in itemDetails!!.indices) {
                        val model = itemDetails!![i]
                        model.tax = model.tax!!.replace("IGST@", "GST@").replace("GST@", "IGST@")
                        itemDetails!![i] = model
                    }
                }
            }
        }
    }

    private fun dueDateDialog() {
        // Index of the chosen option; it starts at 0, the on-issue choice, so pressing Done
        // without picking anything keeps the due date on the voucher date.
        var which = 0
        val daysAfter = arrayOf(getString(R.string.due_date_on_issue), getString(R.string.due_date_after15),
            getString(R.string.due_date_after30), getString(R.string.due_date_after45),
            getString(R.string.due_date_after60), getString(R.string.due_date_custom_date_select))
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle(getString(R.string.due_date))
                .setSingleChoiceItems(daysAfter, which) { _, i -> which = i }
                .setPositiveButton(getString(R.string.done)) { dialog: DialogInterface, _: Int ->
                    val selectedItem = daysAfter[which]
                    // The due date is read and written with the same user-chosen pattern as the
                    // voucher date, defaulting to day-month-year.
                    val dateFormat = prefs!!.getString("dateFormatPref", "dd-MM-yyyy")!!
                    val formatter: DateFormat = SimpleDateFormat(dateFormat)
                    val invDate = binding.etVchDate.text.toString().trim { it <= ' ' }
                    var dateUserFormat: Date? = null
                    try { dateUserFormat = formatter.parse(invDate) } catch (e: ParseException) { e.printStackTrace()}
                    val cal = Calendar.getInstance()
                    cal.time = dateUserFormat
                    if (selectedItem == getString(R.string.due_date_on_issue)) {
                        // On issue copies the voucher date text as is and sets no offset.
                        dueDayAfter = 0; binding.etDueDate.setText(binding.etVchDate.text.toString()); dialog.dismiss()
                    } else if (selectedItem == getString(R.string.due_date_after15)) dueDayAfter = 15
                    else if (selectedItem == getString(R.string.due_date_after30)) dueDayAfter = 30
                    else if (selectedItem == getString(R.string.due_date_after45)) dueDayAfter = 45
                    else if (selectedItem == getString(R.string.due_date_after60)) dueDayAfter = 60
                    else if (selectedItem == getString(R.string.due_date_custom_date_select)) {
                        // The custom choice opens a date picker instead of computing a date here.
                        dueDayAfter = 0
                        getDatePickerDialog(true)
                    }
                    // For example, with the 30-day option and a voucher date of the 1st of a
                    // 31-day month, the calendar moves to the 31st and that date is written back
                    // in the same pattern.
                    if (dueDayAfter != 0) {
                        cal.add(Calendar.DATE, dueDayAfter)
                        val dueDate = formatter.format(cal.time)
                        binding.etDueDate.setText(dueDate)
                    }
                    dialog.dismiss()
                }
        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()
    }

    /**
     * Returns 0.0 for empty text. Plain numbers such as "12.5" go through Double.parseDouble,
     * while text such as "1,234.50" fails that check and is parsed with nf, or with nfQty when qty
     * is true. A locale parse error also gives 0.0.
     */
    fun getValue(stringVal: String, qty: Boolean): Double {
        if (stringVal.isNotEmpty()) {
            return if (isNumberLocalized(stringVal)) {
                try { if (!qty) nf!!.parse(stringVal).toDouble() else nfQty!!.parse(stringVal).toDouble()
                } catch (e: ParseException) { e.printStackTrace(); 0.0 }
            } else java.lang.Double.parseDouble(stringVal)
        }
        return 0.0
    }

    /**
     * Reports true whenever plain Double parsing fails, for example because of grouping
     * separators, so the caller switches to the locale format.
     */
    internal fun isNumberLocalized(number: String): Boolean {
        return try { java.lang.Double.parseDouble(number); false; } catch (ex: Exception) { true }
    }

    fun computeValue() {
        var subTotal = 0.0; var discountSum = 0.0; var taxSum = 0.0
        for (i in itemDetails!!.indices) {
            val amt = getValue(itemDetails!![i].total!!, false)
            val dis = getValue(itemDetails!![i].discount!!, false)
            // The discount is a percentage of the line amount: an amount of 200 with a discount of
            // 10 gives 20.
            val disAmt = dis / 100 * amt
            var tax = 0.0
            if (itemDetails!![i].tax?.isNotEmpty() == true) tax = dh.getTaxPercentage(itemDetails!![i].tax)
            var addCess = 0.0
            // Additional cess applies only to goods on GST books and scales with quantity: a cess
            // of 2 on 5 units adds 10.
            if (dh.isGst && !dh.itemIsService(itemDetails!![i].itemServiceName)) {
                val ac = dh.returnAdditionalCessForItem(itemDetails!![i].itemServiceName)
                addCess = ac * getValue(itemDetails!![i].quantity!!, true)
            }
            // Tax is computed on the amount after discount, 180 in the example above.
            val taxValue = dh.computeTaxValueFromSubtotal(itemDetails!![i].tax, amt - disAmt, tax, noOfDecimal, true, addCess)
            discountSum += disAmt; taxSum += taxValue; subTotal += amt
        }
        // Each sum is rounded, formatted and parsed back so that later arithmetic uses exactly the
        // values shown on screen.
        subTotal = getValue(nf!!.format(BKConstants.roundDouble(subTotal, noOfDecimal)), false)
        discountSum = getValue(nf!!.format(BKConstants.roundDouble(discountSum, noOfDecimal)), false)
        taxSum = getValue(nf!!.format(BKConstants.roundDouble(taxSum, noOfDecimal)), false)
        binding.tvSubTotal.text = nf!!.format(subTotal)
        binding.tvTax.text = nf!!.format(taxSum)
        binding.tvDiscount.text = "- " + nf!!.format(discountSum)
        var total = getValue(nf!!.format(BKConstants.roundDouble(subTotal + taxSum - discountSum, noOfDecimal)), false)
        if (binding.cbRoundOff.isChecked) {
            // With round-off on, a total of 1234.56 becomes 1235 and the round-off field shows
            // 0.44. Without round-off, it shows zero and the total is kept.
            totalAmount = Math.round(total).toDouble()
            binding.tvRoundOff.text = nf!!.format(getValue((totalAmount - total).toString(), false))
        } else {
            binding.tvRoundOff.text = nf!!.format(getValue("0.0", false))
            totalAmount = total
        }
        binding.tvTotal.text = "$currencySymbol ${nf!!.format(totalAmount)}"
        //Calculate due
        val paidAmount = getValue(binding.etRcvdAmt.text.toString().trim { it <= ' ' }, false)
        // The due amount is the total minus the received amount, so it goes negative when more
        // than the total was received.
        totalDueAmount = totalAmount - paidAmount
        binding.tvAmountDue.text = "$currencySymbol ${nf!!.format(getValue(totalDueAmount.toString(), false))}"
        binding.tvTotalDueAmt.text = "$currencySymbol ${nf!!.format(getValue(totalDueAmount.toString(), false))}"
    }

    //region validate and save invoice
    private fun saveInvoice() {
        if (checkAllFields()) {
            val voucherNo = binding.etInvoiceNo.text.toString().trim { it <= ' ' }
            // A voucher number already used, other than the one being edited, raises a
            // confirmation dialog that carries this class's name. Otherwise the flow moves
            // straight on to the reference-number check.
            if (dh.checkDuplicateVoucherNumber(voucherNo, editVoucherNo, true, getString(R.string.v_type_sales))) {
                val fm = supportFragmentManager
                val myAlertDialogFragment = MyAlertDialogFragment()
                val args = Bundle()
                args.putString("title", getString(R.string.important))
                val msg = "$voucherNo ${getString(R.string.already_exists)}.\n${getString(R.string.want_to_continue)}"
                args.putString("message", msg)
                args.putString("from_class", javaClass.name)
                myAlertDialogFragment.arguments = args
                myAlertDialogFragment.show(fm, getString(R.string.important))
            } else checkDuplicateRefNo()
        }
    }
    fun checkDuplicateRefNo() {
        val refNo = binding.etPurchaseOrderNo.text.toString().trim()
        // The warning appears only when the preference is on, the trimmed reference is non-empty
        // and the duplicate lookup matches. Because of short-circuiting, the database lookup runs
        // only when the first two conditions hold. If any condition is false, saving starts at
        // once.
        if (prefs!!.getBoolean("checkDuplicateRefNoPref", false) && refNo.isNotEmpty() && dh.checkDuplicateReferenceNo(
                refNo,
                editVoucherNo,
                getString(R.string.v_type_sales)
            )
        ) {
            val fragment = MyAlertDialogFragment()
            val bundle = Bundle()
            bundle.putString("title", getString(R.string.important))
            bundle.putString(
                "message",
                """
     $refNo ${getString(R.string.already_exists)}.
     ${getString(R.string.want_to_continue)}
     """.trimIndent()
            )
            // Tags the dialog with this case under from_class; no save is started in this branch,
            // so continuing is left to the dialog.
            bundle.putString("from_class", "CreateInvoiceDuplicateRefNo")
            fragment.arguments = bundle
            fragment.show(supportFragmentManager, getString(R.string.important))
        } else {
            positiveButtonAction()
        }
    }
    /**
     * Records the money received with the invoice and returns whether it covers the invoice. When
     * no account is selected or the amount parses to 0.0, nothing is written and false is
     * returned. Otherwise the result is checkedAmount >= totalAmount, computed after the
     * transaction whether or not it committed.
     */
    private fun saveReceiptDetails(): Boolean {
        var transactionType = binding.btRcvdInto.selectedItem?.toString()
        var amount = binding.etRcvdAmt.text.toString().trim()
        val checkedAmount = getValue(amount, false)
        return if (TextUtils.isEmpty(transactionType) || checkedAmount == 0.0) false else {
            var voucherType: String? =  ""
            val maxVoucherId: Int
            dh.db.beginTransactionNonExclusive()
            try {
                val maxSerialVchNo: String
                // Read before the new voucher is inserted, so it names the invoice's own voucher
                // and not the receipt; when editing, the edited voucher number is used instead.
                maxVoucherId = if (editVoucherNo == null) dh.maxVoucherId else Integer.valueOf(
                    editVoucherNo
                )
                // The two insert calls differ only in the voucher type and in the order of the
                // first two arguments, which are the selected account and the client name.
                if (this.voucherType!!.equals(getString(R.string.v_type_sales), ignoreCase = false)) {
                    voucherType = getString(R.string.v_type_receipt)
                    maxSerialVchNo =
                        getSerialVchNo(voucherType)
                    dh.insert_voucher(
                        transactionType!!,
                        binding.tvClientName.text.toString().trim(),
                        checkedAmount,
                        dh.dateNormalToSqlite(binding.etVchDate.text.toString()),
                        "",
                        voucherType!!,
                        maxSerialVchNo,
                        -1,
                        "",
                        "",
                        "",
                        "",
                        "",
                        0,
                        -1,
                        "",
                        "",
                        0,
                        "",
                        "",
                        "",
                        0.0,
                        0.0,
                        BKConstants.getUnixEpochTimeStamp(),
                        "",
                        "",
                        "",
                        0.0,
                        0.0,
                        null,
                        null,
                        null,
                        null,
                        0,
                        "",
                        null,
                        0.0,
                        0.0,
                        0.0,
                        0.0,
                        null,
                        null
                    )
                } else {
                    voucherType = getString(R.string.v_type_payment)
                    maxSerialVchNo =
                        getSerialVchNo(voucherType)
                    dh.insert_voucher(
                        binding.tvClientName.text.toString().trim(),
                        transactionType!!,
                        checkedAmount,
                        dh.dateNormalToSqlite(binding.etVchDate.text.toString()),
                        "",
                        voucherType!!,
                        maxSerialVchNo,
                        -1,
                        "",
                        "",
                        "",
                        "",
                        "",
                        0,
                        -1,
                        "",
                        "",
                        0,
                        "",
                        "",
                        "",
                        0.0,
                        0.0,
                        BKConstants.getUnixEpochTimeStamp(),
                        "",
                        "",
                        "",
                        0.0,
                        0.0,
                        null,
                        null,
                        null,
                        null,
                        0,
                        "",
                        null,
                        0.0,
                        0.0,
                        0.0,
                        0.0,
                        null,
                        null
                    )
                }
                val vIdArrayList = ArrayList<String>()
                val amountArrayList = ArrayList<String>()
                // Example: a total of 100 with 150 received gives ids [invoiceId, -1] and amounts
                // [100.0, 50.0]. Receiving 80 gives [invoiceId] and [80.0]. A received amount
                // equal to the total takes the else branch with a single entry.
                if (checkedAmount > totalAmount) {
                    vIdArrayList.add(maxVoucherId.toString() + "")
                    amountArrayList.add(BKConstants.roundDouble(totalAmount, noOfDecimal).toString() + "")
                    vIdArrayList.add("-1")
                    amountArrayList.add(
                        BKConstants.roundDouble(
                            checkedAmount - totalAmount,
                            noOfDecimal
                        ).toString() + ""
                    )
                } else {
                    vIdArrayList.add(maxVoucherId.toString() + "")
                    amountArrayList.add(BKConstants.roundDouble(checkedAmount, noOfDecimal).toString() + "")
                }
                // Read after the insert, so it picks up the voucher just written; the setoff and
                // the all-vouchers row are linked to that id.
                val maxVoucherId_receipt = dh.maxVoucherId
                dh.setOffPaymentAgainstUnpaidPurchaseOrSale(
                    vIdArrayList,
                    amountArrayList,
                    maxVoucherId_receipt,
                    null
                )
                // inserting into the all vouchers table
                dh.insertIntoAllVouchersTable(
                    maxVoucherId_receipt.toString(),
                    true,
                    0.0,
                    false,
                    false
                )
                // Without this mark, endTransaction rolls back every insert, which is what happens
                // when any step throws.
                dh.db.setTransactionSuccessful()
            } catch (e: Exception) {
                e.printStackTrace()
                // voucherType here is the local, so it is still empty if the failure came before a
                // type was chosen.
                Toast.makeText(this, voucherType + " " + getString(R.string.voucher_not_created), Toast.LENGTH_SHORT).show()
            } finally {
                dh.db.endTransaction()
            }
            checkedAmount >= totalAmount
        }
    }

    /**
     * Returns the stored maximum serial number for the voucher type when one exists and is not
     * blank. Only when none exists is the type's prefix with "0" appended passed to
     * getNextSerialVchNo.
     */
    private fun getSerialVchNo(vType: String): String {
        val maxSerialVchNo = dh.getMaxSerialVchNoGivenVchType(vType, 0)
        if (!maxSerialVchNo.isNullOrBlank()) {
            return maxSerialVchNo
        }
        val voucherPrefix = dh.getVoucherPrefix(vType, 0)
        return dh.getNextSerialVchNo(voucherPrefix + "0")
    }

    /**
     * Starts the background save; this is also the path taken when no duplicate warning is needed.
     */
    fun positiveButtonAction() {
        SaveInvoiceTask().execute()
    }

    fun checkAllFields(): Boolean {
        // An empty client name stops the save before any dates are parsed.
        if (binding.tvClientName.text.toString().length == 0) {
            Toast.makeText(this, "Client is not added.", Toast.LENGTH_SHORT).show()
            return false
        }
        val date = dh.dateNormalToSqlite(binding.etDueDate.text.toString())
        val date2 = dh.dateNormalToSqlite(binding.etVchDate.text.toString())
        // The dates are compared as the strings returned by dateNormalToSqlite, so the check
        // orders them correctly only if that format sorts by date. A due date equal to the voucher
        // date passes.
        if (date.compareTo(date2) < 0) {
            Toast.makeText(this, getString(R.string.due_date_greater_vch_date), Toast.LENGTH_SHORT).show()
            return false
        }

        //check invoice no for special characters
        val invoiceNo = binding.etInvoiceNo.text.toString().trim()
        // Only the trimmed invoice number is checked; a match blocks the save with a toast.
        if (containSpecialCharacters(invoiceNo)) {
            toast(getString(R.string.vch_no_special_characters))
            return false
        }
        return true
    }
    protected fun inventorySalesAdd() {
        var v_id = 0
        // Takes the highest v_id, relying on the voucher for this invoice being the latest row. On
        // an empty table max returns null, and getInt then gives 0.
        var cursor: Cursor = dh.db.query("vouchers", arrayOf("max(v_id)"), null, null, null, null, null)
        if (cursor.moveToFirst()) {
            v_id = cursor.getInt(cursor.getColumnIndex("max(v_id)"))
        }
        cursor.close()

        if (itemDetails!!.isNotEmpty()) {
            val list_size = itemDetails!!.size
            for (i in 0 until list_size) {
                val streamType = itemDetails!![i].itemServiceName
                // Goods and services are stored differently: goods go as a row in the sales table,
                // and services go through insertServiceSalesDetails.
                val isService = dh.itemIsService(streamType)
                if (!isService) {
                    val cv = ContentValues()
                    cv.put("v_id", v_id)
                    cv.put("date", dh.dateNormalToSqlite(binding.etVchDate.text.toString()))
                    cv.put("item", streamType)
                    // Rate and discount are parsed with the quantity flag false, and units with it
                    // true.
                    cv.put("sp_per_unit", getValue(itemDetails!![i].rate!!, false))
                    cv.put("units", getValue(itemDetails!![i].quantity!!, true))
                    cv.put("discount", getValue(itemDetails!![i].discount!!, false))
                    cv.put("scheme_name", itemDetails!![i].tax)
                    // "0" marks a description that matches the item's default one
                    val desc = if (itemDetails!![i].description == dh.getItemDescription(streamType)) "0" else itemDetails!![i].description!!
                    cv.put("desc", desc)
                    dh.db.insert("sales", null, cv)
                } else {
                    // Services use the same "0" marker, but they compare against the service
                    // description and pass two trailing 0.0 values.
                    val desc = if (itemDetails!![i].description == dh.getServiceDescription(streamType)) "0" else itemDetails!![i].description!!
                    dh.insertServiceSalesDetails(v_id, streamType, getValue(itemDetails!![i].rate!!, false), getValue(itemDetails!![i].quantity!!, true), getValue(itemDetails!![i].discount!!, false), itemDetails!![i].tax, desc, 0.0, 0.0)
                }
            }
        }
    }
    /**
     * Every row written here gets the highest v_id already in vouchers, so the voucher row must be
     * inserted first, or the items attach to the previous voucher.
     */
    protected fun inventoryPurchasesAdd() {
        var cmaxV_id = 0
        var values: ContentValues? = null
        var i = 0
        var n: Int
        val max_v_id = "max(v_id)"
        // The max(v_id) aggregate is used as the column name, so the same string must be used to
        // look up the column index.
        val c = dh!!.db.query("vouchers", arrayOf<String>(max_v_id), null, null, null, null, null)
        if (c!!.moveToFirst()) {
            cmaxV_id = c.getInt(c!!.getColumnIndex(max_v_id))
        }
        c!!.close()

        // With an empty item list nothing is written, but the voucher id query still runs.
        if (!itemDetails!!.isEmpty()) {
            n = itemDetails!!.size
            while (i < n) {
                val itemS = itemDetails!![i].itemServiceName
                val checkIsService = dh!!.itemIsService(itemS)
                // "0" is stored when the description matches the saved one
                var description = "0"
                // Goods get a row in purchases with date, rate, units, discount and tax scheme;
                // services go through insertServiceSalesDetails, with zeros for the last two
                // amounts.
                if (!checkIsService) {
                    values = ContentValues()
                    values!!.put("v_id", cmaxV_id)
                    values!!.put("date", dh!!.dateNormalToSqlite(binding.etVchDate.getText().toString()))
                    values!!.put("item", itemS)
                    values!!.put("cost_per_unit", this.getValue(itemDetails!![i].rate!!, false))
                    // When getCompoundUnit returns 0 the quantity goes through getValue; otherwise
                    // it is stored through getDoubleValueWithoutConvert.
                    if (dh!!.getCompoundUnit(itemS) == 0) values!!.put("units", this.getValue(itemDetails!![i].quantity!!, true)) else values!!.put("units", dh!!.getDoubleValueWithoutConvert(itemDetails!![i].quantity))
                    values!!.put("discount", this.getValue(itemDetails!![i].discount!!, false))
                    values!!.put("scheme_name", itemDetails!![i].tax)
                    description = if (itemDetails!![i].description == dh!!.getItemDescription(itemS)) "0" else itemDetails!![i].description!!
                    values!!.put("desc", description)
                    dh!!.db.insert("purchases", null, values)
                } else {
                    description = if (itemDetails!![i].description == dh!!.getServiceDescription(itemS)) "0" else itemDetails!![i].description!!
                    dh!!.insertServiceSalesDetails(cmaxV_id, itemS, this.getValue(itemDetails!![i].rate!!, false), this.getValue(itemDetails!![i].quantity!!, true), this.getValue(itemDetails!![i].discount!!, false),
                            itemDetails!![i].tax, description, 0.0, 0.0)
                }
                i++
            }
        }

    }

    /**
     * Menu order sets the handler index: 0 add, 1 view, 2 delete.
     */
    fun refDocDialog() {
        val add = getString(R.string.add)
        val v = getString(R.string.view)
        val d = getString(R.string.delete)
        val options = arrayOf<CharSequence>(add, v, d)
        val picAdd = AlertDialog.Builder(this)
        picAdd.setTitle(getString(R.string.reference_doc))
        val c = this
        // Adding opens a second dialog: choosing an existing document or taking a photo. Both ask
        // for storage permission under a task name that performAction handles.
        picAdd.setItems(options) { dialog, which ->
            when (which) {
                0 -> {
                    val choose = getString(R.string.choose_existing_doc)
                    val ca = getString(R.string.take_photo)
                    val op = arrayOf<CharSequence>(choose, ca)
                    val picDel = AlertDialog.Builder(c)
                    picDel.setItems(op) { dialog, id ->
                        when (id) {
                            0 -> {
                                // Cleared so that performAction opens the general file chooser
                                // rather than the gallery pick used for logos.
                                isFetchLogo = false
                                checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, c, "fetch_media")
                            }
                            1 -> {
                                isTakeLogo = false
                                // The photo option does nothing on devices without any camera.
                                if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                                    checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, c, "take_photo")
                                }
                            }
                        }
                    }
                    val photo = picDel.create()
                    photo.show()
                }
                // Viewing logs the event to Flurry and Mixpanel, then lets FetchRefDoc download
                // and open the stored path.
                1 -> if (globalDocPath != null) {
                    val eventP = HashMap<String, String>()
                    eventP.put("Ref_Doc_View", "Enter_Voucher")
                    FlurryAgent.logEvent("Transactions", eventP)
                    MixPanelUtils.track(this@CreateInvoicePurchaseActivity, "Transactions", eventP)
                    FetchRefDoc(this@CreateInvoicePurchaseActivity, false).downloadAndOpenDoc(globalDocPath, null, null)
                }
                // Deleting only clears the path in memory; no file or row is touched here.
                2 -> globalDocPath = null
            }
        }
        val photo = picAdd.create()
        photo.show()
    }

    /**
     * Called with the task name given to checkForPermissions. Unknown names, and check_logo in
     * voucher view or for India, do nothing.
     */
    override fun performAction(task: String) {
        if (task == "fetch_media") {
            val target = FileUtils.createGetContentIntent()
            val chooserIntent = Intent.createChooser(target, "Select a file")
            startActivityForResult(
                    if (isFetchLogo) Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI) else chooserIntent,
                    FILE_SELECT_CODE)
        } else if (task == "take_photo") {
            // Without camera permission it asks again under the same task name, so this branch
            // runs again once permission is granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                checkForPermissions(Manifest.permission.CAMERA, this, "take_photo")
            } else {
                // Create Intent to take a picture and return control to the calling application
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

                // Create a file to save the image
                if (intent.resolveActivity(packageManager) != null) {
                    var photoFile: File? = null
                    try {
                        // If the file cannot be created, photoFile stays null and the camera is
                        // never launched; the error is shown.
                        photoFile = createImageFile()
                    } catch (ex: IOException) {
                        // Error occurred while creating the File
                        Toast.makeText(this, ex.message, Toast.LENGTH_LONG).show()
                    }

                    if (photoFile != null) {
                        // The camera app receives a content URI from the com.zalvimex.provider
                        // authority rather than a raw file path.
                        val photoURI = FileProvider.getUriForFile(this, "com.zalvimex.provider", photoFile)
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE)
                    }
                }
            }
        } else if (task == "export_pdf") {
            // Email versus plain share is not chosen here; the menu handlers set
            // sendEmailInvoiceClicked before asking for permission.
            sendInvoice(editVoucherNo!!, true, false)
        } else if (task == "check_logo" && !voucherView && !BKConstants.isIndia(this)) {
            // The logo file is looked up in the folder of the current company, taken from the
            // globalDatabaseName preference. The add-logo button is shown only while that file is
            // missing.
            val cmp = prefs!!.getString("globalDatabaseName", "")
            val cmpFolderName = BKConstants.getCmpFolderName(cmp)
            val file = File(BKConstants.getBKDirectoryPath(cmpFolderName), "logo")
            if (file.exists()) {
                binding.btnAddLogo.visibility = View.GONE
            } else {
                binding.btnAddLogo.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // For a new, unsaved voucher the menu stays empty.
        if (editVoucherNo != null) {
            menuInflater.inflate(R.menu.invoice_view, menu)
            // Purchases get an add-payment item instead of add-receipt; other voucher types show
            // the email option.
            if (voucherType!!.equals(getString(R.string.v_type_purchase))) {
                val invoiceItem = menu.findItem(R.id.inv_add_receipt)
                invoiceItem.isVisible = false
                val paymentItem = menu.findItem(R.id.inv_add_payment)
                paymentItem.isVisible = true
            } else {
                val emailInvoice = menu.findItem(R.id.inv_email_invoice)
                emailInvoice.isVisible = true
            }
            /* If server is not responding then do not show emailinvoice menu item*/
            if (prefs?.getBoolean("server_error_pref", false)!!) {
                // This block runs after the type check and overrides it: email is hidden and send
                // is forced into the action bar.
                val send = menu.findItem(R.id.inv_send)
                send.isVisible = true
                send.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                val emailInvoice = menu.findItem(R.id.inv_email_invoice)
                emailInvoice.isVisible = false
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.inv_delete -> showDeleteTransDialog(editVoucherNo!!)
            R.id.inv_edit -> {
                // editVoucher may return null, in which case nothing is launched; setResultBack
                // makes the editor report back under EDIT_VOUCHER.
                val i = BKConstants.editVoucher(editVoucherNo, this, dh!!)
                if (i != null) {
                    i.putExtra("setResultBack", true)
                    this.startActivityForResult(i, EDIT_VOUCHER)
                }
            }
            R.id.inv_send -> {
                if (prefs!!.getBoolean("isZenfone", false))
                    Toast.makeText(this, getString(R.string.pdf_create_msg), Toast.LENGTH_SHORT).show()

                // Send and email share the export_pdf path and differ only by this flag.
                sendEmailInvoiceClicked = false
                checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this, "export_pdf")
            }

            R.id.inv_email_invoice ->
                if (dh!!.getCompanyDataByColumnName("email_id")!!.isEmpty()) {
                    toast(getString(R.string.company_email_req))
                } else {
                    sendEmailInvoiceClicked = true
                    checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this, "export_pdf")
                }

            // Receipt and payment share one handler; the menu shows only the one that fits the
            // voucher type.
            R.id.inv_add_receipt, R.id.inv_add_payment -> createReceiptPayment()

            else -> return super.onOptionsItemSelected(item)
        }
        // Every handled item returns true; unhandled ones fall through to the base class.
        return true
    }

    override fun onBackPressed() {
        // Show the congratulations screen once, when the first invoice exists
        val check = Singleton.getSharedPreferences(this).getBoolean("congrats_pref", false)
        // Fires only when exactly one invoice exists. The flag is saved before starting
        // CongratsActivity, so a later back press skips it.
        if (dh!!.getInvoiceCount() == 1 && !check) {
            val prefs = Singleton.getSharedPreferences(this)
            prefs.edit().putBoolean("congrats_pref", true).apply()
            val intent = Intent(this, CongratsActivity::class.java)
            this.startActivity(intent)
            overridePendingTransition(R.anim.slide_up, R.anim.stay)
        }
        // Called in every case, so the activity still closes after launching the congratulations
        // screen.
        super.onBackPressed()
    }

    /**
     * An empty string gives 0.0; any other text is parsed and rounded by BKConstants.roundDouble
     * using noOfDecimal, and non-numeric text makes Double.valueOf throw NumberFormatException.
     */
    internal fun getValue(stringVal: String): Double {
        if (stringVal != "") {
            return BKConstants.roundDouble(java.lang.Double.valueOf(stringVal)!!, noOfDecimal)
        } else return 0.0
    }

    // Asks for confirmation before deleting a transaction
    private fun showDeleteTransDialog(voucher_no: String) {
        // Users without the deleteTrans permission get no dialog at all.
        if (!UserPermissions.checkUserPermissions("deleteTrans", null, null, null, this)) return

        val builder = AlertDialog.Builder(this)
        // deleteTrans runs only on the yes button; cancelling or choosing no leaves the voucher
        // untouched.
        builder.setMessage(getString(R.string.delete_voucher)).setCancelable(true)
                .setPositiveButton(getString(R.string.yes)) { dialog, id -> deleteTrans(voucher_no) }
                .setNegativeButton(getString(R.string.no)) { dialog, id -> dialog.dismiss() }

        val delDialog = builder.create()
        delDialog.show()
    }

	private fun deleteTrans(voucherNo: String) {
		if (dh.isVoucherAlreadySettled(voucherNo)) {
			Toast.makeText(this, dh.getSerialVoucherNo(voucherNo) + ": " + getString(R.string.voucher_cant_edited_already_settled),
					Toast.LENGTH_LONG).show()
		} else {
			try {
				dh.deleteVoucherFromUI(voucherNo)
			} catch (e: Exception) {
				e.printStackTrace()
				Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
				return
			}
			Toast.makeText(this, getString(R.string.deleted_successfuly), Toast.LENGTH_SHORT).show()
			finish()
			// Notify listeners that the voucher was deleted
			val intent = Intent("TransactionEvent")
			intent.putExtra("event", "delete_voucher")
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
		}
	}

	private fun sendInvoice(voucherNo: String, exportPdf: Boolean, printReport: Boolean) {
		val intent = Intent(this, DisplayInvoicePurchaseActivity::class.java)
		val eventValue = HashMap<String, String>()
		intent.putExtra("voucher_no", voucherNo)
		intent.putExtra("voucher_type", voucherType)
		intent.putExtra("export_pdf", exportPdf)
		intent.putExtra("print_report", printReport)

		if(exportPdf) {
			startActivityForResult(intent, EXPORT_VOUCHER_PDF)
			eventValue["List_Icon"] = "export_pdf"
		} else if(printReport) {
			startActivityForResult(intent, PRINT_REPORT)
			eventValue["List_Icon"] = "print_report"
		} else {
			startActivity(intent)
			eventValue["List_Icon"] = "view_report"
		}
		FlurryAgent.logEvent("Transactions", eventValue)
		// Mix panel track
		MixPanelUtils.track(this, "Transactions", eventValue)
	}
	
	private fun disableView() {
		// Lock voucher No. field
		binding.etInvoiceNo.isEnabled = false
        binding.etInvoiceNo.setTextColor(ContextCompat.getColor(this, R.color.grey))
		// Lock date fields
		binding.etVchDate.isEnabled = false
		binding.etVchDate.setTextColor(ContextCompat.getColor(this, R.color.grey))
		binding.etDueDate.isEnabled = false
		binding.etDueDate.setTextColor(ContextCompat.getColor(this, R.color.grey))
		// Hide Purchase Order No. field when empty, otherwise lock it
		if(binding.etPurchaseOrderNo.text.toString().trim().isEmpty()) {
			binding.tvPoNo.visibility = View.GONE
			binding.etPurchaseOrderNo.visibility = View.GONE
		} else {
            binding.etPurchaseOrderNo.isEnabled = false
			binding.etPurchaseOrderNo.setTextColor(ContextCompat.getColor(this, R.color.grey))
		}
		binding.cbRoundOff.buttonDrawable = ColorDrawable(Color.TRANSPARENT)
        binding.cbRoundOff.isEnabled = false
		// Hide "Item" or "Service" and "add logo", stop picking a client
		binding.llAddItem.visibility = View.GONE
		binding.linearAddClient.setOnClickListener(null)
		binding.btnAddLogo.visibility = View.GONE
		// Hide toggle button and lock Recvd Amt
		binding.btRcvdInto.visibility = View.GONE
        binding.etRcvdAmt.isEnabled = false
		binding.etRcvdAmt.setTextColor(ContextCompat.getColor(this, R.color.grey))
		binding.tvPaidAmtLabel.setTextColor(ContextCompat.getColor(this, R.color.grey))
		// Narration view
		if(binding.narration.text.toString().trim().isEmpty()) {
			binding.tilNarration.visibility = View.GONE
		} else {
            binding.narration.isEnabled = false
			binding.narration.setTextColor(ContextCompat.getColor(this, R.color.grey))
            binding.narration.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
		}
		
		if(voucherView) {
            val type = dh.getAccountType(binding.tvClientName.text.toString().trim())
			if (type == getString(R.string.group_cash) || type == getString(R.string.group_bank)) {
                binding.llTotalDueAmt.visibility = View.GONE
			} else {
                binding.llTotalDueAmt.visibility = View.VISIBLE
			}
		}
    }

	private fun saveLogo(dbName: String) {
		try {
			if (glLogoPath != null) {
				val file = File(BKConstants.getBKDirectoryPath(dbName), "logo")
				if (File(glLogoPath!!).exists()) {
					BKConstants.copyFile(File(glLogoPath!!), file)
				}
				dh.updateCompanyLogo(glLogoPath!!)
			}
		} catch (e: IOException) {
			e.printStackTrace()
		}
	}
	
	private fun fetchPurchaseItemDetails(fetchID : String) {
		// purchase item details
		var deSp1: String?
		dh.db.query("purchases", arrayOf("item", "units", "cost_per_unit", "ifnull(discount,'')", "ifnull(scheme_name,'')", "desc",
				"ifnull(w_name,'"+ getString(R.string.main_location) +"')", "ifnull(mrp,'')", "ifnull(batch,'') batch", "ifnull(brand,'') brand", "ifnull(mfg_date,'') mfg_date",
				"ifnull(exp_date,'') exp_date", "ifnull(weight,0) weight", "ifnull(height,0) height", "ifnull(count,0) count"), "v_id=?", arrayOf(fetchID), null, null, null, null).use { cursor ->
			if (cursor.moveToFirst()) {
				do {
					val item = cursor.getString(cursor.getColumnIndex("item"))
					val units = cursor.getString(cursor.getColumnIndex("units"))
					var deSp = cursor.getString(cursor.getColumnIndex("desc"))
					// "0" means the line has no own description; use the item's one
					if (deSp != null && deSp == "0") {
						deSp = dh.getItemDescription(item)
					}
					val itemServiceModel = ItemServiceModel()
					itemServiceModel.itemServiceName = item
					itemServiceModel.description = deSp
					itemServiceModel.quantity = units
					deSp1 = cursor.getString(cursor.getColumnIndex("cost_per_unit"))
					itemServiceModel.rate = nf!!.format(getValue(deSp1!!, false))
					itemServiceModel.discount = cursor.getString(3)
					itemServiceModel.tax = cursor.getString(4)
					val amt = getValue(units!!, true) * getValue(deSp1!!, false)
					itemServiceModel.total = nf!!.format(amt)
					itemDetails!!.add(itemServiceModel)
				} while (cursor.moveToNext())
			}
		}
		// service details
		dh.db.query("service_sales", arrayOf("service", "units", "rate_per_unit", "ifnull(discount,'')", "ifnull(scheme_name,'')",
				"desc", "ifnull(mrp,'')"), "v_id=?", arrayOf(fetchID), null, null, null, null).use { cursor ->
			if (cursor.moveToFirst()) {
				do {
					val service = cursor.getString(cursor.getColumnIndex("service"))
					val units = cursor.getString(cursor.getColumnIndex("units"))
					var deSp = cursor.getString(cursor.getColumnIndex("desc"))
					// "0" means the line has no own description; use the service's one
					if (deSp != null && deSp == "0") {
						deSp = dh.getServiceDescription(cursor.getString(cursor.getColumnIndex("service")))
					}
					val itemServiceModel = ItemServiceModel()
					itemServiceModel.itemServiceName = service
					itemServiceModel.description = deSp
					itemServiceModel.quantity = units
					deSp1 = cursor.getString(cursor.getColumnIndex("rate_per_unit"))
					itemServiceModel.rate = nf!!.format(getValue(deSp1!!, false))
					itemServiceModel.discount = cursor.getString(3)
					itemServiceModel.tax = cursor.getString(4)
					val amt = getValue(units!!, true) * getValue(deSp1!!, false)
					itemServiceModel.total = nf!!.format(amt)
					itemDetails!!.add(itemServiceModel)
				} while (cursor.moveToNext())
			}
		}
	}

	// Task which is responsible for saving the invoice data in background
	@SuppressLint("StaticFieldLeak")
	inner class SaveInvoiceTask : AsyncTask<Void, Void, Void>() {
		internal var dueDate: String? = null
		private val dialog = ProgressDialog(this@CreateInvoicePurchaseActivity)
		private var vchCreationSuccess: Boolean = false
		
		override fun onPreExecute() {
			super.onPreExecute()
			dialog.setMessage(getString(R.string.in_progress))
			dialog.setCancelable(false)
			dialog.show()
		}
	        /**
         * All writes sit between beginTransactionNonExclusive and endTransaction. They are
         * committed together, or rolled back together when an exception skips
         * setTransactionSuccessful. Always returns null; the outcome is reported through toastList
         * and vchCreationSuccess.
         */
        override fun doInBackground(vararg voids: Void?): Void? {
            // Despite its name this holds the voucher date field converted by dateNormalToSqlite;
            // it is the date given to insert_voucher and to every scheme entry.
            val mStringDueDate: String = dh.dateNormalToSqlite(binding.etVchDate.text.toString()
            )
            //executing as transaction
            dh.db.beginTransactionNonExclusive()
            try {
                val mStringFilterSQLDate: Int
                val vNumberToSearchForTimStamp: String
                // Editing replaces rather than updates. The old tax, consolidated and voucher rows
                // are deleted inside this transaction, so a later failure restores them. The
                // timestamp is read before the deletes so the new voucher keeps the old one's
                // place.
                if (editVoucherNo != null) {
                    vNumberToSearchForTimStamp = editVoucherNo!!
                    // The stored type of the edited voucher, not the current voucherType, decides
                    // which delete routine runs.
                    val voucherOfEditVoucher = dh.getVoucherType(editVoucherNo)

                    mStringFilterSQLDate =
                        dh.getVoucherTimeStamp(vNumberToSearchForTimStamp)
                    dh.deleteFromVoucherTaxTable(editVoucherNo)
                    dh.deleteFromConsolidatedVoucherTable(editVoucherNo)
                    if (voucherOfEditVoucher == getString(R.string.v_type_sales)) {
                        dh.deleteSalesVoucher(editVoucherNo, false, false)
                    } else dh.deletePurchaseVoucher(editVoucherNo, false)
                } else mStringFilterSQLDate = BKConstants.getUnixEpochTimeStamp()


                val mStringDebitAccountName: String
                val mStringCreditAccountName: String
                val voucherTypeName: String

                // Sales debit the client and credit the first account of the sales group;
                // purchases credit the client and debit the first account of the purchases group.
                // getGroupList must return at least one account, or indexing [0] throws and the
                // whole save rolls back.
                if (voucherType!!.equals(getString(R.string.v_type_sales), ignoreCase = false)) {
                    mStringDebitAccountName = binding.tvClientName.text.toString().trim { it <= ' ' }
                    mStringCreditAccountName = dh.getGroupList(
                        arrayOf(
                            getString(R.string.group_sales)
                        )
                    )[0]
                    voucherTypeName = getString(R.string.v_type_sales)
                } else {
                    mStringCreditAccountName = binding.tvClientName.text
                        .toString().trim { it <= ' ' }
                    mStringDebitAccountName = dh.getGroupList(
                        arrayOf(getString(R.string.group_purchases))
                    )[0]
                    voucherTypeName = getString(R.string.v_type_purchase)
                }

                val gstInvoiceType: Short
                val gstStateCode: String?
                //setting invoice type
                if (dh.isGst()) {
                    // gstInvTypeLocal picks local or interstate. The state code always comes from
                    // the client, whichever side it is on. Non-GST books store -1 and an empty
                    // state code.
                    if (gstInvTypeLocal)
                        gstInvoiceType = BKConstants.GST_INVOICE_TYPE_LOCAL
                    else
                        gstInvoiceType = BKConstants.GST_INVOICE_TYPE_INTERSTATE

                    gstStateCode = if (voucherType!!.equals(
                            getString(R.string.v_type_sales), ignoreCase = false)
                    )
                        getPartyStateName(mStringDebitAccountName)
                    else getPartyStateName(mStringCreditAccountName)
                } else {
                    gstInvoiceType = -1
                    gstStateCode = ""
                }

                //inserting main voucher
                val row: Long = dh.insert_voucher(
                    mStringDebitAccountName,
                    mStringCreditAccountName,
                    totalAmount,
                    mStringDueDate,
                    binding.narration.text
                        .toString().trim { it <= ' ' },
                    voucherTypeName,
                    binding.etInvoiceNo.text.toString().trim { it <= ' ' },
                    0,
                    binding.etPurchaseOrderNo.text.toString().trim { it <= ' ' },
                    "",
                    "",
                    "",
                    "",
                    0,
                    gstInvoiceType.toInt(),
                    gstStateCode,
                    null,
                    0,
                    "",
                    "",
                    "",
                    0.0,
                    0.0,
                    mStringFilterSQLDate,
                    "",
                    "",
                    "",
                    0.0,
                    0.0,
                    null,
                    null,
                    null,
                    null,
                    0,
                    "",
                    null,
                    0.0,
                    0.0,
                    0.0,
                    0.0,
                    null,
                    null
                )
                // Everything below needs a positive row id; vid is then taken as the highest
                // voucher id, so the code relies on the insert just made being the newest voucher.
                if (row > 0) {
                    val vid = dh.maxVoucherId
                    newVid = vid

                    if (voucherType!!.equals(
                            getString(R.string.v_type_sales), ignoreCase = false)
                    ) {
                        // Inventory is posted before the tax totals. Only new sales vouchers,
                        // where editVoucherNo is null, get a row in the additional table, written
                        // with 0.
                        inventorySalesAdd()
                        if (editVoucherNo == null)
                            dh.insertIntoVoucherAdditionalTable(newVid, 0)
                    } else inventoryPurchasesAdd()


                    var itemWiseTaxAmount: Double
                    var discountAmount: Double = 0.0
                    var itemDiscount: String
                    var itemTax: String
                    var itemQuantity: String
                    var itemRate: String


                    // Tax total per scheme name, kept in first-seen order, which is the order the
                    // scheme entries are written later.
                    val totalTaxWiseSchemeAmount: MutableMap<String, Double> = LinkedHashMap()
                    var totalTaxAmount: Double = 0.0
                    var totalDiscountAmount: Double = 0.0


                    // schemeCreated and listOfSchemeAmountsforEachItems grow together, one entry
                    // per tax amount, so index i in one matches index i in the other. A scheme
                    // name repeats once for each item that uses it.
                    val schemeCreated: MutableList<String> = ArrayList()
                    val listOfSchemeAmountsforEachItems: MutableList<Double> = ArrayList()
                    itemDetails!!.let {
                        for (t in 0 until it.size) {
                            //getting item discount, tax, quantity and rate
                            itemDiscount = it[t].discount!!
                            itemTax = it[t].tax!!
                            itemQuantity = it[t].quantity!!
                            itemRate = it[t].rate!!

                            // The discount is a percentage of the line amount, not an absolute
                            // value.
                            discountAmount = getValue(itemDiscount, false)

                            val itemTaxPercentage: Double =
                                if (itemTax.isEmpty()) 0.0 else dh.getTaxPercentage(itemTax)

                            // Lines without a quantity or rate add no tax and no discount.
                            // Example: quantity 2, rate 100, discount 10 and tax 18 give an amount
                            // of 200, a discount of 20 and a tax of 0.18 × 180 = 32.4.
                            if (itemQuantity.isEmpty() || itemRate.isEmpty()) {
                                itemWiseTaxAmount = 0.0
                            } else {
                                //getting item amount and its discount
                                val itemWiseAmount = getValue(itemQuantity, true) *
                                        getValue(itemRate, false)
                                val itemDiscountAmount = (discountAmount / 100) * itemWiseAmount

                                //getting item tax amount on the discounted amount
                                itemWiseTaxAmount =
                                    (itemTaxPercentage / 100) * (itemWiseAmount - itemDiscountAmount)
                                totalDiscountAmount += itemDiscountAmount
                            }

                            var itemAddtlCessAmount: Double = 0.0
                            // Additional cess applies only under GST and only to items that are
                            // not services; it is a per-quantity amount added to cess schemes
                            // below.
                            if (dh.isGst()) {
                                itemAddtlCessAmount =
                                    if (!dh.itemIsService(it[t].itemServiceName))
                                        dh.returnAdditionalCessForItem(it[t].itemServiceName)
                                    else 0.0
                            }
                            var schemeName: String
                            var schemePercentage: Double
                            var schmeAmount: Double

                            //querying all schemes associated with this account
                            if (itemWiseTaxAmount != 0.0) {
                                // An itemTax name that has no account of its own is treated as a
                                // tax group and split into its component schemes.
                                if (!dh.accountExists(itemTax)) {
                                    //if itemTax is group of schemes
                                    val componentTax: Cursor = dh.getTaxGroupComponents(itemTax)
                                    if (componentTax.moveToFirst()) {
                                        do {
                                            //getting scheme name, percentage
                                            schemeName = componentTax.getString(
                                                componentTax.getColumnIndex("scheme_name"))
                                            schemePercentage = componentTax.getDouble(
                                                componentTax.getColumnIndex("percentage"))

                                            // Each component gets the group tax in proportion to
                                            // its own rate. With an 18 percent group made of two 9
                                            // percent schemes and a tax of 32.4, each gets 9 ×
                                            // 32.4 / 18 = 16.2, rounded to noOfDecimal. A zero
                                            // group rate gives zero and avoids dividing by zero.
                                            val taxPercentage = dh.getTaxPercentage(itemTax)
                                            var impliedComponentTaxPercent = 0.0
                                            if (taxPercentage == 0.0)
                                                impliedComponentTaxPercent = 0.0
                                            else {
                                                impliedComponentTaxPercent =
                                                    BKConstants.roundDouble((schemePercentage *
                                                            itemWiseTaxAmount
                                                            / taxPercentage),
                                                        noOfDecimal)

                                            }
                                            //getting share of component of total tax
                                            schmeAmount = impliedComponentTaxPercent
                                            listOfSchemeAmountsforEachItems.add(schmeAmount)
                                            //starting the total of a new scheme at zero
                                            if (!schemeCreated.contains(schemeName))
                                                // Setting zero only when the scheme is first seen
                                                // keeps amounts already put into it, including
                                                // earlier cess.
                                                totalTaxWiseSchemeAmount[schemeName] = 0.0

                                            //recording the scheme of this amount
                                            schemeCreated.add(schemeName)
                                            //adding tax amount of each item
                                            totalTaxAmount += schmeAmount

                                            //cess schemes also carry the item's additional cess per quantity
                                            if (schemeName.lowercase(Locale.getDefault())
                                                    .contains("cess@")
                                            ) {
                                                // The cess amount goes straight into the map and the
                                                // total, outside the parallel lists, so the final
                                                // loop does not add it a second time. Example:
                                                // quantity 3 with an additional cess of 5 adds 15.
                                                val amt = getValue(itemQuantity, true) * itemAddtlCessAmount
                                                totalTaxWiseSchemeAmount[schemeName] =
                                                    totalTaxWiseSchemeAmount[schemeName]!! + amt
                                                totalTaxAmount += amt
                                            }
                                        } while (componentTax.moveToNext())
                                    }
                                    componentTax.close()
                                } else {
                                    //if itemTax is single tax account
                                    //adding tax amount of each item
                                    totalTaxAmount += itemWiseTaxAmount

                                    // A single tax account takes the whole line tax as one scheme,
                                    // named after the account.
                                    listOfSchemeAmountsforEachItems.add(itemWiseTaxAmount)
                                    //starting the total of a new scheme at zero
                                    if (!schemeCreated.contains(itemTax)) {
                                        totalTaxWiseSchemeAmount[itemTax] = 0.0
                                    }
                                    //recording the scheme of this amount
                                    schemeCreated.add(itemTax)
                                }
                            }
                        }

                        // Folds the parallel lists into the per-scheme totals only after every
                        // item is read, so every zero start is set before any amount is added.
                        // Example: CGST 16.2 from one item and 9 from another give CGST 25.2.
                        var counter = 0
                        for (schemeCreatedLoop in schemeCreated) {
                            totalTaxWiseSchemeAmount[schemeCreatedLoop] =
                                totalTaxWiseSchemeAmount[schemeCreatedLoop]!!.plus(
                                    listOfSchemeAmountsforEachItems[counter]
                                )
                            counter++
                        }
                    }


                    //adding round off
                    val roundOff = getValue(binding.tvRoundOff.text.toString().trim { it <= ' ' }, false)
                    // Round off is posted against the client for both types, always under the
                    // round_off_sale name; only the last flag differs, true for sales and false
                    // for purchases.
                    if (roundOff != 0.0) {
                        if (voucherType!!.equals(getString(R.string.v_type_sales), ignoreCase = false)) {
                            dh.handleOtherChargeAmount(vid, roundOff, mStringDebitAccountName
                                , getString(R.string.round_off_sale), true)
                        } else {
                            dh.handleOtherChargeAmount(vid, roundOff, mStringCreditAccountName
                                , getString(R.string.round_off_sale), false)
                        }
                    }

                    //add discount amount
                    if (totalDiscountAmount != 0.0) {
                        // The discount account is created under direct expenses for sales, or
                        // direct income for purchases, before handleDiscountAmount posts
                        // totalDiscountAmount. For sales the discount account is passed before the
                        // sales account; for purchases the purchases account is passed before the
                        // discount account.
                        if (voucherType!!.equals(getString(R.string.v_type_sales), ignoreCase = false)) {
                            dh.createAccount(
                                getString(R.string.discount_on_sale),
                                getString(R.string.group_direct_expenses),
                                0.0
                            )
                            dh.handleDiscountAmount(
                                vid,
                                totalDiscountAmount,
                                getString(R.string.discount_on_sale),
                                mStringCreditAccountName, true
                            )
                        } else {
                            dh.createAccount(
                                getString(R.string.discount_on_purchase),
                                getString(R.string.group_direct_income),
                                0.0
                            )
                            dh.handleDiscountAmount(
                                vid,
                                totalDiscountAmount,
                                mStringDebitAccountName,
                                getString(R.string.discount_on_purchase),
                                false
                            )
                        }
                    }

                    // Bill details are kept only when the debit is a debtor or the credit is a
                    // creditor. They use totalAmount and the due date field, not the voucher date.
                    if (dh.getAccountType(mStringDebitAccountName) == getString(R.string.group_debtors) ||
                        dh.getAccountType(mStringCreditAccountName) == getString(R.string.group_creaditors)
                    ) {
                        //bill wise

                        dh.insertBillDetails(
                            vid,
                            totalAmount,
                            dh.dateNormalToSqlite(
                                binding.etDueDate.text.toString()
                            )
                        )
                        dueDate = binding.etDueDate.text.toString()
                    }

                    // Records the voucher id with totalTaxAmount, which also includes the
                    // additional cess added to cess schemes.
                    dh.insertIntoAllVouchersTable(
                        vid.toString(),
                        true,
                        totalTaxAmount, false, false
                    )

                    //executing queries for tax shemes
                    for ((key, value) in totalTaxWiseSchemeAmount) {
                        // Sales post each scheme total from the client to the scheme; purchases
                        // post it from the scheme to the client. Both use the voucher date.
                        if (voucherType!!.equals(getString(R.string.v_type_sales), ignoreCase = false))
                            dh.insert_vouchers_all(vid, mStringDebitAccountName, key, value, mStringDueDate)
                        else dh.insert_vouchers_all(vid, key, mStringCreditAccountName, value, mStringDueDate)

                    }
                    // The edited voucher's number is updated only after all its new rows exist;
                    // new vouchers instead attach the document path to the highest voucher id.
                    if (editVoucherNo != null) {
                        dh.updateVoucherNumberAfterEdit(editVoucherNo)
                        dh.updateReferenceDoc(editVoucherNo, globalDocPath)
                        toastList.add(getString(R.string.voucher_altered))
                    } else {
                        //getting max voucher id and updating documents path in it
                        val voucherNumber = dh.maxVoucherId
                        dh.updateReferenceDoc(voucherNumber.toString(), globalDocPath)
                        // An order is passed to markOpenClosed only for a new voucher created from
                        // that order.
                        if (editOrderId != null) {
                            if (voucherType == getString(R.string.v_type_sales) ||
                                voucherType == getString(R.string.v_type_purchase)
                            ) {
                                dh.markOpenClosed(editOrderId, 1, false, dh)
                            }
                        }
                        toastList.add(getString(R.string.voucher_created))
                    }
                    vchCreationSuccess = true
                }
                // Marks the transaction for commit only when no earlier step threw and the voucher
                // row was written.
                if (row > 0) dh.db.setTransactionSuccessful()
            } catch (e: Exception) {
                // The exception skips setTransactionSuccessful, so endTransaction rolls back every
                // write, including the edit deletions, and the failure toast is queued.
                e.printStackTrace()
                toastList.add(getString(R.string.voucher_not_created))
            } finally {
                // Runs on every path, so the transaction is always ended on the same background
                // thread that began it.
                dh.db.endTransaction()
            }
            return null
        }


            override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            // Drains the queue from its head, so each message is shown once in the order it was
            // added and the list ends empty.
            while (!toastList.isEmpty()) {
                Toast.makeText(this@CreateInvoicePurchaseActivity, toastList.removeAt(0), Toast.LENGTH_SHORT).show()
            }
            if (vchCreationSuccess) {
                // Runs only for a new sales voucher (editVoucherNo is null) while the invoice
                // count is at most one, so edits and purchases never set the first-invoice
                // profile.
                if (dh.getInvoiceCount() <= 1 && editVoucherNo == null && voucherType == getString(R.string.v_type_sales)) {
                    NewUserEvent.setUserProfile(this@CreateInvoicePurchaseActivity, "numItems", itemDetails!!.size)
                    NewUserEvent.setUserProfile(this@CreateInvoicePurchaseActivity, "invoiceValue", totalAmount)
                    NewUserEvent.setUserProfile(this@CreateInvoicePurchaseActivity, "invoiceCurrency", currencySymbol!!)
                    NewUserEvent.setUserProfile(this@CreateInvoicePurchaseActivity, "customerName", binding.tvClientName.text.toString().trim())
                    // Received amount is the total minus what is still due, e.g. total 500 and due
                    // 200 gives 300.
                    NewUserEvent.setUserProfile(this@CreateInvoicePurchaseActivity, "rcvdAmount", totalAmount - totalDueAmount)
                    NewUserEvent.setUserProfile(this@CreateInvoicePurchaseActivity, "narration", binding.narration.text.toString().trim())

                    val bundle = Bundle()
                    bundle.putInt("numItems", itemDetails!!.size)
                    bundle.putDouble("invoiceValue", totalAmount)
                    bundle.putString("invoiceCurrency", currencySymbol!!)
                    bundle.putString("customerName", binding.tvClientName.text.toString().trim())
                    bundle.putDouble("rcvdAmount", totalAmount - totalDueAmount)
                    bundle.putString("narration", binding.narration.text.toString().trim())
                    NewUserEvent.track(this@CreateInvoicePurchaseActivity, "createFirstInvoiceSaved", bundle)
                    // Records in wallet preferences that the first invoice has been created.
                    Singleton.getWalletPreferences(this@CreateInvoicePurchaseActivity).setCreateFirstInvoiceStatus()
                }
                if (editVoucherNo == null && voucherType == getString(R.string.v_type_sales)) {
                    NewUserEvent.trackEventForAll(this@CreateInvoicePurchaseActivity, "createInvoiceSaved", null)
                    val bundle = Bundle()
                    // Falls back to zero items when itemDetails is null.
                    bundle.putInt("numItems", itemDetails?.size ?: 0)
                    NewUserEvent.trackEventForAll(this@CreateInvoicePurchaseActivity, "createInvoiceItemsSaved", bundle)
                } else if (editVoucherNo == null && voucherType == getString(R.string.v_type_purchase)) {
                    NewUserEvent.trackEventForAll(this@CreateInvoicePurchaseActivity, "createPurchaseSaved", null)
                }

                // The Boolean result is not checked, so later steps run whether or not this
                // succeeds.
                saveReceiptDetails()

                if (PermissionManager.checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this@CreateInvoicePurchaseActivity)) {
                    if (voucherType == getString(R.string.v_type_sales)) {
                        // An empty string is passed to getCmpFolderName when no
                        // "globalDatabaseName" is stored.
                        val db_name = BKConstants.getCmpFolderName(prefs!!.getString("globalDatabaseName", ""))
                        saveLogo(db_name)
                    }
                }
                // Fires only for a new purchase and only when voucherCount is zero.
                if (editVoucherNo == null && voucherType == getString(R.string.v_type_purchase) && voucherCount == 0) {
                    NewUserEvent.trackNew(this@CreateInvoicePurchaseActivity, "purchase_saved", null)
                }
                // RESULT_OK is set only when the caller asked for it through the "setResultBack"
                // extra.
                if (intent.getBooleanExtra("setResultBack", false)) {
                    setResult(Activity.RESULT_OK)
                }
                val intent_InvoiceCreated = Intent("TransactionEvent")
                if (editVoucherNo == null) {
                    intent_InvoiceCreated.putExtra("event", "create_voucher")
                } else {
                    intent_InvoiceCreated.putExtra("event", "edit_voucher")
                }
                // Listeners for "TransactionEvent" tell creates from edits through the "event"
                // extra.
                LocalBroadcastManager.getInstance(this@CreateInvoicePurchaseActivity).sendBroadcast(intent_InvoiceCreated)
                val handler = Handler()
                // Relaunches after a 100 ms delay, which comes after the broadcast has been sent.
                handler.postDelayed({
                    val intent = intent
                    if (editVoucherNo == null)
                        // A new voucher's number comes from newVid as a string, while an edit
                        // reuses editVoucherNo.
                        intent.putExtra("voucher_no", newVid.toString())
                    else
                        intent.putExtra("voucher_no", editVoucherNo)
                    intent.putExtra("voucher_view", true)
                    // Overwrites any incoming "order_no" with null so the view does not carry an
                    // order number.
                    intent.putExtra("order_no", null as String?)
                    startActivity(intent)
                    // Finishing removes the editing screen, leaving the relaunched view in its
                    // place.
                    finish()
                }, 100)
            }
        }
    }
	private fun startAnimation(accountLayoutAnimation: Boolean, itemServiceAnimation: Boolean) {
		val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
		alphaAnimation.duration = 500
		alphaAnimation.startOffset = 20
		alphaAnimation.repeatMode = Animation.REVERSE
		alphaAnimation.repeatCount = Animation.INFINITE

		// Add button & Edit Text Animation
		if(accountLayoutAnimation) {
			binding.tvAddClient.startAnimation(alphaAnimation)
		} else if(itemServiceAnimation) {
			if(itemDetails!!.size > 0) {
				binding.btnAddItem.clearAnimation()
			} else {
				binding.btnAddItem.startAnimation(alphaAnimation)
			}
		}
	}
	fun cancelAnimation(accountLayoutAnimation: Boolean, itemServiceAnimation: Boolean) {
		if(accountLayoutAnimation) {
			binding.tvAddClient.clearAnimation()
		} else if(itemServiceAnimation) {
			if(itemDetails!!.size > 0) {
				binding.btnAddItem.clearAnimation()
			} else {
				startAnimation(false, true)
			}
		}
	}
	fun containSpecialCharacters(vchNo: String): Boolean {
		val specialCharacters = arrayOf("'", "`", "\$\$", "\$&", "\"")
		for (specialCharacter in specialCharacters) {
			if(vchNo.contains(specialCharacter)) return true
		}
		return false
	}
}
