/*
 * Shows a plan feature comparison table. Each row has a feature description parsed as HTML and one
 * cell for each of three tiers: silver, gold and diamond. onBindViewHolder reads the row model
 * through getItem and maps each tier's code string to an icon and tint. "0" gives a red close
 * icon, "1" a green check, "2" a grey check and "3" a blue check. Any other value hides the icon
 * and shows the raw string as text. The secondary constructor supplies the item list and the
 * context used for colour lookup.
 */
package com.zalvimex.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalvimex.R
import com.zalvimex.databinding.AdapterFeatureComparisionBinding
import com.zalvimex.model.PlanFeatureComparisionModel
import java.util.ArrayList

class FeaturesComparisonAdapter : RecyclerView.Adapter<FeaturesComparisonAdapter.ViewHolder> {
    var itemDetails: ArrayList<PlanFeatureComparisionModel>? = null
    var context: Context? = null

    /**
     * Caches the seven views from the binding once per holder, so each later bind only sets their
     * content.
     */
    class ViewHolder(view: AdapterFeatureComparisionBinding) : RecyclerView.ViewHolder(view.root) {
        var tvFeature: AppCompatTextView
        var imgSilver: AppCompatImageView
        var tvSilver: AppCompatTextView
        var tvGold: AppCompatTextView
        var tvDiamond: AppCompatTextView
        var imgGold: AppCompatImageView
        var imgDiamond: AppCompatImageView

        init {
            tvFeature = view.tvFeature
            imgSilver = view.imgSilver
            imgGold = view.imgGold
            imgDiamond = view.imgDiamond
            tvSilver = view.tvSilver
            tvGold = view.tvGold
            tvDiamond = view.tvDiamond
        }
    }

    constructor() : super()

    constructor(context: Context, itemDetails: ArrayList<PlanFeatureComparisionModel>) : this() {
        this.context= context
        this.itemDetails = itemDetails
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding= AdapterFeatureComparisionBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return itemDetails!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Html.fromHtml with a flags argument exists only from API 24. Older devices use the
        // single-argument form, and FROM_HTML_MODE_LEGACY keeps both paths parsing the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.tvFeature.setText(
                Html.fromHtml(
                    getItem(position).detail,
                    Html.FROM_HTML_MODE_LEGACY
                )
            )
        } else {
            holder.tvFeature.setText(Html.fromHtml(getItem(position).detail))
        }

        val gold = getItem(position).gold
        val silver = getItem(position).silver
        val diamond = getItem(position).diamond

        // Each cell is reset to icon-shown and text-hidden before the switch because holders are
        // recycled. If a recycled row had shown text in the gold cell, a later code "0" to "3"
        // would otherwise leave the text visible and the icon hidden.
        holder.tvGold.setVisibility(View.GONE)
        holder.imgGold.setVisibility(View.VISIBLE)
        // Codes are compared as strings, so "1" gives a green check, while " 1" or "01" falls to
        // the else branch and shows as text.
        when (gold) {
            "0" -> {
                holder.imgGold.setImageResource(R.drawable.ic_close_black_24dp)
                // The context is read only for codes "0" to "3". Rows whose tiers all hit the else
                // branch never touch it.
                holder.imgGold.setColorFilter(ContextCompat.getColor(context!!,R.color.red))
            }
            "1" -> {
                holder.imgGold.setImageResource(R.drawable.ic_check_black_24dp)
                holder.imgGold.setColorFilter(ContextCompat.getColor(context!!,R.color.green))
            }
            "2" -> {
                holder.imgGold.setImageResource(R.drawable.ic_check_black_24dp)
                holder.imgGold.setColorFilter(ContextCompat.getColor(context!!,R.color.grey_color))
            }
            "3" -> {
                holder.imgGold.setImageResource(R.drawable.ic_check_black_24dp)
                holder.imgGold.setColorFilter(ContextCompat.getColor(context!!,R.color.blue))
            }
            else -> {
                // Fallback for free-form values: gold "10" hides imgGold and shows "10" in tvGold.
                holder.tvGold.setVisibility(View.VISIBLE)
                holder.imgGold.setVisibility(View.GONE)
                holder.tvGold.setText(getItem(position).gold)
            }
        }

        // Silver uses the same reset and the same code-to-icon mapping as gold.
        holder.tvSilver.setVisibility(View.GONE)
        holder.imgSilver.setVisibility(View.VISIBLE)
        when (silver) {
            "0" -> {
                holder.imgSilver.setImageResource(R.drawable.ic_close_black_24dp)
                holder.imgSilver.setColorFilter(ContextCompat.getColor(context!!,R.color.red))
            }
            "1" -> {
                holder.imgSilver.setImageResource(R.drawable.ic_check_black_24dp)
                holder.imgSilver.setColorFilter(ContextCompat.getColor(context!!,R.color.green))
            }
            "2" -> {
                holder.imgSilver.setImageResource(R.drawable.ic_check_black_24dp)
                holder.imgSilver.setColorFilter(ContextCompat.getColor(context!!,R.color.grey_color))
            }
            "3" -> {
                holder.imgSilver.setImageResource(R.drawable.ic_check_black_24dp)
                holder.imgSilver.setColorFilter(ContextCompat.getColor(context!!,R.color.blue))
            }
            else -> {
                holder.tvSilver.setVisibility(View.VISIBLE)
                holder.imgSilver.setVisibility(View.GONE)
                holder.tvSilver.setText(getItem(position).silver)
            }
        }

        // Diamond follows the same reset and mapping as the other two tiers.
        holder.tvDiamond.setVisibility(View.GONE)
        holder.imgDiamond.setVisibility(View.VISIBLE)
        when (diamond) {
            "0" -> {
                holder.imgDiamond.setImageResource(R.drawable.ic_close_black_24dp)
                holder.imgDiamond.setColorFilter(ContextCompat.getColor(context!!,R.color.red))
            }
            "1" -> {
                holder.imgDiamond.setImageResource(R.drawable.ic_check_black_24dp)
                holder.imgDiamond.setColorFilter(ContextCompat.getColor(context!!,R.color.green))
            }
            "2" -> {
                holder.imgDiamond.setImageResource(R.drawable.ic_check_black_24dp)
                holder.imgDiamond.setColorFilter(ContextCompat.getColor(context!!,R.color.grey_color))
            }
            "3" -> {
                holder.imgDiamond.setImageResource(R.drawable.ic_check_black_24dp)
                holder.imgDiamond.setColorFilter(ContextCompat.getColor(context!!,R.color.blue))
            }
            else -> {
                holder.tvDiamond.setVisibility(View.VISIBLE)
                holder.imgDiamond.setVisibility(View.GONE)
                holder.tvDiamond.setText(getItem(position).diamond)
            }
        }
    }


    /**
     * Indexes the list directly. Any position outside 0 until size throws
     * IndexOutOfBoundsException, and a null list fails on the assertion.
     */
    fun getItem(position: Int): PlanFeatureComparisionModel {
        return itemDetails!![position]
    }
}
