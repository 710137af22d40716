/*
 * Binds the close-financial-year screen's views to fields by looking up fifty-two view ids in the
 * inflated tree and passing each view found, cast to its widget type, into the parent binding's
 * constructor. The static id table fixes each view's slot in the bindings array, and the private
 * constructor reads those slots in the order the parent constructor takes them. The binding has no
 * variables or observed fields, so a rebind only clears the dirty flag: invalidateAll sets it,
 * requestRebind schedules executeBindings, and executeBindings resets it to zero. mDirtyFlags is
 * the only mutable state, and every access to it holds this object's lock.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvimex.R;

public class ActivityCloseFinancialYearBindingImpl extends ActivityCloseFinancialYearBinding {

    /**
     * Null means there are no included layouts, so mapBindings creates no nested bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns; slot 0 is kept for the
     * root view.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Thirteen groups of four ids fill slots 1 to 52: a LinearLayout, a prefix EditText, a
        // number EditText and a next-sequence text view. For example, the sales group takes slots
        // 1 to 4 and the receipt group starts at 5. Any slot changed here must also change in the
        // matching cast in the private constructor.
        sViewsWithIds.put(R.id.llSales, 1);
        sViewsWithIds.put(R.id.etSalesPrefix, 2);
        sViewsWithIds.put(R.id.etSalesNumber, 3);
        sViewsWithIds.put(R.id.tvSalesNextSequenceNumber, 4);
        sViewsWithIds.put(R.id.llReceipt, 5);
        sViewsWithIds.put(R.id.etReceiptPrefix, 6);
        sViewsWithIds.put(R.id.etReceiptNumber, 7);
        sViewsWithIds.put(R.id.tvReceiptNextSequenceNumber, 8);
        sViewsWithIds.put(R.id.llSR, 9);
        sViewsWithIds.put(R.id.etSRPrefix, 10);
        sViewsWithIds.put(R.id.etSRNumber, 11);
        sViewsWithIds.put(R.id.tvSRNextSequenceNumber, 12);
        sViewsWithIds.put(R.id.llPurchase, 13);
        sViewsWithIds.put(R.id.etPurchasePrefix, 14);
        sViewsWithIds.put(R.id.etPurchaseNumber, 15);
        sViewsWithIds.put(R.id.tvPurchaseNextSequenceNumber, 16);
        sViewsWithIds.put(R.id.llPayment, 17);
        sViewsWithIds.put(R.id.etPaymentPrefix, 18);
        sViewsWithIds.put(R.id.etPaymentNumber, 19);
        sViewsWithIds.put(R.id.tvPaymentNextSequenceNumber, 20);
        sViewsWithIds.put(R.id.llPR, 21);
        sViewsWithIds.put(R.id.etPRPrefix, 22);
        sViewsWithIds.put(R.id.etPRNumber, 23);
        sViewsWithIds.put(R.id.tvPRNextSequenceNumber, 24);
        sViewsWithIds.put(R.id.llEstimate, 25);
        sViewsWithIds.put(R.id.etEstimatePrefix, 26);
        sViewsWithIds.put(R.id.etEstimateNumber, 27);
        sViewsWithIds.put(R.id.tvEstimateNextSequenceNumber, 28);
        sViewsWithIds.put(R.id.llPO, 29);
        sViewsWithIds.put(R.id.etPOPrefix, 30);
        sViewsWithIds.put(R.id.etPONumber, 31);
        sViewsWithIds.put(R.id.tvPONextSequenceNumber, 32);
        sViewsWithIds.put(R.id.llStockAdjustment, 33);
        sViewsWithIds.put(R.id.etStockAdjustmentPrefix, 34);
        sViewsWithIds.put(R.id.etStockAdjustmentNumber, 35);
        sViewsWithIds.put(R.id.tvStockAdjustmentNextSequenceNumber, 36);
        sViewsWithIds.put(R.id.llStockJournal, 37);
        sViewsWithIds.put(R.id.etStockJournalPrefix, 38);
        sViewsWithIds.put(R.id.etStockJournalNumber, 39);
        sViewsWithIds.put(R.id.tvStockJournalNextSequenceNumber, 40);
        sViewsWithIds.put(R.id.llManufacturing, 41);
        sViewsWithIds.put(R.id.etManufacturingPrefix, 42);
        sViewsWithIds.put(R.id.etManufacturingNumber, 43);
        sViewsWithIds.put(R.id.tvManufacturingNextSequenceNumber, 44);
        sViewsWithIds.put(R.id.llContra, 45);
        sViewsWithIds.put(R.id.etContraPrefix, 46);
        sViewsWithIds.put(R.id.etContraNumber, 47);
        sViewsWithIds.put(R.id.tvContraNextSequenceNumber, 48);
        sViewsWithIds.put(R.id.llJournal, 49);
        sViewsWithIds.put(R.id.etJournalPrefix, 50);
        sViewsWithIds.put(R.id.etJournalNumber, 51);
        sViewsWithIds.put(R.id.tvJournalNextSequenceNumber, 52);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    /**
     * Sizes the array at 53, one slot for each of the 52 mapped ids plus slot 0 for the root, and
     * hands it to the private constructor.
     */
    public ActivityCloseFinancialYearBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 53, sIncludes, sViewsWithIds));
    }
    private ActivityCloseFinancialYearBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count because nothing is observed. The views then follow the
        // parent constructor's parameter order, which differs from slot order: bindings[47] is
        // etContraNumber and bindings[46] is etContraPrefix.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[47]
            , (android.widget.EditText) bindings[46]
            , (android.widget.EditText) bindings[27]
            , (android.widget.EditText) bindings[26]
            , (android.widget.EditText) bindings[51]
            , (android.widget.EditText) bindings[50]
            , (android.widget.EditText) bindings[43]
            , (android.widget.EditText) bindings[42]
            , (android.widget.EditText) bindings[31]
            , (android.widget.EditText) bindings[30]
            , (android.widget.EditText) bindings[23]
            , (android.widget.EditText) bindings[22]
            , (android.widget.EditText) bindings[19]
            , (android.widget.EditText) bindings[18]
            , (android.widget.EditText) bindings[15]
            , (android.widget.EditText) bindings[14]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[35]
            , (android.widget.EditText) bindings[34]
            , (android.widget.EditText) bindings[39]
            , (android.widget.EditText) bindings[38]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[37]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[48]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[52]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[44]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[36]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[40]
            );
        // Slot 0 holds the root, and this cast throws if the root is not a ScrollView.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the tag that mapBindings used to recognise the root.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Marks the binding dirty so that one executeBindings pass is scheduled after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets only flag 0, the one flag this binding defines, under the same lock that
        // executeBindings uses to clear it.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Runs outside the lock and schedules executeBindings rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from construction until executeBindings runs, since both the initial
        // all-ones value and invalidateAll leave mDirtyFlags non-zero.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and stores nothing, because this binding keeps no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every change, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags, because there are no expressions to evaluate and the views keep
        // whatever state they already have.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
