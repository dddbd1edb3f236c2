/*
 * Binds a CloudFileModel into the cloud_file_item views for one list row, and leaves the icon and
 * the description text to subclasses through setupIcon and getDescription. A full bind runs every
 * setup step in a fixed order, while a payload bind reruns only the steps named by keys in the
 * Bundle. Several steps write the same views, among them description visibility, alertDescription
 * and cloudActionProgress, so the last writer in the sequence decides what is shown. Clicks, long
 * clicks and the more button all report currentItem to the shared ItemListener. The enabled state
 * combines the item's disabled flag with any pending cloud action.
 */
package com.android.ilovepdf.ui.adapter.viewholder.cloud

import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import androidx.core.content.ContextCompat
import com.android.common.models.CloudType
import com.android.domain.models.UploadStatus
import com.android.domain.models.UploadStatus.NO_PERMISSION_ERROR
import com.android.domain.models.UploadStatus.STORAGE_ERROR
import com.android.domain.models.UploadStatus.UPLOADING
import com.android.domain.models.UploadStatus.UPLOAD_ERROR
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.CloudFileItemBinding
import com.android.ilovepdf.extensions.getCloudDrawable
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.model.CloudFileModel
import com.android.ilovepdf.ui.model.ListMode
import com.android.ilovepdf.ui.model.Listable
import com.android.ilovepdf.ui.utils.ViewUtils
import com.android.ilovepdf.utils.ResourceUtils

/**
 * The listeners read currentItem when they fire rather than when they are set, so a recycled
 * holder always reports the item it was last bound to.
 */
abstract class CloudFileViewHolder(itemView: View, protected val itemListener: ItemListener<CloudFileModel>) : BaseViewHolder<Listable>(itemView) {
    protected val binding = CloudFileItemBinding.bind(itemView)

    /**
     * Both bind methods assign this first, and every setup step reads it; because it is lateinit,
     * reading it before the first bind throws.
     */
    protected lateinit var currentItem: CloudFileModel

    override fun bindItem(item: Listable) {
        // Any Listable other than CloudFileModel makes this cast throw.
        currentItem = item as CloudFileModel

        // Clears images left by a previous item in a recycled holder before setupIcon fills the
        // right view.
        setupInitialImages()
        setupFileName(currentItem.name)
        setupFileDescription()
        setupItemListener()
        setupIcon()
        // Order matters here: setupCloudAction and setupAlert run later and rewrite description,
        // cloudActionProgress and alertDescription, so in a full bind the upload error text gives
        // way to the alert text, or is hidden when alert is null.
        setupUploadStatus()
        setupSelected()
        setSelectionMode()
        setupCloudAction()
        setupAlert()
        // Runs last, so a disabled item ends at half alpha even if setupCloudAction enabled it;
        // with a pending cloud action it keeps the disabled state setupCloudAction set.
        disableIfNecessary()

        itemView.setOnLongClickListener {
            itemListener.onItemLongClickListener(currentItem)
            // Returning true consumes the long press, so no click follows it.
            true
        }

        // Dropbox folders show no description unless there is an alert or a cloud action
        binding.description.visibility = if (currentItem.alert == null && currentItem.cloudAction == null
            && currentItem.type == CloudType.Dropbox && currentItem.isFolder) GONE else VISIBLE
    }

    /**
     * Only keys present in the payload trigger their step, and no final description override runs,
     * so description visibility is whatever the last step run leaves; for example, a payload
     * holding only ALERT, for a Dropbox folder with no alert, leaves it GONE.
     */
    override fun bindItemWithPayload(item: Listable, payload: Bundle) {
        currentItem = item as CloudFileModel
        // NAME must hold a non-null string, otherwise !! throws.
        if (payload.containsKey("NAME")) setupFileName(payload.getString("NAME")!!)
        if (payload.containsKey("MODIFICATION_TIME")) setupFileDescription()
        if (payload.containsKey("IS_UPLOADING")) setupUploadStatus()
        if (payload.containsKey("SELECTION_CHANGED")) setupSelected()
        if (payload.containsKey("SELECTION_MODE")) setSelectionMode()
        if (payload.containsKey("CLOUD_ACTION")) setupCloudAction()
        if (payload.containsKey("ALERT")) setupAlert()
    }

    private fun setupInitialImages() {
        binding.docIcon.setImageResource(android.R.color.transparent)
        binding.imageIcon.setImageResource(android.R.color.transparent)
        binding.folderIcon.setImageResource(android.R.color.transparent)
    }

    private fun setupFileName(name: String) {
        binding.name.text = name
        // The start drawable is always the icon for the cloud type, and shared items add a group
        // icon at the end. The else branch clears any end drawable a recycled row may still carry.
        if (currentItem.isSharedWithMe) {
            binding.name.setCompoundDrawablesRelativeWithIntrinsicBounds(
                ContextCompat.getDrawable(itemView.context, currentItem.type.getCloudDrawable()),
                null,
                ContextCompat.getDrawable(itemView.context, R.drawable.ic_round_group_16),
                null
            )
        } else {
            binding.name.setCompoundDrawablesRelativeWithIntrinsicBounds(
                ContextCompat.getDrawable(itemView.context, currentItem.type.getCloudDrawable()),
                null,
                null,
                null
            )
        }
    }

    private fun setupFileDescription() {
        if (currentItem.type == CloudType.Dropbox && currentItem.isFolder) {
            binding.description.visibility = GONE
        } else {
            binding.description.visibility = VISIBLE
            binding.description.text = getDescription(currentItem)
        }
    }

