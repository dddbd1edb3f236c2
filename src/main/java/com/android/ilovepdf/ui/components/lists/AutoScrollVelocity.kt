package com.android.ilovepdf.ui.components.lists

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.ui.components.tools.landing.drag_and_drop.ItemsDragDropCoordinator
import kotlinx.coroutines.isActive

/**
 * Pixel-per-second velocity for the current drag pointer position.
 *
 * - Pointer in top edge zone -> negative (scroll up)
 * - Pointer in bottom edge zone -> positive (scroll down)
 * - Otherwise: 0
 *
 * Velocity ramps quadratically from 0 at the inner edge of the zone
 * up to [maxSpeed] at the strip / viewport boundary, so the auto-
 * scroll feels progressive instead of snapping to a constant speed.
 */
private fun calculateAutoScrollSpeed(
    pointerY: Float,
    viewportTop: Float,
    viewportBottom: Float,
    edgeSize: Float,
    maxSpeed: Float,
): Float {
    val topZoneEnd = viewportTop + edgeSize
    // The top zone is checked first, so if the viewport is shorter than two edge sizes, the
    // overlap scrolls up.
    if (pointerY < topZoneEnd) {
        // The ratio is 0 at the zone's inner edge and 1 at the viewport top. With a 96 px edge, a
        // pointer 48 px into the zone gives 0.5, so the speed is 0.25 × max. A pointer above the
        // viewport is clamped to full speed.
        val ratio = ((topZoneEnd - pointerY) / edgeSize).coerceIn(0f, 1f)
        return -maxSpeed * ratio * ratio
    }

    val bottomZoneStart = viewportBottom - edgeSize
    if (pointerY > bottomZoneStart) {
        val ratio = ((pointerY - bottomZoneStart) / edgeSize).coerceIn(0f, 1f)
        return maxSpeed * ratio * ratio
    }

    return 0f
}

/**
 * Drives [androidx.compose.foundation.lazy.LazyListState.scrollBy]
 * each frame while a drag is active and the pointer sits inside one
 * of the edge zones of [viewportGeometry]. Stops cleanly on drop or
 * cancel because the coordinator clears its activeDrag and the
 * LaunchedEffect key changes, which cancels the running coroutine.
 */
@Composable
fun <T> DragAutoScrollEffect(
    coordinator: ItemsDragDropCoordinator<T>,
    listState: LazyListState,
    viewportGeometry: ScrollViewportGeometry,
    edgeSize: Dp = 96.dp,
    maxSpeed: Dp = 1_400.dp,
) {
    val edgeSizePx = with(LocalDensity.current) { edgeSize.toPx() }
    val maxSpeedPx = with(LocalDensity.current) { maxSpeed.toPx() }
    val activeDrag = coordinator.activeDrag

    LaunchedEffect(activeDrag) {
        if (activeDrag == null) return@LaunchedEffect

        // Observe one frame first so the first delta is measured
        // against a real frame time.
        var lastFrameNanos = withFrameNanos { it }
        // The captured activeDrag is fixed for this coroutine, so the live value is read on each
        // frame.
        while (isActive && coordinator.activeDrag != null) {
            val now = withFrameNanos { it }
            // Frame timestamps are in nanoseconds. For example, 16,666,667 ns is about 0.0167 s,
            // so a speed of 1,000 px/s moves about 16.7 px that frame.
            val dtSec = (now - lastFrameNanos) / 1_000_000_000f
            // This is updated before any skip below, so frames spent waiting or idle never pile up
            // into one large jump.
            lastFrameNanos = now

            // Don't auto-scroll until the user actually moves the
            // pointer after launch - see coordinator.hasUserMoved().
            if (!coordinator.hasUserMoved()) continue

            // If there are no bounds yet, this frame is skipped.
            val rootBounds = viewportGeometry.boundsInRoot() ?: continue
            val pointerY = coordinator.pointerInRoot.y
            val speed = calculateAutoScrollSpeed(
                pointerY = pointerY,
                viewportTop = rootBounds.top,
                viewportBottom = rootBounds.bottom,
                edgeSize = edgeSizePx,
                maxSpeed = maxSpeedPx,
            )
            if (speed == 0f) continue
            // Stop at the head of the list when scrolling up; same
            // for the tail when scrolling down. `scrollBy` itself
            // also clamps, but bailing early keeps the loop quiet.
            if (speed < 0f && !listState.canScrollBackward) continue
            if (speed > 0f && !listState.canScrollForward) continue

            val delta = speed * dtSec
            val consumed = listState.scrollBy(delta)
            // The coordinator is only refreshed when the list actually moved.
            if (consumed != 0f) coordinator.refreshAfterScroll()
        }
    }
}
