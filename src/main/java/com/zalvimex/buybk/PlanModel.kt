/*
 * Holds one plan's Indian and US prices, device count, payment button ids, description, id and
 * visibility, and makes it Parcelable so it can be passed in a Parcel. writeToParcel and
 * CREATOR.createFromParcel must handle the eleven fields in the same order and with the same
 * types, or values land in the wrong fields.
 */
package com.zalvimex.buybk

import android.os.Parcel
import android.os.Parcelable

data class PlanModel(
    var plan_original_price_india: Double = 0.0,
    var plan_original_price_usa: Double = 0.0,
    var plan_mrp_price_india: Double = 0.0,
    var plan_mrp_price_usa: Double = 0.0,
    var price_inr_without_gst: Double = 0.0,
    var no_of_devices: Int = 0,
    var india_payment_button_id: String? = null,
    var outside_india_payment_button_id: String? = null,
    var description: String? = null,
    var plan_id: Int = 0,
    var visible: Boolean = false,
    ): Parcelable {
    /**
     * Fills only the two original prices, device count, both button ids and visibility; the MRP
     * prices and price without GST stay 0.0, description stays null and plan_id stays 0.
     */
    constructor(priceIndia: Double, priceUsa: Double, noOfDevices: Int, indiaButtonId: String?, outsideIndiaButtonId: String?, visible: Boolean) :
            this(priceIndia, priceUsa, no_of_devices = noOfDevices, india_payment_button_id = indiaButtonId, outside_india_payment_button_id = outsideIndiaButtonId, visible = visible)

    /**
     * Returns 0 because no field is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(plan_original_price_india)
        parcel.writeDouble(plan_original_price_usa)
        parcel.writeDouble(plan_mrp_price_india)
        parcel.writeDouble(plan_mrp_price_usa)
        parcel.writeDouble(price_inr_without_gst)
        parcel.writeInt(no_of_devices)
        parcel.writeString(india_payment_button_id)
        parcel.writeString(outside_india_payment_button_id)
        parcel.writeString(description)
        parcel.writeInt(plan_id)
        // visible is written as the int 1 or 0 and read back as true for any non-zero int.
        parcel.writeInt(if (visible) 1 else 0)
    }
    companion object CREATOR : Parcelable.Creator<PlanModel> {
        override fun createFromParcel(parcel: Parcel): PlanModel {
            return PlanModel(
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PlanModel?> {
            return arrayOfNulls(size)
        }
    }
}
