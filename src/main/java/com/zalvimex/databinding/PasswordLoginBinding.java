/*
 * Binds the views of the password_login layout to typed, non-null final fields, so callers reach
 * the cancel icon, login button, username and password fields, logo and text views without
 * repeated lookups. Either inflate overload inflates the layout and hands its root to bind. bind
 * looks up thirteen child ids in a fixed order and builds the binding only when every one is
 * found. The first absent id stops the lookups and becomes a NullPointerException naming that
 * resource.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.zalvimex.helper.CircleImageView;

public final class PasswordLoginBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot with its RelativeLayout type, so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btCancel;

  @NonNull
  public final Button btLogin;

  @NonNull
  public final CardView cardview;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final CircleImageView imgViewLogo;

  @NonNull
  public final RelativeLayout llLogo;

  @NonNull
  public final LinearLayout llUsername;

  @NonNull
  public final TextView noteAdmin;

  @NonNull
  public final EditText password;

  @NonNull
  public final RelativeLayout rlBg;

  @NonNull
  public final TextView tvCompanyLogin;

  @NonNull
  public final AppCompatTextView tvCompanyName;

  @NonNull
  public final TextView tvForgotPasswd;

  /**
   * Private so that only bind creates instances, and only after every view was found. Several
   * parameters share a type, such as the two EditTexts etUsername and password or the three plain
   * TextViews, so a swapped argument in bind would still compile. The argument order there must
   * match this list.
   */
  private PasswordLoginBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btCancel,
      @NonNull Button btLogin, @NonNull CardView cardview, @NonNull EditText etUsername,
      @NonNull CircleImageView imgViewLogo, @NonNull RelativeLayout llLogo,
      @NonNull LinearLayout llUsername, @NonNull TextView noteAdmin, @NonNull EditText password,
      @NonNull RelativeLayout rlBg, @NonNull TextView tvCompanyLogin,
      @NonNull AppCompatTextView tvCompanyName, @NonNull TextView tvForgotPasswd) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btLogin = btLogin;
    this.cardview = cardview;
    this.etUsername = etUsername;
    this.imgViewLogo = imgViewLogo;
    this.llLogo = llLogo;
    this.llUsername = llUsername;
    this.noteAdmin = noteAdmin;
    this.password = password;
    this.rlBg = rlBg;
    this.tvCompanyLogin = tvCompanyLogin;
    this.tvCompanyName = tvCompanyName;
    this.tvForgotPasswd = tvForgotPasswd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and the caller must add getRoot to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to that
    // parent while still returning the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.password_login, parent, false);
    // Attaching here instead of through the inflater keeps the inflated layout as the value given
    // to bind. A true attachToParent needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordLoginBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it holds exactly the id of the view that was
    // not found.
    int id;
    // Any null result breaks out of this labeled block to the exception below; the return inside
    // it is reached only after all thirteen checks pass. With several ids absent, only the first
    // in this order, starting at btCancel, is reported.
    missingId: {
      id = R.id.btCancel;
      ImageView btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.btLogin;
      Button btLogin = ViewBindings.findChildViewById(rootView, id);
      if (btLogin == null) {
        break missingId;
      }

      id = R.id.cardview;
      CardView cardview = ViewBindings.findChildViewById(rootView, id);
      if (cardview == null) {
        break missingId;
      }

      id = R.id.et_username;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.img_view_logo;
      CircleImageView imgViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgViewLogo == null) {
        break missingId;
      }

      id = R.id.ll_logo;
      RelativeLayout llLogo = ViewBindings.findChildViewById(rootView, id);
      if (llLogo == null) {
        break missingId;
      }

      id = R.id.ll_username;
      LinearLayout llUsername = ViewBindings.findChildViewById(rootView, id);
      if (llUsername == null) {
        break missingId;
      }

      id = R.id.note_admin;
      TextView noteAdmin = ViewBindings.findChildViewById(rootView, id);
      if (noteAdmin == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.rl_bg;
      RelativeLayout rlBg = ViewBindings.findChildViewById(rootView, id);
      if (rlBg == null) {
        break missingId;
      }

      id = R.id.tv_company_login;
      TextView tvCompanyLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyLogin == null) {
        break missingId;
      }

      id = R.id.tv_company_name;
      AppCompatTextView tvCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyName == null) {
        break missingId;
      }

      id = R.id.tv_forgot_passwd;
      TextView tvForgotPasswd = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPasswd == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; a root of any other type fails
      // here with a ClassCastException even though every lookup succeeded.
      return new PasswordLoginBinding((RelativeLayout) rootView, btCancel, btLogin, cardview,
          etUsername, imgViewLogo, llLogo, llUsername, noteAdmin, password, rlBg, tvCompanyLogin,
          tvCompanyName, tvForgotPasswd);
    }
    // Turns the numeric id into its package:type/entry resource name. For example, an absent
    // tv_forgot_passwd gives a message ending in id/tv_forgot_passwd.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
