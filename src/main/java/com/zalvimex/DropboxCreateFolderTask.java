/*
 * Creates one Dropbox folder on a background thread and reports the outcome on the UI thread
 * through a two-method callback. doInBackground keeps any DbxException in a field instead of
 * throwing it, and onPostExecute reads that field to choose between the error and success paths.
 */
package com.zalvimex;

import android.os.AsyncTask;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FolderMetadata;

class DropboxCreateFolderTask extends AsyncTask<String, Void, FolderMetadata> {
    private final DbxClientV2 mDbxClient;
    private final Callback mCallback;
    private Exception mException;

    public interface Callback
    {
        void onFolderCreateComplete(FolderMetadata result);
        void onError(Exception e);
    }

    DropboxCreateFolderTask(DbxClientV2 dbxClient, Callback callback) {
        mDbxClient = dbxClient;
        mCallback = callback;
    }

    @Override
    protected void onPostExecute(FolderMetadata result) {
        super.onPostExecute(result);
        if (mException != null) {
            mCallback.onError(mException);
        } else if (result == null) {
            mCallback.onError(null);
        } else {
            mCallback.onFolderCreateComplete(result);
        }
    }

    @Override
    protected FolderMetadata doInBackground(String... folder) {
        String path = folder[0];
        try {
            // Create Dropbox folder
            return mDbxClient.files().createFolder(path);
        } catch (DbxException e) {
            mException = e;
        }

        return null;
    }
}
