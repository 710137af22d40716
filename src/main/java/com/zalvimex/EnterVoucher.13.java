/*
 * Validates a voucher entry and prepares it for saving, running a chain of checks that can each
 * stop the save or pause it behind a dialog. saveButton runs the field checks, a credit-limit test
 * for sales, and a customer-existence test. It then either assigns a voucher number or tests for a
 * duplicate number, and hands off to checkDuplicateRefNo. That method checks the reference number
 * and, for some edits, first deletes a stored transaction file before calling
 * paymentgatewayLinkgeneration. The last stage may request a payment link, records its link, id
 * and reference in fields, and then always ends in positiveButtonAction, whether the request
 * succeeded, failed or was skipped.
 */
package com.zalvimex;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentManager;
import com.zalvimex.helper.DialogUtils;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.json.RequestJson;
import com.google.gson.JsonObject;
import java.text.NumberFormat;
import java.util.Map;

public class EnterVoucher extends PermissionsBaseActivity{

    private EditText etVchNo,
            vchDate, vchDueDate, etRefNo;
    private CheckBox checkTax, checkDiscount,checkOtherCharge;
    private AutoCompleteTextView autoCompleteTextViewCustomer;
    private CheckBox checkWithholdTax,checkDiscountPayment;

    private TextView tvTempVchNo, amtAfterTax;
    DataHelper dh;
    String buyerName,buyerPhoneNo;
    private EditText amount;

    /**
     * debit holds the account name used for every balance, group and contact lookup below.
     * edit_voucher_no is null for a new voucher and holds the number of the voucher being edited
     * otherwise, which switches several checks.
     */
    private String debit = null,
            edit_voucher_no = null,vchType;
    String noOfDecimal;

    private Spinner voucher_type;
    boolean isAdmin;


    NumberFormat nf;
    SharedPreferences prefs;

    private boolean  showCustomerViewPref;

    /**
     * Payment link, id and reference for the voucher. They are loaded from the stored voucher when
     * editing and overwritten by a successful gateway response, so they hold whichever value came
     * last when positiveButtonAction runs.
     */
    private String mPaymentLink, mPaymentId;
    private String mPaymentReferenceId;
    private boolean enableSingleSeriesForInvoicing;
    /**
     * Used with isMultipleCurrencyOn and noOfDecimal to convert the payment amount to local
     * currency before a generic link request.
     */
    double currencyExchangeRate;
    boolean isMultipleCurrencyOn;


