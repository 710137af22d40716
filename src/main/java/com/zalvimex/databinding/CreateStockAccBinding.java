/*
 * Binds the create_stock_acc layout: a RelativeLayout root with a delete ImageButton, a date
 * EditText, a CardView, two more EditTexts and a LinearLayout. Both inflate overloads feed their
 * result into bind, which also works on a view tree the caller already holds. bind resolves the
 * six ids in a fixed order and constructs the binding only when all are present, throwing with the
 * missing id's name otherwise.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class CreateStockAccBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btDeleteStockAcc;

  @NonNull
  public final EditText btStockDate;

  @NonNull
  public final CardView cardViewCompoundUnit;

  @NonNull
  public final EditText etClosingBal;

  @NonNull
  public final EditText etStockAccName;

  @NonNull
  public final LinearLayout stockAccCreateLl;

  /**
   * Private, so every instance comes from bind with all six child views already found.
   */
  private CreateStockAccBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btDeleteStockAcc, @NonNull EditText btStockDate,
      @NonNull CardView cardViewCompoundUnit, @NonNull EditText etClosingBal,
      @NonNull EditText etStockAccName, @NonNull LinearLayout stockAccCreateLl) {
    this.rootView = rootView;
    this.btDeleteStockAcc = btDeleteStockAcc;
    this.btStockDate = btStockDate;
    this.cardViewCompoundUnit = cardViewCompoundUnit;
    this.etClosingBal = etClosingBal;
    this.etStockAccName = etStockAccName;
    this.stockAccCreateLl = stockAccCreateLl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateStockAccBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent here, so the root has no container layout parameters and must be added to a
    // container by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateStockAccBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only decides layout parameters, and attaching is
    // done by hand just after.
    View root = inflater.inflate(R.layout.create_stock_acc, parent, false);
    if (attachToParent) {
      // When attachToParent is true, a null parent makes this throw a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateStockAccBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Every failed check jumps past the constructor call to the shared error path, with id still
    // naming the failed lookup.
    missingId: {
      id = R.id.bt_delete_stock_acc;
      ImageButton btDeleteStockAcc = ViewBindings.findChildViewById(rootView, id);
      if (btDeleteStockAcc == null) {
        break missingId;
      }

      id = R.id.bt_stock_date;
      // A lookup finding a view of another class throws ClassCastException at this assignment
      // rather than breaking to the error path.
      EditText btStockDate = ViewBindings.findChildViewById(rootView, id);
      if (btStockDate == null) {
        break missingId;
      }

      id = R.id.card_view_compound_unit;
      CardView cardViewCompoundUnit = ViewBindings.findChildViewById(rootView, id);
      if (cardViewCompoundUnit == null) {
        break missingId;
      }

      id = R.id.et_closing_bal;
      EditText etClosingBal = ViewBindings.findChildViewById(rootView, id);
      if (etClosingBal == null) {
        break missingId;
      }

      id = R.id.et_stock_acc_name;
      EditText etStockAccName = ViewBindings.findChildViewById(rootView, id);
      if (etStockAccName == null) {
        break missingId;
      }

      id = R.id.stock_acc_create_ll;
      LinearLayout stockAccCreateLl = ViewBindings.findChildViewById(rootView, id);
      if (stockAccCreateLl == null) {
        break missingId;
      }

      // Reached only when all six lookups pass; throws ClassCastException if the root is not a
      // RelativeLayout.
      return new CreateStockAccBinding((RelativeLayout) rootView, btDeleteStockAcc, btStockDate,
          cardViewCompoundUnit, etClosingBal, etStockAccName, stockAccCreateLl);
    }
    // If card_view_compound_unit is missing, the first two lookups have passed and the exception
    // names card_view_compound_unit in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
