/*
 * Shows the onboarding review step and builds the first company from it. It totals the items
 * passed in the fragment arguments and shows the customer and company names. When the host
 * activity's next button is tapped, it either registers the user with the referral code and
 * creates the company from the success callback, or creates the company directly. Company creation
 * refuses a name whose database file already exists, ignoring case. Otherwise a background thread
 * fills a new database with groups, accounts, the customer, tax accounts, units, opening item
 * purchases and settings, then opens the company list on that file.
 */
package com.zalvimex.gettingstarted

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.zalvimex.API_Constants
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.List_of_databases
import com.zalvimex.MultipleCompaniesActivityNew
import com.zalvimex.NetworkManager
import com.zalvimex.R
import com.zalvimex.WelcomeDeviceAPI
import com.zalvimex.helper.MixPanelUtils
import com.zalvimex.model.CompanyModel
import com.zalvimex.model.CustomerModel
import com.zalvimex.model.ItemsModel
import com.flurry.android.FlurryAgent
import org.json.JSONException
import org.json.JSONObject
import java.util.Calendar

/**
 * Acts as its own click listener so it can bind the host activity's shared next button, which
 * lives outside this fragment's layout.
 */
class ReviewFragment : Fragment(), View.OnClickListener {
    /**
     * Cached root view, so a repeated onCreateView reuses it and parses the arguments and runs
     * fillData only on the first inflation.
     */
    private var viewOfLayout: View? = null

    /**
     * Set by casting activity in onCreateView; a host that is not GettingStartedActivity makes
     * that cast throw ClassCastException.
     */
    private var gettingActivity: GettingStartedActivity? = null

    /**
     * Filled from the arguments in onCreateView and read again later by fillData and by the
     * seeding thread in saveCompany.
     */
    private var itemList: ArrayList<ItemsModel>? = null
    private var customerModel: CustomerModel? = null
    private var companyModel: CompanyModel? = null

