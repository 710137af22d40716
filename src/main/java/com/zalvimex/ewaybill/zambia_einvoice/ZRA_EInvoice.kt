/*
 * Supplies lookup tables that pair readable labels with short codes for units of measure, payment
 * methods, credit and debit note reasons and packaging units. It also builds item codes. Every
 * table getter builds a new LinkedHashMap on each call, so iteration follows insertion order and a
 * caller's changes never reach other callers. getKeyByValue turns a stored code back into its
 * label. getItemCdCode joins a product type, a packaging code, a quantity unit code and seven
 * random digits. Nothing is stored between calls, so the functions can be called in any order.
 */
package com.zalvimex.ewaybill.zambia_einvoice

import kotlin.random.Random

/**
 * Has no instance members; every function lives in the companion and is called through the class
 * name.
 */
class ZRA_EInvoice {
    companion object {
    /**
     * Keys are display labels and values are unit codes. Keys are case-sensitive, so labels that
     * differ only in case are separate entries with different codes.
     */
    fun getUnitsOfMeasure(): LinkedHashMap<String, String>{
        val UNITS_OF_MEASURE = LinkedHashMap<String, String>()
        UNITS_OF_MEASURE["Pair"] = "4B"
        UNITS_OF_MEASURE["Cap"] = "AV"
        UNITS_OF_MEASURE["Barrel"] = "BA"
        UNITS_OF_MEASURE["bundle"] = "BE"
        UNITS_OF_MEASURE["bag"] = "BG"
        UNITS_OF_MEASURE["block"] = "BL"
        UNITS_OF_MEASURE["BLL Barrel"] = "BLL"
        UNITS_OF_MEASURE["box"] = "BX"
        UNITS_OF_MEASURE["Can"] = "CA"
        UNITS_OF_MEASURE["Cell"] = "CEL"
        UNITS_OF_MEASURE["centimetre"] = "CMT"
        UNITS_OF_MEASURE["CARAT"] = "CR"
        UNITS_OF_MEASURE["Drum"] = "DR"
        UNITS_OF_MEASURE["Dozen"] = "DZ"
        UNITS_OF_MEASURE["Gallon"] = "GLL"
        UNITS_OF_MEASURE["Gram"] = "GRM"
        UNITS_OF_MEASURE["Gross"] = "GRO"
        UNITS_OF_MEASURE["Kilo-Gramme"] = "KG"
        UNITS_OF_MEASURE["kilometre"] = "KTM"
        UNITS_OF_MEASURE["kilowatt"] = "KWT"
        UNITS_OF_MEASURE["litre"] = "L"
        UNITS_OF_MEASURE["pound"] = "LBR"
        UNITS_OF_MEASURE["link"] = "LK"
        // Differs from "litre" only by case, so both entries stay: "litre" gives "L" and "Litre"
        // gives "LTR".
        UNITS_OF_MEASURE["Litre"] = "LTR"
        UNITS_OF_MEASURE["Metre"] = "M"
        UNITS_OF_MEASURE["Square Metre"] = "M2"
        UNITS_OF_MEASURE["Cubic Metre"] = "M3"
        UNITS_OF_MEASURE["milligram"] = "MGM"
        UNITS_OF_MEASURE["metre"] = "MTR"
        UNITS_OF_MEASURE["megawatt hour (1000 kW.h"] = "MWT"
        UNITS_OF_MEASURE["Number"] = "NO"
        UNITS_OF_MEASURE["part per thousand"] = "NX"
        UNITS_OF_MEASURE["packet"] = "PA"
        UNITS_OF_MEASURE["plate"] = "PG"
        // Kept apart from "Pair" by case: "Pair" gives "4B", while "pair" gives "PR".
        UNITS_OF_MEASURE["pair"] = "PR"
        UNITS_OF_MEASURE["reel"] = "RL"
        UNITS_OF_MEASURE["roll"] = "RO"
        UNITS_OF_MEASURE["set"] = "SET"
        UNITS_OF_MEASURE["sheet"] = "ST"
        UNITS_OF_MEASURE["tonne (metric ton)"] = "TNE"
        UNITS_OF_MEASURE["tube"] = "TU"
        UNITS_OF_MEASURE["Pieces/item [Number]"] = "U"
        UNITS_OF_MEASURE["yard"] = "YRD"
        return UNITS_OF_MEASURE
    }
    /**
     * Insertion order, not code order, sets iteration: "Bank transfer" ("08") comes before "OTHER"
     * ("07") in any list built from this map.
     */
    fun getPaymentMethod(): LinkedHashMap<String, String>{
        val PAYMENT_METHOD = LinkedHashMap<String, String>()
        PAYMENT_METHOD["CASH"] = "01"
        PAYMENT_METHOD["CREDIT"] = "02"
        PAYMENT_METHOD["CASH/CREDIT"] = "03"
        PAYMENT_METHOD["BANK CHECK"] = "04"
        PAYMENT_METHOD["DEBIT & CREDIT CARD"] = "05"
        PAYMENT_METHOD["MOBILE MONEY"] = "06"
        PAYMENT_METHOD["Bank transfer"] = "08"
        PAYMENT_METHOD["OTHER"] = "07"
        return PAYMENT_METHOD
    }

    /**
     * Reason codes run from "01" to "07" in insertion order.
     */
    fun getCreditNoteReasonCode(): LinkedHashMap<String, String>{
        val CREDIT_NOTE_REASON_CODE = LinkedHashMap<String, String>()
        CREDIT_NOTE_REASON_CODE["Wrong product(s)"] = "01"
        CREDIT_NOTE_REASON_CODE["Wrong price"] = "02"
        CREDIT_NOTE_REASON_CODE["Damaged Goods"] = "03"
        CREDIT_NOTE_REASON_CODE["Wrong Customer Invoiced"] = "04"
        CREDIT_NOTE_REASON_CODE["Duplicated invoice"] = "05"
        CREDIT_NOTE_REASON_CODE["Excess supplies"] = "06"
        // The trailing space is part of the key, so looking up "Other" without it returns null.
        CREDIT_NOTE_REASON_CODE["Other "] = "07"
        return CREDIT_NOTE_REASON_CODE
    }
    /**
     * These codes overlap the credit note codes ("01" to "04"), so a code alone does not show
     * which table it came from.
     */
    fun getDebitNoteReasonCode(): LinkedHashMap<String, String>{
        val DEBIT_NOTE_REASON_CODE = LinkedHashMap<String, String>()
        DEBIT_NOTE_REASON_CODE["Wrong quantity invoiced"] = "01"
        DEBIT_NOTE_REASON_CODE["Wrong invoice amount"] = "02"
        DEBIT_NOTE_REASON_CODE["Omitted item"] = "03"
        DEBIT_NOTE_REASON_CODE["Other "] = "04"
        return DEBIT_NOTE_REASON_CODE
    }

/**
 * Scans the entries in iteration order and returns the first key whose value equals the argument,
 * or null if none matches. For example, getPackagingUnit().getKeyByValue("BA") gives "Barrel".
 * This is declared inside the companion, so it can be called only where the companion is the
 * dispatch receiver, such as inside these functions or within with(ZRA_EInvoice) { }.
 */
fun <K, V> Map<K, V>.getKeyByValue(value: V): K? {
    return this.entries.firstOrNull { it.value == value }?.key
}

    /**
     * Keys are case-sensitive here too: "bundle" maps to "BE" and "Bundle" maps to "BUND".
     */
    fun getPackagingUnit(): LinkedHashMap<String, String> {
        val PACKAGING_UNIT = LinkedHashMap<String, String>()
        PACKAGING_UNIT["Ampoule"] = "AM"
        PACKAGING_UNIT["Barrel"] = "BA"
        PACKAGING_UNIT["Bottle crate"] = "BC"
        PACKAGING_UNIT["bundle"] = "BE"
        PACKAGING_UNIT["Balloon, non-protected"] = "BF"
        PACKAGING_UNIT["Bag"] = "BG"
        PACKAGING_UNIT["Bucket"] = "BJ"
        PACKAGING_UNIT["Basket"] = "BK"
        PACKAGING_UNIT["Bale"] = "BL"
        PACKAGING_UNIT["Bottle, protected cylindrical"] = "BQ"
        PACKAGING_UNIT["Bar"] = "BR"
        PACKAGING_UNIT["Bottle, bulbous"] = "BV"
        PACKAGING_UNIT["Can"] = "CA"
        PACKAGING_UNIT["Chest"] = "CH"
        PACKAGING_UNIT["Coffin"] = "CJ"
        PACKAGING_UNIT["Coil"] = "CL"
        PACKAGING_UNIT["Wooden Box, Wooden Case"] = "CR"
        PACKAGING_UNIT["Cassette"] = "CS"
        PACKAGING_UNIT["Carton"] = "CT"
        PACKAGING_UNIT["Container"] = "CTN"
        PACKAGING_UNIT["Cylinder"] = "CY"
        PACKAGING_UNIT["Drum"] = "DR"
        PACKAGING_UNIT["Extra Countable Item"] = "GT"
        PACKAGING_UNIT["Hand Baggage"] = "HH"
        PACKAGING_UNIT["Ingots"] = "IZ"
        PACKAGING_UNIT["Jar"] = "JR"
        PACKAGING_UNIT["Jug"] = "JU"
        PACKAGING_UNIT["Jerry CAN Cylindrical"] = "JY"
        PACKAGING_UNIT["Canester"] = "KZ"
        PACKAGING_UNIT["Logs, in bundle/bunch/truss"] = "LZ"
        PACKAGING_UNIT["Net"] = "NT"
        PACKAGING_UNIT["Non-Exterior Packaging Unit"] = "OU"
        PACKAGING_UNIT["Poddon"] = "PD"
        PACKAGING_UNIT["Plate"] = "PG"
        PACKAGING_UNIT["Pipe"] = "PI"
        PACKAGING_UNIT["Pilot"] = "PO"
        PACKAGING_UNIT["Traypack"] = "PU"
        PACKAGING_UNIT["Reel"] = "RL"
        PACKAGING_UNIT["Roll"] = "RO"
        PACKAGING_UNIT["Rods, in bundle/bunch/truss"] = "RZ"
        PACKAGING_UNIT["Skeletoncase"] = "SK"
        PACKAGING_UNIT["Tank, cylindrical"] = "TY"
        PACKAGING_UNIT["Bulk, gas (at 1031 mbar 15°C)"] = "VG"
        PACKAGING_UNIT["Bulk, liquid (at normal temperature/pressure)"] = "VL"
        PACKAGING_UNIT["Bulk, solid, large particles (nodules)"] = "VO"
        PACKAGING_UNIT["Bulk, gas (liquefied at abnormal temperature/pressure)"] = "VQ"
        PACKAGING_UNIT["Bulk, solid, granular particles (grains)"] = "VR"
        PACKAGING_UNIT["Extra Bulk Item"] = "VT"
        PACKAGING_UNIT["Bulk, fine particles (powder)"] = "VY"
        PACKAGING_UNIT["Mills cigarette"] = "ML"
        PACKAGING_UNIT["TAN 1TAN REFER TO 20BAGS"] = "TN"
        PACKAGING_UNIT["Black Lug"] = "B/L"
        PACKAGING_UNIT["Bin"] = "BIN"
        PACKAGING_UNIT["Bottle"] = "BOTT"
        PACKAGING_UNIT["Bouquet"] = "BOUQ"
        PACKAGING_UNIT["Bowl"] = "BOWL"
        PACKAGING_UNIT["Box"] = "BOX"
        PACKAGING_UNIT["Budget Bag"] = "BUBG"
        PACKAGING_UNIT["Bulk Pack"] = "BULK"
        PACKAGING_UNIT["Bunch"] = "BUNC"
        PACKAGING_UNIT["Bundle"] = "BUND"
        PACKAGING_UNIT["Clear Lid"] = "CLEA"
        PACKAGING_UNIT["Each"] = "EA"
        PACKAGING_UNIT["Economy Bag"] = "ECON"
        PACKAGING_UNIT["Econo Poc Sell"] = "ECPO"
        PACKAGING_UNIT["Green Lugs"] = "G/L"
        PACKAGING_UNIT["Karripoc"] = "KARR"
        PACKAGING_UNIT["Labels"] = "LABE"
        PACKAGING_UNIT["Mesh"] = "MESH"
        PACKAGING_UNIT["Netlon"] = "NETL"
        PACKAGING_UNIT["Per Kilogram"] = "P/KG"
        PACKAGING_UNIT["PACK"] = "PACK"
        PACKAGING_UNIT["PCRT"] = "PCRT"
        PACKAGING_UNIT["Pilpac"] = "PILP"
        PACKAGING_UNIT["Pocket"] = "POC"
        PACKAGING_UNIT["Poc Sell"] = "POCS"
        PACKAGING_UNIT["Poly Bags"] = "POLY"
        PACKAGING_UNIT["Pots"] = "POT"
        PACKAGING_UNIT["Prepack"] = "PREP"
        PACKAGING_UNIT["Pun DTray"] = "PUND"
        PACKAGING_UNIT["Punnet - Packaging"] = "PUNN"
        PACKAGING_UNIT["Sleeve"] = "SLEE"
        PACKAGING_UNIT["Sock"] = "SOCK"
        PACKAGING_UNIT["Tray"] = "TRAY"
        PACKAGING_UNIT["Tray Sell"] = "TRSE"
        PACKAGING_UNIT["TUB"] = "TUB"
        PACKAGING_UNIT["Unwrap"] = "UNWR"
        PACKAGING_UNIT["Wrapped"] = "WRAP"
        return PACKAGING_UNIT
    }

    // Blank units fall back to "BA" (packaging) and "NO" (quantity)
    fun getItemCdCode(packagingUnit: String?, qtyUnit: String?, productType: String): String {
        // The random part is drawn on every call, so two calls with the same arguments generally
        // give different codes.
        val randomDigits = generateRandom7DigitNumber()
        var _packagingUnit = "BA"
        // isNullOrBlank treats whitespace-only input as blank, so it falls back to "BA". Any other
        // value is used exactly as given, without trimming.
        if(!packagingUnit.isNullOrBlank()) _packagingUnit=packagingUnit
        var _qtyUnit = "NO"
        if(!qtyUnit.isNullOrBlank()) _qtyUnit=qtyUnit
        // Parts are joined with no separator. For example, productType "2", a null packagingUnit
        // and qtyUnit "KG" give "ZM2BAKG" followed by seven digits. Unit codes vary from one to
        // four characters, so the parts cannot be split by position alone.
        return "ZM$productType${_packagingUnit}${_qtyUnit}$randomDigits"
    }

        private fun generateRandom7DigitNumber(): String {
            // Random.nextInt excludes its upper bound, so the value lies in 1000000..9999998 and
            // always has seven digits.
            return String.format("%07d", Random.nextInt(1000000, 9999999))
        }
}
}
