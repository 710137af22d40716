/*
 * Lets the user match the columns of a CSV file to item fields and then imports every data row
 * into the inventory database. onCreateView opens the file and reads only the header row, then
 * fills each field's spinner with those headers behind an extra Ignore entry at position 0. The
 * CSVReader stays open, so the later readAll starts at the first data row. The start-import action
 * checks the mandatory mappings and asks whether existing items are replaced. A background task
 * then turns each row into category, sub-category, unit and inventory inserts, writes per-row
 * outcomes and totals to a report file, and shows the totals in a dialog that can open that
 * report.
 */
package com.draleto.bookkeeper.csvimport;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import au.com.bytecode.opencsv.CSVReader;

import com.draleto.bookkeeper.DataHelper;
import com.draleto.bookkeeper.R;
import com.draleto.bookkeeper.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ItemsImport extends Fragment{

	/**
	 * One spinner per item field, all sharing one adapter whose position 0 is Ignore, so a
	 * selected position p stands for CSV column p - 1.
	 */
	Spinner itemNameSpinner,unitSpinner,descriptionSpinner,
			qtySpinner,costSpinner,skuSpinner,barcodeSpinner,
			salepriceSpinner,purchasepriceSpinner,discountSpinner,
			reorderSpinner,additionalCessSpinner,categorySpinner,subCategorySpinner;
	/**
	 * Opened in onCreateView and left positioned just after the header row; the background task
	 * continues from there with readAll, and onDestroy closes it.
	 */
	CSVReader reader;
    /**
     * Data rows read by the background task; rows lacking an item name are removed from it before
     * importing.
     */
    List<String[]> csv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is not called, and the start-import and
        // help items stay hidden.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stays null when opening the file failed before the reader was built.
        if(reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.items_import, null);
        getActivity().setTitle(getString(R.string.items_import));
		String fileName;

        Bundle bundle = getArguments();

		// From Android 11 (API 30) the arguments carry a content URI string; older versions carry
		// a filesystem path.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
			fileName = bundle.getString("fileUri");
		} else {
			fileName = bundle.getString("fileName");
		}

        itemNameSpinner = (Spinner)v.findViewById(R.id.item_name_spinner);
        unitSpinner =  (Spinner)v.findViewById(R.id.unit_spinner);
        descriptionSpinner = (Spinner)v.findViewById(R.id.description_spinner);
        qtySpinner = (Spinner)v.findViewById(R.id.qty_spinner);
        costSpinner = (Spinner)v.findViewById(R.id.cost_spinner);
        skuSpinner = (Spinner)v.findViewById(R.id.sku_spinner);
        barcodeSpinner = (Spinner)v.findViewById(R.id.barcode_spinner);
        salepriceSpinner = (Spinner)v.findViewById(R.id.sale_price_spinner);
        purchasepriceSpinner = (Spinner)v.findViewById(R.id.purchase_price_spinner);
        discountSpinner = (Spinner)v.findViewById(R.id.discount_spinner);
        reorderSpinner = (Spinner)v.findViewById(R.id.reorder_spinner);
        additionalCessSpinner = (Spinner)v.findViewById(R.id.additional_cess_spinner);
        categorySpinner = (Spinner)v.findViewById(R.id.category_spinner);
        subCategorySpinner = (Spinner)v.findViewById(R.id.sub_category_spinner);

		File file = new File(fileName);

        List<String> list = null;

		String[] nextLine;
        try {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				InputStream inputFile = getContext().getContentResolver().openInputStream(Uri.parse(fileName));
				reader = new CSVReader(new InputStreamReader(inputFile));
			}else{
				InputStream inputFile = new FileInputStream(file);
				reader = new CSVReader(new InputStreamReader(inputFile));
			}
			// Only the header row is read here. On an empty file readNext returns null,
			// Arrays.asList then throws, and the catch below takes over.
			nextLine = reader.readNext();
			list = new LinkedList<String>(Arrays.asList(nextLine));		//convert array to list
		} catch (Exception e) {
            e.printStackTrace();
            // On any failure the spinners offer only Ignore, so validateItems rejects every import
            // attempt.
            list = new LinkedList<String>();
        }
		// Inserting Ignore at index 0 shifts every header up by one position, which the background
		// task undoes by subtracting 1.
		list.add(0,getString(R.string.ignore));
		// One adapter is shared by all spinners, so each offers the same header list.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,android.R.id.text1,list);
		itemNameSpinner.setAdapter(adapter);
		unitSpinner.setAdapter(adapter);
        descriptionSpinner.setAdapter(adapter);
        qtySpinner.setAdapter(adapter);
        costSpinner.setAdapter(adapter);
        skuSpinner.setAdapter(adapter);
        barcodeSpinner.setAdapter(adapter);
        salepriceSpinner.setAdapter(adapter);
        purchasepriceSpinner.setAdapter(adapter);
        discountSpinner.setAdapter(adapter);
        reorderSpinner.setAdapter(adapter);
        additionalCessSpinner.setAdapter(adapter);
        categorySpinner.setAdapter(adapter);
        subCategorySpinner.setAdapter(adapter);
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The fragment inflates no menu itself, so these items must come from the menu the host
        // activity inflated; findItem returns null otherwise.
        MenuItem item = menu.findItem(R.id.menu_item);
        item.setTitle(getString(R.string.start_import));
        item.setVisible(true);

        MenuItem itemHelp = menu.findItem(R.id.menu_help);
        itemHelp.setVisible(true);
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem mi){
    	switch (mi.getItemId()) {
        case R.id.menu_help:
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.youtube.com/watch?v=XynoFtInPXk"));
            startActivity(intent);
            break;
    	// The import starts only when validation passes; otherwise a toast is shown and nothing
    	// runs.
    	case R.id.menu_item:
        	if(validateItems())
        		showConfirmAlertDialog();
        	else
        		Toast.makeText(getActivity(), getString(R.string.error_msg_2), Toast.LENGTH_LONG).show();
        	break;
    	default:
    		return super.onOptionsItemSelected(mi);
    	}
        return true;
    }

    /**
     * Only the four mandatory spinners are checked against each other; optional spinners may share
     * a column with any field. For example, name=2 with unit=2 returns false, while name=1,
     * unit=3, qty=4, cost=5 returns true.
     */
    private boolean validateItems(){
    	/*
    	 * 1)	item_name, unit, qty & cost Mandatory
    	 * 2)	Duplication is not allowed 
    	 */
    	if( itemNameSpinner.getSelectedItem().toString().equals(ItemsImport.this.getString(R.string.ignore)) 
    			|| unitSpinner.getSelectedItem().toString().equals(ItemsImport.this.getString(R.string.ignore))
    			|| qtySpinner.getSelectedItem().toString().equals(ItemsImport.this.getString(R.string.ignore))
    			|| costSpinner.getSelectedItem().toString().equals(ItemsImport.this.getString(R.string.ignore))) {
    		return false;
    	
    	} else {
    		int item_name_position = itemNameSpinner.getSelectedItemPosition();	
    		int unit_position = unitSpinner.getSelectedItemPosition();
    		int qty_position = qtySpinner.getSelectedItemPosition();
    		int cost_position = costSpinner.getSelectedItemPosition();
    		
    		if(item_name_position ==  unit_position || item_name_position == qty_position || item_name_position == cost_position 
    				|| unit_position == qty_position || unit_position == cost_position
    				|| qty_position == cost_position)
    			return false;
    		else
    			return true;
    	}  	
    }
	   
    /**
     * Both buttons start the import and differ only in the flag passed on to insertInventory;
     * cancelling the dialog without pressing a button starts nothing.
     */
    private void showConfirmAlertDialog(){
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle(getString(R.string.conflict));
		alertDialogBuilder.setMessage(getString(R.string.what_to_do_accounts_conflict));
		alertDialogBuilder.setPositiveButton(getString(R.string.replace), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				importItems(true);		//true means replace
			}
		});
		
		alertDialogBuilder.setNegativeButton(getString(R.string.ignore), new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				importItems(false);	//false means do nothing
			}
		});		
		alertDialogBuilder.show();
    }
        
    private void importItems(final boolean replace){
    	
    	// The Boolean argument carries the replace flag to doInBackground as params[0]. The String
    	// result is the totals text shown when the task finishes.
    	new AsyncTask<Boolean, Object, String>() {
    		String accountName,unit,des,qty = "0",cost = "0",sku,barCode,salePrice = "0",purchasePrice = "0",
					discount = "0", reorderPoint = "0", additionalCess = "0";
    		// count tallies ignored rows. These counters and result build up across all rows
    		// within this one task instance.
    		int count = 0,countCreated = 0,countUpdated= 0;
    		String result = "";
    		ProgressDialog pd;
    		String category,subCategory;
    		@Override
    		protected void onPreExecute() {
    			super.onPreExecute();
    			pd = new ProgressDialog(ItemsImport.this.getActivity());
                pd.setMessage(ItemsImport.this.getString(R.string.in_progress));
                // Not cancelable, so the user cannot dismiss it while rows are still being
                // written.
                pd.setCancelable(false);
                pd.setIndeterminate(true);
                pd.show();
    		}
    		
    		@Override
    		protected void onPostExecute(String result) {
    			super.onPostExecute(result);
    			Log.i("CSV", "items");
    			// After the screen turned, this fragment and its dialog went with the old screen;
    			// the items are stored, and the new screen has no summary to show.
    			if (!isAdded()) return;
    			pd.dismiss();
    			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ItemsImport.this.getActivity());
    			alertDialogBuilder.setTitle(ItemsImport.this.getString(R.string.import_success));
    			alertDialogBuilder.setMessage(result);
    			alertDialogBuilder.setPositiveButton(ItemsImport.this.getString(R.string.ok), new DialogInterface.OnClickListener() {
    				
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					// BACK to previous directory
    					ItemsImport.this.getActivity().finish();
    					}
    			});
    			
    			alertDialogBuilder.setNegativeButton(ItemsImport.this.getString(R.string.view_report), new DialogInterface.OnClickListener() {
    				
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
						// View Report
						MimeTypeMap myMime = MimeTypeMap.getSingleton();
						Intent newIntent = new Intent(android.content.Intent.ACTION_VIEW);
						String mimeType = myMime.getMimeTypeFromExtension("txt");
						Uri uri = FileProvider.getUriForFile(getActivity(), "com.zalvimex.provider",new File(Utils.getBKDirectoryPath(getContext(), "import_report_items_csv.txt")));
						newIntent.setDataAndType(uri,mimeType);
						newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
						startActivity(newIntent);
						ItemsImport.this.getActivity().finish();
    				}
    			});
    			alertDialogBuilder.show();
    		}

    		
			@Override
			protected String doInBackground(Boolean... params) {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                // The target database comes from the default preferences, falling back to an empty
                // name when none is stored.
                String databaseName = pref.getString("globalDatabaseName", "");
                Log.i("globalDatabaseName from SharedPreferences",databaseName);
				DataHelper dh = new DataHelper(databaseName,getActivity());
					try {
						// The header was already consumed in onCreateView, so csv receives data
						// rows only.
						csv = reader.readAll();
						List<String[]> temp = new ArrayList<String[]>(csv);	//duplicate 'csv' to avoid ConcurrentModificationException
						for(String[] eachLine : temp){
							// A row is dropped when it has no cell at the item-name column or that
							// cell is blank. For example, name spinner position 3 reads index 2,
							// so a two-cell row fails the check 2 < 3 and is removed.
							if(eachLine.length < itemNameSpinner.getSelectedItemPosition() || eachLine[itemNameSpinner.getSelectedItemPosition()-1].trim().length() == 0)	//ignore no name account
								csv.remove(eachLine);
						}
					 } catch (IOException e) {
						e.printStackTrace();
					 }
				
					for(String[] eachLine : csv){
						// A field left at Ignore yields index -1, which the resolve methods treat
						// as "no column chosen".
						accountName = resolveGivenAccountDetails(eachLine,itemNameSpinner.getSelectedItemPosition()-1); //(-1) beacuase we added EXTRA option "IGNORE" to position   			
						unit = resolveUnitName(eachLine,unitSpinner.getSelectedItemPosition()-1);
						des = resolveGivenAccountDetails(eachLine,descriptionSpinner.getSelectedItemPosition()-1);
						// Numeric fields pass through getNextSerialVchNo, which keeps only the
						// first number found in the cell, so they arrive as decimal strings such
						// as 5.0.
						qty = getNextSerialVchNo(resolveGivenAccountDetails(eachLine,qtySpinner.getSelectedItemPosition()-1));
						cost = getNextSerialVchNo(resolveGivenAccountDetails(eachLine,costSpinner.getSelectedItemPosition()-1));
						sku = resolveGivenAccountDetails(eachLine,skuSpinner.getSelectedItemPosition()-1);
						barCode = resolveGivenAccountDetails(eachLine,barcodeSpinner.getSelectedItemPosition()-1);
						salePrice = getNextSerialVchNo(resolveGivenAccountDetails(eachLine,salepriceSpinner.getSelectedItemPosition()-1));
						purchasePrice = getNextSerialVchNo(resolveGivenAccountDetails(eachLine,purchasepriceSpinner.getSelectedItemPosition()-1));
						discount = getNextSerialVchNo(resolveGivenAccountDetails(eachLine,discountSpinner.getSelectedItemPosition()-1));
						reorderPoint = getNextSerialVchNo(resolveGivenAccountDetails(eachLine,reorderSpinner.getSelectedItemPosition()-1));
						additionalCess = getNextSerialVchNo(resolveGivenAccountDetails(eachLine,additionalCessSpinner.getSelectedItemPosition()-1));
						category = resolveGivenAccountDetails(eachLine,categorySpinner.getSelectedItemPosition()-1);
						subCategory = resolveGivenAccountDetails(eachLine,subCategorySpinner.getSelectedItemPosition()-1);
						// A blank category is filed under default, which is not created here; a
						// named category is created the first time it appears.
						if(category.trim().equals("")) {
							category = "default";
						} else {
							if(!dh.isCategoryExist(category.trim())) {
								dh.createItemCategory(category);
							}
						}
						if(subCategory.trim().equals("")) {
							subCategory = "default";
						} else {
							// Sub-categories are looked up by the category and sub-category pair,
							// so the same sub-category name can exist under different categories.
							if(dh.getSubCategoryIdGivenCategoryNameAndSubCategoryName(category.trim(),subCategory.trim()) == -1) {
								dh.createItemSubCategory(subCategory,category);
							}
						}
						// Looked up again after any creation so that a newly made sub-category
						// gets its id; -1 means the pair was not found.
						int subCategoryId = dh.getSubCategoryIdGivenCategoryNameAndSubCategoryName(category.trim(),subCategory.trim());
						// The row's unit is registered, passing the same value for both arguments,
						// before the item is inserted.
						dh.insertUnitMeasures(unit,unit);
						// params[0] is the replace flag chosen in the conflict dialog.
						int i = dh.insertInventory(accountName, qty, cost, unit, des, sku,barCode, salePrice,
								purchasePrice, discount, params[0],reorderPoint, additionalCess, subCategoryId);
						// The return code picks the report line: -1 counts as ignored, 0 as new,
						// and any other value as updated.
						if(i == -1) {
							result += "Ignored:" + accountName + "\n";
							count = count + 1;
						}else if(i == 0) {
							result += "New:" + accountName + "\n";
							countCreated = countCreated + 1;
						}else {
							result += "Updated:" + accountName + "\n";
							countUpdated = countUpdated + 1;
						}
					}
									
					// The report file gets the per-row lines plus the totals, while only the
					// totals go back to the UI.
					result +=
						"Item Created: "+ countCreated +
						"\nItems updated: "+ countUpdated+
						"\nItems Ignored: "+ count;
					writeLogFile(result);
					return "Item Created: "+ countCreated +
							"\nItems updated: "+ countUpdated+
							"\nItems Ignored: "+ count;
			}    
    	}.execute(replace);
    }
    
	/*
	 * parameter 1) line is a CSV line which will contain many tokens separated by comma
	 * parameter 2) spinnerPosition is the index of the token to read from the line
	*/
	private String resolveGivenAccountDetails(String[] line, int spinnerPosition) {
		// -1 comes from choosing Ignore at spinner position 0.
		if(spinnerPosition == -1)		// no column is chosen
			return "";
		else{							// column chosen to be extracted
			// Returns the cell untrimmed when it has content; a missing or blank cell gives an
			// empty string.
			if(spinnerPosition >= line.length || line[spinnerPosition].trim().length() == 0)    //if CSV line contain no details for that
				return "";
			else
				return line[spinnerPosition];
		}
	}

	/**
	 * Unlike resolveGivenAccountDetails, no chosen column gives "0", and a missing or blank cell
	 * gives the localized units string.
	 */
	private String resolveUnitName(String[] line, int spinnerPosition) {
		if(spinnerPosition == -1)		// no column is chosen
			return "0";
		else{							// column chosen to be extracted
			if(spinnerPosition >= line.length || line[spinnerPosition].trim().length() == 0)    //if CSV line contain no details for that
				return getString(R.string.units);
			else
				return line[spinnerPosition];
		}
	}
	
	public String getNextSerialVchNo(String parseVchNum){
	     Double nextSrlNo=0.0;
	// get the serial number as string
	String vchNumStr;
	//slice non-numeric portion
	Pattern p = Pattern.compile("-?\\d+(\\.\\d+)?");  // the pattern to search for
	// find() takes the first number anywhere in the text, optionally negative with a fractional
	// part, and ignores everything around it.
	Matcher m = p.matcher(parseVchNum);
	// if we find a match, get the group 
	if (m.find())
	{   // we're only looking for one group, so get it
	    vchNumStr = m.group();
	    try{
	        nextSrlNo = Double.parseDouble(vchNumStr);
	    }catch(NumberFormatException e){
	    	e.printStackTrace();
	    } catch (Exception e){
	        e.printStackTrace();
	    } 
	}
	
   // Always returns Double's string form. For example, "12" gives 12.0, "Rs 12.50/kg" gives 12.5,
   // "-3" gives -3.0, and text with no digits or an empty cell gives 0.0.
   return String.valueOf(nextSrlNo);
	}
    
    private void writeLogFile(String log){        
        // Opening without append replaces the report from any earlier import; errors are ignored,
        // so the result dialog still appears.
        try(FileOutputStream fos = new FileOutputStream(new File(Utils.getBKDirectoryPath(getContext(), "import_report_items_csv.txt")))){
            // getBytes encodes with the platform default charset.
            fos.write(log.getBytes());
            fos.flush();
        }catch(Exception e){
            
        }
    }

}
