/*
 * Shows a searchable two-column grid of industry categories and acts on the one the user taps.
 * getIndustryList builds the list in memory, and each entry carries a name, an icon, a background
 * color and starter lists of items (with units) and services. The list goes to
 * IndustryListAdapter, which also supplies the filter that the SearchView drives on every
 * keystroke. The launching intent's extras decide what a tap does: when the screen was opened from
 * the dashboard, the chosen name goes back as an activity result; otherwise the whole model goes
 * to BKConstants.registrationApi, together with the database and online flags from the same
 * extras.
 */
package com.zalvimex.gettingstarted2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.adapter.IndustryListAdapter
import com.zalvimex.model.IndustryModel

/**
 * Picker screen whose only field is the adapter; the grid data is rebuilt from getIndustryList
 * each time onCreate runs.
 */
class ChooseDifferentIndustryActivity : AppCompatActivity() {

    /**
     * Kept as a field so that the search listener reaches the same instance the RecyclerView
     * shows. Because it is lateinit, it may only be read after onCreate has assigned it.
     */
    private lateinit var adapter: IndustryListAdapter
    /**
     * Wires the screen in a fixed order: layout, list data, grid setup, the adapter with its tap
     * handler, then the search and back controls. The adapter is assigned before the search
     * listener is registered, so a text change never reads the lateinit field before it is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any findViewById below. Without the layout the lookups return null, and
        // the property calls made on them would fail.
        setContentView(R.layout.activity_choose_different_industry_acvtivity)
        // The default action bar is hidden. Going back is handled by the imgViewBack click
        // listener further down.
        supportActionBar?.hide()

        //Prepare Industry List
        val industries = getIndustryList()

        // With two columns, the order returned by getIndustryList fills each row left to right.
        // For example, the first two entries, Accounting/Financial Services... and Artist, share
        // the top row.
        findViewById<RecyclerView>(R.id.listview).layoutManager = GridLayoutManager(this, 2)
        // Tells RecyclerView that changes to the adapter's contents do not change the
        // RecyclerView's own size, so narrowing the list through the filter does not require
        // resizing the view itself.
        findViewById<RecyclerView>(R.id.listview).setHasFixedSize(true)
        // The lambda receives the IndustryModel the adapter reports as tapped. Both branches read
        // the extras of the intent that started this activity, except where the block below
        // shadows that name.
        adapter = IndustryListAdapter(this, industries) { model ->
            // Opened from the dashboard: hand the chosen industry back; otherwise register the company
            if (intent.extras?.getBoolean("choose_industry_from_dashboard", false) == true) {
                // A new, empty Intent that shadows the activity's launching intent inside this
                // block; it only carries the result back to the caller.
                val intent = Intent()
                // The full slash-joined name is returned. Tapping the Artist tile sends "Artist",
                // while the first tile sends the whole "Accounting/Financial Services/.../CA"
                // string, so callers receive exactly the text set in getIndustryList.
                intent.putExtra("param_industry_type", model.industryName)
                // RESULT_OK with this data is delivered to the activity that started this one for
                // a result. finish then closes the picker so that the caller resumes.
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                // Here intent is again the activity's launching intent. The trailing ?: false
                // covers missing extras, so the flag is true only when the launcher put true under
                // online_company.
                val isOnlineCompany = intent.extras?.getBoolean("online_company", false) ?: false
                // Passes the whole model, including its item and service lists, to
                // registrationApi. open_db is passed as read, so it is null when the launcher did
                // not supply it. This branch does not call finish, so what happens next is left to
                // registrationApi.
                BKConstants.registrationApi(
                    this,
                    model,
                    intent.extras?.getString("open_db"),
                    isOnlineCompany
                )
            }
        }
        // The adapter starts with the full, unfiltered list from getIndustryList; only the search
        // listener below narrows what is shown.
        findViewById<RecyclerView>(R.id.listview).adapter = adapter
        // Expands the SearchView immediately, so the query field is already open when the screen
        // appears instead of showing only the search icon.
        findViewById<SearchView>(R.id.searchView).onActionViewExpanded()
        findViewById<SearchView>(R.id.searchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to SearchView's default handling. Filtering has
            // already happened while the text was typed, so pressing search adds nothing here.
            override fun onQueryTextSubmit(query: String): Boolean = false

            // Called for every edit, including clearing the field, which passes an empty string
            // through like any other query. Filter.filter runs the matching off the main thread
            // and publishes the result back to the adapter later, so the grid updates shortly
            // after the keystroke rather than within this call.
            override fun onQueryTextChange(newText: String): Boolean {
                adapter.filter.filter(newText)
                // Returning false reports that the listener did not consume the change, so
                // SearchView's own handling still runs.
                return false
            }
        })
        // Does what the system back button does. With no result set on this path, a caller waiting
        // for a result receives RESULT_CANCELED when the activity finishes.
        findViewById<AppCompatImageView>(R.id.imgViewBack).setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Builds one starter item from a display name and a unit text. Each call returns a new Items
     * object, so items with the same name in different industries (for example "Accessories" under
     * Automobile, Mobile and Repairing) are separate objects and never share edits.
     */
    private fun addItem(itemName: String, unitMeasure: String): IndustryModel.Items {
        val items = IndustryModel.Items()
        items.itemName = itemName
        items.unitMeasure = unitMeasure
        return items
    }
    /**
     * Handles only the Home/Up id, by going back through the superclass. It returns true for every
     * item id, so no menu selection, handled or not, is passed on to the default implementation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Respond to the action bar's Up/Home button
                super.onBackPressed()
            }
        }
        return true
    }

    /**
     * Builds the fixed catalogue in display order. The same variable is reassigned to a new
     * IndustryModel at the start of each block, so every entry added is a distinct object and
     * changing one never affects another. Each block then sets the name, icon, starter items and
     * starter services, and most also set a background color, before appending the entry.
     */
    private fun getIndustryList(): ArrayList<IndustryModel> {
        // Entries are appended in the order they should appear in the grid, and the list is not
        // sorted afterwards, so moving a block moves its tile.
        var industryList = ArrayList<IndustryModel>()
        //Accounting/Financial Service && Consultant/Acountant
        var industrue = IndustryModel()
        industrue.industryName =
            "Accounting/Financial Services/Consultancy/Consultant/Finance/Accountant/CA"
        // drawable and color hold resource ids (R.drawable and R.color), which are ints. They must
        // be resolved through the app's resources before they can be used as an image or a color.
        industrue.drawable = R.drawable.accounting_financial_service
        industrue.color = R.color.industry_bg_color1
        // An empty itemList means this industry starts with no preset items, only the services
        // listed next.
        industrue.itemList = arrayListOf()
        industrue.serviceList = arrayListOf("Bookkeeping", "Consultation", "Auditing")
        industryList.add(industrue)

        // Artist
        industrue = IndustryModel()
        industrue.industryName = "Artist"
        industrue.drawable = R.drawable.artist
        industrue.color = R.color.industry_bg_color2
        industrue.itemList = arrayListOf()
        industrue.serviceList = arrayListOf("Artist Services", "Arts and Crafts")
        industryList.add(industrue)

        //Automobile / Bike / Car
        industrue = IndustryModel()
        industrue.industryName =
            "Automobile/Bike/Car/Driver/Driving/Repair/Automotive/Auto Shop"
        industrue.drawable = R.drawable.automobile
        industrue.color = R.color.industry_bg_color3
        // The first unit comes from the string resource R.string.units through getString, so this
        // call needs the activity's resources and can change with locale. Every other unit in this
        // method is a literal: "Numbers", "Packet", "Kilogram", "Litre" or "Gram".
        industrue.itemList = arrayListOf(
            addItem("Spare Parts", getString(R.string.units)),
            addItem("Accessories", "Numbers"),
            addItem("Lubricant Oil", "Packet")
        )
        industrue.serviceList =
            arrayListOf("Service", "Repair", "Washing", "Towing Services", "Driver Charges")
        industryList.add(industrue)


        //Bakery / Cake Shop
        industrue = IndustryModel()
        industrue.industryName = "Bakery/Cake Shop"
        industrue.drawable = R.drawable.bakery_cake_shop
        industrue.color = R.color.industry_bg_color4
        industrue.itemList = arrayListOf(addItem("Cake", "Numbers"), addItem("Pastry", "Numbers"))
        industrue.serviceList = arrayListOf("Home Delivery", "Catering Services")
        industryList.add(industrue)

        //Tailor / Cloth Shop
        industrue = IndustryModel()
        industrue.industryName =
            "Cloth Shop/Tailoring/Boutique/Fashion Design/Readymade Garments/Fabric/Textile/Leather"
        industrue.drawable = R.drawable.tailor
        industrue.color = R.color.industry_bg_color5
        industrue.itemList = arrayListOf(addItem("Suit", "Numbers"))
        industrue.serviceList = arrayListOf("Stiching", "Clothing Repair", "Embroidery")
        industryList.add(industrue)

        //Cafe / Restaurant
        industrue = IndustryModel()
        industrue.industryName =
            "Coffee/Cafe/Restaurant/Fast Food/Bar/Hospitality"
        industrue.drawable = R.drawable.burger
        // Background colors are taken from industry_bg_color1 to industry_bg_color6 and mostly
        // step through them in order. The sequence restarts at 1 in several places; here it does
        // so right after color5 in the previous block.
        industrue.color = R.color.industry_bg_color1
        industrue.itemList = arrayListOf(addItem("Breverage", "Numbers"))
        industrue.serviceList = arrayListOf("Home Delivery")
        industryList.add(industrue)


        // Computer Sale / Service
        industrue = IndustryModel()
        industrue.industryName = "Computer Sale/Service/Networking/Engineer"
        industrue.drawable = R.drawable.computer_sale_service2
        industrue.color = R.color.industry_bg_color2
        industrue.itemList = arrayListOf(
            addItem("Computer Hardware", "Numbers"),
            addItem("Laptop", "Numbers")
        )
        industrue.serviceList = arrayListOf("Installation", "Repair", "Assembly")
        industryList.add(industrue)

        // Construction
        industrue = IndustryModel()
        industrue.industryName =
            "Contract Accounting/Builder/Transportation/Contractor/Construction"
        industrue.drawable = R.drawable.contract
        industrue.color = R.color.industry_bg_color3
        industrue.itemList = arrayListOf()
        industrue.serviceList = arrayListOf("Transportation", "Installation")
        industryList.add(industrue)


        //Courier Services
        industrue = IndustryModel()
        industrue.industryName = "Courier Services/Delivery/Transport/Transit"
        industrue.drawable = R.drawable.courier_delivery_transport
        industrue.color = R.color.industry_bg_color4
        industrue.itemList = arrayListOf()
        industrue.serviceList = arrayListOf("Delivery Service", "Insurance")
        industryList.add(industrue)

        //Technology
        industrue = IndustryModel()
        industrue.industryName = "Development/IT Company/Networking"
        industrue.drawable = R.drawable.development
        industrue.color = R.color.industry_bg_color5
        industrue.itemList = arrayListOf()
        // Service labels are stored exactly as written, including a leading dot as in ".NET
        // Development"; nothing here trims or normalises them.
        industrue.serviceList = arrayListOf("App Development", ".NET Development", "Web Development")
        industryList.add(industrue)

        // Marketting
        industrue = IndustryModel()
        industrue.industryName = "Digital Marketing/Production/Processing/Brand Building"
        industrue.drawable = R.drawable.marketing
        industrue.color = R.color.industry_bg_color6
        industrue.itemList = arrayListOf()
        industrue.serviceList =
            arrayListOf(
                "Advertising",
                "Graphic Design",
                "Blogging",
                "Brand Development",
                "Lead Generation"
            )
        industryList.add(industrue)

        // Doctor
        industrue = IndustryModel()
        industrue.industryName = "Doctor/Clinic/Lab/Health Care/Veterinary"
        industrue.drawable = R.drawable.doctors
        industrue.color = R.color.industry_bg_color1
        industrue.itemList = arrayListOf(addItem("Tablets", "Numbers"))
        industrue.serviceList = arrayListOf("Visiting Charge", "Consultation", "Therapy")
        industryList.add(industrue)

        // Ecommerce
        industrue = IndustryModel()
        // Names may contain spaces, brackets and ampersands, as here and in "General Billing &
        // Accounting". They are plain display text and go back to dashboard callers unchanged.
        industrue.industryName =
            "E-commerce (Amazon/Flipkart)/Online Seller/Sales/Import/Export"
        industrue.drawable = R.drawable.ecommerce_seller_import_export
        industrue.color = R.color.industry_bg_color2
        industrue.itemList = arrayListOf(addItem("Packed Items", "Numbers"))
        industrue.serviceList = arrayListOf("Delivery Charge")
        industryList.add(industrue)

        //Tuition
        industrue = IndustryModel()
        industrue.industryName = "Education Service/Teacher/Tutor/Tuition"
        industrue.drawable = R.drawable.education
        industrue.color = R.color.industry_bg_color3
        industrue.itemList = arrayListOf()
        industrue.serviceList = arrayListOf("Tuition Fee")
        industryList.add(industrue)

        // Electronics Stores
        industrue = IndustryModel()
        industrue.industryName = "Electronics Store/Home Appliance/System Integrator"
        industrue.drawable = R.drawable.electronics_store_home_appliance
        industrue.color = R.color.industry_bg_color4
        industrue.itemList = arrayListOf(
            addItem("Television", "Numbers"),
            addItem("Air Conditioner", "Numbers")
        )
        industrue.serviceList = arrayListOf("Delivery Charge", "Installation", "Extended Warranty")
        industryList.add(industrue)

        // Event Management
        industrue = IndustryModel()
        industrue.industryName = "Event Management"
        industrue.drawable = R.drawable.event
        industrue.color = R.color.industry_bg_color5
        industrue.itemList = arrayListOf()
        industrue.serviceList =
            arrayListOf("Event Decoration", "Event Photography", "Event Planning", "Staffing")
        industryList.add(industrue)

        // Footwear
        industrue = IndustryModel()
        industrue.industryName = "Footwear"
        industrue.drawable = R.drawable.footwear
        industrue.color = R.color.industry_bg_color6
        industrue.itemList = arrayListOf(addItem("Shoes", "Numbers"), addItem("Flipflop", "Numbers"))
        industrue.serviceList = arrayListOf("Repair")
        industryList.add(industrue)

        // Fruit
        industrue = IndustryModel()
        industrue.industryName = "Fruit/Vegetable Store"
        industrue.drawable = R.drawable.vegetables_store_fruits
        industrue.color = R.color.industry_bg_color1
        industrue.itemList =
            arrayListOf(addItem("Apple", "Kilogram"), addItem("Mango", "Kilogram"))
        industrue.serviceList = arrayListOf("Home Delivery")
        industryList.add(industrue)

        // General Billing
        industrue = IndustryModel()
        industrue.industryName = "General Billing & Accounting"
        industrue.drawable = R.drawable.general_billing
        industrue.color = R.color.industry_bg_color2
        industrue.itemList = arrayListOf()
        industrue.serviceList = arrayListOf("Bookkeeping")
        industryList.add(industrue)

        // Gift Store
        industrue = IndustryModel()
        industrue.industryName = "Gift Store"
        industrue.drawable = R.drawable.gift_store
        industrue.color = R.color.industry_bg_color3
        industrue.itemList = arrayListOf(addItem("Gift Item", "Numbers"))
        industrue.serviceList = arrayListOf("Gift Wrap Charge")
        industryList.add(industrue)

        //Grocery
        industrue = IndustryModel()
        industrue.industryName = "Grocery Store"
        industrue.drawable = R.drawable.grocery_store
        industrue.color = R.color.industry_bg_color4
        industrue.itemList = arrayListOf(addItem("Rice", "Kilogram"), addItem("Fruit Juice", "Kilogram"))
        industrue.serviceList = arrayListOf("Home Delivery")
        industryList.add(industrue)

        //Home Service
        industrue = IndustryModel()
        industrue.industryName = "Home Service/Service Provider/Plumber/Carpenter/Wood Work/Electrician/Engineer"
        industrue.drawable = R.drawable.trade_home_services
        industrue.color = R.color.industry_bg_color5
        industrue.itemList = arrayListOf()
        industrue.serviceList = arrayListOf("Visiting Charge", "Repair", "Cleaning Services","Home Security Services")
        industryList.add(industrue)

        //Interior
        industrue = IndustryModel()
        industrue.industryName = "Interior Designing"
        industrue.drawable = R.drawable.interior
        industrue.color = R.color.industry_bg_color6
        industrue.itemList = arrayListOf()
        industrue.serviceList = arrayListOf("Architectural Design", "Visit Charge","Drafting Services")
        industryList.add(industrue)

        // Jewellery
        industrue = IndustryModel()
        industrue.industryName = "Jewellery"
        industrue.drawable = R.drawable.jewellery
        industrue.color = R.color.industry_bg_color1
        // Units can differ within one industry: the metals use "Gram", while finished pieces such
        // as Ring or Necklace are counted in "Numbers".
        industrue.itemList = arrayListOf(
            addItem("Gold", "Gram"),
            addItem("Silver", "Gram"),
            addItem("Ring", "Numbers"),
            addItem("Necklace", "Numbers"),
            addItem("Earing", "Numbers"))
        industrue.serviceList = arrayListOf("Making Charges", "Polishing", "Repairing")
        industryList.add(industrue)

        //Lawyer
        industrue = IndustryModel()
        industrue.industryName = "Lawyer/Consultation"
        industrue.drawable = R.drawable.lawyer_consultant_other_services
        industrue.color = R.color.industry_bg_color2
        industrue.itemList = arrayListOf(addItem("Stamp Paper", "Numbers"))
        industrue.serviceList = arrayListOf("Auditing Fees", "Legal Consultation","Copy Writing","Consultation")
        industryList.add(industrue)

        //Manufacturing
        industrue = IndustryModel()
        industrue.industryName = "Manufacturing/Manufacturer"
        industrue.drawable = R.drawable.manufacturing2
        industrue.color = R.color.industry_bg_color3
        industrue.itemList = arrayListOf(addItem("Raw Material", "Numbers"))
        industrue.serviceList = arrayListOf("Manufacturing", "Delivery Charge")
        industryList.add(industrue)

        //Mobile
        industrue = IndustryModel()
        industrue.industryName = "Mobile Shop/Telecom"
        industrue.drawable = R.drawable.mobile
        industrue.color = R.color.industry_bg_color4
        industrue.itemList = arrayListOf(addItem("Memory Card", "Numbers"), addItem("Accessories", "Numbers"))
        industrue.serviceList = arrayListOf("Repairing", "Recharge")
        industryList.add(industrue)

        //Money Lending
        industrue = IndustryModel()
        industrue.industryName = "Micro/Money Lending"
        industrue.drawable = R.drawable.money_lending
        industrue.color = R.color.industry_bg_color5
        industrue.itemList = arrayListOf()
        // Both lists are empty for this entry and for Personal Accounts, so choosing either one
        // starts with no preset items or services.
        industrue.serviceList = arrayListOf()
        industryList.add(industrue)

        //Personal Accounts
        industrue = IndustryModel()
        industrue.industryName = "Personal Accounts"
        industrue.drawable = R.drawable.personal_accounts
        industrue.color = R.color.industry_bg_color6
        industrue.itemList = arrayListOf()
        industrue.serviceList = arrayListOf()
        industryList.add(industrue)

        // Petrol
        industrue = IndustryModel()
        industrue.industryName = "Petrol Pump/Gas Station/Fuel"
        industrue.drawable = R.drawable.petrol_pump
        industrue.color = R.color.industry_bg_color1
        industrue.itemList = arrayListOf(addItem("Petrol", "Litre"))
        industrue.serviceList = arrayListOf("Tyre Inflator")
        industryList.add(industrue)

        //MEdicine
        industrue = IndustryModel()
        industrue.industryName = "Pharma/Chemist/Pharmacy"
        industrue.drawable = R.drawable.pharma_chemist_pharmacy
        industrue.color = R.color.industry_bg_color2
        industrue.itemList = arrayListOf(addItem("Medicine", "Numbers"))
        industrue.serviceList = arrayListOf("Delivery Charge")
        industryList.add(industrue)

        //Photo
        industrue = IndustryModel()
        industrue.industryName = "Photo Studio/Printing"
        industrue.drawable = R.drawable.photo_studio
        industrue.color = R.color.industry_bg_color3
        industrue.itemList = arrayListOf(addItem("Photo Frame", "Numbers"))
        industrue.serviceList = arrayListOf("Photography", "Videography", "Photo Retouching", "Printing")
        industryList.add(industrue)

        //School
        industrue = IndustryModel()
        industrue.industryName = "Play School"
        industrue.drawable = R.drawable.play_school
        industrue.color = R.color.industry_bg_color4
        industrue.itemList = arrayListOf()
        industrue.serviceList = arrayListOf("Child Care Services", "Day Care")
        industryList.add(industrue)

        //Property
        industrue = IndustryModel()
        industrue.industryName = "Rental/Property/Banquet Hall/Lawn/Real Estate/Landlord"
        industrue.drawable = R.drawable.rent
        industrue.color = R.color.industry_bg_color5
        industrue.itemList = arrayListOf()
        industrue.serviceList = arrayListOf("Rent", "Building Maintenance","Accommodation")
        industryList.add(industrue)

        //Repairing Store
        industrue = IndustryModel()
        industrue.industryName = "Repairing Shop"
        industrue.drawable = R.drawable.repair
        industrue.color = R.color.industry_bg_color6
        industrue.itemList = arrayListOf(addItem("Parts", "Numbers"), addItem("Accessories", "Numbers"))
        industrue.serviceList = arrayListOf("Repairing", "Servicing")
        industryList.add(industrue)

        //Salon
        industrue = IndustryModel()
        // This block assigns no color, so this entry keeps whatever value IndustryModel gives
        // color when it is created.
        industrue.industryName = "Salon/Beauty Parlour/Barber Shop"
        industrue.drawable = R.drawable.salon
        industrue.itemList = arrayListOf(addItem("Facewash", "Numbers"), addItem("Hairoil", "Packet"))
        industrue.serviceList = arrayListOf("Hair Cut", "Manicure","Pedicure","Hair Styling")
        industryList.add(industrue)

        //Super Store
        industrue = IndustryModel()
        industrue.industryName = "Super Store/Cosmetic/Sanitary Product/General Store/Agro Product/Goods & Service"
        industrue.drawable = R.drawable.cosmetics
        industrue.color = R.color.industry_bg_color1
        // Three items in one list. A name such as "Product" also appears under Distributor, but
        // addItem creates it there as a separate object.
        industrue.itemList = arrayListOf(addItem("Food Item", "Numbers"), addItem("Cosmetics", "Numbers"), addItem("Product", "Numbers"))
        industrue.serviceList = arrayListOf("Home Delivery",  "Packing Charge")
        industryList.add(industrue)

        //Tour
        industrue = IndustryModel()
        industrue.industryName = "Tour/Travel/Ticket/Taxi"
        industrue.drawable = R.drawable.tour_travel
        industrue.color = R.color.industry_bg_color2
        industrue.itemList = arrayListOf(addItem("Ticket", "Numbers"))
        industrue.serviceList = arrayListOf("Service Charge")
        industryList.add(industrue)

        //Trader
        industrue = IndustryModel()
        industrue.industryName = "Trader/Retailer/Wholesaler"
        industrue.drawable = R.drawable.retailer_traders_wholesaller
        industrue.color = R.color.industry_bg_color3
        industrue.itemList = arrayListOf(addItem("Packed Items", "Numbers"))
        industrue.serviceList = arrayListOf("Delivery Charge")
        industryList.add(industrue)

        //UIUX
        industrue = IndustryModel()
        industrue.industryName = "UI/UX Designing"
        industrue.drawable = R.drawable.ui_ux
        industrue.color = R.color.industry_bg_color4
        industrue.itemList = arrayListOf()
        industrue.serviceList = arrayListOf("Designing", "Development", "Animation")
        industryList.add(industrue)

        //Milk
        industrue = IndustryModel()
        industrue.industryName = "Milk Product/Dairy"
        industrue.drawable = R.drawable.milk
        industrue.color = R.color.industry_bg_color5
        // Units vary by item within the Dairy entry: Milk is counted in "Litre", Curd in "Packet"
        // and Paneer in "Kilogram".
        industrue.itemList = arrayListOf(
            addItem("Milk", "Litre"),
            addItem("Curd", "Packet"),
            addItem("Paneer", "Kilogram"))
        industrue.serviceList = arrayListOf("Delivery Charge")
        industryList.add(industrue)

        //Juice
        industrue = IndustryModel()
        industrue.industryName = "Juice Shop/Corner"
        industrue.drawable = R.drawable.juice_corner
        industrue.color = R.color.industry_bg_color6
        industrue.itemList = arrayListOf(addItem("Shake", "Litre"), addItem("Juice", "Packet"))
        industrue.serviceList = arrayListOf("Delivery Charge")
        industryList.add(industrue)

        //KHADI
        industrue = IndustryModel()
        industrue.industryName = "Handicraft/Jute/Khadi Store"
        industrue.drawable = R.drawable.handicraft
        industrue.color = R.color.industry_bg_color1
        industrue.itemList = arrayListOf(addItem("Bag", "Numbers"), addItem("Showpiece", "Numbers"))
        industrue.serviceList = arrayListOf("Packing Charge")
        industryList.add(industrue)

        //HARDWARE
        industrue = IndustryModel()
        industrue.industryName = "Hardware/Utensil/Sanitary/Tools"
        industrue.drawable = R.drawable.hardware
        industrue.color = R.color.industry_bg_color2
        industrue.itemList = arrayListOf(
            addItem("Screw Driver", "Numbers"),
            addItem("Plate", "Numbers"),
            addItem("Tap", "Numbers")
        )
        industrue.serviceList = arrayListOf("Installation", "Delivery Charge", "Repairing")
        industryList.add(industrue)

        //Stationar
        industrue = IndustryModel()
        industrue.industryName = "Stationary"
        industrue.drawable = R.drawable.stationary
        industrue.color = R.color.industry_bg_color3
        industrue.itemList = arrayListOf(
            addItem("Pen", "Numbers"),
            addItem("A4 Sheet", "Numbers"),
            addItem("Colors", "Numbers"))
        // Stationary, and Software below, have items but an empty service list. This is the
        // reverse of entries such as Artist, which have only services.
        industrue.serviceList = arrayListOf()
        industryList.add(industrue)

        //Software
        industrue = IndustryModel()
        industrue.industryName = "Software/Application"
        industrue.drawable = R.drawable.software
        industrue.color = R.color.industry_bg_color4
        industrue.itemList = arrayListOf(
            addItem("Windows", "Numbers"),
            addItem("Office", "Numbers"),
            addItem("CD Pack", "Numbers"))
        industrue.serviceList = arrayListOf()
        industryList.add(industrue)

        //Distributor
        industrue = IndustryModel()
        industrue.industryName = "Distributor/Dealership/Supplier/FMCG/Production/Distribution/Processing"
        industrue.drawable = R.drawable.distribution
        industrue.color = R.color.industry_bg_color5
        industrue.itemList = arrayListOf(addItem("Product", "Numbers"))
        industrue.serviceList = arrayListOf("Delivery Charge", "Packing Charge")
        industryList.add(industrue)

        //Shoe
        industrue = IndustryModel()
        industrue.industryName = "Cobbler/Shoe Maker/Leather"
        industrue.drawable = R.drawable.shoe
        industrue.color = R.color.industry_bg_color6
        industrue.itemList = arrayListOf(
            addItem("Shoe", "Numbers"),
            addItem("Sole", "Numbers"),
            addItem("Shoe Polish", "Numbers"))
        industrue.serviceList = arrayListOf("Stiching","Polishing")
        industryList.add(industrue)

        //Flower
        industrue = IndustryModel()
        industrue.industryName = "Flowerist/Flower Shop/Decorator"
        industrue.drawable = R.drawable.flower
        industrue.color = R.color.industry_bg_color1
        industrue.itemList = arrayListOf(
            addItem("Rose", "Numbers"),
            addItem("Bouquet", "Numbers"))
        industrue.serviceList = arrayListOf("Home Delivery")
        industryList.add(industrue)

        //Farming
        industrue = IndustryModel()
        industrue.industryName = "Farmer/Agriculture/Rice Mill Industry/Fertilizer/Seeds/Poultry"
        industrue.drawable = R.drawable.farmer
        industrue.color = R.color.industry_bg_color2
        industrue.itemList = arrayListOf(addItem("Seeds", "Packet"), addItem("Fertilizer", "Packet"))
        industrue.serviceList = arrayListOf("Farming")
        industryList.add(industrue)

        //Painter
        industrue = IndustryModel()
        industrue.industryName = "Painter/White Wash"
        industrue.drawable = R.drawable.paint
        industrue.color = R.color.industry_bg_color3
        industrue.itemList = arrayListOf(addItem("Paint", "Numbers"))
        industrue.serviceList = arrayListOf("Painting Charges")
        industryList.add(industrue)

        //Others
        industrue = IndustryModel()
        // The catch-all entry is appended last, so it appears after every specific industry in the
        // grid unless filtering narrows the list.
        industrue.industryName = "Self Employed/Others/Personal/Home Use/Student/Job/NGO"
        industrue.drawable = R.drawable.other
        industrue.color =  R.color.industry_bg_color4
        // Even the catch-all entry gets one generic item and a "Delivery Charge" service, so
        // choosing it does not start with empty lists.
        industrue.itemList = arrayListOf(addItem("item1", "Numbers"))
        industrue.serviceList = arrayListOf("Delivery Charge")
        industryList.add(industrue)

        // onCreate passes this same list to the adapter. The method is called after
        // super.onCreate, which the getString call for the first automobile unit relies on.
        return industryList
    }


}
