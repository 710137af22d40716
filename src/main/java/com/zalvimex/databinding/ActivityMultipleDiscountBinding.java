/*
 * Declares the abstract data binding type for the multiple-discount layout. It holds eleven views:
 * two check boxes, three discount inputs, three error labels and three linear layouts. It also
 * holds a bindable reference to the activity. Concrete subclasses supply setActivity. The static
 * inflate and bind methods create or attach an instance through ViewDataBinding, using either the
 * default component or an explicit one.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.preference_settings.MultipleDiscountActivity;

public abstract class ActivityMultipleDiscountBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbDisplayMultipleDiscount;

  @NonNull
  public final CheckBox cbEnableMultipleDiscount;

  @NonNull
  public final AppCompatEditText etDiscount1;

  @NonNull
  public final AppCompatEditText etDiscount2;

  @NonNull
  public final AppCompatEditText etDiscount3;

  @NonNull
  public final LinearLayout llCheckBoxDisplayMultipleDiscount;

  @NonNull
  public final LinearLayout llCheckBoxEnableMultipleDiscount;

  @NonNull
  public final LinearLayout llMainFields;

  @NonNull
  public final TextView tvErrorDiscount1;

  @NonNull
  public final TextView tvErrorDiscount2;

  @NonNull
  public final TextView tvErrorDiscount3;

  /**
   * Only a subclass can write this, since it is protected and setActivity is abstract here;
   * getActivity returns it unchanged, null included.
   */
  @Bindable
  protected MultipleDiscountActivity mActivity;

  protected ActivityMultipleDiscountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbDisplayMultipleDiscount, CheckBox cbEnableMultipleDiscount,
      AppCompatEditText etDiscount1, AppCompatEditText etDiscount2, AppCompatEditText etDiscount3,
      LinearLayout llCheckBoxDisplayMultipleDiscount,
      LinearLayout llCheckBoxEnableMultipleDiscount, LinearLayout llMainFields,
      TextView tvErrorDiscount1, TextView tvErrorDiscount2, TextView tvErrorDiscount3) {
    // _localFieldCount tells the base class how many observable fields the subclass tracks; it is
    // passed straight through.
    super(_bindingComponent, _root, _localFieldCount);
    this.cbDisplayMultipleDiscount = cbDisplayMultipleDiscount;
    this.cbEnableMultipleDiscount = cbEnableMultipleDiscount;
    this.etDiscount1 = etDiscount1;
    this.etDiscount2 = etDiscount2;
    this.etDiscount3 = etDiscount3;
    this.llCheckBoxDisplayMultipleDiscount = llCheckBoxDisplayMultipleDiscount;
    this.llCheckBoxEnableMultipleDiscount = llCheckBoxEnableMultipleDiscount;
    this.llMainFields = llMainFields;
    this.tvErrorDiscount1 = tvErrorDiscount1;
    this.tvErrorDiscount2 = tvErrorDiscount2;
    this.tvErrorDiscount3 = tvErrorDiscount3;
  }

  /**
   * Each concrete binding decides whether setting the activity marks anything dirty or triggers a
   * rebind.
   */
  public abstract void setActivity(@Nullable MultipleDiscountActivity activity);

  @Nullable
  public MultipleDiscountActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityMultipleDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; with attachToRoot true the inflated layout is added to root, so
    // root must then be non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMultipleDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here or in the sibling below, with the layout fixed to
    // activity_multiple_discount.
    return ViewDataBinding.<ActivityMultipleDiscountBinding>inflateInternal(inflater, R.layout.activity_multiple_discount, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMultipleDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMultipleDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, leaving the caller to place the root.
    return ViewDataBinding.<ActivityMultipleDiscountBinding>inflateInternal(inflater, R.layout.activity_multiple_discount, null, false, component);
  }

  public static ActivityMultipleDiscountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMultipleDiscountBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind gets the binding for an already inflated view under this layout id; the result
    // is cast to this type.
    return (ActivityMultipleDiscountBinding)bind(component, view, R.layout.activity_multiple_discount);
  }
}
