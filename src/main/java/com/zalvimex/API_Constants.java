/*
 * Holds the app's endpoint settings: public static base URLs for its own services and for payment
 * gateways, plus instance methods that return fixed path suffixes meant to be joined onto a base.
 * The suffixes carry no leading slash, so they rely on a prefix ending in "/", which some of the
 * static bases here do and some do not.
 */
package com.zalvimex;

public class API_Constants {

    public static String BASYS_URL = "https://sandbox.basysiqpro.com";

    public static String PARTNER_API_BASE_URL = "https://partnerapi.acme-ledger.example";
    public static String RAZORPAY_BASE_URL = "https://api.razorpay.com/v1/";
    public static String ONLINE_API_BASE_URL = "https://onlineapi.acme-ledger.example";
    public static String PAYU_BASE_URL = "https://accounts.payu.in/";
    public static String ZRA_BK_URL = "http://syncapi.acme-ledger.example/v1/";
    public static String ZRA_BASE_URL = "http://203.0.113.59:8080/";
    public static String INSTAMOJO_BASE_URL = "https://api.instamojo.com/";
    public static String CASHFREE_API_BASE_URL = "https://api.cashfree.com";

    /**
     * Returns the same host as BK_API_BASE_URL, with its trailing slash, so a suffix such as
     * "adddevice" can be appended directly.
     */
    public String BKAPI_GENERAL_URL_PREFIX2(){
        return BK_API_BASE_URL;
    }
    public String BKAPI_DEVICEADD_URL_SUFFIX() {
        return ("adddevice");
    }

    public String BKAPI_USERLOGIN_URL_SUFFIX() {
        return ("loginusers");
    }

    public String BKAPI_USERADD_URL_SUFFIX() {
        return ("userRegistration");

    }

    public String BKAPI_UPDATE_PLAN_URL_SUFFIX() {
        return ("userPlan");

    }

    /**
     * The version is appended as given, so "5" yields "bkVersion?id=5".
     */
    public String BKAPI_GET_VERSION_URL_SUFFIX(String app_version) {
        return ("bkVersion?id=" + app_version);
    }

    public String BKAPI_EXTEND_EXPIRY_DATE_SUFFIX() {
        return ("devices/extendExpiryDate.json");
    }

    public String BKAPI_EXCEPTION_URL_SUFFIX() {
        return ("users/emailException.json");
    }

    public String BKAPI_WELCOME_EMAIL_URL_SUFFIX() {
        return ("sendWelcomeMailFromDevice");
    }

    public String BKAPI_INSERT_LEAD() {
        return ("insertLead");
    }

    public String BKAPI_UPDATE_USER_PROFILE() {
        return ("updateUserProfile");
    }


    /**
     * A constant of 2 sent to the server as the device type.
     */
    public int DEVICE_TYPE() {
        return 2;
    }

    public static String BK_API_BASE_URL = "https://partnerapi.acme-ledger.example/";
    public static String LEAD_MANAGER_BK_LINK = "https://leadmanager.acme-ledger.example/v2/";

    public static String PAYU_CREATE_LINK = "https://oneapi.payu.in/";
    public static String PAYTM_CREATE_LINK = "https://acme-ledger.example/";

    public static String BKSYNC_URL = "https://syncapi.acme-ledger.example/v1/";
}
