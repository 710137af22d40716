/*
 * Builds the modal form in which a voucher's buyer and shipping name, phone, address and optional
 * tax number are entered, along with a pricing level, for the hosting EnterVoucher activity.
 * onCreateDialog fills the fields from the fragment arguments, the debit account's stored details
 * or its last voucher, and attaches autocomplete lists, pickers and a same-as-buyer checkbox that
 * copies buyer fields into shipping fields. When Save is pressed, non-blank tax numbers are
 * validated and their state codes compared with those found in the addresses, and the user may be
 * warned. returnValue then passes the trimmed values to EnterVoucher.buyerDetailsFromDialog and
 * closes the dialog. The host activity must be an EnterVoucher and the arguments bundle must be
 * set.
 */
package com.zalvimex;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zalvimex.model.BuyerDetails;
import com.zalvimex.model.Settings2Model;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment keeps no fields of its own; all state lives in locals captured by the listeners
 * created in onCreateDialog.
 */
public class BuyerDetailsDialogFragment extends DialogFragment {

	/**
	 * Builds the view, prefills it, wires the listeners and shows the dialog before returning it,
	 * because the button colouring at the end needs buttons that only exist once the dialog is
	 * shown.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
	// getArguments() is dereferenced without a check, so the fragment must be created with an
	// arguments bundle.
	final String title = getArguments().getString("title");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		 View view = getActivity().getLayoutInflater().inflate(R.layout.buyer_details_dialog, null);
		 BKConstants.findViews(this.getActivity(), view);
		 final EditText etName = (EditText) view.findViewById(R.id.et_buyer_name);
		 final AutoCompleteTextView etBuyerPhone = (AutoCompleteTextView) view.findViewById(R.id.et_buyer_phone);
		 final EditText etBuyerAddr = (EditText) view.findViewById(R.id.et_buyer_addr);
		 final EditText etBuyerGstin = (EditText) view.findViewById(R.id.et_buyer_gstin);
		 final AutoCompleteTextView etShipPhone = (AutoCompleteTextView) view.findViewById(R.id.et_shipping_phone);
		 final EditText etShipName = (EditText) view.findViewById(R.id.et_shipping_name);
		 final EditText etShipAddr = (EditText) view.findViewById(R.id.et_shipping_addr);
		 final EditText etShipGstin = (EditText) view.findViewById(R.id.et_shipping_gstin);
		 CheckBox checkSameDetails = (CheckBox) view.findViewById(R.id.checkSameDetails);
		 // Casting to EnterVoucher throws if the fragment is hosted by any other activity; the
		 // same cast recurs throughout to reach dh.
		 final boolean isGst = ((EnterVoucher)getActivity()).dh.isGst();;
		 	
		SharedPreferences prefs2 = PreferenceManager
				.getDefaultSharedPreferences(getActivity());

		// The default is the same use_account_details string that it is later compared with, so
		// when the preference has never been set, account details are used.
		String useBuyerDetails = prefs2.getString(
				"useBuyerDetailsPref", getActivity()
				.getString(R.string.use_account_details));

		// When tax numbers are off, both tax fields are hidden, and the prefill code below only
		// writes them when isGst is true.
		if(!isGst){
			etBuyerGstin.setVisibility(View.GONE);
			etShipGstin.setVisibility(View.GONE);
			
		}else{
			TextInputLayout tl_buyer_gstin = 
					(TextInputLayout) view.findViewById(R.id.til_buyer_gstin);
			// Upper-case input keeps typed tax numbers in capitals; both field hints come from the
			// taxNoInvoicePref label, falling back to the tax_no string.
			etBuyerGstin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
			String labelGST = prefs2.getString("taxNoInvoicePref", getActivity()
					.getString(R.string.tax_no));
			tl_buyer_gstin.setHint(labelGST);
			
			
			TextInputLayout tl_shipping_gstin = 
					(TextInputLayout) view.findViewById(R.id.til_shipping_gstin);
			etShipGstin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
			tl_shipping_gstin.setHint(labelGST);
		}

		// From the setText calls below, detail1/2/3 are the buyer's name, phone and address,
		// detail5/6/7 the shipping name, phone and address, and detail10 and detail11 the buyer
		// and shipping tax numbers.
		final String debitAccount = getArguments().getString("debit_account");	
		final String detail1 = getArguments().getString("detail1");	
		final String detail2 = getArguments().getString("detail2");	
		final String detail3 = getArguments().getString("detail3");
		final String detail5 = getArguments().getString("detail5");	
		final String detail6 = getArguments().getString("detail6");	
		final String detail7 = getArguments().getString("detail7");		
		final String detail10 = getArguments().getString("buyerTaxRegNo");	 	
		final String detail11 = getArguments().getString("detail11");
		String pricingLevel = getArguments().getString("pricing_level");	
		final boolean isMultipleCurrencyOn = getArguments().getBoolean("isMultipleCurrencyOn");	
		final String selectedDebitAccountGroupName = ((EnterVoucher)
				getActivity()).dh.getAccountType(debitAccount);
		
		// The checkbox starts ticked only when shipping phone, name and address equal the buyer's
		// after BKConstants.nullCheck; tax numbers are not compared, so differing tax numbers
		// still give a ticked box.
		boolean isChecked = BKConstants.nullCheck(detail2).equals(
				BKConstants.nullCheck(detail6)) && 
				BKConstants.nullCheck(detail1).equals(
				BKConstants.nullCheck(detail5)) && 
				BKConstants.nullCheck(detail3).equals(
				BKConstants.nullCheck(detail7));
		// The box is ticked before its listener is attached, so this initial state copies nothing.
		checkSameDetails.setChecked(isChecked);

		
		//PRICING LEVEL VALUES ARE THE RATE COLUMNS RATE1 RATE2 ...ETC
		
		final Spinner spinner_pricing_level = (Spinner) view.findViewById(R.id.spinner_pricing_level);
		// Maps a visible label to a rate column name; insertion order keeps spinner position i
		// matched to the i-th entry. For example, with only rate types 1 and 3 enabled and
		// labelled Retail and Wholesale, the spinner shows Default, Retail, Wholesale and the
		// values are Default, Rate1, Rate3.
		LinkedHashMap<String, String> hashMapAccGroupsPricingLevel = new LinkedHashMap<>();
		
		Settings2Model masterJsonModel = ((EnterVoucher) getActivity()).dh.getSettings2ByName("trans_multiple_rate");
		// The pricing row appears only when the trans_multiple_rate setting has status 1 and
		// multiple currency is off; in every other case the spinner gets no adapter.
		if(masterJsonModel!=null && masterJsonModel.getStatus() == 1 && !isMultipleCurrencyOn) {
			// Admins and users permitted to modify rates get a working spinner. Others still see
			// the row with the preselected level, and that level is still returned on save.
			if(((EnterVoucher)getActivity()).isAdmin || UserPermissions.allowModificationOfRate)
				(view.findViewById(R.id.linearPricingLevel)).setVisibility(View.VISIBLE);
			else {
				spinner_pricing_level.setEnabled(false);
				spinner_pricing_level.setClickable(false);
				(view.findViewById(R.id.linearPricingLevel)).setVisibility(View.VISIBLE);
			}
				
			Settings2Model rate1Model = ((EnterVoucher) getActivity()).dh.getSettings2ByName("trans_multiple_rate_type_1");
			Settings2Model rate2Model = ((EnterVoucher) getActivity()).dh.getSettings2ByName("trans_multiple_rate_type_2");
			Settings2Model rate3Model = ((EnterVoucher) getActivity()).dh.getSettings2ByName("trans_multiple_rate_type_3");
			Settings2Model rate4Model = ((EnterVoucher) getActivity()).dh.getSettings2ByName("trans_multiple_rate_type_4");
			Settings2Model rate5Model = ((EnterVoucher) getActivity()).dh.getSettings2ByName("trans_multiple_rate_type_5");
			Settings2Model rate6Model = ((EnterVoucher) getActivity()).dh.getSettings2ByName("trans_multiple_rate_type_6");
			Settings2Model rate7Model = ((EnterVoucher) getActivity()).dh.getSettings2ByName("trans_multiple_rate_type_7");
			
			// A label that repeats an earlier key, including "Default", replaces that entry's
			// value but keeps its original position, so the spinner never lists the same label
			// twice.
			hashMapAccGroupsPricingLevel.put("Default", "Default");
			if(rate1Model!=null && rate1Model.getStatus() == 1)
				hashMapAccGroupsPricingLevel.put(rate1Model.getLabel(), "Rate1");
			if(rate2Model!=null && rate2Model.getStatus() == 1)
			    hashMapAccGroupsPricingLevel.put(rate2Model.getLabel(), "Rate2");
			if(rate3Model!=null && rate3Model.getStatus() == 1)
			    hashMapAccGroupsPricingLevel.put(rate3Model.getLabel(), "Rate3");
			if(rate4Model!=null && rate4Model.getStatus() == 1)
			    hashMapAccGroupsPricingLevel.put(rate4Model.getLabel(), "Rate4");
			if(rate5Model!=null && rate5Model.getStatus() == 1)
			    hashMapAccGroupsPricingLevel.put(rate5Model.getLabel(), "Rate5");
			if(rate6Model!=null && rate6Model.getStatus() == 1)
			    hashMapAccGroupsPricingLevel.put(rate6Model.getLabel(), "Rate6");
			if(rate7Model!=null && rate7Model.getStatus() == 1)
			    hashMapAccGroupsPricingLevel.put(rate7Model.getLabel(), "Rate7");
			
			
			// Spinner entries are the map keys, in insertion order.
			final List<String> listAccountGroups = new ArrayList<String>();
		
			for (Map.Entry<String, String> entry : hashMapAccGroupsPricingLevel.entrySet()) {
				listAccountGroups.add(entry.getKey());
			}
			
			ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
					getActivity(),
					R.layout.simple_spinner, listAccountGroups);
			spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			

			spinner_pricing_level.setAdapter(spinnerAdapter);
			
			// A pricing level passed in the arguments wins. Only when it is null or empty and a
			// debit account is known is the account's remarks2 column used instead.
			if( ((pricingLevel!=null && !pricingLevel.isEmpty()) || debitAccount==null) ) {
				//do nothing
			}else {
				pricingLevel = ((EnterVoucher)getActivity()).dh.getAccountColumn(debitAccount,"remarks2");
			}
				// Counts entries until one whose value equals pricingLevel. With values Default,
				// Rate1, Rate3 and pricingLevel "Rate3", the counter stops at 2. A null or unknown
				// level runs the counter up to the map size.
				int acgrCounter = 0;
				
				for (Map.Entry<String, String> entry : hashMapAccGroupsPricingLevel.entrySet()) {
					if(entry.getValue().equals(pricingLevel)) {
						spinner_pricing_level.setSelection(acgrCounter);
						break;
					}else {
						acgrCounter++;
					}
				}
				
				// no matching pricing level: select the first entry
				if(acgrCounter == hashMapAccGroupsPricingLevel.size()) {
					spinner_pricing_level.setSelection(0);
				}
		}else {
			(view.findViewById(R.id.linearPricingLevel)).setVisibility(View.GONE);
		}

		/*
		 * If any of the details is set or the buyer details option is not set to
		 * use account details then dont use account details
		 */
		
