/*
 * Runs a four-box one-time code screen that confirms an email address or phone number, working
 * with VerifyOtpModel, which gets this activity as its VerifyOtpListener and calls back into it.
 * onCreate binds the layout, hands the binding and listener to the model, starts a 60-second
 * countdown, and reads the channel and address from the intent extras. On success the verified
 * value goes into default SharedPreferences and the company database, and the screen returns
 * RESULT_OK. The countdown hides the resend row until it ends, and the second run offers skipping
 * instead of resending.
 */
package com.zalvimex.otp

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.customdatepicker.Keys
import com.zalvimex.databinding.ActivityVerifyBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.simpleinvoiceview.toast

class VerifyOtpActivity : EdgeBaseActivity(), VerifyOtpListener, MyCountdownTimer.OnTickInterface {

    lateinit var prefs : SharedPreferences
    /**
     * Null if the extra is absent; Kotlin's nullable equals then returns false, so every check
     * below takes the phone branch.
     */
    private var sendOtpOn : String? = null
    lateinit var countdownTimer : MyCountdownTimer
    private lateinit var emailPhone : String
    /**
     * Counts timer starts, including the first one made in onCreate.
     */
    var resendCount : Int = 0

    lateinit var binding : ActivityVerifyBinding

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        binding = DataBindingUtil.setContentView(this,R.layout.activity_verify)

        applyEdgeToEdgeInsets(binding.root)

