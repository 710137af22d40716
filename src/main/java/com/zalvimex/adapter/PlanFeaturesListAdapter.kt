/*
 * Renders one plan tier's column of a feature comparison as RecyclerView rows, each with
 * HTML-formatted feature text and a tinted status icon. displayFeature, set at construction, picks
 * the tier. Each row's status number then picks the icon and its tint.
 */
package com.zalvimex.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zalvimex.R
import com.zalvimex.databinding.AdapterPlanFeatureListBinding
import com.zalvimex.model.PlanFeatureModel

import java.util.ArrayList

class PlanFeaturesListAdapter() : RecyclerView.Adapter<PlanFeaturesListAdapter.ViewHolder>() {
    var context:Context? = null
    var itemDetails:ArrayList<PlanFeatureModel>? = null
    /**
     * Selects the tier. 2, the default, reads the gold fields, 1 reads the diamond fields, and any
     * other value, such as 0, reads the silver fields.
     */
    var displayFeature:Int = 2

    /**
     * The context must come through this constructor, because every status branch resolves a color
     * with context!!.
     */
    constructor(context: Context, itemDetails: ArrayList<PlanFeatureModel>, displayFeature:Int) : this() {
        this.context = context
        this.displayFeature = displayFeature
        this.itemDetails = itemDetails
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanFeaturesListAdapter.ViewHolder {
        val binding = AdapterPlanFeatureListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PlanFeaturesListAdapter.ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return itemDetails!!.size
    }

    override fun onBindViewHolder(holder: PlanFeaturesListAdapter.ViewHolder, position: Int) {
        val status:Int
        val feature:String?
        if (displayFeature == 2){
            status = getItem(position).goldStatus
            feature  = getItem(position).goldFeature
        }else if (displayFeature == 1){
            status = getItem(position).diamondStatus
            feature  = getItem(position).diamondFeature
        } else {
            status = getItem(position).silverStatus
            feature  = getItem(position).silverFeature
        }
        // Html.FROM_HTML_MODE_LEGACY needs API 24 (N), so older devices fall back to the
        // one-argument fromHtml. Both render markup such as <b> in the feature text instead of
        // showing the tags.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            holder.tvHeading.text = Html.fromHtml(feature, Html.FROM_HTML_MODE_LEGACY)
        } else {
            holder.tvHeading.text = Html.fromHtml(feature)
        }
        // Status 1 shows a green check, 3 a green double tick and 0 a red cross. Any other number
        // shows the check tinted grey. The tint is applied to the view's background, not to the
        // drawable.
        when(status) {
            1 -> {
                holder.imageView.setImageResource(R.drawable.ic_check_black_24dp)
                holder.imageView.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context!!, R.color.green))
            }
            3 -> {
                holder.imageView.setImageResource(R.drawable.double_tick)
                holder.imageView.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context!!, R.color.green))
            }
            0 -> {
                holder.imageView.setImageResource(R.drawable.ic_close_black_24dp)
                holder.imageView.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context!!, R.color.red))
            }
            else -> {
                holder.imageView.setImageResource(R.drawable.ic_check_black_24dp)
                holder.imageView.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context!!, R.color.grey_color))
            }
        }
    }

    class ViewHolder(view: AdapterPlanFeatureListBinding) : RecyclerView.ViewHolder(view.root) {
        var tvHeading = view.tvHeading
        var imageView = view.imageView
    }

    /**
     * Looks up a 0-based position. It throws when itemDetails was never set or the position is out
     * of range.
     */
    fun getItem(position: Int): PlanFeatureModel {
        return itemDetails!![position]
    }
}
