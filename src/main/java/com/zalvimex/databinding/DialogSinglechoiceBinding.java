/*
 * Wraps a layout whose only view is a CheckedTextView and exposes it both as the root and as
 * text1, so both refer to the same object. No child lookup is needed, so bind only null-checks and
 * casts.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvimex.R;

public final class DialogSinglechoiceBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView text1;

  private DialogSinglechoiceBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSinglechoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSinglechoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_singlechoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSinglechoiceBinding bind(@NonNull View rootView) {
    // Without this check, a null would pass both casts, since casting null succeeds, and would
    // yield a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is its own text1; a view that is not a CheckedTextView throws ClassCastException
    // here.
    CheckedTextView text1 = (CheckedTextView) rootView;

    return new DialogSinglechoiceBinding((CheckedTextView) rootView, text1);
  }
}
