/*
 * Edits the permission role of an app user, either a new one or an existing one named by the
 * "old_uname" argument, through a grid of checkboxes and, when warehouses are enabled, a warehouse
 * spinner. onCreateView binds the views and preloads an existing user's stored role through
 * setUserPermissions. The save menu item encodes the boxes into thirteen codes joined with "-" and
 * writes the user row through DataHelper inside a transaction opened on dh.db. In online mode the
 * row then goes to the server through insertPasswordApiCalling or updatePasswordApiCalling, whose
 * success callbacks mark the transaction successful before ending it and then toast, log analytics
 * and finish the host activity. The save handler and setUserPermissions must agree on segment
 * order, from index 0 for accounts to index 12 for the warehouse.
 */
package com.zalvimex.usermgmt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zalvimex.BKConstants;
import com.zalvimex.DataHelper;
import com.zalvimex.R;
import com.zalvimex.Singleton;
import com.zalvimex.UserPermissions;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.json.RequestJson;
import com.flurry.android.FlurryAgent;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the user's details from its arguments Bundle under the keys "uname", "password",
 * "remarks", "old_uname" and "isEmail"; the permissions themselves come only from the checkboxes
 * below.
 */
public class UserPermissionsFrag extends Fragment {

    /**
     * Each create/view pair maps to one role segment. viewReports, allowBackdated, allowEdit and
     * allowModifcationRate each map to a single-flag segment, and the delete and edit voucher
     * boxes share segment 10.
     */
    CheckBox createAcc, createSales, createPurchase, createBank, createExpense, viewAcc, createInv, viewInv, viewSales, viewPurchase, viewBank, viewExpense,
            createJournal, viewJournal, viewReports, allowBackdated, allowEdit, cbDeleteVouchers, cbEditVouchers, allowModifcationRate;
    Spinner spinnerWarehouse;
    /**
     * Taken from the host UserManagementMain rather than created here, so every query and the open
     * transaction go through the activity's helper and its db handle.
     */
    DataHelper dh;
    /**
     * Cached from dh.isWarehouse() in onCreateView. It decides both whether the warehouse card is
     * shown and whether segment 12 is read from the spinner on save.
     */
    Boolean warehousePref = false;
    /**
     * Holds the same items given to the spinner adapter, so an index into this list is also a
     * spinner position. It stays empty when warehouses are off.
     */
    ArrayList<String> warehouseList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu is called and the save item appears.
        setHasOptionsMenu(true);
        // The cast requires the host to be UserManagementMain; any other activity throws
        // ClassCastException here.
        dh = ((UserManagementMain) getActivity()).dh;
        View root = inflater.inflate(R.layout.user_permission, null);
        createAcc = (CheckBox) root.findViewById(R.id.create_account);
        createSales = (CheckBox) root.findViewById(R.id.create_sales);
        createPurchase = (CheckBox) root.findViewById(R.id.create_purchase);
        createInv = (CheckBox) root.findViewById(R.id.create_inv);
        createBank = (CheckBox) root.findViewById(R.id.create_bank);
        createExpense = (CheckBox) root.findViewById(R.id.create_expense);
        createJournal = (CheckBox) root.findViewById(R.id.create_journal);
        viewAcc = (CheckBox) root.findViewById(R.id.view_account);
        viewSales = (CheckBox) root.findViewById(R.id.view_sales);
        viewPurchase = (CheckBox) root.findViewById(R.id.view_purchase);
        viewInv = (CheckBox) root.findViewById(R.id.view_inv);
        viewBank = (CheckBox) root.findViewById(R.id.view_bank);
        viewExpense = (CheckBox) root.findViewById(R.id.view_expense);
        viewJournal = (CheckBox) root.findViewById(R.id.view_journal);
        viewReports = (CheckBox) root.findViewById(R.id.view_reports);
        cbDeleteVouchers = (CheckBox) root.findViewById(R.id.cb_delete_vouchers);
        cbEditVouchers = (CheckBox) root.findViewById(R.id.cb_edit_vouchers);
        allowBackdated = (CheckBox) root.findViewById(R.id.allow_backdated);
        allowEdit = (CheckBox) root.findViewById(R.id.allow_edit);
        allowModifcationRate = (CheckBox) root.findViewById(R.id.allow_modifcation_rate);
        spinnerWarehouse = (Spinner) root.findViewById(R.id.spinner_warehouse);
        warehousePref = dh.isWarehouse();
        warehouseList = new ArrayList<>();
        if (warehousePref) {
            // The list object is kept in warehouseList so that getConvertedData can later search
            // the same entries by position.
            warehouseList = dh.getWareHouseList(true);

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner, warehouseList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerWarehouse.setAdapter(adapter);
        } else {
            // With warehouses off, the whole card is hidden and the spinner never gets an adapter,
            // so save keeps the default warehouse_all string in segment 12.
            root.findViewById(R.id.card_warehouse).setVisibility(View.GONE);
        }
        // getArguments() must be non-null here. A null "old_uname" means a new user is being
        // created, and every box stays as the layout defines it.
        String oldUserName = getArguments().getString("old_uname");
        if (oldUserName != null) {
            // Runs after the spinner adapter is set, so setUserPermissions can select the stored
            // warehouse position.
            setUserPermissions(dh.getRoleGivenUName(oldUserName));
        }

