/*
 * Compares two snapshots of OCR language rows for DiffUtil. Rows are matched by their title
 * resource and count as unchanged when both selection and state agree. Otherwise a Bundle payload
 * describes what moved, so a bound row can update only that part. DiffUtil calls areItemsTheSame
 * first, then areContentsTheSame for matched pairs, and asks for getChangePayload only for pairs
 * whose contents differ.
 */
package com.android.ilovepdf.ui.adapter

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.android.ilovepdf.ui.model.OcrLanguageModel

class OcrLanguageItemDiffUtilCallback(private val oldList: List<OcrLanguageModel>,
                                      private val newList: List<OcrLanguageModel>) : DiffUtil.Callback() {

    /**
     * Keys that the payload Bundle uses; each key is present only when its field differs between
     * the old and new row.
     */
    companion object {
        const val STATUS = "STATUS"
        const val SELECTED = "SELECTED"
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Identity is the title resource, so two rows sharing a titleRes are treated as the same
        // item.
        return oldList[oldItemPosition].titleRes == newList[newItemPosition].titleRes
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return choiceItemContentIsTheSame(oldItem, newItem)
    }

    private fun choiceItemContentIsTheSame(old: OcrLanguageModel,
                                           model: OcrLanguageModel): Boolean {
        return old.selected == model.selected && old.state == model.state
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return getChangedPayload(old, new)
    }

    private fun getChangedPayload(old: OcrLanguageModel, model: OcrLanguageModel): Bundle {
        val bundle = Bundle()
        if (old.selected != model.selected) {
            // The new model's selected must be non-null whenever it differs from the old value,
            // because of the !! here.
            bundle.putBoolean(SELECTED, model.selected!!)
        }
        if (old.state != model.state) {
            // For state only a marker is sent, not the new value, so the new state itself has to
            // come from the bound model.
            bundle.putBoolean(STATUS, true)
        }
        // DiffUtil only asks for a payload after areContentsTheSame returned false, so at least
        // one key is set here.
        return bundle
    }

}
