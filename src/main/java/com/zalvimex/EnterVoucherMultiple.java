/*
 * Collects one voucher on screen and writes it to the database. onCreate picks a mode from the
 * extras, setUpViews shapes the layout for that mode, and every amount edit reruns computeTotal.
 * The rows list starts with the layout's own row and grows through addNewRow; outside the journal,
 * firstAccount holds the single opposite account. Saving runs saveButton, checkFields, an optional
 * duplicate-number confirmation, positiveButtonAction, saveVoucher (with insertVoucherApi when
 * online) and afterSave, which finishes, starts a fresh screen or opens the saved voucher for PDF
 * or print.
 */
package com.zalvimex;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;

import com.zalvimex.customdatepicker.Keys;
import com.zalvimex.databinding.EnterVoucherMultipleAccBinding;
import com.zalvimex.dialogs.ShareInvoiceBottomSheetDialog;
import com.zalvimex.helper.DialogUtils;
import com.zalvimex.helper.EdgeBaseActivity;
import com.zalvimex.helper.GroupList;
import com.zalvimex.helper.VoucherHelper;
import com.zalvimex.log.LogFile;
import com.zalvimex.model.PaymentDetails;
import com.zalvimex.retrofit.online.ApiAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Enters or edits a voucher of several accounts against one: an expense (payment, subtype 6: the
 * expense rows debited, paid from one cash/bank account), an income (receipt, subtype 7: the
 * income rows credited, received into one cash/bank account), a journal (rows with a debit and a
 * credit amount that must balance), and journal shortcuts for drawings (capital-group rows debited,
 * cash/bank credited), added capital (cash/bank debited, capital-group rows credited) and a
 * party-to-party transfer (party rows debited, one party credited).
 * The voucher header keeps the first pair of accounts and the total; every line goes to
 * vouchers_all. Offline the save commits at once and writes the sync file; online it commits only
 * once the server has accepted the voucher.
 */
public class EnterVoucherMultiple extends EdgeBaseActivity {

	/**
	 * Only expense, income and journal follow from the voucher type; drawings, capital and party
	 * transfer are chosen by boolean extras, and their rows use the single amount column like
	 * expense and income.
	 */
	private static final int MODE_EXPENSE = 0, MODE_INCOME = 1, MODE_JOURNAL = 2, MODE_DRAWINGS = 3,
			MODE_CAPITAL = 4, MODE_PARTY_TRANSFER = 5;
	/**
	 * Request codes for startActivityForResult, each handled separately in onActivityResult.
	 */
	private static final int NEW_ACCOUNT = 6, EXPORT_PDF = 4, PRINT_VOUCHER = 22;

	private EnterVoucherMultipleAccBinding binding;
	private DataHelper dh;
	private SharedPreferences prefs;
	private NumberFormat nf;
	private boolean isAdmin;

	private int mode;
	/**
	 * vchSubType is forced to 6 for payments and 7 for receipts; otherwise it keeps the extra's
	 * value, which getShort gives as 0 when absent.
	 */
	private String vchType;
	private short vchSubType;
	/** The voucher being edited (v_id), or null for a new one. */
	private String editVoucherNo;
	/**
	 * Set by the payment details dialog or loaded from an edited or duplicated voucher;
	 * saveVoucher passes it only outside journal mode.
	 */
	private PaymentDetails paymentDetails;
	/** The single account on the other side of the rows (not used by a journal). */
	private String firstAccount;
	/**
	 * Row order matters: in a journal, saveVoucher pairs debits with credits in this order, and
	 * loadVoucher fills rows from index 0 upwards.
	 */
	private final List<Row> rows = new ArrayList<>();
	/** Where a newly created account goes: the first-account button or a row's account view. */
	private TextView accountTarget;

	/**
	 * The button handlers or resultBack set these flags just before saveButton, and afterSave
	 * reads them to choose what happens after a successful save.
	 */
	private boolean saveNewTapped, saveAndShareTapped, isPrintJobDone;
	private String saveAndShareText;
	/**
	 * The id of the voucher just saved: the old id for an edit, otherwise the local id, replaced
	 * by the server's id for a new online voucher; afterSave opens it for sharing.
	 */
	private int newVid;

	/** One line of the voucher: its account and amount (a journal line has a debit and a credit amount). */
	private static class Row {
		final TextView account;
		final EditText amount;
		/**
		 * Null for non-journal rows; getValue reads a null field as 0, so these rows never have a
		 * credit amount.
		 */
		final EditText amount2;

		Row(TextView account, EditText amount, EditText amount2) {
			this.account = account;
			this.amount = amount;
			this.amount2 = amount2;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that the inflated views use it.
		setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme));
		super.onCreate(savedInstanceState);
		binding = EnterVoucherMultipleAccBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		applyEdgeToEdgeInsets(binding.getRoot());
		BKConstants.findViews(this, findViewById(android.R.id.content));
		new FlurryEvent().logEvent(getClass().getSimpleName());

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		isAdmin = prefs.getBoolean("isAdmin", false);
		initializeDatabase();

