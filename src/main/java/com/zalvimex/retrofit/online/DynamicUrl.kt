/*
 * Gathers string keys, every value beginning with url_, as compile-time constants in the companion
 * object of DynamicUrl, so other code can name each key once instead of repeating the literal.
 * Nothing here turns a key into an address or reads any store; the class only names keys, and each
 * value must match the reader's key character for character, case included. Because every entry is
 * a const val, Kotlin inlines the string at each use site, so a changed value reaches callers only
 * when they are recompiled.
 */
package com.zalvimex.retrofit.online

/**
 * The class has no state and no instance members, so creating one serves no purpose; callers write
 * DynamicUrl.META_KEY_URL_FAQ, and Java code sees the same constants as static fields of
 * DynamicUrl because const val in a companion compiles that way.
 */
class DynamicUrl {

    /**
     * Every value must stay unique within the companion: two constants holding one string would
     * refer to the same key, so adding an entry means first searching the existing values, not
     * just the constant names, which do not always match them.
     */
    companion object{

        /**
         * Values mix casing styles, for example url_uploadDB beside url_emailverify, so a new or
         * edited key must be copied exactly as the reader expects; lower-casing url_uploadDB to
         * url_uploaddb would produce a different key altogether.
         */
        const val META_KEY_URL_EMAILVERIFY = "url_emailverify"
        const val META_KEY_URL_UPLOADDB = "url_uploadDB"
        const val META_KEY_URL_ITEMMAPPINGINACCOUNTDETAIL = "url_itemMappingInAccountDetail"
        const val META_KEY_URL_SETTINGS = "url_settings"
        /**
         * url_settings2 is its own key, separate from url_settings; nothing here derives one from
         * the other or falls back between them.
         */
        const val META_KEY_URL_SETTINGS2 = "url_settings2"
        const val META_KEY_URL_SELECTCODES = "url_selectCodes"
        const val META_KEY_URL_BULKITEMUPDATE = "url_bulkitemupdate"
        const val META_KEY_URL_ITEMFILEUPLOAD = "url_itemFileUpload"
        const val META_KEY_URL_SELECTIMPORTITEMS = "url_selectImportItems"
        const val META_KEY_URL_SELECTITEMSCLASS = "url_selectItemsClass"

        /**
         * Blank lines between groups carry no meaning to the compiler, and the order of
         * declarations has no effect on any value, so entries can be regrouped freely.
         */
        const val META_KEY_URL_GETEINVOICEBYIRN="url_getEinvoiceByIrn"
        const val META_KEY_URL_CANCELEINVOICEAPI = "url_cancelEinvoiceApi"
        const val META_KEY_URL_EINVOICEAPI = "url_eInvoiceApi"
        const val META_KEY_URL_EINVOICEJSON = "url_eInvoiceJson"
        const val META_KEY_URL_GETEWAYBILLBYEWBNO = "url_getEWayBillByEwbNo"
        const val META_KEY_URL_EWAYBILLAPI = "url_eWayBillApi"
        const val META_KEY_URL_GETOTP = "url_getotp"
        const val META_KEY_URL_SENDWINDOWSDOWNLOADLINK = "url_sendWindowsDownloadLink"

        const val META_KEY_URL_SENDWELCOMEMAILFROMDEVICE = "url_sendWelcomeMailFromDevice"
        const val META_KEY_URL_GETMOBILEOTP = "url_getmobileotp"
        const val META_KEY_URL_SELECTNOTICES = "url_selectNotices"
        const val META_KEY_URL_GETCONFIG = "url_getconfig"
        const val META_KEY_URL_INSERTLOGINOUT = "url_insertloginout"
        const val META_KEY_URL_FAQ = "url_faq"
        const val META_KEY_URL_GETZRALOGS = "url_getZraLogs"
        const val META_KEY_URL_VOUCHER= "url_voucher"
        const val META_KEY_URL_VOUCHERUPDATE= "url_voucherUpdate"
        const val META_KEY_URL_BARCODE= "url_barcode"
        const val META_KEY_URL_REFDOC= "url_refdoc"
        const val META_KEY_URL_UNITSMEASURE= "url_unitsmeasure"
        const val META_KEY_URL_ITEM= "url_item"
        const val META_KEY_URL_STOCK= "url_stock"
        const val META_KEY_URL_ACCOUNT= "url_account"
        /**
         * This constant holds only the key text url_default_base_server; no address or fallback
         * value is defined in this class.
         */
        const val META_KEY_URL_DEFAULT_BASE_SERVER = "url_default_base_server"
        const val META_KEY_URL_TAX= "url_tax"
        const val META_KEY_URL_TAX_GROUP= "url_tax_group"
        const val META_KEY_URL_SERVICE= "url_service"
        const val META_KEY_URL_WAREHOUSE= "url_warehouse"
        const val META_KEY_URL_ITEM_CATEGORY= "url_item_category"
        const val META_KEY_URL_ITEM_SUB_CATEGORY = "url_item_sub_category"
        const val META_KEY_URL_UPLOADIDFORBKWEB= "url_uploadIdForBkWeb"
        const val META_KEY_URL_PASSWORD= "url_password"
        const val META_KEY_URL_MAILINVOICE= "url_mailInvoice"
        const val META_KEY_URL_BULKDELETEVOUCHER= "url_bulkdeletevoucher"
        const val META_KEY_URL_COMPANY= "url_company"
        const val META_KEY_URL_SALES_NUMBER= "url_sales_number"
        const val META_KEY_URL_COMPANYLIST= "url_companylist"
        const val META_KEY_URL_COMPANYSIGNATURE= "url_companysignature"
        const val META_KEY_URL_COMPANYLOGO= "url_companyLogo"
        const val META_KEY_URL_BULKCATSUBCATINSERT= "url_bulkcatsubcatinsert"
        const val META_KEY_URL_POSOVOUCHER= "url_posovoucher"
        const val META_KEY_URL_EXTENDTRIAL= "url_extendtrial"
        const val META_KEY_URL_LISTPLANS= "url_listplans"
        const val META_KEY_URL_USERREGISTRATION= "url_userRegistration"
        const val META_KEY_URL_SIGNUP= "url_signup"
        const val META_KEY_URL_MARKPAID= "url_markPaid"
        const val META_KEY_URL_ITEMSTOCKMASTERAPI= "url_itemStockMasterApi"
        const val META_KEY_URL_MARKUNPAID= "url_markUnpaid"
        const val META_KEY_URL_AUDITLOG= "url_auditlog"
        const val META_KEY_URL_GENERATEANDSHAREINVOICEURL= "url_generateAndShareInvoiceURL"
        const val META_KEY_URL_GENERATEANDSHAREAUDITURL= "url_generateAndShareAuditURL"
        const val META_KEY_URL_GETGSTDATA= "url_getGSTData"
        /**
         * The value keeps the exact text url_Gst_serachTaxPayer, capital G included, and the
         * constant name mirrors that spelling, so searches for this key should use the text as it
         * stands.
         */
        const val META_KEY_URL_GST_SERACHTAXPAYER= "url_Gst_serachTaxPayer"
        const val META_KEY_URL_USERPLAN= "url_userPlan"
        const val META_KEY_URL_DELETEFILE= "url_deleteFile"
        const val META_KEY_URL_BK_BOOKADEMO= "url_BK_bookADemo"
        const val META_KEY_URL_BK_CONTACTUS= "url_BK_contactUs"
        const val META_KEY_URL_SENDMAIL= "url_sendMail"
        const val META_KEY_URL_BK_AI_UPLOAD_PURCHASE_INVOICE= "url_BK_AI_uploadPurchaseInvoice"
        const val META_KEY_URL_BKSYNC_RESETPASSWORD= "url_bksyncapi_resetpassword"
        const val META_KEY_URL_PARTNER_RESETPASSWORD= "url_partner_resetpassword"

        const val META_KEY_URL_BULKDELETEFORDELETEDCOMPANY= "url_bulkDeleteForDeletedCompany"
        const val META_KEY_URL_SPLITCOMPANYDATA= "url_splitCompanyData"
        const val META_KEY_URL_BK_PURCHASESUBSCRIPTION= "url_BK_purchaseSubscription"
        const val META_KEY_URL_DELETEDVOUCHERDATA= "url_deletedvoucherdata"
        const val META_KEY_URL_GETDELETEDVOUCHERS= "url_getdeletedvouchers"
        const val META_KEY_URL_POSTOFFICECODEDATA= "url_postOfficeCodeData"
        const val META_KEY_URL_BK_BUYADDONS= "url_BK_buyAddOns"
        const val META_KEY_URL_BK_BUY_MORE_APIS= "url_BK_buyMoreAPIs"
        const val META_KEY_URL_BK_BUY_MORE_INTERNATION_APIS= "url_BK_buyMoreInternationalAPIs"
        const val META_KEY_URL_UPDATEZRAIMPORTEDITEMSTATUS= "url_updateZRAImportedItemStatus"
        const val META_KEY_URL_LOGINUSERS= "url_loginusers"
        const val META_KEY_URL_BK_FACEBOOK= "url_BK_facebook"
        const val META_KEY_URL_UPDATEUSERPROFILE= "url_updateUserProfile"
        /**
         * Though named a prefix, the value url_company_key_prefix is a complete key like its
         * neighbours; nothing in this class appends to it or builds other keys from it.
         */
        const val META_KEY_URL_COMPANY_KEY_PREFIX= "url_company_key_prefix"
        /**
         * The constant name says PIN2PIN while the value is url_pinToPinDistance, so a text search
         * for one form will not find the other; match keys by the value.
         */
        const val META_KEY_URL_PIN2PINDISTANCE= "url_pinToPinDistance"
        const val META_KEY_URL_BK_TWITTER= "url_BK_twitter"
        const val META_KEY_URL_BK_YOUTUBE= "url_BK_youtube"
        const val META_KEY_URL_BK_GOOGLEPLUS= "url_BK_googlePlus"
        const val META_KEY_URL_BK_LINKEDIN= "url_BK_linkedin"
        const val META_KEY_URL_BK_PRIVACYPOLICY= "url_BK_privacyPolicy"
        const val META_KEY_URL_LM_LEADSFROMBOOKKEEPER= "url_LM_leadsFromBookkeeper"
        const val META_KEY_URL_LM_GENERAL8= "url_LM_general8"
        const val META_KEY_URL_REGISTERSERIAL= "url_registerserial"
        const val META_KEY_URL_REGISTERSERIALNEW= "url_registerserialnew"
        const val META_KEY_URL_BK_TERMSANDCONDITIONS= "url_BK_termsAndConditions"
        const val META_KEY_URL_SENDMONTHLYSUMMARY= "url_sendmonthlysummary"
        const val META_KEY_URL_FETCH_IFSC_DETAILS= "url_fetchIFSCDetails"
        const val META_KEY_URL_BK_VOUCHERSERIESLIST= "url_BK_VoucherSeriesList"
        const val META_KEY_URL_SELECTTRNSPURCHASESALES= "url_selectTrnsPurchaseSales"
        const val META_KEY_URL_SELECTINITINFO= "url_selectInitInfo"
        const val META_KEY_URL_ADDQRCODE= "url_addQrCode"
        const val META_KEY_URL_GETONLINEPURCHASES= "url_getOnlinePurchases"
        const val META_KEY_URL_BK_IOSDOWNLOAD= "url_BK_iosDownload"
        const val META_KEY_URL_BK_ANDROIDDOWNLOAD= "url_BK_androidDownload"
        const val META_KEY_URL_DEVICESCANQRCODE= "url_devicescanqrcode"
        const val META_KEY_URL_ADDDEVICE= "url_adddevice"
        const val META_KEY_URL_CREATECOMPANYBASE= "url_createcompanybase"
        /**
         * The name reads GET_PAYMENT_GWATEWAY_RESPONSE while the value is
         * url_getPaymentGatewayResponses with a plural ending, so code matching keys must use the
         * value.
         */
        const val META_KEY_URL_GET_PAYMENT_GWATEWAY_RESPONSE= "url_getPaymentGatewayResponses"
        const val META_KEY_URL_UPDATE_PAYMENT_GATEWAY= "url_updatePaymentGatewayResponse"

        const val META_KEY_URL_GETALLAPIS = "url_getallapis"
        const val META_KEY_URL_CREATECOMPANY = "url_createCompany"
        const val META_KEY_URL_GENERATETRANSIDANDURL = "url_generateTransIdAndURL"
        const val META_KEY_URL_CLOSEFINANCIALYEAR = "url_closefinancialyear"
        const val META_KEY_URL_BK_TEST_BK_SYNC_SERVER_STATUS = "url_BK_TestBkSyncServerStatus"
        const val META_KEY_URL_SUPPORT_NUMBER = "url_support_number"
        const val META_KEY_URL_SENDOTP = "url_sendOtp"
        const val META_KEY_URL_REFERRALCODEFROMEMAIL = "url_referralcodefromemail"
        const val META_KEY_URL_MANAGE_INSERT_SERIAL = "url_manage_insert_serial"
        const val META_KEY_URL_GENERATE_PAYMENT_LINK = "url_generatepaymentlink"
        const val META_KEY_URL_VERIFY_PAYMENT_LINK = "url_verifypaymentlink"
        const val META_KEY_URL_GET_DPOSERVICES = "url_getDPOServices"
        /**
         * New keys can be added at any position in the companion, since no constant depends on
         * another and none is computed.
         */
        const val META_KEY_URL_ADJUSTLOYALTY = "url_adjustLoyalty"

    }
}
