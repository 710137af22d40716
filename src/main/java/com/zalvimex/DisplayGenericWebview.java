/*
 * Shows a block of HTML, taken from Singleton.INSTANCE.getMyHtml() and wrapped in a page with
 * fixed styles, inside a WebView. Links whose URL contains "//" are caught and open an
 * OptionsDialogFragment for the voucher id found after the "//". That dialog can call
 * startVoucherActivity, which uses request code 1. When that activity returns RESULT_OK, this
 * screen also finishes with RESULT_OK, so its caller can rebuild the report.
 */
package com.zalvimex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentManager;

import com.zalvimex.helper.EdgeBaseActivity;

public class DisplayGenericWebview extends EdgeBaseActivity {

    private WebView webView;
    private DataHelper dh;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic_webview);

        View rootView = findViewById(android.R.id.content);
        applyEdgeToEdgeInsets(rootView);

        // Must run before any WebView is created, which is why it comes before the layout's
        // WebView is looked up; it lets the whole page be drawn rather than only the visible part.
        WebView.enableSlowWholeDocumentDraw();
        // dh has to exist before any link can be tapped, because the link handler passes it to the
        // options dialog.
        initializeDatabase();

        getSupportActionBar().hide();

        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");

        // The caller's HTML goes inside this head and body, so its tables and paragraphs get 12px
        // text and its links are drawn black instead of the default link colour.
        String summary = "<html><head><meta http-equiv='content-type' content='text/html; charset=UTF-8'><style>" +
                "body{font-size:15px;}" +
                "table,p{font-size:12px;}" +
                "a{color:#000;}" +
                ".itemTable{border-collapse: collapse;}"
                + "</style></head>"
                + "<body style='font-family:calibri;'>"
                + "<br>";
        summary += Singleton.INSTANCE.getMyHtml();
        summary += "</body></html>";

        // Empty base and history URLs; the page is built from the string alone.
        webView.loadDataWithBaseURL("", summary, "text/html", "UTF-8", "");

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                return true;         //disable text selection
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                String[] parts = url.split("//");
                if (parts.length > 1) {
                    FragmentManager fm = getSupportFragmentManager();
                    OptionsDialogFragment optionsDialogFragment = new OptionsDialogFragment(DisplayGenericWebview.this, dh);
                    Bundle args = new Bundle();
                    args.putString("v_id", parts[1]);
                    args.putString("from_class", DisplayGenericWebview.class.getName());
                    optionsDialogFragment.setArguments(args);
                    optionsDialogFragment.show(fm, getString(R.string.important));

                    return true;
                }

                // A URL with no "//" is left for the WebView to load normally.
                return false;
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the one used by startVoucherActivity.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            restartActivity();
        }
    }

    public void initializeDatabase() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // If the preference is missing, the value falls back to "" and is passed to DataHelper
        // unchanged.
        String databaseName = sharedPreferences.getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", databaseName);

        dh = new DataHelper(databaseName, this);
    }

    /**
     * Does not relaunch this screen: it sends RESULT_OK with an empty intent back to the caller
     * and closes.
     */
    public void restartActivity() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    public void startVoucherActivity(Intent intent) {
        startActivityForResult(intent, 1);
    }
}
