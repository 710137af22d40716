/*
 * Serves barcode lookups to other apps through one content URI. Each query reads the database name
 * from shared preferences, makes sure dh is open on that database, and returns the DataHelper's
 * cursor for the barcode. dh and currentDatabaseName persist across queries, and shutdown closes
 * and clears the helper.
 */
package com.zalvimex.content_provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import com.zalvimex.DataHelper
import com.zalvimex.Singleton

class MyContentProvider : ContentProvider() {

    var dh: DataHelper? = null
    /**
     * Starts empty, but because dh starts null, the first query still opens a helper even when the
     * stored name is empty.
     */
    private var currentDatabaseName = ""

    private fun openDatabase(databaseName: String) {
        if (databaseName != currentDatabaseName) {
            // The old helper is closed but stays non-null, so the name check below, not the null
            // check, is what forces a new helper.
            dh?.close()
        }

        if (dh == null || databaseName != currentDatabaseName) {

            // The stored name is read again here, so the helper is built on the preference value
            // at this moment.
            val databaseNameFetched =
                Singleton.getSharedPreferences(context).getString("globalDatabaseName", "")
            dh = DataHelper(databaseNameFetched!!, context)
            currentDatabaseName = databaseNameFetched
            println("MyContentProvider data initialiaze")
        }
    }

    override fun onCreate(): Boolean {
        return true
    }

    /**
     * Only one query runs at a time, so one caller's close-and-replace of dh in openDatabase
     * cannot interleave with another query.
     */
    @Synchronized
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        val crs: Cursor?

        if (CONTENT_URI_GET_ITEM_BY_BARCODE != uri) {
            throw IllegalArgumentException("Unknown URI: $uri")
        }

        val databaseNameFetched =
            Singleton.getSharedPreferences(context).getString("globalDatabaseName", "")

        if (databaseNameFetched != null) openDatabase(databaseNameFetched)
        // The barcode is the first selection argument, and an empty string is looked up when none
        // is given. The result is null while dh is null.
        crs = dh?.getItemOnlyByBarcode(selectionArgs?.getOrNull(0) ?: "")
        // Registers the cursor to watch this URI for change notifications.
        crs?.setNotificationUri(context!!.contentResolver, uri)
        return crs
    }

    override fun getType(uri: Uri): String {
        throw IllegalArgumentException("Unknown URI: $uri")
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = TODO("Not yet implemented")

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = TODO("Not yet implemented")

    override fun update(
        uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?
    ): Int = TODO("Not yet implemented")

    override fun shutdown() {
        super.shutdown()
        dh?.close()
        dh = null
        println("MyContentProvider data shudowm")
    }

    companion object {

        /**
         * The only URI that query accepts; it is compared by equality with the caller's uri.
         */
        var CONTENT_URI_GET_ITEM_BY_BARCODE =
            Uri.parse("content://com.zalvimex.dataprovider/itembybarcode")
    }


}
