/*
 * Dumps every row of a named table into a JSON array, one object per row, keyed by column name.
 * Each row is walked column by column, and each SQLite storage type is mapped to a JSON value.
 * Every object then gets a per-row unique server id and the device id. The server ids come from
 * one timestamp read once and incremented per row.
 */
package com.zalvimex.bkweb

import android.content.Context
import android.database.Cursor

import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class SplitHelper {
    fun getTableJson(
        dh: DataHelper,
        context: Context,
        tableName: String
    ): JsonArray {

        val tableJsonArray = JsonArray()

        val cursor = dh.db.query(tableName, null, null, null, null, null, null)

        // An empty table skips the loop and returns an empty array.
        if (cursor.moveToFirst()) {

            // Read once and post-incremented per row, so rows get T, T+1, T+2 and so on; that
            // gives each row a different input to the id generator even within one second.
            var timeStamp = BKConstants.getUnixEpochTimeStamp()

            do {
                val uniqueServerId = BKConstants.newCompanyUniqueServerID(context, timeStamp++)
                val obj = JsonObject()

                for (colName in cursor.columnNames) {

                    val idx = cursor.getColumnIndexOrThrow(colName)

                    when (cursor.getType(idx)) {

                        // A NULL becomes an empty string, so in the JSON it looks the same as a
                        // stored empty text value.
                        Cursor.FIELD_TYPE_NULL -> obj.addProperty(colName, "")
                        // INTEGER values are read with getLong, so the full 64-bit range
                        // round-trips.
                        Cursor.FIELD_TYPE_INTEGER -> obj.addProperty(colName, cursor.getLong(idx))
                        Cursor.FIELD_TYPE_FLOAT -> obj.addProperty(colName, cursor.getDouble(idx))

                        Cursor.FIELD_TYPE_STRING ->
                            obj.addProperty(colName,cursor.getString(idx) )

                        Cursor.FIELD_TYPE_BLOB -> {
                            val blob = cursor.getBlob(idx)
                            // Kotlin's String(ByteArray) decodes the bytes as UTF-8; bytes that
                            // are not valid UTF-8 are replaced rather than kept.
                            obj.addProperty(colName, String(blob))
                        }
                    }
                }

                // Added after the columns, so a table column with the same name is overwritten by
                // the generated id.
                obj.addProperty("unique_server_id", uniqueServerId)
                obj.addProperty("device_id", BKConstants.DEVICE_IMEI(context))

                tableJsonArray.add(obj)

            } while (cursor.moveToNext())
        }

        cursor.close()
        return tableJsonArray
    }

}
