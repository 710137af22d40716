/*
 * Runs the main dashboard of an opened company. It builds the navigation drawer and toolbar menu,
 * fills balance cards from the company database, and sends taps on to other screens. onCreate
 * reads shared preferences and opens the DataHelper held in dh. onResume refreshes the summary,
 * the onboarding card and the sync state every time the screen comes back. For Dropbox-backed
 * offline companies it watches connectivity, creates remote folders, and pulls either the admin's
 * database or the users' JSON files, which are imported in a fixed order through JsonExportImport.
 * For online companies it registers the company with the server and runs SyncCompanyData, closing
 * dh before each file swap and reopening it afterwards.
 */
package com.zalvimex;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.zalvimex.account.AccountListActivity2;
import com.zalvimex.account.ShareBankDetailsActivity;
import com.zalvimex.adapter.NewFeedsAdapter;
import com.zalvimex.bankrecon.BankReconMainActivity;
import com.zalvimex.bk_ai.AiOptionsPopup;
import com.zalvimex.bkwindows.BkWindowsActivity;
import com.zalvimex.buybk.FlashSaleActivity;
import com.zalvimex.charts.ChartActivityNew;
import com.zalvimex.chequemanager.ChequeManagerActivity;
import com.zalvimex.configsettingspref.ConfigurePrefSettingFromDb;
import com.zalvimex.customdatepicker.Keys;
import com.zalvimex.dialogs.MenuBottomSheetDialog;
import com.zalvimex.einvoice.EInvoiceHelper;
import com.zalvimex.einvoice.SrilankaEinvoiceActivity;
import com.zalvimex.ewaybill.zambia_einvoice.ZRASettingActivity;
import com.zalvimex.export.ExportDatabaseFileTask;
import com.zalvimex.helper.CustomTextView;
import com.zalvimex.helper.DialogUtils;
import com.zalvimex.helper.FeedsHelper;
import com.zalvimex.helper.HomeWatcher;
import com.zalvimex.helper.LoginLogoutApi;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.helper.NewUserEvent;
import com.zalvimex.helper.OnHomePressedListener;
import com.zalvimex.helper.PermissionManager;
import com.zalvimex.inappupdate.InAppUpdate;
import com.zalvimex.inventory.InventoryListActivity2;
import com.zalvimex.loanaccount.LoanAccountListActivity;
import com.zalvimex.loyalty.LoyaltyActivity;
import com.zalvimex.model.NewFeedsModel;
import com.zalvimex.model.Settings2Model;
import com.zalvimex.retrofit.online.CreateCompanyApi;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.sync.SyncCompanyData;
import com.zalvimex.simpleinvoiceview.CreateExpenseActivity;
import com.zalvimex.simpleinvoiceview.CreateInvoicePurchaseActivity;
import com.zalvimex.simpleinvoiceview.LiteReportsTabActivity;
import com.zalvimex.upipayments.OnlinePaymentGateways;
import com.zalvimex.upipayments.dpopaymentstatus.PaymentStatusActivity;
import com.zalvimex.upipayments.onlinepaymentstatus.BasysIQProOnlinePaymentStatusActivity;
import com.zalvimex.upipayments.onlinepaymentstatus.OnlinePaymentStatusActivity;
import com.zalvimex.vas.CsvReadWriteOperation;
import com.zalvimex.vas.VasActivity;
import com.zalvimex.voucher.UploadBillFileActivity;
import com.zalvimex.wallet.WalletActivity;
import com.zalvimex.workermanager.UploadWorker;
import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.Metadata;
import com.flurry.android.FlurryAgent;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.draleto.bookkeeper.MainActivity;
import com.draleto.bookkeeper.csvimport.MyActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * Activity built on DropboxActivity. It calls inherited helpers such as hasToken,
 * checkForPermissions, copyFile, getModTime and saveRevisionNumber. Almost every method needs dh
 * open. Any code that replaces the database file sets dh to null first and calls
 * initializeDatabase afterwards.
 */
public class NavDrawer extends DropboxActivity {
    /**
     * Ids passed to the framework's showDialog, on which onCreateDialog switches.
     * EXIT_COMPANY_DIALOG is shown from both the back key and the logout menu item.
     */
    private static final int ALERT_DIALOG_ABOUT = 1;
    private static final int EXIT_COMPANY_DIALOG = 0;
    /**
     * The single progress dialog shared by showProgress and hideProgress. It is non-null only
     * while it is shown, so repeated callers never stack a second dialog on top of it.
     */
    ProgressDialog progressDialog;

    private TextView tvDropboxProgressUpdate;
    private DrawerLayout mDrawerLayout;
    private ExpandableListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * True until the first onResume. initDropboxFile therefore runs once per activity instance
     * from onResume, so folder creation and the file listener are not restarted on every return to
     * the screen.
     */
    boolean isFirstTime = true;
    /**
     * Makes syncCompanyCheck skip the first onResume after creation. From the second resume on,
     * the timed online sync is allowed to run.
     */
    boolean isFirstTimeAutoSync = false;
    /**
     * Kept so onDestroy can unregister the listener added in initDropboxFile. It stays null when
     * sync was off, because then no listener is registered.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener;

    /**
     * Database helper for the open company, built from the globalDatabaseName preference by
     * initializeDatabase. Several paths close it and set it to null while the file on disk is
     * replaced. The repeated test dh == null || !dh.db.isOpen() guards the code against that gap.
     */
    private DataHelper dh;
    TextView tvLastUpdate;

    /**
     * Drawer group titles in display order. listDataChild maps each title to its child rows. Both
     * are filled only by prepareListData, and the click listeners look a title up by its position
     * in this list.
     */
    List<String> listDataHeader;
    // child data in format of header title, child title
    HashMap<String, List<String>> listDataChild;
    ExpandableListAdapter drawerListAdapter;

    private ProgressBar progressbar;

    /**
     * Import kinds carried from importUserFileList through downloadAndImportFile to
     * importJsonData, whose switch picks the JsonExportImport method. The values only need to be
     * distinct shorts.
     */
    private static final short JSON_FILE_TYPE_ACCOUNT = 0;
    private static final short JSON_FILE_TYPE_TAX_ACCOUNT = 1;
    private static final short JSON_FILE_TYPE_UOM = 2;
    private static final short JSON_FILE_TYPE_CAT = 3;
    private static final short JSON_FILE_TYPE_SUBCAT = 4;
    private static final short JSON_FILE_TYPE_ITEM = 5;
    private static final short JSON_FILE_TYPE_SERVICE = 6;
    private static final short JSON_FILE_TYPE_STOCK = 7;

   //estimate and purchase order
    private static final short JSON_FILE_TYPE_EST_PO = 8;
    private static final short JSON_FILE_TYPE_VOUCHER = 9;
    private static final short JSON_FILE_TYPE_MFG = 10;
    private static final short JSON_FILE_TYPE_STOCK_JOURNAL = 11;
    //estimate| po status
    private static final short JSON_FILE_TYPE_EST_PO_STATUS = 12;
    private static final short JSON_FILE_TYPE_ADMIN_DEVICE = 13;
    private static final short JSON_FILE_TYPE_EWAY = 14;
    private static final short JSON_FILE_TYPE_DC = 15;
    private static final short JSON_FILE_TYPE_BARCODE = 16;
    private static final short JSON_FILE_TYPE_EINVOICE = 17;

    /**
     * Fragments placed inside the regular expressions of importUserFileList, so a remote JSON name
     * is classified by the fragment it contains. The cat fragment also matches subcat names, which
     * is why the category pass skips them.
     */
    String uomFilePrefix = "unit";
    String itemFilePrefix = "item";
    String serviceFilePrefix = "service";
    String accountFilePrefix = "account";
    String taxAccountFilePrefix = "tax";
    String stockFilePrefix = "stock";
    String itemCategoryFilePrefix = "cat";
    String itemSubCategoryFilePrefix = "subcat";
    String poFilePrefix = "PO";
    String estimateFilePrefix = "Estimate";
    //estimate | po status
    String posoStatusPrefix = "StatusSO";
    String ewayFilePrefix = "eway";
    String dcFilePrefix = "Delivery_Challan";
    String barcodePrefix = "Barcode";
    String eInvoicePrefix = "eInvoice";
    /**
     * Per-run tallies of imported and rejected JSON files. userDataImport resets both,
     * downloadAndImportFile increments them, and the final import summary dialog prints them.
     */
    int failureCount;
    int successCount;
    /**
     * Summary log handed to every JsonExportImport call. It is set from getImportSummaryFile
     * before each import run, so all imports on one day share the same dated file.
     */
    File logFile;

    /**
     * Number of pending user JSON files found by countNoOfPendingUserFiles. syncButtonTapped uses
     * it in the admin dialog title, so a count of 3 reads "3 Files Pending".
     */
    int userFileCount = 0;
    SharedPreferences prefs;

    //For DropboxAddListener
    DropboxAddListener listenerTask;

    //For new feeds
    NewFeedsAdapter newFeedsAdapter;

    /**
     * Sale countdown started by startTimer, and null until a sale is shown. cancelTimer in
     * onDestroy stops it, so ticks do not update views of a destroyed activity.
     */
    CountDownTimer countDownTimer = null;

