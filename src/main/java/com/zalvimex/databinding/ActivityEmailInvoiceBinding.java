/*
 * Declares the typed view fields and the two bindable variables of the email-invoice screen,
 * leaving the variable setters abstract for the generated subclass. The static inflate overloads
 * inflate the activity_email_invoice layout, and the bind overloads attach to a view that is
 * already inflated. The overloads without a component fill in DataBindingUtil's default component
 * and delegate to the deprecated ones that take it. Each path returns the binding that the data
 * binding runtime creates for that layout, cast to this type.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.zalvimex.R;
import com.zalvimex.model.EmailInvoiceModel;
import com.zalvimex.simpleinvoiceview.viewmodel.EmailInvoiceViewModel;

public abstract class ActivityEmailInvoiceBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Each view reference is final and is set once by the constructor from the subclass's binding
     * slots, so the fields stay valid for the binding's lifetime.
     */
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appbar;
    @NonNull
    public final android.widget.EditText etBody;
    @NonNull
    public final android.widget.EditText etSubject;
    @NonNull
    public final android.widget.EditText etTo;
    @NonNull
    public final android.widget.ImageView imgViewBack;
    @NonNull
    public final android.widget.RelativeLayout llAddPersonalMessage;
    @NonNull
    public final androidx.cardview.widget.CardView progressBar;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilBody;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView tvAttchment;
    @NonNull
    public final android.widget.Button tvSend;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.widget.TextView tvdisMessage;
    /**
     * Set only through setEmailViewModel; the getter returns null until then.
     */
    @Bindable
    protected EmailInvoiceViewModel mEmailViewModel;
    /**
     * Model whose fields the layout shows and edits; the getter returns null until
     * setEmailInvoiceModel is called.
     */
    @Bindable
    protected EmailInvoiceModel mEmailInvoiceModel;

    /**
     * Passes the binding component, root and observed-field count to ViewDataBinding, then stores
     * each view in its matching field.
     */
    protected ActivityEmailInvoiceBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.google.android.material.appbar.AppBarLayout appbar
            , android.widget.EditText etBody
            , android.widget.EditText etSubject
            , android.widget.EditText etTo
            , android.widget.ImageView imgViewBack
            , android.widget.RelativeLayout llAddPersonalMessage
            , androidx.cardview.widget.CardView progressBar
            , com.google.android.material.textfield.TextInputLayout tilBody
            , androidx.appcompat.widget.Toolbar toolbar
            , android.widget.TextView tvAttchment
            , android.widget.Button tvSend
            , android.widget.TextView tvTitle
            , android.widget.TextView tvdisMessage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appbar = appbar;
        this.etBody = etBody;
        this.etSubject = etSubject;
        this.etTo = etTo;
        this.imgViewBack = imgViewBack;
        this.llAddPersonalMessage = llAddPersonalMessage;
        this.progressBar = progressBar;
        this.tilBody = tilBody;
        this.toolbar = toolbar;
        this.tvAttchment = tvAttchment;
        this.tvSend = tvSend;
        this.tvTitle = tvTitle;
        this.tvdisMessage = tvdisMessage;
    }

    /**
     * Implementations store the view model and request a rebind; null is accepted.
     */
    public abstract void setEmailViewModel(@Nullable EmailInvoiceViewModel emailViewModel);

    @Nullable
    public EmailInvoiceViewModel getEmailViewModel() {
        return mEmailViewModel;
    }

    public abstract void setEmailInvoiceModel(@Nullable EmailInvoiceModel emailInvoiceModel);

    @Nullable
    public EmailInvoiceModel getEmailInvoiceModel() {
        return mEmailInvoiceModel;
    }

    /**
     * Uses the default component; when attachToRoot is true the inflated layout is added to root.
     */
    @NonNull
    public static ActivityEmailInvoiceBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityEmailInvoiceBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityEmailInvoiceBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_email_invoice, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, through the overload that takes a component.
     */
    @NonNull
    public static ActivityEmailInvoiceBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityEmailInvoiceBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return (ActivityEmailInvoiceBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_email_invoice, null, false, component);
    }

    /**
     * Binds a view already inflated from activity_email_invoice, using the default component.
     */
    @NonNull
    public static ActivityEmailInvoiceBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityEmailInvoiceBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (ActivityEmailInvoiceBinding) bind(component, view, R.layout.activity_email_invoice);
    }
}
