/*
 * Screen for a contra voucher, driven by ContraViewModel through the ContraListener callbacks that
 * this activity implements. onCreate hands the view model this listener and the binding, then
 * starts its data helper and init; onDestroy closes that helper. After a save, the activity
 * broadcasts a local "TransactionEvent" and relaunches itself read-only for the saved voucher. In
 * read-only mode with a known voucher number, the menu offers edit, delete and send, and their
 * results go back to the view model.
 */
package com.zalvimex.simpleinvoiceview

import android.Manifest
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zalvimex.BKConstants
import com.zalvimex.PermissionsBaseActivity
import com.zalvimex.R
import com.zalvimex.databinding.ActivityCreateContraBinding
import com.zalvimex.simpleinvoiceview.listener.ContraListener
import com.zalvimex.simpleinvoiceview.viewmodel.ContraViewModel

class CreateContraActivity : PermissionsBaseActivity(), ContraListener {

    private lateinit var viewModel: ContraViewModel
    private lateinit var viewBinding: ActivityCreateContraBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_create_contra)
        // create() builds a new instance on every onCreate rather than one kept in this activity's
        // ViewModelStore.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(application).create(ContraViewModel::class.java)
        viewBinding.contraViewModel = viewModel

        // The listener and binding are assigned before initializeDatabase so that the view model
        // already has them when init runs.
        viewModel.contraListener = this
        viewModel.viewBinding = viewBinding

        initializeDatabase()
    }

    override fun initializeDatabase() {
        // The data helper is set up before init, and it stays open until onDestroy.
        viewModel.initializeDataHelper(this)
        viewModel.init(this)
    }

    /**
     * Uses the system action bar with an Up arrow and hides the layout's own app bar;
     * setToolbarBar does the opposite and writes the title into tvTitle.
     */
    override fun setActionbarBar(title: String) {
        supportActionBar?.show()
        viewBinding.appbar.visibility = View.GONE
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = title
    }

    override fun setToolbarBar(title: String) {
        supportActionBar?.hide()
        viewBinding.tvTitle.text = title
    }

    override fun setVoucherNo(vchNo: String) {
        viewBinding.etVchNo.setText(vchNo)
    }

    override fun setVoucherDate(vchDate: String) {
        viewBinding.etVchDate.setText(vchDate)
    }

    override fun setNarration(narration: String) {
        viewBinding.narration.setText(narration)
    }

    override fun onVoucherSaved(edit: Boolean, vId: String) {
        // Only set when the launch intent carries setResultBack, as the inv_edit path does, so the
        // screen that started the edit receives RESULT_OK.
        if (intent.getBooleanExtra("setResultBack", false)) {
            setResult(RESULT_OK)
        }

        // This local `intent` shadows Activity.intent, which is why the delayed block below names
        // the activity explicitly.
        val intent = Intent("TransactionEvent")
        if (edit)
            intent.putExtra("event", "edit_voucher")
        else
            intent.putExtra("event", "create_voucher")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

        // Reopen this screen in read-only mode for the saved voucher
        Handler().postDelayed({
            // The activity's own launch intent is reused with voucher_no and disable_view added,
            // then this instance finishes. The screen therefore reopens read-only for the saved
            // voucher, after a 100 ms delay.
            val intent2 = this@CreateContraActivity.intent
            intent2.putExtra("voucher_no", vId)
            intent2.putExtra("disable_view", true)
            startActivity(intent2)
            finish()
        }, 100)
    }

    override fun checkPermission(permission: String, tag: String) {
        checkForPermissions(permission, this, tag)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.closeDataHelper()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is inflated only in read-only mode with a known voucher number; otherwise it
        // stays empty.
        if (viewModel.disableView && viewModel.editVoucherNo != null) {

            val menuInflater = menuInflater
            if (viewModel.disableView) {
                menuInflater.inflate(R.menu.invoice_view, menu)
                // The add-receipt action from the shared invoice menu has no use for a contra
                // voucher.
                menu.findItem(R.id.inv_add_receipt).isVisible = false
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()

            R.id.inv_edit -> {
                // When editVoucher returns null, nothing is launched. Otherwise the result arrives
                // in onActivityResult under EDIT_VOUCHER.
                val intent = BKConstants.editVoucher(viewModel.editVoucherNo, this, viewModel.dh)
                if (intent != null) {
                    intent.putExtra("setResultBack", true)
                    startActivityForResult(intent, viewModel.EDIT_VOUCHER)
                }
            }

            R.id.inv_delete -> viewModel.showDeleteTransDialog(this)

            // Exporting needs write-storage permission, and the check is tagged "export_pdf".
            R.id.inv_send -> checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this, "export_pdf")

            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun performAction(task: String) {
        // Forwards the task string to the view model's fetchMedia.
        viewModel.fetchMedia(this, task)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, including EDIT_VOUCHER, is passed on to the view model after the base
        // handling.
        viewModel.onActivityResult(this, requestCode, resultCode, data)
    }

    /**
     * Locks the date, number, both account spinners, amount and narration, greys their text and
     * clears their backgrounds. It also hides the today-date button and the attachment section.
     */
    override fun disableView() {
        viewBinding.etVchDate.isEnabled = false
        viewBinding.etVchDate.setTextColor(ContextCompat.getColor(this, R.color.grey))
        viewBinding.etVchDate.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        viewBinding.ivTodayDate.visibility = View.GONE

        viewBinding.etVchNo.isEnabled = false
        viewBinding.etVchNo.setTextColor(ContextCompat.getColor(this, R.color.grey))
        viewBinding.etVchNo.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))

        viewBinding.spFromAccount.isEnabled = false
        viewBinding.spFromAccount.isClickable = false

        viewBinding.spToAccount.isEnabled = false
        viewBinding.spToAccount.isClickable = false

        viewBinding.etAmount.isEnabled = false
        viewBinding.etAmount.setTextColor(ContextCompat.getColor(this, R.color.grey))
        viewBinding.etAmount.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        viewBinding.etAmount.setTypeface(viewBinding.etAmount.typeface, Typeface.BOLD)

        // A narration of only spaces, such as "  ", trims to empty, so its whole input layout is
        // hidden rather than shown as a disabled blank field.
        if (viewBinding.narration.text.toString().trim().isEmpty()) {
            viewBinding.tilNarration.visibility = View.GONE
        }
        else {
            viewBinding.narration.isEnabled = false
            viewBinding.narration.setTextColor(ContextCompat.getColor(this, R.color.grey))
            viewBinding.narration.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        }

        viewBinding.rlAttachExpense.visibility = View.GONE
    }

    override fun onBackPressed() {
        // Closes at once without a prompt; the Up arrow also comes here through android.R.id.home.
        finish()
    }
}
