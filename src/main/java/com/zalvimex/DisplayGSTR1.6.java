/*
 * Builds the GSTR1 report screen: it merges per-line HSN summaries into per-HSN-and-rate totals,
 * turns nil-rated and exempt supplies into JSON, and reloads the report in the background. Three
 * raw summary maps (all, B2B, B2C) are filled elsewhere, and setUpFinalHsnSummary folds each into
 * its matching newFinal map, so it must run after the raw maps are filled and before the merged
 * maps are read. LoadReport shows a blocking progress dialog and runs gstr1() off the UI thread.
 * If generateJsonForWeb is set, it then calls createJSonFormat(true). Returning from a voucher
 * screen through onActivityResult calls restartActivity, which runs that load again.
 */
package com.zalvimex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.webkit.WebView;
import com.zalvimex.model.Gstr1NilExempt;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisplayGSTR1 extends ReportsBaseActivity {

    /**
     * Raw summaries for all supplies, read only by setUpFinalHsnSummary, which merges them into
     * newFinalHsnHashMap.
     */
    LinkedHashMap<String, GstrlHsnSummary> hsnHashMap = new LinkedHashMap<>();

    private WebView webView;
    /**
     * When true, LoadReport.onPostExecute calls createJSonFormat(true) once loading has finished.
     */
    boolean generateJsonForWeb;
    /**
     * Keyed by HSN, or by description when HSN is missing, with the IGST rate appended. The first
     * summary for a key is stored by reference, so later merges add into that same object, which
     * hsnHashMap still holds.
     */
    LinkedHashMap<String, GstrlHsnSummary> newFinalHsnHashMap = new LinkedHashMap<>();

    LinkedHashMap<String, GstrlHsnSummary> B2B_hsnHashMap = new LinkedHashMap<>();
    LinkedHashMap<String, GstrlHsnSummary> newFinalB2B_hsnHashMap = new LinkedHashMap<>();

    LinkedHashMap<String, GstrlHsnSummary> B2C_hsnHashMap = new LinkedHashMap<>();
    LinkedHashMap<String, GstrlHsnSummary> newFinalB2C_hsnHashMap = new LinkedHashMap<>();

    /**
     * When true, restartActivity leaves the web view's current page in place instead of blanking
     * it before the reload.
     */
    boolean isZenfone;

    // Summaries are merged by HSN (or description when HSN is missing) plus IGST rate.
    private void setUpFinalHsnSummary() {

        // Walks hsnHashMap in insertion order, so each merged key takes its position from the
        // first summary that produced it.
        Iterator it = hsnHashMap.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            GstrlHsnSummary gstrlHsnSummary = hsnHashMap.get(key);
            String getHsn = gstrlHsnSummary.getHsn();
            if (getHsn == null || getHsn.isEmpty()) {
                getHsn = gstrlHsnSummary.getDescription();
            }
            // The rate is appended with no separator, so HSN "1001" with a rate that prints as "5"
            // gives the key "10015". A missing HSN with description "Rice" and rate "0" gives
            // "Rice0".
            String uniqueRate = getHsn + gstrlHsnSummary.igst_rate;
            // On a repeated key, quantity, value, taxable value, IGST, CGST, SGST and cess are all
            // summed. The rate is not summed because it is part of the key. For example, taxable
            // values 100 and 250 at the same HSN and rate merge to 350.
            if (newFinalHsnHashMap.containsKey(uniqueRate)) {
                GstrlHsnSummary newGstrlHsnSummary = newFinalHsnHashMap.get(uniqueRate);
                double tempQty = gstrlHsnSummary.getTotal_qty() + newGstrlHsnSummary.getTotal_qty();
                newGstrlHsnSummary.setTotal_qty(tempQty);
                double totalValue = gstrlHsnSummary.getTotal_value() + newGstrlHsnSummary.getTotal_value();
                newGstrlHsnSummary.setTotal_value(totalValue);
                double totalTaxableValue = gstrlHsnSummary.getTotal_taxable_value() + newGstrlHsnSummary.getTotal_taxable_value();
                newGstrlHsnSummary.setTotal_taxable_value(totalTaxableValue);
                double igst = gstrlHsnSummary.getIgst() + newGstrlHsnSummary.getIgst();
                newGstrlHsnSummary.setIgst(igst);
                double cgst = gstrlHsnSummary.getCgst() + newGstrlHsnSummary.getCgst();
                newGstrlHsnSummary.setCgst(cgst);
                double sgst = gstrlHsnSummary.getSgst() + newGstrlHsnSummary.getSgst();
                newGstrlHsnSummary.setSgst(sgst);
                double cess = gstrlHsnSummary.getCess() + newGstrlHsnSummary.getCess();
                newGstrlHsnSummary.setCess(cess);
                newFinalHsnHashMap.put(uniqueRate, newGstrlHsnSummary);
            } else {
                newFinalHsnHashMap.put(uniqueRate, gstrlHsnSummary);
            }
        }

        // The B2B pass works like the first pass but fills its own map. This method never clears
        // any target map, so calling it twice adds every raw summary a second time.
        Iterator it1 = B2B_hsnHashMap.keySet().iterator();
        while (it1.hasNext()) {
            String key = (String) it1.next();
            GstrlHsnSummary gstrlHsnSummary = B2B_hsnHashMap.get(key);
            String getHsn = gstrlHsnSummary.getHsn();
            if (getHsn == null || getHsn.isEmpty()) {
                getHsn = gstrlHsnSummary.getDescription();
            }
            String uniqueRate = getHsn + gstrlHsnSummary.igst_rate;
            if (newFinalB2B_hsnHashMap.containsKey(uniqueRate)) {
                GstrlHsnSummary newGstrlHsnSummary = newFinalB2B_hsnHashMap.get(uniqueRate);
                double tempQty = gstrlHsnSummary.getTotal_qty() + newGstrlHsnSummary.getTotal_qty();
                newGstrlHsnSummary.setTotal_qty(tempQty);
                double totalValue = gstrlHsnSummary.getTotal_value() + newGstrlHsnSummary.getTotal_value();
                newGstrlHsnSummary.setTotal_value(totalValue);
                double totalTaxableValue = gstrlHsnSummary.getTotal_taxable_value() + newGstrlHsnSummary.getTotal_taxable_value();
                newGstrlHsnSummary.setTotal_taxable_value(totalTaxableValue);
                double igst = gstrlHsnSummary.getIgst() + newGstrlHsnSummary.getIgst();
                newGstrlHsnSummary.setIgst(igst);
                double cgst = gstrlHsnSummary.getCgst() + newGstrlHsnSummary.getCgst();
                newGstrlHsnSummary.setCgst(cgst);
                double sgst = gstrlHsnSummary.getSgst() + newGstrlHsnSummary.getSgst();
                newGstrlHsnSummary.setSgst(sgst);
                double cess = gstrlHsnSummary.getCess() + newGstrlHsnSummary.getCess();
                newGstrlHsnSummary.setCess(cess);
                newFinalB2B_hsnHashMap.put(uniqueRate, newGstrlHsnSummary);
            } else {
                newFinalB2B_hsnHashMap.put(uniqueRate, gstrlHsnSummary);
            }
        }

        // The B2C pass follows the same keying and summing rules into newFinalB2C_hsnHashMap.
        Iterator it2 = B2C_hsnHashMap.keySet().iterator();
        while (it2.hasNext()) {
            String key = (String) it2.next();
            GstrlHsnSummary gstrlHsnSummary = B2C_hsnHashMap.get(key);
            String getHsn = gstrlHsnSummary.getHsn();
            if (getHsn == null || getHsn.isEmpty()) {
                getHsn = gstrlHsnSummary.getDescription();
            }
            String uniqueRate = getHsn + gstrlHsnSummary.igst_rate;
            if (newFinalB2C_hsnHashMap.containsKey(uniqueRate)) {
                GstrlHsnSummary newGstrlHsnSummary = newFinalB2C_hsnHashMap.get(uniqueRate);
                double tempQty = gstrlHsnSummary.getTotal_qty() + newGstrlHsnSummary.getTotal_qty();
                newGstrlHsnSummary.setTotal_qty(tempQty);
                double totalValue = gstrlHsnSummary.getTotal_value() + newGstrlHsnSummary.getTotal_value();
                newGstrlHsnSummary.setTotal_value(totalValue);
                double totalTaxableValue = gstrlHsnSummary.getTotal_taxable_value() + newGstrlHsnSummary.getTotal_taxable_value();
                newGstrlHsnSummary.setTotal_taxable_value(totalTaxableValue);
                double igst = gstrlHsnSummary.getIgst() + newGstrlHsnSummary.getIgst();
                newGstrlHsnSummary.setIgst(igst);
                double cgst = gstrlHsnSummary.getCgst() + newGstrlHsnSummary.getCgst();
                newGstrlHsnSummary.setCgst(cgst);
                double sgst = gstrlHsnSummary.getSgst() + newGstrlHsnSummary.getSgst();
                newGstrlHsnSummary.setSgst(sgst);
                double cess = gstrlHsnSummary.getCess() + newGstrlHsnSummary.getCess();
                newGstrlHsnSummary.setCess(cess);
                newFinalB2C_hsnHashMap.put(uniqueRate, newGstrlHsnSummary);
            } else {
                newFinalB2C_hsnHashMap.put(uniqueRate, gstrlHsnSummary);
            }
        }

        // Logs raw and merged sizes to standard output; the difference shows how many rows were
        // collapsed by the HSN-plus-rate key.
        System.out.println("HashMap B2B_hsnHashMap Size :" + B2B_hsnHashMap.size());
        System.out.println("HashMap B2C_hsnHashMap Size :" + B2C_hsnHashMap.size());
        System.out.println("HashMap newFinalB2B_hsnHashMap Size :" + newFinalB2B_hsnHashMap.size());
        System.out.println("HashMap newFinalB2C_hsnHashMap Size :" + newFinalB2C_hsnHashMap.size());
    }

    /**
     * Produces one JSON array per map key, and each element carries five fields from a
     * Gstr1NilExempt. An empty map yields an empty object, and a key with an empty list yields an
     * empty array.
     */
    JSONObject getNilRatedExempteGstr1Json(LinkedHashMap<String, ArrayList<Gstr1NilExempt>> nilExemptSupplies) {
        JSONObject nilExemptSuppliesJsonObj = new JSONObject();

        for (Map.Entry<String, ArrayList<Gstr1NilExempt>> gstr1NilExempts : nilExemptSupplies.entrySet()) {

            // Get the list with the mapping key
            ArrayList<Gstr1NilExempt> list = gstr1NilExempts.getValue();
            JSONArray gstr1Arr = new JSONArray();
            for (Gstr1NilExempt gstr1NilExemptsObj : list) {
                JSONObject gstrObj = new JSONObject();
                try {
                    gstrObj.put("particulars", gstr1NilExemptsObj.getParticulars());
                    gstrObj.put("vch_no", gstr1NilExemptsObj.getVch_no());
                    gstrObj.put("voucher_date", gstr1NilExemptsObj.getVoucher_date());
                    gstrObj.put("place_of_supply", gstr1NilExemptsObj.getPlace_of_supply());
                    // The taxable value goes through BKConstants.roundDouble with "2" before being
                    // stored.
                    gstrObj.put("taxable_value", BKConstants.roundDouble(gstr1NilExemptsObj.getTaxable_value(), "2"));
                } catch (JSONException e) {
                    // The checked JSONException is rethrown unchecked, so one failing field aborts
                    // the whole conversion instead of skipping that row.
                    throw new RuntimeException(e);
                }
                gstr1Arr.put(gstrObj);
            }
            try {
                nilExemptSuppliesJsonObj.put(gstr1NilExempts.getKey(), gstr1Arr);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        return nilExemptSuppliesJsonObj;
    }


    /**
     * Holds a scheme name, a taxable value and a v_id.
     */
    static class Gstr1Model {

        String scheme_name;
        double taxableValue;

        public String getV_id() {
            return v_id;
        }

        public void setV_id(String v_id) {
            this.v_id = v_id;
        }

        String v_id;

        public String getScheme_name() {
            return scheme_name;
        }

        public void setScheme_name(String scheme_name) {
            this.scheme_name = scheme_name;
        }

        /**
         * Autoboxes the primitive field, so the returned Double is never null and defaults to 0.0.
         */
        public Double getTaxableValue() {
            return taxableValue;
        }

        public void setTaxableValue(double taxableValue) {
            this.taxableValue = taxableValue;
        }
    }

    /**
     * Reruns the full report load. The thread pool executor lets this task run in parallel with
     * other AsyncTasks instead of queuing behind them. Any exception from starting the task is
     * printed and swallowed, so the screen just keeps its old content.
     */
    public void restartActivity() {
        if (!isZenfone) {
            webView.loadUrl("about:blank");
        }
        try {
            new LoadReport().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 1 ties the result to onActivityResult, which reloads only when the voucher
     * screen reports success.
     */
    public void startVoucherActivity(Intent intent) {
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the platform's RESULT_OK, so a cancelled voucher screen leaves the report as it
        // is.
        if (requestCode == 1) {
            if (resultCode == -1) {
                restartActivity();
            }
        } else if (requestCode == 2) {
            restartActivity();
        }
    }

    private class LoadReport extends AsyncTask<Void, Void, Boolean> {
        /**
         * The dialog is created when the task is constructed, which happens in restartActivity.
         */
        private final ProgressDialog dialog = new ProgressDialog(DisplayGSTR1.this);

        protected void onPreExecute() {
            this.dialog.setMessage(getString(R.string.in_progress));
            // Setting it non-cancelable keeps the user on the progress dialog until onPostExecute
            // dismisses it.
            this.dialog.setCancelable(false);
            this.dialog.show();
        }

        /**
         * Runs gstr1() on a background thread. The result is always true, so onPostExecute never
         * sees a failure flag.
         */
        protected Boolean doInBackground(final Void... args) {

            gstr1();
            return true;
        }

        protected void onPostExecute(final Boolean success) {
            // Checking isShowing first avoids dismissing a dialog that is no longer on screen.
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            if (generateJsonForWeb) {
                createJSonFormat(true);
            }
        }
    }
}
