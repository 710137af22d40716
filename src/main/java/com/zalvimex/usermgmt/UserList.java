/*
 * Shows the company's users in a list and lets them be added, edited or deleted in one of two
 * modes, chosen by Singleton.INSTANCE.isOnline. Offline, add and edit open UserCreateFrag and
 * delete goes straight to the local DataHelper. Online, add and edit ask the server for a page URL
 * and open it in a Custom Tab, and delete calls a server API first. The DataHelper belongs to the
 * host UserManagementMain and is shared with it. When the Custom Tab returns, this fragment closes
 * that database, runs a company sync, reopens the database through the activity and redraws the
 * list.
 */
package com.zalvimex.usermgmt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;

import com.zalvimex.API_Constants;
import com.zalvimex.BKConstants;
import com.zalvimex.DataHelper;
import com.zalvimex.R;
import com.zalvimex.Singleton;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.json.RequestJson;
import com.zalvimex.retrofit.online.sync.SyncCompanyData;
import com.google.gson.JsonObject;

import java.util.List;

public class UserList extends Fragment {
    /**
     * Borrowed from the host activity, not owned here. It is replaced whenever the activity
     * reopens its database after a sync.
     */
    DataHelper dh;
    UsersListAdapter adapter;
    /**
     * Rows from the last showList call. The click handlers index into this list and the user-limit
     * check counts it, so it must be the same list the adapter shows.
     */
    List<UsersListBean> objects;
    /**
     * Its result callback runs when the user leaves the server page, and it starts the sync and
     * reload.
     */
    private ActivityResultLauncher<Intent> customTabLauncher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is not called and the add action never appears.
        setHasOptionsMenu(true);
        // Requires the host to be UserManagementMain; the cast fails under any other activity.
        dh = ((UserManagementMain) getActivity()).dh;

        final View view = inflater.inflate(R.layout.inventory_item, container, false);

        //hide search bar
        EditText search = view.findViewById(R.id.inputSearch);
        search.setVisibility(View.GONE);

