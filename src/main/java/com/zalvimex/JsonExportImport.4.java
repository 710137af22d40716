/*
 * Serializes one stored voucher, found by its id string through DataHelper, into an indented UTF-8
 * JSON file named after the voucher type and id, and returns that File. createVoucherJson writes a
 * single root object. The voucher's scalar columns come first, then a fixed sequence of arrays;
 * each array is filled by walking one DataHelper cursor, and that cursor is closed before the next
 * array opens. The instance fields are shared configuration read throughout. context drives the
 * online checks and the resource lookup, and writeJsonFile gates both the start of the export and
 * the final push step. The preference flags decide which batch columns appear in sales and
 * purchase rows. Which keys appear also depends on the online check, the voucher's item mode and
 * the chosen e-invoice country.
 */
package com.zalvimex;

import android.content.Context;
import android.database.Cursor;
import android.util.JsonWriter;
import com.zalvimex.einvoice.EInvoiceCountry;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class JsonExportImport {
    /**
     * Used for every isOnline check and for the sales voucher-type string. It must be set before
     * createVoucherJson runs, because the voucher-type comparison dereferences it whenever the
     * export goes ahead.
     */
    Context context;
    /**
     * When true, the export runs even if isOnline reports false, and the finished file is passed
     * to the push step at the end. When false, the export runs only while online and the file is
     * only returned.
     */
    boolean writeJsonFile;
    /**
     * Master switch for the batch block in sales and purchase rows. When it is false, batch, srno
     * and every flag below are ignored for those rows.
     */
    boolean batchPref;
    /**
     * brandPref, expDatePref, weightPref, heightPref, countPref and mfgDatePref each add one key
     * to a sales or purchase row, but only inside the batchPref block. For example, brandPref true
     * with batchPref false writes no brand key.
     */
    boolean brandPref;
    boolean expDatePref;
    boolean weightPref;
    boolean heightPref;
    boolean countPref;
    boolean mfgDatePref;

    /**
     * Returns null only when the export is skipped by the opening gate; otherwise it returns the
     * target File, including after an IOException, so a non-null result does not show that the
     * write completed. fetchedVch must parse as an int, because several queries convert it with
     * Integer.parseInt or Integer.valueOf, and the resulting NumberFormatException is not caught
     * here. referenceVchId may be null or blank, which leaves delivery_challan empty.
     */
    public File createVoucherJson(DataHelper dh, String fetchedVch, String referenceVchId,
                                  EInvoiceCountry countrySelected) {
        // Both conditions false means nothing is opened or written and the caller gets null. If
        // either writeJsonFile is set or isOnline is true, the export continues.
        if (!writeJsonFile && !Singleton.INSTANCE.isOnline(context)) {
            return null;
            }
        final String vType = dh.getVoucherType(fetchedVch);
        // Stays -1 for every non-sales voucher, so only a sales voucher whose stored invoice_type
        // is 2 or 3 can take the Delivery_Challan file name.
        int invoiceType = -1;
        if (vType.equals(context.getString(R.string.v_type_sales))) {
            invoiceType = dh.getVoucherColumnDataIntType(fetchedVch, "invoice_type");
        }
        String vchTypeVal = vType;
        // invoice types 2 and 3 are delivery invoices / delivery challans
        if (invoiceType == 2 ||
                invoiceType == 3) {
            vchTypeVal = "Delivery_Challan";
        }
        // Example: a voucher of type "Purchase" with id "42" gives "Purchase_42.json". A sales
        // voucher with invoice_type 3 and id "42" gives "Delivery_Challan_42.json". Exporting the
        // same voucher again reuses the name, and FileOutputStream truncates the earlier file.
        String fileName = vchTypeVal + "_" + fetchedVch + ".json";
        // The directory comes from getExportPath("JSON"); only the file name is built here.
        File saveFile = new File(getExportPath("JSON"), fileName);
        try {
            FileOutputStream fos = new FileOutputStream(saveFile);
            // The encoding is fixed as UTF-8 instead of being left to the platform default, so the
            // bytes written do not vary by device.
            OutputStreamWriter outputWriter = new OutputStreamWriter(fos, "UTF-8");
            JsonWriter writer = new JsonWriter(outputWriter);

            // Four-space indentation only changes layout; the key order and content are
            // unaffected.
            writer.setIndent("    ");
            // This root object stays open while every array below is written. It is closed just
            // before the writer itself.
            writer.beginObject();

            Cursor details = dh.getVoucherDetails(fetchedVch);
            // Stays -1 when the voucher row is missing. In that case the itemMode == 0 checks
            // never hold, and discount, qty_type and scheme_name are left out of every sales,
            // purchase and service row.
            int itemMode = -1;
            //voucher
            if (details.moveToFirst()) {
                // JsonWriter.value(String) writes JSON null for a null string, so nullable text
                // columns such as debit, narration or ref_no appear as null rather than being
                // dropped.
                writer.name("debit")
                        .value(details.getString(details.getColumnIndex("debit")));

                writer.name("credit")
                        .value(details.getString(details.getColumnIndex("credit")));

                writer.name("date")
                        .value(details.getString(details.getColumnIndex("date")));

                writer.name("amount")
                        .value(details.getDouble(details.getColumnIndex("amount")));

                writer.name("narration")
                        .value(details.getString(details.getColumnIndex("narration")));

                writer.name("v_type")
                        .value(details.getString(details.getColumnIndex("v_type")));

                writer.name("vch_no")
                        .value(details.getString(details.getColumnIndex("vch_no")));

                writer.name("ref_no")
                        .value(details.getString(details.getColumnIndex("ref_no")));

                writer.name("detail1")
                        .value(details.getString(details.getColumnIndex("detail1")));

                writer.name("detail2")
                        .value(details.getString(details.getColumnIndex("detail2")));

                writer.name("detail3")
                        .value(details.getString(details.getColumnIndex("detail3")));

                writer.name("detail4")
                        .value(details.getString(details.getColumnIndex("detail4")));

                writer.name("place_of_supply")
                        .value(details.getString(details.getColumnIndex("place_of_supply")));

                writer.name("invoice_type")
                        .value(details.getInt(details.getColumnIndex("invoice_type")));

                writer.name("gstIndiaInvoice_type")
                        .value(details.getInt(details.getColumnIndex("gstIndiaInvoice_type")));

                writer.name("nature_of_transaction")
                        .value(details.getInt(details.getColumnIndex("nature_of_transaction")));

                // Kept in a local variable because the sales, purchases and service_sales loops
                // read it later, after this cursor has been closed.
                itemMode = details.getInt(details.getColumnIndex("item_mode"));
                writer.name("item_mode")
                        .value(itemMode);

                writer.name("port_code")
                        .value(details.getString(details.getColumnIndex("port_code")));

                writer.name("shipping_no")
                        .value(details.getString(details.getColumnIndex("shipping_no")));

                writer.name("shipping_date")
                        .value(details.getString(details.getColumnIndex("shipping_date")));

                writer.name("latitude")
                        .value(details.getDouble(details.getColumnIndex("latitude")));

                writer.name("longitude")
                        .value(details.getDouble(details.getColumnIndex("longitude")));

                writer.name("v_time_stamp")
                        .value(details.getInt(details.getColumnIndex("v_time_stamp")));

                // taxRegNo, payment_link, payment_gateway and payment_reference are coalesced to
                // "", so these four keys always carry a string. The other text columns here can
                // come out as JSON null.
                String taxRegNo = details.getString(details.getColumnIndex("taxRegNo"));
                if (taxRegNo == null) {
                    taxRegNo = "";
                }
                writer.name("taxRegNo")
                        .value(taxRegNo);

                writer.name("payment_mode")
                        .value(details.getString(details.getColumnIndex("payment_mode")));

                writer.name("bank_name")
                        .value(details.getString(details.getColumnIndex("bank_name")));

                writer.name("card_number")
                        .value(details.getString(details.getColumnIndex("card_number")));

                writer.name("transaction_remarks")
                        .value(details.getString(details.getColumnIndex("transaction_remarks")));

                String paymentLink = details.getString(details.getColumnIndex("payment_link"));
                if (paymentLink == null) {
                    paymentLink = "";
                }
                writer.name("payment_link")
                        .value(paymentLink);

                String paymentGateway = details.getString(details.getColumnIndex("payment_gateway"));
                if (paymentGateway == null) {
                    paymentGateway = "";
                }
                writer.name("payment_gateway")
                        .value(paymentGateway);

                String paymentReference = details.getString(details.getColumnIndex("payment_reference"));
                if (paymentReference == null) {
                    paymentReference = "";
                }
                writer.name("payment_reference")
                        .value(paymentReference);

                // The path comes from a separate DataHelper query rather than this cursor. The
                // doc_path key is written only when the path is non-null and non-empty, so readers
                // must treat it as optional.
                String path = dh.getDocPathGivenVchIdForJson(fetchedVch);

                if (path != null && path.length() > 0) {
                    writer.name("doc_path")
                            .value(path);
                }

                details.getString(details.getColumnIndex("remarks"));
                // remarks and detail5 through detail11 take their value from stringNullCheck
                // instead of calling getString directly.
                writer.name("remarks")
                        .value(stringNullCheck(details, "remarks"));

                writer.name("detail5")
                        .value(stringNullCheck(details, "detail5"));

                writer.name("detail6")
                        .value(stringNullCheck(details, "detail6"));

                writer.name("detail7")
                        .value(stringNullCheck(details, "detail7"));

                writer.name("detail11")
                        .value(stringNullCheck(details, "detail11"));

                writer.name("rewards_points")
                        .value(details.getDouble(details.getColumnIndex("rewards_points")));

                writer.name("redeemed_points")
                        .value(details.getDouble(details.getColumnIndex("redeemed_points")));

                writer.name("currency_exchange_rate")
                        .value(details.getDouble(details.getColumnIndex("currency_exchange_rate")));

                writer.name("currency_profit_loss")
                        .value(details.getDouble(details.getColumnIndex("currency_profit_loss")));

                // The unique_server_id key is left out entirely when the value is empty, rather
                // than being written as "".
                String uniqueServerId = stringNullCheck(details, "unique_server_id");
                if (!uniqueServerId.isEmpty()) {
                    writer.name("unique_server_id")
                            .value(uniqueServerId);
                }
            }
            // Closed once the single voucher row has been read; itemMode has already been saved
            // for the later loops.
            details.close();

            //vouchers_all
            writer.name("vouchers_all");
            // Each array follows the same pattern: write the name, begin the array, fill it from
            // one cursor, close the cursor, end the array. JsonWriter requires a value after every
            // name, so a name left without its array would make closing the root object throw
            // IllegalStateException.
            writer.beginArray();
            Cursor voucherAll = dh.getDetailsFromAllVouchersTableGivenVoucherId(fetchedVch);
            // The moveToFirst check followed by do/while writes one object per row. An empty
            // cursor writes nothing, leaving an empty array.
            if (voucherAll.moveToFirst()) {
                do {
                    writer.beginObject();
                    writer.name("debit")
                            .value(voucherAll.getString(voucherAll.getColumnIndex("debit")));

                    writer.name("credit")
                            .value(voucherAll.getString(voucherAll.getColumnIndex("credit")));

                    writer.name("amount")
                            .value(voucherAll.getDouble(voucherAll.getColumnIndex("amount")));

                    // The posting date is added only while isOnline is true; offline exports of
                    // vouchers_all carry just debit, credit and amount.
                    if (Singleton.INSTANCE.isOnline(context)) {
                        writer.name("date")
                                .value(voucherAll.getString(voucherAll.getColumnIndex("date")));
                    }

                    writer.endObject();
                } while (voucherAll.moveToNext());
            }
            voucherAll.close();
            writer.endArray();

            //bill
            writer.name("bill");
            writer.beginArray();
            Cursor bill = dh.getBillDetails(fetchedVch);
            // One object per bill row, each with due_date and amount.
            if (bill.moveToFirst()) {
                do {
                    writer.beginObject();
                    writer.name("due_date")
                            .value(bill.getString(bill.getColumnIndex("due_date")));

                    writer.name("amount")
                            .value(bill.getDouble(bill.getColumnIndex("amount")));

                    writer.endObject();
                } while (bill.moveToNext());
            }
            bill.close();
            writer.endArray();

            //combined_vouchers
            writer.name("combined_vouchers");
            writer.beginArray();
            Cursor combined = dh.getDetailsFromCombinedVoucherTableGivenVoucherId(fetchedVch);
            // Combined rows have the same debit, credit and amount shape as vouchers_all, but they
            // never include a date.
            if (combined.moveToFirst()) {
                do {
                    writer.beginObject();
                    writer.name("debit")
                            .value(combined.getString(combined.getColumnIndex("debit")));

                    writer.name("credit")
                            .value(combined.getString(combined.getColumnIndex("credit")));

                    writer.name("amount")
                            .value(combined.getDouble(combined.getColumnIndex("amount")));

                    writer.endObject();
                } while (combined.moveToNext());
            }
            combined.close();

            writer.endArray();

            //bill_receipt_payment
            writer.name("bill_receipt_payment");
            writer.beginArray();

            // The voucher id is passed as an Integer to the receipt-number lookup, so each row
            // here is an invoice allocation linked to this voucher.
            Cursor brp = dh.getInvoiceDetailsGivenReceiptNo(Integer.valueOf(fetchedVch));
            if (brp.moveToFirst()) {
                do {
                    writer.beginObject();

                    // Read before the branches because both of them need it.
                    String bVchId = brp.getString(brp.getColumnIndex("b_v_id"));
                    // Two separate isOnline calls decide which key each row gets. Online, the raw
                    // b_v_id is written. Offline, the id is converted with
                    // BKConstants.convertStringToInt and formatted by makeVchNoString, and the
                    // result is written as vchNoString.
                    if (Singleton.INSTANCE.isOnline(context)) {
                        writer.name("b_v_id")
                                .value(bVchId);
                    }
                    if (!Singleton.INSTANCE.isOnline(context)) {
                        int bVchId_int = BKConstants.convertStringToInt(bVchId);
                        String b_v_string = dh.makeVchNoString(bVchId_int, false);
                        writer.name("vchNoString")
                                .value(b_v_string);
                    }

                    writer.name("amount")
                            .value(brp.getDouble(brp.getColumnIndex("amount")));


                    writer.endObject();
                } while (brp.moveToNext());
            }

            brp.close();
            writer.endArray();

            //sales
            writer.name("sales");
            writer.beginArray();
            Cursor sales = dh.getVoucherDetailsFromSales(Integer.parseInt(fetchedVch));
            if (sales.moveToFirst()) {
                do {
                    writer.beginObject();
                    // The item name is kept in a local variable because the country-specific
                    // lookups below query DataHelper by it.
                    String item = sales.getString(sales.getColumnIndex("item"));
                    writer.name("item")
                            .value(item);

                    writer.name("units")
                            .value(sales.getDouble(sales.getColumnIndex("units")));

                    writer.name("sp_per_unit")
                            .value(sales.getDouble(sales.getColumnIndex("sp_per_unit")));

                    writer.name("desc")
                            .value(sales.getString(sales.getColumnIndex("desc")));

                    writer.name("rate1")
                            .value(sales.getDouble(sales.getColumnIndex("rate1")));

                    // A null or empty rate_type is written as the string "0", so this key is
                    // always present as a string in sales rows.
                    String rateType = sales.getString(sales.getColumnIndex("rate_type"));
                    if (rateType == null || rateType.isEmpty()) {
                        rateType = "0";
                    }
                    writer.name("rate_type")
                            .value(rateType);

                    // The sale date is included only while online, following the same rule as
                    // vouchers_all.
                    if (Singleton.INSTANCE.isOnline(context)) {
                        writer.name("date")
                                .value(sales.getString(sales.getColumnIndex("date")));
                    }

                    // discount, qty_type and scheme_name appear only when the voucher's item_mode
                    // read earlier is exactly 0.
                    if (itemMode == 0) {
                        writer.name("discount")
                                .value(sales.getDouble(sales.getColumnIndex("discount")));

                        writer.name("qty_type")
                                .value(sales.getString(sales.getColumnIndex("qty_type")));

                        writer.name("scheme_name")
                                .value(sales.getString(sales.getColumnIndex("scheme_name")));
                    }

                    // w_name is left out when the warehouse column is null, rather than being
                    // written as JSON null.
                    String warehouseName = sales.getString(sales.getColumnIndex("w_name"));
                    if (warehouseName != null) {
                        writer.name("w_name")
                                .value(warehouseName);
                    }

                    // batch and srno are written whenever batchPref is set. Each nested key also
                    // needs its own flag.
                    if (batchPref) {
                        writer.name("batch")
                                .value(sales.getString(sales.getColumnIndex("batch")));

                        if (brandPref) {
                            writer.name("brand")
                                    .value(sales.getString(sales.getColumnIndex("brand")));
                        }

                        if (mfgDatePref) {
                            writer.name("mfg_date")
                                    .value(sales.getString(sales.getColumnIndex("mfg_date")));
                        }

                        if (expDatePref) {
                            writer.name("exp_date")
                                    .value(sales.getString(sales.getColumnIndex("exp_date")));
                        }

                        if (weightPref) {
                            writer.name("weight")
                                    .value(sales.getDouble(sales.getColumnIndex("weight")));
                        }

                        if (heightPref) {
                            writer.name("height")
                                    .value(sales.getDouble(sales.getColumnIndex("height")));
                        }

                        if (countPref) {
                            writer.name("count")
                                    .value(sales.getInt(sales.getColumnIndex("count")));
                        }

                        writer.name("srno")
                                .value(sales.getString(sales.getColumnIndex("srno")));
                    }

                    // mrp and rate_local_currency are written on every sales row, whatever the
                    // preferences or country.
                    writer.name("mrp")
                            .value(sales.getDouble(sales.getColumnIndex("mrp")));

                    writer.name("rate_local_currency")
                            .value(sales.getDouble(sales.getColumnIndex("rate_local_currency")));

                    // A null country, or any country other than ZAMBIA or SAUDI_ARABIA, adds
                    // nothing. ZAMBIA adds sku, invDetail2, symbol, unit_left, rrp_tax_type and
                    // itemClsCd. SAUDI_ARABIA adds only symbol.
                    if (countrySelected != null) {
                        if (countrySelected == EInvoiceCountry.ZAMBIA) {
                            // Each Zambia row runs several more DataHelper lookups keyed by the
                            // item name.
                            String itemSku = dh.getItemSKU(item);

                            String invDetail2 = dh.getItemColumnValue(item,
                                    "invDetail2", "");
                            // A null, empty or whitespace-only invDetail2 is replaced with "BA".
                            // For example, "  " becomes "BA", while a stored value is kept as it
                            // is.
                            if (invDetail2 == null || invDetail2.trim().isEmpty()) {
                                invDetail2 = "BA";
                            }
                            String symbol = dh.getSymbol(item);
                            // The units-left figure is computed for dh.current_date() at export
                            // time; the voucher's own date is not passed.
                            double left_units = dh.getItemUnitsLeft(item, dh.current_date(),
                                    true, null);
                            // The type of the default argument selects the result type: 0 gives an
                            // int here, and "" gives a String for itemClsCd.
                            int ra_tax_type = dh.getItemColumnValue(item,
                                    "rrp_tax_type", 0);
                            String itemClsCd = dh.getItemColumnValue(item,
                                    "itemClsCd", "");

                            writer.name("sku")
                                    .value(itemSku);

                            writer.name("invDetail2")
                                    .value(invDetail2);

                            writer.name("symbol")
                                    .value(symbol);

                            writer.name("unit_left")
                                    .value(left_units);

                            writer.name("rrp_tax_type")
                                    .value(ra_tax_type);

                            writer.name("itemClsCd")
                                    .value(itemClsCd);

                        } else if (countrySelected == EInvoiceCountry.SAUDI_ARABIA) {
                            // For SAUDI_ARABIA, only the item's symbol is added to the row.
                            String symbol = dh.getSymbol(item);
                            writer.name("symbol")
                                    .value(symbol);
                        }
                    }
                    writer.endObject();
                } while (sales.moveToNext());
            }
            sales.close();
            writer.endArray();

            //purchases
            writer.name("purchases");
            writer.beginArray();
            // Purchase rows follow the sales layout, except that cost_per_unit replaces
            // sp_per_unit.
            Cursor purchase = dh.getDetailsFromPurchasesGivenVoucherID(Integer.parseInt(fetchedVch));
            if (purchase.moveToFirst()) {
                do {
                    writer.beginObject();

                    String item = purchase.getString(purchase.getColumnIndex("item"));
                    writer.name("item")
                            .value(item);

                    writer.name("units")
                            .value(purchase.getDouble(purchase.getColumnIndex("units")));

                    writer.name("cost_per_unit")
                            .value(purchase.getDouble(purchase.getColumnIndex("cost_per_unit")));

                    writer.name("desc")
                            .value(purchase.getString(purchase.getColumnIndex("desc")));


                    writer.name("rate1")
                            .value(purchase.getDouble(purchase.getColumnIndex("rate1")));

                    // As in sales, a null or empty rate_type becomes "0".
                    String rateType = purchase.getString(purchase.getColumnIndex("rate_type"));
                    if (rateType == null || rateType.isEmpty()) {
                        rateType = "0";
                    }
                    writer.name("rate_type")
                            .value(rateType);


                    // The date key appears only while online.
                    if (Singleton.INSTANCE.isOnline(context)) {
                        writer.name("date")
                                .value(purchase.getString(purchase.getColumnIndex("date")));
                    }

                    // These keys are gated on the voucher's item_mode being 0, as in sales.
                    if (itemMode == 0) {
                        writer.name("discount")
                                .value(purchase.getDouble(purchase.getColumnIndex("discount")));

                        writer.name("qty_type")
                                .value(purchase.getString(purchase.getColumnIndex("qty_type")));

                        writer.name("scheme_name")
                                .value(purchase.getString(purchase.getColumnIndex("scheme_name")));
                    }

                    // w_name is left out when null.
                    String warehouseName = purchase.getString(purchase.getColumnIndex("w_name"));
                    if (warehouseName != null) {
                        writer.name("w_name")
                                .value(warehouseName);
                    }

                    // The batch block follows the same flag nesting as in sales rows.
                    if (batchPref) {
                        writer.name("batch")
                                .value(purchase.getString(purchase.getColumnIndex("batch")));

                        if (brandPref) {
                            writer.name("brand")
                                    .value(purchase.getString(purchase.getColumnIndex("brand")));
                        }

                        if (mfgDatePref) {
                            writer.name("mfg_date")
                                    .value(purchase.getString(purchase.getColumnIndex("mfg_date")));
                        }

                        if (expDatePref) {
                            writer.name("exp_date")
                                    .value(purchase.getString(purchase.getColumnIndex("exp_date")));
                        }

                        if (weightPref) {
                            writer.name("weight")
                                    .value(purchase.getDouble(purchase.getColumnIndex("weight")));
                        }

                        if (heightPref) {
                            writer.name("height")
                                    .value(purchase.getDouble(purchase.getColumnIndex("height")));
                        }

                        if (countPref) {
                            writer.name("count")
                                    .value(purchase.getInt(purchase.getColumnIndex("count")));
                        }

                        writer.name("srno")
                                .value(purchase.getString(purchase.getColumnIndex("srno")));
                    }

                    writer.name("mrp")
                            .value(purchase.getDouble(purchase.getColumnIndex("mrp")));

                    writer.name("rate_local_currency")
                            .value(purchase.getDouble(purchase.getColumnIndex("rate_local_currency")));

                    // The country extras match the sales rows, including the "BA" default and the
                    // current-date units-left figure.
                    if (countrySelected != null) {
                        if (countrySelected == EInvoiceCountry.ZAMBIA) {
                            String item_sku = dh.getItemSKU(item);
                            String invDetail2 = dh.getItemColumnValue(item,
                                    "invDetail2", "");
                            if (invDetail2 == null || invDetail2.trim().isEmpty()) {
                                invDetail2 = "BA";
                            }
                            String symbol = dh.getSymbol(item);
                            double left_units = dh.getItemUnitsLeft(item, dh.current_date(),
                                    true, null);
                            int ra_tax_type = dh.getItemColumnValue(item,
                                    "rrp_tax_type", 0);
                            String itemClsCd = dh.getItemColumnValue(item,
                                    "itemClsCd", "");

                            writer.name("sku")
                                    .value(item_sku);

                            writer.name("invDetail2")
                                    .value(invDetail2);

                            writer.name("symbol")
                                    .value(symbol);

                            writer.name("unit_left")
                                    .value(left_units);

                            writer.name("rrp_tax_type")
                                    .value(ra_tax_type);

                            writer.name("itemClsCd")
                                    .value(itemClsCd);

                        } else if (countrySelected == EInvoiceCountry.SAUDI_ARABIA) {
                            String symbol = dh.getSymbol(item);
                            writer.name("symbol")
                                    .value(symbol);
                        }
                    }

                    writer.endObject();
                } while (purchase.moveToNext());
            }
            purchase.close();
            writer.endArray();

            //service_sales
            writer.name("service_sales");
            writer.beginArray();

            // Service rows are a smaller shape. They carry no rate_type, date, w_name or batch
            // keys, whatever the online state or preferences.
            Cursor serviceSales = dh.getVoucherDetailsFromServiceSales(Integer.parseInt(fetchedVch));
            if (serviceSales.moveToFirst()) {
                do {
                    writer.beginObject();

                    String service = serviceSales.getString(serviceSales.getColumnIndex("service"));
                    writer.name("service")
                            .value(service);

                    writer.name("units")
                            .value(serviceSales.getDouble(serviceSales.getColumnIndex("units")));

                    writer.name("rate_per_unit")
                            .value(serviceSales.getDouble(serviceSales.getColumnIndex("rate_per_unit")));

                    writer.name("desc")
                            .value(serviceSales.getString(serviceSales.getColumnIndex("desc")));

                    // Service rows add discount and scheme_name for item_mode 0, but never
                    // qty_type.
                    if (itemMode == 0) {
                        writer.name("discount")
                                .value(serviceSales.getDouble(serviceSales.getColumnIndex("discount")));

                        writer.name("scheme_name")
                                .value(serviceSales.getString(serviceSales.getColumnIndex("scheme_name")));
                    }

                    writer.name("mrp")
                            .value(serviceSales.getDouble(serviceSales.getColumnIndex("mrp")));

                    writer.name("rate_local_currency")
                            .value(serviceSales.getDouble(serviceSales.getColumnIndex("rate_local_currency")));

                    if (countrySelected != null) {
                        // For ZAMBIA, sku and symbol come from the service lookups. invDetail2 is
                        // always the literal "EA", and unit_left is never written for services.
                        if (countrySelected == EInvoiceCountry.ZAMBIA) {
                            String item_sku = dh.getServiceSKU(service);
                            String symbol = dh.getServiceSymbol(service);
                            int ra_tax_type = dh.getServiceColumnValue(service,
                                    "rrp_tax_type", 0);
                            String itemClsCd = dh.getServiceColumnValue(service,
                                    "itemClsCd", "");

                            writer.name("sku")
                                    .value(item_sku);

                            writer.name("invDetail2")
                                    .value("EA");

                            writer.name("symbol")
                                    .value(symbol);

                            writer.name("rrp_tax_type")
                                    .value(ra_tax_type);

                            writer.name("itemClsCd")
                                    .value(itemClsCd);
                        } else if (countrySelected == EInvoiceCountry.SAUDI_ARABIA) {
                            // For SAUDI_ARABIA, only the service symbol is added.
                            String symbol = dh.getServiceSymbol(service);
                            writer.name("symbol")
                                    .value(symbol);
                        }
                    }

                    writer.endObject();
                } while (serviceSales.moveToNext());
            }

            serviceSales.close();
            writer.endArray();

            //voucher_tax
            writer.name("voucher_tax");
            writer.beginArray();

            // One object per tax row of this voucher, each holding scheme_name, amount and inc_ex.
            Cursor tax = dh.getDetailsFromVoucherTaxGivenVchID(Integer.parseInt(fetchedVch));
            if (tax.moveToFirst()) {
                do {
                    writer.beginObject();

                    writer.name("scheme_name")
                            .value(tax.getString(tax.getColumnIndex("scheme_name")));

                    writer.name("amount")
                            .value(tax.getDouble(tax.getColumnIndex("amount")));

                    writer.name("inc_ex")
                            .value(tax.getString(tax.getColumnIndex("inc_ex")));

                    writer.endObject();
                } while (tax.moveToNext());
            }

            tax.close();
            writer.endArray();

            //dispatch_details
            writer.name("dispatch_details");
            writer.beginArray();

            Cursor dispatch = dh.getDispatchDetailsGivenVchId(fetchedVch);
            // Only the first dispatch row is read, so this array holds either zero or one object.
            if (dispatch.moveToFirst()) {
                writer.beginObject();

                writer.name("doc_no")
                        .value(dispatch.getString(dispatch.getColumnIndex("doc_no")));

                writer.name("dispatched_through")
                        .value(dispatch.getString(
                                dispatch.getColumnIndex("dispatched_through")));

                writer.name("destination")
                        .value(dispatch.getString(
                                dispatch.getColumnIndex("destination")));

                writer.endObject();
            }

            dispatch.close();
            writer.endArray();

            //delivery_challan
            if (!Singleton.INSTANCE.isOnline(context)) {
                writer.name("delivery_challan");
                writer.beginArray();

                // The array stays empty when referenceVchId is null or blank, or when the
                // referenced voucher's invoice_type is anything other than 3.
                if (referenceVchId != null && !referenceVchId.trim().isEmpty()) {
                    int refInvoiceType = dh.getVoucherColumnDataIntType(referenceVchId, "invoice_type");

                    if (refInvoiceType == 3) {

                        String dc_closed_html = dh.getVoucherColumnDataStringType(referenceVchId, "narration");

                        // Carriage returns, line feeds and tabs are removed from the referenced
                        // voucher's narration. For example, "<p>\r\n\tA</p>" becomes "<p>A</p>". A
                        // null narration skips this step and is written as JSON null.
                        if (dc_closed_html != null && !dc_closed_html.isEmpty()) {
                            dc_closed_html = dc_closed_html.replace("\r", "");
                            dc_closed_html = dc_closed_html.replace("\n", "");
                            dc_closed_html = dc_closed_html.replace("\t", "");
                        }

                        writer.beginObject();

                        // The reference id is formatted the same way as the offline vchNoString in
                        // bill_receipt_payment.
                        int b_v_id_int = BKConstants.convertStringToInt(referenceVchId);
                        String b_v_string = dh.makeVchNoString(b_v_id_int, false);
                        writer.name("vchNoString")
                                .value(b_v_string);

                        writer.name("dc_closed_html")
                                .value(dc_closed_html);

                        writer.endObject();
                    }
                }

                writer.endArray();
            }

            //loyalty
            writer.name("loyalty");
            writer.beginArray();
            // Only the first loyalty row for this voucher id is read, with null passed as the
            // account name. The array therefore holds either zero or one object.
            Cursor loyality = dh.getLoyalityDetailByVidAndAccName(Integer.parseInt(fetchedVch),
                    null);
            if (loyality.moveToFirst()) {
                writer.beginObject();
                writer.name("create_date")
                        .value(loyality.getString(loyality.getColumnIndex("create_date")));

                writer.name("aname")
                        .value(loyality.getString(loyality.getColumnIndex("aname")));

                writer.name("increase_point")
                        .value(loyality.getDouble(loyality.getColumnIndex("increase_point")));

                writer.name("reduce_point")
                        .value(loyality.getDouble(loyality.getColumnIndex("reduce_point")));

                writer.endObject();
            }
            loyality.close();
            writer.endArray();
            // Closes the root object. writer.close then flushes the text and closes the
            // OutputStreamWriter and the file stream beneath it.
            writer.endObject();
            writer.close();

            // FileOutputStream.close has no further effect on a stream that is already closed, so
            // this call is harmless after writer.close.
            fos.close();

            // The push step runs only when writeJsonFile is set. Exports that went ahead only
            // because isOnline was true are written locally and returned.
            if (writeJsonFile) {
                pushFileToDropbox(saveFile, false);
            }

            return saveFile;
        } catch (IOException e) {

            // Any IOException while opening or writing lands here. The method then returns the
            // same File object as the success path, so callers cannot tell from the return value
            // whether the JSON was finished.
            e.printStackTrace();
            return saveFile;
        }
    }
}
