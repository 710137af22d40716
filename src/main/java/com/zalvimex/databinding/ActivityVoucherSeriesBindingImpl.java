/*
 * Binds the voucher series layout and routes clicks on the reset card to the bound activity.
 * Construction maps seven slots, clears the binding tags, creates one click callback and marks the
 * binding dirty with bit 0x2; the first executeBindings then attaches that callback to btReset.
 * setActivity sets bit 0x1 and requests a rebind, but executeBindings acts only on bit 0x2. The
 * activity is therefore read at click time in _internalCallbackOnClick rather than during binding.
 */
package com.zalvimex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

public class ActivityVoucherSeriesBindingImpl extends ActivityVoucherSeriesBinding implements com.zalvimex.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cbEnableSeries, 2);
        sViewsWithIds.put(R.id.etSeriesName, 3);
        sViewsWithIds.put(R.id.etSeriesNumber, 4);
        sViewsWithIds.put(R.id.tvNextSequenceNumber, 5);
        sViewsWithIds.put(R.id.tvSalesSeriesHint, 6);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback14;

    public ActivityVoucherSeriesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 is the root and 1 is btReset, which has no id entry and is found by its
        // tag. Slots 2 to 6 come from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityVoucherSeriesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            );
        // Tags used by mapBindings to find btReset and the root are cleared once both are held in
        // fields.
        this.btReset.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback14 = new com.zalvimex.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the one executeBindings checks before attaching the click listener,
                // so this pass wires btReset.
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
        if (1 == variableId) {
            setActivity((com.zalvimex.voucher.VoucherSeriesActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActivity(@Nullable com.zalvimex.voucher.VoucherSeriesActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Example: right after construction the flags are 0x2, so they become 0x3 and the next
            // pass still attaches the listener; a later call leaves 0x1, which executeBindings
            // clears without touching any view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed under the lock, so a bit set by another thread during this
        // pass waits for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalvimex.voucher.VoucherSeriesActivity activity = mActivity;
        if ((dirtyFlags & 0x2L) != 0) {

            this.btReset.setOnClickListener(mCallback14);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.zalvimex.voucher.VoucherSeriesActivity activity = mActivity;
        // activity != null
        boolean activityJavaLangObjectNull = false;



        activityJavaLangObjectNull = (activity) != (null);
        // A click while no activity is set is ignored; sourceId is not checked because this
        // binding creates one callback.
        if (activityJavaLangObjectNull) {




            activity.resetButton();
        }
    }
}
