/*
 * Looks up the views of the R.layout.inv_create_item tree once and keeps each in a final field, so
 * screen code can reach its widgets without searching again. The inflate methods build the tree
 * and pass its root to bind, and bind can also be called on a tree built elsewhere. bind searches
 * for each id in a fixed order, stops at the first one that is absent and throws with that id's
 * name, so an instance exists only when every lookup succeeded. The root must be a DrawerLayout.
 * getRoot returns it, and the drawerLayout field holds the same object.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Every field is final and is set once by the private constructor, which only bind calls, so each
 * field always points at the view found during that one bind.
 */
public final class InvCreateItemBinding implements ViewBinding {
  /**
   * This is the same object as the public drawerLayout field. It is private only so that getRoot
   * can serve it through the ViewBinding interface.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Each field's declared type is enforced when bind assigns the generic lookup result to a typed
   * local. A view with this id that is not an AppCompatTextView or a subclass makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final AppCompatTextView btAssignCode;

  @NonNull
  public final AppCompatTextView btBarcode;

  @NonNull
  public final ImageView btCategoryDropdown;

  @NonNull
  public final ImageView btInvPhoto;

  @NonNull
  public final ImageView btInvPhotoChoose;

  @NonNull
  public final ImageView btPricingDetailsDropdown;

  @NonNull
  public final ImageView btStockDetailsDropdown;

  /**
   * The bt prefix covers three widget types here: this one is an ImageButton, while the other bt
   * fields are ImageView or AppCompatTextView. Code handling these views can only rely on the API
   * of each field's own declared type.
   */
  @NonNull
  public final ImageButton btWarehouse;

  /**
   * btnSave and btnSaveNew are AppCompatTextView, not Button, so click handling goes through the
   * plain View listener API.
   */
  @NonNull
  public final AppCompatTextView btnSave;

  @NonNull
  public final AppCompatTextView btnSaveNew;

  @NonNull
  public final CardView cardViewAddPricingDetails;

  @NonNull
  public final CardView cardViewAddStockDetails;

  @NonNull
  public final CardView cardViewCategory;

  @NonNull
  public final CardView cardViewSkuBarcode;

  /**
   * Like the other card_view fields, this must exist in any tree passed to bind. A layout variant
   * without the card_view_zambia_details id fails binding entirely and does not leave this field
   * null.
   */
  @NonNull
  public final CardView cardViewZambiaDetails;

  @NonNull
  public final AppCompatCheckBox checkEnableBatching;

  @NonNull
  public final EditText costPerUnit;

  /**
   * No lookup fills this field. bind casts the root into it, so it and rootView are one view, and
   * a change made through either one affects both.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final EditText etAdditionalCess;

  @NonNull
  public final EditText etBarcode;

  @NonNull
  public final EditText etDefaultDiscount;

  @NonNull
  public final EditText etDefaultPurchase;

  @NonNull
  public final EditText etDefaultPurchaseInc;

  @NonNull
  public final EditText etDefaultSale;

  @NonNull
  public final EditText etDefaultSaleInc;

  /**
   * First of seven numbered level groups. For each N from 1 to 7 there are etLevelNSale,
   * etLevelNSaleInc, llLevelN and tvLevelN fields. There is no array, so code that walks the
   * levels must map each index to its fields by hand.
   */
  @NonNull
  public final EditText etLevel1Sale;

  @NonNull
  public final EditText etLevel1SaleInc;

  @NonNull
  public final EditText etLevel2Sale;

  @NonNull
  public final EditText etLevel2SaleInc;

  @NonNull
  public final EditText etLevel3Sale;

  @NonNull
  public final EditText etLevel3SaleInc;

  @NonNull
  public final EditText etLevel4Sale;

  @NonNull
  public final EditText etLevel4SaleInc;

  @NonNull
  public final EditText etLevel5Sale;

  @NonNull
  public final EditText etLevel5SaleInc;

  @NonNull
  public final EditText etLevel6Sale;

  @NonNull
  public final EditText etLevel6SaleInc;

  @NonNull
  public final EditText etLevel7Sale;

  @NonNull
  public final EditText etLevel7SaleInc;

  @NonNull
  public final EditText etMinimumOrderQuantity;

  @NonNull
  public final EditText etMrp;

  @NonNull
  public final EditText etSku;

  /**
   * iClsCode, iClsName, iOriginCountry and iname are AutoCompleteTextView, so suggestions come
   * from an adapter set on them rather than from a fixed list.
   */
  @NonNull
  public final AutoCompleteTextView iClsCode;

  @NonNull
  public final AutoCompleteTextView iClsName;

  @NonNull
  public final AutoCompleteTextView iOriginCountry;

  @NonNull
  public final EditText idesc;

  @NonNull
  public final AppCompatImageView imageviewDescDefaultTax;

