/*
 * Maps each sub supply type to the fixed integer code it carries in its value field.
 */
package com.zalvimex.ewaybill

enum class EWAY_BILL_SUB_SUPPLY_TYPE( val value: Int) {
    SUPPLY(1),
    IMPORT(2),
    EXPORT(3),
    JOB_WORK(4),
    FOR_OWN_USE(5),
    JOB_WORK_RETURNS(6),
    SALES_RETURN(7),
    OTHERS(8),
    SKD_CKD_LOTS(9),
    LINE_SALES(10),
    RECIPIENT_NOT_KNOWN(11),
    EXHIBITIONOR_FAIRS(12)
}
