/*
 * Supplies the company-details pager with its tab fragments, titles and count. getItem builds a
 * new fragment for a position and hands it the shared argument Bundle; the two logo tabs instead
 * get a fresh Bundle that carries a "displayLogo" flag. addFragment swaps titles, count and
 * arguments, then tells the pager to refresh.
 */
package com.zalvimex;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalvimex.company_details.CompanyFeatures;
import com.zalvimex.company_details.CompanyTaxDetails;

/**
 * Positions map to fixed fragment types, so Titles must be ordered to match getItem.
 */
public class CompanyDetailsViewPagerAdapter extends FragmentStatePagerAdapter {

	// Declare the number of ViewPager pages
	int NumbOfTabs;
	CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
	Bundle bundle; // Arguments handed to every tab fragment
	// Build a Constructor and assign the passed Values to appropriate values in the class
	public CompanyDetailsViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb, Bundle bundle) {
		// The bundle is stored by reference, and the same object is used as arguments for most
		// tabs.
		super(fm);
		this.Titles = mTitles;
		this.NumbOfTabs = mNumbOfTabsumb;
		this.bundle = bundle;
	}

	// This method return the fragment for the every position in the View Pager
	@Override
	public Fragment getItem(int position)
	{

		// Each call builds a new fragment and never reuses one, so the pager's state handling
		// decides when this runs.
		if(position == 0)	// if the position is 0 we are returning the First tab
		{
			CompanyDetailsFrag1 tab1 = new CompanyDetailsFrag1();
			tab1.setArguments(bundle);
			return tab1;
		}
		else if(position == 1)	// if the position is 1 we are returning the Second tab
		{
			CompanyTaxDetails tab2 = new CompanyTaxDetails();
			tab2.setArguments(bundle);
			return tab2;
		}
		else if(position == 2)	// if the position is 2 we are returning the Third tab
		{
			CompanyDetailsFrag2 tab3 = new CompanyDetailsFrag2();
			tab3.setArguments(bundle);
			return tab3;
		}
		else if(position == 3)	// if the position is 3 we are returning the Fourth tab
		{
			CompanyFeatures tab4 = new CompanyFeatures();
			tab4.setArguments(bundle);
			return tab4;
		}
		else if(position == 4)	// if the position is 4 we are returning the Fifth tab
		{
			CompanyDetailsFrag3 tab5 = new CompanyDetailsFrag3();
			// The flag is written first and putAll follows it, so a "displayLogo" entry already in
			// the shared bundle overrides true here.
			Bundle bundle1 = new Bundle();
			bundle1.putBoolean("displayLogo",true);
			if(bundle != null) {
				bundle1.putAll(bundle);
			}
			tab5.setArguments(bundle1);
			return tab5;
		}
		else if(position == 5)	// if the position is 5 we are returning the Sixth tab
		{
			CompanyDetailsFrag3 tab6 = new CompanyDetailsFrag3();
			Bundle bundle1 = new Bundle();
			// Same fragment type as position 4; only the flag differs, and the shared bundle's
			// putAll again wins on any clash.
			bundle1.putBoolean("displayLogo",false);
			if(bundle != null) {
				bundle1.putAll(bundle);
			}
			tab6.setArguments(bundle1);
			return tab6;
		}
		else if(position == 6)	// if the position is 6 we are returning the Seventh tab
		{
			CompanyDetailsFrag4 tab7 = new CompanyDetailsFrag4();
			tab7.setArguments(bundle);
			return tab7;
		}
		else	// any other position returns the Eighth tab
		{
			// Any position from 7 upward also returns this seller-details tab, so a count above 8
			// repeats it.
			CompanyDetailsFrag5 tab8 = new CompanyDetailsFrag5();
			tab8.setArguments(bundle);
			return tab8;
		}

	}
	@Override
	public CharSequence getPageTitle(int position) {
		// Titles must have at least NumbOfTabs entries, or the pager's request for a title throws
		// an index error.
		return Titles[position];
	}
	@Override
	public int getCount() {
		return NumbOfTabs;
	}
	/**
	 * Replaces all three values at once; the new bundle reaches only fragments that getItem
	 * creates after this call.
	 */
	public void addFragment( CharSequence mTitles[], int mNumbOfTabsumb, Bundle bundle){
		this.Titles = mTitles;
		this.NumbOfTabs = mNumbOfTabsumb;
		this.bundle = bundle;
		// Must run after the fields are updated, so that getCount and getPageTitle return the new
		// values when the pager refreshes.
		notifyDataSetChanged();

	}

}
