/*
 * Shows a bottom sheet that offers two choices, gallery or camera, and hands the choice to the
 * hosting screen. The layout reaches gallery() and camera() through the binding's dialog variable.
 * Each one calls the matching picker method when the host activity is UploadBillFileActivity, and
 * always dismisses the sheet. The sheet opens fully expanded once it is shown.
 */
package com.zalvimex.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.zalvimex.R
import com.zalvimex.databinding.DialogBottomGalleryCameraOptionBinding
import com.zalvimex.voucher.UploadBillFileActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class GalleryCameraOptionBottomSheetDialog : BottomSheetDialogFragment() {

    private lateinit var binding: DialogBottomGalleryCameraOptionBinding
    /**
     * Set from newInstance's argument, which may be null.
     */
    private var dialogTag: String? = null

    companion object {
        fun newInstance(tag: String?): GalleryCameraOptionBottomSheetDialog {
            val galleryCameraOptionBottomSheetDialog = GalleryCameraOptionBottomSheetDialog()
            galleryCameraOptionBottomSheetDialog.dialogTag = tag
            return galleryCameraOptionBottomSheetDialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //This method allows us to handle onCreate for the DialogFragment
        setStyle(STYLE_NORMAL, R.style.SheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Expanded in the show listener because the sheet view exists only after the dialog is
        // shown.
        dialog.setOnShowListener { dialogInterface ->
            val d = dialogInterface as BottomSheetDialog
            val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet)!!
            val sheetBehavior = BottomSheetBehavior.from(bottomSheet)
            sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //Inflate layout with binding 
        binding = DataBindingUtil.inflate(LayoutInflater.from(requireContext()), R.layout.dialog_bottom_gallery_camera_option, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets the layout's binding expressions call gallery() and camera() on this fragment.
        binding.dialog = this;
        binding.executePendingBindings()
    }

    /**
     * With any other host, or no attached activity (the is check is false for null), it only
     * dismisses the sheet.
     */
    fun gallery() {
        if (activity is UploadBillFileActivity) {
            (activity as UploadBillFileActivity).picFromGallery()
        }
        dismiss()
    }

    /**
     * Works like gallery(), but calls the camera picker on an UploadBillFileActivity host and
     * otherwise only dismisses the sheet.
     */
    fun camera() {
        if (activity is UploadBillFileActivity) {
            (activity as UploadBillFileActivity).picFromCamera()
        }
        dismiss()
    }
}
