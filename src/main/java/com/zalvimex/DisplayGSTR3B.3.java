/*
 * Builds and exports a GSTR-3B report shown in a WebView, and helps build its rows. The row
 * helpers either turn one inward supply into an HTML table row or merge amounts into
 * LinkedHashMaps keyed by voucher id, so that each voucher gives one report line. The export
 * dialog writes the held HTML to a file, sends the WebView to print, or renders it to a bitmap
 * that is cut into slices and shared. When another activity returns, the report is rebuilt on a
 * background task behind a progress dialog. The preferred language is applied again after every
 * configuration change.
 */
package com.zalvimex;

import android.app.AlertDialog;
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
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

// This file shows one part of the class DisplayGSTR3B: the export dialog, the activity
// result handling, the locale setup and the helpers that build GSTR-3B report rows.
// Members used here but declared in other parts of the class:
//   private boolean isExternalStorageAvail()
//   private void gstr3b()
public class DisplayGSTR3B extends ReportsBaseActivity {

    /**
     * Shows the rendered report; print and image export both read from it, so it must hold the
     * finished page before export.
     */
    private WebView webView;
    private DataHelper dh;
    boolean isZenfone;
    /**
     * Start and end of the report period, kept in the same format that dh.dateSqliteToNormal
     * expects. The HTML file name uses them unconverted, while the export dialog title converts
     * them.
     */
    String op_month = null, cl_month = null;
    /**
     * Full HTML of the report; the HTML export writes exactly these bytes, so it must be filled
     * before that option is chosen.
     */
    String myHTML = null;


    private String getHtmlForNonGstInwardSupply(NumberFormat nf, String particulars,
                                                String vId, String invoiceNumber,
                                                String invoiceDate, String placeOfSupply,
                                                double taxableVal) {
        String myHTML = "<tr><td>" + particulars;
        myHTML += "<td align=right><a href=bk://" + vId + ">" + invoiceNumber;
        myHTML += "<td align=right>" + dh.dateSqliteToNormal(invoiceDate);
        myHTML += "<td align=right>" + placeOfSupply;
        myHTML += "<td align=right>" + nf.format(taxableVal);
        return myHTML;

    }
    /**
     * Folds one source line into the map so each voucher id has one entry. The first line of a
     * voucher fixes the particulars, invoice number, date, place of supply and voucher value, and
     * later lines only add their taxable value. For example, lines of voucher 12 with taxable
     * values 100 and 50 leave one entry with 150. Integer.parseInt throws NumberFormatException if
     * vId is not a decimal integer.
     */
    private void getSupplyUnderCompositionSchemeExeptNilRated(LinkedHashMap<String,
            Gstr3BModel> gstr3bUnderComp, String particulars, String vId,
                                                              String invoiceNumber, String invoiceDate,
                                                              String placeOfSupply, double taxableVal, double vchVal) {
        if (gstr3bUnderComp.containsKey(String.valueOf(vId))) {
            Gstr3BModel model = gstr3bUnderComp.get(String.valueOf(vId));
            // A new model replaces the old entry instead of changing it in place. LinkedHashMap
            // keeps a key's first insertion position when put is called again, so row order still
            // follows each voucher's first appearance.
            Gstr3BModel modeluc = new Gstr3BModel();

            modeluc.setV_id(Integer.parseInt(vId));
            modeluc.setParticulars(model.getParticulars());
            modeluc.setInvoice_number(model.getInvoice_number());
            modeluc.setInvoice_date(model.getInvoice_date());
            modeluc.setPlace_of_supply(model.getPlace_of_supply());
            modeluc.setVchValue(model.getVchValue());
            modeluc.setTaxableValue(model.getTaxableValue() + taxableVal);
            gstr3bUnderComp.put(String.valueOf(vId), modeluc);
        } else {
            Gstr3BModel modeluc = new Gstr3BModel();
            modeluc.setV_id(Integer.parseInt(vId));
            modeluc.setParticulars(particulars);
            modeluc.setInvoice_number(invoiceNumber);
            modeluc.setInvoice_date(invoiceDate);
            modeluc.setPlace_of_supply(placeOfSupply);
            modeluc.setVchValue(vchVal);
            modeluc.setTaxableValue(taxableVal);
            gstr3bUnderComp.put(String.valueOf(vId), modeluc);
        }
    }

