/*
 * Binds the onboard_home_screen2 layout, exposing two images, a bottom LinearLayout, a
 * RelativeLayout at sign_in_button and two text views under a RelativeLayout root. inflate
 * produces the tree and hands it to bind, which resolves six ids in a fixed order and builds the
 * binding only if all resolve. The fields are final and set once, so a binding always mirrors the
 * tree it was built from.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class OnboardHomeScreen2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imgGoogle;

  @NonNull
  public final AppCompatImageView imgNext;

  @NonNull
  public final LinearLayout rlBottomView;

  /**
   * Here sign_in_button is a RelativeLayout, while the google sign-in binding expects an
   * AppCompatTextView under the same id; each bind casts to its own type, so the two layouts must
   * keep those widget classes.
   */
  @NonNull
  public final RelativeLayout signInButton;

  @NonNull
  public final AppCompatTextView textGoogle;

  @NonNull
  public final AppCompatTextView tvAppSubTitle;

  private OnboardHomeScreen2Binding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imgGoogle, @NonNull AppCompatImageView imgNext,
      @NonNull LinearLayout rlBottomView, @NonNull RelativeLayout signInButton,
      @NonNull AppCompatTextView textGoogle, @NonNull AppCompatTextView tvAppSubTitle) {
    this.rootView = rootView;
    this.imgGoogle = imgGoogle;
    this.imgNext = imgNext;
    this.rlBottomView = rlBottomView;
    this.signInButton = signInButton;
    this.textGoogle = textGoogle;
    this.tvAppSubTitle = tvAppSubTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardHomeScreen2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardHomeScreen2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboard_home_screen2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardHomeScreen2Binding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // Checked in order img_google, img_next, rlBottomView, sign_in_button, text_google,
    // tvAppSubTitle; if img_next and tvAppSubTitle are both missing, the message names img_next,
    // the first failure.
    missingId: {
      id = R.id.img_google;
      AppCompatImageView imgGoogle = ViewBindings.findChildViewById(rootView, id);
      if (imgGoogle == null) {
        break missingId;
      }

      id = R.id.img_next;
      AppCompatImageView imgNext = ViewBindings.findChildViewById(rootView, id);
      if (imgNext == null) {
        break missingId;
      }

      id = R.id.rlBottomView;
      // Assigning the generic result to LinearLayout inserts a cast, so a different view class at
      // rlBottomView throws ClassCastException rather than reaching the null check.
      LinearLayout rlBottomView = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomView == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      RelativeLayout signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.text_google;
      AppCompatTextView textGoogle = ViewBindings.findChildViewById(rootView, id);
      if (textGoogle == null) {
        break missingId;
      }

      id = R.id.tvAppSubTitle;
      AppCompatTextView tvAppSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppSubTitle == null) {
        break missingId;
      }

      return new OnboardHomeScreen2Binding((RelativeLayout) rootView, imgGoogle, imgNext,
          rlBottomView, signInButton, textGoogle, tvAppSubTitle);
    }
    // Reached only through a break, so id is always one that failed to resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
