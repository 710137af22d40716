/*
 * Binds the login_screen layout: a button, two EditText fields and two text views under a
 * LinearLayout root. Inflate builds the tree and calls bind. Bind finds the five children by id in
 * order and either returns them together or throws, naming the first missing id. Unlike
 * LoginScreen2Binding, it expects a LinearLayout root, so a tree with a RelativeLayout root fails
 * its final cast.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class LoginScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btLogin;

  @NonNull
  public final EditText etEmailId;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvForgotPasswd;

  private LoginScreenBinding(@NonNull LinearLayout rootView, @NonNull Button btLogin,
      @NonNull EditText etEmailId, @NonNull EditText etPassword, @NonNull TextView tvDeviceId,
      @NonNull TextView tvForgotPasswd) {
    this.rootView = rootView;
    this.btLogin = btLogin;
    this.etEmailId = etEmailId;
    this.etPassword = etPassword;
    this.tvDeviceId = tvDeviceId;
    this.tvForgotPasswd = tvForgotPasswd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here. Attaching happens below only on request, and a null parent
    // then makes addView throw.
    View root = inflater.inflate(R.layout.login_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginScreenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // This is the first lookup. If bt_login is absent, the error names it and no other view is
      // searched.
      id = R.id.bt_login;
      Button btLogin = ViewBindings.findChildViewById(rootView, id);
      if (btLogin == null) {
        break missingId;
      }

      id = R.id.et_email_id;
      EditText etEmailId = ViewBindings.findChildViewById(rootView, id);
      if (etEmailId == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.tv_device_id;
      TextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceId == null) {
        break missingId;
      }

      id = R.id.tv_forgot_passwd;
      TextView tvForgotPasswd = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPasswd == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all five children were found, and throws
      // ClassCastException for any other root type.
      return new LoginScreenBinding((LinearLayout) rootView, btLogin, etEmailId, etPassword, tvDeviceId, tvForgotPasswd);
    }
    // Resolves the id that failed into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
