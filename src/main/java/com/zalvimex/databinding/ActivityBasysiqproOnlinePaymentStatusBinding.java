/*
 * Declares the abstract data-binding class for the payment status screen. It holds six views from
 * the layout and a bindable reference to the activity that receives clicks. Callers get an
 * instance from inflate, which builds this screen's layout, or from bind, which wraps a view that
 * already holds it. Every overload ends in a ViewDataBinding call and uses the default binding
 * component unless one is passed. The subclass supplies setActivity and attaches the click
 * listeners.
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
import com.zalvimex.upipayments.onlinepaymentstatus.BasysIQProOnlinePaymentStatusActivity;

public abstract class ActivityBasysiqproOnlinePaymentStatusBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCreateReceipt;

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
   * getActivity reads this field, and the subclass's setActivity assigns it. It may be null;
   * clicks then do nothing.
   */
  @Bindable
  protected BasysIQProOnlinePaymentStatusActivity mActivity;

  /**
   * Stores views that the subclass has already located, and hands _localFieldCount to the base
   * class unchanged.
   */
  protected ActivityBasysiqproOnlinePaymentStatusBinding(Object _bindingComponent, View _root,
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

  public abstract void setActivity(@Nullable BasysIQProOnlinePaymentStatusActivity activity);

  @Nullable
  public BasysIQProOnlinePaymentStatusActivity getActivity() {
    return mActivity;
  }

  /**
   * Uses the default binding component and forwards to the four-argument overload. When
   * attachToRoot is true, the inflated layout is added to root.
   */
  @NonNull
  public static ActivityBasysiqproOnlinePaymentStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBasysiqproOnlinePaymentStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this screen's layout by resource id and returns the binding created
    // for it, typed to this class.
    return ViewDataBinding.<ActivityBasysiqproOnlinePaymentStatusBinding>inflateInternal(inflater, R.layout.activity_basysiqpro_online_payment_status, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBasysiqproOnlinePaymentStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBasysiqproOnlinePaymentStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller must add getRoot() to a view
    // hierarchy itself.
    return ViewDataBinding.<ActivityBasysiqproOnlinePaymentStatusBinding>inflateInternal(inflater, R.layout.activity_basysiqpro_online_payment_status, null, false, component);
  }

  /**
   * Wraps a view that already holds this layout, using the default component.
   */
  public static ActivityBasysiqproOnlinePaymentStatusBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBasysiqproOnlinePaymentStatusBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view was inflated from this layout, because the base bind looks
    // the binding up by this layout id.
    return (ActivityBasysiqproOnlinePaymentStatusBinding)bind(component, view, R.layout.activity_basysiqpro_online_payment_status);
  }
}
