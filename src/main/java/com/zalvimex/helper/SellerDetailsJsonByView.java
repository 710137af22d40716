/*
 * Turns two forms of tax-detail EditText fields, one for the seller and one for the buyer, into
 * flat JSON strings. Each method reads every field through getText, which trims the text, and puts
 * it under a fixed key. Every field group gives four keys: an English label, an Arabic label, an
 * English value and an Arabic value. Each method returns the JSON text on success and an empty
 * string if any lookup or put throws. Both methods also print their result to standard output.
 */
package com.zalvimex.helper;

import android.widget.EditText;

import com.zalvimex.CompanyDetailsNew;
import com.zalvimex.R;
import com.zalvimex.databinding.ActivityBuyerDetailsBinding;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static helpers: nothing is stored between calls, so each call rebuilds its
 * JSON from what the views show at that moment.
 */
public class SellerDetailsJsonByView {

    /**
     * Finds each seller and bank field by view id on the given CompanyDetailsNew and reads its
     * trimmed text. The calls must come after that screen's layout holds these ids; otherwise a
     * lookup yields null, getText throws, and the method returns "".
     */
    public static String getSellerJson(CompanyDetailsNew companyDetailsNew) {
        // Starts as "" and is only replaced after every put succeeds, so any failure returns ""
        // rather than partial JSON.
        String companyTaxDetailJson = "";
        // Collects 56 keys: nine seller groups and five bank groups, each with four entries.
        JSONObject sellerTaxDetailJson = new JSONObject();
        // The outer try catches failures in the lookups below and the NullPointerException thrown
        // when getText meets a missing view.
        try {

            //SELLER

            EditText etSellerNameLabelEng = companyDetailsNew.findViewById(R.id.etSellerNameLabelEng);
            // Each group pairs a label field with a value field, so the caption text typed on the
            // form is sent along with the value.
            EditText etSellerNameEng = companyDetailsNew.findViewById(R.id.etSellerNameEng);

            // The Arabic half of each group is read from its own pair of fields, not derived from
            // the English text.
            EditText etSellerNameLabelArab = companyDetailsNew.findViewById(R.id.etSellerNameLabelArab);
            EditText etSellerNameArab = companyDetailsNew.findViewById(R.id.etSellerNameArab);

            EditText etBuildingNumberLabelEng = companyDetailsNew.findViewById(R.id.etBuildingNumberLabelEng);
            EditText etBuildingNumberEng = companyDetailsNew.findViewById(R.id.etBuildingNumberEng);

            EditText etBuildingNumberLabelArab = companyDetailsNew.findViewById(R.id.etBuildingNumberLabelArab);
            EditText etBuildingNumberArab = companyDetailsNew.findViewById(R.id.etBuildingNumberArab);

            EditText etStreetNameLabelEng = companyDetailsNew.findViewById(R.id.etStreetNameLabelEng);
            EditText etStreetNameEng = companyDetailsNew.findViewById(R.id.etStreetNameEng);

            EditText etStreetNameLabelArab = companyDetailsNew.findViewById(R.id.etStreetNameLabelArab);
            EditText etStreetNameArab = companyDetailsNew.findViewById(R.id.etStreetNameArab);

            EditText etDistrictLabelEng = companyDetailsNew.findViewById(R.id.etDistrictLabelEng);
            EditText etDistrictEng = companyDetailsNew.findViewById(R.id.etDistrictEng);

            EditText etDistrictLabelArab = companyDetailsNew.findViewById(R.id.etDistrictLabelArab);
            EditText etDistrictArab = companyDetailsNew.findViewById(R.id.etDistrictArab);

            EditText etCityLabelEng = companyDetailsNew.findViewById(R.id.etCityLabelEng);
            EditText etCityEng = companyDetailsNew.findViewById(R.id.etCityEng);

            EditText etCityLabelArab = companyDetailsNew.findViewById(R.id.etCityLabelArab);
            EditText etCityArab = companyDetailsNew.findViewById(R.id.etCityArab);

            EditText etCountryCodeLabelEng = companyDetailsNew.findViewById(R.id.etCountryCodeLabelEng);
            EditText etCountryCodeEng = companyDetailsNew.findViewById(R.id.etCountryCodeEng);

            EditText etCountryCodeLabelArab = companyDetailsNew.findViewById(R.id.etCountryCodeLabelArab);
            EditText etCountryCodeArab = companyDetailsNew.findViewById(R.id.etCountryCodeArab);

            // These postal code ids have no Seller prefix, unlike the local names; the JSON below
            // files them under Pincode keys.
            EditText etSellerPostalCodeLabelEng = companyDetailsNew.findViewById(R.id.etPostalCodeLabelEng);
            EditText etSellerPostalCodeEng = companyDetailsNew.findViewById(R.id.etPostalCodeEng);

            EditText etSellerPostalCodeLabelArab = companyDetailsNew.findViewById(R.id.etPostalCodeLabelArab);
            EditText etSellerPostalCodeArab = companyDetailsNew.findViewById(R.id.etPostalCodeArab);

            EditText etVatRegNoLabelEng = companyDetailsNew.findViewById(R.id.etVatRegNoLabelEng);
            EditText etVatRegNoEng = companyDetailsNew.findViewById(R.id.etVatRegNoEng);

            EditText etVatRegNoLabelArab = companyDetailsNew.findViewById(R.id.etVatRegNoLabelArab);
            EditText etVatRegNoArab = companyDetailsNew.findViewById(R.id.etVatRegNoArab);

            EditText etAddSellerIDTypeLabelEng = companyDetailsNew.findViewById(R.id.etAddSellerIDTypeLabelEng);
            EditText etAddSellerIDTypeEng = companyDetailsNew.findViewById(R.id.etAddSellerIDTypeEng);

            EditText etAddSellerIDTypeLabelArab = companyDetailsNew.findViewById(R.id.etAddSellerIDTypeLabelArab);
            EditText etAddSellerIDTypeArab = companyDetailsNew.findViewById(R.id.etAddSellerIDTypeArab);

            EditText etAddSellerIDNumLabelEng = companyDetailsNew.findViewById(R.id.etAddSellerIDNumLabelEng);
            EditText etAddSellerIDNumEng = companyDetailsNew.findViewById(R.id.etAddSellerIDNumEng);

            EditText etAddSellerIDNumLabelArab = companyDetailsNew.findViewById(R.id.etAddSellerIDNumLabelArab);
            EditText etAddSellerIDNumArab = companyDetailsNew.findViewById(R.id.etAddSellerIDNumArab);


            //SELLER BANK INFO

            EditText etSellerBankAccountNumberLabelEng = companyDetailsNew.findViewById(R.id.etBankAccountNumberLabelEng);
            // Bank ids also have no Seller prefix; only the JSON keys and local names add it.
            EditText etSellerBankAccountNumberEng = companyDetailsNew.findViewById(R.id.etBankAccountNumberEng);

            EditText etSellerBankAccountNumberLabelArab = companyDetailsNew.findViewById(R.id.etBankAccountNumberLabelArab);
            EditText etSellerBankAccountNumberArab = companyDetailsNew.findViewById(R.id.etBankAccountNumberArab);

            EditText etSellerBankNameLabelEng = companyDetailsNew.findViewById(R.id.etBankNameLabelEng);
            EditText etSellerBankNameEng = companyDetailsNew.findViewById(R.id.etBankNameEng);

            EditText etSellerBankNameLabelArab = companyDetailsNew.findViewById(R.id.etBankNameLabelArab);
            EditText etSellerBankNameArab = companyDetailsNew.findViewById(R.id.etBankNameArab);

            EditText etSellerBankIBANLabelEng = companyDetailsNew.findViewById(R.id.etIBANLabelEng);
            EditText etSellerBankIBANEng = companyDetailsNew.findViewById(R.id.etIBANEng);

            EditText etSellerBankIBANLabelArab = companyDetailsNew.findViewById(R.id.etIBANLabelArab);
            EditText etSellerBankIBANArab = companyDetailsNew.findViewById(R.id.etIBANArab);

            EditText etSellerBankBranchLabelEng = companyDetailsNew.findViewById(R.id.etBranchLabelEng);
            EditText etSellerBankBranchEng = companyDetailsNew.findViewById(R.id.etBranchEng);

            EditText etSellerBankBranchLabelArab = companyDetailsNew.findViewById(R.id.etBranchLabelArab);
            EditText etSellerBankBranchArab = companyDetailsNew.findViewById(R.id.etBranchArab);

            EditText etSellerBankTINLabelEng = companyDetailsNew.findViewById(R.id.etTINLabelEng);
            EditText etSellerBankTINEng = companyDetailsNew.findViewById(R.id.etTINEng);

            EditText etSellerBankTINLabelArab = companyDetailsNew.findViewById(R.id.etTINLabelArab);
            EditText etSellerBankTINArab = companyDetailsNew.findViewById(R.id.etTINArab);

            // A JSONException from any put lands here, leaves companyTaxDetailJson as "", and
            // skips the outer catch.
            try {

                // Keys end in Arb while view ids end in Arab; readers of this JSON must use the
                // key spelling. An empty field still adds its key, with "" as the value.
                sellerTaxDetailJson.put("SellerNameLabelEng", getText(etSellerNameLabelEng));
                sellerTaxDetailJson.put("SellerNameLabelArb", getText(etSellerNameLabelArab));
                sellerTaxDetailJson.put("SellerNameEng", getText(etSellerNameEng));
                sellerTaxDetailJson.put("SellerNameArb", getText(etSellerNameArab));

                // Each group is written in the same order: English label, Arabic label, English
                // value, Arabic value.
                sellerTaxDetailJson.put("SellerBuildingNumberLabelEng", getText(etBuildingNumberLabelEng));
                sellerTaxDetailJson.put("SellerBuildingNumberLabelArb", getText(etBuildingNumberLabelArab));
                sellerTaxDetailJson.put("SellerBuildingNumberEng", getText(etBuildingNumberEng));
                sellerTaxDetailJson.put("SellerBuildingNumberArb", getText(etBuildingNumberArab));


                sellerTaxDetailJson.put("SellerStreetNameLabelEng", getText(etStreetNameLabelEng));
                sellerTaxDetailJson.put("SellerStreetNameLabelArb", getText(etStreetNameLabelArab));
                sellerTaxDetailJson.put("SellerStreetNameEng", getText(etStreetNameEng));
                sellerTaxDetailJson.put("SellerStreetNameArb", getText(etStreetNameArab));

                sellerTaxDetailJson.put("SellerDistrictLabelEng", getText(etDistrictLabelEng));
                sellerTaxDetailJson.put("SellerDistrictLabelArb", getText(etDistrictLabelArab));
                sellerTaxDetailJson.put("SellerDistrictEng", getText(etDistrictEng));
                sellerTaxDetailJson.put("SellerDistrictArb", getText(etDistrictArab));

                sellerTaxDetailJson.put("SellerCityLabelEng", getText(etCityLabelEng));
                sellerTaxDetailJson.put("SellerCityLabelArb", getText(etCityLabelArab));
                sellerTaxDetailJson.put("SellerCityEng", getText(etCityEng));
                sellerTaxDetailJson.put("SellerCityArb", getText(etCityArab));

                sellerTaxDetailJson.put("SellerCountryCodeLabelEng", getText(etCountryCodeLabelEng));
                sellerTaxDetailJson.put("SellerCountryCodeLabelArb", getText(etCountryCodeLabelArab));
                sellerTaxDetailJson.put("SellerCountryCodeEng", getText(etCountryCodeEng));
                sellerTaxDetailJson.put("SellerCountryCodeArb", getText(etCountryCodeArab));

                // The postal code fields become Pincode keys, matching the buyer JSON so both can
                // be read with one set of suffixes.
                sellerTaxDetailJson.put("SellerPincodeLabelEng", getText(etSellerPostalCodeLabelEng));
                sellerTaxDetailJson.put("SellerPincodeLabelArb", getText(etSellerPostalCodeLabelArab));
                sellerTaxDetailJson.put("SellerPincodeEng", getText(etSellerPostalCodeEng));
                sellerTaxDetailJson.put("SellerPincodeArb", getText(etSellerPostalCodeArab));

                // The VAT registration fields are copied as text; no format check is made here, so
                // a blank or partial number passes through unchanged.
                sellerTaxDetailJson.put("SellerVATRegistrationNumberLabelEng", getText(etVatRegNoLabelEng));
                sellerTaxDetailJson.put("SellerVATRegistrationNumberLabelArb", getText(etVatRegNoLabelArab));
                sellerTaxDetailJson.put("SellerVATRegistrationNumberEng", getText(etVatRegNoEng));
                sellerTaxDetailJson.put("SellerVATRegistrationNumberArb", getText(etVatRegNoArab));

                // Of the two seller ID field sets looked up above, only the ID number set becomes
                // JSON keys.
                sellerTaxDetailJson.put("SellerIdNumberLabelEng", getText(etAddSellerIDNumLabelEng));
                sellerTaxDetailJson.put("SellerIdNumberLabelArb", getText(etAddSellerIDNumLabelArab));
                sellerTaxDetailJson.put("SellerIdNumberEng", getText(etAddSellerIDNumEng));
                sellerTaxDetailJson.put("SellerIdNumberArb", getText(etAddSellerIDNumArab));


                //SELLER BANK INFO

                sellerTaxDetailJson.put("SellerBankAccountNumberLabelEng", getText(etSellerBankAccountNumberLabelEng));
                sellerTaxDetailJson.put("SellerBankAccountNumberLabelArb", getText(etSellerBankAccountNumberLabelArab));
                sellerTaxDetailJson.put("SellerBankAccountNumberEng", getText(etSellerBankAccountNumberEng));
                sellerTaxDetailJson.put("SellerBankAccountNumberArb", getText(etSellerBankAccountNumberArab));

                sellerTaxDetailJson.put("SellerBankNameLabelEng", getText(etSellerBankNameLabelEng));
                sellerTaxDetailJson.put("SellerBankNameLabelArb", getText(etSellerBankNameLabelArab));
                sellerTaxDetailJson.put("SellerBankNameEng", getText(etSellerBankNameEng));
                sellerTaxDetailJson.put("SellerBankNameArb", getText(etSellerBankNameArab));

                // The IBAN fields take the longer key name InternationalBankAccountNumber, not the
                // IBAN abbreviation used in the view ids.
                sellerTaxDetailJson.put("SellerInternationalBankAccountNumberLabelEng", getText(etSellerBankIBANLabelEng));
                sellerTaxDetailJson.put("SellerInternationalBankAccountNumberLabelArb", getText(etSellerBankIBANLabelArab));
                sellerTaxDetailJson.put("SellerInternationalBankAccountNumberEng", getText(etSellerBankIBANEng));
                sellerTaxDetailJson.put("SellerInternationalBankAccountNumberArb", getText(etSellerBankIBANArab));

                sellerTaxDetailJson.put("SellerBankBranchLabelEng", getText(etSellerBankBranchLabelEng));
                sellerTaxDetailJson.put("SellerBankBranchLabelArb", getText(etSellerBankBranchLabelArab));
                sellerTaxDetailJson.put("SellerBankBranchEng", getText(etSellerBankBranchEng));
                sellerTaxDetailJson.put("SellerBankBranchArb", getText(etSellerBankBranchArab));

                // The TIN fields likewise become TaxIdentificationNumber keys under the SellerBank
                // prefix.
                sellerTaxDetailJson.put("SellerBankTaxIdentificationNumberLabelEng", getText(etSellerBankTINLabelEng));
                sellerTaxDetailJson.put("SellerBankTaxIdentificationNumberLabelArb", getText(etSellerBankTINLabelArab));
                sellerTaxDetailJson.put("SellerBankTaxIdentificationNumberEng", getText(etSellerBankTINEng));
                sellerTaxDetailJson.put("SellerBankTaxIdentificationNumberArb", getText(etSellerBankTINArab));





                // Serializes only after every put has passed, so the result is either the full
                // object or, after an exception, the initial "".
                companyTaxDetailJson = sellerTaxDetailJson.toString();

            } catch (JSONException e) {
                // Logs the stack trace and falls through to the print and return with the ""
                // value.
                e.printStackTrace();
            }

        } catch (Exception e) {
            // Covers anything that is not a JSONException, such as a NullPointerException from a
            // missing view; the result is "" here as well.
            e.printStackTrace();
        }

        // Runs on success and on failure alike, so the log shows the "" result when building
        // failed.
        System.out.println("CompanyTaxDetailJson :" + companyTaxDetailJson);
        // Callers get "" rather than null on failure and can test for an empty string.
        return companyTaxDetailJson;
    }


