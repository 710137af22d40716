/*
 * Binds the preferences_message_settings_lite layout: a RelativeLayout root with two ImageViews
 * and two TextViews, exposed as public final fields. Both inflate overloads inflate the layout and
 * then run bind, which looks up imgview, imgview2, tv_summary and tv_title in that order. The
 * first id that has no matching view ends binding with a NullPointerException naming it. Compared
 * with the non-lite message binding, this layout also requires imgview2.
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

public final class PreferencesMessageSettingsLiteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgview;

  /**
   * Required like imgview; a layout variant without imgview2 cannot be bound by this class.
   */
  @NonNull
  public final ImageView imgview2;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvTitle;

  private PreferencesMessageSettingsLiteBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgview, @NonNull ImageView imgview2, @NonNull TextView tvSummary,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgview = imgview;
    this.imgview2 = imgview2;
    this.tvSummary = tvSummary;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferencesMessageSettingsLiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferencesMessageSettingsLiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView below does it when attachToParent is true, and
    // that call throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.preferences_message_settings_lite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencesMessageSettingsLiteBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // A break from any of the four checks skips the rest and lands at the error path with id set
    // to the failing lookup.
    missingId: {
      id = R.id.imgview;
      ImageView imgview = ViewBindings.findChildViewById(rootView, id);
      if (imgview == null) {
        break missingId;
      }

      // Looked up after imgview, so when both are absent only imgview is reported.
      id = R.id.imgview2;
      ImageView imgview2 = ViewBindings.findChildViewById(rootView, id);
      if (imgview2 == null) {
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

      // imgview and imgview2 have the same type, so their order here must match the constructor or
      // the fields swap without any compile error.
      return new PreferencesMessageSettingsLiteBinding((RelativeLayout) rootView, imgview, imgview2,
          tvSummary, tvTitle);
    }
    // Maps the failing id to its resource name so the exception names the layout id, such as one
    // ending in id/imgview2, rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
