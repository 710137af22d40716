/*
 * Uploads a local file to a Dropbox path supplied directly by the caller, with no Context and no
 * shared upload counter. params[0] is the Dropbox target and params[1] a local folder or full
 * path. params[2] chooses how the local path is built. The result or any caught exception goes to
 * the Callback on the main thread.
 */
package com.zalvimex;

import android.os.AsyncTask;
import android.util.Log;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.WriteMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

class DropboxUploadJsonFileTask extends AsyncTask<String, Void, FileMetadata> {


    private Exception mException;

    public interface Callback {
        void onJsonUploadComplete(FileMetadata result);

        void onError(Exception e);
    }

    private final Callback mCallback;
    private final DbxClientV2 mDbxClient;


    DropboxUploadJsonFileTask(DbxClientV2 dbxClient, Callback callback) {
        mDbxClient = dbxClient;
        mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        Log.e("BKSync", "json upload starts");
    }

    @Override
    protected void onPostExecute(FileMetadata result) {
        Log.e("BKSync", "json upload ends");
        super.onPostExecute(result);

        // A caught exception takes priority; a null result with no exception is reported as
        // onError(null).
        if (mException != null) {
            mCallback.onError(mException);
        } else if (result == null) {
            mCallback.onError(null);
        } else {
            mCallback.onJsonUploadComplete(result);
        }

    }

    @Override
    protected FileMetadata doInBackground(String... params) {

        String fileName = params[0];

        // source: file path

        String sourcePath;
        // In "json" mode the local file is the folder plus the last segment of the target.
        // Example: "/exports/data.json" with "/data/files" gives "/data/files/data.json". Any
        // other mode uses params[1] as the full path.
        if (params[2].equals("json")) {
            sourcePath = params[1] + "/" + fileName.substring(fileName.lastIndexOf(File.separator) + 1);
        } else {
            sourcePath = params[1];
        }
        // target is dropbox path


        File database = new File(sourcePath);
        FileMetadata metadata = null;


        InputStream in = null;
        try {
            in = new FileInputStream(database);
            // params[0] is used unchanged as the Dropbox path, and OVERWRITE replaces any existing
            // file there.
            metadata = mDbxClient.files().uploadBuilder(fileName)
                    .withMode(WriteMode.OVERWRITE)
                    .uploadAndFinish(in);

        } catch (DbxException | IOException | NullPointerException e) {
            // NullPointerException is also caught here, so these failures all end as onError with
            // the exception rather than crashing the task.
            mException = e;
        } finally {
            if (in != null) {
                try {
                    // Closed on every path; a close failure is printed only.
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return metadata;
    }

}
