/*
 * Lets the user view, save and submit the e-invoice and e-way bill details of one sales voucher,
 * which is identified by the "voucher_no" intent extra. onCreate opens the database and calls
 * init, which fills the form from the voucher row and sets the action button's label. The button
 * then leads to generate, fetch or cancel. generateEInvoiceClick builds the e-invoice JSON from
 * the voucher, its HSN summary, its other charges and the company row, and sends it either to the
 * portal or straight to the e-invoice API. Every save ends in updateEinvoiceDetailInVoucher, which
 * writes the vouchers row and then either syncs online or finishes offline.
 */
package com.zalvimex.ewaybill

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope

import com.zalvimex.API_Constants
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.EnterVoucher
import com.zalvimex.Gstr1HSNSummary
import com.zalvimex.JsonExportImport
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.databinding.ActivityEInvoiceBinding
import com.zalvimex.helper.DialogUtils
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.model.Settings2Model
import com.zalvimex.preference_settings.EWayBillSettingActivity
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.online.json.RequestJson
import com.zalvimex.simpleinvoiceview.toast
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.regex.Pattern

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.launch

/**
 * The fields below are shared state between init, the validators, the JSON builders and the API
 * callbacks. onCreate must finish first, because it sets binding, dh and editVocuerNo, which
 * almost every other method reads.
 */
class EInvoiceActivity : EdgeBaseActivity() {

    /**
     * Assigned in onCreate before init runs. Any method that reads the form before then would
     * throw UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityEInvoiceBinding

    /**
     * Opened by initializeDatabase and closed in onDestroy. Most calls use ?. so a null helper
     * silently skips the query, but several places use dh!! and would throw instead.
     */
    var dh: DataHelper? = null
    /**
     * The voucher's v_id. It is the key for every voucher query, the update's where-clause and the
     * sync payload. It is set in init from an intent extra, so it is unusable before init.
     */
    lateinit var editVocuerNo: String

    /**
     * The acknowledgement number read from the voucher row in init. saveDetails sends it back
     * unchanged, so a manual save rewrites the same value instead of clearing it.
     */
    var edit_invoice_ack_no: String? = null
    /**
     * Read from e_invoice_ack_date in init and sent back unchanged by saveDetails. After a
     * cancellation this column holds the cancel date, because the cancel flow writes CancelDate
     * into it.
     */
    var edit_invoice_ack_date: String? = null
    /**
     * The stored signed invoice, kept so that saveDetails can write it back unchanged. It is
     * written only when the IRN is non-blank and the ack number is non-blank.
     */
    var edit_invoice_signed_invoice: String? = null
    /**
     * The stored signed QR payload. init shows it as a QR image when it is not empty. The portal
     * path sends it as "signed_qr" when an IRN is present.
     */
    var edit_invoice_signed_qrcode: String? = null
    /**
     * Loaded from column ecom_gstin. That column receives the EwbNo returned by the API, so
     * saveDetails passes this value as e_way_bill_number. When it is non-blank, a manual save is
     * allowed to overwrite the transport columns.
     */
    var edit_com_gstin: String? = null
    /**
     * The company GSTIN that is sent with each e-invoice API call. It is refreshed from the
     * company row by getUserNamePassword, isValidVoucherDetails and generateEInvoiceClick, and the
     * last writer wins.
     */
    var fromGSTIN = ""

    /**
     * The e-invoice API username and password, read from the settings2 rows eInvoiceUserName and
     * eInvoicePassword. isValidVoucherDetails rejects blanks, but getUserNamePassword loads them
     * without checking.
     */
    var username: String = ""
    var password: String = ""

    /**
     * True when the stored Part B JSON contains the key dispatch_from_pincode. In that case Save
     * first asks for confirmation through SavedByWindowsDialogCallback instead of calling
     * saveDetails directly.
     */
    var isDetailsSavedByWindows = false
    /**
     * Read once in onCreate. It is passed to every billAndEInvoiceApi call and adds "mode": "test"
     * to the portal body.
     */
    var isTestMode = false
    /**
     * The index to restore in spVehicleType. init sets it to 0 for the REGULAR value and 1 for the
     * BILL_TO_SHIP_TO value. The ship transport mode forces it to 1, and nothing resets it when
     * the user switches back to another mode.
     */
    var vehicleTypePosition: Int = 0
    /**
     * Chooses the submit path in generateEInvoiceClick. When true, the JSON goes to the portal and
     * the browser opens the result. When false, the e-invoice API is called directly from the app.
     */
    var returnEinvoiceJson = false

    /**
     * Holds the transport document date shown in tvDatePicker. It starts at today, so the picker
     * and the label show today's date unless init loads a stored date or the user picks one.
     */
    private val calendar: Calendar = Calendar.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The content view is bound before anything else, because init, the listeners and the
        // pincode lookup all read views through binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_e_invoice)

        applyEdgeToEdgeInsets(binding.root)

        val actionBar = supportActionBar
        // When online, the action bar is hidden. Only the offline case shows the home-up arrow and
        // the title, and onOptionsItemSelected handles that arrow.
        if (!Singleton.isOnline(this)) {
            actionBar?.setDisplayHomeAsUpEnabled(true)
            actionBar?.title = getString(R.string.einvoice_details)
        } else {
            actionBar?.hide()
        }

        // The database must open before init, because init reads the voucher row through dh. If
        // the order is reversed, init finds dh null and leaves the form empty.
        initializeDatabase()
        isTestMode = BKConstants.getE_Bill_EinvoiceInTestMode()
        init()

        // The click is routed by the button's current label, which init and
        // displayFetchEInvoiceButton set. Changing a label string in resources changes both sides
        // together. Any label not listed here makes the click do nothing.
        binding.btnAutoGenerate.setOnClickListener {
            val btnText = binding.btnAutoGenerate.text.toString().trim()
            when (btnText) {
                getString(R.string.auto_generate) -> {
                    // Validation runs before the confirmation dialog. Invalid voucher, company or
                    // credential data shows its own error dialog, and the user never sees the
                    // generate prompt.
                    if (isValidVoucherDetails()) {
                        DialogUtils.showDialogWithCallback(
                            this@EInvoiceActivity,
                            getString(R.string.auto_generate),
                            getString(R.string.generate_e_invoice_message),
                            getString(R.string.yes),
                            getString(R.string.no),
                            AutoGenerateDialogCallback(this@EInvoiceActivity)
                        )
                    }
                }

                // Fetch and cancel ask for confirmation without calling isValidVoucherDetails.
                // What happens after "Yes" is decided by the callback objects, which receive this
                // activity.
                getString(R.string.fetch_e_invoice) -> {
                    DialogUtils.showDialogWithCallback(
                        this@EInvoiceActivity,
                        getString(R.string.fetch_e_invoice),
                        getString(R.string.fetch_e_invoice_message),
                        getString(R.string.yes),
                        getString(R.string.no),
                        FetchEInvoiceDialogCallback(this@EInvoiceActivity)
                    )
                }

                getString(R.string.cancel_e_invoice) -> {
                    DialogUtils.showDialogWithCallback(
                        this@EInvoiceActivity, getString(R.string.cancel_e_invoice),
                        getString(R.string.cancel_e_invoice_message),
                        getString(R.string.yes),
                        getString(R.string.no),
                        CancelEInvoiceDialogCallback(this@EInvoiceActivity)
                    )
                }
            }
        }

        // Opens the pin-to-pin distance page in an external viewer. It uses the URL configured on
        // the server and falls back to the fixed page when that setting is empty.
        binding.btnFindDistance.setOnClickListener {
            val url = BKConstants.getUrlFromServer(
                this,
                "url_pinToPinDistance"
            )
            val p2pDistanceUrl =
                if (BKConstants.isEmpty(url)) "https://ewaybillgst.gov.in/Others/P2PDistance.aspx" else url
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(p2pDistanceUrl)
            startActivity(i)
        }

        binding.btnSave.setOnClickListener {
            // When the stored Part B JSON was written elsewhere (it has dispatch_from_pincode),
            // the user confirms through SavedByWindowsDialogCallback. Otherwise the form is saved
            // at once.
            if (isDetailsSavedByWindows) {
                DialogUtils.showDialogWithCallback(
                    this,
                    "e-Invoice",
                    getString(R.string.details_saved_by_windows),
                    "Yes",
                    "No",
                    SavedByWindowsDialogCallback(this@EInvoiceActivity)
                )
            } else {
                saveDetails()
            }
        }

        // These values are read after init has filled the fields, so the lookup sees the stored or
        // prefilled city and pincode. Later edits are not seen by this launch.
        val buyerCity = binding.etBuyerCity.text.toString().trim()
        val buyerPincode = binding.etBuyerPincode.text.toString().trim()
        val shippingCity = binding.etShippingCity.text.toString().trim()
        val shippingPincode = binding.etShippingPincode.text.toString().trim()

