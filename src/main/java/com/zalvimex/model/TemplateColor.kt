/*
 * Carries a template's colour choice, a single-colour flag plus four nullable colour strings, and
 * makes it Parcelable so Android can pass it between components. The Parcel constructor must read
 * fields in the same order writeToParcel writes them: flag byte first, then the four strings.
 */
package com.zalvimex.model

import android.os.Parcel
import android.os.Parcelable

data class TemplateColor(var isSingleColor: Boolean = true,
                         var primaryColor: String? = "",
                         var secondaryColor: String? = "",
                         var primaryTextColor: String? = "",
                         var secondaryTextColor: String? = "") : Parcelable {
    /**
     * Any nonzero byte reads back as true, which matches the 1 or 0 that writeToParcel stores.
     */
    constructor(parcel: Parcel) : this(parcel.readByte() != 0.toByte(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isSingleColor) 1 else 0)
        parcel.writeString(primaryColor)
        parcel.writeString(secondaryColor)
        parcel.writeString(primaryTextColor)
        parcel.writeString(secondaryTextColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TemplateColor> {
        override fun createFromParcel(parcel: Parcel): TemplateColor {
            return TemplateColor(parcel)
        }

        override fun newArray(size: Int): Array<TemplateColor?> {
            return arrayOfNulls(size)
        }
    }

}
