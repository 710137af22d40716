/*
 * Binds the preferences_message_settings layout, a RelativeLayout root holding one ImageView and
 * two TextViews, to typed fields. inflate builds the tree without letting the inflater attach it,
 * then passes the root to bind. bind looks up imgview, tv_summary and tv_title in that order and
 * throws on the first one missing, so an instance always has all three.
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

public final class PreferencesMessageSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgview;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvTitle;

  private PreferencesMessageSettingsBinding(@NonNull RelativeLayout rootView,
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
  public static PreferencesMessageSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferencesMessageSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater only uses parent for layout params; the addView below attaches when
    // asked, and a null parent with attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.preferences_message_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencesMessageSettingsBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // id always holds the lookup currently being made, which is what lets one shared error path
    // name the missing view.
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

      // Reached only after all three lookups succeed; a root that is not a RelativeLayout makes
      // the cast throw ClassCastException.
      return new PreferencesMessageSettingsBinding((RelativeLayout) rootView, imgview, tvSummary,
          tvTitle);
    }
    // For a missing tv_title the message ends in a name of the form package:id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
