/*
 * Holds typed references to the views of the user_create layout so callers can reach them without
 * doing their own id lookups. Either inflate overload builds the layout and hands its root to
 * bind. bind finds twelve child views by id and passes them, with the root, to the private
 * constructor. bind stops at the first id it cannot find and throws, so a returned binding always
 * holds every reference. The root itself must be a ScrollView for the final cast to succeed.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class UserCreateBinding implements ViewBinding {
  /**
   * Top view of the layout. getRoot returns it, and it is the view under which bind searched for
   * every child below.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field is set once from a bind lookup and never reassigned. The field name is the
   * camel-case form of its id, for example etConfirmPassword from et_confirm_password.
   */
  @NonNull
  public final EditText etConfirmPassword;

  @NonNull
  public final EditText etInitials;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUname;

  @NonNull
  public final LinearLayout llInitialView;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rbtnEmail;

  @NonNull
  public final RadioButton rbtnName;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvInitialNote;

  @NonNull
  public final TextView tvUname;

  @NonNull
  public final View viewLine;

  /**
   * Private, so instances come only from bind, after each argument has been checked non-null.
   */
  private UserCreateBinding(@NonNull ScrollView rootView, @NonNull EditText etConfirmPassword,
      @NonNull EditText etInitials, @NonNull EditText etPassword, @NonNull EditText etUname,
      @NonNull LinearLayout llInitialView, @NonNull RadioGroup radioGroup,
      @NonNull RadioButton rbtnEmail, @NonNull RadioButton rbtnName, @NonNull TextView tvError,
      @NonNull TextView tvInitialNote, @NonNull TextView tvUname, @NonNull View viewLine) {
    this.rootView = rootView;
    this.etConfirmPassword = etConfirmPassword;
    this.etInitials = etInitials;
    this.etPassword = etPassword;
    this.etUname = etUname;
    this.llInitialView = llInitialView;
    this.radioGroup = radioGroup;
    this.rbtnEmail = rbtnEmail;
    this.rbtnName = rbtnName;
    this.tvError = tvError;
    this.tvInitialNote = tvInitialNote;
    this.tvUname = tvUname;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static UserCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The root then gets no layout params from a container and is not
    // attached anywhere; the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent without attaching. Attaching is done by hand below so that bind always receives the
    // layout's own root rather than parent.
    View root = inflater.inflate(R.layout.user_create, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserCreateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is reassigned before each lookup, so after a break it still names the view that failed.
    // The checks run in the listed order. For example, if both et_initials and et_uname are
    // absent: et_confirm_password is found, et_initials fails next, and only et_initials is
    // reported.
    missingId: {
      id = R.id.et_confirm_password;
      EditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.et_initials;
      EditText etInitials = ViewBindings.findChildViewById(rootView, id);
      if (etInitials == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_uname;
      EditText etUname = ViewBindings.findChildViewById(rootView, id);
      if (etUname == null) {
        break missingId;
      }

      id = R.id.llInitialView;
      LinearLayout llInitialView = ViewBindings.findChildViewById(rootView, id);
      if (llInitialView == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rbtnEmail;
      RadioButton rbtnEmail = ViewBindings.findChildViewById(rootView, id);
      if (rbtnEmail == null) {
        break missingId;
      }

      id = R.id.rbtnName;
      RadioButton rbtnName = ViewBindings.findChildViewById(rootView, id);
      if (rbtnName == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvInitialNote;
      TextView tvInitialNote = ViewBindings.findChildViewById(rootView, id);
      if (tvInitialNote == null) {
        break missingId;
      }

      id = R.id.tvUname;
      TextView tvUname = ViewBindings.findChildViewById(rootView, id);
      if (tvUname == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed. The cast throws ClassCastException if the
      // view passed in is not a ScrollView.
      return new UserCreateBinding((ScrollView) rootView, etConfirmPassword, etInitials, etPassword,
          etUname, llInitialView, radioGroup, rbtnEmail, rbtnName, tvError, tvInitialNote, tvUname,
          viewLine);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the missing view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
