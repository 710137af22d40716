/*
 * Compares two PlanModel elements by no_of_devices in ascending order; elements of another type
 * throw ClassCastException on the cast.
 */
package com.zalvimex.buybk

import java.util.Comparator

class PlanNoOfDevicesComparator3<T> : Comparator<T> {
    override fun compare(obj1: T, obj2: T): Int {
        val first = obj1 as PlanModel
        val second = obj2 as PlanModel
        return compareValues(first.no_of_devices, second.no_of_devices)
    }
}
