/*
 * Binds the GSTIN validation dialog layout to eight typed fields under a ConstraintLayout root: a
 * validate button, a TextInputEditText, a TextInputLayout, a close image, a progress bar, two
 * labels and a plain View. Callers get an instance through inflate, which always ends in bind, or
 * call bind directly on a tree that is already inflated. bind resolves every child or throws
 * naming the first id it could not find. All references are final and set only by the private
 * constructor.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogValidateGstinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnValidateGstIn;

  @NonNull
  public final TextInputEditText etGstin;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputLayout tilGstin;

  @NonNull
  public final AppCompatTextView tvGstInfo;

  @NonNull
  public final AppCompatTextView tvLabelBackupReminder;

  @NonNull
  public final View view;

  private DialogValidateGstinBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnValidateGstIn, @NonNull TextInputEditText etGstin,
      @NonNull AppCompatImageView imgClose, @NonNull ProgressBar progressBar,
      @NonNull TextInputLayout tilGstin, @NonNull AppCompatTextView tvGstInfo,
      @NonNull AppCompatTextView tvLabelBackupReminder, @NonNull View view) {
    this.rootView = rootView;
    this.btnValidateGstIn = btnValidateGstIn;
    this.etGstin = etGstin;
    this.imgClose = imgClose;
    this.progressBar = progressBar;
    this.tilGstin = tilGstin;
    this.tvGstInfo = tvGstInfo;
    this.tvLabelBackupReminder = tvLabelBackupReminder;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogValidateGstinBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogValidateGstinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout's ConstraintLayout rather than parent. bind casts
    // that view, and attaching is handled on the next lines.
    View root = inflater.inflate(R.layout.dialog_validate_gstin, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogValidateGstinBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Eight lookups run in field order, with id updated before each one so the throw below reports
    // the right view. progress_bar is looked up only inside this root, so other layouts that use
    // the same id name do not interfere.
    missingId: {
      id = R.id.btn_validateGstIn;
      AppCompatButton btnValidateGstIn = ViewBindings.findChildViewById(rootView, id);
      if (btnValidateGstIn == null) {
        break missingId;
      }

      id = R.id.et_gstin;
      TextInputEditText etGstin = ViewBindings.findChildViewById(rootView, id);
      if (etGstin == null) {
        break missingId;
      }

      id = R.id.img_close;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.til_gstin;
      TextInputLayout tilGstin = ViewBindings.findChildViewById(rootView, id);
      if (tilGstin == null) {
        break missingId;
      }

      id = R.id.tv_gst_info;
      AppCompatTextView tvGstInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvGstInfo == null) {
        break missingId;
      }

      id = R.id.tv_label_backup_reminder;
      AppCompatTextView tvLabelBackupReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelBackupReminder == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. A root that is not a ConstraintLayout fails
      // here with ClassCastException.
      return new DialogValidateGstinBinding((ConstraintLayout) rootView, btnValidateGstIn, etGstin,
          imgClose, progressBar, tilGstin, tvGstInfo, tvLabelBackupReminder, view);
    }
    // Resolves the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
