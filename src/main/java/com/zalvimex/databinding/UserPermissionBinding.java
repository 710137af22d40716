/*
 * Gives typed access to the twenty-four child views of the user_permission layout: twenty
 * CheckBoxes, two CardViews, a LinearLayout and a Spinner. inflate creates the layout and hands
 * its root to bind. bind looks up each id in a fixed order and builds the object only once every
 * id is found. A missing id ends the lookups at once and raises a NullPointerException naming that
 * id, so no binding is ever partly filled. The root must be a ScrollView.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class UserPermissionBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot and searched by bind for all the children.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * allowBackdated, allowEdit and allowModifcationRate come from the ids allow_backdated,
   * allow_edit and allow_modifcation_rate. Each field name is its id in camel case, spelling
   * included.
   */
  @NonNull
  public final CheckBox allowBackdated;

  @NonNull
  public final CheckBox allowEdit;

  @NonNull
  public final CheckBox allowModifcationRate;

  /**
   * The two CardViews come from the ids cardModifyVouchers and card_warehouse; one id is already
   * camel case, the other is converted.
   */
  @NonNull
  public final CardView cardModifyVouchers;

  @NonNull
  public final CardView cardWarehouse;

  /**
   * cbDeleteVouchers and cbEditVouchers are bound from cb_delete_vouchers and cb_edit_vouchers.
   */
  @NonNull
  public final CheckBox cbDeleteVouchers;

  @NonNull
  public final CheckBox cbEditVouchers;

  /**
   * The seven create* check boxes each map to a create_ id, from create_account through
   * create_sales.
   */
  @NonNull
  public final CheckBox createAccount;

  @NonNull
  public final CheckBox createBank;

  @NonNull
  public final CheckBox createExpense;

  @NonNull
  public final CheckBox createInv;

  @NonNull
  public final CheckBox createJournal;

  @NonNull
  public final CheckBox createPurchase;

  @NonNull
  public final CheckBox createSales;

  /**
   * LinearLayout found by ll_create_account, held apart from the createAccount check box.
   */
  @NonNull
  public final LinearLayout llCreateAccount;

  /**
   * Spinner found by spinner_warehouse. Nothing here sets its adapter or selection, so the caller
   * must supply both.
   */
  @NonNull
  public final Spinner spinnerWarehouse;

  /**
   * The eight view* check boxes each map to a view_ id, from view_account through view_sales.
   */
  @NonNull
  public final CheckBox viewAccount;

  @NonNull
  public final CheckBox viewBank;

  @NonNull
  public final CheckBox viewExpense;

  @NonNull
  public final CheckBox viewInv;

  @NonNull
  public final CheckBox viewJournal;

  @NonNull
  public final CheckBox viewPurchase;

  @NonNull
  public final CheckBox viewReports;

  @NonNull
  public final CheckBox viewSales;

  /**
   * Private, so instances come only from bind. Twenty of the parameters are CheckBoxes, so
   * swapping two arguments in the call from bind would still compile yet silently bind the wrong
   * boxes. The parameter order must stay in step with that call.
   */
  private UserPermissionBinding(@NonNull ScrollView rootView, @NonNull CheckBox allowBackdated,
      @NonNull CheckBox allowEdit, @NonNull CheckBox allowModifcationRate,
      @NonNull CardView cardModifyVouchers, @NonNull CardView cardWarehouse,
      @NonNull CheckBox cbDeleteVouchers, @NonNull CheckBox cbEditVouchers,
      @NonNull CheckBox createAccount, @NonNull CheckBox createBank,
      @NonNull CheckBox createExpense, @NonNull CheckBox createInv, @NonNull CheckBox createJournal,
      @NonNull CheckBox createPurchase, @NonNull CheckBox createSales,
      @NonNull LinearLayout llCreateAccount, @NonNull Spinner spinnerWarehouse,
      @NonNull CheckBox viewAccount, @NonNull CheckBox viewBank, @NonNull CheckBox viewExpense,
      @NonNull CheckBox viewInv, @NonNull CheckBox viewJournal, @NonNull CheckBox viewPurchase,
      @NonNull CheckBox viewReports, @NonNull CheckBox viewSales) {
    this.rootView = rootView;
    this.allowBackdated = allowBackdated;
    this.allowEdit = allowEdit;
    this.allowModifcationRate = allowModifcationRate;
    this.cardModifyVouchers = cardModifyVouchers;
    this.cardWarehouse = cardWarehouse;
    this.cbDeleteVouchers = cbDeleteVouchers;
    this.cbEditVouchers = cbEditVouchers;
    this.createAccount = createAccount;
    this.createBank = createBank;
    this.createExpense = createExpense;
    this.createInv = createInv;
    this.createJournal = createJournal;
    this.createPurchase = createPurchase;
    this.createSales = createSales;
    this.llCreateAccount = llCreateAccount;
    this.spinnerWarehouse = spinnerWarehouse;
    this.viewAccount = viewAccount;
    this.viewBank = viewBank;
    this.viewExpense = viewExpense;
    this.viewInv = viewInv;
    this.viewJournal = viewJournal;
    this.viewPurchase = viewPurchase;
    this.viewReports = viewReports;
    this.viewSales = viewSales;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static UserPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root, which bind needs.
    // parent, when given, only shapes the layout params.
    View root = inflater.inflate(R.layout.user_permission, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserPermissionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is reassigned before each lookup, so after a break it names the failing view. For
    // example, if create_bank and view_sales are both absent, the first seven lookups pass,
    // create_bank fails, and only create_bank is reported.
    missingId: {
      id = R.id.allow_backdated;
      CheckBox allowBackdated = ViewBindings.findChildViewById(rootView, id);
      if (allowBackdated == null) {
        break missingId;
      }

      id = R.id.allow_edit;
      CheckBox allowEdit = ViewBindings.findChildViewById(rootView, id);
      if (allowEdit == null) {
        break missingId;
      }

      id = R.id.allow_modifcation_rate;
      CheckBox allowModifcationRate = ViewBindings.findChildViewById(rootView, id);
      if (allowModifcationRate == null) {
        break missingId;
      }

      id = R.id.cardModifyVouchers;
      CardView cardModifyVouchers = ViewBindings.findChildViewById(rootView, id);
      if (cardModifyVouchers == null) {
        break missingId;
      }

      id = R.id.card_warehouse;
      CardView cardWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (cardWarehouse == null) {
        break missingId;
      }

      id = R.id.cb_delete_vouchers;
      CheckBox cbDeleteVouchers = ViewBindings.findChildViewById(rootView, id);
      if (cbDeleteVouchers == null) {
        break missingId;
      }

      id = R.id.cb_edit_vouchers;
      CheckBox cbEditVouchers = ViewBindings.findChildViewById(rootView, id);
      if (cbEditVouchers == null) {
        break missingId;
      }

      id = R.id.create_account;
      CheckBox createAccount = ViewBindings.findChildViewById(rootView, id);
      if (createAccount == null) {
        break missingId;
      }

      id = R.id.create_bank;
      CheckBox createBank = ViewBindings.findChildViewById(rootView, id);
      if (createBank == null) {
        break missingId;
      }

      id = R.id.create_expense;
      CheckBox createExpense = ViewBindings.findChildViewById(rootView, id);
      if (createExpense == null) {
        break missingId;
      }

      id = R.id.create_inv;
      CheckBox createInv = ViewBindings.findChildViewById(rootView, id);
      if (createInv == null) {
        break missingId;
      }

      id = R.id.create_journal;
      CheckBox createJournal = ViewBindings.findChildViewById(rootView, id);
      if (createJournal == null) {
        break missingId;
      }

      id = R.id.create_purchase;
      CheckBox createPurchase = ViewBindings.findChildViewById(rootView, id);
      if (createPurchase == null) {
        break missingId;
      }

      id = R.id.create_sales;
      CheckBox createSales = ViewBindings.findChildViewById(rootView, id);
      if (createSales == null) {
        break missingId;
      }

      id = R.id.ll_create_account;
      LinearLayout llCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (llCreateAccount == null) {
        break missingId;
      }

      id = R.id.spinner_warehouse;
      Spinner spinnerWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (spinnerWarehouse == null) {
        break missingId;
      }

      id = R.id.view_account;
      CheckBox viewAccount = ViewBindings.findChildViewById(rootView, id);
      if (viewAccount == null) {
        break missingId;
      }

      id = R.id.view_bank;
      CheckBox viewBank = ViewBindings.findChildViewById(rootView, id);
      if (viewBank == null) {
        break missingId;
      }

      id = R.id.view_expense;
      CheckBox viewExpense = ViewBindings.findChildViewById(rootView, id);
      if (viewExpense == null) {
        break missingId;
      }

      id = R.id.view_inv;
      CheckBox viewInv = ViewBindings.findChildViewById(rootView, id);
      if (viewInv == null) {
        break missingId;
      }

      id = R.id.view_journal;
      CheckBox viewJournal = ViewBindings.findChildViewById(rootView, id);
      if (viewJournal == null) {
        break missingId;
      }

      id = R.id.view_purchase;
      CheckBox viewPurchase = ViewBindings.findChildViewById(rootView, id);
      if (viewPurchase == null) {
        break missingId;
      }

      id = R.id.view_reports;
      CheckBox viewReports = ViewBindings.findChildViewById(rootView, id);
      if (viewReports == null) {
        break missingId;
      }

      id = R.id.view_sales;
      CheckBox viewSales = ViewBindings.findChildViewById(rootView, id);
      if (viewSales == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeed. The cast throws ClassCastException if
      // the root is not a ScrollView.
      return new UserPermissionBinding((ScrollView) rootView, allowBackdated, allowEdit,
          allowModifcationRate, cardModifyVouchers, cardWarehouse, cbDeleteVouchers, cbEditVouchers,
          createAccount, createBank, createExpense, createInv, createJournal, createPurchase,
          createSales, llCreateAccount, spinnerWarehouse, viewAccount, viewBank, viewExpense,
          viewInv, viewJournal, viewPurchase, viewReports, viewSales);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
