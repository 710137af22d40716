/*
 * Runs as a WorkManager job that logs under the BKService tag and constructs a BKUploadService
 * with the application context. It reports success whenever that construction returns without
 * throwing.
 */
package com.zalvimex.workermanager

import android.content.Context
import android.util.Log

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.zalvimex.BKUploadService

class UploadWorker(appContext: Context, workerParams: WorkerParameters)
    : Worker(appContext, workerParams) {
    override fun doWork(): Result {
        Log.i("BKService","UploadWorker doWork call")

        BKUploadService(applicationContext)

        Log.i("BKService","Result.success")
        return Result.success()
    }
}