		String duplicateVchNo = null, selectAccountName = null;
		mode = -1;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			vchType = extras.getString("voucher_type");
			vchSubType = extras.getShort("voucher_type_subtype");
			editVoucherNo = extras.getString("voucher_no");
			duplicateVchNo = extras.getString("duplicate_vch_no");
			selectAccountName = extras.getString("select_account_name");
			// When several shortcut flags are set, drawings wins over capital, and capital over
			// party transfer.
			if (extras.getBoolean("param_drawings")) mode = MODE_DRAWINGS;
			else if (extras.getBoolean("param_add_capital")) mode = MODE_CAPITAL;
			else if (extras.getBoolean("param_party_to_party_transfer")) mode = MODE_PARTY_TRANSFER;
		}
		// An edit without a type reads it from the stored voucher; with still no type the voucher
		// is a journal.
		if (vchType == null && editVoucherNo != null) vchType = dh.getVoucherType(editVoucherNo);
		if (vchType == null) vchType = getString(R.string.v_type_journal);
		// Payment and receipt override any shortcut flag; any other type becomes a journal when no
		// shortcut flag was set (mode still -1) or when editing, so a stored drawings, capital or
		// transfer voucher reopens as plain journal rows.
		if (vchType.equals(getString(R.string.v_type_payment))) {
			mode = MODE_EXPENSE;
			vchSubType = 6;
		} else if (vchType.equals(getString(R.string.v_type_receipt))) {
			mode = MODE_INCOME;
			vchSubType = 7;
		} else if (mode == -1 || editVoucherNo != null) {
			mode = MODE_JOURNAL;
		}

		// The check receives the class, the edited id, the type and the subtype; on failure the
		// screen closes before any view is set up.
		if (!UserPermissions.checkUserPermissions(getClass().toString(), editVoucherNo, vchType, Short.toString(vchSubType), this)) {
			finish();
			return;
		}

		String decimals = prefs.getString("noOfDecimalPref", "2");
		String[] locale = prefs.getString("currencyFormatPref", "en_US").split("_");
		nf = NumberFormat.getNumberInstance(new Locale(locale[0], locale[1]));
		nf.setMinimumFractionDigits(Integer.parseInt(decimals));
		nf.setMaximumFractionDigits(Integer.parseInt(decimals));
		// Grouping is off so that amounts written back into the fields have no separators, for
		// example 1234.5 becomes 1234.50 and not 1,234.50, which getValue then reads back as a
		// number.
		nf.setGroupingUsed(false);

		setUpViews();

		// An edit fills number and date too, a duplicate only the lines; a preselected existing
		// account becomes the first account when its group belongs on that side, and otherwise
		// fills the first row.
		if (editVoucherNo != null) {
			loadVoucher(editVoucherNo, true);
		} else if (duplicateVchNo != null) {
			loadVoucher(duplicateVchNo, false);
		} else if (selectAccountName != null && dh.accountExists(selectAccountName)) {
			if (mode != MODE_JOURNAL && getFirstAccountGroups().contains(dh.getAccountType(selectAccountName))) {
				setFirstAccount(selectAccountName);
			} else {
				rows.get(0).account.setText(selectAccountName);
			}
		}
		// Run once after loading so the totals match the filled amounts before any edit happens.
		computeTotal();
	}

	public void initializeDatabase() {
		dh = new DataHelper(prefs.getString("globalDatabaseName", ""), this);
	}

	private boolean isJournalRows() {
		return mode == MODE_JOURNAL;
	}

	/** Rows are debited in these modes (and credited in the others, except the journal). */
	private boolean rowsOnDebit() {
		return mode == MODE_EXPENSE || mode == MODE_DRAWINGS || mode == MODE_PARTY_TRANSFER;
	}

	/**
	 * Used for the action bar, the on-screen heading and the saved-toast; the journal falls back
	 * to the voucher type string itself.
	 */
	private String getTitleText() {
		switch (mode) {
			case MODE_EXPENSE:
				return getString(R.string.expense);
			case MODE_INCOME:
				return getString(R.string.income);
			case MODE_DRAWINGS:
				return getString(R.string.drawings);
			case MODE_CAPITAL:
				return getString(R.string.capital);
			case MODE_PARTY_TRANSFER:
				return getString(R.string.party_to_party_transfer);
			default:
				return vchType;
		}
	}

	private void setUpViews() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(getTitleText());
		}
		binding.tvVtype.setText(getTitleText());
		binding.vtype.setVisibility(View.GONE);
		binding.nepaliDateLayout.setVisibility(View.GONE);
		binding.cardLayoutAttachment.setVisibility(View.GONE);
		binding.tvCurSymbol.setText(prefs.getString("currencySymbolPref", "$"));

		// voucher number and date
		if (vchType.equals(getString(R.string.v_type_payment))) binding.tvVchNo.setText(getString(R.string.payment_no));
		else if (vchType.equals(getString(R.string.v_type_receipt))) binding.tvVchNo.setText(getString(R.string.receipt_no));
		else binding.tvVchNo.setText(getString(R.string.journal_no));
		// Offline, the next serial number is proposed; online the field stays empty because the
		// server's number is written after the save.
		if (!Singleton.INSTANCE.isOnline(this)) {
			binding.etVchNo.setText(VoucherHelper.Companion.getMaxSerialVchNo(vchType, 0, dh));
		}
		// The date field cannot take focus, so a tap opens the picker instead of the keyboard.
		binding.vDate.setFocusable(false);
		binding.vDate.setText(dh.dateSqliteToNormal(dh.current_date()));
		binding.vDate.setOnClickListener(v -> pickDate());
		binding.btTodayDate.setOnClickListener(v -> binding.vDate.setText(dh.dateSqliteToNormal(dh.current_date())));

		// the one account against the rows
		if (isJournalRows()) {
			// A journal has no single opposite account: the first-account controls, payment
			// details and the single total are hidden, and the two amount columns become debit and
			// credit.
			binding.cardFirstAcc.setVisibility(View.GONE);
			binding.tvFirstAcc.setVisibility(View.GONE);
			binding.btFirstAcc.setVisibility(View.GONE);
			binding.btPaymentDetails.setVisibility(View.GONE);
			binding.llTotalAmt.setVisibility(View.GONE);
			binding.tvDebitAmt.setText(getString(R.string.debit));
			binding.tvCreditAmt.setText(getString(R.string.credit));
		} else {
			// Outside the journal only the first amount column is used, so the second column and
			// the journal totals are hidden.
			binding.llTotalAmtJournal.setVisibility(View.GONE);
			binding.etMultipleAcc2.setVisibility(View.GONE);
			binding.tvCreditAmt.setVisibility(View.GONE);
			binding.tvDebitAmt.setText(getString(R.string.amount));
			// Label by side: party transfer reads received from, other debit-row modes paid from,
			// and credit-row modes received into.
			binding.tvFirstAcc.setText(getString(rowsOnDebit()
					? (mode == MODE_PARTY_TRANSFER ? R.string.recvd_from : R.string.paid_from_account)
					: R.string.recvd_into_account));
			binding.btFirstAcc.setHint(getString(R.string.account));
			// The first account is picked on the side opposite the rows, for example an expense
			// debits its rows, so the first account is chosen from the credit side.
			binding.btFirstAcc.setOnClickListener(v -> accountDialog(binding.btFirstAcc, !rowsOnDebit(), getFirstAccountGroups()));
			if (mode == MODE_EXPENSE || mode == MODE_INCOME) {
				binding.btPaymentDetails.setOnClickListener(v -> openPaymentDetailsDialog());
			} else {
				binding.btPaymentDetails.setVisibility(View.GONE);
			}
		}
		binding.tvMultipleAcc.setText(getString(R.string.account));
		binding.btMultipleAcc.setHint(getString(R.string.account));
		binding.etMultipleAcc.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		binding.etMultipleAcc2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

		// the first row is part of the layout, further rows are added below it
		addRow(binding.btMultipleAcc, binding.etMultipleAcc, binding.etMultipleAcc2);
		// Each tap adds one row built in code beneath the layout's row.
		binding.btAddMultipleAccRow.setOnClickListener(v -> addNewRow());

		// Narration suggestions for this voucher type are offered only when the helper returns a
		// list.
		List<String> narrations = dh.getListOfNarration(vchType);
		if (narrations != null) {
			binding.narration.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, narrations));
		}

		BKConstants.changeBackgroundColor(this, binding.btnSave);
		binding.btnSave.setOnClickListener(v -> {
			// Plain save clears both flags so that neither an earlier save-and-new nor an earlier
			// share choice carries over.
			saveNewTapped = false;
			saveAndShareTapped = false;
			saveButton();
		});
		// Save-and-new sets only its own flag; afterSave then opens a blank screen of the same
		// kind.
		binding.btnSaveNew.setOnClickListener(v -> {
			saveNewTapped = true;
			saveAndShareTapped = false;
			saveButton();
		});
		// The share sheet's choice comes back through resultBack, which saves first.
		binding.btnShare.setOnClickListener(v ->
				ShareInvoiceBottomSheetDialog.Companion.newInstance(false).show(getSupportFragmentManager(), "dialog"));
	}

	/** Groups of the first account: cash and bank, or the parties for a party transfer. */
	private List<String> getFirstAccountGroups() {
		// For expense and income the group list is asked for the side opposite the rows, credit
		// for an expense and debit for an income; drawings and capital use cash, bank and bank
		// overdraft.
		List<String> groups = new ArrayList<>();
		if (mode == MODE_PARTY_TRANSFER) {
			groups.add(getString(R.string.group_debtors));
			groups.add(getString(R.string.group_creaditors));
		} else if (mode == MODE_EXPENSE || mode == MODE_INCOME) {
			groups = GroupList.getGroupList(this, rowsOnDebit() ? "credit" : "debit", vchType, vchSubType, dh);
		} else {
			groups.add(getString(R.string.group_cash));
			groups.add(getString(R.string.group_bank));
			groups.add(getString(R.string.group_bank_od));
		}
		return groups;
	}

	/** Groups of the rows' accounts. */
	private List<String> getRowGroups() {
		List<String> groups = new ArrayList<>();
		switch (mode) {
			case MODE_EXPENSE:
			case MODE_INCOME:
				// Expense rows come from the debit-side groups and income rows from the credit
				// side; a journal offers every group from the helper.
				return GroupList.getGroupList(this, rowsOnDebit() ? "debit" : "credit", vchType, vchSubType, dh);
			case MODE_DRAWINGS:
			case MODE_CAPITAL:
				groups.add(getString(R.string.group_capital));
				return groups;
			case MODE_PARTY_TRANSFER:
				groups.add(getString(R.string.group_debtors));
				groups.add(getString(R.string.group_creaditors));
				return groups;
			default:
				return dh.getGroups();
		}
	}

	/**
	 * Builds one row in code: an account view weighted 2, one amount field weighted 1 (two in a
	 * journal) and a delete button; the layout's own first row has no delete button, so rows never
	 * becomes empty.
	 */
	private void addNewRow() {
		LinearLayout line = new LinearLayout(this);
		line.setOrientation(LinearLayout.HORIZONTAL);
		TextView account = new TextView(this);
		account.setHint(getString(R.string.account));
		account.setPadding(8, 24, 8, 24);
		line.addView(account, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f));
		EditText amount = newAmountField();
		line.addView(amount, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		EditText amount2 = null;
		if (isJournalRows()) {
			amount2 = newAmountField();
			line.addView(amount2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		}
		ImageButton remove = new ImageButton(this);
		remove.setImageResource(android.R.drawable.ic_menu_delete);
		remove.setBackground(null);
		line.addView(remove, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		binding.tableMainMultipleAcc.addView(line);
		// The delete handler below removes this very Row object from the list and its line from
		// the table, then recomputes the totals.
		final Row row = addRow(account, amount, amount2);
		remove.setOnClickListener(v -> {
			rows.remove(row);
			binding.tableMainMultipleAcc.removeView(line);
			computeTotal();
		});
	}

	private EditText newAmountField() {
		EditText editText = new EditText(this);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		editText.setHint(getString(R.string.amount));
		return editText;
	}

	/**
	 * Registers a row in rows, opens the account picker on a tap, and attaches one shared watcher
	 * to both amount fields so any edit recomputes the totals.
	 */
	private Row addRow(TextView account, EditText amount, EditText amount2) {
		final Row row = new Row(account, amount, amount2);
		rows.add(row);
		account.setOnClickListener(v -> {
			// In a journal the side follows the row: a zero credit amount opens debit accounts,
			// for example a row with credit 50 opens the credit-side list.
			boolean debitSide = isJournalRows() ? getValue(row.amount2) == 0 : rowsOnDebit();
			accountDialog(account, debitSide, getRowGroups());
		});
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Recomputes on every keystroke, so the totals follow partial input too.
				computeTotal();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		amount.addTextChangedListener(watcher);
		if (amount2 != null) amount2.addTextChangedListener(watcher);
		return row;
	}

	private void setFirstAccount(String name) {
		firstAccount = name;
		binding.btFirstAcc.setText(name);
	}

	/**
	 * The single total and the journal debit total both show the first column's sum; the credit
	 * total stays 0 outside the journal.
	 */
	private void computeTotal() {
		double debit = 0, credit = 0;
		for (Row row : rows) {
			debit += getValue(row.amount);
			if (isJournalRows()) credit += getValue(row.amount2);
		}
		binding.totalAmt.setText(nf.format(debit));
		binding.etTotalDebitAmt.setText(nf.format(debit));
		binding.etTotalCreditAmt.setText(nf.format(credit));
	}

	/**
	 * Returns 0 for a null field, empty text or anything unparseable, so a typo counts as no
	 * amount rather than raising an error.
	 */
	double getValue(EditText editText) {
		if (editText == null) return 0;
		String str = editText.getText().toString().trim();
		if (str.isEmpty()) return 0;
		try {
			// Text in the locale's own number form is parsed through nf; anything else is tried as
			// a plain Java double.
			if (BKConstants.isNumberLocalized(str)) {
				return nf.parse(str).doubleValue();
			}
			return Double.parseDouble(str);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Opens the picker on the date already shown, falling back to today's year, month and day when
	 * that date cannot be parsed.
	 */
	private void pickDate() {
		String[] d = dh.dateNormalToSqlite(binding.vDate.getText().toString()).split("-");
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR), month = c.get(Calendar.MONTH), day = c.get(Calendar.DAY_OF_MONTH);
		try {
			year = Integer.parseInt(d[0]);
			// The stored form is year-month-day; DatePickerDialog counts months from 0, so 1 is
			// subtracted here and added back in the listener.
			month = Integer.parseInt(d[1]) - 1;
			day = Integer.parseInt(d[2]);
		} catch (Exception ignored) {
		}
		new DatePickerDialog(this, (view, y, m, dayOfMonth) ->
				binding.vDate.setText(dh.dateSqliteToNormal(dh.returnDate(y, m + 1, dayOfMonth))), year, month, day).show();
	}

	/**
	 * The account picker, as in EnterVoucher: the accounts of the groups in a searchable expandable
	 * list; the title icon creates a new account, which then goes into the same place.
	 */
	private void accountDialog(final TextView target, boolean debitSide, List<String> groups) {
		final View dialogLayout = getLayoutInflater().inflate(R.layout.generic_list_activity_4, null);
		final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.SheetDialog);
		dialog.setContentView(dialogLayout);
		BottomSheetBehavior.from((View) dialogLayout.getParent()).setState(BottomSheetBehavior.STATE_EXPANDED);

		// Builds an SQL IN list and a CASE ordering from the groups, doubling single quotes; for
		// example Cash and Bank give 'Cash','Bank' and WHEN 'Cash' THEN 1 WHEN 'Bank' THEN 2, so
		// accounts are listed in the groups' order.
		StringBuilder sbGroups = new StringBuilder();
		StringBuilder sbOrder = new StringBuilder();
		int count = 1;
		for (String group : groups) {
			if (sbGroups.length() > 0) sbGroups.append(',');
			sbGroups.append("'").append(group.replace("'", "''")).append("'");
			sbOrder.append(" WHEN '").append(group.replace("'", "''")).append("' THEN ").append(count++);
		}
		final ArrayList<DebitCreditListGroup> list = BKConstants.populateAccountList(dh, "", sbGroups.toString(), sbOrder.toString(),
				isAdmin, nf, debitSide ? "debit" : "credit", this, false, "");
		final ExpandableListView myList = dialog.findViewById(R.id.expandableList);
		final DebitCreditListAdapter listAdapter = new DebitCreditListAdapter(this, list);
		myList.setAdapter(listAdapter);
		// All groups are expanded now and again after every filter, so matches are never hidden
		// inside collapsed groups.
		for (int i = 0; i < listAdapter.getGroupCount(); i++) myList.expandGroup(i);

		final SearchView inputSearch = dialog.findViewById(R.id.inputSearch);
		inputSearch.onActionViewExpanded();
		inputSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String s) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(String s) {
				listAdapter.getFilter().filter(s);
				for (int i = 0; i < listAdapter.getGroupCount(); i++) myList.expandGroup(i);
				return false;
			}
		});

		View title = dialog.findViewById(R.id.rl_title);
		if (title != null) {
			title.setVisibility(View.VISIBLE);
			TextView titleName = dialog.findViewById(R.id.title_name);
			titleName.setText(getString(R.string.account));
			dialog.findViewById(R.id.title_icon).setOnClickListener(v -> {
				// accountTarget remembers which view should receive the new account's name when
				// CreateAccount returns.
				accountTarget = target;
				Intent intent = new Intent(this, CreateAccount.class);
				// The search text becomes the proposed name; row accounts of an expense or income
				// get a preset indirect expense or income group, the first account gets none.
				intent.putExtra("fetched_acc_name", inputSearch.getQuery().toString().trim());
				if (mode == MODE_EXPENSE && target != binding.btFirstAcc) intent.putExtra("group", "indirect_expense");
				if (mode == MODE_INCOME && target != binding.btFirstAcc) intent.putExtra("group", "indirect_income");
				startActivityForResult(intent, NEW_ACCOUNT);
				dialog.dismiss();
			});
		}

		myList.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
			DebitCreditListAccount account = (DebitCreditListAccount) listAdapter.getChild(groupPosition, childPosition);
			// The first-account choice goes through setFirstAccount so the field and the button
			// text stay the same.
			if (target == binding.btFirstAcc) {
				setFirstAccount(account.getName());
			} else {
				target.setText(account.getName());
			}
			dialog.dismiss();
			return true;
		});
		dialog.show();
	}

	private void openPaymentDetailsDialog() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		CreatePaymentDialogFragment dialog = new CreatePaymentDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", getString(R.string.details));
		// The existing details are passed in so the dialog opens with them; the result is stored
		// through paymentDetailsFromDialog.
		bundle.putString("tag", "2");
		bundle.putParcelable(Keys.Companion.getPARAM_PAYMENT_DETAILS(), paymentDetails);
		dialog.setArguments(bundle);
		dialog.show(fragmentManager, getString(R.string.details));
	}

	public void paymentDetailsFromDialog(PaymentDetails paymentDetails) {
		this.paymentDetails = paymentDetails;
	}

	/**
	 * Fills the screen from a stored voucher: for an edit (asEdit) its number and date too, for a
	 * repeat (duplicate) only the accounts, amounts, narration and payment details.
	 */
	private void loadVoucher(String vid, boolean asEdit) {
		android.database.Cursor c = dh.getVoucherDetails(vid);
		if (c.moveToFirst()) {
			if (asEdit) {
				binding.etVchNo.setText(c.getString(c.getColumnIndexOrThrow("vch_no")));
				binding.vDate.setText(dh.dateSqliteToNormal(c.getString(c.getColumnIndexOrThrow("date"))));
			}
			String narration = c.getString(c.getColumnIndexOrThrow("narration"));
			// A stored narration of "0" is treated as none.
			if (narration != null && !narration.equals("0")) binding.narration.setText(narration);
			// The payment_mode column is optional in the cursor; details are built only when it
			// exists and holds a value.
			int modeIndex = c.getColumnIndex("payment_mode");
			if (modeIndex >= 0 && c.getString(modeIndex) != null) {
				paymentDetails = new PaymentDetails(c.getString(modeIndex), c.getString(c.getColumnIndexOrThrow("card_number")),
						c.getString(c.getColumnIndexOrThrow("bank_name")), c.getString(c.getColumnIndexOrThrow("transaction_remarks")));
			}
		}
		c.close();

		// Each line gives an account, an amount and Dr or Cr.
		android.database.Cursor accounts = dh.returnAmountOfAllAccountsGivenVid(vid, null);
		int rowNo = 0;
		if (accounts.moveToFirst()) {
			do {
				String name = accounts.getString(accounts.getColumnIndexOrThrow("account"));
				double amount = accounts.getDouble(accounts.getColumnIndexOrThrow("amount"));
				boolean isDebit = "Dr".equals(accounts.getString(accounts.getColumnIndexOrThrow("drcr")));
				// Outside the journal, a line on the side opposite the rows is the first account;
				// continue in a do-while still reaches moveToNext, and when several such lines
				// exist the last one wins.
				if (!isJournalRows() && isDebit != rowsOnDebit()) {
					setFirstAccount(name);
					continue;
				}
				// Rows are added as needed, so a voucher with four lines gets three rows built in
				// code beneath the layout's row.
				if (rowNo >= rows.size()) addNewRow();
				Row row = rows.get(rowNo++);
				row.account.setText(name);
				// In a journal, credit lines fill the second column and debit lines the first.
				if (isJournalRows() && !isDebit) {
					row.amount2.setText(nf.format(amount));
				} else {
					row.amount.setText(nf.format(amount));
				}
			} while (accounts.moveToNext());
		}
		accounts.close();
	}

	/** The share sheet's choice: the voucher is saved, then viewed for the PDF or the print. */
	public void resultBack(String arg) {
		// "pdf" asks for a PDF; any other value is read in afterSave as a request to print.
		saveAndShareText = arg;
		saveAndShareTapped = true;
		saveNewTapped = false;
		saveButton();
	}

	/**
	 * Checks the entries; a voucher number already in use asks for confirmation (MyAlertDialogFragment,
	 * which calls positiveButtonAction), otherwise the voucher is saved.
	 */
	public void saveButton() {
		if (!checkFields()) return;
		String vchNo = binding.etVchNo.getText().toString().trim();
		// The duplicate check runs only offline, since online the server assigns the number; the
		// confirmation dialog receives the class name so it can call positiveButtonAction back.
		if (!Singleton.INSTANCE.isOnline(this) && dh.checkDuplicateVoucherNumber(vchNo, editVoucherNo, true, vchType)) {
			MyAlertDialogFragment alertDialog = new MyAlertDialogFragment();
			Bundle args = new Bundle();
			args.putString("title", getString(R.string.important));
			args.putString("message", vchNo + " " + getString(R.string.already_exists) + ".\n" + getString(R.string.want_to_continue));
			args.putString("from_class", getClass().getName());
			alertDialog.setArguments(args);
			alertDialog.show(getSupportFragmentManager(), getString(R.string.important));
			return;
		}
		positiveButtonAction();
	}

	/** Every row needs an account and an amount, the first account must be chosen, and a journal must balance. */
	private boolean checkFields() {
		// The first account is required in every mode but the journal.
		if (!isJournalRows() && (firstAccount == null || firstAccount.isEmpty())) {
			BKConstants.displayErrorMsg(getString(R.string.account_not_entered), binding.btFirstAcc);
			return false;
		}
		int filled = 0;
		double debit = 0, credit = 0;
		for (Row row : rows) {
			String account = row.account.getText().toString().trim();
			double amount = getValue(row.amount), amount2 = getValue(row.amount2);
			// Rows with no account and no amount are skipped entirely, so empty rows are allowed.
			if (account.isEmpty() && amount == 0 && amount2 == 0) continue;
			if (account.isEmpty()) {
				BKConstants.displayErrorMsg(getString(R.string.account_not_entered), row.account);
				return false;
			}
			// Exactly one amount must be positive and neither negative: debit 100 and credit 0
			// passes, 100 and 50 fails, 0 and 0 fails; outside the journal amount2 is 0, so the
			// amount must be above 0. The error points at the credit field when it holds the
			// positive value.
			if (amount <= 0 && amount2 <= 0 || amount < 0 || amount2 < 0 || (amount > 0 && amount2 > 0)) {
				BKConstants.displayErrorMsg(getString(R.string.amt_can_not_zero), amount2 > 0 ? row.amount2 : row.amount);
				return false;
			}
			debit += amount;
			credit += amount2;
			filled++;
		}
		// At least one row must be filled, otherwise the error is shown on the first row.
		if (filled == 0) {
			BKConstants.displayErrorMsg(getString(R.string.account_not_entered), rows.get(0).account);
			return false;
		}
		// A journal needs both sides above zero and within 0.005: 100.00 against 100.004 passes,
		// 100.00 against 100.01 fails.
		if (isJournalRows() && (debit == 0 || credit == 0 || Math.abs(debit - credit) >= 0.005)) {
			Toast.makeText(this, getString(R.string.debit_credit_not_equal), Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	/** Saves: offline at once, online (with a connection) in the background, committed once the server accepts. */
	public void positiveButtonAction() {
		if (!Singleton.INSTANCE.isOnline(this)) {
			// An offline edit by a non-admin holding a token deletes the voucher's stored
			// transaction file first and saves only in the success callback; on error nothing is
			// saved.
			if (editVoucherNo != null && !isAdmin && BKConstants.hasToken(this)) {
				BKConstants.deleteTransactionFileForUser(this, editVoucherNo, false, dh, new BKConstants.OnJsonFileDeleted() {
					@Override
					public void success() {
						afterSave(saveVoucher());
					}

					@Override
					public void error() {
						Toast.makeText(EnterVoucherMultiple.this, getString(R.string.file_edit_error_msg), Toast.LENGTH_LONG).show();
					}
				});
				return;
			}
			afterSave(saveVoucher());
			return;
		}
		// An online save needs a live connection, otherwise it stops before anything is written.
		if (!BKConstants.isInternetConnected(this)) {
			Toast.makeText(this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show();
			return;
		}
		final ProgressDialog progressDialog = DialogUtils.Companion.showProgressDialog(this);
		// saveVoucher makes a blocking network call online, so it runs on a worker thread and its
		// result returns to the UI thread for afterSave.
		new Thread(() -> {
			final boolean success = saveVoucher();
			runOnUiThread(() -> {
				if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
				afterSave(success);
			});
		}).start();
	}

	/**
	 * Writes the voucher in one transaction: the header with the first account on each side and the
	 * total, then one vouchers_all line per row (journal debits and credits paired in order). An
	 * edited voucher is deleted and written again under its own id, number and time stamp.
	 */
	private boolean saveVoucher() {
		// Rows are split into debit and credit lists, skipping those without an account; journal
		// rows go by which column is positive, other modes by rowsOnDebit.
		List<String> debitAcc = new ArrayList<>(), creditAcc = new ArrayList<>();
		List<Double> debitAmt = new ArrayList<>(), creditAmt = new ArrayList<>();
		for (Row row : rows) {
			String account = row.account.getText().toString().trim();
			if (account.isEmpty()) continue;
			double amount = getValue(row.amount), amount2 = getValue(row.amount2);
			if (isJournalRows()) {
				if (amount > 0) {
					debitAcc.add(account);
					debitAmt.add(amount);
				} else if (amount2 > 0) {
					creditAcc.add(account);
					creditAmt.add(amount2);
				}
			} else if (amount > 0) {
				if (rowsOnDebit()) {
					debitAcc.add(account);
					debitAmt.add(amount);
				} else {
					creditAcc.add(account);
					creditAmt.add(amount);
				}
			}
		}
		// The total sums the rows' side: debits in a journal and in debit-row modes, credits in
		// income and capital; for example expense rows of 40 and 60 give 100, which the first
		// account then receives as a single credit.
		double total = 0;
		for (double amount : (rowsOnDebit() || isJournalRows()) ? debitAmt : creditAmt) total += amount;
		if (!isJournalRows()) {
			if (rowsOnDebit()) {
				creditAcc.add(firstAccount);
				creditAmt.add(total);
			} else {
				debitAcc.add(firstAccount);
				debitAmt.add(total);
			}
		}

		String date = dh.dateNormalToSqlite(binding.vDate.getText().toString());
		String narration = binding.narration.getText().toString().trim();
		String vchNo = binding.etVchNo.getText().toString().trim();
		int timeStamp = BKConstants.getUnixEpochTimeStamp();
		boolean online = Singleton.INSTANCE.isOnline(this);
		// A new online voucher is written without a number; insertVoucherApi stores the server's
		// number afterwards.
		if (online && editVoucherNo == null) vchNo = "";

		// Only setTransactionSuccessful commits, so a false return, a server rejection or an
		// exception ends the transaction and undoes the delete and the insert.
		dh.db.beginTransactionNonExclusive();
		try {
			if (editVoucherNo != null) {
				// An edited voucher keeps its original time stamp, read before its rows are
				// deleted.
				timeStamp = dh.getVoucherTimeStamp(editVoucherNo);
				dh.deleteFromConsolidatedVoucherTable(editVoucherNo);
				dh.delete_voucher(editVoucherNo, false, false);
			}
			// The header stores the first debit and first credit accounts with the total; payment
			// details are passed as null for a journal.
			long result = dh.insert_voucher(debitAcc.get(0), creditAcc.get(0), total, date, narration, vchType, vchNo, -1, "",
					"", "", "", "", 0, -1, "", "", 0, "", "", "", 0, 0, timeStamp, "", "", "", 0.0, 0.0,
					isJournalRows() ? null : paymentDetails, null, null, null, 0, "",
					prefs.getString("userNamePref", null), 0, 0, 0.0, 0.0, null, null);
			if (result <= 0) return false;
			// The new header's id is taken as the highest voucher id.
			int vid = dh.getMaxVoucherId();
			// pairs every debit with the credits in order, so each line names both accounts
			int d = 0, c = 0;
			// Example: debits A 100 and B 50 against credit C 150 give lines A to C 100, then B to
			// C 50; the loop ends when either list is used up.
			double dLeft = debitAmt.get(0), cLeft = creditAmt.get(0);
			while (d < debitAcc.size() && c < creditAcc.size()) {
				double amount = Math.min(dLeft, cLeft);
				if (amount > 0) dh.insert_vouchers_all(vid, debitAcc.get(d), creditAcc.get(c), amount, date);
				dLeft -= amount;
				cLeft -= amount;
				// The tiny tolerance absorbs floating-point residue, so a remainder such as 1e-12
				// counts as used up and the next amount is taken.
				if (dLeft <= 0.0000001 && ++d < debitAcc.size()) dLeft = debitAmt.get(d);
				if (cLeft <= 0.0000001 && ++c < creditAcc.size()) cLeft = creditAmt.get(c);
			}
			String savedVid = Integer.toString(vid);
			// For an edit, updateVoucherNumberAfterEdit receives the old id, which is then used
			// for the JSON file and as newVid.
			if (editVoucherNo != null) {
				dh.updateVoucherNumberAfterEdit(editVoucherNo);
				savedVid = editVoucherNo;
			}
			// The voucher's JSON file is created in both modes; online it is also the body posted
			// to the server.
			File file = new JsonExportImport(this).createVoucherJson(dh, savedVid, null, null);
			newVid = Integer.parseInt(editVoucherNo != null ? editVoucherNo : savedVid);
			if (online && !insertVoucherApi(file, savedVid)) return false;
			dh.db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			dh.db.endTransaction();
		}
	}

	/** Posts the voucher (and, for an edit, the deletion of the old one) to the server; true once accepted. */
	private boolean insertVoucherApi(File file, String localVid) {
		// Without a JSON file nothing is sent and the save fails, rolling back the transaction.
		if (file == null) return false;
		JsonObject jsonObject = BKConstants.getJsonObjectForApi(this, file);
		// Every request carries an empty delivery_challan array.
		jsonObject.add("delivery_challan", new JsonArray());
		// An edit also asks the server to delete the old v_id in the same request.
		if (editVoucherNo != null) {
			JsonArray deleteOnServer = new JsonArray();
			JsonObject deleteJson = new JsonObject();
			deleteJson.addProperty("v_id", editVoucherNo);
			deleteOnServer.add(deleteJson);
			jsonObject.add("delete", deleteOnServer);
		}
		String url = BKConstants.getUrlFromServer(this, "url_voucher");
		com.zalvimex.retrofit.online.ApiClient apiClient = new ApiAdapter().getApiClient();
		// A voucher URL set on the server is used when present, otherwise the client's default
		// endpoint.
		Call<JsonObject> call = !BKConstants.isEmpty(url) ? apiClient.getCreateVoucherResponse(url, jsonObject)
				: apiClient.getCreateVoucherResponse(jsonObject);
		String label = getClass().getSimpleName() + " : insertVoucherApi";
		try {
			// execute is synchronous, which is why online saves run on the worker thread; every
			// attempt is written to the log, success or failure.
			Response<JsonObject> response = call.execute();
			JsonObject body = response.body();
			LogFile.Companion.writeLog(this, label, call.request().url().toString(), call.request().method(),
					jsonObject.toString(), String.valueOf(body), response.isSuccessful());
			// A null body or an error flag of true means rejection; a missing field throws and
			// ends up in the catch, also as false.
			if (body == null || body.get("error").getAsBoolean()) return false;
			int serverVid = body.get("v_id").getAsInt();
			// The local voucher takes the server's number and id, related tables follow through
			// updateWithVoucherServerIdInTable, and a new voucher's newVid becomes the server id.
			dh.updateVoucherColumnData(localVid, "vch_no", body.get("vch_no").getAsString());
			dh.updateVoucherColumnData(localVid, "v_id", serverVid);
			dh.updateWithVoucherServerIdInTable(localVid, serverVid);
			if (editVoucherNo == null) newVid = serverVid;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			LogFile.Companion.writeLog(this, label, call.request().url().toString(), call.request().method(),
					jsonObject.toString(), String.valueOf(e.getMessage()), false);
			return false;
		}
	}

	/**
	 * Runs on the UI thread after either save path; a failure only shows a message and leaves the
	 * screen open for another try.
	 */
	private void afterSave(boolean success) {
		if (!success) {
			Toast.makeText(this, getString(R.string.voucher_not_created), Toast.LENGTH_SHORT).show();
			return;
		}
		if (!Singleton.INSTANCE.isOnline(this)) dh.updateDropBoxDb();
		Toast.makeText(this, getTitleText() + " " + getString(editVoucherNo == null ? R.string.created : R.string.altered),
				Toast.LENGTH_SHORT).show();
		// A caller that passed bank_recon gets RESULT_OK at once, with no share and no new screen.
		if (getIntent().getBooleanExtra("bank_recon", false)) {
			setResult(RESULT_OK);
			finish();
			return;
		}
		// Save-and-share opens the saved voucher's view with the export or print flag; if no view
		// intent is returned, the flow falls through to the normal finish.
		if (saveAndShareTapped) {
			String vid = Integer.toString(newVid);
			boolean pdf = "pdf".equals(saveAndShareText);
			Intent intent = BKConstants.viewInvoiceReceiptCrNote(vid, pdf, !pdf, dh, this);
			if (intent != null) {
				intent.putExtra("export_pdf", pdf);
				intent.putExtra("print_report", !pdf);
				startActivityForResult(intent, pdf ? EXPORT_PDF : PRINT_VOUCHER);
				return;
			}
		}
		// Save-and-new starts a blank screen with the same type, subtype and shortcut flags, then
		// this screen finishes.
		if (saveNewTapped) {
			Intent intent = new Intent(this, EnterVoucherMultiple.class);
			intent.putExtra("voucher_type", vchType);
			intent.putExtra("voucher_type_subtype", vchSubType);
			intent.putExtra("param_drawings", mode == MODE_DRAWINGS);
			intent.putExtra("param_add_capital", mode == MODE_CAPITAL);
			intent.putExtra("param_party_to_party_transfer", mode == MODE_PARTY_TRANSFER);
			startActivity(intent);
		}
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The new name is used only when present and a target was remembered; online the helper is
		// closed and opened again before the name is set.
		if (requestCode == NEW_ACCOUNT) {
			if (resultCode == RESULT_OK && data != null && data.getStringExtra("new_acc_name") != null && accountTarget != null) {
				if (Singleton.INSTANCE.isOnline(this)) {
					if (dh != null) dh.close();
					initializeDatabase();
				}
				String name = data.getStringExtra("new_acc_name");
				if (accountTarget == binding.btFirstAcc) setFirstAccount(name);
				else accountTarget.setText(name);
			}
		} else if (requestCode == PRINT_VOUCHER && resultCode == RESULT_OK && data != null) {
			// the view returns the voucher's HTML, printed here through the Android print service
			WebView webView = BKConstants.createWebView(this);
			webView.loadDataWithBaseURL("file:///android_asset/", data.getStringExtra("html_string"), "text/html", "UTF-8", null);
			dh.createWebPrintJob(webView, this);
			// The flag is set after 500 ms, so onResume finishes this screen once the print dialog
			// closes.
			new Handler(Looper.getMainLooper()).postDelayed(() -> isPrintJobDone = true, 500);
		} else if (requestCode == EXPORT_PDF || requestCode == PRINT_VOUCHER) {
			// the saved voucher was shared from its view
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// back from the print dialog after a save-and-print
		if (isPrintJobDone) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The up arrow behaves like the back button.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the database helper opened in initializeDatabase.
		if (dh != null) dh.close();
	}
}
