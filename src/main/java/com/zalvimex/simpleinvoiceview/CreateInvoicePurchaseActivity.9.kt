/*
 * Records a sales or purchase invoice entered on screen as ledger vouchers in a single database
 * transaction. SaveInvoiceTask reads the form through the view binding and the item list, and
 * first removes an edited voucher's old rows. It then inserts the main voucher and posts
 * inventory. Next it sums each item's tax per scheme and writes round off, discount, bill details
 * and one entry per tax scheme against the voucher id. The activity fields must be set before the
 * task runs: voucherType picks the sales or purchase side in every branch, and editVoucherNo
 * chooses between replacing a voucher and creating one.
 */
package com.zalvimex.simpleinvoiceview

import android.database.Cursor
import android.os.AsyncTask
import android.view.View
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.PermissionsBaseActivity
import com.zalvimex.R
import com.zalvimex.databinding.ActivityCreateInvoiceBinding
import com.zalvimex.model.ItemServiceModel
import java.util.Locale

/**
 * Hosts the invoice form and its background save; the fields below hold the form state that
 * SaveInvoiceTask reads when it runs.
 */
class CreateInvoicePurchaseActivity : PermissionsBaseActivity(), View.OnClickListener {

    /**
     * Invoice lines; each entry's discount, tax, quantity and rate must be non-null when saving,
     * because the save loop dereferences them with !!, though any of them may be an empty string.
     */
    var itemDetails: ArrayList<ItemServiceModel>? = null
    /**
     * Compared with the sales voucher type string; any other value is saved as a purchase, with
     * the client on the credit side.
     */
    private var voucherType: String? = null
    /**
     * Decimal setting passed to roundDouble when a tax group amount is split into its component
     * schemes.
     */
    private var noOfDecimal: String? = null
    /**
     * Written as the voucher amount and, for debtor or creditor parties, as the bill amount; the
     * save does not recompute it from the items.
     */
    private var totalAmount = 0.0
    /**
     * Non-null while editing; the save then deletes this voucher's rows and inserts it again with
     * its original timestamp.
     */
    private var editVoucherNo: String? = null
    /**
     * Must be initialised before SaveInvoiceTask runs; its db handle carries the save transaction.
     */
    private lateinit var dh: DataHelper
    /**
     * Document path attached to the saved voucher through updateReferenceDoc, for both new and
     * edited vouchers.
     */
    private var globalDocPath: String? = null
    /**
     * When set, this order is passed to markOpenClosed after a new sales or purchase voucher is
     * written.
     */
    private var editOrderId: String? = null
    private lateinit var binding: ActivityCreateInvoiceBinding


