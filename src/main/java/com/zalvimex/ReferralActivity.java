/*
 * Shows the user's referral code and lets them share an invite that carries it. On creation the
 * activity picks an email from preferences, trying the login email first and then the authorized
 * email. If neither is set, it opens registration and waits for that result before going on. The
 * code is fetched from a server endpoint keyed by that email, and a successful reply fills the
 * field the invite text uses, caches it under "referralCode" and shows it. Every failure path
 * falls back to the cached code, and with no cached code it toasts an error and closes the screen.
 */
package com.zalvimex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.zalvimex.databinding.ActivityReferralBinding;
import com.zalvimex.helper.EdgeBaseActivity;
import com.zalvimex.helper.MixPanelUtils;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferralActivity extends EdgeBaseActivity {
    /**
     * referralCodeFromEmail is set by a successful fetch or by the cached-code fallback, and the
     * share text reads it. errorMessage is filled by each failure path just before
     * setReferralCodeOnError, which toasts it.
     */
    private String referralCodeFromEmail, errorMessage = "";
    private SharedPreferences prefs;
    private ActivityReferralBinding binding;
    // Views the ButterKnife binder ReferralActivity_ViewBinding assigns.
    android.widget.TextView textViewReferAmount, textViewReferCode;
    android.widget.Button btInvite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored theme resource id is applied before super.onCreate and inflation so the views
        // are built with it; it defaults to the custom action bar style.
        SharedPreferences settingsNormal = PreferenceManager.getDefaultSharedPreferences(this);
        int theme = settingsNormal.getInt("theme", R.style.CustomActionBarTheme);
        setTheme(theme);
        super.onCreate(savedInstanceState);
        binding = ActivityReferralBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));

        BKConstants.changeBackgroundColor(this, binding.btInvite);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.refer_earn));

        prefs =
                PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // This value is only printed to standard output and is not used further here.
        String referCode = prefs.getString("referrerCodePref", "");
        System.out.println("referrerCodePref : "+referCode);


        // Starts the lookup that ends either in showing a code or in finishing; it may launch
        // registration instead, whose result comes back in onActivityResult with request code 1.
        getEmailId();
        binding.btInvite.setOnClickListener(view -> onViewClicked());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the destroyed view hierarchy is not kept reachable through the binding.
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; go home
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * onConfigurationChanged
     * Configuration will change according to the language selected
     */
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        setLocale();
    }

    /**
     * setLocale language
     * This will set locale according to the language selected
     */
    private void setLocale() {
        String lang = "en";
        SharedPreferences settingsNormal = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        // The language code comes from the "languagePref" preference, defaulting to "en", and
        // replaces the locale of the current resources configuration.
        lang = settingsNormal.getString("languagePref", "en");

        Configuration config = getResources().getConfiguration();

        if (lang.length() > 0) {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;

            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        }
    }

    /**
     * Logs the tap to both analytics services under the same event name and parameters, then opens
     * a chooser for plain-text sharing. The body embeds the current code twice: once in the
     * message and once as the referrer parameter of the store link.
     */
    public void onViewClicked() {
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("Referral", "InviteFriendTapped");
        FlurryAgent.logEvent("BK_Referral", eventParams);
        MixPanelUtils.Companion.track(ReferralActivity.this, "BK_Referral", eventParams);

        if (referralCodeFromEmail == null || referralCodeFromEmail.isEmpty()) {
            return;
        }
        String shareBodyText = "Hey, I have been using Book Keeper, an accounting & inventory management app, " +
                "that is helping my business a lot. I thought it would help you too. Here is a welcome gift, " +
                "use my referral code " + referralCodeFromEmail + ". Download here \n" +
                "https://play.google.com/store/apps/details?id=com.zalvimex" +
                "&referrer=" + referralCodeFromEmail;

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Invite to use Book Keeper App!");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
        startActivity(Intent.createChooser(sharingIntent, "Refer a Friend"));
    }

    private void getEmailId() {
        String loginEmail = prefs.getString("loginEmail", "");
        String emailFromPref = prefs.getString("authorizedEmailPref", "");

        // The literal text "null" counts as missing, the same as an empty value; the login email
        // takes precedence over the authorized email.
        if (loginEmail.equals("null") || loginEmail.equals("")) {
            if (emailFromPref.equals("null") || emailFromPref.equals("")) {
                Intent intent = new Intent(this, UserRegistration.class);
                intent.putExtra("refer_email", true);
                startActivityForResult(intent, 1);
            } else {
                getReferralCodeAPI(emailFromPref);
            }
        } else {
            getReferralCodeAPI(loginEmail);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the registration request continues, and it reads the
        // authorized email fresh from preferences. Any other outcome, including a cancelled
        // registration, closes this screen.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String emailFromPref = prefs.getString("authorizedEmailPref", "");
            getReferralCodeAPI(emailFromPref);
        } else {
            finish();
        }
    }

    private void getReferralCodeAPI(String email) {
        API_Constants api_constants = new API_Constants();
        try {
            JSONObject getReferralCodeJson = new JSONObject();
            if (BKConstants.isInternetConnected(this)) {
                String getReferralApi = api_constants.BKAPI_GENERAL_URL_PREFIX2() + "referrals/referralcodefromemail/" + email + ".json";
                NetworkManager networkManager =
                        new NetworkManager(this, getReferralApi, getReferralCodeJson, true, new NetworkManager.CallbackResponse() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                try {
                                    // The code sits at referrals[0].referrals.my_referral_code in
                                    // the reply; an empty array is treated as a failure and goes
                                    // to the cached fallback.
                                    JSONArray jsonArray = jsonObject.getJSONArray("referrals");
                                    if (jsonArray.length() > 0) {
                                        JSONObject jsonObjectReferral = jsonArray.getJSONObject(0);
                                        JSONObject referralObject = jsonObjectReferral.getJSONObject("referrals");

                                        referralCodeFromEmail = referralObject.getString("my_referral_code");
                                        // Caching the code lets setReferralCodeOnError still show
                                        // it later when a fetch fails or the device is offline.
                                        prefs.edit().putString("referralCode", referralCodeFromEmail).apply();

                                        if (binding != null) binding.textViewReferCode.setText(referralCodeFromEmail);
                                    } else {
                                        errorMessage = getString(R.string.unable_connect_server);
                                        setReferralCodeOnError();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    errorMessage = getString(R.string.unable_connect_server);
                                    setReferralCodeOnError();
                                }

                            }

                            @Override
                            public void onError(JSONObject jsonObject) {
                                try {
                                    // The server's "name" value becomes the toast text used if no
                                    // cached code exists.
                                    errorMessage = (String) jsonObject.get("name");
                                    setReferralCodeOnError();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    errorMessage = getString(R.string.unable_connect_server);
                                    setReferralCodeOnError();
                                }
                            }
                        });
                networkManager.callService();
            } else {
                errorMessage = getString(R.string.connect_internet);
                setReferralCodeOnError();
            }
        } catch (Exception e) {
            errorMessage = getString(R.string.unable_connect_server);
            setReferralCodeOnError();
            e.printStackTrace();
        }
    }

    /**
     * Shared by all failure paths. It prefers the last cached code, and only when none is stored
     * does it toast errorMessage and finish, so a user who fetched once still sees a code offline.
     */
    private void setReferralCodeOnError() {
        referralCodeFromEmail = prefs.getString("referralCode", "");
        if (!referralCodeFromEmail.equals("null") && !referralCodeFromEmail.equals("")) {
            if (binding != null) binding.textViewReferCode.setText(referralCodeFromEmail);
        } else {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
