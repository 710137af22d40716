/*
 * Reads one voucher's header row and its sales rows through DataHelper, then builds a JSON invoice
 * with Gson and prints it to standard output. From the database, only the voucher number, the
 * debit column, the date column, the time stamp and the count of sales rows reach the JSON.
 * Identifiers, totals and both item entries are fixed literals. Two companion helpers turn the
 * time stamp and the date into compact digit strings for cfmDt and salesDt. Nothing is returned or
 * stored, so the printed string is the only output.
 */
package com.zalvimex.ewaybill

import android.content.Context
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ZRA_EInvoice {

    companion object {

        @Throws(ParseException::class)
        fun eInvoiceJson(context: Context, dh: DataHelper, vId: String) {
            // Only the first row of this cursor is read.
            val cursor2 = dh.getVoucherDetails(vId)
            var one = ""
            var two = ""
            var three = ""
            var invNo = ""
            var time_stamp = 0
            // With no row, invNo, one and three stay empty and time_stamp stays 0. The empty date
            // then makes convertDateToCompactFormat throw ParseException.
            if (cursor2.moveToFirst()) {
                val amt = cursor2.getDouble(cursor2.getColumnIndex("amount"))
                one = cursor2.getString(cursor2.getColumnIndex("debit"))
                two = cursor2.getString(cursor2.getColumnIndex("credit"))
                three = cursor2.getString(cursor2.getColumnIndex("date"))
                val desc = cursor2.getString(cursor2.getColumnIndex("narration"))
                val item_mode_amnt = cursor2.getInt(cursor2.getColumnIndex("item_mode"))
                val edit_ref_no = cursor2.getString(cursor2.getColumnIndex("ref_no"))
                val gst_invoice_type = cursor2.getInt(cursor2.getColumnIndex("invoice_type"))
                val place_of_supply = cursor2.getString(cursor2.getColumnIndex("detail4"))
                val reverse_charge = cursor2.getInt(cursor2.getColumnIndex("gstIndiaInvoice_type"))
                // The time stamp is read as an Int count of seconds, because
                // convertMillisecondsToDateFormat multiplies it by 1000.
                time_stamp = cursor2.getInt(cursor2.getColumnIndex("v_time_stamp"))
                val due_date = cursor2.getString(cursor2.getColumnIndex("taxRegNo"))
                val detail1 = cursor2.getString(cursor2.getColumnIndex("detail1"))
                val detail2 = cursor2.getString(cursor2.getColumnIndex("detail2"))
                val detail3 = cursor2.getString(cursor2.getColumnIndex("detail3"))
                val detail5 = cursor2.getString(cursor2.getColumnIndex("detail5"))
                val detail6 = cursor2.getString(cursor2.getColumnIndex("detail6"))
                val detail7 = cursor2.getString(cursor2.getColumnIndex("detail7"))
                invNo = cursor2.getString(cursor2.getColumnIndex("vch_no"))
                val exactTime = BKConstants.getNormalDateFromUnixEpochTimeStamp(context,time_stamp)
            }
            cursor2.close()

            // vId.toInt() throws NumberFormatException when the id is not a decimal integer.
            val cursor3 = dh.getVoucherDetailsFromSales(vId.toInt())
            var serialNo = 0
            if (cursor3.moveToFirst()) {
                do {
                    // serialNo ends as the number of sales rows and becomes totItemCnt, so zero
                    // rows leave it 0.
                    serialNo++
                    val serviceId = cursor3.getString(cursor3.getColumnIndex("service"))
                    val units = cursor3.getDouble(cursor3.getColumnIndex("units"))
                    val rate = cursor3.getDouble(cursor3.getColumnIndex("rate_per_unit"))
                    val discount = cursor3.getDouble(cursor3.getColumnIndex("discount"))
                    val batch = cursor3.getString(cursor3.getColumnIndex("scheme_name"))
                    val serial = cursor3.getString(cursor3.getColumnIndex("desc"))
                    val mrp = cursor3.getDouble(cursor3.getColumnIndex("mrp"))
                    val symbol = dh.getServiceSymbol(serviceId)
                } while (cursor3.moveToNext())
            }
            cursor3.close()

            val invoicejosn = JsonObject()
            invoicejosn.addProperty("tpin","0000000000")
            invoicejosn.addProperty("bhfId","000")
            invoicejosn.addProperty("orgInvcNo", 0)
            invoicejosn.addProperty("cisInvcNo",invNo)
            invoicejosn.addProperty("custTpin","2000000000")
            // custNm takes the voucher's debit column value.
            invoicejosn.addProperty("custNm",one)
            invoicejosn.addProperty("salesTyCd","N")
            invoicejosn.addProperty("rcptTyCd","S")
            invoicejosn.addProperty("pmtTyCd","01")
            invoicejosn.addProperty("salesSttsCd","02")
            invoicejosn.addProperty("cfmDt",convertMillisecondsToDateFormat(time_stamp.toLong()))
            invoicejosn.addProperty("salesDt", convertDateToCompactFormat(three))
            // Gson stores a null element as JsonNull, so these keys still appear in the output,
            // with null values.
            invoicejosn.add("stockRlsDt", null)
            invoicejosn.add("cnclReqDt", null)
            invoicejosn.add("cnclDt", null)
            invoicejosn.add( "rfdDt", null)
            invoicejosn.add( "rfdRsnCd", null)
            invoicejosn.addProperty("totItemCnt",serialNo)
            // The fixed totals agree with the items below: taxblAmtA equals item1's vatTaxblAmt of
            // 86.2069, totTaxblAmt adds item2's iplTaxblAmt of 100 to reach 186.2069, and totAmt
            // is 100 + 100.
            invoicejosn.addProperty("taxblAmtA", 86.2069)
            invoicejosn.addProperty("totTaxblAmt", 186.2069)
            invoicejosn.addProperty("totAmt",200)

            val itemList = JsonArray()

            val item1 = JsonObject()
            item1.addProperty("itemSeq", 1)
            item1.addProperty("itemCd","30056")
            item1.addProperty("itemClsCd","60102518")
            item1.addProperty("itemNm","Sugar")
            item1.addProperty("qty", 1.0)
            item1.addProperty("prc", 125)
            item1.addProperty("splyAmt", 125)
            // A 20 percent discount on the supply amount of 125 gives dcAmt 25, which leaves
            // totAmt at 100.
            item1.addProperty("dcRt", 20)
            item1.addProperty("dcAmt", 25)
            // The total of 100 splits into 86.2069 taxable plus 13.7931 VAT, and 13.7931 is 16
            // percent of 86.2069.
            item1.addProperty("vatTaxblAmt", 86.2069)
            item1.addProperty("vatAmt", 13.7931)
            item1.addProperty("totAmt", 100)
            itemList.add(item1)

            val item2 = JsonObject()
            item2.addProperty("itemSeq", 2)
            item2.addProperty("itemCd","40056")
            item2.addProperty("itemClsCd","40102518")
            item2.addProperty("itemNm","Delivery Charge")
            item2.addProperty("qty", 1.0)
            item2.addProperty("prc", 100)
            item2.addProperty("splyAmt", 100)
            item2.addProperty("vatAmt", 0.0)
            // This item carries no VAT, and its whole 100 is listed under iplTaxblAmt.
            item2.addProperty("iplTaxblAmt", 100)
            item2.addProperty("totAmt", 100)
            itemList.add(item2)

            invoicejosn.add("itemList", itemList)

            val jsonString = invoicejosn.toString()

            // The compact JSON string is only printed, because the function returns Unit.
            println(jsonString)

        }

        fun convertMillisecondsToDateFormat(milliseconds: Long): String {
            // The argument is multiplied by 1000, so it is taken as seconds since the epoch and
            // formatted as yyyyMMddHHmmss in the default time zone. For example, 60 becomes 60000
            // ms, one minute past the epoch.
            val formatted = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date(milliseconds*1000))
            return formatted
        }

        @Throws(ParseException::class)
        fun convertDateToCompactFormat(dateString: String): String {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val outputFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            val date = inputFormat.parse(dateString)
            return outputFormat.format(date!!)
        }

    }

}
