/*
 * Stores the subcategory picked by position from the shared list, whose index 0 is "all" when
 * CategorySelectListener builds it. The list is read at selection time, so a rebuilt list is used.
 */
package com.zalvimex.helper

import android.view.View
import android.widget.AdapterView

import kotlin.jvm.internal.Ref

class SubCategorySelectListener(
    private val subCategoryStr: Ref.ObjectRef<String>,
    private val subCategoryList: Ref.ObjectRef<MutableList<String>>
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        subCategoryStr.element = subCategoryList.element[position]
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
