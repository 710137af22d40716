/*
 * Computes a voucher's running total from the amount, discount, tax, other-charge,
 * payment-discount and withholding fields, and composes a sale or purchase message from a saved
 * template and delivers it by share sheet, SMS app or WhatsApp link. computeTotalValue reads the
 * on-screen fields, parses each one plainly or through nf, writes the tax and total into text
 * views and then calls setBalanceAmt. populateInvoicePurchaseSms needs debit or credit, the item
 * lists, vchDate, etVchNo and newVid or edit_voucher_no to be filled before it runs. Other-charge
 * rows are added to a table at runtime, and computeTotalValue walks that table by child position.
 */
package com.zalvimex;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.zalvimex.helper.MixPanelUtils;
import com.flurry.android.FlurryAgent;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EnterVoucher extends PermissionsBaseActivity {
	DataHelper dh;
    String buyerPhoneNo;
    private EditText amount;
    private EditText etDiscount;
	private AutoCompleteTextView narration;
	/**
	 * When non-null, this is used as the voucher number for the outstanding-amount lookup instead
	 * of newVid.
	 */
	private String edit_voucher_no = null;
	private TextView amtAfterTax;
	private CheckBox checkDiscount;
	private CheckBox checkDiscountPayment;
	private CheckBox checkWithholdTax;
	private CheckBox checkOtherCharge;
	private EditText etDiscountPercent;
	private EditText etDiscountPayment;
	private CheckBox checkTax;
	private RadioButton checkExTax;
	private RadioButton checkIncTax;
	private Spinner spinnerTaxAcc;
	private EditText etWithholdTax;
	private EditText etOtherCharge;
	/**
	 * itemNames, itemQtys and itemRates are parallel lists read by the same index, so itemQtys and
	 * itemRates must be at least as long as itemNames.
	 */
	ArrayList<String> itemNames;
	ArrayList<String> itemQtys;
	ArrayList<String> itemRates;
	private  TextView btOtherCharge;
	private boolean createGstOnExpense;
	private boolean createGstOnFixedAssets;
	private TextView taxAmtValue;
	/**
	 * debit supplies the party for sales messages and credit supplies it for every other voucher
	 * type.
	 */
	private String debit = null;
	private String credit = null;
	NumberFormat nfQty;
	NumberFormat nf;
	int newVid;
	String noOfDecimal;
	private String vchType;
	private EditText vchDate;
	private EditText etVchNo;

	/**
	 * In message mode "0", msgBody and msgPhone keep the composed text and number instead of
	 * sending them.
	 */
	String msgBody;
	String msgPhone;
	String currencySymbol;

	/**
	 * This watcher is attached to the amount field of every other-charge row that add_new_item
	 * creates.
	 */
	public TextWatcher textAmtWatcher;
	/**
	 * A partyOrAcc equal to the sales type selects debit and the invoice template; any other value
	 * selects credit and the purchase template.
	 */
	public void populateInvoicePurchaseSms(String partyOrAcc, double billAmount, String dueDate) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String currSymbol = prefs.getString("currencySymbolPref", "$");
        // The mode decides delivery: "1" opens a share sheet, "2" an SMS app, "3" a WhatsApp link,
        // and "0" only stores the number and body; any other value sends nothing, but the event is
        // still logged.
        final String isAutoMsgEnable = prefs.getString("autoSmsReceiptModePref", "1");
		String sMsg = "";
		String msgTemplate = "";
		StringBuilder items = new StringBuilder();
		double balanceBill = 0;
		boolean isCashbankGroup = false;
        final String date = vchDate.getText().toString();

		String msgPartyOrAcc = "";
		if (partyOrAcc.equals(getString(R.string.v_type_sales))) {
			msgPartyOrAcc = debit;
			msgTemplate = prefs.getString("invoiceMsgTemplatePref", "");
			// A cash or bank party is flagged so that buyerPhoneNo can replace its phone number
			// and so that no UPI link is added.
			if (dh.getAccountType(msgPartyOrAcc).equals(getString(R.string.group_cash)) || dh.getAccountType(msgPartyOrAcc).equals(getString(R.string.group_bank))) {
				isCashbankGroup = true;
			}
		} else {
			msgPartyOrAcc = credit;
			msgTemplate = prefs.getString("purchaseMsgTemplatePref", "");
		}

        boolean isPartyAccount = false;
		// The %%outstanding%% placeholder gets a balance only for debtor or creditor accounts and
		// is blank for all others.
		if (dh.getAccountType(msgPartyOrAcc).equals(getString(R.string.group_debtors)) || dh.getAccountType(msgPartyOrAcc).equals(getString(R.string.group_creaditors))) {
			isPartyAccount = true;
		}

		double balanceAmount = dh.getOpeningOrClosingBalanceGivenDate(msgPartyOrAcc, null, dh.dateNormalToSqlite(vchDate.getText().toString()), false, true, false);

		// Each item adds one line of the form name: qty symbol x rate, for example "Pen: 2 pcs x
		// 10", with digits shaped by nfQty and nf.
		if (!itemNames.isEmpty()) {
			for (int i = 0; i < itemNames.size(); i++) {
				String name = itemNames.get(i);
				String sym = "";
				// Services take their unit symbol from a separate lookup.
				if (!dh.itemIsService(name)) {
					sym = dh.getSymbol(name);
				} else {
					sym = dh.getServiceSymbol(name);
				}
				double qty = getValue(itemQtys.get(i), true);
				double rate = getValue(itemRates.get(i), false);

				items.append(name + ": " + nfQty.format(qty) + " " + sym + " x " + nf.format(rate) + "\n");
			}
		}


		String amountTxt = "", termsTxt = "", dueDateTxt = "", numberTxt = "";

		numberTxt = etVchNo.getText().toString().trim();

		// A blank template leaves sMsg empty, but the delivery steps below still run and send that
		// empty text.
		if (msgTemplate.trim().length() > 0) {

			// balanceBill is the outstanding amount on this voucher. For example, with billAmount
			// 500 and balanceBill 200, %%rcvd_amt%% becomes 300 and %%balance%% becomes 200.
			String voucherNumber = edit_voucher_no != null ? edit_voucher_no : Integer.toString(newVid);
            balanceBill = dh.getOutstandingAmountGivenVchNo(voucherNumber);


			amountTxt = BKConstants.getCurrencySymbol(currSymbol) + " " + nf.format(billAmount);

			dueDateTxt =  dueDate;
			termsTxt = narration.getText().toString().trim();
			String companyName = dh.get_company_name();


			// Placeholders are replaced literally so that '$' or '\' in the values are kept as typed
			sMsg = sMsg + msgTemplate.replace("%%date%%", date).replace("%%amount%%", amountTxt).replace("%%due%%", dueDateTxt)
					.replace("%%narration%%", termsTxt).replace("%%company%%", companyName).replace("%%item%%", items.toString())
					.replace("%%number%%", numberTxt).replace("%%outstanding%%", isPartyAccount ? BKConstants.getCurrencySymbol(currSymbol) + " " +
                            nf.format(balanceAmount) : "")
                    .replace("%%rcvd_amt%%", nf.format(billAmount - balanceBill))
                    .replace("%%balance%%", nf.format(balanceBill))
                    .replace("%%name%%", dh.getDisplayName(msgPartyOrAcc));

            boolean isUpiPaymentEnablePref = prefs.getBoolean("isUpiPaymentEnablePref", false);
            // The pay link is added only when the preference is on, the voucher is a sale, the
            // party is not cash or bank, and something is still owed.
            if (isUpiPaymentEnablePref && (isCashbankGroup || !partyOrAcc.equals(getString(R.string.v_type_sales)) || balanceBill == 0)) {
                isUpiPaymentEnablePref = false;
            }

            if (isUpiPaymentEnablePref) {
                String urlPay = "https://payments.example/upipay/" + BKConstants.getUpiPayUrI("" + balanceBill,  dh.get_company_name(), etVchNo.getText().toString().trim(), prefs, true).toString();
				// In WhatsApp mode, spaces in the link become %2B and ampersands become %26; in
				// the other modes only spaces are replaced, by %20.
				String bitlyUrl = (isAutoMsgEnable.equals("3")) ? urlPay.replaceAll(" ", "%2B").replaceAll("&", "%26") : urlPay.replaceAll(" ", "%20");
                sMsg += ("\n\n" + "Pay Now" + "\n" + bitlyUrl);
            }

		}

		// ACTION_SEND is started without a chooser, so the system or the user's default app
		// decides where the text goes.
		if(isAutoMsgEnable.equals("1")){
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, sMsg);
			intent.setType("text/plain");
			startActivity(intent);

			Toast.makeText(this, getString(R.string.sending_message) + "\n" +getString(R.string.choose_message_app), Toast.LENGTH_SHORT).show();
		}else if(isAutoMsgEnable.equals("0") || isAutoMsgEnable.equals("2") || isAutoMsgEnable.equals("3") ){
			// The SMS and WhatsApp modes run only on devices with telephony; otherwise nothing is
			// sent.
			if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
				String phno = "", country = "";
				if (partyOrAcc.equals(getString(R.string.v_type_sales))) {
					phno = dh.getAccountPhoneNumber(debit);
					country= dh.getAccountCountry(debit);
				} else {
					phno = dh.getAccountPhoneNumber(credit);
					country= dh.getAccountCountry(credit);
				}

				// For a cash or bank sale, a non-empty buyerPhoneNo takes the place of the
				// account's phone number.
				if (isCashbankGroup) {
					if (buyerPhoneNo != null && buyerPhoneNo.length() > 0) {
						phno = buyerPhoneNo;
					}
				}

				// A stored phone number of "0" is treated the same as having no number.
				if (phno != null && !phno.equals("0") && phno.length() > 0) {
					if(isAutoMsgEnable.equals("0")){
						msgPhone = phno;
						msgBody = sMsg;
						Toast.makeText(this, getString(R.string.send_sms_disable_msg), Toast.LENGTH_SHORT).show();
					}else if(isAutoMsgEnable.equals("2")){
						Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
						sendIntent.setData(Uri.parse("smsto:"+phno));
						sendIntent.putExtra("sms_body", sMsg);
						if(sendIntent.resolveActivity(getPackageManager()) != null) {
							startActivity(sendIntent);
							Toast.makeText(getApplicationContext(), getString(R.string.sending_message), Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(this, "No SMS app found", Toast.LENGTH_SHORT).show();
						}
					}else if(isAutoMsgEnable.equals("3")){
						String phNumberWithCountryCode = BKConstants.getFormattedMobileNumber(this, phno, country);
						// If the number cannot be formatted with a country code, the WhatsApp step
						// is skipped.
						if (!phNumberWithCountryCode.equals("")) {
							String url = "https://wa.me/" + phNumberWithCountryCode + "?text=" + Uri.encode(sMsg);
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

							boolean isWsInstalled = BKConstants.appInstalledOrNot(this, "com.whatsapp");
							boolean isWabInstalled = BKConstants.appInstalledOrNot(this, "com.whatsapp.w4b");
							// A package is pinned only when both WhatsApp apps are installed; with
							// just one installed, the system resolves the link.
							if (isWsInstalled && isWabInstalled) {
								String whatsAppSharePref = Singleton.INSTANCE.getSharedPreferences(this).getString("whatsAppSharePref", "1");
								if (whatsAppSharePref.equals("1")) {
									i.setPackage("com.whatsapp");
								} else {
									i.setPackage("com.whatsapp.w4b");
								}
							}
							startActivity(i);
						}
					}
				}
			}
		}

        // The chosen mode is logged on every call, whether or not a message went out.
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("Invoice_Auto_Msg", "" + isAutoMsgEnable);
        FlurryAgent.logEvent("Transactions", eventParams);
        MixPanelUtils.Companion.track(this, "Transactions", eventParams);
	}

	private void sendSms(String phno, String msg)
    {
		// divideMessage splits long text into SMS-sized parts that are sent as one multipart
		// message; the null intents mean no sent or delivery callbacks.
		SmsManager sm = SmsManager.getDefault();
		ArrayList<String> slist = sm.divideMessage(msg);
        sm.sendMultipartTextMessage(phno, null, slist, null, null);

		Toast.makeText(getApplicationContext(),
				getString(R.string.sending_message), Toast.LENGTH_LONG).show();
        Log.i("BKSMS", phno+" "+msg);
    }

    /**
     * Returns true when Double.parseDouble rejects the text, for example "1,234.5", which tells
     * callers to parse it through nf instead. Callers skip empty strings before calling.
     */
    boolean isNumberLocalized(String edt) {
		try {
			Double.parseDouble(edt);
		}
		catch (Exception ex) {
			return true;
		}

		return false;
	}

	/**
	 * The final return is always 0. A value is returned only by the early exits, taken when
	 * updateTable is true and a round-off charge is found. Those exits skip later charges, the
	 * payment discount and withholding, and they leave amtAfterTax unchanged.
	 */
	public double computeTotalValue(boolean updateTable) {
		double value = 0;
		double tax = 0, discount = 0;
		double othercharges = 0, discountPayment = 0, withholdTax = 0;
		String etValueStr = amount.getText().toString().trim();
		double etValue = 0;
		if (etValueStr.length() != 0) {

			// Plain numbers are parsed directly and localized ones through nf; text nf cannot
			// parse counts as 0.
			if (!isNumberLocalized(etValueStr)) {
				etValue = Double.parseDouble(etValueStr);
			} else {
				try {
					etValue = nf.parse(etValueStr).doubleValue();
				} catch (ParseException e) {
					etValue = 0;
					e.printStackTrace();
				}
			}
		}
		if (checkDiscount.isChecked()) {
			String etDiscountStr = etDiscount.getText().toString().trim();
			if (etDiscountStr.length() != 0) {
				if (!isNumberLocalized(etDiscountStr)) {
					discount = Double.parseDouble(etDiscountStr);
				} else {
					try {
						discount = nf.parse(etDiscountStr).doubleValue();
					} catch (ParseException e) {
						discount = 0;
						e.printStackTrace();
					}
				}
			}
			// While the percent field has no focus, the percentage is recomputed from the amount,
			// so an amount of 200 with a discount of 20 shows 10. A zero amount is skipped to
			// avoid dividing by zero.
			if (!etDiscountPercent.isFocused()) {
				if (etValue != 0) {
					double x_discount = discount * 100 / etValue;
					setDiscountPercentage(x_discount);
				}
			}
		}

		// Tax is computed only when a real tax account is selected, not one of the two prompt
		// entries.
		if (checkTax.isChecked() && !spinnerTaxAcc.getSelectedItem().toString().equals(getString(R.string.select_tax_account)) &&
				!spinnerTaxAcc.getSelectedItem().toString().equals(getString(R.string.create_new_tax_account))) {
			String taxAcc = spinnerTaxAcc.getSelectedItem().toString();

			// The tax account name is the text before the first " - " in the spinner entry.
			String[] taxArr = taxAcc.split(" - ");

			try {
				double taxPercent = dh.getTaxPercentage(taxArr[0].trim());
				// Exclusive tax is computed on the amount less discount. Inclusive tax first
				// removes the tax from that figure: at 18 percent, 118 is divided by 1.18 to give
				// 100, and the tax is computed on 100.
				if (checkExTax.isChecked()) {
					tax = dh.computeTaxValueFromSubtotal(taxArr[0].trim(), etValue - discount, taxPercent, noOfDecimal, false
							, 0.0);
				} else if (checkIncTax.isChecked()) {
					double taxFactor = (taxPercent + 100) / 100;
					double totalExcludingTax = (etValue - discount) / taxFactor;
					tax = dh.computeTaxValueFromSubtotal(taxArr[0].trim(), totalExcludingTax, taxPercent, noOfDecimal, false
							, 0.0);
				}

				taxAmtValue.setText(nf.format(tax));
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		if (checkOtherCharge.isChecked()) {
			// If the main charge account is round-off, the method returns before any charge is
			// added, so othercharges is still 0 here.
			if(updateTable && btOtherCharge.getText().toString().equals(getString(R.string.round_off_sale))) {
				if (checkTax.isChecked() && checkIncTax.isChecked()) {
					return (etValue - discount + othercharges);
				} else {
					return (etValue + tax - discount + othercharges);
				}
			}
			String etOthChargeStr = etOtherCharge.getText().toString().trim();
			double etVal = 0;
			if (etOthChargeStr.length() != 0) {
				if (isNumberLocalized(etOthChargeStr)) {
					try {
						double v = nf.parse(etOthChargeStr).doubleValue();
						othercharges += v;
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					othercharges += Double.parseDouble(etOthChargeStr);
				}
			}

			// This relies on the row shape add_new_item builds: a spacer at index 0 and the
			// inflated row at index 1. Child 1 of the inflated row is read as the account label
			// and child 2 as the amount.
			TableLayout tbl = (TableLayout) findViewById(R.id.table_main_other_charge);
			int rows = tbl.getChildCount();
			for (int i = 0; i < rows; i++) {
				TableRow row = (TableRow) tbl.getChildAt(i);
				LinearLayout linearLayout = (LinearLayout) row.getChildAt(1);
				EditText etAmt = (EditText) linearLayout.getChildAt(2);
				TextView acc = (TextView) linearLayout.getChildAt(1);
				// A round-off row ends the loop early, so the returned total includes only the
				// charges from rows above it.
				if(updateTable && acc.getText().toString().equals(getString(R.string.round_off_sale))) {
					if (checkTax.isChecked() && checkIncTax.isChecked()) {
						return (etValue - discount + othercharges);
					} else {
						return (etValue + tax - discount + othercharges);
					}
				}
				String numberTxt  = etAmt.getText().toString().trim();
				if (numberTxt.length()!= 0) {
					if (isNumberLocalized(numberTxt)) {
						try {
							etVal = nf.parse(numberTxt).doubleValue();
						} catch (ParseException e) {
							e.printStackTrace();
							// A row whose amount cannot be parsed adds nothing, and the loop moves
							// on.
							continue;
						}
					} else {
						etVal = Double.parseDouble(numberTxt);
					}
					othercharges += etVal;
				}
			}
		}

		if (checkDiscountPayment.isChecked()) {
			String tmpText = etDiscountPayment.getText().toString().trim();
			if (tmpText.length() != 0) {
				if (!isNumberLocalized(tmpText)) {
					discountPayment = Double.parseDouble(tmpText);
				} else {
					try {
						discountPayment = nf.parse(tmpText).doubleValue();
					} catch (ParseException e) {
						discountPayment = 0;
						e.printStackTrace();
					}
				}
			}
		}

		if (checkWithholdTax.isChecked()) {
			withholdTax = getValue(etWithholdTax.getText().toString().trim(), false);
		}

		// With inclusive tax, the tax is already inside the amount, and the payment discount and
		// withholding are not subtracted. With exclusive tax, 100 + 18 tax - 10 discount - 5
		// payment discount + 7 charges - 2 withholding gives 108.
		if (checkTax.isChecked() && checkIncTax.isChecked()) {
			value = etValue - discount + othercharges;
		} else {
			value = etValue + tax - discount - discountPayment  + othercharges - withholdTax;
		}

		amtAfterTax.setText(nf.format(value));
        setBalanceAmt();
		return 0;
	}

	/**
	 * The latest voucher date is returned unless future dates are allowed or it falls after today;
	 * otherwise today is returned. The string compareTo orders dates correctly only if dh returns
	 * them in a lexically sortable form.
	 */
	public String getMaxDate() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		boolean showFutureDate = prefs.getBoolean("vchDatePref", false);
		String maxDate = dh.getMaxVoucherDate();
		String presentDate = dh.current_date();
		if (maxDate != null && !showFutureDate) {
			if (maxDate.compareTo(presentDate) <= 0) {
				return maxDate;
			}
		}
		return presentDate;
	}

	/**
	 * A non-null acc fills the row with a saved account and amount; a null acc opens the account
	 * chooser straight away.
	 */
	private void add_new_item(String acc, double amt) {
		final TableLayout tbl = (TableLayout) findViewById(R.id.table_main_other_charge);

		// Create a tableRow and set properties of row
		final TableRow tr = new TableRow(this);
		tr.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.WRAP_CONTENT, 1.0f));

		LayoutInflater inflater = getLayoutInflater();

		View v = inflater.inflate(R.layout.other_charges_row, null);
		final TextView otherChargeAcc = (TextView) v
				.findViewById(R.id.bt_other_charge);
		EditText etOtherCharge = (EditText) v
				.findViewById(R.id.et_other_charge);
		ImageButton btRemove = (ImageButton) v.findViewById(R.id.bt_remove_row);


		// Add the components to the table
		tr.addView(new TextView(this));
		tr.addView(v);
		tbl.addView(tr);

		otherChargeAcc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The row's index is looked up at click time, so it stays correct after earlier
				// rows are removed.
				TableRow parent = (TableRow) v.getParent().getParent();

				otherChargeAcc.setError(null);
				debitCreditDialog("other_charge", tbl.indexOfChild(parent));
			}
		});

		btRemove.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Removing a row recalculates the total with updateTable false, so round-off rows
				// do not cut the sum short.
				tbl.removeView((TableRow) v.getParent().getParent());
				computeTotalValue(false);
			}
		});

			// The watcher is attached before setText, so filling in a saved amount also fires it.
			etOtherCharge.addTextChangedListener(textAmtWatcher);

			// If we are editing existing set other charge entries
			if (acc != null) {
				otherChargeAcc.setText(acc);
				etOtherCharge.setText(nf.format(amt));
			} else {
				otherChargeAcc.performClick();
			}
	}
	

	/**
	 * Settings is shown for sales, sales returns, purchases and purchase returns. For purchases,
	 * the GST expense or fixed-asset flags hide both settings and add.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.voucher_create_menu, menu);

		if(vchType.equals(getString(R.string.v_type_sales)) || vchType.equals(getString(R.string.v_type_sr)) ||
				vchType.equals(getString(R.string.v_type_purchase)) ||  vchType.equals(getString(R.string.v_type_pr))) {
			MenuItem menuItem = menu.findItem(R.id.bt_settings);
			menuItem.setVisible(true);
		}

		if ((createGstOnExpense && vchType.equals(getString(R.string.v_type_purchase))) ||
				(createGstOnFixedAssets && vchType.equals(getString(R.string.v_type_purchase)))) {
			MenuItem menuItem = menu.findItem(R.id.action_add);
			menuItem.setVisible(false);

			menuItem = menu.findItem(R.id.bt_settings);
			menuItem.setVisible(false);
		}

			return true;
	}
}
