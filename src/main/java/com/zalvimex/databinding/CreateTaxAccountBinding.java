/*
 * Binds the create_tax_account layout: a ScrollView root holding two info ImageButtons, four
 * EditTexts, a RelativeLayout and a TextView, each exposed as a public field. Callers get an
 * instance from either inflate overload, both of which finish in bind, or by calling bind on an
 * existing tree. bind checks the eight ids in a fixed order and throws on the first absent one, so
 * every field of a returned binding is set.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class CreateTaxAccountBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton btInfoOpBal;

  @NonNull
  public final ImageButton btInfoPercentage;

  @NonNull
  public final EditText createTaxDate;

  @NonNull
  public final EditText opBalance;

  @NonNull
  public final EditText percentage;

  @NonNull
  public final RelativeLayout rlOpBal;

  @NonNull
  public final EditText taxSchemeName;

  @NonNull
  public final TextView tvAddOpeningBal;

  /**
   * Private, so construction happens only in bind after all eight lookups have succeeded.
   */
  private CreateTaxAccountBinding(@NonNull ScrollView rootView,
      @NonNull ImageButton btInfoOpBal, @NonNull ImageButton btInfoPercentage,
      @NonNull EditText createTaxDate, @NonNull EditText opBalance, @NonNull EditText percentage,
      @NonNull RelativeLayout rlOpBal, @NonNull EditText taxSchemeName,
      @NonNull TextView tvAddOpeningBal) {
    this.rootView = rootView;
    this.btInfoOpBal = btInfoOpBal;
    this.btInfoPercentage = btInfoPercentage;
    this.createTaxDate = createTaxDate;
    this.opBalance = opBalance;
    this.percentage = percentage;
    this.rlOpBal = rlOpBal;
    this.taxSchemeName = taxSchemeName;
    this.tvAddOpeningBal = tvAddOpeningBal;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateTaxAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the caller must place getRoot() into a container
    // before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateTaxAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the parent only affects the root's layout parameters,
    // and attaching happens in the step below.
    View root = inflater.inflate(R.layout.create_tax_account, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateTaxAccountBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // The labelled block lets any of the eight failed lookups leave through one shared exit, with
    // id naming the view that was not found.
    missingId: {
      id = R.id.bt_info_op_bal;
      ImageButton btInfoOpBal = ViewBindings.findChildViewById(rootView, id);
      if (btInfoOpBal == null) {
        break missingId;
      }

      id = R.id.bt_info_percentage;
      ImageButton btInfoPercentage = ViewBindings.findChildViewById(rootView, id);
      if (btInfoPercentage == null) {
        break missingId;
      }

      id = R.id.create_tax_date;
      EditText createTaxDate = ViewBindings.findChildViewById(rootView, id);
      if (createTaxDate == null) {
        break missingId;
      }

      id = R.id.op_balance;
      EditText opBalance = ViewBindings.findChildViewById(rootView, id);
      if (opBalance == null) {
        break missingId;
      }

      // The id is just percentage, with no type prefix, and the layout must use that exact name or
      // bind fails at this step.
      id = R.id.percentage;
      EditText percentage = ViewBindings.findChildViewById(rootView, id);
      if (percentage == null) {
        break missingId;
      }

      id = R.id.rl_op_bal;
      RelativeLayout rlOpBal = ViewBindings.findChildViewById(rootView, id);
      if (rlOpBal == null) {
        break missingId;
      }

      id = R.id.tax_scheme_name;
      EditText taxSchemeName = ViewBindings.findChildViewById(rootView, id);
      if (taxSchemeName == null) {
        break missingId;
      }

      id = R.id.tv_add_opening_bal;
      TextView tvAddOpeningBal = ViewBindings.findChildViewById(rootView, id);
      if (tvAddOpeningBal == null) {
        break missingId;
      }

      // Reached only after every lookup passes; throws ClassCastException if rootView is not a
      // ScrollView.
      return new CreateTaxAccountBinding((ScrollView) rootView, btInfoOpBal, btInfoPercentage,
          createTaxDate, opBalance, percentage, rlOpBal, taxSchemeName, tvAddOpeningBal);
    }
    // If rl_op_bal is missing, five lookups have passed and the message names rl_op_bal as
    // package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
