package com.zalvimex.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.zalvimex.R;

/**
 * Keeps the device's current location for the voucher being entered (saved with it as latitude
 * and longitude), through the framework LocationManager (GPS and network providers).
 * mRequestingLocationUpdates says whether updates should run; the screen sets it when the user
 * allows the permission (request code 101) or turns location on (request code 100), and starts
 * and stops the updates with its own lifecycle.
 */
public class LocationUpdate implements LocationListener {
    /** request code of the location settings screen opened by init() */
    public static final int REQUEST_CHECK_SETTINGS = 100;
    private static final long MIN_TIME_MS = 10000;
    private static final float MIN_DISTANCE_M = 10f;

    public boolean mRequestingLocationUpdates;

    private final Activity activity;
    private final LocationManager locationManager;
    private Location currentLocation;

    public LocationUpdate(Activity activity) {
        this.activity = activity;
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * With the permission held: starts updates when a location provider is on, otherwise asks the
     * user to turn location on (the settings screen answers with request code 100).
     */
    public void init() {
        if (locationManager == null) return;
        if (isProviderEnabled()) {
            mRequestingLocationUpdates = true;
            startLocationUpdates();
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.location)
                    .setMessage(R.string.turn_on_device_location)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        mRequestingLocationUpdates = true;
                        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CHECK_SETTINGS);
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> mRequestingLocationUpdates = false)
                    .show();
        }
    }

    /** Explains that vouchers record where they are entered, then asks for the location permission. */
    public void locationDetailsDialog(final Activity activity, final int requestCode) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.location)
                .setMessage(R.string.turn_on_device_location)
                .setPositiveButton(R.string.ok, (dialog, which) -> ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private boolean hasPermission() {
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isProviderEnabled() {
        try {
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressWarnings("MissingPermission")
    public void startLocationUpdates() {
        if (locationManager == null || !hasPermission()) return;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (!locationManager.isProviderEnabled(provider)) continue;
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && isBetter(last)) currentLocation = last;
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopLocationUpdates() {
        if (locationManager != null) locationManager.removeUpdates(this);
    }

    /** 0 until a location is known */
    public double getLatitude() {
        return currentLocation == null ? 0.0 : currentLocation.getLatitude();
    }

    public double getLongitude() {
        return currentLocation == null ? 0.0 : currentLocation.getLongitude();
    }

    /** newer by more than two minutes, or about as new and more accurate */
    private boolean isBetter(Location location) {
        if (currentLocation == null) return true;
        long delta = location.getTime() - currentLocation.getTime();
        if (delta > 2 * 60 * 1000) return true;
        if (delta < -2 * 60 * 1000) return false;
        return location.getAccuracy() <= currentLocation.getAccuracy();
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        if (isBetter(location)) currentLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
    }
}
