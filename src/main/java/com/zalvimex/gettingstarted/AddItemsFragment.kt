/*
 * Builds the item-entry step of the getting-started flow: a scrolling list of item rows, each
 * inflated from add_item_layout into linear_layout_main, with name, rate, tax, description and
 * quantity fields. Text watchers on rate, quantity and tax recompute a row's total, shown with the
 * activity's currency symbol and copied into a hidden field. Rows can be added and removed, but
 * the last remaining row loses its remove links. The activity's shared next button runs saveData,
 * which checks every item name and sends the items, with the company and customer models from the
 * arguments, on to ReviewFragment.
 */
package com.zalvimex.gettingstarted

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.zalvimex.R
import com.zalvimex.model.CompanyModel
import com.zalvimex.model.CustomerModel
import com.zalvimex.model.ItemsModel
import com.google.android.material.textfield.TextInputLayout

class AddItemsFragment : Fragment() ,View.OnClickListener{

    /**
     * Kept across onCreateView calls so the rows typed so far survive when the view is requested
     * again.
     */
    private var viewOfLayout: View? = null
    private var gettingActivity: GettingStartedActivity? = null
    private var companyModel: CompanyModel? = null
    private var customerModel: CustomerModel? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The host must be a GettingStartedActivity; it owns the next button, its label and the
        // currency symbol.
        gettingActivity=activity as GettingStartedActivity
        gettingActivity!!.hideCreateNextView(false)
        val text=getString(R.string.save)
        gettingActivity!!.changeCreateNextText(text)
        //if the view is null then inflate it
        if (viewOfLayout == null) {
            viewOfLayout = inflater.inflate(R.layout.fragment_add_items, container, false)
            val bundle = arguments
            if (bundle != null) {
                companyModel = bundle.getSerializable(Keys.PARAM_COMPANY_INFO) as CompanyModel?
                customerModel = bundle.getSerializable(Keys.PARAM_CUSTOMER_INFO) as CustomerModel?
            }

            addNewItemLayout()
          }
        // Listeners are set on every call, including on the button that lives in the activity
        // rather than in this layout.
        viewOfLayout!!.findViewById<TextView>(R.id.tv_add_another_item).setOnClickListener(this)
        gettingActivity!!.findViewById<CardView>(R.id.bt_create_next).setOnClickListener(this)

