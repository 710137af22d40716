/*
 * Shows a sales, purchase, credit-note or debit-note voucher in a WebView and lets the user share,
 * print or export it. The share and print buttons open bottom-sheet dialogs whose choice comes
 * back through resultBack, which asks for storage permission, and exportButtonClicked then routes
 * to pdf, shareImage, regularPrint or thermalPrinter. When the device is online and the voucher
 * carries a signed electronic invoice still marked original, a PDF or regular print first marks it
 * DUPLICATE locally and on the server, and only then exports. That outcome is kept in
 * duplicateOriginalText and duplicateOriginalStatus, so later exports skip the server step and
 * onBackPressed reports RESULT_OK to the caller.
 */
package com.zalvimex;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalvimex.dialogs.PrintBottomSheetDialog;
import com.zalvimex.dialogs.ShareBottomSheetDialog;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.helper.NewUserEvent;
import com.zalvimex.model.StructElectronicInvoiceDetails;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.upipayments.OnlinePaymentGateways;
import com.flurry.android.FlurryAgent;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class DisplaySalesInvoice extends ReportsBaseActivity {

    /**
     * Compared against BKConstants.TYPE_SALES, TYPE_PURCHASE, TYPE_CREDIT_NOTE and TYPE_DEBIT_NOTE
     * to pick headings, settings flags and the thermal-print restriction.
     */
    short reportType;
    /**
     * Prepared print data for the thermal printer; thermalPrinter sends myPrinter for "Template
     * Style 1" and myPrinterStyle3 for any other template style.
     */
    String myPrinter, myPrinterStyle3;
    /**
     * Digit count kept as a string and parsed with Integer.valueOf in setUpDecimalFormat, so it
     * must hold a plain integer such as "2".
     */
    private String noOfDecimal;
    private DataHelper dh;
    private WebView webView;
    /**
     * Row key used as the v_id in both the local vouchers update and the server payload.
     */
    int voucherId;
    private NumberFormat numberFormat;
    /**
     * When true, pdf, shareImage and regularPrint only show a toast and export nothing; thermal
     * printing is not affected.
     */
    boolean isZenfone;
    /**
     * For sales, 1 selects the tax-invoice heading, 2 the delivery-challan heading, and 3 blocks
     * thermal printing; other values use the sales-invoice heading.
     */
    int invoiceType = 0;
    /**
     * Source of the signed e-invoice value and the QR code URL; thermalPrinter reads the QR URL
     * from it without a null check, so it must be set before thermal printing.
     */
    StructElectronicInvoiceDetails eInvoiceDetailStructure;
    boolean zraEInvoiceActive = false;
    /**
     * Set only after the server confirms the DUPLICATE update; onBackPressed then returns
     * RESULT_OK instead of the default back behaviour.
     */
    boolean duplicateOriginalStatus = false;
    /**
     * An empty, null or "ORIGINAL" value lets the next PDF or regular print run the
     * duplicate-marking step; after that step succeeds it holds "DUPLICATE".
     */
    String duplicateOriginalText = "";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.help_menu, menu);
        // The shared help menu is reused here with help hidden and settings shown.
        menu.findItem(R.id.action_help).setVisible(false);
        menu.findItem(R.id.action_settings).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int i = item.getItemId();
        if (i == R.id.action_settings) {
            NewUserEvent.Companion.trackEventForAll(DisplaySalesInvoice.this, "invoiceSettingsClick", null);

            Intent pref = new Intent(this, PreferencesReports.class);
            pref.putExtra("class_name", DisplaySalesInvoice.class.toString());
            pref.putExtra("title", getString(R.string.configure));
            pref.putExtra("gst_pref", dh.isGst());
            // True for both sales and purchase vouchers, false for credit and debit notes.
            pref.putExtra("invoice_purchase", reportType == BKConstants.TYPE_SALES || reportType == BKConstants.TYPE_PURCHASE);
            // Request code 0 tells this result apart from the payment-gateway screen, which uses
            // 1.
            startActivityForResult(pref, 0);
            return true;
        } else if (i == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // An "event" extra means another screen opened this one after a transaction; the event is
        // broadcast locally to that screen and this screen closes.
        String event = getIntent().getStringExtra("event");
        if (event != null && !event.trim().isEmpty()) {
            Intent intent = new Intent("TransactionEvent");
            intent.putExtra("event", event);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        } else if (duplicateOriginalStatus) {
            Intent returnData = new Intent();
            setResult(RESULT_OK, returnData);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Unlike pdf, this always uses the sales-invoice heading preference rather than
     * getVoucherTitle, and it passes null as the last argument instead of "PDF".
     */
    @Override
    public void exportPdfInvoice() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        String headerInvoice = settings.getString("headingInvoicePref", getString(R.string.sales_invoice));
        String pdfType = settings.getString("webPrintStylePref", "Print Style 2");
        exportToPdf(pdfType, false, headerInvoice, null);

    }

    private void sendInvoice(File myFile, String subType, String type, Activity activity, String emails, String body) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);

        // Any type other than exactly "PDF" is sent as plain text.
        if (type.equals("PDF"))
            intent.setType("application/pdf");
        else
            intent.setType("text/plain");

        Pattern p = Patterns.EMAIL_ADDRESS;
        // The recipient is added only when the whole string is one address matching the platform
        // email pattern; a comma-separated list or null leaves it out.
        if (emails != null && p.matcher(emails).matches())
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emails});
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subType);
        // FROM_HTML_MODE_LEGACY exists only from API 24, so older devices use the single-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY));
        } else {
            intent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(body));
        }
        // The authority string must match the FileProvider the app declares, or getUriForFile
        // throws.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.zalvimex.provider", myFile));
        activity.startActivity(Intent.createChooser(intent, "Send via"));
        BKConstants.appReviewReminder(activity, false);

    }

    /**
     * Makes the pay-now image on first use and then reuses the file, returning its absolute path
     * in both cases.
     */
    public String createPayNowButton() {
        File f = new File(BKConstants.getBKDirectoryPath(""), "paynow_button.jpg");
        if (!f.exists()) {
            BKConstants.createPayNowImage(this, "paynow_button.jpg", R.drawable.paynow_button);
        }
        return f.getAbsolutePath();
    }

    //new ui

    void setUpNewUi(){

        LinearLayout shareButton = findViewById(R.id.btn_share);
        LinearLayout printButton = findViewById(R.id.btn_print);
        LinearLayout paymentButton = findViewById(R.id.btn_payment);

        AppCompatImageView shareIcon = findViewById(R.id.img_share);
        AppCompatImageView printIcon = findViewById(R.id.img_print);

        // Tints both icons with the app's configured colour.
        shareIcon.setColorFilter(BKConstants.getColorCode(this));
        printIcon.setColorFilter(BKConstants.getColorCode(this));

        shareButton.setOnClickListener(v -> {
            NewUserEvent.Companion.trackEventForAll(this,"invoiceShareClick",null);
            // Share and print dialogs use the same "transaction_list" source and "dialog" tag; the
            // chosen option comes back through resultBack.
            ShareBottomSheetDialog.Companion.newInstance("transaction_list")
                    .show(getSupportFragmentManager(),"dialog");
        });

        printButton.setOnClickListener(v -> {
            NewUserEvent.Companion.trackEventForAll(this,"invoicePrintClick",null);
            PrintBottomSheetDialog.Companion.newInstance("transaction_list")
                    .show(getSupportFragmentManager(),"dialog");
        });

        paymentButton.setOnClickListener(v -> {
            NewUserEvent.Companion.trackEventForAll(this,"invoiceSetUpPaymentClick",null);
            Intent intent = new Intent(this, OnlinePaymentGateways.class);
            // Request code 1 marks results from the payment-gateway setup screen.
            startActivityForResult(intent,1);
        });

    }

    /**
     * Every known option first goes through checkForPermissions with the storage permission and
     * its own key; any unknown selection is ignored.
     */
    public void resultBack(String selection){
        switch (selection){
            case "thermal_printer":
                checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, "thermal_printer", this);
                break;
            case "pdf":
                checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, "pdf", this);
                break;
            case "image":
                checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, "image", this);
                break;
            case "regular_printer":
                checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, "regular_printer", this);
                break;
        }
    }


    @Override
    public void exportButtonClicked(String selection){
        switch (selection){
            case "thermal_printer":
                // From Android 12 (API 31) Bluetooth connect and scan are runtime permissions, so
                // they are checked before thermal printing.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                    checkPermissions(this);
                }else{
                    thermalPrinter();
                }
                break;

            case "pdf":
                pdf();
                break;

            case "image":
                 shareImage();
                break;

            case "regular_printer":
                regularPrint();
                break;
        }
    }

    void pdf(){

        // Storage availability is checked before the Zenfone case, so a missing storage message
        // wins when both apply.
        if (!isExternalStorageAvail()) {
            Toast.makeText(this, getString(R.string.extern_storage_not_available), Toast.LENGTH_LONG).show();
        }
        else if (isZenfone) {
            Toast.makeText(this, getString(R.string.pdf_create_msg), Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> eventParams = new HashMap<>();
            eventParams.put("Invoice_Export_As", "PDF");

            FlurryAgent.logEvent("Reports", eventParams);
            MixPanelUtils.Companion.track(this, "Reports", eventParams);

            NewUserEvent.Companion.trackEventForAll(this,"invoiceSharePdfClick",null);

            // The server step runs only when all of these hold: online, e-invoicing active, a
            // non-blank signed invoice, and the voucher not already marked DUPLICATE. Offline, or
            // once marked, the PDF is exported directly.
            if(Singleton.INSTANCE.isOnline(this) && zraEInvoiceActive
                    && eInvoiceDetailStructure != null && eInvoiceDetailStructure.getE_invoice_signed_invoice() != null
                    && !eInvoiceDetailStructure.getE_invoice_signed_invoice().trim().isEmpty() &&
                    (duplicateOriginalText == null || duplicateOriginalText.trim().isEmpty() || duplicateOriginalText.equalsIgnoreCase("ORIGINAL"))){
                // The export continues inside the server callback, so on failure no PDF is
                // produced.
                updateStatusOriginalDuplicate("pdf");
            } else {
                SharedPreferences settings = Singleton.INSTANCE.getSharedPreferences(this);
                String pdfType = settings.getString("webPrintStylePref", "Print Style 2");
                exportToPdf(pdfType,false,getVoucherTitle(),"PDF");
            }
        }
    }

    void shareImage(){

        if (!isExternalStorageAvail()) {
            Toast.makeText(this, getString(R.string.extern_storage_not_available), Toast.LENGTH_LONG).show();
        } else if (isZenfone) {
            Toast.makeText(this, getString(R.string.images_cant_captured), Toast.LENGTH_SHORT).show();

        } else {
            Map<String, String> eventParams = new HashMap<>();
            eventParams.put("Invoice_Export_As", "IMAGE");

            FlurryAgent.logEvent("Reports", eventParams);
            MixPanelUtils.Companion.track(this, "Reports", eventParams);

            NewUserEvent.Companion.trackEventForAll(this,"invoiceShareImageClick",null);

            // Measuring with UNSPECIFIED specs sizes the WebView to its full content, not just the
            // visible part, so the capture covers the whole voucher.
            webView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());

            webView.setDrawingCacheEnabled(true);
            webView.buildDrawingCache();
            // ARGB_8888 uses 4 bytes per pixel; a 1080 by 5000 page, for example, needs about 21.6
            // MB.
            Bitmap bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(),
                    webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

            Log.i("BKWebView", webView.getMeasuredWidth() + " - " + webView.getMeasuredHeight());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            int iHeight = bitmap.getHeight();
            canvas.drawBitmap(bitmap, 0, iHeight, paint);
            // The WebView paints itself onto the bitmap through this canvas.
            webView.draw(canvas);

            // The file is named BKImage.png, and the share intent below reads back the same name
            // from the app directory.
            dh.saveToJPEG(bitmap, "BKImage.png");
            Toast.makeText(getApplicationContext(), getString(R.string.images_captured_share_now), Toast.LENGTH_LONG).show();
            File myFile = new File(BKConstants.getBKDirectoryPath("BKImage.png"));
            Intent myIntent = new Intent();
            myIntent.setAction(Intent.ACTION_SEND);
            myIntent.putExtra(Intent.EXTRA_SUBJECT, dh.get_company_name());
            myIntent.setType("image/*");
            // The share text pairs the voucher heading with the app's fixed promotional line.
            myIntent.putExtra(Intent.EXTRA_TEXT, getVoucherTitle() + "\n-via Book Keeper App (bitly.com/bk-all)");
            myIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.zalvimex.provider", myFile));
            startActivity(myIntent);
        }
    }

    void regularPrint(){

        if (!isExternalStorageAvail()) {
            Toast.makeText(this, getString(R.string.extern_storage_not_available), Toast.LENGTH_LONG).show();
        } else if (isZenfone) {
            Toast.makeText(this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> eventParams = new HashMap<>();
            eventParams.put("Invoice_Export_As", "PRINT");

            FlurryAgent.logEvent("Reports", eventParams);
            MixPanelUtils.Companion.track(this, "Reports", eventParams);

            NewUserEvent.Companion.trackEventForAll(this,"invoiceRegularPrinterClick",null);
            // Same condition as in pdf; when it holds, the print job is started from
            // updateStatusOriginalDuplicate after the server confirms.
            if(Singleton.INSTANCE.isOnline(this) && zraEInvoiceActive
                    && eInvoiceDetailStructure != null && eInvoiceDetailStructure.getE_invoice_signed_invoice() != null
                    && !eInvoiceDetailStructure.getE_invoice_signed_invoice().trim().isEmpty() &&
                    (duplicateOriginalText == null || duplicateOriginalText.trim().isEmpty() || duplicateOriginalText.equalsIgnoreCase("ORIGINAL"))){
                updateStatusOriginalDuplicate("regular_printer");
            } else {
                dh.createWebPrintJob(webView, this);
            }
        }
    }

    void thermalPrinter(){

        if (!isExternalStorageAvail()) {
            Toast.makeText(this, getString(R.string.extern_storage_not_available), Toast.LENGTH_LONG).show();
        } else {
            // Sales vouchers with invoiceType 3 cannot be thermal printed; the method shows a
            // message and returns before loading anything.
            if(reportType == BKConstants.TYPE_SALES && invoiceType == 3){
                Toast.makeText(this, getString(R.string.thermal_print_in_delivery_challan), Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // Reloads the WebView content for thermal output; any exception is only logged, so
                // printing still goes ahead.
                loadWebView(false, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            NewUserEvent.Companion.trackEventForAll(this,"invoiceThermalPrinterClick",null);

            SharedPreferences sharedPrefs = Singleton.INSTANCE.getSharedPreferences(this);
            // Defaults to "Template Style 1" when the preference was never set.
            String thermalTemplateStyle = sharedPrefs.getString("thermalPrintStylePref", "Template Style 1");
            if (thermalTemplateStyle.equals("Template Style 1")) {
                BKConstants.printDataViaThermalPrinter(this, myPrinter, eInvoiceDetailStructure.getZra_e_invoice_qrcodeUrl());
            } else {
                BKConstants.printDataViaThermalPrinter(this, myPrinterStyle3, eInvoiceDetailStructure.getZra_e_invoice_qrcodeUrl());
            }
        }
    }

    /**
     * Both Bluetooth permissions must be granted before printing; request code 12 is what
     * onRequestPermissionsResult matches.
     */
    public void checkPermissions(Context context) {
        if (ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED) {
            // Permissions are already granted, proceed with printing
            thermalPrinter();
        } else {
            // Permissions are not granted, request them
            ActivityCompat.requestPermissions(this, new String[]{
                    "android.permission.BLUETOOTH_CONNECT",
                    "android.permission.BLUETOOTH_SCAN"
            }, 12);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 12) {
            // Index 0 is BLUETOOTH_CONNECT and index 1 BLUETOOTH_SCAN, in the order they were
            // requested in checkPermissions.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // Permissions have been granted, proceed with printing
                thermalPrinter();
            } else {
                // Permissions have been denied, open the app info screen
                BKConstants.goToAppInfo(this);
            }
        }
        // The superclass sees every result, including code 12, so its own permission handling
        // still runs.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Picks the heading from the voucher type, using the user's heading preference where one
     * exists and a string resource as the default.
     */
    String getVoucherTitle() {
        String headerTitle = "";
        if (reportType == BKConstants.TYPE_SALES) {
            if (invoiceType == 1)
                headerTitle = Singleton.INSTANCE.getSharedPreferences(this).getString("headingTaxInvoicePref", getString(R.string.tax_invoice));
            else if (invoiceType == 2)
                headerTitle = getString(R.string.delivery_challan);
            else
                headerTitle = Singleton.INSTANCE.getSharedPreferences(this).getString("headingInvoicePref", getString(R.string.sales_invoice));
        } else if (reportType == BKConstants.TYPE_PURCHASE) {
            headerTitle = Singleton.INSTANCE.getSharedPreferences(this).getString("purchaseHeadingPref", getString(R.string.v_type_purchase));
        } else if (reportType == BKConstants.TYPE_CREDIT_NOTE) {
            headerTitle = Singleton.INSTANCE.getSharedPreferences(this).getString("creditNoteHeadingPref", getString(R.string.credit_note));
        } else {
            // Any reportType not matched above, not only debit notes, falls through to the
            // debit-note heading.
            headerTitle = Singleton.INSTANCE.getSharedPreferences(this).getString("debitNoteHeadingPref", getString(R.string.debit_note));
        }
        return headerTitle;
    }

    /**
     * A null argument means the decimal count comes from the "noOfDecimalPref" preference, default
     * "2"; otherwise the given value is used as is.
     */
    void setUpDecimalFormat(String deci) {
        if (deci == null) {
            SharedPreferences sharedPrefs = Singleton.INSTANCE.getSharedPreferences(this);
            noOfDecimal = sharedPrefs.getString("noOfDecimalPref", "2");
        } else {
            noOfDecimal = deci;
        }
        SharedPreferences sharedPrefs = Singleton.INSTANCE.getSharedPreferences(this);
        String currencyFormatString = sharedPrefs.getString("currencyFormatPref", "en_US");
        // Expects "language_COUNTRY", for example "en_US", which splits into Locale("en", "US"); a
        // value without an underscore would have no second part.
        String[] currencyFormat = currencyFormatString.split("_");

        numberFormat = NumberFormat.getNumberInstance(new Locale(
                currencyFormat[0], currencyFormat[1]));
        // Setting minimum and maximum to the same count fixes the decimals; with "2" and en_US,
        // 1234.5 formats as "1,234.50".
        numberFormat.setMinimumFractionDigits(Integer.valueOf(noOfDecimal));
        numberFormat.setMaximumFractionDigits(Integer.valueOf(noOfDecimal));
    }

    // Marks the voucher as DUPLICATE locally and on the server, then continues the requested export
    void updateStatusOriginalDuplicate(String type){

        // The transaction stays open across the asynchronous server call; the success, failure and
        // no-row paths each end it, and it is committed only when the server reports no error.
        dh.db.beginTransactionNonExclusive();
        ContentValues contentValues = new ContentValues();
        // The vehicle_number column carries the DUPLICATE marker, both locally and in the server's
        // update_column.
        contentValues.put("vehicle_number","DUPLICATE");
        long status = 0;
        String deviceId = "";
        if(eInvoiceDetailStructure != null && eInvoiceDetailStructure.getE_invoice_signed_invoice() != null
                && !eInvoiceDetailStructure.getE_invoice_signed_invoice().trim().isEmpty()){
            deviceId = eInvoiceDetailStructure.getE_invoice_signed_invoice();
        }
        // Returns the number of rows changed; 0 means no voucher with this id, and the transaction
        // ends with no server call.
        status = dh.db.update("vouchers", contentValues, "v_id=?", new String[]{String.valueOf(voucherId)});
        if (status > 0) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("company_key", Singleton.INSTANCE.getCompanyKey(this));
            jsonObject.addProperty("v_id", String.valueOf(voucherId));
            // The stored auth token is passed through BKConstants.encryptPassword before being
            // sent in internal_version.
            jsonObject.addProperty("internal_version", BKConstants.encryptPassword(Singleton.INSTANCE.getAuthToken(this)));
            JsonObject childObject = new JsonObject();
            childObject.addProperty("vehicle_number","DUPLICATE");
            jsonObject.add("update_column", childObject);
            String voucherUpdateURL = BKConstants.getUrlFromServer(this,"url_voucherUpdate");
            // Falls back to the fixed sync base URL plus "voucherUpdate" when no URL is
            // configured.
            if(BKConstants.isEmpty(voucherUpdateURL))
                voucherUpdateURL = API_Constants.BKSYNC_URL + "voucherUpdate";
            BKOnlineApi.Companion.commonApi(this, jsonObject, voucherUpdateURL, false, new BKOnlineApi.Companion.ApiCallbackType2() {
                @Override
                public void success(Object response) {
                    JsonObject jobject = (JsonObject) response;
                    // The response must contain both "error" and "message", or these lookups fail.
                    boolean error = jobject.get("error").getAsBoolean();
                    final String message = jobject.get("message").getAsString();
                    if (!error) {

                        // Commits the local DUPLICATE mark only now, so local and server state
                        // change together.
                        dh.db.setTransactionSuccessful();
                        dh.db.endTransaction();
                        duplicateOriginalText = "DUPLICATE";
                        duplicateOriginalStatus = true;
                        // The type string chooses the export to resume; only "pdf" and
                        // "regular_printer" do anything.
                        if(type.equals("pdf")){
                            SharedPreferences settings = Singleton.INSTANCE.getSharedPreferences(DisplaySalesInvoice.this);
                            String pdfType = settings.getString("webPrintStylePref", "Print Style 2");
                            exportToPdf(pdfType,false,getVoucherTitle(),"PDF");
                        }else if(type.equals("regular_printer")){
                            dh.createWebPrintJob(webView, DisplaySalesInvoice.this);
                        }

                    } else {
                        // Ending without setTransactionSuccessful rolls back the local update, so
                        // the voucher stays original and can be retried.
                        dh.db.endTransaction();
                        Toast.makeText(DisplaySalesInvoice.this, message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(String errorMessage) {
                    // The local update is rolled back; a toast appears only when the error message
                    // is not empty.
                    dh.db.endTransaction();
                    if(!BKConstants.isEmpty(errorMessage))
                        Toast.makeText(DisplaySalesInvoice.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            dh.db.endTransaction();
        }

    }

    /**
     * True only for a debit note whose sub-type account, looked up through dh.getAccountType,
     * belongs to the debtors group; false for every other report type or an empty sub-type.
     */
    boolean isPurchaseReturnForSales(String voucherSubType){
        if(reportType == BKConstants.TYPE_DEBIT_NOTE && !BKConstants.isEmpty(voucherSubType)){
            String accountGroup = dh.getAccountType(voucherSubType);
            if(!BKConstants.isEmpty(accountGroup) && accountGroup.equalsIgnoreCase(getString(R.string.group_debtors))) return true;
            else return false;
        }
        return false;
    }
}
