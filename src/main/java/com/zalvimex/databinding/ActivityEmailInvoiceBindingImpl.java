/*
 * Connects the email-invoice layout to an EmailInvoiceModel in both directions and routes the back
 * and send clicks to an EmailInvoiceViewModel. Setters record a dirty bit and schedule a pass.
 * executeBindings copies model fields into the To, Subject, Body and attachment views. On a full
 * refresh it also attaches text watchers that copy typed text back into the model and installs the
 * two click listeners. The dirty bits 0x1 (model), 0x2 (view model) and 0x4 (full refresh) are
 * shared under a lock between the setters and the binding pass.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zalvimex.R;
import com.zalvimex.model.EmailInvoiceModel;
import com.zalvimex.simpleinvoiceview.viewmodel.EmailInvoiceViewModel;

public class ActivityEmailInvoiceBindingImpl extends ActivityEmailInvoiceBinding implements com.zalvimex.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views without a binding expression get slots 7 to 13. The six views that carry expressions
     * sit in slots 1 to 6, as the casts in the private constructor show. Slot 0 is the root, which
     * gives the 14 slots requested in the public constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.appbar, 7);
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.tv_title, 9);
        sViewsWithIds.put(R.id.tvdisMessage, 10);
        sViewsWithIds.put(R.id.llAddPersonalMessage, 11);
        sViewsWithIds.put(R.id.tilBody, 12);
        sViewsWithIds.put(R.id.progress_bar, 13);
    }

    /**
     * Kept here rather than in the base class; taken from slot 0.
     */
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    /**
     * Both click listeners are built once in the constructor and reused on every full refresh.
     */
    @NonNull
    private final android.view.View.OnClickListener backClickListener;
    @NonNull
    private final android.view.View.OnClickListener sendClickListener;
    /**
     * Runs when etBody's text changes and writes that text into the model's body. The model field
     * is read at that moment, so a newly set model receives later edits, and while no model is set
     * the edits are dropped.
     */
    private InverseBindingListener bodyTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of emailInvoiceModel.body
            String bodyInvoiceModelBodyGet = null;
            EmailInvoiceModel emailInvoiceModel = mEmailInvoiceModel;

            // read TextViewBindingAdapter.getTextString(etBody)
            bodyInvoiceModelBodyGet = TextViewBindingAdapter.getTextString(etBody);

            if (emailInvoiceModel != null) {
                emailInvoiceModel.setBody(bodyInvoiceModelBodyGet);
            }
        }
    };
    /**
     * Same pattern as the body listener, writing etSubject's text into the model's subject.
     */
    private InverseBindingListener subjectTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of emailInvoiceModel.subject
            String emailInvoiceModelSubjectGet = null;
            EmailInvoiceModel emailInvoiceModel = mEmailInvoiceModel;

            // read TextViewBindingAdapter.getTextString(etSubject)
            emailInvoiceModelSubjectGet = TextViewBindingAdapter.getTextString(etSubject);

            if (emailInvoiceModel != null) {
                emailInvoiceModel.setSubject(emailInvoiceModelSubjectGet);
            }
        }
    };
    /**
     * Writes etTo's text into the model's customer email, doing nothing while no model is set.
     */
    private InverseBindingListener toTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of emailInvoiceModel.customerEmail
            String emailInvoiceModelCustomerEmailGet = null;
            EmailInvoiceModel emailInvoiceModel = mEmailInvoiceModel;

            // read TextViewBindingAdapter.getTextString(etTo)
            emailInvoiceModelCustomerEmailGet = TextViewBindingAdapter.getTextString(etTo);

            if (emailInvoiceModel != null) {
                emailInvoiceModel.setCustomerEmail(emailInvoiceModelCustomerEmailGet);
            }
        }
    };
    /**
     * Copies tvAttchment's text back into the model's file name, so text placed on that view also
     * reaches the model.
     */
    private InverseBindingListener attachmentTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of emailInvoiceModel.fileName
            String emailInvoiceModelFileNameGet = null;
            EmailInvoiceModel emailInvoiceModel = mEmailInvoiceModel;

            // read TextViewBindingAdapter.getTextString(tvAttchment)
            emailInvoiceModelFileNameGet = TextViewBindingAdapter.getTextString(tvAttchment);

            if (emailInvoiceModel != null) {
                emailInvoiceModel.setFileName(emailInvoiceModelFileNameGet);
            }
        }
    };

    /**
     * Bits: 0x1 means the model changed, 0x2 means the view model changed and 0x4 means a full
     * refresh. Starting at -1 keeps hasPendingBindings true until the first pass.
     */
    private long mDirtyFlags = -1L;

    public ActivityEmailInvoiceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ActivityEmailInvoiceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.google.android.material.appbar.AppBarLayout) bindings[7]
                , (android.widget.EditText) bindings[6]
                , (android.widget.EditText) bindings[5]
                , (android.widget.EditText) bindings[4]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.RelativeLayout) bindings[11]
                , (androidx.cardview.widget.CardView) bindings[13]
                , (com.google.android.material.textfield.TextInputLayout) bindings[12]
                , (androidx.appcompat.widget.Toolbar) bindings[8]
                , (android.widget.TextView) bindings[3]
                , (android.widget.Button) bindings[2]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
        );
        // Clears the tags that mapBindings used to place these views in their slots, then tags the
        // root with this binding.
        this.etBody.setTag(null);
        this.etSubject.setTag(null);
        this.etTo.setTag(null);
        this.imgViewBack.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvAttchment.setTag(null);
        this.tvSend.setTag(null);
        setRootTag(root);
        // listeners
        backClickListener = new com.zalvimex.generated.callback.OnClickListener(this, 1);
        sendClickListener = new com.zalvimex.generated.callback.OnClickListener(this, 2);
        // Sets the full-refresh bit, so the first pass fills the views and attaches the watchers
        // and click listeners.
        invalidateAll();
    }

    /**
     * Sets only 0x4, which still passes the 0x5 test in executeBindings, so a full refresh
     * rewrites all four texts as well as the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 10 routes to the model setter and id 11 to the view-model setter, matching the ids those
     * setters notify; any other id is rejected with false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (10 == variableId) {
            setEmailInvoiceModel((com.zalvimex.model.EmailInvoiceModel) variable);
        } else if (11 == variableId) {
            setEmailViewModel((EmailInvoiceViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the model, marks bit 0x1 under the lock, notifies observers of property 10 and
     * schedules a pass.
     */
    @Override
    public void setEmailInvoiceModel(@Nullable EmailInvoiceModel EmailInvoiceModel) {
        this.mEmailInvoiceModel = EmailInvoiceModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Marks bit 0x2, which no block in executeBindings tests. The click cases read mEmailViewModel
     * when a click arrives, so a new view model takes effect without any view being refreshed.
     */
    @Override
    public void setEmailViewModel(@Nullable EmailInvoiceViewModel EmailViewModel) {
        this.mEmailViewModel = EmailViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    /**
     * The local field count is 0, so no observable field triggers a rebind; model changes show
     * only after setEmailInvoiceModel or invalidateAll.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step, so a setter called during this pass
        // marks the binding dirty again instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String emailInvoiceModelBody = null;
        com.zalvimex.model.EmailInvoiceModel emailInvoiceModel = mEmailInvoiceModel;
        java.lang.String emailInvoiceModelFileName = null;
        java.lang.String emailInvoiceModelSubject = null;
        java.lang.String emailInvoiceModelCustomerEmail = null;
        com.zalvimex.simpleinvoiceview.viewmodel.EmailInvoiceViewModel emailViewModel = mEmailViewModel;

        // Example: after setEmailInvoiceModel alone the flags are 0x1, and 0x1 & 0x5 = 1, so the
        // texts refresh but the watchers are not added again. After setEmailViewModel alone, 0x2 &
        // 0x5 = 0, so nothing is refreshed.
        if ((dirtyFlags & 0x5L) != 0) {


            // With a null model all four strings stay null, and the views are given that null
            // text.
            if (emailInvoiceModel != null) {
                // read emailInvoiceModel.body
                emailInvoiceModelBody = emailInvoiceModel.getBody();
                // read emailInvoiceModel.fileName
                emailInvoiceModelFileName = emailInvoiceModel.getFileName();
                // read emailInvoiceModel.subject
                emailInvoiceModelSubject = emailInvoiceModel.getSubject();
                // read emailInvoiceModel.customerEmail
                emailInvoiceModelCustomerEmail = emailInvoiceModel.getCustomerEmail();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // TextViewBindingAdapter.setText skips text equal to what the view already shows, so
            // text that a watcher just copied into the model is not written back to the view
            // again.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etBody, emailInvoiceModelBody);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etSubject, emailInvoiceModelSubject);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etTo, emailInvoiceModelCustomerEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAttchment, emailInvoiceModelFileName);
        }
        // The watchers and listeners never change after construction, so they are attached only on
        // a full refresh.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etBody, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, bodyTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etSubject, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, subjectTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etTo, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, toTextAttrChanged);
            this.imgViewBack.setOnClickListener(backClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvAttchment, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, attachmentTextAttrChanged);
            this.tvSend.setOnClickListener(sendClickListener);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Each case reads the fields once into locals, so the null check and the call use the same
        // object even if a setter runs in between.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                com.zalvimex.simpleinvoiceview.viewmodel.EmailInvoiceViewModel emailViewModel = mEmailViewModel;
                // emailViewModel != null
                boolean emailViewModelJavaLangObjectNull = false;

                emailViewModelJavaLangObjectNull = (emailViewModel) != (null);
                if (emailViewModelJavaLangObjectNull) {

                    // With no view model set, a back click is ignored.
                    emailViewModel.exit();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.zalvimex.simpleinvoiceview.viewmodel.EmailInvoiceViewModel emailViewModel = mEmailViewModel;
                com.zalvimex.model.EmailInvoiceModel emailInvoiceModel = mEmailInvoiceModel;
                // emailViewModel != null
                boolean emailViewModelJavaLangObjectNull = false;

                emailViewModelJavaLangObjectNull = (emailViewModel) != (null);
                if (emailViewModelJavaLangObjectNull) {

                    // The model may be null here; it is passed as is, together with the clicked
                    // view.
                    emailViewModel.sendInvoice((callbackArg_0), emailInvoiceModel);
                }
                break;
            }
        }
    }
}