        // Runs in lifecycleScope, so the pincode lookup is cancelled if the activity is destroyed
        // before it completes.
        lifecycleScope.launch {
            BKConstants.fillPincodeDetails(
                buyerCity,
                buyerPincode,
                shippingCity,
                shippingPincode,
                this@EInvoiceActivity
            )
        }
    }

    /**
     * Collects the form and writes it through updateEinvoiceDetailInVoucher as SAVE_EWAY_BILL. The
     * stored ack, signed invoice and QR fields are passed through unchanged, so only cities,
     * pincodes, IRN and transport data can really change.
     */
    internal fun saveDetails() {
        val buyerCity = binding.etBuyerCity.text.toString().trim()
        val buyerPincode = binding.etBuyerPincode.text.toString().trim()
        val shippingCity = binding.etShippingCity.text.toString().trim()
        val shippingPincode = binding.etShippingPincode.text.toString().trim()
        val irnNumber = binding.etIrnNumber.text.toString().trim()
        // Transport id, name and distance are taken only when the e-way bill checkbox is ticked.
        // Otherwise they stay null and 0, and the update method treats that as "no transport
        // change".
        var transportId: String? = null
        var transportName: String? = null
        var vehicleNumber: String? = null
        var distanceInKM: Int = 0
        if (binding.checkEwayBillWithEInvoice.isChecked) {
            transportId = binding.etTransporterId.text.toString().trim()
            transportName = binding.etTransporterName.text.toString().trim()
            distanceInKM =
                BKConstants.convertStringToInt(binding.etDistanceInKM.text.toString().trim())
        }
        // The vehicle number is taken only with Part B ticked. With both boxes unticked, every
        // transport argument is empty and 0, so the update leaves the existing transport columns
        // alone.
        if (binding.checkPartBDetailsOfEwayBill.isChecked) {
            vehicleNumber = binding.etVehicleNumber.text.toString().trim()
        }

        // The Part B JSON from getShippingDetails is stored in column transpotation_mode. init
        // reads it back, so the keys written there must match the keys init parses.
        val transportationModeJson: String = if (binding.checkPartBDetailsOfEwayBill.isChecked) {
            val jsonObject: JsonObject = getShippingDetails()
            jsonObject.toString()
        } else ""

        // edit_com_gstin is passed as the e-way bill number. When it is non-blank, the transport
        // columns are always overwritten. When it is blank, they are written only if the row has
        // no transport data yet.
        updateEinvoiceDetailInVoucher(
            editVocuerNo,
            buyerCity,
            buyerPincode,
            shippingCity,
            shippingPincode,
            edit_invoice_ack_no,
            edit_invoice_ack_date,
            irnNumber,
            edit_invoice_signed_invoice,
            edit_invoice_signed_qrcode,
            edit_com_gstin,
            transportId,
            transportName,
            vehicleNumber,
            transportationModeJson,
            distanceInKM,
            EWAY_RQUEST_TYPE.SAVE_EWAY_BILL
        )
    }

    /**
     * Draws the QR image from data, parsed as a Uri. If the helper returns null, the view keeps
     * whatever image and visibility it had before.
     */
    fun loadQrCode(data: String) {
        val bitmapLogo = BKConstants.createQRCodeBitmapImage(Uri.parse(data))
        if (bitmapLogo != null) {
            binding.imgQrCode.setImageBitmap(bitmapLogo)
        }
    }

    /**
     * Loads the API credentials and the company GSTIN before the fetch, cancel and portal calls.
     * Missing settings become empty strings here, and no dialog is shown, unlike in
     * isValidVoucherDetails.
     */
    fun getUserNamePassword() {
        val usernameSetting: Settings2Model? = dh?.getSettings2ByName("eInvoiceUserName")
        val passwordSetting: Settings2Model? = dh?.getSettings2ByName("eInvoicePassword")

        username = usernameSetting?.label ?: ""
        password = passwordSetting?.label ?: ""

        // Taken from the company row's tax_regn column. It becomes "" when the helper is null or
        // returns null.
        fromGSTIN = dh?.getCompanyDataByColumnName("tax_regn") ?: ""
    }

    /**
     * Fills the form from the voucher row and derives the checkbox states and the action button
     * label. It then attaches the listeners. Values are set before the listeners exist, so loading
     * does not trigger the buyer-to-shipping copy or the checkbox handlers.
     */
    fun init() {
        // The !! makes init throw at once if the activity was started without "voucher_no",
        // because no later query can work without it.
        editVocuerNo = intent.getStringExtra("voucher_no")!!
        returnEinvoiceJson = intent.getBooleanExtra("returnEinvoiceJson", false)
        val buyer_city: String
        val buyer_pincode: String
        val ship_city: String
        val ship_pincode: String
        val e_invoice_irn: String
        binding.btnFindDistance.paintFlags = binding.btnFindDistance.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // If the cursor is null or empty, every field stays blank. The button label is then
        // decided only by displayFetchEInvoiceButton further down.
        val c: Cursor? = dh?.getVoucherDetails(editVocuerNo)
        if (c != null) {
            if (c.moveToFirst()) {
                val transporter_name = c.getString(c.getColumnIndex("transporter_name"))
                val transporter_id = c.getString(c.getColumnIndex("transporter_id"))
                val vehicle_number = c.getString(c.getColumnIndex("vehicle_number"))
                // distance_in_km is read as an int. A stored NULL comes back as 0 and shows as "0"
                // in the distance field.
                val distance_in_km = c.getInt(c.getColumnIndex("distance_in_km"))
                ship_city = BKConstants.nullCheck(c.getString(c.getColumnIndex("ship_city")))
                ship_pincode = BKConstants.nullCheck(c.getString(c.getColumnIndex("ship_pincode")))
                buyer_city = BKConstants.nullCheck(c.getString(c.getColumnIndex("buyer_city")))
                buyer_pincode = BKConstants.nullCheck(c.getString(c.getColumnIndex("buyer_pincode")))
                e_invoice_irn =
                    BKConstants.nullCheck(c.getString(c.getColumnIndex("e_invoice_irn")))
                edit_invoice_ack_no =
                    BKConstants.nullCheck(c.getString(c.getColumnIndex("e_invoice_ack_no")))
                edit_invoice_ack_date =
                    BKConstants.nullCheck(c.getString(c.getColumnIndex("e_invoice_ack_date")))
                edit_invoice_signed_invoice =
                    BKConstants.nullCheck(c.getString(c.getColumnIndex("e_invoice_signed_invoice")))
                edit_invoice_signed_qrcode =
                    BKConstants.nullCheck(c.getString(c.getColumnIndex("e_invoice_signed_qrcode")))

                // Loaded from column ecom_gstin, which the update method fills with the returned
                // EwbNo.
                edit_com_gstin = BKConstants.nullCheck(c.getString(c.getColumnIndex("ecom_gstin")))

                // detail3 and detail7 hold the buyer and shipping addresses. They are used below
                // only to prefill pincodes when no IRN exists.
                val detail3 = BKConstants.nullCheck(c.getString(c.getColumnIndex("detail3")))
                val detail7 = BKConstants.nullCheck(c.getString(c.getColumnIndex("detail7")))

                val transportation_mode =
                    BKConstants.nullCheck(c.getString(c.getColumnIndex("transpotation_mode")))

                binding.etTransporterName.setText(BKConstants.nullCheck(transporter_name))
                binding.etTransporterId.setText(BKConstants.nullCheck(transporter_id))
                binding.etVehicleNumber.setText(BKConstants.nullCheck(vehicle_number))
                binding.etDistanceInKM.setText(distance_in_km.toString())
                // The e-way bill section is ticked when either the transporter name or the
                // transporter id is non-blank. For example, a name of "X" with a blank id still
                // ticks it. The vehicle number and distance alone do not.
                binding.checkEwayBillWithEInvoice.isChecked =
                    !(transporter_name.isNullOrBlank() && transporter_id.isNullOrBlank())

                if (binding.checkEwayBillWithEInvoice.isChecked) {
                    binding.linearDependOnGenerateEwayBillCheckbox.visibility = View.VISIBLE
                    binding.checkEwayBillWithEInvoice.setBackgroundColor(
                        ContextCompat.getColor(
                            this@EInvoiceActivity,
                            R.color.grey_200
                        )
                    )
                }

                // Part B is ticked whenever any Part B JSON is stored, whether or not it parses.
                // The try block below only restores the individual controls.
                if (!transportation_mode.isNullOrBlank()) {
                    binding.checkPartBDetailsOfEwayBill.isChecked = true
                    binding.linearDependOnPartBDetailsCheckbox.visibility = View.VISIBLE
                    binding.checkPartBDetailsOfEwayBill.setBackgroundColor(
                        ContextCompat.getColor(
                            this@EInvoiceActivity,
                            R.color.grey_200
                        )
                    )

                    // A parse or date failure is caught and printed. Controls set before the
                    // failing step keep their new values, and later ones keep their defaults.
                    try {
                        val jsonObject = Gson().fromJson(transportation_mode, JsonObject::class.java)
                        // This key marks JSON written by another client. It switches Save into the
                        // confirmation path.
                        isDetailsSavedByWindows = jsonObject.has("dispatch_from_pincode")

                        val transport_mode = BKConstants.getIntFromJson(jsonObject, "transport_mode")
                        val transport_doc_no =
                            BKConstants.getStringFromJson(jsonObject, "transport_doc_no")
                        val transport_doc_date =
                            BKConstants.getStringFromJson(jsonObject, "transport_doc_date")
                        val vehicle_type = BKConstants.getStringFromJson(jsonObject, "vehicle_type")

                        // The stored transport_mode is one-based and the spinner is zero-based.
                        // For example, a stored 2 selects the second entry. This only works if the
                        // spinner entries follow the EWAY_BILL_TRANSPORTATION_MODE order.
                        binding.spTransportMode.setSelection(transport_mode - 1)

                        binding.etNumber.setText(transport_doc_no)
                        // The date is split on "-" as year, month, day. One is subtracted from the
                        // month because Calendar months start at 0, so "2023-04-09" becomes 9
                        // April. A non-numeric part throws into the catch below.
                        transport_doc_date?.takeIf { it.isNotBlank() }?.let { date ->
                            val tempArray = date.split("-")
                            calendar.set(
                                tempArray[0].toInt(),
                                tempArray[1].toInt() - 1,
                                tempArray[2].toInt()
                            )
                            displayDate()
                        }

                        // Only the two known vehicle-type values change vehicleTypePosition. Any
                        // other value keeps the default of 0. The spinner itself is set later, in
                        // the transport-mode listener.
                        if (!vehicle_type.isNullOrBlank()) {
                            when (vehicle_type) {
                                EWAY_BILL_TRANSACTION_TYPES_STRING.REGULAR.value -> {
                                    vehicleTypePosition = 0
                                }

                                EWAY_BILL_TRANSACTION_TYPES_STRING.BILL_TO_SHIP_TO.value -> {
                                    vehicleTypePosition = 1
                                }
                            }
                        }
                        println("TransportationModeJson ->>> $jsonObject")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                binding.etBuyerCity.setText(buyer_city)
                binding.etBuyerPincode.setText(buyer_pincode)
                binding.etShippingCity.setText(ship_city)
                binding.etShippingPincode.setText(ship_pincode)
                binding.etIrnNumber.setText(e_invoice_irn)

                // The label follows the IRN state. With both an IRN and an ack number, the IRN
                // field is locked and the button cancels. With only an IRN, it fetches. With
                // neither, it generates.
                if (!e_invoice_irn.isNullOrBlank() && !edit_invoice_ack_no.isNullOrBlank()) {
                    binding.tilIrnNumber.isEnabled = false
                    binding.btnAutoGenerate.text = getString(R.string.cancel_e_invoice)
                } else if (!e_invoice_irn.isNullOrBlank()) {
                    binding.btnAutoGenerate.text = getString(R.string.fetch_e_invoice)
                } else {
                    binding.btnAutoGenerate.text = getString(R.string.auto_generate)

                    // Only in the no-IRN case, pincodes are extracted from the address text and
                    // overwrite the values just set from the row. When extraction returns null,
                    // the field is cleared.
                    val buyerPincode = BKConstants.getPincodeFromAddress(detail3)
                    val shippingPincode = BKConstants.getPincodeFromAddress(detail7)
                    binding.etBuyerPincode.setText(buyerPincode ?: "")
                    binding.etShippingPincode.setText(shippingPincode ?: "")
                }

                // "Same as buyer" is ticked when both city and pincode match exactly. Two empty
                // pairs also match. This is set before its listener exists, so nothing is copied
                // here.
                binding.checkSameDetails.isChecked =
                    ship_city == buyer_city && ship_pincode == buyer_pincode
            }
            c.close()
        }

        // Ticking shows the dependent e-way bill fields with a grey background, and unticking
        // hides them with white. Hidden fields keep their text, but saveDetails ignores them while
        // the box is unticked.
        binding.checkEwayBillWithEInvoice.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.linearDependOnGenerateEwayBillCheckbox.visibility = View.VISIBLE
                binding.checkEwayBillWithEInvoice.setBackgroundColor(
                    ContextCompat.getColor(
                        this@EInvoiceActivity,
                        R.color.grey_200
                    )
                )
            } else {
                binding.linearDependOnGenerateEwayBillCheckbox.visibility = View.GONE
                binding.checkEwayBillWithEInvoice.setBackgroundColor(
                    ContextCompat.getColor(
                        this@EInvoiceActivity,
                        R.color.white
                    )
                )
            }
        }

        // The same show/hide behaviour for the Part B section. While it is unticked, saveDetails
        // stores "" as the Part B JSON and getEwayBillDetails omits the Part B keys.
        binding.checkPartBDetailsOfEwayBill.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.linearDependOnPartBDetailsCheckbox.visibility = View.VISIBLE
                binding.checkPartBDetailsOfEwayBill.setBackgroundColor(
                    ContextCompat.getColor(
                        this@EInvoiceActivity,
                        R.color.grey_200
                    )
                )
            } else {
                binding.linearDependOnPartBDetailsCheckbox.visibility = View.GONE
                binding.checkPartBDetailsOfEwayBill.setBackgroundColor(
                    ContextCompat.getColor(
                        this@EInvoiceActivity,
                        R.color.white
                    )
                )
            }
        }

        // Shipping is copied from buyer only at the moment the box is ticked. Unticking leaves the
        // shipping fields as they are.
        binding.checkSameDetails.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.etShippingCity.setText(binding.etBuyerCity.text)
                binding.etShippingPincode.setText(binding.etBuyerPincode.text)
            }
        }

        // While "same as buyer" is ticked, every buyer city or pincode edit is mirrored into the
        // shipping field. This keeps both in step after the initial copy.
        binding.etBuyerCity.onTextChanged {
            if (binding.checkSameDetails.isChecked) {
                binding.etShippingCity.setText(it)
            }
        }
        binding.etBuyerPincode.onTextChanged {
            if (binding.checkSameDetails.isChecked) {
                binding.etShippingPincode.setText(it)
            }
        }

        // Called once with the loaded IRN, then on every edit. It reads tilIrnNumber.isEnabled, so
        // the lock applied above keeps the cancel label for a confirmed IRN.
        displayFetchEInvoiceButton(binding.etIrnNumber.text.toString())
        binding.etIrnNumber.onTextChanged {
            displayFetchEInvoiceButton(it)
        }

        // Each transport mode switches between the vehicle-number field and the document-number
        // and date block. It also relabels the number and date for that mode. The selected item is
        // matched as literal text, so spinner entries that differ from these strings change
        // nothing.
        binding.spTransportMode.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    val selectTransportMode = parent?.selectedItem as String?
                    when (selectTransportMode) {
                        "Road" -> {
                            binding.tilVehicleNumber.visibility = View.VISIBLE
                            binding.linearNumberDateView.visibility = View.GONE

                            // Road, rail and air restore the remembered vehicle type and re-enable
                            // the spinner. After a visit to the ship mode, the remembered position
                            // is 1.
                            binding.spVehicleType.setSelection(vehicleTypePosition)
                            binding.spVehicleType.isEnabled = true
                        }

                        "Rail" -> {
                            binding.tilVehicleNumber.visibility = View.GONE
                            binding.linearNumberDateView.visibility = View.VISIBLE
                            binding.tilNumber.hint = getString(R.string.rr_number)
                            binding.tvDateTitle.text = getString(R.string.rr_date)

                            binding.spVehicleType.setSelection(vehicleTypePosition)
                            binding.spVehicleType.isEnabled = true
                        }

                        "Air" -> {
                            binding.tilVehicleNumber.visibility = View.GONE
                            binding.linearNumberDateView.visibility = View.VISIBLE
                            binding.tilNumber.hint = getString(R.string.airway_number)
                            binding.tvDateTitle.text = getString(R.string.airway_date)

                            binding.spVehicleType.setSelection(vehicleTypePosition)
                            binding.spVehicleType.isEnabled = true
                        }

                        "Ship or Ship Cum Road/Rail" -> {
                            binding.tilVehicleNumber.visibility = View.VISIBLE
                            binding.linearNumberDateView.visibility = View.VISIBLE
                            binding.tilNumber.hint = getString(R.string.billoflanding_number)
                            binding.tvDateTitle.text = getString(R.string.billoflanding_date)

                            // The ship mode fixes the vehicle type to position 1 and disables the
                            // spinner. It also updates vehicleTypePosition, so the choice is kept
                            // after switching modes.
                            vehicleTypePosition = 1
                            binding.spVehicleType.setSelection(vehicleTypePosition)
                            binding.spVehicleType.isEnabled = false
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }


        // Opens the date picker on the current calendar date. The chosen date goes back into
        // calendar and is shown by displayDate.
        binding.tvDatePicker.setOnClickListener {
            showDatePicker()
        }

        // Shows today's date unless init already loaded a stored document date.
        displayDate()

        // The QR image is shown only for a stored signed QR. Otherwise the view is hidden, so a
        // blank image area never appears.
        if (!edit_invoice_signed_qrcode.isNullOrEmpty()) {
            loadQrCode(edit_invoice_signed_qrcode!!)
        } else {
            binding.imgQrCode.visibility = View.GONE
        }

    }

    /**
     * The dialog is seeded from calendar. The month it returns is zero-based, like Calendar's own,
     * so it is stored without adjustment.
     */
    private fun showDatePicker() {
        DatePickerDialog(
            this,
            { _, year, month, day ->
                calendar.set(year, month, day)
                displayDate()
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    /**
     * Formats with "dd MMM yyyy" in the default locale. getShippingDetails and getEwayBillDetails
     * parse the label text back with the same pattern, so both patterns must stay identical.
     */
    fun displayDate() {
        val sdf = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        val formattedDate = sdf.format(calendar.time)
        binding.tvDatePicker.text = formattedDate
    }

    /**
     * An extension visible only inside this activity. Each call adds another OnTextChangedWatcher
     * and never replaces an earlier one.
     */
    fun EditText.onTextChanged(onTextChanged: (text: String) -> Unit) {
        addTextChangedListener(OnTextChangedWatcher(onTextChanged))
    }

    /**
     * Decides the button label from the IRN text. For example, "" gives auto generate. A typed IRN
     * in an enabled field gives fetch. A non-blank IRN in the field locked by init gives cancel.
     */
    private fun displayFetchEInvoiceButton(irnNum: String) {
        when {
            irnNum.isBlank() -> {
                binding.btnAutoGenerate.text = getString(R.string.auto_generate)
            }

            irnNum.isNotBlank() && binding.tilIrnNumber.isEnabled -> {
                binding.btnAutoGenerate.text = getString(R.string.fetch_e_invoice)
            }

            else -> {
                binding.btnAutoGenerate.text = getString(R.string.cancel_e_invoice)
            }
        }
    }

    /**
     * Removes the "code-" prefix from the combined state text. For example, code "05" with "05-X"
     * returns "X". If the prefix is missing, the text comes back unchanged.
     */
    fun returnOnlyStateGivenStateCode(stateCode: String): String {
        val stateNameWithCode: String = BKConstants.returnStateCodeWithStateName(stateCode)
        return stateNameWithCode.replace("$stateCode-", "")
    }

    /**
     * Opens the company database whose name is stored in the shared preference
     * "globalDatabaseName". The helper created here is the single dh that every method uses.
     */
    fun initializeDatabase() {
        val sharedPreferences = Singleton.getSharedPreferences(this)
        val global_database_name = sharedPreferences.getString("globalDatabaseName", "")
        dh = DataHelper(global_database_name, this)
    }

    /**
     * Closes the helper after the superclass teardown. Callbacks that arrive later still reach dh,
     * but it is closed by then.
     */
    override fun onDestroy() {
        super.onDestroy()
        dh?.close()
    }

    /**
     * The settings item is shown only when the shared preference isAdmin is true.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.settings_menu, menu)

        val sharedPreferences = Singleton.getSharedPreferences(this)
        val is_admin = sharedPreferences.getBoolean("isAdmin", false)

        menu!!.findItem(R.id.bt_settings).isVisible = is_admin
        return true
    }

    /**
     * Home behaves like back, and the settings item opens the e-way bill settings. Other items go
     * to the superclass and return its result. Handled items return true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                this.onBackPressed()
            }

            R.id.bt_settings -> {
                startActivity(Intent(this@EInvoiceActivity, EWayBillSettingActivity::class.java))
            }

            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Checks the company settings, the form, the company row, the voucher row and the saved
     * credentials, in that order. Each early stop shows a dialog and returns false. As side
     * effects it sets fromGSTIN, username and password, which the generate flow then uses.
     */
    fun isValidVoucherDetails(): Boolean {
        val city: String? = dh?.getSettings2ByName("companyCity")?.label
        val pincode: String? = dh?.getSettings2ByName("companyPincode")?.label
        if (!city.isNullOrBlank()) {
            // The company pincode must be exactly 6 characters long and must parse to a non-zero
            // int. For example, "40001" fails the length check and "abcdef" fails the parse.
            if (!pincode.isNullOrBlank() && BKConstants.convertStringToInt(pincode) != 0 && pincode.length == 6) {

                val buyerCity = binding.etBuyerCity.text.toString().trim()
                val buyerPincode = binding.etBuyerPincode.text.toString().trim()
                val shippingCity = binding.etShippingCity.text.toString().trim()
                val shippingPincode = binding.etShippingPincode.text.toString().trim()

                // The first blank form field stops validation with its own message. The remaining
                // fields are not reported until that one is filled.
                when {
                    buyerCity.isBlank() -> {
                        DialogUtils.showDialog(
                            this,
                            "EWay Bill",
                            "Please enter valid Buyer City."
                        )
                        return false
                    }

                    buyerPincode.isBlank() -> {
                        DialogUtils.showDialog(
                            this,
                            "EWay Bill",
                            "Please enter valid Buyer Pincode."
                        )
                        return false
                    }

                    shippingCity.isBlank() -> {
                        DialogUtils.showDialog(
                            this,
                            "EWay Bill",
                            "Please enter valid Shipping City."
                        )
                        return false
                    }

                    shippingPincode.isBlank() -> {
                        DialogUtils.showDialog(
                            this,
                            "EWay Bill",
                            "Please enter valid Shipping Pincode."
                        )
                        return false
                    }
                }

                // When the company cursor is null or empty, all company-level checks are skipped
                // and validation goes on to the voucher.
                val companyCursor = dh?.companyCursor
                if (companyCursor != null && companyCursor.moveToFirst()) {

                    val gstNo = companyCursor.getString(companyCursor.getColumnIndex("tax_regn"))
                    val companyName = companyCursor.getString(companyCursor.getColumnIndex("c_name"))
                    val address1 = companyCursor.getString(companyCursor.getColumnIndex("address1"))
                    val address2 = companyCursor.getString(companyCursor.getColumnIndex("address2"))
                    val phoneNo = companyCursor.getString(companyCursor.getColumnIndex("phone"))
                    val email = companyCursor.getString(companyCursor.getColumnIndex("email_id"))

                    if (address1.isNullOrBlank()) {
                        DialogUtils.showDialog(
                            this,
                            "EWay Bill",
                            "Company address can not be blank.\nIn order to proceed with eInvoice." +
                                    "\nGo to company setting and enter valid Address."
                        )
                        companyCursor.close()
                        return false
                    } else if (gstNo.isNullOrBlank() || !BKConstants.checkForValidGSTIN(gstNo)) {
                        DialogUtils.showDialog(
                            this,
                            "EWay Bill",
                            "Invalid company GSTIN.\nIn order to proceed with eInvoice." +
                                    "\nGo to company setting and enter valid GSTIN."
                        )
                        companyCursor.close()
                        return false
                    }

                    // fromGSTIN is set here, so a passing validation leaves the company GSTIN
                    // ready for the API call. The !! throws if the column is NULL.
                    fromGSTIN = gstNo!!
                    var errorMessage = ""

                    val pinCode = BKConstants.convertStringToInt(pincode)
                    val phoneNumber = BKConstants.isValidMobileNumberIndiaOnly(phoneNo)

                    // Each validator returns [ok, message]. getValue adds a leading newline to
                    // non-blank messages, so every failing field appears on its own line. All
                    // validators run before the result is checked, so one dialog lists every
                    // problem.
                    val isValidGSTIN = validateGivenStringFieldAndPattern(
                        "Company GST Number",
                        gstNo,
                        "([0-9]{2}[0-9A-Z]{13})",
                        15,
                        15,
                        false
                    )
                    errorMessage += getValue(isValidGSTIN[1] as String)

                    // The Kotlin literal becomes a regex that matches only text with no
                    // double-quote character. A value containing " fails with "Invalid  Company
                    // Name.".
                    val isValidCompanyName = validateGivenStringFieldAndPattern(
                        "Company Name",
                        companyName,
                        "^([^\\\"\"])*$",
                        3,
                        100,
                        false
                    )
                    errorMessage += getValue(isValidCompanyName[1] as String)

                    val isValidAddress1 = validateGivenStringFieldAndPattern(
                        "Company Address Line 1",
                        address1,
                        "^([^\\\"\"])*$",
                        1,
                        100,
                        false
                    )
                    errorMessage += getValue(isValidAddress1[1] as String)

                    val isValidAddress2 = validateGivenStringFieldAndPattern(
                        "Company Address Line 2",
                        address2,
                        "^([^\\\"\"])*$",
                        3,
                        100,
                        true
                    )
                    errorMessage += getValue(isValidAddress2[1] as String)

                    val isValidCompanyCity = validateGivenStringFieldAndPattern(
                        "Company City",
                        city,
                        "^([^\\\"\"])*$",
                        3,
                        50,
                        false
                    )
                    errorMessage += getValue(isValidCompanyCity[1] as String)

                    // The integer check treats 0 as blank. convertStringToInt's result for the
                    // settings text must fall within 100000 to 999999.
                    val isValidCompanyPincode = validateGivenIntegerFieldAndPattern(
                        "Company Pincode",
                        pinCode,
                        100000,
                        999999,
                        false
                    )
                    errorMessage += getValue(isValidCompanyPincode[1] as String)

                    // The state code taken from the GSTIN must be one or two digits and not all
                    // zeros. For example, "00" fails the negative lookahead and "7" passes.
                    val isValidState = validateGivenStringFieldAndPattern(
                        "Company State In GSTIN",
                        BKConstants.returnStateCodeFromGSTIN(gstNo),
                        "^(?!0+$)([0-9]{1,2})$",
                        1,
                        2,
                        false
                    )
                    errorMessage += getValue(isValidState[1] as String)

                    // The phone is optional. When present, it must be 6 to 12 digits after
                    // isValidMobileNumberIndiaOnly has processed it.
                    val isValidPhone = validateGivenStringFieldAndPattern(
                        "Company Mobile Number",
                        phoneNumber,
                        "^([0-9]{6,12})$",
                        6,
                        12,
                        true
                    )
                    errorMessage += getValue(isValidPhone[1] as String)

                    val isValidEmail = validateGivenStringFieldAndPattern(
                        "Company E-mail Id",
                        email,
                        "^[a-zA-Z0-9+_.-]+@[a-zA-Z0-9.-]+$",
                        6,
                        100,
                        true
                    )
                    errorMessage += getValue(isValidEmail[1] as String)

                    // If any company check failed, the combined message is shown and the cursor is
                    // closed before returning false.
                    if (!(isValidGSTIN[0] as Boolean) || !(isValidCompanyName[0] as Boolean)
                        || !(isValidAddress1[0] as Boolean) || !(isValidAddress2[0] as Boolean)
                        || !(isValidCompanyCity[0] as Boolean) || !(isValidCompanyPincode[0] as Boolean)
                        || !(isValidState[0] as Boolean) || !(isValidPhone[0] as Boolean)
                        || !(isValidEmail[0] as Boolean)
                    ) {
                        DialogUtils.showDialog(this, "EWay Bill", errorMessage)
                        companyCursor.close()
                        return false
                    }
                }
                companyCursor?.close()

                val c = dh?.getVoucherDetails(editVocuerNo)
                if (c != null && c.moveToFirst()) {
                    val vch_no = c.getString(c.getColumnIndex("vch_no"))
                    val buyerGSTIN = c.getString(c.getColumnIndex("taxRegNo"))
                    val buyerName = c.getString(c.getColumnIndex("detail1"))

                    val buyerMobile = c.getString(c.getColumnIndex("detail2"))
                    val buyerAddress = c.getString(c.getColumnIndex("detail3"))
                    val ship_name = c.getString(c.getColumnIndex("detail5"))
                    val ship_address = c.getString(c.getColumnIndex("detail7"))

                    val vchDate: String =
                        dh!!.dateNormalTowayBillFormat(dh!!.dateSqliteToNormal(c.getString(c.getColumnIndex("date"))))

                    val place_of_supply = c.getString(c.getColumnIndex("place_of_supply"))

                    var errorMessage2 = ""

                    // Finds any character outside letters, digits, '-' and '/'. For example, "INV
                    // 12" fails because of the space, and "INV/12-A" passes.
                    val p = Pattern.compile("[^a-zA-Z0-9-/]") // the pattern to search for
                    val m = p.matcher(vch_no) // get a matcher object

                    val containSpecialCharacters = m.find()

                    if (containSpecialCharacters) {
                        DialogUtils.showDialog(
                            this,
                            "EWay Bill",
                            "Invoice No. must not contain any special character other than '-' and '/'."
                        )
                        c.close()
                        return false
                    }

                    // A bad buyer GSTIN, a blank shipping name or a blank shipping address stops
                    // validation with a specific instruction. These are checked before the
                    // field-level batch.
                    if (buyerGSTIN.isNullOrBlank() || !BKConstants.checkForValidGSTIN(buyerGSTIN)) {
                        DialogUtils.showDialog(
                            this, "EWay Bill",
                            "Invalid buyer GSTIN.\nIn order to proceed with eInvoice." +
                                    "\nEdit voucher and enter valid Buyer GSTIN."
                        )
                        c.close()
                        return false
                    } else if (ship_name.isNullOrBlank()) {
                        DialogUtils.showDialog(
                            this, "EWay Bill",
                            "Shipping name can not be blank.\nIn order to proceed with eInvoice." +
                                    "\nEdit voucher and enter Shipping Name."
                        )
                        c.close()
                        return false
                    } else if (ship_address.isNullOrBlank()) {
                        DialogUtils.showDialog(
                            this, "EWay Bill",
                            "Shipping address can not be blank.\nIn order to proceed with eInvoice." +
                                    "\nEdit voucher and enter Shipping Address."
                        )
                        c.close()
                        return false
                    }

                    // The first character must be a letter or 1-9, and up to 15 more letters,
                    // digits, '/' or '-' may follow. For example, "0123" fails because of the
                    // leading zero, and "A/12-3" passes.
                    val isValidVoucherNumber = validateGivenStringFieldAndPattern(
                        "Voucher Number",
                        vch_no,
                        "^([a-zA-Z1-9]{1}[a-zA-Z0-9\\/-]{0,15})$",
                        1,
                        16,
                        false
                    )
                    errorMessage2 += getValue(isValidVoucherNumber[1] as String)

                    // The voucher date is validated after conversion to the e-way bill format. It
                    // must be exactly ten characters and match the day/month/year pattern of the
                    // regex.
                    val isValidVoucherDate = validateGivenStringFieldAndPattern(
                        "Voucher date",
                        vchDate,
                        "^[0-3][0-9]\\/[0-1][0-9]\\/[2][0][1-2][0-9]$",
                        10,
                        10,
                        false
                    )
                    errorMessage2 += getValue(isValidVoucherDate[1] as String)

                    if (!(isValidVoucherNumber[0] as Boolean) || !(isValidVoucherDate[0] as Boolean)) {
                        DialogUtils.showDialog(this, "EWay Bill", errorMessage2)
                        c.close()
                        return false
                    }
                    // Cleared so that the second dialog lists only the buyer and shipping
                    // problems.
                    errorMessage2 = ""

                    // Buyer and shipping pincodes come from the form, not from the voucher row, so
                    // edits made on this screen are what gets validated.
                    val finalBuyerPincode = BKConstants.convertStringToInt(buyerPincode)
                    val buyerNumber = BKConstants.isValidMobileNumberIndiaOnly(buyerMobile)

                    val finalShippingPincode = BKConstants.convertStringToInt(shippingPincode)

                    val shipTo = splitAddressIntoTwoLines(buyerAddress)

                    val buyerAddressLine1 = shipTo[0]
                    val buyerAddressLine2 = shipTo[1]

                    val shippingAddress = splitAddressIntoTwoLines(ship_address)
                    val buyerShipAddressLine1 = shippingAddress[0]
                    val buyerShipAddressLine2 = shippingAddress[1]

                    // This pattern also accepts "URP". The earlier checkForValidGSTIN test has
                    // already decided whether the buyer GSTIN can reach this point.
                    val isValidBuyerGSTIN = validateGivenStringFieldAndPattern(
                        "Buyer GSTIN",
                        buyerGSTIN,
                        "^(([0-9]{2}[0-9A-Z]{13})|URP)$",
                        3,
                        16,
                        false
                    )
                    errorMessage2 += getValue(isValidBuyerGSTIN[1] as String)

                    val isValidBuyerName = validateGivenStringFieldAndPattern(
                        "Buyer Name",
                        buyerName,
                        "^([^\\\"\"])*$",
                        3,
                        100,
                        false
                    )
                    errorMessage2 += getValue(isValidBuyerName[1] as String)

                    // The place-of-supply text is reduced to its state code. The same non-zero
                    // one- or two-digit rule used for GSTIN states then applies.
                    val isValidPlaceOfSupply = validateGivenStringFieldAndPattern(
                        "Buyer Place Of Supply",
                        BKConstants.returnStateCode(place_of_supply),
                        "^(?!0+$)([0-9]{1,2})$",
                        1,
                        2,
                        false
                    )
                    errorMessage2 += getValue(isValidPlaceOfSupply[1] as String)

                    val isValidBuyerAddressLine1 = validateGivenStringFieldAndPattern(
                        "Buyer Address Line 1",
                        buyerAddressLine1,
                        "^([^\\\"\"])*$",
                        1,
                        100,
                        false
                    )
                    errorMessage2 += getValue(isValidBuyerAddressLine1[1] as String)

                    val isValidBuyerAddressLine2 = validateGivenStringFieldAndPattern(
                        "Buyer Address Line 2",
                        buyerAddressLine2,
                        "^([^\\\"\"])*$",
                        0,
                        100,
                        true
                    )
                    errorMessage2 += getValue(isValidBuyerAddressLine2[1] as String)

                    val isValidBuyerCity = validateGivenStringFieldAndPattern(
                        "Buyer City",
                        buyerCity,
                        "^([^\\\"\"])*$",
                        3,
                        100,
                        false
                    )
                    errorMessage2 += getValue(isValidBuyerCity[1] as String)

                    val isValidBuyerPincode = validateGivenIntegerFieldAndPattern(
                        "Buyer Pincode",
                        finalBuyerPincode,
                        100000,
                        999999,
                        false
                    )
                    errorMessage2 += getValue(isValidBuyerPincode[1] as String)

                    val isValidBuyerState = validateGivenStringFieldAndPattern(
                        "Buyer State In GSTIN",
                        BKConstants.returnStateCodeFromGSTIN(buyerGSTIN),
                        "^(?!0+$)([0-9]{1,2})$",
                        1,
                        2,
                        false
                    )
                    errorMessage2 += getValue(isValidBuyerState[1] as String)

                    val isValidBuyerPhone = validateGivenStringFieldAndPattern(
                        "Buyer Mobile Number",
                        buyerNumber,
                        "^([0-9]{6,12})$",
                        6,
                        12,
                        true
                    )
                    errorMessage2 += getValue(isValidBuyerPhone[1] as String)

                    val isValidShipName = validateGivenStringFieldAndPattern(
                        "Receiver Name",
                        ship_name,
                        "^([^\\\"\"])*$",
                        3,
                        100,
                        false
                    )
                    errorMessage2 += getValue(isValidShipName[1] as String)

                    val isValidShipAddressLine1 = validateGivenStringFieldAndPattern(
                        "Shipping Address Line 1",
                        buyerShipAddressLine1,
                        "^([^\\\"\"])*$",
                        1,
                        100,
                        false
                    )
                    errorMessage2 += getValue(isValidShipAddressLine1[1] as String)

                    val isValidShipAddressLine2 = validateGivenStringFieldAndPattern(
                        "Shipping Address Line 2",
                        buyerShipAddressLine2,
                        "^([^\\\"\"])*$",
                        0,
                        100,
                        true
                    )
                    errorMessage2 += getValue(isValidShipAddressLine2[1] as String)

                    val isValidShipCity = validateGivenStringFieldAndPattern(
                        "Shipping City",
                        shippingCity,
                        "^([^\\\"\"])*$",
                        3,
                        100,
                        false
                    )
                    errorMessage2 += getValue(isValidShipCity[1] as String)

                    val isValidShipPincode = validateGivenIntegerFieldAndPattern(
                        "Shipping Pincode",
                        finalShippingPincode,
                        100000,
                        999999,
                        false
                    )
                    errorMessage2 += getValue(isValidShipPincode[1] as String)

                    if (!(isValidBuyerGSTIN[0] as Boolean) || !(isValidBuyerName[0] as Boolean)
                        || !(isValidPlaceOfSupply[0] as Boolean) || !(isValidBuyerAddressLine1[0] as Boolean)
                        || !(isValidBuyerAddressLine2[0] as Boolean) || !(isValidBuyerCity[0] as Boolean)
                        || !(isValidBuyerPincode[0] as Boolean) || !(isValidBuyerState[0] as Boolean)
                        || !(isValidBuyerPhone[0] as Boolean) || !(isValidShipName[0] as Boolean)
                        || !(isValidShipAddressLine1[0] as Boolean) || !(isValidShipAddressLine2[0] as Boolean)
                        || !(isValidShipCity[0] as Boolean) || !(isValidShipPincode[0] as Boolean)
                    ) {
                        DialogUtils.showDialog(this, "EWay Bill", errorMessage2)
                        c.close()
                        return false
                    }
                }
                c?.close()

                // Credentials are checked last. A missing username or password opens alertDialog,
                // which offers settings to admins and tells other users to contact their admin.
                val settings_username: Settings2Model? =
                    dh?.getSettings2ByName("eInvoiceUserName")
                val settings_password: Settings2Model? =
                    dh?.getSettings2ByName("eInvoicePassword")

                if (settings_username == null || settings_username.label.isNullOrBlank()) {
                    alertDialog("Username")
                    return false
                } else if (settings_password == null || settings_password.label.isNullOrBlank()) {
                    alertDialog("Password")
                    return false
                }
                // Stored only after both checks pass. The generate call then uses these values
                // without reading the settings again.
                username = settings_username.label
                password = settings_password.label

                return true

            } else {
                DialogUtils.showDialog(
                    this,
                    "EWay Bill",
                    getString(R.string.invalid_company_pincode)
                )
            }
        } else {
            DialogUtils.showDialog(
                this,
                "EWay Bill",
                getString(R.string.invalid_company_city)
            )
        }
        return false
    }

    /**
     * Checks in this order: blank, then minimum length, then maximum length, then the pattern. It
     * uses find(), so an unanchored pattern only needs to match part of the text. The company
     * GSTIN pattern is unanchored but fixed at 15 characters, so there a partial match is the same
     * as a full match.
     */
    fun validateGivenStringFieldAndPattern(
        stringFieldName: String, stringValue: String?,
        pattern: String, minLength: Int, maxLength: Int, isBlankAllowed: Boolean
    ): Array<Any> {

        // Null and whitespace-only values count as blank. They return ok with no message when
        // allowed, and are never tested against the pattern.
        if (stringValue.isNullOrBlank()) {
            return if (isBlankAllowed) {
                arrayOf<Any>(true, "")
            } else {
                arrayOf<Any>(false, "$stringFieldName cannot be blank.")
            }
        } else if (stringValue.length < minLength) {
            return arrayOf<Any>(false, "$stringFieldName length cannot be less then $minLength.")
        } else if (stringValue.length > maxLength) {
            return arrayOf<Any>(
                false,
                "$stringFieldName  length cannot be greater then $maxLength."
            )
        }

        val patternMatcher = Pattern.compile(pattern).matcher(stringValue)
        val matchFound = patternMatcher.find()
        return if (matchFound) {
            arrayOf<Any>(true, "")
        } else {
            arrayOf<Any>(false, "Invalid  $stringFieldName.")
        }
    }

    /**
     * Range check for integer fields. 0 stands for blank, so "not a number" and "empty" are
     * treated the same for pincodes. For example, 56001 fails the minimum of 100000.
     */
    fun validateGivenIntegerFieldAndPattern(
        integerFieldName: String,
        integerValue: Int, minValue: Int,
        maxValue: Int,
        isBlankAllowed: Boolean
    ): Array<Any> {

        if (integerValue == 0) {
            return if (isBlankAllowed) {
                arrayOf<Any>(true, "")
            } else {
                arrayOf<Any>(false, "$integerFieldName  cannot be blank.")
            }
        } else if (integerValue < minValue) {
            return arrayOf<Any>(
                false,
                "$integerFieldName cannot be less then  $minValue."
            )
        } else if (integerValue > maxValue) {
            return arrayOf<Any>(
                false,
                "$integerFieldName   length cannot be greater then $maxValue."
            )
        }
        return arrayOf<Any>(true, "")
    }


    /**
     * Returns "" for blank messages, so passing validators add nothing to the combined dialog
     * text.
     */
    fun getValue(message: String): String {
        return if (message.isNotBlank()) {
            "\n$message"
        } else {
            ""
        }
    }

    /**
     * Builds the e-invoice request from the voucher row, the HSN summary, the other charges and
     * the company row. Cities and pincodes are taken from the form as typed. The result is sent
     * either to the portal or directly to the API, depending on returnEinvoiceJson.
     */
    fun generateEInvoiceClick() {
        val buyer_city = binding.etBuyerCity.text.toString().trim()
        val buyer_pincode = binding.etBuyerPincode.text.toString().trim()
        val ship_city = binding.etShippingCity.text.toString().trim()
        val ship_pincode = binding.etShippingPincode.text.toString().trim()

        val eInvoiceJsonObject = JsonObject()

        val voucherTable: Cursor? = dh?.getVoucherDetails(editVocuerNo)

        // The cursor is for one v_id. If it ever held more rows, each pass would overwrite the
        // same top-level keys and the last row would win.
        if (voucherTable != null && voucherTable.moveToFirst()) {
            do {
                //TranDtls
                var supply_type = "B2B"
                val nature_of_transaction =
                    voucherTable.getInt(voucherTable.getColumnIndex("nature_of_transaction"))

                // The voucher's nature of transaction chooses the supply type. SEZ and export,
                // each with or without tax, get their own codes, and everything else stays "B2B".
                when {
                    nature_of_transaction == EnterVoucher.NatureOfTransaction.SALE_SEZ_EXEMPT.value -> {
                        //SEZ Exempt Data
                        supply_type = "SEZWOP"
                    }

                    nature_of_transaction == EnterVoucher.NatureOfTransaction.SALE_SEZ_TAXABLE.value -> {
                        //SEZ Taxable Data
                        supply_type = "SEZWP"
                    }

                    nature_of_transaction == EnterVoucher.NatureOfTransaction.EXPORT_EXEMPT.value -> {
                        //EXPORT Exempt Data
                        supply_type = "EXPWOP"
                    }

                    nature_of_transaction == EnterVoucher.NatureOfTransaction.EXPORT_TAXABLE.value -> {
                        //EXPORT Taxable Data
                        supply_type = "EXPWP"
                    }
                }

                // Tax scheme, reverse charge and IGST-on-intra are fixed values for every invoice
                // built here.
                val tranDtls = JsonObject()
                tranDtls.addProperty("SupTyp", supply_type)
                tranDtls.addProperty("TaxSch", "GST")
                tranDtls.addProperty("RegRev", "N")
                tranDtls.addProperty("IgstOnIntra", "N")
                eInvoiceJsonObject.add("TranDtls", tranDtls)

                //DocDtls
                val vchNo = voucherTable.getString(voucherTable.getColumnIndex("vch_no"))
                val vDate = voucherTable.getString(voucherTable.getColumnIndex("date"))
                // The date is converted from SQLite to the normal format and then to the e-way
                // bill format, the same conversion that validation checked.
                val formattedVoucherDate: String =
                    dh!!.dateNormalTowayBillFormat(dh!!.dateSqliteToNormal(vDate))
                val docDtls = JsonObject()
                docDtls.addProperty("No", vchNo)
                docDtls.addProperty("Dt", formattedVoucherDate)
                docDtls.addProperty("Typ", "INV")
                eInvoiceJsonObject.add("DocDtls", docDtls)

                //BuyerDtls
                val buyerGSTIN = voucherTable.getString(voucherTable.getColumnIndex("taxRegNo"))
                val buyerName = voucherTable.getString(voucherTable.getColumnIndex("detail1"))
                val buyerMobile = voucherTable.getString(voucherTable.getColumnIndex("detail2"))

                val buyerStateWithCode = voucherTable.getString(voucherTable.getColumnIndex("place_of_supply"))
                val city = buyer_city

                val buyerAddress = voucherTable.getString(voucherTable.getColumnIndex("detail3"))

                val stringArray: Array<String> =
                    splitAddressIntoTwoLines(
                        buyerAddress
                    )
                var buyerAddressLine1 = stringArray[0]
                var buyerAddressLine2 = stringArray[1]

                // A second address line under 3 characters is dropped. For example, "5B" becomes
                // "", and addProperties then sends JSON null.
                buyerAddressLine2 =
                    if (buyerAddressLine2.length < 3) "" else buyerAddressLine2

                val pincode = buyer_pincode
                val buyerDtls = JsonObject()
                buyerDtls.addProperty("LglNm", buyerName)
                // The pincode is sent as a number. Text that does not parse becomes whatever
                // convertStringToInt returns for it.
                buyerDtls.addProperty("Pin", BKConstants.convertStringToInt(pincode))
                // addProperties sends blank values as JSON null instead of empty strings. A phone
                // rejected by isValidMobileNumberIndiaOnly is therefore sent as null.
                addProperties("Ph", BKConstants.isValidMobileNumberIndiaOnly(buyerMobile), buyerDtls)
                buyerDtls.addProperty(
                    "Stcd",
                    BKConstants.returnStateCodeFromGSTIN(buyerGSTIN)
                )
                buyerDtls.addProperty("Pos", BKConstants.returnStateCode(buyerStateWithCode))
                // The buyer e-mail is always sent as null.
                buyerDtls.add("Em", null)
                buyerDtls.addProperty("Loc", city)
                buyerDtls.addProperty("TrdNm", buyerName)
                buyerDtls.addProperty(
                    "Addr1",
                    buyerAddressLine1
                )
                addProperties("Addr2", buyerAddressLine2, buyerDtls)
                buyerDtls.addProperty("Gstin", buyerGSTIN)
                eInvoiceJsonObject.add("BuyerDtls", buyerDtls)

                //ShipDtls
                val shipName = voucherTable.getString(voucherTable.getColumnIndex("detail5"))
                val shipAddress = voucherTable.getString(voucherTable.getColumnIndex("detail7"))
                val shipGSTIN = voucherTable.getString(voucherTable.getColumnIndex("detail11"))
                val shipTo = splitAddressIntoTwoLines(
                    shipAddress
                )
                var shipToLine1 = shipTo[0]
                var shipToLine2 = shipTo[1]
                shipToLine2 = if (shipToLine2.length < 3) {
                    ""
                } else {
                    shipToLine2
                }

                // The shipping state code is taken from the shipping address text. It falls back
                // to the buyer GSTIN's state when none is found or when the two address strings
                // are exactly equal.
                val shippingStateCode = BKConstants.returnStateCode(shipAddress)

                var stateCodeForShipping: String =
                    if (shippingStateCode.isNullOrBlank() || shipAddress == buyerAddress) {
                        BKConstants.returnStateCodeFromGSTIN(buyerGSTIN)
                    } else {
                        shippingStateCode
                    }

                val shippingPincode = ship_pincode
                val shippingAddressJsonObject = JsonObject()

                shippingAddressJsonObject.addProperty("LglNm", shipName)
                shippingAddressJsonObject.addProperty("Addr1", shipToLine1)
                addProperties("Addr2", shipToLine2, shippingAddressJsonObject)
                shippingAddressJsonObject.addProperty("Loc", ship_city)
                shippingAddressJsonObject.addProperty(
                    "Pin",
                    BKConstants.convertStringToInt(shippingPincode)
                )
                shippingAddressJsonObject.addProperty("Stcd", stateCodeForShipping)
                // A blank shipping GSTIN is sent as "URP".
                if (!BKConstants.isNullOrBlank(shipGSTIN)) {
                    shippingAddressJsonObject.addProperty("Gstin", shipGSTIN)
                } else {
                    shippingAddressJsonObject.addProperty("Gstin", "URP")
                }

                // ShipDtls is added only when the shipping address differs from the buyer address
                // after lowercasing and removing spaces. For example, "12 Main St" and "12 main
                // st" count as the same, and the block is omitted.
                if (!shipAddress.isNullOrBlank() && !shipAddress.lowercase().replace(" ", "")
                        .equals(
                            buyerAddress.lowercase().replace(
                                " ",
                                ""
                            )
                        )
                ) {
                    eInvoiceJsonObject.add("ShipDtls", shippingAddressJsonObject)
                }

                // Requests the HSN summary for every voucher on this voucher's date and takes
                // element [1] of the result. The loop below keeps only the lines whose v_id equals
                // this voucher.
                val summarizedList: ArrayList<Gstr1HSNSummary> =
                    BKConstants.getHSNSummaryOfAllItemsInDataTable(
                        this@EInvoiceActivity,
                        vDate,
                        vDate,
                        true,
                        true,
                        dh,
                        false,
                        "",
                        true,
                        false
                    )[1] as ArrayList<Gstr1HSNSummary>

                println("Hashmap size : " + summarizedList.size)


                val itemListJsonArray = JsonArray()
                var cessValueOverall = 0.0
                var sGSTValueOverall = 0.0
                var assessableValueOverall = 0.0
                var cGSTValueOverall = 0.0
                var iGSTValueOverall = 0.0

                var otherChargesSum = 0.0

                // The counter increases only for lines of this voucher, so SlNo runs 1, 2, 3
                // without gaps.
                var item_index = 0
                for (oneHSNItemOfVoucher in summarizedList) {

                    val uniqueVoucherId = oneHSNItemOfVoucher.v_id
                    if (editVocuerNo == uniqueVoucherId) {
                        val item_name = oneHSNItemOfVoucher.itemName
                        val item_hsn_code = oneHSNItemOfVoucher.hsnCode
                        val item_desc = oneHSNItemOfVoucher.item_desc
                        item_index++

                        var item_uqc = oneHSNItemOfVoucher.uqc ?: ""
                        var item_qty = oneHSNItemOfVoucher.qty
                        var item_rate = oneHSNItemOfVoucher.rate
                        var item_discount = oneHSNItemOfVoucher.discount

                        var iGSTER = oneHSNItemOfVoucher.igst
                        var cGSTER = oneHSNItemOfVoucher.cgst
                        var sGSTER = oneHSNItemOfVoucher.sgst

                        val cessPercentage = oneHSNItemOfVoucher.cess

                        val taxable_value = oneHSNItemOfVoucher.taxableValue
                        val calculated_item_tax_amount = oneHSNItemOfVoucher.addOnCess

                        val itemJsonObject = JsonObject()
                        itemJsonObject.addProperty("SlNo", item_index.toString())
                        itemJsonObject.addProperty("PrdDesc", item_name)
                        val item_is_service = dh!!.itemIsService(item_name)
                        if (item_is_service) {
                            itemJsonObject.addProperty("IsServc", "Y")
                        } else {
                            itemJsonObject.addProperty("IsServc", "N")
                        }
                        itemJsonObject.addProperty("HsnCd", item_hsn_code)
                        itemJsonObject.add("Barcde", null)

                        //Free Qty = if taxable value = 0 then qty. else 0
                        if (taxable_value == 0.0) {
                            itemJsonObject.addProperty("Qty", 0)
                            itemJsonObject.addProperty("FreeQty", item_qty)
                        } else {
                            itemJsonObject.addProperty("Qty", item_qty)
                            itemJsonObject.add("FreeQty", null)
                        }
                        // The unit is cut to its first three characters. For example, "BOXES"
                        // becomes "BOX", and an empty UQC stays "".
                        if (BKConstants.isEmpty(item_uqc)) item_uqc = "" else {
                            if (item_uqc.length >= 3) item_uqc = item_uqc.substring(0, 3)
                        }
                        itemJsonObject.addProperty("Unit", item_uqc) //from uqc
                        itemJsonObject.addProperty("UnitPrice", item_rate)
                        // The gross amount is qty times rate, rounded to 2 places. For example, 3
                        // × 12.5 gives 37.5. The assessable amount is sent separately as the
                        // taxable value.
                        itemJsonObject.addProperty(
                            "TotAmt",
                            BKConstants.roundDouble(item_qty * item_rate, "2")
                        )
                        itemJsonObject.addProperty(
                            "Discount",
                            BKConstants.roundDouble(
                                item_discount,
                                "2"
                            )
                        )
                        itemJsonObject.add("PreTaxVal", null)
                        itemJsonObject.addProperty(
                            "AssAmt",
                            BKConstants.roundDouble(taxable_value, "2")
                        )

                        var gst_percentage = 0.0
                        var cess_percentage = 0.0
                        // For a zero-value line, rates cannot be derived from amounts. They are
                        // read from the item's default tax account instead, and a tax group is
                        // summed by scheme name. A name containing "gst" is checked before "cess",
                        // so a name with both counts as GST.
                        if (taxable_value == 0.0) {
                            val item_gst_tax_name =
                                dh!!.getDefaultTaxAccountOfItem(item_name, item_is_service.not())
                            if (dh!!.isTaxSchemeNameIsAGroup(item_gst_tax_name)) {
                                val schemeCursor: Cursor? =
                                    dh!!.findTaxGroupDetails(item_gst_tax_name)
                                if (schemeCursor!!.moveToFirst()) {
                                    do {
                                        val percentage =
                                            schemeCursor.getDouble(schemeCursor.getColumnIndex("percentage"))
                                        val taxSchemeName =
                                            schemeCursor.getString(schemeCursor.getColumnIndex("scheme_name"))

                                        if (taxSchemeName.lowercase().contains("gst")) {
                                            gst_percentage += percentage
                                        } else if (taxSchemeName.lowercase().contains("cess")) {
                                            cess_percentage += percentage
                                        }
                                    } while (schemeCursor.moveToNext())
                                }
                                schemeCursor.close()
                            } else {
                                // For a single scheme, the whole percentage goes to GST or to
                                // cess, depending on the account name. A name with neither keeps
                                // both rates at 0.
                                val multiplePercentage =
                                    dh!!.getTaxPercentage(item_gst_tax_name)
                                if (item_gst_tax_name.lowercase().contains("gst")) {
                                    gst_percentage += multiplePercentage
                                } else if (item_gst_tax_name.lowercase().contains("cess")) {
                                    cess_percentage += multiplePercentage
                                }
                            }

                            itemJsonObject.addProperty("GstRt", gst_percentage)
                            itemJsonObject.addProperty("CesRt", cess_percentage)

                        } else {
                            // The rate is worked back from the amounts. For example, CGST 9 plus
                            // SGST 9 on a taxable value of 100 gives (18 / 100) × 100 = 18.0.
                            itemJsonObject.addProperty(
                                "GstRt",
                                BKConstants.roundDouble(
                                    (cGSTER + sGSTER + iGSTER) / taxable_value * 100,
                                    "2"
                                )
                            )
                            // The add-on cess amount is taken off the cess amount before dividing.
                            // For example, cess 5 with add-on 2 on 100 gives 3.0.
                            itemJsonObject.addProperty(
                                "CesRt",
                                BKConstants.roundDouble(
                                    (cessPercentage - calculated_item_tax_amount) / taxable_value * 100,
                                    "2"
                                )
                            )
                        }
                        itemJsonObject.addProperty("CgstAmt", BKConstants.roundDouble(cGSTER, "2"))
                        itemJsonObject.addProperty("SgstAmt", BKConstants.roundDouble(sGSTER, "2"))
                        itemJsonObject.addProperty("IgstAmt", BKConstants.roundDouble(iGSTER, "2"))
                        itemJsonObject.addProperty(
                            "CesAmt",
                            BKConstants.roundDouble(cessPercentage, "2")
                        )
                        itemJsonObject.addProperty(
                            "CesNonAdvlAmt", BKConstants.roundDouble(
                                calculated_item_tax_amount,
                                "2"
                            )
                        )

                        itemJsonObject.add("StateCesRt", null)
                        itemJsonObject.add("StateCesAmt", null)
                        itemJsonObject.add("StateCesNonAdvlAmt", null)
                        itemJsonObject.add("OthChrg", null)
                        // The line total is the taxable value plus the three GST amounts plus
                        // cess, rounded to 2 places. For example, 100 + 9 + 9 + 0 + 0 gives 118.0.
                        itemJsonObject.addProperty(
                            "TotItemVal",
                            BKConstants.roundDouble(taxable_value + cGSTER + sGSTER + iGSTER + cessPercentage, "2")
                        )

                        itemJsonObject.add("OrdLineRef", null)
                        itemJsonObject.add("OrgCntry", null)
                        itemJsonObject.add("PrdSlNo", null)

                        itemListJsonArray.add(itemJsonObject)

                        println("Item Name : $item_name")
                        println("CGST VALUE : $cGSTER")
                        println("SGST VALUE : $sGSTER")

                        // The header totals add up the already-rounded line values, so ValDtls
                        // equals the sum of the figures sent per item.
                        assessableValueOverall += BKConstants.roundDouble(
                            taxable_value,
                            "2"
                        )

                        cGSTValueOverall += BKConstants.roundDouble(
                            cGSTER,
                            "2"
                        )
                        sGSTValueOverall += BKConstants.roundDouble(
                            sGSTER,
                            "2"
                        )
                        iGSTValueOverall += BKConstants.roundDouble(
                            iGSTER,
                            "2"
                        )
                        cessValueOverall += BKConstants.roundDouble(
                            cessPercentage,
                            "2"
                        )
                        val addOnCessValueOverall = BKConstants.roundDouble(
                            calculated_item_tax_amount,
                            "2"
                        )
                        val totalItemDiscountOverall = BKConstants.roundDouble(
                            item_discount,
                            "2"
                        )
                    }
                }

                eInvoiceJsonObject.add("ItemList", itemListJsonArray)

                val voucherAmount =
                    voucherTable.getDouble(voucherTable.getColumnIndex("amount"))

                // Other charges are split by name. The row whose credit equals the round-off
                // string becomes RndOffAmt, and every other row goes to OthChrg. For example,
                // freight 50 and round-off -0.4 give OthChrg 50 and RndOffAmt -0.4.
                var otherChargesInvoiceValue = 0.0
                val otherChargeTable = dh?.getAllOtherCharges(true, editVocuerNo)
                if (otherChargeTable != null && otherChargeTable.moveToFirst()) {
                    do {
                        val otherChargeAmount =
                            otherChargeTable.getDouble(otherChargeTable.getColumnIndex("amount"))
                        val otherChargeName =
                            otherChargeTable.getString(otherChargeTable.getColumnIndex("credit"))

                        if (otherChargeName.equals(getString(R.string.round_off_sale))) {
                            otherChargesInvoiceValue += otherChargeAmount
                        } else {
                            otherChargesSum += otherChargeAmount
                        }
                    } while (otherChargeTable.moveToNext())
                }
                otherChargeTable?.close()

                // Collected-at-source amounts are added to the same OthChrg total as the other
                // charges.
                val collectibleChargeTable =
                    dh?.getTCSAsOtherCharges(editVocuerNo)
                if (collectibleChargeTable != null && collectibleChargeTable.moveToFirst()) {
                    do {
                        otherChargesSum += collectibleChargeTable.getDouble(
                            collectibleChargeTable.getColumnIndex("amount")
                        )
                    } while (collectibleChargeTable.moveToNext())
                }
                collectibleChargeTable?.close()

                val valDtls = JsonObject()
                valDtls.addProperty("CesVal", BKConstants.roundDouble(cessValueOverall, "2"))
                valDtls.add("TotInvValFc", null)
                valDtls.addProperty(
                    "RndOffAmt",
                    BKConstants.roundDouble(
                        otherChargesInvoiceValue,
                        "2"
                    )
                )
                valDtls.addProperty("IgstVal", BKConstants.roundDouble(iGSTValueOverall, "2"))
                valDtls.add("StCesVal", null)
                valDtls.addProperty("OthChrg", BKConstants.roundDouble(otherChargesSum, "2"))
                // The invoice total is the stored voucher amount, not a sum of the parts computed
                // here.
                valDtls.addProperty("TotInvVal", BKConstants.roundDouble(voucherAmount, "2"))
                valDtls.addProperty(
                    "AssVal",
                    BKConstants.roundDouble(assessableValueOverall, "2")
                )
                // The header discount is always 0. Line discounts are sent only on the items.
                valDtls.addProperty("Discount", 0)
                valDtls.addProperty("CgstVal", BKConstants.roundDouble(cGSTValueOverall, "2"))
                valDtls.addProperty("SgstVal", BKConstants.roundDouble(sGSTValueOverall, "2"))
                eInvoiceJsonObject.add("ValDtls", valDtls)
            } while (voucherTable.moveToNext())
        }
        voucherTable?.close()

        // Seller and dispatch details use the company row together with the city and pincode from
        // settings2. The same address is sent for both blocks.
        val cityFromSetting = dh?.getSettings2ByName("companyCity")
        val pincodeFromSetting = dh?.getSettings2ByName("companyPincode")
        val cursor = dh?.companyCursor
        if (cursor != null && cursor.moveToFirst()) {
            do {
                val gstNo: String? = cursor.getString(cursor.getColumnIndex("tax_regn"))
                val companyName: String? = cursor.getString(cursor.getColumnIndex("c_name"))

                val address1: String? = cursor.getString(cursor.getColumnIndex("address1"))
                val address2: String? = cursor.getString(cursor.getColumnIndex("address2"))
                val phoneNo: String? = cursor.getString(cursor.getColumnIndex("phone"))

                val email: String? = cursor.getString(cursor.getColumnIndex("email_id"))
                val city: String = cityFromSetting?.label ?: ""
                val pincode: String = pincodeFromSetting?.label ?: ""

                // The last company row read decides fromGSTIN. A NULL tax_regn becomes "".
                fromGSTIN = gstNo ?: ""
                val sellerDtls = JsonObject()
                sellerDtls.addProperty("LglNm", companyName)
                sellerDtls.addProperty("Pin", BKConstants.convertStringToInt(pincode))
                addProperties("Ph", BKConstants.isValidMobileNumberIndiaOnly(phoneNo), sellerDtls)
                sellerDtls.addProperty("Stcd", BKConstants.returnStateCodeFromGSTIN(gstNo))
                addProperties("Em", email, sellerDtls)
                sellerDtls.addProperty("Loc", city)
                sellerDtls.addProperty("TrdNm", companyName)
                sellerDtls.addProperty("Addr1", address1)
                addProperties("Addr2", address2, sellerDtls)
                sellerDtls.addProperty("Gstin", gstNo)
                eInvoiceJsonObject.add("SellerDtls", sellerDtls)

                val dispatchAddressJsonObject = JsonObject()
                dispatchAddressJsonObject.addProperty(
                    "Pin",
                    BKConstants.convertStringToInt(pincode)
                )
                dispatchAddressJsonObject.addProperty(
                    "Stcd",
                    BKConstants.returnStateCodeFromGSTIN(gstNo)
                )
                dispatchAddressJsonObject.addProperty("Loc", city)
                dispatchAddressJsonObject.addProperty("Nm", companyName)
                dispatchAddressJsonObject.addProperty("Addr1", address1)
                addProperties("Addr2", address2, dispatchAddressJsonObject)
                eInvoiceJsonObject.add("DispDtls", dispatchAddressJsonObject)

            } while (cursor.moveToNext())
        }
        cursor?.close()

        // EwbDtls is included only when the e-way bill checkbox is ticked. getEwayBillDetails then
        // adds Part B keys only if Part B is ticked too.
        if (binding.checkEwayBillWithEInvoice.isChecked) {
            eInvoiceJsonObject.add("EwbDtls", getEwayBillDetails())
        }

        eInvoiceJsonObject.addProperty("Version", "1.1")


        //our portal body
        val body = JsonObject()
        // The outer body carries the signed-in e-mail alongside the invoice data. The portal path
        // sets the same key again below.
        body.addProperty("bk_username", BKConstants.getLoginOrAuthorizedEmail(this@EInvoiceActivity))
        body.add("data", eInvoiceJsonObject)

        // The portal path adds the IRN, credentials, identifiers and mode to the body. It wraps
        // them under "jsondata" with a country label and hands them to sendJsonDataToServer, which
        // opens the returned page.
        if (returnEinvoiceJson) {
            val irnNum = binding.etIrnNumber.text.toString().trim()
            if (!BKConstants.isNullOrBlank(irnNum)) {
                body.addProperty("irn", irnNum)
                if (!BKConstants.isNullOrBlank(edit_invoice_signed_qrcode)) {
                    body.addProperty("signed_qr", edit_invoice_signed_qrcode)
                }
            }

            // Credentials are reloaded from settings here, because this path can run without the
            // validation that fills them.
            getUserNamePassword()
            body.addProperty("api_username", username)
            body.addProperty("api_password", password)
            body.addProperty("gstin", fromGSTIN)
            body.addProperty(
                "internal_version", BKConstants.encryptPassword(
                    Singleton.getAuthToken(
                        this@EInvoiceActivity
                    )
                )
            )
            body.addProperty("v_id", editVocuerNo)
            body.addProperty("company_key", Singleton.getCompanyKey(this@EInvoiceActivity))
            body.addProperty(
                "bk_username",
                BKConstants.getLoginOrAuthorizedEmail(this@EInvoiceActivity)
            )
            // "user_type": "admin" is added only for admin users. Everyone else sends no user_type
            // key.
            if (Singleton.getSharedPreferences(this@EInvoiceActivity)
                    .getBoolean("isAdmin", false)
            ) {
                body.addProperty("user_type", "admin")
            }
            if (isTestMode) {
                body.addProperty("mode", "test")
            }
            body.addProperty(
                "url_default_base_server",
                BKConstants.getUrlFromServer(
                    this@EInvoiceActivity,
                    "url_default_base_server"
                )
            )

            val mainJson = JsonObject()
            mainJson.add("jsondata", body)
            mainJson.addProperty("country", "INDIA EINVOICE")

            sendJsonDataToServer(mainJson)

        } else {
            println("Json Object ->> $body")
            autoGenerateEInvoiceApi(body)
        }
    }


    /**
     * Posts the portal JSON to the configured URL, with a built-in fallback. On success, an
     * "error" value of false opens invoice_url in a Custom Tab, and otherwise the server message
     * is shown as a toast. Every outcome finishes the activity, including failure.
     */
    fun sendJsonDataToServer(jsonMain: JsonObject) {
        val url =
            BKConstants.getUrlFromServer(this, "url_generateTransIdAndURL")
        val einvoice_url =
            if (BKConstants.isEmpty(url)) API_Constants.BKSYNC_URL + "generatetransIdandURL" else url
        BKOnlineApi.zraApi(
            this@EInvoiceActivity,
            einvoice_url,
            jsonMain,
            true,
            object : BKOnlineApi.Companion.ApiCallback {
                override fun success(apiResponse: Any) {
                    val jsonObject2: JsonObject = apiResponse as JsonObject
                    if (!jsonObject2.get("error").asBoolean) {
                        val e_invoice_url: String = jsonObject2.get("invoice_url").asString
                        val builder =
                            CustomTabsIntent.Builder()
                        val customTabsIntent = builder.build()
                        customTabsIntent.launchUrl(
                            this@EInvoiceActivity,
                            Uri.parse(e_invoice_url)
                        )
                    } else {
                        toast(this@EInvoiceActivity, jsonObject2.get("message").asString)
                    }
                    this@EInvoiceActivity.finish()
                }

                override fun failure() {
                    this@EInvoiceActivity.finish()
                }
            })
    }

    /**
     * Writes non-blank values as strings and blank or null values as JSON null, so optional fields
     * are always present in the request.
     */
    fun addProperties(key: String, value: String?, jsonObject: JsonObject) {
        if (!value.isNullOrBlank()) {
            jsonObject.addProperty(key, value)
        } else {
            jsonObject.add(key, null)
        }
    }

    /**
     * Shows a progress dialog and sends the request as CREATE_E_INVOICE. It reports the API
     * balance in every result dialog. The returned IRN data is saved only when the user taps Save
     * in the non-cancelable success dialog.
     */
    private fun autoGenerateEInvoiceApi(body: JsonObject) {
        var progressDialog: ProgressDialog? = null

        progressDialog = DialogUtils.showProgressDialog(this@EInvoiceActivity)

        BKOnlineApi.billAndEInvoiceApi(
            this@EInvoiceActivity,
            body,
            username,
            password,
            fromGSTIN,
            editVocuerNo,
            isTestMode,
            EWAY_RQUEST_TYPE.CREATE_E_INVOICE,
            object : BKOnlineApi.Companion.ApiCallback {
                override fun success(jsonObject: Any) {
                    // The dialog is dismissed only if the activity is still alive, which avoids
                    // touching a window that is already gone.
                    if (!isFinishing) {
                        progressDialog?.dismiss()
                    }
                    val resultJson = jsonObject as JsonObject
                    var total_gst_api = ""
                    var used_gst_api = ""
                    var total_ewaybill_api = ""
                    var used_ewaybill_api = ""
                    var total_einvoice_api = ""
                    var used_einvoice_api = ""
                    // apiData is optional here. Without it, the balance text shows "/" pairs with
                    // empty counts.
                    if (resultJson.has("apiData")) {
                        val apiDataObject = resultJson.get("apiData").asJsonObject
                        total_gst_api = apiDataObject.get("total_gst_api").asString
                        used_gst_api = apiDataObject.get("used_gst_api").asString

                        total_ewaybill_api = apiDataObject.get("total_ewaybill_api").asString
                        used_ewaybill_api = apiDataObject.get("used_ewaybill_api").asString

                        total_einvoice_api = apiDataObject.get("total_einvoice_api").asString
                        used_einvoice_api = apiDataObject.get("used_einvoice_api").asString
                    }
                    val apiBalance =
                        "Balance APIs \nGSTIN Validation : $used_gst_api/$total_gst_api" +
                                " \nGenerate Eway Bill : $used_ewaybill_api/$total_ewaybill_api" +
                                " \nGenerate eInvoice : $used_einvoice_api/$total_einvoice_api"

                    // A status other than 200 ends the flow. A message containing "Limit
                    // Exceeded", in any case, offers to buy more APIs, and any other message gives
                    // a general failure.
                    if (resultJson.get("statusCode").asInt != 200) {
                        val message = resultJson.get("message").asString
                        if (message.contains("Limit Exceeded", true)) {
                            val finalMessage =
                                "You have reached maximum allocated APIs. Click OK to buy additional APIs.\n\n$apiBalance"
                            AlertDialog.Builder(this@EInvoiceActivity)
                                .setTitle("API Limit Reached")
                                .setMessage(finalMessage)
                                .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                                    dialog?.dismiss()
                                }
                                .setPositiveButton(getString(R.string.ok)) { _, _ ->
                                    BKConstants.buyMoreApi(this@EInvoiceActivity, true)
                                }
                                .show()
                        } else {
                            val finalMessage =
                                "Unable to generate e-Invoice.\n$apiBalance"
                            DialogUtils.showDialog(
                                this@EInvoiceActivity,
                                "Failure",
                                finalMessage
                            )
                        }
                        return
                    }
                    // The API's real result is a JSON string inside "body", so it is parsed a
                    // second time before "success" and "message" can be read.
                    val result = resultJson.get("body").asString
                    val resultJsonObject = Gson().fromJson(result, JsonObject::class.java)
                    println("JsonBody->> $resultJsonObject")

                    val success: Boolean = resultJsonObject.get("success").asBoolean
                    val message = resultJsonObject.get("message").asString
                    if (success) {
                        val finalMessage =
                            if (message.isNullOrBlank()) "e-Invoice QR-Code fetch successfully.\n$apiBalance" else "$message\n$apiBalance"
                        AlertDialog.Builder(this@EInvoiceActivity)
                            .setCancelable(false)
                            .setTitle("Success")
                            .setMessage(finalMessage)
                            .setPositiveButton(
                                getString(R.string.save)
                            ) { dialog, _ ->
                                dialog?.dismiss()

                                val resultObject = resultJsonObject.get("result").asJsonObject
                                val ack_No: String? =
                                    BKConstants.getStringFromJson(resultObject, "AckNo")
                                val ack_Dt: String? =
                                    BKConstants.getStringFromJson(resultObject, "AckDt")
                                val irn_Num: String? =
                                    BKConstants.getStringFromJson(resultObject, "Irn")
                                val signed_Invoice: String? =
                                    BKConstants.getStringFromJson(resultObject, "SignedInvoice")
                                val signed_qr_code: String? =
                                    BKConstants.getStringFromJson(resultObject, "SignedQRCode")
                                val statusValue: String? =
                                    BKConstants.getStringFromJson(resultObject, "Status")
                                val ewbNo: String? =
                                    BKConstants.getStringFromJson(resultObject, "EwbNo")

                                // The save handler reads the form at tap time, so edits made while
                                // the dialog was open are included.
                                val distanceInKm = BKConstants.convertStringToInt(
                                    binding.etDistanceInKM.text.toString().trim()
                                )
                                val shippingDetpreferShipCity = if (binding.checkPartBDetailsOfEwayBill.isChecked) {
                                    val jsonObject: JsonObject = getShippingDetails()
                                    jsonObject.toString()
                                } else ""

                                // Unlike saveDetails, the transport fields are passed whether or
                                // not their checkboxes are ticked. The returned EwbNo decides
                                // whether they overwrite the stored values.
                                updateEinvoiceDetailInVoucher(
                                    editVocuerNo,
                                    binding.etBuyerCity.text.toString().trim(),
                                    binding.etBuyerPincode.text.toString().trim(),
                                    binding.etShippingCity.text.toString().trim(),
                                    binding.etShippingPincode.text.toString().trim(),
                                    ack_No,
                                    ack_Dt,
                                    irn_Num,
                                    signed_Invoice,
                                    signed_qr_code,
                                    ewbNo,
                                    binding.etTransporterId.text.toString().trim(),
                                    binding.etTransporterName.text.toString().trim(),
                                    binding.etVehicleNumber.text.toString().trim(),
                                    shippingDetpreferShipCity,
                                    distanceInKm,
                                    EWAY_RQUEST_TYPE.CREATE_E_INVOICE
                                )
                            }
                            .show()
                    } else {
                        // The credentials error is shown as it is. Other messages get a prefix and
                        // the balance appended.
                        val failureMessage = if (message == "Invalid login credentials.") {
                            "$message\n$apiBalance"
                        } else {
                            "There were some issues while generating the e-Invoice.\n" + message + "\n$apiBalance."
                        }
                        DialogUtils.showDialog(
                            this@EInvoiceActivity,
                            "Failure",
                            failureMessage
                        )
                    }
                }

                // A transport-level failure only dismisses the progress dialog and shows a generic
                // error. Nothing is saved.
                override fun failure() {
                    if (!isFinishing) {
                        progressDialog?.dismiss()
                    }
                    DialogUtils.showDialog(
                        this@EInvoiceActivity,
                        "Failure",
                        "Some error occurred while generating e-Invoice."
                    )
                }
            }
        )
    }

    /**
     * The single write path for this screen. It fills ContentValues by rule, updates the vouchers
     * row inside a transaction and then either pushes the voucher to the server or refreshes local
     * exports. Columns not added to ContentValues are left untouched.
     */
    fun updateEinvoiceDetailInVoucher(
        v_id: String,
        buyer_city: String,
        buyer_pincode: String,
        ship_city: String,
        ship_pincode: String,
        e_invoice_ack_no: String?,
        e_invoice_ack_date: String?,
        e_invoice_irn: String?,
        e_invoice_signed_invoice: String?,
        e_invoice_signed_qrcode: String?,
        e_way_bill_number: String?,
        transporter_id: String?,
        transporter_name: String?,
        vehicle_number: String?,
        transpotation_mode: String?,
        distance_in_km: Int = 0,
        ewayRequestType: EWAY_RQUEST_TYPE
    ) {
        // City and pincode columns are always written, even when empty.
        val cv_invoice = ContentValues()
        cv_invoice.put("buyer_city", buyer_city)
        cv_invoice.put("buyer_pincode", buyer_pincode)
        cv_invoice.put("ship_city", ship_city)
        cv_invoice.put("ship_pincode", ship_pincode)
        // IRN columns are written only for a non-blank IRN. The ack, date and signed fields also
        // need a non-blank ack number, unless the request is a fetch or a cancel. That is why
        // cancel can write "" into the ack number and the cancel date into the ack date.
        if (!e_invoice_irn.isNullOrBlank()) {
            cv_invoice.put("e_invoice_irn", e_invoice_irn)
            if (!e_invoice_ack_no.isNullOrBlank() || ewayRequestType.name == EWAY_RQUEST_TYPE.FETCH_E_INVOICE.name || ewayRequestType.name == EWAY_RQUEST_TYPE.CANCEL_E_INVOICE.name) {
                cv_invoice.put("e_invoice_ack_no", e_invoice_ack_no)
                cv_invoice.put("e_invoice_ack_date", e_invoice_ack_date)
                cv_invoice.put("e_invoice_signed_invoice", e_invoice_signed_invoice)
                cv_invoice.put("e_invoice_signed_qrcode", e_invoice_signed_qrcode)
            }
        }
        // The returned e-way bill number is stored in column ecom_gstin. init reads it back from
        // there into edit_com_gstin.
        if (!e_way_bill_number.isNullOrBlank()) {
            cv_invoice.put("ecom_gstin", e_way_bill_number)
        }

        // True when no transport input was given at all, meaning empty id, name and vehicle number
        // and a distance of 0. Then no transport columns are written. The fetch and cancel flows
        // rely on this by passing "" and 0.
        val isUserChangesWhileEwayBillGenerating: Boolean = transporter_id.isNullOrBlank()
                && transporter_name.isNullOrBlank() && vehicle_number.isNullOrBlank()
                && distance_in_km == 0

        if (!isUserChangesWhileEwayBillGenerating) {
            // With an e-way bill number, the transport inputs always overwrite the columns.
            if (!e_way_bill_number.isNullOrBlank()) {
                cv_invoice.put("transporter_id", transporter_id)
                cv_invoice.put("transporter_name", transporter_name)
                cv_invoice.put("vehicle_number", vehicle_number)
                cv_invoice.put("transpotation_mode", transpotation_mode)
                cv_invoice.put("distance_in_km", distance_in_km)
            } else {
                // Without an e-way bill number, transport inputs are written only if the row has
                // no transport data, which means blank texts and a distance of 0. For example, a
                // second manual save before any e-way bill exists leaves the first saved values in
                // place.
                val c: Cursor? = dh?.getVoucherDetails(editVocuerNo)
                if (c != null && c.moveToFirst()) {
                    val db_transporter_name = c.getString(c.getColumnIndex("transporter_name"))
                    val db_transporter_id = c.getString(c.getColumnIndex("transporter_id"))
                    val db_vehicle_number = c.getString(c.getColumnIndex("vehicle_number"))
                    val db_transpotation_mode = c.getString(c.getColumnIndex("transpotation_mode"))
                    val db_distance_in_km = c.getInt(c.getColumnIndex("distance_in_km"))

                    if (db_transporter_name.isNullOrBlank() && db_transporter_id.isNullOrBlank()
                        && db_vehicle_number.isNullOrBlank() && db_transpotation_mode.isNullOrBlank()
                        && db_distance_in_km == 0
                    ) {
                        cv_invoice.put("transporter_id", transporter_id)
                        cv_invoice.put("transporter_name", transporter_name)
                        cv_invoice.put("vehicle_number", vehicle_number)
                        cv_invoice.put("transpotation_mode", transpotation_mode)
                        cv_invoice.put("distance_in_km", distance_in_km)
                    }
                }
                c?.close()
            }
        }

        // The transaction opened here is closed elsewhere on the online path, in
        // insertVoucherApi's callbacks. If the update matched no row, it is ended below without
        // being marked successful.
        dh?.beginTransaction(dh!!.db)
        val value: Int = this
            .dh?.db?.update("vouchers", cv_invoice, "v_id=?", arrayOf(v_id)) ?: 0
        if (value > 0) {
            // Online, the full voucher JSON is rebuilt and the changed fields are copied onto it.
            // A delete entry for the same v_id is added and the whole payload is sent to
            // createVoucher.
            if (Singleton.isOnline(this@EInvoiceActivity)) {
                val uri_Voucher = JsonExportImport(this@EInvoiceActivity).createVoucherJson(
                    dh, editVocuerNo, null, null
                )
                val url_Voucher =
                    BKConstants.getJsonObjectForApi(this@EInvoiceActivity, uri_Voucher)!!

                url_Voucher.let { voucherBody ->

                    addProperty("buyer_city", buyer_city, voucherBody, cv_invoice)
                    addProperty("buyer_pincode", buyer_pincode, voucherBody, cv_invoice)
                    addProperty("ship_city", ship_city, voucherBody, cv_invoice)
                    addProperty("ship_pincode", ship_pincode, voucherBody, cv_invoice)
                    if (e_invoice_irn != null) {
                        addProperty("e_invoice_irn", e_invoice_irn, voucherBody, cv_invoice)
                        if (e_invoice_irn.isNotBlank()) {
                            if (e_invoice_ack_no != null) {
                                addProperty("e_invoice_ack_no", e_invoice_ack_no, voucherBody, cv_invoice)
                            }
                            if (e_invoice_ack_date != null) {
                                addProperty("e_invoice_ack_date", e_invoice_ack_date, voucherBody, cv_invoice)
                            }
                            if (e_invoice_signed_invoice != null) {
                                addProperty("e_invoice_signed_invoice", e_invoice_signed_invoice, voucherBody, cv_invoice)
                            }
                            if (e_invoice_signed_qrcode != null) {
                                addProperty("e_invoice_signed_qrcode", e_invoice_signed_qrcode, voucherBody, cv_invoice)
                            }
                        }
                    }

                    if (e_way_bill_number != null) {
                        addProperty("ecom_gstin", e_way_bill_number, voucherBody, cv_invoice)
                    }
                    if (transporter_id != null) {
                        addProperty("transporter_id", transporter_id, voucherBody, cv_invoice)
                    }
                    if (transporter_name != null) {
                        addProperty("transporter_name", transporter_name, voucherBody, cv_invoice)
                    }
                    if (vehicle_number != null) {
                        addProperty("vehicle_number", vehicle_number, voucherBody, cv_invoice)
                    }

                    // The distance is copied only when the transport rules above wrote
                    // distance_in_km.
                    addProperty("distance_in_km", distance_in_km, voucherBody, cv_invoice)

                    if (transpotation_mode != null) {
                        addProperty("transpotation_mode", transpotation_mode, voucherBody, cv_invoice)
                    }

                    // The payload carries a delete entry for this voucher's v_id next to the
                    // rebuilt voucher.
                    val deleteArray = JsonArray()
                    val deleteObject = JsonObject()
                    deleteObject.addProperty("v_id", editVocuerNo)
                    deleteArray.add(deleteObject)
                    voucherBody.add("delete", deleteArray)

                    insertVoucherApi(voucherBody, editVocuerNo)
                }
            } else {
                // Offline, the local export database and the e-invoice export are refreshed, and
                // then the screen reports success and closes.
                dh?.updateDropBoxDb()

                val dataJson = JsonExportImport(this)
                dataJson.createEInvoice(dh, editVocuerNo)

                showUpdateMessage()
            }
        } else {
            dh?.endTransaction(dh!!.db)
        }
    }

    /**
     * Copies a value into the JSON only when contentValues holds the key, and only String or Int
     * values. Other types are ignored, because addProperty has no overload here that accepts Any.
     */
    fun addProperty(key: String, value: Any, jsonObject: JsonObject, contentValues: ContentValues) {
        if (contentValues.containsKey(key)) {
            when (value) {
                is String -> {
                    jsonObject.addProperty(key, value)
                }

                is Int -> {
                    jsonObject.addProperty(key, value)
                }
            }
        }
    }

    /**
     * Sends the voucher payload. On success, the server's numeric v_id replaces the local id in
     * the voucher and in related tables. The open transaction is then marked successful and ended.
     * On failure, it is ended without being marked successful, and the screen stays open.
     */
    private fun insertVoucherApi(url_Voucher: JsonObject, v_id: String) {
        BKOnlineApi.createVoucherApi(
            this@EInvoiceActivity,
            "createVoucher",
            url_Voucher,
            object : BKOnlineApi.Companion.ApiCallback {
                override fun success(jsonObject: Any) {
                    // The server id must be an integer. It is written back through
                    // updateVoucherColumnData and updateWithVoucherServerIdInTable before the
                    // commit.
                    val vId_server = (jsonObject as JsonObject).get("v_id").asInt
                    dh?.updateVoucherColumnData(v_id, "v_id", vId_server)
                    dh?.updateWithVoucherServerIdInTable(v_id, vId_server)
                    dh?.setTransactionSuccessful(dh!!.db)
                    dh?.endTransaction(dh!!.db)
                    showUpdateMessage()
                }

                override fun failure() {
                    dh?.endTransaction(dh!!.db)
                }
            }
        )
    }

    /**
     * Shows the success toast, returns RESULT_OK with the intent that started the screen, and
     * finishes. Every successful save ends here.
     */
    fun showUpdateMessage() {
        Toast.makeText(
            this@EInvoiceActivity,
            getString(R.string.details_updated),
            Toast.LENGTH_SHORT
        ).show()

        this.setResult(Activity.RESULT_OK, this.intent)
        this.finish()
    }

    fun splitAddressIntoTwoLines(address: String?, maxNumberOfCharactersPerLine: Int = 100): Array<String> {
        var buyerAddressLine1 = ""
        var buyerAddressLine2 = ""

        try {
            if (address!!.length > maxNumberOfCharactersPerLine * 2) {
                buyerAddressLine1 = address
            } else if (address.length > maxNumberOfCharactersPerLine) {
                var tempArray = arrayOf<String>()
                buyerAddressLine1 = ""
                when {
                    // Only one separator type is used. An address with commas is never split on
                    // spaces, even when one comma-separated piece is longer than a line.
                    address.contains(",") -> {
                        tempArray = address.split(",").toTypedArray()
                    }

                    address.contains(" ") -> {
                        tempArray = address.split(" ").toTypedArray()
                    }

                    address.contains("\n") -> {
                        tempArray = address.split("\n").toTypedArray()
                    }

                    else -> {
                        buyerAddressLine1 = address
                    }
                }
                for (i in tempArray.indices) {
                    if ("$buyerAddressLine1, ${tempArray[i]}".length < 100) {
                        buyerAddressLine1 = if (buyerAddressLine1.isBlank()) {
                            tempArray[i].trim()
                        } else {
                            "$buyerAddressLine1, ${tempArray[i].trim()}"
                        }
                    } else {
                        buyerAddressLine2 = if (buyerAddressLine2.isBlank()) {
                            tempArray[i].trim()
                        } else {
                            "$buyerAddressLine2, ${tempArray[i].trim()}"
                        }
                    }
                }
            } else {
                buyerAddressLine1 = address
            }
        } catch (e: Exception) {
            buyerAddressLine1 = address ?: ""
        }
        return arrayOf(
            buyerAddressLine1, buyerAddressLine2
        )
    }

    /**
     * A missing setting opens different dialogs by role. Admins get a dialog whose "go to
     * settings" button opens EWayBillSettingActivity. Other users are told to contact their admin.
     */
    private fun alertDialog(typeOfData: String) {

        if (Singleton.getSharedPreferences(this).getBoolean("isAdmin", false)) {
            DialogUtils.showDialogWithCallback(this, getString(R.string.not_found, typeOfData),
                getString(R.string.input_data, typeOfData, typeOfData),
                getString(R.string.goto_settings), getString(R.string.cancel),
                object : DialogUtils.Companion.DialogCallback {
                    override fun yes() {
                        startActivity(Intent(this@EInvoiceActivity, EWayBillSettingActivity::class.java))
                    }
                })
        } else {
            DialogUtils.showDialog(
                this, getString(R.string.not_found, typeOfData),
                getString(R.string.contact_to_admin_for_ewaybill_settings)
            )
        }
    }

    /**
     * Fetches e-invoice details for a known IRN as FETCH_E_INVOICE, using the credentials loaded
     * just before the call. On success, Save stores the returned ack, IRN, signed data and EwbNo.
     * Empty transport values and 0 are passed, so the transport columns stay unchanged.
     */
    internal fun autoFetchEInvoiceQRCodeViaBookkeeperPortal(irnNum: String) {
        getUserNamePassword()
        val body = JsonObject()
        body.addProperty("irn", irnNum)
        body.addProperty("bk_username", BKConstants.getLoginOrAuthorizedEmail(this@EInvoiceActivity))

        val progressDialog: ProgressDialog? = DialogUtils.showProgressDialog(this@EInvoiceActivity)

        BKOnlineApi.billAndEInvoiceApi(
            this@EInvoiceActivity,
            body, username, password, fromGSTIN,
            editVocuerNo, isTestMode,
            EWAY_RQUEST_TYPE.FETCH_E_INVOICE,
            object : BKOnlineApi.Companion.ApiCallback { //handle success Response
                override fun success(jsonObject: Any) {
                    if (!isFinishing) {
                        progressDialog?.dismiss()
                    }
                    val resultJson: JsonObject = jsonObject as JsonObject
                    val statusCode =
                        resultJson.get("statusCode").asInt
                    // A status other than 200 shows only a generic failure. No balance is shown,
                    // because apiData has not been read yet.
                    if (statusCode != 200) {
                        DialogUtils.showDialog(
                            this@EInvoiceActivity,
                            "Failure",
                            "Unable to fetch e-Invoice."
                        )
                        return
                    }

                    val result = resultJson.get("body").asString
                    val resultJsonObject = Gson().fromJson(result, JsonObject::class.java)

                    val success = resultJsonObject.get("success").asBoolean
                    // The message is optional in this response, and a missing one becomes "".
                    val message = if (resultJsonObject.has("message")) resultJsonObject.get("message").asString else ""

                    // Unlike the generate flow, this path reads apiData without first checking
                    // that the key exists.
                    val apiDataObject: JsonObject = resultJson.get("apiData").asJsonObject
                    val totalGstApi: String? = apiDataObject.get("total_gst_api").asString
                    val usedGstApi: String? = apiDataObject.get("used_gst_api").asString

                    val totalEwayBillApi: String? = apiDataObject.get("total_ewaybill_api").asString
                    val usedEwayBillApi: String? = apiDataObject.get("used_ewaybill_api").asString

                    val totalEInvoiceApi: String? = apiDataObject.get("total_einvoice_api").asString
                    val usedEInvoiceApi: String? = apiDataObject.get("used_einvoice_api").asString

                    val balance =
                        "Balance APIs \nGSTIN Validation : $usedGstApi/$totalGstApi \nGenerate Eway Bill : $usedEwayBillApi/$totalEwayBillApi \nGenerate eInvoice : $usedEInvoiceApi/$totalEInvoiceApi"

                    if (success) {
                        val finalMessage =
                            if (message.isNullOrBlank()) "e-Invoice QR-Code fetch successfully.\n$balance" else "$message\n$balance"

                        val jsonObject1 = resultJsonObject.get("result").asJsonObject
                        val ackNo = BKConstants.getStringFromJson(jsonObject1, "AckNo")
                        val ackDt = BKConstants.getStringFromJson(jsonObject1, "AckDt")
                        val irnNum: String? = BKConstants.getStringFromJson(jsonObject1, "Irn")
                        val signedInvoice =
                            BKConstants.getStringFromJson(jsonObject1, "SignedInvoice")
                        val signedQRCode =
                            BKConstants.getStringFromJson(jsonObject1, "SignedQRCode")
                        val status = BKConstants.getStringFromJson(jsonObject1, "Status")
                        val ewbNo = BKConstants.getStringFromJson(jsonObject1, "EwbNo")

                        AlertDialog.Builder(this@EInvoiceActivity)
                            .setCancelable(false)
                            .setTitle("Success")
                            .setMessage(finalMessage)
                            .setPositiveButton(
                                getString(R.string.save)
                            ) { dialog, _ ->
                                dialog?.dismiss()

                                // Saved as FETCH_E_INVOICE, so the ack fields are written even if
                                // the returned ack number is blank, provided the IRN is non-blank.
                                updateEinvoiceDetailInVoucher(
                                    editVocuerNo,
                                    binding.etBuyerCity.text.toString().trim(),
                                    binding.etBuyerPincode.text.toString().trim(),
                                    binding.etShippingCity.text.toString().trim(),
                                    binding.etShippingPincode.text.toString().trim(),
                                    ackNo,
                                    ackDt,
                                    irnNum,
                                    signedInvoice,
                                    signedQRCode,
                                    ewbNo,
                                    "",
                                    "",
                                    "",
                                    "",
                                    0,
                                    EWAY_RQUEST_TYPE.FETCH_E_INVOICE
                                )
                            }
                            .show()
                    } else {
                        val failureMessage = if (message == "Invalid login credentials.") {
                            "$message\n$balance"
                        } else {
                            "Unable to fetch e-Invoice QR-Code.\n" + message
                                .toString() + "\n$balance."
                        }
                        DialogUtils.showDialog(this@EInvoiceActivity, "Failure", failureMessage)
                    }
                }

                override fun failure() {
                    if (!isFinishing) {
                        progressDialog?.dismiss()
                    }
                    val message =
                        "Some error occurred.\nKindly contact us at support@vendor.example"
                    DialogUtils.showDialog(this@EInvoiceActivity, "Failure", message)
                }
            })
    }

    /**
     * Cancels an IRN with the fixed reason code "1" and a remark that defaults to "Wrong Entry".
     * Credentials and GSTIN are loaded just before the call. On success, the user must tap Save
     * for the cancellation to be recorded in the voucher.
     */
    internal fun autoCancelEInvoiceViaBookkeeperPortal(
        irnNum: String,
        reasonForCancellation: String = "Wrong Entry"
    ) {
        getUserNamePassword()
        val dataJsonObject = JsonObject()
        dataJsonObject.addProperty("irn", irnNum)
        dataJsonObject.addProperty("cnlrsn", "1")
        dataJsonObject.addProperty("cnlrem", reasonForCancellation)

        val fullJson = JsonObject()
        fullJson.add("data", dataJsonObject)
        fullJson.addProperty("bk_username", BKConstants.getLoginOrAuthorizedEmail(this@EInvoiceActivity))

        val progressDialog: ProgressDialog? = DialogUtils.showProgressDialog(this@EInvoiceActivity)

        BKOnlineApi.billAndEInvoiceApi(
            this@EInvoiceActivity,
            fullJson, username, password, fromGSTIN,
            editVocuerNo, isTestMode,
            EWAY_RQUEST_TYPE.CANCEL_E_INVOICE,
            object : BKOnlineApi.Companion.ApiCallback { //handle success Response
                override fun success(jsonObject: Any) {
                    if (!isFinishing) {
                        progressDialog?.dismiss()
                    }
                    val resultJson: JsonObject = jsonObject as JsonObject
                    val statusCode =
                        resultJson.get("statusCode").asInt
                    if (statusCode != 200) {
                        DialogUtils.showDialog(
                            this@EInvoiceActivity,
                            "Failure",
                            "Unable to cancel e-Invoice."
                        )
                        return
                    }
                    val result = resultJson.get("body").asString
                    val resultJsonObject = Gson().fromJson(result, JsonObject::class.java)

                    val success = resultJsonObject.get("success").asBoolean
                    val message = if (resultJsonObject.has("message")) resultJsonObject.get("message").asString else ""

                    val apiDataObject: JsonObject = resultJson.get("apiData").asJsonObject
                    val totalGstApi: String? = apiDataObject.get("total_gst_api").asString
                    val usedGstApi: String? = apiDataObject.get("used_gst_api").asString

                    val totalEwayBillApi: String? = apiDataObject.get("total_ewaybill_api").asString
                    val usedEwayBillApi: String? = apiDataObject.get("used_ewaybill_api").asString

                    val totalEInvoiceApi: String? = apiDataObject.get("total_einvoice_api").asString
                    val usedEInvoiceApi: String? = apiDataObject.get("used_einvoice_api").asString

                    val balance =
                        "Balance APIs \nGSTIN Validation : $usedGstApi/$totalGstApi \nGenerate Eway Bill : $usedEwayBillApi/$totalEwayBillApi \nGenerate eInvoice : $usedEInvoiceApi/$totalEInvoiceApi"

                    if (success) {
                        val finalMessage =
                            if (message.isNullOrBlank()) "E-Invoice cancelled successfully.\n$balance" else "$message\n$balance"

                        val jsonObject1 = resultJsonObject.get("result").asJsonObject
                        val irnNum: String? = BKConstants.getStringFromJson(jsonObject1, "Irn")
                        val cancelDate = BKConstants.getStringFromJson(jsonObject1, "CancelDate")

                        AlertDialog.Builder(this@EInvoiceActivity)
                            .setCancelable(false)
                            .setTitle("Success")
                            .setMessage(finalMessage)
                            .setPositiveButton(
                                getString(R.string.save)
                            ) { dialog, _ ->
                                dialog?.dismiss()

                                // The cancel result is saved with an ack number of "", the cancel
                                // date in the ack-date column and empty signed fields.
                                // CANCEL_E_INVOICE lets these blanks overwrite the stored values,
                                // while the IRN itself stays.
                                updateEinvoiceDetailInVoucher(
                                    editVocuerNo,
                                    binding.etBuyerCity.text.toString().trim(),
                                    binding.etBuyerPincode.text.toString().trim(),
                                    binding.etShippingCity.text.toString().trim(),
                                    binding.etShippingPincode.text.toString().trim(),
                                    "",
                                    cancelDate,
                                    irnNum,
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    0,
                                    EWAY_RQUEST_TYPE.CANCEL_E_INVOICE
                                )
                            }
                            .show()
                    } else {
                        val failureMessage = if (message == "Invalid login credentials.") {
                            "$message\n$balance"
                        } else {
                            "Unable to cancel e-Invoice.\n" + message + "\n$balance."
                        }
                        DialogUtils.showDialog(this@EInvoiceActivity, "Failure", failureMessage)
                    }
                }

                override fun failure() {
                    if (!isFinishing) {
                        progressDialog?.dismiss()
                    }
                    val message =
                        "Some error occurred.\nKindly contact us at support@vendor.example"
                    DialogUtils.showDialog(this@EInvoiceActivity, "Failure", message)
                }
            })
    }


    /**
     * Builds the Part B JSON that is stored in column transpotation_mode and read back by init.
     * The keys transport_mode, transport_doc_no, transport_doc_date and vehicle_type must stay in
     * step with that reader. The ship-to address and state come from the voucher's shipping
     * address.
     */
    fun getShippingDetails(): JsonObject {
        val buyerCity = binding.etShippingCity.text.toString().trim()
        val pincode = binding.etShippingPincode.text.toString().trim()

        val voucherTable: Cursor? = dh?.getVoucherDetails(editVocuerNo)

        var buyerAddresLine1: String = ""
        var buyerAddressLine2: String = ""
        var shippingStateCode: String = ""

        if (voucherTable != null && voucherTable.moveToFirst()) {
            val buyerAddress = voucherTable.getString(voucherTable.getColumnIndex("detail3"))
            val shippingAddress = voucherTable.getString(voucherTable.getColumnIndex("detail7"))
            val buyerGSTIN = voucherTable.getString(voucherTable.getColumnIndex("taxRegNo"))
            val shippingAddressLineandAddressline2 = splitAddressIntoTwoLines(shippingAddress)
            buyerAddresLine1 = shippingAddressLineandAddressline2[0]
            buyerAddressLine2 = shippingAddressLineandAddressline2[1]

            buyerAddressLine2 = if (buyerAddressLine2.length < 3) "" else buyerAddressLine2

            shippingStateCode =
                BKConstants.returnStateCode(shippingAddress) ?: ""

            // Uses the same state fallback as ShipDtls. The buyer GSTIN's state is used when the
            // shipping address gives none or is exactly the buyer address.
            shippingStateCode =
                if (shippingStateCode.isNullOrBlank() || shippingAddress == buyerAddress) BKConstants.returnStateCodeFromGSTIN(
                    buyerGSTIN
                ) else shippingStateCode
        }
        voucherTable?.close()

        var documentNumber: String = ""
        var documentDate: String = ""

        val partBDetailsJsonObject = JsonObject()

        val transportationModeString =
            binding.spTransportMode.selectedItem.toString()
        val vehicleTypeString = binding.spVehicleType.selectedItem.toString()

        // Defaults to road and regular when the spinner text matches no branch, so an unknown
        // label is stored as road.
        var transportationMode: Int = EWAY_BILL_TRANSPORTATION_MODE.ROAD.value
        var vehicleType: String = EWAY_BILL_TRANSACTION_TYPES_STRING.REGULAR.value
        var transactionType: Int = EWAY_BILL_TRANSACTION_TYPES.REGULAR.value

        when (transportationModeString) {
            "Road" -> {
                // For road, the vehicle number is stored as the document number and the date stays
                // "". init will later try to parse that empty date inside its try block.
                transportationMode = EWAY_BILL_TRANSPORTATION_MODE.ROAD.value
                documentNumber = binding.etVehicleNumber.text.toString().trim()
            }

            "Rail" -> {
                transportationMode = EWAY_BILL_TRANSPORTATION_MODE.RAIL.value
                documentNumber = binding.etNumber.text.toString().trim()
                // Non-road modes store the document number and convert the shown date back from
                // "dd MMM yyyy" to the SQLite form. That form is what init splits on "-".
                documentDate = dh?.dateNormalToSqlite(
                    binding.tvDatePicker.text.toString().trim(),
                    "dd MMM yyyy"
                ) ?: ""
            }

            "Air" -> {
                transportationMode = EWAY_BILL_TRANSPORTATION_MODE.AIR.value
                documentNumber = binding.etNumber.text.toString().trim()
                documentDate = dh?.dateNormalToSqlite(
                    binding.tvDatePicker.text.toString().trim(),
                    "dd MMM yyyy"
                ) ?: ""
            }

            "Ship or Ship Cum Road/Rail" -> {
                transportationMode = EWAY_BILL_TRANSPORTATION_MODE.SHIP.value
                documentNumber = binding.etNumber.text.toString().trim()
                documentDate = dh?.dateNormalToSqlite(
                    binding.tvDatePicker.text.toString().trim(),
                    "dd MMM yyyy"
                ) ?: ""
            }
        }

        // The "ODC (Over Dimensional Cargo)" entry is stored as the BILL_TO_SHIP_TO value, and
        // init maps that same value back to spinner position 1.
        when (vehicleTypeString) {
            "Regular" -> {
                vehicleType = EWAY_BILL_TRANSACTION_TYPES_STRING.REGULAR.value
                transactionType = EWAY_BILL_TRANSACTION_TYPES.REGULAR.value
            }

            "ODC (Over Dimensional Cargo)" -> {
                vehicleType = EWAY_BILL_TRANSACTION_TYPES_STRING.BILL_TO_SHIP_TO.value
                transactionType = EWAY_BILL_TRANSACTION_TYPES.BILL_TO_SHIP_TO.value
            }
        }

        partBDetailsJsonObject.addProperty("transport_mode", transportationMode)
        partBDetailsJsonObject.addProperty("e_way_bill_details", true)
        partBDetailsJsonObject.addProperty("transport_doc_no", documentNumber)
        partBDetailsJsonObject.addProperty("transport_doc_date", documentDate)
        partBDetailsJsonObject.addProperty("vehicle_type", vehicleType)
        partBDetailsJsonObject.addProperty("part_B_details", binding.checkPartBDetailsOfEwayBill.isChecked)
        partBDetailsJsonObject.addProperty("transaction_type", transactionType)
        partBDetailsJsonObject.addProperty(
            "ship_to_pincode",
            BKConstants.convertStringToInt(pincode)
        )
        partBDetailsJsonObject.addProperty("ship_to_place", buyerCity)
        partBDetailsJsonObject.addProperty("ship_to_state_code", shippingStateCode)
        partBDetailsJsonObject.addProperty("ship_to_address_1", buyerAddresLine1)
        partBDetailsJsonObject.addProperty("ship_to_address_2", buyerAddressLine2)

        return partBDetailsJsonObject
    }

    /**
     * Builds the EwbDtls block. Distance is always included. The transporter id and name are
     * included only when non-empty. Part B keys are added only with Part B ticked, with the
     * vehicle fields for road and ship and the document fields for every mode except road.
     */
    fun getEwayBillDetails(): JsonObject {
        val ewayBillJsonObject = JsonObject()
        ewayBillJsonObject.addProperty(
            "Distance",
            BKConstants.convertStringToInt(binding.etDistanceInKM.text.toString().trim())
        )

        val transporterId = binding.etTransporterId.text.toString().trim()
        if (transporterId.isNotEmpty()) {
            ewayBillJsonObject.addProperty("TransId", transporterId)
        }

        val transporterName = binding.etTransporterName.text.toString().trim()

        if (transporterName.isNotEmpty()) {
            ewayBillJsonObject.addProperty("TransName", transporterName)
        }

        if (binding.checkPartBDetailsOfEwayBill.isChecked) {
            val transportationModeString =
                binding.spTransportMode.selectedItem.toString()
            var transportationMode: Int = EWAY_BILL_TRANSPORTATION_MODE.ROAD.value

            when (transportationModeString) {
                "Road" -> {
                    transportationMode = EWAY_BILL_TRANSPORTATION_MODE.ROAD.value
                }

                "Rail" -> {
                    transportationMode = EWAY_BILL_TRANSPORTATION_MODE.RAIL.value
                }

                "Air" -> {
                    transportationMode = EWAY_BILL_TRANSPORTATION_MODE.AIR.value
                }

                "Ship or Ship Cum Road/Rail" -> {
                    transportationMode = EWAY_BILL_TRANSPORTATION_MODE.SHIP.value
                }
            }

            // The transport mode is sent as a string here, while getShippingDetails stores it as a
            // number.
            ewayBillJsonObject.addProperty("TransMode", transportationMode.toString())

            if (transportationModeString == "Road" || transportationModeString == "Ship or Ship Cum Road/Rail") {
                val vehicleTypeString = binding.spVehicleType.selectedItem.toString()
                var vehicleType: String = EWAY_BILL_TRANSACTION_TYPES_STRING.REGULAR.value

                ewayBillJsonObject.addProperty("VehNo", binding.etVehicleNumber.text.toString().trim())

                when (vehicleTypeString) {
                    "Regular" -> {
                        vehicleType = EWAY_BILL_TRANSACTION_TYPES_STRING.REGULAR.value
                    }

                    "ODC (Over Dimensional Cargo)" -> {
                        vehicleType = EWAY_BILL_TRANSACTION_TYPES_STRING.BILL_TO_SHIP_TO.value
                    }
                }

                ewayBillJsonObject.addProperty("VehType", vehicleType)
            }

            // Rail, air and ship send the document number and the date converted from the label.
            // The ship mode therefore sends both vehicle and document details.
            if (transportationModeString != "Road") {
                val documentDate =
                    dh?.dateNormalToSqlite(
                        binding.tvDatePicker.text.toString().trim(),
                        "dd MMM yyyy"
                    ) ?: ""
                ewayBillJsonObject.addProperty("TransDocNo", binding.etNumber.text.toString().trim())
                ewayBillJsonObject.addProperty("TransDocDt", documentDate)
            }
        }

        return ewayBillJsonObject
    }

    /**
     * Suspends until PincodeApiCallback resumes the continuation with its result. A blank pincode
     * resumes at once with "". If the callback never resumes, the caller stays suspended until its
     * scope is cancelled.
     */
    suspend fun getPincode(pincode: String?): String {
        return suspendCoroutine { continuation: Continuation<String> ->
            if (BKConstants.isNullOrBlank(pincode)) continuation.resume("")
            else {
                val pincodeRequestJson = RequestJson.getPincodeRequest(pincode)
                val callback: BKOnlineApi.Companion.ApiCallback = PincodeApiCallback(continuation)
                BKOnlineApi.getDetailByPincode(
                    this@EInvoiceActivity,
                    pincodeRequestJson,
                    false, false,
                    callback
                )
            }
        }
    }
}
