/*
 * Builds the screen for emailing an invoice. It binds the invoice model from the launching intent
 * and a fresh EmailInvoiceViewModel into the data-bound layout, then registers itself as that view
 * model's listener. The view model then drives the progress state, toasts and completion through
 * the listener methods. On a successful send it logs an event and broadcasts a local refresh.
 * After a short delay it returns RESULT_OK and closes.
 */
package com.zalvimex.simpleinvoiceview

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zalvimex.R
import com.zalvimex.databinding.ActivityEmailInvoiceBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.model.EmailInvoiceModel
import com.zalvimex.simpleinvoiceview.listener.EmailInvoiceListener
import com.zalvimex.simpleinvoiceview.viewmodel.EmailInvoiceViewModel

class EmailInvoiceActivity : EdgeBaseActivity(), EmailInvoiceListener {
    private lateinit var binding: ActivityEmailInvoiceBinding
    
    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_email_invoice)
        applyEdgeToEdgeInsets(binding.root)
        // AndroidViewModelFactory.create builds a new instance directly instead of going through a
        // ViewModelStore, so this view model is not kept across configuration changes.
        val emailInvoiceViewModel: EmailInvoiceViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(this.application)
            .create(EmailInvoiceViewModel::class.java)
        binding.setEmailViewModel(emailInvoiceViewModel)
        // The model is null when the extra is absent, so later reads of it use safe calls.
        val emailInvoiceModel: EmailInvoiceModel? = intent.getParcelableExtra<EmailInvoiceModel>("invoice_details")
        binding.setEmailInvoiceModel(emailInvoiceModel)
        emailInvoiceViewModel.emailInvoiceListener = this

        // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists only from API 24 (N), so
        // older devices fall back to the deprecated one-argument form.
        if (Build.VERSION.SDK_INT >=
            Build.VERSION_CODES.N) {
            binding.tvdisMessage.text = Html.fromHtml(emailInvoiceModel?.displayMessage,
                Html.FROM_HTML_MODE_COMPACT);
        } else {
            binding.tvdisMessage.text = Html.fromHtml(emailInvoiceModel?.displayMessage);
        }
        binding.llAddPersonalMessage.setOnClickListener( View.OnClickListener {
            showCustomMessageView()
        })
    }

    /**
     * The three input fields are locked while a send runs so their contents cannot change
     * mid-request; hideProgress re-enables them.
     */
    override fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
        binding.etTo.isEnabled = false
        binding.etSubject.isEnabled = false
        binding.etBody.isEnabled = false
    }

    override fun hideProgress() {
        binding.progressBar.visibility = View.GONE
        binding.etTo.isEnabled = true
        binding.etSubject.isEnabled = true
        binding.etBody.isEnabled = true
    }

    /**
     * Accepts either literal text or a string resource ID; a value of any other type shows
     * nothing.
     */
    override fun showToastMessage(message: Any) {
        if (message is String){
            toast(this, message.toString())
        }else if (message is Int){
            toast(this, getString(message))
        }
    }

    override fun onInvoiceSentSuccess() {
        NewUserEvent.trackNew(this, "invoice_sent", null)

        // Sends a local in-process broadcast so receivers registered for "TransactionEvent" can
        // react to the "edit_voucher" event.
        val eventBroadcastIntent = Intent("TransactionEvent")
        eventBroadcastIntent.putExtra("event", "edit_voucher")
        LocalBroadcastManager.getInstance(this).sendBroadcast(eventBroadcastIntent)
        // The result is set inside the delayed block, just before finishing, so the caller
        // receives RESULT_OK when this screen closes.
        Handler().postDelayed({
            setResult(RESULT_OK, Intent())
            finishActivity()

        }, 100L)
    }

    /**
     * Replaces the add-message row with the body input; the row's click listener calls this.
     */
    override fun showCustomMessageView() {
        binding.llAddPersonalMessage.visibility = View.GONE
        binding.tilBody.visibility = View.VISIBLE
    }

    /**
     * Closes through back navigation, so any back handling in the base activity also runs.
     */
    override fun finishActivity() {
        onBackPressed()
    }
}
