/*
 * Gives typed access to the nineteen child views of the outstanding_bill_list_item_copy layout,
 * whose root is a CardView. Either inflate overload inflates the layout and passes the root to
 * bind. bind looks up each child, casts the root to CardView and passes everything to the private
 * constructor. Every child is required: if any lookup returns null, binding stops with a
 * NullPointerException naming that ID. The instance only holds view references; each field is
 * assigned once in the constructor and is final.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class OutstandingBillListItemCopyBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView actualVchNo;

  @NonNull
  public final CheckBox checkVchNo;

  @NonNull
  public final TextView drCrAccount;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final EditText etPointRevert;

  @NonNull
  public final LinearLayout linearExchangeRate;

  @NonNull
  public final LinearLayout linearLoyaltyView;

  @NonNull
  public final LinearLayout llVchDate;

  @NonNull
  public final TextView pendingAmount;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvExchangeRate;

  @NonNull
  public final TextView tvLocalCurrencySymbol;

  @NonNull
  public final TextView tvOutstandingAmt;

  @NonNull
  public final TextView tvRefNo;

  @NonNull
  public final TextView tvTotalAmt;

  @NonNull
  public final TextView vchAmount;

  @NonNull
  public final TextView vchDate;

  @NonNull
  public final TextView vchDueDate;

  @NonNull
  public final TextView vchNo;

  /**
   * Private, so bind is the only route in, and none of the nineteen arguments can be null when it
   * is called.
   */
  private OutstandingBillListItemCopyBinding(@NonNull CardView rootView,
      @NonNull TextView actualVchNo, @NonNull CheckBox checkVchNo, @NonNull TextView drCrAccount,
      @NonNull EditText etAmount, @NonNull EditText etPointRevert,
      @NonNull LinearLayout linearExchangeRate, @NonNull LinearLayout linearLoyaltyView,
      @NonNull LinearLayout llVchDate, @NonNull TextView pendingAmount, @NonNull TextView tvDate,
      @NonNull TextView tvExchangeRate, @NonNull TextView tvLocalCurrencySymbol,
      @NonNull TextView tvOutstandingAmt, @NonNull TextView tvRefNo, @NonNull TextView tvTotalAmt,
      @NonNull TextView vchAmount, @NonNull TextView vchDate, @NonNull TextView vchDueDate,
      @NonNull TextView vchNo) {
    this.rootView = rootView;
    this.actualVchNo = actualVchNo;
    this.checkVchNo = checkVchNo;
    this.drCrAccount = drCrAccount;
    this.etAmount = etAmount;
    this.etPointRevert = etPointRevert;
    this.linearExchangeRate = linearExchangeRate;
    this.linearLoyaltyView = linearLoyaltyView;
    this.llVchDate = llVchDate;
    this.pendingAmount = pendingAmount;
    this.tvDate = tvDate;
    this.tvExchangeRate = tvExchangeRate;
    this.tvLocalCurrencySymbol = tvLocalCurrencySymbol;
    this.tvOutstandingAmt = tvOutstandingAmt;
    this.tvRefNo = tvRefNo;
    this.tvTotalAmt = tvTotalAmt;
    this.vchAmount = vchAmount;
    this.vchDate = vchDate;
    this.vchDueDate = vchDueDate;
    this.vchNo = vchNo;
  }

  /**
   * Returns the CardView type instead of a plain View, so callers can use card-specific methods
   * without casting.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the returned root is detached and has no
   * parent-derived layout params.
   */
  @NonNull
  public static OutstandingBillListItemCopyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OutstandingBillListItemCopyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent without adding the view.
    View root = inflater.inflate(R.layout.outstanding_bill_list_item_copy, parent, false);
    if (attachToParent) {
      // Attaches only on request, and then parent must be non-null because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OutstandingBillListItemCopyBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Any break jumps past the return to the throw at the end. id is reassigned before each
    // lookup, so it always names the lookup that failed.
    missingId: {
      // Lookups run in the order of the field names, and only the first gap is reported. For
      // example, if both tv_date and vch_no are missing, the message names tv_date and vch_no is
      // never checked.
      id = R.id.actual_vch_no;
      TextView actualVchNo = ViewBindings.findChildViewById(rootView, id);
      if (actualVchNo == null) {
        break missingId;
      }

      id = R.id.check_vch_no;
      CheckBox checkVchNo = ViewBindings.findChildViewById(rootView, id);
      if (checkVchNo == null) {
        break missingId;
      }

      id = R.id.dr_cr_account;
      TextView drCrAccount = ViewBindings.findChildViewById(rootView, id);
      if (drCrAccount == null) {
        break missingId;
      }

      // findChildViewById returns a generic type inferred from this assignment. If the view found
      // under the ID is not an EditText, the implicit cast throws ClassCastException here rather
      // than returning null.
      id = R.id.etAmount;
      EditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.etPointRevert;
      EditText etPointRevert = ViewBindings.findChildViewById(rootView, id);
      if (etPointRevert == null) {
        break missingId;
      }

      id = R.id.linear_exchange_rate;
      LinearLayout linearExchangeRate = ViewBindings.findChildViewById(rootView, id);
      if (linearExchangeRate == null) {
        break missingId;
      }

      id = R.id.linear_loyalty_view;
      LinearLayout linearLoyaltyView = ViewBindings.findChildViewById(rootView, id);
      if (linearLoyaltyView == null) {
        break missingId;
      }

      id = R.id.ll_vch_date;
      LinearLayout llVchDate = ViewBindings.findChildViewById(rootView, id);
      if (llVchDate == null) {
        break missingId;
      }

      id = R.id.pending_amount;
      TextView pendingAmount = ViewBindings.findChildViewById(rootView, id);
      if (pendingAmount == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvExchangeRate;
      TextView tvExchangeRate = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeRate == null) {
        break missingId;
      }

      id = R.id.tvLocalCurrencySymbol;
      TextView tvLocalCurrencySymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalCurrencySymbol == null) {
        break missingId;
      }

      id = R.id.tv_outstanding_amt;
      TextView tvOutstandingAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvOutstandingAmt == null) {
        break missingId;
      }

      id = R.id.tv_ref_no;
      TextView tvRefNo = ViewBindings.findChildViewById(rootView, id);
      if (tvRefNo == null) {
        break missingId;
      }

      id = R.id.tv_total_amt;
      TextView tvTotalAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmt == null) {
        break missingId;
      }

      id = R.id.vch_amount;
      TextView vchAmount = ViewBindings.findChildViewById(rootView, id);
      if (vchAmount == null) {
        break missingId;
      }

      id = R.id.vch_date;
      TextView vchDate = ViewBindings.findChildViewById(rootView, id);
      if (vchDate == null) {
        break missingId;
      }

      id = R.id.vch_due_date;
      TextView vchDueDate = ViewBindings.findChildViewById(rootView, id);
      if (vchDueDate == null) {
        break missingId;
      }

      id = R.id.vch_no;
      TextView vchNo = ViewBindings.findChildViewById(rootView, id);
      if (vchNo == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed; the cast throws ClassCastException if
      // rootView is not a CardView.
      return new OutstandingBillListItemCopyBinding((CardView) rootView, actualVchNo, checkVchNo,
          drCrAccount, etAmount, etPointRevert, linearExchangeRate, linearLoyaltyView, llVchDate,
          pendingAmount, tvDate, tvExchangeRate, tvLocalCurrencySymbol, tvOutstandingAmt, tvRefNo,
          tvTotalAmt, vchAmount, vchDate, vchDueDate, vchNo);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the error
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
