/*
 * Binds the thermal_activity_main2 layout: a RelativeLayout root with a print button and a help
 * text view. bind casts the root, looks up the two children and builds the binding through the
 * private constructor. The root is exposed both through getRoot and as activityMain2.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ThermalActivityMain2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind assigns it from the root without a lookup.
   */
  @NonNull
  public final RelativeLayout activityMain2;

  @NonNull
  public final Button printButton;

  @NonNull
  public final TextView tvHelp;

  private ThermalActivityMain2Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMain2, @NonNull Button printButton,
      @NonNull TextView tvHelp) {
    this.rootView = rootView;
    this.activityMain2 = activityMain2;
    this.printButton = printButton;
    this.tvHelp = tvHelp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThermalActivityMain2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails at addView, so callers who want the view attached
   * must pass a parent; the inflater itself is never told to attach.
   */
  @NonNull
  public static ThermalActivityMain2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.thermal_activity_main2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThermalActivityMain2Binding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      // This cast runs before any id is set, so a wrong root type throws ClassCastException rather
      // than reaching the missing-view message.
      RelativeLayout activityMain2 = (RelativeLayout) rootView;

      id = R.id.printButton;
      Button printButton = ViewBindings.findChildViewById(rootView, id);
      if (printButton == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      return new ThermalActivityMain2Binding((RelativeLayout) rootView, activityMain2, printButton,
          tvHelp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
