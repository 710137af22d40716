/*
 * Mutable holder pairing a pos string with a remark, both defaulting to empty.
 */
package com.zalvimex.model

class AccTypeForGSTR3B {
    var pos: String = ""
    var remark: String = ""
}
