/*
 * Binds the preferences_item_table layout, whose ScrollView root holds 33 required child views: 12
 * CheckBoxes, 15 EditTexts, a LinearLayout, three RelativeLayouts and two TextViews. Callers use
 * inflate to build the tree or bind to wrap one that already exists. bind resolves every child in
 * a fixed sequence, stops at the first missing id and throws with its resource name. Only when all
 * 33 are found does it call the private constructor, which stores each view in a public final
 * field. getRoot then returns the ScrollView, so the fields stay valid only while this view tree
 * is in use.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class PreferencesItemTableBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The 12 CheckBox fields start here and run through checkWarehouse, in the same order bind finds
   * them.
   */
  @NonNull
  public final CheckBox checkDisc;

  @NonNull
  public final CheckBox checkEnableBatchExpiry;

  @NonNull
  public final CheckBox checkEnableRatePer;

  @NonNull
  public final CheckBox checkIncludeService;

  /**
   * Separate from etItemCode further down: it is looked up by its own id, check_item_code.
   */
  @NonNull
  public final CheckBox checkItemCode;

  @NonNull
  public final CheckBox checkMrp;

  @NonNull
  public final CheckBox checkQty;

  @NonNull
  public final CheckBox checkRate;

  @NonNull
  public final CheckBox checkRateInc;

  @NonNull
  public final CheckBox checkTax;

  @NonNull
  public final CheckBox checkTaxable;

  @NonNull
  public final CheckBox checkWarehouse;

  /**
   * The 15 EditText fields, from etAmt to etWarehouse, each come from an et_ id of matching words.
   */
  @NonNull
  public final EditText etAmt;

  @NonNull
  public final EditText etDesc;

  @NonNull
  public final EditText etDiscount;

  @NonNull
  public final EditText etItemCode;

  @NonNull
  public final EditText etMrp;

  @NonNull
  public final EditText etQty;

  @NonNull
  public final EditText etRate;

  @NonNull
  public final EditText etRateInc;

  @NonNull
  public final EditText etSNo;

  @NonNull
  public final EditText etTax;

  @NonNull
  public final EditText etTaxAmt;

  @NonNull
  public final EditText etTaxRate;

  @NonNull
  public final EditText etTaxable;

  @NonNull
  public final EditText etUnit;

  @NonNull
  public final EditText etWarehouse;

  /**
   * Bound from the id linear_batch_Expiry, which has a capital E; the field name alone does not
   * show that spelling.
   */
  @NonNull
  public final LinearLayout linearBatchExpiry;

  /**
   * Looked up by the camel-case id rlBatchExpiry, while rlWarehouse uses the underscored id
   * rl_warehouse.
   */
  @NonNull
  public final RelativeLayout rlBatchExpiry;

  @NonNull
  public final RelativeLayout rlMultipleDiscount;

  @NonNull
  public final RelativeLayout rlWarehouse;

  /**
   * tvBatchExpiry and tvBatchExpiryDisable come from two different ids, tv_batch_expiry and
   * tv_batch_expiry_disable.
   */
  @NonNull
  public final TextView tvBatchExpiry;

  @NonNull
  public final TextView tvBatchExpiryDisable;

  /**
   * Takes the root plus 33 children in a fixed order. Many parameters share a type, so passing two
   * CheckBoxes or two EditTexts in swapped positions would compile but store the wrong views.
   */
  private PreferencesItemTableBinding(@NonNull ScrollView rootView, @NonNull CheckBox checkDisc,
      @NonNull CheckBox checkEnableBatchExpiry, @NonNull CheckBox checkEnableRatePer,
      @NonNull CheckBox checkIncludeService, @NonNull CheckBox checkItemCode,
      @NonNull CheckBox checkMrp, @NonNull CheckBox checkQty, @NonNull CheckBox checkRate,
      @NonNull CheckBox checkRateInc, @NonNull CheckBox checkTax, @NonNull CheckBox checkTaxable,
      @NonNull CheckBox checkWarehouse, @NonNull EditText etAmt, @NonNull EditText etDesc,
      @NonNull EditText etDiscount, @NonNull EditText etItemCode, @NonNull EditText etMrp,
      @NonNull EditText etQty, @NonNull EditText etRate, @NonNull EditText etRateInc,
      @NonNull EditText etSNo, @NonNull EditText etTax, @NonNull EditText etTaxAmt,
      @NonNull EditText etTaxRate, @NonNull EditText etTaxable, @NonNull EditText etUnit,
      @NonNull EditText etWarehouse, @NonNull LinearLayout linearBatchExpiry,
      @NonNull RelativeLayout rlBatchExpiry, @NonNull RelativeLayout rlMultipleDiscount,
      @NonNull RelativeLayout rlWarehouse, @NonNull TextView tvBatchExpiry,
      @NonNull TextView tvBatchExpiryDisable) {
    // Assignment only; every non-null check has already happened in bind.
    this.rootView = rootView;
    this.checkDisc = checkDisc;
    this.checkEnableBatchExpiry = checkEnableBatchExpiry;
    this.checkEnableRatePer = checkEnableRatePer;
    this.checkIncludeService = checkIncludeService;
    this.checkItemCode = checkItemCode;
    this.checkMrp = checkMrp;
    this.checkQty = checkQty;
    this.checkRate = checkRate;
    this.checkRateInc = checkRateInc;
    this.checkTax = checkTax;
    this.checkTaxable = checkTaxable;
    this.checkWarehouse = checkWarehouse;
    this.etAmt = etAmt;
    this.etDesc = etDesc;
    this.etDiscount = etDiscount;
    this.etItemCode = etItemCode;
    this.etMrp = etMrp;
    this.etQty = etQty;
    this.etRate = etRate;
    this.etRateInc = etRateInc;
    this.etSNo = etSNo;
    this.etTax = etTax;
    this.etTaxAmt = etTaxAmt;
    this.etTaxRate = etTaxRate;
    this.etTaxable = etTaxable;
    this.etUnit = etUnit;
    this.etWarehouse = etWarehouse;
    this.linearBatchExpiry = linearBatchExpiry;
    this.rlBatchExpiry = rlBatchExpiry;
    this.rlMultipleDiscount = rlMultipleDiscount;
    this.rlWarehouse = rlWarehouse;
    this.tvBatchExpiry = tvBatchExpiry;
    this.tvBatchExpiryDisable = tvBatchExpiryDisable;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Callers that need a plain View can use this directly, since ScrollView is a View.
    return rootView;
  }

  @NonNull
  public static PreferencesItemTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferencesItemTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when attachToParent is true, so any attaching
    // happens once, through the explicit addView. If attachToParent is true and parent is null,
    // that addView throws NullPointerException.
    View root = inflater.inflate(R.layout.preferences_item_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencesItemTableBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Each of the 33 checks below breaks out of this block on null with id left at the failing
    // lookup. A missing view therefore stops the remaining lookups, and only that one is reported.
    missingId: {
      // First in the sequence, so a layout missing every child reports check_disc.
      id = R.id.check_disc;
      CheckBox checkDisc = ViewBindings.findChildViewById(rootView, id);
      if (checkDisc == null) {
        break missingId;
      }

      id = R.id.check_enable_batch_expiry;
      CheckBox checkEnableBatchExpiry = ViewBindings.findChildViewById(rootView, id);
      if (checkEnableBatchExpiry == null) {
        break missingId;
      }

      id = R.id.check_enable_rate_per;
      CheckBox checkEnableRatePer = ViewBindings.findChildViewById(rootView, id);
      if (checkEnableRatePer == null) {
        break missingId;
      }

      id = R.id.check_include_service;
      CheckBox checkIncludeService = ViewBindings.findChildViewById(rootView, id);
      if (checkIncludeService == null) {
        break missingId;
      }

      // check_item_code and et_item_code are separate ids; having one of them does not satisfy the
      // other.
      id = R.id.check_item_code;
      CheckBox checkItemCode = ViewBindings.findChildViewById(rootView, id);
      if (checkItemCode == null) {
        break missingId;
      }

      id = R.id.check_mrp;
      CheckBox checkMrp = ViewBindings.findChildViewById(rootView, id);
      if (checkMrp == null) {
        break missingId;
      }

      id = R.id.check_qty;
      CheckBox checkQty = ViewBindings.findChildViewById(rootView, id);
      if (checkQty == null) {
        break missingId;
      }

      id = R.id.check_rate;
      CheckBox checkRate = ViewBindings.findChildViewById(rootView, id);
      if (checkRate == null) {
        break missingId;
      }

      id = R.id.check_rate_inc;
      CheckBox checkRateInc = ViewBindings.findChildViewById(rootView, id);
      if (checkRateInc == null) {
        break missingId;
      }

      id = R.id.check_tax;
      CheckBox checkTax = ViewBindings.findChildViewById(rootView, id);
      if (checkTax == null) {
        break missingId;
      }

      id = R.id.check_taxable;
      CheckBox checkTaxable = ViewBindings.findChildViewById(rootView, id);
      if (checkTaxable == null) {
        break missingId;
      }

      id = R.id.check_warehouse;
      CheckBox checkWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (checkWarehouse == null) {
        break missingId;
      }

      // The EditText lookups begin here; by this point all 12 CheckBoxes have been found.
      id = R.id.et_amt;
      EditText etAmt = ViewBindings.findChildViewById(rootView, id);
      if (etAmt == null) {
        break missingId;
      }

      id = R.id.et_desc;
      EditText etDesc = ViewBindings.findChildViewById(rootView, id);
      if (etDesc == null) {
        break missingId;
      }

      id = R.id.et_discount;
      EditText etDiscount = ViewBindings.findChildViewById(rootView, id);
      if (etDiscount == null) {
        break missingId;
      }

      id = R.id.et_item_code;
      EditText etItemCode = ViewBindings.findChildViewById(rootView, id);
      if (etItemCode == null) {
        break missingId;
      }

      id = R.id.et_mrp;
      EditText etMrp = ViewBindings.findChildViewById(rootView, id);
      if (etMrp == null) {
        break missingId;
      }

      id = R.id.et_qty;
      EditText etQty = ViewBindings.findChildViewById(rootView, id);
      if (etQty == null) {
        break missingId;
      }

      id = R.id.et_rate;
      EditText etRate = ViewBindings.findChildViewById(rootView, id);
      if (etRate == null) {
        break missingId;
      }

      id = R.id.et_rate_inc;
      EditText etRateInc = ViewBindings.findChildViewById(rootView, id);
      if (etRateInc == null) {
        break missingId;
      }

      // The id is et_s_no, with an underscore between s and no, and the field is etSNo.
      id = R.id.et_s_no;
      EditText etSNo = ViewBindings.findChildViewById(rootView, id);
      if (etSNo == null) {
        break missingId;
      }

      id = R.id.et_tax;
      EditText etTax = ViewBindings.findChildViewById(rootView, id);
      if (etTax == null) {
        break missingId;
      }

      id = R.id.et_tax_amt;
      EditText etTaxAmt = ViewBindings.findChildViewById(rootView, id);
      if (etTaxAmt == null) {
        break missingId;
      }

      id = R.id.et_tax_rate;
      EditText etTaxRate = ViewBindings.findChildViewById(rootView, id);
      if (etTaxRate == null) {
        break missingId;
      }

      id = R.id.et_taxable;
      EditText etTaxable = ViewBindings.findChildViewById(rootView, id);
      if (etTaxable == null) {
        break missingId;
      }

      id = R.id.et_unit;
      EditText etUnit = ViewBindings.findChildViewById(rootView, id);
      if (etUnit == null) {
        break missingId;
      }

      id = R.id.et_warehouse;
      EditText etWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (etWarehouse == null) {
        break missingId;
      }

      // The id must match linear_batch_Expiry exactly, including case; a layout that spells it
      // linear_batch_expiry would trip this check.
      id = R.id.linear_batch_Expiry;
      LinearLayout linearBatchExpiry = ViewBindings.findChildViewById(rootView, id);
      if (linearBatchExpiry == null) {
        break missingId;
      }

      id = R.id.rlBatchExpiry;
      RelativeLayout rlBatchExpiry = ViewBindings.findChildViewById(rootView, id);
      if (rlBatchExpiry == null) {
        break missingId;
      }

      id = R.id.rlMultipleDiscount;
      RelativeLayout rlMultipleDiscount = ViewBindings.findChildViewById(rootView, id);
      if (rlMultipleDiscount == null) {
        break missingId;
      }

      // Unlike rlBatchExpiry and rlMultipleDiscount, this id is underscored: rl_warehouse.
      id = R.id.rl_warehouse;
      RelativeLayout rlWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (rlWarehouse == null) {
        break missingId;
      }

      id = R.id.tv_batch_expiry;
      TextView tvBatchExpiry = ViewBindings.findChildViewById(rootView, id);
      if (tvBatchExpiry == null) {
        break missingId;
      }

      // Last lookup; passing it means all 33 children exist beneath rootView.
      id = R.id.tv_batch_expiry_disable;
      TextView tvBatchExpiryDisable = ViewBindings.findChildViewById(rootView, id);
      if (tvBatchExpiryDisable == null) {
        break missingId;
      }

      // Argument order mirrors the constructor's parameter list. The cast throws
      // ClassCastException when rootView is not a ScrollView, even though every child was found.
      return new PreferencesItemTableBinding((ScrollView) rootView, checkDisc,
          checkEnableBatchExpiry, checkEnableRatePer, checkIncludeService, checkItemCode, checkMrp,
          checkQty, checkRate, checkRateInc, checkTax, checkTaxable, checkWarehouse, etAmt, etDesc,
          etDiscount, etItemCode, etMrp, etQty, etRate, etRateInc, etSNo, etTax, etTaxAmt,
          etTaxRate, etTaxable, etUnit, etWarehouse, linearBatchExpiry, rlBatchExpiry,
          rlMultipleDiscount, rlWarehouse, tvBatchExpiry, tvBatchExpiryDisable);
    }
    // The message joins the fixed prefix with the resource name; for a missing et_unit it ends in
    // a name of the form package:id/et_unit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
