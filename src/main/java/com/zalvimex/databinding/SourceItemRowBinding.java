/*
 * Wraps one row of source items: a TableRow root holding six EditText views and an ImageButton.
 * inflate builds the row from source_item_row. bind then looks up each child by id, stops with an
 * exception at the first missing one, and passes all seven views to the private constructor. The
 * fields are final, so a binding keeps pointing at the views it found when it was built.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class SourceItemRowBinding implements ViewBinding {
    @NonNull
    private final TableRow rootView;

    @NonNull
    public final EditText btBatchId;

    @NonNull
    public final ImageButton btDeleteRow;

    @NonNull
    public final EditText btWarehouse;

    @NonNull
    public final EditText etItemName;

    @NonNull
    public final EditText etQty;

    @NonNull
    public final EditText etQtyHypen;

    @NonNull
    public final EditText etRate;

    /**
     * Arguments come in the order bind looks them up. bind throws before reaching here if any view
     * is missing, so none is null.
     */
    private SourceItemRowBinding(@NonNull TableRow rootView, @NonNull EditText btBatchId,
                                 @NonNull ImageButton btDeleteRow, @NonNull EditText btWarehouse,
                                 @NonNull EditText etItemName, @NonNull EditText etQty,
                                 @NonNull EditText etQtyHypen, @NonNull EditText etRate) {
        this.rootView = rootView;
        this.btBatchId = btBatchId;
        this.btDeleteRow = btDeleteRow;
        this.btWarehouse = btWarehouse;
        this.etItemName = etItemName;
        this.etQty = etQty;
        this.etQtyHypen = etQtyHypen;
        this.etRate = etRate;
    }

    @Override
    @NonNull
    public TableRow getRoot() {
        return rootView;
    }

    @NonNull
    public static SourceItemRowBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the row gets no parent layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SourceItemRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // The parent supplies layout params, but attaching is left to the addView below. That call
        // runs only when attachToParent is true and fails on a null parent.
        View root = inflater.inflate(R.layout.source_item_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SourceItemRowBinding bind(@NonNull View rootView) {
        // Lookups run in a fixed order, so when several views are missing only the first is
        // reported. For example, a row lacking both bt_batch_Id and et_rate throws naming
        // bt_batch_Id.
        EditText btBatchId = (EditText) ViewBindings.findChildViewById(rootView, R.id.bt_batch_Id);
        if (btBatchId == null) {
            // The full resource name makes the message name the view instead of showing a bare
            // number.
            String missingId = rootView.getResources().getResourceName(R.id.bt_batch_Id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // A view with this id but of another type throws ClassCastException here rather than the
        // missing-view error.
        ImageButton btDeleteRow = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.bt_delete_row);
        if (btDeleteRow == null) {
            String missingId = rootView.getResources().getResourceName(R.id.bt_delete_row);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        EditText btWarehouse = (EditText) ViewBindings.findChildViewById(rootView, R.id.bt_warehouse);
        if (btWarehouse == null) {
            String missingId = rootView.getResources().getResourceName(R.id.bt_warehouse);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        EditText etItemName = (EditText) ViewBindings.findChildViewById(rootView, R.id.et_item_name);
        if (etItemName == null) {
            String missingId = rootView.getResources().getResourceName(R.id.et_item_name);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        EditText etQty = (EditText) ViewBindings.findChildViewById(rootView, R.id.et_qty);
        if (etQty == null) {
            String missingId = rootView.getResources().getResourceName(R.id.et_qty);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        EditText etQtyHypen = (EditText) ViewBindings.findChildViewById(rootView, R.id.et_qty_hypen);
        if (etQtyHypen == null) {
            String missingId = rootView.getResources().getResourceName(R.id.et_qty_hypen);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        EditText etRate = (EditText) ViewBindings.findChildViewById(rootView, R.id.et_rate);
        if (etRate == null) {
            String missingId = rootView.getResources().getResourceName(R.id.et_rate);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root must be a TableRow. That cast runs only after every child lookup succeeds, so a
        // wrong root type shows up last.
        return new SourceItemRowBinding((TableRow) rootView, btBatchId, btDeleteRow, btWarehouse, etItemName, etQty,
                etQtyHypen, etRate);
    }
}
