/*
 * Binds the users_list_cell layout: a RelativeLayout root holding two TextViews found under
 * tv_initial and tv_uname. inflate creates the layout and passes its root to bind. bind returns a
 * binding only when both lookups succeed, otherwise it throws a NullPointerException naming the
 * missing id.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class UsersListCellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvInitial;

  @NonNull
  public final TextView tvUname;

  /**
   * Private, so instances come only from bind with both TextViews already checked non-null.
   */
  private UsersListCellBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvInitial,
      @NonNull TextView tvUname) {
    this.rootView = rootView;
    this.tvInitial = tvInitial;
    this.tvUname = tvUname;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsersListCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsersListCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's own root reaches bind. A non-null parent only shapes
    // its layout params.
    View root = inflater.inflate(R.layout.users_list_cell, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsersListCellBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so if both ids are missing the message names tv_initial, not tv_uname.
      id = R.id.tv_initial;
      TextView tvInitial = ViewBindings.findChildViewById(rootView, id);
      if (tvInitial == null) {
        break missingId;
      }

      id = R.id.tv_uname;
      TextView tvUname = ViewBindings.findChildViewById(rootView, id);
      if (tvUname == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout, or ClassCastException is thrown.
      return new UsersListCellBinding((RelativeLayout) rootView, tvInitial, tvUname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
