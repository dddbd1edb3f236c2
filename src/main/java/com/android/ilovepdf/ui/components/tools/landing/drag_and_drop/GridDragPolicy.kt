/*
 * Sets which drag gestures a grid allows. Ordering and moving count only when drag and drop is
 * also on.
 */
package com.android.ilovepdf.ui.components.tools.landing.drag_and_drop

data class GridDragPolicy(
    val enableDragAndDrop: Boolean = false,
    val enableDragToOrder: Boolean = false,
    val enableDragToMove: Boolean = false
) {
    val canOrder get() = enableDragAndDrop && enableDragToOrder
    val canMove get() = enableDragAndDrop && enableDragToMove
}
