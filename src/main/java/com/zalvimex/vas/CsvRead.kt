/*
 * Reads a CSV asset on a background thread and hands the parsed rows to a CsvReadListener on the
 * main thread, with a progress dialog shown in the meantime. The constructor opens the asset and
 * builds the CSVReader on the calling thread, before execute. doInBackground reads every row and
 * closes the reader whatever happens. onPostExecute dismisses the dialog and then calls at most
 * one listener method; a null result, from a missing asset or a read error, goes to onFailure.
 */
package com.zalvimex.vas

import android.app.Activity
import android.app.ProgressDialog
import android.os.AsyncTask
import android.os.Build

import au.com.bytecode.opencsv.CSVReader

import com.zalvimex.R

import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class CsvRead(private val context: Activity, var csvReadListener: CsvReadListener, private val fileName: String) : AsyncTask<Void, Void, List<Array<String>>>() {

    private var inputStream: InputStream? = null
    private val reader: CSVReader
    var pd: ProgressDialog? = null

    interface CsvReadListener {
        fun readComplete(lines: List<Array<String>>?)
        fun onFailure()
    }

    /**
     * A failure to open the asset is only logged, so inputStream stays null and an empty stream is
     * wrapped in its place below.
     */
    init {
        try {
            inputStream = context.assets.open(fileName)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        reader = CSVReader(InputStreamReader(inputStream ?: ByteArrayInputStream(ByteArray(0))))
    }

    override fun doInBackground(vararg params: Void): List<Array<String>>? {
        return try {
            // The check uses inputStream rather than the reader. Otherwise the empty placeholder
            // stream would be reported as a successful read of zero rows.
            if (inputStream == null) null else reader.readAll()
        } catch (e: IOException) {
            e.printStackTrace(); null
        } finally {
            // The reader is closed after success or failure, so the same instance cannot read
            // again.
            try { reader.close() } catch (e: IOException) { e.printStackTrace() }
        }
    }

    override fun onPreExecute() {
        super.onPreExecute()
        // A dialog assigned to pd before execute is reused. Otherwise a non-cancelable,
        // indeterminate one is created, which the user cannot dismiss mid-read.
        if (pd == null) {
            pd = ProgressDialog(context)
            pd?.setMessage(context.getString(R.string.in_progress))
            pd?.setCancelable(false)
            pd?.isIndeterminate = true
        }

        pd?.show()
    }

    override fun onPostExecute(lines: List<Array<String>>?) {
        super.onPostExecute(lines)

        // isDestroyed exists only from API 17, so older devices check isFinishing alone. Returning
        // early skips both the dismiss and the listener, so a closed activity gets no callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (context.isDestroyed || context.isFinishing)
                return
        } else {
            if (context.isFinishing)
                return
        }


        pd?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }

        if (lines == null) {
            csvReadListener.onFailure()
        } else {
            csvReadListener.readComplete(lines)
        }
    }
}
