/*
 * Holds the state for an invoice or purchase screen: item lists, number formats, totals, paths,
 * flags and a text watcher. The activity handles clicks through its own View.OnClickListener. The
 * watcher calls computeValue on every edit of the field it is attached to.
 */
package com.zalvimex.simpleinvoiceview

import android.content.SharedPreferences
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.zalvimex.DataHelper
import com.zalvimex.PermissionsBaseActivity
import com.zalvimex.adapter.ItemServiceDetailsAdapter
import com.zalvimex.databinding.ActivityCreateInvoiceBinding
import com.zalvimex.model.ItemServiceModel
import java.text.NumberFormat

class CreateInvoicePurchaseActivity : PermissionsBaseActivity(), View.OnClickListener {
    private lateinit var binding: ActivityCreateInvoiceBinding
    /**
     * Starts as null, so readers must handle a missing list before it is assigned.
     */
    var itemDetails: ArrayList<ItemServiceModel>? = null
    lateinit var itemServiceDetailsAdapter: ItemServiceDetailsAdapter
    private lateinit var dh: DataHelper
    private var accountName: String? = null
    var itemServiceDetails: ArrayList<HashMap<String, Any?>>? = null
    private var noOfDecimal: String? = null
    /**
     * Eight request constants take the distinct values 1 to 8, so no two of them compare equal.
     */
    private val SELECT_ACCOUNT = 1
    private val FILE_SELECT_CODE = 2
    private val REQUEST_IMAGE_CAPTURE = 3
    private val EXPORT_VOUCHER_PDF = 4
    private val PRINT_REPORT = 5
    private val CREATE_RECEIPT = 6
    private val EDIT_RECEIPT = 7
    private val EDIT_VOUCHER = 8
    private var mCurrentPhotoPath: String? = null
    private var mCurrentLogoPath: String? = null
    private var glLogoPath: String? = null
    private var globalDocPath: String? = null
    private var isFetchLogo = false
    private var isTakeLogo = false
    var voucherView = false
    /**
     * Defaults to "$" until something replaces it.
     */
    private var currencySymbol = "$"
    internal var newVid = 0
    internal var nf: NumberFormat? = null
    internal var nfQty: NumberFormat? = null
    private var prefs: SharedPreferences? = null
    private var sendEmailInvoiceClicked = false
    /**
     * Both totals start at 0.0.
     */
    private var totalAmount = 0.0
    private var totalDueAmount = 0.0

    private var voucherType: String? = null

    private var voucherCount = 0

    /**
     * Starts as an empty ArrayList but is exposed as a read-only List.
     */
    internal var toastList: List<String> = ArrayList()

    var gstInvTypeLocal = true
    var dueDayAfter = 0
    private var editVoucherNo: String? = null
    private var editOrderId: String? = null

    // Recomputes the totals whenever the received amount changes
    private var receivedAmtWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(arg0: Editable) {
        }

        override fun beforeTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
        }

        // This fires on each keystroke and on setText calls, so computeValue runs on every change,
        // including partial input. The other two callbacks do nothing.
        override fun onTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {
            computeValue()
        }
    }

}
