package com.zalvimex.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Where a voucher was entered, for the voucher map: voucher number, coordinates and amount.
 * Parcelable so a list can travel in an Intent ("location" extra of DisplayVoucherLocationActivity).
 */
class Location(parcel: Parcel) : Parcelable {
    var voucherNo: String? = parcel.readString()
    var latitude: Double = parcel.readDouble()
    var longitude: Double = parcel.readDouble()
    var totalAmount: Double = parcel.readDouble()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(voucherNo)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeDouble(totalAmount)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Location> {
        override fun createFromParcel(parcel: Parcel): Location = Location(parcel)
        override fun newArray(size: Int): Array<Location?> = arrayOfNulls(size)
    }
}
