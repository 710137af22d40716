/*
 * Shows a bottom-sheet account picker for a voucher entry screen, used to fill the debit, credit,
 * other-charge, discount and withholding-tax fields. debitCreditDialog shows the sheet at once
 * with a progress view, loads the grouped account list on dbExecutor, then posts to mainHandler to
 * attach a DebitCreditListAdapter, wire search filtering and handle a pick. A per-dialog
 * AtomicBoolean and the activityDestroyed flag are checked on both threads, so a sheet that was
 * closed, or an activity that is gone, is never populated. A pick writes into the activity's
 * shared entry state: debit and credit names, buyer and shipping details, pricing level and
 * settle-against-bill lists. It then refreshes dependent views and dismisses the sheet.
 */
package com.zalvimex;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import com.zalvimex.helper.GroupList;
import com.zalvimex.model.BuyerDetails;
import com.zalvimex.model.Settings2Model;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Voucher entry activity; its fields hold the form widgets and entry state that the account picker
 * reads and overwrites on every selection.
 */
public class EnterVoucher extends PermissionsBaseActivity{

    DataHelper dh;
    private Spinner voucher_type;
    TextView debit_account, credit_account;
    /**
     * When non-null with status 1, picking a sales debit account of cash, bank, debtor or creditor
     * type loads that account's remarks2 column into pricingLevel.
     */
    Settings2Model trans_multiple_rate;
    /**
     * Gates whether picking a credit account on a sales-return voucher resets buyer and shipping
     * details and reloads them from the account.
     */
    boolean allowBuyerDetailsForSR;
    private TextView btOtherCharge, btDiscountPayment, btWithholdTax;
    private EditText etOtherCharge, etDiscountPayment, etWithholdTax, etRedeemPoint, amount, vchDate, vchDueDate;
    ImageButton btBuyerDetails, btBuyerDetailsCreditView;
    private CheckBox cbLoyaltyCheck;
    /**
     * Passed to GroupList.getGroupList. It is also compared with 5 for payment and 2 for receipt
     * when deciding whether a pick clears the settle-against-bill selections.
     */
    private short vchSubType;
    SharedPreferences prefs;
    /**
     * Each sales debit pick, and each sales-return credit pick when allowed, first empties all
     * eight fields. Only debtor or creditor accounts then refill them from BuyerDetails, so cash
     * and bank accounts leave them empty.
     */
    String buyerName, buyerPhoneNo, buyerAddr, buyerTaxRegNo, pricingLevel, shippingName, shippingPhoneNo, shippingAddr, shippingTaxRegNo;
    /**
     * isMultipleCurrencyOn is overwritten on each sales, purchase-return, purchase or sales-return
     * pick. The loyalty recalculation reads it straight after.
     */
    boolean isAdmin, hasDownIcon, isMultipleCurrencyOn;
    /**
     * When true on a purchase voucher, the debit picker lists only direct and indirect expense
     * groups, and debtor set-off is hidden on the credit side.
     */
    private boolean createGstOnExpense;
    /**
     * When true on a purchase voucher without createGstOnExpense, the debit picker lists only the
     * fixed-assets group; debtor set-off is hidden as on the line above.
     */
    private boolean createGstOnFixedAssets;
    /**
     * Parsed with Integer.valueOf on the background thread. A non-numeric value throws inside the
     * try, is logged, and nothing is posted, so the list never appears.
     */
    String noOfDecimal;
    /**
     * Formats the round-off difference written into an other-charge amount field.
     */
    NumberFormat nf;
    RelativeLayout receiptDetails;
    private RelativeLayout checkSettleAgainstBill;
    /**
     * Cleared together with arrListVchExchangeRate whenever a pick resets the settle-against-bill
     * selection.
     */
    ArrayList<String> arrayVchNo, arrayAmt;
    ArrayList<String> arrListVchExchangeRate;
    /**
     * When null, the settle-against-bill reset after a pick is skipped entirely.
     */
    private String vchType;
    /**
     * Runs the account-list query off the main thread; results return only through mainHandler.
     */
    private final ExecutorService dbExecutor;
    private final Handler mainHandler;
    /**
     * Volatile so the background task sees a value written on the main thread; checked before the
     * query, after building the SQL fragments and inside the posted runnable.
     */
    private volatile boolean activityDestroyed;

