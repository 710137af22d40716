/*
 * Keeps one plain-text log per company in the app's Log directory, named with the company key plus
 * .txt, and lets callers append to it, delete it and hand it to an email chooser. Every method
 * reaches the file through getLogDirectoryPath, which also creates the directory when it is
 * missing. Both send methods build the same ACTION_SEND intent with the file attached through
 * FileProvider, and the sync variant also puts the company key in the body. The two formatters
 * give US-locale timestamps for callers to put into log text.
 */
package com.zalvimex.log

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.content.FileProvider

import com.zalvimex.BKConstants
import com.zalvimex.Singleton

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class LogFile {
    companion object {

        fun deleteLogFile(context: Context){
            val logFile = getLogDirectoryPath("${Singleton.getCompanyKey(context)}.txt")
            if (logFile.exists()){
                logFile.delete()
            }
        }

        /**
         * Appends text exactly as given in the platform default charset, so callers add their own
         * newlines and timestamps. createNewFile sits outside the try, so its IOException
         * propagates as declared, while any failure during writing is caught and ignored.
         */
        @Throws(IOException::class)
        fun writeSyncLog(context: Context, text: String) {
            val log = getLogDirectoryPath("${Singleton.getCompanyKey(context)}.txt")
            if (!log.exists()) log.createNewFile()
            try {
                val out = FileOutputStream(log, true)
                val ot = OutputStreamWriter(out)
                ot.append(text)
                // The writer is closed before the stream so its buffered characters are flushed
                // into the file.
                ot.close()
                out.close()
            } catch (e: Exception) {
            }
        }

        // Intentionally a no-op.
        fun writeLog(
            context: Context?,
            event: String?,
            url: String?,
            method: String?,
            request: String?,
            response: String?,
            isSuccess: Boolean?
        ) {
        }
        fun sendToEmail(context: Context){
            val sL = getLogDirectoryPath("${Singleton.getCompanyKey(context)}.txt")
            val intent = android.content.Intent(Intent.ACTION_SEND)
            intent.data = Uri.parse("mailto:")
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf<String>("support@ledger-app.example"))
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, "BookKeeper Log File")

            // getUriForFile throws IllegalArgumentException if the provider's configured paths do
            // not cover the Log directory, and that happens before the try.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.zalvimex.provider",sL))
            try {
                // If no activity can handle the chooser, the exception is only printed and the
                // method returns normally.
                context.startActivity(Intent.createChooser(intent, "Sending email..."))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        fun sendSyncLogFileToEmail(context: Context){
            val sL = getLogDirectoryPath("${Singleton.getCompanyKey(context)}.txt")
            val intent = android.content.Intent(Intent.ACTION_SEND)
            intent.data = Uri.parse("mailto:")
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf<String>("support@ledger-app.example"))
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, "BookKeeper Log File")
            intent.putExtra(Intent.EXTRA_TEXT, "Company Key : " + Singleton.getCompanyKey(context))
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.zalvimex.provider",sL))
            try {
                context.startActivity(Intent.createChooser(intent, "Sending email..."))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        /**
         * Only the directory is created here, and a failed mkdirs is ignored. The returned File is
         * never created, so callers check exists() or create it themselves.
         */
        fun getLogDirectoryPath(fileName: String): File {
            var myDirectory = File(BKConstants.getBKDirectoryPath("Log"))
            if (!myDirectory.exists()) {
                myDirectory.mkdirs()
            }
            return File(myDirectory, fileName)
        }

        fun getDateTimeForLog(): String {
            // Produces day, abbreviated month, four-digit year and 24-hour time in the device time
            // zone. Locale.US keeps the month abbreviations in English whatever the device
            // language is.
            val dateFormat: SimpleDateFormat = SimpleDateFormat("dd MMM yyyy, HH:mm:ss", Locale.US)
            val date: Date = Calendar.getInstance().time
            return dateFormat.format(date)
        }

        fun getTimeForLog(): String {
            // The time-only counterpart uses the same 24-hour HH:mm:ss form and builds a new
            // formatter on each call, like getDateTimeForLog.
            val dateFormat: SimpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale.US)
            val date: Date = Calendar.getInstance().time
            return dateFormat.format(date)
        }
    }
}
