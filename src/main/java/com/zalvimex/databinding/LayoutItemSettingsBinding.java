/*
 * Holds typed references into the inflated item settings layout, whose root is a ConstraintLayout:
 * a close button, the barcode scanner type rows with their images and labels, four switches and a
 * label. Every instance is built by bind. Both inflate methods inflate the layout and then hand
 * its root to bind, which looks up all thirteen children by id before calling the private
 * constructor. The references are final, so a binding stays tied to the one view tree it was built
 * from, and a fresh inflation needs a fresh binding.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class LayoutItemSettingsBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to ConstraintLayout. getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final ImageView imgPhoneCamera;

  @NonNull
  public final ImageView imgUSBScanner;

  @NonNull
  public final LinearLayout llBarcodeScannerType;

  @NonNull
  public final LinearLayout llPhoneCamera;

  @NonNull
  public final LinearLayout llUSBScanner;

  @NonNull
  public final SwitchCompat switchBarcode;

  @NonNull
  public final SwitchCompat switchCategorySubcategory;

  @NonNull
  public final SwitchCompat switchMrp;

  @NonNull
  public final SwitchCompat switchSku;

  @NonNull
  public final AppCompatTextView tvLabelMrp;

  @NonNull
  public final AppCompatTextView tvPhoneCamera;

  @NonNull
  public final AppCompatTextView tvUSBScanner;

  /**
   * Private, so instances come only from bind, and only after every child lookup has returned a
   * non-null view.
   */
  private LayoutItemSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnClose, @NonNull ImageView imgPhoneCamera,
      @NonNull ImageView imgUSBScanner, @NonNull LinearLayout llBarcodeScannerType,
      @NonNull LinearLayout llPhoneCamera, @NonNull LinearLayout llUSBScanner,
      @NonNull SwitchCompat switchBarcode, @NonNull SwitchCompat switchCategorySubcategory,
      @NonNull SwitchCompat switchMrp, @NonNull SwitchCompat switchSku,
      @NonNull AppCompatTextView tvLabelMrp, @NonNull AppCompatTextView tvPhoneCamera,
      @NonNull AppCompatTextView tvUSBScanner) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.imgPhoneCamera = imgPhoneCamera;
    this.imgUSBScanner = imgUSBScanner;
    this.llBarcodeScannerType = llBarcodeScannerType;
    this.llPhoneCamera = llPhoneCamera;
    this.llUSBScanner = llUSBScanner;
    this.switchBarcode = switchBarcode;
    this.switchCategorySubcategory = switchCategorySubcategory;
    this.switchMrp = switchMrp;
    this.switchSku = switchSku;
    this.tvLabelMrp = tvLabelMrp;
    this.tvPhoneCamera = tvPhoneCamera;
    this.tvUSBScanner = tvUSBScanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the layout root gets no layout params generated for a container and
   * the returned view is not attached to anything.
   */
  @NonNull
  public static LayoutItemSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater even when attachToParent is false, so the root's layout
   * attributes become params for that parent's type. attachToParent true needs a non-null parent,
   * because addView is then called on it directly.
   */
  @NonNull
  public static LayoutItemSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root rather
    // than parent. That way bind always searches the right tree, and any attaching is done
    // separately on the next lines.
    View root = inflater.inflate(R.layout.layout_item_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the descendants of rootView for each required id in a fixed order and builds the
   * binding only if all are present. If a view is found under an id but is of another class, the
   * assignment to the typed local fails with ClassCastException instead.
   */
  @NonNull
  public static LayoutItemSettingsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // id is updated before each lookup so that, after a break, it names exactly the view that
      // was not found. Only the first absent view in this order is reported. For example, if both
      // btn_close and switch_sku are missing, the message names btn_close.
      id = R.id.btn_close;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.imgPhoneCamera;
      ImageView imgPhoneCamera = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoneCamera == null) {
        break missingId;
      }

      id = R.id.imgUSBScanner;
      ImageView imgUSBScanner = ViewBindings.findChildViewById(rootView, id);
      if (imgUSBScanner == null) {
        break missingId;
      }

      id = R.id.llBarcodeScannerType;
      LinearLayout llBarcodeScannerType = ViewBindings.findChildViewById(rootView, id);
      if (llBarcodeScannerType == null) {
        break missingId;
      }

      id = R.id.llPhoneCamera;
      LinearLayout llPhoneCamera = ViewBindings.findChildViewById(rootView, id);
      if (llPhoneCamera == null) {
        break missingId;
      }

      id = R.id.llUSBScanner;
      LinearLayout llUSBScanner = ViewBindings.findChildViewById(rootView, id);
      if (llUSBScanner == null) {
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

      id = R.id.switch_mrp;
      SwitchCompat switchMrp = ViewBindings.findChildViewById(rootView, id);
      if (switchMrp == null) {
        break missingId;
      }

      id = R.id.switch_sku;
      SwitchCompat switchSku = ViewBindings.findChildViewById(rootView, id);
      if (switchSku == null) {
        break missingId;
      }

      id = R.id.tvLabelMrp;
      AppCompatTextView tvLabelMrp = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelMrp == null) {
        break missingId;
      }

      id = R.id.tvPhoneCamera;
      AppCompatTextView tvPhoneCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneCamera == null) {
        break missingId;
      }

      id = R.id.tvUSBScanner;
      AppCompatTextView tvUSBScanner = ViewBindings.findChildViewById(rootView, id);
      if (tvUSBScanner == null) {
        break missingId;
      }

      // The root is cast only after every child has been found. A root that is not a
      // ConstraintLayout therefore gives a ClassCastException, not the missing-id message.
      return new LayoutItemSettingsBinding((ConstraintLayout) rootView, btnClose, imgPhoneCamera,
          imgUSBScanner, llBarcodeScannerType, llPhoneCamera, llUSBScanner, switchBarcode,
          switchCategorySubcategory, switchMrp, switchSku, tvLabelMrp, tvPhoneCamera, tvUSBScanner);
    }
    // This is reached only through a break, since the success path returns inside the block.
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
