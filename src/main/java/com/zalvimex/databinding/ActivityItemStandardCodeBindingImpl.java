/*
 * Concrete binding for activity_item_standard_code with no variables or expressions. It collects
 * four views into an indexed array and hands them to the parent constructor. The dirty flag still
 * goes through its usual cycle: all bits set, then narrowed by invalidateAll, then zeroed by
 * executeBindings.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

public class ActivityItemStandardCodeBindingImpl extends ActivityItemStandardCodeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * View ids map to array slots. Slot 0 is the root, followed by rlSpinner at 1, spinnerCls at 2
     * and itemRecyclerView at 3.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rlSpinner, 1);
        sViewsWithIds.put(R.id.spinnerCls, 2);
        sViewsWithIds.put(R.id.itemRecyclerView, 3);
    }

    public ActivityItemStandardCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots cover the root and the three mapped views. A mapped index at 4 or above would
        // not fit in this array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityItemStandardCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts pick slots in the parent's parameter order. For example, itemRecyclerView
        // comes first as bindings[3], and rootLayout comes third as bindings[0].
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.Spinner) bindings[2]
            );
        // The root's tag is cleared so that setRootTag can mark the view as owned by this binding.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the one flag bit requests a rebind, and executeBindings then clears it.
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
        // No variables exist, so any id reports success without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to bind, executing only zeroes the flags, which makes
            // hasPendingBindings false.
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits start set, so the binding counts as pending until its first execution.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
