/*
 * Holds the logic of an Android screen for entering an accounting voucher: the chosen date, the
 * debit and credit accounts, the amounts and the optional charge, discount, tax, receipt and
 * loyalty sections. updateDisplay writes the date held in mYear, mMonth and mDay into the date
 * views and passes it on to the dependent dates, while clearAllFields resets the accounts and
 * amount for a fresh entry. checkAllFields is the gate before saving: it reads the shared debit
 * and credit names, the parallel itemNames and itemTaxes lists and flags such as isAdmin and
 * saveAsDraftTapped, and queries dh for item dates, account types, creation dates and currency
 * settings. Apart from the backdating rule, which returns at once, it runs every rule and reports
 * each failure with a toast, field error or dialog. It also changes state as it goes: it may set
 * debit, reset the exchange rate, hide the loyalty view or open the GST section.
 */
package com.zalvimex;
import android.database.Cursor;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.zalvimex.model.Settings2Model;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EnterVoucher extends PermissionsBaseActivity {
    // date and time
    private int mYear;
    /**
     * Held zero-based in Calendar style, since updateDisplay adds 1 before building the date
     * string.
     */
    private int mMonth;
    private int mDay;

    /**
     * Both show dates in display form, so checkAllFields converts them back with
     * dateNormalToSqlite before comparing them as text.
     */
    private EditText vchDate, vchDueDate;
    private Spinner voucher_type;
    private AutoCompleteTextView autoCompleteTextViewCustomer;
    /**
     * Used for date conversion and for every database lookup made by the validation.
     */
    DataHelper dh;
    TextView debit_account, credit_account;
    EditText etRcvdAmt;
    private EditText amount, etRefNo, etDiscount, etOtherCharge, etWithholdTax, etDiscountPayment;
    RelativeLayout receiptDetails;
    private CheckBox cbLoyaltyCheck, checkDiscount, checkOtherCharge, checkWithholdTax, checkDiscountPayment;
    private TextView tvPointWarningMsg, btOtherCharge, btWithholdTax, btDiscountPayment;

    private LinearLayout linearLoyaltyView;
    private AutoCompleteTextView narration, autoCompleteSrilankaPos;
    boolean isAdmin;

   //Spinner
    Spinner btRcvdAcc, gstPos;
    /**
     * The customer-box path in checkAllFields tests this field, while most other rules test the
     * spinner's current selection instead.
     */
    private String vchType;

    /**
     * When true for a sales voucher, the debit account is taken from the text typed in
     * autoCompleteTextViewCustomer rather than from the debit_account picker.
     */
    private boolean showCustomerViewPref;

    /**
     * A null debit or credit means no account has been chosen, and checkAllFields rejects that;
     * edit_voucher_no stays null for a new voucher, and only then is the plan check for
     * multi-currency parties applied.
     */
    private String debit = null, credit = null, edit_voucher_no = null;
    /**
     * These lists are matched by index: the Zambia tax check prints itemNames.get(i) for itemTaxes
     * entry i.
     */
    ArrayList<String> itemNames, itemTaxes;
    private TextView tvTempDate;
    /**
     * checkAllFields sets this to true before calling hideShowGstView when the place of supply is
     * missing.
     */
    boolean hasDownIcon;
    /**
     * The hidden view holds the rate text read when fixed-rate multi-currency is on; a GONE
     * display view makes checkAllFields call setUpMultiCurrencyByAccName.
     */
    private TextView tvExchangeRateHidden, tvExchangeRateDisplay;

    /**
     * When set, extra rules apply: a sales draft may not carry receipt details with a received
     * amount, nor a checked loyalty option.
     */
    private boolean saveAsDraftTapped;
    /**
     * Zero means no conversion; checkAllFields clears a leftover rate for a party without
     * multi-currency and rejects zero for one that has it.
     */
    double currencyExchangeRate;
    boolean isMultipleCurrencyOn;
    boolean isFixedRateMulticurrencyEnabled;
    boolean isSrilankaEInvoiceEnabled;

    /**
     * For example, mMonth 0 becomes month 1 here; the views get the display form, while
     * setNepaliDate and setDueDate get the stored form.
     */
    private void updateDisplay() {
        String selectedDate = dh.returnDate(mYear, mMonth + 1, mDay);
        String normalDate = dh.dateSqliteToNormal(selectedDate);
        vchDate.setText(normalDate);
        tvTempDate.setText(normalDate);
        setNepaliDate(selectedDate);
        setDueDate(selectedDate);
    }



    /**
     * Recomputes the due date from getMaxDate and resets the account labels, amount and narration;
     * the voucher date and the optional sections keep their values.
     */
    public void clearAllFields() {
        debit = null;
        credit = null;
        setDueDate(setDate(getMaxDate()));
        debit_account.setText(getString(R.string.select_debit_account));
        credit_account.setText(getString(R.string.select_credit_account));
        amount.setText(null);
        narration.setText(null);
    }

    /**
     * Returns true only when every account, amount, date, currency and country rule passes and
     * every item is dated before the voucher.
     */
    public boolean checkAllFields() {
        String entered_vch_date = dh.dateNormalToSqlite(vchDate.getText().toString());
        // Non-admin users without the backdating permission cannot use a date before today; this
        // returns before any other rule runs.
        if (!isAdmin && !UserPermissions.allowBackdated && (entered_vch_date.compareTo(dh.current_date()) < 0)) {
            BKConstants.displayErrorMsg(getString(R.string.back_dated_error), vchDate);
            return false;
        }

        // each item must have an opening date that is not after the voucher date
        boolean isAllItemThere = true;
        if (!itemNames.isEmpty()) {
            for (int i = 0; i < itemNames.size(); i++) {
                String item = itemNames.get(i);
                // The item's opening row in purchases, marked by v_id '-1', carries the date from
                // which the item exists.
                Cursor cursor = dh.db.query("purchases", new String[]{"date"}, "v_id='-1' AND item=?", new String[]{item}, null, null, null, null);
                // An item with no such row passes this check; only a found row with a blank date
                // fails.
                if (cursor.moveToFirst()) {

                    String item_date = cursor.getString(cursor.getColumnIndex("date")); // this may be null

                    if (BKConstants.isNullOrBlank(item_date)) {
                        isAllItemThere = false;
                        Toast.makeText(this, item + " " + getString(R.string.item_as_on_date_not_found), Toast.LENGTH_SHORT).show();
                    } else {
                        // The stored date is split as year, month and day, then moved one day on,
                        // so an item dated day D makes a voucher on D fail and one on D+1 pass.
                        String itemDate[] = item_date.split("-");
                        int year = Integer.parseInt(itemDate[0]);
                        int month = Integer.parseInt(itemDate[1]);
                        int day = Integer.parseInt(itemDate[2]);
                        Calendar calendar = Calendar.getInstance();
                        // Calendar months are zero-based, hence month - 1, and add() rolls
                        // correctly across month and year ends.
                        calendar.set(year, month - 1, day);
                        calendar.add(Calendar.DATE, 1); // adds 1 day

                        String item_date_in_sql = dh.returnDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                        if (item_date_in_sql.compareTo(entered_vch_date) > 0) {
                            isAllItemThere = false;
                            Toast.makeText(this, item + " " + getString(R.string.created_after_voucher), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Closed on every pass whether or not a row was found, so no cursor is left open.
                cursor.close();
            }
        }

        boolean isAccountTextEtAllRight = false;
        // Customer-box path: the typed name becomes debit only after passing the empty, quote and
        // emoji checks, and the emoji check runs only when Singleton reports the device online.
        if (vchType.equals(getString(R.string.v_type_sales)) && showCustomerViewPref) {

            if(autoCompleteTextViewCustomer.getText().toString().trim().isEmpty()) {
                isAccountTextEtAllRight = false;
                Toast.makeText(EnterVoucher.this, getString(R.string.empty_customer), Toast.LENGTH_SHORT).show();
            }else if(autoCompleteTextViewCustomer.getText().toString().contains("'") || autoCompleteTextViewCustomer.getText().toString().contains("\"")) {
                isAccountTextEtAllRight = false;
                Toast.makeText(EnterVoucher.this, getString(R.string.account_contains_quotes), Toast.LENGTH_SHORT).show();
            }else if (Singleton.INSTANCE.isOnline(EnterVoucher.this) && IoUtils.containsEmoji(autoCompleteTextViewCustomer.getText().toString().trim())){
                String errorMessage=getString(R.string.smiley_not_supported);
                autoCompleteTextViewCustomer.setError(errorMessage);
                isAccountTextEtAllRight = false;
            }else {
                isAccountTextEtAllRight = true;
                debit = autoCompleteTextViewCustomer.getText().toString().trim();
            }

            // A credit account is still required in this path, and its absence overrides a valid
            // customer name.
            if (credit == null) {
                BKConstants.displayErrorMsg(getString(R.string.invalid_credit),credit_account);
                isAccountTextEtAllRight = false;
            }
        }else {
            // Picker path: the error wording follows the spinner's voucher type, so the user is
            // told which kind of account is missing on each side.
            String voucherType = voucher_type.getSelectedItem().toString();
            if (debit == null) {
                String error_str = getString(R.string.debit_invalid);
                if (voucherType.equals(getString(R.string.v_type_sales)))
                    error_str = getString(R.string.select_customer_cash);
                else if (voucherType.equals(getString(R.string.v_type_receipt)))
                    error_str = getString(R.string.expense1);
                else if (voucherType.equals(getString(R.string.v_type_payment)) || voucherType.equals(getString(R.string.v_type_pr)))
                    error_str = getString(R.string.select_supplier);
                BKConstants.displayErrorMsg(error_str,debit_account);
                isAccountTextEtAllRight = false;
            } else
                isAccountTextEtAllRight = true;

            // Runs after the debit check so that a missing credit can turn a true result from the
            // debit branch back to false.
            if (credit == null) {
                String error_str = getString(R.string.invalid_credit);
                if (voucherType.equals(getString(R.string.v_type_purchase)))
                    error_str = getString(R.string.select_supplier_cash);
                else if (voucherType.equals(getString(R.string.v_type_payment)))
                    error_str = getString(R.string.expense1);
                else if (voucherType.equals(getString(R.string.v_type_receipt)) || voucherType.equals(getString(R.string.v_type_sr)))
                    error_str = getString(R.string.select_customer);
                BKConstants.displayErrorMsg(error_str,credit_account);
                isAccountTextEtAllRight = false;

            }
            // The same account on both sides is rejected even when each side is otherwise valid.
            if (debit != null && credit != null) {
                if (debit.equals(credit)) {
                    Toast.makeText(this, getString(R.string.debit_credit_same), Toast.LENGTH_SHORT).show();
                    isAccountTextEtAllRight = false;
                }
            }
        }

        boolean hasAllFields = isAccountTextEtAllRight;

        // The spinner may have no selection, so every later rule guards against a null type before
        // comparing it.
        String currentVchType = voucher_type.getSelectedItem() == null ? null : voucher_type.getSelectedItem().toString();

        // With GST on, a sales, purchase, pr or sr voucher whose place-of-supply spinner still
        // shows the choose placeholder fails, and the GST section is opened so the user can pick
        // one.
        if (dh.isGst() && currentVchType != null && (
                currentVchType.equals(getString(R.string.v_type_sales))
                        || currentVchType.equals(getString(R.string.v_type_purchase))
                        || currentVchType.equals(getString(R.string.v_type_pr))
                        || currentVchType.equals(getString(R.string.v_type_sr)))
                && gstPos.getSelectedItem() != null
                && gstPos.getSelectedItem().toString().equals(getString(R.string.choose))) {
            Toast.makeText(this, getString(R.string.select_pos), Toast.LENGTH_SHORT).show();
            hasDownIcon = true;
            hideShowGstView();
            hasAllFields = false;
        }

        // Sri Lanka e-invoicing needs a typed place of supply for sales and sr vouchers.
        if (isSrilankaEInvoiceEnabled && currentVchType != null
                && (currentVchType.equals(getString(R.string.v_type_sales)) || currentVchType.equals(getString(R.string.v_type_sr)))
                && autoCompleteSrilankaPos.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, getString(R.string.select_pos), Toast.LENGTH_SHORT).show();
            hasAllFields = false;
        }

        // Only emptiness is tested here; the text is not parsed as a number.
        if (amount.getText().length() == 0) {
            amount.setError(getString(R.string.amt_not_entered));
            hasAllFields = false;
        }
        if (checkDiscount.isChecked() && etDiscount.getText().toString().trim().length() == 0) {
            etDiscount.setError(getString(R.string.disc_amt_not_entered));
            hasAllFields = false;
        }
        // The main other-charge account seeds accountsList, so a row that repeats it or an earlier
        // row is caught: main A with rows A and B flags the first row.
        if (checkOtherCharge.isChecked()) {
            List<String> accountsList = new ArrayList<>();
            if (etOtherCharge.getText().toString().trim().length() == 0) {
                etOtherCharge.setError(getString(R.string.other_charge_details_not_entered));
                hasAllFields = false;
            }
            if (btOtherCharge.getText().toString().equals(getString(R.string.select_account))) {
                BKConstants.displayErrorMsg(getString(R.string.other_charge_details_not_entered),btOtherCharge);
                hasAllFields = false;
            }
            // The placeholder is excluded first so getAccountCreationDate is only asked about a
            // real account name; an account created after the voucher date fails.
            if (!btOtherCharge.getText().toString().equals(getString(R.string.select_account)) && dh.getAccountCreationDate(btOtherCharge.getText().toString()).compareTo(entered_vch_date) > 0) {
                BKConstants.displayErrorMsg(getString(R.string.voucher_not_possible),btOtherCharge);
                hasAllFields = false;
            }
            accountsList.add(btOtherCharge.getText().toString());
            TableLayout table = findViewById(R.id.table_main_other_charge);
            for (int i = 0; i < table.getChildCount(); i++) {
                // Each row's second child must be a LinearLayout whose children 1 and 2 are the
                // account label and amount field; a change to that row layout breaks these casts.
                TableRow row = (TableRow) table.getChildAt(i);
                LinearLayout ledgerRow = (LinearLayout) row.getChildAt(1);
                EditText amounttext = (EditText) ledgerRow.getChildAt(2);
                TextView acType = (TextView) ledgerRow.getChildAt(1);
                if (amounttext.getText().toString().trim().length() == 0) {
                    amounttext.setError(getString(R.string.other_charge_details_not_entered));
                    hasAllFields = false;
                }
                if (acType.getText().toString().equals(getString(R.string.select_account))) {
                    BKConstants.displayErrorMsg(getString(R.string.other_charge_details_not_entered),acType);
                    hasAllFields = false;
                }
                if (!acType.getText().toString().equals(getString(R.string.select_account)) && dh.getAccountCreationDate(acType.getText().toString()).compareTo(entered_vch_date) > 0) {
                    BKConstants.displayErrorMsg(getString(R.string.voucher_not_possible),acType);
                    hasAllFields = false;
                }
                if (accountsList.contains(acType.getText().toString())) {
                    Toast.makeText(EnterVoucher.this, getString(R.string.accounts_repeated), Toast.LENGTH_SHORT).show();
                    hasAllFields = false;
                } else {
                    accountsList.add(acType.getText().toString());
                }
            }
        }
        // Same three checks as other charges: an amount, a chosen account and an account created
        // on or before the voucher date, with no extra rows.
        if (checkDiscountPayment.isChecked()) {
            if (etDiscountPayment.getText().toString().trim().length() == 0) {
                etDiscountPayment.setError(getString(R.string.disc_details_not_entered));
                hasAllFields = false;
            }

            if (btDiscountPayment.getText().toString().equals(getString(R.string.select_account))) {
                BKConstants.displayErrorMsg(getString(R.string.disc_details_not_entered),btDiscountPayment);
                hasAllFields = false;
            }
            if (!btDiscountPayment.getText().toString().equals(getString(R.string.select_account)) && dh.getAccountCreationDate(btDiscountPayment.getText().toString()).compareTo(entered_vch_date) > 0) {
                BKConstants.displayErrorMsg(getString(R.string.voucher_not_possible),btDiscountPayment);
                hasAllFields = false;
            }
        }
        // Withholding tax follows the same amount, account and creation-date rules as the discount
        // payment above.
        if (checkWithholdTax.isChecked()) {
            if (etWithholdTax.getText().toString().trim().length() == 0) {
                etWithholdTax.setError(getString(R.string.amt_withheld_details_not_entered));
                hasAllFields = false;
            }

            if (btWithholdTax.getText().toString().equals(getString(R.string.select_account))) {
                BKConstants.displayErrorMsg(getString(R.string.amt_withheld_details_not_entered),btWithholdTax);
                hasAllFields = false;
            }
            if (!btWithholdTax.getText().toString().equals(getString(R.string.select_account)) && dh.getAccountCreationDate(btWithholdTax.getText().toString()).compareTo(entered_vch_date) > 0) {
                BKConstants.displayErrorMsg(getString(R.string.voucher_not_possible),btWithholdTax);
                hasAllFields = false;
            }
        }

        // Both dates are converted to stored form so the text comparison follows the calendar.
        if (dh.dateNormalToSqlite(vchDueDate.getText().toString()).compareTo(dh.dateNormalToSqlite(vchDate.getText().toString())) < 0) {
            Toast.makeText(this, getString(R.string.due_date_greater_vch_date), Toast.LENGTH_SHORT).show();
            hasAllFields = false;
        }

        // Parsed once here and used by both the draft rule and the bank multi-currency rule below.
        double amt = getValue(etRcvdAmt.getText().toString().trim(), false);
        if (saveAsDraftTapped && amt != 0 && currentVchType.equals(getString(R.string.v_type_sales))) {
            boolean isVisible = receiptDetails.getVisibility() == View.VISIBLE;
            if (isVisible) {
                Toast.makeText(this, "You can't add receipt details for draft voucher.", Toast.LENGTH_SHORT).show();
                hasAllFields = false;
            }
        }


        // The party is the typed customer, else debit for sales, payment and pr, credit for
        // purchase, receipt and sr, and empty for other types.
        String party;
        if (vchType.equals(getString(R.string.v_type_sales)) && showCustomerViewPref) {
            party = autoCompleteTextViewCustomer.getText().toString().trim();
        } else if (currentVchType != null && (currentVchType.equals(getString(R.string.v_type_sales)) || currentVchType.equals(getString(R.string.v_type_payment)) || currentVchType.equals(getString(R.string.v_type_pr)))) {
            party = debit;
        } else if (currentVchType != null && (currentVchType.equals(getString(R.string.v_type_purchase)) || currentVchType.equals(getString(R.string.v_type_receipt))|| currentVchType.equals(getString(R.string.v_type_sr)))) {
            party = credit;
        } else {
            party = "";
        }

        if (!BKConstants.isEmpty(party)) {
            // Stored in the shared field, so the loyalty and Zambia rules further down see the
            // party's setting.
            isMultipleCurrencyOn = dh.isMultipleCurrencyOn(party);
            if (isFixedRateMulticurrencyEnabled) {
                currencyExchangeRate = BKConstants.convertStringToDouble(tvExchangeRateHidden.getText().toString().trim());
            }
            // A new voucher for a multi-currency party requires the plan check to pass; editing an
            // existing voucher skips it.
            if (isMultipleCurrencyOn && edit_voucher_no == null && !Singleton.INSTANCE.isDiamondPlan(this)) {
                String msg = getString(R.string.vch_diamond_plan_required,party);
                BKConstants.openAlertDialog(this, msg);
                hasAllFields = false;
            } else {
                // A rate left over from an earlier party is cleared and the display reset without
                // failing; a multi-currency party with no rate fails and gets its currency view
                // set up if hidden.
                if (!isMultipleCurrencyOn && currencyExchangeRate != 0) {
                    currencyExchangeRate = 0;
                    displayExchangeRate(0, null, null, null, false);
                    setUpDecimalFormat(null);
                } else if (isMultipleCurrencyOn && currencyExchangeRate == 0) {
                    Toast.makeText(this, "Exchange Rate can't be zero.", Toast.LENGTH_SHORT).show();
                    boolean isCurrencyVisible = tvExchangeRateDisplay.getVisibility() == View.GONE ? false : true;
                    if (!isCurrencyVisible) {
                        setUpMultiCurrencyByAccName(party);
                    }
                    hasAllFields = false;
                }
            }
        }

        // a multi-currency bank account requires a multi-currency customer/supplier account
        if (amt != 0 && currentVchType != null && (currentVchType.equals(getString(R.string.v_type_sales)) || currentVchType.equals(getString(R.string.v_type_purchase))) && receiptDetails.getVisibility() == View.VISIBLE) {
            // The receiving account comes from the btRcvdAcc spinner; a bank with multi-currency
            // on cannot be paired with a party that has it off.
            String account = btRcvdAcc.getSelectedItem().toString();
            if (dh.getAccountType(account).equals(getString(R.string.group_bank)) && !BKConstants.isEmpty(party)) {
                boolean isBankMultipleCurrencyOn = dh.isMultipleCurrencyOn(account);
                boolean isPartiesMultipleCurrencyOn = dh.isMultipleCurrencyOn(party);
                if (isBankMultipleCurrencyOn && !isPartiesMultipleCurrencyOn) {
                    if (currentVchType.equals(getString(R.string.v_type_sales))) {
                        BKConstants.openAlertDialog(this, "Multi-currency is not enabled for the customer account, but the payment is received in a bank account that has multi-currency enabled.");
                    } else if (currentVchType.equals(getString(R.string.v_type_purchase))) {
                        BKConstants.openAlertDialog(this, "Multi-currency is not enabled for the supplier account, but the payment is made to a bank account that has multi-currency enabled.");
                    }
                    hasAllFields = false;
                }
            }
        }

        // For payment the bank side is credit and for receipt it is debit, so creditAcc always
        // holds the possible bank account and debitAcc the other party.
        if (currentVchType != null && (currentVchType.equals(getString(R.string.v_type_payment)) || currentVchType.equals(getString(R.string.v_type_receipt)))) {
            String creditAcc = "";
            String debitAcc = "";
            if (currentVchType.equals(getString(R.string.v_type_payment))) {
                creditAcc = credit;
                debitAcc = debit;
            } else if (currentVchType.equals(getString(R.string.v_type_receipt))) {
                creditAcc = debit;
                debitAcc = credit;
            }
            if (!BKConstants.isEmpty(creditAcc) && !BKConstants.isEmpty(debitAcc) && dh.getAccountType(creditAcc).equals(getString(R.string.group_bank))) {
                boolean isBankMultipleCurrencyOn = dh.isMultipleCurrencyOn(creditAcc);
                boolean isOtherAccMultipleCurrencyOn = dh.isMultipleCurrencyOn(debitAcc);
                if (isBankMultipleCurrencyOn && !isOtherAccMultipleCurrencyOn) {
                    if (currentVchType.equals(getString(R.string.v_type_receipt))) {
                        BKConstants.openAlertDialog(this, "Multi-currency is not enabled for the customer account, but the payment is received in a bank account that has multi-currency enabled.");
                    } else if (currentVchType.equals(getString(R.string.v_type_payment))) {
                        BKConstants.openAlertDialog(this, "Multi-currency is not enabled for the supplier account, but the payment is made to a bank account that has multi-currency enabled.");
                    }
                    hasAllFields = false;
                }
            }

        }
        // The loyalty section is hidden and the check fails, so a second attempt can pass once
        // nothing else is wrong.
        if (isMultipleCurrencyOn && linearLoyaltyView.getVisibility() == View.VISIBLE) {
            linearLoyaltyView.setVisibility(View.GONE);
            hasAllFields = false;
        }
        // Fails while the points warning and the loyalty section are both showing.
        if ((tvPointWarningMsg.getVisibility() == View.VISIBLE) && (linearLoyaltyView.getVisibility() == View.VISIBLE)) {
            Toast.makeText(this, getString(R.string.check_loyalty_bal), Toast.LENGTH_SHORT).show();
            hasAllFields = false;
        }
        if (saveAsDraftTapped && vchType.equals(getString(R.string.v_type_sales)) && (linearLoyaltyView.getVisibility() == View.VISIBLE) && (cbLoyaltyCheck.isChecked())) {
            Toast.makeText(this, getString(R.string.loyalty_meessage_for_draft_vch), Toast.LENGTH_SHORT).show();
            hasAllFields = false;
        }


        // For non-admin sales, an enabled trans_amount_limitation setting gives the limit in its
        // label; with limit 1000, a total of 1000 passes and 1000.01 fails.
        if (!isAdmin && vchType.equals(getString(R.string.v_type_sales))) {
            Settings2Model settModel = dh.getSettings2ByName("trans_amount_limitation");
            if (settModel != null) {
                if (settModel.getStatus() == 1) {
                    double totalVchAmt = getTotalAmountForPaymentGateways();
                    double limitAmount = BKConstants.convertStringToDouble(settModel.getLabel());
                    if (totalVchAmt > limitAmount) {
                        String errMsg = "You can't create an invoice for this amount. Your invoice limit is " + limitAmount + ", but the invoice amount is " + totalVchAmt;
                        BKConstants.openAlertDialog(this, errMsg);
                        hasAllFields = false;
                    }
                }
            }
        }
        String refoNumberString = etRefNo.getText().toString().trim();
        // Runs for Zambia only when some item carries a tax and either a reference number is
        // entered or the party uses multi-currency; sb lists items whose tax is neither empty nor
        // the label from getTaxLabel.
        if (BKConstants.isZambia(this) && !itemTaxes.isEmpty() && (!BKConstants.isEmpty(refoNumberString) || isMultipleCurrencyOn)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < itemTaxes.size(); i++) {
                String tax = itemTaxes.get(i);
                if (!BKConstants.isEmpty(tax) && !tax.equalsIgnoreCase(BKConstants.getTaxLabel(this))) {
                    sb.append("\n").append(itemNames.get(i)).append(": ").append(tax);
                }
            }
            if (!BKConstants.isEmpty(refoNumberString) && currentVchType != null && currentVchType.equals(getString(R.string.v_type_sales))) {
                // Length is checked on the trimmed text and both ends are allowed: 8 characters
                // fail, 9 and 20 pass.
                if (refoNumberString.length() < 9 || refoNumberString.length() > 20) {
                    Toast.makeText(this, "LPO Number must be between 9 and 20 characters.", Toast.LENGTH_SHORT).show();
                    hasAllFields = false;
                }
                if (!BKConstants.isEmpty(sb.toString())) {
                    String alertMsg = "LPO Number is set for this voucher; taxes on items are not allowed.\n" + sb.toString();
                    BKConstants.openAlertDialog(this, alertMsg);
                    hasAllFields = false;
                }
            }

            if (isMultipleCurrencyOn && currentVchType != null && (currentVchType.equals(getString(R.string.v_type_sales))
                    || currentVchType.equals(getString(R.string.v_type_purchase)) || currentVchType.equals(getString(R.string.v_type_sr))
                    || currentVchType.equals(getString(R.string.v_type_pr)))) {
                // A multi-currency party outside Zambia, compared case-insensitively, may not have
                // taxed items; a null country skips this, but an empty party yields an empty
                // country and fails.
                String country = BKConstants.isEmpty(party) ? "" : dh.getAccountColumn(party, "country");
                if (!BKConstants.isEmpty(sb.toString()) && country != null && !country.equalsIgnoreCase("zambia")) {
                    String alertMsg = "Tax is not applicable for export transactions. Please use 'Exempt' for these items.\n" + sb.toString();
                    BKConstants.openAlertDialog(this, alertMsg);
                    hasAllFields = false;
                }
            }
        }
        // Item date problems are tracked apart from the other rules and combined only here.
        return hasAllFields && isAllItemThere;
    }
}
