@file:JvmName("GridDragPolicyKt")

package com.android.ilovepdf.ui.components.tools.landing.drag_and_drop

val GeneralToolsDragPolicy = GridDragPolicy(
    enableDragAndDrop = true,
    enableDragToOrder = true,
    enableDragToMove = true
)

/**
 * Favorites can be reordered but not moved, so canMove is false.
 */
val FavoritesToolsDragPolicy = GridDragPolicy(
    enableDragAndDrop = true,
    enableDragToOrder = true,
    enableDragToMove = false
)
