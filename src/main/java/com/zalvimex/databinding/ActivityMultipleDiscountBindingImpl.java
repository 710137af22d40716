/*
 * Builds the concrete data binding for the multiple-discount screen. A static table ties each view
 * ID to a slot in the array that mapBindings fills, and the constructor casts those slots and
 * passes them to the superclass in that constructor's parameter order. Slot 0 is the root
 * LinearLayout, which this class keeps for itself. The activity is the only variable accepted; it
 * is stored, but executeBindings does not read it, so a rebind only clears the dirty flag.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvimex.BR;
import com.zalvimex.R;

public class ActivityMultipleDiscountBindingImpl extends ActivityMultipleDiscountBinding  {

    /**
     * There are no included layouts, so null goes to mapBindings in their place.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view IDs and values are slots in the bindings array. Slots 1 to 11 are used
        // here because slot 0 holds the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llCheckBoxEnableMultipleDiscount, 1);
        sViewsWithIds.put(R.id.cbEnableMultipleDiscount, 2);
        sViewsWithIds.put(R.id.llCheckBoxDisplayMultipleDiscount, 3);
        sViewsWithIds.put(R.id.cbDisplayMultipleDiscount, 4);
        sViewsWithIds.put(R.id.llMainFields, 5);
        sViewsWithIds.put(R.id.etDiscount1, 6);
        sViewsWithIds.put(R.id.tvErrorDiscount1, 7);
        sViewsWithIds.put(R.id.etDiscount2, 8);
        sViewsWithIds.put(R.id.tvErrorDiscount2, 9);
        sViewsWithIds.put(R.id.etDiscount3, 10);
        sViewsWithIds.put(R.id.tvErrorDiscount3, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMultipleDiscountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the array length: the root at slot 0 plus the eleven mapped IDs. If a view ID is
        // added to the table, this count must be raised to match.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityMultipleDiscountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields. Arguments follow the superclass parameter
        // order, not slot order; for example, bindings[4] comes before bindings[2].
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.CheckBox) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[6]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[8]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[10]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Once the root's tag is cleared, setRootTag records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, so executeBindings runs once after
        // construction.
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
        // Any other variable ID leaves variableSet false, which tells the caller that this layout
        // does not declare that variable.
        if (BR.activity == variableId) {
            setActivity((com.zalvimex.preference_settings.MultipleDiscountActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.zalvimex.preference_settings.MultipleDiscountActivity Activity) {
        this.mActivity = Activity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view depends on a variable, so this only resets the flags, after which
            // hasPendingBindings reports false.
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
