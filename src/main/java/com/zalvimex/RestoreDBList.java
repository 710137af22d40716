/*
 * Lists backup database files found in the app's backup directory and restores the one the user
 * taps by copying it over the app's database of the matching name. GetSearchResults builds the
 * rows once in onCreate, each with a file name and a formatted last-modified time, and the adapter
 * renders them. A tap starts ImportDatabaseFileTask, which copies on a background thread behind a
 * non-cancelable progress dialog. On success the activity returns RESULT_OK to its caller and
 * closes; on failure it shows a toast and stays open for another try.
 */
package com.zalvimex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.zalvimex.helper.EdgeBaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class RestoreDBList extends EdgeBaseActivity {

    /**
     * Row model holding a backup file name and the display text for its last backup time; both
     * default to empty strings.
     */
    public class SearchResults {
        private String db_name = "";
        private String backup_time = "";

        public SearchResults() {
        }

        public void setDBName(String db_name) {
            this.db_name = db_name;
        }

        public String getDBName() {
            return this.db_name;
        }

        public void setBackupTime(String b_time) {
            this.backup_time = b_time;
        }

        public String getBackupTime() {
            return this.backup_time;
        }
    }

    /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) {
        // The saved theme must be applied before super.onCreate and setContentView so the layout
        // is inflated with it.
        SharedPreferences settingsNormal = PreferenceManager
                .getDefaultSharedPreferences(this);
        int theme = settingsNormal.getInt("theme",
                R.style.CustomActionBarTheme);
        setTheme(theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.restore_db);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));

        BKConstants.findViews(this, findViewById(android.R.id.content));
        FlurryEvent flurryEvent = new FlurryEvent();
        flurryEvent.logEvent(this.getClass().getSimpleName());
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.restore_company));

        // Creating the directory up front means the path label always shows an existing location,
        // even before any backup exists.
        final File path = new File(BKConstants.getBKDirectoryPath(""));
        if (!path.exists())
            path.mkdirs();

        ListView lv = (ListView) findViewById(android.R.id.list);

        lv.setTextFilterEnabled(true);
        ArrayList<SearchResults> results = GetSearchResults();
        final MyCustomBaseAdapter serachList = new MyCustomBaseAdapter(this, results);
        lv.setAdapter(serachList);

        // The tapped row's file name is handed to the import task, which picks the target database
        // from its suffix.
        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    final View view, int position, long id) {

                SearchResults SearchResults = (SearchResults) parent
                        .getItemAtPosition(position);
                String dbFileName = SearchResults.getDBName();

                new ImportDatabaseFileTask().execute(dbFileName);
            }

        });

        TextView tv_backupPathDisplay = (TextView) findViewById(R.id.tv_path);
        String pathForTv = "Path: " + path.getAbsolutePath();
        tv_backupPathDisplay.setText(pathForTv);
    }

    private ArrayList<SearchResults> GetSearchResults() {
        ArrayList<SearchResults> results = new ArrayList<SearchResults>();

        final File appPath = new File(BKConstants.getBKDirectoryPath(""));
        if (!appPath.exists())
            appPath.mkdirs();

        // DBFilter decides which file names count as backups.
        DBFilter dbf = new DBFilter();

        String[] files = appPath.list(dbf);

        // File.list returns null when the directory can't be read, and that case yields an empty
        // list rather than an error.
        if (files == null)
            return results;
        for (int i = 0; i < files.length; i++) {
            SearchResults sr = new SearchResults();
            sr.setDBName(files[i]);
            File f = new File(appPath, files[i]);
            // The file's last-modified time is split into local calendar fields and then rebuilt
            // in dateDisplay, so the label shows local time.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(f.lastModified());
            int year = c.get(Calendar.YEAR);
            // Calendar months are zero-based, and GregorianCalendar in dateDisplay takes the same
            // base, so no adjustment is needed between them.
            int month = c.get(Calendar.MONTH);
            int date = c.get(Calendar.DAY_OF_MONTH);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int min = c.get(Calendar.MINUTE);
            String getlastbkuptime = getString(R.string.last_backup)+" "+dateDisplay(year, month, date, hour, min);
            sr.setBackupTime(getlastbkuptime);
            results.add(sr);

        }
        return results;
    }

    public String dateDisplay(int year, int month, int day, int hour, int minute) {
        Date dpTime = (new GregorianCalendar(year, month, day, hour, minute)).getTime();

        // The pattern gives the month abbreviation, a two-digit day, the year, then 12-hour time
        // with AM/PM; for example, 14:05 is shown as 02:05 PM.
        CharSequence ret = DateFormat.format("MMM dd, yyyy - hh:mm a", dpTime);
        return ret.toString().trim();
    }

    /**
     * on press on back in actionbar
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; go home
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * onConfigurationChanged
     * Configuration will change according to the language selected
     */
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        setLocale();
    }

    /**
     * setLocale language
     * This will set locale according to the language selected
     */
    private void setLocale() {
        String lang = "en";
        SharedPreferences settingsNormal = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        lang = settingsNormal.getString("languagePref", "en");

        Configuration config = getResources().getConfiguration();

        if (lang.length() > 0) {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;

            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        }
    }

    /**
     * Adapter over the fixed result list built in onCreate; the list is not changed afterwards.
     */
    public class MyCustomBaseAdapter extends BaseAdapter {
        private ArrayList<SearchResults> searchArrayList;
        private LayoutInflater mInflater;

        public MyCustomBaseAdapter(Context context, ArrayList<SearchResults> results) {
            searchArrayList = results;
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return searchArrayList.size();
        }

        public Object getItem(int position) {
            return searchArrayList.get(position);
        }

        public long getItemId(int position) {
            // The position doubles as the row id because the list never changes after creation.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered, and its two text views are
            // cached in a ViewHolder tag so recycled rows skip the lookups.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.restore_db_list_item,
                        null);
                holder = new ViewHolder();
                holder.txtDBName = (TextView) convertView
                        .findViewById(R.id.db_name);
                holder.txtBackupTime = (TextView) convertView
                        .findViewById(R.id.backup_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.txtDBName
                    .setText((searchArrayList.get(position)).getDBName());
            holder.txtBackupTime.setText((searchArrayList.get(position))
                    .getBackupTime());

            return convertView;
        }

        class ViewHolder {
            TextView txtDBName;
            TextView txtBackupTime;
        }
    }

    private class ImportDatabaseFileTask extends AsyncTask<String, Void, Boolean> {
        /**
         * The dialog is built with the activity as its context when the task is constructed on the
         * tap, which happens on the UI thread.
         */
        private final ProgressDialog dialog = new ProgressDialog(RestoreDBList.this);

        protected void onPreExecute() {
            this.dialog.setMessage(getString(R.string.importing_process));
            // The dialog is non-cancelable so the user can't dismiss it while the database file is
            // being overwritten.
            this.dialog.setCancelable(false);

            this.dialog.show();
        }


        @Override
        protected Boolean doInBackground(String... dbName) {
            File dbFile = null;
            // A name ending in .db restores onto the app database with that same name. A name with
            // the longer backup suffix has its last 18 characters cut off, leaving the ".db"
            // ending: a file named shop followed by that suffix restores as shop.db.
            if (dbName[0].endsWith(".db")) {
                dbFile = getDatabasePath(dbName[0]);
            } else if (dbName[0].endsWith(".db_BookKeeper_Backup")) {
                String DBNameFinal = dbName[0].substring(0, (dbName[0].length() - 18));
                dbFile = getDatabasePath(DBNameFinal);
            }
            final File path = new File(BKConstants.getBKDirectoryPath(""));
            File exportDir = null;
            // Despite its name, this is the source of the copy: the chosen backup file inside the
            // backup directory.
            exportDir = new File(path, dbName[0]);
            try {
                // Overwrites the database file with the backup's bytes. An IOException returns
                // false, which onPostExecute turns into the failure toast.
                copyFile(exportDir, dbFile);

                return true;
            } catch (IOException e) {
                Log.e("TAG", e.getMessage(), e);
                return false;
            }

        }

        protected void onPostExecute(final Boolean success) {
            // Runs on the UI thread; the dismiss is guarded in case the dialog is no longer
            // showing.
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            if (success) {
                Toast.makeText(RestoreDBList.this, getString(R.string.restore_success), Toast.LENGTH_SHORT).show();

                // The intent only carries the result back to the caller; setResult does not start
                // the named activity.
                Intent intent = new Intent(RestoreDBList.this, MultipleCompaniesActivityNew.class);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(RestoreDBList.this, getString(R.string.restore_fail), Toast.LENGTH_SHORT).show();

            }
        }

        /**
         * Copies the whole source through file channels with transferTo, starting at position 0
         * for the source's size. Opening dst through FileOutputStream truncates it first, and the
         * finally block closes both channels even if the transfer throws.
         */
        void copyFile(File src, File dst) throws IOException {
            FileChannel input;

            input = new FileInputStream(src).getChannel();

            FileChannel output = null;
            try {
                output = new FileOutputStream(dst).getChannel();
                input.transferTo(0, input.size(), output);
            } finally {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            }
        }
    }
}
