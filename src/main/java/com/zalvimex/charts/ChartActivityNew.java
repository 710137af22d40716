/*
 * Builds the business summary screen in one pass. It reads the display preferences, opens the
 * company database, fixes the reporting period and the number format, then fills a three-tab pager
 * whose fragments read those public fields from the activity. The fields are assigned before the
 * adapter is attached, so every fragment the pager creates finds them set. When the permission
 * check fails, the activity finishes before any of this setup runs. The database helper opened
 * here is closed in onDestroy.
 */
package com.zalvimex.charts;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalvimex.BKConstants;
import com.zalvimex.DataHelper;
import com.zalvimex.FlurryEvent;
import com.zalvimex.R;
import com.zalvimex.UserPermissions;
import com.zalvimex.databinding.ChartActivityMainBinding;
import com.zalvimex.helper.EdgeBaseActivity;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * The business summary dashboard opened from NavDrawer: three tabs, the summary of dues,
 * collections and items (BusinessSummaryFragment), income against expense for the twelve months
 * of the financial year (BarChartFragment) and the expenses of the year to date
 * (PieChartFragment). The fragments read the database helper, the period and the number format
 * from the fields here.
 */
public class ChartActivityNew extends EdgeBaseActivity {

    /**
     * Opened on the database named by the globalDatabaseName preference; stays null when the
     * permission check ends onCreate early.
     */
    public DataHelper dh;
    /** The period shown: the start of the financial year to today (yyyy-MM-dd). */
    public String startDate, endDate;
    /**
     * Formats amounts with exactly noOfDecimal fraction digits in the chosen locale.
     */
    public NumberFormat numberFormat;
    public int noOfDecimal;
    public String currencySymbol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The theme is set before super.onCreate so it applies to the window and every view
        // inflated afterwards.
        setTheme(prefs.getInt("theme", R.style.CustomActionBarTheme));
        super.onCreate(savedInstanceState);
        // Finishing and returning here skips all setup, so dh is never assigned; the null check in
        // onDestroy covers this path.
        if (!UserPermissions.checkUserPermissions(getClass().toString(), null, null, null, this)) {
            finish();
            return;
        }
        new FlurryEvent().logEvent(getClass().getSimpleName());

        dh = new DataHelper(prefs.getString("globalDatabaseName", ""), this);
        startDate = dh.getFinYear();
        endDate = dh.current_date();
        // The preference is stored as text; a value that is not a whole number makes parseInt
        // throw.
        noOfDecimal = Integer.parseInt(prefs.getString("noOfDecimalPref", "2"));
        currencySymbol = prefs.getString("currencySymbolPref", "$");
        // Expects language and country joined by an underscore, so "en_US" gives new Locale("en",
        // "US").
        String[] locale = prefs.getString("currencyFormatPref", "en_US").split("_");
        numberFormat = NumberFormat.getNumberInstance(new Locale(locale[0], locale[1]));
        // Setting minimum and maximum alike fixes the digit count: with 2 and en_US, 1234.5 prints
        // as "1,234.50" and 3 prints as "3.00".
        numberFormat.setMinimumFractionDigits(noOfDecimal);
        numberFormat.setMaximumFractionDigits(noOfDecimal);

        ChartActivityMainBinding binding = ChartActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applyEdgeToEdgeInsets(binding.getRoot());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.business_summary));
            getSupportActionBar().setElevation(0);
        }
        BKConstants.changeBackgroundColor(this, binding.tabLayout);

        final String[] titles = {getString(R.string.business_summary), getString(R.string.expense_income),
                getString(R.string.expense)};
        // With this behavior only the visible tab's fragment is resumed; the others stay started.
        binding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                if (position == 1) return BarChartFragment.newInstance();
                if (position == 2) return PieChartFragment.newInstance();
                // Position 0, and any position not matched above, gives the summary tab.
                return BusinessSummaryFragment.newInstance();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // A limit of two keeps all three fragments alive while swiping, so none is destroyed and
        // recreated when the user returns to its tab.
        binding.viewPager.setOffscreenPageLimit(titles.length - 1);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow acts like back; returning true marks the item handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dh != null) dh.close();
    }
}
