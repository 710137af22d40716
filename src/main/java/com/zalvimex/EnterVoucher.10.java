/*
 * Hosts the screen for entering an accounting voucher: it keeps the chosen debit and credit
 * accounts, a set of parallel per-item lists, the amount field and user preferences, and updates
 * them when child screens return results. Results come back through onActivityResult, keyed by
 * request code. Each branch either replaces the item lists, appends scanned items and recomputes
 * the total, records bills settled against, reopens an account dialog, or shares, prints or
 * attaches a document. Whenever a child screen may have changed the data and the device is online,
 * dh is rebuilt through initializeDatabase before it is used. onDestroy releases the result
 * launcher, the handler callbacks, the executor and the database helper.
 */
package com.zalvimex;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;
import com.zalvimex.helper.LocationUpdate;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.model.BatchExpiryModel;
import com.flurry.android.FlurryAgent;
import com.nononsenseapps.filepicker.Utils;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

/**
 * Holds voucher state in plain fields shared by the dialogs, result handlers and helpers; most
 * fields stay null or zero until the screen is set up or a child result arrives.
 */
public class EnterVoucher extends PermissionsBaseActivity {

    /**
     * Feeds the tax-account chooser; after new tax accounts come back (request 9) fetchTaxAccounts
     * reloads the data and this adapter is told to redraw.
     */
    ArrayAdapter<String> adapterTaxAcc;
    private EditText amount;
    /**
     * Amounts of the bills settled against; set together with arrayVchNo from the same request 4
     * result.
     */
    ArrayList<String> arrayAmt;
    /**
     * Voucher ids of the settled bills; the markers "-1" and "-2" are turned into the advance and
     * against_op labels by setNarration.
     */
    ArrayList<String> arrayVchNo;
    private AutoCompleteTextView autoCompleteTextViewCustomer;
    TextView credit_account;
    TextView debit_account;
    DataHelper dh;
    RadioButton gstInvTypeInterstate;
    RadioButton gstInvTypeLocal;

    private Spinner voucher_type;
    Spinner invType;
    private String vchType;
    /**
     * Parallel item lists: index i in every list describes the same line item, so each append must
     * touch every active list or the total loop will pair the wrong values.
     */
    ArrayList<String> itemNames, itemDescs, itemQtys, itemRates, itemDiscs,
            itemTaxes, itemWarehouses, itemMrps, itemMultipleDisc;
    /**
     * Filled only when batchExpiryPref is on and warehousePref is off, matching how request 2 and
     * the barcode branch choose between warehouses and batches.
     */
    ArrayList<BatchExpiryModel> itemBatch;
    /**
     * A scanned item gets null in both lists, which keeps them the same length as itemNames.
     */
    ArrayList<String> itemRate1, itemRateType;
    /**
     * When 0, scanned items take their default discount and tax scheme from the item record; any
     * other value leaves the discount at 0 and the tax empty.
     */
    int itemMode;
    // take picture
    private String globalDocPath;
    boolean isAdmin;
    /**
     * Path of the photo taken for an attachment; request 5 ignores the result while this is null.
     */
    private String mCurrentPhotoPath;
    /**
     * Formats the recomputed total for the amount field and parses the settled total back into a
     * double, so both must use the same grouping and decimal style.
     */
    NumberFormat nf;
    /**
     * Passed to every currency conversion to set the number of decimals it keeps.
     */
    String noOfDecimal;
    /**
     * Total of the settled bills; keeps its earlier value if the returned text cannot be parsed.
     */
    double setOffAmt;

