/*
 * Wraps the action_bar_choose_template layout with typed references to its back image, checkbox
 * and title. The inflate overloads inflate the layout and pass the tree to bind. bind looks up the
 * three children in order and builds a binding only if all are found. The root must be a
 * RelativeLayout. Otherwise bind throws, naming the first missing id or failing the cast.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ActionBarChooseTemplateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView actionBarBack;

  @NonNull
  public final CheckBox actionBarCheckbox;

  @NonNull
  public final TextView actionBarTitle;

  /**
   * Only bind calls this, and only once all three views are non-null.
   */
  private ActionBarChooseTemplateBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView actionBarBack, @NonNull CheckBox actionBarCheckbox,
      @NonNull TextView actionBarTitle) {
    this.rootView = rootView;
    this.actionBarBack = actionBarBack;
    this.actionBarCheckbox = actionBarCheckbox;
    this.actionBarTitle = actionBarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Gives a root with no parent LayoutParams, to be placed by the caller, for example as a custom
   * action bar view.
   */
  @NonNull
  public static ActionBarChooseTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarChooseTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the LayoutParams match parent's type. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.action_bar_choose_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarChooseTemplateBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported after the block.
    int id;
    missingId: {
      // Lookups run in the order back, checkbox, title. If several views are missing, the
      // exception names the first of them in that order.
      id = R.id.action_bar_back;
      AppCompatImageView actionBarBack = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBack == null) {
        break missingId;
      }

      id = R.id.action_bar_checkbox;
      CheckBox actionBarCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (actionBarCheckbox == null) {
        break missingId;
      }

      id = R.id.action_bar_title;
      TextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ActionBarChooseTemplateBinding((RelativeLayout) rootView, actionBarBack,
          actionBarCheckbox, actionBarTitle);
    }
    // A missing title would yield "Missing required view with ID:
    // com.zalvimex:id/action_bar_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
