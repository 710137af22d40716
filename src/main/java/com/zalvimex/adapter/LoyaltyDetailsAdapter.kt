/*
 * Shows a customer's loyalty history as rows and filters them by a search string. The adapter
 * holds two lists. originalData is the full list from the constructor, and filteredData is the
 * list that getItemCount, getItem and onBindViewHolder read. Both start as the same list, and a
 * filter result replaces only filteredData. Each row is laid out according to v_id: -1 is an
 * opening-balance row, -2 is a point adjustment, and any other value is a voucher row with its
 * number, amount, redeemed points and earned points. Numbers use the NumberFormat taken from
 * BKConstants in the constructor, and taps on a row's card go to the Callback.
 */
package com.zalvimex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.databinding.LoyaltyDetailsViewBinding
import com.zalvimex.model.LoyaltyDetailsByCustomer

import java.text.NumberFormat
import java.util.Locale

class LoyaltyDetailsAdapter() : RecyclerView.Adapter<LoyaltyDetailsAdapter.ViewHolder>(), Filterable {
    var context: Context? = null
    /**
     * Placed, followed by a space, in front of the formatted amount on voucher rows.
     */
    var currencySymbol: String? = null

    var originalData: List<LoyaltyDetailsByCustomer>? = null
    var filteredData: List<LoyaltyDetailsByCustomer>? = null

    interface Callback {
        fun onLoyaltyDetailsClickListener(
            position: Int,
            loyaltyModel: LoyaltyDetailsByCustomer
        )
    }
    var callback: Callback? = null

    /**
     * Only the secondary constructor sets this. Binding unwraps it with !!, so with the
     * no-argument constructor it must be assigned before any row is shown.
     */
    var nf: NumberFormat? = null


    constructor(context: Context, currencySymbol:String, loyaltyList: List<LoyaltyDetailsByCustomer>, callback: Callback) : this() {
        this.context = context
        this.currencySymbol = currencySymbol
        this.originalData = loyaltyList
        // This is the same list instance as originalData until the first filter result replaces
        // it.
        this.filteredData = loyaltyList
        this.callback = callback
        this.nf = BKConstants.getNumberFormat(context)
    }


