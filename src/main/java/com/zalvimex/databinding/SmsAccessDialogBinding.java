/*
 * Wraps the sms_access_dialog layout, a LinearLayout root with one required child layout,
 * linearMsgIcon. inflate creates the view tree, and bind finds the child by id and builds the
 * binding from the root and that child.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class SmsAccessDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout linearMsgIcon;

    private SmsAccessDialogBinding(@NonNull LinearLayout rootView,
                                   @NonNull LinearLayout linearMsgIcon) {
        this.rootView = rootView;
        this.linearMsgIcon = linearMsgIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SmsAccessDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SmsAccessDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Inflates with the parent for layout params but without attaching. The addView below
        // attaches only on request and needs a non-null parent.
        View root = inflater.inflate(R.layout.sms_access_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SmsAccessDialogBinding bind(@NonNull View rootView) {
        // Searches the root's children and their subtrees, not the root itself. A null result
        // means the layout lacks this view.
        LinearLayout linearMsgIcon = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.linear_msg_icon);
        if (linearMsgIcon == null) {
            // Turns the numeric id into its full resource name, so the error names the missing
            // view.
            String missingId = rootView.getResources().getResourceName(R.id.linear_msg_icon);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new SmsAccessDialogBinding((LinearLayout) rootView, linearMsgIcon);
    }
}
