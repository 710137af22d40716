/*
 * Binds the thermal_list_at layout, whose root is a TwoLineListItem holding two text views,
 * PrinterName and Target. bind looks up both by ID and builds the binding, throwing with the ID's
 * name if either one is missing.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TwoLineListItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ThermalListAtBinding implements ViewBinding {
  @NonNull
  private final TwoLineListItem rootView;

  @NonNull
  public final TextView PrinterName;

  @NonNull
  public final TextView Target;

  private ThermalListAtBinding(@NonNull TwoLineListItem rootView, @NonNull TextView PrinterName,
      @NonNull TextView Target) {
    this.rootView = rootView;
    this.PrinterName = PrinterName;
    this.Target = Target;
  }

  @Override
  @NonNull
  public TwoLineListItem getRoot() {
    return rootView;
  }

  @NonNull
  public static ThermalListAtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThermalListAtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout parameters and never attaches; attaching goes
    // through addView, so it needs a non-null parent.
    View root = inflater.inflate(R.layout.thermal_list_at, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThermalListAtBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // PrinterName is checked first, so when both views are missing the message names PrinterName.
    missingId: {
      id = R.id.PrinterName;
      TextView PrinterName = ViewBindings.findChildViewById(rootView, id);
      if (PrinterName == null) {
        break missingId;
      }

      id = R.id.Target;
      TextView Target = ViewBindings.findChildViewById(rootView, id);
      if (Target == null) {
        break missingId;
      }

      // The root must be a TwoLineListItem; otherwise this cast throws ClassCastException after
      // both lookups have succeeded.
      return new ThermalListAtBinding((TwoLineListItem) rootView, PrinterName, Target);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
