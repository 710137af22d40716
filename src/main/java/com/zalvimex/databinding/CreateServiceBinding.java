/*
 * Binds the create_service layout, whose RelativeLayout root holds eighteen typed child views: a
 * delete ImageButton, two CardViews, four EditTexts, two AutoCompleteTextViews, three
 * LinearLayouts, three Spinners, a TextInputLayout and two TextViews. The two inflate overloads
 * both hand the inflated root to bind, which is also the entry point for an existing view tree.
 * bind fetches every child in a fixed order, stops at the first that is absent and throws with
 * that id's resource name, so a returned instance has every field set. The fields are final and
 * exposed as they are, so callers read or wire them directly after binding.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;
import com.google.android.material.textfield.TextInputLayout;

public final class CreateServiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btDeleteService;

  /**
   * Each view field is assigned from a generic lookup in bind, so if the layout gives this id to a
   * view of another class, bind throws ClassCastException instead of storing it.
   */
  @NonNull
  public final CardView cardViewDetails;

  @NonNull
  public final CardView cardViewZambiaDetails;

  @NonNull
  public final EditText etRemarks;

  @NonNull
  public final EditText etServiceDescription;

  @NonNull
  public final EditText etServiceName;

  @NonNull
  public final EditText etSku;

  /**
   * Declared as AutoCompleteTextView, so the layout element with this id must be that class or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final AutoCompleteTextView iClsName;

  @NonNull
  public final AutoCompleteTextView iOriginCountry;

  @NonNull
  public final LinearLayout linearRrpTaxType;

  @NonNull
  public final LinearLayout llSku;

  @NonNull
  public final LinearLayout serviceCreateLl;

  /**
   * This field and spinnerTax are two separate Spinners with distinct ids; each must be present in
   * the layout.
   */
  @NonNull
  public final Spinner spinnerRrpTaxType;

  @NonNull
  public final Spinner spinnerTax;

  @NonNull
  public final TextInputLayout tilSku;

  @NonNull
  public final TextView tvAddMoreDetails;

  @NonNull
  public final TextView tvSku;

  @NonNull
  public final Spinner unitsOfMeasureSpinner;

  /**
   * Private, so instances are built only inside bind, once all eighteen lookups have returned
   * views.
   */
  private CreateServiceBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btDeleteService, @NonNull CardView cardViewDetails,
      @NonNull CardView cardViewZambiaDetails, @NonNull EditText etRemarks,
      @NonNull EditText etServiceDescription, @NonNull EditText etServiceName,
      @NonNull EditText etSku, @NonNull AutoCompleteTextView iClsName,
      @NonNull AutoCompleteTextView iOriginCountry, @NonNull LinearLayout linearRrpTaxType,
      @NonNull LinearLayout llSku, @NonNull LinearLayout serviceCreateLl,
      @NonNull Spinner spinnerRrpTaxType, @NonNull Spinner spinnerTax,
      @NonNull TextInputLayout tilSku, @NonNull TextView tvAddMoreDetails, @NonNull TextView tvSku,
      @NonNull Spinner unitsOfMeasureSpinner) {
    this.rootView = rootView;
    this.btDeleteService = btDeleteService;
    this.cardViewDetails = cardViewDetails;
    this.cardViewZambiaDetails = cardViewZambiaDetails;
    this.etRemarks = etRemarks;
    this.etServiceDescription = etServiceDescription;
    this.etServiceName = etServiceName;
    this.etSku = etSku;
    this.iClsName = iClsName;
    this.iOriginCountry = iOriginCountry;
    this.linearRrpTaxType = linearRrpTaxType;
    this.llSku = llSku;
    this.serviceCreateLl = serviceCreateLl;
    this.spinnerRrpTaxType = spinnerRrpTaxType;
    this.spinnerTax = spinnerTax;
    this.tilSku = tilSku;
    this.tvAddMoreDetails = tvAddMoreDetails;
    this.tvSku = tvSku;
    this.unitsOfMeasureSpinner = unitsOfMeasureSpinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the caller must add getRoot() to a container,
    // which then supplies its layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach flag is always false, so the parent only supplies layout
    // parameters here and attaching is done separately below.
    View root = inflater.inflate(R.layout.create_service, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null; otherwise this line throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateServiceBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each failed check breaks out of this block to the shared error path, leaving id set to the
    // view that was missing.
    missingId: {
      id = R.id.bt_delete_service;
      ImageButton btDeleteService = ViewBindings.findChildViewById(rootView, id);
      if (btDeleteService == null) {
        break missingId;
      }

      id = R.id.card_view_details;
      CardView cardViewDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardViewDetails == null) {
        break missingId;
      }

      id = R.id.card_view_zambia_details;
      CardView cardViewZambiaDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardViewZambiaDetails == null) {
        break missingId;
      }

      // This id is camel-cased etRemarks, a different resource from et_remarks in the payment
      // dialog layout, so the two are looked up independently.
      id = R.id.etRemarks;
      EditText etRemarks = ViewBindings.findChildViewById(rootView, id);
      if (etRemarks == null) {
        break missingId;
      }

      id = R.id.et_service_description;
      EditText etServiceDescription = ViewBindings.findChildViewById(rootView, id);
      if (etServiceDescription == null) {
        break missingId;
      }

      id = R.id.et_service_name;
      EditText etServiceName = ViewBindings.findChildViewById(rootView, id);
      if (etServiceName == null) {
        break missingId;
      }

      id = R.id.et_sku;
      EditText etSku = ViewBindings.findChildViewById(rootView, id);
      if (etSku == null) {
        break missingId;
      }

      // iClsName and iOriginCountry are looked up by camel-case ids that the layout must spell
      // exactly the same way.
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

      id = R.id.linearRrpTaxType;
      LinearLayout linearRrpTaxType = ViewBindings.findChildViewById(rootView, id);
      if (linearRrpTaxType == null) {
        break missingId;
      }

      id = R.id.ll_sku;
      LinearLayout llSku = ViewBindings.findChildViewById(rootView, id);
      if (llSku == null) {
        break missingId;
      }

      id = R.id.service_create_ll;
      LinearLayout serviceCreateLl = ViewBindings.findChildViewById(rootView, id);
      if (serviceCreateLl == null) {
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

      id = R.id.til_sku;
      TextInputLayout tilSku = ViewBindings.findChildViewById(rootView, id);
      if (tilSku == null) {
        break missingId;
      }

      id = R.id.tv_add_more_details;
      TextView tvAddMoreDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvAddMoreDetails == null) {
        break missingId;
      }

      // tv_sku is the seventeenth of eighteen lookups; if it is missing, the sixteen before it
      // have already passed and the error names tv_sku.
      id = R.id.tv_sku;
      TextView tvSku = ViewBindings.findChildViewById(rootView, id);
      if (tvSku == null) {
        break missingId;
      }

      id = R.id.units_of_measure_spinner;
      Spinner unitsOfMeasureSpinner = ViewBindings.findChildViewById(rootView, id);
      if (unitsOfMeasureSpinner == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups pass; throws ClassCastException if rootView is not
      // a RelativeLayout.
      return new CreateServiceBinding((RelativeLayout) rootView, btDeleteService, cardViewDetails,
          cardViewZambiaDetails, etRemarks, etServiceDescription, etServiceName, etSku, iClsName,
          iOriginCountry, linearRrpTaxType, llSku, serviceCreateLl, spinnerRrpTaxType, spinnerTax,
          tilSku, tvAddMoreDetails, tvSku, unitsOfMeasureSpinner);
    }
    // Turns the failing numeric id into its package:type/entry name so the exception message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
