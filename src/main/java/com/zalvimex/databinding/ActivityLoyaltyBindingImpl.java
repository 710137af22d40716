/*
 * Fills the loyalty summary fields by walking the inflated tree once and casting each found view
 * into the constructor argument its superclass expects. The id table assigns slots 1 to 13, slot 0
 * holds the root constraint layout, and mapBindings sizes its array at 14 to hold them all. No
 * variables or observable fields are bound, so the dirty flag only tracks whether the one pending
 * rebind has run. The constructor ends with invalidateAll, which sets the flag and requests a
 * rebind, and executeBindings clears it.
 */
package com.zalvimex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

public class ActivityLoyaltyBindingImpl extends ActivityLoyaltyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot order here follows the layout, while the superclass takes views alphabetically. For
        // example, llMain is slot 1 but the fifth argument, and activePartiesCount is slot 9 but
        // the first.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llMain, 1);
        sViewsWithIds.put(R.id.llPointAwarded, 2);
        sViewsWithIds.put(R.id.pointAwardedValue, 3);
        sViewsWithIds.put(R.id.pointAwarded, 4);
        sViewsWithIds.put(R.id.llDiscountGiven, 5);
        sViewsWithIds.put(R.id.discountAmt, 6);
        sViewsWithIds.put(R.id.txtDiscountGiven, 7);
        sViewsWithIds.put(R.id.llActiveParties, 8);
        sViewsWithIds.put(R.id.activePartiesCount, 9);
        sViewsWithIds.put(R.id.txtActiveParties, 10);
        sViewsWithIds.put(R.id.searchView, 11);
        sViewsWithIds.put(R.id.loyaltyRecyclerView, 12);
        sViewsWithIds.put(R.id.progressBar, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityLoyaltyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityLoyaltyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ProgressBar) bindings[13]
            , (androidx.appcompat.widget.SearchView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag left on the root view after mapping; setRootTag then records this binding
        // on the root so later bind calls on that view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings runs, because invalidateAll
            // leaves the flag at 1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variable id and stores nothing, since the class has no variable
        // fields.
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
    private   long mDirtyFlags = 0xffffffffffffffffL;
}
