/*
 * Shows the email history of one invoice. It reads the invoice from the intent, binds it, and
 * registers itself as the listener of EmailInvoiceHistoryViewModel before calling fetchDetails.
 * That order lets the results come back through setAdapter, which fills the recycler view.
 */
package com.zalvimex.simpleinvoiceview

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.zalvimex.R
import com.zalvimex.adapter.EmailInvoiceHistoryAdapter
import com.zalvimex.databinding.ActivityEmailInvoiceHistoryBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.model.EmailInvoiceHistory
import com.zalvimex.simpleinvoiceview.listener.EmailInvoiceHistoryListener
import com.zalvimex.simpleinvoiceview.viewmodel.EmailInvoiceHistoryViewModel

class EmailInvoiceHistoryActivity : EdgeBaseActivity(), EmailInvoiceHistoryListener {
    var binding: ActivityEmailInvoiceHistoryBinding? = null

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_email_invoice_history)
        applyEdgeToEdgeInsets(binding!!.root)
        // A throwaway instance is built only to get its class; the factory then creates the
        // instance actually used.
        val emailInvoiceHistoryViewModel: EmailInvoiceHistoryViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(this.application)
            .create(EmailInvoiceHistoryViewModel(this.application).javaClass)
        val emailInvoiceHistory: EmailInvoiceHistory? = intent.getParcelableExtra<EmailInvoiceHistory>("invoice_details")
        binding!!.setEmailInvoiceHistory(emailInvoiceHistory)
        emailInvoiceHistoryViewModel.emailInvoiceHistoryListener = this
        // A missing "invoice_details" extra throws NullPointerException here.
        emailInvoiceHistoryViewModel.fetchDetails(emailInvoiceHistory!!)
        binding!!.imgViewBack.setOnClickListener(View.OnClickListener {
            this.finish()
        })
    }

    /**
     * Each call builds a new adapter from the given list and replaces whatever adapter was there
     * before.
     */
    override fun setAdapter(emailInvoiceHistoryList: List<EmailInvoiceHistory>) {
        val emailInvoiceHistoryAdapter = EmailInvoiceHistoryAdapter(this, emailInvoiceHistoryList)
        binding!!.recyclerView.adapter = emailInvoiceHistoryAdapter
    }
}
