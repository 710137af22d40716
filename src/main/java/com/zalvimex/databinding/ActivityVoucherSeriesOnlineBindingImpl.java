/*
 * Wires the voucher-series layout to the fields declared by its abstract parent. A static table
 * gives each view with an id a fixed slot, the public constructor has mapBindings fill a 72-slot
 * array from the inflated tree, and the private constructor casts each slot into its field, keeps
 * the root ScrollView from slot 0 and marks the binding dirty. A dirty-flag long, guarded by
 * synchronizing on this, records whether a rebind is pending; executeBindings updates no view and
 * only clears it. The activity variable is stored through setVariable or setActivity and never
 * triggers a rebind.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

public class ActivityVoucherSeriesOnlineBindingImpl extends ActivityVoucherSeriesOnlineBinding  {

    /**
     * Null, so mapBindings is given no included layouts to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slots 1 to 71 are used and slot 0
        // is left for the root, so the array size passed to mapBindings must be at least 72.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llSales, 1);
        sViewsWithIds.put(R.id.etSalesPrefix, 2);
        sViewsWithIds.put(R.id.etSalesNumber, 3);
        sViewsWithIds.put(R.id.tvSalesNextSequenceNumber, 4);
        sViewsWithIds.put(R.id.btnSales, 5);
        sViewsWithIds.put(R.id.tvSalesSeriesHint, 6);
        sViewsWithIds.put(R.id.llReceipt, 7);
        sViewsWithIds.put(R.id.etReceiptPrefix, 8);
        sViewsWithIds.put(R.id.etReceiptNumber, 9);
        sViewsWithIds.put(R.id.tvReceiptNextSequenceNumber, 10);
        sViewsWithIds.put(R.id.btnReceipt, 11);
        sViewsWithIds.put(R.id.llSR, 12);
        sViewsWithIds.put(R.id.etSRPrefix, 13);
        sViewsWithIds.put(R.id.etSRNumber, 14);
        sViewsWithIds.put(R.id.tvSRNextSequenceNumber, 15);
        sViewsWithIds.put(R.id.btnSR, 16);
        sViewsWithIds.put(R.id.llPurchase, 17);
        sViewsWithIds.put(R.id.etPurchasePrefix, 18);
        sViewsWithIds.put(R.id.etPurchaseNumber, 19);
        sViewsWithIds.put(R.id.tvPurchaseNextSequenceNumber, 20);
        sViewsWithIds.put(R.id.btnPurchase, 21);
        sViewsWithIds.put(R.id.llPayment, 22);
        sViewsWithIds.put(R.id.etPaymentPrefix, 23);
        sViewsWithIds.put(R.id.etPaymentNumber, 24);
        sViewsWithIds.put(R.id.tvPaymentNextSequenceNumber, 25);
        sViewsWithIds.put(R.id.btnPayment, 26);
        sViewsWithIds.put(R.id.llPR, 27);
        sViewsWithIds.put(R.id.etPRPrefix, 28);
        sViewsWithIds.put(R.id.etPRNumber, 29);
        sViewsWithIds.put(R.id.tvPRNextSequenceNumber, 30);
        sViewsWithIds.put(R.id.btnPR, 31);
        sViewsWithIds.put(R.id.llEstimate, 32);
        sViewsWithIds.put(R.id.etEstimatePrefix, 33);
        sViewsWithIds.put(R.id.etEstimateNumber, 34);
        sViewsWithIds.put(R.id.tvEstimateNextSequenceNumber, 35);
        sViewsWithIds.put(R.id.btnEstimate, 36);
        sViewsWithIds.put(R.id.llPO, 37);
        sViewsWithIds.put(R.id.etPOPrefix, 38);
        sViewsWithIds.put(R.id.etPONumber, 39);
        sViewsWithIds.put(R.id.tvPONextSequenceNumber, 40);
        sViewsWithIds.put(R.id.btnPO, 41);
        sViewsWithIds.put(R.id.llStockAdjustment, 42);
        sViewsWithIds.put(R.id.etStockAdjustmentPrefix, 43);
        sViewsWithIds.put(R.id.etStockAdjustmentNumber, 44);
        sViewsWithIds.put(R.id.tvStockAdjustmentNextSequenceNumber, 45);
        sViewsWithIds.put(R.id.btnStockAdjustment, 46);
        sViewsWithIds.put(R.id.llStockJournal, 47);
        sViewsWithIds.put(R.id.etStockJournalPrefix, 48);
        sViewsWithIds.put(R.id.etStockJournalNumber, 49);
        sViewsWithIds.put(R.id.tvStockJournalNextSequenceNumber, 50);
        sViewsWithIds.put(R.id.btnStockJournal, 51);
        sViewsWithIds.put(R.id.llManufacturing, 52);
        sViewsWithIds.put(R.id.etManufacturingPrefix, 53);
        sViewsWithIds.put(R.id.etManufacturingNumber, 54);
        sViewsWithIds.put(R.id.tvManufacturingNextSequenceNumber, 55);
        sViewsWithIds.put(R.id.btnManufacturing, 56);
        sViewsWithIds.put(R.id.llDeliveryChallan, 57);
        sViewsWithIds.put(R.id.etDeliveryChallanPrefix, 58);
        sViewsWithIds.put(R.id.etDeliveryChallanNumber, 59);
        sViewsWithIds.put(R.id.tvDeliveryChallanNextSequenceNumber, 60);
        sViewsWithIds.put(R.id.btnDeliveryChallan, 61);
        sViewsWithIds.put(R.id.llContra, 62);
        sViewsWithIds.put(R.id.etContraPrefix, 63);
        sViewsWithIds.put(R.id.etContraNumber, 64);
        sViewsWithIds.put(R.id.tvContraNextSequenceNumber, 65);
        sViewsWithIds.put(R.id.btnContra, 66);
        sViewsWithIds.put(R.id.llJournal, 67);
        sViewsWithIds.put(R.id.etJournalPrefix, 68);
        sViewsWithIds.put(R.id.etJournalNumber, 69);
        sViewsWithIds.put(R.id.tvJournalNextSequenceNumber, 70);
        sViewsWithIds.put(R.id.btnJournal, 71);
    }
    /**
     * The root ScrollView, taken from slot 0; it has no entry in sViewsWithIds.
     */
    @NonNull
    private final android.widget.ScrollView mboundView0;

    /**
     * mapBindings walks the tree under root and fills an array of 72 entries using sViewsWithIds,
     * and that array feeds the private constructor below.
     */
    public ActivityVoucherSeriesOnlineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 72, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast index must match sViewsWithIds for the same view: btnContra, the first button
     * argument, reads bindings[66] because R.id.btnContra maps to 66, and etSalesPrefix reads
     * bindings[2]. Changing one table without the other puts a view in the wrong field or throws
     * ClassCastException at the cast.
     */
    private ActivityVoucherSeriesOnlineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable is watched, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[66]
            , (androidx.appcompat.widget.AppCompatButton) bindings[61]
            , (androidx.appcompat.widget.AppCompatButton) bindings[36]
            , (androidx.appcompat.widget.AppCompatButton) bindings[71]
            , (androidx.appcompat.widget.AppCompatButton) bindings[56]
            , (androidx.appcompat.widget.AppCompatButton) bindings[41]
            , (androidx.appcompat.widget.AppCompatButton) bindings[31]
            , (androidx.appcompat.widget.AppCompatButton) bindings[26]
            , (androidx.appcompat.widget.AppCompatButton) bindings[21]
            , (androidx.appcompat.widget.AppCompatButton) bindings[11]
            , (androidx.appcompat.widget.AppCompatButton) bindings[16]
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatButton) bindings[46]
            , (androidx.appcompat.widget.AppCompatButton) bindings[51]
            , (android.widget.EditText) bindings[64]
            , (android.widget.EditText) bindings[63]
            , (android.widget.EditText) bindings[59]
            , (android.widget.EditText) bindings[58]
            , (android.widget.EditText) bindings[34]
            , (android.widget.EditText) bindings[33]
            , (android.widget.EditText) bindings[69]
            , (android.widget.EditText) bindings[68]
            , (android.widget.EditText) bindings[54]
            , (android.widget.EditText) bindings[53]
            , (android.widget.EditText) bindings[39]
            , (android.widget.EditText) bindings[38]
            , (android.widget.EditText) bindings[29]
            , (android.widget.EditText) bindings[28]
            , (android.widget.EditText) bindings[24]
            , (android.widget.EditText) bindings[23]
            , (android.widget.EditText) bindings[19]
            , (android.widget.EditText) bindings[18]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[14]
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[44]
            , (android.widget.EditText) bindings[43]
            , (android.widget.EditText) bindings[49]
            , (android.widget.EditText) bindings[48]
            , (android.widget.LinearLayout) bindings[62]
            , (android.widget.LinearLayout) bindings[57]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[67]
            , (android.widget.LinearLayout) bindings[52]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.LinearLayout) bindings[47]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[65]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[60]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[35]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[70]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[55]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[40]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[45]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[50]
            );
        // The root comes from slot 0; its tag is cleared before setRootTag tags the root with this
        // binding.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // mDirtyFlags, declared at the bottom, gets its all-ones start only after super returns;
        // this call then overwrites it with 0x2L and schedules a rebind, so a new binding begins
        // with a pending rebind.
        invalidateAll();
    }

    /**
     * Sets bit 0x2L, the only flag this class ever sets, then asks the framework to run
     * executeBindings later.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set, for example right after construction with 0x2L, and false
     * once executeBindings has reset the flags to zero.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any id other than the activity variable so the caller can tell the value
     * was not taken; a value of the wrong type for id 1 throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the id of the "activity" binding variable
        if (1 == variableId) {
            setActivity((com.zalvimex.voucher.VoucherSeriesOnlineActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the reference; it sets no dirty flag and requests no rebind, so replacing the
     * activity changes no view.
     */
    @Override
    public void setActivity(@Nullable com.zalvimex.voucher.VoucherSeriesOnlineActivity Activity) {
        this.mActivity = Activity;
    }

    /**
     * No local fields are registered, so no observable change is ever reported as needing a
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears every flag under the same lock that invalidateAll takes, so a flag set by a
     * concurrent invalidateAll is never half-written; no view is updated here.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts as all ones, but the constructor overwrites it with 0x2L through invalidateAll; every
     * later read and write happens inside synchronized(this).
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
