/*
 * A RecyclerView adapter that lists currency and bank entries from an ArrayList and reports taps
 * on each row's more button. Each ViewHolder keeps direct references to the views of its generated
 * binding, and onBindViewHolder fills them from getItem. The exchange-rate line joins the entry's
 * symbol and rate with companyCountryCode. addCurrency puts a new entry at the top, and the click
 * handler looks up the holder's current position at tap time, so a row that has shifted still
 * reports the right item.
 */
package com.zalvimex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.zalvimex.databinding.AdapterMultiCurrencyBankListBinding
import com.zalvimex.model.MultiCurrencyBankModel
import java.util.ArrayList

class MultiCurrencyBankListAdapter : RecyclerView.Adapter<MultiCurrencyBankListAdapter.ViewHolder> {

    var context: Context? = null
    var itemDetails: ArrayList<MultiCurrencyBankModel>? = null
    var companyCountryCode: String? = null
    var onItemClickListener: OnItemClickListener? = null


    constructor()

    constructor(context: Context,
                itemDetails: ArrayList<MultiCurrencyBankModel>,
                companyCountryCode: String?,
                onItemClickListener: OnItemClickListener)
    {
        this.context = context
        // The list is stored by reference, so addCurrency also changes the caller's list.
        this.itemDetails = itemDetails
        this.companyCountryCode = companyCountryCode
        this.onItemClickListener = onItemClickListener

    }

    interface OnItemClickListener
    {
        fun onItemClick(multiCurrencyBankModel: MultiCurrencyBankModel, position: Int)
    }


    class ViewHolder : RecyclerView.ViewHolder {

        var tvBankName:TextView
        var tvCurrencyName: TextView
        var tvExchangeRateName: TextView
        var tvAccountName: TextView
        var btnMore:AppCompatImageView


        constructor(view: AdapterMultiCurrencyBankListBinding) : super(view.getRoot())
        {
            tvBankName = view.tvBankName
            tvCurrencyName = view.tvCurrencyName
            tvExchangeRateName  = view.tvExchangeRateName
            tvAccountName = view.tvAccountName
            btnMore = view.btnMore
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = AdapterMultiCurrencyBankListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return itemDetails!!.size
    }

    fun addCurrency(multiCurrencyBankModel: MultiCurrencyBankModel)
    {
        if (itemDetails != null) {
            // Inserting at index 0 places the newest entry first and moves every existing row down
            // by one.
            itemDetails!!.add(0, multiCurrencyBankModel)
        }
        notifyItemInserted(0)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvCurrencyName.setText(getItem(position).country + " ("+getItem(position).currencySymbol+")")
        // For example, symbol "€", rate 1.1 and companyCountryCode "USD" produce "1 € = 1.1 USD".
        holder.tvExchangeRateName.setText("1 "+getItem(position).currencySymbol+" = "+getItem(position).exchangeRate+" "+companyCountryCode)
        holder.tvAccountName.setText(getItem(position).aname)
        holder.tvBankName.setText(getItem(position).displayName)
        holder.btnMore.setOnClickListener {
            // The position is read at tap time rather than taken from the bind position, because
            // inserts at index 0 move rows without rebinding them. NO_POSITION means the holder is
            // not currently tied to an item, so the tap is ignored.
            val currentPosition = holder.adapterPosition
            if (onItemClickListener != null && currentPosition != RecyclerView.NO_POSITION) {
                onItemClickListener!!.onItemClick(getItem(currentPosition), currentPosition)
            }
        }
    }


    fun getItem(position: Int): MultiCurrencyBankModel
    {
        // Throws if itemDetails is null or the position is out of range.
        return itemDetails!![position]
    }
}
