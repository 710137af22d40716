package com.zalvimex;

import android.content.Intent;
import android.os.Bundle;

/**
 * The list of sales orders or, with the "purchase_order" extra true, purchase orders. The order
 * list is TransactionsList with the order voucher type ("PO" or the sales order string), which
 * lists, views, edits, converts, closes and deletes orders; this screen sets that type (its own
 * class name selects the order-list permission check in UserPermissions) and opens the order
 * entry screen, PurchaseSalesOrder, when a new entry of the list's type is asked for.
 */
public class OrdersList extends TransactionsList {

	private boolean purchaseOrder;
	private String orderType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		purchaseOrder = getIntent().getBooleanExtra("purchase_order", false);
		orderType = purchaseOrder ? "PO" : getString(R.string.sales_order);
		getIntent().putExtra("voucher_type", orderType);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		if (intent.getComponent() != null && EnterVoucher.class.getName().equals(intent.getComponent().getClassName())
				&& orderType.equals(intent.getStringExtra("voucher_type"))) {
			intent = new Intent(this, PurchaseSalesOrder.class);
			intent.putExtra("purchase_order", purchaseOrder);
		}
		super.startActivityForResult(intent, requestCode, options);
	}
}
