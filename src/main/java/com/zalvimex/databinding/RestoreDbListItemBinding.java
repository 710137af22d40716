/*
 * Gives typed access to the restore_db_list_item layout, a CardView root with the TextViews
 * backup_time and db_name. Inflating and binding an existing view both end in bind, which resolves
 * backup_time first, then db_name, and throws on the first one absent.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class RestoreDbListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView backupTime;

  @NonNull
  public final TextView dbName;

  private RestoreDbListItemBinding(@NonNull CardView rootView, @NonNull TextView backupTime,
      @NonNull TextView dbName) {
    this.rootView = rootView;
    this.backupTime = backupTime;
    this.dbName = dbName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RestoreDbListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RestoreDbListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding afterwards keeps the returned root the
    // inflated CardView rather than the parent; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.restore_db_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RestoreDbListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backup_time;
      TextView backupTime = ViewBindings.findChildViewById(rootView, id);
      if (backupTime == null) {
        break missingId;
      }

      id = R.id.db_name;
      TextView dbName = ViewBindings.findChildViewById(rootView, id);
      if (dbName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView; any other root type raises
      // ClassCastException here.
      return new RestoreDbListItemBinding((CardView) rootView, backupTime, dbName);
    }
    // Resolves the int id to its resource name for the message, so the error names the view rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
