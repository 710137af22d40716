/*
 * Fills the nested detail rows under each classification: every DtlItem becomes one row inflated
 * from AdapterDtlBinding, showing its cd, cdNm and userDfnCd1 in three text views.
 */
package com.zalvimex.zra.standardcode

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvimex.databinding.AdapterDtlBinding
import com.zalvimex.zra.DtlItem

class DtlAdapter(
    private val list: List<DtlItem>
) : RecyclerView.Adapter<DtlAdapter.DtlViewHolder>() {

    inner class DtlViewHolder(val binding: AdapterDtlBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DtlViewHolder {
        val binding = AdapterDtlBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return DtlViewHolder(binding)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: DtlViewHolder, position: Int) {

        val item = list[position]

        holder.binding.tvCd.text = item.cd
        holder.binding.tvCdNm.text = item.cdNm
        // userDfnCd1 may be null; a dash is shown instead, so the row never keeps text from a
        // recycled item.
        holder.binding.tvUserDfnCd1.text = item.userDfnCd1 ?: "-"
    }
}
