/*
 * Allows a voucher edit only after the voucher's Dropbox file can be looked up. It shows a
 * non-cancelable progress dialog, then requests metadata for the file's path on the thread pool.
 * On success it dismisses the dialog and calls canEdit. On failure it shows either the Admin2
 * dialog or an error alert.
 */
package com.zalvimex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.dropbox.core.v2.files.Metadata;

public class DropboxEditVoucher {

    public void editVoucher(Activity activity, String fileName, Boolean accessFolderorFile, DataHelper dh, VoucherEditCallback voucherEditCallback) {
        String dropboxFilePath = BKConstants.getDropboxFilePath(activity, fileName, accessFolderorFile, dh);
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.in_progress));
        progressDialog.setCancelable(false);
        progressDialog.show();
        DropboxGetMetadataTask dropboxGetMetadataTask = new DropboxGetMetadataTask(DropboxClientFactory.getClient(), new DropboxGetMetadataTask.Callback() {
            @Override
            public void onDataLoaded(Metadata result) {
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    voucherEditCallback.canEdit();
                }
            }

            @Override
            public void onError(Exception e) {
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Any lookup error leads here, not only a missing file;
                    // UserPermissions.isAdmin2 decides which dialog the user sees.
                    if (UserPermissions.isAdmin2) {
                        new Admin2AlertDialog().showDialog(activity, dh);
                    } else
                        BKConstants.openAlertDialog(activity, activity.getString(R.string.file_edit_error_msg));
                }
            }
        });
        // THREAD_POOL_EXECUTOR lets this lookup run without waiting behind other AsyncTasks on the
        // default serial executor. A leading slash is added to the path returned by
        // getDropboxFilePath.
        dropboxGetMetadataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "/" + dropboxFilePath);
    }

    public interface VoucherEditCallback {
        void canEdit();
    }
}