		boolean isAnyDetailSet = !(detail1.equals("") && detail2.equals("") && detail3.equals("") && detail10.equals(""));
		// Empty list used as the phone autocomplete source when account details are prefilled, so
		// no phone suggestions appear in that case.
		ArrayList<String> spinnList = new ArrayList<String>();
		List<String> buyerList;
		// Account details are prefilled only when no buyer detail was passed in, the preference
		// selects account details, and the debit account's group is debtors or creditors.
		if (!isAnyDetailSet && useBuyerDetails.equals(
				getActivity().getString(R.string.use_account_details)) && 
				selectedDebitAccountGroupName != null && (selectedDebitAccountGroupName.equals(
						getActivity().getString(R.string.group_debtors)) ||
						selectedDebitAccountGroupName.equals(
								getActivity().getString(
										R.string.group_creaditors)))) {		
			BuyerDetails accountBd = ((EnterVoucher)
			getActivity()).dh.getAccountBuyerDetail(debitAccount);
			etName.setText(accountBd.getName());
			etBuyerPhone.setText(accountBd.getPhone());
			etBuyerAddr.setText(accountBd.getAddress());
			if(isGst) etBuyerGstin.setText(accountBd.getGstin());
			
			if(checkSameDetails.isChecked()) {
				etShipName.setText(accountBd.getName());
				etShipPhone.setText(accountBd.getPhone());
				etShipAddr.setText(accountBd.getAddress());
				if(isGst) etShipGstin.setText(accountBd.getGstin());
			}
			buyerList = spinnList;
		}else {
			// In every other case the phone field suggests from all known buyers.
			buyerList = ((EnterVoucher)
			getActivity()).dh.getListOfBuyers();
			// For a debtor or creditor account with no details passed in, the account's last
			// voucher is used when getAccountBuyerDetail reports one; otherwise the argument
			// values are written back.
			if(!isAnyDetailSet && selectedDebitAccountGroupName != null && (selectedDebitAccountGroupName.equals(
					getActivity().getString(R.string.group_debtors)) ||
					selectedDebitAccountGroupName.equals((getActivity().getString(
									R.string.group_creaditors))))) {
				BuyerDetails bd = ((EnterVoucher)
				getActivity()).dh.getAccountBuyerDetail(debitAccount);
				if(bd.isLastVoucher()) {
					etName.setText(bd.getName());
					etBuyerPhone.setText(bd.getPhone());
					etBuyerAddr.setText(bd.getAddress());
					if(isGst) etBuyerGstin.setText(bd.getGstin());
					
					
					etShipName.setText(bd.getShipppingName());
					etShipPhone.setText(bd.getShipppingPhone());
					etShipAddr.setText(bd.getShipppingAaddress());
					if(isGst) etShipGstin.setText(bd.getShipppingGstin());
				}else {
				
					etName.setText(detail1);
					etBuyerPhone.setText(detail2);
					etBuyerAddr.setText(detail3);
					if(isGst) etBuyerGstin.setText(detail10);
					
					etShipName.setText(detail5);
					etShipPhone.setText(detail6);
					etShipAddr.setText(detail7);
					if(isGst) etShipGstin.setText(detail11);
				}
			} else {
				etName.setText(detail1);
				etBuyerPhone.setText(detail2);
				etBuyerAddr.setText(detail3);
				if(isGst) etBuyerGstin.setText(detail10);
				
				etShipName.setText(detail5);
				etShipPhone.setText(detail6);
				etShipAddr.setText(detail7);
				if(isGst) etShipGstin.setText(detail11);
			}
		}
			
