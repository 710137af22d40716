/*
 * Binds the multi-discount dialog layout to its views. A static table gives each of the twenty
 * views with ids a slot number, and mapBindings fills a 21-slot array from the inflated tree. The
 * private constructor then passes those slots on to the superclass. There are no variables or
 * observed fields, so the dirty flags only track whether a pass is pending: invalidateAll sets
 * them, hasPendingBindings reads them, and executeBindings clears them without touching any view.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvimex.R;

public class FragmentMultiDiscountDialogBindingImpl extends FragmentMultiDiscountDialogBinding  {

    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is left for the root, so the
     * slots run from 1 to 20.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.discountTitle1, 1);
        sViewsWithIds.put(R.id.radioGroupDiscount1, 2);
        sViewsWithIds.put(R.id.radioDiscountValue1, 3);
        sViewsWithIds.put(R.id.radioFixDiscount1, 4);
        sViewsWithIds.put(R.id.etDiscount1, 5);
        sViewsWithIds.put(R.id.llDiscount2, 6);
        sViewsWithIds.put(R.id.discountTitle2, 7);
        sViewsWithIds.put(R.id.radioGroupDiscount2, 8);
        sViewsWithIds.put(R.id.radioDiscountValue2, 9);
        sViewsWithIds.put(R.id.radioFixDiscount2, 10);
        sViewsWithIds.put(R.id.etDiscount2, 11);
        sViewsWithIds.put(R.id.llDiscount3, 12);
        sViewsWithIds.put(R.id.discountTitle3, 13);
        sViewsWithIds.put(R.id.radioGroupDiscount3, 14);
        sViewsWithIds.put(R.id.radioDiscountValue3, 15);
        sViewsWithIds.put(R.id.radioFixDiscount3, 16);
        sViewsWithIds.put(R.id.etDiscount3, 17);
        sViewsWithIds.put(R.id.llButtons, 18);
        sViewsWithIds.put(R.id.btCancel, 19);
        sViewsWithIds.put(R.id.btSave, 20);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Starts with all bits set, but the constructor's invalidateAll then narrows it to bit 0, the
     * only flag this class uses.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentMultiDiscountDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 21 holds the twenty mapped views plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentMultiDiscountDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable fields the superclass tracks. Each cast reads the slot
        // the static table gave that id; for example, bindings[19], registered for R.id.btCancel,
        // is the first view passed.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[19]
            , (android.widget.Button) bindings[20]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[11]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[17]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.RadioButton) bindings[15]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.RadioButton) bindings[16]
            , (android.widget.RadioGroup) bindings[2]
            , (android.widget.RadioGroup) bindings[8]
            , (android.widget.RadioGroup) bindings[14]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, where DataBindingUtil.getBinding looks for it.
        setRootTag(root);
        // Schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag, and setting it marks one full pass as pending.
                mDirtyFlags = 0x1L;
        }
        // Asks the library to run executeBindings later instead of calling it directly.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts, including the initial all-ones value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores nothing and reports every id and value as set.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Always false, so no field change ever marks the binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flags. There are no expressions to evaluate, so the views keep whatever the
     * layout gave them.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
