/*
 * Binds the preferences_inventory_settings layout, whose RelativeLayout root holds one ImageView
 * and two TextViews, to typed fields. inflate creates the view tree and hands it to bind, which
 * looks up imgview, tv_summary and tv_title in that order. It fails fast with the first id that is
 * absent, so a partly bound instance is never built.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class PreferencesInventorySettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgview;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvTitle;

  private PreferencesInventorySettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgview, @NonNull TextView tvSummary, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgview = imgview;
    this.tvSummary = tvSummary;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferencesInventorySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferencesInventorySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while parent, if given, still shapes the
    // root's layout params; attaching is left to the addView below.
    View root = inflater.inflate(R.layout.preferences_inventory_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencesInventorySettingsBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // The id variable tracks the current lookup, so a break from any of the three checks reports
    // the right view.
    missingId: {
      id = R.id.imgview;
      ImageView imgview = ViewBindings.findChildViewById(rootView, id);
      if (imgview == null) {
        break missingId;
      }

      id = R.id.tv_summary;
      TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all three children are non-null; rootView must also be a RelativeLayout
      // or the cast throws ClassCastException.
      return new PreferencesInventorySettingsBinding((RelativeLayout) rootView, imgview, tvSummary,
          tvTitle);
    }
    // Turns the numeric id into its resource name, so the exception names the layout id rather
    // than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
