/*
 * Uploads one app database file to a Dropbox folder on a background thread, overwriting any file
 * already at that path, and reports the outcome to a Callback on the main thread. onPreExecute
 * increments the shared BKConstants.uploadCount and resets uploadedSize. doInBackground streams
 * the file while a progress listener records the latest byte count. onPostExecute decrements the
 * counter and chooses the callback by comparing that count with the size Dropbox reports. Upload
 * failures are stored in mException rather than thrown, so they reach the main thread as onError.
 */
package com.zalvimex;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.zalvimex.customdatepicker.Keys;
import com.dropbox.core.DbxException;
import com.dropbox.core.util.IOUtil;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.WriteMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class DropboxUploadFileTask extends AsyncTask<String, Void, FileMetadata> {


    private String dbFileName;

    /**
     * Written on the background thread by the progress listener and read in onPostExecute to tell
     * a full upload from a partial one.
     */
    private long uploadedSize;

    /**
     * The second argument of onUploadComplete is true when the last progress count differs from
     * the size in the returned metadata.
     */
    public interface Callback {
        void onUploadComplete(FileMetadata result, boolean isProgressUpload);

        void onError(Exception e);
    }

    String TAG = "DROPBOX UPLOAD TAG = ";

    private final Callback mCallback;
    private final DbxClientV2 mDbxClient;
    private Exception mException;

    private Context mContext;


    DropboxUploadFileTask(DbxClientV2 dbxClient, Callback callback, Context context) {
        mDbxClient = dbxClient;
        mCallback = callback;
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        Log.e("BKSync", "upload starts");
        // Paired with the decrement in onPostExecute.
        BKConstants.uploadCount++;
        // Starts at zero, so an empty file reported with size 0 counts as complete even if the
        // listener never fires.
        uploadedSize = 0;
    }

    @Override
    protected void onPostExecute(FileMetadata result) {
        Log.e("BKSync", "upload ends");
        BKConstants.uploadCount--;

        super.onPostExecute(result);
        // A stored exception takes priority over the result; a null result with no exception is
        // reported as onError(null).
        if (mException != null) {
            mCallback.onError(mException);
        } else if (result == null) {
            mCallback.onError(null);
        } else if (uploadedSize == result.getSize()) {
            mCallback.onUploadComplete(result, false);
        } else {
            mCallback.onUploadComplete(result, true);
        }
    }

    /**
     * Puts the total size, progress size and success flag into an intent under keys taken from
     * Keys.Companion, and broadcasts it through the stored Context.
     */
    private void sendBroadcast(long totalSize, long progressSize, boolean success) {

        Intent intent = new Intent(Keys.Companion.getDROPBOX_PROGRESS_EVENT());
        intent.putExtra(Keys.Companion.getDROPBOX_TOTAL_SIZE(), totalSize);
        intent.putExtra(Keys.Companion.getDROPBOX_PROGRESS_SIZE(), progressSize);
        intent.putExtra(Keys.Companion.getSUCCESS(),success);
        mContext.sendBroadcast(intent);

    }

    /**
     * On success the metadata must be non-null; the failure branch also accepts null.
     */
    private void showLog(boolean success, FileMetadata fileMetadata) {
        if (success) {
            System.out.println(TAG + "-----SUCCESS---------");
            System.out.println(TAG + "File Name : " + fileMetadata.getName());
            System.out.println(TAG + "File Size : " + fileMetadata.getSize());
            System.out.println(TAG + "File Revision Num : " + fileMetadata.getRev());
            System.out.println(TAG + "File Content Hash : " + fileMetadata.getContentHash());
            System.out.println(TAG + "File Path Display : " + fileMetadata.getPathDisplay());
            System.out.println(TAG + "File Client Modified Date : " + fileMetadata.getClientModified());
        } else {
            System.out.println(TAG + "-----FAILURE---------");
            if (fileMetadata != null) {
                System.out.println(TAG + "File Name : " + fileMetadata.getName());
                System.out.println(TAG + "File Size : " + fileMetadata.getSize());
                System.out.println(TAG + "File Revision Num : " + fileMetadata.getRev());
                System.out.println(TAG + "File Content Hash : " + fileMetadata.getContentHash());
                System.out.println(TAG + "File Path Display : " + fileMetadata.getPathDisplay());
                System.out.println(TAG + "File Client Modified Date : " + fileMetadata.getClientModified());
            } else {
                System.out.println(TAG + "FileMetadata is NULL");
            }
        }
    }

    /**
     * Keeps only the latest uploaded count; size is not used.
     */
    private void printProgress(long uploaded, long size) {
        uploadedSize = uploaded;
    }

    @Override
    protected FileMetadata doInBackground(String... params) {
        // params[0] is the local database name, params[1] the remote folder
        dbFileName = params[0];
        // Resolves the name inside the app's database directory. If the file is missing,
        // FileInputStream throws FileNotFoundException, an IOException caught below.
        File database = mContext.getDatabasePath(dbFileName);
        String remotePath = params[1];

        String fileName = database.getName();
        FileMetadata metadata = null;


        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(database);
            // The SDK calls this during the upload and it overwrites uploadedSize each time.
            IOUtil.ProgressListener progressListener = new IOUtil.ProgressListener() {
                @Override
                public void onProgress(long l) {
                    printProgress(l, database.length());
                }
            };

            // Example: remote folder "/backup" and database "books.db" give "/backup/books.db".
            // OVERWRITE replaces any existing file at that path.
            metadata = mDbxClient.files().uploadBuilder(remotePath + "/" + fileName)
                    .withMode(WriteMode.OVERWRITE)
                    .uploadAndFinish(inputStream, progressListener);


        } catch (DbxException | IOException e) {
            // Leaves metadata null so onPostExecute sees both the exception and a null result.
            mException = e;
        } finally {
            // The stream is closed whether or not the upload succeeded; a failed close is only
            // printed and does not change the result.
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
