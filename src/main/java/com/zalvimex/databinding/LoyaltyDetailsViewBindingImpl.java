/*
 * Concrete data binding for a loyalty details layout that has no bound variables. It maps sixteen
 * id'd views plus the LinearLayout root and hands them to LoyaltyDetailsViewBinding. The static
 * table gives each view id its slot in the array that mapBindings fills from the root. The private
 * constructor casts each slot to its view type in the superclass's parameter order. setVariable
 * reports success for any id and executeBindings only clears the dirty flag, so a rebind changes
 * nothing on screen.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvimex.BR;
import com.zalvimex.R;

public class LoyaltyDetailsViewBindingImpl extends LoyaltyDetailsViewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids take slots 1 to 16. Slot 0 is the root LinearLayout, which the constructor reads as
        // mboundView0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cardLoyaltyDetailsView, 1);
        sViewsWithIds.put(R.id.tvLoyaltyInvName, 2);
        sViewsWithIds.put(R.id.tvLoyaltyCount, 3);
        sViewsWithIds.put(R.id.tvLoyaltyDate, 4);
        sViewsWithIds.put(R.id.tvExpiredView, 5);
        sViewsWithIds.put(R.id.tvAddedPoints, 6);
        sViewsWithIds.put(R.id.clVoucherView, 7);
        sViewsWithIds.put(R.id.llPointEarned, 8);
        sViewsWithIds.put(R.id.tvPointEarnedLabel, 9);
        sViewsWithIds.put(R.id.tvPointEarned, 10);
        sViewsWithIds.put(R.id.llPointRedeem, 11);
        sViewsWithIds.put(R.id.tvPointRedeemLabel, 12);
        sViewsWithIds.put(R.id.tvPointRedeem, 13);
        sViewsWithIds.put(R.id.llTotal, 14);
        sViewsWithIds.put(R.id.tvTotalLabel, 15);
        sViewsWithIds.put(R.id.tvTotal, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LoyaltyDetailsViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the slot count, one more than the highest index in sViewsWithIds; adding an id'd
        // view needs a new slot and a larger count here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private LoyaltyDetailsViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields. Each cast pulls a slot by its table index
        // and must sit at the matching superclass parameter; for example, bindings[6]
        // (tvAddedPoints) is the sixth view passed. A wrong index gives a ClassCastException, or
        // silently swaps two text views of the same type.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared, and setRootTag then stores this binding on the root view so
        // that it can be looked up from that view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0 is the only flag, so invalidation sets just 0x1 and asks for a rebind,
                // which executeBindings answers by clearing it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending means any bit is set. The initial all-ones value and every invalidateAll
            // count as pending until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variable id, even though nothing is stored.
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
            // There is nothing to write to the views, so a binding pass only resets the flags to
            // zero.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
