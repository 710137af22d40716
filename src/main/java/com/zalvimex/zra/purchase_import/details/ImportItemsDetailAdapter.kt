/*
 * Binds each imported item to a row showing quantity, price and exchange rate, with a mapping
 * button and an accept/reject spinner. Items are held by reference from the activity's list, so
 * the spinner writes the status straight into the shared ItemData for the activity to read later.
 * Actions that need a new screen are passed up through OnItemClickListener: creating an unmapped
 * item, or choosing a different existing item.
 */
package com.zalvimex.zra.purchase_import.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.databinding.AdapterImportItemDetailsBinding
import com.zalvimex.zra.purchase_import.ItemData

class ImportItemsDetailAdapter(
    private val items: ArrayList<ItemData>,
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<ImportItemsDetailAdapter.PurchaseViewHolder>() {

    /**
     * Implemented by the activity. onItemChangeClick receives the adapter position so the chosen
     * item can be written back to the right list entry.
     */
    interface OnItemClickListener {
        fun onItemClick(item: ItemData)
        fun onItemChangeClick(item: ItemData,position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseViewHolder {
        val binding: AdapterImportItemDetailsBinding =
            AdapterImportItemDetailsBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return PurchaseViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PurchaseViewHolder, position: Int) {
        val item = items[position]
        holder.binding.apply {
            tvItemName.text = item.itemNm
            tvQtyInfo.text = "Qty: ${item.qty} ${item.qtyUnitCd} (${item.pkgUnitCd})"
            tvPrice.text = "Price: ${item.invcFcurCd} ${item.invcFcurAmt}"
            tvExchangeRate.text = "Exchange Rate: ${item.invcFcurExcrt}"
            val context=holder.binding.root.context

            // Mapped rows show the item name on a white button, while unmapped rows show the add
            // label on the themed background.
            if(item.isItemExist){
                btAdd.text="Mapped Item : ${item.itemNm}"
                btAdd.setBackgroundColor(ContextCompat.getColor(context,R.color.white))
                btAdd.setTextColor(ContextCompat.getColor(context,R.color.black))
            }else{
                btAdd.text=context.getString(R.string.add_item)
                BKConstants.changeBackgroundColor(context,btAdd)
                btAdd.setTextColor(ContextCompat.getColor(context,R.color.white))
            }

            // The listener left over from a recycled row is detached before the selection is set,
            // so it cannot write this row's selection into the item it was bound to before.
            // Spinner index 1 stands for status 4, and index 0 for every other status.
            spAccRej.onItemSelectedListener = null
            if (item.imptItemsttsCd == "4") {
               spAccRej.setSelection(1)
            }else{
                spAccRej.setSelection(0)
            }
            spAccRej.onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>, view: View?,
                    position: Int, id: Long
                ) {
                    // The holder's current position is read when the selection happens, and
                    // NO_POSITION means the row is no longer in the list.
                    val positionV = holder.adapterPosition
                    print("spAccRej call")
                    if (positionV != RecyclerView.NO_POSITION) {
                        print("spAccRej call $positionV")
                        // Index 0 writes status 3 and any other index writes status 4. The row is
                        // then rebound so the spinner reflects the stored value.
                        item.imptItemsttsCd = if (position == 0) "3" else "4"
                        notifyItemChanged(positionV)
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            }
            btAdd.setOnClickListener {
                // Only unmapped rows open item creation, and mapped rows ignore the click.
                if(!item.isItemExist)
                    onItemClickListener.onItemClick(item)
            }
            btChange.setOnClickListener {
                // The position is taken at click time, so the activity updates the entry currently
                // shown in this row.
                val positionV = holder.adapterPosition
                if (positionV != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemChangeClick(item,positionV)
                }
            }

        }

    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class PurchaseViewHolder(val binding: AdapterImportItemDetailsBinding) :
        RecyclerView.ViewHolder(binding.root)
}
