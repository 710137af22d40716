/*
 * Binds the exchange-rate dialog layout, which has an editable rate field and two currency-symbol
 * labels under a LinearLayout root. Both inflate overloads funnel into bind. Bind resolves the
 * three searched children and fails on the first one missing. Otherwise it returns an instance
 * that exposes them, plus the root, as public fields.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class DialogEdittextWithPrefixBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText etExchangeRate;

  /**
   * Refers to the same object as rootView, because bind assigns the root itself rather than
   * searching for a child.
   */
  @NonNull
  public final LinearLayout llExchangeRate;

  @NonNull
  public final TextView tvCompanyCurrencySymbol;

  @NonNull
  public final TextView tvCustomerCurrencySymbol;

  private DialogEdittextWithPrefixBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText etExchangeRate, @NonNull LinearLayout llExchangeRate,
      @NonNull TextView tvCompanyCurrencySymbol, @NonNull TextView tvCustomerCurrencySymbol) {
    this.rootView = rootView;
    this.etExchangeRate = etExchangeRate;
    this.llExchangeRate = llExchangeRate;
    this.tvCompanyCurrencySymbol = tvCompanyCurrencySymbol;
    this.tvCustomerCurrencySymbol = tvCustomerCurrencySymbol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, leaving the root detached and without parent layout parameters.
   */
  @NonNull
  public static DialogEdittextWithPrefixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEdittextWithPrefixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; only the addView below does, and that needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_edittext_with_prefix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is etExchangeRate, then the company symbol, then the customer symbol. The id left
   * in id at the break is the one named in the thrown message.
   */
  @NonNull
  public static DialogEdittextWithPrefixBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.etExchangeRate;
      AppCompatEditText etExchangeRate = ViewBindings.findChildViewById(rootView, id);
      if (etExchangeRate == null) {
        break missingId;
      }

      // The root is cast directly with no lookup or null check. A root that is not a LinearLayout
      // throws ClassCastException here, before the symbol lookups run.
      LinearLayout llExchangeRate = (LinearLayout) rootView;

      id = R.id.tvCompanyCurrencySymbol;
      TextView tvCompanyCurrencySymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyCurrencySymbol == null) {
        break missingId;
      }

      id = R.id.tvCustomerCurrencySymbol;
      TextView tvCustomerCurrencySymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerCurrencySymbol == null) {
        break missingId;
      }

      return new DialogEdittextWithPrefixBinding((LinearLayout) rootView, etExchangeRate,
          llExchangeRate, tvCompanyCurrencySymbol, tvCustomerCurrencySymbol);
    }
    // Reports the full resource name of the first missing view rather than its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
