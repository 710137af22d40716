/*
 * Gives typed access to the views of the deleted-vouchers layout: each view with an id is held in
 * a public final field, and static factories either inflate R.layout.activity_deleted_vouchers or
 * wrap a view already inflated from it. The class is abstract. The views are found by a concrete
 * subclass, which passes them to the constructor. Every factory ends in ViewDataBinding's
 * inflateInternal or bind, which returns the binding built for this layout id.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.R;

public abstract class ActivityDeletedVouchersBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cal1Icon;

  @NonNull
  public final ImageView cal2Icon;

  @NonNull
  public final CardView cardEndDate;

  @NonNull
  public final CardView cardStartDate;

  @NonNull
  public final TextView endDate;

  @NonNull
  public final LinearLayout llDates;

  @NonNull
  public final LinearLayout llRecyclerView;

  @NonNull
  public final RecyclerView recyclerViewDeletedVouchers;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final TextView tvErrorDates;

  @NonNull
  public final TextView tvNoDataFound;

  /**
   * The views arrive already found and cast, so this constructor only stores them;
   * _localFieldCount goes to ViewDataBinding for tracking observable fields, and the subclass
   * passes 0.
   */
  protected ActivityDeletedVouchersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cal1Icon, ImageView cal2Icon, CardView cardEndDate, CardView cardStartDate,
      TextView endDate, LinearLayout llDates, LinearLayout llRecyclerView,
      RecyclerView recyclerViewDeletedVouchers, TextView startDate, TextView tvErrorDates,
      TextView tvNoDataFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cal1Icon = cal1Icon;
    this.cal2Icon = cal2Icon;
    this.cardEndDate = cardEndDate;
    this.cardStartDate = cardStartDate;
    this.endDate = endDate;
    this.llDates = llDates;
    this.llRecyclerView = llRecyclerView;
    this.recyclerViewDeletedVouchers = recyclerViewDeletedVouchers;
    this.startDate = startDate;
    this.tvErrorDates = tvErrorDates;
    this.tvNoDataFound = tvNoDataFound;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the view is not added to it,
   * as with LayoutInflater.
   */
  @NonNull
  public static ActivityDeletedVouchersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default DataBindingComponent is set, which may be null when none has been
    // registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDeletedVouchersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Shared end point of the root-taking overloads; the layout id tells ViewDataBinding which
    // binding class to build.
    return ViewDataBinding.<ActivityDeletedVouchersBinding>inflateInternal(inflater, R.layout.activity_deleted_vouchers, root, attachToRoot, component);
  }

  /**
   * Same as the three-argument overload with a null parent and no attach.
   */
  @NonNull
  public static ActivityDeletedVouchersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDeletedVouchersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDeletedVouchersBinding>inflateInternal(inflater, R.layout.activity_deleted_vouchers, null, false, component);
  }

  /**
   * For a view already inflated from activity_deleted_vouchers; ViewDataBinding uses the layout id
   * to build the matching binding for it.
   */
  public static ActivityDeletedVouchersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDeletedVouchersBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the binding built for this layout id is of this class.
    return (ActivityDeletedVouchersBinding)bind(component, view, R.layout.activity_deleted_vouchers);
  }
}
