/*
 * Restores a company database received as a file through the launching intent's data URI. onCreate
 * only applies the saved theme, sets up the screen and requests write-storage permission; the
 * restore itself runs in performAction, the base-class hook this activity overrides. performAction
 * copies the URI contents into a staging database, clears two settings in it, reads its company
 * name and wires the Restore and Cancel buttons. Restore compares the target file name with the
 * existing databases. On a match, a replace-or-create dialog ends in positiveButtonAction
 * (overwrite) or negativeButtonAction (timestamped name); otherwise copyDatabase runs at once.
 * tempDb, dbNameFromFile and list_of_databases must be set by performAction before any of these
 * run.
 */
package com.zalvimex;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RestoreFromMail extends PermissionsBaseActivity
{
    private DataHelper dh;
    /**
     * Display name of the received file, or the last segment of its URI path;
     * restoreDatabaseFromMail prefers it over the company name when it contains ".db".
     */
    String dbNameFromFile;
    /**
     * Staging copy of the received file, and the source for every copyDatabase call.
     */
    File tempDb;
    /**
     * Database names captured when the buttons are wired; restoreDatabaseFromMail compares its
     * target name against this snapshot, ignoring case.
     */
    String [] list_of_databases;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The theme has to be applied before super.onCreate and setContentView so the inflated
        // views pick it up.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        int theme = settings.getInt("theme", R.style.CustomActionBarTheme);
        setTheme(theme);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.restore_from_mail);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        BKConstants.findViews(this, findViewById(android.R.id.content));

        new FlurryEvent().logEvent(this.getClass().getSimpleName());

        // Show the Up button in the action bar.
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(getString(R.string.restore_company));

        // Get permissions to read and write to external drive
        checkForPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, this,"restore_mail");
        return;
    }

    @Override
    public void performAction(String value)
    {
        TextView tvRestoreDesc = findViewById(R.id.tvRestoreDesc);
        TextView tvRestoreReplaceOrNot = findViewById(R.id.tvRestoreReplaceOrNot);
        Button btRestore = findViewById(R.id.btRestore);
        Button btCancel = findViewById(R.id.btCancel);

        Uri uri;
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        File dbPhoneTempDir;
        // The staging file has a fixed name in the app's database directory, so each restore
        // reuses the same path.
        tempDb = getDatabasePath("tempEmailBackup.db");
        dbPhoneTempDir = tempDb;

        try
        {
            // Any earlier staging copy is removed and an empty file created before the new
            // contents are written.
            if(dbPhoneTempDir.exists() && dbPhoneTempDir.isFile())
            {
                dbPhoneTempDir.delete();
            }
            dbPhoneTempDir.createNewFile();

            uri = getIntent().getData();
            // If the resolver returns a stream that is not a FileInputStream, the cast throws and
            // the catch below ends the activity with the format message.
            inputStream = (FileInputStream)getContentResolver().openInputStream(uri);

            // DISPLAY_NAME gives an index of -1 when the provider lacks the column, and
            // moveToFirst is false on an empty cursor; either way the name stays null.
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if(cursor != null)
            {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if(nameIndex >= 0 && cursor.moveToFirst())
                    dbNameFromFile = cursor.getString(nameIndex);
                cursor.close();
            }
            if(dbNameFromFile == null)
            {
                // in case the name could not be read from the cursor
                dbNameFromFile = getIntent().getData().getPath();
                // Keeps only the part after the last separator, e.g. "/files/Acme.db" gives cut 7
                // and "Acme.db".
                int cut = dbNameFromFile.lastIndexOf(File.separator) + 1;
                dbNameFromFile = dbNameFromFile.substring(cut);
            }

            FileChannel src = inputStream.getChannel();
            outputStream = new FileOutputStream(dbPhoneTempDir);
            FileChannel dst = outputStream.getChannel();
            // Copies src.size() bytes starting at offset 0 of the source in a single transfer.
            src.transferTo(0, src.size(), dst);
        }
        catch (Exception e)
        {
            // Any failure while reading or copying ends the activity; the finally block still
            // closes whichever streams were opened.
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.incompatible_database_format)
                    + " " + getString(R.string.restore_through_sd_card), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        finally
        {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }

        String newCompanyName = null;
        try
        {
            // The staging copy is opened through DataHelper, and the two settings are reset before
            // the company name is read.
            dh = new DataHelper("tempEmailBackup.db", this);
            // reset the web mode flag and the company key in the restored copy
            dh.insertOrUpdateRowsInSetting2Table(false, "isBKWebModeEnabled",
                    "False", 0, "", null);
            dh.insertOrUpdateRowsInSetting2Table(false,
                    "companyKeyForBKWeb", "", 0, "", null);
            // A null name is treated below as an incompatible file.
            newCompanyName = dh.get_company_name();
            dh.close();
        }
        catch (SQLiteDatabaseCorruptException e)
        {
            // This subclass of SQLiteException has to be caught first; with the order swapped, a
            // corrupt file would get the generic format message instead.
            Toast.makeText(this, getString(R.string.company_corrupt), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        catch (SQLiteException e)
        {
            Toast.makeText(this, getString(R.string.incompatible_database_format)
                    + " " + getString(R.string.restore_through_sd_card), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        if(newCompanyName == null)
        {
            Toast.makeText(this, getString(R.string.incompatible_database_format)
                    + " " + getString(R.string.restore_through_sd_card), Toast.LENGTH_LONG).show();
            finish();
        }
        else
        {
            // The anonymous listener can only capture a final local, and newCompanyName is
            // reassigned above.
            final String fnewCompanyName = newCompanyName;
            List_of_databases mlist = new List_of_databases(this);
            list_of_databases = mlist.databaseList();
            tvRestoreDesc.setText(getString(R.string.enter_company) + ": " + newCompanyName);
            tvRestoreReplaceOrNot.setText(getString(R.string.new_company_will_be_created));

            btRestore.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Runs only after the user confirms, using the company name read from the
                    // staging copy.
                    restoreDatabaseFromMail(fnewCompanyName);
                }
            });

            btCancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });
        }
    }

    @Override
    public void performNegativeAction(String value)
    {
        finish();
    }

    protected void restoreDatabaseFromMail(String fname)
    {
        // A received name containing ".db" wins over the company name: "backup.db" gives "backup".
        // "report.pdf" falls through, so company "Acme" gives "Acme.db".
        if(dbNameFromFile.contains(".db"))
        {
            fname = dbNameFromFile.substring(0, dbNameFromFile.lastIndexOf('.'));
        }

        String nameDb = fname.concat(".db");
        for(int i = 0; i < list_of_databases.length; i++)
        {
            // On a case-insensitive match the user chooses between replace and create new. The
            // dialog receives the base name without ".db", because both button handlers append it
            // themselves.
            if(nameDb.equalsIgnoreCase(list_of_databases[i]))
            {
                FragmentManager fm = getSupportFragmentManager();
                MyAlertDialogFragment replaceOrNotDialogFragment = new MyAlertDialogFragment();
                Bundle args = new Bundle();
                args.putString("title", getString(R.string.restore_company));
                args.putString("message", getString(R.string.company_already_exists));
                args.putString("positive_text", getString(R.string.replace));
                args.putString("negative_text", getString(R.string.create_new));
                args.putString("fName", fname);
                args.putString("from_class", getClass().getName());
                replaceOrNotDialogFragment.setArguments(args);
                replaceOrNotDialogFragment.show(fm, getString(R.string.restore_company));

                // Returning here skips the copy, so nothing is written until a dialog choice
                // arrives.
                return;
            }
        }

        copyDatabase(nameDb);
        return;
    }

    private void copyDatabase(String nameDb)
    {
        File dbPhonePath = getDatabasePath(nameDb);
        try
        {
            // createNewFile does nothing if the file exists; copyFile then truncates and
            // overwrites it, which is what the replace path relies on.
            dbPhonePath.createNewFile();
            copyFile(tempDb, dbPhonePath);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // On failure the activity stays open, so the user can try again or cancel.
            Toast.makeText(RestoreFromMail.this, e.toString(), Toast.LENGTH_LONG).show();
            return;
        }

        Toast.makeText(RestoreFromMail.this, getString(R.string.restore_success), Toast.LENGTH_SHORT).show();
        Toast.makeText(RestoreFromMail.this, getString(R.string.accesss_company), Toast.LENGTH_LONG).show();
        finish();
    }

    private static void closeQuietly(Closeable c)
    {
        // Null is accepted because a stream may not have been opened before an exception.
        if (c != null)
        {
            try
            {
                c.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("resource")
    void copyFile(File src, File dst) throws IOException
    {
        // The input channel is opened before the try, so the finally block also closes it when
        // opening the output fails.
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = null;
        try
        {
            outChannel = new FileOutputStream(dst).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }
        finally
        {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if(dh != null)
        {
            dh.close();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The action-bar Up button behaves like Back.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onConfigurationChanged(Configuration config)
    {
        super.onConfigurationChanged(config);
        // Re-applies the saved language after the system changes the configuration.
        setLocale();
    }

    private void setLocale()
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        String language = settings.getString("languagePref", "en");
        Configuration config = getResources().getConfiguration();
        // A saved empty string leaves the locale unchanged; a missing preference gives "en".
        if(language.length() > 0)
        {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    public void positiveButtonAction(String fileName)
    {
        // Replace keeps the existing name, so copyDatabase overwrites that database.
        String tempFileName = fileName.concat(".db");
        copyDatabase(tempFileName);
        return;
    }

    public void negativeButtonAction(String fileName)
    {
        // The pattern appends an underscore, eight date digits, an underscore and six time digits:
        // "Acme" becomes "Acme_" + date + "_" + time + ".db", so it does not collide with the
        // existing name.
        String timeStamp = new SimpleDateFormat("_yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
        StringBuilder stringBuilder = new StringBuilder();
        fileName = stringBuilder.append(fileName).append(timeStamp).toString();
        fileName = fileName.concat(".db");
        copyDatabase(fileName);
        return;
    }
}
