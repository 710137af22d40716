/*
 * Binds one layout's views and keeps a title text view in two-way sync with the vchNo property of
 * an EmailInvoiceHistory model. Setters and invalidateAll set bits in mDirtyFlags under the object
 * lock and request a rebind. executeBindings later takes and clears those bits, then pushes values
 * into the views. Text edits flow back through an InverseBindingListener that writes vchNo onto
 * the current model. Bit 0x1 means the model was replaced, and bit 0x2 means a full refresh that
 * also attaches the text watcher.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.zalvimex.R;

public class ActivityEmailInvoiceHistoryBindingImpl extends ActivityEmailInvoiceHistoryBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array; slots 0 and 1 are absent here and hold the
        // root layout and the title view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.img_view_back, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityEmailInvoiceHistoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a six-slot array, and the private constructor casts each slot into its
        // typed field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityEmailInvoiceHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Ensures the first executeBindings pass writes the title and installs the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces pending bits with 0x2; the text still refreshes
                // because 0x2 is inside the 0x3 mask.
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
        // Only id 9 is accepted; any other id returns false so the caller knows this binding
        // ignored it.
        if (9 == variableId) {
            setEmailInvoiceHistory((com.zalvimex.model.EmailInvoiceHistory) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEmailInvoiceHistory(@Nullable com.zalvimex.model.EmailInvoiceHistory EmailInvoiceHistory) {
        this.mEmailInvoiceHistory = EmailInvoiceHistory;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        // The rebind is only requested; views change on the next executeBindings pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes made inside the model object trigger no
        // rebind; only calling the setter does.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter running during this pass sets fresh
            // bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String emailInvoiceHistoryVchNo = null;
        com.zalvimex.model.EmailInvoiceHistory emailInvoiceHistory = mEmailInvoiceHistory;

        // Either bit refreshes the text; e.g. after only setEmailInvoiceHistory, dirty is 0x1, 0x1
        // & 0x3 is nonzero, and 0x1 & 0x2 is zero.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves the text null.
                if (emailInvoiceHistory != null) {
                    // read emailInvoiceHistory.vchNo
                    emailInvoiceHistoryVchNo = emailInvoiceHistory.getVchNo();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, emailInvoiceHistoryVchNo);
        }
        // Installed only on a full refresh, so replacing the model does not attach the watcher
        // again.
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvTitle, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvTitleandroidTextAttrChanged);
        }
    }
    // Listener Stub Implementations
    private InverseBindingListener tvTitleandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when the title text changes and copies the current text back into the model.
        @Override
        public void onChange() {
            // Inverse of emailInvoiceHistory.vchNo
            //         is emailInvoiceHistory.setVchNo((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvTitle);


            // localize variables for thread safety
            // emailInvoiceHistory != null
            boolean emailInvoiceHistoryJavaLangObjectNull = false;
            // emailInvoiceHistory
            com.zalvimex.model.EmailInvoiceHistory emailInvoiceHistory = mEmailInvoiceHistory;



            emailInvoiceHistoryJavaLangObjectNull = (emailInvoiceHistory) != (null);
            // With no model set, the edited text is dropped.
            if (emailInvoiceHistoryJavaLangObjectNull) {




                emailInvoiceHistory.setVchNo(callbackArg_0);
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): emailInvoiceHistory
        flag 1 (0x2L): null
    flag mapping end*/
}
