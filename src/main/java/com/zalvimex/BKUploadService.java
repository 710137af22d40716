/*
 * Drains on-disk upload queues into Dropbox on a background thread, starting as soon as an
 * instance is constructed. The constructor first gets a token from the dropbox-bookkeeper
 * preferences or the Dropbox auth flow. It then reads, in order, three queue files under the JSON
 * export folder, each holding one remote path per line, and a fourth queue that holds database
 * names. Each entry starts an asynchronous upload or delete task. That task's success callback
 * removes local copies where relevant and strips the line through removeTextFromFile, so an entry
 * whose task fails stays queued for the next construction.
 */
package com.zalvimex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dropbox.core.android.Auth;
import com.dropbox.core.oauth.DbxCredential;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.Metadata;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * Starts a background thread that works through the upload queues.
 * The files listed in .uploadQueue are uploaded to Dropbox.
 * The callbacks in DropboxUploadJsonFileTask remove an entry after a successful upload.
 */

public class BKUploadService {
    /**
     * Used for preferences lookups and handed to DropboxUploadFileTask; it must stay valid while
     * queued tasks run.
     */
    private Context context;
    /**
     * Returns at once, because all queue work runs on the AsyncTask executor. The queues are read
     * only if initDropboxClient finds a token, and always in this order: JSON uploads,
     * reference-document uploads, reference-document deletes, then databases.
     */
    public BKUploadService(Context context)
    {
        this.context = context;
        Log.i("BKService","BKUploadService constructor call");
        AsyncTask.execute(() ->  {
			if(initDropboxClient() == true) {
				readUploadQueueFile(".uploadQueue");
                readUploadQueueFile(".uploadQueueRefDoc");
                readUploadQueueFile(".uploadQueueDeleteRefDoc");
                readUploadQueueDB();
			}
		});
        
    }
    /**
     * Returns true when a token is already stored, or when the auth flow has just produced one. It
     * returns false only when neither exists, so no queue is touched until an account has been
     * linked.
     */
    private boolean initDropboxClient() {
        SharedPreferences preferences = context.getSharedPreferences("dropbox-bookkeeper", Context.MODE_PRIVATE);
        String accessToken = preferences.getString("access-token", null);
        String wAccessToken = null;
        if (accessToken == null) {
			
            wAccessToken= Auth.getOAuth2Token();
			if(wAccessToken != null) {
				// Persisting the new token means later runs take the stored-token branch and skip
				// the auth call.
				preferences.edit().putString("access-token", wAccessToken).apply();
                initAndLoadData(wAccessToken);
				return true;
			} else {
            return false;
			}
        } else {
				initAndLoadData(accessToken);
        }
		return true;
    }

    /**
     * Hands the token to DropboxClientFactory.init; every DropboxClientFactory.getClient call
     * below relies on this having run first.
     */
    private void initAndLoadData(String accessToken) {
        DropboxClientFactory.init(accessToken);
    }
	private void initAndLoadData(DbxCredential credential) {
        DropboxClientFactory.init(credential);
    }
	
