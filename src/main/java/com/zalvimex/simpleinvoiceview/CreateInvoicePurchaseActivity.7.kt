/*
 * Shows an invoice or purchase voucher and writes its item lines into the database. It also
 * manages an attached reference document and offers menu actions to edit, delete, export or email
 * a PDF, or add a receipt or payment. Actions that need storage or camera access call
 * checkForPermissions with a task name, and performAction then picks its branch by that name, so
 * every name passed in must match one of its branches. Flags such as sendEmailInvoiceClicked and
 * isFetchLogo are set before the permission request and read when performAction runs. The menu
 * depends on editVoucherNo, voucherType and the server_error_pref preference.
 */
package com.zalvimex.simpleinvoiceview

import android.Manifest
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.FetchRefDoc
import com.zalvimex.PermissionsBaseActivity
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.UserPermissions
import com.zalvimex.databinding.ActivityCreateInvoiceBinding
import com.zalvimex.helper.MixPanelUtils
import com.zalvimex.model.ItemServiceModel
import com.flurry.android.FlurryAgent
import com.ipaulpro.afilechooser.utils.FileUtils
import java.io.File
import java.io.IOException

class CreateInvoicePurchaseActivity() : PermissionsBaseActivity(), View.OnClickListener {

    private lateinit var binding: ActivityCreateInvoiceBinding
    private lateinit var dh: DataHelper
    /**
     * Non-null only when an existing voucher is open; it decides whether the options menu is built
     * and which voucher the delete, edit and PDF actions use.
     */
    private var editVoucherNo: String? = null
    /**
     * Path of the attached reference document; null means none is attached, and the view option
     * does nothing then.
     */
    private var globalDocPath: String? = null
    /**
     * Read by performAction to choose between a gallery image pick (true) and a general file
     * chooser (false).
     */
    private var isFetchLogo = false
    private var isTakeLogo = false
    /**
     * Line items that inventoryPurchasesAdd writes out; each is routed to either the purchases
     * table or the service details by dh.itemIsService.
     */
    private var itemDetails: ArrayList<ItemServiceModel>? = null
    private var noOfDecimal: String? = null
    private var prefs: SharedPreferences? = null
    private var sendEmailInvoiceClicked = false
    private var voucherType: String? = null
    private var voucherView = false
    /**
     * Request codes passed to startActivityForResult; the returned results are matched against
     * them.
     */
    private val FILE_SELECT_CODE: Int
    private val REQUEST_IMAGE_CAPTURE: Int
    private val EDIT_VOUCHER: Int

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
                    if (dh!!.getCompoundUnit(itemS) == 0) values!!.put("units", this.getValue(itemDetails!![i].getQuantity()!!, true)) else values!!.put("units", dh!!.getDoubleValueWithoutConvert(itemDetails!![i].getQuantity()))
                    values!!.put("discount", this.getValue(itemDetails!![i].getDiscount()!!, false))
                    values!!.put("scheme_name", itemDetails!![i].tax)
                    description = if (itemDetails!![i].getDescription() == dh!!.getItemDescription(itemS)) "0" else itemDetails!![i].getDescription()!!
                    values!!.put("desc", description)
                    dh!!.db.insert("purchases", null, values)
                } else {
                    description = if (itemDetails!![i].getDescription() == dh!!.getServiceDescription(itemS)) "0" else itemDetails!![i].getDescription()!!
                    dh!!.insertServiceSalesDetails(cmaxV_id, itemS, this.getValue(itemDetails!![i].rate!!, false), this.getValue(itemDetails!![i].getQuantity()!!, true), this.getValue(itemDetails!![i].getDiscount()!!, false),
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
                        // never launched, with no message shown.
                        photoFile = createImageFile()
                    } catch (ex: IOException) {
                        // Error occurred while creating the File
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
                    toast(this, getString(R.string.company_email_req))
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

}
