/*
 * Shows warehouse names as a single-choice list, where each row uses the name's first letter as an
 * icon and the main location gets a marker. selectedPosition holds the chosen index, with -1
 * meaning none, and getSelected reads it back. filter swaps in a new list and clears the
 * selection, since the old index would point into the replaced list.
 */
package com.zalvimex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalvimex.R
import com.zalvimex.databinding.ItemWarehouseBinding

class WarehouseAdapter(private var list: List<String>) : RecyclerView.Adapter<WarehouseAdapter.VH>() {

    var selectedPosition = -1

    inner class VH(val binding: ItemWarehouseBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding =
            ItemWarehouseBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return VH(binding)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: VH, position: Int) {

        val item = list[position]

        holder.binding.txtName.text = item
        // Throws on an empty name, because substring(0, 1) needs at least one character.
        holder.binding.txtIcon.text = item.substring(0, 1).uppercase()

        // The comparison ignores case, so "main location" also shows the marker.
        if (item.equals("Main Location", true)) {
            holder.binding.txtMain.visibility = View.VISIBLE
        } else {
            holder.binding.txtMain.visibility = View.GONE
        }

        // selection UI
        if (position == selectedPosition) {
            holder.binding.root.setBackgroundResource(R.drawable.bg_item_selected)
        } else {
            holder.binding.root.setBackgroundResource(R.drawable.bg_item_unselected)
        }

        holder.binding.root.setOnClickListener {
            selectedPosition = position
            // Rebinds every row, so the previously selected row's background is reset as well.
            notifyDataSetChanged()
        }
    }

    fun getSelected(): String? {
        return if (selectedPosition != -1) list[selectedPosition] else null
    }

    fun getAll(): List<String> = list

    fun filter(newList: List<String>) {
        list = newList
        selectedPosition = -1
        notifyDataSetChanged()
    }
}
