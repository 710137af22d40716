/*
 * Carries four optional payment strings between Android components as a Parcelable, written and
 * read back in the same fixed order.
 */
package com.zalvimex.model

import android.os.Parcel
import android.os.Parcelable

class PaymentDetails(
    var payment_mode: String?,
    var card_number: String?,
    var bank_name: String?,
    var transaction_remarks: String?
) : Parcelable {

    /**
     * Field order here must match the constructor argument order in createFromParcel, or values
     * land in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(payment_mode)
        parcel.writeString(card_number)
        parcel.writeString(bank_name)
        parcel.writeString(transaction_remarks)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<PaymentDetails> {
        override fun createFromParcel(parcel: Parcel): PaymentDetails {
            return PaymentDetails(parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<PaymentDetails?> {
            return arrayOfNulls(size)
        }
    }
}
