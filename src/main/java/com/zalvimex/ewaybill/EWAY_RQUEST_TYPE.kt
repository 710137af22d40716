/*
 * Names the kinds of request; the entries carry no code values.
 */
package com.zalvimex.ewaybill

enum class EWAY_RQUEST_TYPE {
    SAVE_EWAY_BILL,
    CREATE_EWAY_BILL,
    CREATE_E_INVOICE,
    FETCH_E_INVOICE,
    CANCEL_E_INVOICE
}
