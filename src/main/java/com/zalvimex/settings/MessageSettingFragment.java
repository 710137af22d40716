/*
 * Builds the message-template settings screen and edits each template in a dialog. onCreate reads
 * the "setting" argument; only when it equals the msg_settings string does it load the message
 * preference XML and attach one shared click listener to seven template preferences, while the
 * activity title is set to the argument in every case. A click opens showMessageTemplateDialog,
 * which maps the clicked preference key to a separate storage key, pre-fills the field from
 * default SharedPreferences and writes the text back only when Save is pressed.
 */
package com.zalvimex.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvimex.R;

public class MessageSettingFragment extends PreferenceFragment {

    /**
     * Shared by all seven template preferences; returning true marks the click as handled, so no
     * default preference action follows.
     */
    private Preference.OnPreferenceClickListener templateClicked = new Preference.OnPreferenceClickListener() {
        public boolean onPreferenceClick(Preference preference) {
            showMessageTemplateDialog(preference);
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the fragment must be created with arguments holding a non-null "setting"
        // string, or this line or the next throws NullPointerException.
        Bundle getButton = getArguments();
        String settings = getButton.getString("setting");
        // Any other setting value leaves the screen without preferences; only the title below
        // changes.
        if (settings.equals(getString(R.string.msg_settings))) {
            addPreferencesFromResource(R.xml.preferences_setting_message);
            // Each key must exist in preferences_setting_message, since findPreference returns
            // null for an unknown key.
            findPreference("invoiceTemplatePref").setOnPreferenceClickListener(templateClicked);
            findPreference("purchaseTemplatePref").setOnPreferenceClickListener(templateClicked);
            findPreference("estimateTemplatePref").setOnPreferenceClickListener(templateClicked);
            findPreference("poTemplatePref").setOnPreferenceClickListener(templateClicked);
            findPreference("receiptTemplatePref").setOnPreferenceClickListener(templateClicked);
            findPreference("paymentTemplatePref").setOnPreferenceClickListener(templateClicked);
            findPreference("outstandingTemplatePref").setOnPreferenceClickListener(templateClicked);
        }
        ((SettingsActivity) getActivity()).setTitle(settings);
    }

    /**
     * The clicked key picks both a hint and the stored key, e.g. "invoiceTemplatePref" reads and
     * writes "invoiceMsgTemplatePref". Hints are shared in pairs: invoice and purchase use
     * template_text, estimate and PO template_text4, receipt and payment template_text2, and
     * outstanding alone uses template_text3.
     */
    private void showMessageTemplateDialog(final Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialog_layout = inflater.inflate(R.layout.message_template, null);
        final EditText etTemplate = (EditText) dialog_layout.findViewById(R.id.et_msg_template);
        String template = null;
        String final_template = null;
        final TextView tv_msg = (TextView) dialog_layout.findViewById(R.id.tv_msg_template);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        if (preference.getKey().equals("invoiceTemplatePref")) {
            tv_msg.setText(getString(R.string.template_text));
            final_template = "invoiceMsgTemplatePref";
        } else if (preference.getKey().equals("purchaseTemplatePref")) {
            tv_msg.setText(getString(R.string.template_text));
            final_template = "purchaseMsgTemplatePref";
        } else if (preference.getKey().equals("estimateTemplatePref")) {
            tv_msg.setText(getString(R.string.template_text4));
            final_template = "estimateMsgTemplatePref";
        } else if (preference.getKey().equals("poTemplatePref")) {
            tv_msg.setText(getString(R.string.template_text4));
            final_template = "poMsgTemplatePref";
        } else if (preference.getKey().equals("receiptTemplatePref")) {
            tv_msg.setText(getString(R.string.template_text2));
            final_template = "receiptMsgTemplatePref";
        } else if (preference.getKey().equals("paymentTemplatePref")) {
            tv_msg.setText(getString(R.string.template_text2));
            final_template = "paymentMsgTemplatePref";
        } else if (preference.getKey().equals("outstandingTemplatePref")) {
            tv_msg.setText(getString(R.string.template_text3));
            final_template = "outstandingMsgTemplatePref";
        }
        // The empty default means a template never saved opens as a blank field.
        template = prefs.getString(final_template, "");
        builder.setTitle(preference.getTitle());
        builder.setView(dialog_layout);
        etTemplate.setText(template);
        // The anonymous Save listener can only capture effectively final locals, so the chosen key
        // is copied here.
        final String finalTemplate = final_template;
        builder.setPositiveButton(getString(R.string.save), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(finalTemplate, etTemplate.getText().toString());
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.apply();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel writes nothing, so edits made in the field are discarded.
                dialog.dismiss();
            }
        });
        // Back presses and outside touches don't close the dialog; only Save or Cancel do.
        builder.setCancelable(false);
        builder.show();
    }
}
