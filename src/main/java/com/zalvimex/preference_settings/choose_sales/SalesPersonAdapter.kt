/*
 * Binds each SalePersonModel to a row that shows the name and a checkbox reflecting status.
 * Clicking a checkbox writes the new checked state into the model at that position, then passes
 * the whole list to the OnClickedChecked listener. The owner therefore gets back the list it
 * supplied, with the change applied. Use the secondary constructor: the empty primary one leaves
 * the list null, and getItemCount and binding would then throw.
 */
package com.zalvimex.preference_settings.choose_sales

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalvimex.BKConstants
import com.zalvimex.databinding.ChooseSalePersonItemBinding

import java.util.ArrayList

class SalesPersonAdapter() :
    RecyclerView.Adapter<SalesPersonAdapter.ViewHolder>() {
    var mContext: Context? = null
    var salePersonList: ArrayList<SalePersonModel>? = null
    var device_id: String = ""
    private var onClickedChecked: OnClickedChecked? = null

    class ViewHolder(view: ChooseSalePersonItemBinding) :
        RecyclerView.ViewHolder(view.root) {
        var salePersonName: TextView = view.tvSalePerson
        var cbCheckPerson: CheckBox = view.cbChecked
    }

    constructor(
        mContext: Context,
        deviceList: ArrayList<SalePersonModel>?,
        onClickedChecked: OnClickedChecked?
    ) : this() {
        this.mContext = mContext
        salePersonList = deviceList
        this.onClickedChecked = onClickedChecked
        device_id = BKConstants.DEVICE_IMEI(mContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ChooseSalePersonItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return salePersonList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.salePersonName.text = salePersonList!![position].salePersonName
        if (salePersonList!![position].status) {
            holder.cbCheckPerson.isChecked = true
        } else {
            holder.cbCheckPerson.isChecked = false
        }
        // A new listener is set on every bind, which replaces the one left from an earlier
        // position when the holder is recycled. The position is captured at bind time.
        holder.cbCheckPerson.setOnClickListener {
            if ((it as CheckBox).isChecked) {
                salePersonList!![position].status = true
            } else {
                salePersonList!![position].status = false
            }
            onClickedChecked?.onCheckedClicked(salePersonList)
        }
    }
}
