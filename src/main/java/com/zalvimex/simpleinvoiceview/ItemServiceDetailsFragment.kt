/*
 * Collects one line item for an invoice, purchase or estimate in a full-screen dialog: the item or
 * service name, description, quantity, rate, discount percent and tax account. onCreateDialog
 * opens the database, reads the arguments and preferences to build the number formats, fills the
 * tax spinner, reloads an existing line in edit mode, then wires the name autocomplete. Edits to
 * quantity, rate or discount, or a new tax selection, run setTotalAmountToView, which calls
 * computeTotalValue and getValue and asks dh for tax and cess. Picking a name fills the rate,
 * discount, description and tax from dh. Saving validates the fields, may insert a new item, then
 * writes the line into the host activity's itemDetails and has the host recompute. At most one of
 * ctxt and ctxtEst is assigned, so every use first checks the activity type.
 */
package com.zalvimex.simpleinvoiceview

import android.app.ActionBar
import android.app.Activity
import android.app.Dialog
import android.app.DialogFragment
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import android.widget.Toast
import com.zalvimex.BKConstants
import com.zalvimex.CreateTaxAccount
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.adapter.ItemListAdapter
import com.zalvimex.customdatepicker.Keys
import com.zalvimex.databinding.ItemServiceDetailsDialogBinding
import com.zalvimex.helper.MixPanelUtils
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.model.ItemServiceModel
import com.flurry.android.FlurryAgent
import java.text.NumberFormat
import java.text.ParseException
import java.util.Calendar
import java.util.Locale

/**
 * Needs arguments, because onCreateDialog reads PARAM_EDIT with a non-null assertion. It also acts
 * as the click listener for the save and close buttons.
 */
class ItemServiceDetailsFragment : DialogFragment(), View.OnClickListener {
    private lateinit var binding: ItemServiceDetailsDialogBinding
    /**
     * Created in initializeDatabase and closed in onDestroy. Every lookup, price, tax and insert
     * goes through it.
     */
    private lateinit var dh: DataHelper
    private val CHOOSE_ITEM = 1
    /**
     * Request code used when the spinner's create-new entry launches CreateTaxAccount.
     * onActivityResult matches it and reloads the spinner on RESULT_OK.
     */
    private val CREATE_TAX_ACCOUNT = 2
    /**
     * Only the field that matches the host activity's type is assigned. Reading the other one
     * throws UninitializedPropertyAccessException, which is why each access is inside an `is`
     * check.
     */
    private lateinit var ctxt: CreateInvoicePurchaseActivity
    private lateinit var ctxtEst: CreateEstimateActivity
    /**
     * Gets exactly noOfDecimal fraction digits and no grouping. It parses and formats rates and
     * totals.
     */
    internal var nf: NumberFormat? = null
    /**
     * Used by getValue only when its qty flag is true, so quantities can carry a different
     * precision from amounts.
     */
    internal var nfQty: NumberFormat? = null
    private var vchType: String? = null
    /**
     * Kept as text because computeTaxValueFromSubtotal takes it that way. It is parsed with toInt
     * to set nf's digit limits.
     */
    private lateinit var noOfDecimal: String
    private var currencySymbol: String? = "$"
    /**
     * The spinner adapter holds this same list. fetchTaxAccounts therefore refills it in place,
     * with a placeholder at index 0 and the create-new entry at the end.
     */
    internal var listTaxAcc: MutableList<String> = ArrayList()
    /**
     * Passed to every previous-price lookup, so suggested rates depend on the account the line is
     * for.
     */
    private var accName: String? = null
    /**
     * When true, saving replaces the entry at PARAM_POSITION instead of appending a new one.
     */
    private var isItemServiceInEditMode = false

    var dialogView: Dialog? = null

