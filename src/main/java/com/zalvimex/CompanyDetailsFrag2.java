/*
 * Builds the second page of the company details form: address, email, phone, city, state and
 * pincode fields, filled from the fragment arguments or, when there are none, with the authorized
 * email from preferences. Tapping either location icon goes through a permission dialog to a GPS
 * fix, which is reverse-geocoded into the two address lines. The verification path opens
 * SendOtpActivity under REQUEST_CODE_SEND_OTP. When that activity returns OK, onActivityResult
 * reads the verified flags from default preferences again, adds a check icon to the field and
 * hides its link.
 */
package com.zalvimex;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.zalvimex.customdatepicker.Keys;
import com.zalvimex.otp.SendOtpActivity;

import java.util.List;
import java.util.Locale;

public class CompanyDetailsFrag2 extends Fragment {

	/**
	 * These are kept as fields because the verification listeners and onActivityResult read and
	 * decorate them after onCreateView has returned.
	 */
	EditText c_email,c_phone;
	TextView tvPhoneNo, tvEmailId;

	/**
	 * Marks the OTP screen's result in onActivityResult; any other request code, or a result other
	 * than RESULT_OK, is ignored there.
	 */
	private static final int REQUEST_CODE_SEND_OTP =3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// This is null when the fragment was created without arguments, and that case uses the
		// preferences-based prefill below.
		Bundle bundle = getArguments();
		View view = inflater.inflate(R.layout.company_details_frag2,
				container, false);
		BKConstants.findViews(getActivity(),view);

		c_email = view.findViewById(R.id.etEmailId);
		EditText address1 =  view.findViewById(R.id.etAddress1);
		EditText address2 =  view.findViewById(R.id.etAddress2);
		c_phone = view.findViewById(R.id.etPhoneNo);
		tvPhoneNo = view.findViewById(R.id.tvPhoneNo);
		tvEmailId = view.findViewById(R.id.tvEmailId);
		EditText city = view.findViewById(R.id.etCity);
		EditText state = view.findViewById(R.id.etState);
		EditText pincode = view.findViewById(R.id.etPincode);

		// For Sri Lanka only the hint of the phone label changes; the field and its handling stay
		// the same.
		if(BKConstants.isSrilankaCountry(getActivity())){
			tvPhoneNo.setHint("Telephone No");
		}

		if (bundle != null) {
			String addr1 = bundle.getString("address1");
			String addr2 = bundle.getString("address2");
			String emailId = bundle.getString("email_id");
			String phoneNo = bundle.getString("phone");
			String cCity = bundle.getString("company_city");
			String cState = bundle.getString("company_state");
			String cPincode = bundle.getString("company_pincode");
			address1.setText(addr1);
			address2.setText(addr2);
			c_email.setText(emailId);
			c_phone.setText(phoneNo);
			city.setText(cCity);
			state.setText(cState);
			pincode.setText(cPincode);
		}else {
			// Without arguments only the email field is filled, from the authorized email
			// preference, which defaults to an empty string.
			SharedPreferences preferences= Singleton.INSTANCE.getSharedPreferences(getActivity());
			String authorizedEmail = preferences.getString("authorizedEmailPref", "");
			c_email.setText(authorizedEmail);
		}

		//location
		ImageView address1Image = view.findViewById(R.id.address1Location);
		ImageView address2Image = view.findViewById(R.id.address2Location);
		LinearLayout llLocation1 = view.findViewById(R.id.llLocation1);
		LinearLayout llLocation2 = view.findViewById(R.id.llLocation2);
		//dynamicColorChange
		BKConstants.changeBackgroundColor(getActivity(),address1Image);
		BKConstants.changeBackgroundColor(getActivity(),address2Image);
		BKConstants.changeBackgroundDrawable(getActivity(),llLocation1);
		BKConstants.changeBackgroundDrawable(getActivity(),llLocation2);

