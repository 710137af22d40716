/*
 * Concrete binding for the inventory valuation dialog. A static table gives each view ID a slot
 * from 1 to 13, and the root view takes slot 0. mapBindings walks the root and fills a 14-slot
 * array, which the private constructor casts and hands to the parent's fields. The layout declares
 * no variables or observed fields, so the binding tracks state through one dirty flag only.
 * invalidateAll sets that flag and executeBindings clears it.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvimex.R;

public class InventoryValuationDialogBindingImpl extends InventoryValuationDialogBinding {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Key is the view ID and value is its slot in the bindings array; for example,
        // R.id.btCancel maps to 12, and the constructor casts bindings[12] to Button.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.radioGroupMain, 1);
        sViewsWithIds.put(R.id.radioButtonAVCO, 2);
        sViewsWithIds.put(R.id.radioButtonFIFO, 3);
        sViewsWithIds.put(R.id.radioButtonWAVG, 4);
        sViewsWithIds.put(R.id.radioButtonAVCO_INWARD_QTY, 5);
        sViewsWithIds.put(R.id.radioButtonFIFO_OldMethod, 6);
        sViewsWithIds.put(R.id.checkBoxInv, 7);
        sViewsWithIds.put(R.id.tvCheckBox, 8);
        sViewsWithIds.put(R.id.tvFirstSelection, 9);
        sViewsWithIds.put(R.id.tvSecondSelection, 10);
        sViewsWithIds.put(R.id.llButtons, 11);
        sViewsWithIds.put(R.id.btCancel, 12);
        sViewsWithIds.put(R.id.btSave, 13);
    }
    /**
     * Root LinearLayout from slot 0; it is kept here because the parent class has no public field
     * for it.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public InventoryValuationDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: index 0 for the root plus the 13 ID-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private InventoryValuationDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 because there are no observable fields; each cast must match the
        // widget type declared in the layout, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[13]
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioGroup) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's own tag before setRootTag records this binding on the root view, so
        // the binding can later be found from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so a first binding pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is ever set; any nonzero value counts as pending.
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
        // With no declared variables, neither the ID nor the value is stored, and the call reports
        // true for every input.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole binding pass, so hasPendingBindings returns false
            // until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set, and the constructor's invalidateAll then narrows it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
