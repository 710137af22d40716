/*
 * Copies every database name returned by List_of_databases.databaseListBackup into the app's
 * export directory, then offers the copies through a share chooser. Work starts only when the
 * activity is launched with MessageType "4" and external storage is mounted. If write permission
 * is missing it is requested first, and onRequestPermissionsResult resumes the same performTask
 * path. BackupDatabaseFileTask does the copying in the background behind a non-cancelable progress
 * dialog, then builds a multi-attachment send intent and finishes the activity.
 */
package com.zalvimex;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zalvimex.helper.EdgeBaseActivity;
import com.zalvimex.helper.PermissionManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class BackupDatabaseActivity extends EdgeBaseActivity {
	/**
	 * Request code matched in onRequestPermissionsResult; any other code is ignored there.
	 */
	private short REQUEST_PERMISSIONS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // Colour 0 is fully transparent, so only the dialogs and toasts are visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        Bundle extras = getIntent().getExtras();
		// With no extras, or with a different MessageType, nothing is started.
		if (extras != null) {
			String MessageType = extras.getString("MessageType");
			if (MessageType != null && MessageType.equals("4")) {
				if(isExternalStorageAvail()) {

					if(!PermissionManager.INSTANCE.checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
							BackupDatabaseActivity.this)) {
						PermissionManager.INSTANCE.requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
								BackupDatabaseActivity.this, REQUEST_PERMISSIONS);
					} else {
						performTask();
					}
				}
				else{
					Toast.makeText(this, getString(R.string.extern_storage_not_available)+" "+getString(R.string.unable_backup), Toast.LENGTH_LONG).show();
				}
			}


		}
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only one permission is requested, so only the first grant result is checked; an empty
		// array counts as a denial.
		if (requestCode == REQUEST_PERMISSIONS) {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Log.i("BK permission", "given");
				performTask();
			} else {
				Log.i("BK permission", "denied");
				Toast.makeText(this, getString(R.string.perm_denied_generic), Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}

	private void performTask() {
		List_of_databases databaseHelper = new List_of_databases(BackupDatabaseActivity.this);
		// The whole name list is passed as the varargs of a single task.
		final String[] dbList = databaseHelper.databaseListBackup();

		// Create and call the AsyncTask
		new BackupDatabaseFileTask().execute(dbList);
	}

    private boolean isExternalStorageAvail() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

	public class BackupDatabaseFileTask extends AsyncTask<String, Void, File[]> {
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(BackupDatabaseActivity.this);
			dialog.setMessage(getString(R.string.exporting));
			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected File[] doInBackground(String... strings) {
			// Only copies that succeed are collected, so a copy that throws is left out.
			ArrayList<File> files = new ArrayList<>();
			for (int i = 0; i < strings.length; i++) {
				String currentString = strings[i];
				File currentDB = getDatabasePath(currentString);
				File exportDir = new File(BKConstants.getBKDirectoryPath(""));
				if (!exportDir.exists()) {
					exportDir.mkdirs();
				}

				// The backup name is the database file name plus a suffix; books.db becomes
				// books.db_BookKeeper_Backup. createNewFile leaves an existing file in place, and
				// copyFile then overwrites its contents.
				File file = new File(exportDir, currentDB.getName().concat("_BookKeeper_Backup"));

				try {
					file.createNewFile();
					copyFile(currentDB, file);
					files.add(file);
				} catch (Exception e) {
					Log.e("TAG", e.getMessage(), e);
				}
			}
			return files.toArray(new File[0]);
		}

		@Override
		protected void onPostExecute(File[] files) {
			// Do UI work here
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			// The test is on the array length, which equals the number of copies made.
			if (files.length > 0) {

				// for email
				Toast.makeText(BackupDatabaseActivity.this, getString(R.string.backup_success_all, files.length), Toast.LENGTH_LONG).show();
				Intent email = new Intent(Intent.ACTION_SEND_MULTIPLE);
				email.setType("text/plain");
				email.putExtra(Intent.EXTRA_SUBJECT, "Book Keeper Backup");

				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				// The recipient is filled in only when authorizedEmailPref is non-empty.
				String emailId = settings.getString("authorizedEmailPref", "");
				if (!emailId.equals("")) {
					email.putExtra(Intent.EXTRA_EMAIL, new String[]{emailId});
				}
				email.putExtra(Intent.EXTRA_TEXT, getString(R.string.attached_file_opens_direct));

				ArrayList<Uri> uris = new ArrayList<>();
				//convert from paths to Android friendly Parcelable Uri's
				for (File file : files) {
					// FileProvider turns each file into a content URI under the
					// com.zalvimex.provider authority, so the receiving app can read it.
					Uri u = FileProvider.getUriForFile(BackupDatabaseActivity.this, "com.zalvimex.provider", file);
					uris.add(u);
				}
				email.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
				startActivity(Intent.createChooser(email, "Backup via"));


				// The activity closes once the chooser has been started.
				finish();
			} else{
				Toast.makeText(BackupDatabaseActivity.this, getString(R.string.backup_fail), Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Copies the whole source in one transferTo call from offset 0 for its full size. Both
		 * channels are closed in finally, even if the transfer throws.
		 */
		void copyFile(File src, File dst) throws IOException {
			FileChannel inChannel = new FileInputStream(src).getChannel();
			FileChannel outChannel = null;
			try {
				outChannel = new FileOutputStream(dst).getChannel();
				inChannel.transferTo(0, inChannel.size(), outChannel);
			} finally {
				if (inChannel != null) {
					inChannel.close();
				}
				if (outChannel != null) {
					outChannel.close();
				}
			}
		}
	}
}
