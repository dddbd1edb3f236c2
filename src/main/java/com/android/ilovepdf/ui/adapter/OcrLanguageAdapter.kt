/*
 * Shows OCR languages with their selection and download state, updating rows through DiffUtil
 * rather than redrawing everything. checkItem, uncheckItem and setItemStatus each edit a copied
 * list and pass it to setupItems, which diffs it against the current items and dispatches only the
 * changes. Changed rows may arrive with a Bundle payload for a partial rebind, and
 * getSelectedItems reads the current selection.
 */
package com.android.ilovepdf.ui.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.OcrItemListener
import com.android.ilovepdf.ui.adapter.viewholder.OcrLanguageViewHolder
import com.android.ilovepdf.ui.model.OcrLanguageModel

class OcrLanguageAdapter(
    private val listener: OcrItemListener<OcrLanguageModel>
) : RecyclerView.Adapter<BaseViewHolder<OcrLanguageModel>>() {

    private val items = mutableListOf<OcrLanguageModel>()

    override fun getItemCount() = items.size

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<OcrLanguageModel> {
        return OcrLanguageViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_ocr_language, parent, false),
            listener) as BaseViewHolder<OcrLanguageModel>
    }

    override fun onBindViewHolder(holder: BaseViewHolder<OcrLanguageModel>, position: Int) {
        holder.bindItem(items[position])
    }

    /**
     * With no payload the row is fully rebound; otherwise only the first payload is used, and it
     * must be a Bundle.
     */
    override fun onBindViewHolder(
        holder: BaseViewHolder<OcrLanguageModel>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty())
            holder.bindItem(items[position])
        else
            holder.bindItemWithPayload(items[position], payloads[0] as Bundle)
    }

    fun setupItems(items: List<OcrLanguageModel>) {
        try {
            // The diff is taken before this.items is cleared and refilled, since the callback is
            // handed this.items itself as the old list.
            val languagesDiffResult = DiffUtil.calculateDiff(OcrLanguageItemDiffUtilCallback(this.items, items))
            this.items.clear()
            this.items.addAll(items)
            languagesDiffResult.dispatchUpdatesTo(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Marks every item whose titleRes equals the given item's, so two entries sharing a titleRes
     * would both be selected; all other items keep their state.
     */
    fun checkItem(item: OcrLanguageModel) {
        val list = getListCopy()
        list.forEach {
            if (it.titleRes == item.titleRes)
                it.selected = true
        }
        setupItems(list)
    }

    fun uncheckItem(item: OcrLanguageModel) {
        val list = getListCopy()
        list.forEach {
            if (it.titleRes == item.titleRes)
                it.selected = false
        }
        setupItems(list)
    }

    /**
     * Matches by language code rather than titleRes; every item with that code gets the new
     * download state.
     */
    fun setItemStatus(code: String, state: OcrLanguageModel.DownloadState) {
        val list = getListCopy()
        list.forEach {
            if (it.code == code)
                it.state = state
        }
        setupItems(list)
    }

    // Copies are handed to setupItems so the diff can compare old and new states
    private fun getListCopy(): List<OcrLanguageModel> = items.map { it.copy() }

    /**
     * Every item's selected must be non-null here, or the !! throws.
     */
    fun getSelectedItems(): List<OcrLanguageModel> = items.filter { it.selected!! }
}
