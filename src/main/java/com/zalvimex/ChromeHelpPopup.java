package com.zalvimex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A tooltip bubble (layout popup: arrow_up, text, arrow_down) that points at a view: below the
 * view when the view is in the upper half of the screen, above it otherwise. A tap anywhere closes
 * it; the dismiss listener lets screens chain tips into a tour.
 */
public class ChromeHelpPopup {
    private final Context context;
    private final PopupWindow window;
    private final View root;
    private final ImageView arrowUp;
    private final ImageView arrowDown;

    public ChromeHelpPopup(Context context, String text, int color) {
        this.context = context;
        root = LayoutInflater.from(context).inflate(R.layout.popup, null);
        TextView textView = root.findViewById(R.id.text);
        arrowUp = root.findViewById(R.id.arrow_up);
        arrowDown = root.findViewById(R.id.arrow_down);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        int pad = dp(10);
        textView.setPadding(pad, pad, pad, pad);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(color);
        bubble.setCornerRadius(dp(6));
        textView.setBackground(bubble);
        arrowUp.setColorFilter(color);
        arrowDown.setColorFilter(color);

        window = new PopupWindow(context);
        window.setContentView(root);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setTouchable(true);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        root.setOnClickListener(v -> window.dismiss());
    }

    public void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
        int width = root.getMeasuredWidth();
        boolean below = anchorRect.centerY() < screenHeight / 2;
        arrowUp.setVisibility(below ? View.VISIBLE : View.GONE);
        arrowDown.setVisibility(below ? View.GONE : View.VISIBLE);
        root.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
        int height = root.getMeasuredHeight();
        int x = Math.max(0, Math.min(anchorRect.centerX() - width / 2, screenWidth - width));
        int y = below ? anchorRect.bottom : anchorRect.top - height;
        if (anchor.getWindowToken() == null) return;
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, x, Math.max(0, y));
    }

    public void dismiss() {
        window.dismiss();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
