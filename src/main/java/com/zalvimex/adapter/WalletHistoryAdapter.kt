/*
 * Shows wallet history rows in a RecyclerView, one row per position, pairing a date from one list
 * with an amount from another at the same index. Each row is inflated from a view binding and
 * wrapped in a ViewHolder that keeps the two text views. On bind, the date integer is formatted by
 * BKConstants and the amount gets a currency prefix.
 */
package com.zalvimex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.zalvimex.BKConstants
import com.zalvimex.databinding.AdapterWalletHistoryBinding

class WalletHistoryAdapter() :
    RecyclerView.Adapter<WalletHistoryAdapter.ViewHolder>() {
    private var context: Context? = null
    private var dateList: ArrayList<Int>? = null
    /**
     * Parallel to dateList: index i of both lists describes the same row, so dateList must be at
     * least as long as this list.
     */
    private var amtList: ArrayList<Int>? = null

    /**
     * Only this constructor fills the lists; the no-argument one leaves them null, and
     * getItemCount then throws on the non-null assertion.
     */
    constructor(
        context: Context,
        dateList: ArrayList<Int>,
        amtList: ArrayList<Int>
    ) : this() {
        this.context = context
        this.dateList = dateList
        this.amtList = amtList
    }

    class ViewHolder(view: AdapterWalletHistoryBinding) :
        RecyclerView.ViewHolder(view.root) {
        var tvDate: AppCompatTextView
        var tvAmt: AppCompatTextView

        init {
            tvDate = view.tvDate
            tvAmt = view.tvAmt
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view =
            AdapterWalletHistoryBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The row count comes from amtList alone, so a shorter dateList fails in onBindViewHolder
        // at the first missing index.
        return amtList!!.size
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        holder.tvDate.text =
            BKConstants.getWalletDateFromUnixTimeStamp(
                context,
                dateList!![position]
            )
        // Prefixes the rupee sign and a space, so 250 is shown as "₹ 250".
        holder.tvAmt.text = "\u20B9 " + amtList!![position]
    }
}
