/*
 * Hosts the transaction settings screen. The activity applies the stored theme, sets up a toolbar
 * and a content frame, then places PrefsFragment there; the fragment loads the preference XML and
 * wires each entry. Admin-only entries open their own settings activities only when the shared
 * "isAdmin" flag is true. Checkbox changes are written to the settings2 table of the database
 * named by "globalDatabaseName", sent to the online settings API, and followed by updateDropBoxDb.
 * Several entries are removed for Zambia. The fragment registers itself with the activity in
 * onAttach so activity results are forwarded to it, and it closes its DataHelper in onDestroy.
 */
package com.zalvimex.preference_settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zalvimex.BKConstants;
import com.zalvimex.DataHelper;
import com.zalvimex.FlurryEvent;
import com.zalvimex.R;
import com.zalvimex.Singleton;
import com.zalvimex.helper.CustomNepaliViewPreference;
import com.zalvimex.helper.CustomPartWiseRateDiscPreference;
import com.zalvimex.helper.EdgeBaseActivity;
import com.zalvimex.preference_settings.choose_sales.ChooseSalesPersonActivity;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.voucher.MultiplePricingSettingsActivity;
import com.zalvimex.voucher.PasswordForDeleteTransSettingsActivity;
import com.zalvimex.voucher.VoucherAmountLimitationActivity;
import com.zalvimex.voucher.VoucherSeriesActivity;
import com.zalvimex.voucher.VoucherSeriesOnlineActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TransactionPreferences extends EdgeBaseActivity {

    /**
     * Fragment that receives forwarded activity results; it stays null until
     * PrefsFragment.onAttach calls onAttachPrefsFragment.
     */
    PrefsFragment mTargetFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pref_screen);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Theme resource id stored as an int under "theme", falling back to CustomActionBarTheme
        // when none is saved.
        setTheme(sp.getInt("theme", R.style.CustomActionBarTheme));

        // The layout is inflated a second time, now after setTheme has run.
        setContentView(R.layout.pref_screen);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));

        // The layout's own Toolbar, configured below, stands in for the hidden action bar.
        getSupportActionBar().hide();

        BKConstants.findViews(this,findViewById(android.R.id.content));

        // The event name is the class's simple name, "TransactionPreferences".
        new FlurryEvent().logEvent(this.getClass().getSimpleName());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.transaction_settings));
        // The navigation icon simply finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The arguments bundle is empty; PrefsFragment never reads its arguments.
        Bundle bundle = new Bundle();
        PrefsFragment fragment_prefs = new PrefsFragment();
        fragment_prefs.setArguments(bundle);
        // The framework fragment manager is required because PrefsFragment extends
        // android.preference.PreferenceFragment rather than an androidx fragment.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment_prefs).commit();

    }

    /**
     * Called from PrefsFragment.onAttach; a later attach overwrites the earlier reference.
     */
    public void onAttachPrefsFragment(PrefsFragment target)
    {
        mTargetFragment = target;
    }


    /**
     * Every result goes to the registered fragment when one exists, so
     * PrefsFragment.onActivityResult decides what to handle. Default handling runs only before the
     * fragment has attached.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if ( mTargetFragment != null )
            mTargetFragment.onActivityResult(requestCode, resultCode, data);
        else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLocale();
    }

    /**
     * Reads "languagePref", defaulting to "en". When it is non-empty, it becomes both the JVM
     * default locale and the resources' locale; for example "en" yields new Locale("en"). An empty
     * stored value leaves the configuration unchanged.
     */
    private void setLocale(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String lang = prefs.getString("languagePref", "en");
        Configuration config = getResources().getConfiguration();
        if (lang.length() > 0) {
            Locale sysloc = new Locale(lang);
            Locale.setDefault(sysloc);
            config.locale = sysloc;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    public static class PrefsFragment extends PreferenceFragment
    {

        /**
         * Database helper opened in onCreate and closed in onDestroy. It is shared by the checkbox
         * listener, the account list and the two custom preferences.
         */
        DataHelper dh;

        /**
         * Opens a DataHelper on the database whose name is stored under "globalDatabaseName" in
         * default shared preferences.
         */
        public void initializeDatabase(){
            SharedPreferences multiDbPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String dbName = multiDbPrefs.getString("globalDatabaseName","");
            dh = new DataHelper(dbName,getActivity());
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The XML must be inflated before any findPreference call below; otherwise those calls
            // return null and the listener setup fails.
            addPreferencesFromResource(R.xml.preferences_transactions);

            // Opened before the listeners and list setup that depend on dh.
            initializeDatabase();

            // Admins reach VoucherSeriesOnlineActivity when Singleton reports online mode and
            // VoucherSeriesActivity otherwise; other users only see a "not permitted" toast.
            // Returning true marks the click as handled.
            Preference voucherSeries = findPreference("voucherSeries");
            voucherSeries.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    SharedPreferences sharedPref = Singleton.INSTANCE.getSharedPreferences(getActivity());
                    if(sharedPref.getBoolean("isAdmin", false)) {
                        Intent intent = new Intent(getActivity(), VoucherSeriesActivity.class);
                        if(Singleton.INSTANCE.isOnline(getActivity()))
                            intent = new Intent(getActivity(), VoucherSeriesOnlineActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.not_permitted_perform), Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
            });

            // Same admin gate as voucher series; admins go to ChooseSalesPersonActivity.
            Preference chooseSalesPersonPref = findPreference("chooseSalePerson");
            chooseSalesPersonPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    SharedPreferences sharedPref = Singleton.INSTANCE.getSharedPreferences(getActivity());
                    if(sharedPref.getBoolean("isAdmin", false)) {
                        Intent intent = new Intent(getActivity(), ChooseSalesPersonActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.not_permitted_perform), Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
            });

            //multiple pricing is hidden for Zambia, otherwise open to admin users only
            final Preference multiplePricingPref = findPreference("multiplePricing");
            // The click listener is attached only in the branch where the entry stays on screen.
            if(BKConstants.isZambia(getActivity())) {
                getPreferenceScreen().removePreference(multiplePricingPref);
            } else {
                multiplePricingPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        SharedPreferences sharedPref = Singleton.INSTANCE.getSharedPreferences(getActivity());
                        if (sharedPref.getBoolean("isAdmin", false)) {
                            Intent intent = new Intent(getActivity(), MultiplePricingSettingsActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.not_permitted_perform), Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                });
            }

            // Admin-only entry leading to PasswordForDeleteTransSettingsActivity; non-admins get a
            // toast.
            Preference passwordForDeleteTrans = findPreference("passwordForDeleteTrans");
            passwordForDeleteTrans.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    SharedPreferences sharedPref = Singleton.INSTANCE.getSharedPreferences(getActivity());
                    if(sharedPref.getBoolean("isAdmin", false)) {
                        Intent intent = new Intent(getActivity(), PasswordForDeleteTransSettingsActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.not_permitted_perform), Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
            });

            // Admin-only entry under key "invoiceAmountLimitation" leading to
            // VoucherAmountLimitationActivity.
            Preference vchAmountLimitation = findPreference("invoiceAmountLimitation");
            vchAmountLimitation.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    SharedPreferences sharedPref = Singleton.INSTANCE.getSharedPreferences(getActivity());
                    if(sharedPref.getBoolean("isAdmin", false)) {
                        Intent intent = new Intent(getActivity(), VoucherAmountLimitationActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.not_permitted_perform), Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
            });

            // In Zambia the party-wise rate and voucher date entries are dropped too. The null
            // checks skip any entry the XML does not contain.
            if (BKConstants.isZambia(getActivity())) {
                PreferenceScreen preferenceScreen = getPreferenceScreen();
                if (preferenceScreen != null) {
                    Preference preference = findPreference("partyWiseRatePref");
                    if (preference != null) {
                        preferenceScreen.removePreference(preference);
                    }
                    CheckBoxPreference vchDatePref = (CheckBoxPreference) findPreference("vchDatePref");
                    if (vchDatePref != null) {
                        preferenceScreen.removePreference(vchDatePref);
                    }
                }
            }

            // mirrors checkbox changes into the settings table and the online settings
            Preference.OnPreferenceChangeListener checkBoxPrefChangeListener = new Preference.OnPreferenceChangeListener() {
                // Maps a preference key to its settings2 key; a key not listed leaves settingKey
                // empty, so nothing is written but the change is still accepted. For example,
                // unchecking "autoRoundoffPref" stores 0 under "trans_auto_round_off" locally and
                // online, then calls updateDropBoxDb.
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String key = preference.getKey();
                    String settingKey = "";
                    switch (key) {
                        case "lowStockAlertPref":
                            settingKey = "trans_low_stock_alert";
                            break;
                        case "partyWiseRatePref":
                            settingKey = "trans_party_wise_rate";
                            break;
                        case "postInvoiceDialogPref":
                            settingKey = "trans_post_invoice_dialog";
                            break;
                        case "calcItemsInvoicePref":
                            settingKey = "trans_calc_item_invoice";
                            break;
                        case "calcZeroValPref":
                            settingKey = "trans_calc_zero_val";
                            break;
                        case "computeRatePref":
                            settingKey = "trans_compute_rate";
                            break;
                        case "rateTaxIncPref":
                            settingKey = "trans_rate_tax_inc";
                            break;
                        case "autoRoundoffPref":
                            settingKey = "trans_auto_round_off";
                            break;
                        case "nepaliDatePref":
                            settingKey = "trans_nepali_date";
                            break;
                        case "checkDuplicateRefNoPref":
                            settingKey = "trans_check_duplicate_ref_no";
                            break;
                        case "purchaseRateWhileConvertPref":
                            settingKey = "trans_purchase_rate_while_convert";
                            break;
                        case "enableLocationPref":
                            settingKey = "trans_enable_location";
                            break;
                        case "transCalculateItemAsPerValueInOnTotalModePref":
                            settingKey = "trans_calculate_item_as_per_value_in_on_total_mode";
                            break;
                        case "restrictLowSalePricePref":
                            settingKey = "restrict_low_sale_price";
                            break;
                    }
                    if(!settingKey.equals("")) {
                        // newValue is cast to Boolean, so this listener may only be attached to
                        // two-state preferences; any other value type throws ClassCastException.
                        boolean val = (Boolean) newValue;
                        dh.insertOrUpdateRowsInSetting2Table(false, settingKey, "", val ? 1 : 0,"",null);
                        BKOnlineApi.Companion.updateSettings2Api(getActivity(), settingKey, "", val ? 1 : 0, "");
                        dh.updateDropBoxDb();
                    }
                    // Returning true lets the preference also save the new value to
                    // SharedPreferences.
                    return true;
                }
            };

            // Each mirrored checkbox needs both a case in the switch above and a registration
            // here; a key registered without a case is saved only in SharedPreferences.
            findPreference("lowStockAlertPref").setOnPreferenceChangeListener(checkBoxPrefChangeListener);
            findPreference("postInvoiceDialogPref").setOnPreferenceChangeListener(checkBoxPrefChangeListener);
            findPreference("calcItemsInvoicePref").setOnPreferenceChangeListener(checkBoxPrefChangeListener);
            findPreference("calcZeroValPref").setOnPreferenceChangeListener(checkBoxPrefChangeListener);
            findPreference("computeRatePref").setOnPreferenceChangeListener(checkBoxPrefChangeListener);
            findPreference("rateTaxIncPref").setOnPreferenceChangeListener(checkBoxPrefChangeListener);
            findPreference("autoRoundoffPref").setOnPreferenceChangeListener(checkBoxPrefChangeListener);
            findPreference("nepaliDatePref").setOnPreferenceChangeListener(checkBoxPrefChangeListener);
            findPreference("checkDuplicateRefNoPref").setOnPreferenceChangeListener(checkBoxPrefChangeListener);
            // In Zambia this entry was already removed, and findPreference would return null for
            // it.
            if(!BKConstants.isZambia(getActivity())) {
                findPreference("partyWiseRatePref").setOnPreferenceChangeListener(checkBoxPrefChangeListener);
            }
            findPreference("purchaseRateWhileConvertPref").setOnPreferenceChangeListener(checkBoxPrefChangeListener);
            findPreference("enableLocationPref").setOnPreferenceChangeListener(checkBoxPrefChangeListener);
            findPreference("transCalculateItemAsPerValueInOnTotalModePref").setOnPreferenceChangeListener(checkBoxPrefChangeListener);
            findPreference("restrictLowSalePricePref").setOnPreferenceChangeListener(checkBoxPrefChangeListener);
            // Account choices start with "none", followed by whatever dh.getGroupList returns for
            // the cash, bank and bank OD group names passed to it.
            List<String> list = new ArrayList<String>();
            list.add(getString(R.string.none));
            list.addAll(dh.getGroupList(new String[]{
                    getString(R.string.group_cash),
                    getString(R.string.group_bank),
                    getString(R.string.group_bank_od)
            }));
            // Entries and entry values are the same text, so the stored value is the visible name
            // itself.
            CharSequence[] charSequences = list.toArray(new CharSequence[list.size()]);
            ListPreference listPref = (ListPreference) findPreference("defaultCustomerAccPref");
            listPref.setEntries(charSequences);
            listPref.setEntryValues(charSequences);

            // Outside Zambia, both custom preferences get the DataHelper and their current checked
            // state from Singleton's shared preferences; the casts require the XML to declare them
            // with these custom types.
            if (!BKConstants.isZambia(getActivity())) {
                boolean todaysDateChecked = Singleton.INSTANCE.getSharedPreferences(getActivity()).getBoolean("nepaliDatePref", false);
                CustomNepaliViewPreference nepaliViewPreference = (CustomNepaliViewPreference) findPreference("nepaliDatePref");
                nepaliViewPreference.provideDb(dh);
                nepaliViewPreference.setNepaliDateStatus(todaysDateChecked);
                boolean partyWiseExistStatus = Singleton.INSTANCE.getSharedPreferences(getActivity()).getBoolean("partyWiseRatePref", false);
                CustomPartWiseRateDiscPreference partDisPreference = (CustomPartWiseRateDiscPreference) findPreference("partyWiseRatePref");
                partDisPreference.provideDb(dh);
                partDisPreference.setPartyWiseRateStatus(partyWiseExistStatus);
            } else {
                // In Zambia the Nepali date, auto round-off and on-total split entries are taken
                // off the screen instead; their change listeners were attached earlier.
                CustomNepaliViewPreference nepaliViewPreference = (CustomNepaliViewPreference) findPreference("nepaliDatePref");
                getPreferenceScreen().removePreference(nepaliViewPreference);
                CheckBoxPreference autoRoundoffPref = (CheckBoxPreference) findPreference("autoRoundoffPref");
                getPreferenceScreen().removePreference(autoRoundoffPref);
                CheckBoxPreference roundOffTotalAmtSplitPref =
                        (CheckBoxPreference) findPreference("transCalculateItemAsPerValueInOnTotalModePref");
                getPreferenceScreen().removePreference(roundOffTotalAmtSplitPref);
            }
        }

        @Override
        public void onDestroy() {
            if(dh != null){
                Log.i("On Destroy","preference activity");
                super.onDestroy();
                dh.close();
            }
        }

        /**
         * Request code 0 with RESULT_OK restarts the screen: it relaunches the host's own intent
         * and finishes the current instance, so preferences are rebuilt from scratch. Code 0 with
         * any other result is ignored; all other codes go to the default handler.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            if(requestCode == 0)
            {
                if(resultCode == Activity.RESULT_OK)
                {
                    startActivity(getActivity().getIntent());
                    getActivity().finish();
                }
            }
            else
                super.onActivityResult(requestCode, resultCode, data);
        }

        /**
         * Registers with the host through onAttachPrefsFragment so forwarded results arrive in
         * onActivityResult here. A host of another type only prints the cast error, and its
         * results are not forwarded.
         */
        public void onAttach(Activity activity)
        {
            super.onAttach(activity);

            try
            {
                TransactionPreferences dsa = (TransactionPreferences) activity;
                dsa.onAttachPrefsFragment(this);
            }
            catch (ClassCastException e)
            {
                e.printStackTrace();
            }
        }
    }
}
