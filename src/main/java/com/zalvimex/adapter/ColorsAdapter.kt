/*
 * Lists theme colour choices, each with a swatch image and a name, and shows the active marker on
 * the entry whose name equals the "theme_name" string in default shared preferences, which falls
 * back to "Color 1". A tap is passed to the listener set through setOnClickListener, along with
 * the position and model. The adapter never writes the preference itself, so the caller has to
 * store the new name and redraw the list for the marker to move.
 */
package com.zalvimex.adapter

import android.app.Activity
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvimex.databinding.ColorsItemViewBinding
import com.zalvimex.helper.ColorsTable

class ColorsAdapter(var context: Activity?, var colorsList: List<ColorsTable>) : RecyclerView.Adapter<ColorsAdapter.ViewHolder>() {
    private var onClickListeners: OnClickListener? = null

    inner class ViewHolder(val binding: ColorsItemViewBinding) : RecyclerView.ViewHolder(binding.root) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHeader =  ColorsItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(viewHeader)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = colorsList[position]

        // The model is passed to the layout's data-binding variable, and the image and name are
        // also set directly below.
        holder.binding.setData(model)
        holder.binding.imageviewColorChange.setImageResource(model.color)
        holder.binding.colorName.text = model.colorName

        // The preference is read again on every bind, so after a theme change a
        // notifyDataSetChanged is enough to move the marker.
        val isDarkModeOn: String? = PreferenceManager.getDefaultSharedPreferences(context).getString(
            "theme_name", "Color 1"
        )

        if (isDarkModeOn.equals(model.colorName)){
            holder.binding.activeImage.visibility = View.VISIBLE
        }else{
            holder.binding.activeImage.visibility = View.GONE
        }

        holder.binding.llColor.setOnClickListener {
            // The position is captured at bind time, and taps do nothing until a listener has been
            // set.
            onClickListeners?.onClick(position, model)
        }
    }

    override fun getItemCount(): Int {
        return colorsList.size
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListeners = onClickListener
    }
    interface OnClickListener {
        fun onClick(position: Int, model: ColorsTable)
    }
}
