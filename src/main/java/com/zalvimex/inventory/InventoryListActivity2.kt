/*
 * Hosts the inventory screen. It decides which list fragment fills the fragment container and
 * keeps the header chips, action-bar title and filter dot in step with that choice. The shared
 * field filterItemsBy carries the current filter label between the header chips, the filter bottom
 * sheet and lowStockClicked. lowStockClicked reads the label back from tvLowStock and turns it
 * into a fragment with its arguments. init must run before anything that touches dh, because it
 * opens the DataHelper and picks stock-account mode or item mode; onCreate calls it directly or
 * after a company sync. The end drawer holds an item-settings panel whose switches write shared
 * preferences at once, and every activity result is passed on to the attached fragments.
 */
package com.zalvimex.inventory

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zalvimex.BKConstants.getColorCode
import com.zalvimex.BKConstants.isFrequentSyncEnable
import com.zalvimex.BKConstants.isInternetConnected
import com.zalvimex.BKConstants.isZambia
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.Singleton.getSharedPreferences
import com.zalvimex.UserPermissions
import com.zalvimex.databinding.ActivityInventoryList2Binding
import com.zalvimex.databinding.BottomSheetInventoryFilterDialogBinding
import com.zalvimex.databinding.LayoutItemSettingsBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.online.json.RequestJson
import com.zalvimex.retrofit.online.sync.SyncCompanyData
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Locale

class InventoryListActivity2 : EdgeBaseActivity() {
    private lateinit var binding: ActivityInventoryList2Binding
    /**
     * Opened only by initializeDatabase, so it is null until init runs, and every dh!! below
     * relies on that order. It is closed in onDestroy.
     */
    var dh: DataHelper? = null
    /**
     * Holds the label of the active filter, compared by exact string against localized resources
     * such as R.string.low_stock or R.string.services. Null means no filter. The bottom-sheet
     * buttons set it as soon as they are tapped, before Apply is pressed.
     */
    var filterItemsBy: String? = null
    /**
     * Position in R.array.item_sort_array picked in the filter sheet. It is passed to item
     * fragments as "sort_by", and 0 selects the first entry.
     */
    var sortItemsBy = 0
    /**
     * True when dh reports the inventory preference "no". The default list then becomes
     * StockAccountListFragment2, and the low-stock chip always opens units of measure.
     */
    var isStockAccount: Boolean = false

    /**
     * Set in init only for an admin whose dh reports isWarehouse. It reveals the warehouse option
     * in the filter sheet.
     */
    var isWareHouseEnable: Boolean = false

    /**
     * Built by calling AndroidViewModelFactory.create directly, which makes a new instance for
     * each onCreate rather than one kept by a ViewModelStore. It changes only the bottom-sheet
     * views.
     */
    private lateinit var viewModel: InventoryListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        // The stored theme id must be applied before super.onCreate and setContentView so the
        // inflated views use it. When no id is stored, CustomActionBarTheme is used.
        setTheme(preferences.getInt("theme", R.style.CustomActionBarTheme))
        super.onCreate(savedInstanceState)
        val mContext: Context = this@InventoryListActivity2
        // The permission check runs only when the user is offline. If it fails, the activity
        // finishes before the layout is inflated, so binding is never initialised and onDestroy
        // sees dh still null.
        if (!Singleton.isOnline(mContext) && !UserPermissions.checkUserPermissions(
                javaClass.toString(), null, null, null,
                mContext
            )
        ) {
            finish()
            return
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_inventory_list2)
        applyEdgeToEdgeInsets(binding.mainContent)
        applyEdgeToEdgeInsets(binding.navView)

        // Sets the layout's data-binding variable "activity" so layout expressions can call this
        // activity's public methods.
        binding.activity = this

        viewModel =
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
                .create(InventoryListViewModel::class.java)

        NewUserEvent.trackEventForAll(mContext, "inventoryNewUIOpen", null)


        // The theme must supply an action bar, otherwise this non-null assertion throws.
        val actionBar = supportActionBar!!
        // Show the Up button in the action bar.
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.elevation = 0f

        val title = getString(R.string.inv_info)
        setActionBarTitle(title)

        // All header icons and the filter dot take the tint from getColorCode, the same color used
        // later for selected chips.
        binding.imgCrossLowStock.setColorFilter(getColorCode(mContext))
        binding.imgCrossServices.setColorFilter(getColorCode(mContext))
        binding.imgButtonFilter.setColorFilter(getColorCode(mContext))
        binding.imgFilterDot.backgroundTintList = ColorStateList.valueOf(getColorCode(mContext))

