/*
 * Runs a voucher-entry screen: it prices each line, pushes the saved voucher to the server, and
 * shapes the form by voucher type, tax regime and connectivity. Line totals come from
 * computeTotalValue, which reads tax and cess data through dh. Saving calls insertVoucherApi,
 * which writes the server's voucher id and number back into local tables. It then hands the
 * response to cancelBillApi, which cancels and resubmits the bill when any section of the response
 * reports an error. afterSetOffPayment then picks what the screen does next from the save* flags,
 * while the remaining methods toggle GST, receipt, attachment and drawer views using shared fields
 * such as vchType, debit, credit and globalDocPath.
 */
package com.zalvimex;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.zalvimex.helper.EnumHelper;
import com.zalvimex.helper.LocationUpdate;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.log.LogFile;
import com.zalvimex.retrofit.online.ApiAdapter;
import com.zalvimex.retrofit.online.ApiClient;
import com.flurry.android.FlurryAgent;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class EnterVoucher extends PermissionsBaseActivity {

    /**
     * Path of the attached reference document; null or empty means no attachment, which
     * setAttachmentFileName shows by hiding the view and delete icons.
     */
    private String globalDocPath;

    private EditText etVchNo, amount;
    private RelativeLayout cardLayoutAttachment;
    RelativeLayout receiptDetails;

    private ImageView btnCustomerDropDown, btnSupplierDropDown, imgAttachmentView, imgAttachmentDelete;
    private TextView tvAttachmentName;
    /**
     * debit and credit hold the chosen accounts that hideShowReceiptPaymentView looks up with
     * dh.getAccountType. A non-null edit_voucher_no marks an edit, and after a successful save it
     * is overwritten with the server voucher id.
     */
    private String debit = null, credit = null, edit_voucher_no = null;

    /**
     * Server id of the most recently saved voucher, set by insertVoucherApi and replaced by
     * cancelBillApi when the cancellation is accepted.
     */
    int newVid;

    DataHelper dh;
    private String vchType;
    private short vchSubType;
    String noOfDecimal;
    private CheckBox checkTax;

    private Spinner voucher_type;
    String orderNo;
    boolean repeatVch;
    /**
     * Additional cess is added in computeTotalValue only in mode 0; setUpGstExpense can switch the
     * mode to 1 through setItemMode.
     */
    int itemMode;
    double vchAmt;
    private boolean enableLocationPref;
    private LocationUpdate locationUpdate;
    RadioButton rbOnTotal;
    RadioButton rbPerItem;
    double currencyExchangeRate;
    boolean isMultipleCurrencyOn;

    /**
     * Returns the line total as (qty × price − discount) + tax, and 0 when qty or price is empty.
     * Example: qty 2, price 50 and discount 10 give netPrice 100, disAmt 10 and a subtotal of 90,
     * so the result is 90 plus whatever tax dh computes on that subtotal.
     */
    public double computeTotalValue(String qty, String price, String discPer, String tax, String item, String rrpPrice) {
        double tot, netPrice; // current transaction
        double sgstAmt = 0;
        double additionalTax = 0;
        double disPer = getValue(discPer, false);

        double taxPercentage;
        // An empty tax name means 0 percent, so dh is not asked for a rate.
        if (tax.length() == 0) {
            taxPercentage = 0;
        } else {
            taxPercentage = dh.getTaxPercentage(tax);
        }
        if (qty.length() == 0 || price.length() == 0) {
            tot = 0.0;
        } else {
            // entered qty * entered rate
            netPrice = getValue(qty, true) * getValue(price, false);

            // lessed disc
            double disAmt = (disPer / 100) * netPrice;

            // calculate additional cess
            if (dh.isGst() && itemMode == 0 && !dh.itemIsService(item)) {
                // Cess applies only under GST, in item mode 0 and for items that are not services.
                // It is a per-unit amount from dh multiplied by the quantity, and it reaches the
                // result as the last argument of computeTaxValueFromSubtotal.
                additionalTax = dh.returnAdditionalCessForItem(item) * getValue(qty, true);
            }
            // Zambia pricing uses RRP tax in place of cess. For RRP-exclusive or RRP-inclusive
            // items the tax is the quantity times the per-unit RRP tax, and the discount is
            // ignored; for example, qty 3 with an RRP tax of 1.5 gives sgstAmt 4.5. Other items
            // pass the RRP tax amount into the subtotal calculation where the cess would go.
            if (BKConstants.isZambia(EnterVoucher.this)) {

                double rrpAmount = getValue(rrpPrice, false);
                int rrpType = BKConstants.getRRPTypeByItemName(dh, item);
                double rrpTaxAmt = BKConstants.getRRPTaxAmt(dh, item, rrpAmount, tax, rrpType);
                if (rrpType == EnumHelper.TaxType.RRP_EXCLUSIVE.getValue() || rrpType == EnumHelper.TaxType.RRP_INCLUSIVE.getValue()) {
                    sgstAmt = getValue(qty, true) * rrpTaxAmt;
                } else {
                    sgstAmt = dh.computeTaxValueFromSubtotal(tax, netPrice - disAmt, taxPercentage, noOfDecimal, true, rrpTaxAmt);
                }

            } else {

                sgstAmt = dh.computeTaxValueFromSubtotal(tax, netPrice - disAmt, taxPercentage, noOfDecimal, true, additionalTax);
            }

            // Tax is added to the discounted amount, not to the gross quantity × price.
            tot = (netPrice - disAmt) + sgstAmt;
        }
        return tot;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Location updates are stopped only when the preference enabled them and the helper
        // reports they are running; nothing here restarts them.
        if (enableLocationPref) {

            if (locationUpdate != null && locationUpdate.mRequestingLocationUpdates) {
                locationUpdate.stopLocationUpdates();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 101 is handled. A grant marks the location helper as requesting
        // updates, while a denial or an empty result array shows the denied toast.
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (locationUpdate != null) {
                        locationUpdate.mRequestingLocationUpdates = true;
                    }
                } else {
                    Toast.makeText(EnterVoucher.this, getString(R.string.location_perm_denied_msg), Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sends the voucher synchronously and returns {message, success}, where success is true only
     * when the body parses with error false. On success the server's v_id and vch_no are stored
     * against the local voucher TAG, the form shows the new number, any linked order is updated,
     * and cancelBillApi checks the sections. A null body, a server error flag or an exception
     * keeps success false. The message is then the default text, the error body's "message", or
     * the exception message; version only labels log entries.
     */
    private Object[] insertVoucherApi(JsonObject request, String TAG, String version) {
        String errorTAG = this.getClass().getSimpleName() + " :insertVoucherApi - " + version;
        ApiClient apiClient = new ApiAdapter().getApiClient();
        // A non-empty server-configured voucher URL overrides the client's default endpoint;
        // cancelBillApi picks its endpoint the same way.
        String serviceUrl = BKConstants.getUrlFromServer(this, "url_voucher");

        String url, method;
        String message = "Failed to insert voucher.";
        // stays true until the voucher has been created on the server
        boolean error = true;

        Call<JsonObject> callService;
        if (!BKConstants.isEmpty(serviceUrl)) {
            callService = apiClient.getCreateVoucherResponse(serviceUrl, request);
        } else {
            callService = apiClient.getCreateVoucherResponse(request);
        }
        // URL and method are read before execution so that every log entry, including the one on
        // the exception path, can record them.
        url = callService.request().url().toString();
        method = callService.request().method();

        try {
            // execute() blocks, so this method has to run off the main thread, which is why the
            // voucher number is posted to the main looper below.
            Response<JsonObject> response = callService.execute();
            JsonObject resp = response.body();
            if (resp != null) {
                LogFile.Companion.writeLog(this, errorTAG
                        , url, method, request.toString(), resp.toString(), response.isSuccessful());

                boolean err = resp.get("error").getAsBoolean();
                if (!err) {
                    int vouchId = resp.get("v_id").getAsInt();
                    String vouchNo = resp.get("vch_no").getAsString();
                    dh.updateVoucherColumnData(TAG, "vch_no", vouchNo);
                    dh.updateVoucherColumnData(TAG, "v_id", vouchId);

                    dh.updateWithVoucherServerIdInTable(TAG, vouchId);

                    new Handler(Looper.getMainLooper()).post(() -> etVchNo.setText(vouchNo));
                    // Order numbers are linked back only on first (non-repeat) saves of sales or
                    // purchase vouchers made from an order. The server returns the order's own id
                    // and number under poso[0][orderNo].response.
                    String voucherType = voucher_type.getSelectedItem().toString();
                    if (!repeatVch) {
                        if (orderNo != null) {
                            if (voucherType.equals(getString(R.string.v_type_sales)) || voucherType.equals(getString(R.string.v_type_purchase))) {
                                if (resp.get("poso").isJsonArray()) {
                                    JsonArray purchaseOrder = resp.get("poso").getAsJsonArray();
                                    if (purchaseOrder.size() > 0) {
                                        JsonObject po = purchaseOrder.get(0).getAsJsonObject().get(orderNo).getAsJsonObject();
                                        po = po.get("response").getAsJsonObject();
                                        int serverId = po.get("v_id").getAsInt();
                                        String voucherNo = po.get("vch_no").getAsString();
                                        dh.updateOrderNoAfterApiResponse(serverId, orderNo, voucherNo);
                                    }
                                }
                            }
                        }
                    }

                    message = getString(R.string.voucher_created);
                    error = false;
                    this.newVid = vouchId;

                    // When editing, the edit id switches to the new server id and the user sees
                    // the altered message instead of the created one.
                    if (edit_voucher_no != null) {
                        edit_voucher_no = String.valueOf(vouchId);
                        message = getString(R.string.voucher_altered);
                    }
                    // Runs after success is decided, so a cancellation made here does not change
                    // the returned flag or message.
                    cancelBillApi(resp, String.valueOf(vouchId), voucherType);

                } else {
                    error = true;
                }
            } else {
                // For a non-2xx reply Retrofit gives a null body and puts the text in errorBody;
                // its "message" field becomes the returned message, and a parse failure only logs
                // the exception text.
                if (response.errorBody() != null) {
                    try {
                        JSONObject errorBodyResponse = new JSONObject(response.errorBody().string());
                        message = errorBodyResponse.getString("message");
                        LogFile.Companion.writeLog(this, errorTAG
                                , url, method, request.toString(), errorBodyResponse.toString(), response.isSuccessful());
                    } catch (Exception e) {
                        LogFile.Companion.writeLog(this, errorTAG
                                , url, method, request.toString(), e.getMessage(), response.isSuccessful());
                    }
                } else {
                    LogFile.Companion.writeLog(this, errorTAG
                            , url, method, request.toString(), "", response.isSuccessful());
                }
                error = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            message = e.getMessage();
            LogFile.Companion.writeLog(this, errorTAG
                    , url, method, request.toString(), e.getMessage(), false);
        }

        return new Object[]{message, !error};
    }

    /**
     * Set by the save buttons and read by afterSetOffPayment to choose the next screen.
     */
    private boolean saveNewTapped;
    private boolean saveAsDraftTapped;
    private boolean saveAndShareTapped;

    /**
     * Cancels the bill locally and sends the cancellation to the server when any part
     * of the voucher Api response reports an error.
     *
     * @param resp        voucher Api response object
     * @param version     voucher version server id
     * @param voucherType the type of voucher
     */

    public void cancelBillApi(JsonObject resp, String version, String voucherType) {

        // Each flag is true only when that section of the response is an object whose error is
        // true, so a missing section counts as success.
        boolean status = false, status1, status2, status3, status4, status5, status6, status7, status8, status9;
        status = checkStatusForCancelVoucher(resp, "vouchers_all");
        status1 = checkStatusForCancelVoucher(resp, "purchases");
        status2 = checkStatusForCancelVoucher(resp, "bill");
        status3 = checkStatusForCancelVoucher(resp, "dispatch_details");
        status4 = checkStatusForCancelVoucher(resp, "voucher_tax");
        status5 = checkStatusForCancelVoucher(resp, "bill_receipt_payment");
        status6 = checkStatusForCancelVoucher(resp, "sales");
        status7 = checkStatusForCancelVoucher(resp, "service_sales");
        status8 = checkStatusForCancelVoucher(resp, "combined_vouchers");
        status9 = checkStatusForCancelVoucher(resp, "loyalty");


        if (status || status1 || status2 || status3 || status4 || status5 ||
                status6 || status7 || status8 || status9) {

            // The local bill is cancelled first, then the voucher is re-exported from local data
            // so the request carries the cancelled state.
            dh.cancelBill(version);

            String vid = "";
            // Receipt and payment match case-insensitively, while sr and pr must match exactly.
            // For these four types the linked vid is fetched for getbillsArray; for all others it
            // stays empty.
            if (voucherType.equalsIgnoreCase(getString(R.string.v_type_receipt))
                    || voucherType.equalsIgnoreCase(getString(R.string.v_type_payment))
                    || voucherType.equals(getString(R.string.v_type_sr))
                    || voucherType.equals(getString(R.string.v_type_pr))) {
                vid = dh.getVidFromBillReceiptPayment(version);
            }

            JsonExportImport jsonExportImport = new JsonExportImport(getApplicationContext());
            File file = jsonExportImport.createVoucherJson(dh, version, null, null);

            JsonObject fmcgRequest = BKConstants.getJsonObjectForApi(getApplicationContext(), file);
            // The narration is replaced with a fixed server-error note, and delivery_challan is
            // sent empty so no challan goes with the cancellation.
            fmcgRequest.remove("narration");
            fmcgRequest.addProperty("narration", "Some error occurred at server.");
            JsonArray cancelBill = dh.getbillsArray(version, vid);
            fmcgRequest.add("cancel_voucher", cancelBill);
            fmcgRequest.add("delivery_challan", new JsonArray());

            ApiClient apiClient = new ApiAdapter().getApiClient();
            Call<JsonObject> callService;
            String serviceUrl = BKConstants.getUrlFromServer(this, "url_voucher");

            if (!BKConstants.isEmpty(serviceUrl)) {
                callService = apiClient.getCreateVoucherResponse(serviceUrl, fmcgRequest);
            } else {
                callService = apiClient.getCreateVoucherResponse(fmcgRequest);
            }

            // Sent synchronously like the insert. A rejected reply or an exception is only
            // printed, which leaves the local cancellation in place without a new server id.
            try {
                Response<JsonObject> response = callService.execute();
                JsonObject resp_cv = response.body();
                if (resp_cv != null) {
                    boolean err = resp_cv.get("error").getAsBoolean();
                    if (!err) {
                        // On acceptance the local voucher gets the note and the new server id, and
                        // newVid and edit_voucher_no follow it so later steps use the
                        // cancellation's id.
                        int vouchId = resp_cv.get("v_id").getAsInt();
                        dh.updateVoucherColumnData(version, "narration", "Some error occurred at server.");
                        dh.updateVoucherColumnData(version, "v_id", vouchId);

                        dh.updateWithVoucherServerIdInTable(version, vouchId);
                        this.newVid = vouchId;

                        if (edit_voucher_no != null) {
                            edit_voucher_no = String.valueOf(vouchId);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Return the status of data for cancel bill
     *
     * @param resp    voucher Api response object
     * @param keyData the key of the data in the response
     * @return false if no error
     */
    boolean checkStatusForCancelVoucher(JsonObject resp, String keyData) {
        // Returns true only when keyData is present, is a JSON object and has error set to true;
        // absent keys, arrays and primitives all give false.
        boolean status1;
        if (resp.has(keyData)) {
            if (resp.get(keyData).isJsonObject()) {
                JsonObject jsonObject;
                jsonObject = (JsonObject) resp.get(keyData);
                status1 = jsonObject.get("error").getAsBoolean();
            } else {
                status1 = false;
            }
        } else
            status1 = false;
        return status1;
    }


    /**
     * Method called to handle post save flow of save and add new, setOff, share button.
     *
     * @param finish  passed on to the post invoice dialog.
     * @param TAG     id of the saved voucher.
     * @param voucher voucherNO parameter to be used in share sms.
     */
    private void afterSetOffPayment(boolean finish, String TAG, String voucher) {


        // Save-and-new finishes this screen with OK and opens a fresh one with the same type,
        // subtype, draft and challan flags. It returns early, so the auto-SMS step is skipped.
        if (saveNewTapped) {
            Intent intent = new Intent(this, EnterVoucher.class);
            intent.putExtra("voucher_type", vchType);
            intent.putExtra("voucher_type_subtype", vchSubType);
            intent.putExtra("from_screen_draft_voucher", fromScreenDraftVoucher);
            intent.putExtra("create_delivery_challan", createDeliveryChallan);
            finishActivityWithResultOk();
            startActivity(intent);
            return;
        }

        SharedPreferences sp = Singleton.INSTANCE.getSharedPreferences(getApplicationContext());
        boolean postInvoiceDialogPref = sp.getBoolean("postInvoiceDialogPref", true);

        if (saveAndShareTapped) {
            performShareButtonEventAfterInvoiceSave();
        } else if (!postInvoiceDialogPref && !BKConstants.isZambia(this) || saveAsDraftTapped || fromScreenDraftVoucher) {
            restartActivity();
        } else {
            showPostInvoiceDialog(finish);
        }

        SharedPreferences sharedPreferences = Singleton.INSTANCE.getSharedPreferences(getApplicationContext());
        boolean autoSms = sharedPreferences.getBoolean("autoSmsReceiptPref", false);

        // Auto SMS (off by default) is skipped after save-and-share but sent after the restart and
        // dialog paths.
        if (!saveAndShareTapped && autoSms) {
            populateInvoicePurchaseSms(TAG, vchAmt, voucher);
        }

    }

    // Hide Exp field for Gst Purchase Expense...
    private void setUpGstExpense(boolean setItemWise) {
        // For purchase vouchers flagged as GST on expense or GST on fixed assets, the nature,
        // add-item and other-charge sections are hidden and tax is forced on. The expense flag is
        // checked first and both branches act the same; setItemWise decides whether item mode also
        // becomes 1.
        if (createGstOnExpense && vchType.equals(getString(R.string.v_type_purchase))) {
            ((LinearLayout) findViewById(R.id.ll_nature_of_transaction)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.linear_layout_add_iterm)).setVisibility(View.GONE);
            ((RelativeLayout) findViewById(R.id.check_other_charge_ui)).setVisibility(View.GONE);
            if (setItemWise)
                setItemMode(1);
            checkTax.setChecked(true);
        } else if (createGstOnFixedAssets && vchType.equals(getString(R.string.v_type_purchase))) {
            ((LinearLayout) findViewById(R.id.ll_nature_of_transaction)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.linear_layout_add_iterm)).setVisibility(View.GONE);
            ((RelativeLayout) findViewById(R.id.check_other_charge_ui)).setVisibility(View.GONE);
            if (setItemWise)
                setItemMode(1);
            checkTax.setChecked(true);
        }
    }

    private void setUpHideShowView() {
        // Under GST, sales, purchase, pr and sr vouchers start with the nature, ll_gst_pos and
        // invoice-type rows hidden, and either arrow toggles them through hideShowGstView.
        if (dh.isGst() && (vchType.equals(getString(R.string.v_type_sales)) || vchType.equals(getString(R.string.v_type_purchase)) || vchType.equals(getString(R.string.v_type_pr)) || vchType.equals(getString(R.string.v_type_sr)))) {
            btnCustomerDropDown.setVisibility(View.VISIBLE);
            btnSupplierDropDown.setVisibility(View.VISIBLE);
            ((LinearLayout) findViewById(R.id.ll_nature_of_transaction)).setVisibility(View.GONE);

            ((LinearLayout) findViewById(R.id.ll_gst_pos)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.ll_gst_inv_type)).setVisibility(View.GONE);

            btnCustomerDropDown.setOnClickListener(v -> {
                hideShowGstView();

            });

            btnSupplierDropDown.setOnClickListener(v -> {
                hideShowGstView();
            });
        }

        // Tapping swaps the compact invoice-number card for the full section, and nothing here
        // swaps it back.
        RelativeLayout rlInvoiceNumberSection = (RelativeLayout) findViewById(R.id.card_invoice_number_section);

        rlInvoiceNumberSection.setOnClickListener(v -> {
            rlInvoiceNumberSection.setVisibility(View.GONE);
            ((RelativeLayout) findViewById(R.id.rl_invoice_num_section)).setVisibility(View.VISIBLE);
        });

    }

    /**
     * Toggle state for the GST rows, flipped on every hideShowGstView call; it starts false.
     */
    boolean hasDownIcon;

    /**
     * Because hasDownIcon starts false, the first call takes the hiding branch and sets down
     * arrows, and the next call shows the rows with up arrows. Nature of transaction is shown only
     * for sales and purchase, while ll_gst_pos and invoice type are also shown for pr and sr.
     */
    void hideShowGstView() {
        if (hasDownIcon) {
            btnCustomerDropDown.setImageResource(R.drawable.ic_up_arrow);
            btnSupplierDropDown.setImageResource(R.drawable.ic_up_arrow);
            if (vchType.equals(getString(R.string.v_type_sales))
                    || vchType.equals(getString(R.string.v_type_purchase))) {
                ((LinearLayout) findViewById(R.id.ll_nature_of_transaction)).setVisibility(View.VISIBLE);
            }

            if (vchType.equals(getString(R.string.v_type_sales))
                    || vchType.equals(getString(R.string.v_type_purchase))
                    || vchType.equals(getString(R.string.v_type_pr))
                    || vchType.equals(getString(R.string.v_type_sr))) {
                ((LinearLayout) findViewById(R.id.ll_gst_pos)).setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(R.id.ll_gst_inv_type)).setVisibility(View.VISIBLE);
            }
        } else {
            btnCustomerDropDown.setImageResource(R.drawable.ic_down_arrow);
            btnSupplierDropDown.setImageResource(R.drawable.ic_down_arrow);
            ((LinearLayout) findViewById(R.id.ll_nature_of_transaction)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.ll_gst_pos)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.ll_gst_inv_type)).setVisibility(View.GONE);
        }
        hasDownIcon = !hasDownIcon;
    }

    /**
     * Only acts while the receipt section is hidden, so it never hides it again.
     */
    void hideShowReceiptPaymentView() {

        if (!createDeliveryChallan && (vchType.equals(getString(R.string.v_type_sales)) || vchType.equals(getString(R.string.v_type_purchase)))) {

            if (receiptDetails.getVisibility() == View.GONE) {
                if (!amount.getText().toString().trim().isEmpty()) {
                    String creditGroup = null, debitGroup = null;
                    if (credit != null) {
                        creditGroup = dh.getAccountType(credit);
                    }
                    if (debit != null) {
                        debitGroup = dh.getAccountType(debit);
                    }
                    // Receipt details appear for non-challan sales or purchase once an amount is
                    // entered and either the credit account is in the creditors group or the debit
                    // account is in the debtors group.
                    if ((creditGroup != null && creditGroup.equals(getString(R.string.group_creaditors)))
                            || (debitGroup != null && debitGroup.equals(getString(R.string.group_debtors)))) {
                        receiptDetails.setVisibility(View.VISIBLE);
                    }
                }

                // For sales, loyalty visibility follows the debit account's group, which is passed
                // as null when no debit account is chosen.
                if (vchType.equals(getString(R.string.v_type_sales))) {
                    String debitGroup = null;
                    if (debit != null) {
                        debitGroup = dh.getAccountType(debit);
                    }
                    setLoyaltyVisibility(debitGroup);
                }
            }
        }

        // When offline, the attachment card is made visible if it was hidden.
        if (!Singleton.INSTANCE.isOnline(this) && cardLayoutAttachment.getVisibility() == View.GONE) {
            cardLayoutAttachment.setVisibility(View.VISIBLE);
        }

    }

    // set listeneres on ref doc views
    private void manageRefDoc() {
        cardLayoutAttachment.setOnClickListener(v -> addRefDoc());

        imgAttachmentView.setOnClickListener(v -> {
            viewRefDoc();
        });

        imgAttachmentDelete.setOnClickListener(v -> {
            // Deleting only clears the stored path; the label and icons are then refreshed from
            // it.
            globalDocPath = null;
            setAttachmentFileName();
        });

    }

    //  Add Ref  Doc  -------------------------------------------------
    private void addRefDoc() {
        // Index 0 picks an existing document and index 1 takes a photo, and both first ask for
        // write-storage permission tagged with the action name. The photo option does nothing on
        // devices without a camera.
        final CharSequence[] items = {getString(R.string.choose_existing_doc), getString(R.string.take_photo)};

        AlertDialog.Builder builder = new AlertDialog.Builder(EnterVoucher.this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, EnterVoucher.this, "fetch_media");
                        break;
                    case 1:
                        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                            checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, EnterVoucher.this, "take_photo");
                        }
                        break;
                }
            }
        });

        AlertDialog alert = builder.create();

        alert.show();
    }

    //  Ref Doc View Click Listener -------------------------------------------------
    private void viewRefDoc() {
        // With no attachment nothing happens. Otherwise the view is logged to Flurry and Mixpanel
        // before the document is fetched and opened.
        if (globalDocPath != null) {
            Map<String, String> eventProperties = new HashMap<>();
            eventProperties.put("Ref_Doc_View", "Enter_Voucher");
            FlurryAgent.logEvent("Transactions", eventProperties);
            MixPanelUtils.Companion.track(EnterVoucher.this, "Transactions", eventProperties);

            FetchRefDoc fetch_doc = new FetchRefDoc(EnterVoucher.this, false);
            fetch_doc.downloadAndOpenDoc(globalDocPath, null, null);
        }
    }

    private void setAttachmentFileName() {
        try {
            // Null and empty paths both count as no attachment; otherwise the label shows the last
            // path segment, so "/x/y/bill.jpg" shows "bill.jpg".
            if (globalDocPath == null || globalDocPath.isEmpty()) {
                tvAttachmentName.setText("");
                imgAttachmentView.setVisibility(View.GONE);
                imgAttachmentDelete.setVisibility(View.GONE);

            } else {
                File attachFile = new File(globalDocPath);
                // get file name from path
                tvAttachmentName.setText(attachFile.getName());
                imgAttachmentView.setVisibility(View.VISIBLE);
                imgAttachmentDelete.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }

    }

    /**
     * The two GST flags drive setUpGstExpense. createDeliveryChallan suppresses the receipt
     * section and is passed on to the save-and-new screen, as is fromScreenDraftVoucher, which
     * also forces a restart after saving.
     */
    private boolean createGstOnExpense;
    private boolean createGstOnFixedAssets;
    boolean fromScreenDraftVoucher;
    boolean createDeliveryChallan;

    private DrawerLayout drawerLayout;
    private NavigationView navView;

    private void setDrawerLayout() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navView = (NavigationView) findViewById(R.id.nav_view);

        // Every navigation item simply closes the end-side drawer.
        navView.setNavigationItemSelectedListener(item -> {
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });
        setUpItemSettings();
    }

    /**
     * Toggles the end-side drawer. Before opening it, multiple currency with a non-zero exchange
     * rate hides rbOnTotal and checks rbPerItem, leaving only the per-item option; otherwise
     * rbOnTotal is shown again.
     */
    void openDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {

            if (isMultipleCurrencyOn && currencyExchangeRate != 0) {
                rbOnTotal.setVisibility(View.GONE);

                rbPerItem.setChecked(true);
            } else {
                rbOnTotal.setVisibility(View.VISIBLE);
            }

            drawerLayout.openDrawer(GravityCompat.END);
        }

    }
}
