/*
 * Shows customers as rows with the name and a second text taken from customerNameImage, and sends
 * row taps to a Callback. The secondary constructor fills context, list and callback. With the
 * no-argument constructor these stay null, and getItemCount, getItem and taps throw a
 * NullPointerException through !!. So customerList, and callback before any tap, must be set
 * before the adapter is attached.
 */
package com.zalvimex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvimex.databinding.AdapterCustomerListBinding
import com.zalvimex.model.CustomerTrackingModel

class CustomerAdapter() : RecyclerView.Adapter<CustomerAdapter.ViewHolder>() {
    var context: Context? = null
    var customerList: List<CustomerTrackingModel>? = null
    var callback: Callback? = null

    constructor(
        context: Context,
        customerList: List<CustomerTrackingModel>,
        callback: Callback
    ) :this(){
        this.context = context
        this.customerList = customerList
        this.callback = callback
    }

        interface Callback {
            fun onItemClickListener(position: Int, customerTrackingModel: CustomerTrackingModel)
        }

        /**
         * Looks up the two text views once when the holder is created, so binding only has to set
         * their text.
         */
        class ViewHolder(view: AdapterCustomerListBinding) : RecyclerView.ViewHolder(view.root) {
            var cusomerName: TextView

            var cusomerNameImage: TextView

            init {
                cusomerNameImage = view.tvItemImageName
                cusomerName = view.tvItemCustomerName
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = AdapterCustomerListBinding.inflate(LayoutInflater.from(parent.context),parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return customerList!!.size
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, posotion: Int) {
            viewHolder.cusomerName.text = getItem(posotion).customerName
            viewHolder.cusomerNameImage.text = getItem(posotion).customerNameImage

            // getItem runs when the tap happens, so the callback gets whatever sits at the bound
            // position in customerList at that moment.
            viewHolder.itemView.setOnClickListener { callback!!.onItemClickListener(posotion, getItem(posotion)) }
        }

        /**
         * Indexes customerList directly, so the position must lie between 0 and size minus one.
         */
        fun getItem(position: Int): CustomerTrackingModel {
            return customerList!![position]
        }
}
