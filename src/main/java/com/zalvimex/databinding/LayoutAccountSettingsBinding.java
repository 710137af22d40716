/*
 * Binds the account settings layout, whose root is a LinearLayout, to one close image, one
 * LinearLayout, three SwitchCompat toggles and one text view. inflate builds the tree and passes
 * it to bind. bind looks up each child by id in a fixed order and builds the object only if all
 * six are found; otherwise it throws, naming the first missing id. The fields are final and are
 * set once by the private constructor.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

public final class LayoutAccountSettingsBinding implements ViewBinding {
  /**
   * getRoot returns this field; it holds the view that was passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final SwitchCompat switchCreditLimitPeriod;

  @NonNull
  public final SwitchCompat switchDisplayName;

  @NonNull
  public final SwitchCompat switchShippingAddress;

  @NonNull
  public final AppCompatTextView tvLoyaltySetting;

  /**
   * Only bind calls this constructor, after checking every child lookup, so each stored reference
   * is non-null.
   */
  private LayoutAccountSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView btnClose, @NonNull LinearLayout llTop,
      @NonNull SwitchCompat switchCreditLimitPeriod, @NonNull SwitchCompat switchDisplayName,
      @NonNull SwitchCompat switchShippingAddress, @NonNull AppCompatTextView tvLoyaltySetting) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.llTop = llTop;
    this.switchCreditLimitPeriod = switchCreditLimitPeriod;
    this.switchDisplayName = switchDisplayName;
    this.switchShippingAddress = switchShippingAddress;
    this.tvLoyaltySetting = tvLoyaltySetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAccountSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAccountSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent so it can build layout params but never attaches the view,
    // which keeps root as the inflated LinearLayout rather than the parent; with attachToParent
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_account_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAccountSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // On a break, id still holds the id that was just looked up; if btn_close is found but llTop
      // is absent, the message names llTop and none of the switches is searched.
      id = R.id.btn_close;
      // The lookup searches the descendants of rootView; a match of another class throws
      // ClassCastException at this assignment.
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.llTop;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.switch_credit_limit_period;
      SwitchCompat switchCreditLimitPeriod = ViewBindings.findChildViewById(rootView, id);
      if (switchCreditLimitPeriod == null) {
        break missingId;
      }

      id = R.id.switch_display_name;
      SwitchCompat switchDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (switchDisplayName == null) {
        break missingId;
      }

      id = R.id.switch_shipping_address;
      SwitchCompat switchShippingAddress = ViewBindings.findChildViewById(rootView, id);
      if (switchShippingAddress == null) {
        break missingId;
      }

      id = R.id.tvLoyaltySetting;
      AppCompatTextView tvLoyaltySetting = ViewBindings.findChildViewById(rootView, id);
      if (tvLoyaltySetting == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a root that is not a LinearLayout
      // and is also missing children reports the missing id first, not a ClassCastException.
      return new LayoutAccountSettingsBinding((LinearLayout) rootView, btnClose, llTop,
          switchCreditLimitPeriod, switchDisplayName, switchShippingAddress, tvLoyaltySetting);
    }
    // getResourceName turns the int id into package:type/entry form for the message, e.g.
    // "com.zalvimex:id/llTop".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
