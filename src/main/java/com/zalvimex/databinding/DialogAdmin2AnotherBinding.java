/*
 * Binds the dialog_admin2_another layout. inflate builds the tree and passes its root to bind,
 * which resolves seven descendant views by id and wraps them, with the LinearLayout root, in a
 * holder of final fields. The lookups run in a fixed order, which decides which id is reported
 * when several are missing. No holder is returned unless all seven are found, so no public field
 * is null once construction succeeds.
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

/**
 * A view binding for the dialog_admin2_another layout.
 */
public final class DialogAdmin2AnotherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearMsgIcon;

  @NonNull
  public final RelativeLayout rlWarningView;

  @NonNull
  public final TextView tvDeviceIds;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvLoginAsUser;

  @NonNull
  public final TextView tvNotes;

  @NonNull
  public final TextView tvToKnowMore;

  private DialogAdmin2AnotherBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearMsgIcon, @NonNull RelativeLayout rlWarningView,
      @NonNull TextView tvDeviceIds, @NonNull TextView tvDeviceName,
      @NonNull TextView tvLoginAsUser, @NonNull TextView tvNotes, @NonNull TextView tvToKnowMore) {
    this.rootView = rootView;
    this.linearMsgIcon = linearMsgIcon;
    this.rlWarningView = rlWarningView;
    this.tvDeviceIds = tvDeviceIds;
    this.tvDeviceName = tvDeviceName;
    this.tvLoginAsUser = tvLoginAsUser;
    this.tvNotes = tvNotes;
    this.tvToKnowMore = tvToKnowMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrows the ViewBinding root to LinearLayout; it is the same object that bind received.
    return rootView;
  }

  @NonNull
  public static DialogAdmin2AnotherBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's layout params are left unset.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdmin2AnotherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when attachToParent is true. The addView below attaches
    // it, and in that case it needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_admin2_another, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdmin2AnotherBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // DialogAdmin2Binding requires this same id, but findChildViewById searches only below the
      // rootView it is given, so one layout's views never satisfy the other's lookup.
      id = R.id.linear_msg_icon;
      LinearLayout linearMsgIcon = ViewBindings.findChildViewById(rootView, id);
      if (linearMsgIcon == null) {
        break missingId;
      }

      id = R.id.rl_warning_view;
      RelativeLayout rlWarningView = ViewBindings.findChildViewById(rootView, id);
      if (rlWarningView == null) {
        break missingId;
      }

      id = R.id.tv_device_ids;
      TextView tvDeviceIds = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceIds == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_login_as_user;
      TextView tvLoginAsUser = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginAsUser == null) {
        break missingId;
      }

      id = R.id.tvNotes;
      TextView tvNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvNotes == null) {
        break missingId;
      }

      id = R.id.tv_to_know_more;
      TextView tvToKnowMore = ViewBindings.findChildViewById(rootView, id);
      if (tvToKnowMore == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all seven
      // children were found.
      return new DialogAdmin2AnotherBinding((LinearLayout) rootView, linearMsgIcon, rlWarningView,
          tvDeviceIds, tvDeviceName, tvLoginAsUser, tvNotes, tvToKnowMore);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception message
    // identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
