/*
 * Binds the twenty-four child views of the activity_zrasetting layout to typed public fields under
 * a ConstraintLayout root. Both inflate overloads go through the three-argument form, which
 * creates the tree and passes its root to bind. bind resolves each child by id in a fixed order
 * and hands them, with the root, to the private constructor. A binding therefore exists only for a
 * fully resolved tree, and one missing id aborts the whole bind with an exception naming it. The
 * fields are final and public, so callers read widgets directly but cannot replace them.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Several field names differ from their resource ids: btn_continue_device_setup,
 * btn_send_war_file, the rb_, rg_ and textview_ ids and tv_upload_confirmation are snake_case in
 * the layout but camelCase here. Renaming an id in the layout means updating the matching R.id
 * reference in bind.
 */
public final class ActivityZrasettingBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind's cast requires the inflated root to be a
   * ConstraintLayout or a subclass, or it throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final AppCompatButton btnContinueDeviceSetup;

  @NonNull
  public final AppCompatButton btnRegisterDevice;

  @NonNull
  public final AppCompatButton btnSendWarFile;

  @NonNull
  public final CheckBox checkEInvoice;

  @NonNull
  public final TextInputEditText etBranchId;

  @NonNull
  public final TextInputEditText etDeviceSrlNo;

  @NonNull
  public final TextInputEditText etTpin;

  @NonNull
  public final LinearLayout linearEinviceFormView;

  @NonNull
  public final LinearLayout linearRadioButtonView;

  @NonNull
  public final LinearLayout linearStatusView;

  @NonNull
  public final RadioButton rbEmailedWarFile;

  @NonNull
  public final RadioButton rbRegisteredOnPortal;

  @NonNull
  public final RadioButton rbUploadConfirmationNo;

  @NonNull
  public final RadioButton rbUploadConfirmationYes;

  @NonNull
  public final RadioGroup rgRegistrationStatus;

  @NonNull
  public final RadioGroup rgUploadConfirmation;

  @NonNull
  public final TextView textviewDeviceInfo;

  @NonNull
  public final TextView textviewDisableEinvoice;

  @NonNull
  public final TextView textviewDisplayMessage;

  @NonNull
  public final TextInputLayout tilBranchId;

  @NonNull
  public final TextInputLayout tilDeviceSrlNo;

  @NonNull
  public final TextInputLayout tilTpin;

  @NonNull
  public final TextView tvUploadConfirmation;

  private ActivityZrasettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnBack, @NonNull AppCompatButton btnContinueDeviceSetup,
      @NonNull AppCompatButton btnRegisterDevice, @NonNull AppCompatButton btnSendWarFile,
      @NonNull CheckBox checkEInvoice, @NonNull TextInputEditText etBranchId,
      @NonNull TextInputEditText etDeviceSrlNo, @NonNull TextInputEditText etTpin,
      @NonNull LinearLayout linearEinviceFormView, @NonNull LinearLayout linearRadioButtonView,
      @NonNull LinearLayout linearStatusView, @NonNull RadioButton rbEmailedWarFile,
      @NonNull RadioButton rbRegisteredOnPortal, @NonNull RadioButton rbUploadConfirmationNo,
      @NonNull RadioButton rbUploadConfirmationYes, @NonNull RadioGroup rgRegistrationStatus,
      @NonNull RadioGroup rgUploadConfirmation, @NonNull TextView textviewDeviceInfo,
      @NonNull TextView textviewDisableEinvoice, @NonNull TextView textviewDisplayMessage,
      @NonNull TextInputLayout tilBranchId, @NonNull TextInputLayout tilDeviceSrlNo,
      @NonNull TextInputLayout tilTpin, @NonNull TextView tvUploadConfirmation) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnContinueDeviceSetup = btnContinueDeviceSetup;
    this.btnRegisterDevice = btnRegisterDevice;
    this.btnSendWarFile = btnSendWarFile;
    this.checkEInvoice = checkEInvoice;
    this.etBranchId = etBranchId;
    this.etDeviceSrlNo = etDeviceSrlNo;
    this.etTpin = etTpin;
    this.linearEinviceFormView = linearEinviceFormView;
    this.linearRadioButtonView = linearRadioButtonView;
    this.linearStatusView = linearStatusView;
    this.rbEmailedWarFile = rbEmailedWarFile;
    this.rbRegisteredOnPortal = rbRegisteredOnPortal;
    this.rbUploadConfirmationNo = rbUploadConfirmationNo;
    this.rbUploadConfirmationYes = rbUploadConfirmationYes;
    this.rgRegistrationStatus = rgRegistrationStatus;
    this.rgUploadConfirmation = rgUploadConfirmation;
    this.textviewDeviceInfo = textviewDeviceInfo;
    this.textviewDisableEinvoice = textviewDisableEinvoice;
    this.textviewDisplayMessage = textviewDisplayMessage;
    this.tilBranchId = tilBranchId;
    this.tilDeviceSrlNo = tilDeviceSrlNo;
    this.tilTpin = tilTpin;
    this.tvUploadConfirmation = tvUploadConfirmation;
  }

  /**
   * Returns the same root object bind received, so changes made through it show up in the views
   * the fields refer to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attaching, so the returned root belongs to no container until the
   * caller adds it.
   */
  @NonNull
  public static ActivityZrasettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never allowed to attach (third argument false). When attachToParent is true,
   * the root is added with parent.addView afterwards, which requires a non-null parent.
   */
  @NonNull
  public static ActivityZrasettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_zrasetting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root rather than the parent, so the id lookups search only this
    // layout's views even when the root sits inside a larger tree.
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere, as long as it is a ConstraintLayout carrying all
   * twenty-four ids. Each lookup stores its id in id first, and the labeled block ends in the
   * return, so the code after the block runs only through a break. Example: if
   * rb_upload_confirmation_no is absent, thirteen lookups succeed and id is set to that id. The
   * fourteenth lookup returns null, and the break skips the ten remaining lookups straight to the
   * throw.
   */
  @NonNull
  public static ActivityZrasettingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id below.
    int id;
    missingId: {
      id = R.id.btnBack;
      AppCompatButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_continue_device_setup;
      AppCompatButton btnContinueDeviceSetup = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueDeviceSetup == null) {
        break missingId;
      }

      id = R.id.btnRegisterDevice;
      AppCompatButton btnRegisterDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnRegisterDevice == null) {
        break missingId;
      }

      id = R.id.btn_send_war_file;
      AppCompatButton btnSendWarFile = ViewBindings.findChildViewById(rootView, id);
      if (btnSendWarFile == null) {
        break missingId;
      }

      id = R.id.checkEInvoice;
      CheckBox checkEInvoice = ViewBindings.findChildViewById(rootView, id);
      if (checkEInvoice == null) {
        break missingId;
      }

      id = R.id.etBranchId;
      TextInputEditText etBranchId = ViewBindings.findChildViewById(rootView, id);
      if (etBranchId == null) {
        break missingId;
      }

      id = R.id.etDeviceSrlNo;
      TextInputEditText etDeviceSrlNo = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceSrlNo == null) {
        break missingId;
      }

      id = R.id.etTpin;
      TextInputEditText etTpin = ViewBindings.findChildViewById(rootView, id);
      if (etTpin == null) {
        break missingId;
      }

      id = R.id.linearEinviceFormView;
      LinearLayout linearEinviceFormView = ViewBindings.findChildViewById(rootView, id);
      if (linearEinviceFormView == null) {
        break missingId;
      }

      id = R.id.linearRadioButtonView;
      LinearLayout linearRadioButtonView = ViewBindings.findChildViewById(rootView, id);
      if (linearRadioButtonView == null) {
        break missingId;
      }

      id = R.id.linearStatusView;
      LinearLayout linearStatusView = ViewBindings.findChildViewById(rootView, id);
      if (linearStatusView == null) {
        break missingId;
      }

      id = R.id.rb_emailed_war_file;
      RadioButton rbEmailedWarFile = ViewBindings.findChildViewById(rootView, id);
      if (rbEmailedWarFile == null) {
        break missingId;
      }

      id = R.id.rb_registered_on_portal;
      RadioButton rbRegisteredOnPortal = ViewBindings.findChildViewById(rootView, id);
      if (rbRegisteredOnPortal == null) {
        break missingId;
      }

      id = R.id.rb_upload_confirmation_no;
      RadioButton rbUploadConfirmationNo = ViewBindings.findChildViewById(rootView, id);
      if (rbUploadConfirmationNo == null) {
        break missingId;
      }

      id = R.id.rb_upload_confirmation_yes;
      RadioButton rbUploadConfirmationYes = ViewBindings.findChildViewById(rootView, id);
      if (rbUploadConfirmationYes == null) {
        break missingId;
      }

      // The radio groups are fetched as separate views from their buttons; bind does not check
      // which buttons sit inside which group.
      id = R.id.rg_registration_status;
      RadioGroup rgRegistrationStatus = ViewBindings.findChildViewById(rootView, id);
      if (rgRegistrationStatus == null) {
        break missingId;
      }

      id = R.id.rg_upload_confirmation;
      RadioGroup rgUploadConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (rgUploadConfirmation == null) {
        break missingId;
      }

      id = R.id.textview_device_info;
      TextView textviewDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (textviewDeviceInfo == null) {
        break missingId;
      }

      id = R.id.textview_disable_einvoice;
      TextView textviewDisableEinvoice = ViewBindings.findChildViewById(rootView, id);
      if (textviewDisableEinvoice == null) {
        break missingId;
      }

      id = R.id.textview_display_message;
      TextView textviewDisplayMessage = ViewBindings.findChildViewById(rootView, id);
      if (textviewDisplayMessage == null) {
        break missingId;
      }

      id = R.id.tilBranchId;
      TextInputLayout tilBranchId = ViewBindings.findChildViewById(rootView, id);
      if (tilBranchId == null) {
        break missingId;
      }

      id = R.id.tilDeviceSrlNo;
      TextInputLayout tilDeviceSrlNo = ViewBindings.findChildViewById(rootView, id);
      if (tilDeviceSrlNo == null) {
        break missingId;
      }

      id = R.id.tilTpin;
      TextInputLayout tilTpin = ViewBindings.findChildViewById(rootView, id);
      if (tilTpin == null) {
        break missingId;
      }

      id = R.id.tv_upload_confirmation;
      TextView tvUploadConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadConfirmation == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point. The arguments follow the constructor's parameter
      // order and must stay in step with it, since many share a type and a swap would still
      // compile.
      return new ActivityZrasettingBinding((ConstraintLayout) rootView, btnBack,
          btnContinueDeviceSetup, btnRegisterDevice, btnSendWarFile, checkEInvoice, etBranchId,
          etDeviceSrlNo, etTpin, linearEinviceFormView, linearRadioButtonView, linearStatusView,
          rbEmailedWarFile, rbRegisteredOnPortal, rbUploadConfirmationNo, rbUploadConfirmationYes,
          rgRegistrationStatus, rgUploadConfirmation, textviewDeviceInfo, textviewDisableEinvoice,
          textviewDisplayMessage, tilBranchId, tilDeviceSrlNo, tilTpin, tvUploadConfirmation);
    }
    // The numeric id becomes a name such as "com.zalvimex:id/tilTpin", so the failure points at
    // the exact entry missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here with the resource name makes a mismatch between layout and binding fail at
    // bind time, so no binding ever holds a null view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
