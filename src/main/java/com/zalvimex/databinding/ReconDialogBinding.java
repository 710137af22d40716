/*
 * Holds typed references to the views of the recon_dialog layout, whose root is a ScrollView.
 * Either inflate overload inflates that layout and passes the root to bind. bind looks up six
 * required child views by id in a fixed order and builds the binding only when all six are found.
 * If any is absent, bind throws a NullPointerException naming the first missing id, so a caller
 * gets either a complete binding or none.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ReconDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Spinner banksSpinner;

  @NonNull
  public final EditText closingBal;

  @NonNull
  public final DatePicker dp;

  @NonNull
  public final TextView noBanks;

  @NonNull
  public final LinearLayout normalLl;

  @NonNull
  public final TextView openingBal;

  private ReconDialogBinding(@NonNull ScrollView rootView, @NonNull Spinner banksSpinner,
      @NonNull EditText closingBal, @NonNull DatePicker dp, @NonNull TextView noBanks,
      @NonNull LinearLayout normalLl, @NonNull TextView openingBal) {
    this.rootView = rootView;
    this.banksSpinner = banksSpinner;
    this.closingBal = closingBal;
    this.dp = dp;
    this.noBanks = noBanks;
    this.normalLl = normalLl;
    this.openingBal = openingBal;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReconDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReconDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the next step, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.recon_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects an already inflated recon_dialog root. The lookups search only below the root and
   * never match the root itself, and the root must be a ScrollView for the cast at construction to
   * succeed.
   */
  @NonNull
  public static ReconDialogBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that failed. For
      // example, if closing_bal is absent, the banks_spinner lookup has already passed, id equals
      // R.id.closing_bal, and the message names that resource.
      id = R.id.banks_spinner;
      Spinner banksSpinner = ViewBindings.findChildViewById(rootView, id);
      if (banksSpinner == null) {
        break missingId;
      }

      id = R.id.closing_bal;
      EditText closingBal = ViewBindings.findChildViewById(rootView, id);
      if (closingBal == null) {
        break missingId;
      }

      id = R.id.dp;
      DatePicker dp = ViewBindings.findChildViewById(rootView, id);
      if (dp == null) {
        break missingId;
      }

      id = R.id.no_banks;
      TextView noBanks = ViewBindings.findChildViewById(rootView, id);
      if (noBanks == null) {
        break missingId;
      }

      id = R.id.normal_ll;
      LinearLayout normalLl = ViewBindings.findChildViewById(rootView, id);
      if (normalLl == null) {
        break missingId;
      }

      id = R.id.opening_bal;
      TextView openingBal = ViewBindings.findChildViewById(rootView, id);
      if (openingBal == null) {
        break missingId;
      }

      return new ReconDialogBinding((ScrollView) rootView, banksSpinner, closingBal, dp, noBanks,
          normalLl, openingBal);
    }
    // Reached only through a break; turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