  @NonNull
  public final AutoCompleteTextView iname;

  @NonNull
  public final EditText invCreateDate;

  @NonNull
  public final LinearLayout invCreateLl;

  /**
   * Typed as EditText despite its name, as is itemSubcategorySpinner. Spinner selection methods
   * are not available on it, so its content is reached through the text API.
   */
  @NonNull
  public final EditText itemCategorySpinner;

  @NonNull
  public final EditText itemSubcategorySpinner;

  @NonNull
  public final LinearLayout linearAdditionalCess;

  @NonNull
  public final LinearLayout linearMrp;

  @NonNull
  public final LinearLayout linearPackagingUnit;

  @NonNull
  public final LinearLayout llAddPricingDetails;

  @NonNull
  public final LinearLayout llAddStockDetails;

  @NonNull
  public final LinearLayout llBarcode;

  @NonNull
  public final LinearLayout llCategory;

  @NonNull
  public final LinearLayout llLevel1;

  @NonNull
  public final LinearLayout llLevel2;

  @NonNull
  public final LinearLayout llLevel3;

  @NonNull
  public final LinearLayout llLevel4;

  @NonNull
  public final LinearLayout llLevel5;

  @NonNull
  public final LinearLayout llLevel6;

  @NonNull
  public final LinearLayout llLevel7;

  @NonNull
  public final LinearLayout llSku;

  @NonNull
  public final NavigationView navView;

  /**
   * A real Spinner, as are spinnerProductType, spinnerRrpTaxType, spinnerTax and
   * unitsOfMeasureSpinner. Selections on these come from their adapters.
   */
  @NonNull
  public final Spinner packagingUnitSpinner;

  @NonNull
  public final EditText qty;

  @NonNull
  public final RelativeLayout rlPhoto;

  @NonNull
  public final Spinner spinnerProductType;

  @NonNull
  public final Spinner spinnerRrpTaxType;

  @NonNull
  public final Spinner spinnerTax;

  /**
   * The field names are uniform camel case, but the ids are not: this one binds R.id.tilDesc,
   * while tilMrp and tilSku bind til_mrp and til_sku. Renaming an id in the layout means matching
   * the exact spelling used in bind.
   */
  @NonNull
  public final TextInputLayout tilDesc;

  @NonNull
  public final TextInputLayout tilMrp;

  @NonNull
  public final TextInputLayout tilSku;

  @NonNull
  public final TextView tvAddCategory;

  @NonNull
  public final TextView tvAddPricingDetails;

  @NonNull
  public final TextView tvAddStockDetails;

  @NonNull
  public final TextView tvLevel1;

  @NonNull
  public final TextView tvLevel2;

  @NonNull
  public final TextView tvLevel3;

  @NonNull
  public final TextView tvLevel4;

  @NonNull
  public final TextView tvLevel5;

  @NonNull
  public final TextView tvLevel6;

  @NonNull
  public final TextView tvLevel7;

  @NonNull
  public final TextView tvMrp;

  @NonNull
  public final TextView tvSku;

  @NonNull
  public final Spinner unitsOfMeasureSpinner;

  /**
   * The last field and the last lookup in bind. Its success is what lets bind reach the
   * constructor.
   */
  @NonNull
  public final EditText value;

