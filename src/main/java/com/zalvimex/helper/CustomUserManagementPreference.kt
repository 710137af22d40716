/*
 * A Preference whose row shows either a background color or the imgview2 image: with
 * backgroundColor left at 0 the image is hidden, otherwise the whole row is tinted.
 */
package com.zalvimex.helper

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.zalvimex.R

class CustomUserManagementPreference : Preference {
    /**
     * 0 means no color; it is read only in onBindViewHolder, so set it before the row is bound.
     */
    var backgroundColor : Int = 0

    constructor(context: Context) : super(context) {
    }

    constructor(context : Context, attrs: AttributeSet? ): super(context, attrs){

    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The preference's layout must have a RelativeLayout root, or this cast throws
        // ClassCastException.
        var lay : RelativeLayout = holder.itemView as RelativeLayout
        val img : ImageView? = lay.findViewById(R.id.imgview2)
        if(backgroundColor == 0) {
            // When no color is set, the layout must contain imgview2, or the !! throws.
            img!!.visibility = View.GONE
            lay.setBackgroundColor(Color.TRANSPARENT)
        }else{
            img?.visibility = View.VISIBLE
            lay.setBackgroundColor(backgroundColor)
        }
    }


}
