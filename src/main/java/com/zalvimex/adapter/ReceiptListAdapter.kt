/*
 * Binds a list of receipt records to RecyclerView rows, showing each one's voucher number,
 * account, date and amount with a currency symbol in front, and reports row taps through Callback
 * with that receipt's id. The four-argument constructor sets the list, context, symbol and
 * callback. The empty constructor leaves the list and callback null, so getItemCount, getItem and
 * taps throw until they are assigned.
 */
package com.zalvimex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalvimex.databinding.AdapterReceiptBinding
import com.zalvimex.model.ReceiptModel

class ReceiptListAdapter() :
    RecyclerView.Adapter<ReceiptListAdapter.ViewHolder>() {

    var itemDetails: ArrayList<ReceiptModel>? = null
    var context: Context? = null
    var callback: Callback? = null
    var currencySymbol: String = ""

    interface Callback {
        fun onItemClick(receiptId : String?)
    }

    constructor(
        context: Context,
        itemDetails: ArrayList<ReceiptModel>,
        currencySymbol: String,
        callback: Callback
    ) : this() {
        this.context = context
        this.itemDetails = itemDetails
        this.currencySymbol = currencySymbol
        this.callback = callback
    }

    class ViewHolder(view: AdapterReceiptBinding) : RecyclerView.ViewHolder(view.root) {
        var tvReceiptNo: TextView = view.tvReceiptNo
        var tvAccountName: TextView = view.tvAccountName
        var tvReceiptDate: TextView = view.tvReceiptDate
        var tvReceiptAmt: TextView = view.tvReceiptAmt
        var rlMain: RelativeLayout = view.rlMain
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The last argument is false because RecyclerView attaches the row to its parent itself.
        return ViewHolder(
            AdapterReceiptBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun getItemCount(): Int {
        return itemDetails!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.tvReceiptNo.text = getItem(position).receiptVchNo
        holder.tvAccountName.text = getItem(position).receiptAccount
        holder.tvReceiptDate.text = getItem(position).receiptDate

        // With symbol "$" and amount 250 this shows "$ 250"; an empty symbol leaves a leading
        // space.
        holder.tvReceiptAmt.text = "$currencySymbol ${getItem(position).receiptAmount}"

        // The listener keeps the position from this bind and looks up the receipt only when the
        // row is tapped.
        holder.rlMain.setOnClickListener {
            callback!!.onItemClick(getItem(position).receiptId)
        }

    }

    fun getItem(position: Int): ReceiptModel {
        return itemDetails!![position]
    }

}
