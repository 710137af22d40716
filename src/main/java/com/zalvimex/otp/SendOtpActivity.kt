/*
 * Lets the user enter the email address or phone number that receives a one-time password, then
 * hands off to VerifyOtpActivity. The activity builds the layout and a SendOtpModel and gives the
 * model both itself, as SendOtpListener, and the binding. The model calls back into showProgress,
 * hideProgress, otpSent and showToastMessage. When verification returns RESULT_OK, that result is
 * passed up to whoever started this screen and the activity closes.
 */
package com.zalvimex.otp

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.InputFilter
import android.text.InputType
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.zalvimex.R
import com.zalvimex.customdatepicker.Keys
import com.zalvimex.databinding.ActivitySendOtpBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.simpleinvoiceview.toast

class SendOtpActivity : EdgeBaseActivity(), SendOtpListener {
    var binding: ActivitySendOtpBinding? = null
    var viewModel: SendOtpModel? = null
    var sendOtpOn: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_send_otp)
        applyEdgeToEdgeInsets(binding!!.root)
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(application).create(SendOtpModel::class.java)
        binding!!.otpViewModel = viewModel!!
        // The listener and binding are assigned before init runs, so the model already holds both
        // at that point.
        viewModel!!.sendOtpListener = this
        viewModel!!.viewBinding = binding
        viewModel!!.init(this)

        setActionBar()

        // The launching intent must carry SEND_OTP_ON and PARAM_EMAIL_PHONE, because the !! on
        // each throws if it is absent. Any value other than OTP_ON_EMAIL is treated as a phone
        // number.
        sendOtpOn = intent.extras?.getString(Keys.SEND_OTP_ON)!!
        if(sendOtpOn == Keys.OTP_ON_EMAIL){
            binding!!.etInputEmailPhone.hint = getString(R.string.email_id)
            binding!!.etInputEmailPhone.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            binding!!.textViewTrialMsg.text = getString(R.string.verify_email_for_trial)
        }else{
            binding!!.etInputEmailPhone.hint = getString(R.string.phone_num)
            binding!!.etInputEmailPhone.inputType = InputType.TYPE_CLASS_PHONE
            // Phone entry is capped at 10 characters.
            binding!!.etInputEmailPhone.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
            binding!!.textViewTrialMsg.text = getString(R.string.verify_phone_for_trial)
        }
        binding!!.etInputEmailPhone.setText(intent.extras?.getString(Keys.PARAM_EMAIL_PHONE)!!)

        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        val planId = preferences!!.getString("loginPlanId",null)
        // Any stored plan other than "1" replaces the trial message with a plain verification
        // message; with no stored plan the trial text stays.
        if(planId!=null && planId!="1"){ binding!!.textViewTrialMsg.text = getString(R.string.verify_your_account)}


    }

    override fun setActionBar() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.send_otp)
        supportActionBar?.elevation = 0F
    }

    override fun showProgress() {
        // While the request runs, the input and button are hidden and the trimmed entry is shown
        // as fixed text.
        binding!!.btnSendOtp.visibility = View.GONE
        binding!!.etInputEmailPhone.visibility = View.GONE

        binding!!.tvEmailId.text = binding!!.etInputEmailPhone.text.toString().trim()
        binding!!.tvEmailId.visibility = View.VISIBLE
        dismissKeyboard(binding!!.btnSendOtp)
    }

    override fun hideProgress() {
        binding!!.btnSendOtp.visibility = View.VISIBLE
        binding!!.etInputEmailPhone.visibility = View.VISIBLE

        binding!!.tvEmailId.visibility = View.GONE
    }

    /**
     * Passes on the trimmed entry, the OTP and the channel; request code 13 is matched in
     * onActivityResult.
     */
    override fun otpSent(otp: String,message: String) {
        showToastMessage(message)
        val intent = Intent(this, VerifyOtpActivity::class.java)
        intent.putExtra(Keys.PARAM_EMAIL_PHONE, binding!!.etInputEmailPhone.text.toString().trim())
        intent.putExtra(Keys.PARAM_OTP, otp)
        intent.putExtra(Keys.SEND_OTP_ON, sendOtpOn)
        startActivityForResult(intent, 13)
    }

    override fun showToastMessage(message: Any) {
        // Accepts either literal text or a string resource id; any other type shows nothing.
        if(message is String){ toast(this,message.toString()) }
        else if(message is Int){ toast(this,getString(message)) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled verification leaves this screen open for another attempt.
        if (requestCode == 13 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, Intent())
            finish()
        }
    }

    override fun dismissKeyboard(v: View) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken,0)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow goes through onBackPressed, which is empty here, so it does not leave
            // the screen.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // Back navigation is disabled on this screen.
    override fun onBackPressed(){
    }
}
