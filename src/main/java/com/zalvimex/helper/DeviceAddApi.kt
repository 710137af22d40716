/*
 * Writes a three-line file of encrypted values and starts a background task for a JSON object.
 * fileWrite reads the ANDROID_ID through DEVICE_IMEI, chooses an external directory path or the
 * app's database path, and encrypts data, the ID and freePaidTxt with SimpleCrypto.encrypt2, one
 * value per line. When the ID is null or blank, nothing is written.
 */
package com.zalvimex.helper

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.core.app.ActivityCompat
import com.zalvimex.BKConstants
import com.zalvimex.SimpleCrypto
import com.google.gson.JsonObject
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DeviceAddApi {

    companion object{

        /**
         * Fire-and-forget: the coroutine runs in GlobalScope, so no activity lifecycle cancels it,
         * and the caller gets no result or error back. apiTask(obj, application) supplies the
         * coroutine body.
         */
        fun api(application : Application, obj : JsonObject){
            GlobalScope.launch(block = apiTask(obj, application))
        }

        /**
         * True only when the state is exactly MEDIA_MOUNTED, so read-only media counts as
         * unavailable.
         */
        private fun isExternalStorageAvail() : Boolean{
            val s : String =  Environment.getExternalStorageState()
            return s.equals(Environment.MEDIA_MOUNTED)
        }

        /**
         * Returns Settings.Secure.ANDROID_ID, which can be null; fileWrite treats null or blank as
         * "write nothing".
         */
        fun DEVICE_IMEI(application : Application) : String?{
            return Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID)
        }

        // data == string to write in file by encrypt
        // fileName == file name to write the string to
        fun fileWrite(application : Application, data : String?, freePaidTxt : String?, fileName : String, flag : Boolean){
            val deviceId :String? = DEVICE_IMEI(application)
            var clError : String = ""
            if(!deviceId.isNullOrBlank()) {
                // On API 30 (R) and up, only the mounted state decides. Below 30,
                // WRITE_EXTERNAL_STORAGE must also be granted. Either way the fallback is
                // getDatabasePath(fileName).
                val txtFile : File = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                        if(isExternalStorageAvail()){
                            File(BKConstants.getDirectoryPath("", fileName))
                        }else{
                            application.getDatabasePath(fileName)
                        }
                    }else{
                        if(isExternalStorageAvail() && ActivityCompat.checkSelfPermission(
                                application,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        ){
                            File(BKConstants.getDirectoryPath("", fileName))
                        }else{
                            application.getDatabasePath(fileName)
                        }
                    }
                    var outputStreamWriter  : BufferedWriter ?= null
                try {
                    // Encryption runs before either branch, so if it throws, the catch below
                    // handles it and no file is created or changed.
                    val encryptedData = SimpleCrypto.encrypt2(data)
                    // With flag true, createNewFile does nothing to an existing file and a
                    // non-appending FileWriter truncates it, so old content is replaced. With flag
                    // false, an existing file is left untouched; for example, a second call with
                    // flag false writes nothing.
                    if(flag){
                        // overwrite the file
                        txtFile.createNewFile()
                        outputStreamWriter = BufferedWriter(FileWriter(txtFile))
                        outputStreamWriter.write(encryptedData)
                        outputStreamWriter.write("\n")
                        outputStreamWriter.write(SimpleCrypto.encrypt2(deviceId))
                        outputStreamWriter.write("\n")
                        outputStreamWriter.write(SimpleCrypto.encrypt2(freePaidTxt))
                        outputStreamWriter.close()
                        System.out.println("response- write : success1")
                    }else{
                        // write only when the file does not exist yet
                        if(!txtFile.exists()){
                            txtFile.createNewFile()
                            outputStreamWriter = BufferedWriter(FileWriter(txtFile))
                            outputStreamWriter.write(encryptedData)
                            outputStreamWriter.write("\n")
                            outputStreamWriter.write(SimpleCrypto.encrypt2(deviceId))
                            outputStreamWriter.write("\n")
                            outputStreamWriter.write(SimpleCrypto.encrypt2(freePaidTxt))
                            outputStreamWriter.close()
                            System.out.println("response- write : success2")
                        }
                    }
                } catch (e: Exception) {
                    // Any failure, such as a missing parent directory or denied access, is only
                    // printed; fileWrite returns normally, so the caller cannot tell the write
                    // failed.
                    e.printStackTrace()
                    clError = "response- write : ${e.message}"
                    System.out.println(clError)
                }
            }
        }
    }

}
