/*
 * Holds view logic for the inventory filter bottom sheet and acts on a
 * BottomSheetInventoryFilterDialogBinding passed into each call, keeping no field of its own. Two
 * methods switch the sort, price and display controls on or off together, and another tints the
 * apply button and nine check images with the app color. buttonChecked and
 * bottomSheetUnselectedView drive nine filter rows as a single-choice group. The selected row gets
 * a tinted selected background and its check image, and every other row is reset.
 */
package com.zalvimex.inventory

import android.content.res.ColorStateList
import android.view.View
import androidx.lifecycle.ViewModel
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.databinding.BottomSheetInventoryFilterDialogBinding

class InventoryListViewModel : ViewModel()
{
    /*
   * Enable filter view
   * */
    fun enableFilterView(bottomSheetDialog: BottomSheetInventoryFilterDialogBinding) {
        // Covers the sort spinner, the display checkboxes and the two price spinners.
        // disableFilterView below sets the same controls to false, so a control added here needs
        // adding there too.
        bottomSheetDialog.spSortBy.isEnabled = true
        bottomSheetDialog.cbDisplaySalePrice.isEnabled = true
        bottomSheetDialog.cbDisplayPurchasePrice.isEnabled = true
        bottomSheetDialog.cbDisplayPurchasePrice.isEnabled = true
        bottomSheetDialog.cbDisplayItemImage.isEnabled = true
        bottomSheetDialog.spSalePrice.isEnabled = true
        bottomSheetDialog.spPurchasePrice.isEnabled = true
    }

