/*
 * Shows a fixed list of NoticeItem records in a RecyclerView, one inflated ItemNoticeBinding row
 * per item. Each row shows the title, cont, regrNm and a reformatted regDt, and its link view
 * opens dtlUrl. The list is given once at construction and never changes afterwards.
 */
package com.zalvimex.zra.notice

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvimex.databinding.ItemNoticeBinding
import java.text.SimpleDateFormat
import java.util.Locale

class NoticeAdapter(private val items: List<NoticeItem>) :
    RecyclerView.Adapter<NoticeAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: ItemNoticeBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemNoticeBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.apply {
            tvTitle.text = item.title
            tvContent.text = item.cont
            tvRegrName.text = item.regrNm
            tvRegDate.text = formatDate(item.regDt)

            // Tapping the link sends an ACTION_VIEW intent for dtlUrl through the view's own
            // context, so the system picks which app opens it.
            tvLink.setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(item.dtlUrl))
                it.context.startActivity(intent)
            }
        }
    }

    /**
     * Turns a yyyyMMddHHmmss stamp into dd/MM/yyyy. For example, "20240315093000" becomes
     * "15/03/2024". Any parse failure returns "", which leaves the date field blank.
     */
    private fun formatDate(input: String): String {
        return try {
            val inputFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            val outputFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            val date = inputFormat.parse(input)
            outputFormat.format(date!!)
        } catch (e: Exception) {
            ""
        }
    }
}
