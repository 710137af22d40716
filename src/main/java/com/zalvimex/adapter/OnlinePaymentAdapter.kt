/*
 * Lists payment records as RecyclerView rows, each with a voucher number, a date, particulars, an
 * amount prefixed by a stored currency symbol and a status badge taken from the order id. Only
 * rows whose order id starts with PAY_ get an enabled checkbox. Checked rows are tracked by
 * adapter position in checkedReceipt, which callers read and reset through clearCheckedItem.
 */
package com.zalvimex.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.databinding.AdapterOnlinePaymentBinding
import com.zalvimex.upipayments.onlinepaymentstatus.PaymentStatusModel

import java.util.ArrayList

class OnlinePaymentAdapter() : RecyclerView.Adapter<OnlinePaymentAdapter.ViewHolder>() {
    private var context: Context? = null
    private var mPaymentStatusArrayList: ArrayList<PaymentStatusModel>? = null
    /**
     * Holds the adapter positions of checked rows. onBindViewHolder restores each checkbox from
     * this list, so checks survive row recycling.
     */
    val checkedReceipt = ArrayList<Int>()
    private var currencySymbol:String? = null

    constructor(context: Context, paymentStatusArrayList: ArrayList<PaymentStatusModel>) : this() {
        this.context = context
        mPaymentStatusArrayList = paymentStatusArrayList
        val sp: SharedPreferences = Singleton.getSharedPreferences(context)
        // The symbol is read from shared preferences once, here, with "$" used when the key is
        // absent. Later changes to the preference don't reach an existing adapter.
        currencySymbol = sp.getString("currencySymbolPref", "$")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnlinePaymentAdapter.ViewHolder {
        val binding = AdapterOnlinePaymentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OnlinePaymentAdapter.ViewHolder(binding)
    }

    fun getItem(position: Int): PaymentStatusModel {
        return mPaymentStatusArrayList!![position]
    }

    /**
     * This only empties the list and makes no notify call. Checkboxes already on screen keep their
     * state until they are rebound.
     */
    fun clearCheckedItem(){
        checkedReceipt.clear()
    }

    override fun getItemCount(): Int {
        return mPaymentStatusArrayList!!.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: OnlinePaymentAdapter.ViewHolder, position: Int) {
        holder.tvVchNo.text = getItem(position).vchNo
        holder.tvVchDate.text = getItem(position).vchDate
        holder.tvParticulars.text = getItem(position).particulars
        // Symbol and amount are joined with no separator: a symbol of "$" and a vchAmt of 250 show
        // "$250".
        holder.tvAmount.text = ""+currencySymbol+getItem(position).vchAmt

        // orderId must be non-null, or the !! throws. Its prefix, compared case-insensitively,
        // picks the status: "pay_17" counts as Payment Received, and an id with neither PAY_ nor
        // TRF_ shows as Unpaid.
        val orderId = getItem(position).orderId!!
        if (orderId.startsWith("PAY_", ignoreCase = true)) {
            holder.tvStatus.setBackgroundResource(R.drawable.invoice_status_partial)
            holder.tvStatus.text = "Payment Received"
            holder.cbVch.isEnabled = true
        } else if (orderId.startsWith("TRF_", ignoreCase = true)) {
            holder.tvStatus.setBackgroundResource(R.drawable.invoice_status_paid)
            holder.tvStatus.text = "Receipt Created"
            holder.cbVch.isEnabled = false
        } else {
            holder.tvStatus.setBackgroundResource(R.drawable.invoice_status_unpaid)
            holder.tvStatus.text = "Unpaid"
            holder.cbVch.isEnabled = false
        }
        // Detach the recycled row's listener so restoring the state doesn't touch another position
        holder.cbVch.setOnCheckedChangeListener(null)
        if (checkedReceipt.contains(position)) {
            holder.cbVch.isChecked = true
        } else {
            holder.cbVch.isChecked = false
        }
        holder.cbVch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // The listener fires only on a real change, so each check adds the position once.
                // remove treats the Int as an element value, not an index, so it deletes the entry
                // equal to position.
                checkedReceipt.add(position)
            } else {
                checkedReceipt.remove(position)
            }
        }
    }

    class ViewHolder(view: AdapterOnlinePaymentBinding) : RecyclerView.ViewHolder(view.root) {
        var cbVch = view.cbVch
        var tvVchNo = view.tvVchNo
        var tvVchDate = view.tvVchDate
        var tvParticulars = view.tvParticulars
        var tvAmount = view.tvAmount
        var tvStatus = view.tvStatus

        init {
            cbVch.setOnCheckedChangeListener { _, isChecked -> }
        }
    }
}
