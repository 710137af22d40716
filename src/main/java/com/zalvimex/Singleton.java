/*
 * Holds process-wide caches and preference accessors shared across the app. Callers set in-memory
 * item, country, class-code and HTML data here and later read it back, and the class lazily
 * creates shared helpers: analytics clients, wallet and company preference objects, and a date
 * converter. Persistent values go to two SharedPreferences files: the default one for plan id,
 * login details, auth token, timer state, story ids and ZRA flags, and a private "BK_ONLINE" file
 * for the online flag, per-table sync stamps and company data. Plan checks read the stored plan id
 * and classify it either by exact string match or by numeric range. Each cached object is built
 * with the context passed on its first request.
 */
package com.zalvimex;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.zalvimex.model.CompoundUnitModel;
import com.zalvimex.model.CountryWithCodeModel;
import com.zalvimex.model.ItemForBusinessType;
import com.zalvimex.model.OpenCompanyPreferences;
import com.zalvimex.wallet.WalletPref;
import com.rensavik.dateconverter.DateConverter;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Enum singleton: the JVM creates INSTANCE exactly once. Cached fields last only for the process;
 * values meant to survive a restart are kept in SharedPreferences.
 * Members are static so Kotlin reaches them as Singleton.x(); Java's Singleton.INSTANCE.x() still compiles.
 */
public enum Singleton {

    INSTANCE;
    /**
     * Shared converter, created on demand by getDateConverterInstance and replaced by
     * intDateConverterInstanceAgain.
     */
    private static DateConverter dateConverter;
    private static WalletPref walletPref;
    private static OpenCompanyPreferences openCompanyPreferences;
    /**
     * Item lookup lists held only in memory. Each stays null until its setter runs, and each
     * getter returns the stored reference itself, so every caller shares the same list object.
     */
    private static ArrayList<String> itemSku;
    private static ArrayList<String> itemBarcode;
    private static ArrayList<String> itemDesc;
    private static ArrayList<ItemForBusinessType> itemForBusinessTypeArrayList;
    private static ArrayList<HashMap<String, Object>> itemDetails;
    private static String myHtml;
    /**
     * Per-item compound unit data. Its getter creates an empty map on demand, so that getter never
     * returns null.
     */
    private static HashMap<String, CompoundUnitModel> itemCompoundUnitHashMap;
    /**
     * Country, ISO and class-code maps keep insertion order. Their getters create empty maps on
     * demand, while vidHtmlDetails stays null until it is set.
     */
    private static LinkedHashMap<String, CountryWithCodeModel> countryWithCodeList;
    private static LinkedHashMap<String, CountryWithCodeModel> countryISOCodeList;
    private static LinkedHashMap<String, String> classCodeList;
    private static LinkedHashMap<Integer, String> vidHtmlDetails;
    /**
     * Process-only flag that starts false on every launch because it is never persisted.
     */
    private static boolean discountNotification;
    /**
     * Cached handles fixed by the context of the first call: prefsOnline is the private BK_ONLINE
     * file and prefs is the default preferences file.
     */
    private static SharedPreferences prefsOnline;
    private static SharedPreferences prefs;
    private static MixpanelAPI mixPanelInstance;
    private static String deviceId;
    private static AmplitudeClient amplitudeClientInstance;

    /*
   checks whether the plan id belongs to an accounting plan
    */
    public static boolean isAccountingApplication(Context context) {
        // A missing key reads as "1", so an unset plan is not an accounting plan. Only the exact
        // strings "", "1", "18" and "19" give false; any other value, numeric or not, gives true.
        String planId = PreferenceManager
                .getDefaultSharedPreferences(context).getString("loginPlanId", "1");
        return !(planId.equals("") || planId.equals("1") || planId.equals("18") || planId.equals("19"));
    }

