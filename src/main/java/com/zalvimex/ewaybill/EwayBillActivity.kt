/*
 * Collects, checks and submits the e-way bill details for one sales voucher, then stores the
 * result on that voucher. onCreate opens the company database. init prefills the form from the
 * voucher row, its saved transport JSON, the party account and the company record. clickListener
 * wires the spinners and buttons. Generate runs checkFields, which also loads the API credentials;
 * generateEWayBillClick then builds the request and autoGenerateEwayBillApi posts it, and on
 * success saveDetails writes the number back, syncing the voucher to the server when online. When
 * the intent asks for JSON only, the form is hidden and the request goes to the server, which
 * answers with a page to open.
 */
package com.zalvimex.ewaybill

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.database.Cursor
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.zalvimex.API_Constants
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.Gstr1HSNSummary
import com.zalvimex.JsonExportImport
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.databinding.ActivityEwayBillBinding
import com.zalvimex.helper.DialogUtils
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.preference_settings.EWayBillSettingActivity
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.online.json.RequestJson
import com.zalvimex.simpleinvoiceview.toast
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.regex.Pattern

class EwayBillActivity : EdgeBaseActivity() {
    /**
     * Voucher id taken from the intent's voucher_no extra; every voucher lookup, the HSN row
     * filter and the final save use it as the v_id.
     */
    lateinit var editVocuerNo: String
    /**
     * Opened in initializeDatabase before init and closed in onDestroy; most methods dereference
     * it with !!, so it must be set before any of them runs.
     */
    var dh: DataHelper? = null

    /**
     * E-way bill number already stored on the voucher, as read in init; only the JSON-only request
     * sends it, and only when it is not blank.
     */
    var ewayBillNo: String? = null
    /**
     * E-invoice API credentials from the settings table; filled by checkFields or
     * getUserNamePassword and empty until one of them has run.
     */
    var username: String = ""
    var password: String = ""

    lateinit var binding: ActivityEwayBillBinding
    /**
     * Set by init when the shipping place points to a delivery other than the bill-to party; it
     * then preselects the Bill To - Ship To type on the spinner.
     */
    var isBillToShipToVoucher = false
    /**
     * Read once in onCreate; it adds the test mode flag to the JSON-only request and is passed to
     * the direct generation call.
     */
    var isTestMode = false
    /**
     * Read from the intent in init; when true onCreate hides the form and sends the request
     * straight away without running checkFields.
     */
    var returnEwayBillJson = false
    /**
     * Voucher amount column; sent unchanged as totInvValue, while totalValue is summed from the
     * item rows.
     */
    var vchTotal = 0.0

    /**
     * Remembered vehicle type spinner index, reapplied every time the transport mode changes; once
     * Ship sets it to 1 it stays 1 for any mode chosen afterwards.
     */
    var vehicleTypePosition = 0; // 0->regular, 1->Bill to-ship to
    /**
     * State code of the delivery place; equal to toStateCode for a regular voucher and taken from
     * the shipping place for bill to - ship to. It feeds actToStateCode in the request and
     * ship_to_state_code in the saved JSON.
     */
    var actualToStateCode = ""

    /**
     * Decided in init from the addresses, but the requests and the save read the bill type spinner
     * through returnTransactionTypeCodeForGivenTransactionType instead.
     */
    var transactionType = EWAY_BILL_TRANSACTION_TYPES.REGULAR.value
    var actualToState = ""
    var toStateCode = "" // from GSTIN or place of supply
    /**
     * Holds an address carrying the delivery state, chosen in init: the state name, the place of
     * supply text, or a shipping line.
     */
    var toAddr1 = ""
    var toAddr2 = ""
    var toPlace = ""
    /**
     * Company GSTIN from the database, empty when none; it is passed to the API call and the print
     * screen even if the GSTIN field shows something else.
     */
    var fromGSTIN = ""
    var toGSTIN = ""
    var fromName = ""


    /**
     * Company address lines, cut to 120 characters in init before they prefill the dispatch-from
     * fields.
     */
    var fromAddr1 = ""
    var fromAddr2 = ""

    /**
     * Voucher number and date read in init; vchDate is in the app's normal date format and is
     * converted both for docDate and for the HSN summary date range.
     */
    var vchNo = ""
    var vchDate = ""
    var fromStateCode = ""
    var toName = ""


