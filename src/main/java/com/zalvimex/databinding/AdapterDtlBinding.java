/*
 * Declares the binding type for the adapter_dtl layout, exposing three text views and delegating
 * all inflation and binding to the data binding library. Each inflate and bind overload without a
 * component argument fills in DataBindingUtil's default component and forwards to the deprecated
 * form. That form passes layout id R.layout.adapter_dtl to inflateInternal or bind, which create
 * the concrete subclass.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

public abstract class AdapterDtlBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCd;

  @NonNull
  public final TextView tvCdNm;

  @NonNull
  public final TextView tvUserDfnCd1;

  protected AdapterDtlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCd, TextView tvCdNm, TextView tvUserDfnCd1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCd = tvCd;
    this.tvCdNm = tvCdNm;
    this.tvUserDfnCd1 = tvUserDfnCd1;
  }

  @NonNull
  public static AdapterDtlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the library's default binding component, so callers only pass the parent and attach
    // choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterDtlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates adapter_dtl and returns the binding the library creates for it,
    // typed through the generic argument.
    return ViewDataBinding.<AdapterDtlBinding>inflateInternal(inflater, R.layout.adapter_dtl, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterDtlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterDtlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterDtlBinding>inflateInternal(inflater, R.layout.adapter_dtl, null, false, component);
  }

  public static AdapterDtlBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterDtlBinding bind(@NonNull View view, @Nullable Object component) {
    // The library matches the view against the adapter_dtl layout id and returns its binding,
    // which is cast down to this type.
    return (AdapterDtlBinding)bind(component, view, R.layout.adapter_dtl);
  }
}
