/*
 * Runs the voucher entry screen's party account picker and the foreign exchange rate shown for the
 * chosen account. manageDebitCreditView builds a grouped dropdown of accounts for the voucher
 * type. Picking an account updates the debit fields, buyer and shipping details, GST place of
 * supply, loyalty, settled bills and due date, then calls openExchangeRateDialog.
 * openExchangeRateDialog sets currencyExchangeRate from a fixed bank rate or from a dialog and
 * pushes it through displayExchangeRate, which also relabels the currency symbol views. Typing a
 * name that matches no account resets the rate to zero, which throughout means no foreign currency
 * applies.
 */
package com.zalvimex;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;

import com.zalvimex.adapter.DebitCreditListAdapterNew;
import com.zalvimex.helper.DialogUtils;
import com.zalvimex.helper.GroupList;
import com.zalvimex.model.BuyerDetails;
import com.zalvimex.model.Settings2Model;
import com.zalvimex.vas.CsvReadWriteOperation;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EnterVoucher extends PermissionsBaseActivity {

    /**
     * Its status of 1 enables per-account pricing levels, read from the account's remarks2 column
     * when a sales party is picked.
     */
    Settings2Model trans_multiple_rate;

    private EditText vchDate;
    private AutoCompleteTextView autoCompleteTextViewCustomer;
    private CheckBox cbLoyaltyCheck;

    private String vchType;
    private short vchSubType;
    private Spinner voucher_type;
    TextView debit_account;
    /**
     * These three lists are cleared together when a new debit account replaces a settled one, and
     * the bill label is blanked along with them.
     */
    ArrayList<String> arrayVchNo;
    ArrayList<String> arrayAmt;
    ArrayList<String> arrListVchExchangeRate;
    String pricingLevel;
    /**
     * Holds the name of the account last picked from the dropdown; the buyer dialog and the due
     * date lookup read it.
     */
    private String debit = null;
    /**
     * Stays null while a new voucher is entered; a non-null value lets openExchangeRateDialog skip
     * the plan check.
     */
    private String edit_voucher_no = null;

    ImageButton btBuyerDetailsForDropdown;
    String buyerName;
    String buyerPhoneNo;
    String buyerAddr;
    String buyerTaxRegNo;
    String shippingName;
    String shippingPhoneNo;
    String shippingAddr;
    String shippingTaxRegNo;
    boolean hasDownIcon;
    RelativeLayout receiptDetails;

    /**
     * Zero means no foreign rate applies; a positive value is the rate per one foreign unit in
     * company currency.
     */
    double currencyExchangeRate;
    boolean isMultipleCurrencyOn;
    String currencySymbol;
    String noOfDecimal;
    int itemMode;
    private TextView tvAmt;
    private TextView tvExchangeRateDisplay;
    private TextView tvExchangeRateHidden;

    //Load SharedPreferences class
    SharedPreferences prefs;

    //Load Data Helper
    DataHelper dh;

    boolean isAdmin;
    private RelativeLayout checkSettleAgainstBill;
    private EditText etRedeemPoint;

    private String companyCountry;
    boolean isFixedRateMulticurrencyEnabled;
    private EditText amount;
    private EditText vchDueDate;

    /**
     * Passes the current buyer and shipping fields to the dialog under fixed keys, turning nulls
     * into empty strings so none of its fields gets a null.
     */
    private void showBuyerDetailsDialog() {
        FragmentManager fm = getSupportFragmentManager();
        BuyerDetailsDialogFragment buyerDetailsDialog = new BuyerDetailsDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", getString(R.string.buyer_shipping_details));
        args.putString("detail1", buyerName == null ? "" : buyerName);
        args.putString("detail2", buyerPhoneNo == null ? "" : buyerPhoneNo);
        args.putString("detail3", buyerAddr == null ? "" : buyerAddr);
        args.putString("detail5", shippingName == null ? "" : shippingName);
        args.putString("detail6", shippingPhoneNo == null ? "" : shippingPhoneNo);
        args.putString("detail7", shippingAddr == null ? "" : shippingAddr);
        args.putString("detail11", shippingTaxRegNo == null ? "" : shippingTaxRegNo);
        args.putString("buyerTaxRegNo", buyerTaxRegNo == null ? "" : buyerTaxRegNo);
        args.putString("debit_account", debit == null ? "" : debit);
        args.putString("pricing_level", pricingLevel == null ? "" : pricingLevel);
        args.putBoolean("isMultipleCurrencyOn", isMultipleCurrencyOn);
        buyerDetailsDialog.setArguments(args);
        buyerDetailsDialog.show(fm, getString(R.string.buyer_details));
    }

    /**
     * Shows a foreign rate only when the account has multiple currency on and is a debtor,
     * creditor or bank account; every other case sets the rate to zero and restores the default
     * display.
     */
    void openExchangeRateDialog(String account, boolean showPreviousValue) {
        isMultipleCurrencyOn = dh.isMultipleCurrencyOn(account);
        String account_type = dh.getAccountType(account);
        if (isMultipleCurrencyOn &&
                (account_type.equals(getString(R.string.group_debtors))
                        || account_type.equals(getString(R.string.group_creaditors))
                        || account_type.equals(getString(R.string.group_bank)))) {
            // A new voucher without the required plan gets no rate and an alert; a voucher being
            // edited keeps working so its stored rate can still be changed.
            if (edit_voucher_no == null && !Singleton.INSTANCE.isDiamondPlan(this)) {
                displayExchangeRate(0, null, null, null, false);
                BKConstants.openAlertDialog(this, getString(R.string.vch_diamond_plan_required, account));
                return;
            }
            String customerCountry = dh.getAccountCountry(account);
            String companyCurrencyCode = CsvReadWriteOperation.Companion.getCountryCodeByCountryName(companyCountry);
            String customerCurrencyCode = CsvReadWriteOperation.Companion.getCountryCodeByCountryName(customerCountry);
            // If either country cannot be mapped to a currency code, no rate can be labelled, so
            // the rate is dropped and default decimals are restored.
            if (companyCurrencyCode == null || companyCurrencyCode.trim().isEmpty() || customerCurrencyCode == null || customerCurrencyCode.trim().isEmpty()) {
                currencyExchangeRate = 0;
                displayExchangeRate(0, null, null, null, false);
                setUpDecimalFormat(null);
                return;
            }

            String currencySymbol = BKConstants.getCurrencySymbol(dh, account, customerCurrencyCode);

            // With fixed rates on, the account's stored bank rate is used instead of asking, e.g.
            // a stored 82.5 becomes the rate with no dialog.
            if (isFixedRateMulticurrencyEnabled) {
                String currencySymbolFromAcc = dh.getAccountColumn(account, "currencySymbol");
                double bankAccExchangeRate = dh.getBankAccExchangeRateByAccName(currencySymbolFromAcc);
                if (bankAccExchangeRate > 0) {
                    // When showPreviousValue is true the stored rate is not copied, so an earlier
                    // positive rate is kept and the method returns; a rate still at zero falls
                    // through to the dialog.
                    if (!showPreviousValue) {
                        currencyExchangeRate = bankAccExchangeRate;
                        displayExchangeRate(currencyExchangeRate, currencySymbol, companyCurrencyCode, null, true);
                        setUpDecimalFormat(BKConstants.getCurrencyDecimal(dh, account) + "");
                        setUpItemModeForMultipleCurrency();
                    }
                    if (currencyExchangeRate > 0) {
                        return;
                    }
                }
            }

            // The dialog opens with the current rate as its starting value; only its callback sets
            // the new rate, decimals and item mode.
            DialogUtils.Companion.openExchangeRateDialog(EnterVoucher.this, currencyExchangeRate, currencySymbol, companyCurrencyCode, dh.getSettings2ByName("isMultiCurrencyEnabled"), exchangeRate -> {
                currencyExchangeRate = exchangeRate;
                displayExchangeRate(currencyExchangeRate, currencySymbol, companyCurrencyCode, null, true);
                setUpDecimalFormat(BKConstants.getCurrencyDecimal(dh, account) + "");
                setUpItemModeForMultipleCurrency();
            });
        } else {
            currencyExchangeRate = 0;
            displayExchangeRate(0, null, null, null, false);
            setUpDecimalFormat(null);
        }
    }

    /**
     * For sales, purchase and both return voucher types, a foreign rate forces item mode 0 and
     * leaves the mode unchanged when it is already 0.
     */
    private void setUpItemModeForMultipleCurrency() {
        String voucher_type_name = voucher_type.getSelectedItem().toString();
        if (voucher_type_name.equals(getString(R.string.v_type_sales))
                || voucher_type_name.equals(getString(R.string.v_type_purchase))
                || voucher_type_name.equals(getString(R.string.v_type_sr))
                || voucher_type_name.equals(getString(R.string.v_type_pr))) {
            if (itemMode != 0) {
                setItemMode(0);
            }
        }
    }

    /**
     * The second argument is the label for the foreign side, so callers pass the currency symbol
     * there; a non-empty account swaps it for that account's symbol.
     */
    private void displayExchangeRate(double rate, String customerCurrencyCode, String companyCurrencyCode, String account,
                                     boolean isVisible) {
        System.out.println("displayExchangeRate =>>rate:" + rate + ",customerCurrencyCode:" + customerCurrencyCode + ",companyCurrencyCode:" + companyCurrencyCode + ",display:" + isVisible);
        // Hidden mode clears both rate views and falls back to the currency symbol preference,
        // with "$" as the default.
        if (isVisible) {
            if (account != null && !account.trim().isEmpty()) {
                customerCurrencyCode = BKConstants.getCurrencySymbol(dh, account, customerCurrencyCode);
            }
            tvExchangeRateDisplay.setVisibility(View.VISIBLE);
            // The hidden view keeps the bare number, e.g. "82.5", while the visible view shows
            // text such as "1 € = 82.5 INR".
            tvExchangeRateHidden.setText(rate + "");
            tvExchangeRateDisplay.setText(getString(R.string.exchange_rate) + " : 1 " + customerCurrencyCode
                    + " = " + rate + " " + companyCurrencyCode);
            currencySymbol = customerCurrencyCode;
        } else {
            tvExchangeRateDisplay.setVisibility(View.GONE);
            tvExchangeRateDisplay.setText("");
            tvExchangeRateHidden.setText("");
            currencySymbol = prefs.getString("currencySymbolPref", "$");
        }
        ((TextView) findViewById(R.id.tv_cur_symbol)).setText(currencySymbol);
        ((TextView) findViewById(R.id.tv_receipt_bal_currency)).setText(currencySymbol);
        // The amount label gets a symbol suffix only when multiple currency is on, the rate is
        // non-zero and the label still reads the plain amount string.
        if (isMultipleCurrencyOn && currencyExchangeRate != 0
                && tvAmt.getText().toString().equals(getString(R.string.amount))) {
            ((TextView) findViewById(R.id.tv_amt_currency)).setText(" (" + currencySymbol + ")");
        } else {
            ((TextView) findViewById(R.id.tv_amt_currency)).setText("");
        }
    }

    /**
     * Builds the picker for the debit or credit side given by type; rowNo is passed on to
     * createAccount when a new party is added.
     */
    private void manageDebitCreditView(final String type, final int rowNo) {
        // The preference must contain an underscore, e.g. "en_US" splits into language "en" and
        // country "US"; without one, cfpArr[1] throws.
        final String cfp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("currencyFormatPref", "en_US");
        final String[] cfpArr = cfp.split("_");
        final Locale locale = new Locale(cfpArr[0], cfpArr[1]);
        final NumberFormat currencyFormat = NumberFormat.getNumberInstance(locale);
        // noOfDecimal must parse as an integer; with "2", balances show exactly two decimals, e.g.
        // 1,234.50.
        currencyFormat.setMinimumFractionDigits(Integer.valueOf(noOfDecimal));
        currencyFormat.setMaximumFractionDigits(Integer.valueOf(noOfDecimal));
        final String voucherType = voucher_type.getSelectedItem().toString().trim();
        final List<String> glist = GroupList.getGroupList(this, type, voucherType, vchSubType, dh);

        final StringBuilder groupPrioritySql = new StringBuilder();
        final StringBuilder groupList = new StringBuilder();
        int i = 1;
        // Each group is quoted for an IN list and numbered in a CASE list, e.g. Cash and Owner's
        // Capital give "'Cash','Owner''s Capital'" and " WHEN 'Cash' THEN 1 WHEN 'Owner''s
        // Capital' THEN 2", so groups keep the order GroupList returns.
        for (String group : glist) {
            // Quotes inside group names are doubled so they stay valid SQL literals
            String quotedGroup = group.replace("'", "''");
            if (groupList.length() > 0) {
                groupList.append(',');
            }
            groupList.append("'" + quotedGroup + "'");
            groupPrioritySql.append(" WHEN '" + quotedGroup + "' THEN " + i++);
        }

        String glistQuery = groupList.toString();
        ArrayList<DebitCreditListGroup> dcGroupList = BKConstants.populateAccountList(dh, "", glistQuery, groupPrioritySql.toString(),
                isAdmin, currencyFormat, type, this, false, "");

        // The add-party entry is always added first, so position 0 in the click handler means "add
        // new party"; each group header is then followed by its accounts.
        final ArrayList<DebitCreditListAccount> dcList = new ArrayList<>();
        final DebitCreditListAccount addCustomerAccount = new DebitCreditListAccount(
                "", "", getString(R.string.add_new_party), "");
        dcList.add(addCustomerAccount);
        for (int k = 0; k < dcGroupList.size(); k++) {
            String currentGroup = dcGroupList.get(k).getName();
            DebitCreditListAccount groupModel = new DebitCreditListAccount(currentGroup, "", "", "");
            groupModel.setGroup(true);
            dcList.add(groupModel);
            for (int j = 0; j < dcGroupList.get(k).getAccountList().size(); j++) {
                String currentAccount = dcGroupList.get(k).getAccountList().get(j).getName();
                String currentBalance = dcGroupList.get(k).getAccountList().get(j).getBalance();
                DebitCreditListAccount accountModel = new DebitCreditListAccount(currentAccount, currentBalance, "", "");
                accountModel.setGroup(false);
                dcList.add(accountModel);
            }
        }

        // A threshold of 1 starts suggestions from the first typed character.
        autoCompleteTextViewCustomer.setThreshold(1);

        final DebitCreditListAdapterNew debitCreditListAdapter = new DebitCreditListAdapterNew(this, R.layout.debit_credit_item_list, dcList, true);
        autoCompleteTextViewCustomer.setAdapter(debitCreditListAdapter);

        autoCompleteTextViewCustomer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // If text is present, a null filter resets the adapter so touching the field shows
                // the full list; returning false lets normal touch handling go on.
                if (dcList.size() > 0) {
                    if (!autoCompleteTextViewCustomer.getText().toString().equals("")) {
                        debitCreditListAdapter.getFilter().filter(null);
                    }
                    autoCompleteTextViewCustomer.showDropDown();
                }
                return false;
            }
        });

        // sb keeps the text as it was before each change; a completion replaces the text with the
        // picked row, and sb lets the click handler restore what the user had typed.
        final StringBuilder sb = new StringBuilder("");
        final Handler handler = new Handler();
        // Runs once typing pauses: clears the exchange rate when the typed account is unknown
        final Runnable typingTimeoutRunnable = () -> {
            try {
                String accountName = autoCompleteTextViewCustomer.getText().toString().trim();
                // Only non-empty names that match no account reset the rate, so a cleared field
                // keeps the current rate.
                if (!accountName.isEmpty() && !dh.accountExists(accountName)) {
                    currencyExchangeRate = 0;
                    displayExchangeRate(0, null, null, null, false);
                }
                setLoyaltyVisibility(getString(R.string.group_debtors));
            } catch (Exception e) {
            }
        };
        // Debounces typing: every change cancels the pending check and afterTextChanged schedules
        // it again, so it runs 2000 ms after the last change.
        autoCompleteTextViewCustomer.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int j, int k) {
                sb.setLength(0);
                sb.append(charSequence.toString());
            }

            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                handler.removeCallbacks(typingTimeoutRunnable);
            }

            public void afterTextChanged(Editable arg0) {
                handler.postDelayed(typingTimeoutRunnable, 2000);
            }
        });

        autoCompleteTextViewCustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Cancels the check queued by the completion's text change; the setText calls
                // below queue a fresh one, which then finds an existing account and leaves the
                // rate alone.
                handler.removeCallbacks(typingTimeoutRunnable);

                // Position 0 restores the typed text and hands it to createAccount as the new
                // party's name.
                if (position == 0) {
                    // First entry adds a new party
                    autoCompleteTextViewCustomer.setText(sb.toString());
                    createAccount(type, voucherType, autoCompleteTextViewCustomer.getText().toString(), rowNo);
                } else if (debitCreditListAdapter.getItem(position).isGroup()) {
                    autoCompleteTextViewCustomer.setText(sb.toString());
                    autoCompleteTextViewCustomer.setSelection(autoCompleteTextViewCustomer.getText().length());
                } else {
                    autoCompleteTextViewCustomer.setText(debitCreditListAdapter.getItem(position).getName());
                    autoCompleteTextViewCustomer.setSelection(autoCompleteTextViewCustomer.getText().length());
                    String accountName = debitCreditListAdapter.getItem(position).getName();
                    debit_account.setText(accountName);
                    debit = accountName;
                    // The pricing level is reset on every pick and filled again below only for
                    // sales parties when multiple rates are on.
                    pricingLevel = "";
                    if (dh.isGst()) {
                        hasDownIcon = true;
                        hideShowGstView();
                    }
                    // For sales, all buyer and shipping fields are blanked first so details from
                    // the previous party are never carried over.
                    if (voucherType.equals(getString(R.string.v_type_sales))) {
                        btBuyerDetailsForDropdown.setVisibility(View.GONE);
                        buyerName = "";
                        buyerPhoneNo = "";
                        buyerAddr = "";
                        shippingName = "";
                        shippingPhoneNo = "";
                        shippingAddr = "";
                        buyerTaxRegNo = "";
                        shippingTaxRegNo = "";
                        String account_type = dh.getAccountType(accountName);
                        // The buyer details button appears for cash, bank, debtor and creditor
                        // accounts; stored buyer details are loaded only for debtors and
                        // creditors.
                        if (account_type.equals(getString(R.string.group_cash))
                                || account_type.equals(getString(R.string.group_bank))
                                || account_type.equals(getString(R.string.group_debtors))
                                || account_type.equals(getString(R.string.group_creaditors))) {
                            btBuyerDetailsForDropdown.setVisibility(View.VISIBLE);
                            if (trans_multiple_rate != null && trans_multiple_rate.getStatus() == 1) {
                                pricingLevel = dh.getAccountColumn(accountName, "remarks2");
                            }
                        }
                        if (account_type.equals(getString(R.string.group_debtors))
                                || account_type.equals(getString(R.string.group_creaditors))) {
                            BuyerDetails buyerDetails = dh.getAccountBuyerDetail(accountName);
                            buyerName = buyerDetails.getName();
                            buyerPhoneNo = buyerDetails.getPhone();
                            buyerAddr = buyerDetails.getAddress();
                            buyerTaxRegNo = buyerDetails.getGstin();
                            shippingName = buyerDetails.getShipppingName();
                            shippingPhoneNo = buyerDetails.getShipppingPhone();
                            shippingAddr = buyerDetails.getShipppingAaddress();
                            shippingTaxRegNo = buyerDetails.getShipppingGstin();
                        }
                        String cutomer_amount = amount.getText().toString().trim();
                        // Receipt details show only for a debtor with an amount already entered;
                        // creditors instead get the option to set off against purchase bills.
                        if (account_type.equals(getString(R.string.group_debtors))
                                && !cutomer_amount.isEmpty()) {
                            receiptDetails.setVisibility(View.VISIBLE);
                        } else {
                            receiptDetails.setVisibility(View.GONE);
                        }

                        if (account_type.equals(getString(R.string.group_creaditors))) {
                            checkSettleAgainstBill.setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_settle_against_bill)).setText(getString(R.string.set_off_purchase));
                        } else {
                            checkSettleAgainstBill.setVisibility(View.GONE);
                        }
                    }

                    // For sales and purchase returns, multi-currency parties get "Other Territory"
                    // as place of supply; others use their state when one is stored, and an empty
                    // state leaves the selection as it was.
                    if (voucherType.equals(getString(R.string.v_type_sales))
                            || voucherType.equals(getString(R.string.v_type_pr))) {

                        isMultipleCurrencyOn = dh.isMultipleCurrencyOn(accountName);
                        if (isMultipleCurrencyOn) {
                            setGstPosSelection("Other Territory");
                        } else {
                            String partyState = getPartyStateName(accountName);
                            if (partyState != null && partyState.length() > 0) {
                                setGstPosSelection(partyState);
                            }
                        }
                    }

                    // Loyalty is recalculated only for home-currency parties and only when points
                    // are being redeemed or the loyalty box is ticked.
                    if (voucherType.equals(getString(R.string.v_type_sales))) {
                        String account_type = dh.getAccountType(accountName);
                        setRedeemPointView(account_type, accountName, false);
                        if (!isMultipleCurrencyOn && (getValue(etRedeemPoint.getText().toString().trim(), false) > 0 || cbLoyaltyCheck.isChecked())) {
                            calculateLoyalty(true, false);
                        }
                    }

                    setupPaymentDetailsButton(voucherType, accountName, null);

                    // Clear bills previously settled against when a new debit account is picked
                    if (vchType != null && type.equals("debit")
                            && ((vchType.equals(getString(R.string.v_type_payment)) && vchSubType == 5)
                            || vchType.equals(getString(R.string.v_type_pr)))) {
                        // Settled bills belong to the previous account, so they are dropped and
                        // amount editing is given back to admins and users allowed to change
                        // rates.
                        arrayVchNo.clear();
                        arrayAmt.clear();
                        arrListVchExchangeRate.clear();
                        TextView textViewVchNo = findViewById(R.id.vch_nos_settle_against_bill);
                        textViewVchNo.setText("");
                        if (isAdmin || UserPermissions.allowModificationOfRate) {
                            amount.setEnabled(true);
                        }
                    }

                    String selectedVoucherType = voucher_type.getSelectedItem().toString();
                    // The due date is looked up in SQLite date format from the voucher date and
                    // converted back for display, along with its Nepali form.
                    if (type.equals("debit") && selectedVoucherType.equals(getString(R.string.v_type_sales))) {
                        String dueDate = dh.getAccountDueDate(debit, dh.dateNormalToSqlite(vchDate.getText().toString()));
                        vchDueDate.setText(dh.dateSqliteToNormal(dueDate));
                        setNepaliDueDate(dueDate);
                    }
                    // Called last with showPreviousValue false, so a fixed bank rate always
                    // replaces any rate left from the previous account.
                    openExchangeRateDialog(accountName, false);
                }
            }
        });
    }
}
