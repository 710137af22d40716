/*
 * Shows a bottom sheet for adding points to, or deducting points from, one account's loyalty
 * balance as of a chosen date. The account name and current balance are set once by newInstance.
 * As the user types, a preview shows the balance after the change. On save, the points are sent to
 * the online API first when Singleton reports the device online, and are written to the local
 * loyalty table only after the API succeeds. When offline, they are written to the local table
 * directly.
 */
package com.zalvimex.dialogs

import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.app.Dialog
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.account.LoyaltyVId
import com.zalvimex.databinding.FragmentAdjustLoyaltyBinding
import com.zalvimex.loyalty.LoyaltyDetailsActivity
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.online.json.RequestJson
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.text.NumberFormat
import java.util.Calendar

class AdjustLoyaltyFragment : BottomSheetDialogFragment() {

    /**
     * Balance before the adjustment. It is the base for both the live preview and the displayed
     * current points.
     */
    private var availablePoint: Double? = null
    lateinit var binding: FragmentAdjustLoyaltyBinding
    var prefs: SharedPreferences? = null
    private var accountName: String? = null
    /**
     * Date last shown in the date field, with the month zero-based as Calendar and
     * DatePickerDialog use it. The three fields are filled by setUpDatesField before any click can
     * read them with !!.
     */
    var startYear: Int? = null
    var startMonth: Int? = null
    var startDay: Int? = null
    /**
     * Date field text in year-month-day form, with month and day zero-padded.
     */
    lateinit var currentDate: String
    private var dh: DataHelper? = null
    private var nf : NumberFormat? = null

