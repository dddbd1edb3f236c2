/*
 * Compares two lists of page ranges for RangeAdapter. Rows match by id and are unchanged when to,
 * from and indexForTitle all agree. Otherwise the result is a Bundle holding the new value of each
 * field that differs, which the adapter passes to bindItemWithPayload so a row updates just those
 * values.
 */
package com.android.ilovepdf.ui.adapter

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.android.ilovepdf.ui.model.RangeModel

class RangeDiffUtilCallback(private val oldList: List<RangeModel>,
                            private val newList: List<RangeModel>) : DiffUtil.Callback() {

    /**
     * Payload keys; each is written only when that field changed, with the new value.
     */
    companion object {
        const val TO_PAGE = "TO_PAGE"
        const val FROM_PAGE = "FROM_PAGE"
        const val TITLE = "TITLE"
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Matching by id lets a deleted middle row count as one removal rather than a chain of
        // content changes in the rows after it.
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return contentIsTheSame(oldItem, newItem)
    }

    private fun contentIsTheSame(old: RangeModel,
                                 model: RangeModel): Boolean {
        // max is not compared, so a change in max alone causes no rebind.
        return old.to == model.to && old.from == model.from && old.indexForTitle == model.indexForTitle
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return getChangedPayload(old, new)
    }

    /**
     * Old from 1, to 4, title 2 against new from 1, to 6, title 1 gives TO_PAGE 6 and TITLE 1,
     * with no FROM_PAGE.
     */
    private fun getChangedPayload(old: RangeModel, model: RangeModel): Bundle {
        val bundle = Bundle()
        if (old.to != model.to) {
            bundle.putInt(TO_PAGE, model.to)
        }
        if (old.from != model.from) {
            bundle.putInt(FROM_PAGE, model.from)
        }
        if (old.indexForTitle != model.indexForTitle) {
            bundle.putInt(TITLE, model.indexForTitle)
        }
        return bundle
    }

}
