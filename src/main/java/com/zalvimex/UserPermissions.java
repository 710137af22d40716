/*
 * Holds the signed-in user's access rights as public static flags and answers the permission
 * checks that screens and actions make later. At login, setUserPermissions stores admin status and
 * user details in shared preferences. It then fills the flags either from a dash-separated code
 * string or from a PermissionManager built from a web token. For a non-".bk" company with Dropbox
 * sync on, it may refresh the user's own copy of the company database before
 * DatabaseChangesActivity opens. checkUserPermissions and the smaller helpers read the flags
 * afterwards; the stored "isAdmin" preference overrides them, and most refusals show a toast. The
 * admin path never touches the flags and relies on that preference instead.
 */
package com.zalvimex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.zalvimex.account.AccountListActivity2;
import com.zalvimex.account.ShareBankDetailsActivity;
import com.zalvimex.bankrecon.BankReconMainActivity;
import com.zalvimex.charts.ChartActivityNew;
import com.zalvimex.inventory.InventoryItemFragment2;
import com.zalvimex.inventory.InventoryListActivity2;
import com.zalvimex.loanaccount.AddLoanAccountActivity;
import com.zalvimex.permission.PermissionManager;
import com.zalvimex.upipayments.UPIPaymentActivity;
import com.zalvimex.usermgmt.UserManagementMain;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.Metadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class UserPermissions {

    /**
     * Read only by the "sync_tally" branch of checkUserPermissions in this class and never
     * assigned here, so that branch depends on whatever other code sets it.
     */
    public static boolean isAdmin2 = false;
    /**
     * Create/view flag pairs, one pair per area, filled by setPermissionVariables from a single
     * code each or by setPermissionVariablesForBlkWeb from the web permission object.
     * setPermissionVariables assigns a pair only when the string has a position for it, so a short
     * string leaves later pairs at their previous values, which is false on the first login of the
     * process.
     */
    public static boolean accountsCreate = false;
    public static boolean inventoryCreate = false;
    /**
     * The service and manufacturing/stock journal flags are only granted by the web path; the
     * legacy code string has no position for them, so the legacy path resets them to false.
     */
    public static boolean serviceCreate = false;
    public static boolean salesCreate = false;
    public static boolean purchaseCreate = false;
    public static boolean contraCreate = false;
    public static boolean expenseIncomeCreate = false;
    public static boolean journalCreate = false;
    public static boolean mfgJournalCreate = false;
    public static boolean stockJournalCreate = false;
    public static boolean accountsView = false;
    public static boolean inventoryView = false;
    public static boolean serviceView = false;
    public static boolean salesView = false;
    public static boolean purchaseView = false;
    public static boolean contraView = false;
    public static boolean expenseIncomeView = false;
    /**
     * journalView is only granted by the web path. In the legacy string, position 6 feeds
     * journalCreate and allTransView instead, so offline journal viewing is governed by
     * allTransView.
     */
    public static boolean journalView = false;
    public static boolean mfgJournalView = false;
    public static boolean stockJournalView = false;
    /**
     * Legacy path: the view bit of position 6. Web path: true only when all seven voucher view
     * rights are granted.
     */
    public static boolean allTransView = false;
    public static boolean reportsView = false;
    /**
     * Legacy path: the create bit of position 10. The web path always sets it false, so web users
     * can delete only through the per-type online checks in checkUserPermissions.
     */
    public static boolean allowDeletingVouchers = false;
    public static boolean allowEditingVouchers = false;
    /**
     * These three are reset to true at the start of setPermissionVariables and only turned off by
     * an explicit "0" at their string positions.
     */
    public static boolean allowBackdated = false;
    public static boolean allowEdit = false;
    public static boolean allowModificationOfRate = false;
    /**
     * "ALL" means no warehouse restriction. The legacy path resets it to "ALL" and replaces it only
     * when the company uses warehouses; the web path resets it to "ALL" first and then narrows it.
     */
    public static String permittedWarehouse = "ALL";

    /**
     * No initializer; both setters assign these, the legacy setter defaulting them to true.
     */
    public static boolean allowUserToSeeOtherUsersReport;
    public static boolean allowModificationOfSaleDiscount;

    /**
     * Null means legacy mode. Every online branch of checkUserPermissions also requires it to be
     * non-null. It is cleared at the start of every setUserPermissions call and rebuilt only for a
     * bookkeeperFront login that carries a non-blank web token.
     */
    public static PermissionManager bkWebPermission;

    /**
     * One dialog shared by the whole class: showProgress does nothing while it is non-null, and
     * hideProgress clears it.
     */
    private static ProgressDialog progressDialog;

    /**
     * Gates the dashboard screens (charts and the inventory item fragments) in
     * checkUserPermissions.
     */
    private static boolean dashboardView;

    /**
     * Codes used at each position of the legacy permission string: "0" none, "1" create, "2" view,
     * "3" create and view. Positions 7, 8, 9, 11 and 13 accept only some of them.
     */
    public static String USER_PERMISSION_NONE = "0";
    public static String USER_PERMISSION_VIEW = "2";
    public static String USER_PERMISSION_CREATE = "1";
    public static String USER_PERMISSION_CREATE_VIEW = "3";

    /**
     * Captured first thing in setUserPermissions, because every route out of that method ends in
     * callDatabaseChangesActivity, which forwards it as the "dbStatus" extra.
     */
    private static short dbStatus;

    /**
     * Called at login. The admin case is a user name exactly equal to "admin", or a permissions
     * string equal to "admin" in any case when bookkeeperFront is set; it only stores isAdmin=true
     * and returns, without touching the flags or starting an activity. Every other user gets their
     * details stored and a user folder created, has the flags filled, and then
     * DatabaseChangesActivity is opened, directly or after the Dropbox check.
     */
    public static void setUserPermissions(String userName, String permissionsString, String bkWebToken, Activity activity, String userRemarks, short dbStatus, boolean bookkeeperFront) {
        UserPermissions.dbStatus = dbStatus;
        // Cleared before branching so web rights from an earlier login in the same process never
        // carry over into a legacy or admin session.
        bkWebPermission = null;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        // the logged-in user, which vouchers record (remarks) and the user-wise reports and lists read
        editor.putString("userNamePref", userName);
        if (userName.equals("admin") || (bookkeeperFront && permissionsString != null && permissionsString.equalsIgnoreCase("admin"))) {
            editor.putBoolean("isAdmin", true);
            editor.apply();
        } else {
            // The four writes of this branch are committed together by the apply call below.
            editor.putBoolean("isAdmin", false);

//            replace invalid filename characters so the user name can be used as a folder name
            String userNameSafe = userName.replaceAll("[\\\\\\/:*?\"><|]+", "");
            editor.putString("username", userNameSafe);
            editor.putString("currentUserRemarks", userRemarks);
            // Reset here and written again only by setUserPath. When sync is off or the company
            // ends in ".bk", the route goes straight to callDatabaseChangesActivity and the path
            // stays null.
            editor.putString("userDatabasePath", null);
            editor.apply();

            // The default "" does not end in ".bk", so a missing company name still leads to a
            // folder being created.
            String companyName = sharedPref.getString("globalDatabaseName", "");
            // A path in the app's database directory named after the cleaned user name; it is used
            // as a folder holding the user's copy of the company file.
            String userFilePath = activity.getDatabasePath(userNameSafe).getAbsolutePath();

            //          Create the user's folder
            if (!companyName.endsWith(".bk")) {
                File folder = new File(userFilePath);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
            }

            //            check if sync is enabled
            SharedPreferences mPrefs = activity.getSharedPreferences("dropbox-bookkeeper", Context.MODE_PRIVATE);
            String accessToken = mPrefs.getString("access-token", null);
            boolean syncEnabled = accessToken != null;

            // Both conditions are needed for the web path. A bookkeeperFront login without a token
            // falls back to parsing permissionsString, which must then be non-null because it is
            // split.
            if (bookkeeperFront && !BKConstants.isNullOrBlank(bkWebToken)) {
                bkWebPermission = new PermissionManager(bkWebToken);
                setPermissionVariablesForBlkWeb(companyName, activity);
            } else {
                setPermissionVariables(permissionsString, companyName, activity);
            }

            // Permissions are fully set before any database is opened. Both routes end in
            // callDatabaseChangesActivity, and the Dropbox route may do so later, from a callback.
            if (syncEnabled && !companyName.endsWith(".bk")) {
                downloadLatestDbAndOpenCompany(userNameSafe, userFilePath, companyName, sharedPref, activity);
            } else {
                callDatabaseChangesActivity(activity);
            }
        }
    }

    private static void callDatabaseChangesActivity(Activity activity) {
        // finish() removes the calling activity, so going back from the database screen does not
        // return to it.
        Intent intent = new Intent(activity, DatabaseChangesActivity.class);
        intent.putExtra("dbStatus", dbStatus);
        activity.startActivity(intent);
        activity.finish();
    }


    /**
     * Parses a legacy string such as "3-2-0-1": accounts get create and view, sales view only,
     * purchase nothing, inventory create only. Position 12 carries a warehouse value, and
     * companyName is used only to open the database at that position.
     */
    public static void setPermissionVariables(String permissionsString, String companyName, Activity activity) {
        //          default permissions
        allowBackdated = true;
        allowEdit = true;
        allowModificationOfRate = true;
        allowModificationOfSaleDiscount = true;
        dashboardView = false;
        allowUserToSeeOtherUsersReport = true;
        serviceCreate = false;
        serviceView = false;
        journalView = false;
        mfgJournalCreate = false;
        mfgJournalView = false;
        stockJournalCreate = false;
        stockJournalView = false;
        permittedWarehouse = "ALL";
//      0 - accounts, 1 - sales, 2 - purchase, 3 - inventory, 4 - Contra, 5 - Expense/Income, 6 - Journal, 7 - All Reports, 8 - Allow Backdated Transactions, 9 - Allow edit of masters, 10 - Allow Deleting/Editing vouchers, 11 - Allow Modification of Rate, 12 - permitted warehouse, 13 - dashboard
        String[] permissions = permissionsString.split("-");

        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i] == null || (permissions[i] != null && permissions[i].length() == 0)) {
                permissions[i] = USER_PERMISSION_NONE;
            }

            // Each position maps to one area. An unrecognised code such as "4" matches no branch
            // and leaves that pair as it was.
            if (i == 0) {
                if (permissions[i].equals(USER_PERMISSION_CREATE_VIEW)) {
                    accountsCreate = true;
                    accountsView = true;
                } else if (permissions[i].equals(USER_PERMISSION_CREATE)) {
                    accountsCreate = true;
                    accountsView = false;
                } else if (permissions[i].equals(USER_PERMISSION_VIEW)) {
                    accountsCreate = false;
                    accountsView = true;
                } else if (permissions[i].equals(USER_PERMISSION_NONE)) {
                    accountsCreate = false;
                    accountsView = false;
                }
            } else if (i == 1) {
                if (permissions[i].equals(USER_PERMISSION_CREATE_VIEW)) {
                    salesCreate = true;
                    salesView = true;
                } else if (permissions[i].equals(USER_PERMISSION_CREATE)) {
                    salesCreate = true;
                    salesView = false;
                } else if (permissions[i].equals(USER_PERMISSION_VIEW)) {
                    salesCreate = false;
                    salesView = true;
                } else if (permissions[i].equals(USER_PERMISSION_NONE)) {
                    salesCreate = false;
                    salesView = false;
                }
            } else if (i == 2) {
                if (permissions[i].equals(USER_PERMISSION_CREATE_VIEW)) {
                    purchaseCreate = true;
                    purchaseView = true;
                } else if (permissions[i].equals(USER_PERMISSION_CREATE)) {
                    purchaseCreate = true;
                    purchaseView = false;
                } else if (permissions[i].equals(USER_PERMISSION_VIEW)) {
                    purchaseCreate = false;
                    purchaseView = true;
                } else if (permissions[i].equals(USER_PERMISSION_NONE)) {
                    purchaseCreate = false;
                    purchaseView = false;
                }
            } else if (i == 3) {
                if (permissions[i].equals(USER_PERMISSION_CREATE_VIEW)) {
                    inventoryCreate = true;
                    inventoryView = true;
                } else if (permissions[i].equals(USER_PERMISSION_CREATE)) {
                    inventoryCreate = true;
                    inventoryView = false;
                } else if (permissions[i].equals(USER_PERMISSION_VIEW)) {
                    inventoryCreate = false;
                    inventoryView = true;
                } else if (permissions[i].equals(USER_PERMISSION_NONE)) {
                    inventoryCreate = false;
                    inventoryView = false;
                }
            } else if (i == 4) {
                if (permissions[i].equals(USER_PERMISSION_CREATE_VIEW)) {
                    contraCreate = true;
                    contraView = true;
                } else if (permissions[i].equals(USER_PERMISSION_CREATE)) {
                    contraCreate = true;
                    contraView = false;
                } else if (permissions[i].equals(USER_PERMISSION_VIEW)) {
                    contraCreate = false;
                    contraView = true;
                } else if (permissions[i].equals(USER_PERMISSION_NONE)) {
                    contraCreate = false;
                    contraView = false;
                }
            } else if (i == 5) {
                if (permissions[i].equals(USER_PERMISSION_CREATE_VIEW)) {
                    expenseIncomeCreate = true;
                    expenseIncomeView = true;
                } else if (permissions[i].equals(USER_PERMISSION_CREATE)) {
                    expenseIncomeCreate = true;
                    expenseIncomeView = false;
                } else if (permissions[i].equals(USER_PERMISSION_VIEW)) {
                    expenseIncomeCreate = false;
                    expenseIncomeView = true;
                } else if (permissions[i].equals(USER_PERMISSION_NONE)) {
                    expenseIncomeCreate = false;
                    expenseIncomeView = false;
                }
            } else if (i == 6) {
                // Position 6 pairs journalCreate with allTransView rather than journalView, so its
                // view bit doubles as the right to see all transactions.
                if (permissions[i].equals(USER_PERMISSION_CREATE_VIEW)) {
                    journalCreate = true;
                    allTransView = true;
                } else if (permissions[i].equals(USER_PERMISSION_CREATE)) {
                    journalCreate = true;
                    allTransView = false;
                } else if (permissions[i].equals(USER_PERMISSION_VIEW)) {
                    journalCreate = false;
                    allTransView = true;
                } else if (permissions[i].equals(USER_PERMISSION_NONE)) {
                    journalCreate = false;
                    allTransView = false;
                }
            } else if (i == 7) {
                // Only "2" and "0" are recognised here; "1" or "3" leave reportsView unchanged.
                if (permissions[i].equals(USER_PERMISSION_VIEW)) {
                    reportsView = true;
                } else if (permissions[i].equals(USER_PERMISSION_NONE)) {
                    reportsView = false;
                }
            } else if (i == 8) {
                // Only "1" and "0" are recognised for positions 8, 9 and 11; any other code keeps
                // the default true set at the top.
                if (permissions[i].equals(USER_PERMISSION_CREATE)) {
                    allowBackdated = true;
                } else if (permissions[i].equals(USER_PERMISSION_NONE)) {
                    allowBackdated = false;
                }
            } else if (i == 9) { //      Allow edit of masters
                if (permissions[i].equals(USER_PERMISSION_CREATE)) {
                    allowEdit = true;
                } else if (permissions[i].equals(USER_PERMISSION_NONE)) {
                    allowEdit = false;
                }
            } else if (i == 10) {
                // At this position the create bit means delete and the view bit means edit, so "2"
                // allows editing vouchers but not deleting them.
                if (permissions[i].equals(USER_PERMISSION_CREATE_VIEW)) {
                    allowDeletingVouchers = true;
                    allowEditingVouchers = true;
                } else if (permissions[i].equals(USER_PERMISSION_CREATE)) {
                    allowDeletingVouchers = true;
                    allowEditingVouchers = false;
                } else if (permissions[i].equals(USER_PERMISSION_VIEW)) {
                    allowDeletingVouchers = false;
                    allowEditingVouchers = true;
                } else if (permissions[i].equals(USER_PERMISSION_NONE)) {
                    allowDeletingVouchers = false;
                    allowEditingVouchers = false;
                }
            } else if (i == 11) {
                if (permissions[i].equals(USER_PERMISSION_CREATE)) {
                    allowModificationOfRate = true;
                } else if (permissions[i].equals(USER_PERMISSION_NONE)) {
                    allowModificationOfRate = false;
                }
                //          permitted warehouse
            } else if (i == 12) {
                // Opens the company database just for this lookup and closes it again. Without
                // warehouses, permittedWarehouse stays "ALL".
                DataHelper dh = new DataHelper(companyName, activity);
                if (dh.isWarehouse()) {
                    permittedWarehouse = dh.getActualWarehouseNameFromPermission(permissions[i]);
                }
                dh.close();

                //              Dashboard permission
            } else if (i == 13) {
                // Only "2" turns the dashboard on; any other code leaves the false default.
                if (permissions[i].equals(USER_PERMISSION_VIEW)) {
                    dashboardView = true;
                }
            }
        }


    }

    /**
     * Requires bkWebPermission to be non-null; setUserPermissions builds it just before calling
     * this. Area names are passed to the permission object as the string keys it expects.
     */
    public static void setPermissionVariablesForBlkWeb(String companyName, Activity activity) {
        //          default permissions
        allowBackdated = true;
        allowEdit = false;
        allowModificationOfRate = true;
        dashboardView = false;

        accountsCreate = bkWebPermission.canCreateMaster("account");
        accountsView = bkWebPermission.canViewMaster("account");

//            Inventory
        inventoryCreate = bkWebPermission.canCreateMaster("inventory");
        inventoryView = bkWebPermission.canViewMaster("inventory");

        serviceCreate = bkWebPermission.canCreateMaster("service");
        serviceView = bkWebPermission.canViewMaster("service");

        salesCreate = bkWebPermission.canCreateVoucher("sales");
        salesView = bkWebPermission.canViewVoucher("sales");

        purchaseCreate = bkWebPermission.canCreateVoucher("purchase");
        purchaseView = bkWebPermission.canViewVoucher("purchase");

        contraCreate = bkWebPermission.canCreateVoucher("banking");
        contraView = bkWebPermission.canViewVoucher("banking");

        expenseIncomeCreate = bkWebPermission.canCreateVoucher("expense_income");
        expenseIncomeView = bkWebPermission.canViewVoucher("expense_income");

        journalCreate = bkWebPermission.canCreateVoucher("journal");
        journalView = bkWebPermission.canViewVoucher("journal");

        mfgJournalCreate = bkWebPermission.canCreateVoucher("mgf_journal");
        mfgJournalView = bkWebPermission.canViewVoucher("mgf_journal");

        stockJournalCreate = bkWebPermission.canCreateVoucher("stock_journal");
        stockJournalView = bkWebPermission.canViewVoucher("stock_journal");

        // True only when every voucher type is viewable; for example, all rights except stock
        // journal view leave it false.
        allTransView = salesView && purchaseView && contraView && expenseIncomeView && journalView && mfgJournalView && stockJournalView;

        // Reports are switched on as a whole here; individual reports are checked through
        // canViewReport in checkReportPermissions.
        reportsView = true;

        // Deleting always goes through the online per-type canDeleteVoucher checks. Editing uses
        // canEditVoucherNumber as its offline fallback flag.
        allowDeletingVouchers = false;
        allowBackdated = bkWebPermission.canBackDateVoucher();
        allowEditingVouchers = bkWebPermission.canEditVoucherNumber();
        allowModificationOfRate = bkWebPermission.canModifyRate();

        dashboardView = bkWebPermission.canViewDashboard();
        allowUserToSeeOtherUsersReport = bkWebPermission.canAllowUserToSeeOtherUsersReport();
        allowModificationOfSaleDiscount = bkWebPermission.canAllowModificationOfSalesDiscount();

        permittedWarehouse = "ALL";

        // "NONE" anywhere in the list limits the user to the main location. A single entry is used
        // only if the company has warehouses and one by that name exists. Several entries, no
        // entries or an unknown name leave "ALL".
        List<String> accessibleWarehouses = bkWebPermission.getAccessibleWarehouses();
//            "NONE" restricts the user to the main location; a single existing warehouse is selected
        if (accessibleWarehouses.contains("NONE")) {
            permittedWarehouse = activity.getString(R.string.main_location);
        } else if (accessibleWarehouses.size() == 1) {
            DataHelper dh = new DataHelper(companyName, activity);
            String mainWarehouseName = accessibleWarehouses.get(0);
            if (dh.isWarehouse() && dh.wareHouseExists(mainWarehouseName)) {
                permittedWarehouse = mainWarehouseName;
            }
            dh.close();
        }
    }

    /**
     * Lets callers test any flag with the admin override applied: for an admin it returns true
     * whatever permitted holds, otherwise it returns permitted unchanged.
     */
    public static boolean isPermissionAllowed(Context context, boolean permitted) {
        SharedPreferences sharedPref = Singleton.INSTANCE.getSharedPreferences(context);
        boolean isAdmin = sharedPref.getBoolean("isAdmin", false);
        if (isAdmin) {
//            If user is admin, permitted is always true
            return true;
        } else {
//            return based on permission
            return permitted;
        }
    }

    /**
     * Refuses, with a toast, only when web permissions exist and deny this report name. Legacy
     * users always pass here, since their report access is decided by reportsView in
     * checkUserPermissions.
     */
    public static boolean checkReportPermissions(String reportName, Context context) {
        SharedPreferences sharedPref = Singleton.INSTANCE.getSharedPreferences(context);
        boolean isAdmin = sharedPref.getBoolean("isAdmin", false);
        if (isAdmin) {
//            If user is admin, 'report is permitted' is always true
            return true;
        } else {
            if (bkWebPermission != null && !bkWebPermission.canViewReport(reportName)) {
                Toast.makeText(context, context.getString(R.string.not_permitted_perform), Toast.LENGTH_SHORT).show();
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Returns the web permission's list in web mode, otherwise a new empty list.
     */
    public static List<String> getUserWarehouses(Context context) {
        List<String> warehouses = new ArrayList<>();
        if (bkWebPermission != null) {
            return bkWebPermission.getAccessibleWarehouses();
        }
        return warehouses;
    }

    /**
     * Picks warehouses by priority: the device warehouse, then the "onboard_warehouse_selection"
     * setting, then the web list, else an empty list. For example, a blank device value with the
     * setting "Store A" gives ["Store A"].
     */
    public static List<String> getOnboardWarehouses(Context context, String deviceWarehouse) {
        List<String> warehouses = new ArrayList<>();
        SharedPreferences sharedPref = Singleton.INSTANCE.getSharedPreferences(context);
        String onboardSettingWarehouse = sharedPref.getString("onboard_warehouse_selection", "");
        if (!BKConstants.isNullOrBlank(deviceWarehouse)) {
            warehouses.add(deviceWarehouse);
            return warehouses;
        }
        if (!BKConstants.isNullOrBlank(onboardSettingWarehouse)) {
            warehouses.add(onboardSettingWarehouse);
            return warehouses;
        }
        if (bkWebPermission != null) {
            return bkWebPermission.getAccessibleWarehouses();
        }
        return warehouses;
    }

    /**
     * Per-group account permissions exist only in web mode; legacy users get an empty list.
     */
    public static List<String> getAccountPermission(String groupName) {
        List<String> acPermissions = new ArrayList<>();
        if (bkWebPermission != null) {
            return bkWebPermission.getAccountPermission(groupName);
        }
        return acPermissions;
    }

    /**
     * Central gate for screens and actions. className is either a Class.toString() value, such as
     * "class com.zalvimex.EnterVoucher", or a plain action key such as "deleteTrans". A non-null
     * transactionId means an existing record is being opened or edited. The Saudi VAT rule runs
     * first, then the admin bypass, then one branch per screen or action; a refusal shows a toast
     * except for the silent keys handled at the end.
     */
    public static boolean checkUserPermissions(String className, String transactionId, String voucherType, String voucherTypeCode, Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        boolean vatGccEnabled = sharedPref.getBoolean("vatGcc_pref", false);
        String companyCountry = sharedPref.getString("companyCountry", null);
        //  check if gcc.saudi arabia
        if (vatGccEnabled && companyCountry != null && companyCountry.equalsIgnoreCase("SAUDI ARABIA")) {
            //        can't edit sales- return
            if (voucherType != null && (voucherType.equals(context.getString(R.string.v_type_sales)) || voucherType.equals(context.getString(R.string.v_type_sr))) && transactionId != null && className.equals(EnterVoucher.class.toString())) {
                // These early returns show their own message, so the generic refusal toast at the
                // end is not shown as well.
                Toast.makeText(context, "You can't edit the voucher", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (voucherType != null && (voucherType.equals(context.getString(R.string.v_type_sales)) || voucherType.equals(context.getString(R.string.v_type_sr))) && className.equals("deleteTrans")) {
                Toast.makeText(context, "You can't delete the voucher", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        boolean isAdmin = sharedPref.getBoolean("isAdmin", false);
        // Every branch below assigns allowed, and a className matching none of them ends in the
        // final else, which refuses.
        boolean allowed = true;
        if (isAdmin) {
//            If user is admin, user can do everything
            return true;
        } else {

            // A null code becomes -1, which matches none of the codes 2, 5, 6 or 7 tested below. A
            // non-numeric code makes Short.valueOf throw NumberFormatException.
            short voucherCode = voucherTypeCode != null ? Short.valueOf(voucherTypeCode) : -1;

            // Company details, bank reconciliation, user management, Dropbox sync and UPI payment
            // screens are closed to every non-admin user.
            if (className.equals(CompanyDetailsNew.class.toString()) || className.equals(BankReconMainActivity.class.toString()) || className.equals(UserManagementMain.class.toString()) || className.equals(DropboxSyncActivity.class.toString()) || className.equals(UPIPaymentActivity.class.toString())) {
                allowed = false;
            } else if (className.equals(ChartActivityNew.class.toString()) || className.equals(InventoryItemFragment.class.toString()) || className.equals(InventoryItemFragment2.class.toString())) {
//            These activities are for the dashboard
                allowed = dashboardView;
            }
//            All reports
            else if (className.equals(DisplayBalanceSheet.class.toString()) || className.equals(DisplayTrialBalanceWebView.class.toString()) || className.equals(DisplayPLTrading.class.toString()) || className.equals(DisplayCashFlow.class.toString()) || className.equals(DisplayRatioAnalysis.class.toString()) || className.equals(DisplayMonthlyBreakdown.class.toString()) || className.equals(DisplayInterestCalculations.class.toString()) || className.equals(DisplayInterestCalculationsTransactions.class.toString()) || className.equals(DisplayTaxComputation.class.toString()) || className.equals(DisplayTaxLedger.class.toString()) || className.equals(DisplayDayBook.class.toString()) || className.equals(DisplayPurchaseRegister.class.toString()) || className.equals(DisplayBestCustomerSupplier.class.toString()) || className.equals(DisplayGSTR1.class.toString()) || className.equals(DisplayGSTR2.class.toString()) || className.equals(DisplayGSTR3B.class.toString()) || className.equals(DisplaySalesRegister.class.toString()) || className.equals(CashInOutReport.class.toString()) || className.equals(SalePurchaseOrderItemReport.class.toString())) {
                // All listed report screens share the single reportsView flag.
                allowed = reportsView;
            }
//            Accounts
            else if (className.equals(DebitCreditList.class.toString()) || className.equals(AccountListActivity.class.toString()) || className.equals(AccountListActivity2.class.toString()) || className.equals(ShareBankDetailsActivity.class.toString())) {

                // In web mode while online, any account list opened with a voucherType is allowed,
                // whatever accountsView holds.
                if (Singleton.INSTANCE.isOnline(context) && bkWebPermission != null && voucherType != null) {
                    allowed = true;
                } else {
                    allowed = accountsView;
                }

            } else if (className.equals(DisplayAgedPayableReceivable.class.toString()) || className.equals(DisplayAccountGroupBalances.class.toString()) || className.equals(DisplayCustomerSupplierList.class.toString()) || className.equals(DisplayStatementOfAccounts.class.toString())) {
                // Account-based reports open with either account viewing or report rights.
                allowed = accountsView || reportsView;
            } else if (className.equals(CreateAccount.class.toString()) || className.equals(CreateTaxAccount.class.toString()) || className.equals(AddLoanAccountActivity.class.toString()) || className.equals("CREATE_ACCOUNT_IN_INVOICE")) {
                //                if can create account, can create tax also
                allowed = transactionId != null ? false : accountsCreate;
            } else if (className.equals(InventoryListActivity2.class.toString())) {
                allowed = inventoryView;
            } else if (className.equals(TaxListActivity.class.toString())) {
                allowed = accountsView;

            } else if (className.equals(Inventory_Item.class.toString()) || className.equals(ServiceList.class.toString())) {
                // Opening an existing item also accepts report rights; listing or opening without
                // an id needs inventoryView.
                allowed = transactionId != null ? inventoryView || reportsView : inventoryView;
            } else if (className.equals(InvSummaryWebView.class.toString()) || className.equals(InvItemDetails.class.toString()) || className.equals(InventoryTrackingReport.class.toString())) { // inventory reports

                allowed = inventoryView || reportsView;
            } else if (className.equals(DisplayLedger.class.toString())) {
                // Here voucherType carries an account group name and must be non-null. Debtors'
                // ledgers open with sales or report rights, creditors' with purchase or report
                // rights, and any other ledger needs reportsView.
                if (voucherType.equals(context.getString(R.string.group_debtors))) {
                    allowed = salesView || reportsView;
                } else if (voucherType.equals(context.getString(R.string.group_creaditors))) {
                    allowed = purchaseView || reportsView;
                } else {
                    allowed = reportsView;
                }
            } else if (className.equals("deleteAccount") || className.equals("deleteInv")) {
                // Deleting accounts or inventory items is never allowed for a non-admin user.
                allowed = false;
            } else if (className.equals("deleteOrder")) {
//                if own online permission, check the voucherType
                allowed = allowDeletingVouchers;
                if (Singleton.INSTANCE.isOnline(context) && bkWebPermission != null && voucherType != null) {
                    if (voucherType.equals(context.getString(R.string.sales_order))) {
                        allowed = bkWebPermission.canDeleteVoucher("sales");
                    } else if (voucherType.equals("PO")) {
                        allowed = bkWebPermission.canDeleteVoucher("purchase");
                    } else {
                        allowed = false;
                    }
                }
            } else if (className.equals("deleteTrans")) {
                // Online with web rights, each voucher type maps to its area's delete right. For
                // example, a payment with code "5" checks purchase, code "6" checks
                // expense_income, and any other code is refused.
                allowed = allowDeletingVouchers;
//                if own online permission, check the voucherType
                if (Singleton.INSTANCE.isOnline(context) && bkWebPermission != null && voucherType != null) {
                    if (voucherType.equals(context.getString(R.string.v_type_sales))) {
                        allowed = bkWebPermission.canDeleteVoucher("sales");
                    } else if (voucherType.equals(context.getString(R.string.v_type_purchase))) {
                        allowed = bkWebPermission.canDeleteVoucher("purchase");
                    } else if (voucherType.equals(context.getString(R.string.v_type_receipt))) {
                        if (voucherCode == 7) {
                            allowed = bkWebPermission.canDeleteVoucher("expense_income");
                        } else if (voucherCode == 2) {
                            allowed = bkWebPermission.canDeleteVoucher("sales");
                        } else {
                            allowed = false;
                        }
                    } else if (voucherType.equals(context.getString(R.string.v_type_payment))) {
                        if (voucherCode == 6) {
                            allowed = bkWebPermission.canDeleteVoucher("expense_income");
                        } else if (voucherCode == 5) {
                            allowed = bkWebPermission.canDeleteVoucher("purchase");
                        } else {
                            allowed = false;
                        }
                    } else if (voucherType.equals(context.getString(R.string.v_type_sr))) {
                        allowed = bkWebPermission.canDeleteVoucher("sales");
                    } else if (voucherType.equals(context.getString(R.string.v_type_pr))) {
                        allowed = bkWebPermission.canDeleteVoucher("purchase");
                    } else if (voucherType.equals(context.getString(R.string.v_type_contra))) {
                        allowed = bkWebPermission.canDeleteVoucher("banking");
                    } else if (voucherType.equals(context.getString(R.string.v_type_journal))) {
                        allowed = bkWebPermission.canDeleteVoucher("journal");
                    } else if (voucherType.equals(context.getString(R.string.manufacturing))) {
                        allowed = bkWebPermission.canDeleteVoucher("mgf_journal");
                    } else if (voucherType.equals(context.getString(R.string.stock_journal)) || voucherType.equals(context.getString(R.string.stock_adjustment))) {
                        allowed = bkWebPermission.canDeleteVoucher("stock_journal");
                    } else {
                        allowed = false;
                    }
                }
            } else if (className.equals("modifyRate")) {
                // Rate changes depend only on allowModificationOfRate.
                allowed = allowModificationOfRate;
            } else if (className.equals("editInv")) {
                // Same type mapping as for deletion, except that sales orders and "PO" also map to
                // sales and purchase, and stock, manufacturing and journal edits use
                // canEditVoucher.
                allowed = allowEditingVouchers;
                if (Singleton.INSTANCE.isOnline(context) && bkWebPermission != null && voucherType != null) {
                    if (voucherType.equals(context.getString(R.string.v_type_sales)) || voucherType.equals(context.getString(R.string.v_type_sr)) || voucherType.equals(context.getString(R.string.sales_order))) {
                        allowed = bkWebPermission.canEditVoucher("sales");
                    } else if (voucherType.equals(context.getString(R.string.v_type_purchase)) || voucherType.equals(context.getString(R.string.v_type_pr)) || voucherType.equals("PO")) {
                        allowed = bkWebPermission.canEditVoucher("purchase");
                    } else if (voucherType.equals(context.getString(R.string.v_type_receipt))) {
                        if (voucherCode == 7) {
                            allowed = bkWebPermission.canEditVoucher("expense_income");
                        } else if (voucherCode == 2) {
                            allowed = bkWebPermission.canEditVoucher("sales");
                        } else {
                            allowed = false;
                        }
                    } else if (voucherType.equals(context.getString(R.string.v_type_payment))) {
                        if (voucherCode == 6) {
                            allowed = bkWebPermission.canEditVoucher("expense_income");
                        } else if (voucherCode == 5) {
                            allowed = bkWebPermission.canEditVoucher("purchase");
                        } else {
                            allowed = false;
                        }
                    } else if (voucherType.equals(context.getString(R.string.v_type_contra))) {
                        allowed = bkWebPermission.canEditVoucher("banking");
                    } else if (voucherType.equals(context.getString(R.string.v_type_journal))) {
                        allowed = bkWebPermission.canEditVoucher("journal");
                    } else if (voucherType.equals(context.getString(R.string.manufacturing))) {
                        allowed = bkWebPermission.canEditVoucher("mgf_journal");
                    } else if (voucherType.equals(context.getString(R.string.stock_journal)) || voucherType.equals(context.getString(R.string.stock_adjustment))) {
                        allowed = bkWebPermission.canEditVoucher("stock_journal");
                    } else {
                        allowed = false;
                    }
                }
            } else if (className.equals(InvCreateItem.class.toString()) || className.equals(InvCreateUnitsMeasure.class.toString()) || className.equals(StockAccountCreate.class.toString()) || className.equals(AddService.class.toString()) || className.equals(AddCategorySubcategory.class.toString()) || className.equals(ModifyDeleteCategorySubcategory.class.toString())) {
                // Editing an existing inventory master is refused and creation needs
                // inventoryCreate. Online in web mode, a new service uses serviceCreate instead.
                allowed = transactionId != null ? false : inventoryCreate;
                if (transactionId == null && className.equals(AddService.class.toString()) && Singleton.INSTANCE.isOnline(context) && bkWebPermission != null) {
                    allowed = serviceCreate;
                }
            } else if (className.equals(ManufacturingJournal.class.toString())) {
                // Editing follows allowEditingVouchers unless online web rights apply. Creating
                // needs inventoryCreate offline, and online it needs mfgJournalCreate or
                // stockJournalCreate depending on voucherType.
                if (transactionId != null) {
                    allowed = allowEditingVouchers;
                    if (Singleton.INSTANCE.isOnline(context) && bkWebPermission != null && voucherType != null) {
                        if (voucherType.equals(context.getString(R.string.manufacturing))) {
                            allowed = bkWebPermission.canEditVoucher("mgf_journal");
                        }
                        if (voucherType.equals(context.getString(R.string.stock_journal)) || voucherType.equals(context.getString(R.string.stock_adjustment))) {
                            allowed = bkWebPermission.canEditVoucher("stock_journal");
                        }
                    }
                } else {
                    allowed = inventoryCreate;
                    if (Singleton.INSTANCE.isOnline(context) && bkWebPermission != null && voucherType != null) {
                        if (voucherType.equals(context.getString(R.string.manufacturing))) {
                            allowed = mfgJournalCreate;
                        }
                        if (voucherType.equals(context.getString(R.string.stock_journal)) || voucherType.equals(context.getString(R.string.stock_adjustment))) {
                            allowed = stockJournalCreate;
                        }
                    }
                }
            } else if (className.equals(PurchaseSalesOrder.class.toString())) {
                // "PO" selects purchase rights and any other value selects sales; voucherType must
                // be non-null on the online edit and create paths.
                if (transactionId != null) {
                    allowed = allowEditingVouchers;
                    if (Singleton.INSTANCE.isOnline(context) && bkWebPermission != null) {
                        if (voucherType.equals("PO")) {
                            allowed = bkWebPermission.canEditVoucher("purchase");
                        } else {
                            allowed = bkWebPermission.canEditVoucher("sales");
                        }
                    }
                }
                //                new voucher
                else {
                    if (voucherType.equals("PO")) {
                        allowed = purchaseCreate;
                    } else {
                        allowed = salesCreate;
                    }
                }
            } else if (className.equals(OrdersList.class.toString())) {
                // Order lists open with the matching view right or with allTransView.
                if (voucherType.equals("PO")) {
                    allowed = purchaseView || allTransView;
                } else {
                    allowed = salesView || allTransView;
                }
            } else if (className.equals(EnterVoucher.class.toString())) {
//                creating new voucher
                if (transactionId == null) {
                    if (voucherType.equals(context.getString(R.string.v_type_sales))) {
                        allowed = salesCreate;
                    } else if (voucherType.equals(context.getString(R.string.v_type_purchase))) {
                        allowed = purchaseCreate;
                    } else if (voucherType.equals(context.getString(R.string.v_type_receipt))) {
                        if (voucherCode == 7) {
                            allowed = expenseIncomeCreate;
                        } else if (voucherCode == 2) {
                            allowed = salesCreate;
                        } else {
                            allowed = false;
                        }
                    } else if (voucherType.equals(context.getString(R.string.v_type_payment))) {
                        if (voucherCode == 6) {
                            allowed = expenseIncomeCreate;
                        } else if (voucherCode == 5) {
                            allowed = purchaseCreate;
                        } else {
                            allowed = false;
                        }
                    } else if (voucherType.equals(context.getString(R.string.v_type_sr))) {
                        allowed = salesCreate;
                    } else if (voucherType.equals(context.getString(R.string.v_type_pr))) {
                        allowed = purchaseCreate;
                    } else if (voucherType.equals(context.getString(R.string.v_type_contra))) {
                        allowed = contraCreate;
                    } else if (voucherType.equals(context.getString(R.string.v_type_journal))) {
                        allowed = journalCreate;
                    } else if (voucherType.equals(context.getString(R.string.stock_journal)) || voucherType.equals(context.getString(R.string.stock_adjustment))) {
                        allowed = stockJournalCreate;
                    } else {
                        allowed = false;
                    }
                }
                //                editing voucher
                else {
                    // Offline or in legacy mode, allowEditingVouchers decides. Online with web
                    // rights, each type maps to its area's edit right, and unlisted types are
                    // refused.
                    allowed = allowEditingVouchers;
                    if (Singleton.INSTANCE.isOnline(context) && bkWebPermission != null && voucherType != null) {
                        if (voucherType.equals(context.getString(R.string.v_type_sales))) {
                            allowed = bkWebPermission.canEditVoucher("sales");
                        } else if (voucherType.equals(context.getString(R.string.v_type_purchase))) {
                            allowed = bkWebPermission.canEditVoucher("purchase");
                        } else if (voucherType.equals(context.getString(R.string.v_type_receipt))) {
                            if (voucherCode == 7) {
                                allowed = bkWebPermission.canEditVoucher("expense_income");
                            } else if (voucherCode == 2) {
                                allowed = bkWebPermission.canEditVoucher("sales");
                            } else {
                                allowed = false;
                            }
                        } else if (voucherType.equals(context.getString(R.string.v_type_payment))) {
                            if (voucherCode == 6) {
                                allowed = bkWebPermission.canEditVoucher("expense_income");
                            } else if (voucherCode == 5) {
                                allowed = bkWebPermission.canEditVoucher("purchase");
                            } else {
                                allowed = false;
                            }
                        } else if (voucherType.equals(context.getString(R.string.v_type_sr))) {
                            allowed = bkWebPermission.canEditVoucher("sales");
                        } else if (voucherType.equals(context.getString(R.string.v_type_pr))) {
                            allowed = bkWebPermission.canEditVoucher("purchase");
                        } else if (voucherType.equals(context.getString(R.string.v_type_contra))) {
                            allowed = bkWebPermission.canEditVoucher("banking");
                        } else if (voucherType.equals(context.getString(R.string.v_type_journal))) {
                            allowed = bkWebPermission.canEditVoucher("journal");
                        } else if (voucherType.equals(context.getString(R.string.stock_journal)) || voucherType.equals(context.getString(R.string.stock_adjustment))) {
                            allowed = bkWebPermission.canEditVoucher("stock_journal");
                        } else {
                            allowed = false;
                        }
                    }
                }
            } else if (className.equals(EnterVoucherMultiple.class.toString())) {
//                editing voucher
                if (transactionId != null) {
                    allowed = allowEditingVouchers;
                    if (Singleton.INSTANCE.isOnline(context) && bkWebPermission != null) {
                        if (voucherType.equals(context.getString(R.string.v_type_receipt)) || voucherType.equals(context.getString(R.string.v_type_payment))) {
                            allowed = bkWebPermission.canEditVoucher("expense_income");
                        } else if (voucherType.equals(context.getString(R.string.v_type_journal))) {
                            allowed = bkWebPermission.canEditVoucher("journal");
                        } else {
                            allowed = false;
                        }
                    }
                }
                //                new voucher
                else {
                    if (voucherType.equals(context.getString(R.string.v_type_receipt)) || voucherType.equals(context.getString(R.string.v_type_payment))) {
                        allowed = expenseIncomeCreate;
                    } else if (voucherType.equals(context.getString(R.string.v_type_journal))) {
                        allowed = journalCreate;
                    } else {
                        allowed = false;
                    }
                }
            } else if (className.equals(TransactionsList.class.toString()) || className.equals("checkUserHasAllPermission")) {
                if (voucherType == null) {
                    allowed = allTransView;
                } else {
                    boolean isOnline = false;
                    if (Singleton.INSTANCE.isOnline(context) && bkWebPermission != null) {
                        isOnline = true;
                    }

//                    own online check
                    if (voucherType.equals(context.getString(R.string.v_type_sales))) {
                        allowed = salesView || allTransView;
                    } else if (voucherType.equals(context.getString(R.string.v_type_purchase))) {
                        allowed = purchaseView || allTransView;
                    } else if (voucherType.equals(context.getString(R.string.v_type_receipt))) {
                        if (voucherCode == 7) {
                            allowed = expenseIncomeView || allTransView;
                        } else if (voucherCode == 2) {
                            allowed = salesView || allTransView;
                        } else {
                            allowed = allTransView;
                        }
                    } else if (voucherType.equals(context.getString(R.string.v_type_payment))) {
                        if (voucherCode == 6) {
                            allowed = expenseIncomeView || allTransView;
                        } else if (voucherCode == 5) {
                            allowed = purchaseView || allTransView;
                        } else {
                            allowed = allTransView;
                        }
                    } else if (voucherType.equals(context.getString(R.string.v_type_sr))) {
                        allowed = salesView || allTransView;
                    } else if (voucherType.equals(context.getString(R.string.v_type_pr))) {
                        allowed = purchaseView || allTransView;
                    } else if (voucherType.equals(context.getString(R.string.v_type_contra))) {
                        allowed = contraView || allTransView;
                    } else if (voucherType.equals(context.getString(R.string.v_type_journal))) {
                        if (isOnline) {
                            allowed = journalView;
                        } else {
                            allowed = allTransView;
                        }
                    } else if (voucherType.equals(context.getString(R.string.manufacturing))) {
                        if (isOnline) {
                            allowed = mfgJournalView;
                        } else {
                            allowed = inventoryView || allTransView;
                        }
                    } else if (voucherType.equals(context.getString(R.string.stock_journal)) || voucherType.equals(context.getString(R.string.stock_adjustment))) {
                        if (isOnline) {
                            allowed = stockJournalView;
                        } else {
                            allowed = inventoryView || allTransView;
                        }
                    } else {
                        allowed = allTransView;
                    }
                }

            } else if (className.equals("view_voucher")) {
//                    own online check
                if (Singleton.INSTANCE.isOnline(context) && bkWebPermission != null) {
                    if (voucherType.equals(context.getString(R.string.v_type_sales)) || voucherType.equals(context.getString(R.string.v_type_sr)) || voucherType.equals(context.getString(R.string.sales_order))) {
                        allowed = salesView;
                    } else if (voucherType.equals(context.getString(R.string.v_type_purchase)) || voucherType.equals(context.getString(R.string.v_type_pr)) || voucherType.equals("PO")) {
                        allowed = purchaseView;
                    } else if (voucherType.equals(context.getString(R.string.v_type_receipt))) {
                        if (voucherCode == 7) {
                            allowed = expenseIncomeView;
                        } else if (voucherCode == 2) {
                            allowed = salesView;
                        } else {
                            allowed = false;
                        }
                    } else if (voucherType.equals(context.getString(R.string.v_type_payment))) {
                        if (voucherCode == 6) {
                            allowed = expenseIncomeView;
                        } else if (voucherCode == 5) {
                            allowed = purchaseView;
                        } else {
                            allowed = false;
                        }
                    } else if (voucherType.equals(context.getString(R.string.v_type_contra))) {
                        allowed = contraView;
                    } else if (voucherType.equals(context.getString(R.string.v_type_journal))) {

                        allowed = journalView;

                    } else if (voucherType.equals(context.getString(R.string.manufacturing))) {
                        allowed = mfgJournalView;
                    } else if (voucherType.equals(context.getString(R.string.stock_journal)) || voucherType.equals(context.getString(R.string.stock_adjustment))) {
                        allowed = stockJournalView;
                    } else {
                        allowed = false;
                    }

                } else if (voucherType.equals(context.getString(R.string.v_type_sales)) || voucherType.equals(context.getString(R.string.v_type_sr)) || voucherType.equals(context.getString(R.string.sales_order))) {
                    // Offline or legacy: the same rights as the voucher and order lists.
                    allowed = salesView || allTransView;
                } else if (voucherType.equals(context.getString(R.string.v_type_purchase)) || voucherType.equals(context.getString(R.string.v_type_pr)) || voucherType.equals("PO")) {
                    allowed = purchaseView || allTransView;
                } else {
                    allowed = allTransView;
                }
            } else if (className.equals("sync_tally")) {
                // Tally sync depends on isAdmin2 alone.
                allowed = isAdmin2;
            } else {
                allowed = false;
            }
        }

        // The inventory fragments and the "checkUserHasAllPermission" and
        // "CREATE_ACCOUNT_IN_INVOICE" keys get no toast, so callers can probe those rights
        // silently. Admins return earlier and never reach this point.
        if (!allowed && !className.equals(InventoryItemFragment.class.toString()) && !className.equals(InventoryItemFragment2.class.toString()) && !className.equals("checkUserHasAllPermission") && !className.equals("CREATE_ACCOUNT_IN_INVOICE"))
            Toast.makeText(context, context.getString(R.string.not_permitted_perform), Toast.LENGTH_SHORT).show();


        return allowed;

    }

    //    copy file contents to a new file
    static void copyFile(File source, File dest) throws IOException {
        // Copies the whole source from offset 0 for its current size. Opening the output stream
        // truncates or creates dest first.
        FileChannel sourceChannel = new FileInputStream(source).getChannel();
        FileChannel destinationChannel = null;
        try {
            destinationChannel = new FileOutputStream(dest).getChannel();
            sourceChannel.transferTo(0, sourceChannel.size(), destinationChannel);
        } finally {
            if (sourceChannel != null) {
                sourceChannel.close();
            }
            if (destinationChannel != null) {
                destinationChannel.close();
            }
        }
    }

    //    copies the master CompanyName database (in the root folder) to the userfolder, so the user gets assigned a db by default
    private static void copyAdminDbIntoUserFolder(String companyName, String userFilePath, Context context) {
        // Despite its name, parentFolder is the destination file userFilePath/companyName; the
        // source is the company file at the root of the app's database directory.
        File parentFolder = new File(userFilePath, companyName);
        File originalFile = context.getDatabasePath(companyName);

        // createNewFile leaves an existing file in place, and copyFile then overwrites it. On an
        // IOException the partial copy is removed, and callers then open the company file instead.
        try {
            parentFolder.createNewFile();
            copyFile(originalFile, parentFolder);
        } catch (IOException e) {
            e.printStackTrace();
            parentFolder.delete();
        }
    }

    /**
     * With no user copy yet, the root company file is copied in and opened without contacting
     * Dropbox. Otherwise the user's Dropbox folder is listed: if it holds no ".json" files the
     * local copy is replaced by the root file, and if it holds any, or the listing fails, the
     * existing copy is opened.
     */
    private static void downloadLatestDbAndOpenCompany(String userFolderName, String userFilePath, String companyName, SharedPreferences sharedPref, Activity activity) {
        File file = new File(userFilePath, companyName);
        if (!file.exists()) {
            copyAdminDbIntoUserFolder(companyName, userFilePath, activity);
            if (file.exists()) {
                setUserPath(userFilePath, sharedPref, activity);
            } else {
                callDatabaseChangesActivity(activity);
            }
        } else {
            // The listed path is "/" + the company folder name + "/" + the cleaned user name.
            String dropboxFilesFolder = BKConstants.getCmpFolderName(companyName) + "/" + userFolderName;

            // Shown before the task starts and hidden in both callbacks, after setUserPath has
            // already started the next activity.
            showProgress(activity, activity.getString(R.string.fetching_latest_company));

            // THREAD_POOL_EXECUTOR lets this listing run alongside other AsyncTasks instead of
            // waiting in the default serial queue.
            new DropboxListFolderTask(DropboxClientFactory.getClient(),
                    new DropboxListFolderTask.Callback() {
                        @Override
                        public void onDataLoaded(List<Metadata> result) {

                            List<String> filenames = new ArrayList<>();

                            for (Metadata metadata : result) {

                                // Only file entries count, not folders, and the ".json" suffix
                                // match is case-sensitive.
                                if (metadata instanceof FileMetadata) {
                                    String name = metadata.getName();
                                    if (name.endsWith(".json")) {
                                        filenames.add(name);
                                    }
                                }
                            }

                            // An empty list replaces the user's copy with the root company file
                            // before the path is stored, so the next screen opens the fresh copy.
                            if (filenames.size() == 0) {
                                Log.i("BKSync","All user data imported. Replacing user company file with admin file.");
                                copyAdminDbIntoUserFolder(companyName, userFilePath, activity);
                                if (file.exists()) {
                                    setUserPath(userFilePath, sharedPref, activity);
                                } else {
                                    callDatabaseChangesActivity(activity);
                                }
                            } else {
                                Log.i("BKSync","User data not imported. Opening user file.");
                                setUserPath(userFilePath, sharedPref, activity);
                            }

                            hideProgress();
                        }

                        @Override
                        public void onError(Exception e) {
                            Log.i("BKSync","Error fetching user file from Dropbox. Opening user file.");
                            setUserPath(userFilePath, sharedPref, activity);
                            hideProgress();
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "/" + dropboxFilesFolder);
        }
    }

    /**
     * Stores the user folder as the database path and then opens the database screen. apply()
     * writes asynchronously, but the new value is visible to reads of these preferences straight
     * away.
     */
    private static void setUserPath(String userFilePath, SharedPreferences sharedPref, Activity activity) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("userDatabasePath", userFilePath);
        editor.apply();

        callDatabaseChangesActivity(activity);
    }


    /**
     * Creates an indeterminate, non-cancellable dialog only when none is held; a second call while
     * one exists is ignored, title included.
     */
    public static void showProgress(Context context, String title) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(context, "", title, true);
            progressDialog.setCancelable(false);
        }
    }

    /**
     * Dismisses and clears the held dialog when it is showing, so the next showProgress call
     * creates a new one.
     */
    public static void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
