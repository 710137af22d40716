/*
 * Implements the row_item_class binding: it holds the LinearLayout root and three TextViews, and
 * copies an ItemClassification's itemClsCd, itemClsNm and useYn into them. State is a dirty-bit
 * word guarded by synchronized(this): setItem sets bit 0x1, invalidateAll sets 0x2, and each asks
 * for a rebind. executeBindings later takes and clears the bits, and if either is set reads the
 * item and writes the three texts.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class RowItemClassBindingImpl extends RowItemClassBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public RowItemClassBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the four views into an array indexed by binding position, with no
        // included layouts and no extra id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RowItemClassBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Marks everything dirty at construction so the first binding pass writes the texts even
        // if setItem is never called, leaving them null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR drops any pending item bit, but 0x2 lies in the 0x3 mask,
            // so the next pass still rereads the item.
            mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 14, the id setItem announces through notifyPropertyChanged, is
        // accepted; any other id returns false and changes nothing.
        if (14 == variableId) {
            setItem((com.zalvimex.zra.itemclassification.ItemClassification) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable com.zalvimex.zra.itemclassification.ItemClassification Item) {
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing under the lock means a setItem arriving during the pass sets a
            // fresh bit and triggers another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemUseYn = null;
        java.lang.String itemItemClsCd = null;
        com.zalvimex.zra.itemclassification.ItemClassification item = mItem;
        java.lang.String itemItemClsNm = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item all three strings stay null and are still pushed to the views.
                if (item != null) {
                    // read item.useYn
                    itemUseYn = item.getUseYn();
                    // read item.itemClsCd
                    itemItemClsCd = item.getItemClsCd();
                    // read item.itemClsNm
                    itemItemClsNm = item.getItemClsNm();
                }
        }
        // Example: after invalidateAll the flags are 0x2, and 0x2 & 0x3 is nonzero, so all three
        // TextViews are set.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemItemClsCd);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemItemClsNm);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemUseYn);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
