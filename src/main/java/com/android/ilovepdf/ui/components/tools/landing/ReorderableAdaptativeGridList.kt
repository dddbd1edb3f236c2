/*
 * Lays out tool items in rows of a computed column count and lets the user long-press an item and
 * drag it onto another to reorder the list. Each item records its bounds, relative to the outer
 * column, in a shared map. While a drag is active, the handlers check that map to find which item
 * lies under the dragged item's center. The dragged item only moves on screen through a layer
 * translation; the list itself stays unchanged during the drag. When a gesture ends over another
 * item, move builds the new order, which is kept locally and reported as ids.
 */
package com.android.ilovepdf.ui.components.tools.landing

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.android.ilovepdf.ui.model.ToolUIModel
import kotlin.math.floor

/**
 * Adaptive grid whose items can be reordered by long-press drag & drop.
 *
 * Below [mobileBreakpoint] the grid uses two columns; above it, as many
 * columns of [tabletItemWidth] as fit.
 *
 * Main drag & drop behavior:
 *
 * - Does not launch onLongPress if the user moved beyond the touch slop.
 * - Only updates displayedItems when the drop succeeds.
 */
@Composable
fun ReorderableAdaptiveGridList(
    modifier: Modifier = Modifier,
    items: List<ToolUIModel>,
    onReordered: (List<String>) -> Unit = {},
    onLongPress: (ToolUIModel) -> Unit = {},
    mobileBreakpoint: Dp = 600.dp,
    tabletItemWidth: Dp = 220.dp,
    horizontalSpacing: Dp = 12.dp,
    verticalSpacing: Dp = 12.dp,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
    itemContent: @Composable (
        item: ToolUIModel,
        modifier: Modifier,
        isDropTarget: Boolean
    ) -> Unit
) {
    // Local copy that the grid renders; after a successful drop it holds the reordered list until
    // a new items value arrives with no drag in progress.
    var displayedItems by remember { mutableStateOf(items) }

    // Id of the item being dragged, or null when no gesture is active; it selects which item is
    // translated and which row is raised.
    var draggingId by remember { mutableStateOf<String?>(null) }
    // Id where a drop would land; it starts as the dragged item itself, so releasing before
    // reaching another item reorders nothing.
    var dropTargetId by remember { mutableStateOf<String?>(null) }

    // Total drag movement in pixels since the gesture began, used both as the visual translation
    // and for the slop check.
    var dragOffset by remember { mutableStateOf(Offset.Zero) }
    // Dragged item's bounds captured at drag start; the hit test moves their center by dragOffset.
    var dragStartBounds by remember { mutableStateOf<Rect?>(null) }
    var movedBeyondTouchSlop by remember { mutableStateOf(false) }

    // Coordinates of the outer column, the common frame in which every item's bounds are recorded.
    var containerCoordinates by remember { mutableStateOf<LayoutCoordinates?>(null) }

    /**
     * Bounds of each item relative to the container, keyed by item id.
     */
    val itemBounds = remember { mutableStateMapOf<String, Rect>() }

    // Pixel distance that separates a stationary press from a drag.
    val touchSlop = LocalViewConfiguration.current.touchSlop

    // Adopts a new items list only while nothing is being dragged, so rows are not rebuilt under
    // an active gesture.
    LaunchedEffect(items) {
        if (draggingId == null) {
            displayedItems = items
        }
    }

    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .padding(contentPadding)
    ) {
        val isTablet = maxWidth >= mobileBreakpoint

        // Adding one spacing to the width accounts for n items having only n-1 gaps. Example:
        // maxWidth 700dp, width 220dp, spacing 12dp gives 712/232 ≈ 3.07, floored to 3 columns
        // (3*220 + 2*12 = 684dp fits). The minimum of 1 covers a tabletItemWidth wider than the
        // space.
        val columnCount = if (isTablet) {
            floor(
                (maxWidth + horizontalSpacing) /
                        (tabletItemWidth + horizontalSpacing)
            )
                .toInt()
                .coerceAtLeast(1)
        } else {
            2
        }

        // Its coordinates are stored so all item bounds share one reference frame.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned { coordinates ->
                    containerCoordinates = coordinates
                },
            verticalArrangement = Arrangement.spacedBy(verticalSpacing)
        ) {
            // The row holding the dragged item is raised because the item's own zIndex only orders
            // it among siblings in its row, and it must draw over later rows.
            displayedItems.chunked(columnCount).forEach { rowItems ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .zIndex(if (rowItems.any { it.id == draggingId }) 10f else 0f),
                    horizontalArrangement = Arrangement.spacedBy(horizontalSpacing),
                    verticalAlignment = Alignment.Top
                ) {
                    rowItems.forEach { item ->
                        val isDragging = draggingId == item.id
                        // Stays false for the dragged item even while it is its own target, so
                        // only another item is highlighted.
                        val isDropTarget = dropTargetId == item.id && draggingId != item.id

                        // Tablets use a fixed item width. On phones, items share the row by
                        // weight, and a lone item in the last row spans the full width.
                        val baseModifier = if (isTablet) {
                            Modifier.width(tabletItemWidth)
                        } else if (rowItems.size == 1) {
                            Modifier.fillMaxWidth()
                        } else {
                            Modifier.weight(1f)
                        }

                        // The pointerInput keys include displayedItems, so the gesture detector
                        // restarts after a reorder and its handlers work on the current list.
                        val itemModifier = baseModifier
                            .dragTarget(
                                item = item,
                                isDragging = isDragging,
                                offset = { dragOffset },
                                containerCoordinates = { containerCoordinates },
                                onBoundsChanged = { id, bounds ->
                                    itemBounds[id] = bounds
                                }
                            )
                            .pointerInput(
                                item.id,
                                displayedItems
                            ) {
                                detectDragGesturesAfterLongPress(
                                    onDragStart = {
                                        draggingId = item.id
                                        dragOffset = Offset.Zero
                                        dragStartBounds = itemBounds[item.id]
                                        dropTargetId = item.id
                                        movedBeyondTouchSlop = false
                                    },
                                    onDragEnd = {
                                        /**
                                         * The menu only opens if the user moved
                                         * less than the touchSlop.
                                         *
                                         * This solves the requirement:
                                         *
                                         * Clic = Lanza onLongPress para abrir menú.
                                         * Drag = No llama onLongPress y permite mover.
                                         */
                                        val targetId = dropTargetId

                                        if (movedBeyondTouchSlop && targetId != null && targetId != item.id) {
                                            // Example: [A,B,C,D] dragging A onto C gives
                                            // [B,C,A,D], while dragging D onto B gives [A,D,B,C].
                                            val moved = move(
                                                items = displayedItems,
                                                itemId = item.id,
                                                targetId = targetId
                                            )

                                            displayedItems = moved
                                            // Callers receive ids only, in the new display order.
                                            onReordered(moved.map { it.id })
                                        } else if (!movedBeyondTouchSlop) {
                                            // Reached only when the finger stayed within the slop.
                                            // A drag past the slop that ends over no other item,
                                            // or back over its own bounds, changes nothing.
                                            onLongPress(item)
                                        }

                                        draggingId = null
                                        dropTargetId = null
                                        dragOffset = Offset.Zero
                                        dragStartBounds = null
                                        movedBeyondTouchSlop = false
                                    },
                                    onDragCancel = {
                                        draggingId = null
                                        dropTargetId = null
                                        dragOffset = Offset.Zero
                                        dragStartBounds = null
                                        movedBeyondTouchSlop = false
                                    },
                                    onDrag = { change, amount ->
                                        change.consume()

                                        dragOffset += amount

                                        if (!movedBeyondTouchSlop && dragOffset.getDistance() >= touchSlop) {
                                            movedBeyondTouchSlop = true
                                        }

                                        if (movedBeyondTouchSlop) {
                                            // Without recorded start bounds there is no center to
                                            // test, so the item moves on screen but no target is
                                            // chosen.
                                            val startBounds = dragStartBounds ?: return@detectDragGesturesAfterLongPress

                                            // The center comes from the start bounds plus the
                                            // total offset, not from the item's current bounds.
                                            val currentCenter = startBounds.center + dragOffset

                                            // Ids no longer in displayedItems are skipped. When
                                            // the center falls in a gap, the previous target is
                                            // kept, and over the dragged item's own bounds the
                                            // target returns to the item itself.
                                            val newDropTargetId = itemBounds
                                                .entries
                                                .firstOrNull { (id, bounds) ->
                                                    displayedItems.any { it.id == id } &&
                                                        bounds.contains(currentCenter)
                                                }
                                                ?.key
                                                ?: dropTargetId

                                            if (newDropTargetId != dropTargetId) {
                                                dropTargetId = newDropTargetId
                                            }
                                        }
                                    }
                                )
                            }

                        itemContent(
                            item,
                            itemModifier,
                            isDropTarget
                        )
                    }
                }
            }
        }
    }
}

