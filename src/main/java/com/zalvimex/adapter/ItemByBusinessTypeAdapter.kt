/*
 * Supplies ItemForBusinessType names to an Android list or dropdown as one-line text rows and
 * filters them by a case-insensitive substring match. Filtering searches the separate list given
 * to setValue, not the adapter's current contents. publishResults replaces the displayed items
 * with the matches, so setValue must be called before filtering can return anything.
 */
package com.zalvimex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import com.zalvimex.model.ItemForBusinessType
import java.util.Locale

class ItemByBusinessTypeAdapter(context: Context, resource: Int, objects: List<ItemForBusinessType>) : ArrayAdapter<ItemForBusinessType>(context, resource, objects) {
    /**
     * Stays null until setValue runs; while it is null, every filter pass returns an empty result.
     */
    private var itemListAll: List<ItemForBusinessType>? = null
    private val filter = CountryFilter()

    fun setValue(tempList: List<ItemForBusinessType>?) {
        itemListAll = tempList
    }

    override fun getItem(position: Int): ItemForBusinessType? {
        return super.getItem(position)
    }

    /**
     * The id is just the row index, so it changes whenever filtering changes the contents.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return super.getCount()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: ViewHolder
        // A new row inflates the platform simple_list_item_1 layout and keeps its TextView in a
        // holder stored in the tag; a recycled row reads that holder back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    android.R.layout.simple_list_item_1, parent, false)
            holder = ViewHolder()
            holder.textView = convertView.findViewById(android.R.id.text1)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        val item = getItem(position)
        holder.textView?.text = item?.itemName
        return convertView!!
    }

    private class ViewHolder {
        var textView: TextView? = null
    }

    override fun getFilter(): Filter {
        return filter
    }

    inner class CountryFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()
            val tempList = ArrayList<ItemForBusinessType>()
            // A null or blank constraint yields no matches. Otherwise the trimmed text is
            // lowercased with Locale.ROOT, so " Rice " becomes "rice" and matches an item named
            // "Brown Rice".
            if (!constraint.isNullOrBlank()) {
                val filterPattern = constraint.toString().trim().lowercase(Locale.ROOT)
                itemListAll?.let {
                    for (user in it){
                        if (user.itemName.lowercase(Locale.ROOT).contains(filterPattern)) {
                            tempList.add(user)
                        }
                    }
                }
            }
            results.values = tempList
            results.count = tempList.size
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // The current contents are always cleared first; when there are no matches, the
            // adapter stays empty and is invalidated rather than refilled.
            clear()
            if (results != null && results.count > 0) {
                @Suppress("UNCHECKED_CAST")
                val tempList: List<ItemForBusinessType> = results.values as List<ItemForBusinessType>
                addAll(tempList)
            } else {
                notifyDataSetInvalidated()
            }
        }
    }
}
