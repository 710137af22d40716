/*
 * Binds each log entry to one ItemLogsBinding row, in list order, showing the method name, the
 * request text and a labelled response.
 */
package com.zalvimex.zra.logs

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvimex.databinding.ItemLogsBinding

class LogsAdapter(private val items: List<DataItem>) : RecyclerView.Adapter<LogsAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: ItemLogsBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemLogsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding

        binding.tvTitle.text = item.method_name
        // A null request shows as blank text. The response line always starts with its "Response :
        // " label.
        binding.tvRequest.text = item.request_jsondata?:""
        binding.tvResponse.text = "Response : ${item.response_jsondata}"

    }

}
