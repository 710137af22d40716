/*
 * Wires the activity_verify views to a VerifyOtpModel. Three click listeners on the resend, change
 * and verify views forward taps to the model held in mVerifyViewModel. Construction maps the
 * layout into a 15-slot array, passes the slots to the parent constructor, and calls
 * invalidateAll, which sets bit 0x2 so that the first executeBindings attaches the listeners.
 * Setting the model sets only bit 0x1, which leaves the listeners as they are; they read the
 * current model each time they fire.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvimex.R;

public class ActivityVerifyBindingImpl extends ActivityVerifyBinding implements com.zalvimex.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns view ids to slots 4 to 14; slots 0 to 3 are the root and the three clickable views,
     * filled by mapBindings from the layout.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageView3, 4);
        sViewsWithIds.put(R.id.textViewTrialMsg, 5);
        sViewsWithIds.put(R.id.linearLayoutCodeView, 6);
        sViewsWithIds.put(R.id.etNum1, 7);
        sViewsWithIds.put(R.id.etNum2, 8);
        sViewsWithIds.put(R.id.etNum3, 9);
        sViewsWithIds.put(R.id.etNum4, 10);
        sViewsWithIds.put(R.id.linearLayoutResendView, 11);
        sViewsWithIds.put(R.id.tvCountDownView, 12);
        sViewsWithIds.put(R.id.linearLayoutResend, 13);
        sViewsWithIds.put(R.id.progressBar, 14);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    // click callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback76;
    @Nullable
    private final android.view.View.OnClickListener mCallback74;
    @Nullable
    private final android.view.View.OnClickListener mCallback75;

    public ActivityVerifyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 15 is the highest slot used below, 14, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityVerifyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in its slot or throws ClassCastException; for
        // example, slot 3 must be a Button and slot 0 a NestedScrollView.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[10]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ProgressBar) bindings[14]
            , (com.zalvimex.helper.CustomTextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (com.zalvimex.helper.CustomTextView) bindings[12]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags used to find these views, leaving those tags free for other use.
        this.btnVerify.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.tvChangeEmailPhone.setTag(null);
        this.tvResendOtp.setTag(null);
        setRootTag(root);
        // listeners
        mCallback76 = new com.zalvimex.generated.callback.OnClickListener(this, 3);
        mCallback74 = new com.zalvimex.generated.callback.OnClickListener(this, 1);
        mCallback75 = new com.zalvimex.generated.callback.OnClickListener(this, 2);
        // Makes the first executeBindings attach the listeners before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value, leaving only the full-rebind bit.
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
        // 21 is the binding id of verifyViewModel
        if (21 == variableId) {
            setVerifyViewModel((com.zalvimex.otp.VerifyOtpModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVerifyViewModel(@Nullable com.zalvimex.otp.VerifyOtpModel VerifyViewModel) {
        // The field is written before the dirty bit is set, so the rebind it triggers sees the new
        // model.
        this.mVerifyViewModel = VerifyViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are tracked, so changes inside the model never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under one lock keeps any bit set during the rebind for the next
            // pass.
            mDirtyFlags = 0;
        }
        com.zalvimex.otp.VerifyOtpModel verifyViewModel = mVerifyViewModel;
        // Only bit 0x2 attaches listeners; dirtyFlags 0x1 from a model change alone skips this
        // block.
        if ((dirtyFlags & 0x2L) != 0) {

            this.btnVerify.setOnClickListener(mCallback76);
            this.tvChangeEmailPhone.setOnClickListener(mCallback75);
            this.tvResendOtp.setOnClickListener(mCallback74);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // For example, a tap on tvResendOtp (slot 1) carries mCallback74 with source id 1, so case
        // 1 calls resendOTP with that view.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // verifyViewModel
                com.zalvimex.otp.VerifyOtpModel verifyViewModel = mVerifyViewModel;
                // verifyViewModel != null
                boolean verifyViewModelJavaLangObjectNull = false;



                // A tap that comes before a model is set, or after it is set to null, is dropped
                // silently.
                verifyViewModelJavaLangObjectNull = (verifyViewModel) != (null);
                if (verifyViewModelJavaLangObjectNull) {


                    verifyViewModel.resendOTP(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // verifyViewModel
                com.zalvimex.otp.VerifyOtpModel verifyViewModel = mVerifyViewModel;
                // verifyViewModel != null
                boolean verifyViewModelJavaLangObjectNull = false;



                verifyViewModelJavaLangObjectNull = (verifyViewModel) != (null);
                if (verifyViewModelJavaLangObjectNull) {


                    verifyViewModel.changeEmailPhone(callbackArg_0);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // verifyViewModel
                com.zalvimex.otp.VerifyOtpModel verifyViewModel = mVerifyViewModel;
                // verifyViewModel != null
                boolean verifyViewModelJavaLangObjectNull = false;



                verifyViewModelJavaLangObjectNull = (verifyViewModel) != (null);
                if (verifyViewModelJavaLangObjectNull) {


                    verifyViewModel.verifyOtp(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): verifyViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
