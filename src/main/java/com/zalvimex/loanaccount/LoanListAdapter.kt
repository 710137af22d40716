/*
 * Shows a list of DebitCreditListAccount entries in a RecyclerView, one row per account with its
 * name and balance text, and reports a tapped row to the host through Callback with that account's
 * name. The secondary constructor fills the mutable fields. getItemCount, getItem and the click
 * listener all dereference itemDetails or callback with !!, so an adapter built with the no-arg
 * constructor must have both set before it is attached or clicked.
 */
package com.zalvimex.loanaccount

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.zalvimex.DebitCreditListAccount
import com.zalvimex.databinding.AdapterLoanListBinding

import java.text.NumberFormat
import java.util.ArrayList

class LoanListAdapter() : RecyclerView.Adapter<LoanListAdapter.ViewHolder>() {
    /**
     * Implemented by the host to react to a row tap, and receives the account name rather than the
     * row position.
     */
    interface Callback {
        fun onItemClick(accName: String)
    }

    var itemDetails: ArrayList<DebitCreditListAccount>? = null
    var context: Context? = null
    var nf: NumberFormat? = null
    var callback: Callback? = null

    constructor(
        context: Context,
        itemDetails: ArrayList<DebitCreditListAccount>,
        nf: NumberFormat?,
        callback: Callback
    ) : this() {
        this.context = context
        this.itemDetails = itemDetails
        this.nf = nf
        this.callback = callback
    }

    /**
     * Keeps the binding's three views in fields so each bind sets text and the listener without
     * looking the views up again.
     */
    class ViewHolder(view: AdapterLoanListBinding) : RecyclerView.ViewHolder(view.root) {
        var tvAccountName: AppCompatTextView
        var tvCurrentBalance: AppCompatTextView
        var llMain: LinearLayout

        init {
            tvAccountName = view.tvAccountName
            tvCurrentBalance = view.tvCurrentBalance
            llMain = view.llMain
        }
    }

    override fun getItemCount(): Int {
        return itemDetails!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: AdapterLoanListBinding = AdapterLoanListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvAccountName.text = getItem(position).name
        holder.tvCurrentBalance.text = getItem(position).balance
        // The listener captures the position from bind time, so a tap reports the item at that
        // index when clicked. The bang operator throws if callback was never set.
        holder.llMain.setOnClickListener {
            val name = getItem(position).name
            callback!!.onItemClick(accName = name)
        }
    }

    /**
     * Throws NullPointerException when itemDetails is unset and IndexOutOfBoundsException for a
     * position outside 0 until size.
     */
    fun getItem(position: Int): DebitCreditListAccount {
        return itemDetails!![position]
    }
}
