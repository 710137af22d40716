/*
 * Switches the filter buttons for customers, suppliers, cash and bank between a selected look and
 * an unselected look. It works on two layouts: the account list screen and its bottom-sheet filter
 * dialog. The view model keeps no state, because each call writes its look straight onto the
 * binding it is given. The selected look uses the selected drawable, a tint in the app colour from
 * BKConstants and a visible cross icon, and the unselected look undoes all three.
 */
package com.zalvimex.account

import android.content.res.ColorStateList
import android.view.View
import androidx.lifecycle.ViewModel
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.databinding.ActivityAccountList2Binding
import com.zalvimex.databinding.BottomSheetFilterDialogBinding

class AccountListViewModel : ViewModel() {

    /**
     * Resets all four buttons on the account list screen, which is the screen-level version of
     * unselectedDialogFilterView.
     */
    fun unselectedMainView(binding: ActivityAccountList2Binding) {
        binding.llCustomers.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
        binding.llSuppliers.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
        binding.llCash.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
        binding.llBank.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
        // Clearing the tint removes any colour left from an earlier selection, so the unselected
        // drawable shows its own colours.
        binding.llCustomers.backgroundTintList = null
        binding.llSuppliers.backgroundTintList = null
        binding.llCash.backgroundTintList = null
        binding.llBank.backgroundTintList = null
        // Hiding the icons removes the cross markers that show which filter is active.
        binding.imgCrossCustomer.visibility = View.GONE
        binding.imgCrossSupplier.visibility = View.GONE
        binding.imgCash.visibility = View.GONE
        binding.imgBank.visibility = View.GONE
    }

    /**
     * Highlights the bottom-sheet button whose id equals viewId1 and resets the other three. For
     * example, passing llCash.id highlights Cash and resets Customers, Suppliers and Bank. An id
     * that matches none of them leaves all four reset.
     */
    fun buttonChecked(bottomSheetDialog: BottomSheetFilterDialogBinding, viewId1: Int) {

        // Each button is checked on its own rather than with else-if, so every button is always
        // rewritten and no earlier selection stays highlighted.
        if (bottomSheetDialog.llCustomers.id == viewId1) {
            bottomSheetDialog.llCustomers.setBackgroundResource(R.drawable.bottomsheet_filter_selected_button)
            // The tint is read from the dialog view's context when the call runs, so it follows
            // the current colour setting.
            bottomSheetDialog.llCustomers.backgroundTintList = ColorStateList.valueOf(
                BKConstants.getColorCode(bottomSheetDialog.view.context)
            )
            bottomSheetDialog.imgCrossCustomer.visibility = View.VISIBLE
        } else {
            bottomSheetDialog.llCustomers.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
            bottomSheetDialog.llCustomers.backgroundTintList = null
            bottomSheetDialog.imgCrossCustomer.visibility = View.GONE
        }

        if (bottomSheetDialog.llSuppliers.id == viewId1) {
            bottomSheetDialog.llSuppliers.setBackgroundResource(R.drawable.bottomsheet_filter_selected_button)
            bottomSheetDialog.llSuppliers.backgroundTintList = ColorStateList.valueOf(
                BKConstants.getColorCode(bottomSheetDialog.view.context)
            )
            bottomSheetDialog.imgCrossSupplier.visibility = View.VISIBLE
        } else {
            bottomSheetDialog.llSuppliers.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
            bottomSheetDialog.llSuppliers.backgroundTintList = null
            bottomSheetDialog.imgCrossSupplier.visibility = View.GONE
        }

        if (bottomSheetDialog.llCash.id == viewId1) {
            bottomSheetDialog.llCash.setBackgroundResource(R.drawable.bottomsheet_filter_selected_button)
            bottomSheetDialog.llCash.backgroundTintList = ColorStateList.valueOf(
                BKConstants.getColorCode(bottomSheetDialog.view.context)
            )
            bottomSheetDialog.imgCash.visibility = View.VISIBLE
        } else {
            bottomSheetDialog.llCash.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
            bottomSheetDialog.llCash.backgroundTintList = null
            bottomSheetDialog.imgCash.visibility = View.GONE
        }

        if (bottomSheetDialog.llBank.id == viewId1) {
            bottomSheetDialog.llBank.setBackgroundResource(R.drawable.bottomsheet_filter_selected_button)
            bottomSheetDialog.llBank.backgroundTintList = ColorStateList.valueOf(
                BKConstants.getColorCode(bottomSheetDialog.view.context)
            )
            bottomSheetDialog.imgBank.visibility = View.VISIBLE
        } else {
            bottomSheetDialog.llBank.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
            bottomSheetDialog.llBank.backgroundTintList = null
            bottomSheetDialog.imgBank.visibility = View.GONE
        }
    }

    /**
     * Clears every bottom-sheet button to the unselected look, with the same result as
     * buttonChecked when given an id that matches none of them.
     */
    fun unselectedDialogFilterView(bottomSheetDialog: BottomSheetFilterDialogBinding) {
        bottomSheetDialog.llCustomers.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
        bottomSheetDialog.llSuppliers.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
        bottomSheetDialog.llCash.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
        bottomSheetDialog.llBank.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
        bottomSheetDialog.llCustomers.backgroundTintList = null
        bottomSheetDialog.llSuppliers.backgroundTintList = null
        bottomSheetDialog.llCash.backgroundTintList = null
        bottomSheetDialog.llBank.backgroundTintList = null
        bottomSheetDialog.imgCrossCustomer.visibility = View.GONE
        bottomSheetDialog.imgCrossSupplier.visibility = View.GONE
        bottomSheetDialog.imgCash.visibility = View.GONE
        bottomSheetDialog.imgBank.visibility = View.GONE
    }

    /**
     * Colours the four bottom-sheet icons with the app colour so they match the tint on the
     * selected button. This only needs to run once per dialog, because buttonChecked changes only
     * whether the icons are visible.
     */
    fun setDialogImgTintColor(bottomSheetDialog: BottomSheetFilterDialogBinding) {
        bottomSheetDialog.imgCrossCustomer.setColorFilter(BKConstants.getColorCode(bottomSheetDialog.view.context))
        bottomSheetDialog.imgCrossSupplier.setColorFilter(BKConstants.getColorCode(bottomSheetDialog.view.context))
        bottomSheetDialog.imgCash.setColorFilter(BKConstants.getColorCode(bottomSheetDialog.view.context))
        bottomSheetDialog.imgBank.setColorFilter(BKConstants.getColorCode(bottomSheetDialog.view.context))
    }
}