/**
 * Records the item's bounds in the container's frame through onBoundsChanged, and lifts and
 * translates the item while it is dragged.
 */
private fun Modifier.dragTarget(
    item: ToolUIModel,
    isDragging: Boolean,
    offset: () -> Offset,
    containerCoordinates: () -> LayoutCoordinates?,
    onBoundsChanged: (String, Rect) -> Unit
): Modifier {
    return this
        .onGloballyPositioned { coordinates ->
            val container = containerCoordinates() ?: return@onGloballyPositioned

            // clipBounds false reports the full item bounds even when part of the item is clipped,
            // so hit testing sees whole rectangles.
            onBoundsChanged(
                item.id,
                container.localBoundingBoxOf(
                    sourceCoordinates = coordinates,
                    clipBounds = false
                )
            )
        }
        .zIndex(
            if (isDragging) {
                10f
            } else {
                0f
            }
        )
        .graphicsLayer {
            // Only the dragged item is shifted. The offset is read through a lambda inside the
            // layer block, so translation uses the value current when the layer updates.
            if (isDragging) {
                translationX = offset().x
                translationY = offset().y
            }
        }
}

/**
 * Returns a list with itemId moved to targetId's index, shifting the items between them by one;
 * the input list is not modified.
 */
private fun move(
    items: List<ToolUIModel>,
    itemId: String,
    targetId: String
): List<ToolUIModel> {
    val fromIndex = items.indexOfFirst { it.id == itemId }
    val toIndex = items.indexOfFirst { it.id == targetId }

    if (
        fromIndex == -1 ||
        toIndex == -1 ||
        fromIndex == toIndex
    ) {
        // Returns the unchanged list when either id is absent or both are the same item.
        return items
    }

    return items
        .toMutableList()
        .apply {
            // removeAt runs first, so a forward move lands after the target and a backward move
            // lands before it.
            add(toIndex, removeAt(fromIndex))
        }
}
