/*
 * Checks and requests single Android runtime permissions. On API 33 (TIRAMISU) and above, the
 * check methods report WRITE_EXTERNAL_STORAGE as granted without asking the system; the request
 * methods have no such bypass. A request only shows the system dialog when the permission is not
 * already granted, and the answer comes back to the activity with the given request code.
 */
package com.zalvimex.helper

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.ActivityCompat

object PermissionManager {
    fun checkForPermissions(permission: String, activity: Activity) : Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) return true
        return ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Same logic as the Activity overload, for callers that only have a Context.
     */
    fun checkForPermissions(permission: String, activity: Context) : Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) return true
        return ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Uses the fixed request code 1. activity must be non-null, since the !! throws otherwise.
     */
    fun requestPermissions(permission: String, activity: Activity?) {
        if (ActivityCompat.checkSelfPermission(activity!!, permission) != PackageManager.PERMISSION_GRANTED) {
            Log.i("BK permission", "requesting")
            ActivityCompat.requestPermissions(activity, arrayOf(permission),1)
        }
    }

    /**
     * A caller-chosen request code lets the activity tell apart results from different requests.
     */
    fun requestPermissions(permission: String, activity: Activity?,requestCode: Int) {
        if (ActivityCompat.checkSelfPermission(activity!!, permission) != PackageManager.PERMISSION_GRANTED) {
            Log.i("BK permission", "requesting")
            ActivityCompat.requestPermissions(activity, arrayOf(permission),requestCode)
        }
    }

}
