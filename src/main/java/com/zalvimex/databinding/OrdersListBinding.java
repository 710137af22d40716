/*
 * Gives typed access to the nine child views of the orders_list layout, whose root is a
 * RelativeLayout. Either inflate overload inflates the layout and passes the root to bind. bind
 * resolves every child, casts the root and builds the instance through the private constructor.
 * bind can also be called on a view inflated elsewhere. If any child is absent, bind throws a
 * NullPointerException naming it, so a built instance never holds a null view.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class OrdersListBinding implements ViewBinding {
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
  public final EditText inputSearch;

  @NonNull
  public final ConstraintLayout rlBottomView;

  @NonNull
  public final ListView transactionsList;

  @NonNull
  public final TextView tvNoOrderNote;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already passed
   * its null check there.
   */
  private OrdersListBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView btnAddInvoice, @NonNull AppCompatTextView btnAddPurchase,
      @NonNull CardView cardView2, @NonNull FloatingActionButton fabButton,
      @NonNull FloatingActionButton fabButtonMenu, @NonNull EditText inputSearch,
      @NonNull ConstraintLayout rlBottomView, @NonNull ListView transactionsList,
      @NonNull TextView tvNoOrderNote) {
    this.rootView = rootView;
    this.btnAddInvoice = btnAddInvoice;
    this.btnAddPurchase = btnAddPurchase;
    this.cardView2 = cardView2;
    this.fabButton = fabButton;
    this.fabButtonMenu = fabButtonMenu;
    this.inputSearch = inputSearch;
    this.rlBottomView = rlBottomView;
    this.transactionsList = transactionsList;
    this.tvNoOrderNote = tvNoOrderNote;
  }

  /**
   * Returns the RelativeLayout type instead of a plain View, so callers can use layout-specific
   * methods without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached root: there is no parent and nothing is attached, so the caller must add
   * getRoot to a view hierarchy itself.
   */
  @NonNull
  public static OrdersListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrdersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent without adding the view; attaching is then done below only on request.
    View root = inflater.inflate(R.layout.orders_list, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrdersListBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A break from this labeled block skips the return and lands at the throw below. id is
    // reassigned just before each lookup, so at that point it still holds the ID whose lookup
    // returned null.
    missingId: {
      // Lookups run in field-name order, which matters only when several children are absent. For
      // example, if both cardView2 and tv_no_order_note are missing, the message names cardView2.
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

      id = R.id.inputSearch;
      EditText inputSearch = ViewBindings.findChildViewById(rootView, id);
      if (inputSearch == null) {
        break missingId;
      }

      id = R.id.rlBottomView;
      ConstraintLayout rlBottomView = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomView == null) {
        break missingId;
      }

      id = R.id.transactionsList;
      ListView transactionsList = ViewBindings.findChildViewById(rootView, id);
      if (transactionsList == null) {
        break missingId;
      }

      id = R.id.tv_no_order_note;
      TextView tvNoOrderNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNoOrderNote == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new OrdersListBinding((RelativeLayout) rootView, btnAddInvoice, btnAddPurchase,
          cardView2, fabButton, fabButtonMenu, inputSearch, rlBottomView, transactionsList,
          tvNoOrderNote);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the error
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