        // With frequent sync on and a connection present, init waits until SyncCompanyData
        // finishes. Offline, or with frequent sync off, init runs at once on the local database.
        if (isFrequentSyncEnable(mContext)) {
            if (!isInternetConnected(mContext)) {
                init()
                return
            }

            // Any open helper is closed and dropped before the sync starts, so the later init
            // opens a fresh DataHelper.
            if (dh != null && dh!!.db.isOpen) {
                Log.i("BK", "closing database")
                dh!!.close()
                dh = null
            }

            SyncCompanyData.sync(mContext, true, false, object : SyncCompanyData.Callback {
                // init runs whatever syncStatus says, but only if the activity is still alive and
                // the user is authorized. Otherwise no fragment is loaded and dh stays null.
                override fun syncComplete(syncStatus: Boolean, isAuthorized: Boolean) {
                    if (!isFinishing && isAuthorized) {
                        init()
                    }
                }
            })
        } else {
            init()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs only when dh is already open and the user is online. It then builds a new
        // DataHelper from the current globalDatabaseName, so a database switched elsewhere is
        // picked up on return. On the first resume while a sync is pending, dh is null and nothing
        // happens.
        if (dh != null && dh!!.db.isOpen && Singleton.isOnline(
                this@InventoryListActivity2
            )
        ) {
            dh!!.close()
            initializeDatabase()
        }
    }

    /**
     * Opens the database first because getInventoryPref needs dh. It then picks a mode and loads
     * the first list, and finally wires the drawer.
     */
    fun init() {
        initializeDatabase()
        val inventoryPref = dh!!.getInventoryPref()
        // Only the exact value "no" selects stock-account mode. Null or any other value falls
        // through to item mode.
        if (inventoryPref != null && inventoryPref == "no") {
            isStockAccount = true
            val title = getString(R.string.stock_account)
            setActionBarTitle(title)
            // Stock-account mode has no filter sheet, so the filter button and its dot are hidden.
            binding.imgButtonFilter.visibility = View.GONE
            binding.imgFilterDot.visibility = View.GONE

            binding.tvLowStock.text = getString(R.string.units_of_measure)

            visibleFilterDot(false)
            // Loads the stock-account list with an empty bundle, so no sort_by is passed.
            addReplaceFragment(Bundle(), StockAccountListFragment2())
        } else {
            // The warehouse option needs both the admin flag in shared preferences and
            // dh.isWarehouse.
            if (getSharedPreferences(this).getBoolean("isAdmin", false) && dh!!.isWarehouse) {
                isWareHouseEnable = true
            }

            //If Stock account is disabled from settings
            isStockAccount = false
            // Setting the chip text to active_items and making the cross INVISIBLE, rather than
            // VISIBLE, forces lowStockClicked into its selecting branch. That branch reads the
            // text back and loads the active-items list with items_to_show = 0. The same
            // text-plus-INVISIBLE pattern is used by every Apply path.
            binding.tvLowStock.text = getString(R.string.active_items)
            binding.imgCrossLowStock.visibility = View.INVISIBLE
            lowStockClicked()
        }

        // setUpItemSettings adds a new header view to navView on each call, so init is expected to
        // run once per activity.
        setDrawerListener()
        setUpItemSettings()
    }

    /**
     * Loads the unfiltered item list. Both header chips fall back here when cleared in item mode.
     */
    fun loadItemFragment() {
        val title = getString(R.string.inv_info)
        setActionBarTitle(title)
        // Intent.getExtras returns a copy, so adding sort_by does not change the intent. An
        // activity started without extras gives null, and the fragment then gets no arguments and
        // no sort_by.
        val bundle = intent.extras
        if (bundle != null) {
            bundle.putInt("sort_by", sortItemsBy)
        }
        addReplaceFragment(bundle, InventoryItemFragment2())
    }

    /**
     * Shared end point for the item-list filters. It shows the dot, writes the label into
     * filterItemsBy, the title and the chip so the filter sheet and later toggles see the same
     * value, then swaps in InventoryItemFragment2. When extras is null the fragment is created
     * without arguments.
     */
    fun setFilterSelection(title: String, extras: Bundle?) {
        visibleFilterDot(true)
        setActionBarTitle(title)
        filterItemsBy = title

        binding.tvLowStock.text = title

        extras?.putInt("sort_by", sortItemsBy)
        addReplaceFragment(extras, InventoryItemFragment2())
    }

