/*
 * Background task that watches the root of the Dropbox app folder by long polling, looking for
 * changes to one file name given as params[0]. When that file appears with a revision that sorts
 * after the local one and BKConstants.uploadCount is zero, it starts a DropboxDownloadFileTask.
 * When the download finishes and the file is still newer than the local revision, it hands the
 * file to Callback.onFileReplaced. The loop runs until the task is cancelled, and the context must
 * be a NavDrawer because local revisions are read from it.
 */
package com.zalvimex;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.DeletedMetadata;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.ListFolderGetLatestCursorResult;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;

import java.io.File;

class DropboxAddListener extends AsyncTask<String, Void, Void> {

    private final DbxClientV2 mDbxClient;
    private final Callback mCallback;
    /**
     * Set on the background thread and read in onPostExecute to choose between onError and
     * onComplete.
     */
    private Exception mException;
    private Context mContext;

    public interface Callback {
        void onFileReplaced(File file, boolean cancelled, String rev, String modTime);
        void onComplete();
        void onError(Exception e);
    }

    DropboxAddListener(Context context, DbxClientV2 dbxClient, Callback callback) {
        mContext = context;
        mDbxClient = dbxClient;
        mCallback = callback;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (mException != null) {
            mCallback.onError(mException);
        } else {
            mCallback.onComplete();
        }
    }

    @Override
    protected void onCancelled(Void result) {
        System.out.println("BKSync DropboxAddListener cancelled");
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            String fileName = params[0];

            // The first listing is only used for its cursor; its entries are ignored, and later
            // changes are read by continuing from it.
            ListFolderResult result = mDbxClient.files().listFolder("");
            boolean changes = false;

            while (!isCancelled()) {              //long poll until the task is cancelled
                // A fresh latest cursor each round makes the long poll wait only for changes made
                // after this point; the call blocks until changes arrive or the poll times out.
                ListFolderGetLatestCursorResult result2 = mDbxClient.files().listFolderGetLatestCursor("");

                System.out.println("BKSync: Adding long poll");
                changes = mDbxClient.files().listFolderLongpoll(result2.getCursor()).getChanges();
                System.out.println("BKSync: " + changes);

                if (changes) {
                    // Continuing from the previous result gives only entries changed since it.
                    // Reassigning result moves the next round past these entries.
                    do {
                    result = mDbxClient.files().listFolderContinue(result.getCursor());

                    for (Metadata metadata : result.getEntries()) {         //metadata refers to every changed entry in Dropbox App folder
                        String name = metadata.getName();
                        System.out.println("BKSync new : " + name);

                        if (name.equals(fileName) && !(metadata instanceof DeletedMetadata)) {  //watched file created or modified
                            // A non-deleted entry with the watched name is treated as file
                            // metadata.
                            FileMetadata fileMetadata = (FileMetadata) metadata;
                            String remoteRevNumber = fileMetadata.getRev();
                            String localRevNumber = ((NavDrawer) mContext).getRevisionNumber(name);

                            System.out.println("BKSync uploadCount " + BKConstants.uploadCount);
                            System.out.println("BKSync remoteRevNumber: " + remoteRevNumber + " | localRevNumber: " + localRevNumber);
                            // Revisions are compared as strings, character by character: for "0a1"
                            // against "09f", 'a' sorts after '9', so the remote copy counts as
                            // newer. Downloads are skipped while BKConstants.uploadCount is not
                            // zero.
                            if ((localRevNumber == null || remoteRevNumber.compareTo(localRevNumber) > 0) && (BKConstants.uploadCount == 0)) {                               //new revision available in cloud, download


                                System.out.println("BKSync download file and replace " + name);

                                // Runs on the thread pool because this listener never finishes
                                // until cancelled, and would block a task queued on the default
                                // serial executor. The params are the file name, an empty string,
                                // and the current time in whole seconds.
                                new DropboxDownloadFileTask(DropboxClientFactory.getClient(), new DropboxDownloadFileTask.Callback() {
                                    @Override
                                    public void onDownloadComplete(Object[] arg) {
                                        // arg holds the downloaded File at index 0, its revision
                                        // at 1 and its modification time at 2; null means nothing
                                        // usable came back.
                                        if (arg != null) {
                                            String remoteRevNumber = (String) arg[1];
                                            // The local revision is read again rather than reused,
                                            // because it may have changed while the download ran.
                                            String localRevNumber = ((NavDrawer) mContext).getRevisionNumber(name);

                                            System.out.println("BKSync onDownloadComplete remoteRevNumber: " + remoteRevNumber + " | localRevNumber: " + localRevNumber);

                                            if (localRevNumber == null || remoteRevNumber.compareTo(localRevNumber) > 0) {
                                                Log.e("BKSync file replaced ", ((File) arg[0]).getAbsolutePath());
                                                // Passes whether this listener has been cancelled
                                                // meanwhile, so the callback can decide whether to
                                                // apply the file.
                                                mCallback.onFileReplaced((File) arg[0], isCancelled(), (String) arg[1], (String) arg[2]);
                                            }
                                        }
                                    }
                                    @Override
                                    public void onError(Exception e) {
                                        Log.e("BKSync", "Failed to download file.", e);
                                    }
                                }, mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{name, "", Long.toString(System.currentTimeMillis()/1000)});
                            }
                        }
                    }
                    } while (result.getHasMore());
                }
            }
            System.out.println("BKSync: Listener already cancelled, returning");
        } catch (DbxException e) {
            // Any Dropbox API error ends the polling loop and is reported through onError.
            mException = e;
        }

        return null;
    }
}