        return viewOfLayout

    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.tv_add_another_item -> {
                addNewItemLayout()
                // Scrolls after 500 ms so that the new row is laid out and linear_layout_main's
                // bottom includes it.
                Handler().postDelayed({
                    val scrollView: ScrollView = viewOfLayout!!.findViewById(R.id.nested_Scroll)
                    val linearLayout: LinearLayout = viewOfLayout!!.findViewById(R.id.linear_layout_main)
                    scrollView.smoothScrollTo(0, linearLayout.bottom)
                }, 500)
            }
            R.id.bt_create_next -> {

                saveData()

            }
        }
    }


    /**
     * Inflates one item row, wires its buttons and watchers, and appends it to linear_layout_main.
     */
    @SuppressLint("InflateParams", "SetTextI18n")
    fun addNewItemLayout() {

        val inflater: LayoutInflater = LayoutInflater.from(activity!!)
        val addItemView: View = inflater.inflate(
            R.layout.add_item_layout,
            viewOfLayout!!.findViewById<LinearLayout>(R.id.linear_layout_main), false)

        // Once a second row exists, the new row shows its remove link and the first row shows its
        // own; a lone row gets neither.
        if (viewOfLayout!!.findViewById<LinearLayout>(R.id.linear_layout_main).childCount > 0) {

            addItemView.findViewById<TextView>(R.id.tv_remove_item).visibility = View.VISIBLE

            val view = viewOfLayout!!.findViewById<LinearLayout>(R.id.linear_layout_main).getChildAt(0)
            view.findViewById<TextView>(R.id.tv_remove_item_first).visibility = View.VISIBLE
        } else addItemView.findViewById<TextView>(R.id.tv_remove_item).visibility = View.GONE
        // A new row starts with a zero total until a watcher recalculates it.
        val total = "${gettingActivity!!.currency_symbol} 0.0"
        addItemView.findViewById<TextView>(R.id.tv_total).text = total
        //when remove button clicked
        addItemView.findViewById<TextView>(R.id.tv_remove_item).setOnClickListener {
            viewOfLayout!!.findViewById<LinearLayout>(R.id.linear_layout_main).removeView(addItemView)

            // When only one row is left, both of its remove links are hidden, so at least one row
            // always remains.
            if (viewOfLayout!!.findViewById<LinearLayout>(R.id.linear_layout_main).childCount == 1) {

                val view = viewOfLayout!!.findViewById<LinearLayout>(R.id.linear_layout_main).getChildAt(0)

                view.findViewById<TextView>(R.id.tv_remove_item_first).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_remove_item).visibility = View.GONE
            }
            // The add link is hidden and comes back 500 ms later.
            viewOfLayout!!.findViewById<TextView>(R.id.tv_add_another_item).visibility = View.GONE

            viewOfLayout!!.findViewById<TextView>(R.id.tv_add_another_item).postDelayed({
                viewOfLayout!!.findViewById<TextView>(R.id.tv_add_another_item).visibility = View.VISIBLE
            }, 500)
        }

        // The first row's remove link reuses the regular remove handler, so both links follow the
        // same rules.
        addItemView.findViewById<TextView>(R.id.tv_remove_item_first)?.setOnClickListener { addItemView.findViewById<TextView>(R.id.tv_remove_item).performClick() }

        addItemView.findViewById<ImageButton>(R.id.ib_add_qty).setOnClickListener { increaseDecreaseQty(addItemView, true) }

        addItemView.findViewById<ImageButton>(R.id.ib_reduce_qty).setOnClickListener { increaseDecreaseQty(addItemView, false) }

        // Tapping the add-tax link swaps it for the tax input field.
        addItemView.findViewById<TextView>(R.id.tv_add_tax).setOnClickListener {
            getChildView(addItemView).findViewById<TextView>(R.id.tv_add_tax).visibility = View.GONE
            getChildView(addItemView).findViewById<TextInputLayout>(R.id.tip_add_tax).visibility = View.VISIBLE
        }

        // Each edit to rate, quantity or tax recomputes this row's total.
        addItemView.findViewById<EditText>(R.id.et_rate).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                calculateTotal(addItemView)
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })

        addItemView.findViewById<TextView>(R.id.tv_item_qty).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                calculateTotal(addItemView)
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })

        addItemView.findViewById<EditText>(R.id.et_add_tax).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                calculateTotal(addItemView)

            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })

        viewOfLayout!!.findViewById<LinearLayout>(R.id.linear_layout_main).addView(addItemView)
        // The transition is set after the add, so the first row appears without animation, while
        // later additions and removals animate.
        val layoutTransition: LayoutTransition = LayoutTransition()
        viewOfLayout!!.findViewById<LinearLayout>(R.id.linear_layout_main).layoutTransition = layoutTransition

    }

    //validate the entered items and pass them on to the review screen
    private fun saveData() {

        // Rows are read in screen order; the first row with an empty name stops the save and
        // nothing is passed on.
        val itemsList: ArrayList<ItemsModel> = ArrayList()

        for (i in 0 until viewOfLayout!!.findViewById<LinearLayout>(R.id.linear_layout_main).childCount) {
            val view = viewOfLayout!!.findViewById<LinearLayout>(R.id.linear_layout_main).getChildAt(i)
            val tilItemName = view.findViewById<TextInputLayout>(R.id.til_item_name)
            val itemName = view.findViewById<EditText>(R.id.et_item_name)
            val rate = view.findViewById<EditText>(R.id.et_rate)
            val description = view.findViewById<EditText>(R.id.et_description)
            val tax = view.findViewById<EditText>(R.id.et_add_tax)
            val quantity = view.findViewById<TextView>(R.id.tv_item_qty)
            val total = view.findViewById<TextView>(R.id.tv_total_hide)
            // Any error from an earlier attempt is cleared before this row is checked again.
            tilItemName.error = null
            tilItemName.clearFocus()
            tilItemName.isErrorEnabled = false
            if (isEmpty(itemName)) {
                tilItemName.error = getString(R.string.item_not_entered)
                requestFocus(itemName)
                itemsList.clear()
                return
            }
            val itemsModel = ItemsModel()
            itemsModel.itemName = itemName.text.toString().trim { it <= ' ' }
            // A blank rate or tax is stored as "0.00" rather than as an empty string.
            if (isEmpty(rate)) itemsModel.rate = "0.00"
            else itemsModel.rate = rate.text.toString().trim { it <= ' ' }
            itemsModel.description = description.text.toString().trim { it <= ' ' }
            if (isEmpty(tax)) itemsModel.tax = "0.00"
            else itemsModel.tax = tax.text.toString().trim { it <= ' ' }
            itemsModel.quantity = quantity.text.toString().trim { it <= ' ' }
            // The total is taken from the hidden field, which holds the bare number; trimming
            // drops its leading space.
            itemsModel.total = total.text.toString().trim { it <= ' ' }
            itemsList.add(itemsModel)
        }

        // The list is wrapped in a map under ITEMS_LIST and sent with the unchanged company and
        // customer models to ReviewFragment.
        val map = java.util.HashMap<String, ArrayList<ItemsModel>>()
        map[Keys.ITEMS_LIST] = itemsList
        val bundle = Bundle()
        bundle.putSerializable(Keys.PARAM_ITEMS_LIST, map)
        bundle.putSerializable(Keys.PARAM_CUSTOMER_INFO, customerModel)
        bundle.putSerializable(Keys.PARAM_COMPANY_INFO, companyModel)

            gettingActivity!!.openFragment(ReviewFragment(), bundle)

    }

    //method to get child view
    private fun getChildView(view: View): View {
        // Finds the row's index in its parent and returns the child at that index of
        // linear_layout_main; rows are added to that layout, so this is the row itself.
        val parent = view.parent as ViewGroup
        val index = parent.indexOfChild(view)
        return viewOfLayout!!.findViewById<LinearLayout>(R.id.linear_layout_main)
            .getChildAt(index)
    }

    //increase or decrease quantity
    @SuppressLint("SetTextI18n")
    private fun increaseDecreaseQty(view: View, increase: Boolean) {

        // Quantity never goes below 1 through the reduce button: 1 stays 1, 3 becomes 2. Writing
        // the new text fires the quantity watcher, which refreshes the total.
        val parent = view.parent as ViewGroup
        val index = parent.indexOfChild(view)

        val childAt = viewOfLayout!!.findViewById<LinearLayout>(R.id.linear_layout_main).getChildAt(index)
        val textView = childAt.findViewById<TextView>(R.id.tv_item_qty)
        // The quantity text must hold an integer for toInt.
        var qty = textView.text.toString().trim { it <= ' ' }.toInt()
        if (increase) qty++ else if (qty > 1) qty--
        textView.text = qty.toString()
    }

    //calculate total
    @SuppressLint("SetTextI18n")
    private fun calculateTotal(itemView: View) {

        val et_rate: EditText = getChildView(itemView).findViewById<EditText>(R.id.et_rate)
        val et_tax: EditText = getChildView(itemView).findViewById<EditText>(R.id.et_add_tax)
        val tv_qty: TextView = getChildView(itemView).findViewById<TextView>(R.id.tv_item_qty)
        val tv_total: TextView = getChildView(itemView).findViewById<TextView>(R.id.tv_total)
        val total_hidden = getChildView(itemView).findViewById<TextView>(R.id.tv_total_hide)
        // Same precondition as in increaseDecreaseQty: the quantity text must parse as an integer.
        val qty : Int = tv_qty.text.toString().trim().toInt()
        // An empty rate or tax, or one that is not yet a number, counts as 0.0.
        val rate = if (et_rate.text.isEmpty()) 0.0 else et_rate.text.toString().trim().toDoubleOrNull() ?: 0.0
        val tax: Double
        val totalCost: Double

            tax = if (et_tax.text.isEmpty())  0.0 else et_tax.text.toString().trim().toDoubleOrNull() ?: 0.0

        // Tax is a percentage of the pre-tax cost. With rate 10, quantity 3 and tax 5, totalCost
        // is 30 and finalCost is 30 + 0.05 × 30 = 31.5.
        totalCost = rate * qty
         val finalCost = totalCost + ((tax / 100) * totalCost)
        tv_total.text = finalCost.toString()
        // The visible total carries the currency symbol, for example "<symbol> 31.5", while the
        // hidden field gets " 31.5" for saveData.
        val total = "${gettingActivity!!.currency_symbol} $finalCost"
        tv_total.text = total
         total_hidden.text = " " + finalCost

    }

    /**
     * When the field takes focus, the soft keyboard is forced visible so the user can type the
     * missing name at once.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            view.requestFocus()
            activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * Text made only of spaces or control characters counts as empty.
     */
    fun isEmpty(editText: EditText): Boolean {
        return editText.text.toString().trim { it <= ' ' }.isEmpty()
    }

}
