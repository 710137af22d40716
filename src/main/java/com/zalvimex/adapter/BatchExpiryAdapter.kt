/*
 * Drives a RecyclerView of editable batch rows backed by two lists. batchList holds the rows
 * currently shown and indexed by position; batchListAll holds the full set that filtering searches
 * and allBatchList reads back. onBindViewHolder fills each row and decides which fields are
 * editable from the add-item flag and each row's canModifyDelete. It also wires the delete,
 * select, date-picker and clear buttons to that row's position. Typed text flows back into the
 * models through per-field MutableWatcher objects that are re-aimed at each bind, and quantity
 * edits also update batchListAll and ask the Callback to recompute totals.
 */
package com.zalvimex.adapter

import android.app.DatePickerDialog
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Filter
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.customdatepicker.Keys
import com.zalvimex.databinding.AdapterBatchExpiryBinding
import com.zalvimex.model.BatchExpiryModel
import com.google.android.material.textfield.TextInputLayout

import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * The no-argument constructor leaves every field null. The watchers in ViewHolder use it for their
 * outer instance. Screens must use the secondary constructor, because onCreateViewHolder hands
 * prefs and context to ViewHolder, which dereferences both with !!.
 */
class BatchExpiryAdapter() : RecyclerView.Adapter<BatchExpiryAdapter.ViewHolder>() {
    private val listFilter = ListFilter()
    var context: Context? = null
    /**
     * Rows currently shown. After a non-empty search this holds only the matches, so every
     * position used by this adapter indexes this list.
     */
    var batchList: ArrayList<BatchExpiryModel>? = null
    /**
     * Full set of rows, searched by ListFilter and read by allBatchList. Removals and quantity
     * edits are applied to it by matching row id, because its indexes differ from shown positions
     * during a search.
     */
    var batchListAll: ArrayList<BatchExpiryModel>? = null
    var prefs: SharedPreferences? = null
    var dh: DataHelper? = null
    /**
     * Captured once at construction, so a picker opened on an empty date starts at the day the
     * adapter was built, not the current day.
     */
    var calenderInstance: Calendar? = null
    var callback: Callback? = null
    /**
     * True puts every row into add mode: delete is shown, select is hidden, and no per-row locking
     * or selection colour is applied.
     */
    var isAddItem: Boolean? = null
    /**
     * Both formats are read once here and compared with the format_MM_yyyy string when a date is
     * picked, to decide which day of the month gets stored.
     */
    var dateFormatMfg: String? = null
    var dateFormatExp: String? = null

    constructor(context: Context,
                batchList: ArrayList<BatchExpiryModel>,
                dh: DataHelper,
                calback: Callback,
                isAddItem: Boolean
    ) : this() {
        this.context = context
        this.batchList = batchList
        batchListAll = ArrayList()
        // A separate list holding the same rows, so that a search or removal that replaces or
        // shrinks batchList leaves the full set intact.
        batchListAll!!.addAll(batchList)
        prefs = PreferenceManager.getDefaultSharedPreferences(context)
        this.dh = dh
        calenderInstance = Calendar.getInstance()
        callback = calback
        this.isAddItem = isAddItem
        dateFormatMfg = prefs!!.getString("mfgDateFormatPref",
            context.getString(R.string.format_dd_MM_yyyy))
        dateFormatExp = prefs!!.getString("expDateFormatPref",
            context.getString(R.string.format_MM_yyyy))
    }

    /**
     * computeTotalValue is called after a row is removed and after every active quantity edit;
     * selectdBatch is called when a row's select button is tapped.
     */
    interface Callback {
        fun computeTotalValue()
        fun selectdBatch(selectedBatch : BatchExpiryModel)
    }
    fun addNewRow() {
        val batchModel: BatchExpiryModel = BKConstants.getEmptyBatchModel()
        batchList!!.add(batchModel)
        val list_size = batchList!!.size
        // After an empty search both fields refer to one list, so the add above already grew it,
        // which skips a second add. With separate lists of 2 shown and 5 in total, the shown list
        // becomes 3 and the full list becomes 6.
        if (batchList !== batchListAll) {
            batchListAll!!.add(batchModel)
        }
        notifyItemInserted(list_size - 1)
    }

