package com.pspdfkit.jetpack.compose.toolbar

import com.pspdfkit.compose.toolbar.adapter.ToolbarCoordinator
import com.pspdfkit.compose.toolbar.adapter.ToolbarSubscription
import com.pspdfkit.compose.toolbar.state.ToolbarItem
import com.pspdfkit.compose.toolbar.state.ToolbarItemState
import com.pspdfkit.ui.PdfFragment
import com.pspdfkit.ui.annotations.OnAnnotatingModeChangeListener
import com.pspdfkit.ui.special_mode.controller.AnnotatingController
import com.pspdfkit.ui.special_mode.controller.AnnotationTool
import com.pspdfkit.undo.OnUndoHistoryChangeListener
import com.pspdfkit.undo.UndoManager

import kotlinx.collections.immutable.toPersistentList

/**
 * Bridges [PdfFragment] state to a [ToolbarCoordinator], keeping toolbar items in sync with
 * the fragment's annotation mode and undo history.
 *
 * This binder registers an [OnAnnotatingModeChangeListener] and an
 * [OnUndoHistoryChangeListener] on the fragment to keep toolbar state in sync.
 *
 * **Convention**: Annotation tool action IDs follow the pattern
 * `"pspdf.annotation.{toolName}"` where toolName is the lowercase
 * [AnnotationTool] enum name, e.g. `"pspdf.annotation.ink"`,
 * `"pspdf.annotation.square"`. Items with these action IDs are
 * automatically synced to reflect the active tool.
 */
