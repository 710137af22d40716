/*
 * View binding for the bottom_sheet_dialog layout: it holds the root LinearLayout and seventeen
 * child views, four ImageViews, four RelativeLayouts and nine TextViews. The two inflate overloads
 * inflate the layout and pass the result to bind, which finds every child by id inside a labeled
 * block. Only when all seventeen are found is the binding built; otherwise the first id not found
 * is turned into its resource name and thrown as a NullPointerException. The fields are final and
 * set once in the private constructor, so a binding always refers to the views found in that one
 * bind call.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class BottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgCheckAll;

  @NonNull
  public final ImageView imgCheckCustomDate;

  @NonNull
  public final ImageView imgCheckToday;

  @NonNull
  public final ImageView imgCheckYesterday;

  @NonNull
  public final RelativeLayout llAllTransaction;

  @NonNull
  public final RelativeLayout llCustomDate;

  @NonNull
  public final RelativeLayout llSelectMonth;

  @NonNull
  public final RelativeLayout llToday;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvAllTransDate;

  @NonNull
  public final TextView tvCustomDate;

  /**
   * Distinct from tvCustomDate above: this field comes from id tv_customdate, that one from
   * tv_custom_date.
   */
  @NonNull
  public final TextView tvCustomdate;

  @NonNull
  public final TextView tvSelectMonth;

  @NonNull
  public final TextView tvSelectedMonth;

  @NonNull
  public final TextView tvToday;

  @NonNull
  public final TextView tvTodayDate;

  @NonNull
  public final TextView tvVoucherDate;

  /**
   * Private, so instances come only from bind after every view has been checked for null.
   */
  private BottomSheetDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgCheckAll,
      @NonNull ImageView imgCheckCustomDate, @NonNull ImageView imgCheckToday,
      @NonNull ImageView imgCheckYesterday, @NonNull RelativeLayout llAllTransaction,
      @NonNull RelativeLayout llCustomDate, @NonNull RelativeLayout llSelectMonth,
      @NonNull RelativeLayout llToday, @NonNull TextView tvAll, @NonNull TextView tvAllTransDate,
      @NonNull TextView tvCustomDate, @NonNull TextView tvCustomdate,
      @NonNull TextView tvSelectMonth, @NonNull TextView tvSelectedMonth, @NonNull TextView tvToday,
      @NonNull TextView tvTodayDate, @NonNull TextView tvVoucherDate) {
    this.rootView = rootView;
    this.imgCheckAll = imgCheckAll;
    this.imgCheckCustomDate = imgCheckCustomDate;
    this.imgCheckToday = imgCheckToday;
    this.imgCheckYesterday = imgCheckYesterday;
    this.llAllTransaction = llAllTransaction;
    this.llCustomDate = llCustomDate;
    this.llSelectMonth = llSelectMonth;
    this.llToday = llToday;
    this.tvAll = tvAll;
    this.tvAllTransDate = tvAllTransDate;
    this.tvCustomDate = tvCustomDate;
    this.tvCustomdate = tvCustomdate;
    this.tvSelectMonth = tvSelectMonth;
    this.tvSelectedMonth = tvSelectedMonth;
    this.tvToday = tvToday;
    this.tvTodayDate = tvTodayDate;
    this.tvVoucherDate = tvVoucherDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching, then adds the root with addView; with attachToParent
    // true a null parent makes addView throw.
    View root = inflater.inflate(R.layout.bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDialogBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so on failure it holds the id of the view that was not
    // found.
    int id;
    // Any null lookup breaks out here to build the error, so no binding with missing views is ever
    // returned.
    missingId: {
      id = R.id.img_check_all;
      ImageView imgCheckAll = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckAll == null) {
        break missingId;
      }

      id = R.id.img_check_custom_date;
      ImageView imgCheckCustomDate = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckCustomDate == null) {
        break missingId;
      }

      id = R.id.img_check_today;
      ImageView imgCheckToday = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckToday == null) {
        break missingId;
      }

      id = R.id.img_check_yesterday;
      ImageView imgCheckYesterday = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckYesterday == null) {
        break missingId;
      }

      id = R.id.ll_all_transaction;
      RelativeLayout llAllTransaction = ViewBindings.findChildViewById(rootView, id);
      if (llAllTransaction == null) {
        break missingId;
      }

      // The id is spelled ll_custom_Date with a capital D, unlike the other ids here.
      id = R.id.ll_custom_Date;
      RelativeLayout llCustomDate = ViewBindings.findChildViewById(rootView, id);
      if (llCustomDate == null) {
        break missingId;
      }

      id = R.id.ll_select_month;
      RelativeLayout llSelectMonth = ViewBindings.findChildViewById(rootView, id);
      if (llSelectMonth == null) {
        break missingId;
      }

      id = R.id.ll_today;
      RelativeLayout llToday = ViewBindings.findChildViewById(rootView, id);
      if (llToday == null) {
        break missingId;
      }

      id = R.id.tv_all;
      TextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tv_all_trans_date;
      TextView tvAllTransDate = ViewBindings.findChildViewById(rootView, id);
      if (tvAllTransDate == null) {
        break missingId;
      }

      id = R.id.tv_custom_date;
      TextView tvCustomDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomDate == null) {
        break missingId;
      }

      // tv_customdate and tv_custom_date are looked up separately; a layout must define both, or
      // bind fails on whichever is absent.
      id = R.id.tv_customdate;
      TextView tvCustomdate = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomdate == null) {
        break missingId;
      }

      id = R.id.tv_select_month;
      TextView tvSelectMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectMonth == null) {
        break missingId;
      }

      id = R.id.tv_selected_month;
      TextView tvSelectedMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedMonth == null) {
        break missingId;
      }

      id = R.id.tv_today;
      TextView tvToday = ViewBindings.findChildViewById(rootView, id);
      if (tvToday == null) {
        break missingId;
      }

      id = R.id.tv_today_date;
      TextView tvTodayDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayDate == null) {
        break missingId;
      }

      id = R.id.tv_voucher_date;
      TextView tvVoucherDate = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucherDate == null) {
        break missingId;
      }

      // The root cast assumes the layout's top view is a LinearLayout; another type throws
      // ClassCastException rather than the missing-view error.
      return new BottomSheetDialogBinding((LinearLayout) rootView, imgCheckAll, imgCheckCustomDate,
          imgCheckToday, imgCheckYesterday, llAllTransaction, llCustomDate, llSelectMonth, llToday,
          tvAll, tvAllTransDate, tvCustomDate, tvCustomdate, tvSelectMonth, tvSelectedMonth,
          tvToday, tvTodayDate, tvVoucherDate);
    }
    // getResourceName turns the numeric id into its resource name for the message; only the first
    // missing view is reported even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
