/*
 * View binding for chart_custom_marker_view, holding the root RelativeLayout (exposed as both
 * rootView and rlMarker) and the tvContent TextView inside it. inflate builds the tree detached,
 * adds it to the parent only on request, and then calls bind. bind checks the single required
 * child and throws if it is absent.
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

public final class ChartCustomMarkerViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlMarker;

  @NonNull
  public final TextView tvContent;

  private ChartCustomMarkerViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlMarker, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.rlMarker = rlMarker;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartCustomMarkerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartCustomMarkerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only while attachToParent is false; with attachToParent true, a null
    // parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.chart_custom_marker_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartCustomMarkerViewBinding bind(@NonNull View rootView) {
    // The cast runs before the lookup, so a root that is not a RelativeLayout fails with
    // ClassCastException rather than the missing-view message.
    RelativeLayout rlMarker = (RelativeLayout) rootView;

    TextView tvContent = ViewBindings.findChildViewById(rootView, R.id.tvContent);
    if (tvContent == null) {
      // There is only one required view, so no labelled block is needed; the id is turned into a
      // resource name only on this failure path.
      final String missingId = rootView.getResources().getResourceName(R.id.tvContent);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ChartCustomMarkerViewBinding(rlMarker, rlMarker, tvContent);
  }
}
