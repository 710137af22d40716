/*
 * Concrete binding for activity_lead_manager_integration. It maps fourteen view slots, passes
 * thirteen of them to the parent constructor by index, and keeps the root ConstraintLayout
 * privately. The one variable, activity, arrives through setVariable or setActivity and is only
 * stored. No expression reads it, so executeBindings just clears the dirty flags that
 * invalidateAll set.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

public class ActivityLeadManagerIntegrationBindingImpl extends ActivityLeadManagerIntegrationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * View ids map to array slots 1 through 13 in layout order, with slot 0 left for the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rlScroll, 1);
        sViewsWithIds.put(R.id.llCheckBoxLeadManager, 2);
        sViewsWithIds.put(R.id.cbEnableLeadManagerIntegration, 3);
        sViewsWithIds.put(R.id.llMailFields, 4);
        sViewsWithIds.put(R.id.etReferenceKey, 5);
        sViewsWithIds.put(R.id.tvErrorReferenceKey, 6);
        sViewsWithIds.put(R.id.etCompanyEmail, 7);
        sViewsWithIds.put(R.id.tvErrorCompanyEmail, 8);
        sViewsWithIds.put(R.id.etStatus, 9);
        sViewsWithIds.put(R.id.tvErrorStatus, 10);
        sViewsWithIds.put(R.id.etLeadSource, 11);
        sViewsWithIds.put(R.id.tvErrorLeadSource, 12);
        sViewsWithIds.put(R.id.btnHelp, 13);
    }
    /**
     * The root layout is kept only here, because the parent class has no field for it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityLeadManagerIntegrationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots are needed: the root at 0 and the thirteen mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityLeadManagerIntegrationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast selects the slot that matches the parent's alphabetical parameter order. For
        // example, btnHelp comes first but sits in bindings[13].
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[13]
            , (android.widget.CheckBox) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[7]
            , (android.widget.AutoCompleteTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (android.widget.AutoCompleteTextView) bindings[9]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ScrollView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared before setRootTag attaches this binding to it.
        this.mboundView0.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the flag invalidateAll uses. setActivity never raises a flag of its
                // own.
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
        // This stays true only when the switch recognises the id. Any other id returns false, so
        // the caller can tell an unknown variable apart.
        boolean variableSet = true;
        switch (variableId) {
            // variable id of "activity"
            case 1:
                // The cast throws ClassCastException if a non-null object of another type is
                // passed for the activity id.
                setActivity((com.zalvimex.preference_settings.LeadManagerIntegrationActivity) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setActivity(@Nullable com.zalvimex.preference_settings.LeadManagerIntegrationActivity Activity) {
            // This only stores the reference. No dirty flag is set and no rebind is requested, so
            // the layout is unaffected by the change.
            this.mActivity = Activity;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions read mActivity, so executing just marks every binding as done.
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits start set, so the binding counts as pending from construction until the first
     * executeBindings.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
