/*
 * Builds and shows a GSTR-1 report as HTML and offers to export it as an HTML file, a print job,
 * shared image slices or JSON. The HTML string in myHTML and the period in op_month and cl_month
 * are shared by every method here. addedHtmlAfterDocSummary reads hsnHashMap and appends a
 * numbered list of uncertain transactions to myHTML, so the map and the HTML must be filled before
 * it runs. The export dialog then works from myHTML, the rendered webView and dh, which must be
 * set before any option is picked.
 */
package com.zalvimex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Activity to show GSTR-1 as HTML, and provides options to export as HTML/Image/JSON or Print.
 */
public class DisplayGSTR1 extends ReportsBaseActivity {
    private WebView webView;
    String op_month = null, cl_month = null;
	String myHTML = null;
 	File newFileName = null;
 	boolean isZenfone;
 	private DataHelper dh;
 	/**
 	 * Each of these error lists is replaced with a new empty list on every call to
 	 * addedHtmlAfterDocSummary, so they only hold the findings of the latest run, one map of
 	 * display strings per flagged row.
 	 */
 	List<HashMap<String, String>> arrNegativeQtyInHsnError;
 	List<HashMap<String, String>> arrNonUqcHsnError;
 	List<HashMap<String, String>> arrInvalidVchNo;
 	List<HashMap<String, String>> arrTaxMismatch;
 	List<HashMap<String, String>> arrZeroNegValVch;
    /**
     * Entries are matched back to their keys by HSN code or description followed by the IGST rate
     * formatted to two decimals, so keys must be built in that form for the negative-value check
     * to find them; LinkedHashMap keeps rows in insertion order.
     */
    LinkedHashMap<String, GstrlHsnSummary> hsnHashMap = new LinkedHashMap<String, GstrlHsnSummary>();

    /**
     * Copies an asset into the export directory as GSTR1_<GSTIN>_<op_month>_<cl_month>.xls,
     * replacing any earlier file of that name. Returns false without touching files when external
     * storage is missing or read only, and false on any exception; newFileName is reset first, so
     * after a failure it is either null or the target path.
     */
    private boolean copyFile(String assetPath) {
        if (!BKConstants.isExternalStorageAvailable() || BKConstants.isExternalStorageReadOnly()) {
            Log.e("gou", "Storage not available or read only");
            return false;
        }

        AssetManager assetManager = getAssets();

        InputStream in = null;
        OutputStream out = null;
        newFileName = null;
        try {
            Log.i("tag", "copyFile() " + assetPath);
            in = assetManager.open(assetPath);

            newFileName = new File(BKConstants.getBKDirectoryPath(""), "GSTR1_" + dh.getCompanyGSTIN() + "_" + op_month + "_" + cl_month + ".xls");
            if (newFileName.exists()) {
                newFileName.delete(); // overwrite existing file
            }
            out = new FileOutputStream(newFileName);

            // Streams the asset in 1 KB chunks until read returns -1, writing only the bytes
            // actually read so the last partial chunk is not padded.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            Log.e("tag", "Exception in copyFile() of " + newFileName);
            Log.e("tag", "Exception in copyFile() " + e.toString());
            return false;
        }
    }

