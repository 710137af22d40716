/*
 * Typed access to the views and data variables of the wallet activity layout, built on the
 * data-binding base class. Each named child view is handed to the constructor once and kept in a
 * public final field. The three data variables are changed through abstract setters and read back
 * through the getters here. Every static factory passes the same wallet layout resource to the
 * base-class helpers, so a binding is created by inflating that layout or by wrapping a view
 * already inflated from it. The overloads without a component argument fill in the default
 * component from DataBindingUtil.
 */
package com.zalvimex.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.model.WalletModel;
import com.zalvimex.wallet.WalletActivity;

public abstract class ActivityWalletBinding extends ViewDataBinding {
  /**
   * Amount text views are numbered 1 to 10 and then 12 to 16; there is no amt11 field, so any code
   * that reaches these by number has to skip 11.
   */
  @NonNull
  public final AppCompatTextView amt1;

  @NonNull
  public final AppCompatTextView amt10;

  @NonNull
  public final AppCompatTextView amt12;

  @NonNull
  public final AppCompatTextView amt13;

  @NonNull
  public final AppCompatTextView amt14;

  @NonNull
  public final AppCompatTextView amt15;

  @NonNull
  public final AppCompatTextView amt16;

  @NonNull
  public final AppCompatTextView amt2;

  @NonNull
  public final AppCompatTextView amt3;

  @NonNull
  public final AppCompatTextView amt4;

  @NonNull
  public final AppCompatTextView amt5;

  @NonNull
  public final AppCompatTextView amt6;

  @NonNull
  public final AppCompatTextView amt7;

  @NonNull
  public final AppCompatTextView amt8;

  @NonNull
  public final AppCompatTextView amt9;

  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final AppCompatImageView imgWalletHistory;

  @NonNull
  public final CardView llTop;

  @NonNull
  public final AppCompatTextView textView4;

  @NonNull
  public final AppCompatTextView textViewWorthCash;

  @NonNull
  public final AppCompatTextView tv1;

  @NonNull
  public final AppCompatTextView tvAmount;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvTitle10;

  @NonNull
  public final AppCompatTextView tvTitle2;

  @NonNull
  public final AppCompatTextView tvTitle3;

  @NonNull
  public final AppCompatTextView tvTitle4;

  @NonNull
  public final AppCompatTextView tvTitle5;

  @NonNull
  public final AppCompatTextView tvTitle6;

  @NonNull
  public final AppCompatTextView tvTitle7;

  @NonNull
  public final AppCompatTextView tvTitle8;

  @NonNull
  public final AppCompatTextView tvTitle9;

  @NonNull
  public final AppCompatTextView tvYourBalLbl;

  /**
   * The view1 to view15 fields are typed as plain View, so a caller must cast before using any
   * method a subclass adds.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view10;

  @NonNull
  public final View view11;

  @NonNull
  public final View view12;

  @NonNull
  public final View view13;

  @NonNull
  public final View view14;

  @NonNull
  public final View view15;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  @NonNull
  public final View view5;

  @NonNull
  public final View view6;

  @NonNull
  public final View view7;

  @NonNull
  public final View view8;

  @NonNull
  public final View view9;

  /**
   * The three bindable variables start as null, and the getters below return them exactly as
   * stored, so a getter yields null until something assigns the field.
   */
  @Bindable
  protected Context mContext;

  @Bindable
  protected WalletActivity mWalletActivity;

  @Bindable
  protected WalletModel mWalletModel;

