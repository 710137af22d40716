/*
 * Binds the dialog_admin2 layout. inflate builds the tree and hands the root to bind, which
 * resolves four descendant views by id in a fixed order and wraps them, with the LinearLayout
 * root, in a holder of final fields. If any of the four is absent, bind throws a
 * NullPointerException naming the first missing id instead of returning a partly filled holder.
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
 * A view binding for the dialog_admin2 layout.
 */
public final class DialogAdmin2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearMsgIcon;

  @NonNull
  public final RelativeLayout rlWarningView2;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvDeviceNameLogin;

  /**
   * Private, so bind is the only caller, and it calls this only when all four children are found.
   */
  private DialogAdmin2Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout linearMsgIcon,
      @NonNull RelativeLayout rlWarningView2, @NonNull TextView tvDeviceId,
      @NonNull TextView tvDeviceNameLogin) {
    this.rootView = rootView;
    this.linearMsgIcon = linearMsgIcon;
    this.rlWarningView2 = rlWarningView2;
    this.tvDeviceId = tvDeviceId;
    this.tvDeviceNameLogin = tvDeviceNameLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdmin2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdmin2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView below rather than by the inflater, and that call needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_admin2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdmin2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.linear_msg_icon;
      LinearLayout linearMsgIcon = ViewBindings.findChildViewById(rootView, id);
      if (linearMsgIcon == null) {
        break missingId;
      }

      id = R.id.rl_warning_view2;
      RelativeLayout rlWarningView2 = ViewBindings.findChildViewById(rootView, id);
      if (rlWarningView2 == null) {
        break missingId;
      }

      id = R.id.tv_device_id;
      TextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceId == null) {
        break missingId;
      }

      id = R.id.tv_device_name_login;
      TextView tvDeviceNameLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNameLogin == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new DialogAdmin2Binding((LinearLayout) rootView, linearMsgIcon, rlWarningView2,
          tvDeviceId, tvDeviceNameLogin);
    }
    // If both tv_device_id and tv_device_name_login are absent, only tv_device_id is named here,
    // because the break happens at the first failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
