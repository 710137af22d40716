/*
 * Concrete binding for change_color_dialog that moves the layout's views into the fields of
 * ChangeColorDialogBinding and keeps one dirty flag for rebinding. The constructor walks the view
 * tree once with mapBindings, which puts the root at index 0 and the views listed in sViewsWithIds
 * at their given indices. It then marks everything dirty and schedules a rebind. The layout has no
 * variables, so no binding step writes to any view; executeBindings only clears the flag, after
 * which hasPendingBindings returns false.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

public class ChangeColorDialogBindingImpl extends ChangeColorDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The values are slots in the bindings array: slot 1 becomes title and slot 2 becomes
        // colorsRecyclerView, and slot 0 is kept for the root.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.colorsRecyclerView, 2);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ChangeColorDialogBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the length of the bindings array, one slot for the root plus two for the views with
        // ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ChangeColorDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag in use; any nonzero value means a rebind is still pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
