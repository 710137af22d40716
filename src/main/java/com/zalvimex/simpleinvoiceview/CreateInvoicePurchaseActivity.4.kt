/*
 * Handles the results that come back to the invoice or purchase creation screen, and fills in the
 * details of the chosen party. onActivityResult routes each returned request code. An account pick
 * fills client info through setAccountInfo, and a file pick or camera capture stores either a logo
 * path or an attached-document path. A PDF export opens either the email-invoice screen or a share
 * chooser, and receipt or voucher results close the screen. Capture results depend on
 * createImageFile having run first, because it records the target path that the capture branch
 * reads back.
 */
package com.zalvimex.simpleinvoiceview

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.os.Environment
import android.text.Html
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import com.zalvimex.BKConstants
import com.zalvimex.BkCompressImage
import com.zalvimex.DataHelper
import com.zalvimex.PermissionsBaseActivity
import com.zalvimex.R
import com.zalvimex.databinding.ActivityCreateInvoiceBinding
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.model.EmailInvoiceModel
import com.flurry.android.FlurryAgent
import com.ipaulpro.afilechooser.utils.FileUtils
import com.nononsenseapps.filepicker.Utils
import java.io.File
import java.io.IOException
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

/**
 * Flags such as isTakeLogo, isFetchLogo and sendEmailInvoiceClicked must be set before another
 * screen is launched, since they decide which field its result is written to.
 */
class CreateInvoicePurchaseActivity: PermissionsBaseActivity(), View.OnClickListener {
    private lateinit var binding: ActivityCreateInvoiceBinding

    /**
     * Request codes compared in onActivityResult; the first matching branch wins, so the codes
     * must stay distinct or one result would be handled as another.
     */
    private val SELECT_ACCOUNT: Int
    private var nf: NumberFormat? = null
    private var prefs: SharedPreferences? = null
    /**
     * Written into the email body and model through Double's toString, not nf, so 1500 appears as
     * 1500.0.
     */
    private var totalDueAmount = 0.0
    /**
     * Logo path: the picked file, the camera file, or a compressed copy when a capture exceeds 500
     * KB.
     */
    private var glLogoPath: String? = null
    /**
     * When true, createImageFile and the capture result treat the photo as the logo; otherwise as
     * an attached document.
     */
    private var isTakeLogo = false
    private var mCurrentLogoPath: String? = null
    private var mCurrentPhotoPath: String? = null
    private val FILE_SELECT_CODE: Int
    private val REQUEST_IMAGE_CAPTURE: Int
    private var globalDocPath: String? = null
    /**
     * When true, a picked file becomes the logo; otherwise it becomes globalDocPath.
     */
    private var isFetchLogo = false
    private val EXPORT_VOUCHER_PDF: Int

    private val CREATE_RECEIPT: Int
    private val EDIT_RECEIPT: Int
    private val EDIT_VOUCHER: Int
    private var sendEmailInvoiceClicked = false
    private var currencySymbol: String? = null
    /**
     * Unwrapped with !! when building the email model, so it must be set before an export result
     * arrives with sendEmailInvoiceClicked true.
     */
    private var editVoucherNo: String? = null
    private lateinit var dh: DataHelper

