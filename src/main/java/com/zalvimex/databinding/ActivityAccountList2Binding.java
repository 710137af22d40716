/*
 * Declares the typed handle for the activity_account_list2 layout. It holds eighteen view fields
 * and one bindable variable: an AccountListActivity2 reference read through getActivity and set
 * through the abstract setActivity. Every inflate and bind overload resolves to
 * ViewDataBinding.inflateInternal or bind with this layout's id, using DataBindingUtil's default
 * component when none is given. Callers receive a subclass instance from the runtime. The view
 * fields are fixed at construction, but the activity reference is not final and can be reassigned
 * later.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.account.AccountListActivity2;

/**
 * Abstract because setActivity has no body here; a concrete subclass supplies it.
 */
public abstract class ActivityAccountList2Binding extends ViewDataBinding {
  @NonNull
  public final CardView btnCreateNewParty;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView imgBank;

  @NonNull
  public final ImageButton imgButton;

  @NonNull
  public final ImageView imgCash;

  @NonNull
  public final ImageView imgCrossCustomer;

  @NonNull
  public final ImageView imgCrossSupplier;

  @NonNull
  public final AppCompatImageView imgFilterDot;

  @NonNull
  public final LinearLayout llBank;

  @NonNull
  public final LinearLayout llCash;

  @NonNull
  public final LinearLayout llCustomers;

  @NonNull
  public final LinearLayout llSuppliers;

  @NonNull
  public final RelativeLayout rlTopView;

  @NonNull
  public final AppCompatTextView tvAddNewAccount;

  @NonNull
  public final AppCompatTextView tvBank;

  @NonNull
  public final AppCompatTextView tvCash;

  @NonNull
  public final AppCompatTextView tvCustomer;

  @NonNull
  public final AppCompatTextView tvSupplier;

  @Bindable
  protected AccountListActivity2 mActivity;

  /**
   * The views arrive already resolved; this constructor only stores them, after the required super
   * call that hands _localFieldCount to ViewDataBinding.
   */
  protected ActivityAccountList2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView btnCreateNewParty, FrameLayout fragmentContainer, ImageView imgBank,
      ImageButton imgButton, ImageView imgCash, ImageView imgCrossCustomer,
      ImageView imgCrossSupplier, AppCompatImageView imgFilterDot, LinearLayout llBank,
      LinearLayout llCash, LinearLayout llCustomers, LinearLayout llSuppliers,
      RelativeLayout rlTopView, AppCompatTextView tvAddNewAccount, AppCompatTextView tvBank,
      AppCompatTextView tvCash, AppCompatTextView tvCustomer, AppCompatTextView tvSupplier) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCreateNewParty = btnCreateNewParty;
    this.fragmentContainer = fragmentContainer;
    this.imgBank = imgBank;
    this.imgButton = imgButton;
    this.imgCash = imgCash;
    this.imgCrossCustomer = imgCrossCustomer;
    this.imgCrossSupplier = imgCrossSupplier;
    this.imgFilterDot = imgFilterDot;
    this.llBank = llBank;
    this.llCash = llCash;
    this.llCustomers = llCustomers;
    this.llSuppliers = llSuppliers;
    this.rlTopView = rlTopView;
    this.tvAddNewAccount = tvAddNewAccount;
    this.tvBank = tvBank;
    this.tvCash = tvCash;
    this.tvCustomer = tvCustomer;
    this.tvSupplier = tvSupplier;
  }

  /**
   * getActivity reads mActivity directly, so it returns null until something assigns that field;
   * null is an accepted argument here.
   */
  public abstract void setActivity(@Nullable AccountListActivity2 activity);

  @Nullable
  public AccountListActivity2 getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityAccountList2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)
   */
  @Deprecated
  @NonNull
  public static ActivityAccountList2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument of inflateInternal is inferred from the return type instead of written
    // out; the call is otherwise the same as in the other binding classes.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_account_list2, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAccountList2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, DataBindingComponent)
   */
  @Deprecated
  @NonNull
  public static ActivityAccountList2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attachment: the returned root has no parent until the caller adds it to
    // one.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_account_list2, null, false, component);
  }

  @NonNull
  public static ActivityAccountList2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(View, DataBindingComponent)
   */
  @Deprecated
  @NonNull
  public static ActivityAccountList2Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view was inflated from activity_account_list2, because the runtime
    // chooses the binding class by that layout id.
    return (ActivityAccountList2Binding)bind(component, view, R.layout.activity_account_list2);
  }
}
