/*
 * Shows one cloud-processing item as a list row: a thumbnail picked by file type, a title, status
 * text and a progress bar, which give way to a completed panel with an animation and message once
 * the item is done. A full bind runs every setup step, while a payload bind reruns only the steps
 * whose keys appear in the Bundle. Every setup step reads the item from currentItem, so it must be
 * assigned first. Showing the completed state schedules a delayed call to the accept callback, and
 * each later run of the completed setup cancels that pending call first.
 */
package com.android.ilovepdf.ui.adapter.viewholder.cloud

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ItemCloudProcessStatusBinding
import com.android.ilovepdf.extensions.docIcon
import com.android.ilovepdf.extensions.isImage
import com.android.ilovepdf.extensions.isPdf
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.model.CloudActionFeedbackUIModel
import com.android.ilovepdf.utils.DocumentPreviewUtil
import com.android.ilovepdf.utils.ImageViewerUtil
import com.android.ilovepdf.utils.PathToFileModelConverter
import com.github.satoshun.coroutine.autodispose.view.autoDisposeScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CloudUploadFileStatusViewHolder(
    itemView: View,
    private val onAcceptPressed: (CloudActionFeedbackUIModel) -> Unit,
    private val onCancelPressed: (CloudActionFeedbackUIModel) -> Unit
) : BaseViewHolder<CloudActionFeedbackUIModel>(itemView), KoinComponent {

    private val imageUtil: ImageViewerUtil by inject()
    private val docPreviewUtil: DocumentPreviewUtil by inject()

    /**
     * Click listeners read this at click time, so a payload bind that swaps the item also
     * redirects accept and cancel without re-registering them.
     */
    private lateinit var currentItem: CloudActionFeedbackUIModel
    /**
     * Kept so the next completed-state setup can cancel a countdown that belongs to an earlier
     * bind of this holder.
     */
    private var autoAcceptJob: Job? = null
    private val binding = ItemCloudProcessStatusBinding.bind(itemView)

    override fun bindItem(item: CloudActionFeedbackUIModel) {
        currentItem = item
        setupCompleted()
        setupThumbnail()
        setupStatusText()
        setupTitle()
        setupProgress()
        setupCancel()

        binding.accept.setOnClickListener {
            onAcceptPressed(currentItem)
        }
    }

    /**
     * Parts whose key is missing keep what they show, and the cancel button and accept listener
     * are never touched here.
     */
    override fun bindItemWithPayload(item: CloudActionFeedbackUIModel, payload: Bundle) {
        currentItem = item
        if (payload.containsKey("CURRENT_ITEM_PATH_CHANGED")) {
            setupThumbnail()
        }
        if (payload.containsKey("STATUS_TEXT_CHANGED")) {
            setupStatusText()
        }
        if (payload.containsKey("TITLE_CHANGED")) {
            setupTitle()
        }
        if (payload.containsKey("PROGRESS_CHANGED")) {
            setupProgress()
        }
        if (payload.containsKey("COMPLETED_CHANGED")) {
            setupCompleted()
        }
    }

    private fun setupThumbnail() {
        // An empty path leaves the icon as it is, so it keeps whatever image it held before.
        if (currentItem.currentItemPath.isNotEmpty()) {
            val item = PathToFileModelConverter.convertPathToFileModel(currentItem.currentItemPath)
            // The image check runs before the PDF check, and any other type gets only its static
            // document icon.
            when {
                item.isImage() -> setupImageFormat()
                item.isPdf() -> setupPdfFormat(item)
                else -> setupOtherImage(item)
            }
        }
    }

    private fun setupStatusText() {
        binding.processStatus.text = currentItem.statusText
    }

    private fun setupTitle() {
        binding.title.text = currentItem.title
    }

    private fun setupProgress() {
        // A null flag counts as determinate, so the progress value is what shows.
        binding.progress.isIndeterminate = currentItem.isIndeterminateProgress ?: false
        binding.progress.setProgress(currentItem.progress, true)
    }

    private fun setupImageFormat() {
        imageUtil.renderImage(binding.icon, currentItem.currentItemPath) {}
    }

    private fun setupPdfFormat(item: FileModel) {
        docPreviewUtil.showPreview(
            currentItem.currentItemPath,
            item.creationDate,
            binding.icon,
            ContextCompat.getDrawable(itemView.context, item.docIcon)
        )
    }

    private fun setupOtherImage(item: FileModel) {
        binding.icon.setImageDrawable(ContextCompat.getDrawable(itemView.context, item.docIcon))
    }

    private fun setupCompleted() {
        binding.completedContainer.isVisible = currentItem.completed
        binding.statusContainer.isVisible = !currentItem.completed
        // Cancelling before the check means a rebind to a not-completed item stops the countdown,
        // and a repeated completed bind restarts the full delay.
        autoAcceptJob?.cancel()
        autoAcceptJob = null
        if (currentItem.completed) {
            // The item is captured here because payload binds without the completed key can
            // replace currentItem while the delay is running, and accept must still receive the
            // item that finished.
            val acceptedItem = currentItem
            binding.animation.setAnimation(getCompleteAnimation())
            binding.animation.playAnimation()
            binding.completedMessage.text = getCompletedText()
            // Accept automatically once the completed state has been shown for 4 seconds
            autoAcceptJob = itemView.autoDisposeScope.launch {
                withContext(Dispatchers.IO) {
                    delay(4000L)
                }
                withContext(Dispatchers.Main) {
                    // The callback runs on the main dispatcher, after the delay that ran on the IO
                    // dispatcher.
                    onAcceptPressed(acceptedItem)
                }
            }
        }
    }

    /**
     * No error gives the check animation, a partial error gives the alert animation, and a full
     * error gives the error animation.
     */
    private fun getCompleteAnimation() =
        when (currentItem.error) {
            CloudActionFeedbackUIModel.Error.COMPLETED_WITH_SOME_ERROR -> R.raw.alert
            CloudActionFeedbackUIModel.Error.ERROR -> R.raw.error
            null -> R.raw.check
        }

    private fun setupCancel() {
        // The button is always hidden, but its listener is still set.
        binding.cancel.isVisible = false
        binding.cancel.setOnClickListener {
            onCancelPressed(currentItem)
        }
    }

    /**
     * Both error kinds show the same generic string, and the item's own completed text is used
     * only when there is no error.
     */
    private fun getCompletedText() =
        when (currentItem.error) {
            CloudActionFeedbackUIModel.Error.COMPLETED_WITH_SOME_ERROR,
            CloudActionFeedbackUIModel.Error.ERROR -> itemView.context.getString(R.string.generic_error)
            null -> currentItem.completedText
        }

    companion object {
        fun getViewHolder(
            parent: ViewGroup,
            onAcceptPressed: (CloudActionFeedbackUIModel) -> Unit,
            onCancelPressed: (CloudActionFeedbackUIModel) -> Unit
        ): CloudUploadFileStatusViewHolder {
            // Inflating with the parent supplies its layout params, and passing false leaves
            // attaching the row to the parent.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_cloud_process_status, parent, false)
            return CloudUploadFileStatusViewHolder(view, onAcceptPressed, onCancelPressed)
        }
    }
}
