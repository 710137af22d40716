/*
 * Lets the user pick an invoice template and color scheme from a swipeable pager, then saves the
 * choice. onCreate fills the static TITLE list with template names and SLIDES with preview
 * drawables, restores the saved template and colors from preferences, and hands both lists to
 * ScreenSlidePagerAdapter, which builds one SliderFragment per page. Pages 1–6 show a static
 * image. Pages 7–16 render a live HTML preview in a WebView and offer a color list; the chosen
 * color goes into the static selectedColor, which the activity saves. The save button writes the
 * choice to SharedPreferences and the Settings2 table, sends it to the server for online admins,
 * can also rewrite item column headings, and then finishes.
 */
package com.zalvimex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalvimex.adapter.TemplateColorListAdapter;
import com.zalvimex.helper.DialogUtils;
import com.zalvimex.helper.DummyTemplateHtml;
import com.zalvimex.helper.EdgeBaseActivity;
import com.zalvimex.helper.NewUserEvent;
import com.zalvimex.model.CompanyDetails;
import com.zalvimex.model.Settings2Model;
import com.zalvimex.model.TemplateColor;
import com.zalvimex.preference_settings.TemplatePreview;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.json.RequestJson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * The static fields are shared with the static nested fragment and adapter, which hold no
 * reference to this activity. They live for the whole process, so onCreate refills the lists and
 * onDestroy clears the two shared objects.
 */
public class TempleteChooserActivity extends EdgeBaseActivity {

