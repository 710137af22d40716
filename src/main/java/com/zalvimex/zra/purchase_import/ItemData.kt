package com.zalvimex.zra.purchase_import

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One import item of the ZRA import-items response (ImportData.itemList). Parcelable so the
 * chosen items can travel in an Intent; isChecked and isItemExist are local screen flags.
 */
@Parcelize
data class ItemData(
    val taskCd: String?,
    val dclDe: String?,
    val hsCd: String?,
    var itemNm: String?,
    var imptItemsttsCd: String,
    val qty: Double,
    val qtyUnitCd: String?,
    val pkgUnitCd: String?,
    val agntNm: String?,
    val invcFcurCd: String?,
    val invcFcurAmt: Double,
    val invcFcurExcrt: Double,

    var isChecked: Boolean = false,
    var isItemExist: Boolean = false
) : Parcelable
