/*
 * Binds the views of the create-receipt layout in the same way as the expense screen. inflate
 * builds the tree and hands its root to bind. bind looks up 15 required views in order and gives
 * them to the private constructor. A missing one stops the lookups and raises a
 * NullPointerException naming its id.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Each instance comes from bind, so every public field holds a view that was found under the root.
 */
public final class ActivityCreateReceiptBinding implements ViewBinding {
  /**
   * The root given to bind, cast to RelativeLayout, and returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Spinner btRcvdInto;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final EditText etPaymentAmt;

  @NonNull
  public final EditText etPaymentDate;

  @NonNull
  public final EditText etReceiptNo;

  @NonNull
  public final AutoCompleteTextView narration;

  @NonNull
  public final CardView rlAttachReceipt;

  @NonNull
  public final TextInputLayout tilNarration;

  @NonNull
  public final TextInputLayout tilPaymentAmt;

  @NonNull
  public final TextInputLayout tilReceiptNo;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvOutstandingAmt;

  @NonNull
  public final Button tvSave;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so callers must go through bind or inflate, which check every view first.
   */
  private ActivityCreateReceiptBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Spinner btRcvdInto, @NonNull ImageView btnBack,
      @NonNull EditText etPaymentAmt, @NonNull EditText etPaymentDate,
      @NonNull EditText etReceiptNo, @NonNull AutoCompleteTextView narration,
      @NonNull CardView rlAttachReceipt, @NonNull TextInputLayout tilNarration,
      @NonNull TextInputLayout tilPaymentAmt, @NonNull TextInputLayout tilReceiptNo,
      @NonNull Toolbar toolbar, @NonNull TextView tvOutstandingAmt, @NonNull Button tvSave,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btRcvdInto = btRcvdInto;
    this.btnBack = btnBack;
    this.etPaymentAmt = etPaymentAmt;
    this.etPaymentDate = etPaymentDate;
    this.etReceiptNo = etReceiptNo;
    this.narration = narration;
    this.rlAttachReceipt = rlAttachReceipt;
    this.tilNarration = tilNarration;
    this.tilPaymentAmt = tilPaymentAmt;
    this.tilReceiptNo = tilReceiptNo;
    this.toolbar = toolbar;
    this.tvOutstandingAmt = tvOutstandingAmt;
    this.tvSave = tvSave;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the root this binding was built from, the same object that was passed to bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent and no attaching, so the caller must add the returned root to the screen itself.
   */
  @NonNull
  public static ActivityCreateReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Calling this with attachToParent true and a null parent fails at parent.addView.
   */
  @NonNull
  public static ActivityCreateReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so addView below is the only place the root joins the parent.
    @NonNull View root = inflater.inflate(R.layout.activity_create_receipt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order is appbar, bt_rcvd_into, btnBack and so on to tv_title. The exception reports
   * the first id in that order that is missing.
   */
  @NonNull
  public static ActivityCreateReceiptBinding bind(@NonNull View rootView) {
    // After a break this holds the id of the failed lookup, since each assignment comes before its
    // search.
    int id;
    // Leaving this block by break is the only path to the throw. Finding all views returns from
    // inside it.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // The field btRcvdInto is filled from the id bt_rcvd_into. Its type is Spinner, so a view of
      // another type under this id would not fit.
      id = R.id.bt_rcvd_into;
      Spinner btRcvdInto = ViewBindings.findChildViewById(rootView, id);
      if (btRcvdInto == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.etPaymentAmt;
      EditText etPaymentAmt = ViewBindings.findChildViewById(rootView, id);
      if (etPaymentAmt == null) {
        break missingId;
      }

      id = R.id.etPaymentDate;
      EditText etPaymentDate = ViewBindings.findChildViewById(rootView, id);
      if (etPaymentDate == null) {
        break missingId;
      }

      id = R.id.etReceiptNo;
      EditText etReceiptNo = ViewBindings.findChildViewById(rootView, id);
      if (etReceiptNo == null) {
        break missingId;
      }

      id = R.id.narration;
      AutoCompleteTextView narration = ViewBindings.findChildViewById(rootView, id);
      if (narration == null) {
        break missingId;
      }

      id = R.id.rlAttachReceipt;
      CardView rlAttachReceipt = ViewBindings.findChildViewById(rootView, id);
      if (rlAttachReceipt == null) {
        break missingId;
      }

      id = R.id.tilNarration;
      TextInputLayout tilNarration = ViewBindings.findChildViewById(rootView, id);
      if (tilNarration == null) {
        break missingId;
      }

      id = R.id.tilPaymentAmt;
      TextInputLayout tilPaymentAmt = ViewBindings.findChildViewById(rootView, id);
      if (tilPaymentAmt == null) {
        break missingId;
      }

      id = R.id.tilReceiptNo;
      TextInputLayout tilReceiptNo = ViewBindings.findChildViewById(rootView, id);
      if (tilReceiptNo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvOutstandingAmt;
      TextView tvOutstandingAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvOutstandingAmt == null) {
        break missingId;
      }

      id = R.id.tvSave;
      Button tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // tvTitle is filled from the id tv_title, not from an id matching its field name.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException here if rootView is not a RelativeLayout, even when all 15 views
      // were found.
      return new ActivityCreateReceiptBinding((RelativeLayout) rootView, appbar, btRcvdInto,
          btnBack, etPaymentAmt, etPaymentDate, etReceiptNo, narration, rlAttachReceipt, tilNarration,
          tilPaymentAmt, tilReceiptNo, toolbar, tvOutstandingAmt, tvSave, tvTitle);
    }
    // getResourceName gives the full name, such as "com.zalvimex:id/tvSave", for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports one missing id. Any others stay unchecked, because the lookups stop at the first
    // failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
