/*
 * Carries a bank account's details and flattens them into an Android Parcel. writeToParcel and
 * Creator.createFromParcel handle the five strings in one fixed order, and both must keep that
 * order.
 */
package com.zalvimex.model

import android.os.Parcel
import android.os.Parcelable

data class ShareBankDetailsModel(
        var bankName : String = "",
        var holderName: String? = null,
        var accountNumber: String? = null,
        var ifcsCode : String? = null,
        var branchName : String? = null
) : Parcelable {


    override fun describeContents(): Int {
        return 0    }

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        // This write order is the parcel layout, and the Creator reads it back positionally.
        // Reordering only one side silently swaps field values.
        dest.writeString(bankName)
        dest.writeString(holderName)
        dest.writeString(accountNumber)
        dest.writeString(ifcsCode)
        dest.writeString(branchName)
    }

    class Creator : Parcelable.Creator<ShareBankDetailsModel> {
        override fun createFromParcel(parcel: Parcel): ShareBankDetailsModel {
            // bankName is read with !!, so a parcel holding null in the first slot throws when it
            // is rebuilt.
            return ShareBankDetailsModel(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<ShareBankDetailsModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareBankDetailsModel> = Creator()
    }


}
