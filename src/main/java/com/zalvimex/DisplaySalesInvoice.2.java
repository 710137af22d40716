/*
 * Builds the "bill to" block of an invoice in three outputs at the same time: HTML rows appended
 * to myHTML, cells added to a PDF table through pdfDoc, and fixed-width receipt rows appended to
 * myPrinter. It reads the party from the account_detail table through dh. It also fills
 * customerDetailStructure and upiMsgDisplayName with the values it settles on. Before
 * billToDetails is called, reportType, voucherId, MAX_LENGTH, pdfDoc and customerDetailStructure
 * must already be set. convertAmtInWords stands apart from that block: it turns a total into
 * words, and the locale preferences choose the wording.
 */
package com.zalvimex;

import android.content.SharedPreferences;
import android.database.Cursor;
import com.zalvimex.model.StructCustomerDetails;
import com.zalvimex.thermalprinter.ReceiptCreator;
import com.zalvimex.util.EnglishNumberToWords;
import com.zalvimex.util.IndianNumberToWords;
import com.zalvimex.util.SrilankaNumberToWords;
import com.lowagie.text.pdf.PdfPTable;
import java.math.BigDecimal;

public class DisplaySalesInvoice extends ReportsBaseActivity {
    /**
     * Database helper. Its db handle is queried directly for account rows, and its lookup methods
     * give the account group, the place of supply and voucher columns.
     */
    private DataHelper dh;
    /**
     * HTML table rows are appended to this string. Every row here is a single-cell <tr>, and bold
     * rows carry an inline style.
     */
    String myHTML = null;
    /**
     * Voucher whose place of supply is looked up, either from the composed city line or, for Sri
     * Lanka, from the voucher's own column.
     */
    int voucherId;
    /**
     * Width given to every ReceiptCreator.createRow call, so each printer line is laid out to the
     * same width.
     */
    int MAX_LENGTH;

