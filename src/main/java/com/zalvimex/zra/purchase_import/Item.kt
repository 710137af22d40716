/*
 * Holds one line item of a purchase import as a record of codes, quantities, prices and tax
 * amounts, with a mutable name and two mutable flags, and lets Android pass it between components
 * as a Parcelable. writeToParcel flattens every property in constructor order, and the nested
 * Creator rebuilds an Item by reading the same sequence back. The CREATOR field exposes that
 * Creator to the framework. The two sides are linked only by position, so a field that is added,
 * removed or retyped must change in both at the same place.
 */
package com.zalvimex.zra.purchase_import

import android.os.Parcel
import android.os.Parcelable

data class Item(
    val bcd: String?,
    val dcAmt: Double,
    val dcRt: Int,
    val exciseTaxblAmt: Int,
    val exciseTxAmt: Int,
    val exciseTxCatCd: String?,
    val iplAmt: Int,
    val iplCatCd: String?,
    val iplTaxblAmt: Int,
    val itemCd: String?,
    val itemClsCd: String?,
    var itemNm: String?,
    val itemSeq: Int,
    val pkg: Int,
    val pkgUnitCd: String?,
    val prc: Double,
    val qty: Int,
    val qtyUnitCd: String?,
    val splyAmt: Double,
    val taxblAmt: Double,
    val tlAmt: Int,
    val tlCatCd: String?,
    val tlTaxblAmt: Int,
    val totAmt: Double,
    val vatAmt: Double,
    val vatCatCd: String?,
    val vatTaxblAmt: Double,

    var isItemExist: Boolean = false,
    var isServiceExist: Boolean = false
) : Parcelable {
    /**
     * Writes carry no keys or tags, so a parcel written here can only be read correctly by
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bcd)
        parcel.writeDouble(dcAmt)
        parcel.writeInt(dcRt)
        parcel.writeInt(exciseTaxblAmt)
        parcel.writeInt(exciseTxAmt)
        parcel.writeString(exciseTxCatCd)
        parcel.writeInt(iplAmt)
        parcel.writeString(iplCatCd)
        parcel.writeInt(iplTaxblAmt)
        parcel.writeString(itemCd)
        parcel.writeString(itemClsCd)
        parcel.writeString(itemNm)
        parcel.writeInt(itemSeq)
        parcel.writeInt(pkg)
        parcel.writeString(pkgUnitCd)
        parcel.writeDouble(prc)
        parcel.writeInt(qty)
        parcel.writeString(qtyUnitCd)
        parcel.writeDouble(splyAmt)
        parcel.writeDouble(taxblAmt)
        parcel.writeInt(tlAmt)
        parcel.writeString(tlCatCd)
        parcel.writeInt(tlTaxblAmt)
        parcel.writeDouble(totAmt)
        parcel.writeDouble(vatAmt)
        parcel.writeString(vatCatCd)
        parcel.writeDouble(vatTaxblAmt)
        // Booleans go out as ints, 1 for true and 0 for false, and createFromParcel turns any
        // nonzero int back into true.
        parcel.writeInt(if (isItemExist) 1 else 0)
        parcel.writeInt(if (isServiceExist) 1 else 0)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Item> {
        override fun createFromParcel(parcel: Parcel): Item {
            // Arguments are positional and must mirror the write order exactly; swapping two reads
            // of the same type, such as prc and splyAmt, still compiles but assigns wrong values.
            return Item(
                parcel.readString(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        /**
         * Elements stay null until the framework fills them.
         */
        override fun newArray(size: Int): Array<Item?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Item> = Creator()
    }
}
