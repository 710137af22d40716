/*
 * Exposes the check box and four text views of the adapter_devcie_type layout, plus the root
 * RelativeLayout under a second name. Inflating goes through bind, which searches the root for
 * each child id in turn and constructs the binding only when all are found. rlMain is taken from
 * the root itself, so only the five child lookups can fail.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class AdapterDevcieTypeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbAdmin;

  /**
   * Refers to the same RelativeLayout as rootView; bind casts the root into both.
   */
  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final TextView tvAdminDevice;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceType;

  private AdapterDevcieTypeBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cbAdmin,
      @NonNull RelativeLayout rlMain, @NonNull TextView tvAdminDevice,
      @NonNull TextView tvDeviceId, @NonNull TextView tvDeviceName,
      @NonNull TextView tvDeviceType) {
    this.rootView = rootView;
    this.cbAdmin = cbAdmin;
    this.rlMain = rlMain;
    this.tvAdminDevice = tvAdminDevice;
    this.tvDeviceId = tvDeviceId;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceType = tvDeviceType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterDevcieTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterDevcieTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the layout root, not the parent, comes back; it is added
    // to the parent by hand only when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_devcie_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterDevcieTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A failed lookup breaks out of the labeled block with id still set to the id it searched
      // for, so the exception names the first missing view, checked in the order written.
      id = R.id.cb_admin;
      CheckBox cbAdmin = ViewBindings.findChildViewById(rootView, id);
      if (cbAdmin == null) {
        break missingId;
      }

      // No search is done for rlMain, so it cannot trigger the missing-view path, but a
      // non-RelativeLayout root throws ClassCastException at this cast.
      RelativeLayout rlMain = (RelativeLayout) rootView;

      id = R.id.tv_admin_device;
      TextView tvAdminDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminDevice == null) {
        break missingId;
      }

      id = R.id.tv_device_id;
      TextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceId == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_type;
      TextView tvDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceType == null) {
        break missingId;
      }

      // The root is cast a second time for rootView; by this point all five children are non-null.
      return new AdapterDevcieTypeBinding((RelativeLayout) rootView, cbAdmin, rlMain, tvAdminDevice,
          tvDeviceId, tvDeviceName, tvDeviceType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
