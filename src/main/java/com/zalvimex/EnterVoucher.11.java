/*
 * Saves the side effects of a voucher-entry screen. It can create a customer account on the fly.
 * It can record a receipt or payment for money taken with a sale or purchase and set that money
 * off against invoices. It also sends lead, analytics and receipt-message notifications, and
 * decides which screen follows a save. The methods share the party fields debit and credit,
 * vchType, vchAmt and edit_voucher_no, plus three parallel set-off lists. createCustomerAccount
 * sets debit before it calls saveButton. saveReceiptDetails fills the set-off lists that
 * populateReceiptSms later turns into the invoice text of the message.
 */
package com.zalvimex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.zalvimex.helper.LocationUpdate;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.model.Settings2Model;
import com.zalvimex.retrofit.online.json.BKOnlineApi;
import com.zalvimex.retrofit.online.json.RequestJson;
import com.flurry.android.FlurryAgent;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Voucher entry screen; this part handles what happens around and after the main save.
 */
public class EnterVoucher extends PermissionsBaseActivity {
	/**
	 * When this section is GONE, saveReceiptDetails records no receipt or payment, whatever the
	 * amount field holds.
	 */
	RelativeLayout receiptDetails;
	private AutoCompleteTextView autoCompleteTextViewCustomer;
	private Spinner spinnerTaxAcc;
	private EditText vchDate;
	private EditText amount;
	private CheckBox checkTax, checkDiscountPayment, checkWithholdTax;
	DataHelper dh;
	Spinner btRcvdAcc;
	EditText etRcvdAmt; // field to take amount received at the time of making sales
	private EditText etVchNo;
	private TextView amtAfterTax;
	private TextView btOtherCharge;
	private LocationUpdate locationUpdate;
	/**
	 * Coordinates of a voucher being edited; a nonzero latitude makes them override the live
	 * location for the receipt.
	 */
	private double edited_vch_latitiude, edited_vch_longitude;
	private short vchSubType;
	/**
	 * Both flags steer restartActivity; saveAsDraftTapped also stops the lead manager call.
	 */
	private boolean saveNewTapped, saveAsDraftTapped;
	boolean fromScreenDraftVoucher, createDeliveryChallan;
	/**
	 * Invoice total, compared with the amount received to decide how much is set off and how much
	 * becomes an advance.
	 */
	double vchAmt;
	/**
	 * arrayVchNo, arrayAmt and arrListVchExchangeRate are parallel, so one index describes one
	 * set-off entry; "-1" marks an advance and "-2" an amount against opening balance.
	 */
	ArrayList<String> arrayVchNo;
	ArrayList<String> arrayAmt;
	ArrayList<String> arrListVchExchangeRate;
	private String vchType;
	/**
	 * Party accounts of the voucher; in sales debit is the customer, and in the other types credit
	 * is the supplier.
	 */
	private String debit = null;
	private String credit = null;
	/**
	 * Null while entering a new voucher, otherwise the id of the voucher being edited.
	 */
	private String edit_voucher_no = null;
	List<String> listTaxAcc;
	@SuppressWarnings("FieldCanBeLocal")
	int newVid;
	/**
	 * Filled only in auto-SMS mode "0", where the message is kept rather than sent.
	 */
	String msgPhone, msgBody;
	boolean repeatVch;
	String currencySymbol;
	// Multiplication factor by which sales amount will be multiplied to
	// convert in local currency
	double currencyExchangeRate;
	SharedPreferences prefs;
	// flag determining whether currency conversion is turned on
	boolean isMultipleCurrencyOn;
	// NumberFormat for various values like amount
	NumberFormat nf;
	String noOfDecimal;
	String voucherNoOfDecimal;

	/**
	 * Matches the main other-charge label first, then every table row. Each row must hold a
	 * LinearLayout at child 1 whose child 1 is a TextView, or the casts fail.
	 */
	public boolean isAccountInOtherChargeList(String account) {
		if (account.equals(btOtherCharge.getText().toString())) {
			return true;
		} else {
			TableLayout otherChagesTable = (TableLayout) findViewById(R.id.table_main_other_charge);
			int count = otherChagesTable.getChildCount();
			for (int i = 0; i < count; i++) {
				TableRow tableRow = (TableRow) otherChagesTable.getChildAt(i);
				LinearLayout linearLayout = (LinearLayout) tableRow
						.getChildAt(1);
				if (account.equals(((TextView) linearLayout.getChildAt(1))
						.getText().toString())) {
					return true;
				}
			}
		}
		return false;
	}

