/*
 * Hosts the settings screens as a header list, with a toolbar wrapped around the standard
 * PreferenceActivity content. It opens the DataHelper for the database named in shared
 * preferences, and fragments reach it through the public dh field. Each title set through setTitle
 * is pushed onto a stack, and back navigation pops it to restore the earlier screen's title. An
 * extra header opens LoginScreen, and a successful login restarts the activity so that header
 * shows the logged-in email.
 */
package com.zalvimex.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zalvimex.BKConstants;
import com.zalvimex.DataHelper;
import com.zalvimex.FlurryEvent;
import com.zalvimex.LoginScreen;
import com.zalvimex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class SettingsActivity extends PreferenceActivity {
    public DataHelper dh;
    private Toolbar mToolBar;
    /**
     * This is a stack of titles shown so far. The last entry is the current toolbar title.
     */
    private List<String> prevTitle = new ArrayList<>();

    @SuppressWarnings("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup contentView = (ViewGroup)findViewById(android.R.id.content);
        // Keeps the list view PreferenceActivity created, so it can be moved inside the toolbar
        // layout.
        View content = contentView.getChildAt(0);
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The theme is a style resource id stored as an int under "theme".
        int themeId = sharedPrefs.getInt("theme", R.style.CustomActionBarTheme);
        setTheme(themeId);

        //wrap the existing content in the layout holding the toolbar
        LinearLayout rootView = (LinearLayout) View.inflate(this,R.layout.activity_settings, null);
        // The original child must be removed before being added to rootView, because a view can
        // have only one parent.
        contentView.removeAllViews();
        rootView.addView(content);
        contentView.addView(rootView);

        new FlurryEvent().logEvent(getClass().getSimpleName());
        // This runs before any fragment is shown, so fragments reading ctx.dh in their own
        // onCreate find it set.
        initializeDatabase();
        mToolBar = (Toolbar)rootView.findViewById(R.id.toolbar);
        BKConstants.changeToolBarColor(this,mToolBar);
        setTitle(getString(R.string.settings));
        //Change the color of title and arrow
        mToolBar.setTitleTextColor(ContextCompat.getColor(this,R.color.white));
        mToolBar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this,R.color.white), PorterDuff.Mode.SRC_ATOP);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                // The toolbar arrow pops the title stack the same way the hardware back key does.
                setTitleOnPressback();
            }
        });
    }

    /**
     * String arguments use this overload, which both shows the title and records it for back
     * navigation. This includes the initial "Settings" title from onCreate.
     */
    public void setTitle(String title){
        mToolBar.setTitle(title);
        prevTitle.add(title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //restore the previous title
                setTitleOnPressback();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setTitleOnPressback(){
        // The stack is popped only on API level O and above. Below that, back navigation leaves
        // the toolbar title unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(prevTitle.size()>0){
                // This drops the current screen's title, then shows the one beneath it if any
                // remain. An empty stack is left alone.
                prevTitle.remove(prevTitle.size()-1);
                if(prevTitle.size()>0)
                    mToolBar.setTitle(prevTitle.get(prevTitle.size()-1));
            }
        }
    }

    @Override
    public void onBuildHeaders(List<Header> target) {
        loadHeadersFromResource(R.xml.preferences_setting_main, target);
        // The login header is built in code rather than in XML so its summary can reflect the
        // stored login state.
        Header header = new Header();
        header.title = getString(R.string.subscription_login);
        header.iconRes = R.drawable.ic_fa_lock;
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        if(prefs.getBoolean("alreadyLogin", false))
            header.summary = "Logged in as "+ prefs.getString("loginEmail", getString(R.string.login_already_subscribed));
        else
            header.summary = getString(R.string.login_already_subscribed);
        target.add(header);
    }

    @Override
    public void onHeaderClick(Header header, int position) {
        super.onHeaderClick(header, position);
        // Headers loaded from XML may have no title, so null is checked before comparing. Request
        // code 0 marks the login result in onActivityResult.
        if(header.title!=null && header.title.equals(getString(R.string.subscription_login))) {
            startActivityForResult(new Intent(this,LoginScreen.class),0);
        }
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Only the listed fragment class names may be instantiated by this activity. Any other
        // name returns false.
        if(fragmentName.equals("com.zalvimex.settings.GeneralSettingFragment")) {
            return GeneralSettingFragment.class.getName().equals(fragmentName);
        } else if(fragmentName.equals("com.zalvimex.settings.CompanySettingFragment")) {
            return CompanySettingFragment.class.getName().equals(fragmentName);
        } else if(fragmentName.equals("com.zalvimex.settings.TemplateSettingFragment")) {
            return TemplateSettingFragment.class.getName().equals(fragmentName);
        } else if(fragmentName.equals("com.zalvimex.settings.TransactionSettingFragment")) {
            return TransactionSettingFragment.class.getName().equals(fragmentName);
        }else if(fragmentName.equals("com.zalvimex.settings.PrinterSettingFragment")) {
            return PrinterSettingFragment.class.getName().equals(fragmentName);
        }else if(fragmentName.equals("com.zalvimex.settings.InventorySettingFragment")) {
            return InventorySettingFragment.class.getName().equals(fragmentName);
        }else if(fragmentName.equals("com.zalvimex.settings.MessageSettingFragment")) {
            return MessageSettingFragment.class.getName().equals(fragmentName);
        }else if(fragmentName.equals("com.zalvimex.settings.UserManagementFragment")) {
            return UserManagementFragment.class.getName().equals(fragmentName);
        }else if(fragmentName.equals("com.zalvimex.settings.SubsciptionLoginFragment")) {
            return SubsciptionLoginFragment.class.getName().equals(fragmentName);
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initializeDatabase(){
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // If no name has been stored, an empty string is passed to DataHelper.
        String databaseName = prefs.getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", databaseName);
        dh = new DataHelper(databaseName, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(dh!=null){
            Log.i("On Destroy", "inv item details");
            // Closes the DataHelper opened in initializeDatabase. The null check covers the case
            // where onCreate never reached it.
            dh.close();
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = super.onCreateView(name, context, attrs);
        if(view!=null)
            return view;
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data) {
        if (requestCode == 0) { //for login screen
            if (resultCode == RESULT_OK) {
                //restart the activity so the headers show the login state
                startActivity(this.getIntent());
                finish();
            }
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }
    //locale
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After any configuration change, the language stored in "languagePref" is reapplied,
        // which defaults to "en".
        setLocale();
    }

    private void setLocale(){
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String languageCode = sharedPrefs.getString("languagePref", "en");
        Configuration config = getResources().getConfiguration();
        // An empty language code leaves the current locale in place. Otherwise both the JVM
        // default locale and the resources configuration are switched.
        if (languageCode.length() > 0) {
            Locale locale = new Locale(languageCode);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }
}
