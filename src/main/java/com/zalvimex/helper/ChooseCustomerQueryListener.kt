/*
 * Filters the customer list as the search text changes, keeping customers whose name contains the
 * query case-insensitively, and hands the matches to the adapter.
 */
package com.zalvimex.helper

import android.widget.SearchView

import com.zalvimex.adapter.ChooseCustomerAdapter
import com.zalvimex.model.ChooseCustomerModel

class ChooseCustomerQueryListener(
    private val groupList: List<ChooseCustomerModel>,
    private val searchBar: SearchView,
    private val rvAdapter: ChooseCustomerAdapter
) : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(newText: String): Boolean {
        val newList = ArrayList<ChooseCustomerModel>()
        for (name in groupList) {
            val customerName = name.customerName.lowercase()
            // Reads the search bar's query rather than newText; an empty query matches every
            // customer, so the full list comes back.
            val query = searchBar.query.toString().lowercase()
            if (customerName.contains(query))
                newList.add(name)
        }
        // When nothing matches, the adapter shows an empty list.
        rvAdapter.filterList(newList)
        return false
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }
}
