/*
 * Builds a bilingual English and Arabic invoice page as one HTML string from a map of detail
 * structures. The single entry point reads the company, voucher, customer, e-invoice and
 * item-table structures from the map and parses optional seller and buyer JSON into label and
 * value overrides. It then joins a style head, a heading, an invoice detail table with an optional
 * QR image, a seller and optional buyer identification table, the prebuilt item table and a bank
 * table. getText picks an override or a default, and htmlText escapes each value before it goes
 * into the page. The finished page and three of its row fragments are returned together.
 */
package com.zalvimex.template

import android.content.Context
import android.text.TextUtils
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.model.SaudiInvoiceBuyer
import com.zalvimex.model.SaudiInvoiceResult
import com.zalvimex.model.SaudiInvoiceSeller
import com.zalvimex.model.StructCompanyDetails
import com.zalvimex.model.StructCustomerDetails
import com.zalvimex.model.StructElectronicInvoiceDetails
import com.zalvimex.model.StructItemTableDetails
import com.zalvimex.model.StructVoucherDetails
import com.zalvimex.model.StructVoucherFooterDetails
import com.google.gson.Gson
import java.util.HashMap

/**
 * Holds no state; everything lives in the companion object, so callers use
 * SaudiInvoiceHtml.generateSaudiInvoiceHTML without creating an instance.
 */
