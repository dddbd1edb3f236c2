/*
 * Supplies a DiffUtil item callback for bin lists that mix BinFileModel rows with Loading
 * placeholders. Two BinFileModel items match when their currentPath is equal, two Loading items
 * always match, and a mixed pair never matches. For a matched pair whose content differs,
 * getChangePayload puts only the changed fields into a Bundle under the companion keys.
 */
package com.android.ilovepdf.ui.adapter.diffUtils

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.android.ilovepdf.ui.model.BinFileModel
import com.android.ilovepdf.ui.model.Listable
import com.android.ilovepdf.ui.model.Loading

class BinFileDiffUtils {
    private val _diffUtilCallback = object : DiffUtil.ItemCallback<Listable>() {

        override fun areItemsTheSame(oldItem: Listable, newItem: Listable): Boolean {
            return if (oldItem is BinFileModel && newItem is BinFileModel) {
                oldItem.currentPath == newItem.currentPath
            } else oldItem is Loading && newItem is Loading
        }

        override fun areContentsTheSame(oldItem: Listable, newItem: Listable): Boolean {
            // Content is judged on currentPath, originPath, movedDate, selected and
            // isSelectionMode, so a change to any other field does not rebind the row.
            return if (oldItem is BinFileModel && newItem is BinFileModel) {
                oldItem.currentPath == newItem.currentPath &&
                        oldItem.originPath == newItem.originPath &&
                        oldItem.movedDate == newItem.movedDate &&
                        oldItem.selected == newItem.selected &&
                        oldItem.isSelectionMode == newItem.isSelectionMode

            } else oldItem is Loading && newItem is Loading
        }

        override fun getChangePayload(oldItem: Listable, newItem: Listable): Any {
            val bundle = Bundle()
            // A Loading pair skips every check and gets an empty Bundle.
            if (oldItem is BinFileModel && newItem is BinFileModel) {
                if (oldItem.currentPath != newItem.currentPath) bundle.putString(
                    NAME,
                    newItem.originPath
                )

                if (oldItem.selected != newItem.selected) bundle.putBoolean(
                    SELECTION_CHANGED,
                    newItem.selected!!
                )
                if (oldItem.isSelectionMode != newItem.isSelectionMode) bundle.putBoolean(
                    SELECTION_MODE,
                    newItem.isSelectionMode
                )
            }

            // The result is never null. A pair that differs only in originPath or movedDate gets
            // an empty Bundle, because those fields have no key.
            return bundle
        }
    }
    val diffUtilCallback: DiffUtil.ItemCallback<Listable>
        get() = _diffUtilCallback

    companion object {
        const val NAME = "NAME"
        const val SELECTION_CHANGED = "SELECTION_CHANGED"
        const val SELECTION_MODE = "SELECTION_MODE"
    }
}
