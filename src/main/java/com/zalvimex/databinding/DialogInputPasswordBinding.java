/*
 * Binds a password-entry dialog layout: cancel and continue buttons, a password field, and a
 * LinearLayout container, all under a RelativeLayout root. The inflate overloads produce the view
 * tree and delegate to bind. Bind finds the four children in order and throws naming the first
 * missing one. Otherwise it returns an instance exposing them.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class DialogInputPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final AppCompatEditText etPassword;

  /**
   * Unlike the root, this container is a child found by id, so it must exist inside the root.
   */
  @NonNull
  public final LinearLayout linearPasswordInputView;

  private DialogInputPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnContinue,
      @NonNull AppCompatEditText etPassword, @NonNull LinearLayout linearPasswordInputView) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnContinue = btnContinue;
    this.etPassword = etPassword;
    this.linearPasswordInputView = linearPasswordInputView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is neither attached nor given parent layout parameters.
   */
  @NonNull
  public static DialogInputPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches. The following addView does, and it requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_input_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run btnCancel, btnContinue, etPassword, then linearPasswordInputView. Whichever first
   * returns null leaves its id in id for the exception message.
   */
  @NonNull
  public static DialogInputPasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.etPassword;
      AppCompatEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.linearPasswordInputView;
      LinearLayout linearPasswordInputView = ViewBindings.findChildViewById(rootView, id);
      if (linearPasswordInputView == null) {
        break missingId;
      }

      // Casting to RelativeLayout throws ClassCastException if the root is another type.
      return new DialogInputPasswordBinding((RelativeLayout) rootView, btnCancel, btnContinue,
          etPassword, linearPasswordInputView);
    }
    // The message carries the resource name of the missing id, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
