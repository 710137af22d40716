/*
 * Batch record whose dates, measurements and quantity are nullable strings, plus two flags; it
 * flattens itself into an Android Parcel and is rebuilt from one through CREATOR, so it can pass
 * between components.
 */
package com.zalvimex.model

import android.os.Parcel
import android.os.Parcelable

class BatchExpiryModel() : Parcelable {
    var id: String? = ""
    var batch: String? = ""
    var brand: String? = ""
    var mfg_date: String? = ""
    var mfg_date_hidden: String? = ""
    var exp_date: String? = ""
    var exp_date_hidden: String? = ""
    var weight: String? = ""
    var height: String? = ""
    var count: String? = ""
    var quantity: String? = ""


    var canModifyDelete: Boolean = true
    var selectedBatch: Boolean = false

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        batch = parcel.readString()
        brand = parcel.readString()
        mfg_date = parcel.readString()
        mfg_date_hidden = parcel.readString()
        exp_date = parcel.readString()
        exp_date_hidden = parcel.readString()
        weight = parcel.readString()
        height = parcel.readString()
        count = parcel.readString()
        quantity = parcel.readString()
        // Booleans travel as bytes: any nonzero byte reads back as true, matching the 1 or 0
        // written in writeToParcel.
        canModifyDelete = parcel.readByte() != 0.toByte()
        selectedBatch = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(batch)
        parcel.writeString(brand)
        parcel.writeString(mfg_date)
        parcel.writeString(mfg_date_hidden)
        parcel.writeString(exp_date)
        parcel.writeString(exp_date_hidden)
        parcel.writeString(weight)
        parcel.writeString(height)
        parcel.writeString(count)
        parcel.writeString(quantity)
        parcel.writeByte(if (canModifyDelete) 1 else 0)
        parcel.writeByte(if (selectedBatch) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because the Parcelable contract looks up that static field to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<BatchExpiryModel> {
        override fun createFromParcel(parcel: Parcel): BatchExpiryModel {
            return BatchExpiryModel(parcel)
        }

        /**
         * Entries start as null, hence the nullable element type.
         */
        override fun newArray(size: Int): Array<BatchExpiryModel?> {
            return arrayOfNulls(size)
        }
    }
}