    /**
     * Names of the last picked debit and credit accounts; the due-date lookup after a sales or
     * purchase pick reads them.
     */
    private String debit = null, credit = null;

    /**
     * debitOrCredit is one of "debit", "credit", "other_charge", "discount_payment" or
     * "withhold_tax". rowNo is -1 for the main other-charge fields, otherwise the row index in
     * table_main_other_charge.
     */
    protected void debitCreditDialog(String debitOrCredit, int rowNo){
        // trim holds the voucher type as shown when the sheet opens, and the final copies are what
        // the lambdas and listeners capture. Later picks compare against this snapshot, not the
        // live spinner.
        String trim = voucher_type.getSelectedItem().toString().trim(), finalDebitOrCredit = debitOrCredit;
        int finalRowNo = rowNo;

        View view = getLayoutInflater().inflate(R.layout.generic_list_activity_4, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.SheetDialog);
        dialog.setContentView(view);
        // Set by dismiss or cancel, including the dismiss after a pick or after the title icon is
        // tapped. The background task and the posted runnable then return without touching the
        // views.
        final AtomicBoolean cancelled = new AtomicBoolean(false);
        dialog.setOnDismissListener(d -> cancelled.set(true));
        dialog.setOnCancelListener(d -> cancelled.set(true));
        // Must follow setContentView, because the bottom-sheet behaviour belongs to the container
        // the dialog wraps the view in; before that the view has no parent.
        BottomSheetBehavior mBehaviour = BottomSheetBehavior.from((View) view.getParent());
        mBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                mBehaviour.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        // Any drag snaps back to expanded, so the sheet cannot be pulled down to a
                        // collapsed state; it closes only by cancel or dismiss.
                        if(newState == BottomSheetBehavior.STATE_DRAGGING) mBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                    @Override public void onSlide(View bottomSheet, float slideOffset) {}
                });
            }
        });

        // The title row with its create-account icon appears only where a party or charge ledger
        // is expected. Sales debit, purchase credit, receipt credit and payment debit qualify, as
        // do all three charge kinds. For example, purchase with debit gives false, so no title row
        // is shown.
        boolean showTitle = (trim.equals(getString(R.string.v_type_sales)) && debitOrCredit.equals("debit")) ||
                (trim.equals(getString(R.string.v_type_purchase)) && debitOrCredit.equals("credit")) ||
                debitOrCredit.equals("other_charge") || debitOrCredit.equals("discount_payment") || debitOrCredit.equals("withhold_tax") ||
                (trim.equals(getString(R.string.v_type_receipt)) && debitOrCredit.equals("credit")) ||
                (trim.equals(getString(R.string.v_type_payment)) && debitOrCredit.equals("debit"));

        SearchView inputSearch = dialog.findViewById(R.id.inputSearch);
        // Applies the custom font to the SearchView's inner text field found by the appcompat id.
        // Any failure, such as a missing font or view, is swallowed and the default font stays.
        try{
            Typeface typeface = ResourcesCompat.getFont(this, R.font.sans_pro_regular);
            TextView tv = inputSearch.findViewById(androidx.appcompat.R.id.search_src_text);
            tv.setTypeface(typeface);
        }catch (Exception ignored){}

        if(showTitle) {
            RelativeLayout rlTitle = dialog.findViewById(R.id.rl_title);
            rlTitle.setVisibility(View.VISIBLE);
            CardView titleIcon = dialog.findViewById(R.id.title_icon);
            BKConstants.changeBackgroundColorCardView(this, titleIcon);
            TextView titleName = dialog.findViewById(R.id.title_name);
            titleName.setTextColor(BKConstants.getColorCode(this));
            // Example: a payment voucher with "debit" first gets customer_or_cash, then the
            // payment check replaces it with supplier.
            if(debitOrCredit.equals("debit")) {
                titleName.setText(getString(R.string.customer_or_cash));
                if(trim.equals(getString(R.string.v_type_payment))) titleName.setText(getString(R.string.supplier));
            }else if(debitOrCredit.equals("credit")) {
                titleName.setText(getString(R.string.supplier_or_cash));
                if(trim.equals(getString(R.string.v_type_receipt))) titleName.setText(getString(R.string.customer));
            }else if(debitOrCredit.equals("other_charge")) {
                if(trim.equals(getString(R.string.v_type_sales))) titleName.setText(getString(R.string.add_other_charge));
                else titleName.setText(getString(R.string.add_other_expense));
            }else if(debitOrCredit.equals("discount_payment")) {
                if(trim.equals(getString(R.string.v_type_receipt))) titleName.setText(getString(R.string.discount_given));
                else titleName.setText(getString(R.string.discount_rcvd));
            }else if(debitOrCredit.equals("withhold_tax")) {
                titleName.setText(getString(R.string.tax_deducted));
                // Hiding the icon means tax-deducted ledgers cannot be created from this sheet.
                titleIcon.setVisibility(View.GONE);
            }
            // Passes the current search text and row to createAccount, then dismisses; the dismiss
            // sets cancelled so a still-running load changes nothing.
            titleIcon.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    createAccount(finalDebitOrCredit, trim, inputSearch.getQuery().toString().trim(), finalRowNo);
                    dialog.dismiss();
                }
            });
        }

        // The progress view is shown and the list hidden until the posted runnable swaps them; the
        // null check allows layouts without a progressBar.
        View progressBar = dialog.findViewById(R.id.progressBar);
        ExpandableListView myList = dialog.findViewById(R.id.expandableList);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        myList.setVisibility(View.GONE);
        dialog.show();

        InputMethodManager imm4 = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard open so the user can type into the search field straight away.
        imm4.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        // Alias captured by the posted runnable to check isShowing and to dismiss after a pick.
        final BottomSheetDialog dialog2 = dialog;
        dbExecutor.execute(() -> {
            // Skips the query when the sheet was closed or the activity torn down before the task
            // started.
            if (cancelled.get() || activityDestroyed) return;
            final ArrayList finalGroupList;
            try {
                // Ordered group names; this order later sets the group order through the CASE
                // fragment.
                List<String> listDataHeader = GroupList.getGroupList(EnterVoucher.this, finalDebitOrCredit, trim, vchSubType, dh);

                // For purchase debit, the expense mode is checked first, so if both GST modes are
                // on, the expense groups win.
                if (finalDebitOrCredit.equals("debit") && createGstOnExpense && trim.equals(getString(R.string.v_type_purchase))) {
                    listDataHeader = new ArrayList<>();
                    listDataHeader.add(getString(R.string.group_direct_expenses));
                    listDataHeader.add(getString(R.string.group_indirect_expenses));
                }else if(finalDebitOrCredit.equals("debit") && createGstOnFixedAssets && trim.equals(getString(R.string.v_type_purchase))) {
                    listDataHeader = new ArrayList<>();
                    listDataHeader.add(getString(R.string.group_fixed_assets));
                }

                // The preference holds "language_COUNTRY"; the default "en_US" becomes
                // Locale("en","US"). A value without an underscore throws
                // ArrayIndexOutOfBoundsException, which is caught and logged below.
                String currencyFormatPref = prefs.getString("currencyFormatPref", "en_US");
                String[] currencyFormatPrefArr = currencyFormatPref.split("_");
                Locale currentLocale = new Locale(currencyFormatPrefArr[0], currencyFormatPrefArr[1]);
                NumberFormat cf = NumberFormat.getNumberInstance(currentLocale);
                // Equal minimum and maximum fix every amount at exactly noOfDecimal places; "2"
                // under en_US formats 1234.5 as 1,234.50.
                cf.setMinimumFractionDigits(Integer.valueOf(noOfDecimal));
                cf.setMaximumFractionDigits(Integer.valueOf(noOfDecimal));

                // Build the SQL IN list and the CASE ordering from the group names
                int index = 1;
                // Single quotes are doubled to stay inside SQL string literals. For
                // ["Cash","Bank"] the loop yields inCondition "'Cash','Bank'" and caseStatements "
                // WHEN 'Cash' THEN 1 WHEN 'Bank' THEN 2". An empty list yields two empty strings.
                StringBuilder caseStatements = new StringBuilder();
                StringBuilder inCondition = new StringBuilder();
                for(String groupName : listDataHeader){
                    String escapedGroupName = groupName.replace("'", "''");
                    if(inCondition.length() > 0){
                        inCondition.append(',');
                    }
                    inCondition.append("'").append(escapedGroupName).append("'");
                    caseStatements.append(" WHEN '").append(escapedGroupName).append("' THEN ").append(index);
                    ++index;
                }
                String finalInCondition = inCondition.toString();
                // Checked again because building the group list may take long enough for the sheet
                // to be closed.
                if (cancelled.get() || activityDestroyed) return;
                // Hands the IN list, the CASE fragment, cf and the picker kind to
                // BKConstants.populateAccountList; its result is the only data the adapter
                // receives.
                finalGroupList = BKConstants.populateAccountList(dh, "", finalInCondition, caseStatements.toString(), isAdmin, cf, finalDebitOrCredit, EnterVoucher.this, false, "");

            } catch (Exception e) {
                // Any failure in loading or formatting is logged and ends the task with no post,
                // so the progress view stays visible and the list stays hidden.
                Log.e("Database", "Error loading account list", e);
                return;
            }
            // Read here on the background thread and captured for the round-off branch of an
            // other-charge pick.
            boolean autoRoundoffPref = prefs.getBoolean("autoRoundoffPref", true);

            // ==== Post the data to UI thread ====
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the main thread, since the sheet may have closed while the
                    // query ran.
                    if (cancelled.get() || activityDestroyed) return;
                    if (!isFinishing() && !isDestroyed()) {
                        try {
                            // A sheet that is no longer showing gets no adapter or listeners.
                            if (!dialog2.isShowing()) return;
                            DebitCreditListAdapter listAdapter = new DebitCreditListAdapter(EnterVoucher.this,finalGroupList);
                            myList.setAdapter(listAdapter);

                            // Expand all groups
                            int groupCount = listAdapter.getGroupCount();
                            // All groups start expanded so accounts are visible without tapping
                            // headers.
                            for (int i = 0; i < groupCount; i++) {
                                myList.expandGroup(i);
                            }

                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            myList.setVisibility(View.VISIBLE);

                            // Opens the search field immediately so typing filters the list.
                            inputSearch.onActionViewExpanded();
                            inputSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String query) {
                                    return false;
                                }

                                @Override
                                public boolean onQueryTextChange(String newText) {
                                    // Filtering runs asynchronously. Groups are re-expanded in the
                                    // completion callback so matching accounts show as soon as
                                    // results arrive.
                                    listAdapter.getFilter().filter(newText, new Filter.FilterListener() {
                                        public void onFilterComplete(int count) {
                                            int groupCount = listAdapter.getGroupCount();
                                            for (int i = 0; i < groupCount; i++) {
                                                myList.expandGroup(i);
                                            }
                                        }
                                    });
                                    // Returning false leaves the SearchView's default handling in
                                    // place.
                                    return false;
                                }
                            });

                            myList.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){
                                @Override
                                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                                    if (finalDebitOrCredit.equals("debit")) {//select debit account
                                        DebitCreditListAccount item = (DebitCreditListAccount) listAdapter.getChild(groupPosition, childPosition);

                                        String name = item.getName();
                                        debit_account.setText(name);
                                        // Stored so the due-date lookup after this pick uses the
                                        // new debit account.
                                        debit = name;
                                        if (dh.isGst()) {
                                            hasDownIcon = true;
                                            hideShowGstView();
                                        }
                                        // Cleared on every debit pick so a previous account's
                                        // pricing level never carries over.
                                        pricingLevel = "";

                                        // On sales, the buyer button is hidden and details emptied
                                        // first, then the button is shown again only for cash,
                                        // bank, debtor or creditor accounts.
                                        if (trim.equals(getString(R.string.v_type_sales))) {//sale
                                            btBuyerDetails.setVisibility(View.GONE);
                                            buyerName = "";
                                            buyerPhoneNo = "";
                                            buyerAddr = "";
                                            buyerTaxRegNo = "";
                                            shippingName = "";
                                            shippingPhoneNo = "";
                                            shippingAddr = "";
                                            shippingTaxRegNo = "";
                                            String accountType = dh.getAccountType(name);
                                            if (accountType.equals(getString(R.string.group_cash)) || accountType.equals(getString(R.string.group_bank)) || accountType.equals(getString(R.string.group_debtors)) || accountType.equals(getString(R.string.group_creaditors))) {
                                                btBuyerDetails.setVisibility(View.VISIBLE);
                                                //pricing level update
                                                if (trans_multiple_rate != null && trans_multiple_rate.getStatus() == 1) {
                                                    pricingLevel = dh.getAccountColumn(name, "remarks2");
                                                }
                                            }
                                            // Only debtor and creditor accounts refill the buyer
                                            // and shipping fields from the stored BuyerDetails.
                                            if (accountType.equals(getString(R.string.group_debtors)) || accountType.equals(getString(R.string.group_creaditors))) {
                                                //set buyer details
                                                BuyerDetails model = dh.getAccountBuyerDetail(name);
                                                buyerName = model.getName();
                                                buyerPhoneNo = model.getPhone();
                                                buyerAddr = model.getAddress();
                                                buyerTaxRegNo = model.getGstin();
                                                shippingName = model.getShipppingName();
                                                shippingPhoneNo = model.getShipppingPhone();
                                                shippingAddr = model.getShipppingAaddress();
                                                shippingTaxRegNo = model.getShipppingGstin();
                                            }
                                            String trim1 = amount.getText().toString().trim();
                                            // The receipt details block appears only for a debtor
                                            // when an amount has already been typed; otherwise it
                                            // is hidden.
                                            if (accountType.equals(getString(R.string.group_debtors)) && (!trim1.isEmpty())) {
                                                receiptDetails.setVisibility(View.VISIBLE);
                                            } else receiptDetails.setVisibility(View.GONE);
                                            //set off display
                                            if (accountType.equals(getString(R.string.group_creaditors))) {
                                                checkSettleAgainstBill.setVisibility(View.VISIBLE);
                                                TextView tvSettleAgainstBill = findViewById(R.id.tv_settle_against_bill);
                                                tvSettleAgainstBill.setText(getString(R.string.set_off_purchase));
                                            } else {
                                                checkSettleAgainstBill.setVisibility(View.GONE);
                                            }
                                        }

                                        // Place of supply for sales or purchase return: a
                                        // multi-currency account forces "Other Territory".
                                        // Otherwise the party's state is used if it is non-empty,
                                        // and the selection is left alone if not.
                                        if(trim.equals(getString(R.string.v_type_sales)) || trim.equals(getString(R.string.v_type_pr))){//set place of supply
                                            isMultipleCurrencyOn = dh.isMultipleCurrencyOn(name);
                                            if(isMultipleCurrencyOn) setGstPosSelection("Other Territory");
                                            else{
                                                String state = getPartyStateName(name);
                                                if (state != null && state.length() > 0) setGstPosSelection(state);
                                            }
                                        }

                                        if (trim.equals(getString(R.string.v_type_sales))) {
                                            String accountType = dh.getAccountType(name);
                                            setRedeemPointView(accountType, name, false);
                                            // isMultipleCurrencyOn was just set by the
                                            // place-of-supply block, which every sales pick passes
                                            // through. Loyalty is recalculated only for
                                            // single-currency accounts that have points entered or
                                            // the loyalty box ticked.
                                            if (!isMultipleCurrencyOn && (getValue(etRedeemPoint.getText().toString().trim(), false) > 0 || cbLoyaltyCheck.isChecked()))
                                                calculateLoyalty(true, false);
                                        }
                                        // Debit name passed with a null credit, so the payment
                                        // details button reflects only the side just picked.
                                        setupPaymentDetailsButton(trim, name, null);

                                        // The exchange-rate dialog opens for payment, sales and
                                        // purchase-return debit picks.
                                        if (trim.equals(getString(R.string.v_type_payment)) || trim.equals(getString(R.string.v_type_sales)) || trim.equals(getString(R.string.v_type_pr))){
                                            openExchangeRateDialog(name, false);
                                        }

                                        InputMethodManager imm4 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm4.hideSoftInputFromWindow(myList.getWindowToken(), 0);
                                    }else if (finalDebitOrCredit.equals("credit")) {//select credit account
                                        DebitCreditListAccount item = (DebitCreditListAccount) listAdapter.getChild(groupPosition, childPosition);

                                        String name = item.getName();
                                        credit_account.setText(name);
                                        credit = name;

                                        // Mirrors the debit side for the credit party of purchase
                                        // and sales-return vouchers.
                                        if(trim.equals(getString(R.string.v_type_purchase)) || trim.equals(getString(R.string.v_type_sr))){//set place of supply
                                            isMultipleCurrencyOn = dh.isMultipleCurrencyOn(name);
                                            if(isMultipleCurrencyOn) setGstPosSelection("Other Territory");
                                            else{
                                                String state = getPartyStateName(name);
                                                if (state != null && state.length() > 0) setGstPosSelection(state);
                                            }

                                            // Sales-return buyer details follow the same
                                            // reset-then-refill rule as a sales debit pick, but
                                            // only when allowBuyerDetailsForSR is on.
                                            if (trim.equals(getString(R.string.v_type_sr)) && allowBuyerDetailsForSR) {
                                                btBuyerDetailsCreditView.setVisibility(View.GONE);
                                                buyerName = "";
                                                buyerPhoneNo = "";
                                                buyerAddr = "";
                                                buyerTaxRegNo = "";
                                                shippingName = "";
                                                shippingPhoneNo = "";
                                                shippingAddr = "";
                                                shippingTaxRegNo = "";
                                                String accountType = dh.getAccountType(name);
                                                if (accountType.equals(getString(R.string.group_cash)) || accountType.equals(getString(R.string.group_bank)) || accountType.equals(getString(R.string.group_debtors)) || accountType.equals(getString(R.string.group_creaditors))) {
                                                    btBuyerDetailsCreditView.setVisibility(View.VISIBLE);
                                                }
                                                if (accountType.equals(getString(R.string.group_debtors)) || accountType.equals(getString(R.string.group_creaditors))) {
                                                    //set buyer details
                                                    BuyerDetails model = dh.getAccountBuyerDetail(name);
                                                    buyerName = model.getName();
                                                    buyerPhoneNo = model.getPhone();
                                                    buyerAddr = model.getAddress();
                                                    buyerTaxRegNo = model.getGstin();
                                                    shippingName = model.getShipppingName();
                                                    shippingPhoneNo = model.getShipppingPhone();
                                                    shippingAddr = model.getShipppingAaddress();
                                                    shippingTaxRegNo = model.getShipppingGstin();
                                                }
                                            }
                                        }

                                        // On purchase, receipt details appear for a creditor with
                                        // an amount typed, and set-off against sales for a debtor
                                        // unless a GST-on-expense or fixed-assets mode is on.
                                        if(trim.equals(getString(R.string.v_type_purchase))){//set pay-rcvd
                                            String trim1 = amount.getText().toString().trim();
                                            String accountType = dh.getAccountType(name);
                                            if (accountType.equals(getString(R.string.group_creaditors)) && (!trim1.isEmpty())) {
                                                receiptDetails.setVisibility(View.VISIBLE);
                                            } else receiptDetails.setVisibility(View.GONE);

                                            //set off display
                                            if (accountType.equals(getString(R.string.group_debtors)) && !createGstOnExpense && !createGstOnFixedAssets) {
                                                checkSettleAgainstBill.setVisibility(View.VISIBLE);
                                                TextView tvSettleAgainstBill = findViewById(R.id.tv_settle_against_bill);
                                                tvSettleAgainstBill.setText(getString(R.string.set_off_sale));
                                            } else {
                                                checkSettleAgainstBill.setVisibility(View.GONE);
                                            }
                                        }
                                        setupPaymentDetailsButton(trim, null, name);

                                        // The exchange-rate dialog opens for receipt, purchase and
                                        // sales-return credit picks.
                                        if (trim.equals(getString(R.string.v_type_receipt)) || trim.equals(getString(R.string.v_type_purchase)) || trim.equals(getString(R.string.v_type_sr))) {
                                            openExchangeRateDialog(name, false);
                                        }

                                        InputMethodManager imm4 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm4.hideSoftInputFromWindow(myList.getWindowToken(), 0);
                                    } else if (finalDebitOrCredit.equals("other_charge")) {
                                        DebitCreditListAccount item = (DebitCreditListAccount) listAdapter.getChild(groupPosition, childPosition);
                                        String selectedLedger = item.getName();

                                        // The round-off ledger may repeat; any other ledger
                                        // already in the other-charge list is refused with a
                                        // toast.
                                        if (selectedLedger.equals(getString(R.string.round_off_sale)) || !isAccountInOtherChargeList(selectedLedger)) {
                                            TextView btOtherChargeTemp;
                                            EditText etOtherChargeTemp;
                                            // rowNo -1 targets the main other-charge fields.
                                            // Otherwise the row's child 1 is read as a
                                            // LinearLayout whose children 1 and 2 are the ledger
                                            // label and the amount field.
                                            if (finalRowNo == -1) {
                                                btOtherChargeTemp = btOtherCharge;
                                                etOtherChargeTemp = etOtherCharge;
                                            } else {
                                                TableLayout tl = findViewById(R.id.table_main_other_charge);
                                                TableRow tr = (TableRow) tl.getChildAt(finalRowNo);
                                                LinearLayout layout = (LinearLayout) tr.getChildAt(1);
                                                btOtherChargeTemp = (TextView) layout.getChildAt(1);
                                                etOtherChargeTemp = (EditText) layout.getChildAt(2);
                                            }
                                            btOtherChargeTemp.setText(selectedLedger);
                                            etOtherChargeTemp.requestFocus();

                                            // Only with the auto round-off preference on. A total
                                            // of 1234.56 rounds to 1235, giving 0.44; 1234.40
                                            // rounds to 1234, giving -0.40. Math.round takes
                                            // halves upward, so 10.5 becomes 11.
                                            if (autoRoundoffPref && selectedLedger.equals(getString(R.string.round_off_sale))) {
                                                double totalBeforeRoundOff = computeTotalValue(true);
                                                double roundedTotal = Math.round(totalBeforeRoundOff);
                                                double diff = roundedTotal - totalBeforeRoundOff;
                                                etOtherChargeTemp.setText(nf.format(diff));
                                            }

                                            InputMethodManager imm4 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm4.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                                        }else{
                                            // A repeated non-round-off ledger is rejected, the
                                            // fields stay unchanged, and the keyboard is hidden.
                                            Toast.makeText(EnterVoucher.this,getString(R.string.accounts_repeated),Toast.LENGTH_SHORT).show();
                                            InputMethodManager imm4 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm4.hideSoftInputFromWindow(myList.getWindowToken(), 0);
                                        }
                                    } else if (finalDebitOrCredit.equals("discount_payment")) {
                                        DebitCreditListAccount item = (DebitCreditListAccount) listAdapter.getChild(groupPosition, childPosition);
                                        String name = item.getName();
                                        // The ledger name goes into the label and focus moves to
                                        // its amount field for typing.
                                        btDiscountPayment.setText(name);
                                        etDiscountPayment.requestFocus();

                                        InputMethodManager imm4 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm4.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                                    } else if (finalDebitOrCredit.equals("withhold_tax")) {
                                        DebitCreditListAccount item = (DebitCreditListAccount) listAdapter.getChild(groupPosition, childPosition);
                                        String name = item.getName();
                                        btWithholdTax.setText(name);
                                        etWithholdTax.requestFocus();

                                        InputMethodManager imm4 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm4.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                                    }
                                    if (vchType != null) {
                                        // && binds tighter than ||, so this means debit and
                                        // (payment with sub-type 5, or purchase return, or sales).
                                        // A new party clears earlier set-off choices, and the
                                        // amount is re-enabled only for admins or users allowed to
                                        // modify rates.
                                        if (finalDebitOrCredit.equals("debit") && (vchType.equals(getString(R.string.v_type_payment)) && vchSubType == 5 || vchType.equals(getString(R.string.v_type_pr)) || vchType.equals(getString(R.string.v_type_sales)))) {
                                            //resetting settle against bill
                                            arrayVchNo.clear();
                                            arrayAmt.clear();
                                            arrListVchExchangeRate.clear();
                                            TextView tvSetOff = findViewById(R.id.vch_nos_settle_against_bill);
                                            tvSetOff.setText("");
                                            if((isAdmin || UserPermissions.allowModificationOfRate)) amount.setEnabled(true);
                                        }
                                        // Credit mirror: receipt with sub-type 2, sales return or
                                        // purchase; the same lists and label are cleared.
                                        if (finalDebitOrCredit.equals("credit") && (vchType.equals(getString(R.string.v_type_receipt)) && vchSubType == 2 || vchType.equals(getString(R.string.v_type_sr)) || vchType.equals(getString(R.string.v_type_purchase)))) {
                                            //resetting settle against bill
                                            arrayVchNo.clear();
                                            arrayAmt.clear();
                                            arrListVchExchangeRate.clear();
                                            TextView tvSetOff = findViewById(R.id.vch_nos_settle_against_bill);
                                            tvSetOff.setText("");
                                            if((isAdmin || UserPermissions.allowModificationOfRate)) amount.setEnabled(true);
                                        }
                                    }

                                    // Read from the live spinner without trimming, unlike the trim
                                    // snapshot used above.
                                    String vchTypeStr = voucher_type.getSelectedItem().toString();
                                    // The due date is looked up from the voucher date and the
                                    // newly picked party: the debit account for sales, the credit
                                    // account for purchase.
                                    if(finalDebitOrCredit.equals("debit") && vchTypeStr.equals(getString(R.string.v_type_sales))){
                                        String date = dh.dateNormalToSqlite(vchDate.getText().toString());
                                        String nepaliDate = dh.getAccountDueDate(debit, date);
                                        vchDueDate.setText(dh.dateSqliteToNormal(nepaliDate));
                                        setNepaliDueDate(nepaliDate);
                                    }else if(finalDebitOrCredit.equals("credit") && vchTypeStr.equals(getString(R.string.v_type_purchase))){
                                        String date = dh.dateNormalToSqlite(vchDate.getText().toString());
                                        String nepaliDate = dh.getAccountDueDate(credit, date);
                                        vchDueDate.setText(dh.dateSqliteToNormal(nepaliDate));
                                        setNepaliDueDate(nepaliDate);
                                    }

                                    // Runs for every pick kind, so a sales debit pick on a GST
                                    // setup calls hideShowGstView twice.
                                    if(dh.isGst()) {
                                        hasDownIcon = true;
                                        hideShowGstView();
                                    }

                                    // Dismissing also sets cancelled. Returning true marks the
                                    // child click as handled.
                                    dialog2.dismiss();
                                    return true;
                                }
                            });
                        } catch (IllegalArgumentException | WindowManager.BadTokenException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        });
    }
}
