/*
 * Holds the views of the location_permission_dialog layout: a message TextView and two CardViews
 * under a RelativeLayout root. Inflate creates the tree and passes it to bind. Bind looks up the
 * three children in order and returns them together, or throws a NullPointerException naming the
 * first one absent.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class LocationPermissionDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView allowLocationMessage;

  @NonNull
  public final CardView btnAllowPermission;

  @NonNull
  public final CardView btnCancel;

  private LocationPermissionDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView allowLocationMessage, @NonNull CardView btnAllowPermission,
      @NonNull CardView btnCancel) {
    this.rootView = rootView;
    this.allowLocationMessage = allowLocationMessage;
    this.btnAllowPermission = btnAllowPermission;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationPermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is detached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationPermissionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation. If attachToParent is true and the parent is null,
    // the following addView throws.
    View root = inflater.inflate(R.layout.location_permission_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationPermissionDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.allowLocationMessage;
      TextView allowLocationMessage = ViewBindings.findChildViewById(rootView, id);
      if (allowLocationMessage == null) {
        break missingId;
      }

      // id is overwritten only after the message view was found, so a failure here reports
      // btnAllowPermission rather than the earlier id.
      id = R.id.btnAllowPermission;
      CardView btnAllowPermission = ViewBindings.findChildViewById(rootView, id);
      if (btnAllowPermission == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      CardView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException at this cast.
      return new LocationPermissionDialogBinding((RelativeLayout) rootView, allowLocationMessage,
          btnAllowPermission, btnCancel);
    }
    // Looks up the name of whichever id the block broke out with, for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
