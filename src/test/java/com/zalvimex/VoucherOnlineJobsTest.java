package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.junit.Before;
import org.junit.Test;

/**
 * An online company's (signed in, made online in GettingStarted, against the local vendor server)
 * vouchers: a sales invoice saved as a draft is listed among the drafts, a deleted invoice among
 * the deleted vouchers, and a bill marked paid and unpaid through the server.
 */
public class VoucherOnlineJobsTest extends VoucherScreensTest {

    @Override
    @Before
    public void openCompany() throws Exception {
        DeviceSetUp.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "devicev000000001");
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.firstInstallTime = info.lastUpdateTime = System.currentTimeMillis();
        Robolectric.buildActivity(SplashScreen.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashScreen.class)).setup();

        Activity gettingStarted = start(nextScreen(GettingStarted.class));
        waitUntil(() -> gettingStarted.findViewById(R.id.sign_in_button) != null, "GettingStarted's sign-in page");
        gettingStarted.findViewById(R.id.sign_in_button).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(gettingStarted).getNextStartedActivityForResult();
        shadowOf(gettingStarted).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount",
                GoogleSignInAccount.fromAccount(new Account("owner" + System.nanoTime() + "@example.com", "com.google"))));
        waitUntil(() -> gettingStarted.findViewById(R.id.et_c_name) != null, "GettingStarted's company form");
        ((TextView) gettingStarted.findViewById(R.id.et_c_name)).setText("Cloud Vouchers");
        ((TextView) gettingStarted.findViewById(R.id.et_phone_no)).setText("5550100");
        TextView country = gettingStarted.findViewById(R.id.ed_autocomplete_country);
        if (country.getText().length() == 0) country.setText("United States");
        ((Spinner) gettingStarted.findViewById(R.id.spinnerBusinessType)).setSelection(1);
        ((CheckBox) gettingStarted.findViewById(R.id.cbCreateCompanyOnline)).setChecked(true);
        ((EditText) gettingStarted.findViewById(R.id.et_password)).setText("secret1");
        ((EditText) gettingStarted.findViewById(R.id.et_repeat_password)).setText("secret1");
        gettingStarted.findViewById(R.id.btnContinue).performClick();

        Activity companies = start(nextScreen(MultipleCompaniesActivityNew.class));
        RecyclerView rows = companies.findViewById(R.id.companyList);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1, "the company in the list");
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relative_main).performClick();
        idle();
        android.app.Dialog login = ShadowDialog.getLatestDialog();
        if (login != null && login.isShowing() && login.findViewById(R.id.btLogin) != null) {
            ((EditText) login.findViewById(R.id.password)).setText("secret1");
            login.findViewById(R.id.btLogin).performClick();
            idle();
        }
        String key = Singleton.INSTANCE.getCompanyKey(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginPlanId", "200").putBoolean("CustomerViewPref", true).apply();
        navDrawer = start(nextScreen(NavDrawer.class));
        waitUntil(() -> Singleton.INSTANCE.isCompanyCreated(app, key), "the company to be registered online");
    }

    /** The texts of each row of a RecyclerView, bound as the list binds them. */
    private static String recyclerTexts(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        StringBuilder all = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(row, i);
            all.append(texts(row.itemView)).append('|');
        }
        return all.toString();
    }

    @Test
    public void invoiceSavedAsDraftIsListedAmongDrafts() throws Exception {
        Activity invoice = newInvoice("Asha Stores");
        addItems(invoice, new String[]{"Pen", "2", "10"}, new String[]{"Notebook", "1", "30"});
        assertTrue(invoice.findViewById(R.id.btnSaveAsDraft).isShown());
        save(invoice, R.id.btnSaveAsDraft);
        Activity drafts = start(nextScreen(SaveSaleVoucherDraftActivity.class));
        RecyclerView list = drafts.findViewById(R.id.recyclerViewDraftVouchers);
        String shown = recyclerTexts(list);
        assertTrue(shown, shown.contains("Asha Stores") && shown.contains("50") && shown.contains("DRAFT_"));
    }

    @Test
    public void deletedInvoiceIsListedAndRestored() throws Exception {
        savedInvoice("Asha Stores");
        Activity list = transactions();
        VoucherActionsJobsTest.moreOption(list, "Asha Stores", app.getString(R.string.delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // the Gold plan page's "Restore deleted vouchers" option (online admins)
        Activity deleted = start(new Intent(app, DeletedVouchersActivity.class));
        RecyclerView rows = deleted.findViewById(R.id.recyclerViewDeletedVouchers);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1, "the deleted invoice to be listed");
        assertTrue(recyclerTexts(rows), recyclerTexts(rows).contains("Asha Stores"));

        // its Restore button brings the invoice back through EnterVoucher
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        row.itemView.findViewById(R.id.btnRestoreVoucher).performClick();
        Activity restored = start(nextScreen(EnterVoucher.class));
        save(restored);
        waitUntil(() -> restored.isFinishing() || postInvoiceOptions() != null, "the invoice to be restored");
        assertTrue(texts(listedRow(transactions(), "Asha Stores")).contains("50.00"));
    }

    private static boolean shows(Activity list, int status) {
        return list.getString(status).toUpperCase().equals(((TextView) listedRow(list, "Asha Stores")
                .findViewById(R.id.invoice_status)).getText().toString());
    }

    @Test
    public void billMarkedPaidAndUnpaidThroughTheServer() throws Exception {
        savedInvoice("Asha Stores");
        VoucherActionsJobsTest.moreOption(transactions(), "Asha Stores", app.getString(R.string.mark_paid));
        Activity list = transactions(); // kept once the server has taken it
        waitUntil(() -> shows(list, R.string.paid), "the bill to show paid");
        VoucherActionsJobsTest.moreOption(list, "Asha Stores", app.getString(R.string.mark_unpaid));
        Activity again = transactions();
        waitUntil(() -> shows(again, R.string.unpaid), "the bill to show unpaid");
    }
}
