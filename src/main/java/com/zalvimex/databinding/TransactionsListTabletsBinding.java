/*
 * Holds typed references to the views of the transactions_list_tablets layout: text views, an
 * image button, linear and relative layouts and a ListView, under a RelativeLayout root that is
 * also exposed as rlMainTransactionsList. inflate loads the layout and hands it to bind, and bind
 * can also wrap a view inflated elsewhere. bind looks up eight child ids in a fixed order and
 * calls the private constructor only when all are present. Otherwise it throws with the first
 * missing id.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class TransactionsListTabletsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView accName;

  @NonNull
  public final TextView arrow;

  @NonNull
  public final ImageButton dummyButton;

  @NonNull
  public final LinearLayout llAccName;

  @NonNull
  public final TextView noTransactionsText;

  /**
   * Refers to the root itself rather than a child; rlTop is a separate child looked up by id.
   */
  @NonNull
  public final RelativeLayout rlMainTransactionsList;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final LinearLayout transactionHeading;

  @NonNull
  public final ListView transactionsList;

  private TransactionsListTabletsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView accName, @NonNull TextView arrow, @NonNull ImageButton dummyButton,
      @NonNull LinearLayout llAccName, @NonNull TextView noTransactionsText,
      @NonNull RelativeLayout rlMainTransactionsList, @NonNull RelativeLayout rlTop,
      @NonNull LinearLayout transactionHeading, @NonNull ListView transactionsList) {
    this.rootView = rootView;
    this.accName = accName;
    this.arrow = arrow;
    this.dummyButton = dummyButton;
    this.llAccName = llAccName;
    this.noTransactionsText = noTransactionsText;
    this.rlMainTransactionsList = rlMainTransactionsList;
    this.rlTop = rlTop;
    this.transactionHeading = transactionHeading;
    this.transactionsList = transactionsList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionsListTabletsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionsListTabletsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so root is always the inflated layout and not parent;
    // parent only supplies layout params. The manual addView needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.transactions_list_tablets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionsListTabletsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // id is reassigned before each lookup, so after a break it names the view that failed. For
    // example, with acc_name present but arrow absent, the message reports arrow.
    missingId: {
      id = R.id.acc_name;
      TextView accName = ViewBindings.findChildViewById(rootView, id);
      if (accName == null) {
        break missingId;
      }

      id = R.id.arrow;
      TextView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.dummy_button;
      ImageButton dummyButton = ViewBindings.findChildViewById(rootView, id);
      if (dummyButton == null) {
        break missingId;
      }

      id = R.id.ll_acc_name;
      LinearLayout llAccName = ViewBindings.findChildViewById(rootView, id);
      if (llAccName == null) {
        break missingId;
      }

      id = R.id.no_transactions_text;
      TextView noTransactionsText = ViewBindings.findChildViewById(rootView, id);
      if (noTransactionsText == null) {
        break missingId;
      }

      // Taken by cast because child lookups do not match the root's own id. The cast throws
      // ClassCastException if the root is another kind of view.
      RelativeLayout rlMainTransactionsList = (RelativeLayout) rootView;

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.transactionHeading;
      LinearLayout transactionHeading = ViewBindings.findChildViewById(rootView, id);
      if (transactionHeading == null) {
        break missingId;
      }

      id = R.id.transactionsList;
      ListView transactionsList = ViewBindings.findChildViewById(rootView, id);
      if (transactionsList == null) {
        break missingId;
      }

      return new TransactionsListTabletsBinding((RelativeLayout) rootView, accName, arrow,
          dummyButton, llAccName, noTransactionsText, rlMainTransactionsList, rlTop,
          transactionHeading, transactionsList);
    }
    // Reached only through a break. The thrown NullPointerException carries the full resource
    // name, not the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
