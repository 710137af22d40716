/*
 * Holds one plan's id, name, prices for India and the USA, discount, type, device count, validity
 * and two URLs, all as strings. It implements Parcelable by hand so it can be passed through an
 * Android Parcel.
 */
package com.zalvimex.model

import android.os.Parcel
import android.os.Parcelable

data class PlanListModel(
    var plan_id: String="",
    var plan_name: String="",
    var plan_original_price_india: String="",
    var plan_original_price_usa: String="",
    var plan_discount: String="",
    var plan_new_price_india: String="",
    var plan_new_price_usa: String="",
    var plan_type: String="",
    var no_of_devices: String="",
    var validity: String="",
    var india_url: String="",
    var outside_india_url: String=""
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Writes all twelve fields in constructor order. createFromParcel reads them back by position,
     * so adding, removing or reordering a field needs the same change in both places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(plan_id)
            writeString(plan_name)
            writeString(plan_original_price_india)
            writeString(plan_original_price_usa)
            writeString(plan_discount)
            writeString(plan_new_price_india)
            writeString(plan_new_price_usa)
            writeString(plan_type)
            writeString(no_of_devices)
            writeString(validity)
            writeString(india_url)
            writeString(outside_india_url)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlanListModel> = object : Parcelable.Creator<PlanListModel> {
            // Each readString() result is forced non-null with !!, so a null read for any field
            // throws a NullPointerException instead of building a model.
            override fun createFromParcel(parcel: Parcel): PlanListModel =
                PlanListModel(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )

            override fun newArray(size: Int): Array<PlanListModel?> = arrayOfNulls(size)
        }
    }
}