        val verifyOtpModel : VerifyOtpModel
        val application = requireNotNull(this).application
        // The model is kept in the activity's ViewModelStore, so a rotation keeps it, with the code
        // a resend fetched.
        verifyOtpModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application)).get(VerifyOtpModel::class.java)
        binding.verifyViewModel = verifyOtpModel
        verifyOtpModel.verifyOtpListener = this
        verifyOtpModel.viewBinding = binding
        // The listener and binding are set first, so init can already reach both. A kept model
        // already holds the code and is not read from the intent again.
        if (verifyOtpModel.otp.isEmpty()) verifyOtpModel.init(this)
        prefs = PreferenceManager.getDefaultSharedPreferences(this)

        setActionbar()
        listener()

        startCountdownTimer()

        sendOtpOn = intent.extras?.getString(Keys.SEND_OTP_ON)
        // The !! throws if the address extra is missing, so callers must always supply it.
        emailPhone = intent.extras?.getString(Keys.PARAM_EMAIL_PHONE)!!
        if (sendOtpOn.equals(Keys.OTP_ON_EMAIL)){
            binding.tvChangeEmailPhone.text = getString(R.string.change_email_id)
            binding.textViewTrialMsg.text = getString(R.string.verify_email_for_trial)
        }else{
            binding.tvChangeEmailPhone.text = getString(R.string.change_phone_num)
            binding.textViewTrialMsg.text = getString(R.string.verify_phone_for_trial)
        }
        // Any stored plan other than "1" swaps in the generic message; for example "3" gives
        // verify_your_account, while null or "1" keeps the trial text.
        val loginPlan = prefs.getString("loginPlanId",null)
        if (loginPlan != null && loginPlan != "1"){
            binding.textViewTrialMsg.text = getString(R.string.verify_your_account)
        }
    }

    /**
     * One watcher serves all four boxes, and afterTextChanged does not say which view changed, so
     * it uses currentFocus. Typing "7" in etNum2 gives length 1 and moves focus to etNum3, while
     * deleting to empty moves it back one box.
     */
    var textWatcher : TextWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {

            val str = s.toString()
            val length = str.length

            if (currentFocus == binding.etNum1){

                if (length == 1){
                    binding.etNum2.requestFocus()
                }

            } else if (currentFocus == binding.etNum2){

                if (length == 0){
                    binding.etNum1.requestFocus()
                }else if(length == 1){
                    binding.etNum3.requestFocus()
                }

            } else if (currentFocus == binding.etNum3){

                if (length == 0){
                    binding.etNum2.requestFocus()
                }else if (length == 1){
                    binding.etNum4.requestFocus()
                }

            }else if (currentFocus == binding.etNum4){

                if (length == 0){
                    binding.etNum3.requestFocus()
                }else{
                    // Box four hides the keyboard on any non-empty text; imageView3 only supplies
                    // a window token.
                    dismissKeyboard(binding.imageView3)
                }
            }
        }
    }

    override fun setActionbar() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.verify_otp)
        supportActionBar?.elevation = 0f
    }

    override fun listener() {
        binding.etNum1.addTextChangedListener(textWatcher)
        binding.etNum2.addTextChangedListener(textWatcher)
        binding.etNum3.addTextChangedListener(textWatcher)
        binding.etNum4.addTextChangedListener(textWatcher)
    }

    override fun hideProgress() {
        binding.linearLayoutResendView.visibility = View.VISIBLE
        binding.btnVerify.visibility = View.VISIBLE
    }

    override fun showProgress() {
        binding.linearLayoutResendView.visibility = View.INVISIBLE
        binding.btnVerify.visibility = View.INVISIBLE
    }

    override fun emptyView() {
        // Each setText fires the watcher against the focused box. With focus on etNum4, the clears
        // step focus through etNum3 and etNum2 to etNum1, where an empty box does not move it.
        binding.etNum1.setText("")
        binding.etNum2.setText("")
        binding.etNum3.setText("")
        binding.etNum4.setText("")
    }

    override fun showToastMessage(message: Any) {
        // Text is shown directly and an Int is read as a string resource; any other type shows
        // nothing.
        if (message is String){
            toast(this,message.toString())
        }else if (message is Int){
            toast(this,getString(message as Int))
        }
    }

    override fun otpVerified() {
        toast(this,getString(R.string.otp_verified))
        val editor = prefs.edit()
        if (sendOtpOn.equals(Keys.OTP_ON_EMAIL)){
            editor.putString("verifiedEmail",emailPhone)
            editor.putBoolean("isEmailVerified",true)
        }else{
            editor.putString("verifiedPhone",emailPhone)
            editor.putBoolean("isPhoneVerified",true)
        }
        editor.apply()

        //store the verified email or phone in the company data
        val dbName = prefs.getString("globalDatabaseName","")
        // The helper is opened for these updates alone and closed right after.
        val dataHelper = DataHelper(dbName, this)
        if (sendOtpOn.equals(Keys.OTP_ON_EMAIL)){
            dataHelper.updateCompanyDataByColumnName("email_id",emailPhone)
        }else{
            dataHelper.updateCompanyDataByColumnName("phone",emailPhone)
        }
        dataHelper.close()

        val intent = Intent()
        // The result intent carries no extras, so the caller sees only RESULT_OK.
        setResult(Activity.RESULT_OK,intent)
        finish()
    }

    override fun skipForNow() {
        // onTickFinish reads this flag, so once it is set the skip label is not offered again.
        prefs.edit().putBoolean("skipForNow",true).apply()
        val intent = Intent()
        setResult(Activity.RESULT_OK,intent)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            // onBackPressed does nothing here, so the up arrow leaves the screen open; it closes
            // only through otpVerified, skipForNow or finishActivity.
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun finishActivity() {
        finish()
    }

    override fun dismissKeyboard(v: View) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    override fun startCountdownTimer() {
        // Each call replaces countdownTimer with a fresh 60-second timer that ticks every second,
        // and shows the countdown in place of the resend row.
        resendCount++
        countdownTimer = MyCountdownTimer(60000,1000)
        countdownTimer.setOnTickListener(this)
        countdownTimer.start()
        binding.tvCountDownView.visibility = View.VISIBLE
        binding.linearLayoutResend.visibility = View.GONE
    }

    override fun onTick(seconds: Long) {
        binding.tvCountDownView.text = "$seconds sec remaining"
    }

    override fun onTickFinish() {
        // The label is reset to resend first. resendCount must equal exactly 2 for the skip label
        // to appear: the first finish (count 1) shows resend, the finish after one resend (count
        // 2) shows skip, and a third start (count 3) shows resend again.
        binding.tvResendOtp.text = getString(R.string.resend_otp)
        countdownTimer.cancel()
        binding.tvCountDownView.visibility = View.GONE
        binding.linearLayoutResend.visibility = View.VISIBLE

        val isSkip = prefs.getBoolean("skipForNow",false)
        if (resendCount == 2 && !isSkip){
            binding.tvResendOtp.text = getString(R.string.skip_for_now)
        }

    }

    override fun onBackPressed() {
    }

    override fun onDestroy() {
        if (::countdownTimer.isInitialized) {
            countdownTimer.cancel()
        }
        super.onDestroy()
    }
}