    /**
     * Acts as a toggle keyed on imgCrossLowStock. A VISIBLE cross means the chip is selected, so
     * the tap clears it. Any other state selects the chip and dispatches on the current tvLowStock
     * text. Example: after Apply with In Stock, the text is in_stock and the cross is INVISIBLE,
     * so the else branch puts in_stock=true and sort_by into the bundle and calls
     * setFilterSelection.
     */
    fun lowStockClicked() {
        if (binding.imgCrossLowStock.visibility == View.VISIBLE) {
            //unchecked case
            filterItemsBy = null
            // Clearing drops the filter label and the dot, resets both chips, then reloads the
            // default list for the current mode.
            visibleFilterDot(false)
            unselectedMainView()

            if (isStockAccount) {
                val title = getString(R.string.stock_account)
                setActionBarTitle(title)
                addReplaceFragment(Bundle(), StockAccountListFragment2())
            } else {
                loadItemFragment()
            }
        } else {
            // Selecting styles this chip as selected and the services chip as unselected. Hiding
            // the services cross keeps only one chip marked.
            visibleFilterDot(true)
            binding.llLowStock.setBackgroundResource(R.drawable.bottomsheet_filter_selected_button)
            binding.llServices.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)

            binding.llLowStock.backgroundTintList =
                ColorStateList.valueOf(getColorCode(this@InventoryListActivity2))
            binding.llServices.backgroundTintList = null

            binding.imgCrossServices.visibility = View.GONE
            binding.imgCrossLowStock.visibility = View.VISIBLE

            // In stock-account mode the chip always means units of measure, whatever its text
            // says.
            if (isStockAccount) {
                filterItemsBy = getString(R.string.units_of_measure)
                val title = getString(R.string.units_of_measure)
                setActionBarTitle(title)
                addReplaceFragment(Bundle(), UnitsOfMeasureFragment2())
            } else {
                // Each branch below adds one flag to a fresh copy of the launch extras. If there
                // are no extras, the bundle is null and the flags are silently skipped.
                val bundle = intent.extras
                if (bundle != null) {
                    bundle.putInt("sort_by", sortItemsBy)
                }

                if (binding.tvLowStock.text.equals(getString(R.string.low_stock))) {
                    bundle?.putBoolean("sort_low_stock", true)
                    val title = getString(R.string.low_stock)
                    setFilterSelection(title, bundle)
                } else if (binding.tvLowStock.text.equals(getString(R.string.not_in_stock))) {
                    bundle?.putBoolean("not_in_stock", true)
                    val title = getString(R.string.not_in_stock)
                    setFilterSelection(title, bundle)
                } else if (binding.tvLowStock.text.equals(getString(R.string.in_stock))) {
                    bundle?.putBoolean("in_stock", true)
                    val title = getString(R.string.in_stock)
                    setFilterSelection(title, bundle)
                } else if (binding.tvLowStock.text.equals(getString(R.string.active_items))) {
                    // items_to_show encodes the activity filter: 0 is active_items, 1 is
                    // inactive_items and 2 is edit_active_inactive.
                    bundle?.putShort("items_to_show", 0.toShort())
                    val title = getString(R.string.active_items)
                    setFilterSelection(title, bundle)
                } else if (binding.tvLowStock.text.equals(getString(R.string.inactive_items))) {
                    bundle?.putShort("items_to_show", 1.toShort())
                    val title = getString(R.string.inactive_items)
                    setFilterSelection(title, bundle)
                } else if (binding.tvLowStock.text.equals(getString(R.string.edit_active_inactive))) {
                    bundle?.putShort("items_to_show", 2.toShort())
                    val title = getString(R.string.edit_active_inactive)
                    setFilterSelection(title, bundle)
                } else if (binding.tvLowStock.text.equals(getString(R.string.units_of_measure))) {
                    val title = getString(R.string.units_of_measure)
                    setActionBarTitle(title)
                    filterItemsBy = getString(R.string.units_of_measure)
                    addReplaceFragment(Bundle(), UnitsOfMeasureFragment2())
                } else if (binding.tvLowStock.text.equals(getString(R.string.warehouse))) {
                    val title = getString(R.string.warehouse)
                    setActionBarTitle(title)
                    filterItemsBy = getString(R.string.warehouse)
                    addReplaceFragment(Bundle(), WarehouseListFragment2())
                } else {
                    bundle?.putShort("items_to_show", 0.toShort())
                    val title = getString(R.string.active_items)
                    setFilterSelection(title, bundle)
                }
            }
        }
    }

    /**
     * Works the same way as lowStockClicked but keyed on imgCrossServices. It never reads
     * tvLowStock, so the low-stock chip keeps its last label while services is shown.
     */
    fun servicesClicked() {
        if (binding.imgCrossServices.visibility == View.VISIBLE) {
            //unchecked case
            filterItemsBy = null
            visibleFilterDot(false)
            unselectedMainView()

            if (isStockAccount) {
                val title = getString(R.string.stock_account)
                setActionBarTitle(title)
                addReplaceFragment(Bundle(), StockAccountListFragment2())
            } else {
                loadItemFragment()
            }
        } else {
            visibleFilterDot(true)
            // Setting filterItemsBy to services lets the filter sheet reopen with Services
            // checked.
            filterItemsBy = getString(R.string.services)
            binding.llServices.setBackgroundResource(R.drawable.bottomsheet_filter_selected_button)
            binding.llLowStock.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)

            binding.llServices.backgroundTintList =
                ColorStateList.valueOf(getColorCode(this@InventoryListActivity2))
            binding.llLowStock.backgroundTintList = null

            binding.imgCrossLowStock.visibility = View.GONE
            binding.imgCrossServices.visibility = View.VISIBLE

            val title = getString(R.string.services)
            setActionBarTitle(title)
            addReplaceFragment(Bundle(), ServiceListFragment2())
        }
    }


    /**
     * Returns both chips to the unselected look. It sets both crosses GONE, so the next tap on
     * either chip takes its selecting branch.
     */
    fun unselectedMainView() {
        binding.llLowStock.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
        binding.llServices.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)

        binding.llLowStock.backgroundTintList = null
        binding.llServices.backgroundTintList = null

        binding.imgCrossLowStock.visibility = View.GONE
        binding.imgCrossServices.visibility = View.GONE
    }

    fun initializeDatabase() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
        // A missing preference yields an empty name and a DataHelper is still built from it. Each
        // call creates a new helper and assigns it to dh.
        val dbName = prefs.getString("globalDatabaseName", "")
        Log.i("globalDbName from SPref", dbName!!)
        dh = DataHelper(dbName, this@InventoryListActivity2)
    }


    /**
     * The arguments must be attached before the transaction is committed. Once state is saved,
     * commit would throw IllegalStateException, so commitAllowingStateLoss is used instead, and
     * that replacement can be lost if the activity is later restored.
     */
    fun addReplaceFragment(bundle: Bundle?, frament: Fragment) {
        frament.arguments = bundle
        if (!supportFragmentManager.isStateSaved) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, frament)
                .commit()
        } else {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, frament)
                .commitAllowingStateLoss()
        }
    }


    fun setActionBarTitle(title: String) {
        // Does nothing when the theme provides no action bar.
        val supportActionBar = supportActionBar ?: return
        supportActionBar.title = title
    }


    /**
     * Shared handler for the six stock and activity options. view is the option's check image:
     * VISIBLE means the option is already checked, so the tap unchecks it and clears
     * filterItemsBy. Otherwise filterBy is stored and buttonChecked marks the option with the
     * given id.
     */
    fun dialogButtonsClickHandle(
        bottomSheetDialog: BottomSheetInventoryFilterDialogBinding,
        view: ImageView, filterBy: String, id: Int
    ) {
        // enableFilterView runs on every tap here. The Services, Units of Measure and Warehouse
        // buttons instead call disableFilterView when they are checked.
        viewModel.enableFilterView(bottomSheetDialog)
        if (view.visibility == View.VISIBLE) {
            //unchecked case
            filterItemsBy = null
            viewModel.bottomSheetUnselectedView(bottomSheetDialog)
        } else {
            filterItemsBy = filterBy
            viewModel.buttonChecked(bottomSheetDialog, id)
        }
    }

    /**
     * Builds a new filter sheet on every call. Option taps change filterItemsBy at once, but the
     * sort order, display preferences and the reload happen only on Apply. Closing the sheet
     * without Apply leaves filterItemsBy as the last tap set it.
     */
    fun filterInventory() {
        val context: Context = this@InventoryListActivity2
        NewUserEvent.trackEventForAll(context, "inventoryFilterDialogOpen", null)

        // Remembered so that Apply can tell whether the services filter actually changed.
        val previousFilter = filterItemsBy
        val bottomSheetDialog =
            BottomSheetInventoryFilterDialogBinding.inflate(layoutInflater)

        val dialog = BottomSheetDialog(context)
        dialog.setContentView(bottomSheetDialog.root)

        val bottomSheetBehavior: BottomSheetBehavior<*> =
            BottomSheetBehavior.from<View?>(bottomSheetDialog.root.parent as View)
        // The root view has its real height only once shown. Using it as the peek height opens the
        // sheet at full size instead of the default peek.
        dialog.setOnShowListener {
            bottomSheetBehavior.setPeekHeight(
                bottomSheetDialog.root.height
            )
        }

        viewModel.setDialogImgTintColor(bottomSheetDialog)

        // When isZambia(context) is true, the Units of Measure option is removed.
        if (isZambia(context)) {
            bottomSheetDialog.llUnitOfMeasure.visibility = View.GONE
        }

        if (isWareHouseEnable) {
            bottomSheetDialog.llWareHouse.visibility = View.VISIBLE
        }

        // Non-admins never see the edit active/inactive option.
        if (!getSharedPreferences(context).getBoolean(
                "isAdmin", false
            )
        ) bottomSheetDialog.llEditActiveInactiveItem.visibility = View.GONE

        val spinnerArrayAdapter = ArrayAdapter(
            context, R.layout.spinner_drop_down_item,
            resources.getStringArray(R.array.item_sort_array)
        )
        bottomSheetDialog.spSortBy.adapter = spinnerArrayAdapter
        // sortItemsBy indexes item_sort_array, so the spinner reopens on the last applied sort.
        bottomSheetDialog.spSortBy.setSelection(sortItemsBy)


        // Both tax spinners share tax_inc_ex. Position 1 is saved as the tax-inclusive flag and
        // position 0 as exclusive.
        val spinnerArrayforSalePrice = ArrayAdapter(
            context, R.layout.spinner_drop_down_item,
            resources.getStringArray(R.array.tax_inc_ex)
        )
        bottomSheetDialog.spSalePrice.adapter = spinnerArrayforSalePrice
        val spinnerArrayforPurchasePrice = ArrayAdapter(
            context, R.layout.spinner_drop_down_item,
            resources.getStringArray(R.array.tax_inc_ex)
        )
        bottomSheetDialog.spPurchasePrice.adapter = spinnerArrayforPurchasePrice

        bottomSheetDialog.llLowStock.setOnClickListener {
            dialogButtonsClickHandle(
                bottomSheetDialog, bottomSheetDialog.imgLowStock,
                getString(R.string.low_stock), bottomSheetDialog.llLowStock.id
            )
        }
        bottomSheetDialog.llNotInStock.setOnClickListener {
            dialogButtonsClickHandle(
                bottomSheetDialog, bottomSheetDialog.imgNotInStock,
                getString(R.string.not_in_stock), bottomSheetDialog.llNotInStock.id
            )
        }
        bottomSheetDialog.llInStock.setOnClickListener {
            dialogButtonsClickHandle(
                bottomSheetDialog, bottomSheetDialog.imgInStock,
                getString(R.string.in_stock), bottomSheetDialog.llInStock.id
            )
        }
        bottomSheetDialog.llActiveItems.setOnClickListener {
            dialogButtonsClickHandle(
                bottomSheetDialog, bottomSheetDialog.imgActiveItems,
                getString(R.string.active_items), bottomSheetDialog.llActiveItems.id
            )
        }
        bottomSheetDialog.llInactiveItem.setOnClickListener {
            dialogButtonsClickHandle(
                bottomSheetDialog, bottomSheetDialog.imgInactiveItem,
                getString(R.string.inactive_items), bottomSheetDialog.llInactiveItem.id
            )
        }
        bottomSheetDialog.llEditActiveInactiveItem.setOnClickListener {
            dialogButtonsClickHandle(
                bottomSheetDialog, bottomSheetDialog.imgEditActiveInactiveItem,
                getString(R.string.edit_active_inactive),
                bottomSheetDialog.llEditActiveInactiveItem.id
            )
        }
        // Services, Units of Measure and Warehouse behave alike. Checking one calls
        // disableFilterView after marking it, and unchecking clears the filter and calls
        // enableFilterView.
        bottomSheetDialog.llServices.setOnClickListener {
            if (bottomSheetDialog.imgServices.visibility == View.VISIBLE) {
                //unchecked case
                filterItemsBy = null
                viewModel.bottomSheetUnselectedView(bottomSheetDialog)
                viewModel.enableFilterView(bottomSheetDialog)
            } else {
                filterItemsBy = getString(R.string.services)
                viewModel.buttonChecked(bottomSheetDialog, bottomSheetDialog.llServices.id)
                viewModel.disableFilterView(bottomSheetDialog)
            }
        }

        bottomSheetDialog.llUnitOfMeasure.setOnClickListener {
            if (bottomSheetDialog.imgUnitOfMeasure.visibility == View.VISIBLE) {
                //unchecked case
                filterItemsBy = null
                viewModel.bottomSheetUnselectedView(bottomSheetDialog)
                viewModel.enableFilterView(bottomSheetDialog)
            } else {
                filterItemsBy = getString(R.string.units_of_measure)
                viewModel.buttonChecked(
                    bottomSheetDialog,
                    bottomSheetDialog.llUnitOfMeasure.id
                )
                viewModel.disableFilterView(bottomSheetDialog)
            }
        }

        bottomSheetDialog.llWareHouse.setOnClickListener {
            if (bottomSheetDialog.imgWareHouse.visibility == View.VISIBLE) {
                //unchecked case
                filterItemsBy = null
                viewModel.bottomSheetUnselectedView(bottomSheetDialog)
                viewModel.enableFilterView(bottomSheetDialog)
            } else {
                filterItemsBy = getString(R.string.warehouse)
                viewModel.buttonChecked(
                    bottomSheetDialog,
                    bottomSheetDialog.llWareHouse.id
                )
                viewModel.disableFilterView(bottomSheetDialog)
            }
        }

        // Replays a tap on the option that matches the current filter so the sheet opens with it
        // checked. The listener stores the same label back into filterItemsBy, and a label that
        // matches nothing leaves every option unchecked.
        if (filterItemsBy != null) {
            if (filterItemsBy.equals(getString(R.string.low_stock), ignoreCase = false)) {
                bottomSheetDialog.llLowStock.performClick()
            } else if (filterItemsBy.equals(
                    getString(R.string.not_in_stock),
                    ignoreCase = false
                )
            ) {
                bottomSheetDialog.llNotInStock.performClick()
            } else if (filterItemsBy.equals(getString(R.string.in_stock), ignoreCase = false)) {
                bottomSheetDialog.llInStock.performClick()
            } else if (filterItemsBy.equals(getString(R.string.active_items), ignoreCase = false)) {
                bottomSheetDialog.llActiveItems.performClick()
            } else if (filterItemsBy.equals(getString(R.string.inactive_items), ignoreCase = false)) {
                bottomSheetDialog.llInactiveItem.performClick()
            } else if (filterItemsBy.equals(
                    getString(R.string.edit_active_inactive),
                    ignoreCase = false
                )
            ) {
                bottomSheetDialog.llEditActiveInactiveItem.performClick()
            } else if (filterItemsBy.equals(getString(R.string.services), ignoreCase = false)) {
                bottomSheetDialog.llServices.performClick()
            } else if (filterItemsBy.equals(
                    getString(R.string.units_of_measure),
                    ignoreCase = false
                )
            ) {
                bottomSheetDialog.llUnitOfMeasure.performClick()
            } else if (filterItemsBy.equals(getString(R.string.warehouse), ignoreCase = false)) {
                bottomSheetDialog.llWareHouse.performClick()
            }
        }

        // The checkboxes and tax spinners start from the saved preferences, all defaulting to
        // false or position 0.
        bottomSheetDialog.cbDisplayItemImage.isChecked = getSharedPreferences(context).getBoolean(
            "itemImagePref", false
        )
        val salePricePref = getSharedPreferences(context).getBoolean(
            "salePricePref", false
        )
        val purchasePricePref = getSharedPreferences(context).getBoolean(
            "purchasePricePref", false
        )
        bottomSheetDialog.cbDisplaySalePrice.isChecked = salePricePref
        bottomSheetDialog.cbDisplayPurchasePrice.isChecked = purchasePricePref

        val salePriceTaxInc = getSharedPreferences(context).getBoolean(
            "salePriceTaxIncPref", false
        )
        val purchasePriceTaxInc = getSharedPreferences(context).getBoolean(
            "purchasePriceTaxIncPref", false
        )
        if (salePriceTaxInc) bottomSheetDialog.spSalePrice.setSelection(1)
        else bottomSheetDialog.spSalePrice.setSelection(0)
        if (purchasePriceTaxInc) bottomSheetDialog.spPurchasePrice.setSelection(1)
        else bottomSheetDialog.spPurchasePrice.setSelection(0)

        // Holds a fixed English name of the applied filter for the analytics event, so the event
        // does not depend on the UI language.
        var filteredByValue = ""
        // Each preference is written with its own edit().apply(), which is asynchronous, so
        // fragments reloaded just below may read the old values on their first query.
        bottomSheetDialog.btnApply.setOnClickListener {
            //preference
            getSharedPreferences(context).edit().putBoolean(
                "salePricePref",
                bottomSheetDialog.cbDisplaySalePrice.isChecked
            ).apply()
            getSharedPreferences(context).edit().putBoolean(
                "purchasePricePref",
                bottomSheetDialog.cbDisplayPurchasePrice.isChecked
            ).apply()

            getSharedPreferences(context).edit().putBoolean(
                "salePriceTaxIncPref",
                bottomSheetDialog.spSalePrice.selectedItemPosition == 1
            ).apply()
            getSharedPreferences(context).edit().putBoolean(
                "purchasePriceTaxIncPref",
                bottomSheetDialog.spPurchasePrice.selectedItemPosition == 1
            ).apply()
            getSharedPreferences(context).edit().putBoolean(
                "itemImagePref",
                bottomSheetDialog.cbDisplayItemImage.isChecked
            ).apply()

            // Must be assigned before lowStockClicked runs so the new sort_by goes into the bundle
            // that function builds.
            sortItemsBy = bottomSheetDialog.spSortBy.selectedItemPosition

            // Every non-services branch writes the label into tvLowStock and sets the cross
            // INVISIBLE, so lowStockClicked takes its selecting branch and maps the text to a
            // fragment. Example: Inactive Items loads InventoryItemFragment2 with items_to_show =
            // 1.
            if (filterItemsBy != null) {
                when {
                    filterItemsBy.equals(getString(R.string.low_stock), ignoreCase = false) -> {
                        filteredByValue = "Low Stock"
                        binding.tvLowStock.text = getString(R.string.low_stock)
                        binding.imgCrossLowStock.visibility = View.INVISIBLE
                        lowStockClicked()
                    }

                    filterItemsBy.equals(
                        getString(R.string.not_in_stock),
                        ignoreCase = false
                    ) -> {
                        filteredByValue = "Not In Stock"
                        binding.tvLowStock.text = getString(R.string.not_in_stock)
                        binding.imgCrossLowStock.visibility = View.INVISIBLE
                        lowStockClicked()
                    }

                    filterItemsBy.equals(getString(R.string.in_stock), ignoreCase = false) -> {
                        filteredByValue = "In Stock"
                        binding.tvLowStock.text = getString(R.string.in_stock)
                        binding.imgCrossLowStock.visibility = View.INVISIBLE
                        lowStockClicked()
                    }

                    filterItemsBy.equals(
                        getString(R.string.active_items),
                        ignoreCase = false
                    ) -> {
                        filteredByValue = "Active Items"
                        binding.tvLowStock.text = getString(R.string.active_items)
                        binding.imgCrossLowStock.visibility = View.INVISIBLE
                        lowStockClicked()
                    }

                    filterItemsBy.equals(
                        getString(R.string.inactive_items),
                        ignoreCase = false
                    ) -> {
                        filteredByValue = "Inactive Items"
                        binding.tvLowStock.text = getString(R.string.inactive_items)
                        binding.imgCrossLowStock.visibility = View.INVISIBLE
                        lowStockClicked()
                    }

                    filterItemsBy.equals(
                        getString(R.string.edit_active_inactive),
                        ignoreCase = false
                    ) -> {
                        filteredByValue = "Edit Active_Inactive Items"
                        binding.tvLowStock.text = getString(R.string.edit_active_inactive)
                        binding.imgCrossLowStock.visibility = View.INVISIBLE
                        lowStockClicked()
                    }

                    filterItemsBy.equals(getString(R.string.services), ignoreCase = false) -> {
                        filteredByValue = "Services"
                        val title = getString(R.string.services)
                        setActionBarTitle(title)
                        // servicesClicked toggles, so calling it when Services was already applied
                        // would find the cross VISIBLE and clear the filter. Skipping that call
                        // keeps the current list, although a changed sort is not reloaded.
                        if (previousFilter != filterItemsBy) {
                            servicesClicked()
                        }
                    }

                    filterItemsBy.equals(
                        getString(R.string.units_of_measure),
                        ignoreCase = false
                    ) -> {
                        filteredByValue = "Units of Measure"
                        binding.tvLowStock.text = getString(R.string.units_of_measure)
                        binding.imgCrossLowStock.visibility = View.INVISIBLE
                        lowStockClicked()
                    }

                    filterItemsBy.equals(getString(R.string.warehouse), ignoreCase = false) -> {
                        filteredByValue = "Warehouse"
                        binding.tvLowStock.text = getString(R.string.warehouse)
                        binding.imgCrossLowStock.visibility = View.INVISIBLE
                        lowStockClicked()
                    }

                    else -> {
                        binding.tvLowStock.text = getString(R.string.active_items)
                        binding.imgCrossLowStock.visibility = View.INVISIBLE
                        lowStockClicked()
                    }
                }
            } else {
                // Applying with no option checked loads active items, not the unfiltered list from
                // loadItemFragment.
                binding.tvLowStock.text = getString(R.string.active_items)
                binding.imgCrossLowStock.visibility = View.INVISIBLE
                lowStockClicked()
            }

            // filterBy is left out when no known option was applied, and the event is still sent.
            val anly_bundle = Bundle()
            if (!filteredByValue.isBlank()) {
                anly_bundle.putString("filterBy", filteredByValue)
            }
            NewUserEvent.trackEventForAll(context, "inventoryFilterApply", anly_bundle)


            dialog.dismiss()
        }

        dialog.show()
    }

    fun openDrawer() {
        // Toggles the end drawer, which holds the item-settings header.
        if (binding.drawerLayout.isDrawerOpen(Gravity.END)) binding.drawerLayout.closeDrawer(Gravity.END)
        else binding.drawerLayout.openDrawer(Gravity.END)
    }

    fun setDrawerListener() {
        binding.navView.setNavigationItemSelectedListener(
            object : NavigationView.OnNavigationItemSelectedListener {
                override fun onNavigationItemSelected(item: MenuItem): Boolean {
                    // Any drawer item just closes the drawer and reports the selection as handled.
                    binding.drawerLayout.closeDrawer(Gravity.END)
                    return true
                }
            })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up button behaves exactly like Back.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A configuration change can reset the resources locale, so the saved language is applied
        // again.
        setLocale()
    }


    private fun setLocale() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
        val languageToLoad = prefs.getString("languagePref", "en")
        val config = resources.configuration

        // An empty stored language skips the update. A missing one defaults to "en", and the new
        // locale also becomes the JVM default for later formatting.
        if (languageToLoad!!.isNotEmpty()) {
            val locale = Locale(languageToLoad)
            Locale.setDefault(locale)
            config.locale = locale
            resources.updateConfiguration(config, resources.displayMetrics)
        }
    }

    override fun onDestroy() {
        Log.i("On Destroy", "inv item")
        super.onDestroy()
        // dh is null when init never ran, for example after an early finish or an unauthorized
        // sync.
        if (dh != null) {
            dh!!.close()
        }
    }

    /**
     * Builds the item-settings panel and adds it as a navView header. The switches first take
     * their saved states and only then get listeners, so restoring them triggers no writes or
     * network calls. Barcode and scanner type are the reverse: their listeners are attached first
     * and then replayed to restore the saved state.
     */
    private fun setUpItemSettings() {
        val bottomSheetDialog =
            LayoutItemSettingsBinding.inflate(layoutInflater)

        bottomSheetDialog.imgPhoneCamera.setColorFilter(getColorCode(this))
        bottomSheetDialog.imgUSBScanner.setColorFilter(getColorCode(this))

        val isAdmin = getSharedPreferences(this).getBoolean(
            "isAdmin", false
        )


        bottomSheetDialog.switchSku.setChecked(
            getSharedPreferences(this).getBoolean("skuPref", false)
        )
        bottomSheetDialog.switchMrp.setChecked(
            getSharedPreferences(this).getBoolean("mrpPref", false)
        )

        bottomSheetDialog.switchCategorySubcategory.setChecked(
            getSharedPreferences(this).getBoolean("catSubcatPref", false)
        )

        // The MRP label defaults to R.string.mrp when none is saved.
        val mrpLabelPref = getSharedPreferences(this).getString(
            "mrpLabelPref",
            getString(R.string.mrp)
        )
        bottomSheetDialog.tvLabelMrp.text = mrpLabelPref


        bottomSheetDialog.switchSku.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            getSharedPreferences(this).edit().putBoolean("skuPref", isChecked).apply()
        }
        // The label is read again at toggle time so the value saved is the current one. The MRP
        // flag is stored in three places: shared preferences, the item_mrp row written through dh
        // with 1 or 0, and then, for online admins, the settings2 API. The dh calls are skipped
        // while dh is null.
        bottomSheetDialog.switchMrp.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            val mrpLabelPref = getSharedPreferences(this).getString(
                "mrpLabelPref",
                getString(R.string.mrp)
            )

            getSharedPreferences(this).edit().putBoolean("mrpPref", isChecked).apply()
            dh?.insertOrUpdateRowsInSetting2Table(
                false,
                "item_mrp",
                mrpLabelPref,
                if (isChecked) 1 else 0,
                "",
                null
            )
            dh?.updateDropBoxDb()
            if (Singleton.isOnline(this@InventoryListActivity2) && isAdmin) {
                // Payload shape: company_key, a settings2 array holding one item_mrp object, and a
                // name array holding the quoted string 'item_mrp'.
                val rootObject = JsonObject()
                rootObject.addProperty("company_key", Singleton.getCompanyKey(this))

                val setting2Array = JsonArray()
                val setting2Object = RequestJson.getSettings2JsonObject(
                    "item_mrp",
                    mrpLabelPref,
                    if (isChecked) 1 else 0,
                    ""
                )
                setting2Array.add(setting2Object)

                val nameArray = JsonArray()
                nameArray.add("'item_mrp'")

                rootObject.add("settings2", setting2Array)
                rootObject.add("name", nameArray)
                BKOnlineApi.updateSettings2ApiWithoutCallback(this, "Sync Frequency", rootObject)
            }
        }
        bottomSheetDialog.switchCategorySubcategory.setOnCheckedChangeListener { buttonView, isChecked ->
            getSharedPreferences(this).edit().putBoolean("catSubcatPref", isChecked).apply()
        }

        bottomSheetDialog.btnClose.setOnClickListener {
            binding.drawerLayout.closeDrawer(Gravity.END)
        }

        // Attached before the saved value is assigned below. Restoring a true value therefore runs
        // this listener, which writes the same value back and shows the scanner-type row.
        bottomSheetDialog.switchBarcode.setOnCheckedChangeListener { buttonView, isChecked ->
            getSharedPreferences(this).edit().putBoolean("barcodePref", isChecked).apply()
            if (isChecked) {
                bottomSheetDialog.llBarcodeScannerType.visibility = View.VISIBLE
            } else {
                bottomSheetDialog.llBarcodeScannerType.visibility = View.GONE
            }
        }
        val barcodePref = getSharedPreferences(this).getBoolean("barcodePref", false)
        bottomSheetDialog.switchBarcode.isChecked = barcodePref
        if (barcodePref) {
            bottomSheetDialog.llBarcodeScannerType.visibility = View.VISIBLE
        } else {
            bottomSheetDialog.llBarcodeScannerType.visibility = View.GONE
        }


        // Phone camera and USB scanner form a pair where exactly one stays selected. Tapping the
        // selected one selects the other, and each selection saves barcodeStylePref.
        bottomSheetDialog.llPhoneCamera.setOnClickListener {
            if (bottomSheetDialog.imgPhoneCamera.visibility == View.VISIBLE) {
                //unchecked case
                bottomSheetDialog.llUSBScanner.performClick()
            } else {
                bottomSheetDialog.llPhoneCamera.setBackgroundResource(R.drawable.bottomsheet_filter_selected_button)
                bottomSheetDialog.llUSBScanner.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)

                bottomSheetDialog.llPhoneCamera.backgroundTintList =
                    ColorStateList.valueOf(getColorCode(this))
                bottomSheetDialog.llUSBScanner.backgroundTintList = null

                bottomSheetDialog.imgUSBScanner.visibility = View.GONE
                bottomSheetDialog.imgPhoneCamera.visibility = View.VISIBLE

                getSharedPreferences(this).edit().putString(
                    "barcodeStylePref",
                    "Phone Camera"
                ).apply()
            }

        }

        bottomSheetDialog.llUSBScanner.setOnClickListener {
            if (bottomSheetDialog.imgUSBScanner.visibility == View.VISIBLE) {
                //unchecked case
                bottomSheetDialog.llPhoneCamera.performClick()
            } else {
                bottomSheetDialog.llUSBScanner.setBackgroundResource(R.drawable.bottomsheet_filter_selected_button)
                bottomSheetDialog.llPhoneCamera.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)

                bottomSheetDialog.llUSBScanner.backgroundTintList =
                    ColorStateList.valueOf(getColorCode(this))
                bottomSheetDialog.llPhoneCamera.backgroundTintList = null

                bottomSheetDialog.imgUSBScanner.visibility = View.VISIBLE
                bottomSheetDialog.imgPhoneCamera.visibility = View.GONE

                getSharedPreferences(this).edit().putString(
                    "barcodeStylePref",
                    "USB Scanner"
                ).apply()
            }
        }
        val barcodeStylePref =
            getSharedPreferences(this).getString("barcodeStylePref", "Phone Camera")
        // The default is Phone Camera, and any other stored value selects USB Scanner. The
        // replayed click also writes the preference again.
        if (barcodeStylePref != null) {
            if (barcodeStylePref == "Phone Camera") {
                bottomSheetDialog.llPhoneCamera.performClick()
            } else {
                bottomSheetDialog.llUSBScanner.performClick()
            }
        }

        // The panel is a header view, so each call adds another copy.
        binding.navView.addHeaderView(bottomSheetDialog.root)
    }

    private fun visibleFilterDot(b: Boolean) {
        if (b) binding.imgFilterDot.visibility = View.VISIBLE
        else binding.imgFilterDot.visibility = View.GONE
    }

    // ✅ Handle activity result and forward to fragments
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to every fragment attached directly to supportFragmentManager, so each
        // fragment must ignore request codes it did not issue. Child fragments are not reached by
        // this loop.
        super.onActivityResult(requestCode, resultCode, data)

        // Forward result to all fragments in the fragmentManager
        for (fragment in supportFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

}
