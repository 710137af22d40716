/*
 * Same permission flow as the activity base, for fragments. checkForPermissions stores the task
 * and either calls performAction now or requests the permission through heldActivity.
 * onRequestPermissionsResult maps the answer to performAction or performNegativeAction. Subclasses
 * override the two hooks, which do nothing here.
 */
package com.zalvimex;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

public class PermissionsBaseFragment extends Fragment {

    /**
     * Request code passed to every request and compared in onRequestPermissionsResult.
     */
    short REQUEST_PERMISSIONS = 0;
    /**
     * Task name kept until the result arrives; a later call overwrites it.
     */
    String task;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Adds nothing to the base Fragment's view creation and returns its result as is.
        View homeview = super.onCreateView(inflater, container, savedInstanceState);

        return homeview;

    }

    public void checkForPermissions(String permission, Activity heldActivity, String mTask) {
        task = mTask;
        // Same branches as the activity version: direct action for write-storage on API 33 and up,
        // an unconditional request on API 30 to 32, otherwise check then request. The granted
        // check uses heldActivity as the context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")){
            performAction(task);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                && permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")){
            ActivityCompat.requestPermissions(heldActivity,
                    new String[]{permission}, REQUEST_PERMISSIONS);
        }else if (ActivityCompat.checkSelfPermission(heldActivity, permission)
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
        // Unlike the activity base, this does not call super first, and the denial toast shows for
        // every task.
        if (requestCode == REQUEST_PERMISSIONS) {

            // Only the first grant result is read; an empty array falls through to the denied
            // branch.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("BK permission", "given");
                performAction(task);

            } else { //permission denied
                Log.i("BK permission", "denied");
                Toast.makeText(getActivity(), getString(R.string.perm_denied_generic), Toast.LENGTH_SHORT).show();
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
