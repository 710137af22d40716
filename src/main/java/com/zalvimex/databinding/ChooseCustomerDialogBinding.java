/*
 * Declares the abstract data-binding type for the choose_customer_dialog layout, holding six final
 * view references: two buttons, a RecyclerView, a LinearLayout, a SearchView and a TextView. Every
 * static inflate and bind method ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with this layout ID, and the library creates the actual instance from that ID. Overloads without
 * a component argument fill in DataBindingUtil's default component.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.R;

public abstract class ChooseCustomerDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btNext;

  @NonNull
  public final RecyclerView chooseCustRecyclerView;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final SearchView searchField;

  @NonNull
  public final TextView selectedCount;

  /**
   * Subclasses pass views they have already located; _localFieldCount tells the base class how
   * many observable local fields it tracks.
   */
  protected ChooseCustomerDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull Button btCancel, @NonNull Button btNext,
      @NonNull RecyclerView chooseCustRecyclerView, @NonNull LinearLayout llButtons,
      @NonNull SearchView searchField, @NonNull TextView selectedCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btCancel = btCancel;
    this.btNext = btNext;
    this.chooseCustRecyclerView = chooseCustRecyclerView;
    this.llButtons = llButtons;
    this.searchField = searchField;
    this.selectedCount = selectedCount;
  }

  /**
   * Inflates with no parent and no attach, using the default component.
   */
  @NonNull
  public static ChooseCustomerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ChooseCustomerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated in favour of the forms without component; the parent supplies layout params and
   * receives the view only when attachToRoot is true.
   */
  @NonNull
  @Deprecated
  public static ChooseCustomerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChooseCustomerDialogBinding>inflateInternal(inflater, R.layout.choose_customer_dialog, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ChooseCustomerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ChooseCustomerDialogBinding>inflateInternal(inflater, R.layout.choose_customer_dialog, null, false, component);
  }

  /**
   * Binds a view tree already inflated from choose_customer_dialog, using the default component.
   */
  public static ChooseCustomerDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChooseCustomerDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout ID lets the library pick the binding class for this layout, and the cast narrows
    // its general return type.
    return (ChooseCustomerDialogBinding)bind(component, view, R.layout.choose_customer_dialog);
  }
}
