/*
 * Gives typed access to the activity_save_sale_voucher_draft views: the create-invoice button, the
 * llRecyclerView LinearLayout, the draft-voucher RecyclerView and the no-data text view. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent() on to the
 * deprecated overloads. Those call ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_save_sale_voucher_draft. The four final fields come only from the views that
 * ActivitySaveSaleVoucherDraftBindingImpl maps and hands to the protected constructor.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.R;

/**
 * Binding for the activity_save_sale_voucher_draft layout. The concrete
 * ActivitySaveSaleVoucherDraftBindingImpl maps the views and sets every final field once in its
 * constructor.
 */
public abstract class ActivitySaveSaleVoucherDraftBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCreateInvoice;

  @NonNull
  public final LinearLayout llRecyclerView;

  @NonNull
  public final RecyclerView recyclerViewDraftVouchers;

  @NonNull
  public final TextView tvNoDataFound;

  /**
   * Parameters arrive in field-name order, not layout order, and the Impl casts each array slot to
   * match.
   */
  protected ActivitySaveSaleVoucherDraftBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnCreateInvoice, LinearLayout llRecyclerView,
      RecyclerView recyclerViewDraftVouchers, TextView tvNoDataFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCreateInvoice = btnCreateInvoice;
    this.llRecyclerView = llRecyclerView;
    this.recyclerViewDraftVouchers = recyclerViewDraftVouchers;
    this.tvNoDataFound = tvNoDataFound;
  }

  @NonNull
  public static ActivitySaveSaleVoucherDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySaveSaleVoucherDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A root gives the layout params, and the view joins root only when attachToRoot is true.
    return ViewDataBinding.<ActivitySaveSaleVoucherDraftBinding>inflateInternal(inflater, R.layout.activity_save_sale_voucher_draft, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySaveSaleVoucherDraftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySaveSaleVoucherDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller places getRoot() itself.
    return ViewDataBinding.<ActivitySaveSaleVoucherDraftBinding>inflateInternal(inflater, R.layout.activity_save_sale_voucher_draft, null, false, component);
  }

  public static ActivitySaveSaleVoucherDraftBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySaveSaleVoucherDraftBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the library choose the binding class for view, so the cast holds only for
    // the root of this layout.
    return (ActivitySaveSaleVoucherDraftBinding)bind(component, view, R.layout.activity_save_sale_voucher_draft);
  }
}