    /**
     * Preferences that decide which optional per-item lists get filled; warehouse takes precedence
     * over batch/expiry.
     */
    public boolean warehousePref, batchExpiryPref, mrpPref;
    SharedPreferences prefs;
    /**
     * Exchange rates of the settled bills, returned alongside arrayVchNo and arrayAmt.
     */
    ArrayList<String> arrListVchExchangeRate;
    private boolean showCustomerViewPref;
    private boolean enableMultiDiscount, isWhatsAppShareManuall;
    /**
     * Set true half a second after a print job is handed to dh, not when printing finishes.
     */
    private boolean isPrintJobDone;
    /**
     * Row whose other-charge account is being created; request 8 reopens the dialog for this row.
     */
    private int otherChargeRowNo;
    /**
     * Value 1 is logged as "Phone Camera"; any other value is logged as "USB Scanner".
     */
    private int barcodeScannerType;
    /**
     * Points returned as "revert_point" for a sales return, 0 when absent.
     */
    double edit_redeemed_points;
    /**
     * Current rate, used whenever a stored price has a zero exchange rate and for pricing-level
     * rates.
     */
    double currencyExchangeRate;
    boolean isMultipleCurrencyOn;

    //pricing level
    String pricingLevel;
    /**
     * May be null, so request 100 checks it before setting mRequestingLocationUpdates.
     */
    private LocationUpdate locationUpdate;

