package com.zalvimex.simpleinvoiceview

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.PermissionsBaseActivity
import com.zalvimex.R
import com.zalvimex.databinding.ActivityCreateInvoiceBinding
import com.zalvimex.helper.MixPanelUtils
import com.zalvimex.model.ItemServiceModel
import com.flurry.android.FlurryAgent
import java.io.File
import java.io.IOException
import java.text.NumberFormat

class CreateInvoicePurchaseActivity : PermissionsBaseActivity(), View.OnClickListener {
    private lateinit var binding: ActivityCreateInvoiceBinding
    private lateinit var dh: DataHelper
    
    private var voucherView: Boolean = false
    private var voucherType : String? = null
	private val EXPORT_VOUCHER_PDF: Int
	private val PRINT_REPORT: Int
	private var nf: NumberFormat? = null
	private var itemDetails: ArrayList<ItemServiceModel>? = null
	private var glLogoPath : String? = null

	private fun deleteTrans(voucherNo: String) {
		if (dh.isVoucherAlreadySettled(voucherNo)) {
			Toast.makeText(this, dh.getSerialVoucherNo(voucherNo) + ": " + getString(R.string.voucher_cant_edited_already_settled),
					Toast.LENGTH_LONG).show()
		} else {
			try {
				dh.deleteVoucherFromUI(voucherNo)
			} catch (e: Exception) {
				e.printStackTrace()
				Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
				return
			}
			Toast.makeText(this, getString(R.string.deleted_successfuly), Toast.LENGTH_SHORT).show()
			finish()
			// Notify listeners that the voucher was deleted
			val intent = Intent("TransactionEvent")
			intent.putExtra("event", "delete_voucher")
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
		}
	}

	private fun sendInvoice(voucherNo: String, exportPdf: Boolean, printReport: Boolean) {
		val intent = Intent(this, DisplayInvoicePurchaseActivity::class.java)
		val eventValue = HashMap<String, String>()
		intent.putExtra("voucher_no", voucherNo)
		intent.putExtra("voucher_type", voucherType)
		intent.putExtra("export_pdf", exportPdf)
		intent.putExtra("print_report", printReport)

		if(exportPdf) {
			startActivityForResult(intent, EXPORT_VOUCHER_PDF)
			eventValue["List_Icon"] = "export_pdf"
		} else if(printReport) {
			startActivityForResult(intent, PRINT_REPORT)
			eventValue["List_Icon"] = "print_report"
		} else {
			startActivity(intent)
			eventValue["List_Icon"] = "view_report"
		}
		FlurryAgent.logEvent("Transactions", eventValue)
		// Mix panel track
		MixPanelUtils.track(this, "Transactions", eventValue)
	}
	
	private fun disableView() {
		// Lock voucher No. field
		binding.etInvoiceNo.isEnabled = false
        binding.etInvoiceNo.setTextColor(ContextCompat.getColor(this, R.color.grey))
		// Lock date fields
		binding.etVchDate.isEnabled = false
		binding.etVchDate.setTextColor(ContextCompat.getColor(this, R.color.grey))
		binding.etDueDate.isEnabled = false
		binding.etDueDate.setTextColor(ContextCompat.getColor(this, R.color.grey))
		// Hide Purchase Order No. field when empty, otherwise lock it
		if(binding.etPurchaseOrderNo.text.toString().trim().isEmpty()) {
			binding.tvPoNo.visibility = View.GONE
			binding.etPurchaseOrderNo.visibility = View.GONE
		} else {
            binding.etPurchaseOrderNo.isEnabled = false
			binding.etPurchaseOrderNo.setTextColor(ContextCompat.getColor(this, R.color.grey))
		}
		binding.cbRoundOff.buttonDrawable = ColorDrawable(Color.TRANSPARENT)
        binding.cbRoundOff.isEnabled = false
		// Hide "Item" or "Service" and "add logo", stop picking a client
		binding.llAddItem.visibility = View.GONE
		binding.linearAddClient.setOnClickListener(null)
		binding.btnAddLogo.visibility = View.GONE
		// Hide toggle button and lock Recvd Amt
		binding.btRcvdInto.visibility = View.GONE
        binding.etRcvdAmt.isEnabled = false
		binding.etRcvdAmt.setTextColor(ContextCompat.getColor(this, R.color.grey))
		binding.tvPaidAmtLabel.setTextColor(ContextCompat.getColor(this, R.color.grey))
		// Narration view
		if(binding.narration.text.toString().trim().isEmpty()) {
			binding.tilNarration.visibility = View.GONE
		} else {
            binding.narration.isEnabled = false
			binding.narration.setTextColor(ContextCompat.getColor(this, R.color.grey))
            binding.narration.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
		}
		
		if(voucherView) {
            val type = dh.getAccountType(binding.tvClientName.text.toString().trim())
			if (type == getString(R.string.group_cash) || type == getString(R.string.group_bank)) {
                binding.llTotalDueAmt.visibility = View.GONE
			} else {
                binding.llTotalDueAmt.visibility = View.VISIBLE
			}
		}
    }

	private fun saveLogo(dbName: String) {
		try {
			if (glLogoPath != null) {
				val file = File(BKConstants.getBKDirectoryPath(dbName), "logo")
				if (File(glLogoPath!!).exists()) {
					BKConstants.copyFile(File(glLogoPath!!), file)
				}
				dh.updateCompanyLogo(glLogoPath!!)
			}
		} catch (e: IOException) {
			e.printStackTrace()
		}
	}
	
