/*
 * Decides whether a voucher needs an online payment link before positiveButtonAction runs,
 * requests one from the chosen payment service, and then hands control to positiveButtonAction.
 * paymentgatewayLinkgeneration2 reads payment settings from the shared preferences, the selected
 * voucher type and the debit account's group, and picks at most one gateway branch. Each branch
 * gathers the invoice total and the buyer or company details, shows a progress dialog and calls a
 * request helper. That helper's callback stores the returned link and ids in the activity fields.
 * Success and failure both dismiss the dialog and call positiveButtonAction, so it runs after the
 * gateway answers, or at once when no gateway applies.
 */
package com.zalvimex;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.Spinner;
import com.zalvimex.helper.DialogUtils;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.json.RequestJson;
import com.google.gson.JsonObject;

/**
 * The branches below write the payment fields, and so do their callbacks, which run after
 * paymentgatewayLinkgeneration2 has already returned.
 */
public class EnterVoucher extends PermissionsBaseActivity {

    /**
     * The text of its selected item is compared with the sales voucher-type string. Every gateway
     * branch needs that match, so other voucher types go straight to positiveButtonAction.
     */
    private Spinner voucher_type;


    /**
     * etVchNo and vchDate supply the CashFree invoice number and date and the DPO invoice number
     * and date. vchDueDate is read only for the Basys request.
     */
    private EditText etVchNo,vchDate,vchDueDate;
    /**
     * Supplies account, company and stored-voucher columns and the date conversion; it must be set
     * before paymentgatewayLinkgeneration2 runs.
     */
    DataHelper dh;


    /**
     * Account key passed to every DataHelper lookup and request helper. Its group decides whether
     * a link is made at all, because cash and bank accounts never get one.
     */
    private String debit = null;
    /**
     * Non-null means an existing voucher is being edited. Each branch then reloads that voucher's
     * stored payment values before calling the gateway.
     */
    private String edit_voucher_no = null;


    /**
     * The gateway callbacks set these just before calling positiveButtonAction, so it sees the
     * fresh link and id. When a request fails they keep the values reloaded for an edited voucher,
     * or whatever they held before.
     */
    private String mPaymentLink,mPaymentId;
    /**
     * Usually equal to the gateway's id. Basys and Razor Pay set it to "BK_" plus the id only when
     * a new link is created; for example, id "plink_1" gives "BK_plink_1".
     */
    private String mPaymentReferenceId;
    /**
     * Passed only to the CashFree request.
     */
    String buyerName;
    /**
     * Filled on demand: when it is empty, the CashFree branch copies the debit account's phone
     * column into it, and the value then stays for later calls.
     */
    String buyerPhoneNo;