    /**
     * Takes a shown position, removes that row from both lists and recomputes totals through the
     * callback.
     */
    fun removeRow(pos: Int) {
        // removing the row
        val itm_id = batchList!![pos].id
        batchList!!.removeAt(pos)
        notifyItemRemoved(pos)
        // Rebinding the rows from pos onward makes their click listeners and watchers capture
        // their shifted positions. Without it, a later row's delete button would still carry its
        // old index.
        notifyItemRangeChanged(pos, batchList!!.size)
        // A linear search by id is needed because a row's index in batchListAll differs from its
        // shown position while filtered. Only the first entry with a matching id is removed.
        run {
            var pos_item_id = 0
            for (b_model in batchListAll!!) {
                if (b_model.id == itm_id) {
                    batchListAll!!.removeAt(pos_item_id)
                    break
                }
                pos_item_id++
            }
        }
        callback!!.computeTotalValue()
    }

    /**
     * Keeps rows where at least one descriptive field is non-empty and the quantity parses to a
     * non-zero number. For example, batch "B1" with quantity "0" is dropped. Quantity "abc"
     * becomes 0.0 through stringToDouble and is dropped. A row with only quantity "5" and every
     * other field empty is also dropped.
     */
    val allBatchList: ArrayList<BatchExpiryModel>
        get() {
            val modelList: ArrayList<BatchExpiryModel> = ArrayList()
            for (p in batchListAll!!) {
                if (p.batch != "" || p.brand != "" || p.mfg_date != "" || p.exp_date != "" || p.weight != "" || p.height != "" || p.count != "") {
                    if (p.quantity != "" && stringToDouble(p.quantity!!) != 0.0) {
                        modelList.add(p)
                    }
                }
            }
            return modelList
        }

    /**
     * Reads from the shown list, so during a search a position refers to the matches and not to
     * the full set.
     */
    fun getItem(position: Int): BatchExpiryModel {
        return batchList!![position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = AdapterBatchExpiryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, prefs, context)
    }

    /**
     * disableView stops a field from taking focus, which keeps the keyboard off it; enableView
     * lets it take focus again in touch mode.
     */
    private fun disableView(view: View) {
        view.isClickable = true
        view.isFocusableInTouchMode = false
        view.isFocusable = false
    }
    private fun enableView(view: View) {
        view.isClickable = false
        view.isFocusableInTouchMode = true
        view.isFocusable = true
    }
    /**
     * Holders are recycled between rows, so per-row state, watchers and click listeners are
     * reapplied on every bind rather than once.
     */
    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        if(isAddItem!!) {
            holder.btnDelete.visibility = View.VISIBLE
            holder.btnSelect.visibility = View.GONE
        } else {
            // Modifiable rows get editable descriptive fields, a hidden and locked quantity, and
            // visible clear-date icons. Other rows become read-only, with quantity visible but
            // still locked.
            if (getItem(pos).canModifyDelete) {
                holder.tilQuantity.visibility = View.GONE
                holder.btnDelete.visibility = View.VISIBLE
                holder.btnSelect.visibility = View.VISIBLE
                enableView(holder.etBatchNo)
                enableView(holder.etBrand)
                enableView(holder.etWeight)
                enableView(holder.etHeight)
                enableView(holder.etCount)
                disableView(holder.etQuantity)
                holder.ivClearMfgDate.visibility = View.VISIBLE
                holder.ivClearExpDate.visibility = View.VISIBLE
            } else {
                holder.tilQuantity.visibility = View.VISIBLE
                holder.btnDelete.visibility = View.GONE
                holder.btnSelect.visibility = View.VISIBLE
                disableView(holder.etBatchNo)
                disableView(holder.etBrand)
                disableView(holder.etWeight)
                disableView(holder.etHeight)
                disableView(holder.etCount)
                disableView(holder.etQuantity)
                holder.ivClearMfgDate.visibility = View.GONE
                holder.ivClearExpDate.visibility = View.GONE
            }
            // Shades the selected row gray and all others white; this runs only outside add mode.
            if(getItem(pos).selectedBatch) {
                holder.linearMain.setBackgroundColor(ContextCompat.getColor(context!!, R.color.lighter_gray))
            } else {
                holder.linearMain.setBackgroundColor(ContextCompat.getColor(context!!, R.color.white))
            }
        }

        //batch
        holder.mWatcherBatch!!.setActive(false)
        // The watcher was switched off just above, so this programmatic setText does not write
        // into the row the holder showed before. setTextWatcherVal then points it at this position
        // and the current lists and switches it back on; the same pattern repeats for each watched
        // field.
        holder.etBatchNo.setText(getItem(pos).batch)
        holder.mWatcherBatch!!.setTextWatcherVal(pos, true, batchList, batchListAll, callback)

