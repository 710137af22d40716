/*
 * Shows an imported purchase (a Sale passed in the intent) with its supplier and items, and lets
 * the user map it onto local accounts and inventory before opening a purchase voucher. onCreate
 * reads the Sale and wires the buttons. While reload is true, onResume reopens the DataHelper and
 * runs initData, which fills the header, flags each item as an existing item, an existing service
 * or neither, and builds the item list. Screens that can create a supplier or an item set reload
 * before they open, so coming back here rechecks everything against the database. The import
 * button opens EnterVoucher only when the supplier account and every item name are found.
 */
package com.zalvimex.zra.purchase_import.details

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvimex.BKConstants
import com.zalvimex.CreateAccount
import com.zalvimex.DataHelper
import com.zalvimex.DebitCreditList
import com.zalvimex.EnterVoucher
import com.zalvimex.InvCreateItem
import com.zalvimex.Inventory_Item
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.databinding.ActivityPurchaseDetailsBinding
import com.zalvimex.helper.ActivityResultHelper
import com.zalvimex.simpleinvoiceview.toast
import com.zalvimex.zra.purchase_import.Item
import com.zalvimex.zra.purchase_import.Sale
import androidx.appcompat.app.AppCompatActivity
import java.text.SimpleDateFormat
import java.util.Locale

class PurchaseDetailsActivity : AppCompatActivity() {

    lateinit var binding: ActivityPurchaseDetailsBinding
    /**
     * Opened by initializeDatabase in onCreate and on each reload, closed before it is replaced
     * and in onDestroy; the click handlers use it with !! and rely on that order.
     */
    var dh: DataHelper? = null

    var sale: Sale? = null

    /**
     * Starts true so the first onResume loads the data. It is reset to false once loaded and set
     * again before leaving for a screen that can add accounts or items.
     */
    var reload: Boolean = true
    /**
     * Name checked by the import button and passed to CreateAccount; filled from the Sale in
     * initData and replaced when another supplier is chosen.
     */
    var supplierName: String = ""
    var supplierTPIN: String = ""

