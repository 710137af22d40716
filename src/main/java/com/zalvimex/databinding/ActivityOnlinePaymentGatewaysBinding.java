/*
 * Gives typed access to the views of the activity_online_payment_gateways layout, whose root must
 * be a LinearLayout. Callers get an instance from inflate, which inflates the layout and hands its
 * root to bind, or by calling bind directly on a view that is already inflated. bind looks up each
 * child by id in a fixed order and throws a NullPointerException naming the first absent id, so a
 * half-filled binding is never returned. All fields are final and set once in the private
 * constructor, and getRoot returns the view that bind received.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

/**
 * Binding for the payment-gateway screen. It holds the root LinearLayout and, for each of eight
 * gateways, a button, a checkbox, an image and a row container; the DPO gateway has a button, a
 * checkbox and a row container without an image. Instances are built only through
 * bind, so every field is non-null once an instance exists.
 */
public final class ActivityOnlinePaymentGatewaysBinding implements ViewBinding {
  /**
   * The exact view passed to bind, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBasys;

  @NonNull
  public final Button btnCashfree;

  @NonNull
  public final Button btnDpoPay;

  @NonNull
  public final Button btnInstamojo;

  @NonNull
  public final Button btnPayU;

  @NonNull
  public final Button btnPaytm;

  @NonNull
  public final Button btnRazorPay;

  @NonNull
  public final Button btnStripe;

  @NonNull
  public final Button btnUpi;

  @NonNull
  public final CheckBox cbBasys;

  @NonNull
  public final CheckBox cbCashfree;

  @NonNull
  public final CheckBox cbDpoPay;

  @NonNull
  public final CheckBox cbInstamojo;

  @NonNull
  public final CheckBox cbPayU;

  @NonNull
  public final CheckBox cbPaytm;

  @NonNull
  public final CheckBox cbRazorpay;

  @NonNull
  public final CheckBox cbStripe;

  @NonNull
  public final CheckBox cbUpi;

  /**
   * The image fields are looked up by ids that mostly use underscores, such as img_basys for
   * imgBasys and img_razor for imgRazor, while imgPaytm uses imgPaytm; renaming an id in the
   * layout means changing the matching constant in bind.
   */
  @NonNull
  public final ImageView imgBasys;

  @NonNull
  public final ImageView imgCashfree;

  @NonNull
  public final ImageView imgInstamojo;

  @NonNull
  public final ImageView imgPayU;

  @NonNull
  public final ImageView imgPaytm;

  @NonNull
  public final ImageView imgRazor;

  @NonNull
  public final ImageView imgStripe;

  @NonNull
  public final ImageView imgUpi;

  /**
   * Each row container has its own id, separate from its button and checkbox; the mixed case of
   * rlUPi and rlCashFree follows the ids R.id.rlUPi and R.id.rlCashFree.
   */
  @NonNull
  public final RelativeLayout rlBasys;

  @NonNull
  public final RelativeLayout rlCashFree;

  @NonNull
  public final RelativeLayout rlDpoPay;

  @NonNull
  public final RelativeLayout rlInstamojo;

  @NonNull
  public final RelativeLayout rlPayU;

  @NonNull
  public final RelativeLayout rlPaytm;

  @NonNull
  public final RelativeLayout rlRazorPay;

  @NonNull
  public final RelativeLayout rlStripe;

  @NonNull
  public final RelativeLayout rlUPi;

