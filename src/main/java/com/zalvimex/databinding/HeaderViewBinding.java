/*
 * Binds the header_view layout, a LinearLayout root, and exposes its buttons, icons, containers,
 * text views and two chart views as public fields. The inflate overloads inflate the layout and
 * pass the root to bind. bind looks up each ID in a fixed order, wraps the empty_view child in its
 * own EmptyListViewBinding, and calls the private constructor only when all lookups succeed. On
 * the first missing ID it throws a NullPointerException with that ID's resource name, so callers
 * never get a binding with a null field.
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.zalvimex.helper.CustomTextView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

public final class HeaderViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton btnFilter;

  /**
   * Holds a nested binding and not a raw view, so callers reach the empty_view child's views
   * through this object's own fields.
   */
  @NonNull
  public final EmptyListViewBinding emptyView;

  @NonNull
  public final ImageView imgCall;

  @NonNull
  public final AppCompatImageView imgFilterDot;

  @NonNull
  public final ImageView imgLedger;

  @NonNull
  public final ImageView imgMsg;

  @NonNull
  public final ImageView imgWhatsapp;

  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final LinearLayout linearCall;

  @NonNull
  public final LinearLayout linearCustomerView;

  @NonNull
  public final RelativeLayout linearGraphView;

  @NonNull
  public final LinearLayout linearLedger;

  @NonNull
  public final LinearLayout linearMessage;

  @NonNull
  public final RelativeLayout linearOutstanding;

  @NonNull
  public final LinearLayout linearWhatsApp;

  @NonNull
  public final LinearLayout llCustomer;

  @NonNull
  public final PieChart pieChart;

  @NonNull
  public final RelativeLayout rlVoucherDate;

  @NonNull
  public final CustomTextView totalVchCount;

  @NonNull
  public final CustomTextView tvOutstandingAmt;

  @NonNull
  public final CustomTextView tvUnpaid;

  @NonNull
  public final TextView tvVoucherDate;

  /**
   * Called only from bind after every lookup has succeeded, so all fields are non-null; the order
   * of parameters must match the call in bind.
   */
  private HeaderViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton btnFilter, @NonNull EmptyListViewBinding emptyView,
      @NonNull ImageView imgCall, @NonNull AppCompatImageView imgFilterDot,
      @NonNull ImageView imgLedger, @NonNull ImageView imgMsg, @NonNull ImageView imgWhatsapp,
      @NonNull LineChart lineChart, @NonNull LinearLayout linearCall,
      @NonNull LinearLayout linearCustomerView, @NonNull RelativeLayout linearGraphView,
      @NonNull LinearLayout linearLedger, @NonNull LinearLayout linearMessage,
      @NonNull RelativeLayout linearOutstanding, @NonNull LinearLayout linearWhatsApp,
      @NonNull LinearLayout llCustomer, @NonNull PieChart pieChart,
      @NonNull RelativeLayout rlVoucherDate, @NonNull CustomTextView totalVchCount,
      @NonNull CustomTextView tvOutstandingAmt, @NonNull CustomTextView tvUnpaid,
      @NonNull TextView tvVoucherDate) {
    this.rootView = rootView;
    this.btnFilter = btnFilter;
    this.emptyView = emptyView;
    this.imgCall = imgCall;
    this.imgFilterDot = imgFilterDot;
    this.imgLedger = imgLedger;
    this.imgMsg = imgMsg;
    this.imgWhatsapp = imgWhatsapp;
    this.lineChart = lineChart;
    this.linearCall = linearCall;
    this.linearCustomerView = linearCustomerView;
    this.linearGraphView = linearGraphView;
    this.linearLedger = linearLedger;
    this.linearMessage = linearMessage;
    this.linearOutstanding = linearOutstanding;
    this.linearWhatsApp = linearWhatsApp;
    this.llCustomer = llCustomer;
    this.pieChart = pieChart;
    this.rlVoucherDate = rlVoucherDate;
    this.totalVchCount = totalVchCount;
    this.tvOutstandingAmt = tvOutstandingAmt;
    this.tvUnpaid = tvUnpaid;
    this.tvVoucherDate = tvVoucherDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller attaches getRoot() later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when attaching so the returned view is the layout root; the parent,
    // when given, still supplies layout params. attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderViewBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found, for the error message.
    int id;
    // Each step sets id before its lookup, so after a break id names the first ID that failed in
    // this order; with img_call and tv_unpaid both absent, the message names img_call.
    missingId: {
      id = R.id.btn_filter;
      AppCompatImageButton btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.empty_view;
      // Fetched as a plain View because it is handed to EmptyListViewBinding.bind and not stored
      // directly.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception thrown inside
      // EmptyListViewBinding.bind surfaces ahead of a missing ID further down.
      EmptyListViewBinding binding_emptyView = EmptyListViewBinding.bind(emptyView);

      id = R.id.img_call;
      ImageView imgCall = ViewBindings.findChildViewById(rootView, id);
      if (imgCall == null) {
        break missingId;
      }

      // The resource name imgFilterDot is camel case, unlike the underscored IDs around it; the
      // name here must match the layout exactly.
      id = R.id.imgFilterDot;
      AppCompatImageView imgFilterDot = ViewBindings.findChildViewById(rootView, id);
      if (imgFilterDot == null) {
        break missingId;
      }

      id = R.id.img_ledger;
      ImageView imgLedger = ViewBindings.findChildViewById(rootView, id);
      if (imgLedger == null) {
        break missingId;
      }

      id = R.id.img_msg;
      ImageView imgMsg = ViewBindings.findChildViewById(rootView, id);
      if (imgMsg == null) {
        break missingId;
      }

      id = R.id.img_whatsapp;
      ImageView imgWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (imgWhatsapp == null) {
        break missingId;
      }

      id = R.id.line_chart;
      // findChildViewById returns its generic type by an unchecked cast at this assignment, so a
      // view of another class with this ID throws ClassCastException.
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.linear_call;
      LinearLayout linearCall = ViewBindings.findChildViewById(rootView, id);
      if (linearCall == null) {
        break missingId;
      }

      id = R.id.linear_customer_view;
      LinearLayout linearCustomerView = ViewBindings.findChildViewById(rootView, id);
      if (linearCustomerView == null) {
        break missingId;
      }

      // Typed as RelativeLayout despite its name; the declared type must match the layout's
      // element or the assignment cast fails.
      id = R.id.linear_graph_view;
      RelativeLayout linearGraphView = ViewBindings.findChildViewById(rootView, id);
      if (linearGraphView == null) {
        break missingId;
      }

      id = R.id.linear_ledger;
      LinearLayout linearLedger = ViewBindings.findChildViewById(rootView, id);
      if (linearLedger == null) {
        break missingId;
      }

      id = R.id.linear_message;
      LinearLayout linearMessage = ViewBindings.findChildViewById(rootView, id);
      if (linearMessage == null) {
        break missingId;
      }

      id = R.id.linear_outstanding;
      RelativeLayout linearOutstanding = ViewBindings.findChildViewById(rootView, id);
      if (linearOutstanding == null) {
        break missingId;
      }

      // The ID keeps the mixed-case name linear_whatsApp, which must match the layout as written.
      id = R.id.linear_whatsApp;
      LinearLayout linearWhatsApp = ViewBindings.findChildViewById(rootView, id);
      if (linearWhatsApp == null) {
        break missingId;
      }

      id = R.id.ll_customer;
      LinearLayout llCustomer = ViewBindings.findChildViewById(rootView, id);
      if (llCustomer == null) {
        break missingId;
      }

      id = R.id.pie_chart;
      // Same casting rule as line_chart: only a PieChart, or a subclass, with this ID passes.
      PieChart pieChart = ViewBindings.findChildViewById(rootView, id);
      if (pieChart == null) {
        break missingId;
      }

      // Another camel-case ID, matched exactly as written.
      id = R.id.rlVoucherDate;
      RelativeLayout rlVoucherDate = ViewBindings.findChildViewById(rootView, id);
      if (rlVoucherDate == null) {
        break missingId;
      }

      id = R.id.total_vch_count;
      // Three of the text views are CustomTextView and tv_voucher_date is a plain TextView; each
      // lookup casts to its own declared type.
      CustomTextView totalVchCount = ViewBindings.findChildViewById(rootView, id);
      if (totalVchCount == null) {
        break missingId;
      }

      id = R.id.tv_outstanding_amt;
      CustomTextView tvOutstandingAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvOutstandingAmt == null) {
        break missingId;
      }

      id = R.id.tv_unpaid;
      CustomTextView tvUnpaid = ViewBindings.findChildViewById(rootView, id);
      if (tvUnpaid == null) {
        break missingId;
      }

      id = R.id.tv_voucher_date;
      TextView tvVoucherDate = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucherDate == null) {
        break missingId;
      }

      // The root cast is unchecked, so a layout whose root is not a LinearLayout throws
      // ClassCastException here, after all child lookups have passed.
      return new HeaderViewBinding((LinearLayout) rootView, btnFilter, binding_emptyView, imgCall,
          imgFilterDot, imgLedger, imgMsg, imgWhatsapp, lineChart, linearCall, linearCustomerView,
          linearGraphView, linearLedger, linearMessage, linearOutstanding, linearWhatsApp,
          llCustomer, pieChart, rlVoucherDate, totalVchCount, tvOutstandingAmt, tvUnpaid,
          tvVoucherDate);
    }
    // Reached only through a break, when id holds the failed lookup's ID; getResourceName returns
    // it in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
