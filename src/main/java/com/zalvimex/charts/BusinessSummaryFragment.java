/*
 * Shows the business summary dashboard: overdue and unpaid sales invoices, bills due today,
 * today's cash and bank collections, items running low and best-selling items. onCreateView logs
 * an analytics event and wires the tap targets. onResume calls preparesummary, which reads format
 * preferences and permissions, runs synchronous DataHelper queries through the ChartActivityNew
 * host, and writes the results into the view binding. Item rows go into two RecyclerViews through
 * the inner RecyclerListAdapter, which turns each row into an ItemModel of display strings. Taps
 * start TransactionsList or InvItemDetails with extras that pick the list to show.
 */
package com.zalvimex.charts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.BKConstants;
import com.zalvimex.InvItemDetails;
import com.zalvimex.R;
import com.zalvimex.TransactionsList;
import com.zalvimex.UserPermissions;
import com.zalvimex.databinding.FragmentBusinessSummaryBinding;
import com.zalvimex.databinding.ItemSummaryBinding;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.helper.NewUserEvent;
import com.flurry.android.FlurryAgent;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BusinessSummaryFragment extends Fragment {

   /**
    * Valid only from onCreateView to onDestroyView; preparesummary and the click handlers rely on
    * it being non-null.
    */
   private FragmentBusinessSummaryBinding binding;

   public static BusinessSummaryFragment newInstance() {
      return new BusinessSummaryFragment();
   }

   /**
    * Mandatory empty constructor for the fragment manager to instantiate the
    * fragment (e.g. upon screen orientation changes).
    */
   public BusinessSummaryFragment() {
   }

   /**
    * Only inflates, logs and wires listeners; the figures are filled in later by onResume, so
    * views are not populated twice on first display.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
      binding = FragmentBusinessSummaryBinding.inflate(inflater, container, false);

      Map<String, String> articleParams = new HashMap<String, String>();
      articleParams.put("BusinessSummary", "Opened");
      FlurryAgent.logEvent("Company", articleParams);
      MixPanelUtils.Companion.track(getActivity(), "Company", articleParams);
      binding.linearCash.setOnClickListener(this::onViewClicked);
      binding.linearBank.setOnClickListener(this::onViewClicked);
      binding.rlExpense.setOnClickListener(this::onViewClicked);
      binding.rlIncome.setOnClickListener(this::onViewClicked);
      binding.linearInvoice.setOnClickListener(this::onViewClicked);
      binding.linearPurchase.setOnClickListener(this::onViewClicked);

      return binding.getRoot();
   }

   @Override
   public void onResume() {
      super.onResume();
      // Runs on every resume, so returning from a transactions or item screen shows recalculated
      // totals.
      preparesummary();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Dropping the binding releases the destroyed view hierarchy while the fragment instance
      // lives on.
      binding = null;
   }

   /**
    * The invoice and purchase rows open today's due sales or purchase bills. The expense and
    * income rows open the full sales list filtered to overdue or unpaid, and each tap first sends
    * an analytics event naming the choice.
    */
   public void onViewClicked(View view) {
      switch (view.getId()) {
         case R.id.linear_invoice:
            Bundle bundle1 = new Bundle();
            bundle1.putString("vchType", "Invoice");
            NewUserEvent.Companion.trackEventForAll(getActivity(), "BusinessSummaryDueTodayClick", bundle1);
            Intent intent2 = new Intent(getActivity(), TransactionsList.class);
            intent2.putExtra("due_today", true);
            intent2.putExtra("vch_type", getString(R.string.v_type_sales));
            startActivity(intent2);
            break;
         case R.id.linear_purchase:
            Bundle bundle2 = new Bundle();
            bundle2.putString("vchType", "Purchase");
            NewUserEvent.Companion.trackEventForAll(getActivity(), "BusinessSummaryDueTodayClick", bundle2);
            Intent intent3 = new Intent(getActivity(), TransactionsList.class);
            intent3.putExtra("due_today", true);
            intent3.putExtra("vch_type", getString(R.string.v_type_purchase));
            startActivity(intent3);
            break;
         case R.id.rl_expense:
            Bundle bundle3 = new Bundle();
            bundle3.putString("InvoiceType", "Overdue");
            NewUserEvent.Companion.trackEventForAll(getActivity(), "BusinessSummaryInvoicesClick", bundle3);
            Intent intent4 = new Intent(getActivity(), TransactionsList.class);
            intent4.putExtra("voucher_type", getString(R.string.v_type_sales));
            intent4.putExtra("invoice_type", getString(R.string.overdue));
            intent4.putExtra("all_trans", true);
            intent4.putExtra("fin_yr_changed", false);
            intent4.putExtra("from_nav_drawer", true);
            startActivity(intent4);
            break;
         case R.id.rl_income:
            Bundle bundle = new Bundle();
            bundle.putString("InvoiceType", "Unpaid");
            NewUserEvent.Companion.trackEventForAll(getActivity(), "BusinessSummaryInvoicesClick", bundle);
            Intent intent = new Intent(getActivity(), TransactionsList.class);
            intent.putExtra("voucher_type", getString(R.string.v_type_sales));
            intent.putExtra("invoice_type", getString(R.string.unpaid));
            intent.putExtra("all_trans", true);
            intent.putExtra("fin_yr_changed", false);
            intent.putExtra("from_nav_drawer", true);
            startActivity(intent);
            break;
         // Cash and bank take taps but start nothing.
         case R.id.linear_cash:
            break;
         case R.id.linear_bank:
            break;
      }
   }

   /**
    * Needs an attached ChartActivityNew host and a live binding. All queries run on the main
    * thread, and each cursor is closed before the variable is reused.
    */
   private void preparesummary() {
      SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
      boolean admin = settings.getBoolean("isAdmin", false);
      String currencySymbol = settings.getString("currencySymbolPref", "$");
      String nofInString = settings.getString("noOfDecimalPref", "2");
      String curLocaleStr = settings.getString("currencyFormatPref","en_US");
      // The preference must hold language and country joined by an underscore, such as "en_US"
      // giving Locale("en", "US"); a value with no underscore throws
      // ArrayIndexOutOfBoundsException.
      String[] locale = curLocaleStr.split("_");
      Locale curLocale = new Locale(locale[0],locale[1]);
      NumberFormat numberFormat= NumberFormat.getNumberInstance(curLocale);
      // Minimum and maximum are equal, so with "2" every amount shows exactly two decimals, e.g.
      // 1234.5 shows as "1,234.50" in en_US. A non-numeric preference throws
      // NumberFormatException.
      numberFormat.setMinimumFractionDigits(Integer.valueOf(nofInString));
      numberFormat.setMaximumFractionDigits(Integer.valueOf(nofInString));
      NumberFormat qtyFormat= BKConstants.numberFormatQty(settings, locale);


      final ChartActivityNew activity = (ChartActivityNew)getActivity();
      Cursor crsr;

      // The invoices card, with its queries, is shown only to admins or users with sales view
      // permission.
      if(admin || UserPermissions.salesView){
         binding.cardInvoices.setVisibility(View.VISIBLE);
         double overdue = 0, unpaid = 0;
         // Sales bills with a due date before today. An aggregate query without GROUP BY always
         // returns one row, so moveToFirst succeeds even when no bill matches.
         crsr = activity.dh.executeQuery("SELECT count(v_id),sum(amount) from bill WHERE due_date<? AND v_id IN (SELECT v_id from vouchers where v_type=?)", new String[]{activity.dh.current_date(), getString(R.string.v_type_sales)});
         if(crsr.moveToFirst()){
            binding.tvLblOverdue.setText(crsr.getInt(0) + " " + getString(R.string.overdue));
            binding.tvOverdue.setText(currencySymbol + " " + numberFormat.format(crsr.getDouble(1)));
            overdue = crsr.getDouble(1);
         }
         crsr.close();

         // Same query with due_date on or after today, so each sales bill lands in exactly one of
         // the two totals.
         crsr= activity.dh.executeQuery("SELECT count(v_id),sum(amount) from bill WHERE due_date>=? AND v_id IN (SELECT v_id from vouchers where v_type=?)", new String[]{activity.dh.current_date(), getString(R.string.v_type_sales)});
         if(crsr.moveToFirst()){
            binding.tvLblUnpaid.setText(crsr.getInt(0) + " " + getString(R.string.unpaid));
            binding.tvUnpaid.setText(currencySymbol + " " + numberFormat.format(crsr.getDouble(1)));
            unpaid = crsr.getDouble(1);
         }

         crsr.close();
         // the seekbar only displays the overdue share, so it is disabled for user input
         binding.seekbar.setEnabled(true);
         double total = overdue + unpaid;

         // The bar shows the overdue share of the total: overdue 250 and unpaid 750 give 250 × 100
         // / 1000 = 25. When overdue is 0 the second branch gives 100 - 100 = 0. When both are 0
         // neither runs, so there is no division by zero.
         if(overdue!=0) binding.seekbar.setProgress((int)((overdue*100)/total));
         else if(unpaid!=0) binding.seekbar.setProgress((int)(100 - (unpaid*100)/total));

         binding.seekbar.setEnabled(false);
      }

      int due_invoices_count = 0, due_purchases_count = 0;

      // Only the row count is used here; the matching amount comes from the separate query below.
      crsr = activity.dh.getDueBillsToday(getString(R.string.v_type_sales), -1);
      due_invoices_count = crsr.getCount();
      if(due_invoices_count>0) binding.tvLblInvoices.setText(due_invoices_count + " " + getString(R.string.invoices));
      else binding.tvLblInvoices.setText("0 " + getString(R.string.invoices));
      crsr.close();
      // The first column of the first row is the total due today; if there is no row, the amount
      // text is left as it was.
      crsr = activity.dh.getDueBillsAmountToday(getString(R.string.v_type_sales));
      if(crsr.moveToNext()){
         double tot_amount = crsr.getDouble(0);
         binding.tvInvoices.setText(currencySymbol + " " + numberFormat.format(tot_amount));
      }
      crsr.close();
      crsr = activity.dh.getDueBillsToday(getString(R.string.v_type_purchase), -1);
      due_purchases_count = crsr.getCount();
      if(due_purchases_count>0) binding.tvLblPurchases.setText(due_purchases_count + " " + getString(R.string.v_type_purchase));
      else binding.tvLblPurchases.setText("0 " + getString(R.string.v_type_purchase));
      crsr.close();
      crsr = activity.dh.getDueBillsAmountToday(getString(R.string.v_type_purchase));
      if(crsr.moveToNext()){
         double tot_amount = crsr.getDouble(0);
         binding.tvPurchases.setText(currencySymbol + " " + numberFormat.format(tot_amount));
      }
      crsr.close();

      // The due-today card is hidden only when neither sales nor purchase bills fall due today.
      if(due_invoices_count <= 0 && due_purchases_count<=0) binding.cardDueDate.setVisibility(View.GONE);

      // Today's takings for the cash group and the bank group, each shown from the first column of
      // its cursor.
      crsr=activity.dh.getTodayCollection(getString(R.string.group_cash));
      if(crsr.moveToFirst()) {
         final double total = crsr.getDouble(0);
         binding.tvTotCash.setText(currencySymbol + " " + numberFormat.format(total));
      }
      crsr.close();

      crsr=activity.dh.getTodayCollection(getString(R.string.group_bank));
      if(crsr.moveToFirst()) {
         final double total = crsr.getDouble(0);
         binding.tvTotBank.setText(currencySymbol + " " + numberFormat.format(total));
      }
      crsr.close();

      // Each row gives an item name and a quantity, formatted with the quantity format. The list
      // and adapter are set only when there is at least one row.
      crsr = activity.dh.getItemAboutFinish();
      if(crsr.moveToFirst()) {

         ArrayList<ItemModel> itemList = new ArrayList<>();

         do {
            String finishItem = crsr.getString(0);
            double result = crsr.getDouble(1);

            ItemModel itemModel = new ItemModel();
            itemModel.setItem(finishItem);
            itemModel.setResult(qtyFormat.format(result));
            itemList.add(itemModel);
         }while (crsr.moveToNext());
         // Turning off nested scrolling lets the lists scroll with the outer scroll view.
         binding.nsMain.setNestedScrollingEnabled(false);
         binding.rvFinishItem.setLayoutManager(new LinearLayoutManager(getActivity()));
         RecyclerListAdapter adapter = new RecyclerListAdapter(getActivity(), itemList, "item_finish");
         binding.rvFinishItem.setAdapter(adapter);
      }
      crsr.close();

      // Built the same way as the low-stock list, but tagged "best_selling", so its rows do not
      // respond to taps.
      crsr = activity.dh.getBestSellingItem();
      if(crsr.moveToFirst()) {

         ArrayList<ItemModel> itemList = new ArrayList<>();

         do {
            String finishItem = crsr.getString(0);
            double result = crsr.getDouble(1);

            ItemModel itemModel = new ItemModel();
            itemModel.setItem(finishItem);
            itemModel.setResult(qtyFormat.format(result));
            itemList.add(itemModel);
         }while (crsr.moveToNext());
         binding.nsMain.setNestedScrollingEnabled(false);
         binding.rvBestSellingItem.setLayoutManager(new LinearLayoutManager(getActivity()));
         RecyclerListAdapter adapter = new RecyclerListAdapter(getActivity(), itemList, "best_selling");
         binding.rvBestSellingItem.setAdapter(adapter);
      }
      crsr.close();
   }

   /**
    * Holds strings already formatted for display; the adapter shows them unchanged.
    */
   class ItemModel {

      String item;
      String result;

      public String getItem() {
         return item;
      }

      public void setItem(String item) {
         this.item = item;
      }

      public String getResult() {
         return result;
      }

      public void setResult(String result) {
         this.result = result;
      }
   }

   /**
    * One adapter class serves both lists; the tag given at construction decides what a row tap
    * does.
    */
   public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder> {

      ArrayList<ItemModel> itemList;
      Context mContext;
      String tag;

      public RecyclerListAdapter(Context mContext, ArrayList<ItemModel> itemList, String tag) {
         this.mContext = mContext;
         this.itemList = itemList;
         this.tag = tag;
      }

      @Override
      public RecyclerListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         ItemSummaryBinding binding = ItemSummaryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
         return new ItemViewHolder(binding);
      }

      @Override
      public void onBindViewHolder(RecyclerListAdapter.ItemViewHolder holder, final int position) {

         holder.binding.tvItemName.setText(itemList.get(position).getItem());
         holder.binding.tvItemPrice.setText(itemList.get(position).getResult());

         holder.binding.linearMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Only low-stock rows react; they open the item details for the range from the
               // first of the current month to today.
               if(tag.equals("item_finish")){
                  Intent intent = new Intent(getActivity(), InvItemDetails.class);
                  intent.putExtra("item", itemList.get(position).getItem());
                  String current_date = ((ChartActivityNew)getActivity()).dh.current_date();
                  intent.putExtra("from_date", ((ChartActivityNew)getActivity()).dh.getFirstDateOfMonth(current_date));
                  intent.putExtra("to_date", current_date);
                  startActivity(intent);
               }
            }
         });
      }

      @Override
      public int getItemCount() {
         // Guards a null list by reporting no rows.
         if (itemList == null) return 0;
         else return itemList.size();
      }

      /**
       * Keeps the row binding so onBindViewHolder can set the texts and click target without
       * looking views up again.
       */
      public class ItemViewHolder extends RecyclerView.ViewHolder {

         ItemSummaryBinding binding;

         public ItemViewHolder(ItemSummaryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
         }
      }
   }
}
