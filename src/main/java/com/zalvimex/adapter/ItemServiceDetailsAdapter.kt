/*
 * Shows a list of ItemServiceModel entries in a RecyclerView, one row each with name, optional
 * description, total and a quantity-and-rate line. Taps on a row are reported to the Callback with
 * the row's position and item. The list and callback are force-unwrapped, so both must be set
 * before use.
 */
package com.zalvimex.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvimex.databinding.AdapterItemServiceDetailsBinding
import com.zalvimex.model.ItemServiceModel

class ItemServiceDetailsAdapter : RecyclerView.Adapter<ItemServiceDetailsAdapter.ViewHolder> {
    var context: Context? = null
    var itemDetails: ArrayList<ItemServiceModel>? = null
    var callback: Callback? = null

    /**
     * Leaves itemDetails and callback null; getItemCount throws until itemDetails is assigned.
     */
    constructor()

    constructor(context: Context, itemDetails: ArrayList<ItemServiceModel>, callback: Callback) {
        this.context = context
        this.itemDetails = itemDetails
        this.callback = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = AdapterItemServiceDetailsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return itemDetails!!.size
    }

    fun getItem(position: Int): ItemServiceModel {
        return itemDetails!![position]
    }

    class ViewHolder(view: AdapterItemServiceDetailsBinding) : RecyclerView.ViewHolder(view.root) {

        var tvItemName: TextView = view.tvItemName
        var tvTotalAmt: TextView = view.tvTotalAmt
        var tvDescription: TextView = view.tvDescription
        var tvQtyRate: TextView = view.tvQtyRate
        var linearMain: LinearLayout = view.linearMain
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvItemName.text = getItem(position).itemServiceName
        // Visibility is set in both branches so a recycled row never keeps a previous item's
        // state; a null or empty description hides the view without clearing its old text.
        if (getItem(position).description.isNullOrEmpty()) {
            holder.tvDescription.visibility = View.GONE
        }else{
            holder.tvDescription.visibility = View.VISIBLE
            holder.tvDescription.text = getItem(position).description
        }

        holder.tvTotalAmt.text = getItem(position).total
        // Joins the two fields with " at ", so a quantity of 2 and a rate of 50 read as "2 at 50".
        holder.tvQtyRate.text = "${getItem(position).quantity} at ${getItem(position).rate}"

        // Only taps on linearMain are reported, and the position captured at bind time is passed
        // along; a null callback throws here.
        holder.linearMain.setOnClickListener {
            callback!!.onItemClick(position, getItem(position))
        }
    }

    interface Callback {
        fun onItemClick(position: Int, itemServiceModel: ItemServiceModel)
    }
}