	private fun fetchPurchaseItemDetails(fetchID : String) {
		// purchase item details
		var deSp1: String?
		dh.db.query("purchases", arrayOf("item", "units", "cost_per_unit", "ifnull(discount,'')", "ifnull(scheme_name,'')", "desc",
				"ifnull(w_name,'"+ getString(R.string.main_location) +"')", "ifnull(mrp,'')", "ifnull(batch,'') batch", "ifnull(brand,'') brand", "ifnull(mfg_date,'') mfg_date",
				"ifnull(exp_date,'') exp_date", "ifnull(weight,0) weight", "ifnull(height,0) height", "ifnull(count,0) count"), "v_id=?", arrayOf(fetchID), null, null, null, null).use { cursor ->
			if (cursor.moveToFirst()) {
				do {
					val item = cursor.getString(cursor.getColumnIndex("item"))
					val units = cursor.getString(cursor.getColumnIndex("units"))
					var deSp = cursor.getString(cursor.getColumnIndex("desc"))
					// "0" means the line has no own description; use the item's one
					if (deSp != null && deSp == "0") {
						deSp = dh.getItemDescription(item)
					}
					val itemServiceModel = ItemServiceModel()
					itemServiceModel.setItemServiceName(item)
					itemServiceModel.setDescription(deSp)
					itemServiceModel.setQuantity(units)
					
					deSp1 = cursor.getString(cursor.getColumnIndex("cost_per_unit"))
					itemServiceModel.setRate(nf!!.format(getValue(deSp1!!, false)))
					itemServiceModel.setDiscount(cursor.getString(3))
					itemServiceModel.setTax(cursor.getString(4))
					
					val amt = getValue(units!!, true) * getValue(deSp1!!, false)
					itemServiceModel.setTotal(nf!!.format(amt))
					itemDetails!!.add(itemServiceModel)
				} while (cursor.moveToNext())
			}
		}
		// service details
		dh.db.query("service_sales", arrayOf("service", "units", "rate_per_unit", "ifnull(discount,'')", "ifnull(scheme_name,'')",
				"desc", "ifnull(mrp,'')"), "v_id=?", arrayOf(fetchID), null, null, null, null).use { cursor ->
			if (cursor.moveToFirst()) {
				do {
					val service = cursor.getString(cursor.getColumnIndex("service"))
					val units = cursor.getString(cursor.getColumnIndex("units"))
					var deSp = cursor.getString(cursor.getColumnIndex("desc"))
					// "0" means the line has no own description; use the service's one
					if (deSp != null && deSp == "0") {
						deSp = dh.getServiceDescription(cursor.getString(cursor.getColumnIndex("service")))
					}
					val itemServiceModel = ItemServiceModel()
					itemServiceModel.setItemServiceName(service)
					itemServiceModel.setDescription(deSp)
					itemServiceModel.setQuantity(units)

					deSp1 = cursor.getString(cursor.getColumnIndex("rate_per_unit"))
					itemServiceModel.setRate(nf!!.format(getValue(deSp1!!, false)))
					itemServiceModel.setDiscount(cursor.getString(3))
					itemServiceModel.setTax(cursor.getString(4))

					val amt = getValue(units!!, true) * getValue(deSp1!!, false)
					itemServiceModel.setTotal(nf!!.format(amt))
					itemDetails!!.add(itemServiceModel)
				} while (cursor.moveToNext())
			}
		}
	}

	// Task which is responsible for saving the invoice data in background
	@SuppressLint("StaticFieldLeak")
	inner class SaveInvoiceTask : AsyncTask<Void, Void, Void>() {
		internal var dueDate: String? = null
		private val dialog = ProgressDialog(this@CreateInvoicePurchaseActivity)
		private var vchCreationSuccess: Boolean = false
		
		override fun onPreExecute() {
			super.onPreExecute()
			dialog.setMessage(getString(R.string.in_progress))
			dialog.setCancelable(false)
			dialog.show()
		}
	}
	private fun startAnimation(accountLayoutAnimation: Boolean, itemServiceAnimation: Boolean) {
		val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
		alphaAnimation.duration = 500
		alphaAnimation.startOffset = 20
		alphaAnimation.repeatMode = Animation.REVERSE
		alphaAnimation.repeatCount = Animation.INFINITE

		// Add button & Edit Text Animation
		if(accountLayoutAnimation) {
			binding.tvAddClient.startAnimation(alphaAnimation)
		} else if(itemServiceAnimation) {
			if(itemDetails!!.size > 0) {
				binding.btnAddItem.clearAnimation()
			} else {
				binding.btnAddItem.startAnimation(alphaAnimation)
			}
		}
	}
	fun cancelAnimation(accountLayoutAnimation: Boolean, itemServiceAnimation: Boolean) {
		if(accountLayoutAnimation) {
			binding.tvAddClient.clearAnimation()
		} else if(itemServiceAnimation) {
			if(itemDetails!!.size > 0) {
				binding.btnAddItem.clearAnimation()
			} else {
				startAnimation(false, true)
			}
		}
	}
	fun containSpecialCharacters(vchNo: String): Boolean {
		val specialCharacters = arrayOf("'", "`", "\$\$", "\$&", "\"")
		for (specialCharacter in specialCharacters) {
			if(vchNo.contains(specialCharacter)) return true
		}
		return false
	}
}
