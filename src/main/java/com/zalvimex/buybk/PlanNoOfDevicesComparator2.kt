/*
 * Sorts by no_of_devices ascending after casting both elements to PlanModel; a null count comes
 * first and any other type fails the cast.
 */
package com.zalvimex.buybk

import java.util.Comparator

class PlanNoOfDevicesComparator2<T> : Comparator<T> {
    override fun compare(obj1: T, obj2: T): Int {
        val first = obj1 as PlanModel
        val second = obj2 as PlanModel
        return compareValues(first.no_of_devices, second.no_of_devices)
    }
}
