/*
 * Binds a FileModel to a file row and turns taps into calls on the ItemListener, leaving the
 * description text and the icon to subclasses. A full bind runs every setup step. A payload bind
 * reruns only the steps named by the bundle's keys, so partial list updates avoid redrawing the
 * whole row. Every bind stores the item in currentItem before any step reads it. The click
 * handlers read currentItem when they fire, so they act on whatever item was bound most recently.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FileItemBinding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.File
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FileType
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.utils.ToolBadgeUtil
import com.android.ilovepdf.utils.ResourceUtils

import org.koin.core.component.KoinComponent

abstract class FileViewHolder(
    itemView: View,
    protected val itemListener: ItemListener<File>,
    private val showMore: Boolean
) : BaseViewHolder<File>(itemView), KoinComponent {

    protected val binding = FileItemBinding.bind(itemView)
    /**
     * Set on every bind and read by all setup steps and click handlers; using it before the first
     * bind throws UninitializedPropertyAccessException.
     */
    protected lateinit var currentItem: FileModel

    override fun bindItem(item: File) = safeExecution {
        // The cast throws for any File that is not a FileModel.
        currentItem = item as FileModel
        // Clears images left over from a recycled row before the subclass sets its own icon.
        setupInitialImages()
        setupFileName()
        setupFileDescription()
        setupItemListener()
        setupIcon()
        setupItemBackground()
        setupSelectionMode()
        // Must run after setupSelectionMode, because both set binding.more and this step decides
        // the final state (invisible, visible or gone).
        setupMoreVisibility()
        setupToolBadge()
        enableDisableItem()
        setupFavorite()
    }

    /**
     * Unlike bindItem, this is not wrapped in safeExecution; keys with no matching branch are
     * ignored.
     */
    override fun bindItemWithPayload(item: File, payload: Bundle) {
        currentItem = item as FileModel
        val payloadKeys = payload.keySet()
        payloadKeys.forEach {
            when (it) {
                "SELECTED" -> setupItemBackground()
                "FOLDER_COLOR" -> {
                    // Only folders draw a colour-dependent icon, so the key is ignored for other
                    // types.
                    if (currentItem.type == FileType.FOLDER) {
                        setupIcon()
                    }
                }
                "SELECTION_MODE" -> {
                    setupSelectionMode()
                    setupMoreVisibility()
                }
                "TOOL_BADGE" -> {
                    setupToolBadge()
                }
                "FAVORITE" -> {
                    setupFavorite()
                }
            }
        }
    }

    private fun setupInitialImages() {
        binding.docIcon.setImageResource(android.R.color.transparent)
        binding.imageIcon.setImageResource(android.R.color.transparent)
        binding.folderIcon.setImageResource(android.R.color.transparent)
    }

    private fun setupFileName() {
        binding.name.text = currentItem.name
    }

    private fun setupFileDescription() {
        binding.description.text = getDescription(currentItem)
    }

    abstract fun getDescription(item: FileModel): String

    private fun setupItemListener() {
        itemView.setOnClickListener { onItemClick() }
        // Returning true consumes the long press, so no ordinary click follows it.
        itemView.setOnLongClickListener {
            itemListener.onItemLongClickListener(currentItem)
            return@setOnLongClickListener true
        }
        binding.more.setOnClickListener { itemListener.onItemMoreClick(currentItem) }
    }

    abstract fun setupIcon()

    private fun setupItemBackground() {
        // The !! throws if selected is null, so every bound item must carry a non-null selected
        // flag.
        if (currentItem.selected!!) {
            binding.name.setTextColor(
                ResourceUtils.getColor(
                    itemView.context,
                    com.android.ilovepdf.R.color.files_item_name_selected
                )
            )
            binding.description.setTextColor(
                ResourceUtils.getColor(
                    itemView.context,
                    com.android.ilovepdf.R.color.files_item_description_selected
                )
            )
        } else {
            binding.name.setTextColor(
                ResourceUtils.getColor(
                    itemView.context,
                    com.android.ilovepdf.R.color.files_item_name
                )
            )
            binding.description.setTextColor(
                ResourceUtils.getColor(
                    itemView.context,
                    com.android.ilovepdf.R.color.files_item_description
                )
            )
        }
        // Also drives the row's selected state, which state-list drawables on the item view can
        // react to.
        itemView.isSelected = currentItem.selected!!

    }

    private fun setupSelectionMode() {
        if (currentItem.isSelectionMode())
            binding.more.visibility = View.INVISIBLE
        else
            binding.more.visibility = View.VISIBLE
    }

    /**
     * In selection mode, a tap on a selected item deselects it and a tap on any other item tries
     * to select it. Outside selection mode, a tap opens the item.
     */
    private fun onItemClick() {
        if (currentItem.isSelectionMode()) {
            if (currentItem.selected!!) itemListener.onItemDeselected(currentItem)
            else selectIfIsPossible()
        } else openWithSharedElement()
    }

    private fun selectIfIsPossible() {
        // With mode 2 any item is selected. With mode 1 only DOC items are selected and other
        // types open instead; any other value does nothing.
        when (currentItem.selectionMode) {
            2 -> itemListener.onItemSelected(currentItem)
            1 -> {
                if (currentItem.type == FileType.DOC) itemListener.onItemSelected(currentItem)
                else openWithSharedElement()
            }
        }
    }

    /**
     * Subclasses override this to animate from a different view; it must match the view given the
     * transition name in setupIcon.
     */
    protected open fun openWithSharedElement() {
        itemListener.onItemClickListenerWithTransition(currentItem, itemView)
    }

    private fun setupMoreVisibility() {
        val visibility =
            if (currentItem.isSelectionMode()) View.INVISIBLE
            else if (showMore) View.VISIBLE
            else View.GONE
        binding.more.visibility = visibility
    }

    private fun setupToolBadge() {
        // A creation badge takes precedence. For example, showCreationBadge = true with a tool
        // badge also set shows only the creation text.
        val showCreationBadge = currentItem.showCreationBadge == true
        if (showCreationBadge) showCreationBadge()
        else if (currentItem.showToolBadge == null) binding.toolBadge.visibility = View.GONE
        else showToolBadge()
    }

    private fun showToolBadge() = with(binding.toolBadge) {
        visibility = View.VISIBLE
        text =
            ToolBadgeUtil.getText(itemView.context, currentItem.showToolBadge!!)
        background = ToolBadgeUtil.getBackgroundDrawable(
            itemView.context,
            currentItem.showToolBadge!!
        )
    }

    private fun showCreationBadge() = with(binding.toolBadge) {
        // Always VISIBLE when reached from setupToolBadge, since that call already checked the
        // flag.
        visibility = if (currentItem.showCreationBadge == true) View.VISIBLE
        else View.GONE
        text = itemView.context.getString(R.string.badge_pdf_created)
        background = ToolBadgeUtil.getBackgroundDrawable(
            itemView.context,
            Tools.Organize
        )
    }

    private fun enableDisableItem() {
        // A null selectable counts as false, so the row is disabled and drawn at half opacity.
        val enable = currentItem.selectable == true
        if (enable) {
            binding.fileContainer.isEnabled = true
            binding.fileContainer.alpha = 1f
        } else {
            binding.fileContainer.isEnabled = false
            binding.fileContainer.alpha = 0.5f
        }
    }

    private fun setupFavorite() {
        if (currentItem.isFavorite)
            showFavorite()
        else {
            hideFavorite()
        }
    }

    private fun showFavorite() {
        try {
            // If the layout has no favIcon, the lookup gives null, and setting visibility throws;
            // the empty catch then leaves the row unchanged.
            itemView.findViewById<ImageView>(R.id.favIcon).visibility = View.VISIBLE
        } catch (e: Exception) {
        }
    }

    private fun hideFavorite() {
        try {
            itemView.findViewById<ImageView>(R.id.favIcon).visibility = View.GONE
        } catch (e: Exception) {
            // Layout without a favourite icon: clear any drawable on the name instead
            binding.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }
}
