/*
 * File size helpers using decimal units, where 1 KB = 1000 bytes.
 */
package com.zalvimex.helper

import java.io.File

class UtilsInKotlin {
    companion object {

        fun getFileSize(file: File): Long {
            return file.length()
        }

        /**
         * For example, 1500 bytes gives 1.5.
         */
        fun bytesToKBDecimal(bytes: Long): Double {
            return bytes / 1000.0
        }

        /**
         * For example, 2500000 bytes gives 2.5.
         */
        fun bytesToMBDecimal(bytes: Long): Double {
            return bytes / 1000000.0
        }

    }
}
