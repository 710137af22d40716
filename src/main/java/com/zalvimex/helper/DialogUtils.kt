/*
 * Builds and shows the app's modal dialogs from one companion object. Each function inflates a
 * layout or uses AlertDialog.Builder against the caller's Activity or Context, then reports the
 * user's choice through a small callback interface or lambda declared alongside it. Several
 * functions read and write shared preferences directly: once-a-day gates kept as epoch seconds,
 * the per-database last backup time, theme, valuation and account filter choices. The update path
 * runs compareVersions on the server's version JSON before deciding whether to show anything, and
 * the icon path pairs a theme write with switching launcher aliases. Dialog state lives in local
 * variables captured by click listeners, so it lasts only as long as the dialog.
 */
package com.zalvimex.helper

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.Settings
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SearchView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.EnterVoucher
import com.zalvimex.MultipleCompaniesActivityNew
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.SplashScreen
import com.zalvimex.SplashScreenAlias
import com.zalvimex.SplashScreenDiamondAlias
import com.zalvimex.adapter.ChooseCustomerAdapter
import com.zalvimex.adapter.ColorsAdapter
import com.zalvimex.databinding.DialogAppUpdateBinding
import com.zalvimex.databinding.DialogBackupReminderBinding
import com.zalvimex.databinding.DialogLoginBinding
import com.zalvimex.databinding.DialogSelectCategorySubcategoryBinding
import com.zalvimex.databinding.DialogSelectIndustryBinding
import com.zalvimex.databinding.DialogValidateGstinBinding
import com.zalvimex.export.ExportDatabaseFileTask
import com.zalvimex.model.ChooseCustomerModel
import com.zalvimex.model.Settings2Model
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.google.gson.JsonObject

import java.io.File

import kotlin.math.max

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no instance state; every helper sits in the companion object, so callers use
 * DialogUtils.name(...) without creating an instance.
 */
