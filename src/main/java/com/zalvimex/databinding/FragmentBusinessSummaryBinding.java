/*
 * Binds the views of the fragment_business_summary layout to typed, final fields, so callers can
 * reach them without repeated lookups. A caller either inflates the layout, which then binds the
 * new tree, or passes an already inflated root to bind. bind looks up each required child by id in
 * a fixed order and stops at the first one that is absent, throwing with that id's resource name.
 * Otherwise it builds the binding with one constructor call. The root must be a NestedScrollView,
 * and that same object is also exposed as nsMain.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

/**
 * Only bind creates instances, because the constructor is private; every field is final and set
 * once, so a binding always reflects the single view tree it was built from.
 */
public final class FragmentBusinessSummaryBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot; bind passes the same object here and as nsMain.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CardView cardDueDate;

  @NonNull
  public final RelativeLayout cardInvoices;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final LinearLayout linearBank;

  @NonNull
  public final LinearLayout linearCash;

  @NonNull
  public final LinearLayout linearInvoice;

  @NonNull
  public final LinearLayout linearPurchase;

  @NonNull
  public final LinearLayout linearll;

  @NonNull
  public final LinearLayout llInvoice;

  /**
   * Not a child lookup: bind casts the root itself into this field, so nsMain == getRoot() for
   * every instance.
   */
  @NonNull
  public final NestedScrollView nsMain;

  @NonNull
  public final RelativeLayout rlAboutFinishItem;

  @NonNull
  public final RelativeLayout rlBestSellingItem;

  @NonNull
  public final RelativeLayout rlExpense;

  @NonNull
  public final RelativeLayout rlIncome;

  /**
   * Only the reference is bound here; no adapter or layout manager is set, so the caller must
   * configure both before the list shows anything.
   */
  @NonNull
  public final RecyclerView rvBestSellingItem;

  @NonNull
  public final RecyclerView rvFinishItem;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final TextView tvInvoices;

  @NonNull
  public final TextView tvLblInvoices;

  @NonNull
  public final TextView tvLblOverdue;

  @NonNull
  public final TextView tvLblPurchases;

  @NonNull
  public final TextView tvLblUnpaid;

  @NonNull
  public final TextView tvOverdue;

  @NonNull
  public final TextView tvPurchases;

  @NonNull
  public final TextView tvTotBank;

  @NonNull
  public final TextView tvTotCash;

  @NonNull
  public final TextView tvUnitsLeft;

  @NonNull
  public final TextView tvUnitsSold;

  @NonNull
  public final TextView tvUnpaid;

  @NonNull
  public final View viewBestSelling;

  @NonNull
  public final View viewDueDate;

  @NonNull
  public final View viewItemFinish;

  @NonNull
  public final View viewTodayCollection;

  /**
   * Stores views that bind has already found and checked; the parameters follow field order, and
   * bind passes the same root object as both rootView and nsMain.
   */
  private FragmentBusinessSummaryBinding(@NonNull NestedScrollView rootView,
      @NonNull CardView cardDueDate, @NonNull RelativeLayout cardInvoices,
      @NonNull LinearLayout linear, @NonNull LinearLayout linearBank,
      @NonNull LinearLayout linearCash, @NonNull LinearLayout linearInvoice,
      @NonNull LinearLayout linearPurchase, @NonNull LinearLayout linearll,
      @NonNull LinearLayout llInvoice, @NonNull NestedScrollView nsMain,
      @NonNull RelativeLayout rlAboutFinishItem, @NonNull RelativeLayout rlBestSellingItem,
      @NonNull RelativeLayout rlExpense, @NonNull RelativeLayout rlIncome,
      @NonNull RecyclerView rvBestSellingItem, @NonNull RecyclerView rvFinishItem,
      @NonNull SeekBar seekbar, @NonNull TextView tvInvoices, @NonNull TextView tvLblInvoices,
      @NonNull TextView tvLblOverdue, @NonNull TextView tvLblPurchases,
      @NonNull TextView tvLblUnpaid, @NonNull TextView tvOverdue, @NonNull TextView tvPurchases,
      @NonNull TextView tvTotBank, @NonNull TextView tvTotCash, @NonNull TextView tvUnitsLeft,
      @NonNull TextView tvUnitsSold, @NonNull TextView tvUnpaid, @NonNull View viewBestSelling,
      @NonNull View viewDueDate, @NonNull View viewItemFinish, @NonNull View viewTodayCollection) {
    this.rootView = rootView;
    this.cardDueDate = cardDueDate;
    this.cardInvoices = cardInvoices;
    this.linear = linear;
    this.linearBank = linearBank;
    this.linearCash = linearCash;
    this.linearInvoice = linearInvoice;
    this.linearPurchase = linearPurchase;
    this.linearll = linearll;
    this.llInvoice = llInvoice;
    this.nsMain = nsMain;
    this.rlAboutFinishItem = rlAboutFinishItem;
    this.rlBestSellingItem = rlBestSellingItem;
    this.rlExpense = rlExpense;
    this.rlIncome = rlIncome;
    this.rvBestSellingItem = rvBestSellingItem;
    this.rvFinishItem = rvFinishItem;
    this.seekbar = seekbar;
    this.tvInvoices = tvInvoices;
    this.tvLblInvoices = tvLblInvoices;
    this.tvLblOverdue = tvLblOverdue;
    this.tvLblPurchases = tvLblPurchases;
    this.tvLblUnpaid = tvLblUnpaid;
    this.tvOverdue = tvOverdue;
    this.tvPurchases = tvPurchases;
    this.tvTotBank = tvTotBank;
    this.tvTotCash = tvTotCash;
    this.tvUnitsLeft = tvUnitsLeft;
    this.tvUnitsSold = tvUnitsSold;
    this.tvUnpaid = tvUnpaid;
    this.viewBestSelling = viewBestSelling;
    this.viewDueDate = viewDueDate;
    this.viewItemFinish = viewItemFinish;
    this.viewTodayCollection = viewTodayCollection;
  }

  /**
   * Returns the NestedScrollView type rather than plain View, so callers can use scroll-view
   * methods on the root without casting.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes have no parent to build LayoutParams
   * from until the view is added somewhere.
   */
  @NonNull
  public static FragmentBusinessSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBusinessSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so that the returned view is the layout root, which
    // bind needs; parent, if given, only supplies LayoutParams.
    View root = inflater.inflate(R.layout.fragment_business_summary, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws only after the root has already been
    // attached to parent.
    return bind(root);
  }

  /**
   * The labeled block lets any failed lookup break past the constructor straight to the error
   * path, with id still holding the id that failed.
   */
  @NonNull
  public static FragmentBusinessSummaryBinding bind(@NonNull View rootView) {
    // After a break this names the missing view: if only tv_unpaid is absent, every earlier lookup
    // succeeds, and id equals R.id.tv_unpaid when the block exits.
    int id;
    missingId: {
      id = R.id.card_due_date;
      // findChildViewById searches below rootView; its generic result is cast to the declared
      // type, so a view with this id but another class throws ClassCastException instead of
      // breaking.
      CardView cardDueDate = ViewBindings.findChildViewById(rootView, id);
      if (cardDueDate == null) {
        break missingId;
      }

      id = R.id.cardInvoices;
      RelativeLayout cardInvoices = ViewBindings.findChildViewById(rootView, id);
      if (cardInvoices == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.linear_bank;
      LinearLayout linearBank = ViewBindings.findChildViewById(rootView, id);
      if (linearBank == null) {
        break missingId;
      }

      id = R.id.linear_cash;
      LinearLayout linearCash = ViewBindings.findChildViewById(rootView, id);
      if (linearCash == null) {
        break missingId;
      }

      id = R.id.linear_invoice;
      LinearLayout linearInvoice = ViewBindings.findChildViewById(rootView, id);
      if (linearInvoice == null) {
        break missingId;
      }

      id = R.id.linear_purchase;
      LinearLayout linearPurchase = ViewBindings.findChildViewById(rootView, id);
      if (linearPurchase == null) {
        break missingId;
      }

      id = R.id.linearll;
      LinearLayout linearll = ViewBindings.findChildViewById(rootView, id);
      if (linearll == null) {
        break missingId;
      }

      id = R.id.ll_invoice;
      LinearLayout llInvoice = ViewBindings.findChildViewById(rootView, id);
      if (llInvoice == null) {
        break missingId;
      }

      // No lookup and no null check are needed because the root itself is this view, but a root
      // that is not a NestedScrollView throws ClassCastException here, after the nine earlier
      // lookups have passed.
      NestedScrollView nsMain = (NestedScrollView) rootView;

      id = R.id.rl_about_finish_item;
      RelativeLayout rlAboutFinishItem = ViewBindings.findChildViewById(rootView, id);
      if (rlAboutFinishItem == null) {
        break missingId;
      }

      id = R.id.rl_best_selling_item;
      RelativeLayout rlBestSellingItem = ViewBindings.findChildViewById(rootView, id);
      if (rlBestSellingItem == null) {
        break missingId;
      }

      id = R.id.rl_expense;
      RelativeLayout rlExpense = ViewBindings.findChildViewById(rootView, id);
      if (rlExpense == null) {
        break missingId;
      }

      id = R.id.rl_income;
      RelativeLayout rlIncome = ViewBindings.findChildViewById(rootView, id);
      if (rlIncome == null) {
        break missingId;
      }

      id = R.id.rv_best_selling_item;
      RecyclerView rvBestSellingItem = ViewBindings.findChildViewById(rootView, id);
      if (rvBestSellingItem == null) {
        break missingId;
      }

      id = R.id.rv_finish_item;
      RecyclerView rvFinishItem = ViewBindings.findChildViewById(rootView, id);
      if (rvFinishItem == null) {
        break missingId;
      }

      // Only the reference is bound; progress, max and any change listener are left to the caller.
      id = R.id.seekbar;
      SeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.tv_invoices;
      TextView tvInvoices = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoices == null) {
        break missingId;
      }

      id = R.id.tv_lbl_invoices;
      TextView tvLblInvoices = ViewBindings.findChildViewById(rootView, id);
      if (tvLblInvoices == null) {
        break missingId;
      }

      id = R.id.tv_lbl_overdue;
      TextView tvLblOverdue = ViewBindings.findChildViewById(rootView, id);
      if (tvLblOverdue == null) {
        break missingId;
      }

      id = R.id.tv_lbl_purchases;
      TextView tvLblPurchases = ViewBindings.findChildViewById(rootView, id);
      if (tvLblPurchases == null) {
        break missingId;
      }

      id = R.id.tv_lbl_unpaid;
      TextView tvLblUnpaid = ViewBindings.findChildViewById(rootView, id);
      if (tvLblUnpaid == null) {
        break missingId;
      }

      id = R.id.tv_overdue;
      TextView tvOverdue = ViewBindings.findChildViewById(rootView, id);
      if (tvOverdue == null) {
        break missingId;
      }

      id = R.id.tv_purchases;
      TextView tvPurchases = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchases == null) {
        break missingId;
      }

      id = R.id.tv_tot_bank;
      TextView tvTotBank = ViewBindings.findChildViewById(rootView, id);
      if (tvTotBank == null) {
        break missingId;
      }

      id = R.id.tv_tot_cash;
      TextView tvTotCash = ViewBindings.findChildViewById(rootView, id);
      if (tvTotCash == null) {
        break missingId;
      }

      id = R.id.tv_units_left;
      TextView tvUnitsLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitsLeft == null) {
        break missingId;
      }

      id = R.id.tv_units_sold;
      TextView tvUnitsSold = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitsSold == null) {
        break missingId;
      }

      id = R.id.tv_unpaid;
      TextView tvUnpaid = ViewBindings.findChildViewById(rootView, id);
      if (tvUnpaid == null) {
        break missingId;
      }

      id = R.id.view_best_selling;
      View viewBestSelling = ViewBindings.findChildViewById(rootView, id);
      if (viewBestSelling == null) {
        break missingId;
      }

      // The resource id is spelled view_due_Date and must match the layout exactly, while the
      // field keeps the name viewDueDate.
      id = R.id.view_due_Date;
      View viewDueDate = ViewBindings.findChildViewById(rootView, id);
      if (viewDueDate == null) {
        break missingId;
      }

      id = R.id.view_item_finish;
      View viewItemFinish = ViewBindings.findChildViewById(rootView, id);
      if (viewItemFinish == null) {
        break missingId;
      }

      id = R.id.view_today_collection;
      View viewTodayCollection = ViewBindings.findChildViewById(rootView, id);
      if (viewTodayCollection == null) {
        break missingId;
      }

      // Reached only when all 32 lookups returned non-null; rootView is cast again for the first
      // argument, giving the same object as nsMain.
      return new FragmentBusinessSummaryBinding((NestedScrollView) rootView, cardDueDate,
          cardInvoices, linear, linearBank, linearCash, linearInvoice, linearPurchase, linearll,
          llInvoice, nsMain, rlAboutFinishItem, rlBestSellingItem, rlExpense, rlIncome,
          rvBestSellingItem, rvFinishItem, seekbar, tvInvoices, tvLblInvoices, tvLblOverdue,
          tvLblPurchases, tvLblUnpaid, tvOverdue, tvPurchases, tvTotBank, tvTotCash, tvUnitsLeft,
          tvUnitsSold, tvUnpaid, viewBestSelling, viewDueDate, viewItemFinish, viewTodayCollection);
    }
    // getResourceName returns the full "package:type/entry" form, for example
    // "com.zalvimex:id/tv_unpaid", which makes the message point at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported, even if several views are absent, and
    // it surfaces as a NullPointerException rather than a resource exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
