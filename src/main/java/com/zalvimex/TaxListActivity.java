/*
 * Checks the user's permission for this class, then builds a two-page pager. Page 0 is a
 * DebitCreditListFragment whose arguments tell it to show taxes and name the hosting screen; page
 * 1 is a ManageTaxGroupsFragment. The titles array sets both the page count and the tab labels,
 * and TabLayout takes its tabs from the pager.
 */
package com.zalvimex;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalvimex.helper.EdgeBaseActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * The Taxes screen of NavDrawer's drawer, in two tabs: the tax accounts (the Duties &amp; Taxes
 * accounts, listed by DebitCreditListFragment in its displayTaxes mode, whose add button opens
 * CreateTaxAccount) and the tax groups (ManageTaxGroupsFragment).
 */
public class TaxListActivity extends EdgeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setTheme(prefs.getInt("theme", R.style.CustomActionBarTheme));
        super.onCreate(savedInstanceState);
        // A refused user ends the screen before any layout is set, so nothing below runs.
        if (!UserPermissions.checkUserPermissions(getClass().toString(), null, null, null, this)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_tax_list);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(getString(R.string.taxes));
            ab.setElevation(0);
        }

        final CharSequence[] titles = {getString(R.string.taxes), getString(R.string.tax_groups)};
        ViewPager pager = findViewById(R.id.pager);
        // With this behaviour only the page on screen reaches the resumed state; the neighbouring
        // page's fragment is held at started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Any position other than 1, here only 0, yields the tax account list.
                if (position == 1) return new ManageTaxGroupsFragment();
                DebitCreditListFragment taxes = new DebitCreditListFragment();
                Bundle args = new Bundle();
                args.putBoolean("displayTaxes", true);
                // Tells the shared list fragment which screen hosts it.
                args.putString("class_name", TaxListActivity.class.getSimpleName());
                taxes.setArguments(args);
                return taxes;
            }

            @Override
            public int getCount() {
                // Two titles give two pages, so getPageTitle only ever sees 0 or 1.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        BKConstants.changeBackgroundColor(this, tabLayout);
        // Creates one tab per page from getPageTitle and keeps the selected tab and page in step.
        tabLayout.setupWithViewPager(pager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
