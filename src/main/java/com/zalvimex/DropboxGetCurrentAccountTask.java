/*
 * Fetches the signed-in Dropbox account on a background thread, taking no arguments, and delivers
 * it or the caught DbxException to a callback on the UI thread.
 */
package com.zalvimex;

import android.os.AsyncTask;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.users.FullAccount;

class DropboxGetCurrentAccountTask extends AsyncTask<Void, Void, FullAccount> {
    private final DbxClientV2 mDbxClient;
    private final Callback mCallback;
    private Exception mException;

    public interface Callback {
        void onComplete(FullAccount result);
        void onError(Exception e);
    }

    DropboxGetCurrentAccountTask(DbxClientV2 dbxClient, Callback callback) {
        mDbxClient = dbxClient;
        mCallback = callback;
    }

    @Override
    protected void onPostExecute(FullAccount result) {
        super.onPostExecute(result);
        if (mException != null) {
            mCallback.onError(mException);
        } else {
            mCallback.onComplete(result);
        }
    }

    @Override
    protected FullAccount doInBackground(Void... params) {
        try {
            return mDbxClient.users().getCurrentAccount();
        } catch (DbxException e) {
            // The exception is kept for onPostExecute, which checks it before the result, so the
            // null returned below never reaches onComplete.
            mException = e;
        }

        return null;
    }
}
