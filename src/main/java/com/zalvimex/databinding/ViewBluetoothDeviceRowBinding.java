/*
 * Binds the view_bluetooth_device_row layout. bind receives its inflated root and resolves the
 * three text views, while llRootView is taken from the root itself instead of being looked up. The
 * inflate overloads route to bind, and getRoot returns the same LinearLayout, so rootView and
 * llRootView point to one object.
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

public final class ViewBluetoothDeviceRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llRootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSetDefault;

  @NonNull
  public final TextView tvUuid;

  private ViewBluetoothDeviceRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llRootView, @NonNull TextView tvName, @NonNull TextView tvSetDefault,
      @NonNull TextView tvUuid) {
    this.rootView = rootView;
    this.llRootView = llRootView;
    this.tvName = tvName;
    this.tvSetDefault = tvSetDefault;
    this.tvUuid = tvUuid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBluetoothDeviceRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBluetoothDeviceRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true with a null parent, addView throws NullPointerException. Otherwise
    // parent is used only to build layout params for the root.
    View root = inflater.inflate(R.layout.view_bluetooth_device_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBluetoothDeviceRowBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // llRootView names the root itself, and findChildViewById searches only beneath the root, so
      // the root is cast directly rather than looked up. A root that is not a LinearLayout fails
      // here with ClassCastException before any ID is checked.
      LinearLayout llRootView = (LinearLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_set_default;
      TextView tvSetDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvSetDefault == null) {
        break missingId;
      }

      id = R.id.tv_uuid;
      TextView tvUuid = ViewBindings.findChildViewById(rootView, id);
      if (tvUuid == null) {
        break missingId;
      }

      return new ViewBluetoothDeviceRowBinding((LinearLayout) rootView, llRootView, tvName,
          tvSetDefault, tvUuid);
    }
    // id holds the last ID tried. For example, it is R.id.tv_uuid when tv_name and tv_set_default
    // were both found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