		// Both icons run the same flow and pass the fragment's root view rather than the tapped
		// icon, so getYourLocation can find both address fields inside it.
		address1Image.setOnClickListener(view1 -> openLocationPermission(view));
		address2Image.setOnClickListener(view1 -> openLocationPermission(view));

		emailPhoneVerification();

		return view;
	}

	/**
	 * Picks one contact to check by country: India checks the phone, every other country the
	 * email. A field counts as verified only when its flag is true and the stored value equals the
	 * field's trimmed text, so a stored 9876543210 matches a field holding " 9876543210 ".
	 */
	private void emailPhoneVerification() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		boolean isEmailVerifiedPref = preferences.getBoolean("isEmailVerified", false);
		boolean isPhoneVerifiedPref = preferences.getBoolean("isPhoneVerified", false);
		String verifiedEmailPref = preferences.getString("verifiedEmail", "");
		String verifiedPhonePref = preferences.getString("verifiedPhone", "");
		boolean serverErrorPref = preferences.getBoolean("server_error_pref", false);

		if(BKConstants.isIndia(getActivity())){
			if(isPhoneVerifiedPref && verifiedPhonePref.equals(c_phone.getText().toString().trim())) {
				c_phone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verified, 0);
			} else {
				// The server error flag only keeps the link hidden; the click listener below is
				// attached either way.
				if (!serverErrorPref) {
					tvPhoneNo.setVisibility(View.VISIBLE);
				}
				tvPhoneNo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						// The extras tell the OTP screen which channel to use and which trimmed
						// value to send to; the outcome comes back through onActivityResult.
						Intent intent = new Intent(getActivity(), SendOtpActivity.class);
						intent.putExtra(Keys.Companion.getSEND_OTP_ON(), Keys.Companion.getOTP_ON_PHONE());
						intent.putExtra(Keys.Companion.getPARAM_EMAIL_PHONE(), c_phone.getText().toString().trim());
						startActivityForResult(intent, REQUEST_CODE_SEND_OTP);
					}
				});
			}
		}else {
			if(isEmailVerifiedPref && verifiedEmailPref.equals(c_email.getText().toString().trim())) {
				c_email.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verified, 0);
			} else {
				if (!serverErrorPref) {
					tvEmailId.setVisibility(View.VISIBLE);
				}
				tvEmailId.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						Intent intent = new Intent(getActivity(), SendOtpActivity.class);
						intent.putExtra(Keys.Companion.getSEND_OTP_ON(), Keys.Companion.getOTP_ON_EMAIL());
						intent.putExtra(Keys.Companion.getPARAM_EMAIL_PHONE(), c_email.getText().toString().trim());
						startActivityForResult(intent, REQUEST_CODE_SEND_OTP);
					}
				});
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The flags are read fresh after the OTP screen returns, so the icon and hidden link
		// follow only a flag that is now true; an OK result with the flag still false changes
		// nothing.
		if (requestCode == REQUEST_CODE_SEND_OTP && resultCode == Activity.RESULT_OK) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			boolean isEmailVerifiedPref = preferences.getBoolean("isEmailVerified", false);
			boolean isPhoneVerifiedPref = preferences.getBoolean("isPhoneVerified", false);

			if(BKConstants.isIndia(getActivity())) {
				if(isPhoneVerifiedPref) {
					c_phone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verified, 0);
					tvPhoneNo.setVisibility(View.GONE);
				}
			} else {
				if(isEmailVerifiedPref) {
					c_email.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verified, 0);
					tvEmailId.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * The custom dialog appears only while fine location is not granted; with the permission
	 * already held, the call goes straight to getYourLocation.
	 */
	public void openLocationPermission(View view){
		if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){

			final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			LayoutInflater inflater1 = getActivity().getLayoutInflater();
			View dialogView = inflater1.inflate(R.layout.location_permission_dialog, null);
			builder.setView(dialogView);
			final AlertDialog dialog1 = builder.create();
			// A transparent window background lets the inflated layout draw its own background in
			// place of the dialog's default frame.
			dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog1.show();

			CardView okBtn = dialogView.findViewById(R.id.btnAllowPermission);
			CardView cancelBtn = dialogView.findViewById(R.id.btnCancel);

			okBtn.setOnClickListener((View.OnClickListener) v -> {

				// True means the user has denied before but can still be asked, so the flow
				// continues to the system prompt. False also holds before the first request and
				// after a permanent denial, and sends the user to this app's details page in
				// Settings.
				if(shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)){
					getYourLocation(view);
				}else {
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
					startActivity(intent);
				}

				// The dialog closes after either branch, and Cancel below only closes it.
				dialog1.dismiss();
			});

			cancelBtn.setOnClickListener((View.OnClickListener) v -> {
				dialog1.dismiss();
			});

		}else {
			getYourLocation(view);
		}
	}

	/**
	 * Takes the current fix from MyGPSTracker, reverse-geocodes it to a single Address and splits
	 * that address's first line between the two address fields.
	 */
	public void getYourLocation(View view){
		if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
			requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 1);
			if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				MyGPSTracker trackGPS = new MyGPSTracker (getContext());
				// A null location means no fix is available. A toast then asks the user to turn on
				// device location, and isAdded keeps it from showing once the fragment has left
				// its activity.
				if (trackGPS.getLocation() != null){

					double latitude = trackGPS.getLatitude();
					double longitude = trackGPS.getLongitude();

					Log.d("latitude==>",""+latitude);
					Log.d("longitude==>",""+longitude);
					try {
						Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
						// At most one result is requested, so only index 0 is read.
						List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

						String address = addresses.get(0).getAddressLine(0);
						String city = addresses.get(0).getLocality();
						String state = addresses.get(0).getAdminArea();
						String country = addresses.get(0).getCountryName();
						String pincode = addresses.get(0).getPostalCode();

						// first part of the address line goes to line 1, the rest to line 2
						String[] addrss1 = address.split(",",2);
						EditText address1 =  view.findViewById(R.id.etAddress1);
						EditText address2 =  view.findViewById(R.id.etAddress2);

						address1.setText(addrss1[0]);
						address2.setText(addrss1[1]);

					} catch(Exception e) {
						e.printStackTrace();
					}
				}else {
					if (isAdded())
						Toast.makeText(getActivity(), R.string.turn_on_device_location, Toast.LENGTH_LONG).show();
				}
			}

		}else {

			// This repeats the lookup above and is reached when the permission is already granted;
			// it also logs the full address line.
			MyGPSTracker trackGPS = new MyGPSTracker (getContext());
			if (trackGPS.getLocation() != null){

				double latitude = trackGPS.getLatitude();
				double longitude = trackGPS.getLongitude();

				Log.d("latitude",""+latitude);
				Log.d("longitude",""+longitude);
				new Thread(() -> {
				try {
					Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
					List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

					String address = addresses.get(0).getAddressLine(0);
					String city = addresses.get(0).getLocality();
					String state = addresses.get(0).getAdminArea();
					String country = addresses.get(0).getCountryName();
					String pincode = addresses.get(0).getPostalCode();

					// first part of the address line goes to line 1, the rest to line 2
					String[] addrss1 = address.split(",",2);
					EditText address1 =  view.findViewById(R.id.etAddress1);
					EditText address2 =  view.findViewById(R.id.etAddress2);

					Log.d("Address==>",""+address);

					view.post(() -> {
						address1.setText(addrss1[0]);
						address2.setText(addrss1.length > 1 ? addrss1[1] : "");
					});

				} catch(Exception e) {
					// Geocoder I/O failures also land here and leave both address fields as they
					// were.
					e.printStackTrace();
				}
				}).start();
			}else {
				if (isAdded())
					Toast.makeText(getActivity(), R.string.turn_on_device_location, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && getView() != null) {
			getYourLocation(getView());
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The only step added to the default teardown is this log entry.
		Log.i("Text", "Destroyed Fragment Tab2");
	}
	
}
