/*
 * Holds typed references to the twenty-three views of the transactions_row layout under a
 * FrameLayout root: thirteen text views, six image buttons, two linear layouts and two plain
 * views. inflate loads the layout and passes it to bind, which checks each id in turn and builds
 * the binding only when all are found, so every public field is non-null afterwards. A missing
 * view ends bind with a NullPointerException naming the first absent id. A root of the wrong type
 * ends it with ClassCastException at the final cast.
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class TransactionsRowBinding implements ViewBinding {
  /**
   * Returned by getRoot. Unlike the field views it is not looked up but cast from the view given
   * to bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView eInvoiceGenerateStatus;

  @NonNull
  public final AppCompatImageButton imgAttachment;

  @NonNull
  public final AppCompatImageButton imgMore;

  @NonNull
  public final AppCompatImageButton imgPrint;

  @NonNull
  public final AppCompatImageButton imgShare;

  @NonNull
  public final AppCompatImageButton imgView;

  @NonNull
  public final AppCompatImageButton imgViewWhatsApp;

  @NonNull
  public final TextView invDetails;

  @NonNull
  public final TextView invoiceStatus;

  @NonNull
  public final LinearLayout ll;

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
  public final TextView vchStatus;

  @NonNull
  public final TextView vchSupplierInvoiceNumber;

  /**
   * Typed as plain View, so the lookup accepts any view class under this id; only its presence is
   * checked.
   */
  @NonNull
  public final View view;

  /**
   * As with view, any view class is accepted here.
   */
  @NonNull
  public final View viewColor;

  /**
   * Private, so a TransactionsRowBinding only comes from bind once all twenty-three lookups have
   * returned non-null. The arguments follow the field order.
   */
  private TransactionsRowBinding(@NonNull FrameLayout rootView,
      @NonNull TextView eInvoiceGenerateStatus, @NonNull AppCompatImageButton imgAttachment,
      @NonNull AppCompatImageButton imgMore, @NonNull AppCompatImageButton imgPrint,
      @NonNull AppCompatImageButton imgShare, @NonNull AppCompatImageButton imgView,
      @NonNull AppCompatImageButton imgViewWhatsApp, @NonNull TextView invDetails,
      @NonNull TextView invoiceStatus, @NonNull LinearLayout ll, @NonNull LinearLayout llTrans,
      @NonNull TextView tvVchNo, @NonNull TextView tvVchType, @NonNull TextView vchAmount,
      @NonNull TextView vchCredit, @NonNull TextView vchDate, @NonNull TextView vchDebit,
      @NonNull TextView vchNarration, @NonNull TextView vchNo, @NonNull TextView vchStatus,
      @NonNull TextView vchSupplierInvoiceNumber, @NonNull View view, @NonNull View viewColor) {
    this.rootView = rootView;
    this.eInvoiceGenerateStatus = eInvoiceGenerateStatus;
    this.imgAttachment = imgAttachment;
    this.imgMore = imgMore;
    this.imgPrint = imgPrint;
    this.imgShare = imgShare;
    this.imgView = imgView;
    this.imgViewWhatsApp = imgViewWhatsApp;
    this.invDetails = invDetails;
    this.invoiceStatus = invoiceStatus;
    this.ll = ll;
    this.llTrans = llTrans;
    this.tvVchNo = tvVchNo;
    this.tvVchType = tvVchType;
    this.vchAmount = vchAmount;
    this.vchCredit = vchCredit;
    this.vchDate = vchDate;
    this.vchDebit = vchDebit;
    this.vchNarration = vchNarration;
    this.vchNo = vchNo;
    this.vchStatus = vchStatus;
    this.vchSupplierInvoiceNumber = vchSupplierInvoiceNumber;
    this.view = view;
    this.viewColor = viewColor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionsRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row's root gets no parent-derived layout params and is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the row root itself; parent is used
    // only for layout params. When attachToParent is true the row is added by hand, which needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.transactions_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionsRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each failed check breaks out of this labeled block, skipping every later lookup and the
    // constructor, with id left on the view that failed.
    missingId: {
      id = R.id.eInvoiceGenerateStatus;
      // First check: a row lacking eInvoiceGenerateStatus fails here before any button is
      // examined.
      TextView eInvoiceGenerateStatus = ViewBindings.findChildViewById(rootView, id);
      if (eInvoiceGenerateStatus == null) {
        break missingId;
      }

      // The six image-button lookups expect AppCompatImageButton. A view of another class under
      // one of these ids throws ClassCastException at the assignment rather than reaching the
      // missing-id path.
      id = R.id.img_attachment;
      AppCompatImageButton imgAttachment = ViewBindings.findChildViewById(rootView, id);
      if (imgAttachment == null) {
        break missingId;
      }

      id = R.id.img_more;
      AppCompatImageButton imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.img_print;
      AppCompatImageButton imgPrint = ViewBindings.findChildViewById(rootView, id);
      if (imgPrint == null) {
        break missingId;
      }

      id = R.id.img_share;
      AppCompatImageButton imgShare = ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.img_view;
      AppCompatImageButton imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.img_view_whats_app;
      AppCompatImageButton imgViewWhatsApp = ViewBindings.findChildViewById(rootView, id);
      if (imgViewWhatsApp == null) {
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

      // ll and ll_trans must both resolve to LinearLayout instances. When both are missing, the
      // order of checks means ll is reported.
      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.ll_trans;
      LinearLayout llTrans = ViewBindings.findChildViewById(rootView, id);
      if (llTrans == null) {
        break missingId;
      }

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

      id = R.id.vch_status;
      TextView vchStatus = ViewBindings.findChildViewById(rootView, id);
      if (vchStatus == null) {
        break missingId;
      }

      id = R.id.vch_supplier_invoice_number;
      TextView vchSupplierInvoiceNumber = ViewBindings.findChildViewById(rootView, id);
      if (vchSupplierInvoiceNumber == null) {
        break missingId;
      }

      // A lookup finds only views below the root, so an id placed on the root itself counts as
      // missing here.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view_color;
      View viewColor = ViewBindings.findChildViewById(rootView, id);
      if (viewColor == null) {
        break missingId;
      }

      // The FrameLayout cast comes after all lookups, so a root of another type fails with
      // ClassCastException only once every child was found.
      return new TransactionsRowBinding((FrameLayout) rootView, eInvoiceGenerateStatus,
          imgAttachment, imgMore, imgPrint, imgShare, imgView, imgViewWhatsApp, invDetails,
          invoiceStatus, ll, llTrans, tvVchNo, tvVchType, vchAmount, vchCredit, vchDate, vchDebit,
          vchNarration, vchNo, vchStatus, vchSupplierInvoiceNumber, view, viewColor);
    }
    // id still holds the last id tried, which is the missing one. getResourceName gives its
    // package:type/name form, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