	public void createCustomerAccount() {
		// Permission is checked before the transaction opens, so a refusal leaves nothing to
		// close.
		if (!UserPermissions.checkUserPermissions("CREATE_ACCOUNT_IN_INVOICE",
				null, null, null, this)) {
			Toast.makeText(this, getString(R.string.account_permission_msg),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Every branch below must end this transaction; on the online path that happens inside the
		// API callback instead.
		dh.beginTransaction(dh.db);
		final String accName = autoCompleteTextViewCustomer.getText().toString().trim();
		// A positive row id means the insert worked; the typed name fills both the name field and
		// the display-name field.
		long i = dh.insert_account_detail(accName, "", "", "", "", "", "", "",
				getString(R.string.group_debtors), 0.0, "d", "", "", "", getString(R.string.gst_regn_type_unknown), accName, "", "", "", "", 0.0, "", "", null, "", "", "", 0, 0.0,0.0, 0, "",0, "",1);
		if (i > 0) {
			String finYear = dh.getFinYear();
			dh.change_account_creation_date(accName, finYear);
			// The JSON file describing the new account is the body of the online create-account
			// request.
			File file = new JsonExportImport(this).createAccountDetail(dh,
					accName, "", "", "", getString(R.string.group_debtors),
					finYear, "", "", "", "", "", 0.0, "d", 0, 0.0, "", "", "",
					accName, "", "", "", "", "", "", "", "", 0, 0.0,0.0, 0, "", 0,
					"", 1);
			if (Singleton.INSTANCE.isOnline(getApplication())) {
				if (BKConstants.isInternetConnected(this)) {
                    // No file to send, so the transaction ends without being marked successful and
                    // the inserted account is discarded.
                    if (file == null) {
                        dh.endTransaction(dh.db);
                        return;
                    }

					String org_id = BKConstants.getUniqueServerID(this);

					JsonObject jsonObject = BKConstants.getJsonObjectForApi(this, file);
					jsonObject.addProperty("unique_server_id", org_id);

					// The local insert is committed only when the server accepts the account; only
					// then are debit set and the save resumed.
					BKOnlineApi.Companion.createAccountApi(this, "createCustomerAccountClicked", jsonObject, new BKOnlineApi.Companion.ApiCallback() {
						@Override
						public void success(Object result) {
							dh.setTransactionSuccessful(dh.db);
							dh.endTransaction(dh.db);
							debit = accName;
							saveButton();
						}

						@Override
						public void failure() {
							dh.endTransaction(dh.db);
						}
					});
					// Returning here stops the synchronous save below from running before the
					// callback arrives.
					return;

				} else {
					// Online mode without a connection ends the transaction unmarked, dropping the
					// new account.
					Toast.makeText(this,
							getString(R.string.connect_internet),
							Toast.LENGTH_SHORT).show();
					dh.endTransaction(dh.db);
					return;
				}
			} else {
				// Outside online mode no server call is made; updateDropBoxDb runs and the save
				// goes on straight away.
				dh.updateDropBoxDb();
			}
			debit = accName;
			saveButton();
		} else {
			// The insert returned zero or less, so the transaction is simply ended.
			dh.endTransaction(dh.db);
		}
	}

	/**
	 * Notifies the lead manager only on a gold or diamond plan with lm_enable_integration at
	 * status 1, and only for a sales voucher that is neither a delivery challan nor a draft and
	 * whose debit account is in the debtors group. Errors go to Crashlytics so they never block
	 * the save.
	 */
	private void callingLeadManagerApi() {
		try {
			if (Singleton.INSTANCE.isGoldOrDiamondPlan(this)) {
				Settings2Model model = dh.getSettings2ByName("lm_enable_integration");
				if (model != null) {
					if (model.getStatus() == 1) {
						if (!createDeliveryChallan
								&& !saveAsDraftTapped
								&& vchType
								.equals(getString(R.string.v_type_sales))
								&& dh.getAccountType(debit).equals(
								getString(R.string.group_debtors))) {
							String currencySymbol = prefs.getString("currencySymbolPref", "$");
							String message = null;
							// For a new voucher the number is read through newVid, which must
							// already hold the saved voucher's id. The message looks like "New: 12
							// - $150.0", because the double vchAmt is appended as is.
							if (edit_voucher_no == null) {
								message = "New: "
										+ dh.getVoucherColumnDataStringType(
										Integer.toString(newVid), "vch_no")
										+ " - "
										+ currencySymbol
										+ vchAmt;
							} else {
								message = "Updated: "
										+ dh.getVoucherColumnDataStringType(
										edit_voucher_no, "vch_no")
										+ " - "
										+ currencySymbol
										+ vchAmt;
							}
							JsonObject jsonObject = RequestJson.Companion.getLeadManagerApiJsonRequest(this, dh, debit, message);
							BKOnlineApi.Companion.leadManagerBKApi(this, jsonObject);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	/**
	 * Records the amount received at sale or purchase time as its own receipt or payment voucher,
	 * sets it off against the invoice, then hands over to afterSetOffPayment with whether the
	 * invoice was fully paid.
	 */
	private void saveReceiptDetails(String vchNo) {
		String vchReceiptNo = "";
		final String account = btRcvdAcc.getSelectedItem().toString();
		double amt = getValue(etRcvdAmt.getText().toString().trim(), false);
		// No account, a zero amount or a hidden section skips the receipt entirely and reports the
		// invoice as not fully paid.
		if (account.length() == 0 || amt == 0
				|| receiptDetails.getVisibility() == View.GONE) {
			afterSetOffPayment(false, vchType, vchNo);
			return;
		}
		dh.db.beginTransactionNonExclusive();
		try {
			int vid;
			// For a new invoice the highest voucher id is taken as the invoice's id, so the
			// invoice must have been inserted just before this call.
			if (edit_voucher_no == null) {
				vid = dh.getMaxVoucherId();
			} else {
				vid = Integer.valueOf(edit_voucher_no);
			}
			String v_type;
			String db, cr;
			// A sale debits the receiving account and credits the customer; any other type debits
			// the supplier and credits the paying account.
			if (vchType.equals(getString(R.string.v_type_sales))) {
				v_type = getString(R.string.v_type_receipt);
				db = account;
				cr = debit;
			} else {
				v_type = getString(R.string.v_type_payment);
				db = credit;
				cr = account;
			}

			double lat = 0.0, lng = 0.0;
			if (locationUpdate != null) {
				lat = locationUpdate.getLatitude();
				lng = locationUpdate.getLongitude();
			}
			// Coordinates of an edited voucher take precedence over the current location.
			if (this.edited_vch_latitiude != 0.0d) {
				lat = this.edited_vch_latitiude;
				lng = this.edited_vch_longitude;
			}
			// A receipt serial number is generated only outside online mode; online it stays
			// empty.
			if (!Singleton.INSTANCE.isOnline(getApplication())) {
				vchReceiptNo = getSerialVchNo(v_type);
			}
			System.out.println("Currency Exchange Rate2 :"+currencyExchangeRate);
			//Convert to local currency
			double localCurrencyAmount = BKConstants.convertToLocalCurrency(amt,currencyExchangeRate,isMultipleCurrencyOn, noOfDecimal);
			dh.insert_voucher(db, cr, BKConstants.roundDouble(localCurrencyAmount, voucherNoOfDecimal), dh.dateNormalToSqlite(vchDate.getText().toString()), "",
					v_type, vchReceiptNo, -1, "", "", "", "", "", 0, -1, "", "", 0, "", "", "",
					lat, lng, BKConstants.getUnixEpochTimeStamp(), "", "", "", 0.0, 0.0, null, null, null, null, 0, "", prefs.getString("userNamePref", null), 0.0, 0.0,currencyExchangeRate,BKConstants.roundDouble(amt,voucherNoOfDecimal),null,null);
			// Example: vchAmt 100 and amt 150 give two entries, the invoice with 100 and an
			// advance ("-1") with 50. amt 80 gives one entry, the invoice with 80.
			if (amt > vchAmt) {
				arrayVchNo.add("" + vid);
				arrayAmt.add(Double.toString(BKConstants.roundDouble(vchAmt,noOfDecimal)));
				arrListVchExchangeRate.add(Double.toString(currencyExchangeRate));
				arrayVchNo.add("-1");
				arrayAmt.add(Double.toString(BKConstants.roundDouble(amt - vchAmt,noOfDecimal)));
				arrListVchExchangeRate.add(Double.toString(currencyExchangeRate));
			} else {
				arrayVchNo.add("" + vid);
				arrayAmt.add(Double.toString(BKConstants.roundDouble(amt,noOfDecimal)));
				arrListVchExchangeRate.add(Double.toString(currencyExchangeRate));
			}
			// vid now points to the receipt just inserted, the newest voucher, against which the
			// listed entries are set off.
			vid = dh.getMaxVoucherId();
			dh.setOffPaymentAgainstUnpaidPurchaseOrSale(arrayVchNo, arrayAmt, vid, arrListVchExchangeRate);
			if (!createDeliveryChallan) {
				dh.insertIntoAllVouchersTable(String.valueOf(vid), true, 0.0, false, isMultipleCurrencyOn);
			}
			// The third argument is true when the received amount covers the whole invoice.
			exportToJson(Integer.toString(vid), true, amt >= vchAmt, vchType, vchNo);
			// In offline mode the transaction is committed here, the sync file is updated, and the
			// flow moves on.
			if (!Singleton.INSTANCE.isOnline(this)) {
				dh.db.setTransactionSuccessful();
				dh.db.endTransaction();
				dh.updateDropBoxDb();
				afterSetOffPayment((amt >= vchAmt), vchType, vchNo);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			dh.db.endTransaction();
			afterSetOffPayment(false, vchType, vchNo);
			return;
		}
	}

	/**
	 * Save-and-new, when not repeating, opens a fresh screen with the same type, subtype and
	 * flags. Draft flows open the draft list. Anything else closes with a result of OK.
	 */
	private void restartActivity() {

		if (!repeatVch) {
			if (saveNewTapped) {
				Intent i = new Intent(this, EnterVoucher.class);
				i.putExtra("voucher_type", vchType);
				i.putExtra("voucher_type_subtype", vchSubType);
				i.putExtra("from_screen_draft_voucher", fromScreenDraftVoucher);
				i.putExtra("create_delivery_challan", createDeliveryChallan);
				startActivity(i);
				finishActivityWithResultOk();
				return;
			}
		}

		if (fromScreenDraftVoucher || saveAsDraftTapped) {
			Intent i2 = new Intent(this, SaveSaleVoucherDraftActivity.class);
			startActivityForResult(i2, 0);
			finish();
		} else {
			finishActivityWithResultOk();
		}
	}

	// Validates the tax account selection when tax is checked.
	public boolean checkTaxFields() {
		boolean valid = true;
		if (checkTax.isChecked()) {
			// An exactly two-entry tax list shows a message and marks the check invalid, but the
			// placeholder check below still runs.
			if (listTaxAcc.size() == 2) {
				Toast.makeText(this, getString(R.string.no_tax_account_exists),
						Toast.LENGTH_SHORT).show();
				valid = false;
			}
			if ((spinnerTaxAcc.getSelectedItem().toString())
					.equals(getString(R.string.select_tax_account))) {
				Toast.makeText(this, getString(R.string.select_tax_account),
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return valid;
	}

	/**
	 * Maps the voucher type and subtype to an analytics label. Unknown types log no transaction
	 * event, and launches flagged new_user_popup log an extra company event.
	 */
	public void logFlurryEvent(String mainVchType) {

		Map<String, String> voucherMap = new HashMap<>();

		if (mainVchType.equals(getString(R.string.v_type_sales))){
				voucherMap.put("Transaction_Saved", "Sales");
		}
		else if (mainVchType.equals(getString(R.string.v_type_purchase))) {
			voucherMap.put("Transaction_Saved", "Purchase");
		}else if (mainVchType.equals(getString(R.string.v_type_pr))) {
			voucherMap.put("Transaction_Saved", "PR");
		}else if (mainVchType.equals(getString(R.string.v_type_sr))) {
			voucherMap.put("Transaction_Saved", "SR");
		}else if (mainVchType.equals(getString(R.string.v_type_payment))) {
			if(vchSubType == 5)
				voucherMap.put("Transaction_Saved", "Payment_Supplier");
			else
				voucherMap.put("Transaction_Saved", "Expense");
		} else if (mainVchType.equals(getString(R.string.v_type_receipt))) {
			if(vchSubType == 2)
				voucherMap.put("Transaction_Saved", "Receipt_Customer");
			else
				voucherMap.put("Transaction_Saved", "Income");
		}else if(mainVchType.equals(getString(R.string.v_type_contra))){
			voucherMap.put("Transaction_Saved","Contra");
		}

		if (voucherMap.size() > 0) {
			FlurryAgent.logEvent("Transactions", voucherMap);
			MixPanelUtils.Companion.track(EnterVoucher.this,"Transactions", voucherMap);
		}

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			boolean new_user_popup = extras.getBoolean("new_user_popup");
			if (new_user_popup) {
				Map<String, String> map = new HashMap<>();
				map.put("New_User_Popup", "savedInvoice");
				FlurryAgent.logEvent("Company",map);
				MixPanelUtils.Companion.track(EnterVoucher.this,"Company",map);
			}
		}
	}

	/**
	 * Builds the receipt or payment message from the preference template, then sends, shares or
	 * stores it according to autoSmsReceiptModePref.
	 */
	public void populateReceiptSms(String msgVchType) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String currencySymbol = prefs.getString("currencySymbolPref", "$");
		String autoSmsMode = prefs.getString("autoSmsReceiptModePref", "1");
		String str = null;
		// Builds the invoice list. For example, ["12","-1"] becomes the serial number of 12, a
		// comma, then the advance label; no comma follows an entry equal to the last one.
		for (String value : arrayVchNo) {
			String vno = value.toString();
			if (vno.equals("-1")) {
				vno = getString(R.string.advance);
			} else if (vno.equals("-2")) {
				vno = getString(R.string.against_op);
			} else {
				vno = dh.getSerialVoucherNo(vno);
			}
			Object val = arrayVchNo.get(arrayVchNo.size() - 1);
			if (!val.equals(value)) {
				vno = vno + ",";
			}
			if (str == null) {
				str = vno;
			} else {
				str = str.concat(vno);
			}
		}
		String amt;
		// if discount amount exists add discount amount and paid amount
		if (checkDiscountPayment.isChecked() || checkWithholdTax.isChecked()) {
			amt = amtAfterTax.getText().toString().trim();
		}
		// else take amount received
		else {
			amt = amount.getText().toString().trim();
		}
		String msg = "";
		String parEntity;
		String msgTemplate;
		// For a receipt the party is the credit account; for anything else it is the debit
		// account.
		if (msgVchType.equals(getString(R.string.v_type_receipt))) {
			parEntity = credit;
			msgTemplate = prefs.getString("receiptMsgTemplatePref", "");
		} else {
			parEntity = debit;
			msgTemplate = prefs.getString("paymentMsgTemplatePref", "");
		}
		String date = vchDate.getText().toString();
		// An empty template leaves msg empty, yet the share and SMS paths below still send it.
		if (msgTemplate.trim().length() > 0) {
			double prevBal ;
			// The outstanding figure is the party's balance as of the voucher date, formatted with
			// nf.
			prevBal = dh.getOpeningOrClosingBalanceGivenDate(parEntity, null,
					dh.dateNormalToSqlite(vchDate.getText().toString()),
					false, true, false);
			// Template variables: %%amount%%, %%company%%, %%date%%,
			// %%number%%
			currencySymbol = BKConstants.getCurrencySymbol(currencySymbol);
			// Besides the four listed placeholders, %%invoices%%, %%outstanding%% and %%name%% are
			// replaced too.
			msg = msgTemplate.replaceAll("%%date%%", date)
					.replaceAll("%%amount%%", currencySymbol + " " + amt)
					.replaceAll("%%company%%", dh.get_company_name())
					.replaceAll("%%number%%",
							etVchNo.getText().toString().trim())
					.replaceAll("%%invoices%%", str == null ? "" : str)
					.replaceAll("%%outstanding%%", currencySymbol + " "
							+ nf.format(prevBal))
					.replaceAll("%%name%%", dh.getDisplayName(parEntity));
		}
		// Mode "1" opens the generic share chooser and needs no phone number.
		if (autoSmsMode.equals("1")) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
			Toast.makeText(
					this,
					getString(R.string.sending_message) + "\n"
							+ getString(R.string.choose_message_app),
					Toast.LENGTH_SHORT).show();
			finishActivityWithResultOk();
		} else if (autoSmsMode.equals("0") || autoSmsMode.equals("2")
				|| autoSmsMode.equals("3")) {
			// Modes "0", "2" and "3" need telephony; a device without it goes straight to
			// restartActivity.
			if (getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_TELEPHONY)) {
				String customerPhone, country = "";
				if (msgVchType.equals(getString(R.string.v_type_receipt))) {
					customerPhone = dh.getAccountPhoneNumber(credit);
					country = dh.getAccountCountry(credit);
				} else {
					customerPhone = dh.getAccountPhoneNumber(debit);
					country = dh.getAccountCountry(debit);
				}
				// A null, "0" or empty phone number shows a note and moves on without sending.
				if (customerPhone == null || customerPhone.equals("0")
						|| customerPhone.length() <= 0) {
					Toast.makeText(this, getString(R.string.call_sms_note),
							Toast.LENGTH_SHORT).show();
					restartActivity();
				} else if (autoSmsMode.equals("0")) {
					msgPhone = customerPhone;
					msgBody = msg;
					Toast.makeText(this, getString(R.string.send_sms_disable_msg),
							Toast.LENGTH_SHORT).show();
				} else if (autoSmsMode.equals("2")) {
					Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
					smsIntent.setData(Uri.parse("smsto:" + customerPhone));
					smsIntent.putExtra("sms_body", msg);
					if (smsIntent.resolveActivity(getPackageManager()) != null) {
						startActivity(smsIntent);
						Toast.makeText(getApplicationContext(),
										getString(R.string.sending_message),
										Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(EnterVoucher.this, "No SMS app found",
								Toast.LENGTH_SHORT).show();
					}
					finishActivityWithResultOk();
				} else if (autoSmsMode.equals("3")) {
					// An empty formatted number skips the WhatsApp launch, but the activity still
					// finishes.
					String number = BKConstants.getFormattedMobileNumber(this, customerPhone, country);
					if(!number.equals("")) {
						String url = "https://wa.me/" + number + "?text=" + Uri.encode(msg);
						Intent whatsAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						boolean isWhatsAppInstalled = BKConstants.appInstalledOrNot(this, "com.whatsapp");
						boolean isBusinessWhatsAppInstalled = BKConstants.appInstalledOrNot(this, "com.whatsapp.w4b");
						// With both WhatsApp apps installed, whatsAppSharePref "1" picks the
						// regular app and any other value the business app. With only one
						// installed, the system resolves the link.
						if(isWhatsAppInstalled && isBusinessWhatsAppInstalled){
							if(Singleton.INSTANCE.getSharedPreferences(this).getString("whatsAppSharePref","1").equals("1"))
								whatsAppIntent.setPackage("com.whatsapp");
							else
								whatsAppIntent.setPackage("com.whatsapp.w4b");
						}
						startActivity(whatsAppIntent);
					}
					finishActivityWithResultOk();
				}
			} else {
				restartActivity();
			}
		}
		// The mode is logged for every value, including ones no branch above handles.
		Map<String, String> map = new HashMap<>();
		map.put("Receipt_Auto_Msg", autoSmsMode);
		FlurryAgent.logEvent("Transactions", map);
		MixPanelUtils.Companion.track(EnterVoucher.this,"Transactions", map);
	}

}