    private fun setupItemListener() {
        itemView.setOnClickListener { onItemClick() }

        binding.more.setOnClickListener {
            itemListener.onItemMoreClick(currentItem)
        }
    }

    private fun onItemClick() {
        openWithSharedElement()
    }

    /**
     * Subclasses can override this. itemView goes out as the shared element, and
     * CloudFolderViewHolder names its transition after the item id.
     */
    protected open fun openWithSharedElement() {
        itemListener.onItemClickListenerWithTransition(currentItem, itemView)
    }

    private fun setupUploadStatus() {
        val status = currentItem.uploadStatus
        // Three statuses count as errors, and of these only UPLOAD_ERROR also shows the error icon
        // below.
        val isError = listOf(UPLOAD_ERROR, STORAGE_ERROR, NO_PERMISSION_ERROR).contains(status)
        binding.cloudActionProgress.visibility = if (status == UPLOADING) VISIBLE else GONE
        // A Dropbox folder hides its description while uploading or after a failure; every other
        // case makes it visible.
        binding.description.visibility = if ((status == UPLOADING || isError) && currentItem.type == CloudType.Dropbox && currentItem.isFolder) GONE else VISIBLE
        binding.alertDescription.visibility = if (isError) VISIBLE else GONE
        binding.alertDescription.text = getUploadErrorMessage(status)
        binding.error.visibility = if (status == UPLOAD_ERROR) VISIBLE else GONE
    }

    /**
     * Statuses that are not errors map to empty text, which clears a stale message.
     */
    private fun getUploadErrorMessage(uploadStatus: UploadStatus): String {
        return when (uploadStatus) {
            UPLOAD_ERROR -> itemView.context.getString(R.string.generic_error)
            STORAGE_ERROR -> itemView.context.getString(R.string.storage_quota_exception)
            NO_PERMISSION_ERROR -> itemView.context.getString(R.string.no_permissions_exception)
            else -> ""
        }
    }

    private fun setupSelected() {
        // selected must be non-null here or !! throws; true gets the selected colours and false
        // the normal ones.
        itemView.isSelected = currentItem.selected!!
        when (currentItem.selected) {
            true -> {
                binding.name.setTextColor(ResourceUtils.getColor(itemView.context, R.color.files_item_name_selected))
                binding.description.setTextColor(ResourceUtils.getColor(itemView.context, R.color.files_item_description_selected))
            }
            else -> {
                binding.name.setTextColor(ResourceUtils.getColor(itemView.context, R.color.files_item_name))
                binding.description.setTextColor(ResourceUtils.getColor(itemView.context, R.color.files_item_description))
            }
        }
    }

    private fun setSelectionMode() {
        // INVISIBLE keeps the more button's layout space. Picker mode always hides the button; in
        // other modes it shows only outside selection mode.
        if (currentItem.listMode == ListMode.Picker) binding.more.visibility = INVISIBLE
        else binding.more.visibility = if (!currentItem.isSelectionMode) VISIBLE else INVISIBLE
    }

    private fun setupAlert() {
        val errorMessage = when (currentItem.alert) {
            CloudFileModel.Alert.DELETE_ERROR -> itemView.context.getString(R.string.generic_error)
            CloudFileModel.Alert.NO_PERMISSIONS_ERROR -> itemView.context.getString(R.string.no_permissions_exception)
            CloudFileModel.Alert.STORAGE_ERROR -> itemView.context.getString(R.string.storage_quota_exception)
            null -> ""
        }
        binding.alertDescription.visibility = if (currentItem.alert != null) VISIBLE else GONE
        binding.alertDescription.text = errorMessage
        // When an alert is set the description stays visible; without one, a Dropbox folder hides
        // it.
        binding.description.visibility = if (currentItem.alert == null
            && currentItem.type == CloudType.Dropbox && currentItem.isFolder) GONE else VISIBLE
    }

    private fun setupCloudAction() {
        val showCloudAction = currentItem.cloudAction != null
        val isDropboxFolder = currentItem.type == CloudType.Dropbox && currentItem.isFolder

        // The progress view covers both a pending cloud action and an upload, so an upload in
        // progress keeps it visible when no action is set.
        binding.cloudActionProgress.visibility = if (showCloudAction || currentItem.uploadStatus == UPLOADING) VISIBLE else GONE
        // In a full bind, bindItem later replaces this INVISIBLE with GONE or VISIBLE.
        binding.description.visibility = if (showCloudAction || isDropboxFolder) INVISIBLE else VISIBLE

        // A pending action disables the row without changing its alpha.
        if (showCloudAction) disableItem()
        else enableItem()
    }

    private fun enableItem() {
        // An item marked disabled stays disabled, so clearing a cloud action never re-enables it.
        if (currentItem.disabled) return
        binding.fileContainer.isEnabled = true
        binding.fileContainer.alpha = 1f
        ViewUtils.enableDisableViewAndChildren(true, binding.fileContainer)
    }

    private fun disableItem(alpha: Float? = null) {
        binding.fileContainer.isEnabled = false
        // A null alpha keeps the container's current alpha.
        if (alpha != null)
            binding.fileContainer.alpha = alpha
        ViewUtils.enableDisableViewAndChildren(false, binding.fileContainer)
    }

    private fun disableIfNecessary() {
        if (currentItem.disabled) {
            disableItem(0.5f)
        } else if (currentItem.cloudAction == null) {
            enableItem()
        }
    }

    /**
     * Must choose which of the three icon views shows; a full bind calls it after
     * setupInitialImages has cleared them.
     */
    abstract fun setupIcon()

    /**
     * setupFileDescription calls this for every item except Dropbox folders.
     */
    abstract fun getDescription(item: CloudFileModel): String
}
