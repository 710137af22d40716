/*
 * Wraps the voucher-location layout with plain view binding, which does no data binding, and keeps
 * only its root LinearLayout. Both inflate overloads lead to bind, which checks and casts the
 * root.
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

public final class ActivityDisplayVoucherLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityDisplayVoucherLocationBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDisplayVoucherLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDisplayVoucherLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and added by hand, so the inflated root itself, not parent, is
    // passed to bind.
    View root = inflater.inflate(R.layout.activity_display_voucher_location, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDisplayVoucherLocationBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null view is rejected here with the name of the
    // argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view's root is not a LinearLayout.
    return new ActivityDisplayVoucherLocationBinding((LinearLayout) rootView);
  }
}