  /**
   * Private, so bind is the only caller; the argument order mirrors the field order, and because
   * many arguments share a type, swapping two of them would still compile but put the wrong view
   * in a field.
   */
  private ActivityOnlinePaymentGatewaysBinding(@NonNull LinearLayout rootView, @NonNull Button btnBasys,
      @NonNull Button btnCashfree, @NonNull Button btnDpoPay, @NonNull Button btnInstamojo, @NonNull Button btnPayU,
      @NonNull Button btnPaytm, @NonNull Button btnRazorPay, @NonNull Button btnStripe,
      @NonNull Button btnUpi, @NonNull CheckBox cbBasys, @NonNull CheckBox cbCashfree, @NonNull CheckBox cbDpoPay,
      @NonNull CheckBox cbInstamojo, @NonNull CheckBox cbPayU, @NonNull CheckBox cbPaytm,
      @NonNull CheckBox cbRazorpay, @NonNull CheckBox cbStripe, @NonNull CheckBox cbUpi,
      @NonNull ImageView imgBasys, @NonNull ImageView imgCashfree, @NonNull ImageView imgInstamojo,
      @NonNull ImageView imgPayU, @NonNull ImageView imgPaytm, @NonNull ImageView imgRazor,
      @NonNull ImageView imgStripe, @NonNull ImageView imgUpi, @NonNull RelativeLayout rlBasys,
      @NonNull RelativeLayout rlCashFree, @NonNull RelativeLayout rlDpoPay,
      @NonNull RelativeLayout rlInstamojo,
      @NonNull RelativeLayout rlPayU, @NonNull RelativeLayout rlPaytm,
      @NonNull RelativeLayout rlRazorPay, @NonNull RelativeLayout rlStripe,
      @NonNull RelativeLayout rlUPi) {
    this.rootView = rootView;
    this.btnBasys = btnBasys;
    this.btnCashfree = btnCashfree;
    this.btnDpoPay = btnDpoPay;
    this.btnInstamojo = btnInstamojo;
    this.btnPayU = btnPayU;
    this.btnPaytm = btnPaytm;
    this.btnRazorPay = btnRazorPay;
    this.btnStripe = btnStripe;
    this.btnUpi = btnUpi;
    this.cbBasys = cbBasys;
    this.cbCashfree = cbCashfree;
    this.cbDpoPay = cbDpoPay;
    this.cbInstamojo = cbInstamojo;
    this.cbPayU = cbPayU;
    this.cbPaytm = cbPaytm;
    this.cbRazorpay = cbRazorpay;
    this.cbStripe = cbStripe;
    this.cbUpi = cbUpi;
    this.imgBasys = imgBasys;
    this.imgCashfree = imgCashfree;
    this.imgInstamojo = imgInstamojo;
    this.imgPayU = imgPayU;
    this.imgPaytm = imgPaytm;
    this.imgRazor = imgRazor;
    this.imgStripe = imgStripe;
    this.imgUpi = imgUpi;
    this.rlBasys = rlBasys;
    this.rlCashFree = rlCashFree;
    this.rlDpoPay = rlDpoPay;
    this.rlInstamojo = rlInstamojo;
    this.rlPayU = rlPayU;
    this.rlPaytm = rlPaytm;
    this.rlRazorPay = rlRazorPay;
    this.rlStripe = rlStripe;
    this.rlUPi = rlUPi;
  }

  /**
   * When the binding came from inflate, this is the inflated layout root, never the parent it was
   * attached to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes from the XML are not turned into layout
   * parameters, and the view is left detached.
   */
  @NonNull
  public static ActivityOnlinePaymentGatewaysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls addView on it.
   */
  @NonNull
  public static ActivityOnlinePaymentGatewaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot fixed at false, inflate returns the layout's own root rather than parent,
    // and bind needs that root; parent is still passed so the root gets layout parameters suited
    // to that container.
    View root = inflater.inflate(R.layout.activity_online_payment_gateways, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast inside bind throws ClassCastException if the root is not a LinearLayout; when
    // attachToParent is true the root is already in parent before any lookup can fail.
    return bind(root);
  }

