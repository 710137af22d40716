/*
 * Shows a dialog for editing an item's three chained discounts, each either a percentage or a
 * fixed amount. onCreateDialog opens a DataHelper through initialization, titles the rows from
 * saved settings, and decodes the item's discount string to fill the fields and radio buttons. It
 * then attaches listeners so the first discount's type limits the second's, and the second's
 * limits the third's. Save hands the three types and amounts to the callback and closes the
 * dialog, and onDestroy closes the DataHelper that initialization opened.
 */
package com.zalvimex.inventory

import android.app.Dialog
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RadioButton
import androidx.fragment.app.DialogFragment
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.databinding.FragmentMultiDiscountDialogBinding
import com.zalvimex.interfaces.MultiDiscountCallBack

/**
 * itemIsService limits the dialog to one percentage discount; discounts is the encoded string
 * given to decodeMultiDiscount; a null multiDiscountCallBack makes the dialog close as soon as it
 * is built.
 */
class MultiDiscountDialogFragment(
    var itemIsService: Boolean,
    var discounts: String,
    var multiDiscountCallBack: MultiDiscountCallBack?
) : DialogFragment() {
    /**
     * Used by the framework to recreate the dialog (screen turned, process restored). The item's
     * discounts and callback are gone then, so that dialog closes; the item's discount field opens
     * it again.
     */
    constructor() : this(false, "", null)

    private lateinit var dh: DataHelper
    private lateinit var binding: FragmentMultiDiscountDialogBinding
    /**
     * Kept so the radio listeners can look up the checked button and so Cancel and Save can
     * dismiss it.
     */
    var dialogView: Dialog? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialogView = super.onCreateDialog(savedInstanceState)
        // The title feature has to be requested before setContentView below, because a window
        // rejects feature requests once content has been added.
        dialogView!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        binding =
            FragmentMultiDiscountDialogBinding.inflate(
                LayoutInflater.from(context),
                null,
                false
            )
        dialogView!!.setContentView(binding.root)
        // Runs before the null-callback check so dh is set even for a dialog that closes at once,
        // since onDestroy always closes it.
        initialization()
        if (multiDiscountCallBack == null) {
            dismiss()
            return dialogView!!
        }

        //****************************************** Set Multi-Discount Titles according to User **************************************************//
        val discount1 = dh.getSettings2ByName("multiDiscount_1")
        val discount2 = dh.getSettings2ByName("multiDiscount_2")
        val discount3 = dh.getSettings2ByName("multiDiscount_3")
        // Each title uses the label saved in settings when a row exists for it, and falls back to
        // the default string resource otherwise.
        binding.discountTitle1.text = discount1?.label ?: getString(R.string.discount_1)
        binding.discountTitle2.text = discount2?.label ?: getString(R.string.discount_2)
        binding.discountTitle3.text = discount3?.label ?: getString(R.string.discount_3)
        BKConstants.changeBackgroundColor(context, binding.btSave)
        //*************************************************** End **************************************************//
        val decodedValues = dh.decodeMultiDiscount(
            discounts
        )
        // Positions 3 to 8 of the decoded list hold three pairs of a percent flag and an amount; a
        // different element type there makes these casts throw.
        val isDiscountTypePercent_1 = decodedValues[3] as Boolean
        val discountValue_1 = decodedValues[4] as Double
        val isDiscountTypePercent_2 = decodedValues[5] as Boolean
        val discountValue_2 = decodedValues[6] as Double
        val isDiscountTypePercent_3 = decodedValues[7] as Boolean
        val discountValue_3 = decodedValues[8] as Double

        "DecodedValueInDialog1 => isDiscountTypePercent_1 : $isDiscountTypePercent_1,discountValue_1 : $discountValue_1"
            .also { println(it) }

        "DecodedValueInDialog2 => isDiscountTypePercent_2 : $isDiscountTypePercent_2,discountValue_2 : $discountValue_2"
            .also { println(it) }

        "DecodedValueInDialog3 => isDiscountTypePercent_3 : $isDiscountTypePercent_3,discountValue_3 : $discountValue_3"
            .also { println(it) }

        // A service only allows a percentage on the first discount and hides the other two
        if (itemIsService) {
            // Rows 2 and 3 are only hidden, so their field values are still read and passed on
            // when Save is pressed.
            binding.radioDiscountValue1.isChecked = true
            binding.radioFixDiscount1.isEnabled = false
            binding.llDiscount2.visibility = View.GONE
            binding.llDiscount3.visibility = View.GONE
        }
        // Amounts go into the fields through convertDoubleToIntType and are read back through
        // convertStringToDouble on Save.
        binding.etDiscount1.setText(BKConstants.convertDoubleToIntType(discountValue_1))
        binding.etDiscount2.setText(BKConstants.convertDoubleToIntType(discountValue_2))
        binding.etDiscount3.setText(BKConstants.convertDoubleToIntType(discountValue_3))

        // For a product, the type of the 1st discount decides which types the following discounts allow
        if (!itemIsService) {
            // A percentage first discount allows either type for rows 2 and 3, while a fixed first
            // discount forces both to fixed and locks them.
            if (isDiscountTypePercent_1) {
                binding.radioDiscountValue2.isEnabled = true
                binding.radioDiscountValue3.isEnabled = true
                binding.radioFixDiscount2.isEnabled = true
                binding.radioFixDiscount3.isEnabled = true
                binding.radioDiscountValue1.isChecked = true
                binding.radioDiscountValue2.isChecked = true
                binding.radioDiscountValue3.isChecked = true
            } else {
                binding.radioDiscountValue2.isEnabled = false
                binding.radioDiscountValue3.isEnabled = false
                binding.radioFixDiscount2.isEnabled = false
                binding.radioFixDiscount3.isEnabled = false
                binding.radioFixDiscount1.isChecked = true
                binding.radioFixDiscount2.isChecked = true
                binding.radioFixDiscount3.isChecked = true
            }
        }

        // This block runs for services and products alike and comes after the one above, so its
        // enabled and checked states for rows 2 and 3 are the ones that stand.
        if (isDiscountTypePercent_2) {
            binding.radioDiscountValue3.isEnabled = true
            binding.radioFixDiscount3.isEnabled = true
            binding.radioDiscountValue2.isChecked = true
            binding.radioDiscountValue3.isChecked = true
        } else {
            binding.radioDiscountValue3.isEnabled = false
            binding.radioFixDiscount3.isEnabled = false
            binding.radioFixDiscount2.isChecked = true
            binding.radioFixDiscount3.isChecked = true
        }

        // The third row's checked type ends as its own stored flag says.
        if (isDiscountTypePercent_3) {
            binding.radioDiscountValue3.isChecked = true
        } else {
            binding.radioFixDiscount3.isChecked = true
        }

        //code for set actions
        binding.radioGroupDiscount1.setOnCheckedChangeListener { _, checkedId ->
            val radioButton = dialogView!!.findViewById<RadioButton>(checkedId)!!
            // Applies the same first-row rule used at startup, so a change the user makes keeps
            // rows 2 and 3 consistent with the first discount.
            if (radioButton == binding.radioDiscountValue1) {
                binding.radioDiscountValue2.isEnabled = true
                binding.radioDiscountValue3.isEnabled = true
                binding.radioFixDiscount2.isEnabled = true
                binding.radioFixDiscount3.isEnabled = true
                binding.radioDiscountValue2.isChecked = true
                binding.radioDiscountValue3.isChecked = true
            } else if (radioButton == binding.radioFixDiscount1) {
                binding.radioDiscountValue2.isEnabled = false
                binding.radioDiscountValue3.isEnabled = false
                binding.radioFixDiscount2.isEnabled = false
                binding.radioFixDiscount3.isEnabled = false
                binding.radioFixDiscount2.isChecked = true
                binding.radioFixDiscount3.isChecked = true
            }
        }

        //code for set actions
        binding.radioGroupDiscount2.setOnCheckedChangeListener { _, checkedId ->
            val radioButton = dialogView!!.findViewById<RadioButton>(checkedId)!!
            // Picking a percentage for row 2 frees row 3 and checks its percentage button, while
            // picking fixed forces row 3 to fixed and locks it.
            if (radioButton == binding.radioDiscountValue2) {
                binding.radioDiscountValue3.isEnabled = true
                binding.radioFixDiscount3.isEnabled = true
                binding.radioDiscountValue3.isChecked = true
            } else if (radioButton == binding.radioFixDiscount2) {
                binding.radioDiscountValue3.isEnabled = false
                binding.radioFixDiscount3.isEnabled = false
                binding.radioFixDiscount3.isChecked = true
            }
        }
        binding.radioGroupDiscount3.setOnCheckedChangeListener { _, checkedId ->
            val radioButton = dialogView!!.findViewById<RadioButton>(checkedId)!!
            // Setting the already checked button leaves the group's selection as it is.
            if (radioButton == binding.radioDiscountValue3) {
                binding.radioDiscountValue3.isChecked = true
            } else if (radioButton == binding.radioFixDiscount3) {
                binding.radioFixDiscount3.isChecked = true
            }
        }

        //code for close multi-discount dialog
        binding.btCancel.setOnClickListener { if (dialogView != null) dialogView!!.dismiss() }

        //code for submit data of current multi-discount dialog
        binding.btSave.setOnClickListener {
            // Blank or typed text is turned into a number only through convertStringToDouble when
            // passed to the callback.
            val discount_1 = binding.etDiscount1.text.toString()
            val discount_2 = binding.etDiscount2.text.toString()
            val discount_3 = binding.etDiscount3.text.toString()
            // The callback is non-null here because a null one ends onCreateDialog before the
            // listeners are set; the three percent flags go first, then the three amounts in row
            // order.
            multiDiscountCallBack!!.getMultiDiscountData(
                binding.radioDiscountValue1.isChecked,
                binding.radioDiscountValue2.isChecked,
                binding.radioDiscountValue3.isChecked,
                BKConstants.convertStringToDouble(discount_1),
                BKConstants.convertStringToDouble(discount_2),
                BKConstants.convertStringToDouble(discount_3)
            )
            // The dialog closes only after the callback has received the values.
            if (dialogView != null) dialogView!!.dismiss()
        }
        return dialogView!!
    }

    /**
     * Releases the DataHelper opened in initialization before the fragment is torn down.
     */
    override fun onDestroy() {
        dh.close()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // By onStart the dialog's window exists, so resizing it here makes the dialog span the
            // screen width with a height that fits its content.
            dialog.window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }

    private fun initialization() {
        // The database to open is the name stored under "globalDatabaseName" in the default shared
        // preferences.
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val dbName = sharedPreferences.getString("globalDatabaseName", "")
        dh = DataHelper(dbName!!, context)
    }
}