    /**
     * Same merging idea for zero-rated outward supplies, keyed by the int voucher id turned into a
     * string. Only outwardTaxableValue and outwardIgst add up across lines; the other amounts are
     * copied from the stored entry, which starts them at zero.
     */
    private void getOutwardTaxableSupplyZeroRated(LinkedHashMap<String,
            Gstr3BModel> gstr3bOutwardTaxableSupplyZeroRatedList, int vId, String particulars, String invoiceNumber, String invoiceDate,
                                                  String placeOfSupply, double outwardTaxableValue,
                                                  double outwardIgst, double vchVal) {
        if (gstr3bOutwardTaxableSupplyZeroRatedList.containsKey(String.valueOf(vId))) {
            Gstr3BModel model = gstr3bOutwardTaxableSupplyZeroRatedList.get(String.valueOf(vId));
            Gstr3BModel modeluc = new Gstr3BModel();
            modeluc.setV_id(vId);
            modeluc.setParticulars(model.getParticulars());
            modeluc.setInvoice_number(model.getInvoice_number());
            modeluc.setInvoice_date(model.getInvoice_date());
            modeluc.setPlace_of_supply(model.getPlace_of_supply());
            modeluc.setVchValue(model.getVchValue());
            modeluc.setTaxableValue(model.getTaxableValue());
            modeluc.setIgst(model.getIgst());
            modeluc.setCgst(model.getCgst());
            modeluc.setSgst(model.getSgst());
            modeluc.setCess(model.getCess());
            modeluc.setOutwardTaxableValue(model.getOutwardTaxableValue() + outwardTaxableValue);
            modeluc.setOutwardIgst(model.getOutwardIgst() + outwardIgst);
            gstr3bOutwardTaxableSupplyZeroRatedList.put(String.valueOf(vId), modeluc);
        } else {
            Gstr3BModel modeluc = new Gstr3BModel();
            modeluc.setV_id(vId);
            modeluc.setParticulars(particulars);
            modeluc.setInvoice_number(invoiceNumber);
            modeluc.setInvoice_date(invoiceDate);
            modeluc.setPlace_of_supply(placeOfSupply);
            modeluc.setVchValue(vchVal);
            // A new entry starts the ordinary tax amounts at zero, so later merges copy zeros and
            // only the outward totals grow.
            modeluc.setTaxableValue(0);
            modeluc.setIgst(0);
            modeluc.setCgst(0);
            modeluc.setSgst(0);
            modeluc.setCess(0);
            modeluc.setOutwardTaxableValue(outwardTaxableValue);
            modeluc.setOutwardIgst(outwardIgst);
            gstr3bOutwardTaxableSupplyZeroRatedList.put(String.valueOf(vId), modeluc);
        }
    }

    /**
     * Mutable holder for one report line. Numbers left unset stay 0 and strings stay null, so
     * readers must allow for fields that a given section never fills.
     */
    static class Gstr3BModel {
        int v_id;
        double outwardTaxableValue, outwardIgst;
        String particulars;
        String invoice_number;
        String invoice_date;
        String place_of_supply;
        double vchValue;
        double taxRate;
        double taxableValue;
        double igst;
        double cgst;
        double sgst;
        double cess;

        public double getVchValue() {
            return vchValue;
        }

        public void setVchValue(double vchValue) {
            this.vchValue = vchValue;
        }

        public double getTaxRate() {
            return taxRate;
        }

        public void setTaxRate(double taxRate) {
            this.taxRate = taxRate;
        }

        public double getOutwardTaxableValue() {
            return outwardTaxableValue;
        }

        public void setOutwardTaxableValue(double outwardTaxableValue) {
            this.outwardTaxableValue = outwardTaxableValue;
        }

        public double getOutwardIgst() {
            return outwardIgst;
        }

        public void setOutwardIgst(double outwardIgst) {
            this.outwardIgst = outwardIgst;
        }

        public int getV_id() {
            return v_id;
        }

        public void setV_id(int v_id) {
            this.v_id = v_id;
        }

        public String getParticulars() {
            return particulars;
        }

        public void setParticulars(String particulars) {
            this.particulars = particulars;
        }

