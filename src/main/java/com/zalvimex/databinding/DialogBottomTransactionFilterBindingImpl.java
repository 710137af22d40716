/*
 * Binds the bottom-sheet transaction filter layout to a TransactionFilterBottomSheetDialog and
 * wires three clickable views to its date-selection and apply actions. The constructor maps all 29
 * views in one pass and stores them in the base class or in local fields. It then clears their
 * binding tags, creates the three click callbacks and calls invalidateAll, so the first
 * executeBindings attaches them. Setting the dialog only marks a dirty flag and schedules a
 * rebind. The listeners read mDialog at click time and never need rewiring; clicks come back
 * through _internalCallbackOnClick, which dispatches on the source id each callback was built
 * with.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvimex.R;

/**
 * Implements the callback Listener interface so each OnClickListener created in the constructor
 * routes its click back into _internalCallbackOnClick with its own source id.
 */
public class DialogBottomTransactionFilterBindingImpl extends DialogBottomTransactionFilterBinding implements com.zalvimex.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings receives null for them.
        sIncludes = null;
        // Maps each id-only view, one with no binding expression, to a fixed slot in the bindings
        // array: slots 4 to 28 come from here, while slots 0 to 3 are the tagged views that get
        // listeners.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv1, 4);
        sViewsWithIds.put(R.id.view1, 5);
        sViewsWithIds.put(R.id.llToday, 6);
        sViewsWithIds.put(R.id.tvToday, 7);
        sViewsWithIds.put(R.id.llThisWeek, 8);
        sViewsWithIds.put(R.id.tvThisWeek, 9);
        sViewsWithIds.put(R.id.llThisMonth, 10);
        sViewsWithIds.put(R.id.tvThisMonth, 11);
        sViewsWithIds.put(R.id.ll3Months, 12);
        sViewsWithIds.put(R.id.tv3Months, 13);
        sViewsWithIds.put(R.id.ll6Months, 14);
        sViewsWithIds.put(R.id.tv6Months, 15);
        sViewsWithIds.put(R.id.llCustom, 16);
        sViewsWithIds.put(R.id.tvCustom, 17);
        sViewsWithIds.put(R.id.sp_financial_year, 18);
        sViewsWithIds.put(R.id.tv_start_date, 19);
        sViewsWithIds.put(R.id.tv_end_date, 20);
        sViewsWithIds.put(R.id.sp_transaction_type, 21);
        sViewsWithIds.put(R.id.sp_invoice_type, 22);
        sViewsWithIds.put(R.id.cbGraphFilter, 23);
        sViewsWithIds.put(R.id.linearDisplayNarrationSelection, 24);
        sViewsWithIds.put(R.id.view2, 25);
        sViewsWithIds.put(R.id.rgDisplayNarrWhatsApp, 26);
        sViewsWithIds.put(R.id.rbDisplayWhatsApp, 27);
        sViewsWithIds.put(R.id.rbDisplayNarration, 28);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final android.widget.RelativeLayout mboundView2;
    // listeners
    private final android.view.View.OnClickListener mCallback39;
    private final android.view.View.OnClickListener mCallback37;
    private final android.view.View.OnClickListener mCallback38;

    public DialogBottomTransactionFilterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot of bindings is cast to the type its view has in the layout, and a mismatch fails
     * with ClassCastException; the 0 passed to super means no observable fields are tracked, which
     * matches onFieldChange returning false.
     */
    private DialogBottomTransactionFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[3]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[23]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[24]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RadioButton) bindings[28]
            , (android.widget.RadioButton) bindings[27]
            , (android.widget.RadioGroup) bindings[26]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[18]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[22]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[21]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[25]
            );
        // Clearing the tags removes the binding markers the mapping relied on, so the views keep
        // no leftover tag.
        this.btnApply.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        // Ties this binding to root so it can be found again from the view.
        setRootTag(root);
        // listeners
        mCallback39 = new com.zalvimex.generated.callback.OnClickListener(this, 3);
        // Each callback carries a source id: 3 for btnApply's, 1 for mboundView1's and 2 for
        // mboundView2's; these are the values _internalCallbackOnClick switches on.
        mCallback37 = new com.zalvimex.generated.callback.OnClickListener(this, 1);
        mCallback38 = new com.zalvimex.generated.callback.OnClickListener(this, 2);
        // Nothing is attached until a rebind runs, so this sets the one-time flag that makes the
        // first executeBindings wire the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, replacing the all-ones initial value with just bit
                // 0x4, the listener setup.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including 0x2 from setDialog, counts as pending until executeBindings
            // clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unrecognised variable id leaves variableSet false, so the caller learns nothing was
        // stored.
        if (13 == variableId) {
            setIsAccountingApp((java.lang.Boolean) variable);
        }
        else if (7 == variableId) {
            setDialog((com.zalvimex.dialogs.TransactionFilterBottomSheetDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsAccountingApp(@Nullable java.lang.Boolean IsAccountingApp) {
        // Only stores the value: no flag is set, no rebind is requested, and executeBindings never
        // reads it.
        this.mIsAccountingApp = IsAccountingApp;
    }

    @Override
    public void setDialog(@Nullable com.zalvimex.dialogs.TransactionFilterBottomSheetDialog Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            // Bit 0x2 marks the dialog as changed, but executeBindings takes no action on this bit
            // alone, because the listeners fetch mDialog when clicked.
            mDirtyFlags |= 0x2L;
        }
        // Id 7 is the same id setVariable routes to setDialog.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared together under the lock, so a setter running at the same
        // time either lands before the snapshot or sets a fresh bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalvimex.dialogs.TransactionFilterBottomSheetDialog dialog = mDialog;
        // Only bit 0x4 attaches listeners; for example, after setDialog alone dirtyFlags is 0x2,
        // this test yields 0, and the block is skipped.
        if ((dirtyFlags & 0x4L) != 0) {
            this.btnApply.setOnClickListener(mCallback39);
            this.mboundView1.setOnClickListener(mCallback37);
            this.mboundView2.setOnClickListener(mCallback38);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Source ids 1 and 2 both call selectDate, and which of the two views was tapped is
            // not passed on.
            case 1: {
                // localize variables for thread safety
                // dialog
                com.zalvimex.dialogs.TransactionFilterBottomSheetDialog dialog = mDialog;
                // dialog.selectDate()
                boolean callWith = (dialog != null);
                // mDialog is read once into a local and null-checked, so a click before setDialog,
                // or after it was set to null, does nothing.
                if (callWith) {
                    dialog.selectDate();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // dialog
                com.zalvimex.dialogs.TransactionFilterBottomSheetDialog dialog = mDialog;
                // dialog.selectDate()
                boolean callWith = (dialog != null);
                if (callWith) {
                    dialog.selectDate();
                }
                break;
            }
            // Source id 3 is btnApply's callback and triggers filterApply on the same null-checked
            // dialog.
            case 3: {
                // localize variables for thread safety
                // dialog
                com.zalvimex.dialogs.TransactionFilterBottomSheetDialog dialog = mDialog;
                // dialog.filterApply()
                boolean callWith = (dialog != null);
                if (callWith) {
                    dialog.filterApply();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): dialog
        flag 2 (0x4L): null
    flag mapping end*/
}
