/*
 * Connects the loyalty settings layout to an activity through the data binding library. A static
 * table gives each identified view a slot. The constructor collects the views into a slot array
 * and passes them to the parent in the parent's argument order, then marks the binding dirty and
 * asks for a rebind. The only shared state is one dirty-flag word guarded by the object's monitor:
 * invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it. Setting the
 * activity only stores the reference, since no view here takes a value from it.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvimex.R;
import com.zalvimex.loyalty.LoyaltySettingActivity;

public class ActivityLoyaltySettingBindingImpl extends ActivityLoyaltySettingBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers here must match the array indices read in the private constructor; slot 0
        // is kept for the root, so the 27 ids fill slots 1 to 27.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cbEnableLoyaltyPoints, 1);
        sViewsWithIds.put(R.id.linearLevels, 2);
        sViewsWithIds.put(R.id.rewardPointTxt, 3);
        sViewsWithIds.put(R.id.llSales, 4);
        sViewsWithIds.put(R.id.tvRewardsCurrency, 5);
        sViewsWithIds.put(R.id.rewardsAmount, 6);
        sViewsWithIds.put(R.id.rewardsPoints, 7);
        sViewsWithIds.put(R.id.rewardPointMessage, 8);
        sViewsWithIds.put(R.id.etMinimumValue, 9);
        sViewsWithIds.put(R.id.minimumValueMessage, 10);
        sViewsWithIds.put(R.id.cbPointExpiry, 11);
        sViewsWithIds.put(R.id.llsetPointExpiry, 12);
        sViewsWithIds.put(R.id.etPointExpiry, 13);
        sViewsWithIds.put(R.id.pointExpiryMessage, 14);
        sViewsWithIds.put(R.id.redemptionValueTxt, 15);
        sViewsWithIds.put(R.id.llRedemptionValue, 16);
        sViewsWithIds.put(R.id.redemptionPoint, 17);
        sViewsWithIds.put(R.id.tvRedemptionCurrency, 18);
        sViewsWithIds.put(R.id.redemptionValue, 19);
        sViewsWithIds.put(R.id.redemptionValueMessage, 20);
        sViewsWithIds.put(R.id.tilMaxPercentage, 21);
        sViewsWithIds.put(R.id.etMaxPercentage, 22);
        sViewsWithIds.put(R.id.maxPercentageMessage, 23);
        sViewsWithIds.put(R.id.tilMinimumInvoiceValue, 24);
        sViewsWithIds.put(R.id.etMinimumInvoiceValue, 25);
        sViewsWithIds.put(R.id.minimumInvoiceValueMessage, 26);
        sViewsWithIds.put(R.id.btSave, 27);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityLoyaltySettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills the array this delegate constructor reads; the
        // count 28 covers slots 0 to 27.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private ActivityLoyaltySettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields, which is why onFieldChange can simply
        // return false; the casts below follow the parent constructor's order, so R.id.btSave in
        // slot 27 comes first as a Button.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[27]
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.CheckBox) bindings[11]
            , (android.widget.EditText) bindings[22]
            , (android.widget.EditText) bindings[25]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[13]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[17]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[6]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[21]
            , (com.google.android.material.textfield.TextInputLayout) bindings[24]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag used to locate the root during mapping, so the view keeps no leftover
        // marker.
        this.mboundView0.setTag(null);
        // Registers this binding on the root so it can later be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with a single bit; any nonzero value makes
                // hasPendingBindings true until executeBindings runs.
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
        // Only variable id 1 is accepted; any other id leaves the binding unchanged and returns
        // false so the caller knows it was not handled.
        if (1 == variableId) {
            setActivity((LoyaltySettingActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable LoyaltySettingActivity Activity) {
        // Stores the reference without touching mDirtyFlags or requesting a rebind.
        this.mActivity = Activity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 is the whole bind pass: no view is written, so hasPendingBindings
            // turns false right after.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
