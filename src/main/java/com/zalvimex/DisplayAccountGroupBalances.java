/*
 * Shows a report of account balances rolled up through a group tree, built from hyphen-separated
 * account names, as of one end date, and exports it. On creation the activity checks permissions,
 * opens the database, and either hosts a WebView or offers an open-in-browser button. It then
 * builds the tree and starts a background load. That load walks the tree recursively and builds
 * HTML, CSV and optionally PDF text into shared fields, which the export and print handlers reuse
 * afterwards. Picking a new end date relaunches the activity. Picking a subgroup or returning from
 * a ledger that asks for a reload reruns the load from the chosen node.
 */
package com.zalvimex;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zalvimex.dialogs.CommonNepaliDatePicker;
import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.helper.NewUserEvent;
import com.zalvimex.tree.GenericTree;
import com.zalvimex.tree.GenericTreeNode;
import com.flurry.android.FlurryAgent;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DisplayAccountGroupBalances extends ReportsBaseActivity {
	/**
	 * Database helper opened in initializeDatabase and closed in onDestroy; it stays null when
	 * onCreate finishes early on a permission check.
	 */
	private DataHelper dh;
	/**
	 * Null when isZenfone is true, because then no WebView is created; every use below is guarded
	 * by that flag.
	 */
	private WebView webView;

	/**
	 * When false, rows whose rounded total is zero are left out, but their descendants are still
	 * emitted.
	 */
	boolean zeroBalAcc;
	/**
	 * to_date is split on hyphens as year-month-day in onCreateDialog. grpName decides which
	 * account list feeds the tree. A non-null account_group takes precedence over grpName unless
	 * grpName is the "all" string.
	 */
	String to_date, grpName, account_group;
	static final int DATE_DIALOG_ID = 0;

	/**
	 * Filled by loadAccGroupBalances on the worker thread and read later by the export, print and
	 * browser handlers, so those see the last completed load.
	 */
	String myHTML = null, myCSV = null, noOfDecimal;

	private int mYear, mMonth, mDay;

	// For pdf file creation
	createPDF createPDF;

	/**
	 * Both formats are rebuilt at the start of each load and must be set before printRecursive
	 * runs, since every row is formatted with them.
	 */
	NumberFormat numberFormat;
	String decimalFormat;
	/**
	 * Request code for the ledger screen; onActivityResult matches it to decide whether to reload.
	 */
	private static final short LEDGER_OPEN = 0;
	/**
	 * The tree is built once per activity instance. selectedNode is the subtree currently
	 * reported, starting at the root. subGroupList holds every node name in creation order, root
	 * first, and feeds the subgroup picker.
	 */
	GenericTree<String> tree;
	GenericTreeNode<String> selectedNode;
	List<String> subGroupList;

	SharedPreferences prefs;
	boolean isZenfone;

	// the callback received when the user "sets" the date in the dialog
	private final DatePickerDialog.OnDateSetListener mDateSetListener =
			(view, year, monthOfYear, dayOfMonth) -> {
				// monthOfYear arrives zero-based from the platform picker and is passed on
				// unchanged; afterEndDateSelection adds one.
				afterEndDateSelection(year, monthOfYear, dayOfMonth);
			};

	/**
	 * Created as a field initializer, so it exists before onCreate runs.
	 */
	CommonNepaliDatePicker nepaliDatePicker = new CommonNepaliDatePicker(getSupportFragmentManager(), Singleton.INSTANCE.getDateConverterInstance());

	@Override
	public void onCreate(Bundle icicle) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The theme must be applied before super.onCreate for it to take effect on this activity.
		setTheme(sharedPreferences.getInt("theme", R.style.CustomActionBarTheme));
		super.onCreate(icicle);

		//user permissions
		if (!UserPermissions.checkUserPermissions(getClass().toString(), null, null, null, this)) {
			// Finishing before initializeDatabase leaves dh null, which is why onDestroy checks
			// it.
			finish();
			return;
		}
		if (!UserPermissions.checkReportPermissions("Account Group Balances", this)) {
			finish();
			return;
		}

		// Must run before any WebView in the process is created; it lets the whole page, not just
		// the visible part, be drawn into a bitmap for the share-image export.
		WebView.enableSlowWholeDocumentDraw();
		setContentView(R.layout.display_soa);
		applyEdgeToEdgeInsets(findViewById(android.R.id.content));
		BKConstants.findViews(this, findViewById(android.R.id.content));
		BKConstants.changeBackgroundColor(this, findViewById(R.id.report_menu));

		FlurryEvent fl = new FlurryEvent();
		fl.logEvent(this.getClass().getSimpleName());

		initializeDatabase();
		// Hide Action Bar - Force hide
		getSupportActionBar().hide();

		RelativeLayout ll = (RelativeLayout) findViewById(R.id.ll_reports_main);

		prefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
		isZenfone = prefs.getBoolean("isZenfone", false);

		// Used by printRecursive to round totals when deciding whether a row counts as zero.
		noOfDecimal = prefs.getString("noOfDecimalPref", "2");

		// On devices flagged isZenfone the report is never shown in-app; the button hands the last
		// built HTML to the browser instead.
		if(!isZenfone) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.ABOVE, R.id.report_menu);
			webView = new WebView(this);
			ll.addView(webView, lp);

			WebSettings settings = webView.getSettings();
			settings.setBuiltInZoomControls(true);
			settings.setDisplayZoomControls(false);
			settings.setAllowFileAccess(true);
			settings.setLoadWithOverviewMode(true);
			settings.setDefaultTextEncodingName("UTF-8");
		} else {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			Button btnOpenInBrowser = new Button(this);
			btnOpenInBrowser.setText(getString(R.string.open_in_browser));
			ll.addView(btnOpenInBrowser, lp);
			btnOpenInBrowser.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// myHTML may still be null if the first load has not finished when the button
					// is pressed.
					dh.loadReportInBrowser(false, myHTML, DisplayAccountGroupBalances.this, false);
				}
			});
		}

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			to_date = extras.getString("to_date");
			grpName = extras.getString("group_name");
			account_group = extras.getString("account_group");
		}

		// For pdf file creation
		createPDF = new createPDF(this);

		// grpName must be non-null here, because generateTree calls equals on it; the load started
		// next reads tree and selectedNode.
		tree = generateTree(grpName);
		selectedNode = tree.getRoot();
		// The two flags are createPdf and cloudPrint; a plain on-screen load passes false for
		// both.
		new LoadReport().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, false, false);

		ImageButton btnExport = (ImageButton) findViewById(R.id.bt_report_export);
		ImageButton btnCalendar = (ImageButton) findViewById(R.id.bt_report_calendar);
		ImageButton imgbtSelSubGroup = (ImageButton) findViewById(R.id.bt_party_list);

		btnCalendar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean nepaliDatePref = Singleton.INSTANCE.getSharedPreferences(DisplayAccountGroupBalances.this).getBoolean("nepaliDatePref", false);
				if (nepaliDatePref) {
					showNepaliEndDatePicker();
				} else {
					showDialog(DATE_DIALOG_ID);
				}
			}
		});

		btnExport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Export is routed through the base class permission check.
				checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,DisplayAccountGroupBalances.this);
			}
		});

		imgbtSelSubGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSubGroup();
			}
		});

		Map<String, String> hm = new HashMap<String, String>();
		hm.put("Report_Opened", "Account Group Balances");
		FlurryAgent.logEvent("Reports", hm);
		MixPanelUtils.Companion.track(this, "Reports", hm);
		NewUserEvent.Companion.trackMap(this, "Reports", hm);
	}

	/**
	 * The legacy managed-dialog hook; to_date is parsed as year-month-day, and the month is
	 * lowered by one because the platform picker counts months from zero, so a month part of 4
	 * becomes 3.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			String[] reportStartDate = to_date.split("-");

			mMonth = Integer.valueOf(reportStartDate[1]) - 1;
			mYear = Integer.valueOf(reportStartDate[0]);
			mDay = Integer.valueOf(reportStartDate[2]);

			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);

		}
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// dh is null when onCreate returned early.
		if (dh != null) {
			Log.i("On Destroy", "customer supplier list");
			dh.close();
		}
	}

	// Database manipulation methods
	public void initializeDatabase() {

		// Reading from file
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// An unset preference yields an empty database name, which is passed on as is.
		String globalDatabaseName = prefs.getString("globalDatabaseName", "");
		Log.i("globalDatabaseName from SharedPreferences", globalDatabaseName);
		dh = new DataHelper(globalDatabaseName, this);
	}

	/**
	 * Only MEDIA_MOUNTED counts as writable; read-only or absent media make every export show a
	 * failure toast.
	 */
	private boolean isExternalStorageAvail() {
		boolean mExternalStorageAvailable = false;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageAvailable = true;
		} else {
			// Any other state means we cannot write the media
			mExternalStorageAvailable = false;
		}

		return mExternalStorageAvailable;
	}

	/**
	 * Runs on the LoadReport worker thread. It builds the header, the two-column table body from
	 * printRecursive and, when createpdf is set, an iText PDF file. Only the WebView update is
	 * posted to the UI thread. A failure to create the PDF file ends the load with a
	 * DocumentException; any other failure inside the PDF steps is printed and the HTML and CSV
	 * are still produced.
	 */
	private void loadAccGroupBalances(boolean createpdf) throws DocumentException {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String noOfDecimal = prefs.getString("noOfDecimalPref", "2");
		// With the default preference of 2 this becomes "%.2f", used for CSV amounts.
		decimalFormat = "%." + noOfDecimal +"f";
		String currencyFormat = prefs.getString("currencyFormatPref","en_US");
		// The preference must hold language and country joined by an underscore, such as en_US; a
		// value without one fails on index 1.
		String[] currencyFormatArr = currencyFormat.split("_");
		Locale loc = new Locale(currencyFormatArr[0], currencyFormatArr[1]);
		numberFormat = NumberFormat.getNumberInstance(loc);
		numberFormat.setMinimumFractionDigits(Integer.valueOf(noOfDecimal));
		numberFormat.setMaximumFractionDigits(Integer.valueOf(noOfDecimal));
		zeroBalAcc = prefs.getBoolean("zeroBalAccountsPref", true);

		Document document = null;
		PdfPTable table = null;

		// Same name, without hyphen replacement, that LoadReport.onPostExecute rebuilds to find
		// the file it offers for export.
		String pdfFileName = dh.get_company_name() + "_AccountGroupBalances_" + to_date + ".pdf";
		if (createpdf) {
			document = new Document();
			File dir = new File(BKConstants.getBKDirectoryPath(""));

			File file = new File(dir, pdfFileName);
			try {
				// A writer failure ends the load, so no export is offered for a file never written.
				PdfWriter.getInstance(document, new FileOutputStream(file));
			} catch (Exception e) {
				e.printStackTrace();
				throw new DocumentException(e);
			}
			document.open();

			// 2 columns
			table = new PdfPTable(2);
			// Two columns matching the HTML table: particulars and amount.
			table.setWidthPercentage(100);
		}

		// Report heading
		String companyName = dh.get_company_name();
		myHTML = "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\"><style>body{font-size:15px;}table,p{font-size:12px;}a{color:#000;}</style></head><body style=\"font-family:Calibri\">";
		myHTML += "<font style=\"color:004071;font-weight:bold;text-transform:uppercase\">" + companyName + "</font><br/>"
				+ "<font style=\"font-weight:bold;\">" + getString(R.string.account_group_balances) + "<br />"
				+ grpName + " " + getString(R.string.as_on) + " " + dh.dateSqliteToNormal(to_date) + "</font>";
		myCSV = "\"" + companyName.toUpperCase() + "\"\n";
		myCSV += "\"" + getString(R.string.account_group_balances) + "\"\n";
		myCSV += "\"" + grpName + " " + getString(R.string.as_on) + " " + dh.dateSqliteToNormal(to_date) + "\"\n\n";

		// For PDF
		if (createpdf) {
			try {
				document.add(new Paragraph(companyName, createPDF.textCompanyName));
				document.add(new Paragraph(getString(R.string.account_group_balances), createPDF.textReportName));
				document.add(new Paragraph(grpName + " " + getString(R.string.as_on) + " " + dh.dateSqliteToNormal(to_date), createPDF.textReportName));
				document.add(Chunk.NEWLINE);
			} catch (DocumentException e) {
				e.printStackTrace();
			}
		}

		// 2 Column Table - HTML
		myHTML += "<table width=100&#37; cellpadding=3>";

		myHTML += "<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td>"
				+ getString(R.string.particulars) + "</td><td align='right'>" + getString(R.string.amount) + "</td></tr>";
		myCSV += "\"" + getString(R.string.particulars).toUpperCase() + "\",\"" + getString(R.string.amount).toUpperCase() + "\"\n";

		// For PDF
		if (createpdf) {
			table.addCell(createPDF.createCell(getString(R.string.particulars), (short) 0));
			table.addCell(createPDF.createCell(getString(R.string.amount), (short) 3));
		}

		// With an empty account list the tree has no root and the report is just the header row.
		if (tree.getRoot() != null) {
			// Walks from the selected node, but paths and indent depth are measured from the real
			// root, so a chosen subgroup keeps its original indentation. Result slots are total,
			// HTML rows and CSV rows.
			Object[] html = printRecursive(selectedNode, tree.getRoot(), to_date);

			myHTML += html[1];
			myCSV += html[2];

			// For PDF, rebuilt from the CSV rows: name and amount alternate
			if (createpdf) {
				// Each CSV row is a quoted name and a quoted amount, split at the last "," quote
				// pair so commas in names do not matter. For example "\"
				// Cash\",\"100.00\"\n" gives a name cell "   Cash" and an amount cell 100.00
				// reformatted with numberFormat. substring drops the surrounding quotes.
				String[] temp = ((String) html[2]).split("\n");
				for (int i = 0; i < temp.length; i++) {
					String currString = temp[i];
					if (currString.length() == 0) {
						continue;
					}
					int sep = currString.lastIndexOf("\",\"");
					table.addCell(createPDF.createCell(currString.substring(1, sep), (short) 1));
					table.addCell(createPDF.createCell(numberFormat.format(Double.parseDouble(currString.substring(sep + 3, currString.length() - 1).replace(',', '.'))),
							(short) 2));

				}
			}
		}

		myHTML += "</table></body></html>";

		// Every percent sign in the finished page, including any in account names, becomes the
		// HTML entity before the page is loaded.
		myHTML = myHTML.replaceAll("%", "&#37;");
		// For PDF
		if (createpdf) {
			try {
				document.add(table);
			} catch (DocumentException e) {
				e.printStackTrace();
			}
			document.close();
		}

		final boolean _createPdf = createpdf;
		// WebView calls must happen on the UI thread, while this method runs on the worker.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isZenfone) {
					webView.loadDataWithBaseURL("", myHTML, "text/html", "UTF-8", "");
					// Consumes long presses so the WebView shows no selection or context action on
					// the report.
					webView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							return true;
						}
					});

					webView.setWebViewClient(new WebViewClient() {
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							String[] acc_name;
							boolean accountExists;
							acc_name = url.split("//");

							if (acc_name.length <= 1) {
								return false;
							}
							// The decoded path is the full hyphenated account name rebuilt by
							// getPathTillRoot; paths that are only groups match no account and the
							// click is swallowed.
							acc_name[1] = BKConstants.decodeUrl(acc_name[1]);
							accountExists = dh.accountExists(acc_name[1]);

							if (accountExists) {
								Intent intent = new Intent(DisplayAccountGroupBalances.this, DisplayLedger.class);
								// from_date comes from this activity's own extras and may be
								// absent when the launcher did not supply it.
								intent.putExtra("from_date", getIntent().getExtras().getString("from_date"));
								intent.putExtra("to_date", to_date);
								intent.putExtra("account_name", acc_name[1]);
								startActivityForResult(intent, LEDGER_OPEN);
							}
							return true;
						}
					});
				} else {
					// On isZenfone devices the finished report goes straight to the browser
					// helper, along with whether a PDF was requested.
					dh.loadReportInBrowser(true, myHTML, DisplayAccountGroupBalances.this, _createPdf);
				}
			}
		});

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setLocale();
	}

	/**
	 * Re-applies the saved language after a configuration change; an empty preference leaves the
	 * current configuration untouched.
	 */
	private void setLocale() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String language = prefs.getString("languagePref", "en");

		Configuration config = getResources().getConfiguration();

		if (language.length() > 0) {
			Locale locale = new Locale(language);
			Locale.setDefault(locale);
			config.locale = locale;
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}
	}

	/**
	 * Builds a tree whose root is "ALL" and whose levels are the hyphen-separated parts of each
	 * name, read right to left. The account list comes from all accounts when accountType is the
	 * "all" string, else from the groups of accountType, or from account_group when that is set.
	 */
	public GenericTree<String> generateTree(String accountType) {
		List<String> accountList;
		if(accountType.equals(getString(R.string.all))){
			accountList = dh.getAccountList();
		}else if(account_group==null) {
			accountList = dh.getGroupList(new String[]{accountType});
		}else{
			accountList = dh.getGroupListByAccountGroup(new String[]{account_group});
		}

		// For a logged-in web user each name is looked up in account_detail and dropped when its
		// type and group lack permission; the iterator's remove keeps the loop valid while
		// removing.
		boolean isUserLogined = BKConstants.isUserBkWebLogined(DisplayAccountGroupBalances.this);
		if (isUserLogined) {
			for (Iterator<String> iterator = accountList.iterator(); iterator.hasNext();) {
				String aid = iterator.next().toString();

				String acname[] = { aid };
				Map<String, Object> result = dh.getRecord("account_detail", new String[] { "a_type" ,"account_group" }, "aname = ?", acname);
				String type = ( result.get("a_type") != null ) ? result.get("a_type").toString() : "";
				String accGrp = ( result.get("account_group") != null ) ? result.get("account_group").toString() : "";

				if(!BKConstants.hasAccountPermission(isUserLogined, type, accGrp, null)) {
					iterator.remove();
				}
			}
		}
		
		// largestNestingLevel is computed but nothing below reads it.
		int largestNestingLevel = 0;
		List<String> stringList = new ArrayList<String>();
		subGroupList = new ArrayList<String>();
		for (Object aItem : accountList) {
			String aString = aItem.toString();
			int currNestingLevel = countOccurrences(aString, '-');
			if (currNestingLevel > largestNestingLevel) {
				largestNestingLevel = currNestingLevel;
			}
			stringList.add(aString);
		}

		// sort arraylist so that node with most number of hyphen comes first and those with zero hyphens go last
		// this provides us with subdegree (lesser nesting) subtrees as we go on and might make tree creation efficient
		Collections.sort(stringList, new Comparator<String>() {
			public int compare(String o1, String o2) {
				int o1NestLevel = countOccurrences(o1, '-');
				int o2NestLevel = countOccurrences(o2, '-');
				if (o1NestLevel > o2NestLevel) {
					return -1;
				} else if (o2NestLevel > o1NestLevel) {
					return 1;
				} else {
					return 0;
				}
			}
		});

		// Each entry becomes a path from the root. For example "Cash-Current-Assets" becomes ALL,
		// Assets, Current, Cash, the last hyphen part being the topmost group under ALL.
		ArrayList<String>[] listStringArray = (ArrayList<String>[]) new ArrayList[stringList.size()];
		int currIt = 0;
		for (Object aItem : stringList) {
			String aString = aItem.toString();
			ArrayList<String> listString = new ArrayList<String>();
			listString.add("ALL");
			if (aString.contains("-")) {
				String[] accSubNames = aString.split("-");
				for (int lsit = accSubNames.length - 1; lsit >= 0; lsit--) {
					listString.add(accSubNames[lsit]);
				}
			} else {
				listString.add(aString);
			}
			listStringArray[currIt] = listString;
			currIt++;
		}

		GenericTree<String> myTree = new GenericTree<String>();
		GenericTreeNode<String> root = null;
		int len = listStringArray.length;
		if (len > 0) {
			// Every path starts with "ALL", so the first entry's first element is always the root.
			// With no entries, root and the tree's root stay null.
			if (!myTree.exists((listStringArray[0]).get(0))) {
				root = new GenericTreeNode<String>((listStringArray[0]).get(0));
				subGroupList.add((listStringArray[0]).get(0));
				myTree.setRoot(root);
			}
		}

		for (int i = 0; i < len; i++) {
			List<String> currentList = listStringArray[i];
			GenericTreeNode<String> parent = root;
			for (int j = 1; j < currentList.size(); j++) {
				// find searches the whole tree by name, so a segment that already exists anywhere
				// is reused rather than created under the current parent; node names are thus
				// unique in the tree.
				GenericTreeNode<String> currentRoot = myTree.find(currentList.get(j));
				if (currentRoot == null) {
					currentRoot = new GenericTreeNode<String>(currentList.get(j));
					subGroupList.add(currentList.get(j));
					parent.addChild(currentRoot);
				}
				parent = currentRoot;
			}
		}
		return myTree;
	}

	/**
	 * Counts a single character in the string; used as the nesting depth of an account name.
	 */
	public static int countOccurrences(String haystack, char needle) {
		int count = 0;
		for (int i = 0; i < haystack.length(); i++) {
			if (haystack.charAt(i) == needle) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Returns total, HTML rows and CSV rows for node and its subtree, in preorder with the node's
	 * own row before its children's. A leaf's total is its own closing balance on date, looked up
	 * by its rebuilt path. A group's total is only the sum of its children, so Cash 100 and Bank
	 * 250 under Current give Current 350. The balance for the node's own path is fetched in both
	 * cases but only added for leaves.
	 */
	public Object[] printRecursive(GenericTreeNode<String> node, GenericTreeNode<String> rootNode,
			String date) {
		
		Object[] retArray = new Object[3]; // balance, HTMLString, CSVString
		Object[] accNodeArray = new Object[2]; // length Of branch, branch Name with nesting separated by - sign
		Object[] balanceArray;

		accNodeArray = getPathTillRoot(node, rootNode);
		balanceArray = new Object[2];
		balanceArray[0] = dh.getOpeningOrClosingBalanceGivenDate((String) accNodeArray[1], null, date, false, true, false);

		Object[] returnValuesTotal = new Object[3]; // Total, htmlString, CsvString
		returnValuesTotal[0] = 0.00;
		returnValuesTotal[1] = "";
		returnValuesTotal[2] = "";

		for (int j = 0; j < node.getNumberOfChildren(); j++) {
			Object[] returnValuesTemp = printRecursive(node.getChildAt(j), rootNode, date);

			// Children's strings are appended in child order and their totals summed as Double,
			// starting from 0.00.
			returnValuesTotal[1] = (String) returnValuesTotal[1] + (String) returnValuesTemp[1];
			returnValuesTotal[2] = (String) returnValuesTotal[2] + (String) returnValuesTemp[2];
			returnValuesTotal[0] = (Double) returnValuesTotal[0] + (Double) returnValuesTemp[0];

		}
		// To handle leaf nodes
		if (node.getNumberOfChildren() == 0) {
			retArray[0] = (Double) returnValuesTotal[0] + (Double) balanceArray[0];
		} else {
			retArray[0] = returnValuesTotal[0];
		}

		// The zero test rounds to noOfDecimal places, so with 2 decimals a total of 0.004 counts
		// as zero and its row is skipped, while the children's rows are still returned.
		if (!zeroBalAcc) {
			if (BKConstants.roundDouble((Double) retArray[0], noOfDecimal) != 0) {
				// Indent is 15 pixels per level from the real root. The link carries the encoded
				// full path that shouldOverrideUrlLoading decodes back to an account name.
				retArray[1] = "<tr><td style=\'padding-left:" + (((Integer) accNodeArray[0]) * 15)
						+ "px; border-bottom:1px solid #ddd;\'><a href=\"bk://" + BKConstants.encodeUrl((String) accNodeArray[1]) + "\">"
						+ node.getData()
						+ "</a></td><td align=right style=\'border-bottom:1px solid #ddd;\'>" + numberFormat.format(retArray[0])
						+ "</td></tr>" + (String) returnValuesTotal[1];
				// CSV indent is three spaces per level. For example a depth 2 node named Cash with
				// 100 gives "      Cash","100.00" using decimalFormat.
				retArray[2] = "\"" + returnWhitespaces((Integer) accNodeArray[0]) + node.getData() + "\",\""
						+ String.format(decimalFormat, retArray[0]) + "\"\n" + (String) returnValuesTotal[2];
			} else {
				retArray[1] = (String) returnValuesTotal[1];
				retArray[2] = (String) returnValuesTotal[2];
			}
		} else {
			retArray[1] = "<tr><td style=\'padding-left:" + (((Integer) accNodeArray[0]) * 15)
					+ "px; border-bottom:1px solid #ddd;\'><a href=\"bk://" + BKConstants.encodeUrl((String) accNodeArray[1]) + "\">"
					+ node.getData()
					+ "</a></td><td align=right style=\'border-bottom:1px solid #ddd;\'>" + numberFormat.format(retArray[0])
					+ "</td></tr>" + (String) returnValuesTotal[1];
			retArray[2] = "\"" + returnWhitespaces((Integer) accNodeArray[0]) + node.getData() + "\",\""
					+ String.format(decimalFormat, retArray[0]) + "\"\n" + (String) returnValuesTotal[2];

		}
		return retArray;
	}

	/**
	 * Three spaces per level, so num 0 gives an empty string.
	 */
	private String returnWhitespaces(int num) {
		String whiteSpaceString = "";
		for (int i = 0; i < num; i++) {
			whiteSpaceString += "   ";
		}
		return whiteSpaceString;
	}

	/**
	 * Rebuilds the original hyphenated name by appending parent names until the root, which is
	 * excluded. For example for Cash under Current under Assets under ALL this gives
	 * "Cash-Current-Assets" with length 3. The root itself gives its own name with length 0.
	 */
	public Object[] getPathTillRoot(GenericTreeNode<String> currNode, GenericTreeNode<String> rootNode) {
		Object[] returnValues = new Object[2];
		String pathName = currNode.getData();

		if (currNode.equals(rootNode)) {
			returnValues[0] = 0;
			returnValues[1] = pathName;
		} else {
			GenericTreeNode<String> parentNode = currNode.getParent();
			int len = 1;
			// The root test uses reference identity, while the check above uses equals.
			while (parentNode != null && parentNode != rootNode) {
				pathName += "-" + parentNode.getData();
				parentNode = parentNode.getParent();
				len++;
			}
			returnValues[0] = len;
			returnValues[1] = pathName;
		}
		return returnValues;

	}
	/**
	 * Shows a searchable list of every tree node name, reusing a generic list layout with its add
	 * button hidden.
	 */
	private void selectSubGroup(){
		final Dialog uomDialog = new Dialog(this);
		uomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		uomDialog.setContentView(R.layout.units_of_measure);

		uomDialog.findViewById(R.id.fab_button).setVisibility(View.GONE);
		EditText inputSearch = (EditText) uomDialog.findViewById(R.id.inputSearch);
		ListView lv = (ListView) uomDialog.findViewById(android.R.id.list);

		final ArrayAdapter<String> listAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,subGroupList);
		lv.setAdapter(listAdapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String selectedFromList = (String) parent.getItemAtPosition(position);
				// The adapter's filter changes positions, so the name is read from the adapter at
				// the tapped position, not from subGroupList.
				selectedNode = tree.find(selectedFromList);
				if(!isZenfone) {
					// Blanks the old page so the previous subtree is not shown while the new load
					// runs.
					webView.loadUrl("about:blank");
				}
				new LoadReport().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, false, false);
				uomDialog.dismiss();
			}
		});

		inputSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				listAdapter.getFilter().filter(s);
			}
			@Override
			public void afterTextChanged(Editable s) {}
		});

		uomDialog.show();
	}

	/**
	 * Export choices by index: 0 PDF, 1 CSV, 2 HTML, 3 print, 4 share image. Each branch writes
	 * into the app's report directory, which is created if missing, and CSV and HTML then get the
	 * shared post-export dialog.
	 */
	@Override
	public void exportButtonClicked(){
		final CharSequence[] items = { "PDF", "CSV/Excel", "HTML", getString(R.string.print_via_google_cloud), getString(R.string.share_image) };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.export_as));

		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {

				if (isExternalStorageAvail()) {
					File dir = new File(BKConstants.getBKDirectoryPath(""));
					if (!dir.exists()) {
						dir.mkdirs();
					}

					File file = null;

					if (item == 0) {
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						String printOptionsPref = prefs.getString("webPrintStyleForReportPref", "Print Style 2");
						// Accounting builds with a style other than "Print Style 2" get the iText
						// PDF via a background load with createPdf true, as do isZenfone devices,
						// which have no WebView. Every other case prints the rendered WebView to a
						// PDF file.
						if ((Singleton.INSTANCE.isAccountingApplication(DisplayAccountGroupBalances.this) && !printOptionsPref.equals("Print Style 2")) || isZenfone) {

							new LoadReport().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, true, false);

						} else {

							final ProgressDialog pd = new ProgressDialog(DisplayAccountGroupBalances.this);
							pd.setMessage(getString(R.string.in_progress));
							pd.setCancelable(false);
							pd.setIndeterminate(true);
							pd.show();

							String pdfFileName = dh.get_company_name() + "_AccountGroupBalances_" + to_date + ".pdf";
							// Hyphens in the company name and date are replaced by underscores for
							// this file name only.
							pdfFileName = pdfFileName.replace("-", "_");
							file = new File(dir, pdfFileName);
							if (file.exists()) {
								file.delete();
							}
							final File finalFile = file;
							
							BKConstants.createWebPrintJob(DisplayAccountGroupBalances.this, webView, file.getAbsolutePath(), new BKConstants.PdfCreateListener() {
								@Override
								public void success() {
									// The callback can arrive after the user has left, so no
									// dialog is shown on a finishing or destroyed activity.
									if (!isDestroyed() && !isFinishing()) {
										if (pd!=null && pd.isShowing()) {
											pd.dismiss();
										}
										dh.postExportReportDialog(finalFile, dh.get_company_name() + ": AccountGroupBalances - " + dh.dateSqliteToNormal(to_date), items[item].toString(), DisplayAccountGroupBalances.this);
									}
								}
							});
						}
					} else if (item == 3) {
						if(isZenfone) {
							Toast.makeText(DisplayAccountGroupBalances.this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
							return;
						}else {
							dh.createWebPrintJob(webView, DisplayAccountGroupBalances.this);
						}
					} else if (item == 1) {
						String csvFileName = dh.get_company_name() + "_AccountGroupBalances_" + to_date + ".csv";
						file = new File(dir, csvFileName);
						FileOutputStream out = null;
						try {
							// Writes the CSV from the last completed load using the platform's
							// default charset; a write failure shows a message and skips the
							// post-export dialog.
							out = new FileOutputStream(file.getAbsolutePath());
							// Make CSV file
							out.write(myCSV.getBytes());
							out.close();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(DisplayAccountGroupBalances.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
							return;
						}

					} else if (item == 2) {
						// Make HTML
						String csvFileName = dh.get_company_name() + "_AccountGroupBalances_" + to_date + ".html";
						file = new File(dir, csvFileName);
						FileOutputStream out = null;
						try {
							// Writes the same HTML the WebView shows, percent signs already turned
							// into entities.
							out = new FileOutputStream(file.getAbsolutePath());
							// Make HTML file
							out.write(myHTML.getBytes());
							out.close();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(DisplayAccountGroupBalances.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
							return;
						}
					} else if (item == 4) {
						//Share Image
						if(isZenfone) {
							Toast.makeText(DisplayAccountGroupBalances.this, getString(R.string.images_cant_captured), Toast.LENGTH_SHORT).show();
							return;
						}
						// Measuring with UNSPECIFIED gives the full content height, not just the
						// visible area, so the bitmap holds the whole report.
						webView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0 /* any */, View.MeasureSpec.UNSPECIFIED));
						webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());

						webView.setDrawingCacheEnabled(true);
						webView.buildDrawingCache();

						Bitmap bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(),
								webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

						Canvas canvas = new Canvas(bitmap);
						Paint paint = new Paint();

						canvas.drawBitmap(bitmap, 0, bitmap.getHeight(), paint);
						webView.draw(canvas);

						if (bitmap != null) {
							try {
								ArrayList<Uri> uris = new ArrayList<Uri>();
								int fullHeight = bitmap.getHeight();
								int height = 750;
								// Number of 750-pixel strips, rounded up. For example a height of
								// 1800 leaves 300 over, so 3 images are made: 0 to 750, 750 to
								// 1500, and a last strip of 300.
								int numImages = (fullHeight % height == 0) ? (Math.abs(fullHeight / height)) : (Math
										.abs(fullHeight / height) + 1);
								int suburl = 0;
								for (int i = 0; i < numImages; i++) {
									Bitmap copyOfBitmap = null;
									int restHeight = fullHeight - suburl;
									if (restHeight < height) {
										copyOfBitmap = Bitmap.createBitmap(bitmap, 0, suburl, bitmap.getWidth(),
												restHeight);
									} else {
										copyOfBitmap = Bitmap.createBitmap(bitmap, 0, suburl, bitmap.getWidth(),
												height);
									}
									// Save the image to jpeg
									dh.saveToJPEG(copyOfBitmap, "BKImage" + i + ".png");
									// suburl is the top offset of the next strip; each strip is
									// recycled once saved.
									suburl = suburl + height;
									copyOfBitmap.recycle();
									String imgPath = "BKImage" + i + ".png";
									File imgFile = new File(dir, imgPath);

									// The share URI is built for the file of the same name in the
									// report directory, through the app's FileProvider authority.
									uris.add(FileProvider.getUriForFile(DisplayAccountGroupBalances.this, "com.zalvimex.provider", imgFile));
								}
								bitmap.recycle();
								Toast.makeText(getApplicationContext(),getString(R.string.images_captured_share_now), Toast.LENGTH_LONG).show();
								// Open the multiple image attachments done
								Intent shareIntent = new Intent();
								shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
								shareIntent.putExtra(Intent.EXTRA_SUBJECT,dh.get_company_name());
								shareIntent.setType("image/*");
								shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
								startActivity(shareIntent);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					// PDF and print report through their own callbacks, and share image starts its
					// own intent, so only CSV and HTML reach this dialog here.
					if (item == 1 || item == 2) {
						dh.postExportReportDialog(file, dh.get_company_name()+ ": AccountGroupBalances - " + dh.dateSqliteToNormal(to_date), items[item].toString(), DisplayAccountGroupBalances.this);
					}
				} else {

					String toShow = getString(R.string.extern_storage_not_available) + " "
							+ getString(R.string.export_failed);
					Toast.makeText(DisplayAccountGroupBalances.this, toShow, Toast.LENGTH_LONG).show();
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// The ledger screen signals changes through the reloadView preference; the flag is cleared
		// after reloading so later returns do not reload again.
		case LEDGER_OPEN:
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			boolean toReload = prefs.getBoolean("reloadView", false);

			if (toReload) {
				if(!isZenfone) {
					webView.loadUrl("about:blank");
				}
				new LoadReport().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, false, false);

				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("reloadView", false);
				editor.apply();
			}

			return;	
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void showNepaliEndDatePicker() {
		// The Nepali picker reports through the same afterEndDateSelection as the platform picker.
		nepaliDatePicker.showDatePickerDialog(to_date, "EndDatePicker", DisplayAccountGroupBalances.this::afterEndDateSelection);
	}

	/**
	 * Relaunches this screen instead of reloading in place. to_date becomes the chosen day and
	 * from_date the first of that month, with the month raised to one-based. The group and account
	 * group are carried over, and the current instance is finished first.
	 */
	private void afterEndDateSelection(int year, int month, int day) {
		mYear = year;
		mMonth = month;
		mDay = day;

		Intent accountGroupBalances = new Intent(DisplayAccountGroupBalances.this, DisplayAccountGroupBalances.class);
		accountGroupBalances.putExtra("to_date", dh.returnDate(mYear, mMonth + 1, mDay));
		accountGroupBalances.putExtra("from_date", dh.returnDate(mYear, mMonth + 1, 1));
		accountGroupBalances.putExtra("group_name", grpName);
		accountGroupBalances.putExtra("account_group", account_group);
		accountGroupBalances.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
		startActivity(accountGroupBalances);
	}

	/**
	 * Runs loadAccGroupBalances behind a non-cancelable progress dialog. The two Boolean
	 * parameters are createPdf and cloudPrint, in that order.
	 */
	private class LoadReport extends AsyncTask<Boolean, Void, Boolean> {

		boolean createPdf = false;
		boolean cloudPrint = false;
		private final ProgressDialog dialog = new ProgressDialog(
				DisplayAccountGroupBalances.this);

		// can use UI thread here
		protected void onPreExecute() {
			this.dialog.setMessage(getString(R.string.in_progress));
			this.dialog.setCancelable(false);
			this.dialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		protected Boolean doInBackground(final Boolean... createpdf) {
			try {
				// Both parameters must be supplied; every call here passes two.
				createPdf = createpdf[0];
				cloudPrint = createpdf[1];
				loadAccGroupBalances(createPdf);
			} catch (DocumentException e) {
				e.printStackTrace();
				return false;
			}
			// Reports failure after a DocumentException, so onPostExecute skips its file handling.
			return true;
		}

		// can use UI thread here
		protected void onPostExecute(final Boolean success) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}

			if (success) {
				// Rebuilds the same unaltered file name loadAccGroupBalances wrote, so the file
				// shown or printed matches the one written.
				String pdfFileName = dh.get_company_name() + "_AccountGroupBalances_" + to_date + ".pdf";
				File dir = new File(BKConstants.getBKDirectoryPath(""));
				File file = new File(dir, pdfFileName);

				// Cloud print hands the PDF to PrintDialogActivity through a content URI.
				if (cloudPrint) {
					Toast.makeText(DisplayAccountGroupBalances.this,file.getAbsolutePath() + " " + getString(R.string.created), Toast.LENGTH_LONG).show();
					Uri uri = FileProvider.getUriForFile(DisplayAccountGroupBalances.this, "com.zalvimex.provider", file);

					Intent photoPrintIntent = new Intent(DisplayAccountGroupBalances.this, PrintDialogActivity.class);
					photoPrintIntent.setDataAndType(uri, "application/pdf");
					photoPrintIntent.putExtra("title", file.getAbsolutePath());
					startActivity(photoPrintIntent);
				}

				if (!cloudPrint) {
					// Only an iText PDF export gets the post-export dialog here; plain loads pass
					// createPdf false and stop after dismissing the progress dialog.
					if (createPdf) {
						dh.postExportReportDialog(file, dh.get_company_name() + ": AccountGroupBalances - " + dh.dateSqliteToNormal(to_date), "PDF", DisplayAccountGroupBalances.this);
					}
				}
			} else {
				Toast.makeText(DisplayAccountGroupBalances.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
			}
		}
	}
}
