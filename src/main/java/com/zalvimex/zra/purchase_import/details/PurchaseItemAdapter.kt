/*
 * Binds the Item list of a Sale into rows showing quantity, price, discount, VAT and totals, plus
 * a button whose text and colours show whether the item is mapped to a local item, a service or
 * nothing. Clicks are handed to the listener: the add button asks for an item to be created, and
 * the change button asks for another one to be picked by row position.
 */
package com.zalvimex.zra.purchase_import.details

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.databinding.AdapterPurchaseItemBinding
import com.zalvimex.zra.purchase_import.Item

class PurchaseItemAdapter(
    private val items: List<Item>,
    private val onItemClickListener: OnItemClickListener
) :
    RecyclerView.Adapter<PurchaseItemAdapter.PurchaseViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(item: Item)
        fun onItemChangeClick(item: Item, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseViewHolder {
        val binding =
            AdapterPurchaseItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PurchaseViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PurchaseViewHolder, position: Int) {

        val item = items[position]
        holder.binding.apply {
            tvItemName.text = item.itemNm
            tvQtyInfo.text = "Qty: ${item.qty} ${item.qtyUnitCd} (${item.pkgUnitCd})"
            tvPrice.text = "Price: ${item.prc}"

            tvDiscount.text = "Discount: ${item.dcAmt}"
            tvVat.text = "VAT: ${item.vatAmt} (${item.vatCatCd})"

            tvTaxableAmt.text = "Taxbl Amt: ${item.taxblAmt}"
            tvTotalAmt.text = "Tot Amt: ${item.totAmt}"
        }

        val context = holder.binding.root.context

        // Unmapped rows get the highlighted background and white text; mapped rows show the mapped
        // name in black on white.
        if (!item.isItemExist && !item.isServiceExist) {
            holder.binding.btAdd.text = context.getString(R.string.add_item)
            BKConstants.changeBackgroundColor(context, holder.binding.btAdd)
            holder.binding.btAdd.setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            if (item.isItemExist) {
                holder.binding.btAdd.text = "Mapped Item : ${item.itemNm}"
            } else {
                holder.binding.btAdd.text = "Mapped Service : ${item.itemNm}"
            }
            holder.binding.btAdd.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            holder.binding.btAdd.setTextColor(ContextCompat.getColor(context, R.color.black))
        }

        holder.binding.btAdd.setOnClickListener {
            // Only rows not mapped to an item fire onItemClick, so a row mapped to a service still
            // does.
            if (!item.isItemExist) {
                onItemClickListener.onItemClick(item)
            }
        }

        holder.binding.btChange.setOnClickListener {
            // position is the one captured at bind time, and the listener uses it to index the
            // list.
            onItemClickListener.onItemChangeClick(item, position)
        }

    }

    override fun getItemCount(): Int = items.size

    inner class PurchaseViewHolder(val binding: AdapterPurchaseItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
