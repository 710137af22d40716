/*
 * Binds the multiple_companies_list_item2 layout to typed fields. A view is either inflated here
 * or passed in already inflated, and bind then looks up seven children by id and hands them, with
 * the CardView root, to the private constructor. Both inflate overloads end in bind, and bind is
 * the only caller of the constructor, so every instance holds all seven children. A layout that
 * lacks one of them fails in bind with a NullPointerException naming that id, instead of failing
 * later when the field is first used.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class MultipleCompaniesListItem2Binding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView backupTime;

  @NonNull
  public final TextView dbName;

  @NonNull
  public final ImageView imgOptionMenu;

  @NonNull
  public final ImageView imgSynchStatus;

  @NonNull
  public final LinearLayout llDbName;

  @NonNull
  public final RelativeLayout relativeMain;

  @NonNull
  public final TextView tvSharedBy;

  private MultipleCompaniesListItem2Binding(@NonNull CardView rootView,
      @NonNull TextView backupTime, @NonNull TextView dbName, @NonNull ImageView imgOptionMenu,
      @NonNull ImageView imgSynchStatus, @NonNull LinearLayout llDbName,
      @NonNull RelativeLayout relativeMain, @NonNull TextView tvSharedBy) {
    this.rootView = rootView;
    this.backupTime = backupTime;
    this.dbName = dbName;
    this.imgOptionMenu = imgOptionMenu;
    this.imgSynchStatus = imgSynchStatus;
    this.llDbName = llDbName;
    this.relativeMain = relativeMain;
    this.tvSharedBy = tvSharedBy;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleCompaniesListItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultipleCompaniesListItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build LayoutParams for the root
    // from parent, while the adding is done below. With attachToParent true, a null parent makes
    // addView throw.
    View root = inflater.inflate(R.layout.multiple_companies_list_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultipleCompaniesListItem2Binding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id, which names the view in the exception.
    int id;
    missingId: {
      id = R.id.backup_time;
      // findChildViewById searches below rootView, not rootView itself, and yields null when
      // nothing matches. The lookups run in this fixed order.
      TextView backupTime = ViewBindings.findChildViewById(rootView, id);
      if (backupTime == null) {
        break missingId;
      }

      id = R.id.db_name;
      TextView dbName = ViewBindings.findChildViewById(rootView, id);
      if (dbName == null) {
        break missingId;
      }

      id = R.id.img_option_menu;
      ImageView imgOptionMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgOptionMenu == null) {
        break missingId;
      }

      id = R.id.img_synch_status;
      ImageView imgSynchStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgSynchStatus == null) {
        break missingId;
      }

      id = R.id.ll_db_name;
      LinearLayout llDbName = ViewBindings.findChildViewById(rootView, id);
      if (llDbName == null) {
        break missingId;
      }

      id = R.id.relative_main;
      RelativeLayout relativeMain = ViewBindings.findChildViewById(rootView, id);
      if (relativeMain == null) {
        break missingId;
      }

      id = R.id.tvSharedBy;
      TextView tvSharedBy = ViewBindings.findChildViewById(rootView, id);
      if (tvSharedBy == null) {
        break missingId;
      }

      return new MultipleCompaniesListItem2Binding((CardView) rootView, backupTime, dbName,
          imgOptionMenu, imgSynchStatus, llDbName, relativeMain, tvSharedBy);
    }
    // For example, with both db_name and tvSharedBy absent, db_name fails first, so its full
    // package:type/entry name is the one in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
