/*
 * Preset policies: general tools allow both reordering and moving, while favorites allow
 * reordering but not moving.
 */
@file:JvmName("GridDragPolicyKt")

package com.android.ilovepdf.ui.components.tools.landing.drag_and_drop

val generalToolsDragPolicy = GridDragPolicy(
    enableDragAndDrop = true,
    enableDragToOrder = true,
    enableDragToMove = true
)

val favoritesToolsDragPolicy = GridDragPolicy(
    enableDragAndDrop = true,
    enableDragToOrder = true,
    enableDragToMove = false
)
