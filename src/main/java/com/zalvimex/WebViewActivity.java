/*
 * Shows either the open-source libraries page or the user manual, both bundled as assets. The
 * open_source extra picks the page, and help_section picks an anchor within the manual. When the
 * isZenfone preference is false, a WebView created in code is added to the layout's LinearLayout
 * and loads the asset by file URL. When it is true, no WebView exists and openHTMLFile copies the
 * asset to a file, hands it to an external viewer and finishes the activity. setLocale reapplies
 * the saved language on configuration changes.
 */
package com.zalvimex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class WebViewActivity extends ReportsBaseActivity {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is read and applied before super.onCreate so it takes effect before any view
        // is created.
        int theme = PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme);
        setTheme(theme);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.open_source_info);

        applyEdgeToEdgeInsets(findViewById(android.R.id.content));

        BKConstants.findViews(this, findViewById(android.R.id.content));

        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_open_source_info);

        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // This flag decides for all of onCreate whether a WebView exists; webView is assigned only
        // when it is false, so every later use of webView sits under the same check.
        boolean isZenfone = sPref.getBoolean("isZenfone", false);

        if (!isZenfone) {
            webView = new WebView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            ll.addView(webView, lp);

            WebSettings webSettings = webView.getSettings();
            // Pinch zoom is enabled without on-screen zoom buttons, and file access is allowed.
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setAllowFileAccess(true);
            webView.setPadding(0, 0, 0, 0);
        }
        Bundle bundle = getIntent().getExtras();
        // Without extras, isOpenSource stays false and helpSection stays null, which leads to the
        // help branch.
        boolean isOpenSource = false;
        String helpSection = null;
        if (bundle != null) {
            isOpenSource = bundle.getBoolean("open_source");
            helpSection = bundle.getString("help_section");
        }
        if (isOpenSource) {
            if (!isZenfone) {
                // Opens the libraries page at 100 percent scale.
                webView.setInitialScale(100);
                webView.loadUrl("file:///android_asset/open_source_libraries.html");
            } else {
                openHTMLFile("open_source_libraries.html");
            }
        } else {
            if (!isZenfone) {
                // Each help_section key maps to one anchor in the same manual file, and help_all
                // opens it at the top. A key that matches none of these loads nothing, so the
                // WebView stays blank.
                if (helpSection.equals("help_all")) {
                    webView.loadUrl("file:///android_asset/bk_user_manual.htm");
                } else if (helpSection.equals("help_main")) {
                    webView.loadUrl("file:///android_asset/bk_user_manual.htm#_Toc416951776");
                } else if (helpSection.equals("help_account")) {
                    webView.loadUrl("file:///android_asset/bk_user_manual.htm#_Toc416951777");
                } else if (helpSection.equals("help_company")) {
                    webView.loadUrl("file:///android_asset/bk_user_manual.htm#_Toc416951768");
                } else if (helpSection.equals("help_transactions")) {
                    webView.loadUrl("file:///android_asset/bk_user_manual.htm#_Toc416951784");
                } else if (helpSection.equals("help_item")) {
                    webView.loadUrl("file:///android_asset/bk_user_manual.htm#_Toc416951804");
                } else if (helpSection.equals("help_unit")) {
                    webView.loadUrl("file:///android_asset/bk_user_manual.htm#_Toc416951811");
                } else if (helpSection.equals("help_service")) {
                    webView.loadUrl("file:///android_asset/bk_user_manual.htm#_Toc416951815");
                } else if (helpSection.equals("help_reports")) {
                    webView.loadUrl("file:///android_asset/bk_user_manual.htm#_Toc416951819");
                } else if (helpSection.equals("help_sales")) {
                    webView.loadUrl("file:///android_asset/bk_user_manual.htm#_Toc416951786");
                } else if (helpSection.equals("help_purchase")) {
                    webView.loadUrl("file:///android_asset/bk_user_manual.htm#_Toc416951790");
                } else if (helpSection.equals("help_pr")) {
                    webView.loadUrl("file:///android_asset/bk_user_manual.htm#_Toc416951792");
                } else if (helpSection.equals("help_sr")) {
                    webView.loadUrl("file:///android_asset/bk_user_manual.htm#_Toc416951788");
                } else if (helpSection.equals("help_expense")) {
                    webView.loadUrl("file:///android_asset/bk_user_manual.htm#_Toc416951793");
                } else if (helpSection.equals("help_income")) {
                    webView.loadUrl("file:///android_asset/bk_user_manual.htm#_Toc416951794");
                } else if (helpSection.equals("help_receipt")) {
                    webView.loadUrl("file:///android_asset/bk_user_manual.htm#_Toc416951787");
                } else if (helpSection.equals("help_payment")) {
                    webView.loadUrl("file:///android_asset/bk_user_manual.htm#_Toc416951791");
                } else if (helpSection.equals("help_contra")) {
                    webView.loadUrl("file:///android_asset/bk_user_manual.htm#_Toc416951795");
                } else if (helpSection.equals("help_dr_cr_note")) {
                    webView.loadUrl("file:///android_asset/bk_user_manual.htm#_Toc416951796");
                } else if (helpSection.equals("help_journal")) {
                    webView.loadUrl("file:///android_asset/bk_user_manual.htm#_Toc416951797");
                } else if (helpSection.equals("help_tds")) {
                    webView.loadUrl("file:///android_asset/bk_user_manual.htm#_Toc416951798");
                } else if (helpSection.equals("help_manufacturing")) {
                    webView.loadUrl("file:///android_asset/bk_user_manual.htm#_manufacturing_journal");
                } else if (helpSection.equals("help_tax")) {
                    webView.loadUrl("file:///android_asset/bk_user_manual.htm#_Toc416951779");
                } else if (helpSection.equals("help_subgroup")) {
                    webView.loadUrl("file:///android_asset/bk_user_manual.htm#acc_subgroup");
                }
            } else {
                // The external viewer always gets the whole manual; the requested section is not
                // used on this path.
                openHTMLFile("bk_user_manual.htm");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLocale();
    }

    private void setLocale() {
        // Same rule as elsewhere: defaults to "en", an empty value skips the change, and both the
        // default locale and the Resources configuration are updated.
        String lang = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("languagePref", "en");
        Configuration config = getResources().getConfiguration();
        if (lang.length() > 0) {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        }
    }

    // Copies the asset to the app directory and opens it in an external viewer
    private void openHTMLFile(String htmlFileName) {

        // The named file is read from the app's bundled assets.
        AssetManager assetManager = getAssets();

        InputStream in = null;
        OutputStream out = null;

        try {
            // The copy always goes to BKHelp.html in the directory from
            // BKConstants.getBKDirectoryPath, so each call overwrites the previous copy.
            File path = new File(BKConstants.getBKDirectoryPath(""));
            in = assetManager.open(htmlFileName);
            File outFile = new File(path, "BKHelp.html");
            out = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int read;
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.flush();
            out.close();
            in.close();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // FileProvider.getUriForFile throws IllegalArgumentException when the file lies
            // outside the paths configured for that authority, which lands in the catch below.
            Uri mFile = FileProvider.getUriForFile(this, "com.zalvimex.provider", outFile);
            intent.setDataAndType(mFile, "text/html");
            // NEW_TASK lets the viewer start as its own task; the activity finishes right after
            // handing off.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            // Any failure, such as a missing asset, a write error or no app able to view HTML,
            // shows a toast and finishes, so the activity closes either way.
            e.printStackTrace();
            Toast.makeText(this, "Unable to open help file", Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