		// Ticking copies the current buyer text into the shipping fields, and the tax number is
		// copied only when tax numbers are on. Unticking leaves the shipping fields as they are.
		checkSameDetails.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					etShipName.setText(etName.getText());
					etShipPhone.setText(etBuyerPhone.getText());
					etShipAddr.setText(etBuyerAddr.getText());
					if(isGst) etShipGstin.setText(etBuyerGstin.getText());
				}
			}
		});
		
		// One watcher is shared by the four buyer fields. It finds the field that changed by
		// comparing the hash code of the changed text with the hash code of each field's current
		// text, then mirrors that text into the matching shipping field. It does nothing while the
		// box is unticked.
		TextWatcher textWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shipping fields carry no watcher, so writing to them here does not trigger this
				// method again.
				if(checkSameDetails.isChecked()) {
					if (s.hashCode() ==  etName.getText().hashCode()) {
			            etShipName.setText(s);	
			        }
					if (s.hashCode() ==  etBuyerPhone.getText().hashCode()) {
			            etShipPhone.setText(s);			
			        }
					if (s.hashCode() ==  etBuyerAddr.getText().hashCode()) {
			            etShipAddr.setText(s);			
			        }
					if (isGst && s.hashCode() ==  etBuyerGstin.getText().hashCode()) {
			            etShipGstin.setText(s);			
			        }
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		};
		
		etName.addTextChangedListener(textWatcher);
		etBuyerPhone.addTextChangedListener(textWatcher);
		etBuyerAddr.addTextChangedListener(textWatcher);
		etBuyerGstin.addTextChangedListener(textWatcher);
		

		// The phone field suggests from buyerList as soon as one character is typed.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
			getActivity(), android.R.layout.simple_spinner_dropdown_item, 
					buyerList);
		etBuyerPhone.setThreshold(1);
		etBuyerPhone.setAdapter(adapter);
	
		etBuyerPhone.setOnItemClickListener(new 
			AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A chosen phone is looked up with getBuyerDetails, and name, address and,
					// when tax numbers are on, tax number are filled from the detail1, detail3 and
					// taxRegNo columns of the first row. If the box is ticked, the watcher then
					// mirrors them into the shipping fields.
					Cursor cur = ((EnterVoucher)getActivity()).dh.getBuyerDetails(adapter.getItem(position));
					if(cur.moveToFirst()) {
						etName.setText(cur.getString(cur.getColumnIndex("detail1")));
						etBuyerAddr.setText(cur.getString(cur.getColumnIndex("detail3")));
						if(isGst)
							etBuyerGstin.setText(cur.getString(cur.getColumnIndex("taxRegNo")));
					}
					// The cursor is closed whether or not a row was found.
					cur.close();
			}
		});

		// The buyer and shipping pickers are made visible only for debtor and creditor accounts.
		if ((selectedDebitAccountGroupName != null) && (selectedDebitAccountGroupName.equals(
				getActivity().getString(R.string.group_debtors)) || selectedDebitAccountGroupName
						.equals(getActivity().getString(R.string.group_creaditors)))) {	
			// Element 0 is the list of names shown in the picker and element 1 maps each of those
			// names to its BuyerDetails; the casts are unchecked.
			Object[] bdl = BKConstants.
					fillBuyerDetailsList(((EnterVoucher)getActivity()).dh, debitAccount);
			
			List<String> buyerNameList = (List<String>) bdl[0];
			final HashMap<String, BuyerDetails> hashMapBuyerDetails = 
					(HashMap<String, BuyerDetails>)bdl[1];

			final AutoCompleteTextView cmbBuyer = 
					(AutoCompleteTextView) view.findViewById(R.id.cmbBuyerAutoTextView);
			cmbBuyer.setVisibility(View.VISIBLE);
			ArrayAdapter<String> spinnerAdapterProperty = 
					new ArrayAdapter<String>(getActivity(), 
							R.layout.simple_spinner_item_bk, buyerNameList);
			cmbBuyer.setAdapter(spinnerAdapterProperty);
			
			// Opening the dropdown on focus and on click shows the whole list without the user
			// typing anything first.
			cmbBuyer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			             public void onFocusChange(View v, boolean hasFocus) {
			                 if (hasFocus) {
			                	 cmbBuyer.showDropDown();
			                 }
			             }
			});

			cmbBuyer.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View view) {
			    	cmbBuyer.showDropDown();
			    }
			});
			

			cmbBuyer.setOnItemClickListener(new 
					AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// The clicked text is the map key, so it must match a name from the
							// same fillBuyerDetailsList call; otherwise the lookup gives null.
							String selectedItemKey = parent.getItemAtPosition(position).toString();
							BuyerDetails selectedBuyerDetails = 
									hashMapBuyerDetails.get(selectedItemKey);
						    etName.setText(selectedBuyerDetails.getName());
							etBuyerPhone.setText(selectedBuyerDetails.getPhone());
							etBuyerAddr.setText(selectedBuyerDetails.getAddress());
							if(isGst) etBuyerGstin.setText(selectedBuyerDetails.getGstin());
						}
					});
			
			
			// Uses the same pair layout as the buyer list, but the shipping fields are filled from
			// the shipping getters of each BuyerDetails.
			Object[] sdl = BKConstants.
					fillShippingDetailsList(getActivity(), 
							((EnterVoucher)getActivity()).dh, debitAccount);
			List<String> shippingNameList  = (List<String>) sdl[0];
			final HashMap<String, BuyerDetails> hashMapShippingDetails = 
					(HashMap<String, BuyerDetails>)sdl[1];

			final AutoCompleteTextView cmbShipping = (AutoCompleteTextView) 
					view.findViewById(R.id.cmbShippingAutoTextView);
			cmbShipping.setVisibility(View.VISIBLE);
			ArrayAdapter<String> spinnerAdapterShipping = 
					new ArrayAdapter<String>(getActivity(), 
							R.layout.simple_spinner_item_bk, shippingNameList);
			cmbShipping.setAdapter(spinnerAdapterShipping);
			
			cmbShipping.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			             public void onFocusChange(View v, boolean hasFocus) {
			                 if (hasFocus) {
			                	 cmbShipping.showDropDown();
			                 }
			             }
			});

			cmbShipping.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View view) {
			    	cmbShipping.showDropDown();
			    }
			});
			

			cmbShipping.setOnItemClickListener(new 
					AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							
							String selectedItemKey = parent.getItemAtPosition(position).toString();
							BuyerDetails selectedShippingDetails = 
									hashMapShippingDetails.get(selectedItemKey);
						    etShipName.setText(selectedShippingDetails.getShipppingName());
							etShipPhone.setText(selectedShippingDetails.getShipppingPhone());
							etShipAddr.setText(selectedShippingDetails.getShipppingAaddress());
							if(isGst) etShipGstin.setText(selectedShippingDetails.getShipppingGstin());
						}
					});
		}
		
		
		
		// The buttons get null listeners here and real ones in onShow, so a Save click that fails
		// validation does not dismiss the dialog. setCancelable(false) keeps back presses and
		// outside touches from closing it.
		setCancelable(false);
		builder.setView(view).setTitle(title)
				.setCancelable(false)
				.setPositiveButton(R.string.save, null)
				.setNegativeButton(R.string.cancel, null).create();
		    final AlertDialog d = builder.create();
		    // getButton returns the buttons only once the dialog has been shown, which is why the
		    // click handlers are attached here.
		    d.setOnShowListener(new DialogInterface.OnShowListener() {

	            @Override
	            public void onShow(DialogInterface dialog) {
	            	Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
	                b.setOnClickListener(new View.OnClickListener() {
	                	// Recomputed on every Save click, so a later click reflects the current
	                	// spinner choice.
	                	private String pricingType;
						@Override
	                    public void onClick(View v) {
	                    	
	                    	// The rate column name is taken from the selected label. For example,
	                    	// Retail gives Rate1. When the multiple rate setting is off or no item
	                    	// is selected, as happens when multiple currency left the spinner
	                    	// without an adapter, the value is an empty string.
	                    	if (masterJsonModel != null && masterJsonModel.getStatus() == 1) {
	                    		Object selected_liquid_type = spinner_pricing_level.getSelectedItem();
	                    		if(null!=selected_liquid_type && !selected_liquid_type.toString().isEmpty()) {
	                    			pricingType = hashMapAccGroupsPricingLevel.get(selected_liquid_type.toString());
	                    		}else {
	                    			pricingType = "";
	                    		}
	                    		
	                    	}else {
	                    		pricingType = "";
	                    	}
	                    	
							
							// Without tax numbers the details are saved straight away (see the
							// else branch at the end).
							if(isGst) {
								final String finalStateCodeFromBuyerAddress ;
								boolean isWarning = false;
								String warningString = "";
								
								String buyerAddress = etBuyerAddr.getText().toString().trim();
								String finalStateCodeFromGST ;
								// A null state code from an address is turned into an empty
								// string, so the equals and isEmpty checks below never see null.
								if(BKConstants.returnStateCode(buyerAddress) == null) {
									finalStateCodeFromBuyerAddress = "";
								}else {
									finalStateCodeFromBuyerAddress = BKConstants.returnStateCode(buyerAddress);
								}
								
								String shippingAddress = etShipAddr.getText().toString().trim();
								String finalStateCodeFromShippingAddress ;
								if(BKConstants.returnStateCode(shippingAddress) == null) {
									finalStateCodeFromShippingAddress = "";
								}else {
									finalStateCodeFromShippingAddress = BKConstants.returnStateCode(shippingAddress);
								}
								
								final String gstNoBuyer = etBuyerGstin.getText().toString().trim();
								final String gstNoShipping = etShipGstin.getText().toString().trim();
								
								// The buyer number is checked first, so only one invalid field is
								// flagged at a time; returning leaves the dialog open with the
								// error shown.
								if( ! BKConstants.isNullOrBlank(gstNoBuyer)) {
									if( ! BKConstants.checkForValidGSTIN(gstNoBuyer)){
										etBuyerGstin.setError("GSTIN is not valid.");
										etBuyerGstin.requestFocus();
										return;
									}
								}
								
								if( ! BKConstants.isNullOrBlank(gstNoShipping)) {
									if( ! BKConstants.checkForValidGSTIN(gstNoShipping)){
										etShipGstin.setError("GSTIN is not valid.");
										etShipGstin.requestFocus();
										return;
									}
								}
								
								// With both tax numbers blank there is no state to compare, so the
								// details are saved with the addresses unchanged.
								if( BKConstants.isNullOrBlank(gstNoBuyer) && BKConstants.isNullOrBlank(gstNoShipping)) {
									dismissKeyboard(etName);
									returnValue(etName, etBuyerPhone, etBuyerAddr, 
											etShipName, etShipPhone, etShipAddr, 
											etBuyerGstin, pricingType, etShipGstin, d);
									return;
								}
								
								//state codes taken from the GST numbers
								final String finalStateCodeFromGstNoBuyer = BKConstants.returnStateCodeFromGSTIN(gstNoBuyer);
								final String finalStateCodeFromGstNoShipping = BKConstants.returnStateCodeFromGSTIN(gstNoShipping);
								
								//GST NUMBER DOES NOT MATCH WITH STATE NAME IN AN ADDRESS
								if(!(BKConstants.isEmpty(finalStateCodeFromBuyerAddress)) && 
										!(BKConstants.isEmpty(finalStateCodeFromGstNoBuyer)) && 
											!(finalStateCodeFromBuyerAddress.equals(finalStateCodeFromGstNoBuyer))){
									isWarning = true;
									warningString = "GSTIN of Buyer Details should start with "
											+finalStateCodeFromBuyerAddress + "\n";
								
								}
								
								//GST NUMBER DOES NOT MATCH WITH STATE NAME IN AN ADDRESS
								if(!(BKConstants.isEmpty(finalStateCodeFromShippingAddress)) && 
										!(BKConstants.isEmpty(finalStateCodeFromGstNoShipping)) && 
											!(finalStateCodeFromShippingAddress.equals(finalStateCodeFromGstNoShipping))){
									isWarning = true;
									warningString += "GSTIN of Shipping Details should start with "
											+finalStateCodeFromShippingAddress + "\n";
								
								}
								
								// With no warning, an address whose code differs from its non-blank tax
								// number's code, including an address with no code at all, gets
								// the state line from returnStateCodeWithStateName placed on top.
								// An address whose code already matches is left alone.
								if(!isWarning) {
								
									finalStateCodeFromGST = BKConstants.
											returnStateCodeWithStateName(finalStateCodeFromGstNoBuyer);
									
									if(!BKConstants.isEmpty(finalStateCodeFromGstNoBuyer) && !finalStateCodeFromBuyerAddress.equals(finalStateCodeFromGstNoBuyer))
										etBuyerAddr.setText(finalStateCodeFromGST+"\n"+buyerAddress);
									
									finalStateCodeFromGST = BKConstants.
											returnStateCodeWithStateName(finalStateCodeFromGstNoShipping);
									
									if(!BKConstants.isEmpty(finalStateCodeFromGstNoShipping) && !finalStateCodeFromShippingAddress.equals(finalStateCodeFromGstNoShipping))
										etShipAddr.setText(finalStateCodeFromGST+"\n"+shippingAddress);
									
									// The address fields are rewritten before returnValue reads
									// them, so the saved addresses include any added state line.
									dismissKeyboard(etName);
									returnValue(etName, etBuyerPhone, etBuyerAddr, 
											etShipName, etShipPhone, etShipAddr, 
											etBuyerGstin, pricingType, etShipGstin, d);
								}else {
									// Both warnings are listed in one message, and the user
									// decides whether to keep the values as entered.
									warningString += "Ignore this warning and continue?";
									final AlertDialog dialog = new AlertDialog.Builder(getActivity()).
									setMessage(warningString)
									.setPositiveButton("Yes", null)
									.setNegativeButton("No", null)
									.create();
									
									// Keeps the pricing type chosen at the time of the warning for
									// the nested Yes handler.
									final String finalPricingType = pricingType;
									
									dialog.setOnShowListener(new DialogInterface.OnShowListener() {
										@Override
										public void onShow(DialogInterface dialogInterface) {
											Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
											b.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View view) {
													
													String finalStateCodeFromGST;
													
													// On Yes, the state line is added only to an address
													// that had no code. An address with a conflicting
													// code is saved as typed, and an empty address
													// becomes just the state line.
													if(BKConstants.isEmpty(finalStateCodeFromBuyerAddress)
															&& !(BKConstants.isEmpty(finalStateCodeFromGstNoBuyer))) {
													
														
														String existingAddress = etBuyerAddr.getText().toString().trim();
														String newAddress;
														if(!BKConstants.isEmpty(existingAddress)) {
															finalStateCodeFromGST = BKConstants
																	.returnStateCodeWithStateName(finalStateCodeFromGstNoBuyer);
												
															newAddress = finalStateCodeFromGST
																	+"\n"+existingAddress;
														}else {
															newAddress = BKConstants
																	.returnStateCodeWithStateName(finalStateCodeFromGstNoBuyer);
														}
														
														etBuyerAddr.setText(newAddress);
																																
													}
													
													if(BKConstants.isEmpty(finalStateCodeFromShippingAddress)
															&& !(BKConstants.isEmpty(finalStateCodeFromGstNoShipping))) {
													
														
														String existingAddress = etShipAddr.getText().toString().trim();
														String newAddress;
														if(!BKConstants.isEmpty(existingAddress)) {
															finalStateCodeFromGST = BKConstants
																	.returnStateCodeWithStateName(finalStateCodeFromGstNoShipping);
												
															newAddress = finalStateCodeFromGST
																	+"\n"+existingAddress;
														}else {
															newAddress = BKConstants
																	.returnStateCodeWithStateName(finalStateCodeFromGstNoShipping);
														}
														
														etShipAddr.setText(newAddress);
																																
													}
													
													// The warning closes first; returnValue then closes
													// the main dialog d.
													dismissKeyboard(etName);
													dialog.dismiss();
													returnValue(etName, etBuyerPhone, etBuyerAddr,
															etShipName, etShipPhone, etShipAddr, 
															etBuyerGstin, finalPricingType, etShipGstin, d);
												}
												
											});						
											
											// No closes only the warning and moves focus to the
											// buyer tax number, keeping the main dialog open for
											// correction.
											Button v = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
					            			v.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View view) {
													etBuyerGstin.requestFocus();
													dialog.dismiss();
												}	
											});
											
					            		
										}
									});
								dialog.show();
								
								}
															
							}else {
								dismissKeyboard(etName);
								returnValue(etName, etBuyerPhone, etBuyerAddr,
										etShipName, etShipPhone, etShipAddr, 
										etBuyerGstin, pricingType, etShipGstin, d);
							}
						}	
				});
				// Cancel closes the dialog without calling back to EnterVoucher, so the voucher
				// receives no details.
				Button v = d.getButton(AlertDialog.BUTTON_NEGATIVE);
    			v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
				    	dismissKeyboard(etName);
				    	d.dismiss();
					}	
				});
			}

		});
		
		
		// Focus on the phone field and a forced keyboard let typing start as soon as the dialog
		// opens.
		etBuyerPhone.requestFocus();
		((InputMethodManager)getActivity().getSystemService(
			      Activity.INPUT_METHOD_SERVICE)).toggleSoftInput(
					  InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		// The dialog is shown here, before it is returned, so that the getButton calls below
		// return buttons rather than null.
		d.show();
	    
	   d.getButton(AlertDialog.BUTTON_NEGATIVE)
       .setTextColor(BKConstants.getColorCode(getActivity()));

	    d.getButton(AlertDialog.BUTTON_POSITIVE)
	       .setTextColor(BKConstants.getColorCode(getActivity()));
		
		return d;
	}
	/**
	 * Passes the trimmed texts on in the order name, phone, address, shipping name, phone and
	 * address, buyer tax number, shipping tax number and pricing type. This order differs from the
	 * parameter order, so the two lists must be kept in step when either changes. The dialog is
	 * dismissed only after the activity has been called.
	 */
	private void returnValue(EditText etName,
			EditText etPhone,
			EditText etAddr,
			EditText etShipName,
			EditText etShipPhone,
			EditText etShipAddr,
			EditText etGstin,
			String pricingType,
			EditText etShipGstn,
			AlertDialog dialog){
		((EnterVoucher)getActivity()).
			buyerDetailsFromDialog(etName.getText().toString().trim(),
					etPhone.getText().toString().trim(), 
					etAddr.getText().toString().trim(),
					etShipName.getText().toString().trim(),
					etShipPhone.getText().toString().trim(),
					etShipAddr.getText().toString().trim(),
					etGstin.getText().toString().trim(),
					etShipGstn.getText().toString().trim(),
					pricingType);
		dialog.dismiss();		
	}
	
	/**
	 * Any view in the dialog's window will do, because only its window token is used to hide the
	 * keyboard.
	 */
	private void dismissKeyboard(View view){		
		((InputMethodManager)getActivity().getSystemService(
	      Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

}
