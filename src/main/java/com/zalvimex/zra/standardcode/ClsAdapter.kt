/*
 * Shows a two-level list: each ClsItem row shows its cdClsNm as a title and holds a nested
 * RecyclerView, in which a DtlAdapter lists that item's dtlList. The outer list is fixed when the
 * adapter is built.
 */
package com.zalvimex.zra.standardcode

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvimex.databinding.AdapterClsBinding
import com.zalvimex.zra.ClsItem

class ClsAdapter(
    private val list: List<ClsItem>
) : RecyclerView.Adapter<ClsAdapter.ClsViewHolder>() {

    inner class ClsViewHolder(val binding: AdapterClsBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClsViewHolder {
        val binding = AdapterClsBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ClsViewHolder(binding)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ClsViewHolder, position: Int) {

        val item = list[position]

        // Level 1 → cdClsNm
        holder.binding.titleText.text = item.cdClsNm

        // Level 2 → dtlList → cd, cdNm, userDfnCd1
        val childAdapter = DtlAdapter(item.dtlList)

        // A new layout manager and child adapter are set on every bind, so a recycled row never
        // keeps the previous item's details.
        holder.binding.childRecycler.layoutManager =
            LinearLayoutManager(holder.itemView.context)

        holder.binding.childRecycler.adapter = childAdapter
    }
}
