/*
 * Holds a customerName alongside a customerNameImage string, both mutable.
 */
package com.zalvimex.model

class CustomerTrackingModel {
    var customerName: String = ""
    var customerNameImage: String = ""
}