  @NonNull
  public static ActivityOnlinePaymentGatewaysBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Any failed lookup breaks out of this labeled block past the constructor call, leaving id set
    // to the id just tried; the locals found so far go out of scope and are discarded.
    missingId: {
      // Lookups run in this order: buttons, then checkboxes, then images, then rows, with each
      // group in the same gateway order, and that order decides which id is reported. For example,
      // if btnCashfree and cbUpi are both missing, the break happens at btnCashfree and only that
      // name reaches the message.
      id = R.id.btnBasys;
      Button btnBasys = ViewBindings.findChildViewById(rootView, id);
      if (btnBasys == null) {
        break missingId;
      }

      id = R.id.btnCashfree;
      Button btnCashfree = ViewBindings.findChildViewById(rootView, id);
      if (btnCashfree == null) {
        break missingId;
      }

      id = R.id.btnDpoPay;
      Button btnDpoPay = ViewBindings.findChildViewById(rootView, id);
      if (btnDpoPay == null) {
        break missingId;
      }

      id = R.id.btnInstamojo;
      Button btnInstamojo = ViewBindings.findChildViewById(rootView, id);
      if (btnInstamojo == null) {
        break missingId;
      }

      id = R.id.btnPayU;
      Button btnPayU = ViewBindings.findChildViewById(rootView, id);
      if (btnPayU == null) {
        break missingId;
      }

      id = R.id.btnPaytm;
      Button btnPaytm = ViewBindings.findChildViewById(rootView, id);
      if (btnPaytm == null) {
        break missingId;
      }

      id = R.id.btnRazorPay;
      Button btnRazorPay = ViewBindings.findChildViewById(rootView, id);
      if (btnRazorPay == null) {
        break missingId;
      }

      id = R.id.btnStripe;
      Button btnStripe = ViewBindings.findChildViewById(rootView, id);
      if (btnStripe == null) {
        break missingId;
      }

      id = R.id.btnUpi;
      Button btnUpi = ViewBindings.findChildViewById(rootView, id);
      if (btnUpi == null) {
        break missingId;
      }

      id = R.id.cbBasys;
      CheckBox cbBasys = ViewBindings.findChildViewById(rootView, id);
      if (cbBasys == null) {
        break missingId;
      }

      id = R.id.cbCashfree;
      CheckBox cbCashfree = ViewBindings.findChildViewById(rootView, id);
      if (cbCashfree == null) {
        break missingId;
      }

      id = R.id.cbDpoPay;
      CheckBox cbDpoPay = ViewBindings.findChildViewById(rootView, id);
      if (cbDpoPay == null) {
        break missingId;
      }

      id = R.id.cbInstamojo;
      CheckBox cbInstamojo = ViewBindings.findChildViewById(rootView, id);
      if (cbInstamojo == null) {
        break missingId;
      }

      id = R.id.cbPayU;
      CheckBox cbPayU = ViewBindings.findChildViewById(rootView, id);
      if (cbPayU == null) {
        break missingId;
      }

      id = R.id.cbPaytm;
      CheckBox cbPaytm = ViewBindings.findChildViewById(rootView, id);
      if (cbPaytm == null) {
        break missingId;
      }

      id = R.id.cbRazorpay;
      CheckBox cbRazorpay = ViewBindings.findChildViewById(rootView, id);
      if (cbRazorpay == null) {
        break missingId;
      }

      id = R.id.cbStripe;
      CheckBox cbStripe = ViewBindings.findChildViewById(rootView, id);
      if (cbStripe == null) {
        break missingId;
      }

      id = R.id.cbUpi;
      CheckBox cbUpi = ViewBindings.findChildViewById(rootView, id);
      if (cbUpi == null) {
        break missingId;
      }

      // Only eight image lookups follow because there is no DPO image field; adding one needs a
      // field, a constructor parameter, a lookup here and an argument in the final constructor
      // call.
      id = R.id.img_basys;
      ImageView imgBasys = ViewBindings.findChildViewById(rootView, id);
      if (imgBasys == null) {
        break missingId;
      }

      id = R.id.img_cashfree;
      ImageView imgCashfree = ViewBindings.findChildViewById(rootView, id);
      if (imgCashfree == null) {
        break missingId;
      }

      id = R.id.img_instamojo;
      ImageView imgInstamojo = ViewBindings.findChildViewById(rootView, id);
      if (imgInstamojo == null) {
        break missingId;
      }

      id = R.id.img_PayU;
      ImageView imgPayU = ViewBindings.findChildViewById(rootView, id);
      if (imgPayU == null) {
        break missingId;
      }

      id = R.id.imgPaytm;
      ImageView imgPaytm = ViewBindings.findChildViewById(rootView, id);
      if (imgPaytm == null) {
        break missingId;
      }

      id = R.id.img_razor;
      ImageView imgRazor = ViewBindings.findChildViewById(rootView, id);
      if (imgRazor == null) {
        break missingId;
      }

      id = R.id.img_stripe;
      ImageView imgStripe = ViewBindings.findChildViewById(rootView, id);
      if (imgStripe == null) {
        break missingId;
      }

      id = R.id.img_upi;
      ImageView imgUpi = ViewBindings.findChildViewById(rootView, id);
      if (imgUpi == null) {
        break missingId;
      }

      // Rows come last, so a layout missing only a row still runs all 26 button, checkbox and
      // image lookups before it fails.
      id = R.id.rlBasys;
      RelativeLayout rlBasys = ViewBindings.findChildViewById(rootView, id);
      if (rlBasys == null) {
        break missingId;
      }

      id = R.id.rlCashFree;
      RelativeLayout rlCashFree = ViewBindings.findChildViewById(rootView, id);
      if (rlCashFree == null) {
        break missingId;
      }

      id = R.id.rlDpoPay;
      RelativeLayout rlDpoPay = ViewBindings.findChildViewById(rootView, id);
      if (rlDpoPay == null) {
        break missingId;
      }

      id = R.id.rlInstamojo;
      RelativeLayout rlInstamojo = ViewBindings.findChildViewById(rootView, id);
      if (rlInstamojo == null) {
        break missingId;
      }

      id = R.id.rlPayU;
      RelativeLayout rlPayU = ViewBindings.findChildViewById(rootView, id);
      if (rlPayU == null) {
        break missingId;
      }

      id = R.id.rlPaytm;
      RelativeLayout rlPaytm = ViewBindings.findChildViewById(rootView, id);
      if (rlPaytm == null) {
        break missingId;
      }

      id = R.id.rlRazorPay;
      RelativeLayout rlRazorPay = ViewBindings.findChildViewById(rootView, id);
      if (rlRazorPay == null) {
        break missingId;
      }

      id = R.id.rlStripe;
      RelativeLayout rlStripe = ViewBindings.findChildViewById(rootView, id);
      if (rlStripe == null) {
        break missingId;
      }

      id = R.id.rlUPi;
      RelativeLayout rlUPi = ViewBindings.findChildViewById(rootView, id);
      if (rlUPi == null) {
        break missingId;
      }

      // Reached only when all 35 lookups succeeded: nine buttons, nine checkboxes, eight images
      // and nine rows.
      return new ActivityOnlinePaymentGatewaysBinding((LinearLayout) rootView, btnBasys,
          btnCashfree, btnDpoPay, btnInstamojo, btnPayU, btnPaytm, btnRazorPay, btnStripe, btnUpi, cbBasys,
          cbCashfree, cbDpoPay, cbInstamojo, cbPayU, cbPaytm, cbRazorpay, cbStripe, cbUpi, imgBasys,
          imgCashfree, imgInstamojo, imgPayU, imgPaytm, imgRazor, imgStripe, imgUpi, rlBasys,
          rlCashFree, rlDpoPay, rlInstamojo, rlPayU, rlPaytm, rlRazorPay, rlStripe, rlUPi);
    }
    // getResourceName turns the integer id into its package-qualified name, in the form
    // package:id/entry, so the message names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name, and no binding is returned to the
    // caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
