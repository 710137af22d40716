/*
 * Abstract base for screens that sync with Dropbox. On every resume it restores a Dropbox token or
 * credential from the private "dropbox-bookkeeper" preferences, or takes one from a just-finished
 * Auth flow. It then initialises the shared DropboxClientFactory client and calls the subclass's
 * loadData. It also runs runtime permission requests, remembering the task so that the result
 * reaches the performAction or deniedPermission hooks. The same preferences file stores a revision
 * and modification time for each file name, and helpers cover file copying, date formatting and
 * Android 15+ edge-to-edge layout.
 */
package com.zalvimex;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.dropbox.core.android.Auth;
import com.dropbox.core.oauth.DbxCredential;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class DropboxActivity extends AppCompatActivity{
    /**
     * Kept across a permission request so that onRequestPermissionsResult knows which action to
     * run or report as denied.
     */
    String task;
    /**
     * Request codes: checkForPermissions always asks with REQUEST_PERMISSIONS, and
     * onRequestPermissionsResult also handles WRITE_PERMISSIONS.
     */
    short REQUEST_PERMISSIONS = 0;
    short WRITE_PERMISSIONS = 1;
    short OTHER_PERMISSIONS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) { //compatibility to edge-to-edge on android 15+
            // Lets content draw behind the system bars; applyEdgeToEdgeInsets then pads views back
            // out of them.
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            setLightStatusBarIcons();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on resume because the Auth flow returns to this activity, and its token or
        // credential can only be collected afterwards.
        checkDropboxInit();
    }

    /**
     * Runs two passes, first over the plain token and then over the credential. When both are
     * stored, initAndLoadData runs twice, so loadData can be called more than once per resume.
     * Because DropboxClientFactory.init keeps the first client, later calls only repeat loadData.
     */
    public void checkDropboxInit() {
        SharedPreferences prefs = getSharedPreferences("dropbox-bookkeeper", MODE_PRIVATE);
        String accessToken = prefs.getString("access-token", null);
        if (accessToken == null) {
            accessToken = Auth.getOAuth2Token();
            if (accessToken != null) {
                prefs.edit().putString("access-token", accessToken).apply();
                initAndLoadData(accessToken);
            }
        } else {
            initAndLoadData(accessToken);
        }

        try {
            String serializedCredential = prefs.getString("credential", null);
            if (serializedCredential == null) {
                // No credential is stored yet, so take the one produced by the Auth flow, if any.
                // The method returns in either case, so the stored-credential branch is skipped.
                DbxCredential credential = Auth.getDbxCredential();
                if (credential != null) {
                    prefs.edit().putString("credential", credential.toString()).apply();
                    prefs.edit().putString("access-token", credential.getAccessToken()).apply();
                    initAndLoadData(credential.getAccessToken());
                }
                return;
            }

            // Parses the string saved from credential.toString() on an earlier resume, and
            // refreshes the stored access token from it.
            DbxCredential credential = DbxCredential.Reader.readFully(serializedCredential);
            if (credential != null) {
                prefs.edit().putString("access-token", credential.getAccessToken()).apply();
                initAndLoadData(credential.getAccessToken());
            }
        }
        catch (Exception e) {
            // Any failure here, including a parse error, is only printed; the plain-token pass
            // above has already run.
            e.printStackTrace();
        }
    }

    private void initAndLoadData(String accessToken) {
        DropboxClientFactory.init(accessToken);
        loadData();
    }

    private void initAndLoadData(DbxCredential credential) {
        DropboxClientFactory.init(credential);
        loadData();
    }

    /**
     * Called after the shared client is initialised; subclasses start their Dropbox work here.
     */
    protected abstract void loadData();

    /**
     * Checks only the stored preference, not whether a client exists or the token is still valid.
     */
    protected boolean hasToken() {
        SharedPreferences prefs = getSharedPreferences("dropbox-bookkeeper", MODE_PRIVATE);
        String accessToken = prefs.getString("access-token", null);
        return accessToken != null;
    }

    public void checkForPermissions(String permission, Activity activity, String task) {
        this.task = task;

        // On Android 13 and newer, a write-storage request is skipped and the task runs at once.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU && permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            performAction(this.task);

            return;
        }

        // On Android 11 and 12, write storage is always requested without first checking it, and
        // the task runs only from the permission result.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R && permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {         //storage permission requested on android 11 or newer
            Log.i("BK permission", "requesting");
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_PERMISSIONS);

            return;
        }

        // On older versions, the task runs at once if the permission is already held; otherwise it
        // waits for the result. Requests go through the passed activity, so its
        // onRequestPermissionsResult receives the answer.
        if(ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            Log.i("BK permission", "requesting");
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_PERMISSIONS);
        } else {
            Log.i("BK permission", "already given");
            performAction(this.task);
        }
    }

    /**
     * Hook for subclasses; the default does nothing with the task.
     */
    public void performAction(String task){}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PERMISSIONS) { // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)  {
                Log.i("BK permission", "given");

                performAction(task);
            } else {
                Log.i("BK permission", "denied");

                deniedPermission(task);
                Toast.makeText(this, getString(R.string.perm_denied_generic), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == WRITE_PERMISSIONS) { // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)  {
                Log.i("BK permission", "given");

                Toast.makeText(this, getString(R.string.pm_granted_open_company), Toast.LENGTH_SHORT).show();
            } else {
                Log.i("BK permission", "denied");
                Toast.makeText(this, getString(R.string.perm_denied_generic), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Hook for subclasses; the default does nothing.
     */
    public  void deniedPermission(String task) {

    }

    //save revision number against filename in sharedpreference
    protected void saveRevisionNumber(String key, String rev, String modTime) {
        Log.i("BKSync", "saveRevisionNumber: " + key + ": " + rev + " modTime: " + modTime);
        SharedPreferences prefs = getSharedPreferences("dropbox-bookkeeper", MODE_PRIVATE);

        // Two entries per file: the key itself holds the revision, and key + "mod-time" holds the
        // time, e.g. "a.db" and "a.dbmod-time".
        prefs.edit().putString(key, rev).apply();
        prefs.edit().putString(key + "mod-time", modTime).apply();
    }

    //get revision number against filename in sharedpreference
    protected String getRevisionNumber(String key) {
        SharedPreferences prefs = getSharedPreferences("dropbox-bookkeeper", MODE_PRIVATE);

        // Returns null if no revision was ever saved for this key.
        return prefs.getString(key, null);
    }

    /**
     * Overwrites destFile with the whole of sourceFile. Both channels are closed in finally, so a
     * failure while opening the destination or copying still closes the source.
     */
    protected void copyFile(File sourceFile, File destFile) throws IOException {
        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            source.transferTo(0, source.size(), destination);
        }
        finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    protected String convertDateToString(Date date) {
        // Two-digit day, short month name, an apostrophe with a two-digit year, then 12-hour time
        // with AM/PM, in the default locale; the doubled quote in the pattern gives a literal
        // apostrophe.
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd MMM ''yy hh:mm:ss a");

        return dateTimeFormat.format(date);
    }

    protected String getModTime(String key) {
        SharedPreferences prefs = getSharedPreferences("dropbox-bookkeeper", MODE_PRIVATE);

        // Reads the entry written by saveRevisionNumber, or null if none.
        return prefs.getString(key + "mod-time", null);
    }

    /**
     * Called from onCreate only on Android 15 and newer, where content draws behind the bars.
     */
    void setLightStatusBarIcons() {
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());

        // true: dark icons for a light status bar
        windowInsetsController.setAppearanceLightStatusBars(true);

        // true: dark icons for a light navigation bar
        windowInsetsController.setAppearanceLightNavigationBars(true);
    }

    protected void applyEdgeToEdgeInsets(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return; // Edge compatibility only for Android 15+

        // The view's own padding is captured once, so repeated inset dispatches add to it rather
        // than stacking. For example, top padding 16 with a 24 inset always gives 40.
        final int paddingLeft = view.getPaddingLeft();
        final int paddingTop = view.getPaddingTop();
        final int paddingRight = view.getPaddingRight();
        final int paddingBottom = view.getPaddingBottom();

        ViewCompat.setOnApplyWindowInsetsListener(view, (view1, windowInsets) -> {
            final Insets systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

            view1.setPadding(
                    paddingLeft + systemBarsInsets.left,
                    paddingTop + systemBarsInsets.top,
                    paddingRight + systemBarsInsets.right,
                    paddingBottom + systemBarsInsets.bottom);

            // The insets are returned unconsumed, so child views still receive them.
            return windowInsets;
        });

        // Asks for an inset pass right away in case the view is already attached and the first
        // dispatch has been missed.
        ViewCompat.requestApplyInsets(view);
    }
}
