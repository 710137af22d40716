/*
 * Lets the user pick one bill file from a file picker, the gallery or the camera, show its name,
 * and then email it with a company summary once the server confirms upload balance remains. The
 * three result launchers registered as fields all write the shared fileUri and then call
 * displayFileName, and sendToBkTeam later reads that same fileUri. onCreate must run
 * initialization before init, because init reads company data through dh. insertUpdateUserApi
 * keeps a support login row in the local passwords table matched to the server, and reaches
 * setTransactionSuccessful only when the server reports no error.
 */
package com.zalvimex.voucher

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.OpenableColumns
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.UserPermissions
import com.zalvimex.databinding.ActivityUploadBillFileBinding
import com.zalvimex.dialogs.GalleryCameraOptionBottomSheetDialog
import com.zalvimex.dialogs.PickFileFromBottomSheetDialog
import com.zalvimex.helper.DialogUtils
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.retrofit.APIInterface
import com.zalvimex.retrofit.ApiClient
import com.zalvimex.retrofit.online.ApiAdapter
import com.zalvimex.retrofit.online.json.RequestJson
import com.zalvimex.simpleinvoiceview.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Calendar

class UploadBillFileActivity : EdgeBaseActivity() {

    private lateinit var binding: ActivityUploadBillFileBinding
    private var dh: DataHelper? = null
    /**
     * The single attachment to send; each picker overwrites it, so only the most recent pick is
     * used.
     */
    private var fileUri: Uri? = null
    /**
     * Content URI created in launchCamera before the camera starts; it is copied into fileUri only
     * when the camera reports success.
     */
    private var imageUrl: Uri? = null
    /**
     * GetContent gives null when the user backs out, so the previous fileUri and label are kept.
     */
    private val imageFromGalleryResult = registerForActivityResult(ActivityResultContracts.GetContent()) {
        if (it != null) {
            fileUri = it
            displayFileName()
        }
    }
    /**
     * TakePicture reports true only when an image was written to the URI passed in launchCamera.
     */
    private val imageFromCameraResult = registerForActivityResult(ActivityResultContracts.TakePicture()) {
        if (it) {
            fileUri = imageUrl
            displayFileName()
        } else {
            toast("Failed to pick file, Try Again!")
        }
    }
    /**
     * Receives the chooser started by chooseFile; the picked document's URI arrives as
     * result.data.data.
     */
    private val mGetContentResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            val fileUri = result.data?.data
            fileUri.let {
                this.fileUri = it
                displayFileName()
            }
        } else {
            Toast.makeText(this, "Error or cancellation occurred", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * The theme is applied after super.onCreate but before setContentView, so the inflated layout
     * picks it up; initialization must precede init because init reads through dh.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // The stored preference holds a style resource id, and CustomActionBarTheme is used when
        // none is saved.
        setTheme(sharedPreferences.getInt("theme", R.style.CustomActionBarTheme))
        binding = DataBindingUtil.setContentView(this, R.layout.activity_upload_bill_file)
        applyEdgeToEdgeInsets(binding.root)
        binding.activity = this
        // Both buttons are tinted with the colour BKConstants returns for this context.
        binding.btnUploadFile.backgroundTintList = ColorStateList.valueOf(BKConstants.getColorCode(this))
        binding.btnSendToBkTeam.backgroundTintList = ColorStateList.valueOf(BKConstants.getColorCode(this))
        initialization()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.upload_purchase_bill)
        supportActionBar?.elevation = 0f
        init()
    }

    /**
     * Fills the three header labels; a null value from dh prints as the text null in these string
     * templates.
     */
    fun init() {
        val companyName = dh?.get_company_name()
        val email = BKConstants.getLoginOrAuthorizedEmail(this)
        val phone = dh?.getCompanyDataByColumnName("phone")
        binding.tvCompanyName.text = "Company Name : $companyName"
        binding.tvEmail.text = "Email Id : $email"
        binding.tvPhoneNum.text = "Phone : $phone"
    }

    /**
     * Both bottom sheets here are shown under the same fragment tag.
     */
    fun uploadFile() {
        val uploadFileFromBottomSheetDialog =
            PickFileFromBottomSheetDialog.newInstance(null)
        uploadFileFromBottomSheetDialog.show(supportFragmentManager, "dialog")
    }

    fun chooseImage() {
        val imageFromBSD =
            GalleryCameraOptionBottomSheetDialog.newInstance(null)
        imageFromBSD.show(supportFragmentManager, "dialog")
    }

    /**
     * CATEGORY_OPENABLE limits the picker to content that can be opened as a stream, which the
     * name lookup and the email attachment both need.
     */
    fun chooseFile() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        val chooser = Intent.createChooser(intent, "Select File")
        mGetContentResult.launch(chooser)
    }

    fun picFromGallery() {
        imageFromGalleryResult.launch("image/*")
    }

    /**
     * When the camera permission is missing, this only asks for it and returns; launchCamera then
     * runs from onRequestPermissionsResult once the user grants it.
     */
    fun picFromCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                23
            )
            return
        }
        launchCamera()

    }

    private fun launchCamera() {
        // The file is named by the current epoch milliseconds, for example 1700000000000.png,
        // inside the app's external IMAGES directory.
        val f = File(getExternalFilesDir("IMAGES"), "${Calendar.getInstance().timeInMillis}.png")
        // The authority must match a FileProvider declared for this app, otherwise getUriForFile
        // throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(this, "com.zalvimex.provider", f)
        imageUrl = uri
        imageFromCameraResult.launch(uri)
    }

    /**
     * Handles the request code sent by picFromCamera; only the first result is checked because
     * just one permission was requested.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            23 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera()
                } else {
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show()
                }
                return
            }
        }
    }

    /**
     * Shows the resolved display name in tvFileName; when no name can be found it only prints to
     * standard output and leaves the label unchanged.
     */
    private fun displayFileName() {
        fileUri?.let {
            val fileName = getFileName(it)

            if (fileName != null) {
                binding.tvFileName.text = "1 File Added:\n" + fileName
            } else {
                println("File name not found")
            }
        }
    }

    /**
     * Checks the consent checkbox and the attachment first, then on a coroutine asks the server
     * for the account's balance, stops on any error or an exhausted quota, refreshes the balance,
     * and finally hands an email intent to a mail app.
     */
    fun sendToBkTeam() {
        if (!binding.cbAuthorize.isChecked) {
            toast("You must agree to the authorization")
            return
        }
        if (fileUri == null) {
            toast("File attachment is required.")
            return
        }

        lifecycleScope.launchWhenCreated {
            val progressDialog = DialogUtils.showProgressDialog(this@UploadBillFileActivity)
            progressDialog?.show()
            // Starts as true, so an exception, a null or unsuccessful response, or a body without
            // an error field all count as failure.
            var errBoolean = true
            var usedPurchaseBillUpload = 0
            var totalPurchaseBillUpload = 0
            withContext(Dispatchers.IO) {
                val body = RequestJson.addDeviceRequestJson(this@UploadBillFileActivity)
                val apiInterface: APIInterface =
                    ApiClient.getClient(ApiClient.BaseUrlTag.BOOKKEEPER_API).create(
                        APIInterface::class.java
                    )
                val call = apiInterface.addDeviceApi(body)
                try {
                    val response = call?.execute()
                    if (response != null) {
                        if (response.isSuccessful()) {
                            val root = response.body()
                            if (root != null) {
                                errBoolean = root.get("error")?.asBoolean ?: true
                                // When Users_detail or BalanceApis is absent, both counts stay 0,
                                // and the balance check below then stops the upload because 0 is
                                // not less than 0.
                                if (!errBoolean && root.has("Users_detail")) {
                                    val usersDetailObj =
                                        root["Users_detail"].asJsonObject
                                    if (usersDetailObj.has("BalanceApis")) {
                                        val balanceApisObj =
                                            usersDetailObj["BalanceApis"].asJsonObject
                                        usedPurchaseBillUpload = BKConstants.getIntFromJson(
                                            balanceApisObj,
                                            "used_purchase_bill_upload"
                                        )
                                        totalPurchaseBillUpload = BKConstants.getIntFromJson(
                                            balanceApisObj,
                                            "total_purchase_bill_upload"
                                        )
                                    }
                                }
                            }
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            if (errBoolean) {
                progressDialog?.dismiss()
                DialogUtils.showDialog(
                    this@UploadBillFileActivity,
                    getString(R.string.upload_purchase_bill),
                    getString(R.string.some_error_try_later)
                )
                return@launchWhenCreated
            }

            // With used 5 and total 5 the user sees a message ending in 5/5 and nothing is sent;
            // with used 3 and total 5 the flow continues.
            if (usedPurchaseBillUpload >= totalPurchaseBillUpload) {
                val balance =
                    "\nBalance APIs \nUpload Purchase Bill Count : $usedPurchaseBillUpload/$totalPurchaseBillUpload"
                var message =
                    "You don't have sufficient balance to upload purchase bill."
                message += balance
                progressDialog?.dismiss()
                DialogUtils.showDialog(
                    this@UploadBillFileActivity,
                    getString(R.string.upload_purchase_bill),
                    message
                )
                return@launchWhenCreated
            }
            // Runs on the IO dispatcher; its return value is not read, and the progress dialog
            // stays up until it returns.
            withContext(Dispatchers.IO) {
                loadPurchaseBillBalance(this@UploadBillFileActivity)
            }
            progressDialog?.dismiss()
            // The timestamp is looked up by the current company key and written into the email
            // body.
            val timestamp =
                Singleton.getCompanyCreatedTimeStamp(
                    this@UploadBillFileActivity, Singleton.getCompanyKey(
                        this@UploadBillFileActivity
                    )
                )
            // Built from the label texts, so each line keeps prefixes such as Company Name and
            // Email Id set in init.
            var message =
                binding.tvCompanyName.text.toString().toString() + "\n" + binding.tvEmail.text
            message += "\n" + binding.tvPhoneNum.text
            message += "\nTimeStamp: $timestamp\n\n\n"
            message += "I authorize Ledgerly Team to access my company for making this entry by user: support@ledgerly.example"
            message += "\n\n\nThanks"

            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.type = "text/plain"
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@ledgerly.example"))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Make Entry")
            emailIntent.putExtra(Intent.EXTRA_TEXT, message)
            // Attaches the chosen content URI to the message.
            emailIntent.putExtra(Intent.EXTRA_STREAM, fileUri)

            val packageManager: PackageManager = packageManager
            val activities = packageManager.queryIntentActivities(emailIntent, 0)

            // True when any activity able to handle the intent comes from a package whose name
            // contains the one given here; the intent is then sent straight to that package
            // instead of through a chooser.
            val isGmailInstalled = activities.any { it.activityInfo.packageName.contains("com.google.android.gm") }

            // A null resolveActivity means no installed app can handle the send intent, so only a
            // toast is shown.
            if (emailIntent.resolveActivity(packageManager) != null) {
                if (isGmailInstalled) {
                    emailIntent.setPackage("com.google.android.gm")
                    startActivity(emailIntent)
                } else {
                    val chooser = Intent.createChooser(emailIntent, "Send Email")
                    startActivity(chooser)
                }
            } else {
                android.widget.Toast.makeText(this@UploadBillFileActivity, "No email app installed", android.widget.Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * Opens DataHelper on the database name stored under globalDatabaseName in the default shared
     * preferences.
     */
    private fun initialization() {
        val sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext()
            )
        val global_key = sharedPreferences.getString("globalDatabaseName", "")!!
        dh = DataHelper(global_key, this)
    }

    /**
     * Closes the database helper and unregisters all three launchers before the base class is
     * destroyed.
     */
    override fun onDestroy() {
        dh?.close()
        imageFromCameraResult.unregister()
        imageFromGalleryResult.unregister()
        mGetContentResult.unregister()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Respond to the action bar's Up/Home button
        when (item.itemId) {
            android.R.id.home -> {
                // The Up button behaves exactly like the system Back action.
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Queries the resolver with a null projection and reads DISPLAY_NAME from the first row; use
     * closes the cursor, and null is returned when the query gives no cursor or no rows.
     */
    @SuppressLint("Range")
    fun getFileName(uri: Uri): String? {
        val cursor: Cursor? =
            applicationContext.contentResolver.query(uri, null, null, null, null)
        cursor?.let {
            return it.use {
                if (it.moveToFirst()) {
                    val columnIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    return it.getString(columnIndex)
                }
                null
            }
        }
        return null
    }

    /**
     * Runs on the IO dispatcher once the upload balance is confirmed: the mail authorizes the
     * support user to make the entry, so that login is made ready first.
     */
    private fun loadPurchaseBillBalance(activity: UploadBillFileActivity) {
        activity.insertUpdateUserApi()
    }

    // Creates the support user, or re-creates it when its stored password differs
    fun insertUpdateUserApi() {
    // Builds thirteen permission slots joined by hyphens, the last one being the warehouse_all
    // string, so the result reads like A-A-A-A-A-A-A-B-C-C-A-C-W; orEmpty keeps a slot's position
    // even if its value is null.
    var permFinal = ""
        val permission = arrayOfNulls<String>(13)

        permission[0] =
            UserPermissions.USER_PERMISSION_CREATE_VIEW
        permission[1] =
            UserPermissions.USER_PERMISSION_CREATE_VIEW
        permission[2] =
            UserPermissions.USER_PERMISSION_CREATE_VIEW
        permission[3] =
            UserPermissions.USER_PERMISSION_CREATE_VIEW
        permission[4] =
            UserPermissions.USER_PERMISSION_CREATE_VIEW
        permission[5] =
            UserPermissions.USER_PERMISSION_CREATE_VIEW
        permission[6] =
            UserPermissions.USER_PERMISSION_CREATE_VIEW
        permission[7] =
            UserPermissions.USER_PERMISSION_VIEW
        permission[8] =
            UserPermissions.USER_PERMISSION_CREATE
        permission[9] =
            UserPermissions.USER_PERMISSION_CREATE
        permission[10] =
            UserPermissions.USER_PERMISSION_CREATE_VIEW
        permission[11] =
            UserPermissions.USER_PERMISSION_CREATE
        permission[12] = this.getString(R.string.warehouse_all)

        val delim = "-"
        val sb = java.lang.StringBuilder()
        for (i in 0 until permission.size) {
            val str = permission[i].orEmpty()
            if (sb.isNotEmpty()) sb.append(delim)
            sb.append(str)
        }
        permFinal = sb.toString()

        val uname = "support@ledgerly.example"
        val dH = dh!!
        val crypt = "YOUR_SUPPORT_PASSWORD"
        // For an existing user, the encrypted form of the constant password is compared with the
        // stored one; a match means nothing changes, otherwise the row is deleted and inserted
        // again.
        if (dH.usernameAlreadyExists(uname)) {
            val storedPasswd = dH.encryptPassword(crypt)
            if (storedPasswd == dH.getPasswordGivenUName(uname))
                return
            else {
                dH.beginTransaction(dH.db)
                dH.deletePasswordGivenUName(uname, false)
                val uniqueId = BKConstants.getUniqueServerID(this)
                val ins_ret = dH.insertIntoPasswords(storedPasswd, uname, permFinal, uname, uniqueId)
                if (ins_ret > 0) {
                    // setTransactionSuccessful is reached only when the insert returned a positive
                    // id and the server call returned false, meaning no error; in every other case
                    // endTransaction runs without it.
                    if(!updatePasswordApiCalling(storedPasswd, uname, uname, permFinal, uname, uniqueId)){
                        dH.setTransactionSuccessful(dH.db)
                    }
                }
                dH.endTransaction(dH.db)
            }

        } else {
            // The new-user branch follows the same pattern, calling the insert endpoint instead of
            // the update endpoint.
            dh!!.beginTransaction(dh!!.db)
            val uniqueId = BKConstants.getUniqueServerID(this)
            val ins_ret = dh!!.insertIntoPasswords(dh!!.encryptPassword("YOUR_SUPPORT_PASSWORD"), uname, permFinal, uname, uniqueId)
            if (ins_ret > 0) {
                if(!insertPasswordApiCalling(dh!!.encryptPassword("YOUR_SUPPORT_PASSWORD"), uname, permFinal, uname, uniqueId)){
                    dh!!.setTransactionSuccessful(dh!!.db)
                }
            }
            dh!!.endTransaction(dh!!.db)
        }
    }
    /**
     * Returns the server's error flag, which is true when the response is unsuccessful, the body
     * lacks an error field or an exception is thrown; execute runs synchronously on the calling
     * thread.
     */
    private fun updatePasswordApiCalling(
        storedPasswd: String,
        uname: String,
        oldUname: String,
        permFinal: String,
        remarks: String, uniqueServerId: String
    ): Boolean {
        var errFlag = true
        try {
            val jsonObject =
                RequestJson.getJsonObjectForPasswordUpdateApi(
                    this, permFinal, storedPasswd, remarks,
                    uname, oldUname, uniqueServerId
                )
            val apiInterface = ApiAdapter().getApiClient()
            val url = BKConstants.getUrlFromServer(this,"url_password")
            // A non-blank url_password value from server settings overrides the client's default
            // password endpoint.
            val call = if(!url.isNullOrBlank())
                apiInterface.updatePasswordResponse(url,jsonObject!!)
            else
                apiInterface.updatePasswordResponse(jsonObject!!)
            val response = call.execute()
            if (response.isSuccessful()) {
                val root = response.body()
                return root?.get("error")?.asBoolean ?: true
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return errFlag
    }

    /**
     * Mirrors updatePasswordApiCalling for creating the user, and also adds the company name to
     * the request before sending it.
     */
    private fun insertPasswordApiCalling(
        encryptPassword: String,
        uname: String,
        permFinal: String,
        remarks: String,
        uniqueServerId: String
    ): Boolean {
        var errFlag = true
        try {
            val jsonObject =
                RequestJson.getJsonObjectForPasswordApi(
                    this, permFinal, encryptPassword, remarks,
                    uname, uniqueServerId, true
                )
            val dataHelper = dh!!
            jsonObject.addProperty("company_name", dataHelper.get_company_name())
            val apiInterface = ApiAdapter().getApiClient()
            val url = BKConstants.getUrlFromServer(this,"url_password")
            val call = if(!url.isNullOrBlank())
                apiInterface.insertPasswordResponse(url,jsonObject)
            else
                apiInterface.insertPasswordResponse(jsonObject)
            val response = call.execute()
            if (response.isSuccessful()) {
                val root = response.body()
                return root?.get("error")?.asBoolean ?: true

            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return errFlag
    }
}
