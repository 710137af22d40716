/*
 * Binds the purchase_sales_order layout to typed view references so callers can reach its fields
 * without their own ID lookups. Either inflate method builds the layout from
 * R.layout.purchase_sales_order and passes its root to bind, or a caller passes an already
 * inflated root to bind directly. bind looks up each required child by ID, stops at the first one
 * that is absent, and throws with that ID's resource name. Only when every lookup succeeds does it
 * call the private constructor, which stores the references in final fields. The object holds no
 * other state.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.navigation.NavigationView;

/**
 * Instances can only come from inflate or bind because the constructor is private, so every
 * instance has passed all of bind's lookups. All view fields are final and set once, so a binding
 * keeps pointing at the same view objects for its whole life.
 */
public final class PurchaseSalesOrderBinding implements ViewBinding {
  /**
   * The view that bind was given, cast to DrawerLayout and returned by getRoot. It is the same
   * object as drawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final TextView amtAfterTax;

  @NonNull
  public final CardView btAddItem;

  @NonNull
  public final TextView btSupplierCustomer;

  @NonNull
  public final AppCompatTextView btnSave;

  @NonNull
  public final AppCompatTextView btnSaveNew;

  @NonNull
  public final AppCompatImageView btnShare;

  @NonNull
  public final RelativeLayout cardLayoutAttachment;

  @NonNull
  public final CheckBox checkDiscount;

  @NonNull
  public final CheckBox checkTax;

  /**
   * Not looked up by ID: bind sets it to the root view itself. Code that uses drawerLayout and
   * code that uses getRoot() act on one and the same DrawerLayout.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout dummyLayout;

  @NonNull
  public final EditText etDiscount;

  @NonNull
  public final EditText etDiscountPercentage;

  @NonNull
  public final EditText etRoundOff;

  @NonNull
  public final EditText etVchNo;

  @NonNull
  public final AppCompatImageView imgAttachment;

  @NonNull
  public final AppCompatImageView imgAttachmentDelete;

  @NonNull
  public final AppCompatImageView imgAttachmentView;

  @NonNull
  public final LinearLayout linearRoundOff;

  @NonNull
  public final LinearLayout llAmtAfterTax;

  @NonNull
  public final EditText narration;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final EditText orderAmount;

  @NonNull
  public final LinearLayout poSoLl;

  @NonNull
  public final EditText recordDate;

  @NonNull
  public final LinearLayout rlDiscount;

  @NonNull
  public final RelativeLayout rlNarrationView;

  @NonNull
  public final Spinner spinnerTaxAcc;

  @NonNull
  public final TextView taxAmtValue;

  @NonNull
  public final EditText termsNConditions;

  @NonNull
  public final TextView tvAddItem;

  @NonNull
  public final TextView tvAmtAfterTax;

  @NonNull
  public final TextView tvAmtCurrency;

  @NonNull
  public final TextView tvAttachmentName;

  @NonNull
  public final TextView tvCurSymbol;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final AppCompatTextView tvExchangeRateDisplay;

  @NonNull
  public final AppCompatTextView tvExchangeRateHidden;

  @NonNull
  public final TextView tvOrderAmount;

  @NonNull
  public final TextView tvSelectTaxAccount;

  @NonNull
  public final TextView tvSupplierCustomer;

  @NonNull
  public final TextView tvTaxAmt;

  @NonNull
  public final TextView tvVchNo;

  @NonNull
  public final TextView view;

  /**
   * Only assigns references and does no lookup or null check of its own. It relies on bind having
   * already confirmed that every argument was found. Adding a field means adding a parameter here,
   * an assignment here, and a matching lookup and argument in bind.
   */
  private PurchaseSalesOrderBinding(@NonNull DrawerLayout rootView, @NonNull TextView amtAfterTax,
      @NonNull CardView btAddItem, @NonNull TextView btSupplierCustomer,
      @NonNull AppCompatTextView btnSave, @NonNull AppCompatTextView btnSaveNew,
      @NonNull AppCompatImageView btnShare, @NonNull RelativeLayout cardLayoutAttachment,
      @NonNull CheckBox checkDiscount, @NonNull CheckBox checkTax,
      @NonNull DrawerLayout drawerLayout, @NonNull LinearLayout dummyLayout,
      @NonNull EditText etDiscount, @NonNull EditText etDiscountPercentage,
      @NonNull EditText etRoundOff, @NonNull EditText etVchNo,
      @NonNull AppCompatImageView imgAttachment, @NonNull AppCompatImageView imgAttachmentDelete,
      @NonNull AppCompatImageView imgAttachmentView, @NonNull LinearLayout linearRoundOff,
      @NonNull LinearLayout llAmtAfterTax, @NonNull EditText narration,
      @NonNull NavigationView navView, @NonNull EditText orderAmount,
      @NonNull LinearLayout poSoLl, @NonNull EditText recordDate,
      @NonNull LinearLayout rlDiscount, @NonNull RelativeLayout rlNarrationView,
      @NonNull Spinner spinnerTaxAcc, @NonNull TextView taxAmtValue,
      @NonNull EditText termsNConditions, @NonNull TextView tvAddItem,
      @NonNull TextView tvAmtAfterTax, @NonNull TextView tvAmtCurrency,
      @NonNull TextView tvAttachmentName, @NonNull TextView tvCurSymbol,
      @NonNull TextView tvDiscount, @NonNull AppCompatTextView tvExchangeRateDisplay,
      @NonNull AppCompatTextView tvExchangeRateHidden, @NonNull TextView tvOrderAmount,
      @NonNull TextView tvSelectTaxAccount, @NonNull TextView tvSupplierCustomer,
      @NonNull TextView tvTaxAmt, @NonNull TextView tvVchNo, @NonNull TextView view) {
    this.rootView = rootView;
    this.amtAfterTax = amtAfterTax;
    this.btAddItem = btAddItem;
    this.btSupplierCustomer = btSupplierCustomer;
    this.btnSave = btnSave;
    this.btnSaveNew = btnSaveNew;
    this.btnShare = btnShare;
    this.cardLayoutAttachment = cardLayoutAttachment;
    this.checkDiscount = checkDiscount;
    this.checkTax = checkTax;
    this.drawerLayout = drawerLayout;
    this.dummyLayout = dummyLayout;
    this.etDiscount = etDiscount;
    this.etDiscountPercentage = etDiscountPercentage;
    this.etRoundOff = etRoundOff;
    this.etVchNo = etVchNo;
    this.imgAttachment = imgAttachment;
    this.imgAttachmentDelete = imgAttachmentDelete;
    this.imgAttachmentView = imgAttachmentView;
    this.linearRoundOff = linearRoundOff;
    this.llAmtAfterTax = llAmtAfterTax;
    this.narration = narration;
    this.navView = navView;
    this.orderAmount = orderAmount;
    this.poSoLl = poSoLl;
    this.recordDate = recordDate;
    this.rlDiscount = rlDiscount;
    this.rlNarrationView = rlNarrationView;
    this.spinnerTaxAcc = spinnerTaxAcc;
    this.taxAmtValue = taxAmtValue;
    this.termsNConditions = termsNConditions;
    this.tvAddItem = tvAddItem;
    this.tvAmtAfterTax = tvAmtAfterTax;
    this.tvAmtCurrency = tvAmtCurrency;
    this.tvAttachmentName = tvAttachmentName;
    this.tvCurSymbol = tvCurSymbol;
    this.tvDiscount = tvDiscount;
    this.tvExchangeRateDisplay = tvExchangeRateDisplay;
    this.tvExchangeRateHidden = tvExchangeRateHidden;
    this.tvOrderAmount = tvOrderAmount;
    this.tvSelectTaxAccount = tvSelectTaxAccount;
    this.tvSupplierCustomer = tvSupplierCustomer;
    this.tvTaxAmt = tvTaxAmt;
    this.tvVchNo = tvVchNo;
    this.view = view;
  }

