/*
 * Builds the concrete data binding for the multiple-pricing-settings screen. The constructor fills
 * a slot array through mapBindings, using the static ID table, then passes the cast views to the
 * superclass. Slot 0, the root LinearLayout, is kept privately. setVariable accepts only the
 * activity and stores it. executeBindings pushes nothing to the views; it only clears the single
 * dirty bit that invalidateAll sets.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvimex.BR;
import com.zalvimex.R;

public class ActivityMultiplePricingSettingsBindingImpl extends ActivityMultiplePricingSettingsBinding  {

    /**
     * There are no included layouts, so null is passed for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 1 is the enabling checkbox and slot 2 is the container. After those, the pairs
        // alternate: checkbox N sits in slot 2N+1 and edit text N in slot 2N+2. For example, level
        // 3 uses slots 7 and 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cbEnableMultiplePricing, 1);
        sViewsWithIds.put(R.id.linearLevels, 2);
        sViewsWithIds.put(R.id.cbLevel1, 3);
        sViewsWithIds.put(R.id.etLevel1, 4);
        sViewsWithIds.put(R.id.cbLevel2, 5);
        sViewsWithIds.put(R.id.etLevel2, 6);
        sViewsWithIds.put(R.id.cbLevel3, 7);
        sViewsWithIds.put(R.id.etLevel3, 8);
        sViewsWithIds.put(R.id.cbLevel4, 9);
        sViewsWithIds.put(R.id.etLevel4, 10);
        sViewsWithIds.put(R.id.cbLevel5, 11);
        sViewsWithIds.put(R.id.etLevel5, 12);
        sViewsWithIds.put(R.id.cbLevel6, 13);
        sViewsWithIds.put(R.id.etLevel6, 14);
        sViewsWithIds.put(R.id.cbLevel7, 15);
        sViewsWithIds.put(R.id.etLevel7, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMultiplePricingSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array length: the root plus sixteen mapped IDs. The length must grow whenever
        // a view ID is added to the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityMultiplePricingSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no local fields are observed. The arguments are all checkboxes first, then
        // all edit texts, then the container, matching the superclass parameters; for example,
        // etLevel1 is bindings[4].
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[1]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[3]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[5]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[7]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[9]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[11]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[13]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[15]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[12]
            , (android.widget.EditText) bindings[14]
            , (android.widget.EditText) bindings[16]
            , (android.widget.LinearLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // After the root's tag is cleared, setRootTag attaches this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and requests a rebind, so the first executeBindings is scheduled
        // during construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only the activity variable is recognised; for any other ID this returns false.
        if (BR.activity == variableId) {
            setActivity((com.zalvimex.voucher.MultiplePricingSettingsActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.zalvimex.voucher.MultiplePricingSettingsActivity Activity) {
        this.mActivity = Activity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flags is the whole rebind, and it makes hasPendingBindings return
            // false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
