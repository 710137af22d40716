/*
 * Checks whether the separate barcode scanner app is installed at a usable version, launches its
 * scanning activities for a result, and offers an install or update dialog when it is missing or
 * out of date. Scanning starts through implicit intents that carry only an action, so the system
 * resolves them against whatever the installed package declares. Results come back to the caller's
 * activity or fragment under the shared request code 1610. The version check compares the
 * installed package's versionCode with CURRENT_VERSION. The dialog reuses that check to choose
 * between install and update wording before sending the user to the market page.
 */
package com.zalvimex;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

public class BarcodePlugin {

    /**
     * Status codes returned by isAppUpdated; zero means found and at least CURRENT_VERSION.
     */
    private static final int NOT_INSTALLED = 1;
    private static final int NOT_UPDATED = 2;
    private static final int INSTALLED_AND_UPDATED = 0;

    // Barcode plugin activity is invoked using this action.
    public static final String APP_ACTION = "com.zalvimex.barcode.BarcodeActivity";
    /**
     * Actions for the continuous scanning screens, passed as the action argument of launchApp.
     */
    public static final String APP_ACTION_FOR_CONTINUOUS_SCANNING = "com.zalvimex.barcode.ContinueScanActivity";
    public static final String APP_ACTION_FOR_HARDWARE_CONTINUOUS_SCANNING = "com.zalvimex.barcode.ContinueScanFromHardwareActivity";

    // Request code for barcode plugin to mark finish of dialog box.
    // Must be unique with in the app else result can be ambiguous.
    public static final int BARCODE_PLUGIN_REQUEST_CODE = 1610;
    /**
     * Used both for the package lookup and for the market details URI, so both always point at the
     * same app.
     */
    public static final String APP_PACKAGE_NAME = "com.zalvimex.barcode";
    /**
     * Minimum accepted versionCode: an installed versionCode of 2 gives NOT_UPDATED, while 3 or 4
     * gives INSTALLED_AND_UPDATED.
     */
    public static final int CURRENT_VERSION = 3;

    /**
     * Returns true only when the package lookup succeeds and the version check passes; any
     * exception, including the package not being found, yields false.
     */
    public static boolean isAppInstalledAndUpdated() {
        boolean bKRegistered = false;
        try {
            PackageInfo packageInfo = BKAppFlurry.getAppContext().getPackageManager().getPackageInfo(APP_PACKAGE_NAME,
                    PackageManager.GET_ACTIVITIES);
            bKRegistered = isAppUpdated(packageInfo) == INSTALLED_AND_UPDATED ? true : false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return bKRegistered;
    }

    /**
     * Passes null so the overload performs the package lookup itself.
     */
    public static int isAppUpdated() {
        return isAppUpdated(null);
    }

    /**
     * A non-null packageInfo skips the lookup, which lets isAppInstalledAndUpdated reuse the info
     * it already fetched.
     */
    private static int isAppUpdated(PackageInfo packageInfo) {
        if (packageInfo == null) {
            try {
                packageInfo = BKAppFlurry.getAppContext().getPackageManager()
                        .getPackageInfo(APP_PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // getPackageInfo throws NameNotFoundException when the package is absent, so that
                // case is reported as not installed.
                return NOT_INSTALLED;
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any other lookup failure is reported as NOT_UPDATED rather than NOT_INSTALLED.
                return NOT_UPDATED;
            }
        }
        return packageInfo == null ? NOT_INSTALLED
                : packageInfo.versionCode >= CURRENT_VERSION ? INSTALLED_AND_UPDATED : NOT_UPDATED;
    }

    /**
     * Exceptions are only printed, so when no activity handles the action nothing starts and the
     * caller gets no signal.
     */
    public static void launchApp(Fragment fragment, String action) {
        try {
            fragment.startActivityForResult(prepareIntent(action), BARCODE_PLUGIN_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds both lists as extras under the keys "itemList" and "barcode" before starting the
     * activity for result with the shared request code.
     */
    public static void launchApp(Activity currentActivity, String action, ArrayList<String> itemList, ArrayList<String> barcodeList) {
        try {
            currentActivity.startActivityForResult(prepareIntentForContinues(action, itemList, barcodeList),
                    BARCODE_PLUGIN_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void launchApp(Activity currentActivity,String action) {
        try {
            currentActivity.startActivityForResult(prepareIntent(action), BARCODE_PLUGIN_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an intent with only an action set and no component, leaving the system to resolve the
     * target activity.
     */
    private static Intent prepareIntent(String action) {
        Intent launchIntent = new Intent();
        launchIntent.setAction(action);
        return launchIntent;
    }

    private static Intent prepareIntentForContinues(String action, ArrayList<String> itemList,
                                                    ArrayList<String> barcodeList) {
        Intent launchIntent = new Intent();
        launchIntent.setAction(action);
        launchIntent.putStringArrayListExtra("itemList", itemList);
        launchIntent.putStringArrayListExtra("barcode", barcodeList);
        return launchIntent;
    }

    /**
     * Does nothing on click; the AlertDialog still dismisses itself after a button listener
     * returns, so Cancel simply closes the dialog.
     */
    static class AlertClass implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * Builds, shows and returns the dialog; the Activity is also captured by the positive button's
     * listener to open the market page.
     */
    public static AlertDialog openDialogForInstallationOrUpdate(final Activity currentActivity) {
        String msg = currentActivity.getResources().getString(R.string.install_msg);
        String uiText = currentActivity.getResources().getString(R.string.install);
        // Only NOT_UPDATED switches to update wording; the other two statuses keep the install
        // text and message.
        if (BarcodePlugin.isAppUpdated() == NOT_UPDATED) {
            uiText = currentActivity.getResources().getString(R.string.update);
            msg = currentActivity.getResources().getString(R.string.update_msg);
        }
        final AlertDialog alertDialog;
        // Because the positive listener is null here, the button is wired in onShow. Replacing the
        // button's own click listener stops the automatic dismissal, hence the explicit dismiss
        // later. setCancelable(false) blocks closing the dialog with back.
        alertDialog = new AlertDialog.Builder(currentActivity)
                .setMessage(msg)
                .setPositiveButton(uiText, null)
                .setNegativeButton("Cancel", new AlertClass())
                .setCancelable(false)
                .create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // getButton only returns the button once the dialog is shown, which is why this
                // runs in onShow.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new LaunchPlayStore());
            }

            class LaunchPlayStore implements View.OnClickListener {
                @Override
                public void onClick(View v) {
                    launchPlayStoreForBarcodePlugin(currentActivity);
                    // Needed because a listener set directly on the button replaces the default
                    // dismiss-on-click behaviour.
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Opens the market details page for APP_PACKAGE_NAME. A missing market app shows a short
     * toast, and other failures are only printed.
     */
    public static void launchPlayStoreForBarcodePlugin(Activity currentActivity) {
        try {
            currentActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + APP_PACKAGE_NAME)));
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(currentActivity, currentActivity.getResources().getString(R.string.unable_find_market_app),
                    Toast.LENGTH_SHORT).show();
        } catch (SecurityException se) {
            se.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
