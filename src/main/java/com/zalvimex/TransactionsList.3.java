/*
 * An Android screen for a transaction list. The part shown here builds a pop-up menu of actions
 * for one voucher and then runs the action the user taps. moreOptions first reads the voucher's
 * row and its account types. It then checks settlement, bill and cancel state, the app edition,
 * the plan, the user's role and several stored settings, and adds only the labels those checks
 * allow. The click handler matches the tapped label against the same resource strings, so the text
 * used to build the menu and the text used to dispatch must stay identical. Most actions start
 * another activity, some with a request code; mark paid/unpaid, recurring setup and delete work
 * through DataHelper or helper dialogs.
 */
package com.zalvimex;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;
import com.zalvimex.customdatepicker.CustomDatePicker;
import com.zalvimex.customdatepicker.Keys;
import com.zalvimex.ewaybill.EInvoiceActivity;
import com.zalvimex.ewaybill.EwayBillActivity;
import com.zalvimex.ewaybill.zambia_einvoice.ZRA_EInvoiceActivity;
import com.zalvimex.helper.DialogUtils;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.helper.PermissionManager;
import com.zalvimex.model.Settings2Model;
import com.zalvimex.pinelabs.PineLabsActivity;
import com.zalvimex.simpleinvoiceview.DisplayDeliveryNoteActivity;
import com.flurry.android.FlurryAgent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An activity that also acts as the CustomDatePicker dialog listener. Its permission helpers
 * (checkForPermissions) come from PermissionsBaseActivity and are used here for the delivery-note
 * PDF export.
 */
public class TransactionsList extends PermissionsBaseActivity implements CustomDatePicker.DatePickerDialogListener{

    /**
     * Database helper behind every lookup and update in moreOptions: voucher details, account
     * types, settlement and cancel state, settings rows, recurring data and dates.
     */
    public DataHelper dh;

    CustomAdapter adapter;

    /**
     * Voucher type this list was opened for; it is put back on the relaunch intent after a
     * recurring change so the reloaded list shows the same type.
     */
    String voucherType;

    /**
     * Voucher sub-type, carried on the relaunch intent under "voucher_type_subtype" together with
     * voucherType.
     */
    private short vchSubType;

    /**
     * When true, the user may cancel a bill and bypasses the rule that cuts the menu down to the
     * ZRA entry. It also counts as sales permission for the e-way bill and e-invoice options, and
     * it skips the cloud pre-edit step before the e-invoice screen.
     */
    boolean isAdmin;

    //The flag which is used to determine whether to display the view of every transaction type
    private boolean recurringVoucher = false, viewAllTransactionType = false;

    /**
     * When set and the user is not admin, a menu that holds the ZRA e-invoice entry is cut down to
     * that entry alone. It also blocks cancelling or deleting a voucher that already has a signed
     * e-invoice.
     */
    boolean isZRAEInvoiceEnabled = false;


