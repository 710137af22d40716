/*
 * Reads business-type items from the given CSV file by delegating to
 * CsvReadWriteOperation.csvReadBusinessTypeItem.
 */
package com.zalvimex.retrofit.online.json

import com.zalvimex.vas.CsvReadWriteOperation
import java.io.File

fun csvWriteTask(file: File) {
    CsvReadWriteOperation.csvReadBusinessTypeItem(file)
}
