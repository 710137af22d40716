/*
 * Orders elements by PlanModel.no_of_devices ascending, with a null count first; any element that
 * is not a PlanModel throws ClassCastException.
 */
package com.zalvimex.buybk

import java.util.Comparator

class PlanNoOfDevicesComparator1<T> : Comparator<T> {
    override fun compare(obj1: T, obj2: T): Int {
        val first = obj1 as PlanModel
        val second = obj2 as PlanModel
        return compareValues(first.no_of_devices, second.no_of_devices)
    }
}
