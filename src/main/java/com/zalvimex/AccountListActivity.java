/*
 * Shows the user's accounts in three swipeable tabs (debtors, creditors and all accounts), each
 * backed by a DebitCreditListFragment told by a boolean argument which list to show. Startup
 * applies the saved theme, checks the user's permission and then builds the pager. The intent
 * extra "display_item" picks the tab shown first. Later configuration changes reapply the saved
 * language, and permission results are handed to a fragment.
 */
package com.zalvimex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalvimex.helper.EdgeBaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.Locale;

public class AccountListActivity extends EdgeBaseActivity {

    CustomTaxListPagerAdapter adapter;
    public ViewPager pager;
    private CharSequence Titles[];
    int Numboftabs = 3;
    private int selectedTab = 0;

    private static final String TAG = "TaxListActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);

        // The theme must be set before super.onCreate and setContentView so that inflated views
        // pick it up; CustomActionBarTheme is used when none is saved.
        int theme = prefs.getInt("theme", R.style.CustomActionBarTheme);
        setTheme(theme);

        super.onCreate(savedInstanceState);
        // Without permission the activity finishes and returns before any layout is set, so none
        // of the steps below run.
        boolean hasPermission = UserPermissions.checkUserPermissions(AccountListActivity.this.getClass().toString(), null, null, null, this);
        if (!hasPermission) {
            AccountListActivity.this.finish();
            return;
        }
        setContentView(R.layout.activity_tax_list);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(getString(R.string.tab_accounts));
        ab.setElevation(0);

        // Creating a new pager adapter

        Titles = new CharSequence[3];

        // Tab titles depend on region: India uses customers/suppliers and other regions use
        // client/vendor, while the third tab is always all accounts.
        if (BKConstants.isIndia(this)) {
            Titles[0] = getString(R.string.customers);
            Titles[1] = getString(R.string.suppliers);
        } else {
            Titles[0] = getString(R.string.client);
            Titles[1] = getString(R.string.vendor);
        }
        Titles[2] = getString(R.string.all_accounts);
        adapter = new CustomTaxListPagerAdapter(getSupportFragmentManager(), Titles,
                Numboftabs);

        pager = (ViewPager) findViewById(R.id.pager);

        // Callers must always supply "display_item", because equals is called on it directly.
        // Example: "3" gives selectedTab = 1 (creditors), and an unknown value leaves the default
        // tab 0.
        String item = getIntent().getStringExtra("display_item");
        // 1 == All 2==debtor 3==creditor
        if (item.equals("1")) {
            selectedTab = 2;
        } else if (item.equals("2")) {
            selectedTab = 0;
        } else if (item.equals("3")) {
            selectedTab = 1;
        }
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        BKConstants.changeBackgroundColor(this,tabLayout);
        pager.setAdapter(adapter);
        // With three tabs this keeps two pages beside the current one, so all three fragments stay
        // alive while the user switches tabs.
        pager.setOffscreenPageLimit(Numboftabs - 1);
        tabLayout.setupWithViewPager(pager);
        // This has to run after setupWithViewPager, which creates the tabs; selecting a tab also
        // moves the pager to it.
        tabLayout.getTabAt(selectedTab).select();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
                selectedTab = tab.getPosition();
                // instantiateItem returns the fragment the pager already holds for this position,
                // so this line acts on the displayed instance.
                ((Fragment) adapter.instantiateItem(pager, selectedTab)).setHasOptionsMenu(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLocale();
    }

    private void setLocale() {
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        // An empty saved value skips the update below, leaving the current locale in place.
        String langPref = prefs.getString("languagePref", "en"); //if no value against key, return default value

        Configuration config = getResources().getConfiguration();

        if (langPref.length() > 0) {
            Locale locale = new Locale(langPref);
            // setDefault changes the JVM-wide default locale, not just this activity's resources.
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first fragment in the manager's list receives the result; the other attached
        // fragments are not told.
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> allRegisteredFragments = fragmentManager.getFragments();
        allRegisteredFragments.get(0).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Titles must hold at least NumbOfTabs entries, because getPageTitle indexes it by position
     * with no bounds check.
     */
    class CustomTaxListPagerAdapter extends FragmentStatePagerAdapter {
        CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when PagerAdapter object is created.
        int NumbOfTabs; // Store the number of tabs.

        public CustomTaxListPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsNumb) {
            super(fm);
            Titles = mTitles;
            NumbOfTabs = mNumbOfTabsNumb;
        }

        @NonNull
        //This method return the fragment for the every position in the View Pager
        @Override
        public Fragment getItem(int position) {

            // Every call makes a new fragment with one display flag. "class_name" is the simple
            // name of this adapter class, because getClass() here refers to the inner adapter and
            // not to the activity.
            if (position == 0) // if the position is 0 we are returning the First tab
            {
                DebitCreditListFragment debtorsFragment = new DebitCreditListFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("display_debtors", true);
                bundle1.putString("class_name", getClass().getSimpleName());
                debtorsFragment.setArguments(bundle1);
                return debtorsFragment;
            } else if (position == 1) {
                Bundle bundle2 = new Bundle();
                DebitCreditListFragment creditorsFragment = new DebitCreditListFragment();
                bundle2.putBoolean("display_creditors", true);
                bundle2.putString("class_name", getClass().getSimpleName());
                creditorsFragment.setArguments(bundle2);
                return creditorsFragment;
            } else if (position == 2) {
                Bundle bundle3 = new Bundle();
                DebitCreditListFragment allPartyFragment = new DebitCreditListFragment();
                bundle3.putBoolean("display_all_accounts", true);
                bundle3.putString("class_name", getClass().getSimpleName());
                allPartyFragment.setArguments(bundle3);
                return allPartyFragment;
            }
            // This is reached only if getCount exceeds 3; with Numboftabs = 3 the positions are 0
            // to 2.
            return null;
        }

        @Override
        public int getCount() {
            return NumbOfTabs;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Titles[position];
        }
        /**
         * Returning POSITION_NONE for every page makes notifyDataSetChanged discard and rebuild
         * all pages instead of keeping the existing fragments.
         */
        @Override
        public int getItemPosition(Object object) {
            // refresh all fragments when data set changed
            return PagerAdapter.POSITION_NONE;
        }
    }
}
