/*
 * Runs a full-screen barcode scanner that returns the first decoded value to the calling activity.
 * The camera starts in onResume through the permission check and stops in onPause, so it only runs
 * while the screen is visible. When the camera permission is missing, it is requested; a granted
 * result runs the check again, which then sets the result handler and starts the camera. A
 * floating button toggles the flash and updates its icon from the scanner's flash state.
 */
package com.zalvimex.buybk

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.zalvimex.R
import com.zalvimex.databinding.ActivityBarcodeBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.google.zxing.Result
import me.dm7.barcodescanner.zxing.ZXingScannerView

class BarcodeActivity : EdgeBaseActivity(), ZXingScannerView.ResultHandler {
    /**
     * This request code ties the permission request to the matching branch in
     * onRequestPermissionsResult.
     */
    private val ZBAR_CAMERA_PERMISSION = 101
    private var permissionDenied = false
    private lateinit var mScannerView: ZXingScannerView

    private lateinit var binding: ActivityBarcodeBinding

    override fun onCreate(state: Bundle?) {
        // The window feature must be requested before super.onCreate and before content is set, or
        // the request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        super.onCreate(state)
        supportActionBar?.hide()
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        binding = ActivityBarcodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(binding.root)
        mScannerView = binding.zxingScannerView

        mScannerView.setAspectTolerance(0.5f)
        mScannerView.setAutoFocus(true)

        binding.fabFlash.setOnClickListener {
            mScannerView.toggleFlash()
            // The flash state is read after the toggle, so the icon reflects the new state.
            if (mScannerView.flash) {
                binding.fabFlash.setImageResource(R.drawable.ic_flash_on_black_24dp)
            } else {
                binding.fabFlash.setImageResource(R.drawable.ic_flash_off_black_24dp)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        checkCameraPermission()
    }

    override fun onPause() {
        super.onPause()
        mScannerView.stopCamera()
    }

    /**
     * The text is stored under the "barcode" extra with RESULT_OK, and finish ends the screen, so
     * only the first scan is returned.
     */
    override fun handleResult(rawResult: Result) {
        val resultIntent = Intent()
        resultIntent.putExtra("barcode", rawResult.text)
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    private fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
        ) {
            if (permissionDenied) return
            println("Permission not available requesting permission")
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.CAMERA), ZBAR_CAMERA_PERMISSION
            )
        } else {
            println("Permission has already granted")
            // The handler is set before the camera starts so that decoded results are delivered to
            // handleResult.
            mScannerView.setResultHandler(this)
            // Start camera on resume
            mScannerView.startCamera()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        // If request is cancelled, the result arrays are empty.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            ZBAR_CAMERA_PERMISSION -> {
                // An empty result array, as on a cancelled dialog, is treated as a denial. A grant
                // calls the check again, which now passes and starts the camera.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    println("permission was granted! Do your stuff")
                    checkCameraPermission()
                } else {
                    println("permission denied! Disable the function related with permission")
                    permissionDenied = true
                    Toast.makeText(
                        this, "permission denied! Disable the function related with permission", Toast.LENGTH_SHORT
                    ).show()
                }
                // Results for other request codes are ignored.
                return
            }
            else -> {
            }
        }
    }
}
