/*
 * Gives typed access to the wallet_history layout's list and its amount and date text views.
 * Callers inflate through either overload or pass an existing root to bind. bind finds all three
 * children in a fixed order and either returns a binding holding them or throws, naming the first
 * one that is absent.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class WalletHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvAmt;

  @NonNull
  public final AppCompatTextView tvDate;

  private WalletHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView tvAmt,
      @NonNull AppCompatTextView tvDate) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvAmt = tvAmt;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is unattached
    // and its layout params are not tied to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wallet_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletHistoryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_amt;
      AppCompatTextView tvAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvAmt == null) {
        break missingId;
      }

      id = R.id.tv_date;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed, and the root must be a RelativeLayout for
      // the cast to succeed.
      return new WalletHistoryBinding((RelativeLayout) rootView, recyclerView, tvAmt, tvDate);
    }
    // getResourceName turns the numeric id back into its package-qualified resource name, so the
    // message names the view. For example, it names the recycler_view entry when the list is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
