/*
 * Binds the display_invoice layout, exposing its options, export and settings buttons, the
 * payment-setup text view, the report menu and the root itself. inflate creates the views and
 * passes the root to bind. bind checks the five children in a fixed order and throws on the first
 * missing one; the root is not looked up but reused as rlMainInvoice.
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

public final class DisplayInvoiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btOptions;

  @NonNull
  public final ImageButton btReportExport;

  @NonNull
  public final ImageButton btSettings;

  @NonNull
  public final TextView btSetupPayment;

  @NonNull
  public final LinearLayout reportMenu;

  @NonNull
  public final RelativeLayout rlMainInvoice;

  /**
   * Called only from bind, after every child has been found.
   */
  private DisplayInvoiceBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btOptions,
      @NonNull ImageButton btReportExport, @NonNull ImageButton btSettings,
      @NonNull TextView btSetupPayment, @NonNull LinearLayout reportMenu,
      @NonNull RelativeLayout rlMainInvoice) {
    this.rootView = rootView;
    this.btOptions = btOptions;
    this.btReportExport = btReportExport;
    this.btSettings = btSettings;
    this.btSetupPayment = btSetupPayment;
    this.reportMenu = reportMenu;
    this.rlMainInvoice = rlMainInvoice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisplayInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the returned root is detached and gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisplayInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching is done separately below; a true
    // attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.display_invoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisplayInvoiceBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.bt_options;
      ImageButton btOptions = ViewBindings.findChildViewById(rootView, id);
      if (btOptions == null) {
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

      id = R.id.bt_setup_payment;
      TextView btSetupPayment = ViewBindings.findChildViewById(rootView, id);
      if (btSetupPayment == null) {
        break missingId;
      }

      id = R.id.report_menu;
      LinearLayout reportMenu = ViewBindings.findChildViewById(rootView, id);
      if (reportMenu == null) {
        break missingId;
      }

      // rlMainInvoice is the root view itself rather than a looked-up child, so it and getRoot()
      // return the same object; the cast fails with ClassCastException if the root is not a
      // RelativeLayout.
      RelativeLayout rlMainInvoice = (RelativeLayout) rootView;

      return new DisplayInvoiceBinding((RelativeLayout) rootView, btOptions, btReportExport,
          btSettings, btSetupPayment, reportMenu, rlMainInvoice);
    }
    // id still holds the failed lookup, so the message names exactly the first child that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
