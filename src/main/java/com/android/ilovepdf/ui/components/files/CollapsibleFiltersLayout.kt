/*
 * Shows a filters header above scrollable content; the header collapses as the user scrolls up and
 * expands again when the content has scroll left over going down. CollapsibleFiltersState holds
 * the header's visible height in pixels, clamped to the full height measured in the last layout
 * pass. The nested scroll connection sends vertical deltas to scrollBy. The header's measure
 * policy reports the full height, then lays itself out at the visible height, with its content
 * shifted up and clipped.
 */
package com.android.ilovepdf.ui.components.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Velocity
import kotlin.math.roundToInt

@Stable
class CollapsibleFiltersState internal constructor(initiallyVisible: Boolean) {
    /**
     * Float.MAX_VALUE means fully shown before any measurement; the first updateMeasuredHeight
     * clamps it to the real height.
     */
    internal var visibleHeightPx by mutableFloatStateOf(if (initiallyVisible) Float.MAX_VALUE else 0f)
        private set

    private var fullHeightPx by mutableIntStateOf(0)

    /**
     * Called on every measure pass. If the content shrinks, the visible height shrinks with it:
     * visible 300 with a new full height of 200 becomes 200.
     */
    internal fun updateMeasuredHeight(fullHeightPx: Int) {
        this.fullHeightPx = fullHeightPx.coerceAtLeast(0)
        visibleHeightPx = visibleHeightPx.coerceIn(0f, this.fullHeightPx.toFloat())
    }

    /**
     * Returns only the change actually applied. With full 200, visible 50 and delta -80, visible
     * becomes 0 and the call returns -50, so the connection consumes -50 and leaves -30 for the
     * content.
     */
    internal fun scrollBy(deltaY: Float): Float {
        val previous = visibleHeightPx
        visibleHeightPx = (previous + deltaY).coerceIn(0f, fullHeightPx.toFloat())
        return visibleHeightPx - previous
    }
}

@Composable
fun rememberCollapsibleFiltersState(initiallyVisible: Boolean = true): CollapsibleFiltersState {
    // No remember keys, so a later change to initiallyVisible has no effect.
    return remember { CollapsibleFiltersState(initiallyVisible) }
}

@Composable
private fun rememberFiltersNestedScrollConnection(
    state: CollapsibleFiltersState,
): NestedScrollConnection {
    // Keyed on state, so passing a different state object builds a new connection.
    return remember(state) {
        object : NestedScrollConnection {
            // Upward scrolls collapse the filters before the content scrolls.
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Zero or downward deltas go to the content first and are handled after it, in
                // onPostScroll.
                if (available.y >= 0f) return Offset.Zero

                return Offset(x = 0f, y = state.scrollBy(available.y))
            }

            // Downward scrolls left over by the content expand the filters again.
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource,
            ): Offset {
                // A positive leftover means the content could not scroll further down, so the
                // header expands only then.
                if (available.y <= 0f) return Offset.Zero

                return Offset(x = 0f, y = state.scrollBy(available.y))
            }

            /**
             * Returning zero leaves all velocity to the content; scroll deltas produced by a fling
             * still arrive through onPreScroll and onPostScroll.
             */
            override suspend fun onPreFling(available: Velocity): Velocity {
                return Velocity.Zero
            }

            override suspend fun onPostFling(
                consumed: Velocity,
                available: Velocity,
            ): Velocity {
                return Velocity.Zero
            }
        }
    }
}

@Composable
private fun CollapsibleFiltersHeader(
    state: CollapsibleFiltersState,
    filters: @Composable () -> Unit,
) {
    val measurePolicy = remember(state) {
        MeasurePolicy { measurables, constraints ->
            val placeables = measurables.map { measurable ->
                measurable.measure(constraints.copy(minWidth = 0, minHeight = 0))
            }
            // Children are measured with no minimum size, so the tallest child's natural height is
            // the full height, or 0 with no children.
            val fullHeight = placeables.maxOfOrNull { it.height } ?: 0
            // Runs before visibleHeightPx is read, so the value used below is already clamped to
            // this pass's height.
            state.updateMeasuredHeight(fullHeight)

            val visibleHeight = state.visibleHeightPx
                .roundToInt()
                .coerceIn(0, fullHeight)

            layout(constraints.maxWidth, visibleHeight) {
                // Shift the content up so its bottom edge stays at the bottom of the visible area.
                val y = visibleHeight - fullHeight
                // With full height 120 and visible 40, y is -80; clipToBounds hides the top 80
                // pixels.
                placeables.forEach { placeable ->
                    placeable.placeRelative(x = 0, y = y)
                }
            }
        }
    }

    Layout(
        content = {
            Box(contentAlignment = Alignment.TopStart) {
                filters()
            }
        },
        modifier = Modifier.clipToBounds(),
        measurePolicy = measurePolicy,
    )
}

@Composable
fun CollapsibleFiltersLayout(
    modifier: Modifier = Modifier,
    filters: @Composable () -> Unit,
    state: CollapsibleFiltersState = rememberCollapsibleFiltersState(),
    content: @Composable ColumnScope.() -> Unit,
) {
    val nestedScrollConnection = rememberFiltersNestedScrollConnection(state)

    Column(
        modifier = modifier
            .fillMaxSize()
            .nestedScroll(nestedScrollConnection),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // As the first child of the Column, the header pushes the content down by exactly its
        // visible height.
        CollapsibleFiltersHeader(
            state = state,
            filters = filters,
        )

        // The header reacts only to scrolls that the content reports through nested scrolling.
        content()
    }
}
