/*
 * Picks which ledger groups may be chosen on one side of a voucher. It branches first on groupType
 * ("debit", "credit", "other_charge", "discount_payment", "withhold_tax"), then on the voucher
 * name, then, for some vouchers, on the numeric voucherType. Voucher names are compared with
 * localized string resources, so the caller must pass a name taken from the same resources. Group
 * names are also resolved through context, so the result is in the current locale. Any unmatched
 * combination falls through and returns an empty list.
 */
package com.zalvimex.helper;

import android.content.Context;

import com.zalvimex.BKConstants;
import com.zalvimex.DataHelper;
import com.zalvimex.R;

import java.util.ArrayList;
import java.util.List;

public class GroupList {

    /**
     * groupType and receiptVoucher must be non-null, since equals is called on them directly. dh
     * is read only in the payment and receipt fallbacks.
     */
    public static List<String> getGroupList(Context context,String groupType, String receiptVoucher, short voucherType, DataHelper dh) {
        // The list is filled in insertion order, so callers see the groups in exactly the order
        // they are added below.
        List<String> custom_group_list= new ArrayList<>();
        // Debit side. Each voucher name picks a fixed set, and the contra and payment branches
        // refine it further by voucherType.
        if (groupType.equals("debit")) {
            if (receiptVoucher.equals(context.getString(R.string.v_type_payment))) {
                // Within payment, voucherType 5 narrows the choices to creditors only. Type 6
                // offers the broad list of non-cash groups. Any other type falls back to every
                // group in the database.
                if(voucherType == 5){
                    custom_group_list.add(context.getString(R.string.group_creaditors));
                } else if (voucherType == 6) {
                    custom_group_list.add(context.getString(R.string.group_direct_expenses));
                    custom_group_list.add(context.getString(R.string.group_indirect_expenses));
                    custom_group_list.add(context.getString(R.string.group_misc_expenses));
                    custom_group_list.add(context.getString(R.string.group_debtors));
                    custom_group_list.add(context.getString(R.string.group_purchases));
                    custom_group_list.add(context.getString(R.string.group_sales));
                    custom_group_list.add(context.getString(R.string.group_pr));
                    custom_group_list.add(context.getString(R.string.group_sr));
                    custom_group_list.add(context.getString(R.string.group_capital));
                    custom_group_list.add(context.getString(R.string.group_direct_income));
                    custom_group_list.add(context.getString(R.string.group_indirect_income));
                    custom_group_list.add(context.getString(R.string.group_cur_assets));
                    custom_group_list.add(context.getString(R.string.group_cur_liabilities));
                    custom_group_list.add(context.getString(R.string.group_misc_income));
                    custom_group_list.add(context.getString(R.string.group_loan_liability));
                    custom_group_list.add(context.getString(R.string.group_loans_advances));
                    custom_group_list.add(context.getString(R.string.group_fixed_assets));
                    custom_group_list.add(context.getString(R.string.group_investments));
                    custom_group_list.add(context.getString(R.string.group_deposists_assets));
                    custom_group_list.add(context.getString(R.string.group_provisions));
                    custom_group_list.add(context.getString(R.string.group_reserves_surplus));
                    custom_group_list.add(context.getString(R.string.group_duties_taxes));
                } else {
                    // This replaces the new list, so the caller gets whatever dh.getGroups()
                    // returns, not the ArrayList built above.
                    custom_group_list = dh.getGroups();
                }
            } else if (receiptVoucher.equals(context.getString(R.string.v_type_receipt))) {
                custom_group_list.add(context.getString(R.string.group_cash));
                custom_group_list.add(context.getString(R.string.group_bank));
                custom_group_list.add(context.getString(R.string.group_bank_od));
            } else if (receiptVoucher.equals(context.getString(R.string.v_type_purchase))) {
                custom_group_list.add(context.getString(R.string.group_purchases));
                custom_group_list.add(context.getString(R.string.group_indirect_expenses));
                custom_group_list.add(context.getString(R.string.group_direct_expenses));
                custom_group_list.add(context.getString(R.string.group_fixed_assets));
            } else if (receiptVoucher.equals(context.getString(R.string.v_type_pr))) {
                custom_group_list.add(context.getString(R.string.group_cash));
                custom_group_list.add(context.getString(R.string.group_bank));
                custom_group_list.add(context.getString(R.string.group_creaditors));
                custom_group_list.add(context.getString(R.string.group_debtors));
                custom_group_list.add(context.getString(R.string.group_bank_od));
            } else if (receiptVoucher.equals(context.getString(R.string.v_type_sales))) {
                custom_group_list.add(context.getString(R.string.group_cash));
                custom_group_list.add(context.getString(R.string.group_bank));
                custom_group_list.add(context.getString(R.string.group_debtors));
                // The country check adds to the list rather than building a separate one, so the
                // first three entries are the same either way.
                if(!BKConstants.isZambia(context)) {
                    custom_group_list.add(context.getString(R.string.group_creaditors));
                    custom_group_list.add(context.getString(R.string.group_direct_expenses));
                    custom_group_list.add(context.getString(R.string.group_indirect_expenses));
                }

                // extra group for one particular device
                String deviceIMEI= DataHelper.DEVICE_IMEI(context);
                if(deviceIMEI.equals("353285062005665")) {
                    custom_group_list.add(context.getString(R.string.group_fixed_assets));
                }
            } else if (receiptVoucher.equals(context.getString(R.string.v_type_sr))) {
                custom_group_list.add(context.getString(R.string.group_sr));
                custom_group_list.add(context.getString(R.string.group_debtors));
                custom_group_list.add(context.getString(R.string.group_creaditors));
                custom_group_list.add(context.getString(R.string.group_purchases));
                custom_group_list.add(context.getString(R.string.group_sales));
                custom_group_list.add(context.getString(R.string.group_pr));
                custom_group_list.add(context.getString(R.string.group_capital));
                custom_group_list.add(context.getString(R.string.group_direct_expenses));
                custom_group_list.add(context.getString(R.string.group_indirect_expenses));
                custom_group_list.add(context.getString(R.string.group_direct_income));
                custom_group_list.add(context.getString(R.string.group_indirect_income));
                custom_group_list.add(context.getString(R.string.group_cur_assets));
                custom_group_list.add(context.getString(R.string.group_cur_liabilities));
                custom_group_list.add(context.getString(R.string.group_misc_expenses));
                custom_group_list.add(context.getString(R.string.group_misc_income));
                custom_group_list.add(context.getString(R.string.group_loan_liability));
                custom_group_list.add(context.getString(R.string.group_loans_advances));
                custom_group_list.add(context.getString(R.string.group_fixed_assets));
                custom_group_list.add(context.getString(R.string.group_investments));
                custom_group_list.add(context.getString(R.string.group_bank_od));
                custom_group_list.add(context.getString(R.string.group_deposists_assets));
                custom_group_list.add(context.getString(R.string.group_provisions));
                custom_group_list.add(context.getString(R.string.group_reserves_surplus));
                custom_group_list.add(context.getString(R.string.group_duties_taxes));
            } else if (receiptVoucher.equals(context.getString(R.string.v_type_contra))) {
                if (voucherType == 8) {
                    custom_group_list.add(context.getString(R.string.group_cash));
                } else if(voucherType == 9) {
                    custom_group_list.add(context.getString(R.string.group_bank));
                    custom_group_list.add(context.getString(R.string.group_bank_od));
                } else {
                    custom_group_list.add(context.getString(R.string.group_cash));
                    custom_group_list.add(context.getString(R.string.group_bank));
                    custom_group_list.add(context.getString(R.string.group_bank_od));
                }
            }
        } else if (groupType.equals("credit")) {
            // A payment credits cash, bank or bank OD whatever the voucherType; only the debit
            // side of a payment uses the type.
            if (receiptVoucher.equals(context.getString(R.string.v_type_payment))) {
                custom_group_list.add(context.getString(R.string.group_cash));
                custom_group_list.add(context.getString(R.string.group_bank));
                custom_group_list.add(context.getString(R.string.group_bank_od));
            } else if (receiptVoucher.equals(context.getString(R.string.v_type_receipt))) {
                // Within receipt, type 2 allows debtors only and type 7 a broad list of non-cash
                // groups. Anything else falls back to every group from the database. For example,
                // ("credit", receipt, 2) returns a one-element list holding the debtors group.
                if (voucherType == 2) {
                    custom_group_list.add(context.getString(R.string.group_debtors));
                } else if (voucherType == 7) {
                    custom_group_list.add(context.getString(R.string.group_direct_income));
                    custom_group_list.add(context.getString(R.string.group_indirect_income));
                    custom_group_list.add(context.getString(R.string.group_misc_income));
                    custom_group_list.add(context.getString(R.string.group_creaditors));
                    custom_group_list.add(context.getString(R.string.group_purchases));
                    custom_group_list.add(context.getString(R.string.group_sales));
                    custom_group_list.add(context.getString(R.string.group_pr));
                    custom_group_list.add(context.getString(R.string.group_sr));
                    custom_group_list.add(context.getString(R.string.group_direct_expenses));
                    custom_group_list.add(context.getString(R.string.group_indirect_expenses));
                    custom_group_list.add(context.getString(R.string.group_misc_expenses));
                    custom_group_list.add(context.getString(R.string.group_capital));
                    custom_group_list.add(context.getString(R.string.group_cur_assets));
                    custom_group_list.add(context.getString(R.string.group_cur_liabilities));
                    custom_group_list.add(context.getString(R.string.group_loan_liability));
                    custom_group_list.add(context.getString(R.string.group_loans_advances));
                    custom_group_list.add(context.getString(R.string.group_fixed_assets));
                    custom_group_list.add(context.getString(R.string.group_investments));
                    custom_group_list.add(context.getString(R.string.group_deposists_assets));
                    custom_group_list.add(context.getString(R.string.group_provisions));
                    custom_group_list.add(context.getString(R.string.group_reserves_surplus));
                    custom_group_list.add(context.getString(R.string.group_duties_taxes));
                } else {
                    custom_group_list = dh.getGroups();
                }
            } else if (receiptVoucher.equals(context.getString(R.string.v_type_purchase))) {
                custom_group_list.add(context.getString(R.string.group_cash));
                custom_group_list.add(context.getString(R.string.group_bank));
                custom_group_list.add(context.getString(R.string.group_creaditors));
                custom_group_list.add(context.getString(R.string.group_bank_od));
                if (!BKConstants.isZambia(context)) {
                    custom_group_list.add(context.getString(R.string.group_debtors));
                }
                // extra group for one particular device
                String deviceIMEI= DataHelper.DEVICE_IMEI(context);
                if(deviceIMEI.equals("358904050060343")) {
                    custom_group_list.add(context.getString(R.string.group_cur_assets));
                }
            } else if (receiptVoucher.equals(context.getString(R.string.v_type_pr))) {
                custom_group_list.add(context.getString(R.string.group_pr));
                custom_group_list.add(context.getString(R.string.group_debtors));
                custom_group_list.add(context.getString(R.string.group_creaditors));
                custom_group_list.add(context.getString(R.string.group_purchases));
                custom_group_list.add(context.getString(R.string.group_sales));
                custom_group_list.add(context.getString(R.string.group_sr));
                custom_group_list.add(context.getString(R.string.group_capital));
                custom_group_list.add(context.getString(R.string.group_direct_expenses));
                custom_group_list.add(context.getString(R.string.group_indirect_expenses));
                custom_group_list.add(context.getString(R.string.group_direct_income));
                custom_group_list.add(context.getString(R.string.group_indirect_income));
                custom_group_list.add(context.getString(R.string.group_cur_assets));
                custom_group_list.add(context.getString(R.string.group_cur_liabilities));
                custom_group_list.add(context.getString(R.string.group_misc_expenses));
                custom_group_list.add(context.getString(R.string.group_misc_income));
                custom_group_list.add(context.getString(R.string.group_loan_liability));
                custom_group_list.add(context.getString(R.string.group_loans_advances));
                custom_group_list.add(context.getString(R.string.group_fixed_assets));
                custom_group_list.add(context.getString(R.string.group_investments));
                custom_group_list.add(context.getString(R.string.group_bank_od));
                custom_group_list.add(context.getString(R.string.group_deposists_assets));
                custom_group_list.add(context.getString(R.string.group_provisions));
                custom_group_list.add(context.getString(R.string.group_reserves_surplus));
                custom_group_list.add(context.getString(R.string.group_duties_taxes));
            } else if (receiptVoucher.equals(context.getString(R.string.v_type_sales))) {
                custom_group_list.add(context.getString(R.string.group_sales));
                // extra group for one particular device
                String deviceIMEI= DataHelper.DEVICE_IMEI(context);
                if(deviceIMEI.equals("353285062005665")) {
                    custom_group_list.add(context.getString(R.string.group_purchases));
                }
            } else if (receiptVoucher.equals(context.getString(R.string.v_type_sr))) {
                custom_group_list.add(context.getString(R.string.group_cash));
                custom_group_list.add(context.getString(R.string.group_bank));
                custom_group_list.add(context.getString(R.string.group_debtors));
                custom_group_list.add(context.getString(R.string.group_creaditors));
            } else if (receiptVoucher.equals(context.getString(R.string.v_type_contra))) {
                if (voucherType == 8) {
                    custom_group_list.add(context.getString(R.string.group_bank));
                    custom_group_list.add(context.getString(R.string.group_bank_od));
                } else if(voucherType == 9) {
                    custom_group_list.add(context.getString(R.string.group_cash));
                } else {
                    custom_group_list.add(context.getString(R.string.group_cash));
                    custom_group_list.add(context.getString(R.string.group_bank));
                    custom_group_list.add(context.getString(R.string.group_bank_od));
                }
            }
        } else if (groupType.equals("other_charge")) {
            // Sales and purchase return list income groups first, then expenses.
            if (receiptVoucher.equals(context.getString(R.string.v_type_sales)) || receiptVoucher.equals(context.getString(R.string.v_type_pr))) {
                custom_group_list.add(context.getString(R.string.group_indirect_income));
                custom_group_list.add(context.getString(R.string.group_direct_income));
                custom_group_list.add(context.getString(R.string.group_indirect_expenses));
                custom_group_list.add(context.getString(R.string.group_direct_expenses));
            } else if (receiptVoucher.equals(context.getString(R.string.v_type_purchase)) || receiptVoucher.equals(context.getString(R.string.v_type_sr))) {
                custom_group_list.add(context.getString(R.string.group_indirect_expenses));
                custom_group_list.add(context.getString(R.string.group_direct_expenses));
                custom_group_list.add(context.getString(R.string.group_indirect_income));
                custom_group_list.add(context.getString(R.string.group_direct_income));
            }
        } else if (groupType.equals("discount_payment")) {
            if (receiptVoucher.equals(context.getString(R.string.v_type_receipt))) {
                custom_group_list.add(context.getString(R.string.group_direct_expenses));
            } else if (receiptVoucher.equals(context.getString(R.string.v_type_payment))){
                custom_group_list.add(context.getString(R.string.group_direct_income));
            }
        } else if (groupType.equals("withhold_tax")) {
            if (receiptVoucher.equals(context.getString(R.string.v_type_receipt))) {
                custom_group_list.add(context.getString(R.string.group_cur_assets));
            } else if (receiptVoucher.equals(context.getString(R.string.v_type_payment))){
                custom_group_list.add(context.getString(R.string.group_cur_liabilities));
            }
        }
        // The result may be empty but is never null when built here. In the two getGroups
        // fallbacks, it is whatever DataHelper returns.
        return custom_group_list;
    }
}
