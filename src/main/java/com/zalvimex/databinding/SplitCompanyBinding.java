/*
 * Wraps the split_company layout, a ScrollView root holding two EditText and two TextView views.
 * inflate creates the tree and bind resolves btFinYr, tvCName, tvSplitData and vNepaliDate in that
 * order. The first one not found ends binding with an exception that names its id. All four must
 * exist for a binding to be built.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class SplitCompanyBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final EditText btFinYr;

    @NonNull
    public final TextView tvCName;

    @NonNull
    public final TextView tvSplitData;

    @NonNull
    public final EditText vNepaliDate;

    /**
     * Receives views already checked for null by bind, in bind's lookup order.
     */
    private SplitCompanyBinding(@NonNull ScrollView rootView, @NonNull EditText btFinYr,
                                @NonNull TextView tvCName, @NonNull TextView tvSplitData,
                                @NonNull EditText vNepaliDate) {
        this.rootView = rootView;
        this.btFinYr = btFinYr;
        this.tvCName = tvCName;
        this.tvSplitData = tvSplitData;
        this.vNepaliDate = vNepaliDate;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static SplitCompanyBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the layout detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SplitCompanyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Inflates with the parent for layout params, deferring attachment. The addView below
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.split_company, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SplitCompanyBinding bind(@NonNull View rootView) {
        // A ScrollView holds one direct child. findChildViewById searches that child's whole
        // subtree, so views nested inside the content are still found.
        EditText btFinYr = (EditText) ViewBindings.findChildViewById(rootView, R.id.bt_fin_yr);
        if (btFinYr == null) {
            // getResourceName gives the full id name for the message. It is called only once a
            // view is already missing.
            String missingId = rootView.getResources().getResourceName(R.id.bt_fin_yr);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast follows the view's declared type. A view with this id of a different type
        // throws ClassCastException instead of the missing-view error.
        TextView tvCName = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_c_name);
        if (tvCName == null) {
            String missingId = rootView.getResources().getResourceName(R.id.tv_c_name);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        TextView tvSplitData = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_split_data);
        if (tvSplitData == null) {
            String missingId = rootView.getResources().getResourceName(R.id.tv_split_data);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        EditText vNepaliDate = (EditText) ViewBindings.findChildViewById(rootView, R.id.v_nepali_date);
        if (vNepaliDate == null) {
            String missingId = rootView.getResources().getResourceName(R.id.v_nepali_date);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root must be a ScrollView for this cast, which runs only after all four lookups
        // succeed.
        return new SplitCompanyBinding((ScrollView) rootView, btFinYr, tvCName, tvSplitData, vNepaliDate);
    }
}
