/*
 * Downloads a Dropbox file into a temporary file in the app's database directory. The callback
 * receives an array holding the local File, the Dropbox revision and the client-modified time
 * formatted as text. doInBackground stores any DbxException or IOException in a field, and
 * onPostExecute uses that field to choose onError over onDownloadComplete. On failure the array
 * stays null.
 */
package com.zalvimex;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

class DropboxDownloadFileTask extends AsyncTask<String, Void, Object[]> {

    private final DbxClientV2 mDbxClient;
    private final Callback mCallback;
    private Exception mException;
    private Context mContext;

    public interface Callback
    {
        void onDownloadComplete(Object[] result);
        void onError(Exception e);
    }

    DropboxDownloadFileTask(DbxClientV2 dbxClient, Callback callback, Context context) {
        mDbxClient = dbxClient;
        mCallback = callback;
        mContext=context;
    }

    @Override
    protected void onPostExecute(Object[] dataToSend) {
        Log.e("BKSync download ends","");
        super.onPostExecute(dataToSend);
        if (mException != null) {
            mCallback.onError(mException);
        } else {
            mCallback.onDownloadComplete(dataToSend);
        }
    }

    @Override
    protected Object[] doInBackground(String... folder) {

        File file;
        FileOutputStream outputStream = null;

        Object[] dataToSend = null;
        String fileName = folder[0];
        // The arguments are file name, Dropbox folder and a suffix. The local name is "tempDb"
        // plus the suffix, and getDatabasePath places it beside the app's databases, so the same
        // suffix overwrites the earlier temp file.
        String localFileName="tempDb"+folder[2];

        Log.e("BKSync download starts into file",fileName+" "+localFileName);
        file=mContext.getDatabasePath(localFileName);

        try {
            // Download file from Dropbox
            outputStream = new FileOutputStream(file);
            FileMetadata result = mDbxClient.files().download(folder[1]+"/"+ fileName).download(outputStream);
            // Callbacks read the array by position: index 0 is the File, 1 the revision string, 2
            // the formatted date.
            dataToSend = new Object[]{file, result.getRev(), convertDateToString(result.getClientModified())};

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
        return dataToSend;
    }

    /**
     * Gives a two-digit day, short month name, an apostrophe and two-digit year, then 12-hour time
     * with seconds and an AM/PM marker. The doubled quote in the pattern writes a literal
     * apostrophe. No locale or time zone is passed, so the device defaults apply.
     */
    protected String convertDateToString(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd MMM ''yy hh:mm:ss a");
        return dateFormat.format(date);
    }
}