  /**
   * The parameter order must match the argument order at the constructor call in bind. Many
   * neighbouring parameters share a type, such as the long EditText run, so two swapped arguments
   * still compile but bind the wrong widget to a field.
   */
  private InvCreateItemBinding(@NonNull DrawerLayout rootView,
      @NonNull AppCompatTextView btAssignCode, @NonNull AppCompatTextView btBarcode,
      @NonNull ImageView btCategoryDropdown, @NonNull ImageView btInvPhoto,
      @NonNull ImageView btInvPhotoChoose, @NonNull ImageView btPricingDetailsDropdown,
      @NonNull ImageView btStockDetailsDropdown, @NonNull ImageButton btWarehouse,
      @NonNull AppCompatTextView btnSave, @NonNull AppCompatTextView btnSaveNew,
      @NonNull CardView cardViewAddPricingDetails, @NonNull CardView cardViewAddStockDetails,
      @NonNull CardView cardViewCategory, @NonNull CardView cardViewSkuBarcode,
      @NonNull CardView cardViewZambiaDetails, @NonNull AppCompatCheckBox checkEnableBatching,
      @NonNull EditText costPerUnit, @NonNull DrawerLayout drawerLayout,
      @NonNull EditText etAdditionalCess, @NonNull EditText etBarcode,
      @NonNull EditText etDefaultDiscount, @NonNull EditText etDefaultPurchase,
      @NonNull EditText etDefaultPurchaseInc, @NonNull EditText etDefaultSale,
      @NonNull EditText etDefaultSaleInc, @NonNull EditText etLevel1Sale,
      @NonNull EditText etLevel1SaleInc, @NonNull EditText etLevel2Sale,
      @NonNull EditText etLevel2SaleInc, @NonNull EditText etLevel3Sale,
      @NonNull EditText etLevel3SaleInc, @NonNull EditText etLevel4Sale,
      @NonNull EditText etLevel4SaleInc, @NonNull EditText etLevel5Sale,
      @NonNull EditText etLevel5SaleInc, @NonNull EditText etLevel6Sale,
      @NonNull EditText etLevel6SaleInc, @NonNull EditText etLevel7Sale,
      @NonNull EditText etLevel7SaleInc, @NonNull EditText etMinimumOrderQuantity,
      @NonNull EditText etMrp, @NonNull EditText etSku, @NonNull AutoCompleteTextView iClsCode,
      @NonNull AutoCompleteTextView iClsName, @NonNull AutoCompleteTextView iOriginCountry,
      @NonNull EditText idesc, @NonNull AppCompatImageView imageviewDescDefaultTax,
      @NonNull AutoCompleteTextView iname, @NonNull EditText invCreateDate,
      @NonNull LinearLayout invCreateLl, @NonNull EditText itemCategorySpinner,
      @NonNull EditText itemSubcategorySpinner, @NonNull LinearLayout linearAdditionalCess,
      @NonNull LinearLayout linearMrp, @NonNull LinearLayout linearPackagingUnit,
      @NonNull LinearLayout llAddPricingDetails, @NonNull LinearLayout llAddStockDetails,
      @NonNull LinearLayout llBarcode, @NonNull LinearLayout llCategory,
      @NonNull LinearLayout llLevel1, @NonNull LinearLayout llLevel2,
      @NonNull LinearLayout llLevel3, @NonNull LinearLayout llLevel4,
      @NonNull LinearLayout llLevel5, @NonNull LinearLayout llLevel6,
      @NonNull LinearLayout llLevel7, @NonNull LinearLayout llSku, @NonNull NavigationView navView,
      @NonNull Spinner packagingUnitSpinner, @NonNull EditText qty,
      @NonNull RelativeLayout rlPhoto, @NonNull Spinner spinnerProductType,
      @NonNull Spinner spinnerRrpTaxType, @NonNull Spinner spinnerTax,
      @NonNull TextInputLayout tilDesc, @NonNull TextInputLayout tilMrp,
      @NonNull TextInputLayout tilSku, @NonNull TextView tvAddCategory,
      @NonNull TextView tvAddPricingDetails, @NonNull TextView tvAddStockDetails,
      @NonNull TextView tvLevel1, @NonNull TextView tvLevel2, @NonNull TextView tvLevel3,
      @NonNull TextView tvLevel4, @NonNull TextView tvLevel5, @NonNull TextView tvLevel6,
      @NonNull TextView tvLevel7, @NonNull TextView tvMrp, @NonNull TextView tvSku,
      @NonNull Spinner unitsOfMeasureSpinner, @NonNull EditText value) {
    // Every field is final, so each must be assigned exactly once here. The order of these
    // assignments has no effect.
    this.rootView = rootView;
    this.btAssignCode = btAssignCode;
    this.btBarcode = btBarcode;
    this.btCategoryDropdown = btCategoryDropdown;
    this.btInvPhoto = btInvPhoto;
    this.btInvPhotoChoose = btInvPhotoChoose;
    this.btPricingDetailsDropdown = btPricingDetailsDropdown;
    this.btStockDetailsDropdown = btStockDetailsDropdown;
    this.btWarehouse = btWarehouse;
    this.btnSave = btnSave;
    this.btnSaveNew = btnSaveNew;
    this.cardViewAddPricingDetails = cardViewAddPricingDetails;
    this.cardViewAddStockDetails = cardViewAddStockDetails;
    this.cardViewCategory = cardViewCategory;
    this.cardViewSkuBarcode = cardViewSkuBarcode;
    this.cardViewZambiaDetails = cardViewZambiaDetails;
    this.checkEnableBatching = checkEnableBatching;
    this.costPerUnit = costPerUnit;
    // drawerLayout receives the same object as rootView, because bind passes the cast root for
    // both parameters.
    this.drawerLayout = drawerLayout;
    this.etAdditionalCess = etAdditionalCess;
    this.etBarcode = etBarcode;
    this.etDefaultDiscount = etDefaultDiscount;
    this.etDefaultPurchase = etDefaultPurchase;
    this.etDefaultPurchaseInc = etDefaultPurchaseInc;
    this.etDefaultSale = etDefaultSale;
    this.etDefaultSaleInc = etDefaultSaleInc;
    this.etLevel1Sale = etLevel1Sale;
    this.etLevel1SaleInc = etLevel1SaleInc;
    this.etLevel2Sale = etLevel2Sale;
    this.etLevel2SaleInc = etLevel2SaleInc;
    this.etLevel3Sale = etLevel3Sale;
    this.etLevel3SaleInc = etLevel3SaleInc;
    this.etLevel4Sale = etLevel4Sale;
    this.etLevel4SaleInc = etLevel4SaleInc;
    this.etLevel5Sale = etLevel5Sale;
    this.etLevel5SaleInc = etLevel5SaleInc;
    this.etLevel6Sale = etLevel6Sale;
    this.etLevel6SaleInc = etLevel6SaleInc;
    this.etLevel7Sale = etLevel7Sale;
    this.etLevel7SaleInc = etLevel7SaleInc;
    this.etMinimumOrderQuantity = etMinimumOrderQuantity;
    this.etMrp = etMrp;
    this.etSku = etSku;
    this.iClsCode = iClsCode;
    this.iClsName = iClsName;
    this.iOriginCountry = iOriginCountry;
    this.idesc = idesc;
    this.imageviewDescDefaultTax = imageviewDescDefaultTax;
    this.iname = iname;
    this.invCreateDate = invCreateDate;
    this.invCreateLl = invCreateLl;
    this.itemCategorySpinner = itemCategorySpinner;
    this.itemSubcategorySpinner = itemSubcategorySpinner;
    this.linearAdditionalCess = linearAdditionalCess;
    this.linearMrp = linearMrp;
    this.linearPackagingUnit = linearPackagingUnit;
    this.llAddPricingDetails = llAddPricingDetails;
    this.llAddStockDetails = llAddStockDetails;
    this.llBarcode = llBarcode;
    this.llCategory = llCategory;
    this.llLevel1 = llLevel1;
    this.llLevel2 = llLevel2;
    this.llLevel3 = llLevel3;
    this.llLevel4 = llLevel4;
    this.llLevel5 = llLevel5;
    this.llLevel6 = llLevel6;
    this.llLevel7 = llLevel7;
    this.llSku = llSku;
    this.navView = navView;
    this.packagingUnitSpinner = packagingUnitSpinner;
    this.qty = qty;
    this.rlPhoto = rlPhoto;
    this.spinnerProductType = spinnerProductType;
    this.spinnerRrpTaxType = spinnerRrpTaxType;
    this.spinnerTax = spinnerTax;
    this.tilDesc = tilDesc;
    this.tilMrp = tilMrp;
    this.tilSku = tilSku;
    this.tvAddCategory = tvAddCategory;
    this.tvAddPricingDetails = tvAddPricingDetails;
    this.tvAddStockDetails = tvAddStockDetails;
    this.tvLevel1 = tvLevel1;
    this.tvLevel2 = tvLevel2;
    this.tvLevel3 = tvLevel3;
    this.tvLevel4 = tvLevel4;
    this.tvLevel5 = tvLevel5;
    this.tvLevel6 = tvLevel6;
    this.tvLevel7 = tvLevel7;
    this.tvMrp = tvMrp;
    this.tvSku = tvSku;
    this.unitsOfMeasureSpinner = unitsOfMeasureSpinner;
    this.value = value;
  }

