/*
 * Startup screen that decides where the app goes next. onCreate records open counts and tracking
 * events, sets the country flag, and may hand a notification's URL or activity name straight to
 * another screen and finish. Otherwise it applies the saved language and schedules workers and
 * alarms. It then runs the device check: registerDevice throttles a server call, writes an expiry
 * file through fileWrite, and reads it back with fileRead. fileRead stores the device id it finds
 * in glReadImei. postRegisterDevice compares that id and the stored date to decide the license,
 * and showErrorMsg then either opens the next screen through allowAccess or shows the plan-expiry
 * dialog.
 */
package com.zalvimex;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.zalvimex.buybk.PlanExpiryAlertDialog;
import com.zalvimex.helper.DialogUtils;
import com.zalvimex.helper.EdgeBaseActivity;
import com.zalvimex.helper.FeedsHelper;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.helper.NewUserEvent;
import com.zalvimex.vas.CsvReadWriteOperation;
import com.zalvimex.workermanager.DropboxRefreshTokenWorker;
import com.zalvimex.workermanager.UploadWorker;
import com.dropbox.core.oauth.DbxCredential;
import com.raldedex.GetCountryFlag;
import com.flurry.android.FlurryAgent;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends EdgeBaseActivity {
    private static String TAG = "SplashScreen";
    /**
     * Trial length in days that postRegisterDevice adds to the install date to get the fallback
     * expiry date.
     */
    private final int trialPeriod = 14;//days

    /**
     * Holds the decoded second line of the expiry file. fileRead sets it and postRegisterDevice
     * compares it with BKConstants.DEVICE_IMEI, so fileRead must run before that comparison.
     */
    private String glReadImei;


    /**
     * Work runs in this order: tracking, notification routing, locale, device check, then
     * scheduling and preference writes. The device check can reach allowAccess and call finish()
     * synchronously when offline or throttled, but finish() does not stop this method, so every
     * line after sendDeviceAPI still runs on each launch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));

        final boolean isAppChecksPassed = Singleton.INSTANCE.isAccountingApplication(this);

        if (isAppChecksPassed) {
            // The Dropbox token worker and the immediate refresh are both skipped unless
            // Singleton.INSTANCE.isAccountingApplication returns true.
            setPeriodicWorkerManagerForRefreshToken();
            // The refresh makes a network call, so it runs on the AsyncTask executor rather than
            // the main thread.
            AsyncTask.execute(this::refreshDropboxShortLiveAccessToken);
        }

        SharedPreferences mSharedPreferences;

        Boolean isAdminNew = true;

        // Count app opens before login; the 15th open is tracked.

        if (!NewUserEvent.Companion.isLogin(SplashScreen.this)) {
            // Opens are counted only while the user is not logged in. Once logged in, the counter
            // stops growing and keeps its last value.
            mSharedPreferences = Singleton.INSTANCE.getSharedPreferences(this);
            int appOpenCount = mSharedPreferences.getInt("app_open_count_pref", 0);
            Singleton.INSTANCE.getSharedPreferences(this).edit().putInt("app_open_count_pref", appOpenCount + 1).apply();

            // The check uses the new value, so the event fires on the launch that moves the count
            // from 14 to 15. Later launches give 16, 17 and so on, so the event does not fire
            // again.
            if (appOpenCount + 1 == 15) {
                NewUserEvent.Companion.track(this, "numberOpen15Reached", null);
            }
        }

        //set country flag
        String strCode = BKConstants.getUserCountry(SplashScreen.this);
        String cCountry = BKConstants.getCountryName(strCode);

        // When no country code is stored but a name is found, the code is looked up from that
        // name. The flag is set only if this yields a non-empty code.
        if (strCode == null && cCountry != null) {
            strCode = BKConstants.getCountryCode(cCountry);
        }
        if (strCode != null && !strCode.equals("")) {
            ImageView imageView = (ImageView) findViewById(R.id.img_view_madeinindia);
            imageView.setImageResource(GetCountryFlag.Companion.getFlagByCountryCode(strCode));
        }

        // Handle intent
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        String messageType;
        //noinspection ConstantConditions
        if (extras != null) {
            messageType = extras.getString("MessageType");
            // Notification extras are handled only when MessageType is present. The
            // firebaseNotification flag just adds a tracking event named after the type, such as
            // MsgType_3_Tapped.
            if (messageType != null) {
                if (extras.getBoolean("firebaseNotification", false)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("MessageType", "MsgType_" + messageType + "_Tapped");
                    NewUserEvent.Companion.trackEventForAll(SplashScreen.this, "Notification", bundle);
                }
                // Each branch that opens another screen calls finish() and returns, which skips
                // the device check and all scheduling below for this launch. If the target is
                // missing, the ActivityNotFoundException is ignored, but the splash still
                // finishes.
                if (messageType.equals("1")) {
                    String receivedURL = extras.getString("URL");
                    if (receivedURL != null) {
                        Uri uri1;
                        try {
                            Intent intent1 = new Intent(Intent.ACTION_VIEW);
                            uri1 = Uri.parse(receivedURL);
                            intent1.setData(uri1);
                            startActivity(intent1);
                        } catch (ActivityNotFoundException ignored) {
                        }
                        finish();
                        return;
                    }
                } else if (messageType.equals("2")) {
                    // ClassName is relative to the app package. For example, a value of Reports
                    // becomes the package name plus ".Reports".
                    String className = extras.getString("ClassName");
                    // Unlike type 7, only null is checked here, so an empty ClassName still builds
                    // a name ending in "." and goes to the ignored-exception path.
                    if (className != null) {
                        try {
                            Intent intent1 = new Intent();
                            intent1.setClassName(this, getPackageName() + "." + className);
                            startActivity(intent1);
                        } catch (ActivityNotFoundException ignored) {
                        }
                        finish();
                        return;
                    }
                } else if (messageType.equals("3")) {
                    String receivedURL = extras.getString("URL");
                    if (receivedURL != null) {

                        Uri uri1;
                        try {
                            Intent intent1 = new Intent(Intent.ACTION_VIEW);
                            uri1 = Uri.parse(receivedURL);
                            intent1.setData(uri1);
                            startActivity(intent1);
                        } catch (ActivityNotFoundException ignored) {
                        }
                        finish();
                        return;
                    }
                } else if (messageType.equals("5")) {
                    // Type 5 only logs the tap to both trackers and then falls through to the
                    // normal startup flow.
                    Map<String, String> articleParams = new HashMap<>();
                    articleParams.put("Three_Days_Notify", "Tapped");
                    FlurryAgent.logEvent("Notification", articleParams);

                    MixPanelUtils.Companion.track(this,"Notification", articleParams);

                } else if (messageType.equals("6")) {
                    Map<String, String> articleParams = new HashMap<>();
                    articleParams.put("Discount_Notification", "Tapped");
                    FlurryAgent.logEvent("Notification", articleParams);
                    MixPanelUtils.Companion.track(this,"Notification", articleParams);

                    // Type 6 logs the tap first and then behaves like type 1. Without a URL it
                    // continues with normal startup.
                    String receivedURL = extras.getString("URL");
                    if (receivedURL != null) {
                        Uri uri1;
                        try {
                            Intent intent1 = new Intent(Intent.ACTION_VIEW);
                            uri1 = Uri.parse(receivedURL);
                            intent1.setData(uri1);
                            startActivity(intent1);
                        } catch (ActivityNotFoundException ignored) {
                        }
                        finish();
                        return;
                    }

                } else if (messageType.equals("7")) {

                    String className = extras.getString("ClassName");
                    String receivedURL = extras.getString("URL");
                    // ClassName wins over URL when both are given. TextUtils.isEmpty treats empty
                    // strings like null, so with neither value set the flow continues normally.
                    if (!TextUtils.isEmpty(className)) {
                        try {
                            Intent intent1 = new Intent();
                            intent1.setClassName(this, getPackageName() + "." + className);
                            startActivity(intent1);
                        } catch (ActivityNotFoundException ignored) {

                        }
                        finish();
                        return;
                    } else if (!TextUtils.isEmpty(receivedURL)) {
                        try {
                            Intent intent1 = new Intent(Intent.ACTION_VIEW);
                            Uri uri1 = Uri.parse(receivedURL);
                            intent1.setData(uri1);
                            startActivity(intent1);
                        } catch (ActivityNotFoundException ignored) {
                        }
                        finish();
                        return;
                    }
                } else if (messageType.equals("8")) {
                    String receivedURL = extras.getString("URL");

                    if (receivedURL != null) {
                        // Only URLs starting with "http" are opened, which also covers "https".
                        // Any other scheme falls through to normal startup.
                        if (receivedURL.startsWith("http")) {
                            Uri uri1;
                            try {
                                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                                uri1 = Uri.parse(receivedURL);
                                intent1.setData(uri1);
                                startActivity(intent1);
                            } catch (ActivityNotFoundException ignored) {
                            }
                            finish();
                            return;
                        }
                    }
                }
            }
        }

        try {
            // The push token is only logged once the asynchronous task succeeds. Failures inside
            // the task are silently dropped, and the catch only covers errors thrown while
            // starting the request.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    if (task.getResult() != null) {
                        String token = task.getResult();
                        if (token != null) {
                            Log.i("BKFirebase", token);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses the parent of a database path to create the databases directory. mkdir creates only
        // that last level.
        File myFile2 = new File(getDatabasePath("temp.txt").getParentFile().getPath());
        if (!myFile2.exists()) myFile2.mkdir();

        // Upload any pending JSON files in background
        uploadPendingJsonFiles();

        // The locale must be applied before later screens load strings, so it runs before any
        // navigation that registerDevice may trigger.
        setLocale();

        // 1. Zenfone variable set check (Synchronous)
        setIsZenfoneVar();

        // 2. Initial Startup API (Asynchronous)
        sendDeviceAPI();

        // 3. Saves time by reading/storing country list locally
        saveCountryListFromCsv();

        // Load optional preferences
        SharedPreferences teccSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Both reminder preferences default to on when the user has never set them.
        boolean isDailySummaryPrefOn = teccSharedPreferences.getBoolean("dailySummaryPref", true);
        boolean isPaymentReminderPrefOn = teccSharedPreferences.getBoolean("paymentReminderPref", true);

        // Schedule reminders and notifications
        List_of_databases db = new List_of_databases(this);
        // The number of databases is passed to each alarm setup so each one can depend on how many
        // databases exist.
        String[] dbNames = db.databaseList();
        int numberOfDBs = dbNames.length;

        setupBackupReminder(numberOfDBs);
        MyNotificationManager.setupNewUserAlarm(this, numberOfDBs);
        MyNotificationManager.setupDailySummaryAlarm(this, numberOfDBs, isDailySummaryPrefOn);
        MyNotificationManager.setupPaymentReminder(this, numberOfDBs, isPaymentReminderPrefOn);
        MyNotificationManager.AppNotOpenNotification(this);

        FeedsHelper.Companion.setMonthlyNotification(this);

        // These three values are rewritten on every launch, so isAdmin is always true and
        // userDatabasePath is reset to null here. apply() updates the in-memory preferences at
        // once, so a screen started above reads these values.
        SharedPreferences.Editor editor = teccSharedPreferences.edit();
        editor.putBoolean("isAdmin", isAdminNew);
        editor.putString("userDatabasePath", null);
        editor.putBoolean("pineLabsPref", false);
        editor.apply();

        BKConstants.setMixPanelUserPropertiesToPaidFree(SplashScreen.this);
    }

    /**
     * Enqueues a new, non-unique upload request on each launch that finds a connection at that
     * moment. Offline launches enqueue nothing, and the CONNECTED constraint also delays the work
     * if the connection drops before it runs.
     */
    private void uploadPendingJsonFiles() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        Log.i("BKService", "connection: " + isConnected);
        if (isConnected) {
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();
            OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(UploadWorker.class).setConstraints(constraints).build();

            WorkManager.getInstance(this).enqueue(workRequest);
        }
    }

    /**
     * A stored interval of "0" is the default when the user never chose one. The raw string is
     * handed to MyNotificationManager together with the database count.
     */
    private void setupBackupReminder(int dbCount) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String backupReminderInterval = sharedPref.getString("backupReminderPref", "0");
        MyNotificationManager.setupBackupReminderAlarm(this, backupReminderInterval, dbCount);
    }

    /**
     * Writes language preferences on first run and then applies languagePref to the application
     * context's resources.
     */
    private void setLocale() {
        Context context = getApplicationContext();

        SharedPreferences defaultSpanishSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // gettingStartedPref defaults to true, so a fresh install takes this branch. A device
        // whose system language is "es" then gets languagePref set to "es", and any other language
        // leaves the default "en" in place.
        if (defaultSpanishSharedPreferences.getBoolean("gettingStartedPref", true)) {
            String language = Locale.getDefault().getLanguage();
            if (language.equals("es")) {
                SharedPreferences.Editor editor = defaultSpanishSharedPreferences.edit();
                editor.putString("languagePref", language);
                editor.apply();
            }
            defaultSpanishSharedPreferences.edit().putBoolean("CustomerViewPref", true).apply();
        }

        // Tracking fires on every launch while the language is "es", not just the first one.
        String localeName = defaultSpanishSharedPreferences.getString("languagePref", "en");

        if (localeName.equals("es")) {
            Map<String, String> articleParams = new HashMap<>();
            articleParams.put("Spanish", "Yes");

            FlurryAgent.logEvent(BKConstants.eventLocale, articleParams);
            MixPanelUtils.Companion.track(this, BKConstants.eventLocale, articleParams);

        }

        // Sets both the JVM default locale and the application resource configuration, so later
        // string lookups through the application context use localeName.
        Locale locale = new Locale(localeName);
        Locale.setDefault(locale);
        Configuration config = context.getResources().getConfiguration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        Log.i("On Destroy", "splash screen");

        super.onDestroy();
    }

    /**
     * Final routing step, reached only through showErrorMsg once the license check passes. A
     * first-run user gets every tooltip flag and a currency symbol and goes to GettingStarted.
     * Anyone else goes to MultipleCompaniesActivityNew with selected notification extras
     * forwarded.
     */
    public void allowAccess() {
        SharedPreferences teccSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        boolean isGettingStarded = teccSharedPreferences.getBoolean("gettingStartedPref", true);
        // Every tooltip flag is written with the value of isGettingStarded, which is true inside
        // this branch, so all tooltips are switched on.
        if (isGettingStarded) {
            SharedPreferences toolTipSharedPreferences = getSharedPreferences(BKConstants.ToolTipPref, Context.MODE_PRIVATE);
            SharedPreferences.Editor toolTipEditor = toolTipSharedPreferences.edit();
            toolTipEditor.putBoolean(BKConstants.ToolTipPrefCompany, isGettingStarded);
            toolTipEditor.putBoolean(BKConstants.ToolTipPrefMainScreen, isGettingStarded);
            toolTipEditor.putBoolean(BKConstants.ToolTipPrefAllAccounts, isGettingStarded);
            toolTipEditor.putBoolean(BKConstants.ToolTipPrefCustomers, isGettingStarded);
            toolTipEditor.putBoolean(BKConstants.ToolTipPrefSuppliers, isGettingStarded);
            toolTipEditor.putBoolean(BKConstants.ToolTipPrefCreateInvoice, isGettingStarded);
            toolTipEditor.putBoolean(BKConstants.ToolTipPrefCreatePurchase, isGettingStarded);
            toolTipEditor.putBoolean(BKConstants.ToolTipPrefSendInvoice, isGettingStarded);
            toolTipEditor.putBoolean(BKConstants.ToolTipPrefAddItemService, isGettingStarded);
            toolTipEditor.putBoolean(BKConstants.ToolTipPrefAddCustomer, isGettingStarded);
            toolTipEditor.putBoolean(BKConstants.ToolTipPrefAddSupplier, isGettingStarded);
            toolTipEditor.putBoolean(BKConstants.ToolTipPrefAddOtherCharge, isGettingStarded);
            toolTipEditor.putBoolean(BKConstants.ToolTipPrefCreateReceipt, isGettingStarded);
            toolTipEditor.putBoolean(BKConstants.ToolTipPrefCreatePayment, isGettingStarded);
            toolTipEditor.putBoolean(BKConstants.ToolTipPrefCreateExpense, isGettingStarded);
            toolTipEditor.putBoolean(BKConstants.ToolTipPrefTransactionsList, isGettingStarded);
            toolTipEditor.putBoolean(BKConstants.ToolTipPrefReports, isGettingStarded);
            toolTipEditor.putBoolean(BKConstants.ToolTipPrefDBSynced, isGettingStarded);
            toolTipEditor.putBoolean(BKConstants.ToolTipPrefDBUpload, isGettingStarded);
            toolTipEditor.putBoolean(BKConstants.ToolTipPrefDBDownload, isGettingStarded);
            toolTipEditor.putBoolean(BKConstants.ToolTipPrefConfigureShortcut, isGettingStarded);
            toolTipEditor.putBoolean(BKConstants.ToolTipPrefFetchContact, isGettingStarded);
            toolTipEditor.putBoolean(BKConstants.ToolTipPrefCompanyDetails, isGettingStarded);
            toolTipEditor.apply();

            // Falls back to the device locale's country when no user country is stored.
            String cc;
            cc = BKConstants.getUserCountry(this);
            if (cc == null) {
                cc = Locale.getDefault().getCountry();
            }
            String currencySymbol = "";

            // Takes the symbol from the first available locale whose country equals cc. For
            // example, cc "US" matches the first locale whose country is US.
            Locale[] locs = Locale.getAvailableLocales();
            for (Locale loc : locs) {
                try {
                    // Currency.getInstance is called before the country test and throws for
                    // locales without a country. The empty catch skips those locales and lets the
                    // loop continue.
                    Currency currency = Currency.getInstance(loc);
                    if (loc.getCountry().equals(cc)) {
                        currencySymbol = currency.getSymbol();
                        break;
                    }
                } catch (Exception e) {

                }
            }

            SharedPreferences.Editor preferencesEditor = teccSharedPreferences.edit();
            // A trailing space is always appended, so when no locale matches, the stored symbol is
            // a single space.
            preferencesEditor.putString("currencySymbolPref", currencySymbol + " ");
            preferencesEditor.putBoolean("CustomerViewPref", true);
            preferencesEditor.apply();
            Intent intent1 = new Intent(getBaseContext(), GettingStarted.class);
            startActivity(intent1);
            finish();
        } else {
            // Only the notification extras below are copied across. Other extras on the launch
            // intent are not forwarded.
            Intent intent = new Intent(getBaseContext(), MultipleCompaniesActivityNew.class);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.getBoolean("new_company_from_notifications")) {
                    intent.putExtra("new_company_from_notifications", true);
                }
                // event_type takes priority over ClassName, and both are forwarded under the same
                // event_type key.
                if (extras.getString("event_type") != null) {
                    intent.putExtra("event_type", extras.getString("event_type"));
                } else if (extras.getString("ClassName") != null) {
                    intent.putExtra("event_type", extras.getString("ClassName"));

                }
                String event_name = extras.getString("event_name");
                if (!TextUtils.isEmpty(event_name)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("NewUserNotification", event_name);
                    NewUserEvent.Companion.trackEventForAll(SplashScreen.this, "Notification", bundle);
                }
            }
            // Always marks the target intent as launched from the splash, whether or not extras
            // were present.
            intent.putExtra("param_from_splash", true);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Writes the expiry file as three lines: the encrypt2 form of data, of the DEVICE_IMEI value,
     * and of keywoard. With isFirstTime true, FileWriter truncates any existing file. With false,
     * the file is written only if it does not exist yet, so an existing file keeps its contents.
     * Errors are logged and swallowed, so callers cannot tell whether the write happened.
     */
    public void fileWrite(String data, String keywoard, String fileName, boolean isFirstTime) {
        String keywoard1 = BKConstants.DEVICE_IMEI(this);
        File myFile;
        // This location choice must match the one in fileRead exactly, or the reader will look in
        // a different place from the writer. From API 30, a mounted external storage is enough.
        // Below that, the storage write permission must also be granted. Otherwise the app's
        // database directory is used.
        if (Build.VERSION.SDK_INT >= 30) {
            if (isExternalStorageAvail()) {
                myFile = new File(BKConstants.getDirectoryPath("", fileName));
            } else {
                myFile = new File(getDatabasePath(fileName).getPath());
            }
        } else {
            if (isExternalStorageAvail() && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                myFile = new File(BKConstants.getDirectoryPath("", fileName));
            } else {
                myFile = new File(getDatabasePath(fileName).getPath());
            }
        }

        try {

            String data2 = SimpleCrypto.encrypt2(data);
            if (isFirstTime) {
                myFile.createNewFile();
                BufferedWriter output = new BufferedWriter(new FileWriter(myFile));
                output.write(data2);
                output.write("\n");
                output.write(SimpleCrypto.encrypt2(keywoard1));
                output.write("\n");
                output.write(SimpleCrypto.encrypt2(keywoard));
                output.close();
            } else {
                if (!myFile.exists()) {
                    myFile.createNewFile();
                    BufferedWriter output = new BufferedWriter(new FileWriter(myFile));
                    output.write(data2);
                    output.write("\n");
                    output.write(SimpleCrypto.encrypt2(keywoard1));
                    output.write("\n");
                    output.write(SimpleCrypto.encrypt2(keywoard));
                    output.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "fileWrite exception: " + e);
        }
    }

    /**
     * Reads the expiry file picked by the same location rules as fileWrite and returns the
     * decrypt2 result of its first line. Any failure, such as a missing file, leaves the return
     * value null, and a failure after the first line is decoded still returns that text. As side
     * effects it sets glReadImei, upgrades two-line files to three lines, and schedules the
     * discount notification.
     */
    public String fileRead(String fileName) {
        String text = null;
        File myFile;
        if (Build.VERSION.SDK_INT >= 30) {
            if (isExternalStorageAvail()) {
                myFile = new File(BKConstants.getDirectoryPath("", fileName));
            } else {
                myFile = new File(getDatabasePath(fileName).getPath());
            }
        } else {
            if (isExternalStorageAvail() && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                myFile = new File(BKConstants.getDirectoryPath("", fileName));
            } else {
                myFile = new File(getDatabasePath(fileName).getPath());
            }
        }
        String text2;
        String glReadFilehash1;
        String plan2 = null;
        try {

            SharedPreferences teccSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            BufferedReader br = new BufferedReader(new FileReader(myFile));

            // Line order follows fileWrite: date first, then device id, then the keyword line,
            // which is only checked for presence here and never decoded.
            text2 = br.readLine();
            text = SimpleCrypto.decrypt2(text2);
            glReadFilehash1 = br.readLine();
            glReadImei = SimpleCrypto.decrypt2(glReadFilehash1);
            String s = br.readLine();
            // A file with no third line is rewritten in full with isFirstTime true. The keyword is
            // chosen by the same plan rule used in registerDevice and postRegisterDevice.
            if (s == null) {
                if (text != null) {

                    plan2 = teccSharedPreferences.getString("loginPlanId", null);
                    // An empty, missing or numeric plan id of 1 or lower counts as a free plan. A
                    // non-numeric id makes parseInt throw, which the outer catch absorbs, and the
                    // rest of the method is skipped.
                    if (plan2 == null || plan2.equals("") || Integer.parseInt(plan2) <= 1) {

                        Calendar today2 = Calendar.getInstance();
                        String s2 = text;
                        String[] sData = s2.split("-");
                        int expYear = Integer.valueOf(sData[0]);
                        int expMonth = Integer.valueOf(sData[1]);
                        int expDay = Integer.valueOf(sData[2]);
                        Calendar expiryDay2 = Calendar.getInstance();
                        // Only year, month and day are replaced, so expiryDay2 keeps nearly the
                        // same time of day as today2. A date N days ahead therefore yields days2
                        // of N, and integer division drops the few extra milliseconds.
                        expiryDay2.set(expYear, expMonth - 1, expDay);
                        long diff2 = expiryDay2.getTimeInMillis() - today2.getTimeInMillis();
                        // 1000*60*60*24 is 86,400,000 milliseconds per day. The result is a count
                        // of whole days truncated toward zero, so 15 days ahead is "PAID" and 14
                        // is "FREE".
                        long days2 = diff2 / (1000 * 60 * 60 * 24);
                        if (days2 > 14) {
                            fileWrite(text, "PAID", BKConstants.glFileName, true);
                        } else {
                            fileWrite(text, "FREE", BKConstants.glFileName, true);
                        }
                    } else {
                        fileWrite(text, "PAID", BKConstants.glFileName, true);
                    }
                }
            }

            if (text != null) {
                plan2 = teccSharedPreferences.getString("loginPlanId", null);
                // Plan ids "2", "3" and "5" pass the real number of days left to the discount
                // notification. Every other plan passes the fixed value 6.
                if (plan2 != null && (plan2.equals("2") || plan2.equals("3") || plan2.equals("5"))) {
                    Calendar today = Calendar.getInstance();
                    String s1 = text;
                    Calendar expiryDay = Calendar.getInstance();
                    String[] sData = s1.split("-");
                    int expYear = Integer.valueOf(sData[0]);
                    int expMonth = Integer.valueOf(sData[1]);
                    int expDay = Integer.valueOf(sData[2]);
                    expiryDay.set(expYear, expMonth - 1, expDay);
                    long diff = expiryDay.getTimeInMillis() - today.getTimeInMillis();
                    long days = diff / (1000 * 60 * 60 * 24);
                    MyNotificationManager.discountNotification(SplashScreen.this, days);
                } else {
                    MyNotificationManager.discountNotification(SplashScreen.this, 6L);
                }
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "fileRead exception: " + e);
        }

        return text;
    }

    /**
     * Sends device details to the server at most once per 24 hours and, on success, stores the
     * server's expiry and account data. Every path, whether success, error, offline, throttled or
     * exception, ends in postRegisterDevice followed by showErrorMsg, so the splash always moves
     * on or shows the expiry dialog.
     */
    public void registerDevice() {
        API_Constants apiConstants = new API_Constants();

        String lastUpdateTime = null;

        try {
            // lastUpdateTime stays null if the package lookup fails. Later it can only be used
            // after a null check, and postRegisterDevice's date conversion returns null for it.
            PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo("com.zalvimex", 0);
            long millis2 = packageInfo.lastUpdateTime;
            String mVersionName2 = String.valueOf(millis2);
            // packageInfo.lastUpdateTime is in milliseconds. Keeping the first 10 digits of a
            // 13-digit value turns it into whole seconds, matching convertUnixTimestampToDate,
            // which multiplies by 1000.
            lastUpdateTime = mVersionName2.subSequence(0, 10).toString();


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.i(TAG, "NameNotFoundException: " + e);
        }

        try {

            SharedPreferences teccSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            // Times here are in seconds. A stored value of -1 means the call has never been made,
            // or it was reset by the plan-expiry dialog, and it forces a call.
            long lastAPITime = teccSharedPreferences.getLong("lastDeviceAPITime", -1);
            long currentTime = System.currentTimeMillis() / 1000;

            // 24*60*60 is 86,400 seconds. For example, a call made 20 hours ago (72,000 seconds)
            // is skipped, while one made 25 hours ago is sent again.
            if (lastAPITime == -1 || (currentTime - lastAPITime) >= (24 * 60 * 60)) {
                Log.i(TAG, "Sending Device API");
                //Build JSON request to send device API
                JSONObject request = new JSONObject();

                JSONObject devices = new JSONObject();
                devices.put("imei", BKConstants.DEVICE_IMEI(this));
                devices.put("devicetype", apiConstants.DEVICE_TYPE());
                devices.put("version", BKConstants.getVersionName(this));
                devices.put("os_name", BKConstants.getAndroidVersion());
                devices.put("model_number", BKConstants.getDeviceName());
                devices.put("country", BKConstants.getCountryName(this));

                // startdate is sent as the seconds value parsed back from the truncated string,
                // and it is left out when the package lookup failed.
                if (lastUpdateTime != null && !lastUpdateTime.isEmpty()) {
                    long startDate = Long.valueOf(lastUpdateTime);
                    devices.put("startdate", startDate);

                }
                request.put("Device", devices);

                System.out.println("AddDeviceApi Request : " + request);

                //Send request if internet is connected
                boolean isOnline = checkOnlineState();
                // When offline, the license is decided from the local file alone, and
                // lastDeviceAPITime is not updated, so the next online launch sends the request.
                if (isOnline) {
                    String deviceAddUrl = apiConstants.BKAPI_GENERAL_URL_PREFIX2().concat(apiConstants.BKAPI_DEVICEADD_URL_SUFFIX());
                    String finalLastUpdateTime = lastUpdateTime;
                    NetworkManager networkManager = new NetworkManager(this, deviceAddUrl, request, false, new NetworkManager.CallbackResponse() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            JSONObject latestVersionInfo = null;
                            try {
                                // days_remaining can be negative, which yields a date in the past.
                                // A missing key throws JSONException before anything is written,
                                // so the timestamp below is not updated either.
                                String daysRemaining = response.getInt("days_remaining") + ""; //Gives number of days remaining or No. of days for which plan expired
                                Calendar cDate = Calendar.getInstance();
                                // The expiry date is today plus days_remaining. For example, 30
                                // gives the date 30 days from now, formatted as yyyy-MM-dd in the
                                // US locale so the digits stay parseable.
                                cDate.add(Calendar.DATE, Integer.parseInt(daysRemaining));
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                String expDays = sdf.format(cDate.getTime());

                                String plan1 = teccSharedPreferences.getString("loginPlanId", null);
                                // The same free or paid rule as in fileRead: a free plan is marked
                                // "PAID" only when more than 14 days remain. The server date
                                // always overwrites the file because isFirstTime is true.
                                if (plan1 == null || plan1.equals("") || Integer.parseInt(plan1) <= 1) {
                                    int daysLeft = Integer.parseInt(daysRemaining);
                                    if (daysLeft > 14) {
                                        fileWrite(expDays, "PAID", BKConstants.glFileName, true);
                                    } else {
                                        fileWrite(expDays, "FREE", BKConstants.glFileName, true);
                                    }
                                } else {
                                    fileWrite(expDays, "PAID", BKConstants.glFileName, true);
                                }


                                SharedPreferences.Editor preferencesEditor = teccSharedPreferences.edit();
                                // The throttle timestamp is saved only after a successful parse of
                                // days_remaining and the file write.
                                preferencesEditor.putLong("lastDeviceAPITime", System.currentTimeMillis() / 1000);
                                preferencesEditor.apply();

                                // A non-null latestVersionInfo makes showErrorMsg show the update
                                // dialog before allowAccess.
                                if (response.has("version_details")) {
                                    latestVersionInfo = response.getJSONObject("version_details");
                                    if (latestVersionInfo.has("internal_version")) {
                                        String updateAppInternalVersion = latestVersionInfo.getString("internal_version");
                                        Singleton.INSTANCE.setAuthToken(getApplication(), updateAppInternalVersion);

                                    }
                                }

                                // Save contact details from Register Device API
                                if (response.has("contact_details")) {
                                    JSONObject contactDetails = response.getJSONObject("contact_details");
                                    Singleton.INSTANCE.getSharedPreferences(getApplicationContext()).edit().putString("contact_details_pref", contactDetails.toString()).apply();
                                }

                                // Save plans details from Register Device API
                                if (response.has("plans")) {
                                    JSONObject plans = response.getJSONObject("plans");

                                    if (plans.has("device_limit")) {
                                        int deviceLimit = plans.getInt("device_limit");
                                        Singleton.INSTANCE.getSharedPreferences(getApplicationContext()).edit().putInt("device_limit", deviceLimit).apply();
                                    }
                                    if (plans.has("users_limit")) {
                                        int userLimit = plans.getInt("users_limit");
                                        Singleton.INSTANCE.getSharedPreferences(getApplicationContext()).edit().putInt("users_limit", userLimit).apply();
                                    }

                                    if (plans.has("company_limit")) {
                                        int companyLimit = plans.getInt("company_limit");
                                        Singleton.INSTANCE.getSharedPreferences(getApplicationContext()).edit().putInt("company_limit", companyLimit).apply();
                                    }
                                    if (plans.has("description")) {
                                        String description = plans.getString("description");
                                        Singleton.INSTANCE.getSharedPreferences(getApplicationContext()).edit().putString("plan_description", description).apply();
                                    }
                                    if (plans.has("validity")) {
                                        int validity = plans.getInt("validity");
                                        Singleton.INSTANCE.getSharedPreferences(getApplicationContext()).edit().putInt("plan_validity", validity).apply();
                                    }
                                }

                                if (response.has("Users_detail")) {
                                    JSONObject usersDetails = response.getJSONObject("Users_detail");
                                    String company_region = "";
                                    Singleton.INSTANCE.getSharedPreferences(getApplicationContext()).edit().putString("user_details", usersDetails.toString()).apply();
                                    if (usersDetails.has("company_region")) {
                                        company_region = usersDetails.getString("company_region");
                                        Singleton.INSTANCE.getSharedPreferences(getApplicationContext()).edit().putString("company_region", company_region).apply();
                                    }
                                }

                                // Save devices details from Register Device API
                                if (response.has("Devices")) {
                                    JSONArray devices = response.getJSONArray("Devices");
                                    Singleton.INSTANCE.getSharedPreferences(getApplicationContext()).edit().putString("user_devices", devices.toString()).apply();
                                }

                                // Save adminportal_config details from Register Device API
                                if (response.has("adminportal_config")) {
                                    JSONArray adminPortal = response.getJSONArray("adminportal_config");
                                    Singleton.INSTANCE.getSharedPreferences(getApplicationContext()).edit().putString("adminportal_config", adminPortal.toString()).apply();
                                }


                            } catch (JSONException e) {
                                // A JSONException stops the remaining parsing, but the flow still
                                // continues below with whatever was stored before the exception.
                                e.printStackTrace();
                            }

                            // The license is always decided from the file contents after any
                            // server write, through postRegisterDevice.
                            boolean licenseAvailable = postRegisterDevice(finalLastUpdateTime);
                            showErrorMsg(licenseAvailable, latestVersionInfo);
                        }

                        @Override
                        public void onError(JSONObject response) {
                            Log.i(TAG, "Device API onError");
                            boolean licenseAvailable = postRegisterDevice(finalLastUpdateTime);
                            showErrorMsg(licenseAvailable, null);
                        }
                    });

                    networkManager.callService();

                } else {
                    boolean licenseAvailable = postRegisterDevice(lastUpdateTime);
                    showErrorMsg(licenseAvailable, null);
                }
            } else {
                Log.i(TAG, "Not Sending Device API");
                boolean licenseAvailable = postRegisterDevice(lastUpdateTime);
                showErrorMsg(licenseAvailable, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "REGISTER API EXCEPTION: " + e);
            // Any exception while building or sending the request still falls back to the local
            // license check, so the splash does not stall.
            boolean licenseAvailable = postRegisterDevice(lastUpdateTime);
            showErrorMsg(licenseAvailable, null);
        }
    }

    /**
     * Routes on the license result. A valid license goes to allowAccess, through the update dialog
     * when version details arrived. An invalid one shows the plan-expiry sheet, or only a toast
     * when the activity is already going away.
     */
    private void showErrorMsg(boolean licenseAvailable, JSONObject latestVersionInfo) {

        if (licenseAvailable) {
            if (latestVersionInfo != null) {
                DialogUtils.Companion.appUpdateDialog(SplashScreen.this, latestVersionInfo, this::allowAccess);
            } else {
                allowAccess();
            }

        } else {
            if (isDestroyed() || isFinishing()) {
                Toast.makeText(SplashScreen.this, getString(R.string.trial_period_expired_desc), Toast.LENGTH_LONG).show();
                return;
            }
            // The dialog's callback resets lastDeviceAPITime to -1 and reruns registerDevice,
            // which forces a fresh server call instead of waiting for the 24-hour throttle.
            PlanExpiryAlertDialog bottomSheetDialog = PlanExpiryAlertDialog.Companion.newInstance(true, 0L, null, isUpgraded -> {
                Singleton.INSTANCE.getSharedPreferences(getBaseContext())
                        .edit()
                        .putLong("lastDeviceAPITime", -1L)
                        .apply();

                registerDevice();
            });
            // Show the dialog on the main thread if the activity state still allows it
            new Handler(Looper.getMainLooper()).post(() -> {
                // Showing a fragment after state is saved throws IllegalStateException in
                // FragmentManager, so in that case the toast is used instead.
                if (!isFinishing() && !getSupportFragmentManager().isStateSaved()) {
                    bottomSheetDialog.show(getSupportFragmentManager(), "CustomBottomSheetDialog");
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.trial_period_expired_desc), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Returns true only if the expiry file's device id equals the current DEVICE_IMEI value and
     * its date is strictly after today. If no file exists yet, it first writes one with install
     * date plus trialPeriod days. Any exception, such as a null date or null glReadImei, leaves
     * the result false.
     */
    private boolean postRegisterDevice(String lastUpdateTime) {
        boolean licenseAvailable = false;
        try {
            // A null or non-numeric lastUpdateTime makes the converter return null, and
            // parse(null) then throws into the catch, so the result is false.
            String installedDate = convertUnixTimestampToDate(lastUpdateTime);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date date = format.parse(installedDate);

            Calendar expiryDay = Calendar.getInstance();
            expiryDay.setTime(date);
            // For an install date not in the future, days2 below is at most 14. For example, an
            // install at midnight checked at 10:00 gives 13 days 14 hours, which truncates to 13,
            // so a free plan gets "FREE".
            expiryDay.add(Calendar.DATE, trialPeriod);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String expiryDate = sdf.format(expiryDay.getTime());

            Calendar today2 = Calendar.getInstance();
            long diff2 = expiryDay.getTimeInMillis() - today2.getTimeInMillis();
            long days2 = diff2 / (1000 * 60 * 60 * 24);
            String plan1;
            SharedPreferences teccSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            plan1 = teccSharedPreferences.getString("loginPlanId", null);
            // isFirstTime is false here, so this write only creates a missing file and never
            // replaces a server-written expiry.
            if (plan1 == null || plan1.equals("") || Integer.parseInt(plan1) <= 1) {
                if (days2 > 14) {
                    fileWrite(expiryDate, "PAID", BKConstants.glFileName, false);
                } else {
                    fileWrite(expiryDate, "FREE", BKConstants.glFileName, false);
                }
            } else {
                fileWrite(expiryDate, "PAID", BKConstants.glFileName, false);
            }
            // fileRead also sets glReadImei, which the comparison below depends on, so this call
            // must come first.
            String fileDate = fileRead(BKConstants.glFileName);
            Calendar today1 = Calendar.getInstance();
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String currentdate = sdf1.format(today1.getTime());
            // Formatting and re-parsing today drops the time of day, so both dates are at
            // midnight. A file date equal to today is not "after" and fails, while tomorrow
            // passes.
            Date pastDate = sdf1.parse(currentdate);
            Date futureDate = sdf1.parse(fileDate);
            // compareTo throws NullPointerException when glReadImei is null, for example after a
            // failed read. The catch then leaves licenseAvailable false.
            if (BKConstants.DEVICE_IMEI(this).compareTo(glReadImei) == 0
                    && futureDate.after(pastDate)) {
                licenseAvailable = true;
                Log.i(TAG, "LICENSE IS SET TO TRUE");
            } else {
                licenseAvailable = false;
                Log.i(TAG, "LICENSE IS SET TO FALSE");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "EXCEPTION: " + e);
        }
        return licenseAvailable;
    }

    /**
     * Uses the same active-network test as uploadPendingJsonFiles. Connecting counts as online.
     */
    public boolean checkOnlineState() {
        //check network connection
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

    /** Sends json to url (POST, or GET when isPost is false); null when the server can't be reached. */
    public static org.apache.http.HttpResponse sendRequestAndFetchResponse(String url, String json, boolean isPost) {
        try {
            // A new client is built per call. A GET ignores json, and non-IO exceptions are not
            // caught here.
            org.apache.http.client.HttpClient client = new org.apache.http.impl.client.DefaultHttpClient();
            if (!isPost) return client.execute(new org.apache.http.client.methods.HttpGet(url));
            org.apache.http.client.methods.HttpPost post = new org.apache.http.client.methods.HttpPost(url);
            post.setEntity(new org.apache.http.entity.StringEntity(json, "UTF-8"));
            post.setHeader("Content-Type", "application/json");
            return client.execute(post);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Decodes the stream as UTF-8 in 1024-character chunks. A null stream returns an empty string,
     * and a non-null stream is closed in finally even when reading throws.
     */
    public static String convertStreamToString(InputStream is)
            throws IOException {
        Writer writer = new StringWriter();

        if (is != null) {
            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(
                        is, "UTF-8"));
                int n;
                // read returns the number of characters filled, so only the first n are copied. A
                // short final chunk never carries stale data from the previous pass.
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                is.close();
            }
            return writer.toString();
        }
        return "";
    }

    /**
     * Converts a seconds-since-epoch string to yyyy-MM-dd in the device's default time zone. A
     * null, empty or non-numeric input is logged and returns null instead of throwing.
     */
    public static String convertUnixTimestampToDate(String lastUpdateTime) {

        try {
            // The input is in seconds, matching the 10-digit truncation in registerDevice, so it
            // is multiplied by 1000 to get the milliseconds that Date expects.
            Date date = new Date((Long.parseLong(lastUpdateTime)) * 1000L);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String installedDate = sdf.format(date);
            return installedDate;

        } catch (Exception e) {
            Log.i(TAG, "convertUnixTimestampToDate Exception " + e);
            return null;
        }
    }

    /**
     * Only MEDIA_MOUNTED counts, so read-only or removed storage sends the expiry file to the
     * database directory.
     */
    private boolean isExternalStorageAvail() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Checks once, on the first launch, whether Build.DEVICE appears in the
     * R.array.zenfone_devices resource, and stores the result. The isZenfoneVarSet flag prevents
     * later launches from checking again, even if the resource changes.
     */
    private void setIsZenfoneVar() {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        if (!spref.getBoolean("isZenfoneVarSet", false)) {
            List<String> zenfone_array = Arrays.asList(getResources().getStringArray(R.array.zenfone_devices));
            boolean isZenfone = zenfone_array.contains(android.os.Build.DEVICE);
            SharedPreferences.Editor pref = spref.edit();
            pref.putBoolean("isZenfone", isZenfone);
            pref.putBoolean("isZenfoneVarSet", true);
            pref.apply();
        }
    }

    /**
     * The directory is created before registerDevice because fileWrite may place the expiry file
     * under it. mkdirs also creates missing parent folders.
     */
    private void sendDeviceAPI() {
        // Create the app directory before registering the device
        File file = new File(BKConstants.getBKDirectoryPath(""));
        if (!file.exists()) {
            file.mkdirs();
        }
        registerDevice();
    }

    /**
     * Fills the countryList preference once from the bundled CSV. Any non-empty stored set skips
     * the read on later launches.
     */
    private void saveCountryListFromCsv() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        Set<String> countryList = sharedPreferences.getStringSet("countryList", new HashSet<String>());
        // Read country list from country_list.csv only when it is not available.
        if (countryList.size() > 0) {
            return;
        }
        // The asset read runs on a plain background thread. The preference write happens there as
        // well, so the list may not be stored yet when the next screen opens.
        new Thread(() -> {
            List<String[]> countryListCsv = CsvReadWriteOperation.Companion.readCsvFromAssets(SplashScreen.this, "country_list.csv");
            if (countryListCsv != null && !countryListCsv.isEmpty()) {
                ArrayList<String> countryListFromCsv = new ArrayList<>();
                // Read data from second line (first line contains headers)
                for (int i = 1; i < countryListCsv.size(); i++) {
                    // Only the first column of each row after the header is kept. Storing the
                    // names in a HashSet removes duplicates and loses the file's order.
                    String[] line = countryListCsv.get(i);
                    String country = line[0];
                    countryListFromCsv.add(country);
                }

                // Read country name from BKConstants.getCountryName()
                String countryName = BKConstants.getCountryName(BKConstants.getUserCountry(SplashScreen.this));

                SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
                // A CSV holding only the header row stores an empty set, so the next launch reads
                // the file again.
                preferencesEditor.putStringSet("countryList", new HashSet<>(countryListFromCsv));
                // Save current country for default view in edit party screen
                preferencesEditor.putString("current_country", countryName);
                preferencesEditor.apply();
            }
        }).start();
    }

    /**
     * Replaces the stored intent so later getIntent calls, such as the extras lookup in
     * allowAccess, see the newest launch extras. onCreate does not run again for the new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setIntent(intent);
    }

    /**
     * Runs off the main thread, started from onCreate. It reads the stored Dropbox credential
     * JSON, refreshes it over the network, saves both the credential and the new access token, and
     * then initialises DropboxClientFactory with the token.
     */
    private void refreshDropboxShortLiveAccessToken() {
        if (BKConstants.hasToken(SplashScreen.this)) {
            final String DROPBOX_NAME = "dropbox-bookkeeper";
            final String KEY_CREDENTIAL = "credential";
            final String ACCESS_TOKEN = "access-token";

            // Preferences file and key names must match those used where the credential is first
            // saved, or nothing is found here.
            SharedPreferences prefs = this.getSharedPreferences(DROPBOX_NAME, Context.MODE_PRIVATE);
            String credential = prefs.getString(KEY_CREDENTIAL, null);
            DbxCredential mDbxCredential = null;
            try {
                // A missing credential passes null to the reader, which fails. The catch then
                // swallows the error, so no refresh happens.
                mDbxCredential = DbxCredential.Reader.readFully(credential);
                mDbxCredential.refresh(DbxRequestConfigFactory.getRequestConfig());
                if (mDbxCredential != null) {
                    // Refresh the credential stored in sharedpreferences
                    prefs.edit().putString(KEY_CREDENTIAL, mDbxCredential.toString()).apply();
                    //Store the access token in  sharedpreferences
                    prefs.edit().putString(ACCESS_TOKEN, mDbxCredential.getAccessToken()).apply();
                    // The client is initialised only after both values are saved, so code that
                    // reads the token from preferences sees the same token as the client.
                    DropboxClientFactory.init(mDbxCredential.getAccessToken());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setPeriodicWorkerManagerForRefreshToken() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        // Three hours between runs, and only when a network connection is available.
        PeriodicWorkRequest workRequest =
                new PeriodicWorkRequest.Builder(DropboxRefreshTokenWorker.class, 3, TimeUnit.HOURS)
                        .setConstraints(constraints)
                        .build();
        // KEEP leaves an existing "refresh_token" schedule unchanged, so calling this on every
        // launch does not restart the period or create duplicates.
        WorkManager.getInstance(getApplicationContext())
                .enqueueUniquePeriodicWork("refresh_token", ExistingPeriodicWorkPolicy.KEEP, workRequest);
    }

}
