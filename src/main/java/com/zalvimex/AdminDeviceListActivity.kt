/*
 * Lists the rows of a local "devices" table in a RecyclerView, and lets a hidden gesture make this
 * device the only admin. Seven taps on the company label open a confirmation dialog. Confirming
 * downloads the database file named by the "globalDatabaseName" preference through
 * DropboxDownloadFileTask. The current DataHelper is closed, the download is copied over the file
 * in the "userDatabasePath" folder, and the database is reopened. Only then does
 * userLatestDbSynced rewrite the admin flags and call updateDropBoxDbForAdmin2, so the shared dh
 * field must be open again before that step. The progress dialog is shown and dismissed through
 * runOnUiThread, so callbacks from any thread can use it.
 */
package com.zalvimex

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalvimex.databinding.ActivityAdminDeviceListBinding
import com.zalvimex.databinding.AdapterDevcieTypeBinding

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class AdminDeviceListActivity : AppCompatActivity() {
    lateinit var binding: ActivityAdminDeviceListBinding
    /**
     * Set by fetchDeviceList and recomputed by userLatestDbSynced, which decides between UPDATE
     * and INSERT from it.
     */
    internal var isThisDeviceExists = false
    /**
     * Counts taps on the company label. It resets to 0 on the seventh tap, so taps 7, 14, 21 and
     * so on each open the dialog.
     */
    internal var numberOfCounts = 0
    internal var prefs: SharedPreferences? = null
    /**
     * The one open database handle. It is replaced whenever initializeDatabase runs and is closed
     * in onDestroy.
     */
    internal var dh: DataHelper? = null
    internal var progressDialog: ProgressDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(
            PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("theme", R.style.CustomActionBarTheme)
        )
        binding = ActivityAdminDeviceListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        BKConstants.findViews(this, findViewById(android.R.id.content))
        val ab = supportActionBar!!
        ab.setDisplayHomeAsUpEnabled(true)
        ab.title = getString(R.string.devices)
        prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // The database must be open before fetchDeviceList, which dereferences dh with !!.
        initializeDatabase()
        fetchDeviceList()
        // Tapping the company label seven times offers to make this device the admin
        binding.tvDeviceAssocaiteCompany.setOnClickListener {
            numberOfCounts++
            if (numberOfCounts == 7) {
                numberOfCounts = 0
                showAlert()
            }
        }
    }

    private fun fetchDeviceList() {
        // Matched against each row with a case-insensitive comparison, unlike the exact match used
        // by the adapter.
        val device_id = BKConstants.DEVICE_IMEI(this)
        val listADeviceIds = ArrayList<Devices>()
        // Rows come newest first by id.
        val selectQuery = "SELECT * FROM " + "devices" + " " + "ORDER BY id DESC;"
        val c = dh!!.db!!.rawQuery(selectQuery, arrayOf())
        if (c!!.moveToFirst()) {
            do {
                val deviceId = c.getString(c.getColumnIndex("device_id"))
                val deviceTtype = c.getString(c.getColumnIndex("device_type"))
                val idAdmin = c.getInt(c.getColumnIndex("isAdmin"))
                val devicename = c.getString(c.getColumnIndex("device_name"))
                if (deviceId.equals(device_id, ignoreCase = true)) {
                    // The flag is only ever set to true here and is never cleared, so calling this
                    // method again cannot reset it.
                    isThisDeviceExists = true
                }
                val devices = Devices()
                // A null device_type or device_id in a row throws NullPointerException here.
                devices.deviceType = deviceTtype!!
                devices.deviceID = deviceId!!
                devices.isAdmin = idAdmin
                if (devicename != null) {
                    devices.deviceName = devicename
                } else {
                    // A null name becomes "", which the adapter shows as "- -".
                    devices.deviceName = ""
                }
                listADeviceIds.add(devices)
            } while (c.moveToNext())
        }
        c.close()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // A new adapter is built from the freshly read list on each call.
        val deviceListAdapter = DeviceListAdapter(this, listADeviceIds)
        binding.recyclerView.adapter = deviceListAdapter
    }

    /**
     * Show alert
     */
    private fun showAlert() {
        val alertBuilder = AlertDialog.Builder(this)
        alertBuilder.setMessage(getString(R.string.make_admin_msg))
            .setTitle(getString(R.string.app_name)).setCancelable(false)
            .setPositiveButton(getString(R.string.yes)) { dialog, id ->
                dialog.dismiss()
                refereshCompany()
            }.setNegativeButton(getString(R.string.no)) { dialog, id -> dialog.dismiss() }
        val alert = alertBuilder.create()
        alert.show()
    }

    private fun refereshCompany() {
        val globalDatabaseName = prefs!!.getString("globalDatabaseName", "")
        showProgress()
        // Runs the download on the shared thread pool with the parameters (database name, "", "").
        // result[0] is expected to be the downloaded File.
        DropboxDownloadFileTask(DropboxClientFactory.getClient(),
            object : DropboxDownloadFileTask.Callback {
                override fun onDownloadComplete(result: Array<Any>?) {
                    if (result != null) {
                        if (dh != null) {
                            if (dh!!.db!!.isOpen) {
                                Log.i("BK", "closing database")
                                // The helper is closed before the file on disk is overwritten and
                                // is reopened below. Only an open handle is closed and nulled.
                                dh!!.close()
                                dh = null
                            }
                        }
                        val userdbpath = prefs!!.getString("userDatabasePath", null)
                        if (userdbpath != null) {
                            try {
                                //replace file
                                Log.i("BK", "Copying file in user folder: $userdbpath")
                                val destination = File(userdbpath, globalDatabaseName)
                                // Makes sure the destination exists. If it already exists this has
                                // no effect, and the copy below overwrites its contents.
                                destination.createNewFile()
                                copyFile(result[0] as File, destination)
                            } catch (e: IOException) {
                                e.printStackTrace()
                                // On a failed copy the database is reopened, and the method
                                // returns without touching the admin flags.
                                initializeDatabase()
                                hideProgress()
                                Toast.makeText(
                                    this@AdminDeviceListActivity,
                                    getString(R.string.some_error_try_later),
                                    Toast.LENGTH_SHORT
                                ).show()
                                return
                            }
                            Log.i("BK", "replace successful")
                        }
                        // If no user path is stored, nothing is copied, but the closed helper is
                        // still reopened here.
                        if (dh == null) {
                            Log.i("BK", "opening new database")
                            initializeDatabase()
                        }
                        hideProgress()
                        userLatestDbSynced()
                    }
                }

                // A failed download leaves dh as it was, so the currently open database stays in
                // use.
                override fun onError(e: Exception) {
                    Toast.makeText(
                        this@AdminDeviceListActivity,
                        getString(R.string.some_error_try_later),
                        Toast.LENGTH_SHORT
                    ).show()
                    Log.e("BKSync", "Failed to download file.", e)
                    hideProgress()
                }
            }, this).executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf(globalDatabaseName, "", "")
        )
    }

    /**
     * Set this Device as Admin in our Database
     */
    private fun userLatestDbSynced() {
        val device_id = BKConstants.DEVICE_IMEI(this)
        val deviceName = Build.MODEL
        // Quotes are doubled so the values stay SQL string literals
        val safeDeviceId = device_id?.replace("'", "''")
        val safeDeviceName = deviceName?.replace("'", "''")
        // The admin table is created before any query runs against it.
        dh!!.createAdminDeviceTable()
        val existing = dh!!.db!!.rawQuery(
            "SELECT 1 FROM devices WHERE device_id=?;", arrayOf(device_id)
        )
        // The existence check uses a bound parameter, so it works on the raw id without any quote
        // escaping.
        isThisDeviceExists = existing.moveToFirst()
        existing.close()
        // Clearing every row first leaves at most one admin. For example, with rows A (admin) and
        // B, and this device C missing, both become 0 and C is inserted with isAdmin=1.
        dh!!.nativeInsertUpdateDelete("UPDATE devices SET isAdmin=0;")
        var query = "UPDATE devices SET isAdmin=1, device_name='$safeDeviceName' WHERE device_id='$safeDeviceId';"
        // The flag comes from the file just downloaded; when it is false an UPDATE would match
        // nothing, so a new 'MOB' row is inserted instead.
        if (!isThisDeviceExists) {
            //add entry for this device
            val query2 =
                "INSERT INTO devices (device_id,device_type,isAdmin,device_name) VALUES ('$safeDeviceId','MOB',1,'$safeDeviceName');"
            query = query2
        }
        if (dh!!.nativeInsertUpdateDelete(query)) { // Insert Device data on Db File on dropbox
            // The database is pushed back only when the final UPDATE or INSERT reports success.
            dh!!.updateDropBoxDbForAdmin2(this)
        }
    }

    fun showProgress() {
        runOnUiThread {
            // A dialog is created only when none is held, so repeated calls do not stack dialogs.
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(
                    this@AdminDeviceListActivity,
                    "",
                    getString(R.string.in_progress),
                    true
                )
                progressDialog!!.setCancelable(false)
            }
        }
    }

    fun hideProgress() {
        runOnUiThread {
            if (progressDialog != null) {
                // The reference is cleared only after a visible dialog is dismissed.
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                    progressDialog = null
                }
            }
        }
    }

    @Throws(IOException::class)
    protected fun copyFile(src: File, dst: File) {
        val inStream = FileInputStream(src)
        val outStream = FileOutputStream(dst)
        val inChannel = inStream.channel
        val outChannel = outStream.channel
        try {
            // Copies from offset 0 for the whole size of the source file. The finally block closes
            // both channels even when the transfer throws.
            inChannel.transferTo(0, inChannel.size(), outChannel)
        } finally {
            inChannel.close()
            outChannel.close()
        }
    }

    fun initializeDatabase() {
        // Reads the preference again on each call, so the name in effect at that moment is the one
        // opened. The !! throws if a null value is stored.
        val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val globalDatabaseName = prefs.getString("globalDatabaseName", "")
        Log.i("globalDatabaseName from SharedPreferences", globalDatabaseName!!)
        dh = DataHelper(globalDatabaseName, this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only an open handle is closed. After a refresh this is the reopened helper.
        if (dh != null) {
            dh!!.close()
        }
    }

    /**
     * Must be built through the two-argument constructor. The no-argument form leaves deviceList
     * null, and getItemCount would then throw.
     */
    class DeviceListAdapter() : RecyclerView.Adapter<DeviceListAdapter.ViewHolder>() {
        var deviceList: ArrayList<Devices>? = null
        var mContext: Context? = null
        var device_id: String = ""

        /**
         * DeviceListAdapter
         * @param context
         * @param arrayList
         */
        constructor(context: Context, arrayList: ArrayList<Devices>) : this() {
            mContext = context
            deviceList = arrayList
            // The id of this device is read once, when the adapter is constructed.
            device_id = BKConstants.DEVICE_IMEI(context)
        }

        class ViewHolder(binding: AdapterDevcieTypeBinding) :
            RecyclerView.ViewHolder(binding.root) {
            var tvDeviceType: TextView
            var tvDeviceId: TextView
            var cbAdmin: CheckBox
            var tvAdminDevice: TextView
            var tvDeviceName: TextView

            init {
                tvDeviceType = binding.tvDeviceType
                tvDeviceId = binding.tvDeviceId
                cbAdmin = binding.cbAdmin
                tvAdminDevice = binding.tvAdminDevice
                tvDeviceName = binding.tvDeviceName
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = AdapterDevcieTypeBinding.inflate(
                LayoutInflater.from(parent.context), // context
                parent,
                false
            )
            return ViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return deviceList!!.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // An exact, case-sensitive match adds the "this device" suffix to the shown id.
            if (deviceList!![position].deviceID == device_id) {
                holder.tvDeviceId.text =
                    deviceList!![position].deviceID + " (" + mContext!!.resources.getString(R.string.this_device) + ")"
            } else {
                holder.tvDeviceId.text = deviceList!![position].deviceID
            }
            val adminDevice = deviceList!![position].isAdmin
            // Only the value 1 counts as admin. Any other number hides the label and leaves the
            // checkbox unchecked.
            if (adminDevice == 1) {
                holder.tvAdminDevice.visibility = View.VISIBLE
            } else {
                holder.tvAdminDevice.visibility = View.GONE
            }
            if (deviceList!![position].deviceName == "") {
                holder.tvDeviceName.text = "- -"
            } else {
                holder.tvDeviceName.text = deviceList!![position].deviceName
            }
            holder.tvDeviceType.text = deviceList!![position].deviceType
            // The checkbox only mirrors the stored flag. No listener is attached here.
            holder.cbAdmin.isChecked = deviceList!![position].isAdmin == 1
        }
    }

    /**
     * Pojo for Devices
     */
    class Devices() {
        /**
         * Defaults are empty strings and 0 until fetchDeviceList fills the fields from a row.
         */
        var deviceType: String = ""
        var deviceID: String = ""
        var isAdmin: Int = 0
        var deviceName: String = ""
    }
}
