/*
 * Gives typed access to the views of the dialog_bottom_menu layout and to two layout variables:
 * the owning MenuBottomSheetDialog and an isAccountingApp flag. The static inflate and bind
 * factories all pass this layout's resource id to the ViewDataBinding helpers, which build a
 * concrete subclass instance. That subclass receives the view references through the protected
 * constructor and supplies the two abstract setters. The getters read the protected fields those
 * setters are meant to fill, so callers should set both variables before relying on the layout's
 * bound expressions.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.R;
import com.zalvimex.dialogs.MenuBottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class DialogBottomMenuBinding extends ViewDataBinding {
  /**
   * Every view field is final and annotated non-null, and each is assigned exactly once in the
   * constructor.
   */
  @NonNull
  public final FloatingActionButton fabButtonClose;

  @NonNull
  public final AppCompatImageView imgCapital;

  @NonNull
  public final AppCompatImageView imgCreditNote;

  @NonNull
  public final AppCompatImageView imgDebitNote;

  @NonNull
  public final AppCompatImageView imgGstOnAssets;

  @NonNull
  public final AppCompatImageView imgGstOnExpense;

  @NonNull
  public final AppCompatImageView imgInvAdjustment;

  @NonNull
  public final AppCompatImageView imgInvTransfer;

  @NonNull
  public final AppCompatImageView imgJournal;

  @NonNull
  public final AppCompatImageView imgManufacturing;

  @NonNull
  public final AppCompatImageView imgPartyTransfer;

  @NonNull
  public final AppCompatImageView imgPaymentToSupplier;

  @NonNull
  public final AppCompatImageView imgRecepitFromCustomer;

  @NonNull
  public final AppCompatImageView imgTracking;

  @NonNull
  public final AppCompatImageView imgValidGstin;

  @NonNull
  public final AppCompatImageView imgViewDot;

  @NonNull
  public final AppCompatImageView imgWithdrawalCapital;

  /**
   * Field types follow the concrete view classes in the layout. For example, llCapital is a
   * RelativeLayout while llDeliveryChallan is a LinearLayout, so code that casts one row type to
   * the other will throw at runtime.
   */
  @NonNull
  public final RelativeLayout llCapital;

  @NonNull
  public final RelativeLayout llCreditNote;

  @NonNull
  public final RelativeLayout llDebitNote;

  @NonNull
  public final LinearLayout llDeliveryChallan;

  @NonNull
  public final LinearLayout llDepositWithdrawal;

  @NonNull
  public final RelativeLayout llDrawings;

  @NonNull
  public final LinearLayout llEstimate;

  @NonNull
  public final LinearLayout llExpense;

  @NonNull
  public final RelativeLayout llGstOnExpense;

  @NonNull
  public final RelativeLayout llGstOnFixedAssets;

  @NonNull
  public final LinearLayout llIncome;

  @NonNull
  public final RelativeLayout llInvAdjustment;

  @NonNull
  public final RelativeLayout llInvTransfer;

  @NonNull
  public final RelativeLayout llJournal;

  @NonNull
  public final RelativeLayout llManufacturingJournal;

  @NonNull
  public final RelativeLayout llPartyTransfer;

  @NonNull
  public final RelativeLayout llPaymentToSupplier;

  @NonNull
  public final LinearLayout llPurchase;

  @NonNull
  public final LinearLayout llPurchaseOrder;

  @NonNull
  public final RelativeLayout llReceiptFromCustomer;

  @NonNull
  public final LinearLayout llSales;

  @NonNull
  public final RelativeLayout llTimerTracking;

  @NonNull
  public final RelativeLayout llValidGstin;

  /**
   * Marked bindable so the layout's expressions can read the dialog. This is typically how the
   * rows' click handlers reach it.
   */
  @Bindable
  protected MenuBottomSheetDialog mDialog;

  /**
   * Boxed Boolean, so it can be true, false or null. Layout expressions that unbox it must cope
   * with the null case.
   */
  @Bindable
  protected Boolean mIsAccountingApp;

  protected DialogBottomMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton fabButtonClose, AppCompatImageView imgCapital,
      AppCompatImageView imgCreditNote, AppCompatImageView imgDebitNote,
      AppCompatImageView imgGstOnAssets, AppCompatImageView imgGstOnExpense,
      AppCompatImageView imgInvAdjustment, AppCompatImageView imgInvTransfer,
      AppCompatImageView imgJournal, AppCompatImageView imgManufacturing,
      AppCompatImageView imgPartyTransfer, AppCompatImageView imgPaymentToSupplier,
      AppCompatImageView imgRecepitFromCustomer, AppCompatImageView imgTracking,
      AppCompatImageView imgValidGstin, AppCompatImageView imgViewDot,
      AppCompatImageView imgWithdrawalCapital, RelativeLayout llCapital, RelativeLayout llCreditNote,
      RelativeLayout llDebitNote, LinearLayout llDeliveryChallan, LinearLayout llDepositWithdrawal,
      RelativeLayout llDrawings, LinearLayout llEstimate, LinearLayout llExpense,
      RelativeLayout llGstOnExpense, RelativeLayout llGstOnFixedAssets, LinearLayout llIncome,
      RelativeLayout llInvAdjustment, RelativeLayout llInvTransfer, RelativeLayout llJournal,
      RelativeLayout llManufacturingJournal, RelativeLayout llPartyTransfer,
      RelativeLayout llPaymentToSupplier, LinearLayout llPurchase, LinearLayout llPurchaseOrder,
      RelativeLayout llReceiptFromCustomer, LinearLayout llSales, RelativeLayout llTimerTracking,
      RelativeLayout llValidGstin) {
    // The base constructor must run first. _localFieldCount tells ViewDataBinding how many
    // observable locals to track for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.fabButtonClose = fabButtonClose;
    this.imgCapital = imgCapital;
    this.imgCreditNote = imgCreditNote;
    this.imgDebitNote = imgDebitNote;
    this.imgGstOnAssets = imgGstOnAssets;
    this.imgGstOnExpense = imgGstOnExpense;
    this.imgInvAdjustment = imgInvAdjustment;
    this.imgInvTransfer = imgInvTransfer;
    this.imgJournal = imgJournal;
    this.imgManufacturing = imgManufacturing;
    this.imgPartyTransfer = imgPartyTransfer;
    this.imgPaymentToSupplier = imgPaymentToSupplier;
    this.imgRecepitFromCustomer = imgRecepitFromCustomer;
    this.imgTracking = imgTracking;
    this.imgValidGstin = imgValidGstin;
    this.imgViewDot = imgViewDot;
    this.imgWithdrawalCapital = imgWithdrawalCapital;
    this.llCapital = llCapital;
    this.llCreditNote = llCreditNote;
    this.llDebitNote = llDebitNote;
    this.llDeliveryChallan = llDeliveryChallan;
    this.llDepositWithdrawal = llDepositWithdrawal;
    this.llDrawings = llDrawings;
    this.llEstimate = llEstimate;
    this.llExpense = llExpense;
    this.llGstOnExpense = llGstOnExpense;
    this.llGstOnFixedAssets = llGstOnFixedAssets;
    this.llIncome = llIncome;
    this.llInvAdjustment = llInvAdjustment;
    this.llInvTransfer = llInvTransfer;
    this.llJournal = llJournal;
    this.llManufacturingJournal = llManufacturingJournal;
    this.llPartyTransfer = llPartyTransfer;
    this.llPaymentToSupplier = llPaymentToSupplier;
    this.llPurchase = llPurchase;
    this.llPurchaseOrder = llPurchaseOrder;
    this.llReceiptFromCustomer = llReceiptFromCustomer;
    this.llSales = llSales;
    this.llTimerTracking = llTimerTracking;
    this.llValidGstin = llValidGstin;
  }

  /**
   * Abstract because storing the value and triggering a rebind is left to the concrete subclass.
   */
  public abstract void setDialog(@Nullable MenuBottomSheetDialog dialog);

  @Nullable
  public MenuBottomSheetDialog getDialog() {
    // Returns the stored field directly with no fallback, so the result is null if the subclass
    // has not stored a dialog.
    return mDialog;
  }

  public abstract void setIsAccountingApp(@Nullable Boolean isAccountingApp);

  @Nullable
  public Boolean getIsAccountingApp() {
    // Returns the boxed value as stored. Unboxing a null here into a boolean would throw a
    // NullPointerException.
    return mIsAccountingApp;
  }

  @NonNull
  public static DialogBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the application-wide default binding component, and the view is attached to root only
    // when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.dialog_bottom_menu and lets ViewDataBinding construct the matching
    // binding. The component argument overrides the default one.
    return ViewDataBinding.<DialogBottomMenuBinding>inflateInternal(inflater, R.layout.dialog_bottom_menu, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a dialog content view with no parent; it delegates to the two-argument
    // overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false means no parent layout params are applied. The caller is
    // responsible for adding the returned root view to a container.
    return ViewDataBinding.<DialogBottomMenuBinding>inflateInternal(inflater, R.layout.dialog_bottom_menu, null, false, component);
  }

  public static DialogBottomMenuBinding bind(@NonNull View view) {
    // For a view already inflated from this layout, for example by a dialog's setContentView.
    // Binds with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBottomMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a plain ViewDataBinding, hence the cast. Passing a view from a
    // different layout will not give a DialogBottomMenuBinding.
    return (DialogBottomMenuBinding)bind(component, view, R.layout.dialog_bottom_menu);
  }
}