    /**
     * Always returns the cached view; only the button binding below is repeated on each call.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        gettingActivity = activity as GettingStartedActivity
        if (viewOfLayout == null) {
            viewOfLayout = inflater.inflate(R.layout.fragment_review, container, false)
            if (arguments != null) {
                // The items arrive wrapped in a serialized map under PARAM_ITEMS_LIST; getValue
                // throws NoSuchElementException if the map lacks the ITEMS_LIST key.
                val hashMap = arguments!!.getSerializable(Keys.PARAM_ITEMS_LIST)!! as HashMap<String, *>
                itemList = hashMap.getValue(Keys.ITEMS_LIST) as ArrayList<ItemsModel>?
                companyModel = arguments!!.getSerializable(Keys.PARAM_COMPANY_INFO) as CompanyModel?
                customerModel = arguments!!.getSerializable(Keys.PARAM_CUSTOMER_INFO) as CustomerModel?
                fillData()
            }
        }
        // These three calls run on every view creation, so returning to this fragment rebinds the
        // button label and its listener to this instance.
        gettingActivity!!.hideCreateNextView(false)
        gettingActivity!!.changeCreateNextText(getString(R.string.preview_invoice))
        gettingActivity!!.findViewById<CardView>(R.id.bt_create_next).setOnClickListener(this)
        return viewOfLayout
    }

    /**
     * Only bt_create_next is handled; any other id falls through the when and does nothing.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.bt_create_next -> {
                // A non-empty referral code sends the user through registration first, and the
                // company is then created only from that call's success callback. An empty code
                // creates the company at once.
                if (companyModel != null && companyModel!!.referralCode.isNotEmpty())
                    userRegistrationFromDeviceApi(companyModel!!.emailID, companyModel!!.referralCode)
                else {
                    val companyModel = this.companyModel!!
                    saveCompany(companyModel.companyName, gettingActivity!!.finYr, companyModel.emailID, companyModel.phoneNumber, companyModel.pincode)
                }
            }
        }
    }

    private fun fillData() {
        val currencySymbol = gettingActivity!!.currency_symbol

        var totalPrice = 0.0
        val size = itemList!!.size
        for (i in 0 until size) {
            totalPrice += itemList!![i].total.toDouble()
        }
        val totalItems = viewOfLayout!!.findViewById<TextView>(R.id.tv_total_items)
        totalItems.text = "$size  Items totailing $currencySymbol $totalPrice"

        val customerName = viewOfLayout!!.findViewById<TextView>(R.id.tv_customer_name)
        customerName.text = customerModel!!.customerName
        val companyName = viewOfLayout!!.findViewById<TextView>(R.id.tv_company_name)
        companyName.text = companyModel!!.companyName
    }

    /**
     * Builds a JSON body holding a "User" object and posts it through NetworkManager to the URL
     * made from the two API_Constants parts. On success it stores the email and goes on to
     * saveCompany.
     */
    fun userRegistrationFromDeviceApi(email_id: String, refCode: String) {
        val apiConstants = API_Constants()
        val regApi_data: JSONObject
        try {
            regApi_data = JSONObject()
            val UserObj = JSONObject()

            val password = email_id.substring(0, email_id.indexOf('@'))

            UserObj.put("username", email_id)
            UserObj.put("password", password)
            UserObj.put("email", email_id)
            UserObj.put("plan_id", "1")
            UserObj.put("first_name", "")
            UserObj.put("last_name", "")
            UserObj.put("sex", "")
            UserObj.put("referred_by", refCode)

            // The server receives the user fields nested under the single key "User", not at the
            // top level.
            regApi_data.put("User", UserObj)

            // Without a connection no request is made, and only the connect-internet toast is
            // shown.
            if (BKConstants.isInternetConnected(activity)) {
                val url = apiConstants.BKAPI_GENERAL_URL_PREFIX2() + apiConstants.BKAPI_USERADD_URL_SUFFIX()
                NetworkManager(
                    activity,
                    url,
                    regApi_data,
                    true,
                    object : NetworkManager.CallbackResponse {
                        // Stores the registered email under authorizedEmailPref before company
                        // creation, so the preference is set even if saveCompany later stops on a
                        // duplicate name.
                        override fun onSuccess(jsonObject: JSONObject) {
                            PreferenceManager.getDefaultSharedPreferences(activity)
                                .edit().putString("authorizedEmailPref", email_id).apply()

                            // Passes the same arguments as the direct path in onClick, so both
                            // routes create the company identically.
                            saveCompany(companyModel!!.companyName, gettingActivity!!.finYr, companyModel!!.emailID, companyModel!!.phoneNumber, companyModel!!.pincode)
                        }

                        // Shows the server's "name" field as the message. If that field is absent,
                        // get throws JSONException, which is only logged, and no toast appears.
                        override fun onError(jsonObject: JSONObject) {
                            try {
                                val errorMsg = jsonObject.get("name") as String
                                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show()
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }).callService()
            } else {
                Toast.makeText(
                    activity,
                    getString(R.string.connect_internet),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            // Reached when building the request throws. This includes an email without '@':
            // indexOf then returns -1, and substring(0, -1) throws.
            Toast.makeText(activity, getString(R.string.unable_connect_server), Toast.LENGTH_SHORT)
                .show()
            e.printStackTrace()
        }
    }

    /**
     * Creates and seeds the company database named from the company name, or shows a toast if that
     * name is taken.
     */
    private fun saveCompany(
        c_name: String,
        fin_yr: String,
        emailId: String,
        phone: String,
        pincode: String
    ) {
        // The database file name is the company name plus ".db". For example, "Acme" gives
        // "Acme.db", and an existing "acme.DB" counts as a match below.
        val company = "$c_name.db"
        val list = List_of_databases(activity).databaseList()
        if (list.any { company.equals(it, ignoreCase = true) }) {
            Toast.makeText(activity, c_name + " " + getString(R.string.already_exists), Toast.LENGTH_SHORT).show()
        } else {
            // The welcome email request goes out before the database is filled, so it is sent even
            // if the seeding later fails.
            WelcomeDeviceAPI(activity).welcomeEmailAPI(c_name, emailId, phone, gettingActivity!!.country, pincode)

            val dh = DataHelper(company, activity)
            // The non-cancelable dialog blocks the screen until the thread dismisses it on either
            // the failure path or the success path.
            val pd: ProgressDialog =
                ProgressDialog.show(activity, "", getString(R.string.in_progress), true)
            pd.setCancelable(false)


            // All database work runs off the main thread, so every toast below is posted through
            // runOnUiThread.
            val thread = Thread {
                // Takes the part of tax_account1 before '@', and is used near the end to pick the
                // tax number label.
                var taxType = ""
                // The seeding block runs only while gettingActivity is non-null. Inside it, `it`
                // is that activity, except inside the nested lambdas that rename it.
                gettingActivity?.let {
                    try {
                        // The financial year is converted with dateNormalToSqlite before it is
                        // stored, and null fills the company columns that onboarding does not
                        // collect.
                        dh.insert_company(
                            c_name,
                            it.dateNormalToSqlite(fin_yr),
                            null,
                            null,
                            emailId,
                            phone,
                            null,
                            null,
                            null,
                            null,
                            null
                        )

                        // Groups are seeded only into an empty groups table, so no duplicates are
                        // added. The accounts created below use the same string resources as their
                        // group names, so the two sets must stay in step.
                        if (!dh.groups_table_is_filled()) {
                            dh.insert_groups(getString(R.string.group_cash), "d", "bs_a")
                            dh.insert_groups(getString(R.string.group_bank), "d", "bs_a")
                            dh.insert_groups(getString(R.string.group_debtors), "d", "bs_a")
                            dh.insert_groups(getString(R.string.group_creaditors), "c", "bs_l")
                            dh.insert_groups(getString(R.string.group_purchases), "d", "t_d")
                            dh.insert_groups(getString(R.string.group_pr), "c", "t_c")
                            dh.insert_groups(getString(R.string.group_sales), "c", "t_c")
                            dh.insert_groups(getString(R.string.group_sr), "d", "t_d")
                            dh.insert_groups(getString(R.string.group_capital), "c", "bs_l")
                            dh.insert_groups(getString(R.string.group_direct_expenses), "d", "t_d")
                            dh.insert_groups(
                                getString(R.string.group_indirect_expenses),
                                "d",
                                "pl_d"
                            )
                            dh.insert_groups(getString(R.string.group_direct_income), "c", "t_c")
                            dh.insert_groups(getString(R.string.group_indirect_income), "c", "pl_c")
                            dh.insert_groups(getString(R.string.group_cur_assets), "d", "bs_a")
                            dh.insert_groups(getString(R.string.group_cur_liabilities), "c", "bs_l")
                            dh.insert_groups(getString(R.string.group_misc_expenses), "d", "pl_d")
                            dh.insert_groups(getString(R.string.group_misc_income), "c", "pl_c")
                            dh.insert_groups(getString(R.string.group_loan_liability), "c", "bs_l")
                            dh.insert_groups(getString(R.string.group_loans_advances), "d", "bs_a")
                            dh.insert_groups(getString(R.string.group_fixed_assets), "d", "bs_a")
                            dh.insert_groups(getString(R.string.group_investments), "d", "bs_a")
                            dh.insert_groups(getString(R.string.group_bank_od), "c", "bs_l")
                            dh.insert_groups(getString(R.string.group_deposists_assets), "d", "bs_a")
                            dh.insert_groups(getString(R.string.group_provisions), "c", "bs_l")
                            dh.insert_groups(getString(R.string.group_reserves_surplus), "c", "bs_l")
                            dh.insert_groups(getString(R.string.group_duties_taxes), "c", "bs_l")
                        }

                        // Placeholder accounts are created with a 0.0 opening balance under the
                        // group whose name is given.
                        dh.createAccount(
                            getString(R.string.customer_a),
                            getString(R.string.group_debtors),
                            0.0
                        )
                        dh.createAccount(
                            getString(R.string.customer_b),
                            getString(R.string.group_debtors),
                            0.0
                        )
                        // Looks up the debtors group's debit or credit side and passes it into the
                        // customer detail, so the customer account is given that value.
                        val accountDebitOrCredit = dh.isAccountDebitOrCredit(getString(R.string.group_debtors))
                        // Writes the onboarding customer under the debtors group. Empty strings,
                        // zeros and null fill the columns not collected here.
                        dh.insert_account_detail(
                            customerModel!!.customerName,
                            customerModel!!.street,
                            "",
                            customerModel!!.phoneNumber,
                            customerModel!!.emailID,
                            "0",
                            "0",
                            "0",
                            getString(R.string.group_debtors),
                            0.0,
                            accountDebitOrCredit,
                            "0",
                            "",
                            "",
                            "",
                            "",
                            customerModel!!.country,
                            customerModel!!.state,
                            customerModel!!.pincode,
                            "",
                            0.0,
                            "",
                            "",
                            null,
                            "", "", "", 0, 0.0, 0.0, 0, "", 0, "", 1
                        )

                        dh.createAccount(
                            getString(R.string.supplier_a),
                            getString(R.string.group_creaditors),
                            0.0
                        )
                        dh.createAccount(
                            getString(R.string.supplier_b),
                            getString(R.string.group_creaditors),
                            0.0
                        )
                        dh.createAccount(
                            getString(R.string.v_type_purchase),
                            getString(R.string.group_purchases),
                            0.0
                        )
                        dh.createAccount(
                            getString(R.string.v_type_sales),
                            getString(R.string.group_sales),
                            0.0
                        )
                        dh.createAccount(getString(R.string.cash), getString(R.string.group_cash), 0.0)
                        dh.createAccount(getString(R.string.bank), getString(R.string.group_bank), 0.0)
                        dh.createAccount(
                            getString(R.string.capital),
                            getString(R.string.group_capital),
                            0.0
                        )
                        dh.createAccount(
                            getString(R.string.cartage),
                            getString(R.string.group_direct_expenses),
                            0.0
                        )
                        dh.createAccount(
                            getString(R.string.rent_paid),
                            getString(R.string.group_indirect_expenses),
                            0.0
                        )
                        dh.createAccount(
                            getString(R.string.adv_expenses),
                            getString(R.string.group_indirect_expenses),
                            0.0
                        )
                        dh.createAccount(
                            getString(R.string.interest_rcvd),
                            getString(R.string.group_indirect_income),
                            0.0
                        )
                        dh.createAccount(
                            getString(R.string.cartage_charged),
                            getString(R.string.group_indirect_income),
                            0.0
                        )
                        dh.createAccount(
                            getString(R.string.furniture),
                            getString(R.string.group_fixed_assets),
                            0.0
                        )
                        dh.createAccount(
                            getString(R.string.vehicle),
                            getString(R.string.group_fixed_assets),
                            0.0
                        )
                        dh.createAccount(
                            getString(R.string.discount_on_sale),
                            getString(R.string.group_direct_expenses),
                            0.0
                        )
                        dh.createAccount(
                            getString(R.string.discount_on_purchase),
                            getString(R.string.group_direct_income),
                            0.0
                        )
                        // The purchase return and sales return accounts share their names with
                        // their own groups.
                        dh.createAccount(
                            getString(R.string.group_pr),
                            getString(R.string.group_pr),
                            0.0
                        )
                        dh.createAccount(
                            getString(R.string.group_sr),
                            getString(R.string.group_sr),
                            0.0
                        )
                        dh.createAccount(
                            getString(R.string.discount_given),
                            getString(R.string.group_direct_expenses),
                            0.0
                        )
                        dh.createAccount(
                            getString(R.string.discount_rcvd),
                            getString(R.string.group_direct_income),
                            0.0
                        )
                        dh.createAccount(
                            getString(R.string.shipping),
                            getString(R.string.group_indirect_income),
                            0.0
                        )
                        // Tax parsing has its own try, so a malformed tax string only skips the
                        // remaining tax accounts while the rest of the setup goes on.
                        try {
                            if (it.tax_account1 != null && it.tax_account1 != "") {
                                // taxType is assigned before the rate is parsed, so it keeps its
                                // value even when the rate parse below throws.
                                taxType = it.tax_account1!!.split("@".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                                val taxRate = it.tax_account1!!.split("@".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].substring(0, it.tax_account1!!.split("@".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].length - 1).toDouble()
                                dh.createTaxAccount(
                                    it.tax_account1,
                                    taxRate,
                                    0.0,
                                    it.dateNormalToSqlite(fin_yr),
                                    true
                                )
                            }
                            // The second tax account is parsed the same way but never changes
                            // taxType. It is not attempted if the first one threw.
                            if (it.tax_account2 != null && it.tax_account2 != "") {
                                dh.createTaxAccount(
                                    it.tax_account2,
                                    it.tax_account2!!.split("@".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].substring(
                                        0,
                                        it.tax_account2!!.split("@".toRegex())
                                            .dropLastWhile { it.isEmpty() }
                                            .toTypedArray()[1].length - 1
                                    ).toDouble(),
                                    0.0,
                                    it.dateNormalToSqlite(fin_yr),
                                    true
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // Default units of measure are created after the accounts and before the
                        // items that use a unit name.
                        BKConstants.createDefaultUnitOfMeasure(dh, activity)

                        val sharedPreferences =
                            PreferenceManager.getDefaultSharedPreferences(activity)
                        // Item entries are dated one day before the financial year start.
                        val spl = it.dateNormalToSqlite(fin_yr).split("-")
                        // Parts 0, 1 and 2 of the year-month-day string are read as year, month
                        // and day. The month gets -1 because Calendar months start at zero.
                        val c =
                            Calendar.getInstance()
                        c[spl[0].toInt(), spl[1].toInt() - 1] = spl[2].toInt()
                        // Subtracting a day lets Calendar roll over month and year. The first day
                        // of a month becomes the last day of the previous month, and the first day
                        // of a year becomes the last day of the previous year.
                        c.add(Calendar.DAY_OF_MONTH, -1) // make one day earlier date
                        // Month gets +1 again to turn Calendar's zero-based month back into a
                        // calendar month.
                        val dt = dh.returnDate(
                            c[Calendar.YEAR],
                            c[Calendar.MONTH] + 1,
                            c[Calendar.DAY_OF_MONTH]
                        )
                        // Each item is inserted, and an opening purchase at its rate and quantity
                        // is recorded only when insertItem returns a positive id. A non-numeric
                        // rate or quantity throws into the outer catch and stops the setup.
                        for (i in 0 until itemList!!.size) {
                            val itemId = dh.insertItem(
                                itemList!![i].itemName, itemList!![i].description, activity!!.getString(R.string.units), -1, "", "", 0.0, 0.0, 0.0, "",
                                0.0, 0.0, 50.0, 0.0, 0.0, 0.0, 0.0, null
                            )
                            if (itemId > 0) {
                                dh.insertIntoPurchases(
                                    -1, dt,
                                    itemList!![i].itemName, itemList!![i].rate.toDouble(), itemList!![i].quantity.toDouble(),
                                    null, null, null, null, null,
                                    null, null, null
                                )
                            }
                        }

                        // The stored language preference is copied into the database, with "en"
                        // used when none is saved.
                        dh.updateLangPref(sharedPreferences.getString("languagePref", "en"))
                        dh.updateManufacturingPref("no")
                        dh.updateInvPref("yes")
                        dh.configureDefaultSettingsValue()
                        // GST is written to the database settings and applied with
                        // updateGSTChanges, while the VAT flag below goes into shared preferences.
                        if (it.gstEnable) {
                            dh.updateSettingsColumns("gstIndia_pref", "yes")
                            BKConstants.updateGSTChanges(dh, activity)
                        } else {
                            dh.updateSettingsColumns("gstIndia_pref", "no")
                        }
                        val editor = sharedPreferences.edit()
                        if (it.vatEnable) {
                            editor.putBoolean("vatGcc_pref", true)
                            BKConstants.updateGCCChanges(dh, activity)
                        } else {
                            editor.putBoolean("vatGcc_pref", false)
                        }

                        // Only Nepal sets the Nepali date preference; other countries leave it
                        // unchanged.
                        if (gettingActivity!!.country == "Nepal") {
                            editor.putBoolean("nepaliDatePref", true)
                        }

                        // Countries outside this list get a tax label chosen from taxType; listed
                        // countries skip this override. A taxType other than "GST" or "VAT",
                        // including empty, changes nothing.
                        if (!listOf(
                                "India",
                                "Bahrain",
                                "Kuwait",
                                "Oman",
                                "Qatar",
                                "Saudi Arabia",
                                "United Arab Emirates"
                            ).contains(it.country)
                        ) {
                            if (taxType == "GST") {
                                dh.updateSettingsColumns("tax_label", getString(R.string.gst_no))
                                editor.putString("taxNoInvoicePref", getString(R.string.gst_no))
                            } else if (taxType == "VAT") {
                                dh.updateSettingsColumns("tax_label", getString(R.string.vat_no))
                                editor.putString("taxNoInvoicePref", getString(R.string.vat_no))
                            }
                        }
                        // A single apply saves all the editor changes made above together.
                        editor.apply()

                        // The same "Company" event with source "Onboard" is sent to both analytics
                        // libraries.
                        val eventParams =
                            HashMap<String, String>()
                        eventParams["Company_Create_Source"] = "Onboard"
                        FlurryAgent.logEvent("Company", eventParams)
                        MixPanelUtils.track(
                            it,
                            "Company",
                            eventParams
                        )
                    } catch (e: Exception) {
                        // Any failure in the seeding block dismisses the dialog and shows the
                        // exception text. It then returns from the thread lambda, so the success
                        // steps and navigation below never run.
                        e.printStackTrace()
                        pd.dismiss()
                        activity?.runOnUiThread {
                            Toast.makeText(activity, e.toString(), Toast.LENGTH_LONG).show()
                        }
                        return@Thread
                    }
                }


                // Success path: the currency symbol and secondary unit are written after
                // updateSharedPrefValues has run.
                pd.dismiss()
                gettingActivity!!.updateSharedPrefValues()
                dh.updateSettingsColumns("currency_symbol", gettingActivity!!.currency_symbol)
                dh.updateSettingsColumns("secondary_unit", gettingActivity!!.sub_unit)
                // The success toast must be posted to the UI thread, because this code runs on the
                // worker thread.
                activity!!.runOnUiThread {
                    Toast.makeText(activity, getString(R.string.first_company_setup_success), Toast.LENGTH_LONG).show()
                }
                gettingActivity!!.updateGettingStartedPref()
                if (gettingActivity!!.locationPermisionGranted) {
                    activity!!.runOnUiThread {
                    }
                }
                // Opens the company list with open_db naming the new file, and finishes the host
                // activity so Back does not return to onboarding.
                val intent = Intent(activity, MultipleCompaniesActivityNew::class.java)
                intent.putExtra("open_db", company)
                startActivity(intent)
                activity!!.finish()
            }
            thread.start()
        }
    }
}
