/*
 * Shows a small dropdown menu with two choices below an anchor view and sends each tap to a
 * callback set beforehand. The onUploadBill and onBuyCredits setters return the same instance, so
 * they can be chained before show. Each show call inflates a fresh layout and replaces the stored
 * window, which dismiss and the item taps then close.
 */
package com.zalvimex.bk_ai

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.zalvimex.R

class AiOptionsPopup(private val context: Context) {

    private var popupWindow: PopupWindow? = null
    /**
     * Stays null until its setter is called, so a tap with no callback only closes the popup.
     */
    private var onUploadBillClick: Action? = null
    private var onBuyCreditsClick: Action? = null


    fun onUploadBill(action: Action): AiOptionsPopup {
        onUploadBillClick = action
        return this
    }

    fun onBuyCredits(action: Action): AiOptionsPopup {
        onBuyCreditsClick = action
        return this
    }

    fun show(anchorView: View) {
        val inflater = LayoutInflater.from(context)
        val popupView = inflater.inflate(R.layout.popup_ai_options, null)

        // The popup is focusable and accepts outside touches, so tapping elsewhere or pressing
        // back closes it without running either callback.
        popupWindow = PopupWindow(
            popupView,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            elevation = 16f
            isOutsideTouchable = true
            isFocusable = true
            animationStyle = R.style.PopupFadeAnimation
        }


        popupView.findViewById<LinearLayout>(R.id.itemUploadBill).setOnClickListener {
            // The popup is dismissed before the callback runs, so an action that opens another
            // screen or dialog starts with the menu already gone.
            popupWindow?.dismiss()
            onUploadBillClick?.execute()
        }

        popupView.findViewById<LinearLayout>(R.id.itemBuyCredits).setOnClickListener {
            popupWindow?.dismiss()
            onBuyCreditsClick?.execute()
        }


        // Opens 8 pixels below the anchor, aligned to the anchor's end edge.
        popupWindow?.showAsDropDown(anchorView, 0, 8, Gravity.END)
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }

    interface Action {
        fun execute()
    }
}