    /**
     * The order of setup matters: theme and window colour, receivers, database, toolbar and
     * drawer, default preferences, then analytics, update checks, reminders and the online company
     * check. initializeDatabase must run before the drawer, the admin label and the voucher
     * counts, because all of them read dh.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nav_drawer_main);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        int theme = pref.getInt("theme", R.style.CustomActionBarTheme);
        setTheme(theme);
        // The layout is inflated again after setTheme, so the views are created with the theme
        // stored under the theme key rather than the default one.
        setContentView(R.layout.nav_drawer_main);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        BKConstants.findViews(this,findViewById(android.R.id.content));

        Window window = getWindow();
        int statusBarColor = BKConstants.getStatusBarColorCode(this);
        window.setStatusBarColor(statusBarColor);

        BKConstants.appReviewReminder(this, false);

        // ALERT_DIALOG broadcasts carry a title, body, url or class name and a notification id,
        // which myReceiver passes to showAlertDialog. registerBroadcast then adds the connectivity
        // receiver. onDestroy unregisters both.
        BKConstants.registerReceiver(this, myReceiver, new IntentFilter("ALERT_DIALOG"));
        registerBroadcast();

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        Map<String, String> params = new HashMap<>();
        params.put("toBeSynced", Boolean.toString(prefs.getBoolean("toBeSynced", false)));
        params.put("isAdmin", Boolean.toString(prefs.getBoolean("isAdmin", false)));
        FlurryEvent flurryEvent = new FlurryEvent();
        flurryEvent.logEvent(this.getClass().getSimpleName(), params);

        NewUserEvent.Companion.trackEventForAll(this, "dashboardOpen", null);

        initializeDatabase();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Intent myIntent = getIntent();
        // Sync status taken from the launching intent, 0 by default. It selects the toolbar sync
        // icon and is passed on to Preferences and DropboxSyncActivity. networkReceiver moves it
        // between 1 and 4 as connectivity changes.
        dbStatus = myIntent.getShortExtra("dbStatus", (short) 0);
        tvPending = findViewById(R.id.tv_pending);
        tvLastUpdate = findViewById(R.id.dropbox_last_update);
        tvLastUpdate.setVisibility(View.GONE);
        tvDropboxProgressUpdate = findViewById(R.id.dropbox_progress_update);
        progressbar = findViewById(R.id.progressbar);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.lvExp);
        mDrawerList.setBackgroundColor(getResources().getColor(R.color.white));

        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setHomeButtonEnabled(true);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.open, R.string.close);

        // For India with lead_manager_pref on, which is the default, the hamburger toggle is
        // replaced by a badged icon. The navigation click must then open the drawer by hand.
        // Otherwise the toggle draws its own indicator.
        if(BKConstants.isIndia(this) && Singleton.INSTANCE.getSharedPreferences(this)
                .getBoolean("lead_manager_pref", true)){
            mDrawerToggle.setDrawerIndicatorEnabled(false);
            mDrawerToggle.setHomeAsUpIndicator(R.drawable.menu_with_badges);
            mDrawerToggle.setToolbarNavigationClickListener(view -> mDrawerLayout.openDrawer(Gravity.START));
        }else{
            mDrawerToggle.setDrawerIndicatorEnabled(true);
            mDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_navigation);
        }

        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        // These run before prepareListData, which reads several preferences, such as vatGcc_pref
        // and companyCountry, to decide which drawer groups to add.
        ConfigurePrefSettingFromDb.Companion.configureSettingsFromDb(this, dh);
        ConfigurePrefSettingFromDb.Companion.configureSettings2FromDb(this, dh);
        // preparing list data
        prepareListData();
        drawerListAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);
        // setting list adapter
        mDrawerList.setAdapter(drawerListAdapter);
        mDrawerList.setOnGroupClickListener(mOnGroupClickListener);
        mDrawerList.setOnChildClickListener(mOnChildClickListener);


        //setting default value for plus button choice if not found
        SharedPreferences plusPref = getSharedPreferences("PlusButtonChoice", Context.MODE_PRIVATE);
        // Seeds the plus-button shortcut choice only when the key is missing, so a selection saved
        // earlier survives later launches.
        if (!plusPref.contains("PlusButtonChoice")) {
            Log.i("BK", "setting default values");
            SharedPreferences.Editor editor = plusPref.edit();
            editor.putString("PlusButtonChoice", "0,1,2,3,4,5");
            editor.apply();
        }

        // In a non-accounting application the choice is overwritten on every launch, replacing
        // both the seeded default and any saved selection.
        if(!Singleton.INSTANCE.isAccountingApplication(this)){
            plusPref.edit().putString("PlusButtonChoice","8,0,1,2,6,9").apply();
        }

        // Runs once, when no currency sub-unit is stored. An amtInWordsValuePref of 0, which is
        // the default, picks cents; any other value picks paise. The same text is written to the
        // secondary_unit settings column, so the preference and the database agree.
        if (prefs.getString("currencySubunitPref", null) == null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (prefs.getString("amtInWordsValuePref", "0").equals("0")) {
                editor.putString("currencySubunitPref", getString(R.string.cents));
                dh.updateSettingsColumns("secondary_unit", getString(R.string.cents));
            } else {
                editor.putString("currencySubunitPref", getString(R.string.paise));
                dh.updateSettingsColumns("secondary_unit", getString(R.string.paise));
            }
            editor.apply();
        }

        TextView adminLogin = findViewById(R.id.tv_admin_user_login);
        boolean isAdminLogin = prefs.getBoolean("isAdmin", false);
        String db_name = prefs.getString("globalDatabaseName", "");
        String uName = prefs.getString("username", "");

        String defaultUser = Singleton.INSTANCE.getUserName(this);
        // The label follows the login. An online company whose user is not named admin shows that
        // user's name even for an admin login. The per-database key <db>_account_list_pref is set
        // to admin here, and to the role looked up for the user name in the branches below.
        if (isAdminLogin) {
            if (Singleton.INSTANCE.isOnline(this) && !defaultUser.equalsIgnoreCase("admin"))
                adminLogin.setText(getResources().getString(R.string.logged_in_as_user) + " (" + defaultUser + ")");
            else
                adminLogin.setText(getResources().getString(R.string.logged_in_as_admin));
            prefs.edit().putString(db_name + "_account_list_pref", "admin").apply();
        } else {
            // Only users flagged by UserPermissions.isAdmin2 get a tappable label that opens
            // AdminDeviceListActivity. That label shows the preference username, while the plain
            // user branch shows the name returned by Singleton.
            if (UserPermissions.isAdmin2) {
                adminLogin.setText(getResources().getString(R.string.logged_in_as_user) + " (" + uName + ")");
                prefs.edit().putString(db_name + "_account_list_pref", dh.getRoleGivenUName(uName)).apply();
                adminLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(NavDrawer.this, AdminDeviceListActivity.class);
                        startActivity(intent);
                    }
                });
            } else {
                prefs.edit().putString(db_name + "_account_list_pref", dh.getRoleGivenUName(uName)).apply();
                adminLogin.setText(getResources().getString(R.string.logged_in_as_user) + " (" + defaultUser + ")");
            }
        }

        //default message templates and cat subcat preference value
        configureDefaultMessageTemplate();
        configureCatSubcatPref();
        setBuyBKButton();

        // The invoice count logs a welcome event when it is zero and is always stored as a user
        // profile property. It is also passed to the two notification setups below.
        int vouchersCount = dh.getInvoiceCount();
        if (vouchersCount == 0) {
            Map<String, String> articleParams = new HashMap<>();
            articleParams.put("Welcome_BKApp", "welcome screen");
            FlurryAgent.logEvent(this.getClass().getSimpleName(), articleParams);
        }
        NewUserEvent.Companion.setUserProfile(this, "Invoices Created Count", vouchersCount);

        InAppUpdate.Companion.checkForUpdate(this, prefs);
        upgradeBookKeeper();

        setCompanyLogoToHeader();
        Singleton.INSTANCE.getWalletPreferences(this).setWalletAmt(this);
        setUpLiteProView();

        //select industry type
        DialogUtils.Companion.selectIndustryDialog(this, dh);

        initFloatingButton();
        newFeeds();

        // On Android 11 and later, offline companies get the backup dialog whenever oneDayCheck
        // allows it. The open time is stored before the dialog shows, so the next check already
        // sees this showing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            if(!Singleton.INSTANCE.isOnline(this)){
                boolean oneDayCheck = ExportDatabaseFileTask.INSTANCE.oneDayCheck(this, db_name);
                if(oneDayCheck){
                    ExportDatabaseFileTask.INSTANCE.setLastBackupDialogOpenTime(this, db_name);
                    DialogUtils.Companion.backUpDialog(this);
                }
            }
        }

        // notification_dialog_pref defaults to false, so the notification view appears only after
        // it has been turned on.
        boolean notificationPopupPrefValue = prefs.getBoolean("notification_dialog_pref", false);
        if (notificationPopupPrefValue)
            BKConstants.showNotificationView(this);

        MyNotificationManager.setUpDailyNewUserNotification(this,vouchersCount);

        MyNotificationManager.bookDemoNotification(this,vouchersCount);
        // A launch from a notification carries event_type. openActivityFromNotification and
        // scheduleDemo below both read it from the same launch intent.
        BKConstants.openActivityFromNotification(this, getIntent().getStringExtra("event_type"));
        scheduleDemo();
        remoteConfig();

        //CreateCompanyApi for online
        createCompanyCheck();

        // Reports a login to the server. onCompanyExit later sends the matching call with false.
        LoginLogoutApi.Companion.loginLogoutApi(this, true);
        setOnHomePressedListener();

        // Set EventsLogging crashlytics custom keys
        NewUserEvent.Companion.setCrashlyticsCustomKeys(this);
        loadItemCompoundUnit();
        BKConstants.notificationPermission(this,OTHER_PERMISSIONS,true);

        BKConstants.sendPreviousMonthDataOnMail(this,isAdminLogin,dh);
        CsvReadWriteOperation.Companion.readCurrencySymbol(getApplication());
        // Zambian companies also load country ISO codes from CSV, in addition to the currency
        // symbols read just above.
        if(BKConstants.isZambia(this)){
            CsvReadWriteOperation.Companion.readCountryIsoCode(getApplication());
        }

        BKConstants.showExpiryReminderDialog(this, dh);
        BKConstants.fetchClassificationCode(this, dh, false);
    }

    /**
     * Fills the drawer's plan banner from the stored expiry date and plan preferences. The text
     * defaults to the trial message. Within 0 to 10 days of expiry it warns with the formatted
     * date and the buy button stays visible. Otherwise, a plan id other than empty, 1 or 200 shows
     * an active-plan line, using plan_description when set, and hides the button. Example: a
     * distant expiry with plan id 1 keeps the trial text.
     */
    private void upgradeBookKeeper() {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String planType = pref.getString("plan_description", null);

        RelativeLayout rlBanner = findViewById(R.id.btnUpdateBookKeeper);
        Button btnBuyBK = findViewById(R.id.btnBuyNow);

        //change banner color
        BKConstants.changeBackgroundColor(this, rlBanner);

        CustomTextView tvBuyBk = findViewById(R.id.text_view_buy_bk);
        String planId = pref.getString("loginPlanId", "1");
        String expiryDate = DataHelper.fileRead(BKConstants.glFileName, this);
        String description = "You are on Trial plan.";

        if (expiryDate != null) {

            String strDate = BKConstants.dateDisplay(expiryDate);

            // The stored date is split as year-month-day. The month is lowered by one because
            // Calendar months start at 0.
            Calendar cal = Calendar.getInstance();
            String[] strDateArr = expiryDate.split("-");
            int month = Integer.valueOf(strDateArr[1]);
            month = month - 1;
            cal.set(Integer.valueOf(strDateArr[0]), month, Integer.valueOf(strDateArr[2]));

            Calendar currentDate = Calendar.getInstance();

            long diff = cal.getTimeInMillis() - currentDate.getTimeInMillis();
            // cal keeps the current time of day, so diff is close to a whole number of days.
            // Integer division truncates toward zero: anything from earlier today to just under a
            // day ahead gives 0, and a date 10 days ahead gives 9 or 10 depending on the
            // milliseconds between the two Calendar reads.
            long days = diff / (24 * 60 * 60 * 1000);

            if (days >= 0 && days <= 10) {

                description = "Plan is about to expire on \n" + strDate;

            } else if (!planId.equals("") && !planId.equals("1") && !planId.equals("200")) {

                if(planType == null || planType.isEmpty()) {
                    description = "Plan is Active, Plan expiry date: " + strDate;
                }else{
                    description = planType + " plan valid till " + strDate;
                }
                btnBuyBK.setVisibility(View.GONE);

            }
            tvBuyBk.setText(description);

        } else {
            tvBuyBk.setText(description);
        }

        btnBuyBK.setOnClickListener(view -> {
            NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "leftMenuUpgradeBKClick", null);
            Intent intent = new Intent(NavDrawer.this, UserRegistration.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_up, R.anim.stay);
        });
    }

    /**
     * Sets catSubcatPref once: false when the database reports item category/subcategory status,
     * true otherwise. isCatSubcatPrefSet then stops this method from touching it again, so a later
     * user choice is kept.
     */
    private void configureCatSubcatPref() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (!pref.getBoolean("isCatSubcatPrefSet", false)) {
            SharedPreferences.Editor editor = pref.edit();
            if (dh.getItemCatSubcatStatus()) {
                editor.putBoolean("catSubcatPref", false);
            } else {
                editor.putBoolean("catSubcatPref", true);
            }
            editor.putBoolean("isCatSubcatPrefSet", true);
            editor.apply();
        }
    }

    /**
     * Each message template key is written only when absent, so a template the user has edited is
     * never replaced. A key added in a newer build is filled on the next launch without touching
     * the others.
     */
    private void configureDefaultMessageTemplate() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (pref.getString("invoiceMsgTemplatePref", null) == null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("invoiceMsgTemplatePref", getString(R.string.invoice_message_template));
            editor.apply();
        }
        if (pref.getString("purchaseMsgTemplatePref", null) == null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("purchaseMsgTemplatePref", getString(R.string.purchase_message_template));
            editor.apply();
        }
        if (pref.getString("estimateMsgTemplatePref", null) == null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("estimateMsgTemplatePref", getString(R.string.estimate_message_template));
            editor.apply();
        }
        if (pref.getString("poMsgTemplatePref", null) == null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("poMsgTemplatePref", getString(R.string.po_message_template));
            editor.apply();
        }
        if (pref.getString("receiptMsgTemplatePref", null) == null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("receiptMsgTemplatePref", getString(R.string.receipt_message));
            editor.apply();
        }
        if (pref.getString("paymentMsgTemplatePref", null) == null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("paymentMsgTemplatePref", getString(R.string.payment_message));
            editor.apply();
        }
        if (pref.getString("outstandingMsgTemplatePref", null) == null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("outstandingMsgTemplatePref", getString(R.string.outstanding_message));
            editor.apply();
        }
    }

    /**
     * The newUserPopup flag only adds the Flurry and Mixpanel events; the same screen opens either
     * way. createAccount and createInvoice follow the same pattern and also forward the flag to
     * the opened screen.
     */
    public void createItem(boolean newUserPopup) {
        if (newUserPopup) {
            Map<String, String> articleParams = new HashMap<>();
            articleParams.put("New_User_Popup", "createItem");
            FlurryAgent.logEvent("Company", articleParams);
            MixPanelUtils.Companion.track(this, "Company", articleParams);
        }

        Intent intent = new Intent(NavDrawer.this, InvCreateItem.class);
        intent.putExtra("fromItemList", true);
        startActivity(intent);
    }

    public void createAccount(boolean newUserPopup) {
        if (newUserPopup) {
            Map<String, String> articleParams = new HashMap<>();
            articleParams.put("New_User_Popup", "createAccount");
            FlurryAgent.logEvent("Company", articleParams);
            MixPanelUtils.Companion.track(this, "Company", articleParams);
        }

        Intent intent = new Intent(NavDrawer.this, CreateAccount.class);
        intent.putExtra("new_user_popup", newUserPopup);
        intent.putExtra("fromAccountList", true);
        startActivity(intent);
    }

    /**
     * Accounting builds open EnterVoucher and other builds open CreateInvoicePurchaseActivity,
     * both with the sales voucher type and a slide-up transition.
     */
    public void createInvoice(boolean newUserPopup) {
        if (newUserPopup) {
            Map<String, String> articleParams = new HashMap<>();
            articleParams.put("New_User_Popup", "createInvoice");
            FlurryAgent.logEvent("Company", articleParams);
            MixPanelUtils.Companion.track(this, "Company", articleParams);
        }

        Intent intent;
        if(Singleton.INSTANCE.isAccountingApplication(this)){
            intent = new Intent(NavDrawer.this, EnterVoucher.class);
        }else{
            intent = new Intent(NavDrawer.this, CreateInvoicePurchaseActivity.class);
        }
        intent.putExtra("voucher_type", getString(R.string.v_type_sales));
        intent.putExtra("new_user_popup", newUserPopup);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_up, R.anim.stay);
    }

    /**
     * Always opens a payment voucher with subtype 6 in EnterVoucherMultiple. The onboarding
     * expense card in newUserPopup instead picks CreateExpenseActivity for non-accounting builds.
     */
    public void createExpense(boolean newUserPopup) {
        if (newUserPopup) {
            Map<String, String> articleParams = new HashMap<>();
            articleParams.put("New_User_Popup", "createExpense");
            FlurryAgent.logEvent("Company", articleParams);
            MixPanelUtils.Companion.track(this, "Company", articleParams);
        }

        Intent intent = new Intent(NavDrawer.this, EnterVoucherMultiple.class);
        intent.putExtra("voucher_type", getString(R.string.v_type_payment));
        intent.putExtra("voucher_type_subtype", (short) 6);
        startActivity(intent);
    }

    /**
     * Refreshes the dashboard: balance cards, as-on date, sync card, tap targets and last sync
     * time. It is called from onResume, after a file replacement, after imports and after online
     * sync. It does nothing once the activity is finishing. Balances are filled only for admins or
     * users with accountsView; for anyone else the cards keep their layout text.
     */
    private void prepareSummary() {
        if (!isFinishing()) {

            /* view cash balance */
            TextView tvCash = findViewById(R.id.tv_tot_cash);
            /* view bank balance */
            TextView tvBank = findViewById(R.id.tv_tot_bank);
            /*view customer balance*/
            TextView tvCustomer = findViewById(R.id.tv_tot_customer);
            /*view supplier balance*/
            TextView tvSupplier = findViewById(R.id.tv_tot_supplier);
            /* view date*/
            TextView tvDate = findViewById(R.id.accounts_date);


            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Amounts use exactly noOfDecimalPref fraction digits, in the locale built from
            // currencyFormatPref split at the underscore into language and country. With the
            // defaults, 1234.5 prints as 1,234.50.
            String noDecimals = pref.getString("noOfDecimalPref", "2");
            String currencyFormat = pref.getString("currencyFormatPref", "en_US");
            String[] currencyCountryCode = currencyFormat.split("_");
            /* set minimum decimal limit for currency */
            NumberFormat formatter = NumberFormat.getNumberInstance(new Locale(currencyCountryCode[0], currencyCountryCode[1]));
            formatter.setMinimumFractionDigits(Integer.valueOf(noDecimals));
            /* set maximum decimal limit for currency */
            formatter.setMaximumFractionDigits(Integer.valueOf(noDecimals));

            String currencySymbol = pref.getString("currencySymbolPref", "$");
            String clBalance;
            boolean isAdminUser;
            isAdminUser = pref.getBoolean("isAdmin", false);

            if (isAdminUser || UserPermissions.accountsView) {
                // The four group names, each wrapped in single quotes and joined by commas, are
                // passed as one string. Each returned row carries its group in a_type and its
                // closing balance in cl_bal.
                String groups = "'" + getString(R.string.group_cash) + "', '" + getString(R.string.group_bank) + "', '" + getString(R.string.group_debtors) + "', '" + getString(R.string.group_creaditors) + "'";
                // Customer and supplier cards start at zero, so they read 0 when the query returns
                // no row for that group. Cash and bank keep their previous text in that case.
                double custBal = 0;
                tvCustomer.setText(currencySymbol + " " + formatter.format(custBal));
                double suppBal = 0;
                tvSupplier.setText(currencySymbol + " " + formatter.format(suppBal));

                double bankBal = 0;
                double cashBal = 0;
                boolean isLogin = BKConstants.isUserBkWebLogined(this);
                String todayDate = dh.current_date();
                Cursor cursor = dh.getGroupsAccountsBalanceDetails(todayDate, "", groups, "", true, "", false);
                if (cursor.moveToFirst()) {
                    do {
                        String accountType = cursor.getString(cursor.getColumnIndex("a_type"));
                        clBalance = formatter.format(cursor.getDouble(cursor.getColumnIndex("cl_bal")));
                        System.out.println("navDrawer : " + accountType + " : " + clBalance);
                        // Users signed in to the web service have per-group permissions, and a
                        // group whose permission contains NONE is skipped. Because this is a
                        // do-while loop, continue jumps to moveToNext rather than ending the loop.
                        if(isLogin){
                            List<String> permission = UserPermissions.getAccountPermission(accountType);
                            if(permission.contains("NONE"))
                                continue;
                        }
                        if (accountType.equals(getString(R.string.group_cash))) {
                            tvCash.setText(currencySymbol + " " + clBalance);
                            cashBal = cursor.getDouble(cursor.getColumnIndex("cl_bal"));
                        } else if (accountType.equals(getString(R.string.group_bank))) {
                            tvBank.setText(currencySymbol + " " + clBalance);
                            bankBal = cursor.getDouble(cursor.getColumnIndex("cl_bal"));
                        } else if (accountType.equals(getString(R.string.group_debtors))) {
                            tvCustomer.setText(currencySymbol + " " + clBalance);
                        } else if (accountType.equals(getString(R.string.group_creaditors))) {
                            tvSupplier.setText(currencySymbol + " " + clBalance);
                            suppBal = cursor.getDouble(cursor.getColumnIndex("cl_bal"));
                        }
                    } while (cursor.moveToNext());

                }
                cursor.close();

                // Example: bank 1,000, cash 500 and supplier 1,200 add the transfer tip, once
                // only. A supplier balance of 1,600 or 900 removes it. The customer balance plays
                // no part, and a group skipped or missing from the query counts as 0.
                if (suppBal > bankBal && suppBal < bankBal + cashBal) { // supplier balance exceeds bank balance
                    // but bank and cash together cover it
                    if (newFeedsAdapter != null && !newFeedsAdapter.isTagExist("feed_tag_transfer_money")) {//do not add the same type of feed again
                        NewFeedsModel model = new NewFeedsModel(R.drawable.feed_tip,
                                getString(R.string.feed_title_tip), getString(R.string.feed_desc_tip), "feed_tag_transfer_money", null);
                        newFeedsAdapter.addFeed(model);
                        FeedsHelper.Companion.displayFlurryEvent(this, "Tips");
                    }
                } else {
                    if (newFeedsAdapter != null)
                        newFeedsAdapter.remove("feed_tag_transfer_money");
                }
            }
            // The as-on label shows the device's current date as day, short month and a two-digit
            // year after an apostrophe, written '' in the pattern.
            Calendar cal = Calendar.getInstance();
            // set date pattern
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM ''yy");
            tvDate.setText(getString(R.string.as_on) + " " + sdf.format(cal.getTime()));
            RelativeLayout rlCash = findViewById(R.id.rl_cash);
            RelativeLayout rlBank = findViewById(R.id.rl_bank);
            RelativeLayout rlCustomer = findViewById(R.id.rl_customer);
            RelativeLayout rlSupplier = findViewById(R.id.rl_supplier);
            RelativeLayout rlTransactions = findViewById(R.id.rl_all_transactions);
            RelativeLayout rlItems = findViewById(R.id.rl_items);
            RelativeLayout rlReports = findViewById(R.id.rl_reports);
            RelativeLayout rlSync = findViewById(R.id.rl_sync);
            ImageView imgImportSummary = findViewById(R.id.img_import_summary);

            RelativeLayout rlBusinessSummary = findViewById(R.id.rl_business_summary);
            if(BKConstants.isZambia(this)){
                if(!isAdminUser){
                    findViewById(R.id.rlReportsHeader).setVisibility(View.GONE);
                }
            }
            // The sync card appears only in the accounting build, and only for non-admin users or
            // for admins who have at least one user. Admins also get the import summary row.
            // Online companies keep the card but hide its sync row and divider.
            if (Singleton.INSTANCE.isAccountingApplication(this) && (!isAdminUser || (isAdminUser && dh.getUserList().size() > 0))) {
                if (isAdminUser) {
                    TextView tvSync = findViewById(R.id.txt_sync);
                    tvSync.setText(getString(R.string.admin_sync_text));
                    TextView tvSyncDesc = findViewById(R.id.txt_sync_desc);
                    tvSyncDesc.setText(getString(R.string.admin_sync_text_desc));
                    findViewById(R.id.ll_import_summary).setVisibility(View.VISIBLE);
                } else {
                    TextView tvSync = findViewById(R.id.txt_sync);
                    tvSync.setText(getString(R.string.nonadmin_sync_text));
                    TextView tvSyncDesc = findViewById(R.id.txt_sync_desc);
                    tvSyncDesc.setText(getString(R.string.nonadmin_sync_text_desc));
                }
                findViewById(R.id.card_view_sync).setVisibility(View.VISIBLE);
                if(Singleton.INSTANCE.isOnline(this)){
                    findViewById(R.id.view).setVisibility(View.GONE);
                    rlSync.setVisibility(View.GONE);
                }
            }else{
                findViewById(R.id.card_view_sync).setVisibility(View.GONE);
            }

            imgImportSummary.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImportSummaryFile();
                }
            });

            rlSync.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    syncButtonTapped();
                }
            });

            rlCash.setOnClickListener(view -> {
                NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "dashboardCashClick", null);
                Intent intent = new Intent(NavDrawer.this, AccountListActivity2.class);
                intent.putExtra("display_item", "0");
                startActivity(intent);
            });

            rlBank.setOnClickListener(view -> {
                NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "dashboardBankClick", null);
                Intent intent = new Intent(NavDrawer.this, AccountListActivity2.class);
                intent.putExtra("display_item", "1");
                startActivity(intent);
            });

            rlCustomer.setOnClickListener(view -> {
                NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "dashboardCustomerClick", null);
                Map<String, String> articleParams = new HashMap<String, String>();
                articleParams.put("Customer_Supplier_Open", "Card_View");
                FlurryAgent.logEvent("Accounts", articleParams);
                MixPanelUtils.Companion.track(this, "Accounts", articleParams);
                Intent intent = new Intent(NavDrawer.this, AccountListActivity2.class);
                intent.putExtra("display_item", "2");
                startActivity(intent);
            });

            rlSupplier.setOnClickListener(view -> {
                NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "dashboardSupplierClick", null);
                Map<String, String> articleParams = new HashMap<String, String>();
                articleParams.put("Customer_Supplier_Open", "Card_View");
                FlurryAgent.logEvent("Accounts", articleParams);
                MixPanelUtils.Companion.track(this,"Accounts", articleParams);
                Intent intent = new Intent(NavDrawer.this, AccountListActivity2.class);
                intent.putExtra("display_item", "3");
                startActivity(intent);
            });

            rlBusinessSummary.setOnClickListener(view -> {
                NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "dashboardBusinessSummaryClick", null);
                Intent intent = new Intent(NavDrawer.this, ChartActivityNew.class);
                startActivity(intent);
            });

            rlTransactions.setOnClickListener(view -> {
                NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "dashboardViewAllTransactionClick", null);
                Map<String, String> articleParams = new HashMap<String, String>();
                articleParams.put("View_All_Transactions", "Card_View");
                FlurryAgent.logEvent("Transactions", articleParams);
                MixPanelUtils.Companion.track(this, "Transactions", articleParams);
                Intent intent = new Intent(NavDrawer.this, TransactionsList.class);
                intent.putExtra("view_all_transaction", true);
                startActivity(intent);
            });

            rlReports.setOnClickListener(v -> {
                NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "dashboardAllReportsClick", null);
                startReports(false);
            });

            rlItems.setOnClickListener(view -> {
                NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "dashboardInventoryItemsClick", null);
                Intent intent = new Intent(NavDrawer.this, InventoryListActivity2.class);
                intent.putExtra("nav_drawer", true);
                startActivity(intent);
            });

            // For online companies the last sync time is shown only when a nonzero timestamp is
            // stored for the company key.
            if (Singleton.INSTANCE.isOnline(this)) {
                int timeStamp = Singleton.INSTANCE.getSyncTimeStamp(getApplication(), Singleton.INSTANCE.getCompanyKey(getApplication()));
                if (timeStamp != 0) {
                    tvLastUpdate.setVisibility(View.VISIBLE);
                    tvLastUpdate.setText(getString(R.string.last_sync_time) + " " + BKConstants.getLastSyncTimeFormat(timeStamp));
                }
            }
        }
    }

    /**
     * Hides the buy card by default and leaves it hidden for plan ids 2, 3 and 5. Otherwise it
     * shows the card only when the expiry date is 0 to 10 days ahead, using the same day
     * arithmetic as upgradeBookKeeper. The early return also skips the click listener, so for
     * those plans the card stays hidden and does nothing.
     */
    private void setBuyBKButton() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        CardView buyCardView = findViewById(R.id.buy_card);
        buyCardView.setVisibility(View.GONE);
        String planId = pref.getString("loginPlanId", null);
        if (planId != null) {
            if (planId.equals("2") || planId.equals("3") || planId.equals("5")) {
                return;
            }
        }

        String expiryDate = DataHelper.fileRead(BKConstants.glFileName, this);
        if (expiryDate != null) {
            Calendar cal = Calendar.getInstance();
            String[] strDateArr = expiryDate.split("-");
            int month = Integer.valueOf(strDateArr[1]);
            month = month - 1;
            cal.set(Integer.valueOf(strDateArr[0]), month, Integer.valueOf(strDateArr[2]));

            Calendar currentDate = Calendar.getInstance();

            long diff = cal.getTimeInMillis() - currentDate.getTimeInMillis();
            long days = diff / (24 * 60 * 60 * 1000);

            if (days >= 0 && days <= 10) {
                buyCardView.setVisibility(View.VISIBLE);
            }
        }

        buyCardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NavDrawer.this, UserRegistration.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Logs a leftMenuTools event with the tapped tool's name under the TappedOn key.
     */
    void toolsEvent(String screenName){
        Bundle bundle = new Bundle();
        bundle.putString("TappedOn", screenName);
        NewUserEvent.Companion.trackEventForAll(this, "leftMenuTools", bundle);
    }

    /**
     * Builds the drawer groups in display order. Taxes, Settings, Transactions, the two plan
     * entries and About are always present. Tools, loan, online invoice payment, bank sharing,
     * cheque, loyalty, ZRA, Saudi and other-apps depend on online or offline mode, the admin flag,
     * country and plan. Groups with an empty child list act as plain links handled in
     * mOnGroupClickListener; only Tools and online invoice payment have child rows.
     */
    private void prepareListData() {
        boolean isZambia = BKConstants.isZambia(this);
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        // Adding child data
        List<String> taxesHeader = new ArrayList<>();
        listDataHeader.add(getString(R.string.taxes));
        listDataChild.put(getString(R.string.taxes), taxesHeader);

        // Adding child data
        List<String> settingsHeader = new ArrayList<>();
        listDataHeader.add(getString(R.string.settings));
        listDataChild.put(getString(R.string.settings), settingsHeader);


        // Tools exists only for offline companies in the accounting build. The order of its
        // children matters, because mOnChildClickListener treats position 0 differently. The
        // payment status row is added last, and only for India and (Basys) the USA.
        if (!Singleton.INSTANCE.isOnline(this) && Singleton.INSTANCE.isAccountingApplication(this)) {
            listDataHeader.add(getString(R.string.tools));
            List<String> cloudSettings = new ArrayList<>();
            cloudSettings.add(getString(R.string.sync_with_tally));
            cloudSettings.add(getString(R.string.import_csv));
            cloudSettings.add(getString(R.string.bank_reconciliation));
            if (!Singleton.INSTANCE.isOnline(this) && (BKConstants.isIndia(this) || BKConstants.isUSA(this)))
                cloudSettings.add(getString(R.string.online_payment_status));
            listDataChild.put(getString(R.string.tools), cloudSettings);
        }

        List<String> transactionSettings = new ArrayList<>();
        listDataHeader.add(getString(R.string.tab_transactions));
        listDataChild.put(getString(R.string.tab_transactions), transactionSettings);

        boolean isAdminUser = prefs.getBoolean("isAdmin", false);
        if(!isZambia){
            List<String> loanAccount = new ArrayList<>();
            listDataHeader.add(getString(R.string.loan_Account));
            listDataChild.put(getString(R.string.loan_Account), loanAccount);

            // Online invoice payment is offered to admins of online companies or of Indian-country
            // companies. It always has Configure. It also has Check payment status when an online
            // non-India company has payments enabled with mode DPO, compared ignoring case.
            if (isAdminUser && (Singleton.INSTANCE.isOnline(this) || BKConstants.isIndiaCountry(this))) {
                listDataHeader.add(getString(R.string.online_inv_pay));
                List<String> invoicePaymentSettings = new ArrayList<>();
                invoicePaymentSettings.add(getString(R.string.configure));
                if(Singleton.INSTANCE.isOnline(this) && !BKConstants.isIndiaCountry(this)) {
                    Map<String,Object> paymentArray =  BKConstants.getPaymentCheck(this);
                    boolean enabled = Boolean.TRUE.equals(paymentArray.get("enable"));
                    String type = (String)paymentArray.get("onlinePaymentMode");
                    if(enabled && BKConstants.equalIgnoreCase(type,"DPO"))
                        invoicePaymentSettings.add(getString(R.string.check_payment_status));
                }
                listDataChild.put(getString(R.string.online_inv_pay), invoicePaymentSettings);
            }

            List<String> bankAccount = new ArrayList<>();
            listDataHeader.add(getString(R.string.share_bank_account));
            listDataChild.put(getString(R.string.share_bank_account), bankAccount);

            if (isAdminUser) {
                List<String> chequeManager = new ArrayList<>();
                listDataHeader.add(getString(R.string.cheque_manager));
                listDataChild.put(getString(R.string.cheque_manager), chequeManager);
            }

            if (isAdminUser && Singleton.INSTANCE.isOnline(this) && Singleton.INSTANCE.isDiamondPlan(this)) {
                List<String> bankAccount1 = new ArrayList<>();
                listDataHeader.add(getString(R.string.loyality_point));
                listDataChild.put(getString(R.string.loyality_point), bankAccount1);
            }
        }

        // ZRA e-invoice settings appear for admins of Zambian-country companies with an active ZRA
        // plan, outside the isZambia block above, which those companies skip.
        if(isAdminUser && BKConstants.isZRAEInvoicePlanActive(this) && BKConstants.isZambiaCountry(this)){
            listDataHeader.add(getString(R.string.zra_einvoice_settings));
            listDataChild.put(getString(R.string.zra_einvoice_settings), new ArrayList<>());
        }

        //Saudi Einvoice settings
        boolean gcc_enabled = Singleton.INSTANCE.getSharedPreferences(this).getBoolean("vatGcc_pref",false);
        String countryName = Singleton.INSTANCE.getSharedPreferences(this).getString("companyCountry", null);
        // Saudi e-invoice settings need vatGcc_pref on, a company country of SAUDI ARABIA in any
        // letter case, and an online company.
        if(gcc_enabled && countryName != null && countryName.equalsIgnoreCase("SAUDI ARABIA") && Singleton.INSTANCE.isOnline(this)){
            listDataHeader.add(getString(R.string.saudi_einvoice_settings));
            listDataChild.put(getString(R.string.saudi_einvoice_settings), new ArrayList<>());
        }

        listDataHeader.add(getString(R.string.gold_plan));
        listDataChild.put(getString(R.string.gold_plan), new ArrayList<>());

        listDataHeader.add(getString(R.string.diamond_plan));
        listDataChild.put(getString(R.string.diamond_plan), new ArrayList<>());

        // India only, not in the Zambia app
        if (BKConstants.isIndia(this) && !isZambia) {
            List<String> otherApps = new ArrayList<>();
            listDataHeader.add(getString(R.string.our_other_apps));
            listDataChild.put(getString(R.string.our_other_apps), otherApps);
        }

        List<String> aboutBook = new ArrayList<>();
        listDataHeader.add(getString(R.string.about_bk));
        listDataChild.put(getString(R.string.about_bk), aboutBook);
    }

    /**
     * Handles taps on group rows. It expands or collapses the group itself and then routes by the
     * group's title. Returning true tells ExpandableListView the click is consumed, so its own
     * toggle does not run a second time.
     */
    private OnGroupClickListener mOnGroupClickListener = new OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent,
                                    View v, int groupPosition, long id) {
            if (parent.isGroupExpanded(groupPosition)) {
                parent.collapseGroup(groupPosition);
            } else {
                parent.expandGroup(groupPosition);
            }
            // Routing compares the title with string resources. A group renamed or added in
            // prepareListData needs a matching branch here. Groups with children, such as Tools,
            // only toggle.
            String title = listDataHeader.get(groupPosition);
            if (title.equals(getString(R.string.taxes))) {
                NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "leftMenuTaxesClick", null);
                Intent intent = new Intent(NavDrawer.this, TaxListActivity.class);
                startActivity(intent);
            } else if (title.equals(getString(R.string.tab_transactions))) {
                NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "leftMenuTransactionsClick", null);
                Intent intent = new Intent(NavDrawer.this, TransactionTypeList.class);
                startActivity(intent);
            } else if (title.equals(getString(R.string.loan_Account))) {
                NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "leftMenuLoanAccountClick", null);
                Intent intent = new Intent(NavDrawer.this, LoanAccountListActivity.class);
                startActivity(intent);
            } else if (title.equals(getString(R.string.settings))) {
                NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "leftMenuSettingsClick", null);
                Intent intent = new Intent(NavDrawer.this, Preferences.class);
                intent.putExtra("dbStatus", dbStatus);
                startActivity(intent);
            } else if (title.equals(getString(R.string.our_other_apps))) {
                NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "leftMenuVASClick", null);
                Intent intent = new Intent(NavDrawer.this, VasActivity.class);
                startActivity(intent);
            } else if (title.equals(getString(R.string.bk_cash))) {
                NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "leftMenuBKCashClick", null);
                Singleton.INSTANCE.getWalletPreferences(NavDrawer.this).setUseBkCount(NavDrawer.this);
                Intent intent = new Intent(NavDrawer.this, WalletActivity.class);
                startActivity(intent);
            } else if (title.equals(getString(R.string.about_bk))) {
                NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "dashboardHelpIconClick", null);
                Intent intent = new Intent(NavDrawer.this, AboutUsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.stay);
            } else if (title.equals(getString(R.string.business_summary))) {
                NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "dashboardBusinessSummaryClick", null);
                Intent intent = new Intent(NavDrawer.this, ChartActivityNew.class);
                startActivity(intent);
            } else if (title.equals(getString(R.string.share_bank_account))) {
                NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "dashboardShareBankAccountClick", null);
                Intent intent = new Intent(NavDrawer.this, ShareBankDetailsActivity.class);
                startActivity(intent);
            } else if (title.equals(getString(R.string.cheque_manager))) {
                NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "dashboardChequeManagerClick", null);
                Intent intent = new Intent(NavDrawer.this, ChequeManagerActivity.class);
                startActivity(intent);
            } else if (title.equals(getString(R.string.loyality_point))) {
                NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "dashboardLoyaltyPointsClick", null);
                Intent intent = new Intent(NavDrawer.this, LoyaltyActivity.class);
                startActivity(intent);
            } else if (title.equals(getString(R.string.zra_einvoice_settings))) {
                NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "dashboardZRAEInvoiceSettingsClick", null);
                Intent intent = new Intent(NavDrawer.this, ZRASettingActivity.class);
                startActivity(intent);
            } else if (title.equals(getString(R.string.srilank_einvoice))) {
                NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "dashboardSrilankaEInvoiceSettingsClick", null);
                Intent intent = new Intent(NavDrawer.this, SrilankaEinvoiceActivity.class);
                startActivity(intent);
            } else if (title.equals(getString(R.string.saudi_einvoice_settings))) {
                NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "dashboardSaudiEInvoiceSettingsClick", null);
                // Saudi settings are read from the settings2 table and sent to the server. A
                // missing row leaves status 0, and missing or empty labels are sent as empty
                // strings.
                Settings2Model vatGCCSetting = dh.getSettings2ByName("saudi_einv_enabled");
                Settings2Model saudiCDKeySetting = dh.getSettings2ByName("saudi_einv_cd_key");
                Settings2Model saudiClientIdSetting = dh.getSettings2ByName("saudi_einv_client_id");
                Settings2Model saudiClientSecretSetting = dh.getSettings2ByName("saudi_einv_client_secret");

                int vatGcc = 0;
                if(vatGCCSetting!=null)
                    vatGcc = vatGCCSetting.getStatus();

                String saudiCDKey = "";
                if(saudiCDKeySetting != null && !BKConstants.isEmpty(saudiCDKeySetting.getLabel()))
                    saudiCDKey = saudiCDKeySetting.getLabel();

                String saudiClientId = "";
                if(saudiClientIdSetting!=null && !BKConstants.isEmpty(saudiClientIdSetting.getLabel()))
                    saudiClientId = saudiClientIdSetting.getLabel();

                String saudiClientSecret = "";
                if(saudiClientSecretSetting!=null && !BKConstants.isEmpty(saudiClientSecretSetting.getLabel()))
                    saudiClientSecret = saudiClientSecretSetting.getLabel();

                EInvoiceHelper.INSTANCE
                        .callSaudiEInvoiceSettingsApi(NavDrawer.this, vatGcc, saudiCDKey,
                                saudiClientId, saudiClientSecret);

            } else if (title.equals(getString(R.string.gold_plan))) {
                NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "dashboardGoldPlanClick", null);
                Intent intent = new Intent(NavDrawer.this, GoldPlanActivity.class);
                // Both plan entries open GoldPlanActivity: param_plan_type 2 for the gold entry
                // and 1 for the diamond entry.
                intent.putExtra("param_plan_type",2);
                startActivity(intent);
            } else if (title.equals(getString(R.string.diamond_plan))) {
                NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "dashboardDiamondPlanClick", null);
                Intent intent = new Intent(NavDrawer.this, GoldPlanActivity.class);
                intent.putExtra("param_plan_type",1);
                startActivity(intent);
            }
            return true;
        }
    };

    /**
     * Handles taps on child rows. The row text is read back from listDataChild by position and
     * matched against string resources. The rows therefore work in any order as long as their
     * texts match, apart from the Tools permission check that depends on position 0.
     */
    private OnChildClickListener mOnChildClickListener = new OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

            String header = listDataHeader.get(groupPosition);

            if (header.equals(getString(R.string.tools))) {

                String text = listDataChild.get(getString(R.string.tools)).get(childPosition);
                // Payment status first checks the permission registered under NavDrawer's class
                // name. It then opens the BasysIQPro status screen for USA companies and the
                // generic status screen everywhere else.
                if (text.equals(getString(R.string.online_payment_status))) {
                    if (!UserPermissions.checkUserPermissions(NavDrawer.class.toString(), null, null, null, NavDrawer.this)) {
                        return true;
                    }
                    toolsEvent("OnlinePaymentSystem");

                    Intent intent;
                    if (BKConstants.isUSA(NavDrawer.this))
                        intent = new Intent(NavDrawer.this, BasysIQProOnlinePaymentStatusActivity.class);
                    else
                        intent = new Intent(NavDrawer.this, OnlinePaymentStatusActivity.class);
                    startActivity(intent);

                } else {
                    // Every Tools row except the first needs the bank reconciliation permission.
                    // The first row, sync, is checked against sync_tally below instead. Import and
                    // sync go through checkForPermissions with an action key that later reaches
                    // performAction.
                    if (childPosition != 0 && !UserPermissions.checkUserPermissions(BankReconMainActivity.class.toString(), null, null, null, NavDrawer.this)) {
                        return true;
                    }

                    if (text.equals(getString(R.string.sync_with_tally))) {
                        toolsEvent("SyncWithTally");
                        if (!UserPermissions.checkUserPermissions("sync_tally", null, null, null, NavDrawer.this)) {
                            return true;
                        }
                        checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, NavDrawer.this, "tally");
                    } else if (text.equals(getString(R.string.import_csv))) {
                        toolsEvent("ImportFromCsvExcel");
                        checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, NavDrawer.this, "csv");

                    } else if (text.equals(getString(R.string.bank_reconciliation))) {
                        toolsEvent("BankReconciliation");
                        Intent intent = new Intent(NavDrawer.this, BankReconMainActivity.class);
                        startActivity(intent);
                    }
                }
            } else if (header.equals(getString(R.string.help))) {
                // Help children are matched by position: 0 opens the video list, and 1 opens the
                // FAQ address from the server, falling back to a built-in address when the server
                // value is empty.
                if (childPosition == 0) {
                    Intent intent = new Intent(NavDrawer.this, VideoList.class);
                    startActivity(intent);
                }else if(childPosition == 1){
                    String url = BKConstants.getUrlFromServer(NavDrawer.this,"url_faq");
                    if (BKConstants.isEmpty(url)) {
                        url = "https://help.example/hc/en-us";
                    }

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW ,Uri.parse(url));
                    startActivity(browserIntent);
                }
            } else if (header.equals(getString(R.string.online_inv_pay))) {
                // Online payment children are matched by text: Configure opens the gateway setup,
                // and Check payment status opens the DPO status screen.
                String text = listDataChild.get(getString(R.string.online_inv_pay)).get(childPosition);
                if (text.equals(getString(R.string.configure))) {
                    NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "leftMenuOnlineInvoiceConfigureClick", null);
                    Intent intent = new Intent(NavDrawer.this, OnlinePaymentGateways.class);
                    startActivity(intent);
                }else if (text.equals(getString(R.string.check_payment_status))) {
                    NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "leftMenuOnlineInvoiceCheckPaymentStatusClick", null);
                    Intent intent = new Intent(NavDrawer.this, PaymentStatusActivity.class);
                    startActivity(intent);
                }
            }
            return true;
        }
    };

    /**
     * Opens reports for a date range. With finYrStartDatePref on, which is the default, the range
     * comes from periodPref, stored as from:to, and the end is clamped to today. With it off, the
     * range runs from the first day of the current month to today. useGraph opens the inventory
     * summary web view filtered to fewer than 50 units; otherwise the accounting or lite reports
     * tab opens.
     */
    protected void startReports(boolean useGraph) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Intent intent;
        String from_date;
        String to_date;

        if (pref.getBoolean("finYrStartDatePref", true)) {
            String period_value = pref.getString("periodPref", "2");
            String[] period_list = period_value.split(":");
            from_date = period_list[0];
            to_date = period_list[1];

            String currentDate = dh.current_date();

            // The clamp compares date strings. That orders them correctly when both share one
            // fixed-width, year-first format such as yyyy-MM-dd.
            if (to_date.compareTo(currentDate) > 0) {
                to_date = currentDate;
            }

        } else {
            to_date = dh.current_date();
            from_date = dh.getFirstDateOfMonth(to_date);
        }

        if(useGraph){
            intent = new Intent(this, InvSummaryWebView.class);
            intent.putExtra("begn", false);
            intent.putExtra("qtyFilter", true);
            intent.putExtra("qtyFilterName", getString(R.string.less_than));
            intent.putExtra("unitsLeft", 50.0);
        }else if(Singleton.INSTANCE.isAccountingApplication(this)) {
            intent = new Intent(this, Tab_DisplayReports.class);
        }else{
            intent = new Intent(this, LiteReportsTabActivity.class);
        }

        intent.putExtra("from_date", from_date);
        intent.putExtra("to_date", to_date);
        startActivity(intent);
    }

    /**
     * Builds the toolbar menu each time it is invalidated. The full menu is used while view_back
     * is gone. Otherwise the accounting build shows only the configure-shortcuts menu and other
     * builds show none.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (findViewById(R.id.view_back).getVisibility() == View.GONE) {
            inflater.inflate(R.menu.help_menu_new, menu);
            MenuItem asst_item = menu.findItem(R.id.action_help);
            MenuItem bk_windows = menu.findItem(R.id.action_windows);
            MenuItem bk_ai = menu.findItem(R.id.action_bk_ai);
            bk_windows.setVisible(true);
            if(!Singleton.INSTANCE.isOnline(this))
                bk_ai.setVisible(false);

            MenuItem notification_item = menu.findItem(R.id.action_notification);
            MenuItem logout = menu.findItem(R.id.action_logout);

            if(BKConstants.isZambia(this)){
                logout.setVisible(true);
            }else{
                // The notification bell appears only once the company has an invoice. Its badge is
                // hidden when hasNewNotificationPref is false, and a tap clears that flag before
                // opening the list.
                int vouchersCount = dh.getInvoiceCount();
                if (vouchersCount != 0) {
                    notification_item.setVisible(true);
                    final View menu_hotlist = notification_item.getActionView();
                    TextView tvBadge = menu_hotlist.findViewById(R.id.cart_badge);
                    if (!prefs.getBoolean("hasNewNotificationPref", false)) {
                        tvBadge.setVisibility(View.GONE);
                    }
                    menu_hotlist.setOnClickListener(view -> {
                        tvBadge.setVisibility(View.GONE);
                        prefs.edit().putBoolean("hasNewNotificationPref", false).apply();
                        Intent intent = new Intent(NavDrawer.this, NotificationListActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_up, R.anim.stay);
                    });
                }
            }

            //for demo company
            String db_name = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("globalDatabaseName", "");
            // The sync item is hidden for the demo company. Online companies always get the synced
            // icon. Offline companies get an icon chosen from dbStatus.
            if (db_name.equals("Demo_Traders_Pvt_Ltd.db"))
                asst_item.setVisible(false);
            else if (Singleton.INSTANCE.isOnline(this)) {
                asst_item.setIcon(ContextCompat.getDrawable(this, R.drawable.sync_white));
            } else {
                // 0 and 3 show no sync, 1 and 2 show synced, and 4 shows the sync-issue icon. Any
                // other value keeps the menu's own icon. networkReceiver calls
                // invalidateOptionsMenu after changing dbStatus, so this switch runs again.
                switch (dbStatus) {
                    case 0:
                        asst_item.setIcon(ContextCompat.getDrawable(this, R.drawable.no_sync_white));
                        break;
                    case 1:
                        asst_item.setIcon(ContextCompat.getDrawable(this, R.drawable.sync_white));
                        break;
                    case 2:
                        asst_item.setIcon(ContextCompat.getDrawable(this, R.drawable.sync_white));
                        break;
                    case 3:
                        asst_item.setIcon(ContextCompat.getDrawable(this, R.drawable.no_sync_white));
                        break;
                    case 4:
                        asst_item.setIcon(ContextCompat.getDrawable(this, R.drawable.sync_issue_white));
                        break;
                }
            }

            // The chosen icon, or the menu's own when none was set, is tinted black with SRC_IN.
            asst_item.getIcon().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        } else if(Singleton.INSTANCE.isAccountingApplication(this)){
            inflater.inflate(R.menu.configure_shortcuts_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance at every item, so the home button opens and
        // closes the drawer. The home case below runs only when the toggle did not handle the
        // item.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                if (!mDrawerLayout.isDrawerOpen(mDrawerList)) {
                    mDrawerLayout.openDrawer(Gravity.START);
                } else {
                    mDrawerLayout.closeDrawer(Gravity.START);
                }
                break;

            case R.id.action_bk_ai:
                // The AI popup anchors to the toolbar item's view when one exists and to the
                // window's decor view otherwise. Its upload callback opens UploadBillFileActivity and
                // its buy callback calls buyMoreApi.
                View anchorView = findViewById(R.id.action_bk_ai);
                if(anchorView == null) anchorView = getWindow().getDecorView();

                new AiOptionsPopup(this)
                        .onUploadBill(() -> {
                            Intent intent = new Intent(NavDrawer.this, UploadBillFileActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_up, R.anim.stay);
                        })
                        .onBuyCredits(() -> {
                            BKConstants.buyMoreApi(NavDrawer.this, dh);
                        })
                        .show(anchorView);
                break;

            case R.id.action_configure_shortcut:
                Intent intent = new Intent(this, CheckBoxSharedPreferences.class);
                startActivity(intent);
                break;

            case R.id.action_help:
                NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "dashboardSyncIconClick", null);
                // The sync icon: in accounting builds, online companies sync when a connection
                // exists, and offline companies open DropboxSyncActivity with dbStatus. Other
                // builds get the upgrade prompt.
                if(Singleton.INSTANCE.isAccountingApplication(this)){
                    if(Singleton.INSTANCE.isOnline(this)){
                        if (!BKConstants.isInternetConnected(this)) {
                            Toast.makeText(this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
                        } else {
                            syncCompanyData(true);
                        }
                    }else{
                        Intent intent1 = new Intent(NavDrawer.this, DropboxSyncActivity.class);
                        intent1.putExtra("dbStatus", dbStatus);
                        startActivity(intent1);
                    }
                }else{
                    BKConstants.upgradeLiteToProIntent(NavDrawer.this, null);
                }

                break;
            // Logout opens the exit confirmation. Its positive button calls onCompanyExit(false),
            // which finishes without opening the company list.
            case R.id.action_logout:
                showDialog(EXIT_COMPANY_DIALOG);
                return super.onOptionsItemSelected(item);
            case R.id.action_windows:
                NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "dashboardBkWindowsClick", null);
                Intent intentWindows = new Intent(NavDrawer.this, BkWindowsActivity.class);
                startActivity(intentWindows);
                overridePendingTransition(R.anim.slide_up, R.anim.stay);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * syncState after restore lines up the toggle indicator with the drawer's open or closed
     * state.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLocale();
    }

    /**
     * Reapplies languagePref to the default locale and to this activity's resources after a
     * configuration change. An empty stored value keeps the current locale, and with nothing
     * stored the en default applies.
     */
    private void setLocale() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String selLang = pref.getString("languagePref", "en");
        /*read language preference and set the locale accordingly*/
        Configuration configuration = getResources().getConfiguration();
        if (selLang.length() > 0) {
            Locale locale = new Locale(selLang);
            Locale.setDefault(locale);
            configuration.locale = locale;
            this.getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
    }

    /**
     * Unregisters both receivers, closes the database, cancels the Dropbox listener task, removes
     * the shared-preference listener and stops the sale timer, so nothing this instance started
     * keeps calling back into it.
     */
    @Override
    protected void onDestroy() {
        Log.i("On Destroy", "nav drawer");
        super.onDestroy();
        unregisterReceiver(myReceiver);
        unRegisterBroadcast();
        if (dh != null)
            dh.close();
        if(listenerTask!=null)
            listenerTask.cancel(true);
        getSharedPreferences("dropbox-bookkeeper", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(prefListener);
        cancelTimer();
    }

    /**
     * Opens a new DataHelper for the database named in globalDatabaseName and stores it in dh.
     * Callers that replaced the file close the old helper and set dh to null first.
     */
    public void initializeDatabase() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String uName = prefs.getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", uName);
        dh = new DataHelper(uName, this);
    }

    /**
     * Leaves the open company. It sends the logout, deletes the logout file and backs up offline
     * companies. It then resets isAdmin to true and clears userDatabasePath, so the next company
     * opens without a user folder. With fromAlertDialog true, the company list opens as a fresh
     * task before finishing; otherwise the activity simply finishes.
     */
    public void onCompanyExit(boolean fromAlertDialog) {
        LoginLogoutApi.Companion.loginLogoutApi(this,false);
        BKConstants.deleteLogoutFile(this);
        if (!Singleton.INSTANCE.isOnline(this))
            backupDatabase();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("isAdmin", true);
        editor.putString("userDatabasePath", null);
        editor.apply();

        if (fromAlertDialog) {
            Intent intent = new Intent(NavDrawer.this, MultipleCompaniesActivityNew.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Builds dialogs for showDialog ids. The framework creates each one once and reuses it, so
     * values set here, such as version and expiry, are those from when the dialog was first built.
     * Unknown ids return null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case EXIT_COMPANY_DIALOG:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setTitle(getString(R.string.app_name));
                builder1.setMessage(getString(R.string.exit_company))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onCompanyExit(false);
                            }
                        })
                        .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialogExit = builder1.create();
                return alertDialogExit;
            case ALERT_DIALOG_ABOUT:
                AlertDialog.Builder builder;
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.about_dialog_new, null);
                TextView tvVersionName = layout.findViewById(R.id.app_version);
                TextView tvDate = layout.findViewById(R.id.tv_last_date);
                RelativeLayout rlFacebook = layout.findViewById(R.id.rl_facebook);
                RelativeLayout rlTwitter = layout.findViewById(R.id.rl_twitter);
                RelativeLayout rlYoutube = layout.findViewById(R.id.rl_youtube);
                RelativeLayout rlPlayStore = layout.findViewById(R.id.rl_play_store);
                RelativeLayout rlShare = layout.findViewById(R.id.rl_share);
                TextView tvWebsite = layout.findViewById(R.id.tv_website);
                RelativeLayout rlContactUs = layout.findViewById(R.id.rl_contact_us);
                rlFacebook.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = BKConstants.getUrlFromServer(NavDrawer.this,"url_BK_facebook");
                        if (BKConstants.isEmpty(url)) {
                            url = "https://www.facebook.com/example";
                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW ,Uri.parse(url));
                        startActivity(browserIntent);
                    }
                });

                rlTwitter.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = BKConstants.getUrlFromServer(NavDrawer.this,"url_BK_twitter");
                        if (BKConstants.isEmpty(url)) {
                            url = "https://twitter.com/example";
                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW ,Uri.parse(url));
                        startActivity(browserIntent);
                    }
                });

                rlYoutube.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = BKConstants.getUrlFromServer(NavDrawer.this,"url_BK_youtube");
                        if (BKConstants.isEmpty(url)) {
                            url = "https://www.youtube.com/user/example";
                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW ,Uri.parse(url));
                        startActivity(browserIntent);
                    }
                });

                rlPlayStore.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String appPackageName = "com.zalvimex";//package name of this app

                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse("market://details?id=" + appPackageName));
                        startActivity(browserIntent);

                    }
                });

                rlShare.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String appPackageName = "com.zalvimex";
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Accounting app for Android");
                        String shareBody = "Hi! I am using Book Keeper App. It helps me track my company books. Download it from here: https://play.google.com/store/apps/details?id=" + appPackageName;
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(sharingIntent, "Share via"));
                    }
                });

                tvWebsite.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example"));
                        startActivity(browserIntent);
                    }
                });

                // The version text comes from the package manager. The expiry line stays blank
                // after its label when the expiry file holds no date.
                PackageInfo pInfo = null;
                PackageManager manager = getApplicationContext().getPackageManager();
                try {
                    pInfo = manager.getPackageInfo(getApplicationContext().getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                tvVersionName.setText("Version: " + pInfo.versionName);
                String expiryDate = DataHelper.fileRead(BKConstants.glFileName, this);
                String strDate = "";
                if (expiryDate != null) {
                    strDate = BKConstants.dateDisplay(expiryDate);
                }
                tvDate.setText(getString(R.string.expires_on) + " " + strDate);
                builder = new AlertDialog.Builder(this);
                builder.setView(layout).setIcon(R.drawable.ic_launcher).setTitle(getString(R.string.app_name)).setCancelable(true);

                // The device id row is filled only when BKConstants.DEVICE_IMEI returns a value.
                // Any exception is logged and the row keeps its layout text.
                try {
                    String deviceId = BKConstants.DEVICE_IMEI(this);
                    if (deviceId != null) {
                        TextView tvDeviceId = layout.findViewById(R.id.tv_device_id);
                        tvDeviceId.setText("Device ID: " + deviceId);
                    }
                } catch (Exception e) {
                    Log.i("DEVICE_IMEI EXCEPTION", String.valueOf(e));
                }

                RelativeLayout rlOpen = layout.findViewById(R.id.rl_open);

                rlOpen.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NavDrawer.this, WebViewActivity.class);
                        intent.putExtra("open_source", true);
                        startActivity(intent);
                    }
                });

                RelativeLayout rlPrivacy = layout.findViewById(R.id.rl_privacy);
                rlPrivacy.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = BKConstants.getUrlFromServer(NavDrawer.this,"url_BK_privacyPolicy");
                        if (BKConstants.isEmpty(url)) {
                            url = "https://app.example/privacy-policy-2";
                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW ,Uri.parse(url));
                        startActivity(browserIntent);
                    }
                });

                rlContactUs.setOnClickListener(view -> BKConstants.showContactUsDialog(NavDrawer.this));

                AlertDialog alertDialog = builder.create();
                return alertDialog;
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back never leaves directly; it asks for confirmation through the exit company dialog.
     */
    @Override
    public void onBackPressed() {
        showDialog(EXIT_COMPANY_DIALOG);
    }

    /**
     * Badge showing the number of pending user JSON files, updated by countNoOfPendingUserFiles.
     */
    TextView tvPending;

    /**
     * Runs on every return to the screen. It starts the home watcher and runs the one-time Dropbox
     * setup. While dh is open it refreshes the title, onboarding card, summary, drawer and online
     * sync. For offline companies with sync on, a live connection and a Dropbox token, it also
     * recounts pending user files and refreshes the last update time.
     */
    @Override
    public void onResume() {
        super.onResume();
        mHomeWatcher.startWatch();

        if (isFirstTime) {
            isFirstTime = false;
            initDropboxFile();
        }

        // This block runs only when dh exists and its database is open. A sync that has closed dh
        // skips the refresh until the database is reopened.
        if(!(dh == null || !dh.db.isOpen())) {

            // Online companies get a new DataHelper on each resume, before any of the refreshes
            // below read from it.
            if(Singleton.INSTANCE.isOnline(this)) {
                dh.close();
                initializeDatabase();
            }

            ((Toolbar)findViewById(R.id.toolbar)).setTitle(dh.get_company_name());

            // Checks that the update is not stalled during 'onResume()'.
            InAppUpdate.Companion.checkAppIsDownloaded(this);
            newUserPopup();
            prepareSummary();
            if(!NewUserEvent.Companion.isLogin(this))
                checkVoucherCount();
            if (drawerListAdapter != null)
                drawerListAdapter.notifyDataSetChanged();

            //CheckCompanyApi for online
            syncCompanyCheck();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            boolean sync = prefs.getBoolean("toBeSynced", false);
            ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo net = cm.getActiveNetworkInfo();
            // countNoOfPendingUserFiles receives the admin flag and returns at once for
            // non-admins.
            if (sync && net != null && net.isConnectedOrConnecting() && hasToken()) {
                boolean isAdminUser = prefs.getBoolean("isAdmin", false);
                countNoOfPendingUserFiles(isAdminUser);
                String db_name = prefs.getString("globalDatabaseName", "");
                setDropboxUpdateTime(db_name, isAdminUser);

            } else {
                Log.i("BK", "sync is off");
            }
        }
    }

    /**
     * Listens for the CONNECTIVITY_CHANGE broadcast through BKConstants.registerReceiver.
     * unRegisterBroadcast removes the receiver in onDestroy.
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        BKConstants.registerReceiver(this, networkReceiver, filter);
    }

    private void unRegisterBroadcast() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    short dbStatus;
    /**
     * Reacts to connectivity changes for offline companies only. Regaining a connection while
     * dbStatus is 4 sets it to 1, saves it, turns toBeSynced on, refreshes pending files and
     * reruns the Dropbox setup. Losing the connection while dbStatus is 1 sets it to 4, hides the
     * sync labels and turns toBeSynced off. Any other status value is left alone.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        // Alternates on successive connected broadcasts: the first enqueues an UploadWorker and
        // the next only resets the flag. Any disconnected broadcast also resets it. Three
        // connected broadcasts in a row therefore enqueue, skip, enqueue.
        private boolean firstConnect = true;

        @Override
        public void onReceive(Context context, Intent intent) {

            if(Singleton.INSTANCE.isOnline(context))
                return;

            if (BKConstants.isInternetConnected(NavDrawer.this)) {
                if (dbStatus == 4) {
                    dbStatus = 1;
                    Singleton.INSTANCE.getOpenCompanyPreferences(getApplication())
                            .setDbStatus(dbStatus);
                    boolean isAdmin = prefs.getBoolean("isAdmin", false);
                    countNoOfPendingUserFiles(isAdmin);
                    String db_name = prefs.getString("globalDatabaseName", "");
                    setDropboxUpdateTime(db_name, isAdmin);
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                            .putBoolean("toBeSynced", true)
                            .apply();
                    initDropboxFile();
                }
            } else {
                if (dbStatus == 1) {
                    dbStatus = 4;
                    Singleton.INSTANCE.getOpenCompanyPreferences(getApplication())
                            .setDbStatus(dbStatus);
                    tvLastUpdate.setVisibility(View.GONE);
                    tvDropboxProgressUpdate.setVisibility(View.GONE);
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("toBeSynced", false).apply();
                }
            }

            // Rebuilds the toolbar menu so the sync icon matches the new dbStatus.
            invalidateOptionsMenu();

            if (BKConstants.isInternetConnected(NavDrawer.this)) {
                if (firstConnect) {
                    firstConnect = false;
                    Log.i("BKService", "start Service call from Navdrawer");

                    // The upload work also requires a connected network, so WorkManager holds it
                    // until a connection exists.
                    Constraints myConstraints = new Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build();

                    OneTimeWorkRequest uploadWorkRequest =
                            new OneTimeWorkRequest.Builder(UploadWorker.class)
                                    .setConstraints(myConstraints)
                                    .build();

                    WorkManager.getInstance(context)
                            .enqueue(uploadWorkRequest);
                } else {
                    firstConnect = true;
                }
            } else {
                firstConnect = true;
            }
        }
    };

    /**
     * Chooses between the onboarding card and the main dashboard. Activity is counted from
     * vouchers, then items or services, then customers, then orders or estimates, stopping at the
     * first nonzero count. Only when every count is zero, and the company is not the demo
     * database, does the card replace the main and bottom views.
     */
    private void newUserPopup() {

        String db_name = prefs.getString("globalDatabaseName", "");
        int vouchersCount = dh.getVouchersCount();
        // An online company with zero vouchers is counted again on a freshly opened DataHelper
        // before falling back to the other counts.
        if(Singleton.INSTANCE.isOnline(this) && vouchersCount == 0){
            dh.close();
            initializeDatabase();
            vouchersCount = dh.getVouchersCount();
        }
        if (vouchersCount == 0) {
            vouchersCount = dh.getItemServiceCount(); //item or service
        }
        if (vouchersCount == 0) {
            vouchersCount = dh.getCustomerCount();
        }
        if (vouchersCount == 0) {
            vouchersCount = dh.getPOSOVouchersCount(); //purchase order or estimate
        }

        if (vouchersCount < 1 && !db_name.equals("Demo_Traders_Pvt_Ltd.db")) {
            findViewById(R.id.card_view_create_invoice).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_main_view).setVisibility(View.GONE);
            findViewById(R.id.rlBottomView).setVisibility(View.GONE);

            Button btnCreateInvoice = findViewById(R.id.btnCreateInvoice);

            btnCreateInvoice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewUserEvent.Companion.track(NavDrawer.this, "createFirstInvoiceTapped", null);
                    createInvoice(true);
                }
            });

            Button btnScheduleDemo = findViewById(R.id.btnScheduleDemo);
            CardView bt_customer = findViewById(R.id.btn_create_customer);
            CardView bt_item = findViewById(R.id.btn_create_item);
            TextView tvCreateItem = findViewById(R.id.tvCreateItem);
            CardView bt_expense = findViewById(R.id.btn_create_expense);
            CardView bt_purchase = findViewById(R.id.btn_create_purchase);
            // When the inventory preference is no, the item card is relabelled and opens
            // StockAccountCreate instead of the item screen. A null preference keeps item
            // creation.
            String isStockTracking = dh.getInventoryPref();
            if (isStockTracking != null) {
                if (isStockTracking.equals("no"))
                    tvCreateItem.setText(getString(R.string.create_stock));
            }

            btnScheduleDemo.setOnClickListener(view -> {
                NewUserEvent.Companion.trackEventForAll(this, "scheduleFreeDemoClicked", null);
                String companyName = dh.getCompanyDataByColumnName("c_name");
                String phoneNumber = dh.getCompanyDataByColumnName("phone");
                String address1 = dh.getCompanyDataByColumnName("address1");
                String address2 = dh.getCompanyDataByColumnName("address2");

                BKConstants.scheduleDemoIntent(this, companyName, phoneNumber, address1, address2);
            });

            bt_customer.setOnClickListener(view -> {
                NewUserEvent.Companion.trackNew(this, "customer_tapped", null);
                Intent intent = new Intent(this, CreateAccount.class);
                intent.putExtra("group", "customer");
                startActivity(intent);

            });

            bt_item.setOnClickListener(view -> {
                if (isStockTracking != null) {
                    if (isStockTracking.equals("no")) {
                        NewUserEvent.Companion.trackNew(this, "stock_tapped", null);
                        Intent intent = new Intent(this, StockAccountCreate.class);
                        startActivity(intent);
                        return;
                    }
                }

                NewUserEvent.Companion.trackNew(this, "item_tapped", null);
                createItem(false);
            });

            bt_expense.setOnClickListener(view -> {
                NewUserEvent.Companion.trackNew(this, "expense_tapped", null);
                Intent intent;
                if(Singleton.INSTANCE.isAccountingApplication(this)){
                    intent = new Intent(this, EnterVoucherMultiple.class);
                }else{
                    intent = new Intent(this, CreateExpenseActivity.class);
                }
                intent.putExtra("voucher_type", getString(R.string.v_type_payment));
                intent.putExtra("voucher_type_subtype", (short) 6);
                startActivity(intent);

            });

            bt_purchase.setOnClickListener(view -> {
                NewUserEvent.Companion.trackNew(this, "purchase_tapped", null);
                Intent intent;
                if(Singleton.INSTANCE.isAccountingApplication(this)){
                    intent = new Intent(this, EnterVoucher.class);
                }else{
                    intent = new Intent(this, CreateInvoicePurchaseActivity.class);
                }
                intent.putExtra("voucher_type", getString(R.string.v_type_purchase));
                startActivity(intent);
            });

            // congrats_pref is reset to false whenever the company still counts as empty.
            Singleton.INSTANCE.getSharedPreferences(this).edit().putBoolean("congrats_pref",false).apply();
        } else {
            findViewById(R.id.card_view_create_invoice).setVisibility(View.GONE);
            findViewById(R.id.rl_main_view).setVisibility(View.VISIBLE);
            findViewById(R.id.rlBottomView).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Offline companies only. Starts a DropboxAddListener on the thread pool for the database
     * file. When the remote copy replaces the local one, dh is closed, the downloaded file is
     * copied over the database path, the temporary file is deleted, and the revision and server
     * time are saved. The database is then reopened, and the summary refreshes on the UI thread
     * unless the task was cancelled.
     */
    protected void checkFileChanges(final String fileName) {
        if(Singleton.INSTANCE.isOnline(this))
            return;

        Log.i("BKSync", "Calling listenerTask");
        listenerTask = (DropboxAddListener) new DropboxAddListener(this, DropboxClientFactory.getClient(), new DropboxAddListener.Callback() {
            @Override
            public void onComplete() {
                System.out.println("BKSync checkFileChanges completed");
            }

            @Override
            public void onFileReplaced(File replacedFile, boolean cancelled, String revNum, String serverModTime) {
                if (!(dh == null || !dh.db.isOpen())) {
                    Log.i("BK", "closing database");
                    dh.close();
                    dh = null;
                }
                // The copy happens only after dh is closed, so no open helper reads the file while
                // it is being replaced. An IOException is logged and the database is still
                // reopened below.
                File file = getDatabasePath(fileName);
                try {
                    file.createNewFile();
                    copyFile(replacedFile, file);
                    replacedFile.delete();
                    saveRevisionNumber(fileName, revNum, serverModTime);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (dh == null) {
                    Log.i("BK", "opening new database");
                    initializeDatabase();
                }
                if (!cancelled) {
                    Log.i("BKSync thread cancelled", "" + cancelled);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            prepareSummary();
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                Log.e(getClass().getName(), "Failed to get account details.", e);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fileName);
    }

    /**
     * Only admins see the Dropbox last update label. It is left unchanged when no modification
     * time is stored for the file.
     */
    private void setDropboxUpdateTime(String fileName, boolean isAdmin) {
        if (isAdmin) {
            String modTime = getModTime(fileName);
            if (modTime != null) {
                tvLastUpdate.setVisibility(View.VISIBLE);
                tvLastUpdate.setText(getString(R.string.dropbox_last_update) + " " + modTime);
            }
        }
    }

    /**
     * Prepares Dropbox sync for an offline company. With a token it creates the company folder for
     * admins, or the company/username folder for users; this runs asynchronously and errors are
     * only logged. Admins with sync on and a live connection then start checkFileChanges. They
     * also listen on the dropbox-bookkeeper preferences for keys ending in mod-time, to refresh
     * the update label.
     */
    private void initDropboxFile() {
        if(Singleton.INSTANCE.isOnline(this)){
            return;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean sync = prefs.getBoolean("toBeSynced", false);
        ConnectivityManager cm =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo net = cm.getActiveNetworkInfo();
        final String db_name = prefs.getString("globalDatabaseName", "");
        final boolean isAdmin = prefs.getBoolean("isAdmin", false);

        // The folder tasks start whether or not the folder already exists. A create failure is
        // only logged, so it does not stop the steps that follow.
        if(hasToken() && !Singleton.INSTANCE.isOnline(this)){
            String cmpFolderName = BKConstants.getCmpFolderName(db_name);
            if(isAdmin)
                new DropboxCreateFolderTask(DropboxClientFactory.getClient(), new DropboxCreateFolderTask.Callback() {
                    @Override
                    public void onFolderCreateComplete(final FolderMetadata result) {
                        Log.e("BKSync","Created folder:" + result.getPathDisplay());
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("BK", "Failed to create folder.", e);
                    }

                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        "/" + cmpFolderName);
            else {
                String username = prefs.getString("username", null);
                if (username != null) {
                    new DropboxCreateFolderTask(DropboxClientFactory.getClient(), new DropboxCreateFolderTask.Callback() {
                        @Override
                        public void onFolderCreateComplete(FolderMetadata result) {
                            Log.e("BKSync","Created folder:" + result.getPathDisplay());
                        }

                        @Override
                        public void onError(Exception e) {
                            Log.e("BK", "Failed to create folder.", e);
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            "/" + cmpFolderName + "/" + username);
                }
            }
        }
        if (!isAdmin){
            Log.i("BK", "not admin, not adding listener");
            return;
        }
        if (sync && net != null && net.isConnectedOrConnecting()
                && hasToken()) {
            checkFileChanges(db_name);
            // The listener is kept in prefListener because SharedPreferences holds listeners
            // weakly. Without the field it could be garbage-collected, and onDestroy could not
            // unregister it.
            getSharedPreferences("dropbox-bookkeeper", MODE_PRIVATE).registerOnSharedPreferenceChangeListener(
                    prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

                        @Override
                        public void onSharedPreferenceChanged(
                                SharedPreferences prefs, String key) {
                            if (key.endsWith("mod-time")) {
                                setDropboxUpdateTime(db_name, isAdmin);
                            }
                        }
                    });
        } else {
            Log.i("BK", "sync is off");
        }

    }

    /**
     * Copies the company database into the AutoBackup folder under numbered names cmp_1 to cmp_20
     * with the .db_BookKeeper_Backup suffix. Non-admin users back up the copy under
     * userDatabasePath; everyone else backs up the app's database file. An IOException stops the
     * backup and is only logged.
     */
    private void backupDatabase() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String db_name = prefs.getString("globalDatabaseName", "");
        boolean isAdminUser = prefs.getBoolean("isAdmin", false);

        File currentDB;
        String currentDBPath = prefs.getString("userDatabasePath", null);
        if (!isAdminUser && currentDBPath != null) {
            currentDB = new File(currentDBPath, db_name);
        } else {
            currentDB = getDatabasePath(db_name);
        }

        String backupPath = BKConstants.getBKDirectoryPath("AutoBackup");
        File exportDir = new File(backupPath);
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }

        int backupLimit = 20;
        try {
            String cmpName = BKConstants.getCmpFolderName(currentDB.getName());
            // The first free slot takes the copy. With _1 to _5 present, _6 is written and the
            // method returns.
            for (int i = 1; i <= backupLimit; i++) {
                String dbNameWithoutExt = cmpName;
                dbNameWithoutExt = dbNameWithoutExt.concat("_" + i);
                File backupDB = new File(exportDir, dbNameWithoutExt.concat(".db_BookKeeper_Backup"));
                if (!backupDB.exists()) {
                    copyFile(currentDB, backupDB);
                    return;
                } else {
                    if (i == backupLimit) {
                        // When all 20 slots exist, each file _j is renamed to _(j-1) for j from 2
                        // to 20, which drops the old _1. The fresh copy then becomes _20, so once
                        // the set is full _20 is always the newest.
                        for (int j = 2; j <= backupLimit; j++) {
                            File prevBackupFile = new File(exportDir, cmpName.concat("_" + j).concat(".db_BookKeeper_Backup"));
                            File shiftedBackupFile = new File(exportDir, cmpName.concat("_" + (j - 1)).concat(".db_BookKeeper_Backup"));
                            if (shiftedBackupFile.exists())
                                shiftedBackupFile.delete();
                            prevBackupFile.renameTo(shiftedBackupFile);
                        }
                        String lastBackupName = cmpName;
                        lastBackupName = lastBackupName.concat("_" + backupLimit);
                        File backupDatabase = new File(exportDir, lastBackupName.concat(".db_BookKeeper_Backup"));
                        copyFile(currentDB, backupDatabase);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the action named when checkForPermissions succeeds. tally opens MainActivity with the
     * database name, the periodPref start and end, and the isAdmin2 flag. csv opens the CSV
     * import. import_user_data asks the user to tap import again, because syncButtonTapped
     * returned before starting.
     */
    @Override
    public void performAction(String action) {
        if (action.equals("tally")) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String db_name = prefs.getString("globalDatabaseName", "");
            // periodPref is read as from:to, and both halves are passed on unchanged.
            String period_value = prefs.getString("periodPref", "2");
            String[] period_list = period_value.split(":");
            String start_date = period_list[0];
            String end_date = period_list[1];
            Intent intent = new Intent(NavDrawer.this, MainActivity.class);
            intent.putExtra("db_name", db_name);
            intent.putExtra("start_date", start_date);
            intent.putExtra("end_date", end_date);
            intent.putExtra("isAdmin2", UserPermissions.isAdmin2);
            startActivity(intent);
        } else if (action.equals("csv")) {
            Intent i = new Intent(NavDrawer.this, MyActivity.class);
            startActivity(i);
        } else if (action.equals("import_user_data")) {
            Toast.makeText(this, getString(R.string.tap_import_button), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only a denial for online_company_open, raised after an online sync, shows the storage
     * permission explanation. Other denials are ignored.
     */
    @Override
    public void deniedPermission(String action) {
        if(action != null && !action.isBlank()){
            if(action.equals("online_company_open")){
                DialogUtils.Companion.storagePermission(NavDrawer.this);
            }
        }
    }

    /**
     * Handles the dashboard sync row. It needs a network and storage permission; without the
     * permission it requests it under import_user_data and stops. Admins get a confirmation dialog
     * whose title shows the pending file count. Users list their own Dropbox folder and, only when
     * it holds no JSON files, download the company database over their local copy.
     */
    private void syncButtonTapped() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();

        if (net != null && net.isConnectedOrConnecting()) {
            // Storage permission is checked before any progress is shown. When it is missing, the
            // request carries import_user_data, whose performAction branch only asks for another
            // tap.
            boolean result = PermissionManager.INSTANCE.checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, NavDrawer.this);
            if (!result) {
                checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, NavDrawer.this, "import_user_data");
                return;
            }
            showProgress();
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            final String db_name = prefs.getString("globalDatabaseName", "");
            try {
                String cmpFolderName = BKConstants.getCmpFolderName(db_name);
                if (!hasToken()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(NavDrawer.this, getString(R.string.enable_sync_link), Toast.LENGTH_SHORT).show();
                            hideProgress();
                        }
                    });
                } else {
                    boolean isAdmin = prefs.getBoolean("isAdmin", false);

                    if (isAdmin) {
                        // With userFileCount at 0, the title falls back to the important string.
                        // The dialog also receives this class name and the company folder in its
                        // arguments.
                        final String dialogTitle = userFileCount > 0 ? userFileCount + " Files Pending" : getString(R.string.important);
                        FragmentManager fm = getSupportFragmentManager();
                        MyAlertDialogFragment myAlertDialogFragment = new MyAlertDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("title", dialogTitle);
                        bundle.putString("message", getString(R.string.import_duplicate_vch_no));
                        bundle.putString("from_class", this.getClass().getName());
                        bundle.putString("company_folder", cmpFolderName);
                        myAlertDialogFragment.setArguments(bundle);
                        myAlertDialogFragment.show(fm, getString(R.string.important));

                    } else {
                        String uName = prefs.getString("username", null);
                        if(uName!=null) {
                            // Non-admins list only their own folder, /company/username. With no
                            // stored username, nothing further happens here.
                            new DropboxListFolderTask(DropboxClientFactory.getClient(), new DropboxListFolderTask.Callback() {
                                @Override
                                public void onDataLoaded(List<Metadata> result) {
                                    List<String> fileNames = new ArrayList<String>();
                                    for (Metadata metadata : result) {
                                        if (metadata instanceof FileMetadata) {
                                            String fileName = metadata.getName();
                                            if (fileName.endsWith(".json")) {
                                                fileNames.add(fileName);
                                            }
                                        }
                                    }
                                    // Any JSON file left in the user's folder blocks the download,
                                    // and the user sees the ask-admin-import message instead.
                                    if (fileNames.size() == 0) {
                                        new DropboxDownloadFileTask(DropboxClientFactory.getClient(), new DropboxDownloadFileTask.Callback() {
                                            @Override
                                            public void onDownloadComplete(Object[] result) {
                                                // The first element of the download result is the
                                                // local file. The open helper is closed before the
                                                // copy, so the file is not replaced while the helper
                                                // has it open.
                                                if (result != null) {
                                                    // close database
                                                    if (!(dh == null || !dh.db.isOpen())) {
                                                        Log.i("BK", "closing database");
                                                        dh.close();
                                                        dh = null;
                                                    }
                                                    String userDatabasePath = prefs.getString("userDatabasePath",null);
                                                    boolean isTableColumnMissing=false;
                                                    // The copy goes to userDatabasePath/<db name>. A
                                                    // failed copy is logged and shown, and the reopen and
                                                    // refresh below still run.
                                                    if (userDatabasePath!=null) {
                                                        try {
                                                            Log.i("BK","Copying file in user folder: "+userDatabasePath);
                                                            File file = new File(userDatabasePath, db_name);
                                                            file.createNewFile();
                                                            copyFile((File) result[0], file);
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                            Toast.makeText(NavDrawer.this, String.valueOf(e), Toast.LENGTH_SHORT).show();
                                                        }
                                                        Log.i("BK","replace successful");
                                                    }
                                                    // open database
                                                    if (dh == null) {
                                                        Log.i("BK", "opening new database");
                                                        // create missing tables and columns in the downloaded database
                                                        initializeDatabase();
                                                        // The missing-table check is read before the
                                                        // upgrades run, so the alert afterwards can ask for
                                                        // the app to be updated on all devices.
                                                        isTableColumnMissing=dh.checkTableAndColumnsMissing();
                                                        dh.createLoyaltyTable();
                                                        dh.updateAccountDetailTableNew();
                                                        dh.updateCompanyTableNew();
                                                        dh.updatePOSOTable();
                                                        dh.updateItemMeasureTableNew();
                                                        dh.updateServiceTableNew();
                                                        dh.checkIndexDb();
                                                        dh.updatePasswordsTable();
                                                    }

                                                    userLatestDbSynced();
                                                    hideProgress();
                                                    if(isTableColumnMissing){
                                                        BKConstants.openAlertDialog(NavDrawer.this,"Update on all device",getString(R.string.table_column_missing_message));
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                Toast.makeText(NavDrawer.this, getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show();
                                                Log.e("BKSync", "Failed to download file.", e);
                                                hideProgress();
                                            }
                                        }, NavDrawer.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, db_name, "", "");
                                    } else {
                                        // JSON is still waiting in the user folder, so the
                                        // progress is cleared and the database is not downloaded.
                                        Toast.makeText(NavDrawer.this, getString(R.string.ask_admin_import), Toast.LENGTH_SHORT).show();
                                        hideProgress();
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    Toast.makeText(NavDrawer.this, getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show();
                                    Log.e("BKJson", "Failed to list folder.", e);
                                    hideProgress();
                                }
                            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "/" + cmpFolderName + "/" + uName);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while setting up the sync shows the sync-failed message and clears
                // the progress on the UI thread.
                e.printStackTrace();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NavDrawer.this, getString(R.string.sync_failed), Toast.LENGTH_SHORT).show();
                        hideProgress();
                    }
                });
            }
        } else {
            Toast.makeText(this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Refreshes the summary after a user's database download and logs the Refreshed sync event to
     * Flurry and Mixpanel.
     */
    private void userLatestDbSynced() {
        prepareSummary();
        Toast.makeText(NavDrawer.this, getString(R.string.latest_db_synced), Toast.LENGTH_SHORT).show();
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("Sync_Button", "Refreshed");
        FlurryAgent.logEvent("User_Management", articleParams);
        MixPanelUtils.Companion.track(this, "User_Management", articleParams);

    }

    /**
     * Returns the names that match the whole regular expression, in input order. Example:
     * .*unit.*\.json keeps unit_1.json and drops unit_1.txt.
     */
    List<String> getFileList(List<String> allFiles, String pattern) {
        List<String> fileList = new ArrayList<String>();
        Pattern pat = Pattern.compile(pattern);
        for (String fileName : allFiles) {
            Matcher m = pat.matcher(fileName);
            if (m.matches()) {
                fileList.add(fileName);
            }
        }
        return fileList;
    }

    /**
     * Imports one user's JSON files in a fixed order: accounts, tax accounts, units, categories,
     * subcategories, items, services, stock, estimates, orders, delivery challans, vouchers by
     * type, manufacturing, stock journals, status files, devices, e-way bills, barcodes and
     * e-invoices. Masters come before the documents that name them, and reordering changes what
     * exists when each later file is read. Every caller runs it on a single-thread executor, with
     * UI work posted through runOnUiThread.
     */
    private void importUserFileList(List<String> allFiles, final String uName, boolean reimportsv, final String cmpFolderName, int userNo, int totalUser) {

        //accounts
        JsonExportImport jsonExportImport = new JsonExportImport(this);

        // Each pattern matches the prefix anywhere in the name, followed by .json at the end. For
        // example, tax_5.json matches the tax pass.
        List<String> fileList = getFileList(allFiles, ".*" + accountFilePrefix + ".*\\.json");
        for (String f : fileList) {
            downloadAndImportFile(f, jsonExportImport, JSON_FILE_TYPE_ACCOUNT, reimportsv, uName, cmpFolderName);
        }
        // tax account
        fileList = getFileList(allFiles, ".*" + taxAccountFilePrefix + ".*\\.json");
        for (String f : fileList) {
            downloadAndImportFile(f, jsonExportImport, JSON_FILE_TYPE_TAX_ACCOUNT, reimportsv, uName, cmpFolderName);
        }

        // uom
        fileList = getFileList(allFiles, ".*" + uomFilePrefix + ".*\\.json");
        for (String f : fileList) {
            downloadAndImportFile(f, jsonExportImport, JSON_FILE_TYPE_UOM, reimportsv, uName, cmpFolderName);
        }

        // item cat
        fileList = getFileList(allFiles, ".*" + itemCategoryFilePrefix + ".*\\.json");
        for (String f : fileList) {
            // Names containing subcat_ also match .*cat.*\.json, so they are left to the
            // subcategory pass below and imported only as subcategories.
            if (!f.contains("subcat_")) {
                downloadAndImportFile(f, jsonExportImport, JSON_FILE_TYPE_CAT, reimportsv, uName, cmpFolderName);
            }
        }

        // item sub cat
        fileList = getFileList(allFiles, ".*" + itemSubCategoryFilePrefix + ".*\\.json");
        for (String f : fileList) {
            downloadAndImportFile(f, jsonExportImport, JSON_FILE_TYPE_SUBCAT, reimportsv, uName, cmpFolderName);
        }

        // item
        fileList = getFileList(allFiles, ".*" + itemFilePrefix + ".*\\.json");
        for (String f : fileList) {
            downloadAndImportFile(f, jsonExportImport, JSON_FILE_TYPE_ITEM, reimportsv, uName, cmpFolderName);
        }

        // service
        fileList = getFileList(allFiles, ".*" + serviceFilePrefix + ".*\\.json");
        for (String f : fileList) {
            downloadAndImportFile(f, jsonExportImport, JSON_FILE_TYPE_SERVICE, reimportsv, uName, cmpFolderName);
        }

        //stock
        fileList = getFileList(allFiles, ".*" + stockFilePrefix + ".*\\.json");
        for (String f : fileList) {
            downloadAndImportFile(f, jsonExportImport, JSON_FILE_TYPE_STOCK, reimportsv, uName, cmpFolderName);
        }

        //estimate
        fileList = getFileList(allFiles, ".*" + estimateFilePrefix + ".*\\.json");
        for (String f : fileList) {
            downloadAndImportFile(f, jsonExportImport, JSON_FILE_TYPE_EST_PO, reimportsv, uName, cmpFolderName);
        }

        //purchase order
        fileList = getFileList(allFiles, ".*" + poFilePrefix + ".*\\.json");
        for (String f : fileList) {
            downloadAndImportFile(f, jsonExportImport, JSON_FILE_TYPE_EST_PO, reimportsv, uName, cmpFolderName);
        }

        //delivery challan
        fileList = getFileList(allFiles, ".*" + dcFilePrefix + ".*\\.json");
        for (String f : fileList) {
            downloadAndImportFile(f, jsonExportImport, JSON_FILE_TYPE_DC, reimportsv, uName, cmpFolderName);
        }

        // invoice
        fileList = getFileList(allFiles, ".*" + getString(R.string.v_type_sales) + "_.*\\.json");
        // Voucher passes add an underscore after the voucher type text, so for a type text T the
        // pattern .*T_.*\.json matches T_12.json. All of these use the voucher importer;
        // manufacturing and both stock passes use the journal importer.
        for (String f : fileList) {
            downloadAndImportFile(f, jsonExportImport, JSON_FILE_TYPE_VOUCHER, reimportsv, uName, cmpFolderName);
        }

        // purchase
        fileList = getFileList(allFiles, ".*" + getString(R.string.v_type_purchase) + "_.*\\.json");
        for (String f : fileList) {
            downloadAndImportFile(f, jsonExportImport, JSON_FILE_TYPE_VOUCHER, reimportsv, uName, cmpFolderName);
        }

        // receipt
        fileList = getFileList(allFiles, ".*" + getString(R.string.v_type_receipt) + "_.*\\.json");
        for (String f : fileList) {
            downloadAndImportFile(f, jsonExportImport, JSON_FILE_TYPE_VOUCHER, reimportsv, uName, cmpFolderName);
        }

        // payment
        fileList = getFileList(allFiles, ".*" + getString(R.string.v_type_payment) + "_.*\\.json");
        for (String f : fileList) {
            downloadAndImportFile(f, jsonExportImport, JSON_FILE_TYPE_VOUCHER, reimportsv, uName, cmpFolderName);
        }

        // sales return
        fileList = getFileList(allFiles, ".*" + getString(R.string.v_type_sr) + "_.*\\.json");
        for (String f : fileList) {
            downloadAndImportFile(f, jsonExportImport, JSON_FILE_TYPE_VOUCHER, reimportsv, uName, cmpFolderName);
        }

        // purchase return
        fileList = getFileList(allFiles, ".*" + getString(R.string.v_type_pr) + "_.*\\.json");
        for (String f : fileList) {
            downloadAndImportFile(f, jsonExportImport, JSON_FILE_TYPE_VOUCHER, reimportsv, uName, cmpFolderName);
        }

        // contra
        fileList = getFileList(allFiles, ".*" + getString(R.string.v_type_contra) + "_.*\\.json");
        for (String f : fileList) {
            downloadAndImportFile(f, jsonExportImport, JSON_FILE_TYPE_VOUCHER, reimportsv, uName, cmpFolderName);
        }

        // manufacturing
        fileList = getFileList(allFiles, ".*" + getString(R.string.manufacturing) + "_.*\\.json");
        for (String f : fileList) {
            downloadAndImportFile(f, jsonExportImport, JSON_FILE_TYPE_MFG, reimportsv, uName, cmpFolderName);
        }

        // stock journal
        fileList = getFileList(allFiles, ".*" + getString(R.string.stock_journal) + "_.*\\.json");
        for (String f : fileList) {
            downloadAndImportFile(f, jsonExportImport, JSON_FILE_TYPE_STOCK_JOURNAL, reimportsv, uName, cmpFolderName);
        }

        // stock adjustment
        fileList = getFileList(allFiles, ".*" + getString(R.string.stock_adjustment) + "_.*\\.json");
        for (String f : fileList) {
            downloadAndImportFile(f, jsonExportImport, JSON_FILE_TYPE_STOCK_JOURNAL, reimportsv, uName, cmpFolderName);
        }

        // journal
        fileList = getFileList(allFiles, ".*" + getString(R.string.v_type_journal) + "_.*\\.json");
        for (String f : fileList) {
            downloadAndImportFile(f, jsonExportImport, JSON_FILE_TYPE_VOUCHER, reimportsv, uName, cmpFolderName);
        }

        // estimate | po status
        fileList = getFileList(allFiles, ".*" + posoStatusPrefix + "_.*\\.json");
        for (String f : fileList) {
            downloadAndImportFile(f, jsonExportImport, JSON_FILE_TYPE_EST_PO_STATUS, reimportsv, uName, cmpFolderName);
        }

        //device
        for (String entry : allFiles) {
            // Device files are picked by containing device_ anywhere in the name, without the
            // .json check the other passes apply.
            if (entry.contains("device_")) {
                downloadAndImportFile(entry, jsonExportImport, JSON_FILE_TYPE_ADMIN_DEVICE, reimportsv, uName, cmpFolderName);
            }
        }

        //E way bill
        fileList = getFileList(allFiles, ".*" + ewayFilePrefix + "_.*\\.json");
        for (String f : fileList) {
            downloadAndImportFile(f, jsonExportImport, JSON_FILE_TYPE_EWAY, reimportsv, uName, cmpFolderName);
        }

        //barcode
        fileList = getFileList(allFiles, ".*" + barcodePrefix + "_.*\\.json");
        for (String f : fileList) {
            downloadAndImportFile(f, jsonExportImport, JSON_FILE_TYPE_BARCODE, reimportsv, uName, cmpFolderName);
        }

        fileList = getFileList(allFiles, ".*" + eInvoicePrefix + "_.*\\.json");
        for(String f : fileList){
            downloadAndImportFile(f, jsonExportImport, JSON_FILE_TYPE_EINVOICE,reimportsv,uName,cmpFolderName);
        }

        // An empty list only shows no-data-found for this user. Otherwise the Dropbox record count
        // is updated, and the summary and a success toast are posted to the UI thread.
        if (allFiles.size() == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(NavDrawer.this, uName + ": " + getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // update dropboxDb no of records
            dh.updateDropBoxDb();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    prepareSummary();
                    Toast.makeText(NavDrawer.this, uName + ": " + getString(R.string.data_import_success), Toast.LENGTH_LONG).show();
                    Map<String, String> articleParams = new HashMap<>();
                    articleParams.put("Sync_Button", "Imported");
                    FlurryAgent.logEvent("User_Management", articleParams);
                    MixPanelUtils.Companion.track(NavDrawer.this,"User_Management", articleParams);
                }
            });
        }

        Log.i("BKSync1", uName + " " + userNo + " " + totalUser);
        // The summary appears when userNo equals totalUser, that is, after the call for the last
        // counted entry. successCount and failureCount then cover the whole run, and the pending
        // count is refreshed.
        if (userNo == totalUser) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showImportSummaryDialog("Total successful: " + successCount + "\nTotal failed: " + failureCount + "\n");
                    countNoOfPendingUserFiles(true);
                }
            });
        }
    }

    /**
     * Downloads one remote JSON file into JSON_Admin under its own name and imports it. Only on
     * success is the file deleted from Dropbox, so it is not imported twice. A failed import
     * leaves it on Dropbox for the next run and counts as a failure. Runs synchronously on the
     * caller's thread until the download ends.
     */
    private void downloadAndImportFile(String file, JsonExportImport jsonExportImport, short jsonType, boolean reimportsv, final String uName, String cmpFolderName) {

        String filePath;

        // A null user name reads from the company folder root. Otherwise the path is
        // /company/user/file.
        if(uName == null)
            filePath = "/" + cmpFolderName + "/" + file;
        else
            filePath = "/" + cmpFolderName + "/" + uName + "/" + file;

        // The local name is the last path segment. File.separator is / on Android, so this is the
        // plain file name.
        String importDbName = filePath.substring(filePath.lastIndexOf(File.separator) + 1);

        File backupDir = new File(BKConstants.getBKDirectoryPath("JSON_Admin"));
        if (!backupDir.exists()) {
            backupDir.mkdirs();
        }
        // An existing temp file is reused, because the FileOutputStream below truncates it before
        // writing.
        File tempFile = new File(backupDir, importDbName);
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
        try {
            DbxClientV2 mDbxClient = DropboxClientFactory.getClient();
            OutputStream outputStream = null;
            try {
                // The Dropbox SDK writes the whole download into the stream on this thread. The
                // finally block closes the stream even when the download throws.
                outputStream = new FileOutputStream(tempFile);
                mDbxClient.files()
                        .download(filePath)
                        .download(outputStream);
                Log.e("BKJson", "downloaded json file" + filePath);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Success increments successCount and deletes the remote copy; any other result
            // increments failureCount. The temp file is deleted in both cases.
            if (importJsonData(jsonType, tempFile, jsonExportImport, reimportsv)) {
                successCount++;
                mDbxClient.files().delete(filePath);
                Log.e("BKJson", "deleted json file" + filePath);
            } else {
                failureCount++;
            }
            // deleting temp file
            tempFile.delete();

        } catch (DbxException | IOException e) {
            // Download or delete errors are logged and hide the progress. The file is not counted,
            // and its temp copy stays in JSON_Admin until userDataImport clears that folder.
            Log.e("BKJson", "Failed json", e);
            hideProgress();
        }
    }

    /**
     * Maps a file type to its JsonExportImport method and reports whether the file counts as
     * imported. Nothing is imported while dh is null or closed; that returns false, so the caller
     * counts a failure and keeps the remote file. Master types count as imported once the call
     * returns, while document types use the method's own result.
     */
    private boolean importJsonData(short jsonType, File tmp, JsonExportImport jsonExportImport, boolean reimportsv) {

        boolean fileImported = false;
        if (!(dh == null || !dh.db.isOpen())) {
            switch (jsonType) {
                case JSON_FILE_TYPE_ACCOUNT:
                    jsonExportImport.importAccount(dh, tmp, logFile);
                    fileImported = true;
                    break;
                case JSON_FILE_TYPE_TAX_ACCOUNT:
                    jsonExportImport.importTaxAccount(dh, tmp, logFile);
                    fileImported = true;
                    break;
                case JSON_FILE_TYPE_UOM:
                    jsonExportImport.importUOM(dh, tmp, logFile);
                    fileImported = true;
                    break;
                case JSON_FILE_TYPE_CAT:
                    jsonExportImport.importCat(dh, tmp, logFile);
                    fileImported = true;
                    break;
                case JSON_FILE_TYPE_SUBCAT:
                    jsonExportImport.importSubCat(dh, tmp, logFile);
                    fileImported = true;
                    break;
                case JSON_FILE_TYPE_ITEM:
                    jsonExportImport.importItem(dh, tmp, logFile);
                    fileImported = true;
                    break;
                case JSON_FILE_TYPE_SERVICE:
                    jsonExportImport.importService(dh, tmp, logFile);
                    fileImported = true;
                    break;
                case JSON_FILE_TYPE_STOCK:
                    jsonExportImport.importStock(dh, tmp, logFile);
                    fileImported = true;
                    break;
                case JSON_FILE_TYPE_EST_PO:
                    fileImported = jsonExportImport.importPOEstimateJson(dh, tmp, logFile, reimportsv);
                    break;
                case JSON_FILE_TYPE_VOUCHER:
                    fileImported = jsonExportImport.importVoucherJson(dh, tmp, logFile, reimportsv);
                    break;
                case JSON_FILE_TYPE_MFG:
                    fileImported = jsonExportImport.importMfgJournalJson(dh, tmp, logFile, reimportsv);
                    // Manufacturing and stock journal files share one importer, just as delivery
                    // challans share the voucher importer.
                    break;
                case JSON_FILE_TYPE_STOCK_JOURNAL:
                    fileImported = jsonExportImport.importMfgJournalJson(dh, tmp, logFile, reimportsv);
                    break;
                case JSON_FILE_TYPE_EST_PO_STATUS:
                    fileImported = jsonExportImport.importPOEstimateStatusJson(dh, tmp, logFile);
                    break;
                case JSON_FILE_TYPE_ADMIN_DEVICE:
                    fileImported = jsonExportImport.importDevice(dh, tmp, logFile);
                    break;
                case JSON_FILE_TYPE_EWAY:
                    fileImported = jsonExportImport.importEwayBill(dh, tmp, logFile);
                    break;
                case JSON_FILE_TYPE_DC:
                    fileImported = jsonExportImport.importVoucherJson(dh, tmp, logFile, reimportsv);
                    break;
                case JSON_FILE_TYPE_BARCODE:
                    fileImported = jsonExportImport.importBarcode(dh, tmp, logFile);
                    break;
                case JSON_FILE_TYPE_EINVOICE:
                    fileImported = jsonExportImport.importEInvoice(dh, tmp, logFile);
                default:
                    break;
            }
            if (fileImported) {
                Log.e("BKJson", "imported json file" + tmp.getName());
            }
        }
        return fileImported;
    }

    /**
     * Posts to the UI thread, so background import code can call it. It shows nothing while the
     * activity is finishing or while a dialog already exists, so repeated calls from each user's
     * import share one dialog.
     */
    public void showProgress() {
        runOnUiThread(() -> {
            if (!isFinishing() && progressDialog == null) {
                progressDialog = ProgressDialog.show(this, "", getString(R.string.in_progress), true);
                progressDialog.setCancelable(false);
            }
        });
    }

    /**
     * Also posts to the UI thread. It dismisses only a dialog that is showing, then clears the
     * field so the next showProgress can create a new one.
     */
    public void hideProgress() {
        runOnUiThread(() -> {
            if (!isFinishing()) {
                if ((progressDialog != null) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    /**
     * Shows a notification message after clearing the matching system notification. The positive
     * button opens url in a viewer when it is present; otherwise it starts the activity named by
     * class_name inside this package, so a name Foo resolves to <package>.Foo. A missing target is
     * reported by toast or log instead of being thrown.
     */
    private void showAlertDialog(String title, String message, final String url, final String activityName, int notiid) {

        BKConstants.clearNotification(this, notiid);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setTitle(title)
                .setCancelable(true)
                .setPositiveButton(getString(R.string.more2),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // url takes priority over activityName when both are present.
                                if (url != null) {
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(url));
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(NavDrawer.this, getString(R.string.not_found_web_page), Toast.LENGTH_LONG).show();
                                    }
                                } else if (activityName != null) {

                                    try {
                                        Intent intent = new Intent();
                                        intent.setClassName(NavDrawer.this, NavDrawer.this.getPackageName() + "." + activityName);
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Reads title, body, url, class_name and notification_id from ALERT_DIALOG broadcasts. A
     * broadcast without extras is ignored, and notification_id defaults to 0.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String title = bundle.getString("title");
                String message = bundle.getString("body");
                String url = bundle.getString("url");
                String activityName = bundle.getString("class_name");
                int notiId = bundle.getInt("notification_id", 0);
                showAlertDialog(title, message, url, activityName, notiId);
            }

        }
    };

    /**
     * Builds the summary log path ImportSummary_<today>.txt in the export folder. The date comes
     * from the database's current_date, so each day gets one file.
     */
    private File getImportSummaryFile(){
        String fileName = "ImportSummary_" + dh.current_date() + ".txt";
        return new File(BKConstants.getExportPath("ImportSummary"), fileName);
    }

    /**
     * Admin import of every user's pending JSON from the company folder. It resets the counters
     * and the log, clears the local JSON_Admin folder and lists each user subfolder. It then
     * queues one job per user on a single-thread executor, so users import one after another
     * against the same dh. Each job shows progress, imports, and hides the progress.
     */
    public void userDataImport(final String cmpFolderName, final boolean importDuplicate) {
        successCount = 0;
        failureCount = 0;

        logFile = getImportSummaryFile();

        // newSingleThreadExecutor runs queued jobs one at a time in submission order. That order
        // is the order in which the user folder listings finish, not the folder order.
        Executor executor = Executors.newSingleThreadExecutor();
        new DropboxListFolderTask(DropboxClientFactory.getClient(), new DropboxListFolderTask.Callback() {

            @Override
            public void onDataLoaded(List<Metadata> companyFolderList) {
                // delete existing files in the folder
                File backupDir = new File(BKConstants.getBKDirectoryPath("JSON_Admin"));
                if (!backupDir.exists()) {
                    backupDir.mkdirs();
                }
                // Temp files left from an earlier run are deleted before anything new is
                // downloaded.
                String[] children = backupDir.list();
                for (int i = 0; i < children.length; i++) {
                    new File(backupDir, children[i]).delete();
                }
                // Only folders count as users. With none, the progress is hidden and no-data-found
                // is shown.
                int totalUserCount = 0;
                for (Metadata company : companyFolderList) {
                    if (company instanceof FolderMetadata)
                        totalUserCount++;
                }
                final int totalUsers = totalUserCount;
                if (totalUserCount == 0) {
                    hideProgress();
                    Toast.makeText(NavDrawer.this, getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                }

                // A one-element array serves as a counter the callbacks can change. It is
                // incremented only inside executor jobs, which run one at a time.
                final int[] userNo = {0};
                for (Metadata company : companyFolderList) {
                    if (company instanceof FolderMetadata) {

                        Log.e("BKJson", "user folder" + company.getPathDisplay());
                        final Metadata meta = company;
                        new DropboxListFolderTask(DropboxClientFactory.getClient(), new DropboxListFolderTask.Callback() {
                            @Override
                            public void onDataLoaded(List<Metadata> result) {
                                List<String> fileNames = new ArrayList<String>();
                                for (Metadata metadata : result) {
                                    Log.e("BKJson", "user folder file" + metadata.getPathDisplay());
                                    String fileName = metadata.getName();
                                    if (metadata instanceof FileMetadata) {
                                        if (fileName.endsWith("json")) {
                                            fileNames.add(fileName);
                                        }
                                    }
                                }
                                // The job captures fileNames and the user folder's name. The
                                // totalUser value passed on is the number of user folders.
                                executor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        showProgress();
                                        userNo[0]++;
                                        importUserFileList(fileNames, meta.getName(), importDuplicate, cmpFolderName, userNo[0], totalUsers);
                                        hideProgress();
                                    }
                                });

                            }

                            @Override
                            public void onError(Exception e) {
                                Log.e("BKJson", "DropboxListFolderTask user", e);
                                executor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        userNo[0]++;
                                        if (userNo[0] == totalUsers) {
                                            runOnUiThread(() -> {
                                                showImportSummaryDialog("Total successful: " + successCount + "\nTotal failed: " + failureCount + "\n");
                                                countNoOfPendingUserFiles(true);
                                            });
                                        }
                                    }
                                });
                            }
                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, company.getPathDisplay());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                Log.e("BKJson", "DropboxListFolderTask company", e);
                hideProgress();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "/" + cmpFolderName);
    }

    /**
     * Walks the company folder for admins. device_ JSON files and JSON files at the folder root
     * are imported at once. Any other JSON in a user folder only raises userFileCount and the
     * pending badge. The parameter is the admin flag, and false returns immediately.
     */
    private void countNoOfPendingUserFiles(final boolean importDuplicate) {

        if (!importDuplicate)
            return;
        userFileCount = 0;
        successCount = 0;
        failureCount = 0;
        tvPending.setVisibility(View.GONE);

        final String cmpFolderName = BKConstants.getCmpFolderName(prefs.getString("globalDatabaseName", ""));
        // Imports found here run on their own single-thread executor, separate from the one in
        // userDataImport.
        Executor executor = Executors.newSingleThreadExecutor();
        final int[] userNo = {0};

        logFile = getImportSummaryFile();

        new DropboxListFolderTask(DropboxClientFactory.getClient(), new DropboxListFolderTask.Callback() {
            @Override
            public void onDataLoaded(List<Metadata> rootList) {
                // An empty listing clears the count and hides the badge.
                if (rootList != null && rootList.size() == 0) {
                    userFileCount = 0;
                    tvPending.setVisibility(View.GONE);
                }
                for (final Metadata metadata : rootList) {

                    if (metadata instanceof FolderMetadata) {
                        Log.e("BKJson", "user folder" + metadata.getPathDisplay());
                        new DropboxListFolderTask(DropboxClientFactory.getClient(), new DropboxListFolderTask.Callback() {
                            @Override
                            public void onDataLoaded(List<Metadata> result) {
                                for (Metadata metadata : result) {
                                    Log.e("BKJson", "user folder file" + metadata.getPathDisplay());
                                    String fileName = metadata.getName();
                                    if (metadata instanceof FileMetadata) {
                                        if (fileName.endsWith("json")) {
                                            // Device files are imported immediately under the
                                            // _devices user name, so downloadAndImportFile reads
                                            // them from /company/_devices/.
                                            if(fileName.startsWith("device_") && fileName.endsWith("json")) {
                                                final List<String> fileNames = new ArrayList<String>();
                                                fileNames.add(fileName);
                                                executor.execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        userNo[0]++;
                                                        importUserFileList(fileNames, "_devices", true, cmpFolderName, userNo[0], rootList.size());
                                                    }
                                                });
                                            } else {
                                                // Every other JSON file in a user folder adds one to
                                                // the pending count shown on the badge. The count is
                                                // not reset per folder, so it totals all users.
                                                userFileCount++;
                                                tvPending.setVisibility(View.VISIBLE);
                                                tvPending.setText("" + userFileCount);
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                Log.e("BKJson", "DropboxListFolderTask user", e);
                            }
                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, metadata.getPathDisplay());
                    } else if (metadata instanceof FileMetadata) {
                        // A JSON file sitting directly in the company folder is imported at once
                        // with no user name, so its path is /company/file.
                        final List<String> fileNames = new ArrayList<String>();
                        String fileName = metadata.getName();
                        if (fileName.endsWith("json")) {
                            fileNames.add(fileName);
                        }
                        if (fileNames.size() > 0) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    userNo[0]++;
                                    importUserFileList(fileNames, null, true, cmpFolderName, userNo[0], rootList.size());
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                Log.e("BKJson", "DropboxListFolderTask company", e);
                hideProgress();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "/" + cmpFolderName);
    }

    /**
     * Adds the summary dialog with commitAllowingStateLoss, because it is called from a posted
     * runnable after a background import, possibly after the activity state was saved. In that
     * case the dialog can be lost on restore instead of throwing.
     */
    private void showImportSummaryDialog(String message) {
        FragmentManager fm = getSupportFragmentManager();
        MyAlertDialogFragment myAlertDialogFragment = new MyAlertDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.import_summary));
        bundle.putString("message", message);
        bundle.putString("positive_text", getString(R.string.view));
        bundle.putString("negative_text", getString(R.string.cancel));
        bundle.putString("from_class", this.getClass().getName());
        myAlertDialogFragment.setArguments(bundle);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(myAlertDialogFragment, getString(R.string.import_summary));
        ft.commitAllowingStateLoss();
    }

    /**
     * Opens today's summary through the app's FileProvider authority with read and write grants. A
     * day without imports shows file-not-found.
     */
    public void openImportSummaryFile() {

        File file = getImportSummaryFile();
        if (file.exists()) {
            Uri fileUrl = FileProvider.getUriForFile(this, "com.zalvimex.provider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(fileUrl, "text/plain");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows Dropbox upload progress from broadcasts. The percentage divides by the total plus one
     * percent: 500 of 1,000 gives 500/1,010*100, about 49.5 before rounding, and a finished upload
     * gives about 99. A failure broadcast clears the text and hides the bar.
     */
    BroadcastReceiver broadcastProgressUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean success = intent.getBooleanExtra(Keys.Companion.getSUCCESS(), false);
            if (success) {
                long total_size = intent.getLongExtra(Keys.Companion.getDROPBOX_TOTAL_SIZE(), 0);
                long progress_size = intent.getLongExtra(Keys.Companion.getDROPBOX_PROGRESS_SIZE(), 0);
                progressbar.setVisibility(View.VISIBLE);
                tvDropboxProgressUpdate.setVisibility(View.VISIBLE);
                final double d = (progress_size / (double)(total_size + total_size / 100)) * 100;
                final int percentage = (int) BKConstants.roundDouble(d,"0");
                tvDropboxProgressUpdate.setText("Uploading(" + percentage + "%)");
                // The bar uses the raw byte counts, cast to int, as its max and progress.
                progressbar.setMax((int) total_size);
                progressbar.setProgress((int) progress_size);

            } else {
                tvDropboxProgressUpdate.setText("");
                progressbar.setVisibility(View.GONE);
            }
        }
    };

    private void registerDropBoxUpdateProgressBroadcast() {
        BKConstants.registerReceiver(this, broadcastProgressUpdateReceiver, new IntentFilter(Keys.Companion.getDROPBOX_PROGRESS_EVENT()));
    }

    /**
     * Only admin instances try to unregister. An exception from a receiver that was never
     * registered is caught and logged.
     */
    private void unRegisterDropBoxUpdateProgressBroadcast() {
        if (prefs.getBoolean("isAdmin", false)) {
            if (broadcastProgressUpdateReceiver != null) {
                try {
                    unregisterReceiver(broadcastProgressUpdateReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the offer card when the plan id is missing, empty or below 20, and today, parsed
     * strictly as yyyy-MM-dd, falls within the fixed start and end days inclusive. Taps on the
     * close icon and on the card log events. A card tap also records the click and opens the
     * payment offer address.
     */
    private void displayOffer() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String planId = pref.getString("loginPlanId", null);
        String currentDateStr = dh.current_date();
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
        simpleDate.setLenient(false);
        try {
            Date offerStartDate = simpleDate.parse("2019-12-26");
            Date offerEndDate = simpleDate.parse("2019-12-27");
            Date currentDate = simpleDate.parse(currentDateStr);
            if (planId == null || planId.equals("") || Integer.parseInt(planId) < 20)
                if (currentDate.compareTo(offerStartDate) >= 0 && currentDate.compareTo(offerEndDate) <= 0) {

                    final CardView cardViewOffer = findViewById(R.id.card_view_offer);
                    cardViewOffer.setVisibility(View.VISIBLE);
                    ImageView imgViewClose = findViewById(R.id.img_view_close);

                    Map<String, String> articleParams = new HashMap<String, String>();
                    articleParams.put("CHRISTMAS_OFFER", "DISPLAY");
                    FlurryAgent.logEvent("NavDrawer", articleParams);
                    MixPanelUtils.Companion.track(this, "NavDrawer", articleParams);

                    imgViewClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cardViewOffer.setVisibility(View.GONE);
                            Map<String, String> articleParams = new HashMap<String, String>();
                            articleParams.put("CHRISTMAS_OFFER", "CLOSE");
                            FlurryAgent.logEvent("NavDrawer", articleParams);
                            MixPanelUtils.Companion.track(NavDrawer.this, "NavDrawer", articleParams);
                        }
                    });

                    cardViewOffer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> articleParams = new HashMap<String, String>();
                            articleParams.put("CHRISTMAS_OFFER", "CLICKED");
                            FlurryAgent.logEvent("NavDrawer", articleParams);
                            MixPanelUtils.Companion.track(NavDrawer.this, "NavDrawer", articleParams);
                            cardViewOffer.setVisibility(View.GONE);
                            FirebaseTrackUserDb.Companion.offerClickedByUser(NavDrawer.this, dh);
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.setData(Uri.parse(BKConstants.getPaymentOfferUrl(NavDrawer.this)));
                            startActivity(browserIntent);
                        }
                    });
                }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the drawer header with the company name, email and logo. An empty or missing email
     * hides its line but keeps its space. Add/change company calls onCompanyExit(true), and the
     * settings icon opens CompanyDetailsNew for this database.
     */
    private void setCompanyLogoToHeader() {
        String companyName = dh.get_company_name();
        String email = dh.getCompanyDataByColumnName("email_id");

        CustomTextView tvCompanyName = findViewById(R.id.tv_company_name);
        TextView tvCompanyEmail = findViewById(R.id.tv_company_email);

        //change banner color
        BKConstants.changeBackgroundColor(this, (RelativeLayout) findViewById(R.id.rlHeader));
        tvCompanyName.setText(companyName);
        if (email != null && !email.isEmpty())
            tvCompanyEmail.setText(email);
        else
            tvCompanyEmail.setVisibility(View.INVISIBLE);


        TextView btnAddChangeBusiness = findViewById(R.id.btn_add_change_company);

        btnAddChangeBusiness.setOnClickListener(view -> {
            NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "leftMenuAddChangeCompanyClick", null);
            onCompanyExit(true);
        });

        AppCompatImageView imCompanySetting = findViewById(R.id.imgCompanySetting);
        imCompanySetting.setOnClickListener(view -> {
            NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "leftMenuCompanySettingsIconClick", null);
            String db_name = prefs.getString("globalDatabaseName", "");
            Intent i = new Intent(NavDrawer.this, CompanyDetailsNew.class);
            i.putExtra("company_name", dh.get_company_name());
            i.putExtra("db_name", db_name);
            i.putExtra("from_settings",true);
            startActivity(i);
        });

        // The logo is read only with storage permission. It first tries the file named logo in the
        // company's app folder, then the logo path stored in the database if that file exists.
        // Otherwise the layout image stays.
        boolean write = PermissionManager.INSTANCE.checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this);
        if (write) {
            String db_name = prefs.getString("globalDatabaseName", "");
            String logoPath = dh.getLogoPath(db_name);
            String CompanyName = BKConstants.getCmpFolderName(db_name);
            String backupPath = BKConstants.getBKDirectoryPath(CompanyName);
            File imgFile = new File(backupPath, "logo");
            ImageView imageView = findViewById(R.id.logo);
            if (imgFile.exists()) {
                Bitmap myBitmap = BKConstants.decodeFile(imgFile);
                imageView.setImageBitmap(myBitmap);

            } else {
                if (logoPath != null && new File(logoPath).exists()) {
                    Bitmap myBitmap = BKConstants.decodeFile(new File(logoPath));
                    imageView.setImageBitmap(myBitmap);
                }
            }
        }

    }

    /**
     * Builds the feeds list and its adapter, sending item clicks to FeedsHelper.onItemClick with
     * the current dh. prepareSummary checks newFeedsAdapter for null, so the transfer-money tip
     * waits until this has run.
     */
    private void newFeeds() {
        ArrayList<NewFeedsModel> feeds = FeedsHelper.Companion.getFeeds(this, dh, prefs);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        newFeedsAdapter = new NewFeedsAdapter(this, feeds, (position, item) -> FeedsHelper.Companion.onItemClick(this, item, dh));

        recyclerView.setAdapter(newFeedsAdapter);
    }

    /**
     * Fires each milestone event once per company, using flags stored under
     * <db>_voucherCountFiveReached and <db>_voucherCountTwentyReached. A first check at 22
     * vouchers fires both events in the same call.
     */
    private void checkVoucherCount() {
        int voucherCount = dh.getVouchersCount();
        String db_name = prefs.getString("globalDatabaseName", "");
        if ((voucherCount >= 5) && (!prefs.getBoolean(db_name + "_voucherCountFiveReached", false))) {
            NewUserEvent.Companion.track(this, "voucherCountFiveReached", null);
            prefs.edit().putBoolean(db_name + "_voucherCountFiveReached", true).apply();
        }
        if ((voucherCount >= 20) && (!prefs.getBoolean(db_name + "_voucherCountTwentyReached", false))) {
            NewUserEvent.Companion.track(this, "voucherCountTwentyReached", null);
            prefs.edit().putBoolean(db_name + "_voucherCountTwentyReached", true).apply();
        }
    }

    /**
     * Sets user profile properties: the industry type when one is set, and free or paid depending
     * on whether loginEmail is empty or the literal text null.
     */
    private void setUpLiteProView() {
        String loginEmail = prefs.getString("loginEmail", "");
        String industry = prefs.getString("industryNamePref", "");
        if(industry!=null && !industry.trim().equals(""))
            NewUserEvent.Companion.setUserProfileForAll(this, "industryType", industry);

        if (loginEmail.equals("") || loginEmail.equals("null"))
            NewUserEvent.Companion.setUserProfileForAll(this, "freeOrPaid", "free");
        else
            NewUserEvent.Companion.setUserProfileForAll(this, "freeOrPaid", "paid");

        // show the schedule demo card until it is clicked or the company has 5 vouchers
        if (!Singleton.INSTANCE.getSharedPreferences(this).getBoolean("scheduleFreeDemoClickedPref", false)
                && dh.getVouchersCount() < 5) {

            findViewById(R.id.cardScheduleDemoProUI).setVisibility(View.VISIBLE);
            Button btnScheduleDemoProUI = findViewById(R.id.btnScheduleDemoProUI);
            btnScheduleDemoProUI.setOnClickListener(view -> {
                NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "scheduleFreeDemoClicked", null);
                // The preference is written before the demo screen opens, so the card stays hidden
                // on the next visit.
                Singleton.INSTANCE.getSharedPreferences(this).edit().putBoolean("scheduleFreeDemoClickedPref", true).apply();
                String companyName = dh.getCompanyDataByColumnName("c_name");
                String phoneNumber = dh.getCompanyDataByColumnName("phone");
                String address1 = dh.getCompanyDataByColumnName("address1");
                String address2 = dh.getCompanyDataByColumnName("address2");
                BKConstants.scheduleDemoIntent(NavDrawer.this, companyName, phoneNumber, address1, address2);
            });
        }
    }

    /**
     * Wires the dashboard quick buttons. Purchase and invoice open the build's voucher screen with
     * the matching voucher type, and the floating button opens the bottom-sheet menu.
     */
    void initFloatingButton(){
        FloatingActionButton fab = findViewById(R.id.fab_button_menu);
        AppCompatTextView btnAddPurchase = findViewById(R.id.btnAddPurchase);
        AppCompatTextView btnAddInvoice = findViewById(R.id.btnAddInvoice);

        btnAddPurchase.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("screen", "dashboard");
            NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "plusButtonPurchaseClick", bundle);
            Intent intent;
            if(Singleton.INSTANCE.isAccountingApplication(this)){
                intent = new Intent(NavDrawer.this, EnterVoucher.class);
            }else{
                intent = new Intent(this, CreateInvoicePurchaseActivity.class);
            }
            intent.putExtra("voucher_type", getString(R.string.v_type_purchase));
            startActivity(intent);
        });

        btnAddInvoice.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("screen", "dashboard");
            NewUserEvent.Companion.trackEventForAll(NavDrawer.this, "plusButtonBillInvoiceClick", bundle);
            Intent intent;
            if(Singleton.INSTANCE.isAccountingApplication(this)){
                intent = new Intent(NavDrawer.this, EnterVoucher.class);
            }else{
                intent = new Intent(this, CreateInvoicePurchaseActivity.class);
            }
            intent.putExtra("voucher_type", getString(R.string.v_type_sales));
            startActivity(intent);
        });

        fab.setOnClickListener(view -> openMenu());
    }

    /**
     * Logs plusButtonClicked for the dashboard and opens MenuBottomSheetDialog with no arguments.
     */
    void openMenu() {
        Bundle bundle = new Bundle();
        bundle.putString("screen", "dashboard");
        NewUserEvent.Companion.trackEventForAll(this, "plusButtonClicked", bundle);
        MenuBottomSheetDialog menu = MenuBottomSheetDialog.Companion.newInstance(null);
        menu.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Request 16 with RESULT_OK writes the open company's database file to the document the user
     * picked. It copies 1 KB at a time until read returns -1, then records the backup time.
     * Failures are logged, and in that case no backup time is recorded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (resultData != null) {
            if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
                Uri docUri = resultData.getData();

                String db = Singleton.INSTANCE.getSharedPreferences(this).getString("globalDatabaseName", "");
                File currentDB = getDatabasePath(db);
                try (InputStream in = new FileInputStream(currentDB);
                     ParcelFileDescriptor pfd = this.getContentResolver().openFileDescriptor(docUri, "w");
                     FileOutputStream out = new FileOutputStream(pfd.getFileDescriptor())) {
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0)
                        out.write(buf, 0, len);
                    out.close();
                    pfd.close();
                    in.close();
                    ExportDatabaseFileTask.INSTANCE.setBackupTimeMillis(this, db);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Overrides the superclass hook with no work.
     */
    @Override
    protected void loadData() {
    }

    /**
     * When the launch intent carries event_type schedule_demo, opens the demo request with the
     * company name, phone and both address lines read from the database.
     */
    void scheduleDemo(){
        Intent intent = getIntent();
        String intentType = intent.getStringExtra("event_type");
        if(intentType != null){
            if(intentType.equals("schedule_demo")){
                //find company details
                String companyName = dh.getCompanyDataByColumnName("c_name");
                String phoneNumber = dh.getCompanyDataByColumnName("phone");
                String address1 = dh.getCompanyDataByColumnName("address1");
                String address2 = dh.getCompanyDataByColumnName("address2");

                BKConstants.scheduleDemoIntent(this,companyName,phoneNumber,address1,address2);
            }
        }
    }

    /**
     * Fetches remote config at most once every 60 seconds, with defaults from
     * remote_config_defaults. The completion listener runs on success and on failure, so
     * displaySale reads the fetched, cached or default sale value. The listener is tied to this
     * activity and is dropped when the activity stops.
     */
    void remoteConfig(){
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(60)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnFailureListener(e -> {
                })
                .addOnCompleteListener(this,task -> {
                    String s = mFirebaseRemoteConfig.getString("sale");
                    displaySale(s);
                });
    }

    /**
     * Parses the sale JSON, which holds sale_start, sale_start_time and sale_end_time in epoch
     * seconds, and offer_percent. A missing key or malformed JSON ends silently without showing
     * the card. For a started sale it sets the percentage and lets startTimer decide visibility.
     */
    void displaySale(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean isSale = jsonObject.getBoolean("sale_start");
            if (isSale) {
                NewUserEvent.Companion.trackNew(this, "dashboardSaleDisplay", null);
                long saleStartTime = jsonObject.getLong("sale_start_time");
                long saleEndTime = jsonObject.getLong("sale_end_time");
                int percentage = jsonObject.getInt("offer_percent");
                TextView tvPercent = findViewById(R.id.tvDiscountOffer);
                tvPercent.setText(percentage + "%");

                startTimer(saleStartTime, saleEndTime);

                CardView cardSaleOffer = findViewById(R.id.cardSaleOffer);
                cardSaleOffer.setOnClickListener(view -> {
                    NewUserEvent.Companion.trackNew(NavDrawer.this, "dashboardSaleClicked", null);
                    Intent intent = new Intent(this, FlashSaleActivity.class);
                    startActivity(intent);
                });
            }
        }catch (Exception e){
            return;
        }
    }

    /**
     * Shows the sale card only when the current epoch second lies strictly between start and end,
     * and counts down the remaining time in one-second ticks.
     */
    void startTimer(long startTimeStamp, long endTimeStamp){
            TextView tvTimer = findViewById(R.id.tvTimer);
            CardView cardSaleOffer = findViewById(R.id.cardSaleOffer);
            // Sale times are in seconds, so currentTimeMillis is divided by 1,000, and the
            // remaining seconds are multiplied back for the timer.
            long currentTime = System.currentTimeMillis() / 1000L;
            if (currentTime > startTimeStamp && currentTime < endTimeStamp) {
                cardSaleOffer.setVisibility(View.VISIBLE);
                long diff = endTimeStamp - currentTime;
                countDownTimer = new CountDownTimer(diff * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Example: 3,725,000 ms left gives 3,725 s, 62 minutes and 1 hour. After
                        // the modulo that is 5 s and 2 minutes, shown as 01:02:05. Hours are not
                        // wrapped, so 100 hours shows as 100.
                        long second = millisUntilFinished / 1000;
                        long  minutes = second/60;
                        long hours = minutes/60;

                        second = second % 60;
                        minutes = minutes % 60;

                        String sec = String.valueOf(second);
                        String min = String.valueOf(minutes);
                        String hour = String.valueOf(hours);

                        sec = second < 10 ? "0"+sec : sec;
                        min = minutes < 10 ? "0" + min : min;
                        hour = hours < 10 ? "0" + hour: hour;

                        String timeString = hour + ":" + min + ":" + sec;

                        tvTimer.setText(timeString);
                    }

                    // At zero the timer shows 00:00:00 and hides the card.
                    @Override
                    public void onFinish() {
                        tvTimer.setText("00:00:00");
                        cardSaleOffer.setVisibility(View.GONE);
                    }}.start();
            }else{
                cardSaleOffer.setVisibility(View.GONE);
            }
    }

    /**
     * Does nothing when no timer was started.
     */
    void cancelTimer(){
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    /**
     * Auto-sync for online companies on resume. The first call only sets isFirstTimeAutoSync.
     * Later calls sync when a local timestamp exists, the company is registered, and more than 120
     * seconds have passed; for example, last 1,000 and now 1,150 gives 150. In every other case
     * with a nonzero timestamp the database is reopened, and a zero timestamp does nothing.
     */
    void syncCompanyCheck(){
        if(Singleton.INSTANCE.isOnline(this)){
            if(isFirstTimeAutoSync == false) {
                isFirstTimeAutoSync = true;
                return;
            }
            String companyKey = Singleton.INSTANCE.getCompanyKey(this);
            int lastSyncDate = Singleton.INSTANCE.getLocalSyncTimeStamp(this,companyKey);
            int currentTime = BKConstants.getUnixEpochTimeStamp();
            if(lastSyncDate != 0) {
                boolean isCompanyCreated = Singleton.INSTANCE.isCompanyCreated(this,companyKey);
                if (isCompanyCreated && (currentTime - lastSyncDate) > 120){
                    // The new time is saved before syncing, so resumes within the next 120 seconds
                    // do not start another sync.
                    Singleton.INSTANCE.setLocalSyncTimeStamp(this,companyKey, currentTime);
                    syncCompanyData(false);
                }else{
                        if (dh != null)
                            dh.close();
                        initializeDatabase();
                }
            }
        }
    }

    /**
     * For an online company whose key is set but not yet registered, registers it with the server.
     * On success it reads the logo and signature paths, uploads them when either is set, and then
     * syncs. On failure the company list opens as a new task.
     */
    void createCompanyCheck(){
        if(Singleton.INSTANCE.isOnline(this)){

            String companyKey = Singleton.INSTANCE.getCompanyKey(this);
            if(companyKey == null || companyKey.isEmpty())
                return;

            boolean isCompanyCreated = Singleton.INSTANCE.isCompanyCreated(this, companyKey);
            if(!isCompanyCreated){
                CreateCompanyApi.Companion.registerCompany(NavDrawer.this, false, new CreateCompanyApi.Companion.CreateCompanyCallback() {
                    @Override
                    public void success() {
                        String db_name = Singleton.INSTANCE.getSharedPreferences(NavDrawer.this)
                                .getString("globalDatabaseName", "");
                        // A separate short-lived helper is opened and closed here, leaving dh
                        // untouched.
                        DataHelper databaseHelper = new DataHelper(db_name, NavDrawer.this);
                        String logoPath = databaseHelper.getCompanyDataByColumnName("logo_path");
                        String signPath = databaseHelper.getCompanyDataByColumnName("signature_path");
                        databaseHelper.close();
                        if(!BKConstants.isEmpty(logoPath) || !BKConstants.isEmpty(signPath)){
                            CreateCompanyApi.Companion.uploadLogoSignature(NavDrawer.this,logoPath, signPath, () -> {
                                syncCompanyData(true);
                            });
                        }else {
                            syncCompanyData(true);
                        }
                    }

                    @Override
                    public void failure() {
                        Intent intent = new Intent(NavDrawer.this, MultipleCompaniesActivityNew.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Closes dh and runs SyncCompanyData, whose callback reopens the database. On success it
     * refreshes the summary, asks for storage permission if missing, and with multi-currency on
     * creates the forex gain account under indirect income unless it already exists. On failure, a
     * company with no stored sync time gets a retry-or-exit dialog; otherwise the database is
     * reopened and an optional failure toast shows.
     */
    void syncCompanyData(boolean showToast){
        if (!(dh == null || !dh.db.isOpen())) {
            Log.i("BK", "closing database");
            dh.close();
            dh = null;
        }
        // The callback checks isFinishing first, so a sync that completes after the user has left
        // does not reopen the database or show dialogs.
        SyncCompanyData.Companion.sync(this,true, false, (complete, message) -> {
            if(!isFinishing()) {
                if (complete) {
                    initializeDatabase();
                    prepareSummary();
                    if (showToast)
                        Toast.makeText(this, "Company data sync successfully", Toast.LENGTH_SHORT).show();

                    boolean storagePermission = PermissionManager.INSTANCE.checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, NavDrawer.this);
                    if (!storagePermission) {
                        checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, NavDrawer.this, "online_company_open");
                    }

                    Settings2Model multiCurrencySetting = dh.getSettings2ByName("isMultiCurrencyEnabled");
                    if (multiCurrencySetting != null) {
                        if (multiCurrencySetting.getStatus() == 1) { //isMultiCurrencyEnabled
                            if(dh.accountExists(getString(R.string.forex_gain))) {
                                return;
                            }
                            // Online companies create the account through the server on a
                            // background thread. Offline companies insert it directly, with 0 as
                            // the last argument.
                            if (Singleton.INSTANCE.isOnline(this)) {
                                new Thread(() -> BKOnlineApi.Companion.createAccount(this,
                                        getString(R.string.forex_gain),
                                        getString(R.string.group_indirect_income),
                                        dh)).start();
                            } else {
                                dh.createAccount(getString(R.string.forex_gain),
                                        getString(R.string.group_indirect_income), 0);
                            }
                        }
                    }

                } else {
                    String companyKey = Singleton.INSTANCE.getCompanyKey(this);
                    int lastSyncDate = Singleton.INSTANCE.getSyncTimeStamp(this,companyKey);
                    // With no stored sync time, the retry dialog either calls this method again
                    // with the same toast flag or gives up through
                    // renameDbAndOpenCompanyListScreen.
                    if (lastSyncDate == 0) {
                        DialogUtils.Companion.retrySyncCompany(this, new DialogUtils.Companion.SyncRetryCallback() {
                            @Override
                            public void syncAgain() {
                                syncCompanyData(showToast);
                            }

                            @Override
                            public void exit() {
                                renameDbAndOpenCompanyListScreen();
                            }
                        });
                    }else{
                        initializeDatabase();
                        if (showToast)
                            Toast.makeText(this, "Failed to sync company data", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Called from the retry dialog's exit. Closes dh and changes the extension of the company's
     * .db file, and of its bkOnline_-prefixed copy, to bk. It then opens the company list as a new
     * task and finishes. Rename errors go to Crashlytics and do not stop the navigation.
     */
    void renameDbAndOpenCompanyListScreen(){
        if (!(dh == null || !dh.db.isOpen())) {
            Log.i("BK", "closing database");
            dh.close();
            dh = null;
        }
        try {
            String db_name_main_company = Singleton.INSTANCE.getSharedPreferences(this)
                    .getString("globalDatabaseName", "");
            // Only names ending in .db are renamed. Both files get the bk extension through
            // SyncCompanyData.changeExtension.
            if (db_name_main_company.endsWith(".db")) {
                String db_name_temp_company = "bkOnline_"+db_name_main_company;
                File main_db_temp = getDatabasePath(db_name_main_company);
                File main_db_done = getDatabasePath(db_name_temp_company);
                SyncCompanyData.Companion.changeExtension(main_db_temp,"bk");
                SyncCompanyData.Companion.changeExtension(main_db_done,"bk");
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        Intent intent = new Intent(this, MultipleCompaniesActivityNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Created together with this activity instance. onResume starts watching, and a home press
     * writes the logout JSON and stops watching until the next resume.
     */
    HomeWatcher mHomeWatcher = new HomeWatcher(this);

    private void setOnHomePressedListener(){
            mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
                @Override
                public void onHomePressed() {
                    BKConstants.writeLogoutJson(NavDrawer.this);
                    mHomeWatcher.stopWatch();
                }

                @Override
                public void onHomeLongPressed() {
                } });
    }

    /**
     * Calls getItemAndServiceUomHashMap on a new thread and discards the map, so any effect stays
     * inside DataHelper. It reads dh, which must still be open when the thread runs.
     */
    public void loadItemCompoundUnit() {
        new Thread(() -> {
            dh.getItemAndServiceUomHashMap();
        }).start();
    }

    /**
     * Passes the companyBusinessType label to BKOnlineApi.csvWrite, or null when that setting row
     * is missing.
     */
    void writeOnCsv() {
        Settings2Model bkArModel = dh.getSettings2ByName("companyBusinessType");
        String bkBusinessType = bkArModel != null ? bkArModel.getLabel() : null;
        BKOnlineApi.Companion.csvWrite(bkBusinessType);
    }

}
