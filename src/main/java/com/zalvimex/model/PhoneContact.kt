package com.zalvimex.model

/** A contact of the phone's address book: its contact id, name, postal address, numbers and e-mails. */
class PhoneContact(
    var id: String? = null,
    var name: String = "",
    var address: String? = null,
    var phoneNumbers: MutableList<String> = ArrayList(),
    var emails: MutableList<String> = ArrayList()
)
