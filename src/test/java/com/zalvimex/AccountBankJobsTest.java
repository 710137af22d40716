/*
 * Robolectric tests for bank accounts. Before each test a company named Bank Traders is created
 * and a City Bank account is added through the Bank card's add button and CreateAccount. The tests
 * check the bank's balance in the bank list, the share text produced by each bank's card when a
 * second bank exists, and an empty outward cheque list. Sharing needs MediaStoreStandIn installed
 * first, so that the card screen can write its image through the content resolver.
 */
package com.zalvimex;

import static com.zalvimex.AccountJobsTest.idle;
import static com.zalvimex.AccountJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.account.ShareBankDetailsActivity;
import com.zalvimex.adapter.ShareBankDetailsAdapter;
import com.zalvimex.card.BankCardActivity;
import com.zalvimex.chequemanager.ChequeManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * A bank account made from NavDrawer's Bank card (AccountListActivity2's add button, then
 * CreateAccount) with its bank details and opening balance is listed under that card, and shared
 * from NavDrawer's "Share bank account" item: the card's share text carries the account number,
 * IFSC code and branch. NavDrawer's cheque manager lists no cheques while no receipt was paid by
 * cheque.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBankJobsTest {

    private final Application app = DeviceSetUp.start();

    @Before
    public void bankAccountMade() {
        AccountJobsTest.createCompany("Bank Traders", false);
        // Every test starts with this City Bank account, so any test that adds another bank sees
        // at least two.
        addBank("City Bank", "001122334455", "Harbour", "CITY0000123");
    }

    /** The Bank card's add button, then CreateAccount with the bank's details and an opening balance of 2500. */
    private void addBank(String bank, String number, String branch, String ifsc) {
        Activity banks = AccountJobsTest.fromDashboard(R.id.rl_bank);
        banks.findViewById(R.id.btnCreateNewParty).performClick();
        // The add button must start CreateAccount for a result with group "bank"; the test then
        // builds that activity itself from the recorded intent.
        Intent create = shadowOf(banks).getNextStartedActivityForResult().intent;
        assertEquals("bank", create.getStringExtra("group"));
        CreateAccount account = Robolectric.buildActivity(CreateAccount.class, create).setup().get();
        idle();
        ((TextView) account.findViewById(R.id.aname)).setText(bank);
        ((EditText) account.findViewById(R.id.etAccHolderName)).setText("Bank Traders");
        ((EditText) account.findViewById(R.id.etAccNumber)).setText(number);
        ((EditText) account.findViewById(R.id.etBankName)).setText(bank);
        ((EditText) account.findViewById(R.id.etBranchName)).setText(branch);
        ((EditText) account.findViewById(R.id.etIfscCode)).setText(ifsc);
        ((EditText) account.findViewById(R.id.op_balance)).setText("2500");
        // After the click the test polls isFinishing with waitUntil instead of asserting at once.
        account.findViewById(R.id.btnSave).performClick();
        waitUntil(account::isFinishing, "CreateAccount to save the bank");
    }

    @Test
    public void bankIsListedUnderTheBankCard() {
        Activity banks = AccountJobsTest.fromDashboard(R.id.rl_bank);
        // The balance is matched as text containing "2,500", which is the 2500 opening balance
        // shown with a thousands separator.
        waitUntil(() -> AccountJobsTest.balanceShown(banks, "City Bank").contains("2,500"), "the bank's balance in the list");
    }

    @Test
    public void bankDetailsAreSharedAsACard() {
        // A second bank means the lookup in shared has to pick each bank by name; with only one
        // row, it would pass by default.
        addBank("Canara Bank", "998877665544", "MG Road", "CNRB0000456");
        MediaStoreStandIn.install();
        String text = shared("City Bank");
        // The expected text is one contiguous block, so both field order and newlines matter:
        // number, IFSC, holder, branch, company.
        assertTrue(text, text.contains("Account number: 001122334455\nIFSC: CITY0000123\nAccount holder: Bank Traders\nBranch: Harbour\nCompany: Bank Traders\n"));
        text = shared("Canara Bank");
        assertTrue(text, text.contains("Account number: 998877665544\nIFSC: CNRB0000456\nAccount holder: Bank Traders\nBranch: MG Road\nCompany: Bank Traders\n"));
    }

    /** NavDrawer's "Share bank account", that bank's share icon, then the text its card is shared with. */
    private String shared(String bank) {
        Intent intent = AccountJobsTest.fromDrawer(R.string.share_bank_account);
        Activity banks = Robolectric.buildActivity(ShareBankDetailsActivity.class, intent).setup().get();
        RecyclerView list = banks.findViewById(R.id.recyclerView);
        ShareBankDetailsAdapter adapter = (ShareBankDetailsAdapter) list.getAdapter();
        // If several rows share a bank name, the last match wins; -1 remains when none matches,
        // and the next assert then fails.
        int offered = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (bank.equals(adapter.getItem(i).getBankName())) offered = i;
        }
        assertTrue(bank + " is offered", offered >= 0);
        // A row is created and bound by hand at the found position instead of relying on
        // RecyclerView layout, so the click reaches exactly that bank's share icon.
        ShareBankDetailsAdapter.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, offered);
        row.itemView.findViewById(R.id.imgShare).performClick();
        // The share icon must start BankCardActivity; its intent is replayed into a freshly built
        // activity.
        Intent cardIntent = shadowOf(banks).getNextStartedActivity();
        assertEquals(BankCardActivity.class.getName(), cardIntent.getComponent().getClassName());

        Activity card = Robolectric.buildActivity(BankCardActivity.class, cardIntent).setup().get();
        // A one-element array lets the lambda store the started intent, because a local captured
        // by a lambda must be effectively final.
        Intent[] chooser = new Intent[1];
        waitUntil(() -> (chooser[0] = shadowOf(card).getNextStartedActivity()) != null, "the card to be shared");
        // The started intent wraps the send intent in EXTRA_INTENT, so the text is read from that
        // inner intent.
        return ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void chequeManagerShowsNoChequesWithoutChequeReceipts() {
        Intent intent = AccountJobsTest.fromDrawer(R.string.cheque_manager);
        Activity cheques = Robolectric.buildActivity(ChequeManagerActivity.class, intent).setup().get();
        idle();
        ((RadioButton) cheques.findViewById(R.id.radioOutward)).setChecked(true);
        idle();
        assertEquals(0, ((RecyclerView) cheques.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, cheques.findViewById(R.id.tvChequeNotFound).getVisibility());
    }

    /**
     * The device's media store, into which the card screens put the card image they share
     * (MediaStore.Images.Media.insertImage); the host JVM has none.
     */
    public static class MediaStoreStandIn extends ContentProvider {

        static void install() {
            // Registers this provider under MediaStore.AUTHORITY so that content-resolver calls on
            // MediaStore URIs reach it.
            Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
            // Writes go to an in-memory ByteArrayOutputStream, registered for one URI:
            // images/media with id 1, which is the id insert always returns.
            org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                    .registerOutputStreamSupplier(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1),
                            java.io.ByteArrayOutputStream::new);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert returns the same id 1, matching the URI registered in install.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The file name comes from the last path segment, for example "media-1" in the cache
            // directory for id 1.
            File image = new File(getContext().getCacheDir(), "media-" + uri.getLastPathSegment());
            return ParcelFileDescriptor.open(image, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Reports one row changed for every update, whatever the URI or values.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Reports no rows deleted.
            return 0;
        }
    }
}