    /**
     * The first branch of the else-if chain whose conditions hold wins, and the rest are skipped.
     * Both voucher_type and dh are dereferenced before any branch test, so both must be ready.
     */
    void paymentgatewayLinkgeneration2() {

        SharedPreferences preferences = Singleton.INSTANCE.getSharedPreferences(this);
        // An unset mode reads as an empty string, which matches no mode name, so only the Basys
        // branch or the plain final call can follow.
        String onlinePaymentMode = preferences.getString("onlinePaymentModePref","");
        //PAYTM
        //DPO
        //Pay U
        //Razor Pay
        //CashFree
        //Stripe
        //Instamojo

        boolean isPayUPreferredMode = Singleton.INSTANCE.getSharedPreferences(this).getBoolean("onlinePaymentPreferredModePref", false);
        Singleton.INSTANCE.getSharedPreferences(this).getBoolean("isCashFreeEnablePref", false);
        // Basys is controlled by its own two flags rather than the mode string, so it can apply
        // even when the preferred-mode switch is off.
        boolean isBasysEnable = Singleton.INSTANCE.getSharedPreferences(this).getBoolean("isBasysEnablePref", false);
        boolean isBasysPreferredModePref = Singleton.INSTANCE.getSharedPreferences(this).getBoolean("basys_preferred_mode_pref", false);

        Singleton.INSTANCE.getSharedPreferences(this).getBoolean("online_partial_payment", false);

        // Each flag needs the preferred-mode switch plus an exact, case-sensitive match with the
        // mode string. The string holds one value, so at most one of these seven flags is true.
        boolean isCashFreeOnlinePayment = isPayUPreferredMode && onlinePaymentMode.equals("Cashfree");
        boolean isRazorPayOnlinePayment = isPayUPreferredMode && onlinePaymentMode.equals("Razor Pay");
        boolean isStripeOnlinePayment = isPayUPreferredMode && onlinePaymentMode.equals("Stripe");
        boolean isInstaMojoOnlinePayment = isPayUPreferredMode && onlinePaymentMode.equals("Instamojo");
        boolean isPayOnlinePayment = isPayUPreferredMode && onlinePaymentMode.equals("Pay U");
        boolean isPayTmOnlinePayment = isPayUPreferredMode && onlinePaymentMode.equals("PayTM");
        boolean isDpoOnlinePayment = isPayUPreferredMode && onlinePaymentMode.equals("DPO");

        // There is no null check, so the spinner must have a selected item or this line throws.
        String voucherType = voucher_type.getSelectedItem().toString();

        // A null group counts as neither cash nor bank, so such an account is still offered a
        // payment link.
        String accountGroup = dh.getAccountType(debit);
        // Example: the mode is "Razor Pay", the voucher is a sales voucher in India, and the debit
        // account's group is neither cash nor bank; the Razor Pay branch then runs. If the same
        // account belonged to the cash group, the chain would fall through to the final else with
        // no request.
        boolean isCashOrBankAccount = (accountGroup != null) && ((accountGroup.equals(getString(R.string.group_cash))) || (accountGroup.equals(getString(R.string.group_bank))));


        // CashFree also needs the India country setting, on top of the sales and non-cash/bank
        // conditions.
        if (isCashFreeOnlinePayment  && (voucherType.equals(getString(R.string.v_type_sales))) && BKConstants.isIndiaCountry(this) && !isCashOrBankAccount) {
            String buyerEmailId = dh.getAccountColumn(debit,"email_id");
            // A missing or malformed buyer email is sent as an empty string rather than null.
            if((buyerEmailId==null) || !Patterns.EMAIL_ADDRESS.matcher(buyerEmailId).matches())
                buyerEmailId = "";


            double totalInvoiceAmount = getTotalAmountForPaymentGateways();
            String companyEmail = dh.getCompanyDataByColumnName("email_id");
            String companyPhone = dh.getCompanyDataByColumnName("phone");

            String sellerEmail = "";
            if(buyerEmailId.isEmpty() || Patterns.EMAIL_ADDRESS.matcher(buyerEmailId).matches())
                sellerEmail = companyEmail;

            if(buyerPhoneNo == null || buyerPhoneNo.isEmpty())
                buyerPhoneNo = dh.getAccountColumn(debit,"phone");


            // Reloading here means that if the request fails, the edited voucher's stored payment
            // values are still in the fields when positiveButtonAction runs.
            if(edit_voucher_no!=null){
                mPaymentId = dh.getVoucherColumnDataStringType(edit_voucher_no,"payment_link");
                mPaymentLink = dh.getVoucherColumnDataStringType(edit_voucher_no,"payment_gateway");
                mPaymentReferenceId = dh.getVoucherColumnDataStringType(edit_voucher_no,"payment_reference");
            }



            // Only the callback dismisses the dialog, so it stays up for the whole network call.
            ProgressDialog dialog = DialogUtils.Companion.showProgressDialog(this,getString(R.string.please_Wait));
            // Sends the amount in INR together with the company name, the trimmed voucher number
            // and the voucher date converted by dateNormalToSqlite.
            BKConstants.generatePaymentLink(this, debit, buyerName, buyerEmailId, sellerEmail, companyPhone,buyerPhoneNo,
                    totalInvoiceAmount, "INR", dh.get_company_name(),
                    etVchNo.getText().toString().trim(), dh.dateNormalToSqlite(vchDate.getText().toString().trim()), new BKConstants.CashFreeCallback() {
                        @Override
                        public void success(String mPaymentLink, String cashFreePaymentId) {
                            // Dismissal is skipped while the activity is finishing, but
                            // positiveButtonAction below is still called in that case.
                            if (!isFinishing()) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                            // The callback parameter shadows the field, so the field is written
                            // through EnterVoucher.this. CashFree's payment id serves as both the
                            // id and the reference.
                            EnterVoucher.this.mPaymentLink = mPaymentLink;
                            EnterVoucher.this.mPaymentId = cashFreePaymentId;
                            EnterVoucher.this.mPaymentReferenceId = cashFreePaymentId;

                            positiveButtonAction();
                        }

                        @Override
                        public void failure() {
                            if (!isFinishing()) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                            // A failed request does not block positiveButtonAction; it runs with
                            // whatever payment values the fields already hold.
                            positiveButtonAction();
                        }
                    });
        }
        else if (isBasysEnable && isBasysPreferredModePref && (voucherType.equals(getString(R.string.v_type_sales))) && BKConstants.isUSA(this) && !isCashOrBankAccount) {

            double totalInvoiceAmount = getTotalAmountForPaymentGateways();

            // A link is created unless the edited voucher already has a stored link on the Basys
            // host. In that case the existing payment, identified by mPaymentId, is updated
            // instead.
            boolean isCreatePayment = true;
            if (edit_voucher_no != null) {
                mPaymentId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_link");
                mPaymentLink = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_gateway");
                mPaymentReferenceId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_reference");

                if (mPaymentLink != null && mPaymentLink.contains("basysiqpro.com"))
                    isCreatePayment = false;
            }

            // Uses the due-date field rather than the voucher date. The same body is sent whether
            // the call creates or updates.
            JsonObject reqJson = RequestJson.Companion.getBasysRequestJson(dh, debit, totalInvoiceAmount, vchDueDate.getText().toString().trim());

            ProgressDialog dialog = DialogUtils.Companion.showProgressDialog(this, getString(R.string.please_Wait));
            // A copy is needed because isCreatePayment is reassigned above and so cannot be
            // captured by the anonymous callback.
            boolean finalIsCreatePayment = isCreatePayment;
            BKOnlineApi.Companion.getBasyPaymentLinkGeneration(this, reqJson, isCreatePayment, mPaymentId, new BKOnlineApi.Companion.ApiCallback() {
                @Override
                public void success(Object obj) {
                    if (!EnterVoucher.this.isFinishing()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    // Expects the link under data, in hosted_url and id. A missing key makes get
                    // return null, and the call that follows then throws.
                    JsonObject jsonObject = ((JsonObject) obj).getAsJsonObject("data");
                    String mPaymentLink = jsonObject.get("hosted_url").getAsString();
                    String payment_id = jsonObject.get("id").getAsString();

                    EnterVoucher.this.mPaymentLink = mPaymentLink;
                    EnterVoucher.this.mPaymentId = payment_id;
                    // On an update, the reference loaded from the edited voucher is kept, so the
                    // invoice keeps the reference it was first given.
                    if (finalIsCreatePayment) {
                        EnterVoucher.this.mPaymentReferenceId = ("BK_" + payment_id);
                    }

                    positiveButtonAction();
                }

                @Override
                public void failure() {
                    if (!EnterVoucher.this.isFinishing()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    positiveButtonAction();
                }
            });
        }
        else if (isRazorPayOnlinePayment && (voucherType.equals(getString(R.string.v_type_sales))) && BKConstants.isIndiaCountry(this) && !isCashOrBankAccount) {

            double totalInvoiceAmount = getTotalAmountForPaymentGateways();

            // Never changed after this line, so the create path is sent to both the request
            // builder and the API, for new and edited vouchers alike.
            boolean isCreateRazorPayPaymentLink2 = true;

            if (edit_voucher_no != null) {
                mPaymentId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_link");
                mPaymentLink = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_gateway");
                mPaymentReferenceId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_reference");
            }

            JsonObject reqJson = RequestJson.Companion.getRazorPayRequestJson2(EnterVoucher.this, dh, debit, totalInvoiceAmount, isCreateRazorPayPaymentLink2);

            ProgressDialog dialog = DialogUtils.Companion.showProgressDialog(this, getString(R.string.please_Wait));
            boolean finalIsCreateRazorPayPaymentLink = isCreateRazorPayPaymentLink2;
            BKOnlineApi.Companion.getRazorPayPaymentLinkGeneration(this, reqJson, isCreateRazorPayPaymentLink2, mPaymentId, new BKOnlineApi.Companion.ApiCallback() {
                @Override
                public void success(Object obj) {
                    if (!EnterVoucher.this.isFinishing()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    // Unlike Basys, Razor Pay's values are read from the top level of the
                    // response: short_url for the link and id for the payment.
                    JsonObject jsonObject = (JsonObject) obj;
                    String mPaymentLink = jsonObject.get("short_url").getAsString();
                    String payment_id = jsonObject.get("id").getAsString();
                    EnterVoucher.this.mPaymentLink = mPaymentLink;
                    EnterVoucher.this.mPaymentId = payment_id;
                    if (finalIsCreateRazorPayPaymentLink) {
                        EnterVoucher.this.mPaymentReferenceId = ("BK_" + payment_id);
                    }
                    positiveButtonAction();
                }

                @Override
                public void failure() {
                    if (!EnterVoucher.this.isFinishing()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    positiveButtonAction();
                }
            });
        }
        else if (isStripeOnlinePayment && (voucherType.equals(getString(R.string.v_type_sales))) && BKConstants.isIndiaCountry(this) && !isCashOrBankAccount) {
            double totalInvoiceAmount = getTotalAmountForPaymentGateways();
            // Read from the preferences, defaulting to empty, and handed to the Stripe helper with
            // the debit account and the total in INR.
            String stripeSecretKey = Singleton.INSTANCE.getSharedPreferences(this).getString("stripe_key","");

            if (edit_voucher_no != null) {
                mPaymentId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_link");
                mPaymentLink = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_gateway");
                mPaymentReferenceId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_reference");
            }



            ProgressDialog dialog = DialogUtils.Companion.showProgressDialog(this,getString(R.string.please_Wait));
            BKConstants.generateStripePaymentLink(this, debit, stripeSecretKey, totalInvoiceAmount, "INR", new BKConstants.StripeCallback() {
                @Override
                public void success(String mPaymentLink, String stripePaymentId) {
                    if (!isFinishing()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    EnterVoucher.this.mPaymentLink = mPaymentLink;
                    EnterVoucher.this.mPaymentId = stripePaymentId;
                    EnterVoucher.this.mPaymentReferenceId = stripePaymentId;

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
        }
        else if (isInstaMojoOnlinePayment && (voucherType.equals(getString(R.string.v_type_sales))) && BKConstants.isIndiaCountry(this) && !isCashOrBankAccount) {
            double totalInvoiceAmount = getTotalAmountForPaymentGateways();

            if (edit_voucher_no != null) {
                mPaymentId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_link");
                mPaymentLink = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_gateway");
                mPaymentReferenceId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_reference");
            }

            // The Instamojo request body is built from the debit account and the total only; no
            // voucher number or date is passed from here.
            JsonObject instamojoProperties = RequestJson.Companion.getInstamojoRequestJson(this, dh, debit, totalInvoiceAmount);


            ProgressDialog dialog = DialogUtils.Companion.showProgressDialog(this,getString(R.string.please_Wait));
            // Instamojo reuses the StripeCallback shape. Success supplies a link and an id, and
            // the id becomes both the payment id and the reference.
            BKConstants.getInstamojoTokenAndLink(this, instamojoProperties, new BKConstants.StripeCallback() {
                @Override
                public void success(String mPaymentLink, String stripePaymentId) {
                    if (!isFinishing()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    EnterVoucher.this.mPaymentLink = mPaymentLink;
                    EnterVoucher.this.mPaymentId = stripePaymentId;
                    EnterVoucher.this.mPaymentReferenceId = stripePaymentId;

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
        }
        else if (isPayOnlinePayment  && (voucherType.equals(getString(R.string.v_type_sales))) && BKConstants.isIndiaCountry(this) && !isCashOrBankAccount) {
            double totalInvoiceAmount = getTotalAmountForPaymentGateways();

            if (edit_voucher_no != null) {
                mPaymentId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_link");
                mPaymentLink = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_gateway");
                mPaymentReferenceId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_reference");
            }

            // Built with a true flag and passed to the PayU helper, which returns the link and id
            // through the same callback shape as Stripe.
            JsonObject instamojoProperties = RequestJson.Companion.getPayURequestJson(this, dh, debit, totalInvoiceAmount, true);

            ProgressDialog dialog = DialogUtils.Companion.showProgressDialog(this,getString(R.string.please_Wait));
            BKConstants.getPayUTokenAndLink(this, instamojoProperties, new BKConstants.StripeCallback() {
                @Override
                public void success(String mPaymentLink, String stripePaymentId) {
                    if (!isFinishing()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    EnterVoucher.this.mPaymentLink = mPaymentLink;
                    EnterVoucher.this.mPaymentId = stripePaymentId;
                    EnterVoucher.this.mPaymentReferenceId = stripePaymentId;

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
        }
        else if (isPayTmOnlinePayment && (voucherType.equals(getString(R.string.v_type_sales))) && BKConstants.isIndiaCountry(this) && !isCashOrBankAccount) {
            double totalInvoiceAmount = getTotalAmountForPaymentGateways();

            if (edit_voucher_no != null) {
                mPaymentId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_link");
                mPaymentLink = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_gateway");
                mPaymentReferenceId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_reference");
            }

            JsonObject instamojoProperties = RequestJson.Companion.getPaytmRequestJson(this, dh, debit, totalInvoiceAmount, true);

            ProgressDialog dialog = DialogUtils.Companion.showProgressDialog(this,getString(R.string.please_Wait));
            BKOnlineApi.Companion.getPaytmLinkGeneration(this, instamojoProperties, new BKOnlineApi.Companion.ApiCallback() {
                @Override
                public void success(Object obj) {
                    if (!EnterVoucher.this.isFinishing()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    JsonObject jsonObject = (JsonObject) obj;
                    // linkId arrives as a number and is turned into text for both id fields; for
                    // example, 12345 becomes "12345".
                    long linkId = jsonObject.get("linkId").getAsLong();
                    String mPaymentLink = jsonObject.get("shortUrl").getAsString();

                    EnterVoucher.this.mPaymentLink = mPaymentLink;
                    EnterVoucher.this.mPaymentId = ""+linkId;
                    EnterVoucher.this.mPaymentReferenceId = ""+linkId;

                    positiveButtonAction();
                }

                @Override
                public void failure() {
                    if (!EnterVoucher.this.isFinishing()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    positiveButtonAction();
                }
            });
        }
        else if (isDpoOnlinePayment && (voucherType.equals(getString(R.string.v_type_sales))) && !isCashOrBankAccount) {
            // The voucher number is only sent when offline or when editing an existing voucher
            String invoiceNo = "";
            // Example: a new voucher entered while online sends an empty invoice number. The same
            // voucher entered offline, or any edited voucher, sends the trimmed number from
            // etVchNo.
            if (!Singleton.INSTANCE.isOnline(getApplication()) || edit_voucher_no != null)
                invoiceNo = etVchNo.getText().toString().trim();

            // Unlike the other branches apart from Basys, DPO has no country test, so any country
            // reaches it when DPO is the chosen mode.
            double totalInvoiceAmount = getTotalAmountForPaymentGateways();

            if (edit_voucher_no != null) {
                mPaymentId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_link");
                mPaymentLink = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_gateway");
                mPaymentReferenceId = dh.getVoucherColumnDataStringType(edit_voucher_no, "payment_reference");
            }

            // The date sent to DPO is taken from vchDate and converted with dateNormalToSqlite
            // before the request is built.
            String dueDate = vchDate.getText().toString();
            dueDate = dh.dateNormalToSqlite(dueDate);
            JsonObject reqJson = RequestJson.Companion.getDPORequestJson(this, dh, debit, totalInvoiceAmount , dueDate, invoiceNo);

            ProgressDialog dialog = DialogUtils.Companion.showProgressDialog(this,getString(R.string.please_Wait));
            BKOnlineApi.Companion.getDPOLinkGeneration(this, reqJson, new BKOnlineApi.Companion.ApiCallback() {
                @Override
                public void success(Object obj) {
                    if (!EnterVoucher.this.isFinishing()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    JsonObject jsonObject = (JsonObject) obj;
                    // payment_link_id serves as both the payment id and the reference, and
                    // payment_link becomes the link.
                    String mPaymentRefId = jsonObject.get("payment_link_id").getAsString();
                    String mPaymentLink = jsonObject.get("payment_link").getAsString();

                    EnterVoucher.this.mPaymentLink = mPaymentLink;
                    EnterVoucher.this.mPaymentId = mPaymentRefId;
                    EnterVoucher.this.mPaymentReferenceId = mPaymentRefId;

                    positiveButtonAction();
                }

                @Override
                public void failure() {
                    if (!EnterVoucher.this.isFinishing()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    positiveButtonAction();
                }
            });
        }
        else {
            // No gateway applies, because of the voucher type, a cash or bank account, the country
            // or the settings. positiveButtonAction therefore runs at once, with no dialog and no
            // network call.
            positiveButtonAction();
        }
    }

}
