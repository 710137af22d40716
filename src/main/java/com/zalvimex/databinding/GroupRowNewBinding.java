/*
 * Binds the group_row_new layout: a RelativeLayout root with a childname TextView, a divider view
 * and an img_nav_indicator ImageView. The inflate overloads create the root and call bind. bind
 * finds the three children in that order, stops at the first absent one, and throws a
 * NullPointerException with that ID's resource name. Only when all three exist does it call the
 * private constructor, so every public field is non-null.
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

public final class GroupRowNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView childname;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imgNavIndicator;

  private GroupRowNewBinding(@NonNull RelativeLayout rootView, @NonNull TextView childname,
      @NonNull View divider, @NonNull ImageView imgNavIndicator) {
    this.rootView = rootView;
    this.childname = childname;
    this.divider = divider;
    this.imgNavIndicator = imgNavIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupRowNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the returned root is not in any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupRowNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself, which bind needs; attaching is
    // done separately by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.group_row_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupRowNewBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.childname;
      TextView childname = ViewBindings.findChildViewById(rootView, id);
      if (childname == null) {
        break missingId;
      }

      // divider is typed as plain View, so any view class with this ID passes; the other two
      // lookups cast to a specific widget type.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.img_nav_indicator;
      ImageView imgNavIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgNavIndicator == null) {
        break missingId;
      }

      // The cast of rootView is unchecked and throws ClassCastException if the layout root is not
      // a RelativeLayout.
      return new GroupRowNewBinding((RelativeLayout) rootView, childname, divider,
          imgNavIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
