/*
 * Binds the company_details_frag4 layout, a ScrollView with password and repeat-password fields,
 * two check boxes, two LinearLayouts and two text views. inflate builds the tree and passes it to
 * bind. bind resolves eight child ids in a fixed order and either returns a binding with all of
 * them set or throws, naming the first id that was not found.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class CompanyDetailsFrag4Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox checkPassword;

  @NonNull
  public final CheckBox checkThisIsAdminDevice;

  @NonNull
  public final LinearLayout dialogLayout;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etRepeatPassword;

  @NonNull
  public final LinearLayout llPassword;

  @NonNull
  public final TextView textViewSecurePassword;

  @NonNull
  public final TextView tvError;

  /**
   * Private, so bind is the only way in, and it passes rootView already cast to ScrollView.
   */
  private CompanyDetailsFrag4Binding(@NonNull ScrollView rootView, @NonNull CheckBox checkPassword,
      @NonNull CheckBox checkThisIsAdminDevice, @NonNull LinearLayout dialogLayout,
      @NonNull EditText etPassword, @NonNull EditText etRepeatPassword,
      @NonNull LinearLayout llPassword, @NonNull TextView textViewSecurePassword,
      @NonNull TextView tvError) {
    this.rootView = rootView;
    this.checkPassword = checkPassword;
    this.checkThisIsAdminDevice = checkThisIsAdminDevice;
    this.dialogLayout = dialogLayout;
    this.etPassword = etPassword;
    this.etRepeatPassword = etRepeatPassword;
    this.llPassword = llPassword;
    this.textViewSecurePassword = textViewSecurePassword;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CompanyDetailsFrag4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompanyDetailsFrag4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. parent only supplies LayoutParams here, and the
    // addView below does the attaching when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.company_details_frag4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompanyDetailsFrag4Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress. A break skips the constructor call and lands on the
    // exception with id still set to the view that failed.
    missingId: {
      id = R.id.check_password;
      CheckBox checkPassword = ViewBindings.findChildViewById(rootView, id);
      if (checkPassword == null) {
        break missingId;
      }

      id = R.id.check_this_is_Admin_Device;
      CheckBox checkThisIsAdminDevice = ViewBindings.findChildViewById(rootView, id);
      if (checkThisIsAdminDevice == null) {
        break missingId;
      }

      id = R.id.dialog_layout;
      LinearLayout dialogLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogLayout == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_repeat_password;
      EditText etRepeatPassword = ViewBindings.findChildViewById(rootView, id);
      if (etRepeatPassword == null) {
        break missingId;
      }

      id = R.id.ll_password;
      LinearLayout llPassword = ViewBindings.findChildViewById(rootView, id);
      if (llPassword == null) {
        break missingId;
      }

      id = R.id.text_view_secure_password;
      TextView textViewSecurePassword = ViewBindings.findChildViewById(rootView, id);
      if (textViewSecurePassword == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ScrollView, even though all eight
      // children were found.
      return new CompanyDetailsFrag4Binding((ScrollView) rootView, checkPassword,
          checkThisIsAdminDevice, dialogLayout, etPassword, etRepeatPassword, llPassword,
          textViewSecurePassword, tvError);
    }
    // Example: with check_password present but check_this_is_Admin_Device missing, the second
    // lookup returns null and id stays R.id.check_this_is_Admin_Device. The NullPointerException
    // message names that resource, and et_password and the later ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
