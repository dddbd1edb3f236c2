package com.pspdfkit.compose.toolbar.state

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

/**
 * Sealed interface representing different types of toolbar items.
 */
sealed interface ToolbarItem {
    /**
     * Identifier for this item.
     */
    val id: Int

    /**
     * Action ID identifying the action of this item.
     */
    val actionId: String

    /**
     * Content description for accessibility.
     */
    val contentDescription: String

    /**
     * Icon to display.
     */
    val icon: ToolbarIcon

    /**
     * Current state of the item.
     */
    val state: ToolbarItemState

    /**
     * Position/alignment within the toolbar.
     */
    val position: ItemEdge

    /**
     * A clickable button item.
     */
    data class Button(
        override val actionId: String,
        override val id: Int,
        override val contentDescription: String,
        override val icon: ToolbarIcon,
        override val state: ToolbarItemState = ToolbarItemState.Default,
        override val position: ItemEdge = ItemEdge.Start,
    ) : ToolbarItem

    /**
     * A toggle button that can be in selected/unselected state.
     */
    data class Toggle(
        override val actionId: String,
        override val id: Int,
        override val contentDescription: String,
        override val icon: ToolbarIcon,
        override val state: ToolbarItemState = ToolbarItemState.Default,
        override val position: ItemEdge = ItemEdge.Start,
    ) : ToolbarItem

    /**
     * A submenu item that contains child items.
     *
     * @param children The child items within this submenu.
     */
    data class Submenu(
        override val actionId: String,
        override val id: Int,
        override val contentDescription: String,
        override val icon: ToolbarIcon,
        override val state: ToolbarItemState = ToolbarItemState.Default,
        override val position: ItemEdge = ItemEdge.Start,
        val children: PersistentList<ToolbarItem> = persistentListOf(),
    ) : ToolbarItem

    /**
     * Horizontal alignment within the toolbar row.
     */
    enum class ItemEdge {
        /**
         * Start is the default position for Button, Toggle and Submenu, so items only move to End
         * when asked. This enum is separate from ToolbarPosition, which has its own Start and End
         * for the whole toolbar.
         */
        Start,
        /**
         * An item's position is a plain field, so changing it means copying the item, for example
         * with copy(position = ItemEdge.End).
         */
        End,
    }
}
