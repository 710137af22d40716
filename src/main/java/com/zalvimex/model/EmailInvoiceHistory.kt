/*
 * Carries one emailed-invoice history entry and implements Parcelable so it can be written to and
 * rebuilt from an Android Parcel.
 */
package com.zalvimex.model

import android.os.Parcel
import android.os.Parcelable

data class EmailInvoiceHistory(
    var v_id: String?,
    var vchNo: String?,
    var customerName: String?,
    var dueAmt: String?,
    var time: String?,
    var unixEpochTime: Int,
    var message: String?,
    var color: Int

) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, so the strings and ints line
     * up; any change in order would shift values into the wrong properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(v_id)
        parcel.writeString(vchNo)
        parcel.writeString(customerName)
        parcel.writeString(dueAmt)
        parcel.writeString(time)
        parcel.writeInt(unixEpochTime)
        parcel.writeString(message)
        parcel.writeInt(color)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android's Parcelable machinery can find it, and newArray returns an
     * all-null array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<EmailInvoiceHistory> {
        override fun createFromParcel(parcel: Parcel): EmailInvoiceHistory {
            return EmailInvoiceHistory(parcel)
        }

        override fun newArray(size: Int): Array<EmailInvoiceHistory?> {
            return arrayOfNulls(size)
        }
    }
}