    /**
     * Mirror of enableFilterView: only the enabled flag changes, and current selections and
     * checked states are left as they are.
     */
    fun disableFilterView(bottomSheetDialog: BottomSheetInventoryFilterDialogBinding) {
        bottomSheetDialog.spSortBy.isEnabled = false
        bottomSheetDialog.cbDisplaySalePrice.isEnabled = false
        bottomSheetDialog.cbDisplayPurchasePrice.isEnabled = false
        bottomSheetDialog.cbDisplayPurchasePrice.isEnabled = false
        bottomSheetDialog.cbDisplayItemImage.isEnabled = false
        bottomSheetDialog.spSalePrice.isEnabled = false
        bottomSheetDialog.spPurchasePrice.isEnabled = false
    }
    /**
     * Tints with the same BKConstants.getColorCode color that buttonChecked uses for the selected
     * row, so a check image matches its row. The color filter stays on each ImageView while
     * buttonChecked toggles its visibility, so it need not be reapplied when visibility changes.
     */
    fun setDialogImgTintColor(bottomSheetDialog: BottomSheetInventoryFilterDialogBinding) {
        // The apply button's card background is recolored with the sheet's context.
        BKConstants.changeBackgroundColorCardView(bottomSheetDialog.root.context, bottomSheetDialog.btnApply)
        bottomSheetDialog.imgLowStock.setColorFilter(BKConstants.getColorCode(bottomSheetDialog.root.context))
        bottomSheetDialog.imgNotInStock.setColorFilter(BKConstants.getColorCode(bottomSheetDialog.root.context))
        bottomSheetDialog.imgInStock.setColorFilter(BKConstants.getColorCode(bottomSheetDialog.root.context))
        bottomSheetDialog.imgActiveItems.setColorFilter(BKConstants.getColorCode(bottomSheetDialog.root.context))
        bottomSheetDialog.imgInactiveItem.setColorFilter(BKConstants.getColorCode(bottomSheetDialog.root.context))
        bottomSheetDialog.imgEditActiveInactiveItem.setColorFilter(BKConstants.getColorCode(bottomSheetDialog.root.context))
        bottomSheetDialog.imgServices.setColorFilter(BKConstants.getColorCode(bottomSheetDialog.root.context))
        bottomSheetDialog.imgUnitOfMeasure.setColorFilter(BKConstants.getColorCode(bottomSheetDialog.root.context))
        bottomSheetDialog.imgWareHouse.setColorFilter(BKConstants.getColorCode(bottomSheetDialog.root.context))
    }
    /**
     * Treats the nine rows as a single-choice group, comparing viewId1 with each row's view id.
     * Example: passing llInStock.id gives the in-stock row the tinted selected drawable and shows
     * imgInStock, while the other eight rows get the unselected drawable, no tint and a GONE
     * image. An id that matches no row leaves every row unselected, the same result as
     * bottomSheetUnselectedView.
     */
    fun buttonChecked(bottomSheetDialog: BottomSheetInventoryFilterDialogBinding,viewId1: Int) {
        // Each row is checked on its own rather than in an if/else chain, so every row is
        // rewritten on every call whatever its previous state.
        if (bottomSheetDialog.llLowStock.id==viewId1) {
            bottomSheetDialog.llLowStock.setBackgroundResource(R.drawable.bottomsheet_filter_selected_button)
            // The selected drawable is tinted with the color from getColorCode, so the highlight
            // follows whatever color that returns.
            bottomSheetDialog.llLowStock.backgroundTintList = ColorStateList.valueOf(
                BKConstants.getColorCode(bottomSheetDialog.root.context)
            )
            // The check image is shown only for the selected row. GONE in the else branch removes
            // it from the layout rather than just hiding it.
            bottomSheetDialog.imgLowStock.visibility = View.VISIBLE
        } else {
            bottomSheetDialog.llLowStock.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
            // The tint must be cleared here because backgroundTintList belongs to the view, not
            // the drawable. A tint left from an earlier selection would otherwise also color the
            // unselected drawable.
            bottomSheetDialog.llLowStock.backgroundTintList = null
            bottomSheetDialog.imgLowStock.visibility = View.GONE
        }
        // Same selected and unselected pattern for the not-in-stock row; each block below repeats
        // it for its own row and check image.
        if (bottomSheetDialog.llNotInStock.id==viewId1) {
            bottomSheetDialog.llNotInStock.setBackgroundResource(R.drawable.bottomsheet_filter_selected_button)
            bottomSheetDialog.llNotInStock.backgroundTintList = ColorStateList.valueOf(
                BKConstants.getColorCode(bottomSheetDialog.root.context)
            )
            bottomSheetDialog.imgNotInStock.visibility = View.VISIBLE
        } else {
            bottomSheetDialog.llNotInStock.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
            bottomSheetDialog.llNotInStock.backgroundTintList = null
            bottomSheetDialog.imgNotInStock.visibility = View.GONE
        }
        if (bottomSheetDialog.llInStock.id==viewId1) {
            bottomSheetDialog.llInStock.setBackgroundResource(R.drawable.bottomsheet_filter_selected_button)
            bottomSheetDialog.llInStock.backgroundTintList = ColorStateList.valueOf(
                BKConstants.getColorCode(bottomSheetDialog.root.context)
            )
            bottomSheetDialog.imgInStock.visibility = View.VISIBLE
        } else {
            bottomSheetDialog.llInStock.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
            bottomSheetDialog.llInStock.backgroundTintList = null
            bottomSheetDialog.imgInStock.visibility = View.GONE
        }
        // Active and inactive item rows are separate entries in the group, so selecting one clears
        // the other like any other row.
        if (bottomSheetDialog.llActiveItems.id==viewId1) {
            bottomSheetDialog.llActiveItems.setBackgroundResource(R.drawable.bottomsheet_filter_selected_button)
            bottomSheetDialog.llActiveItems.backgroundTintList = ColorStateList.valueOf(
                BKConstants.getColorCode(bottomSheetDialog.root.context)
            )
            bottomSheetDialog.imgActiveItems.visibility = View.VISIBLE
        } else {
            bottomSheetDialog.llActiveItems.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
            bottomSheetDialog.llActiveItems.backgroundTintList = null
            bottomSheetDialog.imgActiveItems.visibility = View.GONE
        }
        if (bottomSheetDialog.llInactiveItem.id==viewId1) {
            bottomSheetDialog.llInactiveItem.setBackgroundResource(R.drawable.bottomsheet_filter_selected_button)
            bottomSheetDialog.llInactiveItem.backgroundTintList = ColorStateList.valueOf(
                BKConstants.getColorCode(bottomSheetDialog.root.context)
            )
            bottomSheetDialog.imgInactiveItem.visibility = View.VISIBLE
        } else {
            bottomSheetDialog.llInactiveItem.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
            bottomSheetDialog.llInactiveItem.backgroundTintList = null
            bottomSheetDialog.imgInactiveItem.visibility = View.GONE
        }
        if (bottomSheetDialog.llEditActiveInactiveItem.id==viewId1) {
            bottomSheetDialog.llEditActiveInactiveItem.setBackgroundResource(R.drawable.bottomsheet_filter_selected_button)
            bottomSheetDialog.llEditActiveInactiveItem.backgroundTintList = ColorStateList.valueOf(
                BKConstants.getColorCode(bottomSheetDialog.root.context)
            )
            bottomSheetDialog.imgEditActiveInactiveItem.visibility = View.VISIBLE
        } else {
            bottomSheetDialog.llEditActiveInactiveItem.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
            bottomSheetDialog.llEditActiveInactiveItem.backgroundTintList = null
            bottomSheetDialog.imgEditActiveInactiveItem.visibility = View.GONE
        }
        if (bottomSheetDialog.llServices.id==viewId1) {
            bottomSheetDialog.llServices.setBackgroundResource(R.drawable.bottomsheet_filter_selected_button)
            bottomSheetDialog.llServices.backgroundTintList = ColorStateList.valueOf(
                BKConstants.getColorCode(bottomSheetDialog.root.context)
            )
            bottomSheetDialog.imgServices.visibility = View.VISIBLE
        } else {
            bottomSheetDialog.llServices.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
            bottomSheetDialog.llServices.backgroundTintList = null
            bottomSheetDialog.imgServices.visibility = View.GONE
        }
        if (bottomSheetDialog.llUnitOfMeasure.id==viewId1) {
            bottomSheetDialog.llUnitOfMeasure.setBackgroundResource(R.drawable.bottomsheet_filter_selected_button)
            bottomSheetDialog.llUnitOfMeasure.backgroundTintList = ColorStateList.valueOf(
                BKConstants.getColorCode(bottomSheetDialog.root.context)
            )
            bottomSheetDialog.imgUnitOfMeasure.visibility = View.VISIBLE
        } else {
            bottomSheetDialog.llUnitOfMeasure.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
            bottomSheetDialog.llUnitOfMeasure.backgroundTintList = null
            bottomSheetDialog.imgUnitOfMeasure.visibility = View.GONE
        }
        // Warehouse is the last of the nine rows. A new filter row needs its own block here, in
        // bottomSheetUnselectedView and in setDialogImgTintColor.
        if (bottomSheetDialog.llWareHouse.id==viewId1) {
            bottomSheetDialog.llWareHouse.setBackgroundResource(R.drawable.bottomsheet_filter_selected_button)
            bottomSheetDialog.llWareHouse.backgroundTintList = ColorStateList.valueOf(
                BKConstants.getColorCode(bottomSheetDialog.root.context)
            )
            bottomSheetDialog.imgWareHouse.visibility = View.VISIBLE
        } else {
            bottomSheetDialog.llWareHouse.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
            bottomSheetDialog.llWareHouse.backgroundTintList = null
            bottomSheetDialog.imgWareHouse.visibility = View.GONE
        }
    }

