/*
 * When the language chosen in the default shared preferences differs from the language code stored
 * through DataHelper, the default account group names and voucher type names are renamed from the
 * old language's string resource to the new one's. The stored code is then set to the chosen code.
 * Resource names are built by appending a language code to a fixed prefix and are looked up in the
 * com.zalvimex package. The method keeps no state of its own; all persistent state lives in the
 * preferences and in the database behind DataHelper.
 */
package com.zalvimex.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalvimex.DataHelper;

/**
 * Holds only a static method and no fields, so calls share nothing but the preferences and the
 * database they touch.
 */
public class UpdateLocale {

    /**
     * Returns true when renames were applied and the stored code was updated, and false when the
     * two codes already matched and nothing was written. The caller supplies an open DataHelper
     * and keeps ownership of it; the method never closes it.
     */
    public static boolean updateLocaleInDatabase(Context context, DataHelper dh) {
        // When the chosen language differs from the one stored in the database, rename the
        // default group names and voucher types from the stored language to the chosen one,
        // then store the chosen language code
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing preference counts as "en", so a fresh install compares "en" against whatever
        // code the database holds.
        String language_current = prefs.getString("languagePref", "en");
        String language_db = dh.getLangPref();
        // The comparison is an exact, case-sensitive string match. For example, if the database
        // holds "en" and the preference holds "en", no resource is read and false is returned at
        // once.
        if (!language_current.equals(language_db)) {
            // Each pair reads the old name from prefix plus stored code and the new name from
            // prefix plus chosen code. For example, a stored "en" and a chosen "de" look up
            // group_cash_en and group_cash_de and pass both texts to updateGroupName. If
            // getIdentifier finds no resource, it returns 0 and getText throws
            // Resources.NotFoundException. The cast to String holds only for plain, unstyled
            // string resources.
            dh.updateGroupName((String) context.getResources().getText(context.getResources().getIdentifier("group_cash_" +
                    language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("group_cash_" + language_current, "string", "com.zalvimex")));
            // Each following group uses the same old-to-new pattern with its own prefix. Every
            // prefix needs a string resource for every language code that can reach this method.
            dh.updateGroupName((String) context.getResources().getText(context.getResources().getIdentifier("group_bank_" +
                    language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("group_bank_" + language_current, "string", "com.zalvimex")));
            dh.updateGroupName((String) context.getResources().getText(context.getResources().getIdentifier("group_debtors_" +
                            language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("group_debtors_" +
                            language_current, "string",
                            "com.zalvimex")));
            // The prefix is used exactly as written, so the resource names must match it character
            // for character.
            dh.updateGroupName((String) context.getResources().getText(context.getResources().getIdentifier("group_creaditors_" +
                            language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("group_creaditors_" +
                            language_current, "string", "com.zalvimex")));
            dh.updateGroupName((String) context.getResources().getText(context.getResources().getIdentifier("group_purchases_" +
                            language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("group_purchases_" +
                            language_current, "string",
                            "com.zalvimex")));
            dh.updateGroupName((String) context.getResources().getText(context.getResources().getIdentifier("group_pr_" +
                    language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("group_pr_" +
                            language_current, "string",
                            "com.zalvimex")));
            dh.updateGroupName((String) context.getResources().getText(context.getResources().getIdentifier("group_sr_" +
                    language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("group_sr_" +
                            language_current, "string",
                            "com.zalvimex")));

            // Renames run one at a time in the order written. A later call does not depend on an
            // earlier one, except that all of them must succeed before the stored code is updated.
            dh.updateGroupName((String) context.getResources().getText(context.getResources().getIdentifier("group_sales_" +
                    language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("group_sales_" +
                            language_current, "string",
                            "com.zalvimex")));
            dh.updateGroupName((String) context.getResources().getText(context.getResources().getIdentifier("group_capital_" +
                            language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("group_capital_" +
                            language_current, "string",
                            "com.zalvimex")));

            dh.updateGroupName((String) context.getResources().getText(context.getResources().getIdentifier("group_direct_expenses_" +
                            language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("group_direct_expenses_" +
                            language_current, "string",
                            "com.zalvimex")));

            dh.updateGroupName((String) context.getResources().getText(context.getResources().getIdentifier("group_indirect_expenses_" +
                            language_db, "string",
                            "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("group_indirect_expenses_" +
                            language_current, "string",
                            "com.zalvimex")));

            dh.updateGroupName((String) context.getResources().getText(context.getResources().getIdentifier("group_direct_income_" +
                            language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("group_direct_income_" +
                            language_current, "string",
                            "com.zalvimex")));

            dh.updateGroupName((String) context.getResources().getText(context.getResources().getIdentifier("group_indirect_income_" +
                            language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("group_indirect_income_" +
                            language_current, "string",
                            "com.zalvimex")));

            dh.updateGroupName((String) context.getResources().getText(context.getResources().getIdentifier("group_cur_assets_" +
                            language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("group_cur_assets_" +
                            language_current, "string",
                            "com.zalvimex")));

            dh.updateGroupName((String) context.getResources().getText(context.getResources().getIdentifier("group_cur_liabilities_" +
                            language_db, "string",
                            "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("group_cur_liabilities_" +
                            language_current, "string",
                            "com.zalvimex")));

            dh.updateGroupName((String) context.getResources().getText(context.getResources().getIdentifier("group_misc_expenses_" +
                            language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("group_misc_expenses_" +
                            language_current, "string",
                            "com.zalvimex")));

            dh.updateGroupName((String) context.getResources().getText(context.getResources().getIdentifier("group_misc_income_" +
                            language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("group_misc_income_" +
                            language_current, "string", "com.zalvimex")));

            dh.updateGroupName((String) context.getResources().getText(context.getResources().getIdentifier("group_loan_liability_" +
                            language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("group_loan_liability_" +
                            language_current, "string",
                            "com.zalvimex")));

            dh.updateGroupName((String) context.getResources().getText(context.getResources().getIdentifier("group_loans_advances_" + language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("group_loans_advances_" + language_current, "string", "com.zalvimex")));

            dh.updateGroupName((String) context.getResources().getText(context.getResources().getIdentifier("group_fixed_assets_" + language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("group_fixed_assets_" + language_current, "string", "com.zalvimex")));

            dh.updateGroupName((String) context.getResources().getText(context.getResources().getIdentifier("group_investments_" + language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("group_investments_" + language_current, "string", "com.zalvimex")));

            dh.updateGroupName((String) context.getResources().getText(context.getResources().getIdentifier("group_bank_od_" + language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("group_bank_od_" + language_current, "string", "com.zalvimex")));

            // This prefix, like the others, must match its resource names exactly as written.
            dh.updateGroupName((String) context.getResources().getText(context.getResources().getIdentifier("group_deposists_assets_" + language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("group_deposists_assets_" + language_current, "string", "com.zalvimex")));

            dh.updateGroupName((String) context.getResources().getText(context.getResources().getIdentifier("group_provisions_" + language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("group_provisions_" + language_current, "string", "com.zalvimex")));

            dh.updateGroupName((String) context.getResources().getText(context.getResources().getIdentifier("group_reserves_surplus_" + language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("group_reserves_surplus_" + language_current, "string", "com.zalvimex")));

            dh.updateGroupName((String) context.getResources().getText(context.getResources().getIdentifier("group_duties_taxes_" + language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("group_duties_taxes_" + language_current, "string", "com.zalvimex")));

            // From here on, the same old-to-new pairing renames voucher types through
            // updateVoucherType instead of group names.
            dh.updateVoucherType((String) context.getResources().getText(context.getResources().getIdentifier("v_type_journal_" + language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("v_type_journal_" + language_current, "string", "com.zalvimex")));

            dh.updateVoucherType((String) context.getResources().getText(context.getResources().getIdentifier("v_type_payment_" + language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("v_type_payment_" + language_current, "string", "com.zalvimex")));

            dh.updateVoucherType((String) context.getResources().getText(context.getResources().getIdentifier("v_type_receipt_" + language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("v_type_receipt_" + language_current, "string", "com.zalvimex")));

            dh.updateVoucherType((String) context.getResources().getText(context.getResources().getIdentifier("v_type_purchase_" + language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("v_type_purchase_" + language_current, "string", "com.zalvimex")));

            dh.updateVoucherType((String) context.getResources().getText(context.getResources().getIdentifier("v_type_sales_" + language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("v_type_sales_" + language_current, "string", "com.zalvimex")));

            dh.updateVoucherType((String) context.getResources().getText(context.getResources().getIdentifier("v_type_contra_" + language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("v_type_contra_" + language_current, "string", "com.zalvimex")));

            dh.updateVoucherType((String) context.getResources().getText(context.getResources().getIdentifier("v_type_pr_" + language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("v_type_pr_" + language_current, "string", "com.zalvimex")));

            dh.updateVoucherType((String) context.getResources().getText(context.getResources().getIdentifier("v_type_sr_" + language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("v_type_sr_" + language_current, "string", "com.zalvimex")));

            // This key has no v_type_ prefix but is still renamed as a voucher type.
            dh.updateVoucherType((String) context.getResources().getText(context.getResources().getIdentifier("manufacturing_" + language_db, "string", "com.zalvimex")),
                    (String) context.getResources().getText(context.getResources().getIdentifier("manufacturing_" + language_current, "string", "com.zalvimex")));

            // The chosen code is stored only after every rename call has returned. If any lookup
            // throws first, the database keeps the old code, and the next call starts again from
            // that old code. Once the code is stored, a repeat call with the same preference
            // returns false.
            dh.updateLangPref(language_current);
            return true;
        }
        return false;
    }
}