    // Saves the sales or purchase voucher with its item taxes, discount and round off in one transaction
    inner class SaveInvoiceTask : AsyncTask<Void?, Void?, Void?>() {
        /**
         * Set only when the bill-wise branch runs, and it holds the due date text as shown on
         * screen, not the SQLite form.
         */
        private var dueDate: String? = null
        /**
         * Becomes true only after every write for a positive row id has finished without an
         * exception.
         */
        private var vchCreationSuccess = false

        /**
         * All writes sit between beginTransactionNonExclusive and endTransaction. They are
         * committed together, or rolled back together when an exception skips
         * setTransactionSuccessful. Always returns null; the outcome is reported through toastList
         * and vchCreationSuccess.
         */
        override fun doInBackground(vararg voids: Void?): Void? {
            // Despite its name this holds the voucher date field converted by dateNormalToSqlite;
            // it is the date given to insert_voucher and to every scheme entry.
            val mStringDueDate: String = dh.dateNormalToSqlite(binding.etVchDate.text.toString()
            )
            //executing as transaction
            dh.db.beginTransactionNonExclusive()
            try {
                val mStringFilterSQLDate: Int
                val vNumberToSearchForTimStamp: String
                // Editing replaces rather than updates. The old tax, consolidated and voucher rows
                // are deleted inside this transaction, so a later failure restores them. The
                // timestamp is read before the deletes so the new voucher keeps the old one's
                // place.
                if (editVoucherNo != null) {
                    vNumberToSearchForTimStamp = editVoucherNo!!
                    // The stored type of the edited voucher, not the current voucherType, decides
                    // which delete routine runs.
                    val voucherOfEditVoucher = dh.getVoucherType(editVoucherNo)

                    mStringFilterSQLDate =
                        dh.getVoucherTimeStamp(vNumberToSearchForTimStamp)
                    dh.deleteFromVoucherTaxTable(editVoucherNo)
                    dh.deleteFromConsolidatedVoucherTable(editVoucherNo)
                    if (voucherOfEditVoucher == getString(R.string.v_type_sales)) {
                        dh.deleteSalesVoucher(editVoucherNo, false, false)
                    } else dh.deletePurchaseVoucher(editVoucherNo, false)
                } else mStringFilterSQLDate = BKConstants.getUnixEpochTimeStamp()


                val mStringDebitAccountName: String
                val mStringCreditAccountName: String
                val voucherTypeName: String

                // Sales debit the client and credit the first account of the sales group;
                // purchases credit the client and debit the first account of the purchases group.
                // getGroupList must return at least one account, or indexing [0] throws and the
                // whole save rolls back.
                if (voucherType!!.equals(getString(R.string.v_type_sales), ignoreCase = false)) {
                    mStringDebitAccountName = binding.tvClientName.text.toString().trim { it <= ' ' }
                    mStringCreditAccountName = dh.getGroupList(
                        arrayOf(
                            getString(R.string.group_sales)
                        )
                    )[0]
                    voucherTypeName = getString(R.string.v_type_sales)
                } else {
                    mStringCreditAccountName = binding.tvClientName.text
                        .toString().trim { it <= ' ' }
                    mStringDebitAccountName = dh.getGroupList(
                        arrayOf(getString(R.string.group_purchases))
                    )[0]
                    voucherTypeName = getString(R.string.v_type_purchase)
                }

                val gstInvoiceType: Short
                val gstStateCode: String?
                //setting invoice type
                if (dh.isGst()) {
                    // gstInvTypeLocal picks local or interstate. The state code always comes from
                    // the client, whichever side it is on. Non-GST books store -1 and an empty
                    // state code.
                    if (gstInvTypeLocal)
                        gstInvoiceType = BKConstants.GST_INVOICE_TYPE_LOCAL
                    else
                        gstInvoiceType = BKConstants.GST_INVOICE_TYPE_INTERSTATE

                    gstStateCode = if (voucherType!!.equals(
                            getString(R.string.v_type_sales), ignoreCase = false)
                    )
                        getPartyStateName(mStringDebitAccountName)
                    else getPartyStateName(mStringCreditAccountName)
                } else {
                    gstInvoiceType = -1
                    gstStateCode = ""
                }

                //inserting main voucher
                val row: Long = dh.insert_voucher(
                    mStringDebitAccountName,
                    mStringCreditAccountName,
                    totalAmount,
                    mStringDueDate,
                    binding.narration.text
                        .toString().trim { it <= ' ' },
                    voucherTypeName,
                    binding.etInvoiceNo.text.toString().trim { it <= ' ' },
                    0,
                    binding.etPurchaseOrderNo.text.toString().trim { it <= ' ' },
                    "",
                    "",
                    "",
                    "",
                    0,
                    gstInvoiceType,
                    gstStateCode,
                    null,
                    0,
                    "",
                    "",
                    "",
                    0.0,
                    0.0,
                    mStringFilterSQLDate,
                    "",
                    "",
                    "",
                    0.0,
                    0.0,
                    null,
                    null,
                    null,
                    null,
                    0,
                    "",
                    null,
                    0.0,
                    0.0,
                    0.0,
                    0.0,
                    null,
                    null
                )
                // Everything below needs a positive row id; vid is then taken as the highest
                // voucher id, so the code relies on the insert just made being the newest voucher.
                if (row > 0) {
                    val vid = dh.maxVoucherId
                    newVid = vid

                    if (voucherType!!.equals(
                            getString(R.string.v_type_sales), ignoreCase = false)
                    ) {
                        // Inventory is posted before the tax totals. Only new sales vouchers,
                        // where editVoucherNo is null, get a row in the additional table, written
                        // with 0.
                        inventorySalesAdd()
                        if (editVoucherNo == null)
                            dh.insertIntoVoucherAdditionalTable(newVid, 0)
                    } else inventoryPurchasesAdd()


                    var itemWiseTaxAmount: Double
                    var discountAmount: Double = 0.0
                    var itemDiscount: String
                    var itemTax: String
                    var itemQuantity: String
                    var itemRate: String


                    // Tax total per scheme name, kept in first-seen order, which is the order the
                    // scheme entries are written later.
                    val totalTaxWiseSchemeAmount: MutableMap<String, Double> = LinkedHashMap()
                    var totalTaxAmount: Double = 0.0
                    var totalDiscountAmount: Double = 0.0


                    // schemeCreated and listOfSchemeAmountsforEachItems grow together, one entry
                    // per tax amount, so index i in one matches index i in the other. A scheme
                    // name repeats once for each item that uses it.
                    val schemeCreated: MutableList<String> = ArrayList()
                    val listOfSchemeAmountsforEachItems: MutableList<Double> = ArrayList()
                    itemDetails!!.let {
                        for (t in 0 until it.size) {
                            //getting item discount, tax, quantity and rate
                            itemDiscount = it[t].discount!!
                            itemTax = it[t].tax!!
                            itemQuantity = it[t].quantity!!
                            itemRate = it[t].rate!!

                            // The discount is a percentage of the line amount, not an absolute
                            // value.
                            discountAmount = getValue(itemDiscount, false)

                            val itemTaxPercentage: Double =
                                if (itemTax.isEmpty()) 0.0 else dh.getTaxPercentage(itemTax)

                            // Lines without a quantity or rate add no tax and no discount.
                            // Example: quantity 2, rate 100, discount 10 and tax 18 give an amount
                            // of 200, a discount of 20 and a tax of 0.18 × 180 = 32.4.
                            if (itemQuantity.isEmpty() || itemRate.isEmpty()) {
                                itemWiseTaxAmount = 0.0
                            } else {
                                //getting item amount and its discount
                                val itemWiseAmount = getValue(itemQuantity, true) *
                                        getValue(itemRate, false)
                                val itemDiscountAmount = (discountAmount / 100) * itemWiseAmount

                                //getting item tax amount on the discounted amount
                                itemWiseTaxAmount =
                                    (itemTaxPercentage / 100) * (itemWiseAmount - itemDiscountAmount)
                                totalDiscountAmount += itemDiscountAmount
                            }

                            var itemAddtlCessAmount: Double = 0.0
                            // Additional cess applies only under GST and only to items that are
                            // not services; it is a per-quantity amount added to cess schemes
                            // below.
                            if (dh.isGst()) {
                                itemAddtlCessAmount =
                                    if (!dh.itemIsService(it[t].itemServiceName))
                                        dh.returnAdditionalCessForItem(it[t].itemServiceName)
                                    else 0.0
                            }
                            var schemeName: String
                            var schemePercentage: Double
                            var schmeAmount: Double

                            //querying all schemes associated with this account
                            if (itemWiseTaxAmount != 0.0) {
                                // An itemTax name that has no account of its own is treated as a
                                // tax group and split into its component schemes.
                                if (!dh.accountExists(itemTax)) {
                                    //if itemTax is group of schemes
                                    val componentTax: Cursor = dh.getTaxGroupComponents(itemTax)
                                    if (componentTax.moveToFirst()) {
                                        do {
                                            //getting scheme name, percentage
                                            schemeName = componentTax.getString(
                                                componentTax.getColumnIndex("scheme_name"))
                                            schemePercentage = componentTax.getDouble(
                                                componentTax.getColumnIndex("percentage"))

                                            // Each component gets the group tax in proportion to
                                            // its own rate. With an 18 percent group made of two 9
                                            // percent schemes and a tax of 32.4, each gets 9 ×
                                            // 32.4 / 18 = 16.2, rounded to noOfDecimal. A zero
                                            // group rate gives zero and avoids dividing by zero.
                                            val taxPercentage = dh.getTaxPercentage(itemTax)
                                            var impliedComponentTaxPercent = 0.0
                                            if (taxPercentage == 0.0)
                                                impliedComponentTaxPercent = 0.0
                                            else {
                                                impliedComponentTaxPercent =
                                                    BKConstants.roundDouble((schemePercentage *
                                                            itemWiseTaxAmount
                                                            / taxPercentage),
                                                        noOfDecimal)

                                            }
                                            //getting share of component of total tax
                                            schmeAmount = impliedComponentTaxPercent
                                            listOfSchemeAmountsforEachItems.add(schmeAmount)
                                            //starting the total of a new scheme at zero
                                            if (!schemeCreated.contains(schemeName))
                                                // Setting zero only when the scheme is first seen
                                                // keeps amounts already put into it, including
                                                // earlier cess.
                                                totalTaxWiseSchemeAmount[schemeName] = 0.0

                                            //recording the scheme of this amount
                                            schemeCreated.add(schemeName)
                                            //adding tax amount of each item
                                            totalTaxAmount += schmeAmount

                                            //cess schemes also carry the item's additional cess per quantity
                                            if (schemeName.lowercase(Locale.getDefault())
                                                    .contains("cess@")
                                            ) {
                                                // The cess amount goes straight into the map and the
                                                // total, outside the parallel lists, so the final
                                                // loop does not add it a second time. Example:
                                                // quantity 3 with an additional cess of 5 adds 15.
                                                val amt = getValue(itemQuantity, true) * itemAddtlCessAmount
                                                totalTaxWiseSchemeAmount[schemeName] =
                                                    totalTaxWiseSchemeAmount[schemeName]!! + amt
                                                totalTaxAmount += amt
                                            }
                                        } while (componentTax.moveToNext())
                                    }
                                    componentTax.close()
                                } else {
                                    //if itemTax is single tax account
                                    //adding tax amount of each item
                                    totalTaxAmount += itemWiseTaxAmount

                                    // A single tax account takes the whole line tax as one scheme,
                                    // named after the account.
                                    listOfSchemeAmountsforEachItems.add(itemWiseTaxAmount)
                                    //starting the total of a new scheme at zero
                                    if (!schemeCreated.contains(itemTax)) {
                                        totalTaxWiseSchemeAmount[itemTax] = 0.0
                                    }
                                    //recording the scheme of this amount
                                    schemeCreated.add(itemTax)
                                }
                            }
                        }

                        // Folds the parallel lists into the per-scheme totals only after every
                        // item is read, so every zero start is set before any amount is added.
                        // Example: CGST 16.2 from one item and 9 from another give CGST 25.2.
                        var counter = 0
                        for (schemeCreatedLoop in schemeCreated) {
                            totalTaxWiseSchemeAmount[schemeCreatedLoop] =
                                totalTaxWiseSchemeAmount[schemeCreatedLoop]!!.plus(
                                    listOfSchemeAmountsforEachItems[counter]
                                )
                            counter++
                        }
                    }


                    //adding round off
                    val roundOff = getValue(binding.tvRoundOff.text.toString().trim { it <= ' ' }, false)
                    // Round off is posted against the client for both types, always under the
                    // round_off_sale name; only the last flag differs, true for sales and false
                    // for purchases.
                    if (roundOff != 0.0) {
                        if (voucherType!!.equals(getString(R.string.v_type_sales), ignoreCase = false)) {
                            dh.handleOtherChargeAmount(vid, roundOff, mStringDebitAccountName
                                , getString(R.string.round_off_sale), true)
                        } else {
                            dh.handleOtherChargeAmount(vid, roundOff, mStringCreditAccountName
                                , getString(R.string.round_off_sale), false)
                        }
                    }

                    //add discount amount
                    if (totalDiscountAmount != 0.0) {
                        // The discount account is created under direct expenses for sales, or
                        // direct income for purchases, before handleDiscountAmount posts
                        // totalDiscountAmount. For sales the discount account is passed before the
                        // sales account; for purchases the purchases account is passed before the
                        // discount account.
                        if (voucherType!!.equals(getString(R.string.v_type_sales), ignoreCase = false)) {
                            dh.createAccount(
                                getString(R.string.discount_on_sale),
                                getString(R.string.group_direct_expenses),
                                0.0
                            )
                            dh.handleDiscountAmount(
                                vid,
                                totalDiscountAmount,
                                getString(R.string.discount_on_sale),
                                mStringCreditAccountName, true
                            )
                        } else {
                            dh.createAccount(
                                getString(R.string.discount_on_purchase),
                                getString(R.string.group_direct_income),
                                0.0
                            )
                            dh.handleDiscountAmount(
                                vid,
                                totalDiscountAmount,
                                mStringDebitAccountName,
                                getString(R.string.discount_on_purchase),
                                false
                            )
                        }
                    }

                    // Bill details are kept only when the debit is a debtor or the credit is a
                    // creditor. They use totalAmount and the due date field, not the voucher date.
                    if (dh.getAccountType(mStringDebitAccountName) == getString(R.string.group_debtors) ||
                        dh.getAccountType(mStringCreditAccountName) == getString(R.string.group_creaditors)
                    ) {
                        //bill wise

                        dh.insertBillDetails(
                            vid,
                            totalAmount,
                            dh.dateNormalToSqlite(
                                binding.etDueDate.text.toString()
                            )
                        )
                        dueDate = binding.etDueDate.text.toString()
                    }

                    // Records the voucher id with totalTaxAmount, which also includes the
                    // additional cess added to cess schemes.
                    dh.insertIntoAllVouchersTable(
                        vid.toString(),
                        true,
                        totalTaxAmount, false, false
                    )

                    //executing queries for tax shemes
                    for ((key, value) in totalTaxWiseSchemeAmount) {
                        // Sales post each scheme total from the client to the scheme; purchases
                        // post it from the scheme to the client. Both use the voucher date.
                        if (voucherType!!.equals(getString(R.string.v_type_sales), ignoreCase = false))
                            dh.insert_vouchers_all(vid, mStringDebitAccountName, key, value, mStringDueDate)
                        else dh.insert_vouchers_all(vid, key, mStringCreditAccountName, value, mStringDueDate)

                    }
                    // The edited voucher's number is updated only after all its new rows exist;
                    // new vouchers instead attach the document path to the highest voucher id.
                    if (editVoucherNo != null) {
                        dh.updateVoucherNumberAfterEdit(editVoucherNo)
                        dh.updateReferenceDoc(editVoucherNo, globalDocPath)
                        toastList.add(getString(R.string.voucher_altered))
                    } else {
                        //getting max voucher id and updating documents path in it
                        val voucherNumber = dh.maxVoucherId
                        dh.updateReferenceDoc(voucherNumber.toString(), globalDocPath)
                        // An order is passed to markOpenClosed only for a new voucher created from
                        // that order.
                        if (editOrderId != null) {
                            if (voucherType == getString(R.string.v_type_sales) ||
                                voucherType == getString(R.string.v_type_purchase)
                            ) {
                                dh.markOpenClosed(editOrderId, 1, false, dh)
                            }
                        }
                        toastList.add(getString(R.string.voucher_created))
                    }
                    vchCreationSuccess = true
                }
                // Marks the transaction for commit; this line is reached only when no earlier step
                // threw.
                dh.db.setTransactionSuccessful()
            } catch (e: Exception) {
                // The exception skips setTransactionSuccessful, so endTransaction rolls back every
                // write, including the edit deletions, and the failure toast is queued.
                e.printStackTrace()
                toastList.add(getString(R.string.voucher_not_created))
            } finally {
                // Runs on every path, so the transaction is always ended on the same background
                // thread that began it.
                dh.db.endTransaction()
            }
            return null
        }


    }


}
