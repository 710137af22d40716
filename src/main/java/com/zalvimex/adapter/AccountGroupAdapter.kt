/*
 * Displays account group names in a RecyclerView, reports taps to a registered listener and
 * supports live searching through a Filter. groupList is the list currently on screen, and the
 * filter replaces it with matches. filterGroupList keeps the full list captured at construction,
 * so every search runs against all groups rather than the last result.
 */
package com.zalvimex.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import androidx.recyclerview.widget.RecyclerView
import com.zalvimex.databinding.AccountGroupItemBinding
import java.util.Locale

class AccountGroupAdapter(
    var context: Activity?, var groupList: List<String>) : RecyclerView.Adapter<AccountGroupAdapter.ViewHolder>() {
    private var onClickListeners: OnClickListener? = null
    private val listFilter: ListFilter = ListFilter()
    /**
     * Filtering source; set in init, so later searches never narrow an already narrowed list.
     */
    private var filterGroupList: List<String>? = null

    init {
        filterGroupList = groupList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = AccountGroupItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) { //position::position of item whose data we have to show
        // Rows bind from the filtered list, so the position and name handed to the listener refer
        // to what is on screen.
        val data = groupList[position]
        holder.binding.tvAccountGroup.setText(data)
        // Taps are silently ignored until setOnClickListener has been called.
        holder.binding.llACGroup.setOnClickListener {
            if (onClickListeners != null) {
                onClickListeners!!.onClick(position, data)
            }
        }
    }

    // count no. of item to show

    override fun getItemCount(): Int {
        return groupList.size
    }

    inner class ViewHolder(val binding: AccountGroupItemBinding) : RecyclerView.ViewHolder(binding.getRoot())

    fun setOnClickListener(onClickListener: OnClickListener) {
        onClickListeners = onClickListener
    }

    val filter: Filter
        get() = listFilter
    interface OnClickListener {
        fun onClick(position: Int, data: String)
    }

    inner class ListFilter : Filter() {
        private val lock = Any()
        /**
         * Filter runs this method off the main thread and publishResults on it, which is why the
         * shared list is read under a lock.
         */
        override fun performFiltering(prefix: CharSequence): FilterResults {
            val results = FilterResults()
            if (filterGroupList == null) {
                synchronized(lock) { filterGroupList = ArrayList(groupList) }
            }
            // An empty query restores every group.
            if (prefix.isEmpty()) {
                synchronized(lock) {
                    results.values = filterGroupList
                    results.count = filterGroupList!!.size
                }
            } else {
                // Matching is a case-insensitive substring test: the query "cash" matches both
                // "Cash-in-Hand" and "Petty Cash", not only names starting with it.
                val prefixString = prefix.toString().lowercase(Locale.ROOT)
                val values: MutableList<String> = ArrayList()

                for (name in filterGroupList!!) {
                    val valueText = name.lowercase(Locale.ROOT)
                    if (valueText.contains(prefixString)) {
                        values.add(name)
                    }
                }
                results.values = values
                results.count = values.size
            }
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // A null result shows an empty list rather than keeping stale rows.
            if (results.values != null) {
                groupList = results.values as MutableList<String>
            } else {
                groupList = ArrayList()
            }
            notifyDataSetChanged()
        }
    }
}
