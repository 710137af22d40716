/*
 * Copies the app's current database file into a backup directory on a background thread while a
 * non-cancelable progress dialog is shown. When the copy succeeds and the backup type is "mail",
 * it opens a share chooser with the copy attached through a FileProvider and records the backup
 * time. The remaining helpers store and read timestamps in shared preferences, keyed by database
 * name plus a suffix, in seconds since the epoch. oneDayCheck compares the current time with the
 * dialog-open time saved by setLastBackupDialogOpenTime, and getBackupDateFormat turns stored
 * seconds into a readable date.
 */
package com.zalvimex.export

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast

import androidx.core.content.FileProvider

import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.Singleton

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ExportDatabaseFileTask {

    fun export(context: Activity, backupType: String) {
        CoroutineScope(Dispatchers.Main).launch {

            val progress = ProgressDialog(context)
            progress.setMessage(context.getString(R.string.exporting))
            progress.setCancelable(false)
            progress.show()

            // This is set inside the IO block and read after withContext returns, which suspends
            // until the copy finishes, so the check below sees the final value.
            var success = false

            withContext(Dispatchers.IO) {
                val dbName =
                    Singleton.getSharedPreferences(context)
                        .getString("globalDatabaseName", "") ?: ""

                val currentDB = context.getDatabasePath(dbName)
                val bkPath = File(BKConstants.getBKDirectoryPath(""))

                // mkdirs also creates any missing parent folders; its result is not checked, so a
                // failure shows up as an exception from createNewFile or the copy.
                if (!bkPath.exists()) {
                    bkPath.mkdirs()
                }

                // The backup name is the database file name plus a fixed suffix, so each database
                // always maps to the same backup path.
                val backupDB =
                    File(bkPath, currentDB.name + "_BookKeeper_Backup")

                try {
                    backupDB.createNewFile()
                    BKConstants.copyFile(currentDB, backupDB)
                    success = true
                } catch (e: Exception) {
                    Log.e("TAG", e.message, e)
                }
            }

            if (progress.isShowing) {
                progress.dismiss()
            }

            // A successful copy with any backupType other than "mail" shows nothing further.
            if (success) {

                val dirPath = File(BKConstants.getBKDirectoryPath(""))

                if (backupType == "mail") {
                    Toast.makeText(
                        context,
                        context.getString(R.string.backup_success_email),
                        Toast.LENGTH_SHORT
                    ).show()

                    val dbName =
                        Singleton.getSharedPreferences(context)
                            .getString("globalDatabaseName", "") ?: ""

                    // For a plain file name, getDatabasePath(dbName).name equals dbName, so this
                    // rebuilds the path of the file just written.
                    val file = File(dirPath, dbName + "_BookKeeper_Backup")

                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(
                            Intent.EXTRA_SUBJECT,
                            "Book Keeper backup - ${Singleton.getOpenCompanyPreferences(context).getCompanyName()}"
                        )
                        putExtra(
                            Intent.EXTRA_TEXT,
                            context.getString(R.string.attached_file_opens_direct)
                        )
                        // getUriForFile throws IllegalArgumentException if the file lies outside
                        // the paths configured for this provider authority.
                        putExtra(
                            Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(
                                context,
                                "com.zalvimex.provider",
                                file
                            )
                        )
                    }

                    context.startActivity(
                        Intent.createChooser(shareIntent, "Backup via")
                    )

                    // The time is recorded once the chooser is launched, whether or not the user
                    // actually sends the file.
                    setBackupTimeMillis(context, dbName)
                }

            } else {
                Toast.makeText(
                    context,
                    context.getString(R.string.backup_fail),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    // Times are stored in seconds since the epoch
    fun setBackupTimeMillis(context: Context, dbName: String) {
        // Dividing by 1000 drops the milliseconds, for example 1,700,000,000,123 becomes
        // 1,700,000,000.
        val timeMillis = System.currentTimeMillis() / 1000
        Singleton.getSharedPreferences(context)
            .edit()
            .putLong(dbName + "_backup_time_pref", timeMillis)
            .apply()
    }

    fun setLastBackupDialogOpenTime(context: Context, dbName: String) {
        val timeMillis = System.currentTimeMillis() / 1000
        Singleton.getSharedPreferences(context)
            .edit()
            .putLong(dbName + "_last_open_time_pref", timeMillis)
            .apply()
    }

    /**
     * This returns true only when more than 86,400 seconds have passed since the stored open time;
     * the first call for a database stores the current time and so returns false.
     */
    fun oneDayCheck(context: Context, dbName: String): Boolean {
        val currentTimeMillis = System.currentTimeMillis() / 1000
        var pref =
            Singleton.getSharedPreferences(context)
                .getLong(dbName + "_last_open_time_pref", 0L)

        if (pref == 0L) {
            Singleton.getSharedPreferences(context)
                .edit()
                .putLong(dbName + "_last_open_time_pref", currentTimeMillis)
                .apply()

            pref = currentTimeMillis
        }

        // For example, stored 1,000 and now 87,401 gives 86,401, which is true, while a gap of
        // exactly 86,400 is false.
        return (currentTimeMillis - pref) > 60 * 60 * 24
    }

    fun getBackupDateFormat(milliSeconds: Long): String {
        // Pairing hh with aa gives a 12-hour clock with AM/PM, and Locale.US keeps month names in
        // English.
        val formatter = SimpleDateFormat("dd MMM yyyy, hh:mm aa", Locale.US)
        val calendar = Calendar.getInstance()
        // The input is expected in seconds, matching the stored values, and is converted back to
        // milliseconds here.
        calendar.timeInMillis = milliSeconds * 1000
        return formatter.format(calendar.time)
    }
}
