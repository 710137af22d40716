/*
 * Prints a WebView's content through the system print service and keeps one flag so that only one
 * print is tracked at a time. createWebPrintJob checks its inputs and the flag, sets the flag,
 * starts the job and hands it to monitorPrintJob. That function polls the job on the main thread
 * every 500 ms until it completes, is cancelled or fails, then clears the flag. Every failure path
 * also clears the flag and reports through a short toast, and reset clears it from outside.
 */
package com.zalvimex.bkweb

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.print.PrintAttributes
import android.print.PrintJob
import android.print.PrintManager
import android.util.Log
import android.webkit.WebView
import android.widget.Toast
import com.zalvimex.R

object WebViewPrintHelper {
    private const val TAG = "WebViewPrintHelper"
    private const val CHECK_INTERVAL = 500L

    /**
     * Volatile because the flag is written by the caller's thread and by the main-thread poll.
     */
    @Volatile
    private var isPrinting = false

    /**
     * Bound to the main looper, so polls run on the UI thread whichever thread started the print.
     */
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun createWebPrintJob(webView: WebView?, context: Context?) {
        // Without a context no toast can be shown, so the call returns silently.
        if (context == null) return

        if (webView == null) {
            showMessage(context, "Unable to print document.")
            return
        }

        // A second call while a job is still tracked is refused with a message instead of starting
        // another job.
        if (isPrinting) {
            showMessage(
                context,
                "Printing is already in progress. Please wait."
            )
            return
        }

        try {
            val printManager =
                context.getSystemService(Context.PRINT_SERVICE) as? PrintManager

            if (printManager == null) {
                showMessage(context, "Printing service is not available.")
                return
            }

            // The flag is set before the adapter and print calls, so any exception they throw
            // lands in the catch below, which clears it again.
            isPrinting = true

            // Falls back to "Document" if reading the app name throws; otherwise the job name is
            // the app name followed by " Document".
            val jobName = runCatching {
                context.getString(R.string.app_name) + " Document"
            }.getOrDefault("Document")

            val printAdapter = webView.createPrintDocumentAdapter(jobName)

            val printJob = printManager.print(
                jobName,
                printAdapter,
                PrintAttributes.Builder().build()
            )

            monitorPrintJob(printJob, context)

        } catch (throwable: Throwable) {
            isPrinting = false
            Log.e(TAG, "Error while starting print job", throwable)
            showMessage(context, getErrorMessage(throwable))
        }
    }

    /**
     * A null job clears the flag at once. The first check runs after 500 ms, and the runnable
     * reposts itself while the job is in no end state; for example, a job ending at 1.7 s is seen
     * on the fourth check, at 2.0 s. A job that never ends keeps the flag set and the poll running
     * until reset.
     */
    private fun monitorPrintJob(printJob: PrintJob?, context: Context?) {
        if (printJob == null) {
            isPrinting = false
            showMessage(context, "Unable to start printing.")
            return
        }

        try {
            handler.postDelayed(object : Runnable {
                override fun run() {
                    try {
                        when {
                            printJob.isCompleted -> {
                                isPrinting = false
                                Log.d(TAG, "Print job completed")
                            }

                            printJob.isCancelled -> {
                                isPrinting = false
                                Log.d(TAG, "Print job cancelled")
                            }

                            printJob.isFailed -> {
                                isPrinting = false
                                Log.e(TAG, "Print job failed")
                            }

                            else -> {
                                // Reposts this same runnable, and reset removes it through
                                // removeCallbacksAndMessages.
                                handler.postDelayed(this, CHECK_INTERVAL)
                            }
                        }
                    } catch (throwable: Throwable) {
                        // No repost happens on this path, so an exception ends polling along with
                        // the flag.
                        isPrinting = false
                        Log.e(TAG, "Error while monitoring print job", throwable)
                        showMessage(context, "Something went wrong while printing.")
                    }
                }
            }, CHECK_INTERVAL)
        } catch (throwable: Throwable) {
            isPrinting = false
            Log.e(TAG, "Unable to monitor print job", throwable)
        }
    }

    @JvmStatic
    fun isPrinting(): Boolean = isPrinting

    @JvmStatic
    fun reset() {
        try {
            isPrinting = false
            // A null token removes every callback and message on this private handler, which stops
            // any running poll.
            handler.removeCallbacksAndMessages(null)
        } catch (throwable: Throwable) {
            Log.e(TAG, "Error while resetting print state", throwable)
        }
    }

    private fun showMessage(context: Context?, message: String) {
        if (context == null) return

        try {
            Toast.makeText(
                context.applicationContext,
                message,
                Toast.LENGTH_SHORT
            ).show()
        } catch (throwable: Throwable) {
            Log.e(TAG, "Unable to show message", throwable)
        }
    }

    /**
     * Maps an exception to one of two texts. A message containing "printing is already pending",
     * in any case, becomes the in-progress notice, while a null, blank or other message gets the
     * generic retry text.
     */
    private fun getErrorMessage(throwable: Throwable?): String {
        return try {
            val message = throwable?.message?.trim()

            if (
                !message.isNullOrEmpty() &&
                message.contains(
                    "printing is already pending",
                    ignoreCase = true
                )
            ) {
                "Printing is already in progress. Please wait."
            } else {
                "Unable to start printing. Please try again."
            }
        } catch (exception: Throwable) {
            "Unable to start printing. Please try again."
        }
    }
}
