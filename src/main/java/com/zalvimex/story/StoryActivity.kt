/*
 * Shows a full-screen sequence of timed stories: entries from the "bk_stories" remote-config JSON
 * that are under a day old and, for admin users, up to four stories built from the local sales
 * database, each drawn as an image or a bar chart with HTML title and content. onCreate applies
 * the theme, opens the DataHelper and calls remoteConfig, which passes the JSON to
 * displayOperation. displayOperation fills storyList and the starting counter, preloads every
 * image on the IO dispatcher and then calls init to start StoriesProgressView. The progress view
 * calls back onNext, onPrev and onComplete, which move the shared counter and call loadImage to
 * mark the story viewed and redraw the views. counter is the storyList index that loadImage,
 * sharing and the button click handler all read, so it has to stay in step with the progress
 * view's segment.
 */
package com.zalvimex.story

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Html
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.palette.graphics.Palette
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.Gstr1HSNSummary
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.account.StoryId
import com.zalvimex.databinding.ActivityStoryBinding
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.model.BestSellingItem
import com.zalvimex.model.SalesRecord
import com.zalvimex.simpleinvoiceview.toast
import com.zalvimex.storiesprogressview.StoriesProgressView
import com.bumptech.glide.Glide
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.Calendar
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements StoriesProgressView.StoriesListener so the progress bar can report segment changes
 * and the end of the sequence through onNext, onPrev and onComplete.
 */
class StoryActivity : AppCompatActivity(), StoriesProgressView.StoriesListener {
    val TAG = "StoryActivity"

    lateinit var binding: ActivityStoryBinding

    /**
     * Number of segments given to the progress view. It stays 0 until displayOperation sets it to
     * storyList.size.
     */
    private var PROGRESS_COUNT = 0
    /**
     * While the list is built, this counts how many added stories already have their id in the
     * viewed set, and that count becomes the start index. For example, with 5 stories of which 2
     * were seen, playback starts at index 2. After that it holds the index of the current story
     * and only changes in onNext and onPrev.
     */
    private var counter = 0
    /**
     * Display order: the admin sales stories come first because they are added before the remote
     * loop runs, then the remote stories in their JSON order.
     */
    internal val storyList = ArrayList<StoryModel>()

    /**
     * Opened in initializeDatabase and closed in onDestroy. The sales-story builders dereference
     * it with !!, so initializeDatabase must run before displayOperation.
     */
    private var dh: DataHelper? = null

    /**
     * Time of the most recent ACTION_DOWN on the reverse or skip area, in milliseconds.
     */
    var pressTime: Long = 0

