/*
 * Maps the activity_buyer_details layout onto thirty-six EditText fields and one AppCompatButton
 * under a LinearLayout root. The EditTexts come in nine groups of four, and in each group the
 * names end in LabelEng, LabelArab, Eng and Arab. bind fetches all thirty-seven views by id before
 * constructing anything, so a binding either has every field set or is never created. The inflate
 * overloads only produce the root view and pass it to bind.
 */
package com.zalvimex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvimex.R;

/**
 * Typed access to the activity_buyer_details views. The root must be a LinearLayout.
 */
public final class ActivityBuyerDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields are listed alphabetically, not in layout order. The lookups in bind follow a different
   * order, so a field's position says nothing about which missing id is reported first.
   */
  @NonNull
  public final AppCompatButton btnDone;

  /**
   * The four etAddBuyerIDNum fields form the last EditText group looked up in bind; only btnDone
   * is resolved after them.
   */
  @NonNull
  public final EditText etAddBuyerIDNumArab;

  @NonNull
  public final EditText etAddBuyerIDNumEng;

  @NonNull
  public final EditText etAddBuyerIDNumLabelArab;

  @NonNull
  public final EditText etAddBuyerIDNumLabelEng;

  @NonNull
  public final EditText etBuildingNumberArab;

  @NonNull
  public final EditText etBuildingNumberEng;

  @NonNull
  public final EditText etBuildingNumberLabelArab;

  @NonNull
  public final EditText etBuildingNumberLabelEng;

  @NonNull
  public final EditText etBuyerNameArab;

  @NonNull
  public final EditText etBuyerNameEng;

  @NonNull
  public final EditText etBuyerNameLabelArab;

  @NonNull
  public final EditText etBuyerNameLabelEng;

  @NonNull
  public final EditText etCityArab;

  @NonNull
  public final EditText etCityEng;

  @NonNull
  public final EditText etCityLabelArab;

  @NonNull
  public final EditText etCityLabelEng;

  @NonNull
  public final EditText etCountryCodeArab;

  @NonNull
  public final EditText etCountryCodeEng;

  @NonNull
  public final EditText etCountryCodeLabelArab;

  @NonNull
  public final EditText etCountryCodeLabelEng;

  @NonNull
  public final EditText etDistrictArab;

  @NonNull
  public final EditText etDistrictEng;

  @NonNull
  public final EditText etDistrictLabelArab;

  @NonNull
  public final EditText etDistrictLabelEng;

  @NonNull
  public final EditText etPostalCodeArab;

  @NonNull
  public final EditText etPostalCodeEng;

  @NonNull
  public final EditText etPostalCodeLabelArab;

  @NonNull
  public final EditText etPostalCodeLabelEng;

  @NonNull
  public final EditText etStreetNameArab;

  @NonNull
  public final EditText etStreetNameEng;

  @NonNull
  public final EditText etStreetNameLabelArab;

  @NonNull
  public final EditText etStreetNameLabelEng;

  @NonNull
  public final EditText etVatRegNoArab;

  @NonNull
  public final EditText etVatRegNoEng;

  @NonNull
  public final EditText etVatRegNoLabelArab;

  @NonNull
  public final EditText etVatRegNoLabelEng;

  /**
   * Private, so instances come only from bind, which has already checked that all thirty-seven
   * arguments are non-null. The parameters follow the same alphabetical order as the fields.
   */
  private ActivityBuyerDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnDone, @NonNull EditText etAddBuyerIDNumArab,
      @NonNull EditText etAddBuyerIDNumEng, @NonNull EditText etAddBuyerIDNumLabelArab,
      @NonNull EditText etAddBuyerIDNumLabelEng, @NonNull EditText etBuildingNumberArab,
      @NonNull EditText etBuildingNumberEng, @NonNull EditText etBuildingNumberLabelArab,
      @NonNull EditText etBuildingNumberLabelEng, @NonNull EditText etBuyerNameArab,
      @NonNull EditText etBuyerNameEng, @NonNull EditText etBuyerNameLabelArab,
      @NonNull EditText etBuyerNameLabelEng, @NonNull EditText etCityArab,
      @NonNull EditText etCityEng, @NonNull EditText etCityLabelArab,
      @NonNull EditText etCityLabelEng, @NonNull EditText etCountryCodeArab,
      @NonNull EditText etCountryCodeEng, @NonNull EditText etCountryCodeLabelArab,
      @NonNull EditText etCountryCodeLabelEng, @NonNull EditText etDistrictArab,
      @NonNull EditText etDistrictEng, @NonNull EditText etDistrictLabelArab,
      @NonNull EditText etDistrictLabelEng, @NonNull EditText etPostalCodeArab,
      @NonNull EditText etPostalCodeEng, @NonNull EditText etPostalCodeLabelArab,
      @NonNull EditText etPostalCodeLabelEng, @NonNull EditText etStreetNameArab,
      @NonNull EditText etStreetNameEng, @NonNull EditText etStreetNameLabelArab,
      @NonNull EditText etStreetNameLabelEng, @NonNull EditText etVatRegNoArab,
      @NonNull EditText etVatRegNoEng, @NonNull EditText etVatRegNoLabelArab,
      @NonNull EditText etVatRegNoLabelEng) {
    // Each assignment stores the reference handed over by bind. The binding holds these views, and
    // through rootView the whole tree, for as long as the binding itself is reachable.
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.etAddBuyerIDNumArab = etAddBuyerIDNumArab;
    this.etAddBuyerIDNumEng = etAddBuyerIDNumEng;
    this.etAddBuyerIDNumLabelArab = etAddBuyerIDNumLabelArab;
    this.etAddBuyerIDNumLabelEng = etAddBuyerIDNumLabelEng;
    this.etBuildingNumberArab = etBuildingNumberArab;
    this.etBuildingNumberEng = etBuildingNumberEng;
    this.etBuildingNumberLabelArab = etBuildingNumberLabelArab;
    this.etBuildingNumberLabelEng = etBuildingNumberLabelEng;
    this.etBuyerNameArab = etBuyerNameArab;
    this.etBuyerNameEng = etBuyerNameEng;
    this.etBuyerNameLabelArab = etBuyerNameLabelArab;
    this.etBuyerNameLabelEng = etBuyerNameLabelEng;
    this.etCityArab = etCityArab;
    this.etCityEng = etCityEng;
    this.etCityLabelArab = etCityLabelArab;
    this.etCityLabelEng = etCityLabelEng;
    this.etCountryCodeArab = etCountryCodeArab;
    this.etCountryCodeEng = etCountryCodeEng;
    this.etCountryCodeLabelArab = etCountryCodeLabelArab;
    this.etCountryCodeLabelEng = etCountryCodeLabelEng;
    this.etDistrictArab = etDistrictArab;
    this.etDistrictEng = etDistrictEng;
    this.etDistrictLabelArab = etDistrictLabelArab;
    this.etDistrictLabelEng = etDistrictLabelEng;
    this.etPostalCodeArab = etPostalCodeArab;
    this.etPostalCodeEng = etPostalCodeEng;
    this.etPostalCodeLabelArab = etPostalCodeLabelArab;
    this.etPostalCodeLabelEng = etPostalCodeLabelEng;
    this.etStreetNameArab = etStreetNameArab;
    this.etStreetNameEng = etStreetNameEng;
    this.etStreetNameLabelArab = etStreetNameLabelArab;
    this.etStreetNameLabelEng = etStreetNameLabelEng;
    this.etVatRegNoArab = etVatRegNoArab;
    this.etVatRegNoEng = etVatRegNoEng;
    this.etVatRegNoLabelArab = etVatRegNoLabelArab;
    this.etVatRegNoLabelEng = etVatRegNoLabelEng;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that was passed to the constructor, that is, the root that was
    // inflated or supplied to bind.
    return rootView;
  }

  @NonNull
  public static ActivityBuyerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching, so it never reaches the parent.addView
    // call.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuyerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false here. Attaching happens by hand below, after LayoutParams
    // have been generated from parent when it is non-null.
    View root = inflater.inflate(R.layout.activity_buyer_details, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with a null parent this
      // dereference throws before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBuyerDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run group by group in layout order, not field order: BuyerName, BuildingNumber,
    // StreetName, District, City, CountryCode, PostalCode, VatRegNo, AddBuyerIDNum, then btnDone.
    // Within each group the order is LabelEng, LabelArab, Eng, Arab. A layout missing both
    // etCityEng and btnDone reports etCityEng, because control leaves the block at the first null.
    missingId: {
      // id is reassigned before every lookup so that, on any break, it holds exactly the id whose
      // lookup returned null.
      id = R.id.etBuyerNameLabelEng;
      // findChildViewById returns null when no view below the root carries this id. It does not
      // throw, which is why each result is checked explicitly.
      EditText etBuyerNameLabelEng = ViewBindings.findChildViewById(rootView, id);
      if (etBuyerNameLabelEng == null) {
        break missingId;
      }

      id = R.id.etBuyerNameLabelArab;
      EditText etBuyerNameLabelArab = ViewBindings.findChildViewById(rootView, id);
      if (etBuyerNameLabelArab == null) {
        break missingId;
      }

      id = R.id.etBuyerNameEng;
      EditText etBuyerNameEng = ViewBindings.findChildViewById(rootView, id);
      if (etBuyerNameEng == null) {
        break missingId;
      }

      id = R.id.etBuyerNameArab;
      EditText etBuyerNameArab = ViewBindings.findChildViewById(rootView, id);
      if (etBuyerNameArab == null) {
        break missingId;
      }

      // Second group. Reaching this line means all four BuyerName views were found, yet a null
      // from here on still discards them, since nothing is stored until the constructor call.
      id = R.id.etBuildingNumberLabelEng;
      EditText etBuildingNumberLabelEng = ViewBindings.findChildViewById(rootView, id);
      if (etBuildingNumberLabelEng == null) {
        break missingId;
      }

      id = R.id.etBuildingNumberLabelArab;
      EditText etBuildingNumberLabelArab = ViewBindings.findChildViewById(rootView, id);
      if (etBuildingNumberLabelArab == null) {
        break missingId;
      }

      id = R.id.etBuildingNumberEng;
      EditText etBuildingNumberEng = ViewBindings.findChildViewById(rootView, id);
      if (etBuildingNumberEng == null) {
        break missingId;
      }

      id = R.id.etBuildingNumberArab;
      EditText etBuildingNumberArab = ViewBindings.findChildViewById(rootView, id);
      if (etBuildingNumberArab == null) {
        break missingId;
      }

      // StreetName group, with the same four-step pattern. The result type is inferred from the
      // EditText declaration, so a view of another class under this id fails with
      // ClassCastException rather than the missing-id error.
      id = R.id.etStreetNameLabelEng;
      EditText etStreetNameLabelEng = ViewBindings.findChildViewById(rootView, id);
      if (etStreetNameLabelEng == null) {
        break missingId;
      }

      id = R.id.etStreetNameLabelArab;
      EditText etStreetNameLabelArab = ViewBindings.findChildViewById(rootView, id);
      if (etStreetNameLabelArab == null) {
        break missingId;
      }

      id = R.id.etStreetNameEng;
      EditText etStreetNameEng = ViewBindings.findChildViewById(rootView, id);
      if (etStreetNameEng == null) {
        break missingId;
      }

      id = R.id.etStreetNameArab;
      EditText etStreetNameArab = ViewBindings.findChildViewById(rootView, id);
      if (etStreetNameArab == null) {
        break missingId;
      }

      // District group. As in every group, the two Label views are fetched before the plain Eng
      // and Arab views: the reverse of the Arab-before-Eng order used for the constructor
      // arguments.
      id = R.id.etDistrictLabelEng;
      EditText etDistrictLabelEng = ViewBindings.findChildViewById(rootView, id);
      if (etDistrictLabelEng == null) {
        break missingId;
      }

      id = R.id.etDistrictLabelArab;
      EditText etDistrictLabelArab = ViewBindings.findChildViewById(rootView, id);
      if (etDistrictLabelArab == null) {
        break missingId;
      }

      id = R.id.etDistrictEng;
      EditText etDistrictEng = ViewBindings.findChildViewById(rootView, id);
      if (etDistrictEng == null) {
        break missingId;
      }

      id = R.id.etDistrictArab;
      EditText etDistrictArab = ViewBindings.findChildViewById(rootView, id);
      if (etDistrictArab == null) {
        break missingId;
      }

      // City group, lookups seventeen to twenty. The sixteen views already found live only in
      // local variables until the final return.
      id = R.id.etCityLabelEng;
      EditText etCityLabelEng = ViewBindings.findChildViewById(rootView, id);
      if (etCityLabelEng == null) {
        break missingId;
      }

      id = R.id.etCityLabelArab;
      EditText etCityLabelArab = ViewBindings.findChildViewById(rootView, id);
      if (etCityLabelArab == null) {
        break missingId;
      }

      id = R.id.etCityEng;
      EditText etCityEng = ViewBindings.findChildViewById(rootView, id);
      if (etCityEng == null) {
        break missingId;
      }

      id = R.id.etCityArab;
      EditText etCityArab = ViewBindings.findChildViewById(rootView, id);
      if (etCityArab == null) {
        break missingId;
      }

      // CountryCode group. A missing id here is reported through the shared path after the block,
      // as a full resource name ending in id/etCountryCodeLabelEng or one of its siblings.
      id = R.id.etCountryCodeLabelEng;
      EditText etCountryCodeLabelEng = ViewBindings.findChildViewById(rootView, id);
      if (etCountryCodeLabelEng == null) {
        break missingId;
      }

      id = R.id.etCountryCodeLabelArab;
      EditText etCountryCodeLabelArab = ViewBindings.findChildViewById(rootView, id);
      if (etCountryCodeLabelArab == null) {
        break missingId;
      }

      id = R.id.etCountryCodeEng;
      EditText etCountryCodeEng = ViewBindings.findChildViewById(rootView, id);
      if (etCountryCodeEng == null) {
        break missingId;
      }

      id = R.id.etCountryCodeArab;
      EditText etCountryCodeArab = ViewBindings.findChildViewById(rootView, id);
      if (etCountryCodeArab == null) {
        break missingId;
      }

      // PostalCode group. Like every lookup, a hit only yields a local variable, so a later
      // failure leaves no partly built binding behind.
      id = R.id.etPostalCodeLabelEng;
      EditText etPostalCodeLabelEng = ViewBindings.findChildViewById(rootView, id);
      if (etPostalCodeLabelEng == null) {
        break missingId;
      }

      id = R.id.etPostalCodeLabelArab;
      EditText etPostalCodeLabelArab = ViewBindings.findChildViewById(rootView, id);
      if (etPostalCodeLabelArab == null) {
        break missingId;
      }

      id = R.id.etPostalCodeEng;
      EditText etPostalCodeEng = ViewBindings.findChildViewById(rootView, id);
      if (etPostalCodeEng == null) {
        break missingId;
      }

      id = R.id.etPostalCodeArab;
      EditText etPostalCodeArab = ViewBindings.findChildViewById(rootView, id);
      if (etPostalCodeArab == null) {
        break missingId;
      }

      // VatRegNo group, the eighth of the nine; the pattern continues unchanged, with id
      // overwritten again before each call.
      id = R.id.etVatRegNoLabelEng;
      EditText etVatRegNoLabelEng = ViewBindings.findChildViewById(rootView, id);
      if (etVatRegNoLabelEng == null) {
        break missingId;
      }

      id = R.id.etVatRegNoLabelArab;
      EditText etVatRegNoLabelArab = ViewBindings.findChildViewById(rootView, id);
      if (etVatRegNoLabelArab == null) {
        break missingId;
      }

      id = R.id.etVatRegNoEng;
      EditText etVatRegNoEng = ViewBindings.findChildViewById(rootView, id);
      if (etVatRegNoEng == null) {
        break missingId;
      }

      id = R.id.etVatRegNoArab;
      EditText etVatRegNoArab = ViewBindings.findChildViewById(rootView, id);
      if (etVatRegNoArab == null) {
        break missingId;
      }

      // The AddBuyerIDNum group comes last among the EditTexts, even though its fields sort first
      // alphabetically.
      id = R.id.etAddBuyerIDNumLabelEng;
      EditText etAddBuyerIDNumLabelEng = ViewBindings.findChildViewById(rootView, id);
      if (etAddBuyerIDNumLabelEng == null) {
        break missingId;
      }

      id = R.id.etAddBuyerIDNumLabelArab;
      EditText etAddBuyerIDNumLabelArab = ViewBindings.findChildViewById(rootView, id);
      if (etAddBuyerIDNumLabelArab == null) {
        break missingId;
      }

      id = R.id.etAddBuyerIDNumEng;
      EditText etAddBuyerIDNumEng = ViewBindings.findChildViewById(rootView, id);
      if (etAddBuyerIDNumEng == null) {
        break missingId;
      }

      id = R.id.etAddBuyerIDNumArab;
      EditText etAddBuyerIDNumArab = ViewBindings.findChildViewById(rootView, id);
      if (etAddBuyerIDNumArab == null) {
        break missingId;
      }

      // btnDone is the final lookup, so its absence is reported only when all thirty-six EditTexts
      // are present.
      id = R.id.btnDone;
      AppCompatButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      // Arguments are passed in constructor order, which is alphabetical, not lookup order.
      // Swapping two EditText arguments would still compile, since they share one type, and would
      // wire fields to the wrong views.
      return new ActivityBuyerDetailsBinding((LinearLayout) rootView, btnDone, etAddBuyerIDNumArab, etAddBuyerIDNumEng, etAddBuyerIDNumLabelArab, etAddBuyerIDNumLabelEng, etBuildingNumberArab, etBuildingNumberEng, etBuildingNumberLabelArab, etBuildingNumberLabelEng, etBuyerNameArab, etBuyerNameEng, etBuyerNameLabelArab, etBuyerNameLabelEng, etCityArab, etCityEng, etCityLabelArab, etCityLabelEng, etCountryCodeArab, etCountryCodeEng, etCountryCodeLabelArab, etCountryCodeLabelEng, etDistrictArab, etDistrictEng, etDistrictLabelArab, etDistrictLabelEng, etPostalCodeArab, etPostalCodeEng, etPostalCodeLabelArab, etPostalCodeLabelEng, etStreetNameArab, etStreetNameEng, etStreetNameLabelArab, etStreetNameLabelEng, etVatRegNoArab, etVatRegNoEng, etVatRegNoLabelArab, etVatRegNoLabelEng);
    }
    // Reached only through a break, with id holding the first failing lookup. getResourceName
    // throws Resources.NotFoundException instead if the id has no entry in the app's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no binding with a null field can exist. The message joins the fixed
    // prefix with the resource name, e.g. Missing required view with ID: ...:id/btnDone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
