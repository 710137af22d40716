/*
 * Lists deleted vouchers from Datas records, showing the date, debit and credit names, voucher
 * type with number, and an amount with a currency symbol, plus a restore button on each row.
 * Pressing restore only calls Callback.onItemClickListener with the position and the record, so
 * the restoring itself is left to the callback. The secondary constructor sets context, list and
 * callback. With the no-argument constructor all three stay null, and the !! uses throw, so
 * customerList and callback must be assigned before the list is shown or tapped.
 */
package com.zalvimex.adapter

import android.content.Context
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.zalvimex.BKConstants
import com.zalvimex.databinding.DeletedVouchersItemViewBinding
import com.zalvimex.retrofit.online.model.Datas

class DeletedVouchersAdapter() : RecyclerView.Adapter<DeletedVouchersAdapter.ViewHolder>() {
    var context: Context? = null
    var customerList: List<Datas>? = null
    var callback: DeletedVouchersAdapter.Callback? = null

    constructor(
        context: Context,
        customerList: List<Datas>,
        callback: DeletedVouchersAdapter.Callback
    ) : this() {
        this.context = context
        this.customerList = customerList
        this.callback = callback
    }
    interface Callback {
        fun onItemClickListener(position: Int, datas: Datas)
    }

    /**
     * Holds the six views from the binding so each bind only fills them in.
     */
    class ViewHolder(view: DeletedVouchersItemViewBinding) : RecyclerView.ViewHolder(view.root){
       var tvDates: TextView
       var tvDebitName: TextView
       var tvCreditName: TextView
       var tvVchTypeNo: TextView
       var vchAmount: TextView
       var btnRestoreVoucher: CardView

        init {
            tvDates = view.vchDate
            tvDebitName = view.tvDebitName
            tvCreditName = view.tvCreditName
            tvVchTypeNo = view.tvVchTypeNo
            vchAmount = view.vchAmount
            btnRestoreVoucher = view.btnRestoreVoucher
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = DeletedVouchersItemViewBinding.inflate(LayoutInflater.from(parent.context),parent, false)
        return ViewHolder(view)
    }
    override fun getItemCount(): Int {
        return customerList!!.size
    }
    override fun onBindViewHolder(viewHolder: ViewHolder, posotion: Int) {
        viewHolder.tvDates.text = getItem(posotion).date
        viewHolder.tvDebitName.text = getItem(posotion).debit
        viewHolder.tvCreditName.text = getItem(posotion).credit
        // For example, a v_type of "Sales" with vch_no 12 shows as "Sales # 12".
        viewHolder.tvVchTypeNo.text = getItem(posotion).v_type+" # "+getItem(posotion).vch_no
        // The symbol is read from default shared preferences on every bind, with "$" if none is
        // stored, e.g. amount 250 shows as "$ 250".
        val mCurrencyString = PreferenceManager.getDefaultSharedPreferences(context).getString("currencySymbolPref", "$")
        viewHolder.vchAmount.text = "$mCurrencyString "+getItem(posotion).amount

        // Styling of the restore button is handed to BKConstants.changeBackgroundColorCardView
        // with this adapter's context, again on every bind.
        BKConstants.changeBackgroundColorCardView(context, viewHolder.btnRestoreVoucher)
        // The record is fetched again at tap time, so the callback gets whatever is at the bound
        // position in customerList when the tap happens.
        viewHolder.btnRestoreVoucher.setOnClickListener { callback!!.onItemClickListener(posotion, getItem(posotion)) }
    }
    fun getItem(position: Int): Datas {
        return customerList!![position]
    }
}
