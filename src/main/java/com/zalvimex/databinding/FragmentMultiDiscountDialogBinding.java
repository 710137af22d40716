/*
 * Declares typed fields for the views of the fragment_multi_discount_dialog layout on the
 * data-binding runtime rather than plain view binding. The class is abstract and its constructor
 * is protected, so callers get instances only through the static inflate and bind methods. Those
 * methods hand the layout id to ViewDataBinding, which inflates or binds the tree and returns the
 * concrete binding for that layout. The non-deprecated overloads supply
 * DataBindingUtil.getDefaultComponent(), while the deprecated ones take the component from the
 * caller. The fields form three parallel groups (title, edit text, radio group with two buttons),
 * plus two buttons and their container.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

/**
 * Holds no binding logic of its own: view lookup and expression handling belong to ViewDataBinding
 * and to the concrete subclass the runtime picks for this layout.
 */
public abstract class FragmentMultiDiscountDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btSave;

  @NonNull
  public final TextView discountTitle1;

  @NonNull
  public final TextView discountTitle2;

  @NonNull
  public final TextView discountTitle3;

  @NonNull
  public final AppCompatEditText etDiscount1;

  @NonNull
  public final AppCompatEditText etDiscount2;

  @NonNull
  public final AppCompatEditText etDiscount3;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final LinearLayout llDiscount2;

  @NonNull
  public final LinearLayout llDiscount3;

  @NonNull
  public final RadioButton radioDiscountValue1;

  @NonNull
  public final RadioButton radioDiscountValue2;

  @NonNull
  public final RadioButton radioDiscountValue3;

  @NonNull
  public final RadioButton radioFixDiscount1;

  @NonNull
  public final RadioButton radioFixDiscount2;

  @NonNull
  public final RadioButton radioFixDiscount3;

  @NonNull
  public final RadioGroup radioGroupDiscount1;

  @NonNull
  public final RadioGroup radioGroupDiscount2;

  @NonNull
  public final RadioGroup radioGroupDiscount3;

  /**
   * Passes the component, root and local field count up to ViewDataBinding, which uses the count
   * to size its tracking of observable local fields; the views are stored exactly as handed in,
   * with no null checks.
   */
  protected FragmentMultiDiscountDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btCancel, Button btSave, TextView discountTitle1,
      TextView discountTitle2, TextView discountTitle3, AppCompatEditText etDiscount1,
      AppCompatEditText etDiscount2, AppCompatEditText etDiscount3, LinearLayout llButtons,
      LinearLayout llDiscount2, LinearLayout llDiscount3, RadioButton radioDiscountValue1,
      RadioButton radioDiscountValue2, RadioButton radioDiscountValue3,
      RadioButton radioFixDiscount1, RadioButton radioFixDiscount2, RadioButton radioFixDiscount3,
      RadioGroup radioGroupDiscount1, RadioGroup radioGroupDiscount2,
      RadioGroup radioGroupDiscount3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btCancel = btCancel;
    this.btSave = btSave;
    this.discountTitle1 = discountTitle1;
    this.discountTitle2 = discountTitle2;
    this.discountTitle3 = discountTitle3;
    this.etDiscount1 = etDiscount1;
    this.etDiscount2 = etDiscount2;
    this.etDiscount3 = etDiscount3;
    this.llButtons = llButtons;
    this.llDiscount2 = llDiscount2;
    this.llDiscount3 = llDiscount3;
    this.radioDiscountValue1 = radioDiscountValue1;
    this.radioDiscountValue2 = radioDiscountValue2;
    this.radioDiscountValue3 = radioDiscountValue3;
    this.radioFixDiscount1 = radioFixDiscount1;
    this.radioFixDiscount2 = radioFixDiscount2;
    this.radioFixDiscount3 = radioFixDiscount3;
    this.radioGroupDiscount1 = radioGroupDiscount1;
    this.radioGroupDiscount2 = radioGroupDiscount2;
    this.radioGroupDiscount3 = radioGroupDiscount3;
  }

  @NonNull
  public static FragmentMultiDiscountDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot keep their LayoutInflater meaning; only the component is filled in,
    // with the default one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMultiDiscountDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument fixes the generic return type of inflateInternal, so no cast is
    // needed here, unlike in bind below.
    return ViewDataBinding.<FragmentMultiDiscountDialogBinding>inflateInternal(inflater, R.layout.fragment_multi_discount_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMultiDiscountDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the tree comes back unattached and without LayoutParams from a
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMultiDiscountDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false, so the result is a detached tree bound with the given component.
    return ViewDataBinding.<FragmentMultiDiscountDialogBinding>inflateInternal(inflater, R.layout.fragment_multi_discount_dialog, null, false, component);
  }

  @NonNull
  public static FragmentMultiDiscountDialogBinding bind(@NonNull View view) {
    // view must be the root of an inflated fragment_multi_discount_dialog tree, since the layout
    // id passed on is fixed.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMultiDiscountDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding's static bind helper returns the base type, so the result is cast down to
    // this class.
    return (FragmentMultiDiscountDialogBinding)bind(component, view, R.layout.fragment_multi_discount_dialog);
  }
}
