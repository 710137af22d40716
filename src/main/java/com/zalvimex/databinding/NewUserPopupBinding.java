/*
 * Gives typed access to the four LinearLayout sections of the new_user_popup layout. inflate
 * builds the view tree and defers to bind, which requires all four ids to resolve beneath the root
 * before any instance exists, so every public field is non-null once construction succeeds.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class NewUserPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final LinearLayout llExpense;

  @NonNull
  public final LinearLayout llInventory;

  @NonNull
  public final LinearLayout llInvoice;

  /**
   * Private, so an instance exists only after bind has found every view it receives.
   */
  private NewUserPopupBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llAccount,
      @NonNull LinearLayout llExpense, @NonNull LinearLayout llInventory,
      @NonNull LinearLayout llInvoice) {
    this.rootView = rootView;
    this.llAccount = llAccount;
    this.llExpense = llExpense;
    this.llInventory = llInventory;
    this.llInvoice = llInvoice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewUserPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewUserPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_user_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewUserPopupBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // Lookups run in field order and stop at the first failure, leaving that id in id; with
    // ll_expense and ll_invoice both absent, the message names ll_expense.
    missingId: {
      id = R.id.ll_account;
      // findChildViewById searches the root's children, not the root itself, so an id placed on
      // the root LinearLayout would not be found here.
      LinearLayout llAccount = ViewBindings.findChildViewById(rootView, id);
      if (llAccount == null) {
        break missingId;
      }

      id = R.id.ll_expense;
      LinearLayout llExpense = ViewBindings.findChildViewById(rootView, id);
      if (llExpense == null) {
        break missingId;
      }

      id = R.id.ll_inventory;
      LinearLayout llInventory = ViewBindings.findChildViewById(rootView, id);
      if (llInventory == null) {
        break missingId;
      }

      id = R.id.ll_invoice;
      LinearLayout llInvoice = ViewBindings.findChildViewById(rootView, id);
      if (llInvoice == null) {
        break missingId;
      }

      return new NewUserPopupBinding((LinearLayout) rootView, llAccount, llExpense, llInventory,
          llInvoice);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
