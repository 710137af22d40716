/*
 * Checks, under Robolectric, that LendingKartActivity's data binding fills its form with the open
 * company's email and phone. It also checks that the bound LendingKart and the EditTexts stay in
 * step in both directions. A company database is written first and named in the shared preferences
 * under "globalDatabaseName", which the test sets before the activity is built. The @After method
 * removes that key so the next test starts with no company open.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zalvimex.databinding.ActivityLendingKartBinding;
import com.zalvimex.vas.lendingkart.LendingKart;
import com.zalvimex.vas.lendingkart.LendingKartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * LendingKartActivity binds its layout through DataBindingUtil.setContentView (the mapper, the
 * BindingImpl and the layout's tags) and binds a LendingKart with the company's email and phone.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs after each test. Using commit rather than apply makes the removal finish before the
     * next test begins.
     */
    @After
    public void forgetOpenCompany() {
        Singleton.getSharedPreferences(app).edit().remove("globalDatabaseName").commit();
    }

    @Test
    public void lendingKartVariableShowsInItsEditTextsBothWays() {
        DataHelper company = new DataHelper("lending.db", app);
        // Of the twelve fields, only the name, the date, the email and the phone are filled. The
        // email and phone are the two values the form must then show.
        company.insert_company("Lend Shop", "2024-04-01", "", "", "owner@example.com", "5550100", "", "", "", "", "", "");
        company.close();
        // The key is written before buildActivity, so it is already present when setup() runs the
        // activity's creation and the email and phone are read right after.
        Singleton.getSharedPreferences(app).edit().putString("globalDatabaseName", "lending.db").commit();

        LendingKartActivity activity = Robolectric.buildActivity(LendingKartActivity.class).setup().get();
        ActivityLendingKartBinding binding = activity.getBinding();
        assertEquals("owner@example.com", binding.etEmailId.getText().toString());
        assertEquals("5550100", binding.etPhone.getText().toString());

        // Typing into the EditText reaches the bound LendingKart through two-way binding, with no
        // executePendingBindings call needed in this direction.
        binding.etFName.setText("Asha");
        assertEquals("Asha", binding.getLendingkart().getFirstName());

        binding.setLendingkart(new LendingKart("Ravi", "Kumar", "ravi@example.com", "5550199", "", ""));
        // Model-to-view updates are scheduled rather than applied at once, so
        // executePendingBindings forces them before the fields are read.
        binding.executePendingBindings();
        assertEquals("Ravi", binding.etFName.getText().toString());
        assertEquals("Kumar", binding.etLName.getText().toString());
    }
}
