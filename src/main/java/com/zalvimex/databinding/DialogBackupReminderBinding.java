/*
 * Binds the dialog_backup_reminder layout. inflate builds the tree and passes its root to bind,
 * which resolves eight descendant views by id: three AppCompatButtons, four AppCompatTextViews and
 * one plain View. It wraps them with the ConstraintLayout root in a holder of final fields. The
 * fixed lookup order decides which id is reported when several are missing, and no holder is built
 * unless all eight are found.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

/**
 * The public fields are final and set once by the private constructor, so a holder stays bound to
 * the tree it was built from.
 */
public final class DialogBackupReminderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnBackupToEmail;

  @NonNull
  public final AppCompatButton btnBackupToPhone;

  @NonNull
  public final AppCompatButton btnRemindToLater;

  @NonNull
  public final AppCompatTextView tvLabelBackupInstruction1;

  @NonNull
  public final AppCompatTextView tvLabelBackupInstruction2;

  @NonNull
  public final AppCompatTextView tvLabelBackupReminder;

  @NonNull
  public final AppCompatTextView tvLastBackupTime;

  @NonNull
  public final View view;

  /**
   * Called only from bind after all eight lookups have succeeded, so none of the stored views is
   * null.
   */
  private DialogBackupReminderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnBackupToEmail, @NonNull AppCompatButton btnBackupToPhone,
      @NonNull AppCompatButton btnRemindToLater,
      @NonNull AppCompatTextView tvLabelBackupInstruction1,
      @NonNull AppCompatTextView tvLabelBackupInstruction2,
      @NonNull AppCompatTextView tvLabelBackupReminder, @NonNull AppCompatTextView tvLastBackupTime,
      @NonNull View view) {
    this.rootView = rootView;
    this.btnBackupToEmail = btnBackupToEmail;
    this.btnBackupToPhone = btnBackupToPhone;
    this.btnRemindToLater = btnRemindToLater;
    this.tvLabelBackupInstruction1 = tvLabelBackupInstruction1;
    this.tvLabelBackupInstruction2 = tvLabelBackupInstruction2;
    this.tvLabelBackupReminder = tvLabelBackupReminder;
    this.tvLastBackupTime = tvLastBackupTime;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind was given, narrowed from the View that ViewBinding
    // declares.
    return rootView;
  }

  @NonNull
  public static DialogBackupReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBackupReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true the addView below attaches it and needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_backup_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBackupReminderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // The lookup result is cast to AppCompatButton on assignment, so a view with this id of
      // another class throws ClassCastException instead of reaching the missing-id path.
      id = R.id.btn_backup_to_email;
      AppCompatButton btnBackupToEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnBackupToEmail == null) {
        break missingId;
      }

      id = R.id.btn_backup_to_phone;
      AppCompatButton btnBackupToPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnBackupToPhone == null) {
        break missingId;
      }

      id = R.id.btn_remind_to_later;
      AppCompatButton btnRemindToLater = ViewBindings.findChildViewById(rootView, id);
      if (btnRemindToLater == null) {
        break missingId;
      }

      id = R.id.tv_label_backup_instruction1;
      AppCompatTextView tvLabelBackupInstruction1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelBackupInstruction1 == null) {
        break missingId;
      }

      id = R.id.tv_label_backup_instruction2;
      AppCompatTextView tvLabelBackupInstruction2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelBackupInstruction2 == null) {
        break missingId;
      }

      id = R.id.tv_label_backup_reminder;
      AppCompatTextView tvLabelBackupReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelBackupReminder == null) {
        break missingId;
      }

      id = R.id.tv_last_backup_time;
      AppCompatTextView tvLastBackupTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLastBackupTime == null) {
        break missingId;
      }

      // The plain View type accepts any class the layout declares for this id.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The inflated root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogBackupReminderBinding((ConstraintLayout) rootView, btnBackupToEmail,
          btnBackupToPhone, btnRemindToLater, tvLabelBackupInstruction1, tvLabelBackupInstruction2,
          tvLabelBackupReminder, tvLastBackupTime, view);
    }
    // id holds the first failed lookup: if btn_backup_to_phone is absent, the message names it and
    // the six views after it are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
