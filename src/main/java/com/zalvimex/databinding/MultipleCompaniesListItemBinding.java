/*
 * Binds the multiple_companies_list_item layout, whose CardView root holds five looked-up
 * children. inflate produces the view and passes it to bind. bind finds each child by id and
 * either builds the instance through the private constructor or throws at the first absent id, so
 * a returned binding never has a null field.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class MultipleCompaniesListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView backupTime;

  @NonNull
  public final TextView dbName;

  @NonNull
  public final ImageView iconDb;

  @NonNull
  public final LinearLayout llDbName;

  @NonNull
  public final LinearLayout llDbStatus;

  private MultipleCompaniesListItemBinding(@NonNull CardView rootView,
      @NonNull TextView backupTime, @NonNull TextView dbName, @NonNull ImageView iconDb,
      @NonNull LinearLayout llDbName, @NonNull LinearLayout llDbStatus) {
    this.rootView = rootView;
    this.backupTime = backupTime;
    this.dbName = dbName;
    this.iconDb = iconDb;
    this.llDbName = llDbName;
    this.llDbStatus = llDbStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleCompaniesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater makes no LayoutParams for the root, so the layout_ attributes
    // on the XML root are not applied until the caller adds the view with its own parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultipleCompaniesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. Adding happens in the next step and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.multiple_companies_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultipleCompaniesListItemBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id, which names the view in the exception.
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

      id = R.id.icon_db;
      ImageView iconDb = ViewBindings.findChildViewById(rootView, id);
      if (iconDb == null) {
        break missingId;
      }

      id = R.id.ll_db_name;
      LinearLayout llDbName = ViewBindings.findChildViewById(rootView, id);
      if (llDbName == null) {
        break missingId;
      }

      id = R.id.ll_db_status;
      LinearLayout llDbStatus = ViewBindings.findChildViewById(rootView, id);
      if (llDbStatus == null) {
        break missingId;
      }

      return new MultipleCompaniesListItemBinding((CardView) rootView, backupTime, dbName, iconDb,
          llDbName, llDbStatus);
    }
    // Only the first missing id is reported: if icon_db and ll_db_status are both absent, the
    // message names icon_db, since it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
