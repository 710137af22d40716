/*
 * Robolectric tests that fix the behaviour several screens rely on: half-up rounding in
 * BKConstants.roundDouble, the private amount-in-words converter of DisplaySalesInvoice under both
 * word styles, the account-group tree that DisplayAccountGroupBalances builds from hyphenated
 * account names, and URL lookup from the saved adminportal_config preference. Private members are
 * reached by reflection, so renaming them or changing their parameter types breaks these tests at
 * lookup time. The @After hook removes only the adminportal_config entry.
 */
package com.zalvimex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalvimex.tree.GenericTree;
import com.zalvimex.tree.GenericTreeNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The core rules the screens lean on: rounding, amounts in words, the account-group tree, server URLs from settings. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetServerConfig() {
        // Removes the config that the URL test writes, through the same preferences object it was
        // written with; commit() writes synchronously, so the entry is gone before the next test
        // starts.
        Singleton.getSharedPreferences(app).edit().remove("adminportal_config").commit();
    }

    @Test
    public void roundDoubleRoundsHalfUpAtTheGivenDecimals() {
        // The delta of 0 requires the result to be exactly the double 2.35, not merely close to
        // it.
        assertEquals(2.35, BKConstants.roundDouble(2.345, "2"), 0);
        // The expected -3.0 shows that a tie on a negative number rounds away from zero, whereas
        // Math.round(-2.5) would give -2.
        assertEquals(-3.0, BKConstants.roundDouble(-2.5, "0"), 0);
        assertEquals(2.001, BKConstants.roundDouble(2.0005, "3"), 0);
    }

    /** DisplaySalesInvoice's own amount-in-words, in the English (million) and the Indian (lakh, crore) style. */
    @Test
    public void invoiceAmountInWordsFollowsTheChosenStyle() throws Exception {
        // get() returns the activity without running onCreate, which is enough because only the
        // instance is needed to invoke the private method.
        DisplaySalesInvoice invoice = Robolectric.buildActivity(DisplaySalesInvoice.class).get();
        // The lookup must match the exact parameter list (String, double, SharedPreferences), or
        // it throws NoSuchMethodException.
        Method words = DisplaySalesInvoice.class.getDeclaredMethod("convertAmtInWords", String.class, double.class, SharedPreferences.class);
        words.setAccessible(true);
        // amtInWordsValuePref is not set yet, so the first two assertions show the default English
        // grouping.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

        assertEquals("one million two hundred thirty four thousand five hundred sixty seven and twenty five Cents only",
                words.invoke(invoice, "2", 1234567.25, prefs));
        // With no fractional part, the "and ... Cents" clause is left out.
        assertEquals("one thousand thirteen only", words.invoke(invoice, "2", 1013.0, prefs));

        // The value "1" switches the converter to lakh/crore grouping for the assertions that
        // follow.
        prefs.edit().putString("amtInWordsValuePref", "1").commit();
        // 123456789 groups as 12,34,56,789, which gives twelve crore, thirty four lakh, fifty six
        // thousand, seven hundred eighty nine; .499 is read as fifty Paise, so the fraction is
        // rounded to two places (.50) before it is turned into words.
        assertEquals("twelve crore thirty four lakh fifty six thousand seven hundred eighty nine and fifty Paise only",
                words.invoke(invoice, "2", 123456789.499, prefs));
        // 1,000,000,000 is 100 crore; with no larger unit, the crore count itself is read as "one
        // hundred".
        assertEquals("one hundred crore only", words.invoke(invoice, "2", 1000000000.0, prefs));
    }

    /** DisplayAccountGroupBalances turns "Cash-Current-Assets" into ALL > Assets > Current > Cash, sharing the parts. */
    @Test
    public void accountGroupTreeNestsHyphenatedNamesUnderAll() throws Exception {
        DataHelper dh = new DataHelper("tree.db", app);
        dh.insert_groups(app.getString(R.string.group_cash), "d", "bs_a");
        dh.insert_groups(app.getString(R.string.group_capital), "c", "bs_l");
        // Each name is read right to left, so the last part sits directly under ALL and the first
        // part is the leaf.
        for (String account : new String[]{"Cash-Current-Assets", "Bank-Current-Assets", "Furniture-Fixed-Assets"}) {
            dh.createAccount(account, app.getString(R.string.group_cash), 0);
        }
        // A name with no hyphen becomes a direct child of ALL.
        dh.createAccount("Capital", app.getString(R.string.group_capital), 0);

        DisplayAccountGroupBalances screen = Robolectric.buildActivity(DisplayAccountGroupBalances.class).get();
        Field dhField = DisplayAccountGroupBalances.class.getDeclaredField("dh");
        dhField.setAccessible(true);
        // generateTree reads the private dh field, so the test database is injected there in place
        // of the one onCreate would open.
        dhField.set(screen, dh);

        GenericTree<String> tree = screen.generateTree(app.getString(R.string.all));
        GenericTreeNode<String> root = tree.getRoot();
        assertEquals("ALL", root.getData());
        // Assets appears once even though three accounts end in it. Children come out
        // alphabetically here rather than in creation order: Cash was created before Bank but is
        // listed after it.
        assertEquals(List.of("Assets", "Capital"), names(root));
        assertEquals(List.of("Current", "Fixed"), names(tree.find("Assets")));
        assertEquals(List.of("Bank", "Cash"), names(tree.find("Current")));
        // find returns null for a label that no account contains.
        assertNull(tree.find("Liabilities"));

        // The result is {depth, full name}: Cash is three levels below the root, and its name is
        // rebuilt by joining the labels from the node up to, but not including, ALL.
        assertArrayEquals(new Object[]{3, "Cash-Current-Assets"}, screen.getPathTillRoot(tree.find("Cash"), root));
        // For the root itself, the depth is 0 and the name is its own label.
        assertArrayEquals(new Object[]{0, "ALL"}, screen.getPathTillRoot(root, root));
        dh.close();
    }

    /** The server's adminportal_config (as SplashScreen saves it): status 1 gives meta_value, 2 meta_value2, else "". */
    @Test
    public void serverUrlKeysResolveFromTheSavedAdminPortalConfig() {
        // Each entry is matched by meta_key; its status chooses which of the two values is
        // returned.
        Singleton.getSharedPreferences(app).edit().putString("adminportal_config", "["
                + "{\"meta_key\":\"url_account\",\"status\":1,\"meta_value\":\"http://127.0.0.1:8080/v1/accountdetails/\",\"meta_value2\":\"http://127.0.0.1:9090/\"},"
                + "{\"meta_key\":\"url_tax\",\"status\":2,\"meta_value\":\"http://127.0.0.1:8080/\",\"meta_value2\":\"http://127.0.0.1:9090/v2/tax/\"},"
                + "{\"meta_key\":\"url_item\",\"status\":0,\"meta_value\":\"http://127.0.0.1:8080/item/\",\"meta_value2\":\"\"}]").commit();

        // Status 1 returns meta_value.
        assertEquals("http://127.0.0.1:8080/v1/accountdetails/", BKConstants.getUrlFromServer(app, "url_account"));
        // Status 2 returns meta_value2.
        assertEquals("http://127.0.0.1:9090/v2/tax/", BKConstants.getUrlFromServer(app, "url_tax"));
        // Status 0 returns an empty string even though meta_value is filled in.
        assertEquals("", BKConstants.getUrlFromServer(app, "url_item"));
        // A key that has no entry also resolves to an empty string.
        assertEquals("", BKConstants.getUrlFromServer(app, "url_warehouse"));
    }

    /**
     * Collects the labels of a node's direct children, in the order getChildren returns them.
     */
    private static List<String> names(GenericTreeNode<String> node) {
        List<String> names = new ArrayList<>();
        for (GenericTreeNode<String> child : node.getChildren()) names.add(child.getData());
        return names;
    }
}
