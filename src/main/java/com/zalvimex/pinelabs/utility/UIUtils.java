package com.zalvimex.pinelabs.utility;

import android.content.Context;
import android.widget.Toast;

/** Small UI helpers of the Pine Labs screens. */
public final class UIUtils {
    private UIUtils() {
    }

    /** A short toast; nothing for an empty message. */
    public static void makeToast(Context context, String message) {
        if (context == null || message == null || message.isEmpty()) return;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
