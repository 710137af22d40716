/*
 * Shows each LoanVoucher in a RecyclerView row with its total, date, narration and an amount whose
 * label and layout depend on the narration. The secondary constructor fills the nullable fields,
 * which the bind path reads with !!, so context and itemDetails must be set before the adapter is
 * attached. onBindViewHolder reads vouchers through getItem and picks the amount label through
 * getLabel, both matching narration case-insensitively against string resources.
 */
package com.zalvimex.loanaccount

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.LayoutInflater

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.zalvimex.R
import com.zalvimex.databinding.AdapterLoanVoucherBinding
import com.zalvimex.model.LoanVoucher

import java.text.NumberFormat

class LoanVoucherAdapter() : RecyclerView.Adapter<LoanVoucherAdapter.ViewHolder>() {

    /**
     * Used to resolve the narration and label strings on every bind, so it must be non-null by
     * then.
     */
    var context: Context? = null
    var itemDetails: ArrayList<LoanVoucher>? = null
    var callback: Callback? = null
    /**
     * When nf is null, each nf?.format call yields null, so the total reads "Total: null" and the
     * amount views get null text.
     */
    var nf: NumberFormat? = null

    constructor(context: Context, itemDetails: ArrayList<LoanVoucher>, nf: NumberFormat?,  callback: Callback) : this() {
        this.context = context
        this.itemDetails = itemDetails
        this.nf = nf
        this.callback = callback
    }

    interface Callback {
        fun deleteVoucher(position: Int)
    }

    class ViewHolder(view: AdapterLoanVoucherBinding) : RecyclerView.ViewHolder(view.root) {

        var tvTotalAmt: AppCompatTextView = view.tvTotalAmt
        var tvDate: AppCompatTextView = view.tvDate
        var tvLabelTxtType: AppCompatTextView = view.tvLabelTxtType
        var tvLabelPrinciple: AppCompatTextView = view.tvLabelPrinciple
        var tvLabelAmt: AppCompatTextView = view.tvLabelAmt
        var tvValueTxtType: AppCompatTextView = view.tvValueTxtType
        var tvValuePrinciple: AppCompatTextView = view.tvValuePrinciple
        var tvValueAmt: AppCompatTextView = view.tvValueAmt

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoanVoucherAdapter.ViewHolder {
        val binding = AdapterLoanVoucherBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // Throws if itemDetails was never set, for example after using only the no-arg
        // constructor.
        return itemDetails!!.size
    }

    override fun onBindViewHolder(holder: LoanVoucherAdapter.ViewHolder, position: Int) {
        holder.tvTotalAmt.text = "Total: " + nf?.format(getItem(position).amount)
        holder.tvDate.text = getItem(position).date
        holder.tvValueTxtType.text = getItem(position).detail1
        // EMI entries show the principal separately and the interest as the amount
        if(getItem(position).detail1.equals(context!!.getString(R.string.narr_emi_txn), ignoreCase = true)){
            holder.tvLabelPrinciple.visibility = View.VISIBLE
            holder.tvValuePrinciple.visibility = View.VISIBLE
            holder.tvValuePrinciple.text = nf?.format(getItem(position).principleAmt)
            holder.tvValueAmt.text = nf?.format(getItem(position).interestAmt)
        } else {
            // Hidden explicitly because a recycled holder may still show the principal views from
            // an earlier EMI row.
            holder.tvLabelPrinciple.visibility = View.GONE
            holder.tvValuePrinciple.visibility = View.GONE
            holder.tvValueAmt.text = nf?.format(getItem(position).amount)
        }
        // For an EMI row this gives the interest label, which matches interestAmt set above.
        holder.tvLabelAmt.text = getLabel(getItem(position).detail1)

    }

    /**
     * Checks opening, then EMI, then adjustment; any other narration, including null, falls
     * through to the generic amount label.
     */
    fun getLabel(narration: String?): String {
        if (narration.equals(context!!.getString(R.string.narr_opening_txn), ignoreCase = true)) {
            return context!!.getString(R.string.balance)
        } else if (narration.equals(context!!.getString(R.string.narr_emi_txn), ignoreCase = true)) {
            return context!!.getString(R.string.interest)
        } else if (narration.equals(context!!.getString(R.string.narr_loan_adjustment_txn), ignoreCase = true)) {
            return context!!.getString(R.string.inc_amount)
        }
        return context!!.getString(R.string.amount)
    }

    fun getItem(position: Int): LoanVoucher {
        // An out-of-range position throws, since the list is indexed directly.
        return itemDetails!![position]
    }
}
