/*
 * Posts a payment reminder for each stored company database. For each one, it counts debtor
 * accounts whose closing balance as of the current date is above zero, then posts one text
 * notification that names the first such account and how many others there are. Databases are
 * opened one at a time. An SQLiteException from one database is printed and the loop goes on to
 * the next.
 */
package com.zalvimex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

public class MyNotificationBroadcastPaymentReminder extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        List_of_databases dbs = new List_of_databases(context);
        // Each entry is passed to DataHelper as a database name, and its position in this array
        // later sets the notification number.
        String[] company_names = dbs.databaseList();

        for (int i = 0; i < company_names.length; i++){
            DataHelper dh = null;
            try{
                dh = new DataHelper(company_names[i], context);
                String company_name = dh.get_company_name();
                // Databases whose stored company name is null or empty are skipped, so no
                // notification is built for them.
                if (company_name!=null && company_name.length()>0) {

                    String debtors_group = "'" + context.getString(R.string.group_debtors) + "'";
                    String cDate = dh.current_date();
                    String cPrDate = "";
                    String cNtDate = "";
                    boolean locked = false;

                    int count = 0;
                    String name = null;
                    Cursor crGA = dh.getGroupsAccountsBalanceDetails(cDate, cPrDate, debtors_group, cNtDate, locked, "", false);

                    if(crGA.moveToFirst()){
                        do{

                            double double_cl_balance = crGA.getDouble(crGA.getColumnIndex("cl_bal"));
                            double rounded_cl_balance = BKConstants.roundDouble(double_cl_balance, "2");

                            // Only a positive rounded closing balance counts as due. The first
                            // qualifying account in cursor order gives the name shown.
                            if (rounded_cl_balance > 0){
                                count++;
                                if(name == null){
                                    name = crGA.getString(crGA.getColumnIndex("aname"));
                                }
                            }

                        }while (crGA.moveToNext());
                    }

                    crGA.close();

                    // If no debtor has a positive balance, nothing is posted for this company.
                    if (count > 0){

                        String message = context.getString(R.string.receivables_due_today) + " " + name;
                        // With three due accounts, the message names one account and count drops
                        // to 2 for the others phrase, so the named account is not counted twice.
                        if (count > 1){
                            count--;
                            message = message + " " + context.getString(R.string.and_others, Integer.valueOf(count));
                        }

                        String file_path = dh.getLogoPath(company_names[i]);
                        // Passes i+1, the database's position plus one, so each company in this
                        // run gets a different number.
                        MyNotificationManager.createTextNotification(context, message, company_name, file_path, i+1, "", company_names[i]);
                    }

                }
            }catch (SQLiteException e){
                // The error is only printed. Companies later in the list are still processed.
                e.printStackTrace();
            }finally{
                if (dh != null){
                    dh.close();
                }
            }
        }
    }
}
