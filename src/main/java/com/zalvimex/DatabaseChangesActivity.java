/*
 * Opens the company for a user once UserPermissions.setUserPermissions has stored the user's
 * rights (an admin login goes straight to NavDrawer from the company list). NavDrawer gets the
 * sync status ("dbStatus") the login passed. The members below are what DropboxFileConflictDialog
 * and MyAlertDialogFragment call back when shown over this screen with its class name:
 * uploadFile and downloadFile settle a conflict between this device's company file and its
 * Dropbox copy, and goToWebsite opens the plan page.
 */
package com.zalvimex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.dropbox.core.v2.files.FileMetadata;

import java.io.File;
import java.io.IOException;

public class DatabaseChangesActivity extends DropboxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openCompany();
    }

    @Override
    protected void loadData() {
    }

    private void openCompany() {
        Intent intent = new Intent(this, NavDrawer.class);
        intent.putExtra("dbStatus", getIntent().getShortExtra("dbStatus", (short) 0));
        startActivity(intent);
        finish();
    }

    /** Keeps this device's file: it replaces the Dropbox copy, then the company opens. */
    public void uploadFile(final String dbName) {
        new DropboxUploadFileTask(DropboxClientFactory.getClient(), new DropboxUploadFileTask.Callback() {
            @Override
            public void onUploadComplete(FileMetadata result, boolean isProgressUpload) {
                saveRevisionNumber(dbName, result.getRev(), convertDateToString(result.getClientModified()));
                openCompany();
            }

            @Override
            public void onError(Exception e) {
                Toast.makeText(DatabaseChangesActivity.this, String.valueOf(e), Toast.LENGTH_SHORT).show();
                openCompany();
            }
        }, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dbName, "");
    }

    /** Takes the Dropbox copy over this device's file, then the company opens. */
    public void downloadFile(final String dbName) {
        new DropboxDownloadFileTask(DropboxClientFactory.getClient(), new DropboxDownloadFileTask.Callback() {
            @Override
            public void onDownloadComplete(Object[] result) {
                try {
                    File localFile = getDatabasePath(dbName);
                    localFile.createNewFile();
                    copyFile((File) result[0], localFile);
                    ((File) result[0]).delete();
                    saveRevisionNumber(dbName, (String) result[1], (String) result[2]);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(DatabaseChangesActivity.this, String.valueOf(e), Toast.LENGTH_SHORT).show();
                }
                openCompany();
            }

            @Override
            public void onError(Exception e) {
                Toast.makeText(DatabaseChangesActivity.this, String.valueOf(e), Toast.LENGTH_SHORT).show();
                openCompany();
            }
        }, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dbName, "", "");
    }

    public void goToWebsite() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://accounts-app.example/product-plan")));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.not_found_web_page), Toast.LENGTH_LONG).show();
        }
    }
}
