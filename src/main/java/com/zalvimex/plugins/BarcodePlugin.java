/*
 * Checks whether a separate barcode-scanning app is installed at or above a required version code.
 * If it is, its activities are launched by action string for a result; if not, the user is offered
 * its market page. The package manager lookup is reduced to three status codes:
 * isAppInstalledAndUpdated folds them into a boolean, and openDialogForInstallationOrUpdate uses
 * them to choose install or update wording. Every launch carries the same request code so the
 * caller's onActivityResult can recognise the reply. Launch failures are caught and only printed,
 * so callers get no signal that the scanner did not start.
 */
package com.zalvimex.plugins;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.zalvimex.BKAppFlurry;
import com.zalvimex.R;

import java.util.ArrayList;

public class BarcodePlugin {

    /**
     * Request code passed to every startActivityForResult call here; the caller's onActivityResult
     * must compare against it to pick out the scanner's reply.
     */
    public static final int BARCODE_PLUGIN_REQUEST_CODE = 1610;
    public static final String APP_PACKAGE_NAME = "com.zalvimex.barcode";
    /**
     * Each action is the package name plus an activity class name; callers pass one of these three
     * constants into launchApp.
     */
    public static final String APP_ACTION = APP_PACKAGE_NAME+".BarcodeActivity";
    public static final String APP_ACTION_FOR_CONTINUOUS_SCANNING = APP_PACKAGE_NAME+".ContinueScanActivity";
    public static final String APP_ACTION_FOR_HARDWARE_CONTINUOUS_SCANNING = APP_PACKAGE_NAME+".ContinueScanFromHardwareActivity";
    /**
     * Minimum versionCode the installed scanner must report: an installed versionCode of 7 yields
     * NOT_UPDATED, while 8 or higher yields INSTALLED_AND_UPDATED.
     */
    public static final int CURRENT_VERSION = 8;
    /**
     * Private status codes returned by isAppUpdated; only their being distinct matters to the
     * comparisons below.
     */
    private static final int INSTALLED_AND_UPDATED = 0;
    private static final int NOT_INSTALLED = 1;
    private static final int NOT_UPDATED = 2;

    /**
     * Returns true only when the package is found and its versionCode is at least CURRENT_VERSION;
     * a missing package or any other lookup failure gives false.
     */
    public static boolean isAppInstalledAndUpdated() {
        int isUpdated;
        try {
            PackageInfo packageInfo = BKAppFlurry.getAppContext().getPackageManager().getPackageInfo
                    (APP_PACKAGE_NAME,PackageManager.GET_ACTIVITIES);
            // Passing the info already fetched lets the private overload skip a second package
            // lookup.
            isUpdated = isAppUpdated(packageInfo);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return isUpdated == INSTALLED_AND_UPDATED;
    }

    /**
     * Public entry that passes null, forcing the private overload to look the package up itself;
     * returns one of the three status codes.
     */
    public static int isAppUpdated() {
        return isAppUpdated(null);
    }

    /**
     * With a null argument the package is looked up here: NameNotFoundException maps to
     * NOT_INSTALLED, while any other failure maps to NOT_UPDATED, so the dialog would show update
     * wording.
     */
    private static int isAppUpdated(PackageInfo packageInfo) {
        if(packageInfo == null ) {
            try {
                packageInfo = BKAppFlurry.getAppContext().getPackageManager().getPackageInfo
                        (APP_PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return NOT_INSTALLED;
            } catch (Exception e) {
                e.printStackTrace();
                return NOT_UPDATED;
            }
        }
        // Covers a lookup that returned no info without throwing.
        if (packageInfo == null)
            return NOT_INSTALLED;
        else if (packageInfo.versionCode < CURRENT_VERSION)
                return NOT_UPDATED;
            else
                return INSTALLED_AND_UPDATED;
    }

    /**
     * Fragment variant: the result is delivered to that fragment's onActivityResult. Any
     * exception, for example when no activity declares the action, is printed and swallowed.
     */
    public static void launchApp(Fragment fragment, String APP_ACTION) {
        try {
                fragment.startActivityForResult(prepareIntent(APP_ACTION), BARCODE_PLUGIN_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity variant: the result returns to the activity's onActivityResult under
     * BARCODE_PLUGIN_REQUEST_CODE.
     */
    public static void launchApp(Activity activity, String APP_ACTION) {
        try {
                activity.startActivityForResult(prepareIntent(APP_ACTION), BARCODE_PLUGIN_REQUEST_CODE);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Variant used for the continuous-scanning actions, building its intent through
     * prepareIntentForContinues.
     */
    public static void launchApp(Activity activity, String APP_ACTION, ArrayList<String> oldItemNames, ArrayList<String> currStockList) {
        try {
                activity.startActivityForResult(
                        prepareIntentForContinues(APP_ACTION, oldItemNames, currStockList)
                        , BARCODE_PLUGIN_REQUEST_CODE);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implicit intent holding only the action, so the system resolves it to whichever installed
     * activity declares that action.
     */
    private static Intent prepareIntent(String APP_ACTION) {
        Intent intent = new Intent();
        intent.setAction(APP_ACTION);
        return intent;
    }

    private static Intent prepareIntentForContinues(String APP_ACTION, ArrayList<String> oldItemNames, ArrayList<String> currStockList) {
        Intent intent = new Intent();
        intent.setAction(APP_ACTION);
        return intent;
    }

    /**
     * Builds, shows and returns a non-cancelable dialog. The text starts as install wording and
     * switches to update wording only on NOT_UPDATED, so NOT_INSTALLED keeps the install text.
     */
    public static androidx.appcompat.app.AlertDialog openDialogForInstallationOrUpdate(final Activity activity) {
        String msg = activity.getResources().getString(R.string.install_msg);
        String title = activity.getResources().getString(R.string.install);
        int isUpdated = isAppUpdated();
        if( isUpdated == NOT_UPDATED){
            title = activity.getResources().getString(R.string.update);
            msg = activity.getResources().getString(R.string.update_msg);
        }
        final androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(title, null)
                .setNegativeButton("Cancel", new AlertClass())
                .setCancelable(false)
                .create();
        // The positive button exists only once the dialog is shown, so its listener is attached in
        // onShow. A listener set directly on the button replaces the dialog's own auto-dismiss
        // handling, which is why onClick calls dismiss after opening the market.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new LaunchPlayStore());
            }
            class LaunchPlayStore implements View.OnClickListener {
                public void onClick(View v) {
                    launchPlayStoreForBarcodePlugin(activity);
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Opens the market details page for APP_PACKAGE_NAME. If no app handles market URIs, a short
     * toast tells the user; security and other errors are only printed.
     */
    public static void launchPlayStoreForBarcodePlugin(Activity activity) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PACKAGE_NAME));
            activity.startActivity(i);
        }catch (ActivityNotFoundException anfe) {
            Toast.makeText(activity, activity.getResources().getString(R.string.unable_find_market_app), Toast.LENGTH_SHORT).show();
        }catch (SecurityException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Cancel button just closes the dialog
    static class AlertClass implements DialogInterface.OnClickListener{
        /**
         * Nothing to do here, because the dialog dismisses itself after a standard button's
         * listener returns.
         */
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
        }
    }

}
