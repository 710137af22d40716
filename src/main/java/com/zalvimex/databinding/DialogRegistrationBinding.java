/*
 * Gives typed access to the registration dialog's continue button, email field, progress bar and a
 * TextInputLayout, all under a LinearLayout root. Callers obtain an instance from inflate or bind.
 * bind requires all four children and throws NullPointerException naming the first one it cannot
 * find.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogRegistrationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputLayout tilEmail;

  private DialogRegistrationBinding(@NonNull LinearLayout rootView, @NonNull Button btnContinue,
      @NonNull EditText etEmail, @NonNull ProgressBar progressBar,
      @NonNull TextInputLayout tilEmail) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.etEmail = etEmail;
    this.progressBar = progressBar;
    this.tilEmail = tilEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is needed so that root is the inflated LinearLayout, not parent. When a parent is
    // given, it only supplies layout parameters here.
    View root = inflater.inflate(R.layout.dialog_registration, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRegistrationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order btnContinue, etEmail, progress_bar, tilEmail. A null from any of
    // them breaks out with id set to that view, and the remaining lookups are skipped.
    missingId: {
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tilEmail;
      TextInputLayout tilEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      // The root itself is not searched for by id; it is cast to LinearLayout, so binding a view
      // of another type throws ClassCastException.
      return new DialogRegistrationBinding((LinearLayout) rootView, btnContinue, etEmail,
          progressBar, tilEmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
