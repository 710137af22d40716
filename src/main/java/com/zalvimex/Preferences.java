/*
 * The settings hub the drawer's "Settings" entry opens. It is settings.SettingsActivity (header
 * list of general, company, template, transaction, printer, inventory, message, user and login
 * settings) under the name NavDrawer starts. NavDrawer passes the company's Dropbox sync state as
 * "dbStatus"; on a phone each header opens in a new activity, so that extra is carried into it for
 * the header and footer screens, which show the sync icon from it.
 */
package com.zalvimex;

import android.content.Intent;
import android.os.Bundle;

import com.zalvimex.settings.SettingsActivity;

public class Preferences extends SettingsActivity {

    @Override
    public Intent onBuildStartFragmentIntent(String fragmentName, Bundle args, int titleRes, int shortTitleRes) {
        Intent intent = super.onBuildStartFragmentIntent(fragmentName, args, titleRes, shortTitleRes);
        intent.putExtra("dbStatus", getIntent().getShortExtra("dbStatus", (short) 0));
        return intent;
    }
}
