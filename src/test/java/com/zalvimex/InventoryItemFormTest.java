/*
 * These Robolectric tests drive the item form opened from the inventory list's add button. They
 * add, rename and delete categories and subcategories through the form's category dialog. They
 * also scan a barcode that fills the item and is then found through the app's content provider.
 * Before each test a company and an item list are created; each test then opens a new form and
 * stores it in item, which the helpers use. Screens started for a result are built from the
 * recorded intents. Where the form must react to a result, the result is delivered back with
 * receiveResult.
 */
package com.zalvimex;

import static com.zalvimex.AccountJobsTest.idle;
import static com.zalvimex.AccountJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.zalvimex.inventory.InventoryListActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The item form (InvCreateItem, from the item list's add button as NavDrawer's Items card opens it):
 * categories and subcategories added, renamed and deleted through its "add category" choices; a
 * barcode scanned with the companion app fills the item, and the content provider then answers a
 * query for that barcode with the item.
 */
@RunWith(RobolectricTestRunner.class)
public class InventoryItemFormTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private InventoryListActivity2 list;
    /**
     * categoryScreen and categoriesOffered act on this form, so a test must assign newItem's
     * result here before calling them.
     */
    private InvCreateItem item;

    @Before
    public void openItemForm() {
        AccountJobsTest.createCompany("Form Traders", true);
        list = InventoryJobsTest.itemList(InventoryJobsTest.itemsCard());
        // Drops intents started while setting up the company and list, so the next started intent
        // a test reads is one it caused.
        shadowOf(app).clearNextStartedActivities();
    }

    private InvCreateItem newItem() {
        list.findViewById(R.id.btnCreateNewItem).performClick();
        Intent create = shadowOf(list).getNextStartedActivityForResult().intent;
        // Guards against the add button starting some other screen, which would make the build
        // below test the wrong activity.
        assertEquals(InvCreateItem.class.getName(), create.getComponent().getClassName());
        InvCreateItem form = Robolectric.buildActivity(InvCreateItem.class, create).setup().get();
        idle();
        return form;
    }

    /** The form's "add category" link, the given choice, and the screen it starts. */
    private <T extends Activity> T categoryScreen(int choice, Class<T> screen) {
        item.findViewById(R.id.tv_add_category).performClick();
        // The tests pass 0 to add, 1 to rename and 2 to delete through the form's category
        // choices.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        Intent intent = shadowOf(item).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return started;
    }

    /**
     * Every position is checked: if the value appears twice the last match is selected, and if it
     * is missing the selection is left as it was. idle then runs the selection listeners.
     */
    private static void select(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (value.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        }
        idle();
    }

    /** The categories the form's category field offers. */
    private String categoriesOffered() {
        // The category field opens a chooser dialog, not a dropdown. Its items are turned into one
        // string and the dialog is dismissed so it does not stay over the form.
        item.findViewById(R.id.item_category_spinner).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        String offered = Arrays.toString(shadowOf(chooser).getItems());
        chooser.dismiss();
        return offered;
    }

    /** The item form's category screen adds this category. */
    private void addCategory(String name) {
        AddCategorySubcategory add = categoryScreen(0, AddCategorySubcategory.class);
        // The radio button switches the screen from subcategory to category mode before the name
        // is typed.
        add.findViewById(R.id.radio_add_cat).performClick();
        ((EditText) add.findViewById(R.id.et_cat_subcat_name)).setText(name);
        assertTrue(shadowOf(add).clickMenuItem(R.id.save));
        waitUntil(add::isFinishing, "the category to be added");
    }

    @Test
    public void categoryAndSubcategoryAreAddedRenamedAndDeleted() {
        item = newItem();
        addCategory("Stationery");

        AddCategorySubcategory sub = categoryScreen(0, AddCategorySubcategory.class);
        sub.findViewById(R.id.radio_add_sub_cat).performClick();
        // A subcategory needs a parent, picked here from the categories the screen lists.
        select(sub.findViewById(R.id.spinner_category), "Stationery");
        ((EditText) sub.findViewById(R.id.et_cat_subcat_name)).setText("Pens");
        assertTrue(shadowOf(sub).clickMenuItem(R.id.save));
        waitUntil(sub::isFinishing, "the subcategory to be added");

        AddCategorySubcategory again = categoryScreen(0, AddCategorySubcategory.class);
        again.findViewById(R.id.radio_add_cat).performClick();
        ((EditText) again.findViewById(R.id.et_cat_subcat_name)).setText("Stationery");
        assertTrue(shadowOf(again).clickMenuItem(R.id.save));
        idle();
        // A duplicate name is refused, so the screen stays open and shows the already-exists
        // toast.
        assertFalse("a second category of the same name is refused", again.isFinishing());
        assertEquals(app.getString(R.string.item_category) + " " + app.getString(R.string.already_exists),
                ShadowToast.getTextOfLatestToast());

        ModifyDeleteCategorySubcategory rename = categoryScreen(1, ModifyDeleteCategorySubcategory.class);
        // The category mode of the modify screen, with Office typed as the new name for
        // Stationery.
        rename.findViewById(R.id.radio_mod_del_cat).performClick();
        select(rename.findViewById(R.id.spinner_category), "Stationery");
        ((EditText) rename.findViewById(R.id.et_new_cat_subcat_name)).setText("Office");
        assertTrue(shadowOf(rename).clickMenuItem(R.id.save));
        waitUntil(rename::isFinishing, "the category to be renamed");
        String offered = categoriesOffered();
        assertTrue(offered, offered.contains("Office") && !offered.contains("Stationery"));

        // choosing Office on the form brings its subcategory Pens along, until Pens is deleted
        item.findViewById(R.id.item_category_spinner).performClick();
        // Office's position is looked up in the chooser's own items, so the click does not depend
        // on how the categories are ordered.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Arrays.asList(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()).indexOf("Office"));
        assertEquals("Pens", ((TextView) item.findViewById(R.id.item_subcategory_spinner)).getText().toString());

        ModifyDeleteCategorySubcategory delete = categoryScreen(2, ModifyDeleteCategorySubcategory.class);
        delete.findViewById(R.id.radio_mode_del_sub_cat).performClick();
        assertEquals(View.GONE, delete.findViewById(R.id.et_new_cat_subcat_name).getVisibility()); // no new name to delete
        select(delete.findViewById(R.id.spinner_category), "Office");
        select(delete.findViewById(R.id.spinner_sub_category), "Pens");
        assertTrue(shadowOf(delete).clickMenuItem(R.id.save));
        waitUntil(delete::isFinishing, "the subcategory to be deleted");
        // Passing the delete screen's starting intent lets Robolectric find the request code the
        // form used for it, so the form handles the result as if the screen had returned.
        shadowOf(item).receiveResult(delete.getIntent(), Activity.RESULT_OK, null);
        idle();
        // After the result the form clears the subcategory field, since Pens no longer exists.
        assertEquals("", ((TextView) item.findViewById(R.id.item_subcategory_spinner)).getText().toString());
    }

    /** A category its items keep is not deleted; the next category deleted on the same screen is gone for good. */
    @Test
    public void aCategoryDeletedAfterOneInUseWasRefusedIsGone() {
        item = newItem();
        ((EditText) item.findViewById(R.id.iname)).setText("Blue Pen"); // kept in the company's General category
        item.findViewById(R.id.btnSave).performClick();
        waitUntil(item::isFinishing, "InvCreateItem to save");

        item = newItem();
        addCategory("Stationery");
        ModifyDeleteCategorySubcategory delete = categoryScreen(2, ModifyDeleteCategorySubcategory.class);
        delete.findViewById(R.id.radio_mod_del_cat).performClick();
        // General keeps Blue Pen, saved above, so this deletion is refused and the screen stays
        // open.
        select(delete.findViewById(R.id.spinner_category), "General");
        assertTrue(shadowOf(delete).clickMenuItem(R.id.save));
        idle();
        assertFalse("a category with an item is kept", delete.isFinishing());
        // The same screen is used again, so this deletion must work even after a refusal.
        select(delete.findViewById(R.id.spinner_category), "Stationery");
        assertTrue(shadowOf(delete).clickMenuItem(R.id.save));
        waitUntil(delete::isFinishing, "the category to be deleted");
        String offered = categoriesOffered();
        assertFalse(offered, offered.contains("Stationery"));
    }

    @Test
    public void scannedBarcodeFillsTheItemAndTheProviderFindsIt() {
        // the item list's settings drawer: barcodes on
        NavigationView drawer = list.findViewById(R.id.navView);
        ((CompoundButton) drawer.getHeaderView(0).findViewById(R.id.switch_barcode)).setChecked(true);
        item = newItem();
        ((EditText) item.findViewById(R.id.iname)).setText("Glue Stick");

        // without the companion app the user is asked to install it
        item.findViewById(R.id.bt_barcode).performClick();
        idle();
        // Without the companion app no scan is started; a dialog asking the user to install it is
        // shown instead.
        assertNull(shadowOf(item).getNextStartedActivityForResult());
        // The dialog is an appcompat AlertDialog, which ShadowAlertDialog does not return, so it
        // is taken from ShadowDialog.
        androidx.appcompat.app.AlertDialog install = (androidx.appcompat.app.AlertDialog)
                org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(install.isShowing());
        install.dismiss();

        PackageInfo companion = new PackageInfo();
        companion.packageName = "com.zalvimex.barcode";
        companion.versionCode = 8;
        // Once the package is registered, the same button starts the scan instead of showing the
        // install dialog.
        shadowOf(app.getPackageManager()).installPackage(companion);
        item.findViewById(R.id.bt_barcode).performClick();
        Intent scan = shadowOf(item).getNextStartedActivityForResult().intent;
        assertEquals("com.zalvimex.barcode.BarcodeActivity", scan.getAction());
        // The scan's answer carries the code in the "barcode" extra, which the form copies into
        // its barcode field.
        shadowOf(item).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("barcode", "8901234567890"));
        assertEquals("8901234567890", ((EditText) item.findViewById(R.id.et_barcode)).getText().toString());
        item.findViewById(R.id.btnSave).performClick();
        waitUntil(item::isFinishing, "InvCreateItem to save");

        Uri itemByBarcode = Uri.parse("content://com.zalvimex.dataprovider/itembybarcode");
        // The barcode goes in as the only selection argument; the selection itself is null.
        Cursor found = app.getContentResolver().query(itemByBarcode, null, null, new String[]{"8901234567890"}, null);
        assertNotNull(found);
        assertTrue(found.moveToFirst());
        assertEquals("Glue Stick", found.getString(found.getColumnIndex("item")));
        found.close();
        Cursor none = app.getContentResolver().query(itemByBarcode, null, null, new String[]{"0000"}, null);
        // An unknown barcode returns an empty cursor, not null; a null cursor would make getCount
        // throw here.
        assertEquals(0, none.getCount());
        none.close();
    }
}
