/*
 * Hosts a camera code scanner that reads a parcel QR code, parses its text as JSON into
 * ParcelQrData and hands the shift parcel code and parcel id to QrScanVM. The view model's loading
 * flag drives a progress overlay. Whichever ApiCallback method fires shows a message and closes
 * the screen. Camera permission is tracked in permissionGranted, so the preview starts on resume
 * or right after the user grants it. Scanner resources are released on pause, stop and destroy.
 */
package com.zalranix.driver.parceleem.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.parcel.ApiCallback
import com.budiyev.android.codescanner.CodeScanner
import com.google.gson.Gson
import com.google.zxing.Result
import com.zalranix.captain.R
import com.zalranix.driver.components.ProgressDialog
import app.binding.ScannerBindingBase
import model.ParcelQrData
import app.utils.showError
import app.utils.showSuccess
import app.utils.toErrorPair

class QrScannerActivity : QrScannerBaseActivity() {

    private lateinit var binding: ScannerBindingBase
    private lateinit var codeScanner: CodeScanner

    /**
     * Set in onCreate and in onRequestPermissionsResult; onResume starts the preview only while it
     * is true.
     */
    private var permissionGranted = false

    private val viewModel: QrScanVM by viewModels()
    private val overlay by lazy { ProgressDialog(this) }

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, QrScannerActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_qr_scanner)
        binding.executePendingBindings()
        codeScanner = CodeScanner(this, binding.scannerView)

        viewModel.loading.observe(this) {
            if (it == true)
                overlay.show()
            else
                overlay.dismiss()
        }

        codeScanner.setDecodeCallback { result -> onCodeScanned(result) }
        codeScanner.setErrorCallback { error -> onScanError(error) }

        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionGranted = false
            requestPermissions(arrayOf(Manifest.permission.CAMERA), 10)
        } else {
            permissionGranted = true
        }

        binding.scanImage.setOnClickListener { view -> onCloseClicked(view) }
    }

    private fun onCodeScanned(result: Result) {
        // Handling is posted to the main thread because it shows messages, drives LiveData and
        // finishes the activity.
        runOnUiThread { handleScanResult(result) }
    }

    private fun handleScanResult(result: Result) {
        try {
            val value = result.text
            // Text that is not valid JSON for ParcelQrData throws here and lands in the catch
            // below, which shows the error and closes the screen.
            val json = Gson().fromJson(value, ParcelQrData::class.java)

            // Absent fields are sent as empty strings rather than stopping the submission.
            viewModel.submitParcelCode(
                shiftParcelCode = json.shiftParcelCode ?: "",
                parcelId = json.parcelId ?: "",
                onApiResponse = object : ApiCallback<String> {
                    // Both outcomes show their message and then finish the activity, so the
                    // scanner closes whatever the server answers.
                    override fun onError(message: String) {
                        this@QrScannerActivity.showError(message)
                        finish()
                    }

                    override fun onSuccess(data: String) {
                        this@QrScannerActivity.showSuccess(data)
                        finish()
                    }
                })
        } catch (e: Exception) {
            this.showError(e.toErrorPair().second)
            finish()
        }
    }

    private fun onScanError(error: Throwable) {
        // A decode error keeps the screen open and only asks the user to scan again.
        runOnUiThread { showRetryToast() }
    }

    private fun showRetryToast() {
        Toast.makeText(this, "Please try again", Toast.LENGTH_LONG).show()
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    override fun onDestroy() {
        codeScanner.releaseResources()
        super.onDestroy()
    }

    override fun onPause() {
        // Releasing here pairs with startPreview in onResume, so the camera is freed whenever the
        // activity leaves the foreground.
        codeScanner.releaseResources()
        super.onPause()
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 10 is the request code passed in onCreate; an empty grantResults, as on a cancelled
        // request, counts as denied.
        if (requestCode == 10) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionGranted = true
                // Preview starts as soon as the grant arrives, and onResume starts it again later
                // while permissionGranted stays true.
                codeScanner.startPreview()
            } else {
                permissionGranted = false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (permissionGranted) {
            codeScanner.startPreview()
        }
    }

    override fun onStop() {
        codeScanner.releaseResources()
        super.onStop()
    }

}