        //brand
        holder.mWatcherBrand!!.setActive(false)
        holder.etBrand.setText(getItem(pos).brand)
        holder.mWatcherBrand!!.setTextWatcherVal(pos, true, batchList, batchListAll, callback)

        //mfg_date
        holder.etMfgDate.setText(getItem(pos).mfg_date)

        //exp_date
        holder.etExpDate.setText(getItem(pos).exp_date)

        //weight
        holder.mWatcherWeight!!.setActive(false)
        holder.etWeight.setText(getItem(pos).weight)
        holder.mWatcherWeight!!.setTextWatcherVal(pos, true, batchList, batchListAll, callback)

        //height
        holder.mWatcherHeight!!.setActive(false)
        holder.etHeight.setText(getItem(pos).height)
        holder.mWatcherHeight!!.setTextWatcherVal(pos, true, batchList, batchListAll, callback)

        //count
        holder.mWatcherCount!!.setActive(false)
        holder.etCount.setText(getItem(pos).count)
        holder.mWatcherCount!!.setTextWatcherVal(pos, true, batchList, batchListAll, callback)

        //quantity
        holder.mWatcherQuantity!!.setActive(false)
        holder.etQuantity.setText(getItem(pos).quantity)
        // Once this is active, every keystroke in quantity writes the model and triggers a total
        // recomputation.
        holder.mWatcherQuantity!!.setTextWatcherVal(pos, true, batchList, batchListAll, callback)

        //listener
        holder.btnDelete.setOnClickListener { removeRow(pos) }
        // Clears the selection flag only on rows in the shown list, then passes this row's model
        // object to the callback.
        holder.btnSelect.setOnClickListener{
            for (p in batchList!!) {
                p.selectedBatch = false
            }
            callback!!.selectdBatch(getItem(pos))

        }

        //mfg_date picker
        holder.etMfgDate.setOnClickListener {
            // The picker opens only in add mode or for modifiable rows; otherwise tapping the date
            // field does nothing.
            if (isAddItem!! || getItem(pos).canModifyDelete) {
                var dDay: Int
                var dMonth: Int
                var dYear: Int

                // An empty date starts the picker at calenderInstance. Otherwise mfg_date_hidden
                // is split on "-" as year, month and day, and the month is lowered by one because
                // DatePickerDialog months are zero-based: a stored month of 7 is passed as 6.
                if (getItem(pos).mfg_date == "") {
                    dYear = calenderInstance!![Calendar.YEAR]
                    dMonth = calenderInstance!![Calendar.MONTH]
                    dDay = calenderInstance!![Calendar.DATE]
                } else {
                    val seperate = getItem(pos).mfg_date_hidden!!.split("-").toTypedArray()
                    dYear = seperate[0].toInt()
                    dMonth = seperate[1].toInt()
                    dMonth -= 1
                    dDay = seperate[2].toInt()
                }
                val datePickerDialog = DatePickerDialog(context!!, { view, year, monthOfYear, dayOfMonth ->
                    val tempDate: String
                    // With a month-year format the day is forced to 1. The picker's zero-based
                    // month is raised by one, and no zero padding is added: monthOfYear 0 with day
                    // 9 under another format gives "<year>-1-9".
                    tempDate = if (dateFormatMfg == context!!.getString(R.string.format_MM_yyyy)) {
                        year.toString() + "-" + (monthOfYear + 1).toString() + "-" + "1"
                    } else {
                        year.toString() + "-" + (monthOfYear + 1).toString() + "-" + dayOfMonth.toString()
                    }
                    // The displayed text and the hidden value both come from the same tempDate
                    // through DataHelper. The hidden value is what the picker parses the next time
                    // it opens.
                    val date_final = dh!!.dateSqliteToNormalForBatchExpiry(tempDate, true)
                    getItem(pos).mfg_date = date_final
                    getItem(pos).mfg_date_hidden = dh!!.dateToSqliteForBatchExpiry(tempDate)
                    holder.etMfgDate.setText(date_final)
                }, dYear, dMonth, dDay)
                datePickerDialog.show()
            }
        }