    /**
     * Resets all nine rows to the unselected look without choosing any. It uses the same three
     * steps as the else branches of buttonChecked: unselected drawable, cleared tint and hidden
     * check image.
     */
    fun bottomSheetUnselectedView(bottomSheetDialog: BottomSheetInventoryFilterDialogBinding) {
        bottomSheetDialog.llLowStock.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
        bottomSheetDialog.llNotInStock.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
        bottomSheetDialog.llInStock.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
        bottomSheetDialog.llActiveItems.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
        bottomSheetDialog.llInactiveItem.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
        bottomSheetDialog.llEditActiveInactiveItem.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
        bottomSheetDialog.llServices.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
        bottomSheetDialog.llUnitOfMeasure.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)
        bottomSheetDialog.llWareHouse.setBackgroundResource(R.drawable.bottomsheet_filter_unselected_button)

        // Tints are cleared after the drawables are swapped; otherwise a row selected earlier
        // would keep the app color on its unselected background.
        bottomSheetDialog.llLowStock.setBackgroundTintList(null)
        bottomSheetDialog.llNotInStock.setBackgroundTintList(null)
        bottomSheetDialog.llInStock.setBackgroundTintList(null)
        bottomSheetDialog.llActiveItems.setBackgroundTintList(null)
        bottomSheetDialog.llInactiveItem.setBackgroundTintList(null)
        bottomSheetDialog.llEditActiveInactiveItem.setBackgroundTintList(null)
        bottomSheetDialog.llServices.setBackgroundTintList(null)
        bottomSheetDialog.llUnitOfMeasure.setBackgroundTintList(null)
        bottomSheetDialog.llWareHouse.setBackgroundTintList(null)

        // Hiding the check images completes the reset. Their color filters from
        // setDialogImgTintColor are kept, so the next selection shows them in the app color again.
        bottomSheetDialog.imgLowStock.visibility = View.GONE
        bottomSheetDialog.imgNotInStock.visibility = View.GONE
        bottomSheetDialog.imgInStock.visibility = View.GONE
        bottomSheetDialog.imgActiveItems.visibility = View.GONE
        bottomSheetDialog.imgInactiveItem.visibility = View.GONE
        bottomSheetDialog.imgEditActiveInactiveItem.visibility = View.GONE
        bottomSheetDialog.imgServices.visibility = View.GONE
        bottomSheetDialog.imgUnitOfMeasure.visibility = View.GONE
        bottomSheetDialog.imgWareHouse.visibility = View.GONE
    }
}
