/*
 * Maps Android layout resources to their data binding classes for the androidx data binding
 * library, in both directions. A static table turns each R.layout id into a dense internal id from
 * 1 to 99. getDataBinder splits that range into blocks of fifty and passes the view to one of two
 * switch helpers, which check the root view's tag string and construct the matching binding.
 * getLayoutId goes the other way, from tag string back to R.layout id, and convertBrIdToString
 * turns a numeric binding-variable id into its name. Every layout appears in four places that must
 * agree: its constant, its lookup entry, its switch case and its tag entry.
 */
package com.zalvimex;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvimex.databinding.AccountGroupItemBindingImpl;
import com.zalvimex.databinding.ActivityAccountGroupBindingImpl;
import com.zalvimex.databinding.ActivityAccountList2BindingImpl;
import com.zalvimex.databinding.ActivityAddAccountBindingImpl;
import com.zalvimex.databinding.ActivityAddEmiBindingImpl;
import com.zalvimex.databinding.ActivityBasysiqproOnlinePaymentStatusBindingImpl;
import com.zalvimex.databinding.ActivityBasyspayBindingImpl;
import com.zalvimex.databinding.ActivityCashfreeBindingImpl;
import com.zalvimex.databinding.ActivityChargesOnLoanBindingImpl;
import com.zalvimex.databinding.ActivityChequeManagerBindingImpl;
import com.zalvimex.databinding.ActivityChooseSalesPersonBindingImpl;
import com.zalvimex.databinding.ActivityCloseFinancialYearBindingImpl;
import com.zalvimex.databinding.ActivityCloseFinancialYearDetailsBindingImpl;
import com.zalvimex.databinding.ActivityCreateContraBindingImpl;
import com.zalvimex.databinding.ActivityDeletedVouchersBindingImpl;
import com.zalvimex.databinding.ActivityDisplayQrcodeBindingImpl;
import com.zalvimex.databinding.ActivityDpopayBindingImpl;
import com.zalvimex.databinding.ActivityEInvoiceBindingImpl;
import com.zalvimex.databinding.ActivityEmailInvoiceBindingImpl;
import com.zalvimex.databinding.ActivityEmailInvoiceHistoryBindingImpl;
import com.zalvimex.databinding.ActivityEwayBillBindingImpl;
import com.zalvimex.databinding.ActivityEwayBillSettingBindingImpl;
import com.zalvimex.databinding.ActivityGoldPlanBindingImpl;
import com.zalvimex.databinding.ActivityGoodHealthInsuranceBindingImpl;
import com.zalvimex.databinding.ActivityImportDetailsBindingImpl;
import com.zalvimex.databinding.ActivityIncreaseLoanBindingImpl;
import com.zalvimex.databinding.ActivityInstamojoBindingImpl;
import com.zalvimex.databinding.ActivityInventoryList2BindingImpl;
import com.zalvimex.databinding.ActivityItemClassListBindingImpl;
import com.zalvimex.databinding.ActivityItemStandardCodeBindingImpl;
import com.zalvimex.databinding.ActivityLeadManagerIntegrationBindingImpl;
import com.zalvimex.databinding.ActivityLendingKartBindingImpl;
import com.zalvimex.databinding.ActivityLoanAccountBindingImpl;
import com.zalvimex.databinding.ActivityLoanAccountListBindingImpl;
import com.zalvimex.databinding.ActivityLoyaltyBindingImpl;
import com.zalvimex.databinding.ActivityLoyaltyDetailsBindingImpl;
import com.zalvimex.databinding.ActivityLoyaltySettingBindingImpl;
import com.zalvimex.databinding.ActivityMultipleDiscountBindingImpl;
import com.zalvimex.databinding.ActivityMultiplePricingSettingsBindingImpl;
import com.zalvimex.databinding.ActivityNoticeListBindingImpl;
import com.zalvimex.databinding.ActivityOnlinePaymentStatusBindingImpl;
import com.zalvimex.databinding.ActivityPasswordDeleteTransSettingsBindingImpl;
import com.zalvimex.databinding.ActivityPineLabsBindingImpl;
import com.zalvimex.databinding.ActivityPlanAndPricingBindingImpl;
import com.zalvimex.databinding.ActivityPrintEwayBillBindingImpl;
import com.zalvimex.databinding.ActivityPurchaseDetailsBindingImpl;
import com.zalvimex.databinding.ActivityPurchaseImportBindingImpl;
import com.zalvimex.databinding.ActivitySaveSaleVoucherDraftBindingImpl;
import com.zalvimex.databinding.ActivityScanCompanyQractivityBindingImpl;
import com.zalvimex.databinding.ActivitySendOtpBindingImpl;
import com.zalvimex.databinding.ActivityShareBankDetailsBindingImpl;
import com.zalvimex.databinding.ActivitySrilankaEinvoiceBindingImpl;
import com.zalvimex.databinding.ActivityStripeBindingImpl;
import com.zalvimex.databinding.ActivityTemplatePreviewBindingImpl;
import com.zalvimex.databinding.ActivityTimeTrackingBindingImpl;
import com.zalvimex.databinding.ActivityUploadBillFileBindingImpl;
import com.zalvimex.databinding.ActivityVakilSearchBindingImpl;
import com.zalvimex.databinding.ActivityVasBindingImpl;
import com.zalvimex.databinding.ActivityVerifyBindingImpl;
import com.zalvimex.databinding.ActivityVoucherAmountLimitationBindingImpl;
import com.zalvimex.databinding.ActivityVoucherSeriesBindingImpl;
import com.zalvimex.databinding.ActivityVoucherSeriesOnlineBindingImpl;
import com.zalvimex.databinding.ActivityWalletBindingImpl;
import com.zalvimex.databinding.AdapterChequeDetailsBindingImpl;
import com.zalvimex.databinding.AdapterClsBindingImpl;
import com.zalvimex.databinding.AdapterDtlBindingImpl;
import com.zalvimex.databinding.AdapterEmailHstoryBindingImpl;
import com.zalvimex.databinding.AdapterImportItemDetailsBindingImpl;
import com.zalvimex.databinding.AdapterPurchaseImportBindingImpl;
import com.zalvimex.databinding.AdapterPurchaseItemBindingImpl;
import com.zalvimex.databinding.AdapterShareBankDetailsBindingImpl;
import com.zalvimex.databinding.AdapterTransactionTypeBindingImpl;
import com.zalvimex.databinding.BankCardLayoutBindingImpl;
import com.zalvimex.databinding.ChangeColorDialogBindingImpl;
import com.zalvimex.databinding.ChooseCustomerDialogBindingImpl;
import com.zalvimex.databinding.ChooseSalePersonItemBindingImpl;
import com.zalvimex.databinding.ColorsItemViewBindingImpl;
import com.zalvimex.databinding.CustomersItemViewBindingImpl;
import com.zalvimex.databinding.CustomersItemViewHeaderBindingImpl;
import com.zalvimex.databinding.DialogBottomBillSummaryBindingImpl;
import com.zalvimex.databinding.DialogBottomChoosePlanBindingImpl;
import com.zalvimex.databinding.DialogBottomGalleryCameraOptionBindingImpl;
import com.zalvimex.databinding.DialogBottomMenuBindingImpl;
import com.zalvimex.databinding.DialogBottomPickFileFromBindingImpl;
import com.zalvimex.databinding.DialogBottomPlanFeaturesBindingImpl;
import com.zalvimex.databinding.DialogBottomPrintBindingImpl;
import com.zalvimex.databinding.DialogBottomShareBindingImpl;
import com.zalvimex.databinding.DialogBottomShareInvoiceBindingImpl;
import com.zalvimex.databinding.DialogBottomTransactionFilterBindingImpl;
import com.zalvimex.databinding.DialogScratchBindingImpl;
import com.zalvimex.databinding.ExchangeRateDialogBindingImpl;
import com.zalvimex.databinding.FragmentAdjustLoyaltyBindingImpl;
import com.zalvimex.databinding.FragmentMultiDiscountDialogBindingImpl;
import com.zalvimex.databinding.InventoryValuationDialogBindingImpl;
import com.zalvimex.databinding.LoyaltyDetailsViewBindingImpl;
import com.zalvimex.databinding.LoyaltyPointViewBindingImpl;
import com.zalvimex.databinding.RowItemClassBindingImpl;
import com.zalvimex.databinding.SendSmsDialogBindingImpl;
import com.zalvimex.databinding.ZraImportItemsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state. The layout lookup is filled once when the class is initialized, and the
 * tag and variable-name tables are filled when each nested holder is first used, so every instance
 * behaves the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Builds the binding for internal ids 1 through 50 only; getDataBinder routes an id here when
   * (id - 1) / 50 equals 0. The caller has already checked the tag for null. For each id it
   * compares the view's tag with the one exact string expected for that layout. A match constructs
   * the binding over the given component and view; any other tag throws IllegalArgumentException
   * naming the layout and the tag received. An id with no case here falls through to null.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, 
      View view, int internalId, Object tag) {
    // The case labels are compile-time constants, so two layouts sharing a number within this
    // switch would not compile. A number placed in the wrong block compiles but is never reached,
    // because getDataBinder sends it to the other helper.
    switch(internalId) {
      // Internal id 1 is the lowest value handed out. 0 is never used, because SparseIntArray.get
      // reports a missing key as 0.
      case  LAYOUT_ACCOUNTGROUPITEM: {
        // The literal sits on the left of equals, and it must match the whole tag, including the
        // layout/ prefix and the _0 suffix. A view whose tag names a different layout fails here
        // even though its layout id matched.
        if ("layout/account_group_item_0".equals(tag)) {
          return new AccountGroupItemBindingImpl(component, view);
        }
        // Concatenation calls the tag's toString, so a non-string tag still shows up in the
        // message. Throwing, rather than returning null, makes a mismatched tag fail loudly
        // instead of looking like an unmapped layout.
        throw new IllegalArgumentException("The tag for account_group_item is invalid. Received: " + tag);
      }
      // Internal id 2. As in every case, the expected tag differs from the layout name only by the
      // layout/ prefix and the _0 suffix, and InnerLayoutIdLookup stores the same string for the
      // same layout.
      case  LAYOUT_ACTIVITYACCOUNTGROUP: {
        if ("layout/activity_account_group_0".equals(tag)) {
          return new ActivityAccountGroupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_account_group is invalid. Received: " + tag);
      }
      // Internal id 3. The 2 belongs to the layout name itself, so the tag reads
      // activity_account_list2 followed by _0; the suffix is added after the name, not in place of
      // part of it.
      case  LAYOUT_ACTIVITYACCOUNTLIST2: {
        if ("layout/activity_account_list2_0".equals(tag)) {
          return new ActivityAccountList2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_account_list2 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYADDACCOUNT: {
        if ("layout/activity_add_account_0".equals(tag)) {
          return new ActivityAddAccountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_account is invalid. Received: " + tag);
      }
      // Worked trace: LAYOUT_ACTIVITYADDEMI is 5, so getDataBinder computes (5 - 1) / 50 = 0 and
      // calls this helper. A root view tagged layout/activity_add_emi_0 then yields an
      // ActivityAddEmiBindingImpl.
      case  LAYOUT_ACTIVITYADDEMI: {
        if ("layout/activity_add_emi_0".equals(tag)) {
          return new ActivityAddEmiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_emi is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBASYSIQPROONLINEPAYMENTSTATUS: {
        if ("layout/activity_basysiqpro_online_payment_status_0".equals(tag)) {
          return new ActivityBasysiqproOnlinePaymentStatusBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_basysiqpro_online_payment_status is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBASYSPAY: {
        if ("layout/activity_basyspay_0".equals(tag)) {
          return new ActivityBasyspayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_basyspay is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCASHFREE: {
        if ("layout/activity_cashfree_0".equals(tag)) {
          return new ActivityCashfreeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_cashfree is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCHARGESONLOAN: {
        if ("layout/activity_charges_on_loan_0".equals(tag)) {
          return new ActivityChargesOnLoanBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_charges_on_loan is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCHEQUEMANAGER: {
        if ("layout/activity_cheque_manager_0".equals(tag)) {
          return new ActivityChequeManagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_cheque_manager is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCHOOSESALESPERSON: {
        if ("layout/activity_choose_sales_person_0".equals(tag)) {
          return new ActivityChooseSalesPersonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_choose_sales_person is invalid. Received: " + tag);
      }
      // Ids 12 and 13 come from names that differ only by a trailing _details. The check compares
      // whole strings, so the shorter tag never matches the longer layout's case, and the reverse
      // is also true.
      case  LAYOUT_ACTIVITYCLOSEFINANCIALYEAR: {
        if ("layout/activity_close_financial_year_0".equals(tag)) {
          return new ActivityCloseFinancialYearBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_close_financial_year is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCLOSEFINANCIALYEARDETAILS: {
        if ("layout/activity_close_financial_year_details_0".equals(tag)) {
          return new ActivityCloseFinancialYearDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_close_financial_year_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCREATECONTRA: {
        if ("layout/activity_create_contra_0".equals(tag)) {
          return new ActivityCreateContraBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_create_contra is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDELETEDVOUCHERS: {
        if ("layout/activity_deleted_vouchers_0".equals(tag)) {
          return new ActivityDeletedVouchersBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_deleted_vouchers is invalid. Received: " + tag);
      }
      // Internal id 16. Under integer division (16 - 1) / 50 = 0, so every id up to 50 lands in
      // this helper, however far into the block it sits.
      case  LAYOUT_ACTIVITYDISPLAYQRCODE: {
        if ("layout/activity_display_qrcode_0".equals(tag)) {
          return new ActivityDisplayQrcodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_display_qrcode is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDPOPAY: {
        if ("layout/activity_dpopay_0".equals(tag)) {
          return new ActivityDpopayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_dpopay is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEINVOICE: {
        if ("layout/activity_e_invoice_0".equals(tag)) {
          return new ActivityEInvoiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_e_invoice is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEMAILINVOICE: {
        if ("layout/activity_email_invoice_0".equals(tag)) {
          return new ActivityEmailInvoiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_email_invoice is invalid. Received: " + tag);
      }
      // Id 20 follows id 19, whose name is a prefix of this one. Each case still accepts only its
      // own complete tag, so an email invoice view cannot be bound with the history class.
      case  LAYOUT_ACTIVITYEMAILINVOICEHISTORY: {
        if ("layout/activity_email_invoice_history_0".equals(tag)) {
          return new ActivityEmailInvoiceHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_email_invoice_history is invalid. Received: " + tag);
      }
      // Ids 21 and 22 have tags that share the prefix layout/activity_eway_bill. The _setting tag
      // never equals this one, so each tag selects exactly one binding class.
      case  LAYOUT_ACTIVITYEWAYBILL: {
        if ("layout/activity_eway_bill_0".equals(tag)) {
          return new ActivityEwayBillBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eway_bill is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEWAYBILLSETTING: {
        if ("layout/activity_eway_bill_setting_0".equals(tag)) {
          return new ActivityEwayBillSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eway_bill_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGOLDPLAN: {
        if ("layout/activity_gold_plan_0".equals(tag)) {
          return new ActivityGoldPlanBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_gold_plan is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYIMPORTDETAILS: {
        if ("layout/activity_import_details_0".equals(tag)) {
          return new ActivityImportDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_import_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINCREASELOAN: {
        if ("layout/activity_increase_loan_0".equals(tag)) {
          return new ActivityIncreaseLoanBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_increase_loan is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINSTAMOJO: {
        if ("layout/activity_instamojo_0".equals(tag)) {
          return new ActivityInstamojoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_instamojo is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINVENTORYLIST2: {
        if ("layout/activity_inventory_list2_0".equals(tag)) {
          return new ActivityInventoryList2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_inventory_list2 is invalid. Received: " + tag);
      }
      // Internal ids 28 and 29 are adjacent only because the names sort together. Nothing in the
      // dispatch depends on names, only on the numeric id and the exact tag.
      case  LAYOUT_ACTIVITYITEMCLASSLIST: {
        if ("layout/activity_item_class_list_0".equals(tag)) {
          return new ActivityItemClassListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_item_class_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYITEMSTANDARDCODE: {
        if ("layout/activity_item_standard_code_0".equals(tag)) {
          return new ActivityItemStandardCodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_item_standard_code is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLEADMANAGERINTEGRATION: {
        if ("layout/activity_lead_manager_integration_0".equals(tag)) {
          return new ActivityLeadManagerIntegrationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_lead_manager_integration is invalid. Received: " + tag);
      }
      // Internal id 31, followed by id 32 for the list layout. The numbering follows the
      // alphabetical order of the layout names. Keeping that order when adding a layout means
      // renumbering every later constant, and the last id of this block, 50, would then move into
      // the second helper's range.
      case  LAYOUT_ACTIVITYLOANACCOUNT: {
        if ("layout/activity_loan_account_0".equals(tag)) {
          return new ActivityLoanAccountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_loan_account is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOANACCOUNTLIST: {
        if ("layout/activity_loan_account_list_0".equals(tag)) {
          return new ActivityLoanAccountListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_loan_account_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOYALTY: {
        if ("layout/activity_loyalty_0".equals(tag)) {
          return new ActivityLoyaltyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_loyalty is invalid. Received: " + tag);
      }
      // Ids 33, 34 and 35 are three loyalty layouts in a row. Id 91 in the second block has a
      // similar name but a different prefix and suffix, so its tag never reaches this case.
      case  LAYOUT_ACTIVITYLOYALTYDETAILS: {
        if ("layout/activity_loyalty_details_0".equals(tag)) {
          return new ActivityLoyaltyDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_loyalty_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOYALTYSETTING: {
        if ("layout/activity_loyalty_setting_0".equals(tag)) {
          return new ActivityLoyaltySettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_loyalty_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMULTIPLEDISCOUNT: {
        if ("layout/activity_multiple_discount_0".equals(tag)) {
          return new ActivityMultipleDiscountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_multiple_discount is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMULTIPLEPRICINGSETTINGS: {
        if ("layout/activity_multiple_pricing_settings_0".equals(tag)) {
          return new ActivityMultiplePricingSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_multiple_pricing_settings is invalid. Received: " + tag);
      }
      // Internal id 38; (38 - 1) / 50 = 0 keeps it in this helper.
      case  LAYOUT_ACTIVITYNOTICELIST: {
        if ("layout/activity_notice_list_0".equals(tag)) {
          return new ActivityNoticeListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_notice_list is invalid. Received: " + tag);
      }
      // Internal id 39. This tag lacks the extra word that the id 6 tag carries, so the two
      // payment status layouts never match each other's case.
      case  LAYOUT_ACTIVITYONLINEPAYMENTSTATUS: {
        if ("layout/activity_online_payment_status_0".equals(tag)) {
          return new ActivityOnlinePaymentStatusBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_online_payment_status is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPASSWORDDELETETRANSSETTINGS: {
        if ("layout/activity_password_delete_trans_settings_0".equals(tag)) {
          return new ActivityPasswordDeleteTransSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_password_delete_trans_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPINELABS: {
        if ("layout/activity_pine_labs_0".equals(tag)) {
          return new ActivityPineLabsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pine_labs is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPLANANDPRICING: {
        if ("layout/activity_plan_and_pricing_0".equals(tag)) {
          return new ActivityPlanAndPricingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_plan_and_pricing is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPRINTEWAYBILL: {
        if ("layout/activity_print_eway_bill_0".equals(tag)) {
          return new ActivityPrintEwayBillBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_print_eway_bill is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPURCHASEDETAILS: {
        if ("layout/activity_purchase_details_0".equals(tag)) {
          return new ActivityPurchaseDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_purchase_details is invalid. Received: " + tag);
      }
      // Internal id 45 shares the words purchase_import with id 66 in the second block. The
      // activity_ and adapter_ prefixes keep the tags distinct, and the ids place them in
      // different helpers.
      case  LAYOUT_ACTIVITYPURCHASEIMPORT: {
        if ("layout/activity_purchase_import_0".equals(tag)) {
          return new ActivityPurchaseImportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_purchase_import is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSAVESALEVOUCHERDRAFT: {
        if ("layout/activity_save_sale_voucher_draft_0".equals(tag)) {
          return new ActivitySaveSaleVoucherDraftBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_save_sale_voucher_draft is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSCANCOMPANYQRACTIVITY: {
        if ("layout/activity_scan_company_qractivity_0".equals(tag)) {
          return new ActivityScanCompanyQractivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_scan_company_qractivity is invalid. Received: " + tag);
      }
      // Internal id 48; (48 - 1) / 50 = 0, so it stays here along with ids 49 and 50.
      case  LAYOUT_ACTIVITYSENDOTP: {
        if ("layout/activity_send_otp_0".equals(tag)) {
          return new ActivitySendOtpBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_send_otp is invalid. Received: " + tag);
      }
      // Internal id 49. Its adapter counterpart is id 68, for which (68 - 1) / 50 = 1, so the two
      // share-bank-details layouts are built by different helpers.
      case  LAYOUT_ACTIVITYSHAREBANKDETAILS: {
        if ("layout/activity_share_bank_details_0".equals(tag)) {
          return new ActivityShareBankDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_share_bank_details is invalid. Received: " + tag);
      }
      // Internal id 50 is the last one this helper owns: (50 - 1) / 50 = 0. A case for id 51 added
      // here would compile but never run, because getDataBinder sends 51 to the other helper.
      case  LAYOUT_ACTIVITYSRILANKAEINVOICE: {
        if ("layout/activity_srilanka_einvoice_0".equals(tag)) {
          return new ActivitySrilankaEinvoiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_srilanka_einvoice is invalid. Received: " + tag);
      }
    }
    // Reached only for an id with no case in this switch. While the constants, the lookup table
    // and the cases agree, getDataBinder never passes such an id; if it does, this null becomes
    // getDataBinder's result.
    return null;
  }

  /**
   * Counterpart of the first helper for internal ids 51 through 99, chosen when (id - 1) / 50
   * equals 1. The same rule holds for each case: an exact tag match builds the binding, any other
   * tag throws IllegalArgumentException, and an unknown id returns null. Splitting the cases
   * across two methods keeps each switch at fifty entries or fewer.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, 
      View view, int internalId, Object tag) {
    switch(internalId) {
      // First case of this block. The constant is 51 and (51 - 1) / 50 = 1, so this is the lowest
      // id getDataBinder routes here.
      case  LAYOUT_ACTIVITYSTRIPE: {
        if ("layout/activity_stripe_0".equals(tag)) {
          return new ActivityStripeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_stripe is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTEMPLATEPREVIEW: {
        if ("layout/activity_template_preview_0".equals(tag)) {
          return new ActivityTemplatePreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_template_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTIMETRACKING: {
        if ("layout/activity_time_tracking_0".equals(tag)) {
          return new ActivityTimeTrackingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_time_tracking is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUPLOADBILLFILE: {
        if ("layout/activity_upload_bill_file_0".equals(tag)) {
          return new ActivityUploadBillFileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_upload_bill_file is invalid. Received: " + tag);
      }
      // Internal id 55, with a short name. The check is still a full-string comparison, so only
      // layout/activity_vas_0 is accepted, and a longer tag that merely starts with it throws.
      case  LAYOUT_ACTIVITYVAS: {
        if ("layout/activity_vas_0".equals(tag)) {
          return new ActivityVasBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_vas is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVERIFY: {
        if ("layout/activity_verify_0".equals(tag)) {
          return new ActivityVerifyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_verify is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVOUCHERAMOUNTLIMITATION: {
        if ("layout/activity_voucher_amount_limitation_0".equals(tag)) {
          return new ActivityVoucherAmountLimitationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_voucher_amount_limitation is invalid. Received: " + tag);
      }
      // Ids 58 and 59 differ by _online. Each case accepts only its own tag, so the two series
      // screens cannot swap bindings.
      case  LAYOUT_ACTIVITYVOUCHERSERIES: {
        if ("layout/activity_voucher_series_0".equals(tag)) {
          return new ActivityVoucherSeriesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_voucher_series is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVOUCHERSERIESONLINE: {
        if ("layout/activity_voucher_series_online_0".equals(tag)) {
          return new ActivityVoucherSeriesOnlineBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_voucher_series_online is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWALLET: {
        if ("layout/activity_wallet_0".equals(tag)) {
          return new ActivityWalletBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_wallet is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERCHEQUEDETAILS: {
        if ("layout/adapter_cheque_details_0".equals(tag)) {
          return new AdapterChequeDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_cheque_details is invalid. Received: " + tag);
      }
      // Internal id 62; (62 - 1) / 50 = 1 under integer division, which is why this case sits in
      // the second helper.
      case  LAYOUT_ADAPTERCLS: {
        if ("layout/adapter_cls_0".equals(tag)) {
          return new AdapterClsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_cls is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERDTL: {
        if ("layout/adapter_dtl_0".equals(tag)) {
          return new AdapterDtlBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_dtl is invalid. Received: " + tag);
      }
      // The layout and class names spell hstory, and the tag compared here uses the same spelling.
      // InnerLayoutIdLookup holds the identical string, so renaming only one of them would make
      // getLayoutId and this check disagree.
      case  LAYOUT_ADAPTEREMAILHSTORY: {
        if ("layout/adapter_email_hstory_0".equals(tag)) {
          return new AdapterEmailHstoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_email_hstory is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERIMPORTITEMDETAILS: {
        if ("layout/adapter_import_item_details_0".equals(tag)) {
          return new AdapterImportItemDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_import_item_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERPURCHASEIMPORT: {
        if ("layout/adapter_purchase_import_0".equals(tag)) {
          return new AdapterPurchaseImportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_purchase_import is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERPURCHASEITEM: {
        if ("layout/adapter_purchase_item_0".equals(tag)) {
          return new AdapterPurchaseItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_purchase_item is invalid. Received: " + tag);
      }
      // Internal id 68, the adapter partner of id 49. The two tags differ in their first word, and
      // the ids fall in different blocks.
      case  LAYOUT_ADAPTERSHAREBANKDETAILS: {
        if ("layout/adapter_share_bank_details_0".equals(tag)) {
          return new AdapterShareBankDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_share_bank_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERTRANSACTIONTYPE: {
        if ("layout/adapter_transaction_type_0".equals(tag)) {
          return new AdapterTransactionTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_transaction_type is invalid. Received: " + tag);
      }
      // Internal id 70 begins the layouts whose names start with neither activity_ nor adapter_.
      // The dispatch ignores such prefixes and uses only the numeric id.
      case  LAYOUT_BANKCARDLAYOUT: {
        if ("layout/bank_card_layout_0".equals(tag)) {
          return new BankCardLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bank_card_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CHANGECOLORDIALOG: {
        if ("layout/change_color_dialog_0".equals(tag)) {
          return new ChangeColorDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for change_color_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_CHOOSECUSTOMERDIALOG: {
        if ("layout/choose_customer_dialog_0".equals(tag)) {
          return new ChooseCustomerDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for choose_customer_dialog is invalid. Received: " + tag);
      }
      // Id 73. Its name uses sale_person, while id 11 uses sales_person; the tags are compared
      // exactly as spelled, so neither case accepts the other's view.
      case  LAYOUT_CHOOSESALEPERSONITEM: {
        if ("layout/choose_sale_person_item_0".equals(tag)) {
          return new ChooseSalePersonItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for choose_sale_person_item is invalid. Received: " + tag);
      }
      // Id 74, three after id 71. Both names mention colour, but their tags differ, so each view
      // is bound only with its own class.
      case  LAYOUT_COLORSITEMVIEW: {
        if ("layout/colors_item_view_0".equals(tag)) {
          return new ColorsItemViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for colors_item_view is invalid. Received: " + tag);
      }
      case  LAYOUT_CUSTOMERSITEMVIEW: {
        if ("layout/customers_item_view_0".equals(tag)) {
          return new CustomersItemViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for customers_item_view is invalid. Received: " + tag);
      }
      // Ids 75 and 76 come from names that differ by a _header suffix. Because the check is
      // whole-string, a header view cannot be bound as a plain item, and the reverse is also true.
      case  LAYOUT_CUSTOMERSITEMVIEWHEADER: {
        if ("layout/customers_item_view_header_0".equals(tag)) {
          return new CustomersItemViewHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for customers_item_view_header is invalid. Received: " + tag);
      }
      // Ids 77 to 86 are ten layouts whose names start with dialog_bottom_. Adding another means a
      // new constant, a new lookup put, a new case in this helper and a new tag entry in
      // InnerLayoutIdLookup.
      case  LAYOUT_DIALOGBOTTOMBILLSUMMARY: {
        if ("layout/dialog_bottom_bill_summary_0".equals(tag)) {
          return new DialogBottomBillSummaryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bottom_bill_summary is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBOTTOMCHOOSEPLAN: {
        if ("layout/dialog_bottom_choose_plan_0".equals(tag)) {
          return new DialogBottomChoosePlanBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bottom_choose_plan is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBOTTOMGALLERYCAMERAOPTION: {
        if ("layout/dialog_bottom_gallery_camera_option_0".equals(tag)) {
          return new DialogBottomGalleryCameraOptionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bottom_gallery_camera_option is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBOTTOMMENU: {
        if ("layout/dialog_bottom_menu_0".equals(tag)) {
          return new DialogBottomMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bottom_menu is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBOTTOMPICKFILEFROM: {
        if ("layout/dialog_bottom_pick_file_from_0".equals(tag)) {
          return new DialogBottomPickFileFromBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bottom_pick_file_from is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBOTTOMPLANFEATURES: {
        if ("layout/dialog_bottom_plan_features_0".equals(tag)) {
          return new DialogBottomPlanFeaturesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bottom_plan_features is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBOTTOMPRINT: {
        if ("layout/dialog_bottom_print_0".equals(tag)) {
          return new DialogBottomPrintBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bottom_print is invalid. Received: " + tag);
      }
      // Ids 84 and 85 differ by _invoice. The shorter tag is a prefix of the longer one, but
      // equals compares the whole string, so each reaches only its own case.
      case  LAYOUT_DIALOGBOTTOMSHARE: {
        if ("layout/dialog_bottom_share_0".equals(tag)) {
          return new DialogBottomShareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bottom_share is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBOTTOMSHAREINVOICE: {
        if ("layout/dialog_bottom_share_invoice_0".equals(tag)) {
          return new DialogBottomShareInvoiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bottom_share_invoice is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBOTTOMTRANSACTIONFILTER: {
        if ("layout/dialog_bottom_transaction_filter_0".equals(tag)) {
          return new DialogBottomTransactionFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bottom_transaction_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_EXCHANGERATEDIALOG: {
        if ("layout/exchange_rate_dialog_0".equals(tag)) {
          return new ExchangeRateDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for exchange_rate_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTADJUSTLOYALTY: {
        if ("layout/fragment_adjust_loyalty_0".equals(tag)) {
          return new FragmentAdjustLoyaltyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_adjust_loyalty is invalid. Received: " + tag);
      }
      // Internal id 89; (89 - 1) / 50 = 1. Its name resembles id 36's in the first block, yet the
      // tags differ, so the two never cross helpers.
      case  LAYOUT_FRAGMENTMULTIDISCOUNTDIALOG: {
        if ("layout/fragment_multi_discount_dialog_0".equals(tag)) {
          return new FragmentMultiDiscountDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_multi_discount_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_INVENTORYVALUATIONDIALOG: {
        if ("layout/inventory_valuation_dialog_0".equals(tag)) {
          return new InventoryValuationDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for inventory_valuation_dialog is invalid. Received: " + tag);
      }
      // Internal id 91; (91 - 1) / 50 = 1. The similarly named id 34 gives (34 - 1) / 50 = 0, so
      // the two loyalty detail bindings come from different helpers.
      case  LAYOUT_LOYALTYDETAILSVIEW: {
        if ("layout/loyalty_details_view_0".equals(tag)) {
          return new LoyaltyDetailsViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for loyalty_details_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LOYALTYPOINTVIEW: {
        if ("layout/loyalty_point_view_0".equals(tag)) {
          return new LoyaltyPointViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for loyalty_point_view is invalid. Received: " + tag);
      }
      // Internal id 93. Its name contains item_class like ids 28 and 62 in the other helpers, but
      // each case matches only its own full tag.
      case  LAYOUT_ROWITEMCLASS: {
        if ("layout/row_item_class_0".equals(tag)) {
          return new RowItemClassBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_item_class is invalid. Received: " + tag);
      }
      case  LAYOUT_SENDSMSDIALOG: {
        if ("layout/send_sms_dialog_0".equals(tag)) {
          return new SendSmsDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for send_sms_dialog is invalid. Received: " + tag);
      }
      // Internal id 95 is the last in alphabetical order; 96 to 99 follow it: (99 - 1) / 50 = 1.
      // Id 100 would still land in this helper, but id 101 gives (101 - 1) / 50 = 2 and would need
      // a third helper and a case 2 in getDataBinder's switch.
      case  LAYOUT_ZRAIMPORTITEMS: {
        if ("layout/zra_import_items_0".equals(tag)) {
          return new ZraImportItemsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for zra_import_items is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGOODHEALTHINSURANCE: {
        if ("layout/activity_good_health_insurance_0".equals(tag)) {
          return new ActivityGoodHealthInsuranceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_good_health_insurance is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLENDINGKART: {
        if ("layout/activity_lending_kart_0".equals(tag)) {
          return new ActivityLendingKartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_lending_kart is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVAKILSEARCH: {
        if ("layout/activity_vakil_search_0".equals(tag)) {
          return new ActivityVakilSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_vakil_search is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSCRATCH: {
        if ("layout/dialog_scratch_0".equals(tag)) {
          return new DialogScratchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_scratch is invalid. Received: " + tag);
      }
    }
    // As in the first helper, reached only for an id with no case here; the null is passed back
    // unchanged as getDataBinder's result.
    return null;
  }

  /**
   * Internal ids are dense. They start at 1 and rise by one per layout, and 0 is kept free because
   * the lookup returns 0 for a layout id it has never seen.
   */
  private static final int LAYOUT_ACCOUNTGROUPITEM = 1;

  private static final int LAYOUT_ACTIVITYACCOUNTGROUP = 2;

  private static final int LAYOUT_ACTIVITYACCOUNTLIST2 = 3;

  private static final int LAYOUT_ACTIVITYADDACCOUNT = 4;

  private static final int LAYOUT_ACTIVITYADDEMI = 5;

  private static final int LAYOUT_ACTIVITYBASYSIQPROONLINEPAYMENTSTATUS = 6;

  private static final int LAYOUT_ACTIVITYBASYSPAY = 7;

  private static final int LAYOUT_ACTIVITYCASHFREE = 8;

  private static final int LAYOUT_ACTIVITYCHARGESONLOAN = 9;

  private static final int LAYOUT_ACTIVITYCHEQUEMANAGER = 10;

  private static final int LAYOUT_ACTIVITYCHOOSESALESPERSON = 11;

  private static final int LAYOUT_ACTIVITYCLOSEFINANCIALYEAR = 12;

  private static final int LAYOUT_ACTIVITYCLOSEFINANCIALYEARDETAILS = 13;

  private static final int LAYOUT_ACTIVITYCREATECONTRA = 14;

  private static final int LAYOUT_ACTIVITYDELETEDVOUCHERS = 15;

  private static final int LAYOUT_ACTIVITYDISPLAYQRCODE = 16;

  private static final int LAYOUT_ACTIVITYDPOPAY = 17;

  private static final int LAYOUT_ACTIVITYEINVOICE = 18;

  private static final int LAYOUT_ACTIVITYEMAILINVOICE = 19;

  private static final int LAYOUT_ACTIVITYEMAILINVOICEHISTORY = 20;

  private static final int LAYOUT_ACTIVITYEWAYBILL = 21;

  private static final int LAYOUT_ACTIVITYEWAYBILLSETTING = 22;

  private static final int LAYOUT_ACTIVITYGOLDPLAN = 23;

  private static final int LAYOUT_ACTIVITYIMPORTDETAILS = 24;

  private static final int LAYOUT_ACTIVITYINCREASELOAN = 25;

  private static final int LAYOUT_ACTIVITYINSTAMOJO = 26;

  private static final int LAYOUT_ACTIVITYINVENTORYLIST2 = 27;

  private static final int LAYOUT_ACTIVITYITEMCLASSLIST = 28;

  private static final int LAYOUT_ACTIVITYITEMSTANDARDCODE = 29;

  private static final int LAYOUT_ACTIVITYLEADMANAGERINTEGRATION = 30;

  private static final int LAYOUT_ACTIVITYLOANACCOUNT = 31;

  private static final int LAYOUT_ACTIVITYLOANACCOUNTLIST = 32;

  /**
   * Internal id 33, the first of three consecutive loyalty constants; each has its own case in the
   * first helper.
   */
  private static final int LAYOUT_ACTIVITYLOYALTY = 33;

  private static final int LAYOUT_ACTIVITYLOYALTYDETAILS = 34;

  private static final int LAYOUT_ACTIVITYLOYALTYSETTING = 35;

  private static final int LAYOUT_ACTIVITYMULTIPLEDISCOUNT = 36;

  private static final int LAYOUT_ACTIVITYMULTIPLEPRICINGSETTINGS = 37;

  private static final int LAYOUT_ACTIVITYNOTICELIST = 38;

  private static final int LAYOUT_ACTIVITYONLINEPAYMENTSTATUS = 39;

  private static final int LAYOUT_ACTIVITYPASSWORDDELETETRANSSETTINGS = 40;

  private static final int LAYOUT_ACTIVITYPINELABS = 41;

  private static final int LAYOUT_ACTIVITYPLANANDPRICING = 42;

  private static final int LAYOUT_ACTIVITYPRINTEWAYBILL = 43;

  private static final int LAYOUT_ACTIVITYPURCHASEDETAILS = 44;

  private static final int LAYOUT_ACTIVITYPURCHASEIMPORT = 45;

  private static final int LAYOUT_ACTIVITYSAVESALEVOUCHERDRAFT = 46;

  private static final int LAYOUT_ACTIVITYSCANCOMPANYQRACTIVITY = 47;

  private static final int LAYOUT_ACTIVITYSENDOTP = 48;

  private static final int LAYOUT_ACTIVITYSHAREBANKDETAILS = 49;

  /**
   * Internal id 50, the last in the first block. Raising it above 50 would move its case into the
   * second helper's range without moving the code.
   */
  private static final int LAYOUT_ACTIVITYSRILANKAEINVOICE = 50;

  /**
   * Internal id 51, the first in the second block, because (51 - 1) / 50 = 1.
   */
  private static final int LAYOUT_ACTIVITYSTRIPE = 51;

  private static final int LAYOUT_ACTIVITYTEMPLATEPREVIEW = 52;

  private static final int LAYOUT_ACTIVITYTIMETRACKING = 53;

  private static final int LAYOUT_ACTIVITYUPLOADBILLFILE = 54;

  private static final int LAYOUT_ACTIVITYVAS = 55;

  private static final int LAYOUT_ACTIVITYVERIFY = 56;

  private static final int LAYOUT_ACTIVITYVOUCHERAMOUNTLIMITATION = 57;

  private static final int LAYOUT_ACTIVITYVOUCHERSERIES = 58;

  private static final int LAYOUT_ACTIVITYVOUCHERSERIESONLINE = 59;

  private static final int LAYOUT_ACTIVITYWALLET = 60;

  /**
   * Internal id 61 starts the adapter_ layouts. The constants are declared in the same order as
   * the switch cases and the lookup puts, so a missing or shifted entry shows up when the lists
   * are compared.
   */
  private static final int LAYOUT_ADAPTERCHEQUEDETAILS = 61;

  private static final int LAYOUT_ADAPTERCLS = 62;

  private static final int LAYOUT_ADAPTERDTL = 63;

  private static final int LAYOUT_ADAPTEREMAILHSTORY = 64;

  private static final int LAYOUT_ADAPTERIMPORTITEMDETAILS = 65;

  private static final int LAYOUT_ADAPTERPURCHASEIMPORT = 66;

  private static final int LAYOUT_ADAPTERPURCHASEITEM = 67;

  private static final int LAYOUT_ADAPTERSHAREBANKDETAILS = 68;

  private static final int LAYOUT_ADAPTERTRANSACTIONTYPE = 69;

  private static final int LAYOUT_BANKCARDLAYOUT = 70;

  private static final int LAYOUT_CHANGECOLORDIALOG = 71;

  private static final int LAYOUT_CHOOSECUSTOMERDIALOG = 72;

  private static final int LAYOUT_CHOOSESALEPERSONITEM = 73;

  private static final int LAYOUT_COLORSITEMVIEW = 74;

  private static final int LAYOUT_CUSTOMERSITEMVIEW = 75;

  private static final int LAYOUT_CUSTOMERSITEMVIEWHEADER = 76;

  /**
   * Internal id 77 opens the run of ten dialog_bottom_ constants that ends at 86.
   */
  private static final int LAYOUT_DIALOGBOTTOMBILLSUMMARY = 77;

  private static final int LAYOUT_DIALOGBOTTOMCHOOSEPLAN = 78;

  private static final int LAYOUT_DIALOGBOTTOMGALLERYCAMERAOPTION = 79;

  private static final int LAYOUT_DIALOGBOTTOMMENU = 80;

  private static final int LAYOUT_DIALOGBOTTOMPICKFILEFROM = 81;

  private static final int LAYOUT_DIALOGBOTTOMPLANFEATURES = 82;

  private static final int LAYOUT_DIALOGBOTTOMPRINT = 83;

  private static final int LAYOUT_DIALOGBOTTOMSHARE = 84;

  private static final int LAYOUT_DIALOGBOTTOMSHAREINVOICE = 85;

  private static final int LAYOUT_DIALOGBOTTOMTRANSACTIONFILTER = 86;

  private static final int LAYOUT_EXCHANGERATEDIALOG = 87;

  private static final int LAYOUT_FRAGMENTADJUSTLOYALTY = 88;

  private static final int LAYOUT_FRAGMENTMULTIDISCOUNTDIALOG = 89;

  private static final int LAYOUT_INVENTORYVALUATIONDIALOG = 90;

  private static final int LAYOUT_LOYALTYDETAILSVIEW = 91;

  private static final int LAYOUT_LOYALTYPOINTVIEW = 92;

  private static final int LAYOUT_ROWITEMCLASS = 93;

  private static final int LAYOUT_SENDSMSDIALOG = 94;

  private static final int LAYOUT_ZRAIMPORTITEMS = 95;

  private static final int LAYOUT_ACTIVITYGOODHEALTHINSURANCE = 96;

  private static final int LAYOUT_ACTIVITYLENDINGKART = 97;

  private static final int LAYOUT_ACTIVITYVAKILSEARCH = 98;

  /**
   * Internal id 99, which also equals the layout count used as the initial capacity of
   * INTERNAL_LAYOUT_ID_LOOKUP and of InnerLayoutIdLookup's map.
   */
  private static final int LAYOUT_DIALOGSCRATCH = 99;

  /**
   * Maps R.layout resource ids, which are large and sparse, to the dense internal ids above.
   * SparseIntArray stores both ints without boxing, and its get returns 0 for a key it does not
   * hold, which is why no internal id is 0. The initial capacity matches the 99 entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(99);

  static {
    // Runs in the class's static initializer, before any getDataBinder call can execute. Each put
    // pairs one R.layout id with one internal constant; a second put for the same R.layout id
    // would silently replace the first.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_group_item, LAYOUT_ACCOUNTGROUPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_group, LAYOUT_ACTIVITYACCOUNTGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_list2, LAYOUT_ACTIVITYACCOUNTLIST2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_account, LAYOUT_ACTIVITYADDACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_emi, LAYOUT_ACTIVITYADDEMI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_basysiqpro_online_payment_status, LAYOUT_ACTIVITYBASYSIQPROONLINEPAYMENTSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_basyspay, LAYOUT_ACTIVITYBASYSPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cashfree, LAYOUT_ACTIVITYCASHFREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_charges_on_loan, LAYOUT_ACTIVITYCHARGESONLOAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cheque_manager, LAYOUT_ACTIVITYCHEQUEMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_choose_sales_person, LAYOUT_ACTIVITYCHOOSESALESPERSON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_close_financial_year, LAYOUT_ACTIVITYCLOSEFINANCIALYEAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_close_financial_year_details, LAYOUT_ACTIVITYCLOSEFINANCIALYEARDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_contra, LAYOUT_ACTIVITYCREATECONTRA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_deleted_vouchers, LAYOUT_ACTIVITYDELETEDVOUCHERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_display_qrcode, LAYOUT_ACTIVITYDISPLAYQRCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dpopay, LAYOUT_ACTIVITYDPOPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_e_invoice, LAYOUT_ACTIVITYEINVOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_email_invoice, LAYOUT_ACTIVITYEMAILINVOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_email_invoice_history, LAYOUT_ACTIVITYEMAILINVOICEHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eway_bill, LAYOUT_ACTIVITYEWAYBILL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eway_bill_setting, LAYOUT_ACTIVITYEWAYBILLSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gold_plan, LAYOUT_ACTIVITYGOLDPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_import_details, LAYOUT_ACTIVITYIMPORTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_increase_loan, LAYOUT_ACTIVITYINCREASELOAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_instamojo, LAYOUT_ACTIVITYINSTAMOJO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_inventory_list2, LAYOUT_ACTIVITYINVENTORYLIST2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_item_class_list, LAYOUT_ACTIVITYITEMCLASSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_item_standard_code, LAYOUT_ACTIVITYITEMSTANDARDCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lead_manager_integration, LAYOUT_ACTIVITYLEADMANAGERINTEGRATION);
    // Maps the loan account layout to 31. Any typo that pointed two R.layout ids at one constant
    // would route both to a single case, and one of them would then fail the tag check.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_loan_account, LAYOUT_ACTIVITYLOANACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_loan_account_list, LAYOUT_ACTIVITYLOANACCOUNTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_loyalty, LAYOUT_ACTIVITYLOYALTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_loyalty_details, LAYOUT_ACTIVITYLOYALTYDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_loyalty_setting, LAYOUT_ACTIVITYLOYALTYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_multiple_discount, LAYOUT_ACTIVITYMULTIPLEDISCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_multiple_pricing_settings, LAYOUT_ACTIVITYMULTIPLEPRICINGSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notice_list, LAYOUT_ACTIVITYNOTICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_online_payment_status, LAYOUT_ACTIVITYONLINEPAYMENTSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_password_delete_trans_settings, LAYOUT_ACTIVITYPASSWORDDELETETRANSSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pine_labs, LAYOUT_ACTIVITYPINELABS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_plan_and_pricing, LAYOUT_ACTIVITYPLANANDPRICING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_print_eway_bill, LAYOUT_ACTIVITYPRINTEWAYBILL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_purchase_details, LAYOUT_ACTIVITYPURCHASEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_purchase_import, LAYOUT_ACTIVITYPURCHASEIMPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_save_sale_voucher_draft, LAYOUT_ACTIVITYSAVESALEVOUCHERDRAFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scan_company_qractivity, LAYOUT_ACTIVITYSCANCOMPANYQRACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_send_otp, LAYOUT_ACTIVITYSENDOTP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share_bank_details, LAYOUT_ACTIVITYSHAREBANKDETAILS);
    // Entry for internal id 50. The next put is the first whose id falls in the second helper's
    // range.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_srilanka_einvoice, LAYOUT_ACTIVITYSRILANKAEINVOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_stripe, LAYOUT_ACTIVITYSTRIPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_template_preview, LAYOUT_ACTIVITYTEMPLATEPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_time_tracking, LAYOUT_ACTIVITYTIMETRACKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_upload_bill_file, LAYOUT_ACTIVITYUPLOADBILLFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_vas, LAYOUT_ACTIVITYVAS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_verify, LAYOUT_ACTIVITYVERIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_voucher_amount_limitation, LAYOUT_ACTIVITYVOUCHERAMOUNTLIMITATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_voucher_series, LAYOUT_ACTIVITYVOUCHERSERIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_voucher_series_online, LAYOUT_ACTIVITYVOUCHERSERIESONLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wallet, LAYOUT_ACTIVITYWALLET);
    // First adapter entry, internal id 61. From here to the end, every looked-up id sends
    // getDataBinder to the second helper.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_cheque_details, LAYOUT_ADAPTERCHEQUEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_cls, LAYOUT_ADAPTERCLS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_dtl, LAYOUT_ADAPTERDTL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_email_hstory, LAYOUT_ADAPTEREMAILHSTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_import_item_details, LAYOUT_ADAPTERIMPORTITEMDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_purchase_import, LAYOUT_ADAPTERPURCHASEIMPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_purchase_item, LAYOUT_ADAPTERPURCHASEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_share_bank_details, LAYOUT_ADAPTERSHAREBANKDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_transaction_type, LAYOUT_ADAPTERTRANSACTIONTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bank_card_layout, LAYOUT_BANKCARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.change_color_dialog, LAYOUT_CHANGECOLORDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.choose_customer_dialog, LAYOUT_CHOOSECUSTOMERDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.choose_sale_person_item, LAYOUT_CHOOSESALEPERSONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.colors_item_view, LAYOUT_COLORSITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.customers_item_view, LAYOUT_CUSTOMERSITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.customers_item_view_header, LAYOUT_CUSTOMERSITEMVIEWHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_bottom_bill_summary, LAYOUT_DIALOGBOTTOMBILLSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_bottom_choose_plan, LAYOUT_DIALOGBOTTOMCHOOSEPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_bottom_gallery_camera_option, LAYOUT_DIALOGBOTTOMGALLERYCAMERAOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_bottom_menu, LAYOUT_DIALOGBOTTOMMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_bottom_pick_file_from, LAYOUT_DIALOGBOTTOMPICKFILEFROM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_bottom_plan_features, LAYOUT_DIALOGBOTTOMPLANFEATURES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_bottom_print, LAYOUT_DIALOGBOTTOMPRINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_bottom_share, LAYOUT_DIALOGBOTTOMSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_bottom_share_invoice, LAYOUT_DIALOGBOTTOMSHAREINVOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_bottom_transaction_filter, LAYOUT_DIALOGBOTTOMTRANSACTIONFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exchange_rate_dialog, LAYOUT_EXCHANGERATEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_adjust_loyalty, LAYOUT_FRAGMENTADJUSTLOYALTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_multi_discount_dialog, LAYOUT_FRAGMENTMULTIDISCOUNTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.inventory_valuation_dialog, LAYOUT_INVENTORYVALUATIONDIALOG);
    // Maps the loyalty details view to 91. That is separate from the put for
    // R.layout.activity_loyalty_details, which maps to 34.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loyalty_details_view, LAYOUT_LOYALTYDETAILSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loyalty_point_view, LAYOUT_LOYALTYPOINTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_item_class, LAYOUT_ROWITEMCLASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.send_sms_dialog, LAYOUT_SENDSMSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zra_import_items, LAYOUT_ZRAIMPORTITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_good_health_insurance, LAYOUT_ACTIVITYGOODHEALTHINSURANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lending_kart, LAYOUT_ACTIVITYLENDINGKART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_vakil_search, LAYOUT_ACTIVITYVAKILSEARCH);
    // Last of the 99 puts. A layout missing from this table makes getDataBinder return null for it
    // without ever reading the view's tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_scratch, LAYOUT_DIALOGSCRATCH);
  }

  /**
   * Turns an R.layout id and its inflated root view into a binding. For R.layout.activity_add_emi,
   * the lookup yields 5 and the view's tag is fetched and must be non-null. Then (5 - 1) / 50 = 0
   * selects the first helper, which compares the tag with layout/activity_add_emi_0 before
   * constructing the binding. An unknown layout id returns null; a known one with a wrong tag
   * throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown R.layout ids, 0 included, come back as 0 here because SparseIntArray.get defaults to
    // 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only mapped layouts go further. For any other id the view is not dereferenced, so a null
    // view causes no error on that path.
    if(localizedLayoutId > 0) {
      // The tag is read once, before a helper is chosen, so the null check covers both blocks. On
      // this path the view must be non-null, or getTag throws NullPointerException.
      final Object tag = view.getTag();
      // A missing tag throws RuntimeException rather than returning null, so a mapped layout whose
      // root has no tag fails loudly instead of looking unmapped.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each helper handles a block of 50 internal ids, starting at 1.
      int methodIndex = (localizedLayoutId - 1) / 50;
      // Integer division maps ids 1 to 50 to index 0 and ids 51 to 100 to index 1; for the current
      // maximum, (99 - 1) / 50 = 1. Any other index has no case and falls through to the null
      // below.
      switch(methodIndex) {
        case 0: {
          // The internal id is passed on, not the R.layout id, because the helpers' case labels
          // are the internal constants.
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Result for any layout id not in INTERNAL_LAYOUT_ID_LOOKUP and for a block index with no
    // helper.
    return null;
  }

  /**
   * Array form of getDataBinder, given several root views for one layout. It checks what it can,
   * then returns null in every case that does not throw, because no layout in this mapper has a
   * case here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before the lookup, so views[0] is read only when it exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same table as the single-view form, so an unknown layout id again gives 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // As in the single-view form, 0 from the lookup marks a layout this mapper does not know, and
    // no view is read.
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked. A null element at index 0 would throw
      // NullPointerException from getTag.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // Same failure as the single-view form: a mapped layout whose first root has no tag throws
        // instead of reaching the null below.
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached for unknown layouts and for known ones whose first root has a tag; no binding is
    // built from a view array.
    return null;
  }

  /**
   * Inverse of the tag check: turns a tag string such as layout/activity_add_emi_0 into
   * R.layout.activity_add_emi. The first non-null call initializes InnerLayoutIdLookup, so its map
   * is built only if this method is used. A null tag and an unrecognised tag both give 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early on null keeps the holder class from loading and makes the not-found result
    // explicit.
    if (tag == null) {
      return 0;
    }
    // The map holds boxed Integers, so a missing key comes back as null rather than 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing only after the null check avoids a NullPointerException. 0 serves as the not-found
    // value, matching what INTERNAL_LAYOUT_ID_LOOKUP returns for unknown layout ids.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding-variable id into its name through InnerBrLookup, for example 14 to item and 22
   * to viewModel. Ids outside 0 to 26 give null, because SparseArray.get returns null for a
   * missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call initializes InnerBrLookup and fills its 27 entries; later calls only read
    // them.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    // No default is supplied, so a caller must handle a null name for an id the table lacks.
    return tmpVal;
  }

  /**
   * Returns the other mappers this one depends on: here a single base adapters mapper from the
   * androidx data binding library. A new list and a new instance are created on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single element added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for variable-name strings. As a nested static class it is initialized on first use,
   * which in this class happens only through convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * Keys run from 0 to 26 without gaps, so the capacity of 27 fits them exactly.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(27);

    static {
      // Id 0 holds _all. Every other id holds one binding-variable name, and ids 1 to 24 are in
      // alphabetical order, followed by 25 and 26.
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "chequeDataModel");
      sKeys.put(3, "context");
      sKeys.put(4, "contraViewModel");
      sKeys.put(5, "createContra");
      sKeys.put(6, "data");
      sKeys.put(7, "dialog");
      sKeys.put(8, "dueAmt");
      sKeys.put(9, "emailInvoiceHistory");
      sKeys.put(10, "emailInvoiceModel");
      sKeys.put(11, "emailViewModel");
      sKeys.put(12, "input");
      sKeys.put(13, "isAccountingApp");
      // Each name has one id rather than one per layout: item appears once, under 14, and the
      // table holds no duplicate names.
      sKeys.put(14, "item");
      sKeys.put(15, "listener");
      sKeys.put(16, "logTimeModel");
      sKeys.put(17, "otpViewModel");
      sKeys.put(18, "pineLabsViewModel");
      sKeys.put(19, "shareDataModel");
      sKeys.put(20, "vasActivity");
      sKeys.put(21, "verifyViewModel");
      sKeys.put(22, "viewModel");
      sKeys.put(23, "walletActivity");
      sKeys.put(24, "walletModel");
      sKeys.put(25, "fragment");
      // Last entry, 26. A SparseArray grows past its initial capacity by itself, so the 27 is a
      // size hint, not a limit.
      sKeys.put(26, "lendingkart");
    }
  }

  /**
   * Holder for the tag-to-layout map read by getLayoutId. Like InnerBrLookup, it is initialized on
   * first use rather than with the outer class.
   */
  private static class InnerLayoutIdLookup {
    /**
     * With the default 0.75 load factor, a requested capacity of 99 gives a 128-slot table whose
     * resize threshold is 96, so the last of the 99 entries grow it to 256 slots once.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(99);

    static {
      // Each key is the exact string its switch case compares with, and each value is the R.layout
      // id that INTERNAL_LAYOUT_ID_LOOKUP maps to that case's internal id. So passing
      // getLayoutId(tag) to getDataBinder, with a view carrying that tag, reaches the case that
      // accepts it.
      sKeys.put("layout/account_group_item_0", com.zalvimex.R.layout.account_group_item);
      sKeys.put("layout/activity_account_group_0", com.zalvimex.R.layout.activity_account_group);
      sKeys.put("layout/activity_account_list2_0", com.zalvimex.R.layout.activity_account_list2);
      sKeys.put("layout/activity_add_account_0", com.zalvimex.R.layout.activity_add_account);
      sKeys.put("layout/activity_add_emi_0", com.zalvimex.R.layout.activity_add_emi);
      sKeys.put("layout/activity_basysiqpro_online_payment_status_0", com.zalvimex.R.layout.activity_basysiqpro_online_payment_status);
      sKeys.put("layout/activity_basyspay_0", com.zalvimex.R.layout.activity_basyspay);
      sKeys.put("layout/activity_cashfree_0", com.zalvimex.R.layout.activity_cashfree);
      sKeys.put("layout/activity_charges_on_loan_0", com.zalvimex.R.layout.activity_charges_on_loan);
      sKeys.put("layout/activity_cheque_manager_0", com.zalvimex.R.layout.activity_cheque_manager);
      sKeys.put("layout/activity_choose_sales_person_0", com.zalvimex.R.layout.activity_choose_sales_person);
      sKeys.put("layout/activity_close_financial_year_0", com.zalvimex.R.layout.activity_close_financial_year);
      sKeys.put("layout/activity_close_financial_year_details_0", com.zalvimex.R.layout.activity_close_financial_year_details);
      sKeys.put("layout/activity_create_contra_0", com.zalvimex.R.layout.activity_create_contra);
      sKeys.put("layout/activity_deleted_vouchers_0", com.zalvimex.R.layout.activity_deleted_vouchers);
      sKeys.put("layout/activity_display_qrcode_0", com.zalvimex.R.layout.activity_display_qrcode);
      sKeys.put("layout/activity_dpopay_0", com.zalvimex.R.layout.activity_dpopay);
      sKeys.put("layout/activity_e_invoice_0", com.zalvimex.R.layout.activity_e_invoice);
      sKeys.put("layout/activity_email_invoice_0", com.zalvimex.R.layout.activity_email_invoice);
      sKeys.put("layout/activity_email_invoice_history_0", com.zalvimex.R.layout.activity_email_invoice_history);
      sKeys.put("layout/activity_eway_bill_0", com.zalvimex.R.layout.activity_eway_bill);
      sKeys.put("layout/activity_eway_bill_setting_0", com.zalvimex.R.layout.activity_eway_bill_setting);
      sKeys.put("layout/activity_gold_plan_0", com.zalvimex.R.layout.activity_gold_plan);
      sKeys.put("layout/activity_import_details_0", com.zalvimex.R.layout.activity_import_details);
      sKeys.put("layout/activity_increase_loan_0", com.zalvimex.R.layout.activity_increase_loan);
      sKeys.put("layout/activity_instamojo_0", com.zalvimex.R.layout.activity_instamojo);
      sKeys.put("layout/activity_inventory_list2_0", com.zalvimex.R.layout.activity_inventory_list2);
      sKeys.put("layout/activity_item_class_list_0", com.zalvimex.R.layout.activity_item_class_list);
      sKeys.put("layout/activity_item_standard_code_0", com.zalvimex.R.layout.activity_item_standard_code);
      sKeys.put("layout/activity_lead_manager_integration_0", com.zalvimex.R.layout.activity_lead_manager_integration);
      sKeys.put("layout/activity_loan_account_0", com.zalvimex.R.layout.activity_loan_account);
      sKeys.put("layout/activity_loan_account_list_0", com.zalvimex.R.layout.activity_loan_account_list);
      sKeys.put("layout/activity_loyalty_0", com.zalvimex.R.layout.activity_loyalty);
      sKeys.put("layout/activity_loyalty_details_0", com.zalvimex.R.layout.activity_loyalty_details);
      // Tag for the loyalty setting layout, whose internal id is 35. Like every value in this map,
      // it is an R.layout id, not an internal id.
      sKeys.put("layout/activity_loyalty_setting_0", com.zalvimex.R.layout.activity_loyalty_setting);
      sKeys.put("layout/activity_multiple_discount_0", com.zalvimex.R.layout.activity_multiple_discount);
      sKeys.put("layout/activity_multiple_pricing_settings_0", com.zalvimex.R.layout.activity_multiple_pricing_settings);
      sKeys.put("layout/activity_notice_list_0", com.zalvimex.R.layout.activity_notice_list);
      sKeys.put("layout/activity_online_payment_status_0", com.zalvimex.R.layout.activity_online_payment_status);
      sKeys.put("layout/activity_password_delete_trans_settings_0", com.zalvimex.R.layout.activity_password_delete_trans_settings);
      sKeys.put("layout/activity_pine_labs_0", com.zalvimex.R.layout.activity_pine_labs);
      sKeys.put("layout/activity_plan_and_pricing_0", com.zalvimex.R.layout.activity_plan_and_pricing);
      sKeys.put("layout/activity_print_eway_bill_0", com.zalvimex.R.layout.activity_print_eway_bill);
      sKeys.put("layout/activity_purchase_details_0", com.zalvimex.R.layout.activity_purchase_details);
      sKeys.put("layout/activity_purchase_import_0", com.zalvimex.R.layout.activity_purchase_import);
      sKeys.put("layout/activity_save_sale_voucher_draft_0", com.zalvimex.R.layout.activity_save_sale_voucher_draft);
      sKeys.put("layout/activity_scan_company_qractivity_0", com.zalvimex.R.layout.activity_scan_company_qractivity);
      sKeys.put("layout/activity_send_otp_0", com.zalvimex.R.layout.activity_send_otp);
      sKeys.put("layout/activity_share_bank_details_0", com.zalvimex.R.layout.activity_share_bank_details);
      // Entry for the layout with internal id 50. This map has no notion of the two blocks, which
      // matter only to getDataBinder.
      sKeys.put("layout/activity_srilanka_einvoice_0", com.zalvimex.R.layout.activity_srilanka_einvoice);
      sKeys.put("layout/activity_stripe_0", com.zalvimex.R.layout.activity_stripe);
      sKeys.put("layout/activity_template_preview_0", com.zalvimex.R.layout.activity_template_preview);
      sKeys.put("layout/activity_time_tracking_0", com.zalvimex.R.layout.activity_time_tracking);
      sKeys.put("layout/activity_upload_bill_file_0", com.zalvimex.R.layout.activity_upload_bill_file);
      sKeys.put("layout/activity_vas_0", com.zalvimex.R.layout.activity_vas);
      sKeys.put("layout/activity_verify_0", com.zalvimex.R.layout.activity_verify);
      sKeys.put("layout/activity_voucher_amount_limitation_0", com.zalvimex.R.layout.activity_voucher_amount_limitation);
      sKeys.put("layout/activity_voucher_series_0", com.zalvimex.R.layout.activity_voucher_series);
      sKeys.put("layout/activity_voucher_series_online_0", com.zalvimex.R.layout.activity_voucher_series_online);
      sKeys.put("layout/activity_wallet_0", com.zalvimex.R.layout.activity_wallet);
      // First adapter tag. Its spelling must match the first case of the adapter run in the second
      // helper character for character.
      sKeys.put("layout/adapter_cheque_details_0", com.zalvimex.R.layout.adapter_cheque_details);
      sKeys.put("layout/adapter_cls_0", com.zalvimex.R.layout.adapter_cls);
      sKeys.put("layout/adapter_dtl_0", com.zalvimex.R.layout.adapter_dtl);
      sKeys.put("layout/adapter_email_hstory_0", com.zalvimex.R.layout.adapter_email_hstory);
      sKeys.put("layout/adapter_import_item_details_0", com.zalvimex.R.layout.adapter_import_item_details);
      sKeys.put("layout/adapter_purchase_import_0", com.zalvimex.R.layout.adapter_purchase_import);
      sKeys.put("layout/adapter_purchase_item_0", com.zalvimex.R.layout.adapter_purchase_item);
      sKeys.put("layout/adapter_share_bank_details_0", com.zalvimex.R.layout.adapter_share_bank_details);
      sKeys.put("layout/adapter_transaction_type_0", com.zalvimex.R.layout.adapter_transaction_type);
      sKeys.put("layout/bank_card_layout_0", com.zalvimex.R.layout.bank_card_layout);
      sKeys.put("layout/change_color_dialog_0", com.zalvimex.R.layout.change_color_dialog);
      sKeys.put("layout/choose_customer_dialog_0", com.zalvimex.R.layout.choose_customer_dialog);
      sKeys.put("layout/choose_sale_person_item_0", com.zalvimex.R.layout.choose_sale_person_item);
      sKeys.put("layout/colors_item_view_0", com.zalvimex.R.layout.colors_item_view);
      sKeys.put("layout/customers_item_view_0", com.zalvimex.R.layout.customers_item_view);
      sKeys.put("layout/customers_item_view_header_0", com.zalvimex.R.layout.customers_item_view_header);
      sKeys.put("layout/dialog_bottom_bill_summary_0", com.zalvimex.R.layout.dialog_bottom_bill_summary);
      sKeys.put("layout/dialog_bottom_choose_plan_0", com.zalvimex.R.layout.dialog_bottom_choose_plan);
      sKeys.put("layout/dialog_bottom_gallery_camera_option_0", com.zalvimex.R.layout.dialog_bottom_gallery_camera_option);
      sKeys.put("layout/dialog_bottom_menu_0", com.zalvimex.R.layout.dialog_bottom_menu);
      sKeys.put("layout/dialog_bottom_pick_file_from_0", com.zalvimex.R.layout.dialog_bottom_pick_file_from);
      sKeys.put("layout/dialog_bottom_plan_features_0", com.zalvimex.R.layout.dialog_bottom_plan_features);
      sKeys.put("layout/dialog_bottom_print_0", com.zalvimex.R.layout.dialog_bottom_print);
      sKeys.put("layout/dialog_bottom_share_0", com.zalvimex.R.layout.dialog_bottom_share);
      sKeys.put("layout/dialog_bottom_share_invoice_0", com.zalvimex.R.layout.dialog_bottom_share_invoice);
      sKeys.put("layout/dialog_bottom_transaction_filter_0", com.zalvimex.R.layout.dialog_bottom_transaction_filter);
      sKeys.put("layout/exchange_rate_dialog_0", com.zalvimex.R.layout.exchange_rate_dialog);
      sKeys.put("layout/fragment_adjust_loyalty_0", com.zalvimex.R.layout.fragment_adjust_loyalty);
      sKeys.put("layout/fragment_multi_discount_dialog_0", com.zalvimex.R.layout.fragment_multi_discount_dialog);
      sKeys.put("layout/inventory_valuation_dialog_0", com.zalvimex.R.layout.inventory_valuation_dialog);
      // Tag for the layout with internal id 91. It is distinct from
      // layout/activity_loyalty_details_0, so getLayoutId maps each to its own R.layout id.
      sKeys.put("layout/loyalty_details_view_0", com.zalvimex.R.layout.loyalty_details_view);
      sKeys.put("layout/loyalty_point_view_0", com.zalvimex.R.layout.loyalty_point_view);
      sKeys.put("layout/row_item_class_0", com.zalvimex.R.layout.row_item_class);
      sKeys.put("layout/send_sms_dialog_0", com.zalvimex.R.layout.send_sms_dialog);
      sKeys.put("layout/zra_import_items_0", com.zalvimex.R.layout.zra_import_items);
      sKeys.put("layout/activity_good_health_insurance_0", com.zalvimex.R.layout.activity_good_health_insurance);
      sKeys.put("layout/activity_lending_kart_0", com.zalvimex.R.layout.activity_lending_kart);
      sKeys.put("layout/activity_vakil_search_0", com.zalvimex.R.layout.activity_vakil_search);
      // Last of 99 entries. A tag missing here makes getLayoutId return 0, even though
      // getDataBinder can still bind that layout by its R.layout id.
      sKeys.put("layout/dialog_scratch_0", com.zalvimex.R.layout.dialog_scratch);
    }
  }
}
