/*
 * Binds the e-invoice screen's layout to typed view references without any data expressions. The
 * public constructor locates the 36 views listed in the static id-to-slot map into a 37-slot
 * array. The private constructor hands each slot, cast to its widget type, to the parent class. A
 * single dirty bit tracks whether a binding pass is pending, and the pass itself only clears that
 * bit, since no variable or observed field feeds any view.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

public class ActivityEInvoiceBindingImpl extends ActivityEInvoiceBinding {

    /**
     * No included layouts, so mapBindings has no nested bindings to create for this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view's resource id to its slot in the bindings array. Slot 0 is left for the root,
     * which the private constructor passes on as the root layout.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tilBuyerCity, 1);
        sViewsWithIds.put(R.id.etBuyerCity, 2);
        sViewsWithIds.put(R.id.tilBuyerPincode, 3);
        sViewsWithIds.put(R.id.etBuyerPincode, 4);
        sViewsWithIds.put(R.id.checkSameDetails, 5);
        sViewsWithIds.put(R.id.tilShippingCity, 6);
        sViewsWithIds.put(R.id.etShippingCity, 7);
        sViewsWithIds.put(R.id.tilShippingPincode, 8);
        sViewsWithIds.put(R.id.etShippingPincode, 9);
        sViewsWithIds.put(R.id.checkEwayBillWithEInvoice, 10);
        sViewsWithIds.put(R.id.linearDependOnGenerateEwayBillCheckbox, 11);
        sViewsWithIds.put(R.id.tilDistanceInKM, 12);
        sViewsWithIds.put(R.id.etDistanceInKM, 13);
        sViewsWithIds.put(R.id.btnFindDistance, 14);
        sViewsWithIds.put(R.id.tilTransporterId, 15);
        sViewsWithIds.put(R.id.etTransporterId, 16);
        sViewsWithIds.put(R.id.tilTransporterName, 17);
        sViewsWithIds.put(R.id.etTransporterName, 18);
        sViewsWithIds.put(R.id.checkPartBDetailsOfEwayBill, 19);
        sViewsWithIds.put(R.id.linearDependOnPartBDetailsCheckbox, 20);
        sViewsWithIds.put(R.id.spTransportMode, 21);
        sViewsWithIds.put(R.id.spVehicleType, 22);
        sViewsWithIds.put(R.id.tilVehicleNumber, 23);
        sViewsWithIds.put(R.id.etVehicleNumber, 24);
        sViewsWithIds.put(R.id.linearNumberDateView, 25);
        sViewsWithIds.put(R.id.tilNumber, 26);
        sViewsWithIds.put(R.id.etNumber, 27);
        sViewsWithIds.put(R.id.tvDateTitle, 28);
        sViewsWithIds.put(R.id.tvDatePicker, 29);
        sViewsWithIds.put(R.id.tilIrnNumber, 30);
        sViewsWithIds.put(R.id.etIrnNumber, 31);
        sViewsWithIds.put(R.id.imgQrCode, 32);
        sViewsWithIds.put(R.id.ll_bottom_view, 33);
        sViewsWithIds.put(R.id.btnAutoGenerate, 34);
        sViewsWithIds.put(R.id.btnSave, 35);
        sViewsWithIds.put(R.id.progressBar, 36);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true from construction until the
     * first pass; the constructor's invalidateAll then narrows it to the single bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityEInvoiceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size is 37: the root in slot 0 plus the 36 mapped views in slots 1 to 36.
        // Adding a view to the map without raising this would index past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }

    /**
     * The casts follow the parent constructor's parameter order, not slot order: slot 34 comes
     * first and slot 0 (the root) comes near the end, so reordering either list would hand a view
     * to the wrong field or fail a cast. The count of 0 tells the base class there are no
     * observable fields to watch.
     */
    private ActivityEInvoiceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatTextView) bindings[34]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[35]
                , (android.widget.CheckBox) bindings[10]
                , (android.widget.CheckBox) bindings[19]
                , (android.widget.CheckBox) bindings[5]
                , (android.widget.EditText) bindings[2]
                , (android.widget.EditText) bindings[4]
                , (android.widget.EditText) bindings[13]
                , (androidx.appcompat.widget.AppCompatAutoCompleteTextView) bindings[31]
                , (android.widget.EditText) bindings[27]
                , (android.widget.EditText) bindings[7]
                , (android.widget.EditText) bindings[9]
                , (android.widget.EditText) bindings[16]
                , (android.widget.EditText) bindings[18]
                , (android.widget.EditText) bindings[24]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[32]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.LinearLayout) bindings[20]
                , (android.widget.LinearLayout) bindings[25]
                , (android.widget.LinearLayout) bindings[33]
                , (android.widget.ProgressBar) bindings[36]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.Spinner) bindings[21]
                , (android.widget.Spinner) bindings[22]
                , (com.google.android.material.textfield.TextInputLayout) bindings[1]
                , (com.google.android.material.textfield.TextInputLayout) bindings[3]
                , (com.google.android.material.textfield.TextInputLayout) bindings[12]
                , (com.google.android.material.textfield.TextInputLayout) bindings[30]
                , (com.google.android.material.textfield.TextInputLayout) bindings[26]
                , (com.google.android.material.textfield.TextInputLayout) bindings[6]
                , (com.google.android.material.textfield.TextInputLayout) bindings[8]
                , (com.google.android.material.textfield.TextInputLayout) bindings[15]
                , (com.google.android.material.textfield.TextInputLayout) bindings[17]
                , (com.google.android.material.textfield.TextInputLayout) bindings[23]
                , (android.widget.TextView) bindings[29]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
        );
        // Clears the root's tag and then registers this binding on the root view, so the binding
        // can be found again from that view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass.
        invalidateAll();
    }

    /**
     * Sets the only dirty bit this class uses and asks the base class to schedule executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit remains, that is, between invalidateAll and the next
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout declares no variables, so nothing is stored; the method still returns true for
     * any id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * No observable fields are registered (the local field count is 0), so no field change ever
     * asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With no expressions to evaluate, the pass only resets the flags under the same lock the
     * other methods use, after which hasPendingBindings returns false.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
