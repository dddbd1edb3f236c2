/*
 * Compares two lists of ColorModel for a RecyclerView diff. Items are matched by code, and a
 * matched item counts as unchanged when its selected flag is equal in both lists. For a matched
 * item judged changed, the diff asks for a payload, which is a Bundle that may carry the flag
 * under SELECTED.
 */
package com.android.ilovepdf.ui.adapter

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.android.ilovepdf.ui.model.ColorModel

class ColorDiffUtilCallback(
    private val oldList: List<ColorModel>,
    private val newList: List<ColorModel>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    /**
     * Identity is the code alone, so an entry whose code stays the same keeps its view even if its
     * position changes.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldList[oldItemPosition].code == newList[newItemPosition].code

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return choiceItemContentIsTheSame(oldItem, newItem)
    }

    /**
     * Only the selected flag is compared; other fields of ColorModel never mark an item as
     * changed.
     */
    private fun choiceItemContentIsTheSame(old: ColorModel, model: ColorModel): Boolean = old.selected == model.selected

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return getChangedPayload(oldItem, newItem)
    }

    private fun getChangedPayload(old: ColorModel, model: ColorModel): Bundle = Bundle().apply {
        if (old.selected == model.selected)
            putBoolean(SELECTED, model.selected!!)
    }

    companion object {
        const val SELECTED = "SELECTED"
    }
}