    // Builds the list of actions offered for a voucher and runs the one the user picks
    private void moreOptions(final String voucher_no, final int position) {

        // In the non-accounting edition, a voucher created in the pro version gets only an alert
        // and no menu at all; every later step is skipped.
        if (!Singleton.INSTANCE.isAccountingApplication(this)) {
            if (dh.isVoucherCreatedInProVersion(voucher_no)) {
                BKConstants.openAlertDialog(this, getString(R.string.voucher_cant_edited_created_in_pro_version));
                return;
            }
        }

        // Default shared preferences supply the user-chosen credit/debit note headings and the
        // Pine Labs switch. The click handler reads them again to rebuild the same labels.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Every field keeps its null or zero default when the query returns no row. A null debit
        // or credit then stops the method before any menu is shown.
        String debit = null, credit = null, vType = null, dbtType = null, crdType = null, vchNo = null, vehicleNumber = null, eInvoiceIrn = null;
        double vchAmt = 0.0;
        int invoiceType = 0, itemMode = 0;
        String eInvoiceSignedInvoice = null, ecomGstin = null;
        // Only the first row is read; the cursor is closed right after, whether or not a row was
        // found.
        Cursor voucherDetails = dh.getVoucherDetails(voucher_no);
        if (voucherDetails.moveToFirst()) {
            debit = voucherDetails.getString(voucherDetails
                    .getColumnIndex("debit"));
            credit = voucherDetails.getString(voucherDetails
                    .getColumnIndex("credit"));
            vType = voucherDetails.getString(voucherDetails
                    .getColumnIndex("v_type"));
            vchAmt = voucherDetails.getDouble(voucherDetails
                    .getColumnIndex("amount"));
            invoiceType = voucherDetails.getInt(voucherDetails.getColumnIndex("invoice_type"));
            itemMode = voucherDetails.getInt(voucherDetails.getColumnIndex("item_mode"));
            vchNo = voucherDetails.getString(voucherDetails.getColumnIndex("vch_no"));
            eInvoiceSignedInvoice = voucherDetails.getString(voucherDetails.getColumnIndex("e_invoice_signed_invoice"));
            vehicleNumber = voucherDetails.getString(voucherDetails.getColumnIndex("vehicle_number"));
            eInvoiceIrn = voucherDetails.getString(voucherDetails.getColumnIndex("e_invoice_irn"));
            ecomGstin = voucherDetails.getString(voucherDetails.getColumnIndex("ecom_gstin"));
        }
        voucherDetails.close();
        // The whole menu is built only when the voucher has both a debit and a credit account.
        // Otherwise the method ends silently, with no dialog.
        if (null != debit && null != credit) {
            dbtType = dh.getAccountType(debit);

            crdType = dh.getAccountType(credit);

            // Settlement, bill-table and cancel state are read once here, and they decide several
            // entries below (paid/unpaid, receipt/payment against bill, cancel, duplicate, Saudi
            // e-invoice).
            boolean isVchSettled = dh.isVoucherAlreadySettled(voucher_no);
            boolean isVchInBill = dh.isVoucherInBillTable(voucher_no);

            boolean isVoucherAlreadyCancelled = dh.isVoucherAlreadyCancelled(voucher_no);

            // Evaluated once and captured by the click handler, where it also blocks cancelling a
            // signed voucher.
            boolean isSaudiEInvoiceEnabled = BKConstants.isSaudiEInvoiceEnabled(this, dh);

            final List<String> itemList = new ArrayList<String>();

            // Cancel is offered only to admins, only in the accounting edition, and only when the
            // voucher is not already cancelled.
            if (isAdmin && !isVoucherAlreadyCancelled) {
                if (Singleton.INSTANCE.isAccountingApplication(this))
                    itemList.add(getString(R.string.cancel_bill));
            }

            // Delete is always the first entry a non-admin sees, though later steps may still drop
            // it (ZRA reduction) or re-add it (sales type 2/3).
            itemList.add(getString(R.string.delete));

            // A voucher present in the bill table gets a settle-against option that matches its
            // type: receipt for sales, payment for purchase.
            if (isVchInBill) {
                if (vType.equals(getString(R.string.v_type_sales)))
                    itemList.add(getString(R.string.receipt_against_invoice));
                else if (vType.equals(getString(R.string.v_type_purchase)))
                    itemList.add(getString(R.string.payment_against_purchase));
            }

            if (Singleton.INSTANCE.isAccountingApplication(this)) {
                // The label joins the create string and the user's custom note heading, falling
                // back to the default resource. The click handler rebuilds the same string to
                // recognise it.
                if (vType.equals(getString(R.string.v_type_sales)))
                    itemList.add(getString(R.string.create) + " " + prefs.getString("creditNoteHeadingPref", getString(R.string.credit_note)));
                else if (vType.equals(getString(R.string.v_type_purchase)))
                    itemList.add(getString(R.string.create) + " " + prefs.getString("debitNoteHeadingPref", getString(R.string.debit_note)));
            }

            // Duplicate and recurring need a voucher that is not cancelled and the accounting
            // edition; recurring is also hidden in online mode.
            if (!isVoucherAlreadyCancelled) {
                if (Singleton.INSTANCE.isAccountingApplication(this) ) {
                    itemList.add(getString(R.string.create_duplicate));
                    if (!Singleton.INSTANCE.isOnline(this))
                        itemList.add(getString(R.string.make_recurring));
                }
            }

            // A per-type block: sales gets the most entries, purchase and returns may get ZRA
            // entries, and the remaining listed types add nothing here.
            if (vType.equals(getString(R.string.v_type_sales))) {

                itemList.add(getString(R.string.send_delivery_note));
                Settings2Model settings2ZRA = dh.getSettings2ByName("zra_einvoice_enabled");
                // The branches are an else-if chain, so GST mode with sales rights wins. For
                // example, a GST admin never sees the ZRA or Saudi entries on a sales voucher even
                // if those are enabled, because only the first true branch runs.
                if (dh.isGst() && (isAdmin || UserPermissions.salesCreate || UserPermissions.salesView)) {
                    // Gold or Diamond plan users get the full e-way bill entry; other plans get
                    // the update entry, which the click handler sends to showEWayBillDialog.
                    if (Singleton.INSTANCE.isGoldOrDiamondPlan(this))
                        itemList.add(getString(R.string.eway_bill));
                    else
                        itemList.add(getString(R.string.update_e_way_bill));

                    Settings2Model einvoiceEnabled = dh.getSettings2ByName("isEInvoiceActive");
                    // The e-invoice entry needs the "isEInvoiceActive" settings row with status 1
                    // and an item_mode other than 1.
                    if (einvoiceEnabled != null && einvoiceEnabled.getStatus() == 1 && itemMode != 1)
                        itemList.add(getString(R.string.einvoice_details));
                } else if (BKConstants.isZRAEInvoicePlanActive(this) && (settings2ZRA != null && settings2ZRA.getStatus() == 1) && (isAdmin || UserPermissions.salesCreate || UserPermissions.salesView)) {
                    if (itemMode != 1)
                        itemList.add(getString(R.string.zra_einvoice_details));
                } else if (itemMode != 1 && isSaudiEInvoiceEnabled && !isVoucherAlreadyCancelled) {
                    // With no signed invoice stored yet the user is offered to create one; once
                    // one exists the entry switches to viewing it, and the click handler opens
                    // that stored value as a URI.
                    if (BKConstants.isEmpty(eInvoiceSignedInvoice))
                        itemList.add(getString(R.string.saudi_einvoice));
                    else
                        itemList.add(getString(R.string.view_print_saudi_einvoice));
                }

                // WhatsApp sharing is offered only in online mode and only for a voucher number
                // that is present and lacks the "DRAFT_" prefix.
                if (Singleton.INSTANCE.isOnline(this) && vchNo != null && !vchNo.startsWith("DRAFT_"))
                    itemList.add(getString(R.string.share_invoice_on_whatsApp));

            } else if (vType.equals(getString(R.string.v_type_purchase))) {

                // In the accounting edition a purchase can be turned into a sale. The ZRA check is
                // repeated with its own settings lookup because each type branch reads the row
                // separately.
                if (Singleton.INSTANCE.isAccountingApplication(this)) {
                    itemList.add(getString(R.string.convert_purchase_to_sale));
                    Settings2Model settings2ZRA = dh.getSettings2ByName("zra_einvoice_enabled");
                    if (BKConstants.isZRAEInvoicePlanActive(this) && (settings2ZRA != null && settings2ZRA.getStatus() == 1) && (isAdmin || UserPermissions.salesCreate || UserPermissions.salesView)) {
                        if (itemMode != 1)
                            itemList.add(getString(R.string.zra_einvoice_details));
                    }
                }
            } else if (vType.equals(getString(R.string.v_type_receipt)) || vType.equals(getString(R.string.v_type_payment))) {

            } else if (vType.equals(getString(R.string.v_type_sr))) {
                // A sales return follows the same ZRA-then-Saudi precedence as a sales voucher,
                // without the GST branch.
                Settings2Model settings2ZRA = dh.getSettings2ByName("zra_einvoice_enabled");
                if (BKConstants.isZRAEInvoicePlanActive(this) && (settings2ZRA != null && settings2ZRA.getStatus() == 1) && (isAdmin || UserPermissions.salesCreate || UserPermissions.salesView)){
                    if (itemMode != 1)
                        itemList.add(getString(R.string.zra_einvoice_details));
                } else if (itemMode != 1 && isSaudiEInvoiceEnabled && !isVoucherAlreadyCancelled) {
                    if (BKConstants.isEmpty(eInvoiceSignedInvoice))
                        itemList.add(getString(R.string.saudi_einvoice));
                    else
                        itemList.add(getString(R.string.view_print_saudi_einvoice));
                }
            } else if (vType.equals(getString(R.string.v_type_pr))) {
                // A purchase return can get only the ZRA entry.
                Settings2Model settings2ZRA = dh.getSettings2ByName("zra_einvoice_enabled");
                if (BKConstants.isZRAEInvoicePlanActive(this) && (settings2ZRA != null && settings2ZRA.getStatus() == 1) && (isAdmin || UserPermissions.salesCreate || UserPermissions.salesView)){
                    if (itemMode != 1)
                        itemList.add(getString(R.string.zra_einvoice_details));
                }
            } else if (vType.equals(getString(R.string.manufacturing))) {
            } else if (vType.equals(getString(R.string.stock_journal))) {
            } else if (vType.equals(getString(R.string.stock_adjustment))) {
            } else if (vType.equals(getString(R.string.v_type_journal))) {
            } else if (vType.equals(getString(R.string.v_type_contra))) {
            }

            // Paid/unpaid rules (accounting edition only). A voucher that is neither settled nor
            // in a bill gets both entries, but only when the debit side is a debtor or the credit
            // side a creditor account.
            if (Singleton.INSTANCE.isAccountingApplication(this)) {
                if (!isVchSettled && !isVchInBill) {
                    if ((dbtType != null && dbtType.equals(getString(R.string.group_debtors))) || (crdType != null && crdType.equals(getString(R.string.group_creaditors)))) {
                        itemList.add(getString(R.string.mark_unpaid));
                        itemList.add(getString(R.string.mark_paid));
                    }
                } else {
                    // Example: a voucher both settled and in a bill first gets mark unpaid, which
                    // is then removed, leaving only mark paid. Settled alone gives mark unpaid; in
                    // a bill alone gives mark paid.
                    if (isVchSettled) {
                        itemList.add(getString(R.string.mark_unpaid));
                    }

                    if (isVchInBill) {
                        int idx = itemList.indexOf(getString(R.string.mark_unpaid));
                        if (idx != -1) {
                            itemList.remove(idx);
                        }
                        itemList.add(getString(R.string.mark_paid));
                    }
                }

                if (vType.equals(getString(R.string.v_type_sales))){
                    // The Pine Labs preference defaults to true, so collect payment shows for
                    // sales whose debit account is a debtor or bank account unless the user has
                    // switched it off.
                    if (prefs.getBoolean("pineLabsPref", true))
                        if (dbtType != null && (dbtType.equals(getString(R.string.group_debtors)) ||dbtType.equals(getString(R.string.group_bank)))){
                            itemList.add(getString(R.string.collect_payment));
                        }
                }

            }

            if (vType.equals(getString(R.string.v_type_sales))) {
                // Sales of invoice type 2 or 3 throw away everything built so far. Both get
                // delete; on Gold/Diamond plans they also get delivery note, and type 2 adds
                // cancel, duplicate and conversion to invoice. This runs after all the admin
                // checks, so type 2 offers cancel even to non-admins.
                if (invoiceType == 2 || invoiceType == 3) {
                    itemList.clear();
                    itemList.add(getString(R.string.delete));
                    if (Singleton.INSTANCE.isGoldOrDiamondPlan(this)) {
                        itemList.add(getString(R.string.send_delivery_note));
                        if (invoiceType == 2) {
                            itemList.add(getString(R.string.cancel_bill));
                            itemList.add(getString(R.string.create_duplicate));
                            itemList.add(getString(R.string.delivery_challan_to_invoice));
                        }
                    }
                }
            }

            // For a non-admin with ZRA enabled, a list that holds the ZRA entry keeps only that
            // entry. A list without it is left unchanged.
            if (!isAdmin && isZRAEInvoiceEnabled) {
                if (itemList.contains(getString(R.string.zra_einvoice_details))) {
                    // removeIf exists only from API 24 (Android N). Older devices remove the same
                    // items through an explicit iterator, giving the same result.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        itemList.removeIf(item -> !item.equals(getString(R.string.zra_einvoice_details)));
                    }else {
                        Iterator<String> iterator = itemList.iterator();
                        while (iterator.hasNext()) {
                            String item = iterator.next();
                            if (!getString(R.string.zra_einvoice_details).equals(item)) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }

            // AlertDialog.setItems takes a CharSequence array, so the list is copied in order.
            // Indexes in the array match the list positions shown on screen.
            CharSequence[] items = new CharSequence[itemList.size()];
            int i = 0;
            for (String value : itemList) {
                items[i] = value.toString();
                i++;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // These final copies exist because the anonymous click listener can capture only final
            // or effectively final locals, and the originals were reassigned while reading the
            // cursor.
            final String finalVchType = vType;
            final String finalEInvoiceSignedInvoice = eInvoiceSignedInvoice;
            final int finalInvoiceType = invoiceType;
            final double finalVchAmt = vchAmt;
            final String finalDebit = debit;
            final String finalVehicleNumber = vehicleNumber;
            final String finalEInvoiceIrn = eInvoiceIrn;
            final String finalEcomGstin = ecomGstin;
            builder.setItems(items, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // The tapped entry is identified by its text, not its index, so changing a
                    // string resource changes both the label and the match together.
                    final CharSequence charSequence = items[item];
                    if (charSequence.equals(getString(R.string.cancel_bill))) {
                        // A voucher with a non-blank signed e-invoice cannot be cancelled while
                        // ZRA or Saudi e-invoicing is on; the user sees an alert and nothing else
                        // happens.
                        if (isZRAEInvoiceEnabled || isSaudiEInvoiceEnabled) {
                            if (finalEInvoiceSignedInvoice != null && !finalEInvoiceSignedInvoice.trim().isEmpty()) {
                                BKConstants.openAlertDialog(TransactionsList.this, getString(R.string.zra_voucher_cancel_msg));
                                return;
                            }
                        }

                        cancelBill(voucher_no, position, finalEInvoiceIrn, finalEcomGstin);

                    } else if (charSequence.equals(getString(R.string.delete))) {
                        // Delete is refused for a signed voucher under ZRA. It is also refused,
                        // with a toast, for a stock adjustment whose vehicle_number column holds
                        // "1" under ZRA.
                        if (isZRAEInvoiceEnabled && finalEInvoiceSignedInvoice != null && !finalEInvoiceSignedInvoice.trim().isEmpty()) {
                            BKConstants.openAlertDialog(TransactionsList.this, getString(R.string.zra_voucher_delete_msg));
                        }else if(isZRAEInvoiceEnabled && finalVchType != null && finalVchType.equals(getString(R.string.stock_adjustment)) && finalVehicleNumber != null && finalVehicleNumber.equals("1")){
                            Toast.makeText(TransactionsList.this, getString(R.string.voucher_delete_msg), Toast.LENGTH_SHORT).show();
                        } else {
                            // If the "trans_delete_password" settings row has status 1, the delete
                            // confirmation opens only from the password dialog's success callback;
                            // otherwise it opens at once. Both paths pass the same arguments.
                            Settings2Model deletePassword = dh.getSettings2ByName("trans_delete_password");
                            if (deletePassword != null && deletePassword.getStatus() == 1) {
                                DialogUtils.Companion.openInputPasswordDialog(TransactionsList.this, deletePassword, ()->{
                                    showDeleteTransDialog(false, voucher_no, position, finalEInvoiceIrn, finalEcomGstin);
                                });
                            } else {
                                showDeleteTransDialog(false, voucher_no, position, finalEInvoiceIrn, finalEcomGstin);
                            }
                        }
                    } else if (charSequence.equals(getString(R.string.create_duplicate))) {
                        // BKConstants builds the intent that prefills a copy of this voucher;
                        // request code 3 identifies the result.
                        Intent intent = BKConstants.duplicateVoucher(voucher_no, TransactionsList.this, dh);
                        startActivityForResult(intent, 3);
                    } else if (charSequence.equals(getString(R.string.create) + " " + prefs.getString("creditNoteHeadingPref",
                            getString(R.string.credit_note)))) {
                        // Opens the voucher editor as a new sales return based on this voucher,
                        // with request code 1; the purchase-return branch below mirrors it with
                        // debit-note settings.
                        Intent intent = new Intent(TransactionsList.this, EnterVoucher.class);
                        intent.putExtra("voucher_no", voucher_no);
                        intent.putExtra("create_sales_return", true);
                        intent.putExtra("voucher_type", getString(R.string.v_type_sr));
                        startActivityForResult(intent, 1);
                    } else if (charSequence.equals(getString(R.string.create) + " " + prefs.getString("debitNoteHeadingPref"
                            , getString(R.string.debit_note)))) {
                        Intent intent = new Intent(TransactionsList.this, EnterVoucher.class);
                        intent.putExtra("voucher_no", voucher_no);
                        intent.putExtra("create_purchase_return", true);
                        intent.putExtra("voucher_type", getString(R.string.v_type_pr));
                        startActivityForResult(intent, 1);
                    } else if (!charSequence.equals(getString(R.string.send_invoice)) &&
                            !charSequence.equals(getString(R.string.send_purchase)) &&
                            !charSequence.equals(getString(R.string.send_receipt)) &&
                            !charSequence.equals(getString(R.string.send_remittance)) &&
                            !charSequence.equals(getString(R.string.send_debit_note)) &&
                            !charSequence.equals(getString(R.string.send_credit_note))) {
                        if (charSequence.equals(getString(R.string.send_delivery_note))) {

                            // The accounting edition shows the delivery note directly. voucher_no
                            // must parse as an integer, or Integer.valueOf throws
                            // NumberFormatException.
                            if (Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
                                Intent intent = new Intent(TransactionsList.this, DisplayDeliveryNote.class);
                                intent.putExtra("voucher_no", Integer.valueOf(voucher_no));

                                startActivity(intent);
                            } else {
                                // The other edition exports a PDF and needs write storage
                                // permission first. If it is missing, only the permission request
                                // (tagged "export_pdf") happens and the note screen is not opened.
                                if (!PermissionManager.INSTANCE.checkForPermissions("android.permission.WRITE_EXTERNAL_STORAGE", TransactionsList.this)){
                                    checkForPermissions("android.permission.WRITE_EXTERNAL_STORAGE", TransactionsList.this, "export_pdf");
                                }else {
                                    Intent intent = new Intent(TransactionsList.this, DisplayDeliveryNoteActivity.class);
                                    intent.putExtra("voucher_no", Integer.valueOf(voucher_no));
                                    intent.putExtra("export_pdf", true);
                                    startActivityForResult(intent, 4);
                                }

                            }

                        } else if (charSequence.equals(getString(R.string.view) + " " + getString(R.string.manufacturing_journal)) ||
                                charSequence.equals(getString(R.string.view) + " " + getString(R.string.stock_journal)) ||
                                charSequence.equals(getString(R.string.view) + " " + getString(R.string.stock_adjustment))) {
                            // The journal, stock and banking view labels all open the generic
                            // voucher view with both flags false.
                            viewInvoiceReceiptCrNote(voucher_no, false, false);
                        } else if (charSequence.equals(getString(R.string.view) + " " + getString(R.string.v_type_journal)) ||
                                charSequence.equals(getString(R.string.view) + " " + getString(R.string.banking)) ||
                                charSequence.equals(getString(R.string.view) + " " + getString(R.string.income)) ||
                                charSequence.equals(getString(R.string.view) + " " + getString(R.string.expense))) {
                            viewInvoiceReceiptCrNote(voucher_no, false, false);
                        } else if (charSequence.equals(getString(R.string.mark_unpaid))) {
                            // Each paid/unpaid action logs the same event map to Flurry and
                            // Mixpanel before calling the API method that changes the voucher.
                            Map<String, String> eventInputs = new HashMap<String, String>();
                            eventInputs.put("Mark", "Unpaid");
                            FlurryAgent.logEvent("Transactions", eventInputs);
                            MixPanelUtils.Companion.track(TransactionsList.this, "Transactions", eventInputs);
                            markedUnPaidApi(voucher_no);
                        } else if (charSequence.equals(getString(R.string.mark_paid))) {
                            Map<String, String> eventInputs = new HashMap<String, String>();
                            eventInputs.put("Mark", "Paid");
                            FlurryAgent.logEvent("Transactions", eventInputs);
                            MixPanelUtils.Companion.track(TransactionsList.this, "Transactions", eventInputs);
                            markedPaidApi(voucher_no);
                        } else if (charSequence.equals(getString(R.string.make_recurring))) {
                            // Recurring setup dialog: a spinner of eleven repeat choices, starting
                            // from the period already stored for this voucher.
                            AlertDialog.Builder builder = new AlertDialog.Builder(TransactionsList.this);

                            LayoutInflater inflater = getLayoutInflater();
                            View recurringView = inflater.inflate(R.layout.recurring_voucher, null);

                            builder.setView(recurringView);

                            final Spinner repeat_period = (Spinner) recurringView.findViewById(R.id.repeat_period);

                            // The array order is the spinner index order. The stored codes are
                            // numbered differently, which is why the switch below maps one to the
                            // other.
                            String[] repeats_array_list = { getString(R.string.none), getString(R.string.daily),
                                    getString(R.string.every_week), getString(R.string.every_two_weeks),
                                    getString(R.string.every_four_weeks), getString(R.string.every_month), getString(R.string.every_six_weeks),
                                    getString(R.string.every_two_month), getString(R.string.every_three_months), getString(R.string.every_six_months),
                                    getString(R.string.every_year) };

                            ArrayAdapter<String> ad = new ArrayAdapter<String>(
                                    TransactionsList.this, android.R.layout.simple_spinner_item,
                                    repeats_array_list);
                            ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            repeat_period.setAdapter(ad);

                            // Maps the stored repeat code to its spinner position. For example,
                            // code 3 (saved for every month) selects index 5, and code 7 (two
                            // weeks) selects index 3. Any code not listed leaves the spinner's
                            // default selection.
                            int period = dh.getRepeatPeriodForRecurringTransaction(voucher_no);

                            switch (period) {
                                case 0:
                                    repeat_period.setSelection(0);
                                    break;
                                case 1:
                                    repeat_period.setSelection(1);
                                    break;
                                case 2:
                                    repeat_period.setSelection(2);
                                    break;
                                case 3:
                                    repeat_period.setSelection(5);
                                    break;
                                case 4:
                                    repeat_period.setSelection(8);
                                    break;
                                case 5:
                                    repeat_period.setSelection(9);
                                    break;
                                case 6:
                                    repeat_period.setSelection(10);
                                    break;
                                case 7:
                                    repeat_period.setSelection(3);
                                    break;
                                case 8:
                                    repeat_period.setSelection(4);
                                    break;
                                case 9:
                                    repeat_period.setSelection(6);
                                    break;
                                case 10:
                                    repeat_period.setSelection(7);
                                    break;
                            }


                            // The positive button gets a null listener here and a real one in
                            // onShow, so the dialog does not close by itself; it stays open when
                            // validation fails, such as for a post-dated voucher.
                            builder.setCancelable(false).setPositiveButton(R.string.save,
                                    null)
                                    .setNegativeButton(R.string.cancel, null).setTitle(
                                            getString(R.string.make_recurring));

                            final AlertDialog recurringvoucherdialog = builder.create();

                            recurringvoucherdialog
                                    .setOnShowListener(new DialogInterface.OnShowListener() {

                                        @Override
                                        public void onShow(DialogInterface dialog) {
                                            Button b = recurringvoucherdialog
                                                    .getButton(AlertDialog.BUTTON_POSITIVE);
                                            b.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    String voucher_date = dh
                                                            .getVoucherDate(voucher_no);
                                                    String current_date = dh.current_date();
                                                    // Dates are compared as strings with compareTo, so
                                                    // the order depends on the format DataHelper
                                                    // returns. A voucher dated after today cannot be
                                                    // made recurring; a toast shows and the dialog stays
                                                    // open.
                                                    if (voucher_date.compareTo(current_date) > 0)
                                                        Toast.makeText(TransactionsList.this,
                                                                getString(R.string.post_dated_cant_recurred)
                                                                , Toast.LENGTH_LONG).show();
                                                    else {
                                                        // When the voucher is dated today, current_date is
                                                        // moved forward one step first, so the first
                                                        // scheduled date is never today. With weekly, it
                                                        // lands seven days ahead.
                                                        if (voucher_date.equals(current_date)) {
                                                            current_date = dh.addAPeriod(current_date,
                                                                    5, 1);
                                                        }

                                                        Map<String, String> eventInputs = new HashMap<String, String>();
                                                        String repeat_type = repeat_period.getSelectedItem().toString();
                                                        // Choosing none deletes the recurring details
                                                        // instead of saving a period, and no analytics event
                                                        // is logged for it.
                                                        if (repeat_type.equals(getString(R.string.none)))
                                                            dh.removeRecurringTransactionsDetails(voucher_no);
                                                        else if (repeat_type.equals(getString(R.string.daily))) {
                                                            eventInputs.put("Make_Recurring", "Daily");
                                                            // The voucher date is moved forward by one period at
                                                            // a time until it is no longer before current_date.
                                                            // For example, a daily voucher dated three days ago
                                                            // advances three times and is scheduled for today.
                                                            // The saved code (1 here) is the same one the switch
                                                            // above reads back.
                                                            while (voucher_date.compareTo(current_date) < 0) {
                                                                voucher_date = dh.addAPeriod(voucher_date,
                                                                        5, 1);
                                                            }
                                                            dh.updateRecurringTransactionsDetails(
                                                                    voucher_no, voucher_date, 1);
                                                        } else if (repeat_type.equals(getString(R.string.every_week))) {
                                                            eventInputs.put("Make_Recurring", "Weekly");
                                                            // The same loop with a step seven times the daily
                                                            // step under the same unit argument; saved as code
                                                            // 2.
                                                            while (voucher_date.compareTo(current_date) < 0) {
                                                                voucher_date = dh.addAPeriod(voucher_date,
                                                                        5, 7);
                                                            }
                                                            dh.updateRecurringTransactionsDetails(
                                                                    voucher_no, voucher_date, 2);
                                                        } else if (repeat_type.equals(getString(R.string.every_month))) {
                                                            eventInputs.put("Make_Recurring", "Monthly");
                                                            // Monthly-style choices share a different unit
                                                            // argument and step by 1, 3, 6 or 2 of it, saved as
                                                            // codes 3, 4, 5 and 10.
                                                            while (voucher_date.compareTo(current_date) < 0) {
                                                                voucher_date = dh.addAPeriod(voucher_date,
                                                                        2, 1);
                                                            }
                                                            dh.updateRecurringTransactionsDetails(
                                                                    voucher_no, voucher_date, 3);
                                                        } else if (repeat_type.equals(getString(R.string.every_three_months))) {
                                                            eventInputs.put("Make_Recurring", "3_Monthly");
                                                            while (voucher_date.compareTo(current_date) < 0) {
                                                                voucher_date = dh.addAPeriod(voucher_date,
                                                                        2, 3);
                                                            }
                                                            dh.updateRecurringTransactionsDetails(
                                                                    voucher_no, voucher_date, 4);
                                                        } else if (repeat_type.equals(getString(R.string.every_six_months))) {
                                                            eventInputs.put("Make_Recurring", "6_Monthly");
                                                            while (voucher_date.compareTo(current_date) < 0) {
                                                                voucher_date = dh.addAPeriod(voucher_date,
                                                                        2, 6);
                                                            }
                                                            dh.updateRecurringTransactionsDetails(
                                                                    voucher_no, voucher_date, 5);
                                                        } else if (repeat_type.equals(getString(R.string.every_year))) {
                                                            eventInputs.put("Make_Recurring", "Yearly");
                                                            // Yearly uses its own unit argument with a step of 1
                                                            // and is saved as code 6.
                                                            while (voucher_date.compareTo(current_date) < 0) {
                                                                voucher_date = dh.addAPeriod(voucher_date,
                                                                        1, 1);
                                                            }
                                                            dh.updateRecurringTransactionsDetails(
                                                                    voucher_no, voucher_date, 6);
                                                        } else if (repeat_type.equals(getString(R.string.every_two_weeks))) {
                                                            eventInputs.put("Make_Recurring", "Two Weeks");
                                                            // Two, four and six weeks reuse the daily unit with
                                                            // steps of 14, 28 and 42, saved as codes 7, 8 and 9.
                                                            while (voucher_date.compareTo(current_date) < 0) {
                                                                voucher_date = dh.addAPeriod(voucher_date,
                                                                        5, 14);
                                                            }
                                                            dh.updateRecurringTransactionsDetails(
                                                                    voucher_no, voucher_date, 7);
                                                        } else if (repeat_type.equals(getString(R.string.every_four_weeks))) {
                                                            eventInputs.put("Make_Recurring", "Four Weeks");
                                                            while (voucher_date.compareTo(current_date) < 0) {
                                                                voucher_date = dh.addAPeriod(voucher_date,
                                                                        5, 28);
                                                            }
                                                            dh.updateRecurringTransactionsDetails(
                                                                    voucher_no, voucher_date, 8);
                                                        } else if (repeat_type.equals(getString(R.string.every_six_weeks))) {
                                                            eventInputs.put("Make_Recurring", "Six Weeks");
                                                            while (voucher_date.compareTo(current_date) < 0) {
                                                                voucher_date = dh.addAPeriod(voucher_date,
                                                                        5, 42);
                                                            }
                                                            dh.updateRecurringTransactionsDetails(
                                                                    voucher_no, voucher_date, 9);
                                                        } else if (repeat_type.equals(getString(R.string.every_two_month))) {
                                                            eventInputs.put("Make_Recurring", "2_Monthly");
                                                            while (voucher_date.compareTo(current_date) < 0) {
                                                                voucher_date = dh.addAPeriod(voucher_date,
                                                                        2, 2);
                                                            }
                                                            dh.updateRecurringTransactionsDetails(
                                                                    voucher_no, voucher_date, 10);
                                                        }
                                                        // Analytics are sent only when a real repeat period
                                                        // was chosen, since only those branches fill the
                                                        // map.
                                                        if (eventInputs.size() > 0) {
                                                            FlurryAgent.logEvent("Transactions", eventInputs);
                                                            MixPanelUtils.Companion.track( TransactionsList.this, "Transactions", eventInputs);
                                                        }
                                                        // The cloud copy of the database is updated after
                                                        // every save, including removal, before the dialog
                                                        // closes.
                                                        dh.updateDropBoxDb();
                                                        recurringvoucherdialog.dismiss();
                                                        // When the flag is set, the screen restarts with its
                                                        // own intent plus the current type, sub-type and
                                                        // view-all flag. Frequent sync is turned off on the
                                                        // restart so the list reloads at once.
                                                        if (recurringVoucher) {
                                                            Intent intent = getIntent();
                                                            intent.putExtra("view_all_transaction", viewAllTransactionType);
                                                            intent.putExtra("voucher_type", voucherType);
                                                            intent.putExtra("voucher_type_subtype", vchSubType);
                                                            intent.putExtra("frequent_sync_disabled_on_restart_activity", true);
                                                            //Get rid of the current activity and reload it
                                                            finish();
                                                            startActivity(intent);
                                                        }
                                                    }
                                                }
                                            });

                                            Button n = recurringvoucherdialog
                                                    .getButton(AlertDialog.BUTTON_NEGATIVE);
                                            // Cancel simply closes the dialog; nothing is written.
                                            n.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    recurringvoucherdialog.dismiss();
                                                }
                                            });
                                        }
                                    });

                            recurringvoucherdialog.show();

                        } else if (charSequence
                                .equals(getString(R.string.receipt_against_invoice)) || charSequence.equals(getString(R.string.payment_against_purchase))) {
                            // Both settle-against-bill labels share one handler;
                            // openReceiptPayment receives only the voucher number.
                            openReceiptPayment(voucher_no);
                        } else if (charSequence
                                .equals(getString(R.string.update_e_way_bill)) || charSequence
                                .equals(getString(R.string.eway_bill))) {
                            // Gold/Diamond users open the e-way bill screen. In online mode it is
                            // started without a result and asked to return JSON; offline it uses
                            // request code 18. Other plans get showEWayBillDialog.
                            if (Singleton.INSTANCE.isGoldOrDiamondPlan(TransactionsList.this)){
                                Intent i = new Intent(TransactionsList.this, EwayBillActivity.class);
                                i.putExtra("voucher_no", voucher_no);
                                if (Singleton.INSTANCE.isOnline(TransactionsList.this)) {
                                    i.putExtra("returnEwayBillJson", true);
                                    startActivity(i);
                                }else {
                                    startActivityForResult(i, 18);
                                }
                            } else
                                showEWayBillDialog(voucher_no, position);
                        } else if (charSequence.equals(getString(R.string.einvoice_details))) {
                            // The sub-type is looked up so the "editInv" permission can be checked
                            // for this exact voucher type. Without that permission the tap does
                            // nothing.
                            String subType = BKConstants.getVoucherSubType(TransactionsList.this, dh, finalVchType, voucher_no);
                            String finalSubType = subType;
                            if (UserPermissions.checkUserPermissions("editInv", null, finalVchType, finalSubType, TransactionsList.this)) {
                                if (finalVchType.equals(getString(R.string.v_type_sales))) {
                                    // Sales of invoice type 2 or 3 cannot be edited, so the
                                    // e-invoice screen is refused with a toast.
                                    if (finalInvoiceType == 2 || finalInvoiceType == 3) {
                                        Toast.makeText(TransactionsList.this, getString(R.string.not_edit_operation), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                                // A non-admin with a cloud token in offline mode first goes
                                // through DropboxEditVoucher.editVoucher, and the e-invoice screen
                                // opens only from its completion callback.
                                if (!isAdmin && BKConstants.hasToken(TransactionsList.this) && !Singleton.INSTANCE.isOnline(TransactionsList.this)) {
                                    final DropboxEditVoucher deltaCloudDao = new DropboxEditVoucher();
                                    deltaCloudDao.editVoucher(TransactionsList.this, voucher_no, false, dh, () -> {
                                        Intent i = new Intent(TransactionsList.this, EInvoiceActivity.class);
                                        i.putExtra("voucher_no", voucher_no);
                                        startActivityForResult(i, 18);
                                    });
                                } else {
                                    Intent i = new Intent(TransactionsList.this, EInvoiceActivity.class);
                                    i.putExtra("voucher_no", voucher_no);
                                    // Online mode asks the e-invoice screen to return JSON and
                                    // starts it without a result; offline mode uses request code
                                    // 18, as the e-way bill branch does.
                                    if (Singleton.INSTANCE.isOnline(TransactionsList.this)) {
                                        i.putExtra("returnEinvoiceJson", true);
                                        startActivity(i);
                                    } else {
                                        startActivityForResult(i, 18);
                                    }
                                }
                            }
                        } else if (charSequence.equals(getString(R.string.zra_einvoice_details))) {
                            // Opens the ZRA e-invoice screen for this voucher with request code
                            // 18. Unlike the other e-invoice paths it has no plan or permission
                            // check here, because the menu already applied those.
                            Intent i = new Intent(TransactionsList.this, ZRA_EInvoiceActivity.class);
                            i.putExtra("voucher_no", voucher_no);
                            startActivityForResult(i, 18);
                        } else if (charSequence.equals(getString(R.string.saudi_einvoice))) {
                            // Creating a Saudi e-invoice needs the Diamond plan; otherwise an
                            // upgrade dialog shows and nothing else runs.
                            if (!Singleton.INSTANCE.isDiamondPlan(TransactionsList.this)) {
                                DialogUtils.Companion.showUpgradeDialog(TransactionsList.this, getString(R.string.diamond_plan_required), 1);
                                return;
                            }
                            // A voucher with zero amount and no items is refused; a zero-amount
                            // voucher that has items may still go ahead.
                            if (finalVchAmt == 0d && dh.getVoucherItemCount(voucher_no, finalVchType) == 0) {
                                Toast.makeText(TransactionsList.this, getString(R.string.vchamtzeromsg), Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Sales and sales returns open the same invoice display with a
                            // different report type. Both ask for JSON for the Saudi e-invoice and
                            // go through htmlJsonLauncher so the result comes back to this screen.
                            if (finalVchType.equals(getString(R.string.v_type_sales))) {
                                Intent i = new Intent(TransactionsList.this, DisplaySalesInvoice.class);
                                i.putExtra("voucher_no", Integer.parseInt(voucher_no));
                                i.putExtra("report_type", BKConstants.TYPE_SALES);
                                i.putExtra("returnWhatsAppShareJson", true);
                                i.putExtra("json_for_saudi_einvoice", true);
                                htmlJsonLauncher.launch(i);
                            } else if (finalVchType.equals(getString(R.string.v_type_sr))) {
                                Intent i = new Intent(TransactionsList.this, DisplaySalesInvoice.class);
                                i.putExtra("voucher_no", Integer.parseInt(voucher_no));
                                i.putExtra("report_type", BKConstants.TYPE_CREDIT_NOTE);
                                i.putExtra("returnWhatsAppShareJson", true);
                                i.putExtra("json_for_saudi_einvoice", true);
                                htmlJsonLauncher.launch(i);
                            }
                        } else if (charSequence.equals(getString(R.string.view_print_saudi_einvoice))) {
                            // The stored signed-invoice value is opened as a URI through
                            // ACTION_VIEW. When no installed app can handle it,
                            // ActivityNotFoundException is caught and a toast is shown instead.
                            try {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(finalEInvoiceSignedInvoice));
                                startActivity(i);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(TransactionsList.this, getString(R.string.not_found_web_page), Toast.LENGTH_SHORT).show();
                            }
                        } else if (charSequence
                                .equals(getString(R.string.convert_purchase_to_sale))) {
                            // Starts a new sales voucher prefilled from this purchase through the
                            // purchase_vch_id extra, with request code 6.
                            Intent intent = new Intent(TransactionsList.this, EnterVoucher.class);
                            intent.putExtra("voucher_type", getString(R.string.v_type_sales));
                            intent.putExtra("purchase_vch_id", voucher_no);
                            startActivityForResult(intent, 6);
                        } else if (charSequence.equals(getString(R.string.collect_payment))) {
                            // Passes the voucher amount, the debit account name and the voucher id
                            // to the Pine Labs payment screen under the keys defined in Keys.
                            Intent intent = new Intent(TransactionsList.this, PineLabsActivity.class);
                            intent.putExtra(Keys.Companion.getPARAM_AMOUNT(), finalVchAmt);
                            intent.putExtra(Keys.Companion.getPARAM_ACC_NAME(), finalDebit);
                            intent.putExtra(Keys.Companion.getPARAM_VCH_ID(), voucher_no);
                            startActivity(intent);
                        } else if (charSequence
                                .equals(getString(R.string.add_lending_cost))) {
                            Intent intent = BKConstants.addLendingCost(voucher_no, TransactionsList.this, dh);
                            intent.putExtra("add_lending_cost", true);
                            startActivityForResult(intent, 1);
                        } else if (charSequence
                                .equals(getString(R.string.delivery_challan_to_invoice))) {
                            // Reuses the duplicate-voucher intent and adds convertDCtoInvoice, so
                            // the copy is opened for conversion to an invoice, with request code
                            // 20.
                            Intent intent = BKConstants.duplicateVoucher(voucher_no, TransactionsList.this, dh);
                            intent.putExtra("convertDCtoInvoice", true);
                            startActivityForResult(intent, 20);
                        } else if (charSequence.equals(getString(R.string.share_invoice_on_whatsApp))) {
                            displayWhatsAppShareDialog(voucher_no);
                        }
                    } else {
                        // Any of the send_* labels opens the voucher view with both flags false,
                        // like the journal and stock view entries.
                        viewInvoiceReceiptCrNote(voucher_no, false, false);
                    }
                }

            });

            // The menu is shown only on the path where both accounts were found.
            AlertDialog alert = builder.create();

            alert.show();
        }
    }
}
