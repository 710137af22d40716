/*
 * Copies settings held in the bk database into the default shared preferences, so other code can
 * read them as preference keys. configureSettingsFromDb reads single values through
 * DataHelper.getSettingsPref and stores each one under its own preference key.
 * configureSettings2FromDb walks every row of the settings2 table and maps each known row name to
 * one or more keys, using the row's label, status or remarks. After that loop it corrects some
 * database rows and preferences based on vatGcc_pref and the company country, on whether the
 * device is online, and on whether BKConstants reports Zambia. Some of those row changes are also
 * passed to BKOnlineApi. configureSettings2FromDb reads vatGcc_pref, which in this file is written
 * only by configureSettingsFromDb.
 */
package com.zalvimex.configsettingspref

import android.content.Context
import android.database.Cursor
import android.preference.PreferenceManager
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.Singleton
import com.zalvimex.retrofit.online.json.BKOnlineApi

/**
 * Holds no instance state. Both methods live in the companion object and are called on the class,
 * each taking a Context to reach preferences and a DataHelper that is already connected.
 */
class ConfigurePrefSettingFromDb {

    /**
     * Each method opens its own editor on the default preferences and ends with apply. Neither
     * returns a value, so callers only see the effect through the preferences and, for the second
     * method, the settings2 table.
     */
    companion object {

        /**
         * This method can be used to configure shared preference to match with respective setting in db
         *
         * @param context context used to reach the default shared preferences
         * @param dh loaded instance with bk db connection
         */
        fun configureSettingsFromDb(context: Context, dh: DataHelper) {
            // Every put goes into this one editor and becomes visible only at apply. Each database
            // setting name maps to a differently named preference key, so renaming either side
            // breaks the link for that pair.
            val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
            // Whatever getSettingsPref returns is stored as it is. No fallback or default is
            // chosen here for a missing setting.
            editor.putString("headingInvoicePref", dh.getSettingsPref("inv_heading"))
            editor.putString("footerInvoicePref", dh.getSettingsPref("inv_footer"))
            editor.putString("authorizedSingatureLabelPref", dh.getSettingsPref("auth_sign"))
            editor.putString("headingTaxInvoicePref", dh.getSettingsPref("ref_label"))
            editor.putString("deliveryNoteHeadingPref", dh.getSettingsPref("delivery_heading"))
            editor.putString("secondaryAddrLabelPref", dh.getSettingsPref("addr2_label"))
            editor.putString("footerSalesOrderPref", dh.getSettingsPref("est_footer"))
            editor.putString("footerPurchaseOrderPref", dh.getSettingsPref("po_footer"))
            editor.putString("headingSalesOrderPref", dh.getSettingsPref("est_heading"))
            editor.putString("debitNoteHeadingPref", dh.getSettingsPref("dr_note_heading"))
            editor.putString("creditNoteHeadingPref", dh.getSettingsPref("cr_note_heading"))
            editor.putString("taxNoInvoicePref", dh.getSettingsPref("tax_label"))
            editor.putString("taxNo2InvoicePref", dh.getSettingsPref("tax2_label"))
            editor.putString("currencySubunitPref", dh.getSettingsPref("secondary_unit"))
            editor.putString("purchaseHeadingPref", dh.getSettingsPref("purchase_heading"))
            editor.putString("purchaseFooterPref", dh.getSettingsPref("purchase_footer"))
            editor.putString("currencySymbolPref", dh.getSettingsPref("currency_symbol"))
            editor.putString("taxNo3InvoicePref", dh.getSettingsPref("tax3_label"))
            editor.putString("deliveryFooterPref", dh.getSettingsPref("delivery_footer"))
            // This is the only boolean in this method. The stored text is compared with yes while
            // ignoring case, so yes, YES or Yes give true and any other text gives false.
            editor.putBoolean("vatGcc_pref", dh.getSettingsPref("vatGCC_pref").equals("yes", true))
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so this method returns without waiting for the write.
            editor.apply()
        }

        /**
         * This method can be used to configure shared preference to match with respective setting2
         *
         * @param context context used to reach the shared preferences
         * @param dh loaded instance with bk db connection
         */
        fun configureSettings2FromDb(context: Context, dh: DataHelper) {
            // This editor collects every put from the settings2 loop and is applied once after the
            // loop. The later checks read preferences through Singleton.getSharedPreferences
            // instead.
            val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
            // ifnull turns a missing remarks value into an empty string, so keys filled from
            // remarks (date formats, text colours, UPI account type) get an empty string rather
            // than null. label has no such guard and may be null. With no WHERE or ORDER BY, every
            // row is read in whatever order the database returns.
            val cursor: Cursor =
                dh.executeQuery(
                    "SELECT name, label, status, ifnull(remarks,'') as remarks from settings2",
                    arrayOf<String>()
                )
            // These variables are reassigned on every row and are only used inside the loop body.
            var name: String? = null
            var label: String?
            var status: Int
            var remarks: String?
            if (cursor.moveToFirst()) {
                do {
                    // Columns are found by the names given in the SELECT, including the remarks
                    // alias, so renaming a column in the query must be mirrored here.
                    name = cursor.getString(cursor.getColumnIndex("name"))
                    label = cursor.getString(cursor.getColumnIndex("label"))
                    // Almost every branch uses status as an on/off flag, and only the value 1
                    // counts as on. So 0, -1 or any other number stores false.
                    status = cursor.getInt(cursor.getColumnIndex("status"))
                    remarks = cursor.getString(cursor.getColumnIndex("remarks"))
                    // A row with a null name is skipped without writing anything.
                    if (name != null) {
                        // A name that matches no branch writes nothing, so unknown settings2 rows
                        // are ignored. If two rows share a name, both run in cursor order and the
                        // later put on the same key wins. sync_frequency is the only branch that
                        // stores status itself, as an int, rather than status == 1.
                        when (name) {
                            "item_code_sku" -> {
                                // Most item column rows store two values: the label text under a
                                // ...ColName key and, where a flag key exists, status == 1 under a
                                // matching ...Pref key. For example, a row item_rate with label
                                // Rate and status 1 stores rateColName = Rate and rateColNamePref
                                // = true.
                                editor.putString("skuColName", label)
                                editor.putBoolean("skuColNamePref", status == 1)
                            }
                            "item_desc" -> editor.putString("descColName", label)
                            "item_mrp" -> {
                                editor.putString("mrpLabelPref", label)
                                editor.putBoolean("mrpPref", status == 1)
                            }
                            "item_rate" -> {
                                editor.putString("rateColName", label)
                                editor.putBoolean("rateColNamePref", status == 1)
                            }
                            "item_rate_inc" -> {
                                editor.putString("rateIncColName", label)
                                editor.putBoolean("rateIncColPref", status == 1)
                            }
                            "item_unit" -> editor.putString("unitColName", label)
                            "item_quantity" -> {
                                editor.putString("qtyColName", label)
                                editor.putBoolean("qtyColNamePref", status == 1)
                            }
                            "item_amount" -> editor.putString("amountColName", label)
                            "item_tax" -> {
                                editor.putString("taxColName", label)
                                editor.putBoolean("taxColNamePref", status == 1)
                            }
                            "item_discount" -> {
                                editor.putString("discountColName", label)
                                editor.putBoolean("discountColPref", status == 1)
                            }
                            "item_taxable_value" -> {
                                editor.putString("taxableColName", label)
                                editor.putBoolean("taxableColNamePref", status == 1)
                            }
                            "item_tax_rate" -> editor.putString("taxRateColName", label)
                            "item_tax_amount" -> editor.putString("taxAmountColName", label)
                            "item_sr_no" -> editor.putString("srNoColName", label)
                            "header_invoice_no" -> editor.putString("invoiceNoPref", label)
                            "header_due_date" -> editor.putString("dueDateValuePref", label)
                            "header_dated" -> editor.putString("datedPref", label)
                            "header_time_stamp" -> {
                                // The time stamp row keeps its label text and its on/off flag
                                // under two separate keys.
                                editor.putString("timeStampLabelPref", label)
                                editor.putBoolean("timeStampPref", status == 1)
                            }
                            "header_bill_to" -> editor.putString("billToPref", label)
                            "header_purchase_order_no" -> editor.putString("purchaseOrderNoLabel", label)
                            "header_supplier_invoice_no" -> editor.putString("supplierInvoiceNoLabel", label)
                            "header_enable_invoice_type" -> editor.putBoolean("invoiceTypePref", status == 1)
                            "header_enable_secondary_address" -> editor.putBoolean(
                                "secondaryAddrPref",
                                status == 1
                            )
                            "header_company_logo" -> editor.putBoolean("companyLogoPref", status == 1)
                            "header_enable_sales_person" -> {
                                // The sales person row also stores both values. Its text key and
                                // flag key have different stems, salesPersonTxtPref and
                                // salesPersonPref.
                                editor.putString("salesPersonTxtPref", label)
                                editor.putBoolean("salesPersonPref", status == 1)
                            }
                            "batch" -> {
                                // The batch flag is stored in batchExpiryPref, whose name does not
                                // follow the row name. The Zambia block further down may set it to
                                // false after this loop has written it.
                                editor.putString("batchLabelPref", label)
                                editor.putBoolean("batchExpiryPref", status == 1)
                            }
                            "exp_date" -> {
                                editor.putString("expDateLabelPref", label)
                                // For the expiry and manufacture date rows, the remarks column
                                // carries the date format text. A row with no remarks therefore
                                // stores an empty format string.
                                editor.putString("expDateFormatPref", remarks)
                                editor.putBoolean("expDatePref", status == 1)
                            }
                            "mfg_date" -> {
                                editor.putString("mfgDateLabelPref", label)
                                editor.putString("mfgDateFormatPref", remarks)
                                editor.putBoolean("mfgDatePref", status == 1)
                            }
                            "invoice_company_header" -> editor.putBoolean("companyHeaderPref", status == 1)
                            "invoice_copy" -> editor.putBoolean("invoiceCopyPref", status == 1)
                            "invoice_company_email" -> editor.putBoolean("invoiceCompanyEmailPref", status == 1)
                            "invoice_show_disc_val" -> editor.putBoolean(
                                "showDiscValPref",
                                status == 1
                            )
                            "invoice_last_3_payment_receipt" -> editor.putBoolean(
                                "last3PaymentReceiptDetailsPref",
                                status == 1
                            )
                            "invoice_receipt_payment_details" -> editor.putBoolean(
                                "receiptPaymentDetailsPref",
                                status == 1
                            )
                            "invoice_acc_name_subgroup" -> editor.putBoolean(
                                "accNameSubgrpPref",
                                status == 1
                            )
                            "invoice_reference" -> editor.putBoolean(
                                "invoiceReferencePref",
                                status == 1
                            )
                            "invoice_item_name" -> editor.putBoolean(
                                "itemNamePref",
                                status == 1
                            )
                            "invoice_item_desc" -> editor.putBoolean(
                                "itemDescPref",
                                status == 1
                            )
                            "invoice_due_date" -> editor.putBoolean("dueDatePref", status == 1)
                            "invoice_paid_stamp" -> editor.putBoolean(
                                "paidStampPref",
                                status == 1
                            )
                            "invoice_outstanding_amount" -> editor.putBoolean(
                                "outstandingAmtInvoicePref",
                                status == 1
                            )
                            "invoice_narration" -> editor.putBoolean(
                                "narrationInvoicePref",
                                status == 1
                            )
                            "invoice_seperate_gst" -> editor.putBoolean(
                                "separateGstColsPref",
                                status == 1
                            )
                            "invoice_display_net_amount" -> editor.putBoolean(
                                "displayNetAmountInInvoicePref",
                                status == 1
                            )
                            "footer_amt_in_words" -> editor.putBoolean("amtInWordsPref", status == 1)
                            "footer_tax_amt_in_words" -> editor.putBoolean("taxAmtInWordsPref", status == 1)
                            "footer_company_sign" -> editor.putBoolean("companySignPref", status == 1)
                            "footer_sub_total" -> editor.putString("subTotalPref", label)
                            "footer_total" -> editor.putString("totalPref", label)
                            "footer_company_sign_between" -> editor.putBoolean(
                                "authSignBetweenPref",
                                status == 1
                            )
                            "footer_delivery_challan" -> editor.putString("deliveryChallanFooterPref", label)
                            "template_style" -> {
                                // Some stored template names are mapped to other names before
                                // saving, and the comparison is case-sensitive. For example, label
                                // None stores Default 2. Template1-ColorBox, Template3-Box and
                                // Template3-ColorBox all store Template 1 - Box. Template3 stores
                                // Template 1. Any other label, such as Template 2, is stored
                                // unchanged. A label that differs only by case, such as none,
                                // falls through to the last branch.
                                if (label.equals("None", false)) {
                                    editor.putString(
                                        "templatePref",
                                        "Default 2"
                                    )
                                } else if (label.equals("Template1-ColorBox", false) || label.equals(
                                        "Template3-Box",
                                        false
                                    ) || label.equals("Template3-ColorBox", false)
                                ) {
                                    editor.putString(
                                        "templatePref",
                                        "Template 1 - Box"
                                    )
                                } else if (label.equals("Template3", false)) {
                                    editor.putString(
                                        "templatePref",
                                        "Template 1"
                                    )
                                } else {
                                    // Any label not listed above, including a null label (every
                                    // equals check on null gives false), is stored as given.
                                    editor.putString("templatePref", label)
                                }
                            }

                            "template_style_saudi" -> editor.putBoolean("templateStyleSaudiPref", status == 1)
                            "display_GCC_eInvoiceQrCode" -> editor.putBoolean(
                                "display_GCC_eInvoiceQrCode",
                                status == 1
                            )
                            "template_primary_color" ->{
                                // The colour rows split their data across two columns. label goes
                                // to the colour key, and remarks goes to the matching text colour
                                // key.
                                editor.putString("templatePrimaryColorPref", label)
                                editor.putString("templatePrimaryTextColorPref", remarks)
                            }
                            "template_secondary_color" ->{
                                editor.putString("templateSecondaryColorPref", label)
                                editor.putString("templateSecondaryTextColorPref", remarks)
                            }
                            "enableAuditTrail" -> editor.putBoolean("audit_trail_pref", status == 1)
                            "sync_frequency" -> editor.putInt("syncFrequencyPref", status)
                            "BkWebConnectionStatus" -> {
                                // label is stored as the time stamp text for the web connection,
                                // while status only drives the connection flag.
                                editor.putString("bk_web_time_stamp_pref", label)
                                editor.putBoolean("bk_web_connection_status_pref", status == 1)
                            }
                            "trans_post_invoice_dialog" -> editor.putBoolean(
                                "postInvoiceDialogPref",
                                status == 1
                            )
                            "trans_calc_zero_val" -> editor.putBoolean(
                                "calcZeroValPref",
                                status == 1
                            )
                            "trans_calc_item_invoice" -> editor.putBoolean(
                                "calcItemsInvoicePref",
                                status == 1
                            )
                            "trans_enable_location" -> editor.putBoolean(
                                "enableLocationPref",
                                status == 1
                            )
                            "trans_nepali_date" -> editor.putBoolean(
                                "nepaliDatePref",
                                status == 1
                            )
                            "item_warehouse" -> {
                                editor.putString("warehouseColName", label)
                                // Here the label goes to warehouseColName while the flag goes to
                                // warehouseDetailsPref, so the two keys do not share a stem.
                                editor.putBoolean("warehouseDetailsPref", status == 1)
                            }
                            "weight" -> {
                                editor.putString("weightLabelPref", label)
                                editor.putBoolean("weightPref", status == 1)
                            }
                            "brand" -> {
                                editor.putString("brandLabelPref", label)
                                editor.putBoolean("brandPref", status == 1)
                            }

                            "height" -> {
                                editor.putString("heightLabelPref", label)
                                editor.putBoolean("heightPref", status == 1)
                            }
                            "count" -> {
                                editor.putString("countLabelPref", label)
                                editor.putBoolean("countPref", status == 1)
                            }
                            "companyBusinessType" -> editor.putString("industryNamePref", label)

                            "onlinePayment_RazorPay" -> editor.putString(
                                "razorpay_key",
                                label
                            )
                            "onlinePayment_PayU" -> editor.putString("payu_api_key_pref", label)
                            "onlinePayment_PayTM" -> editor.putString("paytm_key", label)
                            "onlinePayment_Instmojo" -> editor.putString(
                                "instamojo_api_key_pref",
                                label
                            )
                            "onlinePayment_Stripe" -> editor.putString("stripe_key", label)
                            "onlinePaymentMode" -> editor.putString(
                                "onlinePaymentModePref",
                                label
                            )
                            "enableSingleSeriesForInvoicing" -> {
                                // One row fills two keys: status == 1 becomes the single series
                                // flag, and the label text becomes companyKey.
                                editor.putBoolean("enableSingleSeriesForInvoicing", status == 1)
                                editor.putString("companyKey", label)
                            }
                            "onlinePaymentPreferredMode" -> editor.putBoolean(
                                "onlinePaymentPreferredModePref",
                                status == 1
                            )
                            "sales_series_name" -> editor.putString(
                                "salesSeriesName",
                                label
                            )
                            "trans_rate_tax_inc" -> editor.putBoolean(
                                "rateTaxIncPref",
                                status == 1
                            )
                            "trans_compute_rate" -> editor.putBoolean(
                                "computeRatePref",
                                status == 1
                            )
                            "trans_auto_round_off" -> editor.putBoolean(
                                "autoRoundoffPref",
                                status == 1
                            )
                            "trans_party_wise_rate" -> editor.putBoolean(
                                "partyWiseRatePref",
                                status == 1
                            )
                            "trans_purchase_rate_while_convert" -> editor.putBoolean(
                                "purchaseRateWhileConvertPref",
                                status == 1
                            )
                            "trans_calculate_item_as_per_value_in_on_total_mode" -> editor.putBoolean(
                                "transCalculateItemAsPerValueInOnTotalModePref",
                                status == 1
                            )
                            "trans_low_stock_alert" -> editor.putBoolean(
                                "lowStockAlertPref",
                                status == 1
                            )
                            "restrict_low_sale_price" -> editor.putBoolean(
                                "restrictLowSalePricePref",
                                status == 1
                            )
                            "trans_check_duplicate_ref_no" -> editor.putBoolean(
                                "checkDuplicateRefNoPref",
                                status == 1
                            )
                            "misc_destination" -> editor.putString("destinationLabel", label)
                            "misc_dispatch_through" -> editor.putString(
                                "dispatchThroughLabel",
                                label
                            )
                            "misc_dispatch_doc_no" -> editor.putString("dispatchDocNoLabel", label)
                            "misc_dispatch_details" -> editor.putBoolean(
                                "dispatchDetailsPref",
                                status == 1
                            )
                            "GST_enable_bifurcate_B2B_B2C" -> editor.putBoolean(
                                "hsSummaryB2bB2c",
                                status == 1
                            )
                            "GST_enable_nil_exempted_in_b2b_b2c" -> editor.putBoolean(
                                "nilExemptItemValueB2bB2c",
                                status == 1
                            )
                            "companyCountry" -> editor.putString("companyCountry", label)
                            "invoice_hsn_summary" -> editor.putBoolean(
                                "hsnSummaryPref",
                                status == 1
                            )
                            "item_include_service_in_total_qty" -> editor.putBoolean(
                                "includeServiceUnitsPref",
                                status == 1
                            )
                            "upi_payment" -> {
                                // The UPI row uses all three columns: status for the enable flag,
                                // label for the payee address and remarks for the account type.
                                editor.putBoolean("isUpiPaymentEnablePref", status == 1)
                                editor.putString(
                                    "payeeAddressPref",
                                    label
                                )
                                editor.putString("upiAccountTypePref", remarks)
                            }
                        }
                    }
                } while (cursor.moveToNext())
            }
            // The cursor is closed before apply, and nothing after this reads from it.
            cursor.close()
            // From here on, the loop's values are in the in-memory preferences. The steps below
            // read some of them back and overwrite a few.
            editor.apply()
            // The value is read through Singleton.getSharedPreferences, and a missing key gives
            // null.
            val companyCountry =
                Singleton.getSharedPreferences(context).getString("companyCountry", null)
            // Both conditions are required: vatGcc_pref must be true and the country must equal
            // SAUDI ARABIA, ignoring case. A null country compares as not equal, so the block is
            // skipped.
            if (Singleton.getSharedPreferences(context).getBoolean("vatGcc_pref", false) && companyCountry.equals("SAUDI ARABIA", true)) {
                // The database row is written, and updateDropBoxDb called, only when the row's
                // status is not already on. The preference below is set to true in either case,
                // overriding whatever the loop wrote from the same row.
                if (!dh.getStatusByName("display_GCC_eInvoiceQrCode")) {
                    // The arguments follow the order used throughout this file: a leading false,
                    // then the row name, label, status, remarks and a trailing null. Here label
                    // and remarks are empty and status is 1.
                    dh.insertOrUpdateRowsInSetting2Table(false, "display_GCC_eInvoiceQrCode", "", 1, "", null)
                    dh.updateDropBoxDb()
                }
                Singleton.getSharedPreferences(context).edit().putBoolean("display_GCC_eInvoiceQrCode", true).apply()
            }

            // Only database rows change in this block, and no preference is touched. The loop
            // above maps neither loyaltyPointsEnable nor trans_multiple_rate to a preference key.
            // Unlike the Zambia block, nothing is passed to BKOnlineApi here.
            if (!Singleton.isOnline(context)) {
                // turn off plan-dependent features while offline
                val loyaltySetting = dh.getSettings2ByName("loyaltyPointsEnable")
                // Only a row that exists and is on gets rewritten. It gets status 0 and keeps its
                // name, label and remarks, so a missing or already-off row causes no write.
                if (loyaltySetting != null && loyaltySetting.status == 1) {
                    dh.insertOrUpdateRowsInSetting2Table(
                        false,
                        loyaltySetting.name,
                        loyaltySetting.label,
                        0,
                        loyaltySetting.remarks,
                        null
                    )
                }
                val multipleRateSetting = dh.getSettings2ByName("trans_multiple_rate")
                // This row is turned off only when the BKConstants check also returns true.
                // Otherwise it keeps its status even while offline.
                if (multipleRateSetting != null && multipleRateSetting.status == 1 && BKConstants.hideFeatureBefore_1Nov2024_PlanPurchase(
                        context
                    )
                ) {
                    dh.insertOrUpdateRowsInSetting2Table(
                        false,
                        "trans_multiple_rate",
                        multipleRateSetting.label,
                        0,
                        multipleRateSetting.remarks,
                        null
                    )
                }

            }

            // reset the account filter
            Singleton.getSharedPreferences(context).edit().putInt("account_filter", 0).apply()

            if (BKConstants.isZambia(context)) {
                // Zambia overrides: partyWiseRatePref is forced to false after the loop set it
                // from trans_party_wise_rate, and vchDatePref is forced to true. The
                // trans_party_wise_rate row itself is not changed, so each call writes the row's
                // value in the loop and then overrides it here again.
                val editor2 = Singleton.getSharedPreferences(context).edit()
                editor2.putBoolean("partyWiseRatePref", false)
                editor2.putBoolean("vchDatePref", true)
                editor2.apply()
                val loyaltyPointsSetting = dh.getSettings2ByName("loyaltyPointsEnable")
                // Each of the following rows is turned off the same way. If the row exists with
                // status 1, it is rewritten locally with status 0 and the same name, label and
                // remarks. The same values are then passed to BKOnlineApi.updateSettings2Api.
                if (loyaltyPointsSetting != null && loyaltyPointsSetting.status == 1) {
                    dh.insertOrUpdateRowsInSetting2Table(
                        false,
                        loyaltyPointsSetting.name,
                        loyaltyPointsSetting.label,
                        0,
                        loyaltyPointsSetting.remarks,
                        null
                    )
                    // The online call receives exactly the values of the local write just above:
                    // same name and label, status 0 and same remarks.
                    BKOnlineApi.updateSettings2Api(
                        context,
                        loyaltyPointsSetting.name,
                        loyaltyPointsSetting.label,
                        0,
                        loyaltyPointsSetting.remarks
                    )
                }
                // batchExpiryPref was already applied from this row's old status, so it is set
                // to false here when the row is turned off.
                val batchSetting = dh.getSettings2ByName("batch")
                if (batchSetting != null && batchSetting.status == 1) {
                    Singleton.getSharedPreferences(context).edit().putBoolean("batchExpiryPref", false).apply()
                    // batchLabelPref keeps the label the loop stored; only the flag is reset, and
                    // only the status changes in the row.
                    dh.insertOrUpdateRowsInSetting2Table(
                        false,
                        batchSetting.name,
                        batchSetting.label,
                        0,
                        batchSetting.remarks,
                        null
                    )
                    BKOnlineApi.updateSettings2Api(
                        context,
                        batchSetting.name,
                        batchSetting.label,
                        0,
                        batchSetting.remarks
                    )
                }
                // The loop above gives this row no preference key, so only the database and the
                // online API are updated.
                val enableFixedCurrencyRateSetting =
                    dh.getSettings2ByName("use_fixed_rate_multicurrency")
                if (enableFixedCurrencyRateSetting != null && enableFixedCurrencyRateSetting.status == 1) {
                    dh.insertOrUpdateRowsInSetting2Table(
                        false,
                        enableFixedCurrencyRateSetting.name,
                        enableFixedCurrencyRateSetting.label,
                        0,
                        enableFixedCurrencyRateSetting.remarks,
                        null
                    )
                    BKOnlineApi.updateSettings2Api(
                        context,
                        enableFixedCurrencyRateSetting.name,
                        enableFixedCurrencyRateSetting.label,
                        0,
                        enableFixedCurrencyRateSetting.remarks
                    )
                }

                val onlinePaymentMode = dh.getSettings2ByName("onlinePaymentMode")
                // Unlike the rows above, this row is matched by its label rather than its status.
                // A row whose label is exactly None is rewritten with label None and status -1,
                // whatever its status was. Because there is no status check, the write and the API
                // call repeat on every call while the label stays None. onlinePaymentModePref
                // already holds None from the loop, so no preference changes.
                if (onlinePaymentMode != null && !BKConstants.isEmpty(onlinePaymentMode.label) && onlinePaymentMode.label == "None") {
                    dh.insertOrUpdateRowsInSetting2Table(
                        false,
                        onlinePaymentMode.name,
                        "None",
                        -1,
                        onlinePaymentMode.remarks,
                        null
                    )
                    BKOnlineApi.updateSettings2Api(
                        context,
                        onlinePaymentMode.name,
                        "None",
                        -1,
                        onlinePaymentMode.remarks
                    )
                }
            }
        }
    }
}
