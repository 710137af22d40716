/*
 * Lets the user set up where UPI payments go: either a UPI ID, or a bank account number with an
 * IFSC code. On open, the activity fills the fields from shared preferences and draws a sample QR
 * code. Pressing save runs validateField, which picks one payee form and builds the address
 * string. saveDetails then writes that string to preferences, to the local DataHelper table and to
 * the online settings call, and closes with RESULT_OK.
 */
package com.zalvimex.upipayments

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Menu
import android.view.MenuItem
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.UserPermissions
import com.zalvimex.databinding.ActivityUpipaymentBinding
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import java.util.Locale
import java.util.regex.Pattern

class UPIPaymentActivity : AppCompatActivity() {
    private lateinit var binding: ActivityUpipaymentBinding
    private var dh: DataHelper? = null
    private lateinit var prefs: SharedPreferences
    override fun onCreate(savedInstanceState: Bundle?) {
        val settings = PreferenceManager.getDefaultSharedPreferences(this)
        val theme = settings.getInt("theme", R.style.CustomActionBarTheme)
        // The theme has to be applied before super.onCreate so that it takes effect for this
        // activity's views.
        setTheme(theme)
        super.onCreate(savedInstanceState)
        // If the permission check fails, the activity finishes before the layout or dh is set up,
        // which is why onDestroy checks dh for null.
        if (!UserPermissions.checkUserPermissions(this.javaClass.toString(), null, null, null, this)) {
            finish()
            return
        }
        binding = ActivityUpipaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val actionbar = supportActionBar
        actionbar!!.setDisplayHomeAsUpEnabled(true)
        actionbar.title = getString(R.string.upi_pay_setting)
        initializeDatabase()
        qrCodeForDisplay()

        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        prefs.getBoolean("isUpiPaymentEnablePref", false)

        val payeeAddress = prefs.getString("payeeAddressPref", "") // UPI ID or "account@ifsc"
        val upiAccountType = prefs.getString("upiAccountTypePref", "") //UP_ID or ACCOUNT supported
        // Restores the saved form. For ACCOUNT the stored value is "account@ifsc", so
        // "123456789@abcd0123456" fills "123456789" and "abcd0123456".
        if (payeeAddress != "") {
            if (payeeAddress!!.contains("@")) {
                if (upiAccountType != "" && upiAccountType == "UP_ID") {
                    binding.edUpiId.setText(payeeAddress)
                } else if (upiAccountType != "" && upiAccountType == "ACCOUNT") {
                    val array = payeeAddress.split("@")
                    binding.edAccountNumber.setText(array[0])
                    binding.edIFSCCode.setText(array[1])
                }
            }
        }
    }

