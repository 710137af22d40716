/*
 * Binds the user_registration layout, which holds a Facebook SDK LoginButton, a continue Button,
 * an agreement CheckBox and its text, an email AutoCompleteTextView, and an expiry TextView.
 * inflate builds the layout and hands its root to bind. bind looks up each child by id in order
 * and throws a NullPointerException naming the first missing one. sv is not looked up: it is the
 * ScrollView root itself, so sv and getRoot return the same object.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.facebook.login.widget.LoginButton;

public final class UserRegistrationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * LoginButton from the Facebook SDK. bind needs one under the authButton id or it throws.
   */
  @NonNull
  public final LoginButton authButton;

  @NonNull
  public final Button btContinue;

  @NonNull
  public final CheckBox checkAgree;

  @NonNull
  public final AutoCompleteTextView emailid;

  @NonNull
  public final LinearLayout llUserRegn;

  /**
   * The same view as rootView, exposed under the id-derived name of the root.
   */
  @NonNull
  public final ScrollView sv;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvExpiryDate;

  /**
   * Private, so instances come only from bind. rootView and sv receive the same object there.
   */
  private UserRegistrationBinding(@NonNull ScrollView rootView, @NonNull LoginButton authButton,
      @NonNull Button btContinue, @NonNull CheckBox checkAgree,
      @NonNull AutoCompleteTextView emailid, @NonNull LinearLayout llUserRegn,
      @NonNull ScrollView sv, @NonNull TextView tvAgree, @NonNull TextView tvExpiryDate) {
    this.rootView = rootView;
    this.authButton = authButton;
    this.btContinue = btContinue;
    this.checkAgree = checkAgree;
    this.emailid = emailid;
    this.llUserRegn = llUserRegn;
    this.sv = sv;
    this.tvAgree = tvAgree;
    this.tvExpiryDate = tvExpiryDate;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static UserRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind casts, not parent.
    View root = inflater.inflate(R.layout.user_registration, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserRegistrationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id tracks the current lookup, so a break reports the right view. For example, with
    // bt_continue and tv_agree both absent, authButton is found, bt_continue fails, and only
    // bt_continue is named.
    missingId: {
      id = R.id.authButton;
      LoginButton authButton = ViewBindings.findChildViewById(rootView, id);
      if (authButton == null) {
        break missingId;
      }

      id = R.id.bt_continue;
      Button btContinue = ViewBindings.findChildViewById(rootView, id);
      if (btContinue == null) {
        break missingId;
      }

      id = R.id.check_agree;
      CheckBox checkAgree = ViewBindings.findChildViewById(rootView, id);
      if (checkAgree == null) {
        break missingId;
      }

      id = R.id.emailid;
      AutoCompleteTextView emailid = ViewBindings.findChildViewById(rootView, id);
      if (emailid == null) {
        break missingId;
      }

      id = R.id.ll_user_regn;
      LinearLayout llUserRegn = ViewBindings.findChildViewById(rootView, id);
      if (llUserRegn == null) {
        break missingId;
      }

      // The root itself is cast instead of searched for, so no null check applies. The cast throws
      // ClassCastException if the root is not a ScrollView.
      ScrollView sv = (ScrollView) rootView;

      id = R.id.tv_agree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_expiry_date;
      TextView tvExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiryDate == null) {
        break missingId;
      }

      return new UserRegistrationBinding((ScrollView) rootView, authButton, btContinue, checkAgree,
          emailid, llUserRegn, sv, tvAgree, tvExpiryDate);
    }
    // id still holds the failing lookup; getResourceName turns it into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
