/*
 * Binds the report screen layout to typed fields. The two inflate methods build the view tree from
 * R.layout.display_reports_generic and pass its root to bind, which finds each required child by
 * ID and hands them to the private constructor. A binding is returned only when all seven buttons
 * and text views and the report menu are found; otherwise bind throws, naming the first missing
 * ID. The root must be a RelativeLayout, and llReportsMain is that root object, not a separate
 * child.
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

public final class DisplayReportsGenericBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btFilter;

  @NonNull
  public final TextView btPartyList;

  @NonNull
  public final ImageButton btReportCalendar;

  @NonNull
  public final ImageButton btReportExport;

  @NonNull
  public final TextView btReportZoom;

  @NonNull
  public final ImageButton btSettings;

  @NonNull
  public final TextView btVchType;

  /**
   * Holds the same object as rootView, because bind assigns the cast root here instead of looking
   * up a child.
   */
  @NonNull
  public final RelativeLayout llReportsMain;

  @NonNull
  public final LinearLayout reportMenu;

  private DisplayReportsGenericBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btFilter, @NonNull TextView btPartyList,
      @NonNull ImageButton btReportCalendar, @NonNull ImageButton btReportExport,
      @NonNull TextView btReportZoom, @NonNull ImageButton btSettings,
      @NonNull TextView btVchType, @NonNull RelativeLayout llReportsMain,
      @NonNull LinearLayout reportMenu) {
    this.rootView = rootView;
    this.btFilter = btFilter;
    this.btPartyList = btPartyList;
    this.btReportCalendar = btReportCalendar;
    this.btReportExport = btReportExport;
    this.btReportZoom = btReportZoom;
    this.btSettings = btSettings;
    this.btVchType = btVchType;
    this.llReportsMain = llReportsMain;
    this.reportMenu = reportMenu;
  }

  /**
   * Returns the view that bind received, which is the object callers add to a window or parent.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * until a caller adds it.
   */
  @NonNull
  public static DisplayReportsGenericBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToParent false, so the inflater returns the layout
   * root and the parent only supplies layout params. When attachToParent is true, parent must be
   * non-null, because it is added to by hand before binding.
   */
  @NonNull
  public static DisplayReportsGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.display_reports_generic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisplayReportsGenericBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to report the ID of the missing view.
    int id;
    // Lookups run in this fixed order and id is set before each one, so after a break it holds the
    // ID that failed. For example, if bt_filter exists but bt_party_list does not, the message
    // names bt_party_list and the later lookups never run.
    missingId: {
      id = R.id.bt_filter;
      ImageButton btFilter = ViewBindings.findChildViewById(rootView, id);
      if (btFilter == null) {
        break missingId;
      }

      id = R.id.bt_party_list;
      TextView btPartyList = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.bt_report_zoom;
      TextView btReportZoom = ViewBindings.findChildViewById(rootView, id);
      if (btReportZoom == null) {
        break missingId;
      }

      id = R.id.bt_settings;
      ImageButton btSettings = ViewBindings.findChildViewById(rootView, id);
      if (btSettings == null) {
        break missingId;
      }

      id = R.id.bt_vch_type;
      TextView btVchType = ViewBindings.findChildViewById(rootView, id);
      if (btVchType == null) {
        break missingId;
      }

      // No lookup happens here: the root itself fills this field, so the cast throws
      // ClassCastException if the layout root is not a RelativeLayout.
      RelativeLayout llReportsMain = (RelativeLayout) rootView;

      id = R.id.report_menu;
      LinearLayout reportMenu = ViewBindings.findChildViewById(rootView, id);
      if (reportMenu == null) {
        break missingId;
      }

      return new DisplayReportsGenericBinding((RelativeLayout) rootView, btFilter, btPartyList,
          btReportCalendar, btReportExport, btReportZoom, btSettings, btVchType, llReportsMain,
          reportMenu);
    }
    // Turns the numeric ID into its resource name so the exception text says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
