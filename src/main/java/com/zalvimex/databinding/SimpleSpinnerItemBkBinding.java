/*
 * Wraps the simple_spinner_item_bk layout, a single TextView root exposed both as the root and as
 * text1. inflate creates the view and bind checks it for null and casts it.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvimex.R;

public final class SimpleSpinnerItemBkBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView text1;

    private SimpleSpinnerItemBkBinding(@NonNull TextView rootView, @NonNull TextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SimpleSpinnerItemBkBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, no layout params are taken from a container and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimpleSpinnerItemBkBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent but false lets it supply layout params. The manual addView below runs
        // only when attachToParent is true, and then needs a non-null parent.
        View root = inflater.inflate(R.layout.simple_spinner_item_bk, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SimpleSpinnerItemBkBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // text1 is the root itself, not a child. Any root that is not a TextView fails here with
        // ClassCastException.
        TextView view = (TextView) rootView;

        return new SimpleSpinnerItemBkBinding((TextView) rootView, view);
    }
}
