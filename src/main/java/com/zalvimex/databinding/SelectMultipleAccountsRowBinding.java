/*
 * Gives typed access to the select_multiple_accounts_row layout, a LinearLayout root with an
 * ImageButton bt_remove_row, a TextView bt_select_account and two EditTexts et_amount and
 * et_amount2. inflate builds the row and bind resolves the four children in that order, throwing
 * on the first one missing so every field of a returned binding is set.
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

public final class SelectMultipleAccountsRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btRemoveRow;

  /**
   * Typed TextView; any view with this id whose class extends TextView, including a Button, is
   * accepted.
   */
  @NonNull
  public final TextView btSelectAccount;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final EditText etAmount2;

  private SelectMultipleAccountsRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btRemoveRow, @NonNull TextView btSelectAccount,
      @NonNull EditText etAmount, @NonNull EditText etAmount2) {
    this.rootView = rootView;
    this.btRemoveRow = btRemoveRow;
    this.btSelectAccount = btSelectAccount;
    this.etAmount = etAmount;
    this.etAmount2 = etAmount2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectMultipleAccountsRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectMultipleAccountsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand when attachToParent is true, which then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.select_multiple_accounts_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectMultipleAccountsRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bt_remove_row;
      ImageButton btRemoveRow = ViewBindings.findChildViewById(rootView, id);
      if (btRemoveRow == null) {
        break missingId;
      }

      id = R.id.bt_select_account;
      // findChildViewById returns a generic result, so a view with this id that is not a TextView
      // fails with ClassCastException at this assignment rather than at the null check.
      TextView btSelectAccount = ViewBindings.findChildViewById(rootView, id);
      if (btSelectAccount == null) {
        break missingId;
      }

      id = R.id.et_amount;
      EditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.et_amount2;
      EditText etAmount2 = ViewBindings.findChildViewById(rootView, id);
      if (etAmount2 == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new SelectMultipleAccountsRowBinding((LinearLayout) rootView, btRemoveRow,
          btSelectAccount, etAmount, etAmount2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
