/*
 * Copies six text properties of a ChequeDetailsModel into the row's text views. mapBindings
 * collects the layout's views into a ten-slot array, which the constructor splits into the
 * parent's fields, and a long of dirty flags records what changed. setChequeDataModel and
 * invalidateAll each set a flag and request a rebind. executeBindings later takes and clears the
 * flags and, when either is set, reads the model and writes the texts. Every read or write of the
 * flags happens inside synchronized(this).
 */
package com.zalvimex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

public class AdapterChequeDetailsBindingImpl extends AdapterChequeDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with no bound expression are found by id and placed in slots 7 to 9. Slots 0 to 6
        // hold the root and the six text views, which are found by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvAmt, 7);
        sViewsWithIds.put(R.id.rlSpinner, 8);
        sViewsWithIds.put(R.id.spinnerStatus, 9);
    }
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public AdapterChequeDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private AdapterChequeDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Clears the tags that marked views for mapBindings. setRootTag then stores this binding
        // on the root so a later bind on the same view can find it.
        this.mboundView0.setTag(null);
        this.tvBankChequeNum.setTag(null);
        this.tvBankName.setTag(null);
        this.tvChequeStatus.setTag(null);
        this.tvDate.setTag(null);
        this.tvPartyNameLabel.setTag(null);
        this.tvVchNo.setTag(null);
        setRootTag(root);
        // Sets the full-refresh flag, so the first executeBindings writes every text even before a
        // model is given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 (0x2) marks a full refresh. Plain assignment is enough because
                // executeBindings treats both flags alike.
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
        // 2 is the generated id of the chequeDataModel variable
        if (2 == variableId) {
            // Any other id returns false, telling the caller this layout has no such variable; a
            // value of the wrong type throws ClassCastException here.
            setChequeDataModel((com.zalvimex.model.ChequeDetailsModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChequeDataModel(@Nullable com.zalvimex.model.ChequeDetailsModel ChequeDataModel) {
        this.mChequeDataModel = ChequeDataModel;
        synchronized(this) {
            // Flag 0 (0x1) records the model change. notifyPropertyChanged informs listeners of
            // property 2, and requestRebind schedules executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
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
            // Flags are copied and cleared under the lock, so a change made during this pass sets
            // a fresh flag and leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String chequeDataModelCheque_number = null;
        com.zalvimex.model.ChequeDetailsModel chequeDataModel = mChequeDataModel;
        java.lang.String chequeDataModelCheque_status = null;
        java.lang.String chequeDataModelBank_name = null;
        java.lang.String chequeDataModelDate = null;
        java.lang.String chequeDataModelParty_name = null;
        java.lang.String chequeDataModelVch_no = null;

        // Mask 0x3 covers both flags, so a new model and a full refresh both reread the model.
        // With a null model every string stays null and the six texts are cleared.
        if ((dirtyFlags & 0x3L) != 0) {



                if (chequeDataModel != null) {
                    // read chequeDataModel.cheque_number
                    chequeDataModelCheque_number = chequeDataModel.getCheque_number();
                    // read chequeDataModel.cheque_status
                    chequeDataModelCheque_status = chequeDataModel.getCheque_status();
                    // read chequeDataModel.bank_name
                    chequeDataModelBank_name = chequeDataModel.getBank_name();
                    // read chequeDataModel.date
                    chequeDataModelDate = chequeDataModel.getDate();
                    // read chequeDataModel.party_name
                    chequeDataModelParty_name = chequeDataModel.getParty_name();
                    // read chequeDataModel.vch_no
                    chequeDataModelVch_no = chequeDataModel.getVch_no();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBankChequeNum, chequeDataModelCheque_number);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBankName, chequeDataModelBank_name);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvChequeStatus, chequeDataModelCheque_status);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, chequeDataModelDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPartyNameLabel, chequeDataModelParty_name);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVchNo, chequeDataModelVch_no);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): chequeDataModel
        flag 1 (0x2L): null
    flag mapping end*/
}
