package com.zalvimex.wallet

/**
 * Each callback takes no arguments and returns nothing, so implementers must hold any state they
 * need.
 */
interface WalletListener {
    fun openCreateCustomerWindow()
    fun shareOnWhatsApp()
    fun subscribeYoutube()
    fun playStoreRating()
    fun likeOnFacebook()
    fun openCompanySettings()
    fun openAddInventoryItem()
    fun openReportsWindow()
    fun walletUsedHistory()
}
