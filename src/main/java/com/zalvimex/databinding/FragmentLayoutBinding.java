/*
 * Binds a layout whose root is the one view exposed. bind casts the root to LinearLayout and
 * stores it as both rootView and graphicalLayout, so the two fields are always the same object.
 * inflate builds the tree, attaches it when asked, and then calls bind.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvimex.R;

public final class FragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout graphicalLayout;

  private FragmentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout graphicalLayout) {
    this.rootView = rootView;
    this.graphicalLayout = graphicalLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the result is the layout root itself; addView then attaches
    // it only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLayoutBinding bind(@NonNull View rootView) {
    // A null root gives a NullPointerException naming rootView; a root that is not a LinearLayout
    // fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout graphicalLayout = (LinearLayout) rootView;

    return new FragmentLayoutBinding((LinearLayout) rootView, graphicalLayout);
  }
}
