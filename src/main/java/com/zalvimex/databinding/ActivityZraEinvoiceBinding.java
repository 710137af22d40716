/*
 * Binds the views of the activity_zra_einvoice layout to typed fields, so callers reach each
 * widget through a field instead of a lookup by id. Either inflate overload builds the view tree
 * from the layout and hands its root to bind. bind finds all eighteen child views by id in a fixed
 * order and passes them, with the root, to the private constructor. Because only bind calls that
 * constructor, an instance exists only when every view was found; otherwise bind throws and
 * nothing is returned. getRoot gives back the same root that bind received.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

/**
 * Holds one final reference per view, and none is reassigned after construction, so a binding
 * stays tied to the single view tree it was built from.
 */
public final class ActivityZraEinvoiceBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root to that class; a root of any other class
   * makes that cast throw ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView btnAutoGenerate;

  @NonNull
  public final AppCompatButton btnOpenReceipt;

  @NonNull
  public final CardView cardEinvoiceCreatedSuccessView;

  @NonNull
  public final CheckBox cbPriceDiff;

  @NonNull
  public final LinearLayout linearRefundReason;

  @NonNull
  public final Spinner spPaymentMethod;

  @NonNull
  public final Spinner spRefundReason;

  @NonNull
  public final TextView tvCISInvNum;

  @NonNull
  public final TextView tvCustTpin;

  @NonNull
  public final TextView tvDetails;

  @NonNull
  public final TextView tvLabelTPin;

  @NonNull
  public final TextView tvTaxRtRvat;

  @NonNull
  public final TextView tvTotAmt;

  @NonNull
  public final TextView tvTotItemCnt;

  @NonNull
  public final TextView tvTotTaxAmt;

  @NonNull
  public final TextView tvTotTaxblAmt;

  @NonNull
  public final View viewPriceDiff;

  @NonNull
  public final View viewRefundReason;

  /**
   * Private, so bind is the only way to get an instance, and bind checks every view argument for
   * null before passing it.
   */
  private ActivityZraEinvoiceBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView btnAutoGenerate, @NonNull AppCompatButton btnOpenReceipt,
      @NonNull CardView cardEinvoiceCreatedSuccessView, @NonNull CheckBox cbPriceDiff,
      @NonNull LinearLayout linearRefundReason, @NonNull Spinner spPaymentMethod,
      @NonNull Spinner spRefundReason, @NonNull TextView tvCISInvNum, @NonNull TextView tvCustTpin,
      @NonNull TextView tvDetails, @NonNull TextView tvLabelTPin, @NonNull TextView tvTaxRtRvat,
      @NonNull TextView tvTotAmt, @NonNull TextView tvTotItemCnt, @NonNull TextView tvTotTaxAmt,
      @NonNull TextView tvTotTaxblAmt, @NonNull View viewPriceDiff,
      @NonNull View viewRefundReason) {
    this.rootView = rootView;
    this.btnAutoGenerate = btnAutoGenerate;
    this.btnOpenReceipt = btnOpenReceipt;
    this.cardEinvoiceCreatedSuccessView = cardEinvoiceCreatedSuccessView;
    this.cbPriceDiff = cbPriceDiff;
    this.linearRefundReason = linearRefundReason;
    this.spPaymentMethod = spPaymentMethod;
    this.spRefundReason = spRefundReason;
    this.tvCISInvNum = tvCISInvNum;
    this.tvCustTpin = tvCustTpin;
    this.tvDetails = tvDetails;
    this.tvLabelTPin = tvLabelTPin;
    this.tvTaxRtRvat = tvTaxRtRvat;
    this.tvTotAmt = tvTotAmt;
    this.tvTotItemCnt = tvTotItemCnt;
    this.tvTotTaxAmt = tvTotTaxAmt;
    this.tvTotTaxblAmt = tvTotTaxblAmt;
    this.viewPriceDiff = viewPriceDiff;
    this.viewRefundReason = viewRefundReason;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater builds no layout params from the root element's layout_
   * attributes, and the result is left unattached for the caller to place.
   */
  @NonNull
  public static ActivityZraEinvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so it can build layout params of the parent's type;
   * attaching is always left to the explicit addView below. When attachToParent is true the parent
   * must not be null, since addView is called on it.
   */
  @NonNull
  public static ActivityZraEinvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_zra_einvoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Sets id before each lookup under rootView, so on a break id still names the view that failed.
   * For example, if cbPriceDiff is absent, the first three lookups succeed and id becomes
   * R.id.cbPriceDiff. The break then skips the remaining fourteen lookups and the return, and the
   * exception names that id.
   */
  @NonNull
  public static ActivityZraEinvoiceBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id below.
    int id;
    missingId: {
      id = R.id.btnAutoGenerate;
      AppCompatTextView btnAutoGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnAutoGenerate == null) {
        break missingId;
      }

      id = R.id.btnOpenReceipt;
      AppCompatButton btnOpenReceipt = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenReceipt == null) {
        break missingId;
      }

      id = R.id.cardEinvoiceCreatedSuccessView;
      CardView cardEinvoiceCreatedSuccessView = ViewBindings.findChildViewById(rootView, id);
      if (cardEinvoiceCreatedSuccessView == null) {
        break missingId;
      }

      id = R.id.cbPriceDiff;
      CheckBox cbPriceDiff = ViewBindings.findChildViewById(rootView, id);
      if (cbPriceDiff == null) {
        break missingId;
      }

      id = R.id.linearRefundReason;
      LinearLayout linearRefundReason = ViewBindings.findChildViewById(rootView, id);
      if (linearRefundReason == null) {
        break missingId;
      }

      id = R.id.spPaymentMethod;
      Spinner spPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (spPaymentMethod == null) {
        break missingId;
      }

      id = R.id.spRefundReason;
      Spinner spRefundReason = ViewBindings.findChildViewById(rootView, id);
      if (spRefundReason == null) {
        break missingId;
      }

      id = R.id.tvCISInvNum;
      TextView tvCISInvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCISInvNum == null) {
        break missingId;
      }

      id = R.id.tvCustTpin;
      TextView tvCustTpin = ViewBindings.findChildViewById(rootView, id);
      if (tvCustTpin == null) {
        break missingId;
      }

      id = R.id.tvDetails;
      TextView tvDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvDetails == null) {
        break missingId;
      }

      id = R.id.tvLabelTPin;
      TextView tvLabelTPin = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelTPin == null) {
        break missingId;
      }

      id = R.id.tvTaxRtRvat;
      TextView tvTaxRtRvat = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxRtRvat == null) {
        break missingId;
      }

      id = R.id.tvTotAmt;
      TextView tvTotAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvTotAmt == null) {
        break missingId;
      }

      id = R.id.tvTotItemCnt;
      TextView tvTotItemCnt = ViewBindings.findChildViewById(rootView, id);
      if (tvTotItemCnt == null) {
        break missingId;
      }

      id = R.id.tvTotTaxAmt;
      TextView tvTotTaxAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvTotTaxAmt == null) {
        break missingId;
      }

      id = R.id.tvTotTaxblAmt;
      TextView tvTotTaxblAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvTotTaxblAmt == null) {
        break missingId;
      }

      id = R.id.viewPriceDiff;
      View viewPriceDiff = ViewBindings.findChildViewById(rootView, id);
      if (viewPriceDiff == null) {
        break missingId;
      }

      id = R.id.viewRefundReason;
      View viewRefundReason = ViewBindings.findChildViewById(rootView, id);
      if (viewRefundReason == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned a view; the root itself is cast, not
      // looked up.
      return new ActivityZraEinvoiceBinding((RelativeLayout) rootView, btnAutoGenerate,
          btnOpenReceipt, cardEinvoiceCreatedSuccessView, cbPriceDiff, linearRefundReason,
          spPaymentMethod, spRefundReason, tvCISInvNum, tvCustTpin, tvDetails, tvLabelTPin,
          tvTaxRtRvat, tvTotAmt, tvTotItemCnt, tvTotTaxAmt, tvTotTaxblAmt, viewPriceDiff,
          viewRefundReason);
    }
    // Turns the numeric id into a readable name such as "com.zalvimex:id/cbPriceDiff", so the
    // message names the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends binding here with an exception, so a binding with a null field is never
    // returned to the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
