/*
 * Wraps the inflated preferences_info_view layout so callers reach its RelativeLayout root, an
 * ImageButton, a CheckBox and a TextView through typed fields instead of repeated id lookups. Both
 * inflate overloads end in bind, which resolves the three children in a fixed order and passes
 * them to the private constructor. bind can also be called on its own for a view that was inflated
 * elsewhere.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class PreferencesInfoViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnInfo;

  @NonNull
  public final CheckBox checkPartWiseRate;

  @NonNull
  public final TextView tvSummary;

  private PreferencesInfoViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnInfo, @NonNull CheckBox checkPartWiseRate,
      @NonNull TextView tvSummary) {
    this.rootView = rootView;
    this.btnInfo = btnInfo;
    this.checkPartWiseRate = checkPartWiseRate;
    this.tvSummary = tvSummary;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferencesInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferencesInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so the parent only supplies layout params and the addView
    // below does the attaching; with attachToParent true and a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.preferences_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencesInfoViewBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out here with id still holding the id just tried, so the lines after
    // the block name exactly that view and skip the remaining lookups.
    missingId: {
      id = R.id.btnInfo;
      ImageButton btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.checkPartWiseRate;
      CheckBox checkPartWiseRate = ViewBindings.findChildViewById(rootView, id);
      if (checkPartWiseRate == null) {
        break missingId;
      }

      id = R.id.tv_summary;
      TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a RelativeLayout, even if all
      // three children were found.
      return new PreferencesInfoViewBinding((RelativeLayout) rootView, btnInfo, checkPartWiseRate,
          tvSummary);
    }
    // For a missing tv_summary the message becomes "Missing required view with ID: " followed by a
    // name of the form package:id/tv_summary.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