        //exp_date picker
        holder.etExpDate.setOnClickListener {
            if (isAddItem!! || getItem(pos).canModifyDelete) {
                var dDay: Int
                var dMonth: Int
                var dYear: Int

                if (getItem(pos).exp_date == "") {
                    dYear = calenderInstance!![Calendar.YEAR]
                    dMonth = calenderInstance!![Calendar.MONTH]
                    dDay = calenderInstance!![Calendar.DATE]
                } else {
                    // Same parsing as the manufacture picker, but reading exp_date_hidden and
                    // falling back only when exp_date is empty.
                    val seperate = getItem(pos).exp_date_hidden!!.split("-").toTypedArray()
                    dYear = seperate[0].toInt()
                    dMonth = seperate[1].toInt()
                    dMonth -= 1
                    dDay = seperate[2].toInt()
                }
                val datePickerDialog = DatePickerDialog(context!!, { view, year, monthOfYear, dayOfMonth ->
                    val tempDate: String
                    // Month-year expiry dates take the last day of the picked month instead of the
                    // first. For example, monthOfYear 3 gives day 30 and monthOfYear 0 gives 31.
                    tempDate = if (dateFormatExp == context!!.getString(R.string.format_MM_yyyy)) {
                        val last_day = getLastDayOfMonth(monthOfYear, year)
                        year.toString() + "-" + (monthOfYear + 1).toString() + "-" + last_day
                    } else {
                        year.toString() + "-" + (monthOfYear + 1).toString() + "-" + dayOfMonth.toString()
                    }
                    // Passes false where the manufacture picker passes true; the rest of the flow
                    // is identical.
                    val date_final = dh!!.dateSqliteToNormalForBatchExpiry(tempDate, false)
                    getItem(pos).exp_date = date_final
                    getItem(pos).exp_date_hidden = dh!!.dateToSqliteForBatchExpiry(tempDate)
                    holder.etExpDate.setText(date_final)
                }, dYear, dMonth, dDay)
                datePickerDialog.show()
            }
        }

