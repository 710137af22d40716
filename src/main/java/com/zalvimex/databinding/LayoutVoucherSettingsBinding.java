/*
 * Holds typed references into the inflated voucher settings layout, whose root is a LinearLayout.
 * It covers the discount/tax radio group and its controls, the dispatch, bt_inv_mode and
 * other-charge rows with their companion views, an other-charges switch, a bottom container, a
 * more-settings label and a close button. Both inflate methods inflate the layout and pass the
 * root to bind. bind resolves all seventeen children by id in a fixed order and only then calls
 * the private constructor. A missing child aborts with a NullPointerException naming its id.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class LayoutVoucherSettingsBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout. getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btDiscountTaxDropdown;

  /**
   * Typed as RelativeLayout, so the view under bt_dispatch must be a RelativeLayout or bind fails
   * with ClassCastException. The same holds for btInvMode, checkOtherChargeUi and rlBottomView.
   */
  @NonNull
  public final RelativeLayout btDispatch;

  @NonNull
  public final RelativeLayout btInvMode;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final RelativeLayout checkOtherChargeUi;

  @NonNull
  public final ImageView imgDispatchDetails;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final RadioButton rbOnTotal;

  @NonNull
  public final RadioButton rbPerItem;

  @NonNull
  public final RadioGroup rgDiscountTax;

  @NonNull
  public final RelativeLayout rlBottomView;

  @NonNull
  public final SwitchCompat switchOtherCharges;

  @NonNull
  public final AppCompatTextView tvDiscTax;

  @NonNull
  public final AppCompatTextView tvMoreSettings;

  /**
   * Typed as plain View, so any widget class under viewDispatch is accepted. The same holds for
   * viewInvMode and viewOtherCharge.
   */
  @NonNull
  public final View viewDispatch;

  @NonNull
  public final View viewInvMode;

  @NonNull
  public final View viewOtherCharge;

  /**
   * Private, so instances are built only by bind once every one of the seventeen lookups has
   * returned a non-null view.
   */
  private LayoutVoucherSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btDiscountTaxDropdown, @NonNull RelativeLayout btDispatch,
      @NonNull RelativeLayout btInvMode, @NonNull AppCompatImageView btnClose,
      @NonNull RelativeLayout checkOtherChargeUi, @NonNull ImageView imgDispatchDetails,
      @NonNull LinearLayout llTop, @NonNull RadioButton rbOnTotal,
      @NonNull RadioButton rbPerItem, @NonNull RadioGroup rgDiscountTax,
      @NonNull RelativeLayout rlBottomView, @NonNull SwitchCompat switchOtherCharges,
      @NonNull AppCompatTextView tvDiscTax, @NonNull AppCompatTextView tvMoreSettings,
      @NonNull View viewDispatch, @NonNull View viewInvMode, @NonNull View viewOtherCharge) {
    this.rootView = rootView;
    this.btDiscountTaxDropdown = btDiscountTaxDropdown;
    this.btDispatch = btDispatch;
    this.btInvMode = btInvMode;
    this.btnClose = btnClose;
    this.checkOtherChargeUi = checkOtherChargeUi;
    this.imgDispatchDetails = imgDispatchDetails;
    this.llTop = llTop;
    this.rbOnTotal = rbOnTotal;
    this.rbPerItem = rbPerItem;
    this.rgDiscountTax = rgDiscountTax;
    this.rlBottomView = rlBottomView;
    this.switchOtherCharges = switchOtherCharges;
    this.tvDiscTax = tvDiscTax;
    this.tvMoreSettings = tvMoreSettings;
    this.viewDispatch = viewDispatch;
    this.viewInvMode = viewInvMode;
    this.viewOtherCharge = viewOtherCharge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root is not attached and gets no layout params from a container.
   */
  @NonNull
  public static LayoutVoucherSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater even when not attaching, so the root's layout attributes
   * become params for that parent type. attachToParent true requires a non-null parent, because
   * addView is called on it.
   */
  @NonNull
  public static LayoutVoucherSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than parent, so
    // bind always searches the inflated tree. Attachment, if requested, is done afterwards by
    // hand.
    View root = inflater.inflate(R.layout.layout_voucher_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required child by id, in order, among the descendants of rootView. A found view
   * whose class does not match the declared local fails with ClassCastException at the assignment,
   * not with the missing-id message.
   */
  @NonNull
  public static LayoutVoucherSettingsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // id is written before every lookup, so after a break it holds the one that failed. When
      // several views are absent, the earliest in this sequence is reported. For example, with
      // both bt_dispatch and viewOtherCharge missing, only bt_dispatch is named.
      id = R.id.bt_discount_tax_dropdown;
      ImageView btDiscountTaxDropdown = ViewBindings.findChildViewById(rootView, id);
      if (btDiscountTaxDropdown == null) {
        break missingId;
      }

      id = R.id.bt_dispatch;
      RelativeLayout btDispatch = ViewBindings.findChildViewById(rootView, id);
      if (btDispatch == null) {
        break missingId;
      }

      id = R.id.bt_inv_mode;
      RelativeLayout btInvMode = ViewBindings.findChildViewById(rootView, id);
      if (btInvMode == null) {
        break missingId;
      }

      id = R.id.btn_close;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.check_other_charge_ui;
      RelativeLayout checkOtherChargeUi = ViewBindings.findChildViewById(rootView, id);
      if (checkOtherChargeUi == null) {
        break missingId;
      }

      id = R.id.img_dispatch_details;
      ImageView imgDispatchDetails = ViewBindings.findChildViewById(rootView, id);
      if (imgDispatchDetails == null) {
        break missingId;
      }

      id = R.id.llTop;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.rbOnTotal;
      RadioButton rbOnTotal = ViewBindings.findChildViewById(rootView, id);
      if (rbOnTotal == null) {
        break missingId;
      }

      id = R.id.rbPerItem;
      RadioButton rbPerItem = ViewBindings.findChildViewById(rootView, id);
      if (rbPerItem == null) {
        break missingId;
      }

      id = R.id.rgDiscountTax;
      RadioGroup rgDiscountTax = ViewBindings.findChildViewById(rootView, id);
      if (rgDiscountTax == null) {
        break missingId;
      }

      id = R.id.rlBottomView;
      RelativeLayout rlBottomView = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomView == null) {
        break missingId;
      }

      id = R.id.switch_other_charges;
      SwitchCompat switchOtherCharges = ViewBindings.findChildViewById(rootView, id);
      if (switchOtherCharges == null) {
        break missingId;
      }

      id = R.id.tvDiscTax;
      AppCompatTextView tvDiscTax = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscTax == null) {
        break missingId;
      }

      id = R.id.tvMoreSettings;
      AppCompatTextView tvMoreSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreSettings == null) {
        break missingId;
      }

      id = R.id.viewDispatch;
      View viewDispatch = ViewBindings.findChildViewById(rootView, id);
      if (viewDispatch == null) {
        break missingId;
      }

      id = R.id.view_inv_mode;
      View viewInvMode = ViewBindings.findChildViewById(rootView, id);
      if (viewInvMode == null) {
        break missingId;
      }

      id = R.id.viewOtherCharge;
      View viewOtherCharge = ViewBindings.findChildViewById(rootView, id);
      if (viewOtherCharge == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all seventeen children were found, so a root of
      // another class surfaces as ClassCastException at this point.
      return new LayoutVoucherSettingsBinding((LinearLayout) rootView, btDiscountTaxDropdown,
          btDispatch, btInvMode, btnClose, checkOtherChargeUi, imgDispatchDetails, llTop,
          rbOnTotal, rbPerItem, rgDiscountTax, rlBottomView, switchOtherCharges, tvDiscTax,
          tvMoreSettings, viewDispatch, viewInvMode, viewOtherCharge);
    }
    // Reached only by a break, since success returns inside the block. The numeric id is converted
    // to its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
