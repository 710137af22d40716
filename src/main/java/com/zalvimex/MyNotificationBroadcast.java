/*
 * On receipt, posts one daily summary notification per company database on the device, and only
 * when no user is logged in or the user is "admin". For each database with a company name it reads
 * the cash group's closing balance and today's sales vouchers, split into cash/bank and debtor
 * debits. It formats the amounts with the stored currency locale and decimal count and passes the
 * three lines to MyNotificationManager.createTextNotification.
 */
package com.zalvimex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.preference.PreferenceManager;

import java.text.NumberFormat;
import java.util.Locale;

public class MyNotificationBroadcast extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		List_of_databases d = new List_of_databases(context);
		String[] list = d.databaseList();

		SharedPreferences globalPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		String no_of_decimals = globalPref.getString("noOfDecimalPref", "2");
		String currencyString = globalPref.getString("currencyFormatPref", "en_US");
		// currencyFormatPref holds language and region joined by "_"; for example, "en_US" gives
		// new Locale("en","US").
		String[] currStringArray = currencyString.split("_");
		String mCurrencyString = currStringArray[0];
		String mRegionString = currStringArray[1];

		NumberFormat f = NumberFormat.getNumberInstance(new Locale(mCurrencyString, mRegionString));
		// Minimum and maximum fraction digits both use the stored count, so with "2" a value of
		// 1234.5 prints as 1,234.50 in en_US.
		f.setMinimumFractionDigits(Integer.valueOf(no_of_decimals));
		f.setMaximumFractionDigits(Integer.valueOf(no_of_decimals));

		String loginUsername = globalPref.getString("loginUsername", null);

		// Any logged-in user other than "admin" returns here before any database is opened.
		if(loginUsername != null && !loginUsername.equals("admin")) {
			return;
		}
		try {
			for(int j=0;j<list.length;j++) {
						DataHelper dh = new DataHelper(list[j], context);
						try {
						String company_name = dh.get_company_name();
						// Databases without a company name are skipped.
						if(company_name != null && company_name.length() > 0) {
							String cash_grp = "'"+context.getString(R.string.group_cash)+"'";
							Cursor cash_balance = dh.getGroupsAccountsBalanceDetails(dh.current_date(),"",cash_grp,"",true,"", false);
							double endingCashBalance = 0;
							String endingCashString;
							// cl_bal of the first row is the cash balance; with no rows it stays
							// 0.
							if (cash_balance.moveToFirst()) {
								double dr_amount;
								int dr_amount_index = cash_balance.getColumnIndex("cl_bal");
								dr_amount = cash_balance.getDouble(dr_amount_index);
								endingCashBalance = dr_amount;
							}
							cash_balance.close();
							String currency_symbol = dh.getCurrencySymbol();
							endingCashString = context.getString(R.string.group_cash)+" - "+currency_symbol+f.format(endingCashBalance);
							// Cash sales are today's sales vouchers whose debit account is of the
							// cash or bank group type. The aggregate returns one row holding the
							// count and the summed amount.
							Cursor cash_sales = dh.executeQuery("SELECT count(v_id),sum(amount) from vouchers WHERE v_type=? AND date=? AND debit IN (SELECT aname from account_detail where a_type=? OR a_type=?)",new String[]{context.getString(R.string.v_type_sales),dh.current_date(),context.getString(R.string.group_cash),context.getString(R.string.group_bank)});
							String cashSalesString = "";
							if (cash_sales.moveToFirst()) {
								int noOfCashSales = cash_sales.getInt(0);
								double cashAmount = cash_sales.getDouble(1);
								cashSalesString = noOfCashSales+" "+context.getString(R.string.cash_sales)+" - "+currency_symbol+f.format(cashAmount);
							}
							cash_sales.close();
							// Credit sales use the same query, limited to debit accounts of the
							// debtors group type.
							Cursor credit_sales = dh.executeQuery("SELECT count(v_id),sum(amount) from vouchers WHERE v_type=? AND date=? AND debit IN (SELECT aname from account_detail where a_type=?)",new String[]{context.getString(R.string.v_type_sales),dh.current_date(),context.getString(R.string.group_debtors)});
							String creditSales = "";
							if (credit_sales.moveToFirst()) {
								int noOfCreditSales = credit_sales.getInt(0);
								double creditAmount = credit_sales.getDouble(1);
								creditSales = noOfCreditSales+" "+context.getString(R.string.credit_sales)+" - "+currency_symbol+f.format(creditAmount);
							}
							credit_sales.close();

							String notificationtext = endingCashString+"\n"+cashSalesString+"\n"+creditSales;
							// Notification id j+1 gives each database its own notification; the
							// database name and its logo path are passed along too.
							MyNotificationManager.createTextNotification(context,notificationtext, company_name, dh.getLogoPath(list[j]),j+1,context.getString(R.string.daily_summary),list[j]);
						}
						} catch(SQLiteException e) {
						} finally {
							dh.close();
						}
					}
		} catch(SQLiteException e) {

		}
	}
}
