/*
 * Binds the dilaog_choose_storage_type layout, holding its ConstraintLayout root, two buttons
 * (btn_app_storage and btn_external_storage), two text views for the backup reminder label and
 * last backup time, and a plain View. Callers obtain an instance through inflate, which inflates
 * and optionally attaches the layout, or through bind on an already inflated view; both paths
 * check that all five children exist before building the object.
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

public final class DilaogChooseStorageTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnAppStorage;

  @NonNull
  public final AppCompatButton btnExternalStorage;

  @NonNull
  public final AppCompatTextView tvLabelBackupReminder;

  @NonNull
  public final AppCompatTextView tvLastBackupTime;

  @NonNull
  public final View view;

  private DilaogChooseStorageTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAppStorage, @NonNull AppCompatButton btnExternalStorage,
      @NonNull AppCompatTextView tvLabelBackupReminder,
      @NonNull AppCompatTextView tvLastBackupTime, @NonNull View view) {
    this.rootView = rootView;
    this.btnAppStorage = btnAppStorage;
    this.btnExternalStorage = btnExternalStorage;
    this.tvLabelBackupReminder = tvLabelBackupReminder;
    this.tvLastBackupTime = tvLastBackupTime;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DilaogChooseStorageTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DilaogChooseStorageTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent, as from the one-argument inflate, the XML layout_* attributes of the
    // root produce no layout parameters; with a parent they are resolved against it even though
    // the view is not attached here.
    View root = inflater.inflate(R.layout.dilaog_choose_storage_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DilaogChooseStorageTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order and stop at the first null, so when several views are missing
    // only the first in this order is reported.
    missingId: {
      id = R.id.btn_app_storage;
      AppCompatButton btnAppStorage = ViewBindings.findChildViewById(rootView, id);
      if (btnAppStorage == null) {
        break missingId;
      }

      id = R.id.btn_external_storage;
      AppCompatButton btnExternalStorage = ViewBindings.findChildViewById(rootView, id);
      if (btnExternalStorage == null) {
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

      // The lookup result is typed as plain View, so any widget carrying this ID satisfies the
      // check.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new DilaogChooseStorageTypeBinding((ConstraintLayout) rootView, btnAppStorage,
          btnExternalStorage, tvLabelBackupReminder, tvLastBackupTime, view);
    }
    // Reached only through a break; the successful path returns from inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
