/*
 * Checks whether a separate multi-language app is installed at or above a required version code,
 * launches it by action for a result, and otherwise offers its market page. A package manager
 * lookup is reduced to three public status codes, which openDialogForInstallationOrUpdate uses to
 * pick install or update wording. The two-argument Activity launch first asks the user to confirm
 * in a dialog and starts the activity only from its positive button. All launches carry
 * MULTI_LANGUAGE_PLUGIN_REQUEST_CODE, and launch failures are only printed, never reported to the
 * caller.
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

public class MultiLanguagePlugin {

    /**
     * Request code passed with every launch; the caller's onActivityResult compares against it to
     * handle this plugin's result.
     */
    public static final int MULTI_LANGUAGE_PLUGIN_REQUEST_CODE = 1610;
    public static final String APP_PACKAGE_NAME = "com.zalvimex.multilanguage";
    public static final String APP_ACTION = APP_PACKAGE_NAME+".MainActivity";
    /**
     * Minimum versionCode: any installed build reporting 1 or more counts as current. NOT_UPDATED
     * therefore comes only from a versionCode below 1 or from a lookup failure other than
     * NameNotFoundException.
     */
    public static final int CURRENT_VERSION = 1;
    /**
     * These status codes are public, so callers can compare the int returned by isAppUpdated()
     * against them directly.
     */
    public static final int INSTALLED_AND_UPDATED = 0;
    public static final int NOT_INSTALLED = 1;
    public static final int NOT_UPDATED = 2;

    /**
     * Returns true only when the package is found and its versionCode is at least CURRENT_VERSION;
     * a missing package or any other exception gives false.
     */
    public static boolean isAppInstalledAndUpdated() {
        int isUpdated;
        try {
            PackageInfo packageInfo = BKAppFlurry.getAppContext().getPackageManager().getPackageInfo
                    (APP_PACKAGE_NAME,PackageManager.GET_ACTIVITIES);
            // Hands over the fetched info so the private overload does not repeat the lookup.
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
     * Public entry that passes null, so the private overload performs its own lookup and returns
     * one of the three codes.
     */
    public static int isAppUpdated() {
        return isAppUpdated(null);
    }

    /**
     * With null input the package is looked up here: a missing package maps to NOT_INSTALLED, and
     * any other exception maps to NOT_UPDATED.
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
        // Also treats info that came back null without an exception as not installed.
        if (packageInfo == null)
            return NOT_INSTALLED;
        else if (packageInfo.versionCode < CURRENT_VERSION)
                return NOT_UPDATED;
            else
                return INSTALLED_AND_UPDATED;
    }

    /**
     * Fragment variant that launches immediately with no confirmation; the result goes to the
     * fragment's onActivityResult, and exceptions are printed and swallowed.
     */
    public static void launchApp(Fragment fragment, String APP_ACTION) {
        try {
                fragment.startActivityForResult(prepareIntent(APP_ACTION), MULTI_LANGUAGE_PLUGIN_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity variant taking item and stock lists, building its intent through
     * prepareIntentForContinues, with the same request code.
     */
    public static void launchApp(Activity activity, String APP_ACTION, ArrayList<String> oldItemNames, ArrayList<String> currStockList) {
        try {
                activity.startActivityForResult(
                        prepareIntentForContinues(APP_ACTION, oldItemNames, currStockList)
                        , MULTI_LANGUAGE_PLUGIN_REQUEST_CODE);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other overloads, this shows a non-cancelable confirmation dialog with the
     * font-download message before launching. The plugin activity starts only when the user taps
     * yes; cancel has a null listener, so the dialog just closes. Both parameters are final
     * because the anonymous listener captures them.
     */
    public static void launchApp(final Activity activity, final String appAction) {
                String message = activity.getResources().getString(R.string.download_font_msg);
                AlertDialog alertDialog = new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setPositiveButton(activity.getString(R.string.yes),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            // The result is routed to the activity's
                                            // onActivityResult; if starting fails, the exception
                                            // is printed and the dialog still closes.
                                            activity.startActivityForResult
                                                    (prepareIntent(appAction),
                                                            MULTI_LANGUAGE_PLUGIN_REQUEST_CODE);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                        )
                        .setNegativeButton(activity.getString(R.string.cancel), null)
                        .setCancelable(false)
                        .create();
        alertDialog.show();
    }

    /**
     * Implicit intent holding only the action, so the system picks whichever installed activity
     * declares it.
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
     * Same flow as the barcode dialog but with the multi-language messages: install wording unless
     * isAppUpdated reports NOT_UPDATED, in which case both title and message switch to update
     * text. The dialog is shown before being returned.
     */
    public static androidx.appcompat.app.AlertDialog openDialogForInstallationOrUpdate(final Activity activity) {
        String msg = activity.getResources().getString(R.string.install_msg_multi_lang_plugin);
        String title = activity.getResources().getString(R.string.install);
        int isUpdated = isAppUpdated();
        if( isUpdated == NOT_UPDATED){
            title = activity.getResources().getString(R.string.update);
            msg = activity.getResources().getString(R.string.update_msg_multi_lang_plugin);
        }
        final androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(title, null)
                .setNegativeButton("Cancel", new AlertClass())
                .setCancelable(false)
                .create();
        // The positive button is only available after show, so its listener is set in onShow.
        // Replacing the button's listener bypasses the automatic dismiss, so onClick dismisses
        // explicitly after opening the market.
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
     * Opens the market details page for this class's APP_PACKAGE_NAME, the multi-language package.
     * When no market app is found, a short toast is shown; other errors are printed.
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
         * Empty because the dialog closes itself after a standard button's listener returns.
         */
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
        }
    }

}
