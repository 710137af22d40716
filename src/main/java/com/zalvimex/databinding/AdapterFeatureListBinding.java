/*
 * Holds typed references to the views of the adapter_feature_list layout so callers avoid repeated
 * lookups. Either inflate overload creates the view tree and hands its root to bind, which finds
 * each required child by ID in a fixed order and builds the binding only once all three are found.
 * The first absent ID ends the search and is reported by its resource name in a
 * NullPointerException.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class AdapterFeatureListBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; it is the same view object that bind received,
   * cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final TextView tvHeading;

  @NonNull
  public final TextView tvSubHeading;

  private AdapterFeatureListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlMain, @NonNull TextView tvHeading,
      @NonNull TextView tvSubHeading) {
    this.rootView = rootView;
    this.rlMain = rlMain;
    this.tvHeading = tvHeading;
    this.tvSubHeading = tvSubHeading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterFeatureListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterFeatureListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params while attachment is left to
    // the explicit addView below, so the returned root is the inflated view itself and not the
    // parent.
    View root = inflater.inflate(R.layout.adapter_feature_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterFeatureListBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break out with id still holding the ID that was
    // not found; success returns from inside, so the code after the block runs only on failure.
    missingId: {
      id = R.id.rlMain;
      RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
      if (rlMain == null) {
        break missingId;
      }

      id = R.id.tvHeading;
      TextView tvHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvHeading == null) {
        break missingId;
      }

      id = R.id.tvSubHeading;
      TextView tvSubHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvSubHeading == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new AdapterFeatureListBinding((RelativeLayout) rootView, rlMain, tvHeading,
          tvSubHeading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
