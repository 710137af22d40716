/*
 * Connects R.layout.activity_vakil_search to a VakilSearchActivity only through the submit button:
 * a click calls submit on whichever activity is set at that moment. No view text is bound to a
 * variable. A full rebind (bit 0x4) only attaches the click callback, and bit 0x1 from setActivity
 * changes no view. The setters set dirty bits in mDirtyFlags under the object lock and request a
 * rebind, and executeBindings takes and clears those bits.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvimex.BR;
import com.zalvimex.R;

public class ActivityVakilSearchBindingImpl extends ActivityVakilSearchBinding implements com.zalvimex.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Every view except the root and the submit button gets a fixed slot, from 2 to 13, in the
        // array mapBindings fills; slot 1 is btnSubmit and slot 0 is the root.
        sViewsWithIds.put(R.id.etName, 2);
        sViewsWithIds.put(R.id.etEmailId, 3);
        sViewsWithIds.put(R.id.etPhone, 4);
        sViewsWithIds.put(R.id.spServices, 5);
        sViewsWithIds.put(R.id.tvErrorService, 6);
        sViewsWithIds.put(R.id.autoCity, 7);
        sViewsWithIds.put(R.id.etAddress, 8);
        sViewsWithIds.put(R.id.cbAuthorize, 9);
        sViewsWithIds.put(R.id.rlProgress, 10);
        sViewsWithIds.put(R.id.cardProgress, 11);
        sViewsWithIds.put(R.id.progress, 12);
        sViewsWithIds.put(R.id.tvLoader, 13);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    // OnClickListener
    private final android.view.View.OnClickListener mCallback20;

    public ActivityVakilSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 14 slots cover indices 0 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityVakilSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatAutoCompleteTextView) bindings[7]
            , (android.widget.Button) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[9]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[8]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.RelativeLayout) bindings[10]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            );
        // Only btnSubmit and the root are placed by tag rather than by id, so only their tags are
        // cleared; setRootTag then stores this binding on the root.
        this.btnSubmit.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback20 = new com.zalvimex.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones starting value of mDirtyFlags with 0x4, so the first
        // executeBindings attaches the click callback.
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
                // A pending 0x1 from setActivity also counts, though the pass it causes updates no
                // view.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 selects the activity, the same id setActivity passes to notifyPropertyChanged; an
        // unrecognised id changes nothing and returns false.
        if (1 == variableId) {
            setActivity((com.zalvimex.vas.vakilserch.VakilSearchActivity) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.zalvimex.vas.vakilserch.VakilSearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.zalvimex.vas.vakilserch.VakilSearchActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // 0x1 & 0x4 is 0, so the rebind requested here leaves the views as they are; the new
            // activity matters only at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable com.zalvimex.vas.vakilserch.VakilSearchViewModel ViewModel) {
        // Only stores the reference; no dirty bit, notification or rebind follows.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with a local field count of 0, no observable fields are registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means bits set during this pass are kept
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalvimex.vas.vakilserch.VakilSearchActivity activity = mActivity;


        if ((dirtyFlags & 0x4L) != 0) {

            // Attached only on a full rebind, which happens once from the constructor unless
            // invalidateAll is called again.
            this.btnSubmit.setOnClickListener(mCallback20);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // activity
        com.zalvimex.vas.vakilserch.VakilSearchActivity activity = mActivity;
        // activity != null
        boolean activityJavaLangObjectNull = false;



        // sourceId is ignored because mCallback20 is the only click callback here; with no
        // activity set, a click does nothing.
        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {


            activity.submit();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 2 (0x4L): full rebind
    flag mapping end*/
}