  /**
   * Narrows the View return type of ViewBinding to DrawerLayout, so callers get drawer methods
   * without a cast.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, LayoutInflater cannot resolve the
   * layout params of the layout's root against a container, and the result is attached to nothing.
   */
  @NonNull
  public static PurchaseSalesOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseSalesOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so LayoutInflater can build layout params that fit it, but attachToRoot
    // is false. That makes inflate return the layout's own root rather than the parent, and bind
    // needs the layout's root. Any attaching is done separately below.
    View root = inflater.inflate(R.layout.purchase_sales_order, parent, false);
    // A true attachToParent requires a non-null parent. With a null parent this line throws
    // NullPointerException after the layout has already been inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the expected IDs, such as a root inflated elsewhere. The
   * lookups run in a fixed order, and the first missing view ends the method with an exception. A
   * partly bound object is never returned.
   */
  @NonNull
  public static PurchaseSalesOrderBinding bind(@NonNull View rootView) {
    // Before each lookup, this is set to the ID about to be searched. When a break leaves the
    // block, it still holds the ID that failed, and the code after the block uses that ID to name
    // the view in the error.
    int id;
    // Labeled block used as a jump target. Any break skips the return at the end and falls through
    // to the exception below, so the return is reached only after every check has passed.
    missingId: {
      id = R.id.amt_after_tax;
      // Searches rootView's descendants for the ID and returns null when no match exists. The
      // result is assigned to the declared view type without a runtime type check at this point.
      TextView amtAfterTax = ViewBindings.findChildViewById(rootView, id);
      if (amtAfterTax == null) {
        break missingId;
      }

      id = R.id.bt_add_item;
      CardView btAddItem = ViewBindings.findChildViewById(rootView, id);
      if (btAddItem == null) {
        break missingId;
      }

      id = R.id.bt_supplier_customer;
      TextView btSupplierCustomer = ViewBindings.findChildViewById(rootView, id);
      if (btSupplierCustomer == null) {
        break missingId;
      }

      id = R.id.btnSave;
      AppCompatTextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnSaveNew;
      AppCompatTextView btnSaveNew = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveNew == null) {
        break missingId;
      }

      id = R.id.btnShare;
      AppCompatImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.card_layout_attachment;
      RelativeLayout cardLayoutAttachment = ViewBindings.findChildViewById(rootView, id);
      if (cardLayoutAttachment == null) {
        break missingId;
      }

      id = R.id.check_discount;
      CheckBox checkDiscount = ViewBindings.findChildViewById(rootView, id);
      if (checkDiscount == null) {
        break missingId;
      }

      id = R.id.check_tax;
      CheckBox checkTax = ViewBindings.findChildViewById(rootView, id);
      if (checkTax == null) {
        break missingId;
      }

      // Unlike the other fields, this one is a cast of the root, not a lookup. If the root is not
      // a DrawerLayout, this throws ClassCastException instead of the missing-view error, even
      // when every lookup above it succeeded.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.dummy_layout;
      LinearLayout dummyLayout = ViewBindings.findChildViewById(rootView, id);
      if (dummyLayout == null) {
        break missingId;
      }

      id = R.id.et_discount;
      EditText etDiscount = ViewBindings.findChildViewById(rootView, id);
      if (etDiscount == null) {
        break missingId;
      }

      id = R.id.et_discount_percentage;
      EditText etDiscountPercentage = ViewBindings.findChildViewById(rootView, id);
      if (etDiscountPercentage == null) {
        break missingId;
      }

      id = R.id.et_round_off;
      EditText etRoundOff = ViewBindings.findChildViewById(rootView, id);
      if (etRoundOff == null) {
        break missingId;
      }

      id = R.id.et_vch_no;
      EditText etVchNo = ViewBindings.findChildViewById(rootView, id);
      if (etVchNo == null) {
        break missingId;
      }

      id = R.id.img_attachment;
      AppCompatImageView imgAttachment = ViewBindings.findChildViewById(rootView, id);
      if (imgAttachment == null) {
        break missingId;
      }

      id = R.id.img_attachment_delete;
      AppCompatImageView imgAttachmentDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgAttachmentDelete == null) {
        break missingId;
      }

