package com.android.ilovepdf.ui.components.lists

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot

/**
 * Root-space bounds of a scroll container, derived from the container's own
 * layout coordinates. Returns null while the coordinates are missing or
 * detached.
 */
class ScrollViewportGeometry {
    var coordinates: LayoutCoordinates? = null

    /**
     * Coordinate queries need an attached node, so a detached or missing one yields null.
     */
    fun boundsInRoot(): Rect? = coordinates?.takeIf { it.isAttached }?.boundsInRoot()
}
