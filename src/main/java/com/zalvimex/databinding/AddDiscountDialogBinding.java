/*
 * Holds a direct reference to the discount EditText of the add_discount_dialog layout, whose root
 * is a LinearLayout. inflate builds the tree, and bind finds the field by id and wraps both.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class AddDiscountDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etDiscount;

  private AddDiscountDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText etDiscount) {
    this.rootView = rootView;
    this.etDiscount = etDiscount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddDiscountDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddDiscountDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true, the root is added below, and
    // parent must not be null.
    View root = inflater.inflate(R.layout.add_discount_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddDiscountDialogBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing it is reported by its id.
    int id;
    missingId: {
      id = R.id.et_discount;
      EditText etDiscount = ViewBindings.findChildViewById(rootView, id);
      if (etDiscount == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root; another type throws ClassCastException.
      return new AddDiscountDialogBinding((LinearLayout) rootView, etDiscount);
    }
    // Builds the message from the id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
