/*
 * Supplies a DiffUtil item callback for CloudActionFeedbackUIModel rows. Rows match by id and are
 * compared on status text, current item path, title, progress, completed and error.
 * getChangePayload returns a Bundle holding a true flag for each field that differs and carries
 * none of the new values. Several flags can be set together: a step that advances progress and
 * switches currentItemPath sets both PROGRESS_CHANGED and CURRENT_ITEM_PATH_CHANGED.
 */
package com.android.ilovepdf.ui.adapter.diffUtils

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.android.ilovepdf.ui.model.CloudActionFeedbackUIModel

class CloudActionsDiffUtils {
    private val _diffUtilsCallback = object : DiffUtil.ItemCallback<CloudActionFeedbackUIModel>() {
        override fun areItemsTheSame(
            oldItem: CloudActionFeedbackUIModel,
            newItem: CloudActionFeedbackUIModel
        ): Boolean {
            // Identity rests on id alone, so a row whose other fields all change is updated in
            // place instead of being removed and inserted again.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: CloudActionFeedbackUIModel,
            newItem: CloudActionFeedbackUIModel
        ): Boolean {
            // These six fields are exactly the ones flagged in getChangePayload, so any pair
            // judged different always gets a Bundle that is not empty.
            return oldItem.statusText == newItem.statusText &&
                    oldItem.currentItemPath == newItem.currentItemPath &&
                    oldItem.title == newItem.title &&
                    oldItem.progress == newItem.progress &&
                    oldItem.completed == newItem.completed &&
                    oldItem.error == newItem.error
        }

        override fun getChangePayload(oldItem: CloudActionFeedbackUIModel, newItem: CloudActionFeedbackUIModel): Any
        {
            val bundle = Bundle()
            // Each check stands alone. A field that has not changed leaves its key absent, so
            // Bundle.getBoolean returns its default of false for it.
            if (oldItem.statusText != newItem.statusText) bundle.putBoolean(STATUS_TEXT_CHANGED, true)
            if (oldItem.currentItemPath != newItem.currentItemPath) bundle.putBoolean(CURRENT_ITEM_PATH_CHANGED, true)
            if (oldItem.progress != newItem.progress) bundle.putBoolean(PROGRESS_CHANGED, true)
            if (oldItem.title != newItem.title) bundle.putBoolean(TITLE_CHANGED, true)
            if (oldItem.completed != newItem.completed) bundle.putBoolean(COMPLETED_CHANGED, true)
            if (oldItem.error != newItem.error) bundle.putBoolean(ERROR_CHANGED, true)

            return bundle
        }
    }

    val diffUtilsCallback: DiffUtil.ItemCallback<CloudActionFeedbackUIModel>
        get() = _diffUtilsCallback

    companion object {
        const val STATUS_TEXT_CHANGED = "STATUS_TEXT_CHANGED"
        const val CURRENT_ITEM_PATH_CHANGED = "CURRENT_ITEM_PATH_CHANGED"
        const val PROGRESS_CHANGED = "PROGRESS_CHANGED"
        const val TITLE_CHANGED = "TITLE_CHANGED"
        const val COMPLETED_CHANGED = "COMPLETED_CHANGED"
        const val ERROR_CHANGED = "ERROR_CHANGED"
    }
}
