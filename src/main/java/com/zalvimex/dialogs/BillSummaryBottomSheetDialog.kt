/*
 * Shows a bottom sheet that summarises the bill for one plan: the price before tax, the tax, and
 * the total, each with a rupee sign in front. newInstance stores the plan in a field. onCreate
 * sets the sheet style and onCreateDialog opens the sheet fully once it is shown. onCreateView
 * inflates the binding, and onViewCreated fills the three price fields from the stored plan.
 */
package com.zalvimex.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.zalvimex.R
import com.zalvimex.buybk.PlanModel
import com.zalvimex.databinding.DialogBottomBillSummaryBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BillSummaryBottomSheetDialog : BottomSheetDialogFragment() {

    private lateinit var binding: DialogBottomBillSummaryBinding
    /**
     * Stays null if the fragment is built without newInstance, and every price then shows as 0.
     */
    private var mPlanModel: PlanModel? = null

    companion object {
        @JvmStatic
        fun newInstance(planModel: PlanModel): BillSummaryBottomSheetDialog {
            return BillSummaryBottomSheetDialog().apply {
                mPlanModel = planModel
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.SheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener { dialog1: DialogInterface ->
            val bottomSheetDialog = dialog1 as BottomSheetDialog
            val bottomSheetInternal =
                bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
            // Opens the sheet fully as soon as it shows, so the whole summary appears without
            // dragging; the !! throws if the sheet container view is not found.
            BottomSheetBehavior.from(bottomSheetInternal!!).state =
                BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = DataBindingUtil.inflate(
            LayoutInflater.from(requireContext()), R.layout.dialog_bottom_bill_summary,
            container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.dialog = this
        val planPriceWithoutGst = mPlanModel?.price_inr_without_gst ?: 0.0
        val totalPrice = mPlanModel?.plan_original_price_india ?: 0.0
        // The tax is not stored but worked out as total minus base, e.g. 118.0 - 100.0 = 18.0.
        val gst = totalPrice - (mPlanModel?.price_inr_without_gst ?: 0.0)

        binding.tvPlanPrice.text = "₹" + convertPlanPrice(planPriceWithoutGst)

        binding.tvGst.text = "₹" + convertPlanPrice(gst)

        binding.tvTotal.text = "₹" + convertPlanPrice(mPlanModel?.plan_original_price_india ?: 0.0)

        // Applies the pending binding changes at once, before the sheet is drawn.
        binding.executePendingBindings()
    }


    private fun convertPlanPrice(doubleNumber: Double): String{
        // A whole value loses its decimal part, so 500.0 shows as "500", while 499.5 stays
        // "499.5".
        if (doubleNumber-doubleNumber.toInt() == 0.0)
            return doubleNumber.toInt().toString()
        else return doubleNumber.toString()
    }
}
