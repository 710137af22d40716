/*
 * Declares the typed binding for the transaction-filter sheet layout. It holds a final reference
 * to each named view in the layout and two bindable values: a Boolean and a
 * TransactionFilterBottomSheetDialog. A concrete subclass supplies the views through the
 * constructor and implements the two abstract setters. The static inflate and bind methods build
 * that subclass for R.layout.dialog_bottom_transaction_filter and return it as this type. All
 * overloads that take no component use DataBindingUtil's default component.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.dialogs.TransactionFilterBottomSheetDialog;

/**
 * Binding for the dialog_bottom_transaction_filter layout. The concrete
 * DialogBottomTransactionFilterBindingImpl maps the views and sets every final field once in its
 * constructor.
 */
public abstract class DialogBottomTransactionFilterBinding extends ViewDataBinding {
  /**
   * All view fields are final, so the view each one refers to is fixed once the constructor
   * returns.
   */
  @NonNull
  public final CardView btnApply;

  @NonNull
  public final AppCompatCheckBox cbGraphFilter;

  @NonNull
  public final LinearLayoutCompat linearDisplayNarrationSelection;

  @NonNull
  public final LinearLayout ll3Months;

  @NonNull
  public final LinearLayout ll6Months;

  @NonNull
  public final LinearLayout llCustom;

  @NonNull
  public final LinearLayout llThisMonth;

  @NonNull
  public final LinearLayout llThisWeek;

  @NonNull
  public final LinearLayout llToday;

  @NonNull
  public final RadioButton rbDisplayNarration;

  @NonNull
  public final RadioButton rbDisplayWhatsApp;

  @NonNull
  public final RadioGroup rgDisplayNarrWhatsApp;

  @NonNull
  public final AppCompatSpinner spFinancialYear;

  @NonNull
  public final AppCompatSpinner spInvoiceType;

  @NonNull
  public final AppCompatSpinner spTransactionType;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final AppCompatTextView tv3Months;

  @NonNull
  public final AppCompatTextView tv6Months;

  @NonNull
  public final AppCompatTextView tvCustom;

  @NonNull
  public final AppCompatTextView tvEndDate;

  @NonNull
  public final AppCompatTextView tvStartDate;

  @NonNull
  public final AppCompatTextView tvThisMonth;

  @NonNull
  public final AppCompatTextView tvThisWeek;

  @NonNull
  public final AppCompatTextView tvToday;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  /**
   * This is a boxed Boolean that stays null until setIsAccountingApp gives it a value. A caller
   * that unboxes the getter's result must handle null first.
   */
  @Bindable
  protected Boolean mIsAccountingApp;

  @Bindable
  protected TransactionFilterBottomSheetDialog mDialog;

  /**
   * The view parameters come in alphabetical order of field name, from btnApply to view2. Several
   * share a type, such as tvStartDate and tvEndDate (both AppCompatTextView), or view1 and view2.
   * Passing two same-typed views in the wrong order compiles but gives each field the other's
   * view.
   */
  protected DialogBottomTransactionFilterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView btnApply, AppCompatCheckBox cbGraphFilter,
      LinearLayoutCompat linearDisplayNarrationSelection, LinearLayout ll3Months,
      LinearLayout ll6Months, LinearLayout llCustom, LinearLayout llThisMonth,
      LinearLayout llThisWeek, LinearLayout llToday, RadioButton rbDisplayNarration,
      RadioButton rbDisplayWhatsApp, RadioGroup rgDisplayNarrWhatsApp,
      AppCompatSpinner spFinancialYear, AppCompatSpinner spInvoiceType,
      AppCompatSpinner spTransactionType, TextView tv1, AppCompatTextView tv3Months,
      AppCompatTextView tv6Months, AppCompatTextView tvCustom, AppCompatTextView tvEndDate,
      AppCompatTextView tvStartDate, AppCompatTextView tvThisMonth, AppCompatTextView tvThisWeek,
      AppCompatTextView tvToday, View view1, View view2) {
    // The superclass is set up before any view field is assigned. Each assignment below then
    // copies one parameter into the field of the same name.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnApply = btnApply;
    this.cbGraphFilter = cbGraphFilter;
    this.linearDisplayNarrationSelection = linearDisplayNarrationSelection;
    this.ll3Months = ll3Months;
    this.ll6Months = ll6Months;
    this.llCustom = llCustom;
    this.llThisMonth = llThisMonth;
    this.llThisWeek = llThisWeek;
    this.llToday = llToday;
    this.rbDisplayNarration = rbDisplayNarration;
    this.rbDisplayWhatsApp = rbDisplayWhatsApp;
    this.rgDisplayNarrWhatsApp = rgDisplayNarrWhatsApp;
    this.spFinancialYear = spFinancialYear;
    this.spInvoiceType = spInvoiceType;
    this.spTransactionType = spTransactionType;
    this.tv1 = tv1;
    this.tv3Months = tv3Months;
    this.tv6Months = tv6Months;
    this.tvCustom = tvCustom;
    this.tvEndDate = tvEndDate;
    this.tvStartDate = tvStartDate;
    this.tvThisMonth = tvThisMonth;
    this.tvThisWeek = tvThisWeek;
    this.tvToday = tvToday;
    this.view1 = view1;
    // After this line all 26 view fields are set, and each keeps its reference for the life of the
    // binding.
    this.view2 = view2;
  }

  /**
   * Implementations store the value into mIsAccountingApp; null is allowed.
   */
  public abstract void setIsAccountingApp(@Nullable Boolean isAccountingApp);

  @Nullable
  public Boolean getIsAccountingApp() {
    // This returns the last value set, or null if none has been set.
    return mIsAccountingApp;
  }

  /**
   * Implementations store the dialog into mDialog; null is allowed.
   */
  public abstract void setDialog(@Nullable TransactionFilterBottomSheetDialog dialog);

  @Nullable
  public TransactionFilterBottomSheetDialog getDialog() {
    return mDialog;
  }

  @NonNull
  public static DialogBottomTransactionFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This forwards with the default component and keeps the caller's parent and attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBottomTransactionFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This is the only overload that can attach the inflated view to a parent.
    return ViewDataBinding.<DialogBottomTransactionFilterBinding>inflateInternal(inflater, R.layout.dialog_bottom_transaction_filter, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBottomTransactionFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBottomTransactionFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This inflates without a parent and detached; the caller must attach the returned root
    // itself.
    return ViewDataBinding.<DialogBottomTransactionFilterBinding>inflateInternal(inflater, R.layout.dialog_bottom_transaction_filter, null, false, component);
  }

  public static DialogBottomTransactionFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBottomTransactionFilterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from dialog_bottom_transaction_filter.
    return (DialogBottomTransactionFilterBinding)bind(component, view, R.layout.dialog_bottom_transaction_filter);
  }
}
