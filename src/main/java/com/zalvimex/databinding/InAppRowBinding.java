/*
 * Binds the in_app_row layout: a RelativeLayout root with three TextViews, in_app_desc,
 * in_app_name and in_app_price, and an ll_app_name_price LinearLayout. The inflate overloads
 * create the tree and call bind with its root. bind finds the four views in that fixed order and
 * builds the instance only when every lookup succeeds. If one is absent it throws a
 * NullPointerException whose message is that ID's resource name, so each public field of a
 * returned binding is non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class InAppRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView inAppDesc;

  @NonNull
  public final TextView inAppName;

  @NonNull
  public final TextView inAppPrice;

  @NonNull
  public final LinearLayout llAppNamePrice;

  private InAppRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView inAppDesc,
      @NonNull TextView inAppName, @NonNull TextView inAppPrice,
      @NonNull LinearLayout llAppNamePrice) {
    this.rootView = rootView;
    this.inAppDesc = inAppDesc;
    this.inAppName = inAppName;
    this.inAppPrice = inAppPrice;
    this.llAppNamePrice = llAppNamePrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InAppRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the new root stands alone until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InAppRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root, which bind expects; a non-null parent
    // still gives it layout params, and attaching is left to addView, which fails if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.in_app_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InAppRowBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found, for the error message.
    int id;
    // id is overwritten before each lookup, so a break leaves it on the first ID that failed; with
    // in_app_name and ll_app_name_price both absent, the message names in_app_name.
    missingId: {
      id = R.id.in_app_desc;
      // The three text lookups all cast to TextView; a view of another class under one of these
      // IDs throws ClassCastException.
      TextView inAppDesc = ViewBindings.findChildViewById(rootView, id);
      if (inAppDesc == null) {
        break missingId;
      }

      id = R.id.in_app_name;
      TextView inAppName = ViewBindings.findChildViewById(rootView, id);
      if (inAppName == null) {
        break missingId;
      }

      id = R.id.in_app_price;
      TextView inAppPrice = ViewBindings.findChildViewById(rootView, id);
      if (inAppPrice == null) {
        break missingId;
      }

      // Last lookup, for the LinearLayout; passing it means every required view was found.
      id = R.id.ll_app_name_price;
      LinearLayout llAppNamePrice = ViewBindings.findChildViewById(rootView, id);
      if (llAppNamePrice == null) {
        break missingId;
      }

      // The cast of rootView is unchecked and throws ClassCastException if the layout's root is
      // not a RelativeLayout.
      return new InAppRowBinding((RelativeLayout) rootView, inAppDesc, inAppName, inAppPrice,
          llAppNamePrice);
    }
    // Only reached by a break; getResourceName turns the failing integer ID into
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
