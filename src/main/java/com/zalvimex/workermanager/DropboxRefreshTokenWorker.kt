/*
 * Runs as a WorkManager job that refreshes a saved Dropbox credential. It reads the access token
 * and the serialized credential from private preferences, refreshes the credential, writes both
 * back, and re-initialises the shared client with the new token. Missing preferences count as
 * success, while any exception during parsing or refreshing reports failure.
 */
package com.zalvimex.workermanager

import android.annotation.SuppressLint
import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.zalvimex.DbxRequestConfigFactory
import com.zalvimex.DropboxClientFactory
import com.dropbox.core.oauth.DbxCredential

/**
 * Refreshes the stored Dropbox credential and re-initialises the client with the new access token.
 */
class DropboxRefreshTokenWorker(appContext: Context, workerParams: WorkerParameters)
    : Worker(appContext, workerParams) {
    @SuppressLint("CommitPrefEdits")
    override fun doWork(): Result {
        val sp =
            applicationContext.getSharedPreferences("dropbox-bookkeeper", Context.MODE_PRIVATE)
        val token = sp.getString("access-token", null)
        // With no stored access token, the refresh is skipped and the job still returns success.
        if (token != null) {
            val credentialStr = sp.getString("credential", null)
            if (credentialStr != null) {
                try {
                    // The same key is rewritten below from credential.toString(), so the saved
                    // form must stay readable by this parser.
                    var credential = DbxCredential.Reader.readFully(credentialStr)
                    // refresh updates this credential object itself, which is why the same object
                    // is saved afterwards.
                    credential.refresh(DbxRequestConfigFactory.getRequestConfig())
                    if (credential != null) {
                        //Save data to preferences
                        sp.edit().putString("credential", credential.toString()).apply()
                        sp.edit().putString("access-token", credential.accessToken).apply()

                        // The client is rebuilt only after both preference values hold the
                        // refreshed token.
                        DropboxClientFactory.init(credential.accessToken)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()

                    // A malformed credential or a failed refresh ends the run as failure.
                    return Result.failure()
                }
            }
        }

        return Result.success()
    }
}
