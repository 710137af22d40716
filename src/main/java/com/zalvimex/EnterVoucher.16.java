/*
 * Screen logic for creating or editing an accounting voucher (sales, purchase, returns, payment,
 * receipt, contra), extending a permission-aware base activity. Whether the voucher is new is
 * decided by edit_voucher_no: null means a new voucher identified by newVid, otherwise the stored
 * number is reused for lookups, titles and invoice display. Dates, due dates, discounts and item
 * totals are read from and written back to the form widgets through the shared NumberFormat nf, so
 * localized and plain digits both parse. Permission outcomes arrive through performAction and
 * performNegativeAction keyed by a string, which then drive photo capture, media picking, SMS
 * sending or PDF export. Saving can post the voucher JSON to the server and, on reply, commit or
 * roll back the open database transaction.
 */
package com.zalvimex;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import com.zalvimex.helper.NewUserEvent;
import com.zalvimex.model.PaymentDetails;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EnterVoucher extends PermissionsBaseActivity {

    /**
     * Database helper used for every lookup and update here; exportToJson also ends transactions
     * on its db handle.
     */
    DataHelper dh;
    SharedPreferences prefs;

    // widgets
    private Spinner voucher_type;
    private EditText etVchNo,vchDate,vchDueDate, etDiscount, etDiscountPercent;
    private CheckBox checkDiscount;
    private TextView tvTempDate;
    private EditText amount;

    /**
     * Account names for the voucher's debit and credit sides; setDueDate and
     * buyerDetailsFromDialog only query them when they are non-null.
     */
    private String debit = null;
    private String credit = null;
    /**
     * Absolute path of the last file made by createImageFile, kept so the camera result can be
     * located later.
     */
    private String mCurrentPhotoPath;

    private PaymentDetails paymentDetails;

    String pricingLevel;
    /**
     * Null while creating a voucher; otherwise a numeric string that the display methods parse
     * with Integer.parseInt, so it must hold digits only.
     */
    private String edit_voucher_no = null;
    /**
     * Compared against fixed values in helpButton to choose between payment/expense and
     * receipt/income help sections.
     */
    private short vchSubType;
    RadioButton gstInvTypeLocal;

    /**
     * Shared formatter used both to parse localized digits and to format discount values back into
     * the fields.
     */
    NumberFormat nf;
    private String vchType;
    private CheckBox cbLoyaltyCheck;
    private EditText etRedeemPoint;

    boolean isAdmin;

    /**
     * Filled positionally by buyerDetailsFromDialog from the buyer/shipping dialog.
     */
    String buyerName, buyerPhoneNo, buyerAddr, shippingName, shippingPhoneNo, shippingAddr,buyerTaxRegNo,shippingTaxRegNo;
    /**
     * Voucher id used in display intents whenever edit_voucher_no is null.
     */
    int newVid;
    String msgBody,msgPhone;
    /**
     * duplicateVchNo stands in for edit_voucher_no in the delivery-challan check of
     * setTitleActionBar; orderNo being non-null lets the vchDatePref preference force today's
     * date.
     */
    String duplicateVchNo,orderNo;
    /**
     * Parallel lists indexed together by getTotalValueOfItems, so all four must have the same
     * length as itemNames.
     */
    ArrayList<String> itemNames, itemQtys, itemRates, itemDiscs;
    private boolean createSalesToSalesReturn;
    private boolean createPurchaseToPurchaseReturn;
    private boolean is_VAT_GCC_Company;
    private String companyCountry;
    private boolean createGstOnExpense;
    private boolean createGstOnFixedAssets;
    boolean createDeliveryChallan;
    boolean convertDCtoInvoice;
    private boolean isWhatsAppShareManuall;
    List<String> listTaxAcc;
    boolean isMultipleCurrencyOn;
    /**
     * Listener on the percent field; setDiscountPercentage detaches it while writing so its own
     * update does not re-trigger it.
     */
    public TextWatcher discountWatcherPercent;


    private final ActivityResultLauncher<String> contentPickerLauncher;

    private void whatsAppShare() {
        // Track which method for share from create invoice is tapped.
        Bundle bundle = new Bundle();
        // Records whether sharing was started manually or automatically before opening the invoice
        // screen.
        if (isWhatsAppShareManuall){
            bundle.putString("shareType","Manual");
        }else {
            bundle.putString("shareType","Automatic");
        }
        NewUserEvent.Companion.trackEventForAll(this,"WhatsAppShareFromCreateInvoiceScreen",bundle);

        // Opens the invoice display asking it to return share JSON; request code 21 is what
        // distinguishes this call's result from shareInvoiceOnServer's, which builds the same
        // intent with code 26.
        Intent intentDisplaySalesInv = new Intent(EnterVoucher.this, DisplaySalesInvoice.class);
        // Pass the voucher no. when making the startActivityForResult() call.
        if (edit_voucher_no == null){
            intentDisplaySalesInv.putExtra("voucher_no", newVid);
        }else {
            intentDisplaySalesInv.putExtra("voucher_no", Integer.parseInt(edit_voucher_no));
        }
        intentDisplaySalesInv.putExtra("report_type", BKConstants.TYPE_SALES);
        intentDisplaySalesInv.putExtra("returnWhatsAppShareJson",true);
        startActivityForResult(intentDisplaySalesInv, 21);
    }

    private void shareInvoiceOnServer() {
        System.out.println("shareInvoiceOnServer : call");
        // Same intent as whatsAppShare but without the analytics event and with request code 26,
        // so the activity result can be routed to server sharing instead.
        Intent intentDisplaySalesInv = new Intent(EnterVoucher.this, DisplaySalesInvoice.class);
        // Pass the voucher no. when making the startActivityForResult() call.
        if (edit_voucher_no == null){
            intentDisplaySalesInv.putExtra("voucher_no", newVid);
        }else {
            intentDisplaySalesInv.putExtra("voucher_no", Integer.parseInt(edit_voucher_no));
        }
        intentDisplaySalesInv.putExtra("report_type", BKConstants.TYPE_SALES);
        intentDisplaySalesInv.putExtra("returnWhatsAppShareJson",true);
        startActivityForResult(intentDisplaySalesInv, 26);
    }

    private void sendOrViewInvoice(boolean exportPdf, String vchType) {
        Intent i = new Intent(EnterVoucher.this, DisplaySalesInvoice.class);
        // Pass the voucher no. when making the startActivityForResult() call.
        if (edit_voucher_no == null){
            i.putExtra("voucher_no", newVid);
        }else {
            i.putExtra("voucher_no", Integer.valueOf(edit_voucher_no));
        }
        // Purchase vouchers are shown as purchase reports; every other type, including returns,
        // falls back to the sales report type.
        if (vchType.equals(getString(R.string.v_type_purchase)))
            i.putExtra("report_type", BKConstants.TYPE_PURCHASE);
        else
            i.putExtra("report_type", BKConstants.TYPE_SALES);
        i.putExtra("export_pdf",exportPdf);
        // For PDF export this screen waits for result code 11; for plain viewing it first finishes
        // with an OK result and then launches the viewer, so this screen closes and the viewer
        // replaces it.
        if (exportPdf) {
            startActivityForResult(i, 11);
        }
        else {
            finishActivityWithResultOk();
            startActivity(i);
        }
    }

    private void helpButton() {

        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("open_source", false);

        // Maps the spinner's currently selected voucher type to a help section; a type matching
        // none of the branches opens the help page without a section extra.
        String vchType = voucher_type.getSelectedItem().toString();
        if (vchType.equals(getString(R.string.v_type_sales)))
            intent.putExtra("help_section","help_sales");
        else if (vchType.equals(getString(R.string.v_type_purchase)))
            intent.putExtra("help_section","help_purchase");
        else if (vchType.equals(getString(R.string.v_type_pr)))
            intent.putExtra("help_section","help_pr");
        else if (vchType.equals(getString(R.string.v_type_sr)))
            intent.putExtra("help_section","help_sr");
        else if (vchType.equals(getString(R.string.v_type_payment)))
            if (vchSubType == 5)
                intent.putExtra("help_section","help_payment");
            else
                intent.putExtra("help_section","help_expense");
        else if (vchType.equals(getString(R.string.v_type_receipt)))
            if (vchSubType == 2)
                intent.putExtra("help_section","help_receipt");
            else
                intent.putExtra("help_section","help_income");
        else if (vchType.equals(getString(R.string.v_type_contra)))
            intent.putExtra("help_section","help_contra");

        startActivity(intent);
    }

    private void fetchTaxAccounts() {
        // Rebuilds the tax account list from scratch so repeated calls do not accumulate
        // duplicates.
        if (listTaxAcc.size() != 0)
            listTaxAcc.clear();

        if (vchType != null) {
            if (vchType.equals(getString(R.string.v_type_sales)) ||
                    vchType.equals(getString(R.string.v_type_sr))) {
                // Sales and purchase groups make the identical query, filtered by whether the
                // local GST invoice type is checked.
                listTaxAcc.addAll(dh.getTaxAccountDetailGivenTaxCategory(false,gstInvTypeLocal.isChecked()));
            }
            else if (vchType.equals(getString(R.string.v_type_purchase)) ||
                    vchType.equals(getString(R.string.v_type_pr))) {
                listTaxAcc.addAll(dh.getTaxAccountDetailGivenTaxCategory(false, gstInvTypeLocal.isChecked()));
            }
        }

        // The placeholder is inserted at index 0 and the create-new entry appended last, so the
        // list always has at least these two entries even when vchType is null or no tax accounts
        // exist.
        listTaxAcc.add(0, getString(R.string.select_tax_account));
        listTaxAcc.add(getString(R.string.create_new_tax_account));
    }

    private void configureToolTip(final String prefName, final List<String> text, final List<View> views) {

        final SharedPreferences sharedpreferences = getSharedPreferences(BKConstants.ToolTipPref, Context.MODE_PRIVATE);
        // The preference defaults to true, so the tooltip tour runs until it has been completed
        // once; it never runs while editing an existing voucher.
        boolean defaultValue = sharedpreferences.getBoolean(prefName, true);

        if (defaultValue && edit_voucher_no == null) {
            final RelativeLayout rl = (RelativeLayout)findViewById(R.id.rl_main_enter_voucher);
            // Waits for the first layout pass so anchor views have positions before popups attach
            // to them.
            rl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Each popup is shown only after the previous one is dismissed, chaining up to
                    // four tips; text needs four entries and views at least three, or four when
                    // the last anchor is not the save view.
                    View view1 = views.get(0);
                    if (view1 != null) {
                        ChromeHelpPopup chromeHelpPopup = new ChromeHelpPopup(EnterVoucher.this, text.get(0), BKConstants.ToolTipColor3);
                        chromeHelpPopup.show(view1);
                        chromeHelpPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                View view2 = views.get(1);
                                if (view2 != null) {
                                    ChromeHelpPopup chromeHelpPopup2 = new ChromeHelpPopup(EnterVoucher.this, text.get(1), BKConstants.ToolTipColor3);
                                    chromeHelpPopup2.show(view2);
                                    chromeHelpPopup2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            View view3 = views.get(2);
                                            if (view3 != null) {
                                                ChromeHelpPopup chromeHelpPopup3 = new ChromeHelpPopup(EnterVoucher.this, text.get(2), BKConstants.ToolTipColor3);
                                                chromeHelpPopup3.show(view3);
                                                chromeHelpPopup3.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss() {
                                                        View view4;
                                                        // For the create-invoice and create-purchase tours
                                                        // the last tip anchors to the save view instead of
                                                        // views.get(3).
                                                        if (prefName.equals(BKConstants.ToolTipPrefCreateInvoice) ||
                                                                prefName.equals(BKConstants.ToolTipPrefCreatePurchase))
                                                            view4 = findViewById(R.id.save);
                                                        else
                                                            view4 = views.get(3);
                                                        if (view4 != null) {
                                                            ChromeHelpPopup chromeHelpPopup4 = new ChromeHelpPopup(EnterVoucher.this, text.get(3), BKConstants.ToolTipColor3);
                                                            chromeHelpPopup4.show(view4);
                                                            // The preference is set to false only after the
                                                            // fourth tip appears, so dismissing an earlier tip
                                                            // leaves the tour to run again on the next visit.
                                                            SharedPreferences.Editor editor = sharedpreferences.edit();
                                                            editor.putBoolean(prefName, false);
                                                            editor.apply();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                    // Removing the listener after its first call keeps later layout passes from
                    // starting the tour again.
                    if(rl.getViewTreeObserver().isAlive()) {
                        rl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Log.d("Test", "Removing listener");
                    }
                }
            });
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "BK_IMG_" + timeStamp + "_";
        // Files go in the shared public Pictures directory, which is created if absent.
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        if(!storageDir.exists())
            storageDir.mkdir();

        File image = File.createTempFile(
                imageFileName,      /* prefix */
                ".png",       /* suffix */
                storageDir          /* directory */
        );

        // Stored so the file can be found once the camera activity returns.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    private void exportToJson(final String vId, boolean setOffJsonOnline, boolean fullySettled,
                              String vchType, String currentDate) {
        JsonExportImport jsonExportImport = new JsonExportImport(this);
        // Builds the voucher JSON from the database row, passing the old voucher id as well.
        File jsonFile = jsonExportImport.createVoucherJson(dh, vId,getOldVid(),null);

        // Server posting happens only when online posting is requested and the device is online;
        // the null-file case ends the open transaction and stops.
        if (setOffJsonOnline && Singleton.INSTANCE.isOnline(this)) {
            if(jsonFile == null) {
                dh.endTransaction(dh.db);
                return;
            }
            JsonObject jsonObject= BKConstants.getJsonObjectForApi(EnterVoucher.this, jsonFile);
            BKOnlineApi.Companion.insertReceiptPaymentApi(EnterVoucher.this,
                    "saveButtonClicked ->vchType: "+ vchType, jsonObject,
                    new BKOnlineApi.Companion.ApiCallback() {
                @Override
                public void success(Object data) {
                    JsonObject jsonObject = (JsonObject) data;
                    // Marking the transaction successful before ending it commits the local
                    // changes; the failure branch ends it without this mark, so SQLite rolls those
                    // changes back.
                    dh.db.setTransactionSuccessful();
                    dh.db.endTransaction();

                    // The server's voucher number and id replace the local values in the voucher
                    // row and linked tables, and the number field is refreshed to match.
                    int v_id = jsonObject.get("v_id").getAsInt();
                    String vch_no = jsonObject.get("vch_no").getAsString();
                    dh.updateVoucherColumnData(vId,"vch_no",vch_no);
                    dh.updateVoucherColumnData(vId,"v_id",v_id);
                    dh.updateWithVoucherServerIdInTable(vId,v_id);
                    etVchNo.setText(vch_no);

                    afterSetOffPayment(fullySettled, vchType, currentDate);
                }

                @Override
                public void failure() {
                    dh.db.endTransaction();
                    // After a failure the settle step runs with fullySettled forced to false.
                    afterSetOffPayment(false, vchType, currentDate);
                }
            });
        }
    }

    @Override
    public void performAction(String requiredPermission) {
        if (requiredPermission.equals("fetch_media")) {
            contentPickerLauncher.launch("*/*");
        }
        else if (requiredPermission.equals("take_photo")) {
            // Camera permission is checked again here; if missing, it is requested under the same
            // "take_photo" key so this branch re-runs once granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                checkForPermissions(Manifest.permission.CAMERA, this, "take_photo");
            } else {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        // An IOException leaves photoFile null, and the capture is then skipped
                        // without any message.
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // The file is exposed through a content URI under the app's provider
                        // authority so the camera app can write to it; the capture result returns
                        // with request code 5.
                        Uri photoURI = FileProvider.getUriForFile(this, "com.zalvimex.provider", photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(takePictureIntent, 5);
                    }
                }

            }
        }
        else if (requiredPermission.equals("send_sms")) {
            // On Android 7.1 and later, sending waits for READ_PHONE_STATE; the "read_phone"
            // branch then sends, so the message goes out only once that permission is resolved.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
                checkForPermissions(Manifest.permission.READ_PHONE_STATE,this,"read_phone");
            else {
                sendSms(msgPhone, msgBody);
                // Receipt and payment screens restart after the SMS so the form is fresh for the
                // next entry; other voucher types stay as they are.
                if (vchType.equals(getString(R.string.v_type_receipt)) ||
                        vchType.equals(getString(R.string.v_type_payment))) {
                    restartActivity();
                }
            }
        }
        else if (requiredPermission.equals("read_phone")) {
            sendSms(msgPhone, msgBody);
            if (vchType.equals(getString(R.string.v_type_receipt)) ||
                    vchType.equals(getString(R.string.v_type_payment))) {
                restartActivity();
            }
        }
        else if (requiredPermission.equals("export_pdf"))
            sendOrViewInvoice(true, vchType);
    }

    public void buyerDetailsFromDialog(String res1, String res2, String res3, String res4, String res5,
                                       String res6,String res7, String res8, String res9) {
        this.buyerName = res1;
        this.buyerPhoneNo = res2;
        this.buyerAddr = res3;
        this.shippingName = res4;
        this.shippingPhoneNo = res5;
        this.shippingAddr = res6;
        this.buyerTaxRegNo = res7;
        this.shippingTaxRegNo = res8;
        this.pricingLevel = res9;
        // The state is derived from the buyer address (res3), and the place-of-supply selection
        // changes only when a non-empty code-and-name string comes back.
        String codeStateName = BKConstants.returnStateCodeWithStateName(BKConstants.returnStateCode(res3));
        if(codeStateName != null && codeStateName.length()>0){
            // the leading characters hold the state code, so take the name from index 3
            setGstPosSelection(codeStateName.substring(3, codeStateName.length()));
        }
        // With a debit account chosen, loyalty is recalculated in single-currency mode when points
        // to redeem are positive or the loyalty box is checked.
        if (debit != null) {
            String acc_type = dh.getAccountType(debit);
            setRedeemPointView(acc_type, debit, false);
            if(!isMultipleCurrencyOn){
                if ((getValue(etRedeemPoint.getText().toString().trim(), false) > 0) ||
                        cbLoyaltyCheck.isChecked())
                    calculateLoyalty(true, false);
            }
        }
    }

    public void paymentDetailsFromDialog(PaymentDetails res1) {
        paymentDetails = res1;
    }

    private String setDate(String currentDate) {
        // Starts from today's date; admins or users allowed to backdate get the supplied date
        // instead.
        String tempCurrDate = dh.current_date();

        if (isAdmin || UserPermissions.allowBackdated)
            tempCurrDate = currentDate;

        // A Saudi Arabia VAT GCC company always gets today's date on sales vouchers, overriding
        // the backdating choice.
        if (is_VAT_GCC_Company && companyCountry != null && companyCountry.equalsIgnoreCase("SAUDI ARABIA")) {
            if (vchType.equals(getString(R.string.v_type_sales))) {
                tempCurrDate = dh.current_date();
            }
        }

        // For vouchers from an order, the vchDatePref preference also forces today's date; this
        // check runs last, so it wins over the earlier rules.
        if (orderNo != null) {
            if (prefs.getBoolean("vchDatePref", false))
                tempCurrDate = dh.current_date();
        }

        // The input is in SQLite form; the visible fields get the normal form, while the return
        // value keeps the SQLite form for callers.
        vchDate.setText(dh.dateSqliteToNormal(tempCurrDate));
        tvTempDate.setText(dh.dateSqliteToNormal(tempCurrDate));

        setNepaliDate(tempCurrDate);

        return tempCurrDate;
    }

    public void setDueDate(String currentDate) {
        String temp_due_date = currentDate;

        if (voucher_type != null) {
            String vchType = voucher_type.getSelectedItem().toString();

            // Sales take the due date from the debit (customer) account and purchases from the
            // credit (supplier) account; other types keep the date that was passed in.
            if (vchType.equals(getString(R.string.v_type_sales))) {
                if (debit != null) {
                    temp_due_date = dh.getAccountDueDate(debit, temp_due_date);
                }
            } else if (vchType.equals(getString(R.string.v_type_purchase))) {
                if (credit != null) {
                    temp_due_date = dh.getAccountDueDate(credit, temp_due_date);
                }
            }
        }

        // As in setDate, an order-based voucher with vchDatePref set gets today's date as its due
        // date.
        if (orderNo != null) {
            if (prefs.getBoolean("vchDatePref", false))
                temp_due_date = dh.current_date();
        }

        vchDueDate.setText(dh.dateSqliteToNormal(temp_due_date));
        setNepaliDueDate(temp_due_date);
    }

    public void discountValuesSet() {

        double discountDouble;
        double subTotalValue = getSubtotalValue();

        // The amount is recomputed from the percentage only while the discount box is checked;
        // otherwise the amount field is left as it is.
        if (checkDiscount.isChecked()) {
            String discPerText = etDiscountPercent.getText().toString().trim();
            double discPer = 0.0;

            if (discPerText.length() != 0) {
                // parse with the locale's number format when the text uses localized digits
                if (isNumberLocalized(discPerText)) {
                    try {
                        discPer = nf.parse(discPerText).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Plain text goes through Double.parseDouble, which throws
                    // NumberFormatException on non-numeric text, unlike the localized path, which
                    // logs the ParseException and keeps 0.
                    discPer = Double.parseDouble(discPerText);
                }
            }

            // Percentage applied to the subtotal, e.g. a subtotal of 2000 with 12.5 gives 2000 *
            // 12.5 / 100 = 250, formatted with nf.
            discountDouble = subTotalValue * discPer / 100;
            etDiscount.setText(nf.format(discountDouble));
        }

    }

    public void setDiscountPercentage(double discPer) {
        // Detaching the watcher first keeps this programmatic update from firing the percent
        // watcher, which would otherwise recompute the amount from its own output.
        etDiscountPercent.removeTextChangedListener(discountWatcherPercent);
        etDiscountPercent.setText(nf.format(discPer));
        etDiscountPercent.addTextChangedListener(discountWatcherPercent);
    }

    private double getSubtotalValue() {
        double subTotalValue = 0.0;
        // Empty text yields 0.0, and a localized value that fails to parse also leaves 0.0 after
        // logging.
        String subTotalText = amount.getText().toString().trim();

        if (subTotalText.length() != 0) {
            if (isNumberLocalized(subTotalText)) {
                try {
                    subTotalValue = nf.parse(subTotalText).doubleValue();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                subTotalValue = Double.parseDouble(subTotalText);
            }
        }
        return subTotalValue;
    }

    private String setTitleActionBar() {
        // Edit mode starts with the edit title; the type-specific branches below replace it
        // whenever vchType is set.
        String title = getString(R.string.create_voucher);
        if (edit_voucher_no != null)
            title = getString(R.string.edit_voucher);

        if (vchType != null) {
            String actionVerb;

            // New vouchers, and edits that convert a sale or purchase into its return, use the
            // create verb; plain edits use edit.
            if (edit_voucher_no == null) {
                actionVerb = getString(R.string.create);
            } else if (createPurchaseToPurchaseReturn || createSalesToSalesReturn) {
                actionVerb = getString(R.string.create);
            } else {
                actionVerb = getString(R.string.edit);
            }

            if (vchType.equals(getString(R.string.v_type_sales))) {
                String vchNo = null;
                String vchTypeIsDraft = null;
                if (edit_voucher_no != null) {
                    vchNo = dh.getVoucherColumnDataStringType(edit_voucher_no, "vch_no");
                    if (vchNo != null) {
                        // A stored voucher number starting with "DRAFT_" adds the draft word to
                        // the invoice title.
                        if (vchNo.startsWith("DRAFT_")) {
                            vchTypeIsDraft = getString(R.string.draft);
                        }
                    }
                }

                // check the voucher is DC or not.
                if (edit_voucher_no != null || duplicateVchNo != null){
                    // The delivery-challan check reads the edited voucher, or the duplicated
                    // source when creating, and is cleared when converting a challan to an
                    // invoice.
                    String vchNumber = null;
                    if (edit_voucher_no == null)
                        vchNumber = duplicateVchNo;
                    else
                        vchNumber = edit_voucher_no;
                    // An invoice_type of 2 marks the voucher as a delivery challan, unless
                    // convertDCtoInvoice is set.
                    createDeliveryChallan = (dh.getVoucherColumnDataIntType(vchNumber,"invoice_type")== 2) && !convertDCtoInvoice;
                }

                if (createDeliveryChallan)
                    title = actionVerb + " " + getString(R.string.delivery_challan);
                else{
                    if (vchTypeIsDraft != null && !vchTypeIsDraft.isEmpty())
                        title = actionVerb + " " + vchTypeIsDraft + " " + getString(R.string.invoice);
                    else
                        title = actionVerb + " " + getString(R.string.invoice);
                }

            } else if (vchType.equals(getString(R.string.v_type_pr))) {
                title = actionVerb + " " + getString(R.string.debit_note);
            } else if (vchType.equals(getString(R.string.v_type_sr))) {
                title = actionVerb + " " + getString(R.string.credit_note);
            } else {
                title = actionVerb + " " + vchType;
            }
        }

        // Purchase titles are overridden last: GST on expense takes priority, then GST on fixed
        // assets, and otherwise the bare type name when online.
        if (vchType.equals(getString(R.string.v_type_purchase))) {
            if (createGstOnExpense) {
                title = getString(R.string.gst_on_expense);
            } else if (createGstOnFixedAssets) {
                title = getString(R.string.gst_on_fixed_asset);
            } else if (Singleton.INSTANCE.isOnline(this)){
                title = vchType;
            }
        }
        return title;
    }

    @Override
    public void performNegativeAction(String requiredPermission) {
        // A denied SMS or phone-state permission shows a toast and, for receipt or payment
        // vouchers, still restarts the form as the granted path does.
        if (requiredPermission.equals("send_sms")) {
            Toast.makeText(this, getString(R.string.perm_denied_sms),
                    Toast.LENGTH_LONG).show();
            if (vchType.equals(getString(R.string.v_type_receipt)) ||
                    vchType.equals(getString(R.string.v_type_payment))) {
                restartActivity();
            }
        }
        else if (requiredPermission.equals("read_phone")) {
            Toast.makeText(this, getString(R.string.perm_denied_generic),
                    Toast.LENGTH_LONG).show();
            if (vchType.equals(getString(R.string.v_type_receipt)) ||
                    vchType.equals(getString(R.string.v_type_payment))) {
                restartActivity();
            }
        }
        else if (requiredPermission.equals("export_pdf"))
            finishActivityWithResultOk();
        else if (requiredPermission.equals("take_photo"))
            Toast.makeText(this, getString(R.string.perm_denied_generic),
                    Toast.LENGTH_LONG).show();
    }

    /* Return the sum of all items' values */
    private double getTotalValueOfItems() {
        // Each line adds rate × quantity × (1 − discount%/100), e.g. rate 100, quantity 3 and
        // discount 10 gives 300 × 0.9 = 270; an empty list returns 0.
        double sum = 0;
        if (!itemNames.isEmpty()) {
            for (int i=0; i< itemNames.size();i++) {
                sum += (getValue(itemRates.get(i),false)* getValue(itemQtys.get(i),true))
                        *(1-(getValue(itemDiscs.get(i),false)/100));
            }
        }
        return sum;
    }
}
