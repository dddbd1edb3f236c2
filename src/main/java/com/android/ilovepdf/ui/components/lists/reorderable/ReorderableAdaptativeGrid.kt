/*
 * Shows a list of reorderable items in a flow-row grid. Items animate when they are added or
 * removed, and a drag gesture swaps items as the finger passes over them. The composable keeps its
 * own copy of the items (displayedItems), apart from the caller's list, so that removed items can
 * animate out and a drag can reorder the grid before the caller hears about it. GridGeometry holds
 * the layout coordinates of the grid and of each item, and both the pointer handler and the
 * drag-revision collector hit-test against them in root coordinates. The shared coordinator holds
 * the active drag: this grid starts it after a movement threshold, moves it on each pointer
 * change, and finishes it on release, then either reports the new ID order or restores the
 * caller's order.
 */
package com.android.ilovepdf.ui.components.lists.reorderable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.animateBounds
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.BoundsTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.LookaheadScope
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.ui.components.tools.landing.drag_and_drop.DragFinishResult
import com.android.ilovepdf.ui.components.tools.landing.drag_and_drop.GridDragPolicy
import com.android.ilovepdf.ui.components.tools.landing.drag_and_drop.ItemsDragDropCoordinator
import com.android.ilovepdf.ui.model.ReorderableItem
import kotlin.math.floor
import kotlinx.coroutines.delay

/**
 * Used for the item enter animation and also for the scale, elevation and alpha tweens of the
 * press highlight.
 */
private const val ITEM_ENTER_DURATION = 180
/**
 * Used for the exit animation, for every bounds animation and as the delay before a removed item
 * is dropped from displayedItems, so these three stay in step.
 */
