/*
 * Binds each Sale to a card row that shows the invoice number, the supplier tpin with its branch,
 * the name, the formatted sales date, the item count and the amount after the currency symbol.
 * Sales flagged isImported get a grey card and a visible label, while the rest get a white card
 * with the label gone. A tap hands the bound sale to the listener the activity supplies. The list
 * is fixed at construction, so new data needs a new adapter.
 */
package com.zalvimex.zra.purchase_import

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalvimex.R
import com.zalvimex.databinding.AdapterPurchaseImportBinding
import java.text.SimpleDateFormat
import java.util.Locale

class PurchaseImportAdapter(
    private val saleList: List<Sale>,
    private val currencySymbol: String,
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<PurchaseImportAdapter.SaleViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SaleViewHolder {
        val binding = AdapterPurchaseImportBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SaleViewHolder(binding)
    }

    override fun getItemCount(): Int = saleList.size

    override fun onBindViewHolder(holder: SaleViewHolder, position: Int) {
        val sale = saleList[position]
        with(holder.binding) {
            tvVchNo.text = "#${sale.spplrInvcNo}"
            tvSupplierTpin.text = "${sale.spplrTpin} (${sale.spplrBhfId})"
            tvSupplierName.text = sale.spplrNm
            tvSalesDate.text = formatDate(sale.salesDt)
            tvTotalItems.text = "Total Items : ${sale.totItemCnt}"
            // The amount is printed as it comes from the model, with no number formatting.
            tvTotalAmount.text = "$currencySymbol ${sale.totAmt}"

            // Change card background color based on the imported flag
            if (sale.isImported) {
                tvImported.visibility = View.VISIBLE
                cardView.setCardBackgroundColor(ContextCompat.getColor(holder.binding.root.context, R.color.grey_200))
            } else {
                tvImported.visibility = View.GONE
                cardView.setCardBackgroundColor(ContextCompat.getColor(holder.binding.root.context, R.color.white)) // Default color
            }

            // Set the click listener
            holder.binding.root.setOnClickListener {
                onItemClickListener.onItemClick(sale)
            }
        }
    }

    inner class SaleViewHolder(val binding: AdapterPurchaseImportBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Turns eight digits in yyyyMMdd order into dd/MM/yyyy. A null input throws on !! and is
     * caught, so null comes back, and unparsable text is returned unchanged. The default lenient
     * parser rolls out-of-range fields over, so a month of 13 lands in the next year.
     */
    private fun formatDate(rawDate: String?): String? {
        return try {
            val inputFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            val outputFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            val date = inputFormat.parse(rawDate!!)
            outputFormat.format(date!!)
        } catch (e: Exception) {
            rawDate
        }
    }

    // OnItemClickListener interface
    interface OnItemClickListener {
        fun onItemClick(sale: Sale)
    }
}
