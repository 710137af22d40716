/*
 * Binds the hidden_layout layout, whose root is a RelativeLayout, and looks up no child views.
 * bind checks only that a root was given and casts it. rl is the root itself under a second name,
 * so getRoot() and rl return the same object.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvimex.R;

public final class HiddenLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind passes the one cast reference for both.
   */
  @NonNull
  public final RelativeLayout rl;

  private HiddenLayoutBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rl) {
    this.rootView = rootView;
    this.rl = rl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HiddenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HiddenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so root is the layout's own root; attachToParent true needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.hidden_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HiddenLayoutBinding bind(@NonNull View rootView) {
    // Explicit guard despite the annotation: a null root fails here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root is not a RelativeLayout; with no child lookups, this
    // is the only other way bind can fail.
    RelativeLayout rl = (RelativeLayout) rootView;

    return new HiddenLayoutBinding((RelativeLayout) rootView, rl);
  }
}
