/*
 * Shows a fixed list of vouchers in a RecyclerView and passes row button taps to a host-supplied
 * OnVoucherActionListener. onCreateViewHolder inflates an ItemVoucherBinding row, and
 * onBindViewHolder hands the voucher at that position to VoucherViewHolder.bind. bind fills the
 * text, colours the row by payment status and wires the buttons. The list is kept as given, so
 * after changing it the host must call a RecyclerView notify method for the rows to redraw.
 */
package com.zalvimex.upipayments.dpopaymentstatus

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvimex.R
import com.zalvimex.databinding.ItemVoucherBinding
import java.text.NumberFormat

class VoucherAdapter(
    private val vouchers: List<VoucherModel>,
    private val listener: OnVoucherActionListener,
    private val currencySymbol: String,
    private val numberFormat: NumberFormat
) : RecyclerView.Adapter<VoucherAdapter.VoucherViewHolder>() {

    /**
     * Callbacks the host implements; the two click callbacks receive the voucher bound to the
     * tapped row.
     */
    interface OnVoucherActionListener {
        fun onCreateReceiptClicked(voucher: VoucherModel)
        fun onCopyPaymentId(paymentId: String)
        /**
         * pos lets the host update just that row, for example with notifyItemChanged(pos).
         */
        fun onRefreshStatusClicked(voucher: VoucherModel, pos: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoucherViewHolder {
        val binding = ItemVoucherBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return VoucherViewHolder(binding)
    }

    override fun onBindViewHolder(holder: VoucherViewHolder, position: Int) {
        holder.bind(vouchers[position])
    }

    override fun getItemCount(): Int = vouchers.size

    inner class VoucherViewHolder(private val binding: ItemVoucherBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(voucher: VoucherModel) {
            // Only PAID, in any letter case, counts as paid, so "paid" is paid while PENDING, an
            // empty string or any other value takes the pending branch.
            val isPaid = voucher.paymentStatus.equals(VoucherModel.STATUS_PAID, ignoreCase = true)

            binding.apply {
                tvCustomerName.text = voucher.customerName
                tvVoucherNumber.text = "# ${voucher.vchNo}"
                tvVoucherDate.text = voucher.voucherDate
                tvTotalAmount.text = "$currencySymbol ${numberFormat.format(voucher.totalAmount)}"

                // Both branches set every colour and visibility, because recycled holders
                // otherwise keep the previous row's look.
                if (isPaid) {
                    // Status stripe and badge to green
                    viewStatusStripe.setBackgroundColor(Color.parseColor("#2E7D32"))
                    tvPaymentStatus.text = "PAID"
                    tvPaymentStatus.setTextColor(Color.parseColor("#2E7D32"))
                    tvPaymentStatus.setBackgroundResource(R.drawable.bg_status_badge_green)
                    
                    // Hide refresh button when PAID, show create button
                    btnRefreshStatus.visibility = View.GONE
                    btnCreateReceipt.visibility = View.VISIBLE
                } else {
                    // Status stripe and badge to orange
                    viewStatusStripe.setBackgroundColor(Color.parseColor("#E65100"))
                    tvPaymentStatus.text = "PENDING"
                    tvPaymentStatus.setTextColor(Color.parseColor("#E65100"))
                    tvPaymentStatus.setBackgroundResource(R.drawable.bg_status_badge_orange)

                    // Show refresh button when PENDING, hide create button
                    btnRefreshStatus.visibility = View.VISIBLE
                    btnCreateReceipt.visibility = View.GONE
                }

                // Click listeners

                btnCreateReceipt.setOnClickListener {
                    listener.onCreateReceiptClicked(voucher)
                }

                // Listeners are replaced on every bind, so a tap always uses the voucher currently
                // bound to this holder.
                btnRefreshStatus.setOnClickListener {
                    // Read at tap time because positions shift after inserts or removals;
                    // NO_POSITION means the row is being removed or not yet laid out, so the tap
                    // is ignored.
                    val pos = adapterPosition
                    if (pos != RecyclerView.NO_POSITION) {
                        listener.onRefreshStatusClicked(voucher, pos)
                    }
                }
            }
        }
    }
}