    /*
   checks whether the user is free user or not
    */
    public static boolean isFreeUser(Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // A missing plan id defaults to "1" and so reports a free user.
        String planId = prefs.getString("loginPlanId", "1");
        // The isFreeUserPlanId_2 flag forces a true result whatever the plan id holds.
        boolean isFreeUserPlanId = prefs.getBoolean("isFreeUserPlanId_2", false);
        return planId.equals("") || planId.equals("null")
                || planId.equals("1") || isFreeUserPlanId;

    }

    /*
       checks whether the user is gold user or not
        */
    public static boolean isGoldPlan(Context context) {
        String planId = getSharedPreferences(context).getString("loginPlanId", "1");
        // The three plan checks split the converted number into ranges. For example, 250 counts as
        // gold and as gold-or-diamond but not as diamond, 300 counts as diamond and as
        // gold-or-diamond, and 199 counts as none of them.
        int plan = BKConstants.convertStringToInt(planId);
        System.out.println("Plan Id is : " + plan);
        return plan >= 200 && plan < 300;
    }

    /*
       checks whether the user is diamond user or not
        */
    public static boolean isDiamondPlan(Context context) {
        String planId = getSharedPreferences(context).getString("loginPlanId", "1");
        int plan = BKConstants.convertStringToInt(planId);
        System.out.println("Plan Id is : " + plan);
        // Diamond has no upper bound, so any number from 300 up qualifies.
        return plan >= 300;
    }

    /*
       checks whether the user is gold or diamond user or not
        */
    public static boolean isGoldOrDiamondPlan(Context context) {
        String planId = getSharedPreferences(context).getString("loginPlanId", "1");
        int plan = BKConstants.convertStringToInt(planId);
        System.out.println("Plan Id is : " + plan);
        return plan >= 200;
    }

    /**
     * An array list that contains item description
     */
    public static void setItemDesc(ArrayList<String> itemDesc) {
        // The field is static, so writing it through INSTANCE or by its bare name reaches the same
        // single field.
        INSTANCE.itemDesc = itemDesc;
    }

    /**
     * Gets an array list that contains item description
     */
    public static ArrayList<String> getItemDesc() {
        return INSTANCE.itemDesc;
    }

    /**
     * An array list that contains item barcode
     */
    public static void setItemBarcode(ArrayList<String> itemBarcode) {
        INSTANCE.itemBarcode = itemBarcode;
    }

    /**
     * Gets an array list that contains item barcode
     */
    public static ArrayList<String> getItemBarcode() {
        return itemBarcode;
    }

    /**
     * An array list that contains item sku
     */
    public static void setItemSku(ArrayList<String> itemSku) {
        INSTANCE.itemSku = itemSku;
    }

    /**
     * Gets an array list that contains item sku
     */
    public static ArrayList<String> getItemSku() {
        return INSTANCE.itemSku;
    }

    /**
     * An array list that contains business item details
     */
    public static void setItemForBusinessTypeArrayList(ArrayList<ItemForBusinessType> itemForBusinessTypeArrayList) {
        INSTANCE.itemForBusinessTypeArrayList = itemForBusinessTypeArrayList;
    }

    /**
     * An array list that contains business item details
     */
    public static ArrayList<ItemForBusinessType> getItemForBusinessTypeArrayList() {
        return INSTANCE.itemForBusinessTypeArrayList;
    }

    /**
     * An array list that contains item details
     */
    public static void setItemDetails(ArrayList<HashMap<String, Object>> itemDetails) {
        INSTANCE.itemDetails = itemDetails;
    }

    /**
     * An array list that contains item details
     */
    public static ArrayList<HashMap<String, Object>> getItemDetails() {
        return INSTANCE.itemDetails;
    }

    public static String getMyHtml() {
        return myHtml;
    }

    /**
     * Stores html content
     */
    public static void setMyHtml(String myHtml) {
        INSTANCE.myHtml = myHtml;
    }

