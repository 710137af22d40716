/*
 * Pairs tax and product type enums with integer values and string resources, and looks entries up
 * by their displayed text. Each lookup resolves every entry's label through the given Context and
 * compares it ignoring case, so matches follow the current locale.
 */
package com.zalvimex.helper

import android.content.Context
import com.zalvimex.R

class EnumHelper {
    enum class TaxType(val value : Int, val labelResId: Int) {

        WITHOUT_RRP_EXCLUSIVE(0, R.string.without_rrp_ex),
        WITHOUT_RRP_INCLUSIVE(1, R.string.without_rrp_inc),
        RRP_EXCLUSIVE(2, R.string.rrp_ex),
        RRP_INCLUSIVE(3, R.string.rrp_inc);

        companion object {
            // find enum by localized label (safe)
            fun fromLabel(context: Context, label: String): TaxType? {
                // Returns null when no label matches.
                return TaxType.values().firstOrNull {
                    context.getString(it.labelResId).equals(label, ignoreCase = true)
                }
            }

            // get position by localized label (safe)
            fun getPositionByLabel(context: Context, label: String): Int {
                // Returns the declaration index, or -1 when nothing matches. For TaxType this
                // equals value, since value runs 0 to 3.
                return TaxType.entries.indexOfFirst {
                    context.getString(it.labelResId).equals(label, ignoreCase = true)
                }
            }
        }
    }

    /**
     * Here value starts at 1, so it is one more than the declaration position.
     */
    enum class ProductType(val value : Int, val labelResId : Int) {

        RAW_MATERIAL(1, R.string.raw_material),
        FINISHED_PRODUCT(2, R.string.finished_product);

        companion object {

            // find enum by localized label
            fun fromLabel(context: Context, label: String): ProductType? {
                return ProductType.values().firstOrNull {
                    context.getString(it.labelResId).equals(label, ignoreCase = true)
                }
            }

            // get position by localized label
            fun getPositionByLabel(context: Context, label: String): Int {
                // Returns the position, not value, or -1 when nothing matches; for example,
                // FINISHED_PRODUCT gives 1 while its value is 2.
                return ProductType.entries.indexOfFirst {
                    context.getString(it.labelResId).equals(label, ignoreCase = true)
                }
            }
        }
    }

}
