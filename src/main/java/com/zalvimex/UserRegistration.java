/*
 * Registration and plan purchase entry point (NavDrawer's buy card and upgrade banner,
 * PlanExpiryAlertDialog, GoldPlanActivity, BuySubscriptionActivity, ReferralActivity). The user
 * gives an e-mail and accepts the terms; the e-mail is registered with the vendor's user API
 * (the same request RegistrationDialog sends). Then:
 * - with "refer_email" (ReferralActivity, started for a result) the screen returns RESULT_OK, the
 *   e-mail being stored as authorizedEmailPref;
 * - with "param_plan_type" (GoldPlanActivity) the Gold/Diamond plan page PlanAndPricingActivity
 *   opens for that plan;
 * - otherwise BkPurchasePlanActivity2 opens, for the plan PARAM_IS_PRO_PLAN names (BuySubscription
 *   Activity) or, without it, the pro plan in the accounting app.
 * The purchase itself and every check of it happen in those screens.
 */
package com.zalvimex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.zalvimex.buybk.BkPurchasePlanActivity2;
import com.zalvimex.buybk.PlanAndPricingActivity;
import com.zalvimex.customdatepicker.Keys;
import com.zalvimex.databinding.UserRegistrationBinding;
import com.zalvimex.helper.EdgeBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegistration extends EdgeBaseActivity {

    /**
     * Kept so that onContinue can read the e-mail field and the terms box after onCreate.
     */
    private UserRegistrationBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme));
        super.onCreate(savedInstanceState);
        binding = UserRegistrationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        new FlurryEvent().logEvent(this.getClass().getSimpleName());
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(getString(R.string.user_registration));
        }

        // Sign-in through Facebook is not offered; the e-mail is typed.
        binding.authButton.setVisibility(View.GONE);
        // Prefilled with the e-mail already known to the app.
        binding.emailid.setText(BKConstants.getLoginOrAuthorizedEmail(this));

        // The licence file holds the current plan's expiry date (yyyy-MM-dd).
        String expiryDate = DataHelper.fileRead(BKConstants.glFileName, this);
        // When the read returns null, the expiry line is hidden rather than shown blank.
        if (expiryDate != null) {
            binding.tvExpiryDate.setText(getString(R.string.plan_expiry_date, expiryDate));
        } else {
            binding.tvExpiryDate.setVisibility(View.GONE);
        }

        binding.btContinue.setOnClickListener(view -> onContinue());
    }

    /**
     * The checks run in order (terms, empty, format, connection), and only the first failure is
     * reported; a blank e-mail with the box unticked shows only the terms message. The text is
     * trimmed so that surrounding spaces do not fail the pattern check.
     */
    private void onContinue() {
        String emailId = binding.emailid.getText().toString().trim();
        if (!binding.checkAgree.isChecked()) {
            Toast.makeText(this, getString(R.string.agree_terms_first), Toast.LENGTH_SHORT).show();
        } else if (emailId.isEmpty()) {
            Toast.makeText(this, getString(R.string.mandatory_fields_missing), Toast.LENGTH_SHORT).show();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailId).matches()) {
            Toast.makeText(this, getString(R.string.invalid_email_format), Toast.LENGTH_SHORT).show();
        } else if (!BKConstants.isInternetConnected(this)) {
            Toast.makeText(this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
        } else {
            registerUser(emailId);
        }
    }

    /**
     * Sends {"User": {...}} built from the e-mail and the company name and phone returned by
     * getCompanyNamePhoneNumber (element 0 is the name, element 1 the phone).
     */
    private void registerUser(final String emailId) {
        API_Constants apiConstants = new API_Constants();
        String[] companyNamePhoneNumber = BKConstants.getCompanyNamePhoneNumber(this);
        JSONObject json = new JSONObject();
        try {
            JSONObject obj = new JSONObject();
            obj.put("username", emailId);
            obj.put("password", emailId.substring(0, emailId.indexOf('@')));
            obj.put("email", emailId);
            obj.put("plan_id", "1");
            obj.put("phone", companyNamePhoneNumber[1]);
            obj.put("first_name", companyNamePhoneNumber[0]);
            obj.put("last_name", companyNamePhoneNumber[0]);
            obj.put("sex", "");
            obj.put("country", BKConstants.getCountryName(this));
            json.put("User", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A URL supplied by the server is used when there is one; otherwise the built-in prefix
        // and suffix are joined.
        String url = BKConstants.getUrlFromServer(this, "url_userRegistration");
        if (BKConstants.isEmpty(url)) {
            url = apiConstants.BKAPI_GENERAL_URL_PREFIX2() + apiConstants.BKAPI_USERADD_URL_SUFFIX();
        }
        new NetworkManager(this, url, json, true, new NetworkManager.CallbackResponse() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    JSONObject user = response.getJSONObject("User");
                    // A missing "isAlreadyRegistered" or "id" throws, which lands in the catch
                    // below; "encrypted_user_id" is optional and becomes null when absent.
                    int isAlreadyRegistered = user.getInt("isAlreadyRegistered");
                    int userId = user.getInt("id");
                    String encryptedUserId = user.has("encrypted_user_id") ? user.getString("encrypted_user_id") : null;

                    SharedPreferences prefs = Singleton.INSTANCE.getSharedPreferences(UserRegistration.this);
                    // The first stored authorised e-mail is kept, but loginUserid is overwritten
                    // on every successful registration.
                    if (prefs.getString("authorizedEmailPref", "").equals("")) {
                        prefs.edit().putString("authorizedEmailPref", emailId).apply();
                    }
                    prefs.edit().putInt("loginUserid", userId).apply();

                    // Referral callers only get RESULT_OK; every other caller goes on to a
                    // purchase screen.
                    if (getIntent().getBooleanExtra("refer_email", false)) {
                        setResult(RESULT_OK);
                    } else {
                        openPurchase(emailId, isAlreadyRegistered, userId, encryptedUserId);
                    }
                    // This screen closes in both branches, so Back from the purchase screen skips
                    // the registration form.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(UserRegistration.this, getString(R.string.unable_connect_server), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(JSONObject response) {
                // Shows the server's "name" field when the error response has one, else the
                // generic message.
                Toast.makeText(UserRegistration.this, response.optString("name", getString(R.string.unable_connect_server)), Toast.LENGTH_SHORT).show();
            }
        }).callService();
    }

    private void openPurchase(String emailId, int isAlreadyRegistered, int userId, String encryptedUserId) {
        Intent intent;
        if (getIntent().hasExtra(Keys.PARAM_PLAN_TYPE)) {
            intent = new Intent(this, PlanAndPricingActivity.class);
            // hasExtra has already held, so the default 2 applies only when the extra is not an
            // int.
            intent.putExtra(Keys.PARAM_PLAN_TYPE, getIntent().getIntExtra(Keys.PARAM_PLAN_TYPE, 2));
            intent.putExtra("param_email", emailId);
            intent.putExtra("param_user_id", userId);
        } else {
            intent = new Intent(this, BkPurchasePlanActivity2.class);
            // The caller's pro-plan flag wins; without it, the flag follows whether this is the
            // accounting app.
            intent.putExtra(Keys.Companion.getPARAM_IS_PRO_PLAN(), getIntent().getBooleanExtra(
                    Keys.Companion.getPARAM_IS_PRO_PLAN(), Singleton.INSTANCE.isAccountingApplication(this)));
            intent.putExtra("emailId", emailId);
            intent.putExtra("isAlreadyResigtered", isAlreadyRegistered);
            // Passed as a string here, while PlanAndPricingActivity receives it as an int.
            intent.putExtra("userId", String.valueOf(userId));
            intent.putExtra("encrypted_user_id", encryptedUserId);
        }
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up ends the screen without setting a result.
        finish();
        return true;
    }
}
