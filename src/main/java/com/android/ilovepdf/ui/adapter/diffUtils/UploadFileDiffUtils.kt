/*
 * Provides the DiffUtil callback for upload rows, matched by file path and compared on progress
 * and failed. The payload Bundle holds the new value of each changed field.
 */
package com.android.ilovepdf.ui.adapter.diffUtils

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.android.ilovepdf.ui.model.UploadProgress

class UploadFileDiffUtils {
    companion object {
        const val PROGRESS = "PROGRESS"
        const val FAILED = "FAILED"
    }

    val diffUtilCallback = object : DiffUtil.ItemCallback<UploadProgress>() {
        override fun areItemsTheSame(oldItem: UploadProgress, newItem: UploadProgress): Boolean {
            return oldItem.path == newItem.path
        }

        override fun areContentsTheSame(oldItem: UploadProgress, newItem: UploadProgress): Boolean {
            return oldItem.progress == newItem.progress && oldItem.failed == newItem.failed
        }

        override fun getChangePayload(oldItem: UploadProgress, newItem: UploadProgress): Any? {
            val bundle = Bundle()

            if (oldItem.progress != newItem.progress) {
                // For example, progress going from 40 to 75 with failed unchanged gives a bundle
                // holding only PROGRESS = 75.
                bundle.putInt(PROGRESS, newItem.progress)
            }

            if (oldItem.failed != newItem.failed) {
                // The new failed value is unwrapped with !!, so it must be non-null whenever it
                // differs from the old one.
                bundle.putBoolean(FAILED, newItem.failed!!)
            }

            return bundle
        }
    }

}
