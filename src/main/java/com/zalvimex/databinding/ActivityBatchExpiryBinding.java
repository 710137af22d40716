/*
 * Binds the batch expiry layout, a RelativeLayout root holding a card, a floating add button, a
 * list and two text views, without data binding. inflate builds the layout and hands the root to
 * bind. bind finds each required view by id and fails on the first one that is absent. The
 * resulting object only holds references; getRoot returns the top view for the caller to display.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityBatchExpiryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardOutstanding;

  @NonNull
  public final FloatingActionButton fabAddBatch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvTotalQty;

  private ActivityBatchExpiryBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardOutstanding, @NonNull FloatingActionButton fabAddBatch,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvBalance,
      @NonNull TextView tvTotalQty) {
    this.rootView = rootView;
    this.cardOutstanding = cardOutstanding;
    this.fabAddBatch = fabAddBatch;
    this.recyclerView = recyclerView;
    this.tvBalance = tvBalance;
    this.tvTotalQty = tvTotalQty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBatchExpiryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with parent so layout params come from it, but never lets the inflater attach. The
   * view is added by hand only when attachToParent is true, so parent must then be non-null.
   */
  @NonNull
  public static ActivityBatchExpiryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_batch_expiry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBatchExpiryBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any lookup jump straight to the error path, with id still holding the
    // id that failed.
    missingId: {
      id = R.id.card_outstanding;
      CardView cardOutstanding = ViewBindings.findChildViewById(rootView, id);
      if (cardOutstanding == null) {
        break missingId;
      }

      id = R.id.fab_add_batch;
      FloatingActionButton fabAddBatch = ViewBindings.findChildViewById(rootView, id);
      if (fabAddBatch == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvTotalQty;
      TextView tvTotalQty = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalQty == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a RelativeLayout.
      return new ActivityBatchExpiryBinding((RelativeLayout) rootView, cardOutstanding,
          fabAddBatch, recyclerView, tvBalance, tvTotalQty);
    }
    // Example: if fab_add_batch is absent, the first lookup succeeds and the second breaks out.
    // getResourceName turns that id into its package:id/fab_add_batch form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
