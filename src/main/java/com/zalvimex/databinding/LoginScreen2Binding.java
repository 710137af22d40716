/*
 * Binds the login_screen2 layout: a button, two EditText fields, an image view and two text views
 * beneath a RelativeLayout root. The inflate overloads produce the tree and pass it to bind. Bind
 * locates the six children by id, one after another, and stores them in a single instance. If a
 * child is not found, it throws a NullPointerException carrying that child's resource name. Its
 * ids match LoginScreenBinding's plus img_view_back.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class LoginScreen2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btLogin;

  @NonNull
  public final EditText etEmailId;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final AppCompatImageView imgViewBack;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvForgotPasswd;

  private LoginScreen2Binding(@NonNull RelativeLayout rootView, @NonNull Button btLogin,
      @NonNull EditText etEmailId, @NonNull EditText etPassword,
      @NonNull AppCompatImageView imgViewBack, @NonNull TextView tvDeviceId,
      @NonNull TextView tvForgotPasswd) {
    this.rootView = rootView;
    this.btLogin = btLogin;
    this.etEmailId = etEmailId;
    this.etPassword = etPassword;
    this.imgViewBack = imgViewBack;
    this.tvDeviceId = tvDeviceId;
    this.tvForgotPasswd = tvForgotPasswd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginScreen2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginScreen2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this step. When attaching, the addView below needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.login_screen2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginScreen2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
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

      // If img_view_back is absent, the three lookups before it have succeeded and the message
      // ends with img_view_back.
      id = R.id.img_view_back;
      AppCompatImageView imgViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imgViewBack == null) {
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

      // Throws ClassCastException if the tree's top view is not a RelativeLayout, even when every
      // child was found.
      return new LoginScreen2Binding((RelativeLayout) rootView, btLogin, etEmailId, etPassword,
          imgViewBack, tvDeviceId, tvForgotPasswd);
    }
    // Maps the id left by the break to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
