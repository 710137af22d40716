/*
 * Shows item classifications in a RecyclerView and narrows them by a text query. The full list
 * passed in is never changed; a separate copy holds the rows shown, and getItemCount and
 * onBindViewHolder both read that copy. The Filter rebuilds the copy from the full list on each
 * query and then redraws every row.
 */
package com.zalvimex.zra.itemclassification

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import com.zalvimex.databinding.RowItemClassBinding

class ItemClassAdapter(private val originalList: List<ItemClassification>) :
    RecyclerView.Adapter<ItemClassAdapter.ViewHolder>(), Filterable {

    /**
     * Starts with every item, so the whole list shows before any search is typed.
     */
    private var filteredList: MutableList<ItemClassification> = originalList.toMutableList()

    inner class ViewHolder(val binding: RowItemClassBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = RowItemClassBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount() = filteredList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.item = filteredList[position]
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // A null or blank query, such as after clearing the search box, brings back the whole
            // list instead of matching nothing.
            val list = if (constraint.isNullOrBlank()) {
                originalList
            } else {
                val query = constraint.toString().lowercase()
                // The match ignores case and looks for the query anywhere in the code or the name:
                // query "ab" keeps an item whose code is "AB12".
                originalList.filter {
                    it.itemClsCd.contains(query, true) ||
                            it.itemClsNm.contains(query, true)
                }
            }
            return FilterResults().apply { values = list }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Results that are missing or not a list leave an empty list instead of throwing.
            filteredList = (results?.values as? List<ItemClassification>)?.toMutableList()
                ?: mutableListOf()
            notifyDataSetChanged()
        }
    }
}