    /**
     * Ship-to GSTIN from detail11 and receiver name from detail5; a blank or 0 GSTIN becomes URP
     * in init.
     */
    var shippingGstIn: String = ""
    var shippingReceiverName: String = ""
    /**
     * Party tax number on the voucher; when it is a valid GSTIN it wins over the account's
     * tax_regn and also gives the bill-to state.
     */
    var taxRegNo = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The stored theme is applied before setContentView so the inflated layout picks it up.
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme))
        binding = DataBindingUtil.setContentView(this, R.layout.activity_eway_bill)
        val root = binding.root
        applyEdgeToEdgeInsets(root)
        val actionBar = supportActionBar
        // In online mode the action bar is hidden; otherwise it shows an up arrow, which
        // onOptionsItemSelected turns into a back press.
        if (Singleton.isOnline(this)) {
            actionBar?.hide()
        } else {
            actionBar?.setDisplayHomeAsUpEnabled(true)
            actionBar?.title = getString(R.string.eway_bill_details)
        }

        // Must run before init, which dereferences dh with !! on its first database call.
        initializeDatabase()
        isTestMode = BKConstants.getE_Bill_EinvoiceInTestMode()
        binding.btnDispFromPincodeDetails.backgroundTintList = ColorStateList.valueOf(BKConstants.getColorCode(this))
        binding.btnShipToPincodeDetails.backgroundTintList = ColorStateList.valueOf(BKConstants.getColorCode(this))
        BKConstants.changeBackgroundColor(this, binding.tvConsignorDetailsFrom)
        BKConstants.changeBackgroundColor(this, binding.tvConsigneeDetailsTo)
        BKConstants.changeBackgroundColor(this, binding.tvTransporterDetails)
        BKConstants.changeBackgroundColor(this, binding.btnSave)
        // init fills the form first, then the dispatch-from block is locked; the bill type
        // listener added in clickListener unlocks it again when a dispatch-from type is selected.
        init()
        consignorDetailsEnableDisable(false)
        clickListener()
        // JSON-only mode skips checkFields and the visible form: the request is built from the
        // prefilled values and sent at once.
        if (returnEwayBillJson) {
            binding.rootLayout.visibility = View.GONE
            generateEWayBillClick()
        }
    }

    /**
     * Locks or unlocks the dispatch-from block; the grey card marks it as fixed to the company
     * address that init prefilled.
     */
    fun consignorDetailsEnableDisable(status: Boolean) {
        if (status) {
            binding.cardConsignorDetailsFrom.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white))
        } else {
            binding.cardConsignorDetailsFrom.setCardBackgroundColor(ContextCompat.getColor(this, R.color.grey_100))
        }
        binding.etDispFromAddress1.isEnabled = status
        binding.etDispFromAddress2.isEnabled = status
        binding.etPincodeFrom.isEnabled = status
        binding.btnDispFromPincodeDetails.isEnabled = status
        binding.etDispFromPlaceCity.isEnabled = status
        binding.etDispFromState.isEnabled = status
    }

    fun clickListener() {
        // Part-B fields appear only while the box is ticked. init sets the same visibility and
        // colour itself when restoring a saved Part-B, because its isChecked call happens before
        // this listener is attached.
        binding.checkPartBDetailsOfEwayBill.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.linearDependOnPartBDetailsCheckbox.visibility = View.VISIBLE
                binding.checkPartBDetailsOfEwayBill.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_200))
            } else {
                binding.linearDependOnPartBDetailsCheckbox.visibility = View.GONE
                binding.checkPartBDetailsOfEwayBill.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            }
        }

        // Labels are compared as plain strings, so they must match the spinner entries exactly.
        // Regular and Bill To - Ship To keep the company address as dispatch point; the other two
        // let the user type it. The ship-to GSTIN field is shown only for the two types for which
        // checkFields makes it mandatory.
        binding.spBillType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val value = parent?.selectedItem as String?
                if (value.equals("Regular")) {
                    consignorDetailsEnableDisable(false)
                } else if (value.equals("Bill To - Ship To")) {
                    consignorDetailsEnableDisable(false)
                } else if (value.equals("Bill From - Dispatch From")) {
                    consignorDetailsEnableDisable(true)
                } else if (value.equals("Combination of 2 and 3")) {
                    consignorDetailsEnableDisable(true)
                }
                if (value.equals("Bill To - Ship To") || value.equals("Combination of 2 and 3")) {
                    binding.tilGstNumberShipTo.visibility = View.VISIBLE
                } else {
                    binding.tilGstNumberShipTo.visibility = View.GONE
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {}
        }

        // Road uses the vehicle number field; Rail, Air and Ship use a document number and date
        // whose labels change with the mode. The remembered vehicleTypePosition is applied on
        // every change.
        binding.spTransportMode.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val value = parent?.selectedItem as String?
                if (value.equals("Road")) {
                    binding.tilVehicleNumber.visibility = View.VISIBLE
                    binding.linearNumberDateView.visibility = View.GONE
                    binding.spVehicleType.setSelection(vehicleTypePosition)
                    binding.spVehicleType.isEnabled = true
                } else if (value.equals("Rail")) {
                    binding.tilVehicleNumber.visibility = View.GONE
                    binding.linearNumberDateView.visibility = View.VISIBLE
                    binding.tilNumber.hint = getString(R.string.rr_number)
                    binding.tvDateTitle.text = getString(R.string.rr_date)
                    binding.spVehicleType.setSelection(vehicleTypePosition)
                    binding.spVehicleType.isEnabled = true
                } else if (value.equals("Air")) {
                    binding.tilVehicleNumber.visibility = View.GONE
                    binding.linearNumberDateView.visibility = View.VISIBLE
                    binding.tilNumber.hint = getString(R.string.airway_number)
                    binding.tvDateTitle.text = getString(R.string.airway_date)
                    binding.spVehicleType.setSelection(vehicleTypePosition)
                    binding.spVehicleType.isEnabled = true
                } else if (value.equals("Ship")) {
                    binding.tilVehicleNumber.visibility = View.GONE
                    binding.linearNumberDateView.visibility = View.VISIBLE
                    binding.tilNumber.hint = getString(R.string.billoflanding_number)
                    binding.tvDateTitle.text = getString(R.string.billoflanding_date)
                    // Ship forces the second vehicle type and disables the spinner; saveDetails
                    // writes the matching vehicle type string for Ship.
                    vehicleTypePosition = 1 // set vehicle type position as bill to ship to
                    binding.spVehicleType.setSelection(vehicleTypePosition)
                    binding.spVehicleType.isEnabled = false
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {}
        }

        // Shows the calendar's current value; init may already have moved it to a saved document
        // date.
        binding.tvDatePicker.setOnClickListener { showDatePicker() }
        displayDate()

        // Generation only starts after every check passes, and checkFields also loads username and
        // password on its way.
        binding.btnAutoGenerate.setOnClickListener {
            if (checkFields()) {
                generateEWayBillClick()
            }
        }
        binding.btnSave.setOnClickListener { saveDetails() }
        // Opens the distance page named by the server setting, falling back to a fixed page when
        // the setting is empty.
        binding.btnFindDistance.setOnClickListener {
            var url = BKConstants.getUrlFromServer(this, "url_pinToPinDistance")
            if (BKConstants.isEmpty(url)) {
                url = "https://ewaybillgst.gov.in/Others/P2PDistance.aspx"
            }
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
        // The print screen needs the credentials; they are loaded from settings here when
        // checkFields has not filled them yet.
        binding.btnPrintEwayBill.setOnClickListener {
            if (username.isBlank()) {
                getUserNamePassword()
            }
            val printIntent = Intent(this@EwayBillActivity, PrintEwayBillActivity::class.java)
            printIntent.putExtra("eway_bill_no", binding.etEwayBillNo.text.toString().trim())
            printIntent.putExtra("username", username)
            printIntent.putExtra("password", password)
            printIntent.putExtra("from_gstin", fromGSTIN)
            startActivity(printIntent)
        }
        // Both lookup buttons share getPincodeDetails; the flag decides whether the answer fills
        // the dispatch-from or the ship-to city and state.
        binding.btnDispFromPincodeDetails.setOnClickListener {
            getPincodeDetails(binding.etPincodeFrom.text.toString().trim(), true)
        }
        binding.btnShipToPincodeDetails.setOnClickListener {
            getPincodeDetails(binding.etPincodeTo.text.toString().trim(), false)
        }

    }

    /**
     * A missing settings row or label leaves an empty string rather than null, so later blank
     * checks work.
     */
    fun getUserNamePassword() {
        val userNameModel = dh?.getSettings2ByName("eInvoiceUserName")
        val passwordModel = dh?.getSettings2ByName("eInvoicePassword")
        username = userNameModel?.label ?: ""
        password = passwordModel?.label ?: ""
    }

    /**
     * Shared date state for the transport document: init restores a saved date into it, the picker
     * updates it and displayDate shows it. Generation and saving parse the shown text, not this
     * calendar.
     */
    private val calendar: Calendar = Calendar.getInstance()

    /**
     * The picker opens on the calendar's current day and writes the choice back, so reopening it
     * shows the last pick.
     */
    private fun showDatePicker() {
        val datePickerDialog = DatePickerDialog(
            this, { view, year, month, dayOfMonth ->
                // Update the calendar with the selected date
                calendar.set(year, month, dayOfMonth)
                displayDate()
            },
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )

        // Show the DatePickerDialog
        datePickerDialog.show()
    }

    /**
     * The dd MMM yyyy pattern is the one generateEWayBillClick and saveDetails parse back, so the
     * three must change together.
     */
    fun displayDate() {
        // Format the date and set it to the TextView
        val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        val formattedDate = dateFormat.format(calendar.time)
        binding.tvDatePicker.text = formattedDate
    }

    /**
     * Prefills the form; the launching intent must carry voucher_no, or the !! throws. Order
     * matters: voucher columns first, then the saved transport JSON overwrites them, then state
     * codes and GSTINs are derived, and finally company defaults fill only the fields still empty.
     */
    fun init() {
        var cursor: Cursor?
        editVocuerNo = intent.getStringExtra("voucher_no")!!
        returnEwayBillJson = intent.getBooleanExtra("returnEwayBillJson", false)
        val transportationModeJson: String
        var shippingAddress1 = ""
        var shippingPlace = ""
        // Company state code; later shown as state names and sent as all from-state codes.
        fromStateCode = dh!!.findCompanyState()
        cursor = dh?.getVoucherDetails(editVocuerNo)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // ecom_gstin holds the e-way bill number on the voucher; saveDetails writes the
                // same column back.
                val billToName =
                    cursor.getString(cursor.getColumnIndex("debit"))
                val alreadyGeneratedEwayBill =
                    cursor.getString(cursor.getColumnIndex("ecom_gstin"))
                val billToShipToPinCode =
                    cursor.getString(cursor.getColumnIndex("ship_pincode"))
                val trasporterName =
                    cursor.getString(cursor.getColumnIndex("transporter_name"))
                val transporterId =
                    cursor.getString(cursor.getColumnIndex("transporter_id"))
                val vehicleNo =
                    cursor.getString(cursor.getColumnIndex("vehicle_number"))
                val distanceInKM =
                    cursor.getInt(cursor.getColumnIndex("distance_in_km"))
                // The voucher amount becomes totInvValue; detail3 is read as the first shipping
                // address line and detail7 as the shipping place, and init compares the two to
                // detect bill to - ship to.
                vchTotal =
                    cursor.getDouble(cursor.getColumnIndex("amount"))
                toName = BKConstants.nullCheck(cursor.getString(cursor.getColumnIndex("debit")))
                shippingAddress1 = BKConstants.nullCheck(cursor.getString(cursor.getColumnIndex("detail3")))
                shippingPlace = BKConstants.nullCheck(cursor.getString(cursor.getColumnIndex("detail7")))
                shippingGstIn = BKConstants.nullCheck(cursor.getString(cursor.getColumnIndex("detail11")))
                shippingReceiverName = BKConstants.nullCheck(cursor.getString(cursor.getColumnIndex("detail5")))
                taxRegNo = BKConstants.nullCheck(cursor.getString(cursor.getColumnIndex("taxRegNo")))
                transportationModeJson = BKConstants.nullCheck(cursor.getString(cursor.getColumnIndex("transpotation_mode")))
                binding.etNameBillTo.setText(BKConstants.nullCheck(billToName))
                binding.etEwayBillNo.setText(BKConstants.nullCheck(alreadyGeneratedEwayBill))
                binding.etPincodeTo.setText(BKConstants.nullCheck(billToShipToPinCode))
                // The shipping place, not detail3, is split into the two ship-to address lines,
                // following the rules of splitAddressIntoTwoLines.
                var shippingAddressArray = splitAddressIntoTwoLines(BKConstants.nullCheck(shippingPlace))
                var shippingAddressLine1 = shippingAddressArray[0]
                var shippingAddressLine2 = shippingAddressArray[1]
                // A second line of one or two characters, such as a short leftover piece, is
                // dropped.
                if (shippingAddressLine2.length < 3) shippingAddressLine2 = ""
                binding.etShipToAddress1.setText(shippingAddressLine1)
                binding.etShipToAddress2.setText(shippingAddressLine2)
                binding.etTransporterName.setText(BKConstants.nullCheck(trasporterName))
                binding.etTransporterId.setText(BKConstants.nullCheck(transporterId))
                binding.etVehicleNumber.setText(BKConstants.nullCheck(vehicleNo))
                binding.etDistanceInKM.setText(distanceInKM.toString())
                ewayBillNo = alreadyGeneratedEwayBill
                // The JSON saved by saveDetails restores the last entered details, so its keys
                // must match those written there. Any parse or read error is printed and the form
                // keeps the voucher values set above.
                if (!transportationModeJson.isNullOrBlank()) {
                    try {
                        val transporMode = Gson().fromJson(transportationModeJson, JsonObject::class.java)
                        println("TransportationModeJson ->>> $transporMode")
                        val transporDocNo = BKConstants.getStringFromJson(transporMode, "transport_doc_no")
                        val vehicleType = BKConstants.getStringFromJson(transporMode, "vehicle_type")
                        val dispatchFromPlace = BKConstants.getStringFromJson(transporMode, "dispatch_from_place")
                        val dispatchAddress1 = BKConstants.getStringFromJson(transporMode, "dispatch_from_address_1")
                        val isPartB = BKConstants.getBooleanFromJson(transporMode, "part_B_details")
                        val transportMode = BKConstants.getStringFromJson(transporMode, "transport_mode")
                        var transactionTypeEwayBillONE = BKConstants.getIntFromJson(transporMode, "transaction_type")
                        val shipPincode = BKConstants.getStringFromJson(transporMode, "ship_to_pincode")
                        val shipCity = BKConstants.getStringFromJson(transporMode, "ship_to_place")
                        val docDateYyyy_mm_dd = BKConstants.getStringFromJson(transporMode, "transport_doc_date")
                        val dispatchPincode = BKConstants.getStringFromJson(transporMode, "dispatch_from_pincode")
                        val shipCode = BKConstants.getStringFromJson(transporMode, "ship_to_state_code")
                        val dispatchAdd2 = BKConstants.getStringFromJson(transporMode, "dispatch_from_address_2")
                        val dispatchStateCode = BKConstants.getStringFromJson(transporMode, "dispatch_from_state_code")
                        val shipAdd2 = BKConstants.getStringFromJson(transporMode, "ship_to_address_2")
                        val shipAdd1 = BKConstants.getStringFromJson(transporMode, "ship_to_address_1")
                        // These overwrite the ship-to address lines just set from the voucher.
                        binding.etDispFromAddress1.setText(dispatchAddress1)
                        binding.etDispFromAddress2.setText(dispatchAdd2)
                        binding.etPincodeFrom.setText(dispatchPincode)
                        binding.etDispFromState.setText(dispatchStateCode)
                        binding.etDispFromPlaceCity.setText(dispatchFromPlace)
                        binding.etShipToAddress1.setText(shipAdd1)
                        binding.etShipToAddress2.setText(shipAdd2)
                        binding.etPincodeTo.setText(shipPincode)
                        binding.etShipToPlaceCity.setText(shipCity)
                        binding.etShipToState.setText(shipCode)
                        binding.checkPartBDetailsOfEwayBill.isChecked = isPartB
                        // Transport fields are restored only when Part-B was saved as ticked;
                        // otherwise both spinners keep their defaults.
                        if (isPartB) {
                            var transportModePosition = 0
                            binding.linearDependOnPartBDetailsCheckbox.visibility = View.VISIBLE
                            binding.checkPartBDetailsOfEwayBill.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_200))
                            // Spinner positions follow the order Road 0, Rail 1, Ship 2, Air 3,
                            // which must match the transport mode array. Road keeps its document
                            // number in the vehicle field, the other modes in the number field.
                            if (BKConstants.convertStringToInt(transportMode) == EWAY_BILL_TRANSPORTATION_MODE.ROAD.value) {
                                // Road
                                binding.etVehicleNumber.setText(transporDocNo)
                                transportModePosition = 0
                            } else if (BKConstants.convertStringToInt(transportMode) == EWAY_BILL_TRANSPORTATION_MODE.RAIL.value) {
                                // Rail
                                binding.etNumber.setText(transporDocNo)
                                transportModePosition = 1
                            } else if (BKConstants.convertStringToInt(transportMode) == EWAY_BILL_TRANSPORTATION_MODE.SHIP.value) {
                                // Ship
                                binding.etNumber.setText(transporDocNo)
                                transportModePosition = 2
                            } else if (BKConstants.convertStringToInt(transportMode) == EWAY_BILL_TRANSPORTATION_MODE.AIR.value) {
                                // Air
                                binding.etNumber.setText(transporDocNo)
                                transportModePosition = 3
                            }
                            // Saved dates are year, month and day joined by dashes; the month is
                            // one-based in the text while Calendar counts from zero, so a month
                            // part of 3 becomes index 2.
                            if (!docDateYyyy_mm_dd.isNullOrBlank()) {
                                val docDateParts = docDateYyyy_mm_dd.split("-").toTypedArray()
                                val month = docDateParts[1].toInt()
                                val year = docDateParts[0].toInt()
                                val date = docDateParts[2].toInt()
                                calendar[year, month - 1] = date
                                displayDate()
                            }
                            // Vehicle type is saved as its string code and mapped back to spinner
                            // positions 0 and 1; any other string keeps the current position.
                            if (!vehicleType.isNullOrBlank()) {
                                if (vehicleType == EWAY_BILL_TRANSACTION_TYPES_STRING.REGULAR.value) {
                                    vehicleTypePosition = 0
                                } else if (vehicleType == EWAY_BILL_TRANSACTION_TYPES_STRING.BILL_TO_SHIP_TO.value) {
                                    vehicleTypePosition = 1
                                }
                            }
                            binding.spTransportMode.setSelection(transportModePosition)
                            binding.spVehicleType.setSelection(vehicleTypePosition)
                        }
                        transactionTypeEwayBillONE -= 1 // converting one based typetransaction to 0 based transaction type
                        // Spinner order must be Regular, Bill To - Ship To, Bill From - Dispatch
                        // From, Combination, so that the saved code minus one is the right index.
                        binding.spBillType.setSelection(transactionTypeEwayBillONE)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            cursor.close()
        }

        // enable all caps for the GSTIN fields
        binding.etGstNumberFrom.filters =
            binding.etGstNumberFrom.filters + InputFilter.AllCaps()
        // Adding to the existing filter array keeps any limits from the layout while forcing
        // capitals, which the exact URP comparison for the ship-to GSTIN in checkFields relies on
        // for typed text.
        binding.etGstNumberTo.filters = binding.etGstNumberTo.filters + InputFilter.AllCaps()
        binding.etGstNumberShipTo.filters = binding.etGstNumberShipTo.filters + InputFilter.AllCaps()
        // Each state field gets its own adapter over the same state array; a threshold of 1 shows
        // suggestions from the first typed letter.
        val listItems = resources.getStringArray(R.array.stateListArray)
        var adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_1, listItems
        )
        binding.etStateFrom.setAdapter(adapter)
        binding.etStateFrom.threshold = 1
        adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_1, listItems
        )
        binding.etDispFromState.setAdapter(adapter)
        binding.etDispFromState.threshold = 1
        adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_1, listItems
        )
        binding.etStateTo.setAdapter(adapter)
        binding.etStateTo.threshold = 1
        adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_1, listItems
        )
        binding.etShipToState.setAdapter(adapter)
        binding.etShipToState.threshold = 1
        // Bill-to state comes from a valid party GSTIN, otherwise from the voucher's place of
        // supply text; if both fail, toStateCode stays empty.
        if (BKConstants.checkForValidGSTIN(taxRegNo)) {
            toStateCode = BKConstants.returnStateCodeFromGSTIN(taxRegNo)
            toAddr1 = returnOnlyStateGivenStateCode(toStateCode)
        } else {
            toAddr1 = dh!!.getVoucherColumnDataStringType(editVocuerNo, "place_of_supply")
            if (!toAddr1.isNullOrBlank()) {
                toStateCode = BKConstants.returnStateCode(toAddr1)
            }
        }
        // Bill to - ship to detection. In the same state it counts only if the shipping place and
        // detail3 differ after lower-casing and removing spaces, so Main Road and mainroad are
        // treated as the same place. In another state it always counts. A shipping place with no
        // recognisable state changes nothing.
        if (!shippingPlace.isNullOrBlank()) {
            if (!BKConstants.returnStateCode(shippingPlace).isNullOrBlank()) {
                actualToStateCode = BKConstants.returnStateCode(shippingPlace)
                if (actualToStateCode == toStateCode) {
                    if (shippingPlace.lowercase(Locale.getDefault()).replace(" ", "") != shippingAddress1.lowercase(Locale.getDefault()).replace(" ", "")) {
                        // shipping address and shipping address 1 are different BILL TO - SHIP TO case
                        toAddr1 = shippingPlace
                        transactionType = EWAY_BILL_TRANSACTION_TYPES.BILL_TO_SHIP_TO.value
                        isBillToShipToVoucher = true
                    }
                } else {
                    // to statecode and shipping state code are different BILL TO - SHIP TO case
                    toAddr1 = shippingPlace
                    transactionType = EWAY_BILL_TRANSACTION_TYPES.BILL_TO_SHIP_TO.value
                    isBillToShipToVoucher = true
                }
            }
        }
        // Regular case: the delivery state is the bill-to state, and a shipping address line that
        // names a state replaces toAddr1.
        if (!isBillToShipToVoucher) {
            actualToStateCode = toStateCode
            transactionType = EWAY_BILL_TRANSACTION_TYPES.REGULAR.value
            if (!shippingAddress1.isNullOrBlank()) {
                if (!BKConstants.returnStateCode(shippingAddress1).isNullOrBlank()) {
                    toAddr1 = shippingAddress1
                }
            }
        } else {
            // Runs after the saved JSON restore, so a voucher detected as bill to - ship to shows
            // that type even if another type was saved.
            binding.spBillType.setSelection(EWAY_BILL_TRANSACTION_TYPES.BILL_TO_SHIP_TO.value - 1)
        }
        // Turns the delivery state code into the bare state name shown in the to and ship-to state
        // fields.
        actualToState = returnOnlyStateGivenStateCode(actualToStateCode)
        fromGSTIN = dh!!.companyGSTIN ?: ""
        // A valid GSTIN on the voucher takes precedence; otherwise the party account's tax_regn
        // column is used.
        if (!taxRegNo.isBlank() && BKConstants.checkForValidGSTIN(taxRegNo)) {
            toGSTIN = taxRegNo
        } else {
            toGSTIN = dh!!.getAccountColumn(toName, "tax_regn")
        }

        // Pincode fallback chain: the value already in the field from the voucher or saved JSON,
        // then a pincode found in the shipping place text, then the party account's pincode.
        var pincode = binding.etPincodeTo.text.toString().trim()
        if (BKConstants.isNullOrBlank(pincode)) pincode = BKConstants.getPincode(shippingPlace)
        if (BKConstants.isNullOrBlank(pincode)) pincode = dh!!.getAccountColumn(toName, "pincode")
        binding.etPincodeTo.setText(pincode)
        // Voucher number and date are read separately; the date is converted from the database
        // form into the app's normal form.
        vchNo = dh!!.getVoucherColumnDataStringType(editVocuerNo, "vch_no")
        vchDate = dh!!.dateSqliteToNormal(dh!!.getVoucherColumnDataStringType(editVocuerNo, "date"))
        // Sets the number again from the column; the text watcher is not attached yet, so
        // displayPrintEwayBillButton is called explicitly further down.
        binding.etEwayBillNo.setText(dh!!.getVoucherColumnDataStringType(editVocuerNo, "ecom_gstin"))
        // The company row supplies the trading name and address; an address over 120 characters is
        // cut to exactly 120 by getSafeSubstring.
        cursor = dh!!.companyCursor
        if (cursor!!.moveToFirst()) {
            fromName = cursor.getString(cursor.getColumnIndex("c_name"))
            fromAddr1 = cursor.getString(cursor.getColumnIndex("address1"))
            if (fromAddr1.length > 120) {
                fromAddr1 = fromAddr1.getSafeSubstring(120)
            }
            fromAddr2 = cursor.getString(cursor.getColumnIndex("address2"))
            if (fromAddr2.length > 120) {
                fromAddr2 = fromAddr2.getSafeSubstring(120)
            }
        }
        cursor.close()
        // Company values fill only blank fields, so dispatch details restored from the saved JSON
        // are kept.
        if (BKConstants.isEmpty(binding.etNameBillFrom.text.toString())) binding.etNameBillFrom.setText(fromName)
        if (BKConstants.isEmpty(binding.etDispFromAddress1.text.toString())) binding.etDispFromAddress1.setText(fromAddr1)
        if (BKConstants.isEmpty(binding.etDispFromAddress2.text.toString())) binding.etDispFromAddress2.setText(fromAddr2)

        // Dispatch pincode and city come from the companyPincode and companyCity settings when the
        // fields are still empty and the labels are not blank.
        if (BKConstants.isEmpty(binding.etPincodeFrom.text.toString())) {
            val pincodeModel = dh?.getSettings2ByName("companyPincode")
            if (pincodeModel != null && !pincodeModel.label.isNullOrBlank()) {
                binding.etPincodeFrom.setText(pincodeModel.label)
            }
        }
        if (BKConstants.isEmpty(binding.etDispFromPlaceCity.text.toString())) {
            val companyCityModel = dh?.getSettings2ByName("companyCity")
            if (companyCityModel != null && !companyCityModel.label.isNullOrBlank()) {
                binding.etDispFromPlaceCity.setText(companyCityModel.label)
            }
        }


        // A known company state fills both from-state fields and locks the from-state layout, so
        // generateEWayBillClick keeps the code resolved here.
        if (!fromStateCode.isBlank()) {
            binding.etStateFrom.setText(returnOnlyStateGivenStateCode(fromStateCode))
            binding.tilStateFrom.isEnabled = false
            binding.etDispFromState.setText(returnOnlyStateGivenStateCode(fromStateCode))
        }
        // A company GSTIN from the database is shown and its layout locked.
        if (!fromGSTIN.isBlank()) {
            binding.etGstNumberFrom.setText(fromGSTIN)
            binding.tilGstNumberFrom.isEnabled = false
        }
        // The delivery state is shown only when it matches an entry of the state list, ignoring
        // case; otherwise the fields stay empty for checkFields to flag.
        if (!actualToState.isBlank()) {
            for (i in listItems.indices) {
                if (listItems[i].equals(actualToState, true)) {
                    binding.etStateTo.setText(actualToState)
                    binding.etShipToState.setText(actualToState)
                    break
                }
            }
        }
        // A blank or 0 GSTIN is replaced by URP, which checkFields accepts for the bill-to party
        // in place of a valid GSTIN.
        if (toGSTIN.isBlank() || toGSTIN == "0") toGSTIN = "URP"
        if (!toGSTIN.isBlank()) {
            binding.etGstNumberTo.setText(toGSTIN)
        }
        // The same replacement is applied to the ship-to GSTIN, which checkFields accepts only as
        // exactly URP or a valid GSTIN.
        if (shippingGstIn.isBlank() || shippingGstIn == "0") shippingGstIn = "URP"
        if (!shippingGstIn.isBlank()) {
            binding.etGstNumberShipTo.setText(shippingGstIn)
        }
        // Shows the print button for a number already stored; the watcher added below keeps it in
        // step as the field changes, including when a generated number is set.
        displayPrintEwayBillButton(binding.etEwayBillNo.text.toString())
        // Adds the underline flag to the existing paint flags so the distance button reads as a
        // link.
        binding.btnFindDistance.setPaintFlags(binding.btnFindDistance.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        binding.etEwayBillNo.onTextChanged { ewayBill ->
            displayPrintEwayBillButton(ewayBill)
        }
    }

    /**
     * A trimmed length of exactly 12 shows the print button; 11 or 13 characters hide it.
     */
    private fun displayPrintEwayBillButton(ewayBill: String) {
        if (ewayBill.trim().length == 12) {
            binding.btnPrintEwayBill.visibility = View.VISIBLE
        } else {
            binding.btnPrintEwayBill.visibility = View.GONE
        }
    }

    /**
     * Member extension that reports only the new text on every change; declared inside the
     * activity, so only this screen can use it.
     */
    fun EditText.onTextChanged(onTextChanged: (String) -> Unit) {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onTextChanged.invoke(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * @param stateCode
     * @return state name as string for a given state code
     */
    fun returnOnlyStateGivenStateCode(stateCode: String): String {
        // The lookup returns the code, a dash and the name; removing the code and dash leaves the
        // name, so 07 with 07-Name gives Name. A null lookup throws at the !!.
        val stateCodeWithState = BKConstants.returnStateCodeWithStateName(stateCode)
        return stateCodeWithState!!.replace("$stateCode-", "")
    }

    fun initializeDatabase() {
        // Opens the company database whose name is kept in the app's shared preferences.
        val mDatabasename = Singleton.getSharedPreferences(this).getString("globalDatabaseName", "")
        dh = DataHelper(mDatabasename, this)
    }

    /**
     * Closes the database helper opened in onCreate when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (dh != null) {
            dh!!.close()
        }
    }

    /**
     * The settings entry is visible only to admins; others can still use the other menu actions.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.settings_menu, menu)
        val isAdmin = Singleton.getSharedPreferences(this).getBoolean("isAdmin", false)
        val settingsMenuItem = menu.findItem(R.id.bt_settings)
        settingsMenuItem.isVisible = isAdmin
        return true
    }

    /**
     * The up arrow acts as back, and the settings item opens the e-way bill settings screen;
     * anything else goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.bt_settings -> {
                startActivity(Intent(this@EwayBillActivity, EWayBillSettingActivity::class.java))
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Clears every error first, then checks in screen order and stops at the first failure with
     * its message and focus, so at most one error shows at a time.
     */
    fun checkFields(): Boolean {
        binding.tilEwayBillNo.error = null
        binding.tilTransporterName.error = null
        binding.tilTransporterId.error = null
        binding.tilDistanceInKM.error = null
        binding.tilVehicleNumber.error = null
        binding.tilStateFrom.error = null
        binding.tilPincodeFrom.error = null
        binding.tilGstNumberFrom.error = null
        binding.tilStateTo.error = null
        binding.tilPincodeTo.error = null
        binding.tilGstNumberTo.error = null
        binding.tilNameBillFrom.error = null
        binding.tilDispFromAddress1.error = null
        binding.tilDispFromPlaceCity.error = null
        binding.tilDispFromState.error = null
        binding.tilNameBillTo.error = null
        binding.tilShipToAddress1.error = null
        binding.tilShipToPlaceCity.error = null
        binding.tilShipToState.error = null
        binding.tilNumber.error = null
        binding.tilGstNumberShipTo.error = null

        if (binding.etNameBillFrom.text.toString().trim().isBlank()) {
            binding.tilNameBillFrom.error = "Please enter valid bill from name."
            binding.etNameBillFrom.requestFocus()
            return false
        }
        val etGSTNum = binding.etGstNumberFrom.text.toString().trim()
        // The company GSTIN must pass checkForValidGSTIN; URP is not accepted for the sender.
        if (etGSTNum.isBlank() || !BKConstants.checkForValidGSTIN(etGSTNum)) {
            binding.tilGstNumberFrom.error = "Please enter a valid Company's GSTIN."
            binding.etGstNumberFrom.requestFocus()
            return false
        }
        val listItems = resources.getStringArray(R.array.stateListArray)

        // validate from state
        val etFromState = binding.etStateFrom.text.toString().trim()
        if (etFromState.isBlank()) {
            binding.tilStateFrom.error = "Please enter valid state in company setting."
            binding.etStateFrom.requestFocus()
            return false
        }

        // check for state list
        var isFromStateFound = false
        // The typed state must equal an entry of the state list, ignoring case; the same test is
        // repeated below for the dispatch, to and ship-to states.
        for (i in listItems.indices) {
            if (listItems[i].equals(etFromState, true)) {
                isFromStateFound = true
                break
            }
        }
        if (!isFromStateFound) {
            binding.tilStateFrom.error = "Invalid state name in company setting"
            binding.etStateFrom.requestFocus()
            return false
        }

        if (binding.etDispFromAddress1.text.toString().trim().isBlank()) {
            binding.tilDispFromAddress1.error = "Please enter valid Dispatch from Address1."
            binding.etDispFromAddress1.requestFocus()
            return false
        }
        val etFromPincode = binding.etPincodeFrom.text.toString().trim()
        // Only blank and length are tested here, so any six characters pass, unlike the stricter
        // isValidPincode used by the lookup buttons.
        if (etFromPincode.isBlank() || etFromPincode.length != 6) {
            binding.tilPincodeFrom.error = "Please enter valid From Pincode."
            binding.etPincodeFrom.requestFocus()
            return false
        }

        if (binding.etDispFromPlaceCity.text.toString().trim().isBlank()) {
            binding.tilDispFromPlaceCity.error = "Please enter valid Dispatch from place."
            binding.etDispFromPlaceCity.requestFocus()
            return false
        }

        val billFromState = binding.etDispFromState.text.toString().trim()
        if (billFromState.isBlank()) {
            binding.tilDispFromState.error = "Please enter Dispatch from State."
            binding.etDispFromState.requestFocus()
            return false
        }
        isFromStateFound = false
        for (i in listItems.indices) {
            if (listItems[i].equals(billFromState, true)) {
                isFromStateFound = true
                break
            }
        }
        if (!isFromStateFound) {
            binding.tilDispFromState.error = "Please enter valid Dispatch from State."
            binding.etDispFromState.requestFocus()
            return false
        }

        if (binding.etNameBillTo.text.toString().trim().isBlank()) {
            binding.tilNameBillTo.error = "Please enter valid bill to name."
            binding.etNameBillTo.requestFocus()
            return false
        }
        // The bill-to GSTIN may be a valid GSTIN or URP in any letter case.
        val etToGSTIN = binding.etGstNumberTo.text.toString().trim()
        if (etToGSTIN.isBlank() || (!BKConstants.checkForValidGSTIN(etToGSTIN) && !etToGSTIN.equals(
                "URP",
                true
            ))
        ) {
            binding.tilGstNumberTo.error = "Please enter a valid Bill To GSTIN."
            binding.etGstNumberTo.requestFocus()
            return false
        }

        // validate To state
        val etToState = binding.etStateTo.text.toString().trim()
        if (etToState.isBlank()) {
            binding.tilStateTo.error = "Please enter valid To State."
            binding.etStateTo.requestFocus()
            return false
        }

        // validate To state from state list
        var isToStateFound = false
        for (i in listItems.indices) {
            if (listItems[i].equals(etToState, true)) {
                isToStateFound = true
                break
            }
        }
        // The to-state field is re-enabled so the user can correct a name that is not in the list.
        if (!isToStateFound) {
            binding.etStateTo.isEnabled = true
            binding.tilStateTo.error = "Invalid To State Name"
            binding.etStateTo.requestFocus()
            return false
        }


        if (binding.etShipToAddress1.text.toString().trim().isBlank()) {
            binding.tilShipToAddress1.error = "Please enter valid Ship To Address1."
            binding.etShipToAddress1.requestFocus()
            return false
        }
        val etToPincode = binding.etPincodeTo.text.toString().trim()
        if (etToPincode.isBlank() || etToPincode.length != 6) {
            binding.tilPincodeTo.error = "Please enter valid Ship To Pincode."
            binding.etPincodeTo.requestFocus()
            return false
        }

        if (binding.etShipToPlaceCity.text.toString().trim().isBlank()) {
            binding.tilShipToPlaceCity.error = "Please enter valid Ship To place."
            binding.etShipToPlaceCity.requestFocus()
            return false
        }
        val shipToState = binding.etShipToState.text.toString().trim()
        if (shipToState.isBlank()) {
            binding.tilShipToState.error = "Please enter Ship  To State."
            binding.etShipToState.requestFocus()
            return false
        }
        isFromStateFound = false
        for (i in listItems.indices) {
            if (listItems[i].equals(shipToState, true)) {
                isFromStateFound = true
                break
            }
        }
        if (!isFromStateFound) {
            binding.tilShipToState.error = "Please enter valid Ship To State."
            binding.etShipToState.requestFocus()
            return false
        }

        // The ship-to GSTIN is required only for Bill To - Ship To and the combination type; there
        // URP must be exactly upper case, which the AllCaps filter gives for typed text.
        val transactionTypeEwayBill = returnTransactionTypeCodeForGivenTransactionType()
        if (transactionTypeEwayBill == EWAY_BILL_TRANSACTION_TYPES.BILL_TO_SHIP_TO.value || transactionTypeEwayBill == EWAY_BILL_TRANSACTION_TYPES.COMBINATION_OF_BOTH.value) {
            // ship to gst number is required
            val shipToGstin = binding.etGstNumberShipTo.text.toString().trim()
            if (shipToGstin.isBlank()) {
                binding.tilGstNumberShipTo.error = "Please enter Ship To GSTIN."
                binding.etGstNumberShipTo.requestFocus()
                return false
            }
            if (shipToGstin != "URP" && !BKConstants.checkForValidGSTIN(shipToGstin)) {
                binding.tilGstNumberShipTo.error = "Please enter valid Ship To GSTIN."
                binding.etGstNumberShipTo.requestFocus()
                return false
            }
        }
        val etDistanceInKM = binding.etDistanceInKM.text.toString().trim()
        // A distance that converts to 0 is refused along with a blank one.
        if (etDistanceInKM.isBlank() || BKConstants.convertStringToInt(etDistanceInKM) == 0) {
            binding.tilDistanceInKM.error = "Please enter valid distance."
            binding.etDistanceInKM.requestFocus()
            return false
        }
        val etTransporter = binding.etTransporterName.text.toString().trim()
        val etTransporterId = binding.etTransporterId.text.toString().trim()
        // Either a transporter ID or Part-B details must be given, and a given ID must also pass
        // the GSTIN format check.
        if (etTransporterId.isBlank() && !binding.checkPartBDetailsOfEwayBill.isChecked) {
            binding.tilTransporterId.error = "Please enter either Transporter ID or Part-B details"
            binding.etTransporterId.requestFocus()
            return false
        }
        if (!etTransporterId.isBlank() && !BKConstants.checkForValidGSTIN(etTransporterId)) {
            binding.tilTransporterId.error = "Please enter valid Transporter ID."
            binding.etTransporterId.requestFocus()
            return false
        }

        // Part-B details equals to yes
        if (binding.checkPartBDetailsOfEwayBill.isChecked) {
            // The vehicle number is required only while its field is visible, which happens for
            // Road.
            val vehicleNumber = binding.etVehicleNumber.text.toString().trim()
            if (binding.tilVehicleNumber.visibility == View.VISIBLE && vehicleNumber.isBlank()) {
                binding.tilVehicleNumber.error = "Vehicle No. can not be blank."
                binding.etVehicleNumber.requestFocus()
                return false
            }
            // Any filled vehicle number may hold only letters, digits and spaces, so AB 12 passes
            // and AB-12 fails, even when the field is hidden.
            val pattern = Pattern.compile("[^A-Za-z0-9 ]")
            val matcher = pattern.matcher(vehicleNumber)
            val value = vehicleNumber.length > 0 && matcher.find()
            if (value) {
                binding.tilVehicleNumber.error = "Vehicle No. must not contain any special character."
                binding.etVehicleNumber.requestFocus()
                return false
            }
            if (binding.linearNumberDateView.visibility == View.VISIBLE && binding.etNumber.text.toString().trim().isBlank()) {
                binding.tilNumber.error = "${binding.tilNumber.hint} can not be blank."
                binding.etNumber.requestFocus()
                return false
            }
        }

        // validate username and password
        val userNameModel = dh?.getSettings2ByName("eInvoiceUserName")
        // Credentials are checked last; a missing one opens the settings dialog and blocks
        // generation. On success they are stored for autoGenerateEwayBillApi.
        val passwordModel = dh?.getSettings2ByName("eInvoicePassword")
        if (userNameModel == null || userNameModel.label.isNullOrBlank()) {
            alertDialog("Username")
            return false
        } else if (passwordModel == null || passwordModel.label.isNullOrBlank()) {
            alertDialog("Password")
            return false
        }
        username = userNameModel.label
        password = passwordModel.label
        return true
    }

    /**
     * Admins get a dialog whose positive button opens the e-way bill settings; other users only
     * see a message to contact the admin.
     */
    private fun alertDialog(data: String) {
        val isAdmin = Singleton.getSharedPreferences(this).getBoolean("isAdmin", false)
        if (isAdmin) {
            DialogUtils.showDialogWithCallback(this, getString(R.string.not_found, data),
                getString(R.string.input_data, data, data), getString(R.string.goto_settings), getString(R.string.cancel),
                object: DialogUtils.Companion.DialogCallback {
                    override fun yes() {
                        startActivity(Intent(this@EwayBillActivity, EWayBillSettingActivity::class.java))
                    }
                })
        } else {
            DialogUtils.showDialog(this, getString(R.string.not_found, data),
                getString(R.string.contact_to_admin_for_ewaybill_settings))
        }
    }

    /**
     * Builds the e-way bill request from the form. Values sent as integers, such as state codes,
     * pincodes and HSN codes, go through convertStringToInt, while distance and transporter fields
     * stay text.
     */
    fun generateEWayBillClick() {
        val fromGST = binding.etGstNumberFrom.text.toString().trim()
        val fromState = binding.etStateFrom.text.toString().trim()
        val toGST = binding.etGstNumberTo.text.toString().trim()
        val toState = binding.etStateTo.text.toString().trim()
        // When the user could edit a state field, its code is recomputed from the typed name;
        // otherwise the code resolved in init is kept.
        if (binding.etStateFrom.isEnabled) fromStateCode = BKConstants.returnStateCode(fromState)
        if (binding.etStateTo.isEnabled) {
            toStateCode = BKConstants.returnStateCode(toState)
            actualToStateCode = toStateCode
        }
        // Decimal places used to round rates and amounts, read from preferences with a default of
        // 2.
        val mNoofDecimal = Singleton.getSharedPreferences(this).getString("noOfDecimalPref", "2")
        // The voucher date is converted from the app's normal format into the form expected for
        // docDate.
        val docDate = dh!!.dateNormalTowayBillFormat(vchDate)
        val rootJsonObject = JsonObject()
        val transactionTypeCode = returnTransactionTypeCodeForGivenTransactionType()
        // Outward supply of document type INV; transactionType and transType both carry the code
        // read from the bill type spinner.
        rootJsonObject.addProperty("supplyType", "O")
        rootJsonObject.addProperty("subSupplyType", EWAY_BILL_SUB_SUPPLY_TYPE.SUPPLY.value.toString())
        rootJsonObject.addProperty("subSupplyDesc", "")
        rootJsonObject.addProperty("docType", "INV")
        rootJsonObject.addProperty("docNo", vchNo)
        rootJsonObject.addProperty("docDate", docDate)
        rootJsonObject.addProperty("transactionType", transactionTypeCode)
        rootJsonObject.addProperty("transType", transactionTypeCode)
        rootJsonObject.addProperty("fromGstin", binding.etGstNumberFrom.text.toString().trim())
        rootJsonObject.addProperty("fromTrdName", binding.etNameBillFrom.text.toString().trim())
        rootJsonObject.addProperty("fromStateCode", BKConstants.convertStringToInt(fromStateCode))
        rootJsonObject.addProperty("fromAddr1", binding.etDispFromAddress1.text.toString().trim())
        rootJsonObject.addProperty("fromAddr2", binding.etDispFromAddress2.text.toString().trim())
        rootJsonObject.addProperty("fromPlace", binding.etDispFromPlaceCity.text.toString().trim())
        rootJsonObject.addProperty("fromPincode", BKConstants.convertStringToInt(binding.etPincodeFrom.text.toString().trim()))
        rootJsonObject.addProperty("actFromStateCode", BKConstants.convertStringToInt(fromStateCode))
        rootJsonObject.addProperty("actualFromStateCode", BKConstants.convertStringToInt(fromStateCode))
        rootJsonObject.addProperty("toGstin", binding.etGstNumberTo.text.toString().trim())
        rootJsonObject.addProperty("toTrdName", binding.etNameBillTo.text.toString().trim())
        rootJsonObject.addProperty("toStateCode", BKConstants.convertStringToInt(toStateCode))
        rootJsonObject.addProperty("toAddr1", binding.etShipToAddress1.text.toString().trim())
        rootJsonObject.addProperty("toAddr2", binding.etShipToAddress2.text.toString().trim())
        rootJsonObject.addProperty("toPlace", binding.etShipToPlaceCity.text.toString().trim())
        rootJsonObject.addProperty("toPincode", BKConstants.convertStringToInt(binding.etPincodeTo.text.toString().trim()))
        rootJsonObject.addProperty("actToStateCode", BKConstants.convertStringToInt(actualToStateCode))
        rootJsonObject.addProperty("actualToStateCode", BKConstants.convertStringToInt(actualToStateCode))
        rootJsonObject.addProperty("transDistance", binding.etDistanceInKM.text.toString().trim())
        rootJsonObject.addProperty("transporterId", binding.etTransporterId.text.toString().trim())
        rootJsonObject.addProperty("transporterName", binding.etTransporterName.text.toString().trim())
        // With Part-B, Road sends only the vehicle number, while Rail, Air and Ship send the
        // document number and the picked date turned from dd MMM yyyy into dd/MM/yyyy. An unknown
        // mode label falls back to the Road code without a document number.
        if (binding.checkPartBDetailsOfEwayBill.isChecked) {
            var transportingDocNumber = ""
            var documentDate = ""
            val transporterMode = binding.spTransportMode.selectedItem.toString()
            val transporModeCode: Int
            if (transporterMode == "Road") {
                // road
                transporModeCode = EWAY_BILL_TRANSPORTATION_MODE.ROAD.value
                transportingDocNumber = binding.etVehicleNumber.text.toString().trim()
            } else if (transporterMode == "Ship") {
                // Ship
                transporModeCode = EWAY_BILL_TRANSPORTATION_MODE.SHIP.value
                transportingDocNumber = binding.etNumber.text.toString().trim()
                val docDate = dh?.dateFromToFormat(binding.tvDatePicker.text.toString().trim(), "dd MMM yyyy", "dd/MM/yyyy")
                if (docDate != null) {
                    documentDate = docDate
                }
            } else if (transporterMode == "Air") {
                // Air
                transporModeCode = EWAY_BILL_TRANSPORTATION_MODE.AIR.value
                transportingDocNumber = binding.etNumber.text.toString().trim()
                val docDate = dh?.dateFromToFormat(binding.tvDatePicker.text.toString().trim(), "dd MMM yyyy", "dd/MM/yyyy")
                if (docDate != null) {
                    documentDate = docDate
                }
            } else if (transporterMode == "Rail") {
                // Rail
                transporModeCode = EWAY_BILL_TRANSPORTATION_MODE.RAIL.value
                transportingDocNumber = binding.etNumber.text.toString().trim()
                val docDate = dh?.dateFromToFormat(binding.tvDatePicker.text.toString().trim(), "dd MMM yyyy", "dd/MM/yyyy")
                if (docDate != null) {
                    documentDate = docDate
                }
            } else {
                transporModeCode = EWAY_BILL_TRANSPORTATION_MODE.ROAD.value
            }
            rootJsonObject.addProperty("transMode", transporModeCode)
            rootJsonObject.addProperty("vehicleType", "R") // Regular

            // Road DO NOT add trans doc no and trans doc date
            if (transporterMode == "Road") {
                rootJsonObject.addProperty("vehicleNo", binding.etVehicleNumber.text.toString().trim())
            } else {
                rootJsonObject.addProperty("transDocNo", transportingDocNumber)
                rootJsonObject.addProperty("transDocDate", documentDate)
                // Ship also sends the vehicle number and swaps the vehicle type for the other
                // code.
                if (transporterMode == "Ship") {
                    rootJsonObject.addProperty("vehicleNo", binding.etVehicleNumber.text.toString().trim())
                    rootJsonObject.remove("vehicleType")
                    rootJsonObject.addProperty("vehicleType", "O") // ODC
                }
            }
        } else {
            // Without Part-B, transMode is an empty string and no vehicle or document fields are
            // added.
            rootJsonObject.addProperty("transMode", "")
        }

        // The voucher amount is kept as the invoice total, separate from the sums built from the
        // items.
        val otherCharges = vchTotal
        // Asks for the HSN summary over a range that starts and ends on the voucher's date,
        // converted to the database form.
        val hsnSummaryResult = BKConstants.getHSNSummaryOfAllItemsInDataTable(
            this, dh!!.dateNormalToSqlite(vchDate),
            dh!!.dateNormalToSqlite(vchDate),
            true, true, dh, false,
            "", true, false
        )
        // Element 1 of the result is the list of HSN summary rows that the loop below walks.
        val gstr1HSNShummaryList = hsnSummaryResult[1] as ArrayList<Gstr1HSNSummary>
        var accessibleOtherCharges = 0.0
        // Other charges and TCS amounts of this voucher are both summed into otherValue.
        val otherChargescursor = dh!!.getAllOtherCharges(true, editVocuerNo)
        if (otherChargescursor.moveToFirst()) {
            do {
                accessibleOtherCharges += otherChargescursor.getDouble(otherChargescursor.getColumnIndex("amount"))
            } while (otherChargescursor.moveToNext())
        }
        otherChargescursor?.close()
        val otherTaxList = dh?.getTCSAsOtherCharges(editVocuerNo)
        if (otherTaxList != null && otherTaxList.moveToFirst()) {
            do {
                accessibleOtherCharges += otherTaxList.getDouble(otherTaxList.getColumnIndex("amount"))
            } while (otherTaxList.moveToNext())
        }
        otherTaxList?.close()
        val gstr1HSNJsonArray = JsonArray()
        var totAssessableValue = 0.0
        var centralTaxValue = 0.0
        var stateTaxValue = 0.0
        var igstTotal = 0.0
        var cessTotal = 0.0
        var nonAdvaloremCess = 0.0
        var i = 0
        var alreadyMainItemHsnAdded = false
        var mainHsnCode = 0
        var itemNumberPosition = 0
        // Only rows whose v_id matches this voucher are used; itemNo counts those rows from 1, so
        // the third matching row is item 3 even when other rows come between them.
        while (i < gstr1HSNShummaryList.size) {
            val gstr1HSNSummary = gstr1HSNShummaryList[i]
            val voucher_ID = gstr1HSNSummary.v_id
            if (editVocuerNo == voucher_ID) {
                itemNumberPosition += 1
                if (!alreadyMainItemHsnAdded) {
                    // the first item of the voucher gives the main HSN code
                    mainHsnCode = BKConstants.convertStringToInt(gstr1HSNSummary.hsnCode)
                    alreadyMainItemHsnAdded = true
                }
                val productName = gstr1HSNSummary.itemName
                val hsnCode = gstr1HSNSummary.hsnCode
                val itemDescription = gstr1HSNSummary.item_desc
                val qtyUnit = gstr1HSNSummary.uqc
                val quantity = gstr1HSNSummary.qty
                val tax = gstr1HSNSummary.igst
                val stax = gstr1HSNSummary.cgst
                val ctax = gstr1HSNSummary.sgst
                var cess = gstr1HSNSummary.cess
                val assessableValue = gstr1HSNSummary.taxableValue
                var nonAdvaloremCessAmount = gstr1HSNSummary.addOnCess

                // Create a JsonObject
                val itemJsonObject = JsonObject()
                itemJsonObject.addProperty("productName", productName)
                itemJsonObject.addProperty("productDesc", itemDescription)
                itemJsonObject.addProperty("hsnCode", BKConstants.convertStringToInt(hsnCode))
                itemJsonObject.addProperty("quantity", quantity)
                // The unit is cut to its first three characters; a unit shorter than three becomes
                // empty.
                itemJsonObject.addProperty("qtyUnit", qtyUnit.getSafeSubstring(3))
                // Rates are derived back from amounts: 90 of CGST on a taxable 1000 gives 9.0,
                // rounded to mNoofDecimal places.
                itemJsonObject.addProperty("cgstRate", BKConstants.roundDouble(stax / assessableValue * 100, mNoofDecimal))
                itemJsonObject.addProperty("sgstRate", BKConstants.roundDouble(ctax / assessableValue * 100, mNoofDecimal))
                itemJsonObject.addProperty("igstRate", BKConstants.roundDouble(tax / assessableValue * 100, mNoofDecimal))
                // separating the non-advalorem cess from the cess amount
                cess -= nonAdvaloremCessAmount
                // Example: cess 150 of which 50 is add-on cess, on a taxable 1000, leaves 100 and
                // a cessRate of 10.0; the reduced cess also feeds cessTotal.
                itemJsonObject.addProperty("cessRate", BKConstants.roundDouble(cess / assessableValue * 100, mNoofDecimal))
                itemJsonObject.addProperty("cessNonAdvol", BKConstants.roundDouble(nonAdvaloremCessAmount / quantity, mNoofDecimal))
                itemJsonObject.addProperty("taxableAmount", BKConstants.roundDouble(assessableValue, mNoofDecimal))
                itemJsonObject.addProperty("itemNo", itemNumberPosition)

                // Add the JsonObject to the JsonArray
                gstr1HSNJsonArray.add(itemJsonObject)
                println("Item Name : $productName")
                println("CGST VALUE : $stax")
                println("SGST VALUE : $ctax")
                // Each amount is rounded before it is added, so the totals equal the sum of the
                // rounded item figures sent.
                totAssessableValue += BKConstants.roundDouble(assessableValue, mNoofDecimal)
                centralTaxValue += BKConstants.roundDouble(stax, mNoofDecimal)
                stateTaxValue += BKConstants.roundDouble(ctax, mNoofDecimal)
                igstTotal += BKConstants.roundDouble(tax, mNoofDecimal)
                cessTotal += BKConstants.roundDouble(cess, mNoofDecimal)
                nonAdvaloremCess += BKConstants.roundDouble(nonAdvaloremCessAmount, mNoofDecimal)
            }
            i++
        }
        // Header totals follow the item list; cessNonAdvolValue and TotNonAdvolVal carry the same
        // sum.
        rootJsonObject.add("itemList", gstr1HSNJsonArray)
        rootJsonObject.addProperty("otherValue", BKConstants.roundDouble(accessibleOtherCharges, mNoofDecimal))
        rootJsonObject.addProperty("totalValue", totAssessableValue)
        rootJsonObject.addProperty("cgstValue", centralTaxValue)
        rootJsonObject.addProperty("sgstValue", stateTaxValue)
        rootJsonObject.addProperty("igstValue", igstTotal)
        rootJsonObject.addProperty("cessValue", cessTotal)
        rootJsonObject.addProperty("cessNonAdvolValue", nonAdvaloremCess)
        rootJsonObject.addProperty("TotNonAdvolVal", nonAdvaloremCess)
        rootJsonObject.addProperty("totInvValue", otherCharges)
        rootJsonObject.addProperty("userGstin", binding.etGstNumberFrom.text.toString().trim())
        rootJsonObject.addProperty("mainHsnCode", mainHsnCode)
        // JSON-only path: the bill is wrapped in billLists together with the credentials, company
        // key and user, and the server answers with a page to open. This path returns before
        // autoGenerateEwayBillApi is ever called.
        if (returnEwayBillJson) {
            rootJsonObject.add("dispatchFromGSTIN", null)
            rootJsonObject.add("dispatchFromTradeName", null)
            rootJsonObject.addProperty("OthValue", 0)
            rootJsonObject.addProperty("shipToGSTIN", shippingGstIn)
            rootJsonObject.addProperty("shipToTradeName", shippingReceiverName)
            val billListArray = JsonArray()
            billListArray.add(rootJsonObject)
            val finalJsonObject = JsonObject()
            finalJsonObject.add("billLists", billListArray)
            if (!BKConstants.isNullOrBlank(ewayBillNo)) finalJsonObject.addProperty("ewayBillNo", ewayBillNo)
            getUserNamePassword()
            finalJsonObject.addProperty("api_username", username)
            finalJsonObject.addProperty("api_password", password)
            finalJsonObject.addProperty("gstin", fromGSTIN)
            // The auth token is passed through encryptPassword before being sent as
            // internal_version.
            finalJsonObject.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(this)))
            finalJsonObject.addProperty("v_id", editVocuerNo)
            finalJsonObject.addProperty("company_key", Singleton.getCompanyKey(this))
            finalJsonObject.addProperty("bk_username", BKConstants.getLoginOrAuthorizedEmail(this))
            val isAdmin = Singleton.getSharedPreferences(this).getBoolean("isAdmin", false)
            if (isAdmin) {
                finalJsonObject.addProperty("user_type", "admin")
            }
            // The mode key is present only in test mode; the server URL setting is always
            // included.
            if (isTestMode) finalJsonObject.addProperty("mode", "test")
            finalJsonObject.addProperty("url_default_base_server", BKConstants.getUrlFromServer(this, "url_default_base_server"))

            val packageJson = JsonObject()
            packageJson.add("jsondata", finalJsonObject)
            packageJson.addProperty("country", "INDIA EWAY BILL")
            sendJsonDataToServer(packageJson)
            return
        }

        // Add BillTo ShipTo gstin if transaction type is 2 and 3
        if (transactionTypeCode == EWAY_BILL_TRANSACTION_TYPES.BILL_TO_SHIP_TO.value || transactionTypeCode == EWAY_BILL_TRANSACTION_TYPES.COMBINATION_OF_BOTH.value) {
            // Unlike the JSON-only path, which sends the stored ship-to GSTIN, this sends the
            // GSTIN typed in the field.
            rootJsonObject.addProperty("shipToGSTIN", binding.etGstNumberShipTo.text.toString().trim())
            rootJsonObject.addProperty("shipToTradeName", shippingReceiverName)
        }

        // The direct request nests the bill under data alongside the signed-in user.
        val packageJson = JsonObject()
        packageJson.add("data", rootJsonObject)
        packageJson.addProperty("bk_username", BKConstants.getLoginOrAuthorizedEmail(this))
        println("GenerateEWayBill JSON : " + packageJson)
        autoGenerateEwayBillApi(packageJson)
    }
    /**
     * The URL comes from the server setting, with the sync base URL plus a fixed path when the
     * setting is empty.
     */
    fun sendJsonDataToServer(jsonMain: JsonObject) {
        var url = BKConstants.getUrlFromServer(this, "url_generateTransIdAndURL")
        if (BKConstants.isEmpty(url))
            url = API_Constants.BKSYNC_URL + "generatetransIdandURL"
        BKOnlineApi.zraApi(this, url, jsonMain, true, object : BKOnlineApi.Companion.ApiCallback {
            override fun success(apiResponse: Any) {
                val jsonObject = apiResponse as JsonObject

                // When error is false the returned invoice_url opens in a custom tab; otherwise
                // the server message is toasted. Either way the screen finishes, and a failed call
                // finishes it too.
                if (!jsonObject.get("error").asBoolean) {
                    var url = jsonObject.get("invoice_url").asString
                    val builder = CustomTabsIntent.Builder()
                    val customTabsIntent = builder.build()
                    customTabsIntent.launchUrl(this@EwayBillActivity, Uri.parse(url))
                } else {
                    val msg = jsonObject.get("message").asString
                    toast(this@EwayBillActivity, msg)
                }
                this@EwayBillActivity.finish()
            }

            override fun failure() {
                this@EwayBillActivity.finish()
            }

        })
    }

    /**
     * Posts the request with the credentials, company GSTIN, voucher id and test flag; the
     * progress dialog shown here is dismissed in both callbacks.
     */
    private fun autoGenerateEwayBillApi(jsonObject: JsonObject) {
        val progressDialog = DialogUtils.showProgressDialog(this)
        BKOnlineApi.billAndEInvoiceApi(
            this,
            jsonObject,
            username,
            password,
            fromGSTIN,
            editVocuerNo,
            isTestMode,
            EWAY_RQUEST_TYPE.CREATE_EWAY_BILL,
            object : BKOnlineApi.Companion.ApiCallback {
                override fun success(apiResponse: Any) {
                    // The dialog is dismissed only while the activity is not finishing.
                    if (!this@EwayBillActivity.isFinishing && (progressDialog != null)) {
                        progressDialog.dismiss()
                    }
                    val jsonObject = (apiResponse as JsonObject)

                    //extract api total
                    var totalGstApi = ""
                    var usedGstApi = ""
                    var totalEwBillApi = ""
                    var usedEwBillApi = ""
                    var totalEinvApi = ""
                    var usedEinvApi = ""
                    // apiData is optional; when it is absent the balance text below shows empty
                    // counts.
                    if (jsonObject.has("apiData")) {
                        val apiData = jsonObject.get("apiData").asJsonObject
                        totalGstApi = apiData.get("total_gst_api").asString
                        usedGstApi = apiData.get("used_gst_api").asString
                        totalEwBillApi = apiData.get("total_ewaybill_api").asString
                        usedEwBillApi = apiData.get("used_ewaybill_api").asString
                        totalEinvApi = apiData.get("total_einvoice_api").asString
                        usedEinvApi = apiData.get("used_einvoice_api").asString
                    }
                    val apiBalanceText = "Balance APIs \n" +
                            "GSTIN Validation : $usedGstApi/$totalGstApi" +
                            " \nGenerate Eway Bill : $usedEwBillApi/$totalEwBillApi" +
                            " \nGenerate eInvoice : $usedEinvApi/$totalEinvApi"
                    // Any status other than 200 ends here with a dialog; only a 200 response has a
                    // body worth parsing.
                    var statusCode = jsonObject.get("statusCode").asInt
                    if (statusCode != 200) {
                        // A message containing Limit Exceeded in any case offers a dialog to buy
                        // more APIs instead of the plain failure dialog.
                        var message = jsonObject.get("message").asString
                        //api limit getExceeded
                        if (message.contains("Limit Exceeded", true)) {
                            message = "You have reached maximum allocated APIs. Click OK to buy additional APIs.\n\n$apiBalanceText"
                            val dialogBuilder = AlertDialog.Builder(this@EwayBillActivity).setTitle("API Limit Reached").setMessage(message)
                                .setNegativeButton(getString(R.string.cancel)) { dialog, which -> dialog?.dismiss() }
                                .setPositiveButton(getString(R.string.ok)) { dialog, which ->
                                    BKConstants.buyMoreApi(this@EwayBillActivity, true)
                                }.show()
                            return
                        }
                        val failureMsg = "Unable to generate Eway Bill.\n${apiBalanceText}"
                        DialogUtils.showDialog(this@EwayBillActivity, "Failure", failureMsg)
                        return
                    }
                    // body is itself a JSON string, so it is parsed a second time to read success,
                    // message and result.
                    val body = jsonObject.get("body").asString
                    val jsonObjectBody = Gson().fromJson(body, JsonObject().javaClass)
                    println("JsonBody->> $jsonObjectBody")
                    val success = jsonObjectBody.get("success").asBoolean
                    val message = jsonObjectBody.get("message").asString
                    if (success) {
                        // bill generated
                        // validUpto may be missing or null, so added a null check
                        val resultData = jsonObjectBody.get("result").asJsonObject
                        var validUpToDate: String? = null
                        if (resultData.has("validUpto") && !resultData.get("validUpto").isJsonNull)
                            validUpToDate = resultData.get("validUpto").asString
                        // Setting the number fires the text watcher, so the print button appears
                        // for a 12-character number.
                        val ewayBillNumber = resultData.get("ewayBillNo").asString
                        binding.etEwayBillNo.setText(ewayBillNumber)
                        var msg = "EWay Bill generated successfully."
                        if (validUpToDate != null) {
                            msg = "EWay Bill generated successfully and is valid till $validUpToDate."
                        }
                        msg += "\n$apiBalanceText"
                        // The dialog cannot be cancelled; its only button saves the details, which
                        // then closes the screen.
                        AlertDialog.Builder(this@EwayBillActivity).setCancelable(false).setTitle("Success").setMessage(msg)
                            .setPositiveButton(getString(R.string.save)) { dialog, which ->
                                dialog?.dismiss()

                                // Save Eway Bill Json
                                saveDetails()
                            }.show()
                        return
                    } else {
                        var errorMsg = message
                        // Only an exact credential failure message gets the API balance appended;
                        // other failures wrap the server message instead.
                        if (message == "Invalid login credentials.") {
                            errorMsg += "\n$apiBalanceText"
                        } else {
                            errorMsg = "There were some issues while generating the EWay Bill.\n$message."
                        }
                        DialogUtils.showDialog(this@EwayBillActivity, "Failure", errorMsg)
                    }
                }

                // A failed call only dismisses the progress dialog and reports the failure; the
                // form stays as it was.
                override fun failure() {
                    if (!this@EwayBillActivity.isFinishing && (progressDialog != null)) {
                        progressDialog.dismiss()
                    }
                    DialogUtils.showDialog(this@EwayBillActivity, "Failure", "Some error occurred while generating EWay Bill.")
                }
            })
    }

    /**
     * Saves the e-way bill fields on the voucher together with a transport JSON that init reads
     * back; it works with a generated number or one typed by hand.
     */
    fun saveDetails() {
        val transporterName = binding.etTransporterName.text.toString().trim()
        val ewayBillNumber = binding.etEwayBillNo.text.toString().trim()
        val distance = binding.etDistanceInKM.text.toString().trim()
        val vehicleNo = binding.etVehicleNumber.text.toString().trim()
        val transporterID = binding.etTransporterId.text.toString().trim()
        val shipToPincode = binding.etPincodeTo.text.toString().trim()
        val dispatchFromPincode = binding.etPincodeFrom.text.toString().trim()
        var transDocNumber: String
        var transDocDate: String


        val transporterMode = binding.spTransportMode.selectedItem.toString()
        // Defaults are the Road code and the regular vehicle type, so an unknown mode label saves
        // Road with no document number.
        var transModeCode = EWAY_BILL_TRANSPORTATION_MODE.ROAD.value
        var vehicleType = EWAY_BILL_TRANSACTION_TYPES_STRING.REGULAR.value
        transDocNumber = ""
        transDocDate = ""
        if (transporterMode == "Road") {
            // road
            transModeCode = EWAY_BILL_TRANSPORTATION_MODE.ROAD.value
            // For Road the vehicle number doubles as the document number, matching init, which
            // puts transport_doc_no back into the vehicle field.
            transDocNumber = binding.etVehicleNumber.text.toString().trim()
        } else if (transporterMode == "Ship") {
            // Ship
            transModeCode = EWAY_BILL_TRANSPORTATION_MODE.SHIP.value
            transDocNumber = binding.etNumber.text.toString().trim()
            transDocDate = binding.tvDatePicker.text.toString().trim()
            // Ship stores the bill to - ship to vehicle type string, which init maps back to
            // spinner position 1.
            vehicleType = EWAY_BILL_TRANSACTION_TYPES_STRING.BILL_TO_SHIP_TO.value
            // The date is stored in the database form, which init later splits on dashes as year,
            // month and day.
            transDocDate = dh?.dateNormalToSqlite(transDocDate, "dd MMM yyyy") ?: ""
        } else if (transporterMode == "Air") {
            // Air
            transModeCode = EWAY_BILL_TRANSPORTATION_MODE.AIR.value
            transDocNumber = binding.etNumber.text.toString().trim()
            transDocDate = binding.tvDatePicker.text.toString().trim()
            transDocDate = dh?.dateNormalToSqlite(transDocDate, "dd MMM yyyy") ?: ""
        } else if (transporterMode == "Rail") {
            // Rail
            transModeCode = EWAY_BILL_TRANSPORTATION_MODE.RAIL.value
            transDocNumber = binding.etNumber.text.toString().trim()
            transDocDate = binding.tvDatePicker.text.toString().trim()
            transDocDate = dh?.dateNormalToSqlite(transDocDate, "dd MMM yyyy") ?: ""
        }
        val rootJsonObject = JsonObject()
        rootJsonObject.addProperty("transport_mode", transModeCode)
        rootJsonObject.addProperty("transport_doc_no", transDocNumber)
        rootJsonObject.addProperty("dispatch_from_place", binding.etDispFromPlaceCity.text.toString().trim())
        rootJsonObject.addProperty("dispatch_from_address_1", binding.etDispFromAddress1.text.toString().trim())
        rootJsonObject.addProperty("dispatch_from_address_2", binding.etDispFromAddress2.text.toString().trim())
        rootJsonObject.addProperty("dispatch_from_pincode", binding.etPincodeFrom.text.toString().trim())
        rootJsonObject.addProperty("vehicle_type", vehicleType)
        // Keys must match those read in init; the date is saved empty for Road.
        rootJsonObject.addProperty("transport_doc_date", transDocDate)
        rootJsonObject.addProperty("part_B_details", binding.checkPartBDetailsOfEwayBill.isChecked)
        rootJsonObject.addProperty("transaction_type", returnTransactionTypeCodeForGivenTransactionType())
        rootJsonObject.addProperty("ship_to_pincode", binding.etPincodeTo.text.toString().trim())
        rootJsonObject.addProperty("ship_to_place", binding.etShipToPlaceCity.text.toString().trim())
        // The state code is saved from actualToStateCode, not parsed from the ship-to state field.
        rootJsonObject.addProperty("ship_to_state_code", BKConstants.convertStringToInt(actualToStateCode))
        rootJsonObject.addProperty("ship_to_address_1", binding.etShipToAddress1.text.toString().trim())
        rootJsonObject.addProperty("ship_to_address_2", binding.etShipToAddress2.text.toString().trim())

        // The local update runs inside a transaction; on the online path it is ended in
        // insertVoucherApi's callbacks.
        dh?.beginTransaction(dh?.db)
        dh?.updateEwayBillNoInVoucher(editVocuerNo, ewayBillNumber, shipToPincode, transporterName,
            transporterID, vehicleNo, rootJsonObject.toString(), BKConstants.convertStringToInt(distance))
        // Online, the whole voucher is rebuilt as JSON with the new fields and the stored
        // e-invoice values, then sent to createVoucher.
        if (Singleton.isOnline(this@EwayBillActivity)) {
            val map = dh?.getRecord("vouchers", arrayOf("e_invoice_irn", "e_invoice_ack_no", "e_invoice_ack_date",
                "e_invoice_signed_invoice", "e_invoice_signed_qrcode"), "v_id = ?", arrayOf(editVocuerNo))
            val irn_no = map?.get("e_invoice_irn")?.toString() ?: ""
            val eInvoiceNo = map?.get("e_invoice_ack_no")?.toString() ?: ""
            val e_invoice_ack_date = map?.get("e_invoice_ack_date")?.toString() ?: ""
            val eInvoiceJSONData = map?.get("e_invoice_signed_invoice")?.toString() ?: ""
            val eInvoiceQrImage = map?.get("e_invoice_signed_qrcode")?.toString() ?: ""
            val json = BKConstants.getJsonObjectForApi(this@EwayBillActivity,
                JsonExportImport(this@EwayBillActivity).createVoucherJson(dh, editVocuerNo, null, null))
            json.addProperty("ecom_gstin", ewayBillNumber)
            json.addProperty("ship_pincode", shipToPincode)
            json.addProperty("transporter_name", transporterName)
            json.addProperty("transporter_id", transporterID)
            json.addProperty("vehicle_number", vehicleNo)
            json.addProperty("distance_in_km", BKConstants.convertStringToInt(distance))
            json.addProperty("transpotation_mode", rootJsonObject.toString())

            // add Einvoice Json
            json.addProperty("e_invoice_irn", irn_no)
            json.addProperty("e_invoice_ack_no", eInvoiceNo)
            json.addProperty("e_invoice_ack_date", e_invoice_ack_date)
            json.addProperty("e_invoice_signed_invoice", eInvoiceJSONData)
            json.addProperty("e_invoice_signed_qrcode", eInvoiceQrImage)

            // The delete entry names the same v_id, so the server replaces its copy of this
            // voucher with the one sent.
            val dotLocalJson = JsonArray()
            val deleteJObject = JsonObject()
            deleteJObject.addProperty("v_id", editVocuerNo)
            dotLocalJson.add(deleteJObject)
            json.add("delete", dotLocalJson)
            insertVoucherApi(json, editVocuerNo)
        } else {
            // Offline, updateDropBoxDb and createEwayBill record the change locally before the
            // success message closes the screen.
            dh?.updateDropBoxDb()
            JsonExportImport(this@EwayBillActivity).createEwayBill(dh, editVocuerNo, ewayBillNumber,
                shipToPincode, transporterName, transporterID, vehicleNo, rootJsonObject.toString(),
                BKConstants.convertStringToInt(distance))
            showUpdateMessage()
        }
    }

    /**
     * On success the local voucher takes the server's numeric v_id in the voucher and related
     * tables, and only then is the transaction marked successful and ended. On failure it ends
     * without that mark and the screen stays open.
     */
    private fun insertVoucherApi(jsonObject: JsonObject, v_id: String) {
        BKOnlineApi.createVoucherApi(this, "createVoucher", jsonObject, object : BKOnlineApi.Companion.ApiCallback {
            override fun success(apiResponse: Any) {
                val server_v_id = (apiResponse as JsonObject).get("v_id").asInt
                dh?.updateVoucherColumnData(v_id, "v_id", server_v_id)
                dh?.updateWithVoucherServerIdInTable(v_id, server_v_id)
                dh?.setTransactionSuccessful(dh?.db)
                dh?.endTransaction(dh?.db)
                showUpdateMessage()
            }

            override fun failure() {
                dh?.endTransaction(dh?.db)
            }

        })
    }

    /**
     * Returns RESULT_OK with the launching intent and closes the screen.
     */
    fun showUpdateMessage() {
        Toast.makeText(this@EwayBillActivity, getString(R.string.details_updated), Toast.LENGTH_SHORT).show()
        val intent = this@EwayBillActivity.intent
        setResult(RESULT_OK, intent)
        finish()
    }


    /*
    * Return pincode details by sending API request to server
    * */
    fun getPincodeDetails(pincode: String, isDispatchFrom: Boolean) {

        // Checks run in order: blank, then the pincode pattern, then connectivity; each failure
        // shows a toast and sends no request.
        if (pincode.isBlank()) {
            Toast.makeText(this@EwayBillActivity, getString(R.string.pincode_empty), Toast.LENGTH_SHORT).show()
            return
        }

        if (!isValidPincode(pincode)) {
            Toast.makeText(this@EwayBillActivity, getString(R.string.invalid_pincode), Toast.LENGTH_SHORT).show()
            return
        }

        if (!BKConstants.isInternetConnected(this@EwayBillActivity)) {
            Toast.makeText(this@EwayBillActivity, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show()
            return
        }
        val jsonObject = RequestJson.getPincodeRequest(pincode)
        // Success fills the city and state fields chosen by the flag; a failed lookup changes
        // nothing.
        BKOnlineApi.getDetailByPincode(this@EwayBillActivity, jsonObject, true, true, object : BKOnlineApi.Companion.ApiCallback {
            override fun success(apiResponse: Any) {
                val response = apiResponse as JsonObject
                val city = BKConstants.getStringFromJson(response, "city")
                val state = BKConstants.getStringFromJson(response, "state")
                if (isDispatchFrom) {
                    binding.etDispFromPlaceCity.setText(city)
                    binding.etDispFromState.setText(state)
                } else {
                    binding.etShipToPlaceCity.setText(city)
                    binding.etShipToState.setText(state)
                }
            }

            override fun failure() {}
        })
    }

    /*
    * Checking for valid indian pincode
    * is a number
    * Length is 6 digit
    * does not start with 0
    * */
    fun isValidPincode(pincode: String): Boolean {
        // Define the regex for a valid Indian pincode
        val pincodeRegex = "^[1-9][0-9]{5}\$".toRegex()

        // Check if the provided pincode matches the regex
        return pincode.matches(pincodeRegex)
    }

    /*
    * return transaction type code for the selected bill type
    * */
    fun returnTransactionTypeCodeForGivenTransactionType(): Int {
        // Maps the selected label to its code, and an unmatched label keeps REGULAR; checkFields,
        // generateEWayBillClick and saveDetails all read the type through this method.
        var transactionTypeEwayBill = EWAY_BILL_TRANSACTION_TYPES.REGULAR.value
        val transactinType = binding.spBillType.selectedItem.toString()
        if (transactinType == "Regular") {
            transactionTypeEwayBill = EWAY_BILL_TRANSACTION_TYPES.REGULAR.value
        } else if (transactinType == "Bill To - Ship To") {
            transactionTypeEwayBill = EWAY_BILL_TRANSACTION_TYPES.BILL_TO_SHIP_TO.value
        } else if (transactinType == "Bill From - Dispatch From") {
            transactionTypeEwayBill = EWAY_BILL_TRANSACTION_TYPES.BILL_FROM_DISPATCH_FROM.value
        } else if (transactinType == "Combination of 2 and 3") {
            transactionTypeEwayBill = EWAY_BILL_TRANSACTION_TYPES.COMBINATION_OF_BOTH.value
        }
       return transactionTypeEwayBill
    }

    /* Function to get a substring of the given length, or an empty string if the input is shorter */
    private fun String?.getSafeSubstring(length: Int): String {
        // ABCDE with length 3 gives ABC; AB or null gives an empty string.
        return if (this != null && this.isNotEmpty() && this.length >= length) {
            this.substring(0, length)
        } else {
            ""
        }
    }

    /*Function to split the address into two lines
    * addresses up to maxNumberOfCharactersPerLine characters, or longer than twice that, stay in the first line
    * else if address has comma(,) then split by comma(,)
    * else if address has " " then split by space
    * else if address has a new line then split by new line
    * */
    fun splitAddressIntoTwoLines(address: String?, maxNumberOfCharactersPerLine: Int=100): Array<String> {
        // The !! below throws for a null address, and the catch then returns two empty lines.
        var addressLine1: String = ""
        var addressLine2: String = ""
        try {
            address!!
            if (address.length > (maxNumberOfCharactersPerLine * 2)) {
                // too long to split, keep the whole address in the first line
                addressLine1 = address
            } else if (address.length > maxNumberOfCharactersPerLine) {
                //split by comma or space
                val splitArray: Array<String>
                // Separators are tried in the order comma, space, new line; only the first one
                // found is used.
                if (address.contains(",")) {
                    // identified the comma
                    // split by comma
                    splitArray = address.split(",").toTypedArray()
                } else if (address.contains(" ")) {
                    // identified the space
                    //  split by space
                    splitArray = address.split(" ").toTypedArray()
                } else if (address.contains("\n")) {
                    // identified the new line character
                    // split by new line
                    splitArray = address.split("\n").toTypedArray()
                } else {
                    // unable to identify a separator, keep the whole address in the first line
                    return arrayOf(address, addressLine2)
                }
                for (i in splitArray) {
                    // The test uses the piece before trimming, plus two characters for the comma
                    // and space that join it.
                    if ("$addressLine1, $i".length < 100) {
                        addressLine1 = if (addressLine1.isBlank()) {
                            val line1 = i.trim()
                            "$line1"
                        } else {
                            val line1 = i.trim()
                            "$addressLine1, $line1"
                        }
                    } else {
                        addressLine2 = if (addressLine2.isBlank()) {
                            val line2 = i.trim()
                            "$line2"
                        } else {
                            val line2 = i.trim()
                            "$addressLine2, $line2"
                        }
                    }
                }
            } else {
                // String length is within maxNumberOfCharactersPerLine
                addressLine1 = address
            }
        } catch (ex: Exception) {
            addressLine1 = address ?: ""
            addressLine2 = ""
        }
        return arrayOf(addressLine1, addressLine2)
    }
}
