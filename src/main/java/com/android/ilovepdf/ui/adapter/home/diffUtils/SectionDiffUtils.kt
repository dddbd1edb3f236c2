/*
 * Supplies a DiffUtil item callback for home sections: sections match by sectionType, count as
 * unchanged while their lists are equal, and a differing list is flagged in a Bundle payload under
 * LIST_CHANGED.
 */
package com.android.ilovepdf.ui.adapter.home.diffUtils

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.android.ilovepdf.ui.model.SectionUIModel

class SectionDiffUtils {
    companion object {
        const val LIST_CHANGED = "LIST_CHANGED"
    }

    val diffUtilCallback: DiffUtil.ItemCallback<SectionUIModel>
        get() = _diffUtilCallback

    private val _diffUtilCallback: DiffUtil.ItemCallback<SectionUIModel> =
        object : DiffUtil.ItemCallback<SectionUIModel>() {

            override fun areItemsTheSame(oldItem: SectionUIModel, newItem: SectionUIModel): Boolean = oldItem.sectionType == newItem.sectionType

            // List equality compares the elements in order using their equals, so a new list
            // instance with equal items counts as unchanged.
            override fun areContentsTheSame(oldItem: SectionUIModel, newItem: SectionUIModel): Boolean =
                oldItem.list == newItem.list

            override fun getChangePayload(oldItem: SectionUIModel, newItem: SectionUIModel): Any? {
                // The Bundle is returned even when empty, so the payload is never null.
                val ret = Bundle()
                if (oldItem.list != newItem.list) {
                    ret.putBoolean(LIST_CHANGED, true)
                }
                return ret
            }
        }
}
