/*
 * Wraps the spinner_drop_down_item layout, whose root is a single CheckedTextView exposed both as
 * the root and as text1. inflate creates the view and bind checks it for null and casts it.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvimex.R;

public final class SpinnerDropDownItemBinding implements ViewBinding {
    @NonNull
    private final CheckedTextView rootView;

    @NonNull
    public final CheckedTextView text1;

    private SpinnerDropDownItemBinding(@NonNull CheckedTextView rootView,
                                       @NonNull CheckedTextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public CheckedTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SpinnerDropDownItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the item is created detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SpinnerDropDownItemBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against the parent for layout params without attaching. addView below runs only
        // on request and needs a non-null parent.
        View root = inflater.inflate(R.layout.spinner_drop_down_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SpinnerDropDownItemBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // text1 and rootView end up as the same object. A root that is not a CheckedTextView
        // throws ClassCastException on this cast.
        CheckedTextView view = (CheckedTextView) rootView;

        return new SpinnerDropDownItemBinding((CheckedTextView) rootView, view);
    }
}
