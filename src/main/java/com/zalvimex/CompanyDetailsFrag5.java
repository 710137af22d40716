/*
 * Shows the seller's details as editable pairs of English and Arabic fields, where each pair also
 * has its own editable label. When the view is built, it reads a JSON string from the fragment
 * arguments and fills each label and value through getStringFromJson. Labels fall back to string
 * resources and values fall back to empty text. It then attaches one shared TextWatcher to twelve
 * of the English value fields. That watcher copies each edit into the matching Arabic field, so
 * the fields must be assigned before any text change can fire it.
 */
package com.zalvimex;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Seller details in English and in Arabic
 */
public class CompanyDetailsFrag5 extends Fragment {
    /**
     * Value fields the shared textWatcher reads when it fires: each English field here is matched
     * to the Arabic field with the same stem, so any pair added to the watcher must be declared
     * here, not as a local in onCreateView.
     */
    EditText etSellerNameEng, etSellerNameArab, etBuildingNumberEng, etBuildingNumberArab, etStreetNameEng, etStreetNameArab, etCountryCodeEng, etCountryCodeArab;
    EditText etDistrictEng, etDistrictArab, etCityEng, etCityArab, etPostalCodeEng, etPostalCodeArab;
    EditText etVatRegNoEng, etVatRegNoArab, etAddSellerIDNumEng, etAddSellerIDNumArab, etBankAccountNumberEng, etBankAccountNumberArab;
    EditText etBankNameEng, etBankNameArab, etIBANEng, etIBANArab;


