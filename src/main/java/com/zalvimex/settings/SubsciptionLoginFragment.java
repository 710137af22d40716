package com.zalvimex.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.zalvimex.LoginScreen;

/**
 * Shows no preferences of its own. It forwards to the subscription login screen.
 */
public class SubsciptionLoginFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(getActivity(), LoginScreen.class));
        getActivity().finish();
    }
}
