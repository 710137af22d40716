/*
 * Builds the HTML markup for a bilingual English and Arabic tax invoice from invoice data
 * structures held in a string-keyed map. getSellerBuyerArray reads the company, voucher, customer
 * and e-invoice structures and parses the seller and buyer JSON with Gson, letting parsed values
 * and labels replace defaults taken from the company and customer records. It then HTML-encodes
 * every value and returns two markup strings: the details and identification tables, and a bank
 * details table. generateInvoiceWithNewTemplate calls it, wraps the first string in a page and
 * adds a header detail grid, the item table, the bank table and optional summary tables, all
 * containing bracketed placeholders. It then fills those placeholders in one replace chain, using
 * the structures, shared preferences and string resources, and fills the colour placeholders last.
 * Every placeholder must already be in the assembled page when the replace chain runs, so the
 * markup is always built before the values are substituted.
 */
package com.zalvimex.template

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.model.SaudiInvoiceBuyer
import com.zalvimex.model.SaudiInvoiceSeller
import com.zalvimex.model.StructCompanyDetails
import com.zalvimex.model.StructCustomerDetails
import com.zalvimex.model.StructElectronicInvoiceDetails
import com.zalvimex.model.StructItemTableDetails
import com.zalvimex.model.StructVoucherDetails
import com.zalvimex.model.StructVoucherFooterDetails
import com.zalvimex.template.SaudiInvoiceHtml.Companion.getText
import com.google.gson.Gson

/**
 * Has no instance members; all work is done by the companion functions below. Each call builds its
 * strings from local variables only, so separate calls share no mutable state apart from the
 * shared preferences and cached files reached through other helpers.
 */
