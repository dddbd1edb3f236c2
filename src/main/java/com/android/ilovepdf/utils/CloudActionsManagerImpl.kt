/*
 * Keeps the list of cloud upload and download feedback rows. Each status update becomes a
 * CloudActionFeedbackUIModel that either replaces the row with the same id or is appended. The
 * add, remove and hide calls return a copy, so callers never hold the live list. Both kinds of
 * status are summarised the same way, by counting finished and failed items and picking the item
 * to show, and then share one builder for text, progress and error state.
 */
package com.android.ilovepdf.utils

import android.content.Context
import com.android.ilovepdf.R
import com.android.ilovepdf.service.cloud.CloudActionsParams
import com.android.ilovepdf.ui.model.CloudActionFeedbackUIModel

/**
 * Keeps one feedback row per cloud upload or download session, in arrival order, and updates it
 * from each status broadcast.
 */
class CloudActionsManagerImpl(private val context: Context) : CloudActionsManager {

    private val items = mutableListOf<CloudActionFeedbackUIModel>()

    /** Returns null for a status that is neither an upload nor a download session. */
    override fun getActionsFeedback(action: CloudActionsParams): List<CloudActionFeedbackUIModel>? {
        val model = when (action) {
            is CloudActionsParams.CloudUploadStatus -> uploadFeedback(action)
            is CloudActionsParams.CloudDownloadStatus -> downloadFeedback(action)
            else -> return null
        }
        val index = items.indexOfFirst { it.id == model.id }
        // An id that is already present keeps its position, so rows stay in first-arrival order as
        // statuses update.
        if (index >= 0) items[index] = model else items.add(model)
        return items.toList()
    }

    override fun removeItem(item: CloudActionFeedbackUIModel): List<CloudActionFeedbackUIModel> {
        items.removeAll { it.id == item.id }
        return items.toList()
    }

    override fun hideItem(position: Int): List<CloudActionFeedbackUIModel> {
        // An out-of-range position is ignored, and the list is returned unchanged.
        if (position in items.indices) items.removeAt(position)
        return items.toList()
    }

    override fun clear() {
        items.clear()
    }

    private fun uploadFeedback(status: CloudActionsParams.CloudUploadStatus): CloudActionFeedbackUIModel {
        val total = status.items.size
        val done = status.items.count { it.status == CloudActionsParams.UploadStatus.UPLOADED }
        val failed = status.items.count { it.status == CloudActionsParams.UploadStatus.ERROR }
        // Shows the first item still uploading; if none is uploading, the last item is shown, or
        // an empty path when there are no items.
        val current = status.items.firstOrNull { it.status == CloudActionsParams.UploadStatus.UPLOADING }
            ?: status.items.lastOrNull()
        return feedback(
            status.id, context.getString(R.string.uploading_task), context.getString(R.string.uploaded),
            done, failed, total, current?.path.orEmpty(), status.completed
        )
    }

    private fun downloadFeedback(status: CloudActionsParams.CloudDownloadStatus): CloudActionFeedbackUIModel {
        val total = status.items.size
        val done = status.items.count {
            // Downloads that finished with errors count as done, not as failed.
            it.status == CloudActionsParams.DownloadStatus.DOWNLOADED ||
                it.status == CloudActionsParams.DownloadStatus.DOWNLOADED_WITH_ERRORS
        }
        val failed = status.items.count { it.status == CloudActionsParams.DownloadStatus.ERROR }
        val current = status.items.firstOrNull { it.status == CloudActionsParams.DownloadStatus.DOWNLOADING }
            ?: status.items.lastOrNull()
        return feedback(
            status.id, context.getString(R.string.downloading_task), context.getString(R.string.downloaded),
            done, failed, total, current?.name.orEmpty(), status.completed
        )
    }

    /**
     * Example: 3 done and 1 failed out of 5 gives statusText 4/5 and progress 80; with 0 items,
     * progress is 0 and the bar is indeterminate.
     */
    private fun feedback(
        id: String,
        title: String,
        completedText: String,
        done: Int,
        failed: Int,
        total: Int,
        currentItem: String,
        completed: Boolean
    ): CloudActionFeedbackUIModel = CloudActionFeedbackUIModel(
        id = id,
        statusText = "${done + failed}/$total",
        completedText = completedText,
        title = title,
        progress = if (total == 0) 0 else (done + failed) * 100 / total,
        isIndeterminateProgress = total == 0,
        currentItemPath = currentItem,
        completed = completed,
        error = when {
            // An error is set only when the session is completed and something failed: all failed
            // gives ERROR, some failed gives COMPLETED_WITH_SOME_ERROR.
            !completed || failed == 0 -> null
            failed == total -> CloudActionFeedbackUIModel.Error.ERROR
            else -> CloudActionFeedbackUIModel.Error.COMPLETED_WITH_SOME_ERROR
        }
    )
}
