/*
 * Concrete binding for the online payment status screen: it maps the inflated views into an array,
 * passes them to the base constructor and wires two click listeners. Its state is one dirty-flag
 * word guarded by the object's monitor, where bit 0x1 marks a new activity and bit 0x4 a full
 * rebind. executeBindings reads and clears the flags, and only the full-rebind bit attaches the
 * listeners. Each click forwards to whatever activity is set at that moment.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

public class ActivityOnlinePaymentStatusBindingImpl extends ActivityOnlinePaymentStatusBinding implements com.zalvimex.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to their slots in the array filled by mapBindings; slots 0 to 2, holding
        // the root, tvFilterPayment and btnCreateReceipt, are not listed, and the seven slots run
        // from 0 to 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.empty_view, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
        sViewsWithIds.put(R.id.rlLoader, 5);
        sViewsWithIds.put(R.id.progress_bar, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @NonNull
    private final android.view.View.OnClickListener mCallback43;
    @NonNull
    private final android.view.View.OnClickListener mCallback44;

    public ActivityOnlinePaymentStatusBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityOnlinePaymentStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable field is tracked; bindings[3] is
        // wrapped as the included empty-list binding only when present.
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
        mCallback43 = new com.zalvimex.generated.callback.OnClickListener(this, 1);
        mCallback44 = new com.zalvimex.generated.callback.OnClickListener(this, 2);
        // Sets the full-rebind bit so the first binding pass attaches both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        if (1 == variableId) {
            setActivity((com.zalvimex.upipayments.onlinepaymentstatus.OnlinePaymentStatusActivity) variable);
        }
        else if (22 == variableId) {
            setViewModel((com.zalvimex.upipayments.onlinepaymentstatus.OnlinePaymentStatusViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1 and requests a rebind, but executeBindings does nothing for that bit alone; the
     * listeners read the new activity when a click happens.
     */
    public void setActivity(@Nullable com.zalvimex.upipayments.onlinepaymentstatus.OnlinePaymentStatusActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Stores the view model without a flag, notification or rebind, since executeBindings never
     * reads it.
     */
    public void setViewModel(@Nullable com.zalvimex.upipayments.onlinepaymentstatus.OnlinePaymentStatusViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a setter called during this pass sets
        // fresh bits for the next pass, and those bits are not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalvimex.upipayments.onlinepaymentstatus.OnlinePaymentStatusActivity activity = mActivity;
        if ((dirtyFlags & 0x4L) != 0) {
            this.btnCreateReceipt.setOnClickListener(mCallback44);
            this.tvFilterPayment.setOnClickListener(mCallback43);
        }
    }

    // callback 1 opens the date filter, callback 2 creates a receipt
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Reading mActivity into a local once keeps the null check and the call on the same
            // reference; a click before setActivity, or after it was set to null, does nothing.
            case 1: {
                // localize variables for thread safety
                com.zalvimex.upipayments.onlinepaymentstatus.OnlinePaymentStatusActivity activity = mActivity;
                boolean activityJavaLangObjectNull = false;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.selectDateDialog();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.zalvimex.upipayments.onlinepaymentstatus.OnlinePaymentStatusActivity activity = mActivity;
                boolean activityJavaLangObjectNull = false;

                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.createReceipt();
                }
                break;
            }
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
