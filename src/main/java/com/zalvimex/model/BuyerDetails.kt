/*
 * Mutable holder of buyer billing fields plus a separate set of shipping fields; strings default
 * to empty and flags to false.
 */
package com.zalvimex.model

class BuyerDetails {
    var name:String = ""
    var address:String = ""
    var phone:String = ""
    var gstin:String = ""

    var isSameBuyerDetails:Boolean = false
    var shipppingName:String = ""
    var shipppingPhone:String = ""
    var shipppingAaddress:String = ""
    var shipppingGstin:String = ""
    var isLastVoucher:Boolean = false
}
