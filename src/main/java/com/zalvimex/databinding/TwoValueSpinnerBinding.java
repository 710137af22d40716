/*
 * Binds the two_value_spinner layout and works like TwoValueSpinner2Binding, differing only in
 * which layout inflate reads. inflate builds the LinearLayout tree and passes it to bind. bind
 * finds text1 and text2 in that order, and when one is missing it throws a NullPointerException
 * carrying that view's resource name.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class TwoValueSpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  private TwoValueSpinnerBinding(@NonNull LinearLayout rootView, @NonNull TextView text1,
      @NonNull TextView text2) {
    this.rootView = rootView;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoValueSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's XML layout attributes have no layout parameters to apply to
    // until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwoValueSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters here; addView below does the attaching and needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.two_value_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoValueSpinnerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported below.
    int id;
    missingId: {
      // If both IDs were missing, the message would name text1, since the search stops at the
      // first failure.
      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new TwoValueSpinnerBinding((LinearLayout) rootView, text1, text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
