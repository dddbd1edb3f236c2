/*
 * Supplies a DiffUtil item callback for storage category rows. Rows are matched by path and
 * treated as unchanged while numberOfFiles is equal. A count change produces a Bundle payload
 * flagged with NUMBER_OF_FILES_CHANGED, which CategoryViewHolder reads to redraw only the count.
 * Any other field change on the same path is not detected.
 */
package com.android.ilovepdf.ui.adapter.filesLanding.diffUtils

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.android.ilovepdf.ui.model.FilesLandingStorageCategory

class StorageCategoryDiffUtils {

    companion object {
        const val NUMBER_OF_FILES_CHANGED = "NUMBER_OF_FILES_CHANGED"
    }

    private val _diffUtilCallback: DiffUtil.ItemCallback<FilesLandingStorageCategory> =
        object : DiffUtil.ItemCallback<FilesLandingStorageCategory>() {

            override fun areItemsTheSame(oldItem: FilesLandingStorageCategory, newItem: FilesLandingStorageCategory): Boolean {
                return oldItem.path == newItem.path
            }

            override fun areContentsTheSame(oldItem: FilesLandingStorageCategory, newItem: FilesLandingStorageCategory): Boolean {
                return oldItem.numberOfFiles == newItem.numberOfFiles
            }

            override fun getChangePayload(oldItem: FilesLandingStorageCategory, newItem: FilesLandingStorageCategory): Any =
                Bundle().apply {
                    // The flag is always set here because DiffUtil calls this only after
                    // areContentsTheSame returned false, which means the counts differ.
                    if (oldItem.numberOfFiles != newItem.numberOfFiles) {
                        putBoolean(NUMBER_OF_FILES_CHANGED, true)
                    }
                }
        }
    val diffUtilCallback: DiffUtil.ItemCallback<FilesLandingStorageCategory>
        get() = _diffUtilCallback
}
