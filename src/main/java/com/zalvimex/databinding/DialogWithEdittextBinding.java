/*
 * Wraps an inflated dialog_with_edittext layout, holding its LinearLayout root and the etAmount
 * and tilAmount views so callers reach them as fields instead of repeating lookups. Both inflate
 * overloads end in bind, which looks up each view and throws at the first missing ID, so a
 * returned instance always has every field set.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogWithEdittextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final TextInputLayout tilAmount;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private DialogWithEdittextBinding(@NonNull LinearLayout rootView, @NonNull EditText etAmount,
      @NonNull TextInputLayout tilAmount) {
    this.rootView = rootView;
    this.etAmount = etAmount;
    this.tilAmount = tilAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWithEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWithEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because with attach set it returns the parent instead
    // of the inflated root; attaching is done by hand below while parent still supplies layout
    // parameters. Passing attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_with_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWithEdittextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.etAmount;
      EditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.tilAmount;
      TextInputLayout tilAmount = ViewBindings.findChildViewById(rootView, id);
      if (tilAmount == null) {
        break missingId;
      }

      return new DialogWithEdittextBinding((LinearLayout) rootView, etAmount, tilAmount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
