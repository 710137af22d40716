/*
 * Callback the adapter uses to hand back its list after each checkbox click.
 */
package com.zalvimex.preference_settings.choose_sales

import java.util.ArrayList

interface OnClickedChecked {
    fun onCheckedClicked(model: ArrayList<SalePersonModel>?)
}
