/*
 * Abstract data binding for activity_srilanka_einvoice that exposes the btnSave button, the
 * cbEnableEInvoice checkbox, the linearNotes container and a bindable activity variable. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with that layout id, and the shorter
 * forms supply DataBindingUtil's default component. The bind overloads cast the binding that
 * ViewDataBinding produces for an existing view in the same way. The subclass implements
 * setActivity, and getActivity reads mActivity back.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.einvoice.SrilankaEinvoiceActivity;

/**
 * Binding for the activity_srilanka_einvoice layout. The concrete
 * ActivitySrilankaEinvoiceBindingImpl maps the views and sets every final field once in its
 * constructor.
 */
public abstract class ActivitySrilankaEinvoiceBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final AppCompatCheckBox cbEnableEInvoice;

  @NonNull
  public final LinearLayout linearNotes;

  /**
   * This field is written through the subclass's setActivity; getActivity returns null until the
   * activity is set.
   */
  @Bindable
  protected SrilankaEinvoiceActivity mActivity;

  /**
   * The subclass passes in the views it cast out of its bindings array, and each is stored once.
   * _localFieldCount is the number of observed fields handed to ViewDataBinding.
   */
  protected ActivitySrilankaEinvoiceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnSave, AppCompatCheckBox cbEnableEInvoice,
      LinearLayout linearNotes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.cbEnableEInvoice = cbEnableEInvoice;
    this.linearNotes = linearNotes;
  }

  public abstract void setActivity(@Nullable SrilankaEinvoiceActivity activity);

  @Nullable
  public SrilankaEinvoiceActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivitySrilankaEinvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Whatever component DataBindingUtil currently holds as the default is used here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySrilankaEinvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding typed as this class; when
    // attachToRoot is true, the view is added to root.
    return ViewDataBinding.<ActivitySrilankaEinvoiceBinding>inflateInternal(inflater, R.layout.activity_srilanka_einvoice, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySrilankaEinvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySrilankaEinvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Because the parent is null and attachToRoot is false, the view comes back detached and has
    // no parent layout params applied.
    return ViewDataBinding.<ActivitySrilankaEinvoiceBinding>inflateInternal(inflater, R.layout.activity_srilanka_einvoice, null, false, component);
  }

  public static ActivitySrilankaEinvoiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySrilankaEinvoiceBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is looked up or created for view under the activity_srilanka_einvoice layout id,
    // then cast to this type.
    return (ActivitySrilankaEinvoiceBinding)bind(component, view, R.layout.activity_srilanka_einvoice);
  }
}
