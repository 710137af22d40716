/*
 * Binds an inflated activity_send_otp tree to its fields and wires the send button's click to the
 * SendOtpModel held in mOtpViewModel. Two dirty bits drive the cycle: setOtpViewModel sets 0x1,
 * and invalidateAll, which the constructor calls, sets 0x2. executeBindings copies and clears the
 * bits, and installs the click listener only when 0x2 is set. Each click goes through
 * _internalCallbackOnClick, which reads the current model and calls its sendOTP with the clicked
 * view, so clicks reach a newly set model without a rebind.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvimex.BR;
import com.zalvimex.R;

public class ActivitySendOtpBindingImpl extends ActivitySendOtpBinding implements com.zalvimex.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textViewTrialMsg, 2);
        sViewsWithIds.put(R.id.etInputEmailPhone, 3);
        // Slot 1 is not listed here: btnSendOtp carries a binding expression, so mapBindings finds
        // it by its tag, and the constructor clears that tag afterwards.
        sViewsWithIds.put(R.id.tvEmailId, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback210;

    public ActivitySendOtpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root at 0, btnSendOtp at 1 and the three ids above at 2 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivitySendOtpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.btnSendOtp.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback210 = new com.zalvimex.generated.callback.OnClickListener(this, 1);
        // This must come after mCallback210 is built, because invalidateAll sets 0x2 and requests
        // the pass that installs that listener on btnSendOtp.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x2, not 0x1. That is still enough for executeBindings to set the
                // click listener again, and it replaces the all-ones start value of mDirtyFlags.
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
        // Only BR.otpViewModel is accepted. For any other id the value is ignored and false is
        // returned, and the cast throws if variable is not a SendOtpModel.
        if (BR.otpViewModel == variableId) {
            setOtpViewModel((com.zalvimex.otp.SendOtpModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOtpViewModel(@Nullable com.zalvimex.otp.SendOtpModel OtpViewModel) {
        this.mOtpViewModel = OtpViewModel;
        synchronized(this) {
            // Marks the model dirty, but executeBindings acts only on 0x2, so this rebind changes
            // no view. Clicks still pick up the new model because the callback reads mOtpViewModel
            // when it runs.
            mDirtyFlags |= 0x1L;
        }
        // Lets observers of this binding's otpViewModel property see the change.
        notifyPropertyChanged(BR.otpViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps a flag set during the pass for the next
            // pass instead of losing it. Example: after construction dirtyFlags is 0x2, so the
            // listener is set; a later setOtpViewModel gives 0x1 and skips it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalvimex.otp.SendOtpModel otpViewModel = mOtpViewModel;
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1
            this.btnSendOtp.setOnClickListener(mCallback210);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId 1 is the id given to mCallback210 when it is built, and case 1 is the only id
        // handled.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // otpViewModel
                com.zalvimex.otp.SendOtpModel otpViewModel = mOtpViewModel;
                // otpViewModel != null
                boolean otpViewModelJavaLangObjectNull = false;

                // The model is read at click time, and when no SendOtpModel has been set the click
                // is dropped without an error.
                otpViewModelJavaLangObjectNull = (otpViewModel) != (null);
                if (otpViewModelJavaLangObjectNull) {

                    otpViewModel.sendOTP(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): otpViewModel
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
