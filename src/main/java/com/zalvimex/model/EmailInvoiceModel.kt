/*
 * Holds the data for one invoice email and moves it between Android components through Parcel: the
 * customer, subject, body, display message, PDF path and file name, sender alias, reply address,
 * and the vid, companyName, vchNo, vchAmount and dueDate strings. writeToParcel writes the
 * fourteen strings in declaration order, and CREATOR rebuilds the object through the Parcel
 * constructor, which reads them back in that same order.
 */
package com.zalvimex.model

import android.os.Parcel
import android.os.Parcelable

data class EmailInvoiceModel
(
    var customerName: String?,
    var customerEmail: String?,
    var subject: String?,
    var body: String?,
    var displayMessage: String?,
    var pdfFilePath: String?,
    var fileName: String?,
    var fromAlias: String?,
    var replyTo: String?,
    var vid: String?,
    var companyName: String?,
    var vchNo: String?,
    var vchAmount: String?,
    var dueDate: String?
):Parcelable{
    // Reads fields by position only, so a null written for any property comes back as null, which
    // every nullable property accepts.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    // Any new property must be written here and read in the constructor at the same position, or
    // every later field is read into the wrong property.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(customerName)
        parcel.writeString(customerEmail)
        parcel.writeString(subject)
        parcel.writeString(body)
        parcel.writeString(displayMessage)
        parcel.writeString(pdfFilePath)
        parcel.writeString(fileName)
        parcel.writeString(fromAlias)
        parcel.writeString(replyTo)
        parcel.writeString(vid)
        parcel.writeString(companyName)
        parcel.writeString(vchNo)
        parcel.writeString(vchAmount)
        parcel.writeString(dueDate)
    }

    // Returning 0 means the parcel carries no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EmailInvoiceModel> {
        override fun createFromParcel(parcel: Parcel): EmailInvoiceModel {
            return EmailInvoiceModel(parcel)
        }

        /**
         * Entries start as null until the framework fills them.
         */
        override fun newArray(size: Int): Array<EmailInvoiceModel?> {
            return arrayOfNulls(size)
        }
    }
}
