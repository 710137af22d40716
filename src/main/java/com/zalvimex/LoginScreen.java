/*
 * Signs a subscriber in and records a local license before moving on to the company list. A login
 * click validates the fields and asks the permission base class for storage access; the only path
 * into loginApi is performAction. loginApi posts the credentials and device ID to the server and
 * stores any plan limits the server returns. It then writes an encrypted license file holding the
 * expiry date, device ID and paid flag, and postLogin reads that file back to check it.
 * showErrorMsg either saves the login and opens the next screen or shows the error; the errorMsg
 * and errorStatus fields carry the outcome between these steps, and a separate forgot-password
 * flow sends a reset request.
 */
package com.zalvimex;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import com.zalvimex.helper.NewUserEvent;
import com.zalvimex.helper.PermissionManager;
import com.zalvimex.retrofit.APIInterface;
import com.zalvimex.retrofit.ApiClient;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.io.TextStreamsKt;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginScreen extends PermissionsBaseActivity {
    /**
     * The login fields are read again in several later steps, so their current text is used at
     * each of those points, not a copy taken at click time.
     */
    EditText etEmailId;
    EditText etPassword;
    /**
     * errorStatus and errorMsg are reset at each login click; loginApi, postLogin, fileWrite and
     * fileRead append to or set them, and showErrorMsg reads them at the end.
     */
    private boolean errorStatus = false;
    private String errorMsg;
    /**
     * urlToNavigate comes from a failed login response and is the target of goToWebsite; while it
     * stays null or blank, a fixed plan page is opened instead.
     */
    String  encryptedUserId, urlToNavigate=null;
    /**
     * Set only by fileRead, from the license file's second line; postLogin compares it with the
     * current device ID.
     */
    private String glReadImei;
    /**
     * Passed through from the launching intent to the next screen, and also decides whether the
     * tax label preferences get written.
     */
    boolean openRestore;
    /**
     * Plan ID stored before this login, captured in onCreate before a successful login overwrites
     * loginPlanId.
     */
    String oldLoginPlanId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen2);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        BKConstants.changeBackgroundColor(this, findViewById(android.R.id.content));
        // Logs an analytics event named after this activity's simple class name.
        FlurryEvent ff = new FlurryEvent();
        ff.logEvent(getClass().getSimpleName());
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        Button btnlogin = (Button) findViewById(R.id.bt_login);
        etPassword = (EditText) findViewById(R.id.et_password);
        etEmailId = (EditText) findViewById(R.id.et_email_id);

        int isAlreadyRegistered = -1;

        String email = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 for a missing key, so extras that carry an emailId but no
            // flag still take the auto-login branch further down.
            isAlreadyRegistered = extras.getInt("isAlreadyResigtered");
            email = extras.getString("emailId");
            if (email != null) {
                email = email.trim();
            }
            openRestore = extras.getBoolean("open_restore", false);
        }

        TextView tvForgetPwd =
                (TextView) findViewById(R.id.tv_forgot_passwd);
        // Checks run in order: a blank email gives one message, a malformed email gives another,
        // and only a valid address opens the confirmation dialog.
        tvForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = etEmailId.getText().toString().trim();
                Pattern emailPattern = android.util.Patterns.EMAIL_ADDRESS;
                if(email.isEmpty()){
                    Toast.makeText(LoginScreen.this, getString(R.string.email_id_cant_blank), Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(email) || !emailPattern.matcher(email).matches()) {
                    Toast.makeText(LoginScreen.this, getString(R.string.invalid_email_format), Toast.LENGTH_SHORT).show();
                }else{
                    final View layout = getLayoutInflater().inflate(R.layout.display_reset_password, null);
                    AppCompatTextView msg_text = (AppCompatTextView) layout.findViewById(R.id.tvMessage);
                    // From API 24 on, fromHtml needs a mode flag; older releases only have the
                    // single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        msg_text.setText(Html.fromHtml(getString(R.string.reset_subs_pwd, email), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        msg_text.setText(Html.fromHtml(getString(R.string.reset_subs_pwd, email)));
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginScreen.this);
                    builder.setView(layout);
                    // The dialog can't be dismissed by tapping outside, so the user must pick
                    // Reset, which sends the request, or No.
                    builder.setCancelable(false)
                            .setPositiveButton(R.string.reset, (dialog, which) -> {
                                resetSubscriptionPasswordApi(email);
                            })
                            .setNegativeButton(getString(R.string.no), (dialog, which) -> {
                                // Cancel the dialog
                                dialog.cancel();
                            });

                    // Create the AlertDialog
                    AlertDialog pdialog = builder.create();
                    pdialog.show();
                }

            }
        });

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cleared at the start of each attempt because the later steps append to errorMsg
                // and would otherwise carry text over from an earlier try.
                errorMsg = "";
                errorStatus = false;
                String password = etPassword.getText().toString();
                String email = etEmailId.getText().toString().trim();

                // The email is trimmed but the password is not, so a password made only of spaces
                // passes this check and is sent as typed.
                if (password.length() == 0 || email.length() == 0) {
                    Toast.makeText(LoginScreen.this, getString(R.string.mandatory_fields_missing),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Login isn't started here; loginApi is only reached through performAction,
                    // which this class overrides below.
                    checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,  LoginScreen.this, "subscription_login");
                }
            }
        });


        if (isAlreadyRegistered == 0 && email != null) {
            etEmailId.setText(email);
            etPassword.setText(email.substring(0, email.indexOf('@')));
            btnlogin.performClick();
        } else if (isAlreadyRegistered == 1 && email != null) {
            etEmailId.setText(email);
        }

        // If reading the device ID throws, the error is only logged and the device ID label keeps
        // its layout text.
        try {
            String imei = BKConstants.DEVICE_IMEI(this);
            if (imei != null) {
                final TextView tvDeviceId =
                        (TextView) findViewById(R.id.tv_device_id);
                tvDeviceId.setText("Device ID: " + imei);
            }
        } catch (Exception e) {
            Log.i("DEVICE_IMEI EXCEPTION", String.valueOf(e));
        }


        ImageView imgViewBack = (ImageView)findViewById(R.id.img_view_back);
        imgViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Falls back to "1" when no plan ID has been stored yet.
        oldLoginPlanId = Singleton.INSTANCE.getSharedPreferences(LoginScreen.this).getString("loginPlanId", "1");
    }

    public boolean checkOnlineState() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, so null counts as offline.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

    private void loginApi() {
        String urlString;
        API_Constants API_URL = new API_Constants();

        try {
            // The request body nests the credentials, device ID and device type under a single
            // "User" key.
            JSONObject loginJobj = new JSONObject();
            JSONObject userJobj = new JSONObject();

            userJobj.put("username", etEmailId.getText().toString().trim());
            userJobj.put("password", etPassword.getText().toString());
            String gsIMEI = BKConstants.DEVICE_IMEI(this);
            userJobj.put("imei", gsIMEI);
            int deviceType = API_URL.DEVICE_TYPE();
            userJobj.put("devicetype", deviceType);
            loginJobj.put("User", userJobj);

            if (checkOnlineState()) {
                // A URL supplied by the server under this key takes priority; only when it is
                // empty is the default prefix plus suffix used.
                urlString = BKConstants.getUrlFromServer(this, "url_loginusers");
                if (BKConstants.isEmpty(urlString))
                    urlString = API_URL.BKAPI_GENERAL_URL_PREFIX2() +
                            API_URL.BKAPI_USERLOGIN_URL_SUFFIX();

                NetworkManager networkManager = new NetworkManager(this, urlString, loginJobj, true, new NetworkManager.CallbackResponse() {
                    @Override
                    public void onSuccess(JSONObject response) {

                        try {
                            JSONObject userone = response.getJSONObject("User");
                            // The expiry arrives as a Unix timestamp and is kept as a string until
                            // it is converted below.
                            String expirydate = String.valueOf(userone.getLong("expirydate"));
                            //read subscription plan limits from server response
                            if (response.has("plans")) {
                                JSONObject plans = response.getJSONObject("plans");
                                if (plans.has("device_limit")) {
                                    int noOfDevicesAllowed = plans.getInt("device_limit");
                                    Singleton.INSTANCE.getSharedPreferences(getApplicationContext()).edit().putInt("device_limit", noOfDevicesAllowed).apply();
                                }
                                if (plans.has("users_limit")) {
                                    int noOfUsersAllowed = plans.getInt("users_limit");
                                    Singleton.INSTANCE.getSharedPreferences(getApplicationContext()).edit().putInt("users_limit", noOfUsersAllowed).apply();
                                }
                                if (plans.has("company_limit")) {
                                    int noOfCompaniesAllowed = plans.getInt("company_limit");
                                    Singleton.INSTANCE.getSharedPreferences(getApplicationContext()).edit().putInt("company_limit", noOfCompaniesAllowed).apply();
                                }
                                if (plans.has("description")) {
                                    String planDescription = plans.getString("description");
                                    Singleton.INSTANCE.getSharedPreferences(getApplicationContext()).edit().putString("plan_description", planDescription).apply();
                                }
                                if (plans.has("validity")) {
                                    int planValidity = plans.getInt("validity");
                                    Singleton.INSTANCE.getSharedPreferences(getApplicationContext()).edit().putInt("plan_validity", planValidity).apply();
                                }
                            }

                            // getInt throws if plan_id or id is missing; the JSONException is
                            // caught below, so the login then ends with no message and no
                            // navigation.
                            String loginPlanId = String.valueOf(userone.getInt("plan_id"));
                            int loginUserid = userone.getInt("id");
                            // Plan ID "1" skips the whole block: nothing is stored, nothing is
                            // written to the license file, and nothing is shown.
                            if(!loginPlanId.equals("1")) {
                                SharedPreferences pref;
                                // Emails starting with "usr" reset lastDeviceAPITime to -1; any
                                // other email has its contact details preference emptied to "{}".
                                if(etEmailId.getText().toString().trim().startsWith("usr"))
                                    Singleton.INSTANCE.getSharedPreferences(getBaseContext())
                                            .edit().putLong("lastDeviceAPITime", -1).apply();
                                else
                                    Singleton.INSTANCE.getSharedPreferences(getApplicationContext())
                                        .edit().putString("contact_details_pref", "{}").apply(); //clear data once logged in
                                pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString("loginPlanId", loginPlanId);
                                editor.putInt("loginUserid", loginUserid);
                                editor.apply();

                                // postLogin parses this string with the yyyy-MM-dd pattern, so the
                                // conversion has to produce that layout or the check falls into
                                // the read-error branch.
                                expirydate = SplashScreen.convertUnixTimestampToDate(expirydate);

                                // Passing true rewrites the license file whether or not it exists,
                                // so the server's expiry date replaces any older one.
                                fileWrite(expirydate, "PAID", BKConstants.glFileName, true); //set returned expiry date
                                // postLogin must run after the write above, because it reads the
                                // same file back.
                                boolean sucessLogin = postLogin();
                                showErrorMsg(sucessLogin);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(JSONObject response) {
                        try {
                            // A response without a "message" key leaves errorMsg at the empty
                            // string set by the click handler.
                            errorMsg = (String) response.get("message");
                            if(response.has("encrypted_user_id"))
                                encryptedUserId = (String)response.get("encrypted_user_id");
                            if(response.has("url_to_navigate"))
                                urlToNavigate = (String)response.get("url_to_navigate");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The error flag is set after parsing so showErrorMsg shows whatever
                        // message was extracted, even if the parse stopped partway.
                        errorStatus = true;
                        showErrorMsg(false);
                    }
                });
                networkManager.callService();
            } else {
                errorMsg = getString(R.string.connect_internet);
                errorStatus = true;
                showErrorMsg(false);
            }
        } catch (Exception e) {
            errorMsg = getString(R.string.unable_connect_server);
            errorStatus = true;
            showErrorMsg(false);
            e.printStackTrace();
            Log.i("LOGIN API EXCEPTION", String.valueOf(e));
        }

    }

    /**
     * The success branch runs only when postLogin passed and no step set errorStatus; exceptions
     * in fileWrite add text to errorMsg without setting the flag, so they do not block success.
     */
    private void showErrorMsg(boolean sucessLogin) {
        if (sucessLogin) {
            Log.i("License", "LICENSE IS SET TO TRUE");
            if (!errorStatus) {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                // The previous user is taken from loginEmail, or from authorizedEmailPref when
                // that is empty; a case-insensitive mismatch with the new email deletes the
                // downloaded .bk databases and the online preferences.
                String oldUser = Singleton.INSTANCE.getSharedPreferences(this).getString("loginEmail", null);
                if(oldUser == null || oldUser.isEmpty())
                    oldUser = Singleton.INSTANCE.getSharedPreferences(this).getString("authorizedEmailPref", "");
                // cleaning online data files if different user logins
                if (!oldUser.equalsIgnoreCase(etEmailId.getText().toString().trim())) {
                    new List_of_databases(LoginScreen.this).clearOnlineDatabase();
                    Singleton.INSTANCE.clearOnlinePreferences(this);
                }

                // clear open company preference
                BKConstants.setOpenCompanyPref(this, null, 3, null);

                // Saves the email, password and logged-in state as given, and sets
                // isFreeUserPlanId_2 to false.
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("loginEmail", etEmailId.getText().toString().trim());
                editor.putString("loginPassword", etPassword.getText().toString());
                editor.putBoolean("alreadyLogin", true);
                editor.putBoolean("isFreeUserPlanId_2", false);
                editor.apply();
                if(Singleton.INSTANCE.isAccountingApplication(LoginScreen.this)){
                    NewUserEvent.Companion.setUserProfileForAll(LoginScreen.this, "proOrLite","pro");
                }else{
                    NewUserEvent.Companion.setUserProfileForAll(LoginScreen.this, "proOrLite","lite");
                }

                NewUserEvent.Companion.setUserProfileForAll(LoginScreen.this, "freeOrPaid","paid");

                Toast.makeText(LoginScreen.this, getString(R.string.login_success_api), Toast.LENGTH_LONG).show();

                int loginPlanId = BKConstants.convertStringToInt(Singleton.INSTANCE.getSharedPreferences(LoginScreen.this).getString("loginPlanId", "0"));
                int oldPlanId = BKConstants.convertStringToInt(oldLoginPlanId);

                executeNext();
            }
        } else {
            Log.i("License", "LICENSE IS SET TO FALSE");
        }

        // Server messages are matched by substring: a device-limit message opens a dialog with a
        // website button, a request for details opens a profile form that can't be dismissed, and
        // any other text becomes a toast.
        if (errorStatus && errorMsg != null) {
            if (errorMsg.contains("maximum number of devices")) {
                FragmentManager fm = getSupportFragmentManager();
                MyAlertDialogFragment myDialog = new MyAlertDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.important));
                bundle.putString("message", "You have already logged in with maximum number of devices.\n" +
                        "You need to first logout from one of your old device.");

                bundle.putString("from_class", LoginScreen.class.getName());
                bundle.putString("positive_text", "Visit Website");
                bundle.putString("negative_text", getString(R.string.close));
                myDialog.setArguments(bundle);
                myDialog.show(fm, getString(R.string.important));
            } else if(errorMsg.contains("Please update your details")){
                FragmentManager fm = getSupportFragmentManager();
                UserProfileDetailsDialogFragment myDialog = new UserProfileDetailsDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.title_user_details));
                bundle.putString("username", etEmailId.getText().toString().trim());
                myDialog.setArguments(bundle);
                myDialog.setCancelable(false);
                myDialog.show(fm, getString(R.string.title_user_details));
            }
            else
                Toast.makeText(LoginScreen.this, errorMsg, Toast.LENGTH_LONG).show();
        }
    }

    private void executeNext() {
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the next screen does not
        // return here; finish() also closes this instance.
        Intent intent = new Intent(this, MultipleCompaniesActivityNew.class);
        if (openRestore) {
            intent.putExtra("open_restore", true);
            setTaxLabelGettingStartedPref();
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Returns true only when the license file holds this device's ID and an expiry date strictly
     * after today. Both dates are parsed to midnight, so an expiry equal to today is refused and
     * it must be at least one day later.
     */
    private boolean postLogin() {
        try {


            String todayDate = "";
            String fileDate = "";
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            todayDate = fmt.format(cal.getTime());

            // Yesterday's date is written only when no license file exists (false below), so a
            // missing file produces a date that has already expired and the check fails.
            cal.add(Calendar.DATE, -1);

            SimpleDateFormat fmt2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            fileDate = fmt2.format(cal.getTime());

            fileWrite(fileDate, "PAID", BKConstants.glFileName, false);

            String tdate = "";
            String fdate = "";

            // fileRead also fills glReadImei as a side effect; the comparison below depends on it
            // having run first.
            String dateTime = fileRead(BKConstants.glFileName);

            tdate = todayDate;
            fdate = dateTime;
            Date todaydate;
            Date fiedate;
            SimpleDateFormat fmt3 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            todaydate = fmt3.parse(tdate);
            fiedate = fmt3.parse(fdate);
            // If the read failed, the date or glReadImei is null, parse or compareTo throws, and
            // the catch appends the unable-to-read message instead of the expired one.
            if (BKConstants.DEVICE_IMEI(this).compareTo(glReadImei) == 0 && fiedate.after(todaydate)) {
                Log.i("License", "LICENSE IS SET TO TRUE");
                return true;
            } else {
                Log.i("License", "LICENSE IS SET TO FALSE");
                // Appended rather than assigned, so any earlier file error text stays in front of
                // the expiry message.
                errorMsg = errorMsg + getString(R.string.subscription_expired);
                errorStatus = true;
            }

        } catch (Exception e) {
            errorMsg = errorMsg + getString(R.string.unable_read_info);
            errorStatus = true;
            e.printStackTrace();
            errorMsg = errorMsg + "EXCEPTION " + e;
            Log.i("EXCEPTION", String.valueOf(e));
        }
        return false;
    }

    /**
     * With alwaysFromStart set, the file is always rewritten; otherwise it is written only when it
     * doesn't exist yet. The three lines are the encrypted date, device ID and paid flag, in that
     * order.
     */
    public void fileWrite(String time, String paid, String glFileName,
                          boolean alwaysFromStart) {
        File file = null;
        String gsImei = BKConstants.DEVICE_IMEI(this);
        BufferedWriter bw = null;
        // External storage is used only when it is mounted and the write permission is granted;
        // otherwise the file goes to the app's database directory under the same name.
        if (isExternalStorageAvail() && PermissionManager.INSTANCE.checkForPermissions( Manifest.permission.WRITE_EXTERNAL_STORAGE, this)) {// writes data into external storage
            String directory = BKConstants.getDirectoryPath("", glFileName);
            file = new File(directory);
            // A directory sitting at the file's path is deleted first; File.delete only removes an
            // empty directory.
            if (file.isDirectory())
                file.delete();
            File parentDir = file.getParentFile();
            if (parentDir != null) {
                parentDir.mkdirs();
            }
        } else {// writes data into internal storage
            file = getDatabasePath(glFileName);
        }

        try {
            time = SimpleCrypto.encrypt2(time);
            if (alwaysFromStart) {
                file.createNewFile();
                bw = new BufferedWriter(new FileWriter(file));
                bw.write(time); //date
                bw.write("\n");
                bw.write(SimpleCrypto.encrypt2(gsImei)); //IMEI
                bw.write("\n");
                bw.write(SimpleCrypto.encrypt2(paid)); //isPaid
                bw.close();
            } else if (!file.exists()) {
                file.createNewFile();
                bw = new BufferedWriter(new FileWriter(file));
                bw.write(time); //date
                bw.write("\n");
                bw.write(SimpleCrypto.encrypt2(gsImei));
                bw.write("\n");
                bw.write(SimpleCrypto.encrypt2(paid));
                bw.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            errorMsg = errorMsg + "FILE WRITE EXCEPTION" + e;
            Log.i("FILE WRITE EXCEPTION", String.valueOf(e));
        }

    }

    /**
     * Chooses the location by the same test as fileWrite, so both must reach the same outcome for
     * the read to find what was written. Only the date and device ID lines are read; the paid flag
     * is not.
     */
    public String fileRead(String fileName) {
        String readfiledate = null;
        BufferedReader brdr;
        File file;
        if (isExternalStorageAvail() && PermissionManager.INSTANCE.checkForPermissions( Manifest.permission.WRITE_EXTERNAL_STORAGE, this)) {
            String directory = BKConstants.getDirectoryPath("", fileName);
            file = new File(directory);
        } else {
            file = getDatabasePath(fileName);
        }
        try {
            brdr = new BufferedReader(new FileReader(file));
            readfiledate = SimpleCrypto.decrypt2(brdr.readLine());
            glReadImei = SimpleCrypto.decrypt2(brdr.readLine());
            brdr.close();

        } catch (Exception e) {
            e.printStackTrace();

            errorMsg = errorMsg + "FILE READ EXCEPTION" + e;
            Log.i("FILE READ EXCEPTION", String.valueOf(e));
        }

        return readfiledate;
    }


    private boolean isExternalStorageAvail() {
        // MEDIA_MOUNTED means the storage is present with read and write access.
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setLocale();
    }

    /**
     * Applies the saved language, defaulting to "en"; an empty stored value leaves the current
     * locale unchanged.
     */
    private void setLocale() {
        String languageToLoad  =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("languagePref", "en");
        android.content.res.Configuration config =getResources().getConfiguration();

        if (languageToLoad.length() > 0) {
            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        }
    }

    /**
     * The tag is ignored; every call starts a login attempt.
     */
    @Override
    public void performAction(String tag){
        loginApi();
    }

    /**
     * ActivityNotFoundException is thrown when no app can open the URL, and it is turned into a
     * toast.
     */
    public void goToWebsite() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if(urlToNavigate == null  || urlToNavigate.trim().isEmpty())
                intent.setData(Uri.parse("https://accounts-app.example/product-plan"));
            else
                intent.setData(Uri.parse(urlToNavigate));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(LoginScreen.this, getString(R.string.not_found_web_page), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * India gets the GST label, the United States and Canada get the tax label, and other
     * countries use the saved heading's text before the first '@' ("VAT@20" gives "VAT"), or the
     * tax label if no heading is saved. The getting-started preference is also set to false.
     */
    private void setTaxLabelGettingStartedPref() {
        String userCountry = BKConstants.getUserCountry(this);
        String countryNamePref = BKConstants.getCountryName(userCountry);
        String taxHeading = Singleton.INSTANCE.getSharedPreferences(this).getString("tax_amount_heading", "");
        String taxAmountHeadingPref = "";
        SharedPreferences pref;
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = pref.edit();

        if(countryNamePref.equals("India"))
            taxAmountHeadingPref = getString(R.string.gst);
        else if(countryNamePref.equals("United States") || countryNamePref.equals("Canada"))
            taxAmountHeadingPref = getString(R.string.tax);
        else if(!taxHeading.equals(""))
            taxAmountHeadingPref = taxHeading.split("@")[0];
        else
            taxAmountHeadingPref = getString(R.string.tax);

        editor.putString("taxAmountHeadingPref", taxAmountHeadingPref);
        editor.putString("countryNamePref", countryNamePref);
        editor.putBoolean("gettingStartedPref", false);
        editor.apply();
    }

    void resetSubscriptionPasswordApi(String emailId) {
        // The progress dialog can't be cancelled; both callbacks dismiss it, but only while the
        // activity is not finishing.
        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.please_Wait));
        pd.setCancelable(false);
        pd.show();

        JsonObject jobjParent = new JsonObject();
        JsonObject jobjChild = new JsonObject();
        jobjChild.addProperty("email", emailId);
        jobjParent.add("User", jobjChild);

        APIInterface apiService = ApiClient.Companion.getClient(ApiClient.BaseUrlTag.BOOKKEEPER_API).create(APIInterface.class);
        String urlString = BKConstants.getUrlFromServer(this, "url_partner_resetpassword");
        Call<JsonObject> call;

        // A URL from the server, when present, overrides the client's default endpoint.
        if (!BKConstants.isEmpty(urlString))
            call = apiService.resetSubscriptionPassword(urlString, jobjParent);
        else
            call = apiService.resetSubscriptionPassword(jobjParent);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(!isFinishing()) {
                    if (pd.isShowing())
                        pd.dismiss();
                    JSONObject responseJson;
                    // A non-null body counts as success; otherwise the error body is expected to
                    // be JSON with a "message" field, and a missing field or non-JSON text falls
                    // back to the generic server error.
                    if (response.body() != null) {
                        BKConstants.openAlertDialog2(LoginScreen.this, getString(R.string.new_pwd_send_to_email));
                    } else if (response.errorBody() != null) {
                        String result = "";
                        try {
                            result = TextStreamsKt.readText(response.errorBody().charStream());
                            responseJson = new JSONObject(result);
                            Toast.makeText(LoginScreen.this, responseJson.getString("message").toString(), Toast.LENGTH_SHORT).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(LoginScreen.this, getString(R.string.unable_connect_server), Toast.LENGTH_SHORT).show();

                        }

                    } else {
                        Toast.makeText(LoginScreen.this, getString(R.string.unable_connect_server), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if(!isFinishing()) {
                    if (pd.isShowing())
                        pd.dismiss();
                    Toast.makeText(LoginScreen.this, getString(R.string.server_not_responding), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }
}