    /**
     * Looks up every field, fills the fields from the "seller_details" argument when it is
     * present, and only then registers the watcher, so the text set while loading is not copied
     * across by the watcher.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        View v = inflater.inflate(R.layout.company_details_frag5, container, false);
        BKConstants.findViews(getActivity(), v);

        // Each section repeats one pattern: an English label, an English value, an Arabic label
        // and an Arabic value, each looked up by its own id in company_details_frag5.
        EditText etSellerNameLabelEng = (EditText) v.findViewById(R.id.etSellerNameLabelEng);
        etSellerNameEng = (EditText) v.findViewById(R.id.etSellerNameEng);
        EditText etSellerNameLabelArab = (EditText) v.findViewById(R.id.etSellerNameLabelArab);
        etSellerNameArab = (EditText) v.findViewById(R.id.etSellerNameArab);

        EditText etBuildingNumberLabelEng = (EditText) v.findViewById(R.id.etBuildingNumberLabelEng);
        etBuildingNumberEng = (EditText) v.findViewById(R.id.etBuildingNumberEng);
        EditText etBuildingNumberLabelArab = (EditText) v.findViewById(R.id.etBuildingNumberLabelArab);
        etBuildingNumberArab = (EditText) v.findViewById(R.id.etBuildingNumberArab);

        EditText etStreetNameLabelEng = (EditText) v.findViewById(R.id.etStreetNameLabelEng);
        etStreetNameEng = (EditText) v.findViewById(R.id.etStreetNameEng);
        EditText etStreetNameLabelArab = (EditText) v.findViewById(R.id.etStreetNameLabelArab);
        etStreetNameArab = (EditText) v.findViewById(R.id.etStreetNameArab);

        EditText etDistrictLabelEng = (EditText) v.findViewById(R.id.etDistrictLabelEng);
        etDistrictEng = (EditText) v.findViewById(R.id.etDistrictEng);
        EditText etDistrictLabelArab = (EditText) v.findViewById(R.id.etDistrictLabelArab);
        etDistrictArab = (EditText) v.findViewById(R.id.etDistrictArab);

        EditText etCityLabelEng = (EditText) v.findViewById(R.id.etCityLabelEng);
        etCityEng = (EditText) v.findViewById(R.id.etCityEng);
        EditText etCityLabelArab = (EditText) v.findViewById(R.id.etCityLabelArab);
        etCityArab = (EditText) v.findViewById(R.id.etCityArab);

        EditText etCountryCodeLabelEng = (EditText) v.findViewById(R.id.etCountryCodeLabelEng);
        etCountryCodeEng = (EditText) v.findViewById(R.id.etCountryCodeEng);
        EditText etCountryCodeLabelArab = (EditText) v.findViewById(R.id.etCountryCodeLabelArab);
        etCountryCodeArab = (EditText) v.findViewById(R.id.etCountryCodeArab);

        EditText etPostalCodeLabelEng = (EditText) v.findViewById(R.id.etPostalCodeLabelEng);
        etPostalCodeEng = (EditText) v.findViewById(R.id.etPostalCodeEng);
        EditText etPostalCodeLabelArab = (EditText) v.findViewById(R.id.etPostalCodeLabelArab);
        etPostalCodeArab = (EditText) v.findViewById(R.id.etPostalCodeArab);

        EditText etVatRegNoLabelEng = (EditText) v.findViewById(R.id.etVatRegNoLabelEng);
        etVatRegNoEng = (EditText) v.findViewById(R.id.etVatRegNoEng);
        EditText etVatRegNoLabelArab = (EditText) v.findViewById(R.id.etVatRegNoLabelArab);
        etVatRegNoArab = (EditText) v.findViewById(R.id.etVatRegNoArab);

        EditText etAddSellerIDNumLabelEng = (EditText) v.findViewById(R.id.etAddSellerIDNumLabelEng);
        etAddSellerIDNumEng = (EditText) v.findViewById(R.id.etAddSellerIDNumEng);
        EditText etAddSellerIDNumLabelArab = (EditText) v.findViewById(R.id.etAddSellerIDNumLabelArab);
        etAddSellerIDNumArab = (EditText) v.findViewById(R.id.etAddSellerIDNumArab);

        EditText etBankAccountNumberLabelEng = (EditText) v.findViewById(R.id.etBankAccountNumberLabelEng);
        etBankAccountNumberEng = (EditText) v.findViewById(R.id.etBankAccountNumberEng);
        EditText etBankAccountNumberLabelArab = (EditText) v.findViewById(R.id.etBankAccountNumberLabelArab);
        etBankAccountNumberArab = (EditText) v.findViewById(R.id.etBankAccountNumberArab);

        EditText etBankNameLabelEng = (EditText) v.findViewById(R.id.etBankNameLabelEng);
        etBankNameEng = (EditText) v.findViewById(R.id.etBankNameEng);
        EditText etBankNameLabelArab = (EditText) v.findViewById(R.id.etBankNameLabelArab);
        etBankNameArab = (EditText) v.findViewById(R.id.etBankNameArab);

        EditText etIBANLabelEng = (EditText) v.findViewById(R.id.etIBANLabelEng);
        etIBANEng = (EditText) v.findViewById(R.id.etIBANEng);
        EditText etIBANLabelArab = (EditText) v.findViewById(R.id.etIBANLabelArab);
        etIBANArab = (EditText) v.findViewById(R.id.etIBANArab);

        // Branch and TIN fields are kept as locals, so they are filled from JSON but cannot be
        // reached by textWatcher and are not mirrored.
        EditText etBranchLabelEng = (EditText) v.findViewById(R.id.etBranchLabelEng);
        EditText etBranchEng = (EditText) v.findViewById(R.id.etBranchEng);
        EditText etBranchLabelArab = (EditText) v.findViewById(R.id.etBranchLabelArab);
        EditText etBranchArab = (EditText) v.findViewById(R.id.etBranchArab);

        EditText etTINLabelEng = (EditText) v.findViewById(R.id.etTINLabelEng);
        EditText etTINEng = (EditText) v.findViewById(R.id.etTINEng);
        EditText etTINLabelArab = (EditText) v.findViewById(R.id.etTINLabelArab);
        EditText etTINArab = (EditText) v.findViewById(R.id.etTINArab);

        // With no arguments, or with a blank "seller_details" string, nothing is set here and
        // every field keeps whatever the layout gives it.
        if (bundle != null) {
            String sellerDetails = bundle.getString("seller_details");
            if (sellerDetails != null && !sellerDetails.trim().isEmpty()) {
                try {
                    // Only this constructor can throw inside the try, because getStringFromJson
                    // catches its own JSONException; so malformed JSON leaves every field unset,
                    // not half filled.
                    JSONObject jObj = new JSONObject(sellerDetails);
                    // Label keys end in "LabelEng"/"LabelArb" and fall back to a localized string
                    // resource when the key is missing or blank.
                    etSellerNameLabelEng.setText(getStringFromJson(jObj, "SellerNameLabelEng", getString(R.string.seller_name_eng)));
                    etSellerNameLabelArab.setText(getStringFromJson(jObj, "SellerNameLabelArb", getString(R.string.seller_name_arab)));
                    // Value keys use the "Arb" suffix, not "Arab" as the field names do, and fall
                    // back to empty text.
                    etSellerNameEng.setText(getStringFromJson(jObj, "SellerNameEng", ""));
                    etSellerNameArab.setText(getStringFromJson(jObj, "SellerNameArb", ""));

                    etBuildingNumberLabelEng.setText(getStringFromJson(jObj, "SellerBuildingNumberLabelEng", getString(R.string.building_num_eng)));
                    etBuildingNumberLabelArab.setText(getStringFromJson(jObj, "SellerBuildingNumberLabelArb", getString(R.string.building_num_arab)));
                    etBuildingNumberEng.setText(getStringFromJson(jObj, "SellerBuildingNumberEng", ""));
                    etBuildingNumberArab.setText(getStringFromJson(jObj, "SellerBuildingNumberArb", ""));

                    etStreetNameLabelEng.setText(getStringFromJson(jObj, "SellerStreetNameLabelEng", getString(R.string.street_name_eng)));
                    etStreetNameLabelArab.setText(getStringFromJson(jObj, "SellerStreetNameLabelArb", getString(R.string.street_name_arab)));
                    etStreetNameEng.setText(getStringFromJson(jObj, "SellerStreetNameEng", ""));
                    etStreetNameArab.setText(getStringFromJson(jObj, "SellerStreetNameArb", ""));

                    etDistrictLabelEng.setText(getStringFromJson(jObj, "SellerDistrictLabelEng", getString(R.string.district_eng)));
                    etDistrictLabelArab.setText(getStringFromJson(jObj, "SellerDistrictLabelArb", getString(R.string.district_arab)));
                    etDistrictEng.setText(getStringFromJson(jObj, "SellerDistrictEng", ""));
                    etDistrictArab.setText(getStringFromJson(jObj, "SellerDistrictArb", ""));

                    etCityLabelEng.setText(getStringFromJson(jObj, "SellerCityLabelEng", getString(R.string.city_eng)));
                    etCityLabelArab.setText(getStringFromJson(jObj, "SellerCityLabelArb", getString(R.string.city_arab)));
                    etCityEng.setText(getStringFromJson(jObj, "SellerCityEng", ""));
                    etCityArab.setText(getStringFromJson(jObj, "SellerCityArb", ""));

                    etCountryCodeLabelEng.setText(getStringFromJson(jObj, "SellerCountryCodeLabelEng", getString(R.string.country_code_eng)));
                    etCountryCodeLabelArab.setText(getStringFromJson(jObj, "SellerCountryCodeLabelArb", getString(R.string.country_code_arab)));
                    etCountryCodeEng.setText(getStringFromJson(jObj, "SellerCountryCodeEng", ""));
                    etCountryCodeArab.setText(getStringFromJson(jObj, "SellerCountryCodeArb", ""));

                    // The postal code fields are stored under "Pincode" keys, so the JSON producer
                    // must use these exact names.
                    etPostalCodeLabelEng.setText(getStringFromJson(jObj, "SellerPincodeLabelEng", getString(R.string.postal_code_eng)));
                    etPostalCodeLabelArab.setText(getStringFromJson(jObj, "SellerPincodeLabelArb", getString(R.string.postal_code_arab)));
                    etPostalCodeEng.setText(getStringFromJson(jObj, "SellerPincodeEng", ""));
                    etPostalCodeArab.setText(getStringFromJson(jObj, "SellerPincodeArb", ""));

                    etVatRegNoLabelEng.setText(getStringFromJson(jObj, "SellerVATRegistrationNumberLabelEng", getString(R.string.vat_reg_no_eng)));
                    etVatRegNoLabelArab.setText(getStringFromJson(jObj, "SellerVATRegistrationNumberLabelArb", getString(R.string.vat_reg_no_arab)));
                    etVatRegNoEng.setText(getStringFromJson(jObj, "SellerVATRegistrationNumberEng", ""));
                    etVatRegNoArab.setText(getStringFromJson(jObj, "SellerVATRegistrationNumberArb", ""));

                    etAddSellerIDNumLabelEng.setText(getStringFromJson(jObj, "SellerIdNumberLabelEng", getString(R.string.seller_id_num_eng)));
                    etAddSellerIDNumLabelArab.setText(getStringFromJson(jObj, "SellerIdNumberLabelArb", getString(R.string.seller_id_num_arab)));
                    etAddSellerIDNumEng.setText(getStringFromJson(jObj, "SellerIdNumberEng", ""));
                    etAddSellerIDNumArab.setText(getStringFromJson(jObj, "SellerIdNumberArb", ""));

                    etBankAccountNumberLabelEng.setText(getStringFromJson(jObj, "SellerBankAccountNumberLabelEng", getString(R.string.bank_acc_no_eng)));
                    etBankAccountNumberLabelArab.setText(getStringFromJson(jObj, "SellerBankAccountNumberLabelArb", getString(R.string.bank_acc_no_arab)));
                    etBankAccountNumberEng.setText(getStringFromJson(jObj, "SellerBankAccountNumberEng", ""));
                    etBankAccountNumberArab.setText(getStringFromJson(jObj, "SellerBankAccountNumberArb", ""));

                    etBankNameLabelEng.setText(getStringFromJson(jObj, "SellerBankNameLabelEng", getString(R.string.bank_name_eng)));
                    etBankNameLabelArab.setText(getStringFromJson(jObj, "SellerBankNameLabelArb", getString(R.string.bank_name_arab)));
                    etBankNameEng.setText(getStringFromJson(jObj, "SellerBankNameEng", ""));
                    etBankNameArab.setText(getStringFromJson(jObj, "SellerBankNameArb", ""));

                    etIBANLabelEng.setText(getStringFromJson(jObj, "SellerInternationalBankAccountNumberLabelEng", getString(R.string.iban_eng)));
                    etIBANLabelArab.setText(getStringFromJson(jObj, "SellerInternationalBankAccountNumberLabelArb", getString(R.string.iban_arab)));
                    etIBANEng.setText(getStringFromJson(jObj, "SellerInternationalBankAccountNumberEng", ""));
                    etIBANArab.setText(getStringFromJson(jObj, "SellerInternationalBankAccountNumberArb", ""));

                    // Branch and TIN keys carry a "SellerBank" prefix, unlike the other sections.
                    etBranchLabelEng.setText(getStringFromJson(jObj, "SellerBankBranchLabelEng", getString(R.string.branch_eng)));
                    etBranchLabelArab.setText(getStringFromJson(jObj, "SellerBankBranchLabelArb", getString(R.string.branch_arab)));
                    etBranchEng.setText(getStringFromJson(jObj, "SellerBankBranchEng", ""));
                    etBranchArab.setText(getStringFromJson(jObj, "SellerBankBranchArb", ""));

                    etTINLabelEng.setText(getStringFromJson(jObj, "SellerBankTaxIdentificationNumberLabelEng", getString(R.string.tin_eng)));
                    etTINLabelArab.setText(getStringFromJson(jObj, "SellerBankTaxIdentificationNumberLabelArb", getString(R.string.tin_arab)));
                    etTINEng.setText(getStringFromJson(jObj, "SellerBankTaxIdentificationNumberEng", ""));
                    etTINArab.setText(getStringFromJson(jObj, "SellerBankTaxIdentificationNumberArb", ""));


                } catch (JSONException je) {
                    // A parse failure is only printed; the view is still returned and the watchers
                    // are still attached below.
                    je.printStackTrace();
                }
            }
        }
        // Only English value fields get the watcher; because the Arabic fields have none, the
        // setText calls in onTextChanged do not re-enter it.
        etSellerNameEng.addTextChangedListener(textWatcher);
        etBuildingNumberEng.addTextChangedListener(textWatcher);
        etStreetNameEng.addTextChangedListener(textWatcher);
        etDistrictEng.addTextChangedListener(textWatcher);
        etCityEng.addTextChangedListener(textWatcher);
        etCountryCodeEng.addTextChangedListener(textWatcher);
        etPostalCodeEng.addTextChangedListener(textWatcher);
        etVatRegNoEng.addTextChangedListener(textWatcher);
        etAddSellerIDNumEng.addTextChangedListener(textWatcher);
        etBankAccountNumberEng.addTextChangedListener(textWatcher);
        etBankNameEng.addTextChangedListener(textWatcher);
        etIBANEng.addTextChangedListener(textWatcher);

        return v;

    }

    /**
     * Reads a string for key, or returns defaultValue when the key is absent, when reading it
     * throws, or when the result is blank after trimming; for example, a stored value of "   "
     * with default "City" returns "City".
     */
    public static String getStringFromJson(JSONObject jObj, String key, String defaultValue) {
        String returnString = "";

        // A missing key leaves returnString as "", and the blank check below then swaps in the
        // default.
        if (jObj.has(key) && !jObj.isNull(key)) {
            try {
                returnString = jObj.getString(key);
            } catch (JSONException je) {
                // A failed read is treated like a missing key, so the caller always gets a string
                // and never sees the exception.
                returnString = "";
            }
        }
        // The stored value is returned untrimmed when it is not blank, so " Riyadh " comes back
        // with its spaces.
        if (returnString == null || returnString.trim().isEmpty())
            returnString = defaultValue;
        return returnString;
    }

