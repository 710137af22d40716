/*
 * Renders transaction type labels and highlights the one whose text matches selectedTab. Selection
 * is tracked in two ways: selectedTab decides the highlight by text, and selectedPosition records
 * which index to redraw when another item is picked. Every tap is reported to Callback. Only types
 * other than sales order and purchase order move the highlight, so those two act as plain actions
 * rather than tabs.
 */
package com.zalvimex.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.databinding.AdapterTransactionTypeBinding

class TransactionTypeAdapter() : RecyclerView.Adapter<TransactionTypeAdapter.ViewHolder>() {
    var selectedTab: String = ""
    var context: Context? = null
    var mTransactionType: List<String>? = null
    var callback: Callback? = null
    var selectedPosition = 0

    constructor(context: Context, list: List<String>, selectedTab: String?, selectedPosition: Int, callback: Callback) : this() {
        this.context = context
        mTransactionType = list
        this.callback = callback
        // A null tab falls back to the "all" string resource, so the item with that text starts
        // highlighted.
        this.selectedTab = selectedTab ?: context.getString(R.string.all)
        this.selectedPosition = selectedPosition
    }

    class ViewHolder(var binding: AdapterTransactionTypeBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int) = ViewHolder(DataBindingUtil.inflate(
        LayoutInflater.from(parent.context), R.layout.adapter_transaction_type, parent, false))

    override fun getItemCount() = mTransactionType?.size ?:0

    fun getItem(position: Int): String = mTransactionType!![position]

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        val item = getItem(position)
        viewHolder.binding.tvType.text = item

        // Matches by text, so the highlighted row is whichever label equals selectedTab, whatever
        // selectedPosition holds.
        if (selectedTab == item) {
            viewHolder.binding.rlRoot.backgroundTintList = ColorStateList.valueOf(BKConstants.getColorCode(context))
            viewHolder.binding.tvType.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context!!,R.color.grey_200))
            viewHolder.binding.tvType.setTextColor(BKConstants.getColorCode(context))
            viewHolder.binding.tvType.setTypeface(ResourcesCompat.getFont(context!!, R.font.sans_pro_semi_bold))
        } else {
            viewHolder.binding.rlRoot.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context!!,R.color.grey_200))
            viewHolder.binding.tvType.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context!!,R.color.white))
            viewHolder.binding.tvType.setTextColor(ContextCompat.getColor(context!!,R.color.grey_color))
            viewHolder.binding.tvType.setTypeface(ResourcesCompat.getFont(context!!, R.font.sans_pro_regular))

        }

        viewHolder.binding.root.setOnClickListener {
            callback?.onItemClickListener(position, item)
            if (item != context?.getString(R.string.sales_order) && item != context?.getString(R.string.purchase_order)) {
                // Only the old and new rows are redrawn. With the selection at 0 and a tap on 3,
                // rows 3 and 0 rebind, so row 0 loses the highlight and row 3 gains it. This
                // depends on selectedPosition matching the row of selectedTab; otherwise the
                // previously highlighted row is not redrawn.
                val oldTab = selectedPosition
                selectedTab = item
                selectedPosition = position
                notifyItemChanged(selectedPosition)
                notifyItemChanged(oldTab)
            }
        }
    }

    interface Callback {
        fun onItemClickListener(position: Int, transactionType: String)
    }

}
