/*
 * Renders each entry of the transactions search results as a list row. The activity holds one map
 * per voucher in searchResults. Its inner adapter reads the map at each position, fills a recycled
 * row through a cached view holder, and asks the data helper dh for settlement, overdue and
 * attachment state. Row buttons pass the voucher number back to activity methods that view, print,
 * share, WhatsApp-share or open more options. The inflater and dh fields must be set before any
 * row is drawn. Accounting mode decides whether status appears as a coloured badge or as coloured
 * plain text.
 */
package com.zalvimex;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import com.zalvimex.customdatepicker.CustomDatePicker;
import com.zalvimex.helper.MixPanelUtils;
import com.flurry.android.FlurryAgent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the listener for CustomDatePicker dialogs while also hosting the transactions list and
 * its adapter.
 */
public class TransactionsList extends PermissionsBaseActivity implements CustomDatePicker.DatePickerDialogListener {

    /**
     * Queried on every row bind for paid and partial state, overdue days, account type and
     * attachment path, so it must be non-null before the list draws.
     */
    public DataHelper dh;
    /**
     * When true, the print button is hidden on every row; otherwise it is shown.
     */
    boolean isZenfone;

    /**
     * One map per row, indexed by adapter position. getView reads keys by name and casts
     * invoiceType, natureOfTransaction, status and vch_status to int and selected to Boolean, so a
     * missing or differently typed value throws while the row is drawn.
     */
    ArrayList<HashMap<String, Object>> searchResults;
    /**
     * Used to inflate transactions_row only when the list supplies no recycled view.
     */
    LayoutInflater inflater;

    /**
     * Activity-level flag; the adapter declares its own field with the same name, which is the one
     * getView reads.
     */
    boolean isZRAEInvoiceEnabled = false;

    /**
     * Items are read straight from the activity's searchResults by position, so that list and the
     * adapter's item count must stay in step.
     */
    private class CustomAdapter extends ArrayAdapter<HashMap<String, Object>> {

        /**
         * Reassigned on every getView call to the holder of the row being bound, which is why the
         * click handlers capture local final values such as vId and position instead of this
         * field.
         */
        ViewHolder viewHolder;
        /**
         * The WhatsApp button is offered only while this is 0; any other value keeps the narration
         * visible instead.
         */
        int displayNarrationOrWhatsApp = 0;
        /**
         * Read once when the adapter is built, with "$" as the default, so later preference
         * changes show only after a new adapter is created.
         */
        String currencySymbol = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("currencySymbolPref", "$");
        /**
         * Both mode flags are captured at adapter creation, so a connectivity change afterwards
         * does not change which rows show the WhatsApp button.
         */
        boolean isAccountingApplication = Singleton.INSTANCE.isAccountingApplication(TransactionsList.this);
        boolean isOnline = Singleton.INSTANCE.isOnline(TransactionsList.this);
        /**
         * Either e-invoice flag, together with a non-blank signed invoice on the row, shows the
         * eInvoiceGenerateStatus marker.
         */
        boolean isZRAEInvoiceEnabled = false;
        boolean isSaudiEInvoiceEnable = false;

        /**
         * Caches the row's child views so findViewById runs only when a row is first inflated; the
         * holder travels with the row as its view tag.
         */
        private class ViewHolder {
            TextView invDetails, vchNo, vchNoDisplay, vchDate, drAccount, crAccount, vchAmount, vchNarration, vchType, invoiceStatus, vchSupplierInvoiceNumber, vchStatus, eInvoiceGenerateStatus;
            AppCompatImageButton imgAttachment;
            AppCompatImageButton imgShare;
            AppCompatImageButton imgPrint;
            AppCompatImageButton imgView;
            AppCompatImageButton imgViewWhatsApp;
            AppCompatImageButton imgMore;
            LinearLayout ll;
            View viewColor;
        }