    /*
    get hashmap of each item with {unit1, unit2, size of unit2} format
     */
    public static HashMap<String, CompoundUnitModel> getItemCompoundUnitHashmap(){
        // Lazy creation guarantees callers a map they can fill directly without calling the setter
        // first.
        if (itemCompoundUnitHashMap == null){
            itemCompoundUnitHashMap = new HashMap<>();
        }

        return itemCompoundUnitHashMap;
    }

    /*
     set hashmap of each item with {unit1, unit2, size of unit2} format
      */
    public static void setItemCompoundUnitHashmap(HashMap<String, CompoundUnitModel> itemCompoundUnitHashMap) {
        // Null is accepted here; the next get call then replaces it with a new empty map.
        INSTANCE.itemCompoundUnitHashMap = itemCompoundUnitHashMap;
    }

    /*
    Fetches tracking time
 */
    public static Long getTrackingTime(Context context) {
        // Timer state lives in the default preferences and survives restarts. Unset values read as
        // 0, false or an empty string.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getLong("prefTrackingTime", 0);
    }

    public static Long getSavedCurrentTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getLong("prefCurrentTimeInMillis", 0);
    }

    public static boolean isTimerPause(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("prefIsTimerPause", false);
    }

    public static String getStartTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("prefTimerStartTime", "");
    }

    public static void setTrackingTime(Context context,
                                Long trackingTime,
                                Long currentTimeInMillis,
                                String timerStartTime,
                                Boolean isTimerPause) {
        // All four timer keys go into one editor and one apply, so readers see them change
        // together. A null Long or Boolean argument throws NullPointerException when it is
        // unboxed.
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putLong("prefTrackingTime", trackingTime);
        editor.putLong("prefCurrentTimeInMillis", currentTimeInMillis);
        editor.putBoolean("prefIsTimerPause", isTimerPause);
        editor.putString("prefTimerStartTime", timerStartTime);
        editor.apply();
    }

    public static boolean isDiscountNotification() {
        return discountNotification;
    }

    public static void setDiscountNotification(boolean discountNotification) {
        INSTANCE.discountNotification = discountNotification;
    }

    public static MixpanelAPI getMixPanelInstance(Context context) {
        if (mixPanelInstance == null) {
            // Created once per process with the first caller's context; later calls ignore the
            // context they pass.
            mixPanelInstance = MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN", true);
        }

        return mixPanelInstance;
    }

    public static AmplitudeClient getAmplitudeClientInstance(Application applicationContext) {
        if (amplitudeClientInstance == null) {
            // Initialization and foreground tracking run only on the first call. Later calls
            // return the same client regardless of the Application passed.
            amplitudeClientInstance = Amplitude.getInstance().initialize(applicationContext, "YOUR_AMPLITUDE_API_KEY").enableForegroundTracking(applicationContext);
        }
        return amplitudeClientInstance;
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        // Every default-preference accessor that uses this handle reads the same file that
        // PreferenceManager returns directly elsewhere in this class.
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        return prefs;
    }

    public static String getLoginEmail(Context context) {
       return getSharedPreferences(context).getString("loginEmail", "");
    }

    public static String getDeviceId(Context context) {
        if (deviceId == null) {
            // Computed once through BKConstants.DEVICE_IMEI and reused. If that call returns null,
            // the lookup runs again on the next call.
            deviceId = BKConstants.DEVICE_IMEI(context);
        }
        return deviceId;
    }

    public static WalletPref getWalletPreferences(Context context) {

        // Built once from the first context and shared by all later callers.
        if (walletPref == null) {
            walletPref = new WalletPref(context);
        }

        return walletPref;
    }

    public static OpenCompanyPreferences getOpenCompanyPreferences(Context context) {
        // Built once from the first context and shared by all later callers.
        if (openCompanyPreferences == null) {
            openCompanyPreferences = new OpenCompanyPreferences(context);
        }

        return openCompanyPreferences;

    }


    public static int setInvoiceSentCount(Context context, int number) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // apply updates the in-memory values at once, and the read-back also defaults to number,
        // so the method returns number.
        prefs.edit().putInt("pro_invoice_sent_count", number).apply();
        return prefs.getInt("pro_invoice_sent_count", number);
    }

    public static int getInvoiceSentCount(Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Reads 0 until setInvoiceSentCount has stored a value.
        return prefs.getInt("pro_invoice_sent_count", 0);
    }

    public static String getUserName(Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        return prefs.getString("userNamePref", "");
    }

    public static SharedPreferences getOnlineSharedPreferences(Context context) {
        if (prefsOnline == null) {
            // This file is separate from the default preferences, so clearOnlinePreferences wipes
            // only what is stored here.
            prefsOnline = context.getSharedPreferences("BK_ONLINE", Context.MODE_PRIVATE);
        }
        return prefsOnline;
    }

    public static boolean isOnline(Context context) {
        return getOnlineSharedPreferences(context).getBoolean("bk_online", false);
    }

    public static void setOnline(Context context, boolean isOnline) {
        getOnlineSharedPreferences(context).edit().putBoolean("bk_online", isOnline).apply();
    }

    public static void setSyncTimeStamp(Context context, String table_name, int timeStamp) {
        // Stores the server stamp under sync_<table>, then records a local stamp. For example,
        // table "items" with 1700 stores sync_items=1700, and setLocalSyncTimeStamp then sets
        // local_sync_items.
        getOnlineSharedPreferences(context).edit().putInt("sync_" + table_name, timeStamp).apply();
        setLocalSyncTimeStamp(context, table_name, timeStamp);
    }

    public static int getSyncTimeStamp(Context context, String table_name) {
        return getOnlineSharedPreferences(context).getInt("sync_" + table_name, 0);
    }

    public static void setLocalSyncTimeStamp(Context context, String table_name, int timeStamp) {
        // A nonzero stamp stores the value of BKConstants.getUnixEpochTimeStamp() instead of the
        // passed number. Zero is stored as 0, which reads the same as an unset key.
        if (timeStamp != 0) {
            getOnlineSharedPreferences(context).edit().putInt("local_sync_" + table_name, BKConstants.getUnixEpochTimeStamp()).apply();
        } else {
            getOnlineSharedPreferences(context).edit().putInt("local_sync_" + table_name, timeStamp).apply();
        }
    }

    public static int getLocalSyncTimeStamp(Context context, String table_name) {
        return getOnlineSharedPreferences(context).getInt("local_sync_" + table_name, 0);
    }

    public static void setCompanyKey(Context context, String companyKey) {
        getOnlineSharedPreferences(context).edit().putString("bk_company_key", companyKey).apply();
    }

    public static String getCompanyKey(Context context) {
        // Returns null, not an empty string, when no key has been saved.
        return getOnlineSharedPreferences(context).getString("bk_company_key", null);
    }

    public static void setCompanyCreated(Context context, String companyKey, Boolean isCompanyCreated) {

        // The flag is keyed per company as company_<key>; a null key concatenates to company_null.
        getOnlineSharedPreferences(context).edit().putBoolean("company_" + companyKey, isCompanyCreated).apply();
    }

    public static Boolean isCompanyCreated(Context context, String companyKey) {
        return getOnlineSharedPreferences(context).getBoolean("company_" + companyKey, false);
    }

    public static void clearOnlinePreferences(Context context) {
        // Removes every BK_ONLINE key: the online flag, sync stamps, company key, and per-company
        // flags and timestamps. Default-preference values such as the auth token and story ids
        // remain.
        getOnlineSharedPreferences(context).edit().clear().apply();
    }

    public static void saveStory(Context context, Long story_id) {
        // copy the stored set; the instance returned by getStringSet must not be modified
        Set<String> set = new HashSet<>(getSharedPreferences(context).getStringSet("story_ids", new HashSet<String>()));
        // Ids are stored as decimal strings, so saving an id that is already present leaves the
        // set unchanged.
        set.add(String.valueOf(story_id));
        getSharedPreferences(context).edit().putStringSet("story_ids", set).apply();
    }

    public static Set<String> getStory(Context context) {
        // Returns the stored set, or a new empty set when nothing has been saved.
        return getSharedPreferences(context).getStringSet("story_ids", new HashSet<String>());
    }

    public static void removeStory(Context context) {
        // Drops all saved story ids at once rather than one by one.
        getSharedPreferences(context).edit().remove("story_ids").apply();
    }

    public static void setAuthToken(Context context, String server_auth_token) {
        getSharedPreferences(context).edit().putString("server_auth_token", server_auth_token).apply();
    }


    public static String getAuthToken(Context context) {
        // Returns an empty string when no token has been saved.
        return getSharedPreferences(context).getString("server_auth_token", "");
    }

    public static void setCompanyCreatedTimeStamp(Context context, String companyKey, long timestamp) {
        // Stored in BK_ONLINE, so clearOnlinePreferences erases it. The getter returns 0 when it
        // is unset.
        getOnlineSharedPreferences(context).edit().putLong("company_created_" + companyKey, timestamp).apply();
    }

    public static long getCompanyCreatedTimeStamp(Context context, String companyKey) {
        return getOnlineSharedPreferences(context).getLong("company_created_" + companyKey, 0);
    }

    public static void setClassCode(Context context, String classCode) {
        getSharedPreferences(context)
                .edit()
                .putString("class_code", classCode)
                .apply();
    }

    public static String getClassCode(Context context) {
        return getSharedPreferences(context).getString("class_code", "");
    }

    public static void setVidHtmlDetails(LinkedHashMap<Integer, String> vidHtmlDetails) {
        INSTANCE.vidHtmlDetails = vidHtmlDetails;
    }

    public static void setZraEnabled(Context context, String key, boolean value) {
        // Stores one flag per key under zra_enabled_<key>; an unset flag reads as false.
        getSharedPreferences(context)
                .edit()
                .putBoolean("zra_enabled_" + key, value)
                .apply();
    }

    public static boolean getZraEnabled(Context context, String key) {
        return getSharedPreferences(context).getBoolean("zra_enabled_" + key, false);
    }

    public static LinkedHashMap<Integer, String> getVidHtmlDetails() {
        // May return null until setVidHtmlDetails runs, because unlike the map getters below it
        // creates nothing.
        return INSTANCE.vidHtmlDetails;
    }

    public static void setCountryDetails(LinkedHashMap<String, CountryWithCodeModel> countryWithCodeList) {
        INSTANCE.countryWithCodeList = countryWithCodeList;
    }

    public static LinkedHashMap<String, CountryWithCodeModel> getCountryDetails() {
        if (INSTANCE.countryWithCodeList == null) {
            INSTANCE.countryWithCodeList = new LinkedHashMap<>();
        }
        return INSTANCE.countryWithCodeList;
    }

    public static LinkedHashMap<String, String> getClassCodeMap() {
        if (INSTANCE.classCodeList == null) {
            INSTANCE.classCodeList = new LinkedHashMap<>();
        }
        return INSTANCE.classCodeList;
    }

    public static LinkedHashMap<String, CountryWithCodeModel> getCountryISODetails() {
        if (INSTANCE.countryISOCodeList == null) {
            INSTANCE.countryISOCodeList = new LinkedHashMap<>();
        }

        return INSTANCE.countryISOCodeList;
    }

    public static DateConverter intDateConverterInstanceAgain() {
        // Clearing the cache forces a new DateConverter. Code still holding the previous instance
        // keeps using that old object.
        dateConverter = null;
        return getDateConverterInstance();
    }

    public static DateConverter getDateConverterInstance() {

        // Created on first use and reused until intDateConverterInstanceAgain replaces it.
        if (dateConverter == null) {
            dateConverter = new DateConverter();
        }

        return dateConverter;
    }
}
