/*
 * View binding for adapter_plan_feature_list, a LinearLayout row with one ImageView and a heading
 * TextView. inflate creates the row detached, adds it to parent when attachToParent is true, and
 * then calls bind. bind looks up imageView and then tvHeading, and throws a NullPointerException
 * naming the first one that is absent.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

/**
 * Typed access to the adapter_plan_feature_list views. The root must be a LinearLayout.
 */
public final class AdapterPlanFeatureListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView tvHeading;

  private AdapterPlanFeatureListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView tvHeading) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.tvHeading = tvHeading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterPlanFeatureListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPlanFeatureListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the row itself is returned and is attached by hand only on
    // request. parent must be non-null in that case.
    View root = inflater.inflate(R.layout.adapter_plan_feature_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPlanFeatureListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tvHeading;
      TextView tvHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvHeading == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root class throws
      // ClassCastException here.
      return new AdapterPlanFeatureListBinding((LinearLayout) rootView, imageView, tvHeading);
    }
    // This point is reached only when one of the two lookups returned null, and the resource name
    // of that id goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
