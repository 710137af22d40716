/*
 * Implements the Pine Labs screen binding: it shows the due amount in tvAmountDue, keeps that
 * value two-way bound, and routes taps on five views to PineLabsViewModel.onClick. A 64-bit dirty
 * mask records what has changed, and setters set bits and request a rebind. executeBindings then
 * takes a copy of the mask, clears it, and updates only the parts whose bits are set. The click
 * listeners are created once in the constructor, each with its own source id, and all of them lead
 * back into _internalCallbackOnClick.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvimex.R;

public class ActivityPineLabsBindingImpl extends ActivityPineLabsBinding implements com.zalvimex.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;

        sViewsWithIds = new android.util.SparseIntArray();
        // Only rlAmt has a view id here, at slot 7; the views with bindings, in slots 1 to 6, are
        // found by mapBindings through their binding tags.
        sViewsWithIds.put(R.id.rlAmt, 7);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Each listener wraps this binding and a source id, and _internalCallbackOnClick later
     * switches on that id.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback49;
    @Nullable
    private final android.view.View.OnClickListener mCallback47;
    @Nullable
    private final android.view.View.OnClickListener mCallback48;
    @Nullable
    private final android.view.View.OnClickListener mCallback50;
    @Nullable
    private final android.view.View.OnClickListener mCallback51;
    // dirty-flag bits: 0x1 dueAmt, 0x2 pineLabsViewModel, 0x4 invalidate all
    private long mDirtyFlags = -1L;
    /**
     * Inverse binding for tvAmountDue: when its text changes, the new text is copied back into
     * mDueAmt through setDueAmt.
     */
    private androidx.databinding.InverseBindingListener tvAmountDueandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mDueAmt
            //         is mDueAmt = textString
            java.lang.String textString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvAmountDue);
            // Calling setDueAmt sets dirty bit 0x1 and requests a rebind, so executeBindings then
            // writes this same text back to the view.
            setDueAmt(textString);
        }
    };

    public ActivityPineLabsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root, six tagged views and rlAmt.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityPineLabsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the binding tags left by mapBindings so that each of these views is looked up
        // only once.
        this.ivEditAmt.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAmountDue.setTag(null);
        this.tvBharatQr.setTag(null);
        this.tvDrCrPayment.setTag(null);
        this.tvUpiPayment.setTag(null);
        this.tvWalletPay.setTag(null);
        setRootTag(root);
        // Source ids: 1 is ivEditAmt, 2 tvDrCrPayment, 3 tvUpiPayment, 4 tvBharatQr and 5
        // tvWalletPay, matching the listeners set in executeBindings.
        mCallback49 = new com.zalvimex.generated.callback.OnClickListener(this, 3);
        mCallback47 = new com.zalvimex.generated.callback.OnClickListener(this, 1);
        mCallback48 = new com.zalvimex.generated.callback.OnClickListener(this, 2);
        mCallback50 = new com.zalvimex.generated.callback.OnClickListener(this, 4);
        mCallback51 = new com.zalvimex.generated.callback.OnClickListener(this, 5);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit, and it alone makes executeBindings attach the
                // listeners and text watcher.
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
        // Ids 8 and 18 are the same property ids passed to notifyPropertyChanged in the matching
        // setters.
        if (8 == variableId) {
            setDueAmt((java.lang.String) variable);
        }
        else if (18 == variableId) {
            setPineLabsViewModel((com.zalvimex.pinelabs.PineLabsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDueAmt(@Nullable java.lang.String DueAmt) {
        this.mDueAmt = DueAmt;
        synchronized(this) {
            // Marks only the due-amount bit, so the next pass refreshes the text without attaching
            // the listeners again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public void setPineLabsViewModel(@Nullable com.zalvimex.pinelabs.PineLabsViewModel PineLabsViewModel) {
        // Sets bit 0x2, but executeBindings does nothing for that bit alone, because the click
        // handlers read the field at tap time.
        this.mPineLabsViewModel = PineLabsViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and zeroed under the lock, so a setter that runs during this pass
        // sets new bits and schedules another pass instead of having its change lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dueAmt = mDueAmt;
        com.zalvimex.pinelabs.PineLabsViewModel pineLabsViewModel = mPineLabsViewModel;

        // Listeners and the text watcher are attached only on a full invalidate, which happens
        // once after construction unless invalidateAll is called again.
        if ((dirtyFlags & 0x4L) != 0) {
            this.ivEditAmt.setOnClickListener(mCallback47);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvAmountDue, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvAmountDueandroidTextAttrChanged);
            this.tvBharatQr.setOnClickListener(mCallback50);
            this.tvDrCrPayment.setOnClickListener(mCallback48);
            this.tvUpiPayment.setOnClickListener(mCallback49);
            this.tvWalletPay.setOnClickListener(mCallback51);
        }
        // 0x5 is the due-amount bit or the invalidate-all bit; for example, a mask of 0x2 from a
        // view model change alone skips this step.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAmountDue, dueAmt);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // All five cases run the same code: read mPineLabsViewModel once into a local, then call
        // its onClick with the tapped view only if it is not null, so a tap made before the view
        // model is set is ignored.
        switch(sourceId) {
            case 3: {
                // localize variables for thread safety
                // pineLabsViewModel != null
                boolean pineLabsViewModelJavaLangObjectNull = false;
                // pineLabsViewModel
                com.zalvimex.pinelabs.PineLabsViewModel pineLabsViewModel = mPineLabsViewModel;



                // The field is checked through the local copy, so a setter running on another
                // thread cannot make it null between the check and the call.
                pineLabsViewModelJavaLangObjectNull = (pineLabsViewModel) != (null);
                if (pineLabsViewModelJavaLangObjectNull) {


                    pineLabsViewModel.onClick(callbackArg_0);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // pineLabsViewModel != null
                boolean pineLabsViewModelJavaLangObjectNull = false;
                // pineLabsViewModel
                com.zalvimex.pinelabs.PineLabsViewModel pineLabsViewModel = mPineLabsViewModel;



                pineLabsViewModelJavaLangObjectNull = (pineLabsViewModel) != (null);
                if (pineLabsViewModelJavaLangObjectNull) {


                    pineLabsViewModel.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // pineLabsViewModel != null
                boolean pineLabsViewModelJavaLangObjectNull = false;
                // pineLabsViewModel
                com.zalvimex.pinelabs.PineLabsViewModel pineLabsViewModel = mPineLabsViewModel;



                pineLabsViewModelJavaLangObjectNull = (pineLabsViewModel) != (null);
                if (pineLabsViewModelJavaLangObjectNull) {


                    pineLabsViewModel.onClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // pineLabsViewModel != null
                boolean pineLabsViewModelJavaLangObjectNull = false;
                // pineLabsViewModel
                com.zalvimex.pinelabs.PineLabsViewModel pineLabsViewModel = mPineLabsViewModel;



                pineLabsViewModelJavaLangObjectNull = (pineLabsViewModel) != (null);
                if (pineLabsViewModelJavaLangObjectNull) {


                    pineLabsViewModel.onClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // pineLabsViewModel != null
                boolean pineLabsViewModelJavaLangObjectNull = false;
                // pineLabsViewModel
                com.zalvimex.pinelabs.PineLabsViewModel pineLabsViewModel = mPineLabsViewModel;



                pineLabsViewModelJavaLangObjectNull = (pineLabsViewModel) != (null);
                if (pineLabsViewModelJavaLangObjectNull) {


                    pineLabsViewModel.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
}
