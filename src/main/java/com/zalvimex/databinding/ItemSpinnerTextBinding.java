/*
 * Wraps the item_spinner_text layout, whose top view is itself a TextView, and exposes that view
 * under two names. bind checks for null, then uses the same root for both fields.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvimex.R;

public final class ItemSpinnerTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same object as rootView, not to a child, so changes made through either field
   * show in both.
   */
  @NonNull
  public final TextView txtSpinner;

  private ItemSpinnerTextBinding(@NonNull TextView rootView, @NonNull TextView txtSpinner) {
    this.rootView = rootView;
    this.txtSpinner = txtSpinner;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpinnerTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpinnerTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_spinner_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpinnerTextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is done; the root itself is used as txtSpinner.
    TextView txtSpinner = (TextView) rootView;

    return new ItemSpinnerTextBinding((TextView) rootView, txtSpinner);
  }
}