        return root;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.save_menu, menu);
    }


    /**
     * Home goes back without saving. Save checks connectivity, builds the role string and then
     * branches into a create, an in-place update or a delete-and-reinsert.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;

            case R.id.save: {
                // In online mode, a missing connection blocks the save completely and only shows a
                // toast. Offline mode saves locally whatever the connectivity.
                if (Singleton.INSTANCE.isOnline(getActivity()) && !BKConstants.isInternetConnected(getActivity())) {
                    Toast.makeText(getActivity(), getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
                } else {
                    Bundle b = getArguments();
                    String uname = b.getString("uname");
                    String password = b.getString("password");
                    String remarks = b.getString("remarks");
                    String oldUserName = b.getString("old_uname");
                    // All thirteen segments start as USER_PERMISSION_NONE except the last. That
                    // one starts as the localized warehouse_all string and is replaced only when
                    // warehouses are enabled.
                    String[] role = {UserPermissions.USER_PERMISSION_NONE, UserPermissions.USER_PERMISSION_NONE, UserPermissions.USER_PERMISSION_NONE,
                        UserPermissions.USER_PERMISSION_NONE, UserPermissions.USER_PERMISSION_NONE, UserPermissions.USER_PERMISSION_NONE, UserPermissions.USER_PERMISSION_NONE,
                        UserPermissions.USER_PERMISSION_NONE, UserPermissions.USER_PERMISSION_NONE, UserPermissions.USER_PERMISSION_NONE, UserPermissions.USER_PERMISSION_NONE,
                        UserPermissions.USER_PERMISSION_NONE, getString(R.string.warehouse_all)};
                    // Each create/view pair collapses into one code: both checked gives
                    // CREATE_VIEW, create alone gives CREATE, view alone gives VIEW, and neither
                    // leaves NONE. For example, ticking only viewAcc sets role[0] to
                    // USER_PERMISSION_VIEW.
                    if (createAcc.isChecked() && viewAcc.isChecked())
                        role[0] = UserPermissions.USER_PERMISSION_CREATE_VIEW;
                    else if (createAcc.isChecked())
                        role[0] = UserPermissions.USER_PERMISSION_CREATE;
                    else if (viewAcc.isChecked())
                        role[0] = UserPermissions.USER_PERMISSION_VIEW;

                    if (createSales.isChecked() && viewSales.isChecked())
                        role[1] = UserPermissions.USER_PERMISSION_CREATE_VIEW;
                    else if (createSales.isChecked())
                        role[1] = UserPermissions.USER_PERMISSION_CREATE;
                    else if (viewSales.isChecked())
                        role[1] = UserPermissions.USER_PERMISSION_VIEW;

                    if (createPurchase.isChecked() && viewPurchase.isChecked())
                        role[2] = UserPermissions.USER_PERMISSION_CREATE_VIEW;
                    else if (createPurchase.isChecked())
                        role[2] = UserPermissions.USER_PERMISSION_CREATE;
                    else if (viewPurchase.isChecked())
                        role[2] = UserPermissions.USER_PERMISSION_VIEW;

                    if (createInv.isChecked() && viewInv.isChecked())
                        role[3] = UserPermissions.USER_PERMISSION_CREATE_VIEW;
                    else if (createInv.isChecked())
                        role[3] = UserPermissions.USER_PERMISSION_CREATE;
                    else if (viewInv.isChecked())
                        role[3] = UserPermissions.USER_PERMISSION_VIEW;

                    if (createBank.isChecked() && viewBank.isChecked())
                        role[4] = UserPermissions.USER_PERMISSION_CREATE_VIEW;
                    else if (createBank.isChecked())
                        role[4] = UserPermissions.USER_PERMISSION_CREATE;
                    else if (viewBank.isChecked())
                        role[4] = UserPermissions.USER_PERMISSION_VIEW;

                    if (createExpense.isChecked() && viewExpense.isChecked())
                        role[5] = UserPermissions.USER_PERMISSION_CREATE_VIEW;
                    else if (createExpense.isChecked())
                        role[5] = UserPermissions.USER_PERMISSION_CREATE;
                    else if (viewExpense.isChecked())
                        role[5] = UserPermissions.USER_PERMISSION_VIEW;

                    if (createJournal.isChecked() && viewJournal.isChecked())
                        role[6] = UserPermissions.USER_PERMISSION_CREATE_VIEW;
                    else if (createJournal.isChecked())
                        role[6] = UserPermissions.USER_PERMISSION_CREATE;
                    else if (viewJournal.isChecked())
                        role[6] = UserPermissions.USER_PERMISSION_VIEW;

                    // The remaining single boxes reuse the same codes as flags. Reports use VIEW
                    // when ticked, while backdated entries, editing and rate modification use
                    // CREATE.
                    if (viewReports.isChecked())
                        role[7] = UserPermissions.USER_PERMISSION_VIEW;


                    if (allowBackdated.isChecked())
                        role[8] = UserPermissions.USER_PERMISSION_CREATE;
                    if (allowEdit.isChecked())
                        role[9] = UserPermissions.USER_PERMISSION_CREATE;


                    // Voucher rights map differently from the pairs above: delete and edit
                    // together give CREATE_VIEW, edit alone gives VIEW, and delete alone gives
                    // CREATE. Case 10 of setUserPermissions reverses this mapping.
                    if (cbDeleteVouchers.isChecked() && cbEditVouchers.isChecked()) {
                        role[10] = UserPermissions.USER_PERMISSION_CREATE_VIEW;
                    } else if (cbEditVouchers.isChecked()) {
                        role[10] = UserPermissions.USER_PERMISSION_VIEW;
                    } else if (cbDeleteVouchers.isChecked()) {
                        role[10] = UserPermissions.USER_PERMISSION_CREATE;
                    }
                    if (allowModifcationRate.isChecked()) {
                        role[11] = UserPermissions.USER_PERMISSION_CREATE;
                    }
                    if (warehousePref) {
                        // The spinner text is stored through warehouseReplace, and
                        // getConvertedData applies the same transform when matching it back on
                        // load.
                        role[12] = BKConstants.warehouseReplace(spinnerWarehouse.getSelectedItem().toString());
                    }


                    // The role is stored as the permission codes joined by "-"
                    StringBuilder data = new StringBuilder();
                    for (String rl : role)
                    {
                        // The separator is added only before items after the first, so thirteen
                        // segments give twelve dashes, with none leading or trailing. For three
                        // codes a, b and c the result is "a-b-c".
                        if (data.length() > 0) {
                            data.append("-");
                        }
                        data.append(rl);
                    }


                    // No old name means a new user, so a row is inserted with a freshly generated
                    // server id.
                    if (oldUserName == null) {
                        // The transaction stays open across the asynchronous server call and is
                        // ended in its callback, or right here when the local write fails.
                        dh.beginTransaction(dh.db);
                        String uniqueServerId = BKConstants.getUniqueServerID(getActivity());
                        long p = dh.insertIntoPasswords(password, uname, data.toString(), remarks, uniqueServerId);
                        // A result of zero or less ends the transaction without marking it
                        // successful and shows nothing to the user.
                        if (p > 0) {
                            String role1 = data.toString();
                            if (Singleton.INSTANCE.isOnline(getContext())) {
                                // The server receives the password after dh.encryptPassword, while
                                // insertIntoPasswords was handed the value from the arguments.
                                insertPasswordApiCalling(dh.encryptPassword(password), uname, role1, remarks, uniqueServerId);
                            } else {
                                // Outside online mode, updateDropBoxDb runs and success is
                                // reported straight away, with no server call.
                                dh.updateDropBoxDb();
                                afterInsertApiResponse(role1);
                            }
                        } else {
                            dh.endTransaction(dh.db);
                        }
                    } else {
                        // The existing user's server id and stored password are read before any
                        // write. The comparison below uses them to choose between an in-place
                        // update and a replacement.
                        String uniqueServerId = dh.getUniqueServerIdGivenUName(oldUserName);
                        String oldPassword = dh.getPasswordGivenUName(oldUserName);
                        // When the password argument equals the stored one, the row is updated
                        // under its old name and keeps its server id. The server then gets
                        // oldPassword exactly as read from dh.
                        if (password.equals(oldPassword)) {
                            dh.beginTransaction(dh.db);
                            long u = dh.updatePasswords(oldUserName, uname, data.toString(), remarks);
                            if (u > 0) {
                                String role1 = data.toString();
                                if (Singleton.INSTANCE.isOnline(getContext())) {
                                    updatePasswordApiCalling(oldPassword, uname, oldUserName, role1, remarks, uniqueServerId);
                                } else {
                                    dh.updateDropBoxDb();
                                    afterUpdateApiResponse(role1);
                                }
                            } else {
                                dh.endTransaction(dh.db);
                            }
                        } else {
                            // A changed password deletes the old row and inserts a new one with a
                            // new server id. Both happen inside one transaction, and a failed
                            // insert ends it without marking it successful.
                            dh.beginTransaction(dh.db);
                            dh.deletePasswordGivenUName(oldUserName, false);
                            String uniqueServerIdNew = BKConstants.getUniqueServerID(getActivity());
                            long i = dh.insertIntoPasswords(password, uname, data.toString(), remarks, uniqueServerIdNew);
                            if (i > 0) {
                                String role1 = data.toString();
                                if (Singleton.INSTANCE.isOnline(getContext())) {
                                    // The update request carries both oldUserName and the new
                                    // name, along with the newly encrypted password and the new
                                    // server id.
                                    updatePasswordApiCalling(dh.encryptPassword(password), uname, oldUserName, role1, remarks, uniqueServerIdNew);
                                } else {
                                    dh.updateDropBoxDb();
                                    afterUpdateApiResponse(role1);
                                }
                            } else {
                                dh.endTransaction(dh.db);
                            }
                        }
                    }
                }
            }
            break;

            default:
                // Items other than home and save fall through to the default Fragment handling;
                // the two handled items return true.
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Sends a newly inserted user to the server. The transaction begun in onOptionsItemSelected
     * must still be open, because both callbacks end it.
     */
    private void insertPasswordApiCalling(String password, String uname, final String role, String remarks, final String uniqueServerId) {
        if (Singleton.INSTANCE.isOnline(getContext())) {
            boolean isEmail = false;
            Bundle bundle = getArguments();
            if (bundle != null) {
                // "isEmail" is read from the arguments when they exist and otherwise stays false.
                // It is passed into the request JSON built by RequestJson.
                isEmail = bundle.getBoolean("isEmail");
            }

            JsonObject jsonObj = RequestJson.Companion.getJsonObjectForPasswordApi(getContext(), role, password, remarks, uname, uniqueServerId, isEmail);
            // The company name from dh is added to the JSON after RequestJson has built it,
            // alongside the fields RequestJson filled.
            jsonObj.addProperty("company_name", dh.get_company_name());
            BKOnlineApi.Companion.insertPasswordApi(getActivity(), "saveClicked", jsonObj, new BKOnlineApi.Companion.ApiCallback() {

                @Override
                public void success(Object response) {
                    // Marking success before endTransaction is what lets the insert be kept. The
                    // failure path below ends the transaction unmarked.
                    dh.setTransactionSuccessful(dh.db);
                    dh.endTransaction(dh.db);
                    // After a user is created, the "sync_frequency" setting is written locally
                    // with value 1 and also pushed to the server through updateSettings2Api.
                    dh.insertOrUpdateRowsInSetting2Table(false, "sync_frequency", "", 1, "", null);
                    BKOnlineApi.Companion.updateSettings2Api(getActivity(), "sync_frequency", "", 1, "");
                    afterInsertApiResponse(role);
                }

                @Override
                public void failure() {
                    // On failure the transaction ends unmarked and there is no toast or finish, so
                    // the screen stays open for another attempt.
                    dh.endTransaction(dh.db);
                }
            });
        }
    }

    /**
     * Sends an edited user to the server. It serves both the in-place update and the
     * delete-and-reinsert path, with uname_old carrying the previous name.
     */
    private void updatePasswordApiCalling(String password, String uname, String uname_old, final String role, String remarks, final String uniqueServerId) {
        if (Singleton.INSTANCE.isOnline(getContext())) {
            JsonObject jsonObject = RequestJson.Companion.getJsonObjectForPasswordUpdateApi(getContext(), role, password, remarks, uname, uname_old, uniqueServerId);
            BKOnlineApi.Companion.updatePasswordApi(getActivity(), "saveClicked", jsonObject, new BKOnlineApi.Companion.ApiCallback() {
                @Override
                public void success(Object response) {
                    // Uses the same commit order as for inserts: mark successful, end the
                    // transaction, then report and close.
                    dh.setTransactionSuccessful(dh.db);
                    dh.endTransaction(dh.db);
                    afterUpdateApiResponse(role);
                }

                @Override
                public void failure() {
                    // Failure ends the transaction unmarked and leaves the fragment on screen.
                    dh.endTransaction(dh.db);
                }
            });
        }
    }

    /**
     * Final step of a successful create, reached either from the server callback or directly in
     * offline mode. Finishing the activity closes this screen.
     */
    private void afterInsertApiResponse(String role) {
        Toast.makeText(getActivity(), getString(R.string.user_created), Toast.LENGTH_SHORT).show();
        logFlurry(role);
        getActivity().finish();
    }

    /**
     * Final step of a successful edit. It differs from afterInsertApiResponse only in the toast
     * text.
     */
    private void afterUpdateApiResponse(String role) {
        Toast.makeText(getActivity(), getString(R.string.user_altered), Toast.LENGTH_SHORT).show();
        logFlurry(role);
        getActivity().finish();
    }

    /**
     * Reverses the save encoding: segment i of the "-"-separated role sets the boxes for that
     * index, and the warehouse segment selects a spinner position.
     */
    private void setUserPermissions(String role) {
        // role must be non-null, since split is called on it directly.
        String[] r = role.split("-");
        // With fewer than thirteen segments, the later boxes stay as the layout defines them. A
        // segment that matches none of the known codes leaves its boxes unchanged.
        for (int i = 0; i < r.length; i++) {
            switch (i) {
                case 0:

                    if (r[i].equals(UserPermissions.USER_PERMISSION_CREATE_VIEW)) {
                        createAcc.setChecked(true);
                        viewAcc.setChecked(true);
                    } else if (r[i].equals(UserPermissions.USER_PERMISSION_CREATE)) {
                        createAcc.setChecked(true);
                        viewAcc.setChecked(false);
                    } else if (r[i].equals(UserPermissions.USER_PERMISSION_VIEW)) {
                        viewAcc.setChecked(true);
                        createAcc.setChecked(false);
                    } else if (r[i].equals(UserPermissions.USER_PERMISSION_NONE)) {
                        viewAcc.setChecked(false);
                        createAcc.setChecked(false);
                    }
                    break;
                case 1:

                    if (r[i].equals(UserPermissions.USER_PERMISSION_CREATE_VIEW)) {
                        createSales.setChecked(true);
                        viewSales.setChecked(true);
                    } else if (r[i].equals(UserPermissions.USER_PERMISSION_CREATE)) {
                        createSales.setChecked(true);
                        viewSales.setChecked(false);
                    } else if (r[i].equals(UserPermissions.USER_PERMISSION_VIEW)) {
                        viewSales.setChecked(true);
                        createSales.setChecked(false);
                    } else if (r[i].equals(UserPermissions.USER_PERMISSION_NONE)) {
                        viewSales.setChecked(false);
                        createSales.setChecked(false);
                    }
                    break;
                case 2:

                    if (r[i].equals(UserPermissions.USER_PERMISSION_CREATE_VIEW)) {
                        createPurchase.setChecked(true);
                        viewPurchase.setChecked(true);
                    } else if (r[i].equals(UserPermissions.USER_PERMISSION_CREATE)) {
                        createPurchase.setChecked(true);
                        viewPurchase.setChecked(false);
                    } else if (r[i].equals(UserPermissions.USER_PERMISSION_VIEW)) {
                        viewPurchase.setChecked(true);
                        createPurchase.setChecked(false);
                    } else if (r[i].equals(UserPermissions.USER_PERMISSION_NONE)) {
                        viewPurchase.setChecked(false);
                        createPurchase.setChecked(false);
                    }
                    break;
                case 3:

                    if (r[i].equals(UserPermissions.USER_PERMISSION_CREATE_VIEW)) {
                        createInv.setChecked(true);
                        viewInv.setChecked(true);
                    } else if (r[i].equals(UserPermissions.USER_PERMISSION_CREATE)) {
                        createInv.setChecked(true);
                        viewInv.setChecked(false);
                    } else if (r[i].equals(UserPermissions.USER_PERMISSION_VIEW)) {
                        viewInv.setChecked(true);
                        createInv.setChecked(false);
                    } else if (r[i].equals(UserPermissions.USER_PERMISSION_NONE)) {
                        viewInv.setChecked(false);
                        createInv.setChecked(false);
                    }
                    break;
                case 4:

                    if (r[i].equals(UserPermissions.USER_PERMISSION_CREATE_VIEW)) {
                        createBank.setChecked(true);
                        viewBank.setChecked(true);
                    } else if (r[i].equals(UserPermissions.USER_PERMISSION_CREATE)) {
                        createBank.setChecked(true);
                        viewBank.setChecked(false);
                    } else if (r[i].equals(UserPermissions.USER_PERMISSION_VIEW)) {
                        viewBank.setChecked(true);
                        createBank.setChecked(false);
                    } else if (r[i].equals(UserPermissions.USER_PERMISSION_NONE)) {
                        viewBank.setChecked(false);
                        createBank.setChecked(false);
                    }
                    break;
                case 5:

                    if (r[i].equals(UserPermissions.USER_PERMISSION_CREATE_VIEW)) {
                        createExpense.setChecked(true);
                        viewExpense.setChecked(true);
                    } else if (r[i].equals(UserPermissions.USER_PERMISSION_CREATE)) {
                        createExpense.setChecked(true);
                        viewExpense.setChecked(false);
                    } else if (r[i].equals(UserPermissions.USER_PERMISSION_VIEW)) {
                        viewExpense.setChecked(true);
                        createExpense.setChecked(false);
                    } else if (r[i].equals(UserPermissions.USER_PERMISSION_NONE)) {
                        viewExpense.setChecked(false);
                        createExpense.setChecked(false);
                    }
                    break;
                case 6:

                    if (r[i].equals(UserPermissions.USER_PERMISSION_CREATE_VIEW)) {
                        createJournal.setChecked(true);
                        viewJournal.setChecked(true);
                    } else if (r[i].equals(UserPermissions.USER_PERMISSION_CREATE)) {
                        createJournal.setChecked(true);
                        viewJournal.setChecked(false);
                    } else if (r[i].equals(UserPermissions.USER_PERMISSION_VIEW)) {
                        viewJournal.setChecked(true);
                        createJournal.setChecked(false);
                    } else if (r[i].equals(UserPermissions.USER_PERMISSION_NONE)) {
                        viewJournal.setChecked(false);
                        createJournal.setChecked(false);
                    }
                    break;
                // Reports recognise only VIEW and NONE; any other code in this slot leaves the box
                // as it was.
                case 7:

                    if (r[i].equals(UserPermissions.USER_PERMISSION_VIEW)) {
                        viewReports.setChecked(true);
                    } else if (r[i].equals(UserPermissions.USER_PERMISSION_NONE)) {
                        viewReports.setChecked(false);
                    }
                    break;

                // Segments 8, 9 and 11 are single flags, stored as CREATE when ticked.
                case 8:

                    if (r[i].equals(UserPermissions.USER_PERMISSION_CREATE)) {
                        allowBackdated.setChecked(true);
                    } else if (r[i].equals(UserPermissions.USER_PERMISSION_NONE)) {
                        allowBackdated.setChecked(false);
                    }
                    break;
                case 9:

                    if (r[i].equals(UserPermissions.USER_PERMISSION_CREATE)) {
                        allowEdit.setChecked(true);
                    } else if (r[i].equals(UserPermissions.USER_PERMISSION_NONE)) {
                        allowEdit.setChecked(false);
                    }
                    break;
                // Edit maps to VIEW and delete to CREATE, mirroring the save handler. Swapping
                // them in only one place would flip the two boxes for every reloaded user.
                case 10:

                    if (r[i].equals(UserPermissions.USER_PERMISSION_CREATE_VIEW)) {
                        cbDeleteVouchers.setChecked(true);
                        cbEditVouchers.setChecked(true);
                    } else if (r[i].equals(UserPermissions.USER_PERMISSION_CREATE)) {
                        cbDeleteVouchers.setChecked(true);
                        cbEditVouchers.setChecked(false);
                    } else if (r[i].equals(UserPermissions.USER_PERMISSION_VIEW)) {
                        cbEditVouchers.setChecked(true);
                        cbDeleteVouchers.setChecked(false);
                    } else if (r[i].equals(UserPermissions.USER_PERMISSION_NONE)) {
                        cbEditVouchers.setChecked(false);
                        cbDeleteVouchers.setChecked(false);
                    }
                    break;

                case 11:

                    if (r[i].equals(UserPermissions.USER_PERMISSION_CREATE)) {
                        allowModifcationRate.setChecked(true);
                    } else if (r[i].equals(UserPermissions.USER_PERMISSION_NONE)) {
                        allowModifcationRate.setChecked(false);
                    }
                    break;
                // Segment 12 holds the warehouse value. Any exception from the lookup or the
                // selection is printed and ignored, so the boxes already set stay set.
                case 12:
                    try {
                        int k = getConvertedData(r[i]);
                        spinnerWarehouse.setSelection(k);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Returns the index in warehouseList whose entry matches data, ignoring case. Entries
     * containing "'" or "-" are compared after warehouseReplace, and the rest as they are. No
     * match, or an empty list, returns 0, which selects the first spinner item.
     */
    int getConvertedData(String data) {
        int pos = 0;
        for (int j = 0; j < warehouseList.size(); j++) {
            if (isContains(warehouseList.get(j))) {
                if (BKConstants.warehouseReplace(warehouseList.get(j)).equalsIgnoreCase(data)) {
                    pos = j;
                    break;

                }
            } else {
                if (warehouseList.get(j).equalsIgnoreCase(data)) {
                    pos = j;
                    break;

                }
            }
        }
        return pos;
    }

    /**
     * True when the name contains a single quote or a dash, the cases that getConvertedData
     * compares through warehouseReplace.
     */
    boolean isContains(String data) {
        return (data.contains("'") || data.contains("-")) ? true : false;
    }


    /**
     * Logs the same "User_Permissions" event, with the user count and the saved role string, to
     * both Flurry and Mixpanel.
     */
    private void logFlurry(String role) {
        Map<String, String> articleParams = new HashMap<String, String>();
        // The count comes from dh.getUsersList() at logging time, which is after the user row was
        // written.
        articleParams.put("User_Count", "" + dh.getUsersList().size());
        articleParams.put("User_Role", role);
        FlurryAgent.logEvent("User_Permissions", articleParams);
        MixPanelUtils.Companion.track(getActivity(), "User_Permissions", articleParams);
    }

}
