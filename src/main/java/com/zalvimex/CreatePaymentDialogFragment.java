/*
 * Builds the modal dialog for entering how a voucher was paid: payment mode, reference or card
 * number, bank name and remarks. The PaymentDetails parcel in the arguments pre-fills the fields.
 * The spinner listener then relabels, enables or clears those fields for each mode. On Save, that
 * same parcel object is updated and handed back to the hosting activity chosen by the "tag"
 * argument, so the host must be EnterVoucher for "1" or EnterVoucherMultiple for "2".
 */
package com.zalvimex;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.DialogFragment;

import com.zalvimex.customdatepicker.Keys;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.model.PaymentDetails;
import com.flurry.android.FlurryAgent;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Map;

public class CreatePaymentDialogFragment extends DialogFragment {

    /**
     * Set from the arguments in onCreateDialog and read later in the Save handler to pick which
     * activity receives the result.
     */
    String tag;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String title = getArguments().getString("title");
        tag = getArguments().getString("tag");
        // The arguments must hold a title, a tag and this parcel; the parcel is used below without
        // a null check.
        final PaymentDetails paymentDetailsPassed = getArguments().getParcelable(Keys.Companion.getPARAM_PAYMENT_DETAILS());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View v = inflater.inflate(R.layout.create_payment_dialog, null);

        BKConstants.findViews(getActivity(), v);

        final AppCompatSpinner spPaymentMode = v.findViewById(R.id.spPaymentMode);
        final AppCompatEditText et_card_number = v.findViewById(R.id.et_card_number);
        final AppCompatEditText et_bank_name = v.findViewById(R.id.et_bank_name);
        final AppCompatEditText etRemarks = v.findViewById(R.id.et_remarks);
        final TextInputLayout tilCardNumber = v.findViewById(R.id.til_card_number);
        TextInputLayout tilBankName = v.findViewById(R.id.til_bank_name);
        TextInputLayout tilRemarks = v.findViewById(R.id.til_remarks);

        // A saved payment mode is matched against these spinner labels to restore the selection.
        final String[] paymentModeArray = getResources().getStringArray(R.array.payment_mode);

        // Only a non-null, non-empty saved mode triggers pre-filling; otherwise the spinner keeps
        // its default and the text fields start empty.
        if ((paymentDetailsPassed.getPayment_mode() != null) && (!paymentDetailsPassed.getPayment_mode().equals(""))) {
            int i, position = 0;
            // Case-insensitive scan in which the last matching index wins and no match leaves
            // position 0. For example, a saved mode equal, ignoring case, to the entry at index 3
            // sets the spinner to 3.
            for (i = 0; i < paymentModeArray.length; i++) {
                String compare = paymentModeArray[i];
                if (compare.equalsIgnoreCase(paymentDetailsPassed.getPayment_mode()))
                    position = i;
            }
            spPaymentMode.setSelection(position);
            et_card_number.setText(paymentDetailsPassed.getCard_number());
            et_bank_name.setText(paymentDetailsPassed.getBank_name());
            etRemarks.setText(paymentDetailsPassed.getTransaction_remarks());
        }

        spPaymentMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Every field is re-enabled first because picking the placeholder entry below
                // disables them, and a later real choice must undo that.
                et_card_number.setEnabled(true);
                et_bank_name.setEnabled(true);
                etRemarks.setEnabled(true);

                // The label is compared with localized string resources, so the spinner array and
                // these strings must hold identical text for a mode to get its own hint; an
                // unmatched label keeps whatever hint was set before.
                String payment = (String) adapterView.getItemAtPosition(i);

                // The placeholder entry means no mode is chosen, so the fields are emptied and
                // locked and nothing stale can be saved with it.
                if (payment.equals(getString(R.string.select_payment_mode))) {
                    tilCardNumber.setHint(getString(R.string.reference_number));

                    et_card_number.setText("");
                    et_bank_name.setText("");
                    etRemarks.setText("");

                    et_card_number.setEnabled(false);
                    et_bank_name.setEnabled(false);
                    etRemarks.setEnabled(false);
                } else if (payment.equals(getString(R.string.cash_card)))
                    tilCardNumber.setHint(getString(R.string.cash_card_num));
                else if (payment.equals(getString(R.string.cheque)))
                    tilCardNumber.setHint(getString(R.string.cheque_dd_number));
                else if (payment.equals(getString(R.string.credit_card)) || payment.equals(getString(R.string.debit_card)))
                    tilCardNumber.setHint(getString(R.string.card_number));
                else if (payment.equals(getString(R.string.demand_draft)))
                    tilCardNumber.setHint(getString(R.string.demand_draft_num));
                else if (payment.equals(getString(R.string.imps)) || payment.equals(getString(R.string.neft))
                        || payment.equals(getString(R.string.rtgs)) || payment.equals(getString(R.string.upi))
                        || payment.equals(getString(R.string.wallet)) || payment.equals(getString(R.string.others))) {
                    // Electronic transfers, wallets and "others" all share the transaction-number
                    // hint.
                    tilCardNumber.setHint(getString(R.string.transaction_number));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Not cancelable, so the back key and outside taps do nothing; only Save or Cancel close
        // it, and AlertDialog dismisses it after either handler runs.
        setCancelable(false);
        builder.setView(v)
                .setTitle(title)
                .setCancelable(false)

                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        // Values are read at the moment Save is pressed, and the text fields are
                        // trimmed before they are stored.
                        final String payment_mode = spPaymentMode.getSelectedItem().toString();
                        final String card_number = et_card_number.getText().toString().trim();
                        final String bank_name = et_bank_name.getText().toString().trim();
                        final String transaction_remarks = etRemarks.getText().toString().trim();

                        // With the placeholder still selected nothing is logged or returned; the
                        // dialog simply closes.
                        if (!payment_mode.equals(getString(R.string.select_payment_mode))) {
                            Map<String, String> data = new HashMap<>();
                            // One event map, keyed by the chosen mode label, is sent to both the
                            // Flurry log and MixPanelUtils.
                            data.put("ReceiptPaymentBankDetails", spPaymentMode.getSelectedItem().toString());
                            FlurryAgent.logEvent("Transactions", data);

                            MixPanelUtils.Companion.track(getActivity(), "Transactions", data);

                            // Mutates the parcel instance taken from the arguments rather than a
                            // new object, then passes it to the host.
                            paymentDetailsPassed.setPayment_mode(payment_mode);
                            paymentDetailsPassed.setCard_number(card_number);
                            paymentDetailsPassed.setBank_name(bank_name);
                            paymentDetailsPassed.setTransaction_remarks(transaction_remarks);

                            // A tag other than "1" or "2" drops the result, and the cast throws if
                            // the host activity is not the matching class.
                            if (tag.equals("1"))
                                ((EnterVoucher)getActivity()).paymentDetailsFromDialog(paymentDetailsPassed);
                            else if (tag.equals("2"))
                                ((EnterVoucherMultiple)getActivity()).paymentDetailsFromDialog(paymentDetailsPassed);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open as the dialog is built.
        mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        AlertDialog dialog = builder.create();
        // The dialog is shown before returning so that getButton returns real buttons; AlertDialog
        // creates its buttons only once it is set up, and getButton returns null before that.
        dialog.show();

        // Changing color of buttons
        Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        cancel.setTextColor(BKConstants.getColorCode(getActivity()));
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        ok.setTextColor(BKConstants.getColorCode(getActivity()));

        return dialog;
    }
}
