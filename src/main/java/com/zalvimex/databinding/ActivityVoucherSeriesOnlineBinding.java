/*
 * Holds typed references to every view of the voucher-series screen so callers can reach them
 * without findViewById, and offers the factory methods that inflate or attach that layout.
 * Fourteen voucher kinds each get the same five views: a LinearLayout row, a prefix EditText, a
 * number EditText, a next-sequence text view and a button; the sales kind also has a hint text
 * view. The constructor only stores the views it is handed, while a subclass decides which
 * inflated view goes into which field and implements setActivity. A caller first gets an instance
 * through inflate or bind, then hands it a VoucherSeriesOnlineActivity and can read it back with
 * getActivity.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.voucher.VoucherSeriesOnlineActivity;

/**
 * Abstract so that a subclass supplies the binding logic; every view field is final and assigned
 * once in the constructor, so the set of views cannot change after creation.
 */
public abstract class ActivityVoucherSeriesOnlineBinding extends ViewDataBinding {
  /**
   * One action button per voucher kind; the fourteen btn fields pair by name with the et, ll and
   * tv fields below, for example btnSales goes with etSalesPrefix, etSalesNumber, llSales and
   * tvSalesNextSequenceNumber.
   */
  @NonNull
  public final AppCompatButton btnContra;

  @NonNull
  public final AppCompatButton btnDeliveryChallan;

  @NonNull
  public final AppCompatButton btnEstimate;

  @NonNull
  public final AppCompatButton btnJournal;

  @NonNull
  public final AppCompatButton btnManufacturing;

  @NonNull
  public final AppCompatButton btnPO;

  @NonNull
  public final AppCompatButton btnPR;

  @NonNull
  public final AppCompatButton btnPayment;

  @NonNull
  public final AppCompatButton btnPurchase;

  @NonNull
  public final AppCompatButton btnReceipt;

  @NonNull
  public final AppCompatButton btnSR;

  @NonNull
  public final AppCompatButton btnSales;

  @NonNull
  public final AppCompatButton btnStockAdjustment;

  @NonNull
  public final AppCompatButton btnStockJournal;

  /**
   * Each voucher kind has a separate Number and Prefix field, so code that reads or fills a series
   * must handle both EditText instances of the pair.
   */
  @NonNull
  public final EditText etContraNumber;

  @NonNull
  public final EditText etContraPrefix;

  @NonNull
  public final EditText etDeliveryChallanNumber;

  @NonNull
  public final EditText etDeliveryChallanPrefix;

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

  /**
   * Row container for each voucher kind, one per kind, named to match the buttons and edit fields
   * above.
   */
  @NonNull
  public final LinearLayout llContra;

  @NonNull
  public final LinearLayout llDeliveryChallan;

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

  /**
   * One next-sequence text view per voucher kind; these are AppCompatTextView rather than
   * EditText, unlike the prefix and number fields.
   */
  @NonNull
  public final AppCompatTextView tvContraNextSequenceNumber;

  @NonNull
  public final AppCompatTextView tvDeliveryChallanNextSequenceNumber;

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

  /**
   * The only view with no counterpart among the other voucher kinds; it belongs to the sales
   * group.
   */
  @NonNull
  public final AppCompatTextView tvSalesSeriesHint;

  @NonNull
  public final AppCompatTextView tvStockAdjustmentNextSequenceNumber;

  @NonNull
  public final AppCompatTextView tvStockJournalNextSequenceNumber;

  /**
   * Marked Bindable for the data binding layer; it stays null until setActivity stores a value,
   * and getActivity returns it unchanged.
   */
  @Bindable
  protected VoucherSeriesOnlineActivity mActivity;

