/*
 * Binds the views of the item_details_dialog layout to typed, public final fields so callers reach
 * each widget without their own findViewById calls. Both inflate methods build the view tree from
 * that layout and hand its root to bind, which looks up every required id in a fixed order and
 * calls the private constructor only once all of them are found. If any id is absent, bind throws
 * a NullPointerException that names the first missing id. The root must be a RelativeLayout,
 * because bind casts it to that type.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances come only from bind, which passes a non-null view for every parameter, so each public
 * field is set and non-null for the life of the binding.
 */
public final class ItemDetailsDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view object bind received, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field points at a view inside rootView. It stays valid only as long as the caller
   * keeps that view tree.
   */
  @NonNull
  public final AppCompatTextView additem;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AutoCompleteTextView autoCompleteTextViewItemName;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final EditText btBatchExpiry;

  @NonNull
  public final AppCompatImageView btClose;

  @NonNull
  public final CardView btSave;

  @NonNull
  public final CardView btSaveNew;

  @NonNull
  public final AppCompatImageView btSettings;

  @NonNull
  public final TextInputEditText btWarehouse;

  @NonNull
  public final EditText etDiscount;

  @NonNull
  public final EditText etDiscountValue;

  @NonNull
  public final EditText etItemDescription;

  @NonNull
  public final EditText etItemName;

  @NonNull
  public final EditText etItemQuantity;

  @NonNull
  public final EditText etItemQuantityDisplay;

  @NonNull
  public final EditText etItemRate;

  @NonNull
  public final EditText etItemRateInc;

  @NonNull
  public final EditText etItemValue;

  @NonNull
  public final EditText etMrp;

  @NonNull
  public final EditText etMultipleDiscount;

  @NonNull
  public final LinearLayout linearRatePer;

  @NonNull
  public final LinearLayout llBatchExpiry;

  @NonNull
  public final LinearLayout llDiscount;

  @NonNull
  public final LinearLayout llMrp;

  @NonNull
  public final LinearLayout llMultipleDiscount;

  @NonNull
  public final LinearLayout llRateInc;

  @NonNull
  public final LinearLayout llSaveView;

  @NonNull
  public final LinearLayout llTax;

  @NonNull
  public final LinearLayout llTotal;

  @NonNull
  public final LinearLayout llValue;

  @NonNull
  public final LinearLayout llWarehouse;

  @NonNull
  public final RadioButton radioItem;

  @NonNull
  public final RadioButton radioSwitch;

  @NonNull
  public final Spinner spinnerRatePer;

  @NonNull
  public final Spinner spinnerTaxAcc;

  @NonNull
  public final RadioGroup switchItemService;

  @NonNull
  public final TextInputLayout tilAutoCompleteItemName;

  @NonNull
  public final TextInputLayout tilItemQuantity;

  @NonNull
  public final TextInputLayout tilItemQuantityDisplay;

  @NonNull
  public final TextInputLayout tilItemRate;

  @NonNull
  public final TextInputLayout tilItemRateInc;

  @NonNull
  public final TextInputLayout tilMrp;

  @NonNull
  public final TextInputLayout tilWarehouse;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvItemTotal;

  /**
   * Arguments are matched by position. Many parameters share a type, such as the EditText run from
   * etDiscount to etMultipleDiscount, so two swapped arguments in bind's call would still compile
   * while pointing fields at the wrong widgets.
   */
  private ItemDetailsDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView additem, @NonNull AppBarLayout appbar,
      @NonNull AutoCompleteTextView autoCompleteTextViewItemName,
      @NonNull RelativeLayout bottomBar, @NonNull EditText btBatchExpiry,
      @NonNull AppCompatImageView btClose, @NonNull CardView btSave, @NonNull CardView btSaveNew,
      @NonNull AppCompatImageView btSettings, @NonNull TextInputEditText btWarehouse,
      @NonNull EditText etDiscount, @NonNull EditText etDiscountValue,
      @NonNull EditText etItemDescription, @NonNull EditText etItemName,
      @NonNull EditText etItemQuantity, @NonNull EditText etItemQuantityDisplay,
      @NonNull EditText etItemRate, @NonNull EditText etItemRateInc, @NonNull EditText etItemValue,
      @NonNull EditText etMrp, @NonNull EditText etMultipleDiscount,
      @NonNull LinearLayout linearRatePer, @NonNull LinearLayout llBatchExpiry,
      @NonNull LinearLayout llDiscount, @NonNull LinearLayout llMrp,
      @NonNull LinearLayout llMultipleDiscount, @NonNull LinearLayout llRateInc,
      @NonNull LinearLayout llSaveView, @NonNull LinearLayout llTax, @NonNull LinearLayout llTotal,
      @NonNull LinearLayout llValue, @NonNull LinearLayout llWarehouse,
      @NonNull RadioButton radioItem, @NonNull RadioButton radioSwitch,
      @NonNull Spinner spinnerRatePer, @NonNull Spinner spinnerTaxAcc,
      @NonNull RadioGroup switchItemService, @NonNull TextInputLayout tilAutoCompleteItemName,
      @NonNull TextInputLayout tilItemQuantity, @NonNull TextInputLayout tilItemQuantityDisplay,
      @NonNull TextInputLayout tilItemRate, @NonNull TextInputLayout tilItemRateInc,
      @NonNull TextInputLayout tilMrp, @NonNull TextInputLayout tilWarehouse,
      @NonNull Toolbar toolbar, @NonNull TextView tvItemTotal) {
    // Stores the references without checking them. All null checks happen in bind before this
    // constructor runs.
    this.rootView = rootView;
    this.additem = additem;
    this.appbar = appbar;
    this.autoCompleteTextViewItemName = autoCompleteTextViewItemName;
    this.bottomBar = bottomBar;
    this.btBatchExpiry = btBatchExpiry;
    this.btClose = btClose;
    this.btSave = btSave;
    this.btSaveNew = btSaveNew;
    this.btSettings = btSettings;
    this.btWarehouse = btWarehouse;
    this.etDiscount = etDiscount;
    this.etDiscountValue = etDiscountValue;
    this.etItemDescription = etItemDescription;
    this.etItemName = etItemName;
    this.etItemQuantity = etItemQuantity;
    this.etItemQuantityDisplay = etItemQuantityDisplay;
    this.etItemRate = etItemRate;
    this.etItemRateInc = etItemRateInc;
    this.etItemValue = etItemValue;
    this.etMrp = etMrp;
    this.etMultipleDiscount = etMultipleDiscount;
    this.linearRatePer = linearRatePer;
    this.llBatchExpiry = llBatchExpiry;
    this.llDiscount = llDiscount;
    this.llMrp = llMrp;
    this.llMultipleDiscount = llMultipleDiscount;
    this.llRateInc = llRateInc;
    this.llSaveView = llSaveView;
    this.llTax = llTax;
    this.llTotal = llTotal;
    this.llValue = llValue;
    this.llWarehouse = llWarehouse;
    this.radioItem = radioItem;
    this.radioSwitch = radioSwitch;
    this.spinnerRatePer = spinnerRatePer;
    this.spinnerTaxAcc = spinnerTaxAcc;
    this.switchItemService = switchItemService;
    this.tilAutoCompleteItemName = tilAutoCompleteItemName;
    this.tilItemQuantity = tilItemQuantity;
    this.tilItemQuantityDisplay = tilItemQuantityDisplay;
    this.tilItemRate = tilItemRate;
    this.tilItemRateInc = tilItemRateInc;
    this.tilMrp = tilMrp;
    this.tilWarehouse = tilWarehouse;
    this.toolbar = toolbar;
    this.tvItemTotal = tvItemTotal;
  }

  /**
   * Returns the root view so a dialog or container can display the whole layout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater has no container to build LayoutParams from, so the root's
   * layout_ attributes from the XML are not applied.
   */
  @NonNull
  public static ItemDetailsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it in one call. The parent, when given, decides which
   * LayoutParams the root receives.
   */
  @NonNull
  public static ItemDetailsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches the root itself. Attachment is left to the
    // explicit addView below, and bind then always gets the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.item_details_dialog, parent, false);
    // This branch dereferences parent, so a caller that passes attachToParent as true must also
    // pass a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs whether or not the root was attached, so a missing view fails the same way in
    // both cases.
    return bind(root);
  }

  /**
   * Works on any already inflated view whose subtree contains every required id. Views are looked
   * up in the same order as the fields are declared, and each lookup must succeed before the next
   * one runs.
   */
  @NonNull
  public static ItemDetailsDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The label marks a block that every failed lookup breaks out of. Control reaches the code
    // after the block only when a view is missing. On success the return inside the block ends the
    // method.
    missingId: {
      // id is assigned before each lookup, so after a break it still holds the id that failed.
      id = R.id.additem;
      // ViewBindings.findChildViewById searches the views under rootView for this id and returns
      // null when none is found, which triggers the break.
      AppCompatTextView additem = ViewBindings.findChildViewById(rootView, id);
      if (additem == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.auto_complete_text_view_item_name;
      AutoCompleteTextView autoCompleteTextViewItemName = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTextViewItemName == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      // The declared types must match the layout. For example, if the view with this id is not an
      // EditText, the assignment fails with a ClassCastException instead of the missing-view
      // error.
      id = R.id.bt_batch_expiry;
      EditText btBatchExpiry = ViewBindings.findChildViewById(rootView, id);
      if (btBatchExpiry == null) {
        break missingId;
      }

      id = R.id.bt_close;
      AppCompatImageView btClose = ViewBindings.findChildViewById(rootView, id);
      if (btClose == null) {
        break missingId;
      }

      id = R.id.bt_save;
      CardView btSave = ViewBindings.findChildViewById(rootView, id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.bt_save_new;
      CardView btSaveNew = ViewBindings.findChildViewById(rootView, id);
      if (btSaveNew == null) {
        break missingId;
      }

      id = R.id.bt_settings;
      AppCompatImageView btSettings = ViewBindings.findChildViewById(rootView, id);
      if (btSettings == null) {
        break missingId;
      }

      id = R.id.bt_warehouse;
      TextInputEditText btWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (btWarehouse == null) {
        break missingId;
      }

      id = R.id.et_discount;
      EditText etDiscount = ViewBindings.findChildViewById(rootView, id);
      if (etDiscount == null) {
        break missingId;
      }

      id = R.id.et_discount_value;
      EditText etDiscountValue = ViewBindings.findChildViewById(rootView, id);
      if (etDiscountValue == null) {
        break missingId;
      }

      id = R.id.et_item_description;
      EditText etItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (etItemDescription == null) {
        break missingId;
      }

      id = R.id.et_item_name;
      EditText etItemName = ViewBindings.findChildViewById(rootView, id);
      if (etItemName == null) {
        break missingId;
      }

      id = R.id.et_item_quantity;
      EditText etItemQuantity = ViewBindings.findChildViewById(rootView, id);
      if (etItemQuantity == null) {
        break missingId;
      }

      id = R.id.et_item_quantity_display;
      EditText etItemQuantityDisplay = ViewBindings.findChildViewById(rootView, id);
      if (etItemQuantityDisplay == null) {
        break missingId;
      }

      id = R.id.et_item_rate;
      EditText etItemRate = ViewBindings.findChildViewById(rootView, id);
      if (etItemRate == null) {
        break missingId;
      }

      id = R.id.et_item_rate_inc;
      EditText etItemRateInc = ViewBindings.findChildViewById(rootView, id);
      if (etItemRateInc == null) {
        break missingId;
      }

      id = R.id.et_item_value;
      EditText etItemValue = ViewBindings.findChildViewById(rootView, id);
      if (etItemValue == null) {
        break missingId;
      }

      id = R.id.et_mrp;
      EditText etMrp = ViewBindings.findChildViewById(rootView, id);
      if (etMrp == null) {
        break missingId;
      }

      id = R.id.et_multiple_discount;
      EditText etMultipleDiscount = ViewBindings.findChildViewById(rootView, id);
      if (etMultipleDiscount == null) {
        break missingId;
      }

      // Ids here mix camelCase and snake_case, and each must match the layout's android:id
      // exactly, since R.id holds one constant per id as written.
      id = R.id.linearRatePer;
      LinearLayout linearRatePer = ViewBindings.findChildViewById(rootView, id);
      if (linearRatePer == null) {
        break missingId;
      }

      id = R.id.ll_batch_expiry;
      LinearLayout llBatchExpiry = ViewBindings.findChildViewById(rootView, id);
      if (llBatchExpiry == null) {
        break missingId;
      }

      id = R.id.ll_discount;
      LinearLayout llDiscount = ViewBindings.findChildViewById(rootView, id);
      if (llDiscount == null) {
        break missingId;
      }

      id = R.id.ll_mrp;
      LinearLayout llMrp = ViewBindings.findChildViewById(rootView, id);
      if (llMrp == null) {
        break missingId;
      }

      id = R.id.ll_multiple_discount;
      LinearLayout llMultipleDiscount = ViewBindings.findChildViewById(rootView, id);
      if (llMultipleDiscount == null) {
        break missingId;
      }

      id = R.id.ll_rate_inc;
      LinearLayout llRateInc = ViewBindings.findChildViewById(rootView, id);
      if (llRateInc == null) {
        break missingId;
      }

      id = R.id.llSaveView;
      LinearLayout llSaveView = ViewBindings.findChildViewById(rootView, id);
      if (llSaveView == null) {
        break missingId;
      }

      id = R.id.ll_tax;
      LinearLayout llTax = ViewBindings.findChildViewById(rootView, id);
      if (llTax == null) {
        break missingId;
      }

      id = R.id.ll_total;
      LinearLayout llTotal = ViewBindings.findChildViewById(rootView, id);
      if (llTotal == null) {
        break missingId;
      }

      id = R.id.ll_value;
      LinearLayout llValue = ViewBindings.findChildViewById(rootView, id);
      if (llValue == null) {
        break missingId;
      }

      id = R.id.ll_warehouse;
      LinearLayout llWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (llWarehouse == null) {
        break missingId;
      }

      id = R.id.radio_item;
      RadioButton radioItem = ViewBindings.findChildViewById(rootView, id);
      if (radioItem == null) {
        break missingId;
      }

      id = R.id.radio_switch;
      RadioButton radioSwitch = ViewBindings.findChildViewById(rootView, id);
      if (radioSwitch == null) {
        break missingId;
      }

      id = R.id.spinner_rate_per;
      Spinner spinnerRatePer = ViewBindings.findChildViewById(rootView, id);
      if (spinnerRatePer == null) {
        break missingId;
      }

      id = R.id.spinner_tax_acc;
      Spinner spinnerTaxAcc = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTaxAcc == null) {
        break missingId;
      }

      // The radio buttons and their group are checked independently. A layout that keeps the group
      // but drops one button still fails, at the radio_item or radio_switch step earlier in the
      // order.
      id = R.id.switch_item_service;
      RadioGroup switchItemService = ViewBindings.findChildViewById(rootView, id);
      if (switchItemService == null) {
        break missingId;
      }

      id = R.id.til_auto_complete_item_name;
      TextInputLayout tilAutoCompleteItemName = ViewBindings.findChildViewById(rootView, id);
      if (tilAutoCompleteItemName == null) {
        break missingId;
      }

      id = R.id.til_item_quantity;
      TextInputLayout tilItemQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tilItemQuantity == null) {
        break missingId;
      }

      id = R.id.til_item_quantity_display;
      TextInputLayout tilItemQuantityDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tilItemQuantityDisplay == null) {
        break missingId;
      }

      id = R.id.til_item_rate;
      TextInputLayout tilItemRate = ViewBindings.findChildViewById(rootView, id);
      if (tilItemRate == null) {
        break missingId;
      }

      id = R.id.til_item_rate_inc;
      TextInputLayout tilItemRateInc = ViewBindings.findChildViewById(rootView, id);
      if (tilItemRateInc == null) {
        break missingId;
      }

      id = R.id.til_mrp;
      TextInputLayout tilMrp = ViewBindings.findChildViewById(rootView, id);
      if (tilMrp == null) {
        break missingId;
      }

      id = R.id.til_warehouse;
      TextInputLayout tilWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (tilWarehouse == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This is the last check. Passing it means all the lookups above returned non-null views.
      id = R.id.tv_item_total;
      TextView tvItemTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTotal == null) {
        break missingId;
      }

      // The cast works only when the layout's top element is a RelativeLayout. Any other root type
      // throws a ClassCastException here, after all lookups have already succeeded.
      return new ItemDetailsDialogBinding((RelativeLayout) rootView, additem, appbar,
          autoCompleteTextViewItemName, bottomBar, btBatchExpiry, btClose, btSave, btSaveNew,
          btSettings, btWarehouse, etDiscount, etDiscountValue, etItemDescription, etItemName,
          etItemQuantity, etItemQuantityDisplay, etItemRate, etItemRateInc, etItemValue, etMrp,
          etMultipleDiscount, linearRatePer, llBatchExpiry, llDiscount, llMrp, llMultipleDiscount,
          llRateInc, llSaveView, llTax, llTotal, llValue, llWarehouse, radioItem, radioSwitch,
          spinnerRatePer, spinnerTaxAcc, switchItemService, tilAutoCompleteItemName,
          tilItemQuantity, tilItemQuantityDisplay, tilItemRate, tilItemRateInc, tilMrp,
          tilWarehouse, toolbar, tvItemTotal);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full name. For
    // example, if only bt_close were missing, the name would be package:id/bt_close, with additem
    // through bt_batch_expiry already found. The local String reuses the label's name, which Java
    // allows because labels have their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing id in lookup order. Other missing views further down the list
    // are not reported until that one is fixed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
