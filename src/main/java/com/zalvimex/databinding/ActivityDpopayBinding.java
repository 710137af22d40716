/*
 * Abstract binding for the activity_dpopay layout that exposes six of its views as public final
 * fields and offers static factories. The inflate overloads create the view tree through
 * ViewDataBinding.inflateInternal, while bind wraps a tree that is already inflated. The overloads
 * without a component argument delegate to the ones that take DataBindingUtil's default component.
 * A concrete subclass locates the views and passes them to the constructor.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

public abstract class ActivityDpopayBinding extends ViewDataBinding {
  @NonNull
  public final Button btnGetServices;

  @NonNull
  public final AppCompatCheckBox cbPrefferdMode;

  @NonNull
  public final EditText edCompanyToken;

  @NonNull
  public final AutoCompleteTextView edServiceId;

  @NonNull
  public final LinearLayout linearUpiDetails;

  @NonNull
  public final TextView tvBottom;

  /**
   * Stores the views as given; _localFieldCount tells ViewDataBinding how many observable fields
   * the subclass watches.
   */
  protected ActivityDpopayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnGetServices, AppCompatCheckBox cbPrefferdMode, EditText edCompanyToken,
      AutoCompleteTextView edServiceId, LinearLayout linearUpiDetails, TextView tvBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGetServices = btnGetServices;
    this.cbPrefferdMode = cbPrefferdMode;
    this.edCompanyToken = edCompanyToken;
    this.edServiceId = edServiceId;
    this.linearUpiDetails = linearUpiDetails;
    this.tvBottom = tvBottom;
  }

  @NonNull
  public static ActivityDpopayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDpopayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDpopayBinding>inflateInternal(inflater, R.layout.activity_dpopay, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDpopayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDpopayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller must add the returned root to a container.
    return ViewDataBinding.<ActivityDpopayBinding>inflateInternal(inflater, R.layout.activity_dpopay, null, false, component);
  }

  public static ActivityDpopayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDpopayBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_dpopay layout, because the layout id
    // passed here selects which binding class is created.
    return (ActivityDpopayBinding)bind(component, view, R.layout.activity_dpopay);
  }
}
