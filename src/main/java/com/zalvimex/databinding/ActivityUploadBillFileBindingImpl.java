/*
 * Wires the bill-upload screen's two buttons to an UploadBillFileActivity. The mask holds 0x1 for
 * a new activity and 0x2 for a full refresh. The constructor sets 0x2 so the first executeBindings
 * attaches both click listeners; later setActivity calls set only 0x1, which attaches nothing new.
 * Taps reach _internalCallbackOnClick with the listener's number, which looks up the activity
 * stored at that moment and calls its upload or send method if one is set.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvimex.R;

public class ActivityUploadBillFileBindingImpl extends ActivityUploadBillFileBinding implements com.zalvimex.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Five views with ids but no expressions take slots 3 to 7; slots 1 and 2 go to the two
        // buttons and slot 0 to the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvCompanyName, 3);
        sViewsWithIds.put(R.id.tvEmail, 4);
        sViewsWithIds.put(R.id.tvPhoneNum, 5);
        sViewsWithIds.put(R.id.tvFileName, 6);
        sViewsWithIds.put(R.id.cbAuthorize, 7);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback106;
    private final View.OnClickListener mCallback105;

    public ActivityUploadBillFileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, 0 to 7, cover every view this class reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityUploadBillFileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (android.widget.CheckBox) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        this.btnSendToBkTeam.setTag(null);
        this.btnUploadFile.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback106 = new com.zalvimex.generated.callback.OnClickListener(this, 2);
        mCallback105 = new com.zalvimex.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with the full-refresh bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including the activity bit that changes no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id of activity
        if (1 == variableId) {
            setActivity((com.zalvimex.voucher.UploadBillFileActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActivity(@Nullable com.zalvimex.voucher.UploadBillFileActivity Activity) {
        // The activity is stored but not observed; the rebind requested below finds nothing to do
        // for bit 0x1 alone.
        this.mActivity = Activity;
        synchronized(this) {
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
        synchronized(this) {
            // Read and cleared under the lock so bits set during the pass trigger a later one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalvimex.voucher.UploadBillFileActivity activity = mActivity;
        // Only the full-refresh bit attaches listeners; the activity itself is read when a button
        // is tapped.
        if ((dirtyFlags & 0x2L) != 0) {

            // Number 2 goes to btnSendToBkTeam and calls sendToBkTeam; number 1 goes to
            // btnUploadFile and calls uploadFile.
            this.btnSendToBkTeam.setOnClickListener(mCallback106);
            this.btnUploadFile.setOnClickListener(mCallback105);
        }
    }
    // callback functions
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // activity
        com.zalvimex.voucher.UploadBillFileActivity activity = mActivity;
        // activity != null
        boolean activityJavaLangObjectNull = false;



        // Each case does nothing while no activity is set, and numbers other than 1 and 2 are
        // ignored.
        switch(sourceId) {
            case 2: {
                // activity != null
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.sendToBkTeam();
                }
                break;
            }
            case 1: {
                // activity != null
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.uploadFile();
                }
                break;
            }
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): null
    flag mapping end*/
}
