/*
 * Caches layout coordinates for the grid and for its items keyed by id, converts them to root
 * space on demand, and treats detached coordinates as absent.
 */
package com.android.ilovepdf.ui.components.lists.reorderable

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot

/**
 * Coordinate cache for grid reorder.
 */
internal class GridGeometry {
    var gridCoordinates: LayoutCoordinates? = null
    val itemCoordinates = mutableMapOf<String, LayoutCoordinates>()

    fun gridBoundsInRoot(): Rect? = gridCoordinates?.takeIf { it.isAttached }?.boundsInRoot()

    fun localToRoot(offset: Offset): Offset? =
        gridCoordinates?.takeIf { it.isAttached }?.localToRoot(offset)

    fun itemBounds(id: String): Rect? = itemCoordinates[id]?.takeIf { it.isAttached }?.boundsInRoot()

    /**
     * Returns the first attached item whose root bounds contain the pointer; if bounds overlap,
     * the map's insertion order decides which id wins.
     */
    fun findItemAt(pointer: Offset): String? =
        itemCoordinates.entries
            .firstOrNull { (_, coords) ->
                coords.isAttached && coords.boundsInRoot().contains(pointer)
            }?.key

    /**
     * Drops cached entries whose ids are no longer valid, so removed items cannot be hit-tested or
     * measured.
     */
    fun removeMissingItems(validIds: Set<String>) {
        itemCoordinates.keys.retainAll(validIds)
    }
}
