/*
 * Concrete binding for adapter_email_hstory that fills two text views from an EmailInvoiceHistory
 * and writes user edits back to it. setEmailInvoiceHistory stores the model, sets dirty bit 0x1
 * and requests a rebind; invalidateAll sets bit 0x2. executeBindings takes and clears the bits
 * under the lock, sets the text when either bit is present, and installs the text watchers only on
 * a full invalidation. Each watcher calls an inverse listener that reads the edited text and
 * passes it to the model's setTime or setMessage. The flags are shared between the setter,
 * invalidateAll and the binding pass, so each access to them is synchronized.
 */
package com.zalvimex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

public class AdapterEmailHstoryBindingImpl extends AdapterEmailHstoryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the badge is found by id, into slot 3; the two text views bound to expressions are
        // not listed, so mapBindings places them at slots 1 and 2 by their tags.
        sViewsWithIds.put(R.id.badgeInvCreated, 3);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener tvDateTimeInvCreatedandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the time view's text changes: it reads the text and calls setTime on the model
        // held at that moment, so a model swapped in later also gets the edits; a null model drops
        // the edit.
        @Override
        public void onChange() {
            // Inverse of emailInvoiceHistory.time
            //         is emailInvoiceHistory.setTime((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvDateTimeInvCreated);
            // emailInvoiceHistory
            com.zalvimex.model.EmailInvoiceHistory emailInvoiceHistory = mEmailInvoiceHistory;
            // emailInvoiceHistory != null
            boolean emailInvoiceHistoryJavaLangObjectNull = false;

            emailInvoiceHistoryJavaLangObjectNull = (emailInvoiceHistory) != (null);
            if (emailInvoiceHistoryJavaLangObjectNull) {

                emailInvoiceHistory.setTime(callbackArg_0);
            }
        }
    };
    private androidx.databinding.InverseBindingListener tvTitleInvCreatedandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same write-back for the title view into setMessage, skipped when no model is set.
        @Override
        public void onChange() {
            // Inverse of emailInvoiceHistory.message
            //         is emailInvoiceHistory.setMessage((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvTitleInvCreated);
            // emailInvoiceHistory != null
            boolean emailInvoiceHistoryJavaLangObjectNull = false;
            // emailInvoiceHistory
            com.zalvimex.model.EmailInvoiceHistory emailInvoiceHistory = mEmailInvoiceHistory;

            emailInvoiceHistoryJavaLangObjectNull = (emailInvoiceHistory) != (null);
            if (emailInvoiceHistoryJavaLangObjectNull) {

                emailInvoiceHistory.setMessage(callbackArg_0);
            }
        }
    };

    public AdapterEmailHstoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root at 0, title at 1, time at 2, badge at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AdapterEmailHstoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, so slot 3 becomes badgeInvCreated, slot 2
        // tvDateTimeInvCreated and slot 1 tvTitleInvCreated.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags that mapBindings used to find these two views, as for the root above.
        this.tvDateTimeInvCreated.setTag(null);
        this.tvTitleInvCreated.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the field's all-bits initial value with bit 0x2 alone, so the first
                // pass both sets text and installs the watchers.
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
        // Id 9 is the only variable accepted; the same id is passed to notifyPropertyChanged in
        // the setter, and any other id returns false without storing.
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
            // Bit 0x1 marks only a model change, so the next pass refreshes the text but leaves
            // the watchers already installed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under the lock means a setter call made during this pass sets
        // new bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // emailInvoiceHistory.message
        java.lang.String emailInvoiceHistoryMessage = null;
        // emailInvoiceHistory != null
        boolean emailInvoiceHistoryJavaLangObjectNull = false;
        // emailInvoiceHistory
        com.zalvimex.model.EmailInvoiceHistory emailInvoiceHistory = mEmailInvoiceHistory;
        // emailInvoiceHistory.time
        java.lang.String emailInvoiceHistoryTime = null;

        // Either bit triggers reading the model; with a null model both strings stay null and null
        // is passed to both text views.
        if ((dirtyFlags & 0x3L) != 0) {

                // emailInvoiceHistory != null
                emailInvoiceHistoryJavaLangObjectNull = (emailInvoiceHistory) != (null);
                if (emailInvoiceHistoryJavaLangObjectNull) {

                    emailInvoiceHistoryMessage = emailInvoiceHistory.getMessage();
                    emailInvoiceHistoryTime = emailInvoiceHistory.getTime();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDateTimeInvCreated, emailInvoiceHistoryTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitleInvCreated, emailInvoiceHistoryMessage);
        }
        // Example: after construction the flags are 0x2, and 0x2 & 0x3 is nonzero, so the text is
        // set; 0x2 & 0x2 is nonzero, so the watchers are installed. A later setter call leaves
        // 0x1, which refreshes the text only.
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvDateTimeInvCreated, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvDateTimeInvCreatedandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvTitleInvCreated, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvTitleInvCreatedandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
