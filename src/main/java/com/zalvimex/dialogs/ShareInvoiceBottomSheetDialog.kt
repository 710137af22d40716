/*
 * Shows a bottom sheet that offers PDF sharing, regular printing and, optionally, WhatsApp, then
 * reports the chosen channel as a string to the hosting activity's resultBack method and closes
 * itself. Whether the WhatsApp row is visible comes from the flag passed to newInstance, which is
 * applied once the view exists. The sheet is forced fully expanded whenever it is shown. The
 * binding receives this fragment as its dialog variable.
 */
package com.zalvimex.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.zalvimex.EnterVoucher
import com.zalvimex.EnterVoucherMultiple
import com.zalvimex.ManufacturingJournal
import com.zalvimex.PurchaseSalesOrder
import com.zalvimex.R
import com.zalvimex.databinding.DialogBottomShareInvoiceBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ShareInvoiceBottomSheetDialog : BottomSheetDialogFragment() {
    /**
     * Only true shows the WhatsApp row, so both null (the default) and false hide it.
     */
    private var canShowWhatsAppShare: Boolean? = null
    private lateinit var binding: DialogBottomShareInvoiceBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before onCreateDialog builds the dialog, so the sheet style is applied
        // here.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.SheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val d = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The design_bottom_sheet view is only looked up once the dialog is shown, and it is then
        // switched to expanded so the sheet does not open partly collapsed.
        d.setOnShowListener { dialog ->
            val d = dialog as BottomSheetDialog?
            val bottomSheet = d!!.findViewById<View>(R.id.design_bottom_sheet)
            BottomSheetBehavior.from(bottomSheet!!).state = BottomSheetBehavior.STATE_EXPANDED
        }
        return d
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment attaches the returned root view itself.
        binding = DataBindingUtil.inflate(LayoutInflater.from(requireContext()), R.layout.dialog_bottom_share_invoice, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.dialog = this

        if (canShowWhatsAppShare == true) {
            binding.shareinvoiceOnWhatsApp.visibility = View.VISIBLE
        } else {
            binding.shareinvoiceOnWhatsApp.visibility = View.GONE
        }
        // Flushes the binding so the dialog variable is applied straight away rather than on the
        // next frame.
        binding.executePendingBindings()
    }

    fun share(){
        // Only these four activity types get a callback; with any other host, nothing is reported
        // but the sheet still closes.
        when {
            (activity is EnterVoucher) -> (activity as EnterVoucher?)!!.resultBack("pdf")
            (activity is EnterVoucherMultiple) -> (activity as EnterVoucherMultiple?)!!.resultBack("pdf")
            (activity is PurchaseSalesOrder) -> (activity as PurchaseSalesOrder?)!!.resultBack("pdf")
            (activity is ManufacturingJournal) -> (activity as ManufacturingJournal?)!!.resultBack("pdf")
        }
        // Dismissing after the callback closes the sheet once the activity has received the
        // choice.
        dismiss()
    }

    /**
     * Same dispatch as share, but reports "regular_printer".
     */
    fun print(){
        when {
            (activity is EnterVoucher) -> (activity as EnterVoucher?)!!.resultBack("regular_printer")
            (activity is EnterVoucherMultiple) -> (activity as EnterVoucherMultiple?)!!.resultBack("regular_printer")
            (activity is PurchaseSalesOrder) -> (activity as PurchaseSalesOrder?)!!.resultBack("regular_printer")
            (activity is ManufacturingJournal) -> (activity as ManufacturingJournal?)!!.resultBack("regular_printer")
        }
        dismiss()
    }

    /**
     * Same dispatch, reporting "whatsapp".
     */
    fun whatsApp(){
        when {
            (activity is EnterVoucher) -> (activity as EnterVoucher?)!!.resultBack("whatsapp")
            (activity is EnterVoucherMultiple) -> (activity as EnterVoucherMultiple?)!!.resultBack("whatsapp")
            (activity is PurchaseSalesOrder) -> (activity as PurchaseSalesOrder?)!!.resultBack("whatsapp")
            (activity is ManufacturingJournal) -> (activity as ManufacturingJournal?)!!.resultBack("whatsapp")
        }
        dismiss()
    }

    companion object {
        /**
         * The tag becomes the WhatsApp flag, so newInstance(true) shows the row while
         * newInstance(null) or newInstance(false) hides it.
         */
        fun newInstance(tag: Boolean?): ShareInvoiceBottomSheetDialog {
            val fragment = ShareInvoiceBottomSheetDialog()
            fragment.canShowWhatsAppShare = tag
            return fragment
        }
    }
}
