/*
 * Plain mutable line-item holder with every field, numbers included, kept as a non-null string.
 */
package com.zalvimex.model

class ItemsModel {
    var itemName: String = ""
    var rate: String = ""
    var description: String = ""
    var tax: String = ""
    var quantity :String = ""
    var total : String = ""
}
