/*
 * Declares the four views of the close-financial-year details screen as final fields. Static
 * factories either inflate that layout or bind an existing view to it. Each inflate and bind
 * overload without a component argument supplies DataBindingUtil's default component and forwards
 * to the overload that calls ViewDataBinding. The subclass fills the fields by calling the
 * protected constructor.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

public abstract class ActivityCloseFinancialYearDetailsBinding extends ViewDataBinding {
  @NonNull
  public final CardView btnContinue;

  @NonNull
  public final CheckBox checkTermCondition;

  @NonNull
  public final LinearLayout llBottomView;

  @NonNull
  public final LinearLayout llWhatIsFinancial;

  /**
   * Stores each view exactly once; _localFieldCount goes to ViewDataBinding, which uses it to size
   * its observed-field tracking.
   */
  protected ActivityCloseFinancialYearDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView btnContinue, CheckBox checkTermCondition,
      LinearLayout llBottomView, LinearLayout llWhatIsFinancial) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinue = btnContinue;
    this.checkTermCondition = checkTermCondition;
    this.llBottomView = llBottomView;
    this.llWhatIsFinancial = llWhatIsFinancial;
  }

  @NonNull
  public static ActivityCloseFinancialYearDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers need none; it is null unless one was set globally.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityCloseFinancialYearDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the details layout into root, attaching it only when attachToRoot is true.
    return ViewDataBinding.<ActivityCloseFinancialYearDetailsBinding>inflateInternal(inflater, R.layout.activity_close_financial_year_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCloseFinancialYearDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityCloseFinancialYearDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root is detached and gets no layout params from a
    // parent.
    return ViewDataBinding.<ActivityCloseFinancialYearDetailsBinding>inflateInternal(inflater, R.layout.activity_close_financial_year_details, null, false, component);
  }

  public static ActivityCloseFinancialYearDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static ActivityCloseFinancialYearDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view came from the details layout; a view from another layout yields a
    // different binding type and fails here.
    return (ActivityCloseFinancialYearDetailsBinding)bind(component, view, R.layout.activity_close_financial_year_details);
  }
}