        public String getInvoice_number() {
            return invoice_number;
        }

        public void setInvoice_number(String invoice_number) {
            this.invoice_number = invoice_number;
        }

        public String getInvoice_date() {
            return invoice_date;
        }

        public void setInvoice_date(String invoice_date) {
            this.invoice_date = invoice_date;
        }

        public String getPlace_of_supply() {
            return place_of_supply;
        }

        public void setPlace_of_supply(String place_of_supply) {
            this.place_of_supply = place_of_supply;
        }

        public double getTaxableValue() {
            return taxableValue;
        }

        public void setTaxableValue(double taxableValue) {
            this.taxableValue = taxableValue;
        }

        public double getIgst() {
            return igst;
        }

        public void setIgst(double igst) {
            this.igst = igst;
        }

        public double getCgst() {
            return cgst;
        }

        public void setCgst(double cgst) {
            this.cgst = cgst;
        }

        public double getSgst() {
            return sgst;
        }

        public void setSgst(double sgst) {
            this.sgst = sgst;
        }

        public double getCess() {
            return cess;
        }

        public void setCess(double cess) {
            this.cess = cess;
        }
    }

    /**
     * Calls setLocale after the superclass has handled the change, so the resources go back to the
     * stored language instead of the one in newConfig.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        setLocale();
    }
    /**
     * Reads languagePref, defaulting to "en", and applies it as the process default locale and as
     * the resource configuration. An empty stored value skips the update and leaves the current
     * locale in place.
     */
    private void setLocale()
    {
        String lang = "en";
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        lang = pref.getString("languagePref", "en");
        Configuration config = getResources().getConfiguration();
        if (lang.length() > 0)
        {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    @Override
    public void exportButtonClicked() {
        // The option index picked in the dialog selects the branch below, so this order (0 HTML, 1
        // print, 2 image) must match those checks.
        final CharSequence[] items = {"HTML", getString(R.string.print_via_google_cloud), getString(R.string.share_image)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.export_as));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // All three options run only when the storage check passes; otherwise a toast
                // reports that the export failed.
                if (isExternalStorageAvail()) {
                    File dir = new File(BKConstants.getBKDirectoryPath(""));
                    if (!dir.exists())
                        dir.mkdirs();

                    // Set only by the HTML branch. It stays null for the other options, which
                    // never reach postExportReportDialog.
                    File bckup = null;

                    if (item==1) {
                        if(!isZenfone) {
                            dh.createWebPrintJob(webView, DisplayGSTR3B.this);
                        }else{
                            Toast.makeText(DisplayGSTR3B.this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if (item==0) {
                        // The name joins the company name with the raw period values, e.g.
                        // Company_GSTR3B_<op_month> - <cl_month>.html, inside the BK directory.
                        String fileName = dh.get_company_name()
                                + "_GSTR3B_"
                                + op_month + " - " + cl_month + ".html";
                        bckup = new File(dir, fileName);
                        try {
                            FileOutputStream f = new FileOutputStream(bckup.getAbsolutePath());
                            f.write(myHTML.getBytes());
                            f.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if(item==2){
                        if (isZenfone) {
                            Toast.makeText(DisplayGSTR3B.this, getString(R.string.images_cant_captured), Toast.LENGTH_SHORT).show();
                        } else {
                            // Measuring with UNSPECIFIED specs and laying out at that size makes
                            // the WebView take its full content height, so the bitmap holds the
                            // whole report rather than the visible part.
                            webView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                            webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
                            webView.setDrawingCacheEnabled(true);
                            webView.buildDrawingCache();
                            Bitmap bm = Bitmap.createBitmap(webView.getMeasuredWidth(),
                                    webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                            Canvas bigcanvas = new Canvas(bm);
                            Paint paint = new Paint();
                            int iHeight = bm.getHeight();
                            bigcanvas.drawBitmap(bm, 0, iHeight, paint);
                            // The WebView is drawn onto a canvas backed by bm, so bm ends up
                            // holding the rendered page.
                            webView.draw(bigcanvas);
                            if (null != bm) {
                                try {
                                    // the captured page is shared as slices of this height
                                    int slices = 750;
                                    int imgHt = bm.getHeight();
                                    int imgWt = bm.getWidth();
                                    ArrayList<Uri> storedImages = new ArrayList<>();
                                    // Rounds the slice count up. For example, a 1600 px tall page
                                    // gives 1600 / 750 = 2 with remainder 100, so 3 slices.
                                    int totslices = imgHt % slices == 0 ?
                                            Math.abs(imgHt/slices) : Math.abs(imgHt/slices) + 1;

                                    Uri imgUri;
                                    int timg = 0;
                                    // timg counts the rows already taken. Each pass cuts at y =
                                    // 750 * i, and the last pass takes only what remains: for 1600
                                    // px, slices of 750, 750 and 100.
                                    for (int i = 0; i < totslices; i++) {

                                        Bitmap b2;
                                        //to create last partial slice
                                        if (imgHt - timg < slices) {
                                            //make image object from original b
                                            b2 = Bitmap.createBitmap(bm, 0, slices * i, imgWt, imgHt - timg);
                                        } else {
                                            //make image object from original b
                                            b2 = Bitmap.createBitmap(bm, 0, slices * i, imgWt, slices);
                                        }
                                        timg += slices;
                                        String imgName = "BKImage" + i + ".png";
                                        // Each slice is saved under BKImage<i>.png and recycled
                                        // right away, which keeps at most one slice bitmap alive
                                        // beside the full page. A file from an earlier export with
                                        // the same index is replaced.
                                        dh.saveToJPEG(b2, imgName);
                                        b2.recycle();
                                        File imagePath = new File(dir, imgName);
                                        // Shares the saved files through FileProvider content URIs
                                        // rather than raw file paths, which receiving apps can
                                        // open through the granted URI.
                                        imgUri = FileProvider.getUriForFile(DisplayGSTR3B.this, "com.zalvimex.provider", imagePath);
                                        storedImages.add(imgUri);
                                    }
                                    bm.recycle();
                                    Toast.makeText(getApplicationContext(), getString(R.string.images_captured_share_now), Toast.LENGTH_LONG).show();
                                    Intent shareIntent = new Intent();
                                    // ACTION_SEND_MULTIPLE with the URI list sends all slices in
                                    // one share, with the company name as the subject.
                                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, dh.get_company_name());
                                    shareIntent.setType("image/*");
                                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, storedImages);
                                    startActivity(shareIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Only the HTML option opens the post-export dialog, giving it the written
                    // file, a title with the converted period dates, and the option label.
                    if (item==0) {
                        dh.postExportReportDialog(bckup,
                                dh.get_company_name() + ": GSTR3B - " +
                                        dh.dateSqliteToNormal(op_month) + " - " +
                                        dh.dateSqliteToNormal(cl_month), items[item].toString(), DisplayGSTR3B.this);
                    }
                } else {
                    Toast.makeText(DisplayGSTR3B.this, getString(R.string.extern_storage_not_available) + " " + getString(R.string.export_failed),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Request code 1 reloads the report only when the started activity returns RESULT_OK; request
     * code 2 reloads on any result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) restartActivity();
        } else if (requestCode == 2) {
            restartActivity();
        }
    }

    /** initiates re-load*/
    public void restartActivity() {
        // Clears the old page first so it is not shown while the report is rebuilt; this is
        // skipped when isZenfone is set.
        if(!isZenfone){
            webView.loadUrl("about:blank");
        }
        try {
            // The thread pool executor lets this load run beside other AsyncTasks instead of
            // waiting behind them on the default serial executor.
            new LoadReport().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the report off the main thread. gstr3b runs in doInBackground, so it must not touch
     * views directly. The result is always true, and the post step only closes the dialog.
     */
    private class LoadReport extends AsyncTask<Void, Void, Boolean> {

        /**
         * Created with the activity as context and tied to this one task, so each reload shows its
         * own dialog.
         */
        private final ProgressDialog dialog = new ProgressDialog(DisplayGSTR3B.this);

        @Override
        protected void onPreExecute() {
            dialog.setMessage(getString(R.string.in_progress));
            // Not cancelable, so the user cannot dismiss it and act on a half-built report while
            // gstr3b is running.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(final Void... args) {
            DisplayGSTR3B.this.gstr3b();
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Checks isShowing before dismiss, so the post step does not dismiss a dialog that is
            // no longer showing.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

    }


}
