/*
 * Shows a bottom sheet that compares three one-year plan tiers for a chosen device count and sends
 * the user on to payment with the chosen plan. A caller builds it through newInstance, which hands
 * over three per-tier plan lists, a feature list and the starting tier and device count.
 * onViewCreated styles the starting tier, fills the feature table and prints prices for the
 * current device count. Tier buttons restyle the view and set the buy button's label. changeDevice
 * feeds a new count back through resultBack. buyPlan reads that label and selectedDevice to decide
 * which plan travels to the payment screen.
 */
package com.zalvimex.dialogs

import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DefaultItemAnimator
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.adapter.FeaturesComparisonAdapter
import com.zalvimex.buybk.FirebaseWebViewPaymentActivity
import com.zalvimex.buybk.PlanModel
import com.zalvimex.databinding.DialogBottomPlanFeaturesBinding
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.model.PlanFeatureComparisionModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PlanFeaturesBottomSheetDialog : BottomSheetDialogFragment() {

    private lateinit var binding: DialogBottomPlanFeaturesBinding
    val TAG = "Plan Features"
    /**
     * Each tier list must hold exactly one plan per device count the user can reach, because
     * showPlan and buyPlan look one up with single().
     */
    var oneYearDiamondPlanList: ArrayList<PlanModel> = ArrayList()
    var oneYearSilverPlanList: ArrayList<PlanModel> = ArrayList()
    var oneYearGoldPlanList: ArrayList<PlanModel> = ArrayList()
    var featureList : ArrayList<PlanFeatureComparisionModel> = ArrayList()
    /**
     * Device count whose plans are shown and bought; showPlan and buyPlan both match it against
     * no_of_devices.
     */
    var selectedDevice: Int = 1
    /**
     * Tier code used by init: 1 is diamond, 2 is gold and 3 is silver, the same numbers buyPlan
     * sends as param_plan_type.
     */
    var isPlanSelected = 2

    companion object {
        fun newInstance(
            device: Int, oneYearDiamondPlanList: ArrayList<PlanModel>,
            oneYearSilverPlanList: ArrayList<PlanModel>,
            oneYearGoldPlanList: ArrayList<PlanModel>,
            featureList: ArrayList<PlanFeatureComparisionModel>,
            isPlanSelected : Int
        ): PlanFeaturesBottomSheetDialog {
            // The values go into fields rather than an arguments Bundle, so they exist only on
            // this instance, and the lists are the caller's own objects.
            val frag = PlanFeaturesBottomSheetDialog()
            frag.selectedDevice = device
            frag.oneYearDiamondPlanList = oneYearDiamondPlanList
            frag.oneYearSilverPlanList = oneYearSilverPlanList
            frag.oneYearGoldPlanList = oneYearGoldPlanList
            frag.featureList = featureList
            frag.isPlanSelected = isPlanSelected
            return frag
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built in onCreateDialog, so it sits in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.SheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet's container only exists once the dialog is shown, so expanding it waits for
        // the show listener.
        dialog.setOnShowListener {
            val bottomSheetDialog = it as BottomSheetDialog
            val parentLayout =
                bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
            parentLayout!!.let {
                val behaviour = BottomSheetBehavior.from(it)
                // Opening fully expanded skips the half-height peek state, so the whole comparison
                // is visible at once.
                behaviour.state = BottomSheetBehavior.STATE_EXPANDED
                // Clearing the container's background leaves only the inflated layout's own
                // background drawn.
                it.setBackgroundResource(android.R.color.transparent)

            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit and is first assigned here, so every method that touches views works
        // only after onCreateView has run.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(requireContext()),
            R.layout.dialog_bottom_plan_features,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hands this fragment to the layout's binding variable, so expressions in the layout can
        // call its public methods.
        binding.dialog = this
        // init runs before resultBack: it styles the starting tier and attaches the feature
        // adapter, and resultBack then fills in the prices.
        init()
        resultBack(selectedDevice)
        // Applies the binding variable at once, so the layout does not wait for the next frame to
        // pick it up.
        binding.executePendingBindings()
    }

    fun init() {
        // OR-ing the flag adds strike-through and keeps whatever paint flags the view already had,
        // marking these as the crossed-out list prices.
        binding.tvGoldMrp.paintFlags = binding.tvGoldMrp.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        binding.tvSilverMrp.paintFlags =
            binding.tvSilverMrp.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        binding.tvDiamondMrp.paintFlags =
            binding.tvSilverMrp.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // Any isPlanSelected other than 1, 2 or 3 styles no tier, and the buy button keeps its
        // layout text.
        when {
            isPlanSelected == 2 -> {
                setUpGoldView()
            }
            isPlanSelected == 3 -> {
                setUpSilverView()
            }
            isPlanSelected == 1 -> {
                setUpDiamondView()
            }
        }

        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        // The adapter receives the same featureList object passed to newInstance.
        val recyclerViewAdapter = FeaturesComparisonAdapter(requireContext(), featureList)
        binding.recyclerView.adapter = recyclerViewAdapter
    }

    fun changeDevice() {
        NewUserEvent.trackEventForAll(requireContext(),"PlanScreen","Click","Change Plan Devices")
        // The picker opens with the current count. Its callback goes through resultBack, which
        // reprices all three tiers and leaves the selected tier and buy label as they were.
        ChoosePlanBottomSheetDialog.newInstance(
            selectedDevice,
            object : ChoosePlanBottomSheetDialog.DialogCallback {
                override fun onResult(noOfDevices: Int) {
                    resultBack(noOfDevices)
                }

            }).show(requireActivity().supportFragmentManager, "dialog")
    }

    /**
     * Shared path for the first render and for picker results: it stores the count, labels it (3
     * gives "3 Device Plan") and reprices every tier.
     */
    fun resultBack(noOfDevices: Int) {
        selectedDevice = noOfDevices
        binding.tvDeviceType.text = "$noOfDevices Device Plan"
        showPlan(noOfDevices)
    }

    /**
     * Each setUp method gives the chosen tier a gradient button and black price text, and gives
     * the other two a bordered white button and grey text. It also sets the buy button label,
     * which buyPlan later reads to find the tier. Every call logs an analytics event, including
     * the first call from init.
     */
    fun setUpDiamondView() {
        NewUserEvent.trackEventForAll(requireActivity(),"PlanScreen","Click","Diamond Plan Selected")
        binding.btnGold.background =
            ContextCompat.getDrawable(requireActivity(), R.drawable.shape_white_with_border)

        binding.btnSilver.background =
            ContextCompat.getDrawable(requireActivity(), R.drawable.shape_white_with_border)

        binding.btnDiamond.background =
            ContextCompat.getDrawable(requireActivity(), R.drawable.gradient_btn_diamond)


        binding.tvGoldPrice.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.grey_color
            )
        )
        binding.tvGoldMrp.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.grey_color
            )
        )
        binding.tvSilverPrice.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.grey_color
            )
        )
        binding.tvSilverMrp.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.grey_color
            )
        )

        binding.tvDiamondPrice.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.black
            )
        )
        binding.tvDiamondMrp.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.black
            )
        )

        // buyPlan compares against this exact string resource, so this label is what makes a
        // purchase go out as diamond.
        binding.btnBuyPlan.text = getString(R.string.buy_diamond)
    }

    fun setUpGoldView() {
        NewUserEvent.trackEventForAll(requireContext(),"PlanScreen","Click","Gold Plan Selected")
        binding.btnGold.background =
            ContextCompat.getDrawable(requireActivity(), R.drawable.gradient_btn_gold)

        binding.btnSilver.background =
            ContextCompat.getDrawable(requireActivity(), R.drawable.shape_white_with_border)

        binding.btnDiamond.background =
            ContextCompat.getDrawable(requireActivity(), R.drawable.shape_white_with_border)

        binding.tvGoldPrice.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.black
            )
        )
        binding.tvGoldMrp.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.black
            )
        )
        binding.tvSilverPrice.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.grey_color
            )
        )
        binding.tvSilverMrp.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.grey_color
            )
        )

        binding.tvDiamondPrice.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.grey_color
            )
        )
        binding.tvDiamondMrp.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.grey_color
            )
        )

        binding.btnBuyPlan.text = getString(R.string.buy_gold)
    }

    fun setUpSilverView() {
        NewUserEvent.trackEventForAll(requireContext(),"PlanScreen","Click","Silver Plan Selected")
        binding.btnGold.background =
            ContextCompat.getDrawable(requireActivity(), R.drawable.shape_white_with_border)

        binding.btnSilver.background =
            ContextCompat.getDrawable(requireActivity(), R.drawable.gradient_btn_silver)

        binding.btnDiamond.background =
            ContextCompat.getDrawable(requireActivity(), R.drawable.shape_white_with_border)


        binding.tvGoldPrice.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.grey_color
            )
        )
        binding.tvGoldMrp.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.grey_color
            )
        )
        binding.tvSilverPrice.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.black
            )
        )
        binding.tvSilverMrp.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.black
            )
        )

        binding.tvDiamondPrice.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.grey_color
            )
        )
        binding.tvDiamondMrp.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.grey_color
            )
        )

        binding.btnBuyPlan.text = getString(R.string.buy_silver)
    }

    /**
     * Shows the price and the struck list price of each tier for one device count. For a count of
     * 2, each list is filtered to its single plan whose no_of_devices is 2.
     */
    private fun showPlan(devicePosition: Int) {
        selectedDevice = devicePosition
        // The same region check picks both the currency symbol and which pair of price fields is
        // read below.
        val currencySymbol = if (BKConstants.isIndia(requireContext())) "₹" else "$"
        // single() throws NoSuchElementException when no plan matches and IllegalArgumentException
        // when more than one does, so a count missing from any of the three lists ends the render
        // with an exception.
        val oneDiamondPlan =
            oneYearDiamondPlanList.filter { it.no_of_devices == devicePosition }.single()
        val oneGoldPlan =
            oneYearGoldPlanList.filter { it.no_of_devices == devicePosition }.single()
        val oneSilverPlan =
            oneYearSilverPlanList.filter { it.no_of_devices == devicePosition }.single()

        // In the India branch the shown price is price_inr_without_gst and the struck price is
        // plan_mrp_price_india. Elsewhere plan_original_price_usa and plan_mrp_price_usa are used.
        if (BKConstants.isIndia(requireContext())) {
            binding.tvDiamondPrice.text =
                "$currencySymbol${convertPlanPrice(oneDiamondPlan.price_inr_without_gst)}"
            binding.tvDiamondMrp.text =
                "$currencySymbol${convertPlanPrice(oneDiamondPlan.plan_mrp_price_india)}"

            binding.tvGoldPrice.text =
                "$currencySymbol${convertPlanPrice(oneGoldPlan.price_inr_without_gst)}"
            binding.tvGoldMrp.text =
                "$currencySymbol${convertPlanPrice(oneGoldPlan.plan_mrp_price_india)}"

            binding.tvSilverPrice.text =
                "$currencySymbol${convertPlanPrice(oneSilverPlan.price_inr_without_gst)}"
            binding.tvSilverMrp.text =
                "$currencySymbol${convertPlanPrice(oneSilverPlan.plan_mrp_price_india)}"

        } else {
            binding.tvDiamondPrice.text =
                "$currencySymbol${convertPlanPrice(oneDiamondPlan.plan_original_price_usa)}"
            binding.tvDiamondMrp.text =
                "$currencySymbol${convertPlanPrice(oneDiamondPlan.plan_mrp_price_usa)}"
            binding.tvGoldPrice.text =
                "$currencySymbol${convertPlanPrice(oneGoldPlan.plan_original_price_usa)}"
            binding.tvGoldMrp.text =
                "$currencySymbol${convertPlanPrice(oneGoldPlan.plan_mrp_price_usa)}"
            binding.tvSilverPrice.text =
                "$currencySymbol${convertPlanPrice(oneSilverPlan.plan_original_price_usa)}"
            binding.tvSilverMrp.text =
                "$currencySymbol${convertPlanPrice(oneSilverPlan.plan_mrp_price_usa)}"
        }
    }

    // Whole prices are shown without a decimal part
    private fun convertPlanPrice(doubleNumber: Double): String {
        // toInt rounds toward zero, so 499.0 gives 499 with diff 0.0 and prints "499", while 499.5
        // leaves diff 0.5 and prints "499.5". Values beyond Int range are clamped by toInt, leave
        // a nonzero diff and fall through to Double's own text.
        val intNumber = doubleNumber.toInt()
        val diff = doubleNumber - intNumber
        if (diff == 0.0) {
            return intNumber.toString()
        }
        return doubleNumber.toString()
    }

    /**
     * All three plans for selectedDevice are looked up even though only one is sent, so each list
     * must contain that count or single() throws before the payment screen opens.
     */
    fun buyPlan(){
        val oneDiamondPlan =
            oneYearDiamondPlanList.filter { it.no_of_devices == selectedDevice }.single()
        val oneGoldPlan =
            oneYearGoldPlanList.filter { it.no_of_devices == selectedDevice }.single()
        val oneSilverPlan =
            oneYearSilverPlanList.filter { it.no_of_devices == selectedDevice }.single()

        val intent = Intent(requireActivity(), FirebaseWebViewPaymentActivity::class.java)
        // The tier comes from the buy button's trimmed label. A label equal to neither the gold
        // nor the diamond string, including a label no setUp method has set, is treated as silver.
        if (binding.btnBuyPlan.text.toString().trim() == getString(R.string.buy_gold)) {
            intent.putExtra("param_plan_model", oneGoldPlan)
            // The type code follows init's numbering: 2 gold, 1 diamond, 3 silver.
            intent.putExtra("param_plan_type", 2)
            NewUserEvent.trackEventForAll(requireContext(),"PlanScreen","Click","Buy Gold")
        } else if (binding.btnBuyPlan.text.toString().trim() == getString(R.string.buy_diamond)) {
            intent.putExtra("param_plan_model", oneDiamondPlan)
            intent.putExtra("param_plan_type", 1)
            NewUserEvent.trackEventForAll(requireContext(),"PlanScreen","Click","Buy Diamond")
        } else {
            intent.putExtra("param_plan_model", oneSilverPlan)
            intent.putExtra("param_plan_type", 3)
            NewUserEvent.trackEventForAll(requireContext(),"PlanScreen","Click","Buy Silver")
        }
        // Validity is always sent as "1 Year", since only the one-year lists are offered here.
        intent.putExtra("param_plan_validity", "1 Year")
        startActivity(intent)
    }
}