    private void billToDetails(SharedPreferences prefs, String name, String shipToName,
                               boolean isPdf, PdfPTable layout, String vatTaxRegnText,
                               String gstTaxRegnText, String shipTo,
                               boolean placeOfSupply, String fssaiLabel,
                               boolean shipPresent,
                               String lBillToName,
                               String lBillToPhoneNumber,
                               String lBillToAddress,
                               String lBillToTaxRegn,
                               String lShipToName,
                               String lShipToPhone,
                               String lShipToAddress,
                               String lShipToGstin ) {
        String toText = "";
        Cursor aCursor = null;
        String accountName;

        // Picks the account to look up and the heading text. Sales and the fallback branch use
        // name. Purchase and credit note use shipToName. accountName remembers which one was used,
        // because later steps need it for the group lookup, the subgroup trimming and the ship-to
        // name fallback.
        if ( reportType == BKConstants.TYPE_SALES ) {
            toText = prefs.getString("billToPref", getResources().getString(R.string.bill_to))
                    + ":";

            aCursor = dh.db.query("account_detail", null, "aname=?",
                    new String[]{name},
                    null, null, null);
            accountName = name;
        } else if ( reportType == BKConstants.TYPE_PURCHASE) {
            toText = getResources().getString(R.string.bill_from) + ":";
            aCursor = dh.db.query("account_detail", null, "aname=?",
                    new String[]{shipToName},
                    null, null, null);
            accountName = shipToName;
        } else if (reportType == BKConstants.TYPE_CREDIT_NOTE ) {
                toText = getResources().getString(R.string.to) + ":";
                aCursor = dh.db.query("account_detail", null, "aname=?",
                        new String[]{shipToName},
                    null, null, null);
                accountName = shipToName;
        } else {
            toText = getResources().getString(R.string.to) + ":";

            aCursor = dh.db.query("account_detail", null, "aname=?",
                    new String[]{name},
                    null, null, null);
            accountName = name;
        }

        // The heading row goes to all three outputs. PDF cells are added only when isPdf is true,
        // but HTML and printer rows are always written, and the same pattern holds for every row
        // below.
        myHTML += "<tr style=\"font-weight:bold;\"><td>" + toText + "</td></tr>";
            if (isPdf == true) {
                layout.addCell(pdfDoc.cellNoBorderLeftAlignBold(toText));
            }
            myPrinter += ReceiptCreator.createRow(toText, MAX_LENGTH, -1, null);

        // The l-prefixed parameters are values given by the caller. In sales they take precedence
        // over the stored account fields, and empty ones are filled from the account row. These
        // copies are made once, before the loop, so anything filled while reading the first row
        // carries over to any later rows.
        String address = "", city = "", phoneNumber = "", emailId = "";
        String shippingName = "", shippingAddress = "";
        String billToName = lBillToName;
        String billToPhoneNumber = lBillToPhoneNumber;
        String billToAddress = lBillToAddress;
        String billToTaxRegn = lBillToTaxRegn;
        String shipToName1 = lShipToName;
        String shipToPhone = lShipToPhone;
        String shipToAddress = lShipToAddress;
        String placeOfSupplyText="";
        // If no account row matches, only the heading is written and customerDetailStructure is
        // left untouched. If several rows share the name, each one writes its own block, and the
        // structure ends up holding the last row's values.
        if (aCursor.moveToFirst()) {
            do {

                String acName = name;
                String gstin = "", tinCst = "", surCharge = "";
                String buyerDetails = "";

                address = aCursor.getString(aCursor.getColumnIndex
                        ("address"));
                city = aCursor.getString(aCursor.getColumnIndex
                        ("address2"));
                emailId = aCursor.getString(aCursor.getColumnIndex
                        ("email_id"));
                phoneNumber = aCursor.getString(aCursor.getColumnIndex
                        ("phone"));
                gstin = aCursor.getString(aCursor.getColumnIndex
                        ("tax_regn"));
                tinCst = aCursor.getString(aCursor.getColumnIndex
                        ("tax_regn2"));
                surCharge = aCursor.getString(aCursor.getColumnIndex
                        ("tax_regn3"));
                shippingName = aCursor.getString(aCursor.getColumnIndex
                        ("ship_addr_1"));
                shippingAddress = aCursor.getString(aCursor.getColumnIndex
                        ("ship_addr_2"));
                acName = aCursor.getString(aCursor.getColumnIndex
                        ("display_name"));
                buyerDetails = aCursor.getString(aCursor.getColumnIndex(
                        "buyer_details"));
                String pincode = aCursor.getString(aCursor.getColumnIndex("pincode"));
                // The string "0" is treated as an empty value here and in every display check
                // below, just as null and "" are.
                if ( pincode == null || pincode.equals("") || pincode.equals("0")) {
                    pincode = "";
                }
                if (address != null && address.equals("0")) {
                    address = "";
                }
                // second address line carries the pincode; without it only the pincode is shown
                if (city != null && (!city.equals("")) && !city.equals("0")) {
                    // The pincode is added to the second address line. For example, city "Pune"
                    // with pincode "411001" becomes "Pune-411001". An empty city gives just
                    // "411001", and an empty pincode leaves the city as it is.
                    city = city + (pincode.equals("")?"":("-" + pincode));

                } else {
                    city = pincode;
                }
                // When display_name is blank, the name falls back to the name parameter. This is
                // true even in purchase and credit note, where the looked-up account is
                // shipToName.
                if (acName == null || acName.equals("")) {
                    acName = name;
                }
                String tempName = accountName;
                // With accNameSubgrpPref on, only the text before the first hyphen is kept,
                // trimmed. For example, "Shop - Retail" becomes "Shop". This trimmed name is used
                // only when no display name or bill-to override wins.
                if (prefs.getBoolean("accNameSubgrpPref",false) == true) {
                    String[] accNameSubgrpArr = tempName.split("-");
                    tempName = accNameSubgrpArr[0].trim();
                }

                // Empty sales overrides are filled from the account row. The address is joined as
                // address + " " + city, so "12 Main Rd" and "Pune-411001" give "12 Main Rd
                // Pune-411001".
                if ( reportType == BKConstants.TYPE_SALES) {
                    if (billToName == null || billToName.equals("")) {
                        billToName = acName;
                    }
                    if (billToAddress == null || billToAddress.equals("")) {
                        billToAddress = address + " " + city;
                    }
                    if (billToPhoneNumber == null || billToPhoneNumber.equals("")) {
                        billToPhoneNumber = phoneNumber;
                    }
                    if (billToTaxRegn == null || billToTaxRegn.equals("")) {
                        billToTaxRegn = gstin;
                    }
                }

                // Because billToName was just filled from acName, the override branches below
                // apply whenever the display name or name is not empty. For cash or bank accounts,
                // the bill-to values replace the account entirely, and address, email, VAT number
                // and shipping lines are cleared. For debtors and creditors, only name, phone,
                // GSTIN and address are replaced, and email, VAT number and shipping lines are
                // kept.
                if ( reportType == BKConstants.TYPE_SALES) {
                    String groupName = dh.getAccountType(accountName);
                    if (groupName.equals(getResources().getString(R.string.group_cash))
                            || groupName.equals(getResources().getString(R.string.group_bank))) {
                        if (billToName != null && billToName.length() > 0) {
                            acName = billToName;
                            phoneNumber = billToPhoneNumber;
                            gstin = billToTaxRegn;
                            // The whole bill-to address is placed in city, and address is emptied,
                            // so it prints as one line in the city slot.
                            city = BKConstants.replaceNewLine(isPdf,
                                billToAddress);
                            address = "";
                            shippingName = "";
                            shippingAddress = "";
                            emailId = "";
                            tinCst = "";
                        } else {
                            acName = tempName;
                        }
                    } else if ((groupName.equals(getResources().getString(R.string.group_debtors))
                            || groupName.equals(getResources().getString(R.string.group_creaditors)))
                            && billToName != null && billToName.length() > 0) {
                        acName = billToName;
                        phoneNumber = billToPhoneNumber;
                        gstin = billToTaxRegn;
                        city = BKConstants.replaceNewLine(isPdf,
                            billToAddress);
                        address = "";
                    } else {
                        acName = tempName;
                    }
                }else if ( reportType == BKConstants.TYPE_PURCHASE) {
                    String groupName = dh.getAccountType(accountName);
                    if (!BKConstants.isEmpty(acName) &&
                            (groupName.equals(getResources().getString(R.string.group_debtors))
                            || groupName.equals(getResources().getString(R.string.group_creaditors)))) {
                        shipToName1 = acName;
                    } else {
                        acName = tempName;
                    }
                } else {
                    acName = tempName;
                }
                // The final displayed party name is kept for later use outside this method.
                upiMsgDisplayName = acName;

                myHTML += "<tr style=\"font-weight:bold;\"><td>" + acName + "</td></tr>";
                if (isPdf == true) {
                    layout.addCell(pdfDoc.cellNoBorderLeftAlignBold(acName));
                }
                myPrinter += ReceiptCreator.createRow(acName, MAX_LENGTH, -1, null);
                // Each optional line is written only when it is non-null, not "0" and not empty.
                // The HTML adds a glyph entity before email and phone, while the PDF and printer
                // get the plain value.
                if (address != null && (!address.equals("0") && address.length() > 0)) {

                    myHTML += "<tr><td>" + address + "</td></tr>";
                    if (isPdf == true) {
                        layout.addCell(pdfDoc.cellNoBorderLeftAlignNormal(address));
                    }
                    myPrinter += ReceiptCreator.createRow(address, MAX_LENGTH, -1, null);

                }
                if (city != null && !city.equals("0") && city.length() > 0) {

                    myHTML += "<tr><td>" + city + "</td></tr>";
                    if (isPdf == true) {
                        layout.addCell(pdfDoc.cellNoBorderLeftAlignNormal(city));
                    }
                    myPrinter += ReceiptCreator.createRow(city, MAX_LENGTH, -1, null);

                }
                if (emailId != null && !emailId.equals("0") && emailId.length() > 0) {

                    myHTML += "<tr><td>&#x2709; " +
                            emailId + "</td></tr>";
                    if (isPdf == true) {
                        layout.addCell(pdfDoc.cellNoBorderLeftAlignNormal(emailId));
                    }
                    myPrinter += ReceiptCreator.createRow(emailId, MAX_LENGTH, -1, null);

                }
                if (phoneNumber != null && !phoneNumber.equals("0") && phoneNumber.length() > 0) {
                    myHTML += "<tr><td>&#x2706; " +
                            phoneNumber + "</td></tr>";
                    if (isPdf == true) {
                        layout.addCell(pdfDoc.cellNoBorderLeftAlignNormal(phoneNumber));
                    }
                    myPrinter += ReceiptCreator.createRow(phoneNumber,MAX_LENGTH, -1, null);

                }
                // The tax_regn column is labelled with the GST text, tax_regn2 with the VAT text
                // and tax_regn3 with fssaiLabel. After a bill-to override, the GSTIN shown is the
                // override value.
                if (gstin != null && !gstin.equals("0") && gstin.length() > 0) {
                    String gstinText = gstTaxRegnText + ": " + gstin;
                    myHTML += "<tr style=\"font-weight:bold;\"><td>" +
                            gstinText + "</td></tr>";
                    if (isPdf == true) {
                        layout.addCell(pdfDoc.cellNoBorderLeftAlignBold(gstinText));
                    }
                    myPrinter += ReceiptCreator.createRow(gstinText, MAX_LENGTH, -1, null);

                }
                if (tinCst != null && !tinCst.equals("0") && tinCst.length() > 0) {
                    String vatText = vatTaxRegnText + ": " + tinCst;
                    myHTML += "<tr style=\"font-weight:bold;\"><td>" +
                            vatText + "</td></tr>";
                    if (isPdf == true) {
                        layout.addCell(pdfDoc.cellNoBorderLeftAlignBold(vatText));
                    }
                    myPrinter += ReceiptCreator.createRow(vatText, MAX_LENGTH, -1, null);

                }
                if (surCharge != null && !surCharge.equals("0") && surCharge.length() > 0) {
                    String fssaiText = fssaiLabel + ": " + surCharge;
                    myHTML += "<tr style=\"font-weight:bold;\"><td>" +
                            fssaiText + "</td></tr>";
                    if (isPdf == true) {
                        layout.addCell(pdfDoc.cellNoBorderLeftAlignBold(fssaiText));
                    }
                    myPrinter += ReceiptCreator.createRow(fssaiText, MAX_LENGTH, -1, null);

                }
                // The place of supply is looked up by voucher and by the composed city line, so an
                // overridden address can change the result. It goes only to HTML and PDF, never to
                // the printer. When the lookup gives null, no row is written, and null is what
                // reaches the structure.
                if (placeOfSupply == true) {
                    placeOfSupplyText = dh.findPlaceOfSupplyGivenVidAndAddress(
                        voucherId, city);
                    if (placeOfSupplyText != null) {
                        myHTML += "<tr><td>" + getString(R.string.place_of_supply) + ": "
                            + placeOfSupplyText + "</td></tr>";
                        if (isPdf == true) {
                            layout.addCell(pdfDoc.cellNoBorderLeftAlignNormal(getString(R.string.place_of_supply) + ": " +
                                placeOfSupplyText));
                        }
                    }
                } else {
                    placeOfSupplyText = "";
                }
                // The ship-to block prints the account's stored shipping lines. It does not print
                // the caller's ship-to overrides, and in a cash or bank sale with a bill-to name
                // those lines are empty.
                if (shipPresent == true) {
                    myHTML += "<tr style=\"font-weight:bold;\"><td>" +
                            shipTo + "</td></tr>";
                    if (isPdf == true) {
                        layout.addCell(pdfDoc.cellNoBorderLeftAlignBold(shipTo));
                    }
                    myPrinter += ReceiptCreator.createRow(shipTo, MAX_LENGTH, -1, null);

                    if (shippingName != null && !shippingName.equals("0")
                            && shippingName.length() > 0) {
                        myHTML += "<tr><td>" + shippingName + "</td></tr>";
                        if (isPdf == true) {
                            layout.addCell(pdfDoc.cellNoBorderLeftAlignNormal(shippingName));
                        }
                        myPrinter += ReceiptCreator.createRow(shippingName, MAX_LENGTH, -1, null);

                    }
                    if (shippingAddress != null && !shippingAddress.equals("0")
                            && shippingAddress.length() > 0) {
                        myHTML += "<tr><td>" + shippingAddress + "</td></tr>";
                        if (isPdf == true) {
                            layout.addCell(pdfDoc.cellNoBorderLeftAlignNormal(shippingAddress));
                        }
                        myPrinter += ReceiptCreator.createRow(shippingAddress, MAX_LENGTH, -1, null);

                    }
                }
                // Ship-to fallbacks apply only when the caller passed a blank string. A null
                // override stays null. A blank name becomes the looked-up account name, and a
                // blank phone becomes the phone shown above.
                if (shipToName1 != null && shipToName1.trim().isEmpty()) {
                    shipToName1 = accountName;
                }
                if (shipToPhone != null && shipToPhone.trim().isEmpty()) {
                    shipToPhone = phoneNumber;
                }
                // A blank ship-to address is built from the stored shipping lines joined with
                // "<br>", for example "Unit 4<br>Main Rd". When both shipping lines are empty,
                // address and city are used the same way instead.
                if (shipToAddress != null && shipToAddress.trim().isEmpty()) {
                    if (shippingName != null && !shippingName.equals("0") &&
                            shippingName.length() > 0) {
                        shipToAddress += shippingName;
                    }
                    if (shippingAddress != null && !shippingAddress.equals("0")
                            && shippingAddress.length() > 0) {
                        if ( !shipToAddress.trim().isEmpty()) {
                            shipToAddress += "<br>";
                        }
                        shipToAddress += shippingAddress;
                    }
                    if (shipToAddress.trim().isEmpty()) {
                        if (address != null && !address.equals("0") &&
                                address.length() > 0) {
                           shipToAddress += address;
                        }
                        if (city != null && !city.equals("0") &&
                                city.length() > 0) {
                            if ( !shipToAddress.trim().isEmpty()) {
                                shipToAddress += "<br>";
                            }
                            shipToAddress += city;
                        }
                    }
                }

                // The structure gets the values after all overrides. After a bill-to override,
                // address1 is empty and the full address is in address2.
                customerDetailStructure.setCustomer_name(acName);
                customerDetailStructure.setCustomer_address1(address);
                customerDetailStructure.setCustomer_address2(city);
                customerDetailStructure.setCustomer_email_id(emailId);
                customerDetailStructure.setCustomer_phone(phoneNumber);
                customerDetailStructure.setCustomer_tax_regn(gstin);
                customerDetailStructure.setCustomer_tax_regn2(tinCst);
                customerDetailStructure.setCustomer_tax_regn3(surCharge);
                customerDetailStructure.setCustomer_shipping_name(shipToName1);
                customerDetailStructure.setCustomer_shipping_phone(shipToPhone);
                customerDetailStructure.setCustomer_shipping_address(shipToAddress);
                customerDetailStructure.setCustomer_shipping_gstin(lShipToGstin);
                // For Sri Lanka, the place of supply is read straight from the voucher's
                // place_of_supply column instead of using the text looked up from the address.
                if (BKConstants.isSrilankaCountry(DisplaySalesInvoice.this)) {
                    String placeOfSupplyStr = dh.getVoucherColumnDataStringType(
                        ""+voucherId,"place_of_supply");
                    customerDetailStructure.setCustomer_place_of_supply(placeOfSupplyStr);
                } else {
                    customerDetailStructure.setCustomer_place_of_supply(placeOfSupplyText);
                }
                customerDetailStructure.setBuyer_details(buyerDetails);

            } while (aCursor.moveToNext());
        }
        // aCursor is never null here, because every branch of the first if/else chain runs a
        // query.
        aCursor.close();
    }

