/*
 * Supplies a DiffUtil item callback for cloud file lists that mix CloudFileModel rows with Loading
 * placeholders. Files match by id, two Loading entries always match, and a mixed pair never
 * matches; matched files are compared on ten fields. getChangePayload writes one Bundle entry for
 * each changed field. Name, modification time, download state and the two selection fields carry
 * their new values, while upload status, alert and cloud action carry only true, so their actual
 * values must come from the new item.
 */
package com.android.ilovepdf.ui.adapter.diffUtils

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.android.ilovepdf.ui.model.CloudFileModel
import com.android.ilovepdf.ui.model.Listable
import com.android.ilovepdf.ui.model.Loading

class CloudFileDiffUtils {
    private val _diffUtilCallback = object : DiffUtil.ItemCallback<Listable>() {

        override fun areItemsTheSame(oldItem: Listable, newItem: Listable): Boolean {
            return if (oldItem is CloudFileModel && newItem is CloudFileModel) {
                // Identity is the id, not the name, so a rename counts as an in-place change and
                // reaches getChangePayload as a NAME entry.
                oldItem.id == newItem.id
            } else oldItem is Loading && newItem is Loading
        }

        override fun areContentsTheSame(oldItem: Listable, newItem: Listable): Boolean {
            return if (oldItem is CloudFileModel && newItem is CloudFileModel) {
                // localPath and isInLocalStorage count toward content but have no payload key, so
                // a change in only those two gives an empty Bundle.
                oldItem.name == newItem.name &&
                        oldItem.isDownloading == newItem.isDownloading &&
                        oldItem.uploadStatus == newItem.uploadStatus &&
                        oldItem.localPath == newItem.localPath &&
                        oldItem.isInLocalStorage == newItem.isInLocalStorage &&
                        oldItem.modificationTime == newItem.modificationTime &&
                        oldItem.selected == newItem.selected &&
                        oldItem.isSelectionMode == newItem.isSelectionMode &&
                        oldItem.alert == newItem.alert &&
                        oldItem.cloudAction == newItem.cloudAction

            } else oldItem is Loading && newItem is Loading
        }

        override fun getChangePayload(oldItem: Listable, newItem: Listable): Any {
            // A Loading pair, or any mixed pair, skips every check and gets an empty Bundle.
            val bundle = Bundle()
            if (oldItem is CloudFileModel && newItem is CloudFileModel) {
                if (oldItem.name != newItem.name) bundle.putString(NAME, newItem.name)
                // A null new modificationTime is stored as 0. For example, a change from 5000 to
                // null puts 0 under MODIFICATION_TIME.
                if (oldItem.modificationTime != newItem.modificationTime) bundle.putLong(
                    MODIFICATION_TIME,
                    newItem.modificationTime ?: 0
                )
                if (oldItem.uploadStatus != newItem.uploadStatus) bundle.putBoolean(
                    UPLOAD_CHANGED,
                    true
                )
                if (oldItem.isDownloading != newItem.isDownloading) bundle.putBoolean(
                    IS_DOWNLOADING,
                    newItem.isDownloading
                )
                if (oldItem.selected != newItem.selected) bundle.putBoolean(
                    SELECTION_CHANGED,
                    newItem.selected!!
                )
                if (oldItem.isSelectionMode != newItem.isSelectionMode) bundle.putBoolean(
                    SELECTION_MODE,
                    newItem.isSelectionMode
                )
                if (oldItem.alert != newItem.alert) bundle.putBoolean(ALERT, true)
                if (oldItem.cloudAction != newItem.cloudAction) bundle.putBoolean(
                    CLOUD_ACTION,
                    true
                )
            }

            return bundle
        }
    }
    val diffUtilCallback: DiffUtil.ItemCallback<Listable>
        get() = _diffUtilCallback

    companion object {
        const val NAME = "NAME"
        const val MODIFICATION_TIME = "MODIFICATION_TIME"
        /**
         * This key is stored as the string IS_UPLOADING, so lookups have to use this constant for
         * the key to match.
         */
        const val UPLOAD_CHANGED = "IS_UPLOADING"
        const val IS_DOWNLOADING = "IS_DOWNLOADING"
        const val ALERT = "ALERT"
        const val CLOUD_ACTION = "CLOUD_ACTION"
        const val SELECTION_CHANGED = "SELECTION_CHANGED"
        const val SELECTION_MODE = "SELECTION_MODE"
    }
}