    private lateinit var activityResultHelper: ActivityResultHelper
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPurchaseDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.title = "Purchase Details"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        initializeDatabase()
        activityResultHelper = ActivityResultHelper(this)
        // API 33 and later use the typed getParcelableExtra, and older versions fall back to the
        // deprecated untyped form. A missing extra leaves sale null, and initData then shows
        // nothing.
        sale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra("param_zra_sale_data", Sale::class.java)
        } else {
            intent?.getParcelableExtra("param_zra_sale_data")
        }
        binding.btnImportPurchase.setOnClickListener {
            // Checks run in this order: the supplier account exists, the sale has items, and every
            // item name is a known item or service. Only then is the voucher screen opened.
            if (!dh!!.accountExists(supplierName)) {
                toast("Supplier not exist")
            } else if (sale != null && sale!!.itemList.isNotEmpty()) {
                if (sale != null) {
                    var itemList = ""
                    // Collects unmapped names separated by commas: for items A (known), B and C
                    // (unknown) the list becomes "B, C", and the dialog blocks the import.
                    for (item in sale!!.itemList) {
                        val isItemExist = dh!!.itemExists(item.itemNm)
                        // The service lookup runs only when no item of that name exists, so a name
                        // is never flagged as both.
                        val isServiceExist = !isItemExist && dh!!.itemIsService(item.itemNm)
                        if (!isItemExist && !isServiceExist) {
                            if (itemList.isBlank()) {
                                itemList += item.itemNm
                            } else {
                                itemList += ", ${item.itemNm}"
                            }
                        }
                    }
                    if (!itemList.isBlank()) {
                        val message = "Items not exist, Create the item first.\n" + itemList
                        BKConstants.openAlertDialog(this, message)
                        return@setOnClickListener
                    }
                }
                val i = Intent(this, EnterVoucher::class.java)
                i.putExtra("voucher_type", getString(R.string.v_type_purchase))
                // The Sale passed on carries any item names and supplier the user has remapped on
                // this screen.
                i.putExtra("param_zra_sale_data", sale)
                startActivity(i)
            } else {
                toast("item not exist")
            }
        }
        binding.btAddNewSupplier.setOnClickListener {
            // Nothing happens while the sale has no supplier name. Otherwise CreateAccount opens
            // pre-filled as a supplier, and reload makes onResume recheck whether the account now
            // exists.
            if (!supplierName.isBlank()) {
                reload = true
                val i = Intent(this, CreateAccount::class.java)
                i.putExtra("zra_supplier", supplierName)
                i.putExtra("zra_tpin", supplierTPIN)
                i.putExtra("group", "supplier")
                i.putExtra("fromAccountList", false)
                startActivity(i)
            }
        }
        binding.btChangeSupplier.setOnClickListener {

            val intent = Intent(this, DebitCreditList::class.java)
            intent.putExtra("fromCreatePurchaseOrder", true)

            activityResultHelper.launch(28, intent) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val data: Intent? = result.data
                    // Handle the result
                    val parts = data?.getStringExtra("account_name")
                    if (!parts.isNullOrBlank()) {
                        // Both the Sale and supplierName change, so a later initData or the
                        // voucher import uses the chosen account. reload is not set here, so the
                        // screen is not rebuilt.
                        sale?.spplrNm = parts
                        supplierName = parts
                        binding.tvSupplierName.text = "Name : ${parts}"
                        binding.btAddNewSupplier.visibility = View.GONE
                    }
                    println("Got result: $parts")
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Reopening the database picks up accounts and items created on the screen just left.
        if (reload) {
            initializeDatabase()
            reload = false
            initData()
        }
    }

    @SuppressLint("SetTextI18n")
    fun initData() {
        if (sale == null) {
            return
        }
        supportActionBar?.title = "Purchase Details (${sale!!.spplrInvcNo})"
        // The create-supplier button is offered only when no account matches the supplier name
        // from the Sale.
        if (!dh!!.accountExists(sale!!.spplrNm)) {
            binding.btAddNewSupplier.visibility = View.VISIBLE
        } else {
            binding.btAddNewSupplier.visibility = View.GONE
        }

        supplierName = sale!!.spplrNm ?: ""
        supplierTPIN = sale!!.spplrTpin ?: ""


        binding.tvSupplierTpin.text = "TPIN : ${sale!!.spplrTpin} (${sale!!.spplrBhfId})"
        binding.tvSupplierName.text = "Name : ${sale!!.spplrNm}"
        // salesDt comes as yyyyMMdd and is shown as dd/MM/yyyy through formatDate.
        binding.tvSalesDate.text = "Date : ${formatDate(sale!!.salesDt)}"
        binding.tvTotalItems.text = "Items : ${sale!!.totItemCnt}"
        binding.tvTotalAmount.text = "Total : ${sale!!.totAmt}"

        // Flags are recomputed on each load, so items created elsewhere show as mapped on return.
        for (item in sale!!.itemList) {
            val isItemExist = dh!!.itemExists(item.itemNm)
            val isServiceExist = !isItemExist && dh!!.itemIsService(item.itemNm)

            item.isItemExist = isItemExist
            item.isServiceExist = isServiceExist
        }
        binding.rvItems.layoutManager = LinearLayoutManager(this)
        // A fresh adapter is set on every load, over the same itemList that the callbacks below
        // change.
        binding.rvItems.adapter =
            PurchaseItemAdapter(
                sale!!.itemList,
                object : PurchaseItemAdapter.OnItemClickListener {
                    override fun onItemClick(item: Item) {
                        reload = true
                        val i = Intent(this@PurchaseDetailsActivity, InvCreateItem::class.java)
                        i.putExtra("param_zra_sale_item", item)
                        startActivity(i)
                    }

                    override fun onItemChangeClick(item: Item, position: Int) {
                        // Setting reload makes the next onResume rebuild the list; this callback
                        // itself does not notify the adapter after changing the row.
                        reload = true
                        val i = Intent(this@PurchaseDetailsActivity, Inventory_Item::class.java)
                        i.putExtra("choose_item", true)
                        i.putExtra("item_service", "both")
                        i.putExtra("voucher_type", getString(R.string.v_type_purchase))
                        i.putExtra("item_mode", 0)

                        activityResultHelper.launch(29, i) { result ->
                            if (result.resultCode == Activity.RESULT_OK) {
                                val data: Intent? = result.data
                                // Handle the result
                                val partNumber = data?.getStringExtra("chosen_item")
                                val partNumber2 = data?.getStringExtra("chosen_service")

                                // A chosen item takes precedence over a chosen service, and with
                                // neither extra the row is left as it was. position indexes the
                                // same list the adapter holds.
                                if (!partNumber.isNullOrBlank()) {
                                    sale!!.itemList[position].itemNm = partNumber
                                    sale!!.itemList[position].isItemExist = true
                                    sale!!.itemList[position].isServiceExist = false
                                } else if (!partNumber2.isNullOrBlank()) {
                                    sale!!.itemList[position].itemNm = partNumber2
                                    sale!!.itemList[position].isItemExist = false
                                    sale!!.itemList[position].isServiceExist = true
                                }
                                println("Got result: $partNumber , $partNumber2")
                            }
                        }
                    }
                })
    }

    /**
     * Parses with the default locale. Any failure, including null input hitting the !!, is caught
     * and the input is returned unchanged, so null stays null.
     */
    private fun formatDate(input: String?): String? {
        return try {
            val inputFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            val outputFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            val date = inputFormat.parse(input!!)
            outputFormat.format(date!!)
        } catch (e: Exception) {
            input
        }
    }

    /**
     * The database name comes from shared preferences, or an empty string when unset. The old
     * helper is closed before the new one replaces it.
     */
    fun initializeDatabase() {
        val sharedPref = Singleton.getSharedPreferences(this)
        val strName = sharedPref.getString("globalDatabaseName", "")
        dh?.close()
        dh = DataHelper(strName, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        dh?.close()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar up arrow behaves like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