        //set the column names
        ((TextView) view.findViewById(R.id.tv_heading1)).setText(getString(R.string.username));
        // Online mode has no initials column, so the second heading is hidden instead of labelled.
        if (Singleton.INSTANCE.isOnline(getActivity())) {
            ((TextView) view.findViewById(R.id.tv_heading2)).setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(R.id.tv_heading2)).setText(getString(R.string.initials));
        }
        showList(view);
        customTabLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    {
                        // The helper is closed and cleared on the activity before the sync runs.
                        // The isOpen check keeps an already closed helper from being closed again.
                        if (((UserManagementMain) getActivity()).dh != null && ((UserManagementMain) getActivity()).dh.db.isOpen()) {
                            Log.i("BK", "closing database");
                            ((UserManagementMain) getActivity()).dh.close();
                            ((UserManagementMain) getActivity()).dh = null;
                        }
                        SyncCompanyData.Companion.sync(getActivity(), true, false, (synced, refresh) -> {
                            // The sync finishes later, so the activity may already be finishing
                            // or this fragment detached (after a rotation, say). In that case the
                            // database is left closed and the list is not touched.
                            if (getActivity() != null && !getActivity().isFinishing()) {

                                ((UserManagementMain) getActivity()).initializeDatabase();
                                // Takes the new helper, because the one held here was closed
                                // above.
                                dh = ((UserManagementMain) getActivity()).dh;
                                // When refresh is false, the list keeps its old rows.
                                if (refresh) {
                                    showList(view);
                                }
                            }
                        });

                    }
                }

        );
        return view;
    }

    void showList(final View view) {
        ListView lv = view.findViewById(android.R.id.list);
        // Each call reloads the rows and replaces both the adapter and the click listener, so a
        // refresh fully rebuilds the list.
        objects = dh.getUsersList();
        adapter = new UsersListAdapter(getActivity(),
                R.layout.users_list_cell, objects);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final String uname = objects.get(position).uname;
                // The row named admin opens no menu, so it can never be edited or deleted from
                // this screen.
                if (!uname.equals("admin")) {
                    CharSequence[] addUserOpt = new CharSequence[]{getString(R.string.edit), getString(R.string.delete)};
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(uname);
                    builder.setItems(addUserOpt, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Item 0 is Edit and item 1 is Delete, matching the order of
                            // addUserOpt.
                            if (which == 0) {
                                if (Singleton.INSTANCE.isOnline(getActivity())) {
                                    // Online edits pass the selected row, so the server page opens
                                    // for that user.
                                    generateUrlForAddNewUser(objects.get(position));
                                } else {
                                    UserCreateFrag userCreate = new UserCreateFrag();
                                    Bundle bundle = new Bundle();
                                    // These arguments open UserCreateFrag prefilled for editing.
                                    // The add path sends no bundle.
                                    bundle.putString("uname", uname);
                                    bundle.putString("initial", objects.get(position).initial);
                                    userCreate.setArguments(bundle);
                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, userCreate).addToBackStack(null).commit();

                                }
                            } else {
                                openDeleteCnfDialog(uname, dh);
                            }

                        }
                    });
                    builder.create().show();
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.recon_list_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        } else if (itemId == R.id.action_add) {
            SharedPreferences sharedpreferences = Singleton.INSTANCE.getSharedPreferences(getActivity());
            // The limit is read from preferences and defaults to 6.
            int userLimit = sharedpreferences.getInt("users_limit", 6);
            // One entry is left out of the count. Example with the default limit of 6: seven rows
            // give 6, which is at least 6, so the alert is shown; six rows give 5, so adding goes
            // ahead.
            int userListSize = (objects.size() - 1);
            if (userListSize >= userLimit) {
                BKConstants.openAlertDialog2(getActivity(), getString(R.string.miximum_users));
            } else {
                if (Singleton.INSTANCE.isOnline(getActivity())) {
                    // Passing null means a new user.
                    generateUrlForAddNewUser(null);
                } else {
                    UserCreateFrag userCreate = new UserCreateFrag();

                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, userCreate).addToBackStack(null).commit();
                }
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds the request for the server page and opens the returned URL in a Custom Tab. With u
     * null, the request describes a new user: empty name and type, and this device's unique server
     * id. With a row, it carries that user's name, pwd and stored server id.
     */
    public void generateUrlForAddNewUser(UsersListBean u) {
        String userName = "";
        String initial = "";
        String userNameType = "";
        String unique_server_id = BKConstants.getUniqueServerID(getContext());
        String operationFrom = "custom";
        if (u != null) {
            // The two branches differ only in userNameType, which is "email" when the name passes
            // BKConstants.isValidEmail and "username" otherwise.
            if (BKConstants.isValidEmail(u.uname)) {
                userName = u.uname;
                initial = u.pwd;
                unique_server_id = u.unique_server_id;
                userNameType = "email";
            } else {
                userName = u.uname;
                initial = u.pwd;
                unique_server_id = u.unique_server_id;
                userNameType = "username";
            }
        }
        JsonObject jsondata = RequestJson.Companion.createPermissionJson(getContext(), ((UserManagementMain) getActivity()).dh, userNameType, userName, initial, operationFrom, unique_server_id);
        JsonObject subObject = new JsonObject();

        subObject.add("jsondata", jsondata);
        subObject.addProperty("country", "USER MANAGEMENT");
        subObject.addProperty("url_default_base_server", BKConstants.getUrlFromServer(getContext(), "url_default_base_server"));
        subObject.addProperty("device_id", BKConstants.DEVICE_IMEI(getActivity()));
        // The auth token goes through BKConstants.encryptPassword before it is sent.
        subObject.addProperty("internal_version", BKConstants.encryptPassword(Singleton.INSTANCE.getAuthToken(getActivity())));

        String ziraUrlServer = BKConstants.getUrlFromServer(getContext(), "url_generateTransIdAndURL");
        // Uses the server-supplied endpoint when one is stored. Otherwise it falls back to
        // BKSYNC_URL plus "generatetransIdandURL".
        String generateTransIdAndUrl = (BKConstants.isEmpty(ziraUrlServer)) ? API_Constants.BKSYNC_URL + "generatetransIdandURL" : ziraUrlServer;
        BKOnlineApi.Companion.zraApi(getActivity(), generateTransIdAndUrl, subObject, true, new BKOnlineApi.Companion.ApiCallback() {
            @Override
            public void success(Object result) {
                JsonObject response = (JsonObject) result;

                // The response must carry a boolean "error" field. On false it also carries
                // "invoice_url", and on true it carries "message".
                boolean isError = response.get("error").getAsBoolean();
                if (!isError) {

                    String invoice_url = response.get("invoice_url").getAsString();
                    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                    Intent customTabsIntent1 = customTabsIntent.intent;
                    customTabsIntent1.setData(Uri.parse(invoice_url));
                    // Launching through customTabLauncher instead of startActivity is what makes
                    // the sync run once the user comes back.
                    customTabLauncher.launch(customTabsIntent1);


                } else {
                    String login_msg = response.get("message").getAsString();
                    // Shows the server's own message on error.
                    Toast.makeText(getActivity(), login_msg, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void failure() {

            }
        });

    }

    /**
     * Deletes the user on the server first. The local row is removed only in the success callback,
     * so if the call fails, both copies stay.
     */
    private void deletePasswordApiCalling(String uname, DataHelper dh) {
        JsonObject subObject = RequestJson.Companion.deletePasswordJson(getActivity(), uname);
        BKOnlineApi.Companion.deletePasswordApi(getActivity(), "deleteClicked", subObject, new BKOnlineApi.Companion.ApiCallback() {
            @Override
            public void success(Object result) {
                dh.deletePasswordGivenUName(uname, false);
                Toast.makeText(getActivity(), getString(R.string.user_deleted), Toast.LENGTH_SHORT).show();
                // Finishing closes the whole user-management screen, and its onDestroy closes the
                // database.
                getActivity().finish();

            }

            @Override
            public void failure() {

            }
        });
    }

    /**
     * Asks for confirmation, then deletes through the server in online mode or locally otherwise.
     * Both paths end by finishing the activity.
     */
    private void openDeleteCnfDialog(final String uname, final DataHelper dh) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.delete) + "?")
                .setCancelable(true)
                .setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                if (Singleton.INSTANCE.isOnline(getContext())) {
                                    // Online deletion needs a network connection. Without one, the
                                    // dialog just closes with a toast and nothing is deleted.
                                    if (!BKConstants.isInternetConnected(getActivity())) {
                                        Toast.makeText(getActivity(), getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    deletePasswordApiCalling(uname, dh);
                                } else {
                                    dh.deletePasswordGivenUName(uname, false);
                                    // Offline deletion changes only the local database, which
                                    // updateDropBoxDb is then asked to update.
                                    dh.updateDropBoxDb();
                                    Toast.makeText(getActivity(), getString(R.string.user_deleted), Toast.LENGTH_SHORT).show();
                                    getActivity().finish();
                                }


                            }
                        })
                .setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

        builder.create().show();
    }
}
