/*
 * Shows a single full-width dialog that invites the user to book a demo, logging events through
 * FlurryAgent and MixPanelUtils. When the activity is opened from a notification with MessageType
 * "6", it first records the tap. Tapping the card clears bookADemoPref, opens a server-provided
 * link (or a built-in fallback) in a viewer and finishes. Cancelling the dialog also finishes, so
 * the activity never stays open without its dialog.
 */
package com.zalvimex;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.cardview.widget.CardView;

import com.zalvimex.helper.EdgeBaseActivity;
import com.zalvimex.helper.MixPanelUtils;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class BookDemoActivity extends EdgeBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String MessageType = extras.getString("MessageType");
            if(MessageType!=null) {
                // this comes when tapped on notification
                if(MessageType.equals("6")) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Book_Demo_Notify", "Tapped");
                    FlurryAgent.logEvent("Notification", params);
                    MixPanelUtils.Companion.track(this, "Notification", params);
                }
            }
        }
        bookDemoDialog();
    }

    public void bookDemoDialog() {
        final Dialog dialogDemoBook = new Dialog(BookDemoActivity.this, android.R.style.Theme_Dialog);
        dialogDemoBook.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDemoBook.setContentView(R.layout.dialog_book_demo);
        dialogDemoBook.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // A touch outside the dialog cancels it, which runs the cancel listener and finishes the
        // activity.
        dialogDemoBook.setCanceledOnTouchOutside(true);

        dialogDemoBook.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                finish();
            }
        });
        CardView selectLedgerInvoice = dialogDemoBook.findViewById(R.id.card_book_demo);
        BKConstants.changeBackgroundColorCardView(BookDemoActivity.this, selectLedgerInvoice);
        selectLedgerInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both trackers receive the same event name and parameter map.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Book_Demo_Website", "Clicked");
                FlurryAgent.logEvent("Notification", params);
                MixPanelUtils.Companion.track(BookDemoActivity.this,"Notification", params);

                dialogDemoBook.dismiss();
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
                // Written to the default preferences before the link is opened.
                editor.putBoolean("bookADemoPref", false).apply();
                String webLinkUrl = BKConstants.getUrlFromServer(BookDemoActivity.this, "url_BK_bookADemo");
                // Falls back to the built-in address when the server value is empty.
                if(BKConstants.isEmpty(webLinkUrl)) {
                    webLinkUrl = "https://demo-booking.example/book-a-demo/?hide=true";
                }
                Intent webLinkIntent = new Intent(Intent.ACTION_VIEW);
                webLinkIntent.setData(Uri.parse(webLinkUrl));
                startActivity(webLinkIntent);
                finish();
            }
        });
        // Copies the dialog window's current attributes, then overrides width, height, gravity and
        // animation before show is called.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialogDemoBook.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        lp.windowAnimations = R.style.DialogAnimation;
        dialogDemoBook.getWindow().setAttributes(lp);
        dialogDemoBook.show();
    }
}
