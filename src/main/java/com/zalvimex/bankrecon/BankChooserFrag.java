/*
 * First step of bank reconciliation, where the user picks a bank, an end date and a closing
 * balance. The selected bank's opening balance is shown, formatted from preferences. The Next
 * action checks the input and swaps in ReconFrag, adding the switch to the back stack. The
 * arguments passed are the bank, the financial-year start as start_date, the chosen end date and
 * the closing balance.
 */
package com.zalvimex.bankrecon;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zalvimex.DataHelper;
import com.zalvimex.R;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BankChooserFrag extends Fragment {

	Spinner banks;
	DatePicker dp;
	DataHelper dh;
	EditText closingBalEt;
	double closingBal;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host must be a BankReconMainActivity, or this cast throws ClassCastException.
		// DataHelper is taken from that activity rather than created here.
		dh = ((BankReconMainActivity) getActivity()).dh;
		View v = inflater.inflate(R.layout.recon_dialog, null);
		setHasOptionsMenu(true);
		banks = (Spinner) v.findViewById(R.id.banks_spinner);
		dp = (DatePicker) v.findViewById(R.id.dp);
		closingBalEt = (EditText) v.findViewById(R.id.closing_bal);
		final TextView opBal = (TextView) v.findViewById(R.id.opening_bal);
		dp.setCalendarViewShown(false);
		SharedPreferences prfs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// Both preferences are stored as strings. The currency preference has the form
		// language_country, so "en_US" splits into Locale("en", "US").
		String noOfDecimalPref = prfs.getString("noOfDecimalPref", "2");
		String currencyFormatPref = prfs.getString("currencyFormatPref",
				"en_US");
		// The value needs an underscore; otherwise str has one element and str[1] throws
		// ArrayIndexOutOfBoundsException.
		String[] str = currencyFormatPref.split("_");
		Locale l = new Locale(str[0], str[1], "");
		final NumberFormat fmt = NumberFormat.getNumberInstance(l);
		// Equal minimum and maximum fraction digits fix the number of decimals. With "2", 1234.5
		// formats as "1,234.50" in en_US.
		fmt.setMinimumFractionDigits(Integer.valueOf(noOfDecimalPref));
		fmt.setMaximumFractionDigits(Integer.valueOf(noOfDecimalPref));
		// The financial-year start is parsed as yyyy-MM-dd and set as the picker's minimum, so the
		// end date cannot come before the year's start.
		String finYear = dh.getFinYear();
		Date d = null;
		try {
			d = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
					.parse(finYear);
		} catch (ParseException e) {

			e.printStackTrace();
		}
		long min = d.getTime();
		dp.setMinDate(min);
		List<String> bankList = dh.getBanksList();
		// A null list switches the layout to the no_banks message. The spinner then gets no
		// adapter, so the listener below never fires.
		if (bankList == null) {
			v.findViewById(R.id.no_banks).setVisibility(View.VISIBLE);
			v.findViewById(R.id.normal_ll).setVisibility(View.GONE);
		} else
			banks.setAdapter(new ArrayAdapter<>(getActivity(),
					android.R.layout.simple_list_item_1, bankList));

		banks.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Every selection looks up the reconcile opening balance by the bank's display
				// name, so the spinner text must match what DataHelper expects.
				double openingBal = dh.getReconcileOpeningBalance(banks
						.getItemAtPosition(position).toString());
				opBal.setText(fmt.format(openingBal));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.recon_menu_main, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		FragmentManager m = null;
		int itemId = item.getItemId();
		// The Up arrow behaves the same as Back.
		if (itemId == android.R.id.home) {
			getActivity().onBackPressed();
			return true;

		} else if (itemId == R.id.action_next) {
			// ReconFrag only receives arguments after validateValues has filled closingBal.
			if (validateValues()) {
				ReconFrag fr = new ReconFrag();
				Bundle args = new Bundle();
				args.putString("bank", banks.getSelectedItem().toString());
				args.putString("start_date", dh.getFinYear());
				// The end date uses the same yyyy-MM-dd form as start_date.
				args.putString("end_date", getDateFromDp(dp));
				args.putDouble("balance", closingBal);
				fr.setArguments(args);

				m = getActivity().getSupportFragmentManager();

				m.beginTransaction().addToBackStack(null)
						.replace(R.id.fragment_container, fr).commit();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Only emptiness is checked. The parse below both converts the text and stores closingBal,
	 * which the Next action reads straight afterwards.
	 */
	private boolean validateValues() {
		if (closingBalEt.getText().toString().trim().length() == 0) {
			Toast.makeText(getActivity(),
					getString(R.string.mandatory_fields_missing),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		closingBal = Double.parseDouble(closingBalEt.getText().toString()
				.trim());
		return true;
	}

	private String getDateFromDp(DatePicker dp) {
		int y = dp.getYear();
		// DatePicker months start at zero, hence the +1. Zero-padding then gives, for month index
		// 2 and day 5, "-03-05" after the year.
		int m = dp.getMonth() + 1;
		int d = dp.getDayOfMonth();
		String month = m < 10 ? ("0" + m) : String.valueOf(m);
		String day = d < 10 ? ("0" + d) : String.valueOf(d);
		String date = y + "-" + month + "-" + day;
		return date;
	}
}
