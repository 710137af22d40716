/*
 * Hosts a payment page in an AdvancedWebView and turns its outcome into navigation and analytics
 * events. onCreate loads the URL from the subscription_api extra, keeps the plan fields for those
 * events, and registers the activity as the web view's listener. onPageFinished watches for a URL
 * starting with successUrl and reads transaction_response_code. SUCCESS records wallet use, logs a
 * success event and moves to LoginScreen; any other value logs a failure and stays. Load errors,
 * Back and Up each lead to purchaseFailedEvent through a dialog before finishing.
 */
package com.zalvimex;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.zalvimex.helper.EdgeBaseActivity;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.helper.NewUserEvent;
import com.flurry.android.FlurryAgent;

import im.delight.android.webview.AdvancedWebView;

import java.util.HashMap;
import java.util.Map;

public class WebViewPaymentActivity extends EdgeBaseActivity implements AdvancedWebView.Listener {

    private final String TAG = WebViewPaymentActivity.class.getSimpleName();
    private AdvancedWebView mWebView;
    private ProgressBar progress_bar;
    /**
     * Compared by prefix, so the query string after it can carry the transaction result.
     */
    private String successUrl = "https://payments.example/payment-success/";
    /**
     * These start empty but are overwritten in onCreate with getStringExtra, which gives null when
     * an extra is missing; the null then flows into the event bundles.
     */
    private String paramsMethod = "";
    private String paramsPlanName= "";
    private String paramsPlanId = "";

    @Override
    protected void onCreate(Bundle savedState) {
        int theme = PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme);
        setTheme(theme);
        super.onCreate(savedState);
        setContentView(R.layout.activity_webview_payment);

        applyEdgeToEdgeInsets(findViewById(android.R.id.content));

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.v_type_purchase));

        Intent intent = getIntent();
        String subscriptionUrl = intent.getStringExtra("subscription_api");
        paramsMethod = intent.getStringExtra("params_method");
        paramsPlanName = intent.getStringExtra("params_plan_name");
        paramsPlanId = intent.getStringExtra("params_plan_id");
        mWebView = (AdvancedWebView) findViewById(R.id.webview);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);

        // The activity is passed both as host and as the listener for page, error and download
        // callbacks.
        mWebView.setListener(this, this);
        mWebView.loadUrl(subscriptionUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The web view's lifecycle hooks run in step with the activity: resumed after super,
        // paused and destroyed before super.
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mWebView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are forwarded so the web view can complete requests it started itself.
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // AdvancedWebView.onBackPressed returns false when it stepped back in its own history,
        // which consumes the press; only with no history left does the cancel dialog appear.
        if (!mWebView.onBackPressed()) { return; }
        transactionCancel();
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        progress_bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(String url) {
        progress_bar.setVisibility(View.GONE);
        // Only pages under the success prefix are inspected; any other page just hides the
        // progress bar.
        if (url != null && url.startsWith(successUrl)) {
            Uri uri = Uri.parse(url);
            String status = uri.getQueryParameter("transaction_response_code");
            // Matched case-insensitively, so "success" and "SUCCESS" both count.
            if (status.equalsIgnoreCase("SUCCESS")) {
                int isAlreadyRegistered = -1;
                String emailId = null;
                int discountAmt = 0;
                String grandTotal = "0";
                boolean isWalletUsing = false;
                Bundle bundle = getIntent().getExtras();
                // Without extras the defaults stand: isAlreadyRegistered -1, no email, discount 0,
                // grand total "0", no wallet use.
                if (bundle != null) {
                    isAlreadyRegistered = bundle.getInt("isAlreadyResigtered");
                    emailId = getIntent().getStringExtra("emailId");
                    discountAmt = getIntent().getIntExtra("discount_amt", 0);
                    grandTotal = getIntent().getStringExtra("grand_total");
                    isWalletUsing = getIntent().getBooleanExtra("is_wallet_using", false);
                }

                if (isWalletUsing) {
                    // The discount is recorded as wallet use only when is_wallet_using was set.
                    Singleton.INSTANCE.getWalletPreferences(this).setWalletUsedAmt(discountAmt);
                }

                purchaseSuccessEvent(discountAmt, grandTotal);
                Toast.makeText(this, getString(R.string.purchase_success_msg), Toast.LENGTH_SHORT).show();
                Intent i = new Intent(this, LoginScreen.class);
                if (emailId != null) {
                    i.putExtra("emailId", emailId);
                }
                // LoginScreen always receives isAlreadyResigtered but receives emailId only when
                // it is non-null.
                i.putExtra("isAlreadyResigtered", isAlreadyRegistered);
                startActivity(i);
                finish();
                // finish only schedules closing, so this extra purchase event is still logged
                // afterwards, and only when an email was supplied.
                if (emailId != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("Purchase_Method", "Website");
                    FlurryAgent.logEvent("BK_Purchase", params);
                    MixPanelUtils.Companion.track(this, "BK_Purchase", params);
                }
            } else {
                // On a non-success code the activity stays open on the returned page.
                purchaseFailedEvent();
                Toast.makeText(this, getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        progress_bar.setVisibility(View.GONE);
        // Stopping and clearing may throw; those errors are ignored so that the blank page and the
        // dialog are still reached.
        try {
            mWebView.stopLoading();
            mWebView.clearView();
        } catch (Exception e) {}

        // Replaces the failed page so its error content is not left on screen.
        mWebView.loadUrl("about:blank");

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // The dialog cannot be dismissed by Back or an outside tap; its Close button logs the
        // failure and finishes.
        alertDialog.setCancelable(false);
        alertDialog.setMessage(getString(R.string.some_error_try_later) + "\n" + getString(R.string.connect_internet));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                purchaseFailedEvent();
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Download and external page requests are ignored.
     */
    @Override public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) { }

    @Override public void onExternalPageRequest(String url) { }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                transactionCancel();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shared by Back and Up: No only dismisses the dialog, while Yes logs a failed purchase and
     * finishes.
     */
    private void transactionCancel() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.msg_cancel_transaction))
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        purchaseFailedEvent();
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    void purchaseSuccessEvent(int bkCashAmount, String grandTotal) {
        // grandTotal is parsed to a double; null, blank or unparsable text leaves 0.
        double grandTotalDouble = 0;
        if (grandTotal != null) {
            try {
                if (grandTotal.trim().length()>0) {
                    grandTotalDouble = Double.parseDouble(grandTotal);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Bundle params = new Bundle();
        params.putString("method", paramsMethod);
        params.putString("planName", paramsPlanName);
        params.putString("planId", paramsPlanId);
        // Evaluated left to right, the double and the int are added before becoming a string:
        // grandTotal "499" and bkCashAmount 100 give "599.0".
        params.putString("subTotal", grandTotalDouble + bkCashAmount +"");
        params.putString("bkCashTotal", bkCashAmount+"");
        // The raw grandTotal string is sent, not the parsed number.
        params.putString("grandTotal", grandTotal);
        // BKCash is true only for a positive wallet amount.
        params.putBoolean("BKCash", bkCashAmount>0);
        NewUserEvent.Companion.trackEventForAll(this, "planPurchaseSuccess", params);
    }

    void purchaseFailedEvent() {
        // The failure event carries only the three plan fields.
        Bundle params = new Bundle();
        params.putString("method", paramsMethod);
        params.putString("planName", paramsPlanName);
        params.putString("planId", paramsPlanId);
        NewUserEvent.Companion.trackEventForAll(this, "planPurchaseFailed", params);
    }

}
