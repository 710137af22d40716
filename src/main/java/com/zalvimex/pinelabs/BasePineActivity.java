package com.zalvimex.pinelabs;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.zalvimex.helper.EdgeBaseActivity;
import com.zalvimex.pinelabs.beans.response.DetailResponse;
import com.zalvimex.pinelabs.helper.PineServiceHelper;

/**
 * Base of the Pine Labs payment screens: edge-to-edge layout, an action bar back arrow, and the
 * PineServiceHelper callback (subclasses override sendResult and call super). The terminal
 * connection is released when the screen goes away.
 */
public abstract class BasePineActivity extends EdgeBaseActivity implements PineServiceHelper.PineCallBack {

    /** Shows the up arrow in the action bar; it closes the screen. */
    protected void setBackButton() {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void sendResult(DetailResponse<?> detailResponse) {
        // subclasses handle the answer
    }

    @Override
    protected void onDestroy() {
        PineServiceHelper.getInstance().disconnect(this);
        super.onDestroy();
    }
}
