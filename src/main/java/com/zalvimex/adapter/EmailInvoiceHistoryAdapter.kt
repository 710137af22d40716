/*
 * Shows email invoice history records in a RecyclerView, inflating one data-bound row for each
 * record and binding the record object into that row. The secondary constructor supplies the list
 * and the context. onBindViewHolder passes the record at each position to the holder's bind, then
 * tints the row badge with a colour taken from the same record. Both fields must be set before the
 * adapter is attached, because the item count and binding read them with non-null assertions.
 */
package com.zalvimex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.zalvimex.R
import com.zalvimex.databinding.AdapterEmailHstoryBinding
import com.zalvimex.model.EmailInvoiceHistory

class EmailInvoiceHistoryAdapter() : RecyclerView.Adapter<EmailInvoiceHistoryAdapter.ViewHolder>() {

    var emailInvoiceHistoryList: List<EmailInvoiceHistory>? = null
    var context: Context?=null

    constructor(context: Context, emailInvoiceHistoryList: List<EmailInvoiceHistory>) : this() {
        this.emailInvoiceHistoryList = emailInvoiceHistoryList
        this.context=context
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<AdapterEmailHstoryBinding>(
            LayoutInflater.from(parent.context),
            R.layout.adapter_email_hstory, parent, false
        )
        return ViewHolder(binding!!)
    }

    override fun getItemCount(): Int {
        return this.emailInvoiceHistoryList!!.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(this.emailInvoiceHistoryList!![position])
        // The record's color is used as a resource id, so it must name a colour or
        // colour-state-list resource. It is resolved against the stored context, not the parent
        // view's.
        viewHolder.adapterEmailHstoryBinding.badgeInvCreated.backgroundTintList=
            ContextCompat.getColorStateList(context!!,emailInvoiceHistoryList!![position].color)
    }


    class ViewHolder(var adapterEmailHstoryBinding: AdapterEmailHstoryBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(adapterEmailHstoryBinding.root) {

        /**
         * bind accepts Any, so the object passed must match the type that the layout variable
         * declares.
         */
        fun bind(any: Any) {
            // 9 is the generated binding variable id of the layout's item
            adapterEmailHstoryBinding.setVariable(9, any)
            // Applies the variable now instead of on the next frame, so the row already holds its
            // data when RecyclerView measures it.
            adapterEmailHstoryBinding.executePendingBindings()
        }

    }
}
