/*
 * Mutable holder for one notification's fields, each starting as an empty string.
 */
package com.zalvimex.model

class NotificationModel{
    var title: String = ""
    var msgBody:String = ""
    var url:String = ""
    var messageType:String = ""
    var imageUrl:String = ""
    var date:String = ""
    var className:String = ""
}
