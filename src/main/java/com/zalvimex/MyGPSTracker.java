/*
 * Looks up a one-off device position for the Context given to its constructor. getLocation runs at
 * once: it asks the network provider first, asks GPS only if that gave nothing, and stores the
 * last known fix. getLatitude and getLongitude read from that stored Location, falling back to 0.0
 * when none was found. The LocationListener callbacks are empty, so registered updates never
 * change the stored values.
 */
package com.zalvimex;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

public class MyGPSTracker extends Service implements LocationListener{
    Context mContext;
    // flag for GPS status
    boolean isGPSEnabled = false;
    // flag for network status
    boolean isNetworkEnabled = false;
    // flag for whether a location can be obtained
    boolean canGetLocation = false;
    /**
     * Last known fix; it stays null until a provider returns one, and each call to getLocation may
     * overwrite it.
     */
    Location location; // location
    double latitude; // latitude
    double longitude; // longitude
    // Declaring a Location Manager
    protected LocationManager locationManager;
    /**
     * All lookup happens in the constructor, so the fields are filled as soon as the object
     * exists.
     */
    public MyGPSTracker(Context context) {
        this.mContext = context;
        getLocation();
    }
    public Location getLocation() {
        try {
            locationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);
            // getting GPS status
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // getting network status
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // canGetLocation becomes true when either provider is enabled, even if neither has a
            // last known location.
            if (isGPSEnabled || isNetworkEnabled) {
                this.canGetLocation = true;
                // First get location from Network Provider
                if (isNetworkEnabled) {
                    // Zero minimum time and distance register this object for every update, but
                    // onLocationChanged ignores them. The result comes only from
                    // getLastKnownLocation.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER, 0,
                            0, this);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }
                // if GPS Enabled get lat/long using GPS Services
                if (isGPSEnabled) {
                    // GPS is consulted only when the network provider left location null.
                    if (location == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER, 0,
                                0, this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                            }
                        }
                    }
                }
                locationManager.removeUpdates(this);
            }
        } catch (Exception e) {
            // Any exception, such as a SecurityException when location permission is missing, is
            // printed and canGetLocation is cleared. The current location, possibly null, is then
            // returned.
            e.printStackTrace();
            this.canGetLocation = false;
        }
        return location;
    }
    /**
     * Function to get latitude
     * */
    public double getLatitude(){
        // Refreshes the cached value from the stored Location; if no fix was ever found it returns
        // 0.0.
        if(location != null){
            latitude = location.getLatitude();
        }
        // return latitude
        return latitude;
    }
    /**
     * Function to get longitude
     * */
    public double getLongitude(){
        if(location != null){
            longitude = location.getLongitude();
        }
        // return longitude
        return longitude;
    }
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
    /**
     * Empty callback: new positions are delivered but discarded.
     */
    @Override
    public void onLocationChanged(Location location) {
    }
    @Override
    public void onProviderDisabled(String provider) {
    }
    @Override
    public void onProviderEnabled(String provider) {
    }
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