    class ViewHolder(binding: LoyaltyDetailsViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        var binding: LoyaltyDetailsViewBinding =
            binding
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: LoyaltyDetailsViewBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.loyalty_details_view,
            parent,
            false
        )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return this.filteredData!!.size
    }
    fun getItem(position: Int): LoyaltyDetailsByCustomer {
        return this.filteredData!![position]
    }
    override fun onBindViewHolder(viewHolder: LoyaltyDetailsAdapter.ViewHolder, posotion: Int) {
            val loyalty :LoyaltyDetailsByCustomer = filteredData!!.get(posotion)

            // Opening-balance rows hide the voucher number and the voucher block. They show only
            // the added points, in green.
            if (loyalty.v_id == -1) {
                viewHolder.binding.tvLoyaltyInvName.setText(context!!.getString(R.string.opening_balance))
                viewHolder.binding.tvLoyaltyCount.visibility = View.GONE
                viewHolder.binding.clVoucherView.visibility = View.GONE
                viewHolder.binding.tvAddedPoints.visibility = View.VISIBLE
                viewHolder.binding.tvAddedPoints.setText("Added Points : " + nf!!.format(loyalty.increase_point))
                viewHolder.binding.tvAddedPoints.setTextColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.wallet_green
                    )
                )
            } else if (loyalty.v_id == -2) {
                viewHolder.binding.tvLoyaltyInvName.setText(context!!.getString(R.string.point_adjustment))
                viewHolder.binding.tvLoyaltyCount.visibility = View.GONE
                viewHolder.binding.clVoucherView.visibility = View.GONE
                viewHolder.binding.tvAddedPoints.visibility = View.VISIBLE
                // An adjustment with zero added points is shown as a deduction. For example,
                // increase_point 0.0 and reduce_point 50.0 shows "Reduced Points : " followed by
                // 50 formatted, in red. Any nonzero increase shows the added points in green
                // instead.
                if(loyalty.increase_point==0.0){
                    viewHolder.binding.tvAddedPoints.setText("Reduced Points : " + nf!!.format(loyalty.reduce_point))
                    viewHolder.binding.tvAddedPoints.setTextColor(
                        ContextCompat.getColor(
                            context!!,
                            R.color.wallet_red
                        )
                    )
                }else{
                    viewHolder.binding.tvAddedPoints.setText("Added Points : " + nf!!.format(loyalty.increase_point))
                    viewHolder.binding.tvAddedPoints.setTextColor(
                        ContextCompat.getColor(
                            context!!,
                            R.color.wallet_green
                        )
                    )
                }

            } else {
                // Voucher rows set each view's visibility the opposite way from the two special
                // cases, so a recycled view is fully reset whichever row type it held before.
                viewHolder.binding.tvLoyaltyInvName.setText(loyalty.v_type)
                viewHolder.binding.tvLoyaltyCount.visibility = View.VISIBLE
                viewHolder.binding.tvLoyaltyCount.setText(loyalty.vch_no)
                viewHolder.binding.clVoucherView.visibility = View.VISIBLE
                viewHolder.binding.tvAddedPoints.visibility = View.GONE
                viewHolder.binding.tvTotal.setText(
                    currencySymbol + " " + nf!!.format(
                        loyalty.amount
                    )
                )
                viewHolder.binding.tvPointRedeem.setText(nf!!.format(loyalty.reduce_point))
                viewHolder.binding.tvPointEarned.setText(nf!!.format(loyalty.increase_point))
            }
        // This check runs for every row type. When v_type equals the v_type_sr string, the
        // redeemed label reads as reverted points instead. Both branches set the label, so a
        // recycled view never keeps an old one.
        if(loyalty.v_type.equals(context!!.getString(R.string.v_type_sr))){
            viewHolder.binding.tvPointRedeemLabel.setText(context!!.getString(R.string.points_reverted))

        }else{
            viewHolder.binding.tvPointRedeemLabel.setText(context!!.getString(R.string.points_redeemed))

        }

            viewHolder.binding.tvLoyaltyDate.setText(loyalty.date)

            // The expired marker is set in both directions, for the same recycling reason.
            if(loyalty.isExpired){
                viewHolder.binding.tvExpiredView.visibility = View.VISIBLE
            }else{
                viewHolder.binding.tvExpiredView.visibility = View.GONE}
        // At click time the listener reads the item at the bound position from filteredData. After
        // the list is filtered again, it returns whatever entry now sits at that index.
        viewHolder.binding.cardLoyaltyDetailsView.setOnClickListener { v: View? ->
            if (callback != null) {
                callback!!.onLoyaltyDetailsClickListener(posotion, getItem(posotion))
            }
        }

    }


    override fun getFilter(): Filter {
        return object : Filter() {
            protected override fun performFiltering(constraint: CharSequence?): FilterResults {
                // The query is lowercased with the ROOT locale and trimmed, so "  AB " searches
                // for "ab".
                val searchString =
                    constraint.toString().lowercase(Locale.ROOT).trim()
                val results = FilterResults()

                // A blank query publishes originalData itself, not a copy.
                if (searchString.isEmpty()) {
                    results.values = originalData

                } else {
                    val filteredList: MutableList<LoyaltyDetailsByCustomer> =
                        java.util.ArrayList()
                    // Numbers are matched against their toString form. For example, the query "12"
                    // matches an increase_point of 120.0 because "120.0" contains "12". Each
                    // searched field is unwrapped with !!, and the date and v_type are not
                    // searched.
                    originalData?.forEach {

                        // Check if the entry matches the search criteria
                        if (it.increase_point!!.toString().lowercase(Locale.ROOT)
                                .contains(searchString)
                            || it.reduce_point!!.toString().lowercase(Locale.ROOT)
                                .contains(searchString)
                            || it.amount!!.toString().lowercase(Locale.ROOT)
                                .contains(searchString)
                            || it.vch_no!!.lowercase(Locale.ROOT)
                                .contains(searchString)
                        ) {
                            filteredList.add(it)
                        }


                    }

                    results.values = filteredList
                }

                return results
            }

            protected override fun publishResults(
                constraint: CharSequence?,
                results: FilterResults?
            ) {

                // Any result that is not a list, including a null one, becomes an empty list. The
                // adapter then shows no rows instead of failing in getItemCount.
                filteredData  = results?.values as? List<LoyaltyDetailsByCustomer>?: emptyList()
                notifyDataSetChanged()

            }

        }
    }
}
