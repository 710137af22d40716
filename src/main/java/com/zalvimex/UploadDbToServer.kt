/*
 * Uploads the app's SQLite database to an online API as a .bk file, asks the server to delete that
 * file, and reports either outcome through an UploadApiCallback. uploadDbToServerCheck checks
 * connectivity, the admin flag and the login email, then on an IO coroutine holds a lock on the
 * companion and calls copyAndRenameDb. That method copies the database into a TempBK folder,
 * renames the copy to .bk and passes it to uploadDBFile, which sends a multipart request, records
 * a timestamp on success and removes the temp file in every outcome. deleteCompanyApi derives the
 * same .bk name and asks the server to delete it, resetting the local connection status when the
 * server reports no error. The companion field mUploadApiCallback is shared, and each upload step
 * copies it into a local when it starts.
 */
package com.zalvimex

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.zalvimex.helper.PermissionManager
import com.zalvimex.retrofit.APIInterface
import com.zalvimex.retrofit.ApiClient
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.pojo.GetUploadDbResponse
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UploadDbToServer {

    /**
     * Almost every failure path passes null; only an IllegalArgumentException raised while copying
     * the database is passed through to failure.
     */
    interface UploadApiCallback {
        fun success()
        fun failure(e:Exception?)
    }

    companion object {

        /**
         * Shared by every call: each upload or delete replaces it. A request reads it once when it
         * starts and reports to that callback.
         */
        var mUploadApiCallback: UploadApiCallback? = null


        /**
         * The field is set before the checks, so an early failure reaches this call's callback.
         * Each failed check reports synchronously on the caller's thread and stops before any
         * coroutine starts.
         */
        fun uploadDbToServerCheck(
            context: Application,
            glDbName: String,
            isManual: Boolean,
            uploadApiCallback: UploadApiCallback?
        ) {

            mUploadApiCallback = uploadApiCallback

            /* Check internet connection */
            val hasInternet = BKConstants.isInternetConnected(context)

            if (!hasInternet) {
                mUploadApiCallback?.failure(null)
                return
            }

            val loginEMail =
                Singleton.getSharedPreferences(context).getString("loginEmail", "")

            val isAdmin = Singleton.getSharedPreferences(context).getBoolean(
                "isAdmin",
                false
            )


            /* Only admins upload the database */

            if (isAdmin.not()) {

                mUploadApiCallback?.failure(null)
                return
            }

            /* Check for login Email */
            if (loginEMail.equals("") || loginEMail.equals("null")) {

                mUploadApiCallback?.failure(null)
                return
            }

            val ioScope = CoroutineScope(Dispatchers.IO)
            ioScope.launch {
                // The lock makes concurrent calls copy one at a time. Setting the field again
                // inside the lock means copyAndRenameDb reads this call's callback even if another
                // call replaced the field while this one waited. The lock is released once the
                // request is enqueued, not when the server answers.
                synchronized(UploadDbToServer) {
                    mUploadApiCallback = uploadApiCallback
                    copyAndRenameDb(context, glDbName, loginEMail!!, isManual)
                }
            }

        }

        /**
         * Runs inside the lock set up by uploadDbToServerCheck and hands off to uploadDBFile,
         * which reads the field again under the same lock.
         */
        fun copyAndRenameDb(
            context: Application,
            glDbName: String,
            loginEMail: String,
            isManual: Boolean
        ) {
            // The callback is copied here so that a later caller replacing the field cannot
            // redirect this upload's failure report.
            val callback = mUploadApiCallback

            if (PermissionManager.checkForPermissions(
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    context
                )
            ) {
                try {
                    val tempDbPath: File

                    val dataHelper = DataHelper(glDbName, context)

                    val bkDbModel = dataHelper.bkWebDbNameFromSettings2

                    dataHelper.close()


                    // The settings row supplies a different file name only when its label equals
                    // glDbName; otherwise the database's own name is used. deleteCompanyApi
                    // derives its name in the same way, so the delete request names the uploaded
                    // file.
                    if (bkDbModel != null && bkDbModel.getLabel() != null && bkDbModel.getLabel() == glDbName
                    ) {
                        val fileName: String = bkDbModel.getRemarks()
                        tempDbPath = getTempDbPath(context, fileName)
                    } else {
                        tempDbPath = getTempDbPath(context, glDbName)
                    }


                    // getTempDbPath creates a directory at the requested path when nothing is
                    // there, so this empty directory must be removed before createNewFile can
                    // create a plain file with that name.
                    if (tempDbPath.exists()) {
                        tempDbPath.delete()
                    }

                    val dataDbPath = context.getDatabasePath(glDbName)

                    tempDbPath.createNewFile()

                    BKConstants.copyFile(dataDbPath, tempDbPath)

                    // Renames the copy on disk and returns only the new name, for example
                    // "shop.db" becomes "shop.bk" and "shop" becomes "shop.bk".
                    val newFileName: String = changeExtension(tempDbPath, "bk")

                    val secondDB: File = getTempDbPath(context, newFileName)

                    uploadDBFile(
                        context,
                        secondDB,
                        glDbName,
                        loginEMail,
                        newFileName,
                        isManual
                    )
                    return


                } catch (e: IOException) {
                    e.printStackTrace()

                    // Any IOException or other exception is reported as failure(null), so the
                    // caller cannot tell it apart from a missing permission or a failed network
                    // request.
                    callback?.failure(null)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                    callback?.failure(e)

                } catch (e: Exception) {
                    e.printStackTrace()

                    callback?.failure(null)
                }

            } else {

                callback?.failure(null)
            }

        }


        /**
         * The file is sent with no media type. The text part holds the login email plus a mode
         * suffix.
         */
        fun uploadDBFile(
            context: Application,
            bkDbFile: File,
            glDbName: String,
            loginEMail: String?,
            bkDbFileName: String,
            isManual: Boolean
        ) {


            val requestFile: RequestBody = RequestBody.create(null, bkDbFile)
            val callback = mUploadApiCallback

            val body: MultipartBody.Part =
                MultipartBody.Part.createFormData("db_file", bkDbFileName, requestFile)
            /* Add the string 'm' to denote manual upload*/
            var addendum = ":a"
            // ":a" marks an automatic upload and ":m" a manual one, so an email "user" with
            // isManual true is sent as "user:m".
            if (isManual)
                addendum = ":m"

            /* Request value: email followed by the upload mode */
            val filePath = "${loginEMail!!}$addendum"

            val emailRequestFile =
                filePath.toRequestBody("text/plain; charset=utf-8".toMediaType())


            val apiService: APIInterface =
                ApiClient.getClient(ApiClient.BaseUrlTag.ONLINE_API)
                    .create(APIInterface::class.java)
            val uploadDb: Call<GetUploadDbResponse>


            // A non-blank URL taken from the server settings is used as the endpoint; a null or
            // blank value falls back to the endpoint built into APIInterface.
            val baseUrl = BKConstants.getUrlFromServer(context, "url_uploadDB")
            if (!baseUrl.isNullOrBlank())
                uploadDb = apiService.uploadDB(baseUrl, emailRequestFile, body)
            else {
                uploadDb = apiService.uploadDB(emailRequestFile, body)
            }
            uploadDb.enqueue(object : Callback<GetUploadDbResponse?> {

                override fun onResponse(
                    call: Call<GetUploadDbResponse?>,
                    response: Response<GetUploadDbResponse?>
                ) {

                    val fileUploadResponse =
                        response.body()

                    // A missing body and an error flag both count as failure. On this path the .bk
                    // file is removed from TempBK as well.
                    if (fileUploadResponse == null || fileUploadResponse.error) {
                        deleteBKFile(context, bkDbFile)
                        callback?.failure(null)
                    } else {

                        // The upload time is recorded only when the response has a body and its
                        // error flag is false, and it is written before the temp file is removed.
                        setCurrentTimeMillis(context, glDbName)
                        deleteBKFile(context, bkDbFile)
                        callback?.success()
                    }
                }

                // A transport failure also removes the .bk file, so no outcome leaves the upload
                // copy in TempBK.
                override fun onFailure(call: Call<GetUploadDbResponse?>, t: Throwable) {
                    deleteBKFile(context, bkDbFile)

                    callback?.failure(null)
                }
            })

        }


        /**
         * Calls mkdirs on the full path, including the last name, so any caller that wants a file
         * at this path must delete the directory first.
         */
        private fun getTempDbPath(context: Application, glDbName: String): File {
            val path = BKConstants.getBKDirectoryPath("TempBK")
            val temp = File(path, glDbName)
            if (!temp.exists()) {
                temp.mkdirs()
            }
            return temp
        }

        /**
         * The extension is cut at the last dot only, so "a.b.db" becomes "a.b.bk".
         */
        private fun changeExtension(source: File, newExtension: String): String {
            var currentName = source.name
            if (currentName.contains(".")) {
                currentName = currentName.substring(0, currentName.lastIndexOf('.'))
            }
            val target = "$currentName.$newExtension"
            source.renameTo(File(source.parentFile, target))
            return target
        }

        /**
         * Computes the same name as the File overload but touches nothing on disk;
         * deleteCompanyApi uses it to name a file that exists only on the server.
         */
        private fun changeExtension(fname: String, newExt: String): String {
            var fname = fname
            val i = fname.lastIndexOf('.')
            if (i >= 0) {
                fname = fname.substring(0, i)
            }
            return "$fname.$newExt"
        }

        /**
         * The TempBK folder is removed only when it has no entries left, so files belonging to
         * another upload keep it in place.
         */
        fun deleteBKFile(context: Application, bkFile: File) {

            /* Delete the extracted .bk file */
            if (bkFile.exists()) {
                bkFile.delete()
            }

            /* Check if the TempBK folder is empty and delete if it is so*/
            val tempDBFolder = File(BKConstants.getBKDirectoryPath("TempBK"))
            if (tempDBFolder.exists()) {
                var size: Int = tempDBFolder.list()!!.size
                if (size == 0) {
                    tempDBFolder.delete()
                }
            }


        }

        /**
         * Stores epoch seconds even though the name says millis. It writes the status row with
         * flag 1, sets the connection preferences and clears this database's first-upload flag.
         * Exceptions are printed and swallowed, so the caller still reports success.
         */
        fun setCurrentTimeMillis(context: Application, dbName: String) {
            try {
                // Integer division drops the milliseconds, for example 90500 ms becomes "90".
                val currentTimeSeconds = System.currentTimeMillis() / 1000


                val dataHelper = DataHelper(dbName, context)
                dataHelper.insertOrUpdateRowsInSetting2Table(
                    false,
                    "BkWebConnectionStatus",
                    currentTimeSeconds.toString(),
                    1,
                    "",
                    null
                )
                dataHelper.close()

                /* Update shared preference */
                Singleton.getSharedPreferences(context).edit()
                    .putBoolean(
                        "bk_web_connection_status_pref",
                        true
                    ).apply()

                Singleton.getSharedPreferences(context).edit()
                    .putString(
                        "bk_web_time_stamp_pref", currentTimeSeconds.toString()

                    ).apply()
                Singleton.getSharedPreferences(context).edit()
                    .putBoolean(dbName + "_send_db_first_time_pref", false).apply()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }


        /**
         * Reads the settings on the caller's thread before the request is enqueued. The response
         * handlers call the uploadApiCallback parameter directly, so setting the field only
         * affects uploads that start later.
         */
        fun deleteCompanyApi(
            context: Application,
            glDbName: String,
            loginEMail: String,
            uploadApiCallback: UploadApiCallback?
        ) {

            val dataHelper = DataHelper(glDbName, context)

            val bkDbModel = dataHelper.bkWebDbNameFromSettings2
            dataHelper.close()


            /* Check and get the modified name of glDbName from SETTINGS2 database*/
            var newDbName = glDbName
            if (bkDbModel != null && bkDbModel.getLabel() != null && bkDbModel.getLabel() == glDbName
            ) {
                newDbName = bkDbModel.getRemarks()
            }

            mUploadApiCallback = uploadApiCallback

            // For example, remarks "shop_x.db" becomes "shop_x.bk", the name uploadDBFile used for
            // the same database.
            newDbName = changeExtension(newDbName, "bk")

            val apiService = ApiClient.getClient(ApiClient.BaseUrlTag.ONLINE_API)
                .create(APIInterface::class.java)

            val deleteDB: Call<GetUploadDbResponse>
            val baseUrl = BKConstants.getUrlFromServer(context, "url_deleteFile")
            if (!baseUrl.isNullOrBlank())
                deleteDB = apiService.deleteDB(baseUrl, loginEMail, newDbName)
            else {
                deleteDB = apiService.deleteDB(loginEMail, newDbName)
            }

            deleteDB.enqueue(object : Callback<GetUploadDbResponse?> {
                override fun onResponse(
                    call: Call<GetUploadDbResponse?>,
                    response: Response<GetUploadDbResponse?>
                ) {
                    val deleteDBResponse = response.body()
                    if (deleteDBResponse == null) {
                        uploadApiCallback?.failure(null)

                    } else {
                        // Success requires a body whose error flag is false; a missing body, an
                        // error flag and a transport failure all end in failure(null).
                        if (deleteDBResponse.error == false) {
                            // Local status is reset before the caller hears of success.
                            deleteCompanyPreference(context, glDbName)

                            uploadApiCallback?.success()
                        } else {

                            uploadApiCallback?.failure(null)

                        }
                    }
                }

                override fun onFailure(call: Call<GetUploadDbResponse?>, t: Throwable) {


                    uploadApiCallback?.failure(null)

                }
            })
        }

        /**
         * Writes 0 with flag 0 to the local settings row and sends the same values through
         * BKOnlineApi, then sets the preferences to false and "0". The first-upload flag is left
         * unchanged, and exceptions are swallowed.
         */
        fun deleteCompanyPreference(context: Application, dbName: String) {
            try {
                val currentTimeSeconds = 0
                val dataHelper = DataHelper(dbName, context)
                dataHelper.insertOrUpdateRowsInSetting2Table(
                    false,
                    "BkWebConnectionStatus",
                    currentTimeSeconds.toString(),
                    0,
                    "",
                    null
                )
                dataHelper.close()
                BKOnlineApi.updateSettings2Api(
                    context,
                    "BkWebConnectionStatus",
                    currentTimeSeconds.toString(),
                    0,
                    ""
                )

                /* Update shared preference */
                Singleton.getSharedPreferences(context).edit()
                    .putBoolean(
                        "bk_web_connection_status_pref",
                        false
                    ).apply()

                Singleton.getSharedPreferences(context).edit()
                    .putString(
                        "bk_web_time_stamp_pref",
                        currentTimeSeconds.toString()
                    ).apply()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        /**
         * Reads the default SharedPreferences, not the Singleton preferences that the other
         * methods use. When the key is absent the stored time is 0, so the check returns true.
         */
        private fun oneDayCheck(context: Context, dbName: String): Boolean {

            val sharedPreferences: SharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context)
            val currentTimeMillis = (System.currentTimeMillis() / 1000).toLong()

            val sentTimeMillis = sharedPreferences.getLong(
                dbName + "_sent_time_pref", 0
            )

            val diff: Long = currentTimeMillis - sentTimeMillis

            // The threshold is 86400 seconds; for example, now 100000 and sent 10000 gives 90000,
            // so the result is true.
            if (diff > 24 * 60 * 60)
                return true
            return false
        }
    }
}
