/*
 * Binds the create_payment_dialog layout: a ScrollView root holding a payment-mode
 * AppCompatSpinner, three AppCompatEditText fields and three TextInputLayouts. Callers go through
 * either inflate overload or call bind directly, and both inflate paths finish in bind. bind
 * resolves the seven child ids in a fixed order and throws on the first one it cannot find, so a
 * returned binding never holds a null view.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.textfield.TextInputLayout;

public final class CreatePaymentDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatEditText etBankName;

  @NonNull
  public final AppCompatEditText etCardNumber;

  @NonNull
  public final AppCompatEditText etRemarks;

  @NonNull
  public final AppCompatSpinner spPaymentMode;

  @NonNull
  public final TextInputLayout tilBankName;

  @NonNull
  public final TextInputLayout tilCardNumber;

  @NonNull
  public final TextInputLayout tilRemarks;

  private CreatePaymentDialogBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatEditText etBankName, @NonNull AppCompatEditText etCardNumber,
      @NonNull AppCompatEditText etRemarks, @NonNull AppCompatSpinner spPaymentMode,
      @NonNull TextInputLayout tilBankName, @NonNull TextInputLayout tilCardNumber,
      @NonNull TextInputLayout tilRemarks) {
    this.rootView = rootView;
    this.etBankName = etBankName;
    this.etCardNumber = etCardNumber;
    this.etRemarks = etRemarks;
    this.spPaymentMode = spPaymentMode;
    this.tilBankName = tilBankName;
    this.tilCardNumber = tilCardNumber;
    this.tilRemarks = tilRemarks;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CreatePaymentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given here, so the inflated root has no container layout parameters until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreatePaymentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the parent only shapes layout parameters,
    // and the addView below does the attaching.
    View root = inflater.inflate(R.layout.create_payment_dialog, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreatePaymentDialogBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // The labelled block gives all seven failed lookups one exit, and id carries the name of
    // whichever failed.
    missingId: {
      id = R.id.et_bank_name;
      AppCompatEditText etBankName = ViewBindings.findChildViewById(rootView, id);
      if (etBankName == null) {
        break missingId;
      }

      id = R.id.et_card_number;
      AppCompatEditText etCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (etCardNumber == null) {
        break missingId;
      }

      id = R.id.et_remarks;
      AppCompatEditText etRemarks = ViewBindings.findChildViewById(rootView, id);
      if (etRemarks == null) {
        break missingId;
      }

      // This id is in camel case, unlike the underscore ids around it; the layout must use exactly
      // this spelling or bind fails at this step.
      id = R.id.spPaymentMode;
      AppCompatSpinner spPaymentMode = ViewBindings.findChildViewById(rootView, id);
      if (spPaymentMode == null) {
        break missingId;
      }

      id = R.id.til_bank_name;
      TextInputLayout tilBankName = ViewBindings.findChildViewById(rootView, id);
      if (tilBankName == null) {
        break missingId;
      }

      id = R.id.til_card_number;
      TextInputLayout tilCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (tilCardNumber == null) {
        break missingId;
      }

      id = R.id.til_remarks;
      TextInputLayout tilRemarks = ViewBindings.findChildViewById(rootView, id);
      if (tilRemarks == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; a root that is not a ScrollView throws
      // ClassCastException here.
      return new CreatePaymentDialogBinding((ScrollView) rootView, etBankName, etCardNumber,
          etRemarks, spPaymentMode, tilBankName, tilCardNumber, tilRemarks);
    }
    // id is the last lookup tried; if til_card_number is missing, five lookups have passed and the
    // message names til_card_number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
