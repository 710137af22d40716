/*
 * Binds the user_profile_details_dialog layout: five EditText fields plus one Material
 * TextInputLayout, under a ScrollView root. inflate builds the layout and passes the root to bind.
 * bind looks up the six ids in order, returning a full binding or throwing a NullPointerException
 * that names the first id it could not find.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.textfield.TextInputLayout;

public final class UserProfileDetailsDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText etCompanyName;

  @NonNull
  public final EditText etEmail;

  /**
   * etGstin and tilGstin are looked up separately by et_gstin and til_gstin, so both must exist in
   * the layout even though they serve one field.
   */
  @NonNull
  public final EditText etGstin;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPhone;

  /**
   * Typed as the Material TextInputLayout, so the layout must declare that class under til_gstin.
   */
  @NonNull
  public final TextInputLayout tilGstin;

  /**
   * Private, so every instance comes from bind with all six references checked non-null.
   */
  private UserProfileDetailsDialogBinding(@NonNull ScrollView rootView,
      @NonNull EditText etCompanyName, @NonNull EditText etEmail, @NonNull EditText etGstin,
      @NonNull EditText etName, @NonNull EditText etPhone, @NonNull TextInputLayout tilGstin) {
    this.rootView = rootView;
    this.etCompanyName = etCompanyName;
    this.etEmail = etEmail;
    this.etGstin = etGstin;
    this.etName = etName;
    this.etPhone = etPhone;
    this.tilGstin = tilGstin;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static UserProfileDetailsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserProfileDetailsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout's own root. Attaching is done only below,
    // and only when asked.
    View root = inflater.inflate(R.layout.user_profile_details_dialog, parent, false);
    // A true attachToParent requires a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserProfileDetailsDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in a fixed order and id always holds the current one. For example, if et_email
    // and et_phone are both missing, et_company_name passes, et_email fails, and the message names
    // et_email.
    missingId: {
      id = R.id.et_company_name;
      EditText etCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyName == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_gstin;
      EditText etGstin = ViewBindings.findChildViewById(rootView, id);
      if (etGstin == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.til_gstin;
      TextInputLayout tilGstin = ViewBindings.findChildViewById(rootView, id);
      if (tilGstin == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView.
      return new UserProfileDetailsDialogBinding((ScrollView) rootView, etCompanyName, etEmail,
          etGstin, etName, etPhone, tilGstin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
