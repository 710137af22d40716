/*
 * Gives typed access to the views of the activity_cheque_manager layout: a radio group with two
 * radio buttons, a status filter spinner, a not-found text view and a recycler view. Callers get
 * an instance only through the static inflate and bind methods. Each overload without a component
 * argument fetches DataBindingUtil's default component and forwards to the overload that takes
 * one, which hands R.layout.activity_cheque_manager to ViewDataBinding. The six view fields are
 * final, so a binding never switches to other views after it is built.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.R;

/**
 * Binding for the activity_cheque_manager layout. The concrete ActivityChequeManagerBindingImpl
 * maps the views and sets every final field once in its constructor.
 */
public abstract class ActivityChequeManagerBinding extends ViewDataBinding {
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton radioInward;

  @NonNull
  public final RadioButton radioOutward;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatSpinner spinnerStatusFilter;

  @NonNull
  public final TextView tvChequeNotFound;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged; the subclass passes each view reference
   * already cast to its field's type.
   */
  protected ActivityChequeManagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioGroup radioGroup, RadioButton radioInward, RadioButton radioOutward,
      RecyclerView recyclerView, AppCompatSpinner spinnerStatusFilter, TextView tvChequeNotFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioGroup = radioGroup;
    this.radioInward = radioInward;
    this.radioOutward = radioOutward;
    this.recyclerView = recyclerView;
    this.spinnerStatusFilter = spinnerStatusFilter;
    this.tvChequeNotFound = tvChequeNotFound;
  }

  @NonNull
  public static ActivityChequeManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Parent and attachToRoot reach layout inflation unchanged; with attachToRoot false the parent
    // only lends layout parameters, and the caller must add the root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChequeManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityChequeManagerBinding>inflateInternal(inflater, R.layout.activity_cheque_manager, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChequeManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChequeManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the root detached, with no layout parameters
    // from any parent.
    return ViewDataBinding.<ActivityChequeManagerBinding>inflateInternal(inflater, R.layout.activity_cheque_manager, null, false, component);
  }

  public static ActivityChequeManagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChequeManagerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an inflated activity_cheque_manager layout, so
    // that the binding found for it is of this class.
    return (ActivityChequeManagerBinding)bind(component, view, R.layout.activity_cheque_manager);
  }
}
