/*
 * Exercises the signature and logo tabs of the company edit screen. Both are CompanyDetailsFrag3
 * instances, told apart by their "displayLogo" argument. Each test presses the tab's choose
 * button, picks the first dialog item, takes the activity-for-result intent and feeds a result
 * back with receiveResult. The saved() helper then presses save and reads the stored file path
 * back from the company's database. The signature goes through a real CaptureSignature activity
 * driven by touch events; the logo comes from a content URI whose bytes are registered with the
 * shadow ContentResolver.
 */
package com.zalvimex;

import static com.zalvimex.AccountJobsTest.idle;
import static com.zalvimex.AccountJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * The company's signature and logo, set on CompanyDetailsNew's signature and logo tabs (opened from
 * NavDrawer's company settings icon): a signature drawn on CaptureSignature, and a logo picked from
 * the phone's images, are kept in the company's folder and recorded when the company is saved; an
 * empty signature is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyImageJobsTest {

    private final Application app = DeviceSetUp.start();
    private String dbName;
    private FragmentActivity details;

    @Before
    public void companyOpened() {
        dbName = AccountJobsTest.createCompany("Sign Traders", false);
        details = (FragmentActivity) CompanyJobsTest.editCompany();
    }

    @Test
    public void drawnSignatureIsStoredAndAnEmptyOneRefused() {
        tab(false).findViewById(R.id.bt_choose).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // capture signature
        idle();
        // The request intent is kept so that receiveResult can match the pad's result to this
        // request later.
        Intent capture = shadowOf(details).getNextStartedActivityForResult().intent;
        Activity pad = Robolectric.buildActivity(CaptureSignature.class, capture).setup().get();
        // Pressing done before any stroke exercises the refusal path: the pad must stay open and
        // show the empty-signature toast.
        pad.findViewById(R.id.getsign).performClick();
        assertFalse(pad.isFinishing());
        assertEquals(app.getString(R.string.signature_empty), ShadowToast.getTextOfLatestToast());

        View sign = ((ViewGroup) pad.findViewById(R.id.linearLayout)).getChildAt(0);
        // An explicit 600 by 240 layout guarantees that the touch points below, from (50,100) to
        // (300,150), fall inside the view.
        sign.layout(0, 0, 600, 240);
        long t = SystemClock.uptimeMillis();
        // A down, a move and an up event, ten milliseconds apart, form one stroke. After it, the
        // same done button finishes the pad.
        sign.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        sign.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 150, 0));
        sign.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300, 150, 0));
        pad.findViewById(R.id.getsign).performClick();
        assertTrue(pad.isFinishing());
        // Results do not travel between activities by themselves here, so the pad's result code
        // and intent are handed to the edit screen explicitly.
        shadowOf(details).receiveResult(capture, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        idle();
        assertEquals(app.getString(R.string.signature_captured_success), ShadowToast.getTextOfLatestToast());

        File stored = saved("signature_path");
        assertEquals("signature", stored.getName());
        assertTrue(stored.length() > 0);
    }

    @Test
    public void pickedLogoIsStored() throws Exception {
        // The shadow ContentResolver serves the registered bytes for this URI, so the URI only has
        // to be well formed.
        Uri image = Uri.parse("content://com.google.android.apps.photos.contentprovider/0/1/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encoding a 40 by 20 PNG here gives a known byte count, which the stored file is later
        // compared against.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));

        tab(true).findViewById(R.id.bt_choose).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // choose existing photo
        idle();
        Intent pick = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picked image comes back as the result's data URI with RESULT_OK, the shape a content
        // picker returns.
        shadowOf(details).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        idle();

        File stored = saved("logo_path");
        assertEquals("logo", stored.getName());
        // Equal length shows that the picked bytes reached the file without being re-encoded to a
        // different size.
        assertEquals(png.size(), stored.length());
    }

    /** The root view of the logo or the signature tab. */
    private View tab(boolean logo) {
        // Both tabs are the same fragment class, so the displayLogo argument decides which one
        // matches. requireArguments throws if a CompanyDetailsFrag3 was given no arguments.
        for (Fragment fragment : details.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CompanyDetailsFrag3 && fragment.requireArguments().getBoolean("displayLogo") == logo) {
                return fragment.requireView();
            }
        }
        // Reaching this line means no attached fragment matched, and the failure names the missing
        // tab.
        throw new AssertionError("no " + (logo ? "logo" : "signature") + " tab");
    }

    /** Saves the company and returns the image file it recorded in the given column. */
    private File saved(String column) {
        // Saving finishes the edit screen, so the test waits for isFinishing before reading what
        // the save wrote.
        assertTrue(shadowOf(details).clickMenuItem(R.id.save));
        waitUntil(details::isFinishing, "the company to be saved");
        DataHelper dh = new DataHelper(dbName, app);
        try {
            String path = dh.getCompanyDataByColumnName(column);
            assertNotNull(column, path);
            return new File(path);
        } finally {
            dh.close();
        }
    }
}
