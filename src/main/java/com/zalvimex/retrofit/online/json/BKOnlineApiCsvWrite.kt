/*
 * Fetches the item list for a business type from the online API and caches it as a CSV file,
 * running both the read and the write on the IO dispatcher. The write function posts the label as
 * JSON. It replaces the file only when the reply carries a non-empty "data" array, and then reads
 * the file back.
 */
package com.zalvimex.retrofit.online.json

import com.zalvimex.BKConstants
import com.zalvimex.retrofit.online.ApiAdapter
import com.zalvimex.vas.CsvReadWriteOperation
import com.google.gson.JsonObject
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun readBusinessTypeCsv(csvFile: File) = withContext(Dispatchers.IO) {
    CsvReadWriteOperation.csvReadBusinessTypeItem(csvFile)
}

suspend fun writeBusinessTypeCsv(businessTypeLabel: String) = withContext(Dispatchers.IO) {

    try {
        val csvFile = BKConstants.getBusinessTyleCsvPath(businessTypeLabel)

        val jsonObject = JsonObject()
        jsonObject.addProperty("label", businessTypeLabel)

        // execute() makes the call synchronously and blocks, which is why this runs inside
        // withContext(Dispatchers.IO).
        val response = ApiAdapter().getApiClient().getItemListAsPerBusinesstype(jsonObject).execute()

        println("Retrofit Api onResponse : $response")

        if (response.isSuccessful) {
            val responseJson = response.body()

            val list = responseJson?.get("data")?.asJsonArray

            // A missing or empty array leaves any existing CSV in place, so earlier cached items
            // survive an empty reply.
            if (list != null && !list.isEmpty()){
                if (csvFile.exists())
                    csvFile.delete()

                CsvReadWriteOperation.csvWriteBusinessTypeItem(csvFile, list)

                CsvReadWriteOperation.csvReadBusinessTypeItem(csvFile)
            }
        }

    } catch (e: Exception) {
        e.printStackTrace()
    }
}
