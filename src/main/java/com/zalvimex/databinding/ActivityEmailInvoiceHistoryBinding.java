/*
 * Declares the typed views of the email-history screen and one bindable EmailInvoiceHistory
 * variable, whose setter a generated subclass implements. The static inflate overloads build the
 * activity_email_invoice_history layout, and the bind overloads wrap a view that is already
 * inflated. The overloads without a component parameter delegate using DataBindingUtil's default
 * component. Each returns the binding that the data binding runtime creates for that layout, cast
 * to this type.
 */
package com.zalvimex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.zalvimex.R;
import com.zalvimex.model.EmailInvoiceHistory;

public abstract class ActivityEmailInvoiceHistoryBinding extends androidx.databinding.ViewDataBinding {

    /**
     * View references set once by the constructor and never reassigned.
     */
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appbar;
    @NonNull
    public final android.widget.ImageView imgViewBack;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView tvTitle;
    /**
     * Null until setEmailInvoiceHistory is called; getEmailInvoiceHistory returns it unchanged.
     */
    @Bindable
    protected EmailInvoiceHistory mEmailInvoiceHistory;

    /**
     * Forwards the component, root and observed-field count to ViewDataBinding before storing the
     * five views.
     */
    protected ActivityEmailInvoiceHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.google.android.material.appbar.AppBarLayout appbar
            , android.widget.ImageView imgViewBack
            , androidx.recyclerview.widget.RecyclerView recyclerView
            , androidx.appcompat.widget.Toolbar toolbar
            , android.widget.TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appbar = appbar;
        this.imgViewBack = imgViewBack;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
    }

    public abstract void setEmailInvoiceHistory(@Nullable EmailInvoiceHistory emailInvoiceHistory);

    @Nullable
    public EmailInvoiceHistory getEmailInvoiceHistory() {
        return mEmailInvoiceHistory;
    }

    /**
     * When attachToRoot is true the inflated layout is added to root; otherwise root, if given,
     * only supplies layout parameters.
     */
    @NonNull
    public static ActivityEmailInvoiceHistoryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityEmailInvoiceHistoryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityEmailInvoiceHistoryBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_email_invoice_history, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, through the overload that takes a component.
     */
    @NonNull
    public static ActivityEmailInvoiceHistoryBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityEmailInvoiceHistoryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return (ActivityEmailInvoiceHistoryBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_email_invoice_history, null, false, component);
    }

    /**
     * Binds a view inflated from activity_email_invoice_history, using the default component.
     */
    @NonNull
    public static ActivityEmailInvoiceHistoryBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityEmailInvoiceHistoryBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (ActivityEmailInvoiceHistoryBinding) bind(component, view, R.layout.activity_email_invoice_history);
    }
}
