/*
 * Draws the item being dragged as a floating copy above the rest of the screen, following the
 * pointer. It reads the coordinator's active drag and pointer position and measures where its own
 * full-size box sits in the root. From these it places the caller's content so the grabbed point
 * stays under the finger.
 */
package com.android.ilovepdf.ui.components.tools.landing.drag_and_drop

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.BiasAbsoluteAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

@Composable
fun <T> DraggedItemOverlay(
    coordinator: ItemsDragDropCoordinator<T>,
    modifier: Modifier = Modifier,
    content: @Composable (item: T, modifier: Modifier) -> Unit
) {
    // With no active drag nothing is composed, so the overlay only exists during a drag.
    val active = coordinator.activeDrag ?: return

    // This is kept as state so the offset lambda reads the box position measured in the latest
    // layout.
    var overlayOffsetInRoot by remember { mutableStateOf(Offset.Zero) }

    val density = LocalDensity.current
    // Converting the measured pixel size to dp keeps the copy the same size as the original item.
    val dragWidthDp = with(density) { active.itemSize.width.toDp() }
    val dragHeightDp = with(density) { active.itemSize.height.toDp() }

    Box(
        modifier = modifier.fillMaxSize()
            .zIndex(Float.MAX_VALUE)
            .onGloballyPositioned { coords -> overlayOffsetInRoot = coords.positionInRoot() },

        contentAlignment = BiasAbsoluteAlignment(-1f, -1f)

    ) {

        content(
            active.item,
            Modifier.absoluteOffset {
                // Pointer position translated into the overlay's own coordinate space
                val local = coordinator.pointerInRoot - active.touchOffset - overlayOffsetInRoot
                // For example, a pointer at (300, 500) with touch offset (20, 30) and the overlay
                // at (0, 100) gives (280, 370).
                IntOffset(local.x.roundToInt(), local.y.roundToInt())
            }.size(dragWidthDp, dragHeightDp).graphicsLayer {
                // A slight enlargement and a shadow set the copy apart from the grid beneath.
                scaleX = 1.04f
                scaleY = 1.04f
                shadowElevation = 12.dp.toPx()
            }
        )
    }
}
