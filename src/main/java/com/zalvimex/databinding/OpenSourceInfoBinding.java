/*
 * Binds the open_source_info layout, whose only bound view is its LinearLayout root. inflate
 * creates the tree and calls bind, which needs no child lookup.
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

public final class OpenSourceInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as the root, since bind passes the root for both constructor
   * arguments.
   */
  @NonNull
  public final LinearLayout llOpenSourceInfo;

  private OpenSourceInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llOpenSourceInfo) {
    this.rootView = rootView;
    this.llOpenSourceInfo = llOpenSourceInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenSourceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenSourceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.open_source_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenSourceInfoBinding bind(@NonNull View rootView) {
    // Without child lookups, a null root is the only input bind rejects by itself; a non-null root
    // of another class fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout llOpenSourceInfo = (LinearLayout) rootView;

    return new OpenSourceInfoBinding((LinearLayout) rootView, llOpenSourceInfo);
  }
}
