/*
 * Binds a list of GoldPlanModel rows into a RecyclerView and styles each row by planType. The
 * value 2 gives every row one fixed set of tints, while any other value highlights position 0 with
 * a larger title and a different background. Each bind fills the title, description, logo and two
 * platform labels from getItem. It hides blank labels and shows the arrow only for clickable
 * items. The context, list and callback are nullable fields that are force-unwrapped during
 * counting, binding and clicks, so they must be set before the adapter is attached.
 */
package com.zalvimex.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.databinding.AdapterPlanFeatureBinding
import com.zalvimex.model.GoldPlanModel

class GoldPlanFeatureAdapter : RecyclerView.Adapter<GoldPlanFeatureAdapter.ViewHolder> {
    var context: Context? = null
    var customerList: List<GoldPlanModel>? = null
    var callback: Callback? = null
    /**
     * Defaults to 2, which selects the gold styling branch in onBindViewHolder; the no-argument
     * constructor keeps this default.
     */
    var planType = 2

    /**
     * Leaves context, customerList and callback null; getItemCount and onBindViewHolder
     * force-unwrap them, so they must be assigned before the RecyclerView asks for rows.
     */
    constructor() {
        // default constructor
    }

    constructor(context: Context, customerList: List<GoldPlanModel>, planType: Int, callback: Callback) {
        this.context = context
        this.customerList = customerList
        this.callback = callback
        this.planType = planType
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): ViewHolder {
        val binding = AdapterPlanFeatureBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return customerList!!.size
    }

    fun getItem(position: Int): GoldPlanModel {
        return customerList!![position]
    }

    class ViewHolder(view: AdapterPlanFeatureBinding) : RecyclerView.ViewHolder(view.root) {
        var btnRoot: ConstraintLayout = view.btnRoot
        var tvTemplates: TextView = view.tvTemplates
        var tvTemplateDesc: TextView = view.tvTemplateDesc
        var imageCircle: AppCompatImageView = view.imageCircle
        var arrowNext: AppCompatImageView = view.arrowNext
        var tvPlatformName: TextView = view.tvPlatformName
        var platformSecond: TextView = view.tvPlatformNameSecond
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: ViewHolder, posotion: Int) {
        // Reset to 15sp on every bind because a recycled holder may still carry the 20sp size set
        // for position 0 in the non-gold branch.
        viewHolder.tvTemplates.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)

        /* 2=> Gold Plan */

        if (planType==2){
            viewHolder.btnRoot.backgroundTintList = ContextCompat.getColorStateList(context!!, R.color.plan_bg_color)
            viewHolder.imageCircle.backgroundTintList = ContextCompat.getColorStateList(context!!, R.color.golden1)
            viewHolder.arrowNext.imageTintList = ContextCompat.getColorStateList(context!!, R.color.golden2)
        }else{

            // Only the first row gets the 20sp title and the golden1 background, and every other
            // row gets plan_bg_color; each path sets the tint, so none is left over from a
            // previous bind.
            if (posotion == 0) {
                viewHolder.tvTemplates.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)

                viewHolder.btnRoot.backgroundTintList = ContextCompat.getColorStateList(context!!, R.color.golden1)
            }else{

                viewHolder.btnRoot.backgroundTintList = ContextCompat.getColorStateList(context!!, R.color.plan_bg_color)

            }

            viewHolder.imageCircle.backgroundTintList = ContextCompat.getColorStateList(context!!, R.color.diamond1)
            viewHolder.arrowNext.imageTintList = ContextCompat.getColorStateList(context!!, R.color.diamond2)
        }

        viewHolder.tvTemplates.text = getItem(posotion).title
        viewHolder.tvTemplateDesc.text = getItem(posotion).description
        viewHolder.imageCircle.setImageResource(getItem(posotion).logo)
        viewHolder.tvPlatformName.text =getItem(posotion).platformFirst
        viewHolder.platformSecond.text =getItem(posotion).platformSecond


        // The first platform label is shown only when the display_company_local_dropbox flag is
        // true (true when the key is absent) and platformFirst is not null or blank. Every branch
        // sets visibility explicitly so recycled holders are reset.
        if ( Singleton.getSharedPreferences(context).getBoolean("display_company_local_dropbox",true)){
            viewHolder.tvPlatformName.visibility = View.VISIBLE
            if ( getItem(posotion).platformFirst.isNullOrBlank()){
                viewHolder.tvPlatformName.visibility = View.GONE
            }
        }else{
            viewHolder.tvPlatformName.visibility = View.GONE
        }

        if ( getItem(posotion).platformSecond.isNullOrBlank()){
            viewHolder.platformSecond.visibility = View.GONE
        }else{
            viewHolder.platformSecond.visibility = View.VISIBLE
        }

        if (getItem(posotion).isClickable)
            viewHolder.arrowNext.visibility = View.VISIBLE
        else
            viewHolder.arrowNext.visibility = View.GONE

        // The lambda captures the position given to this bind and passes it with its item; a null
        // callback throws on tap.
        viewHolder.itemView.setOnClickListener { callback!!.onItemClickListener(posotion, getItem(posotion)) }
    }

    interface Callback {
        fun onItemClickListener(position: Int, goldPlanModel: GoldPlanModel)
    }
}
