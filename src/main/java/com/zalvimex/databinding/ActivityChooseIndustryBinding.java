/*
 * Wraps the choose-industry layout, whose root must be a ScrollView, and keeps direct references
 * to its search button, the other-industry text, six LinearLayout rows and a nested total-earning
 * binding. Both inflate overloads end in bind, which looks up each required child by id once, so
 * callers read the public fields instead of searching the view tree again. If any of the nine ids
 * is absent, bind fails at once with a NullPointerException naming the first missing id, rather
 * than returning a partly filled object.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class ActivityChooseIndustryBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView btnOtherIndustry;

  @NonNull
  public final AppCompatImageView btnSearch;

  /**
   * Not a raw view but the binding of the included total-earning layout, built by passing the
   * found view to LayoutTotalEarningBinding.bind.
   */
  @NonNull
  public final LayoutTotalEarningBinding layoutTotalEarning;

  @NonNull
  public final LinearLayout llComputerSale;

  @NonNull
  public final LinearLayout llLawyerConsultantOtherService;

  @NonNull
  public final LinearLayout llManufacturing;

  @NonNull
  public final LinearLayout llRetailer;

  @NonNull
  public final LinearLayout llTradeHomeService;

  @NonNull
  public final LinearLayout llTraderWholeSaler;

  /**
   * Private, so instances come only from bind, which has already found every argument and checked
   * that none is null.
   */
  private ActivityChooseIndustryBinding(@NonNull ScrollView rootView,
      @NonNull TextView btnOtherIndustry, @NonNull AppCompatImageView btnSearch,
      @NonNull LayoutTotalEarningBinding layoutTotalEarning, @NonNull LinearLayout llComputerSale,
      @NonNull LinearLayout llLawyerConsultantOtherService, @NonNull LinearLayout llManufacturing,
      @NonNull LinearLayout llRetailer, @NonNull LinearLayout llTradeHomeService,
      @NonNull LinearLayout llTraderWholeSaler) {
    this.rootView = rootView;
    this.btnOtherIndustry = btnOtherIndustry;
    this.btnSearch = btnSearch;
    this.layoutTotalEarning = layoutTotalEarning;
    this.llComputerSale = llComputerSale;
    this.llLawyerConsultantOtherService = llLawyerConsultantOtherService;
    this.llManufacturing = llManufacturing;
    this.llRetailer = llRetailer;
    this.llTradeHomeService = llTradeHomeService;
    this.llTraderWholeSaler = llTraderWholeSaler;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseIndustryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseIndustryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the root by hand when asked; attachToParent true
    // therefore needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.activity_choose_industry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseIndustryBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      // Ids are checked in this fixed order, so when several views are absent the error names the
      // first one, for example btnOtherIndustry before btn_search.
      id = R.id.btnOtherIndustry;
      TextView btnOtherIndustry = ViewBindings.findChildViewById(rootView, id);
      if (btnOtherIndustry == null) {
        break missingId;
      }

      id = R.id.btn_search;
      AppCompatImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.layout_total_earning;
      View layoutTotalEarning = ViewBindings.findChildViewById(rootView, id);
      if (layoutTotalEarning == null) {
        break missingId;
      }
      // The included layout is bound here, before the later ids are checked, so this binding is
      // built even when a later lookup then fails.
      LayoutTotalEarningBinding binding_layoutTotalEarning = LayoutTotalEarningBinding.bind(layoutTotalEarning);

      id = R.id.llComputerSale;
      LinearLayout llComputerSale = ViewBindings.findChildViewById(rootView, id);
      if (llComputerSale == null) {
        break missingId;
      }

      id = R.id.llLawyerConsultantOtherService;
      LinearLayout llLawyerConsultantOtherService = ViewBindings.findChildViewById(rootView, id);
      if (llLawyerConsultantOtherService == null) {
        break missingId;
      }

      id = R.id.llManufacturing;
      LinearLayout llManufacturing = ViewBindings.findChildViewById(rootView, id);
      if (llManufacturing == null) {
        break missingId;
      }

      id = R.id.llRetailer;
      LinearLayout llRetailer = ViewBindings.findChildViewById(rootView, id);
      if (llRetailer == null) {
        break missingId;
      }

      id = R.id.llTradeHomeService;
      LinearLayout llTradeHomeService = ViewBindings.findChildViewById(rootView, id);
      if (llTradeHomeService == null) {
        break missingId;
      }

      id = R.id.llTraderWholeSaler;
      LinearLayout llTraderWholeSaler = ViewBindings.findChildViewById(rootView, id);
      if (llTraderWholeSaler == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a ScrollView.
      return new ActivityChooseIndustryBinding((ScrollView) rootView, btnOtherIndustry, btnSearch,
          binding_layoutTotalEarning, llComputerSale, llLawyerConsultantOtherService, llManufacturing,
          llRetailer, llTradeHomeService, llTraderWholeSaler);
    }
    // id still holds the last id set before the break, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