class SaudiInvoiceHtml {
    public companion object {

        /**
         * Context is used only to read the debtor and creditor group names, aType is the party's
         * account group, reportType chooses the heading, and the map holds the detail structures.
         * Work runs strictly top to bottom: every default and override is settled first, and only
         * then is the HTML appended piece by piece. A new field must therefore be resolved before
         * the block that prints it.
         */
        public fun generateSaudiInvoiceHTML(context: Context, aType:String?, reportType: Short, invoiceValuesMap: HashMap<String, Any?>): SaudiInvoiceResult {

            // The map must hold all six structures under these exact keys. A missing key or a
            // value of another type makes the cast throw before any HTML is built, so a caller
            // cannot leave out any structure.
            val companyDetailStructure: StructCompanyDetails = invoiceValuesMap.get("companyDetailStructure") as StructCompanyDetails
            val voucherDetailStructure: StructVoucherDetails = invoiceValuesMap.get("voucherDetailStructure") as StructVoucherDetails
            val customerDetailStructure: StructCustomerDetails = invoiceValuesMap.get("customerDetailStructure") as StructCustomerDetails
            // Only its signed QR code path is read further down. It decides the width of the
            // detail table and whether an image cell is added.
            val eInvoiceDetailStructure: StructElectronicInvoiceDetails = invoiceValuesMap.get("eInvoiceDetailStructure") as StructElectronicInvoiceDetails
            // Supplies the item table as ready-made HTML, which is inserted almost unchanged
            // between the identification and bank tables.
            val itemTableStructure: StructItemTableDetails = invoiceValuesMap.get("itemTableDetailStructure") as StructItemTableDetails
            val voucherFooterStructure: StructVoucherFooterDetails = invoiceValuesMap.get("voucherFooterDetailStructure") as StructVoucherFooterDetails

            // The seller JSON comes from the company structure. Any exception while parsing is
            // printed and swallowed, which leaves seller null. In that case every seller label and
            // value keeps the default set below, and the invoice is still built.
            val seller:SaudiInvoiceSeller? = try {
                val gson = Gson()
                gson.fromJson(companyDetailStructure.seller_details, SaudiInvoiceSeller::class.java)
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
            // The buyer JSON from the customer structure follows the same pattern. A parse failure
            // yields null, and the buyer columns fall back to customer structure values and
            // built-in labels.
            val buyer:SaudiInvoiceBuyer? = try {
                val gson = Gson()
                gson.fromJson(customerDetailStructure.buyer_details, SaudiInvoiceBuyer::class.java)
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }

            val companyName:String? = companyDetailStructure.company_name
            // The voucher number is the only source for the invoice number row, and it fills both
            // the English and the Arabic value cells.
            val invoiceNumberLeftENG = voucherDetailStructure.voucher_number
            // Invoice date and supply date, on both sides, all read the same voucher date, so the
            // four date cells always show one value.
            val invoiceDateLeftENG = voucherDetailStructure.voucher_date
            val invoiceDateRightARB = voucherDetailStructure.voucher_date
            // The time cells show the voucher time stamp as returned; nothing here formats it.
            val invoiceTimeLeftENG = voucherDetailStructure.voucher_time_stamp
            val invoiceTimeRightARB = voucherDetailStructure.voucher_time_stamp
            val supplyDateLeftENG = voucherDetailStructure.voucher_date
            val supplyDateRightARB = voucherDetailStructure.voucher_date
            // The voucher reference number is what the page shows as the customer PO, in both
            // value cells.
            val customerPOLeftENG = voucherDetailStructure.voucher_reference_number
            val customerPORightARB = voucherDetailStructure.voucher_reference_number

            // Seller Identification
            var sellerNameLabelENG = "Seller Name"
            var sellerNameLabelARB = "اسم البائع"
            // Each seller field has four variables: an English label, an Arabic label, an English
            // value and an Arabic value. The labels start as built-in text and the name values
            // start as the company name. All of them may be replaced in the block guarded by
            // seller != null.
            var sellerNameLabelENGValue: String? = companyDetailStructure.company_name
            var sellerNameLabelARBValue: String? = companyDetailStructure.company_name
            var sellerBuildingNumberLabelENG = "Building Number"
            var sellerBuildingNumberLabelARB = "رقم المبنى"
            var sellerBuildingNumberLabelENGValue: String? = companyDetailStructure.company_address1
            var sellerBuildingNumberLabelARBValue: String? = companyDetailStructure.company_address1
            var sellerStreetNameLabelENG = "Street Name"
            var sellerStreetNameLabelARB = "اسم الشارع"
            var sellerStreetNameLabelENGValue: String? = companyDetailStructure.company_address2
            var sellerStreetNameLabelARBValue: String? = companyDetailStructure.company_address2
            var sellerDistrictLabelENG: String = "District"
            var sellerDistrictLabelARB: String = "اسم الحي"
            // District and postal code have no company default, so they stay empty strings unless
            // the seller JSON supplies them.
            var sellerDistrictLabelENGValue: String = ""
            var sellerDistrictLabelARBValue: String = ""
            var sellerCityLabelENG = "City"
            var sellerCityLabelARB = "اسم المدينة"
            // City and country code come only from the seller record, so with no record both
            // values stay null.
            var sellerCityLabelENGValue: String? = if(seller != null) seller.SellerCityEng else null
            var sellerCityLabelARBValue: String? = if(seller != null) seller.SellerCityArb else null
            var sellerCountryCodeLabelENG = "Country Code"
            var sellerCountryCodeLabelARB = "رمز الدولة"
            var sellerCountryCodeLabelENGValue: String? = if(seller != null) seller.SellerCountryCodeEng else null
            var sellerCountryCodeLabelARBValue: String? = if(seller != null) seller.SellerCountryCodeArb else null
            var sellerPostalCodeLabelENG: String =  "Postal Code"
            var sellerPostalCodeLabelARB: String =  "الرمز البريدي"
            var sellerPostalCodeLabelENGValue: String =  ""
            var sellerPostalCodeLabelARBValue: String =  ""
            var sellerVATRegistrationNumberLabelENG: String = "VAT Registration Number"
            var sellerVATRegistrationNumberLabelARB: String = "رقم تسجيل ضريبة القيمة المضافة"
            // The seller VAT number defaults to the company's first tax registration, and the
            // additional ID defaults to its second one.
            var sellerVATRegistrationNumberLabelENGValue: String? = companyDetailStructure.company_tax_regn
            var sellerVATRegistrationNumberLabelARBValue: String? = companyDetailStructure.company_tax_regn
            var sellerIdNumberLabelENG:String = "Additional Seller ID Number"
            var sellerIdNumberLabelARB:String = "رقم المعرفات الإضافية للبائع"
            var sellerIdNumberLabelENGValue:String? = companyDetailStructure.company_tax_regn2
            var sellerIdNumberLabelARBValue:String? = companyDetailStructure.company_tax_regn2
            var sellerBankAccountNumberLabelENG:String = "Account Number"
            var sellerBankAccountNumberLabelARB:String = "رقم الحساب"
            // Bank fields carry only an English value, which the bank table places between the
            // English and Arabic labels. All three values start empty, so a page without seller
            // JSON shows blank bank cells.
            var sellerBankAccountNumberLabelENGValue:String = ""
            var sellerBankNameLabelENG:String = "Bank Name"
            var sellerBankNameLabelARB:String = "اسم البنك"
            var sellerBankNameLabelENGValue:String= ""
            var sellerInternationalBankAccountNumberLabelENG:String = "IBAN"
            var sellerInternationalBankAccountNumberLabelARB:String = "رقم الحساب المصرفي الدولي"
            var sellerInternationalBankAccountNumberLabelENGValue:String = ""

            // Labels go through getText with the current label as fallback, so a missing or blank
            // JSON label keeps the built-in text. For example, a sellerCityLabelEng of "  " leaves
            // "City". The name values fall back to the company name in the same way.
            if(seller != null) {
                sellerNameLabelENG = getText(seller.SellerNameLabelEng, sellerNameLabelENG)
                sellerNameLabelARB = getText(seller.SellerNameLabelArb, sellerNameLabelARB)
                sellerNameLabelENGValue = getText(seller.SellerNameEng, sellerNameLabelENGValue)
                sellerNameLabelARBValue = getText(seller.SellerNameArb, sellerNameLabelARBValue)
                sellerBuildingNumberLabelENG = getText(seller.SellerBuildingNumberLabelEng, sellerBuildingNumberLabelENG)
                sellerBuildingNumberLabelARB = getText(seller.SellerBuildingNumberLabelArb, sellerBuildingNumberLabelARB)
                // Building number, street, city, country code, VAT number and ID values are
                // assigned directly rather than through getText. Once a seller record exists, its
                // field replaces the company default even when that field is null or blank.
                sellerBuildingNumberLabelENGValue = seller.SellerBuildingNumberEng
                sellerBuildingNumberLabelARBValue = seller.SellerBuildingNumberArb
                sellerStreetNameLabelENG = getText(seller.SellerStreetNameLabelEng, sellerStreetNameLabelENG)
                sellerStreetNameLabelARB = getText(seller.SellerStreetNameLabelArb, sellerStreetNameLabelARB)
                sellerStreetNameLabelENGValue = seller.SellerStreetNameEng
                sellerStreetNameLabelARBValue = seller.SellerStreetNameArb
                sellerDistrictLabelENG = getText(seller.SellerDistrictLabelEng, sellerDistrictLabelENG)
                sellerDistrictLabelARB = getText(seller.SellerDistrictLabelArb, sellerDistrictLabelARB)
                // District and postal code use getText with an empty fallback, which keeps these
                // variables the non-null Strings they are declared as.
                sellerDistrictLabelENGValue = getText(seller.SellerDistrictEng, "")
                sellerDistrictLabelARBValue = getText(seller.SellerDistrictArb, "")
                sellerCityLabelENG = getText(seller.SellerCityLabelEng, sellerCityLabelENG)
                sellerCityLabelARB = getText(seller.SellerCityLabelArb, sellerCityLabelARB)
                sellerCityLabelENGValue = seller.SellerCityEng
                sellerCityLabelARBValue = seller.SellerCityArb
                sellerCountryCodeLabelENG = getText(seller.SellerCountryCodeLabelEng, sellerCountryCodeLabelENG)
                sellerCountryCodeLabelARB = getText(seller.SellerCountryCodeLabelArb, sellerCountryCodeLabelARB)
                sellerCountryCodeLabelENGValue = seller.SellerCountryCodeEng
                sellerCountryCodeLabelARBValue = seller.SellerCountryCodeArb
                sellerPostalCodeLabelENG = getText(seller.SellerPincodeLabelEng, sellerPostalCodeLabelENG)
                sellerPostalCodeLabelARB = getText(seller.SellerPincodeLabelArb, sellerPostalCodeLabelARB)
                sellerPostalCodeLabelENGValue = getText(seller.SellerPincodeEng, "")
                sellerPostalCodeLabelARBValue = getText(seller.SellerPincodeArb, "")
                sellerVATRegistrationNumberLabelENG = getText(seller.SellerVATRegistrationNumberLabelEng, sellerVATRegistrationNumberLabelENG)
                sellerVATRegistrationNumberLabelARB = getText(seller.SellerVATRegistrationNumberLabelArb, sellerVATRegistrationNumberLabelARB)
                sellerVATRegistrationNumberLabelENGValue = seller.SellerVATRegistrationNumberEng
                sellerVATRegistrationNumberLabelARBValue = seller.SellerVATRegistrationNumberArb
                sellerIdNumberLabelENG = getText(seller.SellerIdNumberLabelEng, sellerIdNumberLabelENG)
                sellerIdNumberLabelARB = getText(seller.SellerIdNumberLabelArb, sellerIdNumberLabelARB)
                sellerIdNumberLabelENGValue = seller.SellerIdNumberEng
                sellerIdNumberLabelARBValue = seller.SellerIdNumberArb
                sellerBankAccountNumberLabelENG = getText(seller.SellerBankAccountNumberLabelEng, sellerBankAccountNumberLabelENG)
                sellerBankAccountNumberLabelARB = getText(seller.SellerBankAccountNumberLabelArb, sellerBankAccountNumberLabelARB)
                // Bank values fall back to their current empty string, so a blank JSON field still
                // leaves the cell empty rather than null.
                sellerBankAccountNumberLabelENGValue = getText(seller.SellerBankAccountNumberEng, sellerBankAccountNumberLabelENGValue)
                sellerBankNameLabelENG = getText(seller.SellerBankNameLabelEng, sellerBankNameLabelENG)
                sellerBankNameLabelARB = getText(seller.SellerBankNameLabelArb, sellerBankNameLabelARB)
                sellerBankNameLabelENGValue = getText(seller.SellerBankNameEng, sellerBankNameLabelENGValue)
                sellerInternationalBankAccountNumberLabelENG = getText(seller.SellerInternationalBankAccountNumberLabelEng, sellerInternationalBankAccountNumberLabelENG)
                sellerInternationalBankAccountNumberLabelARB = getText(seller.SellerInternationalBankAccountNumberLabelArb, sellerInternationalBankAccountNumberLabelARB)
                sellerInternationalBankAccountNumberLabelENGValue = getText(seller.SellerInternationalBankAccountNumberEng, sellerInternationalBankAccountNumberLabelENGValue)
            }

            // Buyer Identification
            var buyerNameLabelENG = "Buyer Name"
            var buyerNameLabelARB = "اسم المشتري"
            var buyerNameLabelENGValue: String? = customerDetailStructure.customer_name
            var buyerNameLabelARBValue: String? = customerDetailStructure.customer_name
            var buyerBuildingNumberLabelENG = "Building Number"
            var buyerBuildingNumberLabelARB = "رقم المبنى"
            var buyerBuildingNumberLabelENGValue: String? = customerDetailStructure.customer_address1
            var buyerBuildingNumberLabelARBValue: String? = customerDetailStructure.customer_address1
            var buyerStreetNameLabelENG = "Street Name"
            var buyerStreetNameLabelARB = "اسم الشارع"
            var buyerStreetNameLabelENGValue: String? = customerDetailStructure.customer_address2
            var buyerStreetNameLabelARBValue: String? = customerDetailStructure.customer_address2
            var buyerDistrictLabelENG: String = "District"
            var buyerDistrictLabelARB: String = "اسم الحي"
            var buyerDistrictLabelENGValue: String = ""
            var buyerDistrictLabelARBValue: String = ""
            var buyerCityLabelENG = "City"
            var buyerCityLabelARB = "اسم المدينة"
            // Unlike the seller side, buyer city and country values start as empty strings, so
            // without buyer JSON these cells are blank.
            var buyerCityLabelENGValue: String? = ""
            var buyerCityLabelARBValue: String? = ""
            var buyerCountryCodeLabelENG = "Country Code"
            var buyerCountryCodeLabelARB = "رمز الدولة"
            var buyerCountryCodeLabelENGValue: String? = ""
            var buyerCountryCodeLabelARBValue: String? = ""
            var buyerPincodeLabelENG: String =  "Postal Code"
            var buyerPincodeLabelARB: String =  "الرمز البريدي"
            var buyerPincodeLabelENGValue: String =  ""
            var buyerPincodeLabelARBValue: String =  ""
            var buyerVATRegistrationNumberLabelENG: String = "VAT Registration Number"
            var buyerVATRegistrationNumberLabelARB: String = "رقم تسجيل ضريبة القيمة المضافة"
            var buyerVATRegistrationNumberLabelENGValue: String? = customerDetailStructure.customer_tax_regn
            var buyerVATRegistrationNumberLabelARBValue: String? = customerDetailStructure.customer_tax_regn
            var buyerIdNumberLabelENG:String = "Additional Buyer ID Number"
            var buyerIdNumberLabelARB:String = "رقم المعرفات الإضافية للمشتري"
            var buyerIdNumberLabelENGValue:String? = customerDetailStructure.customer_tax_regn2
            var buyerIdNumberLabelARBValue:String? = customerDetailStructure.customer_tax_regn2

            // Every buyer label and value goes through getText, so a missing or blank JSON field
            // keeps the customer value or built-in label set above. District, city, country and
            // postal code fall back to an empty string instead. This block affects the output only
            // when is_debitor_creditor is true, because buyer columns are printed only then.
            if(buyer != null) {
                buyerNameLabelENG = getText(buyer.BuyerNameLabelEng, buyerNameLabelENG)
                buyerNameLabelARB = getText(buyer.BuyerNameLabelArb, buyerNameLabelARB)
                buyerNameLabelENGValue = getText(buyer.BuyerNameEng, buyerNameLabelENGValue)
                buyerNameLabelARBValue = getText(buyer.BuyerNameArb, buyerNameLabelARBValue)
                buyerBuildingNumberLabelENG = getText(buyer.BuyerBuildingNumberLabelEng, buyerBuildingNumberLabelENG)
                buyerBuildingNumberLabelARB = getText(buyer.BuyerBuildingNumberLabelArb, buyerBuildingNumberLabelARB)
                buyerBuildingNumberLabelENGValue = getText(buyer.BuyerBuildingNumberEng, buyerBuildingNumberLabelENGValue)
                buyerBuildingNumberLabelARBValue = getText(buyer.BuyerBuildingNumberArb, buyerBuildingNumberLabelARBValue)
                buyerStreetNameLabelENG = getText(buyer.BuyerStreetNameLabelEng, buyerStreetNameLabelENG)
                buyerStreetNameLabelARB = getText(buyer.BuyerStreetNameLabelArb, buyerStreetNameLabelARB)
                buyerStreetNameLabelENGValue = getText(buyer.BuyerStreetNameEng, buyerStreetNameLabelENGValue)
                buyerStreetNameLabelARBValue = getText(buyer.BuyerStreetNameArb, buyerStreetNameLabelARBValue)
                buyerDistrictLabelENG = getText(buyer.BuyerDistrictLabelEng, buyerDistrictLabelENG)
                buyerDistrictLabelARB = getText(buyer.BuyerDistrictLabelArb, buyerDistrictLabelARB)
                buyerDistrictLabelENGValue = getText(buyer.BuyerDistrictEng, "")
                buyerDistrictLabelARBValue = getText(buyer.BuyerDistrictArb, "")
                buyerCityLabelENG = getText(buyer.BuyerCityLabelEng, buyerCityLabelENG)
                buyerCityLabelARB = getText(buyer.BuyerCityLabelArb, buyerCityLabelARB)
                buyerCityLabelENGValue = getText(buyer.BuyerCityEng, "")
                buyerCityLabelARBValue = getText(buyer.BuyerCityArb, "")
                buyerCountryCodeLabelENG = getText(buyer.BuyerCountryCodeLabelEng, buyerCountryCodeLabelENG)
                buyerCountryCodeLabelARB = getText(buyer.BuyerCountryCodeLabelArb, buyerCountryCodeLabelARB)
                buyerCountryCodeLabelENGValue = getText(buyer.BuyerCountryCodeEng, "")
                buyerCountryCodeLabelARBValue = getText(buyer.BuyerCountryCodeArb, "")
                buyerPincodeLabelENG = getText(buyer.BuyerPincodeLabelEng, buyerPincodeLabelENG)
                buyerPincodeLabelARB = getText(buyer.BuyerPincodeLabelArb, buyerPincodeLabelARB)
                buyerPincodeLabelENGValue = getText(buyer.BuyerPincodeEng, "")
                buyerPincodeLabelARBValue = getText(buyer.BuyerPincodeArb, "")
                buyerVATRegistrationNumberLabelENG = getText(buyer.BuyerVATRegistrationNumberLabelEng, buyerVATRegistrationNumberLabelENG)
                buyerVATRegistrationNumberLabelARB = getText(buyer.BuyerVATRegistrationNumberLabelArb, buyerVATRegistrationNumberLabelARB)
                buyerVATRegistrationNumberLabelENGValue = getText(buyer.BuyerVATRegistrationNumberEng, buyerVATRegistrationNumberLabelENGValue)
                buyerVATRegistrationNumberLabelARBValue = getText(buyer.BuyerVATRegistrationNumberArb, buyerVATRegistrationNumberLabelARBValue)
                buyerIdNumberLabelENG = getText(buyer.BuyerIdNumberLabelEng, buyerIdNumberLabelENG)
                buyerIdNumberLabelARB = getText(buyer.BuyerIdNumberLabelArb, buyerIdNumberLabelARB)
                buyerIdNumberLabelENGValue = getText(buyer.BuyerIdNumberEng, buyerIdNumberLabelENGValue)
                buyerIdNumberLabelARBValue = getText(buyer.BuyerIdNumberArb, buyerIdNumberLabelARBValue)
            }

            // Opens the document, its head with a base 12px font rule, the body and an outer table
            // cell. It then starts a style block that the following values extend.
            val headStyleStart: String = "<!doctype html>" +
                    "<html>" +
                    "<head>" +
                    "<meta http-equiv='content-type' content='text/html; charset=UTF-8' name='viewport' content='width=device-width'>" +
                    "<style>body,table,p{font-size:12px;}</style>" +
                    "</head>" +
                    "<body>" +
                    "<table style='width:100%'>" +
                    "<tr>" +
                    "<td> " +
                    "<style>.company-name { font-size: 20px;" + "text-align: center;" + "font-weight: bold; }"
            // Each of these values is the previous one plus one CSS rule. The chain must stay in
            // order, and only headStyleEnd, which closes the style element, is used later.
            val headStyleCompanyHeading = headStyleStart +
                    ".company-heading { font-size: 12px;" + "text-align: center;}"
            val headStyleCompanyImage = headStyleCompanyHeading +
                    ".company-image {position:relative;}"
            // The logo container is positioned relative and its image absolute at 100px wide. The
            // image is taken out of the flow, so it sits at the top left without pushing the
            // heading down.
            val headStyleCompanyImageCSS = headStyleCompanyImage +
                    ".company-image img{float:left;top:0px;left:0px;right:0px;bottom:0px;width:100px;position: absolute;}"
            val headStyleTopHeaderDiv = headStyleCompanyImageCSS +
                    ".top-header-div {border-top:1px solid #000;display:flex;}"
            val headStyleTopHeaderTable = headStyleTopHeaderDiv +
                    ".top-header-table {border:1px solid #000;width:100%;border-collapse:collapse;}"
            val headStyleCustomerTable = headStyleTopHeaderTable +
                    ".customer-table {float:left;width:100%;padding: 0px;border-spacing: 0px;}"
            val headStyleInvoiceTable = headStyleCustomerTable +
                    ".invoice-table {float:right;width:100%;text-align:right;}"
            // Two invoice heading styles are defined next to the company-name rule: 20px centred
            // and 25px right-aligned.
            val headStyleTax1Head = headStyleInvoiceTable +
                    ".template1-invoice-heading{ font-size: 20px;" + "text-align: center;" + "font-weight: bold; }"
            val headStyleTax2Head = headStyleTax1Head +
                    ".template2-invoice-heading{ font-size: 25px;" + "text-align: right;" + "font-weight: bold; }"
            val headStyleRighttable = headStyleTax2Head +
                    "#rightTable { border-collapse:collapse;padding: 0px;border-spacing: 0px;width:100% }"
            // .leftCol and .rightCol split a row into halves with bottom borders, and the left
            // half also draws the divider between them.
            val headStyleLeftCol = headStyleRighttable +
                    ".leftCol{ vertical-align:top;border-bottom: 1px solid #000; width:50%;border-right: 1px solid #000; }"
            val headStyleRightCol = headStyleLeftCol +
                    ".rightCol{ vertical-align:top;border-bottom: 1px solid #000; width:50%; }"
            // Keeps thead as a header group, which lets a printed table that spans pages repeat
            // its header rows on each page.
            val headStyleThead = headStyleRightCol +
                    "thead { display:table-header-group; }"
            val headStyleEnd = headStyleThead +
                    "</style>"

            // Adds the title and a second style block. Its .details-table rules draw the bordered
            // cells and shaded headings used by the invoice detail, identification and bank
            // tables.
            val htmlStart = headStyleEnd + "<title>Tax Invoice</title>" +

                "<style>" +
                "body {" +
                "font-family:  sans-serif; " +
                "font-size: 12px;" +
                "}" +
                ".header {" +
                "text-align: center; " +
                "margin-top: 20px;" +
                "}" +
                ".header img {" +
                "width: 100px;" +
                "}" +
                ".invoice-type {" +
                "font-size: 12px; " +
                "margin-top: 5px;" +
                "}" +
                ".details-table {" +
                "width: 100%; " +
                "border-collapse: collapse; " +
                "margin-top: 5px;" +
                "}" +
                ".details-table td, .details-table th {" +
                "border: 1px solid black; " +
                "padding: 2px;" +
                "}" +
                ".details-table th {" +
                "background-color: #f2f2f2;" +
                "}" +
                "</style>" +
                "</head>" +
                "<body>"

            // True only when aType is not empty per BKConstants.isEmpty and equals the debtors or
            // creditors group name from resources. It chooses the full tax heading over the
            // simplified one and decides whether the buyer columns appear in the identification
            // table.
            val is_debitor_creditor = !BKConstants.isEmpty(aType) && (aType.equals(context.getString(R.string.group_debtors))
                    || aType.equals(context.getString(R.string.group_creaditors)))

            // From here the page is built by appending to html in display order: logo, heading,
            // invoice details with QR, identification, item table, then bank details.
            var html = htmlStart
            // The logo HTML from the company structure is inserted as is, without escaping, so it
            // may carry its own img markup.
            html += "<div class='company-image'>" + companyDetailStructure.company_logo_html + "</div>"
            // Each heading is an Arabic line followed by an English one. Sales for a debtor or
            // creditor group give Tax Invoice, and other sales give Simplified Tax invoice. Credit
            // notes choose between Tax Invoice Credit Note and Simplified Credit Note the same
            // way. Any other reportType gets no heading.
            if (reportType == BKConstants.TYPE_SALES) {
                if (is_debitor_creditor) {
                    html += "<div class='company-name'>ﻓﺎﺗﻮرة ﺿﺮﻳﺒﻴﺔ</div>"
                    html += "<div class='company-name'>Tax Invoice </div>"
                } else {
                    html += "<div class='company-name'>ﻓﺎﺗﻮرة ﺿﺮﻳﺒﻴﺔ ﻣﺒﺴﻄﺔ</div>"
                    html += "<div class='company-name'>Simplified Tax invoice</div>"
                }
            } else if (reportType == BKConstants.TYPE_CREDIT_NOTE) {
                if (is_debitor_creditor) {
                    html += "<div class='company-name'>إشعار دائن لفاتورة ضريبية</div>"
                    html += "<div class='company-name'>Tax Invoice Credit Note</div>"
                } else {
                    html += "<div class='company-name'>إشعار ائتمان مبسط</div>"
                    html += "<div class='company-name'>Simplified Credit Note</div>"
                }
            }

            // With a non-blank signed QR path, the details column shrinks to 75% so the QR image
            // cell can take the remaining quarter. Otherwise the details use the full width.
            var invoiceTableWidthPercentage = "100%"
            if(!eInvoiceDetailStructure.e_invoice_signed_qrcode_vatgcc.isNullOrBlank()) {
                invoiceTableWidthPercentage = "75%"
            }
            // An outer one-row table holds the invoice details in its first cell. The inner
            // details table is closed after the rows below.
            html += "<table width='100%'>" +
                    "<tr>" +
                    "<td style='text-align: left;' width='" + invoiceTableWidthPercentage + "'>" +
                    "<table class='details-table' width='100%'>"
            // Each row reads English label, English value, Arabic value, Arabic label, so both
            // languages read outward from the centre. Customer Number and Delivery Note Number
            // have no source and print a single space. The string is kept in its own value because
            // the result also returns it separately.
            val invoiceDetailRows = "<tr><th align='left'>Invoice Number </th><td align='left'>" + htmlText(invoiceNumberLeftENG) + "</td>" +
                    "<td align='right'>" + htmlText(invoiceNumberLeftENG) + " </td><th align='right'>رقم الفاتورة</th></tr>" +
                    "<tr><th align='left'>Date </th><td align='left'>" + htmlText(invoiceDateLeftENG) + "</td>" +
                    "<td align='right'>" + htmlText(invoiceDateRightARB) + " </td><th align='right'>تاريخ إصدار الفاتورة </th></tr>" +
                    "<tr><th align='left'>Time </th><td align='left'>" + htmlText(invoiceTimeLeftENG) + " </td>" +
                    "<td align='right'>" + htmlText(invoiceTimeRightARB) + " </td><th align='right'>وقت الإصدار </th></tr>" +
                    "<tr><th align='left'>Supply Date </th><td align='left'>" + htmlText(supplyDateLeftENG) + " </td>" +
                    "<td align='right'>" + htmlText(supplyDateRightARB) + " </td><th align='right'>تاريخ التوريد </th></tr>" +
                    "<tr><th align='left'>Customer Number </th><td align='left'> </td>" +
                    "<td align='right'> </td><th align='right'>رقم العميل </th></tr>" +
                    "<tr><th align='left'>Customer PO </th><td align='left'>" + htmlText(customerPOLeftENG) + " </td>" +
                    "<td align='right'>" + htmlText(customerPORightARB) + " </td><th align='right'>رقم طلب شراء العميل </th></tr>" +
                    "<tr><th align='left'>Delivery Note Number </th><td align='left'> </td>" +
                    "<td align='right'> </td><th align='right'>رقم مذكرة التسليم </th></tr>"
            // Closes the details table and its cell but leaves the outer row open for the optional
            // QR cell.
            html += invoiceDetailRows +
                    "</table>" +
                    "</td>";
            if(!eInvoiceDetailStructure.e_invoice_signed_qrcode_vatgcc.isNullOrBlank()) {
                html += "<td style='text-align: right;'>" +
                        "<img src=\"file://" + eInvoiceDetailStructure.e_invoice_signed_qrcode_vatgcc + BKConstants.randomCacheKey() + "\" style=\"width:200px;\"/>" +
                        "</td>"
            }
            // Closes the outer table and opens the identification table. The next expression puts
            // the section heading row in front of the seller name cells.
            html += "</tr></table>" +
            "<table class='details-table' width='100%'>"
            // Rows are closed only when the buyer columns are shown
            var identificationRows = (if(is_debitor_creditor) {
                "<tr><th colspan='2' width='25%' align='left'>Seller Identification " +
                "<th colspan='2' width='25%' align='right'>هوية المورد " +
                "<th colspan='2' width='25%' align='left'>Buyer Identification " +
                "<th colspan='2' width='25%' align='right'>تحديد هوية العميل " +
                "</tr>"
            }
            else{
                "<tr><th colspan='2' width='25%' align='left'>Seller Identification " +
                "<th colspan='2' width='25%' align='right'>هوية المورد "
            }) +
            "<tr>" +
            "<th width='12.5%' align='left'>" + htmlText(sellerNameLabelENG) + " </th>" +
            "<td width='12.5%' align='left'>" + htmlText(sellerNameLabelENGValue) + " </td>" +
            "<td width='12.5%' align='right'>" + htmlText(sellerNameLabelARBValue) + " </td>" +
            "<th width='12.5%' align='right'>" + htmlText(sellerNameLabelARB) + " </th>"
            // Every identification row follows this pattern: four seller cells, then, for a debtor
            // or creditor, four buyer cells and the closing tr. With buyer columns that makes
            // eight cells of 12.5%, which fill the width. Without them, the four seller cells sit
            // under the two 25% heading cells.
            if(is_debitor_creditor) {
                identificationRows += "<th width='12.5%' align='left'>" + htmlText(buyerNameLabelENG) + " </th>" +
                        "<td width='12.5%' align='left'>" + htmlText(buyerNameLabelENGValue) + " </td>" +
                        "<td width='12.5%' align='right'>" + htmlText(buyerNameLabelARBValue) + " </td>" +
                        "<th width='12.5%' align='right'>" + htmlText(buyerNameLabelARB) + " </th>" +
                        "</tr>"
            }
            identificationRows += "<tr>" +
            "<th width='12.5%' align='left'>" + htmlText(sellerBuildingNumberLabelENG) + " </th>" +
            "<td width='12.5%' align='left'>" + htmlText(sellerBuildingNumberLabelENGValue) + " </td>" +
            "<td width='12.5%' align='right'>" + htmlText(sellerBuildingNumberLabelARBValue) + " </td>" +
            "<th width='12.5%' align='right'>" + htmlText(sellerBuildingNumberLabelARB) + " </th>"
            if(is_debitor_creditor) {
                identificationRows += "<th width='12.5%' align='left'>" + htmlText(buyerBuildingNumberLabelENG) + " </th>" +
                        "<td width='12.5%' align='left'>" + htmlText(buyerBuildingNumberLabelENGValue) + " </td>" +
                        "<td width='12.5%' align='right'>" + htmlText(buyerBuildingNumberLabelARBValue) + " </td>" +
                        "<th width='12.5%' align='right'>" + htmlText(buyerBuildingNumberLabelARB) + " </th>" +
                        "</tr>"
            }
            identificationRows += "<tr>" +
            "<th width='12.5%' align='left'>" + htmlText(sellerStreetNameLabelENG) + " </th>" +
            "<td width='12.5%' align='left'>" + htmlText(sellerStreetNameLabelENGValue) + " </td>" +
            "<td width='12.5%' align='right'>" + htmlText(sellerStreetNameLabelARBValue) + " </td>" +
            "<th width='12.5%' align='right'>" + htmlText(sellerStreetNameLabelARB) + " </th>"
            if(is_debitor_creditor) {
                identificationRows += "<th width='12.5%' align='left'>" + htmlText(buyerStreetNameLabelENG) + " </th>" +
                        "<td width='12.5%' align='left'>" + htmlText(buyerStreetNameLabelENGValue) + " </td>" +
                        "<td width='12.5%' align='right'>" + htmlText(buyerStreetNameLabelARBValue) + " </td>" +
                        "<th width='12.5%' align='right'>" + htmlText(buyerStreetNameLabelARB) + " </th>" +
                        "</tr>"
            }
            // District row; both sides stay empty unless their JSON supplies a district.
            identificationRows += "<tr>" +
            "<th width='12.5%' align='left'>" + htmlText(sellerDistrictLabelENG) + " </th>" +
            "<td width='12.5%' align='left'>" + htmlText(sellerDistrictLabelENGValue) + " </td>" +
            "<td width='12.5%' align='right'>" + htmlText(sellerDistrictLabelARBValue) + " </td>" +
            "<th width='12.5%' align='right'>" + htmlText(sellerDistrictLabelARB) + " </th>"
            if(is_debitor_creditor) {
                identificationRows += "<th width='12.5%' align='left'>" + htmlText(buyerDistrictLabelENG) + " </th>" +
                        "<td width='12.5%' align='left'>" + htmlText(buyerDistrictLabelENGValue) + " </td>" +
                        "<td width='12.5%' align='right'>" + htmlText(buyerDistrictLabelARBValue) + " </td>" +
                        "<th width='12.5%' align='right'>" + htmlText(buyerDistrictLabelARB) + " </th>" +
                        "</tr>"
            }
            // City row; the seller value comes only from the seller record.
            identificationRows += "<tr>" +
            "<th width='12.5%' align='left'>" + htmlText(sellerCityLabelENG) + " </th>" +
            "<td width='12.5%' align='left'>" + htmlText(sellerCityLabelENGValue) + " </td>" +
            "<td width='12.5%' align='right'>" + htmlText(sellerCityLabelARBValue) + " </td>" +
            "<th width='12.5%' align='right'>" + htmlText(sellerCityLabelARB) + " </th>"
            if(is_debitor_creditor) {
                identificationRows += "<th width='12.5%' align='left'>" + htmlText(buyerCityLabelENG) + " </th>" +
                        "<td width='12.5%' align='left'>" + htmlText(buyerCityLabelENGValue) + " </td>" +
                        "<td width='12.5%' align='right'>" + htmlText(buyerCityLabelARBValue) + " </td>" +
                        "<th width='12.5%' align='right'>" + htmlText(buyerCityLabelARB) + " </th>" +
                        "</tr>"
            }
            // Country code row, built the same way as the city row.
            identificationRows += "<tr>" +
            "<th width='12.5%' align='left'>" + htmlText(sellerCountryCodeLabelENG) + " </th>" +
            "<td width='12.5%' align='left'>" + htmlText(sellerCountryCodeLabelENGValue) + " </td>" +
            "<td width='12.5%' align='right'>" + htmlText(sellerCountryCodeLabelARBValue) + " </td>" +
            "<th width='12.5%' align='right'>" + htmlText(sellerCountryCodeLabelARB) + " </th>"
            if(is_debitor_creditor) {
                identificationRows += "<th width='12.5%' align='left'>" + htmlText(buyerCountryCodeLabelENG) + " </th>" +
                        "<td width='12.5%' align='left'>" + htmlText(buyerCountryCodeLabelENGValue) + " </td>" +
                        "<td width='12.5%' align='right'>" + htmlText(buyerCountryCodeLabelARBValue) + " </td>" +
                        "<th width='12.5%' align='right'>" + htmlText(buyerCountryCodeLabelARB) + " </th>" +
                        "</tr>"
            }
            // Postal code row; the buyer side uses the Pincode variables, which hold the buyer's
            // postal code labels and values.
            identificationRows += "<tr>" +
            "<th width='12.5%' align='left'>" + htmlText(sellerPostalCodeLabelENG) + " </th>" +
            "<td width='12.5%' align='left'>" + htmlText(sellerPostalCodeLabelENGValue) + " </td>" +
            "<td width='12.5%' align='right'>" + htmlText(sellerPostalCodeLabelARBValue) + " </td>" +
            "<th width='12.5%' align='right'>" + htmlText(sellerPostalCodeLabelARB) + " </th>"
            if(is_debitor_creditor) {
                identificationRows += "<th width='12.5%' align='left'>" + htmlText(buyerPincodeLabelENG) + " </th>" +
                        "<td width='12.5%' align='left'>" + htmlText(buyerPincodeLabelENGValue) + " </td>" +
                        "<td width='12.5%' align='right'>" + htmlText(buyerPincodeLabelARBValue) + " </td>" +
                        "<th width='12.5%' align='right'>" + htmlText(buyerPincodeLabelARB) + " </th>" +
                        "</tr>"
            }
            // VAT registration row, defaulting to each party's first tax registration.
            identificationRows += "<tr>" +
            "<th width='12.5%' align='left'>" + htmlText(sellerVATRegistrationNumberLabelENG) + " </th>" +
            "<td width='12.5%' align='left'>" + htmlText(sellerVATRegistrationNumberLabelENGValue) + " </td>" +
            "<td width='12.5%' align='right'>" + htmlText(sellerVATRegistrationNumberLabelARBValue) + " </td>" +
            "<th width='12.5%' align='right'>" + htmlText(sellerVATRegistrationNumberLabelARB) + " </th>"
            if(is_debitor_creditor) {
                identificationRows += "<th width='12.5%' align='left'>" + htmlText(buyerVATRegistrationNumberLabelENG) + " </th>" +
                        "<td width='12.5%' align='left'>" + htmlText(buyerVATRegistrationNumberLabelENGValue) + " </td>" +
                        "<td width='12.5%' align='right'>" + htmlText(buyerVATRegistrationNumberLabelARBValue) + " </td>" +
                        "<th width='12.5%' align='right'>" + htmlText(buyerVATRegistrationNumberLabelARB) + " </th>" +
                        "</tr>"
            }
            // Additional ID row, the last one, defaulting to each party's second tax registration.
            identificationRows += "<tr>" +
            "<th width='12.5%' align='left'>" + htmlText(sellerIdNumberLabelENG) + " </th>" +
            "<td width='12.5%' align='left'>" + htmlText(sellerIdNumberLabelENGValue) + " </td>" +
            "<td width='12.5%' align='right'>" + htmlText(sellerIdNumberLabelARBValue) + " </td>" +
            "<th width='12.5%' align='right'>" + htmlText(sellerIdNumberLabelARB) + " </th>"
            if(is_debitor_creditor) {
                identificationRows += "<th width='12.5%' align='left'>" + htmlText(buyerIdNumberLabelENG) + " </th>" +
                        "<td width='12.5%' align='left'>" + htmlText(buyerIdNumberLabelENGValue) + " </td>" +
                        "<td width='12.5%' align='right'>" + htmlText(buyerIdNumberLabelARBValue) + " </td>" +
                        "<th width='12.5%' align='right'>" + htmlText(buyerIdNumberLabelARB) + " </th>" +
                        "</tr>"
            }
            // Appends the finished rows, closes the identification table, and adds a style block
            // for the element with id itemTable. Item cells get only left and right borders, so
            // columns are ruled but rows are not. The plain td rule is weaker than the
            // .details-table and #itemTable cell selectors, so it clears borders only on other
            // cells.
            html += identificationRows +
            "</table>" +

            "<style>" +
            "td { border:none; }" +
            "#itemTable { border:1px solid #000; border-collapse:collapse; }" +
            "#itemTable th {font-size:12px;font-family: sans-serif;border: 1px solid #000; border-radius:1px 0 0; font-weight:bold;} " +
            "#itemTable td {font-size:12px;font-family: sans-serif;border-left: 1px solid #000; border-right: 1px solid #000; border-top: none; border-bottom: none;} " +
            "</style>"

            // A null item table becomes an empty string. Only the exact text
            // class='table-cell-decimal', single quotes included, is replaced with align='right',
            // so those cells right-align without any style for that class.
            html += (itemTableStructure.item_table_fullItemTableHTML ?: "").replace("class='table-cell-decimal'", "align='right'");

            // Opens the bank table, which reuses the details-table styling.
            html +=
                "<table class='details-table' width='100%'>"
            // A heading row comes first, then one row per bank field, each with the English label
            // at 30%, the value centred at 40% and the Arabic label at 30%. Like the other row
            // strings, it is kept separately because the result returns it too.
            val bankDetailRows =
                "<tr><th align='left' width='30%'>Bank Details </th>" +
                "<td align='center' width='40%'></td>" +
                "<th align='right' width='30%'>البيانات المصرفية </th></tr>" +

                "<tr><th align='left' width='30%'>" + htmlText(sellerBankAccountNumberLabelENG) + " </th>" +
                "<td align='center' width='40%'>" + htmlText(sellerBankAccountNumberLabelENGValue) + " </td>" +
                "<th align='right' width='30%'>" + htmlText(sellerBankAccountNumberLabelARB) + " </th></tr>" +

                "<tr><th align='left' width='30%'>" + htmlText(sellerBankNameLabelENG) + " </th>" +
                "<td align='center' width='40%'>" + htmlText(sellerBankNameLabelENGValue) + " </td>" +
                "<th align='right' width='30%'>" + htmlText(sellerBankNameLabelARB) + " </th></tr>" +

                "<tr><th align='left' width='30%'>" + htmlText(sellerInternationalBankAccountNumberLabelENG) + " </th>" +
                "<td align='center' width='40%'>" + htmlText(sellerInternationalBankAccountNumberLabelENGValue) + " </td>" +
                "<th align='right' width='30%'>" + htmlText(sellerInternationalBankAccountNumberLabelARB) + " </th></tr>"
            // Closes the bank table, the body and the document.
            html += bankDetailRows +
                "</table><br>" +

            "</body>" +
            "</html>"

            // Writes the whole page to standard output on every call.
            println(html);
            // Returns the full page along with the identification, bank and invoice detail
            // strings. These fragments hold only row markup, with no enclosing table or styles.
            var result: SaudiInvoiceResult =
                SaudiInvoiceResult(html, identificationRows, bankDetailRows, invoiceDetailRows);
            return result;
        }
        /**
         * Returns data when it has at least one non-whitespace character, otherwise defaultValue,
         * or an empty string when that is null too. For example, getText("", "City") gives "City"
         * and getText(null, null) gives "". The non-null return is what lets the label variables
         * stay declared as String.
         */
        public fun getText(data:String?, defaultValue:String?):String{
            return if(data != null && !(data.isBlank())) data else defaultValue ?: ""
        }

        /**
         * Every value and label placed in the rows passes through here, so characters such as <
         * and & in names or addresses are escaped rather than read as markup. A null value
         * appears on the page as an empty cell.
         */
        private fun htmlText(value: Any?): String {
            return TextUtils.htmlEncode(value?.toString() ?: "")
        }
    }
}
