/*
 * Concrete binding for the e-way bill layout. It walks the inflated view tree once, collects the
 * views into an array by slot number, casts each slot to its declared type and passes them to the
 * parent constructor. The layout has no variables or expressions, so the rebinding cycle is only
 * bookkeeping: invalidateAll marks the binding dirty and schedules a rebind, and executeBindings
 * clears the mark. setVariable and onFieldChange do nothing. mDirtyFlags is the only mutable
 * state, and it is read and written only while holding the instance lock.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

public class ActivityEwayBillBindingImpl extends ActivityEwayBillBinding  {

    /**
     * Null, so mapBindings creates no nested bindings for included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array; mapBindings looks up every visited
     * view's id here. Slots run from 1 to 65 and slot 0 is left for the root, which is why the
     * array is sized 66.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tilEwayBillNo, 1);
        sViewsWithIds.put(R.id.etEwayBillNo, 2);
        sViewsWithIds.put(R.id.btnPrintEwayBill, 3);
        sViewsWithIds.put(R.id.spBillType, 4);
        sViewsWithIds.put(R.id.cardConsignorDetailsFrom, 5);
        sViewsWithIds.put(R.id.tvConsignorDetailsFrom, 6);
        sViewsWithIds.put(R.id.tilNameBillFrom, 7);
        sViewsWithIds.put(R.id.etNameBillFrom, 8);
        sViewsWithIds.put(R.id.tilGstNumberFrom, 9);
        sViewsWithIds.put(R.id.etGstNumberFrom, 10);
        sViewsWithIds.put(R.id.tilStateFrom, 11);
        sViewsWithIds.put(R.id.etStateFrom, 12);
        sViewsWithIds.put(R.id.tilDispFromAddress1, 13);
        sViewsWithIds.put(R.id.etDispFromAddress1, 14);
        sViewsWithIds.put(R.id.tilDispFromAddress2, 15);
        sViewsWithIds.put(R.id.etDispFromAddress2, 16);
        sViewsWithIds.put(R.id.tilPincodeFrom, 17);
        sViewsWithIds.put(R.id.etPincodeFrom, 18);
        sViewsWithIds.put(R.id.btnDispFromPincodeDetails, 19);
        sViewsWithIds.put(R.id.tilDispFromPlaceCity, 20);
        sViewsWithIds.put(R.id.etDispFromPlaceCity, 21);
        sViewsWithIds.put(R.id.tilDispFromState, 22);
        sViewsWithIds.put(R.id.etDispFromState, 23);
        sViewsWithIds.put(R.id.tvConsigneeDetailsTo, 24);
        sViewsWithIds.put(R.id.tilNameBillTo, 25);
        sViewsWithIds.put(R.id.etNameBillTo, 26);
        sViewsWithIds.put(R.id.tilGstNumberTo, 27);
        sViewsWithIds.put(R.id.etGstNumberTo, 28);
        sViewsWithIds.put(R.id.tilStateTo, 29);
        sViewsWithIds.put(R.id.etStateTo, 30);
        sViewsWithIds.put(R.id.tilShipToAddress1, 31);
        sViewsWithIds.put(R.id.etShipToAddress1, 32);
        sViewsWithIds.put(R.id.tilShipToAddress2, 33);
        sViewsWithIds.put(R.id.etShipToAddress2, 34);
        sViewsWithIds.put(R.id.tilGstNumberShipTo, 35);
        sViewsWithIds.put(R.id.etGstNumberShipTo, 36);
        sViewsWithIds.put(R.id.tilPincodeTo, 37);
        sViewsWithIds.put(R.id.etPincodeTo, 38);
        sViewsWithIds.put(R.id.btnShipToPincodeDetails, 39);
        sViewsWithIds.put(R.id.tilShipToPlaceCity, 40);
        sViewsWithIds.put(R.id.etShipToPlaceCity, 41);
        sViewsWithIds.put(R.id.tilShipToState, 42);
        sViewsWithIds.put(R.id.etShipToState, 43);
        sViewsWithIds.put(R.id.tvTransporterDetails, 44);
        sViewsWithIds.put(R.id.tilTransporterName, 45);
        sViewsWithIds.put(R.id.etTransporterName, 46);
        sViewsWithIds.put(R.id.tilTransporterId, 47);
        sViewsWithIds.put(R.id.etTransporterId, 48);
        sViewsWithIds.put(R.id.tilDistanceInKM, 49);
        sViewsWithIds.put(R.id.etDistanceInKM, 50);
        sViewsWithIds.put(R.id.btnFindDistance, 51);
        sViewsWithIds.put(R.id.checkPartBDetailsOfEwayBill, 52);
        sViewsWithIds.put(R.id.linearDependOnPartBDetailsCheckbox, 53);
        sViewsWithIds.put(R.id.spTransportMode, 54);
        sViewsWithIds.put(R.id.spVehicleType, 55);
        sViewsWithIds.put(R.id.tilVehicleNumber, 56);
        sViewsWithIds.put(R.id.etVehicleNumber, 57);
        sViewsWithIds.put(R.id.linearNumberDateView, 58);
        sViewsWithIds.put(R.id.tilNumber, 59);
        sViewsWithIds.put(R.id.etNumber, 60);
        sViewsWithIds.put(R.id.tvDateTitle, 61);
        sViewsWithIds.put(R.id.tvDatePicker, 62);
        // The layout id has underscores (ll_bottom_view) while the field is llBottomView. The only
        // link between them is slot 63, which the constructor reads back for that field.
        sViewsWithIds.put(R.id.ll_bottom_view, 63);
        sViewsWithIds.put(R.id.btnAutoGenerate, 64);
        sViewsWithIds.put(R.id.btnSave, 65);
    }

    /**
     * mapBindings visits root and its descendants and fills a new Object[66]. Views whose ids are
     * not in sViewsWithIds are skipped, and a listed id that is missing from the tree leaves its
     * slot null.
     */
    public ActivityEwayBillBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 66, sIncludes, sViewsWithIds));
    }
    private ActivityEwayBillBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the parent's parameter type in parameter order. For example, slot
        // 64 (btnAutoGenerate in sViewsWithIds) goes to the first parameter, btnAutoGenerate. A
        // layout view of a different class throws ClassCastException here, while the binding is
        // being built. The 0 is the count of observable local fields.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[64]
            , (androidx.appcompat.widget.AppCompatButton) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[51]
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[65]
            , (androidx.appcompat.widget.AppCompatButton) bindings[39]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (android.widget.CheckBox) bindings[52]
            , (androidx.appcompat.widget.AppCompatAutoCompleteTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatAutoCompleteTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatAutoCompleteTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatAutoCompleteTextView) bindings[23]
            , (android.widget.EditText) bindings[50]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[36]
            , (android.widget.EditText) bindings[28]
            , (androidx.appcompat.widget.AppCompatAutoCompleteTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatAutoCompleteTextView) bindings[26]
            , (android.widget.EditText) bindings[60]
            , (android.widget.EditText) bindings[18]
            , (android.widget.EditText) bindings[38]
            , (androidx.appcompat.widget.AppCompatAutoCompleteTextView) bindings[32]
            , (androidx.appcompat.widget.AppCompatAutoCompleteTextView) bindings[34]
            , (androidx.appcompat.widget.AppCompatAutoCompleteTextView) bindings[41]
            , (androidx.appcompat.widget.AppCompatAutoCompleteTextView) bindings[43]
            , (androidx.appcompat.widget.AppCompatAutoCompleteTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatAutoCompleteTextView) bindings[30]
            , (android.widget.EditText) bindings[48]
            , (android.widget.EditText) bindings[46]
            , (android.widget.EditText) bindings[57]
            , (android.widget.LinearLayout) bindings[53]
            , (android.widget.LinearLayout) bindings[58]
            , (android.widget.LinearLayout) bindings[63]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.Spinner) bindings[4]
            , (android.widget.Spinner) bindings[54]
            , (android.widget.Spinner) bindings[55]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (com.google.android.material.textfield.TextInputLayout) bindings[20]
            , (com.google.android.material.textfield.TextInputLayout) bindings[22]
            , (com.google.android.material.textfield.TextInputLayout) bindings[49]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[35]
            , (com.google.android.material.textfield.TextInputLayout) bindings[27]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[25]
            , (com.google.android.material.textfield.TextInputLayout) bindings[59]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (com.google.android.material.textfield.TextInputLayout) bindings[37]
            , (com.google.android.material.textfield.TextInputLayout) bindings[31]
            , (com.google.android.material.textfield.TextInputLayout) bindings[33]
            , (com.google.android.material.textfield.TextInputLayout) bindings[40]
            , (com.google.android.material.textfield.TextInputLayout) bindings[42]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[29]
            , (com.google.android.material.textfield.TextInputLayout) bindings[47]
            , (com.google.android.material.textfield.TextInputLayout) bindings[45]
            , (com.google.android.material.textfield.TextInputLayout) bindings[56]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (android.widget.TextView) bindings[62]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[61]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[44]
            );
        // Clears the tag that let mapBindings recognise the root as slot 0; the binding no longer
        // needs that tag once the array exists.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view, so DataBindingUtil.getBinding can later return it
        // from that view.
        setRootTag(root);
        // Marks the binding dirty right away, so the first scheduled pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which hasPendingBindings and executeBindings also touch.
        // requestRebind runs after the lock is released.
        synchronized(this) {
                // Bit 0 is the only flag in use. Setting 0x1, which replaces the all-ones start
                // value, is enough for hasPendingBindings to report true.
                mDirtyFlags = 0x1L;
        }
        // Queues executeBindings to run later instead of calling it now, so several invalidations
        // before the next pass lead to a single pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true from construction until the first executeBindings pass, and false after it
        // unless invalidateAll runs again.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and reports success for any id and value, because the binding has no
        // variables to hold.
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
