/*
 * Looks up metadata for one Dropbox path off the UI thread and reports it, or the caught
 * DbxException, to a callback. An exception stored by doInBackground takes precedence in
 * onPostExecute.
 */
package com.zalvimex;

import android.os.AsyncTask;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.Metadata;

class DropboxGetMetadataTask extends AsyncTask<String, Void, Metadata> {
    private final DbxClientV2 mDbxClient;
    private final Callback mCallback;
    private Exception mException;

    public interface Callback {
        void onDataLoaded(Metadata result);

        void onError(Exception e);
    }

    public DropboxGetMetadataTask(DbxClientV2 dbxClient, Callback callback) {
        mDbxClient = dbxClient;
        mCallback = callback;
    }

    @Override
    protected void onPostExecute(Metadata result) {
        super.onPostExecute(result);
        if (mException != null) {
            mCallback.onError(mException);
        } else {
            mCallback.onDataLoaded(result);
        }
    }

    @Override
    protected Metadata doInBackground(String... folder) {
        try {
            // Only the first argument is used, as a full Dropbox path; DropboxEditVoucher supplies
            // it with a leading slash.
            return mDbxClient.files().getMetadata(folder[0]);
        } catch (DbxException e) {
            mException = e;
        }
        return null;
    }
}
