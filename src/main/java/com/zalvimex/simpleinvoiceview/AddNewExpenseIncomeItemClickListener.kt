/*
 * Handles a pick from the account-name dropdown. If the picked entry is a group, the field gets
 * back the text held in the given StringBuilder. Otherwise it shows the entry's name. Either way
 * the cursor moves to the end of the text. The builder is expected to hold the text from before
 * the pick.
 */
package com.zalvimex.simpleinvoiceview

import android.view.View
import android.widget.AdapterView
import com.zalvimex.adapter.DebitCreditListAdapterNew
import com.zalvimex.databinding.ItemExpenseBinding
import kotlin.jvm.internal.Ref

class AddNewExpenseIncomeItemClickListener(
        private val debitCreditListAdapter: Ref.ObjectRef<DebitCreditListAdapterNew>,
        private val itemExpenseBinding: ItemExpenseBinding,
        private val strBuilder: StringBuilder) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // The adapter is read through the ObjectRef at click time, so a later reassignment of the
        // ref is seen here. Both `!!` throw if the adapter or the item at this position is null.
        if (debitCreditListAdapter.element!!.getItem(position)!!.isGroup) {
            itemExpenseBinding.actvAccName.setText(strBuilder.toString())
            itemExpenseBinding.actvAccName.setSelection(itemExpenseBinding.actvAccName.text.length)
        } else {
            itemExpenseBinding.actvAccName.setText(debitCreditListAdapter.element!!.getItem(position)!!.name)
            itemExpenseBinding.actvAccName.setSelection(itemExpenseBinding.actvAccName.text.length)
        }
    }

}
