/*
 * Wires a color list item layout to a data binding whose only variable is a ColorsTable, set
 * through setVariable or setData. The constructor collects the root and four views with IDs, hands
 * them to the superclass and marks the binding dirty. executeBindings only clears the flags, so no
 * view is written from the data here.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.zalvimex.R;

public class ColorsItemViewBindingImpl extends ColorsItemViewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps each view ID to its slot in the array that mapBindings fills. Slot 0 holds the
        // root, which is why the array size passed below is 5.
        sViewsWithIds.put(R.id.llColor, 1);
        sViewsWithIds.put(R.id.imageviewColorChange, 2);
        sViewsWithIds.put(R.id.colorName, 3);
        sViewsWithIds.put(R.id.activeImage, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // dirty flag
    private  long mDirtyFlags = -1;

    public ColorsItemViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ColorsItemViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields tracked, which matches onFieldChange ignoring
        // every change. Slots are read in the order 4, 3, 2, 1, that is activeImage, colorName,
        // imageviewColorChange, llColor.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value makes hasPendingBindings report true until executeBindings
                // resets the flags to 0.
                mDirtyFlags = 0x2L;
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
        // 6 is the generated id of the "data" variable
        if (6 == variableId) {
            // A variable of another type throws ClassCastException here rather than returning
            // false.
            setData((com.zalvimex.helper.ColorsTable) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.zalvimex.helper.ColorsTable Data) {
        this.mData = Data;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
