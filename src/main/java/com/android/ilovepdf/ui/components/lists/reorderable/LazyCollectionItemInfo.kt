/*
 * Describes one laid-out item of a lazy collection: its index, key, offset, size, optional data
 * and derived center point.
 */
package com.android.ilovepdf.ui.components.lists.reorderable

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

interface LazyCollectionItemInfo<out T> {
    val index: Int
    val key: Any
    val offset: IntOffset
    val size: IntSize
    val data: T?

    val center: IntOffset get() = IntOffset(x = offset.x + (size.width / 2), y = offset.y + (size.height / 2))
}
