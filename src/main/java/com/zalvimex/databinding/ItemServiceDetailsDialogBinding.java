/*
 * Ties the views of the item_service_details_dialog layout to typed, final fields, so callers
 * reach each input, label, layout and button without doing their own lookups. Both inflate
 * overloads create the view tree and then hand it to bind, which is also public for a tree a
 * caller already owns. bind searches for all 24 child views by id, in field order. It builds the
 * object only when every one is found, and otherwise throws, naming the first id that failed.
 * Nothing changes after construction, and getRoot returns the RelativeLayout at the top of the
 * tree.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Each public field refers to one required view below the root; the private constructor means
 * instances come only from bind, after every lookup has succeeded.
 */
public final class ItemServiceDetailsDialogBinding implements ViewBinding {
  /**
   * The tree's top view, reached only through getRoot; it is the same object bind received, cast
   * to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView additem;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AutoCompleteTextView aucItemName;

  @NonNull
  public final ImageView btClose;

  @NonNull
  public final Button btSave;

  @NonNull
  public final EditText etDiscount;

  @NonNull
  public final EditText etItemDescription;

  @NonNull
  public final EditText etItemQuantity;

  @NonNull
  public final EditText etItemRate;

  @NonNull
  public final EditText etItemRateInc;

  @NonNull
  public final LinearLayout llDiscount;

  @NonNull
  public final LinearLayout llLineTotal;

  @NonNull
  public final LinearLayout llRateInc;

  @NonNull
  public final LinearLayout llTax;

  @NonNull
  public final LinearLayout llTotal;

  @NonNull
  public final RadioButton radioItem;

  @NonNull
  public final RadioButton radioSwitch;

  @NonNull
  public final Spinner spinnerTaxAcc;

  /**
   * Bound as a RadioGroup; radioItem and radioSwitch are separate fields found by their own ids,
   * so code can check or read those buttons directly.
   */
  @NonNull
  public final RadioGroup switchItemService;

  @NonNull
  public final TextInputLayout tilAucItemName;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvItemTotal;

  @NonNull
  public final TextView tvLineTotal;

  @NonNull
  public final TextView tvTaxLabel;

