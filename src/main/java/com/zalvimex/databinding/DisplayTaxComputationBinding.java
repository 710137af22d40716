/*
 * Binds R.layout.display_tax_computation to typed fields. inflate builds the view tree, and bind
 * resolves three image buttons and the report menu by ID before constructing the binding. If any
 * of them is absent, bind throws naming the first missing ID. llReportsMain is the root itself.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class DisplayTaxComputationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btFilter;

  @NonNull
  public final ImageButton btReportCalendar;

  @NonNull
  public final ImageButton btReportExport;

  /**
   * Refers to the same RelativeLayout as rootView.
   */
  @NonNull
  public final RelativeLayout llReportsMain;

  @NonNull
  public final LinearLayout reportMenu;

  private DisplayTaxComputationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btFilter, @NonNull ImageButton btReportCalendar,
      @NonNull ImageButton btReportExport, @NonNull RelativeLayout llReportsMain,
      @NonNull LinearLayout reportMenu) {
    this.rootView = rootView;
    this.btFilter = btFilter;
    this.btReportCalendar = btReportCalendar;
    this.btReportExport = btReportExport;
    this.llReportsMain = llReportsMain;
    this.reportMenu = reportMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisplayTaxComputationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation. It is added to explicitly only when
   * attachToParent is true, which requires it to be non-null.
   */
  @NonNull
  public static DisplayTaxComputationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.display_tax_computation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisplayTaxComputationBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to report the ID of the missing view.
    int id;
    // Order matters for the message: with bt_filter present and bt_report_calendar missing, id
    // still holds bt_report_calendar at the break, and the later lookups are skipped.
    missingId: {
      id = R.id.bt_filter;
      ImageButton btFilter = ViewBindings.findChildViewById(rootView, id);
      if (btFilter == null) {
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

      // The cast needs a RelativeLayout root and throws ClassCastException otherwise, before
      // report_menu is looked up.
      RelativeLayout llReportsMain = (RelativeLayout) rootView;

      id = R.id.report_menu;
      LinearLayout reportMenu = ViewBindings.findChildViewById(rootView, id);
      if (reportMenu == null) {
        break missingId;
      }

      return new DisplayTaxComputationBinding((RelativeLayout) rootView, btFilter, btReportCalendar,
          btReportExport, llReportsMain, reportMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
