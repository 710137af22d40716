/*
 * A RecyclerView adapter that shows news-feed cards and lets callers add, remove and look up feeds
 * by their tag. addFeed appends a feed and redraws every row. remove deletes the first feed whose
 * tag matches and animates only that row. isTagExist reports whether any feed carries a given tag.
 * Binding sets the title, shows or hides the description, and loads the logo with Glide using the
 * stored context, so the full constructor must be used before rows are bound. A card tap reports
 * the holder's current position to the Callback.
 */
package com.zalvimex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.zalvimex.databinding.AdapterNewFeedsBinding
import com.zalvimex.model.NewFeedsModel
import com.bumptech.glide.Glide
import java.util.ArrayList

class NewFeedsAdapter : RecyclerView.Adapter<NewFeedsAdapter.ViewHolder> {

    private var context: Context? = null
    private var newFeedsList: ArrayList<NewFeedsModel>? = null
    private var callback: Callback? = null

    constructor()

    constructor(context: Context, newFeedsList: ArrayList<NewFeedsModel>, callback: Callback) {
        this.context = context
        this.callback = callback
        this.newFeedsList = newFeedsList
    }

    interface Callback
    {
        fun onItemClick(position: Int,newFeedsModel: NewFeedsModel)
    }

    class ViewHolder : RecyclerView.ViewHolder {

         var cardView: CardView
         var imgViewLogo: AppCompatImageView
         /**
          * These views are held as nullable types, so onBindViewHolder dereferences them with !!.
          */
         var tvTitle: AppCompatTextView?
         var tvDescription: AppCompatTextView?


        constructor(view: AdapterNewFeedsBinding) : super(view.root)
        {
            cardView = view.cardView
            imgViewLogo = view.imgViewLogo
            tvTitle = view.tvTitle
            tvDescription = view.tvDescription
        }
    }

    fun addFeed(newFeedsModel: NewFeedsModel)
    {
        if (newFeedsList != null)
        {
            // New feeds go at the end of the list, and every row is then rebound instead of
            // animating the single insert.
            newFeedsList?.add(newFeedsModel)
        }
        notifyDataSetChanged()
    }

    fun remove(tag: String)
    {
        if (newFeedsList != null)
        {
            // The loop range is fixed when the loop starts, so the break right after removeAt is
            // needed. Without it, the removal shifts later items down and the loop would index
            // past the end of the shortened list. Only the first match is removed.
            for (i in 0 until newFeedsList!!.size) {
                if (newFeedsList!![i].tag.equals(tag)) {
                    newFeedsList!!.removeAt(i)
                    notifyItemRemoved(i)
                    break
                }
            }
        }
    }

    fun isTagExist(tag: String):Boolean
    {
        var isExist = false
        if (newFeedsList != null)
        {
            // The scan keeps going after a match. It returns false when the list is null or empty.
            for (i in 0 until newFeedsList!!.size) {
                if (newFeedsList!![i].tag.equals(tag)) {
                    isExist = true
                }
            }
        }
        return isExist
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = AdapterNewFeedsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return newFeedsList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.tvTitle!!.text = getItem(position).title
        // Holders are recycled, so both branches must set the visibility. Otherwise a row reused
        // from a feed that had a description could keep showing that description, and a row reused
        // from one without could stay hidden.
        if (getItem(position).description.isNotEmpty())
        {
            holder.tvDescription!!.visibility = View.VISIBLE
            holder.tvDescription!!.text = getItem(position).description
        }else{
            holder.tvDescription!!.visibility = View.GONE
        }

        // context!! throws if the adapter was built with the empty constructor.
        Glide.with(context!!).load(getItem(position).logo_path).into(holder.imgViewLogo)

        holder.cardView.setOnClickListener {
            // Reading adapterPosition at tap time keeps the index correct after remove has shifted
            // rows. NO_POSITION skips taps on holders that are not tied to an item.
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                callback!!.onItemClick(currentPosition, getItem(currentPosition))
            }
        }
    }



    fun getItem(position: Int): NewFeedsModel
    {
        return newFeedsList!![position]
    }
}
