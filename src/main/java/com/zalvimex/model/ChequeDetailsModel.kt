/*
 * Carries a cheque record through an Android Parcel. writeToParcel writes the fields in
 * declaration order, and CREATOR.createFromParcel reads them back in that same order, so the two
 * must change together. The nullable amount is framed with an int presence flag because
 * writeDouble takes only a non-null value.
 */
package com.zalvimex.model

import android.os.Parcel
import android.os.Parcelable

data class ChequeDetailsModel(
    var v_id: Int = 0,
    var party_name: String? = null,
    var date: String? = null,
    var vch_no: String? = null,
    var amount: Double? = null,
    var bank_name: String? = null,
    var cheque_number: String? = null,
    var cheque_status: String? = null,
    var temp_cheque_status: String? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(v_id)
        parcel.writeString(party_name)
        parcel.writeString(date)
        parcel.writeString(vch_no)
        // Presence flag followed by the value when the amount is set
        val amount = this.amount
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(amount)
        }
        parcel.writeString(bank_name)
        parcel.writeString(cheque_number)
        parcel.writeString(cheque_status)
        parcel.writeString(temp_cheque_status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChequeDetailsModel> {
        override fun createFromParcel(parcel: Parcel): ChequeDetailsModel {
            // Arguments are positional and follow the write order exactly. A flag of 0 gives a
            // null amount; any other flag reads the double that follows it.
            return ChequeDetailsModel(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<ChequeDetailsModel?> {
            return arrayOfNulls(size)
        }
    }


}
