/*
 * Opens the right voucher-entry or voucher-edit screen for a list of transactions. addTransaction
 * picks the target activity from voucherType and vchSubType, or shows a type picker when no type
 * is fixed, and starts it with request code 1. Edits go through checkEInvoiceCreated, which can
 * block non-admin users and asks for confirmation on vouchers holding e-invoice or e-way bill
 * data, before startActvityForEditVoucher records glPosition and glVchNo and launches with code 2.
 * Orders are edited through editPosoVoucher with code 7. Every path picks its screen by whether
 * Singleton reports the accounting application or the simple one.
 */
package com.zalvimex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import com.zalvimex.customdatepicker.CustomDatePicker;
import com.zalvimex.helper.DialogUtils;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.simpleinvoiceview.CreateContraActivity;
import com.zalvimex.simpleinvoiceview.CreateEstimateActivity;
import com.zalvimex.simpleinvoiceview.CreateExpenseActivity;
import com.zalvimex.simpleinvoiceview.CreateInvoicePurchaseActivity;
import com.zalvimex.simpleinvoiceview.CreateReceiptPaymentActivity;
import com.flurry.android.FlurryAgent;
import java.util.HashMap;
import java.util.Map;

public class TransactionsList extends PermissionsBaseActivity implements CustomDatePicker.DatePickerDialogListener{
	public DataHelper dh;
	
	String accountName;
	boolean isAdmin;
	/**
	 * When null, addTransaction shows a voucher type picker instead of opening a fixed entry
	 * screen.
	 */
	String voucherType;
	/**
	 * Stays -1 until an edit launch actually starts; it is set together with glVchNo in
	 * startActvityForEditVoucher.
	 */
	private int glPosition = -1;
	private String glVchNo = null;
	/**
	 * Paired with voucherType: the picker below sends receipt 2 for receipt from customer, payment
	 * 5 for payment to supplier, payment 6 for expense and receipt 7 for income, and the
	 * fixed-type branches here test those same pairs.
	 */
	private short vchSubType;
	