    /**
     * Splits the rounded total into whole and fractional parts and writes both in words. precision
     * must parse as an int, or Integer.valueOf throws. Example with precision "2" and total
     * 1234.567: it rounds to 1234.57, the fraction 0.57 is multiplied by 100 to give 57, and the
     * words are those for 1234 and for 57, followed by the subunit and "only".
     */
    private String convertAmtInWords(String precision, double total, SharedPreferences prefs) {
        // Going through Double.toString makes BigDecimal start from the double's short decimal
        // text instead of its exact binary value, so 0.1 stays 0.1 before rounding.
        BigDecimal totalAmtBigD = new BigDecimal(Double.toString(total));
        int currPrecision = Integer.valueOf(precision);
        totalAmtBigD = totalAmtBigD.setScale(currPrecision, BigDecimal.ROUND_HALF_UP);
        BigDecimal decimalComp = totalAmtBigD.remainder(BigDecimal.ONE).
                setScale(currPrecision, BigDecimal.ROUND_HALF_UP);
        BigDecimal integalComp = totalAmtBigD.subtract(decimalComp).
                setScale(currPrecision, BigDecimal.ROUND_HALF_UP);
        // The fraction is multiplied by 10^precision when precision is 2 or more, for example 1000
        // for precision 3, so 0.567 becomes 567. Below 2, the int cast of pow gives 0, and the
        // multiplier stays 100. That means precision 1 turns 0.5 into 50, and precision 0 always
        // leaves a fraction of 0.
        int tempSubInt = (int) Math.pow(10, (currPrecision - 2));
        int tempSub = 100;
        if (currPrecision >= 2) {
            tempSub = tempSubInt * 100;
        }
        long decimalCompInt = decimalComp.multiply(new BigDecimal(tempSub)).setScale(currPrecision, BigDecimal.ROUND_HALF_UP).longValue();
        String amountInWordsStr = "";
        // The default value "0" selects the English converter. Any other value selects the Indian
        // converter. The subunit word comes from currencySubunitPref, and when that is unset it
        // defaults to the cents resource in English and the paise resource in Indian.
        if (prefs.getString("amtInWordsValuePref", "0").equals("0")) {
            // english hundreds format
            if (decimalCompInt == 0) {
                amountInWordsStr = EnglishNumberToWords.convert(integalComp.longValue()) + " only";
            } else {
                amountInWordsStr = EnglishNumberToWords.convert(integalComp.longValue()) + " and " +
                        EnglishNumberToWords.convert(decimalCompInt) + " " +
                        prefs.getString("currencySubunitPref", getResources().getString(R.string.cents)) +
                        " only";
            }
        } else {
            if (decimalCompInt == 0) {
                amountInWordsStr = IndianNumberToWords.convert(integalComp.longValue()) + " only";

            } else {
                amountInWordsStr = IndianNumberToWords.convert(integalComp.longValue()) + " and " +
                        IndianNumberToWords.convert(decimalCompInt) + " " +
                        prefs.getString("currencySubunitPref", getResources().getString(R.string.paise)) +
                        " only";
            }

        }
        // With Sri Lanka e-invoicing on, this replaces the English or Indian text. It passes only
        // the whole part and the precision string, so the fraction worked out above is not used.
        if ( isSrilankaEInvoiceEnabled == true) {
            amountInWordsStr = SrilankaNumberToWords.amountInWords(integalComp, precision);
        }
        return amountInWordsStr;

    }

    /**
     * Compared against the BKConstants report types to choose which account is looked up and which
     * override rules apply.
     */
    short reportType;
    /**
     * Filled by billToDetails with the final party values, and it must be non-null before that
     * call. When no account row matches, it keeps whatever it held before.
     */
    StructCustomerDetails customerDetailStructure;
    /**
     * Receipt text is appended to this string, one ReceiptCreator row at a time, each laid out to
     * MAX_LENGTH.
     */
    String myPrinter;
    /**
     * Makes the left-aligned, borderless bold and normal cells that are added to the PDF table
     * when isPdf is true.
     */
    PdfElement pdfDoc;
    /**
     * Holds the party name settled on in the last billToDetails loop pass.
     */
    private String upiMsgDisplayName;
    /**
     * When true, convertAmtInWords switches to the Sri Lanka amount wording.
     */
    boolean isSrilankaEInvoiceEnabled = false;

}
