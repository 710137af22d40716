/*
 * Binds a ShareBankDetailsModel onto four text views of a bank card layout through AndroidX data
 * binding. The public constructor collects 11 views into slots 0 to 10, the private one hands them
 * to the superclass, and both leave a full rebind pending. setShareDataModel or invalidateAll sets
 * a bit in mDirtyFlags under the instance lock and requests a rebind. executeBindings then takes
 * and clears those bits, reads holder name, IFSC code, account number and bank name from the
 * model, and writes them into the value views.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

public class BankCardLayoutBindingImpl extends BankCardLayoutBinding  {

    /**
     * No layouts are included into this one, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views referenced only by id get slots 5 to 10, after the root in slot 0 and the four
        // bound value views in slots 1 to 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card_bank_details, 5);
        sViewsWithIds.put(R.id.tvBankNameLabel, 6);
        sViewsWithIds.put(R.id.tvBankAccountNumLabel, 7);
        sViewsWithIds.put(R.id.tvIfscCodeLabel, 8);
        sViewsWithIds.put(R.id.tvAccHolderNameLabel, 9);
        sViewsWithIds.put(R.id.progressbar, 10);
    }
    /**
     * The root RelativeLayout from slot 0, kept here only so its tag can be cleared in the
     * constructor.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public BankCardLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the size of the bindings array, one slot for each index from 0 to 10 used by the
        // maps and casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private BankCardLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the superclass constructor's parameter order. The 0 is the count
        // of observed local fields, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[5]
            , (android.widget.ProgressBar) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Tags on bound views are cleared once they are mapped; setRootTag then links the root
        // view back to this binding.
        this.mboundView0.setTag(null);
        this.tvAccHolderNameValue.setTag(null);
        this.tvBankAccountNumValue.setTag(null);
        this.tvBankNameValue.setTag(null);
        this.tvIfscCodeValue.setTag(null);
        setRootTag(root);
        // Setting the invalidate bit makes the first pass write all four views even before any
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Returns false for any id other than 19, so callers can tell the variable is not part of
        // this layout.
        boolean variableSet = true;
        // 19 is the binding id of shareDataModel
        if (19 == variableId) {
            setShareDataModel((com.zalvimex.model.ShareBankDetailsModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShareDataModel(@Nullable com.zalvimex.model.ShareBankDetailsModel ShareDataModel) {
        this.mShareDataModel = ShareDataModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits under the lock means a model set during this pass marks a
        // fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String shareDataModelHolderName = null;
        java.lang.String shareDataModelIfcsCode = null;
        com.zalvimex.model.ShareBankDetailsModel shareDataModel = mShareDataModel;
        java.lang.String shareDataModelAccountNumber = null;
        java.lang.String shareDataModelBankName = null;

        // Mask 0x3 covers both the model bit 0x1 and the invalidate bit 0x2, so either one
        // triggers a read.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model all four strings stay null, and the views are set with null
                // text.
                if (shareDataModel != null) {
                    // read shareDataModel.holderName
                    shareDataModelHolderName = shareDataModel.getHolderName();
                    // read shareDataModel.ifcsCode
                    shareDataModelIfcsCode = shareDataModel.getIfcsCode();
                    // read shareDataModel.accountNumber
                    shareDataModelAccountNumber = shareDataModel.getAccountNumber();
                    // read shareDataModel.bankName
                    shareDataModelBankName = shareDataModel.getBankName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAccHolderNameValue, shareDataModelHolderName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBankAccountNumValue, shareDataModelAccountNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBankNameValue, shareDataModelBankName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvIfscCodeValue, shareDataModelIfcsCode);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shareDataModel
        flag 1 (0x2L): null
    flag mapping end*/
}