    /**
     * Creates an empty PNG whose prefix is BK_IMG_ plus a yyyyMMdd_HHmmss timestamp;
     * createTempFile adds random characters, so two calls in the same second still get different
     * names.
     */
    @Throws(IOException::class)
    fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "BK_IMG_" + timeStamp + "_"
        val storageDir = File(BKConstants.getDirectoryPath(Environment.DIRECTORY_PICTURES, ""))
        // mkdir creates only the final directory, not any missing parents.
        if (!storageDir.exists()) {
            storageDir.mkdir()
        }
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".png",  /* suffix */
            storageDir /* directory */
        )
        // The stored path is what the REQUEST_IMAGE_CAPTURE branch later reads, so isTakeLogo must
        // not change between this call and the capture result.
        if (isTakeLogo) {
            mCurrentLogoPath = image.absolutePath
        } else {
            mCurrentPhotoPath = image.absolutePath
        }
        return image
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int,
                                  data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored entirely, leaving every path and field
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_ACCOUNT) {
                val accName = data!!.getStringExtra("account_name")!!
                setAccountInfo(accName)
                setCreditPeriod(accName)
                cancelAnimation(true, false)
                startAnimation(false, true)
                // Debtors are logged as Customer and creditors as Supplier; any other group logs
                // the event with no accountType.
                val articleParams = HashMap<String, String>()
                val accountType = dh.getAccountType(accName)
                if ((accountType == getString(R.string.group_debtors))) {
                    articleParams["accountType"] = "Customer"
                } else if ((accountType == getString(R.string.group_creaditors))) {
                    articleParams["accountType"] = "Supplier"
                }
                FlurryAgent.logEvent("Create_Customer", articleParams)
            } else if (requestCode == FILE_SELECT_CODE) {
                // The new-user event fires only while no invoice exists yet.
                if (dh!!.getInvoiceCount() < 1) {
                    NewUserEvent.track(this, "addLogoSaved", null)
                }
                // Get the Uri of the selected file
                val uri = data!!.data
                // When no file path can be resolved from the URI, the content is copied into a
                // file created with the name bk_ref_doc; if that fails, a toast shows the error
                // and path stays null.
                var path = FileUtils.getPath(this, uri)
                if (path == null) {
                    try {
                        val file = FileUtils.createFileFromInputStream(this, uri, "bk_ref_doc")
                        path = file.absolutePath
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
                    }
                }
                if (isFetchLogo) {
                    val b = BKConstants.decodeFile(File(path))
                    binding.imgViewLogo.setImageBitmap(b)
                    binding.tvLogo.visibility = View.GONE
                    binding.linearViewLogo.visibility = View.VISIBLE
                    glLogoPath = path
                } else {
                    globalDocPath = path
                }
            } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
                if (dh!!.getInvoiceCount() < 1) {
                    NewUserEvent.track(this, "addLogoSaved", null)
                }
                if (isTakeLogo) {
                    if (mCurrentLogoPath != null) {
                        val imgFile = File(mCurrentLogoPath!!)
                        val b = BKConstants.decodeFile(imgFile)
                        binding.imgViewLogo.setImageBitmap(b)
                        binding.tvLogo.visibility = View.GONE
                        binding.linearViewLogo.visibility = View.VISIBLE
                        // Size uses integer KB: 600,000 bytes gives 585, which is over 500, so the
                        // file is compressed and the original deleted; 400,000 bytes gives 390 and
                        // the file is kept as is.
                        val fileSizeInKB = imgFile.length() / 1024
                        if (fileSizeInKB > 500) {
                            //compress image
                            glLogoPath = BkCompressImage.compressImage(this, null, mCurrentLogoPath, null)
                            if (imgFile.exists()) {
                                imgFile.delete()
                            }
                        } else {
                            glLogoPath = mCurrentLogoPath
                        }
                    }
                } else {
                    // Document captures are always compressed, whatever their size, and the raw
                    // capture file is then removed.
                    if (mCurrentPhotoPath != null) {
                        val imgFile = File(mCurrentPhotoPath!!)
                        // The authority string must match the FileProvider declared for the app,
                        // or getUriForFile throws.
                        val photoURI = FileProvider.getUriForFile(this,
                            "com.zalvimex.provider", imgFile)
                        globalDocPath = BkCompressImage.compressImage(this, photoURI, null, null)
                        val file = Utils.getFileForUri(this, photoURI)
                        if (file.exists()) {
                            file.delete()
                        }
                    }
                }
            } else if (requestCode == EXPORT_VOUCHER_PDF) {
                val generateVoucherActivity = this
                val filePath = data!!.getStringExtra("file_path")
                val partyEmail = data.getStringExtra("party_email")
                val msgBody = data.getStringExtra("msgBody")
                // Decides whether the exported PDF goes to the in-app email screen or to a system
                // share intent.
                if (sendEmailInvoiceClicked) {
                    val intentEmailInvoice = Intent(generateVoucherActivity, EmailInvoiceActivity::class.java)
                    val selectedCompanyName = dh!!.get_company_name()
                    val invoiceNoValue = binding.etInvoiceNo.text.toString().trim()
                    // For company X and invoice number 12, this yields X, the has_sent_inv text,
                    // then (12).
                    val invoiceNo = "$selectedCompanyName " + getString(R.string.has_sent_inv) + " " + "($invoiceNoValue)"
                    var fileName : String? = null
                    if (filePath != null) {
                        // Keeps the text after the last slash, so /a/b/inv.pdf gives inv.pdf; with
                        // no slash, lastIndexOf returns -1 and the whole string is kept.
                        fileName = filePath.substring(filePath.lastIndexOf("/") + 1)
                    }
                    val companyEmailId = dh!!.getCompanyDataByColumnName("email_id")
                    val clientName = binding.tvClientName.text.toString().trim()
                    var clientEmail = partyEmail
                    // A party email stored as "0" means none, so the recipient field is left
                    // blank.
                    if ("0" == clientEmail) {
                        clientEmail = ""
                    }
                    // The displayed due date is converted to the SQLite form and then to a
                    // day-month-year form for the email.
                    val dueDate = dh.dateSqliteTo_dd_MMM_yyyy(dh.dateNormalToSqlite(binding.etDueDate.text.toString()))
                    val invoiceBody = "<b>$selectedCompanyName</b> " + getString(R.string.sent_you_an_inv) + " " + "<b>($invoiceNoValue)</b>" + " for <b>" + currencySymbol + " " + totalDueAmount + "</b>" + " that's due on <b>" + dueDate + "</b>"

                    // The arguments are positional, so their order must match the
                    // EmailInvoiceModel constructor; the company name fills two of the slots.
                    intentEmailInvoice.putExtra("invoice_details", EmailInvoiceModel(
                        clientName,
                        clientEmail,
                        invoiceNo,
                        "",
                        invoiceBody,
                        filePath,
                        fileName,
                        selectedCompanyName,
                        companyEmailId,
                        editVoucherNo!!,
                        selectedCompanyName,
                        invoiceNoValue,
                        totalDueAmount.toString(),
                        dueDate
                    ))
                    // Launched as EDIT_VOUCHER, so a successful return from the email screen
                    // closes this screen too.
                    startActivityForResult(intentEmailInvoice, EDIT_VOUCHER)
                } else {
                    Toast.makeText(this@CreateInvoicePurchaseActivity, getString(R.string.export_pdf_success), Toast.LENGTH_LONG).show()
                    val emailPattern = Patterns.EMAIL_ADDRESS
                    val intent = Intent(Intent.ACTION_SEND)
                    // The recipient is added only when it matches the email pattern, so "0" or
                    // malformed values are left out.
                    if (partyEmail != null && emailPattern.matcher(partyEmail).matches()) {
                        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(partyEmail))
                    }
                    intent.type = "application/pdf"
                    if (msgBody != null) {
                        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(msgBody))
                    }
                    // The exported file is shared as a content URI through the provider instead of
                    // as a raw file path.
                    val photoURI = FileProvider.getUriForFile(
                        this,
                        "com.zalvimex.provider",
                        File(filePath)
                    )
                    intent.putExtra(Intent.EXTRA_STREAM, photoURI)
                    // If no app can handle the send intent, a toast is shown instead of crashing.
                    try {
                        startActivity(Intent.createChooser(intent, "Send via"))
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(this@CreateInvoicePurchaseActivity, "No package found", Toast.LENGTH_LONG).show()
                    }
                }
            } else if(requestCode == CREATE_RECEIPT){
                // Reuses the intent that started this screen, adding the voucher number and the
                // view flag; finishing and restarting reopens the screen showing that voucher.
                val intent = intent
                intent.putExtra("voucher_no", editVoucherNo)
                intent.putExtra("voucher_view", true)

                finish()
                startActivity(intent)
            } else if(requestCode == EDIT_RECEIPT || requestCode == EDIT_VOUCHER){
                finish()
            }
        }
    }

    /**
     * Uses the account's state column when it is non-empty; otherwise derives a state code from
     * address2, looks up the combined code-and-name string and drops its first three characters.
     * An empty or "0" lookup returns "".
     */
    private fun getPartyStateName(partyName: String?): String {
        val stateName = dh!!.getAccountColumn(partyName, "state")
        if (stateName != null && stateName.isNotEmpty()) {
            return stateName
        }

        val userAddress = BKConstants.returnStateCode(dh!!.getAccountColumn(partyName, "address2"))
        val state = BKConstants.returnStateCodeWithStateName(userAddress)

        if (state != null && state.isNotEmpty() && state != "0") {
            val s = state.substring(3, state.length)
            return s
        }
        return ""
    }
    private fun setAccountInfo(accName: String) {
        binding.llAddClient.visibility = View.GONE
        binding.linearClientDetails.visibility = View.VISIBLE
        binding.tvClientName.text = accName
        val accountType = dh!!.getAccountType(accName)
        // Cash and bank accounts hide the due-amount section and reset the received amount through
        // getValue and nf.
        if (accountType == getString(R.string.group_cash) || accountType == getString(R.string.group_bank)
        ) {
            binding.let {
                it.linearDueAmountUI.visibility = View.GONE
                it.etRcvdAmt.setText(nf!!.format(getValue("0.0", false).toDouble()))
            }
        } else binding.linearDueAmountUI.visibility = View.VISIBLE

        setLocalInterstate(accName)

        val dbAccounts = dh!!.db
        // Only the first row matching the account name is used; with no row, the previous address,
        // tax and place-of-supply texts stay as they were.
        val cursor = dbAccounts.query("account_detail", null, "aname=?", arrayOf(accName), null, null, null)
        if (cursor.moveToFirst()) {
            val address = cursor.getString(cursor.getColumnIndex("address"))
            val address2 = cursor.getString(cursor.getColumnIndex("address2"))
            val taxRegn = cursor.getString(cursor.getColumnIndex("tax_regn"))
            val state = cursor.getString(cursor.getColumnIndex("state"))
            val country = cursor.getString(cursor.getColumnIndex("country"))
            val pincode = cursor.getString(cursor.getColumnIndex("pincode"))

            val taxNo = prefs!!.getString("taxNoInvoicePref", getString(R.string.tax_no))
            // A tax registration that is null, empty or "0" counts as absent, and the tax line is
            // hidden.
            val tax = if (!(taxRegn == null || taxRegn == "0" || taxRegn.isEmpty())) {
                "$taxNo: $taxRegn"
            } else {
                ""
            }

            if (tax.isEmpty()) {
                binding.let {
                    it.tvTaxDetails.visibility = View.GONE
                }
            } else {
                binding.let {
                    it.tvTaxDetails.visibility = View.VISIBLE
                    it.tvTaxDetails.text = tax
                }
            }

            // With address A, address2 B, state S, country C and pincode P, the steps below build
            // "A, B\nS\nC, P". Only the first two parts treat "0" as absent.
            var customerAddress = ""
            if (!(address == null || address == "" || address == "0")) {
                customerAddress = "$address,"
            }
            if (!(address2 == null || address2 == "" || address2 == "0")) {
                customerAddress = "$customerAddress $address2\n"
            }

            if (!(state == null || state == "")) {
                customerAddress = "$customerAddress$state\n"
            }
            if (!(country == null || country == "")) {
                customerAddress = "$customerAddress$country"
            }
            if (!(pincode == null || pincode == "")) {
                customerAddress = "$customerAddress, $pincode"
            }
            // Cleared first so that a previously selected party's place of supply does not remain
            // when the new party has none.
            binding.tvPlaceOfSupply.text = ""

            // Display place of supply
            if (dh?.isGst() == true && state != null && state.isNotEmpty()) {
                // Shown only when GST is enabled and the party has a state; the name comes from
                // converting that state to a code and looking it up.
                val gstStateCode = BKConstants.returnStateCode(state)
                val gstStateName = BKConstants.returnStateCodeWithStateName(gstStateCode)
                val placeOfSupply = getString(R.string.place_of_supply) + ": " + gstStateName
                binding.tvPlaceOfSupply.text = placeOfSupply
            }
            binding.tvClientAddress.text = customerAddress
        }
        // The cursor is closed whether or not a row was found.
        cursor.close()
    }
}
