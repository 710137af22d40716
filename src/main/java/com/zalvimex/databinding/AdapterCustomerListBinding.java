/*
 * Wraps the adapter_customer_list layout, whose root is a CardView, and exposes its three named
 * child views. The inflate overloads build the layout and pass its root to bind, which resolves
 * each child by id before calling the private constructor. No instance is ever built with a null
 * field: the first child not found ends bind with an exception naming that id.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class AdapterCustomerListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvItemCustomerName;

  @NonNull
  public final TextView tvItemImageName;

  @NonNull
  public final View viewLine;

  private AdapterCustomerListBinding(@NonNull CardView rootView,
      @NonNull TextView tvItemCustomerName, @NonNull TextView tvItemImageName,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.tvItemCustomerName = tvItemCustomerName;
    this.tvItemImageName = tvItemImageName;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCustomerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCustomerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated CardView as the returned view, where true would return the
    // parent; addView then attaches it only when asked.
    View root = inflater.inflate(R.layout.adapter_customer_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCustomerListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order and set id first, so a missing view breaks out with id still
      // holding its value, which is turned into the resource name in the exception below.
      id = R.id.tvItemCustomerName;
      TextView tvItemCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCustomerName == null) {
        break missingId;
      }

      id = R.id.tvItemImageName;
      TextView tvItemImageName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemImageName == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root is cast to CardView here, so binding a view of another type fails with a
      // ClassCastException.
      return new AdapterCustomerListBinding((CardView) rootView, tvItemCustomerName,
          tvItemImageName, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
