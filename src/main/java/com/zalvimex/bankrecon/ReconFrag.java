/*
 * Runs one bank reconciliation. It reads the statement period, closing balance and bank from the
 * fragment arguments and loads that bank's transactions for the period. The user then ticks the
 * transactions that appear on the statement. Each tap moves the transaction's amount into the
 * withdrawals or deposits total and adjusts the cleared balance, and the difference always shows
 * statement balance minus cleared balance. The running totals exist only as formatted text in the
 * TextViews and are parsed back with the same NumberFormat, so display and parsing must stay in
 * step. Saving is allowed only when something is ticked and the difference is zero; adding or
 * editing a voucher reloads the list and resets every total.
 */
package com.zalvimex.bankrecon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zalvimex.BKConstants;
import com.zalvimex.DataHelper;
import com.zalvimex.DisplayReconReport;
import com.zalvimex.EnterVoucher;
import com.zalvimex.EnterVoucherMultiple;
import com.zalvimex.R;
import com.zalvimex.helper.MixPanelUtils;
import com.flurry.android.FlurryAgent;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReconFrag extends Fragment {

    /**
     * Transactions shown in the list. The adapter is built on this same list object, so reloads
     * clear and refill it instead of replacing it. Each bean's selected flag is the only record of
     * what is ticked.
     */
    List<ReconBean> beans;
    /**
     * Summary views. The withdrawal, deposits and cleared balance views also serve as the running
     * totals, which are read back by parsing their text.
     */
    TextView begBalance, withdrawal, deposits,difference,
    statementEndBalance, clearBalance;

    /**
     * Filled from the fragment bundle. The dates and bankName choose the transactions, and endDate
     * is stored with a saved reconciliation.
     */
    String bankName, currencySymbol,startDate,endDate;
    /**
     * Closing balance entered for the statement; the cleared balance must reach this for a save to
     * go through.
     */
    double statementBalance;
    /**
     * Database helper borrowed from the host activity, so the cast in onCreateView requires this
     * fragment to be hosted by BankReconMainActivity.
     */
    DataHelper dh;
    ListViewAdapter adapter;
    /**
     * Built from preferences in onCreateView and used both to show amounts and to parse them back,
     * including the text amounts held in ReconBean.
     */
    NumberFormat numberFormat;

    /**
     * Builds the screen from preferences and arguments, fills the summary from the opening
     * balance, loads the transactions and wires up the taps. The cleared balance starts at the
     * opening balance, so before anything is ticked the difference is statement balance minus
     * opening balance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The decimal preference sets both the minimum and maximum fraction digits, so every
        // amount shows exactly that many decimals; with "2" and en_US, 1234.5 shows as "1,234.50".
        String decimalPref = sharedPref.getString("noOfDecimalPref", "2");
        String currencyPref = sharedPref.getString("currencyFormatPref", "en_US");
        // The format preference is split at the underscore into language and country; "en_US"
        // gives "en" and "US" for the Locale, and a value without an underscore would make
        // currency[1] throw.
        String[] currency = currencyPref.split("_");

        numberFormat = NumberFormat.getNumberInstance(new Locale(currency[0],
                currency[1]));
        numberFormat.setMinimumFractionDigits(Integer.valueOf(decimalPref));
        numberFormat.setMaximumFractionDigits(Integer.valueOf(decimalPref));

        currencySymbol = sharedPref.getString("currencySymbolPref", "$");
        Bundle extras = getArguments();

        startDate = extras.getString("start_date");
        endDate = extras.getString("end_date");
        statementBalance = extras.getDouble("balance");
        bankName = extras.getString("bank");

        dh = ((BankReconMainActivity) getActivity()).dh;

        View view = inflater.inflate(R.layout.recon_view, null);
        ListView lv = (ListView) view.findViewById(R.id.recon_lv);

        begBalance = (TextView) view.findViewById(R.id.op_bal);
        withdrawal = (TextView) view.findViewById(R.id.withdrawl_tv);
        deposits = (TextView) view.findViewById(R.id.deposits);
        statementEndBalance = (TextView) view.findViewById(R.id.statement_ending_balance);
        clearBalance = (TextView) view.findViewById(R.id.clear_balance);
        difference = (TextView) view.findViewById(R.id.difference_tv);

        statementEndBalance.setText(numberFormat.format(statementBalance));

        // Both the beginning and cleared balance views start from the bank's opening balance
        // stored in the database.
        double openingBalance = dh.getReconcileOpeningBalance(bankName);
        begBalance.setText(numberFormat.format(openingBalance));
        clearBalance.setText(numberFormat.format(openingBalance));

        try {
            // Parses the just-formatted cleared balance back into a number, so the difference uses
            // the rounded display value; a statement of 1,500.00 against an opening balance of
            // 1,200.00 shows 300.00. A parse failure is only printed and leaves the difference
            // blank.
            difference.setText(numberFormat.format(statementBalance -
                    numberFormat.parse(clearBalance.getText().toString().trim()).doubleValue()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        beans = dh.getReconTrans(startDate, endDate, bankName,numberFormat);
        // Sets each bean's partyName before the adapter first draws the rows.
        beans = setAccountNames(beans);

        if (beans != null) {
            // The adapter keeps this very list, so later in-place changes to beans and their flags
            // appear after notifyDataSetChanged.
            adapter = new ListViewAdapter(getActivity(), R.layout.recon_transaction_cell, beans);
            lv.setAdapter(adapter);
        }

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                          // Opens the voucher editor for the pressed row;
                                          // returning true consumes the event.
                                          public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                                                         int position, long arg3) {
                                              // The voucher id goes to editTrans as a string, and
                                              // the editor starts with request code 1 so a
                                              // successful edit reloads this screen.
                                              editTrans(String.valueOf(beans.get(position).vId));
                                              return true;
                                          }
                                      }
        );

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Toggles the tapped bean and moves its amount in or out of the totals. A debit row is
            // a withdrawal: ticking it adds to withdrawals and subtracts from the cleared balance.
            // A credit row is a deposit: ticking it adds to both. Unticking reverses these
            // exactly. With cleared 1,200.00, ticking a 200.00 debit gives withdrawals 200.00 and
            // cleared 1,000.00, and unticking restores both.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {

                try {
                    ReconBean bean = beans.get(pos);

                    // toggle the selection of the tapped transaction
                    if (bean.selected) {
                        bean.selected = false;
                    } else
                        bean.selected = true;

                    // The cleared balance is read from its view's text rather than kept as a
                    // number, so the view must always hold text this formatter can parse.
                    double currentBal = numberFormat.parse(clearBalance.getText()
                            .toString()).doubleValue();

                    if (bean.debit) {
                        // The withdrawal total is likewise read from its view's text; after a
                        // reload onActivityResult resets it to a formatted zero.
                        double withdrawalAmt = numberFormat.parse(withdrawal.getText()
                                .toString()).doubleValue();
                        if (bean.selected) {
                            // bean.amount is a formatted string supplied by getReconTrans, parsed
                            // here with the same formatter.
                            withdrawal.setText(numberFormat.format(withdrawalAmt + numberFormat
                                    .parse(bean.amount).doubleValue()));

                            clearBalance.setText(
                                    numberFormat.format(currentBal - numberFormat
                                            .parse(bean.amount).doubleValue()));
                        } else {
                            withdrawal.setText(numberFormat.format
                                    (withdrawalAmt - numberFormat.parse(bean.amount).doubleValue()));
                            clearBalance.setText(numberFormat.format
                                    (currentBal + numberFormat.parse(bean.amount).doubleValue()));
                        }
                    } else {

                        // Credit rows use the deposits total in the same way, with the effect on
                        // the cleared balance reversed.
                        double depositsAmount = numberFormat.parse
                                (deposits.getText().toString()).doubleValue();
                        if (bean.selected) {
                            deposits.setText(numberFormat.format
                                    (depositsAmount + numberFormat.parse(bean.amount).doubleValue()));
                            clearBalance.setText(numberFormat.format
                                    (currentBal + numberFormat.parse(bean.amount).doubleValue()));
                        } else {
                            deposits.setText(numberFormat.format
                                    (depositsAmount - numberFormat.parse(bean.amount).doubleValue()));
                            clearBalance.setText(numberFormat.format
                                    (currentBal - numberFormat.parse(bean.amount).doubleValue()));
                        }
                    }

                    // Recomputed after every tap. A zero here means the ticked set matches the
                    // statement, which is the condition the save action checks.
                    difference.setText(numberFormat.format(statementBalance -
                            numberFormat.parse(clearBalance.getText().toString()).doubleValue()));

                    // tells the ListView to bring up the updated rows
                    adapter.notifyDataSetChanged();

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });

        return view;
    }

    /**
     * Runs only because onCreateView calls setHasOptionsMenu(true); supplies the add and save
     * actions handled below.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.recon_save_main, menu);
    }

    /**
     * Add opens the voucher-type chooser. Save checks, in order, that beans exists, that at least
     * one bean is ticked and that the difference is zero, and shows a toast at the first check
     * that fails.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.add_new:
                showAddTransaction();
                return true;
            case R.id.action_save_recon:

                // a check to see if the user has selected any transactions?
                // will sent a toast if nothing is selected
                if (beans != null) {
                    // Scans for any ticked bean and stops at the first one found.
                    boolean proceed = false;
                    for (ReconBean bean : beans) {
                        if (bean.selected) {
                            proceed = true;
                            break;
                        }
                    }

                    if (!proceed) {
                        Toast.makeText(getActivity(),
                                getString(R.string.not_selected_trans), Toast.LENGTH_SHORT).show();

                    } else {

                        try {
                            // Compares the parsed display text, so the test uses the rounded
                            // value; at two decimals a true gap of 0.001 shows as 0.00 and passes.
                            if (numberFormat.parse(difference.getText().toString()).doubleValue() != 0) {
                                Toast.makeText(getActivity(), getString(R.string.diff_zero), Toast.LENGTH_SHORT).show();
                            } else {
                                // Builds comma-separated voucher id lists of the ticked and
                                // unticked beans. Each id is added with a leading comma, so ticked
                                // ids 4 and 9 build ",4,9".
                                String trueVal = "";
                                String falseVal = "";
                                for (ReconBean bean : beans) {
                                    if (bean.selected)
                                        trueVal = trueVal + "," + bean.vId;
                                    else
                                        falseVal = falseVal + "," + bean.vId;
                                }

                                // Drops the leading comma, turning ",4,9" into "4,9"; a list with
                                // no ids stays "".
                                trueVal = trueVal.length() == 0 ? "" : trueVal.substring(1);
                                falseVal = falseVal.length() == 0 ? "" : falseVal.substring(1);

                                // insert in db, log the event, send the recon id in the intent of the
                                // display
                                // report screen
                                long id =
                                        dh.insertReconTransactions(endDate, statementBalance, trueVal,
                                                falseVal, bankName);

                                Toast.makeText(getActivity(), getString(R.string.done), Toast.LENGTH_SHORT).show();

                                // The same parameter map is logged to both Flurry and Mixpanel
                                // under the event name "Bank_Reconciliation".
                                Map<String, String> articleParams = new HashMap<>();
                                articleParams.put("BankReconComplete", "Success");
                                FlurryAgent.logEvent("Bank_Reconciliation", articleParams);

                                MixPanelUtils.Companion.track(getActivity(), "Bank_Reconciliation", articleParams);

                                Intent displayReport = new Intent(getActivity(), DisplayReconReport.class);
                                displayReport.putExtra("recon_id", Long.toString(id));
                                startActivity(displayReport);
                                // Finishing the host activity means back from the report does not
                                // return to this completed reconciliation.
                                getActivity().finish();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    Toast.makeText(getActivity(),
                            getString(R.string.not_selected_trans), Toast.LENGTH_SHORT).show();
                }

                return true;
            // The up arrow acts like back.
            case android.R.id.home :
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Offers eight voucher kinds, and the tapped index picks the entry screen and extras, so the
     * branches must follow the order of voucherNames. Indexes 0 and 1 pass the shown label as the
     * type. Indexes 2 and 3 open EnterVoucher as a receipt with subtype 2 or a payment with
     * subtype 5. Indexes 4 and 5 open EnterVoucherMultiple as a payment with subtype 6 or a
     * receipt with subtype 7. Index 6 opens a contra voucher, and index 7 opens a journal voucher.
     */
    private void showAddTransaction() {
        final CharSequence[] voucherNames = {getString(R.string.v_type_sales),
                getString(R.string.v_type_purchase),
                getString(R.string.receipt_from_customer),
                getString(R.string.payment_to_supplier),
                getString(R.string.expense),
                getString(R.string.income),
                getString(R.string.banking),
                getString(R.string.v_type_journal)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.voucher_type));
        builder.setItems(voucherNames,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        Intent addTransaction;

                        if (item == 0 || item == 1) {
                            addTransaction = new Intent(getActivity(), EnterVoucher.class);
                            addTransaction.putExtra("voucher_type", voucherNames[item]);
                        } else if (item == 2 || item == 3) {
                            addTransaction = new Intent(getActivity(), EnterVoucher.class);
                            if (item == 2) {
                                addTransaction.putExtra("voucher_type",
                                        getString(R.string.v_type_receipt));
                                addTransaction.putExtra("voucher_type_subtype", (short) 2);
                            } else {
                                addTransaction.putExtra("voucher_type",
                                        getString(R.string.v_type_payment));
                                addTransaction.putExtra("voucher_type_subtype", (short) 5);
                            }

                        } else if (item == 4 || item == 5) {
                            addTransaction = new Intent(getActivity(), EnterVoucherMultiple.class);

                            if (item == 4) {
                                addTransaction.putExtra("voucher_type",
                                        getString(R.string.v_type_payment));
                                addTransaction.putExtra("voucher_type_subtype", (short) 6);
                            } else {
                                addTransaction.putExtra("voucher_type",
                                        getString(R.string.v_type_receipt));
                                addTransaction.putExtra("voucher_type_subtype", (short) 7);
                            }
                        } else if (item == 6) {
                            addTransaction = new Intent(getActivity(), EnterVoucher.class);
                            addTransaction.putExtra("voucher_type", getString(R.string.v_type_contra));
                        } else {
                            // was a JV
                            addTransaction = new Intent(getActivity(), EnterVoucherMultiple.class);
                            addTransaction.putExtra("voucher_type",
                                    getString(R.string.v_type_journal));
                        }

                        // Every launch carries bank_recon=true and request code 1, so a successful
                        // result comes back to onActivityResult and triggers a reload.
                        addTransaction.putExtra("bank_recon", true);
                        startActivityForResult(addTransaction, 1);
                    }
                });

        builder.create().show();
    }

    /**
     * When request code 1 returns RESULT_OK after an add or edit, reloads the transactions and
     * resets the summary. Every earlier tick is lost: withdrawals and deposits go back to a
     * formatted zero and the cleared balance to the opening balance. Any other result leaves the
     * screen as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // Clears and refills the same list object because the adapter holds it;
                    // assigning a new list would leave the adapter showing the old rows.
                    beans.clear();
                    List<ReconBean> newBeans = dh.getReconTrans(startDate, endDate, bankName,
                            numberFormat);
                    beans.addAll(setAccountNames(newBeans));
                    adapter.notifyDataSetChanged();

                    statementEndBalance.setText(numberFormat.format(statementBalance));
                    double openingBalance = dh.getReconcileOpeningBalance(bankName);
                    begBalance.setText(numberFormat.format(openingBalance));
                    clearBalance.setText(numberFormat.format(openingBalance));
                    withdrawal.setText(numberFormat.format(0));
                    deposits.setText(numberFormat.format(0));

                    try {
                        // Same rounding-based difference as on first load, computed against the
                        // refreshed opening balance.
                        difference.setText(numberFormat.format(statementBalance -
                                numberFormat.parse(clearBalance.getText().toString().trim()).doubleValue()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * BKConstants.editVoucher builds the edit intent; when it returns null, nothing is started.
     */
    private void editTrans(String vId) {
        Intent editTransaction = BKConstants.editVoucher(vId, getActivity(), dh);
            if (editTransaction != null)
                startActivityForResult(editTransaction, 1);
    }

    /**
     * Fills partyName for each bean by asking dh for the other accounts of voucher vId against
     * this bank, passing the debit flag. It changes and returns the same list, and set(i, bean)
     * puts back the same object.
     */
    private List<ReconBean> setAccountNames(List<ReconBean> beans) {
        for (int i=0; i<beans.size(); i++) {
            ReconBean bean = beans.get(i);
            bean.partyName = dh.getOtherAccountsForVId(bean.vId, bankName, bean.debit);
            beans.set(i, bean);
        }

        return beans;
    }
}