	/**
	 * The counter is a one-element array so the BKConstants helpers and this method share and
	 * increment one running section number; the order of the checks below therefore fixes the
	 * numbering: tax mismatch, zero or negative vouchers, negative HSN rows, missing UQC, then
	 * voucher numbers. summaryWithHREF collects the clickable index rows while summary collects
	 * the section tables.
	 */
	public void addedHtmlAfterDocSummary() {
    	int[] counter = {0};
    	StringBuilder summary = new StringBuilder();
    	StringBuilder summaryWithHREF = new StringBuilder();

        summaryWithHREF.append("<br><table width='100%' cellpadding=3><caption>Uncertain Transactions (Correction needed)</caption>")
    		.append("<tr><th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Uncertainity</th></tr>");

        arrTaxMismatch = new ArrayList<>();
        summary.append(BKConstants.taxMismatchInGSTR1(this, dh, op_month, cl_month, counter, summaryWithHREF, arrTaxMismatch));

        arrZeroNegValVch = new ArrayList<>();
        summary.append(BKConstants.zeroOrNegativeValueVoucherInGSTR1(this, dh, op_month, cl_month, counter, summaryWithHREF, arrZeroNegValVch));

        StringBuilder itemsWithMinusQty = new StringBuilder();
        StringBuilder itemsWithoutUQC = new StringBuilder();

        // First pass: collect every key whose taxable value or quantity is zero or below, e.g. an
        // entry with quantity 5 and taxable value -100 is flagged because of its value alone.
        List<String> arrNegativeHsnCode = new ArrayList<>();
        // add all the HSN CODE which are having zero or negative total_taxable_value or total_qty in hsnHashMap to arr
        for(String hsnKey: hsnHashMap.keySet()) {
        	GstrlHsnSummary hsn = hsnHashMap.get(hsnKey);
    		if (hsn.getTotal_taxable_value() <= 0 || hsn.getTotal_qty() <= 0) {
    			arrNegativeHsnCode.add(hsnKey);
    		}
        }

        // now pick items with these HSN Code from hsnHashMap
        arrNegativeQtyInHsnError = new ArrayList<>();
        arrNonUqcHsnError = new ArrayList<>();
        for(String hsnKey: hsnHashMap.keySet()) {
        	GstrlHsnSummary hsn = hsnHashMap.get(hsnKey);
    		// Second pass rebuilds the key from each entry, e.g. hsn 8471 with igst_rate 18 gives
    		// "847118.00", and also tries the description in place of the HSN code. The rate is
    		// formatted with the default locale, so the rebuilt key matches only when the map keys
    		// were formatted the same way.
    		if (arrNegativeHsnCode.contains(hsn.hsn + String.format(Locale.getDefault(), "%.2f", hsn.igst_rate)) || arrNegativeHsnCode.contains(hsn.description + String.format(Locale.getDefault(), "%.2f", hsn.igst_rate))) {
        		itemsWithMinusQty.append("<tr><td>")
        		.append(hsn.hsn).append("</td><td>")
        		.append("<a href='bk://item?").append(hsn.itemName).append("'>").append(hsn.itemName).append("</a>")
        		.append("</td><td align=right>")
        		.append(BKConstants.roundDouble(hsn.total_qty, "2")).append("</td><td align=right>")
        		.append(BKConstants.roundDouble(hsn.total_taxable_value, "2")).append("</td><td align=right>")
        		.append(BKConstants.roundDouble(hsn.total_value, "2")).append("</td><td align=right>")
        		.append(BKConstants.roundDouble(hsn.igst, "2")).append("</td><td align=right>")
        		.append(BKConstants.roundDouble(hsn.cgst, "2")).append("</td><td align=right>")
        		.append(BKConstants.roundDouble(hsn.sgst, "2")).append("</td><td align=right>")
        		.append(BKConstants.roundDouble(hsn.cess, "2"))
        		.append("</td></tr>");

        		// Mirrors the table row as strings rounded to two places so the same findings are
        		// available outside the HTML.
        		HashMap<String, String> hashMap = new HashMap<>();
        		hashMap.put("hsn", String.valueOf(hsn.hsn));
        		hashMap.put("itemName", String.valueOf(hsn.itemName));
        		hashMap.put("total_qty", String.valueOf(BKConstants.roundDouble(hsn.total_qty, "2")));
        		hashMap.put("total_taxable_value", String.valueOf(BKConstants.roundDouble(hsn.total_taxable_value, "2")));
        		hashMap.put("total_value", String.valueOf(BKConstants.roundDouble(hsn.total_value, "2")));
        		hashMap.put("igst", String.valueOf(BKConstants.roundDouble(hsn.igst, "2")));
        		hashMap.put("cgst", String.valueOf(BKConstants.roundDouble(hsn.cgst, "2")));
        		hashMap.put("sgst", String.valueOf(BKConstants.roundDouble(hsn.sgst, "2")));
        		hashMap.put("cess", String.valueOf(BKConstants.roundDouble(hsn.cess, "2")));
        		arrNegativeQtyInHsnError.add(hashMap);
        	}

        	// The UQC check is independent of the value check, so one entry can appear in both
        	// sections; null and empty UQC are treated alike.
        	if (hsn.uqc == null || hsn.uqc.isEmpty()) {
        		itemsWithoutUQC.append("<tr><td>")
        		.append(hsn.hsn).append("</td><td>")
        		.append(hsn.itemName)
        		.append("</td></tr>");

        		HashMap<String, String> hashMap = new HashMap<>();
        		hashMap.put("hsn", String.valueOf(hsn.hsn));
        		hashMap.put("itemName", String.valueOf(hsn.itemName));
        		arrNonUqcHsnError.add(hashMap);
    		}
        }

        // A section and its index link are added only when at least one row was found. The counter
        // is incremented before the header is inserted so the caption and the index link carry the
        // same number, and the anchor names must match the href targets used in the index.
        if (!itemsWithMinusQty.toString().isEmpty()) {
	        counter[0]++;
	        itemsWithMinusQty.insert(0, "<br><a name='negativeQtyHSN'><table width='100%' cellpadding=3><caption>" + counter[0] + ") Negative Quantity Or Value In HSN Summary</caption><tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'><th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>HSN CODE</th><th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Item Name</th>"
	        + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Quantity</th>"
	        + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Taxable Amount</th>"
	        + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Amount</th>"
	        + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>IGST Amount</th>"
	        + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>CGST Amount</th>"
	        + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>SGST Amount</th>"
	        + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Cess Amount</th></tr>");
	        itemsWithMinusQty.append("</table>");
	        summaryWithHREF.append("<tr><td><a href='#negativeQtyHSN'>").append(counter[0]).append(") Negative Quantity Or Value In HSN Summary</a></td></tr>");
        }
        summary.append(itemsWithMinusQty);
        if (!itemsWithoutUQC.toString().isEmpty()) {
	        counter[0]++;
	        itemsWithoutUQC.insert(0, "<br><a name='uqcNotAvailable'><table width='100%' cellpadding=3><caption>" + counter[0] + ") UQC not assigned</caption><tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'><th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>HSN CODE</th><th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Item Name</th></tr>");
	        itemsWithoutUQC.append("</table>");
	        summaryWithHREF.append("<tr><td><a href='#uqcNotAvailable'>").append(counter[0]).append(") UQC not assigned</a></td></tr>");
        }
        summary.append(itemsWithoutUQC);

        arrInvalidVchNo = new ArrayList<>();
        summary.append(BKConstants.voucherNumberCheck(this, dh, op_month, cl_month, counter, summaryWithHREF, arrInvalidVchNo));

    	// The index table is closed here and placed above the sections. When every check comes
    	// back empty, myHTML is left unchanged and no correction block is shown.
    	if(!summary.toString().isEmpty())
    		myHTML += summaryWithHREF + "</table><br>" + summary;
    }

    /**
     * Reapplies the saved language after a configuration change, which would otherwise restore the
     * system locale.
     */
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    setLocale();
	}

