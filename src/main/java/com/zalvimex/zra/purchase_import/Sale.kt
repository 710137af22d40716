/*
 * Holds one sale record with its item list, supplier fields and totals, and lets Android pass it
 * between components through a Parcel. writeToParcel writes the fields in a fixed order and
 * createFromParcel reads them back in exactly that order, so adding, removing or reordering a
 * field means changing both methods together. Items are written inline through each Item's own
 * parcel methods, after their count.
 */
package com.zalvimex.zra.purchase_import

data class Sale(
    val cfmDt: String?,
    val itemList: List<Item>,
    val pmtTyCd: String?,
    val rcptTyCd: String?,
    val remark: String?,
    val salesDt: String?,
    val spplrBhfId: String?,
    val spplrInvcNo: Int,
    var spplrNm: String?,
    val spplrTpin: String?,
    val stockRlsDt: String?,
    val totAmt: Double,
    val totItemCnt: Int,
    val totTaxAmt: Double,
    val totTaxblAmt: Double,
    var isImported: Boolean = false
) : android.os.Parcelable {
    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        parcel.writeString(cfmDt)
        // The count goes first so createFromParcel knows how many Item records to read before it
        // reaches the pmtTyCd string.
        parcel.writeInt(itemList.size)
        itemList.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeString(pmtTyCd)
        parcel.writeString(rcptTyCd)
        parcel.writeString(remark)
        parcel.writeString(salesDt)
        parcel.writeString(spplrBhfId)
        parcel.writeInt(spplrInvcNo)
        parcel.writeString(spplrNm)
        parcel.writeString(spplrTpin)
        parcel.writeString(stockRlsDt)
        parcel.writeDouble(totAmt)
        parcel.writeInt(totItemCnt)
        parcel.writeDouble(totTaxAmt)
        parcel.writeDouble(totTaxblAmt)
        // The flag is stored as an int, 1 for true and 0 for false.
        parcel.writeInt(if (isImported) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to rebuild Parcelable objects, which is why
     * the companion carries that name.
     */
    companion object CREATOR : android.os.Parcelable.Creator<Sale> {
        override fun createFromParcel(parcel: android.os.Parcel): Sale {
            val cfmDt = parcel.readString()
            val itemListSize = parcel.readInt()
            // The list is pre-sized to the stored count. A count of 0 gives an empty list, and the
            // repeat loop then runs no times.
            val itemList = ArrayList<Item>(itemListSize)
            repeat(itemListSize) {
                itemList.add(Item.CREATOR.createFromParcel(parcel))
            }
            val pmtTyCd = parcel.readString()
            val rcptTyCd = parcel.readString()
            val remark = parcel.readString()
            val salesDt = parcel.readString()
            val spplrBhfId = parcel.readString()
            val spplrInvcNo = parcel.readInt()
            val spplrNm = parcel.readString()
            val spplrTpin = parcel.readString()
            val stockRlsDt = parcel.readString()
            val totAmt = parcel.readDouble()
            val totItemCnt = parcel.readInt()
            val totTaxAmt = parcel.readDouble()
            val totTaxblAmt = parcel.readDouble()
            // Any nonzero int reads back as true, which matches the 1 that writeToParcel writes.
            val isImported = parcel.readInt() != 0
            return Sale(
                cfmDt,
                itemList,
                pmtTyCd,
                rcptTyCd,
                remark,
                salesDt,
                spplrBhfId,
                spplrInvcNo,
                spplrNm,
                spplrTpin,
                stockRlsDt,
                totAmt,
                totItemCnt,
                totTaxAmt,
                totTaxblAmt,
                isImported
            )
        }

        /**
         * Android uses this to build typed Sale arrays, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<Sale?> {
            return arrayOfNulls(size)
        }
    }
}
