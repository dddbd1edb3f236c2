package com.android.ilovepdf.ui.adapter

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.android.ilovepdf.ui.model.ChoiceItem

/**
 * Choice rows are matched by title; a change of selection alone is sent as the SELECTED payload.
 */
class ChoiceItemDiffUtilCallback(
    private val oldList: List<ChoiceItem>,
    private val newList: List<ChoiceItem>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].title == newList[newItemPosition].title

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        // Any change besides the selection needs a full bind.
        if (old.copy(selected = new.selected) != new) return null
        return Bundle().apply { putBoolean(SELECTED, new.selected == true) }
    }

    companion object {
        const val SELECTED = "SELECTED"
    }
}
