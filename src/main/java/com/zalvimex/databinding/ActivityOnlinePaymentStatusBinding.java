/*
 * Declares the data binding for activity_online_payment_status: six view fields that a subclass
 * constructor fills, plus a view model and an activity. The static inflate and bind methods
 * delegate to ViewDataBinding, which builds the concrete subclass registered for this layout. The
 * overloads without a component use the default binding component, and the overloads that take one
 * are deprecated.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.R;
import com.zalvimex.upipayments.onlinepaymentstatus.OnlinePaymentStatusActivity;
import com.zalvimex.upipayments.onlinepaymentstatus.OnlinePaymentStatusViewModel;

public abstract class ActivityOnlinePaymentStatusBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCreateReceipt;

  /**
   * Binding of the included empty-list layout, built by the subclass from the included view.
   */
  @NonNull
  public final EmptyListViewBinding emptyView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlLoader;

  @NonNull
  public final AppCompatTextView tvFilterPayment;

  /**
   * The subclass setters write these two fields, so the getters return null until the matching
   * setter has run.
   */
  @Bindable
  protected OnlinePaymentStatusViewModel mViewModel;

  @Bindable
  protected OnlinePaymentStatusActivity mActivity;

  protected ActivityOnlinePaymentStatusBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnCreateReceipt, EmptyListViewBinding emptyView,
      ProgressBar progressBar, RecyclerView recyclerView, RelativeLayout rlLoader,
      AppCompatTextView tvFilterPayment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCreateReceipt = btnCreateReceipt;
    this.emptyView = emptyView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.rlLoader = rlLoader;
    this.tvFilterPayment = tvFilterPayment;
  }

  /**
   * Implemented by the concrete subclass generated for this layout.
   */
  public abstract void setViewModel(@Nullable OnlinePaymentStatusViewModel viewModel);

  @Nullable
  public OnlinePaymentStatusViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setActivity(@Nullable OnlinePaymentStatusActivity activity);

  @Nullable
  public OnlinePaymentStatusActivity getActivity() {
    return mActivity;
  }

  /**
   * root may be null only when attachToRoot is false; when it is true, the inflated layout is
   * added to root.
   */
  @NonNull
  public static ActivityOnlinePaymentStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOnlinePaymentStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and creates the subclass registered for this layout id;
    // the result is the binding, not root.
    return ViewDataBinding.<ActivityOnlinePaymentStatusBinding>inflateInternal(inflater, R.layout.activity_online_payment_status, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOnlinePaymentStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOnlinePaymentStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityOnlinePaymentStatusBinding>inflateInternal(inflater, R.layout.activity_online_payment_status, null, false, component);
  }

  @NonNull
  public static ActivityOnlinePaymentStatusBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOnlinePaymentStatusBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated activity_online_payment_status layout, because the
    // base bind picks the binding class by that layout id and the cast relies on it.
    return (ActivityOnlinePaymentStatusBinding)bind(component, view, R.layout.activity_online_payment_status);
  }
}
