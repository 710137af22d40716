/*
 * Binds the widgetlayout layout, a heading text view above a ListView. The inflate overloads build
 * the tree and pass its root to bind. bind resolves both children by ID and returns them with the
 * LinearLayout root, or throws if either is missing.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class WidgetlayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView heading;

  @NonNull
  public final ListView listViewWidget;

  private WidgetlayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView heading,
      @NonNull ListView listViewWidget) {
    this.rootView = rootView;
    this.heading = heading;
    this.listViewWidget = listViewWidget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent lets the inflater create layout params suited to it while keeping the root
    // detached. A null parent is fine unless attachToParent is true, in which case addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.widgetlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetlayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.listViewWidget;
      ListView listViewWidget = ViewBindings.findChildViewById(rootView, id);
      if (listViewWidget == null) {
        break missingId;
      }

      // The root must be a LinearLayout, and the cast throws ClassCastException otherwise, even
      // after both lookups succeed.
      return new WidgetlayoutBinding((LinearLayout) rootView, heading, listViewWidget);
    }
    // If heading is missing, id is R.id.heading and listViewWidget is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
