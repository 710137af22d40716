/*
 * Concrete data binding for account_group_item. It finds the layout's two views once at
 * construction and tracks pending work in a single dirty-flag field guarded by the instance lock.
 * The layout has no variables or observed fields, so a rebind only clears that flag.
 */
package com.zalvimex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

public class AccountGroupItemBindingImpl extends AccountGroupItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps the TextView's id to slot 1 of the bindings array. Slot 0 holds the root
        // LinearLayout, which gives the size of 2 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvAccountGroup, 1);
    }

    public AccountGroupItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private AccountGroupItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.TextView) bindings[1]
        );
        // Clears the tag that layout processing left on the root, so the tag is free for the next
        // call.
        this.llACGroup.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a first rebind, so hasPendingBindings is true
        // right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag the layout uses. Setting it marks everything dirty.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
        synchronized (this) {
            // With nothing to bind, clearing the flags is the whole rebind. After it,
            // hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with every bit set, so the binding counts as dirty before the constructor's
     * invalidateAll narrows it to 0x1L.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
