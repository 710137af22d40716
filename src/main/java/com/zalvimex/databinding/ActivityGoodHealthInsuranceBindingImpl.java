/*
 * Implements the good-health-insurance binding. The constructor collects 29 views from the layout
 * into an array, passes them to the parent constructor and prepares one click callback for the
 * submit button. Changes are tracked in the mDirtyFlags bit mask: setActivity and invalidateAll
 * set bits, and executeBindings reads and clears them under a lock. Only bit 0x4, set by
 * invalidateAll, makes executeBindings attach the submit listener. A click then reaches
 * _internalCallbackOnClick, which calls validateFieldAndSubmit on the current activity if one is
 * set.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvimex.BR;
import com.zalvimex.R;

public class ActivityGoodHealthInsuranceBindingImpl extends ActivityGoodHealthInsuranceBinding implements com.zalvimex.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root and slot 1 the
        // submit button, which are found through their tags rather than this map, so the listed
        // ids start at slot 2. For example, R.id.etBusinessName maps to 13, and bindings[13]
        // becomes etBusinessName.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgViewLogo, 2);
        sViewsWithIds.put(R.id.textView3, 3);
        sViewsWithIds.put(R.id.rlIns, 4);
        sViewsWithIds.put(R.id.img1, 5);
        sViewsWithIds.put(R.id.title1, 6);
        sViewsWithIds.put(R.id.tvHealthTxt1, 7);
        sViewsWithIds.put(R.id.rlMachine, 8);
        sViewsWithIds.put(R.id.img2, 9);
        sViewsWithIds.put(R.id.title2, 10);
        sViewsWithIds.put(R.id.tvHealthTxt2, 11);
        sViewsWithIds.put(R.id.tvLabelBussName, 12);
        sViewsWithIds.put(R.id.etBusinessName, 13);
        sViewsWithIds.put(R.id.tvLabelContactPerName, 14);
        sViewsWithIds.put(R.id.etContactPerName, 15);
        sViewsWithIds.put(R.id.tvLabelContactPerEmail, 16);
        sViewsWithIds.put(R.id.etContactPerEmail, 17);
        sViewsWithIds.put(R.id.tvLabelContactPerPhone, 18);
        sViewsWithIds.put(R.id.etContactPerPhone, 19);
        sViewsWithIds.put(R.id.tvLabelLookingFor, 20);
        sViewsWithIds.put(R.id.rgLookingFor, 21);
        sViewsWithIds.put(R.id.rbAssetProtection, 22);
        sViewsWithIds.put(R.id.rbHealthBenefits, 23);
        sViewsWithIds.put(R.id.rbAssetsHealthBenefitsBoth, 24);
        sViewsWithIds.put(R.id.rlProgress, 25);
        sViewsWithIds.put(R.id.cardProgress, 26);
        sViewsWithIds.put(R.id.progress, 27);
        sViewsWithIds.put(R.id.tvLoader, 28);
    }
    /**
     * Root RelativeLayout of the layout, taken from slot 0.
     */
    @Nullable
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * One listener reused for the submit button, built with this binding as its Listener and with
     * id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback98;

    public ActivityGoodHealthInsuranceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 29 slots, one for each index from 0 to 28 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private ActivityGoodHealthInsuranceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[26]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[13]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[17]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[15]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.ProgressBar) bindings[27]
            , (android.widget.RadioButton) bindings[22]
            , (android.widget.RadioButton) bindings[24]
            , (android.widget.RadioButton) bindings[23]
            , (android.widget.RadioGroup) bindings[21]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            );
        // Clearing the tags removes the markers used to find these views; setRootTag then ties the
        // root view to this binding.
        this.btnSubmit.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        mCallback98 = new com.zalvimex.generated.callback.OnClickListener(this, 1);
        // Marks the binding dirty so the first executeBindings attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field starts with every bit set, and this assignment replaces all bits, not
                // just adding one, so after construction only 0x4 remains, the bit executeBindings
                // checks.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including bits executeBindings does not act on, such
            // as 0x1 from setActivity.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for unknown ids. Id 1 routes to setActivity and BR.viewModel to setViewModel.
        boolean variableSet = true;
        if (1 == variableId) {
            setActivity((com.zalvimex.vas.goodhealthinsurance.GoodHealthInsuranceActivity) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.zalvimex.vas.goodhealthinsurance.GoodHealthInsuranceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.zalvimex.vas.goodhealthinsurance.GoodHealthInsuranceActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Bit 0x1 records the activity change; notifyPropertyChanged(1) tells observers of
            // property 1, the same id that setVariable accepts for the activity.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.zalvimex.vas.goodhealthinsurance.GoodHealthInsuranceViewModel ViewModel) {
        // Only stores the reference: no dirty bit is set and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, since the parent was given a count of zero, so no
        // change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step, so changes made during this pass set
        // fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalvimex.vas.goodhealthinsurance.GoodHealthInsuranceActivity activity = mActivity;
        // Example: after construction dirtyFlags is 0x4, so the listener is set; a later
        // setActivity on its own gives 0x1 and skips this step.
        if ((dirtyFlags & 0x4L) != 0) {
            this.btnSubmit.setOnClickListener(mCallback98);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.zalvimex.vas.goodhealthinsurance.GoodHealthInsuranceActivity activity = mActivity;
        // activity != null
        boolean activityJavaLangObjectNull = false;

        // With no activity set, the click does nothing; the check uses the local copy, so the call
        // goes to the same object that was checked.
        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {
            activity.validateFieldAndSubmit();
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