	/**
	 * A missing file counts as an empty queue. Lines from the two upload queues go to uploadFile,
	 * and lines from the delete queue go to deleteRefDoc. For any other name the file is read but
	 * nothing is dispatched.
	 */
	private void readUploadQueueFile(String uploadQueue) {
        File uploadFile = new File(BKConstants.getExportPath("JSON"), uploadQueue);
		if (uploadFile.exists()) {
			try {
				FileInputStream inputStream = new FileInputStream(uploadFile);
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
				String buff = bufferedReader.readLine();
				while (buff != null) {
                    if (uploadQueue.equals(".uploadQueue") || uploadQueue.equals(".uploadQueueRefDoc")) {
					    uploadFile(buff, uploadQueue);
                    } else if (uploadQueue.equals(".uploadQueueDeleteRefDoc")) {
                        deleteRefDoc(buff);
                    }
					buff = bufferedReader.readLine();
					// Starts the tasks at least a second apart. An interrupt is swallowed and the
					// loop carries on.
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
				}
				inputStream.close();
                bufferedReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * For .uploadQueue the local path is the export folder itself and the type is json. For the
	 * reference-document queue the local path is that folder plus the last segment of the remote
	 * path, and the type is doc; for example, /a/b/x.pdf gives <export>/x.pdf. The task receives
	 * the remote path, the local path and the type, in that order.
	 */
	private void uploadFile(String remoteFilePath, String uploadQueue) {
		String path = BKConstants.getExportPath("JSON");
        String fileType = "json";

        if (!uploadQueue.equals(".uploadQueue")) {
            String fileName = remoteFilePath.substring(remoteFilePath.lastIndexOf("/") + 1);
            path = path + "/" + fileName;
            fileType = "doc";
        }

		new DropboxUploadJsonFileTask(DropboxClientFactory.getClient(), new DropboxUploadJsonFileTask.Callback() {
            @Override
            public void onJsonUploadComplete(FileMetadata result) {
                Log.i("BKService", result.getName() + " size " + result.getSize() + " modified " +
                        DateFormat.getDateTimeInstance().format(result.getClientModified()));
				// After a successful upload, the local file named by the last path segment is
				// deleted from the export folder.
				String name = remoteFilePath.substring(remoteFilePath.lastIndexOf(File.separator) + 1);
				new File(BKConstants.getExportPath("JSON"), name).delete();

                // Only the queue the entry came from is rewritten.
                if (uploadQueue.equals(".uploadQueue")) {
                    removeTextFromFile(".uploadQueue", remoteFilePath);
                } else {
                    removeTextFromFile(".uploadQueueRefDoc", remoteFilePath);
                }
            }
            @Override
            public void onError(Exception e) {
                // On failure the queue line is left in place, so the entry is retried on a later
                // run.
                Log.i("BKService", "An error has occurred");
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,remoteFilePath, path, fileType);
	}

    /*
     * Delete a reference document that is attached to a transaction.
     * Removes the remote file, the local copy and the entry in the delete queue.
     */
    public void deleteRefDoc(String relPath) {
        if (relPath == null ) { 
            return;
        }

        // The company folder name is derived from globalDatabaseName in the default preferences,
        // or from an empty string if that is unset. The local copy is looked up in this folder by
        // the last path segment.
        String dbName = PreferenceManager.getDefaultSharedPreferences(this.context).getString("globalDatabaseName", "");
        final String cmpFolderName = BKConstants.getCmpFolderName(dbName);
        new DropboxDeleteFileTask(DropboxClientFactory.getClient(), new DropboxDeleteFileTask.Callback() {
            @Override
            public void onDeleteComplete(Metadata result) {
                // A null result is treated as not deleted: no local file changes and the queue
                // line stays.
                if (result != null) {
                    // File deleted successfully.
                    Log.e("BK", "Deleted ref doc");
                    File localPath = new File(BKConstants.getBKDirectoryPath(cmpFolderName));
                    String name = relPath.substring(relPath.lastIndexOf("/") + 1);
                    File localFile = new File(localPath, name);
                    if (localFile.exists()) {
                        localFile.delete();
                    }

                    removeTextFromFile(".uploadQueueDeleteRefDoc", relPath);
                }
            }
            @Override
            public void onError(Exception e) {
                Log.e("BK", "Failed to delete file.", e);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, relPath, "");
    }



    /**
     * Copies every line except those whose trimmed text equals parameter into filename+Temp, then
     * renames the temp file over the original. All matching lines are dropped, so duplicate
     * entries go together. Kept lines are written with the platform line separator.
     */
    private void removeTextFromFile(String filename, String parameter){
        // Create file
        File file = new File(BKConstants.getExportPath("JSON"), filename);
        File tempfile = new File(BKConstants.getExportPath("JSON"), filename+"Temp");

        BufferedReader br;
        BufferedWriter bw = null;
        try
        {
            br = new BufferedReader(new FileReader(file));
            bw = new BufferedWriter(new FileWriter(tempfile));
            String line = "";

            // read from the original file and
            // write to the temporary file

            while((line = br.readLine()) != null)
            {
                if(line.trim().equals(parameter)){
                    Log.i("BKSync Remove Queue: ", parameter);
                    continue;
                }
                bw.write(line + System.getProperty("line.separator"));
            }

            bw.close();
            br.close();
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
            return;
        }

        // Rename tempfile to original file name..
        tempfile.renameTo(file);
    }


    /**
     * Works like readUploadQueueFile but over .uploadQueue2. Each line is a database name, every
     * line goes to uploadDb, and there is no pause between entries.
     */
    private void readUploadQueueDB() {
        File uploadFile = new File(BKConstants.getExportPath("JSON"), ".uploadQueue2");
        if (uploadFile.exists()) {
            try {
                FileInputStream inputStream = new FileInputStream(uploadFile);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String buff = bufferedReader.readLine();
                while (buff != null) {
                    uploadDb(buff);
                    buff = bufferedReader.readLine();
                }
                inputStream.close();
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * If the factory has no client yet, it is re-initialised from the stored token before the task
     * is built. A successful upload records the revision and client-modified time, then removes
     * the name from .uploadQueue2.
     */
    private void uploadDb(String dbName) {
        Log.i("BKSync Upload start Queue: ", dbName);
        DbxClientV2 mClient = DropboxClientFactory.getClient();

        SharedPreferences preferences = context.getSharedPreferences("dropbox-bookkeeper", Context.MODE_PRIVATE);
        String accessToken = preferences.getString("access-token", null);
        if(mClient == null) {
            DropboxClientFactory.init(accessToken);
        }

        new DropboxUploadFileTask(DropboxClientFactory.getClient(), new DropboxUploadFileTask.Callback() {

            @Override
            public void onUploadComplete(FileMetadata result, boolean b) {
                Log.i("BKSync upload ends Queue: ", result.getName() + " size " + result.getSize() + " modified " +
                        DateFormat.getDateTimeInstance().format(result.getClientModified()));
                saveRevisionNumber(dbName, result.getRev(), convertDateToString(result.getClientModified()));
                Log.i("BKSync Uploaded Queue: ", dbName);
                removeTextFromFile(".uploadQueue2", dbName);
            }

            @Override
            public void onError(Exception e) {
                Log.e("BKSync", "Failed to upload file.", e);
                e.printStackTrace();
            }
        },context).execute(dbName, "");
    }

    /**
     * Stores rev under the database name itself and the time under name + "mod-time". For books.db
     * the keys are books.db and books.dbmod-time.
     */
    protected void saveRevisionNumber(String dbName, String rev, String lastModTime) {
        Log.i("BKSync", "saveRevisionNumber: " + dbName + ": " + rev);
        SharedPreferences preferences = context.getSharedPreferences("dropbox-bookkeeper", Context.MODE_PRIVATE);
        preferences.edit().putString(dbName, rev).apply();
        preferences.edit().putString(dbName + "mod-time", lastModTime).apply();
    }

    private String convertDateToString(Date date) {
        // Pattern: two-digit day, short month name, an apostrophe before a two-digit year (the
        // doubled quote is a literal '), then 12-hour time with an AM/PM marker. It uses the
        // default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM ''yy hh:mm:ss a");
        String strDate = formatter.format(date);
        return strDate;
    }
}