  /**
   * Arguments arrive grouped by view type and in alphabetical order within each group, not in
   * layout order, so a caller must keep this exact order; swapping two arguments of the same type
   * would still compile but wire the wrong view to a field.
   */
  protected ActivityVoucherSeriesOnlineBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnContra, AppCompatButton btnDeliveryChallan,
      AppCompatButton btnEstimate, AppCompatButton btnJournal, AppCompatButton btnManufacturing,
      AppCompatButton btnPO, AppCompatButton btnPR, AppCompatButton btnPayment,
      AppCompatButton btnPurchase, AppCompatButton btnReceipt, AppCompatButton btnSR,
      AppCompatButton btnSales, AppCompatButton btnStockAdjustment,
      AppCompatButton btnStockJournal, EditText etContraNumber, EditText etContraPrefix,
      EditText etDeliveryChallanNumber, EditText etDeliveryChallanPrefix, EditText etEstimateNumber,
      EditText etEstimatePrefix, EditText etJournalNumber, EditText etJournalPrefix,
      EditText etManufacturingNumber, EditText etManufacturingPrefix, EditText etPONumber,
      EditText etPOPrefix, EditText etPRNumber, EditText etPRPrefix, EditText etPaymentNumber,
      EditText etPaymentPrefix, EditText etPurchaseNumber, EditText etPurchasePrefix,
      EditText etReceiptNumber, EditText etReceiptPrefix, EditText etSRNumber, EditText etSRPrefix,
      EditText etSalesNumber, EditText etSalesPrefix, EditText etStockAdjustmentNumber,
      EditText etStockAdjustmentPrefix, EditText etStockJournalNumber,
      EditText etStockJournalPrefix, LinearLayout llContra, LinearLayout llDeliveryChallan,
      LinearLayout llEstimate, LinearLayout llJournal, LinearLayout llManufacturing,
      LinearLayout llPO, LinearLayout llPR, LinearLayout llPayment, LinearLayout llPurchase,
      LinearLayout llReceipt, LinearLayout llSR, LinearLayout llSales,
      LinearLayout llStockAdjustment, LinearLayout llStockJournal,
      AppCompatTextView tvContraNextSequenceNumber,
      AppCompatTextView tvDeliveryChallanNextSequenceNumber,
      AppCompatTextView tvEstimateNextSequenceNumber, AppCompatTextView tvJournalNextSequenceNumber,
      AppCompatTextView tvManufacturingNextSequenceNumber, AppCompatTextView tvPONextSequenceNumber,
      AppCompatTextView tvPRNextSequenceNumber, AppCompatTextView tvPaymentNextSequenceNumber,
      AppCompatTextView tvPurchaseNextSequenceNumber, AppCompatTextView tvReceiptNextSequenceNumber,
      AppCompatTextView tvSRNextSequenceNumber, AppCompatTextView tvSalesNextSequenceNumber,
      AppCompatTextView tvSalesSeriesHint,
      AppCompatTextView tvStockAdjustmentNextSequenceNumber,
      AppCompatTextView tvStockJournalNextSequenceNumber) {
    // The base class receives the binding component, the root view and the count of observable
    // local fields before any view is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContra = btnContra;
    this.btnDeliveryChallan = btnDeliveryChallan;
    this.btnEstimate = btnEstimate;
    this.btnJournal = btnJournal;
    this.btnManufacturing = btnManufacturing;
    this.btnPO = btnPO;
    this.btnPR = btnPR;
    this.btnPayment = btnPayment;
    this.btnPurchase = btnPurchase;
    this.btnReceipt = btnReceipt;
    this.btnSR = btnSR;
    this.btnSales = btnSales;
    this.btnStockAdjustment = btnStockAdjustment;
    this.btnStockJournal = btnStockJournal;
    this.etContraNumber = etContraNumber;
    this.etContraPrefix = etContraPrefix;
    this.etDeliveryChallanNumber = etDeliveryChallanNumber;
    this.etDeliveryChallanPrefix = etDeliveryChallanPrefix;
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
    this.llDeliveryChallan = llDeliveryChallan;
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
    this.tvDeliveryChallanNextSequenceNumber = tvDeliveryChallanNextSequenceNumber;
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
    this.tvSalesSeriesHint = tvSalesSeriesHint;
    this.tvStockAdjustmentNextSequenceNumber = tvStockAdjustmentNextSequenceNumber;
    this.tvStockJournalNextSequenceNumber = tvStockJournalNextSequenceNumber;
  }

  /**
   * Implemented by the subclass; null is accepted, and after a null is stored getActivity returns
   * null.
   */
  public abstract void setActivity(@Nullable VoucherSeriesOnlineActivity activity);

  /**
   * Returns whatever setActivity last stored, or null if nothing has been stored yet.
   */
  @Nullable
  public VoucherSeriesOnlineActivity getActivity() {
    return mActivity;
  }

  /**
   * Convenience overload that uses the default binding component from DataBindingUtil; root and
   * attachToRoot keep their usual LayoutInflater meaning, so attachToRoot true adds the inflated
   * tree to root.
   */
  @NonNull
  public static ActivityVoucherSeriesOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form that takes the component explicitly; it always inflates
   * R.layout.activity_voucher_series_online, so the returned binding matches the fields declared
   * above.
   */
  @NonNull
  @Deprecated
  public static ActivityVoucherSeriesOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVoucherSeriesOnlineBinding>inflateInternal(inflater, R.layout.activity_voucher_series_online, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no parent layout parameters apply and the resulting tree is
   * attached nowhere.
   */
  @NonNull
  public static ActivityVoucherSeriesOnlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null root and false for attachToRoot, which is why the one-argument inflate yields a
   * detached tree.
   */
  @NonNull
  @Deprecated
  public static ActivityVoucherSeriesOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityVoucherSeriesOnlineBinding>inflateInternal(inflater, R.layout.activity_voucher_series_online, null, false, component);
  }

  /**
   * For a view already inflated from activity_voucher_series_online; uses the default binding
   * component.
   */
  public static ActivityVoucherSeriesOnlineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast relies on view being the root of activity_voucher_series_online, since the base bind
   * is asked for that layout id and its result is treated as this binding type.
   */
  @Deprecated
  public static ActivityVoucherSeriesOnlineBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityVoucherSeriesOnlineBinding)bind(component, view, R.layout.activity_voucher_series_online);
  }
}
