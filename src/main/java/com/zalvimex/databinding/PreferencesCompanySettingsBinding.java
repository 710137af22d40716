/*
 * Binds the preferences_company_settings layout, a RelativeLayout root with one ImageView and two
 * TextViews, to final fields. The inflate overloads produce the view tree and pass its root to
 * bind. bind resolves imgview, tv_summary and tv_title in that order and returns a binding only
 * when all three exist. A missing id ends the lookups and raises a NullPointerException carrying
 * that id's resource name.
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

public final class PreferencesCompanySettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgview;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this; tvSummary and tvTitle share a type, so their argument order must match
   * the call there.
   */
  private PreferencesCompanySettingsBinding(@NonNull RelativeLayout rootView,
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
  public static PreferencesCompanySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferencesCompanySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The optional parent only supplies layout params; attaching happens in the next step so the
    // inflated root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.preferences_company_settings, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencesCompanySettingsBinding bind(@NonNull View rootView) {
    int id;
    // For example, with imgview present but tv_summary absent, the block is left at tv_summary,
    // tv_title is never looked up, and the exception names tv_summary.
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

      // The cast requires a RelativeLayout root.
      return new PreferencesCompanySettingsBinding((RelativeLayout) rootView, imgview, tvSummary,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
