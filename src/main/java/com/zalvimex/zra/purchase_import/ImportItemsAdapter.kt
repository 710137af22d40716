/*
 * Shows a fixed list of ItemData rows in a RecyclerView, with each row filled through data
 * binding. onCreateViewHolder inflates one row binding, and onBindViewHolder fills that row from
 * the item at its position. It also sets a status label from imptItemsttsCd and hands the row the
 * shared listener.
 */
package com.zalvimex.zra.purchase_import

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvimex.databinding.ZraImportItemsBinding

class ImportItemsAdapter(
    private val items: List<ItemData>,
    private val listener: OnItemCheckedChangeListener
) :
    RecyclerView.Adapter<ImportItemsAdapter.ImportItemViewHolder>() {

    inner class ImportItemViewHolder(val binding: ZraImportItemsBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImportItemViewHolder {
        val binding = ZraImportItemsBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ImportItemViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ImportItemViewHolder, position: Int) {
        val data = items[position]
        holder.binding.item = data
        // A blank code clears the label, "3" shows Accepted and "2" shows Pending Approval. Any
        // other non-blank code, such as "1", shows Rejected.
        if (data.imptItemsttsCd.isNotBlank()) {
            if (data.imptItemsttsCd == "3") {
                holder.binding.tvItemStatus.text =
                    "Status: " + "Accepted"
            } else if (data.imptItemsttsCd == "2") {
                holder.binding.tvItemStatus.text =
                    "Status: " + "Pending Approval"
            } else {
                holder.binding.tvItemStatus.text =
                    "Status: " + "Rejected"
            }
        } else {
            holder.binding.tvItemStatus.text = ""
        }

        holder.binding.listener = listener
        // Applies the bindings at once so the row shows the new item before RecyclerView measures
        // it.
        holder.binding.executePendingBindings()
    }

    interface OnItemCheckedChangeListener {
        fun onCheckedChanged(item: ItemData, isChecked: Boolean)
    }

}
