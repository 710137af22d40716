/*
 * Binds the list_item_drawer layout, a LinearLayout root holding one TextView that is found by id.
 * Inflate builds the tree and delegates to bind. Bind either returns both views together or
 * throws, naming the absent id.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ListItemDrawerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblListItem;

  private ListItemDrawerBinding(@NonNull LinearLayout rootView, @NonNull TextView lblListItem) {
    this.rootView = rootView;
    this.lblListItem = lblListItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever the caller asks. The view is added below only when
    // requested, and the parent must then be non-null.
    View root = inflater.inflate(R.layout.list_item_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDrawerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.lblListItem;
      TextView lblListItem = ViewBindings.findChildViewById(rootView, id);
      if (lblListItem == null) {
        break missingId;
      }

      // Throws ClassCastException if the top view of the tree is not a LinearLayout.
      return new ListItemDrawerBinding((LinearLayout) rootView, lblListItem);
    }
    // getResourceName renders the failed id as package:type/entry for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
