/*
 * Binds the nature_transaction_dialog layout: a ScrollView root with three EditText fields and
 * three TextViews, each found by id. The inflate overloads produce the view tree and pass it to
 * bind. bind alone calls the private constructor, once every child is found, so each field of a
 * returned binding refers to a view in that tree. When a child is missing, bind throws a
 * NullPointerException whose message holds the resource name of the first id that failed.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class NatureTransactionDialogBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot as a ScrollView, so callers get the concrete type
   * without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText etPortCode;

  @NonNull
  public final EditText etShippingDate;

  @NonNull
  public final EditText etShippingNumber;

  @NonNull
  public final TextView labelPortCode;

  @NonNull
  public final TextView labelShippingDate;

  @NonNull
  public final TextView labelShippingNumber;

  private NatureTransactionDialogBinding(@NonNull ScrollView rootView,
      @NonNull EditText etPortCode, @NonNull EditText etShippingDate,
      @NonNull EditText etShippingNumber, @NonNull TextView labelPortCode,
      @NonNull TextView labelShippingDate, @NonNull TextView labelShippingNumber) {
    this.rootView = rootView;
    this.etPortCode = etPortCode;
    this.etShippingDate = etShippingDate;
    this.etShippingNumber = etShippingNumber;
    this.labelPortCode = labelPortCode;
    this.labelShippingDate = labelShippingDate;
    this.labelShippingNumber = labelShippingNumber;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NatureTransactionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view unattached with no parent, so no LayoutParams are built from the XML root's
    // layout_ attributes, and the caller decides where the view goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NatureTransactionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater. Attaching, when asked, is the addView below, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.nature_transaction_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NatureTransactionDialogBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id, which names the view in the exception.
    int id;
    // Lookups check the edit fields first, then the labels. For example, with et_shipping_date and
    // label_port_code both absent, only et_shipping_date is named.
    missingId: {
      id = R.id.et_port_code;
      EditText etPortCode = ViewBindings.findChildViewById(rootView, id);
      if (etPortCode == null) {
        break missingId;
      }

      id = R.id.et_shipping_date;
      EditText etShippingDate = ViewBindings.findChildViewById(rootView, id);
      if (etShippingDate == null) {
        break missingId;
      }

      id = R.id.et_shipping_number;
      EditText etShippingNumber = ViewBindings.findChildViewById(rootView, id);
      if (etShippingNumber == null) {
        break missingId;
      }

      id = R.id.label_port_code;
      TextView labelPortCode = ViewBindings.findChildViewById(rootView, id);
      if (labelPortCode == null) {
        break missingId;
      }

      id = R.id.label_shipping_date;
      TextView labelShippingDate = ViewBindings.findChildViewById(rootView, id);
      if (labelShippingDate == null) {
        break missingId;
      }

      id = R.id.label_shipping_number;
      TextView labelShippingNumber = ViewBindings.findChildViewById(rootView, id);
      if (labelShippingNumber == null) {
        break missingId;
      }

      return new NatureTransactionDialogBinding((ScrollView) rootView, etPortCode, etShippingDate,
          etShippingNumber, labelPortCode, labelShippingDate, labelShippingNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