    /**
     * Drawable id for each pager page, indexed by 0-based position; its size is the page count.
     * Positions 6–15 hold 0, and the fragment never loads those as images because it renders those
     * pages as HTML.
     */
    public static ArrayList<Integer> SLIDES = new ArrayList<>();
    /**
     * Template names, aligned by position with SLIDES. The name at the selected position is saved
     * as templatePref, so TITLE must hold at least SLIDES.size() entries, or getItem and save go
     * out of range.
     */
    public static ArrayList<String> TITLE = new ArrayList<>();
    ViewPager viewPager;
    CircleIndicator indicator;
    Button selectFileBtn;
    /**
     * Mirrors the Saudi template-style checkbox. Only the custom action bar can change it; on the
     * plain bar it stays false, and false is what save writes.
     */
    boolean saudiTemplatePref = false;
    /**
     * Color set that previews render and save writes. Fragments read and overwrite it directly, so
     * the last color tapped on any page wins.
     */
    static TemplateColor selectedColor = null;
    /**
     * Loaded once in onCreate and passed to every HTML preview so the preview shows the stored
     * company details.
     */
    static CompanyDetails companyDetails = null;
    /**
     * Opened by initializeDatabase and closed in onDestroy; every database call in this class goes
     * through it.
     */
    private DataHelper dh;
    /**
     * Set to true only by the confirmation dialog's yes callback. When true, save also rewrites
     * the item table headings through saveItemDetails.
     */
    boolean itemTableChange =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //Load Theme
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // setTheme has to run before super.onCreate and setContentView, or the inflated views keep
        // the manifest theme.
        setTheme(prefs.getInt("theme", R.style.CustomActionBarTheme));
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_chooser);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        BKConstants.findViews(this, findViewById(android.R.id.content));
        // Must run before the dh.getCompanyDetails call below, which needs dh to be set.
        initializeDatabase();

        // Captured as final so the page listener and click handler can use it. It is read only
        // once, so a plan change while this screen is open is not seen until the screen is opened
        // again.
        final boolean isGoldPlan = Singleton.INSTANCE.isGoldOrDiamondPlan(this);
        getIntent().getExtras().getBoolean("isFromGold");
        // Cleared first because TITLE is static and would otherwise keep the previous visit's
        // names and grow on every launch.
        TITLE.clear();
        TITLE.addAll(Arrays.asList(getResources().getStringArray(R.array.templateValuesGoldPlan)));

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        ActionBar ab = getSupportActionBar();

        // The custom action bar with the Saudi style checkbox appears only when GCC VAT is on and
        // the company country equals SAUDI ARABIA, ignoring case. A null country falls through to
        // the plain bar.
        boolean isVatGcc = sharedPreferences.getBoolean("vatGcc_pref", false);
        String countryPref = sharedPreferences.getString("companyCountry", null);
        if (isVatGcc && countryPref != null && countryPref.equalsIgnoreCase("SAUDI ARABIA")) {
            if (ab != null) {
                ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                ab.setCustomView(R.layout.action_bar_choose_template);
                View view = ab.getCustomView();

                ImageView img = view.findViewById(R.id.action_bar_back);
                TextView title = view.findViewById(R.id.action_bar_title);
                CheckBox checkBox = view.findViewById(R.id.action_bar_checkbox);
                title.setText(getString(R.string.template_style));
                // The custom view replaces the standard up button, so back is handled here with
                // finish rather than through onOptionsItemSelected.
                img.setOnClickListener(view1 -> finish());
                saudiTemplatePref =sharedPreferences.getBoolean("templateStyleSaudiPref",false);
                checkBox.setChecked(saudiTemplatePref);
                // Checking the box asks whether to replace the item headings as well; unchecking
                // updates the flag and drops any pending heading replacement. Nothing is stored
                // until save is pressed.
                checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
                    saudiTemplatePref =b;
                    if(saudiTemplatePref){
                        showConfirmationDialogDialog();
                    } else {
                        itemTableChange =false;
                    }
                });
            }
        } else {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(getString(R.string.template_style));
        }

        companyDetails = dh.getCompanyDetails();
        // The stored template name also gives the starting pager position through TITLE.indexOf.
        // When no template has been saved yet it defaults to Default 2.
        String globalDatabaseName = sharedPreferences.getString("templatePref", "Default 2");
        int templatePosition = 0;
        try {
            templatePosition = TITLE.indexOf(globalDatabaseName);
            String primaryColor = sharedPreferences.getString("templatePrimaryColorPref", "#E01B33");
            String secondaryColor = sharedPreferences.getString("templateSecondaryColorPref", "#232A33");
            String primaryTextColor = sharedPreferences.getString("templatePrimaryTextColorPref", "#F5F5F5");
            String secondaryTextColor = sharedPreferences.getString("templateSecondaryTextColorPref", "#F0F8FF");
            // Rebuilt from the four saved color prefs, each with its own default, so a save
            // without tapping any swatch writes the same colors back.
            selectedColor = new TemplateColor(false, primaryColor, secondaryColor, primaryTextColor, secondaryTextColor);
        } catch (Exception ex) {
            // Reached only if reading the prefs throws, for example when getString meets a key
            // stored with another type; the built-in red and dark scheme is then used.
            selectedColor = new TemplateColor(false, "#E01B33", "#232A33", "#F5F5F8", "#F0F8FF");
        }

        // Also static, so it is cleared before refilling. Sixteen entries: six preview drawables
        // for pages 1–6 and ten zeros for the HTML-rendered pages 7–16. getCount returns this
        // size.
        SLIDES.clear();
        SLIDES.addAll(Arrays.asList(
                R.drawable.template_default,
                R.drawable.template_default2,
                R.drawable.template_1,
                R.drawable.template_2,
                R.drawable.template_1_box,
                R.drawable.template_full_box,
                0, 0,
                0, 0,
                0, 0,
                0, 0, 0,
                0));


        viewPager = findViewById(R.id.template_chooser_viewPager);
        indicator = findViewById(R.id.indicator);
        selectFileBtn = findViewById(R.id.select_template_textView);

        BKConstants.changeBackgroundColor(this, selectFileBtn);

        // The adapter reads SLIDES and TITLE, so both must be filled before this line.
        viewPager.setAdapter(new ScreenSlidePagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(templatePosition, true);
        indicator.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Gold and Diamond users never see the upgrade label. Here i is the 0-based
                // position: position 7 is the page numbered 8, so pages 8–16 are locked, while
                // page 7, the first HTML template, stays free.
                if (!isGoldPlan) {
                    if (i >= 7) {
                        selectFileBtn.setText(getString(R.string.upgrade_plan));
                        selectFileBtn.setBackgroundColor(getResources().getColor(R.color.red));
                    } else {
                        selectFileBtn.setText(getString(R.string.save));
                        // Restores the themed background that the red upgrade state replaced.
                        BKConstants.changeBackgroundColor(TempleteChooserActivity.this, selectFileBtn);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        selectFileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The gate checks the button's current label, set by the listener above, rather
                // than the position. Comparing the trimmed text with the same string resource
                // keeps the two in step.
                if (!isGoldPlan && selectFileBtn.getText().toString().trim().equals(getString(R.string.upgrade_plan))) {
                    DialogUtils.Companion.showUpgradeDialog(TempleteChooserActivity.this, getString(R.string.gold_diamond_plan_required), 2);
                } else {
                    // Everything below uses the current pager position, read again for each write;
                    // that page is treated as the chosen template.
                    String templateName = TITLE.get(viewPager.getCurrentItem());
                    NewUserEvent.Companion.track(TempleteChooserActivity.this, "TemplateStyle", "SelectedTemplate", templateName);
                    // Preferences are written first with apply, which updates memory at once and
                    // disk in the background, so later reads in this process already see the new
                    // values.
                    final SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("templatePref", TITLE.get(viewPager.getCurrentItem()));
                    editor.putString("templatePrimaryColorPref", selectedColor.getPrimaryColor());
                    editor.putString("templateSecondaryColorPref", selectedColor.getSecondaryColor());
                    editor.putString("templatePrimaryTextColorPref", selectedColor.getPrimaryTextColor());
                    editor.putString("templateSecondaryTextColorPref", selectedColor.getSecondaryTextColor());
                    editor.putBoolean("templateStyleSaudiPref", saudiTemplatePref);
                    editor.apply();


                    //Update Settings2
                    Settings2Model saudiSettings2ModelOld = dh.getSettings2ByName("template_style_saudi");
                    // Each color row carries the background color as the value and its matching
                    // text color in the string field; the online payload uses the same pairing.
                    dh.insertOrUpdateRowsInSetting2Table(false, "template_style", TITLE.get(viewPager.getCurrentItem()), 0, "", null);
                    dh.insertOrUpdateRowsInSetting2Table(false, "template_primary_color", selectedColor.getPrimaryColor(), 0, selectedColor.getPrimaryTextColor(), null);
                    dh.insertOrUpdateRowsInSetting2Table(false, "template_secondary_color", selectedColor.getSecondaryColor(), 0, selectedColor.getSecondaryTextColor(), null);
                    dh.insertOrUpdateRowsInSetting2Table(saudiSettings2ModelOld == null, "template_style_saudi", "", saudiTemplatePref ? 1 : 0, "", saudiSettings2ModelOld == null ? new HashMap<>() : null);
                    //Update Online
                    boolean isAdmin = sharedPreferences.getBoolean("isAdmin", false);
                    boolean isOnline = Singleton.INSTANCE.isOnline(getApplicationContext());
                    // Only admins send the change to the server, and only when a connection is
                    // present.
                    if (isAdmin && isOnline) {
                        JsonObject json = new JsonObject();
                        json.addProperty("company_key", Singleton.INSTANCE.getCompanyKey(getApplicationContext()));
                        JsonArray array = new JsonArray();
                        array.add(RequestJson.Companion.getSettings2JsonObject("template_style", TITLE.get(viewPager.getCurrentItem()), 0, ""));
                        array.add(RequestJson.Companion.getSettings2JsonObject("template_primary_color", selectedColor.getPrimaryColor(), 0, selectedColor.getPrimaryTextColor()));
                        array.add(RequestJson.Companion.getSettings2JsonObject("template_secondary_color", selectedColor.getSecondaryColor(), 0, selectedColor.getSecondaryTextColor()));
                        array.add(RequestJson.Companion.getSettings2JsonObject("template_style_saudi", "", saudiTemplatePref ? 1 : 0, ""));
                        // Names are sent as single-quoted strings, in the same order as the
                        // settings2 array.
                        JsonArray nameArray = new JsonArray();
                        nameArray.add("'template_style'");
                        nameArray.add("'template_primary_color'");
                        nameArray.add("'template_secondary_color'");
                        nameArray.add("'template_style_saudi'");
                        json.add("settings2", array);
                        json.add("name", nameArray);
                        // Sent without a callback; the screen finishes right after without waiting
                        // for a result.
                        BKOnlineApi.Companion.updateSettings2ApiWithoutCallback(TempleteChooserActivity.this, "saveClicked", json);
                    }
                    // The heading rewrite runs after the template rows are written, so both are in
                    // place before dh.updateDropBoxDb runs.
                    if (itemTableChange) {
                        saveItemDetails();
                    }
                    dh.updateDropBoxDb();
                    Toast.makeText(TempleteChooserActivity.this, "Saved", Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
        });

        TextView tvNote = findViewById(R.id.tv_current_template);
        // Shows the name as stored when the screen opened, not any change made on this screen.
        tvNote.setText(getString(R.string.current_template) + ": " +globalDatabaseName);
    }

    /**
     * Handles the standard up arrow, which is enabled only on the plain, non-Saudi action bar.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces every item column heading with a bilingual label, English and Arabic joined by
     * <BR>, and keeps three places in step: preferences, the Settings2 table and, when online, the
     * server. Each column keeps its existing on/off preference as the row flag, 1 or 0.
     */
    private void saveItemDetails() {
        final SharedPreferences sharedPreferences = Singleton.INSTANCE.getSharedPreferences(this);
        // An unset key gives its default, and that default becomes the saved flag. Sku, taxable,
        // rate-inc and mrp default to off (0); qty, rate, tax and discount default to on (1).
        boolean skuColNamePref = sharedPreferences.getBoolean("skuColNamePref", false);
        boolean qtyColNamePref = sharedPreferences.getBoolean("qtyColNamePref", true);
        boolean rateColNamePref = sharedPreferences.getBoolean("rateColNamePref", true);
        boolean taxColNamePref = sharedPreferences.getBoolean("taxColNamePref", true);
        boolean taxableColNamePref = sharedPreferences.getBoolean("taxableColNamePref", false);
        boolean discountColPref = sharedPreferences.getBoolean("discountColPref", true);
        boolean rateIncColPref = sharedPreferences.getBoolean("rateIncColPref", false);
        boolean mrpPref = sharedPreferences.getBoolean("mrpPref", false);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Labels contain <BR> so that, when rendered as HTML, the two languages appear on separate
        // lines.
        editor.putString("descColName", "Description<BR>وصف");
        editor.putString("skuColName", "ITEM CODE<BR>رمز الصنف");
        editor.putString("qtyColName", "QTY<BR>الكميه");
        editor.putString("unitColName", "Units<BR>الوحدات");
        editor.putString("rateColName", "Rate/PCS<BR>معدل/وحدة");
        editor.putString("rateIncColName", "Rate Inc Tax<BR>السعر شامل الضريبة");
        editor.putString("amountColName", "Total<BR>المبلغ الإجمالي");
        editor.putString("discountColName", "Discount %<BR>تخفيض ٪");
        editor.putString("taxColName", "Tax<BR>ضريبة");
        editor.putString("taxableColName", "Total<BR>القيمة الخاضعة للضريبة");
        editor.putString("taxRateColName", "Tax rate<BR>ضريبة سعر-");
        editor.putString("taxAmountColName", "Tax Amount<BR>المبلغ الإجمالي\u00a0ضريبة");
        editor.putString("mrpLabelPref", "MRP<BR>الحد الأقصى لسعر التجزئة");
        editor.apply();
        // Columns with no preference flag here (description, unit, amount, tax rate, tax amount)
        // are always written with flag 0.
        dh.insertOrUpdateRowsInSetting2Table(false, "item_desc", "Description<BR>وصف", 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "item_code_sku", "ITEM CODE<BR>رمز الصنف", skuColNamePref ? 1 : 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "item_quantity", "QTY<BR>الكميه", qtyColNamePref ? 1 : 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "item_unit", "Units<BR>الوحدات", 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "item_rate", "Rate/PCS<BR>معدل/وحدة", rateColNamePref ? 1 : 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "item_rate_inc", "Rate Inc Tax<BR>السعر شامل الضريبة", rateIncColPref ? 1 : 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "item_amount", "Total<BR>المبلغ الإجمالي", 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "item_discount", "Discount %<BR>تخفيض ٪", discountColPref ? 1 : 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "item_tax", "Tax<BR>ضريبة", taxColNamePref ? 1 : 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "item_taxable_value", "Total<BR>القيمة الخاضعة للضريبة", taxableColNamePref ? 1 : 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "item_tax_rate", "Tax rate<BR>ضريبة سعر-", 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "item_tax_amount", "Tax Amount<BR>المبلغ الإجمالي\u00a0ضريبة", 0, "", null);
        dh.insertOrUpdateRowsInSetting2Table(false, "item_mrp", "MRP<BR>الحد الأقصى لسعر التجزئة", mrpPref ? 1 : 0, "", null);
        boolean isOnline = Singleton.INSTANCE.isOnline(this);
        // Unlike the template update in save, this one checks only connectivity, not isAdmin.
        if (isOnline) {
            JsonObject json = new JsonObject();
            json.addProperty("company_key", Singleton.INSTANCE.getCompanyKey(this));
            JsonArray array = new JsonArray();
            array.add(RequestJson.Companion.getSettings2JsonObject("item_desc", "Description<BR>وصف", 0, ""));
            array.add(RequestJson.Companion.getSettings2JsonObject("item_code_sku", "ITEM CODE<BR>رمز الصنف", skuColNamePref ? 1 : 0, ""));
            array.add(RequestJson.Companion.getSettings2JsonObject("item_quantity", "QTY<BR>الكميه", qtyColNamePref ? 1 : 0, ""));
            array.add(RequestJson.Companion.getSettings2JsonObject("item_unit", "Units<BR>الوحدات", 0, ""));
            array.add(RequestJson.Companion.getSettings2JsonObject("item_rate", "Rate/PCS<BR>معدل/وحدة", rateColNamePref ? 1 : 0, ""));
            array.add(RequestJson.Companion.getSettings2JsonObject("item_rate_inc", "Rate Inc Tax<BR>السعر شامل الضريبة", rateIncColPref ? 1 : 0, ""));
            array.add(RequestJson.Companion.getSettings2JsonObject("item_amount", "Total<BR>المبلغ الإجمالي", 0, ""));
            array.add(RequestJson.Companion.getSettings2JsonObject("item_discount", "Discount %<BR>تخفيض ٪", discountColPref ? 1 : 0, ""));
            array.add(RequestJson.Companion.getSettings2JsonObject("item_tax", "Tax<BR>ضريبة", taxColNamePref ? 1 : 0, ""));
            array.add(RequestJson.Companion.getSettings2JsonObject("item_taxable_value", "Total<BR>القيمة الخاضعة للضريبة", taxableColNamePref ? 1 : 0, ""));
            array.add(RequestJson.Companion.getSettings2JsonObject("item_tax_rate", "Tax rate<BR>ضريبة سعر-", 0, ""));
            array.add(RequestJson.Companion.getSettings2JsonObject("item_tax_amount", "Tax Amount<BR>المبلغ الإجمالي\u00a0ضريبة", 0, ""));
            array.add(RequestJson.Companion.getSettings2JsonObject("item_mrp", "MRP<BR>الحد الأقصى لسعر التجزئة", mrpPref ? 1 : 0, ""));
            JsonArray nameArray = new JsonArray();
            nameArray.add("'item_desc'");
            nameArray.add("'item_code_sku'");
            nameArray.add("'item_quantity'");
            nameArray.add("'item_unit'");
            nameArray.add("'item_rate'");
            nameArray.add("'item_rate_inc'");
            nameArray.add("'item_amount'");
            nameArray.add("'item_discount'");
            nameArray.add("'item_tax'");
            nameArray.add("'item_taxable_value'");
            nameArray.add("'item_tax_rate'");
            nameArray.add("'item_tax_amount'");
            nameArray.add("'item_mrp'");
            json.add("settings2", array);
            json.add("name", nameArray);
            // Same endpoint and tag as the template update, with the names again single-quoted and
            // in the same order as the rows.
            BKOnlineApi.Companion.updateSettings2ApiWithoutCallback(this, "saveClicked", json);
        }

    }

    /**
     * Resets the flag before asking, so dismissing the dialog or answering No leaves the headings
     * untouched; only the yes callback sets it.
     */
    void showConfirmationDialogDialog() {
        itemTableChange =false;
        String message = "Do you want to replace your existing settings with new headings?\nFor example:" +
                "\n" +
                "\n" +
                "a) Description will be replaced by Item Description/ريبيةريبية" +
                "\nb) Rate/Unit will be replaced by Rate/PCS/معدل/وحدة" +
                "\nc) Rate will be replaced by Rate/وحدة" +
                "\nd) Sales Invoice will be replaced by ريبيةريبية/Tax Invoice";
        DialogUtils.Companion.showDialogWithCallback(this, "BookKeeper", message, "Yes", "No", new DialogUtils.Companion.DialogCallback() {
            @Override
            public void yes() {
                itemTableChange =true;
            }
        });
    }

    /**
     * Opens the database named by the globalDatabaseName preference. onCreate calls it before any
     * use of dh.
     */
    public void initializeDatabase() {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String globalDatabaseName = sharedPreferences.getString("globalDatabaseName", "");
        dh = new DataHelper(globalDatabaseName, this);
    }

    /**
     * Clears the static color and company details so the next visit starts from preferences and
     * the old objects are not kept after the activity ends. SLIDES and TITLE are left alone
     * because onCreate refills them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        companyDetails = null;
        selectedColor = null;
        if (dh != null) {
            dh.close();
        }
    }



    /**
     * One pager page, made static so the framework can recreate it without the activity. It
     * reaches the shared selection through the activity's static fields. Page numbers are 1-based:
     * pages 1–6 show an image, pages 7–16 a WebView preview with a color list.
     */
    public static class SliderFragment extends Fragment {
        public static final String PARAM_NUMBER = "Number";
        public static final String PARAM_IMAGE_ID = "ImageId";
        public static final String PARAM_DESCRIPTION_ID = "DescriptionId";
        TextView numberTextView, descriptionTextView;
        ImageView imageView;
        WebView webview;
        RecyclerView recyclerView;
        LinearLayout linearWebContent;


        /**
         * Values go into the arguments bundle rather than fields so they survive when
         * FragmentStatePagerAdapter restores the fragment from saved state.
         */
        public static SliderFragment newInstance(int imageId, int num, String description) {
            SliderFragment sliderFragment = new SliderFragment();
            final Bundle args = new Bundle();
            args.putInt(PARAM_IMAGE_ID, imageId);
            args.putInt(PARAM_NUMBER, num);
            args.putString(PARAM_DESCRIPTION_ID, description);
            sliderFragment.setArguments(args);
            return sliderFragment;
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.template_chooser_pager, container, false);

            imageView = view.findViewById(R.id.page_back_imageView);
            numberTextView = view.findViewById(R.id.page_number_textView);
            descriptionTextView = view.findViewById(R.id.page_title_textView);
            webview = view.findViewById(R.id.webview);
            recyclerView = view.findViewById(R.id.recycler_view);
            linearWebContent = view.findViewById(R.id.linearWebContent);
            TextView btnPhoneNumberInInvoice = view.findViewById(R.id.btnPhoneNumberInInvoice);
            TextView btnEmailIdInInvoice = view.findViewById(R.id.btnEmailIdInInvoice);
            TextView btnInvoiceNoPrefix = view.findViewById(R.id.btnInvoiceNoPrefix);
            TextView btnInvoiceFooter = view.findViewById(R.id.btnInvoiceFooter);
            ScrollView scrollViewBottomView = view.findViewById(R.id.scrollViewBottomView);

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

            // The 1-based page number, position + 1, drives every branch below.
            int i = getArguments().getInt(PARAM_NUMBER);
            numberTextView.setText("" + i);
            descriptionTextView.setText(getArguments().getString(PARAM_DESCRIPTION_ID));

            // Numbers 7–16 are exactly the positions whose SLIDES entry is 0, so these pages never
            // load an image.
            if (i == 7 || i == 8 || i == 9 || i == 10 || i == 11 || i == 12 || i == 13 || i == 14 || i == 15 || i == 16) {
                recyclerView.setVisibility(View.VISIBLE);
                linearWebContent.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                // Initial scale 1, together with overview mode and a wide viewport, makes the
                // preview zoom out to fit its full width. Pinch zoom stays on while the on-screen
                // zoom buttons are hidden.
                webview.setInitialScale(1);
                webview.getSettings().setLoadWithOverviewMode(true);
                webview.getSettings().setUseWideViewPort(true);
                webview.getSettings().setJavaScriptEnabled(true);
                webview.getSettings().setSupportZoom(true);
                webview.getSettings().setBuiltInZoomControls(true);
                webview.getSettings().setDisplayZoomControls(false);

                List<TemplateColor> templateColors = getColorList(i);
                // Draws the preview once with the current shared color, before any swatch is
                // tapped.
                colorSelect(i);

                // Tapping a swatch writes the static selectedColor, so that color is what the
                // activity saves, then redraws this page only. Other pages pick it up when they
                // next render.
                TemplateColorListAdapter templateColorListAdapter = new TemplateColorListAdapter(getContext(), selectedColor, templateColors, color -> {
                    selectedColor = color;
                    colorSelect(i);
                });
                recyclerView.setAdapter(templateColorListAdapter);

                boolean isAdmin = sharedPreferences.getBoolean("isAdmin", false);
                boolean isOnline = Singleton.INSTANCE.isOnline(getContext());
                // Preview shortcuts are shown only to admins; the invoice-number prefix shortcut
                // also needs a connection.
                if (isAdmin) {
                    scrollViewBottomView.setVisibility(View.VISIBLE);
                } else {
                    scrollViewBottomView.setVisibility(View.GONE);
                }
                if (isOnline) {
                    btnInvoiceNoPrefix.setVisibility(View.VISIBLE);
                } else {
                    btnInvoiceNoPrefix.setVisibility(View.GONE);
                }

                // Each button opens TemplatePreview with the color current at tap time, the page
                // number and a previewType naming which part to preview.
                btnPhoneNumberInInvoice.setOnClickListener(v -> {
                    Intent intent = new Intent(getContext(), TemplatePreview.class);
                    intent.putExtra("selected_color", selectedColor);
                    intent.putExtra("page_no", i);
                    intent.putExtra("previewType", "invoice_preview_phone");
                    startActivity(intent);
                });
                btnEmailIdInInvoice.setOnClickListener(v -> {
                    Intent intent = new Intent(getContext(), TemplatePreview.class);
                    intent.putExtra("selected_color", selectedColor);
                    intent.putExtra("page_no", i);
                    intent.putExtra("previewType", "invoice_preview_email");
                    startActivity(intent);
                });
                btnInvoiceNoPrefix.setOnClickListener(v -> {
                    Intent intent = new Intent(getContext(), TemplatePreview.class);
                    intent.putExtra("selected_color", selectedColor);
                    intent.putExtra("page_no", i);
                    intent.putExtra("previewType", "invoice_preview_prefix");
                    startActivity(intent);
                });
                btnInvoiceFooter.setOnClickListener(v -> {
                    Intent intent = new Intent(getContext(), TemplatePreview.class);
                    intent.putExtra("selected_color", selectedColor);
                    intent.putExtra("page_no", i);
                    intent.putExtra("previewType", "invoice_preview_footer");
                    startActivity(intent);
                });


            } else {
                // Pages 1–6: shows the static drawable that SLIDES holds for this position.
                recyclerView.setVisibility(View.GONE);
                linearWebContent.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(getArguments().getInt(PARAM_IMAGE_ID));
            }
            return view;
        }

        /**
         * Pages 8 and 16 fall to the else branch and get single-color swatches, with flag true and
         * empty secondary colors. The other HTML pages get two-color swatches, each with a
         * primary, a secondary and matching text colors.
         */
        List<TemplateColor> getColorList(int i) {
            List<TemplateColor> templateColors = new ArrayList<>();
            if (i == 7 || i == 9 || i == 10 || i == 11 || i == 12 || i == 13 || i == 14 || i == 15) {
                templateColors.add(new TemplateColor(false, "#E01B33", "#232A33", "#F5F5F8", "#F0F8FF"));
                templateColors.add(new TemplateColor(false, "#25948B", "#232A33", "#F5F5F8", "#F0F8FF"));
                templateColors.add(new TemplateColor(false, "#052DCF", "#232A33", "#F5F5F8", "#F0F8FF"));
                templateColors.add(new TemplateColor(false, "#189C20", "#232A33", "#F5F5F8", "#F0F8FF"));
                templateColors.add(new TemplateColor(false, "#E80071", "#232A33", "#F5F5F8", "#F0F8FF"));
                templateColors.add(new TemplateColor(false, "#F57607", "#232A33", "#F5F5F8", "#F0F8FF"));
                templateColors.add(new TemplateColor(false, "#F7A606", "#232A33", "#000000", "#F0F8FF"));
                templateColors.add(new TemplateColor(false, "#FFEF00", "#232A33", "#000000", "#F0F8FF"));
                templateColors.add(new TemplateColor(false, "#8000CF", "#232A33", "#F5F5F8", "#F0F8FF"));
                templateColors.add(new TemplateColor(false, "#FFAB06", "#25948B", "#F5F5F8", "#F5F5F5"));
                templateColors.add(new TemplateColor(false, "#EEA47F", "#01539D", "#000000", "#F5F5F6"));
                templateColors.add(new TemplateColor(false, "#CBD28F", "#3A6B34", "#000000", "#F5F5F7"));
                templateColors.add(new TemplateColor(false, "#FFE77B", "#2D5F2E", "#000000", "#F5F5F8"));
                templateColors.add(new TemplateColor(false, "#234E70", "#FAF8BF", "#F5F5F8", "#000000"));
                templateColors.add(new TemplateColor(false, "#00203F", "#ADF0D1", "#F5F5F8", "#000000"));
                templateColors.add(new TemplateColor(false, "#D6ED17", "#606060", "#000000", "#F5F5F8"));
                templateColors.add(new TemplateColor(false, "#A07855", "#D3B996", "#F5F5F8", "#000000"));
                templateColors.add(new TemplateColor(false, "#0063B1", "#9CC2D5", "#F5F5F8", "#000000"));
                templateColors.add(new TemplateColor(false, "#604083", "#C8D3D5", "#F5F5F8", "#000000"));
                templateColors.add(new TemplateColor(false, "#FCCFC9", "#6E6E6C", "#000000", "#F5F5F8"));

            } else {
                templateColors.add(new TemplateColor(true, "#E01B33", "", "#F5F5F8", ""));
                templateColors.add(new TemplateColor(true, "#25948B", "", "#F5F5F8", ""));
                templateColors.add(new TemplateColor(true, "#052DCF", "", "#F5F5F8", ""));
                templateColors.add(new TemplateColor(true, "#189C20", "", "#F5F5F8", ""));
                templateColors.add(new TemplateColor(true, "#E80071", "", "#F5F5F8", ""));
                templateColors.add(new TemplateColor(true, "#F57607", "", "#F5F5F8", ""));
                templateColors.add(new TemplateColor(true, "#F7A606", "", "#000000", ""));
                templateColors.add(new TemplateColor(true, "#FFEF00", "", "#000000", ""));
                templateColors.add(new TemplateColor(true, "#8000CF", "", "#F5F5F8", ""));
                templateColors.add(new TemplateColor(true, "#FFAB06", "", "#F5F5F8", ""));
                templateColors.add(new TemplateColor(true, "#EEA47F", "", "#000000", ""));
                templateColors.add(new TemplateColor(true, "#CBD28F", "", "#000000", ""));
                templateColors.add(new TemplateColor(true, "#FFE77B", "", "#000000", ""));
                templateColors.add(new TemplateColor(true, "#234E70", "", "#F5F5F8", ""));
                templateColors.add(new TemplateColor(true, "#00203F", "", "#F5F5F8", ""));
                templateColors.add(new TemplateColor(true, "#D6ED17", "", "#000000", ""));
                templateColors.add(new TemplateColor(true, "#A07855", "", "#F5F5F8", ""));
                templateColors.add(new TemplateColor(true, "#0063B1", "", "#F5F5F8", ""));
                templateColors.add(new TemplateColor(true, "#604083", "", "#F5F5F8", ""));
                templateColors.add(new TemplateColor(true, "#FCCFC9", "", "#000000", ""));
            }
            return templateColors;
        }

        /**
         * Maps the page number to its HTML builder with an offset of 3; for example, page 10 uses
         * createHtmlTemplate7 and page 16 uses createHtmlTemplate13. Any other number draws
         * nothing. Each builder receives the shared selectedColor and companyDetails.
         */
        void colorSelect(int i) {
            if (i == 7) {
                String htmlString = DummyTemplateHtml.Companion.createHtmlTemplate4(getContext(), selectedColor, null, null, companyDetails);
                webview.loadDataWithBaseURL("", htmlString, "text/html", "utf-8", "");
            } else if (i == 8) {
                String htmlString = DummyTemplateHtml.Companion.createHtmlTemplate5(getContext(), selectedColor, null, null, companyDetails);
                webview.loadDataWithBaseURL("", htmlString, "text/html", "utf-8", "");
            } else if (i == 9) {
                String htmlString = DummyTemplateHtml.Companion.createHtmlTemplate6(getContext(), selectedColor, null, null, companyDetails);
                webview.loadDataWithBaseURL("", htmlString, "text/html", "utf-8", "");
            } else if (i == 10) {
                String htmlString = DummyTemplateHtml.Companion.createHtmlTemplate7(getContext(), selectedColor, null, null, companyDetails);
                webview.loadDataWithBaseURL("", htmlString, "text/html", "utf-8", "");
            } else if (i == 11) {
                String htmlString = DummyTemplateHtml.Companion.createHtmlTemplate8(getContext(), selectedColor, null, null, companyDetails);
                webview.loadDataWithBaseURL("", htmlString, "text/html", "utf-8", "");
            } else if (i == 12) {
                String htmlString = DummyTemplateHtml.Companion.createHtmlTemplate9(getContext(), selectedColor, null, null, companyDetails);
                webview.loadDataWithBaseURL("", htmlString, "text/html", "utf-8", "");
            } else if (i == 13) {
                String htmlString = DummyTemplateHtml.Companion.createHtmlTemplate10(getContext(), selectedColor, null, null, companyDetails);
                webview.loadDataWithBaseURL("", htmlString, "text/html", "utf-8", "");
            } else if (i == 14) {
                String htmlString = DummyTemplateHtml.Companion.createHtmlTemplate11(getContext(), selectedColor, null, null, companyDetails);
                webview.loadDataWithBaseURL("", htmlString, "text/html", "utf-8", "");
            } else if (i == 15) {
                String htmlString = DummyTemplateHtml.Companion.createHtmlTemplate12(getContext(), selectedColor, null, null, companyDetails);
                webview.loadDataWithBaseURL("", htmlString, "text/html", "utf-8", "");
            } else if (i == 16) {
                String htmlString = DummyTemplateHtml.Companion.createHtmlTemplate13(getContext(), selectedColor, null, null, companyDetails);
                webview.loadDataWithBaseURL("", htmlString, "text/html", "utf-8", "");
            }
        }


    }


    /**
     * Builds pages from the static lists. As a state adapter it keeps only nearby fragments alive
     * and saves the state of the others, which is why pages are rebuilt through newInstance and
     * their arguments.
     */
    private static class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // position + 1 becomes the fragment's page number, while SLIDES and TITLE are indexed
            // by the raw position.
            return SliderFragment.newInstance(SLIDES.get(position), position + 1, TITLE.get(position));
        }

        @Override
        public int getCount() {
            // The page count follows SLIDES, which onCreate fills with 16 entries.
            return SLIDES.size();
        }
    }
}
