/*
 * Declares the abstract data-binding type for the choose_sale_person_item layout, exposing its
 * check box and sale-person TextView as final fields. Each static inflate or bind call passes this
 * layout ID to ViewDataBinding, which returns the binding. The overloads without a component use
 * DataBindingUtil's default one, and the forms that take a component are deprecated.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

public abstract class ChooseSalePersonItemBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbChecked;

  @NonNull
  public final TextView tvSalePerson;

  /**
   * Receives views already found by the subclass and forwards the component, root and local field
   * count to ViewDataBinding.
   */
  protected ChooseSalePersonItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull CheckBox cbChecked, @NonNull TextView tvSalePerson) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbChecked = cbChecked;
    this.tvSalePerson = tvSalePerson;
  }

  @NonNull
  public static ChooseSalePersonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When root is given it supplies layout params, and the view is added to it only if attachToRoot
   * is true.
   */
  @NonNull
  public static ChooseSalePersonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChooseSalePersonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChooseSalePersonItemBinding>inflateInternal(inflater, R.layout.choose_sale_person_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ChooseSalePersonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the result is a detached tree with no container layout
    // params.
    return ViewDataBinding.<ChooseSalePersonItemBinding>inflateInternal(inflater, R.layout.choose_sale_person_item, null, false, component);
  }

  public static ChooseSalePersonItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChooseSalePersonItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The static ViewDataBinding.bind resolves the binding for this layout ID, and the cast
    // narrows its general result.
    return (ChooseSalePersonItemBinding)bind(component, view, R.layout.choose_sale_person_item);
  }
}
