/*
 * Deletes one file from Dropbox on a background thread and hands the deleted entry's metadata, or
 * the caught exception, to a callback on the UI thread. The exception moves between threads in a
 * field that doInBackground sets and onPostExecute reads first.
 */
package com.zalvimex;

import android.os.AsyncTask;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.Metadata;

class DropboxDeleteFileTask extends AsyncTask<String, Void, Metadata> {

    private final DbxClientV2 mDbxClient;
    private final Callback mCallback;
    private Exception mException;

    public interface Callback
    {
        void onDeleteComplete(Metadata result);
        void onError(Exception e);
    }

    DropboxDeleteFileTask(DbxClientV2 dbxClient, Callback callback) {
        mDbxClient = dbxClient;
        mCallback = callback;
    }

    @Override
    protected void onPostExecute(Metadata result) {
        super.onPostExecute(result);
        if (mException != null) {
            mCallback.onError(mException);
        } else {
            mCallback.onDeleteComplete(result);
        }
    }

    @Override
    protected Metadata doInBackground(String... data) {
        // Arguments come as file name, then book name, and are joined with a slash, so a book name
        // "/Books" and file "a.db" give "/Books/a.db".
        String fileName = data[0];
        String bookName = data[1];

        try {
            // Delete file from Dropbox
            return mDbxClient.files().delete(bookName + "/" + fileName);
        } catch (DbxException e) {
            mException = e;
        }

        return null;
    }

}
