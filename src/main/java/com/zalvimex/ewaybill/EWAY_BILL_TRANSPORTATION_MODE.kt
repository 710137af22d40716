/*
 * Maps each transportation mode to the integer code held in its value field.
 */
package com.zalvimex.ewaybill

enum class EWAY_BILL_TRANSPORTATION_MODE(val value:Int) {
    ROAD(1),
    RAIL(2),
    AIR(3),
    SHIP(4),
    IN_TRANSIT(5)
}
