/*
 * Binds the e-way bill dialog layout: an input field, cancel, save and upgrade buttons, and an
 * upgrade-info label under a LinearLayout root. Either inflate overload inflates the layout and
 * hands the root to bind. Bind finds each child and throws naming the first one missing. Otherwise
 * it builds an instance whose fields give direct access to the views.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class DialogEwayBillBinding implements ViewBinding {
  /**
   * Root view returned by getRoot; it is not one of the views bind searches for.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnUpgrade;

  @NonNull
  public final EditText etEwayBill;

  @NonNull
  public final TextView tvUpgradeInfo;

  private DialogEwayBillBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSave, @NonNull Button btnUpgrade, @NonNull EditText etEwayBill,
      @NonNull TextView tvUpgradeInfo) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.btnUpgrade = btnUpgrade;
    this.etEwayBill = etEwayBill;
    this.tvUpgradeInfo = tvUpgradeInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the inflated root is detached and has no parent layout parameters.
   */
  @NonNull
  public static DialogEwayBillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEwayBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens only through addView afterwards, which requires parent to be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_eway_bill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Buttons are checked first, then the field, then the label. If btnSave is missing, id still
   * holds R.id.btnSave at the break, and that name appears in the exception.
   */
  @NonNull
  public static DialogEwayBillBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnUpgrade;
      Button btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.etEwayBill;
      EditText etEwayBill = ViewBindings.findChildViewById(rootView, id);
      if (etEwayBill == null) {
        break missingId;
      }

      id = R.id.tvUpgradeInfo;
      TextView tvUpgradeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeInfo == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a root of any other type throws
      // ClassCastException even when all five children exist.
      return new DialogEwayBillBinding((LinearLayout) rootView, btnCancel, btnSave, btnUpgrade,
          etEwayBill, tvUpgradeInfo);
    }
    // Converts the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
