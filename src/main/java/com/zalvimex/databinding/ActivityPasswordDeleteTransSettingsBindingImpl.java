/*
 * Binds a settings screen layout whose root is a RelativeLayout and whose four id-tagged children
 * are a checkbox, a password input row, a password field and a save button. The public constructor
 * collects the views through mapBindings, and the private one hands them to the superclass. The
 * dirty-flag methods follow the usual data binding rebind cycle, but no view is bound to an
 * expression here. setActivity only stores the activity, and executeBindings only clears the
 * flags.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvimex.R;

public class ActivityPasswordDeleteTransSettingsBindingImpl extends ActivityPasswordDeleteTransSettingsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;

        // Maps each view id to its slot in the bindings array that mapBindings fills; slot 0 is
        // kept for the root, so the children take slots 1 to 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cbEnablePasswordForDeleteTrans, 1);
        sViewsWithIds.put(R.id.linearPasswordInputView, 2);
        sViewsWithIds.put(R.id.etPassword, 3);
        sViewsWithIds.put(R.id.btnSave, 4);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Starts at -1 so that every bit is set before the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ActivityPasswordDeleteTransSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the size of the bindings array: the root in slot 0 plus the four mapped
        // children.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityPasswordDeleteTransSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.CheckBox) bindings[1]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag, which the binding framework uses to find bound views, so it
        // cannot be looked up again as a binding target.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only flag this binding ever sets, so hasPendingBindings stays true
                // until executeBindings resets the flags to zero.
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
        // Variable id 1 is the only one accepted; any other id returns false and leaves the
        // binding as it was.
        if (1 == variableId) {
            setActivity((com.zalvimex.voucher.PasswordForDeleteTransSettingsActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActivity(@Nullable com.zalvimex.voucher.PasswordForDeleteTransSettingsActivity Activity) {
        // Sets no dirty flag and requests no rebind, so a new activity changes nothing on screen.
        this.mActivity = Activity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so a rebind pass does no more than report that no work is pending.
            mDirtyFlags = 0;
        }
    }
}