  /**
   * The base constructor gets the binding component, root view and local field count, and each
   * view argument is stored in the field of the same name. Because the arguments are positional
   * and share types, a caller that swaps two of the same type would silently wire the wrong views.
   */
  protected ActivityWalletBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView amt1, AppCompatTextView amt10, AppCompatTextView amt12,
      AppCompatTextView amt13, AppCompatTextView amt14, AppCompatTextView amt15,
      AppCompatTextView amt16, AppCompatTextView amt2, AppCompatTextView amt3,
      AppCompatTextView amt4, AppCompatTextView amt5, AppCompatTextView amt6,
      AppCompatTextView amt7, AppCompatTextView amt8, AppCompatTextView amt9,
      AppCompatImageView appCompatImageView, AppCompatImageView imgWalletHistory, CardView llTop,
      AppCompatTextView textView4, AppCompatTextView textViewWorthCash, AppCompatTextView tv1,
      AppCompatTextView tvAmount, AppCompatTextView tvTitle, AppCompatTextView tvTitle10,
      AppCompatTextView tvTitle2, AppCompatTextView tvTitle3, AppCompatTextView tvTitle4,
      AppCompatTextView tvTitle5, AppCompatTextView tvTitle6, AppCompatTextView tvTitle7,
      AppCompatTextView tvTitle8, AppCompatTextView tvTitle9, AppCompatTextView tvYourBalLbl,
      View view1, View view10, View view11, View view12, View view13, View view14, View view15,
      View view2, View view3, View view4, View view5, View view6, View view7, View view8,
      View view9) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amt1 = amt1;
    this.amt10 = amt10;
    this.amt12 = amt12;
    this.amt13 = amt13;
    this.amt14 = amt14;
    this.amt15 = amt15;
    this.amt16 = amt16;
    this.amt2 = amt2;
    this.amt3 = amt3;
    this.amt4 = amt4;
    this.amt5 = amt5;
    this.amt6 = amt6;
    this.amt7 = amt7;
    this.amt8 = amt8;
    this.amt9 = amt9;
    this.appCompatImageView = appCompatImageView;
    this.imgWalletHistory = imgWalletHistory;
    this.llTop = llTop;
    this.textView4 = textView4;
    this.textViewWorthCash = textViewWorthCash;
    this.tv1 = tv1;
    this.tvAmount = tvAmount;
    this.tvTitle = tvTitle;
    this.tvTitle10 = tvTitle10;
    this.tvTitle2 = tvTitle2;
    this.tvTitle3 = tvTitle3;
    this.tvTitle4 = tvTitle4;
    this.tvTitle5 = tvTitle5;
    this.tvTitle6 = tvTitle6;
    this.tvTitle7 = tvTitle7;
    this.tvTitle8 = tvTitle8;
    this.tvTitle9 = tvTitle9;
    this.tvYourBalLbl = tvYourBalLbl;
    this.view1 = view1;
    this.view10 = view10;
    this.view11 = view11;
    this.view12 = view12;
    this.view13 = view13;
    this.view14 = view14;
    this.view15 = view15;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
    this.view5 = view5;
    this.view6 = view6;
    this.view7 = view7;
    this.view8 = view8;
    this.view9 = view9;
  }

  /**
   * This is abstract, so each concrete binding decides how a new context is stored and applied to
   * the layout; getContext only reads mContext.
   */
  public abstract void setContext(@Nullable Context context);

  @Nullable
  public Context getContext() {
    return mContext;
  }

  /**
   * The activity variable, like the context, is set through an abstract method, and
   * getWalletActivity returns the stored reference.
   */
  public abstract void setWalletActivity(@Nullable WalletActivity walletActivity);

  @Nullable
  public WalletActivity getWalletActivity() {
    return mWalletActivity;
  }

  /**
   * The model variable follows the same pattern; getWalletModel returns whatever mWalletModel
   * currently holds.
   */
  public abstract void setWalletModel(@Nullable WalletModel walletModel);

  @Nullable
  public WalletModel getWalletModel() {
    return mWalletModel;
  }

  /**
   * This is the usual entry point; it forwards to the four-argument overload with the default
   * component.
   */
  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The root and attachToRoot values pass unchanged to inflateInternal, which inflates the wallet
   * layout and returns its binding.
   */
  @NonNull
  @Deprecated
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWalletBinding>inflateInternal(inflater, R.layout.activity_wallet, root, attachToRoot, component);
  }

  /**
   * With no parent the layout is inflated unattached, and the default component is used.
   */
  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false attach flag mean the returned binding's root has no parent until the
    // caller adds it.
    return ViewDataBinding.<ActivityWalletBinding>inflateInternal(inflater, R.layout.activity_wallet, null, false, component);
  }

  /**
   * This wraps a view that was already inflated from the wallet layout, using the default
   * component.
   */
  public static ActivityWalletBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWalletBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the inherited static bind returns the general ViewDataBinding
    // type.
    return (ActivityWalletBinding)bind(component, view, R.layout.activity_wallet);
  }
}
