/*
 * Background task that lists the Dropbox folder given as params[0] and finds the file named in
 * params[1]. It reports whether that file's remote revision sorts after the local revision in
 * params[2]. onPostExecute then delivers either the error or the boolean result to the callback on
 * the main thread.
 */
package com.zalvimex;

import android.os.AsyncTask;
import android.util.Log;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;

class DropboxCheckLatestFileTask extends AsyncTask<String, Void, Boolean> {
    private final DbxClientV2 mDbxClient;
    private final Callback mCallback;
    /**
     * Set on the background thread; when set, onPostExecute calls onError instead of delivering
     * the result.
     */
    private Exception mException;

    public interface Callback {
        void onCheckLatestFileComplete(Boolean remoteRevIsNewer);
        void onError(Exception e);
    }

    DropboxCheckLatestFileTask(DbxClientV2 dbxClient, Callback callback) {
        mDbxClient = dbxClient;
        mCallback = callback;
    }

    @Override
    protected void onPostExecute(Boolean remoteRevIsNewer) {
        super.onPostExecute(remoteRevIsNewer);
        if (mException != null) {
            mCallback.onError(mException);
        } else {
            mCallback.onCheckLatestFileComplete(remoteRevIsNewer);
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {

        String dir = params[0];
        String fileName = params[1];
        String localRevNumber = params[2];
        String remoteRevNumber = null;

        try {
            ListFolderResult result = mDbxClient.files().listFolder(dir);
            while (true) {

            for (Metadata metadata : result.getEntries()) {         //metadata refers to every entry in the folder
                if (metadata instanceof FileMetadata) {
                    if (fileName.equals(metadata.getName())) {  //take the remote revision of the requested file
                        FileMetadata fileMetadata = (FileMetadata) metadata;
                        remoteRevNumber = fileMetadata.getRev();
                        // Stops at the first file with a matching name; folders with that name are
                        // skipped.
                        break;
                    }
                }
            }
            if (remoteRevNumber != null || !result.getHasMore()) {
                break;
            }
            result = mDbxClient.files().listFolderContinue(result.getCursor());
            }

            // If no matching file is found, the result stays false.
            if (remoteRevNumber != null) {
                Log.i("BKSync", "localRevNumber: " + localRevNumber);
                Log.i("BKSync", "remoteRevNumber: " + remoteRevNumber);

                // Plain string comparison; for example "0b" against "0a" gives a positive value,
                // so true is returned.
                if (remoteRevNumber.compareTo(localRevNumber) > 0) {                //if remote is latest
                    return true;
                }
            }
        } catch (DbxException e) {
            // The task still returns false, but onPostExecute sends the error instead of that
            // value.
            mException = e;
        }

        return false;
    }
}
