/*
 * Binds the other_charges_row layout, whose root is a LinearLayout, to three typed final fields: a
 * TextView, an ImageButton and an EditText. inflate produces the root and hands it to bind, which
 * finds each child and then calls the private constructor. If a child is absent, bind throws a
 * NullPointerException naming that child's resource.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class OtherChargesRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btOtherCharge;

  @NonNull
  public final ImageButton btRemoveRow;

  @NonNull
  public final EditText etOtherCharge;

  /**
   * Private, so every instance comes from bind with all three views already found.
   */
  private OtherChargesRowBinding(@NonNull LinearLayout rootView, @NonNull TextView btOtherCharge,
      @NonNull ImageButton btRemoveRow, @NonNull EditText etOtherCharge) {
    this.rootView = rootView;
    this.btOtherCharge = btOtherCharge;
    this.btRemoveRow = btRemoveRow;
    this.etOtherCharge = etOtherCharge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the row detached, so the caller must add getRoot to a container itself.
   */
  @NonNull
  public static OtherChargesRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherChargesRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the row gets layout params matching that container; the view is
    // added below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.other_charges_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherChargesRowBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Breaking out skips the return; id then still holds the ID of the lookup that returned null.
    missingId: {
      id = R.id.bt_other_charge;
      TextView btOtherCharge = ViewBindings.findChildViewById(rootView, id);
      if (btOtherCharge == null) {
        break missingId;
      }

      id = R.id.bt_remove_row;
      ImageButton btRemoveRow = ViewBindings.findChildViewById(rootView, id);
      if (btRemoveRow == null) {
        break missingId;
      }

      id = R.id.et_other_charge;
      EditText etOtherCharge = ViewBindings.findChildViewById(rootView, id);
      if (etOtherCharge == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new OtherChargesRowBinding((LinearLayout) rootView, btOtherCharge, btRemoveRow,
          etOtherCharge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
