/*
 * A RecyclerView adapter that shows loyalty entries held in a string-keyed LinkedHashMap and
 * forwards row taps and share taps to a Callback. A row's position is turned into an entry by
 * walking the map's keys in insertion order. onBindViewHolder formats the number fields through
 * the shared NumberFormat and puts the currency symbol in front of the balance. filterList swaps
 * in a whole new map and redraws every row. The map must be set, either through the full
 * constructor or directly, before the RecyclerView asks for a count, because getItemCount
 * dereferences it with !!.
 */
package com.zalvimex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.zalvimex.R
import com.zalvimex.databinding.LoyaltyPointViewBinding
import com.zalvimex.model.LoyaltyModel
import java.text.NumberFormat
import java.util.LinkedHashMap

class LoyaltyPointsAdapter : RecyclerView.Adapter<LoyaltyPointsAdapter.ViewHolder>{

    var context: Context? = null
    /**
     * The map's insertion order decides the row order: the first inserted key is row 0, the second
     * is row 1, and so on.
     */
    var loyaltyList: LinkedHashMap<String, LoyaltyModel>? = null
    var callback: Callback? = null
    var currencySymbol: String? = null

    constructor()

    /**
     * Only this constructor fills every field; the empty constructor leaves all of them null.
     */
    constructor(context: Context, currencySymbol: String, nf: NumberFormat, loyaltyList: LinkedHashMap<String, LoyaltyModel>, callback: Callback) {
        this.context = context
        this.currencySymbol = currencySymbol
        this.loyaltyList = loyaltyList
        this.callback = callback
        this.nf = nf
    }


    class ViewHolder : RecyclerView.ViewHolder {
        var binding: LoyaltyPointViewBinding

        constructor(binding: LoyaltyPointViewBinding) : super(binding.getRoot())
        {
            this.binding = binding
        }
    }

    interface Callback
    {
        fun onLoyaltyItemClickListener(position: Int, loyaltyModel: LoyaltyModel)
        fun onShareClickListener(position: Int, loyaltyModel: LoyaltyModel,view: LoyaltyPointViewBinding)
    }
    var nf: NumberFormat? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<LoyaltyPointViewBinding>(LayoutInflater.from(parent.context), R.layout.loyalty_point_view, parent, false)
        // DataBindingUtil.inflate returns a nullable binding, so !! turns a null result into an
        // immediate exception.
        return ViewHolder(binding!!)
    }

    override fun getItemCount(): Int {
        return loyaltyList!!.size
    }

    /**
     * elementAt walks the key set from the start, so each lookup takes time linear in the map
     * size; for example, position 2 returns the value of the third key inserted.
     */
    fun getItem(position: Int): LoyaltyModel
    {
        val keys = loyaltyList!!.keys.elementAt(position)
        return loyaltyList!![keys]!!
    }

    /**
     * The adapter keeps the caller's map reference and does not copy it. A full refresh is used
     * because the new map may differ in size and order.
     */
    fun filterList(filterList: LinkedHashMap<String,LoyaltyModel>) {
        // below line is to set our filtered
        // list as the adapter's list.
        loyaltyList = filterList
        // below line is to notify our adapter
        // as change in recycler view data.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val keys = loyaltyList!!.keys.elementAt(position)
        val loyaltyModel = loyaltyList!![keys]!!
        viewHolder.binding.tvLoyaltyName.setText(loyaltyModel.aname)
        viewHolder.binding.tvPoints.setText(nf?.format(loyaltyModel.party_points) + " Points")
        viewHolder.binding.partyBalance.setText(currencySymbol + nf?.format(loyaltyModel.party_balance))
        viewHolder.binding.tvPointEarnedValue.setText(nf?.format(loyaltyModel.points_earned))
        viewHolder.binding.tvPointClaimedValue.setText(nf?.format(loyaltyModel.points_claimed))
        viewHolder.binding.tvDiscountClaimedValue.setText(nf?.format(loyaltyModel.discount_claimed))
        // Both listeners capture the position as it was when the row was bound, but getItem is
        // called at click time against whatever map is current then.
        viewHolder.binding.cardLoyaltyView.setOnClickListener {
            if (callback != null) {
                callback!!.onLoyaltyItemClickListener(position, getItem(position))
            }
        }
        viewHolder.binding.imgShare.setOnClickListener {
            if (callback != null) {
                // The row's binding is passed along so the receiver can read or capture the views
                // of the tapped row.
                callback!!.onShareClickListener(position, getItem(position),viewHolder.binding)
            }
        }
    }


}
