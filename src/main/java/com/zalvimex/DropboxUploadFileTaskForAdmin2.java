/*
 * Uploads a database file to Dropbox in the background and picks the local file from default
 * shared preferences. When "isAdmin" is set, the file comes from the app's database directory;
 * otherwise it comes from the folder stored under "userDatabasePath". The task increments the
 * shared BKConstants.uploadCount before running and decrements it when finished. It delivers
 * either the metadata or an error to the Callback on the main thread. No progress is tracked.
 */
package com.zalvimex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.WriteMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class DropboxUploadFileTaskForAdmin2 extends AsyncTask<String, Void, FileMetadata> {
    private SharedPreferences prefs;

    public interface Callback {
        void onUploadComplete(FileMetadata result);

        void onError(Exception e);
    }

    private final Callback mCallback;
    private final DbxClientV2 mDbxClient;
    private Exception mException;

    private Context mContext;


    DropboxUploadFileTaskForAdmin2(DbxClientV2 dbxClient, Callback callback, Context context) {
        mDbxClient = dbxClient;
        mCallback = callback;
        mContext = context;
        // Preferences are obtained once here, but their values are read only when doInBackground
        // runs.
        prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    @Override
    protected void onPreExecute() {
        Log.e("BKSync", "upload starts");
        BKConstants.uploadCount++;
    }

    @Override
    protected void onPostExecute(FileMetadata result) {
        Log.e("BKSync", "upload ends");
        BKConstants.uploadCount--;

        super.onPostExecute(result);
        // An exception wins over the result; a null result without one becomes onError(null).
        if (mException != null) {
            mCallback.onError(mException);
        } else if (result == null) {
            mCallback.onError(null);
        } else {
            mCallback.onUploadComplete(result);

        }

    }

    @Override
    protected FileMetadata doInBackground(String... params) {
        // params[0] is the local database name, params[1] the remote folder
        String dbFileName = params[0];
        // A missing key reads as false, so the non-admin folder is used.
        boolean admin = prefs.getBoolean("isAdmin", false);


        File database;
        if (admin) {
            database = mContext.getDatabasePath(dbFileName);
        } else {
            // non-admin users keep their database in a separate folder
            database = new File(prefs.getString("userDatabasePath", null) + "/" + dbFileName);


        }

        String remotePath = params[1];

        String fileName = database.getName();
        FileMetadata metadata = null;


        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(database);

            // Example: folder "/sync" and "books.db" upload to "/sync/books.db", replacing any
            // existing file.
            metadata = mDbxClient.files().uploadBuilder(remotePath + "/" + fileName)
                    .withMode(WriteMode.OVERWRITE)
                    .uploadAndFinish(inputStream);


        } catch (DbxException | IOException e) {
            // The exception is kept for onPostExecute, and metadata stays null.
            mException = e;
        } finally {
            // The stream is closed on every path; a failed close is printed but does not change
            // the result.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return metadata;
    }

}