  /**
   * Returns the DrawerLayout that bind cast from its argument. The fields are only on screen once
   * this view is placed in a window or a parent.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the inflated root has no parent. Layout attributes on the
   * layout's root tag are not turned into LayoutParams until the view is added somewhere.
   */
  @NonNull
  public static InvCreateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used during inflation to build the root's LayoutParams. It is added to only when
   * attachToParent is true, and then it must be non-null.
   */
  @NonNull
  public static InvCreateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching. With attachment on, LayoutInflater returns the parent
    // instead of the inflated view, and bind needs the DrawerLayout root itself.
    View root = inflater.inflate(R.layout.inv_create_item, parent, false);
    // This manual add replaces the inflater's own attach. The root goes in as the parent's last
    // child, using the LayoutParams that inflate built from the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any id the inflated layout lacks, or any view of the wrong class, surfaces here as the
    // exception thrown by bind.
    return bind(root);
  }

  /**
   * rootView must be a DrawerLayout whose descendants hold every required id with a compatible
   * class. Which exception appears depends on which check fails first. With a FrameLayout root and
   * the first seventeen lookups found, the cast throws ClassCastException. If one of those first
   * lookups returns null, NullPointerException comes first.
   */
  @NonNull
  public static InvCreateItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the exception.
    int id;
    // Each break jumps past the return at the end of the block to the throw below it. The return
    // inside the block is the only way out of bind without an exception.
    missingId: {
      id = R.id.bt_assign_code;
      // findChildViewById searches the children of rootView and their subtrees, not rootView
      // itself. It returns null when no descendant has the id, and that null triggers the break.
      AppCompatTextView btAssignCode = ViewBindings.findChildViewById(rootView, id);
      if (btAssignCode == null) {
        break missingId;
      }

      id = R.id.bt_barcode;
      AppCompatTextView btBarcode = ViewBindings.findChildViewById(rootView, id);
      if (btBarcode == null) {
        break missingId;
      }

      id = R.id.bt_category_dropdown;
      ImageView btCategoryDropdown = ViewBindings.findChildViewById(rootView, id);
      if (btCategoryDropdown == null) {
        break missingId;
      }

      id = R.id.btInvPhoto;
      ImageView btInvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btInvPhoto == null) {
        break missingId;
      }

      id = R.id.btInvPhotoChoose;
      ImageView btInvPhotoChoose = ViewBindings.findChildViewById(rootView, id);
      if (btInvPhotoChoose == null) {
        break missingId;
      }

      id = R.id.bt_pricing_details_dropdown;
      ImageView btPricingDetailsDropdown = ViewBindings.findChildViewById(rootView, id);
      if (btPricingDetailsDropdown == null) {
        break missingId;
      }

      id = R.id.bt_stock_details_dropdown;
      ImageView btStockDetailsDropdown = ViewBindings.findChildViewById(rootView, id);
      if (btStockDetailsDropdown == null) {
        break missingId;
      }

      id = R.id.bt_warehouse;
      ImageButton btWarehouse = ViewBindings.findChildViewById(rootView, id);
      if (btWarehouse == null) {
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

      id = R.id.card_view_add_Pricing_details;
      CardView cardViewAddPricingDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardViewAddPricingDetails == null) {
        break missingId;
      }

      id = R.id.card_view_add_stock_details;
      CardView cardViewAddStockDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardViewAddStockDetails == null) {
        break missingId;
      }

      id = R.id.card_view_category;
      CardView cardViewCategory = ViewBindings.findChildViewById(rootView, id);
      if (cardViewCategory == null) {
        break missingId;
      }

      id = R.id.card_view_sku_barcode;
      CardView cardViewSkuBarcode = ViewBindings.findChildViewById(rootView, id);
      if (cardViewSkuBarcode == null) {
        break missingId;
      }

      id = R.id.card_view_zambia_details;
      CardView cardViewZambiaDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardViewZambiaDetails == null) {
        break missingId;
      }

      // The AppCompatCheckBox type means a plain CheckBox under checkEnableBatching would fail the
      // cast. Its checked state is read through the CompoundButton API.
      id = R.id.checkEnableBatching;
      AppCompatCheckBox checkEnableBatching = ViewBindings.findChildViewById(rootView, id);
      if (checkEnableBatching == null) {
        break missingId;
      }

      id = R.id.cost_per_unit;
      EditText costPerUnit = ViewBindings.findChildViewById(rootView, id);
      if (costPerUnit == null) {
        break missingId;
      }

      // The root has no id lookup and no null check, because the root is the DrawerLayout itself.
      // The cast runs mid-sequence, so a wrong root type is only detected after the seventeen
      // lookups before it succeed.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.et_additional_cess;
      EditText etAdditionalCess = ViewBindings.findChildViewById(rootView, id);
      if (etAdditionalCess == null) {
        break missingId;
      }

      id = R.id.et_barcode;
      EditText etBarcode = ViewBindings.findChildViewById(rootView, id);
      if (etBarcode == null) {
        break missingId;
      }

      id = R.id.et_default_discount;
      EditText etDefaultDiscount = ViewBindings.findChildViewById(rootView, id);
      if (etDefaultDiscount == null) {
        break missingId;
      }

      id = R.id.et_default_purchase;
      EditText etDefaultPurchase = ViewBindings.findChildViewById(rootView, id);
      if (etDefaultPurchase == null) {
        break missingId;
      }

      id = R.id.et_default_purchase_inc;
      EditText etDefaultPurchaseInc = ViewBindings.findChildViewById(rootView, id);
      if (etDefaultPurchaseInc == null) {
        break missingId;
      }

      id = R.id.et_default_sale;
      EditText etDefaultSale = ViewBindings.findChildViewById(rootView, id);
      if (etDefaultSale == null) {
        break missingId;
      }

      id = R.id.et_default_sale_inc;
      EditText etDefaultSaleInc = ViewBindings.findChildViewById(rootView, id);
      if (etDefaultSaleInc == null) {
        break missingId;
      }

      // Lookups for each level go sale first, then sale inc. If et_level3_sale_inc is missing, id
      // holds R.id.et_level3_sale_inc when the break runs, the message names that id, and levels 4
      // to 7 are never searched.
      id = R.id.et_level1_sale;
      EditText etLevel1Sale = ViewBindings.findChildViewById(rootView, id);
      if (etLevel1Sale == null) {
        break missingId;
      }

      id = R.id.et_level1_sale_inc;
      EditText etLevel1SaleInc = ViewBindings.findChildViewById(rootView, id);
      if (etLevel1SaleInc == null) {
        break missingId;
      }

      id = R.id.et_level2_sale;
      EditText etLevel2Sale = ViewBindings.findChildViewById(rootView, id);
      if (etLevel2Sale == null) {
        break missingId;
      }

      id = R.id.et_level2_sale_inc;
      EditText etLevel2SaleInc = ViewBindings.findChildViewById(rootView, id);
      if (etLevel2SaleInc == null) {
        break missingId;
      }

      id = R.id.et_level3_sale;
      EditText etLevel3Sale = ViewBindings.findChildViewById(rootView, id);
      if (etLevel3Sale == null) {
        break missingId;
      }

      id = R.id.et_level3_sale_inc;
      EditText etLevel3SaleInc = ViewBindings.findChildViewById(rootView, id);
      if (etLevel3SaleInc == null) {
        break missingId;
      }

      id = R.id.et_level4_sale;
      EditText etLevel4Sale = ViewBindings.findChildViewById(rootView, id);
      if (etLevel4Sale == null) {
        break missingId;
      }

      id = R.id.et_level4_sale_inc;
      EditText etLevel4SaleInc = ViewBindings.findChildViewById(rootView, id);
      if (etLevel4SaleInc == null) {
        break missingId;
      }

      id = R.id.et_level5_sale;
      EditText etLevel5Sale = ViewBindings.findChildViewById(rootView, id);
      if (etLevel5Sale == null) {
        break missingId;
      }

      id = R.id.et_level5_sale_inc;
      EditText etLevel5SaleInc = ViewBindings.findChildViewById(rootView, id);
      if (etLevel5SaleInc == null) {
        break missingId;
      }

      id = R.id.et_level6_sale;
      EditText etLevel6Sale = ViewBindings.findChildViewById(rootView, id);
      if (etLevel6Sale == null) {
        break missingId;
      }

      id = R.id.et_level6_sale_inc;
      EditText etLevel6SaleInc = ViewBindings.findChildViewById(rootView, id);
      if (etLevel6SaleInc == null) {
        break missingId;
      }

      id = R.id.et_level7_sale;
      EditText etLevel7Sale = ViewBindings.findChildViewById(rootView, id);
      if (etLevel7Sale == null) {
        break missingId;
      }

      id = R.id.et_level7_sale_inc;
      EditText etLevel7SaleInc = ViewBindings.findChildViewById(rootView, id);
      if (etLevel7SaleInc == null) {
        break missingId;
      }

      id = R.id.et_minimum_order_quantity;
      EditText etMinimumOrderQuantity = ViewBindings.findChildViewById(rootView, id);
      if (etMinimumOrderQuantity == null) {
        break missingId;
      }

      id = R.id.et_mrp;
      EditText etMrp = ViewBindings.findChildViewById(rootView, id);
      if (etMrp == null) {
        break missingId;
      }

      id = R.id.et_sku;
      EditText etSku = ViewBindings.findChildViewById(rootView, id);
      if (etSku == null) {
        break missingId;
      }

      // The AutoCompleteTextView lookups fail with ClassCastException if the layout holds a plain
      // EditText under these ids, since EditText is not a subclass of AutoCompleteTextView.
      id = R.id.iClsCode;
      AutoCompleteTextView iClsCode = ViewBindings.findChildViewById(rootView, id);
      if (iClsCode == null) {
        break missingId;
      }

      id = R.id.iClsName;
      AutoCompleteTextView iClsName = ViewBindings.findChildViewById(rootView, id);
      if (iClsName == null) {
        break missingId;
      }

      id = R.id.iOriginCountry;
      AutoCompleteTextView iOriginCountry = ViewBindings.findChildViewById(rootView, id);
      if (iOriginCountry == null) {
        break missingId;
      }

      id = R.id.idesc;
      EditText idesc = ViewBindings.findChildViewById(rootView, id);
      if (idesc == null) {
        break missingId;
      }

      id = R.id.imageview_desc_default_tax;
      AppCompatImageView imageviewDescDefaultTax = ViewBindings.findChildViewById(rootView, id);
      if (imageviewDescDefaultTax == null) {
        break missingId;
      }

      id = R.id.iname;
      AutoCompleteTextView iname = ViewBindings.findChildViewById(rootView, id);
      if (iname == null) {
        break missingId;
      }

      id = R.id.inv_create_date;
      EditText invCreateDate = ViewBindings.findChildViewById(rootView, id);
      if (invCreateDate == null) {
        break missingId;
      }

      id = R.id.inv_create_ll;
      LinearLayout invCreateLl = ViewBindings.findChildViewById(rootView, id);
      if (invCreateLl == null) {
        break missingId;
      }

      // Bound as EditText: if the layout put a Spinner under item_category_spinner, the assignment
      // would throw ClassCastException, because Spinner does not extend EditText.
      id = R.id.item_category_spinner;
      EditText itemCategorySpinner = ViewBindings.findChildViewById(rootView, id);
      if (itemCategorySpinner == null) {
        break missingId;
      }

      id = R.id.item_subcategory_spinner;
      EditText itemSubcategorySpinner = ViewBindings.findChildViewById(rootView, id);
      if (itemSubcategorySpinner == null) {
        break missingId;
      }

      id = R.id.linear_additional_cess;
      LinearLayout linearAdditionalCess = ViewBindings.findChildViewById(rootView, id);
      if (linearAdditionalCess == null) {
        break missingId;
      }

      id = R.id.linearMrp;
      LinearLayout linearMrp = ViewBindings.findChildViewById(rootView, id);
      if (linearMrp == null) {
        break missingId;
      }

      id = R.id.linearPackagingUnit;
      LinearLayout linearPackagingUnit = ViewBindings.findChildViewById(rootView, id);
      if (linearPackagingUnit == null) {
        break missingId;
      }

      id = R.id.ll_add_Pricing_details;
      LinearLayout llAddPricingDetails = ViewBindings.findChildViewById(rootView, id);
      if (llAddPricingDetails == null) {
        break missingId;
      }

      id = R.id.ll_add_stock_details;
      LinearLayout llAddStockDetails = ViewBindings.findChildViewById(rootView, id);
      if (llAddStockDetails == null) {
        break missingId;
      }

      id = R.id.ll_barcode;
      LinearLayout llBarcode = ViewBindings.findChildViewById(rootView, id);
      if (llBarcode == null) {
        break missingId;
      }

      id = R.id.ll_category;
      LinearLayout llCategory = ViewBindings.findChildViewById(rootView, id);
      if (llCategory == null) {
        break missingId;
      }

      // The llLevel lookups are grouped after the other ll ids rather than next to their etLevel
      // and tvLevel partners. A missing llLevel5 is therefore reported only after all the EditText
      // and AutoCompleteTextView lookups have passed.
      id = R.id.llLevel1;
      LinearLayout llLevel1 = ViewBindings.findChildViewById(rootView, id);
      if (llLevel1 == null) {
        break missingId;
      }

      id = R.id.llLevel2;
      LinearLayout llLevel2 = ViewBindings.findChildViewById(rootView, id);
      if (llLevel2 == null) {
        break missingId;
      }

      id = R.id.llLevel3;
      LinearLayout llLevel3 = ViewBindings.findChildViewById(rootView, id);
      if (llLevel3 == null) {
        break missingId;
      }

      id = R.id.llLevel4;
      LinearLayout llLevel4 = ViewBindings.findChildViewById(rootView, id);
      if (llLevel4 == null) {
        break missingId;
      }

      id = R.id.llLevel5;
      LinearLayout llLevel5 = ViewBindings.findChildViewById(rootView, id);
      if (llLevel5 == null) {
        break missingId;
      }

      id = R.id.llLevel6;
      LinearLayout llLevel6 = ViewBindings.findChildViewById(rootView, id);
      if (llLevel6 == null) {
        break missingId;
      }

      id = R.id.llLevel7;
      LinearLayout llLevel7 = ViewBindings.findChildViewById(rootView, id);
      if (llLevel7 == null) {
        break missingId;
      }

      id = R.id.ll_sku;
      LinearLayout llSku = ViewBindings.findChildViewById(rootView, id);
      if (llSku == null) {
        break missingId;
      }

      // The NavigationView is found among the root's descendants like any other child. The drawer
      // root itself is reached only through the cast above.
      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.packaging_unit_spinner;
      Spinner packagingUnitSpinner = ViewBindings.findChildViewById(rootView, id);
      if (packagingUnitSpinner == null) {
        break missingId;
      }

      id = R.id.qty;
      EditText qty = ViewBindings.findChildViewById(rootView, id);
      if (qty == null) {
        break missingId;
      }

      id = R.id.rl_photo;
      RelativeLayout rlPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rlPhoto == null) {
        break missingId;
      }

      id = R.id.spinner_product_type;
      Spinner spinnerProductType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerProductType == null) {
        break missingId;
      }

      id = R.id.spinner_rrp_tax_type;
      Spinner spinnerRrpTaxType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerRrpTaxType == null) {
        break missingId;
      }

      id = R.id.spinner_tax;
      Spinner spinnerTax = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTax == null) {
        break missingId;
      }

      // tilDesc, tilMrp and tilSku are found as wrappers on their own. The fields inside them,
      // idesc, etMrp and etSku, are looked up separately by their own ids.
      id = R.id.tilDesc;
      TextInputLayout tilDesc = ViewBindings.findChildViewById(rootView, id);
      if (tilDesc == null) {
        break missingId;
      }

      id = R.id.til_mrp;
      TextInputLayout tilMrp = ViewBindings.findChildViewById(rootView, id);
      if (tilMrp == null) {
        break missingId;
      }

      id = R.id.til_sku;
      TextInputLayout tilSku = ViewBindings.findChildViewById(rootView, id);
      if (tilSku == null) {
        break missingId;
      }

      id = R.id.tv_add_category;
      TextView tvAddCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvAddCategory == null) {
        break missingId;
      }

      id = R.id.tv_add_pricing_details;
      TextView tvAddPricingDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvAddPricingDetails == null) {
        break missingId;
      }

      id = R.id.tv_add_stock_details;
      TextView tvAddStockDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvAddStockDetails == null) {
        break missingId;
      }

      // The tvLevel lookups follow the tv_add_* ids. A layout missing tvLevel1 through tvLevel7
      // fails at the first absent one, and the message names only that id.
      id = R.id.tvLevel1;
      TextView tvLevel1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel1 == null) {
        break missingId;
      }

      id = R.id.tvLevel2;
      TextView tvLevel2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel2 == null) {
        break missingId;
      }

      id = R.id.tvLevel3;
      TextView tvLevel3 = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel3 == null) {
        break missingId;
      }

      id = R.id.tvLevel4;
      TextView tvLevel4 = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel4 == null) {
        break missingId;
      }

      id = R.id.tvLevel5;
      TextView tvLevel5 = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel5 == null) {
        break missingId;
      }

      id = R.id.tvLevel6;
      TextView tvLevel6 = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel6 == null) {
        break missingId;
      }

      id = R.id.tvLevel7;
      TextView tvLevel7 = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel7 == null) {
        break missingId;
      }

      id = R.id.tv_mrp;
      TextView tvMrp = ViewBindings.findChildViewById(rootView, id);
      if (tvMrp == null) {
        break missingId;
      }

      id = R.id.tv_sku;
      TextView tvSku = ViewBindings.findChildViewById(rootView, id);
      if (tvSku == null) {
        break missingId;
      }

      // unitsOfMeasureSpinner and value are the last two checks. A failure here means every
      // earlier view was found with the right class.
      id = R.id.units_of_measure_spinner;
      Spinner unitsOfMeasureSpinner = ViewBindings.findChildViewById(rootView, id);
      if (unitsOfMeasureSpinner == null) {
        break missingId;
      }

      id = R.id.value;
      EditText value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. rootView is cast again for the first
      // parameter and also passed as drawerLayout, so both fields hold the same object.
      return new InvCreateItemBinding((DrawerLayout) rootView, btAssignCode, btBarcode,
          btCategoryDropdown, btInvPhoto, btInvPhotoChoose, btPricingDetailsDropdown,
          btStockDetailsDropdown, btWarehouse, btnSave, btnSaveNew, cardViewAddPricingDetails,
          cardViewAddStockDetails, cardViewCategory, cardViewSkuBarcode, cardViewZambiaDetails,
          checkEnableBatching, costPerUnit, drawerLayout, etAdditionalCess, etBarcode,
          etDefaultDiscount, etDefaultPurchase, etDefaultPurchaseInc, etDefaultSale,
          etDefaultSaleInc, etLevel1Sale, etLevel1SaleInc, etLevel2Sale, etLevel2SaleInc,
          etLevel3Sale, etLevel3SaleInc, etLevel4Sale, etLevel4SaleInc, etLevel5Sale,
          etLevel5SaleInc, etLevel6Sale, etLevel6SaleInc, etLevel7Sale, etLevel7SaleInc,
          etMinimumOrderQuantity, etMrp, etSku, iClsCode, iClsName, iOriginCountry, idesc,
          imageviewDescDefaultTax, iname, invCreateDate, invCreateLl, itemCategorySpinner,
          itemSubcategorySpinner, linearAdditionalCess, linearMrp, linearPackagingUnit,
          llAddPricingDetails, llAddStockDetails, llBarcode, llCategory, llLevel1, llLevel2,
          llLevel3, llLevel4, llLevel5, llLevel6, llLevel7, llSku, navView, packagingUnitSpinner,
          qty, rlPhoto, spinnerProductType, spinnerRrpTaxType, spinnerTax, tilDesc, tilMrp, tilSku,
          tvAddCategory, tvAddPricingDetails, tvAddStockDetails, tvLevel1, tvLevel2, tvLevel3,
          tvLevel4, tvLevel5, tvLevel6, tvLevel7, tvMrp, tvSku, unitsOfMeasureSpinner, value);
    }
    // Reached only through a break, so id holds the id of the first lookup that returned null.
    // getResourceName gives a package:type/entry name, for example one ending in id/et_mrp when
    // etMrp was missing.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no throws clause. No partially filled binding is
    // ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
