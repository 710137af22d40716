/*
 * Binds a dialog layout rooted in a RelativeLayout: three buttons, two matching groups of three
 * text views prefixed db and loc, and a LinearLayout named reportMenu. Inflation and direct
 * binding both go through bind. bind checks the ten ids in order and throws, naming the first
 * missing one. Only when all are present does it cast the root and call the private constructor,
 * so a binding never exists with a null field.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ConflictDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The three buttons are separate fields with distinct ids. The layout must give each its own id,
   * or a lookup fails.
   */
  @NonNull
  public final Button btContinue;

  @NonNull
  public final Button btDb;

  @NonNull
  public final Button btLocal;

  @NonNull
  public final TextView dbHeading;

  @NonNull
  public final TextView dbLastDate;

  @NonNull
  public final TextView dbTotalEntries;

  @NonNull
  public final TextView locHeading;

  @NonNull
  public final TextView locLastDate;

  @NonNull
  public final TextView locTotalEntries;

  @NonNull
  public final LinearLayout reportMenu;

  /**
   * Called only by bind after all ten lookups succeed; the parameter order must match that call.
   */
  private ConflictDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button btContinue,
      @NonNull Button btDb, @NonNull Button btLocal, @NonNull TextView dbHeading,
      @NonNull TextView dbLastDate, @NonNull TextView dbTotalEntries, @NonNull TextView locHeading,
      @NonNull TextView locLastDate, @NonNull TextView locTotalEntries,
      @NonNull LinearLayout reportMenu) {
    this.rootView = rootView;
    this.btContinue = btContinue;
    this.btDb = btDb;
    this.btLocal = btLocal;
    this.dbHeading = dbHeading;
    this.dbLastDate = dbLastDate;
    this.dbTotalEntries = dbTotalEntries;
    this.locHeading = locHeading;
    this.locLastDate = locLastDate;
    this.locTotalEntries = locTotalEntries;
    this.reportMenu = reportMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConflictDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConflictDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the dialog's own root, with layout parameters
    // taken from parent when one is given.
    View root = inflater.inflate(R.layout.conflict_dialog, parent, false);
    // A true attachToParent with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout, or the cast at construction throws ClassCastException after
   * all lookups have passed.
   */
  @NonNull
  public static ConflictDialogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id tracks the view currently being looked up, so a break leaves the failing id for the
      // message below.
      id = R.id.bt_continue;
      Button btContinue = ViewBindings.findChildViewById(rootView, id);
      if (btContinue == null) {
        break missingId;
      }

      id = R.id.bt_db;
      Button btDb = ViewBindings.findChildViewById(rootView, id);
      if (btDb == null) {
        break missingId;
      }

      id = R.id.bt_local;
      Button btLocal = ViewBindings.findChildViewById(rootView, id);
      if (btLocal == null) {
        break missingId;
      }

      // The db and loc groups use distinct ids, so each of the six text views is its own field and
      // none is shared between the groups.
      id = R.id.db_heading;
      TextView dbHeading = ViewBindings.findChildViewById(rootView, id);
      if (dbHeading == null) {
        break missingId;
      }

      id = R.id.db_last_date;
      TextView dbLastDate = ViewBindings.findChildViewById(rootView, id);
      if (dbLastDate == null) {
        break missingId;
      }

      id = R.id.db_total_entries;
      TextView dbTotalEntries = ViewBindings.findChildViewById(rootView, id);
      if (dbTotalEntries == null) {
        break missingId;
      }

      id = R.id.loc_heading;
      TextView locHeading = ViewBindings.findChildViewById(rootView, id);
      if (locHeading == null) {
        break missingId;
      }

      id = R.id.loc_last_date;
      TextView locLastDate = ViewBindings.findChildViewById(rootView, id);
      if (locLastDate == null) {
        break missingId;
      }

      id = R.id.loc_total_entries;
      TextView locTotalEntries = ViewBindings.findChildViewById(rootView, id);
      if (locTotalEntries == null) {
        break missingId;
      }

      id = R.id.report_menu;
      LinearLayout reportMenu = ViewBindings.findChildViewById(rootView, id);
      if (reportMenu == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the arguments follow the lookup order.
      return new ConflictDialogBinding((RelativeLayout) rootView, btContinue, btDb, btLocal,
          dbHeading, dbLastDate, dbTotalEntries, locHeading, locLastDate, locTotalEntries,
          reportMenu);
    }
    // Converts the failing numeric id into its resource name for the message; only the first
    // missing id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
