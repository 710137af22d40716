package com.zalvimex.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.zalvimex.usermgmt.UserManagementMain;

/**
 * Shows no preferences of its own. It forwards to UserManagementMain, which checks access itself.
 */
public class UserManagementFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(getActivity(), UserManagementMain.class));
        // As with CompanySettingFragment, leaving the user screen does not come back here.
        getActivity().finish();
    }
}