      id = R.id.img_attachment_view;
      AppCompatImageView imgAttachmentView = ViewBindings.findChildViewById(rootView, id);
      if (imgAttachmentView == null) {
        break missingId;
      }

      id = R.id.linearRoundOff;
      LinearLayout linearRoundOff = ViewBindings.findChildViewById(rootView, id);
      if (linearRoundOff == null) {
        break missingId;
      }

      id = R.id.ll_amt_after_tax;
      LinearLayout llAmtAfterTax = ViewBindings.findChildViewById(rootView, id);
      if (llAmtAfterTax == null) {
        break missingId;
      }

      id = R.id.narration;
      EditText narration = ViewBindings.findChildViewById(rootView, id);
      if (narration == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.order_amount;
      EditText orderAmount = ViewBindings.findChildViewById(rootView, id);
      if (orderAmount == null) {
        break missingId;
      }

      id = R.id.po_so_ll;
      LinearLayout poSoLl = ViewBindings.findChildViewById(rootView, id);
      if (poSoLl == null) {
        break missingId;
      }

      id = R.id.record_date;
      EditText recordDate = ViewBindings.findChildViewById(rootView, id);
      if (recordDate == null) {
        break missingId;
      }

      id = R.id.rl_discount;
      LinearLayout rlDiscount = ViewBindings.findChildViewById(rootView, id);
      if (rlDiscount == null) {
        break missingId;
      }

      id = R.id.rlNarrationView;
      RelativeLayout rlNarrationView = ViewBindings.findChildViewById(rootView, id);
      if (rlNarrationView == null) {
        break missingId;
      }

      id = R.id.spinner_tax_acc;
      Spinner spinnerTaxAcc = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTaxAcc == null) {
        break missingId;
      }

