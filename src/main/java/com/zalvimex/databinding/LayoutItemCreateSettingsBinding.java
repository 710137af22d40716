/*
 * Binds the item creation settings layout, rooted at a LinearLayout, to twenty-three child views:
 * a close image, seven RelativeLayouts, one LinearLayout, six SwitchCompat toggles, two text views
 * and six plain View fields. inflate builds the tree and hands it to bind, and bind can also wrap
 * a tree that already exists. bind searches for each child in a fixed order. It constructs the
 * binding only when all twenty-three are present and otherwise throws, naming the first id it
 * could not find. The fields are final and set once, and no other state is kept.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class LayoutItemCreateSettingsBinding implements ViewBinding {
  /**
   * This field holds the view that bind received, cast to LinearLayout once every child has been
   * found; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final RelativeLayout checkOtherChargeUi;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final RelativeLayout rlAdditionalCess;

  @NonNull
  public final RelativeLayout rlBarcode;

  @NonNull
  public final RelativeLayout rlBottomView;

  @NonNull
  public final RelativeLayout rlCatSubCat;

  @NonNull
  public final RelativeLayout rlItemSku;

  @NonNull
  public final RelativeLayout rlMrp;

  /**
   * This is one of six SwitchCompat fields. Their lookups run after llTop and all the
   * RelativeLayout ids, so a layout missing both a RelativeLayout and a switch reports the
   * RelativeLayout.
   */
  @NonNull
  public final SwitchCompat switchAdditionalCess;

  @NonNull
  public final SwitchCompat switchBarcode;

  @NonNull
  public final SwitchCompat switchCategorySubcategory;

  @NonNull
  public final SwitchCompat switchItemDesc;

  @NonNull
  public final SwitchCompat switchItemSku;

  @NonNull
  public final SwitchCompat switchMrp;

  @NonNull
  public final AppCompatTextView tvLabelMrp;

  @NonNull
  public final AppCompatTextView tvMoreSettings;

  /**
   * This field and the five view fields below it are typed as plain View, so bind accepts any
   * widget class under these ids without a ClassCastException, unlike the typed fields above.
   */
  @NonNull
  public final View viewAdditionalCess;

  @NonNull
  public final View viewBarcode;

  @NonNull
  public final View viewCatSubcat;

  @NonNull
  public final View viewItemDesc;

  @NonNull
  public final View viewItemSku;

  @NonNull
  public final View viewMrp;

  /**
   * The constructor is private and reached only from bind, which has already confirmed the root
   * and all twenty-three children, so every field is non-null.
   */
  private LayoutItemCreateSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView btnClose, @NonNull RelativeLayout checkOtherChargeUi,
      @NonNull LinearLayout llTop, @NonNull RelativeLayout rlAdditionalCess,
      @NonNull RelativeLayout rlBarcode, @NonNull RelativeLayout rlBottomView,
      @NonNull RelativeLayout rlCatSubCat, @NonNull RelativeLayout rlItemSku,
      @NonNull RelativeLayout rlMrp, @NonNull SwitchCompat switchAdditionalCess,
      @NonNull SwitchCompat switchBarcode, @NonNull SwitchCompat switchCategorySubcategory,
      @NonNull SwitchCompat switchItemDesc, @NonNull SwitchCompat switchItemSku,
      @NonNull SwitchCompat switchMrp, @NonNull AppCompatTextView tvLabelMrp,
      @NonNull AppCompatTextView tvMoreSettings, @NonNull View viewAdditionalCess,
      @NonNull View viewBarcode, @NonNull View viewCatSubcat, @NonNull View viewItemDesc,
      @NonNull View viewItemSku, @NonNull View viewMrp) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.checkOtherChargeUi = checkOtherChargeUi;
    this.llTop = llTop;
    this.rlAdditionalCess = rlAdditionalCess;
    this.rlBarcode = rlBarcode;
    this.rlBottomView = rlBottomView;
    this.rlCatSubCat = rlCatSubCat;
    this.rlItemSku = rlItemSku;
    this.rlMrp = rlMrp;
    this.switchAdditionalCess = switchAdditionalCess;
    this.switchBarcode = switchBarcode;
    this.switchCategorySubcategory = switchCategorySubcategory;
    this.switchItemDesc = switchItemDesc;
    this.switchItemSku = switchItemSku;
    this.switchMrp = switchMrp;
    this.tvLabelMrp = tvLabelMrp;
    this.tvMoreSettings = tvMoreSettings;
    this.viewAdditionalCess = viewAdditionalCess;
    this.viewBarcode = viewBarcode;
    this.viewCatSubcat = viewCatSubcat;
    this.viewItemDesc = viewItemDesc;
    this.viewItemSku = viewItemSku;
    this.viewMrp = viewMrp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is inflated without layout params from a container and is returned
   * unattached.
   */
  @NonNull
  public static LayoutItemCreateSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemCreateSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while attach set to false keeps
    // the inflated LinearLayout as the returned root; attaching with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.layout_item_create_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemCreateSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block is left by a break from any failed lookup; it cannot end by falling
    // through, because its last statement returns.
    missingId: {
      // The order of lookups matters only for the message: they run top to bottom and stop at the
      // first miss, so if both rlBarcode and viewMrp were absent, the exception names rlBarcode
      // and viewMrp is never searched.
      id = R.id.btn_close;
      // The lookup searches the views below rootView; a view found with this id that is not an
      // AppCompatImageView throws ClassCastException at this assignment instead of taking the
      // break.
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.check_other_charge_ui;
      RelativeLayout checkOtherChargeUi = ViewBindings.findChildViewById(rootView, id);
      if (checkOtherChargeUi == null) {
        break missingId;
      }

      id = R.id.llTop;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.rl_additional_cess;
      RelativeLayout rlAdditionalCess = ViewBindings.findChildViewById(rootView, id);
      if (rlAdditionalCess == null) {
        break missingId;
      }

      id = R.id.rlBarcode;
      RelativeLayout rlBarcode = ViewBindings.findChildViewById(rootView, id);
      if (rlBarcode == null) {
        break missingId;
      }

      id = R.id.rlBottomView;
      RelativeLayout rlBottomView = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomView == null) {
        break missingId;
      }

      id = R.id.rlCatSubCat;
      RelativeLayout rlCatSubCat = ViewBindings.findChildViewById(rootView, id);
      if (rlCatSubCat == null) {
        break missingId;
      }

      id = R.id.rlItemSku;
      RelativeLayout rlItemSku = ViewBindings.findChildViewById(rootView, id);
      if (rlItemSku == null) {
        break missingId;
      }

      id = R.id.rlMrp;
      RelativeLayout rlMrp = ViewBindings.findChildViewById(rootView, id);
      if (rlMrp == null) {
        break missingId;
      }

      id = R.id.switch_additional_cess;
      SwitchCompat switchAdditionalCess = ViewBindings.findChildViewById(rootView, id);
      if (switchAdditionalCess == null) {
        break missingId;
      }

      id = R.id.switch_barcode;
      SwitchCompat switchBarcode = ViewBindings.findChildViewById(rootView, id);
      if (switchBarcode == null) {
        break missingId;
      }

      id = R.id.switch_category_subcategory;
      SwitchCompat switchCategorySubcategory = ViewBindings.findChildViewById(rootView, id);
      if (switchCategorySubcategory == null) {
        break missingId;
      }

      id = R.id.switch_item_desc;
      SwitchCompat switchItemDesc = ViewBindings.findChildViewById(rootView, id);
      if (switchItemDesc == null) {
        break missingId;
      }

      id = R.id.switch_item_sku;
      SwitchCompat switchItemSku = ViewBindings.findChildViewById(rootView, id);
      if (switchItemSku == null) {
        break missingId;
      }

      id = R.id.switch_mrp;
      SwitchCompat switchMrp = ViewBindings.findChildViewById(rootView, id);
      if (switchMrp == null) {
        break missingId;
      }

      id = R.id.tvLabelMrp;
      AppCompatTextView tvLabelMrp = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelMrp == null) {
        break missingId;
      }

      id = R.id.tvMoreSettings;
      AppCompatTextView tvMoreSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreSettings == null) {
        break missingId;
      }

      id = R.id.viewAdditionalCess;
      // Because the target type is View, this check only asks whether the id exists beneath the
      // root.
      View viewAdditionalCess = ViewBindings.findChildViewById(rootView, id);
      if (viewAdditionalCess == null) {
        break missingId;
      }

      id = R.id.viewBarcode;
      View viewBarcode = ViewBindings.findChildViewById(rootView, id);
      if (viewBarcode == null) {
        break missingId;
      }

      id = R.id.viewCatSubcat;
      View viewCatSubcat = ViewBindings.findChildViewById(rootView, id);
      if (viewCatSubcat == null) {
        break missingId;
      }

      id = R.id.viewItemDesc;
      View viewItemDesc = ViewBindings.findChildViewById(rootView, id);
      if (viewItemDesc == null) {
        break missingId;
      }

      id = R.id.viewItemSku;
      View viewItemSku = ViewBindings.findChildViewById(rootView, id);
      if (viewItemSku == null) {
        break missingId;
      }

      id = R.id.viewMrp;
      View viewMrp = ViewBindings.findChildViewById(rootView, id);
      if (viewMrp == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, after all lookups. A root of another type therefore
      // reports a missing child first when one is absent, and otherwise throws ClassCastException.
      return new LayoutItemCreateSettingsBinding((LinearLayout) rootView, btnClose, checkOtherChargeUi, llTop, rlAdditionalCess, rlBarcode, rlBottomView, rlCatSubCat, rlItemSku, rlMrp, switchAdditionalCess, switchBarcode, switchCategorySubcategory, switchItemDesc, switchItemSku, switchMrp, tvLabelMrp, tvMoreSettings, viewAdditionalCess, viewBarcode, viewCatSubcat, viewItemDesc, viewItemSku, viewMrp);
    }
    // Reached only by a break. The message carries the resource name of the id that was missing,
    // e.g. "com.zalvimex:id/viewMrp".
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException matches the @NonNull contract: bind never returns null and instead
    // fails on the first absent child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
