/*
 * Fills voucher-number fields from DataHelper's highest stored serial number for a voucher type
 * and invoice type. Two methods query on the IO dispatcher inside a main-thread coroutine, then
 * write the result into an EditText and an optional TextView. The third method does the same
 * lookup on the calling thread and returns the number. When no maximum exists, setVoucherNumber
 * and getMaxSerialVchNo fall back to a seed built from the prefix; setMaxVoucherNumber has no
 * fallback.
 */
package com.zalvimex.helper

import android.widget.EditText
import android.widget.TextView
import com.zalvimex.DataHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VoucherHelper {

    companion object {
        fun setVoucherNumber(
            dh: DataHelper,
            vType: String,
            invType: Int,
            etVchNo: EditText,
            tvVchNo: TextView?
        ) {
            // The views are set only after withContext resumes, so they are always updated on the
            // main thread.
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val maxVchNo = withContext(Dispatchers.IO) {
                        // Perform database operation on IO thread

                        dh.getMaxSerialVchNoGivenVchType(vType, invType).let {
                            if (it.isNullOrBlank())
                                // Null or blank maximum: the seed is the type's prefix plus "0",
                                // so a prefix "INV" passes "INV0" to getNextSerialVchNo.
                                dh.getNextSerialVchNo(dh.getVoucherPrefix(vType, invType) + "0")
                            else
                                it
                        }
                    }
                    etVchNo.setText(maxVchNo)
                    tvVchNo?.text = maxVchNo
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }


        fun setMaxVoucherNumber(
            dh: DataHelper,
            vType: String?,
            invType: Int,
            etVchNo: EditText,
            etVchNoTemp: TextView?
        ) {
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val maxVchNo = withContext(Dispatchers.IO) {
                        // Perform database operation on IO thread

                        dh.getMaxSerialVchNoGivenVchType(vType, invType)
                    }
                    // The raw lookup result is used, with no blank check or fallback.
                    etVchNo.setText(maxVchNo)
                    etVchNoTemp?.text = maxVchNo
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        fun getMaxSerialVchNo(
            vType: String,
            invType: Int,
            dh: DataHelper
        ): String {
            // The query runs on whatever thread calls this method, so the caller must not call it
            // from the main thread.
            var maxVchNo = dh.getMaxSerialVchNoGivenVchType(vType, invType)
            maxVchNo = if (maxVchNo.isNullOrBlank()) {
                dh.getNextSerialVchNo(dh.getVoucherPrefix(vType, invType) + "0")
            } else {
                maxVchNo
            }
            return maxVchNo
        }

    }
}
