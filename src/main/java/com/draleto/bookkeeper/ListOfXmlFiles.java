/*
 * Activity that lists the .xml files in the BookKeeper directory and hands the picked name back to
 * the activity that started it. onCreate applies the saved theme, builds one SearchResults per
 * file through GetSearchResults and feeds them to MyCustomBaseAdapter, whose rows show a name and
 * a backup-time string. Tapping a row returns the file name under the "fileName" extra with result
 * code 1, then finishes. After each configuration change the saved language preference is applied
 * to the resources again.
 */
package com.draleto.bookkeeper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;


public class ListOfXmlFiles extends TallyEdgeBaseActivity
{
    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        int themeId = prefs.getInt("theme", R.style.CustomActionBarTheme);

        // The theme comes from the "theme" preference, falling back to CustomActionBarTheme;
        // setTheme runs before super.onCreate and setContentView so the inflated layout uses it.
        setTheme(themeId);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.restore_xml);

        applyEdgeToEdgeInsets(findViewById(android.R.id.content));

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.sync_with_tally));

        String[] xmlFiles;

        // An empty filename yields the BookKeeper directory itself, which is created if missing so
        // the listing has a directory to read.
        File directory = new File(Utils.getBKDirectoryPath(this, ""));

        if (!directory.exists())
            directory.mkdirs();

        xmlFiles = directory.list(new DBFilter());
        if (xmlFiles == null)
            xmlFiles = new String[0];

        for (int i = 0; i < xmlFiles.length; i++)
        {
        }

        final ListView lv = (ListView) findViewById(android.R.id.list);
        lv.setTextFilterEnabled(true);

        // The rows come from a fresh scan of the same directory in GetSearchResults, not from
        // xmlFiles above.
        final ArrayList<SearchResults> results = GetSearchResults();

        final MyCustomBaseAdapter adapter = new MyCustomBaseAdapter(
                this, results);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            // getItemAtPosition returns the adapter's SearchResults, so the cast holds. The result
            // code is 1, not RESULT_OK (which is -1).
            public void onItemClick(AdapterView<?> a, View v, int position, long id)
            {
                Object o = lv.getItemAtPosition(position);
                SearchResults returned = (SearchResults) o;
                String str = returned.getDBName();
                Intent i = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("fileName", str);

                i.putExtras(bundle);

                setResult(RESULT_FIRST_USER, i);
                finish();
            }
        });

    }

    /**
     * Builds one entry per .xml file, in the order File.list returns them, storing only the file
     * name. Backup time is never set here, so that row text keeps its initial value.
     */
    private ArrayList<SearchResults> GetSearchResults()
    {
        ArrayList<SearchResults> results = new ArrayList<SearchResults>();

        File directory = new File(Utils.getBKDirectoryPath(this, ""));

        if (!directory.exists())
            directory.mkdirs();

        String[] xmlFiles = directory.list(new DBFilter());
        if (xmlFiles == null)
            xmlFiles = new String[0];

        for (int i = 0; i < xmlFiles.length; i++)
        {
            SearchResults sr = new SearchResults();
            sr.setDBName(xmlFiles[i]);

            File f = new File(directory, xmlFiles[i]);
            long lastModified = f.lastModified();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(lastModified);

            results.add(sr);
        }
        return results;
    }

    public class MyCustomBaseAdapter extends BaseAdapter
    {
        private ArrayList<SearchResults> searchArrayList;

        private LayoutInflater mInflater;

        /**
         * Keeps the caller's list itself rather than a copy, so the activity and adapter share one
         * list.
         */
        public MyCustomBaseAdapter(Context context, ArrayList<SearchResults> results)
        {
            searchArrayList = results;
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return searchArrayList.size();
        }

        public Object getItem(int position) {
            return searchArrayList.get(position);
        }

        /**
         * The row position doubles as the id, so ids are not stable if the list changes.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles rows: a new view is inflated and its two TextViews cached in a ViewHolder tag
         * only when convertView is null. Reused views take the holder from the tag, so
         * findViewById runs once per row view.
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            if (convertView == null)
            {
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

            holder.txtDBName.setText(searchArrayList.get(position).getDBName());
            holder.txtBackupTime.setText(searchArrayList.get(position).getBackupTime());

            return convertView;
        }

        class ViewHolder
        {
            TextView txtDBName;
            TextView txtBackupTime;
        }
    }


    /**
     * Row model holding the file name and a display string for backup time, both starting as empty
     * strings.
     */
    public class SearchResults
    {
        private String db_name = "";
        private String backup_time = "";

        public void setDBName(String dbName) {db_name = dbName;}

        public String getDBName() {return db_name;}

        public void setBackupTime(String backupTime) { backup_time = backupTime;}

        public String getBackupTime() {return backup_time;}
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up/Home arrow behaves like the back button; every other item goes to the superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // The saved language is applied again after each configuration change so it stays in
        // effect over the new configuration.
        setLocale();
    }

    private void setLocale()
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String languageToLoad = pref.getString("languagePref", "en");

        Configuration config = getResources().getConfiguration();
        // The default is "en"; an empty saved value skips the update and leaves the current locale
        // alone.
        if (languageToLoad.length() > 0)
        {
            Locale locale = new Locale(languageToLoad);
            // This changes the JVM-wide default locale as well as this activity's resource
            // configuration.
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }
}
