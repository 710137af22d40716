/*
 * Handles the save path and follow-up actions for a voucher screen, where a voucher is created
 * when edit_voucher_no is null and edited otherwise. In online mode, positiveButtonAction closes
 * the local database, syncs company data, reopens it, then re-checks that the voucher still exists
 * and that its number is unique before saving. Otherwise it saves directly. processingAsyncTask
 * either routes delivery challans through DisplaySalesInvoice first or runs the Processing task.
 * After a sale or purchase is saved, showPostInvoiceDialog offers receipts, sharing, payment
 * collection, e-invoicing or a new voucher, using the shared debit, credit, newVid and vchAmt
 * fields.
 */
package com.zalvimex;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.zalvimex.customdatepicker.Keys;
import com.zalvimex.ewaybill.zambia_einvoice.ZRA_EInvoiceActivity;
import com.zalvimex.helper.DialogUtils;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.helper.NewUserEvent;
import com.zalvimex.model.Settings2Model;
import com.zalvimex.pinelabs.PineLabsActivity;
import com.zalvimex.retrofit.online.sync.SyncCompanyData;
import com.flurry.android.FlurryAgent;
import com.google.android.material.textfield.TextInputLayout;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnterVoucher extends PermissionsBaseActivity {
    private EditText amount;
    private RelativeLayout rlTax;
    private TextView amtAfterTax;
    private CheckBox checkTax;
    private CheckBox checkDiscount;
    private EditText etVchNo;
    private Spinner voucher_type;
    private TextView tvTaxAmt;
    private TextView taxAmtValue;
    /**
     * Account names of the voucher's debit and credit sides. showPostInvoiceDialog looks up their
     * account type to decide which follow-up options to offer, and the debit name is passed on
     * when collecting a payment.
     */
    private String debit = null;
    private String credit = null;
    private RelativeLayout checkOtherChargeUI;
    /**
     * Null while creating a new voucher, otherwise the id of the voucher being edited. It selects
     * create versus edit events and ids in the follow-up intents, and it is passed to the
     * duplicate-number check.
     */
    private String edit_voucher_no = null;
    private short vchSubType;
    private String vchType;
    /**
     * Set to 1 whenever showPostInvoiceDialog drops its first option.
     */
    int offset;
    /**
     * When convertDCtoInvoice is true, this is parsed as an int and becomes the only
     * delivery-challan id sent to DisplaySalesInvoice.
     */
    String duplicateVchNo;
    boolean createDeliveryChallan;
    boolean convertDCtoInvoice;
    private String dispatchDocNo;
    private String dispatchThru;
    private String dispatchDest;
    int itemMode;
    /**
     * Id used for follow-up screens after a new voucher is created; edit_voucher_no is used
     * instead when editing.
     */
    int newVid;
    private boolean isWhatsAppShareManuall;
    SharedPreferences prefs;
    DataHelper dh;
    double vchAmt;
    NumberFormat nf;
    /**
     * A non-empty list makes processingAsyncTask hand the challans to DisplaySalesInvoice instead
     * of running Processing directly.
     */
    ArrayList<Integer> arrDeliverChallan_v_id;
    /**
     * Total set off against selected vouchers. A sales or purchase return must carry exactly this
     * amount.
     */
    double setOffAmt;
    ArrayList<String> itemDiscs;
    ArrayList<String> itemTaxes;
    ArrayList<String> itemNames;
    /**
     * Non-empty only when vouchers were picked for set-off; this enables the amount check in
     * checkSetOffSrPrAmount.
     */
    ArrayList<String> arrayVchNo;
    boolean fromScreenDraftVoucher;
    ActivityResultLauncher<Intent> onActivityResultLauncher;
    boolean isAdmin;

    public void positiveButtonAction() {
        if (Singleton.INSTANCE.isOnline(this)) {
            // The sync needs a network connection. Without one the save is aborted with a toast
            // rather than falling back to an offline save.
            if (!BKConstants.isInternetConnected(this)) {
                Toast.makeText(this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
                return;
            }

            // close db while syncing data
            if (dh != null && dh.db.isOpen()) {
                Log.i("BK", "closing database");
                // The reference is cleared so nothing touches the closed helper;
                // initializeDatabase in the sync callback opens a new one.
                dh.close();
                dh = null;
            }

            ProgressDialog dialog = DialogUtils.Companion.showProgressDialog(this, getString(R.string.please_Wait));

            // Only the refresh flag is read. The lambda returns null because the callback expects
            // a return value.
            SyncCompanyData.Companion.sync(this, false, false,
                    (success, refresh) -> {
                        // The activity may have been closed while the sync ran, and then there is
                        // nothing left to update.
                        if (isFinishing()) return null;
                        initializeDatabase();

                        if (refresh) {
                            // After a refresh, the voucher being edited may no longer be in the
                            // local data. The user is then offered a restart instead of a save.
                            if (edit_voucher_no != null && !dh.isVoucherExist(edit_voucher_no)) {
                                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                                DialogUtils.Companion.voucherDeletedDialog(this, this::restartActivity);
                                return null;
                            }

                            // Waits one second on the main thread before dismissing the progress
                            // dialog and running the duplicate check and save.
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                if (isFinishing()) return;

                                if (dialog != null && dialog.isShowing()) dialog.dismiss();

                                // check duplicate invoice number
                                String vchNo = etVchNo.getText().toString().trim();
                                // On a duplicate number, the dialog's confirm action still saves
                                // through processingAsyncTask, so the user can keep the number.
                                if (dh.checkDuplicateVoucherNumber(vchNo, edit_voucher_no, true, voucher_type.getSelectedItem().toString())) {

                                    DialogUtils.Companion.duplicateVoucherNumber(this, vchNo, this::processingAsyncTask);
                                } else {
                                    processingAsyncTask();
                                }

                            }, 1000L);
                        } else {
                            // Without a refresh, the progress dialog is closed and nothing is
                            // saved.
                            if (dialog != null && dialog.isShowing()) dialog.dismiss();
                        }
                        return null;
                    });
            return;
        }
        // Offline companies skip the sync and the re-checks entirely.
        processingAsyncTask();
    }

    void processingAsyncTask() {
        // Converting one delivery challan to an invoice replaces any earlier list with just that
        // challan's id.
        if (convertDCtoInvoice && duplicateVchNo != null) {
            arrDeliverChallan_v_id = new ArrayList<>();
            arrDeliverChallan_v_id.add(BKConstants.convertStringToInt(duplicateVchNo));
        }

        // Challans are first sent to DisplaySalesInvoice with return_html set; the launcher
        // receives what that screen returns. Saving does not happen directly on this branch.
        if (arrDeliverChallan_v_id != null && arrDeliverChallan_v_id.size() > 0) {
            Intent intent = new Intent(EnterVoucher.this, DisplaySalesInvoice.class);
            intent.putExtra("return_html", true);
            intent.putExtra("vid_list", arrDeliverChallan_v_id);
            onActivityResultLauncher.launch(intent);
        } else {
            Processing processing = new Processing();
            // The thread pool executor lets the task run alongside other AsyncTasks instead of
            // queuing on the default serial executor.
            processing.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Returns false with a toast when a sales or purchase return with set-off vouchers does not
     * total exactly setOffAmt. It returns true for every other voucher type, or when nothing is
     * set off.
     */
    private boolean checkSetOffSrPrAmount() {

        if (vchType != null &&
                (vchType.equals(getString(R.string.v_type_pr)) || vchType.equals(getString(R.string.v_type_sr)))
                && (arrayVchNo.size() > 0)) {
            double amt = 0;
            try {
                String amtStr = amount.getText().toString().trim();
                // With tax checked, the after-tax label is always parsed with nf. Otherwise the
                // typed amount uses nf only when it is in localized format, and Double.parseDouble
                // when it is not.
                if (isNumberLocalized(amtStr)) {
                    amt = checkTax.isChecked()
                            ? nf.parse(amtAfterTax.getText().toString().trim()).doubleValue()
                            : nf.parse(amtStr).doubleValue();
                } else {
                    amt = checkTax.isChecked()
                            ? nf.parse(amtAfterTax.getText().toString().trim()).doubleValue()
                            : Double.parseDouble(amtStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Example: setOffAmt 500 and an amount of "450" with tax unchecked gives 450 ≠ 500, so
            // a toast is shown and false returned.
            if (amt != setOffAmt) {
                Toast.makeText(this, getString(R.string.total_set_off_same), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }
// -------------------- menu listeners --------------------

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.action_add:
                addAccountInvItemDialog();
                NewUserEvent.Companion.trackEventForAll(this, "VoucherAddInvClicked", null);
                break;

            case R.id.action_calc:
                Map<String, String> map = new HashMap<>();
                map.put("Transaction_Calc", "Opened");
                // Records that the calculator was opened, under the "Transactions" event, before
                // launching it.
                FlurryAgent.logEvent("Transactions", map);
                MixPanelUtils.Companion.track(this, "Transactions", map);

                Intent i = new Intent(this, CalculatorActivity.class);
                startActivity(i);
                break;

            case R.id.bt_settings:
                openDrawer();
                NewUserEvent.Companion.trackEventForAll(this, "VoucherSettingsClicked", null);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // When opened from the draft-voucher screen, back goes through finishActivityWithResultOk
        // instead of the default back handling.
        if (fromScreenDraftVoucher) {
            finishActivityWithResultOk();
        } else super.onBackPressed();
    }

    /**
     * Lets the user edit the three dispatch fields. Field hints come from user-configurable labels
     * in preferences, falling back to built-in strings.
     */
    private void showDispatchDialog() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View v = layoutInflater.inflate(R.layout.dispatch_details_dialog, null);
        BKConstants.findViews(this, v);

        final EditText etDocNo = (EditText) v.findViewById(R.id.et_disptach_doc_no);
        final EditText etDispatchThru = (EditText) v.findViewById(R.id.et_disptached_through);
        final EditText etDst = (EditText) v.findViewById(R.id.et_destination);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        TextInputLayout tlDocNo = (TextInputLayout) v.findViewById(R.id.til_disptach_doc_no);
        tlDocNo.setHint(prefs.getString("dispatchDocNoLabel", getString(R.string.disptach_doc_no)));

        TextInputLayout tlDispatchThru = (TextInputLayout) v.findViewById(R.id.til_disptached_through);
        tlDispatchThru.setHint(prefs.getString("dispatchThroughLabel", getString(R.string.disptached_through)));

        TextInputLayout tlDest = (TextInputLayout) v.findViewById(R.id.til_destination);
        tlDest.setHint(prefs.getString("destinationLabel", getString(R.string.destination)));

        // Prefilled with the current values, which may be null, in which case the fields start
        // empty.
        etDocNo.setText(dispatchDocNo);
        etDispatchThru.setText(dispatchThru);
        etDst.setText(dispatchDest);

        // The dialog uses the theme saved in preferences, defaulting to CustomActionBarTheme.
        int theme = PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme);
        ContextThemeWrapper context = new ContextThemeWrapper(this, theme);

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setView(v)
                .setTitle(getString(R.string.disptach_details))
                .setCancelable(true)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Values are trimmed and stored only on OK. Cancel keeps whatever was set
                        // before.
                        dispatchDocNo = etDocNo.getText().toString().trim();
                        dispatchThru = etDispatchThru.getText().toString().trim();
                        dispatchDest = etDst.getText().toString().trim();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = alert.create();
        dialog.show();
    }


    /**
     * Mode 0 switches the voucher to amount-only entry and mode 1 to item entry; any other value
     * changes nothing.
     */
    public void setItemMode(int mode) {
        if (mode == 0) {
            itemMode = 0;
            setupTaxAndDiscountFields();
            // In amount-only mode the options card is hidden only when the other-charges row is
            // also gone, because that card would otherwise have nothing to show.
            if (checkOtherChargeUI.getVisibility() == View.GONE) {
                findViewById(R.id.card_view_options).setVisibility(View.GONE);
            }
        } else if (1 == mode) {
            itemMode = 1;
            // Discount and tax lists are reset using the item count, so they line up with
            // itemNames again.
            BKConstants.resetArrayList(itemDiscs, itemNames.size());
            BKConstants.resetArrayList(itemTaxes, itemNames.size());
            // Item mode shows the formatted total of the items as the voucher amount.
            amount.setText(nf.format(getTotalValueOfItems()));
            findViewById(R.id.card_view_options).setVisibility(View.VISIBLE);
            setupTaxAndDiscountFields();
        }
    }

    /**
     * Mode 0 hides the tax and discount controls and unchecks them, so no stale tax or discount
     * stays applied. Mode 1 only shows controls and never hides them.
     */
    private void setupTaxAndDiscountFields() {
        String vType = voucher_type.getSelectedItem().toString();
        if (itemMode == 0) {
            rlTax.setVisibility(View.GONE);
            findViewById(R.id.rl_spinner_tax_acc).setVisibility(View.GONE);
            tvTaxAmt.setVisibility(View.GONE);
            taxAmtValue.setVisibility(View.GONE);
            checkTax.setChecked(false);
            checkDiscount.setVisibility(View.GONE);
            checkDiscount.setChecked(false);
        } else if (1 == itemMode) {
            // The tax row applies to sales, purchase and both return types. The discount box
            // applies only to sales and purchase.
            if (vType.equals(getString(R.string.v_type_sales)) ||
                    vType.equals(getString(R.string.v_type_purchase)) ||
                    vType.equals(getString(R.string.v_type_sr))
                    || vType.equals(getString(R.string.v_type_pr))) {
                rlTax.setVisibility(View.VISIBLE);
            }
            if (vType.equals(getString(R.string.v_type_sales)) || vType.equals(getString(R.string.v_type_purchase))) {
                checkDiscount.setVisibility(View.VISIBLE);
            }
        }

        // Contra and journal vouchers never show the options card, whatever the item mode.
        if (vType.equals(getString(R.string.v_type_contra)) || vType.equals(getString(R.string.v_type_journal))) {
            findViewById(R.id.card_view_options).setVisibility(View.GONE);
        }

        setUpGstExpense(false);
    }

    private void showPostInvoiceDialog(final boolean hideReceipt) {
        if (isFinishing()) return;

        List<String> options = new ArrayList<>();
        options.add(getString(R.string.receipt_against_invoice)); //index 0
        options.add(getString(R.string.send_invoice));            //index 1
        options.add(getString(R.string.sendinvoice1));            //index 2
        options.add(getString(R.string.create_new));              //index 3 or 2 in case of no receipt

        boolean pineLabEnabled = false;

        final String vType = voucher_type.getSelectedItem().toString();
        String title;
        // For purchases the first two labels are swapped for payment wording. The payment option
        // stays only when the credit account is a creditor and hideReceipt is false.
        if (vType.equals(getString(R.string.v_type_purchase))) {
            options.set(0, getString(R.string.payment_against_purchase));
            options.set(1, getString(R.string.send_purchase));
            title = getString(R.string.v_type_purchase);
            String at = dh.getAccountType(credit);
            if (!at.equals(getString(R.string.group_creaditors)) || hideReceipt) {
                options.remove(0);
                offset = 1;
            }
        } else {
            title = getString(R.string.invoice);
            String at = dh.getAccountType(debit);

            // The receipt option needs a debtor debit account. It is dropped for delivery challans
            // or when hideReceipt is set.
            if (!at.equals(getString(R.string.group_debtors)) || hideReceipt || createDeliveryChallan) {
                options.remove(0);  // removing "receipt against invoice" option
                offset = 1;
            }

            // The payment-collection preference defaults to on. The option is offered for debtor
            // or bank debit accounts, even when the receipt option was removed.
            pineLabEnabled = prefs.getBoolean("pineLabsPref", true);
            if (pineLabEnabled && (at.equals(getString(R.string.group_debtors))
                    || at.equals(getString(R.string.group_bank)))) {
                options.add("Collect Payment");
            }

            // WhatsApp sharing is offered only for online companies, on sales vouchers that are
            // not delivery challans.
            if (Singleton.INSTANCE.isOnline(this) && !createDeliveryChallan && vType.equals(getString(R.string.v_type_sales))) {
                options.add(getString(R.string.share_invoice_on_whatsApp));
            }
        }

        // non-admin users with ZRA e-invoicing only get the e-invoice option, without a close button
        boolean showCloseButton = true;
        Settings2Model settings2ByName = dh.getSettings2ByName("zra_einvoice_enabled");
        // The e-invoice option needs an active plan and the zra_einvoice_enabled setting with
        // status 1. It is also skipped in item mode 1.
        if (BKConstants.isZRAEInvoicePlanActive(this) && settings2ByName != null && settings2ByName.getStatus() == 1) {
            if ((isAdmin
                    || UserPermissions.salesCreate
                    || UserPermissions.salesView) && itemMode != 1) {
                if (!isAdmin) {
                    if (vType.equals(getString(R.string.v_type_sales))
                            || vType.equals(getString(R.string.v_type_purchase))
                            || vType.equals(getString(R.string.v_type_sr))
                            || vType.equals(getString(R.string.v_type_pr))) {
                        // With the list cleared and the dialog not cancelable, the e-invoice entry
                        // is the only way out of this dialog for those users.
                        showCloseButton = false;
                        options.clear();
                    } else {
                        showCloseButton = true;
                    }
                } else {
                    showCloseButton = true;
                }

                options.add(getString(R.string.zra_einvoice_details));
            }
        }

        // setItems needs an array, so the final option list is copied into one.
        final CharSequence items[] = new CharSequence[options.size()];
        int i = 0;
        for (String option : options) {
            items[i++] = option.toString();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(title);

        // Choices are matched by label text, not by position, because the list's positions shift
        // as options are removed or added above.
        builder.setItems(items, (dialog, which) -> {
            Intent i1;

            // Starts a blank voucher of the same type, subtype and challan mode, and closes this
            // one.
            if (items[which].equals(getString(R.string.create_new))) {
                i1 = new Intent(EnterVoucher.this, EnterVoucher.class);
                i1.putExtra("voucher_type", vchType);
                i1.putExtra("voucher_type_subtype", vchSubType);
                i1.putExtra("create_delivery_challan", createDeliveryChallan);

                Map<String, String> map1 = new HashMap<>();
                map1.put("Invoice_Purchase", "Post_Invoice_Dialog");
                FlurryAgent.logEvent("Transactions", map1);
                MixPanelUtils.Companion.track(this, "Transactions", map1);

                finishActivityWithResultOk();
                startActivity(i1);
                return;
            } else if (items[which].equals(getString(R.string.receipt_against_invoice))
                    || items[which].equals(getString(R.string.payment_against_purchase))) {
                i1 = new Intent(EnterVoucher.this, EnterVoucher.class);
                // Purchases lead to a payment voucher and everything else to a receipt. Subtypes
                // are cast to short to match how vchSubType is passed.
                if (vType.equals(getString(R.string.v_type_purchase))) {
                    i1.putExtra("voucher_type", getString(R.string.v_type_payment));
                    i1.putExtra("voucher_type_subtype", (short) 5);
                } else {
                    i1.putExtra("voucher_type", getString(R.string.v_type_receipt));
                    i1.putExtra("voucher_type_subtype", (short) 2);
                }

                // The new voucher's id is used after a create, and the edited id after an edit.
                if (edit_voucher_no == null) {
                    i1.putExtra("invoice_v_id", Integer.toString(newVid));
                } else {
                    i1.putExtra("invoice_v_id", edit_voucher_no);
                }

                Map<String, String> map1 = new HashMap<>();
                map1.put("Receipt_Payment", "Post_Invoice_Dialog");
                FlurryAgent.logEvent("Transactions", map1);
                MixPanelUtils.Companion.track(this, "Transactions", map1);

                finishActivityWithResultOk();
                startActivity(i1);
                return;
            } else if (items[which].equals(getString(R.string.send_invoice))
                    || items[which].equals(getString(R.string.send_purchase))) {
                // Passes false as the first argument of sendOrViewInvoice, along with the current
                // voucher type.
                sendOrViewInvoice(false, vType);
                Map<String, String> map1 = new HashMap<>();
                map1.put("Send_Invoice", "Post_Invoice_Dialog");
                FlurryAgent.logEvent("Transactions", map1);
                MixPanelUtils.Companion.track(this, "Transactions", map1);
                return;
            } else if (items[which].equals(getString(R.string.sendinvoice1))) {
                Map<String, String> map1 = new HashMap<>();
                map1.put("Send_Invoice_PDF", "Post_Invoice_Dialog");
                FlurryAgent.logEvent("Transactions", map1);
                MixPanelUtils.Companion.track(this, "Transactions", map1);

                // Asks for storage write permission under the "export_pdf" request tag; the PDF is
                // not produced in this method.
                checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this, "export_pdf");
                return;
            } else if (items[which].equals(getString(R.string.share_invoice_on_whatsApp))) {
                performInvoiceShareOnWhatsApp();
                return;
            } else if (items[which].equals("Collect Payment")) {
                String localVchId = "";

                // A local "TransactionEvent" broadcast reports whether a voucher was created or
                // edited before this screen closes.
                Intent intent = new Intent("TransactionEvent");
                if (edit_voucher_no == null) {
                    localVchId = String.valueOf(newVid);
                    intent.putExtra("event", "create_voucher");
                } else {
                    localVchId = edit_voucher_no;
                    intent.putExtra("event", "edit_voucher");
                }
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                i1 = new Intent(EnterVoucher.this, PineLabsActivity.class);
                // The payment screen receives the voucher amount, the debit account name and the
                // voucher id.
                i1.putExtra(Keys.Companion.getPARAM_AMOUNT(), vchAmt);
                i1.putExtra(Keys.Companion.getPARAM_ACC_NAME(), debit);
                i1.putExtra(Keys.Companion.getPARAM_VCH_ID(), localVchId);

                // Unlike the create-new and receipt branches, this one calls finish() rather than
                // finishActivityWithResultOk.
                finish();
                startActivity(i1);
                return;
            } else if (items[which].equals(getString(R.string.zra_einvoice_details))) {
                String localVchId = "";

                Intent intent = new Intent(EnterVoucher.this, ZRA_EInvoiceActivity.class);
                if (edit_voucher_no == null) {
                    localVchId = String.valueOf(newVid);
                    intent.putExtra("event", "create_voucher");
                } else {
                    localVchId = edit_voucher_no;
                    intent.putExtra("event", "edit_voucher");
                }

                // The e-invoice screen gets the voucher id, with the event telling it whether the
                // voucher was created or edited.
                intent.putExtra("voucher_no", localVchId);

                finish();
                startActivity(intent);
            }
        });

        if (showCloseButton) {
            // Closing the dialog triggers the app review reminder.
            builder.setPositiveButton(getString(R.string.close), (dialog, which) -> {
                BKConstants.appReviewReminder(this, true);
            });
        }

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void performInvoiceShareOnWhatsApp() {
        // GST companies choose between automatic and manual sharing; for all others sharing is
        // always manual.
        if (dh.isGst()) {
            final String[] whatsappShareOptions = {getString(R.string.automatic), getString(R.string.manual)};
            AlertDialog.Builder builderWhatsApp = new AlertDialog.Builder(this);
            builderWhatsApp.setTitle(getString(R.string.whatsapp_share));
            builderWhatsApp.setItems(whatsappShareOptions, (dialog, which) -> {
                isWhatsAppShareManuall = whatsappShareOptions[which].equals(getString(R.string.manual));
                whatsAppShare();
                dialog.dismiss();
            });

            builderWhatsApp.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                dialog.dismiss();
                // Cancelling the share choice also ends the voucher screen with
                // finishActivityWithResultOk.
                finishActivityWithResultOk();
            });

            AlertDialog dialogWhatsApp = builderWhatsApp.create();
            // Not cancelable, so the user must pick a share mode or press Cancel, which closes the
            // screen.
            dialogWhatsApp.setCancelable(false);
            dialogWhatsApp.show();
        } else {
            isWhatsAppShareManuall = true;
            whatsAppShare();
        }
    }
}
