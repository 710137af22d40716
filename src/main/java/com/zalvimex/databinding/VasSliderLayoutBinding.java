/*
 * Wraps the vas_slider_layout tree so callers reach its progress bar, image and card view through
 * typed fields instead of repeated ID lookups. Either inflate overload builds the tree and hands
 * the root to bind, which resolves every child once and fails fast if one is absent. getRoot then
 * returns the same RelativeLayout that bind received.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class VasSliderLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final ImageView vasSliderImageView;

  @NonNull
  public final CardView vasSliderView;

  private VasSliderLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressbar, @NonNull ImageView vasSliderImageView,
      @NonNull CardView vasSliderView) {
    this.rootView = rootView;
    this.progressbar = progressbar;
    this.vasSliderImageView = vasSliderImageView;
    this.vasSliderView = vasSliderView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VasSliderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VasSliderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params suited to it. Attaching is
    // done by hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.vas_slider_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VasSliderLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.vasSliderImageView;
      ImageView vasSliderImageView = ViewBindings.findChildViewById(rootView, id);
      if (vasSliderImageView == null) {
        break missingId;
      }

      id = R.id.vas_slider_view;
      CardView vasSliderView = ViewBindings.findChildViewById(rootView, id);
      if (vasSliderView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout. Any other root type throws
      // ClassCastException here, even when all three children were found.
      return new VasSliderLayoutBinding((RelativeLayout) rootView, progressbar, vasSliderImageView,
          vasSliderView);
    }
    // Reached only by a break, so id still holds the ID whose lookup returned null. For example,
    // it is R.id.vasSliderImageView when the progress bar was found but the image was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
