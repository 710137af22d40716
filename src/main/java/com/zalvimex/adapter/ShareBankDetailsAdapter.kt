/*
 * Lists ShareBankDetailsModel entries in a RecyclerView using data binding, where each row's
 * layout reads its fields from the bound shareDataModel variable. Tapping the share icon passes
 * the row to Callback. Tapping anywhere else on the row opens TransactionsList for that bank. The
 * secondary constructor must be used, because the item lookups force-unwrap customerList and the
 * share tap force-unwraps callback.
 */
package com.zalvimex.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.zalvimex.R
import com.zalvimex.TransactionsList
import com.zalvimex.databinding.AdapterShareBankDetailsBinding
import com.zalvimex.model.ShareBankDetailsModel

class ShareBankDetailsAdapter() : RecyclerView.Adapter<ShareBankDetailsAdapter.ViewHolder>() {
    var context: Context? = null
    var customerList: List<ShareBankDetailsModel>? = null
    var callback: Callback? = null

    constructor(context: Context, customerList: List<ShareBankDetailsModel>, callback: Callback) : this() {
        this.context = context
        this.customerList = customerList
        this.callback = callback
    }

    /**
     * Keeps the whole binding, so onBindViewHolder can set its variable and reach imgShare
     * directly.
     */
    class ViewHolder(var binding: AdapterShareBankDetailsBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int) = ViewHolder(DataBindingUtil.inflate(
        LayoutInflater.from(parent.context), R.layout.adapter_share_bank_details, parent, false))

    override fun getItemCount() = customerList!!.size

    fun getItem(position: Int): ShareBankDetailsModel = customerList!![position]

    override fun onBindViewHolder(viewHolder: ViewHolder, posotion: Int) {
        viewHolder.binding.shareDataModel = getItem(posotion)

        viewHolder.binding.imgShare.setOnClickListener {
            callback!!.onShareClickListener(posotion, getItem(posotion))
        }

        viewHolder.binding.root.setOnClickListener {
            // The bank name is passed as the "account_name" extra, and nothing is started when
            // context is null.
            val intent = Intent(context, TransactionsList::class.java)
            intent.putExtra("account_name", getItem(posotion).bankName)
            context?.startActivity(intent)
        }
    }

    interface Callback {
        fun onShareClickListener(position: Int, shareBankDetailsModel: ShareBankDetailsModel)
    }

}
