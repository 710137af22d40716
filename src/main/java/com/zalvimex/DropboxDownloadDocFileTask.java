/*
 * Downloads one Dropbox file into a local file on a background thread and gives its metadata to a
 * callback on the UI thread. Any DbxException or IOException from opening the local file or
 * downloading is stored in a field. onPostExecute checks that field first, so the callback gets
 * either the metadata or the exception, never both.
 */
package com.zalvimex;

import android.os.AsyncTask;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class DropboxDownloadDocFileTask extends AsyncTask<String, Void, FileMetadata> {

    private final DbxClientV2 mDbxClient;
    private final Callback mCallback;
    private Exception mException;

    public interface Callback
    {
        void onDownloadComplete(FileMetadata result);
        void onError(Exception e);
    }

    DropboxDownloadDocFileTask(DbxClientV2 dbxClient, Callback callback) {
        mDbxClient = dbxClient;
        mCallback = callback;
    }

    @Override
    protected void onPostExecute(FileMetadata result) {
        System.out.println("BKSync ref doc download ends");
        super.onPostExecute(result);
        if (mException != null) {
            mCallback.onError(mException);
        } else {
            mCallback.onDownloadComplete(result);
        }
    }

    @Override
    protected FileMetadata doInBackground(String... params) {

        // The first argument is passed to download unchanged as the full Dropbox path. The second
        // is a local path whose file is created or truncated before the download begins, so a
        // failed download can leave it empty or partial.
        String fileName = params[0];
        String localPath = params[1];
        File file = new File(localPath);
        OutputStream outputStream = null;

        try {
            // Download file from Dropbox
            outputStream = new FileOutputStream(file);
            FileMetadata result = mDbxClient.files().download(fileName).download(outputStream);
            return result;
        } catch (DbxException | IOException e) {
            mException = e;
        } finally {
            if(outputStream != null){
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
