/*
 * Binds NotificationModel entries into RecyclerView rows that show a title, a message body, a date
 * and an optional image loaded with Glide. Tapping a row's card opens the entry's url with an
 * ACTION_VIEW intent. When the url is blank, the tap starts an activity of this app named by
 * className instead. If no activity can handle the intent, a toast is shown.
 */
package com.zalvimex.adapter

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.zalvimex.databinding.AdapterNotificationBinding
import com.zalvimex.model.NotificationModel
import com.bumptech.glide.Glide

import java.util.ArrayList

class NotificationListAdapter() : RecyclerView.Adapter<NotificationListAdapter.ViewHolder>() {
    var context: Context? = null
    var notificationList: ArrayList<NotificationModel>? = null

    /**
     * Use this constructor. The no-argument one leaves context and the list null, and
     * getItemCount, getItem and the Glide call dereference them with !!, which throws.
     */
    constructor(context: Context, itemDetails: ArrayList<NotificationModel>) : this() {
        this.context = context
        this.notificationList = itemDetails
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationListAdapter.ViewHolder {
        val binding = AdapterNotificationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NotificationListAdapter.ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return notificationList!!.size
    }

    override fun onBindViewHolder(holder: NotificationListAdapter.ViewHolder, position: Int) {
        holder.tvTitle.text = getItem(position).title
        holder.tvDescription.text = getItem(position).msgBody
        holder.tvDate.text = getItem(position).date
        val imgUrl = getItem(position).imageUrl
        // The image is shown only for a non-null, non-empty URL. The GONE branch keeps a recycled
        // row from still showing the previous item's image.
        if (imgUrl != null && !imgUrl.equals("", ignoreCase = false)) {
            holder.imgView.visibility = View.VISIBLE
            Glide.with(context!!).load(imgUrl).into(holder.imgView)
        } else {
            holder.imgView.visibility = View.GONE
        }

        // The listener reads the item at the position passed to this bind call. A non-blank url
        // takes priority over className, and when both are blank a tap does nothing.
        holder.cardView.setOnClickListener {
            if(!getItem(position).url.isBlank()){
                try{
                    val url = getItem(position).url
                    val myIntent = Intent(Intent.ACTION_VIEW)
                    myIntent.data = Uri.parse(url)
                    context!!.startActivity(myIntent)
                }catch (e: ActivityNotFoundException){
                    Toast.makeText(context!!, "No package found", Toast.LENGTH_LONG).show()
                }
            }else {
                if(!getItem(position).className.isBlank()) {
                    try{
                        var intent = Intent()
                        // The class name is joined to the app's package name with a dot, so
                        // packageName "a.b" and className "ui.Main" give "a.b.ui.Main".
                        intent.setClassName(context!!, context!!.packageName+"."+getItem(position).className)
                        context!!.startActivity(intent)
                    }catch (e: ActivityNotFoundException){
                        Toast.makeText(context!!, "No package found", Toast.LENGTH_LONG).show()
                    }
                }
            }

        }
    }

    class ViewHolder(view: AdapterNotificationBinding) : RecyclerView.ViewHolder(view.root) {
        var imgView = view.imgView
        var tvTitle = view.tvTitle
        var tvDescription = view.tvDescription
        var tvDate = view.tvDate
        var cardView = view.cardView
    }

    /**
     * Looks up a 0-based position. It throws when the list was never set or the position is out of
     * range.
     */
    fun getItem(position: Int): NotificationModel {
        return notificationList!![position]
    }
}
