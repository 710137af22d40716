/*
 * Builds the item table of a sales invoice one row at a time. It renders each row as HTML and
 * appends it to several string buffers, and when tags are to be removed it also adds matching
 * cells to an iText PdfPTable. Boolean column flags on the activity decide which cells appear. The
 * same flags and order are used in both the HTML and PDF paths, so header and body rows line up.
 * Quantities may be converted through a compound unit map before display. For Zambian e-invoicing,
 * a tax code letter is added to the tax rate text. Every non-header row is also stored as a
 * StructItemDetails in itemDetailsArray.
 */
package com.zalvimex;
import com.zalvimex.helper.EnumHelper;
import com.zalvimex.model.CompoundUnitModel;
import com.zalvimex.model.StructItemDetails;
import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class DisplaySalesInvoice extends ReportsBaseActivity {
	/**
	 * Column switches read by productTableRow. Brand, manufacture date, expiry date, weight,
	 * height and count cells are only emitted when displayBatch is also on.
	 */
	private boolean displayMrp, displayBatch, displayMfgDate, displayExpDate,
			displayCount, displayWeight, displayHeight, displayBrand,
			displayRatePer, displayMultiDiscountInSingleColumn;
	/**
	 * When true, the whole batch group of cells (batch, brand, dates, weight, height, count) is
	 * left out of the HTML row.
	 */
	boolean warehousePref = false;
	PdfElement pdfDoc;
	/**
	 * Switches for the discount, taxable value, tax, quantity, unit and rate columns.
	 * displayIGSTCol takes priority over displayCGSTSGSTCol, which takes priority over
	 * displayVATCol.
	 */
	boolean displayDiscountCol, displayCGSTSGSTCol, displayVATCol,
			displayIGSTCol, displayCESS, displaySKU, displayTax,
			displayQty, displaySeparateUnit, displayRate, displayRateInc, displayTaxableValue;

	/**
	 * Each flag adds one cell holding the matching uDFVal argument, in order 1 to 6, right after
	 * the SKU and item code cells.
	 */
	boolean additionalCol1, additionalCol2, additionalCol3, additionalCol4,
			additionalCol5, additionalCol6;

	/**
	 * numberFormat formats the converted rate; nfQty formats converted or hyphenated quantities.
	 */
	private NumberFormat numberFormat, nfQty;
	/**
	 * With enableMultiDiscount on and single-column display off, each isDiscountAvailable flag
	 * adds its own discount cell.
	 */
	private boolean enableMultiDiscount, isDiscountAvailable_1,
			isDiscountAvailable_2, isDiscountAvailable_3;
	/**
	 * Template name compared as a literal string. Template4 through Template13 get separate
	 * header, body and total buffers; every other template only feeds myHTML.
	 */
	String templateStyle;
	private DataHelper dh;
	/**
	 * Compound unit definitions looked up by item code. A missing entry means no conversion and no
	 * main-symbol override of the rate-per text.
	 */
	HashMap<String, CompoundUnitModel> hashmapCompundUnit;
	/**
	 * Collects one StructItemDetails per non-header row, in call order.
	 */
	ArrayList<StructItemDetails> itemDetailsArray;

	/**
	 * myHTML receives every row with div wrappers and cell-style placeholders stripped.
	 */
	String myHTML = null;
	/**
	 * Receives total rows for Template4 to Template13 with their div wrappers still in place.
	 */
	String narrationHTML = "";
	/**
	 * Header rows (as th cells, without the decimal class) for Template4 to Template13, other than
	 * the total header row.
	 */
	String itemTableHeaderHTML = "";
	/**
	 * Body rows for Template4 to Template13, plus total rows with a non-empty name; div wrappers
	 * are kept and placeholders removed.
	 */
	String itemTableHTML = "";
	/**
	 * The header row whose serial is empty and whose name equals the configured total label,
	 * rendered with th cells.
	 */
	String itemTableTotalRow = "";
	/**
	 * Every row regardless of template, stripped of divs and placeholders; header rows use th
	 * cells.
	 */
	String itemTableFullItemTableHTML = "";

    /**
     * These four fields drive the Zambia tax code choice in productTableRow. partyCountry is
     * compared to "Zambia" ignoring case, and a non-empty refNo picks code C2.
     */
    boolean isMultipleCurrencyOn = false;
    boolean zraEInvoiceActive = false;
    String partyCountry = "";
    String refNo = null;

	/**
	 * Renders one table row from already formatted strings. The same method serves header rows
	 * (labels passed in place of values), body rows and total rows. displayColoumn must be 0 for
	 * the discount, taxable value and tax cells to appear. removeTags both controls newline
	 * handling of the item name and whether PDF cells are added to table. conversionVal is the
	 * rate shown when compound unit conversion applies. The row is appended to the HTML buffers
	 * according to templateStyle and the row kind.
	 */
	private void productTableRow(String srNo, String stItemName,
			String sku,
			String uDFVal1, String uDFVal2, String uDFVal3, String uDFVal4,
			String uDFVal5, String uDFVal6, String unit, String qty,
			String rate, String rateIncTax, String Disc, String taxableValue,
			String taxRate, String igstRate, String igstAmt, String cgstRate,
			String cgstAmt, String sgstRate, String sgstAmt, String amt,
			int displayColoumn, boolean isTotalRow, boolean isHeaderRow,
			boolean removeTags, PdfPTable table, boolean vatEnabledInItem,
			String cessRate, String cessAmt, String vatRate, String vatAmt, boolean service,
			String mrp, String batch, String Brand, String mfgDate, String expDate,
			String weight, String height, String count, String ratePerSymb,
			double conversionVal, String enableConversion, String discount1,
			String discount2, String discount3, String itemCode, String itemCPCode) {

		String itemTableRow = "";
        // The row style is chosen by row kind. Total rows are italic. Header rows get the
        // table-header class except in Template4 to Template13, which use a bare tr. The first
        // cell carries a placeholder that every output path later removes.
        String rowStyl = (isTotalRow ? "<tr style='font-style:italic;'>" : (isHeaderRow ? (!templateStyle
                .equals("Template4")
                && !templateStyle.equals("Template5")
                && !templateStyle.equals("Template6")
                && !templateStyle.equals("Template7")
                && !templateStyle.equals("Template8")
                && !templateStyle.equals("Template9")
                && !templateStyle.equals("Template10")
                && !templateStyle.equals("Template11")
                && !templateStyle.equals("Template12")
                && !templateStyle.equals("Template13") ? "<tr class='table-header'>"
                :  "<tr>")
                : "<tr>")) + "<td><div [div_style_top_left_cell]>";
        itemTableRow += rowStyl + srNo + "</div></td>";
        // Newline handling depends on removeTags, so the same name can serve both the HTML and the
        // PDF path.
        stItemName = BKConstants.replaceNewLine(removeTags, stItemName);
		String itemName;
		// Service lines are shown in italics with the decimal cell class, so they stand apart from
		// goods lines.
		if (service) {
            itemName = "<td class='table-cell-decimal' style='font-style:italic;'>" + stItemName
                   + "</div></td>";
		}else {
			itemName = "<td><div>" + stItemName + "</div></td>";
		}
		itemTableRow = itemTableRow + itemName;
		if (displaySKU)
			itemTableRow += "<td>" + "<div>" + sku + "</div>" + "</td>";

        if (zraEInvoiceActive)
            itemTableRow += "<td>" + "<div>" + itemCPCode + "</div>" + "</td>";

		if (additionalCol1)
			itemTableRow += "<td>" + "<div>" + uDFVal1 + "</div>" + "</td>";
		if (additionalCol2)
			itemTableRow += "<td>" + "<div>" + uDFVal2 + "</div>" + "</td>";
		if (additionalCol3)
			itemTableRow += "<td>" + "<div>" + uDFVal3 + "</div>" + "</td>";
		if (additionalCol4)
			itemTableRow += "<td>" + "<div>" + uDFVal4 + "</div>" + "</td>";
		if (additionalCol5)
			itemTableRow += "<td>" + "<div>" + uDFVal5 + "</div>" + "</td>";
		if (additionalCol6)
			itemTableRow += "<td>" + "<div>" + uDFVal6 + "</div>" + "</td>";

		// The batch group is skipped entirely under warehousePref. Inside it, the secondary fields
		// depend on displayBatch being on as well.
		if (!warehousePref) {
			if (displayBatch) {
				itemTableRow += "<td>" + "<div>" + batch + "</td>";
				if (displayBrand) {
					itemTableRow += "<td>" + "<div>" + Brand + "</div>"
							+ "</td>";
				}
				if (displayMfgDate) {
					itemTableRow += "<td>" + "<div>" + mfgDate + "</div>"
							+ "</td>";
				}
				if (displayExpDate) {
					itemTableRow += "<td>" + "<div>" + expDate + "</div>"
							+ "</td>";
				}
				if (displayWeight) {
					itemTableRow += "<td class='table-cell-decimal'>" + "<div>" + weight + "</div>"
							+ "</td>";
				}
				if (displayHeight) {
					itemTableRow += "<td class='table-cell-decimal'>" + "<div>" + height + "</div>"
							+ "</td>";
				}
				if (displayCount) {
					itemTableRow += "<td class='table-cell-decimal'>" + "<div>" + count + "</div>"
							+ "</td>";
				}
			}
		}

		// MRP sits outside the batch group, so it still shows when warehousePref is on.
		if (displayMrp) {
			itemTableRow += "<td class='table-cell-decimal'>" + "<div>" + mrp + "</div>"
					+ "</td>";
		}

		// Decimal qty conversion code
		String strQty = qty;
		// These start as the raw inputs and stay that way if the conversion step below throws
		// part-way, as the catch keeps whatever was assigned before the failure.
		String strUnit = unit;
		String strRate = rate;
		String strRatePer = ratePerSymb;
		try {
			// Looked up before the branch because the non-converted path still uses the model's
			// main symbol for the rate-per cell.
			CompoundUnitModel prodModel = hashmapCompundUnit.get(itemCode);
			// Conversion applies only when enableConversion is exactly "1" (ignoring case) and a
			// model exists. The factor's integer part multiplies the parsed quantity: qty "2.5"
			// with factor 12 gives 30. Unit and rate-per both become the secondary symbol, and the
			// rate shown is conversionVal.
			if (enableConversion != null && !enableConversion.isEmpty()
					&& enableConversion.equalsIgnoreCase("1") && prodModel != null) {
				double dblQty = Double.parseDouble(qty);
				double conversionQty = prodModel.getConversion().intValue() * dblQty;
				strQty = nfQty.format(conversionQty);
				strUnit = prodModel.getSecondrySymbol();
				strRatePer = prodModel.getSecondrySymbol();
				strRate = numberFormat.format(conversionVal);
			} else {
                // Otherwise the helper's result is used: index 1 replaces the quantity and index 2
                // replaces the unit, each only when non-blank. A non-numeric qty makes parseDouble
                // throw, and the raw values are kept.
                String[] tempQtyValues = dh.convertDecimalUnitsToHyphen(itemCode, Double.parseDouble(qty), false, false, false, nfQty);
				if (tempQtyValues[1] != null && !tempQtyValues[1].trim().isEmpty())
					strQty = tempQtyValues[1];
				if (tempQtyValues[2] != null && !tempQtyValues[2].trim().isEmpty())
					strUnit = tempQtyValues[2];
				// The rate-per text switches to the model's main symbol only when the model has a
				// non-empty one; otherwise the ratePerSymb argument stays.
				if (prodModel != null && prodModel.getMainSymbol() != null && !prodModel.getMainSymbol().isEmpty())
					strRatePer = prodModel.getMainSymbol();
			}
			strQty = nfQty.format(strQty);
		} catch (Exception ex) {
			// keep the values resolved so far
		}
		// The quantity, unit, rate and rate-per cells use the converted strings, not the raw
		// arguments.
		if (displayQty) {
			itemTableRow += "<td class='table-cell-decimal'>" + "<div>" + strQty + "</div>" + "</td>";
		}
		if (displaySeparateUnit) {
			itemTableRow += "<td><div>" + strUnit + "</div>" + "</td>";
		}
		if (displayRate) {
			itemTableRow += "<td class='table-cell-decimal'>" + "<div>" + strRate + "</div>"
					+ "</td>";
		}
		if (displayRatePer) {
			itemTableRow += "<td class='table-cell-decimal'>" + "<div>" + strRatePer + "</div>"
					+ "</td>";
		}

		if (displayRateInc) {
			itemTableRow += "<td class='table-cell-decimal'>" + "<div>" + rateIncTax + "</div>"
					+ "</td>";
		}
		// Any non-zero displayColoumn drops discount, taxable value and all tax cells from this
		// row. The amount cell below is still added.
		if (displayColoumn == 0) {
			// With multi-discount on, either one combined Disc cell or up to three separate cells
			// are added. With it off, a single Disc cell appears only when displayDiscountCol is
			// set.
			if (enableMultiDiscount) {
				if (displayMultiDiscountInSingleColumn) {
					itemTableRow += "<td class='table-cell-decimal'>" + "<div>" + Disc + "</div>"
							+ "</td>";
				} else {
					if (isDiscountAvailable_1)
						itemTableRow += "<td class='table-cell-decimal'>" + "<div>" + discount1 + "</div>"
								+ "</td>";
					if (isDiscountAvailable_2)
						itemTableRow += "<td class='table-cell-decimal'>" + "<div>" + discount2 + "</div>"
								+ "</td>";
					if (isDiscountAvailable_3)
						itemTableRow += "<td class='table-cell-decimal'>" + "<div>" + discount3 + "</div>"
								+ "</td>";
				}
			} else {
				if (displayDiscountCol) {
					itemTableRow += "<td class='table-cell-decimal'>" + "<div>" + Disc + "</div>"
							+ "</td>";
				}
			}
			if (displayTaxableValue) {
				itemTableRow += "<td class='table-cell-decimal'>" + "<div>" + taxableValue + "</div>" + "</td>";
			}
			// Only one tax layout is used: IGST (rate and amount), else CGST and SGST (four
			// cells), else VAT (two cells), else a single tax rate text cell. CESS adds two cells
			// only to the first two layouts.
			if (displayTax) {
				if (displayIGSTCol) {
					itemTableRow += "<td class='table-cell-decimal'>" + "<div>" + igstRate + "</div>" + "</td>";
					itemTableRow += "<td class='table-cell-decimal'>" + "<div>" + igstAmt + "</div>" + "</td>";
					if (displayCESS) {
						itemTableRow += "<td class='table-cell-decimal'>" + "<div>" + cessRate + "</div>" + "</td>";
						itemTableRow += "<td class='table-cell-decimal'>" + "<div>" + cessAmt + "</div>" + "</td>";
					}
				} else if (displayCGSTSGSTCol) {
					itemTableRow += "<td class='table-cell-decimal'>" + "<div>" + cgstRate + "</div>" + "</td>";
					itemTableRow += "<td class='table-cell-decimal'>" + "<div>" + cgstAmt + "</div>" + "</td>";
					itemTableRow += "<td class='table-cell-decimal'>" + "<div>" + sgstRate + "</div>" + "</td>";
					itemTableRow += "<td class='table-cell-decimal'>" + "<div>" + sgstAmt + "</div>" + "</td>";
					if (displayCESS) {
						itemTableRow += "<td class='table-cell-decimal'>" + "<div>" + cessRate + "</div>" + "</td>";
						itemTableRow += "<td class='table-cell-decimal'>" + "<div>" + cessAmt + "</div>" + "</td>";
					}
				} else {
					if (displayVATCol) {
						itemTableRow += "<td class='table-cell-decimal'>" + "<div>" + vatRate + "</div>" + "</td>";
						itemTableRow += "<td class='table-cell-decimal'>" + "<div>" + vatAmt + "</div>" + "</td>";
					} else {
                        // For GST or GCC VAT setups with tax enabled on the item, only the part
                        // before " - " is kept. For example, "X - 5%" becomes "X".
                        if(dh.isGst() || dh.isVatGCC()){
                            if (vatEnabledInItem)
                                taxRate = taxRate.split(" - ")[0].trim();
                        }

                        // Zambian items with tax enabled get a code letter after the rate text.
                        // The code is chosen in priority order: multi-currency with a non-Zambian
                        // party gives C1; a reference number gives C2; a zero-percent rate gives
                        // C3; a non-zero rate gives A or B from the item's rrp_tax_type; an empty
                        // rate gives D.
                        if (BKConstants.isZambia(this)
                                && !BKConstants.isEmpty(itemCode)
                                && vatEnabledInItem) {

                            String strTaxCode = "";
                            double taxPercentage = 0;
                            // If the split or the lookup fails, taxPercentage stays 0, so a
                            // non-empty rate then gets C3.
                            try{
                                String[] strTaxRate = taxRate.split(" - ");
                                String taxCode = strTaxRate[0].trim();
                                taxPercentage = dh.getTaxPercentage(taxCode);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            // An empty or non-Zambian party country leaves check false, which
                            // together with multi-currency selects C1.
                            boolean check = false;
                            if(!BKConstants.isEmpty(partyCountry)
                                    && partyCountry.equalsIgnoreCase("Zambia")){
                                check = true;
                            }else {
                                check = false;
                            }

                            if(isMultipleCurrencyOn && !check){
                                    strTaxCode = "C1";
                            }else {
                                // A non-empty refNo outranks every rate-based code.
                                if (refNo != null && !refNo.isEmpty()) {
                                    strTaxCode = "C2";
                                }else {
                                    if(taxRate != null && !taxRate.isEmpty()) {
                                        // The else-if repeats the opposite test, so every non-zero
                                        // percentage reaches the rrp_tax_type lookup.
                                        if (taxPercentage == 0) { // zero percentage tax rate
                                            strTaxCode = "C3";
                                        }else if(taxPercentage != 0){
                                            // Reads the item's rrp_tax_type column, falling back
                                            // to the WITHOUT_RRP_INCLUSIVE value. Values 0 and 1
                                            // map to A, values 2 and 3 map to B, and any other
                                            // value leaves the code empty so nothing is appended.
                                            int mrpAttribute = dh.getItemColumnValue(itemCode,
                                                    "rrp_tax_type",
                                                    EnumHelper.TaxType.WITHOUT_RRP_INCLUSIVE.getValue());
                                            if(mrpAttribute == 0 || mrpAttribute == 1) {
                                                strTaxCode = "A";
                                            }else if(mrpAttribute == 2 || mrpAttribute == 3) {
                                                strTaxCode = "B";
                                            }
                                        }
                                    }else {
                                        strTaxCode = "D";
                                    }
                                }
                            }

                            // Example: rate text "T1 - 16%" with no multi-currency, no refNo, 16
                            // percent and rrp_tax_type 1 becomes "T1 - 16% (A)". An empty rate
                            // with code D becomes the exempt label followed by " (D)".
                            if(!BKConstants.isEmpty(strTaxCode)) {
                                if (BKConstants.isEmpty(taxRate)) {
                                    taxRate = getString(R.string.exempt) + " (" + strTaxCode + ")";
                                } else {
                                    taxRate = taxRate + " (" + strTaxCode + ")";
                                }
                            }
                        }

                        // This single cell shows the possibly trimmed and coded tax rate text.
                        itemTableRow += "<td>" + "<div>" + taxRate + "</div>" + "</td>";
                    }

				}
			}
		}

		// The amount is always the last cell, and its div carries the right-cell placeholder.
		itemTableRow = itemTableRow + "<td class='table-cell-decimal'>" + "<div [div_style_top_right_cell]>" + amt + "</div></td>";

		// The configured total label, read from shared preferences with the string resource as
		// default, identifies the total header row (empty serial, name equal to this label).
		String total = Singleton.INSTANCE.getSharedPreferences(this).getString(
				"totalPref", getString(R.string.total));

		// In Template4 to Template13, header rows stay open unless they are the total header row;
		// all other rows, and all rows in other templates, are closed here.
		if (isHeaderRow && (templateStyle.equals("Template4")||templateStyle.equals("Template5")
				|| templateStyle.equals("Template6")
				|| templateStyle.equals("Template7")
				|| templateStyle.equals("Template8")
				|| (templateStyle.equals("Template9")
				|| templateStyle.equals("Template10")
				|| templateStyle.equals("Template11")
				|| templateStyle.equals("Template12") || templateStyle
				.equals("Template13")))) {
			// only the total row is closed here
			if (srNo.equals("") && stItemName.equals(total)) {
				itemTableRow = itemTableRow + "</tr>";
			}
		} else {
			itemTableRow += "</tr>";
		}
		// The full-table copy drops the placeholders and div wrappers for every row kind. Header
		// rows additionally have their cells turned into th.
		String fullTableRow = itemTableRow.replace("[div_style_top_left_cell]", "");
		fullTableRow = fullTableRow.replace("[div_style_top_right_cell]", "");
        fullTableRow = fullTableRow.replace("<div>", "");
        fullTableRow = fullTableRow.replace("</div>", "");
        if(isHeaderRow) {
            fullTableRow = fullTableRow.replace("<td", "<th");
            fullTableRow = fullTableRow.replace("</td>", "</th>");
            fullTableRow = fullTableRow.replace("[div_style_top_left_cell]", "");
            fullTableRow = fullTableRow.replace("[div_style_top_right_cell]", "");
            fullTableRow = fullTableRow.replace("<div>", "");
            fullTableRow = fullTableRow.replace("</div>", "");
        }
		itemTableFullItemTableHTML += fullTableRow;

        // Template4 to Template13 route a row to different buffers by kind (total, header, total
        // header or body); other templates only add to myHTML.
        if (templateStyle.equals("Template4") || templateStyle.equals("Template5") || templateStyle.equals("Template6")
                || templateStyle.equals("Template7") || templateStyle.equals("Template8") || templateStyle.equals("Template9")
                || templateStyle.equals("Template10") || templateStyle.equals("Template11") || templateStyle.equals("Template12")
                || templateStyle.equals("Template13")) {
            // Total rows keep their divs in narrationHTML, are stripped for myHTML, and are added
            // to itemTableHTML only when their name text is non-empty.
            if(isTotalRow) {
                narrationHTML += itemTableRow;
                myHTML += itemTableRow.replace("[div_style_top_left_cell]", "")
                        .replace("[div_style_top_right_cell]", "")
                        .replace("<div>", "")
                        .replace("</div>", "");

                if(!stItemName.isEmpty())
                    itemTableHTML += itemTableRow
                            .replace("[div_style_top_left_cell]", "")
                            .replace("[div_style_top_right_cell]", "");
            } else {
                // The total header row goes to itemTableTotalRow with its decimal classes kept.
                // Other header rows go to itemTableHeaderHTML without the decimal class and with
                // placeholders left in place. Both are added stripped to myHTML.
                if (isHeaderRow) {
                    if (srNo.equals("") && stItemName.equals(total)) {
                        itemTableTotalRow += itemTableRow.replace("<td", "<th")
                                .replace("</td>", "</th>")
                                .replace("[div_style_top_left_cell]", "")
                                .replace("[div_style_top_right_cell]", "");
                    } else {
                        itemTableHeaderHTML += itemTableRow.replace("<td", "<th")
                                .replace("</td>", "</th>")
                                .replace("class='table-cell-decimal'", "");
                    }
                    myHTML += itemTableRow.replace("<td", "<th")
                            .replace("</td>", "</th>")
                            .replace("[div_style_top_left_cell]", "")
                            .replace("[div_style_top_right_cell]", "")
                            .replace("<div>", "")
                            .replace("</div>", "");
                } else {
                    // Body rows keep their div wrappers in itemTableHTML but lose them in myHTML.
                    itemTableHTML += itemTableRow.replace("[div_style_top_left_cell]", "")
                            .replace("[div_style_top_right_cell]", "");
                    myHTML += itemTableRow.replace("[div_style_top_left_cell]", "")
                            .replace("[div_style_top_right_cell]", "")
                            .replace("<div>", "")
                            .replace("</div>", "");
                }
            }
        } else {
            myHTML += itemTableRow.replace("[div_style_top_left_cell]", "")
                    .replace("[div_style_top_right_cell]", "")
                    .replace("<div>", "")
                    .replace("</div>", "");
        }

		// PDF cells are added in the same column order and under the same flags as the HTML cells,
		// except that the batch group is not emitted here.
		if (removeTags) {
			// Header rows use heading cells. Numeric columns are right-aligned and text columns
			// left-aligned, matching the body alignment below.
			if (isHeaderRow) {
				table.addCell(pdfDoc.cellNoBorderHeading(srNo, Element.ALIGN_LEFT,
						1));
				table.addCell(pdfDoc.cellNoBorderHeading(stItemName,
						Element.ALIGN_LEFT, 1));
				if (displaySKU)
					table.addCell(pdfDoc.cellNoBorderHeading(sku,
							Element.ALIGN_LEFT, 1));

				if (zraEInvoiceActive)
					table.addCell(pdfDoc.cellNoBorderHeading(itemCPCode,
                            Element.ALIGN_LEFT, 1));

				if (additionalCol1)
					table.addCell(pdfDoc.cellNoBorderHeading(uDFVal1,
							Element.ALIGN_LEFT, 1));
				if (additionalCol2)
					table.addCell(pdfDoc.cellNoBorderHeading(uDFVal2,
							Element.ALIGN_LEFT, 1));
				if (additionalCol3)
					table.addCell(pdfDoc.cellNoBorderHeading(uDFVal3,
							Element.ALIGN_LEFT, 1));
				if (additionalCol4)
					table.addCell(pdfDoc.cellNoBorderHeading(uDFVal4,
							Element.ALIGN_LEFT, 1));
				if (additionalCol5)
					table.addCell(pdfDoc.cellNoBorderHeading(uDFVal5,
							Element.ALIGN_LEFT, 1));
				if (additionalCol6)
					table.addCell(pdfDoc.cellNoBorderHeading(uDFVal6,
							Element.ALIGN_LEFT, 1));
				if (displayMrp) {
					table.addCell(pdfDoc.cellNoBorderHeading(mrp, Element.ALIGN_RIGHT,
							1));
				}
				if (displayQty) {
					table.addCell(pdfDoc.cellNoBorderHeading(strQty, Element.ALIGN_RIGHT,
							1));
				}
				if (displaySeparateUnit) {
					table.addCell(pdfDoc.cellNoBorderHeading(strUnit,
							Element.ALIGN_LEFT, 1));
				}
				if (displayRate) {
					table.addCell(pdfDoc.cellNoBorderHeading(strRate,
							Element.ALIGN_RIGHT, 1));
				}
				if (displayRatePer) {
					table.addCell(pdfDoc.cellNoBorderHeading(strRatePer,
							Element.ALIGN_RIGHT, 1));
				}
				if (displayRateInc) {
					table.addCell(pdfDoc.cellNoBorderHeading(rateIncTax,
							Element.ALIGN_RIGHT, 1));
				}
				// The same tax-layout priority as the HTML path is used. The fallback text cell
				// gets the " - " trimming but no Zambia code.
				if (displayColoumn == 0) {
					if (enableMultiDiscount) {
						if (displayMultiDiscountInSingleColumn) {
							table.addCell(pdfDoc.cellNoBorderHeading(Disc,
									Element.ALIGN_RIGHT, 1));
						} else {
							if (isDiscountAvailable_1)
								table.addCell(pdfDoc.cellNoBorderHeading(
										discount1, Element.ALIGN_RIGHT, 1));
							if (isDiscountAvailable_2)
								table.addCell(pdfDoc.cellNoBorderHeading(
										discount2, Element.ALIGN_RIGHT, 1));
							if (isDiscountAvailable_3)
								table.addCell(pdfDoc.cellNoBorderHeading(
										discount3, Element.ALIGN_RIGHT, 1));
						}
					} else {
						if (displayDiscountCol) {
							table.addCell(pdfDoc.cellNoBorderHeading(Disc,
									Element.ALIGN_RIGHT, 1));
						}
					}
					if (displayTaxableValue) {
						table.addCell(pdfDoc.cellNoBorderHeading(taxableValue,
								Element.ALIGN_RIGHT, 1));
					}
					if (displayTax) {
						if (displayIGSTCol) {
							table.addCell(pdfDoc.cellNoBorderHeading(
									igstRate, Element.ALIGN_RIGHT,
									1));
							table.addCell(pdfDoc.cellNoBorderHeading(igstAmt,
									Element.ALIGN_RIGHT, 1));
							if (displayCESS) {
								table.addCell(pdfDoc.cellNoBorderHeading(cessRate,
										Element.ALIGN_RIGHT, 1));
								table.addCell(pdfDoc.cellNoBorderHeading(cessAmt,
										Element.ALIGN_RIGHT, 1));
							}
						} else {
							if (displayCGSTSGSTCol) {
								table.addCell(pdfDoc.cellNoBorderHeading(
										cgstRate, Element.ALIGN_RIGHT,
										1));
								table.addCell(pdfDoc.cellNoBorderHeading(cgstAmt,
										Element.ALIGN_RIGHT, 1));
								table.addCell(pdfDoc.cellNoBorderHeading(
										sgstRate, Element.ALIGN_RIGHT,
										1));
								table.addCell(pdfDoc.cellNoBorderHeading(sgstAmt,
										Element.ALIGN_RIGHT, 1));
								if (displayCESS) {
									table.addCell(pdfDoc.cellNoBorderHeading(
											cessRate, Element.ALIGN_RIGHT,
											1));
									table.addCell(pdfDoc.cellNoBorderHeading(cessAmt,
											Element.ALIGN_RIGHT, 1));
								}
							} else if (displayVATCol) {
								table.addCell(pdfDoc
										.cellNoBorderHeading(vatRate, Element.ALIGN_RIGHT,
												1));
								table.addCell(pdfDoc.cellNoBorderHeading(vatAmt,
										Element.ALIGN_RIGHT, 1));
							} else {
                                //If GST or vat GCC code display and taxEnabled
                                if((dh.isGst() || dh.isVatGCC()) && vatEnabledInItem)
                                    taxRate = taxRate.split(" - ")[0].trim();

								table.addCell(pdfDoc.cellNoBorderHeading(taxRate,
										Element.ALIGN_LEFT, 1));
							}
						}
					}
				}
				table.addCell(pdfDoc.cellNoBorderHeading(amt, Element.ALIGN_RIGHT,
						1));
			} else {
				// Body and total cells have every "&nbsp;" removed before being placed in the PDF.
				table.addCell(pdfDoc.cellNoBorderLeftAlignNormal(srNo
						.replace("&nbsp;", "")));
				// Total rows put the name in italics. Service lines use an italic cell that is
				// then re-aligned to the right.
				if (isTotalRow) {
					table.addCell(pdfDoc.cellNoBorderLeftAlignItalic(stItemName
							.replace("&nbsp;", "")));
				} else {
					if (service) {
						PdfPCell cell = pdfDoc.cellNoBorderLeftAlignItalic(stItemName.replace("&nbsp;", ""));
						cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
						table.addCell(cell);
					}else {
						table.addCell(pdfDoc.cellNoBorderLeftAlignNormal(stItemName.replace("&nbsp;", "")));
					}
				}
				if (displaySKU) {
					table.addCell(pdfDoc
							.cellNoBorderLeftAlignNormal(sku
									.replace("&nbsp;", "")));
				}
				if (zraEInvoiceActive)
					table.addCell(pdfDoc.cellNoBorderLeftAlignNormal(itemCPCode.replace("&nbsp;", "")));

				if (additionalCol1)
					table.addCell(pdfDoc.cellNoBorderLeftAlignNormal(uDFVal1
							.replace("&nbsp;", "")));
				if (additionalCol2)
					table.addCell(pdfDoc.cellNoBorderLeftAlignNormal(uDFVal2
							.replace("&nbsp;", "")));
				if (additionalCol3)
					table.addCell(pdfDoc.cellNoBorderLeftAlignNormal(uDFVal3
							.replace("&nbsp;", "")));
				if (additionalCol4)
					table.addCell(pdfDoc.cellNoBorderLeftAlignNormal(uDFVal4
							.replace("&nbsp;", "")));
				if (additionalCol5)
					table.addCell(pdfDoc.cellNoBorderLeftAlignNormal(uDFVal5
							.replace("&nbsp;", "")));
				if (additionalCol6)
					table.addCell(pdfDoc.cellNoBorderLeftAlignNormal(uDFVal6
							.replace("&nbsp;", "")));
				if (displayMrp) {
					table.addCell(pdfDoc.cellNoBorderRightAlignNormal(
							mrp.replace("&nbsp;", ""), Element.ALIGN_RIGHT));
				}
				if (displayQty) {
					table.addCell(pdfDoc.cellNoBorderRightAlignNormal(
							strQty.replace("&nbsp;", ""), Element.ALIGN_RIGHT));
				}
				if (displaySeparateUnit) {
					table.addCell(pdfDoc.cellNoBorderLeftAlignNormal(strUnit
							.replace("&nbsp;", "")));
				}
				if (displayRate) {
					table.addCell(pdfDoc.cellNoBorderRightAlignNormal(
							strRate.replace("&nbsp;", ""), Element.ALIGN_RIGHT));
				}
				if (displayRatePer) {
					table.addCell(pdfDoc.cellNoBorderRightAlignNormal(
							strRatePer.replace("&nbsp;", ""), Element.ALIGN_RIGHT));
				}
				if (displayRateInc) {
					table.addCell(pdfDoc.cellNoBorderRightAlignNormal(
							rateIncTax.replace("&nbsp;", ""),
							Element.ALIGN_RIGHT));
				}
				if (displayColoumn == 0) {
					if (enableMultiDiscount) {
						if (displayMultiDiscountInSingleColumn) {
							table.addCell(pdfDoc.cellNoBorderRightAlignNormal(
									Disc.replace("&nbsp;", ""),
									Element.ALIGN_RIGHT));
						} else {
							if (isDiscountAvailable_1)
								table.addCell(pdfDoc
										.cellNoBorderRightAlignNormal(discount1
												.replace("&nbsp;", ""),
												Element.ALIGN_RIGHT));
							if (isDiscountAvailable_2)
								table.addCell(pdfDoc
										.cellNoBorderRightAlignNormal(discount2
												.replace("&nbsp;", ""),
												Element.ALIGN_RIGHT));
							if (isDiscountAvailable_3)
								table.addCell(pdfDoc
										.cellNoBorderRightAlignNormal(discount3
												.replace("&nbsp;", ""),
												Element.ALIGN_RIGHT));
						}
					} else {
						if (displayDiscountCol) {
							table.addCell(pdfDoc.cellNoBorderRightAlignNormal(
									Disc.replace("&nbsp;", ""),
									Element.ALIGN_RIGHT));
						}
					}
					if (displayTaxableValue) {
						table.addCell(pdfDoc.cellNoBorderRightAlignNormal(taxableValue.replace("&nbsp;", ""),
								Element.ALIGN_RIGHT));
					}
					if (displayTax) {
						if (displayIGSTCol) {
							table.addCell(pdfDoc.cellNoBorderRightAlignNormal(
									igstRate.replace("&nbsp;", ""),
									Element.ALIGN_RIGHT));
							table.addCell(pdfDoc.cellNoBorderRightAlignNormal(
									igstAmt.replace("&nbsp;", ""),
									Element.ALIGN_RIGHT));
							if (displayCESS) {
								table.addCell(pdfDoc.cellNoBorderRightAlignNormal(
										cessRate.replace("&nbsp;", ""),
										Element.ALIGN_RIGHT));
								table.addCell(pdfDoc
										.cellNoBorderRightAlignNormal(cessAmt
												.replace("&nbsp;", ""),
												Element.ALIGN_RIGHT));
							}
						} else {
							if (displayCGSTSGSTCol) {
								table.addCell(pdfDoc.cellNoBorderRightAlignNormal(
										cgstRate.replace("&nbsp;", ""),
										Element.ALIGN_RIGHT));
								table.addCell(pdfDoc.cellNoBorderRightAlignNormal(
										cgstAmt.replace("&nbsp;", ""),
										Element.ALIGN_RIGHT));
								table.addCell(pdfDoc.cellNoBorderRightAlignNormal(
										sgstRate.replace("&nbsp;", ""),
										Element.ALIGN_RIGHT));
								table.addCell(pdfDoc.cellNoBorderRightAlignNormal(
										sgstAmt.replace("&nbsp;", ""),
										Element.ALIGN_RIGHT));
								if (displayCESS) {
									table.addCell(pdfDoc
											.cellNoBorderRightAlignNormal(cessRate
													.replace("&nbsp;", ""),
													Element.ALIGN_RIGHT));
									table.addCell(pdfDoc
											.cellNoBorderRightAlignNormal(cessAmt
													.replace("&nbsp;", ""),
													Element.ALIGN_RIGHT));
								}
							} else if (displayVATCol) {
								table.addCell(pdfDoc.cellNoBorderRightAlignNormal(
										vatRate.replace("&nbsp;", ""),
										Element.ALIGN_RIGHT));
								table.addCell(pdfDoc.cellNoBorderRightAlignNormal(
										vatAmt.replace("&nbsp;", ""),
										Element.ALIGN_RIGHT));
							} else {
								// In the fallback layout, the tax rate text here is the value
								// after the HTML step. For Zambia it already includes the code
								// suffix, and for GST or GCC VAT it is already trimmed.
								table.addCell(pdfDoc.cellNoBorderLeftAlignNormal(taxRate
										.replace("&nbsp;", "")));
							}

						}
					}

				}
				table.addCell(pdfDoc.cellNoBorderRightAlignNormal(amt.replace(
						"&nbsp;", ""), Element.ALIGN_RIGHT));
			}
		}

        // A details record is built for every row but kept only when it is not a header row. It
        // takes the converted quantity, unit and rate rather than the raw arguments.
        StructItemDetails itemDetails = new StructItemDetails();
        itemDetails.setService(service);
        itemDetails.setSrno(srNo);
        itemDetails.setItemName(stItemName);
        itemDetails.setHsnCode(sku);
        itemDetails.setQty(strQty);
        itemDetails.setDisplayQty(displayQty);
        itemDetails.setUnit(strUnit);
        itemDetails.setRate(strRate);
        itemDetails.setDisplayRate(displayRate);
        itemDetails.setMrp(mrp);
        itemDetails.setRateIncTax(rateIncTax);
        itemDetails.setDiscountPercent(Disc);
        itemDetails.setDiscountAmt(Disc);

        itemDetails.setTaxableValue(taxableValue);
        // Tax fields follow the same priority as the columns. IGST and CGST/SGST fill the CESS
        // fields, VAT fills the first rate and amount, and otherwise only the rate text is stored.
        if (displayIGSTCol) {
            itemDetails.setTaxRate1(igstRate);
            itemDetails.setTaxAmount1(igstAmt);
            itemDetails.setCessRate(cessRate);
            itemDetails.setCessAmount(cessAmt);
            itemDetails.setDisplayCess(displayCESS);
        }else if (displayCGSTSGSTCol) {
            itemDetails.setTaxRate1(cgstRate);
            itemDetails.setTaxAmount1(cgstAmt);
            itemDetails.setTaxRate2(sgstRate);
            itemDetails.setTaxAmount2(sgstAmt);
            itemDetails.setCessRate(cessRate);
            itemDetails.setCessAmount(cessAmt);
            itemDetails.setDisplayCess(displayCESS);
        }else if (displayVATCol) {
            itemDetails.setTaxRate1(vatRate);
            itemDetails.setTaxAmount1(vatAmt);
        }else {
            itemDetails.setTaxRate1(taxRate);
        }

        itemDetails.setAmount(amt);
        itemDetails.setBatch(batch);
        itemDetails.setBrand(Brand);
        itemDetails.setMfgDate(mfgDate);
        itemDetails.setWeight(weight);
        itemDetails.setHeight(height);
        itemDetails.setCount(count);
        // Header rows pass labels instead of values, so leaving them out keeps itemDetailsArray
        // limited to body and total rows.
        if (!isHeaderRow) {
            itemDetailsArray.add(itemDetails);
        }
	}

}
