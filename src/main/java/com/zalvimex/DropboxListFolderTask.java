/*
 * Lists every entry of a Dropbox folder on a background thread and returns them to a callback as
 * one list. It follows continuation cursors until every page has been read. A DbxException on any
 * page drops the entries gathered so far; the exception is held in a field and sent to onError
 * instead.
 */
package com.zalvimex;

import android.os.AsyncTask;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;

import java.util.ArrayList;
import java.util.List;

class DropboxListFolderTask extends AsyncTask<String, Void, List<Metadata>> {
    private final DbxClientV2 mDbxClient;
    private final Callback mCallback;
    private Exception mException;

    public interface Callback {
        void onDataLoaded(List<Metadata> result);

        void onError(Exception e);
    }

    public DropboxListFolderTask(DbxClientV2 dbxClient, Callback callback) {
        mDbxClient = dbxClient;
        mCallback = callback;
    }

    @Override
    protected void onPostExecute(List<Metadata> result) {
        super.onPostExecute(result);
        if (mException != null) {
            mCallback.onError(mException);
        } else {
            mCallback.onDataLoaded(result);
        }
    }

    @Override
    protected List<Metadata> doInBackground(String... folder) {
        try {

            // Get files and folder metadata from the given Dropbox folder, following paging cursors
            String folderName = folder[0];
            List<Metadata> files = new ArrayList<>();
            ListFolderResult result = mDbxClient.files().listFolder(folderName);

            // Each ListFolderResult holds one page. While getHasMore is true, the cursor of the
            // current page fetches the next page, so entries are appended in the order the server
            // sends them. Without this loop only the first page would be returned.
            while (true) {
                for (Metadata metadata : result.getEntries()) {
                    files.add(metadata);
                }

                if (!result.getHasMore()) {
                    break;
                }
                result = mDbxClient.files().listFolderContinue(result.getCursor());
            }
            return files;
        } catch (DbxException e) {
            mException = e;
        }
        return null;
    }
}
