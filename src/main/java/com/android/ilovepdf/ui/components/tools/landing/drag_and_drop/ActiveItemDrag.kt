/*
 * Holds one drag in progress: the dragged item, the id and drag policy of its source grid, the
 * touch offset and the item's measured size.
 */
package com.android.ilovepdf.ui.components.tools.landing.drag_and_drop

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize

data class ActiveItemDrag<T>(
    val item: T,
    val sourceGridId: String,
    val sourcePolicy: GridDragPolicy,
    val touchOffset: Offset,
    val itemSize: IntSize
)
