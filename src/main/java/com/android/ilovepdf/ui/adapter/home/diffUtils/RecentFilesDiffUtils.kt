/*
 * Supplies a DiffUtil item callback for recent-file lists: entries match by path, count as
 * unchanged while their favorite flag is equal, and a changed flag goes into a Bundle payload
 * under FAVORITE_CHANGED.
 */
package com.android.ilovepdf.ui.adapter.home.diffUtils

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.android.ilovepdf.presentation.models.FileModel

class RecentFilesDiffUtils {
    companion object {
        const val FAVORITE_CHANGED = "FAVORITE_CHANGED"
    }

    val diffUtilCallback: DiffUtil.ItemCallback<FileModel>
        get() = _diffUtilCallback

    private val _diffUtilCallback: DiffUtil.ItemCallback<FileModel> =
        object : DiffUtil.ItemCallback<FileModel>() {

            override fun areItemsTheSame(oldItem: FileModel, newItem: FileModel): Boolean = oldItem.path == newItem.path

            // Only the favorite flag is compared, so other field changes on the same path leave
            // the row unbound.
            override fun areContentsTheSame(oldItem: FileModel, newItem: FileModel): Boolean =
                oldItem.isFavorite == newItem.isFavorite

            override fun getChangePayload(oldItem: FileModel, newItem: FileModel): Any? {
                val ret = Bundle()
                if (oldItem.isFavorite != newItem.isFavorite)
                    ret.putBoolean(FAVORITE_CHANGED, true)
                return ret
            }
        }
}