    companion object {
        /**
         * Builds the fragment with the account name and balance as arguments, so a fragment that
         * the framework recreates (screen turned, process restored) keeps them.
         */
        @JvmStatic
        fun newInstance(aname: String?, point: Double?): AdjustLoyaltyFragment {
            return AdjustLoyaltyFragment().apply {
                arguments = Bundle().apply { putString("account_name", aname); putSerializable("available_point", point) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        accountName = requireArguments().getString("account_name")
        availablePoint = requireArguments().getSerializable("available_point") as Double?
        setStyle(STYLE_NORMAL, R.style.SheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Forces the sheet fully expanded each time it is shown, so the form is not left
        // half-collapsed.
        dialog.setOnShowListener { dialog ->
            val d = dialog as BottomSheetDialog
            val bottomSheet =
                d.findViewById<View>(R.id.design_bottom_sheet)
            BottomSheetBehavior.from(bottomSheet!!)
                .state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(requireContext()),
            R.layout.fragment_adjust_loyalty,
            container,
            false
        )
        // initialization must run first, because setUpDatesField formats the balance with nf and
        // nf is null until initialization sets it.
        initialization()
        setUpDatesField()

        binding.etAdjustmentDate.setOnClickListener {
            // The picker opens on the last picked date, or on today's date if nothing has been
            // picked yet.
            val datePickerDialog = DatePickerDialog(requireContext(), datePickerListener, startYear!!, startMonth!!, startDay!!)
            datePickerDialog.setCancelable(false)
            datePickerDialog.show()
        }

        binding.imgCross.setOnClickListener {
            dialog?.dismiss()
        }

        binding.btSave.setOnClickListener {
            onSaveClick()
        }

        binding.etAdjustedPoints.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A cleared field resets the preview to the unchanged balance.
                if(binding.etAdjustedPoints.text.toString().isBlank()){
                    binding.updateBalance.text = nf?.format(availablePoint)
                    return
                }
                val updatePoint = 0.0

                // The sign of the change follows the addPoint check box. For example, with a
                // balance of 100 and 25 typed, the preview shows 125 when adding and 75 when
                // deducting. Text that stringToDouble cannot parse counts as 0, so the preview
                // shows the balance unchanged.
                val updatePointAfterCheck = if(binding.addPoint.isChecked){
                    availablePoint?.plus(stringToDouble(s.toString()))
                }else{
                    availablePoint?.minus(stringToDouble(s.toString()))
                }

                binding.updateBalance.text = nf?.format(updatePointAfterCheck)
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        return binding.root
    }

    private fun initialization() {
        nf = BKConstants.getNumberFormat(requireContext())
        prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // The database name comes from the shared preference "globalDatabaseName", and DataHelper
        // is opened on that database.
        val databaseName = prefs?.getString("globalDatabaseName", "")!!
        dh = DataHelper(databaseName, context)
    }

    fun onSaveClick() {
        // Empty input is rejected before parsing.
        if (binding.etAdjustedPoints.text.length == 0) {
            binding.etAdjustedPoints.error = getString(R.string.mandatory_field)
            return
        }
        val point = this.stringToDouble(binding.etAdjustedPoints.text.toString())
        // Non-positive values are rejected. This includes text that stringToDouble cannot parse,
        // since it yields 0.0. The direction of the change is carried by which slot the value
        // fills, not by its sign.
        if(point <= 0){
            binding.etAdjustedPoints.error = getString(R.string.value_should_be_more_then)
            return
        }
        val voucherDate = dh?.dateNormalToSqlite(binding.etAdjustmentDate.text.toString(), "yyyy-MM-dd") ?: ""

        // When online, the local write waits for the API's success callback, so a failed call
        // leaves the local table unchanged.
        if(Singleton.isOnline(requireContext())){
            // The points go in the first amount slot when adding and in the second when deducting.
            // The other slot gets 0.0. afterAddPoint uses the same layout.
            val jsonObject = if(binding.addPoint.isChecked){
                RequestJson.getAdjustPointsJson(
                    requireActivity(),
                    LoyaltyVId.LOYALTY_ADJUSTMENT_VID.value,
                    voucherDate,
                    accountName!!,
                    point,
                    0.0
                )
            }else{
                RequestJson.getAdjustPointsJson(
                    requireActivity(),
                    LoyaltyVId.LOYALTY_ADJUSTMENT_VID.value,
                    voucherDate,
                    accountName!!,
                    0.0,
                    point
                )
            }
            BKOnlineApi.Companion.adjustLoyaltyPoint(
                requireActivity(),
                jsonObject,
                object : BKOnlineApi.Companion.ApiCallback {
                    override fun success(apiResponse: Any) {
                        afterAddPoint(voucherDate, point)
                    }

                    override fun failure() {
                    }
                })
        }else{
            // When offline, the adjustment is stored locally without any server call.
            afterAddPoint(voucherDate, point)
        }
    }

    private fun afterAddPoint(
        voucherDate: String,
        point: Double
    ) {
        // Writes the adjustment row, with the points in the add or deduct column depending on the
        // check box, then refreshes the host screen if it is a LoyaltyDetailsActivity.
        if (binding.addPoint.isChecked) {
            dh!!.insert_update_into_loyalty_table(
                LoyaltyVId.LOYALTY_ADJUSTMENT_VID.value,
                voucherDate,
                accountName,
                point,
                0.0,
                true
            )
        } else {
            dh!!.insert_update_into_loyalty_table(
                LoyaltyVId.LOYALTY_ADJUSTMENT_VID.value,
                voucherDate,
                accountName,
                0.0,
                point,
                true
            )
        }
        (activity as LoyaltyDetailsActivity?)?.init()
        (activity as LoyaltyDetailsActivity?)?.canMainPageRefresh = true
        // Closes the sheet only after the row is written and the host refresh is requested.
        dialog?.dismiss()
    }

    private val datePickerListener: OnDateSetListener =
        OnDateSetListener { _, selectedYear, selectedMonth, selectedDay ->
            currentDate = returnDate(selectedYear, selectedMonth + 1, selectedDay)
            // The values are kept so that the next picker opens on this date. selectedMonth stays
            // zero-based while the text uses month plus one.
            startYear = selectedYear
            startMonth = selectedMonth
            startDay = selectedDay
            binding.etAdjustmentDate.setText(currentDate)
        }

    fun setUpDatesField() {
        val cal = Calendar.getInstance()
        startYear = cal[Calendar.YEAR]
        startMonth = cal[Calendar.MONTH]
        startDay = cal[Calendar.DAY_OF_MONTH]
        // Calendar months are zero-based, so 1 is added for the text. For example, MONTH 0 becomes
        // "01".
        currentDate = returnDate(startYear!!, startMonth!! + 1, startDay!!)
        binding.etAdjustmentDate.setText(currentDate)
        binding.partyName.text = accountName
        binding.currentPoint.text = nf?.format(availablePoint)
        binding.updateBalance.text = nf?.format(availablePoint)
    }

    fun returnDate(mYear: Int, mMonth: Int, mDay: Int): String {
        // Adds a leading zero only to one-digit values. For example, (2024, 3, 7) gives
        // "2024-03-07", and (2024, 11, 15) gives "2024-11-15".
        val date = "" + mYear +
                "-" + (if (mMonth / 10 == 0) "0" else "") + mMonth +
                "-" + (if (mDay / 10 == 0) "0" else "") + mDay
        return date
    }

    fun stringToDouble(str: String): Double {
        try {
            // Any parse failure is printed and turned into 0.0, so callers never get an exception
            // from this method.
            return str.toDouble()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0.0
    }
}
