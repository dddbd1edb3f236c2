/*
 * Binds one scanned page to a list row that shows its name or an order-based fallback label, a
 * scaled thumbnail, a selection mark, a drag handle and a loading spinner. A full bind sets up
 * every part and installs the listeners. A payload bind refreshes only the parts whose keys are in
 * the Bundle. Clicks, long clicks and drag-handle touches are ignored while the page is loading;
 * otherwise they go to the ItemListener, and selection toggles are animated in the row first.
 * rotatePage plays a rotation and then reloads the thumbnail, and the end of a drag is reported
 * through onItemClear.
 */
package com.android.ilovepdf.ui.adapter.viewholder.scanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ItemNewScannerPageBinding
import com.android.ilovepdf.presentation.models.ScannerDocumentPageModel
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.model.Listable
import com.android.ilovepdf.ui.utils.TouchableViewHolder
import com.android.ilovepdf.utils.ImageViewerUtil
import com.android.ilovepdf.utils.RotateImageAnimation

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ScannerDocumentPageViewHolder(itemView: View, private val listener: ItemListener<ScannerDocumentPageModel>) :
    BaseViewHolder<Listable>(itemView), KoinComponent, TouchableViewHolder {

    companion object {
        fun getViewHolder(
            parent: ViewGroup,
            itemListener: ItemListener<ScannerDocumentPageModel>
        ): ScannerDocumentPageViewHolder {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_new_scanner_page, parent, false)
            return ScannerDocumentPageViewHolder(view, itemListener)
        }
    }

    private val binding = ItemNewScannerPageBinding.bind(itemView)
    /**
     * Koin's inject returns a Lazy, so ImageViewerUtil is only resolved the first time a thumbnail
     * is loaded through imageUtil.
     */
    private val imageUtilDelegate: Lazy<ImageViewerUtil> = inject()

    private val imageUtil: ImageViewerUtil by imageUtilDelegate
    /**
     * Pixel target size used both when decoding the thumbnail and when rotating it, so the rotated
     * and reloaded images match.
     */
    private val homeBitmapWidth =
        itemView.context.resources.getDimensionPixelSize(R.dimen.home_document_width)
    private val homeBitmapHeight =
        itemView.context.resources.getDimensionPixelSize(R.dimen.home_document_height)
    private val border =
        itemView.context.resources.getDimensionPixelSize(R.dimen.document_scanner_page_thumbnail_border)

    private val rotateAnimator = RotateImageAnimation.instance

    /**
     * Set on every bind. The listeners read it when they fire, so they always act on the latest
     * bound model. Calling rotatePage before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentItem: ScannerDocumentPageModel

    override fun bindItem(item: Listable) {
        currentItem = item as ScannerDocumentPageModel

        // The thumbnail's transition name is the page's image path, which lets the transition
        // started from the click callback match this exact view.
        ViewCompat.setTransitionName(binding.thumbnail as View, currentItem.enhancedPagePath)

        setupName()
        setupThumbnail()
        setupSelected()
        setupListeners()

        setupSelectionMode()
        setupLoading()
    }

    override fun bindItemWithPayload(item: Listable, payload: Bundle) {
        currentItem = item as ScannerDocumentPageModel
        // Order changes also refresh the name, because the fallback label is built from the order.
        // If both keys are present, setupName simply runs twice.
        if (payload.containsKey("ORDER_CHANGED")) {
            setupName()
        }
        if (payload.containsKey("NAME_CHANGED")) {
            setupName()
        }
        if (payload.containsKey("SELECTED_CHANGED")) {
            setupSelected()
        }
        if (payload.containsKey("SELECTION_MODE_CHANGED")) {
            setupSelectionMode()
        }
        if (payload.containsKey("LOADING_CHANGED")) {
            setupLoading()
        }
    }

    private fun setupName() {
        // An empty name falls back to the formatted label; for example, order 3 is passed as the
        // string "3".
        if (currentItem.name.isNotEmpty())
            binding.name.text = currentItem.name
        else
            binding.name.text =
                itemView.context.getString(R.string.scanner_page_name, currentItem.order.toString())
    }

    private fun setupThumbnail() {
        imageUtil.loadScaledBitmap(
            currentItem.enhancedPagePath,
            binding.thumbnail,
            homeBitmapWidth,
            homeBitmapHeight,
            2
        )
    }

    private fun setupSelected() {
        if (currentItem.selected) {
            binding.circularReveal.setSelected()
        } else {
            binding.circularReveal.setNotSelected()
        }

        // The drag handle exists only for selected pages, so only selected pages can be reordered
        // from it.
        binding.dragContainer.visibility = if (currentItem.selected) View.VISIBLE else View.GONE
    }

    private fun setupSelectionMode() {
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // when selection mode toggles.
        binding.more.visibility = if (currentItem.selectionMode) View.INVISIBLE else View.VISIBLE
    }

    private fun setupLoading() {
        binding.progress.visibility = if (currentItem.showLoading) View.VISIBLE else View.GONE
    }

    private fun setupListeners() {
        itemView.setOnClickListener {
            if (currentItem.showLoading) {
                return@setOnClickListener
            }
            // The animation direction comes from the selected flag before the listener updates the
            // model, so the mark flips toward the new state while the click is still forwarded.
            if (currentItem.selectionMode) {
                setupAnimatedSelection()
            }
            listener.onItemClickListenerWithTransition(currentItem, binding.thumbnail as View)
        }
        itemView.setOnLongClickListener {
            if (currentItem.showLoading) {
                // Returning false leaves the long press unconsumed while the page is loading.
                return@setOnLongClickListener false
            }
            setupAnimatedSelection()
            listener.onItemLongClickListener(currentItem)
            return@setOnLongClickListener true
        }
        binding.dragContainer.setOnTouchListener { v, event ->
            if (currentItem.showLoading) {
                return@setOnTouchListener false
            }

            // The drag starts on the first touch, and every event is consumed so that touching the
            // handle never also fires the row click.
            if (event.action == MotionEvent.ACTION_DOWN) {
                listener.onDragItem(this as RecyclerView.ViewHolder)
            }
            return@setOnTouchListener true
        }
        binding.more.setOnClickListener {
            listener.onItemMoreClick(currentItem)
        }
    }

    /**
     * For the 250 ms animation the card border is removed; afterwards it is restored and the
     * thumbnail is reloaded from the enhanced image path.
     */
    fun rotatePage() {
        rotateAnimator.rotateImageViewAnimated(
            currentItem.pageId,
            binding.thumbnail,
            homeBitmapWidth,
            homeBitmapHeight,
            250L,
            {
                binding.card.strokeWidth = 0
            },
            {
                binding.card.strokeWidth = border
                setupThumbnail()
            }
        )
    }

    private fun setupAnimatedSelection() {
        if (currentItem.selected) {
            binding.circularReveal.setNotSelectedAnimated()
        } else {
            binding.circularReveal.setSelectedAnimated()
        }
    }

    /**
     * Returns true if any id equals this row's page id; an empty list gives false.
     */
    fun viewHolderHasSomeItem(itemIds: List<String>): Boolean {
        return itemIds.any {
            it == currentItem.pageId
        }
    }

    /**
     * Called when the drag on this row is released; it tells the listener so it can apply the
     * final order.
     */
    override fun onItemClear() {
        listener.onDragFinished()
    }

    override fun onItemSelected() {
    }
}
