/*
 * Base type for the close-financial-year screen's data binding. It holds four views for each of 13
 * kinds named by the field suffixes (Contra, Estimate, Journal, Manufacturing, PO, PR, Payment,
 * Purchase, Receipt, SR, Sales, StockAdjustment, StockJournal): a number EditText, a prefix
 * EditText, a LinearLayout row and a next-sequence-number text view, 52 public view fields in all.
 * The constructor is protected and the class abstract, so a concrete subclass finds the views and
 * passes them in. The inflate and bind overloads all go through ViewDataBinding with the
 * activity_close_financial_year layout id. No bindable variable is declared, so callers fill and
 * read these views directly.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;

public abstract class ActivityCloseFinancialYearBinding extends ViewDataBinding {
  @NonNull
  public final EditText etContraNumber;

  @NonNull
  public final EditText etContraPrefix;

  @NonNull
  public final EditText etEstimateNumber;

  @NonNull
  public final EditText etEstimatePrefix;

  @NonNull
  public final EditText etJournalNumber;

  @NonNull
  public final EditText etJournalPrefix;

  @NonNull
  public final EditText etManufacturingNumber;

  @NonNull
  public final EditText etManufacturingPrefix;

  @NonNull
  public final EditText etPONumber;

  @NonNull
  public final EditText etPOPrefix;

  @NonNull
  public final EditText etPRNumber;

  @NonNull
  public final EditText etPRPrefix;

  @NonNull
  public final EditText etPaymentNumber;

  @NonNull
  public final EditText etPaymentPrefix;

  @NonNull
  public final EditText etPurchaseNumber;

  @NonNull
  public final EditText etPurchasePrefix;

  @NonNull
  public final EditText etReceiptNumber;

  @NonNull
  public final EditText etReceiptPrefix;

  @NonNull
  public final EditText etSRNumber;

  @NonNull
  public final EditText etSRPrefix;

  @NonNull
  public final EditText etSalesNumber;

  @NonNull
  public final EditText etSalesPrefix;

  @NonNull
  public final EditText etStockAdjustmentNumber;

  @NonNull
  public final EditText etStockAdjustmentPrefix;

  @NonNull
  public final EditText etStockJournalNumber;

  @NonNull
  public final EditText etStockJournalPrefix;

  @NonNull
  public final LinearLayout llContra;

  @NonNull
  public final LinearLayout llEstimate;

  @NonNull
  public final LinearLayout llJournal;

  @NonNull
  public final LinearLayout llManufacturing;

  @NonNull
  public final LinearLayout llPO;

  @NonNull
  public final LinearLayout llPR;

  @NonNull
  public final LinearLayout llPayment;

  @NonNull
  public final LinearLayout llPurchase;

  @NonNull
  public final LinearLayout llReceipt;

  @NonNull
  public final LinearLayout llSR;

  @NonNull
  public final LinearLayout llSales;

  @NonNull
  public final LinearLayout llStockAdjustment;

  @NonNull
  public final LinearLayout llStockJournal;

  @NonNull
  public final AppCompatTextView tvContraNextSequenceNumber;

  @NonNull
  public final AppCompatTextView tvEstimateNextSequenceNumber;

  @NonNull
  public final AppCompatTextView tvJournalNextSequenceNumber;

  @NonNull
  public final AppCompatTextView tvManufacturingNextSequenceNumber;

  @NonNull
  public final AppCompatTextView tvPONextSequenceNumber;

  @NonNull
  public final AppCompatTextView tvPRNextSequenceNumber;

  @NonNull
  public final AppCompatTextView tvPaymentNextSequenceNumber;

  @NonNull
  public final AppCompatTextView tvPurchaseNextSequenceNumber;

  @NonNull
  public final AppCompatTextView tvReceiptNextSequenceNumber;

  @NonNull
  public final AppCompatTextView tvSRNextSequenceNumber;

  @NonNull
  public final AppCompatTextView tvSalesNextSequenceNumber;

  @NonNull
  public final AppCompatTextView tvStockAdjustmentNextSequenceNumber;

  @NonNull
  public final AppCompatTextView tvStockJournalNextSequenceNumber;

  /**
   * The 52 view arguments are positional and most share a type, so a subclass that swaps two of
   * the same type still compiles but wires fields to the wrong views; the argument order must
   * match the field order above.
   */
  protected ActivityCloseFinancialYearBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etContraNumber, EditText etContraPrefix,
      EditText etEstimateNumber, EditText etEstimatePrefix, EditText etJournalNumber,
      EditText etJournalPrefix, EditText etManufacturingNumber, EditText etManufacturingPrefix,
      EditText etPONumber, EditText etPOPrefix, EditText etPRNumber, EditText etPRPrefix,
      EditText etPaymentNumber, EditText etPaymentPrefix, EditText etPurchaseNumber,
      EditText etPurchasePrefix, EditText etReceiptNumber, EditText etReceiptPrefix,
      EditText etSRNumber, EditText etSRPrefix, EditText etSalesNumber, EditText etSalesPrefix,
      EditText etStockAdjustmentNumber, EditText etStockAdjustmentPrefix,
      EditText etStockJournalNumber, EditText etStockJournalPrefix, LinearLayout llContra,
      LinearLayout llEstimate, LinearLayout llJournal, LinearLayout llManufacturing,
      LinearLayout llPO, LinearLayout llPR, LinearLayout llPayment, LinearLayout llPurchase,
      LinearLayout llReceipt, LinearLayout llSR, LinearLayout llSales, LinearLayout llStockAdjustment,
      LinearLayout llStockJournal, AppCompatTextView tvContraNextSequenceNumber,
      AppCompatTextView tvEstimateNextSequenceNumber, AppCompatTextView tvJournalNextSequenceNumber,
      AppCompatTextView tvManufacturingNextSequenceNumber, AppCompatTextView tvPONextSequenceNumber,
      AppCompatTextView tvPRNextSequenceNumber, AppCompatTextView tvPaymentNextSequenceNumber,
      AppCompatTextView tvPurchaseNextSequenceNumber, AppCompatTextView tvReceiptNextSequenceNumber,
      AppCompatTextView tvSRNextSequenceNumber, AppCompatTextView tvSalesNextSequenceNumber,
      AppCompatTextView tvStockAdjustmentNextSequenceNumber,
      AppCompatTextView tvStockJournalNextSequenceNumber) {
    // The base class receives the component, root and local field count before any view field is
    // set.
    super(_bindingComponent, _root, _localFieldCount);
    this.etContraNumber = etContraNumber;
    this.etContraPrefix = etContraPrefix;
    this.etEstimateNumber = etEstimateNumber;
    this.etEstimatePrefix = etEstimatePrefix;
    this.etJournalNumber = etJournalNumber;
    this.etJournalPrefix = etJournalPrefix;
    this.etManufacturingNumber = etManufacturingNumber;
    this.etManufacturingPrefix = etManufacturingPrefix;
    this.etPONumber = etPONumber;
    this.etPOPrefix = etPOPrefix;
    this.etPRNumber = etPRNumber;
    this.etPRPrefix = etPRPrefix;
    this.etPaymentNumber = etPaymentNumber;
    this.etPaymentPrefix = etPaymentPrefix;
    this.etPurchaseNumber = etPurchaseNumber;
    this.etPurchasePrefix = etPurchasePrefix;
    this.etReceiptNumber = etReceiptNumber;
    this.etReceiptPrefix = etReceiptPrefix;
    this.etSRNumber = etSRNumber;
    this.etSRPrefix = etSRPrefix;
    this.etSalesNumber = etSalesNumber;
    this.etSalesPrefix = etSalesPrefix;
    this.etStockAdjustmentNumber = etStockAdjustmentNumber;
    this.etStockAdjustmentPrefix = etStockAdjustmentPrefix;
    this.etStockJournalNumber = etStockJournalNumber;
    this.etStockJournalPrefix = etStockJournalPrefix;
    this.llContra = llContra;
    this.llEstimate = llEstimate;
    this.llJournal = llJournal;
    this.llManufacturing = llManufacturing;
    this.llPO = llPO;
    this.llPR = llPR;
    this.llPayment = llPayment;
    this.llPurchase = llPurchase;
    this.llReceipt = llReceipt;
    this.llSR = llSR;
    this.llSales = llSales;
    this.llStockAdjustment = llStockAdjustment;
    this.llStockJournal = llStockJournal;
    this.tvContraNextSequenceNumber = tvContraNextSequenceNumber;
    this.tvEstimateNextSequenceNumber = tvEstimateNextSequenceNumber;
    this.tvJournalNextSequenceNumber = tvJournalNextSequenceNumber;
    this.tvManufacturingNextSequenceNumber = tvManufacturingNextSequenceNumber;
    this.tvPONextSequenceNumber = tvPONextSequenceNumber;
    this.tvPRNextSequenceNumber = tvPRNextSequenceNumber;
    this.tvPaymentNextSequenceNumber = tvPaymentNextSequenceNumber;
    this.tvPurchaseNextSequenceNumber = tvPurchaseNextSequenceNumber;
    this.tvReceiptNextSequenceNumber = tvReceiptNextSequenceNumber;
    this.tvSRNextSequenceNumber = tvSRNextSequenceNumber;
    this.tvSalesNextSequenceNumber = tvSalesNextSequenceNumber;
    this.tvStockAdjustmentNextSequenceNumber = tvStockAdjustmentNextSequenceNumber;
    this.tvStockJournalNextSequenceNumber = tvStockJournalNextSequenceNumber;
  }

  @NonNull
  public static ActivityCloseFinancialYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component and keeps attachToRoot as given, so with true the
    // inflated root is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCloseFinancialYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The path that takes an explicit component: inflateInternal inflates this layout and returns
    // it typed as this binding.
    return ViewDataBinding.<ActivityCloseFinancialYearBinding>inflateInternal(inflater, R.layout.activity_close_financial_year, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCloseFinancialYearBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout params from a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCloseFinancialYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null root and attach false.
    return ViewDataBinding.<ActivityCloseFinancialYearBinding>inflateInternal(inflater, R.layout.activity_close_financial_year, null, false, component);
  }

  public static ActivityCloseFinancialYearBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCloseFinancialYearBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library call returns a general ViewDataBinding, hence the cast to this type.
    return (ActivityCloseFinancialYearBinding)bind(component, view, R.layout.activity_close_financial_year);
  }
}
