/*
 * Gives typed access to the thirteen child views of the outstanding_bills_copy layout, whose root
 * is a RelativeLayout. inflate inflates the layout and passes the root to bind. bind resolves each
 * child in turn, casts the root and builds the instance through the private constructor. A missing
 * child aborts binding with a NullPointerException naming it, so no field of a built instance is
 * null.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class OutstandingBillsCopyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btLoadMore;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final EditText etAdvance;

  @NonNull
  public final EditText etAgainst;

  @NonNull
  public final LinearLayout llOutBill;

  @NonNull
  public final LinearLayout rlAdvance;

  @NonNull
  public final LinearLayout rlAgainst;

  @NonNull
  public final TableLayout tableMain;

  @NonNull
  public final TextView tvAgainstOpening;

  @NonNull
  public final TextView tvOpAmt;

  @NonNull
  public final TextView tvOpExchangeRate;

  @NonNull
  public final TextView tvOpOutstandingBal;

  @NonNull
  public final TextView tvTotalBillValue;

  /**
   * Private, so every instance comes from bind after all thirteen lookups have succeeded.
   */
  private OutstandingBillsCopyBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btLoadMore, @NonNull CardView cardView, @NonNull EditText etAdvance,
      @NonNull EditText etAgainst, @NonNull LinearLayout llOutBill, @NonNull LinearLayout rlAdvance,
      @NonNull LinearLayout rlAgainst, @NonNull TableLayout tableMain,
      @NonNull TextView tvAgainstOpening, @NonNull TextView tvOpAmt,
      @NonNull TextView tvOpExchangeRate, @NonNull TextView tvOpOutstandingBal,
      @NonNull TextView tvTotalBillValue) {
    this.rootView = rootView;
    this.btLoadMore = btLoadMore;
    this.cardView = cardView;
    this.etAdvance = etAdvance;
    this.etAgainst = etAgainst;
    this.llOutBill = llOutBill;
    this.rlAdvance = rlAdvance;
    this.rlAgainst = rlAgainst;
    this.tableMain = tableMain;
    this.tvAgainstOpening = tvAgainstOpening;
    this.tvOpAmt = tvOpAmt;
    this.tvOpExchangeRate = tvOpExchangeRate;
    this.tvOpOutstandingBal = tvOpOutstandingBal;
    this.tvTotalBillValue = tvTotalBillValue;
  }

  /**
   * Returns the RelativeLayout type, so callers can use layout-specific methods without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached root with no parent; the caller must place getRoot in a hierarchy itself.
   */
  @NonNull
  public static OutstandingBillsCopyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OutstandingBillsCopyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to generate matching layout params; the view is added below, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.outstanding_bills_copy, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OutstandingBillsCopyBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A break leaves this block before the return is reached, and id still holds the ID of the
    // lookup that returned null.
    missingId: {
      // Lookups follow field-name order, so when several children are missing only the earliest is
      // reported. For example, with both table_main and tvOpAmt absent, the message names
      // table_main.
      id = R.id.bt_load_more;
      Button btLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (btLoadMore == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.etAdvance;
      EditText etAdvance = ViewBindings.findChildViewById(rootView, id);
      if (etAdvance == null) {
        break missingId;
      }

      id = R.id.etAgainst;
      EditText etAgainst = ViewBindings.findChildViewById(rootView, id);
      if (etAgainst == null) {
        break missingId;
      }

      id = R.id.llOutBill;
      LinearLayout llOutBill = ViewBindings.findChildViewById(rootView, id);
      if (llOutBill == null) {
        break missingId;
      }

      id = R.id.rlAdvance;
      LinearLayout rlAdvance = ViewBindings.findChildViewById(rootView, id);
      if (rlAdvance == null) {
        break missingId;
      }

      id = R.id.rlAgainst;
      LinearLayout rlAgainst = ViewBindings.findChildViewById(rootView, id);
      if (rlAgainst == null) {
        break missingId;
      }

      id = R.id.table_main;
      // As with every lookup here, the result is cast to the declared type, so a view of another
      // class under this ID throws ClassCastException instead of breaking out.
      TableLayout tableMain = ViewBindings.findChildViewById(rootView, id);
      if (tableMain == null) {
        break missingId;
      }

      id = R.id.tvAgainstOpening;
      TextView tvAgainstOpening = ViewBindings.findChildViewById(rootView, id);
      if (tvAgainstOpening == null) {
        break missingId;
      }

      id = R.id.tvOpAmt;
      TextView tvOpAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvOpAmt == null) {
        break missingId;
      }

      id = R.id.tvOpExchangeRate;
      TextView tvOpExchangeRate = ViewBindings.findChildViewById(rootView, id);
      if (tvOpExchangeRate == null) {
        break missingId;
      }

      id = R.id.tvOpOutstandingBal;
      TextView tvOpOutstandingBal = ViewBindings.findChildViewById(rootView, id);
      if (tvOpOutstandingBal == null) {
        break missingId;
      }

      id = R.id.tvTotalBillValue;
      TextView tvTotalBillValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalBillValue == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new OutstandingBillsCopyBinding((RelativeLayout) rootView, btLoadMore, cardView,
          etAdvance, etAgainst, llOutBill, rlAdvance, rlAgainst, tableMain, tvAgainstOpening,
          tvOpAmt, tvOpExchangeRate, tvOpOutstandingBal, tvTotalBillValue);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the error
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
