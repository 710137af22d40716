/*
 * Shows the user's bank accounts in a list, each with a Share action that opens a bank card
 * screen. It first applies the stored theme and checks the user's permission; if the check fails,
 * the screen closes before any view or data setup runs. Otherwise it binds the layout and creates
 * a data-helper view model whose bank list feeds the adapter. A share click packs the chosen
 * account with the company name and phone into extras for BankCardActivity. On destroy it unbinds
 * the layout and closes the view model's data helper.
 */
package com.zalvimex.account

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.zalvimex.R
import com.zalvimex.UserPermissions
import com.zalvimex.adapter.ShareBankDetailsAdapter
import com.zalvimex.card.BankCardActivity
import com.zalvimex.databinding.ActivityShareBankDetailsBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.model.ShareBankDetailsModel

/**
 * This class is used to show [recyclerview][RecyclerView] of bank accounts
 * with 'Share' button to share bank details.
 */
class ShareBankDetailsActivity : EdgeBaseActivity() {

    private var binding: ActivityShareBankDetailsBinding? = null
    private var viewModel: DataHelperViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // The theme is applied before super.onCreate and before the layout is inflated, so the
        // inflated views use it; CustomActionBarTheme is used when no "theme" int is stored.
        setTheme(prefs.getInt("theme", R.style.CustomActionBarTheme))

        super.onCreate(savedInstanceState)
        // On failure the method returns before binding and viewModel are assigned, which is why
        // onDestroy reaches them only through null-safe calls.
        if (!UserPermissions.checkUserPermissions(javaClass.toString(), null, null, null, this)) {
            finish()
            return
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_share_bank_details)
        applyEdgeToEdgeInsets(binding!!.root)
        // The factory's create() builds a new instance that is not kept in this activity's
        // ViewModelStore, so each onCreate gets a fresh one and onDestroy must close it itself.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(application).create(DataHelperViewModel::class.java)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.elevation = 0f
        supportActionBar?.title = getString(R.string.share_bank_account)

        // The bank list must be non-null here, or the !! throws before the list is shown.
        val adapter = ShareBankDetailsAdapter(this, viewModel?.bankList!!, object : ShareBankDetailsAdapter.Callback {
            override fun onShareClickListener(position: Int, shareBankDetailsModel: ShareBankDetailsModel) {
                NewUserEvent.trackEventForAll(this@ShareBankDetailsActivity, "shareBankCardClicked", null)
                val bundle = Bundle()
                bundle.putParcelable("param_bank_details", shareBankDetailsModel)
                // Company name and phone are read through a safe call, so a null view model puts
                // null extras rather than failing.
                bundle.putString("param_company_name", viewModel?.companyName)
                bundle.putString("param_company_phone", viewModel?.companyPhoneNumber)
                val intent = Intent(this@ShareBankDetailsActivity, BankCardActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        })
        binding?.recyclerView?.adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        binding?.unbind()
        viewModel?.dhClose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == android.R.id.home) {
            // The action-bar up arrow behaves exactly like the system back action.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
