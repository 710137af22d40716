package com.zalvimex;

import static com.zalvimex.AccountJobsTest.idle;
import static com.zalvimex.AccountJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;
import com.zalvimex.loyalty.LoyaltySettingActivity;
import com.zalvimex.model.Settings2Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The loyalty scheme configured from CreateAccount's settings drawer (its "loyalty settings" link,
 * shown to the admin): a scheme without a reward amount is refused; a complete one is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoyaltyJobsTest {

    private final Application app = DeviceSetUp.start();

    @Test
    public void loyaltySchemeIsStoredAndAMissingRewardIsRefused() {
        String dbName = AccountJobsTest.createCompany("Loyal Traders", false);
        Intent create = new Intent(app, CreateAccount.class).putExtra("group", "customer").putExtra("fromAccountList", true);
        CreateAccount account = Robolectric.buildActivity(CreateAccount.class, create).setup().get();
        idle();
        NavigationView settings = account.findViewById(R.id.nav_view);
        settings.getHeaderView(0).findViewById(R.id.tvLoyaltySetting).performClick();
        Intent open = shadowOf(account).getNextStartedActivity();
        assertEquals(LoyaltySettingActivity.class.getName(), open.getComponent().getClassName());

        Activity loyalty = Robolectric.buildActivity(LoyaltySettingActivity.class, open).setup().get();
        ((CheckBox) loyalty.findViewById(R.id.cbEnableLoyaltyPoints)).setChecked(true);
        ((EditText) loyalty.findViewById(R.id.redemptionValue)).setText("1");
        loyalty.findViewById(R.id.btSave).performClick();
        idle();
        assertFalse(loyalty.isFinishing());
        assertEquals(app.getString(R.string.mandatory_field),
                String.valueOf(((EditText) loyalty.findViewById(R.id.rewardsAmount)).getError()));

        ((EditText) loyalty.findViewById(R.id.rewardsAmount)).setText("100");
        loyalty.findViewById(R.id.btSave).performClick();
        waitUntil(loyalty::isFinishing, "the loyalty settings to be saved");
        DataHelper dh = new DataHelper(dbName, app);
        try {
            Settings2Model enable = dh.getSettings2ByName("loyaltyPointsEnable");
            assertNotNull(enable);
            assertEquals("100", enable.getLabel());
            assertEquals(1, enable.getStatus());
            assertEquals("1", dh.getSettings2ByName("loyaltyPointsRedemption").getLabel());
        } finally {
            dh.close();
        }
    }
}
