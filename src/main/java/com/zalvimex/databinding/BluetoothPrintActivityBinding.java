/*
 * View binding for the bluetooth_print_activity layout: it holds the root LinearLayout and six
 * child views, two buttons, two RecyclerViews and two TextViews. The inflate overloads inflate the
 * layout and pass it to bind. bind looks up each child by id and builds the binding only when all
 * six are found; the first missing one ends the lookup and throws a NullPointerException naming
 * that resource.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class BluetoothPrintActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final Button btnScan;

  @NonNull
  public final RecyclerView rvNewDeviceList;

  @NonNull
  public final RecyclerView rvPairedDeviceList;

  @NonNull
  public final TextView tvNewDevices;

  @NonNull
  public final TextView tvPairedDevices;

  private BluetoothPrintActivityBinding(@NonNull LinearLayout rootView, @NonNull Button btnPrint,
      @NonNull Button btnScan, @NonNull RecyclerView rvNewDeviceList,
      @NonNull RecyclerView rvPairedDeviceList, @NonNull TextView tvNewDevices,
      @NonNull TextView tvPairedDevices) {
    this.rootView = rootView;
    this.btnPrint = btnPrint;
    this.btnScan = btnScan;
    this.rvNewDeviceList = rvNewDeviceList;
    this.rvPairedDeviceList = rvPairedDeviceList;
    this.tvNewDevices = tvNewDevices;
    this.tvPairedDevices = tvPairedDevices;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BluetoothPrintActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BluetoothPrintActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches by hand afterwards; parent must be non-null when
    // attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.bluetooth_print_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BluetoothPrintActivityBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so after a break it names the view that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path instead of returning a
    // partly filled binding.
    missingId: {
      id = R.id.btn_print;
      Button btnPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.btn_scan;
      Button btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.rv_new_device_list;
      RecyclerView rvNewDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (rvNewDeviceList == null) {
        break missingId;
      }

      id = R.id.rv_paired_device_list;
      RecyclerView rvPairedDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (rvPairedDeviceList == null) {
        break missingId;
      }

      id = R.id.tv_new_devices;
      TextView tvNewDevices = ViewBindings.findChildViewById(rootView, id);
      if (tvNewDevices == null) {
        break missingId;
      }

      id = R.id.tv_paired_devices;
      TextView tvPairedDevices = ViewBindings.findChildViewById(rootView, id);
      if (tvPairedDevices == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top view is a LinearLayout; any other type throws
      // ClassCastException.
      return new BluetoothPrintActivityBinding((LinearLayout) rootView, btnPrint, btnScan,
          rvNewDeviceList, rvPairedDeviceList, tvNewDevices, tvPairedDevices);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
