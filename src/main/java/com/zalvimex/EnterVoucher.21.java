/*
 * Saves a voucher entered on this form. The activity fields hold the form's state: accounts, item
 * rows, set-off rows, buyer and shipping details, payment details and mode flags. The inner
 * Processing task reads those fields and widgets and does all its work inside one SQLite
 * transaction. When editing, it first deletes the old voucher's rows. It then inserts the voucher
 * and posts its inventory, taxes, discounts, other charges, forex differences, bills, set-offs and
 * loyalty points. When online, it builds a JSON payload and sends it through insertVoucherApi, and
 * it commits only if that call succeeds.
 */
package com.zalvimex;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.zalvimex.helper.EnumHelper;
import com.zalvimex.helper.LocationUpdate;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.model.PaymentDetails;
import com.zalvimex.model.Settings2Model;
import com.flurry.android.FlurryAgent;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields below are filled by the form and read by Processing when the save runs, so they must be
 * set before the task executes.
 */
public class EnterVoucher extends PermissionsBaseActivity {

    /**
     * Export and SEZ categories for a GST sale or purchase; the chosen entry's value is stored
     * with the voucher.
     */
    public enum NatureOfTransaction {
        /**
         * Constants are resolved by name from spinner text with spaces turned into underscores, so
         * each name must match its list entry exactly. For example "EXPORT TAXABLE" becomes
         * EXPORT_TAXABLE, which gives 7.
         */
        CANCELED_VOUCHER(-1),
        DEFAULT_(0),
        PURCHASE_SEZ_EXEMPT(1),
        PURCHASE_SEZ_TAXABLE(2),
        PURCHASE_NON_GST(3),
        PURCHASE_EXEMPT_SERVICE(4),
        PURCHASE_REVERSE_CHARGE(5),
        EXPORT_EXEMPT(6),
        EXPORT_TAXABLE(7),
        SALE_SEZ_EXEMPT(8),
        SALE_SEZ_TAXABLE(9);

        /**
         * Integer written to the voucher's nature-of-transaction column; 0 (DEFAULT_) is also what
         * Processing uses when nothing is chosen.
         */
        public final int value;

        NatureOfTransaction(final int newValue) {
            value = newValue;
        }
    }

    /**
     * debit and credit are account names whose groups decide bills and loyalty handling.
     * edit_voucher_no is non-null only when an existing voucher is being altered, and it is later
     * parsed with Integer.parseInt, so it must hold a numeric id.
     */
    private String debit = null, credit = null,edit_voucher_no=null;
    private EditText amount, vchDate, vchDueDate;
    private TextView amtAfterTax;
    private Spinner voucher_type;
    /**
     * invType position becomes the stored item type; gstPos and spinnerNatureTransaction are read
     * only when dh.isGst() is true.
     */
    Spinner invType, gstPos, spinnerNatureTransaction;
    /**
     * Loyalty points are awarded or redeemed only when this is non-null with status 1, or when the
     * edited voucher already carried points.
     */
    Settings2Model loyaltyPointsEnable;
    private TextView btDiscountPayment, btWithholdTax, taxAmtValue, tvPointAwarded,btOtherCharge;
    private AutoCompleteTextView narration,salepersonTxt,autoCompleteSrilankaPos;
    private Spinner spinnerTaxAcc;
    /**
     * duplicateVchNo is the source voucher for a recurring entry or a delivery challan conversion.
     * orderNo, when set on a new sale or purchase, marks that order closed and is sent with the
     * sync payload.
     */
    String duplicateVchNo,buyerName,buyerPhoneNo,buyerAddr,ewayBillNo,orderNo;
    /**
     * A recurring entry skips loyalty, order closing and GSTIN tagging, and updates the recurring
     * schedule instead.
     */
    boolean repeatVch;
    /**
     * Amount fields are parsed either through nf (localized text) or Double.parseDouble, and text
     * that is empty or unparsable throws, which aborts the whole save.
     */
    private EditText etVchNo, etRefNo, etDiscount, etDiscountPayment,etRedeemPoint,etRedeemAmt,etWithholdTax,etOtherCharge;
    private RadioButton checkExTax, checkIncTax;
    RadioButton gstInvTypeLocal;
    private CheckBox checkTax, checkDiscount, checkDiscountPayment,checkWithholdTax,checkOtherCharge;
    /**
     * 0 means item-wise entry, where discounts and taxes come from each item row. 1 means a single
     * voucher-level tax and discount taken from the tax spinner and discount field.
     */
    int itemMode;
    /**
     * Decimal counts are kept as strings because BKConstants rounding and conversion helpers take
     * them that way; voucherNoOfDecimal rounds only the stored voucher amount and foreign-currency
     * value.
     */
    String noOfDecimal;
    String voucherNoOfDecimal;
    /**
     * When true, each item's MRP is read alongside its rate.
     */
    public boolean mrpPref;
    private String dispatchDocNo,dispatchThru,dispatchDest;
    private String globalDocPath;
    /**
     * Item lists are parallel and indexed by item row, so all must have the same length. arrayAmt
     * and arrayVchNo describe set-off rows, where "-1" and "-2" mark rows that are not real
     * vouchers.
     */
    ArrayList<String> itemNames,itemQtys,itemRates,itemDiscs,itemTaxes,itemMrps,arrayAmt,arrayVchNo;
    /**
     * One exchange rate per set-off row, indexed like arrayVchNo and arrayAmt.
     */
    ArrayList<String> arrListVchExchangeRate;
    /**
     * Id of the voucher just inserted, used as the sync id for new vouchers.
     */
    int newVid;
    SharedPreferences prefs;
    DataHelper dh;
    /**
     * vchType and vchSubType are the form's voucher kind used for bill set-off and payment
     * discounts; Processing compares them separately from the spinner value vType.
     */
    private String vchType;
    private short vchSubType;
    NumberFormat nf;
    /**
     * Amount before conversion to local currency and before loyalty deduction.
     */
    double vchAmt;
    public String portCode, shippingNumber, shippingDate;
    String shippingName, shippingPhoneNo, shippingAddr;
    /**
     * Coordinates of the voucher being edited; a non-zero latitude makes them override the current
     * location.
     */
    private double edited_vch_latitiude, edited_vch_longitude;
    /**
     * Online payment link and ids are stored with the voucher unchanged.
     */
    private String mPaymentLink, mPaymentId,mPaymentReferenceId;
    /**
     * A draft gets a DRAFT_ number and never earns or redeems loyalty points.
     */
    private boolean saveAsDraftTapped;
    /**
     * Amount of the voucher when editing began, compared with the new amount to decide whether the
     * stored port code is kept.
     */
    private double amtForPortCheck;
    private LocationUpdate locationUpdate;
    String buyerTaxRegNo, shippingTaxRegNo;
    /**
     * paymentDetails is what is saved. tempPaymentDetails is compared against it on edit, by mode,
     * bank name and card number.
     */
    private PaymentDetails paymentDetails,tempPaymentDetails;
    /**
     * createDeliveryChallan saves a sale as a delivery challan: no bill, no all-vouchers summary,
     * no tax ledger rows and no loyalty. convertDCtoInvoice triggers set-off of the challans in
     * Singleton's map. priceDiff pushes item prices to the service after insert.
     */
    boolean createDeliveryChallan;
    boolean convertDCtoInvoice;
    boolean priceDiff;
    /**
     * Delivery challan ids that are re-sent in the sync payload as delete-and-insert pairs.
     */
    ArrayList<Integer> arrDeliverChallan_v_id;
    /**
     * Points already on the voucher being edited; a non-zero value keeps loyalty processing active
     * even when the loyalty setting is off.
     */
    double edit_redeemed_points = 0,edit_rewards_points=0;
    /**
     * Display texts parallel to spinnerNatureTransaction positions, with position 0 meaning none.
     */
    private ArrayList<String> natureTransList;
    /**
     * With a rate of 0 the multi-currency branch is skipped entirely.
     */
    double currencyExchangeRate;
    boolean isMultipleCurrencyOn;
    /**
     * Import item data held as JSON in the voucher's transporter_name column; it is filtered to
     * the items present before saving.
     */
    JsonObject jsonImportItem;
    boolean isSrilankaEInvoiceEnabled;

