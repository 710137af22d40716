/*
 * Plots voucher locations on a Google Map, with one marker per voucher showing its number and
 * amount. The locations come from the "location" parcelable list extra. If that extra is absent, a
 * single voucher is looked up by its "v_id" extra through DataHelper. onCreate builds the database
 * helper and then either sets up the map or asks for fine location permission; a grant leads to
 * setUpMap, and the map fragment calls onMapReady once the map is ready. An empty result shows a
 * dialog that closes the screen.
 */
package com.zalvimex;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;

import com.zalvimex.helper.EdgeBaseActivity;
import com.zalvimex.model.Location;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class DisplayVoucherLocationActivity extends EdgeBaseActivity implements OnMapReadyCallback {
    private DataHelper dh;
    /**
     * Request code matched in onRequestPermissionsResult to tell this request from others.
     */
    private final int REQUEST_LOCATION_PERMISSION = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The saved theme must be applied before super.onCreate and setContentView, or views would
        // be inflated with the default theme.
        int theme = sharedPreferences.getInt("theme", R.style.CustomActionBarTheme);
        setTheme(theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_voucher_location);

        View rootView = findViewById(android.R.id.content);
        applyEdgeToEdgeInsets(rootView);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.location_history));
        }

        // Done before the map is requested, because onMapReady may query dh for a single voucher.
        initializeDatabase();

        if (checkPermissions()) {
            setUpMap();
        } else {
            // If the user denies the request, onRequestPermissionsResult does nothing, so the map
            // is never set up.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
    }

    public void initializeDatabase() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String databaseName = sharedPreferences.getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", databaseName);

        dh = new DataHelper(databaseName, this);
    }

    private boolean checkPermissions() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // grantResults is empty when the request is cancelled, so the length check comes
            // before reading index 0.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setUpMap();
            }
        }
    }

    private void setUpMap() {
        // Relies on the layout holding a SupportMapFragment with id map; getMapAsync calls back
        // into onMapReady.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Either fine or coarse location permission lets markers be drawn, although onCreate only
        // checks for fine.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Falls back to "$" when no currency symbol has been saved.
            String currencySymbol = sharedPreferences.getString("currencySymbolPref", "$");

            ArrayList<Location> myLocations = getIntent().getParcelableArrayListExtra("location");
            if (myLocations == null) {         //for location of a single voucher
                myLocations = new ArrayList<>();

                String voucherId = getIntent().getStringExtra("v_id");
                Cursor cursor = dh.getVoucherDetails(voucherId);
                // Only the first row is used; if the voucher is not found, the list stays empty
                // and the no-vouchers dialog is shown.
                if (cursor.moveToFirst()) {
                    String voucherNo = cursor.getString(cursor.getColumnIndex("vch_no"));
                    double latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
                    double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
                    double totalAmount = cursor.getDouble(cursor.getColumnIndex("amount"));

                    // The Location is created from a new Parcel and then filled by setters, not
                    // read from the parcel's contents.
                    Location myLocation = new Location(Parcel.obtain());
                    myLocation.setVoucherNo(voucherNo);
                    myLocation.setLatitude(latitude);
                    myLocation.setLongitude(longitude);
                    myLocation.setTotalAmount(totalAmount);
                    myLocations.add(myLocation);
                }
                // Closed whether or not a row was found.
                cursor.close();
            }

            if (myLocations.size() <= 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String alertMsg = getString(R.string.no_vouchers);
                builder.setMessage(alertMsg)
                        .setCancelable(false)
                        .setNegativeButton(getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < myLocations.size(); i++) {
                    String voucherNo = myLocations.get(i).getVoucherNo();
                    // For example, an amount label, symbol "$" and total 12.5 give the label
                    // followed by " : $ 12.5"; the double is joined using its default string form.
                    String amount = getString(R.string.amount) + " : " + currencySymbol + " " + myLocations.get(i).getTotalAmount();
                    LatLng latLng = new LatLng(myLocations.get(i).getLatitude(), myLocations.get(i).getLongitude());
                    // Every marker position goes into the bounds builder, so the final bounds
                    // cover all markers.
                    builder.include(latLng);

                    map.addMarker(new MarkerOptions()
                            .position(latLng)
                            .title(voucherNo)
                            .snippet(amount)
                    );

                    if (i == myLocations.size() - 1) {
                        final LatLngBounds bounds = builder.build();
                        final GoogleMap loadedMap = map;
                        // The bounds-only update needs the map view laid out, so it waits until the map has loaded.
                        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                            @Override
                            public void onMapLoaded() {
                                loadedMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));      //fit camera to all markers once the last one is added
                            }
                        });
                    }
                }
            }
        }
    }
}
