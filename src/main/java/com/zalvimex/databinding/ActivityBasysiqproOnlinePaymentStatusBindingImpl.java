/*
 * Implements the payment status binding. It finds the views in the inflated tree and wires the
 * filter text and the receipt button to the activity through two click callbacks. A 64-bit dirty
 * mask records pending work: invalidateAll sets 0x2 and setActivity sets 0x1. executeBindings
 * takes and clears the mask under the object's lock and attaches listeners only when 0x2 is set. A
 * click reaches _internalCallbackOnClick with its callback id, which reads the current activity
 * and calls it only if it is non-null.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvimex.R;

public class ActivityBasysiqproOnlinePaymentStatusBindingImpl extends ActivityBasysiqproOnlinePaymentStatusBinding implements com.zalvimex.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids to binding-array slots 3 to 6. Slots 0 to 2 are not listed here, and the
        // constructor clears their tags after mapping.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.empty_view, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
        sViewsWithIds.put(R.id.rlLoader, 5);
        sViewsWithIds.put(R.id.progress_bar, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The source id given to each callback (1 for the filter text, 2 for the receipt button)
     * selects the case in _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback107;
    @Nullable
    private final android.view.View.OnClickListener mCallback108;
    /**
     * Starts with every bit set. The constructor's invalidateAll narrows it to 0x2 before the
     * first pass.
     */
    private long mDirtyFlags = -1L;

    public ActivityBasysiqproOnlinePaymentStatusBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a seven-element array, one entry for each slot index used in the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityBasysiqproOnlinePaymentStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the order the parent constructor expects: 2 is the button and 1 the filter
        // text. Slot 3 becomes a nested EmptyListViewBinding only when that view was found, and
        // null otherwise. Slots 4 to 6 are cast directly.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (bindings[3] != null) ? com.zalvimex.databinding.EmptyListViewBinding.bind((android.view.View) bindings[3]) : null
            , (android.widget.ProgressBar) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.btnCreateReceipt.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvFilterPayment.setTag(null);
        setRootTag(root);
        // listeners
        mCallback107 = new com.zalvimex.generated.callback.OnClickListener(this, 1);
        mCallback108 = new com.zalvimex.generated.callback.OnClickListener(this, 2);
        // Schedules the first pass so the two listeners get attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is replaced. 0x2 is enough because the
                // listeners read mActivity on each click.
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

    /**
     * Variable id 1 is the activity. Any other id leaves state untouched and returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setActivity((com.zalvimex.upipayments.onlinepaymentstatus.BasysIQProOnlinePaymentStatusActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.zalvimex.upipayments.onlinepaymentstatus.BasysIQProOnlinePaymentStatusActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 1 matches the variable id accepted in setVariable.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 no observables are registered, so no change ever asks for
        // a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the mask under the lock means a setActivity call made during
            // this pass sets its bit again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalvimex.upipayments.onlinepaymentstatus.BasysIQProOnlinePaymentStatusActivity activity = mActivity;
        if ((dirtyFlags & 0x2L) != 0) {

            // Only a full invalidation reattaches listeners. A lone setActivity (0x1) changes
            // nothing here, since the callbacks look up the activity when clicked.
            this.btnCreateReceipt.setOnClickListener(mCallback108);
            this.tvFilterPayment.setOnClickListener(mCallback107);
        }
    }
    /**
     * Example: tapping tvFilterPayment fires mCallback107, whose id 1 picks the first case and
     * calls selectDateDialog. Tapping btnCreateReceipt fires mCallback108 with id 2 and calls
     * createReport. Any other id matches no case and does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // activity != null
                boolean activityJavaLangObjectNull1 = false;
                // activity
                com.zalvimex.upipayments.onlinepaymentstatus.BasysIQProOnlinePaymentStatusActivity activity1 = mActivity;


                activityJavaLangObjectNull1 = (activity1) != (null);
                if (activityJavaLangObjectNull1) {

                    activity1.selectDateDialog();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // activity != null
                boolean activityJavaLangObjectNull2 = false;
                // activity
                com.zalvimex.upipayments.onlinepaymentstatus.BasysIQProOnlinePaymentStatusActivity activity2 = mActivity;


                activityJavaLangObjectNull2 = (activity2) != (null);
                if (activityJavaLangObjectNull2) {

                    activity2.createReport();
                }
                break;
            }
        }
    }
}
// flag mapping
//   flag 0 (0x1L): activity
//   flag 1 (0x2L): null
