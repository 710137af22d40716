/*
 * Binds the display_inventory layout, whose RelativeLayout root carries a row of image buttons
 * (return, filter, party list, calendar, export, settings), a btJson text, a no-tax checkbox, a
 * checkProfit text and a report_menu LinearLayout. inflate inflates the layout detached, attaches
 * it only on request, then calls bind, which resolves each child in order, takes llReportsMain
 * from the root itself, and throws naming the first ID it cannot find.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class DisplayInventoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btEReturn;

  @NonNull
  public final ImageButton btFilter;

  /**
   * btJson is declared as a TextView, not an ImageButton like the other bt fields, so only
   * TextView methods are available on it through this binding.
   */
  @NonNull
  public final TextView btJson;

  @NonNull
  public final ImageButton btPartyList;

  @NonNull
  public final ImageButton btReportCalendar;

  @NonNull
  public final ImageButton btReportExport;

  @NonNull
  public final ImageButton btSettings;

  @NonNull
  public final CheckBox checkNotax;

  /**
   * checkProfit is a TextView, unlike checkNotax which is a CheckBox, so this binding gives it no
   * checked state.
   */
  @NonNull
  public final TextView checkProfit;

  /**
   * Refers to the same object as the root view.
   */
  @NonNull
  public final RelativeLayout llReportsMain;

  @NonNull
  public final LinearLayout reportMenu;

  private DisplayInventoryBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btEReturn, @NonNull ImageButton btFilter, @NonNull TextView btJson,
      @NonNull ImageButton btPartyList, @NonNull ImageButton btReportCalendar,
      @NonNull ImageButton btReportExport, @NonNull ImageButton btSettings,
      @NonNull CheckBox checkNotax, @NonNull TextView checkProfit,
      @NonNull RelativeLayout llReportsMain, @NonNull LinearLayout reportMenu) {
    this.rootView = rootView;
    this.btEReturn = btEReturn;
    this.btFilter = btFilter;
    this.btJson = btJson;
    this.btPartyList = btPartyList;
    this.btReportCalendar = btReportCalendar;
    this.btReportExport = btReportExport;
    this.btSettings = btSettings;
    this.checkNotax = checkNotax;
    this.checkProfit = checkProfit;
    this.llReportsMain = llReportsMain;
    this.reportMenu = reportMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisplayInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisplayInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.display_inventory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisplayInventoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // For example, if every lookup through bt_settings resolves but check_notax is absent, id
    // holds R.id.check_notax when the block is left and the thrown message names it.
    missingId: {
      id = R.id.bt_e_return;
      ImageButton btEReturn = ViewBindings.findChildViewById(rootView, id);
      if (btEReturn == null) {
        break missingId;
      }

      id = R.id.bt_filter;
      ImageButton btFilter = ViewBindings.findChildViewById(rootView, id);
      if (btFilter == null) {
        break missingId;
      }

      id = R.id.bt_json;
      TextView btJson = ViewBindings.findChildViewById(rootView, id);
      if (btJson == null) {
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

      id = R.id.check_notax;
      CheckBox checkNotax = ViewBindings.findChildViewById(rootView, id);
      if (checkNotax == null) {
        break missingId;
      }

      id = R.id.check_profit;
      TextView checkProfit = ViewBindings.findChildViewById(rootView, id);
      if (checkProfit == null) {
        break missingId;
      }

      // The root itself is used here, taken by cast instead of a lookup; findChildViewById
      // searches only the root's descendants, so this entry can never be the one reported as
      // missing.
      RelativeLayout llReportsMain = (RelativeLayout) rootView;

      // Checked only after the nine lookups before it have all resolved, since the block is left
      // at the first missing view.
      id = R.id.report_menu;
      LinearLayout reportMenu = ViewBindings.findChildViewById(rootView, id);
      if (reportMenu == null) {
        break missingId;
      }

      // rootView is cast twice, so llReportsMain and the root field hold one object; a root that
      // is not a RelativeLayout already fails at the earlier cast, after the first nine lookups.
      return new DisplayInventoryBinding((RelativeLayout) rootView, btEReturn, btFilter, btJson,
          btPartyList, btReportCalendar, btReportExport, btSettings, checkNotax, checkProfit,
          llReportsMain, reportMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
