/*
 * Reads and writes small CSV files with opencsv: bundled asset tables, and a one-column list of
 * item names that is exported from JSON and read back into a shared list on Singleton. It also
 * looks up currency codes, currency symbols and ISO codes by country name in maps held by
 * Singleton. The load functions return at once when their Singleton map is already filled.
 * Otherwise they start the unshown loader on the IO dispatcher, so a lookup made before loading
 * finishes finds no entry and returns null.
 */
package com.zalvimex.vas

import android.app.Application
import android.content.Context

import au.com.bytecode.opencsv.CSVReader
import au.com.bytecode.opencsv.CSVWriter

import com.zalvimex.BKConstants
import com.zalvimex.Singleton
import com.zalvimex.model.CountryWithCodeModel
import com.zalvimex.model.ItemForBusinessType
import com.google.gson.JsonArray

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.Currency
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CsvReadWriteOperation {

    companion object {
        /**
         * Returns every row, header included, as an array of cells, or null when the file can't be
         * opened or readAll throws an IOException.
         */
        fun readCsvFromAssets(context: Context, fileName: String): List<Array<String>>? {
            var data: List<Array<String>>? = null
            var inputStream: InputStream? = null
            try {
                inputStream = context.assets.open(fileName)
            } catch (e: IOException) {
                e.printStackTrace()
                return null
            }

            val csvReader = CSVReader(InputStreamReader(inputStream))

            try {
                data = csvReader.readAll()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return data
        }

        /**
         * Writes the header row "ItemName" and then one row per element's item_name field. Any
         * exception, including a missing item_name failing the !! check, silently ends the write.
         */
        fun csvWriteBusinessTypeItem(file: File, data: JsonArray?) {
            try {
                val fw = FileWriter(file)
                val cw = CSVWriter(fw)
                // Write header
                val header = arrayOf("ItemName")
                cw.writeNext(header)
                // Write data
                data?.forEach {
                    // csvReadBusinessTypeItem removes every double quote from the cell, so quotes
                    // that escapeText adds here do not survive a write-then-read round trip.
                    val singleArray = arrayOf(
                        escapeText(BKConstants.getStringFromJson(it.asJsonObject, "item_name")!!)
                    )
                    cw.writeNext(singleArray)
                }
                cw.flush()

            } catch (ex: java.lang.Exception) {
            }
        }

        /**
         * Doubles inner quotes, then wraps the text in quotes if it holds a comma or a quote. For
         * example, a"b becomes "a""b", a,b becomes "a,b", and ab is returned unchanged.
         */
        fun escapeText(text: String): String {
            val escapedText = text.replace("\"", "\"\"")
            return if (escapedText.contains(",") || escapedText.contains("\"")) "\"$escapedText\"" else escapedText
        }

        fun removeArabic(input: String): String {
            // Removes every character in the Unicode Arabic block and keeps everything else,
            // spaces included, with no trimming. A name mixing Latin and Arabic letters can
            // therefore keep a trailing space.
            val arabicRegex = "\\p{InArabic}".toRegex()
            return arabicRegex.replace(input, "")
        }

        /**
         * Replaces Singleton's item list with the first cell of every row after the header. If an
         * IOException occurs, the list is not set at all.
         */
        fun csvReadBusinessTypeItem(file: File) {
            try {
                val itemForBusinessTypeArrayList: ArrayList<ItemForBusinessType> = ArrayList()
                val br = BufferedReader(FileReader(file))
                val reader = CSVReader(br)

                var rowCount = 0
                var nextLine: Array<String>?
                // First row is the header
                while (reader.readNext().also { nextLine = it } != null) {
                    // rowCount is zero only on the first pass, so only the header row is skipped.
                    if (rowCount != 0) {
                        val itemName = nextLine!![0].replace("\"", "")
                        val removeArabic = removeArabic(itemName)
                        val itemForBusinessType = ItemForBusinessType(removeArabic)
                        itemForBusinessTypeArrayList.add(itemForBusinessType)
                    }
                    rowCount++
                }
                Singleton.setItemForBusinessTypeArrayList(itemForBusinessTypeArrayList)
                reader.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        /**
         * The coroutine is launched in a new scope tied to no lifecycle, so this function returns
         * before the currency data is available.
         */
        fun readCurrencySymbol(application: Application){
            if (Singleton.getCountryDetails().size > 0) return // already loaded
            CoroutineScope(Dispatchers.IO).launch {
                loadCurrencySymbols(application)
            }

        }

        /**
         * A null or blank name gives an empty string, while an unknown name gives null. For
         * example, "" returns "", and a name missing from the map returns null.
         */
        fun getCountryCodeByCountryName(countryName: String?) : String? {
            if (countryName.isNullOrBlank()) return ""
            val countryWithCodeModel = Singleton.getCountryDetails()[countryName] as CountryWithCodeModel?
            return countryWithCodeModel?.currencyCode

        }
        /**
         * Follows the same empty-string and null rules as getCountryCodeByCountryName, but reads
         * the currencySymbol field.
         */
        fun getCountrySymbolByCountryName(countryName: String?) : String? {
            if (countryName.isNullOrBlank()) return ""
            val countryWithCodeModel = Singleton.getCountryDetails()[countryName] as CountryWithCodeModel?
            return countryWithCodeModel?.currencySymbol
        }

        /**
         * Applies the same already-loaded guard and IO launch as readCurrencySymbol, but checks
         * the ISO map.
         */
        fun readCountryIsoCode(application: Application){
            if (Singleton.getCountryISODetails().size > 0) return // already loaded
            CoroutineScope(Dispatchers.IO).launch {
                loadCountryIsoCodes(application)
            }
        }

        /**
         * The ISO map also stores CountryWithCodeModel values, and the ISO code is read from their
         * currencySymbol field.
         */
        fun getCountryIsoCodeByCountryName(countryName: String?) : String? {
            if (countryName.isNullOrBlank()) return ""
            val countryWithISOModel = Singleton.getCountryISODetails()[countryName] as CountryWithCodeModel?
            return countryWithISOModel?.currencySymbol
        }

        /**
         * Fills Singleton's currency map from the platform's ISO 3166 and ISO 4217 tables, keyed by
         * the English country name, e.g. "India" -> (India, ₹, INR). Countries without a currency
         * are left out.
         */
        private fun loadCurrencySymbols(application: Application) {
            val countries = LinkedHashMap<String, CountryWithCodeModel>()
            for (isoCode in Locale.getISOCountries()) {
                val locale = Locale("en", isoCode)
                val currency = try { Currency.getInstance(locale) } catch (e: IllegalArgumentException) { null } ?: continue
                val countryName = locale.getDisplayCountry(Locale.ENGLISH)
                countries[countryName] = CountryWithCodeModel(countryName, currency.getSymbol(locale), currency.currencyCode)
            }
            Singleton.setCountryDetails(countries)
        }

        /**
         * Fills Singleton's ISO map with the two-letter ISO 3166 code of each country, stored in the
         * currencySymbol field as getCountryIsoCodeByCountryName reads it, e.g. "Zambia" -> "ZM".
         */
        private fun loadCountryIsoCodes(application: Application) {
            val countries = LinkedHashMap<String, CountryWithCodeModel>()
            for (isoCode in Locale.getISOCountries()) {
                val countryName = Locale("", isoCode).getDisplayCountry(Locale.ENGLISH)
                countries[countryName] = CountryWithCodeModel(countryName, isoCode)
            }
            Singleton.getCountryISODetails().putAll(countries)
        }
    }
}
