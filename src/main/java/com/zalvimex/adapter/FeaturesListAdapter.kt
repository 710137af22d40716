/*
 * Shows a list of features, each row holding a heading and a subheading from a FeatureModel item.
 * The secondary constructor sets the item list, which supplies both the count and the rows.
 * onBindViewHolder sets both texts, then hides whichever view has a blank value, so a row with
 * only a subheading takes no space for the heading.
 */
package com.zalvimex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvimex.databinding.AdapterFeatureListBinding
import com.zalvimex.model.FeatureModel
import java.util.ArrayList

class FeaturesListAdapter : RecyclerView.Adapter<FeaturesListAdapter.ViewHolder> {
    var itemDetails: ArrayList<FeatureModel>? = null
    var context: Context? = null

    /**
     * Keeps direct references to the two text views so binding does not look them up again.
     */
    class ViewHolder(view: AdapterFeatureListBinding) : RecyclerView.ViewHolder(view.root) {
        var tvHeading: TextView
        var tvSubHeading: TextView

        init {
            tvHeading = view.tvHeading
            tvSubHeading = view.tvSubHeading
        }
    }

    constructor() : super()

    constructor(context: Context, itemDetails: ArrayList<FeatureModel>) : this() {
        this.context = context
        this.itemDetails = itemDetails
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            AdapterFeatureListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return itemDetails!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvHeading.setText(getItem(position).heading)
        holder.tvSubHeading.setText(getItem(position).subHeading)

        // isBlank is true for empty or whitespace-only text, so a heading of "  " is hidden. Both
        // branches set visibility because a recycled holder may carry GONE from an earlier row.
        if (getItem(position).heading.isBlank()) {
            holder.tvHeading.visibility = View.GONE
        } else
            holder.tvHeading.visibility = View.VISIBLE

        if (getItem(position).subHeading.isBlank()) {
            holder.tvSubHeading.visibility = View.GONE
        } else
            holder.tvSubHeading.visibility = View.VISIBLE
    }


    /**
     * Indexes the list directly. A position outside 0 until size throws IndexOutOfBoundsException.
     */
    fun getItem(position: Int): FeatureModel {
        return itemDetails!![position]
    }
}
