/*
 * Backs the screen for creating, editing or viewing a contra voucher, which moves an amount
 * between two cash or bank accounts. initializeDataHelper must run before init, because init and
 * nearly every method read prefs and dh; viewBinding and contraListener must also be set first.
 * init sets up number formatting, the voucher number and date, fills the account spinners, and
 * then loads an existing voucher if the launching intent names one. Reference-document requests go
 * out through the listener's permission check to fetchMedia and come back through
 * onActivityResult, which sets globalDocPath. saveButton then writes the voucher together with
 * that path.
 */
package com.zalvimex.simpleinvoiceview.viewmodel

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.text.Html
import android.util.Patterns
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zalvimex.BKConstants
import com.zalvimex.BkCompressImage
import com.zalvimex.DataHelper
import com.zalvimex.FetchRefDoc
import com.zalvimex.R
import com.zalvimex.UserPermissions
import com.zalvimex.databinding.ActivityCreateContraBinding
import com.zalvimex.helper.MixPanelUtils
import com.zalvimex.simpleinvoiceview.DisplayContraActivity
import com.zalvimex.simpleinvoiceview.listener.ContraListener
import com.zalvimex.simpleinvoiceview.toast
import com.zalvimex.simpleinvoiceview.toastLong
import com.flurry.android.FlurryAgent
import com.ipaulpro.afilechooser.utils.FileUtils
import com.nononsenseapps.filepicker.Utils
import java.io.File
import java.io.IOException
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ContraViewModel : ViewModel(){

    var amount: String? = null
    var narration: String? = null
    var vchDate: String? = null

    /**
     * Holds the voucher id taken from the "voucher_no" extra; when it is non-null the screen is in
     * edit mode, and saving or deleting acts on this id.
     */
    var editVoucherNo: String? = null
    /**
     * Path of the attached reference document; onActivityResult sets it, the Delete option in
     * openRefDialog clears it, and saveButton stores it against the voucher.
     */
    var globalDocPath: String? = null
    var contraListener: ContraListener? = null
    private var accountList: List<String>? = null
    /**
     * Collects result messages during saveButton, which shows and empties them all before
     * returning.
     */
    internal var toastList: MutableList<String> = ArrayList()
    /**
     * Written by createImageFile and read when the camera result arrives, so it links the capture
     * request to its result.
     */
    var mCurrentPhotoPath: String? = null
    /**
     * Read-only mode from the "disable_view" extra; it also makes the amount show with the
     * currency symbol in front.
     */
    var disableView = false
    var viewBinding: ActivityCreateContraBinding? = null
    var dh: DataHelper? = null
    /**
     * Request codes for startActivityForResult; onActivityResult tells the results apart by these
     * same values, so they must stay distinct.
     */
    private var FILE_SELECT_CODE = 200
    private var REQUEST_IMAGE_CAPTURE = 201
    private val EXPORT_VOUCHER_PDF = 4
    private val PRINT_REPORT = 5
    val EDIT_VOUCHER = 8
    private var currencySymbol: String? = "$"

    var prefs: SharedPreferences? = null

    fun init(context: Activity) {
        currencySymbol = prefs!!.getString("currencySymbolPref","$")
        //get the preferences for noOfDecimal and currencyFormat.
        val noOfDecimal = prefs!!.getString("noOfDecimalPref", "2")
        val currencyFormat = prefs!!.getString("currencyFormatPref", "en_US")

        // Splits a locale preference such as "en_US" into language "en" and country "US"; a value
        // without an underscore gives a one-element array, and af[1] then throws.
        val af = currencyFormat!!.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        //set the number formatting
        nf = NumberFormat.getNumberInstance(Locale(af[0], af[1]))
        // The same digit count is used as both minimum and maximum, so with "2" an amount of
        // 1234.5 formats as "1234.50"; grouping is off, so no thousands separators appear for
        // getValue to parse back.
        nf!!.minimumFractionDigits = noOfDecimal!!.toInt()
        nf!!.maximumFractionDigits = noOfDecimal.toInt()
        nf!!.isGroupingUsed = false

        // The order matters: setAccount must fill accountList before getIntents looks up spinner
        // positions in it.
        val vType = context.getString(R.string.v_type_contra)
        setVoucherNo(vType)
        contraListener?.setVoucherDate(dh!!.dateSqliteToNormal(getMaxDate()))
        setAccount(context)
        getIntents(context)
    }

    fun initializeDataHelper(context: Context){
        prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val db_name = prefs!!.getString("globalDatabaseName","")!!
        dh = DataHelper(db_name, context)
    }

    fun closeDataHelper(){
        dh?.close()
    }

    fun getMaxDate(): String{
        // Use the earlier of the latest voucher date and the current date.
        // If there is no voucher yet or vouchers beyond the financial year are allowed, always return the current date.
        val allowVchAfterFinYear = prefs!!.getBoolean("vchDatePref", false)
        // Compares dates as strings, so this relies on both values using the same SQLite date text
        // that dateSqliteToNormal converts.
        val max_vch_date = dh!!.getMaxVoucherDate()
        val current_date = dh!!.current_date()
        val max_date: String
        if(max_vch_date == null || allowVchAfterFinYear == true){
            max_date = current_date!!
        }else if(max_vch_date.compareTo(current_date!!) > 0)
            max_date = current_date
        else
            max_date = max_vch_date
        return max_date
    }

    /**
     * The result is only handed to the listener; nothing here stores it.
     */
    fun setVoucherNo(vType: String){
        val voucher_no = dh!!.getMaxSerialVchNoGivenVchType(vType, 0)
        if (voucher_no.isNullOrBlank()) {
            //this is the first voucher of the given voucher type.
            val prefix = dh!!.getVoucherPrefix(vType, 0)
            val new_voucher_no = dh!!.getNextSerialVchNo(prefix + '0')
            contraListener?.setVoucherNo(new_voucher_no)
        } else contraListener?.setVoucherNo(voucher_no)
    }

    fun setTodayDate(view: View){
        val date = dh!!.current_date()
        contraListener?.setVoucherDate(dh!!.dateSqliteToNormal(date))
    }

    /**
     * Must run after setAccount, because it maps the stored account names to spinner positions
     * through accountList.
     */
    fun getIntents(activity: Activity){
        val extras = activity.intent.extras
        var actionBarTitle = ""
        if (extras != null) {
            editVoucherNo = extras.getString("voucher_no")
            disableView = extras.getBoolean("disable_view", false)
        }
        if (editVoucherNo != null) {
            contraListener!!.setToolbarBar(activity.getString(R.string.edit) + " " + activity.getString(R.string.v_type_contra))
            globalDocPath = dh!!.getDocPathGivenVchId(editVoucherNo!!)

            // Reads the vouchers row whose v_id equals the edit id; only the first row is used,
            // and nothing is loaded if none matches.
            val c = dh!!.db.query(true, "vouchers", null, "v_id=?", arrayOf(editVoucherNo), null, null, null, null)
            if (c.moveToFirst()) {
                val debit = c.getString(c.getColumnIndex("debit"))
                val credit = c.getString(c.getColumnIndex("credit"))
                val vchDate = c.getString(c.getColumnIndex("date"))
                val amount = c.getDouble(c.getColumnIndex("amount"))
                val narration = c.getString(c.getColumnIndex("narration"))
                val vchNo: String = c.getString(c.getColumnIndex("vch_no"))
                // Debit fills the "to" spinner and credit the "from" spinner, the same mapping
                // saveButton uses when it writes the voucher.
                val pos1 = accountList!!.indexOf(debit)
                val pos2 = accountList!!.indexOf(credit)
                viewBinding!!.spToAccount.setSelection(pos1)
                viewBinding!!.spFromAccount.setSelection(pos2)
                contraListener!!.setVoucherDate(dh!!.dateSqliteToNormal(vchDate))
                contraListener!!.setVoucherNo(vchNo)
                contraListener!!.setNarration(narration!!)

                // In read-only mode the amount shows as, for example, "$ 150.00"; the editable
                // field gets plain "150.00" so saveButton can parse it.
                if (disableView) viewBinding!!.etAmount.setText(currencySymbol+" "+nf!!.format(amount.toDouble()))
                else viewBinding!!.etAmount.setText(nf!!.format(amount.toDouble()))
                actionBarTitle = vchNo
            }
            c.close()
        } else contraListener!!.setToolbarBar(activity.getString(R.string.create) + " " + activity.getString(R.string.v_type_contra))
        // When no voucher was loaded, actionBarTitle is still empty at this point.
        if (disableView) {
            contraListener!!.setActionbarBar(actionBarTitle)
            contraListener!!.disableView()
        }

    }

    fun openDatePicker(view: View){

            // Starts the picker at the date currently in the field, parsed with the user's
            // date-format preference.
            val df = SimpleDateFormat(prefs!!.getString("dateFormatPref", "dd-MM-yyyy")!!)
            val vchDateStr = viewBinding!!.etVchDate.text.toString()
            var date: Date? = null
            try {
                date = df.parse(vchDateStr)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            val cal = Calendar.getInstance()
            cal.time = date
            val year = cal.get(Calendar.YEAR)
            val month = cal.get(Calendar.MONTH)
            val day = cal.get(Calendar.DAY_OF_MONTH)
            val datePickerDialog = DatePickerDialog(view.context, DatePickerDialog.OnDateSetListener { datePicker, year, month, day ->
                    val date = dh!!.returnDate(year, month + 1, day)
                    contraListener!!.setVoucherDate(dh!!.dateSqliteToNormal(date))
            }, year, month, day)
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            try {
                // finYear is parsed as yyyy-MM-dd and becomes the earliest date the picker allows;
                // the dialog is shown only if this parse succeeds.
                val d = dateFormat.parse(dh!!.finYear)
                datePickerDialog.datePicker.minDate = d.time
                datePickerDialog.show()
            } catch (e: ParseException) {
                e.printStackTrace()
            }

    }

    /**
     * Only ledgers in the cash, bank and bank OD groups are offered. Both spinners share one
     * adapter, so a position from accountList is valid in either spinner.
     */
    fun setAccount(context: Context){

        //get list of all account names defined in the user's data. We have to show the user only the ledger accounts types of cash, bank and bank(od)
        val grp_cash = context.getString(R.string.group_cash)
        val grp_bank = context.getString(R.string.group_bank)
        val grp_bank_od = context.getString(R.string.group_bank_od)
        accountList = dh!!.getGroupList(arrayOf(grp_cash, grp_bank, grp_bank_od))
        val spinner_account_adapter = ArrayAdapter<CharSequence>(context, android.R.layout.simple_spinner_item, accountList!!)
        spinner_account_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        viewBinding!!.spFromAccount.adapter = spinner_account_adapter
        viewBinding!!.spToAccount.adapter = spinner_account_adapter

    }

    /**
     * Offers Add, View and Delete. Add goes through the listener's permission check with a task
     * tag that fetchMedia later matches. Delete only clears globalDocPath; the change reaches the
     * database only when the voucher is saved.
     */
    fun openRefDialog(view: View){
        val context = view.context
        val items = arrayOf<CharSequence>(context.getString(R.string.add), context.getString(R.string.view), context.getString(R.string.delete))
        val builder = AlertDialog.Builder(context)
        builder.setTitle(context.getString(R.string.reference_doc))
        builder.setItems(items) { dialog, item ->
                    if (item == 0) {
                        val items2 = arrayOf<CharSequence>(context.getString(R.string.choose_existing_doc), context.getString(R.string.take_photo))
                        val builder2 = AlertDialog.Builder(context)
                        builder2.setItems(items2) { dialog, item ->
                                if (item == 0) {
                                    contraListener!!.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "fetch_media")
                                } else if (item == 1) {
                                    // The take-photo option does nothing on a device without a
                                    // camera.
                                    val flag = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                                    if (flag) {
                                        contraListener!!.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "take_photo")
                                    }
                                }
                        }
                        val alert2 = builder2.create()
                        alert2.show()
                    } else if (item == 1) {
                        // Viewing is logged to both analytics services and does nothing when no
                        // document is attached.
                        if (globalDocPath != null) {
                            val events = HashMap<String, String>()
                            events["Ref_Doc_View"] = "Enter_Voucher"
                            FlurryAgent.logEvent("Transactions", events)
                            MixPanelUtils.track(context, "Transactions", events)
                            val fetchRefDoc = FetchRefDoc(context, false)
                            fetchRefDoc.downloadAndOpenDoc(globalDocPath, null, null)
                        }
                    } else {
                        globalDocPath = null
                    }
            }
        val alert = builder.create()
        alert.show()
    }

    /**
     * The task strings match the tags passed to checkPermission in openRefDialog. Each branch
     * starts an activity whose result comes back to onActivityResult under this class's request
     * codes.
     */
    fun fetchMedia(activity: Activity, task: String) {
        if (task == "take_photo") {
            val cameraPermissionCheck = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.CAMERA)
            // Without camera permission it asks again through the listener and returns without
            // starting the camera.
            if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                contraListener!!.checkPermission(Manifest.permission.CAMERA, "take_photo")
                return
            }
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(activity.packageManager) != null) {
                // Create the File where the photo should go
                var photoFile: File? = null
                try {
                    // If the file can't be created, the IOException is shown, photoFile stays
                    // null and no camera activity is started.
                    photoFile = createImageFile()
                } catch (ex: IOException) {
                    // Error occurred while creating the File
                    Toast.makeText(activity, ex.message, Toast.LENGTH_LONG).show()
                }

                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // The camera writes into a content URI for the new file under the app's
                    // provider authority, the same authority onActivityResult uses to find the
                    // file again.
                    val uri = FileProvider.getUriForFile(activity,
                            "com.zalvimex.provider", photoFile)
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    activity.startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE)
                }
            }
        } else if (task == "fetch_media") activity.startActivityForResult(
                Intent.createChooser(FileUtils.createGetContentIntent(),
                        "Select a file"), FILE_SELECT_CODE)
        else if (task == "export_pdf") {
            // Only reachable with an existing voucher, since editVoucherNo is force-unwrapped
            // here.
            sendInvoice(activity, editVoucherNo!!, true, false)
        }
    }

    /**
     * Produces a name such as "BK_IMG_" followed by the timestamp, an underscore, the digits
     * createTempFile adds, and ".png". The public Pictures directory is created first if it is
     * missing.
     */
    @Throws(IOException::class)
    fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "BK_IMG_" + timeStamp + "_"
        val storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        if (!storageDir.exists()) storageDir.mkdir()
        val image = File.createTempFile(
                imageFileName, /* prefix */
                ".png", /* suffix */
                storageDir      /* directory */
        )

        // Save the file path for use after the photo is captured
        mCurrentPhotoPath = image.absolutePath
        return image
    }

    /**
     * Opens DisplayContraActivity for the voucher. exportPdf takes priority over printReport, and
     * each uses its own request code so its result reaches onActivityResult; with neither flag
     * set, no result is expected.
     */
    private fun sendInvoice(context: Activity, voucher_no: String, exportPdf: Boolean, printReport: Boolean) {
        val intent = Intent(context, DisplayContraActivity::class.java)
        val events = HashMap<String, String>()
        intent.putExtra("voucher_no", voucher_no)
        intent.putExtra("export_pdf", exportPdf)
        intent.putExtra("print_report", printReport)
        if (exportPdf) {
            context.startActivityForResult(intent, EXPORT_VOUCHER_PDF)
            events["List_Icon"] = "export_pdf"
        } else if (printReport) {
            context.startActivityForResult(intent, PRINT_REPORT)
            events["List_Icon"] = "print_report"
        } else {
            context.startActivity(intent)
            events["List_Icon"] = "view_report"
        }
        FlurryAgent.logEvent("Transactions", events)
        MixPanelUtils.track(context, "Transactions", events)
    }

    /**
     * Cancelled or failed results are ignored completely.
     */
    fun onActivityResult(context: Context, requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {

            // Get the URI of the selected file file
            if (requestCode == FILE_SELECT_CODE) {
                val uri = data!!.getData()
                // When FileUtils can't resolve a path for the URI, the content is copied into a
                // local file named "bk_ref_doc"; if the copy also fails, path stays null and the
                // attached document is cleared.
                var path = FileUtils.getPath(context, uri)
                // If the above function returned a null from the DocumentProvider, create the file from the Url
                if (path == null) {
                    // Create the file from the data inputstream.
                    try {
                        val file = FileUtils.createFileFromInputStream(context,
                                uri, "bk_ref_doc")
                        path= file.absolutePath
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
                    }
                }
                globalDocPath = path
            } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
                if (mCurrentPhotoPath != null) {
                    var photoURI: Uri? = null
                    photoURI = FileProvider.getUriForFile(context,
                            "com.zalvimex.provider", File(mCurrentPhotoPath))
                    // The compressed copy becomes the reference document, and the full-size
                    // capture is then deleted.
                    val path = BkCompressImage.compressImage(context, photoURI,null, null)
                    globalDocPath= path
                    val file = Utils.getFileForUri(context, photoURI)
                    if (file.exists()) file.delete()
                    return
                }
            } else if (requestCode == EXPORT_VOUCHER_PDF) {
                // DisplayContraActivity returns the PDF path, an optional party email and an
                // optional HTML message body.
                val path = data!!.getStringExtra("file_path")
                val msg = context.getString(R.string.export_pdf_success)
                toastLong(context, msg)
                val partyEmail = data.getStringExtra("party_email")
                val msgBody = data.getStringExtra("msgBody")
                val emailValidator = Patterns.EMAIL_ADDRESS
                val email = Intent(Intent.ACTION_SEND)
                // The recipient is filled in only when the email matches Android's address
                // pattern; otherwise the user enters it in the mail app.
                if (partyEmail != null && emailValidator.matcher(partyEmail).matches()) {
                    email.putExtra(Intent.EXTRA_EMAIL, arrayOf(partyEmail))
                }
                email.type = "application/pdf"
                if (msgBody != null) email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(msgBody))

                var uri: Uri? = null
                // share the file through the content provider
                uri = FileProvider.getUriForFile(context, "com.zalvimex.provider", File(path))

                email.putExtra(Intent.EXTRA_STREAM, uri)
                try {
                    // the user can choose the email client
                    context.startActivity(Intent.createChooser(email, "Send via"))
                } catch (ex: ActivityNotFoundException) {
                    Toast.makeText(context, "No package found", Toast.LENGTH_LONG).show()
                }
            } else if (requestCode == EDIT_VOUCHER) contraListener!!.onBackPressed()
        }
    }

    /**
     * Rejects the save if both accounts are the same or the amount is empty; otherwise it writes
     * the voucher, shows the queued messages and reports to the listener.
     */
    fun saveButton(view: View) {
        val context = view.context
        val debit = viewBinding!!.spToAccount.selectedItem.toString()
        val credit = viewBinding!!.spFromAccount.selectedItem.toString()

        if (debit.equals(credit, ignoreCase = false)) {
            val msg = context.getString(R.string.from_to_account_can_not_same)
            toast(context, msg)
            return
        }

        if (viewBinding!!.etAmount.text.length == 0) {
            viewBinding!!.etAmount.error = context.getString(R.string.amt_not_entered)
            return
        }
        // Converts the displayed date back to the SQLite form used in the vouchers table.
        val vchDate = dh!!.dateNormalToSqlite(viewBinding!!.etVchDate.text.toString())
        val vType = context.getString(R.string.v_type_contra)
        val vchNo = viewBinding!!.etVchNo.text.toString()
        val narration = viewBinding!!.narration.text.toString()
        val amount = getValue(viewBinding!!.etAmount.text.toString())
        var voucherTimeStamp = BKConstants.getUnixEpochTimeStamp()

        var insertStatus: Long
        var id = 0

            if (editVoucherNo != null) {
                //then the voucher has to be updated. The old voucher is deleted and a new voucher is created.
                voucherTimeStamp = dh!!.getVoucherTimeStamp(editVoucherNo)
                dh!!.deleteFromVoucherTaxTable(editVoucherNo)
                dh!!.deleteFromConsolidatedVoucherTable(editVoucherNo)
                dh!!.delete_voucher(editVoucherNo, false, false)
            }
        //insert the above parameters into the vouchers table
        insertStatus = dh!!.insert_voucher(debit, credit, amount, vchDate, narration, vType, vchNo,
            -1, "", null, null, null, "", 0, -1, "", null, 0, "", "", "", 0.0,
            0.0, voucherTimeStamp, null, "", "", 0.0, 0.0,null, null, null,
            null, 0, "", null, 0.0, 0.0, 0.0, 0.0, null, null)
        // A positive insert result means success; the new id is taken as the table's highest
        // voucher id.
        if (insertStatus > 0) {
            id = dh!!.maxVoucherId
            dh!!.insertIntoAllVouchersTable(id.toString(), true, 0.0, false, false)
            // On edit the document path is stored under editVoucherNo, after
            // updateVoucherNumberAfterEdit has run on that id.
            if (editVoucherNo != null) {
                //Since the old voucher was deleted and a new voucher created, update the voucher number
                dh!!.updateVoucherNumberAfterEdit(editVoucherNo)
                //for updating the docPath, the editVoucherNo is required.
                dh!!.updateReferenceDoc(editVoucherNo, globalDocPath)
                val vchAltered = context.getString(R.string.voucher_altered)
                toastList.add(vchAltered)
            } else {
                dh!!.updateReferenceDoc(id.toString(), globalDocPath)
                val vchCreate = context.getString(R.string.voucher_created)
                toastList.add(vchCreate)
            }
        } else {
            // On failure id stays 0, so the listener below receives (false, "0") in create mode.
            val vchNotCreate = context.getString(R.string.voucher_not_created)
            toastList.add(vchNotCreate)
        }
        while (!toastList.isEmpty()) {
            //show each collected message
            toast(context, toastList.removeAt(0))
        }
        if (editVoucherNo != null) contraListener!!.onVoucherSaved(true, editVoucherNo!!)
        else contraListener!!.onVoucherSaved(false, id.toString())
    }

    internal var nf: NumberFormat? = null

    /**
     * Returns true when plain Double parsing fails. For example, "1234,50" fails and is then
     * parsed with the locale formatter, while "1234.50" succeeds and returns false.
     */
    internal fun isNumberLocalized(number: String): Boolean {
        var ret = false
        try {
            java.lang.Double.parseDouble(number)
        } catch (nfe: Exception) {
            ret = true
        }

        return ret
    }

    /**
     * An empty string gives 0.0, and a plain number such as "150.5" is parsed directly. Otherwise
     * nf parses it: under a comma-decimal locale "150,50" gives 150.5, and text that nf can't read
     * at all logs a ParseException and returns 0.0.
     */
    fun getValue(stringVal: String): Double {
        var returnVal = 0.0
        if (stringVal.length > 0) {
            if (isNumberLocalized(stringVal)) {
                try {
                    return nf!!.parse(stringVal).toDouble()
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

            } else
                return java.lang.Double.parseDouble(stringVal)
        }
        return returnVal
    }

    /**
     * If the user lacks the "deleteTrans" permission, the method returns without showing the
     * dialog.
     */
    fun showDeleteTransDialog(context: Activity) {
        if(!UserPermissions.checkUserPermissions("deleteTrans", null, null, null, context))
            return
        val builder = AlertDialog.Builder(context)
        builder.setMessage(context.getString(R.string.delete_voucher))
                .setCancelable(true)
                .setPositiveButton(context.getString(R.string.yes)) { _, _ ->
                    deleteTrans(context)
                }
                .setNegativeButton(context.getString(R.string.no)) { dialog, _ -> dialog.dismiss() }
        val alert = builder.create()
        alert.show()
    }

    /**
     * Deletes the voucher whose id is in editVoucherNo, but a voucher that is already settled is
     * refused with a message.
     */
    private fun deleteTrans(context: Activity) {

        val voucherId = editVoucherNo

        //check if the voucher is already settled.
        if(dh!!.isVoucherAlreadySettled(voucherId)){
            val s = dh!!.getSerialVoucherNo(voucherId) + ": " + context.getString(R.string.voucher_cant_edited_already_settled)
            toastLong(context, s)
            return
        }

        try {
            // Any exception from the delete is shown to the user, and the activity then stays
            // open.
            dh!!.deleteVoucherFromUI(voucherId)
        } catch (e: Exception) {
            e.printStackTrace()
            toastLong(context, e.message.toString())
            return
        }

        val msg = context.getString(R.string.deleted_successfuly)
        toast(context, msg)

        // The activity is finished first; then local receivers get a "TransactionEvent" broadcast
        // whose event is "delete_voucher".
        context.finish()

        //since a voucher was deleted, send a broadcast.
        val intent = Intent("TransactionEvent")
        intent.putExtra("event", "delete_voucher")
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

}
