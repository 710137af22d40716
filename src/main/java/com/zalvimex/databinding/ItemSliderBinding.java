/*
 * Binds the item_slider layout, a RelativeLayout root holding a CardView and two image views, to
 * final fields. Callers inflate through either overload or bind an existing tree. bind finds
 * cardView, img_view_bg and img_view_template in that order and builds the object only if all
 * three exist; otherwise it throws, naming the first missing id.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ItemSliderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imgViewBg;

  @NonNull
  public final ImageView imgViewTemplate;

  /**
   * Only stores the views; instances exist only through bind, so every field is non-null.
   */
  private ItemSliderBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView imgViewBg, @NonNull ImageView imgViewTemplate) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imgViewBg = imgViewBg;
    this.imgViewTemplate = imgViewTemplate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSliderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from the XML are not applied until a caller
    // adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_slider, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSliderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // If cardView is absent, the block exits on the first lookup with id still equal to
    // R.id.cardView, and neither image view is searched.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.img_view_bg;
      ImageView imgViewBg = ViewBindings.findChildViewById(rootView, id);
      if (imgViewBg == null) {
        break missingId;
      }

      id = R.id.img_view_template;
      ImageView imgViewTemplate = ViewBindings.findChildViewById(rootView, id);
      if (imgViewTemplate == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a RelativeLayout.
      return new ItemSliderBinding((RelativeLayout) rootView, cardView, imgViewBg, imgViewTemplate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
