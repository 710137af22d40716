/*
 * Checks item photos end to end by driving the item form through Robolectric. The first test
 * serves a generated PNG under a content URI through the shadow content resolver and answers the
 * form's picker with that URI. It then saves and compares the stored file's length with the PNG's
 * byte count, before checking that both the list row and the edit form hold a bitmap. The second
 * test opens the form for an online company and checks that the photo button brings an alert with
 * the plan message, no picker, and an empty reference_docs table. Both tests lean on idle and
 * waitUntil from AccountJobsTest to let queued and background work finish.
 */
package com.zalvimex;

import static com.zalvimex.AccountJobsTest.idle;
import static com.zalvimex.AccountJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalvimex.inventory.InventoryListActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * An item's photo (InvCreateItem, from NavDrawer's Items card): a picked image is kept in the
 * company's folder under the item, shown in the item list when the filter sheet's "display item
 * image" is ticked, and again when the item is opened for edit. An online company without the
 * Diamond plan gets the upgrade dialog instead of the picker.
 */
@RunWith(RobolectricTestRunner.class)
public class InventoryItemImageTest {

    /**
     * The Robolectric application, used here for the content resolver, string resources and
     * preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Opens the item list from the given Items card intent, taps its add button and builds the
     * form from the exact intent the list started for a result, so the form gets whatever extras
     * the list passes; idle lets work queued during setup run before the caller types.
     */
    private InvCreateItem newItem(Intent itemsCard) {
        InventoryListActivity2 list = InventoryJobsTest.itemList(itemsCard);
        list.findViewById(R.id.btnCreateNewItem).performClick();
        InvCreateItem item = Robolectric.buildActivity(InvCreateItem.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        idle();
        return item;
    }

    private static boolean showsPhoto(ImageView view) {
        // Idles first so a bitmap set by posted work has reached the view; any other drawable, or
        // none, counts as no photo because instanceof is false for null.
        idle();
        return view.getDrawable() instanceof BitmapDrawable;
    }

    /** The item list's only row, once the list shows one. */
    private static View row(Activity list) {
        ListView rows = list.findViewById(android.R.id.list);
        // Null while the list view is missing or holds zero or several children, so callers can
        // poll it inside waitUntil until exactly one row is laid out.
        return rows != null && rows.getChildCount() == 1 ? rows.getChildAt(0) : null;
    }

    @Test
    public void pickedPhotoIsStoredListedAndShownOnEdit() {
        // The returned name is the company's database, used after the save to find the stored
        // document path and the company folder.
        String db = AccountJobsTest.createCompany("Photo Traders", true);
        Intent itemsCard = InventoryJobsTest.itemsCard();
        InvCreateItem item = newItem(itemsCard);
        ((EditText) item.findViewById(R.id.iname)).setText("Red Mug");
        // Nothing is fetched from this URI; the shadow resolver below serves the PNG bytes for it.
        Uri image = Uri.parse("content://com.google.android.apps.photos.contentprovider/0/1/9");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 x 20 bitmap compressed at quality 100; png keeps the exact bytes so the stored file
        // can be compared with png.size().
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Registered before the pick, so the form can open the URI as soon as the result arrives.
        shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        item.findViewById(R.id.btInvPhotoChoose).performClick();
        Intent pick = shadowOf(item).getNextStartedActivityForResult().intent;
        // The picker must ask for content of any image type; its result is then fed back as if
        // that URI had been chosen.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(item).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        waitUntil(() -> showsPhoto(item.findViewById(R.id.btInvPhoto)), "the picked photo on the form");
        item.findViewById(R.id.btnSave).performClick();
        // Waiting for the form to finish keeps the database lookup below from running ahead of the
        // save.
        waitUntil(item::isFinishing, "InvCreateItem to save");

        DataHelper dh = new DataHelper(db, app);
        // The item's name is what is passed as the voucher id; the returned path is resolved under
        // the company folder below.
        String doc = dh.getDocPathGivenVchId("Red Mug");
        dh.close();
        File stored = new File(BKConstants.getBKDirectoryPath(BKConstants.getCmpFolderName(db)), doc);
        // Equal lengths show the picked bytes reached the company folder at full size.
        assertEquals(png.size(), stored.length());

        // the list's filter sheet: "display item image" ticked, then Apply
        InventoryListActivity2 list = InventoryJobsTest.itemList(itemsCard);
        list.findViewById(R.id.imgButtonFilter).performClick();
        idle();
        // The sheet is taken as the latest dialog, so no other dialog may open between the click
        // and this line.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((CheckBox) sheet.findViewById(R.id.cbDisplayItemImage)).setChecked(true);
        sheet.findViewById(R.id.btnApply).performClick();
        // The first row(list) call guards against null before the second looks up the row's image
        // view.
        waitUntil(() -> row(list) != null && showsPhoto(row(list).findViewById(R.id.image_view_inventry_item)), "the photo in the list");

        // its row's edit: the form shows the stored photo
        row(list).findViewById(R.id.bt_info).performClick();
        // The first entry of the row's options alert opens the item for edit; the intent it starts
        // is built into a new form.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        InvCreateItem edit = Robolectric.buildActivity(InvCreateItem.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        waitUntil(() -> showsPhoto(edit.findViewById(R.id.btInvPhoto)), "the stored photo on the edit form");
    }

    @Test
    public void onlineCompanyWithoutDiamondIsOfferedTheUpgradeInstead() {
        EInvoiceSaudiTest.signedIn(app, "India");
        Activity dashboard = EInvoiceSaudiTest.saveAndOpen(app, EInvoiceSaudiTest.onlineCompanyForm(app, "Cloud Mugs"));
        // Cleared so the next started activity is the one the Items card fires, not one left by
        // signing in or saving the company.
        shadowOf(app).clearNextStartedActivities();
        dashboard.findViewById(R.id.rl_items).performClick();
        InvCreateItem item = newItem(shadowOf(app).getNextStartedActivity());
        item.findViewById(R.id.btInvPhotoChoose).performClick();
        idle();
        ShadowActivity.IntentForResult started = shadowOf(item).getNextStartedActivityForResult();
        // Passes when nothing was started or when whatever was started is not a content picker.
        assertTrue("no picker", started == null || !Intent.ACTION_GET_CONTENT.equals(started.intent.getAction()));
        AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(upgrade.isShowing());
        assertEquals(app.getString(R.string.diamond_plan_required), shadowOf(upgrade).getMessage());
        // The online company's database is found through the globalDatabaseName preference.
        DataHelper dh = new DataHelper(android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("globalDatabaseName", ""), app);
        // An empty reference_docs table shows no photo document was recorded for the refused pick;
        // the cursor closes before the helper does.
        try (android.database.Cursor docs = dh.db.rawQuery("SELECT * FROM reference_docs", null)) {
            assertEquals(0, docs.getCount());
        }
        dh.close();
    }
}
