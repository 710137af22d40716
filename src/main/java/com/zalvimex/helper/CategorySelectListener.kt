/*
 * When a category is picked in the dialog's category spinner, this stores it in a shared holder
 * and resets the subcategory choice to the "all" string. It then loads that category's
 * subcategories from DataHelper and puts "all" in front of them. Finally it builds a fresh adapter
 * over that list and sets it on the subcategory spinner. The Ref holders let the creator of the
 * dialog read every updated value.
 */
package com.zalvimex.helper

import android.app.Activity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.databinding.DialogSelectCategorySubcategoryBinding

import kotlin.jvm.internal.Ref

class CategorySelectListener(
    private val categoryStr: Ref.ObjectRef<String>,
    private val categoryList: List<String>,
    private val subCategoryStr: Ref.ObjectRef<String>,
    private val context: Activity,
    private val subCategoryList: Ref.ObjectRef<MutableList<String>>,
    private val dh: DataHelper,
    private val adapterSubCat: Ref.ObjectRef<ArrayAdapter<String>?>,
    private val binding: DialogSelectCategorySubcategoryBinding
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        categoryStr.element = categoryList[position]
        subCategoryStr.element = context.getString(R.string.all)

        // Empties the previous list object, which the old adapter still holds, before the holder
        // is pointed at the new list.
        subCategoryList.element.clear()
        subCategoryList.element = dh.getItemSubCategoriesForGivenItemCategory(categoryList[position])
        // Position 0 now means "all" and real subcategories shift by one, e.g. DataHelper
        // returning [A, B] gives [all, A, B].
        subCategoryList.element.add(0, context.getString(R.string.all))
        adapterSubCat.element =
            ArrayAdapter(context, android.R.layout.simple_list_item_1, subCategoryList.element)
        binding.spinnerSubCategory.adapter = adapterSubCat.element
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