    /**
     * Reads languagePref, defaulting to "en", and sets both the JVM default locale and the
     * resources configuration; an empty stored value leaves both untouched. Because the default
     * locale changes, the two-decimal rate formatting used for HSN keys follows it too.
     */
    private void setLocale() {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	String lang = sp.getString("languagePref", "en");
        Configuration config = getResources().getConfiguration();
        if (lang.length() > 0) {
	        Locale locale = new Locale(lang);
	        Locale.setDefault(locale);
	        config.locale = locale;
	        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
	}

	/**
	 * Dialog item positions decide the action: 0 writes HTML, 1 prints, 2 shares image slices and
	 * 3 builds JSON, so reordering the items array changes which branch runs.
	 */
	@Override
    public void exportButtonClicked() {
        final CharSequence[] items = {"HTML", getString(R.string.print_via_google_cloud), getString(R.string.share_image), "JSON"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.export_as));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
            	// Storage is checked before every option, including print and JSON, so nothing
            	// runs when external storage is unavailable.
            	if(!isExternalStorageAvail()) {
	            	Toast.makeText(DisplayGSTR1.this, getString(R.string.extern_storage_not_available) + " " + getString(R.string.export_failed), Toast.LENGTH_LONG).show();
	    	        return;
            	}

            	File dir = new File(BKConstants.getBKDirectoryPath(""));
            	// Check whether the export directory exists, else create it.
            	if (!dir.exists()) {
            		dir.mkdirs();
            	}

            	File file = null;
            	// On devices flagged by isZenfone, printing and image capture stop with a message
            	// instead of running.
            	if(item == 1) {		// Print
            		if (isZenfone) {
            			Toast.makeText(DisplayGSTR1.this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
            			return;
            		}
            		dh.createWebPrintJob(webView, DisplayGSTR1.this);
            	} else if (item == 0) {  // HTML
            		// The file name combines company name and period; the HTML is written with the
            		// platform default charset. A write failure is only logged, and the
            		// post-export dialog below still runs with this file.
            		String TXTfn = dh.get_company_name() + "_GSTR1_" + op_month + " - " + cl_month + ".html";
    	            file = new File(dir, TXTfn);
    	            try {
    	                FileOutputStream f = new FileOutputStream(file.getAbsolutePath());
    	                f.write(myHTML.getBytes());
    	                f.close();
    	            } catch (Exception e) {
    	                e.printStackTrace();
    	            }
            	} else if (item == 2) {
            		if (isZenfone) {
            			Toast.makeText(DisplayGSTR1.this, getString(R.string.images_cant_captured), Toast.LENGTH_SHORT).show();
            			return;
            		}

            		// Measuring with UNSPECIFIED and laying out to the measured size makes the
            		// WebView draw its full content height, not just the part visible on screen.
            		webView.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
            	    	webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
            	    	webView.setDrawingCacheEnabled(true);
            	    	webView.buildDrawingCache();
            	    	Bitmap cs = Bitmap.createBitmap(webView.getMeasuredWidth(), webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            	    	Canvas canvas = new Canvas(cs);
            	    	Paint paint = new Paint();
            	    	canvas.drawBitmap(cs, 0, cs.getHeight(), paint);
            	    	webView.draw(canvas);
            	    	if(cs != null) {
            	    	    try {
            	    	        ArrayList<Uri> files = new ArrayList<>();
            	    	        int iHeight = cs.getHeight();
            	                int iWidth = cs.getWidth();
            	    	        int y = 0;
            	    	        int iActualHeight;
            	    	        Bitmap splitImage;
            	                // split the capture into slices of 750 px height
            	                int iParts = ((iHeight % 750) == 0) ? Math.abs(iHeight / 750) : Math.abs(iHeight / 750) + 1;
            	                for (int i = 0; i < iParts; i++) {
            				        iActualHeight = iHeight - y;
            				        if(iActualHeight < 750)	// last small, rest image
            				        	splitImage = Bitmap.createBitmap(cs, 0, 750 * i, iWidth, iActualHeight);
            				        else	// full 750 px slice
            				        	splitImage = Bitmap.createBitmap(cs, 0, 750 * i, iWidth, 750);
            				        y += 750;
            	                    // Slices are saved as BKImage<i>.png in the export directory,
            	                    // overwriting files from earlier exports. Each slice is
            	                    // recycled right after saving to limit memory use, and its URI
            	                    // comes from the com.zalvimex.provider FileProvider so the
            	                    // receiving app can read it.
            	                    dh.saveToJPEG(splitImage, "BKImage" + i + ".png");
            	                    splitImage.recycle();
            	                    File imageToAttach = new File(dir, "BKImage" + i + ".png");
            	                    files.add(FileProvider.getUriForFile(DisplayGSTR1.this, "com.zalvimex.provider", imageToAttach));
            	                }
            	                cs.recycle();
            	                Toast.makeText(getApplicationContext(), getString(R.string.images_captured_share_now), Toast.LENGTH_LONG).show();
            	                // All slices are sent in one ACTION_SEND_MULTIPLE intent with the
            	                // company name as subject.
            	                Intent share = new Intent();
            	                share.setAction(Intent.ACTION_SEND_MULTIPLE);
            	                share.putExtra(Intent.EXTRA_SUBJECT, dh.get_company_name());
            	                share.setType("image/*");
            	                share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            	                startActivity(share);
            	    	    } catch (Exception e) {
            	    	    	e.printStackTrace();
            	    	    }
            	    	}
            	} else if (item == 3) {		// JSON
            		createJSonFormat(false);
            	}
            	// Only the HTML option opens the post-export dialog; the period in its title is
            	// converted with dh.dateSqliteToNormal, and the option's label is passed along.
            	if (item == 0)
            		dh.postExportReportDialog(file, dh.get_company_name() + ": GSTR1 - " + dh.dateSqliteToNormal(op_month) + " - " + dh.dateSqliteToNormal(cl_month), items[item].toString(), DisplayGSTR1.this);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

}