    private fun qrCodeForDisplay() {
        val vto: ViewTreeObserver = binding.imgViewQrCode.viewTreeObserver
        // Measured sizes are zero until layout, so the QR code is drawn in the first pre-draw
        // pass.
        vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            // Draws a sample QR code once the view size is known
            override fun onPreDraw(): Boolean {
                // Removing the listener straight away makes it run once, not on every frame.
                binding.imgViewQrCode.viewTreeObserver.removeOnPreDrawListener(this)
                val finalHeight = binding.imgViewQrCode.measuredHeight
                val finalWidth = binding.imgViewQrCode.measuredWidth
                val barcodeEncoder = BarcodeEncoder()
                val  demoBitmap = barcodeEncoder.encodeBitmap(
                    "Bookkeeper",
                    BarcodeFormat.QR_CODE,
                    finalWidth,
                    finalHeight
                )
                binding.imgViewQrCode.setImageBitmap(demoBitmap)
                // Returning true lets the current draw go ahead.
                return true
            }
        })

    }

    private fun validateField() {
        val accountNumber = binding.edAccountNumber.text.toString().trim()
        val ifscCode = binding.edIFSCCode.text.toString().lowercase(Locale.getDefault()).trim()
        val upId = binding.edUpiId.text.toString().trim()

        val isUpiIDUse: Boolean
        val payeeAddress: String
        when {
            // The cases are tested in order, so each later case can assume the earlier ones did
            // not match.
            accountNumber.isEmpty() && ifscCode.isEmpty() && upId.isEmpty() -> {
                Toast.makeText(this, "Fields can't be empty.", Toast.LENGTH_SHORT)
                    .show()
                return
            }
            (accountNumber.isNotEmpty() && ifscCode.isNotEmpty() && upId.isNotEmpty()) -> {
                Toast.makeText(
                    this,
                    "Use Bank Account or UPI ID for payment. Not both.",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            (accountNumber.isNotEmpty() && ifscCode.isEmpty() && upId.isEmpty())  -> {
                Toast.makeText(
                    this,
                    "IFSC code can't be empty.",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            (accountNumber.isEmpty() && ifscCode.isNotEmpty() && upId.isEmpty()) -> {
                Toast.makeText(this, "Account number can't be empty.", Toast.LENGTH_SHORT)
                    .show()
                return
            }
            // An incomplete bank account with a UPI ID falls back to the UPI ID
            (accountNumber.isEmpty() || ifscCode.isEmpty()) -> {
                // At least three of letters, digits, "_" or "." before "@" and three or more
                // after. For example, "name.x@bank" passes and "ab@bank" fails.
                val regex = "[a-zA-Z0-9_.]{3,}@[a-zA-Z0-9.]{3,}"
                val m = Pattern.matches(regex, upId)
                if (!m) {
                    Toast.makeText(
                        this,
                        "Invalid UPI ID",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                isUpiIDUse = true
                payeeAddress = upId
            }
            else -> {
                // Only digits, 9 to 18 of them. For example, "123456789" passes and "12345678"
                // fails.
                var regex= "^[0-9]{9,18}$" // for account number
                val m = Pattern.matches(regex, accountNumber)
                if (!m) {
                    Toast.makeText(
                        this,
                        "Invalid Account Number",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                regex= "^[A-Za-z0-9]{11}$" // for ifsc code
                val m1 = Pattern.matches(regex, binding.edIFSCCode.text.toString().trim())
                if (!m1) {
                    Toast.makeText(
                        this,
                        "Invalid IFSC code",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                isUpiIDUse =false
                payeeAddress = accountNumber + "@" + ifscCode
            }
        }
        // Reached only when one payee form passed its checks. Each failure shows a toast and
        // returns without saving.
        saveDetails(isUpiIDUse, payeeAddress)
    }

    private fun saveDetails(isUpiIDUse: Boolean, payeeAddress: String) {
        // In online mode, nothing is written unless the device has internet, so the local and
        // server copies are not saved apart.
        if(Singleton.isOnline(this) ){
            if(!BKConstants.isInternetConnected(this)){
                Toast.makeText(this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show()
                return
            }
        }

        val upiAccountType: String
        upiAccountType = if (isUpiIDUse) {
            "UP_ID"
        } else "ACCOUNT"
        val editor = prefs.edit()
        editor.putString("payeeAddressPref", payeeAddress)
        editor.putString("upiAccountTypePref", upiAccountType)
        editor.apply()
        // Stores the same address and type under the "upi_payment" key, alongside the preferences
        // that onCreate reads back.
        dh!!.insertOrUpdateRowsInSetting2Table(false, "upi_payment", payeeAddress, 0, upiAccountType, null);
        BKOnlineApi.updateSettings2Api(this, "upi_payment", payeeAddress, 0, upiAccountType)
        val data = Intent()
        // The caller receives RESULT_OK only after a save. Leaving with back or home returns no
        // result.
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.search_save_menu, menu)
        // The shared menu has a search item that this screen does not use, so only save stays
        // visible.
        menu.findItem(R.id.search).isVisible = false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Goes back without saving anything that was typed.
                onBackPressed()
                return true
            }
            R.id.save -> {
                validateField()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun initializeDatabase() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // The database file name comes from the "globalDatabaseName" preference.
        val globalDatabaseName = prefs.getString("globalDatabaseName", "")
        dh = DataHelper(globalDatabaseName!!, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // dh stays null if the permission check finished the activity early.
        if(dh!=null) dh!!.close()
    }
}
