/*
 * Lists every party with loyalty data, showing the total points awarded, the discount claimed and
 * the count of active parties, with a search box, per-party sharing and a settings screen.
 * onCreate sets up preferences, the database helper and the number format, then init loads the
 * data off the main thread and hands the filled map to the adapter. The map loaded by init is
 * shared with filter, which rebuilds a matching subset on each query change. Screens opened with
 * request code 24 trigger a reload when they return OK with isRefresh set, and onDestroy closes
 * the database once any running load ends.
 */
package com.zalvimex.loyalty

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.adapter.LoyaltyPointsAdapter
import com.zalvimex.customdatepicker.Keys
import com.zalvimex.databinding.ActivityLoyaltyBinding
import com.zalvimex.databinding.LoyaltyPointViewBinding
import com.zalvimex.model.LoyaltyModel
import java.io.ByteArrayOutputStream
import java.text.NumberFormat
import java.util.LinkedHashMap
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class LoyaltyActivity : AppCompatActivity() {

    lateinit var binding: ActivityLoyaltyBinding
    var prefs: SharedPreferences? = null
    var dh: DataHelper? = null
    /**
     * Holds the most recent load started by init, so onDestroy can wait for it before closing the
     * database.
     */
    private var loadJob: Job? = null
    /**
     * Running totals over all parties; reset to zero at the start of each load so a reload does
     * not add to the old sums.
     */
    var pointAwarded = 0.0
    var discountPoint = 0.0
    var noOfDecimal: String? = null
    var currencySymbol: String? = null
    var nf: NumberFormat? = null
    /**
     * Filled by the load in init and read by filter and setUpAdapter; keys are the map keys from
     * getAllLoyalty and are kept in insertion order.
     */
    var hashmap: LinkedHashMap<String, LoyaltyModel>? = null
    private var loyaltyAdapter: LoyaltyPointsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_loyalty)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.title = getString(R.string.loyality_point)
        actionBar?.elevation = 0f
        // Must run before init, because the load dereferences dh with !! and would fail if it were
        // still null.
        initialization()
        nf = BKConstants.getNumberFormat(this)
        // Falls back to "$" when the preference is missing, and to an empty string only when prefs
        // itself is null.
        currencySymbol = prefs?.getString("currencySymbolPref", "$") ?: ""
        init()
    }

    fun init() {
        // The block runs only while the lifecycle is at least CREATED; view updates after
        // withContext run back on the main thread.
        loadJob = lifecycleScope.launchWhenCreated {
            binding.progressBar.visibility = View.VISIBLE

            withContext(Dispatchers.IO) {
                val pointRedemptionDays =
                    dh!!.getSettings2ByName("loyaltyPointsRedemption")
                // A null expiry from the helper is treated as 0 days.
                val loyaltyExpiry = dh?.expiryDays ?: 0

                hashmap = dh?.getAllLoyalty(pointRedemptionDays) as LinkedHashMap<String, LoyaltyModel>

                pointAwarded = 0.0
                discountPoint = 0.0

                // For each party, fetches the available points and the closing balance, then adds
                // that party's earned points and claimed discount to the totals.
                for (e in hashmap!!.entries) {
                    val key = e.key
                    val loyaltyModel = e.value
                    val points = dh?.getAvailablePoints(key, loyaltyExpiry) ?: 0.0
                    var closing: Double? = 0.0
                    // Parties with no account keep a closing balance of 0.0, and a null result
                    // from the balance query is also stored as 0.0.
                    if (dh?.accountExists(key) == true) {
                        closing =
                            dh?.getOpeningOrClosingBalanceGivenDate(
                                key, null,
                                dh?.current_date(),
                                false,
                                true,
                                false
                            )
                    }

                    loyaltyModel.party_points = points
                    loyaltyModel.party_balance = closing ?: 0.0

                    // Writing back under an existing key replaces the value without adding an
                    // entry, so the order and size of the map stay the same.
                    hashmap!![key] = loyaltyModel

                    // For example, parties that earned 10 and 15 points give pointAwarded = 25.0.
                    pointAwarded += loyaltyModel.points_earned
                    discountPoint += loyaltyModel.discount_claimed
                }
            }

            binding.pointAwardedValue.text = nf?.format(pointAwarded)
            // The symbol is prefixed to the formatted total, e.g. "$" and 12.5 give "$12.5" or
            // similar, depending on the format's decimal settings.
            binding.discountAmt.text = currencySymbol + nf?.format(discountPoint)

            binding.activePartiesCount.text = hashmap!!.size.toString()

            setUpAdapter(hashmap)

            binding.progressBar.visibility = View.GONE
        }

        // Set again on each init call, replacing the previous listener rather than adding a second
        // one.
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                filter(newText)
                return false
            }
        })
    }

    /**
     * Matches a case-insensitive substring of each party's aname; an empty query matches every
     * entry, because contains("") is true. When nothing matches, only a toast is shown and the
     * adapter keeps the list it last had.
     */
    private fun filter(text: String) {
        val filteredHashMap = LinkedHashMap<String, LoyaltyModel>()

        for (e in hashmap!!.entries) {
            val accName = e.key
            val loyaltyModel = e.value
            if (loyaltyModel.aname.lowercase(Locale.getDefault())
                    .contains(text.lowercase(Locale.getDefault()))
            ) {
                filteredHashMap[accName] = loyaltyModel
            }
        }
        if (filteredHashMap.isEmpty())
            Toast.makeText(this@LoyaltyActivity, "No Data Found..", Toast.LENGTH_SHORT).show()
        else
            loyaltyAdapter?.filterList(filteredHashMap)
    }

    /**
     * With a null map, no adapter is created and the list stays as it was.
     */
    private fun setUpAdapter(mapList: LinkedHashMap<String, LoyaltyModel>?) {
        mapList?.let {
            loyaltyAdapter = LoyaltyPointsAdapter(
                context = this@LoyaltyActivity,
                currencySymbol = this.currencySymbol!!,
                nf = this.nf!!,
                loyaltyList = mapList,
                callback = object : LoyaltyPointsAdapter.Callback {
                    override fun onLoyaltyItemClickListener(
                        position: Int,
                        loyaltyModel: LoyaltyModel
                    ) {
                        val intent = Intent(
                            this@LoyaltyActivity,
                            LoyaltyDetailsActivity::class.java
                        )
                        intent.putExtra(Keys.PARAM_ACC_NAME, loyaltyModel.aname)
                        // Uses the same request code, 24, as the settings screen, so
                        // onActivityResult handles both the same way.
                        startActivityForResult(intent, 24)
                    }

                    override fun onShareClickListener(
                        position: Int,
                        loyaltyModel: LoyaltyModel,
                        view: LoyaltyPointViewBinding
                    ) {
                        // Hides the share icon so it does not appear in the captured card image;
                        // it is shown again after the share intent is sent.
                        view.imgShare.visibility = View.GONE
                        val company = dh!!.get_company_name()
                        dh?.getSettings2ByName("loyaltyPointsExpiry")

                        val pName = loyaltyModel.aname
                        // For example, pName "A" and 40 points give a four-line message ending in
                        // "Current available Loyalty points: 40".
                        val msg =
                            "Dear ${pName}," +
                                    "\nGreeting from ${company}," +
                                    "\nPlease find the attached loyalty details." +
                                    "\nCurrent available Loyalty points: ${
                                        nf?.format(loyaltyModel.party_points)
                                    }"

                        convertToImage(
                            this@LoyaltyActivity,
                            view.cardLoyaltyView,
                            msg, "Loyalty Card:"
                        )

                        view.imgShare.visibility = View.VISIBLE
                    }
                }
            )

            binding.loyaltyRecyclerView.adapter = loyaltyAdapter
        }
    }

    private fun initialization() {
        prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // The database name comes from preferences and defaults to an empty string when the key is
        // missing.
        dh = DataHelper(prefs?.getString("globalDatabaseName", "")!!, this)
    }

    /**
     * Renders the view as it is currently laid out into a bitmap, saves it to the device image
     * store and opens a share chooser with the text, subject and image.
     */
    private fun convertToImage(
        context: Context,
        view: View, textToShare: String, subject: String
    ) {

        //get view
        view.apply {
            // The bitmap takes the view's current width and height, so the view must already be
            // laid out.
            val bmp = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888
            ) //creates a bitmap of the view
            val canvas = Canvas(bmp) //creates canvas for the view
            // Paints the view's background first, or plain white when it has none, so the image
            // never has a transparent backdrop.
            background?.draw(canvas) ?: canvas.drawColor(Color.WHITE)
            draw(canvas)

            val share = Intent(Intent.ACTION_SEND)
            share.type = "image/*"
            val bytes = ByteArrayOutputStream()
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes)

            // Returns the new image's URI as a string, or null when the insert fails; in that case
            // the share goes out with text only.
            val path = MediaStore.Images.Media.insertImage(
                context.contentResolver,
                bmp,
                "IMG_" + System.currentTimeMillis(),
                null
            )//inserts the image

            share.putExtra(Intent.EXTRA_TEXT, textToShare)
            share.putExtra(Intent.EXTRA_SUBJECT, subject)
            if (path != null) share.putExtra(Intent.EXTRA_STREAM, Uri.parse(path))//uri of the image

            try {
                // Lets the receiving app read the image URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)//sets the flag to read
                context.startActivity(
                    Intent.createChooser(
                        share,
                        "My Loyalty ..."
                    )
                )//chooses the app for the share to be done
            } catch (e: ActivityNotFoundException) {
                // When no activity can take the chooser, the error is only printed and nothing is
                // shown to the user.
                e.printStackTrace()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.settings_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.bt_settings -> {
                val intent = Intent(
                    this,
                    LoyaltySettingActivity::class.java
                )
                startActivityForResult(intent, 24)
            }
            android.R.id.home ->
                onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only when the result is OK, the code is 24 and the returned extras carry
        // isRefresh = true; a missing extra counts as false.
        if (resultCode == RESULT_OK && requestCode == 24) {
            val isRefresh = data?.extras?.getBoolean("isRefresh") ?: false
            if (isRefresh)
                init()
        }
    }

    override fun onDestroy() {
        // A load still running on the IO dispatcher keeps the database open until it ends.
        loadJob?.invokeOnCompletion { dh?.close() } ?: dh?.close()
        super.onDestroy()
    }
}
