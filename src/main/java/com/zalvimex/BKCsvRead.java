/*
 * Background task that reads the bundled country_list.csv asset into rows and hands them to a
 * listener. A non-cancelable progress dialog stays up while it runs. The constructor opens the
 * asset, doInBackground reads all rows, and onPostExecute reports a null result as failure.
 */
package com.zalvimex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import au.com.bytecode.opencsv.CSVReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class BKCsvRead extends AsyncTask<Void, Void, List<String[]>> {
    private InputStream inputStream = null;
    public  CsvReadListener csvReadListener;
    private CSVReader reader;
    ProgressDialog pd;
    private Activity context;
    public BKCsvRead(Activity context,CsvReadListener csvReadListener){
        this.csvReadListener = csvReadListener;
        this.context = context;
        AssetManager assetManager = context.getAssets();
        try {
           inputStream =  assetManager.open("country_list.csv");
        } catch (IOException e) {
            e.printStackTrace();
        }
        reader = new CSVReader(new InputStreamReader(inputStream != null ? inputStream : new ByteArrayInputStream(new byte[0])));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(pd==null){
            pd = new ProgressDialog(context);
            pd.setMessage(context.getString(R.string.in_progress));
            pd.setCancelable(false);
            pd.setIndeterminate(true);

        }
        pd.show();
    }

    @Override
    protected List<String[]> doInBackground(Void... voids) {
        // Stays null if the asset did not open or readAll throws, which onPostExecute turns into
        // onFailure.
        List<String[]> allElements = null;
        try {
            if (inputStream != null) allElements = reader.readAll();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return allElements;
    }

    @Override
    protected void onPostExecute(List<String[]> allElements) {
        super.onPostExecute(allElements);
        // If the activity is finishing or destroyed, the listener is not called and the dialog is
        // left alone.
        if(!context.isDestroyed() && !context.isFinishing()){
            if(pd!=null && pd.isShowing())
                pd.dismiss();

            if(allElements==null){
                csvReadListener.onFailure();
            }else {
                csvReadListener.readComplete(allElements);
            }
        }
    }

    /**
     * Exactly one of these is called per run, on the main thread, and only while the activity is
     * still alive.
     */
    public interface CsvReadListener{
        void readComplete(List<String[]> csvReadData);
        void onFailure();

    }

}
