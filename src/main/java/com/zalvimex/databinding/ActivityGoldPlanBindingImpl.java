/*
 * Concrete binding for the gold plan layout, which has views but no variables or expressions. The
 * static table maps each view id to a slot in an array that mapBindings fills, and the constructor
 * casts those slots into the parent's fields. The dirty-flag methods keep the rebind cycle
 * running, but executeBindings only clears the flag because nothing is written to the views.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvimex.R;

public class ActivityGoldPlanBindingImpl extends ActivityGoldPlanBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topDesignView, 1);
        sViewsWithIds.put(R.id.planLogo, 2);
        sViewsWithIds.put(R.id.tvGoldLabel, 3);
        sViewsWithIds.put(R.id.llDetailsViewNew, 4);
        sViewsWithIds.put(R.id.llPricingBg, 5);
        sViewsWithIds.put(R.id.linearPriceView, 6);
        sViewsWithIds.put(R.id.tvMrp, 7);
        sViewsWithIds.put(R.id.tvActualPrice, 8);
        sViewsWithIds.put(R.id.btnBuyGoldPlan1, 9);
        sViewsWithIds.put(R.id.tvGoldPlanActive, 10);
        sViewsWithIds.put(R.id.tvSpecialPriceLabel, 11);
        sViewsWithIds.put(R.id.progressBar, 12);
        sViewsWithIds.put(R.id.btnRetry, 13);
        sViewsWithIds.put(R.id.tvPlanBenifit, 14);
        sViewsWithIds.put(R.id.recycler_view, 15);
        sViewsWithIds.put(R.id.linearBottomView, 16);
        sViewsWithIds.put(R.id.viewBottom, 17);
        sViewsWithIds.put(R.id.tvSpecialPrice2, 18);
        sViewsWithIds.put(R.id.tvMrp2, 19);
        sViewsWithIds.put(R.id.tvActualPrice2, 20);
        sViewsWithIds.put(R.id.btnBuyGoldPlan2, 21);
        sViewsWithIds.put(R.id.tvCallEvent, 22);
        sViewsWithIds.put(R.id.tvEmailEvent, 23);
        sViewsWithIds.put(R.id.toolbarGoldPlan, 24);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundView0;

    public ActivityGoldPlanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 25 slots, one for the root plus one for each entry in sViewsWithIds, so the
        // count must stay in step with the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ActivityGoldPlanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument reads the slot its id was given above, in the parent constructor's
        // parameter order. For example, btnBuyGoldPlan2 comes from bindings[21] because
        // R.id.btnBuyGoldPlan2 was put at 21. The 0 passed first means no observable local fields
        // are tracked.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatButton) bindings[21]
            , (androidx.appcompat.widget.AppCompatButton) bindings[13]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[16]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.ProgressBar) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[17]
            );
        // Slot 0 holds the root ConstraintLayout, and its tag is cleared to null.
        this.boundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.boundView0.setTag(null);
        // Tags root with this binding before the first rebind is requested.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets the single dirty bit while holding the lock, then requests a rebind outside it.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work while any dirty bit is set, which holds until executeBindings
        // clears the flags.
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
