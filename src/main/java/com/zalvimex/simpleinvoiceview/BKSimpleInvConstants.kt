/*
 * Builds the list of rows for choosing what to put on an invoice: stock items with their remaining
 * units, followed by service names. Everything runs synchronously, and the callback is invoked
 * exactly once after the cursor is closed.
 */
package com.zalvimex.simpleinvoiceview

import android.content.Context
import android.database.Cursor

import com.zalvimex.DataHelper

import java.util.ArrayList
import java.util.HashMap

class BKSimpleInvConstants {

    companion object {
        fun fetchItemService(context: Context, dh: DataHelper ,callback: Callback)
        {
            var invoicelist = ArrayList<HashMap<String, Any>>()
            val cs: Cursor = dh.getInventoryItemsList("1", null)

            // An empty cursor skips the loop. The callback still fires, with only services or an
            // empty list.
            if (cs.moveToFirst()) {
                do {
                    val itemName: String = cs.getString(cs.getColumnIndex("item"))
                    val unitsLeft: Double = cs.getDouble(cs.getColumnIndex("result"))
                    val map = HashMap<String, Any>()
                    map["itemName"] = itemName
                    // Items store a Double under "unitsLeft" while services store an empty String,
                    // so readers must handle both types.
                    map["unitsLeft"] = (unitsLeft)
                    invoicelist.add(map)

                } while (cs.moveToNext())
            }

            cs.close()

            // Services have no stock, so their units left stay empty
            var serviceList= dh.getServiceList()
            if (serviceList.size > 0) {
                for (i in serviceList) {
                    val map = HashMap<String, Any>()
                    map["itemName"] = i
                    map["unitsLeft"] = ""
                    invoicelist.add(map)
                }
            }

            callback.fetchedItemServiceDetails(invoicelist)
        }

        interface Callback {
            fun fetchedItemServiceDetails(itemServicelist: ArrayList<HashMap<String, Any>>)
        }
    }

}
