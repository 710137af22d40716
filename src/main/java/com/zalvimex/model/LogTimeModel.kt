/*
 * Holds customer, narration, service, rate, discount and tax as strings in a data-binding
 * observable.
 */
package com.zalvimex.model

import androidx.databinding.BaseObservable

class LogTimeModel : BaseObservable() {
    var customerName: String = ""
    var narration: String = ""
    var serviceName: String = ""
    var rate: String = ""
    var discount: String = ""
    var tax: String = ""
}
