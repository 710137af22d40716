package com.zalvimex;

import android.os.Bundle;

/**
 * The list of sales orders or, with the "purchase_order" extra true, purchase orders. The order
 * list is TransactionsList with the order voucher type ("PO" or the sales order string), which
 * lists, views, edits, converts, closes and deletes orders; this screen only sets that type, and
 * its own class name selects the order-list permission check in UserPermissions.
 */
public class OrdersList extends TransactionsList {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		boolean purchaseOrder = getIntent().getBooleanExtra("purchase_order", false);
		getIntent().putExtra("voucher_type", purchaseOrder ? "PO" : getString(R.string.sales_order));
		super.onCreate(savedInstanceState);
	}
}
