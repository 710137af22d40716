/*
 * Binds the thermal_activity_discovery layout, giving typed access to its restart button, list
 * view and text view under a LinearLayout root. inflate delegates to bind, which finds the three
 * children and passes them to the private constructor, or throws naming the first one it cannot
 * find.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ThermalActivityDiscoveryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRestart;

  @NonNull
  public final ListView lstReceiveData;

  @NonNull
  public final TextView txtList;

  private ThermalActivityDiscoveryBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnRestart, @NonNull ListView lstReceiveData, @NonNull TextView txtList) {
    this.rootView = rootView;
    this.btnRestart = btnRestart;
    this.lstReceiveData = lstReceiveData;
    this.txtList = txtList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThermalActivityDiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThermalActivityDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but with attachment off lets the root get layout parameters for that
    // parent; the optional addView afterwards needs parent to be non-null.
    View root = inflater.inflate(R.layout.thermal_activity_discovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThermalActivityDiscoveryBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Checked in the order btnRestart, lstReceiveData, txtList; the first absent view ends the
    // search, and its ID is the one reported.
    missingId: {
      id = R.id.btnRestart;
      Button btnRestart = ViewBindings.findChildViewById(rootView, id);
      if (btnRestart == null) {
        break missingId;
      }

      id = R.id.lstReceiveData;
      ListView lstReceiveData = ViewBindings.findChildViewById(rootView, id);
      if (lstReceiveData == null) {
        break missingId;
      }

      id = R.id.txtList;
      TextView txtList = ViewBindings.findChildViewById(rootView, id);
      if (txtList == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root type throws ClassCastException here, after
      // all lookups have succeeded.
      return new ThermalActivityDiscoveryBinding((LinearLayout) rootView, btnRestart,
          lstReceiveData, txtList);
    }
    // The thrown exception is a NullPointerException that carries the view's resource name, not
    // the result of a null dereference.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
