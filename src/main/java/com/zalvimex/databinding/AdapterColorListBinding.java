/*
 * Holds references to the views of the adapter_color_list layout so callers reach them without
 * repeated lookups. Either inflate overload creates the layout and hands its root to bind, which
 * finds each required child by id and builds the instance. bind can also wrap a root inflated
 * elsewhere. The root must be a RelativeLayout, and a missing child makes bind throw instead of
 * returning a partial binding.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class AdapterColorListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as the root: bind assigns the cast root view here instead of looking up a child,
   * so this reference can never be missing.
   */
  @NonNull
  public final RelativeLayout activityMain;

  @NonNull
  public final AppCompatImageView buttonLeft;

  @NonNull
  public final AppCompatImageView buttonRight;

  @NonNull
  public final View coloredView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final LinearLayout linearDoubleColorView;

  private AdapterColorListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMain, @NonNull AppCompatImageView buttonLeft,
      @NonNull AppCompatImageView buttonRight, @NonNull View coloredView,
      @NonNull AppCompatImageView imageView, @NonNull LinearLayout linearDoubleColorView) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.buttonLeft = buttonLeft;
    this.buttonRight = buttonRight;
    this.coloredView = coloredView;
    this.imageView = imageView;
    this.linearDoubleColorView = linearDoubleColorView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterColorListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterColorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's own root, not the
    // parent; attaching is then done by hand, so bind always gets the new root.
    View root = inflater.inflate(R.layout.adapter_color_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterColorListBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first missing view
    // in this order; the code after the block turns it into a resource name for the message.
    missingId: {
      // The root must be a RelativeLayout; any other view type throws a ClassCastException here,
      // before any child is searched.
      RelativeLayout activityMain = (RelativeLayout) rootView;

      id = R.id.button_left;
      AppCompatImageView buttonLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonLeft == null) {
        break missingId;
      }

      id = R.id.button_right;
      AppCompatImageView buttonRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonRight == null) {
        break missingId;
      }

      id = R.id.colored_view;
      View coloredView = ViewBindings.findChildViewById(rootView, id);
      if (coloredView == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.linearDoubleColorView;
      LinearLayout linearDoubleColorView = ViewBindings.findChildViewById(rootView, id);
      if (linearDoubleColorView == null) {
        break missingId;
      }

      return new AdapterColorListBinding((RelativeLayout) rootView, activityMain, buttonLeft,
          buttonRight, coloredView, imageView, linearDoubleColorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
