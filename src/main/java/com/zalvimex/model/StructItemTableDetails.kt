package com.zalvimex.model

/**
 * Holds the HTML parts of an item table and the item details it is built from.
 */
data class StructItemTableDetails(
    var item_table_header_HTML: String? = null,
    var item_table_body_HTML: String? = null,
    var item_table_total_row_HTML: String? = null,
    var item_table_footer_HTML: HashMap<String, String>? = null,
    var item_table_footer_other_charge_hashmap: LinkedHashMap<String, String>?,
    var item_table_fullItemTableHTML: String? = null,
    var item_details_array: ArrayList<StructItemDetails>? = null
)
