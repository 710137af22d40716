/*
 * Imports one voucher from a JSON file into the local database and writes the outcome to a log
 * file. importVoucherJson reads the header fields and rejects a voucher number that already exists
 * unless overwrite is set. Inside one database transaction it then inserts the voucher row,
 * followed by its ledger lines, bills, combined entries, settlements, challan closures, item,
 * purchase and service lines, taxes, dispatch details and document path. Every account, item,
 * service and warehouse named in the file must already exist, and a missing name or required key
 * throws and rolls the whole voucher back. The context field supplies the localized log messages.
 */
package com.zalvimex;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;
import com.zalvimex.model.PaymentDetails;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonExportImport {
  /**
   * Read by every log message in importVoucherJson, so it must be assigned before an import is
   * started.
   */
  Context context;
  /**
   * Returns true when the voucher and all its child rows were committed, and also for an empty
   * file. Returns false when the voucher number exists and overwrite is false, when a header field
   * cannot be read, or when any later step throws. With overwrite true the existence check is only
   * skipped; nothing here removes an earlier voucher before inserting.
   */
  public boolean importVoucherJson(DataHelper dataHelper, File jsonFile,
                                   File logFile, boolean overwrite) {
    String text = getContentsOfFile(jsonFile);
    if (text.length() > 0) {
      boolean import_success = true;
      try {
        // A JSONException from parsing or from the four header reads below happens before the
        // transaction starts. It reaches the outer catch, which prints the stack trace and falls
        // through to return false without writing to the log file.
        JSONObject voucherObj = new JSONObject(text);
        String currTimeStamp = voucherObj.getString("date");
        int itemMode = voucherObj.getInt("item_mode");
        String vchNo = voucherObj.getString("vch_no");
        String vType = voucherObj.getString("v_type");
        // The duplicate check is keyed on both the voucher number and the voucher type, so the
        // same number under a different type is not rejected.
        if (!overwrite && dataHelper.vchNoExists(vchNo, vType)) {
          Log.i("BKValidation", context.getString(R.string.import_failed) +
                  " - " + vchNo + " " + "already exists\n");
          writeToLogFile(logFile, context.getString(R.string.import_failed) +
                  " - " + vchNo + " " + "already exists\n");
          return false;
        }
        // Every insert below joins this transaction, so the voucher row and all its children are
        // committed together or rolled back together in the finally block.
        dataHelper.db.beginTransactionNonExclusive();
        // Set only once all rows of the voucher were written; decides the success log line.
        boolean voucherSaved = false;
        try {
          String debitAc = voucherObj.getString("debit");
          String creditAc = voucherObj.getString("credit");
          // Optional fields get defaults. A file without gstIndiaInvoice_type stores -1, while a
          // missing invoice_type stores 0.
          int invoiceType = voucherObj.has("invoice_type") ?
                  voucherObj.getInt("invoice_type") : 0;
          int gstInvoiceType = voucherObj.has("gstIndiaInvoice_type") ?
                  voucherObj.getInt("gstIndiaInvoice_type") : -1;
          // Header accounts are checked before anything is inserted, so a bad debit or credit name
          // writes no rows. The thrown message becomes the log text in the catch below.
          if (!dataHelper.accountExists(debitAc)) {
            throw new Exception(debitAc + " " + "doesn't exist");
          }
          if (!dataHelper.accountExists(creditAc)) {
            throw new Exception(creditAc + " " + "doesn't exist");
          }
          // Payment details are built from four optional string keys rather than required ones.
          PaymentDetails paymentDetails = new PaymentDetails(
                  getStringFromJson(voucherObj, "payment_mode"),
                  getStringFromJson(voucherObj, "card_number"),
                  getStringFromJson(voucherObj, "bank_name"),
                  getStringFromJson(voucherObj, "transaction_remarks")
          );
          double totalAmt = voucherObj.getDouble("amount");
          String narration = voucherObj.getString("narration");
          // Optional string keys fall back to an empty string. The detail1 to detail4 keys fill
          // the style, print, comments HTML and sync fields.
          String refNo = voucherObj.has("ref_no") ? voucherObj.getString("ref_no") : "";
          String voucher_style = voucherObj.has("detail1") ? voucherObj.getString("detail1") : "";
          String voucher_print = voucherObj.has("detail2") ? voucherObj.getString("detail2")  : "";
          String comments_html = voucherObj.has("detail3") ? voucherObj.getString("detail3") : "";
          String realtimesync = voucherObj.has("detail4") ? voucherObj.getString("detail4") : "";
          String placeOfSupply = voucherObj.has("place_of_supply") ?
                  voucherObj.getString("place_of_supply") : "";
          int natureOfTransaction = voucherObj.has("nature_of_transaction") ?
                  voucherObj.getInt("nature_of_transaction") : 0;
          String portCode = voucherObj.has("port_code") ? voucherObj.getString("port_code") : "";
          String shippingNo = voucherObj.has("shipping_no") ? voucherObj.getString("shipping_no") : "";
          String shippingDate = voucherObj.has("shipping_date") ? voucherObj.getString("shipping_date") : "";
          double latitude = getDoubleFromJson(voucherObj, "latitude");
          double longitude = getDoubleFromJson(voucherObj, "longitude");
          int vtime_stamp = getIntFromJson(voucherObj, "v_time_stamp");
          String taxRegNo = getStringFromJson(voucherObj, "taxRegNo");
          String payment_gateway = getStringFromJson(voucherObj, "payment_gateway");
          String payment_link = getStringFromJson(voucherObj, "payment_link");
          double paidAmount = getDoubleFromJson(voucherObj, "paid_amount");
          double returnAmount = getDoubleFromJson(voucherObj, "return_amount");
          // Further detail keys carry the quotation due date, challan status, inventory
          // allocations, the party id (detail8) and the bank instrument number (detail11).
          String quotationDueDate = getStringFromJson(voucherObj, "detail5");
          String deliveryChallanStatus = getStringFromJson(voucherObj, "detail6");
          String inventoryAllocationsString = getStringFromJson(voucherObj, "detail7");
          int vPartyId = getIntFromJson(voucherObj, "detail8");
          String paymentReliability = getStringFromJson(voucherObj, "payment_reference");
          String remarks = getStringFromJson(voucherObj, "remarks");
          String bankInstrumentNumber = getStringFromJson(voucherObj, "detail11");
          // The blank place argument, the four 0.0 values and the null are passed as fixed values
          // and are not read from the file.
          long rowId = dataHelper.insert_voucher(debitAc, creditAc, totalAmt, currTimeStamp,
                  narration, vType, vchNo, itemMode, refNo, voucher_style, voucher_print,
                  comments_html, realtimesync, invoiceType, gstInvoiceType, placeOfSupply, "",
                  natureOfTransaction, portCode, shippingNo, shippingDate, latitude, longitude,
                  vtime_stamp, taxRegNo, payment_gateway, payment_link, paidAmount, returnAmount,
                  paymentDetails, quotationDueDate, deliveryChallanStatus, inventoryAllocationsString,
                  vPartyId, paymentReliability, remarks, 0.0, 0.0, 0.0, 0.0, null, bankInstrumentNumber);
          // When the insert does not return a positive row id, every child section is skipped and
          // voucherSaved stays false, so no success line is logged.
          if (rowId > 0) {
            // Takes the highest voucher id as the id of the row just inserted, which holds only
            // while ids grow with each insert. Every child row below is linked through this vid.
            int vid = dataHelper.getMaxVoucherId();
            // vouchers_all, bill, combined_vouchers, bill_receipt_payment, sales and purchases are
            // required arrays. A missing one throws and rolls back the voucher row already
            // inserted.
            JSONArray vouchersAllArray = voucherObj.getJSONArray("vouchers_all");
            for (int i = 0; i < vouchersAllArray.length(); i++) {
              JSONObject vouchersAllObj = vouchersAllArray.getJSONObject(i);
              String debit = vouchersAllObj.getString("debit");
              String credit = vouchersAllObj.getString("credit");
              // Each ledger line is validated just before its own insert. A bad name on the third
              // line therefore still discards the first two, through the rollback.
              if (!dataHelper.accountExists(debit)) {
                throw new Exception(debit + " " + "doesn't exist");
              }
              if (!dataHelper.accountExists(credit)) {
                throw new Exception(credit + " " + "doesn't exist");
              }
              dataHelper.insert_vouchers_all(vid, debit, credit,
                      vouchersAllObj.getDouble("amount"), currTimeStamp);
            }
            JSONArray billArray = voucherObj.getJSONArray("bill");
            for (int i = 0; i < billArray.length(); i++) {
              JSONObject billObj = billArray.getJSONObject(i);
              // Both amount and due_date are required on each bill entry.
              dataHelper.insertBillDetails(vid, billObj.getDouble("amount"),
                  billObj.getString("due_date"));
            }
            JSONArray combinedVouchersArray = voucherObj.getJSONArray("combined_vouchers");
            for (int i = 0; i < combinedVouchersArray.length(); i++) {
              JSONObject cvObj = combinedVouchersArray.getJSONObject(i);
              String debit = cvObj.getString("debit");
              String credit = cvObj.getString("credit");
              // Combined entries get the same account checks as the ledger lines above.
              if (!dataHelper.accountExists(debit)) {
                throw new Exception(debit + " " + "doesn't exist");
              }
              if (!dataHelper.accountExists(credit)) {
                throw new Exception(credit + " " + "doesn't exist");
              }
              dataHelper.insertIntoCombinedVouchersTable(vid, debit, credit,
                  cvObj.getDouble("amount"));
            }
            // The two lists are kept parallel: index i in myVchNo and index i in myAmt describe
            // the same receipt entry. An amount of 150 is stored as the string "150.0".
            ArrayList<String> myVchNo = new ArrayList<>();
            ArrayList<String> myAmt = new ArrayList<>();
            JSONArray billReceiptArray = voucherObj.getJSONArray("bill_receipt_payment");
            for (int i = 0; i < billReceiptArray.length(); i++) {
              JSONObject billReceiptObj = billReceiptArray.getJSONObject(i);
              // The referenced voucher is looked up by its vchNoString, and its id is carried as a
              // string.
              String refAgainstVId = String.valueOf(dataHelper.findVId(
                      billReceiptObj.getString("vchNoString"), false));
              if (refAgainstVId != null && !refAgainstVId.isEmpty()) {
                myVchNo.add(refAgainstVId);
                myAmt.add(Double.toString(billReceiptObj.getDouble("amount")));
              }
            }
            // The settlement call is made once for all collected references, and only when at
            // least one was found.
            if (myVchNo.size() > 0) {
              dataHelper.setOffPaymentAgainstUnpaidPurchaseOrSale(myVchNo, myAmt, vid, null);
            }
            // A LinkedHashMap keeps the file's challan order. If two entries resolve to the same
            // voucher id, the later html replaces the earlier one.
            LinkedHashMap<Integer, String> vid_closed_challan_html = new LinkedHashMap<>();
            if (voucherObj.has("delivery_challan")) {
              JSONArray dcArray = voucherObj.getJSONArray("delivery_challan");
              for (int i = 0; i < dcArray.length(); i++) {
                JSONObject dcObj = dcArray.getJSONObject(i);
                String vchNoString = getStringFromJson(dcObj, "vchNoString");
                String html = getStringFromJson(dcObj, "dc_closed_html");
                vid_closed_challan_html.put(dataHelper.findVId(vchNoString, false), html);
              }
              // The map is handed over once, after the loop, so every challan in the array is
              // closed in a single call.
              dataHelper.setOffDeliveryChallanAgainstInvoice(vid_closed_challan_html);
            }
            // Each sales line is inserted directly into the sales table with the voucher's vid and
            // date.
            JSONArray salesArr = voucherObj.getJSONArray("sales");
            for (int i = 0; i < salesArr.length(); i++) {
              JSONObject salesObj = salesArr.getJSONObject(i);
              ContentValues cv = new ContentValues();
              cv.put("v_id", vid);
              cv.put("date", currTimeStamp);
              String item_name = salesObj.getString("item");
              // An unknown item name aborts the whole voucher, not just this line.
              if (!dataHelper.itemExists(item_name)) {
                throw new Exception(item_name + " " + "doesn't exist");
              }
              cv.put("item", item_name);
              cv.put("sp_per_unit", salesObj.getDouble("sp_per_unit"));
              cv.put("units", salesObj.getDouble("units"));
              // Discount and scheme_name are required only in item mode 0. The qty_type is stored
              // only when it is not blank.
              if (itemMode == 0) {
                cv.put("discount", salesObj.getDouble("discount"));
                cv.put("scheme_name", salesObj.getString("scheme_name"));
                String qty_type = getStringFromJson(salesObj, "qty_type");
                if (!qty_type.trim().isEmpty()) cv.put("qty_type", qty_type);
              }
              cv.put("desc", salesObj.getString("desc"));
              // w_name is optional, but when it is given the warehouse must exist.
              if (salesObj.has("w_name")) {
                String w_name = salesObj.getString("w_name");
                if (!dataHelper.wareHouseExists(w_name)) {
                  throw new Exception(w_name + " " + "doesn't exist");
                }
                cv.put("w_name", w_name);
              }
              // A missing or JSON-null mrp is stored as 0 rather than left unset.
              cv.put("mrp", !salesObj.has("mrp") || salesObj.isNull("mrp") ? 0 :
                      salesObj.getDouble("mrp"));
              // rate1 and rate_type are written only when they are present and not null. rate2 is
              // written only when it is not blank.
              if (salesObj.has("rate1") && !salesObj.isNull("rate1")) {
                cv.put("rate1", getDoubleFromJson(salesObj, "rate1"));
              }
              if (salesObj.has("rate_type") && !salesObj.isNull("rate_type")) {
                cv.put("rate_type", getStringFromJson(salesObj, "rate_type"));
              }
              String rate2 = getStringFromJson(salesObj, "rate2");
              if (rate2 != null && !rate2.trim().isEmpty()) {
                cv.put("rate2", rate2);
              }
              // Brand, dates, weight, height, count and serial number are copied only when a batch
              // key is present. Without batch they are ignored even if they appear in the file.
              if (salesObj.has("batch")) {
                cv.put("batch", getStringFromJson(salesObj, "batch"));
                if (salesObj.has("brand")) cv.put("brand", getStringFromJson(salesObj, "brand"));
                if (salesObj.has("mfg_date")) {
                  cv.put("mfg_date", getStringFromJson(salesObj, "mfg_date"));
                }
                if (salesObj.has("exp_date")) {
                  cv.put("exp_date", getStringFromJson(salesObj, "exp_date"));
                }
                if (salesObj.has("weight")) {
                  cv.put("weight", getDoubleFromJson(salesObj, "weight"));
                }
                if (salesObj.has("height")) {
                  cv.put("height", getDoubleFromJson(salesObj, "height"));
                }
                if (salesObj.has("count")) {
                  cv.put("count", getIntFromJson(salesObj, "count"));
                }
                if (salesObj.has("srno")) {
                  cv.put("srno", getStringFromJson(salesObj, "srno"));
                }
              }
              // The insert result is not checked, so a failing row insert does not stop the
              // import.
              dataHelper.db.insert("sales", null, cv);
            }
            // Purchase lines follow the same rules as sales lines but store cost_per_unit instead
            // of sp_per_unit.
            JSONArray purchasesArr = voucherObj.getJSONArray("purchases");
            for (int i = 0; i < purchasesArr.length(); i++) {
              JSONObject purchasesObj = purchasesArr.getJSONObject(i);
              ContentValues cv = new ContentValues();
              cv.put("v_id", vid);
              cv.put("date", currTimeStamp);
              String item_name = purchasesObj.getString("item");
              if (!dataHelper.itemExists(item_name)) {
                throw new Exception(item_name + " " + "doesn't exist");
              }
              cv.put("item", item_name);
              cv.put("cost_per_unit", purchasesObj.getDouble("cost_per_unit"));
              cv.put("units", purchasesObj.getDouble("units"));
              if (itemMode == 0) {
                cv.put("discount", purchasesObj.getDouble("discount"));
                cv.put("scheme_name", purchasesObj.getString("scheme_name"));
                String qty_type = getStringFromJson(purchasesObj, "qty_type");
                if (!qty_type.trim().isEmpty()) cv.put("qty_type", qty_type);
              }
              cv.put("desc", purchasesObj.getString("desc"));
              if (purchasesObj.has("w_name")) {
                String w_name = purchasesObj.getString("w_name");
                if (!dataHelper.wareHouseExists(w_name)) {
                  throw new Exception(w_name + " " + "doesn't exist");
                }
                cv.put("w_name", w_name);
              }
              cv.put("mrp", !purchasesObj.has("mrp") || purchasesObj.isNull("mrp") ? 0 :
                      purchasesObj.getDouble("mrp"));
              if (purchasesObj.has("rate1") && !purchasesObj.isNull("rate1")) {
                cv.put("rate1", getDoubleFromJson(purchasesObj, "rate1"));
              }
              if (purchasesObj.has("rate_type") && !purchasesObj.isNull("rate_type")) {
                cv.put("rate_type", getStringFromJson(purchasesObj, "rate_type"));
              }
              String rate2 = getStringFromJson(purchasesObj, "rate2");
              if (rate2 != null && !rate2.trim().isEmpty()) {
                cv.put("rate2", rate2);
              }
              if (purchasesObj.has("batch")) {
                cv.put("batch", getStringFromJson(purchasesObj, "batch"));
                if (purchasesObj.has("brand")) cv.put("brand", getStringFromJson(purchasesObj, "brand"));
                if (purchasesObj.has("mfg_date")) {
                  cv.put("mfg_date", getStringFromJson(purchasesObj, "mfg_date"));
                }
                if (purchasesObj.has("exp_date")) {
                  cv.put("exp_date", getStringFromJson(purchasesObj, "exp_date"));
                }
                if (purchasesObj.has("weight")) {
                  cv.put("weight", getDoubleFromJson(purchasesObj, "weight"));
                }
                if (purchasesObj.has("height")) {
                  cv.put("height", getDoubleFromJson(purchasesObj, "height"));
                }
                if (purchasesObj.has("count")) {
                  cv.put("count", getIntFromJson(purchasesObj, "count"));
                }
                if (purchasesObj.has("srno")) {
                  cv.put("srno", getStringFromJson(purchasesObj, "srno"));
                }
              }
              dataHelper.db.insert("purchases", null, cv);
            }
            // Service lines are optional. Unlike item lines, they store no date, qty_type,
            // warehouse or batch fields.
            if (voucherObj.has("service_sales")) {
              JSONArray ServiceSalesArr = voucherObj.getJSONArray("service_sales");
              for (int i = 0; i < ServiceSalesArr.length(); i++) {
                JSONObject ServiceSalesObj = ServiceSalesArr.getJSONObject(i);
                ContentValues cv = new ContentValues();
                cv.put("v_id", vid);
                String serviceName = ServiceSalesObj.getString("service");
                // An unknown service name aborts and rolls back the voucher like an unknown item.
                if (!dataHelper.serviceExists(serviceName)) {
                  throw new Exception(serviceName + " " + "doesn't exist");
                }
                cv.put("service", serviceName);
                cv.put("rate_per_unit", ServiceSalesObj.getDouble("rate_per_unit"));
                cv.put("units", ServiceSalesObj.getDouble("units"));
                if (itemMode == 0) {
                  cv.put("discount", ServiceSalesObj.getDouble("discount"));
                  cv.put("scheme_name", ServiceSalesObj.getString("scheme_name"));
                }
                cv.put("desc", ServiceSalesObj.getString("desc"));
                cv.put("mrp", !ServiceSalesObj.has("mrp") ||
                        ServiceSalesObj.isNull("mrp") ? 0 :
                        ServiceSalesObj.getDouble("mrp"));
                dataHelper.db.insert("service_sales", null, cv);
              }
            }
            // Each tax entry needs scheme_name, inc_ex and amount, and is linked to vid.
            if (voucherObj.has("voucher_tax")) {
              JSONArray taxArr = voucherObj.getJSONArray("voucher_tax");
              for (int i = 0; i < taxArr.length(); i++) {
                JSONObject taxObj = taxArr.getJSONObject(i);
                dataHelper.insertIntoVoucherTaxTable(vid, taxObj.getString("scheme_name"),
                        taxObj.getString("inc_ex"), taxObj.getDouble("amount"));
              }
            }
            if (voucherObj.has("dispatch_details")) {
              JSONArray dispatch_detailArr = voucherObj.getJSONArray("dispatch_details");
              for (int i = 0; i < dispatch_detailArr.length(); i++) {
                JSONObject dispatch_detailObj = dispatch_detailArr.getJSONObject(i);
                // The update is called once per array element with vid passed as a string, so with
                // several elements each call repeats the update for the same voucher.
                dataHelper.updateDispatchDocDetails(Integer.toString(vid),
                        dispatch_detailObj.getString("doc_no"),
                        dispatch_detailObj.getString("dispatched_through"),
                        dispatch_detailObj.getString("destination"));
              }
            }
            // A document row is added only for a non-empty doc_path, and it is always stored with
            // os_type 0.
            if (voucherObj.has("doc_path") &&
                    voucherObj.getString("doc_path").length() > 0) {
              ContentValues cv = new ContentValues();
              cv.put("v_id", vid);
              cv.put("doc_path", voucherObj.getString("doc_path"));
              cv.put("os_type", 0);
              dataHelper.db.insert("reference_docs", null, cv);
            }
            // Reached only after every child section finished without throwing.
            voucherSaved = true;
          }
          // Marks the transaction for commit. It runs only when nothing above threw, including the
          // case where the voucher insert returned no row.
          dataHelper.db.setTransactionSuccessful();
        } catch (Exception ex){
          // Any exception inside the transaction, including a JSONException from a missing key,
          // lands here. The voucher number and the exception message go to both logcat and the log
          // file.
          import_success = false;
          Log.i("BKValidation", context.getString(R.string.import_failed) + " " +
                  "- " + vchNo + " " + "- " + ex.getMessage() + "\n");
          writeToLogFile(logFile, context.getString(R.string.import_failed) + " " + "- " +
                  vchNo + " " + "- " + ex.getMessage() + "\n");
        }
        finally {
          // Commits if setTransactionSuccessful was reached and otherwise rolls back. It runs
          // before the success line is written, so that line follows the commit.
          dataHelper.db.endTransaction();
          if (voucherSaved) {
            Log.i("BKValidation", context.getString(R.string.import_success) + " " +
                    "- " + vchNo + "\n");
            writeToLogFile(logFile, context.getString(R.string.import_success) + " " +
                    "- " + vchNo + "\n");
          }
        }
        // import_success is cleared only by the catch above.
        return import_success;
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else {
      // An empty file is treated as a successful import.
      return true;
    }
    // Reached only after a JSONException in the header section.
    return false;
  }
}