    /**
     * Returns the field's text with outer whitespace removed; for example, "  123 " becomes "123".
     */
    String getText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Only logs; the EditText fields still hold their views until onCreateView assigns new ones.
     */
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("Text", "Destroyed Fragment Tab5");
    }

    // Copies text typed into an English field into its Arabic counterpart
    TextWatcher textWatcher = new TextWatcher() {
        // Nothing to do before the change; the copy happens once the new text is in place.
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        // Finds which English field changed and writes the whole new text into its Arabic
        // counterpart, replacing anything typed there before.
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // The changed text is matched against each English field's own text object by
            // identity, tested in this order; the first match wins and at most one Arabic field
            // is updated per change.
            if (s == etSellerNameEng.getText()) {
                etSellerNameArab.setText(s);
            } else if (s == etBuildingNumberEng.getText()) {
                etBuildingNumberArab.setText(s);
            } else if (s == etStreetNameEng.getText()) {
                etStreetNameArab.setText(s);
            } else if (s == etDistrictEng.getText()) {
                etDistrictArab.setText(s);
            } else if (s == etCityEng.getText()) {
                etCityArab.setText(s);
            } else if (s == etCountryCodeEng.getText()) {
                etCountryCodeArab.setText(s);
            } else if (s == etPostalCodeEng.getText()) {
                etPostalCodeArab.setText(s);
            } else if (s == etVatRegNoEng.getText()) {
                etVatRegNoArab.setText(s);
            } else if (s == etAddSellerIDNumEng.getText()) {
                etAddSellerIDNumArab.setText(s);
            } else if (s == etBankAccountNumberEng.getText()) {
                etBankAccountNumberArab.setText(s);
            } else if (s == etBankNameEng.getText()) {
                etBankNameArab.setText(s);
            } else if (s == etIBANEng.getText()) {
                etIBANArab.setText(s);
            }
        }

        // No work is needed after the change, because onTextChanged has already copied the text.
        public void afterTextChanged(Editable s) {

        }

    };
}
