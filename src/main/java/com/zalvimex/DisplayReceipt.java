package com.zalvimex;

import android.content.Intent;

/**
 * View of a receipt or payment voucher: DisplayJournalExpenseIncomeVoucher renders receipts and
 * payments (received into / received from, paid from / paid to), PDF, print and share. As a
 * report host of OptionsDialogFragment it reloads after a voucher is deleted and opens the voucher
 * editor for a result, after which the view is rebuilt.
 */
public class DisplayReceipt extends DisplayJournalExpenseIncomeVoucher {

	private static final int EDIT_VOUCHER = 1;

	public void restartActivity() {
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	}

	public void startVoucherActivity(Intent voucherActivity) {
		startActivityForResult(voucherActivity, EDIT_VOUCHER);
	}
}
