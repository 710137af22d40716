/*
 * Binds footer_layout, a RelativeLayout holding two TextViews, tvAddBulkItems and tvLabel.
 * Inflation routes through bind, which requires both children. If one is missing it fails with
 * that view's resource name.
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

public final class FooterLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvAddBulkItems;

  @NonNull
  public final TextView tvLabel;

  private FooterLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvAddBulkItems,
      @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.tvAddBulkItems = tvAddBulkItems;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView has the same end result as letting the
    // inflater attach the view. The parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.footer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterLayoutBinding bind(@NonNull View rootView) {
    // The children are checked in order, tvAddBulkItems then tvLabel. If both are absent, the
    // exception names only tvAddBulkItems, because the first failed lookup breaks out and id is
    // not updated again.
    int id;
    missingId: {
      id = R.id.tvAddBulkItems;
      TextView tvAddBulkItems = ViewBindings.findChildViewById(rootView, id);
      if (tvAddBulkItems == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      return new FooterLayoutBinding((RelativeLayout) rootView, tvAddBulkItems, tvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