    /**
     * Entry point for saving. Every branch either stops after a dialog or toast, or reaches
     * checkDuplicateRefNo, possibly later from a callback once a voucher number is generated.
     */
    public void saveButton() {

        if (checkAllFields()&&checkTaxFields()) {
//check credit_limit is set
            if(vchType.equals(getString(R.string.v_type_sales))) {
                // A credit limit of zero or less means no limit is enforced, so the whole block is
                // skipped.
                double credit_limit = dh.getAccountColumnValue(debit, "credit_limit");
//check balance greater than credit_limit
                if (credit_limit > 0) {
                    String date = dh.dateNormalToSqlite(vchDate.getText().toString());
                    // Balance of the debit account up to the voucher date, taken as the existing
                    // due before this bill.
                    double closing_balance = dh.getOpeningOrClosingBalanceGivenDate(debit, null, date, false, dh.includeOpeningBalanceOfExpenseAccounts(debit, "", prefs), false);
                    String accountGroup = dh.getAccountType(debit);
                    boolean isCreditor = accountGroup.equals(getString(R.string.group_creaditors));
                    // Creditor balances are negated so the comparison with the limit uses the same
                    // sign as for other accounts.
                    if (isCreditor) closing_balance = -1 * closing_balance;

                    if (edit_voucher_no != null) {//edit check
                        String ledAccountOnEditCheck = dh.getVoucherColumnDataStringType(edit_voucher_no, "debit");
                        double amtOnEditCheck = dh.getVoucherColumnDataDoubleType(edit_voucher_no, "amount");
                        // When editing, the old voucher's amount is already inside the balance, so
                        // it is removed if the voucher still uses the same account. For example, a
                        // balance of 4200 with an old amount of 800 becomes 3400, so the old
                        // amount is not counted twice. If the account changed, nothing is
                        // subtracted.
                        if (debit.equals(ledAccountOnEditCheck)) closing_balance = closing_balance - amtOnEditCheck;
                    }

                    boolean isDiscountEnable = checkDiscount.isChecked(),
                            isDiscountOnPaymentEnabled = checkDiscountPayment.isChecked(),
                            isWithholdTaxChecked = checkWithholdTax.isChecked(),
                            isOtherChargeChecked = checkOtherCharge.isChecked();

                    boolean isTaxChecked = checkTax.isChecked();
                    String amountStr = amount.getText().toString().trim();

                    // The plain amount is used only when none of the five adjustment boxes is
                    // ticked. Otherwise the after-tax total shown in amtAfterTax is taken.
                    String totalAmountStr = (!isDiscountEnable&&!isOtherChargeChecked&&!isTaxChecked&&!isDiscountOnPaymentEnabled&&!isWithholdTaxChecked)? amountStr : amtAfterTax.getText().toString().trim();

                    double totalAmount = getValue(totalAmountStr, false);

                    double totalAmount_nd_ob = totalAmount + closing_balance;
                    // Example: a limit of 5000, a balance of 4200 and a bill of 1000 give 5200,
                    // which exceeds the limit by 200. The dialog lists these figures and the save
                    // stops.
                    if (totalAmount_nd_ob > credit_limit) {
                        String msg = getString(R.string.credit_limit_exceeded_by) + " : " + nf.format(totalAmount_nd_ob - credit_limit) + "\n";
                        msg = msg + getString(R.string.credit_limit_acc_name) + " : " + debit + "\n";
                        msg = msg + getString(R.string.credit_limit) + " : " + nf.format(credit_limit) + "\n";
                        msg = msg + getString(R.string.old_due_balance) + " : " + nf.format(closing_balance) + "\n";
                        msg = msg + getString(R.string.this_bill_amt) + " : " + nf.format(totalAmount) + "\n";
                        BKConstants.openAlertDialog(EnterVoucher.this, getString(R.string.operation_failed), msg);
                        return;
                    }
                }
            }

            // For sales with the customer view preference on, the typed customer must already
            // exist as an account. Otherwise a dialog is shown and nothing is saved.
            if(vchType.equals(getString(R.string.v_type_sales)) && showCustomerViewPref){
                String customerName = autoCompleteTextViewCustomer.getText().toString().trim();
                if(!dh.accountExists(customerName)){
                    FragmentManager fm = getSupportFragmentManager();
                    MyAlertDialogFragment alertDialog = new MyAlertDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("title","");
                    args.putString("message", getString(R.string.acc_name_not_exist));
                    args.putString("from_class", "ACCOUNT_NOT_EXIST");
                    alertDialog.setArguments(args);
                    alertDialog.show(fm, getString(R.string.acc_name_not_exist));
                    return;
                }
            }
            // A new sales voucher with single-series invoicing, while isOnline returns false, gets
            // its number from generateVoucherNumber. The reference check continues only in the
            // success callback, so a failure shows a toast and the save goes no further.
            if (enableSingleSeriesForInvoicing && vchType.equals(getString(R.string.v_type_sales)) && edit_voucher_no == null && !Singleton.INSTANCE.isOnline(EnterVoucher.this)) {
                String apiKey = Singleton.INSTANCE.getSharedPreferences(this).getString("companyKey", "");
                BKConstants.generateVoucherNumber(this, apiKey, new BKConstants.VoucherSeriesCallback() {
                    @Override
                    public void success(String voucherSeriesNumber) {
                        // Both the editable field and the temporary label are updated, so later
                        // reads of etVchNo use the generated number.
                        etVchNo.setText(voucherSeriesNumber);
                        tvTempVchNo.setText(voucherSeriesNumber);
                        checkDuplicateRefNo();
                    }

                    @Override
                    public void failure(String errorMessage) {
                        Toast.makeText(EnterVoucher.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                String nextTemplateVchNo = etVchNo.getText().toString().trim();
                // Duplicate voucher numbers are checked only when isOnline returns false. A
                // duplicate raises a confirmation dialog tagged with this class name instead of
                // proceeding.
                if (!Singleton.INSTANCE.isOnline(this) && dh.checkDuplicateVoucherNumber(nextTemplateVchNo, edit_voucher_no, true, voucher_type.getSelectedItem().toString())) {
                    FragmentManager fm = getSupportFragmentManager();
                    MyAlertDialogFragment alertDialog = new MyAlertDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("title", getString(R.string.important));
                    args.putString("message", nextTemplateVchNo + " " + getString(R.string.already_exists) + ".\n" + getString(R.string.want_to_continue));
                    args.putString("from_class", getClass().getName());
                    alertDialog.setArguments(args);
                    alertDialog.show(fm, getString(R.string.important));
                } else {
                    checkDuplicateRefNo();
                }
            }
        }
    }

    /**
     * Repeats the total selection rule from the credit-limit check: the raw amount when no
     * adjustment box is ticked, the after-tax figure otherwise.
     */
    double getTotalAmountForPaymentGateways() {
        String amountStr = amount.getText().toString().trim();
        boolean isDiscountEnable = checkDiscount.isChecked(),
                isDiscountOnPaymentEnabled = checkDiscountPayment.isChecked(),
                isWithholdTaxChecked = checkWithholdTax.isChecked(),
                isOtherChargeChecked = checkOtherCharge.isChecked();

        boolean isTaxChecked = checkTax.isChecked();

        String totalAmountStr = (!isDiscountEnable&&!isOtherChargeChecked&&!isTaxChecked&&!isDiscountOnPaymentEnabled&&!isWithholdTaxChecked)? amountStr : amtAfterTax.getText().toString().trim();
        
        return getValue(totalAmountStr, false);
    }

    /**
     * Second stage of saving. The duplicate reference check runs only when the
     * checkDuplicateRefNoPref preference is on and the reference is not empty.
     */
    public void checkDuplicateRefNo() {
        String refNo = etRefNo.getText().toString().trim();
        boolean checkDuplicateRefNo = prefs.getBoolean("checkDuplicateRefNoPref", false);
        if (checkDuplicateRefNo && (refNo.length() > 0)&& (dh.checkDuplicateReferenceNo(refNo, edit_voucher_no, voucher_type.getSelectedItem().toString()))) {
            FragmentManager fm = getSupportFragmentManager();
            MyAlertDialogFragment alertDialog = new MyAlertDialogFragment();
            Bundle args = new Bundle();
            args.putString("title", getString(R.string.important));
            args.putString("message", refNo + " " + getString(R.string.already_exists) + ".\n" + getString(R.string.want_to_continue));
            // This from_class tag tells this dialog apart from the duplicate voucher number dialog
            // raised in saveButton.
            args.putString("from_class", "EnterVoucherDuplicateRefNo");
            alertDialog.setArguments(args);
            alertDialog.show(fm, getString(R.string.important));
        } else {
            // New vouchers go straight to payment link handling.
            if (edit_voucher_no == null){
                paymentgatewayLinkgeneration();
            }
            else {
                //A non-admin user with a token who is offline has the stored transaction file deleted before the edit goes on
                if (isAdmin || !BKConstants.hasToken(this) || Singleton.INSTANCE.isOnline(this)){
                    paymentgatewayLinkgeneration();
                }
                else {
                    // Payment handling continues only after the file deletion succeeds. On error
                    // the user sees a message and the edit goes no further.
                    BKConstants.deleteTransactionFileForUser(this, edit_voucher_no, false, dh, new BKConstants.OnJsonFileDeleted() {
                        @Override
                        public void success() {
                            paymentgatewayLinkgeneration();
                        }

                        @Override
                        public void error() {
                            Toast.makeText(EnterVoucher.this, getString(R.string.file_edit_error_msg), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }
    }

    /**
     * Last stage of saving. Every path ends in one call to positiveButtonAction, made either
     * directly or from a callback of the link request.
     */
    void paymentgatewayLinkgeneration(){
        String voucherName = voucher_type.getSelectedItem().toString();
        String accountType = dh.getAccountType(debit);
        // A debit account in the cash or bank group turns link generation off, so such vouchers go
        // straight to positiveButtonAction.
        boolean isDebitDCRGroup = accountType != null && (accountType.equals(getString(R.string.group_cash)) || accountType.equals(getString(R.string.group_bank)));
        boolean checkLinkEnableOrNot = true;
        if (isDebitDCRGroup) {
            checkLinkEnableOrNot = false;
    }
        if (voucherName.equals(getString(R.string.v_type_sales)) && checkLinkEnableOrNot) {
            boolean isBasysEnablePref = Singleton.INSTANCE.getSharedPreferences(this).getBoolean("isBasysEnablePref", false);
            boolean basysPreferredOition =Singleton.INSTANCE.getSharedPreferences(this).getBoolean("basys_preferred_mode_pref", false);
            // The gateway chosen by these two preferences is used only where BKConstants.isUSA
            // returns true. Otherwise the generic payment check decides.
            if (isBasysEnablePref && basysPreferredOition  && BKConstants.isUSA(this)&& checkLinkEnableOrNot) {
                double amount = getTotalAmountForPaymentGateways();
                boolean isPaymentLinkGenerationNeeded = true;
                if(edit_voucher_no != null) {
                    mPaymentId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_link");
                    mPaymentLink = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_gateway");
                    mPaymentReferenceId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_reference");
                    // When the stored link already points at this gateway's host, the request is
                    // sent with isPaymentLinkGenerationNeeded set to false together with the
                    // stored id.
                    if(mPaymentLink != null && mPaymentLink.contains("basysiqpro.com")) {
                        isPaymentLinkGenerationNeeded = false;
                    }
                }
                JsonObject requestJson =  RequestJson.Companion.getBasysRequestJson(this.dh, debit, amount, vchDueDate.getText().toString().trim());
                ProgressDialog dialog= DialogUtils.Companion.showProgressDialog(EnterVoucher.this,getString(R.string.please_Wait));
                // Copied to an effectively final local so the anonymous callback can read it.
                boolean finalAddPayment = isPaymentLinkGenerationNeeded;
                BKOnlineApi.Companion.getBasyPaymentLinkGeneration(this,requestJson,isPaymentLinkGenerationNeeded,mPaymentId,new BKOnlineApi.Companion.ApiCallback() {
                    @Override
                    public void success(Object response) {
                        // The progress dialog is dismissed only while the activity is not
                        // finishing. The result is still handled either way.
                        if (!isFinishing()) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        JsonObject jsonObject = (JsonObject) response;
                        jsonObject = jsonObject.getAsJsonObject("data");
                        String paymentLink=jsonObject.get("hosted_url").getAsString();
                        String paymentId = jsonObject.get("id").getAsString();
                        mPaymentLink = paymentLink;
                        mPaymentId = paymentId;

                        // A BK_ prefixed reference is set only for a newly created link. For a
                        // reused link, the reference read from the voucher stays.
                        if (finalAddPayment) {
                            mPaymentReferenceId = "BK_" + paymentId;
                        }
                        positiveButtonAction();
                    }

                    @Override
                    public void failure() {
                        if (!isFinishing()) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        // A failed request still continues to positiveButtonAction, keeping
                        // whatever payment fields were set before the call.
                        positiveButtonAction();
                    }
                });


            } else {
                // Generic gateway path, taken only when getPaymentCheck maps enable to
                // Boolean.TRUE. A missing or false value skips link creation.
                Map<String, Object> paymentcheck = BKConstants.getPaymentCheck(this);
                boolean isPaymentEnable = Boolean.TRUE.equals(paymentcheck.get("enable"));
                if (isPaymentEnable) {


                    String buyerEmail = dh.getAccountColumn(debit, "email_id");
                    // A null or badly formed email is replaced by an empty string, so the request
                    // never carries an invalid address.
                    if(buyerEmail == null || !Patterns.EMAIL_ADDRESS.matcher(buyerEmail).matches())
                        buyerEmail = "";
                    double amount = getTotalAmountForPaymentGateways();

                    // The request amount is converted to local currency, unlike the amount used in
                    // the credit-limit check.
                    double totalAmountLocalCurrency = BKConstants.convertToLocalCurrency(amount, currencyExchangeRate, isMultipleCurrencyOn, noOfDecimal);

                    dh.getCompanyDataByColumnName("email_id");
                    dh.getCompanyDataByColumnName("phone");

                    if (!buyerEmail.isEmpty()) {
                        Patterns.EMAIL_ADDRESS.matcher(buyerEmail).matches();
                    }

                    // A phone number already in buyerPhoneNo is kept. Only a null or empty one is
                    // filled from the account.
                    if (buyerPhoneNo == null || buyerPhoneNo.isEmpty()) {
                        buyerPhoneNo = dh.getAccountColumn(debit, "phone");

                    }
                    if (edit_voucher_no != null) {//edit check
                        mPaymentId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_link");
                        mPaymentLink = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_gateway");
                        mPaymentReferenceId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_reference");

                    }
                    String voucherNo = etVchNo.getText().toString().trim();
                    //A new voucher created while online sends an empty voucher number
                    if (Singleton.INSTANCE.isOnline(getApplication()) && edit_voucher_no == null) {
                        voucherNo = "";
                    }
                    String voucherDate = dh.dateNormalToSqlite(vchDate.getText().toString());
                    JsonObject requestJson =  RequestJson.Companion.getPaymentRequestJson(this,dh,debit,buyerEmail,totalAmountLocalCurrency,voucherDate,voucherNo,buyerName,buyerPhoneNo);
                    ProgressDialog dialog=  DialogUtils.Companion.showProgressDialog(this,getString(R.string.please_Wait));
                    BKOnlineApi.Companion.getDPOLinkGeneration(this,requestJson,new BKOnlineApi.Companion.ApiCallback() {
                        @Override
                        public void success(Object response) {
                            if (!isFinishing()) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                            JsonObject jsonObject = (JsonObject) response;
                            String payment_link_id = jsonObject.get("payment_link_id").getAsString();
                            String paymentLink = jsonObject.get("payment_link").getAsString();
                            String paymentGateway = jsonObject.get("onlinePaymentMode").getAsString();
                            mPaymentLink = paymentLink;
                            mPaymentId = payment_link_id;
                            // The reference defaults to the plain link id and gets a BK_ or DPO_
                            // prefix according to onlinePaymentMode. A blank or any other mode
                            // keeps the plain id.
                            mPaymentReferenceId = payment_link_id;

                            if (!BKConstants.isNullOrBlank(paymentGateway)) {
                                if (paymentGateway.equalsIgnoreCase("RAZORPAY"))
                                    mPaymentReferenceId = "BK_" + payment_link_id;
                                else if (paymentGateway.equalsIgnoreCase("DPO"))
                                    mPaymentReferenceId = "DPO_" + payment_link_id;
                            }
                            positiveButtonAction();
                            }

                        @Override
                        public void failure() {
                            if (!isFinishing()) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                            positiveButtonAction();
                        }
                    });

                } else {

                    // With payments disabled, the voucher proceeds without a new link.
                    positiveButtonAction();
                }

            }
        } else {
            // Non-sales vouchers and cash or bank debits skip payment links entirely.
            positiveButtonAction();
        }
    }

}
