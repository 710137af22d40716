/*
 * Shows a bottom sheet with two share choices and returns the picked format to whichever activity
 * hosts it. newInstance builds the sheet, onCreate styles it, onCreateDialog opens it fully
 * expanded, and the bound layout calls pdfClicked or imageClicked. Both pass a fixed string, "pdf"
 * or "image", to resultBack, which picks the host's handler by the activity's concrete type and
 * then dismisses the sheet.
 */
package com.zalvimex.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.zalvimex.DisplayJournalExpenseIncomeVoucher
import com.zalvimex.DisplayPurchaseSalesOrder
import com.zalvimex.DisplaySalesInvoice
import com.zalvimex.R
import com.zalvimex.databinding.DialogBottomShareBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet of a voucher view offering to share it as a PDF or as an image. The choice goes to
 * the hosting view screen through resultBack, then the sheet closes.
 */
class ShareBottomSheetDialog : BottomSheetDialogFragment() {

    private lateinit var binding: DialogBottomShareBinding
    /**
     * This is a plain field rather than a fragment argument, so a fragment the system recreates
     * with the default constructor starts with null here.
     */
    private var dialogTag: String? = null

    companion object {
        /**
         * Accepts a null tag and stores it unchanged in dialogTag.
         */
        fun newInstance(tag: String?): ShareBottomSheetDialog {
            val shareBottomSheetDialog = ShareBottomSheetDialog()
            shareBottomSheetDialog.dialogTag = tag
            return shareBottomSheetDialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, and onCreate comes before
        // onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.SheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet view exists only once the dialog is showing, so the expansion waits for the
        // show listener. Without it the sheet could open at its collapsed peek height.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheet = (dialogInterface as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
            // If no design_bottom_sheet view is found, expansion is skipped rather than throwing.
            if (bottomSheet != null) BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment returns the root and the framework attaches
        // it.
        binding = DataBindingUtil.inflate(LayoutInflater.from(requireContext()), R.layout.dialog_bottom_share, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This gives the layout this fragment so its click bindings can call pdfClicked and
        // imageClicked. executePendingBindings applies it now instead of on the next frame.
        binding.dialog = this
        binding.executePendingBindings()
    }

    fun pdfClicked() {
        resultBack("pdf")
    }

    fun imageClicked() {
        resultBack("image")
    }

    private fun resultBack(type: String) {
        // Only these three host types get the result. Under any other activity, or with a null
        // activity, nothing is sent, but the sheet still closes.
        when (val host = activity) {
            is DisplaySalesInvoice -> host.resultBack(type)
            is DisplayJournalExpenseIncomeVoucher -> host.resultBack(type)
            is DisplayPurchaseSalesOrder -> host.resultBack(type)
        }
        dismiss()
    }
}
