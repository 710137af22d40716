/*
 * Builds a GSTR-1 return as one JSON object from collections that the activity fills before
 * `createJSonFormat` runs. Each section pairs an ordered list of voucher keys with a map from key
 * to row object. The lists set the output order and the maps supply each row's values. Sections
 * are written in a fixed order: b2b, b2cl, b2cs, nil, exp, cdnr, cdnur, hsn, doc_issue, then the
 * error lists when the flag is set. A flag picks the result: either the JSON goes back to the
 * caller in an `Intent` and the activity finishes, or the JSON is written to a file and handed to
 * `dh.postExportJsonDialog`.
 */
package com.zalvimex;
import android.content.Intent;
import com.zalvimex.model.DocumentSummary;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisplayGSTR1 extends ReportsBaseActivity {

	//------------------------GLOBAL VARIABLES ----------------------------
	//====================================================================
	String op_month=null, cl_month=null;

    /**
     * Supplies the company GSTIN and name, date conversions and the export dialog. It must be
     * assigned before `createJSonFormat` is called, because every section reads from it.
     */
    private DataHelper dh;

	/**
	 * Nil-rated and exempt totals for the "nil" section. Each total fills exactly one entry:
	 * inter_ totals go to the INTR* types and intra_ totals to the INTRA* types. Registered totals
	 * go to the B2B types and unregistered totals to the B2C types. They are written rounded to 2
	 * places even when zero.
	 */
	double inter_registered_nil=0, intra_registered_nil=0 ,inter_unregistered_nil=0 ,intra_unregistered_nil=0, inter_registered_exempt=0, intra_registered_exempt=0, inter_unregistered_exempt=0, intra_unregistered_exempt=0;
	
    /**
     * Keys into `b2bHashMap`, read in list order. Several keys may carry the same GSTIN and
     * voucher number. Those rows are merged into one invoice that holds several items.
     */
    ArrayList<String> arrb2bVid = new ArrayList<String>();

    /**
     * Keys into `b2clHashMap`. Each key becomes its own place-of-supply entry, and nothing is
     * merged.
     */
    ArrayList<String> arrb2clVid = new ArrayList<String>();
    /**
     * Keys into `b2csHashMap`. Each key yields one summary row in "b2cs".
     */
    ArrayList<String> arrb2csVid = new ArrayList<String>();
    /**
     * Keys into `exportHashMap`. Every key becomes one invoice under the single export-type entry.
     */
    ArrayList<String> arrExportVid = new ArrayList<String>();

    /**
     * Keys into `b2csHashMapDetailed`. They are read only when the JSON goes back to the caller,
     * and they produce the per-invoice "b2csDetailed_new" list.
     */
    ArrayList<String> arrb2csVidDetailed = new ArrayList<String>();

    /**
     * Row data for each B2B key. A key listed in `arrb2bVid` but missing here gives a null row,
     * and the first getter call on it throws.
     */
    HashMap<String, Gstr1B2B> b2bHashMap = new HashMap<String, Gstr1B2B>();

    HashMap<String, Gstr1B2CL> b2clHashMap = new HashMap<String, Gstr1B2CL>();
    HashMap<String, Gstr1B2CS> b2csHashMap = new HashMap<String, Gstr1B2CS>();

    /**
     * Per-invoice B2CS rows. `b2csHashMap` holds the rows already grouped for the return, while
     * this map holds one row per invoice.
     */
    HashMap<String, Gstr1B2CS> b2csHashMapDetailed = new HashMap<String, Gstr1B2CS>();

    HashMap<String, Gstr1Export> exportHashMap = new HashMap<String, Gstr1Export>();

    /**
     * Keys for credit and debit notes. CDNR keys are merged by customer GSTIN and note number,
     * while each CDNUR key stands alone.
     */
    ArrayList<String> arrCDNRVid = new ArrayList<String>();
    ArrayList<String> arrCDNURVid = new ArrayList<String>();

    HashMap<String, Gstr1CDNR> cdnrHashMap = new HashMap<String, Gstr1CDNR>();
    HashMap<String, Gstr1CDNUR> cdnurHashMap = new HashMap<String, Gstr1CDNUR>();

    /**
     * Insertion-ordered maps, so each HSN row's "num" follows the order in which entries were
     * added. The single map feeds the older layout, and the B2B and B2C maps feed the split
     * layout. Only one layout is read per call.
     */
    LinkedHashMap<String, GstrlHsnSummary> newFinalHsnHashMap = new LinkedHashMap<String, GstrlHsnSummary>();
    LinkedHashMap<String, GstrlHsnSummary> newFinalB2B_hsnHashMap = new LinkedHashMap<String, GstrlHsnSummary>();
    LinkedHashMap<String, GstrlHsnSummary> newFinalB2C_hsnHashMap = new LinkedHashMap<String, GstrlHsnSummary>();

    /**
     * Keys have the form "type~rest", and the part before the first "~" groups rows by document
     * type. Insertion order sets the "num" of each row within its type.
     */
    LinkedHashMap<String, DocumentSummary> docSummaryHashMap = new LinkedHashMap<String, DocumentSummary>();
		
	/**
	 * Validation findings, one string map per voucher. Any list may be null or empty, and in that
	 * case its key is omitted. They are only emitted when the JSON goes back to the caller.
	 */
	List<HashMap<String, String>> arrZeroNegValVch,arrTaxMismatch,arrNegativeQtyInHsnError, arrNonUqcHsnError,arrInvalidVchNo;
	
	
	//===================================================================
	
	/**
	 * Builds the GSTR-1 return as JSON. When b is true the JSON is handed back to the
	 * calling activity, otherwise it is written to a file and offered for export.
	 */
	private void createJSonFormat(boolean b) 
	{    
        // Root of the return. Every section is added to it inside one try block, so a
        // `JSONException` anywhere drops the whole result rather than just one section.
        JSONObject finalObj = new JSONObject();

        try 
        {
            finalObj.put("gstin",dh.getCompanyGSTIN());

            // "fp" joins the second dash-separated part of `cl_month` with the first. For a value
            // shaped "yyyy-MM-dd" the result reads "MMyyyy". A value without "-" makes
            // `arr_month[1]` throw `ArrayIndexOutOfBoundsException`, which the `JSONException`
            // handler does not catch.
            String[] arr_month = cl_month.split("-");
            finalObj.put("fp",arr_month[1]+arr_month[0]);            

            // Header fields for the caller are added only in this mode. The same rule holds
            // throughout: every key ending in "_new" is written only when b is true, and file
            // export leaves them out.
            if(b)
            {
                finalObj.put("version","GST3.1.4");
            	finalObj.put("company_name_new",dh.get_company_name().toUpperCase());
            	finalObj.put("reporting_period_from_new",BKConstants.convertDateFormat(op_month));
            	finalObj.put("reporting_period_to_new",BKConstants.convertDateFormat(cl_month));
            }
        
            // B2B DATA: one entry per customer GSTIN, holding its invoices and their items
            
            JSONArray b2bArray = new JSONArray();
                   
            // `num` is not reset per invoice, so item numbers run across all B2B rows. For
            // example, with rows r1 (invoice X), r2 (invoice Y) and r3 (invoice X), invoice X gets
            // items numbered 1 and 3.
            int num = 0;                
            for(String vch_no : arrb2bVid)
            {
                // These fresh objects are used only when the search below finds no existing GSTIN
                // or invoice. Otherwise they are replaced by the already-stored objects.
                JSONObject gstinObj = new JSONObject();
                boolean isCtinObjAvaialabe = false;

                JSONArray invoiceArray = new JSONArray();
                boolean isInvoiceObjAvailable = false;
                JSONObject invoiceObj = new JSONObject();
                
                JSONArray itemsArray = new JSONArray();
                JSONObject itemObj = new JSONObject();

                //=========ITEM CODE=======================
                num++;
                JSONObject itm_obj = new JSONObject();
                
                Gstr1B2B gstr1B2B = b2bHashMap.get(vch_no);
                // -1 marks "not found". `ctinNo` and `invoiceNo` are read only when the matching
                // flag is true.
                int ctinNo = -1, invoiceNo = -1, itemNo = num;
                
                // Reuse the entry of the same GSTIN and invoice when already added
	            if(b2bArray.length() > 0)
	            {
                // Linear search of the entries built so far for one with the same customer GSTIN.
                // At most one can exist, because a new entry is added only when this search fails.
                for(int i = 0 ; i < b2bArray.length() ; i++)
		         {
		        	 JSONObject json_invoice = b2bArray.optJSONObject(i);
		        	 if (json_invoice == null) 
		        		 continue;
		        	 
		        	 // `optString` returns an empty string when "ctin" is absent, so an entry
		        	 // without it never matches a GSTIN that is not empty.
		        	 if(gstr1B2B.getGstin().equals(json_invoice.optString("ctin")))
		        	 {
		        		 ctinNo = i;
		        		 gstinObj = json_invoice;
		        		 
		        		 isCtinObjAvaialabe = true;
		        		 
		        		 // Within the matched GSTIN, look for an invoice with the same number.
		        		 // Only then is this row added as another item to that invoice.
		        		 invoiceArray = json_invoice.optJSONArray("inv");
		        		 if(invoiceArray != null)
		        		 {
		        			 for(int j = 0 ; j < invoiceArray.length() ; j++)
		        			 {
		        				 JSONObject inv_obj = invoiceArray.optJSONObject(j);
		        				 if (inv_obj == null) 
		        					 continue;
		        				 
		        				 if(gstr1B2B.getVch_no().equals(inv_obj.optString("inum")))
		        				 {
		        					 isInvoiceObjAvailable = true;
		        					 invoiceObj = inv_obj;
		        					 invoiceNo = j;

		        					// Can be null if the stored invoice lacks "itms". The null
		        					// check before `itemsArray.put` covers that case.
		        					itemsArray = inv_obj.optJSONArray("itms");

		        					break;
		        				 }
		        			 }
		        		 }
		        		 // Stop after the first GSTIN match whether or not an invoice matched. If
		        		 // no invoice matched, this row starts a new invoice under that GSTIN.
		        		 break;
		        	 }
		         }
	            }
                // Only a new GSTIN entry needs "ctin". A reused entry already carries it.
                if(!isCtinObjAvaialabe)
                	gstinObj.put("ctin",gstr1B2B.getGstin());
                // Invoice-level fields come only from the first row seen for an invoice. Later
                // rows with the same number add items but never change "val", "idt", "pos" or the
                // "_new" totals.
                if(!isInvoiceObjAvailable)
                {
                	invoiceObj.put("inum", gstr1B2B.getVch_no());
                	invoiceObj.put("idt", BKConstants.convertDateFormatDDMMYYYY(gstr1B2B.getVoucher_date()));
                	invoiceObj.put("val", gstr1B2B.getInvoice_amount());
                	invoiceObj.put("pos", BKConstants.returnStateCode(gstr1B2B.getPlace_of_supply()));
                	invoiceObj.put("rchrg",gstr1B2B.getReverse_charge());
					// Known invoice-type labels map to short codes: "Regular" and "Regular B2B"
					// become "R", and the two SEZ labels become "SEWP" and "SEWOP". Any other text
					// is written unchanged.
					if ("Regular".equals(gstr1B2B.getInvoice_type()) || "Regular B2B".equals(gstr1B2B.getInvoice_type()))
						invoiceObj.put("inv_typ", "R");
					else if ("SEZ supplies with payment".equals(gstr1B2B.getInvoice_type()))
						invoiceObj.put("inv_typ", "SEWP");
					else if ("SEZ supplies without payment".equals(gstr1B2B.getInvoice_type()))
						invoiceObj.put("inv_typ", "SEWOP");
					else
						invoiceObj.put("inv_typ",gstr1B2B.getInvoice_type());

					if(b)
					{
	                	invoiceObj.put("particulars_new", gstr1B2B.getParticulars());
	                	invoiceObj.put("taxable_value_new", BKConstants.roundDouble(gstr1B2B.getTaxable_value(),"2"));								  	
	                	invoiceObj.put("igst_new", BKConstants.roundDouble(gstr1B2B.getIgst(),"2"));								  	
	                	invoiceObj.put("cgst_new", BKConstants.roundDouble(gstr1B2B.getCgst(),"2"));								  	
	                	invoiceObj.put("sgst_new", BKConstants.roundDouble(gstr1B2B.getSgst(),"2"));								  	
	                	invoiceObj.put("cess_new", BKConstants.roundDouble(gstr1B2B.getCess(),"2"));
	                	invoiceObj.put("ecom_gstin_new", gstr1B2B.getEcom_gstin());
					}
                }


                
				//=========ITEM key=======================
                itm_obj.put("txval", BKConstants.roundDouble(gstr1B2B.getTaxable_value(),"2"));								  	
                itm_obj.put("rt", BKConstants.roundDouble(gstr1B2B.getRate(),"2"));
                // Tax is written either as integrated tax alone or as the central and state pair,
                // never both, depending on the row's flag. Cess is always written.
                if(gstr1B2B.isIgstAmount())
                {
                	itm_obj.put("iamt", BKConstants.roundDouble(gstr1B2B.getIgst(),"2"));
                }
                else
                {
                	itm_obj.put("samt", BKConstants.roundDouble(gstr1B2B.getSgst(),"2"));								  	
                	itm_obj.put("camt", BKConstants.roundDouble(gstr1B2B.getCgst(),"2"));
                }
                itm_obj.put("csamt", BKConstants.roundDouble(gstr1B2B.getCess(),"2"));								  	

                itemObj.put("num", itemNo);
                itemObj.put("itm_det", itm_obj);
                
                // Covers an existing invoice whose "itms" was missing, so the new item still has
                // an array to join.
                if(itemsArray == null)
                	itemsArray = new JSONArray();
                
                itemsArray.put(itemObj);               
               	// For a reused invoice the same object is stored again at its original index,
               	// which keeps its position. A new invoice is appended at the end.
               	if(isInvoiceObjAvailable)
                {
					invoiceObj.put("itms",itemsArray);
                	invoiceArray.put(invoiceNo,invoiceObj);
                }
                else
                {
                	invoiceObj.put("itms",itemsArray);
                	invoiceArray.put(invoiceObj);
                }
                // Likewise for the GSTIN entry: a reused entry is stored again at `ctinNo`, and a
                // new one is appended.
                if(isCtinObjAvaialabe)
                {
					gstinObj.put("inv",invoiceArray);
                	b2bArray.put(ctinNo, gstinObj);
                }
                else
                {
                	gstinObj.put("inv", invoiceArray);
                	b2bArray.put(gstinObj);
                } 
            }
                        
            // The "b2b" key is omitted entirely when there are no B2B rows. The other list
            // sections follow the same rule, but "nil" and "doc_issue" are always written.
            if(b2bArray.length() > 0)
            	finalObj.put("b2b", b2bArray);        

            // B2CL DATA: one entry per invoice, grouped under its place of supply
            
            JSONArray b2clArray = new JSONArray();
            
            // B2CL makes one place-of-supply entry per row, holding one invoice with one item. Two
            // rows with the same place of supply therefore produce two separate entries.
            for(int i = 0 ; i < arrb2clVid.size(); i++)
            {
            	JSONObject posObj = new JSONObject();
            	String vchno = arrb2clVid.get(i);
            	Gstr1B2CL gstr1B2cl = b2clHashMap.get(vchno);
            	
            	//POS VALUE HERE
            	String [] arrPos = (gstr1B2cl.getPlace_of_supply()).split("-");
            	// Keeps the text before the first "-" of the place of supply. For example,
            	// "AA-Name" gives "AA", and a value without "-" is kept whole.
            	String pos = arrPos[0];
                posObj.put("pos", pos);
                
                JSONArray invoiceArray = new JSONArray();
                JSONObject invoiceObj = new JSONObject();      
              	invoiceObj.put("inum", gstr1B2cl.getVch_no());
              	invoiceObj.put("idt", dh.convertDateForJSONFormat(gstr1B2cl.getVoucher_date()));
                invoiceObj.put("val", gstr1B2cl.getInvoice_amount());

                if(b)
				{
                	invoiceObj.put("particulars_new", gstr1B2cl.getParticulars());
                	invoiceObj.put("taxable_value_new", BKConstants.roundDouble(gstr1B2cl.getTaxable_value(),"2"));								  	
                	invoiceObj.put("igst_new", BKConstants.roundDouble(gstr1B2cl.getIgst(),"2"));								  	
                	invoiceObj.put("cgst_new", BKConstants.roundDouble(gstr1B2cl.getCgst(),"2"));								  	
                	invoiceObj.put("sgst_new", BKConstants.roundDouble(gstr1B2cl.getSgst(),"2"));								  	
                	invoiceObj.put("cess_new", BKConstants.roundDouble(gstr1B2cl.getCess(),"2"));								  	            	
					invoiceObj.put("ecom_gstin_new", gstr1B2cl.getEcom_gstin());
				}
                //ADDING THE ITEM ARRAY TO THIS INVOICE
                JSONArray itemsArray = new JSONArray();
                JSONObject itemObj = new JSONObject();
                // The item number is the row's position in `arrb2clVid` plus one, not a counter
                // within the invoice.
                itemObj.put("num", i+1);
                
                JSONObject itm_det = new JSONObject();
                
                itm_det.put("rt", BKConstants.roundDouble(gstr1B2cl.getRate(),"2"));
                itm_det.put("txval", BKConstants.roundDouble(gstr1B2cl.getTaxable_value(),"2"));
				
				// The two flags are checked independently. A row can get integrated tax, the
				// central and state pair, both or neither, unlike B2B, where one branch always
				// applies.
				if(gstr1B2cl.isIgstAmount())
				itm_det.put("iamt", BKConstants.roundDouble(gstr1B2cl.getIgst(),"2"));

				if(gstr1B2cl.isSCgstAmount())
				{
				itm_det.put("camt", BKConstants.roundDouble(gstr1B2cl.getCgst(),"2"));
				itm_det.put("samt", BKConstants.roundDouble(gstr1B2cl.getSgst(),"2"));
				}

				itm_det.put("csamt", BKConstants.roundDouble(gstr1B2cl.getCess(),"2"));
                
                itemObj.put("itm_det", itm_det);
               
                itemsArray.put(itemObj);
                
				invoiceObj.put("itms", itemsArray);               
                invoiceArray.put(invoiceObj);
                
                posObj.put("inv", invoiceArray);
                b2clArray.put(posObj);
			}
            if(b2clArray.length() > 0)
            	finalObj.put("b2cl", b2clArray);        
				
			// B2CS DATA: one entry per rate and place of supply
            
            JSONArray b2csArray = new JSONArray();

            // One output row per grouped B2CS entry. The tax amounts are taken as stored, not
            // recalculated.
            for(int i = 0 ; i < arrb2csVid.size() ; i++)
            {
                JSONObject json_invoice = new JSONObject();         
               
                Gstr1B2CS gstr1b2cs = b2csHashMap.get(arrb2csVid.get(i));                  
                // The supply type compares the state code taken from the company GSTIN with the
                // state code of the place of supply. If they are equal the row is "INTRA",
                // otherwise "INTER". `compGst` does not depend on the row.
                String compGst= BKConstants.returnStateCodeFromGSTIN(dh.getCompanyGSTIN());
                String posGST = BKConstants.returnStateCode(gstr1b2cs.getPlace_of_supply());
				if(compGst.equals(posGST))
					json_invoice.put("sply_ty","INTRA");
				else
					json_invoice.put("sply_ty","INTER");
							
                json_invoice.put("rt", BKConstants.roundDouble(gstr1b2cs.getRate(),"2"));
                json_invoice.put("typ",gstr1b2cs.getType());
                json_invoice.put("pos", posGST);
                json_invoice.put("txval", BKConstants.roundDouble(gstr1b2cs.getTaxable_value(),"2"));

                if(gstr1b2cs.isIgstAmount())
                json_invoice.put("iamt", BKConstants.roundDouble(gstr1b2cs.getIgst(),"2"));

				if(gstr1b2cs.isSCgstAmount())
				{
				 json_invoice.put("camt", BKConstants.roundDouble(gstr1b2cs.getCgst(),"2"));
				 json_invoice.put("samt", BKConstants.roundDouble(gstr1b2cs.getSgst(),"2"));
				}

			    json_invoice.put("csamt", BKConstants.roundDouble(gstr1b2cs.getCess(),"2"));

               b2csArray.put(json_invoice);
            }

			JSONArray b2csArrayDetailed = new JSONArray();
			if (b)
			{
				for(int i = 0 ; i < arrb2csVidDetailed.size() ; i++)
				{
					JSONObject json_invoice = new JSONObject();

					Gstr1B2CS gstr1b2cs = b2csHashMapDetailed.get(arrb2csVidDetailed.get(i));
					// The detailed rows recompute tax from the taxable value and rate. For
					// example, 1000 at rate 5 gives 50: an intra-state row gets "samt" 25 and
					// "camt" 25, and an inter-state row gets "iamt" 50. The stored per-invoice
					// amounts are also emitted under "igst", "cgst" and "sgst".
					double total_tax_amount = BKConstants.roundDouble((gstr1b2cs.getTaxable_value() * gstr1b2cs.getRate()) / 100,"2");
					String compGst= BKConstants.returnStateCodeFromGSTIN(dh.getCompanyGSTIN());
					String posGST = BKConstants.returnStateCode(gstr1b2cs.getPlace_of_supply());
					if(compGst.equals(posGST))
					{
						json_invoice.put("sply_ty","INTRA");
						json_invoice.put("samt", BKConstants.roundDouble((total_tax_amount/2),"2"));
						json_invoice.put("camt", BKConstants.roundDouble((total_tax_amount/2),"2"));
					}
					else
					{
						json_invoice.put("sply_ty","INTER");
						json_invoice.put("iamt", BKConstants.roundDouble(total_tax_amount,"2"));
					}

					json_invoice.put("rt", BKConstants.roundDouble(gstr1b2cs.getRate(),"2"));
					json_invoice.put("typ",gstr1b2cs.getType());
					json_invoice.put("pos", BKConstants.returnStateCode(gstr1b2cs.getPlace_of_supply()));
					json_invoice.put("txval", BKConstants.roundDouble(gstr1b2cs.getTaxable_value(),"2"));

					json_invoice.put("csamt", BKConstants.roundDouble(gstr1b2cs.getCess(),"2"));

					json_invoice.put("inum", gstr1b2cs.getVch_no());
					json_invoice.put("idt", BKConstants.convertDateFormatDDMMYYYY(gstr1b2cs.getVoucher_date()));
					json_invoice.put("particulars", gstr1b2cs.getParticulars());
					json_invoice.put("taxable_value", BKConstants.roundDouble(gstr1b2cs.getTaxable_value(),"2"));
					json_invoice.put("val", BKConstants.roundDouble(gstr1b2cs.getInvoice_amount(),"2"));
					json_invoice.put("igst", BKConstants.roundDouble(gstr1b2cs.getIgst(),"2"));
					json_invoice.put("cgst", BKConstants.roundDouble(gstr1b2cs.getCgst(),"2"));
					json_invoice.put("sgst", BKConstants.roundDouble(gstr1b2cs.getSgst(),"2"));
					json_invoice.put("cess", BKConstants.roundDouble(gstr1b2cs.getCess(),"2"));
					json_invoice.put("ecom_gstin", gstr1b2cs.getEcom_gstin());

					b2csArrayDetailed.put(json_invoice);
				}
			}
	            	
            // Added only when returning to the caller and at least one detailed row exists.
            if(b && b2csArrayDetailed.length()>0)
            	finalObj.put("b2csDetailed_new", b2csArrayDetailed);        
            if(b2csArray.length() > 0)
            	finalObj.put("b2cs", b2csArray);
        
            // NIL DATA: exempt and nil-rated amounts per supply type
            
            JSONObject json_sply_ty = new JSONObject();

            // The nil section always holds exactly these four supply types, even when every total
            // is zero. The non-GST amount is fixed at 0.
            JSONArray invoiceArray1 = new JSONArray();

            JSONObject invoiceObj1 = new JSONObject();
            invoiceObj1.put("sply_ty", "INTRB2B");
            invoiceObj1.put("expt_amt", BKConstants.roundDouble(inter_registered_exempt,"2"));
            invoiceObj1.put("nil_amt", BKConstants.roundDouble(inter_registered_nil,"2"));
			invoiceObj1.put("ngsup_amt", 0);

			invoiceArray1.put(invoiceObj1);

            JSONObject invoiceObj2 = new JSONObject();
            invoiceObj2.put("sply_ty", "INTRAB2B");
			invoiceObj2.put("expt_amt",BKConstants.roundDouble(intra_registered_exempt,"2"));
			invoiceObj2.put("nil_amt",BKConstants.roundDouble(intra_registered_nil,"2"));
			invoiceObj2.put("ngsup_amt",0);

			invoiceArray1.put(invoiceObj2);

            JSONObject invoiceObj3 = new JSONObject();
            invoiceObj3.put("sply_ty", "INTRB2C");
			invoiceObj3.put("expt_amt",BKConstants.roundDouble(inter_unregistered_exempt,"2"));
			invoiceObj3.put("nil_amt",BKConstants.roundDouble(inter_unregistered_nil,"2"));
			invoiceObj3.put("ngsup_amt", 0);

			invoiceArray1.put(invoiceObj3);

            JSONObject invoiceObj4 = new JSONObject();
            invoiceObj4.put("sply_ty", "INTRAB2C");
			invoiceObj4.put("expt_amt",BKConstants.roundDouble(intra_unregistered_exempt,"2"));
			invoiceObj4.put("nil_amt",BKConstants.roundDouble(intra_unregistered_nil,"2"));
			invoiceObj4.put("ngsup_amt",0);

			invoiceArray1.put(invoiceObj4);

            json_sply_ty.put("inv",invoiceArray1);

            finalObj.put("nil",json_sply_ty);

			// EXPORT DATA: all export invoices under a single "WPAY" entry
			
			JSONArray exportArray = new JSONArray();			

			// Every export invoice goes under one entry whose type is always "WPAY". No other
			// export type is produced.
			JSONObject expTypObj = new JSONObject();
			expTypObj.put("exp_typ", "WPAY");

			JSONArray invoiceArrayExp = new JSONArray();
			for(int i = 0 ; i < arrExportVid.size() ; i++)
			{
				JSONObject invoiceObjExp = new JSONObject();
                Gstr1Export gstr1Export = exportHashMap.get(arrExportVid.get(i));
                invoiceObjExp.put("inum",gstr1Export.getVch_no());
                invoiceObjExp.put("idt",dh.convertDateForJSONFormat(gstr1Export.getVoucher_date()));
                invoiceObjExp.put("val",BKConstants.roundDouble(gstr1Export.getInvoice_amount(),"2"));
				invoiceObjExp.put("sbpcode",gstr1Export.getPort_code());
				invoiceObjExp.put("sbnum",gstr1Export.getShipping_no());

					// The shipping date is added only when it is non-empty and either the shipping
					// number or the port code is non-empty. Both `sbpcode` and `sbnum` are written
					// even when empty.
					if(!gstr1Export.getShipping_date_string().equals("") && (!gstr1Export.getShipping_no().equals("") || !gstr1Export.getPort_code().equals("")))
					invoiceObjExp.put("sbdt",gstr1Export.getShipping_date_date());					

				if(b)
				{
					invoiceObjExp.put("particulars_new", gstr1Export.getParticulars());
					invoiceObjExp.put("taxable_value_new", BKConstants.roundDouble(gstr1Export.getTaxable_value(),"2"));
					invoiceObjExp.put("igst_new", BKConstants.roundDouble(gstr1Export.getIgst(),"2"));
					invoiceObjExp.put("cgst_new", BKConstants.roundDouble(gstr1Export.getCgst(),"2"));
					invoiceObjExp.put("sgst_new", BKConstants.roundDouble(gstr1Export.getSgst(),"2"));
					invoiceObjExp.put("cess_new", BKConstants.roundDouble(gstr1Export.getCess(),"2"));								  	
				}
                //ADDING ITEMS IN THIS INVOICE OF ITEM OBJECT WITH ALL ITEMS
                JSONArray itemsArrayExp = new JSONArray();
               
                // Export items are stored directly as detail objects, without the "num" and
                // "itm_det" wrapper used by the other sections. "iamt" is written unconditionally.
                JSONObject itm_det1 = new JSONObject();                
                itm_det1.put("txval", BKConstants.roundDouble(gstr1Export.getTaxable_value(),"2"));
                itm_det1.put("rt",BKConstants.roundDouble( gstr1Export.getRate(),"2"));                
                itm_det1.put("iamt", BKConstants.roundDouble(gstr1Export.getIgst(),"2"));
				if(gstr1Export.isSCgstAmount())
				{
				itm_det1.put("camt", BKConstants.roundDouble(gstr1Export.getCgst(),"2"));
				itm_det1.put("samt", BKConstants.roundDouble(gstr1Export.getSgst(),"2"));
				}
                itm_det1.put("csamt", BKConstants.roundDouble(gstr1Export.getCess(),"2"));                
               
                itemsArrayExp.put(itm_det1);
                
                invoiceObjExp.put("itms", itemsArrayExp);
                invoiceArrayExp.put(invoiceObjExp);
			}

			// The export entry is attached only when it has invoices, so no empty "WPAY" entry is
			// produced.
			if(invoiceArrayExp.length() > 0)
			{
				expTypObj.put("inv", invoiceArrayExp);
				expTypObj.put("exp_typ", "WPAY");

				exportArray.put(expTypObj);
			}
			if(exportArray.length() > 0)
            	finalObj.put("exp", exportArray);
				
			// CDNR DATA: notes to registered customers, grouped by GSTIN and note number
         
         JSONArray cdnrArray = new JSONArray();

       // Item numbering restarts here and then runs across all CDNR rows, the same way B2B does.
       num = 0;
       for(String vch_no : arrCDNRVid)
       {
			// Same merge scheme as B2B, with the note number in place of the invoice number. Notes
			// are grouped under "nt" for each customer GSTIN.
			JSONObject gstinObjCdnr = new JSONObject();
			boolean isCtinObjAvaialabeCdnr = false;

           JSONArray invoiceArrayCdnr = new JSONArray();
           boolean isInvoiceObjAvailableCdnr = false;
           JSONObject invoiceObjCdnr = new JSONObject();
           
           JSONArray itemsArrayCdnr = new JSONArray();
           JSONObject itemObjCdnr = new JSONObject();

           //=========ITEM CODE=======================
           num++;
           JSONObject itm_det = new JSONObject();
           Gstr1CDNR gstr1Cdnr = cdnrHashMap.get(vch_no);
           
           int ctinNo1 = -1, invoiceNo1 = -1, itemNo1 = num;
           
            //CheckIF OBJECT IS ALREADY AVAILABLE OR NOT         
                           
               if(cdnrArray.length() > 0)
               {
               for(int i = 0 ; i < cdnrArray.length() ; i++)
               {
       	        	 JSONObject json_invoice = cdnrArray.optJSONObject(i);
       	        	 if (json_invoice == null) 
       	        		 continue;
       	        	 
       	        	 // A row with a null GSTIN skips the search and always starts a new GSTIN
       	        	 // entry.
       	        	 if(gstr1Cdnr.getGstin() == null)
       	        		 continue;
       	        	 
       	        	 if(gstr1Cdnr.getGstin().equals(json_invoice.optString("ctin")))
       	        	 {
       	        		 ctinNo1 = i;
       	        		 gstinObjCdnr = json_invoice;                
       	        		
       	        		 isCtinObjAvaialabeCdnr = true;
       	        		 
       	        		 invoiceArrayCdnr = json_invoice.optJSONArray("nt");
	    	            	
       	        		 if(invoiceArrayCdnr != null && invoiceArrayCdnr.length() > 0)
       	        		 {
       	        			 for(int j = 0 ; j < invoiceArrayCdnr.length() ; j++)
       	        			 {
       	        				 JSONObject inv_obj = invoiceArrayCdnr.optJSONObject(j);
       	        				 if (inv_obj == null) 
       	        					 continue;
       	        				 
       	        				 // A null note number never matches an existing note, so that row
       	        				 // becomes a new note under the matched GSTIN.
       	        				 if(gstr1Cdnr.getNote_vch_no() == null)
   	        					 continue;
       	        				 
       	        				 if(gstr1Cdnr.getNote_vch_no().equals(inv_obj.optString("nt_num")))
       	        				 {
       	        					 isInvoiceObjAvailableCdnr = true;
       	        					 invoiceObjCdnr = inv_obj;
       	        					 invoiceNo1 = j;
       	        					 itemsArrayCdnr = inv_obj.optJSONArray("itms");
       	        					 
       	        					 break;
       	        				 }
       	        			 }
       	        		 }
       	        		 break;
       	        	 }
               }
               }
               if(!isCtinObjAvaialabeCdnr)
               gstinObjCdnr.put("ctin",gstr1Cdnr.getGstin());
              
               // Note-level fields come only from the first row for a given GSTIN and note number.
               // Later rows add items only.
               if(!isInvoiceObjAvailableCdnr)
               {               	
	               	invoiceObjCdnr.put("nt_num", gstr1Cdnr.getNote_vch_no());
	               	invoiceObjCdnr.put("nt_dt", dh.convertDateForJSONFormat(gstr1Cdnr.getNote_vch_date()));
	               	invoiceObjCdnr.put("ntty", gstr1Cdnr.getDocument_type());
	               	invoiceObjCdnr.put("val", gstr1Cdnr.getNote_voucher_value());
	               	// "rchrg" is filled from `getPre_gst`, not from any reverse-charge value.
	               	// "val" is written unrounded, unlike the item amounts.
	               	invoiceObjCdnr.put("rchrg",gstr1Cdnr.getPre_gst());
	               	invoiceObjCdnr.put("pos", BKConstants.returnStateCode(gstr1Cdnr.getPlace_of_supply()));
					if ("Regular".equals(gstr1Cdnr.getInvoice_type()) || "Regular B2B".equals(gstr1Cdnr.getInvoice_type()))
						invoiceObjCdnr.put("inv_typ", "R");
					else if ("SEZ supplies with payment".equals(gstr1Cdnr.getInvoice_type()))
						invoiceObjCdnr.put("inv_typ", "SEWP");
					else if ("SEZ supplies without payment".equals(gstr1Cdnr.getInvoice_type()))
						invoiceObjCdnr.put("inv_typ", "SEWOP");
					else
						invoiceObjCdnr.put("inv_typ",gstr1Cdnr.getInvoice_type());
				if(b)
				{
					invoiceObjCdnr.put("particulars_new", gstr1Cdnr.getParticulars());
					invoiceObjCdnr.put("taxable_value_new", BKConstants.roundDouble(gstr1Cdnr.getTaxable_value(),"2"));								  	
					invoiceObjCdnr.put("igst_new", BKConstants.roundDouble(gstr1Cdnr.getIgst(),"2"));								  	
					invoiceObjCdnr.put("cgst_new", BKConstants.roundDouble(gstr1Cdnr.getCgst(),"2"));								  	
					invoiceObjCdnr.put("sgst_new", BKConstants.roundDouble(gstr1Cdnr.getSgst(),"2"));								  	
					invoiceObjCdnr.put("cess_new", BKConstants.roundDouble(gstr1Cdnr.getCess(),"2"));
					invoiceObjCdnr.put("originalInvNo_new", gstr1Cdnr.getOriginal_inv_no());
					invoiceObjCdnr.put("original_inv_date_new", gstr1Cdnr.getOriginal_inv_date());								  	
					invoiceObjCdnr.put("original_inv_type_new", gstr1Cdnr.getInvoice_type());
					invoiceObjCdnr.put("reason_new", gstr1Cdnr.getReason());
					invoiceObjCdnr.put("rate_new", BKConstants.roundDouble(gstr1Cdnr.getRate(),"2"));
				}
               }                
               
				//=========ITEM code=======================
           itm_det.put("txval", BKConstants.roundDouble(gstr1Cdnr.getTaxable_value(),"2"));								  	
           itm_det.put("rt", BKConstants.roundDouble(gstr1Cdnr.getRate(),"2"));
           // Same exclusive choice as B2B: either integrated tax or the central and state pair.
           if(gstr1Cdnr.isIgstAmount())
           {
           	itm_det.put("iamt", BKConstants.roundDouble(gstr1Cdnr.getIgst(),"2"));
           }
           else
           {
           	itm_det.put("samt", BKConstants.roundDouble(gstr1Cdnr.getSgst(),"2"));								  	
           	itm_det.put("camt", BKConstants.roundDouble(gstr1Cdnr.getCgst(),"2"));
           }
           itm_det.put("csamt", BKConstants.roundDouble(gstr1Cdnr.getCess(),"2"));								  	

           itemObjCdnr.put("num", itemNo1);
           itemObjCdnr.put("itm_det", itm_det);
           
           itemsArrayCdnr.put(itemObjCdnr);               
          	// A reused note keeps its index in "nt", and a reused GSTIN entry keeps its index in
          	// `cdnrArray`. New ones are appended.
          	if(isInvoiceObjAvailableCdnr)
           {
           	invoiceObjCdnr.put("itms",itemsArrayCdnr);
           	invoiceArrayCdnr.put(invoiceNo1,invoiceObjCdnr);
           }
           else
           {
           	invoiceObjCdnr.put("itms",itemsArrayCdnr);
           	invoiceArrayCdnr.put(invoiceObjCdnr);
           }
           if(isCtinObjAvaialabeCdnr)
           {
				gstinObjCdnr.put("nt",invoiceArrayCdnr);
           		cdnrArray.put(ctinNo1, gstinObjCdnr);                             	
           }
           else
           {
           	
				gstinObjCdnr.put("nt", invoiceArrayCdnr);
				cdnrArray.put(gstinObjCdnr);
           }   

      }
       
       if(cdnrArray.length() > 0)
        	finalObj.put("cdnr", cdnrArray);
       
       
         // CDNUR DATA: one entry per note to an unregistered customer

         JSONArray cdnurArray = new JSONArray();
         // CDNUR writes one note per row with a single item whose number is the row's position
         // plus one. Nothing is merged.
         for(int i = 0; i < arrCDNURVid.size(); i++ )
         {
             JSONObject invoiceObj = new JSONObject();

             Gstr1CDNUR gstr1Cdnur = cdnurHashMap.get(arrCDNURVid.get(i));                

				invoiceObj.put("typ", gstr1Cdnur.getUr_type());
            	invoiceObj.put("ntty",gstr1Cdnur.getDocument_type());
            	invoiceObj.put("nt_num", gstr1Cdnur.getNote_vch_no());
            	invoiceObj.put("nt_dt", dh.convertDateForJSONFormat(gstr1Cdnur.getNote_vch_date()));
            	invoiceObj.put("p_gst", gstr1Cdnur.getPre_gst());
            	// "inum" and "idt" refer to the original invoice the note adjusts, not to the note
            	// itself.
            	invoiceObj.put("inum", gstr1Cdnur.getOriginal_inv_no());
            	invoiceObj.put("idt", dh.convertDateForJSONFormat(gstr1Cdnur.getOriginal_inv_date()));
            	invoiceObj.put("val", BKConstants.roundDouble(gstr1Cdnur.getNote_voucher_value(),"2"));
            	                	
	            //ADDING THE ITEM ARRAY TO THIS NOTE
	            JSONArray itemsArray1 = new JSONArray();
	            
	            JSONObject itemObj = new JSONObject();
	            itemObj.put("num", i+1);
	                
	            JSONObject itm_det1 = new JSONObject();

					itm_det1.put("txval", BKConstants.roundDouble(gstr1Cdnur.getTaxable_value(),"2"));
					itm_det1.put("rt", BKConstants.roundDouble(gstr1Cdnur.getRate(),"2"));					
					if(gstr1Cdnur.isIgstAmount())
					itm_det1.put("iamt", BKConstants.roundDouble(gstr1Cdnur.getIgst(),"2"));
					if(gstr1Cdnur.isSCgstAmount())
					{
						itm_det1.put("camt", BKConstants.roundDouble(gstr1Cdnur.getCgst(),"2"));
						itm_det1.put("samt", BKConstants.roundDouble(gstr1Cdnur.getSgst(),"2"));
					}
					itm_det1.put("csamt", BKConstants.roundDouble(gstr1Cdnur.getCess(),"2"));

	                itemObj.put("itm_det", itm_det1);
					if(b)
					{
					invoiceObj.put("reason_new", gstr1Cdnur.getReason());
					invoiceObj.put("pos_new", BKConstants.returnStateCode(gstr1Cdnur.getPlace_of_supply()));
					invoiceObj.put("taxable_value_new", BKConstants.roundDouble(gstr1Cdnur.getTaxable_value(),"2"));
					invoiceObj.put("igst_new", BKConstants.roundDouble(gstr1Cdnur.getIgst(),"2"));
					invoiceObj.put("cgst_new", BKConstants.roundDouble(gstr1Cdnur.getCgst(),"2"));
					invoiceObj.put("sgst_new", BKConstants.roundDouble(gstr1Cdnur.getSgst(),"2"));
					invoiceObj.put("cess_new", BKConstants.roundDouble(gstr1Cdnur.getCess(),"2"));
					}

	               itemsArray1.put(itemObj);
					
	            invoiceObj.put("itms", itemsArray1);               
	            cdnurArray.put(invoiceObj);
         }
         if(cdnurArray.length() > 0)
				 finalObj.put("cdnur", cdnurArray);

       //HSN DATA: a single "data" list, or separate B2B and B2C lists from 1 May 2025
			JSONObject hsn_b2b = new JSONObject();
		 
		JSONArray finalArrayHsn = new JSONArray();
		
		JSONArray finalArrayB2BHsn = new JSONArray();
        JSONArray finalArrayB2CHsn = new JSONArray();
			
			// Chooses the HSN layout from the period end. False gives one "data" list from
			// `newFinalHsnHashMap`. True gives separate "hsn_b2b" and "hsn_b2c" lists from the two
			// split maps.
			boolean value = BKConstants.dateFrom1May2025(cl_month);
			
	        if(!value)
			{
					// HSN rows are numbered from 1 in map insertion order. Each list restarts at
					// 1.
					num = 1;

					for (String hsn : newFinalHsnHashMap.keySet())
					{
						JSONObject hsnObj = new JSONObject();
						GstrlHsnSummary gstrlHsnSummary = newFinalHsnHashMap.get(hsn);

						hsnObj.put("num", num);
						// In this layout a row carries "hsn_sc" when the code is non-empty and
						// "desc" otherwise, never both. The split layout always writes both.
						if(!gstrlHsnSummary.hsn.equals(""))
							hsnObj.put("hsn_sc", gstrlHsnSummary.getHsn());
						else
							hsnObj.put("desc", gstrlHsnSummary.getDescription());

						// Keeps the unit text before the first "-". For example, "ABC-Text" gives
						// "ABC". A null unit throws `NullPointerException`, which the
						// `JSONException` handler does not catch.
						hsnObj.put("uqc", gstrlHsnSummary.getUqc().split("-")[0]);
						hsnObj.put("qty", gstrlHsnSummary.getTotal_qty());
						hsnObj.put("val", BKConstants.roundDouble(gstrlHsnSummary.getTotal_value(),"2"));
						hsnObj.put("txval", BKConstants.roundDouble(gstrlHsnSummary.getTotal_taxable_value(),"2"));
						hsnObj.put("camt", BKConstants.roundDouble(gstrlHsnSummary.getCgst(),"2"));
						hsnObj.put("samt", BKConstants.roundDouble(gstrlHsnSummary.getSgst(),"2"));
						hsnObj.put("iamt", BKConstants.roundDouble(gstrlHsnSummary.getIgst(),"2"));
						hsnObj.put("csamt", BKConstants.roundDouble(gstrlHsnSummary.getCess(),"2"));
						hsnObj.put("rt", BKConstants.roundDouble(gstrlHsnSummary.getTaxRate(),"2"));					

						finalArrayHsn.put(hsnObj);
						num++;
					}
					
					// "data" is set even when empty. Whether "hsn" is attached at all is decided
					// below from the map size.
					hsn_b2b.put("data",finalArrayHsn);
			}
			else
			{
				num = 1;

				for (String hsn : newFinalB2B_hsnHashMap.keySet())
				{
					JSONObject hsnObj = new JSONObject();
					GstrlHsnSummary gstrlHsnSummary = newFinalB2B_hsnHashMap.get(hsn);

							hsnObj.put("num", num);
							hsnObj.put("hsn_sc", gstrlHsnSummary.getHsn());
							hsnObj.put("desc", gstrlHsnSummary.getDescription());
							hsnObj.put("uqc", gstrlHsnSummary.getUqc().split("-")[0]);
							hsnObj.put("qty", gstrlHsnSummary.getTotal_qty());
							hsnObj.put("val", BKConstants.roundDouble(gstrlHsnSummary.getTotal_value(),"2"));
							hsnObj.put("txval", BKConstants.roundDouble(gstrlHsnSummary.getTotal_taxable_value(),"2"));
							hsnObj.put("camt", BKConstants.roundDouble(gstrlHsnSummary.getCgst(),"2"));
							hsnObj.put("samt", BKConstants.roundDouble(gstrlHsnSummary.getSgst(),"2"));
							hsnObj.put("iamt", BKConstants.roundDouble(gstrlHsnSummary.getIgst(),"2"));
							hsnObj.put("csamt", BKConstants.roundDouble(gstrlHsnSummary.getCess(),"2"));
							hsnObj.put("rt", BKConstants.roundDouble(gstrlHsnSummary.getTaxRate(),"2"));					

							finalArrayB2BHsn.put(hsnObj);
							num++;
				}

				// Each split list is added only when non-empty. The section is still attached when
				// just one of them has rows.
				if(finalArrayB2BHsn.length() > 0)
					hsn_b2b.put("hsn_b2b",finalArrayB2BHsn);

		        num = 1;

				for (String hsn : newFinalB2C_hsnHashMap.keySet())
				{
				  JSONObject hsnObj = new JSONObject();
				  GstrlHsnSummary gstrlHsnSummary = newFinalB2C_hsnHashMap.get(hsn);

					  hsnObj.put("num", num);
					  hsnObj.put("hsn_sc", gstrlHsnSummary.getHsn());
					  hsnObj.put("desc", gstrlHsnSummary.getDescription());
					  hsnObj.put("uqc", gstrlHsnSummary.getUqc().split("-")[0]);
					  hsnObj.put("qty", gstrlHsnSummary.getTotal_qty());
					  hsnObj.put("val", BKConstants.roundDouble(gstrlHsnSummary.getTotal_value(),"2"));
					  hsnObj.put("txval", BKConstants.roundDouble(gstrlHsnSummary.getTotal_taxable_value(),"2"));
					  hsnObj.put("camt", BKConstants.roundDouble(gstrlHsnSummary.getCgst(),"2"));
					  hsnObj.put("samt", BKConstants.roundDouble(gstrlHsnSummary.getSgst(),"2"));
					  hsnObj.put("iamt", BKConstants.roundDouble(gstrlHsnSummary.getIgst(),"2"));
					  hsnObj.put("csamt", BKConstants.roundDouble(gstrlHsnSummary.getCess(),"2"));
					  hsnObj.put("rt", BKConstants.roundDouble(gstrlHsnSummary.getTaxRate(),"2"));					

					  finalArrayB2CHsn.put(hsnObj);
					  num++;
				}

				
				if(finalArrayB2CHsn.length() > 0)
					hsn_b2b.put("hsn_b2c",finalArrayB2CHsn);
			
			
		   }
		
  		finalObj.put("hash", "hash");

		// Attaches "hsn" only when the map for the chosen layout has entries. In the split layout
		// either map being non-empty is enough.
		if(value)
		{
			if(newFinalB2B_hsnHashMap.values().size() >0 || newFinalB2C_hsnHashMap.values().size() > 0)		
				finalObj.put("hsn", hsn_b2b);
		}else
		{
			if(newFinalHsnHashMap.values().size() >0)		
				finalObj.put("hsn", hsn_b2b);
		}
		
 		// DOCUMENT SUMMARY: documents grouped by document type (the part of the key before "~")

		JSONObject json_doc_det = new JSONObject();
		JSONObject j_doc_det = new JSONObject();
		JSONArray j_docs = new JSONArray();
		JSONArray docArray = new JSONArray();

		JSONObject json = new JSONObject();

		//FOR DOCUMENT SUMMARY

		for (String key : docSummaryHashMap.keySet())
		{
			// Document type is the key text before the first "~". A key without "~" is used whole
			// as the type.
			String doc_Type = key.split("~", -1)[0];

			DocumentSummary documentSummary = docSummaryHashMap.get(key);

			JSONArray justArray = new JSONArray();

			// `json` collects one array per document type. `justArray` refers to the stored array,
			// so appending to it extends that type's list. For example, keys "A~1", "B~1", "A~2"
			// give type A rows numbered 1 and 2, and type B a row numbered 1.
			if (json.has(doc_Type))
			{
				docArray = json.getJSONArray(doc_Type);
				justArray = docArray;
			} else
				docArray = new JSONArray();

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("num", docArray.length() + 1);
			jsonObject.put("from", documentSummary.getFromVoucherNumber());
			jsonObject.put("to", documentSummary.getToVoucherNumber());
			jsonObject.put("totnum", documentSummary.getTotalVoucher());
			jsonObject.put("cancel", documentSummary.getCancelledVoucher());
			jsonObject.put("net_issue", documentSummary.getNetIssue());

			justArray.put(jsonObject);

			json.put(doc_Type, justArray);
		}

		// Each document type gets a sequential "doc_num" starting at 1, in the order `json.keys()`
		// returns the types.
		int doc_no = 0;
		for (Iterator iterator = json.keys(); iterator.hasNext(); )
		{
			String doc_Type = (String) iterator.next();

			j_doc_det = new JSONObject();
			j_doc_det.put("doc_num", ++doc_no);
			j_doc_det.put("doc_typ", doc_Type);
			j_doc_det.put("docs", json.getJSONArray(doc_Type));

			j_docs.put(j_doc_det);
		}

		json_doc_det.put("doc_det", j_docs);
		finalObj.put("doc_issue", json_doc_det);
			
		if(b)
		{
			// Each error list becomes an array with one JSON object per map. Every string entry in
			// a map becomes one property of its object.
			if(arrTaxMismatch != null && !arrTaxMismatch.isEmpty())
			{
			    JSONArray data_array = new JSONArray();
			    for( HashMap<String, String> json_map : arrTaxMismatch ) 
			    {
			    	JSONObject object  = new JSONObject();
			        for (Map.Entry<String, String> entry : json_map.entrySet())
			        	object.put(entry.getKey(), entry.getValue());
			        
			        data_array.put(object);        
			    }
			    finalObj.put("taxMismatch_new", data_array);
			}
			
			if(arrZeroNegValVch != null && !arrZeroNegValVch.isEmpty())
			{
			    JSONArray data_array = new JSONArray();
			    for( HashMap<String, String> json_map : arrZeroNegValVch ) 
			    {
			    	JSONObject object  = new JSONObject();
			        for (Map.Entry<String, String> entry : json_map.entrySet())
			        	object.put(entry.getKey(), entry.getValue());
			        
			        data_array.put(object);        
			    }
			    finalObj.put("zeroNegValVch_new", data_array);
			}
			if(arrNegativeQtyInHsnError != null && !arrNegativeQtyInHsnError.isEmpty())
			{
			    JSONArray data_array = new JSONArray();
			    for( HashMap<String, String> json_map : arrNegativeQtyInHsnError ) 
			    {
			    	JSONObject object  = new JSONObject();
			        for (Map.Entry<String, String> entry : json_map.entrySet())
			        	object.put(entry.getKey(), entry.getValue());
			        
			        data_array.put(object);        
			    }
			    finalObj.put("zeroNegQtyInHsn_new", data_array);
			}
			if(arrNonUqcHsnError != null && !arrNonUqcHsnError.isEmpty())
			{
			    JSONArray data_array = new JSONArray();
			    for( HashMap<String, String> json_map : arrNonUqcHsnError ) 
			    {
			    	JSONObject object  = new JSONObject();
			        for (Map.Entry<String, String> entry : json_map.entrySet())
			        	object.put(entry.getKey(), entry.getValue());
			        
			        data_array.put(object);        
			    }
			    finalObj.put("nonUqcInHsn_new", data_array);
			}
			if(arrInvalidVchNo != null && !arrInvalidVchNo.isEmpty())
			{
			    JSONArray data_array = new JSONArray();
			    for( HashMap<String, String> json_map : arrInvalidVchNo ) 
			    {
			    	JSONObject object  = new JSONObject();
			        for (Map.Entry<String, String> entry : json_map.entrySet())
			        	object.put(entry.getKey(), entry.getValue());
			        
			        data_array.put(object);        
			    }
			    finalObj.put("invalidVchNo_new", data_array);
			}
		}

 
		// Caller mode wraps the return under "jsondata" and marks it with "country" = "GSTR1". It
		// sends the whole thing as a string extra with `RESULT_OK`, then closes the activity.
		if(b)
		{
			// Hand the JSON back to the calling activity
			JSONObject finalObject = new JSONObject();
			finalObject.put("country", "GSTR1");
			finalObject.put("jsondata", finalObj);

			// Prints the complete return to standard output in both modes.
			System.out.println("JSON IS : "+finalObject.toString());

			Intent returnIntent = new Intent();
			returnIntent.putExtra("jsondata",finalObject.toString());
			setResult(RESULT_OK,returnIntent);

			finish();
		}else
		{
			System.out.println("JSON IS : "+finalObj.toString());
			
			// Creates the export directory when it is missing. The write below is attempted even
			// if creation fails.
			File dir = new File(BKConstants.getBKDirectoryPath(""));
	        if(!dir.exists())
	            dir.mkdirs();
	        
	        // The file name joins the company name with the raw `op_month` and `cl_month` values.
	        // A second export for the same company and period overwrites the earlier file.
	        File file = new File(dir, dh.get_company_name()+"_GSTR1_"+op_month+" - "+cl_month+".json");
	        
	        try 
	        {
	            // Writes the JSON text in one call. The export dialog is reached only if the write
	            // and close succeed, and any failure is printed and otherwise ignored.
	            FileOutputStream str = new FileOutputStream(file.getAbsoluteFile());
	            str.write(finalObj.toString().getBytes());
	            str.close();   
	                        		
	    		dh.postExportJsonDialog(file, dh.get_company_name()+": GSTR1 - "+dh.dateSqliteToNormal(op_month)+" - "+dh.dateSqliteToNormal(cl_month), "json", DisplayGSTR1.this);    		

	        }
	        catch (Exception e) 
	        {
			
	            e.printStackTrace();
	        }			
		}
		
        } 
		catch (JSONException e)
		{
			// Any JSON failure drops the whole return. In caller mode the activity finishes with
			// `RESULT_CANCELED` and no data. In file mode nothing is written and no dialog
			// appears.
			e.printStackTrace();

			if(b)
			{
				setResult(RESULT_CANCELED, new Intent());
				finish();	
			}
		}
		
	}

}