        //ic remove mfg date
        holder.ivClearMfgDate.setOnClickListener {
            // Clears both the shown and hidden values, so the next picker opening sees an empty
            // mfg_date and starts at calenderInstance.
            holder.etMfgDate.setText("")
            getItem(pos).mfg_date = ""
            getItem(pos).mfg_date_hidden = ""
        }
        //ic remove exp date
        holder.ivClearExpDate.setOnClickListener {
            // Same clearing for the expiry date, resetting the expiry picker's starting point.
            holder.etExpDate.setText("")
            getItem(pos).exp_date = ""
            getItem(pos).exp_date_hidden = ""
        }
    }

    override fun getItemCount(): Int {
        // Counts only the shown rows, so during a search RecyclerView sees just the matches.
        return batchList!!.size
    }

    fun getFilter(): Filter {
        return listFilter
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the main thread. The
     * lock guards only the lazy copy and the empty-query read.
     */
    inner class ListFilter : Filter() {
        private val lock = Any()
        override fun performFiltering(prefix: CharSequence?): FilterResults {
            val results = FilterResults()
            if (batchListAll == null) {
                synchronized(lock) { batchListAll = ArrayList(batchList!!) }
            }
            // A null or empty query returns batchListAll itself, not a copy. After clearing a
            // search, batchList and batchListAll therefore refer to one list, which addNewRow's
            // check accounts for.
            if (prefix == null || prefix.isEmpty()) {
                synchronized(lock) {
                    results.values = batchListAll
                    results.count = batchListAll!!.size
                }
            } else {
                // The query and the fields are lowercased with English. A
                // row matches when its batch or brand contains the query, so "ab" matches batch
                // "XAB-2". Both fields must be non-null here because of the !! operators.
                val searchStrLowerCase = prefix.toString().lowercase(Locale.ENGLISH)
                val matchValues: ArrayList<BatchExpiryModel> = ArrayList()
                for (dataItem in batchListAll!!) {
                    if (dataItem.batch!!.lowercase(Locale.ENGLISH).contains(searchStrLowerCase)
                        || dataItem.brand!!.lowercase(Locale.ENGLISH).contains(searchStrLowerCase)) {
                        matchValues.add(dataItem)
                    }
                }
                results.values = matchValues
                results.count = matchValues.size
            }
            return results
        }

        /**
         * performFiltering always sets values, so the null branch is not reached from this filter.
         * Both count branches do the same full refresh.
         */
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            if (results.values != null) {
                batchList = results.values as ArrayList<BatchExpiryModel>
            } else {
                batchList = null
            }
            if (results.count > 0) {
                notifyDataSetChanged()
            } else {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * One watcher exists per field per holder. mTag chooses which model field receives the text,
     * mPosition chooses the shown row, and mActive gates every write.
     */
    inner class MutableWatcher : TextWatcher {
        var mTag = ""
        private var mPosition = 0
        private var mActive = false
        var mCallback: Callback? = null

        constructor(tag: String) {
            mTag = tag
        }

        constructor() {}

        /**
         * Assigns the outer adapter's list fields. For watchers created in ViewHolder, that outer
         * instance is their own no-argument adapter, so their writes go to whatever lists were
         * passed at the latest bind.
         */
        fun setTextWatcherVal(position: Int, active: Boolean, list: ArrayList<BatchExpiryModel>?,
                              list_all: ArrayList<BatchExpiryModel>?, callback : Callback?) {
            mPosition = position
            mActive = active
            batchList = list
            batchListAll = list_all
            mCallback = callback
        }

        fun setActive(active: Boolean) {
            mActive = active
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        /**
         * Batch, brand, height, weight and count are written only into the shown row. Quantity is
         * also copied into the batchListAll entry with the same id, and totals are recomputed. An
         * unknown tag writes nothing.
         */
        override fun afterTextChanged(editable: Editable) {
            if (mActive) {
                if (mTag == Keys.TAG_BATCH) {
                    batchList!![mPosition].batch = editable.toString()
                } else if (mTag == Keys.TAG_BRAND) {
                    batchList!![mPosition].brand = editable.toString()
                } else if (mTag == Keys.TAG_HEIGHT) {
                    batchList!![mPosition].height = editable.toString()
                } else if (mTag == Keys.TAG_WEIGHT) {
                    batchList!![mPosition].weight = editable.toString()
                } else if (mTag == Keys.TAG_COUNT) {
                    batchList!![mPosition].count = editable.toString()
                } else if (mTag == Keys.TAG_QUANTITY) {
                    batchList!![mPosition].quantity = editable.toString()
                    //quantity added
                    val itm_id = batchList!![mPosition].id
                    var pos_item_id = 0
                    for (b_model in batchListAll!!) {
                        if (b_model.id == itm_id) {
                            batchListAll!![pos_item_id].quantity = editable.toString()
                            break
                        }
                        pos_item_id++
                    }
                    mCallback!!.computeTotalValue()
                }
            }
        }
    }
    /**
     * Expects the zero-based month that DatePickerDialog delivers. 1 is February, and 3, 5, 8 and
     * 10 are the thirty-day months. February gets 29 whenever the year is divisible by 4,
     * otherwise 28.
     */
    fun getLastDayOfMonth(month: Int, year: Int): Int {
        return when (month) {
            1 -> if (year % 4 == 0) 29 else 28
            3, 5, 8, 10 -> 30
            else -> 31
        }
    }

    /**
     * Built once per recycled view. It reads label and visibility preferences, sets the hints,
     * hides disabled fields and attaches one watcher per editable field, so it needs non-null
     * prefs and context.
     */
    class ViewHolder(view: AdapterBatchExpiryBinding, prefs: SharedPreferences?, context: Context?)
        : RecyclerView.ViewHolder(view.root) {

        lateinit var etBatchNo: EditText
        lateinit var etBrand: EditText
        lateinit var etMfgDate: EditText
        lateinit var etExpDate: EditText
        lateinit var etWeight: EditText
        lateinit var etHeight: EditText
        lateinit var etCount: EditText
        lateinit var etQuantity: EditText
        lateinit var tilQuantity: TextInputLayout
        lateinit var btnDelete: ImageButton
        lateinit var btnSelect: ImageButton
        lateinit var linearMain : LinearLayout
        lateinit var ivClearMfgDate : ImageView
        lateinit var ivClearExpDate : ImageView
        var mWatcherBatch: MutableWatcher? = null
        var mWatcherBrand: MutableWatcher? = null
        var mWatcherWeight: MutableWatcher? = null
        var mWatcherHeight: MutableWatcher? = null
        var mWatcherCount: MutableWatcher? = null
        var mWatcherQuantity: MutableWatcher? = null

        init {
            etBatchNo = view.etBatchNo
            etBrand = view.etBrand
            etMfgDate = view.etMfgDate
            etExpDate = view.etExpDate
            etWeight = view.etWeight
            etHeight = view.etHeight
            etCount = view.etCount
            etQuantity = view.etQuantity
            tilQuantity = view.tilQuantity
            btnDelete = view.btnDelete
            btnSelect = view.btnSelect
            linearMain = view.linearMain
            ivClearMfgDate = view.ivClearMfgDate
            ivClearExpDate = view.ivClearExpDate

            //hints
            val mfgDateFormat = prefs!!.getString("mfgDateFormatPref", context!!.getString(R.string.format_dd_MM_yyyy))
            val expDateFormat: String? = prefs.getString("expDateFormatPref",
                context.getString(R.string.format_MM_yyyy))
            view.tilBatchNo.hint = prefs.getString("batchLabelPref", context.getString(R.string.batch))
            view.tilBrand.hint = prefs.getString("brandLabelPref", context.getString(R.string.brand))
            // The date hints append the configured format in parentheses to the label. For
            // example, label "Mfg" with format "F" gives "Mfg(F)".
            view.tilMfgDate.hint = (prefs.getString("mfgDateLabelPref",
                context.getString(R.string.mfg_date)) + "(" + mfgDateFormat + ")")
            view.tilExpDate.hint = (prefs.getString("expDateLabelPref",
                context.getString(R.string.exp_date)) + "(" + expDateFormat + ")")
            view.tilWeight.hint = prefs.getString("weightLabelPref", context.getString(R.string.weight))
            view.tilHeight.hint = prefs.getString("heightLabelPref", context.getString(R.string.height))
            view.tilCount.hint = prefs.getString("countLabelPref", context.getString(R.string.count))
            // Each optional field stays hidden unless its preference is true. Batch number and
            // quantity are not subject to these switches.
            val showBrand = prefs.getBoolean("brandPref", false)
            val showMfgDate = prefs.getBoolean("mfgDatePref", false)
            val showExpDate = prefs.getBoolean("expDatePref", false)
            val showWeight = prefs.getBoolean("weightPref", false)
            val showHeight = prefs.getBoolean("heightPref", false)
            val showCount = prefs.getBoolean("countPref", false)
            hideView(showBrand, view.tilBrand)
            hideView(showMfgDate, view.rlMfgDate)
            hideView(showExpDate, view.rlExpDate)
            hideView(showWeight, view.tilWeight)
            hideView(showHeight, view.tilHeight)
            hideView(showCount, view.tilCount)
            // each watcher gets the bound adapter's lists later through setTextWatcherVal
            mWatcherBatch = BatchExpiryAdapter().MutableWatcher(Keys.TAG_BATCH)
            etBatchNo.addTextChangedListener(mWatcherBatch)
            mWatcherBrand = BatchExpiryAdapter().MutableWatcher(Keys.TAG_BRAND)
            etBrand.addTextChangedListener(mWatcherBrand)
            mWatcherWeight = BatchExpiryAdapter().MutableWatcher(Keys.TAG_WEIGHT)
            etWeight.addTextChangedListener(mWatcherWeight)
            mWatcherHeight = BatchExpiryAdapter().MutableWatcher(Keys.TAG_HEIGHT)
            etHeight.addTextChangedListener(mWatcherHeight)
            mWatcherCount = BatchExpiryAdapter().MutableWatcher(Keys.TAG_COUNT)
            etCount.addTextChangedListener(mWatcherCount)
            mWatcherQuantity = BatchExpiryAdapter().MutableWatcher(Keys.TAG_QUANTITY)
            etQuantity.addTextChangedListener(mWatcherQuantity)

            //color
            btnDelete.setBackgroundColor(BKConstants.getColorCode(context))
            btnSelect.setBackgroundColor(BKConstants.getColorCode(context))
        }

        /**
         * Only hides a view and never restores it, which is enough because it runs once per
         * freshly created holder.
         */
        fun hideView(status: Boolean, v: View) {
            if (!status) {
                v.visibility = View.GONE
            }
        }
    }
    /**
     * Any unparsable text, including "", yields 0.0 after printing the stack trace, so
     * allBatchList treats it like a zero quantity.
     */
    fun stringToDouble(string: String) : Double{
        return try {
            string.toDouble()
        } catch (e: Exception) {
            e.printStackTrace()
            0.0
        }
    }
}