      id = R.id.tax_amt_value;
      TextView taxAmtValue = ViewBindings.findChildViewById(rootView, id);
      if (taxAmtValue == null) {
        break missingId;
      }

      id = R.id.terms_n_conditions;
      EditText termsNConditions = ViewBindings.findChildViewById(rootView, id);
      if (termsNConditions == null) {
        break missingId;
      }

      id = R.id.tv_add_item;
      TextView tvAddItem = ViewBindings.findChildViewById(rootView, id);
      if (tvAddItem == null) {
        break missingId;
      }

      id = R.id.tv_amt_after_tax;
      TextView tvAmtAfterTax = ViewBindings.findChildViewById(rootView, id);
      if (tvAmtAfterTax == null) {
        break missingId;
      }

      id = R.id.tv_amt_currency;
      TextView tvAmtCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvAmtCurrency == null) {
        break missingId;
      }

      id = R.id.tv_attachment_name;
      TextView tvAttachmentName = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachmentName == null) {
        break missingId;
      }

      id = R.id.tv_cur_symbol;
      TextView tvCurSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvCurSymbol == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tvExchangeRateDisplay;
      AppCompatTextView tvExchangeRateDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeRateDisplay == null) {
        break missingId;
      }

      id = R.id.tvExchangeRateHidden;
      AppCompatTextView tvExchangeRateHidden = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeRateHidden == null) {
        break missingId;
      }

      id = R.id.tv_order_amount;
      TextView tvOrderAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderAmount == null) {
        break missingId;
      }

      id = R.id.tv_select_tax_account;
      TextView tvSelectTaxAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTaxAccount == null) {
        break missingId;
      }

      id = R.id.tv_supplier_customer;
      TextView tvSupplierCustomer = ViewBindings.findChildViewById(rootView, id);
      if (tvSupplierCustomer == null) {
        break missingId;
      }

      id = R.id.tv_tax_amt;
      TextView tvTaxAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxAmt == null) {
        break missingId;
      }

      id = R.id.tv_vch_no;
      TextView tvVchNo = ViewBindings.findChildViewById(rootView, id);
      if (tvVchNo == null) {
        break missingId;
      }

      id = R.id.view;
      TextView view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // rootView is cast again for the private rootView field, and drawerLayout, the same object,
      // fills the public field. The argument order must match the constructor's parameter list
      // exactly, because many arguments share the same type and a swap would still compile.
      return new PurchaseSalesOrderBinding((DrawerLayout) rootView, amtAfterTax, btAddItem,
          btSupplierCustomer, btnSave, btnSaveNew, btnShare, cardLayoutAttachment, checkDiscount,
          checkTax, drawerLayout, dummyLayout, etDiscount, etDiscountPercentage, etRoundOff,
          etVchNo, imgAttachment, imgAttachmentDelete, imgAttachmentView, linearRoundOff,
          llAmtAfterTax, narration, navView, orderAmount, poSoLl, recordDate, rlDiscount,
          rlNarrationView, spinnerTaxAcc, taxAmtValue, termsNConditions, tvAddItem, tvAmtAfterTax,
          tvAmtCurrency, tvAttachmentName, tvCurSymbol, tvDiscount, tvExchangeRateDisplay,
          tvExchangeRateHidden, tvOrderAmount, tvSelectTaxAccount, tvSupplierCustomer, tvTaxAmt,
          tvVchNo, view);
    }
    // Example: if bt_add_item is absent, the second check breaks with id still equal to
    // R.id.bt_add_item. The message then names that view even if later IDs, such as view, are also
    // missing, because no later lookup runs.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException with the full resource name of the missing ID. The whole bind call
    // fails, so no binding object for a mismatched layout ever reaches the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
