/*
 * Binds the onboard_google_sign_in layout to typed fields for its bottom image and sign-in text
 * view under a RelativeLayout root. Callers either inflate, which creates the tree and then calls
 * bind, or call bind on an existing root; either path fails fast if a required child id is
 * missing.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class OnboardGoogleSignInBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imgBottom;

  /**
   * bind assigns the generic lookup result to this type, so a different widget class at
   * sign_in_button throws ClassCastException during bind.
   */
  @NonNull
  public final AppCompatTextView signInButton;

  private OnboardGoogleSignInBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imgBottom, @NonNull AppCompatTextView signInButton) {
    this.rootView = rootView;
    this.imgBottom = imgBottom;
    this.signInButton = signInButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardGoogleSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardGoogleSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so attaching happens only through the explicit addView below.
    View root = inflater.inflate(R.layout.onboard_google_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardGoogleSignInBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // imgBottom is tried before sign_in_button, so when both are missing the message names
    // imgBottom.
    missingId: {
      id = R.id.imgBottom;
      AppCompatImageView imgBottom = ViewBindings.findChildViewById(rootView, id);
      if (imgBottom == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      AppCompatTextView signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      // Needs a RelativeLayout root, else this cast throws ClassCastException.
      return new OnboardGoogleSignInBinding((RelativeLayout) rootView, imgBottom, signInButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
