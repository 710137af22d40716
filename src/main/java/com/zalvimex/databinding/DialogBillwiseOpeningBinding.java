/*
 * Binds the dialog_billwise_opening layout. inflate builds the tree and passes its ScrollView root
 * to bind, which resolves four TextInputEditTexts and two TextInputLayouts by id in a fixed order
 * and stores them in a holder of final fields. A missing view makes bind throw a
 * NullPointerException naming the first missing id. A view of the wrong class throws
 * ClassCastException instead.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The dialog_billwise_opening layout, for entering billwise opening bills.
 */
public final class DialogBillwiseOpeningBinding implements ViewBinding {
  /**
   * bind casts the inflated root to ScrollView, and getRoot returns it with that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText etAmount;

  @NonNull
  public final TextInputEditText etBillDate;

  @NonNull
  public final TextInputEditText etBillNo;

  @NonNull
  public final TextInputEditText etDueDate;

  @NonNull
  public final TextInputLayout tilAmount;

  @NonNull
  public final TextInputLayout tilBillNo;

  /**
   * Private and reached only from bind, once all six views are found.
   */
  private DialogBillwiseOpeningBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText etAmount, @NonNull TextInputEditText etBillDate,
      @NonNull TextInputEditText etBillNo, @NonNull TextInputEditText etDueDate,
      @NonNull TextInputLayout tilAmount, @NonNull TextInputLayout tilBillNo) {
    this.rootView = rootView;
    this.etAmount = etAmount;
    this.etBillDate = etBillDate;
    this.etBillNo = etBillNo;
    this.etDueDate = etDueDate;
    this.tilAmount = tilAmount;
    this.tilBillNo = tilBillNo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBillwiseOpeningBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root keeps no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBillwiseOpeningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; the addView below does, and it requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_billwise_opening, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBillwiseOpeningBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.etAmount;
      TextInputEditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.etBillDate;
      TextInputEditText etBillDate = ViewBindings.findChildViewById(rootView, id);
      if (etBillDate == null) {
        break missingId;
      }

      id = R.id.etBillNo;
      TextInputEditText etBillNo = ViewBindings.findChildViewById(rootView, id);
      if (etBillNo == null) {
        break missingId;
      }

      id = R.id.etDueDate;
      TextInputEditText etDueDate = ViewBindings.findChildViewById(rootView, id);
      if (etDueDate == null) {
        break missingId;
      }

      // Bound as a TextInputLayout, separately from the TextInputEditText fields, so the layout's
      // own id must exist even when the edit text inside it is found.
      id = R.id.tilAmount;
      TextInputLayout tilAmount = ViewBindings.findChildViewById(rootView, id);
      if (tilAmount == null) {
        break missingId;
      }

      id = R.id.tilBillNo;
      TextInputLayout tilBillNo = ViewBindings.findChildViewById(rootView, id);
      if (tilBillNo == null) {
        break missingId;
      }

      // A root of any class other than ScrollView throws ClassCastException here.
      return new DialogBillwiseOpeningBinding((ScrollView) rootView, etAmount, etBillDate, etBillNo,
          etDueDate, tilAmount, tilBillNo);
    }
    // If etBillNo and etDueDate are both absent, only etBillNo is named, because the lookup order
    // puts it first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