    /**
     * Reads the buyer fields straight from a view binding instead of by id lookup, so each field
     * is a typed binding property. Builds 36 keys from nine groups of four, with the same suffix
     * scheme as getSellerJson.
     */
    public static String getBuyerJson(ActivityBuyerDetailsBinding companyDetailsNew) {
        // Stays "" unless every put below completes, the same all-or-nothing result as the seller
        // method.
        String companyTaxDetailJson = "";
        JSONObject buyerTaxDetailJson = new JSONObject();
        // A single try covers both the field reads and the puts, so a JSONException or a
        // NullPointerException from a null binding field returns "" alike.
        try {

            //buyer
            buyerTaxDetailJson.put("BuyerNameLabelEng", getText(companyDetailsNew.etBuyerNameLabelEng));
            // Keys use the Buyer prefix and the Arb suffix, so a buyer and a seller object can be
            // merged without key clashes.
            buyerTaxDetailJson.put("BuyerNameLabelArb", getText(companyDetailsNew.etBuyerNameLabelArab));
            buyerTaxDetailJson.put("BuyerNameEng", getText(companyDetailsNew.etBuyerNameEng));
            buyerTaxDetailJson.put("BuyerNameArb", getText(companyDetailsNew.etBuyerNameArab));

            // The binding's field names match the seller view id names, but these fields come from
            // the buyer layout's binding, not from any lookup on the seller screen.
            buyerTaxDetailJson.put("BuyerBuildingNumberLabelEng", getText(companyDetailsNew.etBuildingNumberLabelEng));
            buyerTaxDetailJson.put("BuyerBuildingNumberLabelArb", getText(companyDetailsNew.etBuildingNumberLabelArab));
            buyerTaxDetailJson.put("BuyerBuildingNumberEng", getText(companyDetailsNew.etBuildingNumberEng));
            buyerTaxDetailJson.put("BuyerBuildingNumberArb", getText(companyDetailsNew.etBuildingNumberArab));


            buyerTaxDetailJson.put("BuyerStreetNameLabelEng", getText(companyDetailsNew.etStreetNameLabelEng));
            buyerTaxDetailJson.put("BuyerStreetNameLabelArb", getText(companyDetailsNew.etStreetNameLabelArab));
            buyerTaxDetailJson.put("BuyerStreetNameEng", getText(companyDetailsNew.etStreetNameEng));
            buyerTaxDetailJson.put("BuyerStreetNameArb", getText(companyDetailsNew.etStreetNameArab));

            buyerTaxDetailJson.put("BuyerDistrictLabelEng", getText(companyDetailsNew.etDistrictLabelEng));
            buyerTaxDetailJson.put("BuyerDistrictLabelArb", getText(companyDetailsNew.etDistrictLabelArab));
            buyerTaxDetailJson.put("BuyerDistrictEng", getText(companyDetailsNew.etDistrictEng));
            buyerTaxDetailJson.put("BuyerDistrictArb", getText(companyDetailsNew.etDistrictArab));

            buyerTaxDetailJson.put("BuyerCityLabelEng", getText(companyDetailsNew.etCityLabelEng));
            buyerTaxDetailJson.put("BuyerCityLabelArb", getText(companyDetailsNew.etCityLabelArab));
            buyerTaxDetailJson.put("BuyerCityEng", getText(companyDetailsNew.etCityEng));
            buyerTaxDetailJson.put("BuyerCityArb", getText(companyDetailsNew.etCityArab));

            buyerTaxDetailJson.put("BuyerCountryCodeLabelEng", getText(companyDetailsNew.etCountryCodeLabelEng));
            buyerTaxDetailJson.put("BuyerCountryCodeLabelArb", getText(companyDetailsNew.etCountryCodeLabelArab));
            buyerTaxDetailJson.put("BuyerCountryCodeEng", getText(companyDetailsNew.etCountryCodeEng));
            buyerTaxDetailJson.put("BuyerCountryCodeArb", getText(companyDetailsNew.etCountryCodeArab));

            // As on the seller side, the postal code fields are sent under Pincode keys.
            buyerTaxDetailJson.put("BuyerPincodeLabelEng", getText(companyDetailsNew.etPostalCodeLabelEng));
            buyerTaxDetailJson.put("BuyerPincodeLabelArb", getText(companyDetailsNew.etPostalCodeLabelArab));
            buyerTaxDetailJson.put("BuyerPincodeEng", getText(companyDetailsNew.etPostalCodeEng));
            buyerTaxDetailJson.put("BuyerPincodeArb", getText(companyDetailsNew.etPostalCodeArab));

            buyerTaxDetailJson.put("BuyerVATRegistrationNumberLabelEng", getText(companyDetailsNew.etVatRegNoLabelEng));
            buyerTaxDetailJson.put("BuyerVATRegistrationNumberLabelArb", getText(companyDetailsNew.etVatRegNoLabelArab));
            buyerTaxDetailJson.put("BuyerVATRegistrationNumberEng", getText(companyDetailsNew.etVatRegNoEng));
            buyerTaxDetailJson.put("BuyerVATRegistrationNumberArb", getText(companyDetailsNew.etVatRegNoArab));

            // The buyer has only ID number keys; no ID type fields are read here.
            buyerTaxDetailJson.put("BuyerIdNumberLabelEng", getText(companyDetailsNew.etAddBuyerIDNumLabelEng));
            buyerTaxDetailJson.put("BuyerIdNumberLabelArb", getText(companyDetailsNew.etAddBuyerIDNumLabelArab));
            buyerTaxDetailJson.put("BuyerIdNumberEng", getText(companyDetailsNew.etAddBuyerIDNumEng));
            buyerTaxDetailJson.put("BuyerIdNumberArb", getText(companyDetailsNew.etAddBuyerIDNumArab));

            // Reached only when all 36 puts succeed; this is the one place the returned value
            // changes.
            companyTaxDetailJson = buyerTaxDetailJson.toString();

        } catch (Exception e) {
            // Prints the trace and leaves the result as "".
            e.printStackTrace();
        }

        // Uses the same CompanyTaxDetailJson tag as the seller method, so buyer and seller output
        // look alike in the log.
        System.out.println("CompanyTaxDetailJson :" + companyTaxDetailJson);
        return companyTaxDetailJson;
    }


    /**
     * Package-private, shared by both builders. It throws NullPointerException when editText is
     * null, and each caller's catch block turns that into an empty result.
     */
    static String getText(EditText editText) {

        // Trims leading and trailing whitespace, so "  1234 " becomes "1234" and a field holding
        // only spaces becomes "". Inner spaces are kept.
        return editText.getText().toString().trim();

    }


}
