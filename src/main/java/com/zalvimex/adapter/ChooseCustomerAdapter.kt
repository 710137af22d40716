/*
 * Shows a list of customers that can be ticked, with one header row above it that holds a
 * select-all checkbox. getItemViewType gives position 0 the header type and getItemCount adds one
 * row for it, so onBindViewHolder moves every other position down by one to index groupList.
 * Selection lives in each ChooseCustomerModel's isSelected flag, which both the row checkboxes and
 * the header write, so the caller reads the choices back from those same list objects. filterList
 * swaps in a new list and redraws every row.
 */
package com.zalvimex.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.zalvimex.databinding.CustomersItemViewBinding
import com.zalvimex.databinding.CustomersItemViewHeaderBinding
import com.zalvimex.model.ChooseCustomerModel

class ChooseCustomerAdapter(var context: Activity?, var groupList: List<ChooseCustomerModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These view type codes come back from getItemViewType and are compared in onCreateViewHolder,
     * so the two values must stay different.
     */
    private var TYPE_HEADER = 0
    private val TYPE_LIST = 1

    /**
     * Only the list reference is replaced, so selections carry over after filtering when the new
     * list holds the same model objects.
     */
    fun filterList(filterlist : List<ChooseCustomerModel>){
        groupList = filterlist
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_HEADER) {
          val view =   CustomersItemViewHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolderHeader(view)
        }
        val view =  CustomersItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      if (holder is ViewHolder){
            // Position 0 is the header row
            val model = groupList[position - 1]
          (holder as ViewHolder).binding.nameView.text = model.customerName
          (holder as ViewHolder).binding.phoneView.text = model.customerPhone
          (holder as ViewHolder).binding.selectedCheck.isChecked = model.isSelected
          // Check disabled when customer doesn't have any phone number
          (holder as ViewHolder).binding.selectedCheck.isEnabled = !(model.customerPhone.isEmpty())
          (holder as ViewHolder).binding.selectedCheck.setOnClickListener {
              // The flag is written back to the model so the tick survives when this row is
              // recycled and bound again.
              model.isSelected = (it as CheckBox).isChecked
          }
      }else if (holder is ViewHolderHeader){
          (holder as ViewHolderHeader).binding.selectedAllCheck.setOnCheckedChangeListener { compoundButton, b ->
              if(b){
                  // Select-all only ticks customers that have a phone number, e.g. three customers
                  // with one phone left empty gives two selected.
                  for (item in groupList){
                      if ((item.customerPhone.isNotEmpty()))
                          item.isSelected = true
                  }
              }else{
                  // Clearing resets every item, including those without a phone.
                  for (item in groupList){
                      item.isSelected = false
                  }
              }
              // All rows are redrawn so each row checkbox picks up its model's new flag.
              notifyDataSetChanged()
          }
      }
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TYPE_HEADER
        }
        return TYPE_LIST
    }
    override fun getItemCount(): Int {
      // For example, 5 customers give 6 rows, with the customers at positions 1 to 5 mapping to
      // list indices 0 to 4.
      return groupList.size + 1
}
    inner class ViewHolder(val binding: CustomersItemViewBinding)  : RecyclerView.ViewHolder(binding.root) {}

    inner class ViewHolderHeader(val binding: CustomersItemViewHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
    }
}
