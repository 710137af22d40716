/*
 * Lets the user pick an industry from six preset tiles, or from a separate list screen reached by
 * a search icon or an other-industry button. Intent extras set the mode. When the dashboard flag
 * is true, a tile tap only stores the industry name in shared preferences and closes the screen.
 * Otherwise onCreate first records in preferences that the industry was chosen, and each tile
 * builds an IndustryModel with default items and services. It hands that model to
 * BKConstants.registrationApi with the company database and online flag. The list screen is
 * started with request code 15, and an OK result goes to selectedIndustry in both modes.
 */
package com.zalvimex.gettingstarted2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.helper.MixPanelUtils
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.model.IndustryModel
import com.flurry.android.FlurryAgent

class ChooseIndustryActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Taken from the "open_db" extra. In first-run mode it is saved as the getting-started company
     * and passed to registrationApi for every preset tile.
     */
    private var companyDb :String?=null
    private var countryName :String?=null
    private var stateName :String?=null
    /**
     * Forwarded unchanged to registrationApi, defaults to false when the extra is absent.
     */
    private var onlineCompany = false
    /**
     * Selects the mode: true means a tap only saves the industry name and finishes, with no
     * registration call.
     */
    private var chooseIndustryFromDashboard = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_industry)
        supportActionBar!!.hide()
        val hashMap = HashMap<String, String>()
        hashMap["industry"] = "choose"
        FlurryAgent.logEvent("Choose_Industry", hashMap)
        MixPanelUtils.track(this,"Choose_Industry",hashMap)
        // Missing extras make the safe call yield null, which the elvis turns into false, so a
        // plain launch runs in first-run mode.
        chooseIndustryFromDashboard = intent.extras?.getBoolean("choose_industry_from_dashboard",false)?:false
        companyDb = intent.extras?.getString("open_db")
        countryName = intent.extras?.getString("country_name")
        stateName = intent.extras?.getString("state_name")
        onlineCompany = intent.extras?.getBoolean("online_company",false)?:false
        // Only first-run mode writes these two preferences. A launch from the dashboard leaves the
        // stored company and the chosen flag as they were.
        if(chooseIndustryFromDashboard.not()){
            Singleton.getSharedPreferences(this).edit().putBoolean("is_industry_choose_pref",true).apply()
            Singleton.getSharedPreferences(this).edit().putString("getting_started_company_pref",companyDb).apply()
        }
        findViewById<LinearLayout>(R.id.llRetailer).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llComputerSale).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llTradeHomeService).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llManufacturing).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llTraderWholeSaler).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llLawyerConsultantOtherService).setOnClickListener(this)
        // Both this button and the search icon below open the same list screen with identical
        // extras and request code.
        findViewById<TextView>(R.id.btnOtherIndustry).setOnClickListener {
            NewUserEvent.track(this, "differentIndustryTapped", null)
            val intent = Intent (this, ChooseDifferentIndustryActivity::class.java)
            // Inside this lambda the local val shadows the activity's intent, so getIntent() is
            // called explicitly. All launch extras (open_db, country_name, state_name, flags) are
            // copied to the list screen.
            intent.putExtras(getIntent())
            // Request code 15 must match the check in onActivityResult, or the chosen industry is
            // ignored.
            startActivityForResult(intent, 15)
            overridePendingTransition(R.anim.slide_up, R.anim.stay)


        }
        findViewById<AppCompatImageView>(R.id.btn_search).setOnClickListener {
            NewUserEvent.track(this, "searchIndustryTapped", null)
            val intent = Intent (this, ChooseDifferentIndustryActivity::class.java)
            intent.putExtras(getIntent())
            startActivityForResult(intent, 15)
            overridePendingTransition(R.anim.slide_up, R.anim.stay)
        }
        // When isIndia is false the earnings panel keeps the visibility set in the layout and no
        // wallet balance is read.
        if(BKConstants.isIndia(this)){
            findViewById<View>(R.id.layout_total_earning).visibility = View.VISIBLE
            findViewById<View>(R.id.layout_total_earning).findViewById<AppCompatTextView>(R.id.tvTotalEarningAmt)
                .text = Singleton.getWalletPreferences(this).getWalletBalance().toString()
        }
    }

    /**
     * Every tile follows one pattern. In dashboard mode it saves its label via selectedIndustry
     * and returns early. Otherwise it builds a model and calls registrationApi, which leaves the
     * activity open here. A null view or an unmatched id falls through with no effect.
     */
    override fun onClick(view: View?) {
        when(view?.id){
            R.id.llRetailer->{
                if(chooseIndustryFromDashboard){
                    selectedIndustry("Retailer")
                    return
                }
                // Retailer and Traders/WholeSaler get identical defaults: one "Packed Items" item
                // and one "Delivery Charge" service.
                var industryModel = IndustryModel()
                industryModel.industryName = "Retailer"
                var itemList = ArrayList<IndustryModel.Items>()
                itemList.add(addItem( "Packed Items", "Numbers"))
                var serviceList = ArrayList<String>()
                serviceList.add("Delivery Charge")
                industryModel.itemList = itemList
                industryModel.serviceList = serviceList
                BKConstants.registrationApi(this,industryModel,companyDb,onlineCompany)
            }
            R.id.llTradeHomeService->{
                if(chooseIndustryFromDashboard){
                    selectedIndustry("Home Service/Service Provider")
                    return
                }
                var industryModel = IndustryModel()
                industryModel?.industryName = "Home Service/Service Provider"
                // This is the only preset whose item list stays empty, so registration receives
                // services only.
                var itemList = ArrayList<IndustryModel.Items>()
                var serviceList = ArrayList<String>()
                serviceList.add("Visiting Charge")
                serviceList.add("Repair")
                serviceList.add("Cleaning Services")
                serviceList.add("Home Security Services")
                industryModel?.itemList = itemList
                industryModel?.serviceList = serviceList
                BKConstants.registrationApi(this,industryModel,companyDb,onlineCompany)
            }
            R.id.llComputerSale->{
                if(chooseIndustryFromDashboard){
                    selectedIndustry("Computer Sale/Service")
                    return
                }
                var industryModel = IndustryModel()
                industryModel?.industryName = "Computer Sale/Service"
                var itemList = ArrayList<IndustryModel.Items>()
                itemList.add(addItem("Computer Hardware", "Numbers"))
                var serviceList = ArrayList<String>()
                serviceList.add("Installation")
                serviceList.add("Repair")
                serviceList.add("Assembly")
                industryModel?.itemList = itemList
                industryModel?.serviceList = serviceList
                BKConstants.registrationApi(this,industryModel,companyDb,onlineCompany)
            }
            R.id.llManufacturing->{
                if(chooseIndustryFromDashboard){
                    selectedIndustry("Manufacturing")
                    return
                }
                var industryModel = IndustryModel()
                industryModel?.industryName = "Manufacturing"
                var itemList = ArrayList<IndustryModel.Items>()
                itemList.add(addItem( "Raw Material", "Numbers"))
                var serviceList = ArrayList<String>()
                serviceList.add("Manufacturing")
                serviceList.add("Delivery Charge")
                industryModel?.itemList = itemList
                industryModel?.serviceList = serviceList
                BKConstants.registrationApi(this,industryModel,companyDb,onlineCompany)
            }
            R.id.llTraderWholeSaler->{
                if(chooseIndustryFromDashboard){
                    selectedIndustry("Traders/WholeSaler")
                    return
                }
                var industryModel = IndustryModel()
                industryModel?.industryName = "Traders/WholeSaler"
                var itemList = ArrayList<IndustryModel.Items>()
                itemList.add(addItem( "Packed Items", "Numbers"))
                var serviceList = ArrayList<String>()
                serviceList.add("Delivery Charge")
                industryModel?.itemList = itemList
                industryModel?.serviceList = serviceList
                BKConstants.registrationApi(this,industryModel,companyDb,onlineCompany)
            }
            R.id.llLawyerConsultantOtherService->{
                if(chooseIndustryFromDashboard){
                    // The tile id covers consultants and other services, but the stored and
                    // registered name is just "Lawyer".
                    selectedIndustry("Lawyer")
                    return
                }
                var industryModel = IndustryModel()
                industryModel?.industryName = "Lawyer"
                var itemList = ArrayList<IndustryModel.Items>()
                itemList.add( addItem( "Stamp Paper", "Numbers"))
                var serviceList = ArrayList<String>()
                serviceList.add("Auditing Fees")
                serviceList.add("Legal Consultation")
                serviceList.add("Copy Writing")
                industryModel?.itemList = itemList
                industryModel?.serviceList = serviceList
                BKConstants.registrationApi(this,industryModel,companyDb,onlineCompany)
            }
        }
    }

    /**
     * Results from request codes other than 15, and cancelled results, are ignored and the screen
     * stays open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 15) {
            if (resultCode == Activity.RESULT_OK) {
                // If data is null or lacks the extra, null is passed on, so nothing is saved but
                // the screen still thanks the user and finishes.
                selectedIndustry(data?.getStringExtra("param_industry_type"))
            }
        }
    }

    /**
     * Stores the industry in the user profile and the "industryNamePref" preference only when the
     * name is non-null. The toast and finish() run in every case, so each call ends this activity.
     */
    private fun selectedIndustry(industryType : String?){
        if(industryType!=null){
            NewUserEvent.setUserProfileForAll(this, "industryType", industryType)
            Singleton.getSharedPreferences(this).edit().putString("industryNamePref",industryType).apply()
        }
        Toast.makeText(this,"Thanks for the Survey.",Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Builds one default item from a name and unit. Every preset tile passes "Numbers" as the
     * unit.
     */
    private fun addItem(itemName: String, unitMeasure: String): IndustryModel.Items {
        val items = IndustryModel.Items()
        items.itemName = itemName
        items.unitMeasure = unitMeasure
        return items
    }
}