    /**
     * Names of the chosen debit and credit accounts; both stay null until picked, and the barcode
     * branch treats null as an empty party name.
     */
    private String debit = null, credit = null;
    /**
     * Runs database work off the main thread; shut down in onDestroy.
     */
    private final ExecutorService dbExecutor;
    private final Handler mainHandler;
    /**
     * Volatile so work on dbExecutor sees the flag set on the main thread in onDestroy.
     */
    private volatile boolean activityDestroyed;
    ActivityResultLauncher<Intent> onActivityResultLauncher;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLocale();
    }
    /**
     * Reads languagePref (default "en") and makes it both the JVM default locale and the locale of
     * the app resources; for example "fr" gives new Locale("fr").
     */
    private void setLocale() {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String language = mPrefs.getString("languagePref", "en");
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();

        // An empty preference leaves the current locale in place.
        if (language.length() > 0) {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /**
     * Only the sales type moves the invoice-type spinner, to the position returned by
     * getMaxVoucherInvoiceType; any other type leaves it as it is.
     */
    private void setInvoiceType(String iType) {
        if (iType.equals(getString(R.string.v_type_sales)))
            invType.setSelection(dh.getMaxVoucherInvoiceType(iType));

    }

    @Override
    protected void onDestroy() {
        Log.i("On Destroy", "enter voucher");
        // Unregistering the launcher stops results from being delivered to this finished screen.
        onActivityResultLauncher.unregister();
        super.onDestroy();
        // Set after super.onDestroy so pending work checking the flag skips this screen from here
        // on.
        activityDestroyed = true;
        // Cancel scheduled callbacks and release resources
        mainHandler.removeCallbacksAndMessages(null);
        // shutdown lets tasks already queued finish but accepts no new ones.
        dbExecutor.shutdown();
        // dh is null if initializeDatabase never ran.
        if (dh != null) {
            dh.close();
        }
    }

    /**
     * Builds a new DataHelper on the database named by globalDatabaseName (default empty) and
     * stores it in dh; result branches call this when online before using dh again.
     */
    public void initializeDatabase(){
        String db_name = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext()).getString(
                "globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", db_name);
        dh = new DataHelper(db_name,this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // Item selection result: every item list is replaced as a whole, so the lists stay
            // aligned by the child screen rather than by appending here.
            case 2: {
                if (resultCode == RESULT_OK) {
                    itemNames = data.getStringArrayListExtra("item_names");
                    itemDescs = data.getStringArrayListExtra("item_descs");
                    itemRates = data.getStringArrayListExtra("item_rates");
                    itemQtys = data.getStringArrayListExtra("item_quantities");
                    itemDiscs = data.getStringArrayListExtra("item_discounts");
                    itemTaxes = data.getStringArrayListExtra("item_taxes");
                    if (enableMultiDiscount)
                        itemMultipleDisc = data.getStringArrayListExtra("item_multiple_disc");
                    // Warehouses and batches are exclusive; the batch list is read only when
                    // warehouses are off.
                    if (warehousePref)
                        itemWarehouses = data.getStringArrayListExtra("item_warehouses");
                    else if (batchExpiryPref)
                        itemBatch = data.getParcelableArrayListExtra("item_batch");
                    if (mrpPref)
                        itemMrps = data.getStringArrayListExtra("item_mrps");
                    itemRate1 = data.getStringArrayListExtra("item_rate1");
                    itemRateType = data
                            .getStringArrayListExtra("item_rate_type");
                    // The total is shown exactly as the child screen formatted it, without
                    // reparsing.
                    amount.setText(data.getStringExtra("totalValue"));
                    hideShowReceiptPaymentView();
                } else {
                    Log.i("invalid result code for request code", Integer
                            .toString(requestCode));
                }
                break;
            }
            // Barcode result: scanned items are appended to the existing lists and the full total
            // is recomputed.
            case 1610: { // items scanned by barcode
                Map<String, String> eventParams = new HashMap<>();

                if (resultCode == RESULT_OK) {
                    if (Singleton.INSTANCE.isOnline(this)) {
                        initializeDatabase();
                    }
                    ArrayList<String> item_list = data.getStringArrayListExtra("item_list");
                    data.getStringArrayListExtra("barcode_list");
                    ArrayList<Integer> qty_list = data.getIntegerArrayListExtra("qty_list");

                    // Falls back to the spinner selection while vchType is still null.
                    String vchTypeTemp = vchType == null ? voucher_type.getSelectedItem().toString() : vchType;
                    String partyName = "";
                    // Sales and purchase return take the debit account as the party; every other
                    // type takes the credit account.
                    if (vchTypeTemp.equals(getString(R.string.v_type_sales)) || vchTypeTemp.equals(getString(R.string.v_type_pr)))
                        partyName = (debit == null) ? "" : debit;
                    else
                        partyName = (credit == null) ? "" : credit;
                    // An empty scan appends nothing, and the event is still logged, without a
                    // scanner type.
                    if (item_list != null && item_list.size() > 0) {

                        if (barcodeScannerType == 1) {
                            eventParams.put("Barcode_Scanner_Type", "Phone Camera");
                        } else {
                            eventParams.put("Barcode_Scanner_Type", "USB Scanner");
                        }
                        // Names for all scanned items are appended at once; the loop below then
                        // appends exactly one entry per item to each other active list, restoring
                        // alignment.
                        itemNames.addAll(item_list);
                        // Party-wise rates are on unless the preference is explicitly false.
                        boolean isCheckToShowPartyWiseRate = prefs.getBoolean("partyWiseRatePref",true);
                        for (int i = 0; i < item_list.size(); i++) {
                            double itemRate = 0, itemDiscount = 0, itemMrp = 0;
                            String itemDesc = "", itemTaxStr = "";
                            // Sales and sales return use the last sale price, with index 0 the
                            // rate and index 3 its exchange rate.
                            if (vchType.equals(getString(R.string.v_type_sales)) || vchType.equals(getString(R.string.v_type_sr))) {
                                Object[] objectArr = dh.getPreviousSalePriceGivenItemName(item_list.get(i), partyName);
                                double rate = (double)objectArr[0];
                                double exchangeRate = (double) objectArr[3];
                                // A zero stored exchange rate means none was saved with that
                                // price, so the current rate is used instead.
                                if(exchangeRate==0d) {
                                    exchangeRate = currencyExchangeRate;
                                }
                                itemRate = BKConstants.convertToForeignCurrency(rate, exchangeRate,
                                        isMultipleCurrencyOn, noOfDecimal);
                                // For sales only, a pricing level other than "Default" overrides
                                // the previous price when the preference is on and objectArr[1] is
                                // true; for example level "Wholesale" reads column "wholesale" and
                                // converts it at the current rate.
                                if(isCheckToShowPartyWiseRate && (vchType.equals(getString(R.string.v_type_sales)) && (boolean)objectArr[1])
                                        && (pricingLevel != null && !pricingLevel.isEmpty() && !pricingLevel.equals("Default"))){
                                    itemRate = dh.getItemColumnValue(item_list.get(i), pricingLevel.toLowerCase(Locale.ROOT));
                                    itemRate = BKConstants.convertToForeignCurrency(itemRate,
                                            currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                                }
                            }
                            else if (vchType.equals(getString(R.string.v_type_purchase))|| vchType.equals(getString(R.string.v_type_pr))) {
                                Object[] objectArr =  dh.getPreviousPurchasePriceGivenItemName(item_list.get(i),partyName,false);
                                double categoryRate = (double)objectArr[0];
                                double exchangeRate = (double)objectArr[1];

                                if (exchangeRate == 0d)
                                    exchangeRate = currencyExchangeRate;

                                itemRate = BKConstants.convertToForeignCurrency(categoryRate, exchangeRate,
                                        isMultipleCurrencyOn, noOfDecimal);
                            } else if (vchType.equals("PO") || vchType.equals("Estimate")) {
                                Object[] orderDataArr =  dh.getPreviousOrderPriceGivenItemName(item_list.get(i), partyName, vchType);
                                double orderRate = (double) orderDataArr[0];
                                double orderExchangeRate = (double) orderDataArr[1];
                                if (orderExchangeRate == 0d)
                                    orderExchangeRate = currencyExchangeRate;

                                itemRate = BKConstants.convertToForeignCurrency(orderRate,
                                        orderExchangeRate, isMultipleCurrencyOn, noOfDecimal);
                            }
                            // A type matching none of the branches stores a rate of 0.
                            itemRates.add(String.valueOf(itemRate));
                            // If the item has no record, discount, description and MRP stay 0 or
                            // empty.
                            Cursor itemDetailsCursor = dh.getItemDetails(item_list.get(i));
                            String schemeName = "";
                            if (itemDetailsCursor.moveToFirst()) {
                                if (itemMode == 0) {
                                    itemDiscount = itemDetailsCursor.getDouble(itemDetailsCursor
                                            .getColumnIndex("defaultdiscountpercent"));
                                    schemeName = itemDetailsCursor.getString(itemDetailsCursor
                                            .getColumnIndex("scheme_name"));
                                }
                                itemDesc = itemDetailsCursor.getString(itemDetailsCursor.
                                        getColumnIndex("item_desc"));
                                // MRP is read only when warehousePref is on; otherwise itemMrp
                                // stays 0.
                                if (warehousePref) {
                                    itemMrp = itemDetailsCursor.getDouble(itemDetailsCursor.
                                            getColumnIndex("mrp"));
                                }
                            }
                            // Closed on every pass so each scanned item does not leave a cursor
                            // open.
                            itemDetailsCursor.close();

                            itemDescs.add(itemDesc);
                            itemDiscs.add(String.valueOf(itemDiscount));
                            // Multi-discount keeps the same value as a percent string; for example
                            // 5.0 becomes "5.0%".
                            if (enableMultiDiscount)
                                itemMultipleDisc.add(itemDiscount + "%");

                            // The tax name is the part of the scheme before " - "; for example
                            // "GST@18% - Goods" gives "GST@18%", and an unset scheme or the
                            // placeholder text gives no tax.
                            if (schemeName != null && !schemeName.equals("")
                                    && !schemeName.equals(getString(R.string.select_tax_account))) {
                                itemTaxStr = schemeName.
                                        split(" - ")[0].
                                        trim();

                                // Local invoices turn "IGST@18%" into "GST@18%"; interstate
                                // invoices turn a name starting "GST@" into "IGST@".
                                if (gstInvTypeLocal.isChecked()) {
                                    itemTaxStr = itemTaxStr.replace("IGST@", "GST@");
                                } else if (gstInvTypeInterstate.isChecked()) {
                                    if (itemTaxStr.startsWith("GST@")) {
                                        itemTaxStr = itemTaxStr.replace("GST@", "IGST@");
                                    }
                                }
                            }

                            itemTaxes.add(itemTaxStr);
                            // A non-admin limited to one warehouse gets that warehouse; admins,
                            // and users allowed all warehouses, get the main location.
                            if (warehousePref) {
                                String wName = UserPermissions.permittedWarehouse;
                                if (!isAdmin && !wName.equalsIgnoreCase(getString(R.string.warehouse_all)))
                                    itemWarehouses.add(wName);
                                else
                                    itemWarehouses.add(getString(R.string.main_location));
                            } else if (batchExpiryPref) {
                                itemBatch.add(BKConstants.getEmptyBatchModel());
                            }

                            if (mrpPref)
                                itemMrps.add(String.valueOf(itemMrp));
                            // qty_list is read with the same index as item_list, so both lists
                            // must come back the same length.
                            itemQtys.add(String.valueOf(qty_list.get(i)));
                            itemRate1.add(null);
                            itemRateType.add(null);
                        }

                        // The total covers every item, old and scanned, so the amount field
                        // replaces any earlier total.
                        double totalValue = 0;
                        for (int i = 0; i < itemNames.size(); i++) {
                            String mrpValue = "";
                            // With MRP off, an empty MRP string is passed for every item.
                            if (mrpPref)
                                mrpValue = itemMrps.get(i);

                            totalValue += computeTotalValue(itemQtys.get(i), itemRates.get(i),
                                    itemDiscs.get(i), itemTaxes.get(i), itemNames.get(i), mrpValue);

                        }

                        amount.setText(nf.format(totalValue));

                    }
                } else {
                    // A cancelled scan is still logged, with "Cancelled" as the scanner type.
                    eventParams.put("Barcode_Scanner_Type", "Cancelled");
                }

                // Sent to both analytics services on every outcome of the scan.
                FlurryAgent.logEvent("Inventory", eventParams);
                MixPanelUtils.Companion.track(this,"Inventory", eventParams);

                break;
            }
            // Settlement result: stores the selected bills, their amounts and rates, and puts
            // their total in the amount field.
            case 4: { // settle against bills
                if (resultCode == RESULT_OK) {

                    arrayVchNo = data.getStringArrayListExtra("v_id_array");
                    arrayAmt = data.getStringArrayListExtra("amt_array");
                    arrListVchExchangeRate = data.getStringArrayListExtra("exchange_rate_array");
                    if (vchType.equals(getString(R.string.v_type_sr))) {
                        // Only a sales return restores redeemed loyalty points and refreshes that
                        // view.
                        edit_redeemed_points = data.getDoubleExtra("revert_point", 0);
                        salesReturnLoyaltyViewVisibility();
                    }
                    // If parsing fails, the stack trace is printed and setOffAmt keeps its earlier
                    // value, while the amount text is still set below.
                    try {
                        setOffAmt = nf.parse(data.getStringExtra("total_bill_amount")).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // setting amount field
                    amount.setText(data.getStringExtra("total_bill_amount"));

                    // For these voucher types the amount follows the selected bills, so the field
                    // is locked.
                    if (vchType.equals(getString(R.string.v_type_receipt))
                            || vchType.equals(getString(R.string.v_type_payment))
                            || vchType.equals(getString(R.string.v_type_sales))
                            || vchType.equals(getString(R.string.v_type_purchase))
                            || vchType.equals(getString(R.string.v_type_sr))
                            || vchType.equals(getString(R.string.v_type_pr))) {
                        amount.setEnabled(false);
                    }
                    // Runs after the lock: with no bills selected, admins and users allowed to
                    // change rates may edit the amount again.
                    if (arrayVchNo.size() == 0 && (isAdmin || UserPermissions.allowModificationOfRate))
                        amount.setEnabled(true);

                    // Lists the selected bill numbers in the settle-against-bill label.
                    setNarration(true);
                    hideShowReceiptPaymentView();
                }
                break;
            }
            // New debit account: for sales with the customer view on, the name goes into the
            // customer field; otherwise a null name reopens the debit chooser.
            case 6: // new debit account
                if (resultCode == RESULT_OK) {
                    if (Singleton.INSTANCE.isOnline(this)) {
                        initializeDatabase();
                    }
                    String new_ledger = data.getStringExtra("new_acc_name");
                    if (vchType.equals(getString(R.string.v_type_sales)) && showCustomerViewPref) {
                        autoCompleteTextViewCustomer.setText(new_ledger);
                        debit = new_ledger;
                        manageDebitCreditView("debit", -1);
                        openExchangeRateDialog(new_ledger, false);
                    } else if (new_ledger != null) {
                        debit_account.setText(new_ledger);
                        debit = new_ledger;
                        openExchangeRateDialog(new_ledger, false);
                    }
                    else
                        debitCreditDialog("debit", -1);
                }
                break;

            // New credit account: a returned name becomes the credit account, a null name reopens
            // the credit chooser.
            case 7: // new credit account
                if (resultCode == RESULT_OK) {
                    if (Singleton.INSTANCE.isOnline(this)) {
                        initializeDatabase();
                    }
                    String new_account_name = data.getStringExtra("new_acc_name");
                    if (new_account_name != null) {
                        credit_account.setText(new_account_name);
                        this.credit = new_account_name;
                        openExchangeRateDialog(new_account_name, false);
                    }
                    else
                        debitCreditDialog("credit", -1);
                }
                break;

            // Reopens the other-charge chooser for the same row whatever the result, so a new
            // account shows up in it.
            case 8:// other charge
                if (Singleton.INSTANCE.isOnline(this)) {
                    initializeDatabase();
                }
                debitCreditDialog("other_charge", otherChargeRowNo);
                break;
            // Only a successful result reloads the tax accounts.
            case 9: // tax accounts
                if (resultCode == RESULT_OK) {
                    if (Singleton.INSTANCE.isOnline(this)) {
                        initializeDatabase();
                    }
                    fetchTaxAccounts();
                    adapterTaxAcc.notifyDataSetChanged();
                }
                break;
            // Reopens the discount-payment chooser whatever the result.
            case 10:// discount payment
                if (Singleton.INSTANCE.isOnline(this)) {
                    initializeDatabase();
                }
                debitCreditDialog("discount_payment", -1);
                break;
            // PDF export: builds a send intent with the file and finishes the screen with
            // RESULT_OK whether or not export succeeded.
            case 11:// pdf

                if (resultCode == RESULT_OK) {

                    Toast.makeText(this, getString(R.string.export_pdf_success),
                            Toast.LENGTH_LONG).show();

                    String filePath = data.getStringExtra("file_path");
                    String receiverEmail = data.getStringExtra("party_email");
                    String msgBody = data.getStringExtra("msgBody");
                    Pattern emailPattern = Patterns.EMAIL_ADDRESS;

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // The recipient is filled in only when the address matches the standard email
                    // pattern.
                    if (receiverEmail != null
                            && emailPattern.matcher(receiverEmail)
                            .matches()) {
                        intent.putExtra(Intent.EXTRA_EMAIL,
                                new String[]{receiverEmail});
                    }
                    intent.setType("application/pdf");
                    if (msgBody != null)
                        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(msgBody));
                    // Shares the file through the app's FileProvider authority, so receiving apps
                    // get a content URI rather than a file path.
                    Uri uri = FileProvider.getUriForFile(this,
                            "com.zalvimex.provider", new File(filePath));

                    intent.putExtra(Intent.EXTRA_STREAM, uri);

                    try {
                        startActivity(Intent.createChooser(intent, "Send via"));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(this, "No package found",
                                Toast.LENGTH_LONG).show();

                    }
                }
                finishActivityWithResultOk();
                break;

            // Records whether the user accepted the location settings change, when a location
            // helper exists.
            case 100: // location settings
                switch (resultCode) {
                    case RESULT_OK:
                        Log.e("Location", "User agreed to make required location settings changes.");
                        if (locationUpdate != null) {
                            locationUpdate.mRequestingLocationUpdates = true;
                        }
                        break;
                    case RESULT_CANCELED:
                        Log.e("Location", "User chose not to make required location settings changes.");
                        if (locationUpdate != null) {
                            locationUpdate.mRequestingLocationUpdates = false;
                        }
                        break;
                }
                break;
            // Compresses the captured photo into globalDocPath and then deletes the uncompressed
            // file.
            case 5: // take picture
                if (resultCode == RESULT_OK && mCurrentPhotoPath != null) {
                    File f = new File(mCurrentPhotoPath);

                    Uri contentUri = FileProvider.getUriForFile(this, "com.zalvimex.provider", f);
                    globalDocPath = BkCompressImage.compressImage(this, contentUri, null, null);
                    File file = Utils.getFileForUri(this, contentUri);
                    if (file.exists()) file.delete();

                    setAttachmentFileName();


                }
                break;
            // A successful share finishes the screen through the callback; otherwise it finishes
            // immediately.
            case 21: // whatsapp share
                if (resultCode == RESULT_OK) {
                    BKConstants.shareOnWhatApp(this, dh, data, isWhatsAppShareManuall,
                            this::finishActivityWithResultOk);
                } else {
                    finishActivityWithResultOk();
                }
                break;
            // Loads the returned HTML in a WebView whose base is the asset folder, so relative
            // asset links resolve, and hands it to dh to print.
            case 22: // print
                if (resultCode == RESULT_OK) {
                    String htmlString = data.getStringExtra("html_string");
                    WebView myWebView = BKConstants.createWebView(EnterVoucher.this);
                    myWebView.loadDataWithBaseURL("file:///android_asset/", htmlString, "text/html", "UTF-8", null);
                    dh.createWebPrintJob(myWebView, EnterVoucher.this);
                    new Handler(Looper.getMainLooper()).postDelayed(() -> isPrintJobDone = true, 500);
                } else {
                    finishActivityWithResultOk();
                }
                break;
            // Sends the chosen invoice format to the server only on RESULT_OK.
            case 26: // invoice format share
                    System.out.println("shareInvoiceOnServer : onresult call");
                    if (resultCode == RESULT_OK) {
                        System.out.println("shareInvoiceOnServer : onresult RESULT_OK call");
                        BKConstants.shareInvoiceFormatApi(this, dh, data);
                    }
                break;
            default:
                Log.i("invalid request code", Integer.toString(requestCode));
        }
    }

    /**
     * Reports success to the caller and closes this screen.
     */
    void finishActivityWithResultOk() {
        setResult(RESULT_OK);
        finish();
    }
    /**
     * Joins the labels of the settled bills with commas: "-1" gives the advance text, "-2" the
     * against_op text, and any other id its serial voucher number; for example ids "-1" and "12"
     * give the advance text, a comma, then the serial number of voucher 12. With no ids the label
     * is cleared.
     */
    private void setNarration(boolean isSetEnabled){
        String narration=null;
        for(String temp:arrayVchNo) {
            temp = temp.toString();
            String vchNo;
            if (temp.equals("-1")) vchNo = getString(R.string.advance);
            else if(temp.equals("-2")) vchNo = getString(R.string.against_op);
            else vchNo = dh.getSerialVoucherNo(temp);
            // A comma is added unless this id equals the last id in the list.
            if(!arrayVchNo.get(arrayVchNo.size() - 1).equals(temp)){
                vchNo = vchNo+",";
            }
            // The first label starts the narration; later labels are appended.
            if(narration==null){
                narration=vchNo;
                continue;
            }
            // When vchNo is null, nothing is appended.
            narration = vchNo==null?narration.concat(""):narration.concat(vchNo);
        }

        ((TextView) findViewById(R.id.vch_nos_settle_against_bill)).setText(narration);
    }


}
