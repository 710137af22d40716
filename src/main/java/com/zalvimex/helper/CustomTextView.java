/*
 * Each constructor loads the semi-bold font resource and sets it as the typeface. If the font
 * cannot be loaded, the inherited face stays.
 */
package com.zalvimex.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.zalvimex.R;

/** A TextView in the app's semi-bold face (res/font/sans_pro_semi_bold) for headline values and timers. */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    private void applyFont(Context context) {
        // In the layout editor's preview the font is not loaded, so the preview shows the default
        // face.
        if (isInEditMode()) return;
        try {
            // getFont may return null or throw when the resource cannot be loaded, and either case
            // leaves the current typeface in place.
            Typeface typeface = ResourcesCompat.getFont(context, R.font.sans_pro_semi_bold);
            if (typeface != null) setTypeface(typeface);
        } catch (Exception ignored) {
            // font not loadable: keep the default face
        }
    }
}
