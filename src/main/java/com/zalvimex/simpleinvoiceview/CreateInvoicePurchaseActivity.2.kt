/*
 * Builds the screen for creating, editing or viewing a sales invoice or a purchase voucher, all
 * inside a single onCreate. The intent extras choose the mode and the voucher type. Formatting
 * preferences build the amount formatter nf, which every rate, total and receipt amount then
 * passes through. Line rows are read from stored order or voucher tables into itemDetails, and
 * that same list is wrapped by the adapter, so the loading loops, the remove dialog and
 * computeValue all work on one shared list. In view mode the screen also shows payment status and
 * a receipt list, and the listeners that recompute totals are attached only after the stored
 * values are written.
 */
package com.zalvimex.simpleinvoiceview

import android.Manifest
import android.app.AlertDialog
import android.app.FragmentManager
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.PermissionsBaseActivity
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.adapter.ItemServiceDetailsAdapter
import com.zalvimex.adapter.ReceiptListAdapter
import com.zalvimex.customdatepicker.Keys
import com.zalvimex.databinding.ActivityCreateInvoiceBinding
import com.zalvimex.helper.MixPanelUtils
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.helper.PermissionManager
import com.zalvimex.model.ItemServiceModel
import com.zalvimex.model.ReceiptModel
import com.flurry.android.FlurryAgent
import java.text.NumberFormat
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The mode comes from the extras: no voucher_no means create, voucher_no with voucher_view false
 * means edit, and voucher_no with voucher_view true means read-only view. The activity also serves
 * as the click listener for the screen's buttons.
 */
class CreateInvoicePurchaseActivity : PermissionsBaseActivity(), View.OnClickListener {
    private lateinit var binding: ActivityCreateInvoiceBinding
    private lateinit var dh: DataHelper
    /**
     * Id of the stored voucher being edited or viewed. It is also parsed with toInt for the
     * due-date, status and receipt lookups, so it must hold a number when set.
     */
    private var editVoucherNo: String? = null
    /**
     * Order number from the order_no extra. When present, its header and lines prefill the form,
     * and it is parsed with toInt for the line query.
     */
    private var editOrderId: String? = null
    /**
     * Request code passed to startActivityForResult when a receipt row is opened for editing.
     */
    private val EDIT_RECEIPT = 0
    /**
     * Compared case-sensitively against the type strings. Anything not equal to the sales string
     * gets the purchase title, but the purchase labels need an exact purchase match.
     */
    private var voucherType: String? = null
    private var prefs: SharedPreferences? = null
    /**
     * True only in read-only view. It turns on the status and receipt section, blocks row edits
     * and triggers disableView at the end of onCreate.
     */
    private var voucherView = false
    private var currencySymbol: String? = null
    private var noOfDecimal: String? = null
    /**
     * Amount formatter built in onCreate from the currency-format and decimal preferences.
     */
    private var nf: NumberFormat? = null
    /**
     * Quantity formatter built right after nf from the same language and country parts.
     */
    private var nfQty: NumberFormat? = null
    /**
     * Line rows shown in the list. They are filled from the order or voucher before the adapter is
     * built around this same list, so removals made here are what the adapter displays.
     */
    private var itemDetails: ArrayList<ItemServiceModel>? = null
    /**
     * Receives the item and service list delivered by the fetchItemService callback through
     * setItemServiceDetails.
     */
    private var itemServiceDetails: ArrayList<HashMap<String, Any>>? = null
    /**
     * Written from an IO coroutine at the end of onCreate, so it stays 0 until that query
     * finishes.
     */
    private var voucherCount = 0
    /**
     * Path of the document attached to the voucher, read once in the edit or view branch.
     */
    private var globalDocPath: String? = null

    /**
     * True for a local GST invoice and false for an interstate one. It is set from the stored
     * invoice type, or cleared by order lines whose tax scheme starts with IGST@.
     */
    private var gstInvTypeLocal = false

    /**
     * Listener for the received-amount field. It is attached only after any stored received amount
     * has been written, so that initial text never reaches it.
     */
    private var receivedAmtWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {}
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
                        "+" + Singleton.getWalletPreferences(this@CreateInvoicePurchaseActivity).walletBalance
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
                    setItemServiceDetails(itemServicelist)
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
                if(gstInvoiceType == BKConstants.GST_INVOICE_TYPE_LOCAL) {
                    gstInvTypeLocal = true
                }
                else if (gstInvoiceType == BKConstants.GST_INVOICE_TYPE_INTERSTATE) {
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
                                override fun onItemClick(receiptId: String) {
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
        }
        // Nested scrolling is off so the line list scrolls with the form.
        binding.run {
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.layoutManager = LinearLayoutManager(this@CreateInvoicePurchaseActivity)
        }
        // The adapter wraps the same itemDetails list filled above. A row tap does nothing in view
        // mode. Otherwise a dialog offers remove, which deletes that position, refreshes the list,
        // recomputes and animates, or edit.
        setItemServiceDetailsAdapter(ItemServiceDetailsAdapter(this@CreateInvoicePurchaseActivity, itemDetails!!,
            object : ItemServiceDetailsAdapter.Callback {
                override fun onItemClick(position: Int, itemServiceModel: ItemServiceModel) {
                    if (voucherView) return
                    val builder = AlertDialog.Builder(this@CreateInvoicePurchaseActivity)
                    builder.setMessage(getString(R.string.edit_remove_line))
                    builder.setNegativeButton(getString(R.string.remove)) { _, _ ->
                        itemDetails!!.removeAt(position)
                        getItemServiceDetailsAdapter().notifyDataSetChanged()
                        computeValue()
                        startAnimation(startAccountAnimation = false,
                            startItemAnimation = true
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
        )
        binding.run {
            recyclerView.adapter = getItemServiceDetailsAdapter()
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
}
