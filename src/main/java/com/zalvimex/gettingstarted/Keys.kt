/*
 * Holds mutable string keys in a companion object, so callers read or reassign them without
 * creating an instance.
 */
package com.zalvimex.gettingstarted

class Keys {
    companion object {
        var ITEMS_LIST = "items_list"
        var PARAM_ITEMS_LIST = "param_items_list"
        var PARAM_COMPANY_INFO = "company_info"
        var PARAM_CUSTOMER_INFO = "customer_info"
    }
}
