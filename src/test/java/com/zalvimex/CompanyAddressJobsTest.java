/*
 * Drives the location icon beside the company edit screen's address against Robolectric's
 * LocationManager and a Geocoder shadow. Before each test a local company is made, its edit screen
 * is opened and fine-location permission is granted. One test enables GPS and supplies a position;
 * the other turns both providers off and expects a toast. The AddressLookup shadow, registered
 * through @Config for the whole class, answers every Geocoder lookup, so no real geocoding runs.
 */
package com.zalvimex;

import static com.zalvimex.AccountJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The company's address from the phone's position: the location icon beside CompanyDetailsNew's
 * address (opened from NavDrawer's company settings icon) fills the address lines from the fix;
 * with device location off the user is asked to turn it on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CompanyAddressJobsTest.AddressLookup.class)
public class CompanyAddressJobsTest {

    private final Application app = DeviceSetUp.start();
    private Activity details;

    @Before
    public void companyOpenedWithLocationAllowed() {
        AccountJobsTest.createCompany("Marine Traders", false);
        details = CompanyJobsTest.editCompany();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void addressIsFilledFromThePhonesPosition() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.94);
        fix.setLongitude(72.82);
        fix.setTime(System.currentTimeMillis());
        // The position is simulated before the click, so it already exists when the screen asks
        // for one.
        shadowOf(locations).simulateLocation(fix);

        details.findViewById(R.id.address1Location).performClick();
        // The address is filled asynchronously, so the test waits for text in the first line
        // instead of reading it straight after the click.
        AccountJobsTest.waitUntil(() -> ((EditText) details.findViewById(R.id.etAddress1)).length() > 0, "the address from the position");
        assertEquals("12 Marine Drive", ((EditText) details.findViewById(R.id.etAddress1)).getText().toString());
        // The geocoder line "12 Marine Drive, Mumbai" ends up split at the comma across the two
        // fields, and the second part keeps its leading space, hence " Mumbai".
        assertEquals(" Mumbai", ((EditText) details.findViewById(R.id.etAddress2)).getText().toString());
    }

    @Test
    public void withLocationOffTheUserIsAskedToTurnItOn() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        details.findViewById(R.id.address1Location).performClick();
        idle();
        assertEquals(app.getString(R.string.turn_on_device_location), ShadowToast.getTextOfLatestToast());
    }

    /** The device's geocoding service: the street address at the position. */
    @Implements(Geocoder.class)
    public static class AddressLookup {

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address found = new Address(Locale.getDefault());
            // Only the exact simulated coordinates get the Mumbai line, so a wrong position shows
            // up as a wrong address. A single result is returned whatever maxResults is.
            found.setAddressLine(0, latitude == 18.94 && longitude == 72.82 ? "12 Marine Drive, Mumbai" : "elsewhere, far");
            return Collections.singletonList(found);
        }
    }
}
