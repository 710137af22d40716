/*
 * Shows saved voucher drafts in a RecyclerView, one row per Datas entry, and passes delete and
 * edit taps back to the host through Callback. The secondary constructor must be used, because
 * getItemCount and getItem force-unwrap customerList. Each bind fills in the row's date, debit and
 * credit names, type-and-number label and amount. It also reads the currency symbol from default
 * shared preferences on every bind, so a changed symbol shows as soon as rows rebind.
 */
package com.zalvimex.adapter

import android.content.Context
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalvimex.databinding.SaveVouchersDraftItemViewBinding
import com.zalvimex.retrofit.online.model.Datas

class SaveVoucherDraftAdapter() : RecyclerView.Adapter<SaveVoucherDraftAdapter.ViewHolder>() {
    var context: Context? = null
    var customerList: List<Datas>? = null
    var callback: Callback? = null

    constructor(context: Context, customerList: List<Datas>, callback: Callback) : this() {
        this.context = context
        this.customerList = customerList
        this.callback = callback
    }

    /**
     * Pulls the row's views out of the binding once, so onBindViewHolder can set them without
     * going through the binding each time.
     */
    class ViewHolder(view: SaveVouchersDraftItemViewBinding) : RecyclerView.ViewHolder(view.root) {
        var tvDates: TextView
        var tvDebitName: TextView
        var tvCreditName: TextView
        var tvVchTypeNo: TextView
        var vchAmount: TextView
        var btnDeleteVoucher: ImageView
        var btnEditVoucher: ImageView

        init {
            tvDates = view.vchDate
            tvDebitName = view.tvDebitName
            tvCreditName = view.tvCreditName
            tvVchTypeNo = view.tvVchTypeNo
            vchAmount = view.vchAmount
            btnDeleteVoucher = view.deleteVch
            btnEditVoucher = view.editVch
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): ViewHolder {
        val binding = SaveVouchersDraftItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount() = customerList!!.size

    fun getItem(position: Int): Datas = customerList!![position]


    override fun onBindViewHolder(viewHolder: ViewHolder, posotion: Int) {
        viewHolder.tvDates.text = getItem(posotion).date
        viewHolder.tvDebitName.text = getItem(posotion).debit
        viewHolder.tvCreditName.text = getItem(posotion).credit
        // Joins type and number with " # ", so type Payment and number 12 give "Payment # 12".
        viewHolder.tvVchTypeNo.text = getItem(posotion).v_type + " # " + getItem(posotion).vch_no

        // Falls back to "$" when no currencySymbolPref has been saved, so an amount of 250 then
        // shows as "$ 250".
        val currencySymbolPref = PreferenceManager.getDefaultSharedPreferences(context).getString("currencySymbolPref", "$")

        viewHolder.vchAmount.text = currencySymbolPref + " " + getItem(posotion).amount

        // Both listeners capture the position from bind time, so they report the index the row had
        // when it was last bound.
        viewHolder.btnDeleteVoucher.setOnClickListener {
            callback?.onDeleteClickListener(posotion,getItem(posotion))
        }

        viewHolder.btnEditVoucher.setOnClickListener {
            callback?.onEditClickListener(posotion,getItem(posotion))
        }
    }

    /**
     * The host implements this to act on a row's delete or edit icon, and both methods receive the
     * row index and its Datas.
     */
    interface Callback {
        fun onDeleteClickListener(position: Int, datas: Datas)
        fun onEditClickListener(position: Int, datas: Datas)
    }

}
