/*
 * Lets the user pick a lite invoice template style from a two-page pager and one of five colors,
 * previewing the choice live. On creation the saved style, color hex and color resource id are
 * read from the default shared preferences to position the pager, tint the adapter and highlight
 * the matching swatch. A swatch tap updates the hex, name and adapter color together, then redraws
 * the highlight. Done writes the current page and color back to the same keys, logs a
 * "LiteTemplateStyle" event to Flurry and MixPanel, and leaves the screen.
 */
package com.zalvimex.simpleinvoiceview

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.zalvimex.R
import com.zalvimex.adapter.SliderAdapter
import com.zalvimex.databinding.ActivityLiteChooseTemplateBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.helper.MixPanelUtils
import com.flurry.android.FlurryAgent

class LiteChooseTemplateActivity : EdgeBaseActivity(), View.OnClickListener {

    private lateinit var binding: ActivityLiteChooseTemplateBinding
    var sliderAdapter: SliderAdapter? = null
    /**
     * Hex of the chosen color. showColorSelected compares it to five exact literals,
     * case-sensitively, so a stored value matching none of them leaves every swatch unhighlighted.
     */
    var selectedColor: String = ""
    /**
     * Set from the saved hex on load and changed by swatch taps; it is sent as
     * "TemplateColor" in the Done analytics event.
     */
    var selectedColorName: String = "BLUE"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLiteChooseTemplateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        applyEdgeToEdgeInsets(binding.root)
        supportActionBar?.hide()

        // Must run before listener, because swatch taps and Done dereference sliderAdapter with
        // !!.
        setUpViewPager()
        listener()
    }

    fun setUpViewPager() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Stored 1-based. The default 1 maps to page index 0, and a stored 2 maps to index 1.
        val selectedStyle = sharedPreferences.getInt("lite_template_style", 1)
        val selectedColorCode = sharedPreferences.getInt("lite_template_color_code", R.color.template_color1)
        // Because a non-null default is supplied, getString falls back to it when the key is
        // missing, so the !! holds in that case.
        selectedColor = sharedPreferences.getString("lite_template_color", "#0d83de")!!
        showColorSelected()
        // Two pages, so only stored styles 1 and 2 map to existing pages.
        val styleList = ArrayList<String>().apply {
            add("1")
            add("2")
        }
        sliderAdapter = SliderAdapter(this, styleList)
        // The color is set before the adapter is attached, so the first rendered pages already use
        // the saved color.
        sliderAdapter!!.setColorCode(selectedColorCode)
        binding.viewPager.adapter = sliderAdapter
        binding.indicator.setupWithViewPager(binding.viewPager, true)
        binding.viewPager.currentItem = selectedStyle - 1
    }

    fun listener() {
        binding.cardviewColor1.setOnClickListener(this)
        binding.cardviewColor2.setOnClickListener(this)
        binding.cardviewColor3.setOnClickListener(this)
        binding.cardviewColor4.setOnClickListener(this)
        binding.cardviewColor5.setOnClickListener(this)
        binding.btnBack.setOnClickListener(this)
        binding.btnDone.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Each swatch branch sets the hex, the analytics name and the adapter color resource
        // together, keeping all three consistent.
        when (v?.id) {
            R.id.cardviewColor1 -> {
                selectedColor = "#0d83de"
                selectedColorName = "BLUE"
                notifyAdapter(R.color.template_color1)
                showColorSelected()
            }
            R.id.cardviewColor2 -> {
                selectedColor = "#407F52"
                selectedColorName = "GREEN"
                notifyAdapter(R.color.template_color2)
                showColorSelected()
            }
            R.id.cardviewColor3 -> {
                selectedColor = "#C93042"
                selectedColorName = "RED"
                notifyAdapter(R.color.template_color3)
                showColorSelected()
            }
            R.id.cardviewColor4 -> {
                selectedColor = "#F3B007"
                selectedColorName = "YELLOW"
                notifyAdapter(R.color.template_color4)
                showColorSelected()
            }
            R.id.cardviewColor5 -> {
                selectedColor = "#EF5FA7"
                selectedColorName = "PINK"
                notifyAdapter(R.color.template_color5)
                showColorSelected()
            }
            R.id.btnBack -> {
                onBackPressed()
            }
            R.id.btnDone -> {
                // currentItem is 0-based, hence the +1 when it is stored below.
                val selectedStyle = binding.viewPager.currentItem
                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
                val editor = sharedPreferences.edit()
                editor.putInt("lite_template_style", selectedStyle + 1)
                editor.putString("lite_template_color", selectedColor)
                // Taken from the adapter, which holds the last value passed to setColorCode: the
                // saved code, or the last swatch tapped.
                editor.putInt("lite_template_color_code", sliderAdapter!!.getColorCode())
                // apply() writes asynchronously, so the screen can close at once without waiting
                // on disk.
                editor.apply()

                val flurryMap = HashMap<String, String>()
                // Page index 1 is labeled "Style 2" and index 0 is labeled "Style 1", matching the
                // stored style minus one.
                val templateStyle = if (selectedStyle == 1) "Style 2" else "Style 1"
                flurryMap["TemplateStyle"] = templateStyle
                flurryMap["TemplateColor"] = selectedColorName
                FlurryAgent.logEvent("LiteTemplateStyle", flurryMap)
                MixPanelUtils.track(this, "LiteTemplateStyle", flurryMap)

                onBackPressed()
            }
        }
    }

    /**
     * notifyDataSetChanged makes the pager rebind its pages so the preview shows the new color.
     */
    fun notifyAdapter(colorCode: Int) {
        sliderAdapter!!.setColorCode(colorCode)
        binding.viewPager.adapter!!.notifyDataSetChanged()
    }

    fun showColorSelected() {
        when {
            selectedColor.equals("#0d83de") -> {
                selectedColorName = "BLUE"
                drawOnCLick(binding.llColor1, binding.llColor2, binding.llColor3, binding.llColor4, binding.llColor5)
            }
            selectedColor.equals("#407F52") -> {
                selectedColorName = "GREEN"
                drawOnCLick(binding.llColor2, binding.llColor1, binding.llColor3, binding.llColor4, binding.llColor5)
            }
            selectedColor.equals("#C93042") -> {
                selectedColorName = "RED"
                drawOnCLick(binding.llColor3, binding.llColor2, binding.llColor1, binding.llColor4, binding.llColor5)
            }
            selectedColor.equals("#F3B007") -> {
                selectedColorName = "YELLOW"
                drawOnCLick(binding.llColor4, binding.llColor2, binding.llColor3, binding.llColor1, binding.llColor5)
            }
            selectedColor.equals("#EF5FA7") -> {
                selectedColorName = "PINK"
                drawOnCLick(binding.llColor5, binding.llColor2, binding.llColor3, binding.llColor4, binding.llColor1)
            }
        }
    }

    /**
     * The first argument gets the grey frame and the other four turn transparent, so callers pass
     * the chosen swatch first and the rest in any order.
     */
    fun drawOnCLick(ll1: LinearLayout, ll2: LinearLayout, ll3: LinearLayout, ll4: LinearLayout, ll5: LinearLayout) {
        ll1.background = ContextCompat.getDrawable(this, R.drawable.rectangle_shape_grey)
        ll2.background = ContextCompat.getDrawable(this, R.drawable.transparent)
        ll3.background = ContextCompat.getDrawable(this, R.drawable.transparent)
        ll4.background = ContextCompat.getDrawable(this, R.drawable.transparent)
        ll5.background = ContextCompat.getDrawable(this, R.drawable.transparent)
    }

}
