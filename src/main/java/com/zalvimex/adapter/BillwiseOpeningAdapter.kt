/*
 * Shows bill-wise opening vouchers as cards with bill number, dates and amount, and passes edit
 * and delete actions back to the caller as lambdas that receive the model and its position. Each
 * bill's settled and deleted flags decide the card colour, whether the delete icon appears, and
 * whether a tap edits the bill or only shows a toast.
 */
package com.zalvimex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.databinding.RowBillwiseOpeningBinding
import com.zalvimex.model.BillwiseOpeningModel

class BillwiseOpeningAdapter(
    private val list: List<BillwiseOpeningModel>,
    private val onEdit: (BillwiseOpeningModel, Int) -> Unit,
    private val onDelete: (BillwiseOpeningModel, Int) -> Unit
) : RecyclerView.Adapter<BillwiseOpeningAdapter.VH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val b = RowBillwiseOpeningBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(b)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val m = list[position]
        holder.b.tvBillNo.setText("Bill No: ${m.voucherNo}")
        // The due-date part is added only when a due date is present.
        if (BKConstants.isEmpty(m.dueDate)) holder.b.tvDates.setText("Bill Date: ${m.billDate}")
        else holder.b.tvDates.setText("Bill Date: ${m.billDate} | Due: ${m.dueDate}")
        holder.b.tvAmount.setText("Amount: \u20b9 ${m.voucherAmount}")
        // Show Delete icon only when voucher is not settled/deleted
        if (m.isVoucherAlreadySettled || m.isDeleted) {
            holder.b.ivDelete.setVisibility(View.GONE)
            if (m.isDeleted) {
                holder.b.root.setCardBackgroundColor(ContextCompat.getColor(holder.b.root.getContext(), R.color.grey_400))
            } else {
                holder.b.root.setCardBackgroundColor(ContextCompat.getColor(holder.b.root.getContext(), R.color.white))
            }
        } else {
            holder.b.ivDelete.setVisibility(View.VISIBLE)
            holder.b.root.setCardBackgroundColor(ContextCompat.getColor(holder.b.root.getContext(), R.color.white))
        }
        holder.b.root.setOnClickListener { v: View? ->
            // Do not allow edit for deleted OR settled bills
            if (m.isDeleted) {
                Toast.makeText(holder.b.root.getContext(), "This bill has been temporarily deleted.", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            if (m.isVoucherAlreadySettled) {
                // The bill number is prefixed so the user sees which voucher cannot be edited.
                val message = m.voucherNo + ": " + holder.b.root.getContext().getString(R.string.voucher_cant_edited_already_settled)
                Toast.makeText(holder.b.root.getContext(), message, Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            onEdit(m, position)
        }
        // The icon is hidden for settled or deleted bills, so this delete path only works for
        // active ones.
        holder.b.ivDelete.setOnClickListener { onDelete(m, position) }
    }

    override fun getItemCount() = list.size

    inner class VH(val b: RowBillwiseOpeningBinding) : RecyclerView.ViewHolder(b.getRoot())
}
