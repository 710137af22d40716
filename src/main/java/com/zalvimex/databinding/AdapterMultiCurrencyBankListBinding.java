/*
 * Gives typed access to the six required children of the adapter_multi_currency_bank_list layout:
 * a more button, a container and four text views. Both inflate overloads build the tree
 * unattached, optionally add it to the parent, and pass the root to bind. bind resolves btnMore
 * first and tvExchangeRateName last; only when all six are found does it construct the binding,
 * otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class AdapterMultiCurrencyBankListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView btnMore;

  /**
   * Typed as LinearLayout despite its name; bind assigns the found view to this type, so a view of
   * another type under that ID throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rlMain;

  @NonNull
  public final TextView tvAccountName;

  @NonNull
  public final TextView tvBankName;

  @NonNull
  public final TextView tvCurrencyName;

  @NonNull
  public final TextView tvExchangeRateName;

  /**
   * Private, so every instance comes from bind with all six views already checked for null.
   */
  private AdapterMultiCurrencyBankListBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView btnMore, @NonNull LinearLayout rlMain,
      @NonNull TextView tvAccountName, @NonNull TextView tvBankName,
      @NonNull TextView tvCurrencyName, @NonNull TextView tvExchangeRateName) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.rlMain = rlMain;
    this.tvAccountName = tvAccountName;
    this.tvBankName = tvBankName;
    this.tvCurrencyName = tvCurrencyName;
    this.tvExchangeRateName = tvExchangeRateName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMultiCurrencyBankListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the returned root is detached and gets no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMultiCurrencyBankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching with addView keeps the inflated view as the returned root
    // even when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_multi_currency_bank_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMultiCurrencyBankListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id at the missing view; for example,
    // without tvBankName the block exits after btnMore, rlMain and tvAccountName were found.
    missingId: {
      id = R.id.btnMore;
      AppCompatImageView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.rlMain;
      // findChildViewById returns a generic type, so the conversion to LinearLayout happens at
      // this assignment and fails there on a type mismatch.
      LinearLayout rlMain = ViewBindings.findChildViewById(rootView, id);
      if (rlMain == null) {
        break missingId;
      }

      id = R.id.tvAccountName;
      TextView tvAccountName = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountName == null) {
        break missingId;
      }

      id = R.id.tvBankName;
      TextView tvBankName = ViewBindings.findChildViewById(rootView, id);
      if (tvBankName == null) {
        break missingId;
      }

      id = R.id.tvCurrencyName;
      TextView tvCurrencyName = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrencyName == null) {
        break missingId;
      }

      id = R.id.tvExchangeRateName;
      TextView tvExchangeRateName = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeRateName == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other type throws ClassCastException.
      return new AdapterMultiCurrencyBankListBinding((RelativeLayout) rootView, btnMore, rlMain,
          tvAccountName, tvBankName, tvCurrencyName, tvExchangeRateName);
    }
    // Converts the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