class DialogUtils {
    companion object {
        /**
         * Asks once for the company's business type and stores it both locally and online, shown
         * at most once a day until a type is saved.
         */
        fun selectIndustryDialog(context: Activity, dh: DataHelper) {
            // Leaves early unless more than a day has passed since the stored show time; on the
            // very first call oneDayCheck records now and returns false, so the dialog first
            // appears a day later.
            if (!oneDayCheck(context)) return
            val companyBusinessType = dh.getSettings2ByName("companyBusinessType")
            // A non-blank label means the business type is already chosen, so the dialog is not
            // shown again for this company.
            if (!companyBusinessType?.label.isNullOrBlank()) return
            val currentTime = System.currentTimeMillis() / 1000
            val sharedPreferences = Singleton.getSharedPreferences(context)
            // Recording the show time before display restarts the one-day wait whether or not the
            // user picks a type.
            sharedPreferences.edit().putLong("industry_dialog_show_time", currentTime).apply()
            val builder = AlertDialog.Builder(context)
            // Declared nullable and assigned after create so the button listener below can dismiss
            // the dialog it belongs to; the listener only runs after that assignment.
            var dialog: AlertDialog? = null
            val dialogBinding = DialogSelectIndustryBinding.inflate(context.layoutInflater)
            dialogBinding.btnSelectIndustryType.setOnClickListener {
                // The spinner entry equal to the select_business_type text is the prompt; choosing
                // it is rejected with a toast and the dialog stays open.
                if (dialogBinding.spinnerBusinessType.selectedItem.toString() == context.getString(R.string.select_business_type)) {
                    Toast.makeText(context, context.getString(R.string.select_business_type_validation), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // A null or blank name (no row returned, or a row without a name) selects the
                // first call, passing true and an empty map; otherwise the call passes false and
                // null.
                if (companyBusinessType?.name.isNullOrBlank()) {
                    dh.insertOrUpdateRowsInSetting2Table(
                        true,
                        "companyBusinessType",
                        dialogBinding.spinnerBusinessType.selectedItem.toString(),
                        -1,
                        "",
                        hashMapOf()
                    )

                } else {
                    dh.insertOrUpdateRowsInSetting2Table(false, "companyBusinessType", dialogBinding.spinnerBusinessType.selectedItem.toString(), -1, "", null)

                }
                // After the local write, the same name and value go to
                // BKOnlineApi.updateSettings2Api with the same -1 and empty string arguments.
                BKOnlineApi.updateSettings2Api(
                    context,
                    "companyBusinessType",
                    dialogBinding.spinnerBusinessType.selectedItem.toString(),
                    -1,
                    ""
                )
                dialog?.dismiss()

            }
            builder.setView(dialogBinding.root)
            dialog = builder.create()
            // ColorDrawable(0) is a fully transparent color, so the window draws no background of
            // its own behind the inflated layout.
            dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
            dialog?.show()
        }

        /**
         * Returns true only when strictly more than 86400 seconds separate now from the stored
         * industry_dialog_show_time, both in epoch seconds. A missing key reads as 0 and is
         * replaced by now, making the result false. Example: stored 1000000 and now 1086400 give
         * 86400, false; one second later gives 86401, true. This method never moves an existing
         * stored time forward; selectIndustryDialog does that when it shows.
         */
        fun oneDayCheck(context: Context): Boolean {
            val currentTime = System.currentTimeMillis() / 1000
            var lastShownTime = Singleton.getSharedPreferences(context).getLong("industry_dialog_show_time", 0)
            if (lastShownTime == 0L) {
                Singleton.getSharedPreferences(context).edit()
                    .putLong("industry_dialog_show_time", currentTime).apply()
                lastShownTime = currentTime
            }
            return currentTime - lastShownTime > 86400
        }

        /**
         * Same one-day rule as oneDayCheck but under its own key,
         * notification_permission_dialog_show_time, so the two gates advance independently; this
         * method itself writes the key only when it is absent.
         */
        fun oneDayCheckForNotificationPermission(context: Context): Boolean {
            val currentTime = System.currentTimeMillis() / 1000
            var lastShownTime = Singleton.getSharedPreferences(context)
                .getLong("notification_permission_dialog_show_time", 0)
            if (lastShownTime == 0L) {
                Singleton.getSharedPreferences(context).edit()
                    .putLong("notification_permission_dialog_show_time", currentTime).apply()
                lastShownTime = currentTime
            }
            return currentTime - lastShownTime > 86400
        }

        /**
         * Offers app storage or external storage and reports the choice through StorageCallback;
         * leaving by back or an outside touch calls neither method.
         */
        fun chooseStorageTypeDialog(context: Activity?,storageCallback: StorageCallback) {
            val inflater = context?.layoutInflater
            val dialogView = inflater?.inflate(R.layout.dilaog_choose_storage_type, null)

            val appStorageButton: AppCompatButton? = dialogView?.findViewById(R.id.btn_app_storage)
            val externalStorageButton: AppCompatButton? = dialogView?.findViewById(R.id.btn_external_storage)
            val builder =AlertDialog.Builder(context)
            builder.setView(dialogView)

                val dialog=builder.create()
                // Each button dismisses the dialog first and then calls its callback method, so
                // exactly one method runs per press.
                appStorageButton?.setOnClickListener {
                    dialog.dismiss()
                    storageCallback.appStorageSelected()
                }

                externalStorageButton?.setOnClickListener {
                    dialog.dismiss()
                    storageCallback.externalStorageSelected()
                }

                dialog.show()
        }

        /**
         * Context is force-unwrapped at its first use, so callers must pass a non-null Activity.
         * Three buttons offer email export, saving to a user-picked document, or a later reminder,
         * and each logs its own tracking event before acting.
         */
        fun backUpDialog(context: Activity?) {
            NewUserEvent.trackEventForAll(context!!, "backupReminderDialogOpen", null)
            val binding = DialogBackupReminderBinding.inflate(context.layoutInflater)
            val builder = AlertDialog.Builder(context)
            builder.setView(binding.root)
            val dialog: Dialog? = builder.create()
            val dbName = Singleton.getSharedPreferences(context).getString(
                "globalDatabaseName",
                ""
            ) ?: ""
            // The last-backup key is prefixed by the current database name, e.g. database shop.db
            // gives shop.db_backup_time_pref, so each company keeps its own backup time.
            val key = "${dbName}_backup_time_pref"
            val backupTimeMillis = Singleton.getSharedPreferences(context).getLong(key, 0)
            // A stored 0 (never backed up) keeps the label hidden as laid out; any positive stored
            // millis value is formatted by ExportDatabaseFileTask.getBackupDateFormat.
            if (backupTimeMillis > 0) {
                binding.tvLastBackupTime.visibility = View.VISIBLE
                binding.tvLastBackupTime.text = "Last backup: " + ExportDatabaseFileTask.getBackupDateFormat(backupTimeMillis)
            }

            binding.btnBackupToEmail.setOnClickListener {
                NewUserEvent.trackEventForAll(context, "backupToEmailClick", null)
                // Starts the export with the mode string mail and closes this dialog at once,
                // without waiting for the export to finish.
                ExportDatabaseFileTask.export(context, "mail")
                dialog?.dismiss()
            }

            binding.btnBackupToPhone.setOnClickListener {
                NewUserEvent.trackEventForAll(context, "backupToPhoneClick", null)
                // The document-picker path runs only on API 26 and above; on older releases this
                // button just closes the dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val baseDir = File(BKConstants.getBKDirectoryPath(""))
                    val backupFile = File(baseDir, "${dbName}_BookKeeper_Backup")
                    val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.type = "*/*"
                    intent.putExtra(Intent.EXTRA_TITLE, "${dbName}_BookKeeper_Backup")
                    // The initial location hint is a content URI for the intended backup file
                    // under the app directory, produced by FileProvider; the authority string must
                    // match a provider declared in the manifest.
                    val backupFileUri = FileProvider.getUriForFile(context, "com.zalvimex.provider", backupFile)
                    intent.putExtra("android.provider.extra.INITIAL_URI", backupFileUri)
                    try {
                        // The picked document comes back to the calling activity's
                        // onActivityResult with request code 16; only a missing picker app is
                        // caught, logged and reported with a toast.
                        context.startActivityForResult(intent, 16)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show()
                    }
                }
                dialog?.dismiss()
            }

            binding.btnRemindToLater.setOnClickListener {
                NewUserEvent.trackEventForAll(context, "remindMeLaterClick", null)
                dialog?.dismiss()
            }

            dialog?.show()

        }

        /**
         * Spinner shown at once with the authorizing_request text and not cancelable by back, so
         * the caller owns the returned dialog and must dismiss it when the request finishes.
         */
        fun showProgressDialogForAuth(context: Context?): ProgressDialog {
            val progressDialog = ProgressDialog(context)
            progressDialog.setMessage(context?.getString(R.string.authorizing_request))
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog.setCancelable(false)
            progressDialog.show()
            return progressDialog
        }

        /**
         * Same non-cancelable spinner with the generic please-wait text; the overload further down
         * takes caller-supplied text.
         */
        fun showProgressDialog(context: Context?): ProgressDialog {
            val progressDialog = ProgressDialog(context)
            progressDialog.setMessage(context?.getString(R.string.please_Wait))
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog.setCancelable(false)
            progressDialog.show()
            return progressDialog
        }

        /**
         * Horizontal bar scaled 0 to 100; the caller advances it with setProgress on the returned
         * dialog and must dismiss it, since back cannot.
         */
        fun showProgressDialogWithPercentage(context: Context?): ProgressDialog {
            val progressDialog = ProgressDialog(context)
            progressDialog.setMessage("Downloading...")
            progressDialog.max = 100
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            progressDialog.setCancelable(false)
            progressDialog.show()
            return progressDialog
        }

        fun showProgressDialog(context: Context?, message: String): ProgressDialog {
            val progressDialog = ProgressDialog(context)
            progressDialog.setMessage(message)
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog.setCancelable(false)
            progressDialog.show()
            return progressDialog
        }

        /**
         * Non-cancelable, so back or an outside touch cannot close it; the user must choose
         * syncAgain or exit, and either button also closes the dialog.
         */
        fun retrySyncCompany(activity: Activity, callback: SyncRetryCallback) {
            val builder = AlertDialog.Builder(activity)
            builder.setCancelable(false)
                .setTitle(activity.getString(R.string.sync_company))
                .setMessage(activity.getString(R.string.failed_sync_again)).setPositiveButton(
                    activity.getString(R.string.sync_again)
                ) { _, _ -> callback.syncAgain() }
                .setNegativeButton(
                    activity.getString(R.string.exit)
                ) { _, _ -> callback.exit() }
            builder.show()
        }

        /**
         * Non-cancelable two-way choice: App info opens the system details page for this app, and
         * Exit returns to the company list and finishes the current activity.
         */
        fun storagePermission(activity: Activity) {
            val builder = AlertDialog.Builder(activity)
            builder.setCancelable(false)
                .setTitle(activity.getString(R.string.required_storage_permission))
                .setMessage(
                    activity.getString(R.string.required_storage_permission_messsage)
                ).setPositiveButton(
                    activity.getString(R.string.app_info)
                ) { _, _ ->
                    val myAppSettings =
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // The package: scheme plus this app's package name targets this app's own
                    // details page rather than the general apps list.
                    myAppSettings.data = Uri.parse("package:" + activity.packageName)
                    activity.startActivity(myAppSettings)
                }
                .setNegativeButton(
                    activity.getString(R.string.exit)
                ) { _, _ ->
                    val login = Intent(
                        activity, MultipleCompaniesActivityNew::class.java
                    )
                    // CLEAR_TOP finishes any activities above an existing
                    // MultipleCompaniesActivityNew in the task instead of stacking a second copy;
                    // NEW_TASK is added alongside it.
                    login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(login)
                    activity.finish()
                }
            builder.show()
        }

        /**
         * Single-button, non-cancelable notice; goBack is the only way out, so the caller decides
         * where to navigate.
         */
        fun voucherDeletedDialog(activity: Activity, voucherDeletedCallback: voucherDeletedCallback) {
            val builder = AlertDialog.Builder(activity)
            builder.setCancelable(false)
                .setMessage(
                    activity.getString(R.string.vch_not_exists)
                ).setPositiveButton(
                    activity.getString(R.string.back)
                ) { _, _ -> voucherDeletedCallback.goBack() }
            builder.show()
        }

        /**
         * Message example: vchNo INV-7 gives INV-7, a space, the already_exists text, a full stop,
         * a newline and the want_to_continue question. Only Yes reaches the callback; No just
         * closes the dialog.
         */
        fun duplicateVoucherNumber(activity: Activity, vchNo: String, callback: DuplicateVoucherNumberCallback) {
            val builder = AlertDialog.Builder(activity)
            builder.setCancelable(false)
                .setTitle(activity.getString(R.string.important))
                .setMessage(
                    vchNo + " " + activity.getString(R.string.already_exists) + ".\n" + activity.getString(R.string.want_to_continue)
                ).setPositiveButton(
                    activity.getString(R.string.yes)
                ) { _, _ -> callback.yes() }
                .setNegativeButton(activity.getString(R.string.no)) { dialog, _ ->
                    dialog?.dismiss()
                }
            builder.show()
        }

        /**
         * The title is the account name; the body joins the delete_this_acc text, a blank line,
         * then the delete text, the count and the tab_transactions text, e.g. selectCount 12 puts
         * 12 between them. Yes calls the callback; No only closes.
         */
        fun deleteAllVoucher(
            activity: Activity,
            loanAccount: String,
            selectCount: Int,
            callback: DeleteAllVoucherCallback
        ) {
            val builder = AlertDialog.Builder(activity)
            builder.setCancelable(false).setTitle(loanAccount)
                .setMessage(
                    activity.getString(R.string.delete_this_acc) + "\n\n" + activity.getString(R.string.delete) + " " + selectCount + "  " + activity.getString(
                        R.string.tab_transactions
                    )
                )
                .setPositiveButton(
                    activity.getString(R.string.yes)
                ) { _, _ -> callback.yes() }
                .setNegativeButton(activity.getString(R.string.no)) { dialog, _ ->
                    dialog?.dismiss()

                }
            builder.show()
        }

        /**
         * Lets the user pick a category and then one of its subcategories, both starting at the
         * all text, and passes the pair as [category, subcategory] to display. The builder's
         * Display and Cancel buttons and the layout's btnDisplay and btnCancel do the same things,
         * so either pair works. Context is force-unwrapped at once, so it must not be null.
         */
        fun selectCategorySubCategoryDialog(
            context: Activity?,
            dh: DataHelper,
            callback: SelectCategorySubCategoryCallback
        ) {

            //selected category and subcategory...
            var selectedCategory = context!!.getString(R.string.all)
            var selectedSubCategory = context.getString(R.string.all)

            val inflater = context.layoutInflater
            val dialogBinding = DialogSelectCategorySubcategoryBinding.inflate(inflater)
            val dialogView = dialogBinding.root

            val builder = AlertDialog.Builder(context)
            builder.setPositiveButton(context.getString(R.string.display)) { _, _ ->
                callback.display(arrayOf(selectedCategory, selectedSubCategory))
            }
                .setNegativeButton(context.getString(R.string.cancel)) { dialog, _ -> dialog?.dismiss() }
            builder.setView(dialogView)

            //make dialog...
            val dialog: Dialog? = builder.create()

            //category...
            val itemCategories = dh.getItemCategories()
            //add all on top...
            itemCategories.add(
                0,
                context.getString(R.string.all)
            )
            // The all entry is inserted at index 0 of the list returned by dh, so positions in
            // that list line up with the spinner positions the listener receives.
            val categoryAdapter = ArrayAdapter(
                context,
                android.R.layout.simple_list_item_1,
                itemCategories
            )
            dialogBinding.spinnerCategory.setAdapter(categoryAdapter)

            //subcategory...
            var itemSubCategories: MutableList<String> = ArrayList()
            //add all on top....
            itemSubCategories.add(
                0,
                context.getString(R.string.all)
            )
            // Kept in a var because a category change swaps in a new adapter; the all branch later
            // notifies whichever adapter is current.
            var subCtegoryAdapter = ArrayAdapter(
                context,
                android.R.layout.simple_list_item_1,
                itemSubCategories
            )
            dialogBinding.spinnerSubCategory.setAdapter(subCtegoryAdapter)

            //listeners...
            dialogBinding.spinnerCategory.onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The guard skips re-selecting the same category, which also makes the
                    // spinner's initial selection of position 0 (all, already the default) a
                    // no-op.
                    if (selectedCategory != itemCategories[position]) {
                        selectedCategory = itemCategories[position]

                        //selected category is all then return...
                        if (selectedCategory == context.getString(R.string.all)) {
                            // Choosing all resets the subcategory to all and shrinks the current
                            // list in place to that single entry; notifying the current adapter is
                            // enough because the list object itself is unchanged.
                            selectedSubCategory =
                                context.getString(R.string.all)
                            itemSubCategories.clear()
                            itemSubCategories.add(
                                0,
                                context.getString(R.string.all)
                            )
                            subCtegoryAdapter.notifyDataSetChanged()
                            return
                        }

                        //load subcategory...
                        itemSubCategories =
                            dh.getItemCategoryByName(selectedCategory) as ArrayList<String>
                        // The list from getItemCategoryByName replaces the captured var, so the
                        // subcategory listener reads the new list; all is prepended so position 0
                        // still stands for every subcategory. The returned list must be an
                        // ArrayList for the cast above.
                        itemSubCategories.add(
                            0,
                            context.getString(R.string.all)
                        )
                        // A new adapter is needed here because the old one still wraps the
                        // previous list object.
                        subCtegoryAdapter = ArrayAdapter(
                            context,
                            android.R.layout.simple_list_item_1,
                            itemSubCategories
                        )
                        dialogBinding.spinnerSubCategory.setAdapter(subCtegoryAdapter)
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
            dialogBinding.spinnerSubCategory.onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Reads the current itemSubCategories, which the category listener may have
                    // replaced; positions match because the current adapter was built from that
                    // same list.
                    if (itemSubCategories.isNotEmpty()) {
                        selectedSubCategory = itemSubCategories[position]
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

            //button...
            dialogBinding.btnCancel.setOnClickListener { dialog?.dismiss() }

            //display button click...
            dialogBinding.btnDisplay.setOnClickListener {
                // Closes first, then reports the same array the builder's positive button would.
                dialog?.dismiss()
                callback.display(arrayOf(selectedCategory, selectedSubCategory))

            }
            dialog?.show()
        }

        /**
         * Non-cancelable; the close image is the only way out. Validation is local first, blank
         * and then BKConstants.checkForValidGSTIN, and only a well-formed number is sent to the
         * server.
         */
        fun validateGSTINDialog(context: Activity?) {
            val binding = DialogValidateGstinBinding.inflate(context!!.layoutInflater)
            val builder = AlertDialog.Builder(context)
            builder.setView(binding.root)
            val dialog: Dialog? = builder.create()
            dialog?.setCancelable(false)
            binding.imgClose.setOnClickListener {
                dialog?.dismiss()
            }
            binding.btnValidateGstIn.setOnClickListener {
                // Trimmed before both checks, so surrounding spaces never count as input; the
                // previous error is cleared so a corrected entry no longer shows it.
                val gstIn = binding.etGstin.text.toString().trim()
                binding.tilGstin.error = null
                if (gstIn.isBlank()) {
                    binding.tilGstin.error = context.getString(R.string.empty_gstin_msg)
                    return@setOnClickListener
                }
                if (BKConstants.checkForValidGSTIN(gstIn)) {
                    val loginEmail = BKConstants.getLoginOrAuthorizedEmail(context)
                    NewUserEvent.trackEventForAll(
                        context,
                        "DashboardMenuValidateGSTIN",
                        null
                    )
                    binding.tvGstInfo.text = ""
                    // The button is hidden and the progress bar shown for the duration of the
                    // request; GstInValidationApiCallback is given the binding, so any later
                    // change to these views belongs there.
                    binding.btnValidateGstIn.visibility = View.GONE
                    binding.progressBar.visibility = View.VISIBLE
                    // Request body built with Gson: gstin is the trimmed input, force is always
                    // true, and bk_username is the login or authorized email from BKConstants.
                    val requestJsonObject = JsonObject()
                    requestJsonObject.addProperty("gstin", gstIn)
                    requestJsonObject.addProperty("force", true)
                    requestJsonObject.addProperty("bk_username", loginEmail)
                    BKOnlineApi.getGstInValidationDetails(context,requestJsonObject,false,GstInValidationApiCallback(binding))

                } else {
                    binding.tilGstin.error = context.getString(R.string.invalid_gstin)
                }
            }

            dialog?.show()

        }



        /**
         * Non-cancelable single OK that always reports yes, for notices the caller must react to.
         */
        fun showDialog(activity: Activity, title: String, message: String, callback: DialogCallback) {
            AlertDialog.Builder(activity).setCancelable(false).setTitle(title).setMessage(message)
                .setPositiveButton(
                    activity.getString(R.string.ok)
                ) { _, _ -> callback.yes() }.show()
        }

        /**
         * Cancelable Yes/No; only Yes reaches the callback, so No, back and an outside touch look
         * the same to the caller.
         */
        fun showDialogWithCallback(activity: Activity, title: String, message: String, callback: DialogCallback) {
            AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(
                activity.getString(R.string.yes)
            ) { _, _ -> callback.yes() }
                .setNegativeButton(activity.getString(R.string.no)) { dialog, _ ->
                    dialog?.dismiss()
                }.show()
        }
        /**
         * Same as the overload above but with caller-supplied button texts.
         */
        fun showDialogWithCallback(activity: Activity, title: String, message: String,positiveButtonTxt:String,negativeBtnText:String, callback: DialogCallback) {
            AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(
                positiveButtonTxt
            ) { _, _ -> callback.yes() }
                .setNegativeButton(negativeBtnText) { dialog, _ ->
                    dialog?.dismiss()
                }.show()
        }
        /**
         * Like the custom-text overload but non-cancelable, so the user must press one of the two
         * buttons; still only the positive one calls back.
         */
        fun showDialogWithCallback2(activity: Activity, title: String, message: String, positiveButtonTxt:String, negativeBtnText:String, callback: DialogCallback) {
            AlertDialog.Builder(activity).setTitle(title).setCancelable(false).setMessage(message).setPositiveButton(
                positiveButtonTxt
            ) { _, _ -> callback.yes() }
                .setNegativeButton(negativeBtnText) { dialog, _ ->
                    dialog?.dismiss()
                }.show()
        }
        /**
         * Non-cancelable and reports both answers, yes or No, for callers that must act on a
         * refusal.
         */
        fun showDialogWithCallbackYesNo(activity: Activity, title: String, message: String, positiveButtonTxt:String, negativeBtnText:String, callback: DialogCallbackWithYesNo) {
            AlertDialog.Builder(activity).setTitle(title).setCancelable(false).setMessage(message).setPositiveButton(
                positiveButtonTxt
            ) { _, _ -> callback.yes() }
                .setNegativeButton(negativeBtnText) { _, _ -> callback.No() }.show()
        }

        /**
         * Fills five text views from a JSON object stored under contact_details_pref, hiding each
         * view whose field is missing or blank. The stored string must be valid JSON, because
         * JSONObject throws JSONException otherwise and nothing here catches it.
         */
        fun partnerDetailsDialog(context: Activity?) {

            val inflater = context?.layoutInflater
            val dialogView = inflater?.inflate(R.layout.dialog_partner_details, null)
            val companyName: TextView? = dialogView?.findViewById(R.id.partnercompanyname)
            val name: TextView? = dialogView?.findViewById(R.id.partnername)
            val email: TextView? = dialogView?.findViewById(R.id.partneremail)
            val phone: TextView? = dialogView?.findViewById(R.id.partnerphone)
            val address: TextView? = dialogView?.findViewById(R.id.partneraddress)

            val contactDetails = Singleton.getSharedPreferences(context).getString("contact_details_pref", "{}")
            if (contactDetails != null) {
                val contactDetailsJsonObject = JSONObject(contactDetails)

                setValue(contactDetailsJsonObject, "partnercompanyname", companyName)
                setValue(contactDetailsJsonObject, "partnername", name)
                setValue(contactDetailsJsonObject, "partneremail", email)
                setValue(contactDetailsJsonObject, "partnerphone", phone)
                setValue(contactDetailsJsonObject, "partneraddress", address)

                //email and phone code click listener
                phone?.setOnClickListener {
                    // ACTION_DIAL only fills the dialer with the shown number; the user still
                    // places the call.
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = "tel:${phone.text.toString().trim()}".toUri()
                    context?.startActivity(intent)
                }

                email?.setOnClickListener {
                    // The address is the view's trimmed text; ACTION_SENDTO with a bare mailto:
                    // URI limits the handlers to email apps, with an empty subject and the body
                    // Hi.
                    val addresses = arrayOf(email.text.trim().toString())
                    val intent = Intent(Intent.ACTION_SENDTO)
                    intent.data = "mailto:".toUri()
                    intent.putExtra(Intent.EXTRA_EMAIL, addresses)
                    intent.putExtra(Intent.EXTRA_SUBJECT, "")
                    intent.putExtra(Intent.EXTRA_TEXT, "Hi")
                    context?.startActivity(intent)
                }
            }

            val builder = AlertDialog.Builder(context)
            builder.setView(dialogView)

            val dialog = builder.create()
            dialog?.show()

        }
        /**
         * Hides tv when the key is missing or its value is blank; otherwise shows the value. A
         * null tv is tolerated by the safe calls.
         */
        @Throws(JSONException::class)
        fun setValue(jsonObject: JSONObject, key: String, tv: TextView?) {
            var value: String? = null
            if (jsonObject.has(key)) {
                value = jsonObject.getString(key)
            }
            if (value.isNullOrBlank()) {
                tv?.visibility = View.GONE
            } else {
                tv?.text = value
            }
        }
        /**
         * Returns true only when minimumVersion is strictly newer than currentVersion, compared
         * number by number after splitting on dots. The shorter version is padded with zeros.
         * Example: 2.10 against 2.9 compares 2 with 2, then 10 with 9, so true; 1.2 against 1.2.0
         * pads to 1.2.0 and returns false because they are equal.
         */
        fun compareVersions(minimumVersion: String, currentVersion: String): Boolean {
            return try {
                val minParts = minimumVersion.split(".")
                val currParts = currentVersion.split(".")

                val maxLength = max(minParts.size, currParts.size)

                for (i in 0 until maxLength) {
                    // A part that is not a plain integer, such as 3b, fails toIntOrNull and counts
                    // as 0.
                    val minPart = if (i < minParts.size) minParts[i].toIntOrNull() ?: 0 else 0
                    val currPart = if (i < currParts.size) currParts[i].toIntOrNull() ?: 0 else 0

                    if (minPart != currPart) {
                        return minPart > currPart
                    }
                }
                false
            } catch (e: Exception) {
                // Any exception is logged and treated as not newer, so this comparison then
                // triggers neither the block nor the update prompt.
                e.printStackTrace()
                false
            }
        }
        /**
         * Reads four optional keys from the version JSON and compares the installed version with
         * minimum_version and latest_version. If the app is neither below the minimum nor behind
         * the latest, the callback runs at once and no dialog appears. Below the minimum the
         * dialog has no close icon and cannot be cancelled, leaving only the store link; otherwise
         * closing continues to proceedToNextScreen.
         */
        fun appUpdateDialog(context: Activity, versionDetails: JSONObject, callback:AppUpdateDialogCallback) {
            val newVersion =getStringFromJson(versionDetails, "latest_version")
            val whatsNew=getStringFromJson(versionDetails, "whats_new")
            val minimumVersion=getStringFromJson(versionDetails, "minimum_version")
            val minimumVersionMessage=getStringFromJson(versionDetails, "minimum_version_message")

            val currentVersion=BKConstants.getVersionName(context)
            // Blocked means the installed version is older than minimum_version, e.g. minimum 3.1
            // and installed 3.0.9 give true.
            val isBlocked = !minimumVersion.isNullOrBlank() && currentVersion!!.isNotEmpty() && compareVersions(minimumVersion, currentVersion)
            // An update is available when latest_version is newer than the installed one; both
            // flags can be true together.
            val isUpdateAvailable = !newVersion.isNullOrBlank() && currentVersion!!.isNotEmpty() && compareVersions(newVersion, currentVersion)

            if (!isBlocked && !isUpdateAvailable){
                callback.proceedToNextScreen()
                return
            }

            val builder = AlertDialog.Builder(context)

            var dialog: AlertDialog? = null
            val dialogBinding = DialogAppUpdateBinding.inflate(context.layoutInflater)

            //version name
            if (!newVersion.isNullOrBlank()) {
                dialogBinding.tvNewVersionName.text = context.getString(R.string.latest_version_availability, newVersion)
            }
            //set theme...
            dialogBinding.btDownloadNow.backgroundTintList = ColorStateList.valueOf(BKConstants.getColorCode(context))

            //close image button
            if (isBlocked) {
                // Hiding the close icon, together with setCancelable(false) below, is what keeps a
                // blocked user in this dialog.
                dialogBinding.imgViewClose.visibility = View.GONE
            }

            if (isBlocked && !minimumVersionMessage.isNullOrBlank()) {
                dialogBinding.tvMinimumVersionMessage.visibility = View.VISIBLE
                dialogBinding.viewMinimumMessage.visibility = View.VISIBLE
                // FROM_HTML_MODE_COMPACT exists only from API 24; older releases use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    dialogBinding.tvMinimumVersionMessage.text = Html.fromHtml(minimumVersionMessage, Html.FROM_HTML_MODE_COMPACT)
                } else {
                    dialogBinding.tvMinimumVersionMessage.text = Html.fromHtml(minimumVersionMessage)
                }
            }

            //whats new
            if (isUpdateAvailable && !whatsNew.isNullOrBlank()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    dialogBinding.tvWhatsNew.text = Html.fromHtml(whatsNew, Html.FROM_HTML_MODE_COMPACT)
                } else {
                    dialogBinding.tvWhatsNew.text = Html.fromHtml(whatsNew)
                }
            }

            //download now button click...
            dialogBinding.btDownloadNow.setOnClickListener {
                // Opens the store listing through the market: scheme; the dialog stays open, so a
                // blocked user returning to the app still sees it.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("market://details?id=com.zalvimex")
                context.startActivity(intent)
            }

            // Only reachable when not blocked, since the icon is hidden otherwise.
            dialogBinding.imgViewClose.setOnClickListener {
                dialog?.dismiss()
                callback.proceedToNextScreen()
            }

            builder.setView(dialogBinding.root)
            // Assigned after the listeners above were attached; they read dialog only when
            // clicked, by which time it is set.
            dialog=builder.create()
            dialog?.setCancelable(false)
            dialog?.show()
        }

        /**
         * Returns null for a missing key instead of letting getString throw, so absent fields
         * simply switch off the related parts of the update dialog.
         */
        fun getStringFromJson(jsonObject: JSONObject, key: String): String? {
            return if (jsonObject.has(key)) {
                jsonObject.getString(key)
            } else {
                null
            }
        }

        /**
         * Cancelable OK-only notice with no callback.
         */
        fun showDialog(activity: Activity, title: String, message: String) {
            AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(
                activity.getString(R.string.ok)
            ) { dialog, _ ->
                dialog?.dismiss()
            }.show()
        }
        /**
         * Non-cancelable, so OK always applies the change: it stores the theme style and name for
         * the plan and then switches the launcher alias. 1 gives CustomActionBarTheme29 named
         * Diamond, 2 gives CustomActionBarTheme26 named Gold, any other value the default
         * CustomActionBarTheme named Color 1.
         */
        fun showDialogToChangeAppIcon(activity: Activity, title: String, message: String,playType:Int) {
            AlertDialog.Builder(activity).setTitle(title).setCancelable(false).setMessage(message).setPositiveButton(
                activity.getString(R.string.ok)
            ) { _, _ ->

                when (playType) {
                    1 -> {
                        val editor = Singleton.getSharedPreferences(activity).edit()
                        editor.putInt("theme",R.style.CustomActionBarTheme29)
                        editor.putString("theme_name","Diamond")
                        editor.apply()
                    }
                    2 -> {
                        val editor = Singleton.getSharedPreferences(activity).edit()
                        editor.putInt("theme",R.style.CustomActionBarTheme26)
                        editor.putString("theme_name","Gold")
                        editor.apply()
                    }
                    else -> {
                        val editor = Singleton.getSharedPreferences(activity).edit()
                        editor.putInt("theme",R.style.CustomActionBarTheme)
                        editor.putString("theme_name","Color 1")
                        editor.apply()
                    }
                }
                // Change the icon dynamically
                changeIcon(activity, playType)
            }.show()
        }

        /**
         * Disables SplashScreen and both aliases first, then enables the one for the plan: 1 the
         * Diamond alias, 2 SplashScreenAlias, 3 SplashScreen. DONT_KILL_APP keeps the running
         * process alive while the package manager applies each change.
         */
        private fun changeIcon(activity: Activity,plan:Int) {
            val pm = activity.packageManager
            // Disable all aliases first
            pm.setComponentEnabledSetting(
                ComponentName(activity, SplashScreen::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
            pm.setComponentEnabledSetting(
                ComponentName(activity, SplashScreenAlias::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
            pm.setComponentEnabledSetting(
                ComponentName(activity, SplashScreenDiamondAlias::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
            // Enable only the selected alias
            when (plan) {
                1 -> pm.setComponentEnabledSetting(
                    ComponentName(activity, SplashScreenDiamondAlias::class.java),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
                )

                2 -> pm.setComponentEnabledSetting(
                    ComponentName(activity, SplashScreenAlias::class.java),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
                )

                3 -> pm.setComponentEnabledSetting(
                    ComponentName(activity, SplashScreen::class.java),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
                )
            }
        }
        /**
         * The fifteen colours offered on the gold plan; each ColorsTable pairs a drawable with its
         * display name.
         */
        fun getColorListForGold(): List<ColorsTable> {
            val colorsList= listOf(
                ColorsTable(R.drawable.ic_color_change1,"Color 1",),
                ColorsTable(R.drawable.ic_color_change2,"Color 2"),
                ColorsTable(R.drawable.ic_color_change3,"Color 3"),
                ColorsTable(R.drawable.ic_color_change4,"Dark Yellow"),
                ColorsTable(R.drawable.ic_color_change5,"Blue"),
                ColorsTable(R.drawable.ic_color_change6,"Lite Blue"),
                ColorsTable(R.drawable.ic_color_change7,"Green"),
                ColorsTable(R.drawable.ic_color_change8,"Orange"),
                ColorsTable(R.drawable.ic_color_change9,"Yellow"),
                ColorsTable(R.drawable.ic_color_change10,"Purple"),
                ColorsTable(R.drawable.ic_color_change11,"Brown"),
                ColorsTable(R.drawable.ic_color_change12,"Red"),
                ColorsTable(R.drawable.ic_color_change13,"Olive"),
                ColorsTable(R.drawable.ic_color_change14,"Maroon"),
                ColorsTable(R.drawable.ic_color_change15,"Charcoal"),
            )
            return colorsList
        }
        /**
         * The gold fifteen in the same order followed by fifteen more, thirty in all, so each
         * shared colour keeps the same index in both lists.
         */
        fun getColorListForDiamond(): List<ColorsTable> {
            val colorsList= listOf(
                ColorsTable(R.drawable.ic_color_change1,"Color 1",),
                ColorsTable(R.drawable.ic_color_change2,"Color 2"),
                ColorsTable(R.drawable.ic_color_change3,"Color 3"),
                ColorsTable(R.drawable.ic_color_change4,"Dark Yellow"),
                ColorsTable(R.drawable.ic_color_change5,"Blue"),
                ColorsTable(R.drawable.ic_color_change6,"Lite Blue"),
                ColorsTable(R.drawable.ic_color_change7,"Green"),
                ColorsTable(R.drawable.ic_color_change8,"Orange"),
                ColorsTable(R.drawable.ic_color_change9,"Yellow"),
                ColorsTable(R.drawable.ic_color_change10,"Purple"),
                ColorsTable(R.drawable.ic_color_change11,"Brown"),
                ColorsTable(R.drawable.ic_color_change12,"Red"),
                ColorsTable(R.drawable.ic_color_change13,"Olive"),
                ColorsTable(R.drawable.ic_color_change14,"Maroon"),
                ColorsTable(R.drawable.ic_color_change15,"Charcoal"),

                ColorsTable(R.drawable.ic_color_change16,"Bronze"),
                ColorsTable(R.drawable.ic_color_change17,"Tan"),
                ColorsTable(R.drawable.ic_color_change18,"Teal"),
                ColorsTable(R.drawable.ic_color_change19,"Mustard"),
                ColorsTable(R.drawable.ic_color_change20,"Navy Blue"),
                ColorsTable(R.drawable.ic_color_change21,"Coral"),
                ColorsTable(R.drawable.ic_color_change22,"Burgundy"),
                ColorsTable(R.drawable.ic_color_change23,"Lavender"),
                ColorsTable(R.drawable.ic_color_change24,"Mauve"),
                ColorsTable(R.drawable.ic_color_change25,"Rust"),
                ColorsTable(R.drawable.ic_color_change26,"Gold"),
                ColorsTable(R.drawable.ic_color_change27,"Pink"),
                ColorsTable(R.drawable.ic_color_change28,"OrangeRed"),
                ColorsTable(R.drawable.ic_color_change29,"Diamond"),
                ColorsTable(R.drawable.ic_color_change30,"SeaGreen")
            )
            return colorsList
        }
        /**
         * The basic five, which are also the first five of the gold and diamond lists.
         */
        fun getColorList(): List<ColorsTable> {
            return listOf(
                ColorsTable(R.drawable.ic_color_change1,"Color 1",),
                ColorsTable(R.drawable.ic_color_change2,"Color 2"),
                ColorsTable(R.drawable.ic_color_change3,"Color 3"),
                ColorsTable(R.drawable.ic_color_change4,"Dark Yellow"),
                ColorsTable(R.drawable.ic_color_change5,"Blue"),


            )
        }
        /**
         * Shows colour swatches in a three-column grid. With isFromGold false the basic five are
         * always used; with true the plan decides, diamond taking precedence over gold and neither
         * giving the basic five. The dialog is shown before the list is attached, which works
         * because the views come from dialogView, inflated beforehand.
         */
        fun displayColorDialog(activity: Activity, isFromGold: Boolean) {
            val dialogView = LayoutInflater.from(activity).inflate(R.layout.change_color_dialog, null)
            val builder = AlertDialog.Builder(activity)
                .setView(dialogView).setCancelable(true)
            val alertDialog = builder.create()
            alertDialog.show()

            val colorsRecyclerView = dialogView.findViewById<View>(R.id.colorsRecyclerView) as RecyclerView
            val layoutManager: RecyclerView.LayoutManager = GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)
            colorsRecyclerView.setHasFixedSize(true)
            colorsRecyclerView.layoutManager = layoutManager
            // Initialize the color list
            var colorsList= listOf<ColorsTable>()
            val isGoldPlan = Singleton.isGoldPlan(activity)
            val isDiamondPlan = Singleton.isDiamondPlan(activity)
            colorsList = if (isFromGold) {
                if (isDiamondPlan) {
                    getColorListForDiamond()
                } else if (isGoldPlan) {
                    getColorListForGold()
                } else {
                    getColorList()
                }
            } else {
                getColorList()
            }
            // Set up the adapter and click listener
            val colorsAdapter = ColorsAdapter(activity,colorsList)
            colorsRecyclerView.adapter = colorsAdapter
            // Picks go to ColorClickListener; nothing in this method dismisses the dialog, so
            // closing is left to that listener or the user.
            colorsAdapter.setOnClickListener(ColorClickListener(activity))
        }


        /**
         * Lets the user tick customers and hands their phone numbers to openSendSMSDialog.
         * Selection is read from isSelected on the groupList items only when Next is pressed.
         */
        fun displayChooseCustomerDialog(activity: Activity, groupList: List<ChooseCustomerModel>) {
            val context=activity
            NewUserEvent.trackEventForAll(context,"BulkSms","Status","ContactListDialogOpen")
            val dialogView = LayoutInflater.from(activity).inflate(R.layout.choose_customer_dialog, null)
            val builder = AlertDialog.Builder(activity)
                .setView(dialogView).setCancelable(true)
            val alertDialog = builder.create()
            alertDialog.show()


            val custRecyclerView = dialogView.findViewById<View>(R.id.chooseCustRecyclerView) as RecyclerView
            val cancelButton = dialogView.findViewById<View>(R.id.btCancel) as Button
            val nextButton = dialogView.findViewById<View>(R.id.btNext) as Button
            val searchField = dialogView.findViewById<SearchView>(R.id.searchField)
            val selectedCount = dialogView.findViewById<TextView>(R.id.selectedCount)


            //theme...
            BKConstants.changeBackgroundColor(context,nextButton)

            custRecyclerView.setHasFixedSize(true)
            custRecyclerView.layoutManager = LinearLayoutManager(activity)
            val custAdapter =ChooseCustomerAdapter(activity,groupList)
            custRecyclerView.adapter = custAdapter

            // Search handling is delegated to ChooseCustomerQueryListener, which is given the full
            // groupList, the search view and the adapter.
            searchField.setOnQueryTextListener(ChooseCustomerQueryListener(groupList,searchField,custAdapter))

            cancelButton.setOnClickListener {
                alertDialog.dismiss()
            }


            nextButton.setOnClickListener {

                // Keeps ticked customers with a non-empty phone, e.g. three ticked with phones
                // 111, empty and 222 give [111, 222], joined below as 111;222.
                val tempNumberList=groupList.filter { it.isSelected }.filter { it.customerPhone.isNotEmpty() }.map { it.customerPhone }
                // Above 100 numbers the count is shown with a toast and the dialog stays open
                // without opening the SMS screen; the count label is hidden again once the total
                // is within the limit.
                if (tempNumberList.size>100){
                    selectedCount.visibility=View.VISIBLE
                    selectedCount.text="Selected: ${tempNumberList.size}"
                    Toast.makeText(activity,"Only first 100 items were selected",Toast.LENGTH_SHORT).show()
                }else{
                    selectedCount.visibility=View.GONE
                    val phoneNo=tempNumberList.joinToString(";")
                    // An empty join means no ticked customer had a phone, so the dialog stays open
                    // with a prompt.
                    if (phoneNo.isNotEmpty()){
                        openSendSMSDialog(activity,phoneNo)
                        alertDialog.dismiss()
                    }else{
                        Toast.makeText(activity,"Select phone no...",Toast.LENGTH_SHORT).show()
                    }
                }
            }

        }


        /**
         * formatedNo is a semicolon-separated number list such as 111;222. Send opens the device
         * SMS app through an smsto: URI carrying that list, with the typed text in the sms_body
         * extra; the message is composed there, not sent from here.
         */
        fun openSendSMSDialog(activity: Activity, formatedNo: String) {
                val context=activity
                NewUserEvent.trackEventForAll(context,"BulkSms","Status","SendSMSDialogOpen")
                val dialogView = LayoutInflater.from(activity).inflate(R.layout.send_sms_dialog, null)
                val builder = AlertDialog.Builder(activity)
                    .setView(dialogView).setCancelable(true)
                val alertDialog = builder.create()
                alertDialog.show()

            val cancelButton = dialogView.findViewById<View>(R.id.btCancel) as Button
            val sendSMs = dialogView.findViewById<View>(R.id.btSend) as Button
            val smsTextBox = dialogView.findViewById<View>(R.id.etMessageBox) as EditText

            BKConstants.changeBackgroundColor(context,sendSMs)

            cancelButton.setOnClickListener {
                alertDialog.dismiss()
            }


            sendSMs.setOnClickListener {
                NewUserEvent.trackEventForAll(activity,"BulkSms","Status","SendSMSClicked")
                val msgText = smsTextBox.text.toString()


                val uri = "smsto:$formatedNo".toUri()
                val intent = Intent(Intent.ACTION_SENDTO, uri)

                intent.putExtra("sms_body", msgText)

                activity.startActivity(intent)
                alertDialog.dismiss()
            }

        }

        /**
         * Chooses the stock valuation method and a same-day priority flag in the default shared
         * preferences: invValuationPref holds AVCO, AVCO_INWARD_QTY, FIFO, FIFO_OLD or WAVG (AVCO
         * when unset), and priorityToInwardSupplyInvMethodPref defaults to true. savedValuation
         * tracks the radio choice and is written only on Save; Cancel, back and outside touch
         * discard it.
         */
        fun displayInventoryValuationDialog(activity: Activity) {
            val context=activity
            val dialogView = LayoutInflater.from(context).inflate(R.layout.inventory_valuation_dialog, null)
            val builder = AlertDialog.Builder(context)
                .setView(dialogView).setCancelable(true)
            val alertDialog = builder.create()
            alertDialog.show()


            val radioGroupMain = dialogView.findViewById<View>(R.id.radioGroupMain) as RadioGroup
            val radioButtonAVCO = dialogView.findViewById<View>(R.id.radioButtonAVCO) as RadioButton
            val radioButtonFIFO = dialogView.findViewById<View>(R.id.radioButtonFIFO) as RadioButton
            val radioButtonWAVG = dialogView.findViewById<View>(R.id.radioButtonWAVG) as RadioButton
            val radioButtonInw = dialogView.findViewById<View>(R.id.radioButtonAVCO_INWARD_QTY) as RadioButton
            val radioButtonFIFOOld = dialogView.findViewById<View>(R.id.radioButtonFIFO_OldMethod) as RadioButton
            val firstSelectionText = dialogView.findViewById<View>(R.id.tvFirstSelection) as TextView
            val secondSelectionText = dialogView.findViewById<View>(R.id.tvSecondSelection) as TextView
            val checkBoxInv = dialogView.findViewById<View>(R.id.checkBoxInv) as CheckBox
            val tvCheckBox= dialogView.findViewById<View>(R.id.tvCheckBox) as TextView
            val cancelButton = dialogView.findViewById<View>(R.id.btCancel) as Button
            val doneButton = dialogView.findViewById<View>(R.id.btSave) as Button

            val preferences= PreferenceManager.getDefaultSharedPreferences(context)
            var savedValuation = preferences.getString("invValuationPref", "AVCO")
            val savedPriority= preferences.getBoolean("priorityToInwardSupplyInvMethodPref",true)
            checkBoxInv.isChecked= savedPriority
            // The saved choice is applied before the group listener is attached, so checking a
            // button here does not run that listener, which is why the help texts are also set
            // here. An unknown stored value checks nothing and is saved back unchanged unless the
            // user picks another.
            if (savedValuation!=null){
                when (savedValuation) {
                    "AVCO_INWARD_QTY" -> {
                        checkBoxInv.visibility = View.GONE
                        radioButtonInw.isChecked = true
                        firstSelectionText.text =
                            "The AVCO (Average cost) Based on Inward Qty is similar to AVCO but it considers sales return as purchase while calculating cost."
                        secondSelectionText.text =
                            "(Total Purchase + Total Sales Return)/(purchase amount + sales return amount)"
                        secondSelectionText.visibility = View.VISIBLE
                    }

                    "FIFO_OLD" -> {
                        checkBoxInv.visibility = View.GONE
                        radioButtonFIFOOld.isChecked = true
                        firstSelectionText.text =
                            ""
                        secondSelectionText.text =
                            ""
                        secondSelectionText.visibility = View.GONE
                    }

                    "AVCO" -> {

                        radioButtonAVCO.isChecked = true
                        checkBoxInv.visibility = View.GONE
                        firstSelectionText.text =
                            "The Average Method (AVCO) is widely used and simple to calculate"
                        secondSelectionText.text =
                            "(Total Purchase-purchase return)/(purchase amount-purchase return amount)"
                        secondSelectionText.visibility = View.VISIBLE
                    }

                    "FIFO" -> {
                        checkBoxInv.visibility = View.GONE
                        radioButtonFIFO.isChecked = true
                        firstSelectionText.text =
                            "The First-in First-out (FIFO) works on the assumption that the sale or usage of goods follows the same order in which they are bought."
                        secondSelectionText.visibility = View.GONE
                    }

                    "WAVG" -> {

                        // The priority checkbox applies only to WAVG, so only this branch shows
                        // it.
                        checkBoxInv.visibility = View.VISIBLE
                        radioButtonWAVG.isChecked = true
                        firstSelectionText.text =
                            "The Weighted Average (WAVG) is similar to AVCO but it calculates avearge of only available quantity at the time of that particular sale"
                        secondSelectionText.visibility = View.GONE
                    }

                    else -> {

                    }
                }
            }
            cancelButton.setOnClickListener {
                alertDialog.dismiss()
            }

            // Only the explanation text follows the checkbox; its value is read straight from the
            // view on Save.
            checkBoxInv.setOnCheckedChangeListener { buttonView, isChecked ->
                    if(isChecked){
                        tvCheckBox.text="Priority is given to Inward supply for same day transaction in reports."
                    }else{
                        tvCheckBox.text="Report is generated as per voucher creation sequence for the same day transactions."

                    }
            }

            // Each branch updates the help text, shows the checkbox and its label only for WAVG,
            // and records the matching key string in savedValuation.
            radioGroupMain.setOnCheckedChangeListener { group, checkedId ->

                val radioButton = dialogView.findViewById<RadioButton>(checkedId)

                when (radioButton) {
                    radioButtonAVCO -> {
                        checkBoxInv.visibility = View.GONE
                        tvCheckBox.visibility=View.GONE
                        firstSelectionText.text =
                            "The Average Method (AVCO) is widely used and simple to calculate"
                        secondSelectionText.text =
                            "(Total Purchase-purchase return)/(purchase amount-purchase return amount)"
                        secondSelectionText.visibility = View.VISIBLE
                        savedValuation = "AVCO"
                    }

                    radioButtonFIFO -> {
                        checkBoxInv.visibility = View.GONE
                        tvCheckBox.visibility=View.GONE
                        firstSelectionText.text =
                            "The First-in First-out (FIFO) works on the assumption that the sale or usage of goods follows the same order in which they are bought."
                        secondSelectionText.visibility = View.GONE
                        savedValuation = "FIFO"
                    }

                    radioButtonWAVG -> {
                        checkBoxInv.visibility = View.VISIBLE
                        tvCheckBox.visibility=View.VISIBLE
                        firstSelectionText.text =
                            "The Weighted Average (WAVG) is similar to AVCO but it calculates avearge of only available quantity at the time of that particular sale"
                        secondSelectionText.visibility = View.GONE
                        savedValuation = "WAVG"
                    }

                    radioButtonInw -> {
                        checkBoxInv.visibility = View.GONE
                        tvCheckBox.visibility=View.GONE
                        firstSelectionText.text =
                            "The AVCO (Average cost) Based on Inward Qty is similar to AVCO but it considers sales return as purchase while calculating cost."
                        secondSelectionText.text =
                            "(Total Purchase + Total Sales Return)/(purchase amount + sales return amount)"
                        secondSelectionText.visibility= View.VISIBLE
                        savedValuation = "AVCO_INWARD_QTY"
                    }

                    radioButtonFIFOOld -> {
                        checkBoxInv.visibility = View.GONE
                        tvCheckBox.visibility=View.GONE
                        firstSelectionText.text = ""
                        secondSelectionText.text = ""
                        secondSelectionText.visibility = View.GONE
                        savedValuation = "FIFO_OLD"
                    }
                }
            }


            // Logs the chosen key in the event bundle, then writes both preferences with apply,
            // which saves asynchronously, and closes the dialog at once.
            doneButton.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("inventoryValuationValue", savedValuation)
                NewUserEvent.trackEventForAll(activity,"inventoryValuationMethodClickedSave",bundle)

                val editor= PreferenceManager.getDefaultSharedPreferences(activity).edit()
                editor.putString("invValuationPref",savedValuation)
                editor.putBoolean("priorityToInwardSupplyInvMethodPref",checkBoxInv.isChecked)
                editor.apply()
                alertDialog.dismiss()
            }

        }

        /**
         * Calls deleteConfirmed only when the typed text equals trans_delete_password.label
         * exactly; the input is not trimmed, so case and spaces count. Blank input and a mismatch
         * each set an error on the field and keep the dialog open.
         */
        fun openInputPasswordDialog(context: Activity?, trans_delete_password: Settings2Model, passwordDeleteCallback: PasswordDeleteCallback) {

                val inflater = context?.layoutInflater
                val dialogView = inflater?.inflate(R.layout.dialog_input_password, null)
                val passwordEditText: EditText? = dialogView?.findViewById(R.id.etPassword)
                val cancelButton: Button? = dialogView?.findViewById(R.id.btnCancel)
                val continueButton: Button? = dialogView?.findViewById(R.id.btnContinue)

                val builder = AlertDialog.Builder(context)
                builder.setView(dialogView)

                //make dialog...
                val dialog = builder.create()
                dialog.show()
            cancelButton?.setOnClickListener { dialog.dismiss() }
            continueButton?.setOnClickListener {
                val password = passwordEditText?.text.toString()
                if (password.isBlank()) {
                    passwordEditText?.setError(context?.getString(R.string.mandatory_fields_missing))
                    return@setOnClickListener
                }
                val setPassword = trans_delete_password.label
                if (password == setPassword) {
                    dialog.dismiss()
                    passwordDeleteCallback.deleteConfirmed()
                } else {
                    passwordEditText?.error = context?.getString(R.string.incorrect_pass)
                }
            }

        }

        /**
         * Asks for the rate between the customer's currency and the company's, laid out as 1 $ =
         * [rate] € for the symbols $ and €. The later setCancelable(false) overrides the builder's
         * true, so Done with a valid rate is the only way out.
         */
        fun openExchangeRateDialog(
            activity: Activity,
            defaultRate: Double,
            customerCurrencySymbol: String,
            companySymbol: String,
            isMultiCurrencyEnabled: Settings2Model?,
            exchangeRateCallback: ExchangeRateCallback
        ) {
            val dialogView = LayoutInflater.from(activity).inflate(R.layout.exchange_rate_dialog, null)
            val builder = AlertDialog.Builder(activity)
                .setView(dialogView).setCancelable(true)
            val alertDialog = builder.create()
            alertDialog.setCancelable(false)
            alertDialog.show()

            val doneButton = dialogView.findViewById<View>(R.id.btDone) as Button
            val customerCurrencySymbolTV = dialogView.findViewById<View>(R.id.tvCustomerCurrencySymbol) as TextView
            val exchangeRateEditText = dialogView.findViewById<View>(R.id.etExchangeRate) as EditText
            val errorMsg = dialogView.findViewById<View>(R.id.tvExchangeErrorMsg) as TextView
            val companySymbolTV = dialogView.findViewById<View>(R.id.tvCompanyCurrencySymbol) as TextView


            //theme...
            BKConstants.changeBackgroundColor(activity,doneButton)


            customerCurrencySymbolTV.text = "1 $customerCurrencySymbol = "
            companySymbolTV.text = companySymbol
            // A zero default leaves the field empty instead of showing 0.0.
            if (defaultRate != 0.0) {
                exchangeRateEditText.setText(defaultRate.toString())
            }

            // With the multi-currency setting missing or its status not 1, the rate is fixed: an
            // empty field becomes 1, editing is disabled and the reason is shown, while a non-zero
            // default stays as given.
            if (isMultiCurrencyEnabled == null || isMultiCurrencyEnabled.status != 1) {
                if (exchangeRateEditText.text.toString().trim().isBlank()) {
                    exchangeRateEditText.setText("1")
                }
                exchangeRateEditText.isEnabled = false
                errorMsg.visibility = View.VISIBLE
                errorMsg.text = "You have disabled MultiCurrency in Company Settings"
            }

            BKConstants.changeBackgroundColor(activity,doneButton)

            doneButton.setOnClickListener {
                val exchangeRateString = exchangeRateEditText.text.toString().trim()
                // The text is parsed by BKConstants.convertStringToDouble; a result of zero or
                // below, e.g. 0 or -2.5, is rejected with a message and the dialog stays open.
                val exchangeRate = BKConstants.convertStringToDouble(exchangeRateString)
                if (exchangeRate <= 0.0) {
                    errorMsg.text = "Input valid exchange rate."
                    errorMsg.visibility = View.VISIBLE
                    return@setOnClickListener
                }
                exchangeRateCallback.getRate(exchangeRate)
                alertDialog.dismiss()
            }
        }


        /**
         * Positive-only callback; the cancel and negative paths of the helpers above never call
         * back.
         */
        interface DialogCallback {
            fun yes()
        }
        /**
         * The negative button of showDialogWithThreeOptions only dismisses, so there is no method
         * for it.
         */
        interface ThreeButtonDialogCallback {
            fun onPositive()
            fun onNeutral()
        }
        /**
         * Used by showDialogWithCallbackYesNo, which reports both buttons.
         */
        interface DialogCallbackWithYesNo {
            fun yes()
            fun No()
        }
        interface DuplicateVoucherNumberCallback {
            fun yes()
        }

        interface DeleteAllVoucherCallback {
            fun yes()
        }

        /**
         * display receives [category, subcategory], each either the chosen text or the all text.
         */
        interface SelectCategorySubCategoryCallback {
            fun display(data: Array<String>)
        }

        /**
         * Called when no update dialog is needed, or when the user closes a non-blocking one.
         */
        interface AppUpdateDialogCallback {
            fun proceedToNextScreen()
        }

        interface voucherDeletedCallback {
            fun goBack()
        }

        interface SyncRetryCallback {
            fun syncAgain()
            fun exit()
        }

        interface PasswordDeleteCallback {
            fun deleteConfirmed()
        }

        /**
         * Receives only rates greater than zero, as checked before the call.
         */
        interface ExchangeRateCallback {
            fun getRate(rate: Double)
        }

        /**
         * Same one-day rule as oneDayCheck under expiry_reminder_dialog_show_time, independent of
         * the other two gates.
         */
        fun oneDayCheckForExpiryReminder(context: Context): Boolean {
            val currentTime = System.currentTimeMillis() / 1000
            var lastShownTime = Singleton.getSharedPreferences(context)
                .getLong("expiry_reminder_dialog_show_time", 0)
            if (lastShownTime == 0L) {
                Singleton.getSharedPreferences(context).edit()
                    .putLong("expiry_reminder_dialog_show_time", currentTime).apply()
                lastShownTime = currentTime
            }
            return currentTime - lastShownTime > 86400
        }


        /**
         * Each failed check sets an error on its field and returns, leaving the dialog open. Only
         * when every check passes is the dialog dismissed and the trimmed email stored under
         * loginEmail in the app's shared preferences.
         */
        fun showLoginDialog(context: Context) {
            val builder = AlertDialog.Builder(context)
            val binding = DialogLoginBinding.inflate(LayoutInflater.from(context))
            builder.setView(binding.root)
            val dialog = builder.create()

            binding.loginButton.setOnClickListener {
                // Both fields are trimmed before any check, so leading or trailing spaces are
                // ignored in either.
                val email = binding.emailEditText.text.toString().trim()
                val password = binding.passwordEditText.text.toString().trim()
                if (email.isEmpty()) {
                    binding.emailEditText.error = "Email is required"
                    return@setOnClickListener
                }

                if (!BKConstants.isValidEmail(email)) {
                    binding.emailEditText.error = "Invalid email id"
                    return@setOnClickListener
                }
                if (password.isEmpty()) {
                    binding.passwordEditText.error = "Password is required"
                    return@setOnClickListener
                }
                if (password!="LOGIN_PASSWORD_PLACEHOLDER"){
                    binding.passwordEditText.error = "Invalid Password."
                    return@setOnClickListener
                }

                dialog.dismiss()
                Singleton.getSharedPreferences(context).edit()
                    .putString("loginEmail",email).apply()

            }

            dialog.show()
        }



        /**
         * Cancelable; positive and neutral go to the callback, while negative only closes.
         */
        fun showDialogWithThreeOptions(activity: Activity, title: String, message: String,positiveButtonTxt:String,negativeBtnText:String,neutralBtnText:String, callback:ThreeButtonDialogCallback) {
            AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(
                positiveButtonTxt
            ) { _, _ -> callback.onPositive() }
                .setNegativeButton(negativeBtnText) { dialog, _ ->
                    dialog?.dismiss()
                }
                .setNeutralButton(neutralBtnText) { _, _ ->
                    callback.onNeutral()
                }.show()
        }

        /**
         * The stored account_filter uses 1 for active, -1 for inactive and 0 for both, while the
         * list uses indexes 0, 1 and 2; the two when blocks translate between them. Any other
         * stored value shows as both. The choice is written only on OK, so Cancel keeps the old
         * value.
         */
        fun showAccountFilterDialog(context: Context) {
            val prefs = Singleton.getSharedPreferences(context)
            val savedFilter = prefs.getInt("account_filter", 0) // default include all
            val options = arrayOf<CharSequence>(context.getString(R.string.active),context.getString(R.string.inactive),context.getString(R.string.both))
            var selectedIndex = when (savedFilter) {
                1 -> 0
                -1 -> 1
                else -> 2
            }
            AlertDialog.Builder(context)
                .setTitle("Display Account")
                .setSingleChoiceItems(options, selectedIndex) { _, which ->
                    selectedIndex = which
                }
                .setPositiveButton(context.getString(R.string.ok)) { _, _ ->
                    val filterValue = when (selectedIndex) {
                        0 -> 1
                        1 -> -1
                        else -> 0
                    }
                    prefs.edit().putInt("account_filter", filterValue).apply()
                }
                .setNegativeButton(context.getString(R.string.cancel), null)
                .show()
        }

        /**
         * Upgrade closes the dialog and opens the payment screen for planType through BKConstants;
         * Cancel only closes.
         */
        fun showUpgradeDialog(context: Context, message: String, planType: Int) {
            val dialog = AlertDialog.Builder(context)
            dialog.setTitle("Upgrade Required")
            dialog.setMessage(message)
            dialog.setPositiveButton(context.getString(R.string.upgrade_plan)) { dialog, _ ->
                dialog.dismiss()
                BKConstants.openPaymentScreenByPlanType(context,planType)
            }
            dialog.setNegativeButton(context.getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            dialog.create().show()
        }

        /**
         * Tapping an item passes its text and index to onOptionSelected, and AlertDialog closes a
         * setItems list after the tap; Cancel closes without calling it. The title defaults to
         * Select Option.
         */
        fun showOptionsDialog(
            context: Context,
            title: String = "Select Option",
            options: Array<String>,
            onOptionSelected: (selected: String, index: Int) -> Unit
        ) {
            AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(options) { _, which ->
                    onOptionSelected(options[which], which)
                }
                .setNegativeButton("Cancel", null)
                .show()
        }


        /**
         * Each choice opens EnterVoucher with priceDiff set to true: indexes 0 and 3 pass the
         * v_type_pr string as voucher_type, indexes 1 and 2 pass v_type_sr. Cancel closes without
         * starting anything.
         */
        fun showPriceChangeDialog(activity: Context){
            val dialogItems= arrayOf<CharSequence>(
                "Customer Price Increase",
                "Customer Price Decrease",
                "Supplier Price Increase",
                "Supplier Price Decrease"
            )
            AlertDialog.Builder(activity)
                .setTitle("Price Difference")
                .setItems(dialogItems) { dialog, which ->
                    // Handle the click based on the selected index
                    when (which) {
                        0 -> {
                            val intent = Intent(activity, EnterVoucher::class.java)
                            intent.putExtra("voucher_type", activity.getString(R.string.v_type_pr))
                            intent.putExtra("priceDiff", true)
                            activity.startActivity(intent)
                            dialog.dismiss()
                        }
                        1 -> {
                            val intent = Intent(activity, EnterVoucher::class.java)
                            intent.putExtra("voucher_type", activity.getString(R.string.v_type_sr))
                            intent.putExtra("priceDiff", true)
                            activity.startActivity(intent)
                            dialog.dismiss()
                        }
                        2 -> {
                            val intent = Intent(activity, EnterVoucher::class.java)
                            intent.putExtra("voucher_type",  activity.getString(R.string.v_type_sr))
                            intent.putExtra("priceDiff", true)
                            activity.startActivity(intent)
                            dialog.dismiss()
                        }
                        3 -> {
                            val intent = Intent(activity, EnterVoucher::class.java)
                            intent.putExtra("voucher_type",  activity.getString(R.string.v_type_pr))
                            intent.putExtra("priceDiff", true)
                            activity.startActivity(intent)
                            dialog.dismiss()
                        }
                    }
                }
                .setNegativeButton("Cancel", null)
                .show()
        }

    }

    /**
     * Sits outside the companion object, so callers name it DialogUtils.StorageCallback;
     * chooseStorageTypeDialog calls exactly one of its methods per button press.
     */
    interface StorageCallback {
        fun appStorageSelected()
        fun externalStorageSelected()
    }
}
