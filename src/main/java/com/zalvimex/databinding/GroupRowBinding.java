/*
 * Binds the group_row layout: a RelativeLayout root holding a childname TextView and an
 * img_nav_indicator ImageView. Either inflate overload produces the root and hands it to bind.
 * bind resolves both children in that order and builds the instance only when both are found. The
 * first one not found is named in a NullPointerException, so no partly filled binding is ever
 * returned.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class GroupRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView childname;

  @NonNull
  public final ImageView imgNavIndicator;

  private GroupRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView childname,
      @NonNull ImageView imgNavIndicator) {
    this.rootView = rootView;
    this.childname = childname;
    this.imgNavIndicator = imgNavIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate with no parent; layout attributes on the layout's root get
    // no parent to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false keeps root as the inflated view while taking layout params
    // from parent; the addView below then attaches it. A null parent with attachToParent true
    // throws at addView.
    View root = inflater.inflate(R.layout.group_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupRowBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.childname;
      TextView childname = ViewBindings.findChildViewById(rootView, id);
      if (childname == null) {
        break missingId;
      }

      // Reached only after childname was found, so a failure here leaves id naming
      // img_nav_indicator in the message.
      id = R.id.img_nav_indicator;
      ImageView imgNavIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgNavIndicator == null) {
        break missingId;
      }

      // rootView is cast without a check; a root of another type throws ClassCastException.
      return new GroupRowBinding((RelativeLayout) rootView, childname, imgNavIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
