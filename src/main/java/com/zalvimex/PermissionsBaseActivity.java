/*
 * Gives activities one permission flow. checkForPermissions records a task name and either runs
 * performAction at once or asks the system. onRequestPermissionsResult later runs performAction or
 * performNegativeAction with that same task. Subclasses override those two hooks; the base
 * versions do nothing.
 */
package com.zalvimex;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.zalvimex.helper.EdgeBaseActivity;

public class PermissionsBaseActivity extends EdgeBaseActivity {

    /**
     * Request code sent with every request here and matched in the result callback.
     */
    short REQUEST_PERMISSIONS = 0;
    /**
     * Holds the task across the asynchronous request. A second call before the answer arrives
     * replaces it, so only the latest task is reported.
     */
    String task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void checkForPermissions(String permission, Activity heldActivity, String mTask) {
        task = mTask;
        // Write-storage on API 33 and above runs the task directly without asking. On API 30 to 32
        // it is always requested without a prior check. Any other permission, or any older API, is
        // checked first and requested only when not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")){
            performAction(task);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                && permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")){
            Log.i("BK permission", "requesting");
            ActivityCompat.requestPermissions(heldActivity,
                    new String[]{permission}, REQUEST_PERMISSIONS);
        }else if (ActivityCompat.checkSelfPermission(this, permission)
                != PackageManager.PERMISSION_GRANTED) {
            Log.i("BK permission", "requesting");
            ActivityCompat.requestPermissions(heldActivity,
                    new String[]{permission}, REQUEST_PERMISSIONS);

        }else{
            Log.i("BK permission", "already given");
            performAction(task);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {

            // Only the first result is read, since a single permission is requested. An empty
            // array counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("BK permission", "given");
                performAction(task);

            } else { //permission denied
                Log.i("BK permission", "denied");
                // The fetch_all_contacts task gets no toast, but the negative hook still runs.
                if (!("fetch_all_contacts".equals(task))) {
                    Toast.makeText(this, getString(R.string.perm_denied_generic), Toast.LENGTH_SHORT).show();
                }
                performNegativeAction(task);
            }
        }
    }

    public void performAction(String stage){
    //do something in extending pages
    return;
    }

    public void performNegativeAction(String stage){
        //do something on fail in extending pages
        return;
    }

}
