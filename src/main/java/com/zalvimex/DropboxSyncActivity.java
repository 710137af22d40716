/*
 * Lets the user link or unlink a Dropbox account and switch syncing of the open company database
 * on or off. onCreate reads the theme, the "toBeSynced" flag and "globalDatabaseName" from the
 * default preferences and wires the three buttons, and onResume calls manageViews to choose
 * between the link panel and the account and sync panels. Turning sync on first checks for an
 * admin password, then checkAndUploadFile either opens a conflict dialog or uploads; turning it
 * off deletes the remote copy. Account details and the token live in the "dropbox-bookkeeper"
 * preferences file, and each successful change ends in callMultipleCompanies, which restarts the
 * company list on a cleared task.
 */
package com.zalvimex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.zalvimex.helper.MixPanelUtils;
import com.dropbox.core.android.Auth;
import com.dropbox.core.android.AuthActivity;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.users.FullAccount;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen that drives Dropbox linking and per-company sync on top of the token handling, loadData
 * and saveRevisionNumber inherited from DropboxActivity.
 */
public class DropboxSyncActivity extends DropboxActivity {

    /**
     * btToggleSync switches between enable and disable depending on toBeSynced; the link and
     * unlink buttons live in separate panels that manageViews shows one at a time.
     */
    Button btLinkDropbox, btUnlinkDropbox, btToggleSync;
    /**
     * toBeSynced is read once in onCreate and picks both the toggle label and which branch a tap
     * takes; fromMultipleCompanies comes from the "from_multiple_companies" extra and stays false
     * when the activity is started without extras.
     */
    boolean toBeSynced, fromMultipleCompanies = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The theme must be applied before super.onCreate and setContentView so the window and
        // views are created with it.
        int theme = sharedPreferences.getInt("theme", R.style.CustomActionBarTheme);
        setTheme(theme);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.sync_dropbox);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        BKConstants.findViews(DropboxSyncActivity.this, findViewById(android.R.id.content));
        FlurryEvent flurryEvent = new FlurryEvent();
        flurryEvent.logEvent(this.getClass().getSimpleName());

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        toBeSynced = settings.getBoolean("toBeSynced", false);
        final String glDbName = settings.getString("globalDatabaseName", "");

        // Without extras the flag keeps its false default, so the toggle panel is shown once the
        // account is linked.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromMultipleCompanies = bundle.getBoolean("from_multiple_companies");
        }

        ActionBar actionBar = getSupportActionBar();
        // The up arrow is handled in onOptionsItemSelected as a plain back press.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(this.getString(R.string.sync));

        btLinkDropbox = findViewById(R.id.btLinkDropbox);
        btUnlinkDropbox = findViewById(R.id.bt_unlink);
        btToggleSync = findViewById(R.id.bt_toggle_sync);

        // When opened from the company list the toggle panel stays hidden, because manageViews
        // only changes its visibility when this flag is false.
        if (fromMultipleCompanies) {
            findViewById(R.id.ll_toggle_sync).setVisibility(View.GONE);
        }

        btUnlinkDropbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder1 = new AlertDialog.Builder(DropboxSyncActivity.this);
                builder1.setMessage(DropboxSyncActivity.this.getString(R.string.sure_to_unlink))
                        .setPositiveButton(DropboxSyncActivity.this.getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                // Only the token removal is committed synchronously, and the other
                                // keys are cleared only if that commit succeeds, so a failed
                                // commit leaves the account shown as linked and reports an error
                                // instead.
                                final SharedPreferences mPrefs = getSharedPreferences("dropbox-bookkeeper", MODE_PRIVATE);
                                if (mPrefs.edit().remove("access-token").commit()) {
                                    // Clearing the SDK's stored auth result keeps a later loadData
                                    // from picking up the old token through Auth.getOAuth2Token.
                                    AuthActivity.result = null;
                                    mPrefs.edit().remove("account-name").apply();
                                    mPrefs.edit().remove("email-id").apply();
                                    mPrefs.edit().remove("credential").apply();
                                    // With "dropbox-link" false, the next loadData stores whatever
                                    // token a new OAuth flow returns.
                                    mPrefs.edit().putBoolean("dropbox-link", false).apply();
                                    Toast.makeText(DropboxSyncActivity.this, DropboxSyncActivity.this.getString(R.string.dropbox_unlinked), Toast.LENGTH_LONG).show();

                                    callMultipleCompanies(null);
                                } else {
                                    Toast.makeText(DropboxSyncActivity.this, DropboxSyncActivity.this.getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton(DropboxSyncActivity.this.getString(R.string.no), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                // Create the AlertDialog object and show it
                builder1.create().show();


            }
        });
        btLinkDropbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Start the remote authentication

                Auth.startOAuth2Authentication(DropboxSyncActivity.this, getString(R.string.app_key));


            }
        });

        btToggleSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true flag means sync is on, so the tap disables it; otherwise it starts the
                // enable path.
                if (toBeSynced) {

                    // The permission check runs before any dialog, so a user without permission
                    // gets no confirmation and nothing is deleted.
                    if (!UserPermissions.checkUserPermissions(getClass().toString(), null, null, null, DropboxSyncActivity.this)) {
                        return;
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(DropboxSyncActivity.this);
                    builder.setTitle(DropboxSyncActivity.this.getString(R.string.disable_sync));
                    builder.setMessage(DropboxSyncActivity.this.getString(R.string.synch_disable_dialog_msg));

                    builder.setPositiveButton(DropboxSyncActivity.this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Disabling sync means deleting this company's file from Dropbox; the
                            // local database is not touched.
                            deleteDbFromDropBox(glDbName);
                        }
                    });

                    builder.setNegativeButton(DropboxSyncActivity.this.getString(R.string.cancel), null);
                    builder.show();
                } else {
                    // The helper is opened on the global database just to read the admin password
                    // and company name, and it is closed before any network work begins.
                    DataHelper dataHelper = new DataHelper(glDbName, DropboxSyncActivity.this);
                    String password = dataHelper.getPasswordGivenUName("admin");
                    String cName = dataHelper.get_company_name();
                    dataHelper.close();

                    // Sync needs a company password, so a null admin password sends the user to
                    // company settings instead of uploading.
                    if (password == null) {
                        showAlertForCompanyPassword(cName, glDbName);
                    } else {
                        checkAndUploadFile(glDbName);
                    }
                }
            }
        });
    }

    /**
     * Offers a shortcut to CompanyDetailsNew with the company and database names and
     * "from_settings" set; Cancel just closes the dialog and nothing is uploaded.
     */
    private void showAlertForCompanyPassword(final String cName, final String glDbName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(DropboxSyncActivity.this);
        builder.setMessage(getString(R.string.enable_company_password_for_sync));

        builder.setNeutralButton(getString(R.string.cancel), null);

        builder.setPositiveButton(getString(R.string.go_to_company_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(DropboxSyncActivity.this, CompanyDetailsNew.class);
                intent.putExtra("company_name", cName);
                intent.putExtra("db_name", glDbName);
                intent.putExtra("from_settings", true);
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing the panels on every resume makes a link completed in the OAuth screen show up
        // as soon as the user returns.
        manageViews();
    }

    /**
     * Removes the remote copy behind a non-cancelable spinner. On a non-null result it drops the
     * per-database keys, for example "shop.db" and "shop.dbmod-time" for a database named shop.db,
     * then restarts the company list; a null result only dismisses the spinner.
     */
    private void deleteDbFromDropBox(final String glDbName) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.in_progress));
        pd.setCancelable(false);
        pd.show();

        // The task gets the database name plus an empty second argument.
        new DropboxDeleteFileTask(DropboxClientFactory.getClient(), new DropboxDeleteFileTask.Callback() {
            @Override
            public void onDeleteComplete(Metadata result) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                if (result != null) {
                    Log.e("BK", "Deleted Db : " + glDbName);
                    final SharedPreferences mPrefs = getSharedPreferences("dropbox-bookkeeper", MODE_PRIVATE);
                    mPrefs.edit().remove(glDbName).apply();
                    mPrefs.edit().remove(glDbName + "mod-time").apply();

                    callMultipleCompanies(null);

                }
            }

            @Override
            public void onError(Exception e) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                Log.e("BK", "Failed to delete file.", e);

                // On failure the stored keys and the sync flag are left as they were, so the user
                // can try again.
                Toast.makeText(DropboxSyncActivity.this, "Failed to delete file.", Toast.LENGTH_SHORT).show();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{glDbName, ""});
    }

    /**
     * Adopts a token freshly returned by OAuth when the account is not yet marked linked, then
     * shows the account either from the cached name and email or by fetching it from Dropbox on
     * the thread pool.
     */
    @Override
    protected void loadData() {
        final SharedPreferences mPrefs = getSharedPreferences("dropbox-bookkeeper", MODE_PRIVATE);
        final String name = mPrefs.getString("account-name", null);
        final String mail = mPrefs.getString("email-id", null);
        final boolean linked = mPrefs.getBoolean("dropbox-link", false);

        if (!linked) {
            String accessToken = Auth.getOAuth2Token();
            if (accessToken != null) {
                mPrefs.edit().putString("access-token", accessToken).apply();
                // The factory's client is cleared and then initialised with the new token, in that
                // order.
                DropboxClientFactory.setDbxClientNull();
                DropboxClientFactory.init(accessToken);
            }
        }

        // A cached account name alone decides whether the network fetch is skipped; the email is
        // read alongside it but not checked.
        boolean returningUser = name != null;
        if (returningUser) {
            Log.i("BKSync", "account info is not null");
            TextView tvAccountDetail = findViewById(R.id.tv_dropbox_name);
            tvAccountDetail.setText(name + " (" + mail + ")");
        } else {
            Log.i("BKSync", "account info is null");
            new DropboxGetCurrentAccountTask(DropboxClientFactory.getClient(), new DropboxGetCurrentAccountTask.Callback() {
                @Override
                public void onComplete(FullAccount result) {
                    TextView tvAccountDetail = findViewById(R.id.tv_dropbox_name);
                    // Shown as "Display Name (email)", the same format as the cached branch.
                    tvAccountDetail.setText(result.getName().getDisplayName() + " (" + result.getEmail() + ")");
                    mPrefs.edit().putString("account-name", result.getName().getDisplayName()).apply();
                    mPrefs.edit().putString("email-id", result.getEmail()).apply();
                    // "dropbox-link" becomes true only after the account was fetched, so until
                    // then each loadData keeps reading the token from Auth.
                    mPrefs.edit().putBoolean("dropbox-link", true).apply();

                    // Do only when the Dropbox account was fetched
                    if (fromMultipleCompanies) {
                        callMultipleCompanies(null);
                    }

                }

                @Override
                public void onError(Exception e) {
                    // A failed fetch is only logged; the account text is not updated and no flags
                    // change.
                    Log.e(getClass().getName(), "Failed to get account details.", e);
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Uploads the named database file behind a spinner; the spinner is shown only while the
     * activity is still alive, and both callbacks return early once it is finishing or destroyed
     * so they never touch a dead window.
     */
    public void uploadFile(final String fileName) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.uploading));
        if (!isDestroyed() && !isFinishing()) {
            dialog.show();
        }

        // The task receives this activity as an extra argument and the file name plus an empty
        // string; the callback's sync flag is not used here.
        new DropboxUploadFileTask(DropboxClientFactory.getClient(), new DropboxUploadFileTask.Callback() {
            @Override
            public void onUploadComplete(FileMetadata result, boolean sync) {
                if (isDestroyed()||isFinishing()) {
                    return;
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // The log line looks like "shop.db size 2048 modified" followed by the
                // locale-formatted client-modified time.
                String message = result.getName() + " size " + result.getSize() + " modified " +
                        DateFormat.getDateTimeInstance().format(result.getClientModified());
                Log.i("BKSync", message);

                // Stores the remote revision and modification time so later sync steps can compare
                // against them.
                saveRevisionNumber(fileName, result.getRev(), convertDateToString(result.getClientModified()));

                HashMap<String, String> eventParams = new HashMap<String, String>();
                eventParams.put("Auto_Sync", "Upload");
                FlurryAgent.logEvent("Dropbox", eventParams);
                MixPanelUtils.Companion.track(DropboxSyncActivity.this, "Dropbox", eventParams);

                // Status 1 is what showSynchStatusIcon draws as the green sync icon.
                Singleton.INSTANCE.getOpenCompanyPreferences(DropboxSyncActivity.this).setDbStatus((short) 1);
                Toast.makeText(DropboxSyncActivity.this, getString(R.string.sync_enabled), Toast.LENGTH_SHORT).show();

                // Do only when the file was uploaded to Dropbox
                callMultipleCompanies(null);
            }

            @Override
            public void onError(Exception e) {
                if (isDestroyed()||isFinishing()) {
                    return;
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                Log.e("BKSync", "Failed to upload file.", e);
                // A null exception is handled with a generic message so the toast never
                // dereferences it.
                if (e != null) {
                    Toast.makeText(DropboxSyncActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DropboxSyncActivity.this, "An error has occurred", Toast.LENGTH_SHORT).show();
                }
            }
        }, DropboxSyncActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{fileName, ""});
    }

    @Override
    protected void onDestroy() {
        Log.i("On Destroy", "dropbox sync activity");
        super.onDestroy();
    }

    /**
     * Marks the user as admin, clears "userDatabasePath" and opens the company list with NEW_TASK
     * and CLEAR_TASK, so this screen and everything under it leave the back stack. Every call
     * shown passes null, so "delete_company" is never added.
     */
    private void callMultipleCompanies(String deleteCompany) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isAdmin", true);
        editor.putString("userDatabasePath", null);
        // apply queues the write before the next activity starts; the new screen reads the same
        // default preferences.
        editor.apply();

        Intent intent = new Intent(DropboxSyncActivity.this, MultipleCompaniesActivityNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (deleteCompany != null) {
            intent.putExtra("delete_company", deleteCompany);
        }

        startActivity(intent);
    }

    /**
     * Shows the link panel when there is no token, otherwise the account panel and, unless opened
     * from the company list, the toggle panel with the label and hint that match toBeSynced.
     */
    private void manageViews() {
        if (hasToken()) {
            findViewById(R.id.ll_link).setVisibility(View.GONE);
            findViewById(R.id.ll_dropbox_acc_details).setVisibility(View.VISIBLE);
            if (!fromMultipleCompanies) {
                findViewById(R.id.ll_toggle_sync).setVisibility(View.VISIBLE);
            }
            if (toBeSynced) {
                btToggleSync.setText(getString(R.string.disable_sync));
                ((TextView) findViewById(R.id.tv_toggle_sync)).setText(getString(R.string.stop_syncing_tap_below));
            } else {
                btToggleSync.setText(getString(R.string.enable_sync));
                ((TextView) findViewById(R.id.tv_toggle_sync)).setText(getString(R.string.start_syncing_tap_below));
            }

            btToggleSync.setVisibility(View.VISIBLE);


            // dbStatus comes from the launching intent and defaults to 0; a value of 4 hides the
            // toggle button and replaces the hint with the sync error message.
            short dbStatus = getIntent().getShortExtra("dbStatus", (short) 0);
            if (dbStatus == 4) {
                btToggleSync.setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tv_toggle_sync)).setText(getString(R.string.sync_error_msg));
            }
            showSynchStatusIcon();

        } else {
            findViewById(R.id.ll_link).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_dropbox_acc_details).setVisibility(View.GONE);
            if (!fromMultipleCompanies) {
                findViewById(R.id.ll_toggle_sync).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps the intent's dbStatus to an icon: 0 and 3 give a grey no_sync icon, 1 and 2 a green
     * sync icon, 4 a red sync_issue icon, and any other value leaves the icon as the layout set
     * it.
     */
    private void showSynchStatusIcon() {

        short dbStatus = getIntent().getShortExtra("dbStatus", (short) 0);
        switch (dbStatus) {
            case 0:
                ((ImageView) findViewById(R.id.iv_synch_status)).setImageResource(R.drawable.no_sync);
                ((ImageView) findViewById(R.id.iv_synch_status)).setColorFilter(ContextCompat.getColor(this, android.R.color.darker_gray));
                break;
            case 1:
                ((ImageView) findViewById(R.id.iv_synch_status)).setImageResource(R.drawable.sync);
                ((ImageView) findViewById(R.id.iv_synch_status)).setColorFilter(ContextCompat.getColor(this, R.color.green));
                break;
            case 2:
                ((ImageView) findViewById(R.id.iv_synch_status)).setImageResource(R.drawable.sync);
                ((ImageView) findViewById(R.id.iv_synch_status)).setColorFilter(ContextCompat.getColor(this, R.color.green));
                break;
            case 3:
                ((ImageView) findViewById(R.id.iv_synch_status)).setImageResource(R.drawable.no_sync);
                ((ImageView) findViewById(R.id.iv_synch_status)).setColorFilter(ContextCompat.getColor(this, android.R.color.darker_gray));
                break;
            case 4:
                ((ImageView) findViewById(R.id.iv_synch_status)).setImageResource(R.drawable.sync_issue);
                ((ImageView) findViewById(R.id.iv_synch_status)).setColorFilter(ContextCompat.getColor(this, R.color.red));
                break;
            default:
                break;
        }
    }

    /**
     * Looks up "/" plus the database name on Dropbox. Success means a remote copy exists, so the
     * user picks a side in DropboxFileConflictDialog; any error, including a missing file, goes
     * straight to uploadFile.
     */
    private void checkAndUploadFile(final String glDbName) {
        new DropboxGetMetadataTask(DropboxClientFactory.getClient(), new DropboxGetMetadataTask.Callback() {
            @Override
            public void onDataLoaded(Metadata result) {

                // The dialog fragment is skipped when the activity is finishing, because showing
                // it then would touch a closing fragment manager.
                if (!isFinishing()) {
                    FragmentManager fm = getSupportFragmentManager();
                    DropboxFileConflictDialog dropboxFileConflictDialog = DropboxFileConflictDialog
                            .newInstance(glDbName, "DropboxSyncActivity");
                    dropboxFileConflictDialog.show(fm, "dialog");
                }
            }

            @Override
            public void onError(Exception e) {
                uploadFile(glDbName);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"/" + glDbName});
    }

    /**
     * Downloads the remote database behind a spinner. The result array holds a temporary File at
     * 0, the revision at 1 and the client-modified string at 2; the file is copied over the local
     * database path, the temporary file is deleted and the revision saved.
     */
    public void downloadFile(final String fileName) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.downloading));
        dialog.show();

        new DropboxDownloadFileTask(DropboxClientFactory.getClient(), new DropboxDownloadFileTask.Callback() {

            @Override
            public void onDownloadComplete(Object[] result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A null result only dismisses the spinner, with no toast and no navigation.
                if (result != null) {
                    HashMap<String, String> eventParams = new HashMap<String, String>();
                    eventParams.put("Auto_Sync", "Download");
                    FlurryAgent.logEvent("Dropbox", eventParams);
                    MixPanelUtils.Companion.track(DropboxSyncActivity.this, "Dropbox", eventParams);

                    File localFile = getDatabasePath(fileName);
                    try {
                        // createNewFile makes sure the target exists; if it already does, the call
                        // returns false and copyFile still writes into it.
                        localFile.createNewFile();
                        copyFile((File) result[0], localFile);
                        ((File) result[0]).delete();

                        Singleton.INSTANCE.getOpenCompanyPreferences(DropboxSyncActivity.this).setDbStatus((short) 1);

                        saveRevisionNumber(fileName, (String) result[1], (String) result[2]);
                        Toast.makeText(DropboxSyncActivity.this, getString(R.string.sync_enabled), Toast.LENGTH_SHORT).show();

                        callMultipleCompanies(null);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(DropboxSyncActivity.this, getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onError(Exception e) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Log.e("BKSync", "Failed to download file.", e);
                if (e != null) {
                    Toast.makeText(DropboxSyncActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DropboxSyncActivity.this, "An error has occurred", Toast.LENGTH_SHORT).show();
                }
            }
        }, DropboxSyncActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{fileName, "", ""});
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button acts as back and returns true; any other item falls through to the
        // superclass.
        switch (item.getItemId()) {

            case android.R.id.home:

                onBackPressed();

                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

}
