/*
 * Tells a DiffUtil-based list how two FileModel lists differ. Rows are matched by path, and a row
 * counts as unchanged only if its path, badge flag, creation date and size all match. A changed
 * row gets a Bundle with a flag for each field that differs.
 */
package com.android.ilovepdf.ui.adapter.scanner

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.android.ilovepdf.presentation.models.FileModel

class ScannerPDFDiffUtils {

    fun getDiffUtilsCallback(): DiffUtil.ItemCallback<FileModel> = diffUtilsCallback

    private val diffUtilsCallback = object : DiffUtil.ItemCallback<FileModel>() {
        override fun areItemsTheSame(oldItem: FileModel, newItem: FileModel): Boolean {
            return oldItem.path == newItem.path
        }

        override fun areContentsTheSame(oldItem: FileModel, newItem: FileModel): Boolean {
            return oldItem.path == newItem.path && oldItem.showBadge == newItem.showBadge &&
                oldItem.creationDate == newItem.creationDate && oldItem.size == newItem.size
        }

        // DiffUtil asks for a payload only for matched rows whose contents differ. For example,
        // showBadge going from true to false with the same date and size yields a Bundle holding
        // only BADGE_CHANGED.
        override fun getChangePayload(oldItem: FileModel, newItem: FileModel): Any? {
            val diff = Bundle()
            if (oldItem.path != newItem.path) diff.putBoolean(PATH_CHANGED, true)
            if (oldItem.showBadge != newItem.showBadge) diff.putBoolean(BADGE_CHANGED, true)
            if (oldItem.creationDate != newItem.creationDate) diff.putBoolean(DATE_CHANGED, true)
            if (oldItem.size != newItem.size) diff.putBoolean(SIZE_CHANGED, true)
            return diff
        }
    }

    companion object {
        const val PATH_CHANGED = "PATH_CHANGED"
        const val BADGE_CHANGED = "BADGE_CHANGED"
        const val DATE_CHANGED = "DATE_CHANGED"
        const val SIZE_CHANGED = "SIZE_CHANGED"
    }
}