public class PdfFragmentToolbarBinder(
    private val coordinator: ToolbarCoordinator,
) {
    private val subscriptions = mutableListOf<ToolbarSubscription>()
    private var attachedFragment: PdfFragment? = null

    /**
     * Attaches this binder to a [PdfFragment], sets it as the coordinator's writer,
     * and starts listening for annotation mode and undo history changes.
     *
     * @param fragment The PdfFragment to bind.
     * @throws IllegalStateException if already attached.
     */
    public fun attach(fragment: PdfFragment) {
        // A second attach would register duplicate listeners and acquire the writer twice.
        check(attachedFragment == null) {
            "PdfFragmentToolbarBinder is already attached. Call detach() first."
        }

        attachedFragment = fragment

        // The writer role is taken before any listener is registered, so every update those
        // listeners make comes after this binder holds it.
        coordinator.acquireWriter(this)

        registerAnnotationModeListener(fragment)

        // The removal subscription captures this same UndoManager instance, so detach removes the
        // listener from the manager it was added to.
        registerUndoListener(fragment.undoManager)

        // Set initial state.
        syncUndoState(fragment.undoManager)
    }

    /**
     * Detaches from the fragment, removes all listeners and clears the writer.
     */
    public fun detach() {
        // Detach without a prior attach still releases the writer, and the subscription list is
        // then empty.
        coordinator.releaseWriter(this)
        // Closing each subscription removes its matching listener from the fragment or undo
        // manager.
        subscriptions.forEach { it.close() }
        subscriptions.clear()
        // Clearing this allows attach to be called again.
        attachedFragment = null
    }

    private fun registerAnnotationModeListener(fragment: PdfFragment) {
        val listener = object : OnAnnotatingModeChangeListener {
            override fun onEnterAnnotatingMode(controller: AnnotatingController) {
                // A null active tool is treated as NONE, which deselects every annotation item.
                syncAnnotationTool(controller.activeAnnotationTool ?: AnnotationTool.NONE)
            }

            override fun onExitAnnotatingMode(controller: AnnotatingController) {
                syncAnnotationTool(AnnotationTool.NONE)
            }

            override fun onChangeAnnotatingMode(controller: AnnotatingController) {
                syncAnnotationTool(controller.activeAnnotationTool ?: AnnotationTool.NONE)
            }
        }
        fragment.addOnAnnotatingModeChangeListener(listener)
        // The closure holds the same listener object, so removal matches the registration.
        subscriptions += ToolbarSubscription { fragment.removeOnAnnotatingModeChangeListener(listener) }
    }

    private fun registerUndoListener(undoManager: UndoManager) {
        val listener = OnUndoHistoryChangeListener { manager -> syncUndoState(manager) }
        undoManager.addOnUndoHistoryChangeListener(listener)
        subscriptions += ToolbarSubscription { undoManager.removeOnUndoHistoryChangeListener(listener) }
    }

    private fun syncAnnotationTool(tool: AnnotationTool) {
        // NONE maps to null, which matches no actionId, so every annotation item becomes
        // unselected.
        val activeActionId = if (tool != AnnotationTool.NONE) {
            actionIdForTool(tool)
        } else {
            null
        }
        // Both lists are synced, so an annotation item in overflow gets the same selection as one
        // in the visible list.
        coordinator.updateItems {
            copy(
                visible = visible
                    .map { syncAnnotationSelection(it, activeActionId) }
                    .toPersistentList(),
                overflow = overflow
                    .map { syncAnnotationSelection(it, activeActionId) }
                    .toPersistentList(),
            )
        }
    }

    private fun syncUndoState(undoManager: UndoManager) {
        val canUndo = undoManager.canUndo()
        val canRedo = undoManager.canRedo()
        coordinator.updateItems {
            copy(
                visible = visible
                    .map { syncUndoEnabled(it, canUndo, canRedo) }
                    .toPersistentList(),
                overflow = overflow
                    .map { syncUndoEnabled(it, canUndo, canRedo) }
                    .toPersistentList(),
            )
        }
    }

    private fun syncAnnotationSelection(item: ToolbarItem, activeActionId: String?): ToolbarItem {
        // Only annotation items are touched. For example, "pspdf.undo" keeps its selection as is.
        if (!item.actionId.startsWith(ANNOTATION_PREFIX)) return item
        return item.withSelected(item.actionId == activeActionId)
    }

    private fun syncUndoEnabled(item: ToolbarItem, canUndo: Boolean, canRedo: Boolean): ToolbarItem {
        return when (item.actionId) {
            ACTION_UNDO -> item.withEnabled(canUndo)
            ACTION_REDO -> item.withEnabled(canRedo)
            else -> item
        }
    }

    private fun ToolbarItem.withEnabled(enabled: Boolean): ToolbarItem {
        // Returning the same instance when nothing changes avoids copying unaffected items.
        if (state.isEnabled == enabled) return this
        return copyWithState(state = state.copy(isEnabled = enabled))
    }

    private fun ToolbarItem.withSelected(selected: Boolean): ToolbarItem {
        if (state.isSelected == selected) return this
        return copyWithState(state = state.copy(isSelected = selected))
    }

    private fun ToolbarItem.copyWithState(state: ToolbarItemState): ToolbarItem {
        // This `when` has no else branch, so a new ToolbarItem subtype will not compile until it
        // is handled here.
        return when (this) {
            is ToolbarItem.Button -> copy(state = state)
            is ToolbarItem.Toggle -> copy(state = state)
            is ToolbarItem.Submenu -> copy(state = state)
        }
    }

    public companion object {
        /**
         * Action ID prefix used by annotation tool items.
         * The full ID is `"pspdf.annotation.{toolName lowercase}"`.
         */
        public const val ANNOTATION_PREFIX: String = "pspdf.annotation."

        /** Well-known action ID for the undo button. */
        public const val ACTION_UNDO: String = "pspdf.undo"

        /** Well-known action ID for the redo button. */
        public const val ACTION_REDO: String = "pspdf.redo"

        /**
         * Returns the conventional action ID for an annotation tool,
         * e.g. `"pspdf.annotation.ink"` for [AnnotationTool.INK].
         */
        public fun actionIdForTool(tool: AnnotationTool): String {
            // Only case changes. Underscores in the enum name are kept in the ID.
            return "$ANNOTATION_PREFIX${tool.name.lowercase()}"
        }
    }
}