private const val ITEM_EXIT_DURATION = 160
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun <T : ReorderableItem> ReorderableAdaptiveGrid(
    gridId: String,
    items: List<T>,
    dragPolicy: GridDragPolicy,
    coordinator: ItemsDragDropCoordinator<T>,
    onItemClick: (T) -> Unit,
    onItemLongPress: (T, Rect) -> Unit,
    onReordered: (List<String>) -> Unit,
    onDragStart: () -> Unit,
    modifier: Modifier = Modifier,
    mobileBreakpoint: Dp = 600.dp,
    tabletMinItemWidth: Dp = 220.dp,
    horizontalSpacing: Dp = 12.dp,
    verticalSpacing: Dp = 12.dp,
    defaultColumns: Int = 2,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
    keepIncompleteRowItemWidth: Boolean = false,
    itemContent: @Composable (
        item: T,
        modifier: Modifier,
        elevation: Dp,
        interactionSource: MutableInteractionSource,
        dragActive: Boolean,
        onClick: () -> Unit,
    ) -> Unit,
) {
    // Seeded once from the first items. Later changes reach it only through the
    // LaunchedEffect(items) reconciliation below.
    val displayedItems = remember { mutableStateListOf<T>().apply { addAll(items) } }
    // Maps item ID to the AnimatedVisibility flag. An ID that is missing from the map counts as
    // visible.
    val itemVisibility = remember { mutableStateMapOf<String, Boolean>() }
    val geometry = remember { GridGeometry() }
    val session = remember { GridDragSession<T>() }
    // rememberUpdatedState lets the long-lived gesture loop and the coroutines read the latest
    // items, policy and callbacks without restarting.
    val currentItems = rememberUpdatedState(items)
    val currentPolicy = rememberUpdatedState(dragPolicy)
    val currentOnItemClick = rememberUpdatedState(onItemClick)
    val currentOnItemLongPress = rememberUpdatedState(onItemLongPress)
    val currentOnReordered = rememberUpdatedState(onReordered)
    val currentOnDragStart = rememberUpdatedState(onDragStart)

    // The ID of the item under the finger before a drag starts, or pressed through its interaction
    // source. It drives the highlight scale and alpha.
    val pressedItemId = remember { mutableStateOf<String?>(null) }
    val hoveredItemId = remember { mutableStateOf<String?>(null) }
    val dragReadyItemId = remember { mutableStateOf<String?>(null) }
    val haptic = LocalHapticFeedback.current
    // Every bounds change, such as a swap, an insertion or a column change, animates with the exit
    // duration and FastOutSlowInEasing.
    val boundsTransform = remember {
        BoundsTransform { _, _ ->
            tween(
                durationMillis = ITEM_EXIT_DURATION,
                easing = FastOutSlowInEasing,
            )
        }
    }

    // Marks only the first items as visible. Items added later go through the hidden-then-visible
    // step below.
    LaunchedEffect(Unit) {
        items.forEach { item ->
            itemVisibility[item.itemId] = true
        }
    }

    // Reconciles displayedItems with a new items list. A new list cancels a run that is waiting in
    // its delay; the next run still finds those items displayed but absent, so it marks and
    // removes them again.
    LaunchedEffect(items) {
        // Stale coordinates are pruned before the drag check, so hit tests never see items the
        // caller has removed.
        geometry.removeMissingItems(items.map { it.itemId }.toSet())

        val activeDrag = coordinator.activeDrag
        // While this grid drives a drag, the caller's list must not overwrite the locally swapped
        // order. The drag's release either reports that order or restores items.
        if (activeDrag?.sourceGridId == gridId) return@LaunchedEffect

        val nextIds = items.mapTo(mutableSetOf()) { it.itemId }
        val displayedIds = displayedItems.mapTo(mutableSetOf()) { it.itemId }
        val removedIds = displayedIds - nextIds

        // Items are hidden rather than dropped, so AnimatedVisibility can play the exit before
        // they leave the layout.
        removedIds.forEach { itemId ->
            itemVisibility[itemId] = false
        }

        // Replaces each still-present item with its new instance in place, so content updates keep
        // the item's position.
        items.forEach { item ->
            val displayedIndex = displayedItems.indexOfFirst { it.itemId == item.itemId }
            if (displayedIndex >= 0) {
                displayedItems[displayedIndex] = item
            }
        }

        // Each new item goes in at its index in the new list, clamped to the current size.
        // Example: displayed [A,B] and items [A,C,B] give C index 1, so the result is [A,C,B].
        // Leftover removed items can shift this, and the final reorder corrects it.
        val addedItems = items.filter { it.itemId !in displayedIds }
        addedItems.forEach { item ->
            val insertIndex = items.indexOfFirst { it.itemId == item.itemId }
                .coerceIn(0, displayedItems.size)
            // Starting hidden lets the flag flip to true after a frame, which triggers the enter
            // animation.
            itemVisibility[item.itemId] = false
            displayedItems.add(insertIndex, item)
        }

        if (addedItems.isNotEmpty()) {
            // Wait one frame so the new items start hidden and animate in
            withFrameNanos {}
            addedItems.forEach { item ->
                itemVisibility[item.itemId] = true
            }
        }

        if (removedIds.isNotEmpty()) {
            // Let the exit animation finish before dropping the items
            delay(ITEM_EXIT_DURATION.toLong())
            // Compares against the newest list from currentItems, so an ID that has come back
            // during the delay is kept.
            val currentIds = currentItems.value.map { it.itemId }.toSet()
            removedIds.forEach { itemId ->
                if (itemId !in currentIds) {
                    displayedItems.removeAll { it.itemId == itemId }
                    itemVisibility.remove(itemId)
                }
            }
        }

        // Checked again because a drag may have started while this coroutine was suspended.
        if (coordinator.activeDrag?.sourceGridId != gridId) {
            // Sorts into the caller's order. Exiting items that are still shown sort last.
            reorderDisplayedItems(displayedItems, items)
        }
    }

    // Restarts when the coordinator, the grid or the enable flag changes. The flag is still read
    // through currentPolicy on each revision.
    LaunchedEffect(coordinator, gridId, dragPolicy.enableDragToOrder) {
        // Each new dragRevision value triggers a hit test of the current pointer. snapshotFlow
        // emits only changed values.
        snapshotFlow { coordinator.dragRevision }.collect { revision ->
            if (revision <= 0L || !currentPolicy.value.enableDragToOrder) return@collect

            val currentDrag = coordinator.activeDrag ?: return@collect
            if (currentDrag.sourceGridId != gridId) return@collect

            // The target is the first other attached item whose root bounds contain the
            // coordinator's pointer.
            val targetId = findSwapTarget(
                draggedId = currentDrag.item.itemId,
                pointer = coordinator.pointerInRoot,
                itemCoordinates = geometry.itemCoordinates,
            )

            session.isCancelled = false

            if (targetId == null || targetId == currentDrag.item.itemId) return@collect

            // A swap, not a move: the two items exchange slots. Example: dragging A over C in
            // [A,B,C,D] gives [C,B,A,D].
            val swapped = displayedItems.swapItems(currentDrag.item.itemId, targetId)
            if (swapped) {
                // hasChanges is what lets the release report a new order instead of restoring the
                // caller's list.
                session.hasChanges = true
                haptic.performHapticFeedback(HapticFeedbackType.Confirm)
            }
        }
    }

    // This is a movement distance in pixels, not a press duration.
    val dragStartThresholdPx = with(LocalDensity.current) { 14.dp.toPx() }

    // The padding is applied before BoxWithConstraints measures, so maxWidth and constraints
    // exclude contentPadding.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .padding(contentPadding),
    ) {
        val isTabletLayout = maxWidth >= mobileBreakpoint
        // On tablets the grid fits as many minimum-width items as it can, counting one extra
        // spacing for the last item. Example: 700dp wide, 220dp minimum, 12dp spacing gives
        // floor(712/232) = 3 columns.
        val columns = if (isTabletLayout) {
            floor(
                (maxWidth + horizontalSpacing) / (tabletMinItemWidth + horizontalSpacing),
            ).toInt().coerceAtLeast(1)
        } else {
            defaultColumns
        }
        // Uses integer pixel division of the inner width minus the gaps. Example: 700dp with 3
        // columns gives (700 - 24)/3, about 225dp each.
        val adaptiveItemWidth = LocalDensity.current.run {
            ((constraints.maxWidth - ((columns - 1) * horizontalSpacing.roundToPx())) / columns).toDp()
        }

        // The gesture loop is keyed on gridId and the enable flag, and restarts when either
        // changes. With drag and drop off, the grid gets no gesture handler.
        val pointerModifier = if (dragPolicy.enableDragAndDrop) {
            Modifier.pointerInput(
                gridId,
                dragPolicy.enableDragAndDrop,
            ) {
                // Each gesture follows only the first pointer that went down. Other fingers are
                // ignored.
                awaitEachGesture {
                    val down = awaitFirstDown()
                    val pointerId = down.id
                    val startPosition = down.position
                    var activeTargetItemId: String? = null
                    var dragStarted = false

                    down.consume()

                    do {
                        val event = awaitPointerEvent()
                        // The gesture ends at once if the tracked pointer is no longer in the
                        // event.
                        val change = event.changes.firstOrNull { it.id == pointerId } ?: break
                        // Converted to root coordinates so it can be compared with boundsInRoot.
                        // It falls back to the local position before the grid has been laid out.
                        val pointerInRoot = geometry.gridCoordinates?.localToRoot(change.position)
                            ?: change.position

                        if (!change.pressed) {
                            if (activeTargetItemId != null) {
                                pressedItemId.value = null
                                change.consume()
                            }
                            // Lifting the finger ends this grid's drag: a drop inside the grid
                            // after a swap reports the new order, any other end shows the items
                            // again.
                            if (dragStarted && coordinator.activeDrag?.sourceGridId == gridId) {
                                // Tests the coordinator's pointer, not this event's position,
                                // against the grid's root bounds.
                                val inside = geometry.gridBoundsInRoot()?.contains(coordinator.pointerInRoot) == true
                                val result = coordinator.finish(pointerInsideSource = inside)
                                // A new order is reported only for an internal drop after at least
                                // one swap. Any other ending resets displayedItems to the caller's
                                // list, which undoes the local swaps.
                                if (result == DragFinishResult.InternalDrop && session.hasChanges) {
                                    currentOnReordered.value(displayedItems.map { it.itemId })
                                } else {
                                    displayedItems.setItems(currentItems.value)
                                }
                            }
                            break
                        }

                        // Once the drag has started, each move carries the dragged item with the
                        // finger.
                        if (dragStarted && coordinator.activeDrag?.sourceGridId == gridId) {
                            coordinator.dragBy(change.positionChange())
                        }

                        // The item is picked on the first event after the down, using that event's
                        // position, and stays fixed for the whole gesture.
                        if (activeTargetItemId == null && !dragStarted) {
                            activeTargetItemId = geometry.itemCoordinates.entries
                                .firstOrNull { (_, coordinates) ->
                                    coordinates.isAttached && coordinates.boundsInRoot().contains(pointerInRoot)
                                }
                                ?.key
                            pressedItemId.value = activeTargetItemId
                        }

                        if (activeTargetItemId != null && !dragStarted) {
                            // Distance is measured in grid-local coordinates from the down
                            // position. Example: at density 3 the threshold is 42px, so a 30px
                            // wobble stays a press.
                            val distance = (change.position - startPosition).getDistance()
                            if (distance > dragStartThresholdPx) {
                                // Looked up in the caller's current list. If the item is gone,
                                // dragStarted is still set, no coordinator drag begins, and later
                                // events are only consumed.
                                val draggedItem = currentItems.value.firstOrNull { it.itemId == activeTargetItemId }
                                dragStarted = true
                                pressedItemId.value = null

                                if (draggedItem != null) {
                                    // The session is reset before the drag starts, so swaps from
                                    // an earlier gesture can't trigger onReordered.
                                    session.hasChanges = false
                                    session.isCancelled = false
                                    session.lastValidDropItemId = activeTargetItemId

                                    // The press that starts a drag is this grid's long press,
                                    // reported with the item's bounds in root.
                                    currentOnItemLongPress.value(draggedItem, geometry.itemBounds(draggedItem.itemId) ?: Rect.Zero)
                                    currentOnDragStart.value()
                                    // Passes the finger position in the grid's coordinates and the
                                    // item's measured size, or zero if the item has not been laid
                                    // out.
                                    coordinator.startDrag(
                                        item = draggedItem,
                                        sourceGridId = gridId,
                                        sourcePolicy = currentPolicy.value,
                                        pointerInRoot = pointerInRoot,
                                        touchOffset = change.position,
                                        itemSize = geometry.itemCoordinates[activeTargetItemId]?.size
                                            ?: IntSize.Zero,
                                    )
                                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                }
                            }
                        }

                        // Events are consumed only once the gesture is tied to an item, so touches
                        // on gaps are left unconsumed.
                        if (activeTargetItemId != null) {
                            change.consume()
                        }
                    } while (true)
                }
            }
        } else {
            Modifier
        }

        // LookaheadScope gives animateBounds the target layout, so swapped, inserted and removed
        // items slide into place.
        LookaheadScope {
            // Records the grid's coordinates for the root conversion and the drop-inside test.
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned { geometry.gridCoordinates = it }
                    .then(pointerModifier),
                horizontalArrangement = Arrangement.spacedBy(horizontalSpacing),
                verticalArrangement = Arrangement.spacedBy(verticalSpacing),
                maxItemsInEachRow = columns,
            ) {
                // Keying by ID keeps each item's interaction source and animation state with the
                // item across swaps.
                displayedItems.forEachIndexed { index, item ->
                    key(item.itemId) {
                        val isVisible = itemVisibility[item.itemId] ?: true
                        val interactionSource = remember { MutableInteractionSource() }
                        val isPressed by interactionSource.collectIsPressedAsState()
                        // A hover highlight takes priority over a press highlight.
                        val activeTargetId = hoveredItemId.value ?: pressedItemId.value

                        // Mirrors presses from the item's interaction source into pressedItemId,
                        // and clears it only if this item still holds it.
                        LaunchedEffect(isPressed) {
                            if (isPressed) {
                                pressedItemId.value = item.itemId
                            } else if (pressedItemId.value == item.itemId) {
                                pressedItemId.value = null
                            }
                        }

                        val isActiveTarget = activeTargetId == item.itemId
                        // The active item grows to 1.05, the others shrink to 0.98 while any item
                        // is active, and all return to 1 when none is.
                        val targetScale by animateFloatAsState(
                            targetValue = if (isActiveTarget) {
                                1.05f
                            } else if (activeTargetId != null) {
                                0.98f
                            } else {
                                1f
                            },
                            animationSpec = tween(durationMillis = ITEM_ENTER_DURATION),
                            label = "grid_item_scale",
                        )
                        val targetElevation by animateDpAsState(
                            targetValue = if (isActiveTarget) 12.dp else 0.dp,
                            animationSpec = tween(durationMillis = ITEM_ENTER_DURATION),
                            label = "grid_item_elevation",
                        )
                        val targetAlpha by animateFloatAsState(
                            targetValue = if (isActiveTarget || activeTargetId == null) 1f else 0.7f,
                            animationSpec = tween(durationMillis = ITEM_ENTER_DURATION),
                            label = "grid_item_alpha",
                        )
                        val currentDrag = coordinator.activeDrag
                        // The dragged item stays in the layout at alpha 0, so its slot is kept
                        // while the drag is shown.
                        val isDragSourceItem =
                            currentDrag?.sourceGridId == gridId && currentDrag.item.itemId == item.itemId

                        val isLastItem = index == displayedItems.lastIndex
                        // Counts all displayed items, including ones still playing their exit
                        // animation. Example: 5 items in 2 columns give a remainder of 1, so index
                        // 4 is in the incomplete row.
                        val rowRemainder = displayedItems.size % columns
                        val rowHasPartialItems = rowRemainder > 0
                        val isInIncompleteRow = keepIncompleteRowItemWidth &&
                            rowHasPartialItems &&
                            index >= displayedItems.size - rowRemainder

                        // Tablets always use the fixed width. On phones the lone last item of an
                        // incomplete row fills the row unless keepIncompleteRowItemWidth is set,
                        // in which case every item of that row keeps the fixed width. All other
                        // items share the row by weight.
                        val itemSlotModifier = when {
                            isTabletLayout -> Modifier.width(adaptiveItemWidth)
                            isInIncompleteRow -> Modifier.width(adaptiveItemWidth)
                            isLastItem && !isTabletLayout && !keepIncompleteRowItemWidth && rowRemainder != 0 -> Modifier.fillMaxWidth()
                            else -> Modifier.weight(1f, fill = true)
                        }

                        // animateBounds is applied both to the slot here and to the content
                        // modifier passed in.
                        AnimatedVisibility(
                            visible = isVisible,
                            modifier = Modifier
                                .animateBounds(
                                    lookaheadScope = this@LookaheadScope,
                                    boundsTransform = boundsTransform,
                                )
                                .then(itemSlotModifier),
                            enter = fadeIn(animationSpec = tween(ITEM_ENTER_DURATION)) +
                                scaleIn(
                                    animationSpec = tween(
                                        durationMillis = ITEM_ENTER_DURATION,
                                        easing = FastOutSlowInEasing,
                                    ),
                                    initialScale = 0.92f,
                                ),
                            exit = fadeOut(animationSpec = tween(ITEM_EXIT_DURATION)) +
                                scaleOut(
                                    animationSpec = tween(
                                        durationMillis = ITEM_EXIT_DURATION,
                                        easing = FastOutSlowInEasing,
                                    ),
                                    targetScale = 0.92f,
                                ),
                        ) {
                            itemContent(
                                item,
                                Modifier
                                    .animateBounds(
                                        lookaheadScope = this@LookaheadScope,
                                        boundsTransform = boundsTransform,
                                    )
                                    .graphicsLayer {
                                        scaleX = targetScale
                                        scaleY = targetScale
                                        alpha = targetAlpha
                                    }
                                    .onGloballyPositioned { coordinates ->
                                        geometry.itemCoordinates[item.itemId] = coordinates
                                    }
                                    .alpha(if (isDragSourceItem) 0f else 1f),
                                targetElevation,
                                interactionSource,
                                coordinator.activeDrag != null || hoveredItemId.value != null,
                                {
                                    // When the item is marked drag-ready, a click only clears the
                                    // highlight state. Otherwise it reaches onItemClick only while
                                    // no drag is active in any grid.
                                    when {
                                        dragReadyItemId.value == item.itemId -> {
                                            dragReadyItemId.value = null
                                            hoveredItemId.value = null
                                            pressedItemId.value = null
                                        }

                                        coordinator.activeDrag == null ->
                                            currentOnItemClick.value(item)
                                    }
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Replaces the whole contents with the given list.
 */
private fun <T : ReorderableItem> SnapshotStateList<T>.setItems(newItems: List<T>) {
    clear()
    addAll(newItems)
}

/**
 * Exchanges the positions of two items by ID. It returns false and changes nothing when either ID
 * is absent or both refer to the same slot.
 */
fun <T : ReorderableItem> SnapshotStateList<T>.swapItems(
    itemId: String,
    targetId: String,
): Boolean {
    val draggedIndex = indexOfFirst { it.itemId == itemId }
    val targetIndex = indexOfFirst { it.itemId == targetId }
    if (draggedIndex == -1 || targetIndex == -1 || draggedIndex == targetIndex) return false

    val temp = this[draggedIndex]
    this[draggedIndex] = this[targetIndex]
    this[targetIndex] = temp
    return true
}

/**
 * sortedBy is stable, so items missing from targetItems keep their relative order at the end.
 * Example: displayed [B,X,A] with target [A,B] gives [A,B,X]. The list is written only when the
 * order actually differs.
 */
private fun <T : ReorderableItem> reorderDisplayedItems(
    displayedItems: SnapshotStateList<T>,
    targetItems: List<T>,
) {
    val targetOrder = targetItems.mapIndexed { index, item -> item.itemId to index }.toMap()
    val reordered = displayedItems.sortedBy { targetOrder[it.itemId] ?: Int.MAX_VALUE }
    if (reordered != displayedItems) {
        displayedItems.clear()
        displayedItems.addAll(reordered)
    }
}

/**
 * Returns the first match in the map's iteration order, which decides the target when item bounds
 * overlap. It returns null when the pointer is over no other attached item.
 */
private fun findSwapTarget(
    draggedId: String,
    pointer: Offset,
    itemCoordinates: Map<String, LayoutCoordinates>,
): String? {
    return itemCoordinates.entries
        .firstOrNull { (itemId, coordinates) ->
            itemId != draggedId &&
                coordinates.isAttached &&
                coordinates.boundsInRoot().contains(pointer)
        }
        ?.key
}
