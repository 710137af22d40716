/*
 * Gives typed access to the payment-status views through plain view binding: the start-date and
 * end-date rows with their texts, a result count, the voucher list, an empty-state layout and a
 * loading overlay. inflate creates the layout detached and attaches it only on request, then hands
 * the root to bind. bind checks the eight IDs in a fixed order and stops at the first one it
 * cannot find, so only one absent view is ever reported. On success it casts the root to
 * LinearLayout and fills every field.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

/**
 * Typed access to the activity_payment_status views. The root must be a LinearLayout.
 */
public final class ActivityPaymentStatusBinding implements ViewBinding {
  /**
   * The root is kept private and is exposed through getRoot with its concrete LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutEmptyState;

  @NonNull
  public final LinearLayout layoutEndDate;

  /**
   * This is a FrameLayout, unlike the other layouts here, and bind looks it up with that type.
   */
  @NonNull
  public final FrameLayout layoutLoading;

  @NonNull
  public final LinearLayout layoutStartDate;

  @NonNull
  public final RecyclerView recyclerVouchers;

  @NonNull
  public final TextView tvEndDate;

  @NonNull
  public final TextView tvResultCount;

  @NonNull
  public final TextView tvStartDate;

  /**
   * The constructor is private, so instances come only from bind, which passes views it has
   * already checked for null.
   */
  private ActivityPaymentStatusBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutEmptyState, @NonNull LinearLayout layoutEndDate,
      @NonNull FrameLayout layoutLoading, @NonNull LinearLayout layoutStartDate,
      @NonNull RecyclerView recyclerVouchers, @NonNull TextView tvEndDate,
      @NonNull TextView tvResultCount, @NonNull TextView tvStartDate) {
    this.rootView = rootView;
    this.layoutEmptyState = layoutEmptyState;
    this.layoutEndDate = layoutEndDate;
    this.layoutLoading = layoutLoading;
    this.layoutStartDate = layoutStartDate;
    this.recyclerVouchers = recyclerVouchers;
    this.tvEndDate = tvEndDate;
    this.tvResultCount = tvResultCount;
    this.tvStartDate = tvStartDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attach, so the view is added manually below. When attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.activity_payment_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentStatusBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookups run in this order. For example, if both tvStartDate and tvEndDate are absent, id
    // still holds tvStartDate when the block exits, so that is the view named in the exception.
    missingId: {
      id = R.id.layoutStartDate;
      LinearLayout layoutStartDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutStartDate == null) {
        break missingId;
      }

      id = R.id.tvStartDate;
      TextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      id = R.id.layoutEndDate;
      LinearLayout layoutEndDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutEndDate == null) {
        break missingId;
      }

      id = R.id.tvEndDate;
      TextView tvEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = R.id.tvResultCount;
      TextView tvResultCount = ViewBindings.findChildViewById(rootView, id);
      if (tvResultCount == null) {
        break missingId;
      }

      id = R.id.recyclerVouchers;
      RecyclerView recyclerVouchers = ViewBindings.findChildViewById(rootView, id);
      if (recyclerVouchers == null) {
        break missingId;
      }

      id = R.id.layoutEmptyState;
      LinearLayout layoutEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyState == null) {
        break missingId;
      }

      id = R.id.layoutLoading;
      // This is the last lookup; all eight must succeed to reach the return.
      FrameLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, not lookup order. The cast
      // requires the layout's root to be a LinearLayout.
      return new ActivityPaymentStatusBinding((LinearLayout) rootView, layoutEmptyState, layoutEndDate, layoutLoading, layoutStartDate, recyclerVouchers, tvEndDate, tvResultCount, tvStartDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException whose message ends with the resource name of the first view
    // that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
