/*
 * Shows a bottom sheet where the user picks how many devices (one to five) a plan should cover,
 * and reports that count back to the caller. newInstance stores the starting count and the
 * callback in fields. onViewCreated then checks the matching radio button, and the group listener
 * turns the checked button's position into a count through setUpDeviceSelection. That method
 * updates the message, icon and text colours and keeps selectedDevice in step. apply() logs an
 * analytics event, passes selectedDevice to the callback and closes the sheet.
 */
package com.zalvimex.dialogs

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.zalvimex.R
import com.zalvimex.databinding.DialogBottomChoosePlanBinding
import com.zalvimex.helper.NewUserEvent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ChoosePlanBottomSheetDialog : BottomSheetDialogFragment() {

    private lateinit var binding: DialogBottomChoosePlanBinding
    private var mCallback: DialogCallback? = null
    /**
     * Log tag for the selection messages written in setUpDeviceSelection.
     */
    val TAG = "ChoosePlan"
    /**
     * Count of devices, from 1 to 5; the matching radio button sits at child index selectedDevice
     * - 1.
     */
    private var selectedDevice = 1

    companion object {
        /**
         * device must be 1 to 5: onViewCreated uses device - 1 as a child index, and a null child
         * would fail the cast to RadioButton.
         */
        fun newInstance(device: Int, callback: DialogCallback): ChoosePlanBottomSheetDialog {
            val dialog = ChoosePlanBottomSheetDialog()
            dialog.selectedDevice = device
            dialog.mCallback = callback
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //This method allows us to handle onCreate for the DialogFragment
        setStyle(STYLE_NORMAL, R.style.SheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet view only exists once the dialog is shown, so the expand is done in the show
        // listener, which opens the whole sheet instead of its collapsed height.
        dialog.setOnShowListener { dialogInterface ->
            val d = dialogInterface as BottomSheetDialog
            val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet)!!
            val sheetBehavior = BottomSheetBehavior.from(bottomSheet)
            sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //Inflate layout with binding 
        binding = DataBindingUtil.inflate(LayoutInflater.from(requireContext()), R.layout.dialog_bottom_choose_plan, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Gives the layout's binding expressions access to this fragment, such as its apply()
        // method.
        binding.dialog = this
        // Attached before the default check so that checking a new button below goes through the
        // listener and sets up the text, icon and colours.
        binding.radioGroup.setOnCheckedChangeListener(onCheckedChangeListenerForDeviceSelect)
        // For example, selectedDevice 3 checks the child at index 2.
        val radioButton = binding.radioGroup.getChildAt(selectedDevice - 1) as RadioButton
        radioButton.isChecked = true //default check
        binding.executePendingBindings()


    }

    /**
     * Turns the checked id into the button's position in the group. Checking the third button
     * gives index 2, and setUpDeviceSelection(2) sets selectedDevice to 3.
     */
    private val onCheckedChangeListenerForDeviceSelect = RadioGroup.OnCheckedChangeListener { radioGroup, i ->
        val radioButton = radioGroup.findViewById<View>(i)
        // Depends on the radio buttons being the group's only children, in order from one to five
        // devices.
        val index = binding.radioGroup.indexOfChild(radioButton)
        setUpDeviceSelection(index)
    }

    /**
     * Takes a 0-based index. For indices 0 to 4 it sets the icon and stores index + 1 in
     * selectedDevice. Any other index changes only the message, and selectedDevice keeps its old
     * value.
     */
    fun setUpDeviceSelection(index: Int) {
        // Index 1 gives "You can use on any 2 Android or Windows devices."
        binding.tvDeviceMessage.text = "You can use on any ${index + 1} Android or Windows devices."
        setRadioTextColor(index)
        when (index) {
            0 -> {
                Log.i(TAG, "1 Device");
                binding.imageViewDevice.setImageResource(R.drawable.ic_device_one);
                selectedDevice = 1
            }
            1 -> {
                Log.i(TAG, "2 Device");
                binding.imageViewDevice.setImageResource(R.drawable.ic_device_two);
                selectedDevice = 2
            }
            2 -> {
                Log.i(TAG, "3 Device");
                binding.imageViewDevice.setImageResource(R.drawable.ic_device_three);
                selectedDevice = 3
            }
            3 -> {
                Log.i(TAG, "4 Device");
                binding.imageViewDevice.setImageResource(R.drawable.ic_device_four);
                selectedDevice = 4
            }
            4 -> {
                Log.i(TAG, "5 Device");
                binding.imageViewDevice.setImageResource(R.drawable.ic_device_five);
                selectedDevice = 5
            }
        }
    }

    /**
     * Steps run in this order: the event records the count as a string, the callback (if one was
     * set) gets the count, then the sheet closes. With no callback, only the event is sent and the
     * sheet closes.
     */
    fun apply() {
        NewUserEvent.trackEventForAll(requireContext(), "PlanScreen", "ApplyDeviceSelection", selectedDevice.toString())
        mCallback?.onResult(selectedDevice)
        dismiss()
    }

    /**
     * Colours the button at the index white and the other four dark grey. An index outside 0 to 4
     * changes no colours.
     */
    fun setRadioTextColor(index: Int) {
        when (index) {
            0 -> {
                binding.radioButtonOneDevice.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
                binding.radioButtonTwoDevice.setTextColor(ContextCompat.getColor(requireContext(),R.color.darkgrey));
                binding.radioButtonThreeDevice.setTextColor(ContextCompat.getColor(requireContext(),R.color.darkgrey));
                binding.radioButtonFourDevice.setTextColor(ContextCompat.getColor(requireContext(),R.color.darkgrey));
                binding.radioButtonFiveDevice.setTextColor(ContextCompat.getColor(requireContext(),R.color.darkgrey));

            }
            1 -> {
                binding.radioButtonOneDevice.setTextColor(ContextCompat.getColor(requireContext(),R.color.darkgrey));
                binding.radioButtonTwoDevice.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
                binding.radioButtonThreeDevice.setTextColor(ContextCompat.getColor(requireContext(),R.color.darkgrey));
                binding.radioButtonFourDevice.setTextColor(ContextCompat.getColor(requireContext(),R.color.darkgrey));
                binding.radioButtonFiveDevice.setTextColor(ContextCompat.getColor(requireContext(),R.color.darkgrey));
            }
            2 -> {
                binding.radioButtonOneDevice.setTextColor(ContextCompat.getColor(requireContext(),R.color.darkgrey));
                binding.radioButtonTwoDevice.setTextColor(ContextCompat.getColor(requireContext(),R.color.darkgrey));
                binding.radioButtonThreeDevice.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
                binding.radioButtonFourDevice.setTextColor(ContextCompat.getColor(requireContext(),R.color.darkgrey));
                binding.radioButtonFiveDevice.setTextColor(ContextCompat.getColor(requireContext(),R.color.darkgrey));
            }
            3 -> {
                binding.radioButtonOneDevice.setTextColor(ContextCompat.getColor(requireContext(),R.color.darkgrey));
                binding.radioButtonTwoDevice.setTextColor(ContextCompat.getColor(requireContext(),R.color.darkgrey));
                binding.radioButtonThreeDevice.setTextColor(ContextCompat.getColor(requireContext(),R.color.darkgrey));
                binding.radioButtonFourDevice.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
                binding.radioButtonFiveDevice.setTextColor(ContextCompat.getColor(requireContext(),R.color.darkgrey));
            }
            4 -> {
                binding.radioButtonOneDevice.setTextColor(ContextCompat.getColor(requireContext(),R.color.darkgrey));
                binding.radioButtonTwoDevice.setTextColor(ContextCompat.getColor(requireContext(),R.color.darkgrey));
                binding.radioButtonThreeDevice.setTextColor(ContextCompat.getColor(requireContext(),R.color.darkgrey));
                binding.radioButtonFourDevice.setTextColor(ContextCompat.getColor(requireContext(),R.color.darkgrey));
                binding.radioButtonFiveDevice.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
            }
        }
    }
    /**
     * Receives the chosen count, 1 to 5, when apply() runs.
     */
    interface DialogCallback {
        fun onResult(noOfDevices: Int)
    }
}