    /**
     * The order of steps matters. dh must exist before fetchTaxAccounts, and ctxt must be assigned
     * before fetchTaxAccounts reads gstInvTypeLocal. The spinner adapter must be installed before
     * setDefaultTaxAccount casts and searches it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialogView = super.onCreateDialog(savedInstanceState)
        // requestFeature has to run before setContentView, which the next lines call.
        dialogView!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)

        val inflater = LayoutInflater.from(activity)
        binding = ItemServiceDetailsDialogBinding.inflate(inflater, null, false)
        dialogView!!.setContentView(binding.root)

        //initialize Db
        initializeDatabase()

        // vchType later decides which previous-price query chooseItemResult runs.
        val arg = arguments
        if (arg != null) {
            vchType = arg.getString(Keys.PARAM_VCH_TYPE)
            accName = arg.getString(Keys.PARAM_ACC_NAME)
        }

        if (activity is CreateInvoicePurchaseActivity) {
            ctxt = activity as CreateInvoicePurchaseActivity
        } else if (activity is CreateEstimateActivity) {
            ctxtEst = activity as CreateEstimateActivity
        }

        //to get currency symbol
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(activity)
        val taxAmountLabel = sharedPref.getString(
            "taxAmountHeadingPref",
            getString(R.string.tax)
        )
        currencySymbol = sharedPref.getString("currencySymbolPref", "$")

        noOfDecimal = sharedPref.getString("noOfDecimalPref", "2").toString()

        //Set format for numbers
        val userLocaleString = sharedPref.getString("currencyFormatPref", "en_US")
        // The preference must hold language and country joined by an underscore, because index 1
        // is read unconditionally. For example, "en_US" splits into "en" and "US".
        val localeArray =
            userLocaleString!!.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val userLocale = Locale(localeArray[0], localeArray[1])
        nf = NumberFormat.getNumberInstance(userLocale)
        nf!!.minimumFractionDigits = noOfDecimal.toInt()
        nf!!.maximumFractionDigits = noOfDecimal.toInt()
        nf!!.isGroupingUsed = false

        // Built from the same locale parts. Its digit settings come from BKConstants; only
        // grouping is switched off here.
        nfQty = BKConstants.numberFormatQty(sharedPref, localeArray)
        nfQty!!.isGroupingUsed = false

        fetchTaxAccounts()

        binding.tvTaxLabel.text = taxAmountLabel
        binding.btSave.setOnClickListener(this)
        binding.btClose.setOnClickListener(this)
        // These watchers are attached before the edit-mode setText calls, so reloading a stored
        // line triggers recalculation of the total.
        binding.etItemQuantity.addTextChangedListener(textWatcher)
        binding.etItemRate.addTextChangedListener(textWatcher)
        binding.etDiscount.addTextChangedListener(textWatcher)

        // Read again with the same key when saving, to choose between replacing and appending.
        isItemServiceInEditMode = arguments!!.getBoolean(Keys.PARAM_EDIT, false)
        if (isItemServiceInEditMode) {
            // Index into the host's itemDetails. The same index is reused by saveItemDetails to
            // replace the entry.
            val pos = arguments!!.getInt(Keys.PARAM_POSITION)
            val itemServiceDetails = if (activity is CreateInvoicePurchaseActivity) {
                ctxt.itemDetails!!.get(pos)
            } else {
                ctxtEst.itemDetails!!.get(pos)
            }
            binding.aucItemName.setText(itemServiceDetails.itemServiceName)
            binding.etItemDescription.setText(itemServiceDetails.description)
            binding.etItemQuantity.setText(itemServiceDetails.quantity)
            binding.etItemRate.setText(itemServiceDetails.rate)
            binding.etDiscount.setText(itemServiceDetails.discount)
            setDefaultTaxAccount(itemServiceDetails.tax)
            // Overwrites the total that the text watchers computed while the fields above were
            // being filled, so the stored value is what is shown.
            binding.tvItemTotal.text = itemServiceDetails.total
        } else {
            binding.aucItemName.requestFocus()
        }
        // Runs in both modes. It focuses the name field and raises the keyboard even when an
        // existing line is edited.
        manageAutoSearchItemView()

        return dialogView!!
    }

    /**
     * Shared by the quantity, rate and discount fields. Any change to them recomputes the
     * displayed total.
     */
    var textWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            setTotalAmountToView()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable) {
        }
    }

    fun setTotalAmountToView() {
        val qty = binding.etItemQuantity.text.toString().trim { it <= ' ' }
        val rate = binding.etItemRate.text.toString().trim { it <= ' ' }
        val discount = binding.etDiscount.text.toString().trim { it <= ' ' }
        val tax = taxAccountName
        val itemName = binding.aucItemName.text.toString().trim { it <= ' ' }
        val value = java.lang.Double.valueOf(
            computeTotalValue(
                qty,
                rate,
                discount,
                tax,
                itemName
            )[2]
        )

        // Example: a total of 18.0 with "$" and two decimals shows "$ 18.00".
        binding.tvItemTotal.text = this.currencySymbol + " " + nf!!.format(getValue(value.toString(), false))
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.bt_save) {
            saveItemDetails()
        } else if (v?.id == R.id.bt_close) {
            // Hides the keyboard using the name field's window token before the dialog goes away.
            dismissKeyboard(binding.aucItemName)
            dismissDialog()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == CHOOSE_ITEM) {
            if (resultCode == Activity.RESULT_OK) {
                // The result carries an ItemServiceModel under "item_details". Its fields fill the
                // form in the same order that a manual choice uses.
                val itemServiceDetails =
                    data!!.getParcelableExtra<ItemServiceModel>("item_details")
                binding.aucItemName.setText(itemServiceDetails?.itemServiceName)
                binding.etItemDescription.setText(itemServiceDetails?.description)
                // Only non-service names get a suggested rate: element 0 of the previous sale
                // price, cast to Double.
                if (!dh.itemIsService(itemServiceDetails?.itemServiceName)) {
                    binding.etItemRate.setText(
                        (dh.getPreviousSalePriceGivenItemName(itemServiceDetails?.itemServiceName, accName)[0] as Double).toString()
                    )
                }
                setDefaultTaxAccount(itemServiceDetails?.tax)
                val disc = dh.getDefaultDiscountOfItem(itemServiceDetails?.itemServiceName)
                binding.etDiscount.setText(disc.toString())
                binding.etItemQuantity.requestFocus()
                showKeyboard()

            } else {
                // If the pick was cancelled and no name was ever chosen, the whole dialog closes
                // instead of leaving an empty form.
                val itemService = binding.aucItemName.text.toString().trim { it <= ' ' }
                if (itemService.isEmpty() || itemService == getString(R.string.choose)) {
                    dismissKeyboard(binding.aucItemName)
                    dismissDialog()
                }
            }
        } else if (requestCode == CREATE_TAX_ACCOUNT) {
            if (resultCode == Activity.RESULT_OK) {
                // Reloads the list so the new account appears. The spinner was already reset to
                // the placeholder when the activity was launched.
                fetchTaxAccounts()
            }
        }
    }

    /**
     * For a GST invoice or purchase host, it swaps the scheme prefix to match the invoice kind. A
     * local invoice turns "IGST@18" into "GST@18", and an interstate one turns "GST@18" into
     * "IGST@18". It then selects the matching spinner entry. Estimate hosts skip the swap.
     */
    private fun setDefaultTaxAccount(schemeName: String?) {
        var schemeName = schemeName
        if (dh.isGst() && schemeName != null && schemeName.isNotEmpty() && activity is CreateInvoicePurchaseActivity) {
            if (ctxt.gstInvTypeLocal) {
                //local invoice: switch IGST tax account to GST
                if (schemeName.startsWith("IGST@")) {
                    schemeName = schemeName.replace("IGST@", "GST@")
                }
            }
            // The two checks cannot both apply. They test opposite values of gstInvTypeLocal, and
            // "IGST@..." does not start with "GST@".
            if (!ctxt.gstInvTypeLocal) {
                //interstate invoice: switch GST tax account to IGST
                if (schemeName.startsWith("GST@")) {
                    schemeName = schemeName.replace("GST@", "IGST@")
                }
            }
        }
        if (schemeName != null && schemeName.isNotEmpty()) {
            @Suppress("UNCHECKED_CAST")
            val adapter = binding.spinnerTaxAcc.adapter as ArrayAdapter<String>
            // The spinner label comes from dh.getTaxDetails and is matched by string equality
            // against the adapter's entries.
            val position = adapter.getPosition(dh.getTaxDetails(schemeName))
            binding.spinnerTaxAcc.setSelection(position)
        }
    }

    /**
     * Clears and refills listTaxAcc from dh according to the host type. It then installs a new
     * adapter and selection listener on every call, including after a tax account is created.
     */
    private fun fetchTaxAccounts() {
        if (listTaxAcc.size != 0) {
            listTaxAcc.clear()
        }
        if (activity is CreateInvoicePurchaseActivity) {
            val arrTaxAcc = dh.getTaxAccountDetailGivenTaxCategory(
                false,
                ctxt.gstInvTypeLocal
            )
            listTaxAcc.addAll(arrTaxAcc)
        } else {
            //activity is CreateEstimateActivity
            val arrTaxAcc = dh.getTaxAccountDetailGivenTaxCategory(true, false)
            listTaxAcc.addAll(arrTaxAcc)
        }
        // taxAccountName and saveItemDetails compare the selection against the placeholder string,
        // and the listener compares it against the create-new string.
        listTaxAcc.add(0, getString(R.string.select_tax_account))
        listTaxAcc.add(getString(R.string.create_new_tax_account))
        val adapterTaxAcc: ArrayAdapter<String> =
            object : ArrayAdapter<String>(activity!!, R.layout.simple_spinner, listTaxAcc) {
                override fun getDropDownView(
                    position: Int,
                    convertView: View?,
                    parent: ViewGroup
                ): View {
                    // Reuses a recycled row when the spinner offers one and inflates only when it
                    // does not.
                    var v: View? = convertView
                    if (v == null) {
                        val inflater =
                            context
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                        v = inflater.inflate(
                            R.layout.simple_spinner,
                            parent,
                            false
                        )
                    }

                    // Get the TextView reference and set the value
                    var tv: TextView
                    tv = v!!.findViewById(R.id.text1)
                    tv.text = listTaxAcc[position]

                    //set font style to italic if position = last item in list
                    if (listTaxAcc[position] == getString(R.string.create_new_tax_account)) {
                        tv.setTypeface(null, Typeface.ITALIC)
                    } else {
                        tv.setTypeface(null, Typeface.NORMAL)
                    }

                    // Return the View
                    return v
                }
            }
        binding.spinnerTaxAcc.adapter = adapterTaxAcc

        binding.spinnerTaxAcc.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Resets the selection to the placeholder so the create-new entry never stays
                    // selected while CreateTaxAccount is open.
                    if ((listTaxAcc[position] == getString(R.string.create_new_tax_account))) {
                        val intent = Intent(activity, CreateTaxAccount::class.java)
                        startActivityForResult(intent, CREATE_TAX_ACCOUNT)
                        binding.spinnerTaxAcc.setSelection(0)
                    } else {
                        //compute tax and totalvalue when tax dropdown is changed
                        setTotalAmountToView()
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }
    }

    /**
     * Returns the text before the first " - " of the selected entry, trimmed; for example, "ABC -
     * xyz" gives "ABC". It returns "" when nothing is selected or the placeholder is shown, so
     * computeTotalValue skips the tax percentage lookup.
     */
    val taxAccountName: String
        get() {
            if (binding.spinnerTaxAcc != null) {
                if (binding.spinnerTaxAcc.selectedItem != null) {
                    val tax = binding.spinnerTaxAcc.selectedItem.toString().trim { it <= ' ' }
                    if (tax != getString(R.string.select_tax_account)) {
                        return tax.split(" - ".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()[0].trim { it <= ' ' }
                    }
                }
            }
            return ""
        }

    /**
     * Stretches the window to full screen and clears its background, so only the inflated layout
     * is drawn.
     */
    override fun onStart() {
        super.onStart()

        val dialog = dialog
        if (dialog != null) {
            dialog.window!!.setLayout(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT
            )
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * Does nothing if the dialog is already gone.
     */
    private fun dismissDialog() {
        val dialog = dialog
        dialog?.dismiss()
    }

    /**
     * Opens DataHelper on the database whose name is stored under "globalDatabaseName". Every dh
     * call in this class uses this instance.
     */
    fun initializeDatabase() {
        //open the database named in preferences
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(activity)
        val databaseName = sharedPref.getString("globalDatabaseName", "")
        dh = DataHelper(databaseName!!, activity)
    }

    /**
     * Closes the helper opened in onCreateDialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.e("Destroy", "ItemServiceDetailsFragment Destroy")
        dh.close()
    }

    private fun dismissKeyboard(v: View) {
        val imm = activity!!
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    /**
     * Toggles the soft input with SHOW_FORCED, so the keyboard appears after focus moves to the
     * name or quantity field.
     */
    private fun showKeyboard() {
        val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    fun getValue(stringVal: String, qty: Boolean): Double {
        var dValue = 0.0
        if (stringVal.isNotEmpty()) {
            if (!isNumberLocalized(stringVal)) {
                //Since number is not localized, US is used. So point(.) is to be used
                dValue = stringVal.toDouble()
            } else {
                try {
                    dValue = if (!qty) {
                        nf!!.parse(stringVal).toDouble()
                    } else {
                        nfQty!!.parse(stringVal).toDouble()
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

            }
        }
        return dValue
    }

    internal fun isNumberLocalized(number: String): Boolean {
        var localized = false
        try {
            //All English format have point(.) separator
            val value = number.toDouble()
            //Since the above statement didnot throw exception, it is not localized format
        } catch (e: Exception) {
            //if number is not having ".", then it is localized
            localized = true
        }

        return localized
    }

    /**
     * Returns three values: the amount after discount, the tax amount, and their sum. It returns
     * all zeros when quantity or rate is empty. As a side effect it writes the gross line total
     * (quantity times rate) to tvLineTotal.
     */
    fun computeTotalValue(
        qty: String,
        rate: String,
        disc: String,
        tax: String,
        itemName: String
    ): DoubleArray {
        val discount = getValue(disc, false)
        var taxPercentage = 0.0

        // The tax percentage is looked up only for a non-empty account name, so the placeholder
        // keeps it at 0.0.
        if (tax != "")
            taxPercentage = dh.getTaxPercentage(tax)
        if (qty != "" && rate != "") {

            val value = getValue(qty, true) * getValue(rate, false)
            binding.tvLineTotal.text = this.currencySymbol + " " +
                    nf!!.format(getValue(value.toString(), false))
            // The discount is a percentage: quantity 2 at rate 10 gives 20, and a discount of 10
            // gives 20 − 0.1 × 20 = 18.
            val amountAfterDiscount = value - discount / 100 * value

            // Cess applies only under GST and only to names dh does not treat as services.
            // Quantity 3 with a cess value of 2.0 from dh passes 6.0 to the tax computation.
            var cessTax = 0.0
            if (dh.isGst()) {
                if (!dh.itemIsService(itemName)) {
                    cessTax = getValue(qty, true) * dh.returnAdditionalCessForItem(itemName)
                }
            }
            val txAmount = dh.computeTaxValueFromSubtotal(
                tax,
                amountAfterDiscount,
                taxPercentage,
                noOfDecimal,
                true,
                cessTax
            )

            return doubleArrayOf(
                amountAfterDiscount,
                txAmount,
                amountAfterDiscount + txAmount
            )
        } else {
            // On this path tvLineTotal is not touched, so it keeps its last value.
            return doubleArrayOf(0.0, 0.0, 0.0)
        }
    }

    /**
     * Validates the name, quantity and rate in that order and stops at the first failure. A
     * missing name shows a toast; a missing quantity or rate sets an error on that field.
     */
    private fun saveItemDetails() {
        val itemService = binding.aucItemName.text.toString().trim { it <= ' ' }
        val itemDesc = binding.etItemDescription.text.toString().trim { it <= ' ' }
        val qty = binding.etItemQuantity.text.toString().trim { it <= ' ' }
        val rate = binding.etItemRate.text.toString().trim { it <= ' ' }
        val discount = binding.etDiscount.text.toString().trim { it <= ' ' }
        val tax = binding.spinnerTaxAcc.selectedItem.toString()

        if (itemService.isEmpty()) {
            Toast.makeText(
                activity,
                getString(R.string.empty_item_service),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        if (qty.isEmpty()) {
            binding.etItemQuantity.error = getString(R.string.qty) + " " + getString(R.string.not_entered)
            return
        }

        if (rate.isEmpty()) {
            binding.etItemRate.error = getString(R.string.rate) + " " + getString(R.string.not_entered)
            return
        }
        // A name known as neither an item nor a service is inserted as a new item before the line
        // is saved.
        if (!dh.itemExists(itemService)) {
            if (!dh.serviceExists(itemService)) {
                //unknown names are saved as new items
                createItem(itemService)
            }
        }
        var taxAcc = ""
        // Keeps the text before the first " - " untrimmed; the placeholder leaves taxAcc empty.
        if (tax != getString(R.string.select_tax_account)) {
            taxAcc = tax.split(" - ")[0]
        }

        val itemServiceDetails = ItemServiceModel()
        itemServiceDetails.itemServiceName = itemService
        itemServiceDetails.description = itemDesc
        itemServiceDetails.quantity = qty
        // The rate is normalised through getValue and nf, so "10" becomes "10.00" with two
        // decimals. Quantity and discount are stored exactly as typed.
        itemServiceDetails.rate = nf!!.format(getValue(rate, false))
        itemServiceDetails.discount = discount
        itemServiceDetails.tax = taxAcc
        // Stores quantity times rate, formatted by nf, before the discount and tax are applied.
        itemServiceDetails.total = nf!!.format(getValue(qty, true) * getValue(rate, false))

        if (activity is CreateInvoicePurchaseActivity) {
            // Fires only while there are no invoices and the host's list is still empty, so only
            // the very first item name is recorded with NewUserEvent.
            if (dh.getInvoiceCount() < 1) {
                if (ctxt.itemDetails!!.size < 1) {
                    //Register first invoice item name alone
                    NewUserEvent.setUserProfile(activity, "itemName", itemService)
                    val params = Bundle()
                    params.putString("itemName", itemService)
                    NewUserEvent.track(activity, "addItemSaved", params)
                }
            }

            // Edit mode replaces the entry at PARAM_POSITION; otherwise the line is appended to
            // the end.
            if (isItemServiceInEditMode) {
                val pos = arguments!!.getInt(Keys.PARAM_POSITION)
                ctxt.itemDetails!!.set(pos, itemServiceDetails)
            } else {
                ctxt.itemDetails!!.add(itemServiceDetails)
            }

            // The host list is refreshed first, then the host recomputes its totals from the
            // updated itemDetails.
            ctxt.itemServiceDetailsAdapter.notifyDataSetChanged()
            ctxt.computeValue()

            ctxt.cancelAnimation(accountLayoutAnimation = false, itemServiceAnimation = true)
        } else {
            if (isItemServiceInEditMode) {
                val pos = arguments!!.getInt(Keys.PARAM_POSITION)
                ctxtEst.itemDetails!!.set(pos, itemServiceDetails)
            } else {
                ctxtEst.itemDetails!!.add(itemServiceDetails)
            }
            ctxtEst.itemServiceDetailsAdapter.notifyDataSetChanged()
            ctxtEst.computeValue()
        }

        dismissKeyboard(binding.aucItemName)
        dismissDialog()
    }


    /**
     * Builds the name suggestions from the host's itemServiceDetails list of maps keyed by
     * "itemName". It then wires the touch, editor-action and item-click handlers on the name
     * field.
     */
    private fun manageAutoSearchItemView() {
        var itemListAdapter: ItemListAdapter? = null
        binding.aucItemName.requestFocus()
        showKeyboard()
        // Suggestions start after a single typed character.
        binding.aucItemName.threshold = 1

        if (activity is CreateInvoicePurchaseActivity) {
            val alItemName = this.ctxt.itemServiceDetails
            itemListAdapter =
                ItemListAdapter(
                    this.ctxt,
                    R.layout.debit_credit_item_list, alItemName, false
                )
        } else if (activity is CreateEstimateActivity) {
            val alItemName = this.ctxtEst.itemServiceDetails!!
            itemListAdapter =
                ItemListAdapter(
                    this.ctxtEst,
                    R.layout.debit_credit_item_list, alItemName, false
                )
        }

        binding.aucItemName.setAdapter(itemListAdapter)

        // When the host has any names, touching the field clears a non-empty filter so the full
        // list shows, then opens the dropdown. Returning false lets normal touch handling, such as
        // cursor placement, continue.
        binding.aucItemName.setOnTouchListener(OnTouchListener { v, event ->
            val itemServiceListSize: Int
            if (activity is CreateInvoicePurchaseActivity) {
                itemServiceListSize = this.ctxt.itemServiceDetails!!.size
            } else if (activity is CreateEstimateActivity) {
                itemServiceListSize = this.ctxtEst.itemServiceDetails!!.size
            } else {
                itemServiceListSize = 0
            }
            if (itemServiceListSize > 0) {
                if ((binding.aucItemName.text.toString() != "")) {
                    itemListAdapter!!.filter.filter(null)
                }
                binding.aucItemName.showDropDown()
            }

            false
        })

        val enteredItemName = StringBuilder("")

        //Detect text change in AutoSearchView
        binding.aucItemName.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                enteredItemName.setLength(0)
                enteredItemName.append(s.toString())
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // The keyboard's Next action moves focus to quantity and consumes the event; other actions
        // fall through.
        binding.aucItemName.setOnEditorActionListener(OnEditorActionListener { v, actionId, event ->
            if ((actionId == EditorInfo.IME_ACTION_NEXT)) {
                binding.etItemQuantity.requestFocus()
                showKeyboard()

                return@OnEditorActionListener true
            }
            false
        })

        binding.aucItemName.onItemClickListener = object : AdapterView.OnItemClickListener{

            // position refers to the adapter's current, filtered rows. The chosen name is written
            // back with the cursor at its end, then chooseItemResult fills the rest depending on
            // whether dh classes it as a service.
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val selectedItemObj = itemListAdapter!!.getItem(position)!!
                val itemName = selectedItemObj["itemName"].toString()
                binding.aucItemName.setText(itemName)
                binding.aucItemName.setSelection(binding.aucItemName.text.length)

                if (dh.itemIsService(itemName)) {
                    chooseItemResult(itemName, false)
                } else {
                    chooseItemResult(itemName, true)
                }
            }
        }
    }

    /**
     * Picks the rate source by vchType: sales and purchase are compared against string resources,
     * and "PO" and "Estimate" literally. Any other type leaves the rate field unchanged. Both
     * branches end by moving focus to quantity.
     */
    private fun chooseItemResult(itemServiceName: String, isItem: Boolean) {
        if (isItem) {
            binding.etItemDescription.setText(dh.getItemDescription(itemServiceName))

            if (vchType == getString(R.string.v_type_sales)) {
                binding.etItemRate.setText(
                    (dh.getPreviousSalePriceGivenItemName(
                        itemServiceName,
                        accName
                    )[0] as Double)
                        .toString()
                )
            } else if (vchType == getString(R.string.v_type_purchase)) {
                binding.etItemRate.setText(
                    (this.dh.getPreviousPurchasePriceGivenItemName(
                        itemServiceName, accName, false

                    )[0] as Double).toString()
                )
            } else if (vchType == "PO" || vchType == "Estimate") {
                binding.etItemRate.setText(
                    (this.dh.getPreviousOrderPriceGivenItemName(
                        itemServiceName, accName, vchType
                    )[0] as Double).toString()
                )
            }
            // The first row of the item cursor supplies the default discount and tax scheme. The
            // cursor is closed whether or not a row exists.
            val cItem = dh.getItemDetails(itemServiceName)
            if (cItem.moveToFirst()) {
                binding.etDiscount.setText(
                    cItem.getDouble(
                        cItem
                            .getColumnIndex("defaultdiscountpercent")
                    ).toString()
                )
                setDefaultTaxAccount(cItem.getString(cItem.getColumnIndex("scheme_name")))
            }
            cItem.close()
            val itemDescription = dh.getItemDescription(itemServiceName)
            binding.etItemDescription.setText(itemDescription)

        } else {
            if (vchType == getString(R.string.v_type_sales)) {
                binding.etItemRate.setText(
                    (dh
                        .getPreviousSalePriceGivenServiceName(
                            itemServiceName, accName, false
                        )[0] as Double)
                        .toString()
                )
            } else if (vchType == getString(R.string.v_type_purchase)) {
                binding.etItemRate.setText(
                    (this.dh.getPreviousPurchasePriceGivenServiceName(
                        itemServiceName,
                        accName, false

                    )[0] as Double).toString()
                )
            } else if (vchType == "PO" || vchType == "Estimate") {
                binding.etItemRate.setText(
                    (this.dh.getPreviousOrderPriceGivenItemName(
                        itemServiceName, accName, vchType
                    )[0] as Double).toString()
                )
            }
            // Services take their description and tax scheme from dh's service lookups rather than
            // an item cursor.
            val serviceDescription = this.dh.getServiceDescription(itemServiceName)
            binding.etItemDescription.setText(serviceDescription)
            setDefaultTaxAccount(dh.getServiceSchemeName(itemServiceName))
        }
        binding.etItemQuantity.requestFocus()
        showKeyboard()
    }

    /**
     * Inserts the name as a new item with the current description, the units string and fixed
     * default values. After a successful insert, it adds a zero opening-stock purchase and a
     * suggestion entry with unitsLeft 0.0. The analytics events are logged whatever the insert
     * returns.
     */
    private fun createItem(itemName: String) {
        //Create and use Items
        val id: Long

        id = dh.insertItem(
            itemName,
            binding.etItemDescription.text.toString(), getString(R.string.units), 1, "", "", 0.0, 0.0, 0.0, "",
            0.0, 0.0, 50.0, 0.0, 0.0, 0.0, 0.0, null, 0.0,
            0.0, 0.0, 0, 0.0,
            "", 0, "", 0, "", "", ""
        )

        if (id > 0) {
            //Create opening stock entry with value zero
            //Get fromDate
            val dateVal = dh.finYear
            // finYear is split on "-" into year, month and day. The month is reduced by one
            // because Calendar months start at 0.
            val dateValArray = dateVal.split("-".toRegex())
            val inpDate = java.util.Calendar.getInstance()
            inpDate[Integer.parseInt(dateValArray[0]), Integer.parseInt(
                dateValArray[1]
            ) - 1] = Integer.parseInt(dateValArray[2])

            // Stepping back one day rolls across boundaries: month 4 day 1 becomes month 3 day 31,
            // and month 1 day 1 becomes month 12 day 31 of the previous year.
            inpDate.add(Calendar.DATE, -1)

            // Adds one to the month to turn it back into a 1-based value for returnDate.
            val openingBalDate = dh
                .returnDate(
                    inpDate[Calendar.YEAR], inpDate[Calendar.MONTH] + 1,
                    inpDate[Calendar.DATE]
                )

            // The opening-stock purchase is dated the day before the financial year begins, with
            // zero quantity and value.
            this.dh.insertIntoPurchases(
                -1,
                openingBalDate,
                itemName,
                0.0,
                0.0,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null
            )

            // Uses the same "itemName" key the autocomplete reads, so the new name can be
            // suggested without a reload.
            val infoItem = HashMap<String, Any>()
            infoItem["itemName"] = itemName
            infoItem["unitsLeft"] = 0.0

            if (activity is CreateInvoicePurchaseActivity) {
                ctxt.itemServiceDetails!!.add(infoItem)
            } else {
                ctxtEst.itemServiceDetails!!.add(infoItem)
            }
        }

        val articleParams: MutableMap<String, String> = HashMap()
        articleParams["create"] = "create"
        FlurryAgent.logEvent("Create_Item", articleParams)
        MixPanelUtils.track(activity, "Create_Item", articleParams)
    }

    /**
     * The window animation style is applied once the dialog and its window exist.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog.window?.attributes?.windowAnimations =
            R.style.DialogAnimation
    }
}
