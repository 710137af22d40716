/*
 * Holds one line item's fields as nullable strings and makes it Parcelable so it can travel in
 * Android Bundles or Intents. writeToParcel writes the eight fields in a fixed order, and the
 * Parcel constructor reads them back in that same order. The CREATOR companion is what the
 * platform calls to rebuild instances.
 */
package com.zalvimex.model

import android.os.Parcel
import android.os.Parcelable

class ItemServiceModel() : Parcelable {
    var itemServiceName: String? = ""
    var rate: String? = ""
    var description: String? = ""
    var tax: String? = ""
    var quantity :String? = ""
    var unitsLeft :String? =""
    var discount : String? = ""
    var total : String? = ""
    /**
     * Reads fields in exactly the order writeToParcel writes them; changing the order or set of
     * fields in only one of the two shifts every later value into the wrong property.
     */
    constructor(parcel: Parcel) : this() {

        itemServiceName = parcel.readString()
        rate = parcel.readString()
        description = parcel.readString()
        tax = parcel.readString()
        quantity = parcel.readString()
        unitsLeft = parcel.readString()
        discount = parcel.readString()
        total = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemServiceName)
        parcel.writeString(rate)
        parcel.writeString(description)
        parcel.writeString(tax)
        parcel.writeString(quantity)
        parcel.writeString(unitsLeft)
        parcel.writeString(discount)
        parcel.writeString(total)
    }

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must be named CREATOR, because Android looks it up by that name when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<ItemServiceModel> {
        override fun createFromParcel(parcel: Parcel): ItemServiceModel {
            return ItemServiceModel(parcel)
        }

        /**
         * Returns an array of nulls of the requested size for the platform to fill.
         */
        override fun newArray(size: Int): Array<ItemServiceModel?> {
            return arrayOfNulls(size)
        }
    }
}
