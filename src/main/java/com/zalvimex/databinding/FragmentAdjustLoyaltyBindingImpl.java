/*
 * Concrete binding for fragment_adjust_loyalty that fills the parent's view fields in one pass
 * over the view tree. mapBindings walks the root and places each view whose id is in sViewsWithIds
 * into a 17-slot array at its mapped index, with the root in slot 0. The private constructor then
 * casts each slot into the matching superclass parameter. The class tracks no variables or
 * observed fields, so rebinding only clears the dirty flag.
 */
package com.zalvimex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.google.android.material.textfield.TextInputLayout;

public class FragmentAdjustLoyaltyBindingImpl extends FragmentAdjustLoyaltyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The values are array indexes into bindings, not view ids. For example, R.id.btSave maps
        // to 16, so the constructor reads the save button from bindings[16]. Indexes 1 to 16 are
        // used and 0 is left for the root, which matches the 17 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvAdjustLoyalty, 1);
        sViewsWithIds.put(R.id.imgCross, 2);
        sViewsWithIds.put(R.id.clLayoutDetails, 3);
        sViewsWithIds.put(R.id.tvPartyName, 4);
        sViewsWithIds.put(R.id.partyName, 5);
        sViewsWithIds.put(R.id.tvCurrentPoint, 6);
        sViewsWithIds.put(R.id.currentPoint, 7);
        sViewsWithIds.put(R.id.radioGroupView, 8);
        sViewsWithIds.put(R.id.addPoint, 9);
        sViewsWithIds.put(R.id.reducePoint, 10);
        sViewsWithIds.put(R.id.tilDateField, 11);
        sViewsWithIds.put(R.id.etAdjustmentDate, 12);
        sViewsWithIds.put(R.id.etAdjustedPoints, 13);
        sViewsWithIds.put(R.id.tvUpdatedBalance, 14);
        sViewsWithIds.put(R.id.updateBalance, 15);
        sViewsWithIds.put(R.id.btSave, 16);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentAdjustLoyaltyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentAdjustLoyaltyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, since nothing observable is tracked. The arguments must
        // follow the superclass constructor's order, not the index order; for example, addPoint
        // comes first but sits at index 9.
        super(bindingComponent, root, 0
            , (RadioButton) bindings[9]
            , (Button) bindings[16]
            , (ConstraintLayout) bindings[3]
            , (AppCompatTextView) bindings[7]
            , (EditText) bindings[13]
            , (EditText) bindings[12]
            , (ImageView) bindings[2]
            , (AppCompatTextView) bindings[5]
            , (RadioGroup) bindings[8]
            , (RadioButton) bindings[10]
            , (TextInputLayout) bindings[11]
            , (TextView) bindings[1]
            , (AppCompatTextView) bindings[6]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[14]
            , (AppCompatTextView) bindings[15]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clearing the layout tag on the root lets setRootTag then store this binding on the root
        // view, where it can be found again from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag. Setting it and requesting a rebind makes
                // hasPendingBindings report true until executeBindings clears it.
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
    /**
     * This initializer runs after the super constructor but before the constructor body. So it is
     * invalidateAll's value of 1 that remains once construction finishes.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