	// request codes: 1 = add transaction, 2 = edit transaction, 7 = invoice view
	private void addTransaction() {
		if(voucherType != null) {
			// Receipt subtype 7 is the income pairing, so it opens the multi-line entry screen;
			// the simple app swaps in the expense screen for it.
			if(voucherType.equals(getString(R.string.v_type_receipt))
					&& vchSubType == 7) {
				Intent i = new Intent(TransactionsList.this, EnterVoucherMultiple.class);
				//for simple app
				if(!Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
					i = new Intent(TransactionsList.this, CreateExpenseActivity.class);
				}
				 i.putExtra("voucher_type", voucherType);
				 i.putExtra("voucher_type_subtype", vchSubType);
				startActivityForResult(i, 1);
			}  else if(voucherType.equals(getString(R.string.v_type_payment))
					&& vchSubType == 6) {
				// Payment subtype 6 is the expense pairing and follows the same screen choice as
				// income above.
				Intent i = new Intent(TransactionsList.this, EnterVoucherMultiple.class);
				//for simple app
				if(!Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
					i = new Intent(TransactionsList.this, CreateExpenseActivity.class);
				}
				i.putExtra("voucher_type", voucherType);
				i.putExtra("voucher_type_subtype", vchSubType);
				startActivityForResult(i, 1);
			} else if(voucherType.equals(getString(R.string.v_type_receipt))
					&& vchSubType == 2) {
				//for accounting app
				if(Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
					// Receipt subtype 2 (customer receipt) has a single-entry screen only in the
					// accounting app.
					Intent i = new Intent(TransactionsList.this, EnterVoucher.class);
					 i.putExtra("voucher_type", voucherType);
					 i.putExtra("voucher_type_subtype", vchSubType);
					startActivityForResult(i, 1);
				} else { //for simple app
					// In the simple app nothing is started with request code 1; the upgrade prompt
					// is shown instead, tagged with this screen's source label.
					BKConstants.upgradeLiteToProIntent(TransactionsList.this, "transactionsList");
				}
			} else if(voucherType.equals(getString(R.string.v_type_payment))
					&& vchSubType == 5) {
				//for accounting app
				if(Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
					Intent i = new Intent(TransactionsList.this, EnterVoucher.class);
					 i.putExtra("voucher_type", voucherType);
					 i.putExtra("voucher_type_subtype", vchSubType);
					startActivityForResult(i, 1);
				} else { //for simple app
					BKConstants.upgradeLiteToProIntent(TransactionsList.this, "transactionsList");
				}
			} else if(voucherType.equals(getString(R.string.v_type_journal))) {
				// Journal is launched without a subtype extra.
				Intent i = new Intent(TransactionsList.this, EnterVoucherMultiple.class);
				 i.putExtra("voucher_type", voucherType);
				startActivityForResult(i, 1);
			} else if(voucherType.equals(getString(R.string.manufacturing))) {
				// This is the only launch here with no extras; stock journal and stock adjustment
				// below use the same screen but pass their type.
				Intent i = new Intent(TransactionsList.this, ManufacturingJournal.class);
				startActivityForResult(i, 1);
			} else if(voucherType.equals(getString(R.string.stock_journal)) || voucherType.equals(getString(R.string.stock_adjustment))) {
				Intent i = new Intent(TransactionsList.this, ManufacturingJournal.class);
				 i.putExtra("voucher_type", voucherType);
				startActivityForResult(i, 1);
			} else if(voucherType.equals(getString(R.string.contra))) {
				Intent i = null;
				if(Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
					i = new Intent(TransactionsList.this, EnterVoucher.class);
				} else {
					i = new Intent(TransactionsList.this, CreateContraActivity.class);
				}
				// The contra resource string is sent rather than voucherType itself, with the
				// current vchSubType, to either screen.
				i.putExtra("voucher_type", getString(R.string.v_type_contra));
				i.putExtra("voucher_type_subtype", vchSubType);
				startActivityForResult(i, 1);
			} else {
				// Fallback for every other type, for example sales or purchase; only those two
				// move to CreateInvoicePurchaseActivity in the simple app.
				Intent iInvoiceReceipt = new Intent(TransactionsList.this, EnterVoucher.class);
				if((voucherType.equals(getString(R.string.v_type_sales)) || voucherType.equals(getString(R.string.v_type_purchase)))
					&& !Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
					iInvoiceReceipt = new Intent(TransactionsList.this, CreateInvoicePurchaseActivity.class);
				}
				 iInvoiceReceipt.putExtra("voucher_type", voucherType);
				 iInvoiceReceipt.putExtra("voucher_type_subtype", vchSubType);
				startActivityForResult(iInvoiceReceipt, 1);
				// Analytics run after the launch call; the same event map goes to both Flurry and
				// Mixpanel, and types matching neither condition log nothing.
				if(vchSubType == 2
						|| vchSubType == 5) {
					Map<String, String> casheBookTypeMap = new HashMap<String, String>();
					casheBookTypeMap.put("Receipt_Payment", "Transactions_View_Plus_Button");
					FlurryAgent.logEvent("Transactions", casheBookTypeMap);
					MixPanelUtils.Companion.track(this, "Transactions", casheBookTypeMap);
				} else if(voucherType.equals(getString(R.string.v_type_sales)) 
						|| voucherType.equals(getString(R.string.v_type_purchase))) {
					Map<String, String> casheBookTypeMap = new HashMap<String, String>();
					casheBookTypeMap.put("Invoice_Purchase", "Transactions_View_Plus_Button");
					FlurryAgent.logEvent("Transactions", casheBookTypeMap);
					MixPanelUtils.Companion.track(this, "Transactions", casheBookTypeMap);
				}
			}
		} else {
			// The accounting list offers customer receipt, supplier payment and journal; the
			// simple list drops these and offers contra instead.
			CharSequence[] items = null;
			if(Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
				items = new CharSequence[] {getString(R.string.v_type_sales), getString(R.string.v_type_purchase),
						getString(R.string.receipt_from_customer), getString(R.string.payment_to_supplier),
						getString(R.string.expense), getString(R.string.income),
						getString(R.string.v_type_journal)
						};
			} else {
				items = new CharSequence[] {getString(R.string.v_type_sales), getString(R.string.v_type_purchase),
					getString(R.string.expense), getString(R.string.income),
					getString(R.string.contra)
					};
			}

	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle(getString(R.string.voucher_type));

	        // A final copy is needed because the anonymous click listener captures it to read the
	        // chosen label.
	        final CharSequence[] items_final = items;

	        builder.setItems(items, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int item) {
	            	       	
	            	// The choice is matched by its displayed label, not by index, so the two item
	            	// lists may differ in order and length.
	            	if(items_final[item].equals(getString(R.string.v_type_sales)) || items_final[item].equals(getString(R.string.v_type_purchase))) {	            		
	            		Intent iInvoiceReceipt = new Intent(TransactionsList.this, EnterVoucher.class);
	            		if(!Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
	            			iInvoiceReceipt = new Intent(TransactionsList.this, CreateInvoicePurchaseActivity.class);
	            		}
	            		 iInvoiceReceipt.putExtra("voucher_type", items_final[item]);
	            		 // The account is preselected only when it belongs to the cash, bank,
	            		 // debtors or creditors group; other accounts open the invoice screen with
	            		 // no account chosen.
	            		 if (accountName != null) {
		    	 				String typeOfAccount = dh.getAccountType(accountName);
		    	 				if (typeOfAccount.equals(getString(R.string.group_cash))
		    	 						|| typeOfAccount.equals(getString(R.string.group_bank))
		    	 						|| typeOfAccount.equals(getString(R.string.group_debtors))
		    	 						|| typeOfAccount.equals(getString(R.string.group_creaditors))) {
		    	 					iInvoiceReceipt.putExtra("select_account_name", accountName);
		    	 				}
	    	 			}	                     	 				
	            		startActivityForResult(iInvoiceReceipt, 1);
	            		Map<String, String> casheBookTypeMap = new HashMap<String, String>();
	            		casheBookTypeMap.put("Invoice_Purchase", "Transactions_View_Plus_Button_Empty_Vch_Type");
						FlurryAgent.logEvent("Transactions", casheBookTypeMap);
						MixPanelUtils.Companion.track(TransactionsList.this, "Transactions", casheBookTypeMap);
	            	} else if(items_final[item].equals(getString(R.string.receipt_from_customer)) || items_final[item].equals(getString(R.string.payment_to_supplier))) {          	
		            		Intent iInvoiceReceipt = new Intent(TransactionsList.this, EnterVoucher.class);
		            		// In the simple app only the customer receipt moves to
		            		// CreateReceiptPaymentActivity; a supplier payment keeps EnterVoucher.
		            		if(items_final[item].equals(getString(R.string.receipt_from_customer)) && !Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
		            			iInvoiceReceipt = new Intent(TransactionsList.this, CreateReceiptPaymentActivity.class);
		            		}
		            		// Subtypes 2 and 5 here are the values the fixed-type branches at the
		            		// top test for receipts and payments.
		            		if (items_final[item].equals(getString(R.string.receipt_from_customer))) {
		            			 iInvoiceReceipt.putExtra("voucher_type", getString(R.string.v_type_receipt));
		            			 iInvoiceReceipt.putExtra("voucher_type_subtype", (short) 2);
		            		} else {
		            			 iInvoiceReceipt.putExtra("voucher_type", getString(R.string.v_type_payment));
		            			 iInvoiceReceipt.putExtra("voucher_type_subtype", (short) 5);
		            		}
		            		// Unlike the invoice branch, the account is passed whatever its group.
		            		if (accountName != null) {
			    	 					iInvoiceReceipt.putExtra("select_account_name", accountName);
			    	 				}
		            		startActivityForResult(iInvoiceReceipt, 1);
		            		Map<String, String> casheBookTypeMap = new HashMap<String, String>();
		            		casheBookTypeMap.put("Receipt_Payment", "Transactions_View_Plus_Button_Empty_Vch_Type");
							FlurryAgent.logEvent("Transactions", casheBookTypeMap);
							MixPanelUtils.Companion.track(TransactionsList.this, "Transactions", casheBookTypeMap);
	            	} else if(items_final[item].equals(getString(R.string.expense)) || items_final[item].equals(getString(R.string.income))) {	            		
	            		Intent iInvoiceReceipt = new Intent(TransactionsList.this, EnterVoucherMultiple.class);
	            		if((items_final[item].equals(getString(R.string.expense)) || items_final[item].equals(getString(R.string.income))) && !Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
	            			iInvoiceReceipt = new Intent(TransactionsList.this, CreateExpenseActivity.class);
	            		}
	            		// Expense becomes payment subtype 6 and income becomes receipt subtype 7,
	            		// the pairs handled at the top of addTransaction.
	            		if(items_final[item].equals(getString(R.string.expense))) {
		            		 iInvoiceReceipt.putExtra("voucher_type", getString(R.string.v_type_payment));
		            		 iInvoiceReceipt.putExtra("voucher_type_subtype", (short) 6);
	            		} else {
		            		 iInvoiceReceipt.putExtra("voucher_type", getString(R.string.v_type_receipt));
		            		 iInvoiceReceipt.putExtra("voucher_type_subtype", (short) 7);
		            	}
						if (accountName != null) {
							String typeOfAccount = dh.getAccountType(accountName);
							// The account is preselected unless it is on the opposite side: for
							// example, an income entry for a debtors account, or an expense for a
							// creditors account, opens with no account chosen.
							if((items_final[item].equals(getString(R.string.expense)) && !typeOfAccount.equals(getString(R.string.group_creaditors))) ||
									(items_final[item].equals(getString(R.string.income)) && !typeOfAccount.equals(getString(R.string.group_debtors)))) {
								iInvoiceReceipt.putExtra("select_account_name", accountName);
							}
						}
	            		startActivityForResult(iInvoiceReceipt, 1);
	            		Map<String, String> casheBookTypeMap = new HashMap<String, String>();
	            		casheBookTypeMap.put("Expense_Income", "Transactions_View_Plus_Button_Empty_Vch_Type");
						FlurryAgent.logEvent("Transactions", casheBookTypeMap);
						MixPanelUtils.Companion.track(TransactionsList.this, "Transactions", casheBookTypeMap);
	            	} else if(items_final[item].equals(getString(R.string.contra))) {   
	            		// Contra appears only in the simple list, so it always opens the simple
	            		// contra screen, with no subtype extra.
	            		Intent i = new Intent(TransactionsList.this, CreateContraActivity.class);
	            		i.putExtra("voucher_type", getString(R.string.v_type_contra));
	            		startActivityForResult(i, 1);
	            		} else {
		            		// The remaining choice is journal, the last item of the accounting
		            		// list.
		            		Intent iInvoiceReceipt = new Intent(TransactionsList.this, EnterVoucherMultiple.class);
		            		iInvoiceReceipt.putExtra("voucher_type", getString(R.string.v_type_journal));
		            		if (accountName != null) {
		 	 					iInvoiceReceipt.putExtra("select_account_name", accountName);
		            		}
		            		startActivityForResult(iInvoiceReceipt, 1);
	            		}
	            	}
	          });
          AlertDialog alert = builder.create();
          alert.show();
		}
	}
	
	/**
	 * Opens an existing order for editing with request code 7; the accounting app uses the order
	 * screen and the simple app the estimate screen.
	 */
	private void editPosoVoucher(String posoOrderType, String posoVchNo) {
		Intent iInvoiceReceipt = null;
		if(Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
			iInvoiceReceipt = new Intent(TransactionsList.this, PurchaseSalesOrder.class);
		} else {
			iInvoiceReceipt = new Intent(TransactionsList.this, CreateEstimateActivity.class);
		}

		// Only the exact value "PO" marks a purchase order; any other type string is sent as
		// false.
		if (posoOrderType.equals("PO")) {
			iInvoiceReceipt.putExtra("purchase_order", true);
		} else {
			iInvoiceReceipt.putExtra("purchase_order", false);
		}
		iInvoiceReceipt.putExtra("order_id", posoVchNo);
		 startActivityForResult(iInvoiceReceipt, 7);
	}
	
	private void checkEInvoiceCreated(final String vchNo, final int position, Object eInvoiceData, Object eWayBillData) {
		// Admins and offline sessions skip this check. Online non-admins are stopped with a
		// message when the voucher's remarks column holds a non-empty user name that differs from
		// the current one; an empty name or empty remarks lets the edit go ahead.
		if(!isAdmin && Singleton.INSTANCE.isOnline(this)) {
			String userName =  Singleton.INSTANCE.getUserName(TransactionsList.this);
			String remarks = dh.getVoucherColumnDataStringType(vchNo, "remarks");
			if(!BKConstants.isEmpty(userName) && !BKConstants.isEmpty(remarks) && !userName.equals(remarks)) {
				BKConstants.openAlertDialog(TransactionsList.this, getString(R.string.user_edit_delete_vch_msg));
				return;
			}
		}
		// E-invoice data is checked first, so a voucher with both kinds of data shows only the
		// e-invoice message. Data counts as present when its toString() is non-empty.
		if((eInvoiceData != null && !eInvoiceData.toString().isEmpty()) ) {
			DialogUtils.Companion.showDialogWithCallback(
					this,
					getString(R.string.continue_text),
					getString(R.string.message_einvoice_dialog),
					getString(R.string.yes),
					getString(R.string.no),
					() -> {
						// Runs only from the confirming button; the lambda returns null because
						// the callback type expects a return value.
						startActvityForEditVoucher(vchNo, position);
						return null;
					}
			);
		}else if((eWayBillData != null && !eWayBillData.toString().isEmpty())) {
			// Reached only when there is no e-invoice data; it uses the same confirm-then-edit
			// flow with the e-way bill message.
			DialogUtils.Companion.showDialogWithCallback(
					this,
					getString(R.string.continue_text),
					getString(R.string.message_ewaybill_dialog),
					getString(R.string.yes),
					getString(R.string.no),
					() -> {
						startActvityForEditVoucher(vchNo, position);
						return null;
					}
			);
		}else {
			// With no e-invoice or e-way bill data the edit starts at once, without a dialog.
			startActvityForEditVoucher(vchNo, position);
		}
	}

	/**
	 * Launches the edit screen for one voucher, which checkEInvoiceCreated calls once its checks
	 * and confirmations pass.
	 */
	private void startActvityForEditVoucher(final String vchNo, final int position) {
		if(Singleton.INSTANCE.isAccountingApplication(TransactionsList.this)) {
			// BKConstants.editVoucher builds the intent from the voucher number and the data
			// helper; a null result means nothing is launched.
			final Intent i = BKConstants.editVoucher(vchNo, TransactionsList.this, dh);
			if (i != null) {
				// glPosition and glVchNo are written only when the launch happens, so they always
				// describe the latest edit started with request code 2.
				glPosition = position;
				glVchNo = vchNo;
				startActivityForResult(i, 2);
			}
		} else {
			// The simple app opens the voucher view instead, with both flags false, and leaves
			// glPosition and glVchNo unchanged.
			viewInvoiceReceiptCrNote(vchNo, false, false);
		}
	}

	
}