    /**
     * Milliseconds a press may last and still count as a tap. A longer press is treated as
     * hold-to-pause.
     */
    var limit: Long = 500L
    /**
     * ACTION_DOWN pauses the progress and returns false, so the view still gets the event and can
     * later run its click listener. ACTION_UP resumes, and returns true only when the press lasted
     * longer than limit. Returning true consumes the up event, so the reverse or skip click does
     * not fire. Example: a 120 ms tap gives 500 < 120, which is false, so the skip runs. An 800 ms
     * hold gives true, so the story just resumes without skipping.
     */
    var onTouchListener = View.OnTouchListener label@{ v, event ->
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                pressTime = System.currentTimeMillis()
                binding.storiesProgressView.pause()
                return@label false
            }
            MotionEvent.ACTION_UP -> {
                val now = System.currentTimeMillis()
                binding.storiesProgressView.resume()
                return@label limit < now - pressTime
            }
        }
        // Other actions, such as move or cancel, are not consumed.
        false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before inflating so that the inflated views take its attributes. The
        // stored preference holds a style resource id, with CustomActionBarTheme as the fallback.
        setTheme(
            PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("theme", R.style.CustomActionBarTheme)
        )
        binding = ActivityStoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        // Initial colours only. setBgColor later replaces the image background with a colour taken
        // from each story's bitmap.
        binding.rlStory.setBackgroundColor(BKConstants.getStatusBarColorCode(this))
        binding.imageView.setBackgroundColor(BKConstants.getColorCode(this))
        NewUserEvent.trackEventForAll(this, "storyOpen", null)
        // Order matters: displayOperation, reached through remoteConfig, uses dh in the admin
        // builders.
        initializeDatabase()
        remoteConfig()
    }

    fun remoteConfig() {

        // The spinner stays visible until every image has been preloaded. displayOperation hides
        // it just before init.
        binding.progressBar.visibility = View.VISIBLE

        // Get Remote Config instance.
        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val key = "bk_stories"
        // The value is read synchronously from the config instance, and no fetch happens here. If
        // it is not a JSON object with a "stories" array, displayOperation's catch shows an error
        // toast and finishes the activity.
        val json = mFirebaseRemoteConfig.getString(key)
        displayOperation(json)
    }

    /**
     * Any exception here closes the whole screen through the catch at the end. That includes a
     * missing "stories", "upload_time" or "story" key, a non-integer value, or a failure in the
     * admin builders, so one malformed remote entry hides every story.
     */
    private fun displayOperation(bk_stories: String) {
        var jsonArray: JSONArray? = null
        try {
            jsonArray =
                JSONObject(bk_stories).getJSONArray("stories")

            // Ids of stories already shown, stored as strings. loadImage adds to this set through
            // Singleton.saveStory each time a story is displayed.
            val storySet = Singleton.getStory(this)
            // The builders run before the remote loop, so their stories come first in storyList
            // and their viewed ids also advance counter.
            if (Singleton.getSharedPreferences(this).getBoolean("isAdmin", false)) {
                getLastSixMonthSaleTRecord(storySet)
                getMonthMostSales(storySet)
                getTop5BestCustomer(storySet)
                getBestSellingItem(storySet)
            }

            // Both this timestamp and upload_time are compared as seconds.
            val currentTime = BKConstants.getUnixEpochTimeStamp()

            for (i in 0 until jsonArray.length()) {
                val story = jsonArray.getJSONObject(i)

                // getInt throws if the key is missing or not numeric. That is caught at the method
                // level and ends the activity instead of skipping the one entry.
                val uploadTime = story.getInt("upload_time")

                // stories are shown for one day after upload
                if (!(uploadTime + 1 * 24 * 60 * 60 > currentTime)) {
                    // Example: with upload_time 1000, the cutoff is 1000 + 86400 = 87400. At
                    // currentTime 90000 the entry is skipped; at 50000 it is kept.
                    continue
                }

                // class_params is an optional object holding up to three key/value pairs. The
                // click handler forwards them as extras to the activity it launches.
                val classParams =
                    if (story.has("class_params")) {
                        story.getJSONObject("class_params")
                    } else {
                        null
                    }

                // getStringFromJson returns an empty string, not null, for a missing key. Absent
                // keys therefore reach ClassParams as blank strings, and the click handler skips
                // those with its isNotBlank check.
                val key1 = getStringFromJson(classParams, "key1")
                val value1 = getAnyFromJson(classParams, "value1")
                val key2 = getStringFromJson(classParams, "key2")
                val value2 = getAnyFromJson(classParams, "value2")
                val key3 = getStringFromJson(classParams, "key3")
                val value3 = getAnyFromJson(classParams, "value3")
                // When there is no class_params object the model is null, so every class_params
                // lookup in the click handler yields null and no extras are added.
                val classParamModel =
                    if (classParams != null) ClassParams(
                        key1,
                        value1,
                        key2,
                        value2,
                        key3,
                        value3
                    ) else null

                val storyId = story.getInt("story")
                // The last two arguments are data and dataFor. Both are null for remote stories,
                // so loadImage always shows these as an image with the chart hidden.
                val storyModel = StoryModel(
                    storyId.toLong(),
                    getStringFromJson(story, "title") ?: "",
                    getStringFromJson(story, "content") ?: "",
                    getStringFromJson(story, "image_url") ?: "",
                    getStringFromJson(story, "open_link") ?: "",
                    getStringFromJson(story, "pro_class_name") ?: "",
                    getStringFromJson(story, "lite_class_name") ?: "",
                    classParamModel,
                    getStringFromJson(story, "button_text") ?: "",
                    uploadTime,
                    null, null
                )
                storyList.add(storyModel)

                // already viewed stories move the start position forward
                if (storySet.contains(storyId.toString())) counter++
            }


            // Everything was expired and the user is not an admin, or the admin builders added
            // nothing, so the screen closes at once instead of starting an empty progress view.
            if (storyList.size == 0) {
                onBackPressed()
                return
            }

            // PROGRESS_COUNT should equal to storyList.size
            PROGRESS_COUNT = storyList.size

            //start stories from first
            if (PROGRESS_COUNT == counter)
                // Once every story has been seen, counter equals the list size and would be out of
                // range. Resetting to 0 replays from the start. Example: 3 stories, all 3 viewed,
                // gives counter 3, which becomes 0.
                counter = 0

            // lifecycleScope cancels this coroutine if the activity is destroyed while images are
            // still loading, so init never runs on a dead activity.
            lifecycleScope.launch {
                // Wait for all images to be loaded
                withContext(Dispatchers.IO) {
                    for (story in storyList) {
                        try {
                            // This call blocks on Glide until the bitmap is ready, which is why it
                            // runs inside Dispatchers.IO. The bitmap is discarded. Images load one
                            // at a time, so the spinner stays up until every URL has either
                            // finished or thrown.
                            loadImageWithoutReturn(story.image_url)
                        } catch (e: Exception) {
                            // images that fail to load are skipped
                        }
                    }
                }

                binding.btnShare.visibility = View.VISIBLE

                // Now that all images are loaded, initialize the StoriesProgressView and other components
                binding.progressBar.visibility = View.GONE
                // Runs on the main thread once withContext returns, so init can touch the views.
                init()
            }

        } catch (e: Exception) {
            // Reached for bad JSON as well as for errors in the admin sales builders. The user
            // sees a generic error toast and the activity finishes.
            e.printStackTrace()
            toast(this, getString(R.string.some_error_try_later))
            finish()
        }
    }

    /**
     * Must run after storyList, PROGRESS_COUNT and counter are final. It starts the progress view
     * at counter with 5 seconds per segment and immediately loads the matching story, so the bar
     * and the content start in step.
     */
    fun init() {
        binding.storiesProgressView.setStoriesCount(PROGRESS_COUNT)
//Time for story
        binding.storiesProgressView.setStoryDuration(5000L)

//Call Backs
        binding.storiesProgressView.setStoriesListener(this)
        // Starts at the first unviewed story that displayOperation worked out, not at segment 0.
        binding.storiesProgressView.startStories(counter) // <- start Animation

        //image loading
        NewUserEvent.trackEventForAll(this, "storyStart", null)
        loadImage(storyList.get(counter))  // <- load image into View

        // The tap only moves the progress view; counter changes in onPrev and onNext when the view
        // reports back through the listener.
        binding.reverse.setOnClickListener {
            binding.storiesProgressView.reverse()
        }
        // The same listener serves both tap zones, so holding either one pauses the story and a
        // long hold does not trigger reverse or skip.
        binding.reverse.setOnTouchListener(onTouchListener)

        //Skip View
        binding.skip.setOnClickListener {
            binding.storiesProgressView.skip()
        }
        binding.skip.setOnTouchListener(onTouchListener)

        // The handler reads counter when it is clicked, so it always shares the story showing at
        // that moment. The shared text is open_link, and loadImage shows this button only when
        // open_link is not blank.
        binding.btnShare.setOnClickListener {
            NewUserEvent.trackEventForAll(this, "storyShareClick", null)
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            val shareBody: String = storyList.get(counter).open_link
            val shareSubject = storyList.get(counter).title
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject)
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            startActivity(Intent.createChooser(sharingIntent, "Send via"))
        }

        // A non-blank open_link wins and is opened as an ACTION_VIEW intent. Only when it is blank
        // does the handler fall back to launching an in-app activity by class name.
        binding.cardClickHere.setOnClickListener {
            NewUserEvent.trackEventForAll(this, "storyButtonClick", null)
            if (storyList.get(counter).open_link.isNotBlank()) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(storyList.get(counter).open_link)
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // The accounting build uses pro_class_name and the other build uses
                // lite_class_name. The builder stories set only the pro name, so in the other
                // build the button does nothing for them.
                val activity =
                    if (Singleton.isAccountingApplication(this)) storyList.get(counter).pro_class_name else storyList.get(
                        counter
                    ).lite_class_name

                if (activity.isNotBlank()) {
                    try {
                        val intent = Intent()
                        // The class name is relative to the app package. For example,
                        // "DisplayDayBook" becomes packageName + ".DisplayDayBook". A class that
                        // does not exist throws ActivityNotFoundException, which the catch below
                        // logs.
                        intent.setClassName(this, packageName + "." + activity)

                        // When class_params is null, all six values are null and the intent
                        // carries no extras.
                        val key1 = storyList.get(counter).class_params?.key1
                        val key2 = storyList.get(counter).class_params?.key2
                        val key3 = storyList.get(counter).class_params?.key3
                        val value1 = storyList.get(counter).class_params?.value1
                        val value2 = storyList.get(counter).class_params?.value2
                        val value3 = storyList.get(counter).class_params?.value3

                        // Each pair is added only when its key is not blank and its value is
                        // non-null. Only String, Int and Boolean values are put; a value of any
                        // other type matches no branch and is left out.
                        if (key1 != null && key1.isNotBlank()) {
                            value1?.let {
                                when (it) {
                                    is String -> intent.putExtra(key1, it)
                                    is Int -> intent.putExtra(key1, it)
                                    is Boolean -> intent.putExtra(key1, it)
                                }
                            }
                        }
                        if (key2 != null && key2.isNotBlank()) {
                            value2?.let {
                                when (it) {
                                    is String -> intent.putExtra(key2, it)
                                    is Int -> intent.putExtra(key2, it)
                                    is Boolean -> intent.putExtra(key2, it)
                                }
                            }
                        }
                        if (key3 != null && key3.isNotBlank()) {
                            value3?.let {
                                when (it) {
                                    is String -> intent.putExtra(key3, it)
                                    is Int -> intent.putExtra(key3, it)
                                    is Boolean -> intent.putExtra(key3, it)
                                }
                            }
                        }

                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        }
    }

    /**
     * Moves to the next index and loads it. The progress view calls onComplete instead of onNext
     * after the last segment, which keeps this index within the list.
     */
    override fun onNext() {
        loadImage(storyList[++counter])
    }

    /**
     * At index 0 the call returns, so counter never goes negative and the current story stays on
     * screen.
     */
    override fun onPrev() {
        if (counter - 1 < 0) return
        loadImage(storyList[--counter])
    }


    /**
     * Runs in lifecycleScope so it can suspend on the image load without blocking the main thread.
     * It records the story as viewed, loads its bitmap, then chooses between the chart and the
     * image, the text view and the WebView, and whether the share and action buttons are visible.
     */
    private fun loadImage(storyModel: StoryModel?) {
        lifecycleScope.launch {
            if (storyModel === null) {
                return@launch
            }
            //Story Viewed
            Singleton.saveStory(applicationContext, storyModel.story)

            // Load the image in a background thread
            var myBitmap: Bitmap? = null
            try {
                // A failed load leaves myBitmap null. The previous image then stays in imageView,
                // while everything else is updated for the new story.
                myBitmap = loadImageInBackground(storyModel.image_url)
            } catch (e: Exception) {
                // the story is shown without an image
            }
            // Another story may have become current while this image was loading.
            if (storyModel !== storyList[counter]) return@launch

            // Update UI on the main thread
            if (myBitmap != null) {
                binding.imageView.setImageBitmap(myBitmap)
                // The background behind the image is filled from the bitmap's dominant colour,
                // which Palette computes asynchronously.
                setBgColor(myBitmap)
            }

            // Only the admin sales stories set data and dataFor. For remote stories both are null
            // and the else branches show the plain image.
            val data = storyModel.data
            val dataFor = storyModel.dataFor
            if (data != null) {
                if (dataFor !== null && dataFor.isNotBlank()) {
                    binding.barChart.visibility = View.VISIBLE
                    binding.imageView.visibility = View.GONE
                    // Each of the four builder tags draws its chart. Any other non-blank tag
                    // leaves the chart visible but does not redraw it.
                    when (dataFor) {
                        "LAST_SIX_MONTH_SALE",
                        "TOP_FIVE_CUSTOMER",
                        "CURRENT_MONTH_SALE",
                        "BEST_SELLING_ITEM",
                        -> displayChart(dataFor, data)
                    }
                } else {
                    binding.barChart.visibility = View.GONE
                    binding.imageView.visibility = View.VISIBLE
                }
            } else {
                binding.barChart.visibility = View.GONE
                binding.imageView.visibility = View.VISIBLE
            }

            // The text panel is shown when there is a title or content. Each line inside it is
            // hidden on its own when blank, so a title-only story shows no empty content line.
            if (storyModel.title.isNotBlank() || storyModel.content.isNotBlank()) {
                binding.linearTitleDesc.visibility = View.VISIBLE
                if (storyModel.title.isBlank()) {
                    binding.tvTitle.visibility = View.GONE
                } else {
                    binding.tvTitle.visibility = View.VISIBLE
                }
                if (storyModel.content.isBlank()) {
                    binding.tvContent.visibility = View.GONE
                } else {
                    binding.tvContent.visibility = View.VISIBLE
                }
                // The flag-taking fromHtml needs API 24 (N). Older devices use the single-argument
                // form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    binding.tvTitle.text = Html.fromHtml(storyModel.title, Html.FROM_HTML_MODE_LEGACY)
                    binding.tvContent.text =
                        Html.fromHtml(storyModel.content, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    binding.tvTitle.text = Html.fromHtml(storyModel.title)
                    binding.tvContent.text = Html.fromHtml(storyModel.content)
                }
                //Webview
                binding.webView.visibility = View.GONE
                // The customer and best-selling-item stories put an HTML table in content.
                // Html.fromHtml cannot lay out tables, so these stories render content in the
                // WebView and hide the TextView.
                if (data != null) {
                    if (dataFor !== null && dataFor.isNotBlank()) {
                        when (dataFor) {
                            "TOP_FIVE_CUSTOMER",
                            "BEST_SELLING_ITEM",
                            -> {
                                binding.tvContent.visibility = View.GONE
                                binding.webView.visibility = View.VISIBLE
                                val webSettings = binding.webView.settings
                                webSettings.builtInZoomControls = false
                                webSettings.displayZoomControls = false
                                webSettings.allowFileAccess = true
                                webSettings.loadWithOverviewMode = true
                                webSettings.defaultTextEncodingName = "UTF-8"
                                // The HTML is loaded as an inline string with an empty base URL,
                                // so nothing is fetched from the network to build the table.
                                binding.webView.loadDataWithBaseURL(
                                    "",
                                    storyModel.content,
                                    "text/html",
                                    "utf-8",
                                    ""
                                )
                                // Returning true consumes long presses on the table so the WebView
                                // does not react to them.
                                binding.webView.setOnLongClickListener { true }
                            }
                        }
                    }
                }
            } else {
                binding.linearTitleDesc.visibility = View.GONE
            }

            // Share is offered only for stories with a link, since the share text is open_link.
            if (storyModel.open_link.isNotBlank()) {
                binding.btnShare.visibility = View.VISIBLE
            } else {
                binding.btnShare.visibility = View.GONE
            }
            //ClickHere button Visibility

            if (storyModel.button_text.isBlank()) {
                binding.cardClickHere.visibility = View.GONE
            } else {
                binding.cardClickHere.visibility = View.VISIBLE
            }
            binding.tvClickHere.setText(storyModel.button_text)
        }
    }

    /**
     * The runtime type of data depends on dataFor: a map of name to amount for customers, a
     * List<BestSellingItem> for items, an Int-keyed map for the current month, and a
     * String-to-SalesRecord map for six months. The casts are unchecked, so mismatched data fails
     * with ClassCastException. Bars are placed at x = 1, 2, 3 and so on, with a blank label at
     * index 0, so xLabels[i] always names the bar at x = i.
     */
    fun displayChart(dataFor: String, data: Any) {
        val entries = ArrayList<BarEntry>() // ArrayList to store BarEntry data
        val xLabels = ArrayList<String>() // ArrayList to store x-axis labels

        when (dataFor) {
            "TOP_FIVE_CUSTOMER" -> {
                xLabels.add("")
                var index = 1f
                // The map is iterated in insertion order, so the bars follow the order the
                // database returned. A null amount throws at the !! below.
                for ((key, value) in data as LinkedHashMap<String, Double?>) {
                    var customer = key
                    // Long names are cut to their first 8 characters so the axis labels stay
                    // short. For example, a 12-character name keeps only its first 8.
                    if (customer.length > 8)
                        customer = customer.substring(0, 8)
                    xLabels.add(customer)
                    val doubleValue = value!!
                    entries.add(BarEntry(index, doubleValue.toFloat()))
                    index++
                }
            }

            "BEST_SELLING_ITEM" -> {
                xLabels.add("")
                var index = 1f
                for (bestCustomer in data as List<BestSellingItem>) {
                    var customer = bestCustomer.itemName
                    if (customer.length > 8)
                        customer = customer.substring(0, 8)
                    xLabels.add(customer)
                    val doubleValue = bestCustomer.totalSales
                    entries.add(BarEntry(index, doubleValue.toFloat()))
                    index++
                }
            }

            "CURRENT_MONTH_SALE" -> {
                xLabels.add("")
                var index = 1f
                // Each key is printed as the bar's label. A null amount throws at the !!.
                for ((key, doubleValue) in data as LinkedHashMap<Int?, Double?>) {
                    xLabels.add(key.toString())
                    val doubleValue = doubleValue!!
                    entries.add(BarEntry(index, doubleValue.toFloat()))
                    index++
                }
            }

            "LAST_SIX_MONTH_SALE" -> {
                xLabels.add("")
                var index = 1f
                for ((_, salesRecord) in data as LinkedHashMap<String, SalesRecord>) {
                    val salesRecordValue = salesRecord
                    // The month string is split on "-". The second part is parsed as the month
                    // number for getMonthName, and only the last two characters of the first part
                    // are kept, so a four-digit year becomes two digits in a label like "Name,YY".
                    val date = salesRecordValue.month.split("-")
                    val monthName = BKConstants.getMonthName(false, date[1].toInt())
                    val year = date[0].substring(startIndex = date[0].length - 2)
                    xLabels.add("$monthName,$year")
                    entries.add(BarEntry(index, salesRecordValue.totalSales.toFloat()))
                    index++
                }
            }
        }

        // A single dataset with an empty label. Its legend is disabled further down anyway.
        val dataSet = BarDataSet(entries, "") // Create BarDataSet object with BarEntry and label
        // The colour follows the story type. The else branch only applies if a tag other than the
        // four that loadImage passes ever reaches this method.
        when (dataFor) {
            "TOP_FIVE_CUSTOMER" -> {
                dataSet.setColor(
                    ContextCompat.getColor(
                        this,
                        R.color.green
                    )
                ) // Set color for the bars
            }

            "BEST_SELLING_ITEM" -> {
                dataSet.setColor(Color.RED) // Set color for the bars
            }

            "CURRENT_MONTH_SALE" -> {
                // Only the current-month chart hides the value labels on its bars. The others keep
                // the default labels.
                dataSet.setDrawValues(false) // To remove values written on line
                dataSet.setColor(
                    ContextCompat.getColor(
                        this,
                        R.color.change_color21
                    )
                ) // Set color for the bars
            }

            "LAST_SIX_MONTH_SALE" -> {
                dataSet.setColor(
                    ContextCompat.getColor(
                        this,
                        R.color.titlebackgroundcolor
                    )
                ) // Set color for the bars
            }

            else -> {
                dataSet.setColor(Color.BLUE) // Set color for the bars
            }

        }


        val barDataSets = ArrayList<IBarDataSet>()
        barDataSets.add(dataSet) // Add the dataset to barDataSets

        val barData = BarData(barDataSets)

        binding.barChart.data = barData
        binding.barChart.setFitBars(true) // Optional: Improve alignment of bars

        // Customize x-axis labels
        val xAxis = binding.barChart.xAxis
        xAxis.setDrawGridLines(false) // Hide gridlines

        // Receives the label array including the leading blank, so integer x positions line up
        // with the names added above.
        xAxis.valueFormatter = MonthValueFormatter(
            xLabels.toTypedArray()
        ) // Custom formatter for x-axis labels
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // A granularity of 1 stops the axis from labelling fractional x positions between bars.
        xAxis.granularity = 1F // Set granularity for x-axis values

        // 0 should be considered as base (minimum) value for y-axis
        binding.barChart.axisLeft.axisMinimum = 0f
        binding.barChart.axisRight.axisMinimum = 0f

        // Customize legend
        val legend = binding.barChart.legend
        legend.form = Legend.LegendForm.SQUARE
        legend.textColor = Color.BLACK
        // The legend is styled and then disabled, so none of the legend settings above are
        // visible.
        legend.setEnabled(false)

        // Customize right y-axis
        binding.barChart.axisRight.setEnabled(false)

        // remove "Description Label" from chart
        binding.barChart.description.setEnabled(false)

        // Refresh the chart
        binding.barChart.invalidate()
    }

    /**
     * Called by the progress view after the last segment. It logs the completion event and closes
     * the screen the same way the back button does.
     */
    override fun onComplete() {
        NewUserEvent.trackEventForAll(this, "storyComplete", null)
        onBackPressed()
    }

    /**************************************************************
     * *************************************************************
     * Custom Function
     * *************************************************************
     * ************************************************************
     */
    //set bg color dynamically
    internal fun setBgColor(bitmap: Bitmap?) {
        // A null bitmap changes nothing. Otherwise Palette runs asynchronously and its callback
        // sets the image background to the dominant colour, with grey_200 as the fallback when no
        // dominant colour is found.
        if (bitmap !== null)
            Palette.Builder(bitmap).generate { palette ->
                if (palette != null) {
                    val textColor: Int = palette.getDominantColor(
                        ContextCompat.getColor(
                            this,
                            R.color.grey_200
                        )
                    )
                    binding.imageView.setBackgroundColor(
                        textColor
                    )
                }
            }
    }

    /**
     * Suspends the caller while Glide blocks on an IO thread. Any load failure is thrown to the
     * caller, and loadImage catches it.
     */
    suspend fun loadImageInBackground(url: String): Bitmap {
        return withContext(Dispatchers.IO) {
            Glide.with(this@StoryActivity)
                .asBitmap()
                .load(url)
                .submit()
                .get()
        }
    }

    /**
     * Blocks the calling thread until the bitmap is ready or the load fails. displayOperation only
     * calls it inside Dispatchers.IO.
     */
    internal fun loadImageWithoutReturn(url: String): Bitmap {
        return Glide.with(this)
            .asBitmap()
            .load(url)
            .submit()
            .get()
    }

    /**
     * Releases the progress view's resources and closes the database helper opened in
     * initializeDatabase before the activity goes away.
     */
    override fun onDestroy() {
        // Very important !
        if (binding.storiesProgressView != null)
            binding.storiesProgressView.destroy()
        if (dh != null)
            dh!!.close()
        super.onDestroy()
    }

    /**
     * Returns the raw JSON value, such as a String, a number or a Boolean. It returns null when
     * data is null, the key is missing or the value is JSON null, and the click handler then skips
     * that pair.
     */
    private fun getAnyFromJson(data: JSONObject?, key: String): Any? {
        if (data?.has(key) == true && !data.isNull(key)) {
            try {
                return data.get(key)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * A present value of any type is converted to its string form. For a missing key, JSON null or
     * null data the result is an empty string rather than null.
     */
    private fun getStringFromJson(data: JSONObject?, key: String): String? {
        if (data?.has(key) == true && !data.isNull(key)) {
            try {
                return data.getString(key)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return ""
    }

    /**
     * Returns the integer value, or 0 when data is null, the key is missing, the value is JSON
     * null, or it cannot be read as an integer.
     */
    private fun getIntFromJson(data: JSONObject?, key: String): Int {
        if (data?.has(key) == true && !data.isNull(key)) {
            try {
                return data.getInt(key)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return 0
    }

    /**
     * Returns the boolean value, or false when data is null, the key is missing, the value is JSON
     * null, or it cannot be read as a boolean.
     */
    private fun getBoolFromJson(data: JSONObject?, key: String): Boolean {
        if (data?.has(key) == true && !data.isNull(key)) {
            try {
                return data.getBoolean(key)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * Opens dh on the database whose name is stored in default preferences. It must run before
     * displayOperation, whose builders all use dh!!.
     */
    fun initializeDatabase(): Unit {
        val globalDatabaseName = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            .getString("globalDatabaseName", "")!!

        Log.i("globalDatabaseName", globalDatabaseName)

        dh = DataHelper(globalDatabaseName, this)
    }

    /**
     * The DataHelper result is a list in which index 0 is the per-month sales map for the chart
     * and index 1 is the single best month. A story is added only when the map is not null.
     */
    fun getLastSixMonthSaleTRecord(storySet: Set<String>) {
        // Retrieve the currency symbol preference from the default shared preferences
        val currencySymbolStr =
            Singleton.getSharedPreferences(this).getString("currencySymbolPref", "$")

        // Get the number format instance
        val nf = BKConstants.getNumberFormat(this)

        // Get the story ID for the last six-month sale
        val storyId = BKConstants.getStoryid(StoryId.LAST_SIX_MONTH_SALE.value)

        /**********Last 6 Month Sales Peak *************/
        val arrayList = dh!!.lastSixMonthSales
        // The cast is unchecked. displayChart later iterates this map as String keys to
        // SalesRecord, in insertion order.
        val lastSixMonthSales = arrayList[0] as LinkedHashMap<String, SalesRecord>?

        /**********Maximum Sale by month *************/
        val maxSaleRecord = arrayList[1] as SalesRecord?
        lastSixMonthSales?.let {
            // Both dates default to today and are replaced by the best month's range when there is
            // one.
            var fromDate = dh!!.current_date()
            var toDate = dh!!.current_date()
            // Check if maxSaleRecord is not null
            if (maxSaleRecord !== null) {
                // Set the fromDate and toDate for the maximum sale record
                fromDate = maxSaleRecord.month + "-01"
                // month + "-01" gives the first day of the best month, and getLastDateOfMonth
                // gives its last day, so the day book button opens that whole month.
                toDate = dh!!.getLastDateOfMonth(fromDate)
            }
            // Create class params for the day book screen
            val classParams = ClassParams(
                "from_date", fromDate,
                "to_date", toDate,
                "v_type", getString(R.string.v_type_sales)
            )

            // These stay empty when there is no best-month record. loadImage then hides the text
            // panel and shows only the chart.
            var storyTitle = ""
            var storyContent = ""

            if (maxSaleRecord !== null) {

                storyTitle =
                    "<h2><font color=\'#3f8ed3\'>Maximum Sale in ${
                        BKConstants.getMonthName(
                            true,
                            maxSaleRecord.month.split("-")[1].toInt()
                        )
                    }</font></h2>"

                // Set the story description for the maximum sale record
                val saleText =
                    maxSaleRecord.vchCount.toString() + " sales bill worth " + currencySymbolStr + nf.format(
                        maxSaleRecord.totalSales
                    )

                // The text reads as the bill count followed by the formatted total, for example
                // "12 sales bill worth " followed by the symbol and amount.
                storyContent = saleText
            }

            // Create a new StoryModel for the maximum sale record
            val storyModel = StoryModel(
                BKConstants.convertStringToLong(storyId),
                storyTitle,
                storyContent,
                "",
                "",
                "DisplayDayBook",
                "",
                classParams,
                "Open",
                BKConstants.getUnixEpochTimeStamp(),
                lastSixMonthSales,
                "LAST_SIX_MONTH_SALE"
            )

            // Add the story to the list of stories
            storyList.add(storyModel)
            // already viewed stories move the start position forward
            if (storySet.contains(storyId.toString())) {
                // Advances the start index so a story already seen does not replay first, which
                // keeps the rule used for remote stories.
                counter++
            }
        }
    }

    /**
     * Covers the current month to date after the 15th, and the whole previous month otherwise. For
     * example, on the 20th it uses the 1st to today; on the 10th it uses last month's first to
     * last day. It adds one CURRENT_MONTH_SALE chart story, or nothing when there was no sale.
     */
    fun getMonthMostSales(storySet: Set<String>) {
        // Retrieve the currency symbol preference from the default shared preferences
        val currencySymbolStr =
            Singleton.getSharedPreferences(this).getString("currencySymbolPref", "$")

        // Get the number format instance
        val nf = BKConstants.getNumberFormat(this)

        /********** Current Month Most Sales Peak *************/

        val startDate: String
        val endDate: String
        // Check if the current day of the month is greater than 15
        val rightNow = Calendar.getInstance()
        if (rightNow.get(Calendar.DAY_OF_MONTH) > 15) {
            startDate = dh!!.currentMonthStartDate
            endDate = dh!!.current_date()
        } else {
            // If not, use the previous month
            startDate = dh!!.previousMonthStartDate
            endDate = dh!!.previousMonthEndDate
        }

        // Get the story ID for the current month's sales

        val storyId = BKConstants.getStoryid(StoryId.CURRENT_MONTH_SALE.value)

        // Get the maximum sale record for the specified date range
        val maximumSale = dh!!.getMaximumSale(startDate, endDate)
        // Index 0 is the chart map and index 1 is the record with the highest sale. Both casts are
        // unchecked.
        val currentMonthSale = maximumSale[0] as LinkedHashMap<Int, Double>?

        val maximumSaleRecord = maximumSale[1] as SalesRecord?

        // If the maximum sale record is null, there is no sale in the current month
        if (maximumSaleRecord === null) {
            return
        }

        // Set the fromDate and toDate for the maximum sale record
        val fromDate = maximumSaleRecord.month
        val toDate = maximumSaleRecord.month

        // Create class params for the day book screen
        val classParams = ClassParams(
            "from_date", fromDate,
            "to_date", toDate,
            "v_type", getString(R.string.v_type_sales)
        )
        // The title is HTML and loadImage renders it with Html.fromHtml.
        val storyTitle =
            "<h2><font color=\'#EF845A\'>Maximum Sale on " + dh!!.dateSqliteTo_dd_MMM_yyyy(
                maximumSaleRecord.month
            ) + "</font></h2>"
        // Set the story description for the maximum sale record
        val saleText =
            maximumSaleRecord.vchCount.toString() + " sales bill worth " + currencySymbolStr + nf.format(
                maximumSaleRecord.totalSales
            )

        // Create a new StoryModel for the maximum sale record
        val storyModel = StoryModel(
            BKConstants.convertStringToLong(storyId),
            storyTitle,
            saleText,
            "",
            "",
            "DisplayDayBook",
            "",
            classParams,
            "Open",
            BKConstants.getUnixEpochTimeStamp(),
            currentMonthSale,
            "CURRENT_MONTH_SALE"
        )

        // Add the story to the list of stories
        storyList.add(storyModel)
        // already viewed stories move the start position forward
        if (storySet.contains(storyId.toString())) {
            // Advances the start index only when this story id has been seen before.
            counter++
        }
    }

    /**
     * Uses the same window as getMonthMostSales, switching on the 15th. It adds a
     * TOP_FIVE_CUSTOMER story whose content is an HTML table and whose data is the customer map,
     * which also feeds the bar chart.
     */
    fun getTop5BestCustomer(storySet: Set<String>) {
        // Retrieve the currency symbol preference from the default shared preferences
        val currencySymbolStr =
            Singleton.getSharedPreferences(this).getString("currencySymbolPref", "$")

        // Get the number format instance
        val nf = BKConstants.getNumberFormat(this)

        /********** 5 Best Customer of Month *************/

        val startDate: String
        val endDate: String
        // Check if the current day of the month is greater than 15
        val rightNow = Calendar.getInstance()
        if (rightNow.get(Calendar.DAY_OF_MONTH) > 15) {
            startDate = dh!!.currentMonthStartDate
            endDate = dh!!.current_date()
        } else {
            // If not, use the previous month
            startDate = dh!!.previousMonthStartDate
            endDate = dh!!.previousMonthEndDate
        }

        // Get the story ID for the top five customers story

        val storyId = BKConstants.getStoryid(StoryId.TOP_FIVE_CUSTOMER.value)

        // Get the top N customers based on total sales for the specified date range
        val topCustomersMap = dh!!.getTop5CustomerForBestSelling(startDate, endDate)
        // If there are no top customers, return
        if (topCustomersMap.isEmpty()) {
            // With no customer sales in the window, no story is added.
            return
        }
        // Create class params for the best customer screen
        val classParams = ClassParams(
            "from_date", startDate,
            "to_date", endDate,
            "customer", true
        )

        // The title uses the real number of entries, so a window with 3 buyers reads "Top 3
        // Customers".
        val storyTitle = "<h2><font color=\'#008000\'>Top ${topCustomersMap.size} Customers</font></h2>"
        var storyContent = "<p><b>From ${dh!!.dateSqliteToNormal(startDate)} to ${
            dh!!.dateSqliteToNormal(
                endDate
            )
        }</b></p>"
        // Set the story description for the top five customers
        storyContent += "<table border='1' cellspacing='0' cellpadding='5' width='100%' style='border-collapse: collapse; border-width: 1px;'><tr><th style='text-align: left;background-color: #d6dde2;font-size: 12px;'>Party Name</th><th style='text-align: right;background-color: #d6dde2;font-size: 12px;'>Sales Amount</th></tr>"
        // Build the story description with the sales amounts for each customer
        for (entry in topCustomersMap.entries) {
            // One table row per customer in the map's iteration order, with the amount formatted
            // by nf.
            storyContent += "<tr><td style='text-align: left;background-color: #f5f7f9;font-size: 12px;'>" + entry.key + "</td><td style='text-align: right;background-color: #f5f7f9;font-size: 12px;'>" + nf.format(
                entry.value
            ) + "</td></tr>"
        }
        storyContent += "</table>"

        // Create a new StoryModel for the top five customers story
        val storyModel = StoryModel(
            BKConstants.convertStringToLong(storyId),
            storyTitle,
            storyContent,
            "",
            "",
            "DisplayBestCustomerSupplier",
            "",
            classParams,
            "Open",
            BKConstants.getUnixEpochTimeStamp(),
            topCustomersMap,
            "TOP_FIVE_CUSTOMER"
        )

        // Add the story to the list of stories
        storyList.add(storyModel)
        // already viewed stories move the start position forward
        if (storySet.contains(storyId.toString())) {
            counter++
        }
    }

    /**
     * Uses the same window rule as the other builders. It takes the item-wise summary, and for
     * every item computes its outward units and their display string. It then sorts the items by
     * sales amount, highest first, and adds a BEST_SELLING_ITEM story with both an HTML table and
     * chart data.
     */
    fun getBestSellingItem(storySet: Set<String>) {
        // Retrieve the currency symbol preference from the default shared preferences
        val currencySymbolStr =
            Singleton.getSharedPreferences(this).getString("currencySymbolPref", "$")

        // Get the number format instance
        val nf = BKConstants.getNumberFormat(this)

        /********** Best Selling Items of Month *************/
        val startDate: String
        val endDate: String
        // Check if the current day of the month is greater than 15
        val rightNow = Calendar.getInstance()
        if (rightNow.get(Calendar.DAY_OF_MONTH) > 15) {
            startDate = dh!!.currentMonthStartDate
            endDate = dh!!.current_date()
        } else {
            // If not, use the previous month
            startDate = dh!!.previousMonthStartDate
            endDate = dh!!.previousMonthEndDate
        }
        // Get the story ID for the best selling items story
        val storyId = BKConstants.getStoryid(StoryId.BEST_SELLING_ITEM.value)
        // Get the item-wise sales summary for the specified date range
        val objectsList =
            BKConstants.getHSNSummaryOfAllItemsInDataTable(
                this,
                startDate,
                endDate,
                false,
                false,
                dh,
                true,
                getString(R.string.all),
                false,
                true
            )
        // Index 0 of the summary result is a map keyed by item name, and each key becomes itemName
        // below. The cast is unchecked.
        val summaryMap = objectsList[0] as HashMap<String, Gstr1HSNSummary>
        val displayDescriptiveUnits =
            Singleton.getSharedPreferences(this).getBoolean("displayDescriptiveUnits", false)

        val currencyFormatStr =
            Singleton.getSharedPreferences(this).getString("currencyFormatPref", "en_US")
        // The preference holds a locale-style string such as "en_US". Splitting it on "_" gives
        // the language and country parts for the quantity formatter.
        val currencySplitStr = currencyFormatStr!!.split("_")
        val nfMinimum = BKConstants.numberFormatQty(
            Singleton.getSharedPreferences(this),
            currencySplitStr.toTypedArray()
        )
        val bestSellingItemList = mutableListOf<BestSellingItem>()
        for (hsnCode in summaryMap.keys) {
            val item = summaryMap[hsnCode]!!
            val totalAmountSold = item.outwardAmt
            val totalCurrentQtyOutward =
                dh!!.getTotalInwardOutwardUnits(
                    hsnCode,
                    null,
                    startDate,
                    endDate,
                    false,
                    false,
                    getString(R.string.all)
                )
            // The result holds two forms of the quantity. Index 0 is used when
            // displayDescriptiveUnits is on and index 1 otherwise.
            val units = dh!!.convertDecimalUnitsToHyphen(
                hsnCode,
                totalCurrentQtyOutward,
                true,
                false,
                false,
                nfMinimum
            )
            val qty: String = if (displayDescriptiveUnits) {
                units[0]
            } else {
                units[1]
            }
            val bestItem = BestSellingItem(
                itemName = hsnCode,
                totalSales = totalAmountSold,
                totalQty = qty
            )
            bestSellingItemList.add(bestItem)
        }
        // The largest amounts come first in both the table and the chart. Items with equal amounts
        // keep their map order because the sort is stable.
        val sortedBestSellingItemList =
            bestSellingItemList.sortedByDescending { it.totalSales }

        // If there are no sold items, return
        if (sortedBestSellingItemList.isEmpty()) {
            // With no items in the summary, no story is added.
            return
        }
        // Create class params for the inventory summary screen
        val classParams = ClassParams(
            "from_date", startDate,
            "to_date", endDate,
            "", ""
        )

        val storyTitle = "<h2><font color=\'#FF0000\'>Best Selling Items</font></h2>"
        var storyContent = "<p><b>From ${dh!!.dateSqliteToNormal(startDate)} to ${
            dh!!.dateSqliteToNormal(
                endDate
            )
        }</b></p>"
        // Set the story description for the best selling items
        storyContent += "<table border='1' cellspacing='0' cellpadding='5' width='100%' style='border-collapse: collapse; border-width: 1px;'><tr><th style='text-align: left;background-color: #d6dde2;font-size: 12px;'>Item Name</th><th style='text-align: right;background-color: #d6dde2;font-size: 12px;'>Units</th><th style='text-align: right;background-color: #d6dde2;font-size: 12px;'>Amount</th></tr>"
        // Build the story description with the units and amounts for each item
        for (entry in sortedBestSellingItemList) {
            // One row per item with name, unit string and formatted amount, in sorted order.
            storyContent += "<tr><td style='text-align: left;background-color: #f5f7f9;font-size: 12px;'>" + entry.itemName + "</td><td style='text-align: right;background-color: #f5f7f9;font-size: 12px;'>" + entry.totalQty + "</td><td style='text-align: right;background-color: #f5f7f9;font-size: 12px;'>" + nf.format(
                entry.totalSales
            ) + "</td></tr>"
        }
        storyContent += "</table>"

        // Create a new StoryModel for the best selling items story
        val storyModel = StoryModel(
            BKConstants.convertStringToLong(storyId),
            storyTitle,
            storyContent,
            "",
            "",
            "InvSummaryWebView",
            "",
            classParams,
            "Open",
            BKConstants.getUnixEpochTimeStamp(),
            sortedBestSellingItemList,
            "BEST_SELLING_ITEM"
        )

        // Add the story to the list of stories
        storyList.add(storyModel)
        // already viewed stories move the start position forward
        if (storySet.contains(storyId.toString())) {
            // Advances the start index only when this story id has been seen before.
            counter++
        }
    }
}
