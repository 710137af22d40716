/*
 * Implements the adapter_import_item_details binding with no variables and no observed fields. The
 * public constructor has mapBindings walk the view tree into eight slots, placing each ID'd view
 * at the index sViewsWithIds gives it, and the private constructor passes those slots to the
 * superclass in its parameter order. A dirty-flag field records whether a rebind is pending;
 * executeBindings only clears it, since no expressions are evaluated here.
 */
package com.zalvimex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

public class AdapterImportItemDetailsBindingImpl extends AdapterImportItemDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view ID to its slot in the bindings array: slots 1 to 7, with slot 0 used for
        // the root CardView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvItemName, 1);
        sViewsWithIds.put(R.id.tvQtyInfo, 2);
        sViewsWithIds.put(R.id.tvPrice, 3);
        sViewsWithIds.put(R.id.tvExchangeRate, 4);
        sViewsWithIds.put(R.id.spAccRej, 5);
        sViewsWithIds.put(R.id.btAdd, 6);
        sViewsWithIds.put(R.id.btChange, 7);
    }
    @NonNull
    private final CardView mboundView0;

    public AdapterImportItemDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the slot count, the root plus seven ID'd views; a new view ID needs both an entry
        // in sViewsWithIds and a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private AdapterImportItemDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 is the local field count because no observable fields are tracked; the casts follow
        // the slot numbers above, for example slot 6 becomes btAdd and slot 7 btChange.
        super(bindingComponent, root, 0
            , (Button) bindings[6]
            , (Button) bindings[7]
            , (AppCompatSpinner) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (CardView) bindings[0];
        // Clears the root CardView's tag before setRootTag associates this binding with the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets a dirty flag and requests a rebind, so the first pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the single flag bit this binding uses; requestRebind then schedules
                // executeBindings.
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
            // Returns true for every variableId without storing the value.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 makes hasPendingBindings return false until invalidateAll sets a flag
            // again.
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits are set when the field initializer runs, before the constructor body; invalidateAll
     * then narrows the value to 0x1L.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
