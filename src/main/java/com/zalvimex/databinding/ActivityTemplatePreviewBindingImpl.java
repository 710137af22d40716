/*
 * Provides the concrete binding for the template preview layout. mapBindings walks the root view
 * and fills a 13-slot array: slot 0 is the root RelativeLayout and slots 1 to 12 are the views
 * listed in sViewsWithIds, which the constructor casts and passes to the superclass. The single
 * variable, activity, is stored, but executeBindings writes nothing to any view and only clears
 * the dirty flags. Access to mDirtyFlags is guarded by synchronized(this).
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvimex.R;

public class ActivityTemplatePreviewBindingImpl extends ActivityTemplatePreviewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout includes no other layouts, so there is no include table.
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, and the casts below depend on these
        // indices; for example R.id.btnSave maps to 12, and bindings[12] is cast to
        // AppCompatButton.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.webview, 1);
        sViewsWithIds.put(R.id.bottomView, 2);
        sViewsWithIds.put(R.id.linearPhoneNumber, 3);
        sViewsWithIds.put(R.id.edPhoneNumber, 4);
        sViewsWithIds.put(R.id.linearEmailId, 5);
        sViewsWithIds.put(R.id.edEmail, 6);
        sViewsWithIds.put(R.id.linearInvSeries, 7);
        sViewsWithIds.put(R.id.edPrefix, 8);
        sViewsWithIds.put(R.id.edNumber, 9);
        sViewsWithIds.put(R.id.linearFooter, 10);
        sViewsWithIds.put(R.id.edFooter, 11);
        sViewsWithIds.put(R.id.btnSave, 12);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityTemplatePreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 13 slots are the root plus the twelve mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityTemplatePreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatButton) bindings[12]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[6]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[11]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[9]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (android.webkit.WebView) bindings[1]
            );
        // Slot 0 always holds the layout's root view.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag associates this binding with the root view.
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass through executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with a single set bit, so hasPendingBindings reports true
                // until executeBindings resets them to zero.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A pending binding exists while any flag bit is still set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is accepted and goes to setActivity, whose cast throws
        // ClassCastException for a value that is not a TemplatePreview; any other id returns
        // false.
        if (1 == variableId) {
            setActivity((com.zalvimex.preference_settings.TemplatePreview) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.zalvimex.preference_settings.TemplatePreview Activity) {
        // Stores the value without marking flags dirty or requesting a rebind, so views are not
        // refreshed by this call.
        this.mActivity = Activity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given zero observable fields, so no field change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view is updated here; the only work is resetting the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
