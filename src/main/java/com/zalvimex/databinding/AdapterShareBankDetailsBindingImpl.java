/*
 * Fills the value text views of the share-bank-details row from a ShareBankDetailsModel. The
 * constructor maps the layout's views into a slot array, and invalidateAll then marks everything
 * dirty. setShareDataModel stores a model, sets dirty bit 0x1 and requests a rebind. When
 * executeBindings later runs, it takes and clears the dirty bits under the object's lock. If
 * either known bit is set, it copies holder name, account number, bank name and IFSC code into the
 * four value views; labels and the share button are never written.
 */
package com.zalvimex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zalvimex.R;
import com.zalvimex.model.ShareBankDetailsModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class AdapterShareBankDetailsBindingImpl extends AdapterShareBankDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Gives the array slots for views found by id: 5 to 9, for the labels and the share button.
     * Slot 0 is the root card, and slots 1 to 4 are the value views, which this table does not
     * list.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvBankNameLabel, 5);
        sViewsWithIds.put(R.id.tvBankAccountNumLabel, 6);
        sViewsWithIds.put(R.id.tvIfscCodeLabel, 7);
        sViewsWithIds.put(R.id.tvAccHolderNameLabel, 8);
        sViewsWithIds.put(R.id.imgShare, 9);
    }
    @NonNull
    private final CardView mboundView0;

    public AdapterShareBankDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private AdapterShareBankDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is not field order: for example, bindings[4] becomes tvAccHolderNameValue and
        // bindings[1] becomes tvBankNameValue. The 0 means no observable fields are watched.
        super(bindingComponent, root, 0
            , (FloatingActionButton) bindings[9]
            , (AppCompatTextView) bindings[8]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[6]
            , (AppCompatTextView) bindings[2]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[1]
            , (AppCompatTextView) bindings[7]
            , (AppCompatTextView) bindings[3]
            );
        this.mboundView0 = (CardView) bindings[0];
        // Clears the tags on the root and the four value views once mapping has found them.
        this.mboundView0.setTag(null);
        this.tvAccHolderNameValue.setTag(null);
        this.tvBankAccountNumValue.setTag(null);
        this.tvBankNameValue.setTag(null);
        this.tvIfscCodeValue.setTag(null);
        setRootTag(root);
        // Forces a first pass, so the value views are set even before any model is given; with no
        // model, they receive null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough, since 0x2 alone passes the 0x3 mask in
                // executeBindings and refreshes every value view.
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
        // Stays true only for the known id; any other id returns false, telling the caller nothing
        // was set.
        boolean variableSet = true;
        // 19 is the id of the shareDataModel variable
        if (19 == variableId) {
            setShareDataModel((ShareBankDetailsModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShareDataModel(@Nullable ShareBankDetailsModel ShareDataModel) {
        // The field is written before the dirty bit and the rebind request, so the pass that
        // follows reads the new model.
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
        synchronized(this) {
            // Snapshot and reset happen in one locked step, so a setter call made during the pass
            // sets fresh bits and triggers another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String shareBankDetailsModelHolderName = null;
        String shareBankDetailsModelIfcsCode = null;
        ShareBankDetailsModel shareDataModel = mShareDataModel;
        String shareBankDetailsModelAccountNumber = null;
        String shareBankDetailsModelBankName = null;

        // Mask 0x3 covers both bits. Example: after setShareDataModel alone the flags are 0x1, and
        // 0x1 & 0x3 = 1, so the fields are read; after invalidateAll they are 0x2, which also
        // passes.
        if ((dirtyFlags & 0x3L) != 0) {
                if (shareDataModel != null) {
                    // read shareDataModel.holderName
                    shareBankDetailsModelHolderName = shareDataModel.getHolderName();
                    // read shareDataModel.ifcsCode
                    shareBankDetailsModelIfcsCode = shareDataModel.getIfcsCode();
                    // read shareDataModel.accountNumber
                    shareBankDetailsModelAccountNumber = shareDataModel.getAccountNumber();
                    // read shareDataModel.bankName
                    shareBankDetailsModelBankName = shareDataModel.getBankName();
                }
        }

        // A null model leaves all four strings null, so each value view is cleared.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvAccHolderNameValue, shareBankDetailsModelHolderName);
            TextViewBindingAdapter.setText(this.tvBankAccountNumValue, shareBankDetailsModelAccountNumber);
            TextViewBindingAdapter.setText(this.tvBankNameValue, shareBankDetailsModelBankName);
            TextViewBindingAdapter.setText(this.tvIfscCodeValue, shareBankDetailsModelIfcsCode);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shareDataModel
        flag 1 (0x2L): null
    flag mapping end*/
}