    /**
     * Runs the full save off the UI thread. The outcome is left in vchCreationSuccess and message,
     * and dueDate is set when a bill applies.
     */
    private class Processing extends AsyncTask<String, Void, Boolean>
    {

        /**
         * True only after the voucher is committed: when offline, or when the API reports success.
         */
        private boolean vchCreationSuccess = false;
        String dueDate=null;
        /**
         * User-facing result text: created, altered, recurring created, an API message, or not
         * created.
         */
        private String message="";

        /**
         * Every database write happens between beginTransactionNonExclusive and the endTransaction
         * in finally. Any early exception, a failed insert or an API failure leaves the
         * transaction unmarked, so no partial voucher remains.
         */
        @Override
        protected Boolean doInBackground(String... arg0) {
            String vType;
            // The date is converted before the transaction starts; a conversion failure here is
            // not caught by the block below.
            String date = dh.dateNormalToSqlite(vchDate.getText().toString());
            dh.db.beginTransactionNonExclusive();

            try {
                vType = voucher_type.getSelectedItem().toString();
                boolean checkDiscountIsChecked = checkDiscount.isChecked();
                boolean checkDiscountPaymentIsChecked = checkDiscountPayment.isChecked();
                boolean checkWithholdTaxIsChecked = checkWithholdTax.isChecked();
                boolean otherChargeIsChecked = checkOtherCharge.isChecked();
                boolean checkTaxIsChecked = checkTax.isChecked();
                String amtStr = amount.getText().toString().trim();

                // The base amount is the plain amount when no adjustment box is checked, otherwise
                // the after-tax total. For example an amount of 1000 with tax checked and an
                // after-tax total of 1180 gives 1180.
                double amtAmount = 0.00;
                if (!checkDiscountIsChecked && !otherChargeIsChecked && !checkTaxIsChecked && !checkDiscountPaymentIsChecked && !checkWithholdTaxIsChecked)
                    amtAmount = getValue(amtStr, false);
                else {
                    amtAmount = getValue(amtAfterTax.getText().toString().trim(), false);
                }
                double multiCurrencyAmount = 0;
                double forexRound = 0;
                HashMap<String, Double> multiCurrencyGrid = new HashMap<>();
                HashMap<String, Double> multiCurrencyOtherCharge = new HashMap<>();
                // Multi-currency math runs only with the setting on and a non-zero rate.
                // forexRound collects the difference between amounts converted at different rates,
                // which is posted later as forex gain or loss.
                if (isMultipleCurrencyOn && currencyExchangeRate != 0) {
                    double otherChargeAmt = getOtherChargeAmt(otherChargeIsChecked);
                    if ((vType.equals(getString(R.string.v_type_sr)) || vType.equals(getString(R.string.v_type_pr))) && !arrListVchExchangeRate.isEmpty())  {
                        for (int multicurrencyGrid = 0; multicurrencyGrid < arrayVchNo.size(); multicurrencyGrid++) {
                            // Only the first set-off row that is a real voucher (not "-1" or "-2")
                            // is used, because the loop breaks after it.
                            if (!arrayVchNo.get(multicurrencyGrid).equals("-1") && !arrayVchNo.get(multicurrencyGrid).equals("-2")) {
                                double multicurrencyGridExRate = BKConstants.convertStringToDouble(arrListVchExchangeRate.get(multicurrencyGrid));
                                BKConstants.convertToLocalCurrency(BKConstants.convertStringToDouble(arrayAmt.get(multicurrencyGrid)), multicurrencyGridExRate, isMultipleCurrencyOn, noOfDecimal);
                                calculationForMultiCurrencyGrid(multicurrencyGridExRate, multiCurrencyAmount, multiCurrencyGrid);
                                break;
                            }
                        }
                    }
                    double otherChargeMultiCurrencyAmount = calculationForMultiCurrencyGrid(currencyExchangeRate, multiCurrencyAmount, multiCurrencyOtherCharge);
                    BKConstants.convertToLocalCurrency(otherChargeAmt, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                    // For sales and purchases, a non-zero other-charge total in local currency
                    // replaces the converted voucher amount; otherwise the base amount is
                    // converted at the voucher rate.
                    if ((vType.equals(getString(R.string.v_type_sales)) || vType.equals(getString(R.string.v_type_purchase))) && otherChargeMultiCurrencyAmount != 0) {
                        multiCurrencyAmount = otherChargeMultiCurrencyAmount;
                    } else {
                        multiCurrencyAmount = BKConstants.convertToLocalCurrency(amtAmount, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                    }
                    // Receipts, payments and returns derive forexRound from the set-off rows.
                    // Sales and purchases derive it from the charged amount.
                    if (vType.equals(getString(R.string.v_type_receipt)) || vType.equals(getString(R.string.v_type_payment)) || vType.equals(getString(R.string.v_type_sr)) || vType.equals(getString(R.string.v_type_pr))) {
                        double multiCurrencyOtherChargeAmt = 0;
                        if (vType.equals(getString(R.string.v_type_sr)) || vType.equals(getString(R.string.v_type_pr))) {
                            double chargedAmount;
                            // When adjustment boxes are checked, the other-charge amount is added
                            // to the converted amount before comparing.
                            if (checkDiscountIsChecked || otherChargeIsChecked || checkTaxIsChecked || checkDiscountPaymentIsChecked || checkWithholdTaxIsChecked)
                                chargedAmount = multiCurrencyAmount + otherChargeAmt;
                            else
                                chargedAmount = multiCurrencyAmount;
                            // For returns, the part of the converted total not covered by the
                            // charged amount is treated as other charges, so it is excluded from
                            // the forex difference.
                            multiCurrencyOtherChargeAmt = BKConstants.convertToLocalCurrency(amtAmount, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal) - chargedAmount;
                        }
                        // Uses the entered amount, not the after-tax total, at the voucher's own
                        // rate.
                        double amountAfterTaxExchangeRate = BKConstants.convertToLocalCurrency(getValue(amtStr, false), currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                        if (!arrListVchExchangeRate.isEmpty()) {
                            double allGridRowsAmount = 0;
                            // Each set-off row is converted at its own rate, except "-1" rows,
                            // which use the voucher rate. For example rows of 100 at 80 and 50
                            // marked "-1" with a voucher rate of 82 give 8000 + 4100 = 12100.
                            for (int j = 0; j < arrayAmt.size(); j++) {
                                double gridRowExchangeRate = BKConstants.convertStringToDouble(arrListVchExchangeRate.get(j));
                                if (arrayVchNo.get(j).equals("-1")) {
                                    gridRowExchangeRate = currencyExchangeRate;
                                }
                                allGridRowsAmount += BKConstants.convertToLocalCurrency(BKConstants.convertStringToDouble(arrayAmt.get(j)), gridRowExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                            }
                            if (vType.equals(getString(R.string.v_type_receipt)) || vType.equals(getString(R.string.v_type_sr))) {
                                // Receipt side: an amount of 150 at 82 is 12300; with rows worth
                                // 12100 and no other charge, forexRound is 200.
                                forexRound = amountAfterTaxExchangeRate - allGridRowsAmount - multiCurrencyOtherChargeAmt;
                            } else if (vType.equals(getString(R.string.v_type_payment)) || vType.equals(getString(R.string.v_type_pr))) {
                                // Payment side uses the opposite sign, so the same numbers give
                                // -200.
                                forexRound = allGridRowsAmount - amountAfterTaxExchangeRate + multiCurrencyOtherChargeAmt;
                            }
                            // Rounded to two places whatever noOfDecimal is set to.
                            forexRound = BKConstants.roundDouble(forexRound, "2");
                        }
                    } else {
                        double chargedAmount;
                        if (checkDiscountIsChecked || otherChargeIsChecked || checkTaxIsChecked || checkDiscountPaymentIsChecked || checkWithholdTaxIsChecked)
                            chargedAmount = multiCurrencyAmount + otherChargeAmt;
                        else
                            chargedAmount = multiCurrencyAmount;
                        // Sales and purchases: the converted amount minus the charged amount. The
                        // sign picks which side forex_gain goes on later.
                        forexRound = BKConstants.roundDouble(BKConstants.convertToLocalCurrency(amtAmount, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal) - chargedAmount, "2");
                    }
                }
                // Keeps the pre-conversion amount; amtAmount itself is converted to local currency
                // further down.
                vchAmt = amtAmount;
                spinnerTaxAcc.getSelectedItem().toString().split(" - ");
                logFlurryEvent(vType);
                // New vouchers get the current epoch time; an edit keeps the original timestamp.
                int timestamp = BKConstants.getUnixEpochTimeStamp();
                JsonArray deleteArrayFromApiToCreateVoucher = new JsonArray();
                String jsonImportItemStr = null;
                // Editing removes the old voucher inside this same transaction, so a later failure
                // restores it on rollback.
                if (edit_voucher_no != null)
                {
                    // Deletion follows the type stored for the voucher, not the spinner value
                    // vType.
                    String getVchType = dh.getVoucherType(edit_voucher_no);
                    timestamp = dh.getVoucherTimeStamp(edit_voucher_no);
                    // When BKConstants.isZambia is true, purchases carry import item JSON in
                    // transporter_name; a parse failure is only logged and leaves jsonImportItem
                    // unchanged.
                    if (BKConstants.isZambia(getApplicationContext())) {
                        if (getVchType.equals(getString(R.string.v_type_purchase))) {
                            jsonImportItemStr = dh.getVoucherColumnDataStringType(edit_voucher_no, "transporter_name");
                            try {
                                jsonImportItem = JsonParser.parseString(jsonImportItemStr).getAsJsonObject();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The bill link is read before the deletions below run.
                    String vidFromBillTable = "";
                    if (Singleton.INSTANCE.isOnline(getApplicationContext())) {
                        if (getVchType.equals(getString(R.string.v_type_receipt)) || getVchType.equals(getString(R.string.v_type_payment)) || getVchType.equals(getString(R.string.v_type_sr)) || getVchType.equals(getString(R.string.v_type_pr))) {
                            vidFromBillTable = dh.getVidFromBillReceiptPayment(edit_voucher_no);
                        }
                    }
                    dh.deleteFromVoucherTaxTable(edit_voucher_no);
                    // Purchases and sales returns take the purchase delete path, and sales and
                    // purchase returns the sales delete path, matching the inventory postings made
                    // after the insert.
                    if (getVchType.equals(getString(R.string.v_type_purchase)) || getVchType.equals(getString(R.string.v_type_sr))) {
                        dh.deleteFromConsolidatedVoucherTable(edit_voucher_no);
                        dh.deletePurchaseVoucher(edit_voucher_no, false);
                    } else if (getVchType.equals(getString(R.string.v_type_sales)) || getVchType.equals(getString(R.string.v_type_pr))) {
                        dh.deleteFromConsolidatedVoucherTable(edit_voucher_no);
                        dh.deleteSalesVoucher(edit_voucher_no, false, false);
                    } else {
                        dh.deleteFromConsolidatedVoucherTable(edit_voucher_no);
                        dh.delete_voucher(edit_voucher_no, false, false);
                    }
                    // Builds what the server must delete when online: a single {"v_id": id} for
                    // most types, or the linked bills array for receipts, payments and returns. It
                    // is added to the payload only when editing.
                    if (Singleton.INSTANCE.isOnline(getApplicationContext())) {
                        if(!(getVchType.equals(getString(R.string.v_type_receipt)) || getVchType.equals(getString(R.string.v_type_payment)) || getVchType.equals(getString(R.string.v_type_sr)) || getVchType.equals(getString(R.string.v_type_pr)))){
                            JsonObject obj = new JsonObject();
                            obj.addProperty("v_id", edit_voucher_no);
                            deleteArrayFromApiToCreateVoucher.add(obj);
                        }
                        else
                            deleteArrayFromApiToCreateVoucher = dh.getbillsArray(edit_voucher_no, vidFromBillTable);
                    }

                }
                // The spinner position is stored as the item type; a sale saved as a delivery
                // challan is forced to type 2.
                int itemType = invType.getSelectedItemPosition();
                if (vType.equals(getString(R.string.v_type_sales)) && createDeliveryChallan) {
                    itemType = 2;//for Invoice Item Type include DC
                }
                // Stays -1 and blank outside GST and for receipts and payments.
                short gst_inv_type = -1;
                int natureOfTxn = 0;
                String gstPlaceofSupply = "";
                if (dh.isGst()) {
                    String gstPos_1;
                    if (vType.equals(getString(R.string.v_type_sales)) || vType.equals(getString(R.string.v_type_purchase)) || vType.equals(getString(R.string.v_type_pr)) || vType.equals(getString(R.string.v_type_sr))) {
                        gst_inv_type = gstInvTypeLocal.isChecked() ? BKConstants.GST_INVOICE_TYPE_LOCAL : BKConstants.GST_INVOICE_TYPE_INTERSTATE;
                        // No selection, or the "choose" placeholder, stores an empty place of
                        // supply.
                        if(gstPos.getSelectedItem() == null){
                            gstPlaceofSupply ="";
                        }else {
                            gstPos_1 = gstPos.getSelectedItem().toString();
                            gstPlaceofSupply = gstPos_1.equals(getString(R.string.choose)) ?"":gstPos_1;
                        }

                    }
                    if(vType.equals(getString(R.string.v_type_sales)) || vType.equals(getString(R.string.v_type_purchase))){
                        // Position 0 means no nature of transaction, which stores 0 and clears the
                        // export shipping fields.
                        if(spinnerNatureTransaction.getSelectedItemPosition() >0 ) {
                            String natureTransactionSelectedStr = natureTransList.get(spinnerNatureTransaction.getSelectedItemPosition()).replaceAll(" ", "_");
                            // Enum.valueOf throws if the text has no matching constant; the catch
                            // below then reports the voucher as not created.
                            natureOfTxn = Enum.valueOf(NatureOfTransaction.class, natureTransactionSelectedStr).value;
                            // Only exports keep port code, shipping number and shipping date, and
                            // the date is converted to SQLite form; every other nature blanks
                            // them. shippingDate must be non-null here.
                            if (natureTransactionSelectedStr.equals(NatureOfTransaction.EXPORT_EXEMPT.name()) || natureTransactionSelectedStr.equals(NatureOfTransaction.EXPORT_TAXABLE.name())) {
                                if (!shippingDate.equals(""))
                                    shippingDate = dh.dateNormalToSqlite(shippingDate);
                            } else {
                                portCode="";
                                shippingNumber = "";
                                shippingDate = "";
                            }
                        }else {
                            portCode="";
                            shippingNumber = "";
                            shippingDate = "";
                        }
                    }
                }
                String salePerson = salepersonTxt.getText().toString().trim();
                // With Sri Lanka e-invoicing on, a sale's place of supply comes from the free-text
                // field and overrides the GST value.
                if(vType.equals(getString(R.string.v_type_sales)) && isSrilankaEInvoiceEnabled){
                    gstPlaceofSupply = autoCompleteSrilankaPos.getText().toString().trim();
                }
                // Location stays 0,0 when no location tracker exists.
                double voucherLatitude = 0, voucherLongitude = 0;

                if (locationUpdate !=null) {
                    voucherLatitude = locationUpdate.getLatitude();
                    voucherLongitude = locationUpdate.getLongitude();
                }
                if (edited_vch_latitiude != 0.0) {                 //for Edit voucher, voucher location shall not be changed
                    voucherLatitude = edited_vch_latitiude;
                    voucherLongitude = edited_vch_longitude;
                }

                String vchNo = etVchNo.getText().toString().trim();
                // New vouchers saved online are sent with a blank number.
                if(Singleton.INSTANCE.isOnline(getApplication()) && edit_voucher_no==null)
                    vchNo="";
                if(saveAsDraftTapped)
                    vchNo= "DRAFT_" + BKConstants.getUnixEpochTimeStamp();
                else if(Singleton.INSTANCE.isOnline(getApplicationContext()) && (vType.equals(getString(R.string.v_type_sales))) && edit_voucher_no != null){
                    if(vchNo.equals(getString(R.string.auto_generated))){
                        vchNo = "";
                    }
                }
                String portCodeStr = portCode;
                // Receipts and cheque payments store "New" in the port code column. An edit keeps
                // the stored value only when amount, payment mode, bank name and card number are
                // all unchanged.
                if (vType.equals(getString(R.string.v_type_receipt)) || (vType.equals(getString(R.string.v_type_payment)) && BKConstants.equalIgnoreCase(getString(R.string.cheque), paymentDetails.getPayment_mode())))
                {
                    portCodeStr = "New";
                    if (edit_voucher_no != null && amtAmount == amtForPortCheck && BKConstants.equalIgnoreCase(tempPaymentDetails.getPayment_mode(), paymentDetails.getPayment_mode()) && BKConstants.equalIgnoreCase(tempPaymentDetails.getBank_name(), paymentDetails.getBank_name()) && BKConstants.equalIgnoreCase(tempPaymentDetails.getCard_number(), paymentDetails.getCard_number())) {
                        portCodeStr = portCode;                                                       //while editing if Amount,Payment Mode,Bank Name,Cheque Number is same we shall retain Port Code
                    }
                }
                // From here amtAmount is in local currency, and all postings below use local
                // amounts.
                amtAmount = (BKConstants.convertToLocalCurrency(amtAmount, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal));
                double redeemPointsAwarded = 0;
                double redeemPoints = 0;
                double redeemedAmtDouble = 0;
                // Loyalty is skipped for foreign-currency vouchers and drafts, leaving all point
                // values at zero.
                if (isMultipleCurrencyOn && currencyExchangeRate != 0 || saveAsDraftTapped) {
                    //no loyalty points
                } else {
                    // Only new or edited ordinary sales, not recurring entries or delivery
                    // challans, earn or redeem points.
                    if (repeatVch == false && vType.equals(getString(R.string.v_type_sales)) && createDeliveryChallan == false) {      //if sale add redeemedPoints and Points Awarded
                        if (edit_rewards_points != 0 || edit_redeemed_points != 0 || (loyaltyPointsEnable != null && loyaltyPointsEnable.getStatus() == 1)) {

                            String account_type_debit = dh.getAccountType(debit);
                            // The debit account must be cash, bank or a debtor, and a cash or bank
                            // sale also needs a buyer phone number to key the points.
                            if (account_type_debit != null && (account_type_debit.equals(getString(R.string.group_cash)) || account_type_debit.equals(getString(R.string.group_bank)) || account_type_debit.equals(getString(R.string.group_debtors)))) {
                                if ((account_type_debit.equals(getString(R.string.group_cash)) || account_type_debit.equals(getString(R.string.group_bank))) && (buyerPhoneNo == null || buyerPhoneNo.trim().isEmpty())) {
                                    // cash or bank sale without a buyer phone number gets no points
                                } else {
                                    String redeemedPoints = etRedeemPoint.getText().toString().trim();
                                    redeemPoints = getValue(redeemedPoints, false);

                                    String notifyPointsAwarded = tvPointAwarded.getText().toString().trim();
                                    redeemPointsAwarded = getValue(notifyPointsAwarded, false);
                                    String redeemedAmt = etRedeemAmt.getText().toString().trim();
                                    redeemedAmtDouble = getValue(redeemedAmt, false);
                                    // The redeemed value reduces the stored voucher amount; for
                                    // example 1000 with 50 redeemed is saved as 950.
                                    amtAmount = amtAmount - redeemedAmtDouble;
                                }
                            }
                        }
                    } else if (repeatVch == false && vType.equals(getString(R.string.v_type_sr))) { // if sale return add redeemedPoints
                        // A sales return only carries back the points redeemed on the edited
                        // voucher, and only when the credit account is a debtor.
                        if (edit_redeemed_points != 0 || (loyaltyPointsEnable != null && loyaltyPointsEnable.getStatus() == 1)) {
                            String account_type_credit = dh.getAccountType(credit);
                            if (account_type_credit != null && account_type_credit.equals(getString(R.string.group_debtors))) {
                                redeemPoints = edit_redeemed_points;
                            }
                        }
                    }
                    //if Loyalty Points are disabled, points will be zero
                }
                // The final local amount is converted back through convertToForeignCurrency and
                // stored rounded beside the exchange rate.
                double voucherTransactionExchangeRate = BKConstants.convertToForeignCurrency(amtAmount, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);

                // keep only the imported items whose SKU is on this purchase
                if (jsonImportItem!= null) {
                    // Keeps only import entries whose itemCd matches the SKU of an item on this
                    // purchase, then stores the filtered JSON.
                    if (jsonImportItem.has("itemList") && vType.equals(getString(R.string.v_type_purchase))) {
                        ArrayList<String> itemSkuList = new ArrayList<>();
                        if(!itemNames.isEmpty()){
                            for(int i=0; i< itemNames.size(); i++){
                                String curItemName = itemNames.get(i);
                                // Items with an empty SKU contribute nothing to the match list.
                                String curItemSku = dh.getItemColumnValue(curItemName, "sku","");
                                if(!BKConstants.isEmpty(curItemSku))
                                    itemSkuList.add(curItemSku);
                            }
                        }
                        JsonArray arrItemList = jsonImportItem.getAsJsonArray("itemList");
                        // Walks backwards so that removing an entry does not shift entries not yet
                        // checked; with three entries it tests index 2, then 1, then 0.
                        for (int i = arrItemList.size() - 1; i >= 0; i--) {
                            JsonElement item;
                            item = arrItemList.get(i);
                            JsonObject itemDetails = item.getAsJsonObject();
                            // An entry without itemCd throws and aborts the save.
                            String transporterItemSku = itemDetails.get("itemCd").getAsString();
                            if (!itemSkuList.contains(transporterItemSku)) {
                                arrItemList.remove(i);
                            }
                        }
                        jsonImportItemStr = jsonImportItem.toString();
                    }
                }
                // Stores the voucher; the amount is rounded to voucherNoOfDecimal and several
                // numeric columns are passed as 0.
                long unique_id = dh.insert_voucher(debit, credit, BKConstants.roundDouble(amtAmount, voucherNoOfDecimal), date,
                        narration.getText().toString().trim(), vType, vchNo, itemMode,
                        etRefNo.getText().toString().trim(), buyerName, buyerPhoneNo, buyerAddr, salePerson, itemType, gst_inv_type,
                        gstPlaceofSupply, ewayBillNo, natureOfTxn, portCodeStr, shippingNumber, shippingDate, voucherLatitude, voucherLongitude, timestamp, buyerTaxRegNo,
                        mPaymentLink, mPaymentId, 0, 0, paymentDetails,
                        shippingName, shippingPhoneNo, shippingAddr, 0, mPaymentReferenceId, prefs.getString("userNamePref", null),
                        redeemPointsAwarded, redeemPoints, currencyExchangeRate, BKConstants.roundDouble(voucherTransactionExchangeRate, voucherNoOfDecimal), jsonImportItemStr, shippingTaxRegNo);

                // A non-positive id means the insert failed; the transaction is left unmarked and
                // rolls back.
                if (unique_id > 0) {
                    if (priceDiff) {
                        BKConstants.processItemsToService(itemNames, dh, getApplicationContext());
                    }
                    // Purchases and sales returns post stock in, while sales and purchase returns
                    // post stock out.
                    if (vType.equals(getString(R.string.v_type_purchase)) || vType.equals(getString(R.string.v_type_sr))) {
                        inventoryPurchasesAdd();
                    }
                    if (vType.equals(getString(R.string.v_type_sales)) || vType.equals(getString(R.string.v_type_pr))) {
                        inventorySalesAdd();
                    }

                    // Read straight after the insert and taken as this voucher's id for every
                    // child row below.
                    int vchId = dh.getMaxVoucherId();
                    newVid = vchId;
                    // Tax totals per ledger account, kept in first-seen order for the rows written
                    // near the end.
                    LinkedHashMap<String, Double> accountWiseTax;
                    accountWiseTax = new LinkedHashMap<>();
                    double vchTotalDiscounts = 0.0;
                    double vchTotalTaxes = 0.0;
                    // Item-wise mode: each item's discount and tax are computed from its row and
                    // summed per tax account.
                    if (itemMode == 0) { // handle item-wise discounts and taxes
                        if (!itemNames.isEmpty()) {
                            // Parallel lists with one entry per tax posting, duplicates allowed;
                            // they are folded into accountWiseTax after the loop.
                            List<String> uniqueAccountNames = new ArrayList<String>();
                            List<Double> netTaxAmounts = new ArrayList<Double>();
                            for (int i = 0; i < itemNames.size(); i++) {
                                String mrpStr = "";

                                String discStr = itemDiscs.get(i);
                                String taxCatName = itemTaxes.get(i);
                                String qtyStr = itemQtys.get(i);

                                // MRP is read only with the MRP preference; under isZambia it is
                                // converted to local currency, which the RRP tax below relies on.
                                if (mrpPref) {
                                    if(BKConstants.isZambia(EnterVoucher.this))
                                        mrpStr = String.valueOf(BKConstants.convertToLocalCurrency(getValue(itemMrps.get(i), false), currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal));
                                    else
                                        mrpStr = itemMrps.get(i);
                                }
                                // The rate is converted to local currency and turned into text,
                                // then parsed back below.
                                String rateStr = String.valueOf(BKConstants.convertToLocalCurrency(getValue(itemRates.get(i), false), currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal));
                                double dVal_discount = getValue(discStr, false);
                                double dVal_taxRate = 0.0;
                                // An item without a tax category keeps a rate of 0.
                                if (taxCatName.length() != 0) dVal_taxRate = dh.getTaxPercentage(taxCatName);
                                double amtForTax = 0.0;

                                // Quantity 2 at rate 500 with 10% discount and 18% tax: amt 1000,
                                // discount 100, taxable 900, tax 162. The discount is added to the
                                // voucher total.
                                if (qtyStr.length() != 0 && rateStr.length() != 0)
                                {
                                    double qty = getValue(qtyStr, true);
                                    double rate = getValue(rateStr, false);
                                    double amt = qty * rate;
                                    double discount = dVal_discount / 100 * amt;
                                    double taxableAmount = amt - discount;
                                    double tax = dVal_taxRate / 100 * taxableAmount;
                                    amtForTax = tax;
                                    vchTotalDiscounts += discount;
                                }

                                // get additional cess if any.
                                double addnlCessAmt = 0;
                                // Under GST, goods (not services) carry a per-unit additional
                                // cess, applied to cess accounts below.
                                if (dh.isGst())
                                {
                                    if(!dh.itemIsService(itemNames.get(i).toString()))
                                        addnlCessAmt = dh.returnAdditionalCessForItem(itemNames.get(i).toString());
                                }

                                // For RRP exclusive or inclusive items, the tax becomes the
                                // per-unit RRP tax times quantity, so 3 units at 4 gives 12,
                                // replacing the percentage result.
                                if (BKConstants.isZambia(EnterVoucher.this)) {
                                    double rateOrMrp = getValue(mrpStr, false);
                                    int rrpTypePos = BKConstants.getRRPTypeByItemName(dh, itemNames.get(i));
                                    addnlCessAmt = BKConstants.getRRPTaxAmt(dh, itemNames.get(i), rateOrMrp, taxCatName, rrpTypePos);
                                    if(rrpTypePos == EnumHelper.TaxType.RRP_EXCLUSIVE.getValue() || rrpTypePos == EnumHelper.TaxType.RRP_INCLUSIVE.getValue())
                                        amtForTax = addnlCessAmt * getValue(qtyStr, true);
                                }

                                // Items with zero tax post nothing.
                                if (0 != amtForTax) {
                                    // When the category is not itself an account, it is a tax
                                    // group, and the tax is split by component share. For example
                                    // GST 18 made of CGST 9 and SGST 9 splits 162 into 9 × 162 /
                                    // 18 = 81 each.
                                    if (!dh.accountExists(taxCatName)) {
                                        Cursor taxComponents = dh.getTaxGroupComponents(taxCatName);
                                        if (taxComponents.moveToFirst()) {
                                            do {
                                                String schemeName = taxComponents.getString(taxComponents.getColumnIndex("scheme_name"));
                                                double percentage = taxComponents.getDouble(taxComponents.getColumnIndex("percentage"));
                                                double taxPercentageForComponent = dh.getTaxPercentage(taxCatName);
                                                double thisAmount = 0;
                                                // A group rate of 0 gives 0 for every component,
                                                // which avoids dividing by zero.
                                                if (taxPercentageForComponent == 0) {
                                                    thisAmount = 0;
                                                } else {
                                                    thisAmount = (percentage * amtForTax) / taxPercentageForComponent;
                                                    thisAmount = BKConstants.roundDouble(thisAmount, noOfDecimal);
                                                }
                                                netTaxAmounts.add(thisAmount);

                                                // The first time an account appears it is entered at
                                                // 0; LinkedHashMap keeps that order.
                                                if (!uniqueAccountNames.contains(schemeName))
                                                    accountWiseTax.put(schemeName, 0.00);

                                                uniqueAccountNames.add(schemeName);
                                                vchTotalTaxes += thisAmount;
                                                // Accounts whose name contains "cess@" also get
                                                // quantity × per-unit cess added straight into the
                                                // map and the voucher tax total; quantity 2 with
                                                // cess 5 adds 10.
                                                if (schemeName.toLowerCase().contains("cess@")) {
                                                    double addnlCessAmount = 0.0;
                                                    addnlCessAmount = getValue(qtyStr, true) * addnlCessAmt;
                                                    double totalCessTax = accountWiseTax.get(schemeName) + addnlCessAmount;
                                                    accountWiseTax.put(schemeName, totalCessTax);
                                                    vchTotalTaxes += totalCessTax;
                                                }
                                            } while (taxComponents.moveToNext());
                                        }
                                        taxComponents.close();
                                    } else {
                                        netTaxAmounts.add(amtForTax);
                                        if (!uniqueAccountNames.contains(taxCatName))
                                            accountWiseTax.put(taxCatName, 0.00);
                                        uniqueAccountNames.add(taxCatName);
                                        vchTotalTaxes += amtForTax;
                                    }
                                }
                            }
                            // Folds each posting into its account; CGST postings of 81 and 45 from
                            // two items make 126.
                            for (int k = 0; k < uniqueAccountNames.size(); k++) {
                                String accName = uniqueAccountNames.get(k);
                                double removeFromHash = accountWiseTax.get(accName);
                                double addToHash = netTaxAmounts.get(k);
                                accountWiseTax.put(accName, removeFromHash + addToHash);
                            }
                        }
                    }else if (1 == itemMode) {
                        if (checkTax.isChecked()) {
                            Map<String, String> articleParams = new HashMap<String, String>();
                            String taxName = spinnerTaxAcc.getSelectedItem().toString();
                            String[] seperateTaxAcc = taxName.split(" - ");
                            String taxMode = null;
                            // Records Ex or Inc for analytics; taxMode stays null when neither
                            // option is set.
                            if (checkExTax.isChecked()) {
                                articleParams.put("Transaction_Tax_Mode", "Ex");
                                taxMode = "ex";
                            } else if (checkIncTax.isChecked()) {
                                articleParams.put("Transaction_Tax_Mode", "Inc");
                                taxMode = "inc";
                            }

                            FlurryAgent.logEvent("Transactions", articleParams);
                            MixPanelUtils.Companion.track(EnterVoucher.this, "Transactions", articleParams);

                            double taxValue;
                            String taxValueStr = taxAmtValue.getText().toString().trim();
                            // Localized text is parsed through nf, plain text through
                            // Double.parseDouble; either way the value is converted to local
                            // currency.
                            boolean isLocalized = isNumberLocalized(taxValueStr);
                            if(isLocalized)  {
                                taxValue = nf.parse(taxValueStr).doubleValue();
                                taxValue = BKConstants.convertToLocalCurrency(taxValue, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                            } else  {
                                taxValue = Double.parseDouble(taxValueStr);
                                taxValue = BKConstants.convertToLocalCurrency(taxValue, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                            }
                            // The voucher tax total becomes the entered tax, not a computed one.
                            vchTotalTaxes = taxValue;
                            // Only the part before " - " names the account or tax group.
                            taxName = seperateTaxAcc[0].trim();
                            if (!dh.accountExists(taxName)) {
                                Cursor taxComponents = dh.getTaxGroupComponents(taxName);
                                if (taxComponents.moveToFirst()) {
                                    do {
                                        String schemeName = taxComponents.getString(taxComponents.getColumnIndex("scheme_name"));
                                        double percentage = taxComponents.getDouble(taxComponents.getColumnIndex("percentage"));
                                        double taxPercentageForComponent = dh.getTaxPercentage(taxName);
                                        double thisAmount = 0;
                                        if (taxPercentageForComponent == 0) {
                                            thisAmount = 0;
                                        } else {
                                            // Same component split as item-wise mode; each
                                            // component replaces any earlier entry for that
                                            // account.
                                            thisAmount = (percentage * taxValue) / taxPercentageForComponent;
                                            thisAmount = BKConstants.roundDouble(thisAmount, noOfDecimal);
                                        }
                                        accountWiseTax.put(schemeName, thisAmount);
                                    }while(taxComponents.moveToNext());
                                }
                                taxComponents.close();
                            }else {
                                accountWiseTax.put(taxName, taxValue);
                            }
                            // Records the voucher-level tax and its mode under the group or
                            // account name.
                            dh.insertIntoVoucherTaxTable(vchId, taxName, taxMode, taxValue);
                        }
                    }
                    // handleOtherChargeAmount always gets a positive forex amount: a negative
                    // value is negated and the two accounts swapped. For a sale, -3.5 posts 3.5
                    // with forex_gain first and debit second, while 3.5 posts debit first. The
                    // flag is true for sales, receipts and sales returns.
                    if (isMultipleCurrencyOn && forexRound!=0) {
                        if(vType.equals(getString(R.string.v_type_sales))){
                            if(forexRound < 0){
                                forexRound = forexRound * -1;
                                dh.handleOtherChargeAmount(vchId, forexRound, getString(R.string.forex_gain), debit, true);
                            }else
                                dh.handleOtherChargeAmount(vchId, forexRound, debit, getString(R.string.forex_gain), true);
                        }else if(vType.equals(getString(R.string.v_type_purchase))){
                            if(forexRound < 0){
                                forexRound = forexRound * -1;
                                dh.handleOtherChargeAmount(vchId, forexRound, getString(R.string.forex_gain), credit, false);
                            }else
                                dh.handleOtherChargeAmount(vchId, forexRound, credit, getString(R.string.forex_gain), false);
                        }else if(vType.equals(getString(R.string.v_type_receipt))){
                            if(forexRound < 0){
                                forexRound = forexRound * -1;
                                dh.handleOtherChargeAmount(vchId, forexRound, getString(R.string.forex_gain), debit, true);
                            }else
                                dh.handleOtherChargeAmount(vchId, forexRound, debit, getString(R.string.forex_gain), true);
                        }else if(vType.equals(getString(R.string.v_type_payment))){
                            // Payments and purchase returns order the two accounts the opposite
                            // way from the other types for the same sign.
                            if(forexRound < 0){
                                forexRound = forexRound * -1;
                                dh.handleOtherChargeAmount(vchId, forexRound, credit, getString(R.string.forex_gain), false);
                            }else
                                dh.handleOtherChargeAmount(vchId, forexRound, getString(R.string.forex_gain), credit, false);
                        }else if(vType.equals(getString(R.string.v_type_sr))){
                            if(forexRound < 0){
                                forexRound = forexRound * -1;
                                dh.handleOtherChargeAmount(vchId, forexRound, getString(R.string.forex_gain), credit, true);
                            }else
                                dh.handleOtherChargeAmount(vchId, forexRound, credit, getString(R.string.forex_gain), true);
                        }else if(vType.equals(getString(R.string.v_type_pr))){
                            if(forexRound < 0){
                                forexRound = forexRound * -1;
                                dh.handleOtherChargeAmount(vchId, forexRound, debit, getString(R.string.forex_gain), false);
                            }else
                                dh.handleOtherChargeAmount(vchId, forexRound, getString(R.string.forex_gain), debit, false);
                        }
                    }
                    // The main other charge comes from etOtherCharge, named by btOtherCharge. Each
                    // extra row of the other-charge table is read with its name at child 1 and
                    // amount at child 2 of the row's second child. An empty amount throws and
                    // aborts the save.
                    if(otherChargeIsChecked){
                        String others = etOtherCharge.getText().toString().trim();
                        boolean isLocalized = isNumberLocalized(others);
                        double multicurrencyOthAmt = 0;
                        if (isLocalized) {
                            multicurrencyOthAmt = nf.parse(others).doubleValue();
                            multicurrencyOthAmt = BKConstants.convertToLocalCurrency(multicurrencyOthAmt, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                        } else {
                            multicurrencyOthAmt = Double.parseDouble(others);
                            multicurrencyOthAmt = BKConstants.convertToLocalCurrency(multicurrencyOthAmt, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                        }
                        String others1 = btOtherCharge.getText().toString().trim();
                        // Sales and purchase returns post against debit with true, purchases and
                        // sales returns against credit with false; receipts and payments post no
                        // other charges.
                        if(vType.equals(getString(R.string.v_type_sales)) ||vType.equals(getString(R.string.v_type_pr))){
                            dh.handleOtherChargeAmount(vchId, multicurrencyOthAmt, debit, others1, true);
                        } else if(vType.equals(getString(R.string.v_type_purchase)) || vType.equals(getString(R.string.v_type_sr))){
                            dh.handleOtherChargeAmount(vchId, multicurrencyOthAmt, credit, others1, false);
                        }
                        TableLayout tl = (TableLayout) findViewById(R.id.table_main_other_charge);
                        for (int i = 0; i < tl.getChildCount(); i++) {
                            TableRow tr = (TableRow) tl.getChildAt(i);
                            LinearLayout ll = (LinearLayout) tr.getChildAt(1);
                            EditText tv = (EditText) ll.getChildAt(2);
                            TextView chargelevies = (TextView) ll.getChildAt(1);
                            String additionalOthersStr = tv.getText().toString().trim();
                            boolean setLocalized = isNumberLocalized(additionalOthersStr);
                            double additionalOthersKeys = 0;
                            if (setLocalized) {
                                additionalOthersKeys = nf.parse(additionalOthersStr).doubleValue();
                                additionalOthersKeys = BKConstants.convertToLocalCurrency(additionalOthersKeys, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                            } else {
                                additionalOthersKeys = Double.parseDouble(additionalOthersStr);
                                additionalOthersKeys = BKConstants.convertToLocalCurrency(additionalOthersKeys, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                            }
                            String othersName = chargelevies.getText().toString().trim();

                            if (vType.equals(getString(R.string.v_type_sales)) ||vType.equals(getString(R.string.v_type_pr))) {
                                dh.handleOtherChargeAmount(vchId, additionalOthersKeys, debit, othersName, true);
                            } else if (vType.equals(getString(R.string.v_type_purchase)) || vType.equals(getString(R.string.v_type_sr))) {
                                dh.handleOtherChargeAmount(vchId, additionalOthersKeys, credit, othersName, false);
                            }
                        }
                    }
                    // Discount accounts are created before posting. The sale side uses a direct
                    // expenses account against credit, and the purchase side a direct income
                    // account against debit.
                    if (itemMode == 0) {
                        if(vchTotalDiscounts !=0) {
                            if (vType.equals(getString(R.string.v_type_sales)) || vType.equals(getString(R.string.v_type_pr))) {
                                dh.createAccount(getString(R.string.discount_on_sale), getString(R.string.group_direct_expenses), 0);
                                dh.handleDiscountAmount(vchId, vchTotalDiscounts, getString(R.string.discount_on_sale), credit, true);
                            } else if (vType.equals(getString(R.string.v_type_purchase)) || vType.equals(getString(R.string.v_type_sr))) {
                                dh.createAccount(getString(R.string.discount_on_purchase), getString(R.string.group_direct_income), 0);
                                dh.handleDiscountAmount(vchId, vchTotalDiscounts, debit, getString(R.string.discount_on_purchase), false);
                            }
                        }

                    } else if (1 == itemMode) {
                        // Voucher-level discount is a single entered amount, converted to local
                        // currency.
                        if (checkDiscountIsChecked) {
                            String discount;
                            double totalDisc = 0;
                            discount = etDiscount.getText().toString().trim();
                            boolean isLocalized = isNumberLocalized(discount);
                            if (isLocalized) {
                                totalDisc = nf.parse(discount).doubleValue();
                                totalDisc = BKConstants.convertToLocalCurrency(totalDisc, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                            } else {
                                totalDisc = Double.parseDouble(discount);
                                totalDisc = BKConstants.convertToLocalCurrency(totalDisc, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                            }

                            if (vType.equals(getString(R.string.v_type_sales))|| vType.equals(getString(R.string.v_type_pr))) {
                                dh.createAccount(getString(R.string.discount_on_sale), getString(R.string.group_direct_expenses), 0);
                                dh.handleDiscountAmount(vchId, totalDisc, getString(R.string.discount_on_sale), credit, true);
                            } else if (vType.equals(getString(R.string.v_type_purchase)) || vType.equals(getString(R.string.v_type_sr))) {
                                dh.createAccount(getString(R.string.discount_on_purchase), getString(R.string.group_direct_income), 0);
                                dh.handleDiscountAmount(vchId, totalDisc, debit, getString(R.string.discount_on_purchase), false);
                            }
                        }
                    }
                    // A bill is recorded when the debit is a debtor or the credit a creditor, with
                    // the due date from the form; a delivery challan records no bill but still
                    // sets dueDate.
                    if (dh.getAccountType(debit).equals(getString(R.string.group_debtors)) || dh.getAccountType(credit).equals(getString(R.string.group_creaditors))) {
                        if(!createDeliveryChallan)
                            dh.insertBillDetails(vchId, amtAmount, dh.dateNormalToSqlite(vchDueDate.getText().toString()));
                        dueDate = vchDueDate.getText().toString();
                    }
                    // update bills table
                    if (arrayVchNo.size() > 0 && ((vchType.equals(getString(R.string.v_type_receipt)) && vchSubType == 2)
                            || (vchType.equals(getString(R.string.v_type_payment)) && vchSubType == 5)
                            || vchType.equals(getString(R.string.v_type_pr))
                            || vchType.equals(getString(R.string.v_type_sr))
                            || vchType.equals(getString(R.string.v_type_sales))
                            || vchType.equals(getString(R.string.v_type_purchase)))) {
                        dh.setOffPaymentAgainstUnpaidPurchaseOrSale(arrayVchNo, arrayAmt, vchId, arrListVchExchangeRate);
                    }
                    // discount on payment
                    if (checkDiscountPaymentIsChecked) {
                        double discountPayment;
                        String discountPayment1 = etDiscountPayment.getText().toString().trim();
                        boolean isLocalized = isNumberLocalized(discountPayment1);
                        if (isLocalized) {
                            discountPayment = nf.parse(discountPayment1).doubleValue();
                            discountPayment= BKConstants.convertToLocalCurrency(discountPayment, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                        } else {
                            discountPayment = Double.parseDouble(discountPayment1);
                            discountPayment = BKConstants.convertToLocalCurrency(discountPayment, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                        }
                        if(vchType.equals(getString(R.string.v_type_receipt)))
                            dh.handleDiscountAmount(vchId, discountPayment, btDiscountPayment.getText().toString().trim(), credit, true);
                        else if(vchType.equals(getString(R.string.v_type_payment)))
                            dh.handleDiscountAmount(vchId, discountPayment, debit, btDiscountPayment.getText().toString().trim(), false);
                    }
                    // withhold Tax
                    if (checkWithholdTaxIsChecked) {
                        // Withholding tax is parsed with getValue instead of the localized branch,
                        // then converted, and posted like the payment discount.
                        double withholdTaxAmt = getValue(etWithholdTax.getText().toString().trim(),false);
                        withholdTaxAmt = BKConstants.convertToLocalCurrency(withholdTaxAmt, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                        if(vchType.equals(getString(R.string.v_type_receipt)))
                            dh.handleDiscountAmount(vchId, withholdTaxAmt, btWithholdTax.getText().toString().trim(), credit, true);
                        else if(vchType.equals(getString(R.string.v_type_payment)))
                            dh.handleDiscountAmount(vchId, withholdTaxAmt, debit, btWithholdTax.getText().toString().trim(), false);
                    }
                    // Loyalty rows use the edited voucher's id when editing and the highest id
                    // otherwise.
                    int vID;
                    if (edit_voucher_no != null){
                        vID = Integer.parseInt(edit_voucher_no);
                    }
                    else {
                        vID = dh.getMaxVoucherId();
                    }
                    // Posting mirrors the eligibility checks made before the insert. Cash and bank
                    // sales are keyed by buyer phone and debtor sales by account name, and a
                    // redemption is posted as a negative loyalty_redeemed charge.
                    if(redeemPointsAwarded !=0 || redeemPoints !=0) {
                        if (repeatVch == false && vType.equals(getString(R.string.v_type_sales)) && createDeliveryChallan == false) {      //if sale add redeemedPoints and Points Awarded
                            if (edit_rewards_points != 0 || edit_redeemed_points != 0 || (loyaltyPointsEnable != null && loyaltyPointsEnable.getStatus() == 1)) {
                                String account_type_debit = dh.getAccountType(debit);
                                if((account_type_debit.equals(getString(R.string.group_cash)) || account_type_debit.equals(getString(R.string.group_bank))) && buyerPhoneNo != null && !buyerPhoneNo.isEmpty()){
                                    dh.insert_update_into_loyalty_table(vID, date, buyerPhoneNo, redeemPointsAwarded, redeemPoints);
                                    if(redeemedAmtDouble != 0)
                                        dh.handleOtherChargeAmount(vchId, -redeemedAmtDouble, debit, getString(R.string.loyalty_redeemed), true);
                                }else if(account_type_debit.equals(getString(R.string.group_debtors))){
                                    dh.insert_update_into_loyalty_table(vID, date, debit, redeemPointsAwarded, redeemPoints);
                                    if(redeemedAmtDouble != 0)
                                        dh.handleOtherChargeAmount(vchId, -redeemedAmtDouble, debit, getString(R.string.loyalty_redeemed), true);
                                }
                            }

                        } else if (repeatVch == false && vType.equals(getString(R.string.v_type_sr))
                                && (edit_redeemed_points != 0 || (loyaltyPointsEnable != null && loyaltyPointsEnable.getStatus() == 1))
                                && dh.getAccountType(credit).equals(getString(R.string.group_debtors))) { // if sale return add redeemedPoints
                            // A sales return records no awarded points, only the redeemed points
                            // against the credit account.
                            dh.insert_update_into_loyalty_table(vID, date, credit, 0.0, redeemPoints);
                        }
                    }
                    // Summary row with the voucher tax total; delivery challans skip it.
                    if(!createDeliveryChallan){
                        dh.insertIntoAllVouchersTable(String.valueOf(vchId), true, vchTotalTaxes, false, isMultipleCurrencyOn);
                    }
                    // Sales and purchase returns write grp as debit with the tax account as name.
                    // Purchases and sales returns write grp as the tax account with credit as
                    // name. Other types pass nulls, and delivery challans write nothing.
                    for (Map.Entry<String, Double> curEntry : accountWiseTax.entrySet()) {
                        String accName = curEntry.getKey();
                        double accAmt = curEntry.getValue();
                        String grp;
                        if (vType.equals(getString(R.string.v_type_sales)) || vType.equals(getString(R.string.v_type_pr))) {
                            grp = debit;
                        } else if (vType.equals(getString(R.string.v_type_purchase)) || vType.equals(getString(R.string.v_type_sr))) {
                            grp = accName;
                            accName = credit;
                        } else {
                            accName = null;
                            grp = null;
                        }
                        if(!createDeliveryChallan)
                            dh.insert_vouchers_all(vchId, grp, accName, accAmt, date);
                    }
                    //set off delivery challan
                    if(convertDCtoInvoice && duplicateVchNo != null)
                    {
                        // The challans listed in Singleton's map are set off against this invoice.
                        LinkedHashMap<Integer, String> vidHtmlDetails = Singleton.INSTANCE.getVidHtmlDetails();
                        dh.setOffDeliveryChallanAgainstInvoice2(vidHtmlDetails);
                    }

                    // update voucher number after edit
                    if (edit_voucher_no != null) {
                        dh.updateVoucherNumberAfterEdit(edit_voucher_no);
                        dh.updateDispatchDocDetails(edit_voucher_no, dispatchDocNo, dispatchThru, dispatchDest);
                        dh.updateReferenceDoc(edit_voucher_no, globalDocPath);
                        message=(EnterVoucher.this.getString(R.string.voucher_altered));
                    } else {
                        int nextVoucherId = dh.getMaxVoucherId();
                        dh.updateDispatchDocDetails(Integer.toString(nextVoucherId), dispatchDocNo, dispatchThru, dispatchDest);
                        dh.updateReferenceDoc(Integer.toString(nextVoucherId), globalDocPath);
                        if(!repeatVch && orderNo != null && (vType.equals(getString(R.string.v_type_sales))|| vType.equals(getString(R.string.v_type_purchase)))) {
                            dh.markOpenClosed(orderNo, 1, false, dh);
                        }
                        if (repeatVch) {
                            dh.updateRecurringTransactionsAfterEntry(duplicateVchNo, nextVoucherId);
                            message=(EnterVoucher.this.getString(R.string.recurring_trans_created));
                        } else {
                            message=(EnterVoucher.this.getString(R.string.voucher_created));
                        }
                    }

                    // make json and sync to server

                    if (Singleton.INSTANCE.isOnline(EnterVoucher.this)) {
                        JsonExportImport jExportImport = new JsonExportImport(EnterVoucher.this);
                        String vidStr = String.valueOf(newVid);
                        if (edit_voucher_no != null)
                            vidStr = edit_voucher_no;
                        File createVoucherJson = jExportImport.createVoucherJson(dh, vidStr, getOldVid(),null);
                        JsonObject createVoucherJsonObject = BKConstants.getJsonObjectForApi(EnterVoucher.this, createVoucherJson);
                        JsonObject deliveryChallanUpdateDeleteArrays = new JsonObject();
                        JsonObject insertObject = new JsonObject();
                        JsonArray deleteArrayFromApiToCreateDeliveryVoucher = new JsonArray();
                        JsonArray insertArrayFromApiToCreateDeliveryVoucher = new JsonArray();
                        if(arrDeliverChallan_v_id !=null && arrDeliverChallan_v_id.size() >0)
                        {
                            for(int k=0; k<arrDeliverChallan_v_id.size(); k++)
                            {
                                // Each challan id goes into the delete list, and its rebuilt
                                // voucher is added to the shared insertObject under that id.
                                int vchIdPresentInDeliveryChallan = arrDeliverChallan_v_id.get(k);
                                deleteArrayFromApiToCreateDeliveryVoucher.add(vchIdPresentInDeliveryChallan);
                                insertObject.add(vchIdPresentInDeliveryChallan + "", jExportImport.makeDeliveryVoucherToInsert(dh, vchIdPresentInDeliveryChallan + ""));
                                insertArrayFromApiToCreateDeliveryVoucher.add(insertObject);
                            }
                        }
                        deliveryChallanUpdateDeleteArrays.add("delete",deleteArrayFromApiToCreateDeliveryVoucher);
                        deliveryChallanUpdateDeleteArrays.add("insert",insertArrayFromApiToCreateDeliveryVoucher);
                        createVoucherJsonObject.add("delivery_challan", deliveryChallanUpdateDeleteArrays);
                        // For Transport Purchases
                        if (BKConstants.isZambia(getApplicationContext())) {
                            if (jsonImportItemStr != null && vType.equals(getString(R.string.v_type_purchase))) {
                                createVoucherJsonObject.addProperty("transporter_name", jsonImportItemStr);
                            }
                        }
                        if (edit_voucher_no != null)
                            createVoucherJsonObject.add("delete", deleteArrayFromApiToCreateVoucher);
                        String orderType = "";
                        if (!repeatVch && orderNo != null && (vType.equals(getString(R.string.v_type_sales)) || vType.equals(getString(R.string.v_type_purchase)))) {
                            // Purchases link a PO and sales an Estimate, keyed by orderNo.
                            orderType = vType.equals(getString(R.string.v_type_purchase)) ? "PO" : "Estimate";
                            File createPoSoJson = jExportImport.createPOEstimateJson(dh, orderNo, orderType);
                            JsonObject posoObject = BKConstants.getJsonObjectForApi(EnterVoucher.this, createPoSoJson);
                            JsonObject posoJObj = new JsonObject();
                            posoJObj.add(orderNo, posoObject);
                            createVoucherJsonObject.add("poso", posoJObj);
                        }
                        //add gstin number
                        if(!repeatVch &&  !BKConstants.isEmpty(buyerTaxRegNo) && vType.equals(getString(R.string.v_type_sales)) && dh.isGst() && BKConstants.checkForValidGSTIN(buyerTaxRegNo)){
                            String gstinCompany = dh.getCompanyGSTIN();
                            if (!BKConstants.isEmpty(gstinCompany) && BKConstants.checkForValidGSTIN(gstinCompany)) {
                                createVoucherJsonObject.addProperty("supplier_tax_regn", gstinCompany);
                                createVoucherJsonObject.addProperty("company_name", dh.get_company_name());
                            }
                        }

                        // apiResponse[0] is the message and apiResponse[1] the success flag. Local
                        // writes commit only on success, so a server rejection rolls everything
                        // back.
                        Object[] apiResponse = insertVoucherApi(createVoucherJsonObject, vidStr, vType);
                        message = (String) apiResponse[0];
                        vchCreationSuccess = (Boolean) apiResponse[1];
                        if (vchCreationSuccess)
                            dh.db.setTransactionSuccessful();
                    } else {
                        // Offline saves commit at once and are marked successful.
                        vchCreationSuccess=true;
                        dh.db.setTransactionSuccessful();
                    }
                } else
                    message=(EnterVoucher.this.getString(R.string.voucher_not_created));

            } catch (Exception e) {
                // Any exception leaves the transaction unmarked, reports not created and records
                // the exception in Crashlytics.
                e.printStackTrace();
                message=(EnterVoucher.this.getString(R.string.voucher_not_created));
                FirebaseCrashlytics.getInstance().recordException(e);
            } finally {
                // Always ends the transaction, which commits only if setTransactionSuccessful was
                // reached.
                dh.db.endTransaction();
            }
            // Returns true on every path; vchCreationSuccess and message carry the real outcome.
            return true;
        }
    }

}
