/*
 * Hosts bank reconciliation (drawer Tools -> Bank reconciliation). It checks access, owns the
 * DataHelper that ReconList, BankChooserFrag and ReconFrag read through the public dh field, and
 * opens on ReconList in fragment_container; the fragments move on by replacing that container and
 * adding to the back stack, so back walks the same way out.
 */
package com.zalvimex.bankrecon;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.ActionBar;

import com.zalvimex.DataHelper;
import com.zalvimex.FlurryEvent;
import com.zalvimex.R;
import com.zalvimex.UserPermissions;
import com.zalvimex.databinding.ReconActivityMainBinding;
import com.zalvimex.helper.EdgeBaseActivity;

public class BankReconMainActivity extends EdgeBaseActivity {
    public DataHelper dh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme));
        super.onCreate(savedInstanceState);
        // Non-admin users are refused (UserPermissions names this class among the admin-only screens).
        if (!UserPermissions.checkUserPermissions(this.getClass().toString(), null, null, null, this)) {
            finish();
            return;
        }
        ReconActivityMainBinding binding = ReconActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        new FlurryEvent().logEvent(this.getClass().getSimpleName());
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(getString(R.string.bank_reconciliation));
        }

        // Opened before any fragment builds its view, since each reads dh in onCreateView.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        dh = new DataHelper(prefs.getString("globalDatabaseName", ""), this);

        // After a recreation the fragment manager restores the fragments itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new ReconList()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dh is null when onCreate refused the user.
        if (dh != null) {
            dh.close();
        }
    }
}
