/*
 * Binds R.layout.display_soa to typed fields. inflate builds the view tree and passes its root to
 * bind, which finds six buttons and text views plus the report menu by ID and hands them to the
 * private constructor. Any missing child makes bind throw with the first absent ID rather than
 * return a partial binding. llReportsMain is the root itself, not a child.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class DisplaySoaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btFilter;

  @NonNull
  public final ImageButton btPartyList;

  @NonNull
  public final ImageButton btReportCalendar;

  @NonNull
  public final ImageButton btReportExport;

  @NonNull
  public final ImageButton btSettings;

  @NonNull
  public final TextView btUserList;

  /**
   * Holds the same object as rootView, assigned from the cast root in bind.
   */
  @NonNull
  public final RelativeLayout llReportsMain;

  @NonNull
  public final LinearLayout reportMenu;

  private DisplaySoaBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btFilter,
      @NonNull ImageButton btPartyList, @NonNull ImageButton btReportCalendar,
      @NonNull ImageButton btReportExport, @NonNull ImageButton btSettings,
      @NonNull TextView btUserList, @NonNull RelativeLayout llReportsMain,
      @NonNull LinearLayout reportMenu) {
    this.rootView = rootView;
    this.btFilter = btFilter;
    this.btPartyList = btPartyList;
    this.btReportCalendar = btReportCalendar;
    this.btReportExport = btReportExport;
    this.btSettings = btSettings;
    this.btUserList = btUserList;
    this.llReportsMain = llReportsMain;
    this.reportMenu = reportMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisplaySoaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates without attaching, so the layout root is returned. When attachToParent is true
   * the parent must be non-null, since it is added to here before bind runs.
   */
  @NonNull
  public static DisplaySoaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.display_soa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisplaySoaBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to report the ID of the missing view.
    int id;
    // id is reassigned before each lookup, so a break leaves it naming the failed view. For
    // example, if all six buttons and text views resolve but report_menu does not, the exception
    // cites report_menu.
    missingId: {
      id = R.id.bt_filter;
      ImageButton btFilter = ViewBindings.findChildViewById(rootView, id);
      if (btFilter == null) {
        break missingId;
      }

      id = R.id.bt_party_list;
      ImageButton btPartyList = ViewBindings.findChildViewById(rootView, id);
      if (btPartyList == null) {
        break missingId;
      }

      id = R.id.bt_report_calendar;
      ImageButton btReportCalendar = ViewBindings.findChildViewById(rootView, id);
      if (btReportCalendar == null) {
        break missingId;
      }

      id = R.id.bt_report_export;
      ImageButton btReportExport = ViewBindings.findChildViewById(rootView, id);
      if (btReportExport == null) {
        break missingId;
      }

      id = R.id.bt_settings;
      ImageButton btSettings = ViewBindings.findChildViewById(rootView, id);
      if (btSettings == null) {
        break missingId;
      }

      id = R.id.bt_user_list;
      TextView btUserList = ViewBindings.findChildViewById(rootView, id);
      if (btUserList == null) {
        break missingId;
      }

      // Taking the root directly means this cast throws ClassCastException, not the missing-view
      // exception, when the layout root is another type.
      RelativeLayout llReportsMain = (RelativeLayout) rootView;

      id = R.id.report_menu;
      LinearLayout reportMenu = ViewBindings.findChildViewById(rootView, id);
      if (reportMenu == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView for getRoot and once as llReportsMain.
      return new DisplaySoaBinding((RelativeLayout) rootView, btFilter, btPartyList,
          btReportCalendar, btReportExport, btSettings, btUserList, llReportsMain, reportMenu);
    }
    // Converts the failed integer ID into its resource name so the crash message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