        /**
         * Binds one row. Steps run in order because later blocks overwrite visibility and text set
         * by earlier ones. For example, the status badge is first hidden, then set for
         * cancellation, then for payment state, then for document type, and the last matching
         * block wins.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = convertView;
            // Holders are attached only here, so any recycled view can be cast back to ViewHolder
            // through its tag.
            if (view == null) {
                view = inflater.inflate(R.layout.transactions_row, null);

                viewHolder = new ViewHolder();
                viewHolder.vchNo = view.findViewById(R.id.vch_no);
                viewHolder.vchNoDisplay = view.findViewById(R.id.tv_vch_no);
                viewHolder.drAccount = view.findViewById(R.id.vch_debit);
                viewHolder.crAccount = view.findViewById(R.id.vch_credit);
                viewHolder.vchDate = view.findViewById(R.id.vch_date);
                viewHolder.vchAmount = view.findViewById(R.id.vch_amount);
                viewHolder.vchNarration = view.findViewById(R.id.vch_narration);
                viewHolder.invDetails = view.findViewById(R.id.inv_details);
                viewHolder.vchType = view.findViewById(R.id.tv_vch_type);
                viewHolder.invoiceStatus = view.findViewById(R.id.invoice_status);
                viewHolder.imgAttachment = view.findViewById(R.id.img_attachment);
                viewHolder.imgShare = view.findViewById(R.id.img_share);
                viewHolder.imgPrint = view.findViewById(R.id.img_print);
                viewHolder.imgView = view.findViewById(R.id.img_view);
                viewHolder.imgMore = view.findViewById(R.id.img_more);
                viewHolder.imgViewWhatsApp = view.findViewById(R.id.img_view_whats_app);
                viewHolder.ll = view.findViewById(R.id.ll_trans);
                viewHolder.viewColor = view.findViewById(R.id.view_color);
                viewHolder.vchSupplierInvoiceNumber = view.findViewById(R.id.vch_supplier_invoice_number);
                viewHolder.vchStatus = view.findViewById(R.id.vch_status);
                viewHolder.eInvoiceGenerateStatus = view.findViewById(R.id.eInvoiceGenerateStatus);
                view.setTag(viewHolder);
            } else
                viewHolder = (ViewHolder) view.getTag();

            // The action icon tint is recomputed from BKConstants.getColorCode on every bind, so a
            // changed theme colour applies to recycled rows too.
            viewHolder.imgAttachment.setImageTintList(ColorStateList.valueOf(BKConstants.getColorCode(getContext())));
            viewHolder.imgView.setImageTintList(ColorStateList.valueOf(BKConstants.getColorCode(getContext())));
            viewHolder.imgPrint.setImageTintList(ColorStateList.valueOf(BKConstants.getColorCode(getContext())));
            viewHolder.imgShare.setImageTintList(ColorStateList.valueOf(BKConstants.getColorCode(getContext())));
            viewHolder.imgMore.setImageTintList(ColorStateList.valueOf(BKConstants.getColorCode(getContext())));

            // In non-accounting mode these start hidden. Narration and vchStatus can be shown
            // again by later branches. Share, view and invDetails stay hidden because their
            // re-show is guarded by isAccountingApplication.
            if (!isAccountingApplication){
                viewHolder.invoiceStatus.setVisibility(View.GONE);
                viewHolder.invDetails.setVisibility(View.GONE);
                viewHolder.vchNarration.setVisibility(View.GONE);
                viewHolder.vchStatus.setVisibility(View.GONE);
                viewHolder.imgShare.setVisibility(View.GONE);
                viewHolder.imgView.setVisibility(View.GONE);
            }

            // vchNo is the internal id passed to dh and the click handlers, while vchNoSerial is
            // the number shown to the user and is checked for the DRAFT_ prefix. toString on a
            // null value throws.
            String vchType = searchResults.get(position).get("vchType").toString();
            final String voucherNo = searchResults.get(position).get("vchNo").toString();
            final String voucherNoSerial = searchResults.get(position).get("vchNoSerial").toString();
            viewHolder.vchNo.setText(voucherNo);
            viewHolder.vchDate.setText(searchResults.get(position).get("vchDate").toString());
            viewHolder.vchAmount.setText(currencySymbol + " " + searchResults.get(position).get("vchAmount").toString());

            String invDetails = searchResults.get(position).get("invDetails").toString();
            viewHolder.invDetails.setText(invDetails);
            // In accounting mode the details line is shown only when it has text; otherwise it is
            // set GONE so a recycled row does not keep its old visibility.
            if (isAccountingApplication){
                if (invDetails != null && !invDetails.isEmpty()) {
                    viewHolder.invDetails.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.invDetails.setVisibility(View.GONE);
                }
            }
            // The cast yields null when the key is absent, and whitespace-only text counts as not
            // signed, so the marker stays hidden in both cases.
            String signedInvoice = (String) searchResults.get(position).get("e_invoice_signed_invoice");
            if ((isZRAEInvoiceEnabled || isSaudiEInvoiceEnable) && signedInvoice != null && !signedInvoice.trim().isEmpty()){
                viewHolder.eInvoiceGenerateStatus.setVisibility(View.VISIBLE);
            } else {
                viewHolder.eInvoiceGenerateStatus.setVisibility(View.GONE);
            }

            // Invoice types 2 and 3 are delivery challans
            int invoiceType = (int) searchResults.get(position).get("invoiceType");
            // Type 3 sales hide the narration. Every other row sets and shows it, which also
            // re-shows it after non-accounting mode hid it.
            if (vchType.equals(getString(R.string.v_type_sales)) && invoiceType == 3) {
                viewHolder.vchNarration.setVisibility(View.GONE);
            } else {
                viewHolder.vchNarration.setVisibility(View.VISIBLE);
                viewHolder.vchNarration.setText(searchResults.get(position).get("vchNarration").toString());
            }

            // The WhatsApp button replaces the narration only for an online, non-draft sales
            // voucher that is not type 2 or 3 and only while displayNarrationOrWhatsApp is 0. For
            // example, serial "DRAFT_7" fails the prefix check, so that row keeps its narration.
            if (isOnline && vchType.equals(getString(R.string.v_type_sales)) && !voucherNoSerial.startsWith("DRAFT_") && displayNarrationOrWhatsApp == 0 && invoiceType != 2 && invoiceType != 3) {
                viewHolder.imgViewWhatsApp.setVisibility(View.VISIBLE);
                viewHolder.vchNarration.setVisibility(View.GONE);
                viewHolder.imgViewWhatsApp.setOnClickListener(v -> {
                    displayWhatsAppShareDialog(voucherNo);
                });
            } else {
                viewHolder.imgViewWhatsApp.setVisibility(View.GONE);
            }

            // Missing account names become empty strings, so the text views below never receive
            // null.
            String drAccount = (searchResults.get(position).get("drAccount") != null) ? searchResults.get(position).get("drAccount").toString() : "";
            String crAccount = (searchResults.get(position).get("crAccount") != null) ? searchResults.get(position).get("crAccount").toString() : "";

            // Sales and pr show only the debit account, sr and purchase show the credit account in
            // the first text view, and every other type shows both accounts.
            if (vchType.equals(getString(R.string.v_type_sales)) || vchType.equals(getString(R.string.v_type_pr))) {
                viewHolder.drAccount.setText(drAccount);
                viewHolder.crAccount.setText("");
            } else if (vchType.equals(getString(R.string.v_type_sr)) || vchType.equals(getString(R.string.v_type_purchase))) {
                viewHolder.drAccount.setText(crAccount);
                viewHolder.crAccount.setText("");
            } else {
                viewHolder.drAccount.setText(drAccount);
                viewHolder.crAccount.setText(crAccount);
            }

            // Sales of type 2 or 3 take the delivery-challan label, so the header reads label, " #
            // ", then the serial, for example "<delivery challan> # 12".
            String vch_type_display = vchType;

            if (vchType.equals(getString(R.string.v_type_sales)) && (invoiceType == 2 ||
                    invoiceType == 3)) {
                vch_type_display = getString(R.string.delivery_challan);
            }

            viewHolder.vchNoDisplay.setText(vch_type_display + " # " + voucherNoSerial);

            // The reference line is hidden when refNo is the empty string; toString throws if the
            // key is absent.
            if (searchResults.get(position).get("refNo").toString().equals("")) {
                viewHolder.vchSupplierInvoiceNumber.setVisibility(View.GONE);
            } else {
                viewHolder.vchSupplierInvoiceNumber.setVisibility(View.VISIBLE);
                viewHolder.vchSupplierInvoiceNumber.setText(searchResults.get(position).get("refNo").toString());
            }

            // Resets any background left on a recycled row before selection highlighting is
            // applied to the inner layout.
            view.setBackgroundColor(Color.TRANSPARENT);

            // The two lookups combine as follows: both true shows partial, only settled shows
            // paid, and only present in the bill table shows unpaid or overdue.
            boolean isPaid = dh.isVoucherAlreadySettled(voucherNo);
            boolean isPartiallyPaid = dh.isVoucherInBillTable(voucherNo);

            // Hidden before the status branches so a recycled row does not keep the previous
            // voucher's badge.
            viewHolder.invoiceStatus.setVisibility(View.GONE);

            int natureOfTransaction = (int) searchResults.get(position).get("natureOfTransaction");

            // A natureOfTransaction of -1 marks a cancelled voucher. In accounting mode both
            // payment flags are cleared so the payment branches cannot overwrite the cancelled
            // badge. In non-accounting mode the flags are kept, so a payment branch can replace
            // the cancelled text.
            if (natureOfTransaction == -1) {
                if (isAccountingApplication){
                    viewHolder.invoiceStatus.setVisibility(View.VISIBLE);
                    viewHolder.invoiceStatus.setText(getString(R.string.cancelled).toUpperCase());
                    viewHolder.invoiceStatus.setBackgroundResource(R.drawable.invoice_status_cancelled);
                    isPartiallyPaid = false;
                    isPaid = false;
                } else {
                    viewHolder.vchStatus.setVisibility(View.VISIBLE);
                    viewHolder.vchStatus.setTextColor(ContextCompat.getColor(TransactionsList.this, R.color.lightgrey));
                    viewHolder.vchStatus.setText(getString(R.string.cancelled));
                }
            }

            if (isPaid && isPartiallyPaid) {
                if (isAccountingApplication){
                    viewHolder.invoiceStatus.setVisibility(View.VISIBLE);
                    viewHolder.invoiceStatus.setText(getString(R.string.partial).toUpperCase());
                    viewHolder.invoiceStatus.setBackgroundResource(R.drawable.invoice_status_partial);
                } else {
                    viewHolder.vchStatus.setVisibility(View.VISIBLE);
                    viewHolder.vchStatus.setTextColor(ContextCompat.getColor(TransactionsList.this, R.color.invoice_status_partial));
                    viewHolder.vchStatus.setText(getString(R.string.partially_paid));
                }
            } else if (isPaid) {
                if (isAccountingApplication){
                    viewHolder.invoiceStatus.setVisibility(View.VISIBLE);
                    viewHolder.invoiceStatus.setText(getString(R.string.paid).toUpperCase());
                    viewHolder.invoiceStatus.setBackgroundResource(R.drawable.invoice_status_paid);
                } else {
                    viewHolder.vchStatus.setVisibility(View.VISIBLE);
                    viewHolder.vchStatus.setTextColor(ContextCompat.getColor(TransactionsList.this, R.color.invoice_status_paid));
                    viewHolder.vchStatus.setText(getString(R.string.fully_paid));
                }
            } else if (isPartiallyPaid) {
                if (isAccountingApplication){
                    viewHolder.invoiceStatus.setVisibility(View.VISIBLE);
                    viewHolder.invoiceStatus.setBackgroundResource(R.drawable.invoice_status_unpaid);
                    // Days come from dh. A positive value shows "OVERDUE BY n DAYS", for example 5
                    // gives "OVERDUE BY 5 DAYS", while zero or a negative value shows UNPAID.
                    long overDueDays = dh.getOverdueDays(voucherNo);
                    if (overDueDays > 0) {
                        viewHolder.invoiceStatus.setText(getString(R.string.overdue_by).toUpperCase() + " " + overDueDays + " " + getString(R.string.days).toUpperCase());
                    } else
                        viewHolder.invoiceStatus.setText(getString(R.string.unpaid).toUpperCase());
                } else {
                    // vch_status is optional. The values 0, 1 and 2 map to draft, sent and viewed.
                    // Any other value, or a missing key, leaves vchStatus hidden as set at the top
                    // of the bind.
                    if (searchResults.get(position).containsKey("vch_status")) {
                        int vch_status = (int) searchResults.get(position).get("vch_status");
                        if (vch_status == 0) {
                            viewHolder.vchStatus.setVisibility(View.VISIBLE);
                            viewHolder.vchStatus.setTextColor(ContextCompat.getColor(TransactionsList.this, R.color.draft_invoice));
                            viewHolder.vchStatus.setText(getString(R.string.draft));
                        } else if (vch_status == 1) {
                            viewHolder.vchStatus.setVisibility(View.VISIBLE);
                            viewHolder.vchStatus.setTextColor(ContextCompat.getColor(TransactionsList.this, R.color.sent_invoice));
                            viewHolder.vchStatus.setText(getString(R.string.sent));
                        } else if (vch_status == 2) {
                            viewHolder.vchStatus.setVisibility(View.VISIBLE);
                            viewHolder.vchStatus.setTextColor(ContextCompat.getColor(TransactionsList.this, R.color.viewed_invoice));
                            viewHolder.vchStatus.setText(getString(R.string.viewed));
                        }
                    }
                }
            } else if (!isAccountingApplication && vchType.equals(getString(R.string.v_type_sales))) {
                // Reached for non-accounting sales with no settlement or bill-table record. A cash
                // or bank debit account means the sale was paid at once, so it shows as fully
                // paid. drAccount is not null-checked here.
                String dr_account = searchResults.get(position).get("drAccount").toString();
                String type = dh.getAccountType(dr_account);

                //Check if the dr account is cash or bank
                if (type.equals(getString(R.string.group_cash)) || type.equals(getString(R.string.group_bank))){
                    viewHolder.vchStatus.setVisibility(View.VISIBLE);
                    viewHolder.vchStatus.setTextColor(ContextCompat.getColor(TransactionsList.this, R.color.invoice_status_paid));
                    viewHolder.vchStatus.setText(getString(R.string.fully_paid));
                }
            }

            // Document-type status runs after payment status and replaces it. Type 2 shows open,
            // type 3 shows closed and a DRAFT_ serial shows draft. Cancelled sales skip these
            // branches and keep their cancelled state.
            if (vchType.equals(getString(R.string.v_type_sales)) && invoiceType == 2 && natureOfTransaction != -1) {
                if (isAccountingApplication){
                    viewHolder.invoiceStatus.setVisibility(View.VISIBLE);
                    viewHolder.invoiceStatus.setText(getString(R.string.open).toUpperCase());
                    viewHolder.invoiceStatus.setBackgroundResource(R.drawable.invoice_status_partial);
                } else {
                    viewHolder.vchStatus.setVisibility(View.VISIBLE);
                    viewHolder.vchStatus.setTextColor(ContextCompat.getColor(TransactionsList.this, R.color.invoice_status_partial));
                    viewHolder.vchStatus.setText(getString(R.string.open));
                }
            } else if (vchType.equals(getString(R.string.v_type_sales)) && invoiceType == 3 && natureOfTransaction != -1){
                if (isAccountingApplication){
                    viewHolder.invoiceStatus.setVisibility(View.VISIBLE);
                    viewHolder.invoiceStatus.setText(getString(R.string.closed).toUpperCase());
                    viewHolder.invoiceStatus.setBackgroundResource(R.drawable.invoice_status_cancelled);
                } else {
                    viewHolder.vchStatus.setVisibility(View.VISIBLE);
                    viewHolder.vchStatus.setTextColor(ContextCompat.getColor(TransactionsList.this, R.color.draft_invoice));
                    viewHolder.vchStatus.setText(getString(R.string.closed));
                }
            } else if (vchType.equals(getString(R.string.v_type_sales)) && voucherNoSerial.startsWith("DRAFT_") && natureOfTransaction != -1) {
                if (isAccountingApplication){
                    viewHolder.invoiceStatus.setVisibility(View.VISIBLE);
                    viewHolder.invoiceStatus.setText(getString(R.string.draft).toUpperCase());
                    viewHolder.invoiceStatus.setBackgroundResource(R.drawable.invoice_status_unpaid);
                } else {
                    viewHolder.vchStatus.setVisibility(View.VISIBLE);
                    viewHolder.vchStatus.setTextColor(ContextCompat.getColor(TransactionsList.this, R.color.invoice_status_overdue));
                    viewHolder.vchStatus.setText(getString(R.string.draft));
                }
            } else if (vchType.equals(getString(R.string.sales_order)) || vchType.equals("PO")) {
                // Applies to sales orders and "PO" rows whatever their natureOfTransaction. A
                // status of 0 shows open, and any other value shows closed.
                int status = (int) searchResults.get(position).get("status");
                if (status == 0) {
                    if (isAccountingApplication){
                        viewHolder.invoiceStatus.setVisibility(View.VISIBLE);
                        viewHolder.invoiceStatus.setText(getString(R.string.open).toUpperCase());
                        viewHolder.invoiceStatus.setBackgroundResource(R.drawable.invoice_status_unpaid);
                    } else {
                        viewHolder.vchStatus.setVisibility(View.VISIBLE);
                        viewHolder.vchStatus.setTextColor(ContextCompat.getColor(TransactionsList.this, R.color.invoice_status_overdue));
                        viewHolder.vchStatus.setText(getString(R.string.open));
                    }
                } else {
                    if (isAccountingApplication){
                        viewHolder.invoiceStatus.setVisibility(View.VISIBLE);
                        viewHolder.invoiceStatus.setText(getString(R.string.closed).toUpperCase());
                        viewHolder.invoiceStatus.setBackgroundResource(R.drawable.invoice_status_paid);
                    } else {
                        viewHolder.vchStatus.setVisibility(View.VISIBLE);
                        viewHolder.vchStatus.setTextColor(ContextCompat.getColor(TransactionsList.this, R.color.invoice_status_paid));
                        viewHolder.vchStatus.setText(getString(R.string.closed));
                    }

                }
            }

            // Same value as voucherNo; captured as final so the click handlers below can use it.
            final String vId = searchResults.get(position).get("vchNo").toString();
            viewHolder.imgAttachment.setVisibility(View.GONE);

            String docPath;

            // Order attachments are stored under a "poso_" prefixed id, so vId "42" is looked up
            // as "poso_42".
            if (vchType.equals(getString(R.string.sales_order)) || vchType.equals("PO"))
                docPath = dh.getDocPathGivenVchId("poso_" + vId);
            else
                docPath = dh.getDocPathGivenVchId(vId);

            // The button is shown only when dh returns a path. A tap logs the event to Flurry and
            // Mixpanel, then downloads and opens the document through FetchRefDoc.
            if (docPath != null) {
                viewHolder.imgAttachment.setVisibility(View.VISIBLE);
                final String finalDocPath = docPath;
                viewHolder.imgAttachment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> articleParams = new HashMap<>();
                        articleParams.put("Ref_Doc_View", "Transactions_View");
                        FlurryAgent.logEvent("Transactions", articleParams);

                        //mix panel
                        MixPanelUtils.Companion.track(TransactionsList.this, "Transactions", articleParams);


                        FetchRefDoc fetchRefDoc = new FetchRefDoc(TransactionsList.this, false);
                        fetchRefDoc.downloadAndOpenDoc(finalDocPath, null, null);
                    }
                });
            }

            if (isAccountingApplication){
                viewHolder.imgShare.setVisibility(View.VISIBLE);
            }
            // The listener is attached even when the button is hidden. A sales share first
            // increments the invoice sent counter in Singleton. Orders go to viewOrExportOrder and
            // other types to viewInvoiceReceiptCrNote; share passes true,false, print false,true
            // and view false,false.
            viewHolder.imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vchType.equals(getString(R.string.v_type_sales))) {
                        int sentCount = Singleton.INSTANCE.getInvoiceSentCount(TransactionsList.this);
                        sentCount++;
                        Singleton.INSTANCE.setInvoiceSentCount(TransactionsList.this, sentCount);
                    }
                    if (vchType.equals(getString(R.string.sales_order)) || vchType.equals("PO"))
                        viewOrExportOrder(vId, true, false);
                    else
                        viewInvoiceReceiptCrNote(vId, true, false);
                }
            });

            // Visibility is set on both branches so a recycled row always matches the current
            // device flag.
            if (!isZenfone) {
                viewHolder.imgPrint.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgPrint.setVisibility(View.GONE);
            }
            // Routes to the same order or voucher method as share, with the flag pair set for
            // printing.
            viewHolder.imgPrint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vchType.equals(getString(R.string.sales_order)) || vchType.equals("PO"))
                        viewOrExportOrder(vId, false, true);
                    else
                        viewInvoiceReceiptCrNote(vId, false, true);
                }
            });

            if (isAccountingApplication){
                viewHolder.imgView.setVisibility(View.VISIBLE);
            }
            // Routes to the same methods with both flags false, which opens the document for
            // viewing.
            viewHolder.imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vchType.equals(getString(R.string.sales_order)) || vchType.equals("PO"))
                        viewOrExportOrder(vId, false, false);
                    else
                        viewInvoiceReceiptCrNote(vId, false, false);
                }
            });

            viewHolder.imgMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // More options on a type 3 sales row are blocked unless the user is on a gold
                    // or diamond plan; a toast explains this and the handler returns early.
                    if (!Singleton.INSTANCE.isGoldOrDiamondPlan(TransactionsList.this) && vchType.equals(getString(R.string.v_type_sales)) && invoiceType == 3) {
                        Toast.makeText(TransactionsList.this, getString(R.string.not_perform_operation), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Orders and other voucher types open different option menus, and both receive
                    // the row position as well as the voucher id.
                    if (vchType.equals(getString(R.string.sales_order)) || vchType.equals("PO"))
                        moreOptionsEstPO(vId, position);
                    else
                        moreOptions(vId, position);
                }
            });

            // The colour strip is chosen by voucher type. Types not listed leave the strip as it
            // was.
            if (vchType.equals(getString(R.string.v_type_sales))) {
                viewHolder.viewColor.setBackgroundColor(getResources().getColor(R.color.invoice_status_paid));
            } else if (vchType.equals(getString(R.string.v_type_receipt)) || vchType.equals(getString(R.string.v_type_pr))) {
                viewHolder.viewColor.setBackgroundColor(getResources().getColor(R.color.color2));
            } else if (vchType.equals(getString(R.string.v_type_payment)) || vchType.equals(getString(R.string.v_type_sr))) {
                viewHolder.viewColor.setBackgroundColor(getResources().getColor(R.color.color3));
            } else if (vchType.equals(getString(R.string.v_type_purchase))) {
                viewHolder.viewColor.setBackgroundColor(getResources().getColor(R.color.color4));
            } else if (vchType.equals(getString(R.string.manufacturing)) || vchType.equals(getString(R.string.stock_adjustment)) || vchType.equals(getString(R.string.stock_journal))) {
                viewHolder.viewColor.setBackgroundColor(getResources().getColor(R.color.color5));
            } else if (vchType.equals(getString(R.string.v_type_contra))) {
                viewHolder.viewColor.setBackgroundColor(getResources().getColor(R.color.color6));
            } else if (vchType.equals(getString(R.string.v_type_journal))) {
                viewHolder.viewColor.setBackgroundColor(getResources().getColor(R.color.color7));
            }

            // The selected flag is unboxed from Boolean, so a missing value throws; selected rows
            // get a light grey background on the inner layout.
            if ((Boolean) searchResults.get(position).get("selected")) {
                viewHolder.ll.setBackgroundColor(Color.LTGRAY);
            } else
                viewHolder.ll.setBackgroundColor(Color.TRANSPARENT);

            // Applied after the type colour so cancelled vouchers always show a grey strip,
            // whatever their type.
            if (natureOfTransaction == -1) {
                viewHolder.viewColor.setBackgroundColor(getResources().getColor(R.color.lightgrey));
            }
            return view;
        }
    }
}
