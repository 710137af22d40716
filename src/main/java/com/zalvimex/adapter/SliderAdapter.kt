/*
 * Supplies ViewPager pages, each a background image under a template image tinted with colorcode
 * by multiply blending. Position 0 gets the first template pair and every other position gets the
 * second. The page count is the size of list, and its strings are never read. Build it with the
 * (Activity, List) constructor, because the empty one leaves context and list null.
 */
package com.zalvimex.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.zalvimex.R

open class SliderAdapter() : PagerAdapter() {

    private var context: Activity? = null
    private var list: List<String>? = null
    /**
     * This holds a color resource id, not a color value; it is turned into a color by
     * ContextCompat.getColor when a page is built.
     */
    private var colorcode: Int = R.color.color1
    constructor(context: Activity,list: List<String>) : this() {
        this.context = context
        this.list = list
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself as its key, so plain equality matches a
        // view to its page.
        return view == obj
    }

    fun setColorCode(color:Int) {
        this.colorcode = color
    }

    fun getColorCode() : Int{
       return this.colorcode
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.item_slider, null)
        val imgViewBg: ImageView = view.findViewById(R.id.img_view_bg)
        val imgViewTemplate: ImageView = view.findViewById(R.id.img_view_template)
        if (position == 0) {
            imgViewBg.setImageResource(R.drawable.lite_template1_bg)
            imgViewTemplate.setImageResource(R.drawable.lite_template1_transparent)
        } else {
            imgViewBg.setImageResource(R.drawable.lite_template2_bg)
            imgViewTemplate.setImageResource(R.drawable.lite_template2_transparent)
        }
        // With MULTIPLY, white parts of the template take the full tint color and darker parts
        // stay darker.
        imgViewTemplate.setColorFilter(ContextCompat.getColor(context!!, colorcode), PorterDuff.Mode.MULTIPLY)

        (container as ViewPager).addView(view, 0)

        return view
    }

    /**
     * obj is the view that instantiateItem returned, so it is the same child that was added to the
     * pager.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (container as ViewPager).removeView(obj as View?)
    }

    override fun getCount(): Int {
        return list!!.size
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page, so a new setColorCode value
        // shows up on pages already on screen.
        return POSITION_NONE
    }

}
