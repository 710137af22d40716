/*
 * Holds the string keys and integer codes that the rest of the program shares, so that the side
 * that writes a value and the side that reads it name it the same way. Every entry lives in one
 * companion object and is read as Keys.NAME without creating an instance. Most entries are const
 * val, which makes them compile-time constants inlined at each use. The entries declared var are
 * ordinary mutable properties that any code may reassign, which changes the key for all later
 * readers at once. At runtime only the string values matter, so property names can change freely
 * but the values cannot.
 */
package com.zalvimex.customdatepicker

/**
 * The class has no state or members outside its companion object, so an instance of Keys carries
 * nothing.
 */
class Keys {
    /**
     * A companion object is one shared instance created on first access, so each var entry below
     * holds one process-wide value.
     */
    companion object {
        /**
         * A reader must use the same constant the writer used. If a value is changed here but
         * copied as a literal somewhere else, the lookup quietly finds nothing.
         */
        const val PARAM_URL = "param_url"
        const val PARAM_JSON = "param_json"
        const val PARAM_TITLE = "title"
        const val PARAM_VIEW_POSITION = "param_view_position"
        const val PARAM_IS_BANK_STATEMENT = "param_is_bank_statement"
        const val PARAM_IS_LOAN_STATEMENT = "param_is_loan_statement"
        /**
         * The stored text is param_is_party_statement_by_item, whatever the property name
         * suggests, so code that matches on the literal must use that text.
         */
        const val PARAM_IS_PARTY_REPORT_BY_STATEMENT = "param_is_party_statement_by_item"
        /**
         * As a var rather than a const val, this key works as a normal expression but not as an
         * annotation argument. If it is reassigned between a write and a later read, the read
         * misses.
         */
        var PARAM_POSITION = "position"
        var PARAM_EDIT = "edit"
        var PARAM_VCH_TYPE = "vch_type"
        const val PARAM_CLASS_NAME = "param_class_name"
        const val PARAM_LOGO_PATH = "param_logo_path"
        var PARAM_ACC_NAME = "acc_name"
        const val PARAM_BANK_DETAILS = "param_bank_details"
        const val PARAM_GST_ON_FIXED_ASSETS = "param_gst_on_fixed_assets"
        const val PARAM_GST_ON_EXPENSE = "param_gst_on_expense"
        const val PARAM_COMPANY_NAME = "param_company_name"
        const val PARAM_COMPANY_PHONE = "param_company_phone"
        const val PARAM_USER_ID = "param_user_id"
        const val PARAM_ADDRESS = "param_address"
        const val PARAM_EMAIL = "param_email"
        const val PARAM_PHONE = "param_phone"
        const val PARAM_DB_NAME = "param_dbname"
        const val PARAM_PARTY_TO_PARTY_TRANSFER = "param_party_to_party_transfer"
        const val PARAM_DRAWINGS = "param_drawings"
        const val PARAM_ADD_CAPITAL = "param_add_capital"
        const val PARAM_NOTIFICATION_ID = "param_notif_id"
        const val PARAM_HOME_DASHBOARD = "param_home_dashboard"

        /**
         * Sign-in uses 14, which fills the gap between 13 and 15 in the request codes below, so 14
         * must not be reused as a request code.
         */
        const val RC_SIGN_IN = 14

        //calendar
        var IS_START_DATE = "is_start_date"
        var TAG_BATCH = "batch"
        var TAG_COUNT = "count"
        var TAG_QUANTITY = "quantity"
        var TAG_WEIGHT = "weight"
        var TAG_HEIGHT = "height"
        var TAG_BRAND = "brand"


        // Unique CompanyKey
        const val COMPANY_KEY = "jdoe_mail.example_Testing_with_Android_1652970829"

        //Request code
        const val REQUEST_CREATE_VOUCHER: Int = 1
        /**
         * The request codes 1 through 29 are spread over this block and a later one, and every
         * value is distinct, which lets one result handler tell them apart. A new code should take
         * 30 or higher.
         */
        const val REQUEST_EDIT_VOUCHER: Int = 2
        const val REQUEST_DUPLICATE_VOUCHER: Int = 3
        const val REQUEST_EXPORT_VOUCHER_PDF: Int = 4
        const val REQUEST_PRINT_REPORT : Int = 5
        const val REQUEST_PURCHASE_TO_SALE : Int = 6
        const val REQUEST_EDIT_DELETE_ORDER : Int = 7
        const val REQUEST_CREATE_PO_SO : Int = 8
        const val REQUEST_ADD_LOAN_ACCOUNT : Int = 9
        const val REQUEST_LOAN_OPERATION : Int = 10
        const val REQUEST_PARTY_PICK : Int = 11
        const val REQUEST_BLUETOOTH_PERMISSION: Int = 12
        const val REQUEST_CODE_VERIFY_OTP: Int = 13
        const val REQUEST_CHOOSE_INDUSTRY : Int = 15
        const val REQUEST_BACKUP_TO_PHONE : Int = 16
        const val REQUEST_STORY : Int = 17
        const val REQUEST_EWAY_BILL_UPDATE: Int = 18
        const val REQUEST_DC_TO_INVOICE: Int = 20
        const val REQUEST_CAMERA_PERMISSION: Int = 23
        const val REQUEST_UPDATE_BACK_VIEW: Int = 24
        const val REQUEST_BUYER_DETAILS: Int = 25
        const val REQUEST_SELECT_ACCOUNT: Int = 28

        /**
         * For a const val the explicit String type changes nothing, since the initializer is
         * already a String.
         */
        const val PARAM_NO_OF_DEVICE: String = "param_no_of_device"
        const val PARAM_OPEN_RAZORPAY_AUTOMATIC = "param_open_razorpay_automatic"

        // data trasnfer
        const val BK_ONLINE = "bk_online"
        /**
         * These limit, region and size entries are only key names; the limits themselves are
         * values stored under them, not numbers held here.
         */
        const val COMPANY_LIMIT = "company_limit"
        const val USERS_LIMIT = "users_limit"
        const val DEVICE_LIMIT = "device_limit"
        const val COMPANY_REGION = "company_region"
        const val COMPANY_SIZE = "company_size"
        const val DEVICES = "user_devices"
        const val ORDER_LIST = "order_list"
        const val CHOOSE_INDUSTRY_FROM_DASHBOARD = "choose_industry_from_dashboard"

        //Folder Name
        const val REGULAR_PRINTER = "regular_printer"
        const val THERMAL_PRINTER = "thermal_printer"

        // Has to Send
        const val CREATE_VOUCEHR = "create_voucher"
        const val EDIT_VOUCHER = "edit_voucher"
        const val DELETE_VOUCHER = "delete_voucher"
        const val TRANSACTION_LIST = "transaction_list"
        const val IMAGE = "image"
        const val WHATSAPP = "whatsapp"
        /**
         * Each of the three SHOW_TIME keys is separate, so whatever is stored for one dialog never
         * overwrites another dialog's entry.
         */
        const val EXPIRY_REMINDER_DIALOG_SHOW_TIME = "expiry_reminder_dialog_show_time"
        const val INDUSTRY_DIALOG_SHOW_TIME = "industry_dialog_show_time"
        const val NOTIFICATION_PERMISSION_DIALOG_SHOW_TIME = "notification_permission_dialog_show_time"
        const val BARCODE = "barcode"
        const val PDF = "pdf"

        const val HOME_SCREEN = "home_screen"
        const val USER_DETAILS = "user_details"
        const val DASHBOARD_SCREEN = "dashboard_screen"
        /**
         * The date parts each have their own key, so a start date, an end date, or a day, month
         * and year can be passed or stored field by field.
         */
        const val FROM_DATE = "from_date"
        const val TO_DATE = "to_date"
        const val DAY_OF_MONTH = "day_of_month"
        const val MONTH = "month"
        const val YEAR = "year"



        /**
         * Keys ending in _PREF are only names. If a value string is changed, whatever was saved
         * under the old text is no longer found under the new one.
         */
        const val COUPON_SCRATCHED_PREF = "coupon_scratched_pref"
        const val ONCE_NOTIFICATION1 = "once_notification1"
        const val ONCE_NOTIFICATION2 = "once_notification2"
        /**
         * Only the key names are held here, not the app id or secret key values they refer to.
         */
        const val CASHFREE_APP_ID_PREF = "cash_free_app_id_pref"
        const val CASHFREE_SECRET_KEY_PREF = "cash_free_secret_key_pref"
        const val CASHFREE_BANK_ACCOUNT_SELECTED_PREF = "cash_free_bank_acc_selected_pref"
        const val CASHFREE_PREFFERD_MODE_PREF = "cash_free_frefferd_mode_pref"
        const val BASYS_API_KEY_PREF = "basys_api_key_pref"
        const val BASYS_BANK_ACCOUNT_SELECTED_PREF = "basys_bank_acc_selected_pref"
        const val BASYS_PREFERRED_MODE_PREF = "basys_preferred_mode_pref"
        const val GETTING_STARTED_COMPANY_PREF = "getting_started_company_pref"
        const val OPEN_COMPANY_DB_STATUS_PREF = "open_company_db_status_pref"
        const val OPEN_COMPANY_DB_NAME_PREF = "open_company_db_name_pref"
        const val OPEN_COMPANY_DB_COMPANY_NAME_PREF = "open_company_db_company_name_pref"
        const val BK_COMPANY_KEY = "bk_company_key"
        const val GOODHEALTH_NOTIFICATION_MESSAGE_PREF = "goodhealth_notification_message_pref"
        const val BK_WEB_TIME_STAMP_PREF = "bk_web_time_stamp_pref"
        const val BK_WEB_CONNECTION_STATUS_PREF = "bk_web_connection_status_pref"

        // ShowCase View
        const val IS_INDUSTRY_CHOOSE_PREF = "is_industry_choose_pref"
        const val AUDIT_TRAIL_PREF = "audit_trail_pref"

        /**
         * The value ends in an underscore, so text joined after it, for example a name giving
         * bank_name, stays set apart from the prefix.
         */
        const val BANK_PREFIX = "bank_"
        const val INVOICE_PREVIEW_PREFIX = "invoice_preview_prefix"
        const val INVOICE_PREVIEW_FOOTER = "invoice_preview_footer"
        const val INVOICE_PREVIEW_PHONE = "invoice_preview_phone"
        const val INVOICE_PREVIEW_EMAIL = "invoice_preview_email"

        // Wallet Keys
        const val WALLET_SIGNUP_PREF = "wallet_signup_pref"
        /**
         * Each wallet action has its own key, so updating the entry for one action leaves the
         * others untouched.
         */
        const val WALLET_STORE_RATINGS_PREF = "wallet_store_ratings_pref"
        const val WALLET_CREATE_COMP_PREF = "wallet_create_company_pref"
        const val WALLET_USED_AMT_PREF = "wallet_used_amt_pref"
        const val WALLET_USED_DATE_AMT_PREF = "wallet_used_date_amt_pref"
        const val WALLET_USE_BK_COUNT_PREF = "wallet_use_bk_count_pref"
        const val WALLET_CREATE_VOUCHER_PREF = "wallet_create_voucher_pref"
        const val WALLET_CREATE_ANY_VOUCHER_PREF = "wallet_create_any_voucher_pref"
        const val WALLET_CREATE_FIRST_INVOICE_PREF = "wallet_create_first_invoice_pref"
        const val WALLET_ADD_LOGO_PREF = "wallet_add_logo_pref"
        const val WALLET_SELECT_INDUSTRY_PREF = "wallet_select_industry_pref"
        const val WALLET_LIKE_FACEBOOK_PREF = "wallet_like_facebook_pref"
        const val WALLET_SHARE_WHATSAPP_PREF = "wallet_share_whatsapp_pref"
        const val WALLET_SHARE_YOUTUBE_PREF = "wallet_share_youtube_pref"
        const val WALLET_CREATE_CUSTOMER_COUNT_PREF = "wallet_create_customer_count_pref"
        const val WALLET_INV_ITEM_COUNT_PREF = "wallet_inv_item_count_pref"
        const val WALLET_DAYBOOK_REPORT_CHECK_PREF = "wallet_daybook_report_check_pref"
        const val WALLET_SALE_REGISTER_REPORT_CHECK_PREF = "wallet_sale_register_report_check_pref"
        const val WALLET_INV_SUMMARY_REPORT_CHECK_PREF = "wallet_inv_summary_report_check_pref"


        //Remote Config for FEED
        const val FEED_TAG_FIN_YEAR = "feed_tag_fin_year"
        /**
         * All feed tags are distinct strings, so a feed entry carrying one of them can be matched
         * to exactly one constant.
         */
        const val FEED_TAG_GSTR3B = "feed_tag_gstr3b"
        const val FEED_TAG_FAQ_PORTAL = "feed_tag_faq_portal"
        const val FEED_TAG_SUPPORT = "feed_tag_support"
        const val FEED_TAG_EXPENSE = "feed_tag_expense"
        const val FEED_TAG_FACEBOOK = "feed_tag_facebook"
        const val FEED_TAG_YOUTUBE = "feed_tag_youtube"
        const val FEED_TAG_WINDOW = "feed_tag_window"
        const val FEED_TAG_RATINGS = "feed_tag_ratings"
        const val FEED_TAG_DOWNLOAD_CASH_MANAGER = "feed_tag_download_cash_manager"
        const val FEED_TAG_FREE_MARKETING_APP = "feed_tag_free_marketing_app"
        const val FEED_TAG_MARKETING_APP = "feed_tag_marketing_app"
        const val FEED_TAG_TRANSFER_MONEY = "feed_tag_transfer_money"
        const val FEED_TAG_VAS = "feed_tag_vas"
        const val FEED_TAG_CASH_FREE_SERVICE = "feed_tag_cash_free_service"
        const val FEED_TAG_LOAN_GST_SERVICE = "feed_tag_loan_gst_service"
        const val FEED_TAG_BUSINESS_LOAN = "feed_tag_business_loan"
        const val FEED_TAG_DISC_NOTIFICATION = "feed_tag_disc_notification"
        const val FEED_TAG_CHECK_OTHER_APP = "feed_tag_check_other_app"


        //feedType
        const val PARAM_FEED_TYPE = "feed_type"


        /**
         * SUCCESS is a var, so any comparison against it uses whatever value it holds at that
         * moment.
         */
        var SUCCESS = "success"

        var APP_OPEN_COUNT = "app_open_count"

        /**
         * These values drop the param_ prefix that most neighbouring const keys carry, so the text
         * to match is pro_plan, gold_plan and gstInvTypeLocal, the last in mixed case.
         */
        var PARAM_IS_PRO_PLAN = "pro_plan"
        var PARAM_IS_GOLD_PLAN = "gold_plan"
        var PARAM_GST_INV_TYPE_LOCAL = "gstInvTypeLocal"

        const val ADMINPORTAL_CONFIG = "adminportal_config"

        const val DISPLAY_COMPANY_LOCAL_DROPBOX = "display_company_local_dropbox"
        const val FINANCIAL_YEAR = "financial_year"

        // Device Auth Details
        var PARAM_EMAIL_PHONE = "email_phone"
        var PARAM_OTP = "otp"
        var SEND_OTP_ON = "send_otp_on"
        var OTP_ON_PHONE = "otp_on_phone"
        var OTP_ON_EMAIL = "otp_on_email"

        // Messages
        const val PARAM_MESSAGE_BODY = "message_body"
        const val PARAM_FROM_SPLASH = "param_from_splash"

        // slot booking
        var IS_TIME_ENTRY_VIEW = "time_entry_view"

        /**
         * The stored text is lead_manager_pref rather than a badge-named string, so code using
         * either name reads the same entry.
         */
        const val VAS_BADGES_PREF = "lead_manager_pref"

        //Plan Model
        const val PLAN_GOLD = 2


        // Drop Box Upload
        var DROPBOX_PROGRESS_EVENT = "update_dropbox_progress_event"
        /**
         * These three are var strings, so a reassignment changes the event name and both size keys
         * for every later sender and listener alike.
         */
        var DROPBOX_TOTAL_SIZE = "dropbox_total_file_size"
        var DROPBOX_PROGRESS_SIZE = "dropbox_progress_file_size"

        /**
         * The filter has three values: 0 for both, 1 for active and -1 for inactive. The sign
         * picks active or inactive, and zero means no restriction. KEY_ACCOUNT_FILTER is the key
         * under which such a value is kept.
         */
        const val FILTER_BOTH = 0
        const val FILTER_ACTIVE = 1
        const val FILTER_INACTIVE = -1
        const val KEY_ACCOUNT_FILTER = "account_filter"

        const val CLICK_ACTION = "click_action"

        var PARAM_AMOUNT = "due_amount"
        var PARAM_VCH_ID = "v_id"
        var PARAM_UPGRADE_PLAN = "upgrade_plan"
        var PARAM_PAYMENT_DETAILS = "payment_details"
        const val PLAN_DESCRIPTION = "plan_description"
        /**
         * Plan ids are 1 for diamond, 2 for gold and 3 for silver. Code comparing plans must use
         * these exact integers rather than assume an order of tiers.
         */
        const val PLAN_DIAMOND = 1
        const val PLAN_SILVER = 3
        const val PLAN_VALIDITY = "plan_validity"
        const val PARAM_COMP_NAME = "param_comp_name"

        const val EVENT_TYPE = "event_type"
        const val EVENT_NAME = "event_name"


        /**
         * The codes 19, 21, 22, 26 and 27 fill the gaps left in the first request-code block. With
         * 29 below, the whole range 1 to 29 is in use with no repeats.
         */
        const val REQUEST_PRINT_INVOICE: Int = 22
        const val REQUEST_VID_HTML: Int = 19
        const val REQUEST_WHATSAPP_JSON: Int = 21
        const val REQUEST_WHATSAPP_JSON_INVOICE: Int = 26
        const val REQUEST_ZAMBIA_VIEW_INVOICE: Int = 27
        const val PARAM_INDUSTRY_TYPE = "param_industry_type"

    /**
     * Although these lines are indented less, they are still inside the companion object, as the
     * braces show, and are read as Keys.PARAM_PLAN_MODEL like the rest.
     */
    const val PARAM_PLAN_MODEL = "param_plan_model"
    const val PARAM_PLAN_TYPE = "param_plan_type"
    const val PARAM_PLAN_VALIDITY = "param_plan_validity"

        /**
         * 29 is the highest request code in use.
         */
        const val REQUEST_CHOOSE_ITEM: Int = 29

    /**
     * The three ZRA keys are distinct strings, so sale data, a sale item and an import item each
     * travel under their own key.
     */
    const val PARAM_ZRA_SALE_DATA = "param_zra_sale_data"
    const val PARAM_ZRA_SALE_ITEM = "param_zra_sale_item"
    const val PARAM_ZRA_IMPORT_ITEM = "param_zra_import_item"

    }
}