class SaudiInvoiceTemplate {
    companion object {
        /**
         * Turns any value into text that displays literally inside HTML. A null becomes an empty
         * string. Any other value goes through toString and then TextUtils.htmlEncode, which
         * escapes &, <, >, and both quote characters. For example, "A&B <Ltd>" becomes "A&amp;B
         * &lt;Ltd&gt;". A value must go through this once only: encoding "&amp;" again gives
         * "&amp;amp;", and the entity then shows up as visible text.
         */
        private fun htmlText(value: Any?): String = TextUtils.htmlEncode(value?.toString() ?: "")

        /**
         * Returns an array of exactly two Strings. Index 0 holds the invoice details table
         * followed by the seller and buyer identification table, and index 1 holds the bank
         * details table. The map must hold all six structure keys read below with the expected
         * types. A missing key or a value of another type makes the unchecked cast throw before
         * any markup is built.
         */
        fun getSellerBuyerArray(
            invoiceValuesHash: HashMap<String, Any>,
        ): Array<Any> {
            // Each lookup is cast to a non-null structure type, so a null entry or a wrong type
            // fails here rather than later in the string building.
            var companyDetail =
                invoiceValuesHash["companyDetailStructure"] as StructCompanyDetails
            var voucherDetail =
                invoiceValuesHash["voucherDetailStructure"] as StructVoucherDetails
            var customerDetail =
                invoiceValuesHash["customerDetailStructure"] as StructCustomerDetails
            // Only the signed QR code and IRN fields of this structure are used here, in the QR
            // cell of the details table.
            var eInvoiceDetails =
                invoiceValuesHash["eInvoiceDetailStructure"] as StructElectronicInvoiceDetails
            var itemTableDetails =
                invoiceValuesHash["itemTableDetailStructure"] as StructItemTableDetails
            var footerDetails =
                invoiceValuesHash["voucherFooterDetailStructure"] as StructVoucherFooterDetails
            // Both start as null and stay null if parsing fails. Gson also returns null for null
            // or empty JSON text. Every later read checks for null, so a missing or broken JSON
            // payload only means the defaults below are printed.
            var sallerObj: SaudiInvoiceSeller? = null
            var buyerObj: SaudiInvoiceBuyer? = null
            // Parsing is wrapped per party, so malformed seller JSON is logged and skipped without
            // stopping the buyer parse or the rest of the method.
            try {
                sallerObj = Gson().fromJson(
                    companyDetail.seller_details,
                    SaudiInvoiceSeller::class.java
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            try {
                buyerObj = Gson().fromJson(
                    customerDetail.buyer_details,
                    SaudiInvoiceBuyer::class.java
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
            }


            // These invoice-level values go into the details table rows. Each one is HTML-encoded
            // further down, before any concatenation.
            var company_name: String = companyDetail.company_name
            // Holds the voucher number, not the voucher title. It fills the right-hand cell of the
            // Invoice Number row, beside the English-side cell that prints the same number.
            var voucher_title: String = voucherDetail.voucher_number
            // The issue date and the supply date both come from the voucher date, so the two rows
            // always show the same value.
            var issue_date = voucherDetail.voucher_date
            var issue_time = voucherDetail.voucher_time_stamp
            var supply_date = voucherDetail.voucher_date
            // The customer PO row uses this English label and the voucher reference number as its
            // value. The Arabic label for this row is hard-coded in the table markup.
            var customer_po_label_eng = "Customer PO"
            var customer_po = voucherDetail.voucher_reference_number
            var delivery_note_number_label = "Delivery Note Number"
            // No value is ever assigned here, so the delivery note row always prints blank value
            // cells under its labels.
            var delivery_note_number = ""

            // The seller's English and Arabic values both start from the same company record
            // fields. They differ only when the parsed seller JSON supplies separate values in the
            // block further down.
            var bill_detail_seller_name_eng = companyDetail.company_name
            var bill_detail_seller_name_arb = companyDetail.company_name
            var bill_detail_seller_building_number_eng = companyDetail.company_address1
            var bill_detail_seller_building_number_arb = companyDetail.company_address1
            var bill_detail_seller_street_name_eng = companyDetail.company_address2
            var bill_detail_seller_street_number_arb = companyDetail.company_address2
            // District and postal code have no company record source, so they stay empty unless
            // the seller JSON provides them.
            var bill_detail_seller_district_eng = ""
            var bill_detail_seller_district_arb = ""
            // City and country code exist only in the seller JSON. When parsing failed they are
            // null, and htmlText later prints null as an empty cell.
            var bill_detail_seller_city_eng =
                if (sallerObj != null) sallerObj.SellerCityEng else null
            var bill_detail_seller_city_arb =
                if (sallerObj != null) sallerObj.SellerCityArb else null
            var bill_detail_seller_country_code_eng =
                if (sallerObj != null) sallerObj.SellerCountryCodeEng else null
            var bill_detail_seller_country_code_arb =
                if (sallerObj != null) sallerObj.SellerCountryCodeArb else null
            var bill_detail_seller_pincode_eng = ""
            var bill_detail_seller_pincode_arb = ""
            // The buyer's name, address lines and tax numbers start from the customer record. Both
            // language columns get the same text until the buyer JSON overrides them.
            var bill_detail_buyer_name_eng = customerDetail.customer_name
            var bill_detail_buyer_name_arb = customerDetail.customer_name
            var bill_detail_buyer_building_number_eng = customerDetail.customer_address1
            var bill_detail_buyer_building_number_arb = customerDetail.customer_address1
            var bill_detail_buyer_street_name_eng = customerDetail.customer_address2
            var bill_detail_buyer_street_number_arb = customerDetail.customer_address2
            var bill_detail_buyer_district_eng = ""
            var bill_detail_buyer_district_arb = ""
            // As with the seller district, these buyer fields have no customer record source and
            // stay empty unless the buyer JSON supplies them.
            var bill_detail_buyer_city_eng = ""
            var bill_detail_buyer_city_arb = ""
            var bill_detail_buyer_country_code_eng = ""
            var bill_detail_buyer_country_code_arb = ""
            var bill_detail_buyer_pincode_eng = ""
            var bill_detail_buyer_pincode_arb = ""

            // Default label pairs for the identification table. The seller and buyer override
            // blocks pass these same literals again as getText fallbacks, so a parsed object
            // without a label field is intended to keep this text.
            var bill_detail_seller_name_eng_label = "Seller Name"
            var bill_detail_seller_name_arb_label = "اسم البائع"
            var bill_detail_seller_building_number_eng_label = "Building Number"
            var bill_detail_seller_building_number_arb_label = "رقم المبنى"
            var bill_detail_seller_street_name_eng_label = "Street Name"
            var bill_detail_seller_street_name_arb_label = "اسم الشارع"
            var bill_detail_seller_district_eng_label = "District"
            var bill_detail_seller_district_arb_label = "اسم الحي"
            var bill_detail_seller_city_eng_label = "City"
            var bill_detail_seller_city_arb_label = "اسم المدينة"
            var bill_detail_seller_country_code_eng_label = "Country Code"
            var bill_detail_seller_country_code_arb_label = "رمز الدولة"
            var bill_detail_seller_pincode_eng_label = "Postal Code"
            var bill_detail_seller_pincode_arb_label = "الرمز البريدي"
            var bill_detail_buyer_name_eng_label = "Buyer Name"
            var bill_detail_buyer_name_arb_label = "اسم المشتري"
            var bill_detail_buyer_building_number_eng_label = "Building Number"
            var bill_detail_buyer_building_number_arb_label = "رقم المبنى"
            var bill_detail_buyer_street_name_eng_label = "Street Name"
            var bill_detail_buyer_street_name_arb_label = "اسم الشارع"
            var bill_detail_buyer_district_eng_label = "District"
            var bill_detail_buyer_district_arb_label = "اسم الحي"
            var bill_detail_buyer_city_eng_label = "City"
            var bill_detail_buyer_city_arb_label = "اسم المدينة"
            var bill_detail_buyer_country_code_eng_label = "Country Code"
            var bill_detail_buyer_country_code_arb_label = "رمز الدولة"
            var bill_detail_buyer_pincode_eng_label = "Postal Code"
            var bill_detail_buyer_pincode_arb_label = "الرمز البريدي"

            // The seller VAT row defaults to the company's first tax registration, and the
            // additional ID row defaults to the second. Both language columns start with the same
            // number.
            var bill_detial_seller_vat_eng = companyDetail.company_tax_regn
            var bill_detial_seller_vat_arb = companyDetail.company_tax_regn
            var bill_detial_seller_vat_eng_label = "VAT Registration Number"
            var bill_detial_seller_vat_arb_label = "رقم تسجيل ضريبة القيمة المضافة"
            var bill_detial_seller_id_eng = companyDetail.company_tax_regn2
            var bill_detial_seller_id_arb = companyDetail.company_tax_regn2
            var bill_detial_seller_id_eng_label = "Additional Seller ID Number"
            var bill_detial_seller_id_arb_label = "رقم المعرفات الإضافية للبائع"
            // The buyer VAT and additional ID rows default in the same way, from the customer's
            // first and second tax registrations.
            var bill_detial_buyer_vat_eng = customerDetail.customer_tax_regn
            var bill_detial_buyer_vat_arb = customerDetail.customer_tax_regn
            var bill_detial_buyer_vat_eng_label = "VAT Registration Number"
            var bill_detial_buyer_vat_arb_label = "رقم تسجيل ضريبة القيمة المضافة"
            var bill_detial_buyer_id_eng = customerDetail.customer_tax_regn2
            var bill_detial_buyer_id_arb = customerDetail.customer_tax_regn2
            var bill_detial_buyer_id_eng_label = "Additional Buyer ID Number"
            var bill_detial_buyer_id_arb_label = "رقم المعرفات الإضافية للمشتري"
            // The bank labels have English and Arabic versions, but the bank name and IBAN values
            // exist only in English. The bank table has a single centre value column.
            var bill_detial_seller_bank_name_eng_label = "Bank Name"

            var bill_detial_seller_bank_name_arb_label = "اسم البنك"
            // The bank name and IBAN start empty and are filled only from the seller JSON. Without
            // a parsed seller object the bank table shows its labels with empty values.
            var bill_detial_seller_bank_name_eng = ""
            var bill_detial_seller_iban_eng_label = "IBAN"
            var bill_detial_seller_iban_arb_label = "رقم الحساب المصرفي الدولي"
            var bill_detial_seller_iban_eng = ""

            // Runs only when the seller JSON parsed. The name, district and postal code go through
            // getText, with the current default as the second argument. The building number,
            // street, city, country code, VAT number and ID number are assigned straight from the
            // parsed object, so they replace the company defaults whatever the parsed fields hold.
            if (sallerObj != null) {
                bill_detail_seller_name_eng = getText(sallerObj.SellerNameEng, bill_detail_seller_name_eng)
                bill_detail_seller_name_arb = getText(sallerObj.SellerNameArb, bill_detail_seller_name_arb)
                bill_detail_seller_building_number_eng = sallerObj.SellerBuildingNumberEng
                bill_detail_seller_building_number_arb = sallerObj.SellerBuildingNumberArb
                bill_detail_seller_street_name_eng = sallerObj.SellerStreetNameEng
                bill_detail_seller_street_number_arb = sallerObj.SellerStreetNameArb
                // District and postal code pass an empty fallback, because no company field backs
                // them.
                bill_detail_seller_district_eng = getText(sallerObj.SellerDistrictEng, "")
                bill_detail_seller_district_arb = getText(sallerObj.SellerDistrictArb, "")
                bill_detail_seller_city_eng = sallerObj.SellerCityEng
                bill_detail_seller_city_arb = sallerObj.SellerCityArb
                bill_detail_seller_country_code_eng = sallerObj.SellerCountryCodeEng
                bill_detail_seller_country_code_arb = sallerObj.SellerCountryCodeArb
                bill_detail_seller_pincode_eng = getText(sallerObj.SellerPincodeEng, "")
                bill_detail_seller_pincode_arb = getText(sallerObj.SellerPincodeArb, "")

                // The VAT and additional ID values come from the seller object directly, replacing
                // the company tax registrations set above without any fallback.
                bill_detial_seller_vat_eng = sallerObj.SellerVATRegistrationNumberEng
                bill_detial_seller_vat_arb = sallerObj.SellerVATRegistrationNumberArb
                bill_detial_seller_id_eng = sallerObj.SellerIdNumberEng
                bill_detial_seller_id_arb = sallerObj.SellerIdNumberArb



                // Each seller label is offered for override from the JSON. The fallback literal is
                // the same as the initial label value, so the label text stays consistent
                // whichever way getText resolves.
                bill_detail_seller_name_eng_label =
                    getText(sallerObj.SellerNameLabelEng, "Seller Name")
                bill_detail_seller_name_arb_label =
                    getText(sallerObj.SellerNameLabelArb, "اسم البائع")
                bill_detail_seller_building_number_eng_label =
                    getText(sallerObj.SellerBuildingNumberLabelEng, "Building Number")
                bill_detail_seller_building_number_arb_label =
                    getText(sallerObj.SellerBuildingNumberLabelArb, "رقم المبنى")
                bill_detail_seller_street_name_eng_label =
                    getText(sallerObj.SellerStreetNameLabelEng, "Street Name")
                bill_detail_seller_street_name_arb_label =
                    getText(sallerObj.SellerStreetNameLabelArb, "اسم الشارع")
                bill_detail_seller_district_eng_label =
                    getText(sallerObj.SellerDistrictLabelEng, "District")
                bill_detail_seller_district_arb_label =
                    getText(sallerObj.SellerDistrictLabelArb, "اسم الحي")
                bill_detail_seller_city_eng_label =
                    getText(sallerObj.SellerCityLabelEng, "City")
                bill_detail_seller_city_arb_label =
                    getText(sallerObj.SellerCityLabelArb, "اسم المدينة")
                bill_detail_seller_country_code_eng_label =
                    getText(sallerObj.SellerCountryCodeLabelEng, "Country Code")
                bill_detail_seller_country_code_arb_label =
                    getText(sallerObj.SellerCountryCodeLabelArb, "رمز الدولة")
                bill_detail_seller_pincode_eng_label =
                    getText(sallerObj.SellerPincodeLabelEng, "Postal Code")
                bill_detail_seller_pincode_arb_label =
                    getText(sallerObj.SellerPincodeLabelArb, "الرمز البريدي")
                bill_detial_seller_vat_eng_label =
                    getText(
                        sallerObj.SellerVATRegistrationNumberLabelEng,
                        "VAT Registration Number"
                    )
                bill_detial_seller_vat_arb_label =
                    getText(
                        sallerObj.SellerVATRegistrationNumberLabelArb,
                        "رقم تسجيل ضريبة القيمة المضافة"
                    )
                bill_detial_seller_id_eng_label =
                    getText(sallerObj.SellerIdNumberLabelEng, "Additional Seller ID Number")
                bill_detial_seller_id_arb_label =
                    getText(
                        sallerObj.SellerIdNumberLabelArb,
                        "رقم المعرفات الإضافية للبائع"
                    )
                // The bank name and IBAN values get an empty fallback. The English bank and IBAN
                // labels and their Arabic counterparts each have their own label fields in the
                // seller JSON.
                bill_detial_seller_bank_name_eng = getText(sallerObj.SellerBankNameEng, "")
                bill_detial_seller_bank_name_eng_label =
                    getText(sallerObj.SellerBankNameLabelEng, "Bank Name")
                bill_detial_seller_bank_name_arb_label =
                    getText(sallerObj.SellerBankNameLabelArb, "اسم البنك")
                bill_detial_seller_iban_eng =
                    getText(sallerObj.SellerInternationalBankAccountNumberEng, "")
                bill_detial_seller_iban_eng_label =
                    getText(sallerObj.SellerInternationalBankAccountNumberLabelEng, "IBAN")
                bill_detial_seller_iban_arb_label = getText(
                    sallerObj.SellerInternationalBankAccountNumberLabelArb,
                    "رقم الحساب المصرفي الدولي"
                )
            }



            // Runs only when the buyer JSON parsed. Unlike the seller block, every buyer value
            // here goes through getText. Name, building, street, VAT and ID pass the customer
            // record value as the fallback, and district, city, country code and postal code pass
            // an empty fallback.
            if (buyerObj != null) {
                bill_detail_buyer_name_eng = getText(buyerObj.BuyerNameEng, bill_detail_buyer_name_eng);
                bill_detail_buyer_name_arb = getText(buyerObj.BuyerNameArb, bill_detail_buyer_name_arb);
                bill_detail_buyer_building_number_eng = getText(buyerObj.BuyerBuildingNumberEng, bill_detail_buyer_building_number_eng);
                bill_detail_buyer_building_number_arb = getText(buyerObj.BuyerBuildingNumberArb, bill_detail_buyer_building_number_arb);
                bill_detail_buyer_street_name_eng = getText(buyerObj.BuyerStreetNameEng, bill_detail_buyer_street_name_eng);
                bill_detail_buyer_street_number_arb = getText(buyerObj.BuyerStreetNameArb, bill_detail_buyer_street_number_arb);
                bill_detail_buyer_district_eng = getText(buyerObj.BuyerDistrictEng, "");
                bill_detail_buyer_district_arb = getText(buyerObj.BuyerDistrictArb, "");
                bill_detail_buyer_city_eng = getText(buyerObj.BuyerCityEng, "");
                bill_detail_buyer_city_arb = getText(buyerObj.BuyerCityArb, "");
                bill_detail_buyer_country_code_eng = getText(buyerObj.BuyerCountryCodeEng, "");
                bill_detail_buyer_country_code_arb = getText(buyerObj.BuyerCountryCodeArb, "");
                bill_detail_buyer_pincode_eng = getText(buyerObj.BuyerPincodeEng, "");
                bill_detail_buyer_pincode_arb = getText(buyerObj.BuyerPincodeArb, "");

                // The tax number values keep the customer registrations as their fallback, so a
                // buyer JSON without these fields still passes the customer tax numbers to
                // getText.
                bill_detial_buyer_vat_eng = getText(buyerObj.BuyerVATRegistrationNumberEng, bill_detial_buyer_vat_eng);
                bill_detial_buyer_vat_arb = getText(buyerObj.BuyerVATRegistrationNumberArb, bill_detial_buyer_vat_arb);
                bill_detial_buyer_id_eng = getText(buyerObj.BuyerIdNumberEng, bill_detial_buyer_id_eng);
                bill_detial_buyer_id_arb = getText(buyerObj.BuyerIdNumberArb, bill_detial_buyer_id_arb);

                // Buyer labels follow the same pattern as the seller labels: a JSON label field,
                // with the initial default literal passed as the fallback.
                bill_detail_buyer_name_eng_label =  getText(buyerObj.BuyerNameLabelEng,  "Buyer Name");
                bill_detail_buyer_name_arb_label =  getText(buyerObj.BuyerNameLabelArb,  "اسم المشتري");
                bill_detail_buyer_building_number_eng_label =  getText(buyerObj.BuyerBuildingNumberLabelEng,  "Building Number");
                bill_detail_buyer_building_number_arb_label =  getText(buyerObj.BuyerBuildingNumberLabelArb,  "رقم المبنى");
                bill_detail_buyer_street_name_eng_label =  getText(buyerObj.BuyerStreetNameLabelEng,  "Street Name");
                bill_detail_buyer_street_name_arb_label =  getText(buyerObj.BuyerStreetNameLabelArb,  "اسم الشارع");
                bill_detail_buyer_district_eng_label =  getText(buyerObj.BuyerDistrictLabelEng,  "District");
                bill_detail_buyer_district_arb_label =  getText(buyerObj.BuyerDistrictLabelArb,  "اسم الحي");
                bill_detail_buyer_city_eng_label =  getText(buyerObj.BuyerCityLabelEng,  "City");
                bill_detail_buyer_city_arb_label =  getText(buyerObj.BuyerCityLabelArb,  "اسم المدينة");
                bill_detail_buyer_country_code_eng_label =  getText(buyerObj.BuyerCountryCodeLabelEng,  "Country Code");
                bill_detail_buyer_country_code_arb_label =  getText(buyerObj.BuyerCountryCodeLabelArb,  "رمز الدولة");
                bill_detail_buyer_pincode_eng_label =  getText(buyerObj.BuyerPincodeLabelEng,  "Postal Code");
                bill_detail_buyer_pincode_arb_label =  getText(buyerObj.BuyerPincodeLabelArb,  "الرمز البريدي");
                bill_detial_buyer_vat_eng_label =  getText(buyerObj.BuyerVATRegistrationNumberLabelEng,  "VAT Registration Number");
                bill_detial_buyer_vat_arb_label =  getText(buyerObj.BuyerVATRegistrationNumberLabelArb,  "رقم تسجيل ضريبة القيمة المضافة");
                bill_detial_buyer_id_eng_label =  getText(buyerObj.BuyerIdNumberLabelEng,  "Additional Buyer ID Number");
                bill_detial_buyer_id_arb_label =  getText(buyerObj.BuyerIdNumberLabelArb,  "رقم المعرفات الإضافية للمشتري");
            }

            // Encoding happens only after both override blocks, so values and labels from either
            // source are escaped the same way. After this point each of these variables holds a
            // String that no null can reach, and each must not be encoded a second time.
            company_name = htmlText(company_name)
            voucher_title = htmlText(voucher_title)
            issue_date = htmlText(issue_date)
            issue_time = htmlText(issue_time)
            supply_date = htmlText(supply_date)
            customer_po = htmlText(customer_po)

            // Encodes every seller and buyer identification value, including the city and country
            // fields that may still be null; a null becomes an empty string.
            bill_detail_seller_name_eng = htmlText(bill_detail_seller_name_eng)
            bill_detail_seller_name_arb = htmlText(bill_detail_seller_name_arb)
            bill_detail_seller_building_number_eng = htmlText(bill_detail_seller_building_number_eng)
            bill_detail_seller_building_number_arb = htmlText(bill_detail_seller_building_number_arb)
            bill_detail_seller_street_name_eng = htmlText(bill_detail_seller_street_name_eng)
            bill_detail_seller_street_number_arb = htmlText(bill_detail_seller_street_number_arb)
            bill_detail_seller_district_eng = htmlText(bill_detail_seller_district_eng)
            bill_detail_seller_district_arb = htmlText(bill_detail_seller_district_arb)
            bill_detail_seller_city_eng = htmlText(bill_detail_seller_city_eng)
            bill_detail_seller_city_arb = htmlText(bill_detail_seller_city_arb)
            bill_detail_seller_country_code_eng = htmlText(bill_detail_seller_country_code_eng)
            bill_detail_seller_country_code_arb = htmlText(bill_detail_seller_country_code_arb)
            bill_detail_seller_pincode_eng = htmlText(bill_detail_seller_pincode_eng)
            bill_detail_seller_pincode_arb = htmlText(bill_detail_seller_pincode_arb)
            bill_detail_buyer_name_eng = htmlText(bill_detail_buyer_name_eng)
            bill_detail_buyer_name_arb = htmlText(bill_detail_buyer_name_arb)
            bill_detail_buyer_building_number_eng = htmlText(bill_detail_buyer_building_number_eng)
            bill_detail_buyer_building_number_arb = htmlText(bill_detail_buyer_building_number_arb)
            bill_detail_buyer_street_name_eng = htmlText(bill_detail_buyer_street_name_eng)
            bill_detail_buyer_street_number_arb = htmlText(bill_detail_buyer_street_number_arb)
            bill_detail_buyer_district_eng = htmlText(bill_detail_buyer_district_eng)
            bill_detail_buyer_district_arb = htmlText(bill_detail_buyer_district_arb)
            bill_detail_buyer_city_eng = htmlText(bill_detail_buyer_city_eng)
            bill_detail_buyer_city_arb = htmlText(bill_detail_buyer_city_arb)
            bill_detail_buyer_country_code_eng = htmlText(bill_detail_buyer_country_code_eng)
            bill_detail_buyer_country_code_arb = htmlText(bill_detail_buyer_country_code_arb)
            bill_detail_buyer_pincode_eng = htmlText(bill_detail_buyer_pincode_eng)
            bill_detail_buyer_pincode_arb = htmlText(bill_detail_buyer_pincode_arb)

            // Labels are encoded too, because they may now come from the parsed JSON rather than
            // the literals above.
            bill_detail_seller_name_eng_label = htmlText(bill_detail_seller_name_eng_label)
            bill_detail_seller_name_arb_label = htmlText(bill_detail_seller_name_arb_label)
            bill_detail_seller_building_number_eng_label = htmlText(bill_detail_seller_building_number_eng_label)
            bill_detail_seller_building_number_arb_label = htmlText(bill_detail_seller_building_number_arb_label)
            bill_detail_seller_street_name_eng_label = htmlText(bill_detail_seller_street_name_eng_label)
            bill_detail_seller_street_name_arb_label = htmlText(bill_detail_seller_street_name_arb_label)
            bill_detail_seller_district_eng_label = htmlText(bill_detail_seller_district_eng_label)
            bill_detail_seller_district_arb_label = htmlText(bill_detail_seller_district_arb_label)
            bill_detail_seller_city_eng_label = htmlText(bill_detail_seller_city_eng_label)
            bill_detail_seller_city_arb_label = htmlText(bill_detail_seller_city_arb_label)
            bill_detail_seller_country_code_eng_label = htmlText(bill_detail_seller_country_code_eng_label)
            bill_detail_seller_country_code_arb_label = htmlText(bill_detail_seller_country_code_arb_label)
            bill_detail_seller_pincode_eng_label = htmlText(bill_detail_seller_pincode_eng_label)
            bill_detail_seller_pincode_arb_label = htmlText(bill_detail_seller_pincode_arb_label)
            bill_detail_buyer_name_eng_label = htmlText(bill_detail_buyer_name_eng_label)
            bill_detail_buyer_name_arb_label = htmlText(bill_detail_buyer_name_arb_label)
            bill_detail_buyer_building_number_eng_label = htmlText(bill_detail_buyer_building_number_eng_label)
            bill_detail_buyer_building_number_arb_label = htmlText(bill_detail_buyer_building_number_arb_label)
            bill_detail_buyer_street_name_eng_label = htmlText(bill_detail_buyer_street_name_eng_label)
            bill_detail_buyer_street_name_arb_label = htmlText(bill_detail_buyer_street_name_arb_label)
            bill_detail_buyer_district_eng_label = htmlText(bill_detail_buyer_district_eng_label)
            bill_detail_buyer_district_arb_label = htmlText(bill_detail_buyer_district_arb_label)
            bill_detail_buyer_city_eng_label = htmlText(bill_detail_buyer_city_eng_label)
            bill_detail_buyer_city_arb_label = htmlText(bill_detail_buyer_city_arb_label)
            bill_detail_buyer_country_code_eng_label = htmlText(bill_detail_buyer_country_code_eng_label)
            bill_detail_buyer_country_code_arb_label = htmlText(bill_detail_buyer_country_code_arb_label)
            bill_detail_buyer_pincode_eng_label = htmlText(bill_detail_buyer_pincode_eng_label)
            bill_detail_buyer_pincode_arb_label = htmlText(bill_detail_buyer_pincode_arb_label)

            // Encodes the VAT and additional ID values and labels for both parties.
            bill_detial_seller_vat_eng = htmlText(bill_detial_seller_vat_eng)
            bill_detial_seller_vat_arb = htmlText(bill_detial_seller_vat_arb)
            bill_detial_seller_vat_eng_label = htmlText(bill_detial_seller_vat_eng_label)
            bill_detial_seller_vat_arb_label = htmlText(bill_detial_seller_vat_arb_label)
            bill_detial_seller_id_eng = htmlText(bill_detial_seller_id_eng)
            bill_detial_seller_id_arb = htmlText(bill_detial_seller_id_arb)
            bill_detial_seller_id_eng_label = htmlText(bill_detial_seller_id_eng_label)
            bill_detial_seller_id_arb_label = htmlText(bill_detial_seller_id_arb_label)
            bill_detial_buyer_vat_eng = htmlText(bill_detial_buyer_vat_eng)
            bill_detial_buyer_vat_arb = htmlText(bill_detial_buyer_vat_arb)
            bill_detial_buyer_vat_eng_label = htmlText(bill_detial_buyer_vat_eng_label)
            bill_detial_buyer_vat_arb_label = htmlText(bill_detial_buyer_vat_arb_label)
            bill_detial_buyer_id_eng = htmlText(bill_detial_buyer_id_eng)
            bill_detial_buyer_id_arb = htmlText(bill_detial_buyer_id_arb)
            bill_detial_buyer_id_eng_label = htmlText(bill_detial_buyer_id_eng_label)
            bill_detial_buyer_id_arb_label = htmlText(bill_detial_buyer_id_arb_label)

            // Encodes the bank labels and values that the separate bank table uses.
            bill_detial_seller_bank_name_eng_label = htmlText(bill_detial_seller_bank_name_eng_label)
            bill_detial_seller_bank_name_arb_label = htmlText(bill_detial_seller_bank_name_arb_label)
            bill_detial_seller_bank_name_eng = htmlText(bill_detial_seller_bank_name_eng)
            bill_detial_seller_iban_eng_label = htmlText(bill_detial_seller_iban_eng_label)
            bill_detial_seller_iban_arb_label = htmlText(bill_detial_seller_iban_arb_label)
            bill_detial_seller_iban_eng = htmlText(bill_detial_seller_iban_eng)


            // Declare strings and append contents
            val headerStart = ("<!doctype html><html><head><meta http-equiv='content-type' content='text/html; charset=UTF-8'>" +
                    "<style>" +
                    "body,table,p{font-size:15px;}" + // Base font size
                    "</style>" +
                    "</head>" +
                    "<body><table style='width:100'>" +
                    "<tr><td>" +
                    "<title>Tax Invoice</title>" +
                    "<style>" +
                    "body {font-family:  sans-serif; font-size: 15px;}" +
                    ".header {text-align: center; margin-top: 20px;}" +
                    ".header img {width: 100px;}" +
                    ".invoice-type {font-size: 16px; margin-top: 5px;}" +
                    ".details-table {width: 100%; border-collapse: collapse; margin-top: 5px;}" +
                    ".details-table td, .details-table th {border: 1px solid black; padding: 2px;}" +
                    ".details-table th {background-color: #f2f2f2;}" +
                    "</style>" +
                    "</head>" +
                    "<body>")
            // Starts from the same header markup that generateInvoiceWithNewTemplate builds. It is
            // then extended with the logo, name and heading blocks below.
            var html_chunk_1: String = headerStart
            // The company logo field is inserted as raw markup without htmlText, because it
            // already holds HTML.
            html_chunk_1 += "<div class='company-image'>"+companyDetail.company_logo_html+"</div>"

            // The header block shows the encoded Arabic seller name. That name falls back to the
            // company name when no seller JSON was parsed.
            html_chunk_1 += ("<div class='header'>" +
                    bill_detail_seller_name_arb +
                    " </div>")
            html_chunk_1 =
                html_chunk_1 + ("<div class='company-name'>" +
                        company_name +
                        " </div>")

            // When the voucher title is blank, the else branch writes a fixed heading that pairs
            // the Arabic and English titles.
            if (!voucherDetail.voucher_title.isBlank()) {
                html_chunk_1 =
                    html_chunk_1 + ("<div class='template1-invoice-heading'>" +
                            voucherDetail +
                            ".voucher_title " +
                            "</div>")
            } else {
                html_chunk_1 = html_chunk_1 + (
                        "<div class='template1-invoice-heading'>فاتورة ضريبية / Tax Invoice</div>")
            }

            // The returned markup starts with the invoice details table.
            html_chunk_1 =
                    "<table width='100%'>" +
                    "<tr>" +
                    "<td style='text-align: left;' width='75%'>" +
                    "<table class='details-table'>" +
                    "<tr>" +
                    "<th align='left'>Invoice Number " +
                    "</th>" +
                    "<td align='left'>" + htmlText(voucherDetail.voucher_number) +
                    " </td>" +
                    "<td align='right'>" +
                    voucher_title +
                    " </td>" +
                    "<th align='right'>رقم الفاتورة " +
                    "</th>" +
                    "</tr>" +

                    "<tr>" +
                    "<th align='left'>Issue Date " +
                    "</th>" +
                    "<td align='left'>" +
                    issue_date +
                    " </td>" +
                    "<td align='right'>" +
                    issue_date +
                    " </td>" +
                    "<th align='right'>تاريخ إصدار الفاتورة " +
                    "</th>" +
                    "</tr>" +

                    "<tr>" +
                    "<th align='left'>Issue Time " +
                    "</th>" +
                    "<td align='left'>" +
                    issue_time +
                    " </td>" +
                    "<td align='right'>" +
                    issue_time +
                    " </td>" +
                    "<th align='right'>وقت الإصدار " +
                    "</th>" +
                    "</tr>" +


                    "<tr>" +
                    "<th align='left'>Supply Date " +
                    "</th>" +
                    "<td align='left'>" +
                    supply_date +
                    " </td>" +
                    "<td align='right'>" +
                    supply_date +
                    " </td>" +
                    "<th align='right'>تاريخ التوريد " +
                    "</th>" +
                    "</tr>" +

                    "<tr>" +
                    "<th align='left'>Customer Number " +
                    "</th>" +
                    "<td align='left'>" +
                    " </td>" +
                    "<td align='right'>" +
                    " </td>" +
                    "<th align='right'>رقم العميل " +
                    "</th>" +
                    "</tr>" +

                    "<tr>" +
                    "<th align='left'>" +
                    customer_po_label_eng +
                    " </th>" +
                    "<td align='left'>" +
                    customer_po +
                    " </td>" +
                    "<td align='right'>" +
                    customer_po +
                    " </td>" +
                    "<th align='right'>رقم طلب شراء العميل " +
                    "</th>" +
                    "</tr>" +

                    "<tr>" +
                    "<th align='left'>" +
                    delivery_note_number_label +
                    " </th>" +
                    "<td align='left'>" +
                    delivery_note_number +
                    " </td>" +
                    "<td align='right'>" +
                    delivery_note_number +
                    " </td>" +
                    "<th align='right'>رقم مذكرة التسليم " +
                    "</th>" +
                    "</tr>" +
                    "</table>" +
                    "</td>" +
                    "<td style='text-align: right;'>"
            // The QR cell is filled only when a signed QR string exists. The image is a base64
            // data URI built from the encoded QR string and wrapped in a link to the encoded IRN.
            // Otherwise a non-breaking space keeps the right-hand cell from being empty. This cell
            // and the details table share one outer two-column table.
            if (!eInvoiceDetails.e_invoice_signed_qrcode.isNullOrBlank()) html_chunk_1 += "<a href='" + htmlText(eInvoiceDetails.e_invoice_irn) + "'><img src='data:image/gif;base64, " + htmlText(eInvoiceDetails.e_invoice_signed_qrcode) + "' alt='eInvoice' width='100' height='100'></a>" else
                    html_chunk_1 += "&nbsp;"
            // Closes the outer table that holds the details table and the QR cell. The two line
            // breaks separate it from the identification table.
            html_chunk_1 += "</td>" +
                    "</tr>" +
                    "</table>" +
                    "<br>" +
                    "<br>"


            // The identification table has eight columns. The first row has four headings, each
            // spanning two columns at 25 percent width. Each of the nine data rows then has the
            // seller's English label, English value, Arabic value and Arabic label, followed by
            // the same four cells for the buyer, each at 12.5 percent. The rows run in this order:
            // name, building number, street, district, city, country code, postal code, VAT number
            // and additional ID.
            html_chunk_1 = html_chunk_1 +
                    "<table class='details-table' width='100%'>" +
                    "<tr><th colspan='2' width='25%' align='left'>Seller Identification " +
                    "<th colspan='2' width='25%' align='right'>" +
                    "هوية المورد " +
                    "<th colspan='2' width='25%' align='left'>" +
                    "Buyer Identification " +
                    "<th colspan='2' width='25%' align='right'>" +
                    "تحديد هوية العميل " +
                    "</tr>" +

                    "<tr><th width='12.5%' align='left'>" +
                    bill_detail_seller_name_eng_label +
                    " </th><td width='12.5%' align='left'>" +
                    bill_detail_seller_name_eng +
                    " </td>" +
                    "<td width='12.5%' align='right'>" +
                    bill_detail_seller_name_arb +
                    " </td><th width='12.5%' align='right'>" +
                    bill_detail_seller_name_arb_label +
                    " </th>" +

                    "<th width='12.5%' align='left'>" +
                    bill_detail_buyer_name_eng_label +
                    " </th><td width='12.5%' align='left'>" +
                    bill_detail_buyer_name_eng +
                    " </td>" +
                    "<td width='12.5%' align='right'>" +
                    bill_detail_buyer_name_arb +
                    " </td><th width='12.5%' align='right'>" +
                    bill_detail_buyer_name_arb_label +
                    " </th></tr>" +

                    "<tr><th width='12.5%' align='left'>" +
                    bill_detail_seller_building_number_eng_label +
                    " </th><td width='12.5%' align='left'>" +
                    bill_detail_seller_building_number_eng +
                    " </td>" +
                    "<td width='12.5%' align='right'>" +
                    bill_detail_seller_building_number_arb +
                    " </td><th width='12.5%' align='right'>" +
                    bill_detail_seller_building_number_arb_label +
                    " </th>" +

                    "<th width='12.5%' align='left'>" +
                    bill_detail_buyer_building_number_eng_label +
                    " </th><td width='12.5%' align='left'>" +
                    bill_detail_buyer_building_number_eng +
                    " </td>" +
                    "<td width='12.5%' align='right'>" +
                    bill_detail_buyer_building_number_arb +
                    " </td><th width='12.5%' align='right'>" +
                    bill_detail_buyer_building_number_arb_label +
                    " </th></tr>" +

                    "<tr><th width='12.5%' align='left'>" +
                    bill_detail_seller_street_name_eng_label +
                    " </th><td width='12.5%' align='left'>" +
                    bill_detail_seller_street_name_eng +
                    " </td>" +
                    "<td width='12.5%' align='right'>" +
                    bill_detail_seller_street_number_arb +
                    " </td><th width='12.5%' align='right'>" +
                    bill_detail_seller_street_name_arb_label +
                    " </th>" +

                    "<th width='12.5%' align='left'>" +
                    bill_detail_buyer_street_name_eng_label +
                    " </th><td width='12.5%' align='left'>" +
                    bill_detail_buyer_street_name_eng +
                    " </td>" +
                    "<td width='12.5%' align='right'>" +
                    bill_detail_buyer_street_number_arb +
                    " </td><th width='12.5%' align='right'>" +
                    bill_detail_buyer_street_name_arb_label +
                    " </th></tr>" +

                    "<tr><th width='12.5%' align='left'>" +
                    bill_detail_seller_district_eng_label +
                    " </th><td width='12.5%' align='left'>" +
                    bill_detail_seller_district_eng +
                    " </td>" +
                    "<td width='12.5%' align='right'>" +
                    bill_detail_seller_district_arb +
                    " </td><th width='12.5%' align='right'>" +
                    bill_detail_seller_district_arb_label +
                    " </th>" +

                    "<th width='12.5%' align='left'>" +
                    bill_detail_buyer_district_eng_label +
                    " </th><td width='12.5%' align='left'>" +
                    bill_detail_buyer_district_eng +
                    " </td>" +
                    "<td width='12.5%' align='right'>" +
                    bill_detail_buyer_district_arb +
                    " </td><th width='12.5%' align='right'>" +
                    bill_detail_buyer_district_arb_label +
                    " </th></tr>" +


                    "<tr><th width='12.5%' align='left'>" +
                    bill_detail_seller_city_eng_label +
                    " </th><td width='12.5%' align='left'>" +
                    bill_detail_seller_city_eng +
                    " </td>" +
                    "<td width='12.5%' align='right'>" +
                    bill_detail_seller_city_arb +
                    " </td><th width='12.5%' align='right'>" +
                    bill_detail_seller_city_arb_label +
                    " </th>" +

                    "<th width='12.5%' align='left'>" +
                    bill_detail_buyer_city_eng_label +
                    " </th><td width='12.5%' align='left'>" +
                    bill_detail_buyer_city_eng +
                    " </td>" +
                    "<td width='12.5%' align='right'>" +
                    bill_detail_buyer_city_arb +
                    " </td><th width='12.5%' align='right'>" +
                    bill_detail_buyer_city_arb_label +
                    " </th></tr>" +


                    "<tr><th width='12.5%' align='left'>" +
                    bill_detail_seller_country_code_eng_label +
                    " </th><td width='12.5%' align='left'>" +
                    bill_detail_seller_country_code_eng +
                    " </td>" +
                    "<td width='12.5%' align='right'>" +
                    bill_detail_seller_country_code_arb +
                    " </td><th width='12.5%' align='right'>" +
                    bill_detail_seller_country_code_arb_label +
                    " </th>" +

                    "<th width='12.5%' align='left'>" +
                    bill_detail_buyer_country_code_eng_label +
                    " </th><td width='12.5%' align='left'>" +
                    bill_detail_buyer_country_code_eng +
                    " </td>" +
                    "<td width='12.5%' align='right'>" +
                    bill_detail_buyer_country_code_arb +
                    " </td><th width='12.5%' align='right'>" +
                    bill_detail_buyer_country_code_arb_label +
                    " </th></tr>" +

                    "<tr><th width='12.5%' align='left'>" +
                    bill_detail_seller_pincode_eng_label +
                    " </th><td width='12.5%' align='left'>" +
                    bill_detail_seller_pincode_eng +
                    " </td>" +
                    "<td width='12.5%' align='right'>" +
                    bill_detail_seller_pincode_arb +
                    " </td><th width='12.5%' align='right'>" +
                    bill_detail_seller_pincode_arb_label +
                    " </th>" +

                    "<th width='12.5%' align='left'>" +
                    bill_detail_buyer_pincode_eng_label +
                    " </th><td width='12.5%' align='left'>" +
                    bill_detail_buyer_pincode_eng +
                    " </td>" +
                    "<td width='12.5%' align='right'>" +
                    bill_detail_buyer_pincode_arb +
                    " </td><th width='12.5%' align='right'>" +
                    bill_detail_buyer_pincode_arb_label +
                    " </th></tr>" +

                    "<tr><th width='12.5%' align='left'>" +
                    bill_detial_seller_vat_eng_label +
                    " </th><td width='12.5%' align='left'>" +
                    bill_detial_seller_vat_eng +
                    " </td>" +
                    "<td width='12.5%' align='right'>" +
                    bill_detial_seller_vat_arb +
                    " </td><th width='12.5%' align='right'>" +
                    bill_detial_seller_vat_arb_label +
                    " </th>" +

                    "<th width='12.5%' align='left'>" +
                    bill_detial_buyer_vat_eng_label +
                    " </th><td width='12.5%' align='left'>" +
                    bill_detial_buyer_vat_eng +
                    " </td>" +
                    "<td width='12.5%' align='right'>" +
                    bill_detial_buyer_vat_arb +
                    " </td><th width='12.5%' align='right'>" +
                    bill_detial_buyer_vat_arb_label +
                    " </th></tr>" +

                    "<tr><th width='12.5%' align='left'>" +
                    bill_detial_seller_id_eng_label +
                    " </th><td width='12.5%' align='left'>" +
                    bill_detial_seller_id_eng +
                    " </td>" +
                    "<td width='12.5%' align='right'>" +
                    bill_detial_seller_id_arb +
                    " </td><th width='12.5%' align='right'>" +
                    bill_detial_seller_id_arb_label +
                    " </th>" +

                    "<th width='12.5%' align='left'>" +
                    bill_detial_buyer_id_eng_label +
                    " </th><td width='12.5%' align='left'>" +
                    bill_detial_buyer_id_eng +
                    " </td>" +
                    "<td width='12.5%' align='right'>" +
                    bill_detial_buyer_id_arb +
                    " </td><th width='12.5%' align='right'>" +
                    bill_detial_buyer_id_arb_label +
                    " </th></tr>" +
                    "</table>"



            // Separates the identification table from whatever markup the caller places after
            // index 0.
            html_chunk_1 = html_chunk_1 + "<br>"

            // Kept apart from html_chunk_1, so the caller can place the bank table elsewhere in
            // the page. It is a three-column table at 30, 40 and 30 percent: English label,
            // centred value and Arabic label, with a heading row and then the bank name and IBAN
            // rows.
            val bankDetails = "<table class='details-table' width='100%'>" +
                    "<tr><th align='left' width='30%'>Bank Details </th><td align='center' width='40%'></td>" +
                    "<th align='right' width='30%'>البيانات المصرفية " +
                    "</th></tr>" +
                    "<tr><th align='left' width='30%'>" +
                    bill_detial_seller_bank_name_eng_label +
                    " </th><td align='center' width='40%'>" +
                    bill_detial_seller_bank_name_eng +
                    " </td>" +
                    "<th align='right' width='30%'>" +
                    bill_detial_seller_bank_name_arb_label +
                    " </th></tr>" +
                    "<tr><th align='left' width='30%'>" +
                    bill_detial_seller_iban_eng_label +
                    " </th><td align='center' width='40%'>" +
                    bill_detial_seller_iban_eng +
                    " </td>" +
                    "<th align='right' width='30%'>" +
                    bill_detial_seller_iban_arb_label +
                    " </th></tr>" +
                    "</table><br>"

            // The caller reads index 0 and index 1 by position, so the order of the two strings is
            // part of this method's contract.
            return arrayOf<Any>(html_chunk_1, bankDetails)
        }

        /**
         * Returns a complete HTML invoice page as a String. The context supplies shared
         * preferences and string resources, dh supplies the GST flag, and invoiceNoString becomes
         * the label of the voucher number cell. The map must hold the same six structures that
         * getSellerBuyerArray expects, since both functions cast them the same way.
         */
        fun generateInvoiceWithNewTemplate(
            context: Context,
            dh: DataHelper,
            invoiceNoString: String,
            invoiceValuesHash: HashMap<String, Any>,
        ): String {
            // The GST flag changes how the company tax registration is printed and whether a place
            // of supply line is added to the billing details.
            val checkIsGstApplied = dh.isGst
            // These casts repeat those in getSellerBuyerArray on the same map, so a bad entry
            // fails here first, before that function is called.
            var companyDetail =
                invoiceValuesHash["companyDetailStructure"] as StructCompanyDetails
            var voucherDetail =
                invoiceValuesHash["voucherDetailStructure"] as StructVoucherDetails
            var customerDetail =
                invoiceValuesHash["customerDetailStructure"] as StructCustomerDetails
            var eInvoiceDetails =
                invoiceValuesHash["eInvoiceDetailStructure"] as StructElectronicInvoiceDetails
            var itemTableDetails =
                invoiceValuesHash["itemTableDetailStructure"] as StructItemTableDetails
            var footerDetails =
                invoiceValuesHash["voucherFooterDetailStructure"] as StructVoucherFooterDetails

            // Style block of the full-page layout; not part of the generated page
            val templateHead = "  <head><meta http-equiv='content-type' content='text/html; charset=UTF-8' name='viewport' content='width=device-width'><title></title><style>:root {       --primary-color: [background_colour_1];       --primary-fore-color: [fore_colour_1];       --secondary-color: [background_colour_2];       --secondary-fore-color: [fore_colour_2];       --default-text-color: #Black;       --light-color: #bcbcbc;     }     @media print {       header, footer { display: block; position: fixed; left: 0; right: 0; }       body { padding: 0; margin: 0; color: #232a33; font-family: Calibri, Calibri, Arial, Helvetica, sans-serif; zoom: 70% !important; }       header { top: 0; }       footer { bottom: 0; }       .hsn-table { page-break-inside: avoid; }       .top-table { margin-top: 420px !important; }       .second { margin-top: 210px !important; margin-bottom: -160px !important; margin-left: 10px !important; }       .s2-second { margin-bottom: -160px !important; }       .s2-invoice { display: flex; align-items: center; }       .s2-invoice { margin-bottom: 120px; }       .s4-invoice { margin-bottom: 40px; }       .table-content { margin-top: -430px !important; }     }     body { padding: 0; margin-top: -100px; margin: 0; color: #232a33; font-family: Calibri, Calibri, Arial, Helvetica, sans-serif; zoom: 85%; }     .document-versions form { display: flex; flex-wrap: nowrap; }     .main-small-table { margin: 70px; }     .document-versions { float: right; }     form { text-align: right; }     form .item { margin-right: 60px; padding: 10px 0px; }     .item { padding-top: 5px; padding-bottom: 5px; padding-right: 25px; }     .header {       display: flex;       justify-content: center;     }      header .top {       display: flex;       justify-content: space-between;       align-items: center;       /* border-bottom: 6px solid var(--primary-color); */       margin-bottom: 20px;       margin-left: 60px;       margin-right: 60px;     }      header .top .company {       text-align: center;     }      .company img {       margin-bottom: -25px;       width: 100px;       height: 100px;     }      .phone {       line-height: 1.5;       margin-top: 140px;       font-size: 17px;     }      table {       border-left: 0;       margin-top: 0px;       border-collapse: collapse;       width: 100%;       /* border-radius: 40px 40px 0px 0px; */       /* border radius for top left and right corners */       overflow: hidden;     }      .table-content {       margin-top: 40px;       margin-left: 30px;       margin-right: 30px;     }      .hsn-table {       border-radius: 40px 40px 40px 40px;     }      th,     td {       border: 1px solid rgb(229, 229, 229);       padding: 10px;       text-align: center;     }      thead th {       background-color: var(--secondary-color);       color: var(--secondary-fore-color);     }      .Footer {       position: relative;       /* margin-top: 100px; */     }      .space-above th {       border-color: rgba(0, 0, 0, 0);       padding-top: 280px;       background-color: rgba(0, 0, 0, 0);     }      .space-above div {       background-color: var(--secondary-color);       height: 30px;       margin-left: -30px;       padding-left: 15px;       padding-top: 20px;     }      tfoot {       display: table-footer-group;     }      tfoot tr td div {       height: 50px;     }      tfoot tr td {       border-color: rgba(0, 0, 0, 0);     }      .info-table1 {       margin-top: 30px;       border-radius: 0;       margin-bottom: 0px;       width: 80%;     }      .info-table1 td {       font-size: 17px;       text-align: left;       border: none;       padding: 5px;     }      .billed-to-info {       margin-left: 10px;       margin-top: 50px;     }      .billed-to-info p {       font-size: 17px;     }      .bill-head {       font-weight: bold;     }      .total {       background: var(--primary-color);       color: White;       border-radius: 0px 0px 0px 00px;     }      .right-table {       border-radius: 0;     }      .right-table tr {       background-color: #ffffff;     }      .change td {       background-color: var(--secondary-color);       color: var(--secondary-fore-color);     }      .terms {       color: red;     }      .top-table {       padding: 10px;       border-radius: 40px;       margin-top: -100px;       margin-bottom: 40px;     }      .invoice h2 {       font-size: 20px;       font-weight: 600;     }      .empty {       width: 240px;     }      .footer {       display: flex;       justify-content: end;       border-top: 4px solid var(--primary-color);       margin-top: 100px;       background-color: var(--secondary-color);     }      .footer h4 {       padding: 0px 8px;     }      .container-head {       display: flex;       background-color: var(--primary-color);       align-items: center;     }      .partition {       margin-top: 20px;       padding: 10px;     }      .partition1 {       width: 35%;       text-align: center;     }      .partition2 {       flex-grow: 1;       margin-top: 0px;       border-left: 1px solid #bdbdbd;       padding-left: 60px;     }      .partition2 h1 {       font-size: 17px;     }      /* S4 styles */     .S4-container-head {       background-color: var(--primary-color);       display: flex;       align-items: center;       height: 170px;     }      .s4-invoice {       display: flex;       justify-content: end;       margin: -20px 40px;     }      .s4-invoice h3 {       font-size: 20px;     }      .s4-Footer {       height: 40px;       background-color: var(--primary-color);       display: flex;       justify-content: center;       width: 100%;       align-items: center;     }      .s4-Footer h3 {       font-size: 20px;       color: var(--primary-fore-color)     }      .s4-company {       text-align: center;       background-color: var(--secondary-color);       padding: 40px 40px;       position: absolute;       top: 0;       left: 40;       width:90px;       height:90px;        margin-left:40px;     }      .S4-contact {       margin-left: 300px;       text-align: inherit;     }" +
                    "</style>"

            // Declare strings and append contents
            val headerStart = ("<!doctype html><html><head><meta http-equiv='content-type' content='text/html; charset=UTF-8'>" +
                        "<style>" +
                        "body,table,p{font-size:15px;}" + // Base font size
                        "</style>" +
                        "</head>" +
                        "<body><table style='width:100'>" +
                        "<tr><td>" +
                        "<title>Tax Invoice</title>" +
                        "<style>" +
                        "body {font-family:  sans-serif; font-size: 15px;}" +
                        ".header {text-align: center; margin-top: 20px;}" +
                        ".header img {width: 100px;}" +
                        ".invoice-type {font-size: 16px; margin-top: 5px;}" +
                        ".details-table {width: 100%; border-collapse: collapse; margin-top: 5px;}" +
                        ".details-table td, .details-table th {border: 1px solid black; padding: 2px;}" +
                        ".details-table th {background-color: #f2f2f2;}" +
                        "</style>" +
                        "</head>" +
                        "<body>")
            // Builds the two fixed-layout markup strings from the same map. Index 0 opens the page
            // body and index 1 is placed after the item table.
            val array = getSellerBuyerArray(invoiceValuesHash)

            // Company header of the full-page layout; not part of the generated page
            val companyHeader = "    <div class='S4-container-head'>"+
                    "      <div class='s4-partition s4-partition1'>"  +
                    "        <div class='s4-company'>"+
                    "          [company_logo]" +
                    "          <h3 style='font-size: 17px; font-weight: 800; color: var(--secondary-fore-color); '></h3>" +
                    "        </div>" +
                    "      </div>" +
                    "      <div class='S4-contact' style='color: var(--primary-fore-color);'>"+
                    "        <h1 style='font-size: 20px; padding-bottom:10px; margin-bottom: -20px; margin-top: -10px;'>[company_name]</h1>"+
                    "        <h1 style='font-size: 20px;'> [company_address] <br>PH:[company_contact_number] <br>Email:[company_email_id] <br>[company_slogan] [company_tax_regns]</h1>"+
                    "      </div>"+
                    "    </div>"+
                    "    <div class='s4-invoice'>"+
                    "      <h3>[voucher_name]</h3>"

            // The single placeholder in this wrapper is replaced with the header detail rows built
            // below. The info-table1 class and the fixed table layout come from this wrapper.
            val voucherHeaderTable = "<div class='table-content'>" +
                    "      <div class='top-table'>" +
                    "         <div style='display: flex'>" +
                    "          <div style='flex: 1'>" +
                    "              <table class='info-table1' style='border-collapse: collapse;table-layout: fixed;width: 100%'>" +
                    "                  [tempVoucherHeaderDetailTable]" +
                    "              </table>" +
                    "          </div> " +
                    "      </div>" +
                    "  </div>"

            // Becomes the last row of the item table. The left cell boxes the narration under its
            // label. The right cell nests a table holding the other-charge rows, the total row and
            // the previous-outstanding rows. Both colspan placeholders are filled from the item
            // header column count so the row spans the full item table width.
            val subTotalRow = "       <tr>" +
                    "         <td colspan='[sub_total_left_colspan]' style='border-color: #00000000; padding-left: 0; padding-right: 60px;'>" +
                    "           <div style='border: 1px solid #bcbcbc; margin-top: 0px; padding-left: 60px;'>" +
                    "             <p style='font-weight: bold; font-style: italic; text-align: left;'>[voucher_narration_label]:</p>" +
                    "             <p style='text-align: left;'>[voucher_narration]</p>" +
                    "           </div>" +
                    "         </td>" +
                    "         <td  colspan='[sub_total_right_colspan]' style='padding: 0; margin-left: 0; border-left: #00000000;'>" +
                    "           <table align='right' class='details-table' style='margin-top: 0px; margin-left: 0px'>" +
                    "             [item_table_footer_other_charge]" +
                    "             <tr>" +
                    "               <td>[voucher_total_amount_label]</td>" +
                    "               <td align='right'>[voucher_total_amount]</td>" +
                    "             </tr>" +
                    "             [item_table_footer_previous_oustanding]" +
                    "           </table>" +
                    "         </td>" +
                    "       </tr>"

            // The body placeholders are filled from the item table structure later. The closing
            // table tag ends the details-table that the header line opens when the item table is
            // appended.
            val itemTableBody = "<tbody>     [item_table_row_td_columns]   </tbody>              [item_table_total_row_HTML]         " +
                    subTotalRow +
                    " </table>"

            // Reused for each optional summary table. [colspan] appears twice and String.replace
            // swaps every occurrence. The background and foreground colour placeholders are left
            // in place and are filled only by the final replace chain at the end of the method.
            val whtReportsFooter = "      <table  class='details-table' style='margin-top: 0px'>" +
                    "            <tr >" +
                    "              <th style='padding-top: 0px;'>" +
                    "                <div style='border-radius: 60px 0px 0px 0px; margin-left: -10px; background-color: #00000000;'></div>" +
                    "              </th>" +
                    "            </tr>" +
                    "          <tr style='background-color: [background_colour_2];color: [fore_colour_2];'>" +
                    "            <td colspan='[colspan]' style='border-radius: 40px 40px 0px 0px; border-color: #00000000'>[footer_table_name]</td>" +
                    "          </tr>" +
                    "\t      [footer_table_data_rows]" +
                    "          <!-- Footer style tr for table above -->" +
                    "          <tr>" +
                    "            <td colspan='[colspan]' style='background-color: [background_colour_2]; border-radius: 0px 0px 40px 40px; border-color: #00000000;'><div>&nbsp;</div></td>" +
                    "          </tr>" +
                    "        </table>"

            // Its row placeholder is always replaced with an empty string, so this table adds only
            // a spacer header row and an empty footer row.
            val reportFooter = "<table  style='margin-top: 0px'>" +
                    "           <tr>" +
                    "             <th style='padding-top: 0px;'>" +
                    "               <div style='border-radius: 60px 0px 0px 0px; margin-left: -10px; background-color: #00000000;'></div>" +
                    "             </th>" +
                    "           </tr>" +
                    "         [report_footer_rows]" +
                    "         <tfoot>" +
                    "\t   \t<tr><td><div></div></td></tr>" +
                    "         </tfoot>" +
                    "       </table>"

            // Closes the page. The leading closing div tag comes before the footer block, and the
            // body and html tags are closed after it.
            val headerEnd = "</div>" +
                    "  <footer>" +
                    "\t<div class='s4-Footer'>" +
                    "        <h3></h3>" +
                    "    </div>" +
                    "  </footer>" +
                    "</body>" +
                    "</html>"

            // The page starts with a doctype and html tag, then the shared header markup, then the
            // details and identification tables from index 0.
            var html_chunk_3: String = "<!DOCTYPE html> <html>" + headerStart + "<body>" + array[0]

            // The due date row shows unless it is turned off in preferences; dispatch rows and the
            // time stamp row show only when turned on.
            val showDueDate = Singleton.getSharedPreferences(context).getBoolean("dueDatePref", true)
            val showDispatchDetails = Singleton.getSharedPreferences(context).getBoolean("dispatchDetailsPref", false)
            val showTimeStamp = Singleton.getSharedPreferences(context).getBoolean("timeStampPref", false)
            // Each label comes from a preference, with a string resource as the default. The
            // getString result is nullable, which is why each one gets an elvis fallback when it
            // is substituted.
            val taxNo = Singleton.getSharedPreferences(context)
                .getString("taxNoInvoicePref", context.getString(R.string.tax_no))
            val taxNo2 = Singleton.getSharedPreferences(context)
                .getString("taxNo2InvoicePref", context.getString(R.string.tax_no2))
            val taxNo3 = Singleton.getSharedPreferences(context)
                .getString("taxNo3InvoicePref", context.getString(R.string.tax_no3))
            val datedString = Singleton.getSharedPreferences(context)
                .getString("datedPref", context.getString(R.string.dated))
            val dueDateString = Singleton.getSharedPreferences(context)
                .getString("dueDateValuePref", context.getString(R.string.due_date))
            val purchaseOrderNoString = Singleton.getSharedPreferences(context)
                .getString("purchaseOrderNoLabel", context.getString(R.string.purchase_order_no))
            val supplierInvoiceNoString = Singleton.getSharedPreferences(context)
                .getString("supplierInvoiceNoLabel", context.getString(R.string.supplier_invoice_no))
            val timeStampString = Singleton.getSharedPreferences(context)
                .getString("timeStampLabelPref", context.getString(R.string.time_stamp))
            val disptachdocnoString = Singleton.getSharedPreferences(context)
                .getString("dispatchDocNoLabel", context.getString(R.string.disptach_doc_no))
            val destinationString = Singleton.getSharedPreferences(context)
                .getString("destinationLabel", context.getString(R.string.destination))
            val dispatchthroughString = Singleton.getSharedPreferences(context)
                .getString("dispatchThroughLabel", context.getString(R.string.disptached_through))
            val salesPersonString = Singleton.getSharedPreferences(context)
                .getString("salesPersonTxtPref", context.getString(R.string.salesperson))
            val totalString = Singleton.getSharedPreferences(context)
                .getString("totalPref", context.getString(R.string.total))

            // Header detail cells, laid out two per row
            val headerDetailCells = ArrayList<String>()
            // A non-blank IRN adds a fifth column to the header grid: a QR cell spanning the top
            // rows, and an IRN text cell beside the bill-to row.
            val hasIrn = !eInvoiceDetails.e_invoice_irn.isNullOrBlank()
            // The reference number cell is always present, so the list always holds at least one
            // label and value pair.
            headerDetailCells.add("<td><strong>[voucher_reference_number_label]</strong></td><td>: [voucher_reference_number]</td>")
            if (showDueDate)
                headerDetailCells.add("<td><strong>[voucher_due_date_label]</strong></td><td>: [voucher_due_date]</td>")
            if (showDispatchDetails) {
                headerDetailCells.add("<td><strong>[voucher_dispatch_document_number_label]</strong></td><td>: [voucher_dispatch_document_number]</td>")
                headerDetailCells.add("<td><strong>[voucher_dispatch_through_label]</strong></td><td>: [voucher_dispatch_through]</td>")
                headerDetailCells.add("<td><strong>[voucher_dispatch_destination_label]</strong></td><td>: [voucher_dispatch_destination]</td>")
            }
            // The e-way bill cell writes its resource label and the voucher value straight into
            // the markup, with no placeholder and no encoding.
            if (!voucherDetail.voucher_e_way_bill.isNullOrBlank())
                headerDetailCells.add("<td><strong>" + context.getString(R.string.e_way_bill) + "</strong></td><td>: " + voucherDetail.voucher_e_way_bill + "</td>")
            if (showTimeStamp)
                headerDetailCells.add("<td><strong>[voucher_time_stamp_label]</strong></td><td>: [voucher_time_stamp]</td>")

            // The first row always holds the voucher number and date as two label and value pairs,
            // ahead of any cells from the list.
            var headerDetailRows = "<tr><td><strong>[voucher_number_label]</strong></td><td>: [voucher_number]</td>" +
                    "<td><strong>[voucher_date_label]</strong></td>" +
                    "<td>: [voucher_date]</td>"
            if (hasIrn) {
                // The QR cell spans the first row plus the rows the list fills two cells at a
                // time, which is (n + 1) / 2 rows for n cells. With the reference, due date and
                // three dispatch cells, n is 5, so 1 + 3 gives a rowspan of 4. The blank spacer
                // row below stays outside the span.
                headerDetailRows += "<td width=14%  style='vertical-align: center; text-align: center' rowspan=" + ((headerDetailCells.size + 1) / 2 + 1) + ">"
                // With a signed QR string, the cell shows an image whose file path is the
                // [qrCodeImageString] placeholder followed by BKConstants.randomCacheKey(). The
                // path is filled by the replace chain. Without a QR string the spanned cell holds
                // only a non-breaking space.
                headerDetailRows += if (!eInvoiceDetails.e_invoice_signed_qrcode.isNullOrBlank())
                    "<img src=\"file://[qrCodeImageString]" + BKConstants.randomCacheKey() + "\" style=\"width:100px;\"/></td>"
                else "&nbsp;</td>"
            }
            headerDetailRows += "</tr>"
            // Pairs the list into rows: startRow true means the next cell opens a row, and false
            // means it closes one. For cells A, B, C the loop writes "<tr>A B</tr><tr>A" style
            // output ending with C still open, which the step below completes.
            var startRow = true
            for (cell in headerDetailCells) {
                if (startRow) {
                    headerDetailRows += "<tr>" + cell
                    startRow = false
                } else {
                    headerDetailRows += cell + "</tr>"
                    startRow = true
                }
            }
            // When the count is odd the last row is still open. Padding it with an empty label and
            // value pair keeps every row at four cells.
            if (!startRow)
                headerDetailRows += "<td><strong>&nbsp;</strong></td><td>&nbsp;</td></tr>"
            // A spacer row of four blank cells between the detail pairs and the address row. It
            // sits outside the QR rowspan, so it has no fifth cell.
            headerDetailRows += "<tr>" +
                    "<td><strong>&nbsp;</strong></td>" +
                    "<td>&nbsp;</td>" +
                    "<td><strong>&nbsp;</strong></td>" +
                    "<td>&nbsp;</td>" +
                    "</tr>"
            // The bill-to and ship-to blocks each span two of the four columns. Their labels and
            // details are placeholders filled after the main replace chain.
            headerDetailRows += "<tr style='vertical-align: top'><td colspan=2><strong>[voucher_bill_to_label]:</strong><br>[voucher_bill_to_detail]</td><td colspan=2><strong>[voucher_ship_to_label]:</strong><br>[voucher_ship_to_detail]</td>"
            // The IRN cell fills the fifth column of the address row only when an IRN exists,
            // matching the QR cell above.
            if (hasIrn)
                headerDetailRows += "<td style='vertical-align: center; text-align: center; word-wrap:break-word'>IRN: [e_invoice_irn]</td>"
            headerDetailRows += "</tr>"
            // The grid is inserted into its wrapper here, before the main replace chain, so the
            // placeholders inside the grid are also filled.
            html_chunk_3 += voucherHeaderTable.replace("[tempVoucherHeaderDetailTable]", headerDetailRows)

            // Only the closing row tag follows the header columns; no opening row tag is written
            // here. The details-table opened here is closed by the closing tag at the end of
            // itemTableBody.
            html_chunk_3 += "<table class='details-table'>     [item_table_header_th_columns]   </tr>"
            html_chunk_3 += itemTableBody
            html_chunk_3 += "<br>"
            // The bank details table from index 1 follows the item table.
            html_chunk_3 += array[1]

            // HSN Summary Footer
            if (footerDetails.footer_HSN_summary_colspan > 0) {
                // A summary table is added only when its colspan is positive, so a zero colspan
                // works as the off switch. The table name, the data rows and the colspan value are
                // substituted into a fresh copy of the shared footer template.
                html_chunk_3 += whtReportsFooter
                    .replace("[footer_table_name]", "HSN Summary")
                    .replace("[footer_table_data_rows]", footerDetails.footer_HSN_summary_data_rows)
                    .replace("[colspan]", footerDetails.footer_HSN_summary_colspan.toString())
            }
            // Tax Summary Footer
            if (footerDetails.footer_tax_summary_colspan > 0) {
                // The tax summary uses the same footer template and gate as the HSN summary, with
                // its own rows and colspan.
                html_chunk_3 += whtReportsFooter
                    .replace("[footer_table_name]", "Tax Summary")
                    .replace("[footer_table_data_rows]", footerDetails.footer_tax_summary_data_rows)
                    .replace("[colspan]", footerDetails.footer_tax_summary_colspan.toString())
            }
            // Receipt/Payment Details Footer
            if (footerDetails.footer_receipt_payment_detail_colspan > 0) {
                // The title depends on whether the voucher type equals the sales type resource
                // string: sales vouchers get "Receipt" and every other type gets "Payment
                // Details:".
                html_chunk_3 += whtReportsFooter
                    .replace(
                        "[footer_table_name]",
                        if (voucherDetail.voucher_type == context.getString(R.string.v_type_sales)) "Receipt" else "Payment Details:"
                    )
                    .replace("[footer_table_data_rows]", footerDetails.footer_receipt_payment_detail_data_rows)
                    .replace("[colspan]", footerDetails.footer_receipt_payment_detail_colspan.toString())
            }
            // Last Three Receipt/Payment Details Footer
            if (footerDetails.footer_last_three_receipt_detail_colspan > 0) {
                // The prefix joins the chosen title, giving "Last 3 Receipt" for sales vouchers
                // and "Last 3 Payment Details:" for any other type.
                html_chunk_3 += whtReportsFooter
                    .replace(
                        "[footer_table_name]",
                        "Last 3 " + if (voucherDetail.voucher_type == context.getString(R.string.v_type_sales)) "Receipt" else "Payment Details:"
                    )
                    .replace("[footer_table_data_rows]", footerDetails.footer_last_three_receipt_detail_data_rows)
                    .replace("[colspan]", footerDetails.footer_last_three_receipt_detail_colspan.toString())
            }
            // The report footer and page end are appended last, so the page is complete before any
            // placeholder is replaced.
            html_chunk_3 += reportFooter
            html_chunk_3 += headerEnd

            // When both address lines are blank or null the value is a non-breaking space.
            // Otherwise the first line gets a line break after it only if it is non-blank, and the
            // second line is appended. For example, "12 Main St" and null give "12 Main St<br>".
            val companyAddress: String =
                if (companyDetail.company_address1.isNullOrBlank() && companyDetail.company_address2.isNullOrBlank()) {
                    "&nbsp;"
                } else {
                    val address1 = companyDetail.company_address1 ?: ""
                    (if (!address1.isBlank()) "$address1<br>" else address1) + (companyDetail.company_address2 ?: "")
                }

            // The first tax registration goes to one of two places. When it is blank the slogan is
            // a non-breaking space and nothing is added. Without GST it goes into companyTaxRegns
            // as "label: value". With GST it becomes the uppercased slogan, and companyTaxRegns
            // stays empty.
            val companySlogan: String
            var companyTaxRegns: String = ""

            if (companyDetail.company_tax_regn.isNullOrBlank()) {
                companySlogan = "&nbsp;"
            } else if (!checkIsGstApplied) {
                companyTaxRegns = taxNo + ": " + companyDetail.company_tax_regn
                companySlogan = "&nbsp;"
            } else {
                companySlogan = companyDetail.company_tax_regn?.uppercase() ?: ""
            }
            // A separator is added only between two entries. For example, without GST, with
            // registrations "A1" and "B2", no third, and labels "TRN" and "CR", the result is
            // "TRN: A1;CR: B2". With GST it is just "CR: B2", because nothing came before it.
            var separator: String = ";"
            if (!companyTaxRegns.isBlank() && !companyDetail.company_tax_regn2.isNullOrBlank()) {
                companyTaxRegns += separator
            }

            if (!companyDetail.company_tax_regn2.isNullOrBlank()) {
                companyTaxRegns += taxNo2 + ": " + companyDetail.company_tax_regn2
            }
            // The third registration follows the same rule, and gets a separator only if something
            // was already written.
            if (!companyTaxRegns.isBlank() && !companyDetail.company_tax_regn3.isNullOrBlank()) {
                companyTaxRegns += separator
            }
            if (!companyDetail.company_tax_regn3.isNullOrBlank()) {
                companyTaxRegns += taxNo3 + ": " + companyDetail.company_tax_regn3
            }
            // The first other-charge entry becomes a bold header row and every later entry a plain
            // row, in the map's iteration order. A null map leaves the placeholder replaced with
            // an empty string.
            var check = 0;
            var otherCharge = ""

            val otherChargeMap = itemTableDetails.item_table_footer_other_charge_hashmap
            if (otherChargeMap != null) {
                for ((key, value) in otherChargeMap) {
                    if (check == 0) {
                        otherCharge += "<tr><th style='font-weight: bold;'>$key</th><th  align='right' style='font-weight: bold;'>${value}</th></tr>"
                        check = 1
                    } else
                        otherCharge += "<tr><td>$key</td><td  align='right'>${value}</td></tr>"
                }
            }
            // Every entry of the footer map becomes a plain key and amount row. These rows sit
            // below the total row in the nested subtotal table.
            var previousOutstanding = ""
            val footerHtmlMap = itemTableDetails.item_table_footer_HTML
            if (footerHtmlMap != null) {
                for ((key,value)in footerHtmlMap){
                    previousOutstanding+="<tr><td>$key</td><td  align='right'>${value}</td></tr>"
                }
            }
            // Item List Start
            var itemTableHeaderColspan = 5
            // Swaps the decimal cell class for right alignment in the item rows and the total row,
            // because this page's styles define no such class. A null body or total row becomes
            // empty.
            val parts_html = (itemTableDetails.item_table_body_HTML ?: "").replace("class='table-cell-decimal'", "align='right'")
            val total_row_html = (itemTableDetails.item_table_total_row_HTML ?: "").replace("class='table-cell-decimal'", "align='right'")
            val itemTableHeaderHTML = itemTableDetails.item_table_header_HTML
            // Counts header columns by splitting on "<th". For example, three header cells give
            // four pieces, so the count is 3. A null header keeps the default of 5.
            if (itemTableHeaderHTML != null) itemTableHeaderColspan = itemTableHeaderHTML.split("<th").size - 1

            // The left span is the ceiling of half and the right span is the floor, so together
            // they always equal the column count. For example, 7 columns give 4 and 3, 6 give 3
            // and 3, and the default 5 gives 3 and 2.
            val subTotalLeftColspan = if (itemTableHeaderColspan % 2 == 0) itemTableHeaderColspan / 2 else itemTableHeaderColspan / 2 + 1
            val subTotalRightColspan = itemTableHeaderColspan / 2

            // String.replace swaps every occurrence and leaves the text unchanged when a
            // placeholder is absent, so values meant for markup that is not in this page are
            // simply not used. Only the narration is HTML-encoded here; the other values are
            // inserted as given. The QR image argument is evaluated whenever a signed QR string
            // exists, so BKConstants.createQRCodeImage runs even when the IRN is blank and no QR
            // placeholder was written.
            var htmlDataReplaced = html_chunk_3.replace(
                    "[company_name]", companyDetail.company_name)
                    .replace("[company_slogan]", companySlogan)
                    .replace("[company_address]", companyAddress)
                    .replace("[company_tax_regns]", companyTaxRegns)
                    .replace("[company_contact_number]", if (companyDetail.company_phone.isNullOrBlank()) "&nbsp;" else companyDetail.company_phone ?: "")
                    .replace("[company_email_id]", if (companyDetail.company_email_id.isNullOrBlank()) "&nbsp;" else companyDetail.company_email_id ?: "")
                    .replace("[company_logo]", companyDetail.company_logo_html ?: "")
                    .replace("[voucher_name]", voucherDetail.voucher_title) // Bill Header Top
                    .replace("[voucher_number_label]", invoiceNoString)
                    .replace("[voucher_number]", voucherDetail.voucher_number) // Invoice Number
                    .replace("[voucher_date_label]", datedString ?: "")
                    .replace("[voucher_date]", voucherDetail.voucher_date) // Invoice Date
                    .replace("[voucher_due_date_label]", dueDateString ?: "")
                    .replace("[voucher_due_date]", voucherDetail.voucher_due_date ?: "")
                    .replace("[voucher_reference_number_label]", if (voucherDetail.voucher_type == context.getString(R.string.v_type_sales)) (purchaseOrderNoString ?: "") else (supplierInvoiceNoString ?: ""))
                    .replace("[voucher_reference_number]", voucherDetail.voucher_reference_number ?: "")
                    .replace("[voucher_time_stamp_label]", timeStampString ?: "")
                    .replace("[voucher_time_stamp]", voucherDetail.voucher_time_stamp ?: "")
                    .replace("[voucher_dispatch_document_number_label]", disptachdocnoString ?: "")
                    .replace("[voucher_dispatch_document_number]", voucherDetail.voucher_dispatch_document_number ?: "")
                    .replace("[voucher_dispatch_through_label]", dispatchthroughString ?: "")
                    .replace("[voucher_dispatch_through]", voucherDetail.voucher_dispatch_through ?: "")
                    .replace("[voucher_dispatch_destination_label]", destinationString ?: "")
                    .replace("[voucher_dispatch_destination]", voucherDetail.voucher_dispatch_destination ?: "")
                    .replace("[voucher_sales_person_label]", salesPersonString ?: "")
                    .replace("[voucher_sales_person]", voucherDetail.voucher_sales_person ?: "")
                    .replace("[voucher_narration_label]", context.getString(R.string.remarks))
                    .replace("[voucher_narration]", TextUtils.htmlEncode(voucherDetail.voucher_narration ?: ""))
                    .replace("[voucher_total_amount_label]", totalString ?: "")
                    .replace("[voucher_total_amount]", voucherDetail.voucher_amount)
                    .replace("[qrCodeImageString]",
                        if (eInvoiceDetails.e_invoice_signed_qrcode.isNullOrBlank())
                            ""
                        else BKConstants.createQRCodeImage(Uri.parse(eInvoiceDetails.e_invoice_signed_qrcode), "eInvoiceQRCode.jpg")!!)
                    .replace("[e_invoice_irn]", eInvoiceDetails.e_invoice_irn ?: "")
                    .replace("[item_table_header_th_columns]", itemTableHeaderHTML ?: "")
                    .replace("[item_table_row_td_columns]", parts_html) // Item List
                    .replace("[item_table_total_row_HTML]", total_row_html) // Item List End
                    .replace("[item_table_footer_other_charge]", otherCharge)
                    .replace("[item_table_footer_previous_oustanding]", previousOutstanding)
                    .replace("[report_footer_rows]", "")
                    .replace("[div_style_top_left_cell]", "style='border-radius: 60px 0px 0px 0px; margin-left: 0px'")
                    .replace("[div_style_top_right_cell]", "style='border-radius: 0px 60px 0px 0px; margin-right: 0px'")
                    .replace("[sub_total_left_colspan]", subTotalLeftColspan.toString())
                    .replace("[sub_total_right_colspan]", subTotalRightColspan.toString())

            // Billing details start from the customer name. Each later field is appended on its
            // own line only when it is non-blank and not the literal "0". For example, address "12
            // Main St", phone "0" and email blank give the name plus one address line.
            var customer_details = customerDetail.customer_name

            if(customerDetail.customer_address1!=null && !customerDetail.customer_address1.isNullOrBlank() && !customerDetail.customer_address1.equals("0"))
                customer_details += "<br>"+customerDetail.customer_address1
            if(customerDetail.customer_address2!=null&& !customerDetail.customer_address2.isNullOrBlank() && !customerDetail.customer_address2.equals("0"))
                customer_details += "<br>"+customerDetail.customer_address2
            if(customerDetail.customer_email_id != null && !customerDetail.customer_email_id.isNullOrBlank() && !customerDetail.customer_email_id.equals("0"))
                // The email and phone lines each start with a numeric character reference. Tax
                // numbers use the same preference labels as the company registrations.
                customer_details += "<br>"+"&#x2709; "+customerDetail.customer_email_id
            if(customerDetail.customer_phone != null && !customerDetail.customer_phone.isNullOrBlank() && !customerDetail.customer_phone.equals("0"))
                customer_details += "<br>"+"&#9742; "+customerDetail.customer_phone
            if(customerDetail.customer_tax_regn != null && !customerDetail.customer_tax_regn.isNullOrBlank() && !customerDetail.customer_tax_regn.equals("0"))
                customer_details += "<br>"+ taxNo+": " +customerDetail.customer_tax_regn
            if(customerDetail.customer_tax_regn2 != null && !customerDetail.customer_tax_regn2.isNullOrBlank() && !customerDetail.customer_tax_regn2.equals("0"))
                customer_details += "<br>"+ taxNo2+": "+customerDetail.customer_tax_regn2
            if(customerDetail.customer_tax_regn3 != null && !customerDetail.customer_tax_regn3.isNullOrBlank() && !customerDetail.customer_tax_regn3.equals("0"))
                customer_details += "<br>"+ taxNo3+": "+customerDetail.customer_tax_regn3

            // Only under GST is a place of supply line added. The string template prints a null
            // place of supply as the text "null".
            if (checkIsGstApplied)
                customer_details += "<br>Place Of Supply: ${customerDetail.customer_place_of_supply}"

            // If any shipping name, phone or address is non-blank, the consignee block is built
            // only from those fields. Otherwise it copies the full billing details. With a blank
            // name and address "Warehouse 4", the block begins with a line break followed by the
            // address.
            var shipping_details = ""

            if(!customerDetail.customer_shipping_name.isNullOrBlank() || !customerDetail.customer_shipping_phone.isNullOrBlank() || !customerDetail.customer_shipping_address.isNullOrBlank()){
                if(customerDetail.customer_shipping_name != null && !customerDetail.customer_shipping_name.isNullOrBlank() && !customerDetail.customer_shipping_name.equals("0"))
                    shipping_details += "" + customerDetail.customer_shipping_name

                if(customerDetail.customer_shipping_address != null && !customerDetail.customer_shipping_address.isNullOrBlank() && !customerDetail.customer_shipping_address.equals("0"))
                    shipping_details += "<br>"+customerDetail.customer_shipping_address

                if(customerDetail.customer_shipping_phone != null && !customerDetail.customer_shipping_phone.isNullOrBlank() && !customerDetail.customer_shipping_phone.equals("0"))
                    shipping_details += "<br>"+"&#9742; "+customerDetail.customer_shipping_phone

            }else shipping_details = customer_details

            // The company detail size is 17 × 1.2 = 20.4, which Math.round turns into 20, and the
            // body size is 17. These replacements change the text only if those placeholders occur
            // in the page.
            val companyNameFontSize = 17
            // The bill-to and ship-to labels are fixed English text rather than preferences or
            // resources, and the detail blocks are inserted without further encoding.
            htmlDataReplaced = htmlDataReplaced.replace("[voucher_bill_to_label]","Details of Receiver (Billed To)")
            htmlDataReplaced = htmlDataReplaced.replace("[voucher_bill_to_detail]",customer_details)
            htmlDataReplaced = htmlDataReplaced.replace("[voucher_ship_to_label]","Details of Consignee (Shipped To)")
            htmlDataReplaced = htmlDataReplaced.replace("[voucher_ship_to_detail]",shipping_details)
            htmlDataReplaced = htmlDataReplaced.replace("[company_detail_font_size_in_pixcel]",Math.round(companyNameFontSize * 1.2).toString())
            htmlDataReplaced = htmlDataReplaced.replace("[body_font_size_in_pixcel]",companyNameFontSize.toString())

            // The template colours come from preferences with fixed defaults. The same defaults
            // are repeated in the final chain in case a stored value comes back null.
            val primaryColor = Singleton.getSharedPreferences(context)
                .getString("templatePrimaryColorPref", "#E01B33")
            val secondaryColor = Singleton.getSharedPreferences(context)
                .getString("templateSecondaryColorPref", "#232A33")
            val primaryForeColor = Singleton.getSharedPreferences(context)
                .getString("templatePrimaryTextColorPref", "#F5F5F5")
            val secondaryForeColor = Singleton.getSharedPreferences(context)
                .getString("templateSecondaryTextColorPref", "#F0F8FF")

            // The colour replacements come last and fill the colour placeholders that the summary
            // footer tables leave in place. The resulting string is the finished page handed back
            // to the caller.
            return htmlDataReplaced
                .replace("[background_colour_1]",primaryColor?:"#E01B33")
                .replace("[background_colour_2]",secondaryColor?:"#232A33")
                .replace("[fore_colour_1]",primaryForeColor?:"#F5F5F5")
                .replace("[fore_colour_2]",secondaryForeColor?:"#F0F8FF")

        }

    }
}