  /**
   * Stores the references without checking them; bind is the only caller and passes views it has
   * already found below rootView.
   */
  private ItemServiceDetailsDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView additem, @NonNull AppBarLayout appbar,
      @NonNull AutoCompleteTextView aucItemName, @NonNull ImageView btClose, @NonNull Button btSave,
      @NonNull EditText etDiscount, @NonNull EditText etItemDescription,
      @NonNull EditText etItemQuantity, @NonNull EditText etItemRate, @NonNull EditText etItemRateInc,
      @NonNull LinearLayout llDiscount, @NonNull LinearLayout llLineTotal,
      @NonNull LinearLayout llRateInc, @NonNull LinearLayout llTax, @NonNull LinearLayout llTotal,
      @NonNull RadioButton radioItem, @NonNull RadioButton radioSwitch,
      @NonNull Spinner spinnerTaxAcc, @NonNull RadioGroup switchItemService,
      @NonNull TextInputLayout tilAucItemName, @NonNull Toolbar toolbar, @NonNull TextView tvItemTotal,
      @NonNull TextView tvLineTotal, @NonNull TextView tvTaxLabel) {
    this.rootView = rootView;
    this.additem = additem;
    this.appbar = appbar;
    this.aucItemName = aucItemName;
    this.btClose = btClose;
    this.btSave = btSave;
    this.etDiscount = etDiscount;
    this.etItemDescription = etItemDescription;
    this.etItemQuantity = etItemQuantity;
    this.etItemRate = etItemRate;
    this.etItemRateInc = etItemRateInc;
    this.llDiscount = llDiscount;
    this.llLineTotal = llLineTotal;
    this.llRateInc = llRateInc;
    this.llTax = llTax;
    this.llTotal = llTotal;
    this.radioItem = radioItem;
    this.radioSwitch = radioSwitch;
    this.spinnerTaxAcc = spinnerTaxAcc;
    this.switchItemService = switchItemService;
    this.tilAucItemName = tilAucItemName;
    this.toolbar = toolbar;
    this.tvItemTotal = tvItemTotal;
    this.tvLineTotal = tvLineTotal;
    this.tvTaxLabel = tvTaxLabel;
  }

  /**
   * Returns RelativeLayout rather than the View declared by ViewBinding, so callers need no cast
   * to use the root as a RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so any layout parameters set on the root in the XML are not turned
   * into LayoutParams until the caller adds the root to a container.
   */
  @NonNull
  public static ItemServiceDetailsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiceDetailsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, lets the inflater build fitting LayoutParams for the root, while
    // passing false keeps attaching under this method's control.
    View root = inflater.inflate(R.layout.item_service_details_dialog, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static ItemServiceDetailsDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Every failed lookup breaks out of this labeled block with id still set to that lookup's id.
    // For example, if et_discount is absent, the six lookups before it succeed, id equals
    // R.id.et_discount at the break, and nothing after it is searched.
    missingId: {
      id = R.id.additem;
      // findChildViewById searches the views below rootView and returns the match typed as the
      // variable; a view of another class under this id throws ClassCastException here instead of
      // reaching the break.
      TextView additem = ViewBindings.findChildViewById(rootView, id);
      if (additem == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.aucItemName;
      AutoCompleteTextView aucItemName = ViewBindings.findChildViewById(rootView, id);
      if (aucItemName == null) {
        break missingId;
      }

      id = R.id.bt_close;
      ImageView btClose = ViewBindings.findChildViewById(rootView, id);
      if (btClose == null) {
        break missingId;
      }

      id = R.id.bt_save;
      Button btSave = ViewBindings.findChildViewById(rootView, id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.et_discount;
      EditText etDiscount = ViewBindings.findChildViewById(rootView, id);
      if (etDiscount == null) {
        break missingId;
      }

      id = R.id.et_item_description;
      EditText etItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (etItemDescription == null) {
        break missingId;
      }

      id = R.id.et_item_quantity;
      EditText etItemQuantity = ViewBindings.findChildViewById(rootView, id);
      if (etItemQuantity == null) {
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

      id = R.id.ll_discount;
      LinearLayout llDiscount = ViewBindings.findChildViewById(rootView, id);
      if (llDiscount == null) {
        break missingId;
      }

      id = R.id.ll_line_total;
      LinearLayout llLineTotal = ViewBindings.findChildViewById(rootView, id);
      if (llLineTotal == null) {
        break missingId;
      }

      id = R.id.ll_rate_inc;
      LinearLayout llRateInc = ViewBindings.findChildViewById(rootView, id);
      if (llRateInc == null) {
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

      id = R.id.spinner_tax_acc;
      Spinner spinnerTaxAcc = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTaxAcc == null) {
        break missingId;
      }

      id = R.id.switch_item_service;
      RadioGroup switchItemService = ViewBindings.findChildViewById(rootView, id);
      if (switchItemService == null) {
        break missingId;
      }

      id = R.id.til_auc_item_name;
      TextInputLayout tilAucItemName = ViewBindings.findChildViewById(rootView, id);
      if (tilAucItemName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_item_total;
      TextView tvItemTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTotal == null) {
        break missingId;
      }

      id = R.id.tv_line_total;
      TextView tvLineTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvLineTotal == null) {
        break missingId;
      }

      id = R.id.tvTaxLabel;
      TextView tvTaxLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxLabel == null) {
        break missingId;
      }

      // Reached only when all 24 lookups found a view; the cast requires the layout's top view to
      // be a RelativeLayout.
      return new ItemServiceDetailsDialogBinding((RelativeLayout) rootView, additem, appbar,
          aucItemName, btClose, btSave, etDiscount, etItemDescription, etItemQuantity, etItemRate,
          etItemRateInc, llDiscount, llLineTotal, llRateInc, llTax, llTotal, radioItem, radioSwitch,
          spinnerTaxAcc, switchItemService, tilAucItemName, toolbar, tvItemTotal, tvLineTotal,
          tvTaxLabel);
    }
    // Turns the numeric id into its full resource name, such as "com.zalvimex:id/bt_save", so
    // the error names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps callers from ever holding a partly bound object,
    // and only the first missing view is reported even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
