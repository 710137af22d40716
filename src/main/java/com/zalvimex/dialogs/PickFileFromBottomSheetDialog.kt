/*
 * A bottom sheet for a bill upload whose choice is passed to the host screen. newInstance records
 * a tag and onCreate applies the SheetDialog style. onCreateDialog makes the sheet open fully
 * expanded once it is shown. onCreateView and onViewCreated inflate the data-bound layout and hand
 * this fragment to the layout's dialog variable.
 */
package com.zalvimex.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.zalvimex.R
import com.zalvimex.databinding.DialogBottomPickFileFromBinding
import com.zalvimex.voucher.UploadBillFileActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet asking whether the bill to upload is an image (then gallery or camera) or a file.
 * The choice is forwarded only to an UploadBillFileActivity host.
 */
class PickFileFromBottomSheetDialog : BottomSheetDialogFragment() {

    private lateinit var binding: DialogBottomPickFileFromBinding
    private var dialogTag: String? = null

    companion object {
        fun newInstance(tag: String?): PickFileFromBottomSheetDialog {
            val pickFileFromBottomSheetDialog = PickFileFromBottomSheetDialog()
            pickFileFromBottomSheetDialog.dialogTag = tag
            return pickFileFromBottomSheetDialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.SheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet container is looked up in the show listener, once the dialog is displayed.
        // Setting STATE_EXPANDED there opens it at full height instead of at the peek height, and
        // a null lookup leaves the default state.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheet = (dialogInterface as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
            if (bottomSheet != null) BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(LayoutInflater.from(requireContext()), R.layout.dialog_bottom_pick_file_from, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The variable is set before executePendingBindings, so the pass that runs immediately
        // already sees this fragment.
        binding.dialog = this
        binding.executePendingBindings()
    }

    /**
     * With any other host the tap only closes the sheet. dismiss runs after the host call in both
     * cases.
     */
    fun image() {
        (activity as? UploadBillFileActivity)?.chooseImage()
        dismiss()
    }

    fun file() {
        (activity as? UploadBillFileActivity)?.chooseFile()
        dismiss()
    }
}
