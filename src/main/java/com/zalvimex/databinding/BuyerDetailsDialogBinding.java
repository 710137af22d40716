/*
 * Maps the buyer details dialog layout onto typed fields. inflate creates the tree from
 * R.layout.buyer_details_dialog, and bind resolves fifteen child views by ID before passing them,
 * with the ScrollView root, to the private constructor. Buyer and shipping entries are held as
 * parallel sets of name, address, GSTIN and phone fields plus one autocomplete each, alongside a
 * pricing level row with its spinner. Nothing here copies data between the two sets, reacts to
 * checkSameDetails or fills the spinner; those views are only exposed. An instance exists only if
 * every ID resolved, otherwise bind throws.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.textfield.TextInputLayout;

public final class BuyerDetailsDialogBinding implements ViewBinding {
  /**
   * Root of the tree and the value returned by getRoot. bind casts its argument to ScrollView, so
   * the layout must start with one.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox checkSameDetails;

  @NonNull
  public final AutoCompleteTextView cmbBuyerAutoTextView;

  @NonNull
  public final AutoCompleteTextView cmbShippingAutoTextView;

  @NonNull
  public final EditText etBuyerAddr;

  @NonNull
  public final EditText etBuyerGstin;

  @NonNull
  public final EditText etBuyerName;

  /**
   * Typed as AutoCompleteTextView despite the et prefix, so an adapter of suggestions can be
   * attached. Code treating it as an EditText still works, since AutoCompleteTextView extends that
   * class.
   */
  @NonNull
  public final AutoCompleteTextView etBuyerPhone;

  @NonNull
  public final EditText etShippingAddr;

  @NonNull
  public final EditText etShippingGstin;

  @NonNull
  public final EditText etShippingName;

  @NonNull
  public final AutoCompleteTextView etShippingPhone;

  @NonNull
  public final LinearLayout linearPricingLevel;

  @NonNull
  public final Spinner spinnerPricingLevel;

  /**
   * The two TextInputLayout fields are views separate from etBuyerGstin and etShippingGstin, and
   * both kinds must be present for bind to succeed.
   */
  @NonNull
  public final TextInputLayout tilBuyerGstin;

  @NonNull
  public final TextInputLayout tilShippingGstin;

  /**
   * Only bind calls this, so every field is non-null once an instance exists.
   */
  private BuyerDetailsDialogBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox checkSameDetails, @NonNull AutoCompleteTextView cmbBuyerAutoTextView,
      @NonNull AutoCompleteTextView cmbShippingAutoTextView, @NonNull EditText etBuyerAddr,
      @NonNull EditText etBuyerGstin, @NonNull EditText etBuyerName,
      @NonNull AutoCompleteTextView etBuyerPhone, @NonNull EditText etShippingAddr,
      @NonNull EditText etShippingGstin, @NonNull EditText etShippingName,
      @NonNull AutoCompleteTextView etShippingPhone, @NonNull LinearLayout linearPricingLevel,
      @NonNull Spinner spinnerPricingLevel, @NonNull TextInputLayout tilBuyerGstin,
      @NonNull TextInputLayout tilShippingGstin) {
    this.rootView = rootView;
    this.checkSameDetails = checkSameDetails;
    this.cmbBuyerAutoTextView = cmbBuyerAutoTextView;
    this.cmbShippingAutoTextView = cmbShippingAutoTextView;
    this.etBuyerAddr = etBuyerAddr;
    this.etBuyerGstin = etBuyerGstin;
    this.etBuyerName = etBuyerName;
    this.etBuyerPhone = etBuyerPhone;
    this.etShippingAddr = etShippingAddr;
    this.etShippingGstin = etShippingGstin;
    this.etShippingName = etShippingName;
    this.etShippingPhone = etShippingPhone;
    this.linearPricingLevel = linearPricingLevel;
    this.spinnerPricingLevel = spinnerPricingLevel;
    this.tilBuyerGstin = tilBuyerGstin;
    this.tilShippingGstin = tilShippingGstin;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyerDetailsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater does not apply the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyerDetailsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the ScrollView itself, which bind
    // needs. The parent only supplies layout params, and the optional attach happens on the next
    // lines.
    View root = inflater.inflate(R.layout.buyer_details_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the fifteen IDs in the order of the fields and gives up at the first one not found
   * below rootView. Because id is reassigned before each lookup, the value left after a break is
   * the failing one: a layout without til_shipping_gstin passes fourteen checks and reports
   * R.id.til_shipping_gstin.
   */
  @NonNull
  public static BuyerDetailsDialogBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.checkSameDetails;
      CheckBox checkSameDetails = ViewBindings.findChildViewById(rootView, id);
      if (checkSameDetails == null) {
        break missingId;
      }

      id = R.id.cmbBuyerAutoTextView;
      AutoCompleteTextView cmbBuyerAutoTextView = ViewBindings.findChildViewById(rootView, id);
      if (cmbBuyerAutoTextView == null) {
        break missingId;
      }

      id = R.id.cmbShippingAutoTextView;
      AutoCompleteTextView cmbShippingAutoTextView = ViewBindings.findChildViewById(rootView, id);
      if (cmbShippingAutoTextView == null) {
        break missingId;
      }

      id = R.id.et_buyer_addr;
      EditText etBuyerAddr = ViewBindings.findChildViewById(rootView, id);
      if (etBuyerAddr == null) {
        break missingId;
      }

      id = R.id.et_buyer_gstin;
      EditText etBuyerGstin = ViewBindings.findChildViewById(rootView, id);
      if (etBuyerGstin == null) {
        break missingId;
      }

      id = R.id.et_buyer_name;
      EditText etBuyerName = ViewBindings.findChildViewById(rootView, id);
      if (etBuyerName == null) {
        break missingId;
      }

      id = R.id.et_buyer_phone;
      AutoCompleteTextView etBuyerPhone = ViewBindings.findChildViewById(rootView, id);
      if (etBuyerPhone == null) {
        break missingId;
      }

      id = R.id.et_shipping_addr;
      EditText etShippingAddr = ViewBindings.findChildViewById(rootView, id);
      if (etShippingAddr == null) {
        break missingId;
      }

      id = R.id.et_shipping_gstin;
      EditText etShippingGstin = ViewBindings.findChildViewById(rootView, id);
      if (etShippingGstin == null) {
        break missingId;
      }

      id = R.id.et_shipping_name;
      EditText etShippingName = ViewBindings.findChildViewById(rootView, id);
      if (etShippingName == null) {
        break missingId;
      }

      id = R.id.et_shipping_phone;
      AutoCompleteTextView etShippingPhone = ViewBindings.findChildViewById(rootView, id);
      if (etShippingPhone == null) {
        break missingId;
      }

      id = R.id.linearPricingLevel;
      LinearLayout linearPricingLevel = ViewBindings.findChildViewById(rootView, id);
      if (linearPricingLevel == null) {
        break missingId;
      }

      id = R.id.spinner_pricing_level;
      Spinner spinnerPricingLevel = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPricingLevel == null) {
        break missingId;
      }

      id = R.id.til_buyer_gstin;
      TextInputLayout tilBuyerGstin = ViewBindings.findChildViewById(rootView, id);
      if (tilBuyerGstin == null) {
        break missingId;
      }

      id = R.id.til_shipping_gstin;
      TextInputLayout tilShippingGstin = ViewBindings.findChildViewById(rootView, id);
      if (tilShippingGstin == null) {
        break missingId;
      }

      // The ScrollView cast relies on bind being given the layout root; any other view type fails
      // here even if all children were found.
      return new BuyerDetailsDialogBinding((ScrollView) rootView, checkSameDetails,
          cmbBuyerAutoTextView, cmbShippingAutoTextView, etBuyerAddr, etBuyerGstin, etBuyerName,
          etBuyerPhone, etShippingAddr, etShippingGstin, etShippingName, etShippingPhone,
          linearPricingLevel, spinnerPricingLevel, tilBuyerGstin, tilShippingGstin);
    }
    // Only reached through a break. The thrown message carries the full resource name of the first
    // missing ID, not its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
