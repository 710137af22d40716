/*
 * Shows the security tab of the company details screen: an optional company password with a repeat
 * field, and an admin-device checkbox. The password checkbox enables or disables every field in
 * the password layout and shows or hides the keyboard, while both fields compare their contents
 * after each edit to show a match or mismatch message. When arguments are present, it pre-fills a
 * stored password, reads admin status and user count through a DataHelper for the host's db_name,
 * and records the starting checkbox states on the host CompanyDetailsNew. Seven taps on the
 * secure-password label open a dialog that saves an oldAdmin setting and returns to the company
 * list.
 */
package com.zalvimex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class CompanyDetailsFrag4 extends Fragment 
{
	/**
	 * Counts taps on the secure-password label; it lasts as long as the fragment instance and goes
	 * back to 0 on the seventh tap.
	 */
	int numberOfCounts=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		final Bundle bundle = getArguments();
		View rootView = inflater.inflate(R.layout.company_details_frag4,container, false);
		BKConstants.findViews(getActivity(), rootView);
		final EditText etPasswd = rootView.findViewById(R.id.et_password);
		final EditText etRepeatPasswd = rootView.findViewById(R.id.et_repeat_password);
		final LinearLayout llPasswd = rootView.findViewById(R.id.ll_password);
		final CheckBox checkPassword = rootView.findViewById(R.id.check_password);
		final CheckBox checkAdminDevice = rootView.findViewById(R.id.check_this_is_Admin_Device);
		TextView textSecurePassword = rootView.findViewById(R.id.text_view_secure_password);


		
		checkPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
			{
				if(isChecked)
				{
					InputMethodManager iMgr = (InputMethodManager) getActivity().getSystemService(	Context.INPUT_METHOD_SERVICE);
					iMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);

					etPasswd.requestFocus();
					enableViews(llPasswd, true);	
				}
				else
				{

					InputMethodManager iMgr = (InputMethodManager) getActivity().getSystemService(	Context.INPUT_METHOD_SERVICE);
					iMgr.hideSoftInputFromWindow(etPasswd.getWindowToken(), 0);
					enableViews(llPasswd, false);
				}
			}
		});

		// The explicit enableViews call makes sure the fields start disabled, since
		// setChecked(false) fires the listener only if the state actually changes.
		checkPassword.setChecked(false);
		enableViews(llPasswd, false);
		
		final TextView error = rootView.findViewById(R.id.tv_error);
		etRepeatPasswd.addTextChangedListener(new TextWatcher() 
		{
			
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) 
			{
			}
			
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) 
			{
			}
			
			public void afterTextChanged(Editable arg0) 
			{
				// Both watchers run the same comparison, so the message updates whichever field is
				// edited; two empty fields count as a match.
				if(etPasswd.getText().toString().equals(etRepeatPasswd.getText().toString()))
						error.setText(getString(R.string.pass_match));
				else
					error.setText(getString(R.string.pass_no_match));
					
			}
		});
		
		etPasswd.addTextChangedListener(new TextWatcher() 
		{

			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) 
			{
			}
			
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) 
			{
			}
			
			public void afterTextChanged(Editable arg0) 
			{
				if(etPasswd.getText().toString().equals(etRepeatPasswd.getText().toString()))
					error.setText(getString(R.string.pass_match));
				else
					error.setText(getString(R.string.pass_no_match));
			}
		});
		
		if(bundle != null)
		{
			String pass = bundle.getString("password");
			if (pass != null) 
			{
				// Checking the box here fires the listener, which focuses the password field and
				// forces the keyboard open.
				checkPassword.setChecked(true);
				etPasswd.setText(pass);
				etRepeatPasswd.setText(pass);
			}
			
			String imei = BKConstants.DEVICE_IMEI(getActivity());
			DataHelper dh=new DataHelper(((CompanyDetailsNew)getActivity()).db_name,getActivity());
			// Admin status is looked up by the device IMEI in the company database.
			if(AppDevices.isThisDeviceAdmin(imei, dh))
			{
				checkAdminDevice.setChecked(true);
			}

			// Once the company has any users, the password checkbox is locked in its current
			// state.
			if(dh.getUserList().size()>0)
			{
				checkPassword.setEnabled(false);
			}
			// The checkbox states recorded next on the host are the values after pre-filling and
			// the admin lookup.
			dh.close();

			((CompanyDetailsNew)getActivity()).prevCheckSecureCompanyPass=checkPassword.isChecked();
			((CompanyDetailsNew)getActivity()).prevCheckThisIsAdminDevice=checkAdminDevice.isChecked();
			
			// Online, the admin-device checkbox is hidden, though its checked state was already
			// recorded.
			if(Singleton.INSTANCE.isOnline(getActivity()))
				checkAdminDevice.setVisibility(View.GONE);
		}

		textSecurePassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps count only when the fragment was created with arguments.
				if(bundle!=null)
				{
					numberOfCounts++;
					if(numberOfCounts==7)
					{
						numberOfCounts=0;
						showAlert();
					}
				}
			}
		});
		return rootView;
	}

	private Spanned getSpannedText(String line) {
		// From API 24 the compact HTML mode is chosen explicitly; older versions use the
		// single-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Html.fromHtml(line,Html.FROM_HTML_MODE_COMPACT);
		} else {
			return Html.fromHtml(line);
		}
	}

	/**
	 * The message adds the accept or disagree text depending on checkIsOldAdmin. The DataHelper
	 * stays open while the dialog is shown and is closed either by navigateToMultiCompany or on
	 * cancel.
	 */
	private void showAlert() {
		StringBuilder alrtMsg = new StringBuilder();
		String stAdminMsg = getString(R.string.admin2_msg);
		alrtMsg.append(stAdminMsg);
		final DataHelper dh = new DataHelper(((CompanyDetailsNew) getActivity()).db_name, getActivity());
		if (dh.checkIsOldAdmin()) {
			alrtMsg.append(getString(R.string.prev_accept));
		} else {
			alrtMsg.append(getString(R.string.prev_disagree));
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getSpannedText(alrtMsg.toString())).setTitle(getString(R.string.important_title)).setCancelable(true)
				.setPositiveButton(getString(R.string.accept), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
						navigateToMultiCompany(dh, 1);
					}
				})
				.setNegativeButton(getString(R.string.disagree), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
						navigateToMultiCompany(dh, 0);
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						dh.close();
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Stores i under oldAdmin (1 for accept, 0 for disagree), runs updateDropBoxDb, closes the
	 * helper, then opens the company list with CLEAR_TOP.
	 */
	private void navigateToMultiCompany(DataHelper dh, int i) {
		dh.insertOrUpdateRowsInSetting2Table(false, "oldAdmin", "", i, "", null);
		dh.updateDropBoxDb();
		dh.close();
		Intent i1 = new Intent(getActivity(), MultipleCompaniesActivityNew.class);
		i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i1);
	}

	/**
	 * Only direct children of the layout change state; nested views keep theirs.
	 */
	private void enableViews(LinearLayout container, boolean enabled) 
	{
		for (int i = 0; i < container.getChildCount(); i++)
		{
			View child = container.getChildAt(i);
			child.setEnabled(enabled);
		}
	}
	
	@Override
	public void onDestroyView()
	{
        super.onDestroyView();
        Log.i("Text", "Destroyed Fragment Tab4");
    }

}
