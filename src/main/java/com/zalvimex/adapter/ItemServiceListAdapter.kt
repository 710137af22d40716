/*
 * Shows a list of item and service entries in a RecyclerView and narrows it by a text search. The
 * secondary constructor stores the list to show in itemDetails and keeps its own copy in
 * itemDetailsAll. ListFilter always searches that copy, and publishResults swaps the matching list
 * into itemDetails, which getItemCount, getItem and onBindViewHolder all read. A tap on a row is
 * passed to the Callback with the row's position and its model. With the no-argument constructor
 * itemDetails stays null, and getItemCount throws until a list is assigned.
 */
package com.zalvimex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalvimex.databinding.ItemServiceListBinding
import com.zalvimex.model.ItemServiceModel

import java.util.Locale

class ItemServiceListAdapter() : RecyclerView.Adapter<ItemServiceListAdapter.ViewHolder>() {
    /**
     * Each adapter creates one filter instance, and the filter property returns that same instance
     * every time, so repeated searches reuse it.
     */
    private val listFilter = ListFilter()

    interface Callback {
        fun onItemClick(position: Int, itemServiceModel: ItemServiceModel)
    }

    var context: Context? = null

    var callback: Callback? = null
    /**
     * Entries currently shown. Each filter result replaces this list, and it becomes null when a
     * result carries no values.
     */
    var itemDetails: java.util.ArrayList<ItemServiceModel>? = null
    /**
     * The full source list that every filter pass searches. It is a separate ArrayList, so
     * replacing itemDetails never loses entries.
     */
    var itemDetailsAll: java.util.ArrayList<ItemServiceModel>? = null

    class ViewHolder(view: ItemServiceListBinding) : RecyclerView.ViewHolder(
        view.root
    ) {
        var rlMain: RelativeLayout = view.rlMain
        var tvItemServiceName: TextView = view.textViewName
        var tvBalance: TextView = view.textViewBalance
    }

    constructor(
        context: Context,
        itemDetails: java.util.ArrayList<ItemServiceModel>,
        callback: Callback
    ) : this() {
        this.context = context
        this.itemDetails = itemDetails
        // The list is copied into a new ArrayList rather than shared, so later changes to the
        // caller's list do not reach the searches.
        itemDetailsAll = java.util.ArrayList()
        itemDetailsAll!!.addAll(itemDetails)
        this.callback = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemServiceListBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return itemDetails!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvItemServiceName.text = getItem(position).itemServiceName
        holder.tvBalance.text = getItem(position).unitsLeft
        // The listener is set again on every bind, so a recycled view reports the position and
        // item it was last bound to.
        holder.rlMain.setOnClickListener { callback!!.onItemClick(position, getItem(position)) }
    }

    fun getItem(position: Int): ItemServiceModel {
        return itemDetails!![position]
    }

    val filter: Filter
        get() = listFilter

    inner class ListFilter : Filter() {
        private val lock = Any()
        override fun performFiltering(prefix: CharSequence?): FilterResults {
            val results = FilterResults()
            // Built here only when itemDetailsAll was never set, which happens when the
            // no-argument constructor was used and itemDetails was assigned directly.
            if (itemDetailsAll == null) {
                synchronized(lock) { itemDetailsAll = java.util.ArrayList(itemDetails!!) }
            }
            // A null or empty query brings back the full list.
            if (prefix == null || prefix.length == 0) {
                synchronized(lock) {
                    results.values = itemDetailsAll
                    results.count = itemDetailsAll!!.size
                }
            } else {
                // Matching is a case-insensitive substring test: the query "Oil" matches the name
                // "Engine oil change".
                val prefixString = prefix.toString().lowercase(Locale.ENGLISH)
                val itemServiceListDetails: java.util.ArrayList<ItemServiceModel> =
                    java.util.ArrayList()
                val items = itemDetailsAll
                for (`val` in items!!) {
                    // The name is unwrapped with !!, so an entry with a null name throws during
                    // filtering. The description is unwrapped only when the name does not match.
                    val name = `val`.itemServiceName!!.lowercase(Locale.ENGLISH)
                    // The description is only looked at when the name does not match
                    if (name.contains(prefixString) ||
                        `val`.description!!.lowercase(Locale.ENGLISH).contains(prefixString)
                    ) {
                        itemServiceListDetails.add(`val`)
                    }
                }
                results.values = itemServiceListDetails
                results.count = itemServiceListDetails.size
            }
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            if (results.values != null) {
                // The Filter framework calls publishResults on the UI thread after
                // performFiltering, so itemDetails is swapped only there.
                itemDetails = results.values as java.util.ArrayList<ItemServiceModel>
            } else {
                itemDetails = null
            }
            // The whole list is refreshed whether or not anything matched, so an empty result
            // shows an empty list.
            if (results.count > 0) {
                notifyDataSetChanged()
            } else {
                notifyDataSetChanged()
            }
        }

    }
}
