/*
 * Holds typed references into the inflated voucher settings layout, whose root is a LinearLayout:
 * the rgDiscountTax radio group with its rbOnTotal and rbPerItem buttons, a dropdown image and
 * tvDiscTax label, the bt_inv_mode row and its view_inv_mode view, a top container and a close
 * button. Both inflate methods inflate the layout and pass its root to bind. bind resolves all
 * nine children by id before the private constructor stores them. A missing child stops
 * construction with a NullPointerException that names the missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class LayoutPosoVoucherSettingsBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout. getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btDiscountTaxDropdown;

  @NonNull
  public final RelativeLayout btInvMode;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final RadioButton rbOnTotal;

  @NonNull
  public final RadioButton rbPerItem;

  @NonNull
  public final RadioGroup rgDiscountTax;

  @NonNull
  public final AppCompatTextView tvDiscTax;

  /**
   * Typed as plain View, so any widget class found under view_inv_mode is accepted without a
   * narrower cast.
   */
  @NonNull
  public final View viewInvMode;

  /**
   * Private, so every instance comes from bind after all nine lookups have succeeded.
   */
  private LayoutPosoVoucherSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btDiscountTaxDropdown, @NonNull RelativeLayout btInvMode,
      @NonNull AppCompatImageView btnClose, @NonNull LinearLayout llTop,
      @NonNull RadioButton rbOnTotal, @NonNull RadioButton rbPerItem,
      @NonNull RadioGroup rgDiscountTax, @NonNull AppCompatTextView tvDiscTax,
      @NonNull View viewInvMode) {
    this.rootView = rootView;
    this.btDiscountTaxDropdown = btDiscountTaxDropdown;
    this.btInvMode = btInvMode;
    this.btnClose = btnClose;
    this.llTop = llTop;
    this.rbOnTotal = rbOnTotal;
    this.rbPerItem = rbPerItem;
    this.rgDiscountTax = rgDiscountTax;
    this.tvDiscTax = tvDiscTax;
    this.viewInvMode = viewInvMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root is neither attached nor given layout params from a
   * container.
   */
  @NonNull
  public static LayoutPosoVoucherSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because addView is called on it. The parent is
   * still passed to the inflater when not attaching, so layout params are produced for its type.
   */
  @NonNull
  public static LayoutPosoVoucherSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false here returns the layout root itself, so bind receives the view it must search
    // whether or not the caller asked for attachment.
    View root = inflater.inflate(R.layout.layout_poso_voucher_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the children in a fixed order and stops at the first one that is absent. A found view
   * of the wrong class fails the typed assignment with ClassCastException.
   */
  @NonNull
  public static LayoutPosoVoucherSettingsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // Setting id before each lookup leaves the failing id in place when a break leaves the
      // block.
      id = R.id.bt_discount_tax_dropdown;
      ImageView btDiscountTaxDropdown = ViewBindings.findChildViewById(rootView, id);
      if (btDiscountTaxDropdown == null) {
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

      id = R.id.tvDiscTax;
      AppCompatTextView tvDiscTax = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscTax == null) {
        break missingId;
      }

      id = R.id.view_inv_mode;
      View viewInvMode = ViewBindings.findChildViewById(rootView, id);
      if (viewInvMode == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all children are found, so a wrong root type gives
      // ClassCastException rather than the missing-id message.
      return new LayoutPosoVoucherSettingsBinding((LinearLayout) rootView, btDiscountTaxDropdown,
          btInvMode, btnClose, llTop, rbOnTotal, rbPerItem, rgDiscountTax, tvDiscTax, viewInvMode);
    }
    // Reached only through a break. The message carries the full resource name of the first
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
