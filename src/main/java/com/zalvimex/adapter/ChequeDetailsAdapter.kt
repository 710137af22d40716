/*
 * Lists cheques with a coloured status badge, the amount formatted with the stored currency
 * symbol, and a spinner for choosing a new status. The list stays empty until addList supplies
 * models. Spinner choices are written into each model's temp_cheque_status and are not applied
 * immediately. getChequeList hands back the same model objects, so a caller can read these pending
 * choices. Status labels, the currency symbol and the number format are all loaded once in the
 * two-argument constructor.
 */
package com.zalvimex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.databinding.AdapterChequeDetailsBinding
import com.zalvimex.model.ChequeDetailsModel
import java.text.NumberFormat

class ChequeDetailsAdapter : RecyclerView.Adapter<ChequeDetailsAdapter.ViewHolder> {

    private var chequeDetailsModelList: List<ChequeDetailsModel>? = null
    private var context: Context? = null
    private var callback: Callback? = null
    private var status: Array<String>? = null
    private var currencySymbol: String? = null
    private var numberFormat: NumberFormat? = null

    /**
     * This constructor leaves context null, and onBindViewHolder dereferences context with !!, so
     * rows can only be bound when the adapter is built with the two-argument constructor.
     */
    constructor() {}
    constructor(context: Context, callback: Callback) {
        this.context = context
        this.callback = callback
        status = context.resources.getStringArray(R.array.cheque_status)
        // "$" is used when no currency symbol preference has been saved.
        currencySymbol = Singleton.getSharedPreferences(context).getString("currencySymbolPref", "$")
        numberFormat = BKConstants.getNumberFormat(context)
    }

    /**
     * The given list is kept as-is, not copied, and a full refresh redraws every row.
     */
    fun addList(chequeDetailsModelList: List<ChequeDetailsModel>) {
        this.chequeDetailsModelList = chequeDetailsModelList
        notifyDataSetChanged()
    }

    interface Callback {
        fun onItemClickListener(position: Int, chequeDetailsModel: ChequeDetailsModel?)
    }

    class ViewHolder(var binding: AdapterChequeDetailsBinding) : RecyclerView.ViewHolder(binding.getRoot())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding: AdapterChequeDetailsBinding = DataBindingUtil
                .inflate(LayoutInflater.from(parent.context), R.layout.adapter_cheque_details, parent, false)
        return ViewHolder(itemBinding)
    }

    override fun getItemCount(): Int {
        // Before addList is called, the adapter reports zero rows.
        return if (chequeDetailsModelList != null) chequeDetailsModelList!!.size else 0
    }

    fun getItem(position: Int): ChequeDetailsModel {
        return chequeDetailsModelList!![position]
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val model = getItem(position)
        viewHolder.binding.chequeDataModel = model
        // Statuses are compared with localized strings. New and Deposited keep the spinner
        // visible, Cleared and Bounced hide it, and any other value gets the cancelled badge while
        // keeping the spinner.
        if (model.cheque_status == context!!.getString(R.string.cheque_new)) {
            viewHolder.binding.tvChequeStatus.setBackgroundResource(R.drawable.invoice_status_unpaid)
            viewHolder.binding.rlSpinner.setVisibility(View.VISIBLE)
        } else if (model.cheque_status == context!!.getString(R.string.cheque_deposited)) {
            viewHolder.binding.tvChequeStatus.setBackgroundResource(R.drawable.invoice_status_partial)
            viewHolder.binding.rlSpinner.setVisibility(View.VISIBLE)
        } else if (model.cheque_status == context!!.getString(R.string.cheque_cleared)) {
            viewHolder.binding.tvChequeStatus.setBackgroundResource(R.drawable.invoice_status_paid)
            viewHolder.binding.rlSpinner.setVisibility(View.GONE)
        } else if (model.cheque_status == context!!.getString(R.string.cheque_bounced)) {
            viewHolder.binding.tvChequeStatus.setBackgroundResource(R.drawable.invoice_status_cancelled)
            viewHolder.binding.rlSpinner.setVisibility(View.GONE)
        } else {
            viewHolder.binding.tvChequeStatus.setBackgroundResource(R.drawable.invoice_status_cancelled)
            viewHolder.binding.rlSpinner.setVisibility(View.VISIBLE)
        }
        viewHolder.binding.tvAmt.setText(currencySymbol + " " + if (numberFormat != null) numberFormat!!.format(model.amount) else null)
        // The spinner shows the pending status rather than the saved one, so choices survive
        // scrolling and rebinding.
        viewHolder.binding.spinnerStatus.setSelection(getSelectedPosition(model.temp_cheque_status))
        // The listener is replaced on each bind, and it looks up the row's current adapter
        // position when a selection happens instead of using the position captured at bind time.
        viewHolder.binding.spinnerStatus.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, spPosition: Int, id: Long) {
                val item = if (status != null) status!![spPosition] else null
                // This local model shadows the outer one, so the write goes to whichever model the
                // holder shows at selection time.
                val model = if (chequeDetailsModelList != null && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) chequeDetailsModelList!![viewHolder.getAdapterPosition()] else null
                if (model == null) return
                model.temp_cheque_status = item
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun getSelectedPosition(status: String?): Int {
        // The index follows the order of the cheque_status array, for example 2 for its third
        // entry. A status that is not listed, and a missing label list, both give 0, the first
        // entry, so a recycled row never keeps the previous cheque's choice.
        return if (this.status != null) this@ChequeDetailsAdapter.status!!.indexOf(status).coerceAtLeast(0) else 0
    }

    fun getChequeList(): List<ChequeDetailsModel>? {
        // Callers get the live models, including any temp_cheque_status changes made through the
        // spinners.
        return chequeDetailsModelList
    }
}
