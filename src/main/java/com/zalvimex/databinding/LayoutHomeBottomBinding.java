/*
 * Binds the home bottom layout, which has a RelativeLayout root, to a floating action button, a
 * FrameLayout, a LinearLayout and a RelativeLayout, each found by id. inflate creates the tree and
 * calls bind. bind returns a binding only when all four children are found and throws otherwise.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class LayoutHomeBottomBinding implements ViewBinding {
  /**
   * getRoot returns this field; the constructor receives it from bind's cast of the view that was
   * passed in.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final RelativeLayout rlTab;

  /**
   * The constructor is private; bind is its only caller and passes four non-null children.
   */
  private LayoutHomeBottomBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull FrameLayout fragmentContainer,
      @NonNull LinearLayout llBottom, @NonNull RelativeLayout rlTab) {
    this.rootView = rootView;
    this.fab = fab;
    this.fragmentContainer = fragmentContainer;
    this.llBottom = llBottom;
    this.rlTab = rlTab;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent so its layout params fit that parent, but it is left
    // unattached, so bind receives the RelativeLayout itself; attaching it afterwards needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_home_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeBottomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If fab, fragment_container, ll_bottom or rl_tab is missing, the first absent one in that
    // order is reported, e.g. "Missing required view with ID: com.zalvimex:id/fab".
    missingId: {
      // Setting id before each lookup lets the code after the block report whichever id was tried
      // last.
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.rl_tab;
      RelativeLayout rlTab = ViewBindings.findChildViewById(rootView, id);
      if (rlTab == null) {
        break missingId;
      }

      // The root cast waits until all four children exist; a root of another type throws
      // ClassCastException here.
      return new LayoutHomeBottomBinding((RelativeLayout) rootView, fab, fragmentContainer,
          llBottom, rlTab);
    }
    // This code runs only after a break, never when construction succeeds.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
