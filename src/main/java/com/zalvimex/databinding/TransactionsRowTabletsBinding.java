/*
 * Wraps one inflated transaction row and keeps typed references to its image buttons, text views,
 * color view and root LinearLayout, so callers read views from fields instead of searching by ID
 * each time. Either inflate overload builds the view tree from the transactions_row_tablets layout
 * and passes it to bind. bind resolves each child in a fixed order and calls the private
 * constructor only when every lookup succeeds. A missing child makes bind throw a
 * NullPointerException naming that resource, so no partly filled instance is ever returned. All
 * fields are final and set once, in the constructor.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class TransactionsRowTabletsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton imgAttachment;

  @NonNull
  public final ImageButton imgMore;

  @NonNull
  public final ImageButton imgPrint;

  @NonNull
  public final ImageButton imgShare;

  @NonNull
  public final ImageButton imgView;

  @NonNull
  public final TextView invDetails;

  @NonNull
  public final TextView invoiceStatus;

  /**
   * Not looked up by ID: bind assigns it the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout llTrans;

  @NonNull
  public final TextView tvVchNo;

  @NonNull
  public final TextView tvVchType;

  @NonNull
  public final TextView vchAmount;

  @NonNull
  public final TextView vchCredit;

  @NonNull
  public final TextView vchDate;

  @NonNull
  public final TextView vchDebit;

  @NonNull
  public final TextView vchNarration;

  @NonNull
  public final TextView vchNo;

  @NonNull
  public final TextView vchSupplierInvoiceNumber;

  @NonNull
  public final View viewColor;

  /**
   * Private, so instances come only from bind after all lookups have passed; it stores the
   * references and performs no checks of its own.
   */
  private TransactionsRowTabletsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton imgAttachment, @NonNull ImageButton imgMore,
      @NonNull ImageButton imgPrint, @NonNull ImageButton imgShare, @NonNull ImageButton imgView,
      @NonNull TextView invDetails, @NonNull TextView invoiceStatus, @NonNull LinearLayout llTrans,
      @NonNull TextView tvVchNo, @NonNull TextView tvVchType, @NonNull TextView vchAmount,
      @NonNull TextView vchCredit, @NonNull TextView vchDate, @NonNull TextView vchDebit,
      @NonNull TextView vchNarration, @NonNull TextView vchNo,
      @NonNull TextView vchSupplierInvoiceNumber, @NonNull View viewColor) {
    this.rootView = rootView;
    this.imgAttachment = imgAttachment;
    this.imgMore = imgMore;
    this.imgPrint = imgPrint;
    this.imgShare = imgShare;
    this.imgView = imgView;
    this.invDetails = invDetails;
    this.invoiceStatus = invoiceStatus;
    this.llTrans = llTrans;
    this.tvVchNo = tvVchNo;
    this.tvVchType = tvVchType;
    this.vchAmount = vchAmount;
    this.vchCredit = vchCredit;
    this.vchDate = vchDate;
    this.vchDebit = vchDebit;
    this.vchNarration = vchNarration;
    this.vchNo = vchNo;
    this.vchSupplierInvoiceNumber = vchSupplierInvoiceNumber;
    this.viewColor = viewColor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionsRowTabletsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout parameters from, so the root's
    // layout attributes take effect only once a caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionsRowTabletsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout parameters; attaching
    // is left to addView below, so attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.transactions_row_tablets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static TransactionsRowTabletsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported below.
    int id;
    missingId: {
      // Lookups stop at the first missing view: if both img_attachment and vch_date were absent,
      // the exception would name img_attachment only.
      id = R.id.img_attachment;
      ImageButton imgAttachment = ViewBindings.findChildViewById(rootView, id);
      if (imgAttachment == null) {
        break missingId;
      }

      id = R.id.img_more;
      ImageButton imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.img_print;
      ImageButton imgPrint = ViewBindings.findChildViewById(rootView, id);
      if (imgPrint == null) {
        break missingId;
      }

      id = R.id.img_share;
      ImageButton imgShare = ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.img_view;
      ImageButton imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.inv_details;
      TextView invDetails = ViewBindings.findChildViewById(rootView, id);
      if (invDetails == null) {
        break missingId;
      }

      id = R.id.invoice_status;
      TextView invoiceStatus = ViewBindings.findChildViewById(rootView, id);
      if (invoiceStatus == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so this step cannot take the missing-view path
      // and leaves id unchanged; a root that is not a LinearLayout throws ClassCastException here
      // instead.
      LinearLayout llTrans = (LinearLayout) rootView;

      id = R.id.tv_vch_no;
      TextView tvVchNo = ViewBindings.findChildViewById(rootView, id);
      if (tvVchNo == null) {
        break missingId;
      }

      id = R.id.tv_vch_type;
      TextView tvVchType = ViewBindings.findChildViewById(rootView, id);
      if (tvVchType == null) {
        break missingId;
      }

      id = R.id.vch_amount;
      TextView vchAmount = ViewBindings.findChildViewById(rootView, id);
      if (vchAmount == null) {
        break missingId;
      }

      id = R.id.vch_credit;
      TextView vchCredit = ViewBindings.findChildViewById(rootView, id);
      if (vchCredit == null) {
        break missingId;
      }

      id = R.id.vch_date;
      TextView vchDate = ViewBindings.findChildViewById(rootView, id);
      if (vchDate == null) {
        break missingId;
      }

      id = R.id.vch_debit;
      TextView vchDebit = ViewBindings.findChildViewById(rootView, id);
      if (vchDebit == null) {
        break missingId;
      }

      id = R.id.vch_narration;
      TextView vchNarration = ViewBindings.findChildViewById(rootView, id);
      if (vchNarration == null) {
        break missingId;
      }

      id = R.id.vch_no;
      TextView vchNo = ViewBindings.findChildViewById(rootView, id);
      if (vchNo == null) {
        break missingId;
      }

      id = R.id.vch_supplier_invoice_number;
      TextView vchSupplierInvoiceNumber = ViewBindings.findChildViewById(rootView, id);
      if (vchSupplierInvoiceNumber == null) {
        break missingId;
      }

      id = R.id.view_color;
      View viewColor = ViewBindings.findChildViewById(rootView, id);
      if (viewColor == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups returned non-null; the root goes in twice, once
      // as rootView and once as llTrans.
      return new TransactionsRowTabletsBinding((LinearLayout) rootView, imgAttachment, imgMore,
          imgPrint, imgShare, imgView, invDetails, invoiceStatus, llTrans, tvVchNo, tvVchType,
          vchAmount, vchCredit, vchDate, vchDebit, vchNarration, vchNo, vchSupplierInvoiceNumber,
          viewColor);
    }
    // id still holds the ID of the lookup that failed, because each step assigns id before
    // searching, and getResourceName turns that integer into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
