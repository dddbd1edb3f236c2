package com.solsatro.androidbeatkit.components.toolbars

/**
 * Represents an item in a beat kit overflow menu.
 *
 * @property title The title of the menu item.
 * @property onClick The callback invoked when the menu item is clicked.
 */
data class BeatKitOverflowMenuItem(
    val title: String,
    val onClick: () -> Unit,
)
