/*
 * Shows cloud upload and download feedback items in a vertical list, kept in step with a broadcast
 * receiver and a shared manager. Broadcasts with the matching action reach onCloudActionReceiver,
 * which asks the manager for the current list. Swipes and accept or cancel presses change the
 * manager first, and every path ends in setupItems, which pushes the returned list to the adapter.
 * When a list comes back empty, the receiver is unregistered, the manager is cleared and the
 * completion callback fires, so setOnComplete belongs before the last item goes away.
 */
package com.android.ilovepdf.ui.views

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.service.cloud.CloudActionsParams
import com.android.ilovepdf.service.cloud.CloudActionsReceiver
import com.android.ilovepdf.service.cloud.DownloadCloudFileCommand
import com.android.ilovepdf.service.cloud.DownloadCloudFileService
import com.android.ilovepdf.service.cloud.UploadFileToCloudCommand
import com.android.ilovepdf.service.cloud.UploadFileToCloudService
import com.android.ilovepdf.ui.adapter.CloudActionsAdapter
import com.android.ilovepdf.ui.model.CloudActionFeedbackUIModel
import com.android.ilovepdf.utils.CloudActionsManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CloudActionsFeedbackRecyclerView(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs), KoinComponent {
    
    /**
     * Resolved through Koin on first use; each list shown comes back from this manager, so the
     * view keeps no item state of its own.
     */
    private val cloudActionsManager: CloudActionsManager by inject()
    private var onCompleted: (() -> Unit)? = null
    
    /**
     * Built lazily so the callback can reach this view; it is first used in init, when it is
     * registered.
     */
    private val cloudActionsReceiver: CloudActionsReceiver by lazy {
        CloudActionsReceiver().apply {
            setOnReceiveAction { params: CloudActionsParams ->
                onCloudActionReceiver(params)
            }
        }
    }
    
    /**
     * The first lambda handles accept presses and the second handles cancel presses, each
     * receiving the tapped item.
     */
    private val cloudActionsAdapter = CloudActionsAdapter(
        { item: CloudActionFeedbackUIModel ->
            onAcceptPressed(item)
        },
        { item: CloudActionFeedbackUIModel ->
            onCancelPressed(item)
        }
    )
    
    /**
     * Dragging is disabled: there are no drag directions and onMove returns false, so only
     * horizontal swipes are handled.
     */
    private val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
        0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
    ) {
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean = false
        
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // A swipe in either direction hides the item at its adapter position in the manager
            // rather than removing it, then redraws from the returned list.
            notifySwipedItem(viewHolder.absoluteAdapterPosition)
        }
    })
    
    init {
        // Registered as not exported, so broadcasts from other apps with this action are not
        // delivered; clear unregisters it.
        ContextCompat.registerReceiver(
            context,
            cloudActionsReceiver,
            IntentFilter("I_LOVE_PDF_CLOUD_ACTIONS"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = cloudActionsAdapter
        itemTouchHelper.attachToRecyclerView(this)
    }
    
    internal fun onCloudActionReceiver(params: CloudActionsParams) {
        // A null result means the broadcast brings no feedback to show, so the list is left as it
        // is.
        val items: List<CloudActionFeedbackUIModel> = cloudActionsManager.getActionsFeedback(params) ?: return
        setupItems(items)
    }
    
    /**
     * Stops broadcast delivery to this view and calls clear on the manager.
     */
    fun clear() {
        context.unregisterReceiver(cloudActionsReceiver)
        cloudActionsManager.clear()
    }
    
    private fun notifySwipedItem(position: Int) {
        val items = cloudActionsManager.hideItem(position)
        setupItems(items)
    }
    
    fun setOnComplete(onCompleted: () -> Unit) {
        this.onCompleted = onCompleted
    }
    
    internal fun onAcceptPressed(item: CloudActionFeedbackUIModel) {
        val items = cloudActionsManager.removeItem(item)
        setupItems(items)
    }
    
    private fun setupItems(items: List<CloudActionFeedbackUIModel>) {
        // An empty list means every action has been dealt with, so the view detaches and notifies
        // its owner; the adapter still gets the empty list below, so no old rows stay visible.
        if (items.isEmpty()) {
            clear()
            onCompleted?.invoke()
        }
        
        cloudActionsAdapter.setupItems(items)
    }
    
    internal fun onCancelPressed(item: CloudActionFeedbackUIModel) {
        // The item id is sent as a cancel command to both the upload and the download service,
        // since this method does not check which kind of action the item is.
        val uploadIntent: Intent = UploadFileToCloudService.getIntent(
            context,
            UploadFileToCloudCommand.CancelUpload(item.id)
        )
        
        val downloadIntent: Intent = DownloadCloudFileService.getIntent(
            context,
            DownloadCloudFileCommand.CancelDownload(item.id)
        )
        
        ContextCompat.startForegroundService(context, uploadIntent)
        ContextCompat.startForegroundService(context, downloadIntent)
        
        // The item is dropped from the manager right after the cancel intents are started, without
        // waiting for either service to respond.
        val items = cloudActionsManager.removeItem(item)
        setupItems(items)
    }
}
