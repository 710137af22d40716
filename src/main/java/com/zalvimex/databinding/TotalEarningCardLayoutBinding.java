/*
 * Binds the total_earning_card_layout layout: a RelativeLayout root holding a ProgressBar, a
 * LinearLayout and an ImageView. Either inflate method creates the view tree and hands it to bind,
 * which resolves the three children in order and passes them to the private constructor. If any
 * child is missing, bind throws a NullPointerException naming the first absent ID.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class TotalEarningCardLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressbar;

  /**
   * A child found by ID; it is separate from the root, even though its ID matches the layout's
   * name.
   */
  @NonNull
  public final LinearLayout totalEarningCardLayout;

  @NonNull
  public final ImageView totalEarningImage;

  private TotalEarningCardLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressbar, @NonNull LinearLayout totalEarningCardLayout,
      @NonNull ImageView totalEarningImage) {
    this.rootView = rootView;
    this.progressbar = progressbar;
    this.totalEarningCardLayout = totalEarningCardLayout;
    this.totalEarningImage = totalEarningImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TotalEarningCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachment off gives the root layout parameters for that parent;
   * attachToParent true then calls addView and needs a non-null parent.
   */
  @NonNull
  public static TotalEarningCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.total_earning_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TotalEarningCardLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // The lookup order is progressbar, total_earning_card_layout, totalEarningImage; a layout
    // missing only totalEarningImage passes the first two checks and reports that ID.
    missingId: {
      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.total_earning_card_layout;
      LinearLayout totalEarningCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalEarningCardLayout == null) {
        break missingId;
      }

      id = R.id.totalEarningImage;
      ImageView totalEarningImage = ViewBindings.findChildViewById(rootView, id);
      if (totalEarningImage == null) {
        break missingId;
      }

      return new TotalEarningCardLayoutBinding((RelativeLayout) rootView, progressbar,
          totalEarningCardLayout, totalEarningImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
