/*
 * Holds typed references to nine views of the transactions_list layout under its RelativeLayout
 * root, which is also exposed as rlMainTransactionsList. Both inflate methods end in bind, so a
 * binding exists only when every required view was found. Otherwise bind throws, naming the first
 * absent id in its lookup order. The fields are final and set once by the private constructor, so
 * a binding stays tied to the views it was built from.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class TransactionsListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView btnAddInvoice;

  @NonNull
  public final AppCompatTextView btnAddPurchase;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final FloatingActionButton fabButton;

  @NonNull
  public final FloatingActionButton fabButtonMenu;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout rlBottomView;

  /**
   * This is the same object as rootView; bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final RelativeLayout rlMainTransactionsList;

  @NonNull
  public final ListView transactionsList;

  /**
   * Private so that instances come only from bind, after every lookup has returned non-null.
   */
  private TransactionsListBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView btnAddInvoice, @NonNull AppCompatTextView btnAddPurchase,
      @NonNull CardView cardView2, @NonNull FloatingActionButton fabButton,
      @NonNull FloatingActionButton fabButtonMenu, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout rlBottomView, @NonNull RelativeLayout rlMainTransactionsList,
      @NonNull ListView transactionsList) {
    this.rootView = rootView;
    this.btnAddInvoice = btnAddInvoice;
    this.btnAddPurchase = btnAddPurchase;
    this.cardView2 = cardView2;
    this.fabButton = fabButton;
    this.fabButtonMenu = fabButtonMenu;
    this.progressBar = progressBar;
    this.rlBottomView = rlBottomView;
    this.rlMainTransactionsList = rlMainTransactionsList;
    this.transactionsList = transactionsList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, which keeps the returned view the inflated root; with
    // true it would return parent instead. parent still supplies layout params, and it must be
    // non-null when attachToParent is true because addView is called on it.
    View root = inflater.inflate(R.layout.transactions_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionsListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups run in this order, so with both fab_button and progress_bar absent the message names
    // fab_button. Each result is checked against its declared type at assignment, so a view of
    // another class under a matching id throws ClassCastException instead.
    missingId: {
      id = R.id.btnAddInvoice;
      AppCompatTextView btnAddInvoice = ViewBindings.findChildViewById(rootView, id);
      if (btnAddInvoice == null) {
        break missingId;
      }

      id = R.id.btnAddPurchase;
      AppCompatTextView btnAddPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPurchase == null) {
        break missingId;
      }

      id = R.id.cardView2;
      CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.fab_button;
      FloatingActionButton fabButton = ViewBindings.findChildViewById(rootView, id);
      if (fabButton == null) {
        break missingId;
      }

      id = R.id.fab_button_menu;
      FloatingActionButton fabButtonMenu = ViewBindings.findChildViewById(rootView, id);
      if (fabButtonMenu == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlBottomView;
      ConstraintLayout rlBottomView = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomView == null) {
        break missingId;
      }

      // Child lookups search the root's children, so the root's own view is taken by cast. If the
      // root is not a RelativeLayout this throws ClassCastException, but only after the seven
      // lookups above succeed.
      RelativeLayout rlMainTransactionsList = (RelativeLayout) rootView;

      id = R.id.transactionsList;
      ListView transactionsList = ViewBindings.findChildViewById(rootView, id);
      if (transactionsList == null) {
        break missingId;
      }

      return new TransactionsListBinding((RelativeLayout) rootView, btnAddInvoice, btnAddPurchase,
          cardView2, fabButton, fabButtonMenu, progressBar, rlBottomView, rlMainTransactionsList,
          transactionsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
