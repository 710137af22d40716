/*
 * Gates the close-financial-year flow behind a confirmation checkbox. Ticking the box colours and
 * enables the continue card, and unticking greys and disables it. Tapping continue opens
 * CloseFinancialYearActivity only while the box is ticked.
 */
package com.zalvimex.preference_settings

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.databinding.ActivityCloseFinancialYearDetailsBinding
import com.zalvimex.helper.EdgeBaseActivity

class CloseFinancialYearDetailsActivity : EdgeBaseActivity() {

    lateinit var binding : ActivityCloseFinancialYearDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //load theme
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // The saved theme is applied before the content view is set, so the layout inflates with
        // it.
        setTheme(sharedPreferences.getInt("theme", R.style.CustomActionBarTheme))
        binding = DataBindingUtil.setContentView(this, R.layout.activity_close_financial_year_details)
        applyEdgeToEdgeInsets(binding.root)

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.title = getString(R.string.close_fin_year)
        actionBar?.elevation = 0f

        // The button state follows the checkbox only after the user toggles it. Its look before
        // the first toggle comes from the layout.
        binding.checkTermCondition.setOnCheckedChangeListener{ _, isChecked: Boolean ->
            if(isChecked){
                BKConstants.changeBackgroundColorCardView(this@CloseFinancialYearDetailsActivity,binding.btnContinue)
                binding.btnContinue.isEnabled = true
            }else{
                binding.btnContinue.setCardBackgroundColor(resources.getColor(R.color.grey_500))
                binding.btnContinue.isEnabled = false
            }

        }

        binding.btnContinue.setOnClickListener {
            // The checkbox is checked again when the button is tapped, so the next screen never
            // starts unless it is ticked.
            if(binding.checkTermCondition.isChecked){
                val intent = Intent(this@CloseFinancialYearDetailsActivity, CloseFinancialYearActivity::class.java)
                startActivity(intent)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            android.R.id.home -> {
                // The toolbar's home arrow behaves like the back button.
                onBackPressed()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }
}
