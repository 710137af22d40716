/*
 * Holds the buyer part of an invoice as mutable strings, each field in four forms: an English
 * label, an Arabic label, an English value and an Arabic value. The fields are name, building
 * number, street, district, city, country code, pincode, VAT registration number, ID type and ID
 * number. Every property is nullable but defaults to an empty string, so a no-argument instance
 * can be built and then filled in one field at a time.
 */
package com.zalvimex.model

/**
 * As a data class, its equals, hashCode, toString and copy use all forty constructor properties,
 * so two buyers with the same text in every field compare equal. Because the properties are var,
 * changing one after the instance has been put in a hash-based set or map changes its hash code.
 */
data class SaudiInvoiceBuyer (
   var BuyerNameLabelEng : String? = "",
   var BuyerNameLabelArb : String? = "",
   var BuyerNameEng : String? = "",
   var BuyerNameArb : String? = "",

    var BuyerBuildingNumberLabelEng : String? = "",
   var BuyerBuildingNumberLabelArb : String? = "",
   var BuyerBuildingNumberEng : String? = "",
   var BuyerBuildingNumberArb : String? = "",

    var BuyerStreetNameLabelEng : String? = "",
   var BuyerStreetNameLabelArb : String? = "",
   var BuyerStreetNameEng : String? = "",
   var BuyerStreetNameArb : String? = "",

    var BuyerDistrictLabelEng : String? = "",
   var BuyerDistrictLabelArb : String? = "",
   var BuyerDistrictEng : String? = "",
   var BuyerDistrictArb : String? = "",

    var BuyerCityLabelEng : String? = "",
   var BuyerCityLabelArb : String? = "",
   var BuyerCityEng : String? = "",
   var BuyerCityArb : String? = "",

    var BuyerCountryCodeLabelEng : String? = "",
   var BuyerCountryCodeLabelArb : String? = "",
   var BuyerCountryCodeEng : String? = "",
   var BuyerCountryCodeArb : String? = "",

    var BuyerPincodeLabelEng : String? = "",
   var BuyerPincodeLabelArb : String? = "",
   var BuyerPincodeEng : String? = "",
   var BuyerPincodeArb : String? = "",

    var BuyerVATRegistrationNumberLabelEng : String? = "",
   var BuyerVATRegistrationNumberLabelArb : String? = "",
   var BuyerVATRegistrationNumberEng : String? = "",
   var BuyerVATRegistrationNumberArb : String? = "",

    var BuyerIDTypeLabelEng : String? = "",
   var BuyerIDTypeLabelArb : String? = "",
   var BuyerIDTypeEng : String? = "",
   var BuyerIDTypeArb : String? = "",

    var BuyerIdNumberLabelEng : String? = "",
   var BuyerIdNumberLabelArb : String? = "",
   var BuyerIdNumberEng : String? = "",
   var BuyerIdNumberArb : String? = "",
)
