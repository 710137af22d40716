/*
 * Declares the binding type for the adapter_email_hstory layout, exposing three text views and one
 * EmailInvoiceHistory variable. The subclass implements the setter and copies the variable's
 * values into the views. The static inflate and bind overloads add the default component when none
 * is given and forward to the library with this layout's id.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.model.EmailInvoiceHistory;

public abstract class AdapterEmailHstoryBinding extends ViewDataBinding {
  @NonNull
  public final TextView badgeInvCreated;

  @NonNull
  public final TextView tvDateTimeInvCreated;

  @NonNull
  public final TextView tvTitleInvCreated;

  /**
   * Holds the current model; getEmailInvoiceHistory reads it here, and the subclass writes it in
   * its setter before requesting a rebind.
   */
  @Bindable
  protected EmailInvoiceHistory mEmailInvoiceHistory;

  protected AdapterEmailHstoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView badgeInvCreated, TextView tvDateTimeInvCreated, TextView tvTitleInvCreated) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badgeInvCreated = badgeInvCreated;
    this.tvDateTimeInvCreated = tvDateTimeInvCreated;
    this.tvTitleInvCreated = tvTitleInvCreated;
  }

  /**
   * The subclass stores the value and schedules a rebind, so the views change only on the next
   * binding pass, not during this call.
   */
  public abstract void setEmailInvoiceHistory(@Nullable EmailInvoiceHistory emailInvoiceHistory);

  @Nullable
  public EmailInvoiceHistory getEmailInvoiceHistory() {
    return mEmailInvoiceHistory;
  }

  @NonNull
  public static AdapterEmailHstoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with DataBindingUtil's default component to the deprecated overload that takes one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterEmailHstoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library inflates adapter_email_hstory and builds the concrete binding for it, typed
    // through the generic argument.
    return ViewDataBinding.<AdapterEmailHstoryBinding>inflateInternal(inflater, R.layout.adapter_email_hstory, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterEmailHstoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterEmailHstoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterEmailHstoryBinding>inflateInternal(inflater, R.layout.adapter_email_hstory, null, false, component);
  }

  public static AdapterEmailHstoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterEmailHstoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The library resolves the binding for this view against the adapter_email_hstory layout id;
    // the result is cast to this type.
    return (AdapterEmailHstoryBinding)bind(component, view, R.layout.adapter_email_hstory);
  }
}
