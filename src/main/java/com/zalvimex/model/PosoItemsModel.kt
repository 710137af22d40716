/*
 * Holds a rate total and a unit total as mutable doubles, both starting at zero.
 */
package com.zalvimex.model

class PosoItemsModel(
    var totalRate: Double = 0.0,
    var totalUnits: Double = 0.0,
)
