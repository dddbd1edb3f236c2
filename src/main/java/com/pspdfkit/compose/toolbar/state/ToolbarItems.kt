package com.pspdfkit.compose.toolbar.state

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

/**
 * Immutable state holder for all toolbar items.
 *
 * @param visible Items displayed directly in the toolbar.
 * @param overflow Items displayed in the overflow menu.
 */
data class ToolbarItems(
    val visible: PersistentList<ToolbarItem> = persistentListOf(),
    val overflow: PersistentList<ToolbarItem> = persistentListOf(),
) {
    companion object {
        /**
         * Both lists are empty, so any ToolbarItems holding two empty lists is equal to this one.
         */
        val Empty = ToolbarItems()
    }
}
